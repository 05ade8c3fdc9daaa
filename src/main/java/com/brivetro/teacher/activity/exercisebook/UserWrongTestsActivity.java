/*
 * Shows one student's wrong-question summary in a WebView, turns that page into an A4 PDF for
 * export, and lets the teacher record or pick an explanation video. On create, the views and main
 * WebView are set up, then the bid, sid, studentName and className extras are read and the
 * questions are fetched through ExercisesUtils. The result is written to a local HTML file and
 * loaded; each finished load starts PDF generation through the WebView's print adapter, with proxy
 * callbacks built by dexmaker. Taps on question blocks come back through the JavaScript bridge and
 * open a full-screen detail popup. Recording binds AiWorkScreenRecordService, asks for
 * screen-capture consent and hands the result to the service; stopping unbinds it and recounts the
 * .mp4 files in videoDirPath, which sets which record buttons are visible.
 */
package com.brivetro.teacher.activity.exercisebook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.dx.stock.ProxyBuilder;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DataVersionFactory;
import com.brivetro.teacher.Utils.ExercisesUtils;
import com.brivetro.teacher.Utils.FileUtils;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.UserWrongTestsBean;
import com.brivetro.teacher.service.AiWorkScreenRecordService;
import com.brivetro.teacher.widget.HtmlUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 错题查阅/答案汇总
 */
public class UserWrongTestsActivity extends ActivityManager {

    private static final String TAG = "UserWrongTestsActivity";

    /**
     * Launching intent, stored in onCreate before initData reads its extras.
     */
    private Intent intent;
    private LinearLayout backLayout;
    private TextView startRecordText;//录制教师讲解视频
    private TextView stopRecordText;//停止讲解视频录制
    private LinearLayout recordingLayout;//录制中
    private TextView viewVideoText;//已有录制视频

    private WebView webView;
    /**
     * Source of the wrong-question data; it is created in initData just before loadWrongTests
     * calls into it.
     */
    private ExercisesUtils repository;

    /**
     * Holds the last fetched questions; JsBridge searches this list by test id to find the HTML of
     * a tapped question.
     */
    private List<UserWrongTestsBean.Data> wrongTestsData;//错题数据
    private List<String> questionHtmlList;//数据解析后的html列表
    private StringBuilder questionHtmlBuilder;//用Stringbuilder拼接html
    private HtmlUtils htmlUtils;
    /**
     * Obtained from projectionManager only below Android O; from O on, the capture result goes to
     * the service in an intent instead.
     */
    private MediaProjection mediaProjection;
    private MediaProjectionManager projectionManager;//录屏
    /**
     * Set in onServiceConnected and null until the service first binds, which stopRecording checks
     * before using it.
     */
    private AiWorkScreenRecordService recordService;
    private DisplayMetrics displayMetrics;//用于保存屏幕像素密度
    /**
     * True from the bind request until unbind or disconnect, so stopRecording unbinds at most once
     * per bind.
     */
    private boolean serviceBound;

    private String sid;//学生id
    private String bid;//开卷id

    private PopupWindow selectVideoPopup;
    /**
     * Folder for recorded .mp4 files and the generated PDF, built in initData from the storage
     * root plus Resource/files/AiWork/.
     */
    private String videoDirPath;
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, passed to StorageUtils.getStoragePath when choosing
     * the storage root; it fits in an int before widening.
     */
    long maxCacheSize = 100 * 1024 * 1024;
    private LinearLayout progressLayout;
    private TextView emptyHintText;//没有录制文件

    private Chronometer recordTimer;//录制计时器

    private PopupWindow htmlPopup;

    private ProgressDialog progressDialog;

    private PopupWindow exportPopup;
    private TextView exportButtonText;
    private String className;
    private String studentName;
    /**
     * Single range from page 0 to an estimate from the content height; set in exportPdf and read
     * again by writePdfDocument.
     */
    private PageRange[] pageRanges;//打印的范围
    /**
     * Kept between steps because onLayout and the later onWrite must be called on the same adapter
     * instance.
     */
    private PrintDocumentAdapter printAdapter;//打印的适配器
    /**
     * Read-write descriptor of the PDF file; closed and cleared before each new export and in
     * onDestroy.
     */
    private ParcelFileDescriptor pdfFileDescriptor;//PDF文件的描述符
    /**
     * Null until exportPdf has run, so both export options map null to an empty path before
     * testing for the file.
     */
    private String pdfFilePath;//pdf文件存储路径
    private String htmlFilePath;//html文件存储路径
    private String htmlUrl;

    /**
     * The null check covers the case where the video-source popup was never opened.
     */
    private void dismissSelectPopup() {
        if (selectVideoPopup != null) {
            selectVideoPopup.dismiss();
        }
    }

    /**
     * Only dismisses a dialog that is showing, so the many success and failure paths can call it
     * more than once.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes and clears the descriptor so the next export opens a fresh one; a close error is only
     * printed and the field is still cleared.
     */
    private void closePdfDescriptor() {
        if (pdfFileDescriptor != null) {
            try {
                pdfFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            pdfFileDescriptor = null;
        }
    }

    /**
     * WebView打印回调类LayoutResultCallback的创建器(createLayoutResultCallback)
     * @param handler 处理回调方法调用的InvocationHandler
     **/
    public static PrintDocumentAdapter.LayoutResultCallback createLayoutResultCallback(InvocationHandler handler) throws IOException {
        // 通过dexmaker框架动态创建PrintDocumentAdapter.LayoutResultCallback类的代理类
        ProxyBuilder<PrintDocumentAdapter.LayoutResultCallback> proxyFactory = ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class);
        // Every method of the generated subclass is routed to this handler, so the handler must
        // tell callbacks apart by method name.
        proxyFactory.handler(handler);
        // build() generates the proxy class at run time and can throw IOException, which is why
        // the method declares it.
        return proxyFactory.build();
    }

    /**
     * WebView打印回调类WriteResultCallback的创建器(createWriteResultCallback)
     * @param handler 处理回调方法调用的InvocationHandler
     **/
    public static PrintDocumentAdapter.WriteResultCallback createWriteResultCallback(InvocationHandler handler) throws IOException {
        // Same pattern as the layout callback; the handler in writePdfDocument separates
        // onWriteFinished from every other callback by name.
        ProxyBuilder<PrintDocumentAdapter.WriteResultCallback> proxyFactory = ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class);
        // 通过dexmaker框架动态创建PrintDocumentAdapter.WriteResultCallback类的代理类，并且将代理类的方法连接到handler中
        proxyFactory.handler(handler);
        return proxyFactory.build();
    }

    /**
     * Recomputes the buttons after recording stops: the view button appears with a count only when
     * at least one file path contains .mp4, e.g. two such files give the label 查看讲解视频（2).
     */
    private void refreshVideoButtons() {
        List<File> files = FileUtils.listFiles(new File(videoDirPath));
        Log.d(TAG, "readFileNum: " + files.size());
        if (files.size() > 0) {
            List<File> videos = new ArrayList<>();
            for (File file : files) {
                // Matching is by substring of the whole path, so any path containing .mp4 anywhere
                // is counted as a video.
                if (file.getAbsolutePath().contains(".mp4")) {
                    videos.add(file);
                }
            }
            if (videos.size() > 0) {
                startRecordText.setVisibility(View.VISIBLE);
                viewVideoText.setVisibility(View.VISIBLE);
                stopRecordText.setVisibility(View.GONE);
                viewVideoText.setText("查看讲解视频（" + videos.size() + ")");
            } else {
                startRecordText.setVisibility(View.VISIBLE);
                viewVideoText.setVisibility(View.GONE);
                stopRecordText.setVisibility(View.GONE);
            }
        } else {
            startRecordText.setVisibility(View.VISIBLE);
            viewVideoText.setVisibility(View.GONE);
            stopRecordText.setVisibility(View.GONE);
        }
        // Leaves the recording layout: shows the empty hint and hides the recording bar and
        // progress layout, undoing what showRecordingState showed.
        emptyHintText.setVisibility(View.VISIBLE);
        recordingLayout.setVisibility(View.GONE);
        DataVersionFactory.hide(progressLayout);
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // Set first because checkPermissionsAndRefresh lists this folder and exportPdf later
        // writes the PDF here.
        videoDirPath = StorageUtils.getStoragePath(maxCacheSize) + "Resource/files/AiWork/";
        // bid and sid go straight into the request; sid also names the PDF file.
        bid = intent.getStringExtra("bid");
        sid = intent.getStringExtra("sid");
        studentName = intent.getStringExtra("studentName");
        className = intent.getStringExtra("className");
        repository = new ExercisesUtils(this);
        wrongTestsData = new ArrayList<>();
        questionHtmlList = new ArrayList<>();
        questionHtmlBuilder = new StringBuilder();
        htmlUtils = new HtmlUtils(this, 1);
        // Always asks for page "0"; the questions arrive through the callback passed inside
        // loadWrongTests.
        loadWrongTests(bid, sid, "0");
        checkPermissionsAndRefresh();//初始化录屏选择状态
    }

    /**
     * 点击事件
     */
    private void setListeners() {
        // 返回
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 录制按钮
        startRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectVideoPopup(); // 显示视频来源选择窗口
            }
        });
        // 录制结束按钮
        stopRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop button is shown only by showRecordingState, which runs after the
                // service connected and the capture result came back, so recordService is set
                // here.
                String filePath = recordService.getCurrentFilePath();
                File currentFile = new File(filePath);
                if (currentFile.exists()) {
                    Toast.makeText(UserWrongTestsActivity.this, "录屏文件保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UserWrongTestsActivity.this, "没有生成录屏文件", Toast.LENGTH_SHORT).show();
                }
                // Stops and unbinds before refreshVideoButtons, so the file count is taken after
                // the recording has been finished.
                stopRecording();
                refreshVideoButtons();
            }
        });
        //导出按钮点击
        exportButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExportPopup();
            }
        });
        // 视频按钮
        viewVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The .mp4 files are counted only for the title; VideoListActivtiy gets no path or
                // list, just this title text.
                List<File> files = FileUtils.listFiles(new File(videoDirPath));
                Log.d(TAG, "readFileNum: " + files.size());
                List<File> videos = new ArrayList<>();
                if (files.size() > 0) {
                    for (File file : files) {
                        if (file.getAbsolutePath().contains(".mp4")) {
                            videos.add(file);
                        }
                    }
                }
                // This local intent shadows the activity's intent field inside the listener.
                Intent intent = new Intent(UserWrongTestsActivity.this, VideoListActivtiy.class);
                intent.putExtra("title", "习题册讲解视频（" + videos.size() + ")");
                startActivity(intent);
            }
        });
    }

    /** 初始化控件 */
    private void initViews() {
        // The dialog must exist before initWebView, which calls showProgress.
        initProgressDialog();//加载框
        backLayout = findViewById(R.id.top_back_layout);// 返回按钮
        webView = findViewById(R.id.webView);
        viewVideoText = findViewById(R.id.viewvideo_text);
        startRecordText = findViewById(R.id.startrecord_text);
        stopRecordText = findViewById(R.id.stoprecord_text);
        emptyHintText = findViewById(R.id.empty_hint_text);
        recordingLayout = findViewById(R.id.recording_layout);
        progressLayout = findViewById(R.id.progress_layout);
        recordTimer = findViewById(R.id.record_timer);
        exportButtonText = findViewById(R.id.export_text);
        // Runs last so webView is already looked up; its onPageFinished hook is in place before
        // initData loads the page.
        initWebView();
    }

    /**
     * 初始化loading框
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍等");
        progressDialog.setMessage("加载数据中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);//点击旁边和返回不退出
        progressDialog.setCanceledOnTouchOutside(false);//点击旁边不退出
    }

    /** 写入pdf文件
     */
    private void writePdfDocument() throws IOException {
        // Runs from the layout callback after onLayoutFinished, writing the laid-out pages into
        // pdfFileDescriptor for the range computed in exportPdf.
        PrintDocumentAdapter.WriteResultCallback writeResultCallback = null;

        // Below KitKat the method returns without writing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    // 只支持android 4.4以后版本动态生成pdf
            // 创建WriteResultCallback回调对象
            writeResultCallback = createWriteResultCallback(new InvocationHandler() {
                @Override
                public Object invoke(Object o, Method method, Object[] objects) {
                    // Any other callback method, such as onWriteFailed or onWriteCancelled, takes
                    // the else branch.
                    if (method.getName().equals("onWriteFinished")) {   //判断回调类回调方法是否为onWriteFinished
                        //写入完成
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText( UserWrongTestsActivity.this, "生成pdf文件成功，可以导出", Toast.LENGTH_SHORT).show();
                                dismissProgress();
                            }
                        });
                    } else {
                        //写入不完成，失败，取消了
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                            }
                        });
                        Toast.makeText(UserWrongTestsActivity.this, "生成pdf文件失败，导出失败", Toast.LENGTH_SHORT).show();
                    }
                    // All callback methods return void, so null is an acceptable result from the
                    // proxy handler.
                    return null;
                }
            });
            // A new CancellationSignal is passed and never cancelled, so the write ends only by
            // finishing or failing.
            printAdapter.onWrite(pageRanges, pdfFileDescriptor, new CancellationSignal(), writeResultCallback);                                  // 调用打印适配器的onWrite方法进行生成Pdf创建工作
        }
    }

    @SuppressLint("JavascriptInterface")
    private void showQuestionDetail(String html) {
        // The dialog stays up until the detail page finishes loading, or until the missing-file
        // branch below dismisses it.
        showProgress();
        View view = getLayoutInflater().inflate(R.layout.popup_question_detail, null);
        RelativeLayout topLayout = view.findViewById(R.id.top_layout);
        TextView submitButtonText = view.findViewById(R.id.submit_button_text);
        ImageView topBackImageView = view.findViewById(R.id.top_back_imageview);
        TextView topTitleText = view.findViewById(R.id.top_title_text);
        WebView htmlContentWebView = view.findViewById(R.id.resultWebView);
        // The final true makes the popup focusable so it takes touch and key input over the
        // activity.
        htmlPopup = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        htmlContentWebView.setWebChromeClient(new WebChromeClient());
        // Same skeleton as the list page but without the inline questionOnClick wrapper; if html
        // is null, StringBuffer.append writes the text null.
        StringBuffer bodyContentBuffer = new StringBuffer();
        bodyContentBuffer.append("<!DOCTYPE html> <html>")
                .append("<head>")
                .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>")
                .append("<meta name=\"viewport\" content=\"width=device-width,height=device-height,inital-scale=1.0,maximum-scale=1.0,user-scalable=no\">")
                .append("<script type=\"text/javascript\" src=\"file:///android_asset/js/index.js\"></script>")
                .append("<link href=\"file:///android_asset/css/index.css\" rel=\"stylesheet\" type=\"text/css\"/>")
                .append("</head>")
                .append("<body>")
                .append(html)
                .append("</body>")
                .append("</html>");

        // A new HtmlUtils with the same arguments as the field; the limit is 5 * 1024 * 1024 =
        // 5,242,880 bytes.
        String filePath = new HtmlUtils(this, 1).getHtmlLujing(5 * 1024 * 1024);
        Log.d(TAG, "showBottomSheet: " + filePath);
        // 写入html文件
        writeHtmlFile(bodyContentBuffer.toString(), filePath, "web.html");
        File htmlFile = new File(filePath + "web.html");
        // writeHtmlFile deletes the file when writing fails, so existence here means the write
        // succeeded.
        if (htmlFile.exists()) {
            String allpath = "file:///" + filePath + "web.html";
            // 设置js接口
            htmlContentWebView.addJavascriptInterface(UserWrongTestsActivity.this,"Android");
            WebSettings settings = htmlContentWebView.getSettings();
            settings.setAllowFileAccess(true); // 允许访问文件
            // Pages may load bundled assets by file URL, but scripts in file pages get no access
            // to other file or cross-origin URLs.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setSupportZoom(true);//设置可变放大缩小
            settings.setDisplayZoomControls(false);//不显示放大缩小按钮
            settings.setUseWideViewPort(true);//设置网页自适应屏幕大小
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);// 支持js
            // The check is strictly greater than Lollipop, so mixed content is set only from API
            // 22 up.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {//内容模式
                htmlContentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            htmlContentWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // 页面加载完成
                    dismissProgress();
                }
            });
            htmlContentWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });
            htmlContentWebView.loadUrl(allpath);
        } else {
            dismissProgress();
            Toast.makeText(this, "网页加载失败", Toast.LENGTH_SHORT).show();
        }
        // Tapping anywhere on the top bar or on its back image closes the popup.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                htmlPopup.dismiss();
            }
        });
        topBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                htmlPopup.dismiss();
            }
        });
        htmlPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示loading框
     */
    private void showProgress() {
        // Skips when already showing, so calls from initWebView and showQuestionDetail never stack
        // dialogs.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 切换为录屏中的界面状态
     */
    private void showRecordingState() {
        // Inverse of refreshVideoButtons: only the stop button, recording bar and progress layout
        // stay visible.
        stopRecordText.setVisibility(View.VISIBLE);
        startRecordText.setVisibility(View.GONE);
        viewVideoText.setVisibility(View.GONE);
        emptyHintText.setVisibility(View.GONE);
        recordingLayout.setVisibility(View.VISIBLE);
        DataVersionFactory.show(progressLayout);
        // Base is the current time, so the timer counts from zero; with the 00: prefix, 65 seconds
        // shows as 00:01:05.
        recordTimer.setBase(SystemClock.elapsedRealtime());
        recordTimer.setFormat("00:%s");
        recordTimer.start();
    }

    /**
     * 停止录屏
     */
    private void stopRecording() {
        // 检查用户是否开始录制，未录制时无法停止
        if (recordService != null && !recordService.isRecording()) {
            Log.d(TAG, "您还没有录屏，无法停止，请先开始录屏吧！");
        } else if (recordService != null && recordService.isRecording()) {
            recordService.finishRecording();
        }
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // flag guards it; onDestroy relies on this too.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        Log.d(TAG, "录制结束");
    }

    /**
     * Runs on each onPageFinished of the main WebView and rebuilds the PDF from scratch every
     * time.
     */
    private void exportPdf(WebView webView) {
        try {
            // For sid 42 the file is videoDirPath + sid42output.pdf, so each student has one PDF
            // that later exports replace.
            pdfFilePath = videoDirPath + "sid" + sid + "output.pdf";
            File createdFile = new File(pdfFilePath);//建立保存pdf文件对象
            //创建pdf文件
            if (createdFile.exists()) {//如果已经存在了，就删除，重新创建
                createdFile.delete();
            }
            createdFile.createNewFile();//创建Pdf文件
            Log.d(TAG, "createPdf: " + createdFile.exists());
            // Any previous descriptor is closed before a new one replaces the field.
            closePdfDescriptor();
            pdfFileDescriptor = ParcelFileDescriptor.open(createdFile, ParcelFileDescriptor.MODE_READ_WRITE);// 为处理该文件创建了ParcelFileDescriptor 对象
            // 500 dpi is used both for the print resolution and for the page estimate below.
            int dpi = 500;
            PrintAttributes.MediaSize mediaSize = PrintAttributes.MediaSize.ISO_A4;// 采用A4纸
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            PrintAttributes printAttributes = builder.setMediaSize(mediaSize)// 设置打印纸张类型
                    .setResolution(new PrintAttributes.Resolution("id", "print", dpi, dpi))// 设置打印的分辨率
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)// 设置为彩色
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)// 设置空白边距 这里边距设置为0
                    .build();
            //pageRanges:设置需要打印的页数
            pageRanges = new PageRange[]{new PageRange(0, webView.getContentHeight() * dpi / mediaSize.getHeightMils())};//获取webView的内容，根据dpi来得出需要打印的页面数量
            //生成pdf的工作由此处开始
            printAdapter = webView.createPrintDocumentAdapter();
            printAdapter.onStart();//开始装载
                                        // 调用打印适配器(PrintDocumentAdapter)的onLayout方法
            printAdapter.onLayout(printAttributes, printAttributes, new CancellationSignal(),
                    createLayoutResultCallback(new InvocationHandler() {
                        @Override
                        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                            // onLayoutFailed or onLayoutCancelled lead to the else branch.
                            if (method.getName().equals("onLayoutFinished")) {   //判断回调类回调方法是否为onLayoutFinished
                                writePdfDocument();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                    }
                                });
                                Toast.makeText(UserWrongTestsActivity.this,"导出失败,请重试",Toast.LENGTH_SHORT).show();
                            }
                            return null;
                        }
                    }), new Bundle());
        } catch (FileNotFoundException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
            e.printStackTrace();
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * 关闭导出窗口
     */
    private void dismissExportPopup() {
        if (exportPopup != null) {
            exportPopup.dismiss();
        }
    }

    /**
     * 根据开卷id和学生id获取错题汇总
     * @param bid 开卷id
     * @param sid 学生id
     * @param page 页数
     */
    public void loadWrongTests(String bid, String sid, String page) {
        // On failure the activity shows a toast and closes, so a student without data never sees
        // the page.
        repository.getUserWrongTests(bid, sid, page, new ExercisesUtils.UserWrongTestsCallback() {
            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "getUserWrongTests:onFailure: " + msg);
                Toast.makeText(UserWrongTestsActivity.this, "暂无该同学错题汇总数据", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onSuccess(UserWrongTestsBean userWrongTestsBean) {
                // Both lists are cleared before refilling, so repeat loads do not duplicate
                // questions in them.
                questionHtmlList.clear();
                wrongTestsData.clear();
                wrongTestsData.addAll(userWrongTestsBean.getData());
                for (UserWrongTestsBean.Data data : wrongTestsData) {
                    String questionHtmlTitle = "<div class=\"question-item-title\">" + data.getDirectoryName() + " 第" + data.getBigNum() + "题</div>";
                    // The test id becomes the block's HTML id, escaped with htmlEncode; a null id
                    // gives an empty id attribute.
                    String questionId = data.getQkTestId() == null ? "" : TextUtils.htmlEncode(data.getQkTestId());
                    // Each block calls questionOnClick(this.id) on tap, which the inline script
                    // below forwards to the Java bridge.
                    questionHtmlList.add("<div class=\"question-item-div\" onclick=\"questionOnClick(this.id)\" id =\"" + questionId + "\">" + questionHtmlTitle + data.getHtml() + "</div>");
                }
                for (String html : questionHtmlList) {
                    questionHtmlBuilder.append(html);
                }

                StringBuffer bodyContentBuffer = new StringBuffer();
                // The inline wrapper forwards questionOnClick to Android.questionOnClick, which is
                // JsBridge on the main WebView; index.js and index.css load from the app assets.
                bodyContentBuffer.append("<!DOCTYPE html> <html>")
                        .append("<head>")
                        .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>")
                        .append("<meta name=\"viewport\" content=\"width=device-width,height=device-height,inital-scale=1.0,maximum-scale=1.0,user-scalable=no\">")
                        .append("<script type=\"text/javascript\" src=\"file:///android_asset/js/index.js\"></script>")
                        .append("<script type=\"text/javascript\">" +
                                "function questionOnClick(id) {Android.questionOnClick(id);}" +
                                "</script>")
                        .append("<link href=\"file:///android_asset/css/index.css\" rel=\"stylesheet\" type=\"text/css\"/>")
                        .append("</head>")
                        .append("<body>")
                        .append(questionHtmlBuilder.toString())
                        .append("</body>")
                        .append("</html>");

                // Written under the name txthtml.html, distinct from web.html used by the detail
                // popup.
                String filePath = htmlUtils.getHtmlLujing(5 * 1024 * 1024);
                // 写入html文件
                writeHtmlFile(bodyContentBuffer.toString(), filePath, "txthtml.html");
                htmlUrl = "file:///" + filePath + "txthtml.html";
                htmlFilePath = filePath + "txthtml.html";
                // This load fires onPageFinished, which starts the PDF export.
                webView.loadUrl(htmlUrl);
            }
        });
    }

    /**
     * 点击导出时的弹窗
     */
    public void showExportPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_export, null);
        exportPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable and not touchable outside, so tapping the empty area is the way to close
        // it.
        exportPopup.setFocusable(false);
        exportPopup.setOutsideTouchable(false);

        //控件初始化
        RelativeLayout exportPdfLayout = view.findViewById(R.id.export_pdf_layout);
        RelativeLayout exportImageLayout = view.findViewById(R.id.export_image_layout);
        TextView popExportTitleText = view.findViewById(R.id.exportpop_export_text);
        TextView exportClassText = view.findViewById(R.id.export_class_text);
        LinearLayout emptyLayout = view.findViewById(R.id.empty_layout);
        // Titles use the studentName and className extras; a missing extra shows as the text null.
        popExportTitleText.setText("导出“" + studentName + "”错题");
        exportClassText.setText("导出“" + className +"”错题");
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissExportPopup();
            }
        });
        // 导出pdf
        exportPdfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pdfFilePath is null until exportPdf has run, so null is mapped to an empty path
                // before the existence check.
                File pdfFile = new File(pdfFilePath == null ? "" : pdfFilePath);
                if (pdfFile.exists()) {
                    Intent localIntent = new Intent(UserWrongTestsActivity.this, PdfViewActivity.class);
                    localIntent.putExtra("filepath", pdfFilePath);
                    startActivity(localIntent);
                    dismissExportPopup();
                } else {
                    Toast.makeText(UserWrongTestsActivity.this, "文件没有生成", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 导出图片
        exportImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same file check and same target as the PDF option: both open PdfViewActivity
                // with pdfFilePath.
                File jpgFile = new File(pdfFilePath == null ? "" : pdfFilePath);
                if (jpgFile.exists()) {
                    Intent localIntent = new Intent(UserWrongTestsActivity.this, PdfViewActivity.class);
                    localIntent.putExtra("filepath", pdfFilePath);
                    startActivity(localIntent);
                    dismissExportPopup();
                } else {
                    Toast.makeText(UserWrongTestsActivity.this, "文件没有生成", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Dims the window to half opacity while the popup shows; popwindowDismissListener sets it
        // back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        exportPopup.setOnDismissListener(new UserWrongTestsActivity.popwindowDismissListener());

        exportPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 录制视频选择来源的弹窗
     */
    public void showSelectVideoPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_selectvideo, null);
        selectVideoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 控制在pop显示的时候不影响外面的操作
        selectVideoPopup.setFocusable(false);
        selectVideoPopup.setOutsideTouchable(false);

        //控件初始化
        RelativeLayout selectvideoLayout = view.findViewById(R.id.selectvideo_layout);
        RelativeLayout recordvideoLayout = view.findViewById(R.id.recordvideo_layout);
        LinearLayout emptyLayout = view.findViewById(R.id.empty_layout);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelectPopup();
            }
        });
        // 选择本地视频
        selectvideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system picker for videos in external storage with request code 1020.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1020);
                dismissSelectPopup();
            }
        });
        // 录屏讲解
        recordvideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binds the record service at once when the permissions are held; otherwise only
                // the permission request is made here.
                startRecordWithPermission();
                dismissSelectPopup();
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        selectVideoPopup.setOnDismissListener(new popwindowDismissListener());

        selectVideoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 配置webview基本设置
     */
    public void initWebView() {
        // The dialog shows from the start and is dismissed when the PDF write finishes or fails,
        // not when the page loads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress();
            }
        });
        // 设置js接口
        webView.addJavascriptInterface(new JsBridge(this),"Android");
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);//设置可变放大缩小
        settings.setDisplayZoomControls(false);//不显示放大缩小按钮
        settings.setUseWideViewPort(true);//设置网页自适应屏幕大小
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);// 支持js
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {//内容模式
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Every finished load, including reloads, starts a new exportPdf on the loaded view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成
                exportPdf(view);

            }
        });
        // onJsAlert only defers to the default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    /**
     * Android 6.0以上权限
     */
    public void checkPermissionsAndRefresh() {
        // Each flag is true when that permission is missing.
        boolean writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        // Requests only when both are missing; if at least one is granted it lists the folder
        // directly.
        if (writePermission && readPermission) {
            // 申请权限
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 1102);
        } else {
            // 权限已经被授予
            List<File> files = FileUtils.listFiles(new File(videoDirPath));
            Log.d(TAG, "readFileNum: " + files.size());
            if (files.size() > 0) {
                List<File> videos = new ArrayList<>();
                for (File file : files) {
                    if (file.getAbsolutePath().contains(".mp4")) {
                        videos.add(file);
                    }
                }
                if (videos.size() > 0) {
                    startRecordText.setVisibility(View.VISIBLE);
                    viewVideoText.setVisibility(View.VISIBLE);
                    stopRecordText.setVisibility(View.GONE);
                    viewVideoText.setText("查看讲解视频（" + videos.size() + ")");
                } else {
                    startRecordText.setVisibility(View.VISIBLE);
                    viewVideoText.setVisibility(View.GONE);
                    stopRecordText.setVisibility(View.GONE);
                }
            } else {
                startRecordText.setVisibility(View.VISIBLE);
                viewVideoText.setVisibility(View.GONE);
                stopRecordText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the folder and file when needed, then writes info in the platform default charset.
     * On any error the file is deleted and a toast shown, so callers detect failure by checking
     * that the file exists.
     */
    public void writeHtmlFile(String info, String path, String fileName) {
        try {
            File dir = new File(path);
            File file = new File(path + fileName);
            if (!dir.exists()) {
                Log.d("TestFile", "Create the path:" + path);
                dir.mkdirs();
            }
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + fileName);
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so no old content remains after the
            // write.
            FileOutputStream outStream = new FileOutputStream(file);
            try {
                outStream.write(info.getBytes());
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            Log.e("TestFile", "Error on writeFilToSD.");
            e.printStackTrace();
            new File(path + fileName).delete();
            Toast.makeText(this, "网页加载失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 录屏回调数据
      */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the screen-capture result requested in onServiceConnected with code 101;
        // every result is still passed to super.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // 界面显示录屏中
            Log.d(TAG, "onActivityResult: 录屏");
            showRecordingState();
            // Below Android O the activity builds the MediaProjection and hands it to the service;
            // from O the result code and data go to the service in an intent started as a
            // foreground service.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            }
            if (recordService != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    recordService.setMediaProjection(mediaProjection);
                } else {
                    Intent service = new Intent(UserWrongTestsActivity.this, AiWorkScreenRecordService.class);
                    service.putExtra("code", resultCode);
                    service.putExtra("data", data);
                    startForegroundService(service);
                }
                // Screen size and density are sent to the service after either path.
                displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                recordService.setScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userwrongtest_layout);
        // The intent is stored before initData reads it; initViews runs first because
        // loadWrongTests loads into webView.
        intent = getIntent();
        initViews();
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Finishes any recording and unbinds before the PDF descriptor is closed.
        stopRecording();
        closePdfDescriptor();
        super.onDestroy();
    }

    // 申请录制权限
    public void startRecordWithPermission() {
        // Requests both permissions with code 1101 when either is missing; the service is bound
        // only when both are granted.
        boolean writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean recordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
        if (writePermission || recordPermission) {
            // 申请权限
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            }, 1101);
        } else {
            // 权限已经被授予
            Log.d(TAG, "startScreenRecord: 有权限");
            bindRecordService();
        }
    }

    public void bindRecordService() {
        Intent intent = new Intent(UserWrongTestsActivity.this, AiWorkScreenRecordService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Set right after the bind request so stopRecording knows to unbind; capture consent is
        // requested later, in onServiceConnected.
        serviceBound = true;
    }

    /**
     * The same instance must be passed to bindService and unbindService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected: ");
            // The cast expects the service's onBind to return its ScreenRecordBinder.
            AiWorkScreenRecordService.ScreenRecordBinder binder = (AiWorkScreenRecordService.ScreenRecordBinder) service;
            recordService = binder.getService();
            //录制权限获取
            projectionManager  = (MediaProjectionManager)getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = projectionManager.createScreenCaptureIntent();
            // The user's answer comes back to onActivityResult with request code 101.
            startActivityForResult(intent, 101);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Toast.makeText(UserWrongTestsActivity.this, "录屏服务未连接成功，请重试！", Toast.LENGTH_SHORT).show();
            // Only the flag is cleared; recordService keeps its last value.
            serviceBound = false;
        }
    };

    /**
     * 用于接收问题点击事件
     */
    public class JsBridge {
        /**
         * Bridge object registered on the main WebView as Android; context is used only by the
         * toast in questionOnClickA.
         */
        Context context;
        JsBridge(Context context) {
            this.context = context;
        }
        /**
         * Called on a WebView background thread, so the lookup and popup run on the UI thread. The
         * loop has no break, so with repeated ids the last match wins; with no match, null goes to
         * showQuestionDetail.
         */
        @JavascriptInterface
        public void questionOnClick(final String questionId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String questionHtml = null;
                    for (UserWrongTestsBean.Data data:wrongTestsData) {
                        if (questionId.equals(data.getQkTestId())) {
                            questionHtml = data.getHtml();
                        }
                    }
                    showQuestionDetail(questionHtml);
                }
            });
        }

        @JavascriptInterface
        public void questionOnClickA() {
            Toast.makeText(context, "AAAAAAAAAAAAAAAA", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Restores full window opacity when the export or video-source popup closes, undoing the 0.5
     * alpha set when it opened.
     */
    class popwindowDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

}
