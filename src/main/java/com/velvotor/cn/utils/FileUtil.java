/*
 * File helpers over java.io.File and the app's internal files directory: splitting a name at its
 * last dot, renaming within the same folder, and building folder paths under getFilesDir.
 */
package com.velvotor.cn.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件工具: 应用文件目录、文件名与后缀、重命名
 */
public class FileUtil {

    /**
     * 文件名（不含后缀）
     */
    public static String getSimpleName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole: ".nomedia" has no suffix, while "a.tar.gz"
        // splits into "a.tar" and ".gz".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 后缀（含 "."），没有后缀为 ""
     */
    public static String getSuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }

    /**
     * 同目录下改名
     */
    public static boolean rename(File file, String newName) {
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    /**
     * 应用的文件目录
     */
    public static String getMyAppPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 应用文件目录下名为 name 的文件夹（不存在则创建）
     */
    public static String getMyCustomAppPath(Context context, String name) {
        File fold = new File(getMyAppPath(context), name);
        // mkdirs also creates any missing parent folders and does nothing when the folder already
        // exists.
        fold.mkdirs();
        return fold.getAbsolutePath();
    }
}
