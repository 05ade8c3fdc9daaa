/*
 * Generic RecyclerView adapter that holds a list of items and one or more layout ids, inflates
 * each item view through BaseHolder and passes the item at each position to the subclass's
 * onBindData. RecyclerView's view type is used as an index into the layout array, so with the
 * single-layout constructor only type 0 is valid.
 */
package com.brivetro.teacher.widget.MyRecyclerView;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 自定义RecyclerViewAdapter
 *
 */
public abstract class BaseRecyclerViewAdapter<E> extends RecyclerView.Adapter<BaseHolder> {

    private Context mContext;
    private int[] layoutIds;
    protected List<E> dataList;

    public BaseRecyclerViewAdapter(Context context, List<E> datas, int layoutId) {
        this.mContext = context;
        this.dataList = datas;
        this.layoutIds = new int[]{layoutId};
    }

    public BaseRecyclerViewAdapter(Context context, List<E> datas,
                                   int[] layoutIds) {
        this.mContext = context;
        this.dataList = datas;
        this.layoutIds = layoutIds;
    }

    public List<E> getDatas() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindData(holder, dataList.get(position), position);
    }

    public abstract void onBindData(BaseHolder holder, E item, int position);

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType indexes layoutIds; the default getItemViewType returns 0, which picks the first
        // layout, and a type at or past the array length throws ArrayIndexOutOfBoundsException.
        BaseHolder holder = BaseHolder.getHolder(mContext, parent,
                layoutIds[viewType]);
        return holder;
    }

    /**
     * Only the reference is replaced; RecyclerView is not told, so a notify call is needed before
     * the list redraws with the new data.
     */
    public void setData(List<E> datas) {
        this.dataList = datas;
    }

}
