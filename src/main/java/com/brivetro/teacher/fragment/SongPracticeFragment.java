/*
 * Shows the song entries loaded from TeachingDataStore and shows the selected song's lyrics in an
 * LrcView. It plays the song's audio file, lets the user tick entries and passes the ticked ones
 * to a WordSavePopup. onCreateView runs initView before initData because loading writes into the
 * views found there. Playback state lives in the static MediaPlayer, isPlay, index and the
 * lrctimer Runnable on the Handler. Item click, generate, the play toggle, completion and
 * stopPreview all stop playback the same way: release the player, remove lrctimer, reset index to
 * 0 and restore the "试听" label.
 */
package com.brivetro.teacher.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.WordSavePopup;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.LabelSize;
import com.brivetro.teacher.activity.teaching.WordCard;
import com.brivetro.teacher.adapter.teaching.CheckListAdapter;
import com.brivetro.teacher.widget.LrcView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SongPracticeFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this fragment; initData releases any player
     * left by an earlier instance and nulls the field.
     */
    private static MediaPlayer mPlayer;
    public List<WordCard> songs;
    private List<WordCard> selectlist;
    private WordSavePopup exporter;
    private CheckListAdapter songAdapter;
    private ListView listView;
    private List<LabelSize> lrcLables;
    private String url;
    private TextView nameView;
    private TextView titleView;
    private LrcView lrcView;
    private TeachingDataStore dbUtils;
    /**
     * Position of the highlighted lyric entry in lrcLables; every stop path sets it back to 0.
     */
    private int index = 0;
    /**
     * Delay in milliseconds before lrctimer next advances the lyric, recomputed on each run.
     */
    private int duration = 0;
    /**
     * True from a play tap until the next stop or until the player reports completion.
     */
    private boolean isPlay = false;
    private TextView mplayTv;
    private View mview;

    /**
     * Stops a running preview before switching, so the timer never advances against the new song's
     * lyric entries. It then loads the title, type, audio name and lyrics of the tapped row.
     */
    private CheckListAdapter.ItemClickListener itemListener = new CheckListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            if (isPlay) {
                isPlay = false;
                mplayTv.setText("试听");
                if (null != mPlayer) mPlayer.release();
                handler.removeCallbacks(lrctimer);
                index = 0;
            }
            WordCard song = songs.get(position);
            titleView.setText(song.getMeaning());
            nameView.setText(song.getType());
            songAdapter.setSelectedPosition(position);
            songAdapter.notifyDataSetChanged();
            url = song.getAudio();
            // Parses the song's example text into LabelSize entries whose height and width
            // lrctimer uses for timing.
            lrcLables = dbUtils.parseKnowledgeItems(song.getExample());
            lrcView.setLrcInfo(lrcLables);
            lrcView.setIndex(index);
            lrcView.postInvalidate();

        }
    };

    /**
     * Builds the path from the external storage state, e.g. "a.mp3" with storage mounted gives
     * "/sdcard/tingshou/book/mp3/a.mp3". If that file does not exist, no new player is created and
     * nothing plays. An IOException is only printed.
     */
    private static void playMusic(String name) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        String path;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = "/sdcard/tingshou/";

        } else {
            path = "/data/data/com.brivetro.teacher/";
        }
        path = path + "book" + "/mp3/";
        String filename = path + name;
        File file = new File(filename);
        if (file.exists()) {
            try {
                mPlayer = new MediaPlayer();
                // onClick replaces this listener right after playMusic returns, so it only applies
                // when the player is started from elsewhere.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                mPlayer.reset();// 重置播放器
                mPlayer.setDataSource(filename);// 设置音频文件的路径
                // prepare is synchronous and blocks the calling thread until the file is ready, so
                // start can follow directly.
                mPlayer.prepare();// 获取播放的资源
                mPlayer.start();// 开始播放
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs the views bound by initView. songs.get(0) assumes the store returns at least one item
     * for type "2", and it selects that first item on load.
     */
    private void initData() {
        exporter = new WordSavePopup(getActivity());
        if (null != mPlayer) mPlayer.release();
        mPlayer = null;
        dbUtils = new TeachingDataStore(getContext());
        songs = dbUtils.getTeachingItems("2");
        songAdapter = new CheckListAdapter(getContext(), songs, itemListener);
        listView.setAdapter(songAdapter);

        // 初始化状态
        WordCard song = songs.get(0);
        titleView.setText(song.getMeaning());
        nameView.setText(song.getType());
        songAdapter.setSelectedPosition(0);
        songAdapter.notifyDataSetChanged();
        url = song.getAudio();
        lrcLables = dbUtils.parseKnowledgeItems(song.getExample());
        lrcView.setLrcInfo(lrcLables);
        lrcView.setIndex(index);
        lrcView.postInvalidate();


    }

    /*
     * 初始化界面
     */
    private void initView() {

        nameView = (TextView) mview.findViewById(R.id.song_name);
        titleView = (TextView) mview.findViewById(R.id.song_title);
        lrcView = (LrcView) mview.findViewById(R.id.lrcView);
        listView = (ListView) mview.findViewById(R.id.song_list);
        mplayTv = (TextView) mview.findViewById(R.id.tv_song_play);
        LinearLayout playtv = (LinearLayout) mview.findViewById(R.id.ll_song_play);
        Button generate = (Button) mview.findViewById(R.id.btn_song_generate);
        Button selectbtn = (Button) mview.findViewById(R.id.btn_song_select);
        Button clearbtn = (Button)mview.findViewById(R.id.btn_song_clear);


        playtv.setOnClickListener(this);
        generate.setOnClickListener(this);
        selectbtn.setOnClickListener(this);
        clearbtn.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so it is not attached here; the returned view is attached
        // by the fragment manager.
        mview = inflater.inflate(R.layout.fragment_song, null);
        initView();
        initData();
        return mview;
    }

    @Override
    public void onDestroy() {
        if (null != mPlayer) {
            // Stop the songs
            mPlayer.release();
        }
        // Removing the callback keeps lrctimer from touching lrcView after the fragment is
        // destroyed.
        handler.removeCallbacks(lrctimer);
        super.onDestroy();
    }

    /**
     * Runs posted Runnables on the thread that constructs the fragment, which is where lrctimer
     * updates lrcView.
     */
    Handler handler = new Handler();
    /**
     * Each run moves the highlight one entry forward and reschedules itself with that entry's
     * height minus its width. For example, height 8000 and width 5000 give a 3000 ms wait. With 4
     * entries it stops rescheduling once index reaches 3.
     */
    Runnable lrctimer = new Runnable() {
        @Override
        public void run() {
            // stop after the last lyric line
            if (index + 1 >= lrcLables.size()) {
                return;
            }
            index++;
            lrcView.setIndex(index);
            lrcView.postInvalidate();
            duration = lrcLables.get(index).getHeight()
                    - lrcLables.get(index).getWidth();
            // Clearing before posting keeps at most one pending lrctimer in the queue.
            handler.removeCallbacks(lrctimer);
            handler.postDelayed(lrctimer, duration);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_song_clear:
                // The WordCard objects are changed in place, so set writes back the same object;
                // the adapter is refreshed once per item.
                for (int i = 0; i < songs.size(); i++) {
                    WordCard getscan = songs.get(i);
                    getscan.setChecked(false);
                    songs.set(i, getscan);//替换
                    songAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_song_select:
                for (int i = 0; i < songs.size(); i++) {
                    WordCard getscan = songs.get(i);
                    getscan.setChecked(true);
                    songs.set(i, getscan);//替换
                    songAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_song_generate:
                // Built fresh on each tap so ticks from an earlier export do not carry over.
                selectlist = new ArrayList<>();
                for (int i = 0; i < songs.size(); i++) {
                    if (songs.get(i).isChecked()) {
                        selectlist.add(songs.get(i));
                    }
                }
                if (selectlist.size() == 0) {
                    Toast.makeText(getContext(), "请选择内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stops the preview before the popup opens so audio and lyric timing do not
                // continue behind it.
                if (isPlay) {
                    isPlay = false;
                    if (null != mPlayer) mPlayer.release();
                    mplayTv.setText("试听");
                    handler.removeCallbacks(lrctimer);
                    index = 0;
                }
                ((AmusementEditActivity) getActivity()).setWindowAlpha(0.5f);
                exporter.showSavePopup(selectlist, "听歌谣-", 12);
                exporter.show();
                break;

            case R.id.ll_song_play:
                // Treats null, the empty string and a single space as no song chosen.
                if (url == null || "".equals(url) || " ".equals(url)) {
                    Toast.makeText(getContext(), "请选择歌曲", 2500).show();
                    return;
                }
                // The same control toggles between stopping and starting playback.
                if (isPlay) {
                    isPlay = false;
                    if (null != mPlayer) mPlayer.release();
                    handler.removeCallbacks(lrctimer);
                    mplayTv.setText("试听");
                    index = 0;
                } else {
                    isPlay = true;
                    mplayTv.setText("结束");
                    playMusic(url);
                    if (null != mPlayer) {
                        // Overrides playMusic's listener, so a track that ends by itself also
                        // clears isPlay, the label, the timer and index.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mediaPlayer.release();
                                isPlay = false;
                                mplayTv.setText("试听");
                                handler.removeCallbacks(lrctimer);
                                index = 0;
                            }
                        });
                    }
                    index = 0;
                    lrcView.setIndex(index);
                    lrcView.postInvalidate();
                    // The first advance waits for the height of entry 0, which assumes the song
                    // has at least one lyric entry.
                    handler.postDelayed(lrctimer, lrcLables.get(index).getHeight());
                }
                break;
        }
    }

    /**
     * 引用SongPracticeFragment时 指定预览为停止状态
     */
    public void stopPreview() {

        // Does nothing when no preview is playing; otherwise it resets playback the same way as
        // the play toggle.
        if (isPlay) {
            isPlay = false;
            if (null != mPlayer) mPlayer.release();
            mplayTv.setText("试听");
            handler.removeCallbacks(lrctimer);
            index = 0;
        }
    }
}
