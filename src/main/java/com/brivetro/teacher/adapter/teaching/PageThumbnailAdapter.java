/*
 * Shows page thumbnails in a RecyclerView, numbering them from 1, outlining the page at
 * currentIndex, and showing a collect icon for pages whose bean has a non-zero isCollect. The row
 * count is the fixed count passed to the constructor, and each position indexes straight into the
 * bitmap list, so that list needs at least count entries. The page bean list may be shorter or
 * null; positions past its end hide the icon. setPages swaps in new beans and rebinds every row,
 * and a tap on a thumbnail goes to the OnItemClickListener with that row's position.
 */
package com.brivetro.teacher.adapter.teaching;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.UserBookPagesByBidBean;

import java.util.List;

public class PageThumbnailAdapter extends RecyclerView.Adapter<PageThumbnailAdapter.PageViewHolder> {

    private Context context;
    /**
     * getItemCount returns this value, and nothing here changes it after construction, so the
     * bitmap list's size does not affect the row count.
     */
    private int pageCount;
    private List<Bitmap> thumbnails;
    /**
     * Set only by the constructor; this adapter has no setter that moves the highlight.
     */
    private int currentIndex;
    private OnItemClickListener listener;
    private List<UserBookPagesByBidBean.Data.UserBookPage> pages;

    public PageThumbnailAdapter(Context context, int count, List<Bitmap> thumbnails, int currentIndex, List<UserBookPagesByBidBean.Data.UserBookPage> pages) {
        this.context = context;
        this.pageCount = count;
        this.thumbnails = thumbnails;
        this.currentIndex = currentIndex;
        this.pages = pages;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.thumbnail.setImageBitmap(thumbnails.get(position));
        holder.numberLabel.setText(String.valueOf(position + 1));//page number
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // Backgrounds and text color are reset in both branches because ViewHolders are reused
        // across positions.
        if (currentIndex == position){
            holder.thumbnail.setBackgroundResource(R.drawable.bg_selected_pagethumbnail);
            holder.numberLabel.setBackgroundResource(R.drawable.pagelist_number_checked);
            holder.numberLabel.setTextColor(Color.parseColor("#ffffff"));
        }else {
            holder.thumbnail.setBackgroundResource(0);
            holder.numberLabel.setBackgroundResource(R.drawable.pagelist_number_normal);
            holder.numberLabel.setTextColor(Color.parseColor("#333333"));
        }
        // For example, with 10 pages and 6 beans, positions 6 to 9 take the else branch and hide
        // the icon.
        if (pages!=null&&pages.size()>position){
            UserBookPagesByBidBean.Data.UserBookPage bookPage = pages.get(position);
            if (bookPage!=null){
                Integer isCollect = bookPage.getIsCollect();
                // A null isCollect counts as not collected, and the null check comes first so the
                // comparison with 0 never unboxes null.
                if (isCollect==null||isCollect==0){
                    holder.collectIcon.setVisibility(View.GONE);
                }else {
                    holder.collectIcon.setVisibility(View.VISIBLE);
                }
            }
        }else {
            holder.collectIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_page_thumbnail, null);
        return new PageViewHolder(inflate);
    }
    public void setPages(List<UserBookPagesByBidBean.Data.UserBookPage> pages){
        // Rebinds every row so the collect icons follow the new list.
        this.pages = pages;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    class PageViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView numberLabel;
        ImageView collectIcon;

        public PageViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.img_item_page_thumbnail);
            this.numberLabel = (TextView) itemView.findViewById(R.id.tv_item_page_number);
            this.collectIcon = (ImageView) itemView.findViewById(R.id.ic_item_pagelist_collect);
        }
    }
}
