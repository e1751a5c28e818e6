/*
 * Phone-number login screen. initView wires the back, get-code and login views to onClick, which
 * dispatches by view id. getCode sends the trimmed phone number and toasts the reply message on
 * either outcome. login sends the phone number and code. On success it parses the reply with Gson,
 * stores the state through LoginState.setLoginState, calls Internet.uservip and closes the screen.
 * On failure it toasts the message and stays open.
 */
package com.velvotor.cn.main.login.qq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.cn.R;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.main.login.qq.LoginQQBean;
import com.velvotor.cn.utils.ToastUtil;

/**
 * 手机号登录: 先获取验证码, 再用手机号和验证码登录. The server checks both and its message is shown
 * when it refuses.
 */
public class Activity_Login extends BaseActivity {

    private EditText et_phone, et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        // keyboardEnable(true) has ImmersionBar adjust the layout when the soft keyboard opens, so
        // the phone and code fields stay reachable.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this::onClick);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("手机号登录");
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        findViewById(R.id.tv_get_code).setOnClickListener(this::onClick);
        findViewById(R.id.tv_login).setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
    }

    /**
     * Public and bound by method reference in initView; an id not listed in the switch does
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code://获取验证码
                getCode();
                break;
            case R.id.tv_login://登录
                login();
                break;
        }
    }

    private void getCode() {
        // ToastUtil can be called from any thread, so these callbacks toast directly without
        // runOnUiThread.
        new Internet().getCode(et_phone.getText().toString().trim(), new Internet.Listener() {
            @Override
            public void Success(String data, String msg) {
                ToastUtil.showShort(Activity_Login.this, msg);
            }

            @Override
            public void fail(int code, String msg) {
                ToastUtil.showShort(Activity_Login.this, msg);
            }
        });
    }

    private void login() {
        new Internet().login(et_phone.getText().toString().trim(), et_code.getText().toString().trim(),
                new Internet.Listener() {
                    @Override
                    public void Success(String data, String msg) {
                        // runOnUiThread runs the block at once when already on the main thread and
                        // otherwise posts it there, so the preference writes and finish() happen
                        // on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception in this block is only printed: for a reply without
                                // a data object, getData() is null and bean.getNickname() throws,
                                // the screen stays open and no toast appears.
                                try {
                                    LoginQQBean.DataBean bean = new Gson().fromJson(data, LoginQQBean.class).getData();
                                    // 0 = phone login; the server's user id takes the openId place.
                                    LoginState.setLoginState(Activity_Login.this, true, 0,
                                            bean.getNickname(), bean.getHead(), bean.getUid());
                                    // uservip is started with this activity as context just before
                                    // finish(); its result is not awaited here.
                                    new Internet().uservip(Activity_Login.this);
                                    ToastUtil.showShort(Activity_Login.this, "登录成功");
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtil.showShort(Activity_Login.this, msg);
                    }
                });
    }
}
