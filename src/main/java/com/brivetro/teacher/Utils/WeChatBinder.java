/*
 * Links the teacher's account to WeChat through sharing and checks whether that link exists.
 * showBindShare shares a page whose address is an OAuth authorization request that redirects back
 * with the current user id filled in. showNewFeatureShare shares a fixed announcement page.
 * checkBound asks HttpApi whether the account is bound, records a true answer in bound and passes
 * the result or the error message to the caller.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.image.WxShareHelper;

public class WeChatBinder {
    public interface BindCallback {
        void onResult(boolean bound);
        void onFail(String message);
    }

    private Context context;
    private HttpApi accountHelper;
    private WxShareHelper shareDialog;
    private boolean bound;

    public WeChatBinder(Context context) {
        this.context = context;
        if (accountHelper == null) {
            accountHelper = HttpApi.getInstance(context);
        }
        shareDialog = new WxShareHelper(context);
    }

    private String getBindUrl() {
        // replace applies only to the last literal, the redirect part that holds $user_id, and
        // inserts MyApplication.getUserId() as plain text there.
        return  "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&response_type=code&scope" +
                "=snsapi_base&state=weixinbase_app_bound_teacher&redirect_uri=" +
                "http%3A%2F%2Fwww.eduapp.example%2Flogin%2Fby%2Fboundaccount.html%3Fuser_id%3D$user_id#wechat_redirect".replace("$user_id", MyApplication.getUserId()+""  );
    }

    /**
     * 显示微信绑定分享窗口
     */
    public void showBindShare() {
        if (shareDialog != null) {
            // The logo bitmap is decoded again on every share call and used as the share image.
            Bitmap bigPic = BitmapFactory.decodeResource(context.getResources(), R.drawable.company_logo);
            shareDialog.shareWebpage(getBindUrl(), "绑定教师微信", null, bigPic);
        }
    }

    public void checkBound(final BindCallback callback) {
        accountHelper.checkWeixinBound(new HttpApi.BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                // bound can only become true here; a false result leaves an earlier true value in
                // place.
                if (result) {
                    bound = true;
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The error code from HttpApi is dropped, and only the message reaches the caller.
                if (callback != null) {
                    callback.onFail(errMsg);
                }
            }
        });
    }

    public void showNewFeatureShare() {
        if (shareDialog != null) {
            Bitmap bigPic = BitmapFactory.decodeResource(context.getResources(), R.drawable.company_logo);
            shareDialog.shareWebpage("http://ast.eduapp.example/Homework/yindao.html", "新功能上线啦~", "超好用的作业发布功能", bigPic);
        }
    }
}
