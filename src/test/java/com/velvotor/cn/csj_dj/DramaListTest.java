/*
 * Tests how the player records history and favourites and how the list tab shows them. Each test
 * reaches the player from search results or history rows through the DramaScreens helpers, acts on
 * it with its on-screen 下一集 and 追剧 buttons, finishes it, and reads the stored state back through a
 * fresh search or the list tab's adapters. The last test relies on the list tab keeping its
 * adapter's list object when nothing changed and replacing it after a change, which it checks by
 * identity across a pause and resume of the home screen.
 */
package com.velvotor.cn.csj_dj;

import static com.velvotor.cn.csj_dj.DramaScreens.clickItem;
import static com.velvotor.cn.csj_dj.DramaScreens.fragment;
import static com.velvotor.cn.TestSupport.launchHome;
import static com.velvotor.cn.csj_dj.DramaScreens.next;
import static com.velvotor.cn.csj_dj.DramaScreens.openSearch;
import static com.velvotor.cn.csj_dj.DramaScreens.results;
import static com.velvotor.cn.csj_dj.DramaScreens.texts;
import static com.velvotor.cn.csj_dj.DramaScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.google.android.material.tabs.TabLayout;
import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.csj_dj.activity.Activity_CorrlationDetail;
import com.velvotor.cn.csj_dj.activity.DramaSearchActivity;
import com.velvotor.cn.csj_dj.activity.SearchDramaDetailActivity;
import com.velvotor.cn.csj_dj.adapter.DramaCollectAdapter2;
import com.velvotor.cn.csj_dj.adapter.DramaHistoryAdapter2;
import com.velvotor.cn.csj_dj.main.MyDramaCorrelation;
import com.velvotor.cn.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The player keeps history and favourites, the list tab (片单) shows them. */
@RunWith(RobolectricTestRunner.class)
public class DramaListTest {

    @Test
    public void playerRecordsTheEpisodeReached() {
        DramaSearchActivity search = openSearch(launchHome().get());
        // The second of exactly three results; its index is the episode stored before this test
        // plays it.
        DJXDrama drama = results(search, "契约总裁", 3).getData().get(1);
        clickItem(search.findViewById(R.id.recycler_view), 1);
        SearchDramaDetailActivity player = next(search, SearchDramaDetailActivity.class);
        View screen = player.getWindow().getDecorView();
        assertTrue(texts(screen).contains(drama.title));
        // One tap on the next-episode button advances the stored episode by one.
        withText(screen, "下一集").performClick();
        player.finish();

        // An unwatched drama has index 0 but play begins at episode 1, hence Math.max: 0 becomes 1
        // and the tap gives 2, while a drama stored at 4 gives 5. Searching again builds a new
        // adapter, so the stored value is read back rather than the one captured above.
        assertEquals(Math.max(drama.index, 1) + 1, results(search, "契约总裁", 3).getData().get(1).index);
    }

    @Test
    public void listTabShowsHistoryAndFavouritesAndMoreOpensTheWholeList() {
        MainActivity main = launchHome().get();
        DramaSearchActivity search = openSearch(main);
        List<DJXDrama> found = new ArrayList<>(results(search, "豪门总裁", 3).getData());
        // Plays the three results in order and favourites only the second, so the history order
        // and the favourites list are known.
        for (int i = 0; i < 3; i++) {
            clickItem(search.findViewById(R.id.recycler_view), i);
            SearchDramaDetailActivity player = next(search, SearchDramaDetailActivity.class);
            if (i == 1) withText(player.getWindow().getDecorView(), "追剧").performClick();
            player.finish();
        }

        ((TabLayout) main.findViewById(R.id.tl_tabs)).getTabAt(2).select();
        View page = fragment(main.getSupportFragmentManager(), MyDramaCorrelation.class).getView();
        RecyclerView historyRow = page.findViewById(R.id.recycler_view);
        DramaHistoryAdapter2 history = (DramaHistoryAdapter2) historyRow.getAdapter();
        // Waits for more than three entries, so the history served beforehand must hold at least
        // one more, and for the last-played drama to be at the top.
        TestSupport.waitUntil(() -> history.getItemCount() > 3 && history.getData().get(0).id == found.get(2).id);
        // Newest first: history positions 0, 1 and 2 hold found 2, 1 and 0.
        for (int i = 0; i < 3; i++) assertEquals(found.get(2 - i).id, history.getData().get(i).id);
        TestSupport.waitUntil(() -> historyRow.findViewHolderForAdapterPosition(0) != null);
        // The newest entry was opened without advancing, so its row reads episode 1.
        assertTrue(texts(historyRow.findViewHolderForAdapterPosition(0).itemView).contains("观看至1集"));
        DramaCollectAdapter2 favourites = (DramaCollectAdapter2) ((RecyclerView) page.findViewById(R.id.recycler_view2)).getAdapter();
        // Only the second drama was favourited, so it heads the favourites row.
        assertEquals(found.get(1).id, favourites.getData().get(0).id);

        TextView more = page.findViewById(R.id.tv_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The more link opens the whole history, which must hold as many entries as the row's
        // adapter.
        Activity_CorrlationDetail detail = next(main, Activity_CorrlationDetail.class);
        assertEquals("观看历史", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView all = detail.findViewById(R.id.recycler_view);
        assertEquals(history.getItemCount(), all.getAdapter().getItemCount());
        // By the order checked above, position 1 of the full list is found.get(1), the middle
        // drama played.
        clickItem(all, 1);
        SearchDramaDetailActivity player = next(detail, SearchDramaDetailActivity.class);
        assertEquals(found.get(1).id, Constants.outerDrama.id);
        assertTrue(texts(player.getWindow().getDecorView()).contains(found.get(1).title));
    }

    @Test
    public void listTabRebuildsARowOnlyWhenItChanged() {
        // The controller is kept so the test can pause and resume the home screen.
        ActivityController<MainActivity> home = launchHome();
        MainActivity main = home.get();
        ((TabLayout) main.findViewById(R.id.tl_tabs)).getTabAt(2).select();
        RecyclerView historyRow = fragment(main.getSupportFragmentManager(), MyDramaCorrelation.class).getView().findViewById(R.id.recycler_view);
        DramaHistoryAdapter2 history = (DramaHistoryAdapter2) historyRow.getAdapter();
        TestSupport.waitUntil(() -> history.getItemCount() > 0);
        List<DJXDrama> shown = history.getData();

        // A pause and resume with no playback in between must leave the very same list object,
        // which assertSame checks below.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("an unchanged list keeps the row", shown, history.getData());

        DJXDrama top = shown.get(0);
        // Plays the top entry and advances one episode so that its stored record changes.
        clickItem(historyRow, 0);
        SearchDramaDetailActivity player = next(main, SearchDramaDetailActivity.class);
        withText(player.getWindow().getDecorView(), "下一集").performClick();
        player.finish();
        home.pause().resume();
        // The changed record must replace the list object, and waiting on identity keeps the old
        // list from being read.
        TestSupport.waitUntil(() -> history.getData() != shown);
        assertEquals(top.id, history.getData().get(0).id);
        // One tap adds one, so a top entry stored at episode 3 must now be at 4 and its row must
        // read 观看至4集.
        assertEquals(top.index + 1, history.getData().get(0).index);
        // Scrolling back to the top makes sure row 0 is bound before its text is read.
        historyRow.scrollToPosition(0);
        TestSupport.waitUntil(() -> historyRow.findViewHolderForAdapterPosition(0) != null
                && texts(historyRow.findViewHolderForAdapterPosition(0).itemView).contains("观看至" + (top.index + 1) + "集"));
    }
}
