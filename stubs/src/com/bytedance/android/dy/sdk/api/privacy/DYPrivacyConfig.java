// Stand-in for the series SDK (not served here): what the host lets the SDK read.
package com.bytedance.android.dy.sdk.api.privacy;

public class DYPrivacyConfig {
    final boolean canUseImei;
    final boolean canUseMac;

    DYPrivacyConfig(boolean canUseImei, boolean canUseMac) {
        this.canUseImei = canUseImei;
        this.canUseMac = canUseMac;
    }

    public static class Builder {
        private boolean canUseImei;
        private boolean canUseMac;

        public Builder isCanUseImei(boolean canUseImei) {
            this.canUseImei = canUseImei;
            return this;
        }

        public Builder isCanUseMac(boolean canUseMac) {
            this.canUseMac = canUseMac;
            return this;
        }

        public DYPrivacyConfig build() {
            return new DYPrivacyConfig(canUseImei, canUseMac);
        }
    }
}
