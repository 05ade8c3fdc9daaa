/*
 * Shows a list of words, each row pairing the word with a word-class label chosen purely by its
 * position. Rows are recycled through a ViewHolder kept in the view's tag.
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

public class WordClassAdapter extends BaseAdapter {
    private List<String> words;

    private LayoutInflater inflater;

    public WordClassAdapter(Context context, List<String> words) {
        this.words = words;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            // The holder is filled only when a row is first inflated; recycled rows reuse the two
            // looked-up text views.
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_test_suggest_word_class_item, null);
            RelativeLayout container = view.findViewById(R.id.suggest_word_class_item_container);
            viewHolder.typeView = (TextView) view.findViewById(R.id.suggest_word_class_item_type);
            viewHolder.wordView = (TextView) view.findViewById(R.id.suggest_word_class_item_word);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The label depends on position alone, so the word list has to be ordered to match the
        // sequence in getWordClass.
        viewHolder.typeView.setText(getWordClass(position));
        viewHolder.wordView.setText(words.get(position));
        return view;
    }

    public class ViewHolder {
        TextView typeView;
        TextView wordView;
    }

    /**
     * Maps positions 0 to 5 to noun, pronoun, adjective, adverb, verb and numeral; any other
     * position, including 6 and beyond, yields an empty label.
     */
    private String getWordClass(int position) {
        String wordClass = "";
        if (position == 0) {
            wordClass = "名词";
        } else if (position == 1) {
            wordClass = "代词";
        } else if (position == 2) {
            wordClass = "形容词";
        } else if (position == 3) {
            wordClass = "副词";
        } else if (position == 4) {
            wordClass = "动词";
        } else if (position == 5) {
            wordClass = "数词";
        }
        return wordClass;
    }
}
