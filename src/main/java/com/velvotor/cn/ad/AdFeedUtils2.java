/*
 * Loads a feed ad into a container when the feed switch allows it, and otherwise empties the
 * container. Shown ads are registered in CacheADManager so that AdFeedUtils.pauseAd can reach
 * them, and closing an ad removes both its view and its record.
 */
package com.velvotor.cn.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velvotor.cn.ad.util.CacheADManager;
import com.velvotor.cn.utils.LogK;

/**
 * 信息流广告: 广告位 codeId 展示到 container, 左右各留 margin dp
 */
public class AdFeedUtils2 {

    public static void show_ad(Activity activity, String codeId, FrameLayout container, int margin) {
        if (!new ADUtils(ADUtils.FEED, activity).regexSwitch()) {
            // 不展示广告时去掉之前的广告
            container.removeAllViews();
            CacheADManager.remove(container);
            return;
        }
        TTAdSdk.createAdNative(activity).loadFeedAd(codeId, new TTAdNative.LoadListener() {
            @Override
            public void onLoad(TTAd ad) {
                // Converts margin from dp to px and truncates the result. For example, margin 15
                // at density 1.5 gives 22.5, so each side gets 22 px.
                int px = (int) (margin * activity.getResources().getDisplayMetrics().density);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(px, 0, px, 0);
                // The container is cleared first so it holds a single ad view, matching the
                // one-entry-per-container cache.
                container.removeAllViews();
                container.addView(ad.getAdView(), params);
                CacheADManager.put(container, ad);
                ad.show(new TTAd.InteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogK.e("信息流广告展示 " + codeId);
                    }

                    @Override
                    public void onAdClose() {
                        container.removeAllViews();
                        CacheADManager.remove(container);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // On load failure the container is left unchanged, so it keeps any earlier ad.
                LogK.e("信息流广告加载失败 code=" + code + " msg=" + msg);
            }
        });
    }
}
