/*
 * Runs the teacher-certificate verification screen as the view half of an MVP pair backed by
 * AccountVerifyPresenter. presenter.loadVerifyInfo leads to showVerifyInfo, which sets the status
 * text and stores verifyInfo. Tapping the upload row sends verifyInfo back through
 * presenter.saveVerifyInfo. finishVerify offers album or camera; the picked image is decoded in
 * onActivityResult and passed to presenter.onPhotoPicked, and the presenter then drives the
 * dialogs through showPhoto, showUploadDialog, showSuccess, showError and showHint. setupBanner in
 * initView uses views found in initData, so the base class must call initData before initView.
 */
package com.brivetro.teacher.activity.me;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeacherAuditController;
import com.brivetro.teacher.Utils.mvp.BaseMvpActivity;
import com.brivetro.teacher.Utils.mvp.contract.TeacherVerifyPresenter;
import com.brivetro.teacher.Utils.mvp.contract.TeacherVerifyView;
import com.brivetro.teacher.Utils.mvp.presenter.AccountVerifyPresenter;
import com.brivetro.teacher.Utils.permission.PermissionCallback;
import com.brivetro.teacher.javabean.TeacherVerifyInfoBean;
import com.brivetro.teacher.widget.IndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 账号认证
 */
public class AccountVerifyActivity extends BaseMvpActivity<TeacherVerifyView, TeacherVerifyPresenter> implements TeacherVerifyView
{
    private ImageView backButton;
    private RelativeLayout uploadLayout;
    private TextView statusText;
    private Banner banner;
    private LinearLayout indicatorContainer;
    private LinearLayout actionLayout;
    private TextView actionText;
    private List<Integer> bannerImages;
    private MyImageLoader imageLoader;
    private TeacherVerifyInfoBean verifyInfo;
    private IndicatorView indicatorView;
    private SharedPrefsHelper prefs;
    /**
     * Taken from the "index" extra, defaulting to 0, and written back to preferences when the user
     * leaves through the back button.
     */
    private int index;
    /**
     * Owns every dialog on this screen. dismissDialog is called before handing off to pickers or
     * the permission tip.
     */
    private TeacherAuditController photoHelper;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_account_verify;
    }

    @Override
    public void initView()
    {
        // Created before initVerifyData starts the presenter load, because several view callbacks
        // (showHint, showPhoto, showError) go through it.
        photoHelper = new TeacherAuditController(this);
        initVerifyData();
        setListeners();
    }

    @Override
    public void initData()
    {
        backButton = findViewById(R.id.image_verify_back);
        uploadLayout = findViewById(R.id.relative_upload);
        statusText = findViewById(R.id.text_view_status);
        banner = findViewById(R.id.banner);
        indicatorContainer = findViewById(R.id.linear_cancel_button);
        actionText =   findViewById(R.id.text_view_phone);
        actionLayout = findViewById(R.id.linear_phone);
    }

    private void initVerifyData()
    {
        prefs = new SharedPrefsHelper(this);
        index = getIntent().getIntExtra("index", 0);
        setupBanner();
        presenter.loadVerifyInfo();
    }

    private void setupBanner()
    {
        bannerImages = new ArrayList<>();
        bannerImages.add(R.drawable.image_verify_1);
        bannerImages.add(R.drawable.image_verify_2);
        bannerImages.add(R.drawable.image_verify_3);
        bannerImages.add(R.drawable.image_verify_4);

        // The indicator count matches the four banner images, and position 0 matches the banner's
        // first page.
        indicatorView = new IndicatorView.Builder()
                .setContext(this)
                .setIndicatorCount(bannerImages.size())
                .setSelectPosition(0)
                .setSelectColor(getResources().getDrawable(R.drawable.shape_radius60_fe6a3e))
                .setNormalColor(getResources().getDrawable(R.drawable.shape_radius60_fdb19a))
                .setNormalAlpha(0.6f)
                .setLeftMargin(6)
                .builder();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorView.setLayoutParams(layoutParams);
        // The dots are added into the layout found as linear_cancel_button, aligned bottom-centre.
        indicatorContainer.addView(indicatorView);

        imageLoader = new MyImageLoader();
        // The banner's own indicator is turned off, so page position is shown only by
        // indicatorView when showStep is called.
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setImageLoader(imageLoader);
        banner.setBannerAnimation(Transformer.ZoomOutSlide);
        banner.setDelayTime(3000);
        // Auto-play is off, so pages change only when the user swipes.
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(BannerConfig.CENTER);

        // The list holds drawable resource ids; MyImageLoader passes each one to Glide as an
        // Object.
        banner.setImages(bannerImages).start();
    }

    @Override
    public void finishVerify()
    {
        photoHelper.showPhotoSourceDialog(new TeacherAuditController.UploadPhotoCallback()
        {
            @Override
            public void onPhotoAblum()
            {
                Intent pickIntent;
                // For the one manufacturer matched here, ACTION_GET_CONTENT with an image MIME
                // type is used instead of ACTION_PICK on the media store. Both results arrive as
                // request code 100.
                if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
                {
                    pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickIntent.setType("image/*");
                } else
                {
                    pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(pickIntent, 100);
            }

            @Override
            public void onShoot()
            {
                // The source dialog is dismissed first only when checkPermission returns 0. The
                // camera permission request below runs in every case.
                if (photoHelper.checkPermission(AccountVerifyActivity.this,Manifest.permission.CAMERA) == 0)
                {
                    photoHelper.dismissDialog();
                }
                // Only onGranted opens the camera; going to settings or cancelling just logs.
                requestPermission(Manifest.permission.CAMERA,"0",new PermissionCallback() {
                    @Override
                    public void onSettings() {
                        Log.e("msg","goToSet");
                    }

                    @Override
                    public void onGranted() {
                        openCamera();
                    }

                    @Override
                    public void cancel() {
                        Log.e("msg","cancel");

                    }
                });
            }
        });
    }

    private static int manageStorageRequest=101;
    private void openManageStorageSettings(){
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        startActivityForResult(intent,manageStorageRequest);
    }
    /**
     * Used by requestStoragePermission, on the path taken for API levels 22 to 29.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    private void setListeners()
    {
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                presenter.onStepChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        uploadLayout.setOnClickListener(new SafeClickListener()
        {
            @Override
            protected void onSingleClick()
            {
                // verifyInfo is whatever showVerifyInfo last stored, and it is null until a
                // response passes that method's checks.
                presenter.saveVerifyInfo(verifyInfo);
            }

            @Override
            protected void onFastClick()
            {
            }
        });

        backButton.setOnClickListener(new SafeClickListener()
        {
            @Override
            protected void onSingleClick()
            {
                // A stored index of 2 is reset to 0, while other values are kept. For example,
                // opening with index 1 stores 1, and opening with 2 stores 0.
                int temp = index == 2 ? 0 : index;
                prefs.putInt("index", temp);
                finish();
            }

            @Override
            protected void onFastClick()
            {
            }
        });
    }

    public static void start(Context context, int index)
    {
        Intent intent = new Intent(context, AccountVerifyActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    private void openCamera()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output URI is supplied, so the camera returns only a small thumbnail in the "data"
        // extra, which is read under case 101.
        startActivityForResult(intent, 101);
    }

    @Override
    public void showStep(int step)
    {
        indicatorView.changeIndicator(step);
    }

    @Override
    public void showTitle(String title)
    {
        // Confirming the undo dialog asks the presenter to take a new photo.
        photoHelper.showUndoDialog(title, new TeacherAuditController.UndoAuditCallback()
        {
            @Override
            public void onUndo()
            {
                presenter.takePhoto();
            }
        });
    }

    /**
     * Time of the last upload that actually started. It sets a 3-second window during which
     * confirm taps are ignored.
     */
    private long lastClickTime = 0;
    @Override
    public void showPhoto(Bitmap photo)
    {
        photoHelper.showCertificationDialog(photo, new TeacherAuditController.CertificationCallback()
        {

            @Override
            public void onConfirm()
            {
                // If an upload starts at 10000 ms, a tap at 12000 ms gives a difference of 2000
                // and is dropped, while a tap at 13500 ms proceeds. The time is recorded only when
                // an upload starts, so taps blocked for permissions do not open the window.
                long timeDiff = System.currentTimeMillis() - lastClickTime;
                if (timeDiff < 3000)
                {
                    return;
                }
                // && binds tighter than ||. The tip is shown on API 22 to 29 without
                // WRITE_EXTERNAL_STORAGE, or on API 30 and up without all-files access; API 21 and
                // below skip the check.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP&&Build.VERSION.SDK_INT<Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(AccountVerifyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        ||Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()){
                    photoHelper.dismissDialog();
                    showPermissionTip();
                }else {
                    lastClickTime = System.currentTimeMillis();
                    presenter.uploadBackPhoto(photo);
                }
            }

            @Override
            public void onCancel()
            {

            }
        });
    }

    @Override
    public void showHint(String status)
    {
        photoHelper.dismissDialog();
        // Here "0" shows the under-review text and "1" the not-submitted text. Any other status
        // leaves the texts unchanged.
        if ("0".equals(status))
        {
            statusText.setText("您提交的教师资格证正在审核中，请您耐心等待");
            actionText.setText("查看审核进度");
            actionLayout.setVisibility(View.VISIBLE);
        }
        else if ("1".equals(status))
        {
            statusText.setText("您尚未提交教师资格证审核，请提交相关证件帮我们核验您的身份。");
            actionText.setText("立即审核");
            actionLayout.setVisibility(View.VISIBLE);
        }
        // Reloading triggers showVerifyInfo, which may overwrite the texts just set using its own
        // status mapping.
        presenter.loadVerifyInfo();
    }

    @Override
    public void showError(String errorMessage)
    {
        photoHelper.showErrorDialog(errorMessage, new TeacherAuditController.SubmitAgainCallback()
        {
            @Override
            public void onSubmitAgain()
            {
                // Resubmitting after an error sends the flow back to photo selection in the
                // presenter.
                presenter.selectPhoto();
            }
        });
    }

    @Override
    public void showUploadDialog()
    {
        photoHelper.showUploadDialog(new TeacherAuditController.UploadCallback()
        {
            @Override
            public void onUpload()
            {
                // The upload dialog's action asks the presenter to crop the current photo.
                presenter.cropPhoto();
            }
        });
    }

    @Override
    public void hideUploadDialog()
    {
        photoHelper.hideUploadDialog();
    }

    @Override
    public void showSuccess()
    {
        photoHelper.showSuccessDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results are filtered only by a non-null data intent; resultCode is not read.
        switch (requestCode)
        {
            case 100:
                if (data != null)
                {
                    photoHelper.dismissDialog();
                    Uri selectedImageUri = data.getData();
                    Bitmap desiredBitmap = null;
                    // try-with-resources closes the stream. decodeStream returns null for content
                    // it cannot decode, and that null is passed to the presenter as is.
                    try (InputStream inputStream = getContentResolver().openInputStream(selectedImageUri))
                    {
                        desiredBitmap = BitmapFactory.decodeStream(inputStream);
                        presenter.onPhotoPicked(desiredBitmap);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case 101:
                if (data != null)
                {
                    photoHelper.dismissDialog();
                    if (data.hasExtra("data"))
                    {
                        Bitmap bitmap = data.getParcelableExtra("data");
                        presenter.onPhotoPicked(bitmap);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Requests both storage permissions with request code 1, and only when write access is not
     * already granted. Any exception is printed and swallowed.
     */
    public void requestStoragePermission(Activity activity) {
        //检测是否有写的权限
        try {
            int permission = ContextCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> permissList = new ArrayList<>();
        // 判断是否拒绝  拒绝了就去权限设置开启
        if (permissions != null && permissions.length >0 && grantResults != null && grantResults.length > 0 && permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //用户拒绝
                    permissList.add(permissions[i]);
                }
            }
        }
        // Any denial, whatever the request code, sends the user to this app's system details
        // settings.
        if (permissList.size() > 0){
            String[] needPermissions = permissList.toArray(new String[permissList.size()]);
            Uri packageUri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            startActivity(intent);
        }
    }

    public void showPermissionTip() {
        // 创建Popup窗口布局
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_permission_tip, null);
        TextView privacyNotice = popupView.findViewById(R.id.tv_notice);
        TextView permissionHint = popupView.findViewById(R.id.tv_description);
        TextView refuseButton = popupView.findViewById(R.id.btn_refuse);
        TextView allowButton = popupView.findViewById(R.id.btn_allow);
        // 设置文本信息
        privacyNotice.setText("为保证您能正常上传资格证，\"外语通教师版\"需要使用您访问文件权限");
        permissionHint.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");

        // 初始化PopupWindow
        PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        // 禁止按钮点击事件
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss(); // 关闭窗口
            }
        });

        // 允许按钮点击事件
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss(); // 关闭窗口
                // From API 30 up this opens all-files access settings. On API 22 to 29 it requests
                // the runtime permissions. On API 21 and below it opens the app details settings.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    // Android 11及以上
                    openManageStorageSettings();
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    requestStoragePermission(AccountVerifyActivity.this);
                } else{
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                    startActivity(intent);
                }
            }
        });

        // 设置背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f; // 透明度
        getWindow().setAttributes(lp);

        // 关闭Popup时恢复背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f; // 恢复透明度
                getWindow().setAttributes(lp);
            }
        });

        // 显示Popup窗口
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showVerifyInfo(TeacherVerifyInfoBean verifyInfoBean)
    {
            // Returns without storing anything unless MyApplication reports an unverified teacher
            // and the bean is non-null.
            if (!MyApplication.getInstance().isUnverifyTeacher()
                    || verifyInfoBean == null) {
                return;
            }
            this.verifyInfo = verifyInfoBean;
            String status = verifyInfoBean.getVerify().getStatus();
            String msg = verifyInfoBean.getVerify().getMsg();
            // Status "0" or "5" means not submitted, "1" under review, "2" hides the action row
            // and leaves statusText as it was, and "3" rejected. Any other value changes nothing
            // on screen.
            if ("0".equals(status) || "5".equals(status)) {
                statusText.setText("您尚未提交教师资格证审核，请提交相关证件帮我们核验您的身份。");
                actionText.setText("立即审核");
                actionLayout.setVisibility(View.VISIBLE);
            } else if ("1".equals(status)) {
                statusText.setText("您提交的教师资格证正在审核中，请您耐心等待");
                actionText.setText("查看审核进度");
                actionLayout.setVisibility(View.VISIBLE);
            } else if ("2".equals(status)) {
                actionLayout.setVisibility(View.GONE);
            } else if ("3".equals(status)) {
                statusText.setText("您提交的教师资格证审核不通过,请重新提交有效证件帮我们核验您的身份");
                actionText.setText("立即审核");
                actionLayout.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public TeacherVerifyPresenter createPresenter()
    {
        return new AccountVerifyPresenter(this);
    }

    /**
     * This screen has no loading UI, so presenter calls to showLoading and hideLoading have no
     * visible effect.
     */
    @Override
    public void showLoading()
    {
    }

    @Override
    public void hideLoading()
    {
    }

    private class MyImageLoader extends ImageLoader
    {
        @Override
        public void displayImage(Context context, Object picPath, ImageView imageView)
        {
            // The application context ties the Glide request to the app rather than to this
            // activity's lifecycle. Here picPath is always a drawable resource Integer from
            // setupBanner.
            Glide.with(context.getApplicationContext()).load(picPath).into(imageView);
        }
    }
}
