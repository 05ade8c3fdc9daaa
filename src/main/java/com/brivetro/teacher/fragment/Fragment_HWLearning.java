/*
 * Shows a class's learning summary for one homework: class size, homework count, a knowledge-point
 * total, three knowledge-point bars and three student-count bars, each of which opens a detail
 * screen. onCreateView reads the argument bundle, then initView looks up the widgets and registers
 * the fragment as their click listener. initData then fills them from the bundle strings, fixed
 * knowledge counts and the student counts returned by Menu.getKnowledgeNumber4. onClick turns the
 * tapped view into a band code and starts LearningDetailsActivity or Activity_knowledgeMasterNum
 * with the server id and class name. Everything runs on the thread that calls onCreateView, with
 * no background loading.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.activity.classroom.Activity_knowledgeMasterNum;
import com.brivetro.teacher.activity.classroom.LearningDetailsActivity;
import com.brivetro.teacher.adapter.teaching.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/* 作业库["学情概况"fragment] */
public class Fragment_HWLearning extends Fragment implements View.OnClickListener {

	/**
	 * The inflated root is kept so initView can find its children after inflation.
	 */
	private View view;
	private List<Fragment> fragmentList;
	private FragmentListPagerAdapter fragmentAdapter;
	private TextView num1, num2, num3, num4, num5, num6, class_number, hw_number,
			knowledge_points, knowledge_proficiency, knowledge_number;
	private List<String> classNumList = new ArrayList<String>();
	private List<String> hw_number1 = new ArrayList<String>();
	/**
	 * initData reads str1 to str4 from this bundle, so the fragment must be created with arguments
	 * holding those keys; a null bundle fails there.
	 */
	Bundle bundle;
	private ProgressBar progressbar2, progressbar4, progressbar6,
			progressbar8, progressbar10, progressbar12;
	/**
	 * serverid drives the Menu lookup and both detail screens. stuNum must be integer text because
	 * it becomes the maximum of three bars.
	 */
	private String serverid, stuNum, HomeworkNum, classname;
	private Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_hw_learning, null);
		bundle = this.getArguments();
		// Order matters: initView assigns the widgets that initData writes to.
		initView();
		initData();

		return view;
	}

	/**
	 * num11 to num33 are knowledge-point counts shown with 个 on bars 2, 4 and 6. num44 to num66
	 * are people counts shown with 人 on bars 8, 10 and 12.
	 */
	private int num11, num22, num33, num44, num55, num66;
	// 知识点数量
	private int knowledge_points1;

	private void initView() {
		// 初始化进度条 左侧标签
	TextView	tag1 = (TextView) view.findViewById(R.id.tag1);
	TextView	tag3 = (TextView) view.findViewById(R.id.tag3);
	TextView	tag4 = (TextView) view.findViewById(R.id.tag4);
	TextView	tag6 = (TextView) view.findViewById(R.id.tag6);
		// 获取左侧内容
		class_number = (TextView) view.findViewById(R.id.class_number);// 班级人数
		hw_number = (TextView) view.findViewById(R.id.hw_number);// 作业数量
		knowledge_points = (TextView) view.findViewById(R.id.knowledge_points);// 知识点
		knowledge_proficiency = (TextView) view
				.findViewById(R.id.knowledge_proficiency);// 熟练程度
		knowledge_number = (TextView) view.findViewById(R.id.knowledge_number);// 掌握人数
		// 初始化进度条
		progressbar2 = (ProgressBar) view.findViewById(R.id.progressbar2);
		progressbar4 = (ProgressBar) view.findViewById(R.id.progressbar4);
		progressbar6 = (ProgressBar) view.findViewById(R.id.progressbar6);
		progressbar8 = (ProgressBar) view.findViewById(R.id.progressbar8);
		progressbar10 = (ProgressBar) view.findViewById(R.id.progressbar10);
		progressbar12 = (ProgressBar) view.findViewById(R.id.progressbar12);

		RelativeLayout Rela_progressbar1 = (RelativeLayout) view
				.findViewById(R.id.Rela_progressbar1);
		RelativeLayout Rela_progressbar2 = (RelativeLayout) view
				.findViewById(R.id.Rela_progressbar2);
		RelativeLayout Rela_progressbar3 = (RelativeLayout) view
				.findViewById(R.id.Rela_progressbar3);
		RelativeLayout Rela_progressbar4 = (RelativeLayout) view
				.findViewById(R.id.Rela_progressbar4);
		RelativeLayout Rela_progressbar5 = (RelativeLayout) view
				.findViewById(R.id.Rela_progressbar5);
		RelativeLayout Rela_progressbar6 = (RelativeLayout) view
				.findViewById(R.id.Rela_progressbar6);

		LinearLayout Line_progressbar1 = (LinearLayout) view
				.findViewById(R.id.Line_progressbar1);
		LinearLayout Line_progressbar2 = (LinearLayout) view
				.findViewById(R.id.Line_progressbar2);
		// 获取右侧进度的内容
		num1 = (TextView) view.findViewById(R.id.num1);
		num2 = (TextView) view.findViewById(R.id.num2);
		num3 = (TextView) view.findViewById(R.id.num3);
		num4 = (TextView) view.findViewById(R.id.num4);
		num5 = (TextView) view.findViewById(R.id.num5);
		num6 = (TextView) view.findViewById(R.id.num6);
		// 给进度条点击事件
		Rela_progressbar1.setOnClickListener(this);
		Rela_progressbar2.setOnClickListener(this);
		Rela_progressbar3.setOnClickListener(this);
		Rela_progressbar4.setOnClickListener(this);
		Rela_progressbar5.setOnClickListener(this);
		Rela_progressbar6.setOnClickListener(this);

		// 综合熟练程度点击事件
		Line_progressbar1.setOnClickListener(this);
		// 综合掌握人数
		Line_progressbar2.setOnClickListener(this);
		knowledge_proficiency.setOnClickListener(this);
		// 掌握人数
		knowledge_number.setOnClickListener(this);
		// Label texts for the band rows.
		tag1.setText("<60");
		tag3.setText(">80");
		tag4.setText("<20");
		tag6.setText(">40");
	}

	private void initData() {
		// Built with the host activity and used only for the student-count lookup below.
		Menu menu = new Menu(getActivity());

		// 获取传递的数据
		serverid = bundle.getString("str1");
		stuNum = bundle.getString("str2");
		HomeworkNum = bundle.getString("str3");
		classname = bundle.getString("str4");
		// 给定值
		num11 = 100;
		num22 = 10;
		num33 = 70;
		// The returned array must have at least three elements. A null slot shows 0; any other
		// slot is parsed through toString and must be integer text.
		Object[] ClassData = menu.getKnowledgeNumber4(serverid);
		if (ClassData[0] == null) {
			num44 = 0;
		} else {
			num44 = Integer.parseInt(ClassData[0].toString());
		}
		if (ClassData[1] == null) {
			num55 = 0;
		} else {
			num55 = Integer.parseInt(ClassData[1].toString());
		}
		if (ClassData[2] == null) {
			num66 = 0;
		} else {
			num66 = Integer.parseInt(ClassData[2].toString());
		}
		// 知识点总数量
		knowledge_points1 = num11 + num22 + num33;
		// 设置进度条显示数
		class_number.setText("班级人数:  " + stuNum + "人");
		hw_number.setText("作业数量:  " + HomeworkNum + "份");
		knowledge_points.setText("知识点数:  " + knowledge_points1 + "个");
		num1.setText(num11 + "个");
		num2.setText(num22 + "个");
		num3.setText(num33 + "个");
		num4.setText(num44 + "人");
		num5.setText(num55 + "人");
		num6.setText(num66 + "人");
		// 设置进度条最大值
		progressbar2.setMax(knowledge_points1);
		progressbar4.setMax(knowledge_points1);
		progressbar6.setMax(knowledge_points1);
		// Integer.parseInt throws NumberFormatException if stuNum is null or not numeric. That
		// happens after the texts above are already set.
		progressbar8.setMax(Integer.parseInt(stuNum));
		progressbar10.setMax(Integer.parseInt(stuNum));
		progressbar12.setMax(Integer.parseInt(stuNum));
		// 进度
		progressbar2.setProgress(num11);
		progressbar4.setProgress(num22);
		progressbar6.setProgress(num33);
		progressbar8.setProgress(num44);
		progressbar10.setProgress(num55);
		progressbar12.setProgress(num66);

	}

	/**
	 * There are two destinations. LearningDetailsActivity gets the band code in sr1 ("1" to "3"
	 * per row, "4" combined), with serverid in sr2 and classname in sr3.
	 * Activity_knowledgeMasterNum gets the same codes in str3, with serverid in str1 and classname
	 * in str2.
	 */
	@Override
	public void onClick(View v) {
		// 点击跳转的详情页面情况判断
		switch (v.getId()) {
		// 综合熟练程度
		case R.id.Line_progressbar1:
			// Line_progressbar1 and knowledge_proficiency launch the same combined view.
			intent = new Intent(getActivity(), LearningDetailsActivity.class);
			intent.putExtra("sr1", "4");
			intent.putExtra("sr2", serverid);
			intent.putExtra("sr3", classname);
			startActivity(intent);
			break;
		case R.id.knowledge_proficiency:
			intent = new Intent(getActivity(), LearningDetailsActivity.class);
			intent.putExtra("sr1", "4");
			intent.putExtra("sr2", serverid);
			intent.putExtra("sr3", classname);
			startActivity(intent);
			break;
		case R.id.Rela_progressbar1:// 低程度
			intent = new Intent(getActivity(), LearningDetailsActivity.class);
			intent.putExtra("sr1", "1");
			intent.putExtra("sr2", serverid);
			intent.putExtra("sr3", classname);
			startActivity(intent);
			break;
		case R.id.Rela_progressbar2:// 中程度
			intent = new Intent(getActivity(), LearningDetailsActivity.class);
			intent.putExtra("sr1", "2");
			intent.putExtra("sr2", serverid);
			intent.putExtra("sr3", classname);
			startActivity(intent);
			break;
		case R.id.Rela_progressbar3:// 高程度
			intent = new Intent(getActivity(), LearningDetailsActivity.class);
			intent.putExtra("sr1", "3");
			intent.putExtra("sr2", serverid);
			intent.putExtra("sr3", classname);
			startActivity(intent);
			break;
		// 综合掌握人数
		case R.id.Line_progressbar2:
			// Line_progressbar2 and knowledge_number both open the combined mastery count.
			intent = new Intent(getActivity(), Activity_knowledgeMasterNum.class);
			intent.putExtra("str1", serverid);
			intent.putExtra("str2", classname);
			intent.putExtra("str3", "4");
			startActivity(intent);
			break;
		case R.id.knowledge_number:
			intent = new Intent(getActivity(), Activity_knowledgeMasterNum.class);
			intent.putExtra("str1", serverid);
			intent.putExtra("str2", classname);
			intent.putExtra("str3", "4");
			startActivity(intent);
			break;
		case R.id.Rela_progressbar4:// 低熟练程度
			intent = new Intent(getActivity(), Activity_knowledgeMasterNum.class);
			intent.putExtra("str1", serverid);
			intent.putExtra("str2", classname);
			intent.putExtra("str3", "1");
			startActivity(intent);
			break;
		case R.id.Rela_progressbar5:// 中熟练程度
			intent = new Intent(getActivity(), Activity_knowledgeMasterNum.class);
			intent.putExtra("str1", serverid);
			intent.putExtra("str2", classname);
			intent.putExtra("str3", "2");
			startActivity(intent);
			break;
		case R.id.Rela_progressbar6:// 高熟练程度
			intent = new Intent(getActivity(), Activity_knowledgeMasterNum.class);
			intent.putExtra("str1", serverid);
			intent.putExtra("str2", classname);
			intent.putExtra("str3", "3");
			startActivity(intent);
			break;

		}

	}
}
