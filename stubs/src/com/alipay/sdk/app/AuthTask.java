// Stand-in for the Alipay SDK (billing and sign-in service): the sign-in of an Alipay account for the
// auth info string the app's server made. It answers at once with a fresh Alipay user id and auth code of
// its own making (resultStatus 9000), or 4000 for an auth info string without target_id.
package com.alipay.sdk.app;

import android.app.Activity;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        if (authInfo == null || !authInfo.contains("target_id=")) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            return result;
        }
        String userId = String.format("2088%012d", (long) (new SecureRandom().nextDouble() * 1e12));
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + UUID.randomUUID().toString().replace("-", "")
                + "&user_id=" + userId);
        return result;
    }
}
