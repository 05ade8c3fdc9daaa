package com.brivetro.teacher.activity.teaching;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brivetro.teacher.Utils.MyApplication;

/**
 * Plays back a recorded writing video: the exercise book's recording named by "videoPath" when
 * "isAi" is set, else the notebook's last screen recording.
 */
public class HandwritingTracingActivity extends ActivityManager {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getBooleanExtra("isAi", false) ? getIntent().getStringExtra("videoPath")
                : getFilesDir().getPath() + "/" + MyApplication.getUserId() + "_ScreenRecord.mp4";
        if (getIntent().getStringExtra("fileName") != null) setTitle(getIntent().getStringExtra("fileName"));
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
    }
}
