/*
 * Shows the teacher's classes in the personal center. The class list fills a RecyclerView, a red
 * badge shows pending student applications, and two popups offer adding a class and a
 * teacher/student management menu. reloadData runs when the view is created and on each resume; it
 * starts the async requests in loadClassData and rebuilds the menu, which is rebuilt again once
 * the application count arrives. The add-class popup reads terms and grades from local SQLite
 * tables, picker dialogs write choices into shared fields, and the class is sent to the server. A
 * ResultHolder event with code 4, posted after a successful add, reloads the class list.
 */
package com.brivetro.teacher.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.activity.classroom.ToClassInformation;
import com.brivetro.teacher.activity.classroom.ToStudentInformation;
import com.brivetro.teacher.activity.classroom.teacherManage.AddStudentAndTeacherActivity;
import com.brivetro.teacher.activity.classroom.teacherManage.TeacherApplyActivity;
import com.brivetro.teacher.activity.classroom.teacherManage.TeacherManageActivity;
import com.brivetro.teacher.adapter.ClassListAdapter;
import com.brivetro.teacher.adapter3.StringListAdapter;
import com.brivetro.teacher.javabean.ClassStudentApplyBean;
import com.brivetro.teacher.javabean.WyClassTeacherBean;
import com.brivetro.teacher.widget.PersonalCenterView;
import com.brivetro.teacher.widget.TeacherAddClassBean;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心-班级
 */

public class Fragment_Class extends PersonalCenterBaseFragment {
    /**
     * Field initializers run when the fragment is constructed, so the database handles below are
     * fetched from this application object before any view exists.
     */
    private MyApplication mApp = MyApplication.getInstance();
    //数据库对象
    private SQLiteDatabase myDatabase = mApp.getWritableDatabase();
    private PersonalCenterView v;
    private View rootView;

    /**
     * Used only by the add-class confirm button to send the new class to the server.
     */
    private HttpApi teacherApiClient = MyApplication.getDataManager();// 网络请求

    private SQLiteDatabase mMyDatabase = mApp.getReadableDatabase();
    private SQLiteDatabase mDatabase = mApp.getWritableDatabase();

    private ProgressDialog progDialog;
    View addClassView;

    private LinearLayout linearLayout;

    private TextView select_term;
    /**
     * Holds the classes from the last successful class-teacher response; loadClassData replaces it
     * with an empty list first, so the student-apply menu entry sees no classes until that
     * response arrives.
     */
    private List<WyClassTeacherBean.DataBean> wyClassList;
    private RecyclerView classRecyclerView;
    /**
     * Set by setupClassAdapter: 140 when the layout contains drop_down2, otherwise 220.
     */
    private int item_height;
    private String extra;

    /**
     * Count of pending student applications; stays at its previous value (0 initially) until the
     * apply request succeeds, and buildMenuPopup reads it to show or hide the menu badge.
     */
    private int applyCount = 0;
    private RelativeLayout applyCount1;
    private String className = "";
    private String classComment = "";
    /**
     * Id text of the chosen term; the lookup loop only overwrites it when a row matches, so an
     * unmatched term name leaves the previous id in place.
     */
    private String termId = "";
    private String selectedGradeName = "";

    private TextView classNameText;
    private TextView grade_name;
    private TextView add_grades;
    private List<String> terms1;
    private List<String> grades1;
    /**
     * Current picks in the add-class popup; reset to the first term and grade each time the popup
     * is built, then changed by the picker dialogs.
     */
    private String selectedTerm;
    private String selectedGrade;
    private Time myTime;
    private TextView addClassView1;
    private TextView manage_class1;
    private TextView applyCount_text;

    /**
     * Counts how many times the add-class popup has been opened.
     */
    int dialogOpenCount = 0;

    /**
     * Message codes handled: 100 reloads the data, 1 shows a refresh-failed toast, 2 shows a
     * refresh-cancelled toast; each also closes the progress dialog if one exists.
     */
    public Fragment_Class() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        reloadData();
                        if (progDialog != null) {
                            progDialog.dismiss();
                        }
                        break;
                    case 1:
                        // The toast needs an attached activity, so nothing is shown after the
                        // fragment is detached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "刷新失败", 2000).show();
                        }
                        if (progDialog != null) {
                            progDialog.dismiss();
                        }
                        break;
                    case 2:
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "取消刷新", 2000).show();
                        }
                        if (progDialog != null) {
                            progDialog.dismiss();
                        }
                        break;
                }
            }
        };
    }


    /**
     * Must run after onCreateView has inflated rootView, since every lookup goes through it.
     */
    private void initViews() {
        v = rootView.findViewById(R.id.personalCenterView);
        classRecyclerView = rootView.findViewById(R.id.class_recycle_header);
        GridView gridView_class = rootView.findViewById(R.id.manage_class);
        addClassView1 = rootView.findViewById(R.id.tv_add);
        manage_class1 = rootView.findViewById(R.id.tv_manage);
        applyCount_text = rootView.findViewById(R.id.applyCount_text);// 学生申请人数
        applyCount1 = rootView.findViewById(R.id.applyCount1);//申请人数红色提示框

        RelativeLayout button = rootView.findViewById(R.id.manage_class_button);
        //添加班级弹框
        addClassView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showAddClassDialog builds a new popup on every click, so it must run before
                // showAtLocation. The clicked view is only the anchor for the window token.
                showAddClassDialog();
                addClassPopup.showAtLocation(v, Gravity.CENTER,0,0);
                dialogOpenCount++;
            }
        });

        //管理班级弹框
        manage_class1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float wh = getResources().getDimension(R.dimen.class_popup_layout_w);
                float height = getResources().getDimension(R.dimen.class_popup_layout_h);
                float width = addClassView1.getWidth();
                // menuPopup must already exist here; it is built by buildMenuPopup during
                // reloadData. The menu drops 30 px below the button, and the window is dimmed to
                // half alpha until the menu's dismiss listener restores it.
                menuPopup.showAsDropDown(v, 0, 30);
                setBackgroundAlpha(0.5f);
            }
        });
    }

    /**
     * Nothing is loaded while getActivity() is null.
     */
    private void reloadData() {

        if (getActivity() != null) {
            // loadClassData is asynchronous, so the menu built next still uses the applyCount from
            // the previous load; the apply callback rebuilds it with the new count.
            loadClassData();
            buildMenuPopup();
        }
    }

    /**
     * Rebuilds terms1 from the terms flagged is_current = 1 and grades1 from every GradeName in
     * ts_grade_real, in query order; called each time the add-class popup is built.
     */
    private void loadTermAndGrades() {
        terms1 = new ArrayList<>();
        myTime = new Time("GMT+8");
        myTime.setToNow(); // 取得系统时间。
        int month = myTime.month;
        int year = myTime.year;
        Cursor cursor = mDatabase.rawQuery("select name,id from ts_term where is_current = 1", null);
        while (cursor.moveToNext()) {
            String termName = cursor.getString(cursor.getColumnIndex("name"));
            int termId = cursor.getInt(cursor.getColumnIndex("id"));
            terms1.add(termName);
        }
        cursor.close();

        grades1 = new ArrayList<>();
        Cursor cursor1 = mMyDatabase.rawQuery("select GradeName from ts_grade_real", null);
        while (cursor1.moveToNext()) {
            String gradeName = cursor1.getString(cursor1.getColumnIndex("GradeName"));
            grades1.add(gradeName);
        }
        cursor1.close();
    }

    private TextView classes_add;
    private LinearLayout addDialogLayout;
    private PopupWindow addClassPopup;

    //班级数值列表
    private List<String> buildClassNumbers() {
        List<String> numbers = new ArrayList<>();

        for (int i = 1; i < 100; i++) {
            if (i < 10) {
                numbers.add("0" + i);
            } else {
                numbers.add(i + "");
            }
        }
        return numbers;
    }
    //添加班级弹框
    private void showAddClassDialog() {
        // A new full-screen popup is built on every call; the fourth constructor argument makes it
        // focusable so the remark field can take input, and 0x7F000000 gives a roughly half-opaque
        // black backdrop.
        addClassView = LayoutInflater.from(getActivity()).inflate(R.layout.add_class_dialog, null);
        addClassPopup = new PopupWindow(addClassView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // PopupWindow 背景改为半透明
        ColorDrawable dw = new ColorDrawable(0x7F000000);
        addClassPopup.setBackgroundDrawable(dw);
        addClassPopup.setOutsideTouchable(false);
        //弹出框布局

        addDialogLayout = addClassView.findViewById(R.id.fragment_add_dialog_layout);
        EditText class_name_edit_text = addClassView.findViewById(R.id.class_name_edit_text);
        RelativeLayout term_panel = addClassView.findViewById(R.id.term_pane1);
        RelativeLayout grades_panel = addClassView.findViewById(R.id.grades_pane);
        RelativeLayout classes_panel = addClassView.findViewById(R.id.classes_pane);
        classes_add = addClassView.findViewById(R.id.classes_name);
        select_term = addClassView.findViewById(R.id.term_name1);
        add_grades = addClassView.findViewById(R.id.grades_name);
        TextView determine = addClassView.findViewById(R.id.determine);
        TextView cancel = addClassView.findViewById(R.id.cancel);
        // Starts at "01", the first entry of the number list, so a class number is always set even
        // if the picker is never opened.
        classes_add.setText("01");
        //班级数值弹框选择
        classes_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 3 makes the picker write the chosen number into classes_add and className.
                List<String> classNumbers = new ArrayList<>();
                classNumbers = buildClassNumbers();
                // 班级数值弹框
                showOptionPicker(classNumbers, 3);
            }
        });

        //学期、年级数据
        loadTermAndGrades();

        // Needs at least one current term and one grade row; with an empty list get(0) throws
        // IndexOutOfBoundsException.
        selectedTerm = terms1.get(0);
        selectedGrade = grades1.get(0);
        select_term.setText(terms1.get(0));// 显示学期
        add_grades.setText(grades1.get(0));// 显示年级

        //添加年级弹框
        grades_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 年级弹框
                showOptionPicker(grades1, 4);
            }
        });

        // 学期弹框选择
        term_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Terms use their own dialog with a different layout and style from the number and
                // grade pickers.
                showTermPicker(terms1);
            }
        });
                //新增班级触发
                determine.setOnClickListener(new View.OnClickListener() {

            // Kept on the listener, so it survives between clicks and keeps the last found id when
            // the grade lookup returns no row.
            private String gradeId;
            @Override
            public void onClick(View v) {
                //获取所选班级和输入的备注
                className = classes_add.getText().toString().trim();
                classComment = class_name_edit_text.getText().toString().trim();
                //班级合法性判断
                if (className.equals("")) {
                    ToastUtils.show(getActivity(), "请输入班级名称，再添加班级");
                } else if (isValidClassName(className)) {
                    // If several terms share the name, the loop leaves the id of the last returned
                    // row.
                    Cursor cursor = mDatabase.rawQuery("select id from ts_term where name = ?",
                            new String[]{String.valueOf(selectedTerm)});
                    while (cursor.moveToNext()){
                        termId = cursor.getString(cursor.getColumnIndex("id"));
                    }
                    cursor.close();
                    selectedGradeName = selectedGrade;
                    Cursor cursor1 = mMyDatabase.rawQuery("select RealGradeId from ts_grade_real where  GradeName= ?",
                            new String[]{String.valueOf(selectedGrade)});
                    while (cursor1.moveToNext()){
                        gradeId = cursor1.getString(cursor1.getColumnIndex("RealGradeId"));
                    }
                    cursor1.close();

                    Map<String ,String> map = new HashMap<>();
                    // The server name is the grade id followed by the class number, e.g. grade id
                    // "7" with number "03" gives "703".
                    map.put("name",gradeId+className);
                    map.put("grade_id",gradeId);
                    map.put("comment",classComment);//备注
                    map.put("term",termId);
                    teacherApiClient.addTeacherClass(MyApplication.getUserId(), map, new HttpApi.AddClassCallback() {
                        @Override
                        public void OnHttpSuccess(TeacherAddClassBean classBean) {
                            // Code 4 is handled by onEventMainThread in this fragment, which
                            // reloads the class list before the popup closes.
                            EventBus.getDefault().post(new ResultHolder<>(4));
                            addClassPopup.dismiss();
                        }

                        // On error a message is shown; the popup stays open and the user can press
                        // the button again.
                        @Override
                        public void OnHttpError() {
                            ToastUtils.show(getActivity(), "添加班级失败，请检查网络后重试");
                        }

                    });

                } else {
                    // Reached when the name contains characters outside isValidClassName's set,
                    // such as spaces or punctuation.
                    Toast.makeText(getActivity(), "格式不正确!仅可包含字母、数字、汉字或者下划线,请勿输入空格或其他特殊符号!", Toast.LENGTH_SHORT).show();
                }
            }


        });

        // 点击自定义布局取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling only closes the popup; nothing is sent and the picked values stay in
                // the fields until the next build.
                addClassPopup.dismiss();

            }
        });
    }

    /**
     * Starts two independent asynchronous requests whose callbacks can arrive in either order; one
     * fills the class list, the other the application badge.
     */
    private void loadClassData() {
        Context context = getActivity();
        wyClassList = new ArrayList<>();
        HomeworkUtils homeworkUtils = new HomeworkUtils(getActivity());
        /**获取班级老师接口*/
        homeworkUtils.getWytClassTeacher("0", "1", new HomeworkUtils.WyClassTeacherCallback() {
            @Override
            public void onError(String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(WyClassTeacherBean bean) {
                // The student total sums each class's numeric stuNum string, e.g. classes with
                // "30" and "25" give 55; a non-numeric value makes parseInt throw
                // NumberFormatException.
                wyClassList = bean.getData();
                MyApplication myApplication = new MyApplication();
                int stuTotal = 0;
                for (int i = 0; i < wyClassList.size(); i++) {
                    //班级学生总数
                    stuTotal = stuTotal + Integer.parseInt(wyClassList.get(i).getStuNum());
                }
                //班级学生总数
                myApplication.setStuNum(stuTotal + "");
                //班级总数
                myApplication.setClassNum(wyClassList.size() + "");
                // The adapter is built only after the data arrives, so the list stays as before
                // until then.
                setupClassAdapter();
            }

        });

        //班级学生申请
        homeworkUtils.getClassStudentApply("1", "1", new HomeworkUtils.ClassStudentApplyCallback() {
            @Override
            public void onSuccess(ClassStudentApplyBean bean) {
                // The badge shows the number of returned applications when above zero and is
                // hidden otherwise.
                applyCount = bean.getData().size();
                if (applyCount > 0) {
                    applyCount_text.setText(applyCount + "");
                    applyCount1.setVisibility(View.VISIBLE);
                } else {
                    applyCount1.setVisibility(View.GONE);
                }
                // Rebuilds the menu so its own badge matches the new count.
                buildMenuPopup();
            }

            @Override
            public void onError(String msg) {
            }

        });
    }

    /**
     * Returns early when detached, since the adapter and window metrics need the activity; each
     * call installs a new adapter and layout manager.
     */
    private void setupClassAdapter() {
        if (getActivity() == null) {
            return;
        }
        int classCount = wyClassList.size();   /*班级总数*/
        if (rootView.findViewById(R.id.drop_down2) != null) {
            item_height = 140;
        } else {
            item_height = 220;
        }

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        ClassListAdapter adapter = new ClassListAdapter(getActivity(), wyClassList);
        classRecyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        classRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Shows the terms in a grid dialog; picking one updates selectedTerm and its label and closes
     * the dialog.
     */
    private void showTermPicker(final List<String> content) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle1);
        //填充对话框的布局
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_grid_popup, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        GridView pop_classes = inflate.findViewById(R.id.grid_show);
        final StringListAdapter adapter = new StringListAdapter(content, getActivity());
        pop_classes.setAdapter(adapter);

        // 弹框内学期选择
        pop_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTerm = content.get(position);//获取选中学期
                select_term.setText(selectedTerm);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                addDialogLayout.setBackgroundColor(Color.TRANSPARENT);

            }

        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                // Runs on every close, including back press and outside touch, and sets the
                // add-class layout to the translucent #30000000.
                addDialogLayout.setBackgroundColor(Color.parseColor("#30000000"));
            }
        });
        dialog.show();
    }

    /**
     * Accepts one or more ASCII letters, digits, underscores or characters in the CJK range U+4E00
     * to U+9FA5, with nothing else; "Class_1" and "05" pass, while "" and "A 1" fail.
     */
    public boolean isValidClassName(String className) {
        String regex = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";
        return className.matches(regex);
    }

    /**
     * Shared picker for several targets chosen by mode: 1 and 2 write class and grade into
     * classNameText, grade_name and linearLayout, 3 writes the class number and 4 the grade into
     * the add-class popup; any other mode only closes the dialog.
     */
    private void showOptionPicker(final List<String> content, final int mode) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_grid_popup_year, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        GridView pop_classes = inflate.findViewById(R.id.grid_show);
        final StringListAdapter adapter = new StringListAdapter(content, getActivity());
        pop_classes.setAdapter(adapter);

        // 弹框内选择器，按mode区分
        pop_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mode == 1) {
                    className = content.get(position);//获取选中班级
                    classNameText.setText(className);
                    linearLayout.setBackgroundColor(Color.TRANSPARENT);
                } else if (mode == 2) {
                    selectedGrade = content.get(position);//获取选中年级
                    grade_name.setText(selectedGrade);
                    linearLayout.setBackgroundColor(Color.TRANSPARENT);
                } else if (mode == 3) {
                    //添加班级弹框  班级选择部分
                    className = content.get(position);
                    //班级数量弹框选择
                    classes_add.setText(className);
                    addDialogLayout.setBackgroundColor(Color.TRANSPARENT);
                } else if (mode == 4) {
                    selectedGrade = content.get(position);//获取选中年级
                    add_grades.setText(selectedGrade);
                    addDialogLayout.setBackgroundColor(Color.TRANSPARENT);//添加班级弹框
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }

        });

        // Restores the translucent backdrop on whichever layout matches the mode when the dialog
        // closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                if (mode == 1) {
                    linearLayout.setBackgroundColor(Color.parseColor("#30000000"));
                } else if (mode == 2) {
                    linearLayout.setBackgroundColor(Color.parseColor("#30000000"));
                } else if (mode == 3) {
                    addDialogLayout.setBackgroundColor(Color.parseColor("#30000000"));
                } else if (mode == 4) {
                    addDialogLayout.setBackgroundColor(Color.parseColor("#30000000"));

                }

            }

        });

        dialog.show();
    }

    private PopupWindow menuPopup;
    private View menuView;

    /**
     * Inflates a new menu on every call and replaces menuPopup; it wraps its content, is
     * focusable, has a transparent background and closes on outside touches.
     */
    private void buildMenuPopup() {
        if (getActivity() == null) {
            return;
        }
        menuView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_popup_add_student, null);

        menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setContentView(menuView);
        // PopupWindow 背景改为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        menuPopup.setBackgroundDrawable(dw);
        menuPopup.setOutsideTouchable(true);

        //教师
        RelativeLayout teacher_layout = menuView.findViewById(R.id.teacher_layout);

        TextView newTeacherAdd = menuView.findViewById(R.id.teacher_add);//邀请教师
        TextView newTeacherApply = menuView.findViewById(R.id.teacher_apply);//教师申请
        TextView newTeacherManage = menuView.findViewById(R.id.tv_manage);//教师管理
        newTeacherAdd.setText("邀请教师"); // 设置新字符串
        newTeacherApply.setText("教师申请"); // 设置新字符串
        newTeacherManage.setText("教师管理"); // 设置新字符串
        newTeacherAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inviting a teacher and adding a student open the same activity, told apart only
                // by the "title" extra.
                Intent intent = new Intent(getActivity(), AddStudentAndTeacherActivity.class);
                intent.putExtra("title", "邀请教师");
                getActivity().startActivity(intent);
                menuPopup.dismiss();
            }
        });

        //教师申请
        newTeacherApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TeacherApplyActivity.class);
                getActivity().startActivity(intent);
                menuPopup.dismiss();
            }
        });

        //教师管理
        newTeacherManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TeacherManageActivity.class);
                getActivity().startActivity(intent);
                menuPopup.dismiss();
            }
        });
        //教师管理-----结束-----------------------------------------------------

        //学生管理
        TextView studentAdd = menuView.findViewById(R.id.tv_add);
        TextView studentApply = menuView.findViewById(R.id.student_apply);
        TextView studentManage = menuView.findViewById(R.id.student_manage);
        TextView menuApplyCountText = menuView.findViewById(R.id.applyCount_text);//申请数
        RelativeLayout menuApplyCountLayout = menuView.findViewById(R.id.applyCount1);//申请红色框块
        // The menu badge mirrors the list badge, using applyCount as known when the menu is built.
        if (applyCount > 0) {
            menuApplyCountText.setText(applyCount + "");
            menuApplyCountLayout.setVisibility(View.VISIBLE);
        } else {
            menuApplyCountLayout.setVisibility(View.GONE);
        }
        studentAdd.setText("添加学生"); // 设置新字符串
        studentApply.setText("学生申请"); // 设置新字符串
        studentManage.setText("学生管理"); // 设置新字符串

        //添加学生
        studentAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddStudentAndTeacherActivity.class);
                intent.putExtra("title", "添加学生");
                getActivity().startActivity(intent);
                menuPopup.dismiss();
            }
        });

        //学生申请
        studentApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Student applications need at least one loaded class; otherwise a toast is shown.
                // The menu closes in both cases.
                if (wyClassList == null || wyClassList.size() == 0) {
                    Toast.makeText(getActivity(), "暂无班级，请先创建班级", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), ToStudentInformation.class);
                    getActivity().startActivity(intent);
                }
                menuPopup.dismiss();
            }
        });

        //学生管理
        studentManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ToClassInformation.class);
                getActivity().startActivity(intent);
                menuPopup.dismiss();
            }
        });
        //弹窗结束
        //添加监听window消失触发
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复窗口透明度
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
                menuPopup.dismiss();
            }
        });//添加监听window消失触发
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the inflated XML alone.
        rootView = inflater.inflate(R.layout.fragment_class, null);
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Views must be found before reloadData, because its callbacks write into them; the header
        // view is then handed to the base fragment.
        initViews();
        reloadData();
        setPersonalCenterView(v);
        return rootView;
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Exactly 1 clears FLAG_DIM_BEHIND and any other value adds it; the manage button passes
        // 0.5 to dim the screen behind the menu.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 拦截滑动事件的GridView
     */
    public class SourcePanel extends GridView {
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            //滑动时直接消费事件
            if (ev.getAction() == MotionEvent.ACTION_MOVE)
                return true;
            return super.dispatchTouchEvent(ev);
        }

        protected SourcePanel() {
            super(null);
        }
    }

    /**
     * 广播接收器
     */
    public class Receiver extends BroadcastReceiver {
        /**
         * Receives the "name" extra into the fragment's extra field; the fragment reference has to
         * be set before a broadcast arrives.
         */
        Fragment_Class fragment;
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            fragment.extra = bundle.getString("name");
            Log.i("Recevier1", "接收到:" + fragment.extra);
            // Only has effect on ordered broadcasts, where it keeps lower-priority receivers from
            // getting this one.
            abortBroadcast();
        }
    }

    /**
     * 刷新数据接口
     */
    public void refreshClassData() {
        loadClassData();  //刷新班级列表
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadData();
    }

    @Override
    public void onEventMainThread(ResultHolder result){
        if(result.getCode()==4) {
           refreshClassData();
           onDataChangedHook();
           onRefreshFinished();
        }
        super.onEventMainThread(result);
    }

    public void onRefreshFinished(){

    }

    public void onDataChangedHook(){

    }
}
