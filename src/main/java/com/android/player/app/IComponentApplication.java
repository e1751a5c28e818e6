package com.android.player.app;

import android.app.Application;

/**
 * 子组件 App 的初始化入口，由 YcApp.initOtherApps 反射调用
 */
public interface IComponentApplication {
    void onCreate(Application application);
}
