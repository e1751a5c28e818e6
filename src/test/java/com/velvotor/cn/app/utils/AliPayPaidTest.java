package com.velvotor.cn.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.main.mine.ShadowPaidPayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A paid order (Alipay made to pay by the tests' shadow main.mine.ShadowPaidPayTask): the server records
 * the plan and extends a running VIP from its end; the app's VIP state follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPaidPayTask.class)
public class AliPayPaidTest {

    @After
    public void tearDown() {
        LoginState.setLoginState(null, false, -1, "", "", "");
        Constants.USER_ISVIP_NO_AD = false;
        Constants.USER_ISVIP_DAY = "";
    }

    @Test
    public void paidPlan_makesVip_andASecondOneExtendsIt() {
        TestSupport.startServer();
        InternetTest.login();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String days : new String[]{"30", "60"}) {
            AtomicReference<String> paid = new AtomicReference<>();
            new Internet().aliPay(0, "19.9", "月卡会员", activity, paid::set);
            TestSupport.waitUntil(() -> paid.get() != null);
            new Internet().uservip(activity);
            TestSupport.waitUntil(() -> Constants.USER_ISVIP_NO_AD && days.equals(Constants.USER_ISVIP_DAY));
        }
        JsonObject record = InternetTest.json(InternetTest.call(l -> new Internet().uservip_record(l))[1])
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("月卡会员", record.get("type").getAsString());
        assertEquals("30", record.get("day").getAsString());
        assertNotNull(record.get("rechargetime").getAsString());
    }
}
