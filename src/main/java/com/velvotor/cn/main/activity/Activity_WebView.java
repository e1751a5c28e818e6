/*
 * Shows an agreement page in a WebView, titled from the title extra. The type extra picks the
 * page: "logout" loads the bundled logout agreement, "pay_agreement" loads the URL in s_url, and
 * anything else, including no type, loads the bundled privacy policy. getPageTitle and getPageUrl
 * are protected so a subclass can supply its own.
 */
package com.velvotor.cn.main.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velvotor.cn.R;
import com.velvotor.cn.base.BaseActivity;

/**
 * 协议网页: type = assets 隐私政策 / logout 用户注销协议 / pay_agreement 用 s_url；标题取 title
 */
public class Activity_WebView extends BaseActivity {
    /**
     * The prefix WebView uses to load files from the app's assets folder.
     */
    protected static final String ASSET = "file:///android_asset/";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(getPageTitle());
        ((WebView) findViewById(R.id.web_view)).loadUrl(getPageUrl());
    }

    protected String getPageTitle() {
        // A missing title extra gives null, which TextView shows as empty text.
        return getIntent().getStringExtra("title");
    }

    protected String getPageUrl() {
        String type = getIntent().getStringExtra("type");
        if ("logout".equals(type)) {
            return ASSET + "logout_agreement.html";
        } else if ("pay_agreement".equals(type)) {
            return getIntent().getStringExtra("s_url");
        }
        return ASSET + "privacy_policy.html";
    }
}
