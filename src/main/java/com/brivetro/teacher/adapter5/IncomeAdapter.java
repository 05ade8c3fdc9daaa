/*
 * Draws income entries as a RecyclerView of bars, each row showing the income, its date and a
 * BarGraphItem sized by the entry's share of all ratios. The constructor sums the ratios once, so
 * ratios changed later are divided by the old total unless a new adapter is built. Each bind also
 * replays a fade-in animation on the bar.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.IncomeDetailsBean;
import com.brivetro.teacher.widget.BarGraphItem;

import java.util.List;

public class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.IncomeViewHolder> {
    private Context context;
    private List<IncomeDetailsBean> items;
    /**
     * Sum of all item ratios; each bar gets its ratio divided by it. Example: ratios 1, 1 and 2
     * sum to 4, giving bars of 0.25, 0.25 and 0.5.
     */
    private float totalRatio = 0;

    public IncomeAdapter(Context context, List<IncomeDetailsBean> items) {
        this.context = context;
        this.items = items;
        // The list must be non-null here even though getItemCount tolerates null.
        for(int i = 0; i < items.size(); i++){
            totalRatio += items.get(i).getRatio();
        }
    }

    @NonNull
    @Override
    public IncomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.income_item, parent, false);
        return new IncomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IncomeViewHolder holder, int position) {
        IncomeDetailsBean item = items.get(position);
        holder.incomeView.setText(item.getIncome() + "");
        // Float division: if every ratio is zero this is 0/0 and yields NaN.
        holder.ratioBar.setRatio(item.getRatio()/totalRatio);
        // Only positions 0 to 4 have a colour; from position 5 on colorFor returns an empty
        // string.
        holder.ratioBar.setColor(colorFor(position));
        holder.dateView.setText(item.getData());

        //渐显效果
        Animation anim = AnimationUtils.loadAnimation(context,R.anim.view_alpha);
        // A fresh animation is loaded on each bind, so the fade replays whenever a row is bound
        // again, including while scrolling.
        holder.ratioBar.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class IncomeViewHolder extends RecyclerView.ViewHolder{
        private TextView incomeView;
        private BarGraphItem ratioBar;
        private TextView dateView;

        public IncomeViewHolder(@NonNull View itemView) {
            super(itemView);
            incomeView = itemView.findViewById(R.id.tv_number);
            dateView = itemView.findViewById(R.id.tv_name);
            ratioBar = itemView.findViewById(R.id.rbgi_income);
        }
    }

    /**
     * Fixed palette by position, 0 to 4, from #92CCF5 to #F59E92; any other index gets "".
     */
    private String colorFor( final int index ){
        return (index == 0) ? "#92CCF5" :
                (index == 1) ? "#92F5CF" :
                        (index == 2 ) ? "#F2E660" :
                                ( index == 3 ) ? "#EDB98A" :
                                        ( index == 4 ) ? "#F59E92" : "";
    }
}
