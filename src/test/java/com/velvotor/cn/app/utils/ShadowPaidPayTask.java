package com.velvotor.cn.app.utils;

import android.net.Uri;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test only: makes the Alipay stand-in pay. Does what Alipay's side does once the user pays: posts the
 * order's out_trade_no and total_amount to its notify_url (the server records the purchase), answers 9000.
 * Use: {@code @Config(shadows = ShadowPaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")}.
 */
@Implements(PayTask.class)
public class ShadowPaidPayTask {

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Uri order = Uri.parse("?" + orderInfo);
        FormBody notice = new FormBody.Builder()
                .add("out_trade_no", order.getQueryParameter("out_trade_no"))
                .add("total_amount", order.getQueryParameter("total_amount"))
                .add("trade_status", "TRADE_SUCCESS").build();
        Request request = new Request.Builder().url(order.getQueryParameter("notify_url")).post(notice).build();
        Map<String, String> result = new HashMap<>();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            result.put("resultStatus", response.body().string().contains("\"code\":200") ? "9000" : "4000");
        } catch (IOException e) {
            result.put("resultStatus", "6002");
        }
        result.put("result", orderInfo);
        return result;
    }
}
