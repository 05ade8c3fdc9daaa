/*
 * Shows a single image whose URL arrives in the "imageUrl" extra, which start puts on the intent.
 * loadImage shows a progress dialog, downloads the image on a background thread and reads the
 * whole body into a byte array. It decodes that array twice, first for bounds only and then with a
 * sample size fitted to the image view's measured size, and posts the bitmap to the UI thread. A
 * non-200 response or an exception dismisses the dialog and leaves no image.
 */
package com.brivetro.teacher.activity.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.widget.MyImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

//广告图片
public class LiveAdvDetailActivity extends ActivityManager {

    private ImageView  backButton;
    /**
     * Its measured width and height decide how much the downloaded image is scaled down.
     */
    private MyImageView advImage;
    private String imageUrl;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_adv_detail);
        initViews();
        initData();
        setListeners();
    }

    //初始化组件id
    private void initViews(){
        backButton = findViewById(R.id.iv_adv_back);
        advImage = findViewById(R.id.iv_ad);
    }

    //初始化数据
    private void initData(){
        // The dialog must exist before loadImage calls showLoading.
        initLoadingDialog();
        if (getIntent() != null){
            imageUrl = getIntent().getStringExtra("imageUrl");
            loadImage();
        }
    }

    //设置监听器
    private void setListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //初始化加载层
    private void initLoadingDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍等");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    private void showLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Puts the URL under the same "imageUrl" key that initData reads.
     */
    public static void start(Context context, String  imageUrl){
        Intent intent = new Intent(context, LiveAdvDetailActivity.class);
        intent.putExtra("imageUrl",  imageUrl);
        context.startActivity(intent);
    }

    //获取并设置图像
    private void loadImage(){
        showLoading();
        // Network and decoding run off the main thread, and only the final view update is posted
        // back with runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                try {
                    conn = openConnection(imageUrl);
                    conn.connect();
                    // Only status 200 is decoded; any other code just dismisses the dialog.
                    if (conn.getResponseCode() == 200) {
                        inputStream = conn.getInputStream();
                        //处理结果，图片显示
                        BitmapFactory.Options options = null;
                        options = new BitmapFactory.Options();
                        // The body is buffered once because it is decoded twice and the stream
                        // cannot be read again.
                        byte[] data = readBytes(inputStream);
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        // If the view has not been laid out yet its measured sizes are 0, so
                        // calculateInSampleSize returns 1 and the image decodes at full size.
                        options.inSampleSize = calculateInSampleSize(options, advImage
                                .getMeasuredWidth(), advImage.getMeasuredHeight());
                        // Makes the second decode produce pixels rather than only the bounds.
                        options.inJustDecodeBounds = false;
                        //获得图片
                        final Bitmap bitmap  = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        inputStream.close();
                        //处理展示图片,放到UI线程
                         runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                advImage.setImageBitmap(bitmap);
                            }
                        });
                    } else {
                        dismissLoading();
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    dismissLoading();
                    e.printStackTrace();
                } catch (Exception e) {
                    dismissLoading();
                    e.printStackTrace();
                } finally {
                    // On every path the stream and connection are closed here, including after the
                    // explicit close and disconnect on the success path.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        });
        thread.start();
    }

    private byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8192-byte chunks until read returns -1, then returns everything collected.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * On a malformed URL it shows a toast on the UI thread and returns null, and the caller's
     * connect then lands in its generic Exception handler, which dismisses the dialog.
     */
    private HttpURLConnection openConnection(String adminUrl) throws Exception {
        URL url = null;
        try {
            url = new URL(adminUrl);
        } catch (MalformedURLException e) {
            dismissLoading();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LiveAdvDetailActivity.this, "图片加载失败!", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Sets a 10-second connect timeout and a plain GET that accepts any content type.
        conn.setConnectTimeout(10000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.9");
        conn.setRequestProperty("Accept", "*/*");
        return conn;
    }

    /**
     * Returns the larger of the two integer ratios, for example a 2000x1000 image in a 500x400
     * view gives 1000/400=2 and 2000/500=4, so 4; it stays 1 when either target is 0 or the image
     * already fits.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int
            reqWidth, int reqHeight) {
        int w = options.outWidth;
        int h = options.outHeight;
        int inSampleSize = 1;//为1时候按原图展示，2代表二分之一

        if (reqWidth > 0 && reqHeight > 0 && (h > reqHeight || w > reqWidth)) {
            final int heightRatio = h / reqHeight;
            final int widthRatio = w / reqWidth;
            inSampleSize = heightRatio > widthRatio ? heightRatio :
                    widthRatio;
        }
        return inSampleSize;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it is not left attached to a destroyed activity.
        dismissLoading();
    }
}
