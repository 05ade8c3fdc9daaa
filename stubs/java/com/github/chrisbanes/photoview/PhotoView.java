// Stand-in for PhotoView: an ImageView that stores the zoom settings; no pinch or drag zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean zoomable = true;
    private float minimumScale = 1f, maximumScale = 3f, scale = 1f;

    public PhotoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setZoomable(boolean zoomable) { this.zoomable = zoomable; }

    public void setMinimumScale(float scale) { minimumScale = scale; }

    public void setMaximumScale(float scale) { maximumScale = scale; }

    public void setScale(float scale, boolean animate) { this.scale = scale; }
}
