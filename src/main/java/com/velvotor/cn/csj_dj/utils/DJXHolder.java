/*
 * Starts the drama SDK and passes only its success flag to the given callback; the SDK's message
 * is logged and nothing more. Callers that touch views must switch to the main thread themselves.
 */
package com.velvotor.cn.csj_dj.utils;

import android.app.Application;

import com.bytedance.sdk.djx.DJXSdk;
import com.velvotor.cn.utils.LogK;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 短剧 SDK 启动: 结果(是否成功)交给 callback，在 SDK 的线程上
 */
public class DJXHolder {

    public static void init(Application application, Function1<Boolean, Unit> callback) {
        DJXSdk.start((success, message) -> {
            LogK.e("drama start success=" + success + " message=" + message);
            callback.invoke(success);
        });
    }
}
