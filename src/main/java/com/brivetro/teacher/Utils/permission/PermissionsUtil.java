/*
 * Guides a FragmentActivity through runtime permission requests in stages. requestPermission and
 * requestPermissions report onGranted at once when nothing is missing. Otherwise they show a
 * full-screen rationale popup whose cancel button reports cancel and whose settings button starts
 * the system request while a waiting overlay is shown. The system result, once handed to
 * onRequestPermissionsResult, closes that overlay and either reports onGranted or shows a denied
 * prompt that can open the app's settings page. The callback field is shared by all stages and
 * replaced by each request, so only the latest caller hears the outcome.
 */
package com.brivetro.teacher.Utils.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.brivetro.teacher.R;
import com.brivetro.teacher.widget.PromptPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil{
    //调用者 FragmentActivity
    FragmentActivity activity;
    /**
     * Holds only the waiting overlay made by showPromptMessage; showRationale keeps its popup in a
     * local of the same name, so onRequestPermissionsResult never touches the rationale popup.
     */
    private PopupWindow promptWindow;
    private View promptView;
    /**
     * May be null: every stage checks it before calling, so a null callback just silences the
     * outcome.
     */
    private PermissionCallback callback;


    //构造函数
    public PermissionsUtil(FragmentActivity activity){
        this.activity = activity;
    }
    /**
     * 请求权限提示
     * */
    private void showDeniedPrompt(String[] permissions){
        // Null or empty input shows nothing and reports nothing.
        if (permissions != null && permissions.length > 0 ){
            PromptPopupWindow.Builder builder = new PromptPopupWindow.Builder(activity);
            // For {RECORD_AUDIO, CAMERA} the text is the app-name prefix, the microphone clause, a
            // '、' separator, the camera clause, then '。' and a newline. An unrecognised permission
            // adds no clause but still gets its separator or the closing mark.
            String message = "\"外语通教师版\"的";
            for (int i = 0; i< permissions.length; i++){
                switch (permissions[i]){
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        message += "运行需要使用您的sd卡存储权限";
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        message += "口语评分服务需要使用您的麦克风权限";
                        break;
                    case Manifest.permission.CAMERA:
                        message += "作文批改服务需要使用您的照相机权限";
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                        message += "直播需要收集你的Android ID、IMSI、IMEI数据的权限";
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        message += "智笔需要收集你的位置信息数据";
                        break;
                }
                if (i < permissions.length - 1){
                    message += "、";
                }else {
                    message += "。\n";
                }
            }
            builder.setMessage(message);
            builder.setNegativeText("取消");
            builder.setPositiveText("设置");
            //禁止
            builder.setNegativeListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
                @Override
                public void OnClickListener() {
                    if (callback != null){
                        callback.cancel();
                    }
                }
            });
            //允许
            builder.setPositiveListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
                //开启系统设置（该应用系统权限）
                @Override
                public void OnClickListener() {
                    // onSettings fires right after the settings screen is launched, before the
                    // user can change anything there.
                    openAppSettings();
                    if (callback != null){
                        callback.onSettings();
                    }
                }
            });
            builder.createWindow();
            builder.showWindow();
        }
    }

    /**
     * 请求权限原因提示
     * */
    private void showRationale(String[] permissions, final  String scene){
        // Null or empty input returns before any popup or dimming.
        if (permissions == null || permissions.length <= 0){
            return;
        }
        // Stays empty, and the popup shows no text, when no listed permission is recognised.
        String message = "";
        // each recognised permission replaces the message, so the last one is shown
        for (int i = 0 ; i< permissions.length; i++){
            // scene must be non-null whenever a storage, audio, camera or phone-state permission
            // is listed, since equals is called on it. With scene '2', as requestPermissions
            // passes, storage gets the QR-serial text, audio the live-interaction text and camera
            // the handwritten-answer text, because only '1' picks the scanning wording.
            switch (permissions[i]){
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    if (scene.equals("1")){
                        message = "为了读取与存储您的学习数据\"外语通教师版\"需要使用您的";
                    } else if (scene.equals("2")){
                        message = "为了读取二维码序列号\"外语通教师版\"需要使用您的";
                    } else {
                        message = "为保证您能正常查看并练习试题\"外语通教师版\"需要使用您的";
                    }
                    message += "照片与音视频权限。";
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    if (scene.equals("2")){
                        message = "为保证您能直播交流互动，\"外语通教师版\"需要使用您的";
                        message += "录音(麦克风)权限,照片与音视频权限和照相机权限。";
                    }else {
                        message = "为保证您能正常录音、完成口语题型的练习以及判分，\"外语通教师版\"需要使用您的";
                        message += "录音(麦克风)权限。";
                    }
                    break;
                case Manifest.permission.CAMERA:
                    if (scene.equals("1")) {
                        message = "为了扫码识别二维码，为您提供相应的试卷练习功能，\"外语通教师版\"需要使用您的";
                    }else {
                        message = "为了拍照您手书的答题内容，为您提供图片上传以及文字识别功能，\"外语通教师版\"需要使用您的";
                    }
                    message += "照相机权限。" ;
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    scene.equals("5");
                    message  = "直播需要收集你的Android ID、IMSI、IMEI数据的权限,\"外语通教师版\"需要使用您的";
                    message  += "访问敏感数据权限。" ;
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    message  = "智笔需要收集你的位置信息数据,\"外语通教师版\"需要使用您的";
                    message  += "位置信息权限。" ;
                    break;
            }
            if (i < permissions.length - 1){
                message += "";
            }else {
                message += "";
            }
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.popup_prompt, null);
        TextView tv_message = view.findViewById(R.id.tv_message);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_settings = view.findViewById(R.id.tv_settings);

        tv_message.setText(message);
        tv_hint.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");

        final PopupWindow promptWindow;

        // Fills the screen and ignores outside touches, so the user answers through one of its two
        // buttons.
        promptWindow = new PopupWindow(view,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        promptWindow.setFocusable(false);
        promptWindow.setOutsideTouchable(false);

        //禁止权限
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which restores full window opacity,
                // before cancel is reported.
                promptWindow.dismiss();
                if (callback != null){
                    callback.cancel();
                }
            }
        });
        //允许
        tv_settings.setOnClickListener(new SettingsClickListener(this, promptWindow, message, permissions));

        // Dims the whole activity window to half opacity behind the popup; the dismiss listener
        // below resets alpha to 1.0.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 0.5f;
                activity.getWindow().setAttributes(lp);
            }
        });
        promptWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        promptWindow.update();
        promptWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        activity.getWindow().setAttributes(lp);
                    }
                });
            }
        });
    }

    /**
     * Opens the application-details settings page for the package in the URI, where the user can
     * grant permissions by hand.
     */
    private void openAppSettings(){
        Uri uri = Uri.parse("package:com.brivetro.teacher");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        activity.startActivity(intent);
    }
    /**
     * 申请权限提示
     * */
    final void showPromptMessage(String message){
        // Each call replaces promptView and promptWindow, so only the latest overlay can be
        // dismissed by onRequestPermissionsResult.
        promptView = LayoutInflater.from(activity).inflate(R.layout.popup_applydialog, null);
        TextView tv_message = promptView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        promptWindow = new PopupWindow(promptView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        promptWindow.setFocusable(false);
        promptWindow.setOutsideTouchable(false);
        promptWindow.showAtLocation(promptView, Gravity.CENTER, 0, 0);

        promptWindow.update();

        // This overlay does not dim the window itself, but its dismissal still resets alpha to
        // 1.0, clearing any dimming left behind.
        promptWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        activity.getWindow().setAttributes(lp);
                    }
                });
            }
        });
    }

    /**
     * 请求单个权限申请
     *
     * */
    public void requestPermission(String permission,String scene,PermissionCallback callback){
        // Stored before the check so the popup buttons and the later result report to this caller.
        this.callback = callback;
        //判断授权状态
        if (ContextCompat.checkSelfPermission(activity,permission) != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,permission)){
                showRationale(new String[]{permission},scene);
            }else {
                showRationale(new String[]{permission},scene);
            }
        }else {
            // Already granted: onGranted fires synchronously and no popup appears.
            if (callback != null){
                callback.onGranted();
            }
        }
    }




    /**
     * 请求多个权限申请
     * */
    public void requestPermissions(String[] permissions,PermissionCallback callback){
        this.callback = callback;
        // Null or empty arrays do nothing: the callback is replaced but never called.
        if (permissions != null && permissions.length > 0){
            List<String> deniedPermissions = new ArrayList<>();
            //判断是否有没有权限
            for (int i = 0; i < permissions.length; i++){
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }

            if (deniedPermissions.size() > 0){
                String[] denied = new String[deniedPermissions.size()];
                deniedPermissions.toArray(denied);

                // Only the missing subset is requested, always with scene '2', which selects the
                // scene-specific wording.
                showRationale(denied,"2");
            }else {
                if(callback != null){
                    callback.onGranted();
                }
            }
        }
    }

    /**
     * 回调
     * */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Log.d("PermissionsUtil", "onRequestPermissionsResult: ");
        // runOnUiThread runs this at once when already on the UI thread and posts it otherwise, so
        // the overlay may close after the checks below.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (promptWindow != null){
                    promptWindow.dismiss();
                }
            }
        });
        List<String> deniedPermissions = new ArrayList<>();
        // Grant results are read only when both arrays are non-empty and equal in length;
        // otherwise no permission counts as denied.
        if(permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0){
            if(permissions.length == grantResults.length){
                for(int i = 0; i < permissions.length; i++ ){
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        deniedPermissions.add(permissions[i]);
                    }
                }
            }
        }
        // One denial is enough to show the settings prompt instead of onGranted, even if others
        // were granted.
        if(deniedPermissions.size() > 0){
            String[] denied = new String[deniedPermissions.size()];
            deniedPermissions.toArray(denied);

            showDeniedPrompt(denied);
        }else if(permissions != null && permissions.length > 0 && grantResults != null && permissions.length == grantResults.length){
            if(callback != null){
                callback.onGranted();
            }
        }

    }

}
