/*
 * Shows a grid of nine homework-type cards and opens the publishing screen for the type the user
 * picks. Some card titles and summaries come from a list of type entries passed in the fragment
 * arguments. onCreateView first looks up the views and then fills cards one, two and five from
 * that list. It then wires click handlers that search the same list by title, and finally hides
 * one card unless the stored version id allows it. The list is the shared state: every handler
 * reads it at click time, and if no list was passed it stays empty and the handlers do nothing.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.javabean.HomeworkModelBean;

import java.util.ArrayList;
import java.util.List;

public class HomeworkTypeFragment2 extends PersonalCenterBaseFragment
{
	private Bundle arguments;
	private View rootView;
	private RelativeLayout firstCard, secondCard, thirdCard, fourthCard, fifthCard, sixthCard, seventhCard, eighthCard, ninthCard;
	private TextView firstTitleView, thirdTitleView, fourthTitleView, fifthTitleView, sixthTitleView, seventhTitleView, eighthTitleView;
	private TextView firstSummaryView, secondSummaryView, fifthSummaryView, secondTitleView;
	/**
	 * Starts as an empty list so the click handlers can loop over it even when no list was passed;
	 * bindData replaces it with the list from the arguments.
	 */
	private List<HomeworkModelBean.ConfigBean.DataBean> dataList = new ArrayList<HomeworkModelBean.ConfigBean.DataBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_homework_type2, container, false);
		// Must run first, because the later steps use the card and text fields it assigns.
		initViews();
		bindData();
		initClickListeners();
		// Runs after bindData because the hiding step compares the titles that bindData may have
		// just written.
		checkVersionAndHide(); // 根据版本号控制卡片显示
		return rootView;
	}

	/**
	 * 根据版本号控制卡片显示
	 */
	private void checkVersionAndHide()
	{
		SharedPrefsHelper shared = new SharedPrefsHelper(getActivity());
		// The card stays visible only when the stored value is exactly "3" or "1"; an empty or
		// missing value, or any other id, hides it.
		String version_id = shared.getString2("versionId");
		// 判断版本号是否为3或1
		if (!TextUtils.isEmpty(version_id) && (version_id.equals("3") || (version_id.equals("1"))))
		{
			// 版本3或1：不隐藏卡片
		}
		else
		{
			// 其他版本：隐藏"自主纲要"卡片
			hideCards();
		}
	}

	/**
	 * 隐藏"自主纲要"卡片
	 */
	private void hideCards()
	{
		// 依次检查卡片，第一个标题为"自主纲要"的卡片被隐藏
		if (firstTitleView.getText().equals("自主纲要"))
		{
			// The else-if chain stops at the first match, so at most one card is hidden. The ninth
			// card is never checked. The comparison uses the text currently shown, whether that
			// came from the layout or from bindData.
			firstCard.setVisibility(View.GONE);
		}
		else if (secondTitleView.getText().equals("自主纲要"))
		{
			secondCard.setVisibility(View.GONE);
		}
		else if (thirdTitleView.getText().equals("自主纲要"))
		{
			thirdCard.setVisibility(View.GONE);
		}
		else if (fourthTitleView.getText().equals("自主纲要"))
		{
			fourthCard.setVisibility(View.GONE);
		}
		else if (fifthTitleView.getText().equals("自主纲要"))
		{
			fifthCard.setVisibility(View.GONE);
		}
		else if (sixthTitleView.getText().equals("自主纲要"))
		{
			sixthCard.setVisibility(View.GONE);
		}
		else if (seventhTitleView.getText().equals("自主纲要"))
		{
			seventhCard.setVisibility(View.GONE);
		}
		else if (eighthTitleView.getText().equals("自主纲要"))
		{
			eighthCard.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定数据
	 */
	private void bindData()
	{
		arguments = getArguments();
		if (arguments != null)
		{
			// With no such entry, dataList keeps the empty list it was given when the field was
			// declared.
			if (arguments.getSerializable("dataBeans") != null)
			{
				// Replaces the field, so the click handlers later search this same list.
				dataList = (ArrayList<HomeworkModelBean.ConfigBean.DataBean>) arguments.getSerializable("dataBeans");
				// Only three titles are mapped, to cards one, two and five; the other cards keep
				// their layout text. If a title appears twice, the later entry's text wins.
				for (int i = 0; i < dataList.size(); i++)
				{
					// 人机对话
					if (dataList.get(i).getTitle().equals("人机对话"))
					{
						firstTitleView.setText(dataList.get(i).getTitle());
						firstSummaryView.setText(dataList.get(i).getSummary());
					}
					// 作文作业
					if (dataList.get(i).getTitle().equals("作文作业"))
					{
						secondTitleView.setText(dataList.get(i).getTitle());
						secondSummaryView.setText(dataList.get(i).getSummary());
					}
					// 智能作业
					if (dataList.get(i).getTitle().equals("智能作业"))
					{
						fifthTitleView.setText(dataList.get(i).getTitle());
						fifthSummaryView.setText(dataList.get(i).getSummary());
					}
				}
			}
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews()
	{
		// 卡片视图
		firstCard = (RelativeLayout) rootView.findViewById(R.id.card_1);
		secondCard = (RelativeLayout) rootView.findViewById(R.id.card_2);
		thirdCard = (RelativeLayout) rootView.findViewById(R.id.card_3);
		fourthCard = (RelativeLayout) rootView.findViewById(R.id.card_4);
		fifthCard = (RelativeLayout) rootView.findViewById(R.id.card_5);
		sixthCard = (RelativeLayout) rootView.findViewById(R.id.card_6);
		seventhCard = (RelativeLayout) rootView.findViewById(R.id.card_7);
		eighthCard = (RelativeLayout) rootView.findViewById(R.id.card_8);
		ninthCard = (RelativeLayout) rootView.findViewById(R.id.card_9);

		// 标题和摘要视图
		firstTitleView = (TextView) rootView.findViewById(R.id.first_title);
		firstSummaryView = (TextView) rootView.findViewById(R.id.first_summary);
		secondTitleView = (TextView) rootView.findViewById(R.id.second_title);
		secondSummaryView = (TextView) rootView.findViewById(R.id.second_summary);
		thirdTitleView = (TextView) rootView.findViewById(R.id.third_title);
		TextView thirdSummaryView = (TextView) rootView.findViewById(R.id.third_summary);
		fourthTitleView = (TextView) rootView.findViewById(R.id.fourth_title);
		TextView fourthSummaryView = (TextView) rootView.findViewById(R.id.fourth_summary);
		fifthTitleView = (TextView) rootView.findViewById(R.id.fifth_title);
		fifthSummaryView = (TextView) rootView.findViewById(R.id.fifth_summary);
		sixthTitleView = (TextView) rootView.findViewById(R.id.sixth_title);
		TextView sixthSummaryView = (TextView) rootView.findViewById(R.id.sixth_summary);
		seventhTitleView = (TextView) rootView.findViewById(R.id.seventh_title);
		TextView seventhSummaryView = (TextView) rootView.findViewById(R.id.seventh_summary);
		eighthTitleView = (TextView) rootView.findViewById(R.id.eighth_title);
		TextView eighthSummaryView = (TextView) rootView.findViewById(R.id.eighth_summary);
		TextView ninthTitleView = (TextView) rootView.findViewById(R.id.ninth_title);
	}

	/**
	 * 初始化点击监听器
	 */
	private void initClickListeners()
	{
		// 第一个卡片 - 人机对话
		firstCard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The entry is looked up by title at click time rather than through a stored
				// index. Each matching entry starts its own PublishActivity, so a duplicate title
				// would open the screen twice, and no match does nothing.
				for (int i = 0; i < dataList.size(); i++)
				{
					if (dataList.get(i).getTitle().equals("人机对话"))
					{
						// The type value is turned into its string form by concatenation before it
						// is sent under the key title_data.
						String title_data = dataList.get(i).getHometype() + "";
						Intent intent = new Intent(getActivity(), PublishActivity.class);
						intent.putExtra("title_data", title_data);
						startActivity(intent);
					}
				}
			}
		});

		// 第二个卡片 - 作文作业
		secondCard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				for (int i = 0; i < dataList.size(); i++)
				{
					if (dataList.get(i).getTitle().equals("作文作业"))
					{
						String title_data = dataList.get(i).getHometype() + "";
						Intent intent = new Intent(getActivity(), PublishActivity.class);
						intent.putExtra("title_data", title_data);
						startActivity(intent);
					}
				}
			}
		});

		// 第五个卡片 - 智能作业
		fifthCard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same lookup as the first card, keyed on this card's title.
				for (int i = 0; i < dataList.size(); i++)
				{
					if (dataList.get(i).getTitle().equals("智能作业"))
					{
						String title_data = dataList.get(i).getHometype() + "";
						Intent intent = new Intent(getActivity(), PublishActivity.class);
						intent.putExtra("title_data", title_data);
						startActivity(intent);
					}
				}
			}
		});

		// 第九个卡片 - 人机对话（带 isJxsjflag 标记）
		ninthCard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				for (int i = 0; i < dataList.size(); i++)
				{
					if (dataList.get(i).getTitle().equals("人机对话"))
					{
						String title_data = dataList.get(i).getHometype() + "";
						Intent intent = new Intent(getActivity(), PublishActivity.class);
						intent.putExtra("title_data", title_data);
						// Differs from the first card only by this extra; both send the same type
						// value for the same entry.
						intent.putExtra("isJxsjflag", true);
						startActivity(intent);
					}
				}

			}
		});

	}
}
