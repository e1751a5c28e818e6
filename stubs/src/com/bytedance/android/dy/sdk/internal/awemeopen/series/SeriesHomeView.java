// Stand-in for the series SDK (not served here): a plain series home. It lists the series; a series shows its
// episodes and "plays" one as text. An episode at or past the host's lock index asks the host for the unlock ad
// (a valid reward unlocks the host's number of episodes) or for its pay view, and shows what it returns.
// Billing through the pay view answers unpaid. The host's draw ad goes under the episode played, its insert ad
// after the last one.
package com.bytedance.android.dy.sdk.internal.awemeopen.series;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.android.dy.sdk.api.series.AoSeriesAdListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeriesHomeView extends ScrollView {
    /** Price list of this stand-in, in fen: one episode; packages of 10 episodes and of all locked ones. */
    private static final long UNIT_PRICE = 100;
    private static final double DISCOUNT_TEN = 0.9;
    private static final double DISCOUNT_ALL = 0.8;

    public static class Series {
        final long id;
        final String title;
        final int total;

        public Series(long id, String title, int total) {
            this.id = id;
            this.title = title;
            this.total = total;
        }
    }

    /** Episodes that can be played (index below this), per host user and series. */
    private static final Map<String, Integer> unlocked = new HashMap<>();

    private final Activity activity;
    private final List<Series> seriesList;
    private final SeriesInitConfig config;
    private final LinearLayout content;

    public SeriesHomeView(Activity activity, List<Series> seriesList, SeriesInitConfig config) {
        super(activity);
        this.activity = activity;
        this.seriesList = seriesList;
        this.config = config;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);
        showList();
    }

    private void showList() {
        content.removeAllViews();
        for (Series series : seriesList) {
            addText(series.title + "（共" + series.total + "集）").setOnClickListener(v -> showSeries(series, 0));
        }
    }

    private void showSeries(Series series, int index) {
        content.removeAllViews();
        addText("返回").setOnClickListener(v -> showList());
        addText(series.title);
        int playable = playable(series);
        for (int i = 0; i < series.total; i++) {
            int episode = i;
            addText("第" + (i + 1) + "集" + (i < playable ? "" : "（未解锁）")).setOnClickListener(v -> showSeries(series, episode));
        }
        TextView status = addText("");
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        content.addView(panel);
        FrameLayout adSlot = new FrameLayout(activity);
        content.addView(adSlot);
        if (index < playable) {
            status.setText("正在播放：第" + (index + 1) + "集");
            config.drawAdConfig.loadDrawAd(activity, adSlot);
            TextView next = addText("下一集");
            next.setOnClickListener(v -> {
                if (index + 1 < series.total) {
                    showSeries(series, index + 1);
                } else {
                    status.setText("全剧终");
                    config.insertAdProvider.showInsertAd(activity, adSlot);
                }
            });
            return;
        }
        status.setText("第" + (index + 1) + "集未解锁");
        if (config.playConfig.isAutoShowSeriesPayDialog()) {
            showPayView(series, playable, status, panel);
            return;
        }
        TextView byAd = addText("看广告解锁", panel);
        byAd.setOnClickListener(v -> config.playConfig.showAd(activity, new AoSeriesAdListener() {
            @Override
            public void onAdShow() {
                status.setText("广告播放中");
            }

            @Override
            public void onRewardArrived(boolean rewardVerify, int errorCode, int rewardAmount, int rewardType, Bundle extra) {
                if (rewardVerify) {
                    unlocked.put(key(series), playable + config.playConfig.getLockIndexAndUnLockNum(series.id).second);
                    showSeries(series, index);
                } else {
                    status.setText("未获得奖励");
                }
            }
        }));
        addText("付费解锁", panel).setOnClickListener(v -> showPayView(series, playable, status, panel));
    }

    private void showPayView(Series series, int playable, TextView status, LinearLayout panel) {
        int locked = series.total - playable;
        JSONObject price = new JSONObject();
        try {
            price.put("series_id", series.id);
            price.put("unit_price", UNIT_PRICE);
            price.put("segment_unlock", locked > 1);
            JSONArray packages = new JSONArray();
            if (locked > 10) packages.put(new JSONObject().put("unlock_count", 10).put("discount", DISCOUNT_TEN));
            packages.put(new JSONObject().put("unlock_count", locked).put("discount", DISCOUNT_ALL));
            price.put("package_price", packages);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        View payView = config.playConfig.getPayDialogView(price, (unlockCount, amount) -> status.setText("支付未完成"));
        panel.removeAllViews();
        if (payView != null) panel.addView(payView);
    }

    private int playable(Series series) {
        Integer n = unlocked.get(key(series));
        return n != null ? n : config.playConfig.getLockIndexAndUnLockNum(series.id).first;
    }

    private String key(Series series) {
        return config.playConfig.getHostUid() + "/" + series.id;
    }

    private TextView addText(String text) {
        return addText(text, content);
    }

    private TextView addText(String text, LinearLayout parent) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(16);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        parent.addView(tv);
        return tv;
    }
}
