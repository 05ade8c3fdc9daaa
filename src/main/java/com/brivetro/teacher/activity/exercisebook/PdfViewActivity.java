/*
 * Shows a PDF whose path arrives in the "filepath" intent extra, and offers two ways to open it
 * outside this screen. onCreate binds the views first. loadPdf then stores the path in filePath
 * and renders the file into the PDFView, and setListeners wires the back row and the tip text.
 * Tapping the tip opens a dialog whose buttons pass filePath to openFolder (with the parent
 * directory) or to openWithViewer (with the file itself). Both turn the path into a URI and fire
 * an implicit intent, and show a toast when no app can handle it.
 */
package com.brivetro.teacher.activity.exercisebook;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.ActivityManager;

import java.io.File;

public class PdfViewActivity extends ActivityManager {

    private PDFView pdfView;
    private LinearLayout backLayout;
    private TextView infoText;
    private AlertDialog infoDialog;
    /**
     * Set by loadPdf and read later by the dialog buttons, so loadPdf must run before any tip tap.
     */
    private String filePath;

    private void loadPdf() {
        // 获取从 Intent 传递过来的文件路径
        filePath = getIntent().getStringExtra("filepath");
        Log.d("PdfViewActivity", "initData: " + filePath);
        File pdfFile = new File(filePath);
        // When the file is missing, nothing is loaded, the PDFView stays empty and no message is
        // shown.
        if (pdfFile.exists()) {
            // Only exceptions and errors thrown while this builder chain runs are caught here;
            // both are logged and the activity stays open.
            try {
                // Opens at page 0 with 10 units of spacing between pages and no scroll handle.
                // Page changes are only logged, and the load-complete callback does nothing.
                pdfView.fromFile(pdfFile)
                        .defaultPage(0)
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int page, int pageCount) {
                                Log.i("TTT","onPageChanged: ---page:" + page + "---pageCount:" + pageCount);
                            }
                        })
                        .enableAnnotationRendering(true)
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {

                            }
                        })
                        .scrollHandle(null)
                        .spacing(10)
                        .load();
            } catch (Exception e) {
                // 捕获一般异常
                e.printStackTrace();
                Log.d("PdfViewActivity", "initData: " + e.getMessage());
            } catch (Error e) {
                // 捕获错误
                Log.d("PdfViewActivity", "initData: " + e.getMessage());
            }
        }
    }

    private void setListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created on the first tap and reused after that; its message embeds
                // filePath as it was at that moment.
                if (infoDialog == null) {
                    infoDialog = new AlertDialog.Builder(PdfViewActivity.this).create();
                    infoDialog.setTitle("提示");
                    infoDialog.setMessage("PDF文件地址是" + filePath
                            + "，你可以选择查看PDF文件所在位置，或者用PDF浏览器浏览该文件。你也可以根据文件位置用系统的文件管理找到对应文件。"
                    );
                    infoDialog.setButton(DialogInterface.BUTTON_POSITIVE, "查看位置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            File path = new File(filePath);
                            // Opens the directory that holds the PDF, not the PDF itself.
                            openFolder(path.getParentFile().getAbsolutePath());
                        }
                    });
                    infoDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "浏览文件", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            openWithViewer(filePath);
                        }
                    });
                }
                infoDialog.show();
            }
        });
    }

    private void initViews() {
        backLayout = findViewById(R.id.layout_back);
        pdfView = findViewById(R.id.pdf_view);
        infoText = findViewById(R.id.tv_tip);
    }

    /**
     * On API 24 and above, the file must lie under a path configured for the
     * "com.brivetro.teacher.provider" authority, or getUriForFile throws. A missing file returns
     * silently.
     */
    private void openWithViewer(String filePath) {
        File file = new File(filePath);
        Uri uri;

        // 使用 FileProvider 生成 content:// URI，适用于 Android 7.0 及以上的设备
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    this,
                    "com.brivetro.teacher.provider",
                    file
            );
        } else {
            uri = Uri.fromFile(file);
        }

        // 检查文件是否存在
        if (!file.exists()) {
            return;
        }

        // 创建 Intent 以打开文件
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // 启动 Intent
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // 没有找到处理该类型文件的应用
            Toast.makeText(this, "未找到可以打开PDF的应用，请安装PDF阅读器", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Works like openWithViewer, but sends ACTION_GET_CONTENT for the folder with a wildcard type.
     * The same provider path rule applies, and a missing folder returns silently.
     */
    private void openFolder(String folderPath) {
        File file = new File(folderPath);
        Uri uri;

        // 使用 FileProvider 生成 content:// URI，适用于 Android 7.0 及以上的设备
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    this,
                    "com.brivetro.teacher.provider",
                    file
            );
        } else {
            uri = Uri.fromFile(file);
        }

        // 检查文件是否存在
        if (!file.exists()) {
            return;
        }

        // 创建 Intent 以打开文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(uri, "*/*");
        // Unlike openWithViewer, the flags are added rather than set, and FLAG_ACTIVITY_NEW_TASK
        // asks for the picker to start in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到可以打开PDF的应用，请安装PDF阅读器", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);

        // initViews must run first, because loadPdf draws into pdfView and setListeners attaches
        // to the other views.
        initViews();
        loadPdf();
        setListeners();
    }
}
