// Stand-in for the series SDK (not served here): the app's identity given to DouYinSDK.init; the stand-in
// checks the app id and reports to the listener.
package com.bytedance.android.dy.sdk.api;

import android.content.Context;

import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;

public class SdkInitConfig {
    public final String appId;
    public final InitializeListener initializeListener;

    SdkInitConfig(Builder b) {
        appId = b.appId;
        initializeListener = b.initializeListener;
    }

    public static class Builder {
        private final String appId;
        private InitializeListener initializeListener;

        public Builder(Context context, String appId, String appName, String versionName, long versionCode) {
            this.appId = appId;
        }

        public Builder channel(String channel) {
            return this;
        }

        public Builder privacyConfig(DYPrivacyConfig privacyConfig) {
            return this;
        }

        public Builder initializeListener(InitializeListener initializeListener) {
            this.initializeListener = initializeListener;
            return this;
        }

        public SdkInitConfig build() {
            return new SdkInitConfig(this);
        }
    }
}
