/*
 * Screen that builds a chain of choices (province, city, district, school, grade and version) and
 * submits them through the presenter. Tapping a row hands the ID held for it to a presenter
 * method. The view callbacks then receive each pick: showCodeError for province, showPasswordError
 * for city, showPhoneError for district, showNameError for school, showFormError for version and
 * showRegisterInfo for grade. Each callback highlights the chosen name. When the new ID differs
 * from the one held, it clears the location, school and version IDs below it and resets the lower
 * labels to their placeholders. Submit sends all twelve fields, and onRegisterSuccess stores a
 * preference and closes the screen.
 */
package com.brivetro.teacher.activity.Other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.RegionDataLoader;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.mvp.BaseMvpActivity;
import com.brivetro.teacher.Utils.mvp.contract.RegisterPresenter;
import com.brivetro.teacher.Utils.mvp.contract.RegisterView;
import com.brivetro.teacher.Utils.mvp.presenter.FillBasePresenter;
import com.brivetro.teacher.javabean.SelectVersionBean;

import java.util.List;

public class FillBaseActivity extends BaseMvpActivity<RegisterView, RegisterPresenter> implements RegisterView {
    private ImageView backButton;
    private RelativeLayout resetButton, provinceLayout, cityLayout, districtLayout, schoolLayout, versionLayout;
    private TextView submitButton, provinceText, cityText, districtText, schoolText, versionText, gradeText, refreshButton;
    /**
     * Selection state shared by the listeners and callbacks. Each field starts null and is set to
     * an empty string when a higher level changes, so every check uses TextUtils.isEmpty, which
     * treats both as unset.
     */
    private String provinceId, cityId, districtId, schoolId, schoolName, schoolExtra, versionId, versionAliasId,
            gradeId, gradeCode, gradeExtra, gradeExtraTwo;
    private SharedPrefsHelper preferenceHelper;
    private RegionDataLoader queryHelper;

    @Override
    public RegisterPresenter createPresenter() {
        return new FillBasePresenter(this);
    }

    /**
     * Both loading callbacks are empty, so no progress indicator is shown while the presenter
     * works.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fill_base;
    }
    @Override
    public void initView(){
        queryHelper = new RegionDataLoader(this);
        preferenceHelper = new SharedPrefsHelper(this);
        initListeners();
    }

    private void initListeners() {
        // The reset row has no guard and calls presenter.sendCode with no arguments.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendCode();
            }
        });
        provinceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row acts only once the ID it forwards is set. For example, the province row
                // does nothing until provinceId holds a value.
                if (!TextUtils.isEmpty(provinceId)) {
                    presenter.checkPhone(provinceId);
                }
            }
        });
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(cityId)) {
                   presenter.loadUnit(cityId);
                }
            }
        });
        districtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(districtId)) {
                   presenter.loadLesson(districtId);
                }
            }
        });
        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(versionId)) {
                   presenter.loadCourse(versionId);
                }
            }
        });
        schoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded by the district ID alone, but forwards all three region IDs to
                // presenter.login.
                if (!TextUtils.isEmpty(districtId)) {
                   presenter.login(provinceId,cityId,districtId);
                }
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.logout();
            }
        });
        // Only onSingleClick does anything; onFastClick is empty, so clicks routed there are
        // dropped.
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                // Submission needs district, school, grade and version alias. If any is null or
                // empty, a toast asks the user to complete their details and nothing is sent.
                if (TextUtils.isEmpty(districtId) || TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(gradeId) || TextUtils.isEmpty(versionAliasId)) {
                    Toast.makeText(FillBaseActivity.this, "请先完善个人信息", Toast.LENGTH_SHORT).show();
                } else {
                   // The order of arguments must match the presenter's parameter order, since all
                   // twelve are plain strings and a swap would not be caught at compile time.
                   presenter.submitRegistration(
                            provinceId, cityId, districtId, schoolId, schoolName, schoolExtra, gradeId,
                            gradeCode, versionId, versionAliasId, gradeExtra, gradeExtraTwo
                    );
                }
            }

            @Override
            protected void onFastClick() {

            }
        });
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                finish();
            }

            @Override
            protected void onFastClick() {

            }
        });
    }


    @Override
    public void initData() {
        // Binds every widget the listeners and callbacks touch. Each must be bound before
        // initListeners runs, or its setOnClickListener call throws NullPointerException.
        backButton=findViewById(R.id.back_button);
        submitButton=findViewById(R.id.submit_button);
        resetButton=findViewById(R.id.reset_button);
        provinceLayout=findViewById(R.id.province_layout);
        cityLayout=findViewById(R.id.city_layout);
        provinceText=findViewById(R.id.province_text);
        cityText=findViewById(R.id.city_text);
        districtText=findViewById(R.id.district_text);
        districtLayout=findViewById(R.id.district_layout);
        schoolText=findViewById(R.id.school_text);
        schoolLayout=findViewById(R.id.school_layout);
        versionText=findViewById(R.id.version_text);
        versionLayout=findViewById(R.id.version_layout);
        gradeText=findViewById(R.id.grade_text);
        refreshButton=findViewById(R.id.refresh_button);

    }
    /**
     * Launches this screen with no extras, so all selection state begins unset.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FillBaseActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onRegisterSuccess() {
        // Stores 2 under the "index" preference before confirming the save and closing.
        preferenceHelper.putInt("index",2);
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showCodeError(String newProvinceId, String provinceName) {
        // A name equal to the placeholder label means nothing was chosen, so only the label color
        // is reset and the held ID is kept.
        if (!"省".equals(provinceName)) {
            provinceText.setText(provinceName);
            provinceText.setTextColor(Color.parseColor("#009CFF"));
            // newProvinceId must be non-null, because equals is called on it. Picking the same
            // province again only refreshes the label, while picking another one clears everything
            // from city down to version.
            if (!newProvinceId.equals(provinceId)) {
                provinceId = newProvinceId;
                cityId = districtId = schoolId = schoolName = schoolExtra = versionId = versionAliasId = "";
                cityText.setText("市");
                cityText.setTextColor(Color.parseColor("#A1ADC4"));
                districtText.setText("区/县");
                districtText.setTextColor(Color.parseColor("#A1ADC4"));
                schoolText.setText("学校");
                schoolText.setTextColor(Color.parseColor("#A1ADC4"));
                gradeText.setText("年级");
                gradeText.setTextColor(Color.parseColor("#A1ADC4"));
                versionText.setText("适用地区");
                versionText.setTextColor(Color.parseColor("#A1ADC4"));
            }
        } else {
            provinceText.setTextColor(Color.parseColor("#A1ADC4"));
        }
    }

    @Override
    public void showPasswordError(String newCityId, String cityName) {
        if (!"市".equals(cityName)) {
            cityText.setText(cityName);
            cityText.setTextColor(Color.parseColor("#009CFF"));
            if (!newCityId.equals(cityId)) {
                cityId = newCityId;
                districtId = schoolId = schoolName = schoolExtra = versionId = versionAliasId = "";
                districtText.setText("区/县");
                districtText.setTextColor(Color.parseColor("#A1ADC4"));
                schoolText.setText("学校");
                schoolText.setTextColor(Color.parseColor("#A1ADC4"));
                gradeText.setText("年级");
                gradeText.setTextColor(Color.parseColor("#A1ADC4"));
                versionText.setText("适用地区");
                versionText.setTextColor(Color.parseColor("#A1ADC4"));
                // Unlike the other levels, a new city also triggers presenter.loadChapter with the
                // new city ID.
                presenter.loadChapter(cityId);
            }
        } else {
            cityText.setTextColor(Color.parseColor("#A1ADC4"));
        }
    }

    @Override
    public void showPhoneError(String newDistrictId, String districtName) {
        if (!"区/县".equals(districtName)) {
            districtText.setText(districtName);
            districtText.setTextColor(Color.parseColor("#009CFF"));
            if (!newDistrictId.equals(districtId)) {
                districtId = newDistrictId;
                schoolId = schoolName = schoolExtra = versionId = versionAliasId = "";
                schoolText.setText("学校");
                schoolText.setTextColor(Color.parseColor("#A1ADC4"));
                gradeText.setText("年级");
                gradeText.setTextColor(Color.parseColor("#A1ADC4"));
                versionText.setText("适用地区");
                versionText.setTextColor(Color.parseColor("#A1ADC4"));
            }
            // Runs on every district pick, including a repeat of the same district. If exactly one
            // version matches the three region IDs, it is filled in automatically. With zero or
            // several matches, or a null list, the user must pick one through the version row.
            List<SelectVersionBean> list = queryHelper.queryVersionList(provinceId, cityId, districtId);
            if (list != null && list.size() == 1) {
                versionText.setText(list.get(0).getName());
                versionText.setTextColor(Color.parseColor("#009CFF"));
                versionId = list.get(0).getBook_version_id();
                versionAliasId = list.get(0).getVersion_alias_id();
            }
        } else {
            districtText.setTextColor(Color.parseColor("#A1ADC4"));
        }
    }

    @Override
    public void showNameError(String newSchoolId, String newSchoolName, String newSchoolExtra) {
        if (!"学校".equals(newSchoolName)) {
            schoolText.setText(newSchoolName);
            schoolText.setTextColor(Color.parseColor("#009CFF"));
            // Name and extra are stored only when the ID changes. Re-picking the same ID updates
            // the label but keeps the stored name.
            if (!newSchoolId.equals(schoolId)) {
                schoolId = newSchoolId;
                schoolName = newSchoolName;
                schoolExtra = newSchoolExtra;
            }
        } else {
            schoolText.setTextColor(Color.parseColor("#A1ADC4"));
        }
    }

    @Override
    public void showFormError(String versionName, String newVersionId, String newVersionAliasId) {
        if (!"适用地区".equals(versionName)) {
            versionText.setText(versionName);
            versionText.setTextColor(Color.parseColor("#009CFF"));
            // The alias is updated only together with a new version ID, and the submit check
            // depends on that alias.
            if (!newVersionId.equals(versionId)) {
                versionId = newVersionId;
                versionAliasId = newVersionAliasId;
            }
        } else {
            versionText.setTextColor(Color.parseColor("#A1ADC4"));
        }
    }

    @Override
    public void showRegisterInfo(String gradeName, String newGradeId, String newGradeCode, String newGradeExtra, String newGradeExtraTwo) {
        if (!"年级".equals(gradeName)) {
            gradeText.setText(gradeName);
            gradeText.setTextColor(Color.parseColor("#009CFF"));
            // Grade fields are not cleared by region changes; only the grade label is reset there,
            // so a held gradeId survives until another grade is picked.
            if (!newGradeId.equals(gradeId)) {
                gradeExtra = newGradeExtra;
                gradeId = newGradeId;
                gradeCode = newGradeCode;
                gradeExtraTwo = newGradeExtraTwo;
            }
        } else {
            gradeText.setTextColor(Color.parseColor("#A1ADC4"));
        }
    }


}
