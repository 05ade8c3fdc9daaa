/*
 * Binds message detail entries into a RecyclerView, each row showing a reformatted start time, an
 * optional image, a title, a summary and an optional action button. The button's label and target
 * URL come from JSON in the entry's event data, and tapping it opens MessageDetailActivity with
 * that URL. Rows are read by the holder's adapter position rather than the position argument.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.me.MessageDetailActivity;
import com.brivetro.teacher.javabean.MessageDetailBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailAdapter extends RecyclerView.Adapter<MessageDetailAdapter.DetailViewHolder> {
    private List<MessageDetailBean> items;
    private Context context;
    private LayoutInflater inflater;

    public MessageDetailAdapter(Context context, List<MessageDetailBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_message_detail, parent, false);
        return new DetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        // Read once per bind and used for every list lookup in this method.
        final int currentPosition = holder.getAdapterPosition();

        // 初始化日期格式
        final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        // Formats are built on each bind; the start time must match the first pattern, and the
        // second renders the same fields with Chinese year, month and day markers.
        final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA);

        try {
            Date date1 = sdf1.parse(items.get(currentPosition).getStartTime());
            String dateStr = sdf2.format(date1);
            // Padded with one space on each side; a ParseException clears the text so a recycled
            // row does not keep an older time.
            holder.timeText.setText(" " + dateStr + " ");
        } catch (ParseException e) {
            e.printStackTrace();
            holder.timeText.setText("");
        }

        // 处理图片URL，如果有图片则显示，否则隐藏ImageView
        if (!"".equals(items.get(currentPosition).getImageUrl())) {
            holder.imageView.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context)
                    .load(items.get(currentPosition).getImageUrl())
                    .into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.titleText.setText(items.get(currentPosition).getTitle());
        holder.summaryText.setText(items.get(currentPosition).getSummary());

        // 解析EventData获取按钮信息
        final String eventData = items.get(currentPosition).getEventData();
        // Null event data hides the button; otherwise it is shown before parsing and hidden again
        // if the JSON is malformed.
        if (eventData != null) {
            holder.actionButton.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObj = new JSONObject(eventData);
                // optString returns an empty string for a missing key, so a JSON object without
                // buttontitle or url still shows the button, with empty text and an empty url
                // extra.
                String buttonTitle = jsonObj.optString("buttontitle");
                final String url = jsonObj.optString("url");
                holder.actionButton.setText(buttonTitle);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, MessageDetailActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                holder.actionButton.setVisibility(View.GONE);
            }
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        ImageView imageView;
        TextView titleText;
        TextView summaryText;
        TextView actionButton;

        DetailViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.segamentTime);
            imageView = itemView.findViewById(R.id.ivshow);
            titleText = itemView.findViewById(R.id.tvtitle);
            summaryText = itemView.findViewById(R.id.tabstract);
            LinearLayout layout = itemView.findViewById(R.id.llabus);
            actionButton = itemView.findViewById(R.id.tvopen);
        }
    }
}
