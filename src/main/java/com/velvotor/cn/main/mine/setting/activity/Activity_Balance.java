/*
 * Membership screen where the user pays through Alipay for a VIP level or a top-up. Two paths
 * reach Internet.aliPay. Tapping a row in the list loaded by vip_level() pays that row's price and
 * privilege. The three fixed tiers and the custom-amount field open BalanceDialog, and payment
 * happens only if its first option is picked. Each successful payment is followed by
 * Internet.uservip with this activity. A separate entry opens the Alipay withdrawal screen.
 */
package com.velvotor.cn.main.mine.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.cn.R;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.main.mine.bean.LevelBean;
import com.velvotor.cn.main.mine.dialog.BalanceDialog;
import com.velvotor.cn.main.mine.setting.adapter.LevelAdapter;
import com.velvotor.cn.utils.AppUtil;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.RecyclerViewHelper;

public class Activity_Balance extends BaseActivity {
    ImageView ivBack;
    TextView tvTitle;

    private LinearLayout ll_01;
    private LinearLayout ll_02;
    private LinearLayout ll_03;
    private EditText et_custom_pay;
    private RecyclerView recyclerView;
    private LevelAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("会员服务");
        ll_01 = findViewById(R.id.ll_01);
        ll_01.setOnClickListener(this::onClick);
        ll_02 = findViewById(R.id.ll_02);
        ll_02.setOnClickListener(this::onClick);
        ll_03 = findViewById(R.id.ll_03);
        ll_03.setOnClickListener(this::onClick);

        et_custom_pay = findViewById(R.id.et_custom_pay);
        et_custom_pay.setOnClickListener(this::onClick);
        // Input handling for the custom amount is passed to AppUtil.etListener once, when the view
        // is set up.
        AppUtil.etListener(et_custom_pay);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayout ll_aliPay_withdraw = findViewById(R.id.ll_aliPay_withdraw);
        ll_aliPay_withdraw.setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        // The adapter must exist before inClick() registers on it and before vip_level() fills it,
        // so this order matters.
        mAdapter = new LevelAdapter(R.layout.item_level_layout);
        recyclerView.setAdapter(mAdapter);
        RecyclerViewHelper.initRecyclerViewV(this, recyclerView, mAdapter);
        vip_level();
        inClick();
    }

    private void inClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the level shown at the tapped position and pays its price with its
                // privilege as the remark. position+1 turns the zero-based row into the value sent
                // first, so the top row sends 1, while balanceDialog always sends 0.
                LevelBean.DataBean dataBean = mAdapter.getData().get(position);
                // 支付宝充值
                new Internet().aliPay(position+1, dataBean.getPrice()+"", dataBean.getPrivilege(),
                        Activity_Balance.this, new Internet.Listener2() {
                    @Override
                    public void Success(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a paid level, uservip is called on the main thread through
                                // runOnUiThread.
                                new Internet().uservip(Activity_Balance.this);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Fills the level list once per screen creation; the server's order of levels decides which
     * value position+1 sends for each row.
     */
    private void vip_level() {
        new Internet().vip_level(new Internet.Listener2() {
            @Override
            public void Success(final String data) {
                LogK.e("data=" + data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LevelBean levelBean = new Gson().fromJson(data, LevelBean.class);
                            // A missing or empty level list leaves the adapter empty, so there are
                            // no rows to tap.
                            if (levelBean.getData() != null && levelBean.getData().size() > 0) {
                                mAdapter.setNewData(levelBean.getData());
                                mAdapter.loadMoreEnd();
                            }
                        } catch (Exception e) {
                            // Parse errors are only printed, with no message to the user.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_balance_layout;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_01:
                // Each fixed tier passes its price string and a remark that aliPay receives as its
                // third argument. For example, ll_02 sends "99.9" with "LV2充值".
                balanceDialog("9.9","LV1充值");
                break;
            case R.id.ll_02:
                balanceDialog("99.9","LV2充值");
                break;
            case R.id.ll_03:
                balanceDialog("999.9","LV3充值");
                break;
            case R.id.et_custom_pay:
                // Tapping the custom field opens the dialog with whatever text it holds at that
                // moment, passed through AppUtil.repairZero first.
                balanceDialog(AppUtil.repairZero(et_custom_pay.getText().toString()),"自定义充值");
                break;
            case R.id.ll_aliPay_withdraw:
                startActivity(new Intent(this, Activity_AliPay_Withdraw.class));
                break;
        }
    }

    private void balanceDialog(String price, String remark) {
        BalanceDialog balanceDialog = new BalanceDialog(this);
        balanceDialog.setOnMenuActionListener(new BalanceDialog.OnMenuActionListener() {
            @Override
            public void onSelected(int type) {
                // Only option 1, the Alipay choice, starts a payment; any other selection does
                // nothing here.
                if (type == 1) {
                    // 支付宝充值
                    new Internet().aliPay(0, price, remark, Activity_Balance.this, new Internet.Listener2() {
                        @Override
                        public void Success(String data) {
                            // After a successful payment from the dialog, the same uservip call
                            // follows as on the level-row path.
                            new Internet().uservip(Activity_Balance.this);
                        }
                    });
                }
            }
        });
        balanceDialog.show();
    }
}
