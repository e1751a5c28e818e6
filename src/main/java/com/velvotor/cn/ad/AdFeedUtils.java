/*
 * Thin entry points for the default feed slot: show_ad forwards to AdFeedUtils2, and pauseAd walks
 * the ads recorded in CacheADManager.
 */
package com.velvotor.cn.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAd;
import com.velvotor.cn.ad.util.CacheADManager;
import com.velvotor.cn.app.Constants;

/**
 * 信息流广告 (默认广告位 CODE_AD_FEED)
 */
public class AdFeedUtils {

    public static void show_ad(Activity activity, FrameLayout container, int margin) {
        AdFeedUtils2.show_ad(activity, Constants.CODE_AD_FEED, container, margin);
    }

    /**
     * 暂停已展示的信息流广告
     */
    public static void pauseAd() {
        // Only ads whose containers are still held in the weak map are visited.
        for (TTAd ad : CacheADManager.getAds()) {
            ad.pause();
        }
    }
}
