/*
 * Shows each page bitmap as a thumbnail made by cropping a fixed region from it. The selected page
 * gets a different background and a visible mark, and taps are reported by position. The crop
 * region is defined for a 1200-pixel-wide page and is scaled to other widths using
 * PenActivity.pageRatio. Selection starts at -1, so no page is marked until setSelectedPosition is
 * called, which rebinds every row.
 */
package com.brivetro.teacher.adapter5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.blepen.PenActivity;

import java.math.BigDecimal;
import java.util.List;

public class PageThumbnailAdapter extends RecyclerView.Adapter<PageThumbnailAdapter.ThumbnailViewHolder> {

    private Context context;
    private List<Bitmap> thumbnails;
    public OnThumbnailClickListener listener;
    /**
     * -1 matches no position, so no thumbnail shows as selected.
     */
    private int selectedPosition = -1;

    public PageThumbnailAdapter(List<Bitmap> thumbnails, Context context) {
        this.thumbnails = thumbnails;
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, @SuppressLint("RecyclerView") int pos) {

        // 裁剪出缩略图区域
        Bitmap originBitmap = thumbnails.get(pos);
        Bitmap preBitmap;
        // For a 1200-pixel-wide page the region is used as is: x 935 to 1150 and y 45 to 190. The
        // bitmap must therefore be at least 190 pixels tall, or Bitmap.createBitmap throws.
        if (originBitmap.getWidth() == 1200) {
            preBitmap = Bitmap.createBitmap(originBitmap, 935, 45, 215, 145);
        } else {

            int pt_x = (int) (originBitmap.getWidth() * PenActivity.pageRatio);

            Double widthRatio = Double.valueOf(Double.valueOf(originBitmap.getWidth()) / 1200);
            BigDecimal b1 = BigDecimal.valueOf(widthRatio);
            // The width ratio is rounded half-up to three decimals. An 800-pixel page gives
            // 0.6667, rounded to 0.667, so the crop starts at x (int)(935 * 0.667) = 623 and is
            // (int)(215 * 0.667) = 143 pixels wide.
            float width_point_ratio = b1.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();

            // The vertical ratio divides the page width by 1200, each multiplied by PenActivity.pageRatio
            // and truncated to int, so it can differ slightly from the horizontal one. 1200 * pageRatio
            // must be at least 1, or the ratio is infinite and BigDecimal.valueOf throws.
            Double heightRatio = pt_x / Double.valueOf((int) (1200 * PenActivity.pageRatio));
            BigDecimal b2 = BigDecimal.valueOf(heightRatio);
            float height_point_ratio = b2.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();

            // Each scaled value is truncated by the int cast. For a 600-pixel page with both
            // ratios at 0.5, the crop is 107 by 72 pixels starting at (467, 22).
            preBitmap = Bitmap.createBitmap(originBitmap
                    , (int) (935.f * width_point_ratio)
                    , (int) (45.f * height_point_ratio)
                    , (int) (215.f * width_point_ratio)
                    , (int) (145.f * height_point_ratio));
        }

        if (selectedPosition == pos) {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.two_justifythepagery));
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.two_justifyasthepage));
            holder.selectedMark.setVisibility(View.GONE);
        }

        // The cropped bitmap is created anew on every bind, not cached.
        holder.thumbImage.setImageBitmap(preBitmap);

        // The position passed to the listener is the one captured when this row was bound. Taps
        // are ignored while no listener is set.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(context).inflate(R.layout.five_thumbnail, parent, false);
        return new ThumbnailViewHolder(cardView);
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnThumbnailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (thumbnails == null) {
            return 0;
        }

        return thumbnails.size();
    }


    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        ImageView thumbImage;
        ImageView selectedMark;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.thumbnail_container);
            thumbImage = itemView.findViewById(R.id.thumbnail_image);
            selectedMark = itemView.findViewById(R.id.selected);
        }
    }

    public interface OnThumbnailClickListener {
        void onItemClick(int position);
    }
}
