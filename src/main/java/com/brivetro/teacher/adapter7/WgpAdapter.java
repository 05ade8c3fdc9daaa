/*
 * Shows library entries in two styles chosen by getStyle, and lets a tapped row be selected only
 * when no download is pending. Pending is judged by comparing how many positions are stored under
 * "start_download" and "complete_download", the keys DownloadableLectureAdapter writes. Equal
 * sizes pass the position to an optional OnWgpSelectListener; unequal sizes show a wait toast.
 */
package com.brivetro.teacher.adapter7;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.javabean.MicroWGPData;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.MutilayouutBaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课库适配器
 */

public class WgpAdapter extends MutilayouutBaseRecyclerViewAdapter<MicroWGPData>{

    private OnWgpSelectListener listener;
    private SharedPrefsHelper progressStore;
    private List<String> startedIds;
    private List<String> completedIds;
    private Context context;
    public WgpAdapter(Context context, List list, int[] layoutIds) {
        super(context, list, layoutIds);
        progressStore = new SharedPrefsHelper(context);
        startedIds = new ArrayList<>();
        completedIds = new ArrayList<>();
        // The placeholder entries give both lists size 1, so with nothing stored the sizes match
        // and selection goes through.
        startedIds.add("first");
        completedIds.add("first");
        this.context = context;
    }


    @Override
    public int getItemType(List<MicroWGPData> mD, int i) {
        // Style 1 maps to type 1; 0 and any other value map to type 0.
        if(mD.get(i).getStyle() == 0){
            return 0;
        } else if(mD.get(i).getStyle() ==1){
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindData(BaseHolder viewHolder, final MicroWGPData mD, final int Position, int viewType) {


        if(viewType == 0){
            // Name followed by the micro size in full-width brackets, for example "name（12）".
            viewHolder.setText(R.id.tv_mcStay_nostudy_name_or_finish_name, mD.getName() + "（" + mD.getMicroSize() + "）");
        }
        else if(viewType == 1){
            viewHolder.setText(R.id.tv_mcStay_finish_name, mD.getName() + "（" + mD.getMicroSize() + "）");
        }
        viewHolder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored lists replace the in-memory ones only when a started list exists. If
                // the completed list is absent, completedIds stays cleared and empty, so a stored
                // started ["2"] with no completed list compares 1 with 0 and shows the toast.
                List<String> mStartMconId = progressStore.getList("start_download");
                if(mStartMconId != null){
                    startedIds.clear();
                    completedIds.clear();
                    startedIds = progressStore.getList("start_download");
                    if(progressStore.getList("complete_download") != null ){
                        completedIds = progressStore.getList("complete_download");
                    }
                }
                if(startedIds.size() == completedIds.size() ){
                    if (listener != null) {
                        listener.onItemSelected(Position);
                    }
                } else {
                    Toast.makeText(context,"视频正在下载，请稍等。。。",Toast.LENGTH_SHORT).show();
                }



            }
        });
    }

    public void setListener(OnWgpSelectListener listener) {
        this.listener = listener;
    }

    public static interface OnWgpSelectListener {
        public void onItemSelected(int Position);
    }
}
