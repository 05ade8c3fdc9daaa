/*
 * Previews a remote or cached file in one of three views, chosen by the file name's extension: a
 * JzvdStd player for video and audio, an ImageView for images, or a TbsReaderView for office, PDF
 * and text documents. onCreate reads the URL and name from the intent. For document types whose
 * "initX5" preference is still empty, the X5 environment is initialized first, and the reader view
 * is built in its callback. initReaderView then either reuses a copy already in the local resource
 * folder or downloads it, and both paths end in showFile. The lifecycle overrides release video
 * playback and stop the reader view.
 */
package com.brivetro.teacher.activity.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.FileDownloader;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.activity.teaching.ActivityManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ReaderCallback so the activity itself can be passed as the reader view's callback;
 * the callback body is empty.
 */
public class PreviewFileActivity extends ActivityManager implements TbsReaderView.ReaderCallback {

    private ImageView backButton;
    private ImageView previewImage;
    private RelativeLayout documentContainer;
    private JzvdStd videoPlayer;

    private TbsReaderView readerView;
    private ProgressDialog progressDialog;

    private SharedPrefsHelper prefsHelper;
    /**
     * Value read from the "initX5" preference; it is empty until an initX5Environment callback has
     * once written "isFirst".
     */
    private String x5InitState;
    private String fileUrl;
    private String fileName;
    /**
     * Folder path ending in a separator, set in initReaderView; it is joined with fileName both
     * for the download target and for the document path opened later.
     */
    private String localDir;
    /**
     * Set only when prepareStorage succeeds: the storage path returned by StorageUtils plus
     * "Resource".
     */
    private String resourceDir;

    /**
     * Filled from documentExtensions in loadFromIntent and used only for the membership test
     * there.
     */
    private List<String> officeExtensionList = new ArrayList<>();

    /**
     * Entries keep the leading dot because they are compared with "." plus the extracted
     * extension; matching is case-sensitive, so ".MP4" matches no list.
     */
    private static final String[] videoExtensions = {".avi", ".mp4", ".wmv", ".flv", ".rmvb", ".mp3"};
    private static final String[] imageExtensions = {".jpg", ".jpeg", ".bmp", ".png", ".gif"};
    private static final String[] documentExtensions = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".txt"};

    /**
     * Asks StorageUtils for a path with at least 52428800 bytes (50 × 1024 × 1024) free. The two
     * sentinel strings mean failure and show a toast; any other string is taken as the base path.
     */
    private boolean prepareStorage() {
        String storageType = StorageUtils.checkStorage(52428800L); // 50MB
        switch (storageType) {
            case "NO_PATH":
                Toast.makeText(this, "sd卡不可用", Toast.LENGTH_SHORT).show();
                return false;
            case "TOO_SMART":
                Toast.makeText(this, "存储空间不足", Toast.LENGTH_SHORT).show();
                return false;
            default:
                resourceDir = storageType + "Resource";
                return true;
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Writes to localDir + fileName. On success the saved File goes to showFile; on error only a
     * toast with the message appears and no view is shown.
     */
    private void downloadFile(String url) {

        // 下载文件
        FileDownloader downloader = new FileDownloader(this);
        downloader.download(url, localDir + fileName, new FileDownloader.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                showFile(file);
            }

            @Override
            public void onError(String errorMessage) {
                Toast.makeText(PreviewFileActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Returns the text after the last dot, without the dot: "notes.v2.pdf" gives "pdf". Null,
     * empty or dotless names give "", so callers' "." + ext becomes "." and matches no extension
     * list.
     */
    private String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)){
            return "";
        }

        int dotIndex = filePath.lastIndexOf('.');

        if (dotIndex > -1) {
            return filePath.substring(dotIndex + 1);
        }
        else {
            return "";
        }
    }

    /**
     * Returns null when the file cannot be opened. BitmapFactory.decodeStream also returns null
     * for undecodable data, and showFile passes either null straight to setImageBitmap. The stream
     * is closed in finally on both paths.
     */
    public static Bitmap decodeBitmap(String pathName) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(pathName);
            return BitmapFactory.decodeStream(in);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs findViews to have run, because the reader view is added to documentContainer. It is
     * created and attached even when the URL is missing or storage is unusable.
     */
    private void initReaderView() {
        readerView = new TbsReaderView(PreviewFileActivity.this, PreviewFileActivity.this);
        documentContainer.addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        if (fileUrl != null && fileUrl.length()>0) {
            // 判断SD存储是否可用
            if (prepareStorage()) {
                // localDir is set only when storage is usable; otherwise the toast is shown and
                // nothing is opened.
                localDir = resourceDir + File.separator + "rm" + File.separator;//具体路径
            } else {
                return;
            }
            // fileName comes from the intent, so a name such as "../x.pdf" would resolve outside
            // localDir; the canonical-path check below rejects it before any read or download.
            File downloadedFile = new File(localDir, fileName);
            if (!isInsideDirectory(localDir, downloadedFile)) {
                Toast.makeText(PreviewFileActivity.this, "文件名不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            // An existing file with the same name is shown without downloading, so a cached copy
            // is reused even if the URL now points elsewhere.
            if (downloadedFile.exists()){
                showFile(downloadedFile);
            }
            else {
                downloadFile(fileUrl);
            }
        }
        else {
            Toast.makeText(PreviewFileActivity.this, "获取文件url出错了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares canonical paths, and appending the separator to base stops a sibling folder
     * matching. For example, base /sd/Resource/rm accepts /sd/Resource/rm/a.pdf but not
     * /sd/Resource/rm2/a.pdf. A null dir falls back to "."; an IOException gives false.
     */
    private boolean isInsideDirectory(String dir, File file) {
        try {
            String base = new File(dir == null ? "." : dir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewFileActivity.this.finish();
            }
        });
    }

    private void findViews() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        previewImage = (ImageView)findViewById(R.id.iv_img_preview);
        documentContainer = (RelativeLayout) findViewById(R.id.rl_doc_preview);
        videoPlayer = (JzvdStd)findViewById(R.id.player);
    }

    /**
     * Shows a non-cancelable dialog. Only onViewInitFinished continues the flow, so the reader
     * view is built only after X5 reports back.
     */
    private void initX5Environment() {
        // 显示一个加载对话框，因为初始化可能需要一些时间
        showLoadingDialog();

        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成回调
                Log.e("app", "x5初始化结果:" + arg0);
                // Written whatever arg0 reports, so later launches skip X5 initialization even if
                // this one failed.
                prefsHelper.putString("initX5", "isFirst");

                dismissLoading();
                initReaderView();
            }

            @Override
            public void onCoreInitFinished() {
                //x5内核初始化接口
                Log.e("app", "onCoreInitFinished");
            }
        };
        QbSdk.initX5Environment(this, cb);
    }

    /**
     * With no intent, fileName stays null, fileType becomes ".", and the flow goes straight to
     * initReaderView. prefsHelper is created only on the document branch.
     */
    private void loadFromIntent() {
        Intent intent = getIntent();

        if (intent != null) {
            fileUrl = intent.getStringExtra("fileUrl");
            fileName = intent.getStringExtra("fileName");
        }
        String fileType = "." + getFileExtension(fileName);

        Collections.addAll(officeExtensionList, documentExtensions);

        if (officeExtensionList.contains(fileType)) {
            prefsHelper = new SharedPrefsHelper(this);//初始化SharePreferences，这是用来判断x5Web内核是否首次使用
            x5InitState = prefsHelper.getString2("initX5");
            if (TextUtils.isEmpty(x5InitState)) {//说明是首次使用
                initX5Environment();
                return;
            }
        }

        initReaderView();
    }

    //此方法是对文件的操作代码
    private void openDocument( String filePath, String fileName) {

        // The temp path is handed to the reader in the bundle. mkdir creates only the last folder
        // level; a failure is only logged and opening still continues.
        String tempDirectory = Environment.getExternalStorageDirectory() + "/temp";
        File tempFolder = new File(tempDirectory);

        // If temp folder isn't created make it if it failed to make just log it
        if (!tempFolder.exists()) {
            boolean success = tempFolder.mkdir();
            if (!success)
                Log.d("print", "创建/temp失败！！！！！");
        }

        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", tempDirectory);

        // preOpen gets the extension without its dot; when it returns false a toast is shown
        // instead of opening the file.
        boolean canOpen = readerView.preOpen(getFileExtension(fileName), false);
        if (canOpen) {
            readerView.openFile(bundle);
        } else {
            Toast.makeText(PreviewFileActivity.this, "暂不支持查看该文档", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses one dialog across calls, resetting its title and message each time.
     */
    private void showLoadingDialog() {
        if (progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setTitle("资源加载中");
        progressDialog.setMessage("初次加载需要等待一段时间");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Builds the intent with the "fileUrl" and "fileName" extras that loadFromIntent reads back.
     */
    public static void start(Context context, String fileUrl, String fileName) {
        Intent starter = new Intent(context, PreviewFileActivity.class);
        starter.putExtra("fileUrl", fileUrl);
        starter.putExtra("fileName", fileName);
        context.startActivity(starter);
    }

    private void showFile(File downloadedFile) {
        // Lists are checked in the order video, image, document, and the first match returns. An
        // extension in no list leaves the views as laid out and shows nothing.
        String fileType = "." + getFileExtension(fileName);
        for (String ext : videoExtensions) {
            if (fileType.equals(ext)) {
                videoPlayer.setVisibility(View.VISIBLE);
                documentContainer.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                // These are static Jzvd fields, so the values set here apply to every Jzvd player
                // in the process, not just this one.
                Jzvd.FULLSCREEN_ORIENTATION = 6;
                Jzvd.NORMAL_ORIENTATION = 6;
                Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
                videoPlayer.setUp(downloadedFile.toString(), "", 0);
                videoPlayer.startVideo();
                return;
            }
        }

        for (String ext : imageExtensions) {
            if (fileType.equals(ext)) {
                previewImage.setVisibility(View.VISIBLE);
                documentContainer.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.GONE);

                Bitmap bitmap = decodeBitmap(downloadedFile.toString());
                previewImage.setImageBitmap(bitmap);
                return;
            }
        }

        for (String ext : documentExtensions) {
            if (fileType.equals(ext)) {
                previewImage.setVisibility(View.GONE);
                documentContainer.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);

                // Uses localDir + fileName rather than downloadedFile; both name the same
                // location, since download and cache lookup share that path.
                openDocument(localDir + fileName, fileName);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the player is visible and Jzvd.backPress() returns true, the press is consumed and the
        // activity stays open.
        if (videoPlayer.getVisibility() == View.VISIBLE && Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing the activity; onDestroy repeats the
        // same reader cleanup.
        if (readerView != null) {
            readerView.onStop();
            readerView.destroyDrawingCache();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before loadFromIntent, because that call may immediately build the
        // reader view into documentContainer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_file);

        findViews();
        loadFromIntent();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Jzvd.releaseAllVideos() is called only when the player was shown for this file.
        if (videoPlayer.getVisibility() == View.VISIBLE){
            Jzvd.releaseAllVideos();
        }
        if (readerView != null) {
            readerView.onStop();
            readerView.destroyDrawingCache();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the player on pause, so coming back does not resume playback; this applies only
        // while the video view is the one shown.
        if (videoPlayer.getVisibility() == View.VISIBLE){
            Jzvd.releaseAllVideos();
        }
    }

}
