/*
 * Presents units to pick from, marking the chosen row with a check icon and a grey background.
 * Selection is kept only in the adapter's selectedPosition, not in the data. Each tap also writes
 * the chosen unit's id to shared preferences under a key built from "classId" plus classIdSuffix,
 * so another screen can read it back later.
 */
package com.brivetro.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.homework.UnitMessage;

import java.util.List;

/**
 * 单元
 */
public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {
    private List<UnitMessage> units; //单元列表
    private Context context;
    /**
     * Not restored from preferences, so a newly created adapter shows no row checked even if an id
     * was saved earlier.
     */
    private int selectedPosition = -1; // 初始时没有选中的位置
    /**
     * Callers can change this before any tap to keep separate saved ids; with the default the key
     * becomes "classId1000".
     */
    public int classIdSuffix=1000;
    public class UnitViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView; //标题
        private RelativeLayout rootLayout;
        private ImageView checkIcon;

        public UnitViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            rootLayout=itemView.findViewById(R.id.rl_root);
            checkIcon=itemView.findViewById(R.id.iv_check);
        }
    }

    public UnitAdapter(Context context, List<UnitMessage> units) {
        this.context = context;
        this.units = units;
    }

    @Override
    public void onBindViewHolder(UnitViewHolder holder, final int position) {
        UnitMessage titleMessage=units.get(position);
        holder.titleView.setText(titleMessage.getUnitName());
        // Comparing the bound position with the stored one means at most one row is checked,
        // without touching the data.
        if (position ==  selectedPosition) {
            // 当前选中的条目，设置背景色
            holder.rootLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
            holder.checkIcon.setVisibility(View.VISIBLE);

        } else {
            // 非选中的条目，设置默认背景色
            holder.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedPosition=position;
                // Redrawing every row removes the check from the unit chosen before.
                notifyDataSetChanged();
                String selectedClassId = units.get(position).getUnitId();

                // 保存选中的单元id
                SharedPrefsHelper prefsHelper = new SharedPrefsHelper(context);

                // Written on every tap, even when the same row is tapped again; the newest tap
                // overwrites the earlier value.
                prefsHelper.putString("classId"+classIdSuffix, selectedClassId);
            }
        });
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.selectunit_item,null);
        return new UnitViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return units.size();
    }
}
