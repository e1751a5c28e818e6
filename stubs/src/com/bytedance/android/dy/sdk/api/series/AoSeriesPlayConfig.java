// Stand-in for the series SDK (not served here): the host's answers for locked episodes (lock index, unlock ad, pay view).
package com.bytedance.android.dy.sdk.api.series;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import org.json.JSONObject;

public interface AoSeriesPlayConfig {
    void showAd(Activity activity, AoSeriesAdListener listener);

    /** first: index (0-based) of the first locked episode; second: episodes one unlock opens. */
    Pair<Integer, Integer> getLockIndexAndUnLockNum(Long seriesId);

    View getPayDialogView(JSONObject priceDetail, AoSeriesPayResultCallback callback);

    String getHostUid();

    boolean isAutoShowSeriesPayDialog();
}
