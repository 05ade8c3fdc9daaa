/*
 * Extends the GSY standard video player into a playlist player with a timed image-ad banner shown
 * before playback, a small floating window, custom volume and brightness dialogs, and a replay
 * button. Playback goes through setUp(list, ...), which stores the list and current index, then
 * startPlayLogic and prepareVideo. On each auto-completion, playNext advances the index; only when
 * it cannot does the end-of-list UI appear, showing replay or hiding the small window. The ad path
 * is setBannerUrlList, which shows the banner and starts a one-second handler countdown; the last
 * tick or the skip button hides the banner, starts playback and notifies the ad listener. The
 * flags isShowSmall and isNeedReplay are copied between players in cloneParams and decide what
 * completion shows.
 */
package com.brivetro.teacher.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.brivetro.teacher.activity.me.LiveAdvDetailActivity;
import com.brivetro.teacher.javabean.LiveInfoBean;
import com.brivetro.teacher.widget.IndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * Player view whose behaviour depends on the playlist, the current index, two display flags and a
 * countdown counter, all held per instance.
 */
public class RecordVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Replaced wholesale by setUp(list, ...), which stores the caller's list reference itself, so
     * later changes to that list are visible here.
     */
    protected List<GSYVideoModel> playList = new ArrayList<>();
    /**
     * Set to true only on the player returned by showSmallVideo and cleared by hideSmallVideo;
     * while true, playNext refuses to advance.
     */
    private boolean isShowSmall; //是否出现了小窗口
    private boolean isNeedReplay = true; //是否需要播放结束显示重播按钮

    private ImageView startButton;
    private ImageView startIcon;//播放暂停按钮

    private ImageView thumbImage1;

    private TextView replayButton;

    //小播放窗口部分
    private ImageView smallCloseButton;

    private Context context;

    private View pauseView;
    private ImageView pauseViewCloseButton;

    //广告相关
    private TextView skipButton;//跳过广告按钮

    /**
     * Posts countdown ticks through a weak reference, so a queued delayed message does not by
     * itself keep a detached player alive; ticks arriving after the player is collected are
     * dropped.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<RecordVideoPlayer> playerRef;

        public WeakHandler(RecordVideoPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordVideoPlayer player = playerRef.get();
            if (player != null) {
                // Message code 0 is the only one used; startCountdown sends it and stopCountdown
                // removes it.
                if (msg.what == 0) {
                    player.onCountdownTick();
                }
            }
        }
    }

    /**
     * Callback for fullscreen toggles made through this player's own fullscreen button handling in
     * onClick.
     */
    public interface OnFullChangeListener {
        void onFullScreenChanged(boolean isFull);
    }

    private OnFullChangeListener fullChangeListener;

    // 设置全屏状态变化监听器
    public void setOnFullChangeListener(OnFullChangeListener listener) {
        this.fullChangeListener = listener;
    }

    /**
     * Fired once the ad phase ends, either when the countdown reaches zero or when the skip button
     * is pressed.
     */
    public interface OnAdvTimeEndListener {
        void onAdvTimeEnd();
    }

    /**
     * Fired when the small-window close button is tapped; the player does not close the window
     * itself, so the listener must do it.
     */
    public interface OnSmallCloseListener {
        void onSmallClose();
    }

    private OnAdvTimeEndListener advTimeEndListener;
    private OnSmallCloseListener smallCloseListener;

    public void setOnAdvTimeEndListener(OnAdvTimeEndListener listener) {
        this.advTimeEndListener = listener;
    }

    /**
     * Stores the listener on this instance; the small-window close handlers read it from the
     * original player, not from the small-window copy.
     */
    public void setOnCloseSmallChangeListener(OnSmallCloseListener listener) {
        this.smallCloseListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vido_player;
    }

    @Override
    protected int getSmallId() {
        return R.id.small_closes;
    }

    public RecordVideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public RecordVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Binds the custom controls from the layout, wires their clicks to onClick and replaces the
     * gesture detector with one that supports double-tap pause.
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        // 绑定控件
        startButton = findViewById(R.id.start);
        startIcon = findViewById(R.id.ic_start);
        thumbImage1=findViewById(R.id.thumb);

        replayButton = findViewById(R.id.tv_replay);

        smallCloseButton = findViewById(R.id.small_close);

        skipButton = findViewById(R.id.tv_skip);
        pauseViewCloseButton = findViewById(R.id.pause_close_image);

        pauseView = findViewById(R.id.pause_frame);

        bannerContainer = findViewById(R.id.view_video_adv);
        banner = findViewById(R.id.view_video_adv_banner);
        indicatorContainer = findViewById(R.id.record_ll_indicator);

        // These three buttons route through onClick, which dispatches on view id; the pause-view
        // close button uses its own listener instead.
        startIcon.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        pauseViewCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseView.setVisibility(View.GONE);
            }
        });
        // Keeps the custom indicator in step with the banner page. It assumes setBannerUrlList has
        // already created indicator before any page change occurs.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.changeIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // Posted so it runs on a later pass of the UI thread, after init has returned, and then
        // replaces whatever gestureDetector the base setup assigned.
        post(new Runnable() {
            @Override
            public void run() {
                // 改造成双击暂停和点击暂停
                gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {

                    // 改造双击暂停
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        //双击暂停
                        touchDoubleUp();
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A single tap toggles the controls only when no seek, volume or
                        // brightness drag is in progress, so lifting a finger after a drag does
                        // not also toggle the UI.
                        if (mChangePosition || mChangeVolume || mBrightness) {

                        } else {
                            onClickUiToggle();
                        }

                        return super.onSingleTapConfirmed(e);
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                    }
                });
            }
        });

        // The base class reads this value in milliseconds as the delay before the controls hide;
        // here it is 5000 ms.
        mDismissControlTime = 5000;
    }

    /**
     * Copies the two display flags along with the base parameters, so a fullscreen or small-window
     * copy applies the same replay and small-window rules.
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        RecordVideoPlayer sf = (RecordVideoPlayer) from;
        RecordVideoPlayer st = (RecordVideoPlayer) to;
        st.isShowSmall = sf.isShowSmall;
        st.isNeedReplay = sf.isNeedReplay;
    }

    @Override
    protected void updateStartImage() {
        // The centre start button is always hidden; play and pause are shown only through
        // startIcon in the control bar.
        startButton.setVisibility(GONE);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startIcon.setImageResource(R.drawable.a_suspend_bottom);
            replayButton.setVisibility(View.GONE);
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mTopContainer.setVisibility(VISIBLE);
            mBottomContainer.setVisibility(VISIBLE);
            startIcon.setImageResource(R.drawable.a_play_bottom);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            mTopContainer.setVisibility(VISIBLE);
            mBottomContainer.setVisibility(VISIBLE);
            replayButton.setVisibility(View.GONE);
            startIcon.setImageResource(R.drawable.a_play_bottom);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            mTopContainer.setVisibility(GONE);
            mBottomContainer.setVisibility(GONE);
            startIcon.setImageResource(R.drawable.a_play_bottom);
            // At the end of playback, the replay button appears only if replay is enabled; the
            // small-window copy has it disabled.
            if (isNeedReplay) {
                replayButton.setVisibility(View.VISIBLE);
            }
        } else {//这些状态不需要显示下面选项
            startIcon.setImageResource(R.drawable.a_play_bottom);
        }
    }

    /**
     * After the first playback (mHadPlay), preparing an index that is still inside the list also
     * shows the loading spinner.
     */
    @Override
    protected void prepareVideo() {
        super.prepareVideo();
        if (mHadPlay) {
            if (currentIndex < playList.size()) {

                setViewShowState(mLoadingProgressBar, VISIBLE);
            }
        }
    }

    @Override
    public void onAutoCompletion() {
        Log.i("tag", "onAutoCompletion: isShowSmall值 " + isShowSmall);
        Log.i("tag", "onAutoCompletion: isNeedReplay值 " + isNeedReplay);
        // Tries to continue with the next list item first; the completion UI below runs only when
        // there is no next item or the small window is showing.
        if (playNext())
            return;
        super.onAutoCompletion();
        // Three outcomes: with replay enabled, only the replay button shows; in the small window,
        // the window is hidden; otherwise the top and bottom bars stay visible.
        if (isNeedReplay) {
            setViewShowState(replayButton, VISIBLE);
            setViewShowState(mTopContainer, GONE);
            setViewShowState(mBottomContainer, GONE);
        } else {
            setViewShowState(replayButton, GONE);
            if (isShowSmall) {
                setViewShowState(mTopContainer, GONE);
                setViewShowState(mBottomContainer, GONE);
                hideSmallVideo();
            } else {
                setViewShowState(mTopContainer, VISIBLE);
                setViewShowState(mBottomContainer, VISIBLE);
            }
        }
    }

    /**
     * Skips the base completion handling whenever currentIndex still points inside playList. Only
     * an index at or past the end, for example with an empty list where 0 < 0 is false, reaches
     * super.
     */
    @Override
    public void onCompletion() {
        if (currentIndex < playList.size())
            return;
        super.onCompletion();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    //当前播放的列表位置
    private int currentIndex = 0;

    /**
     * The base class handles the click first, then this method handles the fullscreen, play/pause,
     * replay and skip-ad ids.
     */
    @Override
    public void onClick(View v) {
        //监听控制条

        super.onClick(v);


        int id = v.getId();

        if (id == R.id.fullscreen) {
            //监听切换全屏（只显示视频）
            mActionBar = true;
            mStatusBar = true;

            // Toggles mIfCurrentIsFullscreen directly: the icon swaps between the enlarge and
            // shrink drawables and the action bar is shown or hidden to match.
            if (mIfCurrentIsFullscreen) {
                mFullscreenButton.setImageResource(getEnlargeImageRes());
                CommonUtil.showSupportActionBar(context, true, true);
                mIfCurrentIsFullscreen = false;
            } else {
                mFullscreenButton.setImageResource(getShrinkImageRes());
                CommonUtil.hideSupportActionBar(context, true, true);
                mIfCurrentIsFullscreen =true;
            }
            if (fullChangeListener != null) {
                fullChangeListener.onFullScreenChanged(mIfCurrentIsFullscreen);
            }
        }


        else if (id == R.id.ic_start) {
            //监听暂停和播放
            clickStartIcon();
        } else if (id == R.id.tv_replay) {
            //监听重新播放
            replayButton.setVisibility(View.GONE);
            // Replay restarts the whole playlist from index 0 with play-while-caching on, not just
            // the last item.
            resetProgressAndTime();
            currentIndex = 0;
            setUp(playList, true, currentIndex);
            startPlayLogic();
        } else if (id == R.id.tv_skip) {
            //监听跳过广告
            skipButton.setVisibility(GONE);
            // The skip path hides the ad before notifying the listener and then starts playback,
            // so the listener sees the banner already gone.
            banner.stopAutoPlay();
            bannerContainer.setVisibility(GONE);
            stopCountdown();
            if (advTimeEndListener != null) {
                advTimeEndListener.onAdvTimeEnd();
            }
            startPlayLogic();
        }
    }


    /**
     * Advances to the next list entry and starts it, returning true. For a list of 3 at index 1 it
     * moves to 2 and returns true; at index 2, 2 < 2 fails and it returns false.
     */
    public boolean playNext() {
        //如果正在显示小窗就不切换
        if (isShowSmall) {
            return false;
        }

        if (currentIndex < playList.size() - 1) {
            currentIndex++;
            GSYVideoModel gsyVideoModel = playList.get(currentIndex);
            // Clears the saved position so the next item starts from its beginning rather than
            // resuming at the previous item's offset.
            mSaveChangeViewTIme = 0;
            setUp(playList, mCache, currentIndex, null);

            if (!TextUtils.isEmpty(gsyVideoModel.getTitle())) {
                mTitleTextView.setText(gsyVideoModel.getTitle());
            }
            startPlayLogic();
            return true;
        }
        return false;
    }

    /**
     * Notifies the all-callback as a thumb-start click with the current URL and title, then
     * prepares the video directly.
     */
    @Override
    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
        }
        prepareVideo();
    }

    /**
     * A null URL sets the placeholder drawable as the background; otherwise Glide loads the URL
     * into the cover and shows the same placeholder if loading fails.
     */
    public void setThumbImage(String url) {
        if (url != null) {
            com.bumptech.glide.DrawableRequestBuilder<String> request = Glide.with(getContext()).load(url);
            request.error(R.drawable.live_video_image_icon);
            request.into(thumbImage1);
        } else {
            thumbImage1.setBackgroundResource(R.drawable.live_video_image_icon);
        }
    }

    /**
     * The thin bottom progress bar is never shown by this player; each UI state below hides it
     * again after the base class runs.
     */
    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        setViewShowState(mBottomProgressBar, GONE);
    }

    /**
     * The idle state shows the cover and both bars but keeps the centre start button, spinner and
     * lock hidden.
     */
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(mThumbImageViewLayout, VISIBLE);//设置封面图片的显示
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(startButton, GONE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mBottomProgressBar, GONE);
        setViewShowState(mLockScreen, GONE);
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(startButton, GONE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mBottomProgressBar, GONE);
        setViewShowState(mLockScreen, GONE);
    }

    /**
     * The cover stays only for the first list entry: at index 0 it is shown while loading, and at
     * index 1 or later it is hidden so a following item does not flash the first cover.
     */
    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        //判断是不是广告播完了，已经播放视频了，就不显示封面了
        if (currentIndex != 0) {
            setViewShowState(mThumbImageViewLayout, GONE);
        } else {
           setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
        setViewShowState(mLoadingProgressBar, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setViewShowState(mBottomProgressBar, GONE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mBottomProgressBar, GONE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mLockScreen, GONE);
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        setViewShowState(mBottomProgressBar, GONE);
    }

    /**
     * Unlike the base behaviour for this state, both bars stay visible.
     */
    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mBottomProgressBar, GONE);
    }

    /**
     * Configures the small-window copy returned by the base class: it marks it as small, disables
     * replay and hides or detaches the bars, tap-to-toggle and replay.
     */
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer baseVideoPlayer = super.showSmallVideo(size, actionBar, statusBar);
        if (baseVideoPlayer != null) {
            RecordVideoPlayer gsyPlayer = (RecordVideoPlayer) baseVideoPlayer;
            // With isNeedReplay false and isShowSmall true, onAutoCompletion on the copy hides the
            // small window instead of offering replay, and playNext on it returns false.
            gsyPlayer.isShowSmall = true;
            gsyPlayer.isNeedReplay = false;
            if (gsyPlayer.mBottomProgressBar != null)
                gsyPlayer.mBottomProgressBar.setVisibility(GONE);
            if (gsyPlayer.mBottomContainer != null) {
                gsyPlayer.mBottomContainer.setOnTouchListener(null);
                gsyPlayer.mBottomContainer.setVisibility(GONE);
            }
            if (gsyPlayer.mTopContainer != null) {
                gsyPlayer.mTopContainer.setOnTouchListener(null);
                gsyPlayer.mTopContainer.setVisibility(GONE);
            }
            if (gsyPlayer.mTextureViewContainer != null) {
                gsyPlayer.mTextureViewContainer.setOnClickListener(null);
            }
            //对于重播和关闭监听等设置为不可用，采用点击事件处理
            //关闭小窗口
            if (gsyPlayer.replayButton != null) {
                gsyPlayer.replayButton.setOnClickListener(null);
                gsyPlayer.replayButton.setVisibility(GONE);
            }
            if (gsyPlayer.smallCloseButton != null) {
                Log.i("tag", "showSmallVideo: 关闭按钮");
                gsyPlayer.smallCloseButton.setVisibility(VISIBLE);
                // The anonymous listener reads smallCloseListener from this original player, so a
                // listener set before the window opened still receives the close.
                gsyPlayer.smallCloseButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (smallCloseListener != null) {
                            smallCloseListener.onSmallClose();
                        }

                    }
                });
            }
        }
        return baseVideoPlayer;
    }


    private LinearLayout indicatorContainer;
    private RelativeLayout bannerContainer;
    private Banner banner;
    private List<String> bannerUrls;
    /**
     * Remaining ad seconds, set in setBannerUrlList and decremented once per tick; read through
     * getSeconds.
     */
    private int seconds;

    private IndicatorView indicator;
    private MyImageLoader imageLoader;
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private static final int INTERVAL_TIME = 1000;

    //停止倒计时
    public void stopCountdown() {
        // Removes any pending tick, so no further onCountdownTick runs until startCountdown is
        // called again.
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    private WeakHandler handler = new WeakHandler(this);

    /**
     * Removing before sending keeps at most one tick queued, even if startCountdown is called
     * repeatedly.
     */
    public void startCountdown() {
        if (handler != null) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
        }
    }

    /**
     * Runs once per second. At zero or below it ends the ad, starts playback and notifies the ad
     * listener; otherwise it schedules the next tick.
     */
    private void onCountdownTick() {
        seconds--;
        skipButton.setText("跳过");
        // Using <= instead of == also ends the ad when seconds started at 0: an empty list gives
        // 0, the first tick makes it -1, and the ad ends after one second.
        if (seconds <= 0) {
            stopCountdown();
            banner.stopAutoPlay();
            bannerContainer.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);

            // Here playback starts before the listener is notified, the reverse of the skip-button
            // order in onClick.
            startPlayLogic();

            if (advTimeEndListener != null) {
                advTimeEndListener.onAdvTimeEnd();
            }
        } else {
            startCountdown();
        }
    }

    // 显示广告轮播图并开始倒计时
    public void setBannerUrlList(List<LiveInfoBean.AdvUrlBean> list) {
        // Shows the ad banner and the skip button, copies each item's app image URL into
        // bannerUrls and starts the countdown. A null list would throw at list.size().
        bannerContainer.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        bannerUrls = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            bannerUrls.add(list.get(i).getImg_url_app());
        }

        // Five seconds per image, matching the 5000 ms banner delay below. For example, 3 images
        // give 3 × 5000 / 1000 = 15 ticks before playback starts.
        seconds = (list.size() * 5000) / 1000;  // 每张图片轮播5秒
        startCountdown();

        // Builds a dot indicator with one dot per image, the first selected, and adds it to the
        // indicator container; the banner's own indicator is turned off below.
        indicator = new IndicatorView.Builder()
                .setContext(context)
                .setIndicatorCount(bannerUrls.size())
                .setSelectPosition(0)
                .setSelectColor(getResources().getDrawable(R.drawable.indicator_selector))
                .setNormalColor(getResources().getDrawable(R.drawable.indicator_normal))
                .setNormalAlpha(1.0F)
                .setLeftMargin(10)
                .builder();
        LinearLayout.LayoutParams indicatorLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        indicatorLayoutParams.bottomMargin = DensityUtil2.dpToPx(getContext(), 5.0F);
        indicator.setLayoutParams(indicatorLayoutParams);
        indicatorContainer.addView(indicator);

        imageLoader = new MyImageLoader();
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setImageLoader(imageLoader);
        banner.setBannerAnimation(Transformer.Default);
        banner.setDelayTime(5000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setImages(bannerUrls);
        banner.start();
        // Clicking a slide opens the detail page only when that item's detail image URL is
        // non-empty; the callback uses the list passed to this method.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if(!TextUtils.isEmpty(list.get(position).getDetail_img_url())) {
                    LiveAdvDetailActivity.start(getContext(),list.get(position).getDetail_img_url());
                }

            }
        });
    }


    /**
     * Banner image loader that loads each path through Glide with the application context.
     */
    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }

    /**
     * Strips the small-window view of bar touch handling, tap toggling and replay, then shows the
     * custom close button in place of the base mSmallClose.
     */
    @Override
    protected void setSmallVideoTextureView() {
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setVisibility(GONE);
        }
        if (mBottomContainer != null) {
            mBottomContainer.setOnTouchListener(null);
            mBottomContainer.setVisibility(GONE);
        }
        if (mTopContainer != null) {
            mTopContainer.setOnTouchListener(null);
            mTopContainer.setVisibility(GONE);
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(null);
        }
        //对于重播和关闭监听等设置为不可用，采用点击事件处理
        if (replayButton != null) {
            replayButton.setOnClickListener(null);
            replayButton.setVisibility(GONE);
        }
        //关闭小窗口
        if (mSmallClose != null) {
            // The base close control is hidden but still takes up layout space, since INVISIBLE is
            // used rather than GONE.
            mSmallClose.setVisibility(INVISIBLE);
        }
        //优化小窗口界面，采用点击事件处理
        if (smallCloseButton != null) {
            smallCloseButton.setVisibility(VISIBLE);
            smallCloseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (smallCloseListener != null)
                        smallCloseListener.onSmallClose();
                }
            });
        }
    }

    /**
     * Carries the current item's title into the fullscreen copy. This requires playList to hold an
     * entry at currentIndex, or get throws.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer =
            super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyBaseVideoPlayer != null) {
            RecordVideoPlayer gsyVideoPlayer = (RecordVideoPlayer) gsyBaseVideoPlayer;
            gsyVideoPlayer.mTitleTextView.setText(playList.get(currentIndex).getTitle());
        }
        return gsyBaseVideoPlayer;
    }

    /**
     * Clears the flag before the base class hides the window, so playNext on this player can
     * advance again afterwards.
     */
    @Override
    public void hideSmallVideo() {
        isShowSmall = false;
        super.hideSmallVideo();
    }

    /**
     * Sets the current item's title on the player before the base class restores it to the normal
     * layout; the same playList index precondition applies.
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer
        gsyVideoPlayer) {
        if (gsyVideoPlayer != null) {
            RecordVideoPlayer gsyVideoPlayer1 = (RecordVideoPlayer) gsyVideoPlayer;
            gsyVideoPlayer1.mTitleTextView.setText(playList.get(currentIndex).getTitle());
        }
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    private ImageView volumeIcon;
    private ProgressBar volumeProgress;
    private ImageView brightnessIcon;
    private ProgressBar brightnessProgress;
    /**
     * Both gesture dialogs share this size, 150 by 40 dp converted to pixels.
     */
    private int dialogWidth =DensityUtil.dip2px(150);
    private int dialogHeight = DensityUtil.dip2px( 40);

    /**
     * Builds the volume dialog once from the shared toast layout, then on each call shows it if
     * hidden and updates its progress and icon level.
     */
    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
            volumeProgress = (ProgressBar) localView.findViewById(R.id.text_progress);
            volumeIcon = (ImageView) localView.findViewById(R.id.icon);
            volumeIcon.setImageResource( R.mipmap.volume_icon);
            mVolumeDialog = new Dialog(context, R.style.my_dialog_style);
            mVolumeDialog.setContentView(localView);
            WindowManager.LayoutParams params = mVolumeDialog.getWindow().getAttributes();
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = dialogWidth;
            params.height = dialogHeight;
            int[] location = new int[2];
            getLocationOnScreen(location);
            // Places the dialog centred horizontally and a quarter of the way down the spare
            // vertical space of this view on screen. For example, a 1080 px wide view with a 450
            // px dialog gets x = left + 315.
            params.x =  location[0]+(getRight() - getLeft() - dialogWidth) / 2;
            params.y = location[1]+(getBottom() - getTop() - dialogHeight) / 4;

            mVolumeDialog.getWindow().setAttributes(params);
        }

        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }

        if (volumeProgress != null) {
            volumeProgress.setProgress(volumePercent);

            // 根据音量设置图标
            int level = volumePercent < 0 ? 0 : volumePercent;
            // Negative percentages are clamped to 0 before being used as the drawable level.
            volumeIcon.setImageLevel(level);
        }
    }

    @Override
    protected void showBrightnessDialog(float percent) {
        // Built once with the same layout, size and position as the volume dialog, but with the
        // brightness icon.
        if (mBrightnessDialog == null) {
            View localView = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
            brightnessProgress = (ProgressBar) localView.findViewById(R.id.text_progress);
            brightnessIcon = (ImageView) localView.findViewById(R.id.icon);
            brightnessIcon.setImageResource( R.mipmap.lightness_icon);
            mBrightnessDialog = new Dialog(context, R.style.my_dialog_style);
            mBrightnessDialog.setContentView(localView);
            WindowManager.LayoutParams params =     mBrightnessDialog.getWindow().getAttributes();
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = dialogWidth;
            params.height = dialogHeight;
            int[] location = new int[2];
            getLocationOnScreen(location);
            params.x =  location[0]+(getRight() - getLeft() - dialogWidth) / 2;
            params.y = location[1]+(getBottom() - getTop() - dialogHeight) / 4;
            mBrightnessDialog.getWindow().setAttributes(params);

        }


        if (!mBrightnessDialog.isShowing()) {
            mBrightnessDialog.show();
        }
        if (brightnessProgress != null) {
            // Converts the 0–1 fraction to a percentage by truncation. For example, 0.456 becomes
            // 45.
            brightnessProgress.setProgress((int)(percent*100));

        }
    }

    /**
     * Lets the base class build and fill the seek dialog, then moves it to the centre of this view
     * using the dialog's own width and height.
     */
    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        if (mProgressDialog != null) {
            WindowManager.LayoutParams params = mProgressDialog.getWindow().getAttributes();

            params.gravity = Gravity.START | Gravity.TOP;
            int[] location = new int[2];
            getLocationOnScreen(location);
            params.x =  location[0] + (getRight() - getLeft() - params.width) / 2;
            params.y = location[1]+(getBottom() - getTop() - params.height) / 2;
            mProgressDialog.getWindow().setAttributes(params);
        }
    }

    /**
     * 设置播放列表并切换到指定位置
     * @param url 视频列表
     * @param cacheWithPlay 是否边播边缓存
     * @param position 点击列表初始地址的item position
     * @param cachePath 缓存的文件
     */
    public boolean setUp(List<GSYVideoModel> url, boolean cacheWithPlay, int position, File cachePath) {
        // Stores the list and index before delegating, so later playNext and title lookups use
        // them. A position outside the list throws at url.get.
        playList = url;
        currentIndex = position;

        GSYVideoModel gsyVideoModel = url.get(position);
        String realUrl = gsyVideoModel.getUrl();
        // Delegates to the single-URL setUp with the selected item's URL and title; its result is
        // returned unchanged.
        boolean isSetUp =setUp(realUrl, cacheWithPlay, cachePath, gsyVideoModel.getTitle());
        if (!TextUtils.isEmpty(gsyVideoModel.getTitle())) {
            mTitleTextView.setText(gsyVideoModel.getTitle());
        }

        //每集切换状态
        if (mIfCurrentIsFullscreen) {
            if (mFullscreenButton != null)
                mFullscreenButton.setImageResource(getShrinkImageRes());
        } else {
            if (mFullscreenButton != null)
                mFullscreenButton.setImageResource(getEnlargeImageRes());
        }

        //重新设置切集播放状态
        resetProgressAndTime();
        if (replayButton.getVisibility() == VISIBLE) {
            replayButton.setVisibility(GONE);
        }

        return isSetUp;
    }

    /**
     * 设置播放列表并切换到指定位置
     * @param url 视频列表
     * @param cacheWithPlay 是否边播边缓存
     * @param position 点击列表初始地址的item position
     */
    public boolean setUp(List<GSYVideoModel> url, boolean cacheWithPlay, int position) {
            // Same as the four-argument form with no cache file.
            return setUp(url, cacheWithPlay, position, null);
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.a_suspend_top;
    }


    @Override
    public int getEnlargeImageRes() {
        return R.drawable.a_suspend;
    }

    /**
     * Remaining ad countdown seconds; this can be 0 or negative once the ad has ended.
     */
    public int getSeconds() {
        return seconds;
    }

    public void setNeedReplay(boolean needReplay) {
        this.isNeedReplay = needReplay;
    }

    /**
     * Exposes the pause overlay so callers can show it; inside this class it is only hidden, by
     * its close button.
     */
    public View getVideoPauseView() {
        return pauseView;
    }
}
