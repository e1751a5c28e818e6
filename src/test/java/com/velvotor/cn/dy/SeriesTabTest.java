/*
 * Covers Activity_Main, the six-tab home screen, and its series tab. The first test reaches
 * Activity_Main from the splash screen while switching Constants.MAIN_TYPE, checks the tab labels
 * and icons, compares the series list with the bundled djx_catalogue.tsv resource, and checks that
 * a position extra in a new intent picks a tab only once. The other two tests open a series
 * through openSeries and check locked episodes: the pay view with its price options and an unpaid
 * billing answer, and the reward of the unlock ad. Views are located by their text with
 * AdScreens.find.
 */
package com.velvotor.cn.dy;

import static com.velvotor.cn.ad.AdScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.ad.AdScreens;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.csj_dj.main.MyDramaCorrelation;
import com.velvotor.cn.dy.fragments.SeriesHomeFragment;
import com.velvotor.cn.main.Activity_Main;
import com.velvotor.cn.main.Activity_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** The second home screen, its series tab and the series hooks of YcApp.douyinInit. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTabTest {

    @Test
    public void activityMainHasSixTabsEachLoadingWhenShownAndTheSeriesTabListsTheCatalogue() throws Exception {
        // Consent is recorded first so the splash does not stop at the consent dialog.
        AdScreens.consent();
        Constants.MAIN_TYPE = 1;
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The splash runs with MAIN_TYPE 1, and the value is set to 2 before Activity_Main is
        // built from the captured intent, which must name Activity_Main.
        Constants.MAIN_TYPE = 2;
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_Main.class.getName(), intent.getComponent().getClassName());
        ActivityController<Activity_Main> controller = Robolectric.buildActivity(Activity_Main.class, intent).setup();
        Activity_Main main = controller.get();
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        // The labels in tab order, paired by index with the text view ids below.
        String[] titles = {"短剧", "剧场", "推荐", "片单", "福利", "我的"};
        int[] tabs = {R.id.tv_01, R.id.tv_02, R.id.tv_03, R.id.tv_04, R.id.tv_05, R.id.tv_06};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) main.findViewById(tabs[i])).getText().toString());
        }

        // ll_03 is the third tab, pager index 2.
        main.findViewById(R.id.ll_03).performClick();
        // The pager creates a page's fragment only when it is shown, so the wait covers both the
        // fragment and its view.
        TestSupport.waitUntil(() -> pager.getCurrentItem() == 2 && fragment(main, SeriesHomeFragment.class) != null
                && fragment(main, SeriesHomeFragment.class).getView() != null);
        // The tapped tab shows its selected icon and the first tab its unselected one, compared by
        // the resource id each drawable was created from.
        assertIcon(main, R.id.iv_03, R.mipmap.image_iv_31);
        assertIcon(main, R.id.iv_01, R.mipmap.image_iv_10);
        View home = fragment(main, SeriesHomeFragment.class).getView();
        try (BufferedReader catalogue = new BufferedReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("djx_catalogue.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = catalogue.readLine()) != null; ) {
                // Lines starting with # and blank lines are skipped; field 1 is a title and field
                // 2 its episode count, and each must appear as a row like title（共20集）.
                if (line.startsWith("#") || line.isEmpty()) continue;
                String[] f = line.split("\t");
                assertNotNull(f[1], find(home, f[1] + "（共" + f[2] + "集）"));
            }
        }

        // the list tab gets setUserVisibleHint when shown: its feed ad and lists load
        main.findViewById(R.id.ll_04).performClick();
        // The wait ends only once the list tab's fl_content holds a view with the text 广告.
        TestSupport.waitUntil(() -> fragment(main, MyDramaCorrelation.class) != null
                && fragment(main, MyDramaCorrelation.class).getView() != null
                && find(fragment(main, MyDramaCorrelation.class).getView().findViewById(R.id.fl_content), "广告") != null);
        assertEquals(3, pager.getCurrentItem());

        controller.pause();
        // A new intent with position 5 selects the sixth tab when the screen resumes.
        controller.newIntent(new Intent(main, Activity_Main.class).putExtra("position", 5));
        controller.resume();
        TestSupport.waitUntil(() -> pager.getCurrentItem() == 5);
        assertIcon(main, R.id.iv_06, R.mipmap.image_iv_61);
        assertIcon(main, R.id.iv_04, R.mipmap.image_iv_40);
        // the extra is used once: a tab chosen after it stays when the screen comes back
        main.findViewById(R.id.ll_03).performClick();
        TestSupport.waitUntil(() -> pager.getCurrentItem() == 2);
        controller.pause().resume();
        // Idling runs any queued tab switch before the check, so a reused extra would show up
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aLockedEpisodeShowsThePayViewBuiltFromThePriceJsonAndBillingAnswersUnpaid() {
        // Episode 4 carries no lock label while 5 does, so episode 5 is the first locked one.
        View series = openSeries("闪婚总裁的小娇妻（共20集）");
        assertNull(find(series, "第4集（未解锁）"));
        find(series, "第5集（未解锁）").performClick();
        assertNotNull(find(series, "第5集未解锁"));

        // Each price option is built from the price JSON served to the test.
        find(series, "付费解锁").performClick();
        assertNotNull(find(series, "单集解锁 ¥1.00"));
        assertNotNull(find(series, "解锁10集 ¥9.00 9折"));
        // Twenty episodes with the first four open leave 20 − 4 = 16 locked, which is the count
        // this option unlocks.
        TextView all = find(series, "解锁16集 ¥12.80 8折");
        all.performClick();
        // An unpaid billing answer leaves episode 5 locked.
        assertNotNull(find(series, "支付未完成"));
        assertNotNull(find(series, "第5集（未解锁）"));
    }

    @Test
    public void theRewardOfTheUnlockAdOpensTheNextEpisodes() {
        View series = openSeries("闪婚总裁请自重（共27集）");
        find(series, "第6集（未解锁）").performClick();
        find(series, "看广告解锁").performClick();

        // The reward plays episode 6, the first locked one here; episodes 5 to 8 then show without
        // a lock label and 9 stays locked, so 6, 7 and 8 were opened.
        assertNotNull(find(series, "正在播放：第6集"));
        for (int episode = 5; episode <= 8; episode++) assertNotNull(find(series, "第" + episode + "集"));
        assertNotNull(find(series, "第9集（未解锁）"));
        TestSupport.waitUntil(() -> find(series, "广告") != null); // the draw ad under the episode
    }

    /** The series tab of Activity_Main, opened on the given series. */
    private static View openSeries(String row) {
        // Consent is recorded so Activity_Main can be built directly without the consent dialog.
        AdScreens.consent();
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.ll_03).performClick();
        TestSupport.waitUntil(() -> fragment(main, SeriesHomeFragment.class) != null
                && fragment(main, SeriesHomeFragment.class).getView() != null);
        View home = fragment(main, SeriesHomeFragment.class).getView();
        // find returns null when no row has this text, so a missing series fails here with
        // NullPointerException.
        find(home, row).performClick();
        return home;
    }

    /**
     * Unlike DramaScreens.fragment this returns null, so it can serve in wait conditions before
     * the fragment exists.
     */
    private static <T extends Fragment> T fragment(Activity_Main main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static void assertIcon(Activity_Main main, int view, int icon) {
        assertEquals(icon, shadowOf(((ImageView) main.findViewById(view)).getDrawable()).getCreatedFromResId());
    }
}
