/*
 * Positive-button handler for the mobile-data confirmation dialog; it starts the download with the
 * row values held by the DownloadClickListener that built it.
 */
package com.brivetro.teacher.adapter7;

import android.content.DialogInterface;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    final DownloadClickListener outer;

    ConfirmDownloadListener(DownloadClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.adapter.startDownload(outer.filePath, outer.holder, outer.data, outer.position);
    }
}
