/*
 * Checks under Robolectric that the home screen's first tab and a standalone DramaActivity both
 * render the drama feed, and that the theatre tab filters its video grid by the chosen type and
 * plays a tapped video. Each test starts from TestSupport.launchHome, finds fragments through
 * DramaScreens.fragment and polls with TestSupport.waitUntil, because content arrives
 * asynchronously. A tap is always followed by DramaScreens.next, which builds the activity the app
 * started. The theatre test relies on the left and right type rows sharing one selection, so a
 * choice in the right row must clear the left row's check.
 */
package com.velvotor.cn.csj_dj;

import static com.velvotor.cn.csj_dj.DramaScreens.clickItem;
import static com.velvotor.cn.csj_dj.DramaScreens.fragment;
import static com.velvotor.cn.TestSupport.launchHome;
import static com.velvotor.cn.csj_dj.DramaScreens.next;
import static com.velvotor.cn.csj_dj.DramaScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.csj_dj.activity.DramaActivity;
import com.velvotor.cn.csj_dj.activity.SearchDramaDetailActivity;
import com.velvotor.cn.csj_dj.adapter.ChannelTypAdapter;
import com.velvotor.cn.csj_dj.adapter.ChannelVideoAdapter;
import com.velvotor.cn.csj_dj.bean.ChannelVideoBean;
import com.velvotor.cn.csj_dj.fragment.FragmentChannelMan;
import com.velvotor.cn.csj_dj.main.MyChannelTypeFragment;
import com.velvotor.cn.csj_dj.main.MyDramaDrawFragment;
import com.velvotor.cn.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feed tab (短剧) and the theatre tab (剧场). */
@RunWith(RobolectricTestRunner.class)
public class DramaFeedTest {
    /**
     * Both screens wait for this title, so the feed served to the tests must contain it.
     */
    private static final String FIRST_TITLE = "闪婚总裁的小娇妻";

    @Test
    public void feedTabAndDramaScreenShowTheFeed() {
        MainActivity main = launchHome().get();
        MyDramaDrawFragment feed = fragment(main.getSupportFragmentManager(), MyDramaDrawFragment.class);
        TestSupport.waitUntil(() -> texts(feed.getView()).contains(FIRST_TITLE));
        // At least one label must give an episode position out of twenty, for example 第3集 / 共20集.
        assertTrue(texts(feed.getView()).stream().anyMatch(t -> t.matches("第\\d+集 / 共20集")));

        // The activity is built without an intent, so this covers it loading the same feed with no
        // extras.
        DramaActivity screen = Robolectric.buildActivity(DramaActivity.class).setup().get();
        TestSupport.waitUntil(() -> texts(screen.getWindow().getDecorView()).contains(FIRST_TITLE));
    }

    @Test
    public void theatreShowsTheChosenTypesVideosAndPlaysOne() {
        MainActivity main = launchHome().get();
        ((TabLayout) main.findViewById(R.id.tl_tabs)).getTabAt(1).select();
        MyChannelTypeFragment theatre = fragment(main.getSupportFragmentManager(), MyChannelTypeFragment.class);
        // The channel fragment and its view must both exist before the lookups below, because
        // DramaScreens.fragment throws when the fragment is absent and a null view would fail
        // findViewById.
        TestSupport.waitUntil(() -> theatre.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragmentChannelMan && f.getView() != null));
        assertFalse(((TextView) theatre.getView().findViewById(R.id.tv_left)).getText().toString().isEmpty());
        FragmentChannelMan channel = fragment(theatre.getChildFragmentManager(), FragmentChannelMan.class);
        ChannelTypAdapter left = (ChannelTypAdapter) ((RecyclerView) channel.getView().findViewById(R.id.rv_type)).getAdapter();
        RecyclerView rightRow = channel.getView().findViewById(R.id.rv_type2);
        ChannelTypAdapter right = (ChannelTypAdapter) rightRow.getAdapter();
        RecyclerView videoList = channel.getView().findViewById(R.id.recycler_view);
        ChannelVideoAdapter videos = (ChannelVideoAdapter) videoList.getAdapter();
        // On first show the first left type is checked and the grid holds only videos of its
        // category.
        assertTrue(left.getData().get(0).isCheck());
        assertShows(videos, left.getData().get(0).getName());

        // Tapping the first right-row type moves the single selection across rows and reloads the
        // grid for that type.
        clickItem(rightRow, 0);
        assertFalse(left.getData().get(0).isCheck());
        assertTrue(right.getData().get(0).isCheck());
        assertShows(videos, right.getData().get(0).getName());

        // The video is read before the tap so that its id and title can be compared with what the
        // player receives.
        ChannelVideoBean.DataBean.ListBean video = videos.getData().get(0);
        clickItem(videoList, 0);
        SearchDramaDetailActivity player = next(main, SearchDramaDetailActivity.class);
        // The tap leaves the chosen drama in Constants.outerDrama, whose id must equal the video's
        // shortplay id.
        assertEquals(video.getShortplayId(), Constants.outerDrama.id);
        assertTrue(texts(player.getWindow().getDecorView()).contains(video.getTitle()));
    }

    /**
     * Polls until the adapter has at least one item and every item's category_name equals type; an
     * empty list never passes, so a type with no videos makes the wait time out instead of passing
     * trivially.
     */
    private static void assertShows(ChannelVideoAdapter videos, String type) {
        TestSupport.waitUntil(() -> videos.getItemCount() > 0
                && videos.getData().stream().allMatch(v -> type.equals(v.getCategory_name())));
    }
}
