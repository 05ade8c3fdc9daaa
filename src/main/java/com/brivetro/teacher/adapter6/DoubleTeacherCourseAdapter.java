/*
 * Fills a list of course cards, each sized from the screen width and showing a title, a class
 * name, a begin-end time label and a status icon. The screen width is read once in the constructor
 * and reused for every card. The status code picks the icon and decides whether the review button
 * is visible. Taps on the enter and review buttons go to the owner's OnCourseActionListener as an
 * action code plus the row position.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DensityUtil2;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.javabean.DoubleTeacherCourse;

import java.util.List;

public class DoubleTeacherCourseAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DoubleTeacherCourse.DoubleCourseBean> courses;

    private float screenWidth;

    /**
     * May be null; clicks are then dropped.
     */
    private OnCourseActionListener listener;

    public interface OnCourseActionListener {
        /**
         * actionType is 0 for the enter button and 1 for the review button.
         */
        void onCourseAction(int actionType, int position);
    }

    public DoubleTeacherCourseAdapter(Context context, List<DoubleTeacherCourse.DoubleCourseBean> courses, OnCourseActionListener listener) {
        this.context = context;
        this.courses = courses;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Read once, so every card is sized from the width at construction time.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses == null ? null: courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CourseViewHolder courseViewHolder;
        // Fetched before any view work; unlike getCount, this path expects courses to be non-null.
        DoubleTeacherCourse.DoubleCourseBean course = courses.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_double_teacher_course, parent, false);
            courseViewHolder = new CourseViewHolder(convertView);
            convertView.setTag(courseViewHolder);
        } else {
            courseViewHolder = (CourseViewHolder) convertView.getTag();
        }
        // Applied on every bind, recycled views included, so every card gets the same size.
        applyItemSize(courseViewHolder.container);
        courseViewHolder.titleView.setText(course.getLsonTitle());
        courseViewHolder.classNameView.setText(course.getClassName());
        // The begin string is used whole minus its last three characters. The end string must
        // contain a space, and only its second space-separated part is kept. With an end value of
        // "day 09:30:00" that part is "09:30:00", which becomes "09:30". A begin value of the same
        // shape becomes "day 08:00", giving the label "day 08:00-09:30".
        String begin = course.getBeginTimeStr();
        String end = course.getEndTimeStr().split(" ")[1];
        int len = begin.length();
        String beginTime = begin.substring(0, len-3);
        len = end.length();
        String endTime = end.substring(0, len-3);
        courseViewHolder.timeView.setText(beginTime+"-"+endTime);
        // Status "0" and "1" hide the review button and "2" shows it. Any other value leaves the
        // icon and the button as the reused view last had them.
        switch (course.getStatus()) {
            case "0":
                courseViewHolder.statusIcon.setBackgroundResource(R.drawable.attend_status);
                courseViewHolder.reviewButton.setVisibility(View.GONE);
                break;
            case "1":
                courseViewHolder.statusIcon.setBackgroundResource(R.drawable.teaching_status);
                courseViewHolder.reviewButton.setVisibility(View.GONE);
                break;
            case "2":
                courseViewHolder.statusIcon.setBackgroundResource(R.drawable.attended_status);
                courseViewHolder.reviewButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Listeners are set on each bind so the captured position matches the row now shown.
        // onFastClick is empty, so only clicks delivered to onSingleClick reach the listener.
        courseViewHolder.enterButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                if (listener != null) {
                    listener.onCourseAction(0, position);
                }
            }

            @Override
            protected void onFastClick() {

            }
        });
        courseViewHolder.reviewButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                if (listener != null) {
                    listener.onCourseAction(1, position);
                }
            }

            @Override
            protected void onFastClick() {

            }
        });
        return convertView;
    }

    /**
     * Sets the card to (screenWidth minus 40dp) / 2 wide and 0.446 of that width high. The int
     * cast applies before the division, so if 40dp comes to 120 px on a 1080 px screen, the width
     * is 960 / 2 = 480 and the height is (int) 214.08 = 214.
     */
    private void applyItemSize(RelativeLayout container) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int spanCount = 2;
        double height = 0.446;
        int addw = DensityUtil2.dpToPx(context, 40);
        layoutParams.width = (int) (screenWidth - addw) / spanCount ;
        layoutParams.height = (int) (layoutParams.width * height);
        container.setLayoutParams(layoutParams);
    }

    /**
     * Looks up the card's views once per inflated view; getView gets the holder back from the
     * view's tag.
     */
    class CourseViewHolder {
        ImageView statusIcon;
        TextView titleView;
        TextView classNameView;
        TextView timeView;
        TextView enterButton;
        TextView reviewButton;
        RelativeLayout container;
        public CourseViewHolder(View view) {
            container = view.findViewById(R.id.rl_course_container);
            statusIcon = view.findViewById(R.id.iv_status_icon);
            titleView = view.findViewById(R.id.tv_title);
            classNameView = view.findViewById(R.id.tv_class_name);
            timeView = view.findViewById(R.id.tv_time);
            enterButton = view.findViewById(R.id.tv_enter);
            reviewButton = view.findViewById(R.id.tv_review);
        }
    }
}
