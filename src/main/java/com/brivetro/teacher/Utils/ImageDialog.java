/*
 * Shows a bitmap in a modal dialog with two buttons: exit closes it, and save writes the bitmap
 * through ImageSaver and then closes it.
 */
package com.brivetro.teacher.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.R;

public class ImageDialog extends Dialog {
    private ImageView imageView;
    /**
     * Context given at construction; the save button passes it to ImageSaver.
     */
    private Context context;
    private TextView exitButton;
    private TextView saveButton;
    public ImageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Views are found through this dialog's findViewById while the layout is set on the dialog
     * argument, so callers pass this same instance. Back presses and outside touches are ignored,
     * which leaves the two buttons as the only way to close it.
     */
    public ImageDialog bindImage(final  Bitmap bitmap, final ImageDialog dialog) {
        dialog.setContentView(R.layout.layout_image_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        imageView = (ImageView) findViewById(R.id.dialog_image);
        imageView.setImageBitmap(bitmap);
        exitButton = (TextView)findViewById(R.id.dialog_button_exit);
        saveButton = (TextView)findViewById(R.id.dialog_button_save);
        dialog.show();

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageSaver.saveBitmap(context, bitmap);
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
