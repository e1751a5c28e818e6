// Stand-in for the series SDK (not served here): the host's pay view asks the SDK to bill an unlock.
package com.bytedance.android.dy.sdk.api.series;

public interface AoSeriesPayResultCallback {
    void onPay(int unlockCount, long price);
}
