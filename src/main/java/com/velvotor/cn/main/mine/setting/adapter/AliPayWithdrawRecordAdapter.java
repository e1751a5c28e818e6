/*
 * Binds one withdrawal record to each list row. convert copies the order number, account, amount
 * and time from a DataBean into four TextViews of the row layout passed to the constructor, and
 * writes an empty string wherever the source text is empty so a recycled row keeps no text from an
 * earlier record.
 */
package com.velvotor.cn.main.mine.setting.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvotor.cn.R;
import com.velvotor.cn.main.mine.bean.AliPayWithdrawRecordBean;

//AliPay支付宝提现明细
public class AliPayWithdrawRecordAdapter extends BaseQuickAdapter<AliPayWithdrawRecordBean.DataBean, BaseViewHolder> {
    public AliPayWithdrawRecordAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, AliPayWithdrawRecordBean.DataBean bean) {

        if (!TextUtils.isEmpty(bean.getOrderNumber())) {
            viewHolder.setText(R.id.tv_title, bean.getOrderNumber());
        } else {
            viewHolder.setText(R.id.tv_title, "");
        }

        if (!TextUtils.isEmpty(bean.getAccount())) {
            viewHolder.setText(R.id.tv_day, bean.getAccount());
        } else {
            viewHolder.setText(R.id.tv_day, "");
        }

        // The amount is turned into text by appending an empty string before the check, and is
        // then shown with currency sign and unit, e.g. 12.5 is shown as "提现¥ 12.5元".
        if (!TextUtils.isEmpty(bean.getMoney() + "")) {
            viewHolder.setText(R.id.tv_price, "提现¥ " + bean.getMoney() + "元");
        } else {
            viewHolder.setText(R.id.tv_price, "");
        }
        if (!TextUtils.isEmpty(bean.getTime())) {
            viewHolder.setText(R.id.tv_date, "提现时间: " + bean.getTime());
        } else {
            viewHolder.setText(R.id.tv_date, "");
        }
    }
}
