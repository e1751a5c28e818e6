// Stand-in for the series SDK (not served here): what the host lets the SDK read; the stand-in reads no device ids.
package com.bytedance.android.dy.sdk.api.privacy;

public class DYPrivacyConfig {

    public static class Builder {
        public Builder isCanUseImei(boolean canUseImei) {
            return this;
        }

        public Builder isCanUseMac(boolean canUseMac) {
            return this;
        }

        public DYPrivacyConfig build() {
            return new DYPrivacyConfig();
        }
    }
}
