/*
 * Switches MainActivity to its welfare tab, index 3, with and without a phone login. For a user it
 * checks coins and balance, one sign-in a day, and that the mine tab at index 4 shows the same
 * figures. For a guest it checks that the login prompt moves the tab bar to index 4. showTab does
 * the switching for both tests.
 */
package com.velvotor.cn.main.mine;

import static com.velvotor.cn.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.main.MainActivity;
import com.velvotor.cn.main.fragment.Fm_Page_Setting2;
import com.velvotor.cn.main.fragment.FragmentWelfare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 福利 tab shows coins and balance, signs in once a day, and sends a guest to the mine tab to log in. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {

    @Test
    public void aUserSeesCoinsAndBalanceSignsInOnceADayAndTheMineTabAgrees() {
        TestSupport.loginByPhone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View welfare = showTab(main, 3, FragmentWelfare.class);
        assertEquals(View.VISIBLE, welfare.findViewById(R.id.ll_welfare_user).getVisibility());
        // The balance fills in from a server reply, so the test waits for it and asserts gold only
        // once that reply has landed.
        TestSupport.waitUntil(() -> "0.3".equals(text(welfare, R.id.tv_welfare_surplus)));
        assertEquals("0", text(welfare, R.id.tv_welfare_gold));
        TestSupport.waitForReplies(); // the tab asks user_info twice; a late 0-coin reply would overwrite the sign-in's

        welfare.findViewById(R.id.tv_sign_in).performClick();
        // A successful sign-in raises gold from 0 to 100 and toasts 签到成功.
        TestSupport.waitUntil(() -> "100".equals(text(welfare, R.id.tv_welfare_gold)));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // A second sign-in on the same day is refused with a toast and must leave gold at 100.
        welfare.findViewById(R.id.tv_sign_in).performClick();
        TestSupport.waitUntil(() -> "今日已签到,明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100", text(welfare, R.id.tv_welfare_gold));

        View mine = showTab(main, 4, Fm_Page_Setting2.class);
        assertEquals("100", text(mine, R.id.tv_gold));
        assertEquals("0.3", text(mine, R.id.tv_surplus));
    }

    @Test
    public void aGuestIsAskedToLogIn() {
        // Only the server is started and nobody logs in, so the app runs as a guest.
        TestSupport.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View welfare = showTab(main, 3, FragmentWelfare.class);
        assertEquals(View.GONE, welfare.findViewById(R.id.ll_welfare_user).getVisibility());
        View prompt = welfare.findViewById(R.id.ll_welfare_login);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        prompt.performClick();
        // Draining the main looper lets any work posted by the click finish before the selected
        // tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tl_tabs)).getSelectedTabPosition());
    }

    /**
     * Selects the tab and drains the main looper so the fragment transaction runs. It then returns
     * the view of the first fragment of the given class. If none is attached, it throws an
     * AssertionError naming the class.
     */
    private static View showTab(MainActivity main, int tab, Class<? extends Fragment> page) {
        ((TabLayout) main.findViewById(R.id.tl_tabs)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError(page + " not shown");
    }
}
