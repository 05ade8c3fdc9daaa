/*
 * Renders ranked question results, one row each with a numbered title, a score line, a practice
 * count and a time line, reusing rows through a ViewHolder kept in the view's tag.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.RankedItem;

import java.util.List;

public class QuestionScoreAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RankedItem> questions;

    public QuestionScoreAdapter(Context context, List<RankedItem> questions) {
        this.inflater = LayoutInflater.from(context);
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return this.questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RankedItem item = this.questions.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_result_question_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Title joins rank and label, e.g. rank 2 and label Reading give "2. Reading".
        viewHolder.titleView.setText(item.getRank() + ". " + item.getLabel());
        // Exact float comparison: only a weight of exactly 100 shows the bare score with 分; any
        // other weight also appends the total labelled 百分制 (hundred-point scale), e.g. score 8 and
        // total 80 give 8分（百分制：80）.
        if (item.getWeight() == 100.0F) {
            viewHolder.scoreView.setText(item.getScore() + "分");
        } else {
            viewHolder.scoreView.setText(item.getScore() + "分（百分制：" + item.getTotal() + "）");
        }
        // Prefixed with 练习次数, practice count, followed by the item's count.
        viewHolder.countView.setText("练习次数:" + item.getCount());
        // Labelled as submission time but filled from getStatus().
        viewHolder.timeView.setText("提交时间：" + item.getStatus());
        return view;
    }

    private class ViewHolder {
        public TextView titleView;
        public TextView scoreView;
        public TextView countView;
        public TextView timeView;

        public ViewHolder(View rootView) {
            this.titleView = (TextView) rootView.findViewById(R.id.question_title);
            this.scoreView = (TextView) rootView.findViewById(R.id.question_score);
            this.countView = (TextView) rootView.findViewById(R.id.question_count);
            this.timeView = (TextView) rootView.findViewById(R.id.question_time);
        }
    }
}
