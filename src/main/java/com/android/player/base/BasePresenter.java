package com.android.player.base;

/**
 * Presenter 基类，BaseFragment.createPresenter 的返回类型
 */
public class BasePresenter {
}
