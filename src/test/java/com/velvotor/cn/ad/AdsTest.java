/*
 * Tests ad display against the stub server: the splash ad after consent, its absence for VIP
 * users, and the feed ad on the old mine page before and after consent is withdrawn. VIP status is
 * set directly through Constants statics, which notVip resets after each test. list and
 * oldMinePageFeed locate the feed containers that the assertions inspect.
 */
package com.velvotor.cn.ad;

import static com.velvotor.cn.ad.AdScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.csj_dj.main.MyDramaCorrelation;
import com.velvotor.cn.main.Activity_Main;
import com.velvotor.cn.main.Activity_Splash;
import com.velvotor.cn.main.MainActivity;
import com.velvotor.cn.main.fragment.Fm_Page_Setting;
import com.velvotor.cn.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The splash ad after consent, and no ads for VIP users. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void notVip() {
        // These statics outlive a single test, so the reset returns them to a non-VIP user.
        Constants.USER_ISVIP_NO_AD = false;
        Constants.USER_ISVIP_TEMPORARY_LAST_TIME = 0;
    }

    @Test
    public void afterConsentTheSplashShowsItsAdThenTheMainScreen() {
        TestSupport.startServer();
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // A fresh launch shows the consent dialog, and tapping agree is what starts the ads and
        // the move to the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_agree).performClick();

        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        FrameLayout ad = splash.findViewById(R.id.frameLayout);
        // Exactly one child, the splash ad, whose view tree contains the 广告 label.
        assertEquals(1, ad.getChildCount());
        assertNotNull(find(ad, "广告"));
        assertTrue(splash.isFinishing());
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
        // ll_04 is the fourth tab, so the pager must reach index 3. The list fragment must also be
        // resumed before its feed container is checked.
        main.findViewById(R.id.ll_04).performClick();
        TestSupport.waitUntil(() -> ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem() == 3
                && list(main) != null && list(main).isResumed());
        assertEquals(0, ((FrameLayout) list(main).getView().findViewById(R.id.fl_content)).getChildCount());

        // the reward ad is the user's own choice: it plays and grants
        AtomicReference<String> token = new AtomicReference<>();
        new AdRewardUtils().init(main, (isShow, t) -> token.set(isShow + " " + t));
        TestSupport.waitUntil(() -> token.get() != null);
        // The callback records isShow and the token, so "true abc" passes while "false abc" or
        // "true " fails.
        assertTrue(token.get(), token.get().matches("true \\S+"));
    }

    @Test
    public void theOldMinePageShowsAFeedAdUntilConsentIsRevoked() {
        AdScreens.consent();
        FrameLayout feed = oldMinePageFeed();
        TestSupport.waitUntil(() -> find(feed, "广告") != null);

        feed.getRootView().findViewById(R.id.ll_06).performClick();
        // Confirming the revocation dialog must clear AD_Switch_Requested at once, with no
        // waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(Constants.AD_Switch_Requested);
        FrameLayout after = oldMinePageFeed();
        // One looper pass lets the new page try to load its feed, which must stay empty.
        TestSupport.waitUntil(() -> true);
        assertEquals(0, after.getChildCount());
    }

    private static FrameLayout oldMinePageFeed() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fm_Page_Setting mine = new Fm_Page_Setting();
        // commitNow attaches the fragment synchronously, so its view exists when the container is
        // looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine.getView().findViewById(R.id.fl_content);
    }

    private static MyDramaCorrelation list(Activity_Main main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first MyDramaCorrelation attached, or null while the pager has not
            // created it yet.
            if (f instanceof MyDramaCorrelation) return (MyDramaCorrelation) f;
        }
        return null;
    }

    private static long now() {
        return Long.parseLong(DateUtils.timeStamp());
    }
}
