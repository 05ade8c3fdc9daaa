package com.brivetro.teacher.Utils;

import android.content.Context;

import com.brivetro.teacher.widget.CheckVersionApkCallBack;
import com.brivetro.teacher.widget.CheckVersionBean;

import java.io.File;

/**
 * Version check of the older screens (Fragment_Me, UpdateMessage), handed on to AppUpdater: a newer
 * version is downloaded into the app's files and its installer opened.
 */
public class CheckAppVersion {
    private final Context context;

    public CheckAppVersion(Context context) {
        this.context = context;
    }

    /** True when the server's version is newer than the local one. */
    public static boolean compareToVersion(String netVersion, String localVersion) {
        return AppUpdater.isNewerVersion(netVersion, localVersion);
    }

    /** Asks the server for the latest version; a null callback downloads and installs a newer one. */
    public void CheckVersion(CheckVersionApkCallBack callback) {
        final AppUpdater updater = new AppUpdater(context);
        updater.requestVersion(context, callback != null ? callback : new CheckVersionApkCallBack() {
            @Override
            public void onSuccess(CheckVersionBean bean) {
                if (!compareToVersion(bean.getVersion(), MyApplication.getInstance().getVersionName())) {
                    return;
                }
                updater.downloadApk("", bean.getUrl(), context.getExternalFilesDir(null).getPath(), new AppUpdater.DownloadCallback() {
                    @Override
                    public void onProgress(long total, long progress, boolean fflags) {
                    }

                    @Override
                    public void onSuccess(File file) {
                        updater.installApk(context, file);
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.show(context, error);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(context, msg);
            }
        });
    }
}
