/*
 * Stateless static helpers for app info from PackageManager, showing and hiding the soft keyboard,
 * and a foreground check over running processes. Others cover money input (a two-decimal filter,
 * digit regexes, zero padding, per-day price) and cache handling (recursive size and deletion over
 * the internal and external cache directories, plus size formatting). Only getPackageInfo,
 * getFolderSize and deleteContents are shared inside the class.
 */
package com.velvotor.cn.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * App 相关工具
 */
public class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The package queried is this app's own, so NameNotFoundException is rethrown as an
            // unchecked IllegalStateException instead of being returned as null.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 版本号（字符串形式）
     */
    public static String getAppVersionCode(Context context) {
        return String.valueOf(getPackageInfo(context).versionCode);
    }

    public static String getAppVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 弹出软键盘
     */
    public static void pullKeyBoard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 收起软键盘，view 为 null 时不处理
     */
    public static void closeKeyBoard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 本应用进程是否在前台
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process counts only when its name equals the package name, so a process of the
                // app running under a different name does not count.
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 金额输入: 小数点后最多两位
     */
    public static void etListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int dot = s.toString().indexOf(".");
                // Example: for "12.345", dot is 2 and 6 - 2 - 1 = 3 digits follow, so index 5
                // onward is deleted, leaving "12.34". The delete fires this watcher again, which
                // then finds two digits and stops; pasted text is cut the same way.
                if (dot >= 0 && s.length() - dot - 1 > 2) {
                    s.delete(dot + 3, s.length());
                }
            }
        });
    }

    public static boolean regexIsNumber(String str) {
        return str != null && str.matches("\\d+");
    }

    public static boolean regexIsDouble(String str) {
        // "3" and "3.50" pass, while "3.", ".5" and "-3" fail.
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }

    /**
     * 缓存大小（内部与外部缓存目录），单位字节
     */
    public static long getCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; getFolderSize
        // counts null as 0.
        return getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Thresholds go by powers of 1024: 1023 stays "1023B", and 1536 bytes gives 1.50KB.
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024);
        }
        return String.format(Locale.CHINA, "%.2fGB", size / 1024.0 / 1024 / 1024);
    }

    /**
     * 清除缓存目录下的文件
     */
    public static void clearApplicationCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // Depth-first: a folder's contents go before the folder itself, because File.delete fails
        // on a non-empty directory. The two top cache directories are kept.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteContents(f);
            f.delete();
        }
    }

    /**
     * 每天价格，保留两位小数
     */
    public static String calculate(double price, int days) {
        // Example: price 30 over 7 days gives 4.29. With days 0 the double division gives Infinity
        // or NaN rather than an exception.
        return String.format(Locale.CHINA, "%.2f", price / days);
    }

    /**
     * 补全金额的 0: ".5" -> "0.5"，"5." -> "5.0"，"" -> "0"
     */
    public static String repairZero(String price) {
        // A null price throws. Only one leading and one trailing dot are patched, so "." becomes
        // "0.0".
        if (price.isEmpty()) {
            return "0";
        }
        if (price.startsWith(".")) {
            price = "0" + price;
        }
        if (price.endsWith(".")) {
            price = price + "0";
        }
        return price;
    }
}
