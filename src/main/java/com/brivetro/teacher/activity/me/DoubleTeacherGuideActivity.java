/*
 * Shows guide videos: a player at the top, a grid of videos beside it and a scrolling page below.
 * On create, the views are bound and the windowed layout is sized. The player is configured and
 * the video list requested, then the grid, scroll and button listeners are attached. Picking a
 * grid item moves the selection flag, releases playback and loads that video. Scrolling down while
 * playing floats the player as a small window. Three fields, selectedIndex, smallVideoShowing and
 * smallVideoClosed, are shared between the listeners and decide when the small window may appear.
 */
package com.brivetro.teacher.activity.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.AppBarBehavior;
import com.brivetro.teacher.Utils.RecordVideoPlayer;
import com.brivetro.teacher.Utils.DensityUtil2;
import com.brivetro.teacher.Utils.TeacherApi;
import com.brivetro.teacher.Utils.QrCodeDialog;
import com.brivetro.teacher.Utils.StatusBarTinter;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter6.GuideVideoAdapter;
import com.brivetro.teacher.javabean.GuideVideoBean;

import java.util.ArrayList;
import java.util.List;

public class DoubleTeacherGuideActivity extends ActivityManager {
    private Context activityContext;
    private AppBarLayout appBarLayout;
    private LinearLayout videoContainer;
    private RecordVideoPlayer videoPlayer;
    private GridView guideGrid;
    private NestedScrollView scrollView;
    private ImageView saveImageButton;
    private ImageView scrollTopButton;
    private GuideVideoAdapter guideAdapter;
    private List<GuideVideoBean> videoList;
    private TeacherApi guideLoader;
    private QrCodeDialog saveImageDialog;

    /**
     * Position in videoList of the video loaded into the player and flagged selected; it starts at
     * 0, so the first loaded entry is played.
     */
    private int selectedIndex = 0;
    /**
     * True from showSmallVideo until hideSmallVideo; checked so the small window is neither shown
     * twice nor hidden when absent.
     */
    private boolean smallVideoShowing = false;
    /**
     * Set when the user closes the small window. It keeps later scrolls from reopening it until
     * the page returns near the top or the scroll-top button is tapped.
     */
    private boolean smallVideoClosed = false;

    private void setupVideoPlayer() {
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setIfCurrentIsFullscreen(false);

        // Sets the play manager through the static PlayerFactory. It runs here, inside
        // loadGuideVideos, before the first loadVideo call.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);

        videoPlayer.setOnFullChangeListener(new RecordVideoPlayer.OnFullChangeListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                if (isFullScreen) {
                    // Full-screen changes reported by the player resize this activity's own layout
                    // to match.
                    enterFullscreen();
                } else {
                    exitFullscreen();
                }
            }
        });

        videoPlayer.setOnCloseSmallChangeListener(new RecordVideoPlayer.OnSmallCloseListener() {
            @Override
            public void onSmallClose() {
                smallVideoClosed = true;
                // Closing the small window also pauses playback, so the video does not keep
                // running off screen.
                hideSmallVideo();
                videoPlayer.onVideoPause();
            }
        });

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadVideo(int index) {
        // The player is given a one-entry list built from the selected bean, and playback starts
        // at index 0 of that list.
        List<com.shuyu.gsyvideoplayer.model.GSYVideoModel> sources = new ArrayList<>();
        sources.add(new com.shuyu.gsyvideoplayer.model.GSYVideoModel(videoList.get(index).getSource(), videoList.get(index).getTitle()));
        videoPlayer.setUp(sources, true, 0, null);
        videoPlayer.setThumbImage(videoList.get(index).getPoster());
        videoPlayer.setNeedReplay(false);
    }

    private void showSmallVideo() {
        // The first Point value is 140dp in pixels. The second is half the screen height minus
        // 80dp: if 80dp came to 240px on a 1920px screen, it would be 960 - 240 = 720.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int width = DensityUtil2.dpToPx(activityContext, 140.0F);
        int topMargin = screenHeight / 2 - DensityUtil2.dpToPx(activityContext, 80.0F);
        videoPlayer.showSmallVideo(new Point(width, topMargin), true, true);
        smallVideoShowing = true;
    }

    /**
     * Sizes the player, its container and the app bar to the full display pixels and hides the
     * grid and scroll view, so only the player remains.
     */
    private void enterFullscreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        videoParams.width = width;
        videoParams.height = height;
        videoPlayer.setLayoutParams(videoParams);

        guideGrid.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        CollapsingToolbarLayout.LayoutParams collapsingParams = new CollapsingToolbarLayout.LayoutParams(
                CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,
                CollapsingToolbarLayout.LayoutParams.MATCH_PARENT);
        collapsingParams.width = width;
        collapsingParams.height = height;
        videoContainer.setLayoutParams(collapsingParams);

        CoordinatorLayout.LayoutParams appBarParams = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        appBarParams.width = width;
        appBarParams.height = height;
        appBarParams.setBehavior(new AppBarBehavior());
        appBarLayout.setLayoutParams(appBarParams);

        StatusBarTinter.Builder builder = StatusBarTinter.builder();
        builder.setEnabled(true);
        builder.build(this).apply();
    }

    private void exitFullscreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Integer division truncates at each step. For a width of 1080 the player is 1080/10*7 =
        // 756 wide and 756/16*9 = 47*9 = 423 high (a 16:9 box). The grid gets 1080/10*3 = 324, so
        // the two share the row.
        int height = (dm.widthPixels / 10 * 7) / 16 * 9;

        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        videoParams.width = dm.widthPixels / 10 * 7;
        videoParams.height = height;
        videoPlayer.setLayoutParams(videoParams);

        CollapsingToolbarLayout.LayoutParams collapsingParams = new CollapsingToolbarLayout.LayoutParams(
                CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT,
                CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT);
        collapsingParams.width = dm.widthPixels;
        collapsingParams.height = height;
        videoContainer.setLayoutParams(collapsingParams);

        CoordinatorLayout.LayoutParams appBarParams = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        appBarParams.width = dm.widthPixels;
        appBarParams.height = height;
        appBarParams.setBehavior(new AppBarBehavior());
        appBarLayout.setLayoutParams(appBarParams);

        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridParams.width = dm.widthPixels / 10 * 3;
        gridParams.height = height;
        guideGrid.setLayoutParams(gridParams);
        guideGrid.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);

        // View.VISIBLE is 0, so this clears the system UI flags set on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
    }

    private void hideSmallVideo() {
        videoPlayer.hideSmallVideo();
        smallVideoShowing = false;
    }

    private void loadGuideVideos() {
        setupVideoPlayer();
        // setupVideoPlayer runs before the request, so the player is configured before any result
        // can call loadVideo.
        guideLoader = new TeacherApi(this);
        guideLoader.loadGuideVideos(new TeacherApi.GuideVideoCallback() {
            @Override
            public void onVideosLoaded(List<GuideVideoBean> videos) {
                // A null or empty result leaves the grid empty and shows no message. Only onError
                // shows a toast.
                if (videos != null && !videos.isEmpty()) {
                    videoList = videos;
                    // The list holds at least one entry here, because selectedIndex is read next.
                    videoList.get(selectedIndex).setSelect(true);
                    guideAdapter = new GuideVideoAdapter(DoubleTeacherGuideActivity.this, videoList);
                    guideGrid.setAdapter(guideAdapter);
                    loadVideo(selectedIndex);
                }
            }

            @Override
            public void onError(String message) {
                // A failure only shows the message; the grid keeps no adapter, so there is nothing
                // to tap.
                Toast.makeText(DoubleTeacherGuideActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setupListeners() {
        guideGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every entry's flag is rewritten in the loop, so exactly one item is marked
                // selected before the adapter redraws.
                selectedIndex = position;
                for (int i = 0; i < videoList.size(); i++) {
                    if (i == position) {
                        videoList.get(position).setSelect(true);
                    } else {
                        videoList.get(i).setSelect(false);
                    }
                }
                guideAdapter.notifyDataSetChanged();
                // The current playback is released before the new source is set up, so two videos
                // do not play at once.
                com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                loadVideo(position);
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is 10 pixels of scroll. Above it the small window may appear; at
                // or below it the window is hidden and the closed flag is cleared.
                if (scrollY > 10) {
                    // Player state 2: video is playing
                    if (videoPlayer.getCurrentState() == 2 && !smallVideoShowing && !smallVideoClosed) {
                        showSmallVideo();
                    }
                    scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    if (smallVideoShowing) {
                        // The hide is posted to the scroll view's queue, so it runs after this
                        // scroll callback returns rather than inside it.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                hideSmallVideo();
                            }
                        });
                    }
                    scrollTopButton.setVisibility(View.GONE);
                    smallVideoClosed = false;
                }
            }
        });

        saveImageButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog is created on the first long press and reused after that. The bitmap
                // is decoded again on each press.
                if (saveImageDialog == null) {
                    saveImageDialog = new QrCodeDialog(DoubleTeacherGuideActivity.this, R.style.dialogWindowAnim);
                }
                Bitmap qrBitmap = BitmapFactory.decodeResource(
                        activityContext.getResources(), R.drawable.default_badge);
                saveImageDialog.showShareDialog("", qrBitmap);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smallVideoShowing) {
                    hideSmallVideo();
                }
                smallVideoClosed = false;
                scrollToTop();
            }
        });
    }

    private void bindViews() {
        appBarLayout = findViewById(R.id.appbar);
        videoContainer = findViewById(R.id.video_container);
        videoPlayer = findViewById(R.id.recorder_video_player);
        guideGrid = findViewById(R.id.guide_grid);
        scrollView = findViewById(R.id.nested_scroll_view);
        saveImageButton = findViewById(R.id.save_image_btn);
        scrollTopButton = findViewById(R.id.scroll_top_btn);
        exitFullscreen();
    }

    private void scrollToTop() {
        // fling(0) stops any fling in progress before the smooth scroll back to the top.
        scrollView.fling(0);
        scrollView.smoothScrollTo(0, 0);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // The offset is reset only when the app bar's behavior is an AppBarLayout.Behavior;
        // otherwise only the scroll view moves.
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarBehavior.getTopAndBottomOffset() != 0) {
                appBarBehavior.setTopAndBottomOffset(0);
            }
        }
        scrollTopButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The player's own back button also calls this method.
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            if (videoPlayer.isIfCurrentIsFullscreen()) {
                // In full screen, back only triggers the player's full-screen button to return to
                // the windowed layout, and the activity stays open.
                videoPlayer.getFullscreenButton().performClick();
                return;
            }
            // Callbacks are cleared before the activity finishes.
            videoPlayer.setVideoAllCallBack(null);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_teacher_guide);
        activityContext = this;
        // bindViews must run first, because it both assigns every view field and applies the
        // windowed sizes that the later steps rely on.
        bindViews();
        loadGuideVideos();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases playback through the library's static manager when the activity is destroyed.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same state-2 check as the scroll listener: only a playing video is paused when the
        // activity leaves the foreground.
        if (videoPlayer.getCurrentState() == 2) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is resumed only when the player reports state 5.
        if (videoPlayer.getCurrentState() == 5) {
            videoPlayer.onVideoResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a restart in full screen, the status bar tinter is rebuilt with setEnabled(false),
        // whereas enterFullscreen builds it with setEnabled(true).
        if (videoPlayer.isIfCurrentIsFullscreen()) {
            StatusBarTinter.Builder builder = StatusBarTinter.builder();
            builder.setEnabled(false);
            builder.build(this).apply();
        }
    }
}
