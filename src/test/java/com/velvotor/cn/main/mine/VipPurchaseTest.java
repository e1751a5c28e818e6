/*
 * Drives the VIP screen under Robolectric after a phone login. It checks the plan texts and price
 * colours, the agreement tick that gates paying, an unpaid Alipay round trip, a paid one through a
 * shadow, and the agreement link. Each test gets a fresh Activity_Vip from openVipScreen, which
 * waits for the plans to load before any click.
 */
package com.velvotor.cn.main.mine;

import static com.velvotor.cn.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.main.activity.Activity_WebView;
import com.velvotor.cn.main.mine.setting.activity.Activity_Vip;
import com.velvotor.cn.main.mine.setting.activity.Activity_Vip_Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** VIP plans, purchase through Alipay (unpaid, or paid by a test-only shadow) and its records. */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {
    /**
     * Expected text colour of the price on a card that is not selected; the selected card's price
     * turns Color.WHITE instead.
     */
    private static final int GREY = Color.parseColor("#4d4d4d");

    private Activity_Vip vip;

    @Before
    public void openVipScreen() {
        TestSupport.loginByPhone();
        vip = Robolectric.buildActivity(Activity_Vip.class).setup().get();
        // The plan texts arrive after a network reply. Waiting on tv_33, the last plan's field,
        // keeps the assertions and clicks from running against empty views.
        TestSupport.waitUntil(() -> text(root(), R.id.tv_33).length() > 0);
    }

    @Test
    public void plansShowTheirDayPriceACardIsSelectedAndPayingNeedsTheTick() {
        // Rows are plans, and columns are name, price and per-day figure, matched cell by cell to
        // the ids below. The third field fits price over days, e.g. 49.9 / 90 ≈ 0.554, shown as
        // 0.55.
        String[][] plans = {{"月卡会员", "¥19.9", "低至0.66/天"}, {"季卡会员", "¥49.9", "低至0.55/天"},
                {"年卡会员", "¥168.0", "低至0.46/天"}};
        int[][] ids = {{R.id.tv_01, R.id.tv_02, R.id.tv_03}, {R.id.tv_21, R.id.tv_22, R.id.tv_23},
                {R.id.tv_31, R.id.tv_32, R.id.tv_33}};
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                assertEquals(plans[i][j], text(root(), ids[i][j]));
            }
        }

        // Clicking ll_version_update turns the third plan's price white and leaves the first two
        // grey.
        vip.findViewById(R.id.ll_version_update).performClick();
        assertEquals(Color.WHITE, color(R.id.tv_32));
        assertEquals(GREY, color(R.id.tv_02));
        assertEquals(GREY, color(R.id.tv_22));

        // iv_read has not been clicked, so paying is refused with this toast.
        vip.findViewById(R.id.tv_pay).performClick();
        assertEquals("请先阅读并同意会员服务协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingWithTheTickReachesAlipayAndLeavesTheUserWithoutVip() {
        // The tick must come before tv_pay. No shadow is set in this test, and it expects the
        // payment to end with the 支付未完成 toast.
        vip.findViewById(R.id.iv_read).performClick();
        vip.findViewById(R.id.tv_pay).performClick();
        TestSupport.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("暂未开通会员", text(root(), R.id.tv_uservip));
        assertFalse(Constants.USER_ISVIP_NO_AD);
        // Asks for the record list straight through Internet and expects an empty data array, so
        // the unpaid attempt left no record.
        assertTrue(TestSupport.call(l -> new Internet().uservip_record(l)).contains("\"data\":[]"));
    }

    @Test
    @Config(shadows = ShadowPaidPayTask.class)
    public void aPaidPlanIsRecordedShownAsDaysLeftAndListed() {
        // ll_02 picks the plan whose record below reads 季卡会员, 90 days and ¥49.9.
        vip.findViewById(R.id.ll_02).performClick();
        vip.findViewById(R.id.iv_read).performClick();
        vip.findViewById(R.id.tv_pay).performClick();
        // The status text changes only after the payment round trip, so the test waits on the
        // suffix first and then asserts the exact day count.
        TestSupport.waitUntil(() -> text(root(), R.id.tv_uservip).endsWith("天后过期"));
        assertEquals("90天后过期", text(root(), R.id.tv_uservip));
        assertTrue(Constants.USER_ISVIP_NO_AD);

        vip.findViewById(R.id.tv_vip_record).performClick();
        // getNextStartedActivity hands back the intent that tv_vip_record started. Building
        // Activity_Vip_Record from it opens the list.
        Intent next = shadowOf(vip).getNextStartedActivity();
        Activity_Vip_Record records = Robolectric.buildActivity(Activity_Vip_Record.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("季卡会员", text(row, R.id.tv_title));
        assertEquals("(90天)", text(row, R.id.tv_day));
        assertEquals("¥49.9元", text(row, R.id.tv_price));
    }

    @Test
    public void theAgreementLinkOpensThePayAgreement() {
        // The agreement link is a ClickableSpan inside tv_read's text, so the test calls the first
        // span's onClick directly. With no span, indexing [0] throws and the test fails.
        TextView read = vip.findViewById(R.id.tv_read);
        ((Spanned) read.getText()).getSpans(0, read.length(), ClickableSpan.class)[0].onClick(read);

        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(Activity_WebView.class.getName(), next.getComponent().getClassName());
        Activity_WebView page = Robolectric.buildActivity(Activity_WebView.class, next).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/pay_agreement.html", shadowOf(web).getLastLoadedUrl());
    }

    private View root() {
        return vip.getWindow().getDecorView();
    }

    private int color(int id) {
        return ((TextView) vip.findViewById(id)).getCurrentTextColor();
    }
}
