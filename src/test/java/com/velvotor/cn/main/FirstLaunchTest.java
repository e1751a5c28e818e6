/*
 * Tests the consent dialog Activity_Splash shows on first launch: its two links open bundled
 * agreement pages without closing it, disagreeing finishes the splash without storing consent, and
 * agreeing stores consent and moves on to MainActivity. Consent is read back as the no_first_open
 * flag in the preferences named by Constants.SP_NAME. Each test starts from the @Before method,
 * which launches the splash and waits for the dialog.
 */
package com.velvotor.cn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.main.activity.Activity_WebView;
import com.velvotor.cn.main.mine.TwActivity;
import com.velvotor.cn.utils.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first launch asks for consent before anything else. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    private Activity splash;
    private Dialog dialog;

    @Before
    public void launchWithoutConsent() {
        TestSupport.startServer();
        splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // The dialog appears asynchronously, so the wait requires the latest dialog to be present
        // and showing.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void linksOpenTheBundledAgreements() {
        // tv_sercurity holds the consent text, with a clickable span for each agreement title.
        TextView text = dialog.findViewById(R.id.tv_sercurity);

        clickLink(text, "《用户协议》");
        // getNextStartedActivity removes the intent it returns, so the later check sees the
        // privacy intent and not this one.
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        assertEquals(TwActivity.class.getName(), agreement.getComponent().getClassName());
        assertShowsPage(Robolectric.buildActivity(TwActivity.class, agreement).setup().get(), "用户协议", "user_agreement.html");

        clickLink(text, "《隐私政策》");
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_WebView.class.getName(), privacy.getComponent().getClassName());
        assertShowsPage(Robolectric.buildActivity(Activity_WebView.class, privacy).setup().get(), "隐私政策", "privacy_policy.html");

        assertTrue("the links leave the consent dialog open", dialog.isShowing());
    }

    @Test
    public void disagreeClosesTheAppWithoutStoringConsent() {
        dialog.findViewById(R.id.iv_disagree).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(consentStored());
        // No activity was started after disagreeing.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreeStoresConsentAndGoesOnToTheHomeScreen() {
        dialog.findViewById(R.id.iv_agree).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(consentStored());
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private boolean consentStored() {
        // The false default means a missing key counts as no consent.
        return SpManager.startRead(splash, Constants.SP_NAME).getBoolean("no_first_open", false);
    }

    private static void clickLink(TextView text, String title) {
        // indexOf plus one lands inside the title, so getSpans on that single offset finds the
        // span covering it; a missing title gives −1 and so offset 0, the start of the text, and
        // exactly one span must match.
        int at = text.getText().toString().indexOf(title) + 1;
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(at, at, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(text);
    }

    private static void assertShowsPage(Activity page, String title, String asset) {
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        try {
            // The bundled file's text must contain the page title; a missing asset becomes an
            // AssertionError naming it.
            assertTrue(new String(page.getAssets().open(asset).readAllBytes(), "UTF-8").contains(title));
        } catch (java.io.IOException e) {
            throw new AssertionError("page not bundled: " + asset, e);
        }
    }
}
