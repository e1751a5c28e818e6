/*
 * Fills one membership-purchase row for each VipRecordBean.DataBean. convert writes the type, day
 * count, price and opening date into the row's four TextViews, and sets an empty string wherever
 * the source value is empty so recycled rows keep no stale text.
 */
package com.velvotor.cn.main.mine.setting.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvotor.cn.R;
import com.velvotor.cn.main.mine.bean.VipRecordBean;

//会员记录
public class VipRecordAdapter extends BaseQuickAdapter<VipRecordBean.DataBean, BaseViewHolder> {
    public VipRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, VipRecordBean.DataBean bean) {

        if (!TextUtils.isEmpty(bean.getType())) {
            viewHolder.setText(R.id.tv_title, bean.getType());
        } else {
            viewHolder.setText(R.id.tv_title, "");
        }
        // The day count is wrapped in parentheses with the day unit, e.g. "30" is shown as
        // "(30天)".
        if (!TextUtils.isEmpty(bean.getDay())) {
            viewHolder.setText(R.id.tv_day, "(" + bean.getDay() + "天)");
        } else {
            viewHolder.setText(R.id.tv_day, "");
        }

        // Appending "" turns the amount into a string before the check, e.g. 19.9 is shown as
        // "¥19.9元".
        if (!TextUtils.isEmpty(bean.getMoney() + "")) {
            viewHolder.setText(R.id.tv_price, "¥" + bean.getMoney() + "元");
        } else {
            viewHolder.setText(R.id.tv_price, "");
        }
        if (!TextUtils.isEmpty(bean.getRechargetime())) {
            viewHolder.setText(R.id.tv_date, "开通日期: " + bean.getRechargetime());
        } else {
            viewHolder.setText(R.id.tv_date, "");
        }
    }
}
