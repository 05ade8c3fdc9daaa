// Stand-in for GSYVideoPlayer's base player view: inflates the app's layout, keeps the play state and calls the app's UI hooks; decodes and renders nothing.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PREPAREING = 1, CURRENT_STATE_PLAYING = 2,
            CURRENT_STATE_PAUSE = 5, CURRENT_STATE_AUTO_COMPLETE = 6, CURRENT_STATE_ERROR = 7;
    /**
     * mDismissControlTime is never read here, so the top and bottom bars never hide on a timer, as
     * they do in GSYVideoPlayer.
     */
    protected int mCurrentState = CURRENT_STATE_NORMAL, mDismissControlTime = 2500;
    protected long mSaveChangeViewTIme;
    protected boolean mHadPlay, mCache, mActionBar, mStatusBar, mIfCurrentIsFullscreen, mIsTouchWiget = true,
            mChangePosition, mChangeVolume, mBrightness;
    protected String mOriginUrl, mTitle;
    protected GestureDetector gestureDetector;
    protected VideoAllCallBack mVideoAllCallBack;
    protected Dialog mVolumeDialog, mBrightnessDialog, mProgressDialog;
    protected View mStartButton, mTopContainer, mBottomContainer, mTextureViewContainer, mThumbImageViewLayout,
            mLoadingProgressBar, mLockScreen, mSmallClose;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mFullscreenButton, mBackButton;
    protected TextView mTitleTextView;

    public GSYBaseVideoPlayer(Context context) { super(context); init(context); }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); init(context); }

    /** Inflates getLayoutId() and finds the library's views by their id names in the app's resources. */
    protected void init(Context context) {
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
        mStartButton = find("start");
        mFullscreenButton = find("fullscreen");
        mBackButton = find("back");
        mTitleTextView = find("title");
        mTopContainer = find("layout_top");
        mBottomContainer = find("layout_bottom");
        mTextureViewContainer = find("surface_container");
        mThumbImageViewLayout = find("thumb");
        mLoadingProgressBar = find("loading");
        mBottomProgressBar = find("bottom_progressbar");
        mLockScreen = find("lock_screen");
        mSmallClose = find("small_close");
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mFullscreenButton != null) mFullscreenButton.setOnClickListener(this);
        gestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDoubleTap(MotionEvent e) { touchDoubleUp(); return true; }

            @Override public boolean onSingleTapConfirmed(MotionEvent e) { onClickUiToggle(); return true; }
        });
        // Only taps act here: a double tap plays or pauses once something has played, and a single
        // tap toggles the bars. Swipes never reach showVolumeDialog, showBrightnessDialog or
        // showProgressDialog, which GSYVideoPlayer calls to seek and to change volume or
        // brightness.
        if (mTextureViewContainer != null) mTextureViewContainer.setOnTouchListener((v, e) -> mIsTouchWiget && gestureDetector.onTouchEvent(e));
    }

    private <T extends View> T find(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
    }

    /**
     * Gives 0 here, so a subclass that doesn't override it inflates nothing and finds no views; in
     * GSYVideoPlayer it is abstract.
     */
    public int getLayoutId() { return 0; }

    protected int getSmallId() { return View.NO_ID; }

    public int getEnlargeImageRes() { return 0; }

    public int getShrinkImageRes() { return 0; }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mOriginUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
        prepareVideo();
    }

    /** There is no decoder: the source counts as prepared on the next main-loop turn. */
    protected void prepareVideo() {
        GSYVideoManager.setListener(this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        new Handler(Looper.getMainLooper()).post(this::onPrepared);
    }

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        mHadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onAutoCompletion() { setStateAndUi(CURRENT_STATE_AUTO_COMPLETE); }

    public void onCompletion() { setStateAndUi(CURRENT_STATE_NORMAL); }

    public void onVideoPause() { if (mCurrentState == CURRENT_STATE_PLAYING) setStateAndUi(CURRENT_STATE_PAUSE); }

    public void onVideoResume() { if (mCurrentState == CURRENT_STATE_PAUSE) setStateAndUi(CURRENT_STATE_PLAYING); }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) onVideoPause();
        else if (mCurrentState == CURRENT_STATE_PAUSE) onVideoResume();
        else if (mCurrentState != CURRENT_STATE_PREPAREING) startPlayLogic();
    }

    protected void touchDoubleUp() { if (mHadPlay) clickStartIcon(); }

    protected void onClickUiToggle() {
        int visibility = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
        setViewShowState(mTopContainer, visibility);
        setViewShowState(mBottomContainer, visibility);
    }

    @Override public void onClick(View v) { if (v == mStartButton) clickStartIcon(); }

    /**
     * Pause and error call no changeUiTo hook here, only updateStartImage, while GSYVideoPlayer
     * has a UI hook for each of those states.
     */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_NORMAL) changeUiToNormal();
        else if (state == CURRENT_STATE_PREPAREING) changeUiToPreparingShow();
        else if (state == CURRENT_STATE_PLAYING) changeUiToPlayingShow();
        else if (state == CURRENT_STATE_AUTO_COMPLETE) changeUiToCompleteShow();
        updateStartImage();
    }

    protected void setViewShowState(View view, int visibility) { if (view != null) view.setVisibility(visibility); }

    protected void updateStartImage() { }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void changeUiToNormal() { }

    protected void changeUiToPreparingShow() { }

    protected void changeUiToPrepareingClear() { }

    protected void changeUiToPlayingShow() { }

    protected void changeUiToPlayingClear() { }

    protected void changeUiToPauseClear() { }

    protected void changeUiToClear() { }

    protected void changeUiToCompleteShow() { }

    protected void changeUiToCompleteClear() { }

    protected void resetProgressAndTime() { if (mBottomProgressBar != null) mBottomProgressBar.setProgress(0); }

    protected void showVolumeDialog(float deltaY, int volumePercent) { }

    protected void showBrightnessDialog(float percent) { }

    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) { }

    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mHadPlay = from.mHadPlay;
        to.mCurrentState = from.mCurrentState;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
    }

    /** Puts a copy of this player, size.x wide, at the top end of the activity's content, size.y from the top. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        if (content == null) return null;
        hideSmallVideo();
        try {
            GSYBaseVideoPlayer small = getClass().getConstructor(Context.class).newInstance(getContext());
            small.setId(getSmallId());
            cloneParams(this, small);
            // size.y is a top margin and the height is 9/16 of the width, so size (400, 100) gives
            // a 400 by 225 view 100 px down; GSYVideoPlayer takes size as the width and height.
            LayoutParams lp = new LayoutParams(size.x, size.x * 9 / 16, Gravity.TOP | Gravity.END);
            lp.topMargin = size.y;
            content.addView(small, lp);
            small.setSmallVideoTextureView();
            return small;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public void hideSmallVideo() {
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        for (int i = content == null ? -1 : content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i).getId() == getSmallId() && getSmallId() != View.NO_ID) content.removeViewAt(i);
        }
    }

    protected void setSmallVideoTextureView() { }

    /** The stand-in opens no separate fullscreen window. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) { return null; }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) { }

    public int getCurrentState() { return mCurrentState; }

    public TextView getTitleTextView() { return mTitleTextView; }

    public ImageView getBackButton() { return mBackButton; }

    public ImageView getFullscreenButton() { return mFullscreenButton; }

    public boolean isIfCurrentIsFullscreen() { return mIfCurrentIsFullscreen; }

    public void setIfCurrentIsFullscreen(boolean fullscreen) { mIfCurrentIsFullscreen = fullscreen; }

    public void setIsTouchWiget(boolean touch) { mIsTouchWiget = touch; }

    public void setVideoAllCallBack(VideoAllCallBack callBack) { mVideoAllCallBack = callBack; }
}
