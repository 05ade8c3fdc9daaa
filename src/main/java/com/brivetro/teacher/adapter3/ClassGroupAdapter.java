/*
 * Lists class groups in a ListView, showing each group's name, a checkbox, and its first course
 * with that course's end time. Tapping a row opens a popup listing all of that group's courses.
 * The tap clears the courses field and asks HttpApi for the group's courses. The callback stores
 * the group's list in courses, builds the popup from it through showCoursePopup, shows it at the
 * right edge and dims the host window. Check states live in a static map keyed by row index, so
 * every instance shares them and each new adapter resets them. The context must be an Activity,
 * because the window calls cast it.
 */
package com.brivetro.teacher.adapter3;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.activity.classroom.CourseItem;
import com.brivetro.teacher.activity.classroom.StudentRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassGroupAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<StudentRecord> classes;
    /**
     * A single map shared by all instances. Each constructor replaces it, so getCheckStates()
     * reflects the most recently built adapter.
     */
    private static HashMap<Integer, Boolean> checkStates;
    private List<CourseItem> courses = new ArrayList<>();
    private SimpleListAdapter courseAdapter;
    /**
     * Keyed by the group id as a decimal string, matching the ""+getId() lookups in getView.
     */
    private Map<String, List<CourseItem>> coursesByClass;

    private View popupAnchor;
    private PopupWindow popupWindow;


    public ClassGroupAdapter( Map<String, List<CourseItem>> coursesByClass,List<StudentRecord> classes, List<CourseItem> courses, Context context) {
        this.coursesByClass=coursesByClass;
        this.courses = courses;
        this.classes = classes;
        this.context=context;
        inflater = LayoutInflater.from(context);
        checkStates = new HashMap<>();
        initCheckStates();
    }

    public static HashMap<Integer, Boolean> getCheckStates() {
        return checkStates;
    }

    /**
     * Puts false for every index from 0 to size-1. getView unboxes the value for its position, so
     * every shown row needs an entry.
     */
    private void initCheckStates() {
        for (int i = 0; i < classes.size(); i++) {
            getCheckStates().put(i, false);
        }
    }
    /**
     * Builds a new PopupWindow on each call from the current courses field. The title counts a
     * null courses as 0. A null or empty list shows
     * (0) and leaves the list view without an adapter.
     */
    private void showCoursePopup(String classname) {
        // 初始化弹窗布局
        popupAnchor = LayoutInflater.from(context).inflate(R.layout.pop_item, null);
        // The fourth argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        popupWindow = new PopupWindow(popupAnchor, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // In ARGB, 0x7F000000 is black with alpha 127 of 255, giving the popup a half-transparent
        // dark background.
        ColorDrawable colorDrawable = new ColorDrawable(0x7F000000);
        popupWindow.setBackgroundDrawable(colorDrawable);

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
        popup_tv_title.setText(classname+"套餐列表"+"("+(courses == null ? 0 : courses.size())+")");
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
                // Restores full window alpha and then dismisses. The dismissal triggers the
                // listener below, which restores the alpha again.
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
                popupWindow.dismiss();

            }
        });
        // Every dismissal, however it is triggered, sets window alpha back to 1. These writes go
        // straight to the attributes, so they do not touch the FLAG_DIM_BEHIND that setWindowAlpha
        // added.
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
     * An alpha of 1 clears FLAG_DIM_BEHIND and any other value adds it. The attributes are written
     * back last, so the alpha and the flag change together; 0.8f leaves the window 80% opaque with
     * the dim flag on.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // 复用 View
        GroupViewHolder holder;

        final StudentRecord curPerson = classes.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.class_group_item, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.nameText.setText(classes.get(position).getName());
        holder.emptyHint.setVisibility(View.GONE);
        // A row whose name equals the placeholder label is drawn as an empty-state hint, with
        // checkbox and name hidden and the hint centred. Both branches set every view's visibility
        // because recycled rows may carry the other state.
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
        // Read from the shared map on every bind, so a recycled view does not keep the checkbox
        // state of the row it showed before.
        holder.checkBox.setChecked(getCheckStates().get(position));


            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // courses is cleared first so an earlier group's list is not reused. The
                    // callback then sets it from the reply map, where a missing id gives null.
                    courses=new ArrayList<>();
                    // The request carries only this row's id as a decimal string, so id 12 becomes
                    // {"12"}.
                    String[] NewclassIds= new String[]{""+classes.get(position).getId()};
                    // 调用网络请求方法，并传递班级和回调接口
                    HttpApi.getInstance(context).fetchUserCourses(NewclassIds,new HttpApi.ClassMapCallback() {
                        @Override
                        public void onLoaded(Map<String, List<CourseItem>> newcoursesByClass) {
                            // 从map中加载数据就可以了
                            if (classes != null && classes.size() > 0) {

                                courses=newcoursesByClass.get(""+classes.get(position).getId());

                            showCoursePopup(classes.get(position).getName());
                            }

                            // Shown against the right edge. setWindowAlpha(0.8f) dims the host
                            // window until the dismiss listener restores it.
                            popupWindow.showAtLocation(popupAnchor, Gravity.RIGHT, 0, 0);
                            setWindowAlpha(0.8f);
                        }

                        @Override
                        public void OnHttpError(String classId) {

                        }
                    });
                }
            });


        // Shows the first course of the group from the map given to the constructor. This requires
        // a non-empty list in that map for every group id shown.
        if (coursesByClass != null && coursesByClass.size() > 0) {
            if (classes != null && classes.size() > 0) {
                holder.courseNameText.setText(coursesByClass.get(""+classes.get(position).getId()).get(0).getCourseName());
                holder.endTimeText.setText(coursesByClass.get(""+classes.get(position).getId()).get(0).getEndTime());
            }
        }
        return convertView;
    }


    //寫一個自定義 ViewHolder 內部類存儲 View
    public static class GroupViewHolder {
        TextView nameText;
        public CheckBox checkBox;
        private TextView endTimeText;
        private TextView courseNameText;
        private TextView emptyHint;
        private RelativeLayout itemLayout;


        public GroupViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.group_name);
            checkBox=view.findViewById(R.id.selectCheck);
            emptyHint = (TextView) view.findViewById(R.id.tv_empty_hint);
            itemLayout=view.findViewById(R.id.begin_study_addclassroom_item);
            endTimeText = (TextView) view.findViewById(R.id.end_time_text_view);
            courseNameText = (TextView) view.findViewById(R.id.course_name_text_view);
        }
    }

}
