/*
 * Shows a grid of files from a serialized list passed in the intent under "fileList". The "type"
 * extra decides how the list is read: 0 means LiveFileBean items, 1 means CourseMaterialBean
 * items, and any other value leaves the grid without an adapter. Both start methods write the same
 * two extras, and MaterialAdapter also receives the type.
 */
package com.brivetro.teacher.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter6.MaterialAdapter;
import com.brivetro.teacher.javabean.CourseMaterialBean;
import com.brivetro.teacher.javabean.LiveFileBean;

import java.io.Serializable;
import java.util.List;

//查询更多文件
public class LiveCheckFileActivity extends ActivityManager {

    private GridView fileGrid;
    private ImageView backButton;
    private List<CourseMaterialBean> materials;
    private List<LiveFileBean> liveFiles;
    private MaterialAdapter adapter;

    /**
     * -1 means no type was given, and neither branch of initData handles it.
     */
    private int fileType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_check_file);
        initViews();
        initData();
        setListeners();
    }

    //初始化组件id
    private void initViews(){
        backButton = findViewById(R.id.iv_file_back);
        fileGrid = findViewById(R.id.gv_files);
    }

    //初始化数据
    private void initData(){
        if (getIntent() != null){
            fileType = getIntent().getIntExtra("type", -1);
            // Type 0 is handled in the else branch, and only 1 is handled here, so other values
            // such as -1 or 2 show nothing.
            if (fileType != 0){
                if (fileType == 1){
                    // The cast is unchecked, so the element type depends on the sender having used
                    // start with type 1.
                    materials = (List<CourseMaterialBean>) getIntent().getSerializableExtra("fileList");
                    if (materials != null){
                        adapter = new MaterialAdapter<>(this, materials, fileType);
                        fileGrid.setAdapter(adapter);
                    }
                }
            } else {
                liveFiles = (List<LiveFileBean>) getIntent().getSerializableExtra("fileList");
                if (liveFiles != null){
                    adapter = new MaterialAdapter<>(this, liveFiles, fileType);
                    fileGrid.setAdapter(adapter);
                }
            }
        }
    }

    //设置监听器
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //开启文件展示
    public static void start(Context context, List<CourseMaterialBean> liveFiles,  int fileType){
        Intent intent = new Intent(context, LiveCheckFileActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs a list implementation that is Serializable, such as ArrayList, otherwise
        // it throws ClassCastException.
        bundle.putSerializable("fileList", (Serializable) liveFiles);
        intent.putExtra("type", fileType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //开启文件展示
    public static void startLiveFiles(Context context, List<LiveFileBean> liveFiles,   int fileType){
        // Callers need to pass type 0 so that initData reads the list as LiveFileBean items.
        Intent intent = new Intent(context, LiveCheckFileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fileList", (Serializable) liveFiles);
        intent.putExtra("type", fileType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
