package com.brivetro.teacher.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.javabean.ChooseStudentsMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the chosen students to another class: lists the teacher's classes, saves the picked class id under the
 * "classId1000" preference (read by ToClassInformation) and tells the listener on confirm.
 */
public class StudentMovePopup {
    private final Activity activity;
    private final List<ChooseStudentsMessageBean> students;
    private final List<UnitMessage> classes;
    private PopupWindow popupWindow;
    private ConfirmListener confirmListener;

    public StudentMovePopup(Activity activity, List<ChooseStudentsMessageBean> students, List<UnitMessage> classes) {
        this.activity = activity;
        this.students = students;
        this.classes = classes;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void show(Activity parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_student_move, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x7F000000));
        StringBuilder names = new StringBuilder();
        for (ChooseStudentsMessageBean s : students) {
            names.append(names.length() > 0 ? "、" : "").append(s.getName());
        }
        ((TextView) view.findViewById(R.id.tv_pop_title)).setText("把 " + names + " 移动到:");
        List<String> classNames = new ArrayList<>();
        for (UnitMessage c : classes) {
            classNames.add(c.getUnitName());
        }
        final SharedPrefsHelper prefs = new SharedPrefsHelper(activity);
        prefs.putString("classId1000", "");
        ListView list = view.findViewById(R.id.lv_move_class);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, classNames));
        list.setOnItemClickListener((p, v, position, id) -> prefs.putString("classId1000", classes.get(position).getUnitId()));
        view.findViewById(R.id.tv_cancel_move_student).setOnClickListener(v -> dismissPopup());
        view.findViewById(R.id.tv_confirm_move_student).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.OnClickListener();
            }
        });
        popupWindow.showAtLocation(parent.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
