// Stand-in for the series SDK (not served here): the host's ad shown when the last episode has been played.
package com.bytedance.android.dy.sdk.api.series;

import android.app.Activity;
import android.widget.FrameLayout;

public interface HostSeriesInsertAdProvider {
    void showInsertAd(Activity activity, FrameLayout container);
}
