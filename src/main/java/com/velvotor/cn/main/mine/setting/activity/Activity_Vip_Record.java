/*
 * Shows the user's membership purchase records. initView binds the back button, title and list.
 * initData attaches a VipRecordAdapter to the RecyclerView, sets it up through RecyclerViewHelper,
 * then loads the records with a single uservip_record request. The response is parsed on the UI
 * thread and handed to the adapter as one complete list.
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
import com.velvotor.cn.main.mine.bean.VipRecordBean;
import com.velvotor.cn.main.mine.setting.adapter.VipRecordAdapter;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.RecyclerViewHelper;
import com.velvotor.cn.utils.ToastUtil;

public class Activity_Vip_Record extends BaseActivity {

    ImageView ivBack;
    TextView tvTitle;

    private RecyclerView recyclerView;
    private VipRecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(true)  //状态栏字体是深色
                .init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_vip_record_layout;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("会员充值记录");
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void initData() {
        // The adapter must exist before vip_level, because its callback writes into mAdapter.
        mAdapter = new VipRecordAdapter(R.layout.item_vip_record_layout);
        recyclerView.setAdapter(mAdapter);
        RecyclerViewHelper.initRecyclerViewV(this, recyclerView, mAdapter);
        vip_level();
    }

    private void vip_level() {
        new Internet().uservip_record(new Internet.Listener() {
            @Override
            public void Success(String data, String url) {
                LogK.e("data="+data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            VipRecordBean vipRecordBean = new Gson().fromJson(data, VipRecordBean.class);
                            // A null or empty list leaves the adapter empty with no message, and a
                            // parse error is only logged.
                            if(vipRecordBean.getData()!=null&&vipRecordBean.getData().size()>0){
                                mAdapter.setNewData(vipRecordBean.getData());
                                // setNewData replaces the list, and loadMoreEnd marks that no
                                // further page follows; this screen never requests another page.
                                mAdapter.loadMoreEnd();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                // A failed request shows a short toast and leaves the list as it was.
                ToastUtil.showShort(Activity_Vip_Record.this,"获取记录失败");
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            default:
        }

    }
}
