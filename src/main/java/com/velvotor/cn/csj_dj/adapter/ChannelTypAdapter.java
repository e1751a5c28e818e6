/*
 * Binds each category child item to one label in a list row, showing its name, or a placeholder
 * when the name is null or empty, and styling the label by the item's check flag.
 */
package com.velvotor.cn.csj_dj.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvotor.cn.R;
import com.velvotor.cn.csj_dj.bean.DramaTypeInfoBean;

/**
 * 视频 分类 列表
 */
public class ChannelTypAdapter extends BaseQuickAdapter<DramaTypeInfoBean.DataBean.ListBean.ChildrenBean, BaseViewHolder> {

    public ChannelTypAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DramaTypeInfoBean.DataBean.ListBean.ChildrenBean item) {
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_type, item.getName());
        } else {
            helper.setText(R.id.tv_type, "暂无");
        }
        // The check flag is read from the item, so to move the highlight the caller must change
        // the flags and refresh the adapter. Both branches set colour and background because a
        // recycled row would otherwise keep the previous row's styling.
        if (item.isCheck()){
            helper.setTextColor(R.id.tv_type, Color.parseColor("#eb5f16"));
            helper.setBackgroundRes(R.id.tv_type, R.drawable.ll_radio_rectangle5);
        }else {
            helper.setTextColor(R.id.tv_type, Color.parseColor("#979797"));
            helper.setBackgroundRes(R.id.tv_type, R.drawable.ll_radio_rectangle6);
        }
    }
}
