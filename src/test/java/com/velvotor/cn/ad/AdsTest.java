package com.velvotor.cn.ad;

import static com.velvotor.cn.ad.AdScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.ad.activity.AdSplashActivity;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.csj_dj.main.MyDramaCorrelation;
import com.velvotor.cn.main.Activity_Main;
import com.velvotor.cn.main.Activity_Splash;
import com.velvotor.cn.main.MainActivity;
import com.velvotor.cn.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** Jobs 2 and 3: the splash ad, the background-return splash ad, and no ads for VIP users. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void notVip() {
        Constants.USER_ISVIP_NO_AD = false;
        Constants.USER_ISVIP_TEMPORARY_LAST_TIME = 0;
    }

    @Test
    public void afterConsentTheSplashShowsItsAdThenTheMainScreen() {
        TestSupport.startServer();
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_agree).performClick();

        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        FrameLayout ad = splash.findViewById(R.id.frameLayout);
        assertEquals(1, ad.getChildCount());
        assertNotNull(find(ad, "广告"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void fromTheBackgroundTheSplashAdOpensOnceAfter55SecondsAndClosesItself() {
        AdScreens.consent();
        Constants._isShow = false;
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(splash).getNextStartedActivity(); // the main screen; the timer ticks every second from now on

        // in the foreground the countdown runs down
        Constants.request_splash_time = 30;
        TestSupport.waitUntil(() -> Constants.request_splash_time < 30);

        // to the background before 55 s: nothing opens, the countdown starts again
        Constants.this_time = now();
        AdScreens.foreground(false);
        TestSupport.waitUntil(() -> Constants.request_splash_time == 60);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(Constants._isShow);

        // in the background 55 s after the last mark: the splash ad screen opens, once
        Constants.this_time = now() - 55;
        try { TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null); } catch (AssertionError e) {
            throw new AssertionError("DBG isShow=" + Constants._isShow + " timers=" + Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer")).count());
        }
        Intent adScreen = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdSplashActivity.class.getName(), adScreen.getComponent().getClassName());
        assertTrue(Constants._isShow);
        Constants.this_time = now() - 55;
        TestSupport.waitUntil(() -> Constants.this_time >= now() - 1);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // back in the foreground it shows the ad, closes itself and lets the timer open it again
        AdScreens.foreground(true);
        ActivityController<AdSplashActivity> controller = Robolectric.buildActivity(AdSplashActivity.class, adScreen).setup();
        TestSupport.waitUntil(() -> controller.get().isFinishing());
        assertNotNull(find(controller.get().findViewById(R.id.frameLayout), "广告"));
        controller.pause().stop().destroy();
        assertFalse(Constants._isShow);
    }

    @Test
    public void vipUsersSeeNoSplashOrFeedAdsButMayStillEarnARewardAd() {
        AdScreens.consent();
        // a temporary VIP: no splash ad
        Constants.USER_ISVIP_TEMPORARY_LAST_TIME = now();
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(0, ((FrameLayout) splash.findViewById(R.id.frameLayout)).getChildCount());

        // a VIP: no feed ad on the list tab
        Constants.USER_ISVIP_TEMPORARY_LAST_TIME = 0;
        Constants.USER_ISVIP_NO_AD = true;
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.ll_04).performClick();
        TestSupport.waitUntil(() -> ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem() == 3
                && list(main) != null && list(main).isResumed() && list(main).getUserVisibleHint());
        assertEquals(0, ((FrameLayout) list(main).getView().findViewById(R.id.fl_content)).getChildCount());

        // the reward ad is the user's own choice: it plays and grants
        AtomicReference<String> token = new AtomicReference<>();
        new AdRewardUtils().init(main, (isShow, t) -> token.set(isShow + " " + t));
        TestSupport.waitUntil(() -> token.get() != null);
        assertTrue(token.get(), token.get().matches("true \\S+"));
    }

    private static MyDramaCorrelation list(Activity_Main main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyDramaCorrelation) return (MyDramaCorrelation) f;
        }
        return null;
    }

    private static long now() {
        return Long.parseLong(DateUtils.timeStamp());
    }
}
