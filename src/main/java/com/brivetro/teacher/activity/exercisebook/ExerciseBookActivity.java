/*
 * Screen for a pen-written exercise book. It loads the book's classes, table of contents and page
 * list, shows the current page image as a drawing canvas, draws a chosen student's saved strokes
 * onto it and collects new pen points delivered through EventBus. Network callbacks post numbered
 * messages to handler, which runs steps 0 to 3 on the main thread: class list, directory list,
 * page image, and the student's stroke archive for the page on screen. Saving turns strokeGroups
 * into JSON plus a snapshot image, zips them and hands them to the SaveCallback chain. Pen-down
 * events also start a screen-recording service, bound on demand, and an idle timer ends the
 * recording.
 */
package com.brivetro.teacher.activity.exercisebook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DataVersionFactory;
import com.brivetro.teacher.Utils.ExercisesUtils;
import com.brivetro.teacher.Utils.FileDownloader;
import com.brivetro.teacher.Utils.FileUtils;
import com.brivetro.teacher.Utils.HttpClientHolder;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.ZipUtil;
import com.brivetro.teacher.activity.blepen.BindPenActivity;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter.teaching.PageThumbAdapter;
import com.brivetro.teacher.adapter4.ClassAdapter;
import com.brivetro.teacher.adapter4.DirectoryAdapter;
import com.brivetro.teacher.adapter4.StudentAdapter;
import com.brivetro.teacher.javabean.GetAiHomeworkAnswerSheetTestsBean;
import com.brivetro.teacher.javabean.GetAiHomeworkClassBean;
import com.brivetro.teacher.javabean.GetAiHomeworkCountsBean;
import com.brivetro.teacher.javabean.GetAiHomeworkDetailsBean;
import com.brivetro.teacher.javabean.GetAiHomeworkPenPagesBean;
import com.brivetro.teacher.javabean.GetQkUserPensBean;
import com.brivetro.teacher.service.AiWorkScreenRecordService;
import com.brivetro.teacher.view.MovedImageButton;
import com.brivetro.teacher.view.NewSetPageCanvasFrame;
import com.minobex.blepenlib.BlePenStreamManager;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.data.CoordinateInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page state such as pageIndex, pageAddress and penPage is shared with the upload callbacks in
 * this package, which read the package-private fields directly when they build the practice
 * record.
 */
public class ExerciseBookActivity extends ActivityManager implements PageThumbAdapter.OnPageClickListener {

    private TextView saveButton;

    /**
     * 100 MiB, that is 104857600 bytes, passed to StorageUtils.getStoragePath for both imageDir
     * and resourceDir.
     */
    long cacheLimitBytes = 100 * 1024 * 1024;
    /**
     * Built at field initialization, before onCreate; loadBitmap prefixes each image key from
     * imgNameList with it.
     */
    private String imageDir = StorageUtils.getStoragePath(cacheLimitBytes) + "Resource/images/";

    private LinearLayout canvasContainer;
    private Bitmap currentBitmap;
    /**
     * Points of the stroke being drawn right now; onGetMessage moves this list into strokeGroups
     * at pen-up and starts a fresh one.
     */
    private ArrayList<CoordinateInfo> currentPoints;
    private RecyclerView classList;
    private RecyclerView studentList;
    private String className;
    private TextView emptyStudentText;
    private ClassAdapter classAdapter;
    private StudentAdapter studentAdapter;
    private DirectoryAdapter directoryAdapter;
    private List<GetAiHomeworkClassBean.Data> classes;
    private List<GetAiHomeworkClassBean.Data.Students> students;
    private List<GetAiHomeworkDetailsBean.Data.Directories> directories;
    private String studentName;
    private String classId;
    /**
     * studentId and the page fields below are package-private so the upload callbacks can read
     * them; the page ones follow pageIndex and are set from penPages in loadPenPages and message
     * 2.
     */
    String studentId;
    String penBookId;
    String pageId;
    String pageNumber;
    /**
     * Page size in pen dots, parsed from the current penPage in message 2 and passed to the canvas
     * frame.
     */
    private int dotWidth;
    private int dotHeight;

    private TextView selectedStudentText;
    /**
     * Page data for pageIndex; its config JSON is read by FileUploadCallback when a save is
     * submitted.
     */
    GetAiHomeworkPenPagesBean.Data penPage;
    private List<GetAiHomeworkPenPagesBean.Data> penPages;
    private LinearLayout wrongTestsLayout;
    private ImageView backButton;
    private RelativeLayout studentSelectLayout;

    NewSetPageCanvasFrame canvasFrame;
    /**
     * Zero-based index shared by penPages, bitmaps and imgNameList; switchToPage converts to it
     * from the one-based page number.
     */
    private int pageIndex;
    /**
     * Maps a page number string to its pen address; loadStrokesFromJson looks up the current
     * pageNumber here.
     */
    private Map<String, String> pageToAddress;
    private TextView studentSelectedHint;
    private LinearLayout recordingLayout;
    private DrawerLayout drawerLayout;
    /**
     * One list per stroke, filled either by live pen input or by a loaded archive; saveRecording
     * serializes exactly this list.
     */
    private ArrayList<ArrayList<CoordinateInfo>> strokeGroups;
    /**
     * Maps an image key built in loadPenPages to the page's address; message 2 uses it to set
     * pageAddress.
     */
    private Map<String, String> addressById;
    /**
     * The selected student's stroke archives, each with an address and a file name, refilled by
     * loadQkUserPens before message 3.
     */
    private List<GetQkUserPensBean.Data> qkPens;
    /**
     * Address of the page on screen; it selects the student's archive in message 3 and is the key
     * buildCoordinateJson writes the strokes under.
     */
    String pageAddress;
    ExercisesUtils apiClient;
    private List<File> savedFiles;
    /**
     * Assigned in initData; it receives the extracted archives and the files of each save, and its
     * .mp4 files are counted for the video button.
     */
    private String resourceDir;
    private PopupWindow studentPopup;
    private MovedImageButton penButton;
    private TextView viewVideoButton;
    PenBookApi uploader;

    private BleDevice bleDevice;
    /**
     * Set as soon as bindService is called and cleared by stopRecording or on disconnect; it
     * guards the unbindService call in stopRecording.
     */
    private boolean serviceBound;
    HttpClientHolder cosUploader;
    private ProgressDialog loadingDialog;

    /**
     * Created during field initialization on the main thread, so messages sent from network
     * callbacks are handled there and may touch views. Returning false lets Handler.handleMessage
     * run too, which does nothing by default.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //获取班级数据
                    if (classes != null && classes.size() > 0) {
                        // Shows the first class and its first student as the default label;
                        // studentId is not set here, so saving still asks for a student to be
                        // picked.
                        className = classes.get(0).getName();
                        // This local shadows the field, which is why the copy below names
                        // ExerciseBookActivity.this.students.
                        List<GetAiHomeworkClassBean.Data.Students> students = classes.get(0).getStudents();
                        if (students != null && students.size() > 0){
                            studentName = students.get(0).getName();
                            studentSelectedHint.setVisibility(View.VISIBLE);
                        }else {
                            // With no students a placeholder name is shown and the selected-hint
                            // is hidden.
                            studentName = "没有学生";
                            studentSelectedHint.setVisibility(View.GONE);
                        }
                        selectedStudentText.setText(studentName + "-" + className);
                        classAdapter.setData(classes);
                        ExerciseBookActivity.this.students.clear();
                        if (students != null) {
                            ExerciseBookActivity.this.students.addAll(students);
                        }
                    }
                    break;
                case 1:
                    //获取目录数据

                    if (directories != null && directories.size() > 0) {

                        // The directory list takes over the RecyclerView found as class_list, laid
                        // out vertically.
                        directoryAdapter.setDirectories(directories);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ExerciseBookActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        classList.setLayoutManager(layoutManager);
                        classList.setAdapter(directoryAdapter);
                    }
                    break;
                case 2:
                    //处理图片底图资源
                    bitmaps = loadBitmaps(imgMap.get("imgNameList"));
                    // bitmaps, imgNameList and penPages share indexes, so pageIndex picks the
                    // image, its key and its page data together. Example: pageIndex 2 reads the
                    // third key, looks up its address in addressById and takes penPages.get(2).
                    String imgName = imgMap.get("imgNameList").get(pageIndex);
                    pageAddress = addressById.get(imgName);
                    Log.d("ExerciseBookActivity", "handleMessage2: pageAddress" + pageAddress);
                    penBookId = penPages.get(pageIndex).getPenBookId();
                    pageId = penPages.get(pageIndex).getId();
                    pageNumber = penPages.get(pageIndex).getPage();
                    penPage = penPages.get(pageIndex);
                    dotWidth = Integer.valueOf(penPage.getDotWidth());
                    dotHeight = Integer.valueOf(penPage.getDotHeight());
                    // A page with no image, or one whose file did not decode, leaves the previous
                    // canvas on screen.
                    if (bitmaps != null && bitmaps.size() > pageIndex && bitmaps.get(pageIndex) != null) {
                        //显示当前页
                        showPage(bitmaps, pageIndex, dotWidth, dotHeight);
                    }
                    break;
                case 3:
                    // 处理画笔轨迹资源
                    currentPoints.clear();
                    // Both lists are emptied first, so a student without data for this page leaves
                    // nothing to save.
                    strokeGroups.clear();
                    // An empty list comes both from a student with no archives and from a failed
                    // request.
                    if (qkPens == null || qkPens.size() <= 0) {
                        Toast.makeText(ExerciseBookActivity.this, "该学生该页没有数据", Toast.LENGTH_SHORT).show();
                        canvasFrame.signatureView.clear();
                        return false;
                    }
                    GetQkUserPensBean.Data penData = null;
                    // No break: if several entries share the address, the last one wins.
                    for (GetQkUserPensBean.Data penDatum : qkPens) {
                        if (penDatum.getAddress().equals(pageAddress)) {
                            penData = penDatum;
                        }
                    }
                    Log.d("ExerciseBookActivity", "handleMessage: " + pageAddress);
                    // No archive for this address, so the canvas is cleared and nothing is
                    // downloaded.
                    if (penData == null) {
                        Toast.makeText(ExerciseBookActivity.this, "该学生该页没有数据", Toast.LENGTH_SHORT).show();
                        canvasFrame.signatureView.clear();
                        return false;
                    }

                    // The zip is downloaded under resourceDir/back/ and extracted to resourceDir
                    // plus the same file name.
                    downloadAndUnzip(penData.getFileName(), resourceDir + "back/", resourceDir + penData.getFileName(), pageAddress);

                    break;
            }
            return false;
        }
    });
    private TextView startRecordButton;
    private LinearLayout recordingPanel;
    private TextView stopRecordButton;
    private Chronometer recordTimer;
    private PopupWindow recordOptionsPopup;
    private TextView titleText;
    /**
     * Book id from the bid extra; every request of this screen and the submitted record use it.
     */
    String bookId;
    private ImageView menuButton;
    /**
     * Holds imgList and imgNameList from loadPenPages; it is null until the first page list
     * arrives and message 2 reads imgNameList from it.
     */
    Map<String, List<String>> imgMap;

    /**
     * Bound by bindRecordService; once connected it keeps the service and asks the user for screen
     * capture, whose answer comes back in onActivityResult with request code 101.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            Log.d("ExerciseBookActivity", "onServiceConnected: ");
            AiWorkScreenRecordService.ScreenRecordBinder binder = (AiWorkScreenRecordService.ScreenRecordBinder) service;
            recordService = binder.getService();
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, 101);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Toast.makeText(ExerciseBookActivity.this, "录屏服务未连接成功，请重试！", Toast.LENGTH_SHORT).show();
            serviceBound = false;
        }
    };
    private NewSetPageCanvasFrame.SignatureView signatureView;

    /**
     * Decoded page images, one per imgNameList entry with null for pages without one, rebuilt on
     * every message 2.
     */
    private List<Bitmap> bitmaps;

    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private AiWorkScreenRecordService recordService;
    private DisplayMetrics displayMetrics;
    private boolean recordingStarted = false; // 标记是否已经开始录制的变量
    private Handler mainHandler = new Handler();
    /**
     * True while the pen is down; cleared on pen-up so autoStopTask can tell whether the pen came
     * back before its delay ran out.
     */
    private boolean recordingActive = false;
    /**
     * Posted after pen-up and checks recordingActive only when it runs. Example on API 30: a
     * pen-up at 0 s schedules it for 3 s; a pen-down at 1 s sets recordingActive, so at 3 s it
     * does nothing, while no pen input until 3 s ends the recording. Above API 30 it ends with
     * finishRecording, otherwise with stopRecording.
     */
    private Runnable autoStopTask = new Runnable() {
        @Override
        public void run() {
            if (!recordingActive) {
                if (recordService!=null && recordService.isRecording()) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                        recordService.finishRecording();
                    } else {
                        recordService.stopRecording();
                    }
                }

            }
        }
    };

    /**
     * The list and the signatureView field are both read when the runnable runs 2000 ms later, and
     * showPage replaces signatureView whenever it rebuilds the canvas. loadStrokesFromJson passes
     * the strokeGroups field itself, so a clear during the wait leaves nothing to draw. All
     * strokes are flattened into one list for a single loadCoordinates call.
     */
    private void showStrokes(ArrayList<ArrayList<CoordinateInfo>> strokeGroups) {
        Log.d("ExerciseBookActivity", "addView: " + strokeGroups.size());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                signatureView.clear();
                if (strokeGroups == null || strokeGroups.size() == 0) {
                    return;
                }
                if (signatureView == null) {
                    return;
                }
                Log.d("ExerciseBookActivity", "postDelayed: " + strokeGroups.size());
                ArrayList<CoordinateInfo> coordinateInfos = new ArrayList<>();
                for (int i = 0; i < strokeGroups.size(); i++) {
                    ArrayList<CoordinateInfo> strokeGroup = strokeGroups.get(i);
                    coordinateInfos.addAll(strokeGroup);
                }
                if (coordinateInfos.size() > 0) {
                    signatureView.loadCoordinates(coordinateInfos);
                }
            }
        }, 2000);

    }

    private void dismissStudentPopup() {
        if (studentPopup != null) {
            studentPopup.dismiss();
        }
    }

    /**
     * 切换到指定页并加载该页笔迹
     *
     * @param index 页码,从1开始,对应下标为index-1
     */
    final void switchToPage(int index) {
        pageIndex = index - 1;
        drawerLayout.closeDrawer(Gravity.RIGHT);
        // Message 2 is queued before the pen data request starts, so pageAddress is updated for
        // the new page before message 3 matches archives against it.
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
        // Without a chosen student only the page image changes.
        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(studentId)) {
            loadQkUserPens(bookId, studentId);
        }

    }

    private void dismissRecordOptions() {
        if (recordOptionsPopup != null) {
            recordOptionsPopup.dismiss();
        }
    }


    /**
     * The resourceDir parameter shadows the field: the zip goes to the parameter's folder, while
     * extraction and the file listing use the field through ExerciseBookActivity.this.resourceDir.
     * A failed download only logs, so the canvas keeps what it showed and strokeGroups stays as
     * message 3 emptied it.
     */
    private void downloadAndUnzip(String fileName, String resourceDir, String filePath, String address) {
        File zipFile = FileUtils.getFile(resourceDir, fileName);
        String localPath = zipFile.getAbsolutePath();
        FileDownloader downloadZip = new FileDownloader(this);
        Log.d("ExerciseBookActivity", "downloadZipFile: " + fileName + "...." + resourceDir);
        // The archive is fetched from the server's pen/data/ path by its file name.
        downloadZip.download(com.brivetro.teacher.Utils.ApiConfig.serverBase + "pen/data/" + fileName, localPath, new FileDownloader.DownloadCallback() {
            @Override
            public void onError(String errorMessage) {
                Log.d("ExerciseBookActivity", "downloadZipFile:onError " + errorMessage);
            }

            @Override
            public void onSuccess(File file) {
                Log.d("ExerciseBookActivity", "downloadZipFile:onSuccess " + file.getAbsolutePath() + file.exists() + file.isFile());
                String unzipPath = filePath;
                // The extraction target has to end up as a regular file; an existing one is
                // deleted first in the branch further down, and if that delete fails nothing is
                // loaded.
                if (file.exists() && file.isFile()) {


                    File dataDir = new File(unzipPath);
                    if (!dataDir.exists() || !dataDir.isFile()) {
                        // The zip is deleted right after extraction; only the extracted files
                        // stay.
                        FileUtils.unzipFile(file.getAbsolutePath(), unzipPath);
                        file.delete();

                        if (!dataDir.exists() || !dataDir.isFile()) {
                            return;
                        }
                        List<File> files = FileUtils.getUnzipFiles(unzipPath, ExerciseBookActivity.this.resourceDir);
                        for (File file1 : files) {
                            Log.d("ExerciseBookActivity", "downloadZipFile:onSuccess: 2" + file1.getAbsolutePath());
                        }

                        // The listing plus the extraction target are kept in savedFiles; the last
                        // .txt among them holds the stroke JSON for this address.
                        savedFiles = files;
                        savedFiles.add(dataDir);
                        File txtFile = findTxtFile(files);
                        // 继续处理文本文件
                        String json = FileUtils.readFileText(txtFile.getAbsolutePath());
                        if (!TextUtils.isEmpty(json)) {
                            Log.d("ExerciseBookActivity", "downloadZipFile:onSuccess:2 " + json);
                            // An empty text file leaves strokeGroups as message 3 emptied it.
                            loadStrokesFromJson(json, address);
                        }
                        return;
                    }

                    if (dataDir.delete()) {
                        FileUtils.unzipFile(file.getAbsolutePath(), unzipPath);
                        file.delete();

                        if (!dataDir.exists() || !dataDir.isFile()) {
                            return;
                        }
                        List<File> files = FileUtils.getUnzipFiles(unzipPath, ExerciseBookActivity.this.resourceDir);
                        for (File file1 : files) {
                            Log.d("ExerciseBookActivity", "downloadZipFile:onSuccess: 1" + file1.getAbsolutePath());
                        }
                        savedFiles = files;
                        savedFiles.add(dataDir);
                        File txtFile = findTxtFile(files);
                        // 继续处理文本文件
                        String json = FileUtils.readFileText(txtFile.getAbsolutePath());
                        if (!TextUtils.isEmpty(json)) {
                            Log.d("ExerciseBookActivity", "downloadZipFile:onSuccess:1 " + json);
                            loadStrokesFromJson(json, address);
                        }
                        return;
                    }
                }


            }
        });
    }

    /**
     * The answer sheet result is only logged; nothing on screen depends on it.
     */
    private void loadAnswerSheet(String answerSheetId, String paperId) {
        apiClient.getAiHomeworkAnswerSheetTests(answerSheetId, paperId, new ExercisesUtils.GetAiHomeworkAnswerSheetTestsCallback() {
            @Override
            public void onSuccess(GetAiHomeworkAnswerSheetTestsBean result) {
                Log.d("ExerciseBookActivity", "getAiHomeworkAnswerSheetTests:onSuccess: " + result);

            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d("ExerciseBookActivity", "getAiHomeworkAnswerSheetTests:onFailure: " + errorMessage);

            }
        });
    }

    /**
     * Success refills classes in place, since classAdapter was built on this same list; the first
     * class is marked checked and message 0 fills the labels.
     */
    private void loadClasses(String bookId) {
        apiClient.getAiHomeworkClass(bookId, "0", new ExercisesUtils.GetAiHomeworkClassCallback() {
            @Override
            public void onSuccess(GetAiHomeworkClassBean result) {
                Log.d("ExerciseBookActivity", "getAiHomeworkClass:onSuccess: " + result);
                classes.clear();
                classes.addAll(result.getData());
                if (classes != null && classes.size() > 0) {
                    classes.get(0).setCheck(true);
                    loadHomeworkCounts(bookId, classes.get(0).getId());
                }
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d("ExerciseBookActivity", "getAiHomeworkClass:onFailure: " + errorMessage);
            }
        });
    }

    /**
     * Result and failure are only logged.
     */
    private void loadHomeworkCounts(String bookId, String id) {
        apiClient.getAiHomeworkCounts(bookId, id, new ExercisesUtils.GetAiHomeworkCountsCallback() {
            @Override
            public void onSuccess(GetAiHomeworkCountsBean result) {
                Log.d("ExerciseBookActivity", "getAiHomeworkCounts:onSuccess: " + result);
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d("ExerciseBookActivity", "getAiHomeworkCounts:onFailure: " + errorMessage);
            }
        });
    }

    /**
     * Message 1 is sent even for an empty result; the handler then leaves the list as it was.
     */
    private void loadDirectories(String bookId) {
        apiClient.getAiHomeworkDetails(bookId, "0", new ExercisesUtils.GetAiHomeworkDetailsCallback() {
            @Override
            public void onSuccess(GetAiHomeworkDetailsBean result) {
                Log.d("ExerciseBookActivity", "GetAiHomeworkDetailsBean:onSuccess: " + result);
                directories.clear();
                if (result.getData().getDirectories() != null && result.getData().getDirectories().size() > 0) {
                    directories.addAll(result.getData().getDirectories());
                }
                if (handler != null) {

                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d("ExerciseBookActivity", "GetAiHomeworkDetailsBean:onFailure: " + errorMessage);

            }
        });
    }

    /**
     * Resets the current page to the first one and builds two lists parallel to penPages, the
     * image URLs and the local image keys, with null where a page has no image so indexes stay
     * aligned.
     */
    private void loadPenPages(String bookId, String parentId) {
        apiClient.getAiHomeworkPenPages(bookId, parentId, new ExercisesUtils.GetAiHomeworkPenPagesCallback() {
            @Override
            public void onSuccess(GetAiHomeworkPenPagesBean result) {
                Log.d("ExerciseBookActivity", "getAiHomeworkPenPages:onSuccess: " + result);
                penPages.clear();
                penPages.addAll(result.getData());
                // penPages.get(0) assumes the result holds at least one page.
                penBookId = penPages.get(0).getPenBookId();
                pageId = penPages.get(0).getId();
                pageNumber = penPages.get(0).getPage();
                penPage = penPages.get(0);

                addressById.clear();
                pageToAddress.clear();

                // 提取页面底图和名字
                List<String> imgList = new ArrayList<>();
                List<String> imgNameList = new ArrayList<>();
                for (GetAiHomeworkPenPagesBean.Data data : penPages) {
                    if (!TextUtils.isEmpty(data.getImg())) {
                        imgList.add(data.getImg());
                    } else {
                        imgList.add(null);
                    }

                    if (!TextUtils.isEmpty(data.getImg())) {
                        // The key is id_address_lastPathSegment. Example: id p7, address A1 and
                        // image x/p1.png give p7_A1_p1.png; an image value with no slash gives
                        // p7.png.
                        int index = data.getImg().lastIndexOf('/');
                        if (index != -1) {
                            String img = data.getImg();
                            String substring = img.substring(index + 1);
                            String key = data.getId() + "_" + data.getAddress() + "_" + substring;
                            imgNameList.add(key);
                            addressById.put(key, data.getAddress());
                        } else {
                            String key = data.getId() + ".png";
                            imgNameList.add(key);
                            addressById.put(key, data.getAddress());
                        }
                    } else {
                        imgNameList.add(null);
                    }
                    // Every page gets an entry here, with or without an image, keyed by its page
                    // number.
                    pageToAddress.put(data.getPage(), data.getAddress());
                }
                imgMap = new HashMap<>();
                imgMap.put("imgList", imgList);
                imgMap.put("imgNameList", imgNameList);
                Log.d("ExerciseBookActivity", "getAiHomeworkPenPages:onSuccess: " + imgMap);
                // 下载图片资源
                ResourceDownloader2 resourceDownloader = new ResourceDownloader2(ExerciseBookActivity.this);
                // Only success moves on: message 2 then decodes each key from imageDir and shows
                // pageIndex.
                resourceDownloader.downloadImageNames(imgMap, new ImageSyncCallback() {
                    @Override
                    public void onFail(String tips) {
                        Log.d("ExerciseBookActivity", "checkImgAndDownLoadPenPages:onFail: " + tips);
                    }

                    @Override
                    public void onSucceed() {
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d("ExerciseBookActivity", "getAiHomeworkPenPages:onFailure: " + errorMessage);

            }
        });
    }

    /**
     * Writes {pageAddress: {points: [[{x, y, c, w}, ...], ...]}} with one inner array per stroke
     * and a fixed color and width for each point. A (0,0) point is dropped only at the start or
     * end of a stroke, which removes the frame points loadStrokesFromJson adds:
     * [(0,0),(10,20),(11,21),(0,0)] becomes two points. Returns null if building the JSON throws.
     */
    private String buildCoordinateJson(ArrayList<ArrayList<CoordinateInfo>> strokeGroups) {
        String points = null;
        try {
            Log.d("ExerciseBookActivity", "getCoodinateInfosStr: " + strokeGroups.size());
            JSONArray strokesArray = new JSONArray();
            for (ArrayList<CoordinateInfo> strokeGroup : strokeGroups) {
                JSONArray strokeArray = new JSONArray();
                for (int i = 0; i < strokeGroup.size(); i++) {
                    if ((i == 0 || i == strokeGroup.size() - 1) && strokeGroup.get(i).coordX == 0 && strokeGroup.get(i).coordY == 0) {

                    } else {
                        JSONObject point = new JSONObject();
                        point.put("x", strokeGroup.get(i).coordX);
                        point.put("y", strokeGroup.get(i).coordY);
                        point.put("c", "#1f3133");
                        point.put("w", 2);
                        strokeArray.put(point);
                    }
                }
                strokesArray.put(strokeArray);
            }
            // 构建最终的JSON对象
            JSONObject strokes = new JSONObject();
            JSONObject innerData = new JSONObject();
            innerData.put("points", strokesArray);
            strokes.put(pageAddress, innerData);
            points = strokes.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("ExerciseBookActivity", "getCoodinateInfosStr: " + points);
        return points;
    }

    /**
     * Failure also sends message 3 with an empty list, so the canvas is cleared and the no-data
     * toast shows just as for a student without strokes.
     */
    private void loadQkUserPens(String bookId, String id) {
        apiClient.getQkUserPens(bookId, id, new ExercisesUtils.GetQkUserPensCallback() {
            @Override
            public void onSuccess(GetQkUserPensBean result) {
                Log.d("ExerciseBookActivity", "getQkUserPens:onSuccess: " + result);
                qkPens.clear();
                qkPens.addAll(result.getData());
                if (handler != null) {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d("ExerciseBookActivity", "getQkUserPens:onFailure: " + errorMessage);
                qkPens.clear();
                if (handler != null) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Counts files in resourceDir whose path contains .mp4 to label the view-video button, then
     * puts the screen back into its non-recording layout, undoing showRecordingUi.
     */
    private void refreshRecordState() {
        List<File> fileList = FileUtils.listFiles(new File(resourceDir));
        Log.d("ExerciseBookActivity", "readFileNum: " + fileList.size());
        if (fileList.size() > 0) {

            List<File> needUpLoadFiles2 = new ArrayList<>();
            for (File file : fileList) {
                if (!file.getAbsolutePath().contains(".mp4")) {

                } else {
                    needUpLoadFiles2.add(file);
                }
            }
            if (needUpLoadFiles2.size() > 0) {
                startRecordButton.setVisibility(View.VISIBLE);
                viewVideoButton.setVisibility(View.VISIBLE);
                stopRecordButton.setVisibility(View.GONE);
                viewVideoButton.setText("查看讲解视频（" + needUpLoadFiles2.size() + ")");
            } else {
                startRecordButton.setVisibility(View.VISIBLE);
                viewVideoButton.setVisibility(View.GONE);
                stopRecordButton.setVisibility(View.GONE);
            }

        } else {
            startRecordButton.setVisibility(View.VISIBLE);
            viewVideoButton.setVisibility(View.GONE);
            stopRecordButton.setVisibility(View.GONE);
        }
        studentSelectLayout.setVisibility(View.VISIBLE);
        recordingLayout.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        DataVersionFactory.stopPanelAnimation(recordingPanel);
    }

    /**
     * Must run before showLoading and dismissLoading are used; both do nothing while the dialog is
     * null.
     */
    private void createLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("请稍等"); // 设置标题
        loadingDialog.setMessage("加载数据中..."); // 设置消息
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置样式为旋转条
        loadingDialog.setCancelable(false); // 设置不可取消
        loadingDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * type 1 means the save was triggered by moving to page index, and the chain's success and
     * error handlers then call switchToPage(index); type 0 comes from the save button with a null
     * index and only closes the dialog at the end. The dialog opened here is closed by whichever
     * step ends the chain.
     */
    private void saveRecording(int type, Integer index) {
        // Shown before any check, so the early exits below dismiss it as well.
        showLoading();
        if (strokeGroups == null || strokeGroups.size() == 0) {
            if (type == 1) {
                Toast.makeText(ExerciseBookActivity.this, "没有数据可以保存", Toast.LENGTH_SHORT).show();
                switchToPage(index);
            }
            dismissLoading();
            return;
        }
        String coordinateJson = buildCoordinateJson(strokeGroups);
        Log.d("ExerciseBookActivity", "initTxtandImg: " + coordinateJson);

        //生成文件名
        String resourceDir = this.resourceDir;
        // 获取当前时间
        Date now = new Date();
        // 创建日期格式化对象
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        // 格式化日期
        String dateString = dateFormat.format(now);
        // 生成文件名
        String txtFileName = "txt" + dateString + ".txt";
        // One stamp names all files of this save and is passed on to the later callbacks.
        String zipFileName = "zip" + dateString + ".zip";
        File zipFile = FileUtils.getFile(this.resourceDir, zipFileName);
        String imgFileName2 = "image" + dateString + ".png";
        File imgFile2 = FileUtils.getFile(resourceDir, imgFileName2);
        Log.d("ExerciseBookActivity", "initTxtandImg: " + imgFile2.getAbsolutePath() + (canvasFrame.signatureView.mLayerBitmap != null) + imgFile2.exists());
        // The snapshot is the canvas frame's saveBitmap written as JPEG at quality 100; a failed
        // write stops the save like missing stroke data.
        boolean b = saveBitmap(canvasFrame.signatureView.saveBitmap, imgFile2.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 100);
        // Empty JSON, including the null buildCoordinateJson returns on error, counts as nothing
        // to save.
        if (TextUtils.isEmpty(coordinateJson) || "".equals(coordinateJson) || !b) {
            //如果有数据就保存,没数据就不保存
            if (type == 1) {
                Toast.makeText(ExerciseBookActivity.this, "没有笔迹可以保存", Toast.LENGTH_SHORT).show();
                switchToPage(index);
            }
            dismissLoading();
            return;
        }

        //txt文件写入数据并压缩
        ZipUtil.zipFiles(new File[]{FileUtils.writeTxtFile(coordinateJson, resourceDir, txtFileName), imgFile2}, zipFile);
        // The zip holds the JSON text file and the snapshot; when it is missing or empty the save
        // ends here, otherwise SaveCallback continues with upload parameters for it and carries
        // the stamp so the later snapshot file shares it.
        if (zipFile.exists() && zipFile.length() > 0) {
            //上传压缩包
            uploader.getOssConf(zipFile.getName(), 0, 2, new SaveCallback(this, zipFile, type, index, dateString, resourceDir, imgFile2));
        } else {
            if (type == 1) {
                Toast.makeText(ExerciseBookActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                switchToPage(index);
            }
            dismissLoading();
        }

    }


    /**
     * The canvas is built in a posted runnable after removeAllViews, so canvasContainer's width is
     * read at run time; it becomes the frame width, while dotWidth and dotHeight set the pen
     * coordinate space. The page bitmap is copied as a mutable ARGB_4444 bitmap before it goes to
     * the signature view, leaving the entry in bitmaps untouched.
     */
    private void showPage(List<Bitmap> bitmaps, final int position, final int dotWidth, final int dotHeight) {
        try {

            canvasContainer.removeAllViews();
            canvasContainer.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP); // 添加新的布局规则
                    // The container starts centered from findViews and is pinned to the top once a
                    // page is shown.
                    canvasContainer.setLayoutParams(newParams);
                    currentBitmap = bitmaps.get(position);
                    Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_4444, true);

                    Log.d("ExerciseBookActivity", "比例: " + copy.getWidth() + copy.getHeight());
                    Log.d("ExerciseBookActivity", "run: " + canvasContainer.getWidth() + ":" + canvasContainer.getHeight());
                    canvasFrame = new NewSetPageCanvasFrame(ExerciseBookActivity.this, canvasContainer.getWidth(), dotWidth, dotHeight);
                    canvasFrame.setOnScaleListener(new NewSetPageCanvasFrame.OnScaleListener() {
                        @Override
                        public void onScale(float scaleFactor) {

                        }
                    });
                    // signatureView now points at this new frame's view; pen input and showStrokes
                    // draw into it.
                    signatureView = canvasFrame.signatureView;
                    if (copy != null) {

                        canvasFrame.signatureView.setSignatureBitmap(copy);
                    }
                    canvasContainer.addView(canvasFrame);
                    // The touch helper is built from the container's size after the first layout
                    // of the new frame and is attached to the container rather than to the frame.
                    canvasFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Log.d("ExerciseBookActivity", "onGlobalLayout: ");
                            canvasFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this); // 移除监听器以防止多次触发
                            canvasFrame.createTouchHelper(canvasContainer.getWidth(), canvasContainer.getHeight()); // 创建TouchHelper
                            canvasContainer.setOnTouchListener(canvasFrame.touchHelper); // 将TouchHelper作为TouchListener
                        }
                    });
                    // Returning false leaves touches on the frame unconsumed by this listener.
                    canvasFrame.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    canvasFrame.setOnFinishTouchListener(new NewSetPageCanvasFrame.OnFinishTouchListener() {
                        @Override
                        public void onTouchFinished(MotionEvent event) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }

    }

    private void showLoading() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Package-private so the save chain callbacks can close the dialog.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Opposite of refreshRecordState. The chronometer prints its own MM:SS after a fixed 00:, so
     * 65 seconds in it shows 00:01:05.
     */
    private void showRecordingUi() {
        viewVideoButton.setVisibility(View.GONE);
        stopRecordButton.setVisibility(View.VISIBLE);
        startRecordButton.setVisibility(View.GONE);
        studentSelectLayout.setVisibility(View.GONE);
        recordingLayout.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);

        DataVersionFactory.startPanelAnimation(recordingPanel);

        // 启动录制计时
        recordTimer.setBase(SystemClock.elapsedRealtime());
        recordTimer.setFormat("00:%s");
        recordTimer.start();
    }


    /**
     * Called on each pen-down. The first call of a session starts the service's recording, or
     * binds the service when none is connected, in which case the capture prompt and
     * onActivityResult take over. Later calls only mark the pen active again, and call
     * pauseRecording on API 24 and up when the service reports isRecordFinished.
     */
    private void startRecording() {

        if (recordingStarted) {
            recordingActive = true;
            if (recordService!=null && recordService.isRecordFinished()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    recordService.pauseRecording();
                }
                recordingActive = true;
                Log.d("ExerciseBookActivity", "继续录制");
            }
        }else {
            recordingStarted = true;
            if (recordService!=null && recordService.isRecording()) {
                Log.d("ExerciseBookActivity", "当前正在录屏！");
            } else {
                if (recordService!=null&&!recordService.isRecording()) {
                    recordService.startRecording();
                    recordingActive = true;
                } else {
                    if (recordService == null) {
                        bindRecordService();
                        recordingActive = true;
                    }

                }
            }
            Log.d("ExerciseBookActivity", "开始录制");
        }

    }


    /**
     * Finishes a running recording, resets both flags so the next pen-down starts a new session,
     * and unbinds the service if bindRecordService marked it bound. Also runs from onDestroy.
     */
    private void stopRecording() {
        if (recordService!=null && !recordService.isRecording()) {
            Log.d("ExerciseBookActivity", "您还没有录屏，无法停止，请先开始录屏吧！");
        } else {
            if (recordService!=null&&recordService.isRecording()) {
                recordService.finishRecording();
            }
        }
        recordingStarted = false;
        recordingActive = false;
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        Log.d("ExerciseBookActivity", "录制结束");
    }

    /**
     * Save button path: type 0 with no target page, so nothing switches afterwards.
     */
    private void onSaveClick() {
        if (TextUtils.isEmpty(studentId)) {
            Toast.makeText(ExerciseBookActivity.this, "请选择学生", Toast.LENGTH_SHORT).show();
            return;
        }
        saveRecording(0, null);
    }


    /**
     * Rebuilds strokeGroups from an archive's JSON for one address, framing each stroke with a
     * (0,0) point at both ends. The first point gets code 0, the last code 2 and the rest 1,
     * matching the down, up and move states onGetMessage receives. Example: stroke [(5,6),(7,8)]
     * becomes (0,0)/0, (5,6)/1, (7,8)/1, (0,0)/2.
     */
    private void loadStrokesFromJson(String jsonString, String address) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                // The JSON has the shape buildCoordinateJson writes: the address key holds an
                // object whose points array has one array per stroke.
                JSONArray pointsArray = new JSONObject(jsonString).optJSONObject(address).optJSONArray("points");
                Log.d("ExerciseBookActivity", "txtToCoordinate: " + pointsArray.length());
                // Cleared only after the lookup above has succeeded, so a parse failure leaves the
                // list as it was.
                strokeGroups.clear();
                for (int i = 0; i < pointsArray.length(); i++) {
                    JSONArray jsonArray = pointsArray.optJSONArray(i);
                    JSONObject point1 = new JSONObject();
                    point1.put("x", 0);
                    point1.put("y", 0);
                    point1.put("c", 0);
                    point1.put("w", 0);
                    JSONArray coodinateInfo = new JSONArray();
                    coodinateInfo.put(point1);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        coodinateInfo.put(jsonArray.get(j));
                    }
                    coodinateInfo.put(point1);
                    ArrayList<CoordinateInfo> coodinateSeparated = new ArrayList<>();
                    coodinateSeparated.clear();
                    for (int j = 0; j < coodinateInfo.length(); j++) {
                        JSONObject pointInfo = (JSONObject) coodinateInfo.get(j);
                        int coordX = pointInfo.getInt("x");
                        int coordY = pointInfo.getInt("y");
                        CoordinateInfo info;
                        // An interior point that happens to be (0,0) is also given code 0.
                        if (coordX == 0 && coordY == 0 && j != coodinateInfo.length() - 1) {
                            // Each point takes its address from pageToAddress for the current
                            // pageNumber and is stamped with the current time.
                            info = new CoordinateInfo(1, 0, pageToAddress.get(pageNumber), pointInfo.getInt("x"), pointInfo.getInt("y"), 480, 0, System.currentTimeMillis(), false, 8, 8);
                        } else if (j == coodinateInfo.length() - 1) {
                            info = new CoordinateInfo(1, 2, pageToAddress.get(pageNumber), pointInfo.getInt("x"), pointInfo.getInt("y"), 480, 0, System.currentTimeMillis(), false, 0, 0);
                        } else {
                            info = new CoordinateInfo(1, 1, pageToAddress.get(pageNumber), pointInfo.getInt("x"), pointInfo.getInt("y"), 480, 0, System.currentTimeMillis(), false, 0, 0);
                        }
                        coodinateSeparated.add(info);
                    }
                    strokeGroups.add(coodinateSeparated);
                }
                Log.d("ExerciseBookActivity", "txtToCoordinate: " + strokeGroups.size());
                showStrokes(strokeGroups);
            }
        } catch (JSONException e) {
            Log.d("ExerciseBookActivity", "txtToCoordinate: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Proceeds when either permission is held; only when both are missing does it request them
     * with code 1101, and since onRequestPermissionsResult just calls super, a grant does not
     * start recording by itself.
     */
    public void checkPermissionsAndRecord() {
        // 检查是否有足够的权限以进行录屏
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

            // 有权限，可以进行录屏操作
            Log.d("ExerciseBookActivity", "startScreenRecord: 有权限");

            bindRecordService();

        } else {
            // 没有权限，请求权限
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                    1101);
        }
    }

    /**
     * serviceBound is set at once, before onServiceConnected, so stopRecording unbinds even if the
     * connection has not arrived yet.
     */
    public void bindRecordService() {
        Intent intent = new Intent(this, AiWorkScreenRecordService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        serviceBound = true;
    }

    /**
     * Returns the last file whose path contains .txt, or null if there is none.
     */
    public File findTxtFile(List<File> fileList) {
        File txtFile = null;
        for (File file : fileList) {
            if (file.getAbsolutePath().contains(".txt")) {
                txtFile = file;
            }
        }
        return txtFile;
    }

    /**
     * Call after findViews, since it writes titleText and penButton. Lists are created before the
     * adapters that wrap them; the three requests start before resourceDir is assigned, and
     * checkStorageAndRefresh, which reads resourceDir, comes last.
     */
    public void initData() {
        createLoadingDialog();
        pageIndex = 0;
        pageToAddress = new HashMap<>();
        addressById = new HashMap<>();
        classes = new ArrayList<>();
        classAdapter = new ClassAdapter(this, classes);
        students = new ArrayList<>();
        studentAdapter = new StudentAdapter(this, students);
        apiClient = new ExercisesUtils(this);
        cosUploader = new HttpClientHolder(this);
        directories = new ArrayList<>();
        directoryAdapter = new DirectoryAdapter(this, directories);
        penPages = new ArrayList<>();
        currentPoints = new ArrayList<>();
        strokeGroups = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        qkPens = new ArrayList<>();
        bookId = getIntent().getStringExtra("bid");
        // The title extra must be present, as trim is called on it directly.
        titleText.setText(getIntent().getStringExtra("title").trim());
        uploader = new PenBookApi(this);
        loadClasses(bookId);
        loadDirectories(bookId);
        loadPenPages(bookId, "0");
        resourceDir = StorageUtils.getStoragePath(cacheLimitBytes) + "Resource/files/AiWork/";

        //笔检测
        bleDevice = MyApplication.getBleDevice();
        // The pen icon shows selected only when a stored device is currently connected;
        // onActivityResult repeats this check after BindPenActivity returns.
        if (bleDevice != null) {
            if (BlePenStreamManager.getInstance().isConnected(bleDevice)) {
                penButton.setBackground(getResources().getDrawable(R.drawable.pen_icon_selected));
            } else {
                penButton.setBackground(getResources().getDrawable(R.drawable.pen_icon_normal));
            }
        } else {
            penButton.setBackground(getResources().getDrawable(R.drawable.pen_icon_normal));
        }

        checkStorageAndRefresh();
    }

    /**
     * Call after initData, which creates the adapters these listeners attach to.
     */
    public void setListeners() {
        wrongTestsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wrong-tests screen needs a student; book id, student id and both names go
                // along as extras.
                if (!TextUtils.isEmpty(studentId)) {
                    Intent intent = new Intent(ExerciseBookActivity.this, UserWrongTestsActivity.class);
                    intent.putExtra("bid", bookId);
                    intent.putExtra("sid", studentId);
                    intent.putExtra("className", className);
                    intent.putExtra("studentName", studentName);
                    startActivity(intent);
                } else {

                    Toast.makeText(ExerciseBookActivity.this, "请选择学生", Toast.LENGTH_SHORT).show();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        studentSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStudentPopup();
            }
        });

        classAdapter.setListener(new ClassAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, GetAiHomeworkClassBean.Data data) {

                // Only this click assigns classId; the default class chosen in message 0 leaves it
                // null.
                classId = data.getId();
                if (classes != null && classes.size() > 0) {
                    for (int i = 0; i < classes.size(); i++) {
                        if (position == i) {
                            classes.get(i).setCheck(true);
                        } else {
                            classes.get(i).setCheck(false);

                        }
                    }
                }
                className = data.getName();
                classAdapter.setData(classes);
                students.clear();
                // studentList and emptyStudentText belong to the popup built by showStudentPopup,
                // which is where classAdapter is shown.
                students.addAll(data.getStudents());
                studentAdapter.setStudents(students);
                if (students != null && students.size() > 0) {
                    studentList.setVisibility(View.VISIBLE);
                    emptyStudentText.setVisibility(View.GONE);
                } else {
                    studentList.setVisibility(View.GONE);
                    emptyStudentText.setVisibility(View.VISIBLE);
                }
            }
        });
        studentAdapter.setListener(new StudentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<GetAiHomeworkClassBean.Data.Students> data) {

                studentName = data.get(position).getName();
                loadHomeworkCounts(bookId, classId);
                studentId = data.get(position).getUserId();
                // Loads the chosen student's strokes for the current page through message 3.
                loadQkUserPens(bookId, studentId);
                selectedStudentText.setText(studentName + "_" + className);
                studentSelectedHint.setVisibility(View.VISIBLE);
                // Only the tapped student is left checked.
                for (int i = 0; i < data.size(); i++) {
                    if (position == i) {
                        data.get(i).setCheck(true);
                    } else {
                        data.get(i).setCheck(false);
                    }
                }
                studentAdapter.setStudents(students);
                dismissStudentPopup();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BindPenActivity is opened with isAi set; its result comes back with request code
                // 4.
                Intent intent = new Intent(ExerciseBookActivity.this, BindPenActivity.class);
                intent.putExtra("isAi", true);
                startActivityForResult(intent, 4);
            }
        });
        viewVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts .mp4 files the same way checkStorageAndRefresh does, only for the title
                // of the next screen.
                List<File> fileList = FileUtils.listFiles(new File(resourceDir));
                Log.d("ExerciseBookActivity", "readFileNum: " + fileList.size());

                List<File> needUpLoadFiles2 = new ArrayList<>();
                if (fileList.size() > 0) {
                    for (File file : fileList) {
                        if (!file.getAbsolutePath().contains(".mp4")) {

                        } else {
                            needUpLoadFiles2.add(file);
                        }
                    }
                }

                Intent intent = new Intent(ExerciseBookActivity.this, VideoListActivtiy.class);
                intent.putExtra("title", "习题册讲解视频（" + needUpLoadFiles2.size() + ")");
                startActivity(intent);
            }
        });

        startRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordOptions();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        directoryAdapter.setListener(new DirectoryAdapter.DirectoryItemListener() {
            @Override
            public void onDirectoryClick(View v, int position, GetAiHomeworkDetailsBean.Data.Directories directory) {
                // A top-level directory only loads its answer sheet and closes the drawer; the
                // page stays the same.
                loadAnswerSheet(directory.getAnswerSheetId(), directory.getPaperId());
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void onChildClick(View v, int position, GetAiHomeworkDetailsBean.Data.Directories.Childs child) {
                loadAnswerSheet(child.getAnswerSheetId(), child.getPaperId());
                // A comma list of page numbers asks the user to pick one. Picking a page other
                // than the current one saves the current strokes with type 1, and the save chain
                // then switches to it; picking the current page does nothing. Example: value 3,4
                // while pageIndex is 2, that is page 3: picking 4 saves page 3 and opens page 4.
                if (child.getPenPageIndex().contains(",")) {
                    String[] split = child.getPenPageIndex().split(",");
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ExerciseBookActivity.this);
                    String name = child.getName();
                    dialog.setTitle(name).setSingleChoiceItems(split, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.dismiss();
                            Integer index = Integer.valueOf(split[which]);
                            if (pageIndex != index - 1) {
                                saveRecording(1, index);
                            }

                        }
                    });
                    dialog.create().show();
                } else {
                    // A single page number follows the same rule without the dialog: it saves and
                    // switches only when it differs from the current page.
                    Integer index = Integer.valueOf(child.getPenPageIndex());
                    if (pageIndex != index - 1) {
                        saveRecording(1, index);
                    }

                }
            }

            @Override
            public void onSonClick(View v, int position, GetAiHomeworkDetailsBean.Data.Directories.Childs.ChildsSon childSon) {
                loadAnswerSheet(childSon.getAnswerSheetId(), childSon.getPaperId());
                if (childSon.getPenPageIndex().contains(",")) {
                    String[] split = childSon.getPenPageIndex().split(",");
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ExerciseBookActivity.this);
                    String name;
                    // The dialog title starts at the first 第 when the name does not begin with it,
                    // so A第2 becomes 第2; a name without 第 is kept whole.
                    if (!childSon.getName().substring(0, 1).equals("第")) {
                        int index = childSon.getName().indexOf("第");
                        String substring = index >= 0 ? childSon.getName().substring(index) : childSon.getName();
                        name = substring;
                    } else {
                        name = childSon.getName();
                    }
                    dialog.setTitle(name).setSingleChoiceItems(split, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.dismiss();
                            Integer index = Integer.valueOf(split[which]);
                            if (pageIndex != index - 1) {
                                saveRecording(1, index);
                            }
                        }
                    });
                    dialog.create().show();
                } else {
                    // Same single-page rule as onChildClick.
                    Integer index = Integer.valueOf(childSon.getPenPageIndex());
                    if (pageIndex != index - 1) {
                        saveRecording(1, index);
                    }

                }
            }
        });
        stopRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on recordService being set: showRecordingUi, which makes this button
                // visible, runs only after onServiceConnected has stored the service.
                String currentFilePath = recordService.getCurrentFilePath();
                File recordFile = new File(currentFilePath);
                if (recordFile.exists()) {
                    Toast.makeText(ExerciseBookActivity.this, "录屏文件保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ExerciseBookActivity.this, "没有生成录屏文件", Toast.LENGTH_SHORT).show();
                }
                // Stops the session, then restores the non-recording layout and the video count.
                stopRecording();
                refreshRecordState();
            }
        });
    }

    /**
     * Builds a new popup on each call and reassigns studentList and emptyStudentText, which the
     * class click listener updates. The popup is not focusable, so the back key reaches onKeyDown,
     * which closes it; dismissing restores the window alpha dimmed here.
     */
    public void showStudentPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.select_students_popupwindow, null);

        RecyclerView classLevelList = popupView.findViewById(R.id.one_level_list);
        studentList = popupView.findViewById(R.id.two_level_list);
        emptyStudentText = popupView.findViewById(R.id.empty_student_hint);
        ImageView back = popupView.findViewById(R.id.popup_back);
        studentPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        studentPopup.setFocusable(false);
        studentPopup.setOutsideTouchable(false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissStudentPopup();
            }
        });
        classLevelList.setAdapter(classAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classLevelList.setLayoutManager(layoutManager);
        studentList.setAdapter(studentAdapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        studentList.setLayoutManager(layoutManager1);
        if (students != null && students.size() > 0) {
            studentList.setVisibility(View.VISIBLE);
            emptyStudentText.setVisibility(View.GONE);
        } else {
            studentList.setVisibility(View.GONE);
            emptyStudentText.setVisibility(View.VISIBLE);
        }
        // 设置背景变暗
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f; // 0.0 - 1.0 之间
        getWindow().setAttributes(layoutParams);
        studentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        studentPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same dim-and-restore pattern as the student popup. Picking a video opens the system picker
     * with request code 1020; recording goes through the permission check first.
     */
    public void showRecordOptions() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.record_options_popupwindow, null);

        recordOptionsPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recordOptionsPopup.setFocusable(false);
        recordOptionsPopup.setOutsideTouchable(false);

        RelativeLayout uploadVideoOption = popupView.findViewById(R.id.upload_video);
        RelativeLayout startRecordOption = popupView.findViewById(R.id.record_screen);
        LinearLayout cancel = popupView.findViewById(R.id.cancel);

        // 监听取消选项
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissRecordOptions();
            }
        });

        // 监听上传视频选项
        uploadVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1020);
                dismissRecordOptions();
            }
        });

        // 监听开始录屏选项
        startRecordOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionsAndRecord();
                dismissRecordOptions();
            }
        });

        // 设置背景变暗
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f; // 0.0 - 1.0 之间
        getWindow().setAttributes(layoutParams);

        recordOptionsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        recordOptionsPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Looks up the views the other setup methods use, so it must run first in onCreate.
     */
    public void findViews() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getWidth();
            display.getHeight();
        }
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.activity_root_layout);
        canvasContainer = (LinearLayout) findViewById(R.id.canvas_containers);
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置为居中
        newParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        canvasContainer.setLayoutParams(newParams); // 应用新的布局参数
        wrongTestsLayout = (LinearLayout) findViewById(R.id.wrong_tests);
        backButton = findViewById(R.id.back);
        studentSelectLayout = findViewById(R.id.student_select_layout);

        recordingLayout = findViewById(R.id.recording_layout);

        drawerLayout = findViewById(R.id.drawer_layout);
        saveButton = findViewById(R.id.save);
        drawerLayout.setScrimColor(Color.parseColor("#80000000")); // 设置背景变暗
        classList = (RecyclerView) findViewById(R.id.class_list);

        penButton = findViewById(R.id.pen);

        viewVideoButton = findViewById(R.id.view_video);
        titleText = findViewById(R.id.title);
        startRecordButton = findViewById(R.id.start_record);

        stopRecordButton = findViewById(R.id.stop_record);

        recordingPanel = findViewById(R.id.recording_panel);

        recordTimer = findViewById(R.id.record_timer);
        menuButton = findViewById(R.id.menu);

        selectedStudentText = findViewById(R.id.selected_student_name);
        studentSelectedHint = findViewById(R.id.student_selected_hint);
    }


    /**
     * Returns null for a missing path, a directory or an unreadable file; BitmapFactory also
     * yields null for data it cannot decode.
     */
    public Bitmap loadBitmap(String filePath) {
        Bitmap bitmap = null;
        try {
            File file = new File(filePath);
            if (!file.exists() || file.isDirectory()) {
                return null;
            }
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filePath));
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
     * A null name gives a null entry, so the result matches fileNames index for index.
     */
    public List<Bitmap> loadBitmaps(List<String> fileNames) {
        List<Bitmap> bitmaps = new ArrayList<>();
        // A null or empty list gives an empty result.
        if (fileNames != null && fileNames.size() > 0) {
            if (fileNames != null && fileNames.size() > 0) {
                for (String fileName : fileNames) {
                    if (fileName != null) {
                        bitmaps.add(loadBitmap(imageDir + fileName));
                    } else {
                        bitmaps.add(null);
                    }
                }
            }
        }
        return bitmaps;
    }

    /**
     * Requests storage access with code 1102 only when both read and write are denied; otherwise
     * it counts .mp4 files in resourceDir and shows the view-video button with that count when
     * there is at least one.
     */
    public void checkStorageAndRefresh() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1102);
        } else {
            List<File> fileList = FileUtils.listFiles(new File(resourceDir));
            Log.d("ExerciseBookActivity", "readFileNum: " + fileList.size());
            if (fileList.size() > 0) {
                List<File> needUpLoadFiles2 = new ArrayList<>();
                for (File file : fileList) {
                    if (!file.getAbsolutePath().contains(".mp4")) {

                    } else {
                        needUpLoadFiles2.add(file);
                    }
                }
                if (needUpLoadFiles2.size() > 0) {
                    startRecordButton.setVisibility(View.VISIBLE);
                    viewVideoButton.setVisibility(View.VISIBLE);
                    stopRecordButton.setVisibility(View.GONE);
                    viewVideoButton.setText("查看讲解视频（" + needUpLoadFiles2.size() + ")");
                } else {
                    startRecordButton.setVisibility(View.VISIBLE);
                    viewVideoButton.setVisibility(View.GONE);
                    stopRecordButton.setVisibility(View.GONE);
                }

            } else {
                startRecordButton.setVisibility(View.VISIBLE);
                viewVideoButton.setVisibility(View.GONE);
                stopRecordButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only if compress reports success; an open or write failure is logged and yields false,
     * and the stream is flushed and closed in every case.
     */
    public boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality) {
        boolean isSaved = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            if (bitmap.compress(format, quality, fos)) {
                isSaved = true;
            }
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
        return isSaved;
    }

    /**
     * A page thumbnail click from PageThumbAdapter has no effect on this screen.
     */
    @Override
    public void onItemClick(int index) {
    }

    /**
     * Request 4 returns from BindPenActivity and refreshes the pen icon. Request 101 is the screen
     * capture prompt: the recording UI is shown and the result is handed to the service, directly
     * as a MediaProjection below API 26, or through startForegroundService from API 26 on,
     * followed by the screen size.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4 && resultCode == RESULT_OK) {
            bleDevice = MyApplication.getBleDevice();
            if (bleDevice != null) {
                if (BlePenStreamManager.getInstance().isConnected(bleDevice)) {
                    penButton.setBackground(getResources().getDrawable(R.drawable.pen_icon_selected));
                } else {
                    penButton.setBackground(getResources().getDrawable(R.drawable.pen_icon_normal));
                }
            } else {
                penButton.setBackground(getResources().getDrawable(R.drawable.pen_icon_normal));
            }
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Log.d("ExerciseBookActivity", "onActivityResult: 录屏");
            showRecordingUi();
            // Below API 26 with no service connected, the projection is only kept in
            // mediaProjection.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && recordService == null) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            }
            if (recordService != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    recordService.setMediaProjection(mediaProjection);
                } else {
                    Intent serviceIntent = new Intent(this, AiWorkScreenRecordService.class);
                    serviceIntent.putExtra("code", resultCode);
                    serviceIntent.putExtra("data", data);
                    // From API 26 the service receives the capture result through its start intent
                    // under the extras code and data.
                    startForegroundService(serviceIntent);
                }

                displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // The display's width, height and density go to the service.
                recordService.setScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi);

            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: views, then data and adapters, then listeners; EventBus registration enables
     * onGetMessage, and the pen manager is told to start streaming strokes in real time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercisebook_activity_main);
        getIntent();
        findViews();
        initData();
        setListeners();
        EventBus.getDefault().register(this);
        BlePenStreamManager.getInstance().startReceiveStroke();
        BlePenStreamManager.getInstance().receiveRealtimeMode();
    }

    @Override
    protected void onDestroy() {
        // stopRecording also unbinds the service if it was bound.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopRecording();
        DataVersionFactory.stopPanelAnimation(recordingPanel);
        recordTimer.stop();
    }

    /**
     * Set by SaveCallback and CosUploadCallback to the server-side names of the zip and the image,
     * then sent by FileUploadCallback.
     */
    String dataFileName;
    String imgFileName;

    /**
     * Runs on the main thread for each pen point and needs a page to have been shown, since it
     * draws into signatureView. On state 2 the point list moves into strokeGroups and a new list
     * is started, so a stored stroke is not appended to again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NewApi")
    public void onGetMessage(CoordinateInfo point) {
        signatureView.addCoordinate(point);
        currentPoints.add(point);
        if (point.state == 2) {
            // 抬笔时把当前这一笔存入笔迹列表
            strokeGroups.add(currentPoints);
            currentPoints = new ArrayList<>();
        }
        Log.d("ExerciseBookActivity", "onGetMessage:finish " + strokeGroups.size());

        switch (point.state) {
            case 0:
                // A pen-down starts or resumes the recording session.
                penAction = "down";
                startRecording();
                break;
            case 1:
                penAction = "move";
                break;
            case 2:
                penAction = " up ";
                // Marks the pen idle so a later autoStopTask may end the recording.
                recordingActive = false;
                // Idle wait before autoStopTask checks: 60000 ms above API 30, 3000 ms at 30 and
                // below. Earlier pending tasks are not removed, so each pen-up adds another check.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    mainHandler.postDelayed(autoStopTask, 60000);
                }else {
                    mainHandler.postDelayed(autoStopTask, 3000);
                }
                break;
            // Other states schedule the check too but leave recordingActive as it was.
            default:
                penAction = " up ";
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    mainHandler.postDelayed(autoStopTask, 60000);
                }else {
                    mainHandler.postDelayed(autoStopTask, 3000);
                }
                break;
        }
    }


    private String penAction;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open student popup instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回键事件
            if (studentPopup != null && studentPopup.isShowing()) {
                studentPopup.dismiss();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        Log.d("ExerciseBookActivity", "onPause: ");
        super.onPause();
        // Leaving the screen stops a running recording with stopRecording, not the finishRecording
        // used by the stop button.
        if (recordService!=null&&recordService.isRecording()) {
            recordService.stopRecording();
        }
    }

    /**
     * Only calls super; neither request code 1101 nor 1102 is acted on, so the user starts the
     * action again after granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
