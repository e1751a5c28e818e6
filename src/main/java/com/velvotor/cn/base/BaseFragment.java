/*
 * A Fragment base that hands the freshly inflated root view to initData before returning it.
 */
package com.velvotor.cn.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 基础Fragment: 加载 getLayoutResId 的布局，并把根布局交给 initData
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // getView() is still null at this point, so subclasses must find child views through the
        // view argument.
        initData(view);
        return view;
    }

    public abstract int getLayoutResId();

    public abstract void initData(View view);
}
