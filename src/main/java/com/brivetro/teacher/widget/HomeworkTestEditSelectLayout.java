/*
 * Shows four selectable options with one highlighted at a time, and tells a listener when the user
 * picks a different one. The two-argument constructor inflates the layout and groups each option's
 * title, unselected-state view and selected-state view into a map. It then selects option 0. Taps
 * go through onClick, which restyles through setStatus and then notifies through setLayoutClick.
 * LayoutSetStatus restyles without notifying.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkTestEditSelectLayout extends LinearLayout implements View.OnClickListener {

    // 当前点击下标
    private int ClickNum;

    private LinearLayout ll1, ll2, ll3, ll4;

    private TextView tv1, tv2, tv3, tv4;

    // 未选中时显示
    private TextView btv1, btv2, btv3, btv4;

    // 选中时显示
    private TextView ctv1, ctv2, ctv3, ctv4;

    /**
     * One map per option, in order 0 to 3. Key 1 holds the title, key 2 the view shown when
     * unselected, and key 3 the view shown when selected.
     */
    private List<Map<Integer, TextView>> tvlist;

    private onHomeworkTestEditSelectListener listener = null;

    /**
     * Does not inflate the layout or build tvlist; only the two-argument constructor sets up the
     * views.
     */
    public HomeworkTestEditSelectLayout(Context context) {
        super(context);
    }

    public HomeworkTestEditSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.homework_test_edit_select_layout, this,
                true);
        this.ll1 = (LinearLayout) findViewById(R.id.edit_paper_first_ll);
        this.ll2 = (LinearLayout) findViewById(R.id.edit_paper_second_ll);
        this.ll3 = (LinearLayout) findViewById(R.id.edit_paper_third_ll);
        this.ll4 = (LinearLayout) findViewById(R.id.edit_paper_four_ll);


        this.tv1 = (TextView) findViewById(R.id.edit_paper_tv1);
        this.tv2 = (TextView) findViewById(R.id.edit_paper_tv2);
        this.tv3 = (TextView) findViewById(R.id.edit_paper_tv3);
        this.tv4 = (TextView) findViewById(R.id.edit_paper_tv4);

        this.btv1 = (TextView) findViewById(R.id.edit_paper_btv1);
        this.btv2 = (TextView) findViewById(R.id.edit_paper_btv2);
        this.btv3 = (TextView) findViewById(R.id.edit_paper_btv3);
        this.btv4 = (TextView) findViewById(R.id.edit_paper_btv4);

        this.ctv1 = (TextView) findViewById(R.id.edit_paper_ctv1);
        this.ctv2 = (TextView) findViewById(R.id.edit_paper_ctv2);
        this.ctv3 = (TextView) findViewById(R.id.edit_paper_ctv3);
        this.ctv4 = (TextView) findViewById(R.id.edit_paper_ctv4);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        tvlist = new ArrayList<Map<Integer, TextView>>();
        Map<Integer, TextView> map1 = new HashMap<Integer, TextView>();
        map1.put(1, this.tv1);
        map1.put(2, this.btv1);
        map1.put(3, this.ctv1);
        tvlist.add(map1);
        Map<Integer, TextView> map2 = new HashMap<Integer, TextView>();
        map2.put(1, this.tv2);
        map2.put(2, this.btv2);
        map2.put(3, this.ctv2);
        tvlist.add(map2);
        Map<Integer, TextView> map3 = new HashMap<Integer, TextView>();
        map3.put(1, this.tv3);
        map3.put(2, this.btv3);
        map3.put(3, this.ctv3);
        tvlist.add(map3);
        Map<Integer, TextView> map4 = new HashMap<Integer, TextView>();
        map4.put(1, this.tv4);
        map4.put(2, this.btv4);
        map4.put(3, this.ctv4);
        tvlist.add(map4);
        // Starts with the first option highlighted, which also sets ClickNum to 0, so a first tap
        // on that option does nothing.
        setStatus(0);
    }

    @Override
    public void onClick(View v) {
        // A tap on the already highlighted option is ignored, so the listener hears only of real
        // changes. Restyling happens before the callback so the listener sees the new state.
        switch (v.getId()) {
            case R.id.edit_paper_first_ll:
                if (ClickNum != 0) {
                    setStatus(0);
                    setLayoutClick(0);
                }
                break;
            case R.id.edit_paper_second_ll:
                if (ClickNum != 1) {
                    setStatus(1);
                    setLayoutClick(1);
                }
                break;
            case R.id.edit_paper_third_ll:
                if (ClickNum != 2) {
                    setStatus(2);
                    setLayoutClick(2);
                }
                break;
            case R.id.edit_paper_four_ll:
                if (ClickNum != 3) {
                    setStatus(3);
                    setLayoutClick(3);
                }
                break;
        }
    }

    /**
     * Registers the listener that setLayoutClick calls; null turns the callbacks off.
     */
    public void OnClick(onHomeworkTestEditSelectListener listener) {
        this.listener = listener;
    }

    public interface onHomeworkTestEditSelectListener {
        void onHomeworkTestEditSelectClick(int num);
    }

    /**
     * Highlights index num in blue fake-bold text and swaps its unselected view for its selected
     * one; every other option gets gray normal text and the opposite swap. If num is outside 0 to
     * 3, all four options show as unselected and ClickNum keeps its old value.
     */
    private void setStatus(int num) {
        for (int i = 0; i < tvlist.size(); i++) {
            if (i == num) {
                ClickNum = num;

                tvlist.get(i).get(1).setTextColor(Color.parseColor("#009cff"));
                tvlist.get(i).get(1).getPaint().setFakeBoldText(true);
                tvlist.get(i).get(2).setVisibility(View.GONE);
                tvlist.get(i).get(3).setVisibility(View.VISIBLE);
            } else {
                tvlist.get(i).get(1).setTextColor(Color.parseColor("#646464"));
                tvlist.get(i).get(1).getPaint().setFakeBoldText(false);
                tvlist.get(i).get(2).setVisibility(View.VISIBLE);
                tvlist.get(i).get(3).setVisibility(View.GONE);
            }
        }
    }

    private void setLayoutClick(int num) {
        if (listener != null) {
            listener.onHomeworkTestEditSelectClick(num);
        }
    }

    /**
     * Changes the highlight from outside without calling the listener; the same out-of-range rule
     * as setStatus applies.
     */
    public void LayoutSetStatus(int num) {//对外设置选中那一个下标
        setStatus(num);
    }


}
