/*
 * Lists the .mp4 files in a fixed storage folder and opens the chosen one in
 * HandwritingTracingActivity. onCreate binds the views, then loadVideos scans the folder and fills
 * videoFiles. When it finds any, it installs the adapter and the layout manager. setListeners runs
 * afterward so it can attach the item click to that adapter. The click looks up the file by
 * position in the same videoFiles list that was given to the adapter.
 */
package com.brivetro.teacher.activity.exercisebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.FileUtils;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.activity.teaching.HandwritingTracingActivity;
import com.brivetro.teacher.adapter4.AudioAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListActivtiy extends ActivityManager {


    ImageView backButton;
    private RecyclerView recyclerView;
    TextView titleView;
    private String videoDir;
    private AudioAdapter adapter;
    List<File> videoFiles;
    /**
     * 100 × 1024 × 1024 = 104,857,600. It is computed in int without overflow, widened to long and
     * passed to StorageUtils.getStoragePath.
     */
    long maxFileSize = 100 * 1024 * 1024;

    private void loadVideos(){
        videoFiles = new ArrayList<>();
        // The folder is the storage root returned for maxFileSize, with a fixed relative path
        // appended.
        videoDir = StorageUtils.getStoragePath(maxFileSize) + "Resource/files/AiWork/";
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        List<File> list = FileUtils.listFiles(new File(videoDir));
        if (list.size() > 0) {
            for (File file : list) {
                // A case-sensitive substring test on the whole absolute path, so "Clip.MP4" is
                // skipped while "a.mp4.tmp" is kept.
                if (file.getAbsolutePath().contains(".mp4")) {
                    videoFiles.add(file);
                }
            }

            // With no matching files, the RecyclerView gets neither an adapter nor a layout
            // manager, and the list stays empty.
            if (videoFiles.size()>0){
                adapter = new AudioAdapter(this,videoFiles);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    private void setListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 没有视频时不会创建适配器
        if (adapter != null) {
            adapter.setListener(new AudioAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(VideoListActivtiy.this,HandwritingTracingActivity.class);
                    // Passes the video's absolute path and file name, plus isAi set to true.
                    intent.putExtra("isAi",true);
                    intent.putExtra("videoPath",videoFiles.get(position).getAbsolutePath());
                    intent.putExtra("fileName",videoFiles.get(position).getName());
                    startActivity(intent);
                }
            });
        }
    }

    private void initViews(){
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initViews();
        loadVideos();
        setListeners();
    }
}
