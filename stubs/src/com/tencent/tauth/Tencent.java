// Stand-in for the QQ open SDK: sign-in answers at once (on the main thread) with a fresh openid and
// access token of its own making; there is no QQ app and no pending activity result.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class Tencent {
    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /** The stand-in reads no device data, so the grant changes nothing. */
    public static void setIsPermissionGranted(boolean granted) {
    }

    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        JSONObject values = new JSONObject();
        try {
            values.put("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            values.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            values.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values));
        return 0;
    }

    /** Sign-in answers in login() itself, so no activity result belongs to this SDK. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
