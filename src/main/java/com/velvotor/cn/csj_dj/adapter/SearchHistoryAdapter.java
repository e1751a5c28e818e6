/*
 * An adapter for past search terms, each bound as plain text into tv_history.
 */
package com.velvotor.cn.csj_dj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvotor.cn.R;

/**
 * 搜索历史
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string is shown as stored, with no trimming and no fallback for empty strings.
        helper.setText(R.id.tv_history, item);
    }
}
