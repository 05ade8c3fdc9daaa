/*
 * Shows a selectable list of nine fixed rows above a line chart seeded with eight zero-valued
 * points, with no outside data loaded. onCreateView inflates the layout, binds the list and chart,
 * fills both in setupData, then attaches the click listener. bindViews must come before setupData
 * because setupData uses both views.
 */
package com.brivetro.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.UnitMaster;
import com.brivetro.teacher.activity.manage.ChoiceAdapter;
import com.brivetro.teacher.activity.manage.ChoiceItem;
import com.brivetro.teacher.widget.MyLineChart;

import java.util.ArrayList;
import java.util.List;

//统计图fragment
public class StatisticsFragment extends Fragment {
    private View rootView;
    private ListView listView;               //列表
    private List<ChoiceItem> items;          //列表数据
    private ChoiceAdapter itemAdapter;       //列表数据适配器
    private MyLineChart chart;               //折线图
    private List<UnitMaster> chartData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout parameters are applied to the root.
        rootView = View.inflate(getContext(), R.layout.statistics_fragment, null);
        bindViews();
        setupData();
        setListeners();
        return rootView;
    }

    private void setupData() {
        items = new ArrayList<ChoiceItem>();    //初始化列表数据
        // Builds nine rows with indices 0 to 8, each named by a fixed prefix followed by its
        // index.
        for (int i = 0; i < 9; i++) {
            ChoiceItem chooser = new ChoiceItem();
            chooser.setName("\u82f1\u951f\u65a4\u62f7" + i);
            chooser.setIndex(i);
            items.add(chooser);
        }
        itemAdapter = new ChoiceAdapter(getActivity(), items);
        listView.setAdapter(itemAdapter);

        //初始化折线图
        chartData = new ArrayList<UnitMaster>();
        // Builds eight points labelled U01 to U08, each with value 0 and marked selected.
        for (int i = 1; i < 9; i++) {
            UnitMaster message = new UnitMaster();
            message.setName("U0" + i);
            message.setMaster(0f);
            message.setSelect(true);
            chartData.add(message);
        }
        chart.setCricleRadiud(8);       //设置数据点半径
        chart.setAnimatorTime(2400);    //设置动画时间
        chart.setMessage(chartData);    //设置数据并刷新

    }

    private void bindViews() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        chart = (MyLineChart) rootView.findViewById(R.id.chart);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                itemAdapter.setSelectedPosition(position);
                // Invalidating instead of just notifying makes the ListView rebuild its rows, so
                // the adapter's new selected position is redrawn.
                itemAdapter.notifyDataSetInvalidated();
            }
        });

    }
}
