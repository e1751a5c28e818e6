/*
 * Starts the ad SDK and tracks its result in a static state. Callers ask through getAdInitState,
 * which answers at once after success or failure and queues callers while init is still running.
 */
package com.velvotor.cn.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.utils.LogK;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲广告 SDK 初始化, 同意协议后由 YcApp 调用
 */
public class TTAdManagerHolder {

    public interface AdInitSuccess {
        void success();

        void error();
    }

    // 0 初始化中  1 成功  2 失败
    private static int initState = 0;
    private static final List<AdInitSuccess> waitList = new ArrayList<>();

    public static void init(Context context) {
        // A repeated init puts the state back to waiting, so new callers queue until it ends.
        initState = 0;
        TTAdSdk.init(context, Constants.CSJ_APPID, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                LogK.e("穿山甲初始化成功");
                // This sets the flag ADUtils checks, so no slot shows before this success.
                Constants.AD_Switch_Requested = true;//广告开关已请求
                setState(1);
            }

            @Override
            public void fail(int code, String msg) {
                LogK.e("穿山甲初始化失败 code=" + code + " msg=" + msg);
                setState(2);
            }
        });
    }

    /**
     * 初始化完成后回调, 还在初始化时等待结果
     */
    public static void getAdInitState(AdInitSuccess adInitSuccess) {
        if (initState == 0) {
            waitList.add(adInitSuccess);
        } else if (initState == 1) {
            adInitSuccess.success();
        } else {
            adInitSuccess.error();
        }
    }

    private static void setState(int state) {
        initState = state;
        // The queue is copied and cleared before it is replayed. Each replayed call then sees the
        // new state and goes straight to success or error instead of being queued again.
        List<AdInitSuccess> list = new ArrayList<>(waitList);
        waitList.clear();
        for (AdInitSuccess adInitSuccess : list) {
            getAdInitState(adInitSuccess);
        }
    }
}
