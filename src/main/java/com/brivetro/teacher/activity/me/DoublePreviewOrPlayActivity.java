/*
 * Shows a URL passed through start() in a WebView under a title bar. A spinner stays up while
 * loading progress is below 100. onCreate calls initViews first because initEvent uses webView and
 * titleView. initEvent creates the dialog before the chrome client can call showLoading or
 * dismissLoading. onDestroy blanks and destroys the WebView and closes the dialog.
 */
package com.brivetro.teacher.activity.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.ActivityManager;

/**
 * 在WebView中预览或播放文件
 */
public class DoublePreviewOrPlayActivity extends ActivityManager {
		
	private ProgressDialog loadingDialog;
	
	private TextView titleView;
	private WebView webView;
	private ImageView backButton;
	private String fileUrl;
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xligh);
		initViews();
		initEvent();
		bindEvent();
	}
	/**
	 * The extra keys here must match the ones initEvent reads.
	 */
	public static void start(Context context, String photoUrl, String imgTitle) {
		Intent intent = new Intent(context, DoublePreviewOrPlayActivity.class);
		intent.putExtra("fileUrl", photoUrl);
		intent.putExtra("fileName", imgTitle);
		context.startActivity(intent);
	}
	/**
	 * 启动等待对话框
	 */
	private void showLoading() {
		// The dialog exists only after createLoadingDialog has run in initEvent; until then this
		// does nothing.
		if(loadingDialog != null){
			if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}
	}
	/**
	 * 取消等待对话框
	 */
	private void dismissLoading() {
		if(loadingDialog != null){
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
	}
	private void initEvent() {
		// Created first so the progress callbacks below can show and dismiss it.
		createLoadingDialog();
		WebSettings settings = webView.getSettings();
		//允许js开启新的视图
        settings.setJavaScriptCanOpenWindowsAutomatically(true);  // 允许打开新窗口
        settings.setAllowFileAccess(false);  // 禁止访问任何文件
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true); // 允许调用JS的Storage相关API
        settings.setAppCacheEnabled(true); // 使用缓存
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片
        settings.setLoadWithOverviewMode(true);
        // Lets audio and video start without a user tap, for the "play" use of this screen.
        settings.setMediaPlaybackRequiresUserGesture(false);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
               webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        
        webView.setWebViewClient(new WebViewClient(){
            //证书校验失败时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });//如果不设置WebViewClient，请求会跳转系统浏览器
       
		settings.setBlockNetworkImage(false);
		if(getIntent()!=null) {
			fileUrl = getIntent().getStringExtra("fileUrl");
			fileName = getIntent().getStringExtra("fileName");
			// The title and the page both come from the extras. A missing extra leaves them null.
			titleView.setText(fileName);
			webView.loadUrl(fileUrl);
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					//在当前WebView中打开链接
					view.loadUrl(url);
					// Returning true after loading the URL here keeps link navigation inside this
					// WebView.
					return true;
				}
			});
			webView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					// Every progress value below 100 shows the spinner and 100 hides it. The
					// isShowing checks keep repeated calls from stacking dialogs.
					if(newProgress==100){
						dismissLoading();
					}else{
						showLoading();
					}
				}
			});
		}
    }
	
	private void bindEvent() {
		backButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	private void createLoadingDialog() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("请稍等");
		loadingDialog.setMessage("正在加载数据...");
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
	}
	
	private void initViews() {
		backButton					= (ImageView) 	findViewById(R.id.iv_header_layout_back);
		titleView					= (TextView) 	findViewById(R.id.tv_player_title);
		webView = (WebView) findViewById(R.id.web_preview);
	}
	@Override
	protected void onDestroy() {
		if(webView != null){
    		// Loads an empty page and clears history before destroy. The field is then set to null
    		// so the check above skips it on any later call.
    		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    		webView.clearHistory();
            webView.destroy();
            webView = null;
    	}
		// Closes the spinner so it does not outlive the activity's window.
		dismissLoading();
        super.onDestroy();
    }
}
