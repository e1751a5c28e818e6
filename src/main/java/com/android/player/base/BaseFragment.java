/*
 * A Fragment base that inflates its layout without attaching it to the container, then turns
 * lifecycle events into hooks: initViews once the view exists, onVisible on each resume and
 * onInvisible on each pause.
 */
package com.android.player.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 基础Fragment: 布局 getLayoutID，视图创建后调用 initViews，
 * 可见时 onVisible，不可见时 onInvisible
 */
public abstract class BaseFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has returned, so getView() is already set when subclasses
        // look up child views in initViews.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is called after the super call on every resume, including the first one.
        onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected abstract void initViews();

    protected abstract BasePresenter createPresenter();

    public abstract int getLayoutID();
}
