// Stand-in for the series SDK (not served here): init reports to the listener, start loads the series of the
// drama catalogue (class path resource djx_catalogue.tsv), and its series home is a plain view (SeriesHomeView).
package com.bytedance.android.dy.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.series.SeriesHomeView;
import com.bytedance.android.dy.sdk.internal.awemeopen.series.SeriesInitConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DouYinSDK {
    private static final DouYinSDK INSTANCE = new DouYinSDK();

    private SeriesInitConfig seriesConfig;
    private final List<SeriesHomeView.Series> seriesList = new ArrayList<>();

    public static DouYinSDK getInstance() {
        return INSTANCE;
    }

    public void init(SdkInitConfig config) {
        if (TextUtils.isEmpty(config.appId)) {
            config.initializeListener.onInitializeFail(-1);
        } else {
            config.initializeListener.onInitializeSuccess();
        }
    }

    public void intSeriesConfig(SeriesInitConfig config) {
        seriesConfig = config;
    }

    public void start() {
        if (!seriesList.isEmpty()) return;
        InputStream in = DouYinSDK.class.getClassLoader().getResourceAsStream("djx_catalogue.tsv");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                seriesList.add(new SeriesHomeView.Series(Long.parseLong(f[0].trim()), f[1], Integer.parseInt(f[2].trim())));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The series home: the series list, a series' episodes and its player. */
    public View createSeriesHomeView(Activity activity) {
        return new SeriesHomeView(activity, seriesList, seriesConfig);
    }
}
