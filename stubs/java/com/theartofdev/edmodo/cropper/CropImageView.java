// Stand-in for Android-Image-Cropper's CropImageView: an ImageView with no crop window, so the crop is the whole image.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getCroppedImage() { return bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false); }
}
