/*
 * Launches the app under Robolectric the way the launcher would, against the stub server. It
 * prints the visible texts of the consent dialog, if that appears, and of the first screen the
 * splash starts. Each step waits through TestSupport.waitUntil, which advances the main looper,
 * and print walks the view tree through collect.
 */
package com.velvotor.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvotor.cn.main.Activity_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part for the README's start command (not one of the tests): the stub server, then the app
 * launched from its launcher activity as Android launches it; prints the texts of each screen it reaches.
 * On the consent dialog it taps 同意 as the user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void launch() {
        TestSupport.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.velvotor.cn", Activity_Splash.class.getName());
        Activity screen = Robolectric.buildActivity(Activity_Splash.class, launcher).setup().get();
        // Either a first-run consent dialog or a direct start of the next activity ends this wait,
        // depending on stored consent.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null || shadowOf(screen).peekNextStartedActivity() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            print("consent dialog", consent.getWindow().getDecorView());
            // Tapping agree lets the splash go on to start the next activity, which the following
            // wait expects.
            consent.findViewById(R.id.iv_agree).performClick();
        }
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The next activity is built from the splash's own intent so its extras reach it, and
        // setup takes it to the resumed state.
        Activity home = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // An always-true condition still idles the main looper once for 50 ms, letting posted UI
        // work settle before printing.
        TestSupport.waitUntil(() -> true);
        print(home.getClass().getSimpleName(), home.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(String title, View root) {
        StringBuilder out = new StringBuilder("== " + title + " ==\n");
        collect(root, out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextView subclasses such as buttons are included, and empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
