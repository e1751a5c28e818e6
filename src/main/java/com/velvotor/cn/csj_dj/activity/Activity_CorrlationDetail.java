/*
 * Lists the shared dramas in a three-column grid and opens the player for the one that is tapped.
 */
package com.velvotor.cn.csj_dj.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvotor.cn.R;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.csj_dj.adapter.DramaHistoryAdapter2;

/**
 * 观看历史 / 我的追剧 全部: 列表取自 Constants.djxDramas，type 0 历史，1 追剧
 */
public class Activity_CorrlationDetail extends BaseActivity {
    private DramaHistoryAdapter2 mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_corrlation_detail_layout;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        // A missing type defaults to 0, and any other value titles the page 我的追剧.
        tv_title.setText(getIntent().getIntExtra("type", 0) == 0 ? "观看历史" : "我的追剧");
        RecyclerView recycler_view = findViewById(R.id.recycler_view);
        // The adapter is created here because initData, which BaseActivity runs next, sets its
        // data and click listener.
        mAdapter = new DramaHistoryAdapter2(R.layout.item_drama_history_layout2);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Both types show the same Constants.djxDramas list; the type changes only the title.
        mAdapter.setNewData(Constants.djxDramas);
        // The drama is taken from the adapter at tap time, and start hands it to the player
        // through Constants.outerDrama.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                SearchDramaDetailActivity.start(this, mAdapter.getData().get(position)));
    }
}
