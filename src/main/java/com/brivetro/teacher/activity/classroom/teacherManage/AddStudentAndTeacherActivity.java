/*
 * Shows a code the user can copy and, for teacher invitations, a QR code that can be shared as a
 * web page. initData finds the views and picks the mode from the "title" extra. initView wires the
 * back, copy and share buttons to those views, so it depends on initData having run first. In
 * student mode the code is the current user id; in teacher mode a verification code and QR url are
 * fetched and written into the views on success.
 */
package com.brivetro.teacher.activity.classroom.teacherManage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.WeChatBinder;
import com.brivetro.teacher.Utils.image.QrCodeGenerator;
import com.brivetro.teacher.Utils.image.WxShareHelper;
import com.brivetro.teacher.Utils.mvp.BaseMvpActivity;
import com.brivetro.teacher.Utils.mvp.contract.UnitPresenter;
import com.brivetro.teacher.Utils.mvp.presenter.MicroLearningPresenter;
import com.brivetro.teacher.javabean.CopyButtonLibrary;
import com.brivetro.teacher.javabean.TeacherVerificationCode;

public class AddStudentAndTeacherActivity extends BaseMvpActivity {

    private Button backButton;
    private TextView codeText;
    private TextView copyButton;
    private TextView shareButton;
    private RelativeLayout codeLayout;
    private ImageView qrImage;
    /**
     * Empty until a verification code request succeeds; showQrCode and shareQrCode both do nothing
     * while it is empty, so student mode has nothing to share.
     */
    private String qrCodeUrl = "";

    private WxShareHelper shareHelper;

    /**
     * Creates a new WxShareHelper on each call and shares the url with a fixed title, description
     * and the share_thumbnail drawable.
     */
    private void shareQrCode() {
        shareHelper = new WxShareHelper(this);
        if (!TextUtils.isEmpty(qrCodeUrl)){
            Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_thumbnail);
            shareHelper.shareWebpage(qrCodeUrl, "新功能上线啦~", "超好用的分享二维码功能",imageBitmap);
        }

    }
    private void showQrCode() {
        WeChatBinder weChatBinder = new WeChatBinder(this);
        if (!TextUtils.isEmpty(qrCodeUrl)){
            // Renders the url as a 900 by 900 bitmap, passing null as the last argument.
            Bitmap qrCode = QrCodeGenerator.createQrCode(qrCodeUrl, 900, 900, null);
            qrImage.setImageBitmap(qrCode);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_student_and_teacher;
    }

    @Override
    public UnitPresenter createPresenter() {
        return  new MicroLearningPresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
    @Override
    public void initView() {
        // Only onSingleClick closes the screen; onFastClick is empty.
        backButton.setOnClickListener(new  SafeClickListener(){
            @Override
            protected void onSingleClick() {
                finish();
            }

            @Override
            protected void onFastClick() {

            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button shows the copied state before the copy runs, using whatever codeText
                // holds then: the user id or the fetched verification code.
                copyButton.setText("复制成功");
                copyButton.setTextColor(Color.parseColor("#ffffff"));
                copyButton.setBackground(getResources().getDrawable(R.drawable.teacher_uo_active_btn));
                new CopyButtonLibrary(AddStudentAndTeacherActivity.this, codeText.getText().toString()).init();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share itself is skipped inside shareQrCode until qrCodeUrl is set.
                shareButton.setText("分享");
                shareButton.setTextColor(Color.parseColor("#009CFF"));
                shareButton.setBackground(getResources().getDrawable(R.drawable.teacher_teacher_active_btn));
                shareQrCode();
            }
        });
    }

    @Override
    public void initData() {

        String title = getIntent().getStringExtra("title");

        TextView titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
        copyButton = findViewById(R.id.copyButton);
        shareButton = findViewById(R.id.shareButton);
        codeText = findViewById(R.id.codeText);
        TextView codeTitle = findViewById(R.id.codeTitle);
        codeLayout = findViewById(R.id.code_title_layout);
        qrImage = findViewById(R.id.qr_image);

        // Set before the mode check, so a title other than the two known ones still shows the user
        // id with the default layout.
        codeText.setText(MyApplication.getUserId());

        // A launch without the "title" extra leaves title null, and equals then throws.
        if (title.equals("添加学生")) {
            codeLayout.setVisibility(View.GONE);
            codeTitle.setText("班级码");
            titleText.setText("添加学生");
            codeText.setText(MyApplication.getUserId());
        } else if (title.equals("邀请教师")){
            codeLayout.setVisibility(View.VISIBLE);
            codeTitle.setText("验证码");
            titleText.setText("添加教师");
            HttpApi.getInstance(this).getVerificationCode(new HttpApi.VerificationCodeCallback() {
                @Override
                public void onFail(String error) {
                    // On failure the error text is shown and the code text stays at the user id.
                    Toast.makeText(AddStudentAndTeacherActivity.this, error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSucceed(TeacherVerificationCode teacherVerificationCode) {
                    if (teacherVerificationCode != null) {

                        // Stored before showQrCode, which reads it, and it also makes sharing
                        // possible.
                        qrCodeUrl = teacherVerificationCode.getCode().getQrcode();
                        showQrCode();
                        codeText.setText(teacherVerificationCode.getCode().getCode());
                    }
                }
            });
        }
    }
}
