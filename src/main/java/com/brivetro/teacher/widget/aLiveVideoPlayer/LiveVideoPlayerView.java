/*
 * Embeds an Aliyun live-shift player in a RelativeLayout and stacks full-size overlays on top of
 * it. The overlays are the surface, cover, gesture, control, loading and advert/notice views, and
 * the order they are added sets the drawing order. Callers pass a LiveInfoBean to setPlaySource or
 * updateLiveStatus. Type 2 prepares the stream and plays as soon as it is prepared, type 1 shows
 * the cover, an ad banner and a one-second countdown to the start time, and other types show an
 * inform view. Player callbacks keep mPlayerState and the control view in step, and three weakly
 * referenced Handlers drive the countdown, progress and 30-second loading-timeout timers.
 * destroy() cancels those timers, releases the player and stops the network watchdog.
 */
package com.brivetro.teacher.widget.aLiveVideoPlayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aliyun.player.AliLiveShiftPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.LiveShift;
import com.aliyun.utils.NetWatchdog;
import com.bumptech.glide.Glide;
import com.cicada.player.utils.Logger;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.aLiveVideoPlayer.VideoScreenMode;
import com.brivetro.teacher.Utils.aLiveVideoPlayer.ViewAction;
import com.brivetro.teacher.Utils.aLiveVideoPlayer.VideoDialogController;
import com.brivetro.teacher.javabean.LiveInfoBean;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

public class LiveVideoPlayerView extends RelativeLayout {

    /**
     * Copied into PlayerConfig.mMaxDelayTime in initLiveShiftPlayer, in milliseconds.
     */
    private static final int DELAY_TIME = 5000; //网络延向播放时间

    /**
     * Created once per view in initLiveShiftPlayer and released in destroy. Every other use checks
     * it for null first, except the volume gesture.
     */
    private AliLiveShiftPlayer mAliLiveShiftPlayer;
    private SurfaceView mSurfaceView;
    private ImageView mCoverView;
    /**
     * Rebuilt from pull_url and title on every updateLiveStatus call, and handed to the player by
     * each prepare(). It stays null until the first updateLiveStatus.
     */
    private LiveShift mLiveShift;

    private GestureView mGestureView;
    private VideoControlView mControlView;
    private LoadingView loadingView;
    private NetWatchdog mNetWatchdog;
    private VideoDialogController mGestureDialogManager;
    private VideoScreenMode mCurrentScreenMode;
    /**
     * Written both by the player's state callback and directly by start, pause, stop and the
     * play-button click. It can therefore run ahead of the player's own state until the next
     * callback arrives.
     */
    private int mPlayerState = IPlayer.idle;
    private long mCurrentTime;
    //距离点播倒计时结束的 天、时、分、秒
    private long mDay = 0 , mHour = 0, mMin = 0 , mSecond = 0 ;


    /**
     * Starting percentage handed to the brightness dialog. It is set by setScreenBrightness and
     * replaced by the dialog's result after each left-side swipe.
     */
    private int currentBrightness;
    /**
     * Last value returned by adjustVolume, on the dialog's 0–100 scale. The volume listener
     * receives this value divided by 100.
     */
    private float currentVolume;
    private VideoControlView.OnPlayStateClickListener onPlayStateClickListener;
    private VideoControlView.OnBackIconClickListener onBackClickListener;
    private OnFullChangeListener fullChangeListener;

    private VideoInformAdvView mInformAdvView;


    /**
     * One message code shared by all three handlers. removeMessages acts only on the handler it is
     * called on, so the timers never cancel each other.
     */
    private static final int HANDLER_MSG_WHAT = 0;
    private LiveInfoBean liveInfo;
    /**
     * Must be in "yyyy-MM-dd HH:mm:ss" form, because updateCountdown parses it with exactly that
     * pattern.
     */
    private String liveStartTime;  //开始时间

    /**
     * Every constructor starts in Small mode and builds the whole child view tree through
     * initVideoView.
     */
    public LiveVideoPlayerView(Context context) {
        super(context);
        mCurrentScreenMode = VideoScreenMode.Small;
        initVideoView();
    }

    public LiveVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCurrentScreenMode = VideoScreenMode.Small;
        initVideoView();
    }

    public LiveVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCurrentScreenMode = VideoScreenMode.Small;
        initVideoView();
    }

    /**
     * Each child fills the parent, so the call order in initVideoView decides which view draws on
     * top.
     */
    private void addSubView(View subView) {
        this.addView(subView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
    //绘制显示
    private SurfaceView initSurfaceView() {
        // Added first, so the video surface sits beneath every overlay.
        mSurfaceView = new SurfaceView(getContext());
        addSubView(mSurfaceView);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Binds the new surface to the player. The callback only runs once the view is
                // attached, by which time the player created in initVideoView already exists.
                if(mAliLiveShiftPlayer != null){
                    mAliLiveShiftPlayer.setDisplay(surfaceHolder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                if(mAliLiveShiftPlayer != null){
                    // Asks the player to redraw the current frame after a size or format change.
                    mAliLiveShiftPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if(mAliLiveShiftPlayer != null){
                    // Detaches the player from the surface being torn down, so it does not render
                    // into a dead surface.
                    mAliLiveShiftPlayer.setSurface(null);
                }
            }
        });
        return mSurfaceView;
    }

    //初始化播放器
    private void initLiveShiftPlayer(){
        //创建LiveShiftPlayer对象
        mAliLiveShiftPlayer = AliPlayerFactory.createAliLiveShiftPlayer(getContext().getApplicationContext());
        //配置信息
        PlayerConfig playerConfig = mAliLiveShiftPlayer.getConfig();
        playerConfig.mMaxDelayTime = DELAY_TIME; //毫秒级
        // Two network retries before the player reports an error through onError.
        playerConfig.mNetworkRetryCount = 2; //网络重试次数
        playerConfig.mMaxBufferDuration = 0;
        playerConfig.mHighBufferDuration = 0;
        playerConfig.mStartBufferDuration = 0;
        // getConfig returns a config object that is edited and then written back. Edits made to it
        // take effect only through this setConfig call.
        mAliLiveShiftPlayer.setConfig(playerConfig);

        //准备成功事件
        mAliLiveShiftPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback starts as soon as preparation finishes, so calling prepare() alone is
                // enough to begin playing.
                start();   //准备完成后调用start()进行播放。
            }
        });

        //播放状态改变事件
        mAliLiveShiftPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // Mirrors every player state change into the field and the play button.
                mPlayerState = newState;
                if (mControlView != null) {
                    mControlView.setPlayState(newState);
                }
            }

        });

        //渲染开始事件
        mAliLiveShiftPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                if (mControlView != null) {
                    // On the first rendered frame the controls appear and the cover is hidden to
                    // reveal the video.
                    mControlView.show();
                }
                if (mCoverView != null) {
                    mCoverView.setVisibility(GONE);
                }
            }
        });

        //错误信息回调
        mAliLiveShiftPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // stop() cancels all timers and marks the state stopped, then the button is shown
                // as paused. A later tap reaches the prepare branch of switchPlayerState and
                // starts over.
                stop();
                if (mControlView != null) {
                    mControlView.setPlayState(IPlayer.paused);
                }
                Toast.makeText(getContext(), "播放出错，请重试！", Toast.LENGTH_SHORT).show();
            }
        });

        //加载状态监听器
        mAliLiveShiftPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            /**
             * 开始加载
             */
            @Override
            public void onLoadingBegin() {
                // Arms the 30-second timeout. If onLoadingEnd does not arrive first,
                // NetworkTimeoutHandler runs stop() then prepare().
                startNetworkTimeout();
                if(loadingView != null){
                    loadingView.showLoadingView();
                    loadingView.setOnlyLoading();
                }
            }
            /**
             * 结束加载
             */
            @Override
            public void onLoadingEnd() {
                // Loading finished in time, so the pending restart is cancelled and the percentage
                // is reset for the next load.
                stopNetworkTimeout();
                if (loadingView != null) {
                    loadingView.hideLoadingView();
                    loadingView.updateLoadingPercent(0);
                }
            }
            /**
             * 加载进度
             */
            @Override
            public void onLoadingProgress(int percent, float kbps) {
                // Progress events also re-show the loading view, in case it was hidden while
                // buffering continued.
                if (loadingView != null) {
                    loadingView.showLoadingView();
                    loadingView.updateLoadingPercent(percent);
                }
            }
        });

    }

    /**
     * 初始化封面
     */
    private void initCoverView() {
        mCoverView = new ImageView(getContext());
        addSubView(mCoverView);
    }

    /**
     * 初始化手势区域
     */
    private void initGestureView() {
        mGestureView = new GestureView(getContext());
        addSubView(mGestureView);
        mGestureView.setOnGestureListener(new GestureView.GestureListener() {
            @Override
            public void onSingleTap() {
                // A single tap toggles the control bars.
                if (mControlView.getVisibility() != VISIBLE) {
                    mControlView.show();
                } else {
                    mControlView.hide(ViewAction.HideType.Normal);
                }
            }

            @Override
            public void onDoubleTap() {
                // A double tap behaves like the play/stop button.
                switchPlayerState();
            }

            @Override
            public void onHorizontalDistance(float downX, float endX) {

            }

            @Override
            public void onLeftVerticalDistance(float downY, float endY) {
                // Drag distance as a percentage of view height, positive when dragging down. For
                // example, height 600 with y going from 100 to 400 gives 100*300/600 = 50, and the
                // int cast truncates any fraction.
                int scrollDistance = (int) ((100f * (endY - downY)) / (float) getHeight());
                if (mGestureDialogManager != null) {
                    // The manager is null when the context is not an Activity, so brightness
                    // swipes then do nothing.
                    mGestureDialogManager.showBrightnessDialog(LiveVideoPlayerView.this, currentBrightness);
                    int newBrightness = mGestureDialogManager.adjustBrightness(scrollDistance);
                    if (mOnScreenBrightnessListener != null) {
                        mOnScreenBrightnessListener.onScreenBrightness(newBrightness);
                    }
                    // Keeps the adjusted value so the next swipe starts from it. Only the
                    // listener, not this view, applies it to the screen.
                    currentBrightness = newBrightness;
                }
            }

            @Override
            public void onRightVerticalDistance(float downY, float endY) {
                // This local shadows the field and reads the player's volume. Multiplying by 100
                // gives the dialog its scale, so 0.5 becomes 50. The handler itself never sets the
                // player's volume; a listener can do so through setCurrentVolume.
                float currentVolume = mAliLiveShiftPlayer.getVolume();
                int scrollDistance = (int) ((100f * (endY - downY)) / (float) getHeight());
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showVolumeDialog(LiveVideoPlayerView.this, currentVolume * 100);
                    float newVolume = mGestureDialogManager.adjustVolume(scrollDistance);
                    LiveVideoPlayerView.this.currentVolume = newVolume;
                    if (mOnScreenVolumeListener != null) {
                        mOnScreenVolumeListener.onScreenVolume(newVolume / 100);
                    }
                }
            }

            @Override
            public void onGestureEnd() {
                if (mGestureDialogManager != null) {
                    if (mControlView != null) {
                        // When the finger lifts, auto-hide of the controls is re-enabled and both
                        // gesture dialogs are closed.
                        mControlView.openAutoHide();
                    }
                    mGestureDialogManager.dismissBrightnessDialog();
                    mGestureDialogManager.dismissVolumeDialog();
                }
            }
        });
    }

    /**
     * 初始化顶部及底部控制条
     */
    private void initControlView() {
        mControlView = new VideoControlView(getContext());
        addSubView(mControlView);
        mControlView.setOnPlayStateClickListener(new VideoControlView.OnPlayStateClickListener() {
            @Override
            public void onPlayStateClickListener(int playState) {
                // The control view reports its own notion of the state, and that value is copied
                // in so switchPlayerState decides between stop and prepare from it.
                mPlayerState = playState;
                switchPlayerState();
            }
        });
        mControlView.setOnBackIconClickListener(new VideoControlView.OnBackIconClickListener() {
            @Override
            public void onBackClickListener() {
                if (onBackClickListener != null) {
                    onBackClickListener.onBackClickListener();
                }
            }
        });
        mControlView.setOnScreenModeBtnClickListener(new VideoControlView.OnScreenModeBtnClickListener() {
            @Override
            public void onScreenModeClick() {
                // Toggles between Small and Full, then notifies the host with the new mode. This
                // view itself changes no layout.
                if (mCurrentScreenMode == VideoScreenMode.Small) {
                    changeScreenMode(VideoScreenMode.Full);
                } else {
                    changeScreenMode(VideoScreenMode.Small);
                }
                if (fullChangeListener != null) {
                    fullChangeListener.fullChange(mCurrentScreenMode);
                }
            }
        });
    }

    /**
     * 初始化Loading加载视图
     */
    private void initLoadingView() {
        loadingView = new LoadingView(getContext());
        addSubView(loadingView);
    }

    /**
     * 初始化网络监听器
     */
    private void initNetWatchDog() {
        // The watchdog runs from construction until destroy(), reporting network changes through a
        // weakly referenced listener.
        mNetWatchdog = new NetWatchdog(getContext());
        mNetWatchdog.setNetChangeListener(new MyNetChangeListener(this));
        mNetWatchdog.startWatch();
    }

    /**
     * 初始化dialogmanager
     */
    private void initGestureDialogManager() {
        Context context = getContext();
        // Only an Activity context gets a dialog manager; every gesture handler checks it for
        // null.
        if (context instanceof Activity) {
            mGestureDialogManager = new VideoDialogController((Activity) context);
        }
    }

    /**
     * 初始化广告提示占位
     */
    private void initInformAdvView() {
        mInformAdvView = new VideoInformAdvView(getContext());
        addSubView(mInformAdvView);

        //广告以及提示的关闭按钮监听
        mInformAdvView.setOnCloseClickListener(new VideoInformAdvView.OnCloseClickListener() {
            @Override
            public void onCloseClick(int closeType) {
                // closeType 0 hides the pause ad. 1 closes the tip and sets isColse, so later
                // status updates keep it closed. Any other value is forwarded as an ad click.
                if (closeType == 0) {
                    //关闭暂停广告
                    mInformAdvView.getPauseAdvView().setVisibility(GONE);
                } else if(closeType == 1){
                    isColse = true;
                    //关闭提示
                    mInformAdvView.setTipAdvAnimation(GONE, 1000);
                }else{
                    if(mOnClickAdvListener != null){
                        mOnClickAdvListener.onClickAdv();
                    }
                }
            }
        });

    }

    private OnScreenBrightnessListener mOnScreenBrightnessListener = null;
    public void setOnScreenBrightness(OnScreenBrightnessListener mOnScreenBrightnessListener){
        this.mOnScreenBrightnessListener = mOnScreenBrightnessListener;
    }
    public interface OnScreenBrightnessListener{
        void onScreenBrightness(int newPercent);
    }



    private OnScreenVolumeListener mOnScreenVolumeListener = null;
    public void setOnScreenVolumeListener(OnScreenVolumeListener mOnScreenVolumeListener){
        this.mOnScreenVolumeListener = mOnScreenVolumeListener;
    }
    public interface OnScreenVolumeListener{
        void onScreenVolume(float newPercent);
    }



    /**
     * Sets up the views, player, watchdog and dialog manager. The advert view is added last, so it
     * draws above everything else. The dialog manager only shows dialogs and is never added as a
     * child.
     */
    private void initVideoView() {

        // 初始化SurfaceView，并添加到界面
        initSurfaceView();

        // 初始化LiveShiftPlayer，并添加事件
        initLiveShiftPlayer();

        // 初始化封面，并添加到界面
        initCoverView();

        // 初始化手势View，并添加到界面
        initGestureView();

        // 初始化控制View，并添加到界面
        initControlView();

        // 初始化loading view
        initLoadingView();

        // 初始化网络监听器
        initNetWatchDog();

        // 初始化手势dialog管理器，没有添加到界面
        initGestureDialogManager();

        // 初始化广告与提示
        initInformAdvView();

    }


    /**
     * Field initializers run before the constructor body, so the handlers already exist when
     * initVideoView and the callbacks use them.
     */
    private ProgressUpdateTimerHandler mProgressUpdateTimerHandler = new ProgressUpdateTimerHandler(this);
    private UpdateTimerHandler mUpdateTimerHandler = new UpdateTimerHandler(this);
    private NetworkTimeoutHandler mNetworkTimeoutHandler = new NetworkTimeoutHandler(this);

    /**
     * Handler for Progress update 进度更新
     */
    private static class ProgressUpdateTimerHandler extends Handler {

        /**
         * The weak reference stops a pending delayed message from keeping a detached view alive;
         * once the view is collected, the message is ignored.
         */
        private WeakReference<LiveVideoPlayerView> weakReference;

        public ProgressUpdateTimerHandler(LiveVideoPlayerView liveVideoPlayerView) {
            weakReference = new WeakReference<>(liveVideoPlayerView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveVideoPlayerView videoPlayView = weakReference.get();
            if (videoPlayView != null) {
                if (msg.what == HANDLER_MSG_WHAT) {
                    videoPlayView.updater();
                }
            }
        }
    }
    /**
     * Handler for 倒计时
     */
    private static class UpdateTimerHandler extends Handler {

        private WeakReference<LiveVideoPlayerView> weakReference;

        public UpdateTimerHandler(LiveVideoPlayerView liveVideoPlayerView) {
            weakReference = new WeakReference<>(liveVideoPlayerView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveVideoPlayerView videoPlayView = weakReference.get();
            if (videoPlayView != null) {
                if (msg.what == HANDLER_MSG_WHAT) {
                    // Each tick calls updateCountdown, which re-arms the timer itself, forming a
                    // one-second loop.
                    videoPlayView.updateCountdown();
                }
            }
        }
    }
    /**
     * Handler for 网络超时处理
     */
    private static class NetworkTimeoutHandler extends Handler{
        private WeakReference<LiveVideoPlayerView> weakReference;

        public NetworkTimeoutHandler(LiveVideoPlayerView liveVideoPlayerView){
            weakReference = new WeakReference<>(liveVideoPlayerView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveVideoPlayerView videoPlayView = weakReference.get();
            if (videoPlayView != null) {
                if (msg.what == HANDLER_MSG_WHAT) {
                    //请求网络超时操作
                    videoPlayView.stop();
                    // The timeout restart rebuilds playback from mLiveShift. onPrepared then
                    // starts it again.
                    videoPlayView.prepare();
                }
            }
        }
    }

    /**
     * Removing any pending tick before posting keeps at most one countdown message queued, however
     * often this is called.
     */
    private void startUpdateCountdownTimer() {
        if (mUpdateTimerHandler != null) {
            mUpdateTimerHandler.removeMessages(HANDLER_MSG_WHAT);
            mUpdateTimerHandler.sendEmptyMessageDelayed(HANDLER_MSG_WHAT, 1000);
        }
    }

    private void stopUpdateCountdownTimer() {
        if (mUpdateTimerHandler != null) {
            mUpdateTimerHandler.removeMessages(HANDLER_MSG_WHAT);
        }
    }


    /**
     * Uses the same remove-then-post pattern as the countdown, with a one-second delay.
     */
    private void startUpdateTimer() {
        if (mProgressUpdateTimerHandler != null) {
            mProgressUpdateTimerHandler.removeMessages(HANDLER_MSG_WHAT);
            mProgressUpdateTimerHandler.sendEmptyMessageDelayed(HANDLER_MSG_WHAT, 1000);
        }
    }

    private void stopUpdateTimer() {
        if (mProgressUpdateTimerHandler != null) {
            mProgressUpdateTimerHandler.removeMessages(HANDLER_MSG_WHAT);
        }
    }


    /**
     * Re-arming resets the full 30000 ms window at each loading start.
     */
    private void startNetworkTimeout(){
        if (mNetworkTimeoutHandler != null) {
            mNetworkTimeoutHandler.removeMessages(HANDLER_MSG_WHAT);
            mNetworkTimeoutHandler.sendEmptyMessageDelayed(HANDLER_MSG_WHAT, 30000);
        }
    }
    private void stopNetworkTimeout(){
        if (mNetworkTimeoutHandler != null) {
            mNetworkTimeoutHandler.removeMessages(HANDLER_MSG_WHAT);
        }
    }


    /**
     * 进度更新
     */
    private void updater(){
        if(mAliLiveShiftPlayer ==null) return;
    }

    /**
     * 切换播放状态
     */
    private void switchPlayerState() {
        // When started, any visible tip is closed and marked closed, the pause ad appears for type
        // 2, and playback stops. Paused, prepared or stopped states prepare again, which plays
        // once onPrepared fires. Any other state changes nothing. This path needs liveInfo set by
        // updateLiveStatus.
        if (mPlayerState == IPlayer.started) {
            if(mInformAdvView.getTipAdvView().getVisibility() ==VISIBLE){
                isColse = true;
                mInformAdvView.setTipAdvAnimation(GONE, 1000);
            }
            if (liveInfo.getType() == 2) {
                mInformAdvView.getPauseAdvView().setVisibility(VISIBLE);
            }
            stop();
        } else if (mPlayerState == IPlayer.paused || mPlayerState == IPlayer.prepared || mPlayerState == IPlayer.stopped) {
            prepare();
        }

        // The listener sees the state after the switch. That is stopped after a stop, or the
        // unchanged earlier state after prepare, because prepare updates it only through the later
        // callbacks.
        if (onPlayStateClickListener != null) {
            onPlayStateClickListener.onPlayStateClickListener(mPlayerState);
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Timers are cancelled before release, so a queued timeout cannot call stop or prepare on
        // a released player.
        stopNetworkTimeout();
        stopUpdateCountdownTimer();
        stopUpdateTimer();
        if (mAliLiveShiftPlayer != null) {
            mAliLiveShiftPlayer.stop();
            mAliLiveShiftPlayer.release();
        }
        if (mNetWatchdog != null) {
            mNetWatchdog.stopWatch();
        }
    }

    /**
     * 切换模式
     */
    public void changeScreenMode(VideoScreenMode screenMode) {
        // Only the dialog manager, the control bar and the stored mode change. Resizing is left to
        // the host through OnFullChangeListener.
        if (mGestureDialogManager != null) {
            mGestureDialogManager.setScreenMode(screenMode);
        }
        if (mControlView != null) {
            mControlView.setScreenModeStatus(screenMode);
        }
        mCurrentScreenMode = screenMode;
    }

    /**
     * 是否自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        if (mAliLiveShiftPlayer != null) {
            mAliLiveShiftPlayer.setAutoPlay(autoPlay);
        }
    }

    /**
     * 禁止native日志打印输出控制台
     */
    public void disableNativeLog() {
        Logger.getInstance(getContext()).enableConsoleLog(false);
    }

    /**
     * 设置切换全屏监听
     *
     * @param fullScreenListener
     */
    public void setOnFullChangeListener(OnFullChangeListener fullScreenListener) {
        this.fullChangeListener = fullScreenListener;
    }

    /**
     * 设置播放按钮监听
     *
     * @param onPlayStateClickListener
     */
    public void setOnPlayStateBtnClickListener(VideoControlView.OnPlayStateClickListener onPlayStateClickListener) {
        this.onPlayStateClickListener = onPlayStateClickListener;
    }

    /**
     * 设置返回按钮监听
     *
     * @param onBackClickListener
     */
    public void setOnBackIconClickListener(VideoControlView.OnBackIconClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public interface OnFullChangeListener {
        void fullChange(VideoScreenMode mode);
    }


    /*#########################*/

    public void pause() {
        // The state and button are updated before the player call, and both overlays are shown so
        // the user can resume.
        mPlayerState = IPlayer.paused;
        mControlView.setPlayState(IPlayer.paused);
        mGestureView.show();
        mControlView.show();
        if (mAliLiveShiftPlayer != null) {
            mAliLiveShiftPlayer.pause();
        }
    }

    /**
     * Sets the data source on every call, so a source changed by updateLiveStatus is picked up. It
     * needs mLiveShift set by an earlier updateLiveStatus.
     */
    public void prepare() {
        if (mAliLiveShiftPlayer != null) {
            mAliLiveShiftPlayer.setDataSource(mLiveShift);
            mAliLiveShiftPlayer.prepare();
        }
    }

    /**
     * Restarts playback from scratch; onPrepared resumes it.
     */
    public void replay() {
        stop();
        prepare();
    }

    /**
     * 播放创建好的LiveShift对象
     */
    public void start() {
        // Hides the pause ad, so it is visible only while playback is stopped.
        mPlayerState = IPlayer.started;
        mControlView.setPlayState(IPlayer.started);
        mGestureView.show();
        mControlView.show();
        mInformAdvView.getPauseAdvView().setVisibility(GONE);
        if (mAliLiveShiftPlayer != null) {
            mAliLiveShiftPlayer.start();
        }
    }

    /**
     * 停止播放器
     */
    public void stop() {
        // Cancels all three timers, including the start-time countdown, and hides any loading view
        // before stopping the player.
        stopUpdateCountdownTimer();
        stopUpdateTimer();
        stopNetworkTimeout();
        if(loadingView!=null && loadingView.getVisibility() ==VISIBLE){
            loadingView.hideLoadingView();
        }
        mPlayerState = IPlayer.stopped;
        mControlView.setPlayState(IPlayer.stopped);
        mGestureView.show();
        mControlView.show();
        if (mAliLiveShiftPlayer != null) {
            mAliLiveShiftPlayer.stop();
        }
    }
    /**
     * 隐藏滑动和控制的视图
     */
    public void hideGestureAndControlViews() {
        // Hides both overlays with the normal hide type; each is null-checked.
        if (mGestureView != null)
            mGestureView.hide(ViewAction.HideType.Normal);
        if (mControlView != null)
            mControlView.hide(ViewAction.HideType.Normal);
    }

    /**
     * 控制是否显示最上部的控制视图
     * @param canShow
     */
    public void setTopCanShow(boolean canShow) {
        if (mControlView != null)
            mControlView.setTopCanShow(canShow);
    }
    /**
     * 控制是否显示最低部的控制视图
     * @param canShow
     */
    public void setBottomBarCanShow(boolean canShow) {
        if (mControlView != null)
            mControlView.setBottomBarCanShow(canShow);
    }

    /**
     * Passed straight to the player on its own volume scale.
     */
    public void setCurrentVolume(float volume) {
        if (mAliLiveShiftPlayer != null) {
            mAliLiveShiftPlayer.setVolume(volume);
        }
    }

    /**
     * Only stores the value used as the next brightness dialog's start; the screen itself is not
     * changed here.
     */
    public void setScreenBrightness(int currentBrightness) {
        this.currentBrightness = currentBrightness;
    }

    /*##########广告部分##########*/
    private OnClickAdvListener mOnClickAdvListener = null;
    public void setOnClickAdvListener(OnClickAdvListener mOnClickAdvListener) {
        this.mOnClickAdvListener = mOnClickAdvListener;
    }
    public interface OnClickAdvListener {
        void onClickAdv();
    }

    /**
     * 更新广告图片
     *
     * @param isColse 是否关闭广告提示
     * @param liveInfo 直播信息
     */
    public void updateAdvImage(boolean isColse, LiveInfoBean liveInfo) {
        // Both ad images always refresh. The tip is shown only for type 2 while isColse is false,
        // and showInformTipView skips it if the pause ad or the tip is already visible.
        this.isColse = isColse;
        mInformAdvView.updateTipAdvImage(liveInfo.getIs_alert(), liveInfo.getAd_image_url_app_small());     //广告提示图片
        mInformAdvView.updatePauseAdvImage(liveInfo.getIs_alert(), liveInfo.getAd_image_url_app());        //暂停广告图片
        if (liveInfo.getType() == 2 && isColse == false) {
            showInformTipView();
        }
    }
    public VideoInformAdvView getmInformAdvView() {
        return mInformAdvView;
    }

    /**
     * Set when the user closes the tip. updateLiveStatus passes it back in, so the tip stays
     * closed until a caller passes false.
     */
    private boolean isColse = false;
    /*##########广告部分##########*/

    /*##########显示直播人数##########*/
    /**
     * 直播时：更新人数
     * @param liveInfo 直播信息
     */
    public void updateLiveCount(LiveInfoBean liveInfo){
        // Hands the whole LiveInfoBean to the control bar for its live-count display.
        mControlView.setLiveShift(liveInfo);
    }

    public NetWatchdog getNetWatchdog() {
        return mNetWatchdog;
    }
    /*##########显示直播人数##########*/


    private void on4GToWifi() {
    }

    private void onNetDisconnected() {
        if(mControlView != null) {
            // The control view's state wins over mPlayerState when deciding whether to stop.
            // Confirming the dialog then triggers the back listener, while cancelling only
            // dismisses it.
            mPlayerState = mControlView.getCurrentPlayState();
        }
        if(mPlayerState==IPlayer.started) {
            stop();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("当前无网络");
        builder.setMessage("请退出后连接网络后重新连接");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onBackClickListener != null) {
                    onBackClickListener.onBackClickListener();
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    private void onWifiTo4G() {
        // Only warns about non-Wi-Fi playback; playback itself continues.
        Toast.makeText(getContext(), "非wifi网络播放，请注意", Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards watchdog events through a weak reference, so the watchdog does not keep the view
     * alive.
     */
    private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {
        private WeakReference<LiveVideoPlayerView> weakReference;

        public MyNetChangeListener(LiveVideoPlayerView view) {
            weakReference = new WeakReference<>(view);
        }

        @Override
        public void onWifiTo4G() {
            LiveVideoPlayerView videoPlayView = weakReference.get();
            if (videoPlayView != null) {
                videoPlayView.onWifiTo4G();
            }
        }

        @Override
        public void on4GToWifi() {
            LiveVideoPlayerView videoPlayView = weakReference.get();
            if (videoPlayView != null) {
                videoPlayView.on4GToWifi();
            }
        }

        @Override
        public void onNetDisconnected() {
            LiveVideoPlayerView videoPlayView = weakReference.get();
            if (videoPlayView != null) {
                videoPlayView.onNetDisconnected();
            }
        }
    }







    //直播状态转接部分开始*************************************************************************************************************** start
    /**
     * 加载封面并更新直播状态
     *
     * @param liveInfo
     */
    public void setPlaySource(LiveInfoBean liveInfo) {
        // Shows the cover, using the placeholder until the image loads, then applies the status.
        Glide.with(getContext()).load(liveInfo.getImage_url()).placeholder(R.mipmap.bg_default_live_cover).into(mCoverView);
        mCoverView.setVisibility(VISIBLE);

        updateLiveStatus(liveInfo);          //更新直播状态
    }


    /**
     * 更新直播状态（包含切换视频源）
     * - 获取直播人数
     * - 更新广告
     *
     * @param liveInfo
     */
    public void updateLiveStatus(LiveInfoBean liveInfo) {

        // Stores the info and start time that switchPlayerState and updateCountdown read later.
        this.liveInfo = liveInfo;
        this.liveStartTime = liveInfo.getStart_time(); //开始时间


        // 创建LiveShift实例（用来设置直播URl地址）
        mLiveShift = new LiveShift();
        // A new LiveShift is built on every call; playback picks it up at the next prepare().
        mLiveShift.setUrl(liveInfo.getPull_url());
        //设置直播源的标题
        mLiveShift.setTitle(liveInfo.getTitle());

        //更新广告
        updateAdvImage(isColse, liveInfo);

        //更新直播人数
        updateLiveCount(liveInfo);

        // Type 2 plays. Any other type stops playback if it is running and shows the cover. Type 1
        // also runs the countdown and banner, while other types show the inform view with
        // last_day.
        if (this.liveInfo.getType() != 2) {

            if (mPlayerState == IPlayer.started) {
                stop();
            }

            if (mCoverView.getVisibility() != VISIBLE) {
                mCoverView.setVisibility(VISIBLE);
            }

            if (this.liveInfo.getType() == 1) {
                //隐藏手势和控制视图
                hideGestureAndControlViews();
                // The banner list is set only when the banner is not already visible, so repeated
                // status updates leave a running banner alone.
                if(mInformAdvView.getVideoAdvView().getVisibility() != VISIBLE) {
                    mInformAdvView.setBannerUrlList(liveInfo.getAd_list());
                    mInformAdvView.showVideoAdvView();
                }
                // Starts the one-second loop that ends when the start time passes.
                startUpdateCountdownTimer();
            } else {
                // Non-live, non-countdown types stop any countdown and show a static notice built
                // from the type and last_day.
                mInformAdvView.setInformView(liveInfo.getType(), liveInfo.getLast_day());
                mInformAdvView.getInformView().setVisibility(VISIBLE);
                stopUpdateCountdownTimer();
            }

        } else {

            //在直播状态,先关闭今天占位
            stopUpdateCountdownTimer();
            // Clears every pre-live placeholder before playback begins.
            mInformAdvView.getInformView().setVisibility(GONE);
            mInformAdvView.getSoonStartView().setVisibility(GONE);
            mInformAdvView.hideVideoAdvView();

            // prepare() alone already leads to start() through onPrepared; auto-play is enabled
            // afterwards as well.
            prepare();
            setAutoPlay(true);

        }

    }

    /**
     * 显示广告以及提示占位
     * 当是类型为直播时，显示
     */
    private void showInformTipView() {
        // Animates the tip in only when neither the pause ad nor the tip is currently showing.
        if (mInformAdvView != null) {
            //当暂停广告图或提示已显示时，就不显示提示
            if (mInformAdvView.getPauseAdvView().getVisibility() != VISIBLE
                    && mInformAdvView.getTipAdvView().getVisibility() != VISIBLE) {
                mInformAdvView.setTipAdvAnimation(VISIBLE, 2000);
            }
        }
    }



    /**
     * 更新时间 并更新占位显示
     */
    private void updateCountdown(){

        // Parses in the device's default time zone, so the start time is read as local time.
        final SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 获取当前时间
        long currentTime = 0;
        long phpEndTime = 0;
        long countDown = 0; //结束时间与现在差的毫秒数
        // The long suffix makes the products long arithmetic.
        long daySec = 86400 * 1000l; //一天的毫秒数
        long hourSec = 3600 * 1000l; //一小时多少毫秒数
        long minSec = 60 * 1000l;

        try {
            //当前时间
            currentTime = System.currentTimeMillis();
            //开播时间
            phpEndTime = mFormatter.parse(this.liveStartTime).getTime();

            countDown = phpEndTime - currentTime;

            // Once the start time is reached, the loop ends and the end state is shown.
            if(countDown <= 0){
                stopUpdateCountdownTimer();
                mInformAdvView.updateCountdownEnd();
                return;
            }

            //取到天数  去掉天数还剩下的毫秒数  取到小时  去掉天数和小时剩下的毫秒数  取到分钟
            mDay= countDown / daySec;
            // For example, 93,784,000 ms gives 1 day, leaving 7,384,000. That gives 2 hours,
            // leaving 184,000, which gives 3 minutes, 4 seconds.
            long ms = countDown - mDay * daySec;
            mHour = ms / hourSec;
            mMin = (countDown - mDay * daySec - mHour * hourSec) / minSec;
            mSecond = (countDown - mDay * daySec - mHour * hourSec - mMin * minSec) / 1000;

            // Under one minute: when the whole-second count is 0, the placeholders are hidden.
            // That cancelled timer is re-armed below, so the next tick reaches countDown <= 0.
            // Otherwise the end view is shown.
            if (mDay == 0 && mHour == 0 && mMin == 0) {
                if (mSecond == 0) {
                    //时间到
                    stopUpdateCountdownTimer();
                    if(mInformAdvView.getInformView().getVisibility()==VISIBLE){
                        mInformAdvView.getInformView().setVisibility(GONE);
                    }
                    mInformAdvView.getSoonStartView().setVisibility(GONE);
                } else {
                    mInformAdvView.updateCountdownEnd();
                }
            } else {
                // With a minute or more left, the inform view is shown once and days, hours and
                // minutes are displayed; seconds are not.
                if (mInformAdvView.getInformView().getVisibility() != VISIBLE) {
                    mInformAdvView.getInformView().setVisibility(VISIBLE);
                    mInformAdvView.getSoonStartView().setVisibility(GONE);
                }
                //显示图片占位
                mInformAdvView.updateCountdown(getTv(mDay), getTv(mHour), getTv(mMin));
            }


            // Re-arms the next tick. Early returns and exceptions skip this, which ends the loop.
            startUpdateCountdownTimer();

        } catch (Exception e) {
            // A null or differently formatted start time lands here, and the countdown stops,
            // since no tick is re-armed.
            e.printStackTrace();
        }
    }

    /**
     * Pads to two digits, so 5 becomes "05" and 12 stays "12".
     */
    private String getTv(long str){
        return str >= 10 ? (str + "") : ("0" + str);
    }

    //直播状态转接部分结束*************************************************************************************************************** end


}
