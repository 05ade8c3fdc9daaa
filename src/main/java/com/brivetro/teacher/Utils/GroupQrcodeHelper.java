/*
 * Fetches a QR-code image URL from HttpApi, loads it with Glide as a bitmap and shows it in a
 * dialog. There are two flows. showGroupQrcode gets its URL through requestLoveMarkQrcode, and
 * showCustomerServiceQrcode gets it through requestGroupQrcode. Both then run the same image load
 * and dialog choice. The two dialogs are built once per helper and reused. qrcodeUrl holds
 * whichever URL last arrived. Empty answers and failures are reported to the user with Toast
 * messages.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.GroupQrcodeBean;
import com.brivetro.teacher.javabean.LoveMarkQrcodeBean;
import com.brivetro.teacher.Utils.image.WxShareHelper;
import com.brivetro.teacher.widget.ShareCodeDialog;

/**
 * 获取并展示专属客服群等二维码
 */
public class GroupQrcodeHelper {
    private Context context;
    private WxShareHelper roleChecker;
    private HttpApi httpApi;
    /**
     * Set by both show methods on each successful request, so it holds whichever URL arrived last;
     * the newest request overwrites the previous value before its image load starts.
     */
    private String qrcodeUrl;

    //支持分享时使用的二维码弹窗
    private ShareCodeDialog shareCodeDialog;
    //不支持分享时使用的二维码弹窗
    private ImageDialog qrcodeDialog;

    public GroupQrcodeHelper(Context c){
        this.context = c;
        roleChecker = new WxShareHelper(context);
        httpApi = HttpApi.getInstance(c);
        // Both dialogs are built once here and reused for every later request, so the isShowing
        // checks below keep a second result from re-showing a dialog that is already on screen.
        shareCodeDialog = new ShareCodeDialog(context, R.style.MyDialog);
        qrcodeDialog = new ImageDialog(context, R.style.MyDialog);
    }

    public void showGroupQrcode(){
        // onSucceed only ever receives a non-empty URL; a null or empty response is handled inside
        // requestLoveMarkQrcode with a toast, and onFail receives HTTP errors only.
        requestLoveMarkQrcode(new LoveMarkQrcodeCallback() {
            @Override
            public void onSucceed(String qrcode) {
                qrcodeUrl = qrcode;
                // Loaded as a Bitmap rather than a drawable so the same result can be handed to
                // either dialog type.
                BitmapTypeRequest<String> requestBuilder = Glide.with(context).load(qrcodeUrl).asBitmap();
                // The listener only reports failures. Both methods return false, which in Glide
                // means the listener has not consumed the event, so the target below still
                // receives the bitmap.
                requestBuilder.listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        Toast.makeText(context,"获取二维码异常",Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                });
                //二维码图片加载完成后显示弹窗
                requestBuilder.into(new SimpleTarget<Bitmap>(1000,1000) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            // The dialog is chosen when the image arrives, not when the helper is
                            // built. ShareCodeDialog is used when WxShareHelper reports timeline
                            // support, and the plain ImageDialog otherwise.
                            if (roleChecker.isTimelineSupported()){
                                if(!shareCodeDialog.isShowing()){
                                    shareCodeDialog.showDialog(resource,shareCodeDialog);
                                }
                            }else {
                                if(!qrcodeDialog.isShowing()){
                                    qrcodeDialog.bindImage(resource,qrcodeDialog);
                                }
                            }
                        }else {
                            Toast.makeText(context,"专属客服群获取异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wraps the HttpApi request. A null bean, or a null or empty qrcode field, shows a toast and
     * calls neither callback method, so the caller gets no signal in that case. HTTP errors go to
     * onFail with the server's message. A null callback is tolerated on both paths.
     */
    public void requestLoveMarkQrcode(final LoveMarkQrcodeCallback callback){
        httpApi.requestLoveMarkQrcode(new HttpApi.LoveMarkQrcodeCallback(){
            @Override
            public void onSuccess(LoveMarkQrcodeBean lmqb) {
                if (lmqb == null){
                    Toast.makeText(context,"当前无法申请加入",Toast.LENGTH_SHORT).show();
                    return;
                }
                String qrcodeUrl = lmqb.getQrcode();
                if (TextUtils.isEmpty(qrcodeUrl)){
                    Toast.makeText(context,"当前无法申请加入",Toast.LENGTH_SHORT).show();
                }else {
                    if (callback != null){
                        callback.onSucceed(qrcodeUrl);
                    }
                }
            }

            @Override
            public void OnHttpError(String errorMsg) {
                if (callback != null){
                    callback.onFail(errorMsg);
                }
            }
        });
    }

    /**
     * Follows the same pattern as requestLoveMarkQrcode but reads the URL from the bean's group
     * kf_url. A null bean, a null group or an empty URL each end in the same toast, with no
     * callback invoked.
     */
    public void requestGroupQrcode(int type,final GroupQrcodeCallback callback){
        httpApi.fetchGroupQrcode(new HttpApi.GroupQrcodeCallback() {
            @Override
            public void onQrcodeLoaded(GroupQrcodeBean qrcodeBean) {
                if (qrcodeBean != null && qrcodeBean.getGroup() != null){
                    String qrcode = qrcodeBean.getGroup().getKf_url();
                    if (TextUtils.isEmpty(qrcode)){
                        Toast.makeText(context,"当前地区暂无专属客服群",Toast.LENGTH_SHORT).show();
                    }else {
                        if (callback != null){
                            callback.onSucceed(qrcode);
                        }
                    }
                }else {
                    Toast.makeText(context,"当前地区暂无专属客服群",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnHttpError(String errorMsg) {
                if (callback != null){
                    callback.onFail(errorMsg);
                }
            }
        });
    }



    /**
     * Same load-and-show sequence as showGroupQrcode, with requestGroupQrcode as the source of the
     * URL; type is passed through to that method.
     */
    public void showCustomerServiceQrcode(int type){
        requestGroupQrcode(type, new GroupQrcodeCallback() {
            @Override
            public void onSucceed(String qrcode) {
                qrcodeUrl = qrcode;
                BitmapTypeRequest<String> requestBuilder = Glide.with(context).load(qrcodeUrl).asBitmap();
                requestBuilder.listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        Toast.makeText(context,"获取二维码异常",Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                });
                //二维码图片加载完成后显示弹窗
                requestBuilder.into(new SimpleTarget<Bitmap>(1000,1000) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            if (roleChecker.isTimelineSupported()){
                                if(!shareCodeDialog.isShowing()){
                                    shareCodeDialog.showDialog(resource,shareCodeDialog);
                                }
                            }else {
                                if(!qrcodeDialog.isShowing()){
                                    qrcodeDialog.bindImage(resource,qrcodeDialog);
                                }
                            }
                        }else {
                            Toast.makeText(context,"专属客服群获取异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });
    }






    /**
     * Result of requestGroupQrcode: onSucceed always gets a non-empty URL, and onFail gets only
     * the HTTP error message.
     */
    public interface GroupQrcodeCallback{
        public void onSucceed(String qrcodeUrl);
        public void onFail(String errorMsg);
    }

    /**
     * Same contract as GroupQrcodeCallback, used by requestLoveMarkQrcode and showGroupQrcode.
     */
    public interface LoveMarkQrcodeCallback{
        public void onSucceed(String qrcodeUrl);
        public void onFail(String errorMsg);
    }


}
