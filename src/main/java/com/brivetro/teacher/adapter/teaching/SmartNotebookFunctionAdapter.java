/*
 * Shows a list of function entries, each with its name and icon drawable, and forwards a row tap
 * to the optional OnFunctionClickListener as the entry's type id. Taps go through
 * SafeClickListener. Only its onSingleClick forwards the tap; onFastClick is left empty, so taps
 * routed there are dropped. The counting methods treat a null function list as empty.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.javabean.SmartNotebookFunctionBean;

import java.util.List;

public class SmartNotebookFunctionAdapter extends BaseAdapter {

    private Context context;//上下文
    private List<SmartNotebookFunctionBean> functions;
    private OnFunctionClickListener listener;

    public SmartNotebookFunctionAdapter(Context context,List<SmartNotebookFunctionBean> functions) {
        this.context = context;
        this.functions = functions;
        LayoutInflater.from(context);
    }

    public interface OnFunctionClickListener {
        void onFunctionSelected(int type);
    }

    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list asks getView for no rows.
        return functions == null ? 0 : functions.size();
    }

    @Override
    public Object getItem(int position) {
        return functions == null ? null : functions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // For a non-null list the row id is just the position.
        return functions == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionViewHolder holder = null;//类似于Tag,存放控件
        if (convertView == null) {
            holder = new FunctionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_smartnotebook_function,null);//导入布局
            holder.container = (RelativeLayout) convertView.findViewById(R.id.smartnotebook_item_container);
            holder.label = (TextView) convertView.findViewById(R.id.tv_sn_item_label);
            holder.icon = (ImageView) convertView.findViewById(R.id.image_smartnotebook_icon);
            convertView.setTag(holder);
        } else {
            holder = (FunctionViewHolder) convertView.getTag();
        }
        // Name and icon are read again on every bind because the holder may come from another row.
        holder.label.setText(functions.get(position).getName());
        holder.icon.setImageResource(functions.get(position).getDrawable());
        holder.container.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                if (listener != null) {
                    // The entry is looked up when the tap happens, not at bind time, so the type
                    // id matches whatever the list holds at that index then.
                    listener.onFunctionSelected(functions.get(position).getTypeId());
                }
            }

            @Override
            protected void onFastClick() {

            }
        });
        return convertView;
    }

    class FunctionViewHolder {
        private RelativeLayout container;//item容器
        private TextView label;//功能名称
        private ImageView icon;//功能图标
    }
}
