/*
 * Supplies the series SDK's draw ad under the player by filling the given container through
 * AdFeedUtils2 with the CODE_AD_DRAW slot.
 */
package com.velvotor.cn.dy.series.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.android.dy.sdk.api.series.SeriesDrawAdConfig;
import com.velvotor.cn.ad.AdFeedUtils2;
import com.velvotor.cn.app.Constants;

/**
 * 竖屏自定义广告: 播放页下方的 Draw 广告
 */
public class SeriesDrawAdConfigImpl implements SeriesDrawAdConfig {
    @Override
    public void loadDrawAd(Activity activity, FrameLayout container) {
        AdFeedUtils2.show_ad(activity, Constants.CODE_AD_DRAW, container, 0);
    }
}
