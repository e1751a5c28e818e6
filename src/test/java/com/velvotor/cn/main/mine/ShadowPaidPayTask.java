/*
 * Replaces PayTask.payV2 when this shadow is configured. It parses the order string as a query and
 * calls the order's notify_url with TRADE_SUCCESS, the order number and the total amount. It then
 * returns resultStatus 9000.
 */
package com.velvotor.cn.main.mine;

import android.net.Uri;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Test only: the order gets paid. Does Alipay's side (tells the order's notify_url) and answers 9000. */
@Implements(PayTask.class)
public class ShadowPaidPayTask {

    @Implementation
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // The ? prefix makes Uri read the whole order string as a query, so a=1&b=2 becomes
        // ?a=1&b=2, and a and b can be read with getQueryParameter.
        Uri order = Uri.parse("?" + orderInfo);
        String notify = order.getQueryParameter("notify_url") + "?trade_status=TRADE_SUCCESS"
                + "&out_trade_no=" + order.getQueryParameter("out_trade_no")
                + "&total_amount=" + order.getQueryParameter("total_amount");
        // The body is read in full so the request completes before payV2 returns; a failure is
        // rethrown unchecked because payV2 declares no exception.
        try (InputStream in = new URL(notify).openStream()) {
            in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true");
        return result;
    }
}
