/*
 * Shows two rows of drama types, taken from the two groups it is given, above a three-column grid
 * of dramas for the chosen type. initData builds the adapters and, when both groups exist, fills
 * the rows and picks the first left type. choose marks the picked type across both rows, stores
 * its name in categoryName and requests its drama list; the reply is applied on the UI thread only
 * if that type is still current. play looks up a tapped drama through the drama SDK and opens the
 * detail screen with it.
 */
package com.velvotor.cn.csj_dj.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.google.gson.Gson;
import com.velvotor.cn.R;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseFragment;
import com.velvotor.cn.csj_dj.activity.SearchDramaDetailActivity;
import com.velvotor.cn.csj_dj.adapter.ChannelTypAdapter;
import com.velvotor.cn.csj_dj.adapter.ChannelVideoAdapter;
import com.velvotor.cn.csj_dj.bean.ChannelVideoBean;
import com.velvotor.cn.csj_dj.bean.DramaTypeInfoBean;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.RecyclerViewHelper;
import com.velvotor.cn.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧场: 左右两组分类的子类型，选中一个后显示该类型的短剧，点击短剧播放
 */
public class FragmentChannelMan extends BaseFragment {
    /**
     * Set only by the two-argument constructor; both stay null after the no-argument one.
     */
    private DramaTypeInfoBean.DataBean.ListBean left, right;
    private ChannelTypAdapter mTypeAdapter, mTypeAdapter2;
    private ChannelVideoAdapter mVideoAdapter;
    /** The type chosen last: a reply for an earlier choice is dropped. */
    private String categoryName;

    public FragmentChannelMan() {
    }

    /**
     * The groups live only in fields, not in fragment arguments, so they are lost when the
     * fragment is recreated.
     */
    public FragmentChannelMan(DramaTypeInfoBean.DataBean.ListBean left, DramaTypeInfoBean.DataBean.ListBean right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public void initData(View view) {
        RecyclerView rv_type = view.findViewById(R.id.rv_type);
        RecyclerView rv_type2 = view.findViewById(R.id.rv_type2);
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
        mTypeAdapter = new ChannelTypAdapter(R.layout.item_channel_type_layout);
        RecyclerViewHelper.initRecyclerViewH(getActivity(), rv_type, mTypeAdapter);
        mTypeAdapter2 = new ChannelTypAdapter(R.layout.item_channel_type_layout);
        RecyclerViewHelper.initRecyclerViewH(getActivity(), rv_type2, mTypeAdapter2);
        mVideoAdapter = new ChannelVideoAdapter(R.layout.item_channel_video_layout);
        recycler_view.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recycler_view.setAdapter(mVideoAdapter);
        // Made again by the FragmentManager without its groups: nothing to show.
        if (left == null || right == null) {
            return;
        }
        mTypeAdapter.setNewData(left.getChildren());
        mTypeAdapter2.setNewData(right.getChildren());
        // Each click listener fetches the item by position from its adapter's current data, so the
        // item always matches what is drawn.
        mTypeAdapter.setOnItemClickListener((adapter, v, position) -> choose(mTypeAdapter.getData().get(position)));
        mTypeAdapter2.setOnItemClickListener((adapter, v, position) -> choose(mTypeAdapter2.getData().get(position)));
        mVideoAdapter.setOnItemClickListener((adapter, v, position) -> play(mVideoAdapter.getData().get(position)));
        // The first left type is picked so the grid starts filled. An empty left group leaves the
        // grid empty until a tap, and the right row never gets a default.
        if (mTypeAdapter.getData().size() > 0) {
            choose(mTypeAdapter.getData().get(0));
        }
    }

    /**
     * Compares by reference (==), so two types with the same name in different rows still get
     * separate check marks, although both request the same list.
     */
    private void choose(DramaTypeInfoBean.DataBean.ListBean.ChildrenBean child) {
        for (DramaTypeInfoBean.DataBean.ListBean.ChildrenBean bean : mTypeAdapter.getData()) {
            bean.setCheck(bean == child);
        }
        for (DramaTypeInfoBean.DataBean.ListBean.ChildrenBean bean : mTypeAdapter2.getData()) {
            bean.setCheck(bean == child);
        }
        mTypeAdapter.notifyDataSetChanged();
        mTypeAdapter2.notifyDataSetChanged();
        categoryName = child.getName();
        // A final local copy for the callback; it keeps the name this request was made for while
        // the field moves on.
        String name = categoryName;
        new Internet().dramaListInfo(name, new Internet.Listener() {
            @Override
            public void Success(String data, String msg) {
                // Drops the reply once the fragment has left its activity; otherwise it switches
                // to the UI thread before touching the adapter.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // A malformed reply, or one without data or list, throws in here and is
                        // only printed, and the grid keeps its previous list.
                        try {
                            // Example: choose "A", then quickly "B". When A's reply arrives, name
                            // is "A" but categoryName is "B", so it is ignored and B's list is not
                            // overwritten.
                            if (name.equals(categoryName)) {
                                ChannelVideoBean bean = new Gson().fromJson(data, ChannelVideoBean.class);
                                mVideoAdapter.setNewData(bean.getData().getList());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void fail(int code, String msg) {
                // The check mark has already moved to the new type; the grid keeps whatever list
                // it had.
                ToastUtil.showShort("服务器请求失败,请重试");
            }
        });
    }

    /**
     * Requests a single drama by its shortplayId and opens SearchDramaDetailActivity with the
     * first result. An empty result, or a fragment no longer attached, opens nothing.
     */
    private void play(ChannelVideoBean.DataBean.ListBean item) {
        List<Long> ids = new ArrayList<>();
        ids.add(item.getShortplayId());
        DJXSdk.service().requestDrama(ids, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> djxDramas, DJXOthers others) {
                if (getActivity() != null && !djxDramas.isEmpty()) {
                    SearchDramaDetailActivity.start(getActivity(), djxDramas.get(0));
                }
            }

            @Override
            public void onError(DJXError djxError) {
                LogK.e("requestDrama error=" + djxError);
                ToastUtil.showShort(getActivity(), "获取短剧失败");
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fm_channel_man_layout;
    }
}
