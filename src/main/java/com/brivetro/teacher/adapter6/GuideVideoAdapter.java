/*
 * Lists guide videos, each with a title and a poster loaded through Glide with rounded corners.
 * Every bind resizes the cover container to a share of the screen width at a 16:9 ratio. Each
 * item's select flag decides its title color on every bind.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DensityUtil2;
import com.brivetro.teacher.Utils.RoundedCornerTransform;
import com.brivetro.teacher.javabean.GuideVideoBean;

import java.util.List;

public class GuideVideoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null; getCount then reports no rows.
     */
    private List<GuideVideoBean> videos;

    public GuideVideoAdapter(Context context, List<GuideVideoBean> videos) {
        this.context = context;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos == null ? null : videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuideVideoHolder guideVideoHolder;
        // getView is only called for positions below getCount, so videos is non-null here.
        GuideVideoBean video = videos.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_guide_video, parent, false);
            guideVideoHolder = new GuideVideoHolder(convertView);
            convertView.setTag(guideVideoHolder);
        } else {
            guideVideoHolder = (GuideVideoHolder) convertView.getTag();
        }
        guideVideoHolder.title.setText(video.getTitle());
        // A null poster starts no load; any pending load is cleared and the poster ImageView is emptied.
        if (video.getPoster() != null) {
            // Loading into the ImageView through Glide replaces any earlier request on the same
            // recycled view.
            com.bumptech.glide.DrawableRequestBuilder<String> requestBuilder = Glide.with(context).load(video.getPoster());
            // The transform, given a radius argument of 5, is set on the builder before into
            // starts the load.
            requestBuilder.transform(new RoundedCornerTransform(context, 5));
            requestBuilder.into(guideVideoHolder.poster);
        } else {
            Glide.clear(guideVideoHolder.poster);
            guideVideoHolder.poster.setImageDrawable(null);
        }
        applyCoverSize(guideVideoHolder.container);

        // The color is set in both branches so a recycled view never keeps the previous row's
        // title color.
        if (videos.get(position).isSelect()) {
            guideVideoHolder.title.setTextColor(Color.parseColor("#00A0E9"));
        } else {
            guideVideoHolder.title.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }


    /**
     * Width is 3/10 of the screen minus 10dp on each side, and height is 9/16 of the width before
     * that deduction. Each integer division rounds down: a 1080 px screen gives 324, then 324 / 16
     * * 9 = 20 * 9 = 180 rather than 182.
     */
    private void applyCoverSize(RelativeLayout container) {
        int expectedWidth = context.getResources().getDisplayMetrics().widthPixels / 10 * 3;
        int expectedHeight = expectedWidth / 16 * 9;

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.width = expectedWidth - DensityUtil2.dpToPx(context, 10) * 2;
        containerParams.height = expectedHeight;

        container.setLayoutParams(containerParams);
    }

    /**
     * Holds the row's views, found once when the view is inflated.
     */
    class GuideVideoHolder {
        ImageView poster;
        TextView title;
        RelativeLayout container;

        public GuideVideoHolder(View view) {
            container = view.findViewById(R.id.rl_container);
            poster = view.findViewById(R.id.iv_poster);
            ImageView playImg = view.findViewById(R.id.iv_play);
            title = view.findViewById(R.id.tv_title);
        }
    }
}
