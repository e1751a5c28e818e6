/*
 * An Activity base that builds the screen inside onCreate, so subclasses only supply a layout id
 * and two setup hooks.
 */
package com.velvotor.cn.base;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 基础Activity: 子类调用 setShowTitleBar 后再调用 super.onCreate，
 * 然后依次执行 initLayout、initView、initData
 */
public abstract class BaseActivity extends AppCompatActivity {
    private boolean showTitleBar = true;

    protected void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set. That is why the
        // flag must be set before super.onCreate.
        if (!showTitleBar) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initView();
        initData();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();
}
