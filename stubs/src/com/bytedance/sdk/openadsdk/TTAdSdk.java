// Stand-in for the ad network SDK (not served here): init checks the app id and reports the result on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, String appId, InitCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(appId)) {
            handler.post(() -> callback.fail(4000, "appId is empty"));
        } else {
            handler.post(callback::success);
        }
    }

    public static TTAdNative createAdNative(Activity activity) {
        return new TTAdNative(activity);
    }
}
