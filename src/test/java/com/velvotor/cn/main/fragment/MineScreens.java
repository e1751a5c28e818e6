package com.velvotor.cn.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.main.MainActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Drives the mine tab and its screens as a user does, from a launch of the app. */
public final class MineScreens {
    private MineScreens() {
    }

    /** A launch after consent (splash, drama SDK started, MainActivity), then a tap on the 我的 tab. */
    public static ActivityController<MainActivity> launchMineTab() {
        ActivityController<MainActivity> home = TestSupport.launchHome();
        ((TabLayout) home.get().findViewById(R.id.tl_tabs)).getTabAt(4).select();
        TestSupport.waitUntil(() -> true);
        return home;
    }

    public static View minePage(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fm_Page_Setting2) return f.getView();
        }
        throw new AssertionError("no mine page");
    }

    /** Waits for a showing dialog of the type (the newest one). */
    static <T extends Dialog> T dialog(Class<T> type) {
        AtomicReference<T> found = new AtomicReference<>();
        TestSupport.waitUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                    found.set(type.cast(shown.get(i)));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** Taps the view of the dialog once its click handlers are attached. */
    static void tap(Dialog dialog, int id) {
        TestSupport.waitUntil(() -> dialog.findViewById(id).hasOnClickListeners());
        dialog.findViewById(id).performClick();
    }

    /** Waits for the activity that {@code from} starts next. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
