/*
 * Shows an agreement page in a WebView that is built at runtime and placed inside a container
 * view. The int "type" extra decides what loads. For 1, 2 or 3, the same value goes to
 * HttpApi.fetchUserAgreement along with the current user id, and the returned URL is loaded; any
 * other value shows an inline error page. A WebChromeClient drives the progress bar. onDestroy
 * empties, detaches and destroys the WebView and then nulls the field, which late callbacks check
 * before using it.
 */
package com.brivetro.teacher.activity.Other;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.UserAgreementBean;

public class PrivacyAgreementActivity extends ActivityManager {

    private ImageView backButton;
    private LinearLayout webContainer;

    private WebView webView ;
    private ProgressBar progressBar;



    /**
     * Obtained lazily in onCreate through HttpApi.getInstance and used only for the single
     * agreement request.
     */
    private HttpApi agreementService;

    private void initViews() {
        backButton = findViewById(R.id.back);
        webContainer =  findViewById(R.id.web_container);
        progressBar = findViewById(R.id.progressBar);
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);

        // A missing extra reads as 0, which matches none of the branches below and shows the
        // parameter-error page.
        int type = getIntent().getIntExtra("type",0);

        initViews();


        if (agreementService == null) {
            agreementService = HttpApi.getInstance(this);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Built from the application context rather than this activity and added to webContainer
        // in code, so onDestroy can remove it from that parent and destroy it on its own.
        webView = new WebView(getApplicationContext());
        //禁用WebView的文件访问权限
        webView.getSettings().setAllowFileAccess(false);
        webView.setLayoutParams(params);
        webContainer.addView(webView);


        // Any certificate error cancels the load with no prompt to the user, so such a page stays
        // blank or partly loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Only 100 hides the bar; any lower value shows it with that value, e.g. 40 makes
                // the bar visible at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });



        setupBackButton();

        // The three branches differ only in the type number passed to fetchUserAgreement; each
        // callback behaves the same way.
        if(1 == type) {
            agreementService.fetchUserAgreement(1, String.valueOf(MyApplication.getUserId()), new HttpApi.UserAgreementCallback() {
                @Override
                public void onFailure(int returnType, String msg) {
                    // On failure only a toast appears and the WebView is left empty, with no
                    // retry.
                    Toast.makeText(PrivacyAgreementActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onAgreementLoaded(UserAgreementBean result) {
                    // The response can arrive after onDestroy has nulled webView, so the callback
                    // stops here instead of touching a destroyed view.
                    if (webView == null) return;
                    // A null or empty URL falls back to an inline page asking the user to retry.
                    if(!TextUtils.isEmpty(result.getUrl())) {
                        // 加载网络 URL
                        webView.loadUrl(result.getUrl());
                    }else {
                        webView.loadData("<html> <body> 页面打开失败，请重试 </body> </html>", "text/html; charset=UTF-8", "UTF-8");
                    }
                }
            });
        }else if(3 == type){
            agreementService.fetchUserAgreement(3, String.valueOf(MyApplication.getUserId()), new HttpApi.UserAgreementCallback() {
                @Override
                public void onFailure(int returnType, String msg) {
                    Toast.makeText(PrivacyAgreementActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onAgreementLoaded(UserAgreementBean result) {
                    if (webView == null) return;
                    if(!TextUtils.isEmpty(result.getUrl())) {
                        // 加载网络 URL
                        webView.loadUrl(result.getUrl());
                    }else {
                        webView.loadData("<html> <body> 页面打开失败，请重试 </body> </html>", "text/html; charset=UTF-8", "UTF-8");
                    }

                }
            });
        }else if(2 == type){
            agreementService.fetchUserAgreement(2, String.valueOf(MyApplication.getUserId()), new HttpApi.UserAgreementCallback() {
                @Override
                public void onFailure(int returnType, String msg) {
                    Toast.makeText(PrivacyAgreementActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onAgreementLoaded(UserAgreementBean result) {
                    if (webView == null) return;
                    if(!TextUtils.isEmpty(result.getUrl())) {
                        // 加载网络 URL
                        webView.loadUrl(result.getUrl());
                    }else {
                        webView.loadData("<html> <body> 页面打开失败，请重试 </body> </html>", "text/html; charset=UTF-8", "UTF-8");
                    }
                }
            });
        }else {
            webView.loadData("<html> <body> 参数出错 </body> </html>", "text/html; charset=UTF-8", "UTF-8");
        }

    }



    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading an empty page and clearing history stops the current content before the view
            // is detached. The cast assumes the WebView is still attached to its container.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // super.onDestroy runs only after the WebView teardown.
        super.onDestroy();
    }
}
