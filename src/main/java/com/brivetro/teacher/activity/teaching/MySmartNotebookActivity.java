/*
 * Shows the pages of one pen notebook as full-screen images, draws live pen strokes and inserted
 * pictures on top of them, and saves each page's ink back to the server. BookPageLoader fills
 * pageBitmaps, thumbnailBitmaps and pageList, which share one index; pageIndex picks the current
 * page, and pagePaths maps a page index to the local zip holding that page's saved strokes and
 * sticker images. Opening a page runs showPage, then loadCurrentPage, then uses a recorded zip, a
 * downloaded zip or a blank page, and ends in renderSavedContent, which builds a fresh CanvasFrame
 * and replays the strokes. Live pen points arrive through onGetMessage into currentStrokes and
 * strokeGroups, and they also start and stop the screen recording service. Saving runs
 * saveCurrentPage, a SaveNotebookTask, saveSnapshot and uploadNotebook, and the follow-up stored
 * in pendingAction, such as turning the page or opening the eraser, runs from the upload
 * callbacks.
 */
package com.brivetro.teacher.activity.teaching;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.BookPageLoader;
import com.brivetro.teacher.Utils.ClickThrottle;
import com.brivetro.teacher.Utils.FileDownloader;
import com.brivetro.teacher.Utils.FileUtils;
import com.brivetro.teacher.Utils.HttpClientHolder;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.StickerBitmapTask;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.ZipUtil;
import com.brivetro.teacher.Utils.image.WxShareHelper;
import com.brivetro.teacher.adapter.teaching.CollectAdapter;
import com.brivetro.teacher.adapter.teaching.PageThumbnailAdapter;
import com.brivetro.teacher.adapter.teaching.SmartNotebookFunctionAdapter;
import com.brivetro.teacher.adapter.teaching.TextListAdapter;
import com.brivetro.teacher.javabean.AddUserPenBookCollectRequest;
import com.brivetro.teacher.javabean.CosBean;
import com.brivetro.teacher.javabean.OssBean;
import com.brivetro.teacher.javabean.PenBookPageUploadBean;
import com.brivetro.teacher.javabean.ShareInfosBean;
import com.brivetro.teacher.javabean.SmartNotebookFunctionBean;
import com.brivetro.teacher.javabean.StickerItemBean;
import com.brivetro.teacher.javabean.UserBookPagesByBidBean;
import com.brivetro.teacher.javabean.UserCollectsForAddBean;
import com.brivetro.teacher.service.ScreenRecordService;
import com.brivetro.teacher.view.CanvasFrame;
import com.brivetro.teacher.view.StickerItem;
import com.brivetro.teacher.view.StickerView;
import com.minobex.blepenlib.BlePenStreamManager;
import com.minobex.blepenlib.data.CoordinateInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Thumbnail taps arrive through onItemClick and zoom changes through onScale. Most fields below
 * describe the current page only, and selectPage, goPrevPage and goNextPage reset them when the
 * page changes.
 */
public class MySmartNotebookActivity extends ActivityManager implements PageThumbnailAdapter.OnItemClickListener, CanvasFrame.OnScaleListener {
    private RelativeLayout rootLayout;
    private Button submitButton;
    /**
     * Taken from the CanvasFrame built in renderSavedContent and replaced on every page render. It
     * stays null until the first page has been laid out, and onGetMessage draws each incoming pen
     * point on it.
     */
    private CanvasFrame.SignatureView signatureView;
    /**
     * Holds the pictures inserted from the gallery. When a page is saved, its bank is checked
     * before the canvas's own bank, and SaveNotebookTask draws it over the page image.
     */
    public StickerView stickerView;
    private LinearLayout canvasContainer;
    public PhotoView photoView;
    private MediaProjectionManager projectionManager;
    /**
     * Created in onActivityResult from the capture consent, and only below Android O; from O on
     * the consent data goes to the service in an Intent instead.
     */
    private MediaProjection mediaProjection;
    /**
     * Set in onServiceConnected and used by the start, stop, pause and resume calls. Every use
     * checks it for null, because it stays null until the service connects.
     */
    private ScreenRecordService recordService;
    /**
     * 教辅工具分享
     */
    private WxShareHelper shareHelper = null;
    /**
     * Zero-based index into pageBitmaps, thumbnailBitmaps and pageList, and also the key into
     * pagePaths. The upload callbacks read it when they finish, so it decides which page a save is
     * registered for.
     */
    private int pageIndex = 0;
    /**
     * Full-size page images from BookPageLoader, in pageList order. showPage reads the current
     * page's base image from this list.
     */
    private List<Bitmap> pageBitmaps = new ArrayList<>();
    private List<Bitmap> thumbnailBitmaps = new ArrayList<>();
    private RelativeLayout toolbarTop;
    private RelativeLayout prevPageLayout;
    private RelativeLayout nextPageLayout;
    private TextView pageIndexView;
    private TextView zoomView;
    private RelativeLayout toolbarBottom;
    private TextView saveTraceView;
    private GridView functionGrid;
    private TextView createFolderButton;
    private List<SmartNotebookFunctionBean> functionList;
    private RecyclerView thumbnailList;
    private RelativeLayout thumbnailPanel;
    private ImageView thumbnailToggle;
    private ImageView backButton;
    /**
     * Set from pageList's size when loading finishes. goNextPage stops at pageCount - 1, and the
     * page label shows the value as the total.
     */
    private int pageCount;
    /**
     * True between a start or resume in startScreenRecord and the next stopScreenRecord. It
     * decides whether a pen-down resumes a paused recording or starts a new one.
     */
    private boolean isRecording = false;
    /**
     * Set by bindRecordService and cleared on unbind or disconnect, so stopScreenRecord unbinds
     * only a service this screen bound.
     */
    private boolean isServiceBound;
    /**
     * While true, a pending stopRecordTask does nothing. Starting or resuming the recording sets
     * it, and a pen-up clears it just before it posts the stop task.
     */
    private boolean isStopping = false;
    /**
     * Set when the page has to be saved before it can be collected. The addUserPenBookPages
     * success callback then opens the collect flow, and addToCollection clears the flag.
     */
    private boolean collectAfterSave = false;
    private GifImageView loadingView;
    private boolean pageIndexVisible = false; // 控制页码显示
    private Handler uiHandler = new Handler(); // UI 主线程 Handler
    private PenBookApi notebookApi;
    /**
     * Posted by showPageIndex 3000 ms after the label appears. Clearing pageIndexVisible here lets
     * the next showPageIndex call show the label again.
     */
    private Runnable hidePageIndexTask = new Runnable() {
        @Override
        public void run() {
            pageIndexView.setVisibility(View.GONE);
            zoomView.setVisibility(View.GONE);
            pageIndexVisible = false;
        }
    };
    /**
     * Set by every pen coordinate and by returning from the gallery. The upload callbacks and a
     * finished collect clear it. Page moves, the eraser, digitization and leaving the screen all
     * check it to decide whether to save first.
     */
    private boolean hasUnsavedChanges = false;
    /**
     * Runs the delayed tasks that onScale schedules, on the Timer's own background thread rather
     * than the main thread.
     */
    private Timer zoomTimer = new Timer();
    private boolean toolbarVisible = true;
    private Runnable showToolbarTask = new Runnable() {
        @Override
        public void run() {
            toolbarTop.setVisibility(View.VISIBLE);
            toolbarBottom.setVisibility(View.VISIBLE);
            toolbarVisible = true; // 更新显示标志
        }
    };
    /**
     * Holds the value that the save response returns under the current page's address key. It is
     * later passed on as the page address when the page is collected.
     */
    private String collectId;
    /**
     * The image, the stroke text and the zip from the latest uploadNotebook call. They are kept so
     * that a collect following the creation of a new folder can use them again.
     */
    private List<File> uploadFiles;
    private HttpClientHolder fileUploader;
    private PageThumbnailAdapter thumbnailAdapter;
    /**
     * Request code for the gallery pick, matched in onActivityResult. The eraser screen returns
     * under 9000 and the screen capture consent under 101.
     */
    private static final int PICK_IMAGE_REQUEST = 0;
    public String extraOutput;
    public String filePath;
    private String imageDir;
    /**
     * One server record per page, in the same order as pageBitmaps. It supplies each page's
     * address, upbpId, page number, zip file name and collected flag.
     */
    private List<UserBookPagesByBidBean.Data.UserBookPage> pageList;
    private SaveNotebookTask saveTask;
    private Context appContext;
    /**
     * Points of the stroke being drawn. On a point with state 2 the whole list is moved into
     * strokeGroups and a new empty list is started.
     */
    private ArrayList<CoordinateInfo> currentStrokes;
    /**
     * Completed strokes of the current page: those loaded by loadStrokesFromTxt plus any drawn
     * since then. saveCurrentPage turns them into JSON through strokesToJson.
     */
    private ArrayList<ArrayList<CoordinateInfo>> strokeGroups;
    private CanvasFrame canvasFrame;
    /**
     * True only when the page's saved file held at least one stroke; showPage clears it for every
     * page. Sharing the page as a web page requires it.
     */
    private boolean hasStrokes = false;
    private String bid;
    private String upbid;
    /**
     * Written by strokesToJson and by the eraser result. It holds the address of the page that was
     * last serialised or returned by the eraser.
     */
    private String pageAddress;
    /**
     * Sticker placements parsed from the saved file's img array. loadStrokesFromTxt replaces it
     * only when that array has entries, so otherwise it keeps its earlier value.
     */
    private StickerItemBean stickerInfo;
    /**
     * Path of the stroke text last extracted or uploaded. openEraser hands it to the eraser screen
     * as toNextTxtPath.
     */
    private String txtPath;
    private SharedPrefsHelper prefs;
    private DisplayMetrics displayMetrics;
    /**
     * Maps a page index to the absolute path of the zip that holds that page's saved strokes and
     * sticker images. It is filled on download and on every save, and read first whenever a page
     * opens.
     */
    public Map<Integer, String> pagePaths;
    /**
     * The files extracted from the last opened zip plus the zip itself. Each extraction replaces
     * the list, and leaving the screen deletes the files in it.
     */
    private List<File> tempFiles;
    /**
     * One-shot flag set by page navigation. showPage consumes it only when a local zip is recorded
     * for the target index.
     */
    private boolean reloadSavedPage = false;
    /**
     * The last zoom reported by onScale, stored 3000 ms later from the timer thread. onResume
     * applies it to photoView; it stays null until the first zoom.
     */
    private Float pendingZoom;
    /**
     * Base image of the page being shown, taken from pageBitmaps by showPage. renderSavedContent
     * draws on a copy of it, not on this bitmap.
     */
    private Bitmap currentBitmap;
    /**
     * Set to currentBitmap each time a page is rendered. openEraser sends it to the eraser screen
     * and shows a toast instead while it is still null.
     */
    private Bitmap lastBitmap;
    private String touchAction;
    // 保存当前页后要执行的操作：1 擦除，5 上一页，6 下一页，7 跳转选中页，8 仅保存，9 页面数字化
    private int pendingAction = -1;
    /**
     * Page chosen in the thumbnail grid. It is kept so that selectPage can move there after the
     * save finishes, or from the confirm dialog's decline button.
     */
    private int targetPageIndex = -1;

    public MySmartNotebookActivity() {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
        new Timer();
    }

    /**
     * Asks the server for the share data of the page with this upbpId. When the share app is
     * installed and the returned URL is not empty, the URL is shared as text. A null result does
     * nothing, and errors are shown as a toast.
     */
    private void shareNotePage(String upbpId) {
        Log.d("DrawActivity_tag", "addShareInfos: " + upbpId);
        notebookApi.getShareInfos(upbpId, new PenBookApi.ShareInfosCallback() {
            @Override
            public void onResult(ShareInfosBean shareInfosBean) {
                if (shareInfosBean != null) {
                    // Java-style escape sequences in the returned URL are resolved before it is
                    // checked for emptiness and shared.
                    String url = StringEscapeUtils.unescapeJava(shareInfosBean.getUrl());

                    if (shareHelper.isWxInstalled()) {
                        if (url == null || url.equals("")) {
                            Toast.makeText(MySmartNotebookActivity.this, "暂无分享内容", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MySmartNotebookActivity.this, url, Toast.LENGTH_SHORT).show();
                            shareHelper.shareText(url);
                        }
                    } else {
                        Toast.makeText(MySmartNotebookActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(MySmartNotebookActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates a collect folder with the given name. On success, if an earlier save left a
     * collectId and its files, the collect popup opens again so the page can go straight into the
     * new folder.
     */
    private void createCollectFolder(String name) {
        notebookApi.getAddUserPenBookCollect(name, new PenBookApi.AddUserPenBookCollectCallback() {
            @Override
            public void onResult(AddUserPenBookCollectRequest addUserPenBookCollectRequest) {
                if (addUserPenBookCollectRequest != null && addUserPenBookCollectRequest.getRes() != null) {
                    Toast.makeText(MySmartNotebookActivity.this, "新建文件夹成功", Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(collectId) && uploadFiles != null) {
                        addToCollection("", collectId, uploadFiles);
                    }
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(MySmartNotebookActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds the drawing surface for the current page and then replays the saved ink. Null
     * arguments render the page with no strokes and no stickers. The canvas is built in a posted
     * runnable, and the replay runs 2000 ms later, so callers get no finished canvas on return.
     */
    private void renderSavedContent(final ArrayList<ArrayList<CoordinateInfo>> strokes, final List<File> stickers, final StickerItemBean stickersInfo) {
        // The CanvasFrame of the previous page is dropped here; a new one is built for every
        // render.
        canvasContainer.removeAllViews();
        // Posted so the container has been laid out and getWidth returns its real size; the
        // CanvasFrame is built with that width.
        canvasContainer.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                canvasContainer.setLayoutParams(params);

                Log.d("DrawActivity_tag", "run: " + canvasContainer.getWidth() + ":" + canvasContainer.getHeight());
                canvasFrame = new CanvasFrame(appContext, canvasContainer.getWidth());
                canvasFrame.setOnScaleListener(MySmartNotebookActivity.this);
                signatureView = canvasFrame.signatureView;
                // The page image is copied as a mutable ARGB_4444 bitmap, so drawing on the canvas
                // changes the copy and never the bitmap held in pageBitmaps.
                Bitmap temp = currentBitmap.copy(Bitmap.Config.ARGB_4444, true);
                Log.d("DrawActivity_tag", "比例: " + temp.getWidth() + temp.getHeight());
                if (temp != null) {
                    canvasFrame.signatureView.setSignatureBitmap(temp);
                }

                canvasContainer.addView(canvasFrame);
                // The touch handler needs the container's final size, which is known only after
                // this layout pass has run.
                canvasFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Log.d("DrawActivity_tag", "onGlobalLayout: ");
                        // 这里移除监听防止重复触发
                        canvasFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        canvasFrame.initTouchHandler(canvasContainer.getWidth(), canvasContainer.getHeight());
                        canvasContainer.setOnTouchListener(canvasFrame.touchHandler);
                    }
                });
                // Any touch on the canvas hides both toolbars. Returning false leaves the event to
                // CanvasFrame's own handling.
                canvasFrame.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (toolbarVisible) {
                            toolbarTop.setVisibility(View.GONE);
                            toolbarBottom.setVisibility(View.GONE);
                            uiHandler.removeCallbacks(showToolbarTask);
                        }
                        return false;
                    }
                });

                // When a touch ends, the toolbars come back, and the page label and zoom text are
                // hidden at once rather than waiting for their timer.
                canvasFrame.setOnFinishTouchListener(new CanvasFrame.OnFinishTouchListener() {
                    @Override
                    public void onTouchFinished(MotionEvent event) {
                        toolbarTop.setVisibility(View.VISIBLE);
                        toolbarBottom.setVisibility(View.VISIBLE);
                        pageIndexView.setVisibility(View.GONE);
                        zoomView.setVisibility(View.GONE);
                        pageIndexVisible = false;
                        toolbarVisible = true;
                    }
                });

            }
        });
        // Set right away, before the posted runnable runs, so the eraser gets this page's base
        // image even while the render is still pending.
        lastBitmap = currentBitmap;
        // Waits 2000 ms so that the runnable posted above has created canvasFrame and
        // signatureView before strokes and stickers are replayed onto them. The loading view shown
        // by showPage is hidden here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                if (strokes != null && strokes.size() != 0 && signatureView != null) {
                    Log.d("DrawActivity_tag", "postDelayed: " + strokes.size());
                    // All strokes are flattened, in order, into one list for a single replay call.
                    // Each stroke still carries the zero points that loadStrokesFromTxt added at
                    // its start and end.
                    ArrayList<CoordinateInfo> sampleCoords = new ArrayList<>();
                    for (int i = 0; i < strokes.size(); i++) {
                        sampleCoords.addAll(strokes.get(i));
                    }
                    if (sampleCoords.size() > 0) {
                        signatureView.replayCoordinates(sampleCoords);
                    }
                }
                if (stickers != null && stickers.size() > 0) {
                    // With placement data, each sticker file is matched to every entry whose name
                    // it contains and is placed in that entry's saved rectangle. Without placement
                    // data, every file is added unplaced.
                    if (stickersInfo != null && stickersInfo.getImg() != null && stickersInfo.getImg().size() > 0) {
                        for (File stickerFile : stickers) {
                            for (StickerItemBean.Img img : stickersInfo.getImg()) {
                                if (stickerFile.getName().contains(img.getName())) {
                                    Bitmap bm = BitmapFactory.decodeFile(stickerFile.getPath());
                                    RectF rectF = new RectF();
                                    float left = 0, top = 0, width = 0, height = 0;
                                    // Only the first four pts values are read, as left, top, width
                                    // and height; any value that is missing stays 0.
                                    for (int i = 0; i < img.getPts().size(); i++) {
                                        if (i == 0) {
                                            left = img.getPts().get(0);
                                        } else if (i == 1) {
                                            top = img.getPts().get(1);
                                        } else if (i == 2) {
                                            width = img.getPts().get(2);
                                        } else if (i == 3) {
                                            height = img.getPts().get(3);
                                        }
                                    }
                                    // The rectangle is clamped to the container: a negative left
                                    // or top becomes 0, and the right and bottom edges stop at the
                                    // container's size. For pts [40, 200, 300, 400] in a 1000 by
                                    // 500 container the rectangle is 40, 200, 340, 500, while the
                                    // unclamped width 300 and height 400 are still passed on.
                                    if (top < 0) {
                                        top = 0;
                                    }
                                    if (left < 0) {
                                        left = 0;
                                    }
                                    float right = (left + width) > canvasContainer.getWidth() ? canvasContainer.getWidth() : left + width;
                                    float bottom = (top + height) > canvasContainer.getHeight() ? canvasContainer.getHeight() : top + height;
                                    rectF.set(left, top, right, bottom);
                                    if (canvasFrame.signatureView != null) {
                                        canvasFrame.signatureView.addPositionedSticker(bm, rectF, width, height, img.getDx(), img.getDy());
                                    }
                                }
                            }
                        }
                    } else {
                        // Files without placement data, for example when the saved text has no img
                        // array, go through addSticker without any rectangle.
                        for (File stickerFile : stickers) {
                            Log.d("DrawActivity_tag", "getStickerInfo: " + stickerFile.getName());
                            Bitmap bm = BitmapFactory.decodeFile(stickerFile.getPath());
                            if (canvasFrame != null) {
                                canvasFrame.signatureView.addSticker(bm);
                            }
                        }
                    }
                }
            }
        }, 2000);
    }

    /**
     * Jumps to a page chosen from the thumbnails. It clears the stroke in progress, the completed
     * strokes and both sticker banks so nothing carries over, shows the page, then hides the
     * thumbnail panel.
     */
    private void selectPage(int toPageIndex) {
        pageIndex = toPageIndex;
        if (currentStrokes != null) {
            currentStrokes.clear();
        }
        if (strokeGroups != null) {
            strokeGroups.clear();
        }
        if (stickerView != null && stickerView.getBank() != null && stickerView.getBank().size() > 0) {
            stickerView.clearStickers();
        }
        if (canvasFrame != null && canvasFrame.signatureView != null
                && canvasFrame.signatureView.getBank() != null && canvasFrame.signatureView.getBank().size() > 0) {
            canvasFrame.signatureView.resetStrokes();
        }
        showPage(pageIndex);
        thumbnailPanel.setVisibility(View.GONE);
    }

    /**
     * Writes the bitmap to filePath in the given format and returns what compress reports. A file
     * that cannot be opened gives false, and a stream that was opened is always flushed and
     * closed.
     */
    public boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality) {
        boolean success = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            success = bitmap.compress(format, quality, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Encodes each bitmap as PNG, one after another, into a single byte array that travels as an
     * Intent extra. Every caller in this class passes a one-element list.
     */
    private byte[] bitmapsToBytes(List<Bitmap> bitmaps) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (Bitmap bitmap : bitmaps) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return stream.toByteArray();
    }

    /**
     * Reverses bitmapsToBytes by decoding bitmaps from the stream until nothing is left to read.
     * Null or empty input gives an empty list.
     */
    private List<Bitmap> bytesToBitmaps(byte[] data) {
        List<Bitmap> bitmaps = new ArrayList<>();
        if (data != null && data.length > 0) {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            while (stream.available() > 0) {
                bitmaps.add(BitmapFactory.decodeStream(stream));
            }
        }
        return bitmaps;
    }

    /**
     * Downloads a page's zip from the server's pen/data path into outputDir, copies it to
     * zipFilePath and records it in pagePaths. It then extracts the zip into imageDir and loads
     * the strokes from it. Download errors are only logged, and no render follows them.
     */
    private void downloadZipPage(String zipFileName, String outputDir, final String zipFilePath) {
        File zipFile = FileUtils.getFile(outputDir, zipFileName);
        FileDownloader downloader = new FileDownloader(appContext);
        downloader.download(com.brivetro.teacher.Utils.ApiConfig.serverBase + "pen/data/" + zipFileName,
                zipFile.getAbsolutePath(),
                new FileDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(File file) {
                        Log.d("DrawActivity_tag", "downloadZipFile:onSuccess " + file.getAbsolutePath() + file.exists() + file.isFile());
                        // An older copy at zipFilePath is deleted first. If that copy cannot be
                        // deleted, nothing more happens for this page.
                        if (file.exists() && file.isFile()) {
                            File zipFile = new File(zipFilePath);
                            if (zipFile.exists() && zipFile.isFile()) {
                                if (zipFile.delete()) {
                                    FileUtils.copyFile(file.getAbsolutePath(), zipFilePath);
                                    file.delete();
                                    if (zipFile.exists() && zipFile.isFile()) {
                                        // pageIndex is read when the download finishes, so the zip
                                        // is recorded against the page that is shown at that
                                        // moment.
                                        pagePaths.put(pageIndex, zipFilePath);
                                        List<File> files = FileUtils.extractZip(zipFilePath, imageDir);
                                        // Extracted files and the zip itself go into tempFiles,
                                        // which leaving the screen deletes.
                                        tempFiles = files;
                                        tempFiles.add(zipFile);
                                        // findTxtFile picks the stroke text, and the page's
                                        // stickers are the .png entries whose names contain its
                                        // address.
                                        File txtFile = findTxtFile(files);
                                        String content = FileUtils.readText(txtFile.getAbsolutePath());
                                        txtPath = txtFile.getAbsolutePath();
                                        List<File> stickers = filterPageFiles(files);
                                        // When the stroke text is empty, no render is started from
                                        // this path.
                                        if (!TextUtils.isEmpty(content)) {
                                            //加载笔迹
                                            loadStrokesFromTxt(content, stickers);
                                        }
                                    }
                                }
                            } else {
                                // With no earlier copy, the download is copied straight into place
                                // and handled as above, except that txtPath is not updated.
                                FileUtils.copyFile(file.getAbsolutePath(), zipFilePath);
                                file.delete();
                                if (zipFile.exists() && zipFile.isFile()) {
                                    pagePaths.put(pageIndex, zipFilePath);
                                    List<File> files = FileUtils.extractZip(zipFilePath, imageDir);
                                    tempFiles = files;
                                    tempFiles.add(zipFile);
                                    File txtFile = findTxtFile(files);
                                    List<File> stickers = filterPageFiles(files);
                                    String content = FileUtils.readText(txtFile.getAbsolutePath());
                                    if (!TextUtils.isEmpty(content)) {
                                        //加载笔迹
                                        loadStrokesFromTxt(content, stickers);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Log.d("DrawActivity_tag", "downloadZipFile:onError " + error);
                    }
                });
    }

    /**
     * Opens the gallery. The result comes back to onActivityResult under PICK_IMAGE_REQUEST, where
     * the chosen picture becomes a sticker.
     */
    private void pickImage() {
        Intent imageCaptureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        imageCaptureIntent.putExtra("android.screenOrientation", 0);
        startActivityForResult(imageCaptureIntent, PICK_IMAGE_REQUEST);
    }

    /**
     * Reads upbid and bid from the launching Intent, prepares the API helpers and the image
     * folder, builds the toolbar and starts loading the book. The first page is shown only after
     * the loader reports back.
     */
    private void initData() {
        pagePaths = new HashMap<>();
        fileUploader = new HttpClientHolder(this);
        notebookApi = new PenBookApi(this);
        Intent intent = getIntent();
        upbid = intent.getStringExtra("upbid");
        bid = intent.getStringExtra("bid");
        pageList = new ArrayList<>();
        shareHelper = new WxShareHelper(MySmartNotebookActivity.this);
        // All extracted, downloaded and saved page files live under this folder; downloads go to
        // its back/ subfolder first.
        imageDir = StorageUtils.getStoragePath(104857600L) + "Resource/images/";
        setFunctionList();
        extraOutput = getIntent().getStringExtra("extra_output");
        filePath = getIntent().getStringExtra("file_path");
        final BookPageLoader loader = new BookPageLoader(this);
        loader.setListener(new BookPageLoader.BookLoadListener() {
            @Override
            public void onLoaded(List<Bitmap> pageBitmapsList, List<Bitmap> thumbnailBitmapsList, List<UserBookPagesByBidBean.Data.UserBookPage> pageListData) {
                pageBitmaps = pageBitmapsList;
                thumbnailBitmaps = thumbnailBitmapsList;
                pageList = pageListData;
                // pageCount follows pageList and is 0 when the list is null.
                pageCount = pageList == null ? 0 : pageList.size();
                // On the first load pageIndex is still 0, so the first page opens.
                showPage(pageIndex);
            }

            @Override
            public void onError(String message) {
                Toast.makeText(MySmartNotebookActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        loader.loadPages(upbid, bid);
    }

    /**
     * Attaches the click handlers. Each handler that leaves or moves away from the page checks
     * hasUnsavedChanges first, and either saves with a pending action or asks through
     * showConfirmDialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Temporary extracted files are deleted here only when the screen closes at once.
                // Behind the unsaved-changes prompt the user may stay on the page and still read
                // them, so onDestroy deletes them then.
                if (!hasUnsavedChanges && tempFiles != null && tempFiles.size() != 0) {
                    for (File temp : tempFiles) {
                        Log.d("DrawActivity_tag", "onResponse: mdelete" + temp.getAbsolutePath());
                        boolean mdelete = temp.delete();
                        Log.d("DrawActivity_tag", "onResponse: mdeleteFlag" + mdelete);
                    }
                }
                // With unsaved ink the confirm dialog decides what happens, as action 0. Otherwise
                // the share flag is cleared and the screen closes with RESULT_OK.
                if (hasUnsavedChanges) {
                    showConfirmDialog(0, "尚未保存教辅记本信息，是否保存?", "不用保存", "保存信息");
                } else {
                    prefs.putBoolean("shareFlag", false);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        saveTraceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 8 saves without moving to another page; with nothing new to save, a toast
                // says so instead.
                if (hasUnsavedChanges) {
                    showConfirmDialog(8, "尚未保存教辅记本信息，是否保存?", "不用保存", "保存信息");
                } else {
                    Toast.makeText(MySmartNotebookActivity.this, "没有新的轨迹需要保存。", Toast.LENGTH_SHORT).show();
                }
            }
        });
        prevPageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before either branch, so showPage reopens the page reached next from its
                // recorded zip when it has one, including a zip just saved.
                reloadSavedPage = true;
                // Unsaved ink is saved first, and the upload callback turns the page through
                // pendingAction 5.
                if (hasUnsavedChanges) {
                    pendingAction = 5;
                    saveCurrentPage();
                } else {
                    goPrevPage();
                }
            }
        });

        nextPageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadSavedPage = true;
                if (hasUnsavedChanges) {
                    // Same as the previous-page button, with pendingAction 6 and goNextPage.
                    pendingAction = 6;
                    saveCurrentPage();
                } else {
                    goNextPage();
                }
            }
        });
        thumbnailToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the thumbnail panel and briefly shows the page label.
                thumbnailPanel.setVisibility(View.GONE);
                showPageIndex();
            }
        });
        createFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateFolderPopup();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves without setting pendingAction, so the upload callback runs whatever
                // follow-up is currently stored.
                saveCurrentPage();
            }
        });
    }

    /**
     * Looks up the views. photoView starts hidden, with zoom limits of 0.1 to 10 and an initial
     * scale of 2.
     */
    private void initViews() {
        // appContext is this activity; the CanvasFrame and several toasts use it.
        appContext = this;
        functionGrid = findViewById(R.id.bottom_toolbar_grid);
        toolbarTop = findViewById(R.id.toolbar_top);
        toolbarBottom = findViewById(R.id.toolbar_bottom);
        backButton = findViewById(R.id.btn_back);
        createFolderButton = findViewById(R.id.create_folder_button);
        zoomView = findViewById(R.id.toolbar_zoom_page);
        prevPageLayout = findViewById(R.id.prev_page_layout);
        nextPageLayout = findViewById(R.id.next_page_layout);
        pageIndexView = findViewById(R.id.toolbar_page_info);

        thumbnailList = findViewById(R.id.thumbnail_list);
        thumbnailPanel = findViewById(R.id.thumbnail_panel);
        thumbnailToggle = findViewById(R.id.thumbnail_toggle);

        photoView = findViewById(R.id.photo_view);
        stickerView = findViewById(R.id.stickerView);
        rootLayout = findViewById(R.id.activity_smart_notebook);
        loadingView = findViewById(R.id.loading_view);
        submitButton = findViewById(R.id.submit_button);
        saveTraceView = findViewById(R.id.save_trace_button);
        photoView.setVisibility(View.GONE);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getWidth();
            display.getHeight();
        }
        canvasContainer = findViewById(R.id.canvas_container);
        photoView.setZoomable(true);
        photoView.setMaximumScale(10f);     // 放大最大值
        photoView.setMinimumScale(0.1f);
        photoView.setScale(2f, false);      // 设置初始缩放比例为 2 倍，且不带动画效果
    }

    /**
     * Opens the page at index: shows the loading view, sets the label, takes the base image, then
     * loads the saved ink. Only renderSavedContent's delayed step hides the loading view again.
     */
    private void showPage(int index) {
        hasStrokes = false;
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Before the pages arrive, or with an index out of range, the method returns with the
        // loading view still shown.
        if (pageBitmaps == null || pageList.size() <= index) {
            return;
        }
        // The label is one-based: index 2 of 12 pages reads 3 / 12.
        pageIndexView.setText((index + 1) + " / " + pageCount);
        currentBitmap = pageBitmaps.get(index);
        Log.d("DrawActivity_tag", "loadImage: " + pageList.get(index).toString());
        //暂存笔迹
        if (pagePaths != null && !TextUtils.isEmpty(pagePaths.get(index)) && reloadSavedPage) {
            reloadSavedPage = false;
            String zipFilePath = pagePaths.get(index);
            Log.d("DrawActivity_tag", "loadImage:pre " + zipFilePath + index);
            File zipFile = new File(zipFilePath);
            if (zipFile.exists() && zipFile.isFile()) {
                List<File> files = FileUtils.extractZip(zipFilePath, imageDir);
                tempFiles = files;
                tempFiles.add(zipFile);
                File txtFile = findTxtFile(files);
                String content = FileUtils.readText(txtFile.getAbsolutePath());
                txtPath = txtFile.getAbsolutePath();
                List<File> stickers = filterPageFiles(files);
                if (!TextUtils.isEmpty(content)) {
                    //加载笔迹
                    loadStrokesFromTxt(content, stickers);
                } else {
                    // Empty stroke text falls back to loadCurrentPage, which finds the same zip
                    // and renders the page blank.
                    loadCurrentPage();
                }
            } else {
                loadCurrentPage();
            }
        } else {
            loadCurrentPage();
        }
    }

    /**
     * Loads the current page's ink in order of preference: a zip recorded in pagePaths, else the
     * zip named in the page's server record, downloaded first, else a blank page. The local paths
     * end in renderSavedContent directly or through loadStrokesFromTxt; the download path does so
     * from its callback.
     */
    private void loadCurrentPage() {
        if (pagePaths != null && pagePaths.size() > 0 && !TextUtils.isEmpty(pagePaths.get(pageIndex))) {
            String zipFilePath = pagePaths.get(pageIndex);
            File zipFile = new File(zipFilePath);
            if (zipFile.exists() && zipFile.isFile()) {
                List<File> files = FileUtils.extractZip(zipFilePath, imageDir);
                tempFiles = files;
                tempFiles.add(zipFile);
                File txtFile = findTxtFile(files);
                String content = FileUtils.readText(txtFile.getAbsolutePath());
                txtPath = txtFile.getAbsolutePath();
                List<File> stickers = filterPageFiles(files);
                if (!TextUtils.isEmpty(content)) {
                    //加载笔迹
                    loadStrokesFromTxt(content, stickers);
                } else {
                    renderSavedContent(null, null, null);
                }
            } else {
                renderSavedContent(null, null, null);
            }
        } else {
            // The server record's file name is used only when it names a zip. It is downloaded
            // into back/ and then copied into imageDir under the same name.
            String zipFileName = pageList.get(pageIndex).getFileName();
            if (!TextUtils.isEmpty(zipFileName) && !"".equals(zipFileName) && zipFileName.contains(".zip")) {
                downloadZipPage(zipFileName, imageDir + "back/", imageDir + zipFileName);
            } else {
                renderSavedContent(null, null, null);
            }
        }
    }

    /**
     * Shows the page label and zoom text and schedules their hiding after 3000 ms. While
     * pageIndexVisible is set, a second call does nothing, so an open label keeps its first
     * countdown.
     */
    private void showPageIndex() {
        if (!pageIndexVisible) {
            pageIndexView.setVisibility(View.VISIBLE);
            zoomView.setVisibility(View.VISIBLE);
            pageIndexVisible = true;

            // 重置自动隐藏的延迟
            uiHandler.removeCallbacks(hidePageIndexTask);
            uiHandler.postDelayed(hidePageIndexTask, 3000);
        }
    }

    /**
     * Moves back one page unless already on the first. Strokes and both sticker banks are cleared
     * first, so the old page's ink is not carried over. The label is shown even when the page does
     * not change.
     */
    private void goPrevPage() {
        showPageIndex();
        if (pageIndex > 0) {
            pageIndex--;
            if (currentStrokes != null) {
                currentStrokes.clear();
            }
            if (strokeGroups != null) {
                strokeGroups.clear();
            }
            if (stickerView.getBank() != null && stickerView.getBank().size() > 0) {
                stickerView.clearStickers();
            }
            if (canvasFrame.signatureView.getBank() != null && canvasFrame.signatureView.getBank().size() > 0) {
                canvasFrame.signatureView.resetStrokes();
            }
            showPage(pageIndex);
        }
    }

    /**
     * Moves forward one page unless on the last index, pageCount - 1: with 12 pages, index 11
     * stays put. Clearing and showing work as in goPrevPage.
     */
    private void goNextPage() {
        showPageIndex();
        if (pageIndex < pageCount - 1) {
            pageIndex++;
            if (currentStrokes != null) {
                currentStrokes.clear();
            }
            if (strokeGroups != null) {
                strokeGroups.clear();
            }
            if (stickerView.getBank() != null && stickerView.getBank().size() > 0) {
                stickerView.clearStickers();
            }
            if (canvasFrame.signatureView.getBank() != null && canvasFrame.signatureView.getBank().size() > 0) {
                canvasFrame.signatureView.resetStrokes();
            }
            showPage(pageIndex);
        }
    }

    /**
     * Shows the user's collect folders in a 200 dp square popup near anchorView. Picking a folder
     * adds pageAddress to it and, on success, marks the current page as collected.
     */
    private void showCollectPopup(View anchorView, final List<UserCollectsForAddBean.Data> folders, final String pageAddress, final List<File> files) {
        View popupView = getLayoutInflater().inflate(R.layout.pen_collect_folders_popup, null);
        int size = (int) (200 * getResources().getDisplayMetrics().density); // dp转像素
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                size, size
        );

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int anchorX = location[0];
        int anchorY = location[1];

        // The popup is right-aligned with the anchor and moved 280 px further left. An anchor at x
        // 0 that is 1080 px wide, with a 600 px popup (200 dp at density 3), gives offsetX 200.
        // offsetY is 100 px below the anchor's top.
        int offsetX = anchorX + anchorView.getWidth() - popupWindow.getWidth() - 280;
        int offsetY = anchorY + 100;

        ListView content_list = popupView.findViewById(R.id.content_list);
        LinearLayout collect_notice = popupView.findViewById(R.id.collect_notice);
        // The header opens the new-folder popup instead of picking an existing folder.
        collect_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateFolderPopup();
                popupWindow.dismiss();
            }
        });
        // With no folders, only the header is usable.
        if (folders != null && folders.size() > 0) {
            CollectAdapter adapter = new CollectAdapter(this, folders, false);
            content_list.setAdapter(adapter);
            adapter.setOnCollectClickListener(new CollectAdapter.OnCollectClickListener() {
                @Override
                public void onCollectClick(int position) {
                    String collectName = folders.get(position).getName();
                    // This local id belongs to the chosen folder and shadows the collectId field,
                    // which is left unchanged.
                    String collectId = folders.get(position).getId();
                    Log.d("DrawActivity_tag", "onClickItem: " + pageAddress);
                    notebookApi.addUserPenBookCollectDetails(collectId, pageAddress, new PenBookApi.PenBookAddressCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // Collecting also clears the unsaved flag. The page's isCollect is set
                            // to 1 locally, so the thumbnails and the collect button see the
                            // change without a reload.
                            hasUnsavedChanges = false;
                            UserBookPagesByBidBean.Data.UserBookPage localPage = pageList.get(pageIndex);
                            localPage.setIsCollect(1);
                            pageList.set(pageIndex, localPage);
                            if (thumbnailAdapter != null) {
                                thumbnailAdapter.setPages(pageList);
                            }
                            Toast.makeText(MySmartNotebookActivity.this, "已收藏到\"" + collectName + "\"", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(MySmartNotebookActivity.this, error, Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    });
                }
            });
        }
        // 处理触摸事件（点击外部消失）
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);
    }

    /**
     * Asks for a folder name in a centred popup that only its buttons can close, with the window
     * dimmed while it is open.
     */
    private void showCreateFolderPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.pen_new_folder_popup, null);
        EditText folderNameInput = popupView.findViewById(R.id.et_folder_name);
        TextView cancelButton = popupView.findViewById(R.id.btn_cancel);
        TextView confirmButton = popupView.findViewById(R.id.btn_confirm);

        // 创建 PopupWindow
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, // 宽度自适应布局
                ViewGroup.LayoutParams.WRAP_CONTENT  // 高度自适应布局
        );
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        // 取消按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 确定按钮点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String folderName = folderNameInput.getText().toString();
                // 获取 hint 值
                if (TextUtils.isEmpty(folderName)) {
                    // Because of this fallback, confirming with an empty field still creates a
                    // folder, named after the hint.
                    folderName = folderNameInput.getHint().toString();
                }
                // The request runs asynchronously; the toast with the name and the dismissal do
                // not wait for its result.
                createCollectFolder(folderName);

                Toast.makeText(MySmartNotebookActivity.this, folderName, Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });

        // 设置背景半透明
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);

        // 恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        // 显示弹窗
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Zips the page image, its stroke text and any sticker files into compressed_<timestamp>.zip,
     * records the zip for the current page, then asks the server for upload credentials. Depending
     * on which credential type comes back, the zip is posted to OSS or to COS with signed form
     * fields. A successful post registers the page through addUserPenBookPages, whose callback
     * runs the pending follow-up.
     */
    private void uploadNotebook(final File imageFile, File txtFile, ArrayList<File> stickersFile) {
        Log.d("DrawActivity_tag", "OssSendFileZip2");
        // The stroke file path is kept in prefs as backTxtPath; saveCurrentPage reads it back
        // together with backFlag.
        prefs.putString("backTxtPath", txtFile.getAbsolutePath());
        File[] namesList;
        // The entry order is image, text, then stickers; with two stickers the array holds four
        // files.
        if (stickersFile.size() > 0) {
            namesList = new File[2 + stickersFile.size()];
            namesList[0] = imageFile;
            namesList[1] = txtFile;
            for (int i = 0; i < stickersFile.size(); i++) {
                namesList[i + 2] = stickersFile.get(i);
            }
        } else {
            namesList = new File[]{imageFile, txtFile};
        }
        Log.d("DrawActivity_tag", "OssSendFileZip: " + namesList);
        txtPath = txtFile.getAbsolutePath();
        // The timestamp has one-second resolution, so two saves within the same second produce the
        // same zip name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timeStamp = sdf.format(new Date());
        final File file = FileUtils.getFile(imageDir, "compressed_" + timeStamp + ".zip");
        ZipUtil.zipFiles(namesList, file);
        // The path is recorded before the upload, so reopening the page uses this zip even if the
        // upload then fails.
        pagePaths.put(pageIndex, file.getAbsolutePath());
        uploadFiles = new ArrayList<>();
        uploadFiles.add(imageFile);
        uploadFiles.add(txtFile);
        uploadFiles.add(file);
        notebookApi.getOssConf(file.getName(), 0, 2, new PenBookApi.OssConfCallback() {
            @Override
            public void onOssResult(OssBean ossBean) {
                Log.d("DrawActivity_tag", "onSuccess:OssBean");
                OssBean.DataBean data = ossBean.getData();
                // The form fields carry the signed policy values returned by the server and are
                // sent together with the file.
                Map<String, String> params = new HashMap<>();
                params.put("OSSAccessKeyId", data.getOSSAccessKeyId());
                params.put("key", data.getKey());
                params.put("policy", data.getPolicy());
                params.put("signature", data.getSignature());
                params.put("expire", data.getExpire());
                fileUploader.uploadFile(data.getUrl(), file, file.getName(), params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("DrawActivity_tag", "onFailure: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        Log.d("DrawActivity_tag", "onResponse: " + response.body().string());
                        // An error status means the file was not stored: handled as onFailure, so
                        // the page is not registered and stays unsaved.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        PenBookPageUploadBean penBookPageUploadBean = new PenBookPageUploadBean();
                        PenBookPageUploadBean.Data data = new PenBookPageUploadBean.Data();
                        // The registration is built from the page at pageIndex at the moment the
                        // response arrives.
                        data.setId(String.valueOf(pageList.get(pageIndex).getUpbpId()));
                        data.setPage(pageList.get(pageIndex).getPage());
                        data.setImgName(imageFile.getName());
                        data.setFileName(file.getName());

                        penBookPageUploadBean.setPageAddress(pageList.get(pageIndex).getAddress());
                        penBookPageUploadBean.setData(data);
                        notebookApi.addUserPenBookPages(upbid, bid, penBookPageUploadBean, new PenBookApi.AddPenBookPagesCallback() {
                            @Override
                            public void onSuccess(String response) {
                                hasUnsavedChanges = false;
                                // For page-moving and save-only actions, the new zip is recorded
                                // before the branches below reset pendingAction. Because each
                                // branch resets it to -1, at most one of them runs.
                                if (pendingAction == 5 || pendingAction == 6 || pendingAction == 7 || pendingAction == 8 || pendingAction == 9) {
                                    Toast.makeText(MySmartNotebookActivity.this, "保存" + file.getAbsolutePath() + "成功", Toast.LENGTH_SHORT).show();
                                    pagePaths.put(pageIndex, file.getAbsolutePath());
                                }
                                if (pendingAction == 1) {
                                    pendingAction = -1;
                                    Toast.makeText(MySmartNotebookActivity.this, "保存" + file.getAbsolutePath() + "成功", Toast.LENGTH_SHORT).show();
                                    pagePaths.put(pageIndex, file.getAbsolutePath());
                                    openEraser();
                                }
                                if (pendingAction == 5) {
                                    pendingAction = -1;
                                    Toast.makeText(MySmartNotebookActivity.this, "保存" + file.getAbsolutePath() + "成功", Toast.LENGTH_SHORT).show();
                                    Log.d("DrawActivity_tag", "loadImage:aa " + pagePaths.get(pageIndex));
                                    Log.d("DrawActivity_tag", "loadImage:atf " + file.getAbsolutePath() + pageIndex);
                                    pagePaths.put(pageIndex, file.getAbsolutePath());
                                    Log.d("DrawActivity_tag", "loadImage:bb " + pagePaths.get(pageIndex));
                                    goPrevPage();
                                }
                                if (pendingAction == 6) {
                                    pendingAction = -1;
                                    Toast.makeText(MySmartNotebookActivity.this, "保存" + file.getAbsolutePath() + "成功", Toast.LENGTH_SHORT).show();
                                    Log.d("DrawActivity_tag", "loadImage:aa " + pagePaths.get(pageIndex));
                                    Log.d("DrawActivity_tag", "loadImage:atf " + file.getAbsolutePath() + pageIndex);
                                    pagePaths.put(pageIndex, file.getAbsolutePath());
                                    Log.d("DrawActivity_tag", "loadImage:bb " + pagePaths.get(pageIndex));
                                    goNextPage();
                                }
                                if (pendingAction == 7) {
                                    pendingAction = -1;
                                    Toast.makeText(MySmartNotebookActivity.this, "保存" + file.getAbsolutePath() + "成功", Toast.LENGTH_SHORT).show();
                                    pagePaths.put(pageIndex, file.getAbsolutePath());
                                    selectPage(targetPageIndex);
                                }
                                if (pendingAction == 8) {
                                    pendingAction = -1;
                                    Toast.makeText(MySmartNotebookActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                }
                                if (pendingAction == 9) {
                                    pendingAction = -1;
                                    openPageDigitization();
                                }
                                // collectId is read from the response's data object under the
                                // page's address and then used to open the collect flow.
                                if (collectAfterSave) {
                                    Log.d("DrawActivity_tag", "addUserPenBookPagesonSuccess: " + response);

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        JSONObject dataObject = jsonObject.getJSONObject("data");
                                        collectId = dataObject.getString(pageList.get(pageIndex).getAddress());
                                        Log.d("DrawActivity_tag", "onSuccess: " + collectId);
                                        addToCollection("", collectId, uploadFiles);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(String error) {
                                Log.d("DrawActivity_tag", "addUserPenBookPagesonFailure: " + error);
                                // A registration error clears the unsaved flag too. Only erase,
                                // previous and next still run; a pending 7, 8 or 9 stays set.
                                hasUnsavedChanges = false;
                                if (pendingAction == 1) {
                                    pendingAction = -1;
                                    openEraser();
                                }
                                if (pendingAction == 5) {
                                    pendingAction = -1;
                                    goPrevPage();
                                }
                                if (pendingAction == 6) {
                                    pendingAction = -1;
                                    goNextPage();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onCosResult(CosBean cosBean) {
                CosBean.Data data = cosBean.getData();
                Map<String, String> params = new HashMap<>();
                params.put("key", data.getCosKey());
                params.put("q-sign-algorithm", data.getQSignAlgorithm());
                params.put("q-ak", data.getQAk());
                params.put("q-key-time", data.getQKeyTime());
                params.put("q-signature", data.getQSignature());
                params.put("policy", data.getPolicy());

                fileUploader.uploadFile(data.getUrl(), file, file.getName(), params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("DrawActivity_tag", "onFailure: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("DrawActivity_tag", "onResponse: " + response.body().string());
                        // As in the OSS branch, an error status is handled as onFailure.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        PenBookPageUploadBean penBookPageUploadBean = new PenBookPageUploadBean();
                        PenBookPageUploadBean.Data data = new PenBookPageUploadBean.Data();
                        data.setId(String.valueOf(pageList.get(pageIndex).getUpbpId()));
                        data.setPage(pageList.get(pageIndex).getPage());
                        data.setImgName(imageFile.getName());
                        data.setFileName(file.getName());
                        penBookPageUploadBean.setPageAddress(pageList.get(pageIndex).getAddress());
                        penBookPageUploadBean.setData(data);
                        notebookApi.addUserPenBookPages(upbid, bid, penBookPageUploadBean, new PenBookApi.AddPenBookPagesCallback() {
                            @Override
                            public void onSuccess(String response) {
                                hasUnsavedChanges = false;
                                if (pendingAction == 5 || pendingAction == 6 || pendingAction == 7 || pendingAction == 8 || pendingAction == 9) {
                                    Toast.makeText(MySmartNotebookActivity.this, "保存" + file.getAbsolutePath() + "成功", Toast.LENGTH_SHORT).show();
                                    pagePaths.put(pageIndex, file.getAbsolutePath());
                                }
                                if (pendingAction == 1) {
                                    pendingAction = -1;
                                    Toast.makeText(MySmartNotebookActivity.this, "保存" + file.getAbsolutePath() + "成功", Toast.LENGTH_SHORT).show();
                                    pagePaths.put(pageIndex, file.getAbsolutePath());
                                    openEraser();
                                }
                                if (pendingAction == 5) {
                                    pendingAction = -1;
                                    Toast.makeText(MySmartNotebookActivity.this, "保存" + file.getAbsolutePath() + "成功", Toast.LENGTH_SHORT).show();
                                    Log.d("DrawActivity_tag", "loadImage:aa " + pagePaths.get(pageIndex));
                                    Log.d("DrawActivity_tag", "loadImage:atf " + file.getAbsolutePath() + pageIndex);
                                    pagePaths.put(pageIndex, file.getAbsolutePath());
                                    Log.d("DrawActivity_tag", "loadImage:bb " + pagePaths.get(pageIndex));
                                    goPrevPage();
                                }
                                if (pendingAction == 6) {
                                    pendingAction = -1;
                                    Toast.makeText(MySmartNotebookActivity.this, "保存" + file.getAbsolutePath() + "成功", Toast.LENGTH_SHORT).show();
                                    Log.d("DrawActivity_tag", "loadImage:aa " + pagePaths.get(pageIndex));
                                    Log.d("DrawActivity_tag", "loadImage:atf " + file.getAbsolutePath() + pageIndex);
                                    pagePaths.put(pageIndex, file.getAbsolutePath());
                                    Log.d("DrawActivity_tag", "loadImage:bb " + pagePaths.get(pageIndex));
                                    goNextPage();
                                }
                                if (pendingAction == 7) {
                                    pendingAction = -1;
                                    Toast.makeText(MySmartNotebookActivity.this, "保存" + file.getAbsolutePath() + "成功", Toast.LENGTH_SHORT).show();
                                    pagePaths.put(pageIndex, file.getAbsolutePath());
                                    selectPage(targetPageIndex);
                                }
                                if (pendingAction == 8) {
                                    pendingAction = -1;
                                    Toast.makeText(MySmartNotebookActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                }
                                if (pendingAction == 9) {
                                    pendingAction = -1;
                                    openPageDigitization();
                                }
                                if (collectAfterSave) {
                                    Log.d("DrawActivity_tag", "addUserPenBookPagesonSuccess: " + response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        JSONObject dataObject = jsonObject.getJSONObject("data");
                                        collectId = dataObject.getString(pageList.get(pageIndex).getAddress());
                                        Log.d("DrawActivity_tag", "onSuccess: " + collectId);
                                        addToCollection("", collectId, uploadFiles);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(String error) {
                                Log.d("DrawActivity_tag", "addUserPenBookPagesonFailure: " + error);
                                hasUnsavedChanges = false;
                                if (pendingAction == 1) {
                                    pendingAction = -1;
                                    openEraser();
                                }
                                if (pendingAction == 5) {
                                    pendingAction = -1;
                                    goPrevPage();
                                }
                                if (pendingAction == 6) {
                                    pendingAction = -1;
                                    goNextPage();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e("DrawActivity_tag", "onFailure:info " + errorMessage);
            }
        });
    }

    // action：0 退出，1 擦除，2 插入图片，4 收藏，5 上一页，6 下一页，7 跳转选中页，8 保存
    private void showConfirmDialog(final int action, String message, String negativeText, String positiveText) {
        // Builds a centred popup whose two buttons act on the given action code. The negative
        // button goes on without saving. The positive button saves first, or, for action 2, clears
        // both sticker banks and opens the gallery.
        View popupView = getLayoutInflater().inflate(R.layout.pen_confirm_popup, null);

        TextView title = popupView.findViewById(R.id.title);
        TextView content = popupView.findViewById(R.id.content);
        TextView btnCancel = popupView.findViewById(R.id.btn_cancel);
        TextView btnConfirm = popupView.findViewById(R.id.btn_confirm);

        title.setText("提示");
        content.setText(message);
        btnCancel.setText(negativeText);
        btnConfirm.setText(positiveText);

        // 创建 PopupWindow
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                switch (action) {
                    case 0:
                        // Leaving without saving clears the eraser hand-off in prefs and sets
                        // noteFlag before finishing.
                        prefs.putString("backTxtPath", null);
                        prefs.putBoolean("backFlag", false);
                        prefs.putBoolean("noteFlag", true);
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 1:
                        openEraser();
                        break;
                    case 5:
                        goPrevPage();
                        break;
                    case 6:
                        goNextPage();
                        break;
                    case 7:
                        selectPage(targetPageIndex);
                        break;
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                switch (action) {
                    case 0:
                        prefs.putString("backTxtPath", null);
                        prefs.putBoolean("backFlag", false);
                        prefs.putBoolean("noteFlag", true);
                        // Only the save is started here; finish() follows at once and the upload
                        // continues in its own callbacks.
                        saveCurrentPage();
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 1:
                        // Erase, move and save-only store their code in pendingAction so the
                        // upload callback can run them; collect uses collectAfterSave instead.
                        pendingAction = 1;
                        saveCurrentPage();
                        break;
                    case 2:
                        prefs.putString("backTxtPath", null);
                        prefs.putBoolean("backFlag", false);
                        // Both sticker banks are emptied before the pick. Clearing the prefs drops
                        // an eraser result that saveCurrentPage would otherwise use together with
                        // the new stickers.
                        canvasFrame.signatureView.clearStickers();
                        stickerView.clearStickers();
                        pickImage();
                        break;
                    case 4:
                        collectAfterSave = true;
                        saveCurrentPage();
                        break;
                    case 5:
                        pendingAction = 5;
                        saveCurrentPage();
                        break;
                    case 6:
                        pendingAction = 6;
                        saveCurrentPage();
                        break;
                    case 7:
                        pendingAction = 7;
                        saveCurrentPage();
                        break;
                    case 8:
                        pendingAction = 8;
                        saveCurrentPage();
                        break;
                    default:
                        break;
                }
            }
        });

        // 设置弹窗背景透明度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is dimmed to half opacity until the popup is dismissed.
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);

        // 恢复透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });

        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Saves a page after the eraser returns: base is the erased image and savedStrokeData its
     * stroke text. Stickers come from the inserted-picture bank, else the canvas bank, else the
     * sticker files from the zip; with none of them only the image and text are saved. A null base
     * starts no task.
     */
    private void runSaveTask(String savedStrokeData, Bitmap base, List<File> stickers) {
        // Any save still running is cancelled, so only the newest one reaches saveSnapshot.
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = new SaveNotebookTask(MySmartNotebookActivity.this);
        if (base != null) {
            StickerBitmapTask.BitmapTaskParams params = null;
            if (stickerView.getBank() != null && stickerView.getBank().size() > 0) {
                params = new StickerBitmapTask.BitmapTaskParams(base, savedStrokeData, stickerView.getBank());
            } else if (canvasFrame.signatureView.getBank() != null && canvasFrame.signatureView.getBank().size() > 0) {
                params = new StickerBitmapTask.BitmapTaskParams(base, savedStrokeData, canvasFrame.signatureView.getBank());
            } else if (stickers != null && stickers.size() > 0) {
                params = new StickerBitmapTask.BitmapTaskParams(base, savedStrokeData, null, stickers);
            } else {
                params = new StickerBitmapTask.BitmapTaskParams(base, savedStrokeData, null, null);
            }
            saveTask.execute(params);
        }
    }

    /**
     * Starts saving the page being shown. The live strokes become JSON through strokesToJson, the
     * canvas's cached bitmap is the image, and the first non-empty sticker bank goes along.
     * Nothing is saved while the canvas has no cached bitmap.
     */
    private void saveCurrentPage() {
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        String savedStrokeData = null;
        // With no completed strokes, savedStrokeData stays null, and saveSnapshot then writes an
        // empty points array.
        if (strokeGroups != null && strokeGroups.size() != 0) {
            savedStrokeData = strokesToJson(strokeGroups);
        }
        saveTask = new SaveNotebookTask(MySmartNotebookActivity.this);
        StickerBitmapTask.BitmapTaskParams params = null;
        if (canvasFrame.signatureView.cachedBitmap != null) {
            if (stickerView.getBank() != null && stickerView.getBank().size() > 0) {
                // Right after the eraser, when backFlag is set and its text file exists, that
                // file's stroke text replaces the live strokes. backFlag is cleared so this
                // happens only once.
                String txtPath = prefs.getString2("backTxtPath");
                Boolean backFlag = prefs.getBoolean2("backFlag", false);
                File txtFile = !TextUtils.isEmpty(txtPath) ? new File(txtPath) : null;
                if (txtFile != null && txtFile.exists() && txtFile.isFile() && backFlag) {
                    Toast.makeText(MySmartNotebookActivity.this, "切图文件保存成功", Toast.LENGTH_SHORT).show();
                    prefs.putBoolean("backFlag", false);
                    String content = FileUtils.readText(txtFile.getAbsolutePath());
                    params = new StickerBitmapTask.BitmapTaskParams(canvasFrame.signatureView.cachedBitmap, content, stickerView.getBank());
                } else {
                    params = new StickerBitmapTask.BitmapTaskParams(canvasFrame.signatureView.cachedBitmap, savedStrokeData, stickerView.getBank());
                }
            } else if (canvasFrame.signatureView.getBank() != null && canvasFrame.signatureView.getBank().size() > 0) {
                params = new StickerBitmapTask.BitmapTaskParams(canvasFrame.signatureView.cachedBitmap, savedStrokeData, canvasFrame.signatureView.getBank());
            } else {
                params = new StickerBitmapTask.BitmapTaskParams(canvasFrame.signatureView.cachedBitmap, savedStrokeData, null);
            }
            // The task's result reaches saveSnapshot through SaveNotebookTask.onResult.
            saveTask.execute(params);
        }
    }

    /**
     * Writes the composed image, the sticker images and one stroke text file under imageDir, then
     * hands them to uploadNotebook. The text has the form {address: {points, img}}, merged from
     * the stroke JSON and the sticker placements.
     */
    private void saveSnapshot(StickerBitmapTask.BitmapTaskParams stickerBitmapTaskParams) {
        final Bitmap bitmap = stickerBitmapTaskParams.getBitmap();
        String strokeData = stickerBitmapTaskParams.getPath();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timeStamp = sdf.format(new Date());
        final File file = FileUtils.getFile(imageDir, "image" + timeStamp + ".png");

        Log.d("DrawActivity_tag", "saveImage: " + file.getAbsolutePath() + (bitmap != null) + file.exists());

        // The image is stored as JPEG at quality 100.
        boolean saved = saveBitmap(bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 100);
        if (saved && file.exists()) {
            Log.d("DrawActivity_tag", "saveImage: " + FileUtils.getFileInfo(file.getAbsolutePath(), 3));
            Toast.makeText(this, "图片保存成功!" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        }
        List<File> stickerPaths = stickerBitmapTaskParams.getFiles();
        ArrayList<File> stickers = new ArrayList<>();
        JSONArray imgJsonArray = new JSONArray();
        JSONObject imgJobject = new JSONObject();
        // Live stickers are written one file each, named <address>_<key>.png, and their placements
        // recorded. Without live stickers, the sticker files from the zip are reused as they are.
        if (stickerBitmapTaskParams.getStickers() != null) {
            LinkedHashMap<Integer, StickerItem> stickerItemLinkedHashMap = stickerBitmapTaskParams.getStickers();
            try {
                for (Integer key : stickerItemLinkedHashMap.keySet()) {
                    StickerItem stickerItem = stickerItemLinkedHashMap.get(key);
                    String imgName = pageList.get(pageIndex).getAddress() + "_" + key + ".png";
                    File stickerFile = FileUtils.getFile(imageDir, imgName);
                    boolean stickerSave = saveBitmap(stickerItem.bitmap, stickerFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 100);
                    if (stickerSave) {
                        stickers.add(stickerFile);
                    }
                    JSONObject imgObject = new JSONObject();
                    JSONArray imgArray = new JSONArray();
                    imgObject.put("name", imgName);
                    // pts holds left, top, width and height of the sticker's destination
                    // rectangle, the order in which renderSavedContent reads it back.
                    imgArray.put(0, stickerItem.dstRect.left);
                    imgArray.put(1, stickerItem.dstRect.top);
                    imgArray.put(2, stickerItem.dstRect.width());
                    imgArray.put(3, stickerItem.dstRect.height());
                    imgObject.put("pts", imgArray);
                    imgObject.put("dx", stickerItem.mDx);
                    // dy is stored relative to the canvas: the translation is removed and the
                    // scale divided out, so mDy 300 with translate 100 and scale 2 is stored as
                    // 100. dx is stored unchanged.
                    imgObject.put("dy", (stickerItem.mDy - canvasFrame.getmTranslateY()) / canvasFrame.getScaleY());
                    imgJsonArray.put(imgObject);
                }
                imgJobject.put("img", imgJsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (stickerPaths != null && stickerPaths.size() > 0) {
            stickers.addAll(stickerPaths);
        }
        File txtFile = null;
        String strokeName = "txt" + timeStamp + ".txt";

        JSONObject pointsJobject1 = new JSONObject();
        JSONObject strokeJobject = new JSONObject();
        try {
            // A page with stickers and no strokes has no stroke data; it is saved with an empty
            // points array, as strokesToJson writes for no strokes.
            JSONObject allStrokes = new JSONObject(strokeData != null ? strokeData : strokesToJson(new ArrayList<ArrayList<CoordinateInfo>>()));
            // Only this page's entry is taken from the stroke JSON. New sticker placements replace
            // the img array it carried; otherwise that array is kept.
            JSONObject pageObject = allStrokes.optJSONObject(pageList.get(pageIndex).getAddress());
            JSONArray pointsJsonArray = pageObject.optJSONArray("points");
            JSONArray imgjsonArray = pageObject.optJSONArray("img");
            pointsJobject1.put("points", pointsJsonArray);
            if (imgJsonArray.length() > 0) {
                pointsJobject1.put("img", imgJsonArray);
            } else {
                pointsJobject1.put("img", imgjsonArray);
            }
            strokeJobject.put(pageList.get(pageIndex).getAddress(), pointsJobject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stroketext = strokeJobject.toString();
        Log.d("DrawActivity_tag", "saveImage: " + stroketext);
        // The text is written only when it is not empty, and the upload runs only when a text file
        // was written.
        if (!TextUtils.isEmpty(stroketext) && !"".equals(stroketext)) {
            txtFile = FileUtils.writeText(stroketext, imageDir, strokeName);
            Log.d("DrawActivity_tag", "saveImage: " + txtFile.getAbsolutePath() + txtFile.exists() + FileUtils.getFileInfo(txtFile.getAbsolutePath(), 1));
        }
        if (txtFile != null) {
            uploadNotebook(file, txtFile, stickers);
        }
    }

    /**
     * Builds a new four-column thumbnail grid each time the contents button is used, with
     * pageIndex marked. Taps come back to onItemClick.
     */
    private void showThumbnails() {
        thumbnailAdapter = new PageThumbnailAdapter(this, pageCount, thumbnailBitmaps, pageIndex, pageList);
        thumbnailAdapter.setOnItemClickListener(MySmartNotebookActivity.this);
        thumbnailList.setLayoutManager(new GridLayoutManager(MySmartNotebookActivity.this, 4));
        thumbnailList.setAdapter(thumbnailAdapter);
    }

    /**
     * Called on each pen-down. A paused recording is resumed on Android N and later. Otherwise
     * recording starts, and the service is bound first when it is not connected yet. Setting
     * isStopping keeps a pending stopRecordTask from ending the recording.
     */
    private void startScreenRecord() {
        if (isRecording) {
            if (recordService != null && recordService.isPaused()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    recordService.resumeRecord();
                }
                // 停止定时关闭录屏服务，避免在录制中途被关闭
                isStopping = true;
                Log.d("MySmartNotebookActivity", "继续录制");
            }
        } else {
            // 开始录屏
            isRecording = true;
            if (recordService != null && recordService.isRecording()) {
                Log.d("MySmartNotebookActivity", "当前正在录屏！");
            } else if (recordService != null && !recordService.isRecording()) {
                recordService.startRecording();
                isStopping = true;
            } else if (recordService == null) {
                bindRecordService();
                isStopping = true;
            }
            Log.d("MySmartNotebookActivity", "开始录制");
        }
    }

    /**
     * Stops a running recording, clears isRecording and isStopping, and unbinds the service when
     * this screen bound it.
     */
    private void stopScreenRecord() {
        if (recordService != null && !recordService.isRecording()) {
            Log.d("MySmartNotebookActivity", "您还没有录屏，无法停止，请先开始录屏吧！");
        } else if (recordService != null && recordService.isRecording()) {
            recordService.stopRecording();
        }
        isRecording = false;
        isStopping = false;
        // 解除绑定
        if (isServiceBound) {
            unbindService(recordConnection);
            isServiceBound = false;
        }
        Log.d("MySmartNotebookActivity", "录制结束");
    }

    /**
     * Offers three share options in a 160 by 132 dp popup near anchorView. Recording is stopped
     * both when the popup opens and when an option is picked.
     */
    private void showSharePopup(View anchorView) {
        View popupView = getLayoutInflater().inflate(R.layout.pen_collect_folders_popup, null);
        int size = (int) (200 * getResources().getDisplayMetrics().density); // dp转像素

        // 创建PopupWindow
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                size, size
        );

        // 设置PopupWindow尺寸
        popupWindow.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics())); // 固定宽度为160dp
        popupWindow.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 132, getResources().getDisplayMetrics())); // 固定高度为132dp

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int anchorX = location[0];
        int anchorY = location[1];

        stopScreenRecord();
        // The popup is right-aligned with the anchor and moved 80 px further left, using the 160
        // dp width set above; offsetY is 300 px below the anchor's top.
        int offsetX = anchorX + anchorView.getWidth() - popupWindow.getWidth() - 80;

        popupWindow.getHeight();
        int offsetY = anchorY + 300;
        List<String> contents = new ArrayList<>();
        contents.add("以图片形式分享当前页");
        contents.add("以网页形式分享当前页");
        contents.add("以网页形式批量分享");

        ListView content_list = popupView.findViewById(R.id.content_list);
        LinearLayout collect_notice = popupView.findViewById(R.id.collect_notice);
        collect_notice.setVisibility(View.GONE);

        TextListAdapter adapter = new TextListAdapter(this, contents, true);
        content_list.setAdapter(adapter);
        adapter.setPages(pageBitmaps, pageList);
        adapter.setOnTextClickListener(new TextListAdapter.OnTextClickListener() {
            @Override
            public void onTextClick(int position) {
                // ClickThrottle refuses a tap that follows the previous one too quickly, and a
                // toast says so.
                if (ClickThrottle.isFastClick()) {
                    // Prevent click if too quick
                    Toast.makeText(MySmartNotebookActivity.this, "点击太快了", Toast.LENGTH_SHORT).show();
                } else {
                    // Proceed with click handling
                    stopScreenRecord();
                    if (popupWindow != null && popupView.isShown()) {
                        popupWindow.dismiss();
                    }
                    String text = contents.get(position);
                    prefs.putBoolean("share", true);
                    Toast.makeText(MySmartNotebookActivity.this, text, Toast.LENGTH_SHORT).show();
                    if (position == 0) {
                        if (shareHelper.isWxInstalled()) {
                            // Image share prefers the thumbnail, then the full page bitmap, for
                            // pageIndex.
                            if (thumbnailBitmaps != null && thumbnailBitmaps.size() > pageIndex) {
                                shareHelper.shareImage(thumbnailBitmaps.get(pageIndex));
                            } else if (pageBitmaps != null && pageBitmaps.size() > pageIndex) {
                                shareHelper.shareImage(pageBitmaps.get(pageIndex));
                            } else {
                                Toast.makeText(MySmartNotebookActivity.this, "暂无分享内容", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MySmartNotebookActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                        }
                    } else if (position == 1) {
                        // hasStrokes is set only by ink loaded from a saved file, so a page whose
                        // ink exists only in this session gets the save-first message instead.
                        if (hasStrokes) {
                            if (pageList != null && pageList.size() > pageIndex) {
                                shareNotePage("" + pageList.get(pageIndex).getUpbpId());
                            }
                        } else {
                            if (strokeGroups.size() > 0) {
                                Toast.makeText(MySmartNotebookActivity.this, "本页为新写入笔迹，需要保存退出后，才可以分享。", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MySmartNotebookActivity.this, "本页没有笔迹,不需要分享。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (position == 2) {
                        // Batch share opens its own screen and passes the book ids to it.
                        Intent intent = new Intent(MySmartNotebookActivity.this, BatchSharingOfImagesActivity.class);
                        intent.putExtra("bid", bid);
                        intent.putExtra("upbid", upbid);
                        startActivity(intent);
                    }
                }
            }
        });

        // 处理触摸事件（点击外部消失）
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);
    }

    /**
     * Turns strokes into {address: {points: [[{x, y, c, w}, ...], ...]}} for the current page,
     * with one inner array per stroke and a fixed colour and width of 2. It also stores the page
     * address in pageAddress. Any exception leaves the result null.
     */
    private String strokesToJson(ArrayList<ArrayList<CoordinateInfo>> strokes) {
        String stroketext = null;
        try {
            Log.d("DrawActivity_tag", "getCoodinateInfosStr: " + strokes.size());
            JSONArray stroke1jsonArray = new JSONArray();
            for (ArrayList<CoordinateInfo> coordinateInfos : strokes) {
                JSONArray strokejsonArray = new JSONArray();
                for (int i = 0; i < coordinateInfos.size(); i++) {
                    CoordinateInfo coord = coordinateInfos.get(i);
                    // 跳过需过滤的坐标（第一个或最后一个点若为(0,0)）
                    if ((i == 0 || i == coordinateInfos.size() - 1)
                            && coord.coordX == 0
                            && coord.coordY == 0) {
                        continue;
                    }
                    JSONObject object = new JSONObject();
                    object.put("x", coordinateInfos.get(i).coordX);
                    object.put("y", coordinateInfos.get(i).coordY);
                    object.put("c", "#1f3133");
                    object.put("w", 2);
                    strokejsonArray.put(object);
                }
                stroke1jsonArray.put(strokejsonArray);
            }
            JSONObject object = new JSONObject();
            object.put("points", stroke1jsonArray);
            JSONObject strokeJobject1 = new JSONObject();
            pageAddress = pageList.get(pageIndex).getAddress();
            strokeJobject1.put(pageAddress, object);
            stroketext = strokeJobject1.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("DrawActivity_tag", "getCoodinateInfosStr: " + stroketext);
        return stroketext;
    }

    /**
     * Opens the eraser with the page's base image, its stroke text path, its address and its zip
     * path; the result returns under request 9000. With no rendered page it only shows a toast.
     * currentStrokes is cleared before the eraser opens.
     */
    private void openEraser() {
        if (lastBitmap != null) {
            Log.d("DrawActivity_tag", "toHandwritingErasure: " + currentStrokes.size());
            Intent intent = new Intent(MySmartNotebookActivity.this, HandwritingErasureActivity.class);
            List<Bitmap> bitmaps = new ArrayList<>();
            bitmaps.add(lastBitmap);
            intent.putExtra("Bitmaps", bitmapsToBytes(bitmaps));
            intent.putExtra("toNextTxtPath", txtPath);
            intent.putExtra("pageAddress", pageList.get(pageIndex).getAddress());
            intent.putExtra("zipPath", pagePaths.get(pageIndex));
            currentStrokes.clear();
            startActivityForResult(intent, 9000);
        } else {
            Toast.makeText(MySmartNotebookActivity.this, "暂无可擦除内容", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the canvas's cached bitmap and the page's upbpId to the digitization screen; no result
     * is awaited.
     */
    private void openPageDigitization() {
        Intent intent1 = new Intent(MySmartNotebookActivity.this, PageDigitizationActivity.class);
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(canvasFrame.signatureView.cachedBitmap);
        intent1.putExtra("Bitmaps", bitmapsToBytes(bitmaps));
        intent1.putExtra("upbpid", pageList.get(pageIndex).getUpbpId());
        startActivity(intent1);
    }

    /**
     * Keeps the files whose names contain both .png and the current page's address, the naming
     * that saveSnapshot uses for sticker images.
     */
    private List<File> filterPageFiles(List<File> files) {
        List<File> stickers = new ArrayList<>();
        for (File file : files) {
            if (file.getName().contains(".png") && file.getName().contains(pageList.get(pageIndex).getAddress())) {
                stickers.add(file);
            }
        }
        return stickers;
    }

    /**
     * Returns the last file whose path contains .txt, or null when no file matches.
     */
    public File findTxtFile(List<File> files) {
        File file = null;
        for (File path : files) {
            if (path.getAbsolutePath().contains(".txt")) {
                file = path;
            }
        }
        return file;
    }

    /**
     * Builds placement entries from a saved img array, with name, pts, dx and dy. A JSONException
     * stops the loop before setImg, so no list from this call is set.
     */
    private StickerItemBean parseStickers(JSONArray imgArray) {
        StickerItemBean stickerItemBean = new StickerItemBean();
        try {
            List<StickerItemBean.Img> imgs = new ArrayList<>();
            for (int i = 0; i < imgArray.length(); i++) {
                StickerItemBean.Img img = new StickerItemBean.Img();
                JSONObject imgobject = (JSONObject) imgArray.get(i);
                img.setName(imgobject.getString("name"));
                JSONArray pts = imgobject.getJSONArray("pts");
                List<Integer> rects = new ArrayList<>();
                for (int j = 0; j < pts.length(); j++) {
                    // Values are parsed as floats and truncated to int, so 40.8 becomes 40.
                    rects.add(Float.valueOf(pts.getString(j)).intValue());
                }
                Float dx = Float.valueOf(imgobject.getString("dx"));
                Float dy = Float.valueOf(imgobject.getString("dy"));
                img.setDx(dx);
                img.setDy(dy);
                img.setPts(rects);
                imgs.add(img);
            }
            stickerItemBean.setImg(imgs);
            Log.d("DrawActivity_tag", "getStickerItemBean: " + stickerItemBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stickerItemBean;
    }

    /**
     * Parses saved stroke text for the current page into strokeGroups and the sticker placements,
     * then renders the page with them. Empty text, {} or a parse error renders the page blank.
     */
    private void loadStrokesFromTxt(String content, List<File> stickers) {
        try {
            if (!TextUtils.isEmpty(content) && !"{}".equals(content)) {
                JSONObject stokeJobject = new JSONObject(content);
                JSONObject pageObject = stokeJobject.optJSONObject(pageList.get(pageIndex).getAddress());
                JSONArray strokeJsonArray = pageObject.optJSONArray("points");
                Log.d("DrawActivity_tag", "txtToCoordinate: " + strokeJsonArray.length());
                // The loaded strokes replace whatever strokeGroups held, so anything drawn
                // afterwards is appended to the loaded set.
                strokeGroups.clear();
                for (int i = 0; i < strokeJsonArray.length(); i++) {
                    JSONArray pageJsonArray = strokeJsonArray.optJSONArray(i);
                    // Each stored stroke is padded with a zero point at both ends before it is
                    // converted. The first padding point gets 0 as the second constructor
                    // argument, the last point gets 2 and every other point 1. For stored
                    // [(5,7),(6,8)] the result is (0,0) with 0, (5,7) with 1, (6,8) with 1 and
                    // (0,0) with 2.
                    JSONObject jobject = new JSONObject();
                    jobject.put("x", 0);
                    jobject.put("y", 0);
                    jobject.put("c", 0);
                    jobject.put("w", 0);
                    JSONArray newpageJsonArray = new JSONArray();
                    newpageJsonArray.put(jobject);
                    for (int j = 0; j < pageJsonArray.length(); j++) {
                        newpageJsonArray.put(pageJsonArray.get(j));
                    }
                    newpageJsonArray.put(jobject);
                    ArrayList<CoordinateInfo> coordinateInfos1 = new ArrayList<>();
                    coordinateInfos1.clear();
                    for (int j = 0; j < newpageJsonArray.length(); j++) {
                        JSONObject object = (JSONObject) newpageJsonArray.get(j);
                        int x = object.getInt("x");
                        int y = object.getInt("y");
                        CoordinateInfo coordinateInfo;
                        // An interior point at exactly (0,0) also takes this first branch.
                        if (x == 0 && y == 0 && j != newpageJsonArray.length() - 1) {
                            coordinateInfo = new CoordinateInfo(
                                    1,
                                    0,
                                    pageList.get(pageIndex).getAddress(),
                                    object.getInt("x"),
                                    object.getInt("y"),
                                    480,
                                    0,
                                    System.currentTimeMillis(),
                                    false,
                                    8,
                                    8);
                        } else if (j == newpageJsonArray.length() - 1) {
                            coordinateInfo = new CoordinateInfo(
                                    1,
                                    2,
                                    pageList.get(pageIndex).getAddress(),
                                    object.getInt("x"),
                                    object.getInt("y"),
                                    480,
                                    0,
                                    System.currentTimeMillis(),
                                    false,
                                    0,
                                    0);
                        } else {
                            coordinateInfo = new CoordinateInfo(
                                    1,
                                    1,
                                    pageList.get(pageIndex).getAddress(),
                                    object.getInt("x"),
                                    object.getInt("y"),
                                    480,
                                    0,
                                    System.currentTimeMillis(),
                                    false,
                                    0,
                                    0);
                        }
                        coordinateInfos1.add(coordinateInfo);
                    }
                    strokeGroups.add(coordinateInfos1);
                }
                Log.d("DrawActivity_tag", "txtToCoordinate: " + strokeGroups.size());
                JSONArray imgArray = pageObject.optJSONArray("img");
                if (imgArray != null && imgArray.length() > 0) {
                    stickerInfo = parseStickers(imgArray);
                }
                // hasStrokes becomes true only when the file held at least one stroke.
                if (strokeGroups.size() > 0) {
                    hasStrokes = true;
                }
                renderSavedContent(strokeGroups, stickers, stickerInfo);
            } else {
                renderSavedContent(null, null, null);
            }
        } catch (JSONException e) {
            renderSavedContent(null, null, null);
            e.printStackTrace();
        }
    }

    /**
     * Opens the collect popup with the user's folders, unless the current page is already
     * collected. collectAfterSave is cleared first, so later saves do not reopen the popup. The
     * pageAddress argument is what the popup adds to the chosen folder.
     */
    private void addToCollection(String folderId, String pageAddress, final List<File> files) {
        collectAfterSave = false;
        if (pageList.get(pageIndex).getIsCollect() == 0) {
            notebookApi.getUserCollectsForAdd("", "", new PenBookApi.UserCollectsForAddCallback() {
                @Override
                public void onResult(UserCollectsForAddBean bean) {
                    Log.d("DrawActivity_tag", "onSuccess: " + bean.getData());
                    List<UserCollectsForAddBean.Data> folders = new ArrayList<>();
                    if (bean != null && bean.getData() != null) {
                        folders = bean.getData();
                    }
                    showCollectPopup(rootLayout, folders, pageAddress, files);
                }

                @Override
                public void onError(String error) {
                    Log.d("DrawActivity_tag", "onFailure: " + error);
                    Toast.makeText(MySmartNotebookActivity.this.appContext, "获取收藏夹失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(appContext, "您已经收藏该页面，无需再次收藏", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the bottom toolbar. The first two constructor arguments are the code handled below: 1
     * contents, 2 page digitisation, 3 erase, 4 insert image, 5 text recognition, 6 replay of the
     * recording, 7 collect, 8 share.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    private void setFunctionList() {
        functionList = new ArrayList<>();
        functionList.add(new SmartNotebookFunctionBean(1, 1, "目录", Integer.valueOf(R.drawable.thumbnail)));
        functionList.add(new SmartNotebookFunctionBean(2, 2, "数字化", Integer.valueOf(R.drawable.page_digitization)));
        functionList.add(new SmartNotebookFunctionBean(3, 3, "笔记擦除", Integer.valueOf(R.drawable.handwriting_erasure)));
        functionList.add(new SmartNotebookFunctionBean(4, 4, "插入图片", Integer.valueOf(R.drawable.insert_picture)));
        functionList.add(new SmartNotebookFunctionBean(5, 5, "文字识别", Integer.valueOf(R.drawable.character_recognition)));
        functionList.add(new SmartNotebookFunctionBean(6, 6, "笔记回溯", Integer.valueOf(R.drawable.handwriting_tracing)));
        functionList.add(new SmartNotebookFunctionBean(7, 7, "收藏本页", Integer.valueOf(R.drawable.favorite_this_page)));
        functionList.add(new SmartNotebookFunctionBean(8, 8, "分享", Integer.valueOf(R.drawable.share)));

        SmartNotebookFunctionAdapter adapter = new SmartNotebookFunctionAdapter(this, functionList);
        functionGrid.setAdapter(adapter);
        adapter.setOnFunctionClickListener(new SmartNotebookFunctionAdapter.OnFunctionClickListener() {
            @Override
            public void onFunctionSelected(int code) {
                switch (code) {
                    case 1:
                        // A new adapter is built each time, so the grid reflects the current
                        // thumbnails and pageIndex.
                        showThumbnails();
                        thumbnailPanel.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        // Digitization, erase and collect save unsaved ink first and continue from
                        // the upload callback.
                        if (hasUnsavedChanges) {
                            pendingAction = 9;
                            saveCurrentPage();
                        } else {
                            openPageDigitization();
                        }
                        break;
                    case 3:
                        Log.d("DrawActivity_tag", "onItemFunction:3 ，" + currentStrokes.size());
                        if (hasUnsavedChanges) {
                            pendingAction = 1;
                            saveCurrentPage();
                        } else {
                            if (strokeGroups == null || strokeGroups.size() == 0) {
                                Toast.makeText(MySmartNotebookActivity.this, "暂无可擦除内容", Toast.LENGTH_SHORT).show();
                            } else {
                                openEraser();
                            }
                        }
                        break;
                    case 4:
                        Log.d("DrawActivity_tag", "onItemFunction: 4，" + currentStrokes.size());
                        // Inserting a picture clears all earlier canvas stickers, so the dialog
                        // asks first when the canvas bank has any.
                        if (canvasFrame.signatureView.getBank().keySet() != null && canvasFrame.signatureView.getBank().keySet().size() > 0) {
                            showConfirmDialog(2, "选择插入图片会将过去的插图全部清空，是否这么做", "我再想想", "不再保存");
                        } else {
                            pickImage();
                        }
                        break;
                    case 5: {
                        Intent intent = new Intent(MySmartNotebookActivity.this, HandwritingCharacterRecognitionActivity.class);
                        List<Bitmap> bitmaps = new ArrayList<>();
                        // Recognition receives the canvas's cached bitmap as its only image.
                        bitmaps.add(canvasFrame.signatureView.cachedBitmap);
                        intent.putExtra("Bitmaps", bitmapsToBytes(bitmaps));
                        startActivity(intent);
                        break;
                    }
                    case 6: {
                        // Replay needs the per-user recording file in the app's files folder;
                        // onDestroy deletes that same file.
                        String filePath = "/data/data/com.brivetro.teacher/files/" + MyApplication.getUserId() + "_ScreenRecord.mp4";
                        File file = new File(filePath);
                        if (file.exists()) {
                            Intent intent = new Intent(MySmartNotebookActivity.this, HandwritingTracingActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MySmartNotebookActivity.this, "没有生成录屏文件", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 7:
                        Log.d("DrawActivity_tag", "onItemFunction: " + pageList.get(pageIndex).toString());
                        // Collecting needs at least one stroke on the page; the save that follows
                        // opens the folder popup.
                        if (pageList.get(pageIndex).getIsCollect() == 1) {
                            Toast.makeText(appContext, "你已经收藏过该页面，不需要添加收藏", Toast.LENGTH_SHORT).show();
                        } else if (strokeGroups != null && strokeGroups.size() > 0) {
                            collectAfterSave = true;
                            saveCurrentPage();
                        } else {
                            Toast.makeText(appContext, "你没有添加过笔迹，不需要收藏", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 8:
                        showSharePopup(rootLayout);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the zoom as a whole percentage, so 1.25 becomes 125%. No hide is posted here; clearing
     * pageIndexVisible lets the next showPageIndex schedule one. The scale is stored for onResume
     * after 3000 ms.
     */
    @Override
    public void onScale(final float scale) {
        pageIndexView.setVisibility(View.VISIBLE);
        zoomView.setVisibility(View.VISIBLE);
        zoomView.setText((int) (scale * 100) + "%");
        pageIndexVisible = false;
        zoomTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                pendingZoom = scale;
            }
        }, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST) {
            // Set before the result is checked, so a cancelled pick also marks the page as
            // changed.
            hasUnsavedChanges = true;
            Log.d("DrawActivity_tag", "PICK_IMAGE_REQUEST: " + currentStrokes.size());
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri selectedImageUri = data.getData();
                try {
                    // The chosen picture goes into stickerView and is saved with the page on the
                    // next save.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    stickerView.setVisibility(View.VISIBLE);
                    stickerView.addSticker(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Eraser result: a returned stroke text path means the erased page is reloaded and saved.
        if (requestCode == 9000 && resultCode == RESULT_OK && data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("backTxtPath"))) {
                // backFlag makes the next saveCurrentPage that has inserted pictures take its
                // stroke text from the backTxtPath stored in prefs.
                prefs.putBoolean("backFlag", true);
                pageAddress = data.getStringExtra("pageAddress");
                File txtFile = new File(data.getStringExtra("backTxtPath"));
                String zipPath = data.getStringExtra("zipPath");
                File zipFile = new File(zipPath);
                List<File> files = null;
                if (zipFile.exists() && zipFile.isFile()) {
                    // Only the page's sticker .png files from the recorded zip are kept.
                    files = filterPageFiles(FileUtils.extractZip(zipPath, imageDir));
                }
                List<Bitmap> bitmaps = bytesToBitmaps(data.getByteArrayExtra("Bitmaps"));
                Bitmap base = null;
                if (bitmaps != null && bitmaps.size() > 0) {
                    base = bitmaps.get(0);
                }
                if (txtFile.exists() && txtFile.isFile()) {
                    // The inserted-picture bank is emptied, so runSaveTask falls through to the
                    // canvas bank or to the zip's sticker files.
                    if (stickerView.getBank() != null && stickerView.getBank().size() > 0) {
                        stickerView.getBank().clear();
                    }
                    //回显笔迹
                    Log.d("DrawActivity_tag", "onActivityResult: " + txtFile.getAbsolutePath());
                    String backStrokeContent = FileUtils.readText(txtFile.getAbsolutePath());
                    // The erased strokes are rendered first, then saved with the returned image
                    // when the text is not empty.
                    loadStrokesFromTxt(backStrokeContent, files);
                    if (!TextUtils.isEmpty(backStrokeContent)) {
                        runSaveTask(backStrokeContent, base, files);
                    }
                }
            }
        }
        // Screen capture consent, which onServiceConnected asked for.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Log.d("MySmartNotebookActivity", "onActivityResult: 录屏");
            // Below O the projection is created here and handed to the service. From O on, the
            // service is started in the foreground with the result code and data instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            }
            if (recordService != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    recordService.setMediaProjection(mediaProjection);
                } else {
                    Intent intent = new Intent(this, ScreenRecordService.class);
                    intent.putExtra("code", resultCode);
                    intent.putExtra("data", data);
                    startForegroundService(intent);
                }
                // The service records at the current screen size and density.
                displayMetrics = new DisplayMetrics();
                MySmartNotebookActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                recordService.setScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换的时候执行的代码
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("DrawActivity_tag", "onConfigurationChanged: 横屏");
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("DrawActivity_tag", "onConfigurationChanged: 竖屏");
        }
    }

    /**
     * Order matters here: prefs and both stroke lists exist before anything can use them, views
     * are found before listeners are bound, and initData runs after initViews because
     * setFunctionList fills functionGrid. Registering with EventBus lets onGetMessage receive
     * CoordinateInfo events, and the pen stream is started after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("DrawActivity_tag", "zczonCreate: ");
        prefs = new SharedPrefsHelper(MySmartNotebookActivity.this);
        setContentView(R.layout.activity_smart_notebook);
        // Either binds the recording service at once or asks for permissions; the answer arrives
        // in onRequestPermissionsResult under 1101.
        checkPermissionsAndRecord();
        currentStrokes = new ArrayList<>();
        strokeGroups = new ArrayList<>();
        initViews();
        bindListeners();
        initData();
        EventBus.getDefault().register(this);
        BlePenStreamManager.getInstance().startReceiveStroke();
        BlePenStreamManager.getInstance().receiveRealtimeMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // On leaving, the screen stops recording, deletes the recording file, unregisters from
        // EventBus, clears inserted pictures and deletes the extracted temporary files.
        Toast.makeText(this, "退出", Toast.LENGTH_SHORT).show();
        //停止录屏
        stopScreenRecord();
        String filePath = "/data/data/com.brivetro.teacher/files/" + MyApplication.getUserId() + "_ScreenRecord.mp4";
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        EventBus.getDefault().unregister(this);
        if (stickerView != null) {
            stickerView.clearStickers();
        }
        if (tempFiles != null) {
            for (File temp : tempFiles) {
                temp.delete();
            }
        }
    }

    /**
     * Receives each pen point on the main thread. It draws the point, stores it in the stroke
     * lists, starts or stops recording and marks the page as changed.
     */
    @SuppressLint("NewApi")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(CoordinateInfo coordinateInfo) {
        // signatureView belongs to the canvas of the last rendered page.
        signatureView.onCoordinate(coordinateInfo);
        canvasFrame.noOp();
        //保存新的笔迹
        currentStrokes.add(coordinateInfo);
        // On state 2 the finished list is handed to strokeGroups and a new list is started;
        // clearing the list instead would empty the stroke just stored.
        if (coordinateInfo.state == 2) {
            strokeGroups.add(currentStrokes);
            currentStrokes = new ArrayList<>();
        }
        Log.d("DrawActivity_tag", "onGetMessage:finish " + strokeGroups.size());
        switch (coordinateInfo.state) {
            // A pen-down starts or resumes recording. A pen-up clears isStopping and posts
            // stopRecordTask, 60000 ms later above R and 3000 ms later at R or below. Each pen-up
            // posts another task; any task still pending also runs, and only isStopping decides
            // whether it acts.
            case 0:
                touchAction = "down";
                startScreenRecord();
                break;
            case 1:
                touchAction = "move";
                break;
            case 2:
                touchAction = " up ";
                isStopping = false;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    recordHandler.postDelayed(stopRecordTask, 60000);
                } else {
                    recordHandler.postDelayed(stopRecordTask, 3000);
                }
                break;

            default:
                touchAction = " up ";
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    recordHandler.postDelayed(stopRecordTask, 60000);
                } else {
                    recordHandler.postDelayed(stopRecordTask, 3000);
                }
                break;
        }
        hasUnsavedChanges = true;
    }

    @Override
    public void onItemClick(int position) {
        if (position >= 0) {
            // targetPageIndex keeps the choice for the upload callback or the dialog when a save
            // has to run first.
            targetPageIndex = position;
            reloadSavedPage = true;
            if (hasUnsavedChanges) {
                pendingAction = 7;
                saveCurrentPage();
            } else {
                selectPage(position);
            }

            // While the save runs, the banks stay as they are: the save still reads them, and
            // selectPage clears them once it is done.
            if (!hasUnsavedChanges && stickerView.getBank() != null && stickerView.getBank().size() > 0 && position != pageIndex) {
                stickerView.clearStickers();
            }
            if (!hasUnsavedChanges && canvasFrame != null && canvasFrame.signatureView != null && canvasFrame.signatureView.getBank() != null && canvasFrame.signatureView.getBank().size() > 0 && position != pageIndex) {
                canvasFrame.signatureView.resetStrokes();
            }
        }
    }

    private long lastBackPressTime = 0;

    /**
     * Back must be pressed twice within 2000 ms: a press 1500 ms after the first leaves the
     * screen, while one 2500 ms after it counts as a new first press. Returning true stops the
     * system from handling the key itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 检查是否在2秒内再次按下返回键
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                // 第一次按下返回键
                Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // As with the back button, temporary files are deleted here only when the screen
                // closes at once.
                if (!hasUnsavedChanges && tempFiles != null && tempFiles.size() != 0) {
                    for (File temp : tempFiles) {
                        Log.d("DrawActivity_tag", "onResponse: mdelete" + temp.getAbsolutePath());
                        boolean mdelete = temp.delete();
                        Log.d("DrawActivity_tag", "onResponse: mdeleteFlag" + mdelete);
                    }
                }
                if (hasUnsavedChanges) {
                    showConfirmDialog(0, "尚未保存教辅记本信息，是否保存?", "不用保存", "保存信息");
                } else {
                    prefs.putString("backTxtPath", null);
                    prefs.putBoolean("backFlag", false);
                    prefs.putBoolean("noteFlag", true);
                    setResult(RESULT_OK);
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        Log.d("DrawActivity_tag", "onPause: ");
        super.onPause();
        // A running recording is paused while the screen is in the background; the next pen-down
        // resumes it through startScreenRecord.
        if (recordService != null && recordService.isRecording()) {
            recordService.pauseRecord();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1101) {
            // grantResults[0] and [1] follow the request order (storage, then audio).
            // Only when both are granted is the service bound.
            if (grantResults.length != 0 && (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "请同意必须的应用权限，否则无法正常使用该功能！", Toast.LENGTH_SHORT).show();
            } else if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Log.d("DrawActivity_tag", "startScreenRecord: 权限给了");
                bindRecordService();
            }
        }
        // Request 102 only reports the storage result in a toast.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "存储权限已授予", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "存储权限被拒绝，无法保存截屏", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A zoom stored by onScale is applied to photoView with animation, and then the page label
        // is shown.
        if (pendingZoom != null) {
            photoView.setScale(pendingZoom, true);
        }
        // 显示页码并启动隐藏倒计时
        showPageIndex();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The permission request is made when storage or audio is missing. Only when both are already
     * granted is the service bound directly.
     */
    public void checkPermissionsAndRecord() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1101);
        } else {
            Log.d("DrawActivity_tag", "startScreenRecord: 有权限");
            bindRecordService();
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE. isServiceBound is set at once so stopScreenRecord will unbind;
     * the connection callback then asks for capture consent.
     */
    public void bindRecordService() {
        Intent intent = new Intent(this, ScreenRecordService.class);
        bindService(intent, recordConnection, BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    /**
     * On connection, keeps the service and asks the user for screen capture consent, which is
     * answered in onActivityResult under 101.
     */
    private ServiceConnection recordConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            Log.d("DrawActivity_tag", "onServiceConnected: ");
            ScreenRecordService.ScreenRecordBinder binder = (ScreenRecordService.ScreenRecordBinder) iBinder;
            recordService = binder.getService();
            // 申请录屏权限
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            MySmartNotebookActivity.this.startActivityForResult(captureIntent, 101);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Toast.makeText(MySmartNotebookActivity.this, "录屏服务未连接成功，请重试！", Toast.LENGTH_SHORT).show();
            isServiceBound = false;
        }
    };

    /**
     * Main-thread handler for the delayed stop that each pen-up posts.
     */
    private Handler recordHandler = new Handler();
    /**
     * Ends an idle recording unless isStopping is set: above R it stops the recording, and at R or
     * below it pauses it so the next pen-down can resume it.
     */
    private Runnable stopRecordTask = new Runnable() {
        @Override
        public void run() {
            // 当Handler执行run方法时，调用停止录屏的方法
            if (!isStopping) {
                if (recordService != null && recordService.isRecording()) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                        recordService.stopRecording();
                    } else {
                        recordService.pauseRecord();
                    }
                }
            }
        }
    };

    /**
     * Connects StickerBitmapTask to this screen: its result goes to saveSnapshot, and its overlay
     * step draws the inserted pictures with the given transform.
     */
    private final class SaveNotebookTask extends StickerBitmapTask {

        public SaveNotebookTask(MySmartNotebookActivity activity) {
            super(activity);
        }

        @Override
        public void onResult(BitmapTaskParams bitmapTaskParams) {
            saveSnapshot(bitmapTaskParams);
        }

        @Override
        public void drawOverlay(Canvas canvas, Matrix matrix) {
            // Only the inserted-picture bank is drawn here; the canvas bank is not.
            LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
            for (Integer key : bank.keySet()) {
                StickerItem item = bank.get(key);
                // The extra transform is applied to a copy, so each sticker's own matrix stays as
                // it is shown and a later save starts from it again.
                Matrix drawn = new Matrix(item.matrix);
                drawn.postConcat(matrix);
                canvas.drawBitmap(item.bitmap, drawn, null);
            }
        }
    }
}
