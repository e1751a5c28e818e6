/*
 * Exercises Internet through the app's screens and direct calls against the stub server. It covers
 * account deletion's toasts for an unknown user and for an unreachable server, and a phone login
 * that must outlive a process restart. restartApp builds a new YcApp on the same base context, so
 * its onCreate reloads the stored login state. tearDown stores a logged-out state after each test.
 */
package com.velvotor.cn.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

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

/** Internet against the stub server, as the app's screens use it. */
@RunWith(RobolectricTestRunner.class)
public class InternetTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Logged out with type -1 and empty strings, the same values the last test expects after a
        // restart.
        LoginState.setLoginState(RuntimeEnvironment.getApplication(), false, -1, "", "", "");
    }

    /** Opens the account deletion screen, agrees and confirms in its dialog; returns the screen. */
    private static Activity deleteAccount() {
        Activity activity = Robolectric.buildActivity(ActivityUserLogout.class).setup().get();
        // The agreement box is ticked first. Confirm then opens the final dialog, whose iv_right
        // button sends the request.
        activity.findViewById(R.id.iv_agree).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog sets its click handlers in a posted runnable
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_right).performClick();
        return activity;
    }

    private static void waitForToast(String text) {
        // Passes only once the most recent toast has exactly this text.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownUser_screenShowsServersMessage() {
        Constants.uuid = "u-unknown"; // the server refuses an id it does not know, the screen shows why
        Activity screen = deleteAccount();
        waitForToast("用户不存在,请先登录");
        // After the refusal, the screen also closes itself.
        TestSupport.waitUntil(screen::isFinishing);
    }

    @Test
    public void serverDown_screenShowsNetworkFailure() {
        String url = UrlCenter.user_logout;
        // Port 1 on the loopback address has no listener, so the request fails at connection.
        // finally restores the shared static URL for later tests.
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
        TestSupport.loginByPhone();
        assertNotNull("a login fills the user info", Constants.userInfoBean);
        String nickname = Constants.username, uid = Constants.uuid;
        // Clearing the in-memory statics shows that the values checked after the restart come from
        // storage.
        Constants.USER_LOGIN = false;
        Constants.USER_LOGIN_TYPE = -1;
        Constants.username = Constants.uuid = "";
        restartApp();
        assertTrue(LoginState.getLoginState());
        // 0 is the phone login type that loginByPhone stores.
        assertEquals(0, Constants.USER_LOGIN_TYPE);
        assertEquals(nickname, Constants.username);
        assertEquals(uid, Constants.uuid);
        Constants.userInfoBean = null;
        assertFalse("the stored id still names the user", TestSupport.call(l -> new Internet().user_info(l)).startsWith("fail: "));
        // The fresh user_info reply refills userInfoBean, and the stub's answer for this user
        // carries frequency 0.3.
        assertEquals(0.3, Constants.userInfoBean.getFrequency(), 1e-9);

        LoginState.setLoginState(RuntimeEnvironment.getApplication(), false, -1, "", "", "");
        // The reverse case: memory says logged in, storage says logged out, and the restart must
        // follow storage.
        Constants.USER_LOGIN = true;
        restartApp();
        assertFalse(LoginState.getLoginState());
        assertEquals(-1, Constants.USER_LOGIN_TYPE);
        assertEquals("", Constants.uuid);
    }

    /** A new YcApp on the same device (same preferences), as after a restart of the process. */
    private static void restartApp() {
        YcApp app = new YcApp();
        // attachBaseContext is protected, so reflection calls it with the running application's
        // base context, and both share the same preferences.
        ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
    }
}
