/*
 * Binds a drama search result to a row, with fallback text and a fallback image whenever a field
 * is empty.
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

/**
 * 搜索结果: 标题、集数、封面
 */
public class SearchDramaAdapter extends BaseQuickAdapter<DJXDrama, BaseViewHolder> {

    public SearchDramaAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DJXDrama model) {
        if (!TextUtils.isEmpty(model.title)) {
            helper.setText(R.id.tv_drama_title, model.title);
        } else {
            // A null or empty title shows 暂无内容.
            helper.setText(R.id.tv_drama_title, "暂无内容");
        }
        // Always shown. For example, total 80 gives 80集全, and a total of 0 still prints 0集全.
        helper.setText(R.id.tv_total, model.total + "集全");
        ImageView imageView = helper.getView(R.id.image_view);
        if (!TextUtils.isEmpty(model.coverImage)) {
            GlideLoadUtils.loadResource(YcApp.getInstances(), model.coverImage, R.mipmap.ic_drama_default, imageView);
        } else {
            // Without a cover, the same default mipmap is passed in both resource positions.
            GlideLoadUtils.loadResource(YcApp.getInstances(), R.mipmap.ic_drama_default, R.mipmap.ic_drama_default, imageView);
        }
    }
}
