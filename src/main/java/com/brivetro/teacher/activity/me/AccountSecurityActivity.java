/*
 * Shows whether the account has a bound mobile number and sends the user on to binding, password
 * change or a customer-service chat about closing the account. onCreate finds the views, builds
 * the repository and loading dialog, and requests the mobile info. onResume requests it again, so
 * the display refreshes each time the screen comes back. The request callback sets the shared
 * phoneNumber and hasBindMobile fields, and onClick reads them to pick the bind target and the
 * password flow. The cancel item opens a prompt whose "contact service" button starts a chat
 * through the WeChat Open SDK when the app is installed.
 */
package com.brivetro.teacher.activity.me;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.Utils.image.WxShareHelper;
import com.brivetro.teacher.activity.Other.RetrievePasswordActivity;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.MobileInfoBean;
import com.brivetro.teacher.widget.PromptPopupWindow;

/**
 * 账号信息
 */
public class AccountSecurityActivity extends ActivityManager implements View.OnClickListener
{
    private ImageView backButton;
    private RelativeLayout bindMobileLayout;
    private RelativeLayout modifyPasswordLayout;
    private RelativeLayout cancelAccountLayout;
    private TextView mobileLabel;
    private TextView mobileNumber;
    private TeacherApiRepository presenter;
    private SharedPrefsHelper sharedPrefsHelper;
    /**
     * Assigned only from a response with an 11-character number. The unbound branches do not clear
     * it, so it keeps the last valid number received, or null if none has arrived.
     */
    private String phoneNumber;
    private ProgressDialog loadingDialog;
    /**
     * Stays false until a valid response arrives, so taps made before then take the unbound paths
     * in onClick.
     */
    private boolean hasBindMobile=false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        // initView runs first so the TextViews that the request callback writes to already exist
        // when initData starts the request.
        initView();
        initData();
        initListener();
    }

    private void initView()
    {
        backButton = findViewById(R.id.image_back);
        bindMobileLayout = findViewById(R.id.relative_bound_mobile);
        mobileLabel = findViewById(R.id.text_view_mobile_title);
        mobileNumber = findViewById(R.id.text_view_mobile);
        modifyPasswordLayout = findViewById(R.id.relative_modify_password);
        cancelAccountLayout=findViewById(R.id.relative_cancel_account);
    }

    private void initData()
    {
        presenter = new TeacherApiRepository();
        sharedPrefsHelper = new SharedPrefsHelper(this);
        // The dialog must exist before requestMobile, because showLoading does nothing while
        // loadingDialog is null.
        initLoadingDialog();
        requestMobile();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Both onCreate and onResume call requestMobile on a fresh start. The isShowing guard in
        // showLoading keeps a single dialog, and the first callback to return dismisses it.
        requestMobile();
    }

    private void initListener()
    {
        backButton.setOnClickListener(this);
        modifyPasswordLayout.setOnClickListener(this);
        bindMobileLayout.setOnClickListener(this);
        cancelAccountLayout.setOnClickListener(this);
    }

    private void initLoadingDialog()
    {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("请稍等");
        loadingDialog.setMessage("加载数据中...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be dismissed by the user, so it stays until hideLoading runs. Both
        // callback paths call hideLoading before anything else.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void requestMobile()
    {
        showLoading();
        presenter.requestMobileInfo(this, new TeacherApiRepository.MobileInfoCallback()
        {
            @Override
            public void onSuccess(MobileInfoBean mobileInfoBean)
            {
                hideLoading();
                // A null bean or a null inner mobile object shows the unbound state and leaves the
                // stored "mobile" preference unchanged.
                if (mobileInfoBean == null || mobileInfoBean.getMobile() == null)
                {
                    mobileLabel.setText("绑定手机号");
                    mobileNumber.setText("暂未绑定");
                    hasBindMobile = false;
                    return;
                }

                // Only an 11-character mobile is shown and stored. Any other value shows the
                // account as not bound.
                String mobile = mobileInfoBean.getMobile().getMobile();
                if (!TextUtils.isEmpty(mobile) && mobile.length() == 11)
                {
                    phoneNumber = mobile;
                    // The preference is written only for valid numbers and is never removed here.
                    sharedPrefsHelper.putString("mobile", phoneNumber);
                    // Substring indices rely on the length check above. For "13812345678", prefix
                    // is "138" and suffix is "5678", so the display reads "138***5678" and digits
                    // 3 to 6 stay hidden.
                    String prefix = phoneNumber.substring(0, 3);
                    String suffix = phoneNumber.substring(7, 11);
                    mobileLabel.setText("解绑手机号");
                    mobileNumber.setText(prefix+"***"+suffix);
                    hasBindMobile = true;
                }
                else
                {
                    mobileLabel.setText("绑定手机号");
                    mobileNumber.setText("暂未绑定");
                    hasBindMobile = false;
                }
            }

            @Override
            public void onError(int code, String msg)
            {
                hideLoading();
                // The label and the number text are reset to the unbound state here.
                mobileLabel.setText("绑定手机号");
                mobileNumber.setText("暂未绑定");
                hasBindMobile = false;
                Toast.makeText(AccountSecurityActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.image_back:
                finish();
                break;

            case R.id.relative_bound_mobile:
                // Passes the inverse of hasBindMobile together with phoneNumber, which may be null
                // when no valid number has been received.
                BoundMobileActivity.start(AccountSecurityActivity.this, !hasBindMobile, phoneNumber);
                break;

            case R.id.relative_modify_password:
                // With a bound mobile this opens RetrievePasswordActivity with 2; otherwise it
                // opens ChangePwdActivity with 1.
                if(hasBindMobile){
                    RetrievePasswordActivity.launch(this, 2);
                }else {
                    ChangePwdActivity.start(this,1);
                }
                 break;

            case R.id.relative_cancel_account:
                // The negative button ("contact service") launches the chat. The positive listener
                // is empty, so "not now" runs no code of its own.
                PromptPopupWindow.Builder window =  new PromptPopupWindow.Builder(AccountSecurityActivity.this)
                        .setMessage(
                                "该账户绑定了班级和学生，暂不支持在线注销。如需注销请与客服联系 (15个工作日内处理)。"
                        )
                        .setNegativeText("联系客服")
                        .setPositiveText("暂不注销")
                        .setNegativeListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener()
                        {
                            @Override
                            public void OnClickListener() {
                                // 客服的url和corpId
                                final String customerServiceUrl = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                                final String customerServiceCorpId = "YOUR_CORP_ID";
                               final String appId = getString(R.string.wx_appid);
                                WxShareHelper shareHelper = new WxShareHelper( AccountSecurityActivity.this);
                                // 判断是否安装微信
                                if (shareHelper.isWxInstalled())
                                {
                                    // The API object is built with the app id from resources and
                                    // is not registered before sendReq.
                                    IWXAPI api = WXAPIFactory.createWXAPI(AccountSecurityActivity.this, appId);
                                    // 检查是否支持客服会话功能，返回值为int表示API支持的级别
                                    final int WXOPENCUSTOMERSERVICECHAT_SUPPORTED_SDK_INT = 570425345;
                                    int wxSdkVersion = api.getWXAppSupportAPI();
                                    // The chat request is sent only when the installed app reports
                                    // a support level at or above this constant; below it the tap
                                    // does nothing and shows no message.
                                    if (wxSdkVersion >= WXOPENCUSTOMERSERVICECHAT_SUPPORTED_SDK_INT) {
                                        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                                        req.corpId = customerServiceCorpId;
                                        req.url = customerServiceUrl;
                                        api.sendReq(req);
                                    }
                                }else {
                                    // When WeChat is missing, a second prompt is shown whose only
                                    // button dismisses it.
                                    PromptPopupWindow.Builder popBuilder = new PromptPopupWindow.Builder(AccountSecurityActivity.this);
                                    popBuilder.setMessage("您还未安装微信，请安装微信后再进行分享");
                                    popBuilder.setPositiveText("确认");
                                    popBuilder.setPositiveListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
                                        @Override
                                        public void OnClickListener() {
                                            popBuilder.dismissWindow();
                                        }
                                    });
                                    popBuilder.createWindow(); // 创建PopupWindow
                                    popBuilder.showWindow();
                                }
                            }
                        })
                        .setPositiveListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener()
                        {
                            @Override
                            public void OnClickListener()
                            {

                            }
                        })
                        .createWindow()
                        ;
                // The switch has no default case, so clicks from any other view id are ignored.
                window.showWindow();
        }
    }

    private void showLoading()
    {
        // The null and isShowing checks make showLoading and hideLoading safe to call repeatedly
        // or in any order.
        if (loadingDialog != null && !loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }

    private void hideLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }
}
