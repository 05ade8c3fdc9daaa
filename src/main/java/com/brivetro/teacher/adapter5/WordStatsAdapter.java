/*
 * Shows up to ten text statistics as label and value rows in a ListView. The label comes from the
 * row position alone and the value is the item's string form. The list must therefore be ordered
 * to match the fixed label sequence in labelFor.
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

public class WordStatsAdapter extends BaseAdapter {
    /**
     * Values only; what each one means is fixed by its index, not by the object.
     */
    private List<Object> items;
    private LayoutInflater inflater;

    public WordStatsAdapter(Context context, List<Object> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WordStatsViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new WordStatsViewHolder();
            convertView = inflater.inflate(R.layout.write_correction_analy_word_stat_item,null);
            viewHolder.titleView = convertView.findViewById(R.id.tv_name);
            viewHolder.valueView = convertView.findViewById(R.id.text_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WordStatsViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(labelFor(position));
        // Concatenating with "" turns any element into text; a null element shows as "null".
        viewHolder.valueView.setText( items.get(position)+"" );
        return convertView;
    }

    /**
     * Maps positions 0 to 9 to the labels in the comment below, in that order; position 10 and
     * later get an empty label, so extra items show a value with no name.
     */
    private String labelFor(int position) {
//        单词数、平均词长、独立词数、过渡词数、句子个数、平均句长、简单句数、并列句数、复合句数、并列复合句数
        return (position == 0) ? "单词数" :
                (position == 1) ? "平均词长" :
                        (position == 2) ? "独立词数" :
                                (position == 3) ? "过渡词数" :(position == 4) ? "句子个数" :
                                        (position == 5) ? "平均句长" :
                                                (position == 6) ? "简单句数" :(position == 7) ? "并列句数" :
                                                        (position == 8) ? "复合句数" :
                                                                (position == 9) ? "并列复合句数" :"";
    }

    class WordStatsViewHolder {
        TextView titleView;
        TextView valueView;
    }
}
