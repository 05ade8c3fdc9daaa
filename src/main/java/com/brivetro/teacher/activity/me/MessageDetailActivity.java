/*
 * Shows a web page, named by the "url" extra, in a WebView that is built in code and placed inside
 * wv_container. Before the page loads, the app's stored cookie pairs are copied into the WebView
 * cookie store and any {{userid}} placeholder in the URL is filled in. The page then waits on a
 * message-detail request: if the request succeeds the page loads, and if it fails an inline error
 * page is shown instead. Long-pressing an image keeps the hit-test result in a field, and the
 * dialog's buttons read that field to download the image on a worker thread. onDestroy detaches
 * and destroys the WebView.
 */
package com.brivetro.teacher.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ApiConfig;
import com.brivetro.teacher.Utils.MessagesHttpUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.image.WxShareHelper;
import com.brivetro.teacher.javabean.MessageDetailBean;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.List;

public class MessageDetailActivity extends AppCompatActivity {
    private static final String TAG = MessageDetailActivity.class.getSimpleName();

    private LinearLayout webContainer;
    /**
     * Created in initWebView from the application context rather than from this activity, and set
     * to null once onDestroy has destroyed it.
     */
    private WebView webView;
    /**
     * Rewritten in place by loadPage (placeholder and environment prefix), so the logged and
     * loaded value is the final URL.
     */
    private String pageUrl = "";
    private ImageView backButton;
    private ProgressBar progressBar;
    /**
     * Written on every long press and read later by the dialog buttons, so each button acts on the
     * most recent long-pressed element.
     */
    private WebView.HitTestResult hitTestResult;
    private String imageUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        // May be null when the extra is absent; loadPage checks with isEmpty before it touches the
        // string.
        pageUrl = getIntent().getStringExtra("url");
        bindViews();
        initWebView();
        initListeners();
        loadPage();
    }

    private void initCookies() {
        syncCookies(this, "school-media.example");
    }

    /**
     * Cookies are synced first so they are already in place when the WebView issues its first
     * request from the callback below.
     */
    private void loadPage() {
        initCookies();
        if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains("{{userid}}")) {
            SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(this, "data");
            String user = sharedPrefsHelper.getString2("userId");
            // Falls back to the application-wide user id when nothing is stored under "userId" in
            // the "data" preferences.
            if (user == null) {
                user = String.valueOf(MyApplication.getUserId());
            }
            pageUrl = pageUrl.replace("{{userid}}", user);
        }
        // The page load is deferred until the message request answers, so nothing is shown in the
        // WebView before that callback runs.
        loadMessages(new LoadCallback() {
            @Override
            public void onLoaded(boolean success) {
                if (success) {
                    Log.e(TAG, "complete: " + pageUrl);
                    // An empty environment name means the URL is loaded exactly as given, apart
                    // from the user id substitution.
                    if ("".equals(ApiConfig.environmentName)) {
                        webView.loadUrl(pageUrl);
                        Log.e(TAG, "final load: " + pageUrl);
                    } else {
                        pageUrl = pageUrl.replaceFirst("^https", "http");
                        // Skips the prefix when the URL already carries it, so a URL is never
                        // prefixed twice.
                        if (pageUrl.contains(ApiConfig.environmentName + "-")) {
                            webView.loadUrl(pageUrl);
                            Log.e(TAG, "final load: " + pageUrl);
                        } else {
                            pageUrl = pageUrl.substring(0, 7) + ApiConfig.environmentName + "-" + pageUrl.substring(7);
                            webView.loadUrl(pageUrl);
                            Log.e(TAG, "final load: " + pageUrl);
                        }
                    }
                } else {
                    // Shown when the message request reports an error; no URL is loaded in that
                    // case.
                    webView.loadData("<html> <body> 页面打开失败，请重试 </body> </html>", "text/html", "UTF-8");
                }
            }
        });
    }

    private void bindViews() {
        backButton = findViewById(R.id.btn_act_web_back_iv);
        webContainer = findViewById(R.id.wv_container);
        progressBar = findViewById(R.id.pb_act);
    }

    private void initWebView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(layoutParams);
        webContainer.addView(webView);
        // JavaScript stays off, so pages render as static content; the remaining settings fit wide
        // pages to the screen and let images load.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means any page with a certificate error is not loaded at all, and no
                // prompt is shown.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value makes it visible again, so it
                // reappears on each new navigation.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });


        // Only plain images and linked images open the dialog. Returning false for every other
        // type leaves the WebView's default long-press handling in place.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                hitTestResult = webView.getHitTestResult();

                // 如果是图片类型或者是带链接的图片类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出图片操作对话框
                    showImageDialog();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The date sent is the time exactly one day ago (86400000 ms), formatted as "yyyy-MM-dd
     * HH:mm:ss". Only success or failure is passed on, and the returned list is ignored.
     */
    private void loadMessages(final LoadCallback callback) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        MessagesHttpUtils messagesHttpUtils = new MessagesHttpUtils(this);
        messagesHttpUtils.loadMessageDetails(sdf.format(System.currentTimeMillis() - 86400000), new MessagesHttpUtils.MessageDetailCallback() {
            @Override
            public void onError(String message) {
                callback.onLoaded(false);
            }

            @Override
            public void onSuccess(List<MessageDetailBean> beans) {
                callback.onLoaded(true);
            }
        });
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDetailActivity.this.finish();
            }
        });
    }

    /**
     * The dialog is a plain Dialog sized to its content and centered. Both buttons dismiss it
     * first and then read the URL from the stored hit-test result.
     */
    private void showImageDialog(){
        final Dialog dialog = new Dialog(this);
        final View dialogView = View.inflate(this, R.layout.layout_dialog_image_choose, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        //宽高包裹内容
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        dialog.findViewById(R.id.rl_image_choose_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                imageUrl = hitTestResult.getExtra();

                // Downloading runs off the main thread, and sharing or the toast is posted back
                // with runOnUiThread because both touch the UI.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = downloadImage(imageUrl);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap!=null){
                                    WxShareHelper wxShareHelper = new WxShareHelper(MessageDetailActivity.this);
                                    wxShareHelper.shareImage(bitmap);
                                }else {
                                    Toast.makeText(MessageDetailActivity.this,"图片处理失败，请重试",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        });

        dialog.findViewById(R.id.rl_image_choose_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                imageUrl = hitTestResult.getExtra();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloadImage(imageUrl);
                    }
                }).start();
            }
        });
    }

    private interface LoadCallback {
        void onLoaded(boolean success);
    }

    /**
     * Clears every existing cookie and then writes each "name=value" pair from the app cookie
     * under "." plus the given domain, so subdomains receive them too. The pre-Lollipop branches
     * use CookieSyncManager and the older removal calls.
     */
    public void syncCookies(Context context, String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookie();
        } else {
            cookieManager.removeAllCookies(null);
        }

        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookie();
        } else {
            cookieManager.removeSessionCookies(null);
        }

        // The app cookie string is split on ";" into pairs and each pair is split on "=". For
        // example, "a=1;b=2" sets "a=1" and "b=2". A pair with no "=" throws
        // ArrayIndexOutOfBoundsException.
        String cookie = MyApplication.getCookie();
        String[] s = cookie.split(";");
        for (String s1 : s) {
            String[] split = s1.split("=");
            cookieManager.setCookie("." + url, split[0] + "=" + split[1]);
        }
        // Persists the cookies so the WebView can send them with its first request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    /**
     * Blocks while it downloads. It returns the decoded Bitmap, or null when decoding fails or any
     * exception occurs, and on an exception it also posts a failure toast to the UI thread. It
     * must not run on the main thread.
     */
    public Bitmap downloadImage(String url) {
        Bitmap bitmap = null;
        URLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL u = new URL(url);
            connection = u.openConnection();
            // The content length, when known, sizes the buffer to the whole image; when it is 0 or
            // less, the default buffer size is used.
            int contentLength = ((HttpURLConnection)connection).getContentLength();
            connection.connect();
            inputStream = connection.getInputStream();
            // 没有内容长度时使用默认缓冲区
            BufferedInputStream bufferedInputStream = contentLength > 0
                    ? new BufferedInputStream(inputStream, contentLength)
                    : new BufferedInputStream(inputStream);
            // 读取bitmap
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            // 关闭资源
            bufferedInputStream.close();
            inputStream.close();
            if (bitmap!=null){
                return bitmap;
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MessageDetailActivity.this,"图片处理失败，请重试",Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        } finally {
            // Closes the stream again on every path, including after an exception; a second close
            // after the normal path is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
        // Reached when decoding returned null or when an exception occurred.
        return null;
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads an empty page and clears history before teardown so the current page stops
            // before the view is destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            // The view is removed from its parent just above before destroy is called, and the
            // field is then nulled so later calls skip it.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
