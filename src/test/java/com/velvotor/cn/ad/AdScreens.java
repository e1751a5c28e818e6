/*
 * Test helpers for the ad tests. consent stores the first-open flag, calls the app's consent hook
 * and waits for the ad switch request. foreground fakes the process importance that
 * ActivityManager reports. find searches a view tree for a text.
 */
package com.velvotor.cn.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.utils.SpManager;

import java.util.Collections;

/** Consent as the splash's 同意 gives it, the app's process in the fore- or background, views by their text. */
public final class AdScreens {
    private AdScreens() {
    }

    public static void consent() {
        TestSupport.startServer();
        SpManager.startWrite(YcApp.getInstances(), Constants.SP_NAME).putBoolean("no_first_open", true).commit();
        YcApp.getInstances().agreeSercurity();
        // Waits until Constants.AD_Switch_Requested turns true, so the ad state has settled before
        // the test goes on.
        TestSupport.waitUntil(() -> Constants.AD_Switch_Requested);
    }

    static void foreground(boolean foreground) {
        Context app = YcApp.getInstances();
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The shadow then reports a single running process, this one, with the chosen importance:
        // FOREGROUND or CACHED.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /** The first view under root showing exactly this text, or null. */
    public static TextView find(View root, String text) {
        // Searches depth first, checking the root before its children, and matches only the whole
        // text exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
