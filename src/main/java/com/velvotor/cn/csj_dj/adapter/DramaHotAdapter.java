/*
 * Binds each hot-list entry to a ranked row showing the title, episode total, a channel tag,
 * category, description, rank number and cover image. Text fields fall back to placeholders when
 * they are null or empty, and the channel and rank values choose the backgrounds and colours.
 * Every view is set on each convert call, so rows reused by the list never show a previous entry's
 * values.
 */
package com.velvotor.cn.csj_dj.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvotor.cn.R;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.csj_dj.bean.HotListBean;
import com.velvotor.cn.utils.GlideLoadUtils;

/**
 * 热剧
 */
public class DramaHotAdapter extends BaseQuickAdapter<HotListBean.DataBean, BaseViewHolder> {

    public DramaHotAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotListBean.DataBean item) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_title, item.getTitle());
        } else {
            helper.setText(R.id.tv_title, "暂无内容");
        }
        if (!TextUtils.isEmpty(item.getTotal() + "")) {
            helper.setText(R.id.tv_total, item.getTotal() + "集全");
        } else {
            helper.setText(R.id.tv_total, "未知");
        }
        // Channel 2 gets the male-audience tag and green background. Any other value, including 0
        // or an unknown code, falls through to the female-audience tag.
        if (item.getChannel() == 2){
            helper.setText(R.id.tv_sex, "男频");
            helper.setBackgroundRes(R.id.tv_sex, R.drawable.ll_radio_green7);
        }else {
            helper.setText(R.id.tv_sex, "女频");
            helper.setBackgroundRes(R.id.tv_sex, R.drawable.ll_radio_green8);
        }
        if (!TextUtils.isEmpty(item.getCategoryName())) {
            helper.setText(R.id.tv_category, item.getCategoryName());
        } else {
            helper.setText(R.id.tv_category, "未知");
        }
        if (!TextUtils.isEmpty(item.getDesc())) {
            helper.setText(R.id.tv_desc, item.getDesc());
        } else {
            helper.setText(R.id.tv_desc, "未知");
        }
        // The rank is appended to an empty string so setText receives text rather than an int,
        // which BaseViewHolder would treat as a string resource id.
        helper.setText(R.id.tv_hot_index, item.getPri_id() + "");
        // Ranks 1, 2 and 3 each get their own colour. A rank of 4, 0 or any other value uses the
        // default blue-grey.
        switch (item.getPri_id()){
            case 1:
                helper.setTextColor(R.id.tv_hot_index, Color.parseColor("#ff2760"));
                break;
            case 2:
                helper.setTextColor(R.id.tv_hot_index, Color.parseColor("#f67c08"));
                break;
            case 3:
                helper.setTextColor(R.id.tv_hot_index, Color.parseColor("#f19703"));
                break;
            default:
                helper.setTextColor(R.id.tv_hot_index, Color.parseColor("#7799c1"));
                break;
        }
        ImageView imageView = helper.getView(R.id.image_view);
        // With no cover URL, the default drawable is loaded as both source and placeholder.
        if (!TextUtils.isEmpty(item.getCoverImage())) {
            GlideLoadUtils.loadResource(YcApp.getInstances(), item.getCoverImage(), R.mipmap.ic_drama_default, imageView);
        } else {
            GlideLoadUtils.loadResource(YcApp.getInstances(), R.mipmap.ic_drama_default, R.mipmap.ic_drama_default, imageView);
        }
    }
}
