/*
 * Lists units, each with a name and a checkbox, and highlights one chosen row. Name taps go to a
 * MyClickListener supplied by the caller, which reads the row position from the tapped view's tag.
 * Checkbox taps flip the SYYInfo's select flag directly, and each bind draws the box from that
 * flag.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.SYYInfo;

import java.util.List;

public class SYYListAdapter extends BaseAdapter {
    private Context context;
    private MyClickListener syyListener;
    private List<SYYInfo> syyList;
    private LayoutInflater mLayoutInflater;
    /**
     * -1 matches no position until setSelectItem sets one.
     */
    private int selectItem = -1;

    public SYYListAdapter(Context context, List<SYYInfo> syyList, MyClickListener syyListener) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.syyList = syyList;
        this.context = context;
        this.syyListener = syyListener;
    }

    @Override
    public int getCount() {
        return syyList.size();
    }

    @Override
    public Object getItem(int position) {
        return syyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh the list for the highlight to
     * move.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.amuse_listadapter_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.name.setText(syyList.get(position).getUnitName());
        if(position == selectItem){
            holder.name.setTextColor(Color.parseColor("#099cff"));
        }else{
            holder.name.setTextColor(Color.parseColor("#646464"));
        }
        holder.name.setOnClickListener(syyListener);
        // The position goes as an Integer tag on the name view, which MyClickListener casts back;
        // it is apart from the ViewHolder tag on the row view.
        holder.name.setTag(position);
        // Set from the model on every bind, so a recycled checkbox never shows the previous row's
        // state.
        holder.cb.setChecked(syyList.get(position).isSelect());
        holder.cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SYYInfo syyInfo = syyList.get(position);
                if(syyInfo.isSelect()){
                    syyInfo.setSelect(false);
                    holder.cb.setChecked(false);
                }else{
                    syyInfo.setSelect(true);
                    holder.cb.setChecked(true);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        public TextView name;
        public CheckBox cb;

        public ViewHolder(View view){
            cb = (CheckBox) view.findViewById(R.id.amuse_item_cb);
            name = (TextView) view.findViewById(R.id.amuse_item_name);
        }
    }

    /**
     * Subclasses implement myOnClick. onClick casts the clicked view's tag to Integer, which holds
     * for the name views because getView tags each one with its position.
     */
    public static abstract class MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }
        public abstract void myOnClick(int position, View v);
    }
}
