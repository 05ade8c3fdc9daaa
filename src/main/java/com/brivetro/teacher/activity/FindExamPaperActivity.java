/*
 * Turns typed lines of "id name" into a clickable list of papers, and opens a paper when the user
 * clicks an entry. Opening a paper starts a background load through PaperLoader, PaperCallback and
 * PaperDataCallback, and an HTML string comes back here on the main thread. showHtml writes that
 * HTML to a local file and refreshes the WebView from it. It closes the screen instead when it
 * gets the marker "1" or an empty path. The helper fields and testList are shared with those
 * loader classes, which read and write them directly. Visibility toggles switch between search
 * mode (panel, list, back button) and paper mode (WebView, edit icon).
 */
package com.brivetro.teacher.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.PaperTestDataHelper;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.adapter.ExamPaperAdapter;
import com.brivetro.teacher.javabean.FindExamPaperBean;
import com.brivetro.teacher.widget.HtmlUtils;
import com.brivetro.teacher.widget.TestInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FindExamPaperActivity extends AppCompatActivity {
    //查询试卷的服务类
    WrittenPaperUtils paperService;
    //解析试卷数据
    PaperTestDataHelper testDataHelper;
    //解析后的题目列表
    List<TestInfo> testList;
            //这个类是用来操作Html 的数据
    HtmlUtils htmlUtils;
    //bindViews 绑定视图
    //展示id 和其对应的试卷名字
    private RecyclerView resultList;
    //查询按钮
    private TextView searchButton;
             //写入html 文件的本地目录
    private String htmlPath;
    //输入的试卷id 和名字
    private EditText paperIdInput;
    //展示html 加载页面
    private WebView webView;
    //关闭页面的返回按钮
    private ImageView backButton;
    //从试卷页面返回列表的按钮
    private ImageView editIcon;
    //只用来展示 试卷名字，不展示id
    private TextView titleText;
    //展示搜索条件的部分整体
    private LinearLayout searchPanel;

    /**
     * One dialog field is reused across loads: it is passed into showProgressDialog, replaced by
     * its result, and later passed to dismissProgressDialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Must run before any paper load, because PaperLoader reads paperService, PaperCallback reads
     * testDataHelper and PaperDataCallback reads htmlUtils. onCreate calls it after bindViews.
     */
    private void initHelpers() {
        htmlUtils = new HtmlUtils(this, 0);
        testDataHelper = new PaperTestDataHelper(this);
        paperService = new WrittenPaperUtils(this);
    }

    //RxJava 生命周期关联
    private Disposable loadSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_exam_paper);
        bindViews();
        initHelpers();
        bindListeners();
    }


    /*
    * 按行解析输入, 每行是试卷id 和试卷名字, 用空格隔开
    * beans 是试卷id 和试卷名字  类
    * ExamPaperAdapter 展示试卷id 和试卷名字
    */

    private void showPaperList() {
        // The appended space joins the last line, so a last line holding only an id, such as
        // "123", becomes "123 " and splits into ["123", ""], giving a bean with an empty name. The
        // same lone id on an earlier line splits into ["123"] and is dropped.
        String input = paperIdInput.getText() + " ";
        List<FindExamPaperBean> beans = new ArrayList<>();
        // 使用正则分割每行内容
        String[] lines = input.split("\\n");
        for (String line : lines) {
            // 按空格分割，最多分成两部分
            String[] parts = line.split("\\s+", 2);
            // Lines without whitespace after a token are skipped. With limit 2, "A12 Math test"
            // gives id "A12" and name "Math test", keeping the inner space.
            if (parts.length == 2) {
                String id = parts[0].trim();
                String name = parts[1].trim();
                FindExamPaperBean bean = new FindExamPaperBean();
                bean.setId(id);
                bean.setName(name);
                beans.add(bean);
            }
        }
        resultList.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // Each search builds a new adapter, so the previous results are replaced, not appended to.
        ExamPaperAdapter chapterListAdapter = new ExamPaperAdapter(this, beans);
        resultList.setAdapter(chapterListAdapter);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        // The listener reads from the beans captured for this search, so a position always maps
        // into the list that the adapter shows.
        chapterListAdapter.setItemClickListener(new ExamPaperAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                titleText.setText(beans.get(position).getName() + "");
                loadPaperHtml(beans.get(position).getId());
            }
        });
    }

    private void bindViews() {
        searchButton = findViewById(R.id.queding);
        paperIdInput = findViewById(R.id.et_inPut);
        webView = findViewById(R.id.wb_examPaper);
        backButton = findViewById(R.id.iv_back);
        resultList = findViewById(R.id.rv_search);
        TextView title = findViewById(R.id.title);
        editIcon = findViewById(R.id.edit_icon);
        searchPanel = findViewById(R.id.llt_search);
        titleText = findViewById(R.id.tv_paper_name);
        // Starts hidden and is shown only once a paper is opened in loadPaperHtml.
        editIcon.setVisibility(View.GONE);
    }

    //设置点击事件
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Returns to search mode without clearing the WebView. The last paper stays loaded but
        // hidden, and the previous list is shown again.
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editIcon.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                searchPanel.setVisibility(View.VISIBLE);
            }
        });


        /**
         * 点击查询按钮, 解析输入并展示试卷列表.
         **/
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides both views first. showPaperList then makes the list visible again with the
                // new results.
                resultList.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                showPaperList();
            }
        });
    }

    /**
     * Switches to paper mode and shows the dialog before subscribing. The request and HTML
     * building run on the io scheduler, and results come back on the main thread. Each call
     * overwrites loadSubscription, so onDestroy only disposes the latest load.
     */
    private void loadPaperHtml(String id) {
        editIcon.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        searchPanel.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        progressDialog = htmlUtils.showProgressDialog(this, progressDialog, "请稍等", "数据加载中");
        // 添加到生命周期管理
        loadSubscription = Observable
                // 后台请求试卷并生成HTML
                .create(new PaperLoader(this, id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String html) throws Exception {
                        // 主线程更新UI
                        showHtml(html);
                        // Runs after showHtml, so the dialog is also dismissed when showHtml has
                        // already called finish.
                        htmlUtils.dismissProgressDialog(progressDialog);
                    }
                }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // 错误回调
                htmlUtils.dismissProgressDialog(progressDialog);
                // Reached through tryOnError from either loader callback, which may already have
                // shown a toast of its own.
                Toast.makeText(FindExamPaperActivity.this, "解析出错", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void showHtml(String html) {
        if (!TextUtils.isEmpty(html)) {
            // "1" is the marker PaperDataCallback emits when the parsed question list is null or
            // empty.
            if (html.equals("1")) {
                finish();
                Toast.makeText(this, "本版本暂未同步该试卷，请先在网页端使用该功能！", Toast.LENGTH_SHORT).show();
            } else {
                htmlPath = htmlUtils.getHtmlLujing(5242880L);
                // No usable directory means there is nowhere to write the page, so the screen
                // closes.
                if (TextUtils.isEmpty(htmlPath)) {
                    finish();
                    return;
                }
                // The file has to be written before upDataResource points the WebView at the same
                // directory.
                htmlUtils.writeFileToSD(html, htmlPath, "txthtml.html");// 写入本地html
                htmlUtils.upDataResource(webView, htmlPath);// 刷新webview
            }
        } else {
            Toast.makeText(this, "生成网页为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁时释放订阅
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
            htmlUtils.dismissProgressDialog(progressDialog);
        }
    }
}
