/*
 * Drives a teacher sign-up form. The user types a serial number, username, password, real name and
 * an optional email and phone, then picks province, city, county, school stage, school, grade,
 * class and a regional textbook version from choice dialogs filled by the server, and finally
 * submits. Each text field is checked when it loses focus, and the serial number also on every
 * edit. The result is kept in one boolean flag per field, which the submit handler reads. The
 * pickers form a chain: each button needs the previous choice, fetches its list through a fetch
 * method, copies it into a field list and opens showChoiceDialog, whose handler stores the picked
 * id and clears the choices below it when the pick changes. Submitting needs a server-confirmed
 * serial number, then a free username, then posts the whole form and on success opens the login
 * screen.
 */
package com.brivetro.teacher.activity.Other;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.AesUtil;
import com.brivetro.teacher.Utils.CommonRequestCallback;
import com.brivetro.teacher.Utils.HttpUtils;
import com.brivetro.teacher.Utils.Md5Util;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.NetworkUtils;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.SchoolApi;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.DistrictVersionsBean;
import com.brivetro.teacher.widget.CityBean;
import com.brivetro.teacher.widget.ClassBean;
import com.brivetro.teacher.widget.ProvinceBean;
import com.brivetro.teacher.widget.SchoolBean;
import com.brivetro.teacher.widget.SchoolTypeAndVersionBean;
import com.brivetro.teacher.widget.SnBean;
import com.brivetro.teacher.widget.ZoneBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面，输入信息的合法性验证.
 */
public class RegisterActivity extends ActivityManager implements View.OnClickListener,View.OnFocusChangeListener{
    /**
     * The view fields are assigned by bindViews from the activity_register layout. onCreate runs
     * bindViews before any other setup, so every later method can use them.
     */
    private Button submitButton, verifySnButton, provinceButton, cityButton, zoneButton, stageButton, schoolButton, gradeButton, classButton,versionButton;
    private TextView backButton;
    private ImageView usernameIcon, passwordIcon, repasswordIcon, emailIcon, phoneIcon, zoneIcon, schoolIcon, classIcon,versionIcon, nameIcon;
    /**
     * Form state gathered from the pickers and text fields; buildRegisterParams reads these at
     * submit time. schoolType holds "1", "2" or "3" for the three stages and starts at "2", the
     * stage that initData preselects on the stage button.
     */
    private String sn, username, password, realName, email, phone, provinceId, provinceName, cityId, cityName, zoneId, zoneName, schoolType = "2", stageName, gradeName,versionId;
    /**
     * Grade labels for the current stage, rebuilt by the grade button on each tap.
     * showChoiceDialog derives the grade number from this array's length, so the three stage
     * arrays must keep the lengths 6, 4 and 3.
     */
    private String[] gradeNames;
    /**
     * Stage labels in display order. The stage dialog turns the chosen index into schoolType as
     * index + 1, so this order is tied to the codes "1", "2" and "3".
     */
    private String[] stageNames;
    /**
     * Labels for the version dialog. loadBooks and onVersionsLoaded both write this array;
     * whichever ran last decides what the array holds, and onVersionsLoaded always writes it just
     * before it opens the dialog.
     */
    private String[] versionNames;
    private EditText snInput, usernameInput, passwordInput, repasswordInput, emailInput, phoneInput, realNameInput;
    private TextView snError, usernameError, passwordError, repasswordError, emailError, phoneError, zoneError, schoolError, classError,versionError, realNameError;
    /**
     * Lists behind the choice dialogs. Each fetch callback clears and refills one of them in the
     * order the dialog shows its labels, so the index the dialog returns selects the matching
     * bean.
     */
    private List<ProvinceBean> provinces;
    private List<CityBean> cities;
    private List<ZoneBean> zones;
    private List<SchoolBean> schools;
    private List<ClassBean> classes;
    /**
     * Filled by loadBooks together with versionIds, one entry each per matching book, so index i
     * in both lists refers to the same book.
     */
    private List<String> schoolNameList;
    private String classId;
    private String schoolId;
    private String schoolName;
    /**
     * One builder shared by every choice dialog. showChoiceDialog sets its items and click handler
     * again before each show, so a dialog never keeps the items of the previous picker.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Per-field validity flags, read by the submit handler. email and phone start true because
     * those fields are optional and only turn false when non-empty text fails its check. snValid
     * turns true only on a server reply to the verify button, and every edit of the serial number
     * resets it.
     */
    private boolean snValid = false,snFormatValid = false, usernameValid = false, passwordValid = false, repasswordValid = false,
            emailValid = true, phoneValid = true, realNameValid = false, zoneValid = false, schoolValid = false, classValid = false;
    private String className;
    /**
     * Tells which group of the schools reply ("0" or "1") the current schools came from.
     * fetchSchools sets it, and it is sent in front of the school id as "flag,id" in the class and
     * register requests.
     */
    private String schoolFlag = "1";
    private LinearLayout formLayout;
    /**
     * Spinner shown from the first submit request until the username check or the registration
     * ends.
     */
    private ProgressDialog registerProgress;
    /**
     * Spinner shown while the server checks the serial number.
     */
    private ProgressDialog verifyProgress;
    private String gradeId;
    /**
     * Last password text that passed the format check on losing focus. The confirm field is
     * compared with this value and not with the live text of the first password field.
     */
    private String confirmedPassword;
    /**
     * Versions from the last non-empty district-version reply, in the order their aliases appear
     * in the version dialog.
     */
    private List<DistrictVersionsBean.versionBean> versions;
    private List<SchoolTypeAndVersionBean.BooksBean> books;
    /**
     * Version ids of the books kept by loadBooks, parallel to schoolNameList.
     */
    private List<String> versionIds;
    /**
     * Result of submitRegistration: the parsed reply, or OnHttpError when the transport fails or
     * the body does not parse.
     */
    public interface RegisterCallback {
        void onRegisterResult(SnBean bean);

        void OnHttpError();
    }

    /**
     * Result of verifySerialNumber: the parsed reply, or OnHttpError for a transport or parse
     * failure.
     */
    public interface SnCallback {
        void onSnChecked(SnBean bean);

        void OnHttpError();
    }

    /**
     * Copies the server's version list and opens the version dialog. A missing or empty list only
     * shows a toast, so versions and versionNames keep their earlier contents in that case.
     */
    private void onVersionsLoaded(DistrictVersionsBean bean) {
        if (bean == null) {
            return;
        }
        List<DistrictVersionsBean.versionBean> list = bean.getVersionAlias();
        if (list == null || list.size() <= 0) {
            Toast.makeText(RegisterActivity.this, "所选地区暂不支持", Toast.LENGTH_SHORT).show();
        } else {
            // A fresh list is built rather than keeping the bean's list, so later changes to the
            // bean do not affect what the dialog indexes into.
            versions = new ArrayList<>();
            versions.addAll(list);

            // versionNames is rebuilt from the same list, so dialog index i maps to
            // versions.get(i) when the version is picked.
            versionNames = new String[versions.size()];
            for (int i = 0; i < versions.size(); i++) {
                DistrictVersionsBean.versionBean item = versions.get(i);
                versionNames[i] = item.getAlias();
            }
            showChoiceDialog("选择适用地区版本", versionNames);
        }
    }
    /**
     * Builds the district-version request. The ids go into a Gson JsonObject, and
     * HttpApi.buildRequestMap turns its JSON text into the map that is posted. school_type is
     * always sent as "2", whatever the schoolType argument holds.
     */
    private static Map<String, Object> buildVersionQuery(String provinceId, String cityId, String zoneId,String schoolType) {
        JsonObject params = new JsonObject();
        try {
            params.addProperty("province_id", provinceId);
            params.addProperty("city_id", cityId);
            params.addProperty("zone_id", zoneId);
            params.addProperty("school_type", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(params.toString());
    }


    /**
     * Fetches school types and books, and keeps in versionIds and schoolNameList only the books
     * whose school type equals the argument. It then copies the kept names into versionNames. The
     * fetch is asynchronous, so these fields change some time after initData returns.
     */
    private void loadBooks(final String schoolType) {
        SchoolApi.fetchSchoolTypes(this, 1, new SchoolApi.SchoolTypeCallback() {
            @Override
            public void OnHttpError(String errorMsg) {
                Toast.makeText(RegisterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(SchoolTypeAndVersionBean bean) {
                // Both lists are cleared before refilling, so repeated loads do not pile up
                // entries. If the bean is null or schoolType is empty, the lists are not touched
                // at all.
                if (bean != null && !TextUtils.isEmpty(schoolType)) {
                    books = bean.getBooks();
                    versionIds.clear();
                    schoolNameList.clear();
                    if (books != null && books.size() > 0) {
                        for (int i = 0; i < books.size(); i++) {
                            SchoolTypeAndVersionBean.BooksBean booksBean = books.get(i);
                            if (booksBean != null && schoolType.equals(booksBean.getSchool_type())) {
                                versionIds.add(booksBean.getVersion_id());
                                schoolNameList.add(booksBean.getName());
                            }
                        }
                    }
                }
                // versionNames changes only when at least one book matched. toArray fills the
                // presized array and returns it.
                if (schoolNameList != null && schoolNameList.size() > 0) {
                    versionNames = new String[schoolNameList.size()];
                    versionNames = schoolNameList.toArray(versionNames);
                }
            }
        });
    }

    /**
     * Creates the list fields before any fetch callback can write into them, starts the book load
     * for stage "2", and preselects the middle-school stage in both state and button text. It
     * reads stageButton, so bindViews must run first.
     */
    private void initData() {
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        zones = new ArrayList<>();
        new ArrayList<>();
        schools = new ArrayList<>();
        classes = new ArrayList<>();
        new ArrayList<>();
        schoolNameList = new ArrayList<>();
        versionIds = new ArrayList<>();
        loadBooks("2");
        stageNames = new String[]{"小学","初中","高中"};
        dialogBuilder = new AlertDialog.Builder(this);
        MyApplication.setCookie("");
        // The default stage is 初中, index 1 of stageNames, which by the index + 1 rule gives
        // schoolType "2". This keeps the preselection consistent with the stage dialog.
        schoolType = "2";
        stageName = "初中";
        stageButton.setText("初中");
    }

    /**
     * Builds the two blocking spinners, one for registration and one for serial-number checks.
     * Neither can be cancelled by the user, so every callback path that ends the wait must dismiss
     * its spinner itself.
     */
    private void initProgressDialogs() {
        registerProgress = new ProgressDialog(this);
        registerProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        registerProgress.setTitle("序列号注册");
        registerProgress.setMessage("正在注册,请稍候");
        registerProgress.setCancelable(false);
        registerProgress.setCanceledOnTouchOutside(false);
        registerProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        verifyProgress = new ProgressDialog(this);
        verifyProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        verifyProgress.setTitle("验证序列号");
        verifyProgress.setMessage("正在验证,请稍候");
        verifyProgress.setCancelable(false);
        verifyProgress.setCanceledOnTouchOutside(false);
        verifyProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Shows a list dialog and applies the tapped item according to choiceType, which must equal
     * one of the titles matched below; any other title makes the tap do nothing. For province,
     * city, county, stage, school and grade, a pick that differs from an earlier non-empty one
     * resets every choice further down the chain. For example, a class picked under one school is
     * never submitted with another school.
     */
    private void showChoiceDialog(final String choiceType,final String[] items){
        dialogBuilder
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if("选择省".equals(choiceType)){
                            //此处代码用于在重新选择了省之后改变其他的选择为初始状态
                            if(!TextUtils.isEmpty(provinceId)&&!provinceId.equals(provinces.get(which).getId())){
                                cityId = null;
                                cityName =null;
                                cityButton.setText("选择市");
                                zoneId = null;
                                zoneName = null;
                                zoneButton.setText("选择县");
                                schoolId = null;
                                schoolName = null;
                                schoolButton.setText("选择学校");
                                gradeName = null;
                                gradeId = null;
                                gradeButton.setText("选择年级");
                                classId = null;
                                className = null;
                                classButton.setText("选择班级");
                                versionId = null;
                                versionButton.setText("选择适用地区版本");

                                versionError.setVisibility(View.GONE);
                                versionIcon.setVisibility(View.INVISIBLE);
                                zoneIcon.setVisibility(View.INVISIBLE);
                                schoolIcon.setVisibility(View.INVISIBLE);
                                classIcon.setVisibility(View.INVISIBLE);

                            }
                            // which indexes provinces as last filled by the province fetch, the
                            // same list the dialog labels were built from.
                            provinceId = provinces.get(which).getId();
                            provinceName = provinces.get(which).getName();
                            provinceButton.setText(provinceName);
                        }else if("选择市".equals(choiceType)){
                            // Changing the city resets county, school, grade, class and version,
                            // but keeps the province and the stage.
                            if(!TextUtils.isEmpty(cityId)&&!cityId.equals(cities.get(which).getId())){
                                zoneId = null;
                                zoneName = null;
                                zoneButton.setText("选择县");
                                schoolId = null;
                                schoolName = null;
                                schoolButton.setText("选择学校");
                                gradeName = null;
                                gradeId = null;
                                gradeButton.setText("选择年级");
                                classId = null;
                                className = null;
                                classButton.setText("选择班级");
                                versionId = null;
                                versionButton.setText("选择适用地区版本");

                                zoneIcon.setVisibility(View.INVISIBLE);
                                schoolIcon.setVisibility(View.INVISIBLE);
                                classIcon.setVisibility(View.INVISIBLE);
                                versionIcon.setVisibility(View.INVISIBLE);
                            }
                            cityId = cities.get(which).getId();
                            cityName = cities.get(which).getName();
                            cityButton.setText(cityName);
                        }else if("选择县".equals(choiceType)){
                            // Picking a different county clears school, grade, class and version.
                            if(!TextUtils.isEmpty(zoneId)&&!zoneId.equals(zones.get(which).getId())){
                                schoolId = null;
                                schoolName = null;
                                schoolButton.setText("选择学校");
                                gradeName = null;
                                gradeId = null;
                                gradeButton.setText("选择年级");
                                classId = null;
                                className = null;
                                classButton.setText("选择班级");
                                versionId = null;
                                versionButton.setText("选择适用地区版本");

                            }
                            // The county row is then marked valid with the ok icon, while the
                            // school and class icons are hidden until those rows are picked again.
                            zoneIcon.setVisibility(View.INVISIBLE);
                            schoolIcon.setVisibility(View.INVISIBLE);
                            classIcon.setVisibility(View.INVISIBLE);
                            zoneId = zones.get(which).getId();
                            zoneName = zones.get(which).getName();
                            zoneButton.setText(zoneName);
                            zoneError.setVisibility(View.GONE);
                            zoneIcon.setImageResource(R.drawable.register_ok);
                            zoneIcon.setVisibility(View.VISIBLE);
                        }else if("选择学历".equals(choiceType)){
                            // The stored stage code is index + 1, so the comparison uses the same
                            // formula. Picking the current stage again keeps school, grade and
                            // class.
                            if(!TextUtils.isEmpty(schoolType)&&!schoolType.equals((which+1)+"")){
                                schoolId = null;
                                schoolName = null;
                                schoolButton.setText("选择学校");
                                gradeName = null;
                                gradeId = null;
                                gradeButton.setText("选择年级");
                                classId = null;
                                className = null;
                                classButton.setText("选择班级");
                            }
                            classIcon.setVisibility(View.INVISIBLE);
                            schoolIcon.setVisibility(View.INVISIBLE);
                            // Example: tapping 高中 (index 2) sets schoolType to "3". fetchSchools
                            // later sends this code, and the grade button uses it to pick its
                            // labels.
                            schoolType = (which + 1) + "";
                            stageName = stageNames[which];
                            stageButton.setText(stageName);
                        }else if("选择学校".equals(choiceType)){
                            // Picking a different school clears grade and class. The version is
                            // kept, because it depends only on the region.
                            if(!TextUtils.isEmpty(schoolId)&&!schoolId.equals(schools.get(which).getId())){
                                gradeName = null;
                                gradeId = null;
                                gradeButton.setText("选择年级");
                                classId = null;
                                className = null;
                                classButton.setText("选择班级");

                            }
                            classIcon.setVisibility(View.INVISIBLE);
                            // The school id is stored without the group prefix; buildClassParams
                            // and buildRegisterParams add schoolFlag when they send it.
                            schoolId = schools.get(which).getId();
                            schoolName = schools.get(which).getName();
                            schoolButton.setText(schoolName);
                            schoolError.setVisibility(View.GONE);
                            schoolIcon.setImageResource(R.drawable.register_ok);
                            schoolIcon.setVisibility(View.VISIBLE);
                        }else if("选择年级".equals(choiceType)){
                            // Grades are compared by label, which is unique within each stage's
                            // array.
                            if(!TextUtils.isEmpty(gradeName)&&!gradeName.equals(gradeNames[which])){
                                classId = null;
                                className = null;
                                classButton.setText("选择班级");
                            }
                            classIcon.setVisibility(View.INVISIBLE);
                            gradeName = gradeNames[which];
                            //年级编号：小学从1开始，初中从6开始，高中从10开始
                            if(gradeNames.length == 6){
                                // Six labels means primary: index + 1, so 一年级 to 六年级 give grades 1
                                // to 6.
                                gradeId = (which+1)+"";
                            }else if(gradeNames.length == 4){
                                // Four labels means middle school, which starts at 六年级: index + 6,
                                // so 八年级 at index 2 gives grade 8.
                                gradeId = (which+6)+"";
                            }else if(gradeNames.length == 3){
                                // Three labels means high school: index + 10, so 高一 to 高三 give
                                // grades 10 to 12.
                                gradeId = (which+10)+"";
                            }
                            gradeButton.setText(gradeName);
                        }else if("选择班级".equals(choiceType)){
                            // The class is the last pick in the chain, so nothing is reset here.
                            // which indexes classes as filled by the class fetch.
                            classId = classes.get(which).getId();
                            className = classes.get(which).getName();
                            classButton.setText(className);
                        }else if("选择适用地区版本".equals(choiceType)){
                            // Both lookups are checked against which. The label comes from
                            // versionNames and the id from versions, and onVersionsLoaded filled
                            // both from the same list.
                            if (versionNames != null && versionNames.length > which) {
                                versionButton.setText(versionNames[which]);
                            }
                            if (versions.size() > which) {
                                // The id saved for submission is the book version id, not the
                                // alias shown on the button.
                                versionId = versions.get(which).getBook_version_id();
                                Log.i("tag", "onClick: " + versionId );
                            }

                            versionError.setVisibility(View.GONE);
                            versionIcon.setImageResource(R.drawable.register_ok);
                            versionIcon.setVisibility(View.VISIBLE);
                        }


                    }
                })
                .show();
    }

    /**
     * The activity handles clicks and focus changes for every listed view. onClick and
     * onFocusChange then dispatch on the view id.
     */
    private void bindListeners() {
        submitButton.setOnClickListener(this);
        verifySnButton.setOnClickListener(this);
        provinceButton.setOnClickListener(this);
        cityButton.setOnClickListener(this);
        zoneButton.setOnClickListener(this);
        stageButton.setOnClickListener(this);
        schoolButton.setOnClickListener(this);
        gradeButton.setOnClickListener(this);
        classButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        versionButton.setOnClickListener(this);

        //当输入框、按钮的焦点发生变化时，对焦点的字段进行合法性验证与反馈
        usernameInput.setOnFocusChangeListener(this);
        // The picker buttons also get focus listeners, so their rows are checked by their visible
        // text when focus leaves them.
        snInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        repasswordInput.setOnFocusChangeListener(this);
        emailInput.setOnFocusChangeListener(this);
        phoneInput.setOnFocusChangeListener(this);
        provinceButton.setOnFocusChangeListener(this);
        cityButton.setOnFocusChangeListener(this);
        zoneButton.setOnFocusChangeListener(this);
        stageButton.setOnFocusChangeListener(this);
        schoolButton.setOnFocusChangeListener(this);
        gradeButton.setOnFocusChangeListener(this);
        classButton.setOnFocusChangeListener(this);
        versionButton.setOnFocusChangeListener(this);
        realNameInput.setOnFocusChangeListener(this);

        //输入框内容实时更新，使得序列号验证框实时隐藏与显示
        snInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears snValid, even one that keeps a valid format, so a serial
                // number must be verified again after any change.
                if(TextUtils.isEmpty(s)){
                    snValid = false;
                    snFormatValid = false;
                    snError.setText("请填写并验证序列号!");
                    snError.setVisibility(View.VISIBLE);
                }else{
                    snValid = false;
                    // Deletes every character outside 3-9, A-N and P-Z, then requires exactly 25
                    // to remain. Separators are deleted too, so five groups of five joined by
                    // dashes pass. The text is not uppercased here, so lowercase letters are
                    // dropped and counted as missing.
                    String snRegex = s.toString().replaceAll("[^3-9A-NP-Z]","");
                    if(snRegex.length()==25){
                        snFormatValid = true;
                        snError.setVisibility(View.GONE);
                    }else{
                        snFormatValid = false;
                        snError.setText("序列号为25位的数字和大写英文，不含数字0、1、2和字母O!");
                        snError.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Looks up every view the form uses. The two extra inputs are looked up into locals and not
     * kept.
     */
    private void bindViews() {
        formLayout = (LinearLayout) findViewById(R.id.ll_formLayout);
        snInput = (EditText) findViewById(R.id.et_snInput);
        usernameInput = (EditText) findViewById(R.id.et_usernameInput);
        passwordInput = (EditText) findViewById(R.id.et_passwordInput);
        repasswordInput = (EditText) findViewById(R.id.et_repasswordInput);
        EditText unusedInput = (EditText) findViewById(R.id.et_register_extra1);
        emailInput = (EditText) findViewById(R.id.et_emailInput);
        phoneInput = (EditText) findViewById(R.id.et_phoneInput);
        EditText unusedInput2 = (EditText) findViewById(R.id.et_register_extra2);
        realNameInput = (EditText) findViewById(R.id.et_realNameInput);

        // The submit button has the id btn_report, which is the first case in onClick.
        submitButton = (Button) findViewById(R.id.btn_report);
        verifySnButton = (Button) findViewById(R.id.btn_snVerify);
        provinceButton = (Button) findViewById(R.id.btn_province);
        cityButton = (Button) findViewById(R.id.btn_city);
        zoneButton = (Button) findViewById(R.id.btn_zone);
        stageButton = (Button) findViewById(R.id.btn_stage);
        schoolButton = (Button) findViewById(R.id.btn_school);
        gradeButton = (Button) findViewById(R.id.btn_grade);
        classButton = (Button) findViewById(R.id.btn_class);
        versionButton = (Button) findViewById(R.id.btn_district_version);

        nameIcon = (ImageView) findViewById(R.id.iv_nameIcon);
        passwordIcon = (ImageView) findViewById(R.id.iv_passwordIcon);
        repasswordIcon = (ImageView) findViewById(R.id.iv_repasswordIcon);
        emailIcon = (ImageView) findViewById(R.id.iv_emailIcon);
        phoneIcon = (ImageView) findViewById(R.id.iv_phoneIcon);
        zoneIcon = (ImageView) findViewById(R.id.iv_zoneIcon);
        schoolIcon = (ImageView) findViewById(R.id.iv_schoolIcon);
        classIcon = (ImageView) findViewById(R.id.iv_classIcon);
        versionIcon = (ImageView) findViewById(R.id.iv_district_version);
        usernameIcon = (ImageView) findViewById(R.id.iv_usernameIcon);

        snError = (TextView) findViewById(R.id.tv_snError);
        usernameError = (TextView) findViewById(R.id.tv_usernameError);
        passwordError = (TextView) findViewById(R.id.tv_passwordError);
        repasswordError = (TextView) findViewById(R.id.tv_repasswordError);
        zoneError = (TextView) findViewById(R.id.tv_zoneError);
        schoolError = (TextView) findViewById(R.id.tv_schoolError);
        classError = (TextView) findViewById(R.id.tv_classError);
        versionError = (TextView) findViewById(R.id.tv_district_error);
        emailError = (TextView) findViewById(R.id.tv_emailError);
        phoneError = (TextView) findViewById(R.id.tv_phoneError);
        realNameError = (TextView) findViewById(R.id.tv_realNameError);

        // The back control is a TextView, but it gets the same click handling as the buttons.
        backButton = (TextView) findViewById(R.id.btn_mainBackward);
    }

    //验证字段的合法性
    public boolean isValidEmail(String str) {
        // The local part is runs of letters or digits, each optionally followed by one of '-', '|'
        // or '.', and must end in a letter or digit before '@'. The domain is labels with at most
        // one inner hyphen segment, each followed by a dot, and a final part of two or more
        // letters. Example: a.b@x-y.com matches.
        String regex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return str.matches(regex);
    }

    public boolean isValidPassword(String str) {
        // 6 to 20 letters, digits or underscores. The focus handler checks the same length range
        // again.
        String regex = "^[a-zA-Z0-9_]{6,20}$";
        return str.matches(regex);
    }

    @Deprecated
    public boolean isValidPhone(String str) {
        String regex = "^(?:1\\d{2})\\d{5}(\\d{3}|\\*{3})$";
        boolean result = str.matches(regex);
        return true;
    }

    public boolean isValidRealName(String str) {
        String regex = "^[a-zA-Z0-9_\u4e00-\u9fa5]{2,20}$";
        return str.matches(regex);
    }

    public boolean isValidUsername(String str) {
        // Only the characters are checked here. The username focus handler adds the 4 to 20 length
        // limit.
        String regex = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";
        return str.matches(regex);
    }

    /**
     * 拉取地区版本列表
     * @param schoolType 当前处于初中阶段为2
     */
    public void fetchDistrictVersions(Context context, String provinceId, String cityId, String zoneId,String schoolType, final DistrictVersionCallback callback) {
        // Checks connectivity before posting. Each failure reaches onVersionsError with a code: 0
        // offline, 1 reply is not JSON, 2 decrypting or parsing info failed, 3 a status other than
        // "1" (with the server's info as message), 4 transport error. The handler in onClick shows
        // only the message.
        if (!NetworkUtils.isConnected(context)) {
            if (callback != null) {
                callback.onVersionsError(0, "网络连接失败，请检查网络后重置");
            }
            return;
        }
        Map<String, Object> queryParams = buildVersionQuery(provinceId, cityId, zoneId,schoolType);
        HttpUtils.post2(ApiEndpoints.getDistrictVersionsUrl(), queryParams, new CommonRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("TAG", "onSuccess: "+ result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onVersionsError(1, "参数解析异常");
                    }
                    return;
                }
                // The reply is an envelope. Status "1" means info carries the encrypted payload;
                // any other status means info is a message that can be shown as it is.
                String status = jsonObject.optString("status");
                String info = jsonObject.optString("info");
                if("1".equals(status)){
                    try {
                        // 返回内容为加密数据，需先解密
                        String json = AesUtil.decrypt(MyApplication.appName, info);
                        Log.i("TAG", "onSuccess: "+ json);
                        Gson gson = new Gson();
                        // The payload is trimmed before Gson parses it. Any exception in this
                        // block, including a bean parse failure, is reported as code 2.
                        json = json.trim();
                        DistrictVersionsBean bean = gson.fromJson(json, DistrictVersionsBean.class);
                        if (callback != null) {
                            callback.onVersionsReceived(bean);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onVersionsError(2, "参数解析异常");
                        }
                    }
                }else{
                    if (callback != null) {
                        callback.onVersionsError(3, info);
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onVersionsError(4, "网络异常，请检查网络后重试");
                }
            }
        });
    }

    /**
     * Posts the province id and parses the reply body as a JSON array of cities. An empty body
     * calls neither callback method. A parse failure goes to OnHttpError, the same method used for
     * transport errors.
     */
    public void fetchCities(String provinceId,final CityListCallback callback) {
        Map<String, Object> params = buildCityParams(provinceId);
        HttpUtils.postAjax(ApiEndpoints.getDistrictCityPageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("result--->"+result);
                if(!TextUtils.isEmpty(result)){
                    result = result.trim();
                    try{
                        Type type = new TypeToken<List<CityBean>>(){}.getType();
                        Gson gson = new Gson();
                        // The TypeToken makes Gson build CityBean elements, so the raw List
                        // reaches the callback as List<CityBean>.
                        List cities = gson.fromJson(result,type);
                        callback.onCitiesLoaded(cities);
                    }catch (Exception e){
                        e.printStackTrace();
                        callback.OnHttpError();
                    }

                }
            }
        });
    }

    /**
     * Same flow as fetchCities, for the classes of one school and grade. buildClassParams sends
     * the school id with the schoolFlag prefix, so the flag from the last school fetch must still
     * match this school.
     */
    public void fetchClasses(String schoolId,String gradeId,final ClassListCallback callback) {
        Map<String, Object> params = buildClassParams(schoolId,gradeId);
        HttpUtils.postAjax(ApiEndpoints.getDistrictClassesPageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("result--->"+ result);
                if(!TextUtils.isEmpty(result)){
                    result = result.trim();
                    try{
                        Type type = new TypeToken<List<ClassBean>>(){}.getType();
                        Gson gson = new Gson();
                        List classes = gson.fromJson(result,type);
                        callback.onClassesLoaded(classes);
                    }catch (Exception e){
                        e.printStackTrace();
                        callback.OnHttpError();
                    }

                }
            }
        });
    }

    /**
     * Same flow for the province list. Its request map is the encrypted envelope from
     * buildProvinceParams, unlike the plain maps of the other list fetches.
     */
    public void fetchProvinces(final ProvinceListCallback callback) {
        Map<String, Object> params = buildProvinceParams();
        HttpUtils.postAjax(ApiEndpoints.getDistrictProvincePageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("result--->"+ result);
                if(!TextUtils.isEmpty(result)){
                    result = result.trim();
                    try{
                        Type type = new TypeToken<List<ProvinceBean>>(){}.getType();
                        Gson gson = new Gson();
                        List provinces = gson.fromJson(result,type);
                        callback.onProvincesLoaded(provinces);
                    }catch (Exception e){
                        e.printStackTrace();
                        callback.OnHttpError();
                    }

                }
            }
        });
    }

    /**
     * Fetches the schools of a county for one stage code. The reply is a JSON object, not an
     * array, and the list sits under the key "0" or "1".
     */
    public void fetchSchools(String zoneId,String schoolType,final SchoolListCallback callback) {
        Map<String, Object> params = buildSchoolParams(zoneId,schoolType);
        HttpUtils.postAjax(ApiEndpoints.getDistrictSchoolsPageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("result--->"+result);
                if(!TextUtils.isEmpty(result)){
                    result = result.trim();
                    // Starts as an empty array, so a reply without either group parses to an empty
                    // school list instead of failing.
                    JSONArray jsonArray = new JSONArray();
                    try{
                        // 学校列表按键"0"或"1"分组返回，记录所用分组作为学校标识前缀
                        JSONObject jsonObject = new JSONObject(result);
                        // opt and isNull both reject a missing key or a JSON null value. When both
                        // keys hold lists, "1" is read second and wins, and schoolFlag follows
                        // whichever group was used. When neither does, schoolFlag keeps its
                        // previous value.
                        if (jsonObject.opt("0") != JSONObject.NULL && !jsonObject.isNull("0")){
                            jsonArray = jsonObject.getJSONArray("0");
                            schoolFlag = "0";
                        }
                        if (jsonObject.opt("1") != JSONObject.NULL && !jsonObject.isNull("1")){
                            jsonArray = jsonObject.getJSONArray("1");
                            schoolFlag = "1";
                        }
                        Type type = new TypeToken<List<SchoolBean>>(){}.getType();
                        Gson gson = new Gson();
                        List schools = gson.fromJson(jsonArray.toString(),type);
                        callback.onSchoolsLoaded(schools);
                    }catch (Exception e){
                        e.printStackTrace();
                        callback.OnHttpError();
                    }

                }
            }
        });

    }

    /**
     * Posts the serial number with a role string and parses the reply as SnBean; onClick passes
     * the role "teacher". An empty body calls neither callback method.
     */
    public void verifySerialNumber(String sn,String role,final SnCallback callback) {
        Map<String, Object> params = buildSnParams(sn,role);
        HttpUtils.postAjax(ApiEndpoints.getSnValidatePageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("result--->"+result);
                if(!TextUtils.isEmpty(result)){
                    result = result.trim();
                    try{
                        Gson gson = new Gson();
                        SnBean bean = gson.fromJson(result, SnBean.class);
                        callback.onSnChecked(bean);
                    }catch (Exception e){

                        e.printStackTrace();
                        callback.OnHttpError();

                    }

                }
            }
        });

    }

    /**
     * Receives the raw trimmed reply text. The submit handler treats "false" as a taken username
     * and "true" as a free one.
     */
    public interface UsernameCheckCallback {
        void onUsernameChecked(String result);

        void OnHttpError();
    }

    //检查用户名是否存在
    public void checkUsername(String username,final UsernameCheckCallback callback){
        // A throw from inside the callback is caught and only logged. A transport error goes to
        // OnHttpError, and an empty body calls neither method.
        Map<String, Object> params = buildUsernameParams(username);
        HttpUtils.postAjax(ApiEndpoints.checkUsernamePageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("result--->"+result);
                if(!TextUtils.isEmpty(result)){
                    result = result.trim();
                    try{
                        callback.onUsernameChecked(result);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Same flow as fetchCities, for the counties of one city.
     */
    public void fetchZones(String cityId,final ZoneListCallback callback){
        Map<String, Object> params = buildZoneParams(cityId);
        HttpUtils.postAjax(ApiEndpoints.getDistrictZonePageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("result--->"+result);
                if(!TextUtils.isEmpty(result)){
                    result = result.trim();
                    try{
                        Type type = new TypeToken<List<ZoneBean>>(){}.getType();
                        Gson gson = new Gson();
                        List zones = gson.fromJson(result,type);
                        callback.onZonesLoaded(zones);
                    }catch (Exception e){

                        e.printStackTrace();
                        callback.OnHttpError();

                    }

                }
            }
        });
    }

    //向服务器发送提交的注册信息
    public void submitRegistration(final RegisterCallback callback) {
        // Sends the form built from the current fields. onClick must copy sn, username, password
        // and real name into those fields before this is called. The reply is parsed as SnBean.
        Map<String, Object> params = buildRegisterParams();
        HttpUtils.postAjax(ApiEndpoints.getRegisterBySnPageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("result--->"+result);
                if(!TextUtils.isEmpty(result)){
                    result = result.trim();
                    try{

                        Gson gson = new Gson();
                        SnBean bean = gson.fromJson(result, SnBean.class);
                        callback.onRegisterResult(bean);
                    }catch (Exception e){

                        e.printStackTrace();
                        callback.OnHttpError();

                    }

                }
            }
        });
    }


    /**
     * Plain map with the province id; fetchCities posts it.
     */
    public Map<String, Object> buildCityParams(String provinceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("provinceId", provinceId);
        return params;
    }

    /**
     * The school id is sent as "flag,id". Example: schoolFlag "1" and school id "57" send schoolId
     * "1,57".
     */
    public Map<String, Object> buildClassParams(String schoolId,String gradeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("schoolId", schoolFlag +","+schoolId);
        params.put("gradeId", gradeId);
        return params;
    }

    /**
     * Builds the encrypted envelope. The JSON text is hashed with Md5Util and encrypted with
     * AesUtil under MyApplication.appName. The map carries the ciphertext, its length in
     * characters, the hash of the plain text and the request metadata fields.
     */
    public Map<String, Object> buildProvinceParams() {
        JSONObject param = new JSONObject();
        try {
            param.put("","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = param.toString();
        String md5 = Md5Util.md5(json);
        String json2 = null;
        try {
            json2 = AesUtil.encrypt(MyApplication.appName,json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("json", json2);
        map.put("jsonLength", json2.length());
        map.put("md5", md5);
        map.put("productVersion", "");
        map.put("dataVersion", "");
        map.put("requestType", "GET");
        return map;
    }

    /**
     * The password is hashed with Md5Util before sending, and the same hash fills both password
     * fields because the two entries were already matched on the client. email and phone are
     * assigned only when their focus handler accepts non-empty text.
     */
    public Map<String, Object> buildRegisterParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("rbs_sn", sn);
        params.put("rbs_username", username);
        String md5Password = Md5Util.md5(password);
        params.put("rbs_password", md5Password);
        params.put("rbs_repassword", md5Password);
        params.put("rbs_name", realName);
        params.put("rbs_province", provinceId);
        params.put("rbs_city", cityId);
        params.put("rbs_zone", zoneId);
        params.put("rbs_schoolType", schoolType);
        // Uses the same "flag,id" form as buildClassParams, so the server receives the school
        // group along with the id.
        params.put("rbs_school", schoolFlag + "," + schoolId);
        params.put("rbs_schoolName", schoolName);
        params.put("rbs_className", className);
        params.put("rbs_grade", gradeId);
        params.put("rbs_class", classId);
        params.put("rbs_email", email);
        params.put("rbs_phone", phone);
        params.put("rbs_version",versionId);
        return params;
    }

    public Map<String, Object> buildSchoolParams(String zoneId,String schoolType) {
        Map<String, Object> params = new HashMap<>();
        params.put("zoneId", zoneId);
        params.put("schoolType",schoolType);
        return params;
    }

    /**
     * Pairs the serial number with the role, which is sent under the key "type".
     */
    public Map<String, Object> buildSnParams(String sn,String role) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("type",role);
        return params;
    }

    public Map<String, Object> buildUsernameParams(String username) {
        Map<String, Object> params = new HashMap<>();
        params.put("username",username);
        return params;
    }

    public Map<String, Object> buildZoneParams(String cityId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cityId", cityId);
        return params;
    }

    @Override
    public void onClick(View v) {
        // Dispatches every control in the form by view id.
        switch (v.getId()){
            case R.id.btn_report:
                // Moving focus to the form container takes it away from the field being edited.
                // That field's onFocusChange check then updates its flag before the flags below
                // are read.
                formLayout.setFocusable(true);
                formLayout.setFocusableInTouchMode(true);
                formLayout.requestFocus();
                formLayout.requestFocusFromTouch();
                // Every check below runs even after one fails, so all missing parts are marked
                // with a single tap. send records whether any check failed.
                boolean send = true;
                // The region counts as chosen only when all three ids are set. Picking a new
                // province or city clears the lower ids, so a changed region blocks submission
                // until it is complete again.
                if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(zoneId)) {
                    send = false;
                    zoneValid = false;
                    zoneError.setText("请选择地区!");
                    zoneError.setVisibility(View.VISIBLE);
                    zoneIcon.setImageResource(R.drawable.register_error);
                    zoneIcon.setVisibility(View.VISIBLE);
                }else{
                    zoneValid = true;
                    zoneError.setVisibility(View.GONE);
                }

                // schoolType always has a value after initData, so in practice this check depends
                // on the school id.
                if (TextUtils.isEmpty(schoolType) || TextUtils.isEmpty(schoolId)) {
                    send = false;
                    schoolValid = false;
                    schoolError.setText("请选择学校!");
                    schoolError.setVisibility(View.VISIBLE);
                    schoolIcon.setImageResource(R.drawable.register_error);
                    schoolIcon.setVisibility(View.VISIBLE);
                }else{
                    schoolValid = true;
                    schoolError.setVisibility(View.GONE);
                }

                // Grade and class are checked as one row, sharing classError and classIcon.
                if (TextUtils.isEmpty(gradeId) || TextUtils.isEmpty(classId)) {
                    send = false;
                    classValid = false;
                    classError.setVisibility(View.VISIBLE);
                    classError.setText("请选择班级!");
                    classIcon.setImageResource(R.drawable.register_error);
                    classIcon.setVisibility(View.VISIBLE);
                }else{
                    classValid = true;
                    classError.setVisibility(View.GONE);
                }

                // The version has no flag of its own; this check reads versionId, which is set
                // only by a pick in the version dialog.
                if(TextUtils.isEmpty(versionId)){
                    send = false;
                    versionError.setVisibility(View.VISIBLE);
                    versionError.setText("请选择适用地区版本!");
                    versionIcon.setImageResource(R.drawable.register_error);
                    versionIcon.setVisibility(View.VISIBLE);
                }else{
                    versionError.setVisibility(View.GONE);
                }

                // The serial number must have been verified by the server. The stored sn is the
                // uppercased field text, the same form the verify request sent.
                if (!snValid) {
                    // An error already on screen, such as the format message, is kept rather than
                    // replaced.
                    if(snError.getVisibility() == View.GONE) {
                        snError.setText("请填写并验证序列号!");
                        snError.setVisibility(View.VISIBLE);
                    }
                    send = false;
                } else {
                    sn = snInput.getText().toString().toUpperCase();
                }

                if (!usernameValid) {
                    if(usernameError.getVisibility() == View.GONE) {
                        usernameError.setText("请填写用户名!");
                        usernameError.setVisibility(View.VISIBLE);
                        usernameIcon.setImageResource(R.drawable.register_error);
                        usernameIcon.setVisibility(View.VISIBLE);
                    }
                    send = false;
                } else {
                    // The username is copied only when valid, so sn, username, password and real
                    // name are all set whenever send stays true.
                    username = usernameInput.getText().toString();
                }

                // No password is copied here. The value sent comes from the confirm field below,
                // which is valid only when it matches the accepted password.
                if (!passwordValid) {
                    if(passwordError.getVisibility() == View.GONE) {
                        passwordError.setText("请填写密码!");
                        passwordError.setVisibility(View.VISIBLE);
                        passwordIcon.setImageResource(R.drawable.register_error);
                        passwordIcon.setVisibility(View.VISIBLE);
                    }
                    send = false;
                }

                if (!repasswordValid) {
                    if(repasswordError.getVisibility() == View.GONE) {
                        repasswordError.setText("请填写密码!");
                        repasswordError.setVisibility(View.VISIBLE);
                        repasswordIcon.setImageResource(R.drawable.register_error);
                        repasswordIcon.setVisibility(View.VISIBLE);
                    }
                    send = false;
                } else {
                    // The confirm text equals the last accepted password, and buildRegisterParams
                    // hashes it.
                    password = repasswordInput.getText().toString();
                }

                if (!realNameValid) {
                    if(realNameError.getVisibility() == View.GONE) {
                        realNameError.setText("请填写真实姓名!");
                        realNameError.setVisibility(View.VISIBLE);
                        nameIcon.setImageResource(R.drawable.register_error);
                        nameIcon.setVisibility(View.VISIBLE);
                    }
                    send = false;
                } else {
                    realName = realNameInput.getText().toString();
                }

                // Email and phone are optional, so only a failed check blocks the submit. Their
                // error texts were already shown by the focus handler.
                if(!emailValid){
                    send = false;
                }

                if(!phoneValid){
                    send = false;
                }

                // Two requests run one after the other: the username check, then, only if it
                // answers "true", the registration. The spinner stays up across both, and each
                // path that ends the flow dismisses it.
                if (send) {
                    if (registerProgress != null && !registerProgress.isShowing()) {
                        registerProgress.show();
                    }
                    // The username is read from the field again for the check, and it matches the
                    // value copied into username above.
                    checkUsername(usernameInput.getText().toString(), new UsernameCheckCallback() {
                        @Override
                        public void OnHttpError(){
                            if (registerProgress != null) {
                                if(registerProgress.isShowing()){
                                    registerProgress.dismiss();
                                }
                            }
                            Toast.makeText(RegisterActivity.this, "网络异常！请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUsernameChecked(String result) {
                            // A taken username clears usernameValid, so the next submit is blocked
                            // until the field is edited and checked again on losing focus.
                            if("false".equals(result)){
                                usernameValid = false;
                                Toast.makeText(RegisterActivity.this, "用户名已存在!", Toast.LENGTH_SHORT).show();
                                usernameError.setText("用户名已存在!");
                                usernameIcon.setImageResource(R.drawable.register_error);
                                usernameError.setVisibility(View.VISIBLE);
                                usernameIcon.setVisibility(View.VISIBLE);
                                if (registerProgress != null) {
                                    if(registerProgress.isShowing()){
                                        registerProgress.dismiss();
                                    }
                                }
                            }else if("true".equals(result)){
                                // The registration reads the fields set above, so it runs only
                                // from this callback, after the username check.
                                submitRegistration(new RegisterCallback() {
                                    @Override
                                    public void onRegisterResult(SnBean bean) {
                                        if (registerProgress != null) {
                                            if(registerProgress.isShowing()){
                                                registerProgress.dismiss();
                                            }
                                        }
                                        if (bean != null) {
                                            Toast.makeText(RegisterActivity.this, bean.getInfo(), Toast.LENGTH_SHORT).show();
                                            // Status "0" is a failure, and its message was already
                                            // shown in the toast. Any other status counts as
                                            // success: the login screen opens with the entered
                                            // username and the plain password, and this screen
                                            // closes.
                                            if(!"0".equals(bean.getStatus())){
                                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                                intent.putExtra("username", username);
                                                intent.putExtra("password", password);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    }

                                    @Override
                                    public void OnHttpError(){
                                        if (registerProgress != null) {
                                            if(registerProgress.isShowing()){
                                                registerProgress.dismiss();
                                            }
                                        }
                                        Toast.makeText(RegisterActivity.this, "网络异常！请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }


                    });

                }

                break;
            case R.id.btn_province:
                // Provinces are fetched again on every tap, so the dialog always shows the current
                // server list.
                fetchProvinces(new ProvinceListCallback() {
                    @Override
                    public void onProvincesLoaded(List<ProvinceBean> provinces) {
                        if (provinces != null) {
                            // The field list is replaced only when the reply is not null, so
                            // dialog indexes keep pointing at the list that was shown.
                            RegisterActivity.this.provinces.clear();
                            RegisterActivity.this.provinces.addAll(provinces);
                        }
                        String[] items = new String[provinces.size()];
                        for (int i=0; i<provinces.size(); i++) {
                            items[i] = provinces.get(i).getName();
                            System.out.println("id-->"+provinces.get(i).getId());
                        }
                        showChoiceDialog("选择省", items);
                    }

                    @Override
                    public void OnHttpError(){

                        Toast.makeText(RegisterActivity.this, "网络异常！请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case R.id.btn_city:
                // The city picker needs a chosen province name; its request uses provinceId.
                if(TextUtils.isEmpty(provinceName)){
                    Toast.makeText(RegisterActivity.this, "请先选择省", Toast.LENGTH_SHORT).show();
                }else{
                    fetchCities(provinceId, new CityListCallback() {
                        @Override
                        public void OnHttpError(){
                            Toast.makeText(RegisterActivity.this, "网络异常！请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCitiesLoaded(List<CityBean> cities) {
                            if (cities != null) {
                                RegisterActivity.this.cities.clear();
                                RegisterActivity.this.cities.addAll(cities);
                            }
                            String[] items = new String[cities.size()];
                            for (int i=0; i<cities.size(); i++) {
                                items[i] = cities.get(i).getName();
                                System.out.println("id-->"+cities.get(i).getId());
                            }
                            showChoiceDialog("选择市", items);
                        }
                    });
                }

                break;
            case R.id.btn_zone:
                // The county picker needs a chosen city; its request uses cityId.
                if(TextUtils.isEmpty(cityName)){
                    Toast.makeText(RegisterActivity.this, "请先选择市", Toast.LENGTH_SHORT).show();
                }else{
                    fetchZones(cityId,new ZoneListCallback() {
                        @Override
                        public void onZonesLoaded(List<ZoneBean> zones) {
                            if (zones != null) {
                                RegisterActivity.this.zones.clear();
                                RegisterActivity.this.zones.addAll(zones);
                            }
                            String[] items = new String[zones.size()];
                            for (int i=0; i<zones.size(); i++) {
                                items[i] = zones.get(i).getName();
                                System.out.println("id-->"+zones.get(i).getId());
                            }
                            showChoiceDialog("选择县", items);
                        }

                        @Override
                        public void OnHttpError(){
                            Toast.makeText(RegisterActivity.this, "网络异常！请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.btn_stage:
                // The stage can only be changed after a county is picked, even though initData
                // already preselects a stage.
                if(TextUtils.isEmpty(zoneName)){
                    Toast.makeText(RegisterActivity.this, "请先选择县", Toast.LENGTH_SHORT).show();
                }else{
                    showChoiceDialog("选择学历", stageNames);
                }
                break;
            case R.id.btn_grade:
                // Grades need a chosen school. Their labels depend on the stage code, and the
                // array lengths 6, 4 and 3 are how showChoiceDialog computes the grade number.
                if(TextUtils.isEmpty(schoolName)){
                    Toast.makeText(RegisterActivity.this, "请先选择学校", Toast.LENGTH_SHORT).show();
                }else{
                    if("1".equals(schoolType)){
                        gradeNames = new String[]{"一年级","二年级","三年级","四年级","五年级","六年级"};
                    }else if("2".equals(schoolType)){
                        gradeNames = new String[]{"六年级","七年级","八年级","九年级"};
                    }else if("3".equals(schoolType)){
                        gradeNames = new String[]{"高一","高二","高三"};
                    }
                    showChoiceDialog("选择年级", gradeNames);
                }
                break;
            case R.id.btn_class:
                // Classes are fetched for the chosen school and the grade number that
                // showChoiceDialog derived.
                if(TextUtils.isEmpty(gradeName)){
                    Toast.makeText(RegisterActivity.this, "请先选择年级", Toast.LENGTH_SHORT).show();
                }else{
                    fetchClasses(schoolId, gradeId, new ClassListCallback() {
                        @Override
                        public void onClassesLoaded(List<ClassBean> classes) {
                            if (classes != null) {
                                RegisterActivity.this.classes.clear();
                                RegisterActivity.this.classes.addAll(classes);
                            }
                            String[] items = new String[classes.size()];
                            for (int i=0; i<classes.size(); i++) {
                                items[i] = classes.get(i).getName();
                            }
                            showChoiceDialog("选择班级", items);
                        }

                        @Override
                        public void OnHttpError(){
                            Toast.makeText(RegisterActivity.this, "网络异常！请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.btn_school:
                // Schools are fetched for the chosen county and the current stage code.
                if(TextUtils.isEmpty(stageName)){
                    Toast.makeText(RegisterActivity.this, "请先选择学历", Toast.LENGTH_SHORT).show();
                }else{
                    fetchSchools(zoneId, schoolType, new SchoolListCallback() {
                        @Override
                        public void onSchoolsLoaded(List<SchoolBean> schools) {
                            if (schools != null) {
                                RegisterActivity.this.schools.clear();
                                RegisterActivity.this.schools.addAll(schools);
                            }
                            String[] items = new String[schools.size()];
                            for (int i=0; i<schools.size(); i++) {
                                items[i] = schools.get(i).getName();
                                System.out.println("id-->"+schools.get(i).getId());
                            }
                            showChoiceDialog("选择学校", items);
                        }

                        @Override
                        public void OnHttpError(){
                            Toast.makeText(RegisterActivity.this, "网络异常！请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                    });
                }
                break;
            case R.id.btn_snVerify:
                // Verification is sent only after the local format check passed. The text is sent
                // uppercased with the role "teacher", and separators are sent as typed.
                if(!snFormatValid){
                    if(snError.getVisibility() != View.VISIBLE) {
                        snError.setText("请填写并验证序列号!");
                        snError.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (verifyProgress != null && !verifyProgress.isShowing()) {
                        verifyProgress.show();
                    }
                    verifySerialNumber(snInput.getText().toString().toUpperCase(),"teacher", new SnCallback() {
                        @Override
                        public void onSnChecked(SnBean bean) {
                            // Status "0" rejects and shows the server's message under the field.
                            // Status "1" accepts and sets snValid. Any other status rejects with
                            // only a toast. Each branch dismisses the spinner.
                            if("0".equals(bean.getStatus())){
                                if (verifyProgress != null) {
                                    if(verifyProgress.isShowing()){
                                        verifyProgress.dismiss();
                                    }
                                }
                                snValid = false;
                                Toast.makeText(RegisterActivity.this, bean.getInfo(), Toast.LENGTH_SHORT).show();
                                snError.setText(bean.getInfo());
                                snError.setVisibility(View.VISIBLE);
                            }else if("1".equals(bean.getStatus())){
                                if (verifyProgress != null) {
                                    if(verifyProgress.isShowing()){
                                        verifyProgress.dismiss();
                                    }
                                }
                                snValid = true;
                                snError.setVisibility(View.GONE);
                                Toast.makeText(RegisterActivity.this, "该序列号可以使用", Toast.LENGTH_SHORT).show();
                            }else{
                                if (verifyProgress != null && verifyProgress.isShowing()) {
                                    verifyProgress.dismiss();
                                }
                                snValid = false;
                                Toast.makeText(RegisterActivity.this, bean.getInfo(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void OnHttpError(){
                            if (verifyProgress != null) {
                                if(verifyProgress.isShowing()){
                                    verifyProgress.dismiss();
                                }
                            }
                            Toast.makeText(RegisterActivity.this, "网络异常！请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.btn_mainBackward:
                finish();
                break;
            case R.id.btn_district_version:
                // The version list depends on the full region, so it needs all three ids. The
                // stage code is passed as "2".
                if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(zoneId)) {
                    Toast.makeText(RegisterActivity.this, "请先选择省市县(区)相关信息", Toast.LENGTH_SHORT).show();
                } else {
                    fetchDistrictVersions(RegisterActivity.this, provinceId, cityId, zoneId,"2", new DistrictVersionCallback() {
                        @Override
                        public void onVersionsReceived(DistrictVersionsBean bean) {
                            if (bean != null) {
                                onVersionsLoaded(bean);
                            }
                        }

                        @Override
                        public void onVersionsError(int code, String msg) {
                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView. bindViews then runs before
        // initData and bindListeners, which use the view fields. The progress dialogs exist before
        // any tap can show them.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        bindViews();
        initData();
        bindListeners();
        initProgressDialogs();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checks a field when it loses focus (hasFocus false); gaining focus does nothing. Each
        // case sets the field's validity flag and shows or hides its error text and icon.
        switch (v.getId()){
            case R.id.et_usernameInput:
            EditText usernameText = (EditText) v;
            if(!hasFocus){
                String text = usernameText.getText().toString();
                if(TextUtils.isEmpty(text)){
                    usernameValid = false;
                    usernameError.setText("请填写用户名!");
                    usernameError.setVisibility(View.VISIBLE);
                    usernameIcon.setImageResource(R.drawable.register_error);
                    usernameIcon.setVisibility(View.VISIBLE);
                }else{
                    // isValidUsername checks the characters and the length is checked here, 4 to
                    // 20. The same message is shown for either failure.
                    if(isValidUsername(text)&&text.length()>=4&&text.length()<=20){
                        usernameValid = true;
                        usernameError.setVisibility(View.GONE);
                        usernameIcon.setImageResource(R.drawable.register_ok);
                        usernameIcon.setVisibility(View.VISIBLE);
                    }else{
                        usernameValid = false;
                        usernameError.setText("格式不正确!仅可包含字母、数字、汉字或者下划线,4~20位,请勿输入空格或其他特殊符号!");
                        usernameError.setVisibility(View.VISIBLE);
                        usernameIcon.setImageResource(R.drawable.register_error);
                        usernameIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;

            case R.id.et_snInput:
                EditText snText = (EditText)v;
                if(!hasFocus){
                    // Same 25-character rule as the text watcher, but the text is uppercased
                    // first, so lowercase letters count here. This can differ from the verdict the
                    // watcher reached on the last edit.
                    String text = snText.getText().toString().toUpperCase();
                    if(TextUtils.isEmpty(text)){
                        snValid = false;
                        snFormatValid = false;
                        snError.setText("请填写并验证序列号!");
                        snError.setVisibility(View.VISIBLE);
                    }else{
                        String snRegex = text.replaceAll("[^3-9A-NP-Z]","");
                        if(snRegex.length()==25){
                            snFormatValid = true;
                            snError.setVisibility(View.GONE);
                        }else{
                            snFormatValid = false;
                            snError.setText("序列号为25位的数字和大写英文，不含数字0、1、2和字母O!");
                            snError.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case R.id.et_passwordInput:
                EditText passwordText = (EditText) v;
                if(!hasFocus){
                    String text = passwordText.getText().toString();
                    if(TextUtils.isEmpty(text)){
                        passwordValid = false;
                        passwordError.setText("请填写密码!");
                        passwordError.setVisibility(View.VISIBLE);
                        passwordIcon.setImageResource(R.drawable.register_error);
                        passwordIcon.setVisibility(View.VISIBLE);
                    }else{
                        // A valid password also compares the confirm field's current text with it,
                        // so changing the first password after an accepted confirm clears
                        // repasswordValid when the two differ. Only the flag changes; the confirm
                        // row's icon and error are left as they were.
                        if(isValidPassword(text)&&text.length()>=6&&text.length()<=20){
                            passwordValid = true;
                            confirmedPassword = text;
                            repasswordValid = text.equals(repasswordInput.getText().toString());
                            passwordError.setVisibility(View.GONE);
                            passwordIcon.setImageResource(R.drawable.register_ok);
                            passwordIcon.setVisibility(View.VISIBLE);
                        }else{
                            passwordValid = false;
                            passwordError.setText("格式不正确!字母、数字或者下划线,6~20位!");
                            passwordError.setVisibility(View.VISIBLE);
                            passwordIcon.setImageResource(R.drawable.register_error);
                            passwordIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            case R.id.et_repasswordInput:
                EditText repasswordText = (EditText) v;
                if(!hasFocus){
                    String text = repasswordText.getText().toString();
                    if(TextUtils.isEmpty(text)){
                        repasswordValid = false;
                        repasswordError.setText("请填写密码!");
                        repasswordError.setVisibility(View.VISIBLE);
                        repasswordIcon.setImageResource(R.drawable.register_error);
                        repasswordIcon.setVisibility(View.VISIBLE);
                    }else{
                        // The confirm is compared with the last accepted password, so a confirm
                        // typed before any valid password was entered fails.
                        if(!TextUtils.isEmpty(confirmedPassword)&&text.equals(confirmedPassword)){
                            repasswordValid = true;
                            repasswordError.setVisibility(View.GONE);
                            repasswordIcon.setImageResource(R.drawable.register_ok);
                            repasswordIcon.setVisibility(View.VISIBLE);
                        }else{
                            repasswordValid = false;
                            repasswordError.setText("两次密码不一致!");
                            repasswordError.setVisibility(View.VISIBLE);
                            repasswordIcon.setImageResource(R.drawable.register_error);
                            repasswordIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            case R.id.et_emailInput:
                EditText emailText = (EditText) v;
                if(!hasFocus){
                    String text = emailText.getText().toString();
                    // Empty text is valid because email is optional. Non-empty text must match
                    // isValidEmail, and only then is email stored.
                    if(!TextUtils.isEmpty(text)){
                        if(isValidEmail(text)){
                            emailValid = true;
                            email = text;
                            emailError.setVisibility(View.GONE);
                            emailIcon.setImageResource(R.drawable.register_ok);
                            emailIcon.setVisibility(View.VISIBLE);
                        }else{
                            emailValid = false;
                            emailError.setText("请填写正确的邮箱!");
                            emailError.setVisibility(View.VISIBLE);
                            emailIcon.setImageResource(R.drawable.register_error);
                            emailIcon.setVisibility(View.VISIBLE);
                        }
                    }else{
                        emailValid = true;
                        emailError.setVisibility(View.GONE);
                        emailIcon.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case R.id.et_phoneInput:
                EditText phoneText = (EditText) v;
                if(!hasFocus){
                    String text = phoneText.getText().toString();
                    // Empty text is valid because phone is optional. phone is stored only when
                    // isValidPhone accepts the text.
                    if(!TextUtils.isEmpty(text)){
                        if(isValidPhone(text)){
                            phoneValid = true;
                            phone = text;
                            phoneError.setVisibility(View.GONE);
                            phoneIcon.setImageResource(R.drawable.register_ok);
                            phoneIcon.setVisibility(View.VISIBLE);
                        }else{
                            phoneValid = false;
                            phoneError.setText("请填写正确的手机号码!");
                            phoneError.setVisibility(View.VISIBLE);
                            phoneIcon.setImageResource(R.drawable.register_error);
                            phoneIcon.setVisibility(View.VISIBLE);
                        }
                    }else{
                        phoneValid = true;
                        phoneError.setVisibility(View.GONE);
                        phoneIcon.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case R.id.et_realNameInput:
                EditText realNameText = (EditText) v;
                if(!hasFocus){
                    String text = realNameText.getText().toString();
                    if(TextUtils.isEmpty(text)){
                        realNameValid = false;
                        realNameError.setText("请填写真实姓名!");
                        realNameError.setVisibility(View.VISIBLE);
                        nameIcon.setImageResource(R.drawable.register_error);
                        nameIcon.setVisibility(View.VISIBLE);
                    }else{
                        // Length and characters are both checked by isValidRealName, 2 to 20.
                        if(isValidRealName(text)){
                            realNameValid = true;
                            realNameError.setVisibility(View.GONE);
                            nameIcon.setImageResource(R.drawable.register_ok);
                            nameIcon.setVisibility(View.VISIBLE);
                        }else{
                            realNameValid = false;
                            realNameError.setText("格式不正确!字母、数字、汉字或者下划线,2~20位!");
                            realNameError.setVisibility(View.VISIBLE);
                            nameIcon.setImageResource(R.drawable.register_error);
                            nameIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            // The picker buttons are checked by their visible text, where a placeholder title
            // means nothing was picked. Province, city and county all share zoneValid and
            // zoneError.
            case R.id.btn_province:
                if(!hasFocus){
                    String text = provinceButton.getText().toString();
                    if(TextUtils.isEmpty(text)||"选择省".equals(text)){
                        zoneValid = false;
                        zoneError.setText("请选择地区!");
                        zoneError.setVisibility(View.VISIBLE);
                    }else{
                        zoneValid = true;
                        zoneError.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btn_city:
                if(!hasFocus){
                    String text = cityButton.getText().toString();
                    if(TextUtils.isEmpty(text)||"选择市".equals(text)){
                        zoneValid = false;
                        zoneError.setText("请选择地区!");
                        zoneError.setVisibility(View.VISIBLE);
                    }else{
                        zoneValid = true;
                        zoneError.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.btn_zone:
                if(!hasFocus){
                    String text = zoneButton.getText().toString();
                    // Two county placeholders count as unset: "选择区县", and "选择县", the title the
                    // pickers set.
                    if(TextUtils.isEmpty(text)||"选择区县".equals(text)||"选择县".equals(text)){
                        zoneValid = false;
                        zoneError.setText("请选择地区!");
                        zoneError.setVisibility(View.VISIBLE);
                    }else{
                        zoneValid = true;
                        zoneError.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.btn_school:
                if(!hasFocus){
                    String text = schoolButton.getText().toString();
                    if(TextUtils.isEmpty(text)||"选择学校".equals(text)){
                        schoolValid = false;
                        schoolError.setText("请选择学校!");
                        schoolError.setVisibility(View.VISIBLE);
                    }else{
                        schoolValid = true;
                        schoolError.setVisibility(View.GONE);
                    }
                }
                break;

            // The stage shares schoolValid and the school error with the school button.
            case R.id.btn_stage:
                if(!hasFocus){
                    String text = stageButton.getText().toString();
                    if(TextUtils.isEmpty(text)||"选择学历".equals(text)){
                        schoolValid = false;
                        schoolError.setText("请选择学校!");
                        schoolError.setVisibility(View.VISIBLE);
                    }else{
                        schoolValid = true;
                        schoolError.setVisibility(View.GONE);
                    }
                }
                break;


            // The grade shares classValid and the class error with the class button.
            case R.id.btn_grade:
                if(!hasFocus){
                    String text = gradeButton.getText().toString();
                    if(TextUtils.isEmpty(text)||"选择年级".equals(text)){
                        classValid = false;
                        classError.setText("请选择班级!");
                        classError.setVisibility(View.VISIBLE);
                    }else{
                        classValid = true;
                        classError.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.btn_class:
                if(!hasFocus){
                    String text = classButton.getText().toString();
                    if(TextUtils.isEmpty(text)||"选择班级".equals(text)){
                        classValid = false;
                        classError.setText("请选择班级!");
                        classError.setVisibility(View.VISIBLE);
                    }else{
                        classValid = true;
                        classError.setVisibility(View.GONE);
                    }
                }
                break;
            // Only the error text is changed here. There is no version flag, because the submit
            // handler reads versionId directly.
            case R.id.btn_district_version:
                if (!hasFocus) {
                    String district_version = versionButton.getText().toString();
                    if (TextUtils.isEmpty(district_version) || "选择适用地区版本".equals(district_version)) {
                        versionError.setText("请选择适用地区版本!");
                        versionError.setVisibility(View.VISIBLE);
                    } else {
                        versionError.setVisibility(View.GONE);
                    }
                }
            default:
                break;
        }
    }

    /**
     * Callback pair used by fetchZones: the parsed list, or OnHttpError for a transport or parse
     * failure. An empty body calls neither method.
     */
    public interface ZoneListCallback {
        void onZonesLoaded(List<ZoneBean> zones);

        void OnHttpError();
    }

    /**
     * Used by fetchSchools. The list comes from the "0" or "1" group of the reply, and it may be
     * empty when neither group is present.
     */
    public interface SchoolListCallback {
        void onSchoolsLoaded(List<SchoolBean> schools);

        void OnHttpError();
    }

    /**
     * Used by fetchClasses. onClick copies the list into classes before showing it.
     */
    public interface ClassListCallback {
        void onClassesLoaded(List<ClassBean> classes);

        void OnHttpError();
    }

    /**
     * Used by fetchCities. OnHttpError also covers a body that is not a JSON array of cities.
     */
    public interface CityListCallback {
        void onCitiesLoaded(List<CityBean> cities);

        void OnHttpError();
    }

    /**
     * Used by fetchProvinces. onClick fills provinces from it, and the province dialog indexes
     * into that list.
     */
    public interface ProvinceListCallback {
        void onProvincesLoaded(List<ProvinceBean> provinces);

        void OnHttpError();
    }

    /**
     * Unlike the other callbacks, errors arrive with a code from fetchDistrictVersions and a
     * message ready to show.
     */
    public interface DistrictVersionCallback {
        void onVersionsReceived(DistrictVersionsBean bean);
        void onVersionsError(int code, String msg);
    }

}
