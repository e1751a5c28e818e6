/*
 * Hosts MyDramaDrawFragment full screen inside fl_content with no title bar; initData has nothing
 * to load.
 */
package com.velvotor.cn.csj_dj.activity;

import android.os.Bundle;

import com.velvotor.cn.R;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.csj_dj.main.MyDramaDrawFragment;

/**
 * 短剧信息流单独一页
 */
public class DramaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_drama_layout;
    }

    @Override
    protected void initView() {
        // The fragment is added in initView, after BaseActivity has set the layout that holds
        // fl_content.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new MyDramaDrawFragment())
                .commit();
    }

    @Override
    protected void initData() {
    }
}
