/*
 * Writes error and warning logs under the single tag LogK; each call checks
 * Constants.APP_DEBUG_PRINT before logging.
 */
package com.velvotor.cn.utils;

import android.util.Log;

import com.velvotor.cn.app.Constants;

/**
 * 日志，APP_DEBUG_PRINT 为 false 时不打印
 */
public class LogK {
    private static final String TAG = "LogK";

    public static void e(String msg) {
        if (Constants.APP_DEBUG_PRINT) {
            Log.e(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (Constants.APP_DEBUG_PRINT) {
            Log.w(TAG, msg);
        }
    }
}
