package com.velvotor.cn.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.UrlCenter;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.main.mine.setting.activity.ActivityUserLogout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Internet against the stub server, as the app's screens use it. */
@RunWith(RobolectricTestRunner.class)
public class InternetTest {
    private static long phone = 13900000000L + System.nanoTime() % 90_000_000L;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        LoginState.setLoginState(RuntimeEnvironment.getApplication(), false, -1, "", "", "");
    }

    /** Calls Internet and waits for the answer: {code, raw body or null, msg}. */
    static String[] call(Consumer<Internet.Listener> request) {
        AtomicReference<String[]> answer = new AtomicReference<>();
        request.accept(new Internet.Listener() {
            @Override
            public void Success(String data, String msg) {
                answer.set(new String[]{"200", data, msg});
            }

            @Override
            public void fail(int code, String msg) {
                answer.set(new String[]{"" + code, null, msg});
            }
        });
        TestSupport.waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** Phone login of a fresh user, as Activity_Login does it; returns the login reply's data. */
    static JsonObject login() {
        String number = String.valueOf(++phone);
        String code = json(call(l -> new Internet().getCode(number, l))[1]).get("data").getAsString();
        JsonObject user = json(call(l -> new Internet().login(number, code, l))[1]).getAsJsonObject("data");
        LoginState.setLoginState(RuntimeEnvironment.getApplication(), true, 0,
                user.get("nickname").getAsString(), user.get("head").getAsString(), user.get("uid").getAsString());
        return user;
    }

    /** Opens the account deletion screen, agrees and confirms in its dialog; returns the screen. */
    private static Activity deleteAccount() {
        Activity activity = Robolectric.buildActivity(ActivityUserLogout.class).setup().get();
        activity.findViewById(R.id.iv_agree).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog sets its click handlers in a posted runnable
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_right).performClick();
        return activity;
    }

    private static void waitForToast(String text) {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountDeletion_removesAccount_andAgainShowsServersMessage() {
        String uid = login().get("uid").getAsString();
        assertNotNull("a login fills the user info", Constants.userInfoBean);

        Activity screen = deleteAccount();
        waitForToast("注销成功");
        TestSupport.waitUntil(screen::isFinishing);
        assertFalse(LoginState.getLoginState());
        assertEquals("", Constants.uuid);
        assertNull(Constants.userInfoBean);

        Constants.uuid = uid; // the removed account once more: the server refuses, the screen shows why
        screen = deleteAccount();
        waitForToast("用户不存在,请先登录");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serverDown_screenShowsNetworkFailure() {
        String url = UrlCenter.user_logout;
        UrlCenter.user_logout = "http://127.0.0.1:1/tb-user-model/remove";
        try {
            deleteAccount();
            waitForToast("网络连接失败,请检查网络");
        } finally {
            UrlCenter.user_logout = url;
        }
    }

    @Test
    public void login_survivesRestart_andLogoutToo() throws Exception {
        JsonObject user = login();
        Constants.USER_LOGIN = false;
        Constants.USER_LOGIN_TYPE = -1;
        Constants.username = Constants.uuid = "";
        restartApp();
        assertTrue(LoginState.getLoginState());
        assertEquals(0, Constants.USER_LOGIN_TYPE);
        assertEquals(user.get("nickname").getAsString(), Constants.username);
        assertEquals(user.get("uid").getAsString(), Constants.uuid);
        Constants.userInfoBean = null;
        assertEquals("the stored id still names the user", "200", call(l -> new Internet().user_info(l))[0]);
        assertEquals(0.3, Constants.userInfoBean.getFrequency(), 1e-9);

        LoginState.setLoginState(RuntimeEnvironment.getApplication(), false, -1, "", "", "");
        Constants.USER_LOGIN = true;
        restartApp();
        assertFalse(LoginState.getLoginState());
        assertEquals(-1, Constants.USER_LOGIN_TYPE);
        assertEquals("", Constants.uuid);
    }

    /** A new YcApp on the same device (same preferences), as after a restart of the process. */
    private static void restartApp() {
        YcApp app = new YcApp();
        ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
    }

    @Test
    public void smsCode_wrongOrUsedCodeIsRefused() {
        String number = String.valueOf(++phone);
        String code = json(call(l -> new Internet().getCode(number, l))[1]).get("data").getAsString();
        String wrong = code.equals("000000") ? "000001" : "000000";
        String[] answer = call(l -> new Internet().login(number, wrong, l));
        assertEquals("400", answer[0]);
        assertEquals("验证码错误", answer[2]);
        assertEquals("200", call(l -> new Internet().login(number, code, l))[0]);
        assertEquals("请先获取验证码", call(l -> new Internet().login(number, code, l))[2]);
        assertEquals("手机号格式不正确", call(l -> new Internet().getCode("12345", l))[2]);
    }

    @Test
    public void signIn_oncePerDay_raisesCoins() {
        login();
        assertEquals(0, Constants.userInfoBean.getGold());
        assertEquals("200", call(l -> new Internet().newSgin(l))[0]);
        assertEquals(100, Constants.userInfoBean.getGold());
        String[] again = call(l -> new Internet().newSgin(l));
        assertEquals("400", again[0]);
        assertEquals("今日已签到,明天再来吧", again[2]);
        assertEquals(100, Constants.userInfoBean.getGold());
    }

    @Test
    public void withdrawal_needsAlipayAuth_balance_and0_3Once() {
        login();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] auth = call(l -> new Internet().aliLogin(activity, l));
        assertEquals("200", auth[0]);
        String alipayId = auth[2];
        assertTrue(alipayId, alipayId.matches("2088\\d{12}"));
        assertEquals("支付宝用户" + alipayId.substring(12), auth[1]);

        // the screen reads code and msg of the raw reply itself, so refusals reach Success too
        JsonObject over = json(call(l -> new Internet().aliPay_withdraw(alipayId, "1", l))[1]);
        assertEquals(400, over.get("code").getAsInt());
        assertEquals("余额不足,当前可提现0.3元", over.get("msg").getAsString());
        assertEquals("支付宝账号未授权", json(call(l -> new Internet().aliPay_withdraw("2088000000000000", "0.3", l))[1]).get("msg").getAsString());
        assertEquals(200, json(call(l -> new Internet().aliPay_withdraw(alipayId, "0.3", l))[1]).get("code").getAsInt());
        assertEquals(1, Constants.userInfoBean.getWithdrawal());
        assertEquals(0.0, Constants.userInfoBean.getFrequency(), 1e-9);
        assertEquals("0.3元仅可提现一次", json(call(l -> new Internet().aliPay_withdraw(alipayId, "0.3", l))[1]).get("msg").getAsString());

        JsonObject record = json(call(l -> new Internet().aliPayWidthdraw_Record(l))[1]).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(alipayId, record.get("account").getAsString());
        assertEquals(0.3, record.get("money").getAsDouble(), 1e-9);
    }

    @Test
    public void aliPay_staysUnpaid_andWrongPlanPriceIsRefused() {
        login();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> paid = new AtomicReference<>();
        new Internet().aliPay(0, "19.9", "月卡会员", activity, paid::set);
        waitForToast("支付未完成");
        new Internet().aliPay(2, "19.9", "季卡会员", activity, paid::set);
        waitForToast("支付金额与套餐不符");
        assertNull(paid.get());
        String vip = call(l -> new Internet().uservip(l))[1];
        assertEquals(0, json(vip).getAsJsonObject("data").get("isVip").getAsInt());
    }
}
