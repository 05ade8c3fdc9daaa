/*
 * Popup of fixed 150 by 40 dp that shows an icon and a progress bar over a video view, placed
 * relative to an anchor on screen. The constructor inflates the content and sets the size; show
 * centres the popup horizontally over the anchor and drops it a quarter of the spare height below
 * the anchor's top. setScreenMode only records the mode.
 */
package com.brivetro.teacher.widget.aLiveVideoPlayer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.aLiveVideoPlayer.VideoScreenMode;

import org.xutils.common.util.DensityUtil;

public class BaseGestureDialog extends PopupWindow {
	private VideoScreenMode	mCurrentScreenMode	= VideoScreenMode.Small;
	ImageView mImageView;
	ProgressBar mProgressBar;

	private int mDialogWidth;
	private int mDialogHeight;

	public BaseGestureDialog(Context context)
	{
		LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		View view = layoutInflater.inflate(R.layout.dialog_video_gesture, null);

		// measure the view before using it as the content view
		view.measure(0, 0);
		this.setContentView(view);

		mImageView = (ImageView) view.findViewById(R.id.img_play_icon);
		mProgressBar = (ProgressBar) view.findViewById(R.id.mprogressbar);
		// dip2px converts dp to pixels for the current screen density, so the popup keeps the same
		// physical size on every device.
		mDialogWidth = DensityUtil.dip2px(150);
		mDialogHeight = DensityUtil.dip2px(40);
		this.setWidth(mDialogWidth);
		this.setHeight(mDialogHeight);
	}

	public void setScreenMode(VideoScreenMode screenMode)
	{
		mCurrentScreenMode = screenMode;
	}



	public void show(View anchorView)
	{
		// Receives the anchor's x and y on screen.
		int[] local = new int[2];
		int width, height;

		anchorView.getLocationOnScreen(local);
		// Example: an anchor 1080 px wide with a 450 px popup gives (1080 - 450) / 2 = 315,
		// centring it; an anchor 600 px tall with a 120 px popup gives (600 - 120) / 4 = 120.
		width = (anchorView.getRight() - anchorView.getLeft() - mDialogWidth) / 2;
		height = (anchorView.getBottom() - anchorView.getTop() - mDialogHeight) / 4;
		// The offsets are added to the anchor's screen position because TOP | START makes
		// showAtLocation measure x and y from the window's top-left corner.
		this.showAtLocation(anchorView, Gravity.TOP | Gravity.START, local[0] + width, local[1] + height);
	}
}
