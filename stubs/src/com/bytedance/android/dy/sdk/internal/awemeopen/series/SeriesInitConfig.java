// Stand-in for the series SDK (not served here): the host's series hooks given to DouYinSDK.intSeriesConfig.
package com.bytedance.android.dy.sdk.internal.awemeopen.series;

import com.bytedance.android.dy.sdk.api.series.AoSeriesPlayConfig;
import com.bytedance.android.dy.sdk.api.series.HostSeriesInsertAdProvider;
import com.bytedance.android.dy.sdk.api.series.SeriesDrawAdConfig;

public class SeriesInitConfig {
    final AoSeriesPlayConfig playConfig;
    final SeriesDrawAdConfig drawAdConfig;
    final HostSeriesInsertAdProvider insertAdProvider;

    SeriesInitConfig(Builder b) {
        playConfig = b.playConfig;
        drawAdConfig = b.drawAdConfig;
        insertAdProvider = b.insertAdProvider;
    }

    public static class Builder {
        private AoSeriesPlayConfig playConfig;
        private SeriesDrawAdConfig drawAdConfig;
        private HostSeriesInsertAdProvider insertAdProvider;

        public Builder setSeriesPlayInject(AoSeriesPlayConfig playConfig) {
            this.playConfig = playConfig;
            return this;
        }

        public Builder setSeriesDrawAdConfig(SeriesDrawAdConfig drawAdConfig) {
            this.drawAdConfig = drawAdConfig;
            return this;
        }

        public Builder setHostSeriesInsertAdProvider(HostSeriesInsertAdProvider insertAdProvider) {
            this.insertAdProvider = insertAdProvider;
            return this;
        }

        public SeriesInitConfig build() {
            return new SeriesInitConfig(this);
        }
    }
}
