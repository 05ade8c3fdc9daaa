/*
 * Shows a monthly study report for one class and lets the teacher publish targeted homework for
 * it. newInstance packs the report data, class name, class id and month into the arguments, and
 * onCreateView binds the views, reads those arguments back, fills in a coloured summary and two
 * bar charts, then wires the publish button. Pressing publish shows a blocking progress dialog and
 * calls ReportApi, whose callback toasts the result and closes the dialog. The progress dialog and
 * the argument fields are shared by the load and publish paths.
 */
package com.brivetro.teacher.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ReportApi;
import com.brivetro.teacher.javabean.ClassCountsAndStudentLevels;
import com.brivetro.teacher.widget.StudyReportBarChart;

import java.util.ArrayList;
import java.util.List;

public class StudyReportFragment extends Fragment {
    private StudyReportBarChart studentKnowledgeChart;
    private StudyReportBarChart studentMaintypeChart;
    private TextView summaryText;
    private LinearLayout publishLayout;
    private String className;
    private ProgressDialog progressDialog;
    private ClassCountsAndStudentLevels classCounts;
    private String classId;
    private String month;

    /**
     * Dismisses only a dialog that is showing, so both callbacks can call it without checking the
     * dialog's state first.
     */
    private void hideProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Creates the dialog before anything else so that a later publish click always finds a
     * non-null dialog to show. The bundle keys must match the ones written in newInstance, or the
     * fields stay null.
     */
    private void loadArguments() {
        initProgressDialog();

        Bundle bundle = getArguments();
        if (bundle != null) {
            classCounts = new ClassCountsAndStudentLevels();
            classCounts = (ClassCountsAndStudentLevels) bundle.getSerializable("countsAndStudentLevels");
            className = bundle.getString("currentClass");
            classId = bundle.getString("classId");
            month = bundle.getString("month");
        }

        // Runs even when the bundle is null; populateReport reads classCounts and the chart views,
        // so bindViews must already have run.
        populateReport();
    }

    private void setupListeners() {
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads classId and month from the fields when the click happens, so it sends the
                // values loadArguments stored.
                StudyReportFragment.this.publishHomework(classId, month);
            }
        });
    }

    /**
     * Non-cancelable in both ways, so the user cannot dismiss the spinner by back press or an
     * outside tap; only hideProgressDialog closes it.
     */
    private void initProgressDialog() {
        this.progressDialog = new ProgressDialog(getContext());
        this.progressDialog.setTitle("请稍等");
        this.progressDialog.setMessage("正在加载数据...");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    private void bindViews(View view) {
        this.studentKnowledgeChart = view.findViewById(R.id.studentKnowledgeChart);
        this.studentMaintypeChart = view.findViewById(R.id.studentMaintypeChart);
        RecyclerView reportRecyclerView = view.findViewById(R.id.reportRecyclerView);
        this.summaryText = view.findViewById(R.id.summaryText);
        this.publishLayout = view.findViewById(R.id.publishLayout);
    }

    /**
     * Stores everything in the fragment arguments rather than in fields. The system keeps the
     * arguments when it recreates the fragment, and loadArguments reads them back under the same
     * four keys.
     */
    public static Fragment newInstance(ClassCountsAndStudentLevels levels, String currentClass, String classId, String month) {
        Fragment fragment = new StudyReportFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("countsAndStudentLevels", levels);
        bundle.putString("currentClass", currentClass);
        bundle.putString("classId", classId);
        bundle.putString("month", month);
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * Shows the spinner, then leaves closing it to whichever ReportApi callback runs.
     */
    private void publishHomework(String classId, String month) {
        showProgressDialog();
        new ReportApi(getContext()).publishClassWeakHomework(classId, month, new ReportApi.UpdateClassCallback() {
            @Override
            public void onSuccess() {
                // The dialog is hidden on success and on error, so it never stays up after
                // publishClassWeakHomework answers.
                if (StudyReportFragment.this.getContext() != null) {
                    Toast.makeText(StudyReportFragment.this.getContext(), "错题强化作业发布成功", Toast.LENGTH_SHORT).show();
                }
                hideProgressDialog();
            }

            @Override
            public void onError(String errorMsg) {
                if (StudyReportFragment.this.getContext() != null) {
                    Toast.makeText(StudyReportFragment.this.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds the summary and the chart data from classCounts, putting 0 in place of any missing
     * section or count. For example, with className "3", 40 students, totalCount "12" and
     * unmasterCount 3, the summary's first numbers read 3, 40, 12 and 3, and the unmastered counts
     * sit inside red spans.
     */
    private void populateReport() {
        List<ClassCountsAndStudentLevels.Students> students = classCounts.getStudents();
        int studentCount = 0;
        if (students != null && students.size() > 0) {
            studentCount = students.size();
        }
        ClassCountsAndStudentLevels.ClassKnowledge classKnowledge = classCounts.getClassKnowledge();
        ClassCountsAndStudentLevels.ClassMaintype classMaintype = classCounts.getClassMaintype();
        String totalCount = "0";
        if (classKnowledge != null && classKnowledge.getTotalCount() != null) {
            totalCount = classKnowledge.getTotalCount();
        }
        Integer unmasterCount = 0;
        if (classKnowledge != null && classKnowledge.getUnmasterCount() != null) {
            unmasterCount = classKnowledge.getUnmasterCount();
        }
        Integer maintypeTotalCount = 0;
        if (classMaintype != null && classMaintype.getTotalCount() != null) {
            maintypeTotalCount = classMaintype.getTotalCount();
        }
        Integer maintypeUnmasterCount = 0;
        if (classMaintype != null && classMaintype.getUnmasterCount() != null) {
            maintypeUnmasterCount = classMaintype.getUnmasterCount();
        }
        ClassCountsAndStudentLevels.StudentKnowledge studentKnowledge = classCounts.getStudentKnowledge();
        ClassCountsAndStudentLevels.StudentMaintype studentMaintype = classCounts.getStudentMaintype();

        String summary = className + "班共" + studentCount + "人，本阶段练习共包含" + totalCount + "个考察点，<span style=\"color: #FF3346;\">其中" + unmasterCount + "个掌握较差</span>，共包含" + maintypeTotalCount + "类题型，<span style=\"color: #FF3346;\">其中" + maintypeUnmasterCount + "类有待提高</span>";
        // Html.fromHtml turns the inline spans into styled text, so the summary must stay valid
        // HTML.
        summaryText.setText(Html.fromHtml(summary));

        Integer lowestMaintype = studentMaintype != null ? studentMaintype.getLowest() : 0;
        Integer averageMaintype = studentMaintype != null ? studentMaintype.getAverage() : 0;
        Integer highestMaintype = studentMaintype != null ? studentMaintype.getHighest() : 0;
        List<Integer> intListMaintype = new ArrayList<>();
        // The value order lowest, average, highest matches the label list index by index;
        // reordering one list without the other mislabels the bars.
        intListMaintype.add(lowestMaintype);
        intListMaintype.add(averageMaintype);
        intListMaintype.add(highestMaintype);
        List<String> stringListMaintype = new ArrayList<>();
        stringListMaintype.add("最差");
        stringListMaintype.add("平均");
        stringListMaintype.add("最高");
        this.studentMaintypeChart.setNumList(intListMaintype, stringListMaintype);

        // Knowledge lowest and highest come back as strings, unlike the maintype values, so they
        // are parsed below.
        String lowestKnowledge = studentKnowledge != null ? studentKnowledge.getLowest() : null;
        Integer averageKnowledge = studentKnowledge != null ? studentKnowledge.getAverage() : 0;
        String highestKnowledge = studentKnowledge != null ? studentKnowledge.getHighest() : null;

        List<Integer> intListKnowledge = new ArrayList<>();
        // Null or empty strings become 0; any other text must be a plain integer, or
        // Integer.valueOf throws NumberFormatException and the view fails to load.
        intListKnowledge.add(lowestKnowledge != null && !lowestKnowledge.equals("") ? Integer.valueOf(lowestKnowledge) : 0);
        intListKnowledge.add(averageKnowledge);
        intListKnowledge.add(highestKnowledge != null && !highestKnowledge.equals("") ? Integer.valueOf(highestKnowledge) : 0);

        // Both charts share the same label list
        this.studentKnowledgeChart.setNumList(intListKnowledge, stringListMaintype);
    }

    private void showProgressDialog() {
        // The isShowing check keeps repeated publish taps from calling show again while a request
        // is in progress.
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's own layout parameters are not applied.
        View view = inflater.inflate(R.layout.fragment_study_report2, null);
        // bindViews must come before loadArguments and setupListeners, because both use the views
        // it looks up.
        this.bindViews(view);
        this.loadArguments();
        this.setupListeners();

        return view;
    }

}
