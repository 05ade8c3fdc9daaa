/*
 * Supplies a ListView with one row per FragmentZzzyCheckedWordBean, each row showing that bean's
 * word name in a freshly inflated five_list_item_checked_word layout.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.FragmentZzzyCheckedWordBean;

import java.util.List;

public class CheckedWordAdapter extends BaseAdapter {
    List<FragmentZzzyCheckedWordBean> words;
    private Context context;

    public CheckedWordAdapter(List<FragmentZzzyCheckedWordBean> words, Context context) {
        this.words = words;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null or this throws; it is held by reference, so later changes to
        // it show after the adapter is notified.
        return words.size();
    }

    @Override
    public Object getItem(int i) {
        return words.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is not used.
        View fiveLlistitemCheckedword = View.inflate(context, R.layout.five_list_item_checked_word, null);
        TextView wordTv = fiveLlistitemCheckedword.findViewById(R.id.word_name);

        // The loop runs words.size() times, but each pass reads index i, so the row always ends up
        // showing the name at position i.
        for (int j = 0; j < words.size(); j++) {
            String wordName = words.get(i).getWordName();
            wordTv.setText(wordName);
        }

        return fiveLlistitemCheckedword;
    }
}
