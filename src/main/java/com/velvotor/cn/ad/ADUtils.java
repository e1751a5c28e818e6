/*
 * Decides whether an ad slot may show, based on the no-ad package flag, the ad-init flag and VIP
 * state.
 */
package com.velvotor.cn.ad;

import android.content.Context;

import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.YcApp;

/**
 * 广告开关: key 为广告位名称 (GMSplashAd 开屏, GMFeedAd 信息流, GMRewardAd 激励)
 */
public class ADUtils {
    public static final String SPLASH = "GMSplashAd";
    public static final String FEED = "GMFeedAd";
    public static final String REWARD = "GMRewardAd";

    private final String key;

    public ADUtils(String key, Context context) {
        this.key = key;
    }

    /**
     * The checks run in order. For example, a VIP asking for REWARD gets true, while the same VIP
     * asking for FEED or SPLASH gets false. Before ad init finishes, every key gets false.
     */
    public boolean regexSwitch() {
        // 无广告包, 或同意协议后广告还未初始化
        if (YcApp.getInstances().getNoAd() || !Constants.AD_Switch_Requested) {
            return false;
        }
        // 激励广告是用户自己选择观看的, 会员也可以看
        if (REWARD.equals(key)) {
            return true;
        }
        // 会员和临时会员免广告
        return !Constants.USER_ISVIP_NO_AD && !YcApp.getInstances().getVipState();
    }
}
