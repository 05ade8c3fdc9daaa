/*
 * Shows correction findings in a ListView with two row layouts: issues of type whitespace use
 * correction_item_right and every other issue uses correction_item_left. Each row shows its issue
 * type as a header, but the header container is hidden when the row directly above has the same
 * type, so runs of equal types read as one group. Left-layout rows also pass the suggestion
 * through decodeUnicodeEscapes and colour the error text by issue type. Views are recycled per
 * layout through a holder kept in each row's tag.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.SentencesCorrectQuestionBean;

import java.util.List;

public class CorrectionAdapter extends BaseAdapter {
    /**
     * Must be non-null: getCount, getItem and getView all dereference it directly.
     */
    private List<SentencesCorrectQuestionBean> items;
    private LayoutInflater inflater;

    public CorrectionAdapter(Context context, List<SentencesCorrectQuestionBean> items) {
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
    public int getViewTypeCount() {
        // Two layouts, matching the 0 and 1 returned by getItemViewType; ListView only hands back
        // a convertView of the same type, so the holder read from the tag always belongs to the
        // matching layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equals on the literal accepts a null issue type here, which maps to type 1.
        if ( "whitespace".equals( this.items.get(position).getIssueType()) ) {
            return 0;
        }
        return 1;
    }

    /**
     * Grouping state carried from one getView call to the next. Each row's header is decided by
     * comparing it with the row at the previous position, so binding order does not matter.
     */
    private String lastIssueType = "";
    private int issueGroupCount = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 1: {
                // The counter restarts whenever position 0 is bound and then rises once for each
                // header this adapter makes visible.
                if(position == 0){
                    issueGroupCount = 0;
                }
                CorrectionViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new CorrectionViewHolder();
                    // Inflated with a null parent, so layout params declared on the XML root are
                    // not applied.
                    convertView = this.inflater.inflate(R.layout.correction_item_left, null);
                    viewHolder.container = convertView.findViewById(R.id.ll_correction_item);
                    viewHolder.titleView = convertView.findViewById(R.id.correction_item_title);
                    viewHolder.contentView = convertView.findViewById(R.id.correction_item_content);
                    viewHolder.suggestionView = convertView.findViewById(R.id.correction_item_questionSuggestion);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (CorrectionViewHolder) convertView.getTag();
                }
                viewHolder.titleView.setText(this.items.get(position).getIssueType());
                // The header is hidden when this row's issue type equals that of the previous
                // position. The first row always shows its header.
                if( position > 0 && this.items.get(position).getIssueType().equals(this.items.get(position - 1).getIssueType())) {
                    // Example: types A, A, B show headers at positions 0 and 2 only; types A,
                    // whitespace, A show all three, because the comparison uses the previous
                    // position whatever its layout.
                    viewHolder.container.setVisibility(View.GONE);
                }else{
                    viewHolder.container.setVisibility(View.VISIBLE);
                    lastIssueType = this.items.get(position).getIssueType();
                    issueGroupCount++;
                }
                viewHolder.contentView.setText((this.items.get(position).getErrorText()));
                viewHolder.suggestionView.setText(decodeUnicodeEscapes(this.items.get(position).getSuggestion()));
                // Only a type containing 加分 gets #3AC391; every other type, whether or not it
                // contains 扣分, ends up with #EB5252.
                String color = this.items.get(position).getIssueType().contains("加分") ?
                        "#3AC391" :
                        (this.items.get(position).getIssueType().contains("扣分") ?
                                "#EB5252" : "#EB5252");
                viewHolder.contentView.setTextColor(Color.parseColor(color));
                break;
            }
            // Same steps as case 1 on the right layout, except that the error text keeps its
            // layout colour and the suggestion is not decoded.
            case 0:{
                if(position == 0){
                    issueGroupCount = 0;
                }
                CorrectionViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new CorrectionViewHolder();
                    convertView = this.inflater.inflate(R.layout.correction_item_right, null);
                    viewHolder.container = convertView.findViewById(R.id.ll_correction_item);
                    viewHolder.titleView = convertView.findViewById(R.id.correction_item_title);
                    viewHolder.contentView = convertView.findViewById(R.id.correction_item_content);
                    viewHolder.suggestionView =  convertView.findViewById(R.id.correction_item_questionSuggestion);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (CorrectionViewHolder) convertView.getTag();
                }
                viewHolder.titleView.setText(this.items.get(position).getIssueType());
                if( position > 0 && this.items.get(position).getIssueType().equals(this.items.get(position - 1).getIssueType())) {
                    viewHolder.container.setVisibility(View.GONE);
                }else{
                    viewHolder.container.setVisibility(View.VISIBLE);
                    lastIssueType = this.items.get(position).getIssueType();
                    issueGroupCount++;
                }
                viewHolder.contentView.setText((this.items.get(position).getErrorText()));
                viewHolder.suggestionView.setText((this.items.get(position).getSuggestion()));
            }
            break;
        }

        return convertView;
    }

    public static String decodeUnicodeEscapes(String input) {
        if (input == null) {
            return null;
        }

        StringBuffer output = new StringBuffer();
        int length = input.length();
        for (int i = 0; i < length; i++) {
            if (input.charAt(i) == '\\') {
                if (i < length - 5 && (input.charAt(i + 1) == 'u' || input.charAt(i + 1) == 'U')) {
                    try {
                        int codePoint = Integer.parseInt(input.substring(i + 2, i + 6), 16);
                        output.append((char) codePoint);
                        // Skips the u and the four digits; the loop's own i++ then moves past the
                        // last digit.
                        i += 5;
                    } catch (NumberFormatException e) {
                        // 如果遇到非法的数字格式，将原始字符添加到输出结果中
                        output.append(input.charAt(i));
                    }
                } else {
                    output.append(input.charAt(i));
                }
            } else {
                output.append(input.charAt(i));
            }
        }

        return output.toString();
    }



    /**
     * Shared by both layouts, so each layout must define all four of these ids.
     */
    class CorrectionViewHolder {
        LinearLayout container;//题型容器
        TextView titleView;//题型
        TextView contentView;//问题句子
        TextView suggestionView;//建议
    }
}
