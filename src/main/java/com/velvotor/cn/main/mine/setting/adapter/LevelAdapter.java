/*
 * Binds each VIP plan from LevelBean to one list row: the privilege becomes the title, the day
 * count gets the 天 suffix and the price follows a ¥ sign.
 */
package com.velvotor.cn.main.mine.setting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvotor.cn.R;
import com.velvotor.cn.main.mine.bean.LevelBean;

//充值等级
public class LevelAdapter extends BaseQuickAdapter<LevelBean.DataBean, BaseViewHolder> {
    public LevelAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, LevelBean.DataBean bean) {
        viewHolder.setText(R.id.tv_title, bean.getPrivilege());
        viewHolder.setText(R.id.tv_day, bean.getDatetime() + "天");
        // Concatenating a double uses Java's default text, so a price of 9.9 shows ¥9.9 and a
        // price of 30 shows ¥30.0.
        viewHolder.setText(R.id.tv_price, "¥" + bean.getPrice());
    }
}
