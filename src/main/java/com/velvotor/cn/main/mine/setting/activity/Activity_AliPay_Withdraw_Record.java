/*
 * Shows the user's Alipay withdrawal history as a list. initData attaches the adapter and then
 * calls alipayWithdraw(), which requests the records once. The reply is parsed with Gson into
 * AliPayWithdrawRecordBean on the main thread, and its data list replaces the adapter contents. A
 * failed request only shows a toast and leaves the list empty.
 */
package com.velvotor.cn.main.mine.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.cn.R;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.main.mine.bean.AliPayWithdrawRecordBean;
import com.velvotor.cn.main.mine.setting.adapter.AliPayWithdrawRecordAdapter;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.RecyclerViewHelper;
import com.velvotor.cn.utils.ToastUtil;

public class Activity_AliPay_Withdraw_Record extends BaseActivity {

    private RecyclerView recyclerView;
    private AliPayWithdrawRecordAdapter mAdapter;
    ImageView ivBack;
    TextView tvTitle;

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
        tvTitle.setText("提现记录");
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void initData() {
        // The adapter is created and attached before the request starts, so the callback always
        // has an adapter to fill.
        mAdapter = new AliPayWithdrawRecordAdapter(R.layout.item_alipay_withdraw_record_layout);
        recyclerView.setAdapter(mAdapter);
        RecyclerViewHelper.initRecyclerViewV(this, recyclerView, mAdapter);

        alipayWithdraw();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_alipay_withdraw_record_layout;
    }

    private void alipayWithdraw() {
        new Internet().aliPayWidthdraw_Record(new Internet.Listener() {
            @Override
            public void Success(final String data, String order_id) {
                // The raw reply is logged before parsing, so a body that fails to parse can still
                // be inspected.
                LogK.e("data=" + data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AliPayWithdrawRecordBean bean = new Gson().fromJson(data, AliPayWithdrawRecordBean.class);
                            // Only a non-null, non-empty list replaces the data. An empty reply
                            // leaves whatever the adapter holds, which on first load is nothing.
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                mAdapter.setNewData(bean.getData());
                                // loadMoreEnd tells BaseQuickAdapter that this single page holds
                                // every record, so no further page is requested.
                                mAdapter.loadMoreEnd();
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed; the user sees an empty list with no
                            // message.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                ToastUtil.showShort(Activity_AliPay_Withdraw_Record.this, "获取记录失败");
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
