/*
 * Shows a code image in a dialog that outside taps and the back key cannot close. Cancel only
 * dismisses; share passes the same bitmap to WxShareHelper and then dismisses.
 */
package com.brivetro.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.image.WxShareHelper;

public class ShareCodeDialog extends Dialog {
    private static final String TAG = ShareCodeDialog.class.getName();
    private Context context;
    private ImageView codeImage;
    private TextView cancelBtn;
    private TextView shareBtn;

    public ShareCodeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ShareCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The views are found on this instance while the content view is set on the dialog argument,
     * so the argument must be this object. Listeners attached after show still take effect, since
     * clicks arrive later on the main thread.
     */
    public ShareCodeDialog showDialog(Bitmap code,ShareCodeDialog dialog){
        dialog.setContentView(R.layout.share_code_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        codeImage = findViewById(R.id.share_code);
        codeImage.setImageBitmap(code);
        cancelBtn = findViewById(R.id.cancel_share);
        shareBtn = findViewById(R.id.share_code_btn);
        dialog.show();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new helper on each tap from the context given at construction; the
                // dialog closes once shareImage returns.
                new WxShareHelper(context).shareImage(code);
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
