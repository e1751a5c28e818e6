// Stand-in for the ad network SDK (not served here): an ad is a solid placeholder box with the word 广告.
// show() reports it shown; splash and reward ads then report closed at once, a reward ad reports its reward first.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.UUID;

public class TTAd {
    static final int TYPE_SPLASH = 0;
    static final int TYPE_FEED = 1;
    static final int TYPE_REWARD = 2;

    public interface InteractionListener {
        void onAdShow();

        void onAdClose();
    }

    public interface RewardListener extends InteractionListener {
        void onRewardVerify(boolean verify, String transId);
    }

    private final int type;
    private final TextView adView;

    TTAd(Context context, int type) {
        this.type = type;
        adView = new TextView(context);
        adView.setText("广告");
        adView.setTextColor(Color.WHITE);
        adView.setTextSize(20);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.parseColor("#E65100"));
        adView.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
    }

    public View getAdView() {
        return adView;
    }

    public void show(InteractionListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onAdShow);
        if (type == TYPE_REWARD) {
            handler.post(() -> ((RewardListener) listener).onRewardVerify(true, UUID.randomUUID().toString()));
        }
        if (type != TYPE_FEED) {
            handler.post(listener::onAdClose);
        }
    }

    /** A feed ad's video would stop; the placeholder has none. */
    public void pause() {
    }
}
