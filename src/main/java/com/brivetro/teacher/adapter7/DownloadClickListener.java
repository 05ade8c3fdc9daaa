/*
 * Handles a tap on a row's download button. Without TeacherApiRepository.enabled it only shows the
 * bind popup. On Wi-Fi it calls startDownload at once. On mobile data it shows a toast and a
 * confirmation dialog whose positive button is a ConfirmDownloadListener wrapping this instance.
 * With no connection it shows a toast. The fields capture one bound row so the dialog can start
 * that row's download later.
 */
package com.brivetro.teacher.adapter7;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivetro.teacher.Utils.NetworkUtils;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;

class DownloadClickListener implements View.OnClickListener {
    final DownloadableLectureAdapter adapter;
    final String filePath;
    final BaseHolder holder;
    final MicroLecturePreviewData data;
    final int position;

    DownloadClickListener(DownloadableLectureAdapter adapter, String filePath, BaseHolder holder, MicroLecturePreviewData data, int position) {
        this.adapter = adapter;
        this.filePath = filePath;
        this.holder = holder;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (TeacherApiRepository.enabled) {
            if (NetworkUtils.isNetworkConnected(adapter.context)) {
                // When the network is connected but neither the Wi-Fi nor the mobile check passes,
                // the tap does nothing.
                if (NetworkUtils.isWifiConnected(adapter.context)) {
                    // Wi-Fi is tested first, so when both checks would pass no dialog is shown.
                    adapter.startDownload(filePath, holder, data, position);
                } else if (NetworkUtils.isMobileConnected(adapter.context)) {//移动网络提示是否下载
                    ToastUtil.showToastSafe(adapter.context, "当前为手机移动网络");
                    AlertDialog.Builder alert = new AlertDialog.Builder(adapter.context);
                    alert.setMessage("是否要下载视频");
                    alert.setCancelable(false);
                    alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.setPositiveButton("确定", new ConfirmDownloadListener(this));
                    alert.create().show();
                }
            } else {
                ToastUtil.showToastSafe(adapter.context, "当前无网络连接");
            }
        } else adapter.presenter.showBindPopup();
    }
}
