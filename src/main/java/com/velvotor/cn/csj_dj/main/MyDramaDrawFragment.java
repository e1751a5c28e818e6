/*
 * Shows the drama SDK's feed view inside fl_content. It does so at once if the SDK has already
 * started; otherwise it waits for a successful DJXStartEvent from the Bus. showDrama unregisters
 * the listener so the feed is added only once, and onDestroyView unregisters it as well so a
 * destroyed view is never touched.
 */
package com.velvotor.cn.csj_dj.main;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.djx.DJXSdk;
import com.velvotor.cn.R;
import com.velvotor.cn.base.BaseFragment;
import com.velvotor.cn.csj_dj.bus.Bus;
import com.velvotor.cn.csj_dj.bus.event.DJXStartEvent;

/**
 * 短剧信息流: SDK 已启动则马上显示，否则等 DJXStartEvent
 */
public class MyDramaDrawFragment extends BaseFragment {
    private FrameLayout fl_content;
    /**
     * Kept in a field so the same instance can be removed. An event with success false is ignored,
     * and the listener stays registered in case of a later start event.
     */
    private final Bus.Listener listener = event -> {
        if (event instanceof DJXStartEvent && ((DJXStartEvent) event).success) {
            showDrama();
        }
    };

    @Override
    public void initData(View view) {
        fl_content = view.findViewById(R.id.fl_content);
        if (DJXSdk.isStartSuccess()) {
            showDrama();
        } else {
            Bus.getInstance().register(listener);
        }
    }

    private void showDrama() {
        Bus.getInstance().unregister(listener);
        // Clears the container first, so it holds one feed view even if showDrama runs more than
        // once.
        fl_content.removeAllViews();
        fl_content.addView(DJXSdk.createFeedView(getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.getInstance().unregister(listener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fm_drama_draw_layout;
    }
}
