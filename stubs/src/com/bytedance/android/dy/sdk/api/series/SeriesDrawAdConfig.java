// Stand-in for the series SDK (not served here): the host's ad shown under the episode being played.
package com.bytedance.android.dy.sdk.api.series;

import android.app.Activity;
import android.widget.FrameLayout;

public interface SeriesDrawAdConfig {
    void loadDrawAd(Activity activity, FrameLayout container);
}
