/*
 * All three entry points meet in show. show swaps the given context for its application context,
 * so a toast does not hold an Activity. It shows the toast at once when the calling thread's
 * Looper is the main one and otherwise posts it.
 */
package com.velvotor.cn.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velvotor.cn.app.YcApp;

/**
 * 吐司，任意线程都可调用（非主线程时切到主线程显示）
 */
public class ToastUtil {

    public static void showShort(String msg) {
        show(YcApp.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        // context 可能是已分离 Fragment 的 getActivity()，为 null 时用 App 上下文
        Context appContext = context != null ? context.getApplicationContext() : YcApp.getContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
        } else {
            // After posting, the toast appears once the main thread reaches this message, not
            // before show returns.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, msg, duration).show());
        }
    }
}
