/*
 * Lists applying students in a ListView. Each row has a name, a checkbox, a selection background
 * and the student's first course, and tapping it opens a bottom popup listing all of that
 * student's courses. Course data comes only from the students list given to the constructor.
 * loadCourses copies the matching student's courses into CourseItem objects, and both getView and
 * the row tap call it and store the result in the shared courses field, which showCoursePopup then
 * reads. Check states are a static map keyed by row index, shared across instances and reset by
 * each constructor. The context must be an Activity for the window calls.
 */
package com.brivetro.teacher.adapter3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.CourseItem;
import com.brivetro.teacher.activity.classroom.StudentRecord;
import com.brivetro.teacher.javabean.ClassStudentApplyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentApplyAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<StudentRecord> classes;
    /**
     * A single map shared by all instances. Each constructor replaces it, so getCheckStates()
     * reflects the latest adapter.
     */
    private static HashMap<Integer, Boolean> checkStates;
    /**
     * Holds the latest loadCourses result. Each getView overwrites it, and a row tap reloads it
     * for the tapped student before the popup reads it.
     */
    private List<CourseItem> courses = new ArrayList<>();
    private SimpleListAdapter courseAdapter ;

    private List<ClassStudentApplyBean.DataBean> students;

    /**
     * Compares the given id with each student's getUserId(). For every match it copies the name,
     * end time and course id of each course into a new CourseItem, in order. The result is never
     * null: for students with user ids "3" and "5", a call for "4" gives an empty list, while "5"
     * with two courses gives two items. Any exception stops the loop, and the items copied so far
     * are returned.
     */
    private List<CourseItem> loadCourses(String classId) {
        List<CourseItem> pushedCourses = new ArrayList<>();
        try {
            if (students != null && students.size() > 0) {
                // 遍历每个学生
                for (int i = 0; i < students.size(); i++) {
                    // 找到对应学生，取出其套餐
                    if(classId.equals(students.get(i).getUserId()))
                    {
                        List<ClassStudentApplyBean.DataBean.CoursesBean> studentcourses = students.get(i).getCourses();

                        // A matching student whose getCourses() is null throws here, and the catch
                        // below turns that into a partial result.
                        for (int j = 0; j <studentcourses.size(); j++) {
                            CourseItem setmealName = new CourseItem();
                            // 添加课程
                            setmealName.setCourseName(studentcourses.get(j).getCourseName());
                            setmealName.setEndTime(studentcourses.get(j).getEndTime());
                            setmealName.setCourseId(studentcourses.get(j).getCourseId());
                            pushedCourses.add(setmealName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 返回获取的套餐列表
        return pushedCourses;
    }
    private View popupAnchor;

    private PopupWindow popupWindow;


    public StudentApplyAdapter(List<ClassStudentApplyBean.DataBean> students, List<StudentRecord> classes, Context context) {
        this.context=context;
        this.students = students;
        this.classes = classes;
        inflater = LayoutInflater.from(context);
        checkStates = new HashMap<>();
        initCheckStates();
    }

    public static HashMap<Integer, Boolean> getCheckStates() {
        return checkStates;
    }

    private void initCheckStates() {
        for (int i = 0; i < classes.size(); i++) {
            getCheckStates().put(i, false);
        }
    }
    private void showCoursePopup(String classname) {
        // 初始化弹窗布局
        popupAnchor = LayoutInflater.from(context).inflate(R.layout.pop_item, null);
        // The popup spans the full width. No background drawable is set here.
        popupWindow = new PopupWindow(popupAnchor, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 点击外圍不關閉PopupWindow
        popupWindow.setOutsideTouchable(false);

        // 初始化及绑定ListView、close按钮、titleText等组件
        ListView lvCourse = popupAnchor.findViewById(R.id.popup_lv_item);
        ImageView iv_close = popupAnchor.findViewById(R.id.popup_iv_close);
        TextView popup_tv_title = popupAnchor.findViewById(R.id.popup_tv_title);
        RelativeLayout popup_item_layout  = popupAnchor.findViewById(R.id.popup_item_layout);

        //点击最外层，关闭弹窗
        popup_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 设置popup_title文本
        popup_tv_title.setText(classname+"套餐列表"+"("+courses.size()+")");
        if (courses != null && courses.size() > 0) {
            // 创建并设置适配器
            SimpleListAdapter adapter = new SimpleListAdapter(courses ,context) ;
            courseAdapter = adapter; // 將適配器保存在成員變量中
            lvCourse.setAdapter(adapter);
        }
        // 设置close按钮的点击事件
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
                popupWindow.dismiss();

            }
        });
        // Any dismissal writes alpha 1 directly to the window attributes and leaves the
        // FLAG_DIM_BEHIND added by setWindowAlpha as it was.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
                popupWindow.dismiss();

            }
        });



    }

    /**
     * An alpha of 1 clears FLAG_DIM_BEHIND and any other value adds it. Attributes are written
     * last, so 0.8f leaves the window 80% opaque with the dim flag on.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public int getCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 复用 View
        StudentViewHolder holder;

        final StudentRecord curPerson = classes.get(position);


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.class_group_item, null);
            holder = new StudentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StudentViewHolder) convertView.getTag();
        }


        holder.nameText.setText(curPerson.getName());
        holder.emptyHint.setVisibility(View.GONE);
        // A row named with the placeholder label becomes a centred empty-state hint with no
        // checkbox. Both branches set every visibility because views are recycled.
        if (holder.nameText.getText().equals("暂无学生申请")) {
            holder.checkBox.setVisibility(View.GONE);
            holder.emptyHint.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.GONE);
            holder.emptyHint.setGravity(Gravity.CENTER);
        }else{
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.emptyHint.setVisibility(View.GONE);
        }
        // Read from the shared map on every bind so a recycled view shows this row's checkbox
        // state.
        holder.checkBox.setChecked(getCheckStates().get(position));
        // The background follows the record's own flag and is set in both branches, so recycled
        // rows match their record.
        if(curPerson.isSelected()){
            holder.itemLayout.setBackgroundResource(R.drawable.applystudent_onselect);
        }else{
            holder.itemLayout.setBackgroundResource(R.drawable.applystudent_selected);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the flag on the record itself, so the choice survives scrolling and
                // rebinds. The background is updated on this holder right away instead of waiting
                // for a rebind.
                boolean isSelected = curPerson.isSelected();
                curPerson.setSelected(!isSelected);

                // 根据选中状态更新背景
                if (curPerson.isSelected()) {
                    holder.itemLayout.setBackgroundResource(R.drawable.applystudent_onselect);
                } else {
                    holder.itemLayout.setBackgroundResource(R.drawable.applystudent_selected);
                }

                if (classes != null && classes.size() > 0) {

        // The id becomes a decimal string that loadCourses matches against user ids; getId() 42
        // looks for userId "42".
        String classId = "" + curPerson.getId();
        // Get the courses for the current class/group
        courses = loadCourses(classId);
        // Show the popup with the courses for the current class/group
        showCoursePopup(curPerson.getName());
                }

                // Show the popup with the courses for the current class/group
                popupWindow.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 0);
                setWindowAlpha(0.8f);
            }
        });


         // Every bind reloads this row's courses into the shared field, so after scrolling it
         // holds the last bound row's list. The tap handler reloads before showing the popup.
         if (students != null && students.size() > 0) {

            if (classes != null && classes.size() > 0) {


                String classId = ""+curPerson.getId();

                courses =loadCourses(classId);
                // With at least one course, the first one's name and end time are shown in dark
                // text. Otherwise a grey placeholder replaces the name, and the end time and
                // course layout are hidden. Both branches reset these views because rows are
                // recycled.
                if (courses != null && courses.size() > 0 && !courses.isEmpty()) {
                    holder.courseNameText.setText(courses.get(0).getCourseName());
                    holder.endTimeText.setText(courses.get(0).getEndTime());
                    holder.endTimeText.setVisibility(View.VISIBLE);
                    holder.coursesLayout.setVisibility(View.VISIBLE);
                    holder.courseNameText.setTextColor(Color.parseColor("#333333"));
                } else {

                    holder.courseNameText.setText("暂未购买套餐");
                    holder.courseNameText.setTextColor(Color.parseColor("#999999"));
                    holder.endTimeText.setVisibility(View.GONE);
                    holder.coursesLayout.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }







    //寫一個自定義 ViewHolder 內部類存儲 View
    public static class StudentViewHolder {
        TextView nameText;
        public CheckBox checkBox;
        private TextView endTimeText;
        private TextView courseNameText;
        private TextView emptyHint;
        private RelativeLayout itemLayout;
        private RelativeLayout coursesLayout;

        public StudentViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.group_name);
            checkBox=view.findViewById(R.id.selectCheck);
            emptyHint = (TextView) view.findViewById(R.id.tv_empty_hint);
            itemLayout=view.findViewById(R.id.begin_study_addclassroom_item);
            endTimeText = (TextView) view.findViewById(R.id.end_time_text_view);
            courseNameText = (TextView) view.findViewById(R.id.course_name_text_view);
            coursesLayout = (RelativeLayout) view.findViewById(R.id.course_count_rl);
        }
    }



}
