// Stand-in for CretinAutoUpdateLibrary's AppUtils: small working replacement (the app's update folder
// and deleting what it holds).
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.content.Context;

import java.io.File;

public class AppUtils {

    /** The folder the update downloads go to (created when missing). */
    public static String getAppRootPath(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File root = new File(base, "AutoUpdate");
        root.mkdirs();
        return root.getAbsolutePath();
    }

    /** Deletes everything inside the folder; the folder itself stays. */
    public static void delAllFile(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delAllFile(file);
            }
            file.delete();
        }
    }
}
