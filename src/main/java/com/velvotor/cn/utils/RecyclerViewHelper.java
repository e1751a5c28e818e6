/*
 * Sets up a RecyclerView with a layout manager and a BaseQuickAdapter in one call: vertical or
 * horizontal linear lists, a three-column grid, or a vertical list with load-more. Each method
 * sets the layout manager before the adapter.
 */
package com.velvotor.cn.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * RecyclerView 布局设置
 */
public class RecyclerViewHelper {

    /**
     * 竖向列表
     */
    public static void initRecyclerViewV(Context context, RecyclerView recyclerView, BaseQuickAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 竖向列表 + 加载更多
     */
    public static void initRecyclerViewV(Context context, RecyclerView recyclerView, BaseQuickAdapter adapter,
                                         BaseQuickAdapter.RequestLoadMoreListener listener) {
        initRecyclerViewV(context, recyclerView, adapter);
        // Attached after setAdapter, so the layout and the adapter are in place when the listener
        // binds to this RecyclerView.
        adapter.setOnLoadMoreListener(listener, recyclerView);
    }

    /**
     * 流式（标签）列表，每行 3 个
     */
    public static void initRecyclerViewF(Context context, RecyclerView recyclerView, BaseQuickAdapter adapter) {
        // A plain grid with three equal-width columns per row, whatever the label length.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 横向列表
     */
    public static void initRecyclerViewH(Context context, RecyclerView recyclerView, BaseQuickAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }
}
