/*
 * About screen. It hides the base title bar, draws under a transparent status bar with dark icons,
 * and shows the app name with its version name. The back arrow closes it.
 */
package com.velvotor.cn.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.cn.R;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.utils.AppUtil;

//关于我们
public class Activity_About extends BaseActivity {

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
    protected int initLayout() {
        return R.layout.activity_about_layout;
    }

    @Override
    protected void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this::onClick);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("关于我们");
        TextView tv_version = findViewById(R.id.tv_version);
        // Reads as the app name, a space, "v", then the installed version name.
        tv_version.setText(getString(R.string.app_name) + " v" + AppUtil.getAppVersionName(this));
    }

    @Override
    protected void initData() {
    }

    /**
     * Only the back arrow is wired to this handler; any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
