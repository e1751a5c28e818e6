/*
 * Loads a reward video over the whole activity and shows it. It reports through Listener on close
 * with the verification result, on load error, or at once when the reward switch is off.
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
 * 激励视频: 关闭后回调 success(是否获得奖励, 奖励凭证)
 */
public class AdRewardUtils {

    public interface Listener {
        void success(boolean isShow, String token);
    }

    /**
     * These are written by onRewardVerify and read in onAdClose, so they hold the last
     * verification this instance received.
     */
    private boolean isReward = false;
    private String token = "";

    public void init(Activity activity, Listener listener) {
        if (!new ADUtils(ADUtils.REWARD, activity).regexSwitch()) {
            // A skipped ad reports no reward, the same as a load failure.
            listener.success(false, "");
            return;
        }
        TTAdSdk.createAdNative(activity).loadRewardAd(Constants.CODE_AD_REWARD, new TTAdNative.LoadListener() {
            @Override
            public void onLoad(TTAd ad) {
                // The ad view is laid over the activity's root content frame at full size, and it
                // is removed again on close before the listener runs.
                FrameLayout content = activity.findViewById(android.R.id.content);
                content.addView(ad.getAdView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ad.show(new TTAd.RewardListener() {
                    @Override
                    public void onAdShow() {
                        LogK.e("激励视频展示");
                    }

                    @Override
                    public void onRewardVerify(boolean verify, String transId) {
                        // verify is stored as given, so a failed verification still reaches
                        // success as false.
                        isReward = verify;
                        token = transId;
                    }

                    @Override
                    public void onAdClose() {
                        content.removeView(ad.getAdView());
                        listener.success(isReward, token);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                LogK.e("激励视频加载失败 code=" + code + " msg=" + msg);
                listener.success(false, "");
            }
        });
    }
}
