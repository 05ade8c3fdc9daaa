/*
 * Shares images, text and web links to a WeChat chat session through the open SDK. The public
 * constructor reads the app id from resources, then creates and registers the API client.
 * shareImage and shareWebpage first call isTimelineSupported, while shareText sends without any
 * check. The webpage path shrinks its thumbnail with compressBitmap. If the check fails, it
 * instead encodes the url with QrCodeGenerator and hands the result to an ImageDialog.
 */
package com.brivetro.teacher.Utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ImageDialog;

import java.io.ByteArrayOutputStream;

public class WxShareHelper {
    private Context context;
    private ImageDialog dialog;
    private String appId;
    private IWXAPI api;

    private WxShareHelper() {

    }

    private void initApi(Context context){
        // The third argument turns on the SDK's signature check, and registerApp is then called
        // with the same app id.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public WxShareHelper(Context context) {
        this();
        this.appId = context.getString(R.string.wx_appid);
        initApi(context);
        this.context = context;
    }

    /**
     * Re-encodes as JPEG from quality 100 down in steps of 10 until the bytes fit in 32 KB or
     * quality reaches 10; at 10 the last result is returned even if still larger. For example, 80
     * KB at 100, 50 KB at 90 and 30 KB at 80 stops at 80. Null input gives null.
     */
    public byte[] compressBitmap(Bitmap bmp){
        if( bmp != null){
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            bmp.compress(Bitmap.CompressFormat.JPEG,options,baos);
            while(baos.toByteArray().length>32*1024 && options != 10){
                baos.reset();
                options -= 10;
                bmp.compress(Bitmap.CompressFormat.JPEG,options,baos);
            }
            return baos.toByteArray();
        }
        return null;
    }

    public boolean isTimelineSupported()
    {
        // Compares the reported API level to a fixed minimum; when WeChat is not installed, the
        // level is never queried.
        return isWxInstalled() && api.getWXAppSupportAPI() >= 0x21020001;
    }

    public boolean isWxInstalled(){
        // Only reached if api was never created, and this fallback client is not registered.
        if(api==null){
            api = WXAPIFactory.createWXAPI(context, appId);
        }
        if(api.isWXAppInstalled()){
            return true;
        }else{
            return false;
        }
    }

    public void shareImage(Bitmap bitmap) {
        if (isTimelineSupported()) {
            WXImageObject imageObject = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
            // The current time in milliseconds serves as a per-request transaction tag.
            sendReq.transaction = String.valueOf(System.currentTimeMillis());
            sendReq.message = msg;
            sendReq.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(sendReq);
        }
    }

    public boolean shareText(String text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // Unlike the other share methods there is no install check here; the SDK's send result is
        // returned directly.
        return api.sendReq(req);
    }

    public void shareWebpage(String url,String title,String description,Bitmap thumb ) {
        if (isTimelineSupported()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            msg.thumbData = compressBitmap(thumb);

            SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
            sendReq.transaction = String.valueOf(System.currentTimeMillis());
            sendReq.message = msg;
            sendReq.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(sendReq);
        } else {
            // 无法通过微信分享时，以二维码对话框展示链接
            int qrCodeSize = 900;
            // createQrCode returns null for a null or empty url, and the dialog field is replaced
            // on each fallback.
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            Bitmap qrCodeBitmap = QrCodeGenerator.createQrCode(url,qrCodeSize, qrCodeSize, logo);

            dialog = new ImageDialog(context, R.style.dialog);
            dialog.bindImage(qrCodeBitmap, dialog);
        }
    }
}
