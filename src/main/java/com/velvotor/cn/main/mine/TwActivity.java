/*
 * Shows the user agreement in Activity_WebView, supplying only the page title and a page path
 * built on its ASSET prefix.
 */
package com.velvotor.cn.main.mine;

import com.velvotor.cn.main.activity.Activity_WebView;

/**
 * 用户协议
 */
public class TwActivity extends Activity_WebView {

    @Override
    protected String getPageTitle() {
        return "用户协议";
    }

    @Override
    protected String getPageUrl() {
        return ASSET + "user_agreement.html";
    }
}
