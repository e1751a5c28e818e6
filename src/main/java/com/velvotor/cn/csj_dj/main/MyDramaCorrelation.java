/*
 * Shows two rows of dramas from the DJX SDK, watch history and the favorites list, above a feed ad
 * container; each row has an empty-state text and a "more" link. Both rows are requested again
 * whenever the fragment resumes or becomes visible. Each callback moves to the UI thread and
 * rebuilds its row only when the returned list differs from the one kept in historyDramas or
 * favorDramas. Tapping an item opens SearchDramaDetailActivity with the drama in the static
 * Constants.outerDrama. The "more" link opens Activity_CorrlationDetail with the kept list in
 * Constants.djxDramas, so these static fields carry data between screens.
 */
package com.velvotor.cn.csj_dj.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvotor.cn.R;
import com.velvotor.cn.ad.AdFeedUtils;
import com.velvotor.cn.ad.AdFeedUtils2;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.base.BaseFragment;
import com.velvotor.cn.csj_dj.activity.Activity_CorrlationDetail;
import com.velvotor.cn.csj_dj.activity.SearchDramaDetailActivity;
import com.velvotor.cn.csj_dj.adapter.DramaCollectAdapter2;
import com.velvotor.cn.csj_dj.adapter.DramaHistoryAdapter2;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.RecyclerViewHelper;
import com.velvotor.cn.utils.ToastUtil;

import java.util.List;

/*
短剧相关页面
* */
public class MyDramaCorrelation extends BaseFragment {

    private TextView tv_no_data;
    private ImageView iv_arrow;
    private ImageView iv_arrow2;
    private TextView tv_more;
    private RecyclerView recyclerView;
    private DramaHistoryAdapter2 mAdapter;
    private TextView tv_no_data2;
    private RecyclerView recyclerView2;
    private DramaCollectAdapter2 mAdapter2;
    private FrameLayout fl_content;
    /**
     * Last history list shown in the first row. It is compared with each new response to decide
     * whether to refresh, and onClick hands it to the detail screen. It stays null until the first
     * successful history response.
     */
    private List<? extends DJXDrama> historyDramas;
    private TextView tv_more2;
    /**
     * This is the last favorites list shown in the second row, kept for the same reasons as
     * historyDramas.
     */
    private List<? extends DJXDrama> favorDramas;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Each RecyclerView gets its adapter and is then set up through
     * RecyclerViewHelper.initRecyclerViewH. The "more" text and arrow of each row share onClick.
     * No data is loaded here; initDrama does that later.
     */
    @Override
    public void initData(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView2 = view.findViewById(R.id.recycler_view2);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_no_data2 = view.findViewById(R.id.tv_no_data2);
        fl_content = view.findViewById(R.id.fl_content);
        tv_more = view.findViewById(R.id.tv_more);
        tv_more2 = view.findViewById(R.id.tv_more2);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        iv_arrow2 = view.findViewById(R.id.iv_arrow2);
        tv_more.setOnClickListener(view1 -> onClick(view1));
        tv_more2.setOnClickListener(view1 -> onClick(view1));
        iv_arrow.setOnClickListener(view1 -> onClick(view1));
        iv_arrow2.setOnClickListener(view1 -> onClick(view1));
        mAdapter = new DramaHistoryAdapter2(R.layout.item_drama_history_layout2);
        recyclerView.setAdapter(mAdapter);
        RecyclerViewHelper.initRecyclerViewH(getActivity(), recyclerView, mAdapter);
        mAdapter2 = new DramaCollectAdapter2(R.layout.item_drama_history_layout2);
        recyclerView2.setAdapter(mAdapter2);
        RecyclerViewHelper.initRecyclerViewH(getActivity(), recyclerView2, mAdapter2);
    }

    /**
     * Refreshes both rows every time the fragment resumes, for example after returning from a
     * detail screen, so new history or favorites appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        initDrama();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * When the fragment is shown, this loads a feed ad into fl_content and refreshes both rows.
     * The AdFeedUtils feed ad is paused on every call, shown or hidden. Together with onResume,
     * one appearance can send the requests twice; the comparison in the callbacks stops a repeated
     * answer from resetting the rows.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogK.e("加载信息流");
            AdFeedUtils2.show_ad(getActivity(), Constants.CODE_AD_FEED, fl_content, 10);
            initDrama();
        }
        LogK.e("AdFeedUtils.pauseAd();111");
        AdFeedUtils.pauseAd();
    }


    /**
     * Both requests need a started SDK. If it has not started, a toast reports it and neither row
     * changes. The item listeners are set again on each call, replacing the earlier ones.
     */
    private void initDrama() {
        if (DJXSdk.isStartSuccess()) {
            initDramaData();
            inClick();
        } else {
            Toast.makeText(getActivity(), "sdk还未初始化", Toast.LENGTH_SHORT).show();
        }
        if (DJXSdk.isStartSuccess()) {
            initDramaData2();
            inClick2();
        }
    }

    private void inClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data at the clicked position.
                DJXDrama djxDrama = mAdapter.getData().get(position);
                openDrama(djxDrama);
            }
        });
    }

    private void inClick2() {
        mAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DJXDrama djxDrama = mAdapter2.getData().get(position);
                openDrama(djxDrama);
            }
        });
    }

    /**
     * The drama travels in the static Constants.outerDrama, not in the intent, so it is set before
     * startActivity. The extras are fixed player settings; the ad-insert flag and its
     * configuration string also come from Constants.
     */
    private void openDrama(DJXDrama djxDrama) {
        LogK.e("djxDrama=" + djxDrama);
        Intent intent = new Intent(getActivity(), SearchDramaDetailActivity.class);
        Constants.outerDrama = djxDrama;
        intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_SPECIFIC);
        intent.putExtra("key_drama_free_set", Constants.KEY_DRAMA_FREE_SET);
        intent.putExtra("key_drama_lock_set", Constants.KEY_DRAMA_LOCK_SET);
        intent.putExtra("key_drama_play_duration", 0);
        intent.putExtra("key_drama_enable_infinity", false);
        intent.putExtra("key_drama_enable_continues_unlock", false);
        intent.putExtra("key_custom_report_page", false);
        intent.putExtra("key_drama_insert_draw_ad", Constants.USER_ISVIP_NO_AD);
        intent.putExtra("key_drama_insert_draw_ad_config", Constants.insertDrawAdConfigStr);
        intent.putExtra("key_drama_hide_like_button", false);
        intent.putExtra("key_drama_hide_favor_button", false);
        intent.putExtra("key_drama_hide_reward_dialog", true);
        intent.putExtra("key_drama_hide_back", false);
        intent.putExtra("key_drama_hide_top_info", false);
        intent.putExtra("key_drama_hide_bottom_info", false);
        intent.putExtra("key_drama_hide_more", false);
        intent.putExtra("key_drama_hide_cellular_toast", false);
        intent.putExtra("key_drama_insert_custom_view", false);
        intent.putExtra("key_drama_script_top_margin", "-1");
        intent.putExtra("key_drama_icp_bottom_margin", "-1");
        intent.putExtra("key_drama_top_offset", "-1");
        intent.putExtra("key_drama_bottom_offset", "-1");
        startActivity(intent);
    }

    /*观看历史*/
    private void initDramaData() {
        // Asks the SDK for watch history. The view work is posted with runOnUiThread so it runs on
        // the main thread whichever thread calls back, and it is skipped when the fragment has no
        // activity.
        DJXSdk.service().getDramaHistory(0, 0, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> djxDramas, DJXOthers djxOthers) {
                LogK.e("request success, drama size = " + djxDramas.size());
                for (int i = 0; i < djxDramas.size(); i++) {
                    LogK.e("drama search: " + djxDramas.get(i).toString());
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The row is rebuilt when there is no earlier list, when either
                                // list is empty, or when the sizes differ. Example: 3 kept items
                                // and 2 new items leads to setRv; a null kept list (first load)
                                // leads to setRv; an empty new list reaches setRv, which shows the
                                // empty text.
                                if (historyDramas != null && djxDramas != null && historyDramas.size() > 0 && djxDramas.size() > 0) {
                                    if (historyDramas.size() != djxDramas.size()) {
                                        setRv();
                                    } else {
                                        // With equal sizes, items are compared at the same
                                        // position by title, total and index. If item 1 moves from
                                        // index 4 to 5, changed becomes true and the row is
                                        // rebuilt; an identical list leaves the adapter as it is.
                                        boolean changed = false;
                                        for (int i = 0; i < historyDramas.size(); i++) {
                                            for (int j = 0; j < djxDramas.size(); j++) {
                                                if (!historyDramas.get(i).title.equals(djxDramas.get(i).title) || historyDramas.get(i).total != (djxDramas.get(i).total) || historyDramas.get(i).index != (djxDramas.get(i).index)) {
                                                    changed = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (changed) {
                                            setRv();
                                        }
                                    }
                                } else {
                                    setRv();
                                }
                            } catch (Exception e) {
                                // Any exception here, such as a null title in the comparison, is
                                // only printed, and the row keeps its previous contents.
                                e.printStackTrace();
                            }
                        }

                        // Keeps the new list for the next comparison and for onClick. The "more"
                        // link shows only above three items: 4 items shows it, 3 hides it. The
                        // method then switches between the list and the empty text, and
                        // loadMoreEnd marks the row as having no further pages.
                        private void setRv() {
                            historyDramas = djxDramas;
                            if (djxDramas != null && djxDramas.size() > 3) {
                                tv_more.setVisibility(View.VISIBLE);
                                iv_arrow.setVisibility(View.VISIBLE);
                            } else {
                                tv_more.setVisibility(View.GONE);
                                iv_arrow.setVisibility(View.GONE);
                            }
                            if (djxDramas != null && djxDramas.size() > 0) {
                                tv_no_data.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                mAdapter.setNewData(djxDramas);
                                mAdapter.loadMoreEnd();
                            } else {
                                tv_no_data.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(DJXError djxError) {
                // A failure only shows a toast; the row and historyDramas stay as they were.
                ToastUtil.showShort(getActivity(), "获取观看记录失败");
            }
        });
    }

    /*追剧历史*/
    private void initDramaData2() {
        // Favorites request; it follows initDramaData but fills the second row, its "more" link
        // and favorDramas.
        DJXSdk.service().getFavorList(0, 0, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> djxDramas, DJXOthers djxOthers) {
                LogK.e("request success, drama size = " + djxDramas.size());
                for (int i = 0; i < djxDramas.size(); i++) {
                    LogK.e("drama search: " + djxDramas.get(i).toString());
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The rebuild rule is the same as in initDramaData, applied to
                                // favorDramas.
                                if (favorDramas != null && djxDramas != null && favorDramas.size() > 0 && djxDramas.size() > 0) {
                                    if (favorDramas.size() != djxDramas.size()) {
                                        setRv();
                                    } else {
                                        boolean changed = false;
                                        for (int i = 0; i < favorDramas.size(); i++) {
                                            for (int j = 0; j < djxDramas.size(); j++) {
                                                if (!favorDramas.get(i).title.equals(djxDramas.get(i).title) || favorDramas.get(i).total != (djxDramas.get(i).total) || favorDramas.get(i).index != (djxDramas.get(i).index)) {
                                                    changed = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (changed) {
                                            setRv();
                                        }
                                    }
                                } else {
                                    setRv();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Same steps as the history setRv, applied to the favorites row and its
                        // views.
                        private void setRv() {
                            favorDramas = djxDramas;
                            if (djxDramas != null && djxDramas.size() > 3) {
                                tv_more2.setVisibility(View.VISIBLE);
                                iv_arrow2.setVisibility(View.VISIBLE);
                            } else {
                                tv_more2.setVisibility(View.GONE);
                                iv_arrow2.setVisibility(View.GONE);
                            }
                            if (djxDramas != null && djxDramas.size() > 0) {
                                tv_no_data2.setVisibility(View.GONE);
                                recyclerView2.setVisibility(View.VISIBLE);
                                mAdapter2.setNewData(djxDramas);
                                mAdapter2.loadMoreEnd();
                            } else {
                                tv_no_data2.setVisibility(View.VISIBLE);
                                recyclerView2.setVisibility(View.GONE);
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(DJXError djxError) {
                // Shows the same message text as the history error.
                ToastUtil.showShort(getActivity(), "获取观看记录失败");
            }
        });
    }

    /**
     * Both "more" links open Activity_CorrlationDetail, with type 0 for history and 1 for
     * favorites, and pass the kept list through the static Constants.djxDramas. That list is null
     * until its request has succeeded, but the links become visible only after a response with
     * more than three items.
     */
    private void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_more:
            case R.id.iv_arrow:
                intent = new Intent(getActivity(), Activity_CorrlationDetail.class);
                intent.putExtra("type", 0);
                Constants.djxDramas = historyDramas;
                startActivity(intent);
                break;
            case R.id.tv_more2:
            case R.id.iv_arrow2:
                intent = new Intent(getActivity(), Activity_CorrlationDetail.class);
                intent.putExtra("type", 1);
                Constants.djxDramas = favorDramas;
                startActivity(intent);
                break;
        }
    }

    /**
     * Layout resource holding both rows, their "more" views, the empty texts and fl_content.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fm_drama_correlation_layout;
    }
}
