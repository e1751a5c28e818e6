/*
 * Covers the logged-out mine tab and its three ways to log in under Robolectric. The phone path
 * requests a code, reads it back by calling the same getCode endpoint through Internet, and logs
 * in; a wrong code is made by replacing the code's sixth character. The QQ path first checks that
 * the login dialog can be opened again after a cancel, and the WeChat path feeds a SendAuth.Resp
 * straight into WXEntryActivity. Each path ends on the header text and the global
 * Constants.USER_LOGIN and USER_LOGIN_TYPE fields, which read 0 for phone, 1 for WeChat and 2 for
 * QQ.
 */
package com.velvotor.cn.main.fragment;

import static com.velvotor.cn.TestSupport.*;
import static com.velvotor.cn.main.fragment.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.main.MainActivity;
import com.velvotor.cn.main.login.LoginDialog;
import com.velvotor.cn.main.login.qq.activity.Activity_Login;
import com.velvotor.cn.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's 未登录 opens the login dialog; phone, QQ and WeChat log in. */
@RunWith(RobolectricTestRunner.class)
public class MineLoginTest {

    @Test
    public void phoneLoginWithTheIssuedCodeFillsTheHeaderAndTheVipLine() {
        ActivityController<MainActivity> home = launchMineTab();
        View page = minePage(home.get());
        // Before any login the header reads 未登录 and the VIP line 登录后查看; the asserts at the end
        // prove that both get replaced.
        assertEquals("未登录", text(page, R.id.tv_nikename));
        assertEquals("登录后查看", text(page, R.id.tv_vip_day));

        page.findViewById(R.id.tv_nikename).performClick();
        dialog(LoginDialog.class).findViewById(R.id.tv_login_phone).performClick();
        // The phone option starts Activity_Login with type 0; started asserts the class and
        // returns the intent, so the login screen can be built from it.
        Intent intent = started(home.get(), Activity_Login.class);
        assertEquals(0, intent.getIntExtra("type", -1));
        // MainActivity is paused while the login screen is in front and is resumed after it
        // finishes, so the mine page's resume runs with the new login state.
        home.pause();
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class, intent).setup().get();
        String phone = newPhone();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code).performClick();
        // The code request is asynchronous; the 验证码已发送 toast marks that a code has been issued,
        // and only then can it be read back.
        TestSupport.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The stub server hands the SMS back in its reply: the test reads its inbox by asking again.
        ((EditText) login.findViewById(R.id.et_code)).setText(code(phone));
        login.findViewById(R.id.tv_login).performClick();
        // A successful login finishes the screen, which is the signal to return to the home
        // screen.
        TestSupport.waitUntil(login::isFinishing);

        home.resume();
        // The refresh is asynchronous, so the VIP line is waited on; a new phone account shows
        // 会员已过期, the renew link, and a nickname of 用户 followed by the phone's characters from
        // index 7 on.
        TestSupport.waitUntil(() -> "会员已过期".equals(text(page, R.id.tv_vip_day)));
        assertEquals("用户" + phone.substring(7), text(page, R.id.tv_nikename));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_vip_renew).getVisibility());
        assertEquals(0, Constants.USER_LOGIN_TYPE);
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        TestSupport.startServer();
        // Built directly with type 0, without the home screen, since only the login screen's
        // refusal is under test.
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class, new Intent().putExtra("type", 0)).setup().get();
        String phone = newPhone();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code).performClick();
        TestSupport.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = code(phone);
        ((EditText) login.findViewById(R.id.et_code)).setText(code.substring(0, 5) + (code.charAt(5) == '0' ? 1 : 0));
        login.findViewById(R.id.tv_login).performClick();

        TestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen stays open and no login state is set.
        assertFalse(login.isFinishing());
        assertFalse(Constants.USER_LOGIN);
    }

    @Test
    public void qqLoginGoesThroughToLoginQQAfterTheDialogWasOnceClosed() {
        ActivityController<MainActivity> home = launchMineTab();
        View page = minePage(home.get());
        // The dialog is opened and cancelled once first, so the QQ tap below goes through a second
        // dialog opened from the same view.
        page.findViewById(R.id.iv_login).performClick();
        dialog(LoginDialog.class).cancel();
        TestSupport.waitUntil(() -> true);
        page.findViewById(R.id.iv_login).performClick();
        dialog(LoginDialog.class).findViewById(R.id.tv_login_qq).performClick();

        // QQ login needs no screen the test has to drive; it is detected by the QQ用户 nickname,
        // then type 2 and a surplus of 0.3 on the page are checked.
        TestSupport.waitUntil(() -> text(page, R.id.tv_nikename).startsWith("QQ用户"));
        assertEquals(2, Constants.USER_LOGIN_TYPE);
        assertEquals("0.3", text(page, R.id.tv_surplus));
    }

    @Test
    public void weChatSendsItsRequestAndItsReplyLogsIn() {
        ActivityController<MainActivity> home = launchMineTab();
        View page = minePage(home.get());
        page.findViewById(R.id.tv_nikename).performClick();
        dialog(LoginDialog.class).findViewById(R.id.tv_login_wx).performClick();
        // Home is paused while the WeChat side is in the foreground.
        home.pause();

        // WeChat answers the SendAuth.Req with a SendAuth.Resp delivered to the entry activity.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code only has to be fresh per run, so it is built from a new phone number.
        resp.code = "wx" + newPhone();
        resp.state = "wechat_sdk_demo_test";
        entry.onResp(resp);
        // The entry activity finishes once it has handled the reply, and by then the global login
        // state holds type 1.
        TestSupport.waitUntil(entry::isFinishing);
        assertTrue(Constants.USER_LOGIN);
        assertEquals(1, Constants.USER_LOGIN_TYPE);

        home.resume();
        TestSupport.waitUntil(() -> text(page, R.id.tv_nikename).startsWith("微信用户"));
    }

    /**
     * Asks for a code for this phone a second time and returns the data field of the JSON reply;
     * call takes the listener-based request and returns the reply as a string.
     */
    private static String code(String phone) {
        String reply = call(l -> new Internet().getCode(phone, l));
        return JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString();
    }
}
