/*
 * Builds a version picker as one RecyclerView whose row type comes from position: row 0 is a
 * titled grid of firstGridItems, row 1 a titled grid of secondGridItems, row 2 a plain title, and
 * each later row a group with a checkbox header and a grid of the allVersions entries whose type
 * equals the header's name. A pick in row 1 and a pick in a group cancel each other;
 * selectedIndex, selectedChildIndex and selectedChildGroup record the current pick so a rebind
 * restores it. Picks are reported to OnVersionSelectedListener, and checkbox taps to
 * OnGroupClickListener with the row index.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.VersionSelectBean;
import com.brivetro.teacher.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class VersionSelectAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * One entry per row; its size is the row count, and its names give the titles and the group
     * filter keys.
     */
    private List<VersionSelectBean> headerItems = new ArrayList<>();
    private List<VersionSelectBean> firstGridItems = new ArrayList<>();
    private List<VersionSelectBean> secondGridItems = new ArrayList<>();

    /**
     * Pool filtered for each group row by matching getType to that group header's name.
     */
    private List<VersionSelectBean> allVersions = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * The row-1 grid adapter, kept in a field so a pick in any group can clear its highlight.
     */
    private VersionSelectAdapter versionAdapter;
    /**
     * Row-1 pick index, or -1 when there is none or a group pick replaced it.
     */
    private int selectedIndex = -1;
    /**
     * Index of the current group pick within its group's grid, or -1.
     */
    private int selectedChildIndex = -1;
    /**
     * Row index of the group holding selectedChildIndex; it matters only while that index is not
     * -1.
     */
    private int selectedChildGroup = -1;
    public VersionSelectAdapter2(Context context, List<VersionSelectBean> headerItems, List<VersionSelectBean> firstGridItems, List<VersionSelectBean> secondGridItems, List<VersionSelectBean> allVersions) {

        this.context = context;
        this.headerItems = headerItems;
        this.firstGridItems = firstGridItems;
        this.secondGridItems = secondGridItems;
        this.allVersions = allVersions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Rows 0 to 2 are fixed, so headerItems needs more than three entries for any group row to
        // appear; with five entries, rows 3 and 4 are groups.
        return headerItems.size();
    }

    public OnVersionSelectedListener versionListener;
    public OnGroupClickListener groupListener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i){
        // The type comes from the position alone, so each case's cast matches the holder
        // onCreateViewHolder built for that type.
        int p = getItemViewType(i);
        switch (p) {
            case 0: {
                VersionSelectAdapter2.TitleGridHolder viewHolder1 = (VersionSelectAdapter2.TitleGridHolder) viewHolder;
                viewHolder1.titleText.setText(headerItems.get(i).getName());

                // A new grid adapter on every bind starts at position 0; picks here only move its
                // highlight and are neither reported nor remembered, so a rebind goes back to 0.
                VersionSelectAdapter gridAdapter = new VersionSelectAdapter(context, firstGridItems);
                gridAdapter.setSelectedPosition(0);
                gridAdapter.setOnVersionSelectListener(new VersionSelectAdapter.OnVersionSelectListener() {
                    @Override
                    public void onVersionSelected(int position) {
                        gridAdapter.setSelectedPosition(position);
                        gridAdapter.notifyDataSetChanged();
                    }
                });
                viewHolder1.gridView.setAdapter(gridAdapter);
                viewHolder1.gridView.setClickable(false);
                viewHolder1.gridView.setNumColumns(3);
            }
            break;
            case 1: {
                VersionSelectAdapter2.SingleGridHolder viewHolder1 = (VersionSelectAdapter2.SingleGridHolder) viewHolder;
                viewHolder1.titleText.setText(headerItems.get(i).getName());
                // Recreated on every bind and stored in the field, so group picks always clear the
                // instance currently attached to row 1.
                versionAdapter = new VersionSelectAdapter(context, secondGridItems);
                versionAdapter.setOnVersionSelectListener(new VersionSelectAdapter.OnVersionSelectListener(){

                    @Override
                    public void onVersionSelected(int position) {
                        VersionSelectBean secondGridItem = secondGridItems.get(position);
                        if(versionListener != null) {
                            versionListener.onVersionSelected(position,secondGridItem);
                        }

                        // A row-1 pick cancels the remembered group pick; group grids keep their
                        // highlight until they are rebound.
                        selectedChildIndex = -1;
                        selectedIndex = position;
                        versionAdapter.setSelectedPosition(position);
                        versionAdapter.notifyDataSetChanged();
                    }
                });

                // Restores the remembered row-1 pick after a rebind; at -1 the adapter keeps its
                // default.
                if(selectedIndex != -1) {
                    versionAdapter.setSelectedPosition(selectedIndex);
                }
                viewHolder1.gridView.setAdapter(versionAdapter);
                viewHolder1.gridView.setNumColumns(3);
            }
                break;
            case 2:
            {
                VersionSelectAdapter2.TitleHolder viewHolder1 = (VersionSelectAdapter2.TitleHolder) viewHolder;
                viewHolder1.titleText.setText(headerItems.get(i).getName());
            }
            break;

            case 3:
            {
                VersionSelectAdapter2.GroupHolder viewHolder1 = (VersionSelectAdapter2.GroupHolder) viewHolder;

                viewHolder1.checkBox.setText(headerItems.get(i).getName());

                // The tap only reports the row index and drops the remembered group pick;
                // expansion is read from isSelected at bind time, so a group opens or closes only
                // after that flag changes and the row is rebound.
                viewHolder1.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (groupListener != null) {
                            groupListener.onGroupClick(i);
                        }

                        selectedChildIndex = -1;
                    }
                });

                // Rebuilt on every bind by scanning all versions; with header "A" and allVersions
                // types A, B, A, the grid holds the first and third entries at positions 0 and 1.
                List<VersionSelectBean> thirdGridItems = new ArrayList<>();

                for(int j = 0; j < allVersions.size(); j++) {
                    VersionSelectBean v = allVersions.get(j);
                    if(headerItems.get(i).getName().equals(v.getType())) {
                        thirdGridItems.add(v);
                    }
                }


                // A local adapter that hides the field of the same name; the listener reaches the
                // field through VersionSelectAdapter2.this.
                VersionSelectAdapter versionAdapter = new VersionSelectAdapter(context,thirdGridItems);
                versionAdapter.setSelectedPosition(-1);
                    versionAdapter.setOnVersionSelectListener(new VersionSelectAdapter.OnVersionSelectListener(){

                        @Override
                        public void onVersionSelected(int position) {

                            // Clear the selection in the single grid row
                            if(VersionSelectAdapter2.this.versionAdapter != null) {
                                VersionSelectAdapter2.this.versionAdapter.setSelectedPosition(-1);
                                VersionSelectAdapter2.this.versionAdapter.notifyDataSetChanged();
                            }


                            // position indexes this group's filtered list, not allVersions, and
                            // that filtered index is what versionListener receives.
                            VersionSelectBean firstGridItem = thirdGridItems.get(position);
                            if(versionListener != null) {
                                versionListener.onVersionSelected(position,firstGridItem);
                            }

                            // Cancels the row-1 pick so only one selection is remembered.
                            selectedIndex = -1;
                            // The position is kept together with the row of the group it came
                            // from, so only that group preselects it when bound.
                            selectedChildIndex = position;
                            selectedChildGroup = i;

                            versionAdapter.setSelectedPosition(position);
                            versionAdapter.notifyDataSetChanged();
                        }
                    });

                // With a pick at index 1 in the group at row 4, rebinding row 4 preselects index
                // 1, while row 5 shows nothing selected.
                if(selectedChildIndex != -1 && selectedChildGroup == i) {
                    versionAdapter.setSelectedPosition(selectedChildIndex);
                }

                // Only expanded groups get the new grid adapter; collapsed groups hide the grid
                // and keep whatever adapter it had.
                if(headerItems.get(i).isSelected()) {
                    viewHolder1.checkBox.setChecked(true);
                    viewHolder1.expandIcon.setImageResource(R.drawable.ic_baseline_expand_less_24);
                    viewHolder1.gridView.setVisibility(View.VISIBLE);
                    viewHolder1.gridView.setAdapter(versionAdapter);
                    viewHolder1.gridView.setNumColumns(3);

                }
                else {
                    viewHolder1.checkBox.setChecked(false);
                    viewHolder1.expandIcon.setImageResource(R.drawable.group_expand);
                    viewHolder1.gridView.setVisibility(View.GONE);
                }

            }
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        // Stays null for an unknown type; getItemViewType yields only 0 to 3, each of which has a
        // case.
        RecyclerView.ViewHolder viewHolder = null;

        switch (i) {
            case 0:
                View v0 = inflater.inflate(R.layout.version_select_item_1,viewGroup,false);
                viewHolder = new VersionSelectAdapter2.TitleGridHolder(v0);
                break;
            case 1:
                // Row 1 reuses row 0's layout but gets its own holder type.
                View v1 = inflater.inflate(R.layout.version_select_item_1,viewGroup,false);
                viewHolder = new VersionSelectAdapter2.SingleGridHolder(v1);
                break;
            case 2:
                View v2 = inflater.inflate(R.layout.version_select_item_2,viewGroup,false);
                viewHolder = new VersionSelectAdapter2.TitleHolder(v2);
                break;
            case 3:
                View v3 = inflater.inflate(R.layout.version_select_item_3,viewGroup,false);
                viewHolder = new VersionSelectAdapter2.GroupHolder(v3);
                break;

            default:
                break;

        }

        return viewHolder;
    }

    // The first three rows have fixed layouts; every later row is an expandable group.
    @Override
    public int getItemViewType(int i) {


        if(i == 0 ) {
            return 0;
        }

        if(i == 1) {
            return 1;
        }

        if(i == 2) {
            return 2;
        }

        if(i > 2) {
            return 3;
        }

        // Reached only for a negative index.
        return 0;
    }

    public void setVersionListener(OnVersionSelectedListener versionListener) {
        this.versionListener = versionListener;
    }

    public void setGroupListener(OnGroupClickListener groupListener) {
        this.groupListener = groupListener;
    }

    /**
     * Receives the adapter position of the tapped group header.
     */
    public interface OnGroupClickListener {

        void onGroupClick(int position);

    }

    /**
     * Receives the index within the grid that was tapped, meaning the row-1 list or a group's
     * filtered list, together with the picked bean.
     */
    public interface OnVersionSelectedListener {

        void onVersionSelected(int position,VersionSelectBean bean);

    }

    private class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        private TitleHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.version_select_item1_title);
        }
    }

    private class TitleGridHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        MyGridView gridView;

        private TitleGridHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.version_select_item1_title);
            gridView = itemView.findViewById(R.id.version_select_item1_grid);
        }
    }

    private class SingleGridHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        MyGridView gridView;

        private SingleGridHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.version_select_item1_title);
            gridView = itemView.findViewById(R.id.version_select_item1_grid);
        }
    }

    private class GroupHolder extends RecyclerView.ViewHolder {
        ImageView expandIcon;

        CheckBox checkBox;

        MyGridView gridView;

        private GroupHolder(@NonNull View itemView) {
            super(itemView);
            expandIcon = itemView.findViewById(R.id.version_select_item3_expand_icon);
            checkBox = itemView.findViewById(R.id.version_select_item3_checkbox);
            gridView = itemView.findViewById(R.id.version_select_item3_grid);
        }
    }

}
