/*
 * Lists words with a part-of-speech label beside each, using the word_type_row layout and a
 * WordTypeRowHolder in the view tag for recycled rows. The label comes from the row position
 * alone, not from the word, so the list order must follow the fixed label order.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.List;

public class WordTypeAdapter2 extends BaseAdapter {

    private List<String> items;
    private LayoutInflater inflater;

    public WordTypeAdapter2(Context context, List<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // items must be non-null; there is no null check.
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
        WordTypeRowHolder rowHolder;

        if (convertView == null) {
            rowHolder = new WordTypeRowHolder();
            convertView = inflater.inflate(R.layout.word_type_row, null);
            RelativeLayout layout = convertView.findViewById(R.id.layout);
            rowHolder.typeText = convertView.findViewById(R.id.label);
            rowHolder.wordText = convertView.findViewById(R.id.tv);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (WordTypeRowHolder) convertView.getTag();
        }

        // The word at position 1 is labeled "介词", whatever word it is.
        rowHolder.typeText.setText(typeLabel(position));
        rowHolder.wordText.setText(items.get(position));

        return convertView;
    }

    /**
     * Positions 0 to 3 map to article, preposition, conjunction and interjection. Position 4 or
     * higher returns an empty string, leaving the label blank.
     */
    private String typeLabel(int position) {
        if (position == 0) {
            return "冠词";
        } else if (position == 1) {
            return "介词";
        } else if (position == 2) {
            return "连词";
        } else if (position == 3) {
            return "感叹词";
        }
        return "";
    }

    public class WordTypeRowHolder {
        TextView typeText; // 显示词类型（如：冠词、介词等）
        TextView wordText; // 显示单词内容
    }
}
