/*
 * Customer/friends screen built around one image view. initData reads the "share_url" extra from
 * the launching Intent and passes it, with the image view, to ReqCodeUtil.getCustomerList. If the
 * extra is absent, getStringExtra returns null and that null is what gets passed. The back icon is
 * the only other control.
 */
package com.velvotor.cn.main.mine.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.cn.R;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.main.mine.setting.utils.ReqCodeUtil;

public class Activity_CustomerFriends extends BaseActivity {

    private ImageView ivQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        // Unlike the other settings screens, this one has no transparentStatusBar call and uses
        // light status-bar icons.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this::onClick);
        ivQrCode = findViewById(R.id.iv_qr_code);
    }

    @Override
    protected void initData() {
        String share_url = getIntent().getStringExtra("share_url");
        ReqCodeUtil.getCustomerList(this, ivQrCode, share_url);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_customer_firends;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
