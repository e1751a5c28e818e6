/*
 * Hosts the DouYinSDK series home page. onCreateView returns the view the SDK builds for the host
 * activity, so the fragment has no layout of its own.
 */
package com.velvotor.cn.dy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.android.dy.sdk.DouYinSDK;

/**
 * 抖音短剧主页
 */
public class SeriesHomeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return DouYinSDK.getInstance().createSeriesHomeView(requireActivity());
    }
}
