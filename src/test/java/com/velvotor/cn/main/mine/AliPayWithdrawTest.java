/*
 * Walks one Alipay withdrawal and what follows it under Robolectric, after consent and a phone
 * login. The first screen refuses to withdraw before authorisation and without an amount; the 0.3
 * option then goes through a SignInDialog that asks for a video before paying. A second screen
 * shows that 0.3 is refused once it has been used and that 1 is over the remaining balance. The
 * records screen then lists the single payout, tied to the account name read from the
 * authorisation label.
 */
package com.velvotor.cn.main.mine;

import static com.velvotor.cn.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.ad.AdScreens;
import com.velvotor.cn.main.mine.setting.activity.Activity_AliPay_Withdraw;
import com.velvotor.cn.main.mine.setting.activity.Activity_AliPay_Withdraw_Record;
import com.velvotor.cn.main.view.SignInDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Alipay withdrawal (auth, refusals, 0.3 once after a reward ad) and its records. */
@RunWith(RobolectricTestRunner.class)
public class AliPayWithdrawTest {

    @Test
    public void withdrawalNeedsAuthAndAmountPaysOutOnceAfterTheAdAndListsIt() {
        // consent given: the ad SDK starts, so the reward ad can play
        AdScreens.consent();
        TestSupport.loginByPhone();

        Activity_AliPay_Withdraw first = open();
        // Before authorisation the refusal toasts straight from the click, so no wait is needed.
        first.findViewById(R.id.tv_withdraw).performClick();
        assertEquals("请先进行支付宝登录授权", ShadowToast.getTextOfLatestToast());
        authorise(first);
        // The account name is the text after the 已授权: 支付宝用户 prefix; the record's day line must end
        // with it.
        String account = text(root(first), R.id.tv_auth).substring("已授权: 支付宝用户".length());
        first.findViewById(R.id.tv_withdraw).performClick();
        assertEquals("提现的金额不能为空", ShadowToast.getTextOfLatestToast());

        // tv_01 fills the amount field with 0.3.
        first.findViewById(R.id.tv_01).performClick();
        assertEquals("0.3", text(root(first), R.id.et_price));
        withdrawAfterTheAd(first);
        // The payout completes asynchronously after the ad; the screen finishing marks it.
        TestSupport.waitUntil(first::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());

        // A new screen must be authorised again, and tv_01 now only toasts and leaves the amount
        // empty.
        Activity_AliPay_Withdraw again = open();
        authorise(again);
        again.findViewById(R.id.tv_01).performClick();
        assertEquals("0.3元仅可提现一次", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(root(again), R.id.et_price));
        ((TextView) again.findViewById(R.id.et_price)).setText("1");
        again.findViewById(R.id.tv_withdraw).performClick();
        // The balance check comes back from the server: with 0.3 already paid out the balance is
        // 0.0, so 1 is refused and the screen stays open.
        TestSupport.waitUntil(() -> "余额不足,当前可提现0.0元".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        again.findViewById(R.id.tv_right).performClick();
        // tv_right starts the records screen, and its intent is used to build that screen.
        Intent next = shadowOf(again).getNextStartedActivity();
        Activity_AliPay_Withdraw_Record records =
                Robolectric.buildActivity(Activity_AliPay_Withdraw_Record.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // The list loads asynchronously; exactly one row, the 0.3 payout, is expected, with a
        // title starting TX.
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        assertEquals("提现¥ 0.3元", text(list.getChildAt(0), R.id.tv_price));
        assertTrue(text(list.getChildAt(0), R.id.tv_title).startsWith("TX"));
        assertTrue(text(list.getChildAt(0), R.id.tv_day).endsWith(account));
    }

    private static Activity_AliPay_Withdraw open() {
        return Robolectric.buildActivity(Activity_AliPay_Withdraw.class).setup().get();
    }

    /**
     * Authorisation is asynchronous and counts as done once the label shows the 已授权 prefix.
     */
    private static void authorise(Activity_AliPay_Withdraw screen) {
        screen.findViewById(R.id.ll_get_alipay_info).performClick();
        TestSupport.waitUntil(() -> text(root(screen), R.id.tv_auth).startsWith("已授权: 支付宝用户"));
    }

    /**
     * With an amount set, withdraw shows a SignInDialog instead of paying; confirming it starts
     * the video that leads to the payout.
     */
    private static void withdrawAfterTheAd(Activity_AliPay_Withdraw screen) {
        screen.findViewById(R.id.tv_withdraw).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof SignInDialog);
        assertEquals("观看视频完成后可提现0.3元", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Text is read from the decor view, so views anywhere in the window are found.
     */
    private static View root(Activity_AliPay_Withdraw screen) {
        return screen.getWindow().getDecorView();
    }
}
