// Stand-in for the ad network SDK (not served here): loads placeholder ads (TTAd) for a code id, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {

    public interface LoadListener {
        void onLoad(TTAd ad);

        void onError(int code, String msg);
    }

    private final Activity activity;

    TTAdNative(Activity activity) {
        this.activity = activity;
    }

    public void loadSplashAd(String codeId, LoadListener listener) {
        load(TTAd.TYPE_SPLASH, codeId, listener);
    }

    public void loadFeedAd(String codeId, LoadListener listener) {
        load(TTAd.TYPE_FEED, codeId, listener);
    }

    public void loadRewardAd(String codeId, LoadListener listener) {
        load(TTAd.TYPE_REWARD, codeId, listener);
    }

    /**
     * Any non-empty code id succeeds here with a local ad; the real SDK fetches ads over the
     * network.
     */
    private void load(int type, String codeId, LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(codeId)) {
                listener.onError(4001, "codeId is empty");
            } else {
                listener.onLoad(new TTAd(activity, type));
            }
        });
    }
}
