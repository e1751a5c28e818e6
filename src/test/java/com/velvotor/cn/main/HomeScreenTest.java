/*
 * Drives a full launch under Robolectric. With the first-open flag set and consent given, the
 * splash screen must start MainActivity, and the intent it starts is then used to build the home
 * screen. The test checks the five tab titles, and the colours and icons for the first and second
 * tab selections. It also checks that a "position" extra delivered through onNewIntent moves the
 * pager and tabs to that page only once, and that back moves the task to the back instead of
 * finishing.
 */
package com.velvotor.cn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.utils.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A launch after consent reaches MainActivity with its five styled tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void launchReachesTheHomeTabsWhichFollowSelection() {
        TestSupport.startServer();
        YcApp app = YcApp.getInstances();
        // The flag is written before the splash is built, so it is already in place when the
        // splash runs its setup.
        SpManager.startWrite(app, Constants.SP_NAME).putBoolean("no_first_open", true).commit();
        app.agreeSercurity();
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // The splash starts MainActivity only after waiting, so the test polls with peek, which
        // leaves the intent queued, and only then takes it with getNextStartedActivity.
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // The splash's own intent is reused so MainActivity gets the same extras a real launch
        // would pass; setup() runs create, start, post-create, resume and visible in that order.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tl_tabs);
        ViewPager pager = main.findViewById(R.id.vp_pager);
        String[] titles = {"短剧", "剧场", "片单", "福利", "我的"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // Tab 0 starts selected: a black bar with #969696 text, tab 0 showing image_iv_11 and tab
        // 1 image_iv_20; the later checks show that each tab swaps between a selected and an
        // unselected icon.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertStyle(tabs, Color.BLACK, Color.parseColor("#969696"));
        assertIcon(tabs, 0, R.mipmap.image_iv_11);
        assertIcon(tabs, 1, R.mipmap.image_iv_20);

        // Selecting a tab posts work to the main looper; idling it runs the listener that moves
        // the pager and restyles the bar, so the asserts below see the result.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // With tab 1 selected the scheme flips to a white bar with #292929 text, tab 0 goes back
        // to image_iv_10 and tab 1 shows image_iv_21.
        assertStyle(tabs, Color.WHITE, Color.parseColor("#292929"));
        assertIcon(tabs, 0, R.mipmap.image_iv_10);
        assertIcon(tabs, 1, R.mipmap.image_iv_21);

        // A new intent reaches a paused activity, as on a device; with position 3 the pager, the
        // selected tab and tab 3's icon (image_iv_51) all move, while tab 1 reverts to
        // image_iv_20.
        controller.pause();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("position", 3));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, tabs.getSelectedTabPosition());
        assertIcon(tabs, 3, R.mipmap.image_iv_51);
        assertIcon(tabs, 1, R.mipmap.image_iv_20);
        // the extra is used once: a tab chosen after it stays when the screen comes back
        tabs.getTabAt(1).select();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // Back must keep MainActivity alive: Robolectric records the move of the task to the back,
        // and the activity is not finishing.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    /**
     * The bar colour comes from the TabLayout background, which must be a ColorDrawable or the
     * cast throws; the text colour is the default state of the tab text ColorStateList.
     */
    private static void assertStyle(TabLayout tabs, int bar, int text) {
        assertEquals(bar, ((ColorDrawable) tabs.getBackground()).getColor());
        assertEquals(text, tabs.getTabTextColors().getDefaultColor());
    }

    /**
     * Compares the resource id that Robolectric's drawable shadow records for the icon, so the
     * check names the mipmap instead of comparing bitmaps.
     */
    private static void assertIcon(TabLayout tabs, int tab, int icon) {
        assertEquals(icon, shadowOf(tabs.getTabAt(tab).getIcon()).getCreatedFromResId());
    }
}
