/*
 * Shows a list of songs loaded from TeachingDataStore, fills the title, subtitle, note, detail and
 * duration views for the selected song, and lets the user preview its MP3 or export checked items
 * through WordSavePopup. onCreateView calls findViews and then loadSongs, which selects item 0. A
 * list tap goes through itemClickListener, which parses the item's image path into songInfos again
 * and updates currentSongFile. The preview toggle, the list listener, the download button and
 * stopPreview share the previewing flag, and each of them releases the static player when it stops
 * a preview. The select-all and cancel buttons set the checked state of every item, and the
 * download button later reads that state.
 */
package com.brivetro.teacher.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.WordSavePopup;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.WordCard;
import com.brivetro.teacher.adapter.teaching.CheckListAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AmusementFragment extends Fragment implements View.OnClickListener {
    private TextView durationView;
    private ListView listView;
    // 歌曲列表
    private List<SongInfo> songInfos;
    // 音频播放器
    private static MediaPlayer player;
    private TextView songTitleView;
    private TextView subtitleView;
    private EditText noteInput;
    private EditText detailInput;

    private TeachingDataStore songRepository;
    public List<WordCard> items;// 歌曲数据
    /**
     * Set to true when a preview starts; each stop path sets it back to false, releases player and
     * restores previewLabel to 试听.
     */
    private boolean previewing = false;// 是否在预览
    private LinearLayout previewToggle;
    private TextView previewLabel;// 试听标签

    /**
     * Rebuilt from scratch on every download click, so it holds only the items that are checked at
     * that moment.
     */
    private List<WordCard> selectedItems;// 选中项的数据
    // 保存声音数据
    private WordSavePopup exporter;

    private CheckListAdapter adapter;

    private View rootView;

    // 初始化歌曲数据
    private void loadSongs() {
        // Needs findViews to have run first, because it binds the adapter to listView and writes
        // into the detail views.
        exporter = new WordSavePopup(getActivity());
        // Clears the shared player reference; in this class playback starts only from the preview
        // toggle through playMp3.
        player = null;
        // 初始化存放歌曲数据的列表
        songInfos = new ArrayList<SongInfo>();
        songRepository = new TeachingDataStore(getContext());
        items = songRepository.getTeachingItems("1");// 获取数据
        adapter = new CheckListAdapter(getContext(), items,
                itemClickListener);
        // 将歌曲数据绑定到列表视图上
        listView.setAdapter(adapter);
        // 展示第一条数据
        WordCard song = items.get(0);
        // items.get(0) on the line above throws if the store returned an empty list, and
        // parseSongInfo must run before songInfos.get(0) is read.
        parseSongInfo(song.getImagePath());
        songTitleView.setText(songInfos.get(0).title);// 设置歌曲名称
        subtitleView.setText(song.getMeaning());
        adapter.setSelectedPosition(0);// 设置第0条数据为选中状态
        adapter.notifyDataSetChanged();// 更新数据
        noteInput.setText(song.getSubtitle());
        detailInput.setText(song.getContent());
        durationView.setText(song.getType());// 时长
        currentSongFile = songInfos.get(0).fileName;// 更新当前歌曲的文件信息
    }

    // 定义一个子项点击事件监听器
    private CheckListAdapter.ItemClickListener itemClickListener = new CheckListAdapter.ItemClickListener() {

        // Stops any running preview first, so the previous song does not keep playing after the
        // selection changes, then repeats the display steps of loadSongs for the tapped position.
        @Override
        public void onItemClick(int position, View view) {
            // 如果当前正在试听，则停止
            if (previewing) {
                previewing = false;
                player.release();
                previewLabel.setText("试听");
            }
            WordCard song = items.get(position);
            parseSongInfo(song.getImagePath());// 解析歌曲数据
            songTitleView.setText(songInfos.get(0).title);// 设置歌曲名称
            subtitleView.setText(song.getMeaning());// 设置歌曲副标题
            noteInput.setText(song.getSubtitle());// 设置歌曲笔记
            detailInput.setText(song.getContent());// 设置歌曲详细信息
            durationView.setText(song.getType());
            adapter.setSelectedPosition(position);// 设置当前歌曲为选中状态
            adapter.notifyDataSetChanged();// 更新数据
            // The preview toggle plays this file, so a tap changes what the next preview plays.
            currentSongFile = songInfos.get(0).fileName;// 更新当前歌曲的文件信息
        }
    };

    // 播放文件
    private static void playMp3(String filePath) {
        // 播放器不为空时，释放资源
        if (player != null) {
            player.release();
        }
        // The base directory depends on whether external storage is mounted; the subfolder
        // book/mp3/ and the song's file name are appended to it.
        String fullPath = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED) ? "/sdcard/tingshou/"
                : "/data/data/com.brivetro.teacher/";
        fullPath += "book/mp3/";
        // 判断文件是否存在
        File file = new File(fullPath + filePath);
        // When the file is missing, no new player is created and the method returns without a
        // message.
        if (file.exists()) {
            try {
                player = new MediaPlayer();
                // 设置播放器结束监听事件
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // Frees the player when playback ends on its own; previewing and
                        // previewLabel are left as they are.
                        player.release();// 释放播放器资源
                    }
                });
                player.reset();
                player.setDataSource(fullPath + filePath);
                // prepare() is synchronous and blocks until the file is ready; an IOException from
                // setDataSource or prepare is only printed.
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 定义一个歌曲信息类
    private class SongInfo {
        /**
         * One parsed entry; songInfos holds at most one at a time because parseSongInfo clears it
         * first.
         */
        private String title;// 歌曲标题
        private String fileName;// 文件名
        private int startTime;// 开始时间
        private int endTime;// 结束时间
    }

    /**
     * 解析歌曲数据（由ImagePath得到歌曲信息）
     */
    private void parseSongInfo(String path) {
        // Clearing first keeps exactly one entry, which the callers read as index 0.
        songInfos.clear();
        // 根据括号类分割字符串
        String[] split = path.split("\\(");
        SongInfo info = new SongInfo();
        info.title = split[0];// 取得标题
        info.fileName = split[1].substring(0, split[1].length() - 1);// 取得文件名
        info.startTime = Integer.parseInt(split[2]
                .substring(0, split[2].length() - 1));
        info.endTime = Integer.parseInt(split[3].substring(0,
                split[3].length() - 1));
        songInfos.add(info);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied.
        rootView = inflater.inflate(R.layout.activity_song, null);
        // 查找控件
        findViews();
        // loadSongs reads views found by findViews, so this order must be kept.
        loadSongs();

        return rootView;
    }

    // 查找控件
    private void findViews() {
        durationView = (TextView) rootView.findViewById(R.id.duration);
        listView = (ListView) rootView.findViewById(R.id.listView);
        songTitleView = (TextView) rootView.findViewById(R.id.songTitleView);
        subtitleView = (TextView) rootView.findViewById(R.id.subtitleView);
        noteInput = (EditText) rootView.findViewById(R.id.note);
        detailInput = (EditText) rootView.findViewById(R.id.detail);
        previewToggle = (LinearLayout) rootView
                .findViewById(R.id.previewToggle);
        Button btnDownload = (Button) rootView.findViewById(R.id.btn_download);
        previewLabel = (TextView) rootView.findViewById(R.id.previewLabel);
        Button btnSelectAll = (Button) rootView.findViewById(R.id.btn_selectall);
        Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        // 添加监听器
        previewToggle.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        btnSelectAll.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // 允许文本域滚动
        noteInput.setMovementMethod(ScrollingMovementMethod.getInstance()); // 表示文本内容过多时，文本框自动出现滚动条，能够将全部内容显示出来
        detailInput.setMovementMethod(ScrollingMovementMethod
                .getInstance());// 同上       
    }

    @Override
    public void onDestroy() {
        // 释放播放器资源
        if (player != null) {
            // Releases the shared player before delegating to super.onDestroy().
            player.release();
        }
        super.onDestroy();
    }

    // 点击监听器
    @Override
    public void onClick(View v) {
        // All four clickable views share this handler, which branches on the view id.
        switch (v.getId()) {
            case R.id.btn_selectall:// 全选
                // Marks every item checked and notifies the adapter on each pass, so the list
                // redraws its check states.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setChecked(true);
                    items.set(i, items.get(i));
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_cancel:// 取消
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setChecked(false);
                    items.set(i, items.get(i));
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.previewToggle:// 预览
                // 如果当前没选中的歌曲，提示选择歌曲
                if (currentSongFile == null || currentSongFile == ""
                        || currentSongFile == " ") {
                    Toast.makeText(getContext(), "请选择歌曲", 2500).show();
                    return;
                }

                // Works as a toggle: a second tap releases the player and restores the label.
                if (previewing) {
                    previewing = false;
                    player.release();
                    previewLabel.setText("试听");
                } else {
                    previewing = true;
                    previewLabel.setText("结束");
                    playMp3(currentSongFile);
                }
                break;
            case R.id.btn_download:// 下载
                selectedItems = new ArrayList<WordCard>();// 初始化选中项的数据
                // 遍历查找选中的项数据
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isChecked()) {
                        selectedItems.add(items.get(i));
                    }
                }
                if (selectedItems.size() == 0) {
                    Toast.makeText(getContext(), "请选择内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Playback stops before the save popup opens.
                if (previewing) {// 停止播放
                    previewing = false;
                    player.release();
                    previewLabel.setText("试听");
                }
                // 不透明度为0.5
                ((AmusementEditActivity) getActivity()).setWindowAlpha(0.5f);
                exporter.showSavePopup(selectedItems, "小故事-", 11);
                exporter.show();
                break;
        }

    }

    /**
     * Null until loadSongs sets it from item 0; after that, each list tap replaces it.
     */
    private String currentSongFile;// 当前歌曲文件

    // 停止播放
    public void stopPreview() {
        // Lets the host stop playback from outside; it does nothing unless a preview is running.
        if (previewing) {
            previewing = false;
            player.release();
            previewLabel.setText("试听");
        }

    }
}
