/*
 * Drives a two-step flow for adding a teacher's class: a full-screen prompt window that invites
 * the user to add a class, and a form popup opened from its confirm button. A single shared
 * instance is handed out by getInstance and dropped by cleanView, and ShowPopupWindows dims the
 * host activity and shows the prompt. The form is rebuilt on each confirm, reading term names from
 * ts_term and grade names from ts_grade_real, and grid dialogs write the picked class number, term
 * and grade into shared fields. Commit validates the name, maps the chosen term and grade names to
 * ids, sends them to the server and posts an event when that succeeds.
 */
package com.brivetro.teacher.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.Utils.TaskUploadManager;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.adapter3.StringListAdapter;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds both windows and the picker state between clicks; because one instance is shared, the
 * chosen term, grade and entered text live as long as that instance, until cleanView drops it.
 */
public class ClassGuidePopupWindow {
    /**
     * Notified each time the prompt window closes, whether through its buttons, the prompt text or
     * an outside touch.
     */
    private UnitWindowDismissListener dismissListener;
    private ConfirmClickListener confirmListener;
    /**
     * Called when the prompt text is tapped, after the prompt window has closed.
     */
    private CancleClickListener canclerListener;
    private PopupWindow popWindow;
    /**
     * Set true just before the confirm button closes the prompt window, and reset to false by that
     * window's dismiss handler.
     */
    private boolean isConfirm=false;
    /**
     * Root view of the add-class form; rebuilt on every confirm and used as the anchor when the
     * form is shown.
     */
    private View popupView;
    //添加年纪相关控件声明
    private LinearLayout add_line;//排布输入框的线性布局
    /**
     * Root view of the prompt window; ShowPopupWindows anchors the window on it.
     */
    private View parentView;
    private EditText input_name;
    private Spinner input_year;
    private Spinner input_grade;
    private Context context;
    /**
     * The prompt window, built once in the constructor and reused by every ShowPopupWindows call.
     */
    private PopupWindow window;
    private TextView add_class_name_tv;
    private TextView add_year_tv;
    private TextView add_grade_tv;
    /**
     * Holds the current term's name first, then the names of terms with larger ids, so index 0 is
     * the default choice.
     */
    private List<String> yearList;//年列表
    private Time time;
    /**
     * Name of the term chosen in the form; starts as the first entry of yearList and is mapped to
     * a term id on commit.
     */
    private String mn;
    /**
     * Name of the grade chosen in the form; mapped to RealGradeId on commit.
     */
    private String mt;
    private List<String> gradeList;//年级列表
    private String save_input_name = "";//保存输入的班级名称
    private String save_input_note = "";//保存输入的班级备注字段
    private String save_input_year = "";//保存选择的学年
    private String save_input_grade = "";//保存选择的年纪
    /**
     * Id of the last row flagged is_current in ts_term; stays 0 on the first load if no row is
     * flagged.
     */
    private int currentTerm;//当前学期
    private int year;
    private MyApplication myApplication =MyApplication.getInstance();
    /**
     * Term lookups go through the writable handle and grade lookups through the readable one; both
     * come from the shared application object and are not closed in this class.
     */
    private SQLiteDatabase RecordDB = myApplication.getWritableDatabase();
    private SQLiteDatabase db =myApplication.getReadableDatabase();
    private HttpApi http = MyApplication.getDataManager();
    //班级名称添加弹框
    private static ClassGuidePopupWindow popupWindow;
    private ClassGuidePopupWindow(Context context) {
        this.context = context;
        this.window = this.initPopupWindow();
    }
    /**
     * Drops the shared instance so the next getInstance builds new windows with the context passed
     * then; windows already on screen are not dismissed by this call.
     */
    public static void cleanView(){
        if(popupWindow!=null){
            synchronized (ClassGuidePopupWindow.class){
                if(popupWindow!=null){
                    popupWindow=null;
                }
            }
        }
    }
    /**
     * Creates the instance on first use with mContext; once it exists the argument is ignored, so
     * a new context only takes effect through ShowPopupWindows or after cleanView. The null check
     * is repeated inside the lock so a second caller that waited on the lock reuses the instance
     * the first one created.
     */
    public static ClassGuidePopupWindow getInstance(Context mContext){
        if(popupWindow==null){
            synchronized (ClassGuidePopupWindow.class){
                if(popupWindow==null){
                    popupWindow = new ClassGuidePopupWindow(mContext);
                }
            }
        }
        return popupWindow;
    }
    /**
     * Fills both picker lists from the local database; called on every form build, so the lists
     * reflect the tables at confirm time.
     */
    private void initData() {
        yearList = new ArrayList<>();//需要显示的年列表
        time = new Time("GMT+8");
        time.setToNow();
        int month = time.month;
        year = time.year-1;
        // Every row flagged current is added, and currentTerm keeps the id of the last one read;
        // with one current term of id 5, the next query adds the names of terms 6, 7 and up, in
        // the order the query returns them.
        Cursor currentTerm_Cursor = RecordDB.rawQuery("select name,id from ts_term where is_current = 1",null);
        while (currentTerm_Cursor.moveToNext()){
            String current_Term = currentTerm_Cursor.getString(currentTerm_Cursor.getColumnIndex("name"));
            currentTerm = currentTerm_Cursor.getInt(currentTerm_Cursor.getColumnIndex("id"));
            yearList.add(current_Term);
        }
        currentTerm_Cursor.close();
        // currentTerm is an int, so the concatenated SQL stays a plain numeric comparison; if no
        // term is flagged current, the value from an earlier load or the initial 0 is used, and id
        // > 0 then lists every term with a positive id.
        String sd = "select name from ts_term where id > "+currentTerm;
        Cursor next_term_Cursor = RecordDB.rawQuery(sd, null);
        while (next_term_Cursor.moveToNext()){
            String name = next_term_Cursor.getString(next_term_Cursor.getColumnIndex("name"));
            yearList.add(name);
        }
        next_term_Cursor.close();
        gradeList = new ArrayList<>();//需要显示的年级列表
        // Grade names are listed in table order, with no filtering.
        Cursor cur2 = db.rawQuery("select GradeName from ts_grade_real",null);
        while(cur2.moveToNext()) {
            String mGradeName = cur2.getString(cur2.getColumnIndex("GradeName"));
            gradeList.add(mGradeName);
        }
        cur2.close();
    }
    /**
     * Builds a fresh form popup on each confirm, so earlier picks and typed notes are discarded
     * and the defaults apply again.
     */
    private void initPopWindow() {
        popupView = LayoutInflater.from(context).inflate(
                R.layout.activity_main_add_unit_toast, null);
        popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Translucent black fill behind the form, which covers the whole screen.
        ColorDrawable dw = new ColorDrawable(0x7f000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.setOutsideTouchable(false);//点击周围不消失
        add_line = (LinearLayout) popupView.findViewById(R.id.add_line);
        EditText add_comment_name = (EditText) popupView.findViewById(R.id.add_comment_name);
        RelativeLayout ll_add_year = (RelativeLayout) popupView.findViewById(R.id.ll_add_year);
        RelativeLayout ll_add_grade = (RelativeLayout) popupView.findViewById(R.id.ll_add_grade);
        RelativeLayout ll_add_class_name = (RelativeLayout) popupView.findViewById(R.id.ll_add_class_name);
        add_class_name_tv = (TextView) popupView.findViewById(R.id.add_class_name_tv);
        add_year_tv = (TextView) popupView.findViewById(R.id.add_year_tv);
        add_grade_tv = (TextView) popupView.findViewById(R.id.add_grade_tv);
        TextView commit = (TextView) popupView.findViewById(R.id.commit);
        TextView cancel = (TextView) popupView.findViewById(R.id.cancel);

        //默认选择班级01
        add_class_name_tv.setText("01");
        // Opens the class number picker with the 99 names from getClassName; add_line turns white
        // while a picker is open, and the picker sets it back to translucent when it closes.
        ll_add_class_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> classList = new ArrayList<>();
                classList = getClassName();
                add_line.setBackgroundColor(Color.parseColor("#ffffff"));
                showModifyClassNameDialog(classList,3);
            }
        });

        // Needs at least one term and one grade row: the defaults below read index 0 of each list,
        // which throws on an empty list.
        initData();
        mn = yearList.get(0);
        mt = gradeList.get(0);
        add_year_tv.setText(yearList.get(0));
        add_grade_tv.setText(gradeList.get(0));
        ll_add_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_line.setBackgroundColor(Color.parseColor("#ffffff"));
                showModifyClassNameDialog(gradeList,4);
            }
        });
        ll_add_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_line.setBackgroundColor(Color.parseColor("#ffffff"));
                showAddYearsDialog(yearList);
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            // Lives on this listener, so it carries over between commit clicks on the same form;
            // each lookup overwrites it only when a row matches.
            private String grade_id;
            @Override
            public void onClick(View v) {
                // The class name is read back from its label, which the picker sets, and the note
                // from the free text field.
                save_input_name = add_class_name_tv.getText().toString().trim();
                save_input_note = add_comment_name.getText().toString().trim();
                if (save_input_name.equals("")){
                    ToastUtils.show(context,"请输入班级名称，再添加班级");
                }else{
                    // Format check first, then a check for a clashing online class; either failure
                    // leaves the form open with its input.
                    if (checkClassName(save_input_name)){
                        if (TaskUploadManager.hasOnlineClass(save_input_name)) {
                            Toast.makeText(context, "该班级名称已被占用，为了避免冲突，请重新命名", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Maps the chosen term name back to its id; with several rows of that name
                        // the last one wins, and with none save_input_year keeps whatever it held
                        // before.
                        String mm = "select id from ts_term where name = ?";
                        Cursor gradeId_cursor = RecordDB.rawQuery(mm, new String[]{String.valueOf(mn)});
                        while (gradeId_cursor.moveToNext()) {
                            save_input_year = gradeId_cursor.getString(gradeId_cursor.getColumnIndex("id"));
                        }
                        gradeId_cursor.close();
                        save_input_grade = mt;
                        // Same lookup for the grade: the chosen name mt becomes RealGradeId, and
                        // the server receives that id rather than the name.
                        String sql = "select RealGradeId from ts_grade_real where  GradeName= ?";
                        Cursor gradeId_cursor2 = db.rawQuery(sql,new String[]{String.valueOf(mt)});
                        while (gradeId_cursor2.moveToNext()){
                            grade_id = gradeId_cursor2.getString(gradeId_cursor2.getColumnIndex("RealGradeId"));
                        }
                        gradeId_cursor2.close();

                        //请求服务器添加班级
                        Map<String, String> classParams = new HashMap<>();
                        classParams.put("name", save_input_name);
                        classParams.put("grade_id", grade_id);
                        classParams.put("comment", save_input_note);
                        classParams.put("term", save_input_year);

                        // On success an event with code 4 is posted and the form closes. On error
                        // a message is shown and the form stays open with its input.
                        http.addTeacherClass(MyApplication.getUserId(), classParams, new HttpApi.AddClassCallback() {
                            @Override
                            public void OnHttpSuccess(TeacherAddClassBean bean) {
                                EventBus.getDefault().post(new ResultHolder<>(4));
                                popWindow.dismiss();
                            }

                            @Override
                            public void OnHttpError() {
                                ToastUtils.show(context, "添加班级失败，请检查网络后重试");
                            }
                        });
                    }else{
                        Toast.makeText(context, "格式不正确!仅可包含字母、数字、汉字或者下划线,请勿输入空格或其他特殊符号!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }
    /**
     * Builds the prompt window: a full-screen focusable popup whose confirm opens the form, whose
     * cancel only closes it, and whose dismiss handler undoes the dimming from ShowPopupWindows.
     */
    private PopupWindow initPopupWindow() {
        parentView = LayoutInflater.from(context).inflate(
                R.layout.towfiveclass_window_layout, null);
        PopupWindow window = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置弹出窗体可点击
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        TextView tv_prompt = (TextView) parentView.findViewById(R.id.tv_prompt);
        //确定按钮
        RelativeLayout confirm = (RelativeLayout) parentView.findViewById(R.id.ll_confirm);
        //取消按钮
        RelativeLayout ll_cancle = (RelativeLayout) parentView.findViewById(R.id.ll_cancle);
        tv_prompt.setText("添加班级即\n 可分享学生\n 加班、布置\n作业等~");
        // Order matters: the form is built and shown before the prompt is dismissed, so the
        // prompt's dismiss handler restores full brightness while the form's own translucent fill
        // takes over.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfirm = true;
                initPopWindow();
                popWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                ClassGuidePopupWindow.this.window.dismiss();
            }
        });
        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassGuidePopupWindow.this.window.dismiss();
            }
        });
        // Runs for every way the prompt closes, including the confirm path, so the dismiss
        // listener also fires when the user goes on to the form.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                boolean isConfirmClick = isConfirm;
                isConfirm = false;
                backgroundAlpha(1f);
                if(dismissListener!=null){
                    dismissListener.onWindowDismiss();
                }
            }
        });
        // Tapping the prompt text closes the prompt if it is showing, then tells the cancel
        // listener.
        tv_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClassGuidePopupWindow.this.window != null && ClassGuidePopupWindow.this.window.isShowing()) {
                    ClassGuidePopupWindow.this.window.dismiss();
                }
                if(canclerListener !=null){
                    canclerListener.OnCancleClickListener();
                }
            }
        });
        return window;
    }

    /**
     * 显示添加学年对话框
     */
    private void showAddYearsDialog(final List<String> nameList) {
        // Grid dialog for the term; a pick stores the name in mn and shows it on the label, and
        // any close, including a back press or an outside touch, returns add_line to translucent.
        final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.chapter_module_layout, null );
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        GridView gridView = (GridView) contentView.findViewById(R.id.grid_module);
        final StringListAdapter adapter = new StringListAdapter(nameList,context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mn = nameList.get(i);
                add_year_tv.setText(mn);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                add_line.setBackgroundColor(Color.parseColor("#50000000"));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
                add_line.setBackgroundColor(Color.parseColor("#50000000"));
            }
        });
        dialog.show();
    }

    /**
     * 显示选择班级名称或年级的对话框
     * mode = 3 显示班级对话框
     * mode = 4 显示年级对话框
     */
    private void showModifyClassNameDialog( final List<String> nameList,final int mode) {
        // Shared picker for class number and grade; a mode other than 3 or 4 only closes the
        // dialog without changing any value.
        final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.view_station_select_dialog, null );
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        GridView gridView = (GridView) contentView.findViewById(R.id.grid_module);
        final StringListAdapter adapter = new StringListAdapter(nameList,context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mode==3){
                    // Mode 3 also stores the pick in save_input_name, though commit reads the name
                    // from the label again.
                    save_input_name = nameList.get(i);
                    add_class_name_tv.setText(save_input_name);
                }else if (mode ==4){
                    mt = nameList.get(i);
                    add_grade_tv.setText(mt);
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                add_line.setBackgroundColor(Color.parseColor("#50000000"));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
                add_line.setBackgroundColor(Color.parseColor("#50000000"));
            }
        });
        dialog.show();
    }

    /**
     * Rebinds context so the dimming and a later form use this activity; the prompt window keeps
     * the views inflated with the context it was first built with.
     */
    public void ShowPopupWindows(Context context) {
        this.context = context;
        if(window == null){
            window=initPopupWindow();
        }
        // Half-dims the host activity while the prompt is up; the prompt's dismiss handler sets it
        // back to 1.
        backgroundAlpha(0.5f);

        window.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }
    /**
     * context must be an Activity or the cast fails. An alpha of exactly 1 clears FLAG_DIM_BEHIND;
     * any other value, such as 0.5, sets that alpha and adds the flag.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            ((Activity) context).getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**验证班级名称格式**/
    public boolean checkClassName(String str){

        // Accepts one or more ASCII letters, digits, underscores or CJK ideographs from 4E00 to
        // 9FA5; 01 and 一班 pass, while a name with a space or a hyphen fails.
        String regName="^[a-zA-Z0-9_\u4e00-\u9fa5]+$";//汉字名称正则表达式
        if (str.matches(regName))
            return true;
        return false;
    }

    /**获取从01到99的班级名称列表*/
    private List<String> getClassName(){
        // Yields 99 names; numbers below 10 get a leading zero, so 7 becomes 07 while 12 stays 12.
        List<String> classList = new ArrayList<>();
        for (int i=1;i<100;i++){
            String name;
            if (i<10){
                name = "0" + i;
            }else{
                name = i+"";
            }
            classList.add(name);
        }
        return classList;
    }

    /**
     * Setters only store the listener, so a later call replaces the earlier one; dismiss and
     * cancel callbacks are skipped while their listener is null.
     */
    public void setUnitWindosDismissListener(UnitWindowDismissListener listener){

        this.dismissListener=listener;
    }
    public void setUnitWindowCancleClickListener(CancleClickListener listener){

        this.canclerListener=listener;
    }
    public void setUnitWindowConfirmClickListener(ConfirmClickListener listener){

        this.confirmListener=listener;
    }

    /**
     * Invoked from the prompt window's dismiss handler after the dimming is cleared.
     */
    public interface UnitWindowDismissListener{
        void onWindowDismiss();
    }
    public interface ConfirmClickListener{
        void OnConfirmClickListener(int type , String time, String eventName, String remark);
    }
    /**
     * Invoked when the prompt text is tapped.
     */
    public interface CancleClickListener{
        void OnCancleClickListener();
    }
}
