/*
 * Feeds a RecyclerView of page thumbnails, each showing a bitmap and a one-based page number, with
 * one page drawn as selected. The host changes the selection through setSelectedPosition, which
 * restyles every row, and receives thumbnail taps through an OnPageClickListener. The row count
 * comes from the itemCount argument, not from the size of the bitmap list.
 */
package com.brivetro.teacher.adapter.teaching;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.GetClassStuInfoByIdBean;

import java.util.List;

public class PageThumbAdapter extends RecyclerView.Adapter<PageThumbAdapter.PageHolder> {
    private Context context;
    /**
     * Returned by getItemCount; bitmaps must hold at least this many entries, because binding each
     * position reads bitmaps.get(position).
     */
    private int itemCount;
    private List<Bitmap> bitmaps;
    /**
     * Compared with each position while binding; a value outside 0 to itemCount minus 1 leaves
     * every row unselected.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, @SuppressLint("RecyclerView") final int position) {
        Log.d("onBindViewHolder: ","onBindViewHolder: " +bitmaps.size());
        Bitmap bitmap = bitmaps.get(position);
        holder.thumbnail.setImageBitmap(bitmap);
        // Positions start at 0, so position 4 is labelled "5".
        holder.indexText.setText(String.valueOf(position + 1));
        // The listener is looked up at tap time, so it can be set after binding; with none set, a
        // tap does nothing.
        holder.thumbnail.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v){
            if (listener != null){
                listener.onItemClick(position);
            }
        }
        });
        // Both branches set the border, number background and text colour, so a recycled holder
        // never keeps the selected look of an earlier position.
        if (selectedPosition == position){
            holder.thumbnail.setBackgroundResource(R.mipmap.ic_image_selected_border);
            holder.indexText.setBackgroundResource(R.mipmap.icon_teaching_image_num_bg_selected);
            holder.indexText.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.thumbnail.setBackgroundResource(0);
            holder.indexText.setBackgroundResource(R.mipmap.icon_teaching_image_num_bg);
            holder.indexText.setTextColor(Color.parseColor("#333333"));
        }
        // The badge is hidden on every row.
        holder.badge.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row root's layout params from the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_page_thumb,null);
        return new PageHolder(view);
    }

    public void setSelectedPosition(int index){
        this.selectedPosition = index;
        // Rebinds all rows, since both the old and the new selected row need restyling.
        notifyDataSetChanged();
    }

    /**
     * OnItem点击接口
     */
    public interface OnPageClickListener {
        void onItemClick(int index);
    }

    private OnPageClickListener listener;
    /**
     * 设置OnItem点击监听
     */
    public void setOnItemClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount(){
        return itemCount;
    }

    class PageHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail;
        TextView indexText;
        ImageView badge;

        public PageHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.item_thumbnail);
            indexText = itemView.findViewById(R.id.item_index);
            badge = itemView.findViewById(R.id.item_badge);
        }
    }
    public PageThumbAdapter(Context context, int itemCount, List<Bitmap> bitmaps, int selectedPosition, List<GetClassStuInfoByIdBean.Data.PigaiImgArr> imgArrs) {
        this.context = context;
        this.itemCount = itemCount;
        this.bitmaps = bitmaps;
        this.selectedPosition = selectedPosition;
    }
}
