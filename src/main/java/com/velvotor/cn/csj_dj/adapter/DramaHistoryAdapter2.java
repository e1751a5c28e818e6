/*
 * Binds each DJXDrama from the drama SDK to a watch-history row showing the title, the episode
 * total, the last watched episode, and the cover. Every view is written on each convert call, so a
 * row reused for a different drama shows nothing stale.
 */
package com.velvotor.cn.csj_dj.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvotor.cn.R;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.utils.GlideLoadUtils;

public class DramaHistoryAdapter2 extends BaseQuickAdapter<DJXDrama, BaseViewHolder> {

    public DramaHistoryAdapter2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DJXDrama model) {
        if (!TextUtils.isEmpty(model.title)) {
            helper.setText(R.id.tv_drama_title, model.title);
        } else {
            helper.setText(R.id.tv_drama_title, "暂无内容");
        }
        if (!TextUtils.isEmpty(model.total + "")) {
            // The total is joined to the suffix as text, so a drama with 60 episodes displays
            // 60集全.
            helper.setText(R.id.tv_total, model.total + "集全");
        } else {
            helper.setText(R.id.tv_total, "");
        }
        if (!TextUtils.isEmpty(model.index + "")) {
            // An index of 5 gives 观看至5集. The label is set visible explicitly because the same view
            // may come from a row where it was hidden.
            helper.setText(R.id.tv_index, "观看至" + model.index + "集");
            helper.setVisible(R.id.tv_index, true);
        } else {
            helper.setText(R.id.tv_index, "");
            helper.setGone(R.id.tv_index, false);
        }
        ImageView imageView = helper.getView(R.id.image_view);
        // A missing cover URL loads the default drawable as both image and placeholder, so the row
        // still replaces the previous cover.
        if (!TextUtils.isEmpty(model.coverImage)) {
            GlideLoadUtils.loadResource(YcApp.getInstances(), model.coverImage, R.mipmap.ic_drama_default, imageView);
        } else {
            GlideLoadUtils.loadResource(YcApp.getInstances(), R.mipmap.ic_drama_default, R.mipmap.ic_drama_default, imageView);
        }
    }
}
