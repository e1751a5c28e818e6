// Stand-in for the series SDK (not served here): the app's identity given to DouYinSDK.init.
package com.bytedance.android.dy.sdk.api;

import android.content.Context;

import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;

public class SdkInitConfig {
    public final Context context;
    public final String appId;
    public final String appName;
    public final String versionName;
    public final long versionCode;
    public final String channel;
    public final DYPrivacyConfig privacyConfig;
    public final InitializeListener initializeListener;

    SdkInitConfig(Builder b) {
        context = b.context;
        appId = b.appId;
        appName = b.appName;
        versionName = b.versionName;
        versionCode = b.versionCode;
        channel = b.channel;
        privacyConfig = b.privacyConfig;
        initializeListener = b.initializeListener;
    }

    public static class Builder {
        private final Context context;
        private final String appId;
        private final String appName;
        private final String versionName;
        private final long versionCode;
        private String channel;
        private DYPrivacyConfig privacyConfig;
        private InitializeListener initializeListener;

        public Builder(Context context, String appId, String appName, String versionName, long versionCode) {
            this.context = context;
            this.appId = appId;
            this.appName = appName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder privacyConfig(DYPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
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
