/*
 * Inflates a panel with a class title, an all-select row with a checkbox, and a grid of students.
 * It keeps each student's selected flag, the running count checkSum and the checkbox in step.
 * set_stu_list supplies the list, builds the adapter and recounts the selection. Both click
 * handlers call the listener without a null check, so setListener must run before any tap. Each
 * tap changes flags in the shared list, reports the count and the list, rewrites the title and
 * redraws the grid.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.classMessage;
import com.brivetro.teacher.adapter.common.ResendClassAdapter;

import java.util.List;

public class ResendHomeworkClassStudent extends LinearLayout {
    private MyGridView grid;
    private RelativeLayout all_select_rel;
    private RelativeLayout show_all_rel;
    private RelativeLayout classRl;
    private TextView classText;
    private RelativeLayout unitRl;
    private TextView unitText;
    private TextView stu_all_select;
    private CheckBox stu_checkbox;
    List<classMessage> stuList;
    private Context context;
    private ResendClassAdapter resendClassAdapter;
    /**
     * Number of selected students. isAllSelect recounts it from the flags; after that a grid tap
     * moves it by one, and the all-select row sets it to 0 or to the list size. It matches the
     * list only while every change goes through this class.
     */
    private int checkSum;
    private TextView class_title;
    /**
     * Stored by setClassName and reused by updateClassStuData; if setClassName never ran, string
     * concatenation puts the text null into the title.
     */
    private String checkedClass;
    private TextView unitName;

    public ResendHomeworkClassStudent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public ResendHomeworkClassStudent(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    public ResendHomeworkClassStudent(Context context) {
        super(context);
        initView(context);
    }
    //初始化数据
    private void initView(Context context){
        this.context = context;
        if(isInEditMode()){
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.resender_homework_class_stu,this);
        grid = (MyGridView) findViewById(R.id.grid);
        all_select_rel = findViewById(R.id.all_select_rel);
        show_all_rel = findViewById(R.id.show_all_rel);
        stu_all_select = findViewById(R.id.stu_all_select);
        stu_checkbox = findViewById(R.id.stu_checkbox);
        class_title = findViewById(R.id.class_title);
        if(stuList!=null){
            if(stuList.size()>0)
            {
                if(isAllSelect()){
                    stu_all_select.setText("全选");
                    stu_checkbox.setChecked(false);
                }
                else{
                    stu_checkbox.setChecked(true);
                }
            }
        }

        // Chooses by the checkbox state rather than by counting flags. stuList must already be
        // set, since the loops read it without a null check. Example with 4 students: unchecked, a
        // tap selects all 4 and sets checkSum to 4; the next tap clears all and sets it to 0.
        all_select_rel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //全选学生
                //判断是否之前全选过了  全选过了的话就把全选取消，没全选就全选
                if (!stu_checkbox.isChecked()) {
                    for (int i = 0; i < stuList.size(); i++) {
                        classMessage data = stuList.get(i);
                        data.setSelected(true);
                        stuList.set(i, data);
                    }
                    stu_checkbox.setChecked(true);
                    checkSum = stuList.size();
                } else {
                    for (int i = 0; i < stuList.size(); i++) {
                        classMessage data = stuList.get(i);
                        data.setSelected(false);
                        stuList.set(i, data);
                    }
                    checkSum = 0;
                    stu_checkbox.setChecked(false);
                    stu_all_select.setText("全选");

                }
                // The listener gets the count first, then the same list object that was just
                // changed; only after that are the title and the grid refreshed.
                listener.onStudentNum(checkSum);
                listener.onStudentNameList(stuList);
                updateClassStuData(checkSum);
                resendClassAdapter.notifyDataSetChanged();
            }
        });
        // The position i indexes stuList directly, which holds because set_stu_list builds the
        // adapter from this same list.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //单个选择学生
                classMessage data = stuList.get(i);
                if (data.isSelected()) {
                    data.setSelected(false);
                    checkSum--;
                } else {
                    data.setSelected(true);
                    checkSum++;
                }
                // Example: 5 students with 4 selected. Tapping the fifth raises checkSum to 5,
                // which equals the size, so the box is checked; tapping any one again drops it to
                // 4 and unchecks the box.
                if (checkSum == stuList.size()) {
                    stu_checkbox.setChecked(true);
                } else {
                    stu_all_select.setText("全选");
                    stu_checkbox.setChecked(false);
                }
                listener.onStudentNum(checkSum);
                stuList.set(i, data);
                listener.onStudentNameList(stuList);
                updateClassStuData(checkSum);
                resendClassAdapter.notifyDataSetChanged();

            }
        });
    }

    //判断是否是全选
    private boolean isAllSelect(){
        // Recounts from scratch and leaves the result in checkSum. It returns true when at least
        // one student is unselected and false when all are selected; an empty list gives count 0
        // and size 0, so it returns false.
        checkSum = 0;
        for (int i = 0; i < stuList.size(); i++) {
            if (stuList.get(i).isSelected()) {
                checkSum++;
            }
        }
        return checkSum != stuList.size();
    }


    //更新班级学生数据选中情况  传入选中人数
    private void updateClassStuData(int num){
        // Example: class A with 3 of 40 selected shows A (3/40) in white. Html.fromHtml turns the
        // font tags into styled text instead of showing them.
        String a = "<font color='#ffffff'>"+checkedClass+"</font>";
        String b = "<font color='#ffffff'> ("+num+"</font>";
        String c = "<font color='#ffffff'>/"+stuList.size()+")</font>";
        class_title.setText(Html.fromHtml(a+b+c));
    }


    private MyProjectionListener listener;
    public void setListener(MyProjectionListener listener){
        this.listener= listener;
    }
    public interface MyProjectionListener{
        void onStudentNum(int sum);
        void onStudentNameList(List<classMessage> list);
    }

    public void hideClassStuList(){
        show_all_rel.setVisibility(GONE);
    }

    public void refreshView(){
        this.invalidate();
    }

    public void setClassClickAble(boolean flag){
        class_title.setClickable(flag);
    }

    public void setClassListener(OnClickListener listener) {
        // Replaces the all-select handler set in initView, so afterwards tapping that row no
        // longer changes any flag or count.
        all_select_rel.setOnClickListener(listener);
    }

    public void setClassName(String clsName) {
        checkedClass = clsName;
        class_title.setText(clsName);
    }

    /**
     * While a finger is down or moving, the ScrollView is told not to take the touch, so the grid
     * can handle it. Lifting the finger hands the touch back to the ScrollView.
     */
    public void setGridViewTouchListener(ScrollView scroll) {
        grid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 当手指触摸listview时，让父控件交出ontouch权限,不能滚动
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    scroll.requestDisallowInterceptTouchEvent(false);
                } else {
                    scroll.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the grid still scrolls and
                // reports item clicks.
                return false;
            }
        });

    }
    //获取学生列表
    public void set_stu_list(List<classMessage> list){
        this.stuList = list;
        if (list != null) {
            // isAllSelect recounts checkSum from the flags already set in the list.
            stu_checkbox.setChecked(!isAllSelect() && list.size() > 0);
        }
        // Each call makes a new adapter, so the grid shows only the latest list. A null list
        // reaches the adapter as it is, while both click handlers need it non-null.
        ResendClassAdapter adapter = new ResendClassAdapter(list,context);
        resendClassAdapter = adapter;
        grid.setAdapter(adapter);
    }

    //显示班级学生列表
    public void showClassStuList() {
        show_all_rel.setVisibility(VISIBLE);

    }

}
