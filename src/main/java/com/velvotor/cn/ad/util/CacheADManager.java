/*
 * A static registry of shown feed ads keyed by their container. The keys are weak, so an entry
 * goes away once its container is collected.
 */
package com.velvotor.cn.ad.util;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAd;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 已展示的信息流广告, 每个容器一条
 */
public class CacheADManager {
    private static final Map<View, TTAd> adMap = new WeakHashMap<>();

    public static void init() {
        adMap.clear();
    }

    public static void put(View container, TTAd ad) {
        // A second put for the same container replaces its ad.
        adMap.put(container, ad);
    }

    public static void remove(View container) {
        adMap.remove(container);
    }

    public static Iterable<TTAd> getAds() {
        return adMap.values();
    }
}
