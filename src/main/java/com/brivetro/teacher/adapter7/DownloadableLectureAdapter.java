/*
 * Binds micro-lecture rows that can be played, downloaded and deleted. The constructor picks the
 * download directory once. onBindData derives each row's local file from the lecture md5, sets the
 * buttons from whether that file exists and hands taps to DownloadClickListener, which calls
 * startDownload. The download callbacks touch a row only while isBoundTo shows the holder still
 * displays the same position. They also persist started and completed positions under the keys
 * WgpAdapter reads to block selection while a download is pending.
 */
package com.brivetro.teacher.adapter7;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.activity.me.MicroLectureVideoActivity;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.widget.MicroDownloadCircle;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 微课下载滚动列表
 */
public class DownloadableLectureAdapter extends BaseRecyclerViewAdapter<MicroLecturePreviewData> {

    /**
     * Package-private so DownloadClickListener can use it for network checks, toasts and the
     * dialog.
     */
    Context context;
    MicroLecturePresenter presenter;
    //视频下载目录，以分隔符结尾
    private String downloadDir;
    //存储路径下的Resource目录
    private String resourceDir;

    //本地存下开始下载和下载完成的视频位置
    private SharedPrefsHelper progressStore;
    /**
     * Positions, as strings, of downloads started by this adapter; error removes one matching
     * entry and completion leaves it. Each change rewrites the whole list to preferences.
     */
    private List<String> startedIds;
    /**
     * Positions of finished downloads, appended on each completion; WgpAdapter treats equal stored
     * counts of the two lists as nothing pending.
     */
    private List<String> completedIds;

    public DownloadableLectureAdapter(Context context, List<MicroLecturePreviewData> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
        presenter = new MicroLecturePresenter(context);

        progressStore = new SharedPrefsHelper(context);
        startedIds = new ArrayList<>();
        completedIds = new ArrayList<>();

        // On failure downloadDir stays null, which startDownload checks before doing anything.
        if (prepareStorage()) {
            downloadDir = resourceDir + File.separator + "rm" + File.separator;
        }
    }

    private boolean prepareStorage() {
        // Asks for a root with at least 50 * 1024 * 1024 = 52,428,800 bytes free; the two sentinel
        // results show a toast and anything else is taken as the path.
        String result = StorageUtils.getAvailablePath(50 * 1024 * 1024);
        switch (result) {
            case "TOO_SMART":
                ToastUtil.showToastSafe(context, "存储空间不足");
                return false;
            case "NO_PATH":
                ToastUtil.showToastSafe(context, "sd卡不可用");
                return false;
            default:
                // No separator is added, so a root of "/sdcard/" gives "/sdcard/Resource" and a
                // downloadDir of "/sdcard/Resource/rm/".
                resourceDir = result + "Resource";
                return true;
        }
    }

    @Override
    public void onBindData(final BaseHolder holder, final MicroLecturePreviewData data, final int position) {
        // The local name is the md5 plus ".rm.ztz", giving for example
        // ".../Resource/rm/<md5>.rm.ztz". If storage preparation failed, the concatenation begins
        // with the text "null" and startDownload downloads nothing.
        final String filePath = downloadDir + data.getMd5() + ".rm" + ".ztz";
        final File file = new File(filePath);//根据视频md5得到下载文件
        final boolean downloaded = file.exists();
        // This tag is what isBoundTo compares, so callbacks from a download started for an earlier
        // row leave a recycled holder alone.
        holder.getView(R.id.mdc_mcFDA_item_progress).setTag(position);
        // Every state view is reset on each bind because holders are reused; only download and
        // delete depend on the file existing.
        holder.setVisibility(R.id.tv_mcDA_item_play, View.VISIBLE);
        holder.setDrawable(R.id.tv_mcDA_item_play, R.mipmap.microhomework_play);
        holder.setVisibility(R.id.rl_mcDA_item_arrow, View.GONE);
        holder.setVisibility(R.id.mdc_mcFDA_item_progress, View.GONE);
        holder.setVisibility(R.id.rl_mcDA_item_download, downloaded ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.rl_mcDA_item_delete, downloaded ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_mcSA_item_title, data.getTitle());
        holder.setText(R.id.tv_mcSA_item_tag, data.getTags());

        // Values 1 and 2 get their own labels; any other nonzero value shows the tag with the text
        // the view already held.
        if (data.getWordFrequency() == 0) {
            holder.setVisibility(R.id.tv_mcSA_item_frequency, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_mcSA_item_frequency, View.VISIBLE);
            if (data.getWordFrequency() == 1) {
                holder.setText(R.id.tv_mcSA_item_frequency, "高频");
            } else if (data.getWordFrequency() == 2) {
                holder.setText(R.id.tv_mcSA_item_frequency, "中频");
            }
            holder.setDrawable(R.id.tv_mcSA_item_frequency, R.mipmap.microhomework_remindertrue);
        }

        // At 0 only the drawable changes and the text stays as the view last had it; difficult
        // below works the same way.
        if (data.getCore() == 0) {
            holder.setDrawable(R.id.tv_mcSA_item_core, R.mipmap.microhomework_remindercenter);
        } else {
            holder.setText(R.id.tv_mcSA_item_core, "核心");
            holder.setDrawable(R.id.tv_mcSA_item_core, R.mipmap.microhomework_remindertrue);
        }

        if (data.getDifficult() == 0) {
            holder.setDrawable(R.id.tv_mcSA_item_difficult, R.mipmap.microhomework_remindercenter);
        } else {
            holder.setText(R.id.tv_mcSA_item_difficult, "难点");
            holder.setDrawable(R.id.tv_mcSA_item_difficult, R.mipmap.microhomework_remindertrue);
        }

        holder.setOnclickListener(R.id.rl_mcSA_fast_flay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existence is checked at tap time rather than using downloaded, so a file
                // finished or deleted after this bind still chooses local or online playback
                // correctly.
                if (file.exists()) {
                    MicroLectureVideoActivity.startLocal(
                            context,
                            filePath,
                            data.getTitle(),
                            data.getId());
                } else {
                    MicroLectureVideoActivity.startOnline(
                            context,
                            data.getMd5(),
                            data.getTitle(),
                            data.getId());
                }
            }
        });
        holder.setOnclickListener(R.id.rl_mcDA_item_download, new DownloadClickListener(DownloadableLectureAdapter.this, filePath, holder, data, position));
        holder.setOnclickListener(R.id.rl_mcDA_item_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icons swap at once as feedback; after 200 ms the runnable restores the play
                // icon and puts the download button back. A delete does not change the started or
                // completed lists.
                holder.setDrawable(R.id.rl_mcDA_item_delete, R.mipmap.micro_arrow_default);
                holder.setDrawable(R.id.tv_mcDA_item_play, R.mipmap.microhomework_delete);
                new File(filePath).delete();
                // Besides filePath, this deletes the temp path that FileDownloadUtils.getTempPath
                // derives from it.
                new File(FileDownloadUtils.getTempPath(filePath)).delete();
                ToastUtil.showToastSafe(context, "删除成功");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.setDrawable(R.id.tv_mcDA_item_play, R.mipmap.microhomework_play);
                        holder.setVisibility(R.id.rl_mcDA_item_delete, View.GONE);
                        holder.setVisibility(R.id.rl_mcDA_item_arrow,View.GONE);
                        holder.setVisibility(R.id.rl_mcDA_item_download, View.VISIBLE);
                    }
                }, 200);
            }
        });
    }

    /**
     * True only when the progress view's tag equals position; a null tag, or one set by binding
     * another row, gives false.
     */
    private boolean isBoundTo(BaseHolder holder, int position) {
        return Integer.valueOf(position).equals(holder.getView(R.id.mdc_mcFDA_item_progress).getTag());
    }

    final void startDownload(final String filePath, final BaseHolder holder, final MicroLecturePreviewData data, final int position) {
        if (downloadDir == null) {
            return;
        }
        // Recording the start and dropping the stored completed list makes WgpAdapter see unequal
        // counts until this task ends. Example: a first download at position 2 stores started
        // ["2"] and no completed list, so WgpAdapter compares 1 with 0 and blocks; completion
        // stores ["2"] and the counts match.
        startedIds.add(position + "");
        progressStore.putList("start_download", startedIds);
        progressStore.remove("complete_download");
        holder.setVisibility(R.id.tv_mcDA_item_play, View.GONE);
        holder.setVisibility(R.id.rl_mcDA_item_download, View.GONE);
        holder.setVisibility(R.id.mdc_mcFDA_item_progress, View.VISIBLE);

        // The video is fetched as <md5>.mp4 but saved under filePath, the .rm.ztz name onBindData
        // derives.
        String downloadUrl = com.brivetro.teacher.Utils.ApiConfig.serverBase + "book/micro_lecture/mp4/" + data.getMd5() + ".mp4";
        BaseDownloadTask task = FileDownloader.getImpl().create(downloadUrl);
        task.setPath(filePath);
        task.setAutoRetryTimes(1);
        task.setCallbackProgressTimes(300);
        task.setMinIntervalUpdateSpeed(400);
        task.setListener(new FileDownloadListener() {
            @Override
            protected void error(BaseDownloadTask mTask, Throwable e) {
                ToastUtil.showToastSafe(context, String.format("error %s", e));
                // remove(Object) drops a single equal entry, so a position started twice keeps
                // one. Saving both lists also restores the completed list startDownload removed:
                // started ["2","5"] with completed ["2"] and a failure at 5 leaves both stored as
                // ["2"].
                startedIds.remove(position + "");
                progressStore.putList("start_download", startedIds);
                progressStore.putList("complete_download", completedIds);
                if (isBoundTo(holder, position)) {
                    holder.setVisibility(R.id.mdc_mcFDA_item_progress, View.GONE);
                    holder.setVisibility(R.id.tv_mcDA_item_play, View.VISIBLE);
                    holder.setVisibility(R.id.rl_mcDA_item_download, View.VISIBLE);
                }
            }

            @Override
            protected void progress(BaseDownloadTask mTask, int soFarBytes, int totalBytes) {
                if (!isBoundTo(holder, position)) {
                    return;
                }
                holder.setVisibility(R.id.tv_mcDA_item_play, View.GONE);
                holder.setVisibility(R.id.rl_mcDA_item_download, View.GONE);
                holder.setVisibility(R.id.mdc_mcFDA_item_progress, View.VISIBLE);
                MicroDownloadCircle slot = (MicroDownloadCircle) holder.getView(R.id.mdc_mcFDA_item_progress);
                // The float cast keeps the ratio fractional: 150 of 600 bytes gives 25.0, where
                // int division would give 0 until the end. A totalBytes of 0 yields NaN or
                // Infinity rather than an exception.
                slot.setProgressValue((float) soFarBytes / totalBytes * 100);
                slot.start();
            }

            @Override
            protected void completed(BaseDownloadTask mTask) {
                // Appended even when the holder was recycled, so the stored completed count still
                // catches up.
                completedIds.add(position + "");
                progressStore.putList("complete_download", completedIds);
                ToastUtil.showToastSafe(context, "下载成功");
                if (isBoundTo(holder, position)) {
                    holder.setVisibility(R.id.tv_mcDA_item_play, View.VISIBLE);
                    holder.setDrawable(R.id.tv_mcDA_item_play, R.mipmap.microhomework_view);
                    holder.setVisibility(R.id.rl_mcDA_item_arrow, View.VISIBLE);
                    // The highlighted icon and arrow stay for 500 ms before the delete button
                    // appears; isBoundTo is checked again because the row may be rebound
                    // meanwhile.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isBoundTo(holder, position)) {
                                holder.setDrawable(R.id.tv_mcDA_item_play, R.mipmap.microhomework_play);
                                holder.setVisibility(R.id.rl_mcDA_item_delete, View.VISIBLE);
                                holder.setVisibility(R.id.rl_mcDA_item_arrow,View.GONE);
                            }
                        }
                    }, 500);
                    holder.setVisibility(R.id.mdc_mcFDA_item_progress, View.GONE);
                }

                // Runs after the view updates, whether or not the row is still bound.
                TeacherApiRepository.xorFileHeader(filePath);
            }

            @Override
            protected void pending(BaseDownloadTask mTask, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void paused(BaseDownloadTask mTask, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                // When no task is writing to filePath, this removes both the target file and its
                // derived path, the same pair the delete button clears.
                if (!FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(task.getUrl(), filePath))) {
                    new File(filePath).delete();
                    new File(FileDownloadUtils.getTempPath(filePath)).delete();
                }
                // The toast names the row position; the stored lists are not touched here.
                ToastUtil.showToastSafe(context, String.format("warn %d", position));
            }
        });
        task.start();
    }
}
