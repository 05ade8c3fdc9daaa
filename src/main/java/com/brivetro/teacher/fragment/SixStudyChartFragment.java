/*
 * Draws a spider-web chart of three series — class ranks, grade ranks and a fixed demo series —
 * and opens SixStudyDetailActivity from two checkboxes. onCreateView inflates the layout and finds
 * views, then fills the chart from sixMessage or, when sixMessage is null, from fixed values. Each
 * checkbox sends a different six_name extra to the detail screen.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.manage.SixStudyDetailActivity;
import com.brivetro.teacher.widget.BookClassRanks;
import com.brivetro.teacher.widget.BookGradeRanks;
import com.brivetro.teacher.widget.SixMessageBean;
import com.brivetro.teacher.widget.SpiderWebChart;
import com.brivetro.teacher.widget.TitleValueEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 六大学习蛛网图
 */
public class SixStudyChartFragment extends Fragment implements
		View.OnClickListener {

	private View rootView;
	private SpiderWebChart spiderChart;
	/**
	 * When still null at onCreateView, the chart is filled with fixed values instead of rank data.
	 */
	private SixMessageBean sixMessage;
	private CheckBox six_checkbox1, six_checkbox2;
	/**
	 * Extra value sent with the last detail launch, reassigned on each click.
	 */
	private String sixName = "";
	private Intent studyIntent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = View.inflate(getContext(), R.layout.home_detail_sixstudy_td_chart,
				null);
		findViews();
		if(sixMessage==null){
			initEmptyData();
			emptyInit();
		}else{	
			initSpiderChartData();
		}
		
		return rootView;
	}

	/**
	 * The outer loop picks one of six axis labels and the inner loop adds one entry per rank
	 * record, so n records give 6n entries grouped by label: all records under the first label,
	 * then all under the second. For example, 2 records give 12 entries.
	 */
	private void initSpiderChartData() {

		// 班级排名
		List<TitleValueEntity> classRanksList = new ArrayList<TitleValueEntity>();
		List<BookClassRanks> b_ranks = sixMessage.getBookClassRanks();
		 
		for (int j = 1; j < 7; j++) {
			 
			for (int i = 0; i < b_ranks.size(); i++) {
				int index=Integer.parseInt(b_ranks.get(i).getIndex_id().trim());
				if (j == 1) {
					classRanksList.add(new TitleValueEntity("学锟斤拷锟斤拷",
							b_ranks.get(i).getLevel() / 10));
				} else if (j == 2) {
					classRanksList.add(new TitleValueEntity("学锟斤法",
							b_ranks.get(i).getLevel() / 10));
				} else if (j == 3) {
					classRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷",
							b_ranks.get(i).getLevel() / 10));

				} else if (j == 4) {
					classRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷",
							b_ranks.get(i).getLevel() / 10));

				} else if (j == 5) {
					classRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷",
							b_ranks.get(i).getLevel() / 10));

				} else if (j == 6) {
					classRanksList.add(new TitleValueEntity("锟桔猴拷锟斤拷",
							b_ranks.get(i).getLevel() / 10));

				}
			}

		}
		
		// 年级排名
		List<TitleValueEntity> gradeRanksList = new ArrayList<TitleValueEntity>();
		List<BookGradeRanks> g_ranks = sixMessage.getBookGradeRanks();

		for (int j = 1; j < 7; j++) {
			for (int i = 0; i < g_ranks.size(); i++) {
				int index=Integer.parseInt(g_ranks.get(i).getIndex_id().trim());
				
				if (j == 1) {
					// Dividing by 10.0F yields a float that keeps the fraction, e.g. level 37
					// becomes 3.7.
					gradeRanksList.add(new TitleValueEntity("学锟斤拷锟斤拷",
							g_ranks.get(i).getLevel() / 10.0F));
				} else if (j == 2) {
					gradeRanksList.add(new TitleValueEntity("学锟斤法",
							g_ranks.get(i).getLevel() / 10.0F));
				} else if (j == 3) {
					gradeRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷",
							g_ranks.get(i).getLevel() / 10.0F));

				} else if (j == 4) {
					gradeRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷",
							g_ranks.get(i).getLevel() / 10.0F));

				} else if (j == 5) {
					gradeRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷",
							g_ranks.get(i).getLevel() / 10.0F));

				} else if (j == 6) {
					gradeRanksList.add(new TitleValueEntity("锟桔猴拷锟斤拷",
							g_ranks.get(i).getLevel() / 10.0F));

				}
			}

		}
		// 示范排名
		List<TitleValueEntity> demoRanksList = new ArrayList<TitleValueEntity>();
		// Fixed demo series with one entry per axis, in the same label order as the rank lists.
		demoRanksList.add(new TitleValueEntity("学锟斤拷锟斤拷", 3f));
		demoRanksList.add(new TitleValueEntity("学锟斤法", 5f));
		demoRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷", 4f));
		demoRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷", 2f));
		demoRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷", 1f));
		demoRanksList.add(new TitleValueEntity("锟桔猴拷锟斤拷", 3f));

		// Series order is class ranks, grade ranks, then demo.
		List<List<TitleValueEntity>> dataLists = new ArrayList<List<TitleValueEntity>>();
		dataLists.add(classRanksList);
		dataLists.add(gradeRanksList);
		dataLists.add(demoRanksList);
		
			spiderChart.setData(dataLists);
			// Both counts are 6, the number of distinct labels each series uses.
			spiderChart.setLatitudeNum(6);
			spiderChart.setLongtitudeNum(6);
			// Requests a redraw so the new data shows.
			spiderChart.invalidate();
		

	}
	/**
	 * Fills the same three series with fixed values, six entries each in the same label order, for
	 * use when no rank data is set.
	 */
	private void initEmptyData(){

		// 班级排名
		List<TitleValueEntity> classRanksList = new ArrayList<TitleValueEntity>();
		//生成假数据
			classRanksList.add(new TitleValueEntity("学锟斤拷锟斤拷", (float)3));
			classRanksList.add(new TitleValueEntity("学锟斤法", (float)2));
			classRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷", (float)1));
			classRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷", (float)0));
			classRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷", (float)2));
			classRanksList.add(new TitleValueEntity("锟桔猴拷锟斤拷", (float)3));

		// 年级排名
		List<TitleValueEntity> gradeRanksList = new ArrayList<TitleValueEntity>();
		//生成假数据
			gradeRanksList.add(new TitleValueEntity("学锟斤拷锟斤拷", (float)1));
			gradeRanksList.add(new TitleValueEntity("学锟斤法", (float)3));
			gradeRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷", (float)2));
			gradeRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷", (float)1));
			gradeRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷", (float)0));
			gradeRanksList.add(new TitleValueEntity("锟桔猴拷锟斤拷", (float)2));
			
		// 示范排名
		List<TitleValueEntity> demoRanksList = new ArrayList<TitleValueEntity>();
		demoRanksList.add(new TitleValueEntity("学锟斤拷锟斤拷", 3f));
		demoRanksList.add(new TitleValueEntity("学锟斤法", 5f));
		demoRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷", 4f));
		demoRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷", 2f));
		demoRanksList.add(new TitleValueEntity("锟斤拷锟斤拷锟斤拷", 1f));
		demoRanksList.add(new TitleValueEntity("锟桔猴拷锟斤拷", 3f));

		
		List<List<TitleValueEntity>> dataLists = new ArrayList<List<TitleValueEntity>>();
		dataLists.add(classRanksList);
		dataLists.add(gradeRanksList);
		dataLists.add(demoRanksList);
		
			spiderChart.setData(dataLists);
			spiderChart.setLatitudeNum(6);
			spiderChart.setLongtitudeNum(6);
			spiderChart.invalidate();
	
	}
	
	private void emptyInit() {
		
	}

	/**
	 * Must run before either data method, because both write to spiderChart.
	 */
	private void findViews() {

		six_checkbox1 = (CheckBox) rootView
				.findViewById(R.id.six_chart_checkBox1);
		six_checkbox1.setOnClickListener(this);
		six_checkbox2 = (CheckBox) rootView
				.findViewById(R.id.six_chart_checkBox2);
		six_checkbox2.setOnClickListener(this);
	
		spiderChart = (SpiderWebChart) rootView
				.findViewById(R.id.spiderweb_chart1);
	}

	
	/**
	 * Each checkbox opens the detail screen with its own six_name, xky or xyf; the checkbox's
	 * checked state is not read.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.six_chart_checkBox1:
			
				sixName = "xky";
				studyIntent = new Intent(getActivity(),
						SixStudyDetailActivity.class);
				studyIntent.putExtra("six_name", sixName);
					startActivity(studyIntent);
			
			break;
		case R.id.six_chart_checkBox2:
			sixName = "xyf";
			studyIntent = new Intent(getActivity(),
					SixStudyDetailActivity.class);
			studyIntent.putExtra("six_name", sixName);
			startActivity(studyIntent);
			break;
		
		default:
			break;
		}
	}

}
