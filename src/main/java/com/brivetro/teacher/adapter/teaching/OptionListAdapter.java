/*
 * Renders the option maps from a TestIdInfo, one row per map, reading the keys "itemname" for the
 * title text, "isselect" for the right or wrong icon, and "isclick" for a highlighted title. Each
 * row wires two click targets: the container reports type 1 and the title reports type 2. Both are
 * forwarded with the row position to the optional OnOptionClickListener. The adapter only reads
 * the maps, so changes to them show once the caller refreshes the list.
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
 * 老师端选项列表适配器
 */
public class OptionListAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;
    private LayoutInflater inflater;
    private OnOptionClickListener listener;

    public OptionListAdapter(Context context, TestIdInfo info) {
        super();
        items = info.getList();
        inflater = LayoutInflater.from(context);
    }

    public interface OnOptionClickListener {
        void onOptionClick(int type, int position);
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, Object> option = items.get(position);
        OptionViewHolder holder = null;
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = inflater.inflate(R.layout.item_option, null, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_option_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.tv_item_option_img);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_item_option_container);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        holder.title.setText((String) option.get("itemname"));
        // The cast unboxes directly, so every map needs a Boolean under "isselect" and "isclick";
        // a missing key gives null, and unboxing it throws NullPointerException.
        if ((Boolean) option.get("isselect")) {
            holder.icon.setImageResource(R.drawable.tips_right);
        } else {
            holder.icon.setImageResource(R.drawable.tips_wrong);
        }
        if ((Boolean) option.get("isclick")) {
            holder.title.setTextColor(Color.parseColor("#fa9312"));//选中
        } else {
            holder.title.setTextColor(Color.parseColor("#323232"));//未选中
        }
        // Type 1 is reported for taps on the row container and type 2 for taps on the title text,
        // so the receiver can tell the two apart.
        holder.container.setOnClickListener(new OptionClickListener(1, position));
        holder.title.setOnClickListener(new OptionClickListener(2, position));
        return convertView;
    }

    private class OptionViewHolder {
        private TextView title;//当前选项
        private ImageView icon;//图标
        private RelativeLayout container;//容器
    }

    // 选项点击事件
    private class OptionClickListener implements View.OnClickListener {
        private int type;
        private int position;

        public OptionClickListener(int type, int position) {
            this.type = type;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Setting a listener is optional; with none set, taps are ignored.
            if (listener != null) {
                listener.onOptionClick(type, position);
            }
        }
    }
}
