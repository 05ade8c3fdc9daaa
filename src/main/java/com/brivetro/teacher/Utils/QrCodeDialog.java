/*
 * Shows a QR code bitmap in a modal dialog whose one action either shares the image through WeChat
 * or saves it, depending on whether WeChat is installed when the dialog is shown. showShareDialog
 * inflates the layout, picks the mode, shows the dialog and wires the close and action buttons.
 * The mode is kept in shareEnabled and read again when the action is tapped.
 */
package com.brivetro.teacher.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.image.WxShareHelper;

public class QrCodeDialog extends Dialog {
    private static final String TAG = QrCodeDialog.class.getName();
    private ImageView closeButton;
    private ImageView qrCodeImage;
    private TextView titleText;
    private TextView actionText;
    private Context context;
    private WxShareHelper shareHelper;
    /**
     * Set in showShareDialog and read by the action's click handler, so it reflects the install
     * check made at show time, not at tap time.
     */
    private boolean shareEnabled = false;

    public QrCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Created once and reused by every showShareDialog call on this dialog.
        this.shareHelper = new WxShareHelper(context);
    }

    public void showShareDialog(String title,final Bitmap bitmap){
        // The views exist only after this call, so showShareDialog must run before the dialog is
        // used; each call inflates the layout again and binds new listeners.
        setContentView(R.layout.dialog_qr_code);
        setCanceledOnTouchOutside(false);
        // Outside touches and the back key cannot close the dialog, so it closes only through the
        // close button or after the action.
        setCancelable(false);
        closeButton = findViewById(R.id.btnClose);
        qrCodeImage = findViewById(R.id.qrCodeImage);
        titleText = findViewById(R.id.titleText);
        actionText = findViewById(R.id.actionText);
        // Share via WeChat when available, otherwise only offer saving the QR code
        if (shareHelper.isWxInstalled()){
            shareEnabled = true;
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
            actionText.setText("分享到微信");
        }else{
            shareEnabled = false;
            titleText.setVisibility(View.GONE);
            actionText.setText("保存二维码");
        }
        qrCodeImage.setImageBitmap(bitmap);
        qrCodeImage.setBackgroundResource(R.drawable.shape_share_code_iv_bg);
        show();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareEnabled){
                    shareHelper.shareImage(bitmap);
                }else{
                    ImageSaver.saveBitmap(context,bitmap);
                }
                // Dismisses after either branch, without waiting for any result from shareImage or
                // saveBitmap.
                dismiss();
            }
        });
    }
}
