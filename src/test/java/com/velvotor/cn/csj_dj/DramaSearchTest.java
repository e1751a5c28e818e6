/*
 * Tests the search screen opened from the theatre tab: paged results, the search-term history with
 * its limit and toasts, and the hot list loaded from the server. The @Before method opens a new
 * search screen for each test. The local search method only types and submits, so each check polls
 * with TestSupport.waitUntil or idles the main looper before asserting. ShadowToast is reset
 * before checks that look for a toast's arrival or absence, so an earlier toast cannot satisfy
 * them.
 */
package com.velvotor.cn.csj_dj;

import static com.velvotor.cn.csj_dj.DramaScreens.clickItem;
import static com.velvotor.cn.TestSupport.launchHome;
import static com.velvotor.cn.csj_dj.DramaScreens.next;
import static com.velvotor.cn.csj_dj.DramaScreens.openSearch;
import static com.velvotor.cn.csj_dj.DramaScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.csj_dj.activity.DramaSearchActivity;
import com.velvotor.cn.csj_dj.activity.SearchDramaDetailActivity;
import com.velvotor.cn.csj_dj.adapter.DramaHotAdapter;
import com.velvotor.cn.csj_dj.adapter.SearchDramaAdapter;
import com.velvotor.cn.csj_dj.adapter.SearchHistoryAdapter;
import com.velvotor.cn.csj_dj.bean.HotListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Search, its history and the hot list, opened from the theatre tab's search icon. */
@RunWith(RobolectricTestRunner.class)
public class DramaSearchTest {
    private DramaSearchActivity search;

    @Before
    public void openSearchFromTheTheatreTab() {
        search = openSearch(launchHome().get());
    }

    private void search(String text) {
        DramaScreens.search(search, text);
    }

    @Test
    public void searchPagesThroughAllMatchingTitlesTwentyAtATime() {
        search("总裁");
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // Results arrive twenty per page, so the first page holds exactly 20 rows.
        TestSupport.waitUntil(() -> results.getAdapter() instanceof SearchDramaAdapter && results.getAdapter().getItemCount() == 20);
        // The hot-list section stays hidden while results are shown.
        assertEquals(View.GONE, search.findViewById(R.id.ll_hot).getVisibility());
        // Scrolling to the last row requests the next page: 20 becomes 40, then 40 becomes 45, and
        // that five-item page is short, which marks the end.
        for (int expected : new int[]{40, 45}) {
            results.scrollToPosition(results.getAdapter().getItemCount() - 1);
            TestSupport.waitUntil(() -> results.getAdapter().getItemCount() == expected);
        }
        results.scrollToPosition(0);
        // Row 44 is scrolled out of view first so that returning to it binds it again and repeats
        // the end-of-list check.
        TestSupport.waitUntil(() -> results.findViewHolderForAdapterPosition(44) == null);
        ShadowToast.reset();
        results.scrollToPosition(44);
        TestSupport.waitUntil(() -> results.findViewHolderForAdapterPosition(44) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // A toast after returning to row 44 is taken as the sign of another page request, so none
        // may appear.
        assertNull("no request after the short last page", ShadowToast.getTextOfLatestToast());
        // Collecting the ids in a set shows the 45 rows hold no duplicates across pages, while the
        // loop checks every title contains the term.
        Set<Long> ids = new HashSet<>();
        for (DJXDrama drama : ((SearchDramaAdapter) results.getAdapter()).getData()) {
            assertTrue(drama.title, drama.title.contains("总裁"));
            ids.add(drama.id);
        }
        assertEquals(45, ids.size());
    }

    @Test
    public void termsAreKeptAsHistoryWithTheirToasts() {
        // The history is emptied first so that the stored terms depend only on this test.
        search.findViewById(R.id.iv_del).performClick();
        search("");
        assertEquals("请先输入搜索名称", ShadowToast.getTextOfLatestToast());
        // Eleven distinct terms, with 逆袭 repeated at the end to test how a duplicate is stored.
        for (String term : new String[]{"外星", "战神", "逆袭", "外卖", "古城", "长安", "神医", "龙王", "女帝", "宫墙", "旧宅", "逆袭"}) {
            search(term);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last search, 逆袭, yields two results.
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        ShadowToast.reset();
        // 外星 yields no results, and its toast arrives asynchronously.
        search("外星");
        TestSupport.waitUntil(() -> "搜索无结果".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the input brings the history section back into view.
        search.findViewById(R.id.iv_clear_search).performClick();
        View history = search.findViewById(R.id.ll_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        RecyclerView chips = search.findViewById(R.id.rv_view);
        // The ten newest distinct terms, newest first: the repeated 逆袭 moves forward instead of
        // appearing twice, 外星 moves to the top when searched again, and 战神, the oldest of the
        // eleven, drops out once there are more than ten.
        assertEquals(Arrays.asList("外星", "逆袭", "旧宅", "宫墙", "女帝", "龙王", "神医", "长安", "古城", "外卖"),
                ((SearchHistoryAdapter) chips.getAdapter()).getData());

        // Chip 2 is 旧宅; tapping it fills the box and runs the search.
        clickItem(chips, 2);
        assertEquals("旧宅", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        RecyclerView results = search.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> results.getAdapter().getItemCount() == 1
                && ((SearchDramaAdapter) results.getAdapter()).getData().get(0).title.equals("旧宅疑云"));

        search.findViewById(R.id.iv_del).performClick();
        // Deleting the history also hides its section.
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void hotListComesFromTheServerAndATapPlaysIt() {
        RecyclerView hot = search.findViewById(R.id.recycler_view_hot);
        // More than one item is required so that position 1 exists.
        TestSupport.waitUntil(() -> hot.getAdapter().getItemCount() > 1);
        HotListBean.DataBean second = ((DramaHotAdapter) hot.getAdapter()).getData().get(1);
        clickItem(hot, 1);
        // Row 1 shows its one-based rank 2 together with its title.
        assertTrue(texts(hot.findViewHolderForAdapterPosition(1).itemView).containsAll(Arrays.asList("2", second.getTitle())));

        SearchDramaDetailActivity player = next(search, SearchDramaDetailActivity.class);
        // The tap leaves the hot item in Constants.outerDrama, with an id equal to its shortplay
        // id.
        assertEquals(second.getShortplayId(), Constants.outerDrama.id);
        assertTrue(texts(player.getWindow().getDecorView()).contains(second.getTitle()));
    }
}
