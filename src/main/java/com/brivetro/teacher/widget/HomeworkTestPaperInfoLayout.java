/*
 * Shows a paper's name, up to eight icon-and-label slots and two action controls: the
 * question-selection button and the projection area. findView binds the views and builds viewlist,
 * which fixes the order in which slots are filled. setData stores the list and calls setStyle,
 * which writes the name, fills one slot per data entry and hides the rest. The two controls report
 * 1 and 2 respectively through the registered listener.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkTestPaperInfoLayout extends LinearLayout {

    /**
     * Entries read by setStyle: "img" must be a non-null Integer for returnImg, and "name" a
     * String for the label.
     */
    private List<Map<String, Object>> data;
    private ViewHolder holder;
    /**
     * Eight maps in fill order; key 1 holds the label TextView and key 2 the icon ImageView.
     */
    private List<Map<Integer, View>> viewlist;
    private onHomeworkTestPaperInfoLayoutListener listener;
    private Context context;

    public HomeworkTestPaperInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.homework_test_paper_info_layout, this, true);
        findView();
    }

    private void findView() {
        holder = new ViewHolder();
        viewlist = new ArrayList<Map<Integer, View>>();
        holder.exam_name = (TextView) findViewById(R.id.paper_info_name);
        holder.select_question = (Button) findViewById(R.id.paper_info_select_question);
        holder.start_projection = (RelativeLayout) findViewById(R.id.paper_info_start_projection);
        holder.tv1 = (TextView) findViewById(R.id.paper_info_tv1);
        holder.img1 = (ImageView) findViewById(R.id.paper_info_img1);
        holder.tv2 = (TextView) findViewById(R.id.paper_info_tv2);
        holder.img2 = (ImageView) findViewById(R.id.paper_info_img2);
        holder.tv3 = (TextView) findViewById(R.id.paper_info_tv3);
        holder.img3 = (ImageView) findViewById(R.id.paper_info_img3);
        holder.tv4 = (TextView) findViewById(R.id.paper_info_tv4);
        holder.img4 = (ImageView) findViewById(R.id.paper_info_img4);
        holder.tv5 = (TextView) findViewById(R.id.paper_info_tv5);
        holder.img5 = (ImageView) findViewById(R.id.paper_info_img5);
        holder.tv6 = (TextView) findViewById(R.id.paper_info_tv6);
        holder.img6 = (ImageView) findViewById(R.id.paper_info_img6);
        holder.tv7 = (TextView) findViewById(R.id.paper_info_tv7);
        holder.img7 = (ImageView) findViewById(R.id.paper_info_img7);
        holder.tv8 = (TextView) findViewById(R.id.paper_info_tv8);
        holder.img8 = (ImageView) findViewById(R.id.paper_info_img8);
        // viewlist is built in the slot order 1, 5, 2, 6, 3, 7, 4, 8. Data index 0 therefore lands
        // in slot 1, index 1 in slot 5, index 2 in slot 2, and so on.
        Map<Integer, View> map1 = new HashMap<Integer, View>();
        map1.put(1, holder.tv1);
        map1.put(2, holder.img1);
        viewlist.add(map1);
        Map<Integer, View> map2 = new HashMap<Integer, View>();
        map2.put(1, holder.tv5);
        map2.put(2, holder.img5);
        viewlist.add(map2);
        Map<Integer, View> map3 = new HashMap<Integer, View>();
        map3.put(1, holder.tv2);
        map3.put(2, holder.img2);
        viewlist.add(map3);
        Map<Integer, View> map4 = new HashMap<Integer, View>();
        map4.put(1, holder.tv6);
        map4.put(2, holder.img6);
        viewlist.add(map4);
        Map<Integer, View> map5 = new HashMap<Integer, View>();
        map5.put(1, holder.tv3);
        map5.put(2, holder.img3);
        viewlist.add(map5);
        Map<Integer, View> map6 = new HashMap<Integer, View>();
        map6.put(1, holder.tv7);
        map6.put(2, holder.img7);
        viewlist.add(map6);
        Map<Integer, View> map7 = new HashMap<Integer, View>();
        map7.put(1, holder.tv4);
        map7.put(2, holder.img4);
        viewlist.add(map7);
        Map<Integer, View> map8 = new HashMap<Integer, View>();
        map8.put(1, holder.tv8);
        map8.put(2, holder.img8);
        viewlist.add(map8);
        // Both controls share one callback and are told apart by the number passed: 1 for this
        // button, 2 for the projection area below.
        holder.select_question.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHomeworkPaperInfoClick(1);
                }
            }
        });
        holder.start_projection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHomeworkPaperInfoClick(2);
                }
            }
        });
    }

    private class ViewHolder {
        private TextView exam_name;
        private Button select_question;
        private RelativeLayout start_projection;
        private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
        private ImageView img1, img2, img3, img4, img5, img6, img7, img8;
    }

    /**
     * Replaces the stored list and redraws at once; name must be non-null whenever data is
     * non-null, because setStyle calls contains on it.
     */
    public void setData(List<Map<String, Object>> data, String name) {
        this.data = data;
        setStyle(name);
    }

    private void setStyle(String name) {
        // With null data nothing is updated, not even the name.
        if (data != null) {
            // Only the text before the first hyphen is shown, so "Unit 3-Quiz" becomes "Unit 3". A
            // name that starts with a hyphen yields an empty first piece and a blank label.
            if (name.contains("-")) {
                holder.exam_name.setText(name.split("-")[0]);
            } else {
                holder.exam_name.setText(name);
            }
            // An empty list hides all eight slots, the same result the loop below would give.
            if (data.size() == 0) {
                for (Map<Integer, View> map : viewlist) {
                    map.get(1).setVisibility(View.INVISIBLE);
                    map.get(2).setVisibility(View.INVISIBLE);
                }
            } else {
                for (int i = 0; i < viewlist.size(); i++) {
                    // Slots past the end of data are set INVISIBLE rather than GONE, so they keep
                    // their space; entries past the eighth are never shown. Example: three entries
                    // fill slots 1, 5 and 2 and hide the other five.
                    if (data.size() > i) {

                        Map<String, Object> datamap = data.get(i);
                        Map<Integer, View> viewmap = viewlist.get(i);
                        ImageView img = (ImageView) viewmap.get(2);
                        TextView tv = (TextView) viewmap.get(1);
                        img.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.VISIBLE);
                        img.setImageResource(returnImg((Integer) datamap.get("img")));
                        tv.setText((String) datamap.get("name"));
                    } else {
                        viewlist.get(i).get(1).setVisibility(View.INVISIBLE);
                        viewlist.get(i).get(2).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Maps type codes 1 to 8 onto their drawables; any other code matches no case and returns 0.
     */
    private Integer returnImg(int num) {
        int Re = 0;
        switch (num) {
            case 1:
                Re = R.drawable.dan;
                break;
            case 2:
                Re = R.drawable.duo;
                break;
            case 3:
                Re = R.drawable.pan;
                break;
            case 4:
                Re = R.drawable.ding;
                break;
            case 5:
                Re = R.drawable.wei;
                break;
            case 6:
                Re = R.drawable.tian;
                break;
            case 7:
                Re = R.drawable.yuan;
                break;
            case 8:
                Re = R.drawable.lianxian;
                break;
        }
        return Re;
    }

    /**
     * Replaces the listener; with null, taps on the two controls do nothing.
     */
    public void setOnHomeworkPaperInfoClick(onHomeworkTestPaperInfoLayoutListener listener) {
        this.listener = listener;
    }

    public interface onHomeworkTestPaperInfoLayoutListener {
        void onHomeworkPaperInfoClick(int num);
    }


}
