/*
 * Overlays live-video playback with a title bar, a bottom control bar and play and fullscreen
 * buttons, and hides itself five seconds after it becomes visible. The owner pushes state in
 * through setPlayState, setScreenModeStatus, setLiveShift and the can-show flags. Each setter
 * stores its value and redraws only the views that depend on it, while show and reset redraw
 * everything. Button taps do not change that state: they redraw from the stored values and pass
 * the current state to the registered listener. Becoming visible queues a delayed message on
 * HideHandler, and a stored End hide type stops show from making the view visible again until
 * reset clears it.
 */
package com.brivetro.teacher.widget.aLiveVideoPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.aLiveVideoPlayer.TimeFormatter;
import com.brivetro.teacher.Utils.aLiveVideoPlayer.VideoScreenMode;
import com.brivetro.teacher.Utils.aLiveVideoPlayer.ViewAction;
import com.brivetro.teacher.javabean.LiveInfoBean;

import java.lang.ref.WeakReference;

/**
 * 视频播放控制界面
 */
public class VideoControlView extends RelativeLayout {

    /**
     * Message code for the auto-hide timer. hideDelayed removes any pending copy before it posts a
     * new one, so at most one is queued.
     */
    private static final int WHAT_HIDE = 0;
    /**
     * Auto-hide delay in milliseconds: 5 * 1000 = 5000, counted from the most recent restart of
     * the timer.
     */
    private static final int DELAY_TIME = 5 * 1000;

    public enum PlayState {
        Playing,
        NotPlaying
    }
    public TextView tvTitle,tvCount,tvPlayTime;
    public ImageView ivBack, ivPlay,ivFullscreen,ivBottomPlay;
    public RelativeLayout rlTop,rlBottom,rlCount;
    private OnBackIconClickListener mOnBackIconClickListener;
    /**
     * Holds the view only through a WeakReference, so a queued hide message does not keep a
     * detached view alive; if the view has already been collected, the message does nothing.
     */
    private static class HideHandler extends Handler {

        private WeakReference<VideoControlView> controlViewWeakReference;

        /**
         * The no-argument Handler constructor binds to the looper of the thread that creates it,
         * so the view must be built on a thread that has a looper, normally the UI thread.
         */
        public HideHandler(VideoControlView view) {
            super();
            controlViewWeakReference = new WeakReference<VideoControlView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControlView controlView = controlViewWeakReference.get();
            if (controlView != null) {
                // The timer always passes Normal, but hide keeps an earlier End, so a late timer
                // never overwrites it.
                controlView.hide(ViewAction.HideType.Normal);
            }
            super.handleMessage(msg);
        }
    }
    public interface OnBackIconClickListener{
        void onBackClickListener();
    }
    public interface OnPlayStateClickListener {
        void onPlayStateClickListener(int mPlayState);
    }

    public interface OnScreenModeBtnClickListener {
        void onScreenModeClick();
    }

    private OnPlayStateClickListener mOnPlayStateClickListener;
    private OnScreenModeBtnClickListener mOnScreenModeBtnClickListener;
    private boolean topCanShow = true;//顶部View是否显示
    private boolean bottomCanShow = true;//底部控制部分是否显示
    /**
     * Player state code set through setPlayState. 3 selects the pause icon; any other value,
     * including this starting value 4 that reset also restores, selects the play icon.
     */
    private int mPlayState = 4;
    private VideoScreenMode playScreenMode = VideoScreenMode.Small;
    /**
     * Null until hide is first called. Once it holds End it stays there until reset, and show then
     * keeps the view gone.
     */
    private ViewAction.HideType mHideType = null;
    private HideHandler mHideHandler = new HideHandler(this);
    private LiveInfoBean liveInfo;

    public VideoControlView(Context context) {
        super(context);
        init();
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Restarts the countdown. Clearing any queued WHAT_HIDE first means repeated calls push the
     * hide back to five seconds after the latest call, instead of firing at the earliest one.
     */
    private void hideDelayed() {
        if (mHideHandler.hasMessages(WHAT_HIDE)) {
            mHideHandler.removeMessages(WHAT_HIDE);
        }
        mHideHandler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
    }

    private void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBackIconClickListener != null) {
                    mOnBackIconClickListener.onBackClickListener();
                }
            }
        });
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only redraws the icons from the stored mPlayState. The state changes only when
                // the owner calls setPlayState, so the listener receives the value from before
                // this tap.
                updatePlayStateBtn();
                if (mOnPlayStateClickListener != null) {
                    mOnPlayStateClickListener.onPlayStateClickListener(mPlayState);
                }
            }
        });
        ivBottomPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePlayStateBtn();
                if (mOnPlayStateClickListener != null) {
                    mOnPlayStateClickListener.onPlayStateClickListener(mPlayState);
                }
            }
        });
        ivFullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws from the stored mode only; the mode itself changes when the owner calls
                // setScreenModeStatus.
                updateScreenModeBtn();
                if (mOnScreenModeBtnClickListener != null) {
                    mOnScreenModeBtnClickListener.onScreenModeClick();
                }
            }
        });
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlCount = (RelativeLayout) findViewById(R.id.rl_count);
        tvCount = (TextView) findViewById(R.id.tv_count);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivBottomPlay = (ImageView) findViewById(R.id.iv_bottom_play);
        ivFullscreen = (ImageView) findViewById(R.id.iv_fullscreen);
        tvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
    }

    /**
     * 更新所有控制栏的内容
     */
    private void updateAllControlBar() {
        boolean controlCanShow = this.bottomCanShow;
        if (rlBottom != null) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so the views around
            // it do not shift when it toggles.
            rlBottom.setVisibility(controlCanShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 更新所有头部的内容
     */
    private void updateAllTitleBar() {
        boolean titleCanShow = this.topCanShow;
        if (rlTop != null) {
            rlTop.setVisibility(titleCanShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Redraws every part from stored state. init, reset and show call it, so a freshly shown view
     * never displays stale icons.
     */
    private void updateAllViews() {
        updateTitleView();
        updatePlayStateBtn();
        updateScreenModeBtn();
        updateAllTitleBar();
        updateAllControlBar();
    }

    /**
     * 更改播放状态、修改图标
     */
    private void updatePlayStateBtn() {
        // Both branches hide the centre ivPlay and differ only in the bottom icon: state 3 gives
        // the pause icon, while the reset value 4 gives the play icon.
        if (this.mPlayState == 3) {
            ivPlay.setVisibility(View.GONE);
            ivBottomPlay.setImageResource(R.drawable.video_bottom_pause_icon);
        } else {
            ivPlay.setVisibility(View.GONE);
            ivBottomPlay.setImageResource(R.drawable.video_bottom_play_icon);
        }
    }

    /**
     * 更改播放画面的状态
     */
    private void updateScreenModeBtn() {
        if (this.playScreenMode == VideoScreenMode.Full) {
            ivFullscreen.setImageResource(R.mipmap.xqy_tissdk_shrink_screen);
        } else {
            ivFullscreen.setImageResource(R.mipmap.xqy_tissdk_full_screen);
        }
    }

    /**
     * 修改顶部标题
     */
    private void updateTitleView() {
        if (liveInfo != null) {
            tvTitle.setText(liveInfo.getTitle());
            tvCount.setText(liveInfo.getPlay_count());
            // Title and count show for any non-null info. Only type 2 also exposes the bottom play
            // button; type 1, for example, hides it.
            if(liveInfo.getType() != 2){
                tvTitle.setVisibility(VISIBLE);
                rlCount.setVisibility(VISIBLE);
                ivBottomPlay.setVisibility(GONE);
            }else {
                tvTitle.setVisibility(VISIBLE);
                rlCount.setVisibility(VISIBLE);
                ivBottomPlay.setVisibility(VISIBLE);
            }
        } else {
            // With no live info, the title, count and bottom play button are all gone, which is
            // the state reset leaves behind.
            tvTitle.setVisibility(GONE);
            rlCount.setVisibility(GONE);
            ivBottomPlay.setVisibility(GONE);
        }
    }

    public int getCurrentPlayState() {
        return mPlayState;
    }

    public void hide(ViewAction.HideType hideType) {
        // Keeps End sticky: once it is stored, later Normal hides from the timer cannot overwrite
        // it.
        if (mHideType != ViewAction.HideType.End) {
            mHideType = hideType;
        }
        this.setVisibility(GONE);
    }


    public void init() {
        // Attaches the inflated layout to this view. The lookups in initView, then the listeners
        // in initEvent, then updateAllViews all depend on it, in that order.
        LayoutInflater.from(getContext()).inflate(R.layout.xqy_tissdk_video_show_controller, this, true);
        initView();
        initEvent();
        updateAllViews();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Every change to VISIBLE starts the auto-hide timer, whether it comes from show or from a
        // direct setVisibility call.
        if (visibility == VISIBLE) {
            hideDelayed();
        }
    }

    /**
     * 开启延时自动隐藏
     */
    public void openAutoHide() {
        // mHideHandler is assigned when the fields are initialised, before any constructor body
        // runs, so this simply restarts the five-second timer.
        if (mHideHandler != null) {
            hideDelayed();
        }
    }

    public void reset() {
        // Clearing mHideType lets show display the view again after an End hide.
        this.mHideType = null;
        this.liveInfo = null;
        this.mPlayState = 4;
        updateAllViews();
    }

    public void setBottomBarCanShow(boolean bottomBarShow) {
        this.bottomCanShow = bottomBarShow;
        updateAllControlBar();
    }

    /**
     * 设置当前的播放时间
     *
     * @param currentTime
     */
    public void setCurrentTime(final long currentTime) {
        if (tvPlayTime != null) {
            this.tvPlayTime.setText(TimeFormatter.formatTime(currentTime));
        }
    }

    public void setLiveShift(LiveInfoBean liveInfoBean) {
        this.liveInfo = liveInfoBean;
        updateTitleView();
    }


    public void setOnBackIconClickListener(OnBackIconClickListener listener) {
        this.mOnBackIconClickListener = listener;
    }

    public void setOnPlayStateClickListener(OnPlayStateClickListener listener) {
        this.mOnPlayStateClickListener = listener;
    }

    public void setOnScreenModeBtnClickListener(OnScreenModeBtnClickListener listener) {
        this.mOnScreenModeBtnClickListener = listener;
    }

    /**
     * Also redraws the screen-mode icon. Neither change touches visibility or the hide timer.
     */
    public void setPlayState(int state) {
        this.mPlayState = state;
        updatePlayStateBtn();
        updateScreenModeBtn();
    }

    public void setScreenModeStatus(VideoScreenMode screenModeStatus) {
        this.playScreenMode = screenModeStatus;
        updateScreenModeBtn();
    }

    public void setTopCanShow(boolean canShow) {
        this.topCanShow = canShow;
        updateAllTitleBar();
    }

    public void show() {
        // An End hide takes precedence: show re-applies GONE instead of redrawing, so the view
        // needs reset before it can come back.
        if (mHideType == ViewAction.HideType.End) {
            setVisibility(GONE);
        } else {
            updateAllViews();
            setVisibility(VISIBLE);
        }
    }

}
