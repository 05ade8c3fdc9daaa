/*
 * Shows per-word proficiency rows: the word name, how many students have not mastered it, and the
 * overall proficiency percentage. Each row's views are looked up once when its layout is inflated
 * and kept in a WordProficiencyRowHolder tag, which later binds read back from recycled views.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.WordProficiency;

import java.util.List;

public class WordProficiencyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<WordProficiency> items;

    public WordProficiencyAdapter(Context context, List<WordProficiency> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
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
        WordProficiency data = items.get(position);

        // get current view and rowHolder
        if (convertView == null) {
            // current view dose not exist yet.
            convertView = inflater.inflate(R.layout.four_activity_readinghomeworkrepeatreadingtjmore_item, null);
            convertView.setTag(new WordProficiencyRowHolder(convertView));
        }

        // fill in data
        WordProficiencyRowHolder rowHolder = (WordProficiencyRowHolder) convertView.getTag();
        rowHolder.wordText.setText(data.getKnowledgeName());
        // The numbers are wrapped in fixed labels: an unmastered count of 3 gives "未掌握：3人", and an
        // average level of 75 gives "总体熟练度：75%".
        rowHolder.unmasteredText.setText("未掌握：" + data.getUnmasteredCount() + "人");
        rowHolder.proficiencyText.setText("总体熟练度：" + data.getAverageLevel() + "%");
        return convertView;
    }

    private class WordProficiencyRowHolder {

        public TextView wordText;
        public TextView unmasteredText;
        public TextView proficiencyText;

        /**
         * Looks up the three text views in the given row; the proficiency text is the view with id
         * clutter.
         */
        public WordProficiencyRowHolder(View view) {
            wordText = view.findViewById(R.id.word);
            unmasteredText = view.findViewById(R.id.unmastered_count);
            proficiencyText = view.findViewById(R.id.clutter);
        }
    }
}
