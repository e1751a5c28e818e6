// Stand-in for the drama SDK's entry point (com.bytedance.sdk.djx, not served here): start, the content service
// (real work on the catalogue file djx_catalogue.tsv, user state kept in memory) and the player and feed
// widgets (a plain renderer, DJXPlayerView).
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.djx.model.DJXDrama;

public final class DJXSdk {

    public interface StartListener {
        void onStartComplete(boolean success, String message);
    }

    private static final DJXContent CONTENT = new DJXContent();
    private static volatile boolean startSuccess;

    private DJXSdk() {
    }

    /** Loads the catalogue on a worker thread; the listener is called on that thread. */
    public static void start(StartListener listener) {
        new Thread(() -> {
            String message;
            try {
                CONTENT.load();
                startSuccess = true;
                message = "ok";
            } catch (Exception e) {
                message = String.valueOf(e.getMessage());
            }
            listener.onStartComplete(startSuccess, message);
        }, "djx-start").start();
    }

    public static boolean isStartSuccess() {
        return startSuccess;
    }

    public static IDJXService service() {
        return CONTENT;
    }

    /** The player of one drama, from its episode reached; options are the player's intent extras. */
    public static View createDramaView(Context context, DJXDrama drama, Bundle options) {
        return new DJXPlayerView(context, CONTENT, drama, options);
    }

    /** The feed: the catalogue's dramas one after another. */
    public static View createFeedView(Context context) {
        return new DJXPlayerView(context, CONTENT, null, null);
    }
}
