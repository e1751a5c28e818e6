/*
 * Binds each hot video item to a row that uses its name as the title, its type in the second label
 * and its image as the cover, with placeholders when a field is null or empty. BaseQuickAdapter
 * calls convert once for every row it binds.
 */
package com.velvotor.cn.csj_dj.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvotor.cn.R;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.csj_dj.bean.HotVideoBean;
import com.velvotor.cn.utils.GlideLoadUtils;

/**
 * 短剧视频列表
 */
public class HotVideoAdapter extends BaseQuickAdapter<HotVideoBean.DataBean, BaseViewHolder> {

    public HotVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotVideoBean.DataBean item) {
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_drama_title, item.getName());
        } else {
            helper.setText(R.id.tv_drama_title, "暂无");
        }
        if (!TextUtils.isEmpty(item.getType())) {
            helper.setText(R.id.tv_drama_number, item.getType());
        } else {
            helper.setText(R.id.tv_drama_number, "未知");
        }
        ImageView imageView = helper.getView(R.id.image_view);
        // When the image URL is empty, the default drawable is passed as both source and
        // placeholder, so a recycled row never keeps an earlier cover.
        if (!TextUtils.isEmpty(item.getImage())) {
            GlideLoadUtils.loadResource(YcApp.getInstances(), item.getImage(), R.mipmap.ic_drama_default, imageView);
        } else {
            GlideLoadUtils.loadResource(YcApp.getInstances(), R.mipmap.ic_drama_default, R.mipmap.ic_drama_default, imageView);
        }
    }
}
