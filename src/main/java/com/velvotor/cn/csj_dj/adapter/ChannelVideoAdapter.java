/*
 * Binds each category video item to a row with its title, category name and cover image, each with
 * a fallback when the field is null or empty. BaseQuickAdapter calls convert for every row it
 * binds, and the cover is loaded with the instance from YcApp.getInstances() rather than the row's
 * own view.
 */
package com.velvotor.cn.csj_dj.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvotor.cn.R;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.csj_dj.bean.ChannelVideoBean;
import com.velvotor.cn.utils.GlideLoadUtils;

/**
 * 视频 分类 视频 列表
 */
public class ChannelVideoAdapter extends BaseQuickAdapter<ChannelVideoBean.DataBean.ListBean, BaseViewHolder> {

    public ChannelVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelVideoBean.DataBean.ListBean item) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_drama_title, item.getTitle());
        } else {
            helper.setText(R.id.tv_drama_title, "暂无");
        }
        if (!TextUtils.isEmpty(item.getCategory_name())) {
            helper.setText(R.id.tv_drama_number, item.getCategory_name());
        } else {
            helper.setText(R.id.tv_drama_number, "未知");
        }
        ImageView imageView = helper.getView(R.id.image_view);
        // Every branch sets a value, so a recycled row never keeps the previous item's text or
        // picture. With no cover URL, the default drawable is loaded as both the source and the
        // placeholder.
        if (!TextUtils.isEmpty(item.getCover_image())) {
            GlideLoadUtils.loadResource(YcApp.getInstances(), item.getCover_image(), R.mipmap.ic_drama_default, imageView);
        } else {
            GlideLoadUtils.loadResource(YcApp.getInstances(), R.mipmap.ic_drama_default, R.mipmap.ic_drama_default, imageView);
        }
    }
}
