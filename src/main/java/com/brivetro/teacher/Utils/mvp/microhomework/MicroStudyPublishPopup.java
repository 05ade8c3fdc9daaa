/*
 * Builds the study-based homework publish popup once its layout is inflated asynchronously. Chosen
 * lectures are filtered to those whose micro file id matches a view-count entry of the study bean;
 * their knowledge points drive a test-list request and their ids form the micro id list. As in the
 * homework popup, publishing goes through HttpApi with the resolved unit, the shared static title,
 * the end date, the today flag and the test ids read from a text view. A successful result is
 * saved by the sync manager on a worker thread before a toast, and closing the popup by any route
 * restores the activity's alpha.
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
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeacherDataSyncManager;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.javabean.MicroHomeChoose;
import com.brivetro.teacher.javabean.MicroStudyHomeWorkBean;
import com.brivetro.teacher.javabean.TestListBean;
import com.brivetro.teacher.widget.CheckoutView;
import com.brivetro.teacher.widget.TeacherPublishHomework;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.DensityUtil;

final class MicroStudyPublishPopup implements AsyncLayoutInflater.OnInflateFinishedListener {
    final Activity activity;
    final String title;
    final List units;
    final List choices;
    /**
     * Source of the view-count entries; each entry's wid must be non-null, since equals is called
     * on it.
     */
    final MicroStudyHomeWorkBean studyBean;
    final String classId;

    MicroStudyPublishPopup(Activity activity, String title, List units, List choices, MicroStudyHomeWorkBean studyBean, String classId) {
        this.activity = activity;
        this.title = title;
        this.units = units;
        this.choices = choices;
        this.studyBean = studyBean;
        this.classId = classId;
    }
    @Override
    public void onInflateFinished(View view, int i, ViewGroup group) {
        // Content width, a fixed 290 dp height in pixels, and focusable.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(290), true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Dimmed to 0.3 until the dismiss listener sets alpha back to 1.
        TeacherApiRepository.setWindowAlpha(activity, 0.3f);
        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        TextView tvHomeworkName = view.findViewById(R.id.tv_homework_homework_name);
        TextView tvClassesName = view.findViewById(R.id.tv_permit_publish_classes);
        TextView tvSelectTime = view.findViewById(R.id.tv_select_end_time);
        TextView tvTestNumber = view.findViewById(R.id.tv_public_quantity);
        TextView tvHomeworkTest = view.findViewById(R.id.tv_homework_test_question_total);
        Button btnPopupSelectUnit = view.findViewById(R.id.btn_ljkxjhzy_select_unit_confirm);
        CheckoutView checkoutView = view.findViewById(R.id.checkout_ljkxjhzy);
        final HomeworkTimePicker picker = new HomeworkTimePicker(activity);
        TextView analyzeTestId = view.findViewById(R.id.learnd_output_analyze_test);
        picker.initView();
        // Resets the presenter's static title to today's date-stamped default on each open.
        MicroLecturePresenter.homeworkTitle = "微课作业" + new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        tvHomeworkName.setText(MicroLecturePresenter.homeworkTitle);
        tvClassesName.setText(title);
        tvSelectTime.setText(MicroLecturePresenter.formatShortDateAfterDays(3));
        // Holds the full-format end date three days ahead; the date callback overwrites this slot.
        final String[] endDate = {MicroLecturePresenter.formatDateAfterDays(3)};
        tvHomeworkName.setText(MicroLecturePresenter.homeworkTitle);
        final boolean[] isToday = {false};
        // The lecture count shown is the literal 5, independent of the choices.
        tvTestNumber.setText(String.valueOf(5));
        String unitI = "";
        SharedPrefsHelper prefs = new SharedPrefsHelper(activity);
        // A stored learn unit id wins; otherwise units.get(0) is used, so units must hold at least
        // one id when nothing is stored. The result is the unit sent on publish.
        unitI = TextUtils.isEmpty(prefs.getString2("unitId_micro_learn")) ? (String) units.get(0) : prefs.getString2("unitId_micro_learn");
        String versionId = prefs.getString2("versionId");
        String gradeId = prefs.getString2("gradeId");
        // Either id missing puts both on the fixed defaults.
        if (TextUtils.isEmpty(versionId) || TextUtils.isEmpty(gradeId)){
            versionId = "1";
            gradeId = "13";
        }
        final String version = versionId, grade = gradeId, unit = unitI;
        StringBuilder fileIds = new StringBuilder();
        List<String> knowList = new ArrayList<>();
        List<String> readyToPostTest = new ArrayList<>();
        int size = choices.size();
        for (int j = 0; j < size; j++) {
            // A choice contributes once, for the first view-count entry whose wid equals its micro
            // file id. Choices with no match add nothing.
            for (int k = 0; k < studyBean.getViewCount().size(); k++) {
                // A choice whose micro file id is null never matches, because equals is called on
                // the wid.
                if (studyBean.getViewCount().get(k).getWid().equals(((MicroHomeChoose)choices.get(j)).getMicroFileId())) {
                    List<String> knowledge = ((MicroHomeChoose)choices.get(j)).getKnowledge();
                    if (knowledge != null && knowledge.size() > 0) {
                        for (int l = 0; l < knowledge.size(); l++) {
                            knowList.add(knowledge.get(l));
                        }
                    }
                    // The separator goes before every id but the first; matched ids 4 and 8 give
                    // "4,8", and no match gives an empty string.
                    if (fileIds.length() > 0) {
                        fileIds.append(",");
                    }
                    fileIds.append(((MicroHomeChoose)choices.get(j)).getMicroId());
                    break;
                }
            }
        }
        final String microIds = fileIds.toString();
        // Only matched choices feed knowList; with none, no request runs and the button keeps its
        // enabled state.
        if (knowList.size() != 0) {
            // Disabled until a non-null list fills the test ids; a failure leaves it disabled.
            btnPopupSelectUnit.setEnabled(false);
            TeacherApiRepository.requestTestList(activity, version, grade, units, knowList, new TeacherApiRepository.TestListCallback() {
                @Override
                public void onSuccess(TestListBean testListBean) {
                    if (testListBean == null) return;
                    int size = testListBean.getTestList().size();
                    String ids = "";
                    for (int j = 0; j < size; j++) {
                        // Each id is followed by a comma and the last one is cut below, so tests
                        // 101 and 102 end up as "101,102".
                        ids = ids + testListBean.getTestList().get(j).getTest_id() + ",";
                    }
                    if (ids.endsWith(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    // The publish click reads the test ids back from this view's text.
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
            tvHomeworkTest.setText("试题总数：0");
        }
        // A confirmed new name replaces both the shown text and the static title that publishing
        // sends.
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
        // Mirrors isToday as "1" or "0" for the request.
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
        // The date handler shares endDate, so a picked date replaces the default in place.
        tvSelectTime.setOnClickListener(new MicroStudyDateClick(this, picker, tvSelectTime, endDate));
        final HttpApi httpApi = HttpApi.getInstance(activity);
        final TeacherDataSyncManager syncManager = new TeacherDataSyncManager(activity);
        btnPopupSelectUnit.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                // Both values are read at click time, reflecting any toggle or date change made
                // since the popup opened.
                String isToday = isNow[0];
                final String publishTime = endDate[0];
                // Arguments are positional; unit is the id resolved from preferences or units, and
                // fixed literals and empty strings fill the remaining slots.
                httpApi.publishHomework(MyApplication.getUserId(), version, grade, unit,
                        MicroLecturePresenter.homeworkTitle, publishTime, classId, "50", isToday,
                        analyzeTestId.getText().toString(), microIds, "", "", "",
                        "", "", "", "", "", "", "", new HttpApi.PublishHomeworkCallback() {
                            @Override
                            public void onSuccess(TeacherPublishHomework homeworkBean) {
                                // Saving runs on a new thread, and the success toast is posted
                                // through runOnUiThread so it shows on the main thread; sync
                                // errors are silent.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        syncManager.saveHomeworkPublish(homeworkBean,
                                                new TeacherDataSyncManager.HomeworkPublishCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ToastUtil.showToastSafe(activity, "微课作业发布成功");
                                                            }
                                                        });
                                                    }
                                                    @Override
                                                    public void onError() {
                                                    }
                                                    @Override
                                                    public void onFinish() {
                                                    }
                                                });
                                    }
                                }).start();
                            }
                            @Override
                            public void onError(String message) {
                                ToastUtil.showToastSafe(activity, message);
                            }
                        });
                // The popup closes right after the request is issued, before any reply.
                popupWindow.dismiss();
            }

            @Override
            protected void onFastClick() {

            }
        });
        // Sets alpha back to 1 for every dismissal, including cancel and publish.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TeacherApiRepository.setWindowAlpha(activity, 1f);
            }
        });
    }
}
