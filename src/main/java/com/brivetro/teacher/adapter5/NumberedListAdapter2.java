/*
 * Feeds a ListView from a list of strings, numbering each row from 1 in the
 * five_homework_correction_moread layout. Rows reuse recycled views through a NumberedRowHolder
 * stored as the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.List;

/*
 *序号
 *  count :总个数
 *  content
 * */
public class NumberedListAdapter2 extends BaseAdapter {

    private List<String> items;
    private LayoutInflater inflater;

    public NumberedListAdapter2(Context context, List<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // items must be non-null; there is no null check here.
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
        NumberedRowHolder rowHolder;

        // A recycled view is assumed to have come from this method, since its tag is cast to
        // NumberedRowHolder.
        if (convertView == null) {
            rowHolder = new NumberedRowHolder();
            convertView = inflater.inflate(R.layout.five_homework_correction_moread, null);
            rowHolder.indexView = (TextView) convertView.findViewById(R.id.index);
            rowHolder.contentView = (TextView) convertView.findViewById(R.id.wenbenneirong);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (NumberedRowHolder) convertView.getTag();
        }

        // Position 0 shows "1." and position 4 shows "5.".
        rowHolder.indexView.setText((position + 1) + ".");
        rowHolder.contentView.setText(items.get(position));

        return convertView;
    }

    public class NumberedRowHolder {
        TextView indexView; // 显示序号
        TextView contentView; // 显示内容
    }
}
