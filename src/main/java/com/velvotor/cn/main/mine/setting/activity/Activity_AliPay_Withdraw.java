/*
 * Alipay withdrawal form. The user first authorises with Alipay, which stores the returned
 * user_id, then fills the amount from one of five preset buttons and taps withdraw. The checks run
 * in order: authorisation present, then amount not empty, then, for the one-time 0.3 amount only,
 * a balance of at least 0.3 and a rewarded video shown in full. Only after these does withdraw()
 * post the request, and it closes the screen only when the server replies with code 200. The
 * shared Constants.userInfoBean supplies the balance and the flag saying the one-time amount was
 * already used.
 */
package com.velvotor.cn.main.mine.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.cn.R;
import com.velvotor.cn.ad.AdRewardUtils;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.main.view.SignInDialog;
import com.velvotor.cn.utils.ToastUtil;

import org.json.JSONObject;

public class Activity_AliPay_Withdraw extends BaseActivity {

    private TextView et_price;
    private EditText et_name;
    private EditText et_phone;
    private TextView tv_01;
    private TextView tv_02;
    private TextView tv_03;
    private TextView tv_04;
    private TextView tv_05;
    /**
     * Alipay account id from the last authorisation. It is null until then and reset to empty
     * after a failed one, and either value blocks withdrawal.
     */
    private String user_id;
    private TextView tv_auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        // keyboardEnable lets ImmersionBar shift the layout when the soft keyboard opens, so the
        // name and phone fields stay reachable.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this::onClick);
        TextView tv_common_title = findViewById(R.id.tv_title);
        tv_common_title.setText("支付宝提现");

        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setText("提现记录");
        tv_right.setOnClickListener(this::onClick);

        et_name = findViewById(R.id.et_name);
        et_name.setOnClickListener(this::onClick);
        et_phone = findViewById(R.id.et_phone);
        et_phone.setOnClickListener(this::onClick);
        et_price = findViewById(R.id.et_price);
        et_price.setOnClickListener(this::onClick);
        TextView tv_withdraw = findViewById(R.id.tv_withdraw);
        tv_withdraw.setOnClickListener(this::onClick);

        tv_auth = findViewById(R.id.tv_auth);

        tv_01 = findViewById(R.id.tv_01);
        tv_01.setOnClickListener(this::onClick);
        tv_02 = findViewById(R.id.tv_02);
        tv_02.setOnClickListener(this::onClick);
        tv_03 = findViewById(R.id.tv_03);
        tv_03.setOnClickListener(this::onClick);
        tv_04 = findViewById(R.id.tv_04);
        tv_04.setOnClickListener(this::onClick);
        tv_05 = findViewById(R.id.tv_05);
        tv_05.setOnClickListener(this::onClick);

        LinearLayout ll_get_alipay_info = findViewById(R.id.ll_get_alipay_info);
        ll_get_alipay_info.setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        // Without loaded user info the 0.3 button keeps its layout background. With it,
        // getWithdrawal() == 1 gives it the background that marks the one-time amount as used.
        if (Constants.userInfoBean != null) {
            if (Constants.userInfoBean.getWithdrawal() == 1) {// 1已经提现
                tv_01.setBackgroundResource(R.drawable.ll_radio_rectangle33);
            } else {
                tv_01.setBackgroundResource(R.drawable.ll_radio_rectangle32);
            }
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_alipay_withdraw_layout;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, Activity_AliPay_Withdraw_Record.class));
                break;
            case R.id.ll_get_alipay_info:
                new Internet().aliLogin(this, new Internet.Listener() {
                    @Override
                    public void Success(String data, String user_id) {
                        // On success the activity's user_id is replaced by the id passed in, and
                        // data is shown after the authorised label.
                        Activity_AliPay_Withdraw.this.user_id = user_id;
                        // Text changes go through runOnUiThread so they run on the main thread
                        // whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_auth.setText("已授权: " + data);
                            }
                        });
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // fail has no parameter named user_id, so this clears the activity field
                        // and a previous authorisation stops counting.
                        user_id = "";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_auth.setText("授权失败,请重试");
                            }
                        });
                    }
                });
                break;
            case R.id.tv_withdraw:
                // Each check returns early with a toast, so every later check may assume the
                // earlier ones passed.
                if (TextUtils.isEmpty(user_id)) {
                    ToastUtil.showShort("请先进行支付宝登录授权");
                    return;
                }
                if (TextUtils.isEmpty(et_price.getText().toString().trim())) {
                    ToastUtil.showShort("提现的金额不能为空");
                    return;
                }
                // Compares the untrimmed text with the exact string tv_01 writes, so only that
                // preset takes the balance check and the ad path. For example, a getFrequency() of
                // 0.2 stops here with an insufficient-balance toast, and missing user info is
                // treated the same way.
                if (et_price.getText().toString().equals("0.3")) {
                    if (Constants.userInfoBean != null) {
                        if (Constants.userInfoBean.getFrequency() < 0.3) {
                            ToastUtil.showShort("余额不足");
                            return;
                        }
                    } else {
                        ToastUtil.showShort("余额不足");
                        return;
                    }
                }
                if (et_price.getText().toString().equals("0.3")) {
                    // For 0.3 the withdrawal runs only inside the reward callback and only when
                    // isShow is true. Closing the dialog or an ad that was not shown sends
                    // nothing.
                    new SignInDialog(this, "观看视频完成后可提现0.3元", new SignInDialog.Listener() {
                        @Override
                        public void callBack() {
                            new AdRewardUtils().init(Activity_AliPay_Withdraw.this, new AdRewardUtils.Listener() {
                                @Override
                                public void success(boolean isShow, String token) {
                                    if (isShow) {
                                        // 提现
                                        withdraw();
                                    }
                                }
                            });
                        }
                    }).show();
                } else {
                    // 提现
                    withdraw();
                }
                break;
            case R.id.tv_01:
                // The one-time 0.3 amount is filled in only when user info is loaded and
                // getWithdrawal() is not 1; otherwise the amount field keeps its current text.
                if (Constants.userInfoBean != null) {
                    if (Constants.userInfoBean.getWithdrawal() == 1) {
                        ToastUtil.showShort(this, "0.3元仅可提现一次");
                        return;
                    } else {
                        et_price.setText("0.3");
                    }
                } else {
                    ToastUtil.showShort(this, "获取数据失败, 请稍后重试");
                }
                break;
            case R.id.tv_02:
                // The other presets fill the amount with no balance or one-time check on this
                // screen.
                et_price.setText("1");
                ToastUtil.showShort(this, "点击提现按钮提现1元");
                break;
            case R.id.tv_03:
                et_price.setText("15");
                ToastUtil.showShort(this, "点击提现按钮提现15元");
                break;
            case R.id.tv_04:
                et_price.setText("20");
                ToastUtil.showShort(this, "点击提现按钮提现20元");
                break;
            case R.id.tv_05:
                et_price.setText("30");
                ToastUtil.showShort(this, "点击提现按钮提现30元");
                break;
        }
    }

    private void withdraw() {
        // Sends the authorised user_id and the trimmed amount; the callback's second argument is
        // not used.
        new Internet().aliPay_withdraw(user_id, et_price.getText().toString().trim(), new Internet.Listener() {
            @Override
            public void Success(String data, String userMsg) {
                try {
                    // Parses JSON only when the reply contains "code". Code 200 shows success and
                    // closes the form, any other code shows the server's msg, and a reply without
                    // "code" gets a generic error toast.
                    if (data != null && data.contains("code")) {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getInt("code") == 200) {
                            ToastUtil.showShort(Activity_AliPay_Withdraw.this, "提现成功");
                            finish();
                        } else {
                            ToastUtil.showShort(jsonObject.getString("msg"));
                        }
                    } else {
                        ToastUtil.showShort(Activity_AliPay_Withdraw.this, "提现出错");
                    }
                } catch (Exception e) {
                    // A malformed body or a missing field throws inside the try and is only
                    // printed, so the user sees no message in that case.
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(int code, String msg) {
                // A failed request shows msg and leaves the form open, so the user can try again.
                ToastUtil.showShort(Activity_AliPay_Withdraw.this, msg);
            }
        });
    }
}
