/*
 * Checks the server for a newer app version, tells the caller whether the update is forced,
 * optional or not needed, and downloads and installs the package. checkUpdate goes through
 * requestVersion, which asks the app's data manager for the version record and stores its version
 * in the static latestVersion before passing the record on. checkUpdate then compares that version
 * with the installed version name through isNewerVersion. downloadApk picks a file name, creates
 * the target folder if needed and starts downloadFile, which keeps the task handle so
 * cancelDownload can stop it. installApk opens the system installer on a given package file, such
 * as the one a finished download passes to onSuccess.
 */
package com.brivetro.teacher.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.brivetro.teacher.widget.CheckVersionApkCallBack;
import com.brivetro.teacher.widget.CheckVersionBean;

import java.io.File;

import org.xutils.common.Callback;

public class AppUpdater {

    /**
     * Receives the outcome of checkUpdate, at most one call per check. None runs when the server
     * returns no record, or when a newer version has a force flag other than "0" or "1".
     */
    public interface UpdateCallback {
        void onForceUpdate(String downloadUrl, String version, String releaseNote);
        void onOptionalUpdate(String downloadUrl, String version, String releaseNote);
        void onError(String message);
        /**
         * 无需更新
         */
        void onInvalidVersion(String message);
    }

    public AppUpdater(Context context) {
    }

    /**
     * Static, so it is shared by every instance; cancelDownload dismisses it only while it is
     * showing.
     */
    static ProgressDialog progressDialog;

    private boolean downloading;
    /**
     * Set by requestVersion on each successful answer that has a record and a callback; it stays
     * null until then.
     */
    public static String latestVersion;

    // 版本比较工具
    public static boolean isNewerVersion(String latest, String current) {
        // Compares dot-separated numeric parts from the left, and the first part that differs
        // decides. Empty input, or a non-numeric part within the compared range, gives false.
        // Example: "1.10" vs "1.9" compares 10 with 9 and returns true. "1.2.0" vs "1.2" ties on
        // both shared parts, so the longer latest wins and the result is true, while "1.2" vs
        // "1.2.0" gives false.
        if (TextUtils.isEmpty(latest) || TextUtils.isEmpty(current)) return false;
        String[] latestArr = latest.split("\\.");
        String[] currentArr = current.split("\\.");
        int len = Math.min(latestArr.length, currentArr.length);
        for (int i = 0; i < len; i++) {
            int l, c;
            try {
                l = Integer.parseInt(latestArr[i]);
                c = Integer.parseInt(currentArr[i]);
            } catch (NumberFormatException e) {
                return false;
            }
            if (l > c) return true;
            if (l < c) return false;
        }
        return latestArr.length > currentArr.length;
    }

    /**
     * Handle of the most recent download; each downloadFile call replaces it, so cancelDownload
     * stops only the latest one.
     */
    private Callback.Cancelable downloadTask;

    /**
     * Does nothing for a task or dialog that was never set.
     */
    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // 回调接口
    public interface DownloadCallback {
        /**
         * Receives the total and current counts and the flag exactly as the download's onLoading
         * reports them.
         */
        void onProgress(long total, long progress, boolean fflags);
        void onSuccess(File file);
        void onError(String error);
    }

    /**
     * Compares only when both the server version and the installed version name are non-empty. The
     * up-to-date case and an empty version both report onInvalidVersion with "2", and request
     * failures arrive through onError with the server's message.
     */
    public void checkUpdate(Context context, UpdateCallback callback) {
        requestVersion(context, new CheckVersionApkCallBack() {
            public void onSuccess(CheckVersionBean body) {
                if (body != null) {
                    String flag = body.getForce_update(); // "0"非强更 1强更
                    String latest = body.getVersion();
                    String current = MyApplication.getInstance().getVersionName();
                    if (!TextUtils.isEmpty(latest) && !TextUtils.isEmpty(current)) {
                        if (isNewerVersion(latest, current)) {
                            if ("0".equals(flag)) {
                                if (callback != null) callback.onOptionalUpdate(body.getUrl(),body.getVersion(),body.getRelease_note());
                            } else if ("1".equals(flag)) {
                                if (callback != null) callback.onForceUpdate(body.getUrl(),body.getVersion(),body.getRelease_note());
                            }
                        } else {
                            // 当前版本已是最新
                            if (callback != null) callback.onInvalidVersion("2");
                        }
                    } else {
                        // 版本号无效
                        if (callback != null) callback.onInvalidVersion("2");
                    }
                }
            }

            public void onError(String message) {
                if (callback != null) callback.onError(message);
            }
        });
    }

    private void downloadFile(String url,String name, DownloadCallback callback){
        // Each override first runs the base CommonProgressCallback handling and then forwards to
        // the caller. The downloading flag is cleared on both success and error.
        downloadTask = HttpUtils.download(url, name, new CommonProgressCallback<File>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null){
                    callback.onError("文件下载失败，请重新打开尝试！");
                }
                downloading = false;
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
                if (callback != null){
                    callback.onProgress(total, current, isDownloading);
                }
            }

            @Override
            public void onSuccess(File file2) {
                super.onSuccess(file2);
                if (callback != null){
                    callback.onSuccess(file2);
                }
                downloading = false;
            }
        });
    }

    private void ensureParentDir(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // The path must include a folder part, since getParentFile returns null for a bare file
        // name; mkdirs creates every missing level.
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }



    public void downloadApk(String type,String download, String downloadDir, DownloadCallback callback){
        String name = "teacherTool.apk";
        // type picks the file name: "3", "1" and "4" each map to their own name, and empty or any
        // other value keeps the default. Every download of one type therefore targets the same
        // path in downloadDir.
        if (!TextUtils.isEmpty(type)){
            if ("3".equals(type)){
                name = "primaryTool.apk";
            }else if ("1".equals(type)){
                name="juniorTool.apk";
            }else if ("4".equals(type)){
                name="seniorTool.apk";
            }
        }
        String appPath=downloadDir+ File.separator+name;
        ensureParentDir(appPath);
        downloadFile(download, appPath, callback);
    }

    //获取当前最新版本号
    public void requestVersion(Context context, CheckVersionApkCallBack callback){
        HttpApi dataManager = MyApplication.getDataManager();
        // The user id is sent as a string. A successful answer with no record, or a null callback,
        // is dropped without any call, so checkUpdate then hears nothing.
        dataManager.checkVersion(String.valueOf(MyApplication.getUserId()), new HttpApi.CheckVersionCallback() {
            @Override
            public void onSuccess(CheckVersionBean checkVersionBean) {
                if (callback != null && checkVersionBean != null){
                    latestVersion = checkVersionBean.getVersion();
                    callback.onSuccess(checkVersionBean);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null){
                    callback.onError(errorMsg);
                }
            }
        });
    }

    public void installApk(Context context,File apkFile){
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, the file must be shared as a content URI through the FileProvider
        // with this authority, plus a read grant so the installer can open it. Older versions take
        // a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri = FileProvider.getUriForFile(context, "com.brivetro.teacher.provider", apkFile);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 申请临时权限
            installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(installIntent);
    }
}
