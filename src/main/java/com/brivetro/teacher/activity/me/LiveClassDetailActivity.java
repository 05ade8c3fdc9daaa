/*
 * Shows the detail screen for one live class, built from a LiveInfoBean that start() packs into
 * the launching intent. initData loads the bean's HTML into a WebView, sizes and loads a cover
 * image, and then picks one of two players: the record player for type 3 with a play URL,
 * otherwise the live player. On the live path, bindLiveInfo sets the status text and starts a 5 s
 * poll: StatusPollHandler calls fetchLiveStatus, which replaces liveInfo and schedules the next
 * poll. CountdownHandler re-runs updateCountdown once a second until the start time is reached.
 * The lifecycle methods stop polling and volume tracking in onStop, restore them in onRestart, and
 * release the active player in onDestroy. Static nested listeners hold the activity weakly and
 * forward player events to its private methods.
 */
package com.brivetro.teacher.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.AppBarBehavior;
import com.brivetro.teacher.Utils.RecordVideoPlayer;
import com.brivetro.teacher.Utils.aLiveVideoPlayer.VideoScreenMode;
import com.brivetro.teacher.Utils.DensityUtil2;
import com.brivetro.teacher.Utils.LiveRequest;
import com.brivetro.teacher.Utils.StatusBarTinter;
import com.brivetro.teacher.Utils.VolumeController;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.LiveInfoBean;
import com.brivetro.teacher.widget.aLiveVideoPlayer.BrightnessDialog;
import com.brivetro.teacher.widget.aLiveVideoPlayer.LiveVideoPlayerView;
import com.brivetro.teacher.widget.aLiveVideoPlayer.VideoControlView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * Implements VolumeController.VolumeListener so that system volume changes reach onVolumeChanged,
 * but initListeners registers it only on the live path.
 */
public class LiveClassDetailActivity extends ActivityManager implements VolumeController.VolumeListener {

    private final static String LOG_TAG = LiveClassDetailActivity.class.getName();
    private LiveVideoPlayerView videoPlayer;
    private RecordVideoPlayer recordVideoPlayer;
    private ImageView closeButton;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private NestedScrollView scrollView;
    private ImageView scrollBackground;
    private WebView infoWebView;
    private TextView statusText;
    private RelativeLayout playerContainer;
    private ImageView coverImage;
    private TextView adDetailButton;

    private LiveInfoBean liveInfo;

    private VolumeController volumeController;
    private AudioManager audioManager;

    /**
     * Copied from liveInfo in bindLiveInfo. updateCountdown parses it as yyyy-MM-dd HH:mm:ss on
     * every tick.
     */
    private String startTime;
    /**
     * Created at field initialisation so it exists before any scheduling call. It holds the
     * activity only weakly, so a queued tick does not keep a finished activity reachable.
     */
    private CountdownHandler countdownHandler = new CountdownHandler(this);
    private LiveRequest liveInfoRepository;
    private StatusPollHandler statusPollHandler = new StatusPollHandler(this);
    /**
     * Set true by bindLiveInfo and onRestart, and false by cancelPoll. fetchLiveStatus checks it
     * so that a response arriving after a stop neither updates views nor reschedules.
     */
    private boolean pollActive;
    /**
     * A latch so the transparent background is applied once per scroll rather than on every scroll
     * event. It is reset when the app bar returns to full expansion.
     */
    private boolean isScrolled = false;
    /**
     * The last mode reported by FullChangeListener. onRestart reads it to reapply the status bar
     * tint when the player was full screen.
     */
    private VideoScreenMode screenMode = VideoScreenMode.Small;

    /**
     * Stays -1 until initData reads the bean's id. Every poll passes it to getLiveInfo.
     */
    private int liveId = -1;

    /**
     * Must run after initData, because it reads volumeController and the live player's visibility,
     * and initData sets both.
     */
    private void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY is never negative, so the first scroll event of any size switches the
                // background. isScrolled stops repeated resource loads.
                if (scrollY >= 0 && !isScrolled) {
                    isScrolled = true;
                    scrollBackground.setBackgroundResource(R.drawable.bar_bg_transparent);
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. This restores the title bar
                // background and re-arms the scroll latch.
                if (verticalOffset == 0) {
                    isScrolled = false;
                    scrollBackground.setBackgroundResource(R.drawable.title_bar_color_bg);
                }
            }
        });
        // initData makes the live player visible only on the live path. The player callbacks,
        // volume listener and ad button are wired only when it is visible.
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            volumeController.setListener(this);
            videoPlayer.setOnPlayStateBtnClickListener(new PlayStateClickListener(this));
            videoPlayer.setOnBackIconClickListener(new BackIconClickListener(this));
            videoPlayer.setOnFullChangeListener(new FullChangeListener(this));
            videoPlayer.setOnScreenBrightness(new BrightnessListener(this));
            videoPlayer.setOnScreenVolumeListener(new VolumeListener(this));
            // Seeds the player's brightness indicator from the activity's current brightness so
            // the first gesture starts from the real value.
            videoPlayer.setScreenBrightness(BrightnessDialog.getActivityBrightness(this));
            videoPlayer.setOnClickAdvListener(new AdvClickListener(this));
            videoPlayer.disableNativeLog();
            // Syncs the player's volume indicator with the current stream volume before any change
            // arrives.
            updateVolumeDisplay();
            adDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAdDetail();
                }
            });
        }
    }

    private void findViews() {
        videoPlayer = (LiveVideoPlayerView) findViewById(R.id.video_player);
        recordVideoPlayer = (RecordVideoPlayer) findViewById(R.id.recordVideoPlayer);
        closeButton = (ImageView) findViewById(R.id.close_button);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbar = (Toolbar) findViewById(R.id.top_toolbar);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        scrollBackground = (ImageView) findViewById(R.id.scroll_background);
        infoWebView = (WebView) findViewById(R.id.info_web_view);
        playerContainer = (RelativeLayout) findViewById(R.id.player_container);
        TextView teacherName = (TextView) findViewById(R.id.teacher_name);
        statusText = (TextView) findViewById(R.id.status_text);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        GridView playerLayouts = (GridView) findViewById(R.id.player_layouts);
        adDetailButton = (TextView) findViewById(R.id.ad_detail_button);
    }

    /**
     * Converts the controller's integer volume to a fraction of its maximum. For example, 7 of 15
     * gives about 0.467. The float cast is what prevents integer division, which would give 0 for
     * every volume below the maximum.
     */
    private void updateVolumeDisplay() {
        int max = volumeController.getMaxVolume();
        int volume = volumeController.getVolume();
        if (videoPlayer.getVisibility() == View.VISIBLE && videoPlayer != null) {
            videoPlayer.setCurrentVolume(volume / (float) max);
        }
    }

    /**
     * Used on the live path only. startTime is set before updateLiveState because updateCountdown
     * parses it. Type 2 skips updateLiveState and shows the in-progress text directly. Polling
     * then starts, and the first fetch comes 5 s later.
     */
    private void bindLiveInfo() {
        startTime = liveInfo.getStart_time();
        videoPlayer.setPlaySource(liveInfo);
        if (liveInfo.getType() != 2) {
            updateLiveState();
        } else {
            statusText.setText("直播进行中");
        }
        pollActive = true;
        schedulePoll();
    }

    /**
     * Builds a one-entry playlist from the bean's play URL and title, then starts playback with
     * the bean's image as the thumbnail. The full-screen listener switches between the two record
     * layouts. Routing the back button through onBackPressed lets a back tap leave full screen
     * before it closes the screen.
     */
    private void setupRecordPlayer() {
        List<GSYVideoModel> urls = new ArrayList<>();
        urls.add(new GSYVideoModel(liveInfo.getPlay_url(), liveInfo.getTitle()));
        recordVideoPlayer.setUp(urls, true, 0, null);
        recordVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        recordVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
        recordVideoPlayer.setThumbImage(liveInfo.getImage_url());
        recordVideoPlayer.startPlayLogic();
        recordVideoPlayer.setIsTouchWiget(true);
        recordVideoPlayer.setIfCurrentIsFullscreen(false);
        // Selects GSYVideoPlayer's system player manager as the global play manager that its
        // players use.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
        recordVideoPlayer.setOnFullChangeListener(new RecordVideoPlayer.OnFullChangeListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                if (isFullScreen)
                    layoutRecordFullScreen();
                else
                    layoutRecordSmall();
            }
        });
        recordVideoPlayer.setOnAdvTimeEndListener(new RecordVideoPlayer.OnAdvTimeEndListener() {
            @Override
            public void onAdvTimeEnd() {
                // Once the record player reports its ad time has ended, the close button is
                // hidden.
                closeButton.setVisibility(View.GONE);
            }
        });
        recordVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Maps a 0–100 percentage onto the window's 0–1 screenBrightness. For example, 40 becomes 0.4.
     * The float cast matters because integer division would turn every value below 100 into 0.
     */
    private void setWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float f = (float) brightness / 100;
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }

    /**
     * Applies a gesture volume to the system through the controller. It also passes the same
     * fraction to the player, in the form updateVolumeDisplay uses.
     */
    private void setVolume(float volume) {
        volumeController.setVolume(volume);
        if (videoPlayer != null) {
            videoPlayer.setCurrentVolume(volume);
        }
    }

    // Play state button clicks need no handling on this screen.
    private void onPlayStateClick(int status) {
    }

    /**
     * Nests the bean in a Bundle under "liveInfo", inside the intent extra "bundle". initData
     * reads the same two keys, so they must change together. putSerializable requires the bean to
     * be Serializable.
     */
    public static void start(Context context, LiveInfoBean liveInfo) {
        Intent starter = new Intent(context, LiveClassDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveInfo", liveInfo);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    /**
     * Removing before sending keeps at most one tick pending. A second call restarts the 1 s wait
     * instead of doubling the tick rate.
     */
    private void scheduleCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Uses the same remove-then-send pattern as scheduleCountdown, so repeated calls from
     * callbacks and onRestart never stack polls.
     */
    private void schedulePoll() {
        if (statusPollHandler != null) {
            statusPollHandler.removeMessages(0);
            statusPollHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    private void cancelCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
    }

    /**
     * Clears the flag before removing messages, so a request already in flight is ignored when its
     * callback arrives.
     */
    private void cancelPoll() {
        pollActive = false;
        if (statusPollHandler != null) {
            statusPollHandler.removeMessages(0);
        }
    }

    private void openAdDetail() {
        LiveAdvDetailActivity
                .start(this, liveInfo.getAd_image_url_detail());
    }

    /**
     * For type 1, shows the close button. If is_start_time_min is 1, it runs the live countdown.
     * If it is 2, it shows a day count from last_day, or the starting-soon text when last_day is 0
     * or less. Any other is_start_time_min leaves the text unchanged. Every type other than 1 gets
     * the ended text.
     */
    private void updateLiveState() {
        if (liveInfo.getType() == 1) {
            closeButton.setVisibility(View.VISIBLE);
            if (liveInfo.getIs_start_time_min() == 1) {
                updateCountdown();
            } else if (liveInfo.getIs_start_time_min() == 2) {
                if (liveInfo.getLast_day() > 0) {
                    statusText.setText("直播倒计时" + liveInfo.getLast_day() + "天");
                } else {
                    statusText.setText("直播即将开始");
                }
            }
        } else {
            statusText.setText("直播已结束");
        }
    }

    /**
     * Splits the time left into days, hours, minutes and seconds by repeated division and
     * subtraction. For 93,784,000 ms this gives 1 day, leaving 7,384,000; then 2 h, leaving
     * 184,000; then 3 min, leaving 4,000; then 4 s. The text then reads 1 day 2 h 3 min.
     */
    private void updateCountdown() {
        // SimpleDateFormat uses the device's default time zone, so start_time is read as local
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long currentTime = System.currentTimeMillis();
        try {
            Date date = sdf.parse(startTime);
            long day = 24 * 60 * 60 * 1000;
            long hour = 60 * 60 * 1000;
            long minutes = 60 * 1000;
            long timeDiff = date.getTime() - currentTime;
            // Once the start time has passed, ticking stops and the starting-soon text stays. The
            // return skips the reschedule at the end.
            if (timeDiff <= 0) {
                cancelCountdown();
                statusText.setText("直播即将开始");
                return;
            }
            long createDay = timeDiff / day;
            timeDiff -= createDay * day;
            long createHour = timeDiff / hour;
            timeDiff -= createHour * hour;
            long createMinutes = timeDiff / minutes;
            timeDiff -= createMinutes * minutes;
            long createSeconds = timeDiff / 1000;
            // With under a minute left, the starting-soon text is shown. Ticks continue until the
            // whole-second remainder drops to 0, and then the chain stops.
            if (createDay == 0 && createHour == 0 && createMinutes == 0) {
                statusText.setText("直播即将开始");
                if (createSeconds == 0) {
                    cancelCountdown();
                    return;
                }
            } else if (createDay > 0) {
                statusText.setText("直播倒计时" + createDay + "天" + createHour + "时" + createMinutes + "分");
            } else {
                statusText.setText("直播倒计时" + createHour + "时" + createMinutes + "分");
            }
            // Each display branch reaches this line, so the countdown keeps running until one of
            // the returns above is taken.
            scheduleCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                updateVolumeDisplay();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                updateVolumeDisplay();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gives the live player the full display size and hides the coordinator and the player
     * container. The tip ad is one third of the screen height at 16:9, placed bottom-left; the
     * pause ad is two thirds of the height, centred. On a 1080-pixel-high screen, the tip ad is
     * 640×360 and the pause ad is 1280×720.
     */
    private void layoutFullScreen() {
        DisplayMetrics resources = getResources().getDisplayMetrics();
        int screenWidth = resources.widthPixels;
        int screenHeight = resources.heightPixels;
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        l.width = screenWidth;
        l.height = screenHeight;
        videoPlayer.setLayoutParams(l);
        coordinatorLayout.setVisibility(View.GONE);
        playerContainer.setVisibility(View.GONE);

        StatusBarTinter.Builder builder = StatusBarTinter.builder();
        builder.setEnabled(true);
        builder.build(this).apply();

        RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int imageWidth = screenHeight /3;
        llp2.width = imageWidth*16/9;
        llp2.height = imageWidth;
        llp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llp2.leftMargin = DensityUtil2.dpToPx(this,10f);
        llp2.bottomMargin = DensityUtil2.dpToPx(this,55f);
        videoPlayer.getmInformAdvView().getTipAdvView().setLayoutParams(llp2);

        RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageWidth = screenHeight /3*2;
        llp3.width = imageWidth*16/9;
        llp3.height = imageWidth;
        llp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoPlayer.getmInformAdvView().getPauseAdvView().setLayoutParams(llp3);
    }

    /**
     * This full-screen layout for the record player matches layoutFullScreen, except that only the
     * pause view is resized. On a 1080-pixel-high screen it is 1280×720.
     */
    private void layoutRecordFullScreen() {
        DisplayMetrics resources = getResources().getDisplayMetrics();
        int screenWidth = resources.widthPixels;
        int screenHeight = resources.heightPixels;
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        l.width = screenWidth;
        l.height = screenHeight;
        recordVideoPlayer.setLayoutParams(l);
        coordinatorLayout.setVisibility(View.GONE);
        playerContainer.setVisibility(View.GONE);

        StatusBarTinter.Builder builder = StatusBarTinter.builder();
        builder.setEnabled(true);
        builder.build(this).apply();

        RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int imageWidth = screenHeight /3*2;
        llp3.width = imageWidth*16/9;
        llp3.height = imageWidth;
        llp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        recordVideoPlayer.getVideoPauseView().setLayoutParams(llp3);
    }

    /**
     * Sizes the record player to two thirds of the screen width at 16:9, dividing before
     * multiplying. A 1080-pixel-wide screen gives 720 / 16 × 9 = 405, for a 720×405 player. A
     * 700-pixel width gives 43 × 9 = 387. The app bar is made 20 dp taller than the player, and
     * the toolbar is half the player's height.
     */
    private void layoutRecordSmall() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int playerWidth = screenWidth / 3 * 2;
        int playerHeight = playerWidth / 16 * 9;
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        l.width = playerWidth;
        l.height = playerHeight;
        recordVideoPlayer.setLayoutParams(l);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.width = playerWidth;
        lp.height = playerHeight + DensityUtil.dip2px(20);
        // The behaviour is attached to the newly created params. Without it, the app bar would
        // lose its coordinator behaviour whenever the layout is rebuilt.
        lp.setBehavior(new AppBarBehavior());
        appBarLayout.setLayoutParams(lp);
        FrameLayout.LayoutParams llp = new CollapsingToolbarLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.height = playerHeight / 2;
        llp.width = playerWidth;
        toolbar.setLayoutParams(llp);
        coordinatorLayout.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.VISIBLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The pause view is two thirds of the player's height. For a 405-pixel player that is 270
        // high and 480 wide.
        int imageWidth = playerHeight /3*2;
        llp3.width = imageWidth*16/9;
        llp3.height = imageWidth;
        llp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        recordVideoPlayer.getVideoPauseView().setLayoutParams(llp3);
    }

    /**
     * Uses the same sizing as layoutRecordSmall, and also places both ad views. For a 720×405
     * player, the tip ad is 240×135 and the pause ad is 480×270.
     */
    private void layoutSmall() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int playerWidth = screenWidth / 3 * 2;
        int playerHeight = playerWidth / 16 * 9;
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        l.width = playerWidth;
        l.height = playerHeight;
        videoPlayer.setLayoutParams(l);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.width = playerWidth;
        lp.height = playerHeight + DensityUtil.dip2px(20);
        lp.setBehavior(new AppBarBehavior());
        appBarLayout.setLayoutParams(lp);
        FrameLayout.LayoutParams llp = new CollapsingToolbarLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.height = playerHeight / 2;
        llp.width = playerWidth;
        toolbar.setLayoutParams(llp);
        coordinatorLayout.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.VISIBLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int imageWidth = playerHeight /3;
        llp2.width = imageWidth*16/9;
        llp2.height = imageWidth;
        llp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llp2.leftMargin = DensityUtil2.dpToPx(this,10f);
        llp2.bottomMargin = DensityUtil2.dpToPx(this,55f);
        videoPlayer.getmInformAdvView().getTipAdvView().setLayoutParams(llp2);

        RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageWidth = playerHeight /3*2;
        llp3.width = imageWidth*16/9;
        llp3.height = imageWidth;
        llp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoPlayer.getmInformAdvView().getPauseAdvView().setLayoutParams(llp3);
    }

    /**
     * Requests the current bean for liveId. On success it swaps the new bean into liveInfo,
     * keeping the previous one so type and is_alert changes can be detected, and then refreshes
     * the player and the status text.
     */
    private void fetchLiveStatus() {
        liveInfoRepository.getLiveInfo(liveId, 0, new LiveRequest.LiveInfoCallback() {
            @Override
            public void onInfoLoaded(LiveInfoBean bean) {
                // A response that arrives after cancelPoll is dropped without rescheduling, so
                // polling stays stopped until onRestart.
                if (!pollActive) {
                    return;
                }
                if (bean != null) {
                    LiveInfoBean previous = liveInfo;
                    liveInfo = bean;
                    Log.i(LOG_TAG, "onSuccess:直播状态 " + bean.getStatus_str());
                    // The countdown and the close button only apply to type 1, so any other type
                    // stops ticks and hides the button.
                    if (bean.getType() != 1) {
                        cancelCountdown();
                        closeButton.setVisibility(View.GONE);
                    }
                    // A changed type, or any type other than 2, gets a full refresh of the player
                    // and the status text. An unchanged type 2 only re-sets the in-progress text.
                    if (bean.getType() != previous.getType() || bean.getType() != 2) {
                        videoPlayer.updateLiveStatus(bean);
                        updateLiveState();
                    } else {
                        if (bean.getType() == 2) {
                            statusText.setText("直播进行中");
                        }
                    }
                    // is_alert is compared against the previous bean.
                    if (bean.getIs_alert() != previous.getIs_alert()) {
                        if (videoPlayer != null) {
                            videoPlayer.updateAdvImage(false, bean);
                        }
                    }
                    if (videoPlayer != null) {
                        // Passes the new bean to updateLiveCount on every successful poll, whether
                        // or not its type changed.
                        videoPlayer.updateLiveCount(bean);
                    }
                }
                // Rescheduled even when the bean is null, as is the error path. Polling continues
                // every 5 s until cancelPoll runs in onStop or onDestroy.
                schedulePoll();
            }

            @Override
            public void onError(String errorMessage) {
                // Failed requests keep the 5 s cycle going only while polling is active.
                if (pollActive) {
                    schedulePoll();
                }
            }
        });
    }

    /**
     * Sizes the cover to one third of the screen width, with a height equal to that width times
     * apiWidth. For example, a 1080-pixel width and a scale of 1.5 give 360×540. The size is
     * applied even when the URL is empty; only the download is skipped then.
     */
    private void loadCover(String coverUrl, float apiWidth) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        l.width = screenWidth / 3;
        l.height = (int) (screenWidth / 3 * apiWidth);
        coverImage.setLayoutParams(l);
        if (!TextUtils.isEmpty(coverUrl)) {
            BitmapTypeRequest<String> requestBuilder = Glide.with(this).load(coverUrl).asBitmap();
            requestBuilder.listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                    Toast.makeText(LiveClassDetailActivity.this, "获取赛程图片异常", Toast.LENGTH_SHORT).show();
                    // Returning false from the listener lets Glide carry on with its default
                    // failure and success handling after the toast.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, String userAvatar, Target<Bitmap> target, boolean b, boolean b1) {
                    return false;
                }
            });
            // The bitmap is delivered to a SimpleTarget and set on coverImage only when non-null.
            requestBuilder.into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        coverImage.setImageBitmap(resource);
                    }
                }
            });
        }
    }

    /**
     * Needs findViews to have run, because it fills the WebView and the players. The
     * VolumeController registered here is unregistered in onStop and registered again in
     * onRestart. Nothing beyond the helpers is set up when the bean is null.
     */
    private void initData() {
        liveInfoRepository = new LiveRequest(this);
        volumeController = new VolumeController(this);
        volumeController.register();
        audioManager = volumeController.getAudioManager();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            liveInfo = (LiveInfoBean) bundle.getSerializable("liveInfo");
            if (liveInfo != null) {
                liveId = liveInfo.getId();
                infoWebView.loadData(liveInfo.getApp_info_html(), "text/html; charset=UTF-8", null);
                infoWebView.getSettings().setSupportZoom(false);
                infoWebView.getSettings().setAllowFileAccess(false);
                loadCover(liveInfo.getAd_image_url_app3(), liveInfo.getAd_image_app3_scale());
                // The record path is used only for type 3 with a non-empty play URL. It stops the
                // live player's network watchdog because that player stays unused. Every other
                // case, including type 3 without a URL, takes the live path.
                if (liveInfo.getType() == 3 && !TextUtils.isEmpty(liveInfo.getPlay_url())) {
                    layoutRecordSmall();
                    recordVideoPlayer.setVisibility(View.VISIBLE);
                    setupRecordPlayer();
                    if (videoPlayer.getNetWatchdog() != null) {
                        videoPlayer.getNetWatchdog().stopWatch();
                    }
                    statusText.setText("直播已结束");
                } else {
                    layoutSmall();
                    videoPlayer.setVisibility(View.VISIBLE);
                    bindLiveInfo();
                }
            }

        }

    }

    /**
     * On the record path, a back press while full screen exits full screen through the fullscreen
     * button and keeps the screen open. Otherwise it clears the player's callbacks before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        //返回键
        if (recordVideoPlayer.getVisibility() == View.VISIBLE) {
            if (recordVideoPlayer.isIfCurrentIsFullscreen()) {
                recordVideoPlayer.getFullscreenButton().performClick();
                return;
            } else {
                recordVideoPlayer.setVideoAllCallBack(null);
            }
        }
        super.onBackPressed();
    }

    /**
     * The order findViews, initData, initListeners is required: each step uses views or state that
     * the one before it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class_detail);
        findViews();
        initData();
        initListeners();
    }

    /**
     * Each player is released only on the path that used it: polling stops and the live player is
     * destroyed, or all GSY videos are released for the record path.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            cancelPoll();
            if (videoPlayer != null) {
                videoPlayer.destroy();
            }
        }
        if (recordVideoPlayer.getVisibility() == View.VISIBLE) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        }
    }

    /**
     * When getSeconds is positive the record player's countdown is stopped, and onResume restarts
     * it under the same test.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (recordVideoPlayer.getVisibility() == View.VISIBLE) {
            if (recordVideoPlayer.getSeconds() > 0) {
                recordVideoPlayer.stopCountdown();
            } else {
                // Pauses in state 2. onResume resumes playback only from state 5.
                if (recordVideoPlayer.getCurrentState() == 2)
                    recordVideoPlayer.onVideoPause();
            }
        }
    }

    /**
     * Undoes onStop. It re-registers volume tracking and, on the live path, restarts polling,
     * reapplies the full-screen tint and refreshes the player from the last polled bean. A
     * full-screen record player gets the tinter applied with enabled set to false instead.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        volumeController.register();

        if (videoPlayer.getVisibility() == View.VISIBLE) {
            pollActive = true;
            schedulePoll();
            if (screenMode == VideoScreenMode.Full) {
                StatusBarTinter.Builder builder = StatusBarTinter.builder();
                builder.setEnabled(true);
                builder.build(this).apply();
            }
            if (videoPlayer != null)
                videoPlayer.updateLiveStatus(liveInfo);
        }
        if (recordVideoPlayer.getVisibility() == View.VISIBLE) {
            if (recordVideoPlayer.isIfCurrentIsFullscreen()) {
                StatusBarTinter.Builder builder = StatusBarTinter.builder();
                builder.setEnabled(false);
                builder.build(this).apply();
            }
        }
    }

    /**
     * Mirrors onPause: it restarts the record countdown, or resumes playback that onPause paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (recordVideoPlayer.getVisibility() == View.VISIBLE) {
            if (recordVideoPlayer.getSeconds() > 0) {
                recordVideoPlayer.startCountdown();
            } else {
                if (recordVideoPlayer.getCurrentState() == 5)
                    recordVideoPlayer.onVideoResume();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Volume tracking is unregistered here and restored in onRestart, so no volume callbacks
        // reach this screen while it is stopped.
        volumeController.unregister();
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            cancelPoll();
        }
        // stop is called on the live player whichever path was chosen.
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    /**
     * Called by VolumeController after initListeners registered this activity. It uses the same
     * fraction as updateVolumeDisplay; for example, 5 of 15 gives about 0.333.
     */
    @Override
    public void onVolumeChanged(int newVolume) {
        int max = volumeController.getMaxVolume();
        if (videoPlayer.getVisibility() == View.VISIBLE && videoPlayer != null) {
            videoPlayer.setCurrentVolume(newVolume / (float) max);
        }
    }

    /**
     * Records the mode for onRestart, then applies the matching layout. Modes other than Small and
     * Full are only recorded.
     */
    public void onScreenModeChange(VideoScreenMode screenMode) {
        this.screenMode = screenMode;
        if (screenMode == VideoScreenMode.Small) {
            layoutSmall();
        } else if (screenMode == VideoScreenMode.Full) {
            layoutFullScreen();
        }
    }

    /**
     * Like the other nested listeners, it holds the activity through a WeakReference, so the
     * player's reference does not keep a finished activity reachable. Events that arrive after
     * collection are ignored.
     */
    private static class BrightnessListener implements LiveVideoPlayerView.OnScreenBrightnessListener {
        private WeakReference<LiveClassDetailActivity> activityRef;

        public BrightnessListener(LiveClassDetailActivity rms_tplActivity) {
            activityRef = new WeakReference<>(rms_tplActivity);
        }

        /**
         * Applies the gesture brightness to the window and mirrors it in the player's indicator.
         */
        @Override
        public void onScreenBrightness(int screenBrightness) {
            LiveClassDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.setWindowBrightness(screenBrightness);
                if (activity.videoPlayer != null) {
                    activity.videoPlayer.setScreenBrightness(screenBrightness);
                }
            }
        }
    }

    /**
     * Forwards play-state clicks to onPlayStateClick while the activity is still reachable.
     */
    private static class PlayStateClickListener implements VideoControlView.OnPlayStateClickListener {
        WeakReference<LiveClassDetailActivity> activityRef;

        PlayStateClickListener(LiveClassDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPlayStateClickListener(final int status) {
            LiveClassDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPlayStateClick(status);
            }
        }
    }

    private static class FullChangeListener implements LiveVideoPlayerView.OnFullChangeListener {
        private WeakReference<LiveClassDetailActivity> activityRef;

        public FullChangeListener(LiveClassDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void fullChange(final VideoScreenMode mode) {
            LiveClassDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.onScreenModeChange(mode);
            }
        }
    }

    /**
     * Opens the ad detail screen with the current liveInfo's detail image URL, the same action as
     * the ad detail button.
     */
    private static class AdvClickListener implements LiveVideoPlayerView.OnClickAdvListener {
        private WeakReference<LiveClassDetailActivity> activityRef;

        public AdvClickListener(LiveClassDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClickAdv() {
            LiveClassDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.openAdDetail();
            }
        }
    }

    private static class BackIconClickListener implements VideoControlView.OnBackIconClickListener {
        private WeakReference<LiveClassDetailActivity> activityRef;

        public BackIconClickListener(LiveClassDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Finishes directly, so unlike the record player's back button it does not pass through
         * onBackPressed.
         */
        @Override
        public void onBackClickListener() {
            LiveClassDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    // Ticks the start countdown once per second.
    private static class CountdownHandler extends Handler {
        private WeakReference<LiveClassDetailActivity> activityRef;

        public CountdownHandler(LiveClassDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Only message code 0 is handled, and that is the only code scheduleCountdown sends and
         * cancelCountdown removes.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveClassDetailActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 0) {
                    activity.updateCountdown();
                }
            }
        }
    }

    // Polls the live status every few seconds.
    private static class StatusPollHandler extends Handler {

        private WeakReference<LiveClassDetailActivity> activityRef;

        public StatusPollHandler(LiveClassDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Message code 0 triggers one fetch. The callback of that fetch schedules the next one,
         * which keeps the poll cycle running.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveClassDetailActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 0) {
                    activity.fetchLiveStatus();
                }
            }

        }
    }

    /**
     * Forwards volume gestures on the player to setVolume, which updates both the system volume
     * and the player's indicator.
     */
    private static class VolumeListener implements LiveVideoPlayerView.OnScreenVolumeListener {
        private WeakReference<LiveClassDetailActivity> activityRef;

        public VolumeListener(LiveClassDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onScreenVolume(float screenVolume) {
            LiveClassDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.setVolume(screenVolume);
            }
        }
    }

}
