/*
 * A ViewPager that ignores swipes. Returning false from onInterceptTouchEvent lets touches reach
 * the child views, and returning false from onTouchEvent stops the pager from dragging. Pages
 * change only when code selects them.
 */
package com.velvotor.cn.csj_dj.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能左右滑动的 ViewPager，只能通过 setCurrentItem 切换
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Lint asks that a touch override call performClick; this override handles no touches, so the
     * warning is silenced.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
