/*
 * Lists audio files in a RecyclerView with each file's name and its length as HH:MM:SS, and hands
 * taps on a row's play area to one registered listener along with the row position.
 * onBindViewHolder gets each length through formatDuration, which opens the file with a new
 * MediaPlayer, so every bind prepares and then releases a player. The file list is held by
 * reference and never replaced, so getItemCount follows whatever the caller's list holds.
 */
package com.brivetro.teacher.adapter4;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {
    private Context context;
    private List<File> files;
    public AudioAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView fileName,duration;
        LinearLayout playButton;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.file_name);
            duration = itemView.findViewById(R.id.duration);
            playButton = itemView.findViewById(R.id.play_button);
        }
    }
    /**
     * Prepares a MediaPlayer on the path and splits getDuration's milliseconds into fields. For
     * example, 3,725,000 ms gives 1 h, 2 min and 5 s, shown as "01:02:05". Hours wrap at 24
     * because of the % 24. The player is released in finally on both paths. When setDataSource or
     * prepare throws IOException, the method falls through to the empty string.
     */
    public String formatDuration(String path) {
        MediaPlayer mp = new MediaPlayer();
        try {
            // 设置数据源
            mp.setDataSource(path);
            // 准备媒体播放器
            mp.prepare();
            int duration = mp.getDuration();

            int hours = (duration / (1000 * 60 * 60)) % 24;
            int minutes = (duration / (1000 * 60)) % 60;
            int seconds = (duration / 1000) % 60;
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 释放媒体播放器资源
            mp.release();
        }
        return ""; // 返回空字符串，表示无法获取音频时长
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.audio_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        File file=files.get(i);
        viewHolder.fileName.setText(file.getName());
        viewHolder.duration.setText(formatDuration(file.getAbsolutePath()));
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is i as captured when the row was bound. With no listener
                // set, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(v, i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /** 定义回调接口 */
    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }
    /**
     * Public and normally assigned through setListener. It stays null until then.
     */
    public ItemClickListener listener;
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
