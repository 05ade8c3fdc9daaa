/*
 * Lists grammar test entries, showing each entry's number, title and question id, and switches all
 * rows between a normal look (arrow shown) and an edit look (choose and remove icons shown)
 * through setEditMode. insertTest and removeTest change the list passed to the constructor in
 * place and redraw. Tapping a row's choose icon stores that row index on the hosting
 * GrammarChooseTestActivity, has the activity build its delete dialog when deleteDialog is still
 * null, and shows that dialog. The context passed in therefore has to be that activity, or the
 * casts in the click handler fail.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.GrammarChooseTestActivity;
import com.brivetro.teacher.activity.teaching.GrammarTestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师端语法测试题适配器
 */
public class GrammarTestAdapter extends BaseAdapter {

    private List<GrammarTestInfo> tests = new ArrayList<GrammarTestInfo>();
    private boolean editMode;//编辑模式
    private Context context;

    /**
     * Kept by reference, so insertions and removals made here also change the caller's list.
     */
    public GrammarTestAdapter(List<GrammarTestInfo> tests, Context context) {
        this.tests = tests;
        this.context = context;
    }

    /**
     * The index follows List.add: anything from 0 to size is accepted, and inserting at size
     * appends.
     */
    public void insertTest(GrammarTestInfo test, int index) {
        tests.add(index, test);
        notifyDataSetChanged();
    }

    //根据位置删除测试
    public void removeTest(int index) {
        // Later entries shift down by one; the redraw rebinds their click handlers with their new
        // positions.
        tests.remove(index);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tests.size();
    }

    @Override
    public Object getItem(int position) {
        return tests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GrammarTestInfo info = tests.get(position);
        if (convertView == null){
            convertView = View.inflate(context,R.layout.item_grammartest,null);
            convertView.setTag(new GrammarTestViewHolder(convertView));
        }
        GrammarTestViewHolder holder = (GrammarTestViewHolder) convertView.getTag();

        // All three icons are set in both branches because a recycled row keeps the visibility
        // from its previous bind.
        if (editMode){
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.removeIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.GONE);
        }else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.removeIcon.setVisibility(View.GONE);
        }
        holder.numberView.setText(info.getGrammarTestNum());
        holder.titleView.setText(info.getGrammarTestTitle());
        holder.qidView.setText(info.getGrammarTestQid());

        holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("asa", "onClick: 2222222222222222222222222222");
            }
        });
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GrammarChooseTestActivity)context).selectedPosition = position;
                // showDeleteDialog is called only while the activity's deleteDialog is null; on
                // later taps the existing dialog is shown again.
                if (((GrammarChooseTestActivity)context).deleteDialog==null){
                    ((GrammarChooseTestActivity)context).showDeleteDialog();
                }
                ((GrammarChooseTestActivity)context).deleteDialog.show();
            }
        });
        return convertView;
    }

    class GrammarTestViewHolder{
        TextView numberView;//编号
        TextView qidView;//ID
        TextView titleView;//标题
        ImageView arrowIcon;
        ImageView checkIcon;
        ImageView removeIcon;
        /**
         * All six views are looked up once per inflated row, and the holder is stored as the row's
         * tag for reuse when the row is recycled.
         */
        public GrammarTestViewHolder(View convertView) {
            numberView = (TextView) convertView.findViewById(R.id.tv_index);
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
            qidView = (TextView) convertView.findViewById(R.id.tv_qid);
            checkIcon = (ImageView) convertView.findViewById(R.id.iv_choose);
            arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
            removeIcon = (ImageView) convertView.findViewById(R.id.iv_remove);
        }
    }
}
