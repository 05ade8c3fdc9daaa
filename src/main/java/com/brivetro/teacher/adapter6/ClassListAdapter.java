/*
 * Backs a list view that shows either classes or students, one name per row with a selection
 * marker. The mode string set at construction decides which list getCount, getItem and getView
 * read: "class" by default, "students" through the three-argument constructor, and any other value
 * gives an empty list. Taps on a row's name are passed by position to the listener set with
 * setOnClassClickListener, so the caller maps that position back into whichever list is active.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.AllClassesBean;
import com.brivetro.teacher.javabean.ClassCountsAndStudentLevels;

import java.util.List;

public class ClassListAdapter extends BaseAdapter {

    /**
     * Rows in "class" mode; null counts as zero rows.
     */
    private List<AllClassesBean.ClassesBean> classes;

    /**
     * Rows in "students" mode; set only by the three-argument constructor or setStudents.
     */
    private List<ClassCountsAndStudentLevels.Students> students;
    private LayoutInflater inflater;

    /**
     * Chooses the active list; it is compared with equals, so it must not be null.
     */
    private String mode = "class";

    /**
     * A null or empty active list gives 0, otherwise its size; in mode "class" with three classes
     * this returns 3 whatever the students list holds.
     */
    @Override
    public int getCount() {

        if (mode.equals("class")) {
            if (classes != null && classes.size() > 0) {
                return classes.size();
            } else {
                return 0;
            }
        } else if (mode.equals("students")) {
            if (students != null && students.size() > 0) {
                return students.size();
            } else {
                return 0;
            }

        }
        else {
            return 0;
        }

    }



    /**
     * Returns the element of the active list at position, or null when that list is null or empty
     * or when the mode matches neither value.
     */
    @Override
    public Object getItem(int position) {

        if (mode.equals("class")) {
            if (classes != null && classes.size() > 0) {
                return classes.get(position);
            } else {
                return null;
            }
        }
        else if (mode.equals("students")) {
            if(students != null && students.size() > 0) {
                return students.get(position);
            }else {
                return null;
            }
        }
        else {
            return null;
        }

    }

    /**
     * The row index doubles as the id, so ids change when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh row on every call rather than reusing convertView, then fills in the name,
     * the click handler and the marker from the active list. When the active list is null or
     * empty, convertView is returned as passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mode.equals("class")) {

            if (classes != null && classes.size() > 0) {
                ClassItemHolder holder = new ClassItemHolder();
                convertView = inflater.inflate(R.layout.class_list_item, null);
                holder.nameText = convertView.findViewById(R.id.class_list_item_text);
                AllClassesBean.ClassesBean bean = classes.get(position);
                holder.nameText.setText(bean.getName());
                // position is captured when the row is built, and that index is what onItemClick
                // receives.
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(position);
                        }
                    }
                });

                holder.selectedImage = convertView.findViewById(R.id.class_selected);
                // The marker shows only for beans whose getSelected is true; GONE also removes it
                // from the layout.
                if(bean.getSelected()) {
                    holder.selectedImage.setVisibility(View.VISIBLE);
                }
                else {
                    holder.selectedImage.setVisibility(View.GONE);
                }

                convertView.setTag(holder);

            }
        }

        else if (mode.equals("students")) {

            if (students != null && students.size() > 0) {

                ClassItemHolder holder = new ClassItemHolder();
                convertView = inflater.inflate(R.layout.class_list_item, null);
                holder.nameText = convertView.findViewById(R.id.class_list_item_text);
                ClassCountsAndStudentLevels.Students bean = students.get(position);
                holder.nameText.setText(bean.getName());
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(position);
                        }
                    }
                });

                holder.selectedImage = convertView.findViewById(R.id.class_selected);
                if(bean.getSelected()) {
                    holder.selectedImage.setVisibility(View.VISIBLE);
                }
                else {
                    holder.selectedImage.setVisibility(View.GONE);
                }

                convertView.setTag(holder);

            }
        }

        return convertView;
    }

    /**
     * Keeps the default mode "class"; the students list stays null.
     */
    public ClassListAdapter(Context context, List<AllClassesBean.ClassesBean> classes) {

        this.classes = classes;

        inflater = LayoutInflater.from(context);


    }

    /**
     * A mode other than "class" or "students" makes the adapter show no rows.
     */
    public ClassListAdapter(Context context, List<ClassCountsAndStudentLevels.Students> students, String mode) {

        this.students = students;

        this.mode = mode;

        inflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the list without notifying; the view shows the change after notifyDataSetChanged.
     */
    public void setClasses(List<AllClassesBean.ClassesBean> classes) {
        this.classes = classes;
    }

    /**
     * Null until setOnClassClickListener is called; taps are ignored while it is null.
     */
    private OnClassClickListener clickListener = null;

    public void setOnClassClickListener(OnClassClickListener clickListener) {
        this.clickListener = clickListener;

    }

    public void setStudents(List<ClassCountsAndStudentLevels.Students> students) {
        this.students = students;
    }

    public interface OnClassClickListener {

        void onItemClick(int position);

    }

    /**
     * Holds a row's two views and is stored as the row's tag.
     */
    public class ClassItemHolder {
        private TextView nameText;
        private ImageView selectedImage;


    }
}
