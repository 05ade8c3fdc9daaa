/*
 * Backs the teacher's "me" tab. It shows the cached teacher name and sends each menu row to
 * another screen or to one of three popups. Logging out opens the login screen and finishes the
 * host activity. The profile popup reads the user, serial and location rows from the local SQLite
 * databases. It lets the teacher walk a province → city → zone → school type → school → grade →
 * class chain of pick-lists, posts the edits to the server, and copies them into the local tables
 * once the server accepts them. The password popup checks its input and posts it; on success a
 * background countdown reports to the Handler, which then triggers the logout row.
 */
package com.brivetro.teacher.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.CheckAppVersion;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.TeacherDataSyncManager;
import com.brivetro.teacher.Utils.HttpManager;
import com.brivetro.teacher.Utils.HttpUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.CommonRequestCallback;
import com.brivetro.teacher.Utils.SharedPreferences;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.activity.Other.LoginActivity;
import com.brivetro.teacher.activity.Other.RegisterActivity;
import com.brivetro.teacher.activity.me.ResourceDownloadActivity;
import com.brivetro.teacher.activity.me.TextBookSettingActivity;
import com.brivetro.teacher.widget.CheckVersionBean;
import com.brivetro.teacher.widget.SchoolBean;
import com.brivetro.teacher.widget.SchoolByIdBean;
import com.brivetro.teacher.widget.TeacherEditUserBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

public class Fragment_Me extends Fragment implements OnClickListener {
    /**
     * Message code posted by the countdown task after a successful password change; arg1 carries
     * the loop index 0–4.
     */
    public static final int CHNANGE_PASSWORD_SUCCESSED = 0;
    /**
     * Starts as the fragment's inflated root, but changepassword and showMinePopupWindow overwrite
     * it with their popup content, so after either runs it no longer refers to the tab layout.
     */
    private View view;
    private AlertDialog.Builder builder;
    private View about_pop_view;
    private PopupWindow about_popwindow;
    private TextView about_update;
    /**
     * Created in onCreateView and used by the about popup's update row to start the update flow
     * when the server reports a newer version.
     */
    private CheckAppVersion check_version;
    private LinearLayout me_LiLayout0, me_LiLayout1, me_LiLayout10, me_LiLayout2, me_LiLayout3;
    private TextView close, teacher_name;
    /**
     * recordDB is the writable handle used for the user tables ts_user, ts_user_sn and
     * ts_user_expand, both for reads and for updates after a save; czkkl is the readable handle
     * used only for province, city, zone and grade name lookups.
     */
    private SQLiteDatabase recordDB;
    private SQLiteDatabase czkkl;
    private String city_id;
    private SharedPreferences shpare;
    /**
     * Set to true just before the logout row is clicked programmatically; the countdown loop
     * checks it on each pass and posts nothing more once it is set. Nothing in this class resets
     * it to false.
     */
    private boolean isClick = false;//点击标识符
    private EditText tv7, tv8, tv9;

    /**
     * The seven selector buttons also act as state: initDialog and saveModify compare their label
     * text with the placeholder strings (for example 选择省) to decide whether a level has been
     * chosen.
     */
    private Button bt_select_province = null;
    private Button bt_select_city;
    private Button bt_select_zone;
    private Button bt_select_type;
    private Button bt_select_school;
    private Button bt_select_grade;
    private Button bt_select_class;

    /**
     * Ids of the current selection at each level. They are first loaded from ts_user_expand,
     * except type_id, which comes from the school lookup, and are then overwritten by the
     * pick-lists. saveModify sends and stores them. class_name holds label text rather than an id.
     */
    private String province_id;
    private String zone_id;
    private String school_id;
    private String grade_id;
    private String type_id;
    private String class_id;
    private String class_name;
    private String school_name;
    /**
     * Bound to the looper of the thread that creates the fragment, so the countdown messages sent
     * from the background task are applied on the UI thread, where tips may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHNANGE_PASSWORD_SUCCESSED:
                    int i = msg.arg1;
                    // arg1 counts up from 0, so the seconds shown count down: index 0 shows 5,
                    // index 3 shows 2 and index 4 shows 1.
                    String source = " 修改成功！<br>" +
                            "<font color=\"#ff0000\">" + (5 - i) + "</b></font>秒后将自动跳转至登录界面...";
                    tips.setText(Html.fromHtml(source));
                    // The last message (i = 4) arrives about four seconds after the first, because
                    // each send is followed by a 998 ms sleep. It sets isClick so the loop stops,
                    // then runs the same logout as the close row.
                    if (i == 4) {
                        isClick = true;
                        close.performClick();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * tips, ll_change and tv_enter belong to the password popup and are rebound each time
     * changepassword runs; the request callback and the Handler update them later.
     */
    private TextView tips;
    private LinearLayout ll_change;
    private TextView tv_enter;


    /**
     * Order matters: initView must bind teacher_name before initData writes the stored name into
     * it, and initPopupWindow must build the about popup before the about row can be tapped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.fragment_me, null);
        initView();
        initData();
        initPopupWindow();
        check_version = new CheckAppVersion(getActivity());
        return view;
    }

    private void initData() {
        shpare = new SharedPreferences(getContext());
        // The name is shown only when one is stored. The suffix 老师 is added unless the name
        // already contains 老师 or 教师, so "X" becomes "X老师" while "X教师" is left as it is.
        if (!TextUtils.isEmpty(shpare.Read_Data("userName"))) {
            String teacherName = shpare.Read_Data("userName").trim();
            if (teacherName.indexOf("老师") < 0 && teacherName.indexOf("教师") < 0) {
                teacherName += "老师";
            }
            teacher_name.setText(teacherName);
        }
        recordDB = MyApplication.getInstance().getWritableDatabase();
        czkkl = MyApplication.getInstance().getReadableDatabase();
    }

    private void initView() {
        me_LiLayout0 = (LinearLayout) view.findViewById(R.id.me_LiLayout0);//编辑个人信息
        me_LiLayout1 = (LinearLayout) view.findViewById(R.id.me_LiLayout1);//切换教材版本
        me_LiLayout10 = (LinearLayout) view.findViewById(R.id.me_LiLayout10);//修改密码
        me_LiLayout2 = (LinearLayout) view.findViewById(R.id.me_LiLayout2);//离线资源下载
        me_LiLayout3 = (LinearLayout) view.findViewById(R.id.me_LiLayout3);//关于我们
        close = (TextView) view.findViewById(R.id.close);//退出当前用户
        teacher_name = (TextView) view.findViewById(R.id.me_login);
        me_LiLayout0.setOnClickListener(this);
        me_LiLayout10.setOnClickListener(this);
        me_LiLayout1.setOnClickListener(this);
        me_LiLayout2.setOnClickListener(this);
        me_LiLayout3.setOnClickListener(this);
        close.setOnClickListener(this);

    }

    /**
     * Holds whichever of the password or profile popups was built last; onClick dismisses it when
     * one of that popup's close views is tapped.
     */
    private PopupWindow alertDialog;


    /**
     * Click router for the menu rows, the logout row and the close or back views of the current
     * popup. In view mode the profile popup's selector buttons also point here, but no case
     * matches them, so tapping them does nothing until setButtonListenter replaces their
     * listeners.
     */
    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {

            case R.id.vv_11:
            case R.id.tv_mine_back:
            case R.id.vv_22:
                // Both popup builders register their close and back views with this listener, so
                // the same case closes either popup.
                alertDialog.dismiss();
                break;
            // Logging out opens LoginActivity and finishes the host activity; the password
            // countdown also reaches this case, through performClick.
            case R.id.close://退出当前用户
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.me_LiLayout0://编辑个人信息
                showMinePopupWindow();
                break;
            case R.id.me_LiLayout1://切换教材版本
                intent = new Intent(getActivity(), TextBookSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.me_LiLayout2://离线资源下载
                // Offline downloads open only when a versionId is stored and it is not "20". An
                // empty value and "20" both get the same toast.
                if (!TextUtils.isEmpty(shpare.Read_Data("versionId"))) {
                    String versionId = shpare.Read_Data("versionId");
                    if (!versionId.equals("20")) {
                        intent = new Intent(getActivity(), ResourceDownloadActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.me_LiLayout10://修改密码
                changepassword();
                break;
            case R.id.me_LiLayout3://关于我们
                // The about popup is centred over the tapped row's window. The 0.5 alpha dimming
                // applied here is undone by the dismiss listener set in initPopupWindow.
                about_popwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.5f;
                getActivity().getWindow().setAttributes(lp);
                break;


            default:
                break;
        }
    }

    /**
     * Builds and shows the full-screen change-password popup. Its views are looked up from the
     * newly inflated layout after it is shown. ll_change, tips and tv_enter are kept in fields
     * because the network callback and the Handler update them later. Showing the popup dims the
     * activity window, and the dismiss listener restores alpha 1 and clears FLAG_DIM_BEHIND.
     */
    private void changepassword() {
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.change_password, null);
        alertDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable cp = new ColorDrawable(Color.TRANSPARENT);
        alertDialog.setBackgroundDrawable(cp);
        alertDialog.setOutsideTouchable(false);
        // Focusable lets the popup's EditTexts take keyboard input; touches outside the popup do
        // not close it.
        alertDialog.setFocusable(true);
        alertDialog.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        alertDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ll_change = (LinearLayout) view.findViewById(R.id.ll_change);
        tips = (TextView) view.findViewById(R.id.tv_show_tips);
        final EditText ed_oldp = (EditText) view.findViewById(R.id.ed_oldp);
        final EditText ed_newp = (EditText) view.findViewById(R.id.ed_newp);
        final EditText ed_newp2 = (EditText) view.findViewById(R.id.ed_newp2);
        ImageView tv_back = (ImageView) view.findViewById(R.id.tv_mine_back);
        tv_enter = (TextView) view.findViewById(R.id.tv_enterp);
        tv_back.setOnClickListener(this);
        tv_enter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fields are trimmed before the checks, so spaces around a password never reach
                // the length or pattern tests.
                changePassword(ed_oldp.getText().toString().trim(), ed_newp.getText().toString().trim(), ed_newp2.getText().toString().trim());
            }
        });
    }

    /**
     * Mode flag for the profile popup: true means view mode, so the next tap on the modify label
     * switches to editing. It is reset to true each time the popup is built.
     */
    boolean isModify = true;

    /**
     * Builds the profile popup from local data: the serial from ts_user_sn, the contact fields
     * from ts_user, and location, school and class from ts_user_expand. Names for the stored ids
     * then come from the region and grade tables. The popup opens in view mode. The school type
     * label and type_id are set later by an asynchronous school lookup rather than from the local
     * tables.
     */
    private void showMinePopupWindow() {
        String sn = "";
        String phone = "";
        String email = "";
        String province_Name = "";
        String city_Name = "";
        String zone_Name = "";
        String school_name = "";

        String grade_Name = "";
        String class_name = "";
        String username = "";
        String password = "";
        String name = "";
        isModify = true;
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_teach_mine, null);
        alertDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View vv1 = view.findViewById(R.id.vv_11);
        View vv2 = view.findViewById(R.id.vv_22);
        EditText tv1 = (EditText) view.findViewById(R.id.textView1);//激活码
        EditText tv2 = (EditText) view.findViewById(R.id.textView2);//用户名
        final EditText tv3 = (EditText) view.findViewById(R.id.textView3);//用户ID
        EditText tv4 = (EditText) view.findViewById(R.id.textView4);
        EditText tv5 = (EditText) view.findViewById(R.id.textView5);//学校名称
        EditText tv6 = (EditText) view.findViewById(R.id.textView6);//班级
        tv7 = (EditText) view.findViewById(R.id.textView7);//姓名
        tv8 = (EditText) view.findViewById(R.id.textView8);//邮箱
        tv9 = (EditText) view.findViewById(R.id.textView9);//手机号
        ImageView tv_back = (ImageView) view.findViewById(R.id.tv_mine_back);
        final TextView tv_modify = (TextView) view.findViewById(R.id.tv_modify_personal_message);
        final LinearLayout ll_not_modify = (LinearLayout) view.findViewById(R.id.ll_not_modify);
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_mine_loaction_show);
        final LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_mine_loaction_select);
        final LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_mine_school_show);
        final LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.ll_mine_school_select);
        final LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.ll_mine_class_show);
        final LinearLayout layout5 = (LinearLayout) view.findViewById(R.id.ll_mine_class_select);
        bt_select_province = (Button) view.findViewById(R.id.bt_select_province);
        bt_select_city = (Button) view.findViewById(R.id.bt_select_city);
        bt_select_zone = (Button) view.findViewById(R.id.bt_select_zone);
        bt_select_type = (Button) view.findViewById(R.id.bt_select_school_type);
        bt_select_school = (Button) view.findViewById(R.id.bt_select_school);
        bt_select_grade = (Button) view.findViewById(R.id.bt_select_school_grade);
        bt_select_class = (Button) view.findViewById(R.id.bt_select_class);
        bt_select_province.setOnClickListener(this);
        bt_select_city.setOnClickListener(this);
        bt_select_type.setOnClickListener(this);
        bt_select_school.setOnClickListener(this);
        bt_select_zone.setOnClickListener(this);
        bt_select_grade.setOnClickListener(this);
        bt_select_class.setOnClickListener(this);


        vv1.setOnClickListener(this);
        vv2.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        // Tapping in view mode opens name, email and phone for editing and gives the selector
        // buttons pick-list listeners. Tapping in edit mode calls saveModify. If a check fails,
        // the popup stays in edit mode so the teacher can correct the fields. Otherwise the fields
        // are locked, the hints are cleared and the selector listeners are removed.
        tv_modify.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isModify) {
                    ll_not_modify.setVisibility(View.GONE);
                    tv_modify.setText("保存");
                    setEditState(tv9, true);
                    setEditState(tv8, true);
                    setEditState(tv7, true);
                    isModify = false;
                    setButtonListenter();
                } else if (saveModify()) {
                    ll_not_modify.setVisibility(View.VISIBLE);
                    tv_modify.setText("修改");
                    isModify = true;
                    setEditState(tv7, false);
                    setEditState(tv8, false);
                    setEditState(tv9, false);
                    tv3.setHint("");
                    tv7.setHint("");
                    tv8.setHint("");
                    tv9.setHint("");
                    bt_select_province.setOnClickListener(null);
                    bt_select_city.setOnClickListener(null);
                    bt_select_zone.setOnClickListener(null);
                    bt_select_type.setOnClickListener(null);
                    bt_select_school.setOnClickListener(null);
                    bt_select_grade.setOnClickListener(null);
                    bt_select_class.setOnClickListener(null);
                }

            }
        });

        // If several rows match, each query keeps the values of the last one. If none match, the
        // locals keep their empty defaults and the id fields keep whatever they held before.
        String user_id = MyApplication.getUserId();
        Log.i("comdz", "user_id=" + user_id);
        String sql = "Select * from ts_user_sn where user_id  = " + user_id;
        Cursor c = recordDB.rawQuery(sql, null);
        while (c.moveToNext()) {
            sn = c.getString(c.getColumnIndex("sn"));
        }
        c.close();
        // Only serials longer than five characters are masked, keeping the first and last five:
        // AAAAABBBBBCCCCCDDDDDEEEEE shows as AAAAA-*****-*****-*****-EEEEE. A serial of 6 to 9
        // characters shows overlapping ends, and shorter ones are shown as stored.
        if (sn.length() > 5) {
            sn = sn.substring(0, 5) + "-*****-*****-*****-" + sn.substring(sn.length() - 5);
        }
        sql = "Select * from ts_user where id  = " + user_id;
        c = recordDB.rawQuery(sql, null);
        while (c.moveToNext()) {
            phone = c.getString(c.getColumnIndex("phone"));
            email = c.getString(c.getColumnIndex("email"));
            username = c.getString(c.getColumnIndex("username"));
            name = c.getString(c.getColumnIndex("name"));
        }
        c.close();

        sql = "Select * from ts_user_expand where user_id  = " + user_id;
        c = recordDB.rawQuery(sql, null);
        while (c.moveToNext()) {
            province_id = c.getString(c.getColumnIndex("province_id"));
            city_id = c.getString(c.getColumnIndex("city_id"));
            zone_id = c.getString(c.getColumnIndex("zone_id"));
            school_id = c.getString(c.getColumnIndex("school_id"));
            // The school lookup is asynchronous and runs once for each expand row. Its callback
            // sets type_id and the type label, showing 1 as 小学, 2 as 初中 and any other value as 高中.
            // An error leaves both unchanged.
            HttpManager.getInstence(getActivity()).DoGetSchoolInfo(school_id, new HttpManager.HttpManagerGetShoolCallBack() {
                @Override
                public void OnHttpSuccess(SchoolByIdBean bean) {
                    String t = bean.getSchool_type();
                    type_id = t;
                    if (t.equals("1")) {
                        t = "小学";
                    } else if (t.equals("2")) {
                        t = "初中";
                    } else {
                        t = "高中";
                    }
                    bt_select_type.setText(t);
                }

                @Override
                public void OnHttpError() {

                }
            });
            school_name = c.getString(c.getColumnIndex("school_name"));
            grade_id = c.getString(c.getColumnIndex("grade_id"));
            class_id = c.getString(c.getColumnIndex("class_id"));
            class_name = c.getString(c.getColumnIndex("class_name"));
            // The cursor value goes into the local class_name, which is changed for display below,
            // while the field keeps the stored value that saveModify sends back unless the class
            // is picked again.
            this.class_name = class_name;
        }
        c.close();

        // Each id becomes a display name only when it is present. A missing id shows 暂无, and a
        // present id with no matching row leaves the name empty.
        if (province_id != null && !"".equals(province_id)) {
            sql = "Select ProvinceName from ts_provinces where ProvinceId  = " + province_id;
            c = czkkl.rawQuery(sql, null);
            while (c.moveToNext()) {
                province_Name = c.getString(0);
            }
            c.close();
        } else {
            province_Name = "暂无";
        }

        if (city_id != null && !"".equals(city_id)) {
            sql = "Select CityName from ts_cities where CityId  = " + city_id;
            c = czkkl.rawQuery(sql, null);
            while (c.moveToNext()) {
                city_Name = c.getString(0);
            }
            c.close();
        } else {
            city_Name = "暂无";
        }

        if (zone_id != null && !"".equals(zone_id)) {
            sql = "Select ZoneName from ts_zones where ZoneId  = " + zone_id;
            c = czkkl.rawQuery(sql, null);
            while (c.moveToNext()) {
                zone_Name = c.getString(0);
            }
            c.close();
        } else {
            zone_Name = "暂无";
        }

        if (grade_id != null && !"".equals(grade_id)) {
            sql = "Select GradeName from ts_grade_real where RealGradeId  = " + grade_id;
            c = czkkl.rawQuery(sql, null);
            while (c.moveToNext()) {
                grade_Name = c.getString(0);
                // Grade names are cut just after 年级, so a stored name such as 三年级上册 displays as
                // 三年级. Names without 年级 are shown whole.
                if (grade_Name.indexOf("年级") >= 0)
                    grade_Name = grade_Name.substring(0, grade_Name.indexOf("年级") + 2);
            }
            c.close();
        } else {
            grade_Name = "暂无年级";
        }

        // A stored class without 班 is wrapped for display, so 3 becomes (3)班. Labels from the
        // class pick-list already contain 班 and are shown as they are.
        if (TextUtils.isEmpty(class_name)) {
            class_name = "暂无班级";
        } else {
            if (class_name.indexOf("班") < 0)
                class_name = "(" + class_name + ")班";
        }

        tv1.setText(sn);
        tv2.setText(username);
        tv3.setText(user_id);
        bt_select_province.setText(province_Name + "");
        bt_select_city.setText(city_Name + "");
        bt_select_zone.setText(zone_Name + "");
        bt_select_school.setText(school_name + "");
        bt_select_grade.setText(grade_Name + "");
        bt_select_class.setText(class_name + "");
        tv5.setText(Html.fromHtml(" <font color=\"#808080\">" + school_name + "</font>"));
        // The class line shows grade_id and class_id joined with no separator, so grade 7 and
        // class 2 display as 72.
        tv6.setText(Html.fromHtml(" <font color=\"#808080\">" + grade_id + class_id + "</font>"));
        if (name.indexOf("老师") < 0 && name.indexOf("教师") < 0)
            name = name + "老师";
        // The suffixed name is also written to the userName preference, which initData reads the
        // next time the fragment's view is created.
        shpare.Write_Data("userName", name);
        tv7.setText(Html.fromHtml(" <font color=\"#808080\">" + name + "</font>"));//用户中心的名字tv
        tv8.setText(Html.fromHtml(" <font color=\"#808080\">" + email + "</font>"));
        tv9.setText(Html.fromHtml(" <font color=\"#808080\">" + phone + "</font>"));

        // Same window setup as the password popup: the dismiss listener undoes the dimming applied
        // after showAtLocation below.
        ColorDrawable cp = new ColorDrawable(Color.TRANSPARENT);
        alertDialog.setBackgroundDrawable(cp);
        alertDialog.setOutsideTouchable(false);
        alertDialog.setFocusable(true);
        alertDialog.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

        if (!TextUtils.isEmpty(shpare.Read_Data("username"))) {
            username = shpare.Read_Data("username");
            password = shpare.Read_Data("password");
        }
        alertDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Checks the edited profile and, if it passes, starts the save. The checks run in order and
     * stop at the first failure with a toast: any selector still showing its placeholder, then
     * name, then email, then phone. A pass returns true right after the request is queued. The
     * success callback updates ts_user and ts_user_expand for the current user, refreshes the
     * tab's name label and closes the popup; the error callback only closes the progress dialog.
     */
    protected boolean saveModify() {
        final String save_name, save_email, save_phone;
        // The pick-list cascade resets lower levels to these placeholders, so a level changed
        // without re-picking everything below it is caught here.
        if ("选择省".equals(bt_select_province.getText().toString())) {
            Toast.makeText(getContext(), "请选择省", 1000).show();
            return false;
        } else if ("选择市".equals(bt_select_city.getText().toString())) {
            Toast.makeText(getContext(), "请选择市", 1000).show();
            return false;
        } else if ("选择区".equals(bt_select_zone.getText().toString())) {
            Toast.makeText(getContext(), "请选择区", 1000).show();
            return false;
        } else if ("选择学历".equals(bt_select_type.getText().toString())) {
            Toast.makeText(getContext(), "请选择学历", 1000).show();
            return false;
        } else if ("选择学校".equals(bt_select_school.getText().toString())) {
            Toast.makeText(getContext(), "请选择学校", 1000).show();
            return false;
        } else if ("选择年级".equals(bt_select_grade.getText().toString())) {
            Toast.makeText(getContext(), "请选择年级", 1000).show();
            return false;
        } else if ("选择班级".equals(bt_select_class.getText().toString())) {
            Toast.makeText(getContext(), "请选择班级", 1000).show();
            return false;
        }
        // Name and email are not trimmed, unlike phone, so a leading or trailing space makes
        // checkRealName or checkMail fail.
        save_name = tv7.getText().toString();
        save_email = tv8.getText().toString();
        save_phone = tv9.getText().toString().trim();

        if (TextUtils.isEmpty(save_name)) {
            Toast.makeText(getContext(), "请输入姓名", 1000).show();
            return false;
        } else if (!checkRealName(save_name)) {
            Toast.makeText(getContext(), "输入正确姓名", 1000).show();
            return false;
        }
        if (TextUtils.isEmpty(save_email)) {
            Toast.makeText(getContext(), "请输入邮箱", 1000).show();
            return false;
        } else if (!checkMail(save_email)) {
            Toast.makeText(getContext(), "输入的邮箱格式不正确", 1000).show();
            return false;
        }

        if (TextUtils.isEmpty(save_phone)) {
            Toast.makeText(getContext(), "请输入号码", 1000).show();
            return false;
        } else if (!checkPhone(save_phone)) {
            Toast.makeText(getContext(), "输入的号码格式不正确", 1000).show();
            return false;
        }
        final ProgressDialog pd = new ProgressDialog(getContext(), 0);
        pd.setTitle("修改个人信息");
        pd.setMessage("修改中...");
        pd.show();
        // The two maps match the two records being edited: the user's contact fields and the
        // expanded location and school record. The school name sent is the button label.
        HttpManager manager = MyApplication.getHttpManager();
        Map<String, String> ts_user_map = new HashMap<>();
        ts_user_map.put("name", save_name);
        ts_user_map.put("phone", save_phone);
        ts_user_map.put("email", save_email);
        Map<String, String> ts_user_expand_map = new HashMap<>();
        ts_user_expand_map.put("province_id", province_id);
        ts_user_expand_map.put("city_id", city_id);
        ts_user_expand_map.put("zone_id", zone_id);
        ts_user_expand_map.put("school_name", bt_select_school.getText().toString());
        ts_user_expand_map.put("school_id", school_id);
        ts_user_expand_map.put("grade_id", grade_id);
        ts_user_expand_map.put("class_name", class_name);
        manager.DoEditUserPost(MyApplication.getUserId(), ts_user_map, ts_user_expand_map, new HttpManager.HttpManagerEditUserCallBack() {
            @Override
            public void OnHttpSuccess(TeacherEditUserBean bean) {
                ContentValues values = new ContentValues();
                values.put("name", save_name);
                values.put("phone", save_phone);
                values.put("email", save_email);
                // Local rows change only after the server accepts the edit and are keyed by the
                // current user id, so a failed request leaves the local tables as they were.
                recordDB.update("ts_user", values, "id=?", new String[]{MyApplication.getUserId()});
                values.clear();

                values.put("province_id", province_id);
                values.put("city_id", city_id);
                values.put("zone_id", zone_id);
                values.put("school_name", bt_select_school.getText().toString());
                values.put("school_id", school_id);
                values.put("grade_id", grade_id);
                values.put("class_name", class_name);
                recordDB.update("ts_user_expand", values, "user_id=?", new String[]{MyApplication.getUserId()});

                // The tab label gets the name as typed, without the 老师 suffix that initData and
                // showMinePopupWindow add.
                teacher_name.setText(save_name);
                pd.dismiss();
                alertDialog.dismiss();
                Toast.makeText(getContext(), "修改成功", 1000).show();
            }

            @Override
            public void OnHttpError() {
                pd.dismiss();
                Toast.makeText(getContext(), "修改失败，请检查网络。", 1000).show();
            }
        });
        return true;
    }


    /**
     * Gives each selector button a listener that opens the matching pick-list; the label string
     * passed is the key initDialog branches on. Called when entering edit mode and undone after a
     * successful save by setting the listeners to null.
     */
    protected void setButtonListenter() {
        bt_select_province.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog("选择省", null);
            }
        });

        bt_select_city.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initDialog("选择市", null);
            }
        });

        bt_select_zone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initDialog("选择区", null);
            }
        });

        bt_select_type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initDialog("选择学历", null);
            }
        });

        bt_select_school.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initDialog("选择学校", null);
            }
        });

        bt_select_grade.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initDialog("选择年级", null);
            }
        });

        bt_select_class.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initDialog("选择班级", null);
            }
        });
    }

    /**
     * Shows the pick-list for one level of the location and school chain, chosen by btName. Each
     * level first checks that the level above no longer shows its placeholder. A choice resets
     * every lower level to its placeholder, so stale choices must be picked again. Province, city
     * and zone lists come from the local region tables, type, grade and class lists are built in
     * code, and schools come from the server.
     */
    protected void initDialog(final String btName, Button bt) {

        String sql;
        if ("选择省".equals(btName)) {
            sql = "Select * from ts_provinces";
            Cursor c = czkkl.rawQuery(sql, null);
            // The name and id arrays are filled in the same cursor order, so the index passed as
            // which picks matching entries in both.
            final String[] provinces = new String[c.getCount()];
            final String[] province_ids = new String[c.getCount()];

            int i = 0;
            while (c.moveToNext()) {
                provinces[i] = c.getString(c.getColumnIndex("ProvinceName"));
                province_ids[i] = c.getString(c.getColumnIndex("ProvinceId"));
                i++;
            }
            c.close();
            new AlertDialog.Builder(getContext()).setTitle(btName).setItems(provinces,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The 'which' argument contains the index position
                            // of the selected item
                            bt_select_province.setText(provinces[which]);
                            province_id = province_ids[which];
                            bt_select_city.setText("选择市");
                            bt_select_zone.setText("选择区");
                            bt_select_type.setText("选择学历");
                            bt_select_school.setText("选择学校");
                            bt_select_grade.setText("选择年级");
                            bt_select_class.setText("选择班级");
                        }
                    }).show();
        } else if ("选择市".equals(btName)) {
            String provinceText = bt_select_province.getText().toString();
            if (!"选择省".equals(provinceText)) {
                // Cities are filtered by province_id, which comes from the province pick or from
                // ts_user_expand.
                sql = "Select * from ts_cities where ProvinceId = " + province_id;
                Cursor c = czkkl.rawQuery(sql, null);
                final String[] citys = new String[c.getCount()];
                final String[] city_ids = new String[c.getCount()];

                int i = 0;
                while (c.moveToNext()) {
                    citys[i] = c.getString(c.getColumnIndex("CityName"));
                    city_ids[i] = c.getString(c.getColumnIndex("CityId"));
                    i++;
                }
                c.close();
                new AlertDialog.Builder(getContext()).setTitle(btName).setItems(citys,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                bt_select_city.setText(citys[which]);
                                city_id = city_ids[which];
                                bt_select_zone.setText("选择区");
                                bt_select_type.setText("选择学历");
                                bt_select_school.setText("选择学校");
                                bt_select_grade.setText("选择年级");
                                bt_select_class.setText("选择班级");
                            }
                        }).show();
            } else {
                Toast.makeText(getContext(), "请先选择省", 1000).show();
            }
        } else if ("选择区".equals(btName)) {
            String city = bt_select_city.getText().toString();
            if (!"选择市".equals(city)) {
                // Zones are filtered by both province_id and city_id.
                sql = "Select * from ts_zones where ProvinceId = " + province_id + "  and CityId =" + city_id;
                Cursor c = czkkl.rawQuery(sql, null);
                final String[] zones = new String[c.getCount()];
                final String[] zone_ids = new String[c.getCount()];

                int i = 0;
                while (c.moveToNext()) {
                    zones[i] = c.getString(c.getColumnIndex("ZoneName"));
                    zone_ids[i] = c.getString(c.getColumnIndex("ZoneId"));
                    i++;
                }
                c.close();
                new AlertDialog.Builder(getContext()).setTitle(btName).setItems(zones,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                bt_select_zone.setText(zones[which]);
                                zone_id = zone_ids[which];

                                bt_select_type.setText("选择学历");
                                bt_select_school.setText("选择学校");
                                bt_select_grade.setText("选择年级");
                                bt_select_class.setText("选择班级");
                            }
                        }).show();
            } else {
                Toast.makeText(getContext(), "请先选择市", 1000).show();
            }


        } else if ("选择学历".equals(btName)) {
            String zone = bt_select_zone.getText().toString();
            if ("选择区".equals(zone)) {
                Toast.makeText(getContext(), "请先选择区", 1000).show();
            } else {


                // The ids 1, 2 and 3 match the school type values mapped to labels in
                // showMinePopupWindow and the grade lists chosen below.
                final String[] types = new String[]{"小学", "初中", "高中"};
                final String[] type_ids = new String[]{"1", "2", "3"};
                new AlertDialog.Builder(getContext()).setTitle(btName).setItems(types,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                bt_select_type.setText(types[which]);
                                type_id = type_ids[which];
                                bt_select_school.setText("选择学校");
                                bt_select_grade.setText("选择年级");
                                bt_select_class.setText("选择班级");

                            }
                        }).show();
            }

        } else if ("选择学校".equals(btName)) {
            String type = bt_select_type.getText().toString();
            if ("选择学历".equals(type)) {
                Toast.makeText(getContext(), "请先选择学历", 1000).show();
            } else {
                // Schools are fetched for the current zone_id and type_id. The dialog is shown
                // from the network callback, so nothing opens if the request fails or
                // DoGetSchoolInfo skips its callback.
                DoGetSchoolInfo(zone_id, type_id, new RegisterActivity.SchoolListCallback() {

                    @Override
                    public void onSchoolsLoaded(List<SchoolBean> SchoolData) {
                        if (SchoolData != null) {
                            final String[] schools = new String[SchoolData.size()];
                            final String[] school_ids = new String[SchoolData.size()];
                            for (int j = 0; j < SchoolData.size(); j++) {
                                school_ids[j] = SchoolData.get(j).getId();
                                schools[j] = SchoolData.get(j).getName();
                            }
                            new AlertDialog.Builder(getContext()).setTitle(btName).setItems(schools,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The 'which' argument contains the index position
                                            // of the selected item
                                            bt_select_school.setText(schools[which]);
                                            school_id = school_ids[which];
                                            bt_select_grade.setText("选择年级");
                                            bt_select_class.setText("选择班级");

                                        }
                                    }).show();

                        }

                        final String[] school_array = new String[SchoolData.size()];
                        for (int i = 0; i < SchoolData.size(); i++) {
                            school_array[i] = SchoolData.get(i).getName();
                            System.out.println("id-->" + SchoolData.get(i).getId());
                        }
                    }

                    @Override
                    public void OnHttpError() {
                        // A network failure only shows a toast; the school label keeps its
                        // previous text.
                        Toast.makeText(getContext(), "网络异常！请稍后重试", 2000).show();

                    }
                });


            }
        } else if ("选择年级".equals(btName)) {
            String school = bt_select_school.getText().toString();
            if ("选择学校".equals(school)) {
                Toast.makeText(getContext(), "请先选择学校", 1000).show();
            } else {

                String[] grade_array = null;
                String[] grade_ids = null;

                // Grade ids follow the school type: 1 gives grades 1 to 6, 2 gives 6 to 9 (六年级
                // appears in both lists), and 3 gives 10 to 12. For example, type 3 and choosing
                // 高二 sets grade_id to 11.
                if ("1".equals(type_id)) {
                    grade_array = new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
                    grade_ids = new String[]{"1", "2", "3", "4", "5", "6"};
                } else if ("2".equals(type_id)) {
                    grade_array = new String[]{"六年级", "七年级", "八年级", "九年级",};
                    grade_ids = new String[]{"6", "7", "8", "9"};
                } else if ("3".equals(type_id)) {
                    grade_array = new String[]{"高一", "高二", "高三"};
                    grade_ids = new String[]{"10", "11", "12"};
                }

                final String[] grades = grade_array;
                final String[] gradesid = grade_ids;
                new AlertDialog.Builder(getContext()).setTitle(btName).setItems(grades,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                bt_select_grade.setText(grades[which]);
                                grade_id = gradesid[which];
                                bt_select_class.setText("选择班级");
                            }
                        }).show();

            }
        } else if ("选择班级".equals(btName)) {
            String grade = bt_select_grade.getText().toString();
            if ("选择年级".equals(grade)) {
                Toast.makeText(getContext(), "请先选择年级", 1000).show();
            } else {


                // Class labels run from （1）班 to （30）班 with full-width parentheses, and class_name
                // stores the label itself. Choosing the third item sets （3）班; because it contains
                // 班, showMinePopupWindow displays it without wrapping it again.
                final String[] classes = new String[30];
                for (int i = 0; i < 30; i++) {
                    classes[i] = "（" + (i + 1) + "）班";

                }
                new AlertDialog.Builder(getContext()).setTitle(btName).setItems(classes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                bt_select_class.setText(classes[which]);
                                class_name = classes[which];

                            }
                        }).show();
            }
        }
    }

    /**
     * Switches whether an EditText can be edited. Enabling also requests focus, and the modify
     * toggle enables tv9, then tv8, then tv7, so the name field tv7 ends up focused.
     */
    private void setEditState(EditText ed, Boolean state) {
        ed.setFocusable(state);
        ed.setFocusableInTouchMode(state);
        if (state) {
            ed.setBackgroundResource(R.drawable.shape_ed_state_true);
            ed.requestFocus();
        } else {
            ed.setBackgroundColor(Color.parseColor("#eceff1"));
        }

    }


    /**
     * Builds the about popup once, when the view is created. The popup wraps its content, is
     * focusable, and closes on an outside touch. The update row asks the server for its version,
     * while tapping pop_item or any other way of closing restores full window alpha.
     */
    private void initPopupWindow() {
        about_pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.about_pop_item, null);
        about_popwindow = new PopupWindow(about_pop_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        about_popwindow.setBackgroundDrawable(dw);
        about_popwindow.setOutsideTouchable(true);
        about_update = (TextView) about_pop_view.findViewById(R.id.about_update);
        TextView pop_item = (TextView) about_pop_view.findViewById(R.id.pop_item);


        about_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final HttpManager http = MyApplication.getHttpManager();
                http.DoCheckVersionPost(MyApplication.getUserId(), new HttpManager.HttpManagerCheckVersionCallBack() {
                    @Override
                    public void OnHttpSuccess(CheckVersionBean bean) {
                        String netVersion = bean.getVersion();
                        try {
                            String localVersion = MyApplication.getInstance().getVersionName();
                            // When compareToVersion returns true for the server and local
                            // versions, CheckAppVersion.CheckVersion takes over. Otherwise a toast
                            // shows the local version name. An exception while reading the local
                            // version is logged and nothing is shown; network errors are ignored.
                            if (CheckAppVersion.compareToVersion(netVersion, localVersion)) {
                                check_version.CheckVersion(null);
                            } else {
                                ToastUtils.show(getContext(), "当前已是新版本,版本号为：" + localVersion);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void OnHttpError() {
                    }
                });
            }
        });

        pop_item.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                about_popwindow.dismiss();

            }
        });
        pop_item.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                about_popwindow.dismiss();

            }
        });

        // Restores the window alpha dimmed in onClick however the popup closes, including an
        // outside touch.
        about_popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                about_popwindow.dismiss();
            }
        });

    }

    /**
     * Checks the password form in a fixed order and stops at the first failure with a toast; the
     * change is posted only when every check passes. The old password must equal the value stored
     * under password in the data preferences file. On status 1 the stored password is cleared, the
     * form is replaced by a go-to-login button, and a countdown leads to the logout row.
     */
    private void changePassword(String oldPassword, String newPassword, String newPassword2) {
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(getContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(getContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPassword2)) {
            Toast.makeText(getContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
        } else if (oldPassword.equals(newPassword2)) {
            Toast.makeText(getContext(), "新密码不能与原密码相同", 1000).show();
        } else if (!newPassword.equals(newPassword2)) {
            Toast.makeText(getContext(), "两次输入的新密码不一致", 1000).show();
        } else if (!checkPassword(newPassword)) {
            Toast.makeText(getContext(), "密码只能是6到20位的数字、字母、下划线", 1000).show();
        } else if (!oldPassword.equals(new SharedPreferences(getActivity(), "data").Read_Data("password"))) {
            Toast.makeText(getContext(), "原密码不正确，请重新输入", 1000).show();
        } else {
            final ProgressDialog dia = new ProgressDialog(getContext(), 0);
            dia.setTitle("修改密码");
            dia.setMessage("修改中...");
            // The progress dialog cannot be cancelled; the error path, both status branches and
            // the JSON parse failure each dismiss it.
            dia.setCancelable(false);
            dia.show();
            String user_id = MyApplication.getUserId();
            TeacherDataSyncManager dbOnline = new TeacherDataSyncManager(getContext());
            Map<String, Object> map = dbOnline.buildChangePasswordParams(user_id, oldPassword, newPassword);
            HttpUtils.post2(ApiEndpoints.changePasswordUrl(), map, new CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    dia.dismiss();
                    Toast.makeText(getContext(), "修改失败，请检查网络。", 1000).show();
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonOBJ = new JSONObject(result);
                        // status is read with optString, so a missing key gives an empty string
                        // and takes the failure branch, which shows the info text.
                        String state = jsonOBJ.optString("status") + "";
                        if ("1".equals(state)) {
                            if (alertDialog != null)
                                alertDialog.isShowing();
                            dia.dismiss();
                            // Blanks the password saved in the data preferences file, the same
                            // value compared with the old password earlier in this method.
                            new SharedPreferences(getActivity(), "data").Write_Data("password", "");
                            ll_change.setVisibility(View.GONE);
                            tv_enter.setText("直接去登陆");
                            // Tapping the new button logs out at once and sets isClick, which
                            // stops the countdown from posting further messages.
                            tv_enter.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    isClick = true;
                                    close.performClick();
                                }
                            });
                            // 倒计时5秒后自动跳转登录界面
                            new AsyncTask<String, String, String>() {
                                @Override
                                protected String doInBackground(String... params) {
                                    Thread thread = new Thread();
                                    // Each of the five passes posts its index to the Handler and
                                    // sleeps 998 ms. Once isClick is true a pass does neither, so
                                    // the loop ends without delay. The Handler starts the logout
                                    // when it receives index 4.
                                    for (int i = 0; i < 5; i++) {
                                        if (!isClick) {
                                            Message msg = Message.obtain();
                                            msg.what = CHNANGE_PASSWORD_SUCCESSED;
                                            msg.arg1 = i;
                                            handler.sendMessage(msg);
                                            try {
                                                Thread.sleep(998);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    return null;
                                }
                            }.execute();

                        } else {
                            dia.dismiss();
                            Toast.makeText(getContext(), "修改失败:" + jsonOBJ.optString("info"), 1000).show();
                        }
                    } catch (JSONException e) {
                        dia.dismiss();
                        e.printStackTrace();
                    }
                }

            });

        }
    }

    /**
     * Shows a cancelable dialog with the installed version name. If reading the name throws, the
     * dialog shows the label followed by an empty version.
     */
    public void ShowApkVersionDialog(View view) {
        builder = new AlertDialog.Builder(getContext());
        builder.setTitle("当前软件版本");
        String message = "";
        try {
            message = MyApplication.getInstance().getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setMessage("当前版本：" + message);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 邮箱有效性验证
     */
    public boolean checkMail(String email) {
        return email.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
    }

    /**
     * 用户名有效性验证
     */
    public boolean checkUserName(String name) {
        // One or more letters, digits, underscores or characters in the U+4E00 to U+9FA5 range,
        // with no length limit, unlike checkRealName.
        return name.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]+$");
    }

    /**
     * 密码合法性验证
     */
    public boolean checkPassword(String password) {
        // Exactly 6 to 20 ASCII letters, digits or underscores; the toast in changePassword states
        // the same rule.
        return password.matches("^[a-zA-Z0-9_]{6,20}$");
    }

    /**
     * 手机号码有效性验证
     */
    public boolean checkPhone(String phone) {
        // Eleven characters: a 13x, 14x, 15x, 17x or 18x prefix, five digits, then either three
        // digits or three asterisks. So 13812345678 and 13812345*** both pass, while 16812345678
        // fails.
        return phone.matches("^(?:13\\d|15\\d|18\\d|14\\d|17\\d)\\d{5}(\\d{3}|\\*{3})$");
    }

    /**
     * 激活码验证
     */
    public boolean checkSnFor3(String sn) {
        // matches() requires the whole serial to fit one alternative: A3 followed by one of B, D,
        // F, H, J, L, N, Q, S, Z, 3 or 4, or A4 followed by one of B, D, F, H, K, M, P, S or U,
        // with any text after.
        return sn.matches("^(A3[BDFHJLNQSZ34].*)|(A4[BDFHKMPSU].*)");
    }

    /**
     * 真实姓名有效性验证
     */
    public boolean checkRealName(String realName) {
        // Same character set as checkUserName but limited to 2 to 20 characters, so a
        // one-character name fails. saveModify applies it to the untrimmed name field.
        return realName.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]{2,20}$");
    }

    /**
     * 按区和学校类型获取学校列表
     */
    public void DoGetSchoolInfo(String zone_id, String school_type_id, final RegisterActivity.SchoolListCallback callback) {
        // Posts the zone and school type and passes the parsed school list to the callback. The
        // response must be a JSON object with keys 0 and 1. If both are null, an empty list is
        // delivered. An empty response, a missing key or a parse error skips the callback, so the
        // caller gets neither a list nor an error; only a request error reaches OnHttpError.
        Map<String, Object> map = GetSchoolMap(zone_id, school_type_id);
        HttpUtils.postAjax(ApiEndpoints.getDistrictSchoolsPageUrl(), map, new CommonRequestCallback<String>() {


            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("result--->" + result);
                if (!TextUtils.isEmpty(result)) {
                    String s = result.trim();
                    JSONArray j = new JSONArray();
                    try {
                        JSONObject json = new JSONObject(s);
                        if (json.get("0") != JSONObject.NULL && !json.isNull("0")) {
                            j = json.getJSONArray("0");

                        }
                        // Checked after key 0, so a non-null array under 1 replaces the one taken
                        // from 0.
                        if (json.get("1") != JSONObject.NULL && !json.isNull("1")) {
                            j = json.getJSONArray("1");
                        }
                        Type type = new TypeToken<List<SchoolBean>>() {
                        }.getType();
                        List<SchoolBean> data = new Gson().fromJson(j.toString(), type);
                        callback.onSchoolsLoaded(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

        });
    }

    /**
     * 生成获取学校列表的请求参数
     */
    public Map<String, Object> GetSchoolMap(String zone_id, String school_type_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("zoneId", zone_id);
        map.put("schoolType", school_type_id);
        return map;
    }
}
