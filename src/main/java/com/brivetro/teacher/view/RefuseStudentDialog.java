package com.brivetro.teacher.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.classroom.ToStudentInformation;
import com.brivetro.teacher.widget.TeacherRefuseClassJoinBean;

import java.util.List;

/** Asks for the reason and refuses the selected students' requests to join the class (refuseClassJoinApply). */
public class RefuseStudentDialog {
    private final Activity activity;
    private final List<String> applyIds;
    private final int count;
    private Dialog dialog;

    public RefuseStudentDialog(Activity activity, List<String> applyIds, int count) {
        this.activity = activity;
        this.applyIds = applyIds;
        this.count = count;
    }

    public void createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_refuse_student, null);
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_pop_title)).setText("拒绝" + count + "名学生的申请");
        EditText reason = view.findViewById(R.id.et_refuse_reason);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            String text = reason.getText().toString().trim();
            MyApplication.getDataManager().refuseClassJoin(MyApplication.getUserId(), applyIds.toArray(new String[0]), "1", text,
                    new HttpApi.RefuseJoinCallback() {
                        @Override
                        public void onRefused(TeacherRefuseClassJoinBean bean) {
                            dialog.dismiss();
                            if (activity instanceof ToStudentInformation) {
                                ((ToStudentInformation) activity).loadApplyList(5);
                            }
                        }

                        @Override
                        public void OnHttpError() {
                            Toast.makeText(activity, "拒绝申请失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        });
    }

    public void showPopup() {
        dialog.show();
    }
}
