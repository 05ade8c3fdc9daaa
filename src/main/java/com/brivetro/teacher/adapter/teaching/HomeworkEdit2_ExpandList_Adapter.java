/*
 * Shows homework items from a TestIdInfo as rows with a name, a tick image and a text color.
 * getView reads the "isselect" and "isclick" flags from the row's map to pick the image and color.
 * It also attaches WeidgeOnClick listeners that pass a view number and the row position to the
 * listener set through setOnHomeworkEdit2_AdapterClick. The adapter never writes to a map, so the
 * caller updates the maps and refreshes the list to change what is shown.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.TestIdInfo;

import java.util.List;
import java.util.Map;

/**
 * Rows come from TestIdInfo as maps. Each map needs "itemname" as a String and
 * "isselect" and "isclick" as Booleans. A missing Boolean throws when unboxed.
 */
public class HomeworkEdit2_ExpandList_Adapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Map<String, Object>> list;
    private Context context;
    private onHomeworkEdit2_AdapterListener listener;

    public HomeworkEdit2_ExpandList_Adapter(Context context, TestIdInfo listinfo) {
        this.context = context;
        // The list is fetched from TestIdInfo once, here, and every later count and bind uses this
        // reference.
        list = listinfo.getList();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Map<String, Object> map = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // A null root with attachToRoot false returns the inflated row itself, ready to hold
            // the holder tag.
            convertView = inflater.inflate(R.layout.homeworkedit2_list, null, false);
            holder.tv = (TextView) convertView.findViewById(R.id.homework2_item_nametv);
            holder.img = (ImageView) convertView.findViewById(R.id.homework2_item_img);
            holder.re = (RelativeLayout) convertView.findViewById(R.id.homework2_item_re);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A value that is not a String makes this cast throw ClassCastException.
        holder.tv.setText((String) map.get("itemname"));

        // Image and color are set in both branches on every bind, since a recycled view carries
        // the last row's state.
        if ((Boolean) map.get("isselect")) {
            holder.img.setImageResource(R.drawable.homework_edit_true);
        } else {
            holder.img.setImageResource(R.drawable.homework_edit_false);
        }

        if ((Boolean) map.get("isclick")) {
            holder.tv.setTextColor(Color.parseColor("#fa9312"));
        } else {
            holder.tv.setTextColor(Color.parseColor("#323232"));
        }

        // The row area reports 1 and the name text reports 2, both with the same position; a tap
        // on the clickable text is handled by its own listener, not the row's.
        holder.re.setOnClickListener(new WeidgeOnClick(1, position));
        holder.tv.setOnClickListener(new WeidgeOnClick(2, position));
        return convertView;
    }

    public void setOnHomeworkEdit2_AdapterClick(onHomeworkEdit2_AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Holds a fixed view number and row position, both fixed when getView binds the row, and
     * forwards them on click.
     */
    private class WeidgeOnClick implements View.OnClickListener {

        private int position;
        private int number;

        public WeidgeOnClick(int number, int position) {
            this.number = number;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks that happen before a listener is set are dropped without error.
            if (listener != null) {
                listener.OnHomeworkEdit2_AdapterClick(number, position);
            }
        }

    }

    private class ViewHolder {
        private ImageView img;
        private TextView tv;
        private RelativeLayout re;
    }

    public interface onHomeworkEdit2_AdapterListener {

        /**
         * @param number 1-打对勾按钮 2-纯文字
         * @param position
         */
        public void OnHomeworkEdit2_AdapterClick(int number, int position);
    }

}
