/*
 * Plays a micro-lecture video full screen with the Jzvd player, either online through the app's
 * video cache proxy or from a local file path. The orientation is portrait when "isAi" is true and
 * landscape otherwise. A network listener is registered in onCreate and unregistered in onDestroy:
 * it pauses playback with a toast for state 164 and resumes for 165. The static startLocal and
 * startOnline helpers build the launching intent.
 */
package com.brivetro.teacher.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.NetWorkStateReceicver;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.activity.teaching.ActivityManager;

public class MicroLectureVideoActivity extends ActivityManager implements NetWorkStateReceicver.NetworkListener {

  private ImageView backButton;
  private TextView titleView;
  private Jzvd player;
  private String videoUrl = "";
  private String title;
  private Intent intent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Orientation is requested before setContentView, so the layout inflates in the chosen
    // orientation.
    if (getIntent().getBooleanExtra("isAi",false)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    setContentView(R.layout.activity_micro_video);
    bindViews();
    loadVideo();
    //注册网络监听器
    NetWorkStateReceicver.register(this);
  }

  /**
   * 注销
   */
  @Override
  protected void onDestroy() {
    NetWorkStateReceicver.unregister(this);
    // Called with whatever videoUrl holds, online or local; it pairs with the restoreZtzFile call
    // that loadVideo makes on local paths.
    TeacherApiRepository.xorFileHeader(videoUrl);
    super.onDestroy();
  }

  /**
   * 网络切换监听
   */
  @Override
  public void onNetworkChanged(int netWorkState) {
    if (netWorkState == 164) {
      try {
        Jzvd.goOnPlayOnPause();
        ToastUtil.showToastSafe(this, "当前为手机移动网络");
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (netWorkState == 165) {
      // Any other state value is ignored.
      Jzvd.goOnPlayOnResume();
    }
  }

  /**
   * 网络断开
   */
  @Override
  public void onNetDisconnected() {
    ToastUtil.showToastSafe(this, "当前无网络连接");
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Releases every player when the activity pauses. Playback does not restart on return, because
    // loading happens only in onCreate.
    Jzvd.releaseAllVideos();
  }

  private void loadVideo() {
    intent = getIntent();
    String keyOnlinePath = intent.getStringExtra("keyOnlinePath");
    // The online path wins when both extras are present. For example, path "abc" gives serverBase
    // + "book/micro_lecture/mp4/abc.mp4".
    if (keyOnlinePath != null) {
      videoUrl = com.brivetro.teacher.Utils.ApiConfig.serverBase + "book/micro_lecture/mp4/" + intent.getStringExtra("keyOnlinePath") + ".mp4";
    } else if (intent.getStringExtra("keyLocalPath") != null) {
      videoUrl = intent.getStringExtra("keyLocalPath");
      TeacherApiRepository.restoreZtzFile(videoUrl);
    }
    title = intent.getStringExtra("keyTitle");
    //上报视频播放数据
    TeacherApiRepository.updateMicroClickCount(this, String.valueOf(intent.getIntExtra("keyMicroId", 0)));
    // These are static Jzvd fields, so the settings apply to every Jzvd player in the process, not
    // just this one.
    Jzvd.FULLSCREEN_ORIENTATION = 6;
    Jzvd.NORMAL_ORIENTATION = 6;
    Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
    playVideo();
    titleView.setText(title);
  }

  private void bindViews() {
    backButton = findViewById(R.id.iv_act_video_back);
    titleView = findViewById(R.id.tv_act_video_title);
    player = findViewById(R.id.video_player_micro);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MicroLectureVideoActivity.this.finish();
      }
    });
  }

  /**
   * Depends on the intent field set by loadVideo, and does nothing when either the URL or the
   * title is empty.
   */
  public void playVideo() {
    if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(title)) {
      if (intent.getStringExtra("keyOnlinePath") != null) {
        // Only online URLs go through the cache proxy; local paths are passed to the player
        // directly.
        String proxyUrl = MyApplication.getVideoCache(MicroLectureVideoActivity.this).getProxyUrl(videoUrl);
        player.setUp(proxyUrl, "", 0);
      } else {
        player.setUp(videoUrl, "", 0);
      }
      player.startVideo();
    }
  }

  @Override
  public boolean isImmersive() {
    return true;
  }

  @Override
  public void onBackPressed() {
    // When the player handles the back press, the activity stays open.
    if (Jzvd.backPress()) {
      return;
    }
    super.onBackPressed();
  }

  /**
   * 全屏展示本地微课视频
   */
  public static void startLocal(Context context, String path, String title, int microId) {
    Intent intent = new Intent(context, MicroLectureVideoActivity.class);
    intent.putExtra("keyLocalPath", path);
    intent.putExtra("keyTitle", title);
    intent.putExtra("keyMicroId",microId);
    context.startActivity(intent);
  }

  /**
   * 全屏展示在线微课视频
   */
  public static void startOnline(Context context, String path, String title, int microId) {
    Intent intent = new Intent(context, MicroLectureVideoActivity.class);
    intent.putExtra("keyOnlinePath", path);
    intent.putExtra("keyTitle", title);
    intent.putExtra("keyMicroId",microId);
    context.startActivity(intent);
  }
}
