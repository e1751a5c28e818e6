// Stand-in for the drama SDK's player and feed widgets (com.bytedance.sdk.djx, not served here): a plain
// renderer showing the drama's title and episode, with next episode and a favourite toggle; every episode
// shown is recorded in the history. The feed goes through the catalogue with "下一部".
package com.bytedance.sdk.djx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.List;

@SuppressLint({"ViewConstructor", "SetTextI18n"})
class DJXPlayerView extends LinearLayout {
    private final DJXContent content;
    private final TextView titleView;
    private final TextView episodeView;
    private final Button nextView;
    private final Button favouriteView;
    private List<Long> feed;
    private int feedPosition;
    private DJXDrama drama;
    private int episode;

    /** drama null = the feed. */
    DJXPlayerView(Context context, DJXContent content, DJXDrama drama, Bundle options) {
        super(context);
        this.content = content;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        Bundle o = options == null ? Bundle.EMPTY : options;
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        titleView.setVisibility(o.getBoolean("key_drama_hide_top_info") ? GONE : VISIBLE);
        addView(titleView);
        episodeView = new TextView(context);
        episodeView.setTextColor(Color.WHITE);
        episodeView.setVisibility(o.getBoolean("key_drama_hide_bottom_info") ? GONE : VISIBLE);
        addView(episodeView);
        nextView = new Button(context);
        nextView.setText("下一集");
        nextView.setOnClickListener(v -> play(episode + 1));
        addView(nextView);
        favouriteView = new Button(context);
        favouriteView.setOnClickListener(v -> showFavourite(content.toggleFavourite(this.drama.id)));
        favouriteView.setVisibility(o.getBoolean("key_drama_hide_favor_button") ? GONE : VISIBLE);
        addView(favouriteView);
        if (drama == null) {
            feed = content.ids();
            Button nextDrama = new Button(context);
            nextDrama.setText("下一部");
            nextDrama.setOnClickListener(v -> {
                feedPosition = (feedPosition + 1) % feed.size();
                show(content.get(feed.get(feedPosition)));
            });
            addView(nextDrama);
            show(content.get(feed.get(0)));
        } else {
            show(drama);
        }
    }

    private void show(DJXDrama drama) {
        this.drama = drama;
        titleView.setText(drama.title);
        showFavourite(content.isFavourite(drama.id));
        play(Math.max(drama.index, 1));
    }

    private void play(int episode) {
        this.episode = episode;
        episodeView.setText("第" + episode + "集 / 共" + drama.total + "集");
        nextView.setEnabled(episode < drama.total);
        content.recordHistory(drama.id, episode);
    }

    private void showFavourite(boolean favourite) {
        favouriteView.setText(favourite ? "已追剧" : "追剧");
    }
}
