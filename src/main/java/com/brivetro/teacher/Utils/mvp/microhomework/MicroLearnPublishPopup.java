/*
 * Builds the learn-homework publish popup after asynchronous inflation, with the same default
 * title, three-day end date, knowledge gathering and test-list request as the other publish
 * popups. Each chosen lecture contributes its knowledge points and its micro id, and the returned
 * test ids are kept in a text view. Publishing goes through the presenter's publishMicroLearn with
 * the course id, the full units list, the today flag and type "0", and the outcome is reported
 * only by toast. The presenter's shared static title is reset on open and changed by rename.
 */
package com.brivetro.teacher.Utils.mvp.microhomework;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkTimePicker;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.javabean.MicroHomeChoose;
import com.brivetro.teacher.javabean.PublishMicroLearnHomeWorkBean;
import com.brivetro.teacher.javabean.TestListBean;
import com.brivetro.teacher.widget.CheckoutView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.DensityUtil;

final class MicroLearnPublishPopup implements AsyncLayoutInflater.OnInflateFinishedListener {
    final Activity activity;
    final String title;
    final List choices;
    final List units;
    final String classId;
    /**
     * Course id forwarded unchanged to the publish request.
     */
    final String courseId;

    MicroLearnPublishPopup(Activity activity, String title, List choices, List units, String classId, String courseId) {
        this.activity = activity;
        this.title = title;
        this.choices = choices;
        this.units = units;
        this.classId = classId;
        this.courseId = courseId;
    }

    @Override
    public void onInflateFinished(View view, int i, ViewGroup group) {
        // Focusable popup with content width and a fixed 290 dp height in pixels.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(290), true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The dim stays until the dismiss listener at the bottom sets alpha back to 1.
        TeacherApiRepository.setWindowAlpha(activity, 0.3f);
        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        TextView tvHomeworkName = view.findViewById(R.id.tv_homework_homework_name);
        TextView tvClassesName = view.findViewById(R.id.tv_permit_publish_classes);
        TextView tvSelectTime = view.findViewById(R.id.tv_select_end_time);
        TextView tvTestNumber = view.findViewById(R.id.tv_public_quantity);
        TextView tvHomeworkTest = view.findViewById(R.id.tv_homework_test_question_total);
        Button btnPopupSelectUnit = view.findViewById(R.id.btn_ljkxjhzy_select_unit_confirm);
        CheckoutView checkoutView = view.findViewById(R.id.checkout_ljkxjhzy);
        TextView analyzeTestId = view.findViewById(R.id.learnd_output_analyze_test);
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        HomeworkTimePicker picker = new HomeworkTimePicker(activity);
        picker.initView();
        // Overwrites the presenter's static title, which the rename dialog edits and the publish
        // click sends.
        MicroLecturePresenter.homeworkTitle = "微课作业" + format.format(Calendar.getInstance().getTime());
        tvSelectTime.setText(MicroLecturePresenter.formatShortDateAfterDays(3));
        // Display text and sent value differ in format; endDate[0] holds the full timestamp that
        // the date callback may later replace.
        final String[] endDate = {MicroLecturePresenter.formatDateAfterDays(3)};
        tvHomeworkName.setText(MicroLecturePresenter.homeworkTitle);
        tvClassesName.setText(title);
        final boolean[] isToday = {false};
        // Shows how many lectures were chosen.
        tvTestNumber.setText(String.valueOf(choices.size()));// 微课总数
        String unitI = "";
        SharedPrefsHelper prefs = new SharedPrefsHelper(activity);
        unitI = TextUtils.isEmpty(prefs.getString2("unitId_micro_learn")) ? (String) units.get(0) : prefs.getString2("unitId_micro_learn");
        String versionId = prefs.getString2("versionId");
        String gradeId = prefs.getString2("gradeId");
        // A missing version or grade sends both to the fixed defaults.
        if (TextUtils.isEmpty(versionId) || TextUtils.isEmpty(gradeId)){
            versionId = "1";
            gradeId = "13";
        }
        final String version = versionId, grade = gradeId, unit = unitI;
        StringBuilder fileIds = new StringBuilder();
        List<String> knowList = new ArrayList<>();
        List<String> readyToPostTest = new ArrayList<>();
        int size = choices.size();
        // Knowledge points from all choices are concatenated in order with duplicates kept; micro
        // ids are comma-joined with no trailing comma, so a single choice gives just its id.
        for (int j = 0; j < size; j++) {
            List<String> knowledge = ((MicroHomeChoose)choices.get(j)).getKnowledge();
            if (knowledge != null && knowledge.size() > 0) {
                for (int k = 0; k < knowledge.size(); k++) {
                    knowList.add(knowledge.get(k));
                }
            }
            if (j < (choices.size() - 1)) {
                fileIds.append(((MicroHomeChoose)choices.get(j)).getMicroId());
                fileIds.append(",");
            } else {
                fileIds.append(((MicroHomeChoose)choices.get(j)).getMicroId());
            }
        }
        final String microIds = fileIds.toString();
        HomeworkUtils utils = new HomeworkUtils(activity);
        // No request without knowledge points; with them, the publish button is disabled until the
        // list arrives and stays disabled on a failure or a null result.
        if (knowList.size() != 0) {
            btnPopupSelectUnit.setEnabled(false);
            TeacherApiRepository.requestTestList(activity, version, grade, units, knowList, new TeacherApiRepository.TestListCallback() {
                @Override
                public void onSuccess(TestListBean testListBean) {
                    if (testListBean == null) return;
                    int size = testListBean.getTestList().size();
                    String ids = "";
                    // The trailing comma is trimmed after the loop; three tests give three ids
                    // separated by two commas.
                    for (int j = 0; j < size; j++) {
                        ids = ids + testListBean.getTestList().get(j).getTest_id() + ",";
                    }
                    if (ids.endsWith(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    // The publish click reads the ids back from this view's text.
                    analyzeTestId.setText(ids);
                    tvHomeworkTest.setText("" + size);// 测试总数
                    btnPopupSelectUnit.setEnabled(true);
                }
                @Override
                public void onFail(String message) {
                    ToastUtil.showToastSafe(activity, message);
                }
            });
        }else {
            // Without knowledge points the total text is set directly and no ids are written.
            tvHomeworkTest.setText("试题总数：0");
        }
        // A confirmed rename changes both the shown name and the static title used at publish.
        tvHomeworkName.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                MicroLecturePresenter.showRenameDialog(activity, MicroLecturePresenter.homeworkTitle, new MicroLecturePresenter.NameInputCallback() {
                    @Override
                    public void onConfirm(String newName) {
                        tvHomeworkName.setText(newName);
                        MicroLecturePresenter.homeworkTitle = newName;
                    }
                });
            }
            @Override
            protected void onFastClick() {
            }
        });
        ivCancel.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                popupWindow.dismiss();
            }

            @Override
            protected void onFastClick() {

            }
        });
        // Only read by the listeners below; "1" while the tick is shown, "0" otherwise.
        final String[] isNow = {"0"};
        checkoutView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (isToday[0]) {
                    checkoutView.showTick(false);
                    isToday[0] = false;
                    isNow[0] = "0";
                }else {
                    checkoutView.showTick(true);
                    isToday[0] = true;
                    isNow[0] = "1";
                }
            }
        });
        // Picked dates overwrite endDate[0] through the shared array.
        tvSelectTime.setOnClickListener(new MicroLearnDateClick(this, picker, tvSelectTime, endDate));
        btnPopupSelectUnit.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                // Title, end date and flag are read when the button is clicked; type "0" is this
                // popup's value, while the study variant sends "1".
                MicroLecturePresenter.publishMicroLearn(activity, MicroLecturePresenter.homeworkTitle, endDate[0], classId, courseId, version, grade, units, isNow[0], "0", analyzeTestId.getText().toString(), microIds, new TeacherApiRepository.PublishHomeWorkCallback() {
                    @Override
                    public void onSuccess(PublishMicroLearnHomeWorkBean publishMicroLearnHomeWorkBean) {
                        ToastUtil.showToastSafe(activity, "微课作业发布成功");
                    }
                    @Override
                    public void onFail(String message) {
                        ToastUtil.showToastSafe(activity, message);
                    }
                });
                // Dismissal happens right after the request is issued; the toast arrives later
                // from the callback.
                popupWindow.dismiss();
            }

            @Override
            protected void onFastClick() {

            }
        });
        // Restores full alpha on each dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TeacherApiRepository.setWindowAlpha(activity, 1f);
            }
        });
    }
}
