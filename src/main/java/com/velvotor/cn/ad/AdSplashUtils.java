/*
 * Shows a splash ad in the given container and reports the elapsed time when it ends. The work
 * starts in the constructor, so creating the object is the call.
 */
package com.velvotor.cn.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.utils.LogK;

/**
 * 开屏广告: 在 container 中展示, 结束 (关闭/跳过/失败/不展示) 后回调 success(展示用时 ms)
 */
public class AdSplashUtils {

    public interface Listener {
        void success(long time);
    }

    public AdSplashUtils(Activity activity, FrameLayout container, Listener listener) {
        // The time is taken before the switch check and the load, so the reported time covers
        // loading as well as display. For example, 1.2 s of loading plus 3 s on screen reports
        // about 4200 ms.
        long startTime = System.currentTimeMillis();
        if (!new ADUtils(ADUtils.SPLASH, activity).regexSwitch()) {
            // When ads are off, the listener runs synchronously inside the constructor with 0.
            listener.success(0);
            return;
        }
        TTAdSdk.createAdNative(activity).loadSplashAd(Constants.CODE_AD_SPLASH, new TTAdNative.LoadListener() {
            @Override
            public void onLoad(TTAd ad) {
                container.removeAllViews();
                container.addView(ad.getAdView());
                ad.show(new TTAd.InteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogK.e("开屏广告展示");
                    }

                    @Override
                    public void onAdClose() {
                        listener.success(System.currentTimeMillis() - startTime);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                LogK.e("开屏广告加载失败 code=" + code + " msg=" + msg);
                listener.success(System.currentTimeMillis() - startTime);
            }
        });
    }
}
