/*
 * Pages a fixed fragment list in ViewPager2 and turns lifecycle events into setUserVisibleHint
 * calls. A lifecycle callback on the given FragmentManager sets the hint true when a listed
 * fragment resumes and false when it pauses.
 */
package com.velvotor.cn.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 适配器; 只有当前页会 onResume, 页面显示/隐藏时向 Fragment 发送 setUserVisibleHint
 */
public class MyFragmentStateAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragmentList;

    public MyFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> fragmentList) {
        super(fragmentManager, lifecycle);
        this.fragmentList = fragmentList;
        // The false flag limits this to fragments directly under this manager; fragments nested
        // inside the pages are not watched.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // contains uses Fragment.equals, which is identity, so only the exact instances in
                // fragmentList get the hint.
                if (fragmentList.contains(f)) f.setUserVisibleHint(true);
            }

            @Override
            public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (fragmentList.contains(f)) f.setUserVisibleHint(false);
            }
        }, false);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }
}
