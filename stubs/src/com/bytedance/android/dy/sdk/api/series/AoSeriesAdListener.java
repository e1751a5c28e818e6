// Stand-in for the series SDK (not served here): the host reports its unlock ad; a valid reward unlocks episodes.
package com.bytedance.android.dy.sdk.api.series;

import android.os.Bundle;

public interface AoSeriesAdListener {
    void onAdShow();

    void onRewardArrived(boolean rewardVerify, int errorCode, int rewardAmount, int rewardType, Bundle extra);
}
