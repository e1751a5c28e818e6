/*
 * Runs a drama search screen with a text field, a ranked hot list fetched through
 * Internet.hotSearch, a local history of past queries and paged results from the DJX SDK. A search
 * can start from the button, from an Enter key typed into the field or from a history tap. It
 * prepends the query to a "___"-joined string in shared preferences, resets paging and installs a
 * fresh results adapter whose load-more requests go to initDramaData. The fields page, keyword and
 * mAdapter are the state that search sets up and that the asynchronous search callbacks read and
 * advance. Tapping a hot item or a result stores the chosen drama in Constants.outerDrama and
 * starts SearchDramaDetailActivity with the same block of player extras.
 */
package com.velvotor.cn.csj_dj.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.cn.R;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.csj_dj.adapter.DramaHotAdapter;
import com.velvotor.cn.csj_dj.adapter.SearchDramaAdapter;
import com.velvotor.cn.csj_dj.adapter.SearchHistoryAdapter;
import com.velvotor.cn.csj_dj.bean.HotListBean;
import com.velvotor.cn.utils.AppUtil;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.RecyclerViewHelper;
import com.velvotor.cn.utils.SpManager;
import com.velvotor.cn.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DramaSearchActivity extends BaseActivity {
    private EditText et_search;
    private TextView tv_search;
    private RecyclerView recycler_view, recycler_view_hot, rv_view;
    private LinearLayout ll_hot, ll_history;
    private ImageView iv_del;
    /**
     * Results adapter of the current search; each search replaces it, so older results are dropped
     * and item clicks must be bound again through inClick.
     */
    private SearchDramaAdapter mAdapter;
    /**
     * Two-column grid for the results, built in initView but attached to recycler_view only when a
     * search returns its first non-empty page.
     */
    private GridLayoutManager manager;
    /**
     * Next page number to request from searchDrama: search resets it to 1, and it advances only
     * after a full page of 20 arrives, so a failed or short page leaves it unchanged.
     */
    int page = 1;
    /** The query of the search shown: its later pages ask for the same text. */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onClick(v));
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A newline here means the user pressed Enter in the field: it is stripped, the
                // cursor goes to the end and a search starts.
                if (s.toString().contains("\n")) {
                    String result = s.toString().replace("\n", "");
                    // setText calls this watcher again, but the new text has no newline, so the
                    // nested call does nothing and there is no loop.
                    et_search.setText(result);
                    et_search.setSelection(result.length());
                    search(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AppUtil.pullKeyBoard(DramaSearchActivity.this, et_search);
        tv_search = findViewById(com.qingjianduanju.cn.R.id.tv_search);
        tv_search.setOnClickListener(v -> onClick(v));
        recycler_view = findViewById(R.id.recycler_view);
        // Not attached here; initDramaData sets it on the results list once there is something to
        // show.
        manager = new GridLayoutManager(this, 2);
        ll_hot = findViewById(R.id.ll_hot);
        rv_view = findViewById(R.id.rv_view);
        ll_history = findViewById(R.id.ll_history);
        iv_del = findViewById(R.id.iv_del);
        iv_del.setOnClickListener(v -> onClick(v));

        findViewById(R.id.iv_clear_search).setOnClickListener(v -> onClick(v));

        getHot();
    }

    /**
     * Fills the hot list once: results arrive in Internet's Success callback as JSON, are parsed
     * on the UI thread, numbered by rank and shown without paging. Tapping an entry looks the
     * drama up in the SDK by its short-play id before opening it.
     */
    private void getHot() {
        recycler_view_hot = findViewById(R.id.recycler_view_hot);
        DramaHotAdapter mAdapter_hot = new DramaHotAdapter(R.layout.item_drama_hot_layout);
        recycler_view_hot.setAdapter(mAdapter_hot);
        RecyclerViewHelper.initRecyclerViewV(this, recycler_view_hot, mAdapter_hot);
        Internet internet = new Internet();
        internet.hotSearch(new Internet.Listener() {
            @Override
            public void Success(String data, String message) {
                LogK.e("data=" + data);
                DramaSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Malformed JSON, or a body that parses to null, throws here and is only
                        // logged, leaving the hot list empty.
                        try {
                            HotListBean hotListBean = new Gson().fromJson(data, HotListBean.class);
                            if (hotListBean.getData() != null && hotListBean.getData().size() > 0) {
                                List<HotListBean.DataBean> mData = new ArrayList<>();
                                for (int i = 0; i < hotListBean.getData().size(); i++) {
                                    LogK.e("title=" + hotListBean.getData().get(i).getTitle());
                                    // Ranks are numbered from 1 in server order: the third entry
                                    // gets pri_id 3.
                                    hotListBean.getData().get(i).setPri_id(i + 1);
                                    mData.add(hotListBean.getData().get(i));
                                }
                                mAdapter_hot.setNewData(mData);
                                // The hot list comes in one response, so load-more is closed at
                                // once.
                                mAdapter_hot.loadMoreEnd();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void fail(int code, String message) {
                ToastUtil.showShort(DramaSearchActivity.this, message);
            }
        });

        mAdapter_hot.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Long> ids = new ArrayList<>();
                // The id goes through text before parseLong, so whatever type getShortplayId
                // returns must print as a plain integer, or parseLong throws.
                ids.add(Long.parseLong(mAdapter_hot.getData().get(position).getShortplayId() + ""));
                DJXSdk.service().requestDrama(ids, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
                    @Override
                    public void onSuccess(List<? extends DJXDrama> djxDramas, DJXOthers others) {
                        // Only one id was requested, so only the first returned drama is opened; an
                        // empty answer opens nothing, as an error does.
                        if (djxDramas == null || djxDramas.isEmpty()) {
                            return;
                        }
                        DJXDrama djxDrama = djxDramas.get(0);
                        LogK.e("djxDrama=" + djxDrama);
                        Intent intent = new Intent(DramaSearchActivity.this, SearchDramaDetailActivity.class);
                        // The drama object goes through this shared static field, not through the
                        // intent; the extras below only carry player settings.
                        Constants.outerDrama = djxDrama;
                        LogK.e("mAdapter.getData().get(position)=" + mAdapter_hot.getData().get(position).getShortplayId());
                        // These extras are the same as in inClick; change both blocks together to
                        // keep hot items and search results opening the same way.
                        intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_SPECIFIC);
                        intent.putExtra("key_drama_free_set", Constants.KEY_DRAMA_FREE_SET);
                        intent.putExtra("key_drama_lock_set", Constants.KEY_DRAMA_LOCK_SET);
                        intent.putExtra("key_drama_play_duration", 0);
                        intent.putExtra("key_drama_enable_infinity", false);
                        intent.putExtra("key_drama_enable_continues_unlock", false);
                        intent.putExtra("key_custom_report_page", false);
                        //插入draw广告 开关
                        intent.putExtra("key_drama_insert_draw_ad", Constants.USER_ISVIP_NO_AD);
                        intent.putExtra("key_drama_insert_draw_ad_config", Constants.insertDrawAdConfigStr);

                        intent.putExtra("key_drama_hide_like_button", false);
                        intent.putExtra("key_drama_hide_favor_button", false);

                        intent.putExtra("key_drama_hide_reward_dialog", true);
                        intent.putExtra("key_drama_hide_back", false);
                        intent.putExtra("key_drama_hide_top_info", false);
                        intent.putExtra("key_drama_hide_bottom_info", false);
                        intent.putExtra("key_drama_hide_more", false);
                        intent.putExtra("key_drama_hide_cellular_toast", true);
                        intent.putExtra("key_drama_insert_custom_view", false);
                        intent.putExtra("key_drama_script_top_margin", "-1");
                        intent.putExtra("key_drama_icp_bottom_margin", "-1");
                        intent.putExtra("key_drama_top_offset", "-1");
                        intent.putExtra("key_drama_bottom_offset", "-1");
                        startActivity(intent);
                    }

                    @Override
                    public void onError(DJXError djxError) {

                    }
                });
            }
        });
    }

    /**
     * Shared click handler for the back, search, delete-history and clear-field views wired in
     * initView.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case com.qingjianduanju.cn.R.id.tv_search:
                search(0);
                break;
            case R.id.iv_del:
                // History is cleared by writing an empty string, so setAdapter then finds nothing
                // and hides the history section.
                SharedPreferences.Editor shared = SpManager.startWrite(YcApp.getContext(), Constants.SP_NAME);
                shared.putString("search_history", "");
                shared.commit();
                setAdapter();
                break;
            case R.id.iv_clear_search:
                // Clearing the text calls the watcher, but with no newline it starts no search.
                et_search.setText("");
                recycler_view.setVisibility(View.GONE);
                ll_hot.setVisibility(View.VISIBLE);
                ll_history.setVisibility(View.VISIBLE);
                // Called after showing ll_history so that the section is hidden again when no
                // history is stored.
                setAdapter();
                break;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_drama_search_layout;
    }

    @Override
    protected void initData() {
        setAdapter();
    }

    /**
     * Rebuilds the history list from the "___"-joined preference string, newest first because
     * search prepends each query. Duplicates are dropped and at most 10 distinct entries are
     * shown; with nothing stored, the section is hidden.
     */
    private void setAdapter() {
        SharedPreferences user = SpManager.startRead(this, Constants.SP_NAME);
        String search = user.getString("search_history", "");
        if (!TextUtils.isEmpty(search)) {
            ll_history.setVisibility(View.VISIBLE);
            String[] split = search.split("___");
            List<String> mData = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                LogK.e("split=" + split[i]);
                // Stored "a___b___a" shows as [a, b]: the first, newest, copy of each query wins.
                if (!mData.contains(split[i])) {
                    mData.add(split[i]);
                }
                // Stops once 10 distinct queries are collected, however long the stored string is.
                if (mData.size() >= 10) {
                    break;
                }
            }
            // A new adapter and click listener are made on every call, so the list always matches
            // what is stored now.
            SearchHistoryAdapter mAdapter = new SearchHistoryAdapter(R.layout.item_search_history_layout);
            RecyclerViewHelper.initRecyclerViewF(this, rv_view, mAdapter);
            mAdapter.setNewData(mData);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    et_search.setText(mAdapter.getData().get(position).trim());
                    et_search.setSelection(et_search.length());
                    // The search records this query again at the front of the stored string; the
                    // de-duplication above keeps the list from showing it twice.
                    search(1);
                }
            });
        } else {
            ll_history.setVisibility(View.GONE);
        }
    }

    /**
     * @param type 0：由搜索引起  1：由历史引起
     */
    private void search(int type) {
        // History is hidden first; the empty-query branch shows it again only when history is
        // stored.
        ll_history.setVisibility(View.GONE);
        String trim = et_search.getText().toString().trim();
        // An empty or blank query shows a toast and goes back to the hot list, and the history
        // list if any; nothing is stored or requested.
        if (TextUtils.isEmpty(trim)) {
            Toast.makeText(this, "请先输入搜索名称", Toast.LENGTH_SHORT).show();
            ll_hot.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
            SharedPreferences user = SpManager.startRead(this, Constants.SP_NAME);
            String search = user.getString("search_history", "");
            if (!TextUtils.isEmpty(search) && search != null) {
                ll_history.setVisibility(View.VISIBLE);
            } else {
                ll_history.setVisibility(View.GONE);
            }
        } else {
            ll_hot.setVisibility(View.GONE);

            recycler_view.setVisibility(View.VISIBLE);
            SharedPreferences.Editor shared = SpManager.startWrite(YcApp.getContext(), Constants.SP_NAME);
            SharedPreferences user = SpManager.startRead(this, Constants.SP_NAME);
            String search = user.getString("search_history", "");
            if (!TextUtils.isEmpty(search) && search != null) {
                // New queries go to the front: stored "b___a" plus a search for "c" becomes
                // "c___b___a". The same query can appear many times in the string; setAdapter
                // removes repeats when it reads.
                shared.putString("search_history", et_search.getText().toString().trim()
                        + "___" + search);
            } else {
                shared.putString("search_history", et_search.getText().toString().trim());
            }
            shared.commit();
            AppUtil.closeKeyBoard(getCurrentFocus());
            // The query is stored in history above even when the SDK has not started and no search
            // is sent.
            if (DJXSdk.isStartSuccess()) {
                // page and keyword are set before the first request because initDramaData reads
                // both fields, not the text field.
                page = 1;
                keyword = trim;
                // A fresh adapter per search, so the first page of the new query never mixes with
                // rows of the old one.
                mAdapter = new SearchDramaAdapter(R.layout.item_drama_info_layout);
                recycler_view.setAdapter(mAdapter);
                // Each load-more request from the adapter calls initDramaData, which fetches
                // whatever page the field holds at that moment.
                RecyclerViewHelper.initRecyclerViewV(this, recycler_view, mAdapter, new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        initDramaData();
                    }
                });
                initDramaData();
                // Click handling is bound after the adapter swap, since the listener belongs to
                // the new adapter.
                inClick();
            } else {
                Toast.makeText(DramaSearchActivity.this, "sdk还未初始化", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the tapped search result: the drama at that position in the current adapter becomes
     * Constants.outerDrama, and the same player extras as the hot-list path are added.
     */
    private void inClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(DramaSearchActivity.this, SearchDramaDetailActivity.class);
                // position indexes the adapter's data, which holds every page loaded so far, so
                // later pages open correctly.
                Constants.outerDrama = mAdapter.getData().get(position);
                LogK.e("mAdapter.getData().get(position)=" + mAdapter.getData().get(position).id);
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_SPECIFIC);
                intent.putExtra("key_drama_free_set", Constants.KEY_DRAMA_FREE_SET);
                intent.putExtra("key_drama_lock_set", Constants.KEY_DRAMA_LOCK_SET);
                intent.putExtra("key_drama_play_duration", 0);
                intent.putExtra("key_drama_enable_infinity", false);
                intent.putExtra("key_drama_enable_continues_unlock", false);
                intent.putExtra("key_custom_report_page", false);
                //插入draw广告 开关
                intent.putExtra("key_drama_insert_draw_ad", Constants.USER_ISVIP_NO_AD);
                intent.putExtra("key_drama_insert_draw_ad_config", Constants.insertDrawAdConfigStr);

                intent.putExtra("key_drama_hide_like_button", false);
                intent.putExtra("key_drama_hide_favor_button", false);

                intent.putExtra("key_drama_hide_reward_dialog", true);
                intent.putExtra("key_drama_hide_back", false);
                intent.putExtra("key_drama_hide_top_info", false);
                intent.putExtra("key_drama_hide_bottom_info", false);
                intent.putExtra("key_drama_hide_more", false);
                intent.putExtra("key_drama_hide_cellular_toast", true);
                intent.putExtra("key_drama_insert_custom_view", false);
                intent.putExtra("key_drama_script_top_margin", "-1");
                intent.putExtra("key_drama_icp_bottom_margin", "-1");
                intent.putExtra("key_drama_top_offset", "-1");
                intent.putExtra("key_drama_bottom_offset", "-1");
                startActivity(intent);
            }
        });
    }


    private void initDramaData() {
        // The page size of 20 must match the check in the success handler. Every page asks for the
        // query the search started with, whatever the field holds now.
        DJXSdk.service().searchDrama(keyword, true, page, 20, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> djxDramas, DJXOthers djxOthers) {
                LogK.e("request success, drama size = " + djxDramas.size());
                for (int i = 0; i < djxDramas.size(); i++) {
                    LogK.e("drama search: " + djxDramas.get(i).toString());
                }
                // List updates are moved to the UI thread; the page logic below runs there.
                DramaSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (djxDramas != null && djxDramas.size() > 0) {
                                // Switches the results list to the two-column grid; doing it here
                                // means an empty first page never gets it.
                                recycler_view.setLayoutManager(manager);
                                // With 45 matches: page 1 brings 20 and page becomes 2, page 2
                                // brings 20 and page becomes 3, and page 3 brings 5, which are
                                // added before load-more is closed.
                                if (djxDramas.size() < 20) {
                                    //最后一页
                                    if (page == 1) {
                                        mAdapter.setNewData(djxDramas);
                                    } else {
                                        mAdapter.addData(djxDramas);
                                    }
                                    mAdapter.loadMoreEnd();
                                } else {
                                    //分页加载
                                    if (page == 1) {//首次加载
                                        // A full first page replaces the list and the next
                                        // load-more asks for page 2.
                                        mAdapter.setNewData(djxDramas);
                                        page += 1;
                                    } else {
                                        if (djxDramas != null) {
                                            // Ends the current load-more state before the new rows
                                            // are added, so the adapter can ask for the next page
                                            // later.
                                            mAdapter.loadMoreComplete();
                                            mAdapter.addData(djxDramas);
                                            page += 1;
                                        } else {//没有更多数据
                                            mAdapter.loadMoreEnd();
                                        }
                                    }
                                }
                            } else if (page > 1) {
                                // An empty page after full ones: the results shown are all there is.
                                mAdapter.loadMoreEnd();
                            } else {
                                // Only an empty first page counts as no results and shows a toast;
                                // an empty later page just closes load-more above.
                                ToastUtil.showShort(DramaSearchActivity.this, "搜索无结果");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(DJXError djxError) {
                // Like onSuccess, this may arrive off the main thread.
                DramaSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the load-more as failed without changing page, so a further
                        // load-more asks for the same page again.
                        mAdapter.loadMoreFail();
                        Toast.makeText(DramaSearchActivity.this, "搜索短剧失败", Toast.LENGTH_SHORT).show();
                    }
                });
                LogK.e("drama search: request failed, code = " + djxError.code);
            }
        });
    }
}
