/*
 * Shared helpers that drive the drama screens the way a user would under Robolectric: opening
 * search from the theatre tab, typing and submitting a term, tapping list rows, following started
 * activities and collecting on-screen text. Tests chain them as openSearch, then results, then
 * clickItem, then next. Asynchronous outcomes are awaited with TestSupport.waitUntil, and next
 * builds a started activity only once the previous screen has recorded its start intent.
 */
package com.velvotor.cn.csj_dj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.csj_dj.activity.DramaSearchActivity;
import com.velvotor.cn.csj_dj.adapter.SearchDramaAdapter;
import com.velvotor.cn.csj_dj.main.MyChannelTypeFragment;
import com.velvotor.cn.main.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Drives the drama screens as a user does, from a launch of the app. */
final class DramaScreens {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private DramaScreens() {
    }

    /** The search screen, opened with the theatre tab's search icon. */
    static DramaSearchActivity openSearch(MainActivity main) {
        // The theatre fragment must already be attached to the home activity, since fragment
        // throws otherwise.
        fragment(main.getSupportFragmentManager(), MyChannelTypeFragment.class).getView().findViewById(R.id.iv_search).performClick();
        return next(main, DramaSearchActivity.class);
    }

    /**
     * Fills et_search and taps the search button without waiting for any result.
     */
    static void search(DramaSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        search.findViewById(com.qingjianduanju.cn.R.id.tv_search).performClick();
    }

    /** Searches and waits for the given number of results. */
    static SearchDramaAdapter results(DramaSearchActivity search, String text, int count) {
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // The adapter is captured first because the screen installs a new adapter for each result
        // set; requiring a different adapter stops an earlier list that happens to have the same
        // count, say three results twice, from ending the wait at once.
        RecyclerView.Adapter<?> before = results.getAdapter();
        search(search, text);
        TestSupport.waitUntil(() -> results.getAdapter() != before && results.getAdapter().getItemCount() == count);
        return (SearchDramaAdapter) results.getAdapter();
    }

    /** Waits for the activity that {@code from} starts next and builds it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent queued, while getNextStartedActivity below removes it so that a
        // later call sees the following start.
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails straight away when the app started a different screen than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands its extras to the new activity, which is taken
        // through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the first fragment of the type among those the manager holds directly, without
     * searching child managers, and throws AssertionError instead of returning null.
     */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void clickItem(RecyclerView list, int position) {
        // A RecyclerView only binds rows near the visible area, so the row is scrolled to and
        // awaited before its holder is used.
        list.scrollToPosition(position);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Collects text depth-first in pre-order; visibility is not checked, so text in hidden views
     * is included too.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Matches the whole text exactly and returns the first match in pre-order, or null when none
     * exists, so calling performClick on a missing match throws NullPointerException.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
