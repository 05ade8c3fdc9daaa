/*
 * Shows a fixed remote guide page in a WebView, with file access turned off before the page loads.
 * It also wires a back button, and a guide text whose click calls showNewFeatureShare on the
 * helper.
 */
package com.brivetro.teacher.activity.homework;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.WeChatBinder;
import com.brivetro.teacher.activity.teaching.ActivityManager;

public class AllObjectActivity extends ActivityManager {

    private Button backButton;
    private WebView webView;
    private TextView guideView;

    private WeChatBinder helper;

    private void initViews() {
        backButton = findViewById(R.id.bt_back);
        webView = findViewById(R.id.web_view);
        guideView = findViewById(R.id.copy_wechat);

        webView.getSettings().setAllowFileAccess(false);

        webView.loadUrl("http://homework.example/Homework/yindao.html");

        helper = new WeChatBinder(this);
    }

    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.showNewFeatureShare();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_object);

        // initViews must run before setListeners because it creates helper, which the guide click
        // uses.
        initViews();
        setListeners();
    }
}
