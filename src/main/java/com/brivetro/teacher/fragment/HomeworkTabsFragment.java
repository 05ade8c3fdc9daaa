/*
 * Hosts three tabs in a child container, swapping in a fresh fragment for the chosen tab and
 * matching the header to it. A header button opens the homework publishing screen. Tapping a tab
 * row sets the three check boxes so that one of them is checked. Each resulting check change runs
 * showTab, which replaces the content of R.id.work_flow_fragment. onCreateView wires the views and
 * listeners before initTabs checks the first box, so the first tab's content loads through the
 * same listener path as a tap.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.manage.PublishHomeworkActivity;

/**
 * @ Description: 作业 tab类
 */
public class HomeworkTabsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{


    private View        rootView;
    /**
     * 切换三个选项卡
     **/
    private RelativeLayout firstTabLayout;
    private RelativeLayout secondTabLayout;
    private RelativeLayout thirdTabLayout;
    private CheckBox firstCheckBox;
    private CheckBox secondCheckBox;
    private CheckBox thirdCheckBox;
    /**
     * 绑定顶部title 和 button
     **/
    private TextView   fourthTitleView;
    private TextView   fifthTitleView;
    private TextView   sixthTitleView;
    private TextView   publishButton;
    /**
     * Each tab field holds the instance last built by showTab; a new fragment is created on every
     * switch rather than reused.
     */
    private TeachingTabsFragment firstTabFragment;
    private SixStudyChartFragment secondTabFragment;
    private StatisticsFragment thirdTabFragment;

    /**
     * Child manager of this fragment, so tab fragments are attached inside it; it stays null until
     * initTabs assigns it.
     */
    private FragmentManager fragmentManager;

    /**
     * Builds one transaction that replaces whatever sits in R.id.work_flow_fragment with a new
     * fragment for index 0, 1 or 2; any other index commits an empty transaction. Because replace
     * removes the previous occupant, one tab's content is attached at a time.
     */
    private void showTab(int i) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (i) {
            case 0:
                firstTabFragment = new TeachingTabsFragment();
                transaction.replace(R.id.work_flow_fragment, firstTabFragment);
                break;
            case 1:
                secondTabFragment = new SixStudyChartFragment();
                transaction.replace(R.id.work_flow_fragment, secondTabFragment);

                break;
            case 2:
                thirdTabFragment = new StatisticsFragment();
                transaction.replace(R.id.work_flow_fragment, thirdTabFragment);

                break;
        }
        transaction.commit();
        // Drops the field for index 0 or 1 when it is not the tab just shown.
        for (int j = 0; j < 2; j++) {
            if (i != j) {
                switch (j) {
                    case 0:
                        firstTabFragment = null;
                        break;
                    case 1:
                        secondTabFragment = null;
                        break;
                    case 2:
                        thirdTabFragment = null;
                        break;

                }
            }

        }
    }

    private void initTabs() {
        // Must be assigned before the box is checked, because setChecked fires onCheckedChanged,
        // which calls showTab and begins a transaction on this manager; bindViews has to run first
        // so that listener is registered.
        fragmentManager = getChildFragmentManager();
        firstCheckBox.setChecked(true);
    }


    private void bindViews() {
        firstTabLayout = rootView.findViewById(R.id.layout_1);
        secondTabLayout = rootView.findViewById(R.id.layout_2);
        thirdTabLayout = rootView.findViewById(R.id.layout_3);
        firstCheckBox = rootView.findViewById(R.id.btn_1);
        secondCheckBox = rootView.findViewById(R.id.btn_2);
        thirdCheckBox = rootView.findViewById(R.id.btn_3);

        fourthTitleView = rootView.findViewById(R.id.mulu_title);
        fifthTitleView = rootView.findViewById(R.id.cuoti_title);
        sixthTitleView = rootView.findViewById(R.id.statistics_title);
        // Shown only while the first tab is active; its tap opens PublishHomeworkActivity.
        publishButton = rootView.findViewById(R.id.btn_plus2);

        firstTabLayout.setOnClickListener(this);
        secondTabLayout.setOnClickListener(this);
        thirdTabLayout.setOnClickListener(this);
        firstCheckBox.setOnCheckedChangeListener(this);
        secondCheckBox.setOnCheckedChangeListener(this);
        thirdCheckBox.setOnCheckedChangeListener(this);
        publishButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = View.inflate(getContext(), R.layout.fragment_work_flow, null);
        bindViews();
        initTabs();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("uint pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("uint  resume");
    }


    @Override
    public void onCheckedChanged(CompoundButton button, boolean b) {
        // Ignores which box changed and re-reads all three, calling showTab for each checked one;
        // since each replace swaps the container content, the last checked box in the order first,
        // second, third decides what stays visible.
        if (firstCheckBox.isChecked()) {
            showTab(0);
        }
        if (secondCheckBox.isChecked()) {
            showTab(1);

        }
        if (thirdCheckBox.isChecked()) {
            showTab(2);

        }
    }

    @Override
    public void onClick(View view) {
        // setChecked fires the listener only when a box's state really changes. Example: switching
        // from the first tab to the second fires once on unchecking the first (nothing checked,
        // nothing shown), then once on checking the second (showTab(1)), while the third box is
        // untouched.
        switch (view.getId()) {
            case R.id.layout_1:
                firstCheckBox.setChecked(true);
                secondCheckBox.setChecked(false);
                thirdCheckBox.setChecked(false);

                // The first tab is the only one that also shows the publish button.
                fourthTitleView.setVisibility(View.VISIBLE);
                fifthTitleView.setVisibility(View.GONE);
                sixthTitleView.setVisibility(View.GONE);
                publishButton.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_2:
                firstCheckBox.setChecked(false);
                secondCheckBox.setChecked(true);
                thirdCheckBox.setChecked(false);

                fourthTitleView.setVisibility(View.GONE);
                fifthTitleView.setVisibility(View.VISIBLE);
                sixthTitleView.setVisibility(View.GONE);
                publishButton.setVisibility(View.GONE);
                break;
            case R.id.layout_3:
                firstCheckBox.setChecked(false);
                secondCheckBox.setChecked(false);
                thirdCheckBox.setChecked(true);

                fourthTitleView.setVisibility(View.GONE);
                fifthTitleView.setVisibility(View.GONE);
                sixthTitleView.setVisibility(View.VISIBLE);
                publishButton.setVisibility(View.GONE);
                break;
            case R.id.btn_plus2:
                    startActivity(new Intent(getActivity(), PublishHomeworkActivity.class));
                break;
        }
    }
}
