/*
 * Binds a list of StudentInfo to table rows, each with a name cell and six value cells taken from
 * the first six entries of the student's typeLevels. The name can be masked. When the
 * application's active flag is set and showNames is false, every row shows the placeholder label
 * instead of the name. Only one view type exists, so every holder is a ScoreTableHolder.
 */
package com.brivetro.teacher.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TypeStudentsBean;

import java.util.List;

public class ScoreTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private LayoutInflater inflater;
    private List<TypeStudentsBean.StudentInfo> items;
    /**
     * The text shown in place of a student's name when names are masked.
     */
    private String emptyLabel = "* * *";
    /**
     * Consulted only while MyApplication's active flag is set. Otherwise, names are always shown.
     */
    private boolean showNames;

    public ScoreTableAdapter(Context context, List<TypeStudentsBean.StudentInfo> list, boolean showNames){
        inflater = LayoutInflater.from(context);
        items = list;
        this.showNames=showNames;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Defers to RecyclerView's default, which returns 0 for every position, giving a single
        // row type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The items list is indexed by the holder's current adapter position, not the bound
        // position argument.
        int itemPosition = holder.getAdapterPosition();
        // 表格绑定
        if (holder instanceof ScoreTableHolder){
            ScoreTableHolder itemHolder = (ScoreTableHolder) holder;
            // 白色背景
            itemHolder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            // Worked cases: flag true with showNames false shows "* * *". Flag true with showNames
            // true shows the name. Flag false shows the name regardless of showNames.
            if (MyApplication.getInstance().isActiveFlag()) {
                if (showNames){
                    itemHolder.nameText.setText(items.get(itemPosition).getName());
                }else {
                    itemHolder.nameText.setText(emptyLabel);
                }
            }else {
                itemHolder.nameText.setText(items.get(itemPosition).getName());
            }
            // Entries 0 to 5 fill column1 to column6. Each typeLevels list needs at least six
            // entries, each castable to CharSequence, or binding throws.
            itemHolder.column1.setText((CharSequence) items.get(itemPosition).getTypeLevels().get(0));
            itemHolder.column2.setText((CharSequence) items.get(itemPosition).getTypeLevels().get(1));
            itemHolder.column3.setText((CharSequence) items.get(itemPosition).getTypeLevels().get(2));
            itemHolder.column4.setText((CharSequence) items.get(itemPosition).getTypeLevels().get(3));
            itemHolder.column5.setText((CharSequence) items.get(itemPosition).getTypeLevels().get(4));
            itemHolder.column6.setText((CharSequence) items.get(itemPosition).getTypeLevels().get(5));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the RecyclerView can attach the row
        // itself.
        View itemView = inflater.inflate(R.layout.recyclerlist_key_points_table_7,parent,false);
        return new ScoreTableHolder(itemView);
    }

    /**
     * Static, so it holds no reference to the adapter. It caches the row layout, the name cell and
     * six column cells.
     */
    public static class ScoreTableHolder extends RecyclerView.ViewHolder
    {
        LinearLayout rowLayout;
        TextView nameText;
        TextView column1;
        TextView column2;
        TextView column3;
        TextView column4;
        TextView column5;
        TextView column6;

        protected ScoreTableHolder(View view)
        {
            super(view);
            this.rowLayout = view.findViewById(R.id.layout_key_points_table_row);
            this.nameText = view.findViewById(R.id.key_point_name_text);
            this.column1 = view.findViewById(R.id.column1_text);
            this.column2 = view.findViewById(R.id.column2_text);
            this.column3 = view.findViewById(R.id.column3_text);
            this.column4 = view.findViewById(R.id.column4_text);
            this.column5 = view.findViewById(R.id.column5_text);
            this.column6 = view.findViewById(R.id.column6_text);
        }
    }
}
