/*
 * Shows an update prompt over the most recently resumed activity and, when the user accepts,
 * downloads and opens the apk. initUpdate must run first: it sets up FileDownloader and registers
 * the callbacks that keep YcApp's top activity current. Callers build the payload with
 * jsonDataUnForce and pass it to update, which reads versionCode, url and text from it. The
 * positive button hands url and versionCode to download, whose completion callback passes the
 * saved file to install.
 */
package com.velvotor.cn.utils.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.cretin.www.cretinautoupdatelibrary.utils.AppUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 在线版本更新: the update dialog is shown over the activity in front (YcApp.getTopActivity, kept
 * up to date from here) and the apk is downloaded with FileDownloader into AppUtils' folder.
 */
public class Update_Config {

    public static void initUpdate(Application app) {
        // download calls FileDownloader.getImpl, which needs this setup first, so initUpdate has
        // to run before any update.
        FileDownloader.setup(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Only a resume replaces the top activity and no callback clears it, so update
                // still has to check that the stored activity is not finishing.
                YcApp.setTopActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static String jsonDataUnForce(String version, String url, String flag) {
        // Delegates with an empty text, so update falls back to its built-in message.
        return jsonDataUnForce(version, url, "", flag);
    }

    /**
     * A non-forced update: the status is not used, the dialog can always be dismissed.
     */
    public static String jsonDataUnForce(String versionCode, String url, String text, String status) {
        JSONObject json = new JSONObject();
        try {
            json.put("versionCode", versionCode);
            json.put("url", url);
            json.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the stack trace is printed and the partly filled object is still
        // returned.
        return json.toString();
    }

    public static void update(String jsonData) {
        Activity activity = YcApp.getTopActivity();
        // If no activity has resumed yet, or the last one is closing, the update is dropped
        // without a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonData);
            // optString gives an empty string for a missing key, and an empty text selects the
            // default message below.
            String text = json.optString("text");
            // The negative button only dismisses the dialog. The positive one passes the
            // application context, so the download and install do not depend on this activity
            // staying alive.
            new AlertDialog.Builder(activity)
                    .setTitle("发现新版本")
                    .setMessage(TextUtils.isEmpty(text) ? "有新版本可以更新" : text)
                    .setNegativeButton("以后再说", null)
                    .setPositiveButton("立即更新", (dialog, which) ->
                            download(activity.getApplicationContext(), json.optString("url"), json.optString("versionCode")))
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void download(Context context, String url, String versionCode) {
        ToastUtil.showShort(context, "开始下载新版本");
        // For versionCode "12" the file is update_12.apk in AppUtils' root folder, so each version
        // gets its own file name.
        String path = AppUtils.getAppRootPath(context) + File.separator + "update_" + versionCode + ".apk";
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                install(context, new File(task.getTargetFilePath()));
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                LogK.e("update download error: " + e);
                ToastUtil.showShort(context, "下载失败,请重试");
            }

            // The remaining callbacks are required overrides and do nothing, so no progress is
            // shown.
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    private static void install(Context context, File apk) {
        // The authority is the package name plus ".provider". It must match a FileProvider
        // declared for the app, with the apk's folder in its paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because the context is the application context, not an activity.
        // The grant flag lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
