// Stand-in for the Alipay SDK (billing and sign-in service): pays an order string the app's server made.
// No payment is ever made here: payV2 answers "not paid" (resultStatus 6001), or 4000 for an order string
// without out_trade_no. Only a test may make it pay, by replacing payV2 (e.g. a Robolectric shadow that does
// what Alipay's side does: post the order's out_trade_no/total_amount to its notify_url, answer 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean order = orderInfo != null && orderInfo.contains("out_trade_no=");
        result.put("resultStatus", order ? "6001" : "4000");
        result.put("memo", order ? "用户中途取消" : "订单参数错误");
        result.put("result", "");
        return result;
    }
}
