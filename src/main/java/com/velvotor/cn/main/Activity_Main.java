/*
 * Hosts the app's six main pages in a ViewPager2 and switches them with a row of six tab buttons.
 * initView builds the fragment list, whose order sets the page index that onClick, initPosition
 * and the "position" extra all use. onNewIntent stores each new intent so that onResume can read a
 * requested tab from it. The pager's page callback redraws the tab icons after every switch,
 * whether it came from a tap, from changeViewPager or from the intent extra.
 */
package com.velvotor.cn.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.android.dy.sdk.DouYinSDK;
import com.velvotor.cn.R;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.csj_dj.main.MyChannelTypeFragment;
import com.velvotor.cn.csj_dj.main.MyDramaCorrelation;
import com.velvotor.cn.csj_dj.main.MyDramaDrawFragment;
import com.velvotor.cn.dy.fragments.SeriesHomeFragment;
import com.velvotor.cn.main.adapter.MyFragmentStateAdapter;
import com.velvotor.cn.main.fragment.Fm_Page_Setting2;
import com.velvotor.cn.main.fragment.FragmentWelfare;
import com.velvotor.cn.utils.DateUtils;
import com.velvotor.cn.utils.LogK;

import java.util.ArrayList;
import java.util.List;

public class Activity_Main extends BaseActivity {
    /**
     * Swiping is turned off in initView, so this pager moves only through the tab clicks and the
     * changeViewPager methods.
     */
    ViewPager2 viewPager;

    /**
     * Tab containers, icons and labels; suffix 01 to 06 matches pager positions 0 to 5.
     */
    private LinearLayout ll_01, ll_02,ll_03,ll_04,ll_05,ll_06;
    private ImageView iv_01, iv_02, iv_03, iv_04, iv_05, iv_06;
    private TextView tv_01, tv_02, tv_03, tv_04, tv_05, tv_06;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set while BaseActivity's onCreate
        // runs.
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);
        DouYinSDK.getInstance().start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is read on every resume, not only at creation, so an intent passed through
        // onNewIntent also switches tabs. -1 means no tab was requested. The extra is removed once
        // used, so a later resume keeps the tab the user chose.
        int position = getIntent().getIntExtra("position",-1);
        LogK.e("position=" + position);
        if(position != -1){
            getIntent().removeExtra("position");
            changeViewPager(position);
        }
    }

    /**
     * 切换到第一页
     */
    public void changeViewPager() {
        viewPager.setCurrentItem(0,true);
    }

    /**
     * 切换到指定页面
     */
    public void changeViewPager(int position) {
        // Scrolls smoothly; ViewPager2 clamps a position outside 0 to 5 to the nearest page.
        viewPager.setCurrentItem(position,true);
    }
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super drops the fragment and pager state the framework just
        // wrote, so a recreated activity rebuilds its six pages fresh in initView.
        outState.clear();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_main_layout;
    }

    @Override
    protected void initView() {


        ll_01 = findViewById(R.id.ll_01);
        ll_01.setOnClickListener(v -> onClick(v));

        ll_02 = findViewById(R.id.ll_02);
        ll_02.setOnClickListener(v -> onClick(v));

        ll_03 = findViewById(R.id.ll_03);
        ll_03.setOnClickListener(v -> onClick(v));

        ll_04 = findViewById(R.id.ll_04);
        ll_04.setOnClickListener(v -> onClick(v));

        ll_05 = findViewById(R.id.ll_05);
        ll_05.setOnClickListener(v -> onClick(v));

        ll_06 = findViewById(R.id.ll_06);
        ll_06.setOnClickListener(v -> onClick(v));

        iv_01 = findViewById(R.id.iv_01);
        iv_02 = findViewById(R.id.iv_02);
        iv_03 = findViewById(R.id.iv_03);
        iv_04 = findViewById(R.id.iv_04);
        iv_05 = findViewById(R.id.iv_05);
        iv_06 = findViewById(R.id.iv_06);

        tv_01 = findViewById(R.id.tv_01);
        tv_02 = findViewById(R.id.tv_02);
        tv_03 = findViewById(R.id.tv_03);
        tv_04 = findViewById(R.id.tv_04);
        tv_05 = findViewById(R.id.tv_05);
        tv_06 = findViewById(R.id.tv_06);

        viewPager = findViewById(R.id.viewPager);

        // The order of these six adds defines the page indexes 0 to 5. Reordering them also
        // requires changing the case values in onClick and initPosition, and any sender of the
        // "position" extra.
        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(new MyDramaDrawFragment());

        fragmentList.add(new MyChannelTypeFragment());

        fragmentList.add( new SeriesHomeFragment());

        fragmentList.add( new MyDramaCorrelation());

        fragmentList.add(new FragmentWelfare());

        fragmentList.add(new Fm_Page_Setting2());

        MyFragmentStateAdapter adapter = new MyFragmentStateAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList);
        viewPager.setAdapter(adapter);
        // The callback is registered before the first setCurrentItem, so it is already attached
        // for every later page change.
        viewPager.registerOnPageChangeCallback(pagerChangeListener());
        viewPager.setUserInputEnabled(false);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes onResume's getIntent() see the new "position" extra;
        // otherwise it would keep reading the launch intent.
        setIntent(intent);
    }
    private void onClick(View view) {
        // Maps each tab container id to its fixed page index; the one-argument setCurrentItem also
        // scrolls smoothly.
        switch (view.getId()) {
            case R.id.ll_01:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_02:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_03:
                viewPager.setCurrentItem(2);
                break;
            case R.id.ll_04:
                viewPager.setCurrentItem(3);
                break;
            case R.id.ll_05:
                viewPager.setCurrentItem(4);
                break;
            case R.id.ll_06:
                viewPager.setCurrentItem(5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        LogK.e("DateUtils.timeStamp()= " + DateUtils.timeStamp());
    }

    //监听器
    private ViewPager2.OnPageChangeCallback pagerChangeListener() {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                initPosition(position);
            }
        };
    }

    private void initPosition(int position) {
        // All six icons are reset to their unselected images first, so only the selected tab keeps
        // a highlight. For example, position 2 leaves iv_03 showing image_iv_31 and the rest
        // showing their …0 images. A position outside 0 to 5 leaves every tab unselected.
        iv_01.setImageDrawable(getDrawable(R.mipmap.image_iv_10));
        iv_02.setImageDrawable(getDrawable(R.mipmap.image_iv_20));
        iv_03.setImageDrawable(getDrawable(R.mipmap.image_iv_30));
        iv_04.setImageDrawable(getDrawable(R.mipmap.image_iv_40));
        iv_05.setImageDrawable(getDrawable(R.mipmap.image_iv_50));
        iv_06.setImageDrawable(getDrawable(R.mipmap.image_iv_60));
        switch (position) {
            case 0:
                iv_01.setImageDrawable(getDrawable(R.mipmap.image_iv_11));
                break;
            case 1:
                iv_02.setImageDrawable(getDrawable(R.mipmap.image_iv_21));
                break;
            case 2:
                iv_03.setImageDrawable(getDrawable(R.mipmap.image_iv_31));
                break;
            case 3:
                iv_04.setImageDrawable(getDrawable(R.mipmap.image_iv_41));
                break;
            case 4:
                iv_05.setImageDrawable(getDrawable(R.mipmap.image_iv_51));
                break;
            case 5:
                iv_06.setImageDrawable(getDrawable(R.mipmap.image_iv_61));
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity; the whole task is sent to the background and the
        // pages stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Same clearing as the single-argument overload, so no state is kept through this path
        // either.
        outState.clear();
    }
}
