/*
 * Lists a homework's questions in a ListView, one row per TypeMessage showing its order, style,
 * right and wrong answer counts and knowledge point. Whether the knowledge point is visible comes
 * from the item's own isExpand flag, with the marker icon switched to match. The adapter never
 * changes that flag, so expanding a row means updating the item and then calling
 * notifyDataSetChanged.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.TypeMessage;

import java.util.List;

public class HomeworkQuestionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Stored as given and never null-checked, so a null list fails in getCount.
     */
    private List<TypeMessage> items;

    public HomeworkQuestionAdapter(Context context, List<TypeMessage> list) {
        inflater = (LayoutInflater.from(context));
        items = list;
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
        TypeMessage item = items.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.homework_fragment_lv_item, null);
            // The holder is attached once when the row is inflated and read back from the tag on
            // every bind, including this one.
            convertView.setTag(new QuestionViewHolder(convertView));
        }
        QuestionViewHolder holder = (QuestionViewHolder) convertView.getTag();
        holder.questionNumberView.setText("第 " + item.getTestOrder() + " 题：");
        holder.titleView.setText(item.getStyle());
        holder.correctCountView.setText("答对" + item.getResultTrue() + "人");
        holder.wrongCountView.setText("答错" + item.getResultFalse() + "人");
        // Null and the empty string both fall back to the no-knowledge-point text.
        if(item.getKnowledge() != null && !item.getKnowledge().equals("")){
            holder.knowledgePointView.setText(item.getKnowledge());
        }else{
            holder.knowledgePointView.setText("该题型没有知识点");
        }
        // Both branches set visibility and icon, so a recycled row never keeps another row's
        // expansion state.
        if (item.isExpand()) {
            holder.knowledgePointView.setVisibility(View.VISIBLE);
            holder.markIcon.setBackgroundResource(R.drawable.shangdian);
        } else {
            holder.knowledgePointView.setVisibility(View.GONE);
            holder.markIcon.setBackgroundResource(R.drawable.xiadian);
        }
        return convertView;
    }

    /**
     * Finds the row's six child views once per inflated row so binds can reuse them.
     */
    private class QuestionViewHolder {
        public TextView correctCountView;
        public TextView questionNumberView;
        public TextView titleView;
        public TextView knowledgePointView;
        public TextView wrongCountView;
        public ImageView markIcon;

        public QuestionViewHolder(View view) {
            questionNumberView = (TextView) view.findViewById(R.id.tv_question_number);
            titleView = (TextView) view.findViewById(R.id.tv_question_title);
            correctCountView = (TextView) view.findViewById(R.id.answerCorrectNumber);
            wrongCountView = (TextView) view.findViewById(R.id.answerWrongNumber);
            knowledgePointView = (TextView) view.findViewById(R.id.knowledgePoints);
            markIcon = (ImageView) view.findViewById(R.id.iv_point);
        }
    }
}
