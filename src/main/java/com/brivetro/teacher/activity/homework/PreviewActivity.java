/*
 * Shows a homework or paper preview in a WebView. onCreate binds the views, then loadData reads
 * the intent, creates the helpers and subscribes to an Observable built on PreviewLoader, which
 * starts requests on an io thread and delivers results on the main thread. The loader's callbacks
 * write shared fields here (testList, testRecordMap, previewBean, userId, classId) and emit
 * strings. For most types that string is HTML or the sentinel "1"; for type 2 it is one of three
 * markers, which the subscriber counts before building the HTML itself. showPage writes the HTML
 * to a file and loads it.
 */
package com.brivetro.teacher.activity.homework;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.PaperTestDataHelper;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;
import com.brivetro.teacher.javabean.TestOrderInfo;
import com.brivetro.teacher.widget.HtmlUtils;
import com.brivetro.teacher.widget.TestInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreviewActivity extends ActivityManager {

    private WebView webView;
    TextView hintView;
    private TextView titleView;
    private ProgressDialog progressDialog;
    private String title;
    private String htmlPath;
    /**
     * Launching intent, kept so PreviewLoader can read the extras.
     */
    Intent intent;
    HtmlUtils htmlUtils;
    WrittenPaperUtils homeworkRepository;
    /**
     * Ordered tests of the current preview; written by the loader callbacks before resources are
     * downloaded and read when the HTML is built.
     */
    List<TestInfo> testList;
    /**
     * Test records set by RecordMapCallback; only the type-2 HTML uses them.
     */
    Map<String, List<Map<String, Object>>> testRecordMap;
    String classId;
    String userId;
    /**
     * Preview type from the "type" extra, 0 when absent; PreviewLoader switches on it and the
     * subscriber treats 2 differently.
     */
    int type;
    int paperType;
    String paperId;
    HomeworkUtils downloadHelper;
    /**
     * Count of type-2 markers received; the page is built when it reaches 3, and PreviewLoader
     * resets it to 0 before sending the requests.
     */
    int loadedCount;
    /**
     * Detail bean stored by PreviewBeanCallback for the type-2 build.
     */
    PaperHomeworkPreviewBean previewBean;
    PaperTestDataHelper testDataHelper;
    /**
     * Subscription made in loadData and disposed in onDestroy.
     */
    private Disposable disposable;
    /**
     * Ids returned to the caller under "microListTestId"; starts empty and is sent as is when
     * htmlUtils has not been created.
     */
    private ArrayList<String> microTestIds = new ArrayList<>();

    private void initViews() {
        ImageView backView = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.preview_title);
        webView = (WebView) findViewById(R.id.webview);
        hintView = (TextView) findViewById(R.id.tv_hint);

        // 返回
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is attached before loadData creates htmlUtils, hence the null
                // guard.
                if (htmlUtils != null) {
                    htmlUtils.stopMp3();
                    htmlUtils.clearData();
                }
                finish();
            }
        });
        // 保存（提示）
        hintView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (htmlUtils != null) {
                    microTestIds = htmlUtils.getMicroTestIdDatas();
                }
                // Result code 1 carries the selected ids. The activity stays open, so the caller
                // gets the result only when the page is later finished.
                Intent intent = new Intent();
                intent.putStringArrayListExtra("microListTestId", microTestIds);
                PreviewActivity.this.setResult(1, intent);
                Toast.makeText(PreviewActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void showPage(String html) {
        if (!TextUtils.isEmpty(html)) {
            // "1" is the sentinel the save listeners emit for an empty test list; the page closes
            // with a notice.
            if (html.equals("1")) {
                finish();
                Toast.makeText(PreviewActivity.this, "本版本暂未同步该试卷，请先在网页端使用该功能！", Toast.LENGTH_SHORT).show();
            } else {
                // 网页主文件路径
                htmlPath = htmlUtils.getHtmlLujing(1024L * 1024 * 5);
                // The path is fetched again here; an empty one closes the page.
                if (TextUtils.isEmpty(htmlPath)) {
                    finish();
                    return;
                }
                // 生成txthtml文件
                htmlUtils.writeFileToSD(html, htmlPath, "txthtml.html");
                // 加载预览页面
                htmlUtils.upDataResource(webView, htmlPath);
            }
        } else {
            // Empty or null HTML only shows a toast; the page stays open and the caller still
            // dismisses the dialog.
            Toast.makeText(PreviewActivity.this, "生成网页为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        // 获取传来的数据
        intent = getIntent();
        // Selects the branch in PreviewLoader and in the subscriber below.
        type = intent.getIntExtra("type", 0);
        // 设置试卷名称
        title = intent.getStringExtra("title");
        titleView.setText(title);

        homeworkRepository = new WrittenPaperUtils(this);
        // 网页处理
        htmlUtils = new HtmlUtils(this, type);
        // 试题数据
        testDataHelper = new PaperTestDataHelper(this);

        // 网页主文件路径
        htmlPath = htmlUtils.getHtmlLujing(1024L * 1024 * 5);
        // The argument is 1024L * 1024 * 5 = 5,242,880, computed in long. An empty path returns
        // before the progress dialog or any request starts, leaving the page blank but open.
        if (TextUtils.isEmpty(htmlPath)) {
            return;
        }
        progressDialog = htmlUtils.showProgressDialog(
            PreviewActivity.this, progressDialog, "请稍等", "数据加载中");
        // The loader runs on an io thread and results arrive on the main thread, so the consumer
        // can touch views and update loadedCount one call at a time.
        disposable = Observable.create(new PreviewLoader(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String html) throws Exception {
                        // For type 2 the emitted string is only a marker ("-1", "-2" or "-3") and
                        // its value is ignored. Only the count matters, so the three replies may
                        // arrive in any order.
                        if (type == 2) {
                            loadedCount++;
                            // The third marker triggers the build; previewBean and testRecordMap
                            // are set by then, because each callback stores its data before
                            // emitting.
                            if (loadedCount == 3) {
                                TestOrderInfo order = testDataHelper.
                                        getTestData(previewBean);
                                testList = order.getTestList();
                                //把bean的图片、音频等资源处理好
                                new ResourceDownloader2(PreviewActivity.this).downloadPaperResources(
                                        previewBean, new ImageSyncCallback() {
                                            @Override
                                            public void onFail(String s) {
                                                // On a download failure the dialog is closed and the
                                                // page stays open without content.
                                                htmlUtils.dismissProgressDialog(progressDialog);
                                                Toast.makeText(PreviewActivity.this, s, Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onSucceed() {
                                                if (testList == null || testList.size() <= 0) {
                                                    // An empty list reuses the "1" sentinel, so showPage
                                                    // closes the page.
                                                    showPage("1");
                                                } else {
                                                    // 生成总分HTML
                                                    PaperHomeworkPreviewBean.ConfigBean score = previewBean.getConfig();
                                                    // Runs before getHtml below; its return value is not
                                                    // used here.
                                                    htmlUtils.getWholeScoreHtml(score);

                                                    // 获取html
                                                    String html = htmlUtils.getHtml(
                                                            testList, testRecordMap, userId, classId);
                                                    // This four-argument getHtml also takes the test
                                                    // records and the user and class read by
                                                    // PreviewLoader.
                                                    showPage(html);
                                                }
                                                // Dismissed in both branches, after showPage has
                                                // run.
                                                htmlUtils.dismissProgressDialog(progressDialog);
                                            }
                                        });
                            }
                        } else {
                            // Other types emit finished HTML or "1" once, so the string is shown
                            // directly.
                            showPage(html);
                            htmlUtils.dismissProgressDialog(progressDialog);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any onError from a callback ends here; RxJava drops later emissions from
                        // the same stream.
                        htmlUtils.dismissProgressDialog(progressDialog);
                        Toast.makeText(PreviewActivity.this, "解析出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before initViews looks up its views, and initViews must run
        // before loadData, which sets titleView's text and lets PreviewLoader use hintView.
        setContentView(R.layout.activity_write_teacher_preview_page);

        // 初始化
        initViews();
        // 加载数据
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops results from reaching the consumers after the activity is gone;
        // callbacks that check isDisposed then skip onError.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio played by the page is stopped whenever the activity leaves the foreground.
        if (htmlUtils != null) {
            htmlUtils.stopMp3();
        }
    }
}
