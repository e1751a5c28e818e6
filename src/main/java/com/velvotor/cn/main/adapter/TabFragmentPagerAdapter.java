/*
 * Same as HomePagerAdapter with the FragmentManager passed first, so it also sends
 * setUserVisibleHint on page changes.
 */
package com.velvotor.cn.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velvotor.cn.main.HomePagerAdapter;

import java.util.List;

/**
 * 子页面 ViewPager 适配器（与首页适配器相同，参数顺序不同）
 */
public class TabFragmentPagerAdapter extends HomePagerAdapter {

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fragments, fm);
    }
}
