/*
 * Wraps one inflated list-item view for a RecyclerView and offers chainable setters that find a
 * child by resource id and change its text, image, background, check state, visibility or
 * listeners. Each setter resolves the child through getView and returns the holder itself, so an
 * adapter's bind step can chain several calls. getHolder builds a holder by inflating a layout for
 * a parent without attaching it.
 */
package com.brivetro.teacher.widget.MyRecyclerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recview BaseViewHolder
 *
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    /**
     * Id-to-view map that getView looks in before searching the item layout.
     */
    private SparseArray<View> views;
    private View itemView;

    public BaseHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static BaseHolder getHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds item views to itself; the parent only
        // supplies layout params here, and attaching now would add the view twice.
        return new BaseHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Falls back to findViewById on the item layout; if no child has this id the result is null,
     * and any setter below would then throw NullPointerException.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
        }
        return view;
    }

    public BaseHolder setBackground(int id, int color) {
        getView(id).setBackgroundColor(color);
        return this;
    }

    public BaseHolder setBackgroundResource(int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    /**
     * The child must be a CheckBox; any other view type throws ClassCastException on the cast.
     */
    public BaseHolder setCheck(int id, boolean ischeck) {
        ((CheckBox) getView(id)).setChecked(ischeck);
        return this;
    }

    /**
     * Same effect as setBackgroundResource: the int is a drawable resource id, not a color.
     */
    public BaseHolder setDrawable(int id, int drawable) {
        getView(id).setBackgroundResource(drawable);
        return this;
    }

    public BaseHolder setImageView(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    public BaseHolder setImageView(int id, Bitmap bitmap) {
        ((ImageView) getView(id)).setImageBitmap(bitmap);
        return this;
    }

    public BaseHolder setOnCheckedChangeListener(int id, CompoundButton.OnCheckedChangeListener listener) {
        ((CheckBox) getView(id)).setOnCheckedChangeListener(listener);
        return this;
    }

    /**
     * Listens on the whole item row, while setOnclickListener below targets one child by id.
     */
    public BaseHolder setOnItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }

    public BaseHolder setOnclickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public BaseHolder setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    /**
     * The int is taken as a string resource id, so setText(id, 5) looks up resource 5 rather than
     * showing the text "5".
     */
    public BaseHolder setText(int id, int text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BaseHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public BaseHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

}
