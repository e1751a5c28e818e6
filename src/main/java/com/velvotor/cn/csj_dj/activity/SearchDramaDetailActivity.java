/*
 * Plays one drama by giving the SDK's drama view the drama in Constants.outerDrama and the options
 * in the intent extras. start fills both, so launching through start is what makes the page work.
 */
package com.velvotor.cn.csj_dj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.velvotor.cn.R;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.base.BaseActivity;

/**
 * 短剧播放页: 播放 Constants.outerDrama，播放参数取自 intent
 */
public class SearchDramaDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_search_drama_detail_layout;
    }

    @Override
    protected void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        // This reads the static Constants.outerDrama, so another start call made before this page
        // is created would replace the drama it plays.
        fl_content.addView(DJXSdk.createDramaView(this, Constants.outerDrama, getIntent().getExtras()));
    }

    @Override
    protected void initData() {
    }

    /**
     * Opens the player with the same options as DramaSearchActivity, for the screens written
     * after it (full list, channel videos).
     */
    public static void start(Context context, DJXDrama djxDrama) {
        Intent intent = new Intent(context, SearchDramaDetailActivity.class);
        // This is set before startActivity because the drama travels through this static field,
        // not through the intent.
        Constants.outerDrama = djxDrama;
        intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_SPECIFIC);
        // Both set values come from Constants, so every screen that opens the player through start
        // shares them.
        intent.putExtra("key_drama_free_set", Constants.KEY_DRAMA_FREE_SET);
        intent.putExtra("key_drama_lock_set", Constants.KEY_DRAMA_LOCK_SET);
        intent.putExtra("key_drama_play_duration", 0);
        intent.putExtra("key_drama_enable_infinity", false);
        intent.putExtra("key_drama_enable_continues_unlock", false);
        intent.putExtra("key_custom_report_page", false);
        // This follows Constants.USER_ISVIP_NO_AD as it stands at launch; a later change does not
        // reach a player that is already open.
        intent.putExtra("key_drama_insert_draw_ad", Constants.USER_ISVIP_NO_AD);
        intent.putExtra("key_drama_insert_draw_ad_config", Constants.insertDrawAdConfigStr);
        intent.putExtra("key_drama_hide_like_button", false);
        intent.putExtra("key_drama_hide_favor_button", false);
        intent.putExtra("key_drama_hide_reward_dialog", true);
        intent.putExtra("key_drama_hide_back", false);
        intent.putExtra("key_drama_hide_top_info", false);
        intent.putExtra("key_drama_hide_bottom_info", false);
        intent.putExtra("key_drama_hide_more", false);
        intent.putExtra("key_drama_hide_cellular_toast", true);
        intent.putExtra("key_drama_insert_custom_view", false);
        // The four margin and offset values are put as Strings, not ints, so reading them with an
        // int getter would return the default instead.
        intent.putExtra("key_drama_script_top_margin", "-1");
        intent.putExtra("key_drama_icp_bottom_margin", "-1");
        intent.putExtra("key_drama_top_offset", "-1");
        intent.putExtra("key_drama_bottom_offset", "-1");
        context.startActivity(intent);
    }
}
