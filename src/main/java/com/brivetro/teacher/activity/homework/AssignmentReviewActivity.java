/*
 * Lets a teacher review and score students' essay homework one page at a time, with live strokes
 * from a pen that BlePenStreamManager streams in through EventBus. loadClassList fills the class
 * and student lists. loadStudentPages downloads each page's background and overlay images, and
 * loadPageImage pulls the page's stored stroke zip before showCanvas draws everything on a
 * NewCanvasFrame. Scoring runs OCR on the viewed pages and opens a popup to confirm the score. The
 * strokes are then serialised to JSON, zipped and uploaded with the OssBean or CosBean form fields
 * the server returns, followed by the marked page images and the score. Page state is shared
 * through currentPage, pigaiPages and the per-page maps, keyed either by page index or by page
 * address.
 */
package com.brivetro.teacher.activity.homework;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.google.gson.Gson;
import com.brivetro.teacher.Utils.ClickThrottle;
import com.brivetro.teacher.Utils.FileDownloader;
import com.brivetro.teacher.Utils.FileUtils;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.HttpClientHolder;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.Utils.ProgressDialogHelper;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.ZipUtil;
import com.brivetro.teacher.activity.blepen.PenActivity;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.activity.teaching.WordZoneChecker;
import com.brivetro.teacher.adapter.teaching.PageThumbAdapter;
import com.brivetro.teacher.adapter5.ClassListAdapter;
import com.brivetro.teacher.adapter5.PageThumbnailAdapter;
import com.brivetro.teacher.adapter5.StudentSubmissionAdapter;
import com.brivetro.teacher.javabean.CosBean;
import com.brivetro.teacher.javabean.GetClassStuInfoByIdBean;
import com.brivetro.teacher.javabean.HomeworkInfoForStudentCompositionBean;
import com.brivetro.teacher.javabean.OCRBean;
import com.brivetro.teacher.javabean.OssBean;
import com.brivetro.teacher.javabean.SubmitScoreForZwBean;
import com.brivetro.teacher.javabean.WordsBean;
import com.brivetro.teacher.javabean.ZwPagesBean;
import com.brivetro.teacher.view.MovedImageButton;
import com.brivetro.teacher.view.NewCanvasFrame;
import com.minobex.blepenlib.BlePenStreamManager;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.data.CoordinateInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentReviewActivity extends ActivityManager implements PageThumbAdapter.OnPageClickListener {
    /**
     * Pages of the loaded student's submission, in server order. List indexes are the page indexes
     * used by currentPage, backBitmapMap, frontBitmapMap and pagePaths. Each entry's page address
     * is the key into pageStrokes, savedStrokes, zipFiles, ossResults and cosResults. It stays
     * null until the first student's page info arrives.
     */
    private List<GetClassStuInfoByIdBean.Data.PigaiImgArr> pigaiPages;
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes, passed to StorageUtils.getCachePath each time
     * resourceDir is built.
     */
    long maxCacheSize = 100 * 1024 * 1024;
    HttpClientHolder uploader;
    private ClassListAdapter classAdapter;
    private MovedImageButton penButton;
    private BleDevice penDevice;
    private RecyclerView classRecycler, stuRecycler, pageRecycler;
    private TextView titleText, pageIndexText, zoomText;
    private ImageView backButton, closePageListButton;
    private RelativeLayout pageListLayout;
    private StudentSubmissionAdapter stuAdapter;
    private HomeworkUtils dataApi;
    private Context context;
    private Intent launchIntent;
    /**
     * currentPage indexes pigaiPages. selectedStuIndex stays -1 until the teacher first picks an
     * unmarked, submitted student. selectedStuPos is the row whose pages were last requested.
     * selectedClassIndex picks the class whose students loadClassList lists.
     */
    private int pageCount, currentPage = 0, selectedClassIndex = 0, selectedStuPos = 0, selectedStuIndex = -1;
    /**
     * score holds the value from whichever score popup submitted last and is sent by every
     * submitScore call. userId and testId are set when scoring starts; paperId comes from the page
     * info response.
     */
    private String homeworkId, classId, userId, testId, paperId, score;
    private NewCanvasFrame canvasFrame;
    private LinearLayout canvasContainer;
    /**
     * backBitmaps supplies the current page's background in loadPageImage. frontBitmaps holds the
     * merged thumbnails the page list adapter shows. Each completed page image download replaces
     * both lists.
     */
    private List<Bitmap> backBitmaps = new ArrayList<>(), frontBitmaps = new ArrayList<>();
    RelativeLayout rootLayout;
    /**
     * Root for downloaded images, extracted zips, and the text, zip and PNG files generated for
     * upload. initData recomputes it with the same expression.
     */
    private String resourceDir = StorageUtils.getCachePath(maxCacheSize) + "Resource/images/";
    private PenBookApi ossUploader;
    private PageThumbAdapter pageAdapter;
    private List<File> extractedFiles;
    private NewCanvasFrame.SignatureView signatureView;
    /**
     * Page index to the local path of that page's stored stroke zip, filled once the zip has been
     * downloaded and copied.
     */
    public Map<Integer, String> pagePaths;
    private List<HomeworkInfoForStudentCompositionBean.Data.ClassList> classList;
    private List<HomeworkInfoForStudentCompositionBean.Data.ClassList.StuList> stuList;
    private Bitmap currentBitmap;
    private boolean controlsVisible = false;
    private Handler uiHandler = new Handler();
    private LinearLayout zoomLayout;
    private Float zoomScale;
    JSONArray submitArray = null;
    /**
     * Created with the no-argument Handler while the activity is constructed on the main thread,
     * so messages run on the main looper. Message 1 rebuilds the page list after a student's page
     * images are ready.
     */
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    setupPageList();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * pageStrokes maps a page address to the strokes read back from that page's stored zip, plus
     * any live strokes saved before the zip was parsed; submit serialises these lists.
     * savedStrokes maps a page address to the strokes captured live from the pen on that page.
     * loadStudentPages seeds both maps with one empty list per page.
     */
    private Map<String, ArrayList<ArrayList<CoordinateInfo>>> pageStrokes, savedStrokes;
    /**
     * currentStroke collects live pen points until a point with state 2 closes the stroke.
     * currentPageStrokes is the savedStrokes list object for the current page, so appending to it
     * updates savedStrokes as well.
     */
    private ArrayList<CoordinateInfo> currentStroke;
    private ArrayList<ArrayList<CoordinateInfo>> currentPageStrokes;
    private List<WordsBean> ocrWords;
    private List<WordsBean> regionWords;
    private Map<Integer, List<WordsBean>> pageWords;
    private WordZoneChecker wordRegionJudge;
    private View scorePopupView;
    private PopupWindow scoreSelectPopup;
    private PageThumbnailAdapter scoreAdapter;
    /**
     * Page index to the canvas's back and front bitmaps, recorded when a page is shown or left. A
     * back entry is how onActionClick tells that a page has been viewed. The back bitmaps feed
     * OCR, and the front ones are uploaded as the marked page images.
     */
    private Map<Integer, Bitmap> backBitmapMap, frontBitmapMap;
    private View pagePopupView;
    /**
     * Keyed by page address and filled as each page's stroke zip receives its upload configuration
     * in saveZipAndUpload. uploadAllImages reads each page's zip file name from these results.
     */
    private Map<String, OssBean> ossResults;
    private PopupWindow scorePopup;
    private Map<String, File> zipFiles;
    private Map<String, CosBean> cosResults;

    /**
     * Gives the stroke, bitmap, OCR and upload maps new empty instances before another student's
     * pages load, so one student's state is never submitted with another's. pigaiPages,
     * currentPage, pagePaths and currentPageStrokes are left as they are; currentPageStrokes is
     * reassigned once the new pages arrive.
     */
    private void initCollections() {
        currentStroke = new ArrayList<>();
        pageStrokes = new HashMap<>();
        savedStrokes = new HashMap<>();
        backBitmapMap = new HashMap<>();
        frontBitmapMap = new HashMap<>();
        pageWords = new HashMap<>();
        zipFiles = new HashMap<>();
        ossResults = new HashMap<>();
        cosResults = new HashMap<>();
        List<String> pageAddressList = new ArrayList<>();
    }

    /**
     * Downloads serverBase + "pen/data/" + fileName into targetDir, copies it to outputDir and
     * deletes the downloaded copy. It then unzips outputDir into resourceDir and parses the text
     * file inside into the page's strokes. loadPageImage passes resourceDir + "back/" as targetDir
     * and resourceDir + fileName as outputDir.
     */
    private void downloadAndExtract(String fileName, String targetDir, String outputDir) {
        File file = FileUtils.getFile(targetDir, fileName);
        FileDownloader downloader = new FileDownloader(this);
        downloader.download(com.brivetro.teacher.Utils.ApiConfig.serverBase + "pen/data/" + fileName, file.getAbsolutePath(), new FileDownloader.DownloadCallback() {
            @Override
            public void onError(String errorMsg) {
                Log.d("AssignmentReviewActivit", "downloadZipFile:onError " + errorMsg);
            }

            @Override
            public void onSuccess(File downloadedFile) {
                Log.d("AssignmentReviewActivit", "downloadZipFile:onSuccess " + downloadedFile.getAbsolutePath() + downloadedFile.exists() + downloadedFile.isFile());
                // Both branches do the same work. The first removes an earlier copy at outputDir
                // first and stops there if that delete fails.
                if (downloadedFile.exists() && downloadedFile.isFile()) {
                    File finalFile = new File(outputDir);
                    if (finalFile.exists() && finalFile.isFile()) {
                        if (finalFile.delete()) {
                            FileUtils.copyFile(downloadedFile.getAbsolutePath(), outputDir);
                            downloadedFile.delete();
                            if (finalFile.exists() && finalFile.isFile()) {
                                // currentPage is read when the download finishes, so the zip is
                                // filed under, and parsed for, whichever page is current at that
                                // moment.
                                pagePaths.put(currentPage, outputDir);
                                // 解压文件
                                List<File> unzipFile = FileUtils.unzipFiles(outputDir, resourceDir);
                                extractedFiles = unzipFile;
                                // The zip itself is appended after the unzipped entries, so the
                                // list holds every local file that came from this page.
                                extractedFiles.add(finalFile);

                                // findTxtFile returns the last unzipped path containing ".txt".
                                // Its content is the ";"-separated stroke text that
                                // parseTxtToStrokes reads.
                                String s = FileUtils.readFile(findTxtFile(unzipFile).getAbsolutePath());
                                if (!TextUtils.isEmpty(s)) {
                                    parseTxtToStrokes(s);
                                }
                            }
                        }
                    } else {
                        FileUtils.copyFile(downloadedFile.getAbsolutePath(), outputDir);
                        downloadedFile.delete();
                        if (finalFile.exists() && finalFile.isFile()) {
                            pagePaths.put(currentPage, outputDir);
                            // 解压文件
                            List<File> unzipFile = FileUtils.unzipFiles(outputDir, resourceDir);
                            extractedFiles = unzipFile;
                            extractedFiles.add(finalFile);

                            String s = FileUtils.readFile(findTxtFile(unzipFile).getAbsolutePath());
                            if (!TextUtils.isEmpty(s)) {
                                parseTxtToStrokes(s);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds {"<page address>":{"points":[[{x,y,c,w},...],...]},"is_edit_data":1}, the layout
     * parseTxtToStrokes reads back. Every point gets the fixed colour "#1f3133" and width 2. On
     * any exception the exception message is returned in place of the JSON, and that string goes
     * on to the upload.
     */
    private String buildPageStrokeJson(ArrayList<ArrayList<CoordinateInfo>> loadList) {
        String str = "";
        try {
            //获取需要批改页面的笔迹
            Log.d("AssignmentReviewActivit", "getCoodinateInfosStr: " + loadList.size());
            JSONArray jsonArray = new JSONArray();
            for (ArrayList<CoordinateInfo> t : loadList) {
                JSONArray jsonArray2 = new JSONArray();
                // parseTxtToStrokes frames each stroke with a (0,0) point at both ends, so
                // dropping those here keeps strokes from growing on every save and load. For
                // example, [(0,0),(12,30),(14,33),(0,0)] is written as two points, while a (0,0)
                // in the middle of a stroke is kept.
                for (int i = 0; i < t.size(); i++) {
                    // 跳过笔画首尾的 (0,0) 占位点
                    if ((i == 0 || i == t.size() - 1) && t.get(i).coordX == 0 && t.get(i).coordY == 0) {

                    } else {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("x", t.get(i).coordX);
                        jsonObject2.put("y", t.get(i).coordY);
                        jsonObject2.put("c", "#1f3133");
                        jsonObject2.put("w", 2);
                        jsonArray2.put(jsonObject2);
                    }
                }
                // The inner array is added even when every point was skipped, so a stroke holding
                // only its two framing points is written as [].
                jsonArray.put(jsonArray2);
            }
            JSONObject json = new JSONObject();
            json.put("points", jsonArray);
            JSONObject json2 = new JSONObject();
            // The key is the current page's address, which ties this method to the single-page
            // flow; the multi-page submit uses buildStrokeJsonWithKey.
            json2.put(pigaiPages.get(currentPage).getPageAddress(), json);
            json2.put("is_edit_data", 1);
            str = json2.toString();
        } catch (Exception e) {
            str = e.getMessage();
        }
        Log.d("AssignmentReviewActivit", "getCoodinateInfosStr: " + str);
        return str;
    }

    /**
     * Produces the same JSON as buildPageStrokeJson but with a caller-given outer key, so each
     * page of a multi-page submit is serialised without changing currentPage.
     */
    private String buildStrokeJsonWithKey(ArrayList<ArrayList<CoordinateInfo>> loadList, String key) {
        String str = "";
        try {
            //获取需要批改页面的笔迹
            Log.d("AssignmentReviewActivit", "getCoodinateInfosStr: " + loadList.size());
            JSONArray jsonArray = new JSONArray();
            for (ArrayList<CoordinateInfo> t : loadList) {
                JSONArray jsonArray2 = new JSONArray();
                for (int i = 0; i < t.size(); i++) {
                    // 跳过笔画首尾的 (0,0) 占位点
                    if ((i == 0 || i == t.size() - 1) && t.get(i).coordX == 0 && t.get(i).coordY == 0) {

                    } else {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("x", t.get(i).coordX);
                        jsonObject2.put("y", t.get(i).coordY);
                        jsonObject2.put("c", "#1f3133");
                        jsonObject2.put("w", 2);
                        jsonArray2.put(jsonObject2);
                    }
                }
                jsonArray.put(jsonArray2);
            }
            JSONObject json = new JSONObject();
            json.put("points", jsonArray);
            JSONObject json2 = new JSONObject();
            json2.put(key, json);
            json2.put("is_edit_data", 1);
            str = json2.toString();
        } catch (Exception e) {
            str = e.getMessage();
        }
        Log.d("AssignmentReviewActivit", "getCoodinateInfosStr: " + str);
        return str;
    }

    /**
     * Fetches the classes with their students, refreshes both adapters, then loads the pages of
     * the student at selectedStuPos in the class at selectedClassIndex. It runs again after a
     * score is submitted so the lists show the new marking state. An empty class list loads no
     * pages, and errors are ignored.
     */
    private void loadClassList(String homeworkId, String classId) {
        fetchClassList(homeworkId, classId, new HomeworkUtils.HomeworkInfoCallback() {
            @Override
            public void onSuccess(HomeworkInfoForStudentCompositionBean module) {
                // classList and stuList are the list objects the adapters were built with in
                // initData, so they are refilled in place rather than replaced.
                classList.clear();
                classList.addAll(module.getData().getClassList());
                classAdapter.setClasses(classList);
                if (classList != null && classList.size() > 0) {
                    stuList.clear();
                    stuList.addAll(classList.get(selectedClassIndex).getStuList());
                    stuAdapter.setStudents(stuList);
                    // Set before the pages load; onRowClick compares this value to tell whether
                    // the tapped student is the one already on screen.
                    userId = stuList.get(selectedStuPos).getUserId();
                    loadStudentPages(homeworkId, classId, userId, selectedStuIndex);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Encodes the bitmap as a quality-100 JPEG, then Base64 with Android's DEFAULT flags, which
     * wrap the output into lines. The result is the image payload for getPageDigitization. A null
     * bitmap throws NullPointerException before anything is encoded.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return appicon != null ? Base64.encodeToString(appicon, Base64.DEFAULT) : "";
    }

    /**
     * Reads the homework id, class id and title from the launch intent, sets the pen icon, builds
     * the class and student lists with their adapters, and starts loadClassList. It must run after
     * findViews because it uses the views, and before bindListeners because that method attaches
     * listeners to the adapters created here.
     */
    private void initData() {
        homeworkId = launchIntent.getStringExtra("hid");
        classId = launchIntent.getStringExtra("cid");
        String title = launchIntent.getStringExtra("title");
        // Keeps the text before the last "-", so "Essay-Unit 3-Class 2" becomes "Essay-Unit 3".
        // With no "-", lastIndexOf gives -1 and substring throws; the catch then leaves the full
        // title. A null title also ends in the catch, and null is passed to setText.
        try {
            title = title.substring(0, title.lastIndexOf("-"));
        } catch (Exception e) {

        }
        // 获取设备
        penDevice = MyApplication.getBleDevice();
        // The icon shows the connection state at this moment only; onActivityResult repeats the
        // check when request 10 returns.
        if (penDevice != null) {
            if (BlePenStreamManager.getInstance().isConnected(penDevice)) {
                penButton.setBackground(getResources().getDrawable(R.drawable.ic_pen_connected));
            } else {
                penButton.setBackground(getResources().getDrawable(R.drawable.ic_pen_disconnect));
            }
        } else {
            penButton.setBackground(getResources().getDrawable(R.drawable.ic_pen_disconnect));
        }
        titleText.setText(title);
        classList = new ArrayList<>();
        stuList = new ArrayList<>();
        classAdapter = new ClassListAdapter(classList, this);
        LinearLayoutManager instance = new LinearLayoutManager(this);
        instance.setOrientation(LinearLayoutManager.HORIZONTAL);
        classRecycler.setLayoutManager(instance);
        classRecycler.setAdapter(classAdapter);
        stuAdapter = new StudentSubmissionAdapter(stuList, this);
        GridLayoutManager instance2 = new GridLayoutManager(this, 2);
        stuRecycler.setLayoutManager(instance2);
        stuRecycler.setAdapter(stuAdapter);
        pagePaths = new HashMap<>();
        resourceDir = StorageUtils.getCachePath(maxCacheSize) + "Resource/images/";
        ocrWords = new ArrayList<>();
        wordRegionJudge = new WordZoneChecker();
        regionWords = new ArrayList<>();
        loadClassList(homeworkId, classId);
    }

    /**
     * Wires the back, class, student, zoom, page-list and pen controls. It must run after
     * initData, which creates classAdapter and stuAdapter.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        classAdapter.setOnClassClickListener(new ClassListAdapter.OnClassClickListener() {
            @Override
            public void onClassClick(HomeworkInfoForStudentCompositionBean.Data.ClassList clazz, int position) {
                // Selecting a class only changes which students are listed; no pages load until a
                // student row is tapped.
                classAdapter.setSelectedPosition(position);
                selectedClassIndex = position;
                stuAdapter.setStudents(clazz.getStuList());
                stuList.clear();
            }

        });
        stuAdapter.setOnStudentActionListener(new StudentSubmissionAdapter.StudentActionListener() {
            @Override
            public void onRowClick(HomeworkInfoForStudentCompositionBean.Data.ClassList.StuList student, int position) {
                // Only students whose isSubmit is 1 can be opened. For an unmarked student
                // (isPigai 0), the first pick either keeps the pages already on screen, when that
                // student is the one loadClassList loaded, or resets the collections and loads.
                // Later picks reload only when a different row is tapped, so tapping the open
                // student again keeps strokes not yet uploaded. Marked students are reset and
                // reloaded on every tap, and tapping a student who has not submitted also resets
                // the collections.
                if (student.getIsSubmit() == 1) {
                    if (student.getIsPigai() == 0) {
                        if (selectedStuIndex == -1) {
                            selectedStuPos = position;
                            selectedStuIndex = position;

                            if (userId == student.getUserId()) {
                                stuAdapter.setSelectedPosition(selectedStuIndex);
                                // Records the current page's canvas bitmaps, because onActionClick
                                // treats a page with no back bitmap as not yet viewed.
                                backBitmapMap.put(currentPage, signatureView.backBitmap);
                                frontBitmapMap.put(currentPage, signatureView.frontBitmap);
                            } else {
                                // 清空容器/集合
                                initCollections();
                                loadStudentPages(homeworkId, classId, student.getUserId(), position);
                            }
                        } else if (selectedStuPos != position) {
                            // 清空容器/集合
                            initCollections();
                            selectedStuPos = position;
                            loadStudentPages(homeworkId, classId, student.getUserId(), position);
                        }

                    } else {
                        // 清空容器/集合
                        initCollections();
                        loadStudentPages(homeworkId, classId, student.getUserId(), position);
                    }

                } else {
                    initCollections();
                    Toast.makeText(context, student.getStuName() + "同学还没提交作业", Toast.LENGTH_LONG).show();
                }
            }

            // Starts scoring. With several pages, every page must have been viewed; OCR then runs
            // on every recorded back bitmap and the page score selector opens. With one page, OCR
            // runs on the canvas's back bitmap and the single score dialog opens.
            @Override
            public void onActionClick(HomeworkInfoForStudentCompositionBean.Data.ClassList.StuList student, int position) {
                if (ClickThrottle.isFastClick()) {
                    Toast.makeText(context, "点击太快了", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pigaiPages.size() > 1) {
                    // Stores the page on screen first so that it counts as viewed.
                    backBitmapMap.put(currentPage, canvasFrame.signature.backBitmap);
                    frontBitmapMap.put(currentPage, canvasFrame.signature.frontBitmap);
                    List<Integer> position1 = new ArrayList<>();
                    // Collects the 1-based numbers of pages with no back bitmap. With three pages
                    // where only indexes 0 and 2 were opened, position1 is [2] and the tip names
                    // page 2.
                    for (int i = 0; i < pigaiPages.size(); i++) {
                        if (backBitmapMap.get(i) == null) {
                            position1.add(i + 1);
                        }
                    }
                    if (position1.size() > 0) {
                        showTipPopup("尚未检查作业第" + position1 + "页，无法批改作文作业，请切换到上述页面前去查看批改。", "我知道了");
                    } else {
                        userId = student.getUserId();
                        // testId comes from the current page, even though all pages are submitted
                        // together.
                        testId = pigaiPages.get(currentPage).getTestId();
                        //打分
                        ocrRecognizeAll(backBitmapMap, 1, pigaiPages);
                    }
                } else {
                    userId = student.getUserId();
                    testId = pigaiPages.get(currentPage).getTestId();
                    // upbpId is parsed with Integer.valueOf, so a non-numeric id throws here. A
                    // value of -1 makes ocrRecognize stop without sending a request.
                    String upbpId = pigaiPages.get(currentPage).getUpbpId();
                    //打分
                    ocrRecognize(canvasFrame.signature.backBitmap, 1, Integer.valueOf(upbpId));
                }
            }
        });
        zoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page list can be toggled only once a student's pages are loaded.
                if (pigaiPages != null && pigaiPages.size() > 0) {
                    if (pageListLayout.getVisibility() == View.GONE) {
                        pageListLayout.setVisibility(View.VISIBLE);
                    } else {
                        pageListLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        closePageListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageListLayout.setVisibility(View.GONE);
                showControlsTemporarily();
            }
        });
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device is re-read on every tap. If no device is known, or it is not
                // connected, the activity returns RESULT_OK with the homework id, class id, title
                // and two flags, then finishes.
                penDevice = MyApplication.getBleDevice();
                if (penDevice != null) {
                    if (BlePenStreamManager.getInstance().isConnected(penDevice)) {
                        Toast.makeText(context, "智笔已经连接", Toast.LENGTH_LONG).show();
                    } else {
                        Intent data = new Intent();
                        data.putExtra("isAssignment", true);
                        data.putExtra("fromAssign", true);
                        data.putExtra("title", titleText.getText().toString());
                        data.putExtra("hid", homeworkId);
                        data.putExtra("cid", classId);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } else {
                    Intent data = new Intent();
                    data.putExtra("isAssignment", true);
                    data.putExtra("fromAssign", true);
                    data.putExtra("title", titleText.getText().toString());
                    data.putExtra("hid", homeworkId);
                    data.putExtra("cid", classId);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    /**
     * Handles only request code 10 with RESULT_OK. It takes the class and homework ids from the
     * result and refreshes the pen icon; no pages are reloaded here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                classId = data.getStringExtra("cid");
                homeworkId = data.getStringExtra("hid");
                penDevice = MyApplication.getBleDevice();
                if (penDevice != null) {
                    if (BlePenStreamManager.getInstance().isConnected(penDevice)) {
                        penButton.setBackground(getResources().getDrawable(R.drawable.ic_pen_connected));
                    } else {
                        penButton.setBackground(getResources().getDrawable(R.drawable.ic_pen_disconnect));
                    }
                } else {
                    penButton.setBackground(getResources().getDrawable(R.drawable.ic_pen_disconnect));
                }
            }
        }
    }

    /**
     * Single-page submit. It writes the stroke JSON to a timestamped .txt file in resourceDir,
     * zips it, and requests an upload configuration with (zipName, 0, 2). It posts the zip with
     * the form fields of whichever configuration kind arrives, then hands that bean to
     * saveImageAndUpload so the image upload and score submission follow. Empty text uploads
     * nothing.
     */
    private void saveTxtAndUpload(String text) {
        showLoading(true);
        String rootPath = resourceDir;
        // The timestamp is to the second, so two saves within the same second produce the same
        // file names.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        String txtName = "txt" + date + ".txt";
        if (!TextUtils.isEmpty(text) && !"".equals(text)) {
            File file = FileUtils.writeTextFile(text, rootPath, txtName);

            Log.d("AssignmentReviewActivit", "SaveTxtAndOss: " + file.getAbsolutePath() + file.exists() + FileUtils.describeFile(file.getAbsolutePath(), 1));
            File[] coodFiles = new File[]{file};
            String zipName = "compressed_" + date + ".zip";
            File zipFile = FileUtils.getFile(rootPath, zipName);
            ZipUtil.zipFiles(coodFiles, zipFile);
            //上传坐标点文件，成功后上传批改图片并提交成绩
            ossUploader.getOssConf(zipName, 0, 2, new PenBookApi.OssConfCallback() {
                @Override
                public void onCosResult(CosBean cosBean) {
                    // The six form fields are copied from CosBean.Data under the names the request
                    // uses; the OssBean branch below sends its own five fields.
                    CosBean.Data data = cosBean.getData();

                    Map<String, String> params = new HashMap<>();
                    params.put("key", data.getCosKey());
                    params.put("q-sign-algorithm", data.getQSignAlgorithm());
                    params.put("q-ak", data.getQAk());
                    params.put("q-key-time", data.getQKeyTime());
                    params.put("q-signature", data.getQSignature());
                    params.put("policy", data.getPolicy());
                    uploader.uploadFile(data.getUrl(), zipFile, zipName, params, new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            Log.e("AssignmentReviewActivit", "SaveTxtAndOss:onFailure: " + e.getMessage() + zipFile.delete());
                            showLoading(false);
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            // The body is closed before the status is checked. isSuccessful reads
                            // only the status code, which stays available after close. Non-2xx
                            // responses go through onFailure, so both kinds of failure share the
                            // logging and the dialog hiding.
                            response.close();
                            if (!response.isSuccessful()) {
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            // Passing this cosBean makes saveImageAndUpload take its CosBean
                            // branch and put this zip's file name in the submitted record.
                            saveImageAndUpload(zipFile, null, cosBean);
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    showLoading(false);
                    Log.e("AssignmentReviewActivit", "SaveTxtAndOss:onFailure:info " + errorMsg + zipFile.delete());
                }

                @Override
                public void onOssResult(OssBean ossBean) {
                    OssBean.DataBean data = ossBean.getData();

                    Map<String, String> params = new HashMap<>();
                    params.put("OSSAccessKeyId", data.getOSSAccessKeyId());
                    params.put("key", data.getKey());
                    params.put("policy", data.getPolicy());
                    params.put("signature", data.getSignature());
                    params.put("expire", data.getExpire());
                    uploader.uploadFile(data.getUrl(), zipFile, zipName, params, new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            Log.e("AssignmentReviewActivit", "SaveTxtAndOss:onFailure: " + e.getMessage() + zipFile.delete());
                            showLoading(false);
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            response.close();
                            if (!response.isSuccessful()) {
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            // Passing this ossBean makes saveImageAndUpload take its OssBean
                            // branch and put this zip's file name in the submitted record.
                            saveImageAndUpload(zipFile, ossBean, null);
                        }
                    });
                }
            });
        }
    }

    /**
     * Looks up the views and builds a first NewCanvasFrame, so signatureView has a value before
     * any page is shown.
     */
    private void findViews() {
        penButton = findViewById(R.id.ibtn_pen_status_homework);
        titleText = findViewById(R.id.tv_title);
        classRecycler = findViewById(R.id.rv_classs);
        backButton = findViewById(R.id.iv_back);
        stuRecycler = findViewById(R.id.rv_stu);
        zoomText = findViewById(R.id.tv_zoom);
        pageIndexText = findViewById(R.id.tv_page_index);
        zoomLayout = findViewById(R.id.ll_zoom);
        pageListLayout = findViewById(R.id.rl_page_list);
        closePageListButton = findViewById(R.id.iv_close_page);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = 0, height = 0;
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }

        rootLayout = (RelativeLayout) findViewById(R.id.rl_canvas_layout);
        canvasContainer = (LinearLayout) findViewById(R.id.rl_canvas);
        pageRecycler = (RecyclerView) findViewById(R.id.rv_page);
        RelativeLayout.LayoutParams canvasParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        canvasParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        canvasContainer.setLayoutParams(canvasParams);
        // During onCreate the container has not been laid out yet, so its width here is 0.
        // showCanvas builds later frames inside a posted runnable, after layout.
        canvasFrame = new NewCanvasFrame(this, canvasContainer.getWidth());
        signatureView = canvasFrame.signature; // showCanvas records the page's bitmaps from it before its first canvas is made
    }

    /**
     * Multi-page counterpart of saveTxtAndUpload, called once per page by the selector's submit.
     * The page address in the file names keeps pages apart within the same second. Each page's zip
     * and upload configuration are recorded under its address. After each successful upload, once
     * zipFiles holds one entry per page, uploadAllImages runs with the configuration kind that
     * arrived. synchronized covers only the work on the calling thread; the callbacks run later,
     * outside it.
     */
    private synchronized void saveZipAndUpload(String text, String pageAddress, Bitmap bitmap) {
        showLoading(true);
        String rootPath = resourceDir;
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String txtName = "txt_" + pageAddress+"_" + date + ".txt";
        Log.d("AssignmentReviewActivit", "SaveZipAndOssNew: pageAddress"+pageAddress+".."+txtName+".."+text.length());
        if (!TextUtils.isEmpty(text) && !"".equals(text)) {
            File file = FileUtils.writeTextFile(text, rootPath, txtName);

            Log.d("AssignmentReviewActivit", "SaveZipAndOssNew: pageAddress"+pageAddress+".."+file.getAbsolutePath() + file.exists() + FileUtils.describeFile(file.getAbsolutePath(), 1));
            File[] coodFiles = new File[]{file};
            String zipName = "compressed_" + pageAddress+"_" + date + ".zip";
            File zipFile = FileUtils.getFile(rootPath, zipName);
            ZipUtil.zipFiles(coodFiles, zipFile);

            Log.d("AssignmentReviewActivit", "SaveZipAndOssNew: pageAddress"+pageAddress+".."+zipFile.getName()+".."+zipFile.exists());
            //上传坐标点文件
            ossUploader.getOssConf(zipName, 0, 2, new PenBookApi.OssConfCallback() {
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
                    Log.d("AssignmentReviewActivit", "OssonSuccessCos: " + data.getUrl());
                    // Recorded when the configuration arrives, before the upload finishes. The
                    // size check below therefore counts pages that have a configuration, not pages
                    // whose upload has finished.
                    zipFiles.put(pageAddress, zipFile);
                    cosResults.put(pageAddress, cosBean);
                    uploader.uploadFile(data.getUrl(), zipFile, zipName, params, new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            showLoading(false);
                            // A failure deletes every zip recorded so far in this submit round,
                            // not only this page's.
                            for (Map.Entry<String, File> entry : zipFiles.entrySet()) {
                                Log.d("AssignmentReviewActivit", "onFailure: " + entry.getValue().delete());
                            }
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            response.close();
                            if (!response.isSuccessful()) {
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            showLoading(false);
                            Log.e("AssignmentReviewActivit", "SaveZipAndOssNew:onResponse: " + zipFile.getName());

                            // Several uploads can each see the full count, and each then calls
                            // uploadAllImages. The submitArray check there lets only the first
                            // complete record array reach submitScore.
                            if (zipFiles.size() == pigaiPages.size()) {
                                Log.e("AssignmentReviewActivit", "SaveZipAndOssNew:onResponse: 提交" + ossResults.size());
                                uploadAllImages(null, frontBitmapMap, cosResults);
                            }
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    showLoading(false);
                    Log.e("AssignmentReviewActivit", "SaveZipAndOssNew:onFailure:info " + errorMsg + zipFile.delete());
                }

                @Override
                public void onOssResult(OssBean ossBean) {
                    Log.d("AssignmentReviewActivit", "SaveZipAndOssNew:OssBean " + ossBean);
                    OssBean.DataBean data = ossBean.getData();

                    Map<String, String> params = new HashMap<>();
                    params.put("OSSAccessKeyId", data.getOSSAccessKeyId());
                    params.put("key", data.getKey());
                    params.put("policy", data.getPolicy());
                    params.put("signature", data.getSignature());
                    params.put("expire", data.getExpire());
                    zipFiles.put(pageAddress, zipFile);
                    ossResults.put(pageAddress, ossBean);
                    Log.e("AssignmentReviewActivit", "SaveZipAndOssNew:onResponse:zipMap " + zipFiles.size() + ">>" + ossResults.size());
                    uploader.uploadFile(data.getUrl(), zipFile, zipName, params, new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            showLoading(false);
                            for (Map.Entry<String, File> entry : zipFiles.entrySet()) {
                                Log.d("AssignmentReviewActivit", "onFailure: " + entry.getValue().delete());
                            }
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            response.close();
                            if (!response.isSuccessful()) {
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            showLoading(false);
                            Log.e("AssignmentReviewActivit", "SaveZipAndOssNew:onResponse: " + zipFile.getName());

                            if (zipFiles.size() == pigaiPages.size()) {
                                Log.e("AssignmentReviewActivit", "SaveZipAndOssNew:onResponse: 提交" + ossResults.size());
                                uploadAllImages(ossResults, frontBitmapMap, null);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Keeps the OCR words WordZoneChecker places inside its zone, scaled to the canvas width, and
     * joins their text in order. It strips the "得分:" label and opens the score dialog, prefilled
     * only if the remainder passes isNumeric2. For example, the words "得分:" and "92" join to
     * "得分:92", which leaves "92".
     */
    private void judgeWordRegion(List<WordsBean> ocrWords) {
        showLoading(false);
        regionWords.clear();
        for (WordsBean word : ocrWords) {
            if (wordRegionJudge.isInScaledZone(word, canvasContainer.getWidth())) {
                regionWords.add(word);
            }
        }
        String words = joinWords(regionWords);
        Log.d("AssignmentReviewActivit", "judgeWordRegion: " + words);
        words = words.replace("得分:", "");
        if (ProgressDialogHelper.isNumeric2(words)) {
            showScoreDialog(words);
        } else {
            showScoreDialog(null);
        }
    }

    /**
     * Multi-page version of judgeWordRegion. For each page with OCR words, it filters by the zone
     * scaled to that page's back bitmap width, strips the label, and keeps the text as that page
     * index's score when it is numeric. Pages without a numeric score are left out of scoreList.
     * The thumbnails are the back bitmaps in the map's iteration order.
     */
    private void judgeWordRegions(Map<Integer, List<WordsBean>> pageWords, Map<Integer, Bitmap> backBitmapMap) {
        showLoading(false);
        Map<Integer, String> scoreList = new HashMap<>();
        List<Bitmap> pageImgList = new ArrayList<>();
        for (Map.Entry<Integer, Bitmap> entry : backBitmapMap.entrySet()) {
            pageImgList.add(entry.getValue());
        }
        for (Map.Entry<Integer, List<WordsBean>> entry : pageWords.entrySet()) {
            List<WordsBean> pageWord = new ArrayList<>();
            List<WordsBean> value = entry.getValue();
            Bitmap bitmap = backBitmapMap.get(entry.getKey());
            for (WordsBean word : value) {
                if (wordRegionJudge.isInScaledZone(word, bitmap.getWidth())) {
                    pageWord.add(word);
                }
            }
            String words = joinWords(pageWord);
            words = words.replace("得分:", "");
            Log.d("AssignmentReviewActivit", "judgeWordRegion: " + words);
            if (ProgressDialogHelper.isNumeric2(words)) {
                scoreList.put(entry.getKey(), words);
            }
        }
        Log.d("AssignmentReviewActivit", "judgeWordRegion: " + scoreList);
        Log.d("AssignmentReviewActivit", "judgeWordRegion: " + scoreList.size() + "::" + pageWords.size());
        showScoreSelector(pageImgList, scoreList);
    }

    /**
     * Takes the background for page index, sets a label such as "目录2 / 3" for index 1 of 3 pages,
     * and then either fetches the page's stored stroke zip, whose parsing ends in showCanvas, or
     * shows the bare background.
     */
    private void loadPageImage(int index, List<GetClassStuInfoByIdBean.Data.PigaiImgArr> pigaiPages) {
        currentBitmap = backBitmaps.get(index);
        pageIndexText.setText("目录" + (index + 1) + " / " + pageCount);
        String fileName = pigaiPages.get(index).getFileName();
        Log.d("AssignmentReviewActivit", "loadImage: " + fileName);
        if (!TextUtils.isEmpty(fileName) && !"".equals(fileName)) {
            // Only file names containing ".zip" are fetched; any other name is treated as having
            // no stored strokes.
            if (fileName.contains(".zip")) {
                downloadAndExtract(fileName, resourceDir + "back/", resourceDir + fileName);
            } else {
                showCanvas(null);
            }
        } else {
            showCanvas(null);
        }
    }

    /**
     * Replaces the canvas with a fresh NewCanvasFrame over a copy of currentBitmap and, two
     * seconds later, draws the given strokes onto it. The frame is built inside post so that it
     * runs after the view removal has been laid out and sees the container's real width.
     */
    private void showCanvas(ArrayList<ArrayList<CoordinateInfo>> strokes) {
        try {
            // 清除旧视图
            canvasContainer.removeAllViews();
            canvasContainer.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams canvasParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    canvasParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    canvasContainer.setLayoutParams(canvasParams);
                    canvasFrame = new NewCanvasFrame(AssignmentReviewActivity.this, canvasContainer.getWidth());
                    canvasFrame.setOnScaleListener(new NewCanvasFrame.OnScaleListener() {
                        @Override
                        public void onScale(float scale) {
                            pageIndexText.setVisibility(View.VISIBLE);
                            zoomLayout.setVisibility(View.VISIBLE);
                            zoomText.setVisibility(View.VISIBLE);
                            zoomText.setText((int) (scale * 100) + "%");
                            controlsVisible = false;
                            // A scale of 1.5 shows "150%". The Timer runs the task on its own
                            // thread and sets zoomScale three seconds after each scale event.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    zoomScale = scale;
                                }
                            }, 3000);
                        }
                    });
                    canvasFrame.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            pageIndexText.setVisibility(View.VISIBLE);
                            zoomLayout.setVisibility(View.VISIBLE);
                            return false;
                        }
                    });
                    signatureView = canvasFrame.signature;
                    // A mutable ARGB_4444 copy is used so drawing never touches the bitmap held in
                    // backBitmaps. A null currentBitmap leaves the signature view with no
                    // background.
                    Bitmap bitmap = currentBitmap != null ? currentBitmap.copy(Bitmap.Config.ARGB_4444, true) : null;
                    Log.d("AssignmentReviewActivit", "比例: " + canvasContainer.getWidth() + canvasContainer.getHeight());
                    if (bitmap != null) {
                        canvasFrame.signature.setSignatureBitmap(bitmap);
                    }
                    canvasContainer.addView(canvasFrame);
                    canvasFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Log.d("AssignmentReviewActivit", "onGlobalLayout: ");
                            // Removed first so that initSize runs exactly once, on the first
                            // layout with measured sizes.
                            canvasFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // 此时 canvasContainer 已测量完成
                            canvasFrame.initSize(canvasContainer.getWidth(), canvasContainer.getHeight());
                            // Routing the container's touches to the frame lets gestures anywhere
                            // in the container reach it.
                            canvasContainer.setOnTouchListener(canvasFrame.touchListener);
                        }
                    });
                    canvasFrame.setOnFinishTouchListener(new NewCanvasFrame.OnFinishTouchListener() {
                        @Override
                        public void onFinishTouch(MotionEvent event) {
                            // 触摸结束后 3 秒隐藏控件
                            uiHandler.removeCallbacks(hideControlsTask);
                            uiHandler.postDelayed(hideControlsTask, 3000);
                        }
                    });
                }
            });
            // The 2000 ms delay gives the posted runnable time to set signatureView to the new
            // frame's view. The strokes are flattened into one point list; the state values set in
            // parseTxtToStrokes mark where each stroke starts and ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Null or empty strokes draw nothing, leaving only the background and any live
                    // strokes added later.
                    if (strokes == null || strokes.size() == 0 || signatureView == null) {

                    } else {
                        Log.d("AssignmentReviewActivit", "run: " + strokes.size());
                        ArrayList<CoordinateInfo> strokesArray = new ArrayList<>();
                        for (ArrayList<CoordinateInfo> stroke : strokes) {
                            strokesArray.addAll(stroke);
                        }
                        if (strokesArray.size() > 0) {
                            signatureView.drawStrokes(strokesArray);
                        }
                    }
                }
            }, 2000);
        } catch (Exception e) {
            String message = e.getMessage();
        } finally {
            // The finally block runs before the posted runnable, so it files under currentPage the
            // bitmaps of the signature view that was current when showCanvas was called.
            backBitmapMap.put(currentPage, signatureView.backBitmap);
            frontBitmapMap.put(currentPage, signatureView.frontBitmap);
        }

    }

    // 临时显示控件，3 秒后隐藏
    private void showControlsTemporarily() {
        // While the flag is set, repeated calls neither change visibility nor restart the
        // countdown. onScale clears the flag, so the next call shows the controls again.
        if (!controlsVisible) {
            pageIndexText.setVisibility(View.VISIBLE);
            zoomLayout.setVisibility(View.GONE);
            zoomText.setVisibility(View.VISIBLE);
            controlsVisible = true;
            // 移除之前可能存在的隐藏任务，避免重复执行
            uiHandler.removeCallbacks(hideControlsTask);
            // 3 秒后隐藏控件
            uiHandler.postDelayed(hideControlsTask, 3000);
        }
    }

    // 隐藏控件的 Runnable
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Shared by onFinishTouch and showControlsTemporarily, which both remove any pending
            // copy before reposting, so only the latest three-second countdown fires. Clearing the
            // flag lets the next showControlsTemporarily call show the controls.
            pageIndexText.setVisibility(View.GONE);
            zoomLayout.setVisibility(View.GONE);
            zoomText.setVisibility(View.GONE);
            controlsVisible = false;
        }
    };

    /**
     * Single-page OCR. It sends the Base64 image with the mode and page id to getPageDigitization,
     * reads data.ocr into an OCRBean, builds a rectangle for every word, and hands the words to
     * judgeWordRegion. A parse error hides the loading dialog and shows a toast; a request error
     * only hides the dialog.
     */
    private void ocrRecognize(Bitmap bitmap, int docInputMode, int upbpId) {
        showLoading(true);
        String s = bitmapToBase64(bitmap);
        ocrWords.clear();
        // The image is encoded before this check, so an id of -1 still costs the encoding but
        // sends nothing.
        if (upbpId == -1) {
            showLoading(false);
            return;
        }
        ossUploader.getPageDigitization(s, docInputMode, upbpId, new PenBookApi.PageDigitizationCallback() {
            @Override
            public void onSuccess(String digitizationBean) {
                Log.d("AssignmentReviewActivit", "onSuccess: " + digitizationBean);
                try {
                    //解析结构
                    JSONObject dataObject = new JSONObject(digitizationBean);
                    JSONObject ocr1 = dataObject.getJSONObject("data").getJSONObject("ocr");
                    Gson gson2 = new Gson();
                    OCRBean ocrResult = gson2.fromJson(ocr1.toString(), OCRBean.class);
                    Log.d("AssignmentReviewActivit", "onSuccess: " + ocrResult.toString());
                    for (OCRBean.Ocr oc : ocrResult.getOcr()) {
                        for (OCRBean.Ocr.Lines lines : oc.getLines()) {
                            for (OCRBean.Ocr.Lines.Words word : lines.getWords()) {
                                String boundingBox = word.getBoundingBox();
                                // Fields 0,1 and 4,5 form the rectangle.
                                // "10,20,110,20,110,60,10,60" gives (10,20)-(110,60). Fewer than
                                // six fields throws, and the catch hides the dialog and says so.
                                String[] split = boundingBox.split(",");
                                String x1 = split[0];
                                String y1 = split[1];
                                String x2 = split[4];
                                String y2 = split[5];
                                Float fx1 = Float.parseFloat(x1);
                                Float fy1 = Float.parseFloat(y1);
                                Float fx2 = Float.parseFloat(x2);
                                Float fy2 = Float.parseFloat(y2);
                                WordsBean wordsBean = new WordsBean(word.getWord(), new RectF(fx1, fy1, fx2, fy2));

                                ocrWords.add(wordsBean);
                            }
                        }
                    }
                    judgeWordRegion(ocrWords);
                } catch (Exception e) {
                    showLoading(false);
                    Toast.makeText(AssignmentReviewActivity.this, "识别结果解析失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(String error) {
                Log.d("AssignmentReviewActivit", "onFailure: " + error);
                showLoading(false);
            }
        });
    }

    /**
     * Sends one request per recorded back bitmap, using the upbpId of that page index. Each
     * success stores the page's words, and the response that completes the set triggers
     * judgeWordRegions. If any page fails or cannot be parsed, the set never completes, so the
     * selector does not open for that run.
     */
    private void ocrRecognizeAll(Map<Integer, Bitmap> backBitmapMap, int docInputMode, List<GetClassStuInfoByIdBean.Data.PigaiImgArr> pigaiPages) {
        showLoading(true);
        pageWords.clear();
        for (Map.Entry<Integer, Bitmap> entry : backBitmapMap.entrySet()) {
            // The map key is a page index into pigaiPages. A non-numeric upbpId makes parseInt
            // throw before that page's request is sent.
            String s = bitmapToBase64(entry.getValue());
            List<WordsBean> ocrWordsNew = new ArrayList<>();
            GetClassStuInfoByIdBean.Data.PigaiImgArr pigaiImgArr = pigaiPages.get(entry.getKey());
            int intValue = Integer.parseInt(pigaiImgArr.getUpbpId());
            ossUploader.getPageDigitization(s, docInputMode, intValue, new PenBookApi.PageDigitizationCallback() {
                @Override
                public void onSuccess(String digitizationBean) {
                    try {
                        //解析结构
                        JSONObject dataObject = new JSONObject(digitizationBean);
                        JSONObject ocr1 = dataObject.getJSONObject("data").getJSONObject("ocr");
                        Gson gson2 = new Gson();
                        OCRBean ocrResult = gson2.fromJson(ocr1.toString(), OCRBean.class);
                        for (OCRBean.Ocr oc : ocrResult.getOcr()) {
                            for (OCRBean.Ocr.Lines lines : oc.getLines()) {
                                for (OCRBean.Ocr.Lines.Words word : lines.getWords()) {
                                    String boundingBox = word.getBoundingBox();
                                    String[] split = boundingBox.split(",");
                                    String x1 = split[0];
                                    String y1 = split[1];
                                    String x2 = split[4];
                                    String y2 = split[5];
                                    Float fx1 = Float.parseFloat(x1);
                                    Float fy1 = Float.parseFloat(y1);
                                    Float fx2 = Float.parseFloat(x2);
                                    Float fy2 = Float.parseFloat(y2);
                                    WordsBean wordsBean = new WordsBean(word.getWord(), new RectF(fx1, fy1, fx2, fy2));
                                    ocrWordsNew.add(wordsBean);
                                }
                            }
                        }
                        // pageWords is cleared at the start of each run, so only this run's
                        // results count toward the size check.
                        pageWords.put(entry.getKey(), ocrWordsNew);
                        if (pageWords.size() == backBitmapMap.size()) {
                            judgeWordRegions(pageWords, backBitmapMap);
                        }
                    } catch (Exception e) {
                        showLoading(false);
                        Toast.makeText(AssignmentReviewActivity.this, "识别结果解析失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String error) {
                    Log.d("AssignmentReviewActivit", "onFailure: " + error);
                    showLoading(false);
                }
            });
        }
    }

    /**
     * A single dialog shared by every loading flow, created on first use.
     */
    private ProgressDialog progressDialog;

    /**
     * Showing an already visible dialog, or hiding a hidden one, does nothing. Because there is no
     * count of open requests, a single hide closes the dialog however many shows came before it.
     */
    final void showLoading(boolean isShow) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("请稍等");
            progressDialog.setMessage("数据加载中！");
            progressDialog.setCancelable(false);
        }
        if (isShow && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (!isShow && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * A one-button message popup with the cancel button hidden. The window is dimmed to 0.5 while
     * it is open and restored to 1 on any dismissal, including an outside touch, since the popup
     * is focusable and outside-touchable.
     */
    private void showTipPopup(String s, String s1) {
        View popupView = getLayoutInflater().inflate(R.layout.message_all_ls, null);
        TextView title = popupView.findViewById(R.id.title);
        TextView message = popupView.findViewById(R.id.content);
        TextView cancelBtn = popupView.findViewById(R.id.cancel_button);
        cancelBtn.setVisibility(View.GONE);
        TextView okBtn = popupView.findViewById(R.id.ok_button);

        title.setText("提示");
        message.setText(s);
        okBtn.setText(s1);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Passes everything to HomeworkUtils.submitScoreForZw. jsonA holds one {file_name, img_name,
     * pa} record per submitted page.
     */
    private void submitScore(String hid, String userId, String score, String testId, String paperId, JSONArray jsonA, HomeworkUtils.SubmitScoreCallback submitScoreCallback) {
        dataApi.submitScoreForZw(hid, userId, score, testId, paperId, jsonA, submitScoreCallback);
    }

    /**
     * Builds a new adapter on every call, with the frontBitmaps thumbnails in four columns and
     * currentPage highlighted. Taps go to onItemClick.
     */
    private void setupPageList() {
        pageAdapter = new PageThumbAdapter(this, pageCount, frontBitmaps, currentPage, pigaiPages);
        pageAdapter.setOnItemClickListener(this);
        pageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        pageRecycler.setAdapter(pageAdapter);
    }

    /**
     * Concatenates the words in list order with no separator; an empty list gives "".
     */
    private String joinWords(List<WordsBean> ocrWords) {
        StringBuilder sb = new StringBuilder();
        for (WordsBean word : ocrWords) {
            sb.append(word.getWord());
        }
        return sb.toString();
    }

    /**
     * Appends each stroke of source that target does not already hold.
     */
    private void appendNewStrokes(ArrayList<ArrayList<CoordinateInfo>> target, ArrayList<ArrayList<CoordinateInfo>> source) {
        // ArrayList.contains uses equals, which for lists compares element by element with
        // CoordinateInfo.equals. Adding to target changes the caller's list object.
        for (ArrayList<CoordinateInfo> stroke : source) {
            if (!target.contains(stroke)) {
                target.add(stroke);
            }
        }
    }

    /**
     * Like loadBitmaps, but keeps a null entry for each null path so indexes match the input.
     */
    private List<Bitmap> loadBitmapsAligned(List<String> filePaths) {
        List<Bitmap> bitmapList = new ArrayList<>();
        if (filePaths != null) {
            for (String path : filePaths) {
                // Both a null path and a missing or undecodable file leave null at that index, so
                // [a.png, null] gives [bitmapA, null].
                bitmapList.add(path != null ? decodeFile(resourceDir + path) : null);
            }
        }
        return bitmapList;
    }

    /**
     * Finds the ";"-separated segment for the current page that holds "points", and turns each
     * stroke into a CoordinateInfo list framed by (0,0) points. It appends the live strokes
     * already saved for this page, stores the result in pageStrokes and shows it. With no matching
     * segment, the bare page is shown. Only JSONException is caught.
     */
    private void parseTxtToStrokes(String txtString) {
        List<ArrayList<CoordinateInfo>> coordinateInfoArrayLists = new ArrayList<>();
        try {
            String s = "";
            String[] split = txtString.split(";");
            for (String sp : split) {
                // If several segments match, the last one wins.
                if (sp.contains(pigaiPages.get(currentPage).getPageAddress()) && sp.contains("points")) {
                    s = sp;
                }
            }
            if (!TextUtils.isEmpty(s)) {
                // 将JSON字符串转换为JSONObject
                JSONObject jsonObject = new JSONObject(s);
                JSONObject pointsObject = jsonObject.getJSONObject(pigaiPages.get(currentPage).getPageAddress());
                // 获取"points"字段
                JSONArray pointsArray = pointsObject.getJSONArray("points");

                // 遍历每个点数组
                for (int i = 0; i < pointsArray.length(); i++) {
                    JSONArray stroke = pointsArray.getJSONArray(i);
                    // 在笔画首尾各加一个 (0,0) 占位点
                    JSONObject jsonObjects = new JSONObject();
                    jsonObjects.put("x", 0);
                    jsonObjects.put("y", 0);
                    jsonObjects.put("c", 0);
                    jsonObjects.put("w", 0);
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsonObjects);
                    for (int j = 0; j < stroke.length(); j++) {
                        jsonArray.put(stroke.get(j));
                    }
                    // The same framing object closes the stroke as opened it; this pair is what
                    // buildPageStrokeJson drops when saving.
                    jsonArray.put(jsonObjects);
                    ArrayList<CoordinateInfo> coordinateInfoArrayList = new ArrayList<>();
                    coordinateInfoArrayList.clear();
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject stroke1 = (JSONObject) jsonArray.get(k);
                        int i1 = stroke1.getInt("x");
                        int i2 = stroke1.getInt("y");
                        CoordinateInfo coordinateInfo;
                        // The second constructor argument is the point's state. Any (0,0) point
                        // other than the last gets state 0 with the trailing values 8,8, ordinary
                        // points get 1, and the last point gets 2, the same state onGetMessage
                        // uses to end a live stroke. A stored stroke [(5,6),(7,8)] becomes four
                        // points with states 0, 1, 1, 2.
                        if (i1 == 0 && i2 == 0&&k!=jsonArray.length()-1) {
                            coordinateInfo = new CoordinateInfo(1, 0, pigaiPages.get(currentPage).getPageAddress(), stroke1.getInt("x"), stroke1.getInt("y"), 480, 0, System.currentTimeMillis(), false,8,8);
                        } else {
                            if(k==jsonArray.length()-1) {
                                coordinateInfo = new CoordinateInfo(1, 2, pigaiPages.get(currentPage).getPageAddress(), stroke1.getInt("x"), stroke1.getInt("y"), 480, 0, System.currentTimeMillis(), false, 0, 0);
                            }else
                            {
                                coordinateInfo = new CoordinateInfo(1, 1, pigaiPages.get(currentPage).getPageAddress(), stroke1.getInt("x"), stroke1.getInt("y"), 480, 0, System.currentTimeMillis(), false, 0, 0);
                            }
                        }
                        coordinateInfoArrayList.add(coordinateInfo);
                    }
                    coordinateInfoArrayLists.add(coordinateInfoArrayList);

                }
                List<ArrayList<CoordinateInfo>> coordinateInfoArrayListes = coordinateInfoArrayLists;
                ArrayList<ArrayList<CoordinateInfo>> toDrawlist = savedStrokes.get(pigaiPages.get(currentPage).getPageAddress());
                Log.d("AssignmentReviewActivit", "txtToCoordinate: coordinateInfoArrayListes:" + pigaiPages.get(currentPage).getPageAddress() + ":" + coordinateInfoArrayListes.size() + "toDrawlist" + toDrawlist.size());
                // Live strokes drawn on this page before its zip was parsed are appended after the
                // stored ones, so both are drawn and both are submitted.
                coordinateInfoArrayListes.addAll(toDrawlist);
                Log.d("AssignmentReviewActivit", "txtToCoordinate: coordinateInfoArrayListes" + pigaiPages.get(currentPage).getPageAddress() + ":" + coordinateInfoArrayListes.size());
                // pageStrokes keeps this merged list, the same object that submit later extends
                // and serialises.
                pageStrokes.put(pigaiPages.get(currentPage).getPageAddress(), (ArrayList<ArrayList<CoordinateInfo>>) coordinateInfoArrayListes);
                showCanvas((ArrayList<ArrayList<CoordinateInfo>>) coordinateInfoArrayListes);
            } else {
                showCanvas(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the window alpha and adds FLAG_DIM_BEHIND. The score popups pass 0.5 while open and 1
     * after closing; the flag itself stays set.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = AssignmentReviewActivity.this.getWindow().getAttributes();
        lp.alpha = alpha;
        AssignmentReviewActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        AssignmentReviewActivity.this.getWindow().setAttributes(lp);

    }

    /**
     * 加载某个学生的整个作业
     *
     * @param hid
     * @param cid
     * @param uid
     * @param position
     */
    public void loadStudentPages(String hid, String cid, String uid, int position) {
        // Fetches the student's submission. If it has no pages, the first page from getZwPages is
        // downloaded to resourceDir + "pen/" and shown as a bare background. Otherwise the
        // background and overlay images are downloaded, per-page bitmaps are built, the stroke
        // maps are seeded, and currentPage and the page list are shown. If the image download
        // fails, no page is shown.
        requestPageInfo(hid, cid, uid, new HomeworkUtils.ClassStuInfoCallback() {
            @Override
            public void onSuccess(GetClassStuInfoByIdBean module) {
                pageIndexText.setText("目录");
                // The row is highlighted as soon as the info arrives, before any image has loaded.
                stuAdapter.setSelectedPosition(position);
                pigaiPages = module.getData().getPigaiImgArr();
                if (pigaiPages == null || pigaiPages.size() == 0) {
                    PenBookApi penBookApi = ossUploader;
                    penBookApi.getZwPages(new PenBookApi.ZwPagesCallback() {
                        @Override
                        public void onResult(ZwPagesBean pagesBean) {
                            List<ZwPagesBean.Data> data = pagesBean.getData();
                            if (data != null && data.size() > 0) {
                                String url = com.brivetro.teacher.Utils.ApiConfig.serverBase + "images/pen/page/" + data.get(0).getImg();
                                File file = FileUtils.getFile(resourceDir + "pen/", data.get(0).getImg());
                                FileDownloader downloader = new FileDownloader(AssignmentReviewActivity.this);
                                downloader.download(url, file.getAbsolutePath(), new FileDownloader.DownloadCallback() {
                                    @Override
                                    public void onSuccess(File file) {
                                        currentBitmap = decodeFile(file.getAbsolutePath());
                                        showCanvas(null);
                                    }

                                    @Override
                                    public void onError(String errorMsg) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {

                        }
                    });
                } else {
                    stuAdapter.setSelectedPosition(position);
                    List<String> imgList = new ArrayList<>();
                    List<String> imgNameList = new ArrayList<>();
                    List<String> zipList = new ArrayList<>();
                    paperId = module.getData().getPrid();
                    for (GetClassStuInfoByIdBean.Data.PigaiImgArr list : pigaiPages) {
                        // Null entries are kept in imgList and imgNameList so that index i of each
                        // list still refers to page i when mergeBitmapLists pairs them.
                        if (list.getBgImgName() != null) {
                            imgList.add(list.getBgImgName());
                        } else {
                            imgList.add(null);
                        }
                        if (list.getImgName() != null) {
                            imgNameList.add(list.getImgName());
                        } else {
                            imgNameList.add(null);
                        }
                        if (list.getFileName() != null) {
                            zipList.add(list.getFileName());
                        }
                    }

                    // downloadImagesFromMap receives the two name lists under the keys "imgList"
                    // and "imgNameList".
                    Map<String, List<String>> mapName = new HashMap<>();
                    mapName.put("imgList", imgList);
                    mapName.put("imgNameList", imgNameList);
                    ResourceDownloader2 downloader = new ResourceDownloader2(AssignmentReviewActivity.this);

                    downloader.downloadImagesFromMap(mapName, new ImageSyncCallback() {
                        @Override
                        public void onFail(String failMessage) {
                            // Even on failure, the bitmap lists are rebuilt from whatever files
                            // are already stored locally.
                            backBitmaps = loadBitmaps(imgList);
                            frontBitmaps = mergeBitmapLists(imgList, imgNameList);
                            Log.d("AssignmentReviewActivit", "onFail: " + String.valueOf(backBitmaps) + ":" + String.valueOf(frontBitmaps));
                        }

                        @Override
                        public void onSucceed() {
                            backBitmaps = loadBitmaps(imgList);
                            frontBitmaps = mergeBitmapLists(imgList, imgNameList);
                            Log.d("AssignmentReviewActivit", "onSucceed: " + backBitmaps.size() + ":" + frontBitmaps.size());

                            pigaiPages = module.getData().getPigaiImgArr();

                            List<GetClassStuInfoByIdBean.Data.PigaiImgArr> pigaiImgArr = pigaiPages;
                            if (pigaiImgArr != null && pigaiImgArr.size() > 0) {
                                // Seeded only when empty, so live strokes for these pages survive
                                // a reload of the same student. initCollections empties the maps
                                // before a different student loads, so that student's pages are
                                // seeded afresh.
                                if (pageStrokes.size() == 0) {
                                    for (int i = 0; i < pigaiImgArr.size(); i++) {
                                        pageStrokes.put(pigaiPages.get(i).getPageAddress(), new ArrayList<ArrayList<CoordinateInfo>>());
                                    }
                                }

                                if (savedStrokes.size() == 0) {
                                    for (int i = 0; i < pigaiImgArr.size(); i++) {
                                        savedStrokes.put(pigaiPages.get(i).getPageAddress(), new ArrayList<ArrayList<CoordinateInfo>>());
                                    }
                                }
                            }
                            // currentPage carries over from the previous student and falls back to
                            // the first page when this student has fewer pages.
                            if (currentPage >= pigaiPages.size()) {
                                currentPage = 0;
                            }
                            // This must be the savedStrokes list object itself so that strokes
                            // onGetMessage finishes land in savedStrokes.
                            currentPageStrokes = savedStrokes.get(pigaiPages.get(currentPage).getPageAddress());
                            pageCount = pigaiPages != null ? pigaiPages.size() : 0;
                            loadPageImage(currentPage, pigaiPages);
                            Message message = new Message();
                            message.what = 1;
                            // Sending message 1 runs setupPageList on the main looper after this
                            // callback returns.
                            pageHandler.sendEmptyMessage(1);
                        }

                    });
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * 获取学生的作业提交信息
     *
     * @param hid      作业 ID
     * @param cid      班级 ID
     * @param uid      学生 ID
     * @param callback
     */
    public void requestPageInfo(String hid, String cid, String uid, HomeworkUtils.ClassStuInfoCallback callback) {
        dataApi.getClassStuInfoById(hid, cid, uid, callback);
    }

    /**
     * Delegates to HomeworkUtils.getHomeworkInfoForStudentComposition; the callback receives the
     * class list with each class's students.
     */
    public void fetchClassList(String hid, String cid, HomeworkUtils.HomeworkInfoCallback callback) {
        dataApi.getHomeworkInfoForStudentComposition(hid, cid, callback);
    }

    /**
     * Returns the last file whose absolute path contains ".txt" anywhere, directory names
     * included, or null when the list is empty or nothing matches.
     */
    public File findTxtFile(List<File> files) {
        File txtFile = null;
        for (File file : files) {
            if (file.getAbsolutePath().contains(".txt")) {
                txtFile = file;
            }

        }
        return txtFile;
    }

    /**
     * 保存图片并上传
     *
     * @param file
     * @param ossBean
     * @param cosBean
     */
    public void saveImageAndUpload(File file, OssBean ossBean, CosBean cosBean) {
        // Second half of the single-page submit. It saves the canvas's front bitmap as a PNG,
        // requests an image configuration with (name, 0, 1) and uploads the file. It then submits
        // the score with one record: file_name is the stroke zip's name from the bean passed in,
        // img_name comes from the image's configuration, and pa is the current page's address. The
        // kind of bean passed in picks the branch, and in each branch only the matching
        // configuration callback acts. If the PNG cannot be saved, nothing further happens.
        Bitmap signatureBitmap = canvasFrame.signature.frontBitmap;
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String bitmapName = "image" + date + ".png";
        File fileBitmap = FileUtils.getFile(resourceDir, bitmapName);
        Log.d("AssignmentReviewActivit", "SaveImgAndOss:saveImage: " + fileBitmap.getAbsolutePath() + (signatureBitmap != null) + fileBitmap.exists());
        // PNG is lossless, so Bitmap.compress ignores the quality value here.
        Boolean aBoolean = saveBitmap(signatureBitmap, fileBitmap.getAbsolutePath(), Bitmap.CompressFormat.PNG, 100);
        if (aBoolean && fileBitmap.exists() && ossBean != null) {
            Log.d("AssignmentReviewActivit", "SaveImgAndOss:saveImage: " + FileUtils.describeFile(fileBitmap.getAbsolutePath(), 3));
            //上传目录图片
            ossUploader.getOssConf(fileBitmap.getName(), 0, 1, new PenBookApi.OssConfCallback() {
                @Override
                public void onCosResult(CosBean cosBean) {
                }

                @Override
                public void onError(String errorMsg) {
                    Log.e("AssignmentReviewActivit", "SaveImgAndOss:onFailure:info " + errorMsg + fileBitmap.delete());
                    showLoading(false);
                }

                @Override
                public void onOssResult(OssBean ossBean1) {
                    Log.d("AssignmentReviewActivit", "SaveImgAndOss:OssBean " + ossBean1);
                    OssBean.DataBean data = ossBean1.getData();

                    Map<String, String> params = new HashMap<>();
                    params.put("OSSAccessKeyId", data.getOSSAccessKeyId());
                    params.put("key", data.getKey());
                    params.put("policy", data.getPolicy());
                    params.put("signature", data.getSignature());
                    params.put("expire", data.getExpire());
                    uploader.uploadFile(data.getUrl(), fileBitmap, fileBitmap.getName(), params, new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            Log.e("AssignmentReviewActivit", "SaveImgAndOss:onFailure: " + e.getMessage() + fileBitmap.delete());
                            showLoading(false);
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            // Reading the body for the log consumes it; the status code checked
                            // next stays available.
                            Log.d("AssignmentReviewActivit", "SaveImgAndOss:onResponse: " + response.body().string());
                            if (!response.isSuccessful()) {
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            JSONObject jsonObject = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            try {
                                jsonObject.put("file_name", ossBean.getData().getFileName());
                                jsonObject.put("img_name", ossBean1.getData().getFileName());
                                jsonObject.put("pa", pigaiPages.get(currentPage).getPageAddress());
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            submitScore(homeworkId, userId, score, testId, paperId, jsonArray, new HomeworkUtils.SubmitScoreCallback() {
                                @Override
                                public void onSuccess(SubmitScoreForZwBean submitScoreForZwBean) {
                                    showLoading(false);
                                    showTipPopup("该学生作业已经打分成功", "我知道了");
                                    // Reloading the class list shows the new marking state and
                                    // loads the pages of the student at selectedStuPos again.
                                    loadClassList(homeworkId, classId);
                                }

                                @Override
                                public void onError(String error) {
                                    showLoading(false);
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            });
        } else if (aBoolean && fileBitmap.exists() && cosBean != null) {
            //上传目录图片
            ossUploader.getOssConf(fileBitmap.getName(), 0, 1, new PenBookApi.OssConfCallback() {
                @Override
                public void onCosResult(CosBean cosBean1) {
                    Log.d("AssignmentReviewActivit", "SaveImgAndCos:Cos " + cosBean1);
                    CosBean.Data data = cosBean1.getData();

                    Map<String, String> params = new HashMap<>();
                    params.put("key", data.getCosKey());
                    params.put("q-sign-algorithm", data.getQSignAlgorithm());
                    params.put("q-ak", data.getQAk());
                    params.put("q-key-time", data.getQKeyTime());
                    params.put("q-signature", data.getQSignature());
                    params.put("policy", data.getPolicy());
                    uploader.uploadFile(data.getUrl(), fileBitmap, fileBitmap.getName(), params, new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            Log.e("AssignmentReviewActivit", "SaveImgAndOss:onFailure: " + e.getMessage() + fileBitmap.delete());
                            showLoading(false);
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            Log.d("AssignmentReviewActivit", "SaveImgAndOss:onResponse: " + response.body().string());
                            if (!response.isSuccessful()) {
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            JSONObject jsonObject = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            try {
                                jsonObject.put("file_name", cosBean.getData().getFileName());
                                jsonObject.put("img_name", cosBean1.getData().getFileName());
                                jsonObject.put("pa", pigaiPages.get(currentPage).getPageAddress());
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            submitScore(homeworkId, userId, score, testId, paperId, jsonArray, new HomeworkUtils.SubmitScoreCallback() {
                                @Override
                                public void onSuccess(SubmitScoreForZwBean submitScoreForZwBean) {
                                    showLoading(false);
                                    showTipPopup("该学生作业已经打分成功", "我知道了");
                                    loadClassList(homeworkId, classId);
                                }

                                @Override
                                public void onError(String error) {
                                    showLoading(false);
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }

                @Override
                public void onOssResult(OssBean ossBean) {
                }

                @Override
                public void onError(String errorMsg) {
                    Log.e("AssignmentReviewActivit", "SaveImgAndOss:onFailure:info " + errorMsg + fileBitmap.delete());
                    showLoading(false);
                }
            });
        }

    }

    /**
     * 批改后的展示
     *
     * @param score 分数
     */
    public void showScoreDialog(String score) {

        // Single-page confirmation popup. It shows a crop of the canvas's back bitmap and a score
        // field prefilled from OCR. Submit stores the score, merges live strokes into the page's
        // pageStrokes list, serialises it and starts saveTxtAndUpload; cancel closes the popup
        // without uploading.
        pagePopupView = LayoutInflater.from(context).inflate(R.layout.popup_score, null);

        scorePopup = new PopupWindow(pagePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        scorePopup.setOutsideTouchable(false);

        TextView cancel = pagePopupView.findViewById(R.id.tv_cancel);
        TextView submit = pagePopupView.findViewById(R.id.tv_score_submit);
        EditText editScore = pagePopupView.findViewById(R.id.et_score);
        TextView hint = pagePopupView.findViewById(R.id.tv_1);
        ImageView imgBack = pagePopupView.findViewById(R.id.iv_score_crop);
        LinearLayout layoutEmpty = pagePopupView.findViewById(R.id.ll_empty);
        LinearLayout layoutContent = pagePopupView.findViewById(R.id.ll_score_content);
        Bitmap temp;
        // At a container width of exactly 1200, the crop is the fixed rectangle at x 935, y 45,
        // size 215 × 145. Otherwise x and width scale by width / 1200, rounded to three places,
        // while y and height use the same ratio taken after both widths are multiplied by
        // PenActivity.scaleFactor and truncated. A width of 600 gives scale 0.5, crop x 467 and
        // crop width 107.
        if (canvasContainer.getWidth() == 1200) {
            temp = Bitmap.createBitmap(canvasFrame.signature.backBitmap, 935,
                    45, 215, 145);

        } else {
            int actualWidth = (int) (canvasContainer.getWidth() * PenActivity.scaleFactor);
            float scale = BigDecimal.valueOf(Double.valueOf(canvasContainer.getWidth()) / 1200).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
            float scale2 = BigDecimal.valueOf(Double.valueOf(actualWidth) / (int) (1200 * PenActivity.scaleFactor)).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
            temp = Bitmap.createBitmap(canvasFrame.signature.backBitmap, (int) (935 * scale), (int) (45 * scale2),
                    (int) (215 * scale), (int) (145 * scale2));
        }
        imgBack.setImageBitmap(temp);
        //显示输入框
        if (score != null && Integer.valueOf(score) >= 0 && Integer.valueOf(score) <= 100) {
            // Reached only when score parses as a whole number from 0 to 100; anything else,
            // including null, shows the empty layout instead.
            editScore.setText(score);
            hint.setVisibility(View.INVISIBLE);
            layoutContent.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        } else {
            hint.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        }

        editScore.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Whether the field holds any text decides which of the content and empty layouts
                // is shown.
                if (s.toString().length() == 0) {
                    hint.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                    layoutEmpty.setVisibility(View.VISIBLE);
                } else {
                    hint.setVisibility(View.INVISIBLE);
                    layoutContent.setVisibility(View.VISIBLE);
                    layoutEmpty.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                scorePopup.dismiss();
                setWindowAlpha(1f);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(editScore.getText().toString())) {
                    Toast.makeText(context, "分数为空请输入分数", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Stored on the activity because the score is sent later, from the upload
                    // callbacks.
                    AssignmentReviewActivity.this.score = editScore.getText().toString();

                    // Uploads only when pageStrokes has been seeded; the popup closes either way.
                    if (pageStrokes != null && pageStrokes.size() > 0) {
                        ArrayList<ArrayList<CoordinateInfo>> currentPageList = savedStrokes.get(pigaiPages.get(currentPage).getPageAddress());
                        // This is the same list object held in pageStrokes, so saved pen strokes
                        // not already in it are appended to it in place before serialising.
                        ArrayList<ArrayList<CoordinateInfo>> arrayLists = pageStrokes.get(pigaiPages.get(currentPage).getPageAddress());
                        if (!(currentPageList == null || currentPageList.size() == 0)) {
                            appendNewStrokes(arrayLists, currentPageList);
                        }
                        String json = buildPageStrokeJson(arrayLists);

                        saveTxtAndUpload(json);
                    }
                    scorePopup.dismiss();
                    setWindowAlpha(1f);
                }
            }
        });

        setWindowAlpha(0.5f);

        scorePopup.showAtLocation(pagePopupView, Gravity.CENTER, 0, 0);

    }

    /**
     * Final multi-page step. For each page's front bitmap it saves a PNG named with the timestamp
     * and page index, requests an image configuration and uploads the file. After each upload it
     * adds {file_name: that page's stroke zip name, img_name, pa} to jsonArray. When the array
     * holds one record per page and submitArray is still null, the array is stored and the score
     * is submitted once. A page whose PNG cannot be saved adds no record, so no submission
     * happens.
     */
    public void uploadAllImages(Map<String, OssBean> ossResult, Map<Integer, Bitmap> frontBitmaps, Map<String, CosBean> cosResults) {

        JSONArray jsonArray = new JSONArray();
        //搜集各页面题目批改打分结果，并上传成绩
        for (Map.Entry<Integer, Bitmap> entry : frontBitmaps.entrySet()) {
            Bitmap that = frontBitmaps.get(entry.getKey());
            String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // The page index in the name keeps PNGs created in the same second apart.
            String bitmapName = "image" + date + "_" + entry.getKey() + ".png";
            File fileBitmap = FileUtils.getFile(resourceDir, bitmapName);


            Log.d("AssignmentReviewActivit", "SaveImgAndOssNew:saveImage: " + fileBitmap.getAbsolutePath() + (that != null) + fileBitmap.exists());
            Boolean isSave = saveBitmap(that, fileBitmap.getAbsolutePath(), Bitmap.CompressFormat.PNG, 100);
            if (isSave && fileBitmap.exists() && ossResult != null) {

                Log.d("AssignmentReviewActivit", "SaveImgAndOssNew:saveImage: " + FileUtils.describeFile(fileBitmap.getAbsolutePath(), 3));
                //上传目录图片
                ossUploader.getOssConf(fileBitmap.getName(), 0, 1, new PenBookApi.OssConfCallback() {
                    @Override
                    public void onCosResult(CosBean cosBean) {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        Log.e("AssignmentReviewActivit", "SaveImgAndOss:onFailure:info " + errorMsg + fileBitmap.delete());
                        showLoading(false);
                    }

                    @Override
                    public void onOssResult(OssBean ossBean) {
                        Log.d("AssignmentReviewActivit", "SaveImgAndOssNew:OssBean " + ossBean);
                        OssBean.DataBean data = ossBean.getData();

                        Map<String, String> params = new HashMap<>();
                        params.put("OSSAccessKeyId", data.getOSSAccessKeyId());
                        params.put("key", data.getKey());
                        params.put("policy", data.getPolicy());
                        params.put("signature", data.getSignature());
                        params.put("expire", data.getExpire());
                        uploader.uploadFile(data.getUrl(), fileBitmap, fileBitmap.getName(), params, new Callback() {
                            @Override
                            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                Log.e("AssignmentReviewActivit", "SaveImgAndOssNew:onFailure: " + e.getMessage() + fileBitmap.delete());
                                showLoading(false);
                            }

                            @Override
                            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                Log.d("AssignmentReviewActivit", "SaveImgAndOssNew:onResponse: " + entry.getKey() + response.body().string());
                                if (!response.isSuccessful()) {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                    return;
                                }
                                showLoading(false);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("file_name", ossResult.get(pigaiPages.get(entry.getKey()).getPageAddress()).getData().getFileName());
                                    jsonObject.put("img_name", ossBean.getData().getFileName());
                                    jsonObject.put("pa", pigaiPages.get(entry.getKey()).getPageAddress());
                                    jsonArray.put(jsonObject);

                                    // jsonArray is shared by all callbacks of this call, so
                                    // reaching pigaiPages.size() means every page's image has been
                                    // recorded.
                                    if (jsonArray.length() == pigaiPages.size()) {
                                        Log.d("AssignmentReviewActivit", "SaveImgAndOssNew:onResponse:array " + String.valueOf(jsonArray));
                                        // The selector's submit sets submitArray back to null, so
                                        // each submit round sends at most one score, from
                                        // whichever uploadAllImages call completes first.
                                        if (submitArray == null) {
                                            submitArray = jsonArray;
                                            submitScore(homeworkId, userId, score, testId, paperId, submitArray, new HomeworkUtils.SubmitScoreCallback() {
                                                @Override
                                                public void onSuccess(SubmitScoreForZwBean submitScoreForZwBean) {
                                                    showTipPopup("该学生作业已经打分成功", "我知道了");
                                                    loadClassList(homeworkId, classId);
                                                }

                                                @Override
                                                public void onError(String error) {
                                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }


                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                    }
                });

            } else if (isSave && fileBitmap.exists() && cosResults != null) {
                Log.d("AssignmentReviewActivit", "SaveImgAndOssNew:saveImage: " + FileUtils.describeFile(fileBitmap.getAbsolutePath(), 3));

                //上传目录图片
                ossUploader.getOssConf(fileBitmap.getName(), 0, 1, new PenBookApi.OssConfCallback() {
                    @Override
                    public void onCosResult(CosBean cosBean) {
                        Log.d("AssignmentReviewActivit", "SaveImgAndOssNew:CosBean " + cosBean);
                        CosBean.Data data = cosBean.getData();

                        Map<String, String> params = new HashMap<>();
                        params.put("key", data.getCosKey());
                        params.put("q-sign-algorithm", data.getQSignAlgorithm());
                        params.put("q-ak", data.getQAk());
                        params.put("q-key-time", data.getQKeyTime());
                        params.put("q-signature", data.getQSignature());
                        params.put("policy", data.getPolicy());

                        uploader.uploadFile(data.getUrl(), fileBitmap, fileBitmap.getName(), params, new Callback() {
                            @Override
                            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                Log.e("AssignmentReviewActivit", "SaveImgAndOssNew:onFailure: " + e.getMessage() + fileBitmap.delete());
                                showLoading(false);
                            }

                            @Override
                            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                Log.d("AssignmentReviewActivit", "SaveImgAndOssNew:onResponse: " + entry.getKey() + response.body().string());
                                if (!response.isSuccessful()) {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                    return;
                                }
                                showLoading(false);
                                JSONObject jsonObject = new JSONObject();


                                try {
                                    jsonObject.put("file_name", cosResults.get(pigaiPages.get(entry.getKey()).getPageAddress()).getData().getFileName());
                                    jsonObject.put("img_name", cosBean.getData().getFileName());
                                    jsonObject.put("pa", pigaiPages.get(entry.getKey()).getPageAddress());
                                    jsonArray.put(jsonObject);
                                    if (jsonArray.length() == pigaiPages.size()) {
                                        Log.d("AssignmentReviewActivit", "SaveImgAndOssNew:onResponse:array " + String.valueOf(jsonArray));
                                        if (submitArray == null) {
                                            submitArray = jsonArray;
                                            submitScore(homeworkId, userId, score, testId, paperId, submitArray, new HomeworkUtils.SubmitScoreCallback() {
                                                @Override
                                                public void onSuccess(SubmitScoreForZwBean submitScoreForZwBean) {
                                                    showTipPopup("该学生作业已经打分成功", "我知道了");
                                                    loadClassList(homeworkId, classId);
                                                }

                                                @Override
                                                public void onError(String error) {
                                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }


                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onOssResult(OssBean ossBean) {
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Log.e("AssignmentReviewActivit", "SaveImgAndOss:onFailure:info " + errorMsg + fileBitmap.delete());
                        showLoading(false);
                    }
                });

            }
        }
    }

    /**
     * Two-step popup: pick a page thumbnail, then press next to show the input prefilled with the
     * score OCR read on that page. Confirm stores the score, resets submitArray, and saves and
     * uploads every page's strokes through saveZipAndUpload. A popup is built only when none
     * exists; cancel and confirm clear both fields so the next call builds a new one.
     */
    public void showScoreSelector(List<Bitmap> pageImgList, Map<Integer, String> scoreList) {
        // 检查 PopupWindow 是否已经显示
        if (scorePopupView == null && scoreSelectPopup == null) {
            scorePopupView = LayoutInflater.from(context).inflate(R.layout.popup_score_new, null);
            scoreSelectPopup = new PopupWindow(scorePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            scoreSelectPopup.setOutsideTouchable(false);

            RecyclerView recycler = scorePopupView.findViewById(R.id.rv);
            LinearLayout layoutContent = scorePopupView.findViewById(R.id.input_layout);
            TextView cancel = scorePopupView.findViewById(R.id.tv_cancel);
            TextView next = scorePopupView.findViewById(R.id.tv_score_submit);
            TextView submit = scorePopupView.findViewById(R.id.tv_score_confirm);
            EditText editScore = scorePopupView.findViewById(R.id.et_score);
            TextView hint = scorePopupView.findViewById(R.id.tv_1);
            scoreAdapter = new PageThumbnailAdapter(pageImgList, this);
            LinearLayoutManager layoutManage = new LinearLayoutManager(this);
            layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(layoutManage);
            recycler.setAdapter(scoreAdapter);
            scoreAdapter.setOnItemClickListener(new PageThumbnailAdapter.OnThumbnailClickListener() {
                @Override
                public void onItemClick(int position) {
                    scoreAdapter.setSelectedPosition(position);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scoreSelectPopup.dismiss();
                    scoreSelectPopup = null;
                    scorePopupView = null;
                    setWindowAlpha(1f);
                }
            });

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scoreAdapter.getSelectedPosition() == -1) {
                        Toast.makeText(AssignmentReviewActivity.this, "你没有选择需要提交的成绩", Toast.LENGTH_LONG).show();
                    } else {
                        recycler.setVisibility(View.GONE);
                        layoutContent.setVisibility(View.VISIBLE);
                        next.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);

                        // The selected thumbnail position is used directly as the page-index key
                        // into scoreList. When every thumbnail has a score the text is replaced
                        // even by null, which empties the field; otherwise it is set only when a
                        // score is found, leaving earlier text in place.
                        if (scoreList.size() == pageImgList.size()) {
                            editScore.setText(scoreList.get(scoreAdapter.getSelectedPosition()));
                        } else {
                            if (scoreList.get(scoreAdapter.getSelectedPosition()) != null) {
                                editScore.setText(scoreList.get(scoreAdapter.getSelectedPosition()));
                            }

                        }
                    }
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(editScore.getText().toString())) {
                        Toast.makeText(AssignmentReviewActivity.this, "请您输入成绩", Toast.LENGTH_LONG).show();
                    } else {
                        scoreSelectPopup.dismiss();
                        scoreSelectPopup = null;
                        scorePopupView = null;
                        setWindowAlpha(1f);

                        score = editScore.getText().toString();
                        submitArray = null;
                        if (pageStrokes != null && pageStrokes.size() > 0) {
                            for (Map.Entry<String, ArrayList<ArrayList<CoordinateInfo>>> entry : pageStrokes.entrySet()) {
                                // The savedStrokes list for the same page address supplies the
                                // live strokes merged before serialising.
                                ArrayList<ArrayList<CoordinateInfo>> currentPageList = savedStrokes != null && savedStrokes.size() > 0 ? savedStrokes.get(entry.getKey()) : null;
                                ArrayList<ArrayList<CoordinateInfo>> arrayLists = pageStrokes.get(entry.getKey());
                                appendNewStrokes(arrayLists, currentPageList);
                                // entry.getValue() is the same list as arrayLists, which was just
                                // extended.
                                String json = buildStrokeJsonWithKey(entry.getValue(), entry.getKey());
                                Log.d("AssignmentReviewActivit", "SaveZipAndOssNew:run: "+entry.getKey()+"str"+json.length());
                                saveZipAndUpload(json, entry.getKey(),frontBitmapMap.get(entry.getKey()));
                            }
                        }


                    }
                }
            });

            setWindowAlpha(0.5f);
            scoreSelectPopup.showAtLocation(scorePopupView, Gravity.CENTER, 0, 0);
        }


    }


    /**
     * Returns null when the file is missing, after logging the exception, or when BitmapFactory
     * cannot decode the stream.
     */
    public Bitmap decodeFile(String filepath) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filepath));
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Null paths are dropped, so [a, null, c] gives two bitmaps, for a and c. A missing file still
     * adds a null.
     */
    public List<Bitmap> loadBitmaps(List<String> filePaths) {
        List<Bitmap> bitmapList = new ArrayList<>();
        if (filePaths != null && filePaths.size() > 0) {
            if (filePaths != null && filePaths.size() > 0) {
                for (String path : filePaths) {
                    if (path != null) {
                        Bitmap bitmap = decodeFile(resourceDir + path);
                        bitmapList.add(bitmap);
                    }
                }

            }

        }

        return bitmapList;
    }

    /**
     * Draws the front bitmap stretched over the whole back on an ARGB_4444 copy, leaving both
     * inputs unchanged. A 1200 × 1600 back with a 600 × 800 front scales the front by 2. Returns
     * null if either bitmap is null or recycled.
     */
    public Bitmap mergeBitmaps(Bitmap backBitmap, Bitmap frontBitmap) {
        if (!((backBitmap == null || backBitmap.isRecycled() || frontBitmap == null) || frontBitmap.isRecycled())) {
            // 复制底图作为画布

            Bitmap combinedBitmap = backBitmap.copy(Bitmap.Config.ARGB_4444, true);

            Canvas canvas = new Canvas(combinedBitmap);

            // 将前景图缩放绘制到底图区域
            Rect destRect = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
            canvas.drawBitmap(frontBitmap, new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight()), destRect, null);
            // 返回合成后的 Bitmap
            return combinedBitmap;
        } else {
            Log.e("AssignmentReviewActivit", "backBitmap=" + backBitmap + ";frontBitmap=" + frontBitmap);
            return null;
        }


    }

    /**
     * Pairs back and front bitmaps by their index in the given name lists. A back with no front is
     * used as it is, and a null back is skipped.
     */
    public List<Bitmap> mergeBitmapLists(List<String> backList, List<String> frontList) {
        List<Bitmap> combinedBitmaps = new ArrayList<>();
        List<Bitmap> backBitmaps = loadBitmapsAligned(backList);
        List<Bitmap> frontBitmaps = loadBitmapsAligned(frontList);
        if (backBitmaps != null && backBitmaps.size() > 0) {
            // With backs [A, null, C] and fronts [F, null, null], the result is [merge(A, F), C]:
            // the null back is dropped and C has no front.
            for (int i = 0; i < backBitmaps.size(); i++) {
                if (backBitmaps.get(i) != null) {
                    Bitmap backBitmap = backBitmaps.get(i);
                    Bitmap currentFrontBitmap = null;
                    int i1 = 0;
                    if (frontBitmaps != null) {
                        i1 = frontBitmaps.size();
                    }
                    if (frontBitmaps != null && i1 > i) {
                        currentFrontBitmap = frontBitmaps.get(i);
                    }
                    Bitmap combinedBitmap;
                    if (currentFrontBitmap != null) {
                        combinedBitmap = mergeBitmaps(backBitmap, currentFrontBitmap);
                    } else {
                        combinedBitmap = backBitmap;
                    }
                    combinedBitmaps.add(combinedBitmap);
                }

            }
        }

        return combinedBitmaps;
    }

    /**
     * Returns the result of compress. An IOException, including a path that cannot be opened,
     * gives false. The stream is flushed and closed in finally. A null bitmap throws
     * NullPointerException, which is not caught.
     */
    public boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            return bitmap.compress(format, quality, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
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

    }

    /**
     * Creates the collections first, because initData ends in loadClassList, whose callbacks use
     * them. findViews, initData and bindListeners then run in dependency order. Last, the activity
     * subscribes to EventBus and starts pen streaming so live points reach onGetMessage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assinment_review);
        launchIntent = getIntent();
        context = this;
        dataApi = new HomeworkUtils(this);
        ossUploader = new PenBookApi(this);
        currentStroke = new ArrayList<>();
        pageStrokes = new HashMap<>();
        savedStrokes = new HashMap<>();
        backBitmapMap = new HashMap<>();
        frontBitmapMap = new HashMap<>();
        pageWords = new HashMap<>();
        zipFiles = new HashMap<>();
        ossResults = new HashMap<>();
        cosResults = new HashMap<>();
        List<String> pageAddressList = new ArrayList<>();
        findViews();
        initData();
        bindListeners();

        EventBus.getDefault().register(this);

        // 开启实时模式
        BlePenStreamManager.getInstance().startReceiveStroke();
        BlePenStreamManager.getInstance().receiveRealtimeMode();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops pen points from reaching this activity once it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //实时同步数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NewApi")
    public void onGetMessage(CoordinateInfo coordinateInfo) {
        // Called on the main thread for every pen point. The point is drawn on the current
        // signatureView at once and collected into currentStroke; state 2 closes the stroke and
        // appends it to the current page's saved list. Before pages have loaded, a finished stroke
        // is discarded, although its points were already drawn.
        signatureView.addPoint(coordinateInfo);

        currentStroke.add(coordinateInfo);

        // 笔画结束时保存到当前页
        if (coordinateInfo.state == 2) {
            if (currentPageStrokes == null || pigaiPages == null) {
                currentStroke = new ArrayList<>();
                return;
            }
            Log.d("AssignmentReviewActivit", "onGetMessage:aft currentPage" + currentPage + "currentList" + currentPageStrokes.size());
            currentPageStrokes.add(currentStroke);
            Log.d("AssignmentReviewActivit", "onGetMessage:res currentPage" + currentPage + "currentList" + currentPageStrokes.size());
            // Puts the same list object back under the current page's address, keeping
            // savedStrokes and currentPageStrokes in step even if the key was missing.
            savedStrokes.put(pigaiPages.get(currentPage).getPageAddress(), currentPageStrokes);
            currentStroke = new ArrayList<>();
        }
    }

    /**
     * Used only by onScale; its background thread runs the delayed zoomScale update.
     */
    private Timer timer = new Timer();

    /**
     * Page switch. The current page's bitmaps are saved before currentPage changes, so they are
     * filed under the page being left. Then the new page is selected, currentPageStrokes points at
     * its saved list, the page is shown, and the list is closed.
     */
    @Override
    public void onItemClick(int position) {

        backBitmapMap.put(currentPage, canvasFrame.signature.backBitmap);
        frontBitmapMap.put(currentPage, canvasFrame.signature.frontBitmap);

        pageAdapter.setSelectedPosition(position);
        currentPage = position;
        currentPageStrokes = savedStrokes.get(pigaiPages.get(position).getPageAddress());
        loadPageImage(currentPage, pigaiPages);
        pageListLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the page index and zoom text briefly each time the activity returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showControlsTemporarily();
    }
}
