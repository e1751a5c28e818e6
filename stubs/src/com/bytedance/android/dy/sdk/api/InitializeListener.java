// Stand-in for the series SDK (not served here): the result of DouYinSDK.init.
package com.bytedance.android.dy.sdk.api;

public interface InitializeListener {
    void onInitializeSuccess();

    void onInitializeFail(int code);
}
