/*
 * Adds multi-layout support to BaseRecyclerViewAdapter: subclasses choose a layout index for each
 * position in getItemType. That index serves both as the RecyclerView view type, which picks the
 * layout to inflate, and as the extra argument to the four-argument onBindData. The value must lie
 * within the layout array given to the constructor.
 */
package com.brivetro.teacher.widget.MyRecyclerView;

import android.content.Context;

import java.util.List;

/**
 * 自定义RecyclerViewAdapter多布局，泛型,子类实现onBindData和getItemType。其他方法无需关注，
 * 多布局只需文件适配器构造函数参数布局传入数组，如果是单个布局，则传入值
 */
public abstract class MutilayouutBaseRecyclerViewAdapter<E> extends BaseRecyclerViewAdapter<E> {

    public MutilayouutBaseRecyclerViewAdapter(Context context, List datas,
                                              int[] layoutIds) {
        super(context, datas, layoutIds);
    }

    public MutilayouutBaseRecyclerViewAdapter(Context context, List datas,
                                              int layoutId) {
        super(context, datas, layoutId);
    }

    public abstract void onBindData(BaseHolder holder, E item, int position,
                                    int itemType);

    @Override
    public int getItemViewType(int position) {
        return getItemType(dataList, position);
    }

    /**
     * Adapter需要实现的方法，用于获取当前数据所代表的布局
     */
    public abstract int getItemType(List<E> datas, int position);

    @Override
    public void onBindData(BaseHolder holder, E item, int position) {
        // Calls getItemViewType again instead of reading the holder's type, so getItemType must
        // return the same value for a position at create time and at bind time.
        onBindData(holder, item, position, getItemViewType(position));
    }

}
