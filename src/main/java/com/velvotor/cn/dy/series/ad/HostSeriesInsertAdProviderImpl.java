/*
 * Supplies the series SDK's end-of-series insert ad by filling the given container through
 * AdFeedUtils2 with the CODE_AD_CQP slot.
 */
package com.velvotor.cn.dy.series.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.android.dy.sdk.api.series.HostSeriesInsertAdProvider;
import com.velvotor.cn.ad.AdFeedUtils2;
import com.velvotor.cn.app.Constants;

/**
 * 播完自定义广告: 全剧播完后的插屏广告
 */
public class HostSeriesInsertAdProviderImpl implements HostSeriesInsertAdProvider {
    @Override
    public void showInsertAd(Activity activity, FrameLayout container) {
        AdFeedUtils2.show_ad(activity, Constants.CODE_AD_CQP, container, 0);
    }
}
