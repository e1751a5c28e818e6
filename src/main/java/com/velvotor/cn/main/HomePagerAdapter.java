/*
 * Pages a fixed, caller-supplied list of fragments in a ViewPager, where the position is the list
 * index. BEHAVIOR_SET_USER_VISIBLE_HINT makes the adapter call setUserVisibleHint when a page
 * becomes current and when it leaves, so fragments can refresh there.
 */
package com.velvotor.cn.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页 ViewPager 适配器；页面切换时向 Fragment 发送 setUserVisibleHint
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public HomePagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
