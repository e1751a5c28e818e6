/*
 * A full-screen splash page that shows the app's splash image behind a splash ad and closes itself
 * when AdSplashUtils reports the end.
 */
package com.velvotor.cn.ad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.velvotor.cn.R;
import com.velvotor.cn.ad.AdSplashUtils;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.YcApp;

/**
 * 从后台返回时的开屏广告页, 广告结束后关闭
 */
public class AdSplashActivity extends Activity {
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        frameLayout = findViewById(R.id.frameLayout);
        findViewById(R.id.iv_splash).setBackgroundResource(YcApp.getInstances().getAppSplash());
        new AdSplashUtils(this, frameLayout, new AdSplashUtils.Listener() {
            @Override
            public void success(long time) {
                // This runs on close, on load error, or at once inside the constructor when ads
                // are off, so the page may finish during onCreate.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        frameLayout.removeAllViews();
        // 计时器可以再次打开开屏页
        Constants._isShow = false;
    }
}
