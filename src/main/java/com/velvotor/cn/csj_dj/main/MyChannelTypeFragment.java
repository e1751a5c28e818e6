/*
 * Shows a channel-type screen with two tab labels over a ViewPager. The first time the fragment
 * becomes visible, initDramaType requests the type list and parses it with Gson into
 * DramaTypeInfoBean. When that list is non-empty, setData fills both labels from the first two
 * entries and installs one child FragmentChannelMan page built from them. The initVideo flag is
 * shared by the visibility hook and the request callbacks: it stops the request from repeating
 * once a response has arrived, and it is cleared on failure so the next showing retries. Label,
 * indicator and search clicks all go through one onClick dispatcher.
 */
package com.velvotor.cn.csj_dj.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.velvotor.cn.R;
import com.velvotor.cn.ad.AdFeedUtils;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseFragment;
import com.velvotor.cn.csj_dj.activity.DramaSearchActivity;
import com.velvotor.cn.csj_dj.bean.DramaTypeInfoBean;
import com.velvotor.cn.csj_dj.fragment.FragmentChannelMan;
import com.velvotor.cn.main.adapter.TabFragmentPagerAdapter;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyChannelTypeFragment extends BaseFragment {
    public MyChannelTypeFragment() {
    }
    private ViewPager mViewPager;
    private TextView tv_left;
    private View view_left;
    private TextView tv_right;
    private View view_right;
    /**
     * Type list from the last successful response; setData reads only its first two entries.
     */
    private List<DramaTypeInfoBean.DataBean.ListBean> listBeans;
    /**
     * Set to true when a success response arrives. It is reset to false when parsing throws or the
     * request fails, so setUserVisibleHint sends the request again the next time the fragment is
     * shown.
     */
    private boolean initVideo;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * The four tab views and the search icon share onClick. The pager gets its listener here
     * before it has an adapter, which setData supplies later.
     */
    @Override
    public void initData(View view) {
        tv_left = view.findViewById(R.id.tv_left);
        view_left = view.findViewById(R.id.view_left);
        tv_right = view.findViewById(R.id.tv_right);
        view_right = view.findViewById(R.id.view_right);
        tv_left.setOnClickListener(view1 -> onClick(view1));
        view_left.setOnClickListener(view1 -> onClick(view1));
        tv_right.setOnClickListener(view1 -> onClick(view1));
        view_right.setOnClickListener(view1 -> onClick(view1));
        mViewPager = view.findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(new MyPagerChangeListener());
        ImageView iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(view1 -> onClick(view1));
    }

    /**
     * The type request is sent only while the fragment is visible and not yet loaded. The feed ad
     * is paused on every call, whether the fragment is being shown or hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !initVideo) {
            initDramaType();
        }
        LogK.e("AdFeedUtils.pauseAd();222");
        AdFeedUtils.pauseAd();
    }

    private void initDramaType() {
        new Internet().dramaTypeInfo(new Internet.Listener() {
            @Override
            public void Success(String data, String msg) {
                try {
                    // Set before parsing, so a response with an empty list still counts as loaded
                    // and is not requested again. The catch below undoes it if parsing or the null
                    // and size checks throw.
                    initVideo=true;
                    DramaTypeInfoBean bean = new Gson().fromJson(data, DramaTypeInfoBean.class);
                    if (bean.getData() != null && (bean.getData().getList() != null && bean.getData().getList().size() > 0)) {
                        setData(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    initVideo=false;
                }
            }

            @Override
            public void fail(int err, String msg) {
                initVideo=false;
                ToastUtil.showShort("服务器请求失败,请重试");
            }
        });
    }

    /**
     * Stores the list, then updates the views on the main thread through runOnUiThread; nothing
     * happens if the fragment has no activity. With fewer than two entries the labels and pager
     * stay untouched. With three entries, for example, only the first two are used, and both go to
     * one FragmentChannelMan, so the adapter holds a single page.
     */
    private void setData(DramaTypeInfoBean bean) {
        listBeans = bean.getData().getList();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listBeans.size() > 1) {
                        tv_left.setText(listBeans.get(0).getName());
                        tv_right.setText(listBeans.get(1).getName());
                        // 添加把自定义Fragment添加到集合
                        final List<Fragment> fragments = new ArrayList<>();
                        fragments.add(new FragmentChannelMan(listBeans.get(0), listBeans.get(1)));
                        //FragmentManager  这里注意父fragment有子fragment需要用getChildFragmentManager()，否则就是getSupportFragmentManager()
                        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
                        mViewPager.setAdapter(adapter);
                        mViewPager.setCurrentItem(0);
                    }
                }
            });
        }
    }

    /**
     * The search icon opens DramaSearchActivity; the left label and indicator ask the pager for
     * item 0, and the right ones for item 1.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(getActivity(), DramaSearchActivity.class));
                break;
            case R.id.tv_left:
            case R.id.view_left: {
                mViewPager.setCurrentItem(0);
                break;
            }
            case R.id.tv_right:
            case R.id.view_right: {
                mViewPager.setCurrentItem(1);
                break;
            }
        }
    }

    /**
     * Registered on the pager in initData; all three callbacks are empty, so page changes trigger
     * no extra work.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        //（滚动）
        @Override
        public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        }

        //（状态改变）
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        //（页面选择）
        @Override
        public void onPageSelected(int i) {
        }

    }

    /**
     * Layout resource for this fragment; initData finds its views by id in it.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fm_channer_type_layout;
    }

}
