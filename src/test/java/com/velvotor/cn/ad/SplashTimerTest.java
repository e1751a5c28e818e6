package com.velvotor.cn.ad;

import static com.velvotor.cn.ad.AdScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.ad.activity.AdSplashActivity;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.main.Activity_Splash;
import com.velvotor.cn.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The splash timer's rule for a return from the background. Its own sandbox (the config differs),
 * so the countdown and the timer's static state are this class's alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velvotor.cn.ad")
public class SplashTimerTest {

    @After
    public void foreground() {
        AdScreens.foreground(true);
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
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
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

        // a countdown run down to 3 in the foreground: the next background tick opens it again
        Constants.request_splash_time = 3;
        Constants.this_time = now();
        AdScreens.foreground(false);
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(AdSplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterLaunchReplacesTheTimerSoTheCountdownDropsOnceASecond() throws InterruptedException {
        AdScreens.consent();
        AdScreens.foreground(true);
        for (int launch = 0; launch < 2; launch++) {
            Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
            TestSupport.waitUntil(() -> shadowOf(splash).getNextStartedActivity() != null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Constants.request_splash_time = 30;
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        // one timer ticks at most three times in 2.5 s
        assertTrue(String.valueOf(Constants.request_splash_time), Constants.request_splash_time >= 27);
    }

    private static long now() {
        return Long.parseLong(DateUtils.timeStamp());
    }
}
