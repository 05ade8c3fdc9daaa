/*
 * Shows one student's monthly practice report. It fetches a question-type report and a
 * knowledge-point report through ReportApi. It fills two alternating level lists, a knowledge list
 * and a pie chart, and builds an HTML summary sentence. The two loads run at the same time, and
 * each callback rebuilds the summary from count fields the other one fills. Whichever finishes
 * last therefore writes the combined sentence. A shared pendingRequests counter keeps one progress
 * dialog up until every running request has returned. The name text opens a student picker popup
 * that reloads both reports, and other taps open the full report, a knowledge point's
 * micro-lecture or a homework publish request.
 */
package com.brivetro.teacher.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ReportApi;
import com.brivetro.teacher.activity.me.LearnReportActivity;
import com.brivetro.teacher.activity.me.MicroLectureVideoActivity;
import com.brivetro.teacher.adapter6.ClassListAdapter;
import com.brivetro.teacher.adapter6.KnowledgeDetailAdapter;
import com.brivetro.teacher.adapter6.MainTypeDetailAdapter;
import com.brivetro.teacher.javabean.ClassCountsAndStudentLevels;
import com.brivetro.teacher.javabean.StudentKnowledgeReportDetailBean;
import com.brivetro.teacher.javabean.StudentMainTypeReportDetailBean;
import com.brivetro.teacher.javabean.WeikeMD5Bean;
import com.brivetro.teacher.widget.CakeView;
import com.brivetro.teacher.widget.LearnReportPopWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both click interfaces. onClick handles the three tappable views, and getChildView
 * fills in the student picker popup when the builder in showStudentPopup inflates it.
 */
public class StudentReportFragment extends Fragment implements View.OnClickListener,LearnReportPopWindow.ViewClickListener{
    private ReportApi reportHelper;
    private TextView reportButton,studentNameText,summaryText;
    private LinearLayout assignLayout,knowledgeSummaryLayout,knowledgeCountLayout,typeSummaryLayout,typeCountLayout;
    private RecyclerView oddLevelList,evenLevelList,knowledgeList;
    private ProgressDialog progressDialog;
    private TextView typeTitle,knowledgeTitle,masteredText,unmasteredText;
    private CakeView cakeChart;
    private RelativeLayout studentSelectLayout,emptyLayout,summaryLayout;
    private LinearLayout noDataLayout;
    private List<ClassCountsAndStudentLevels.Students> students;
    /**
     * totalCount and typeCount are written by the knowledge and type callbacks. A null or empty
     * value means that part has no data (or has not arrived yet), which is what the summary
     * branches test. summaryHtml keeps the last sentence built.
     */
    private String classId,totalCount,typeCount,month,studentName,studentId,reportType,summaryHtml;
    private ClassListAdapter studentAdapter;
    /**
     * Unmastered counts from the two reports. Each is reset to 0 when its report comes back empty.
     */
    private Integer unmasteredTypeCount,unmasterCount;
    /**
     * Number of requests still running. showProgress adds one, each callback's hideProgress
     * removes one, and the dialog closes only at zero.
     */
    private int pendingRequests;

    /**
     * Student mode: reportType must equal "student" for initData to hide the student picker. The
     * key "studentid" must match the one initData reads.
     */
    public static Fragment newStudentInstance(String studentName,String studentId,String month,String reportType, String classid) {
        Fragment fragment = new StudentReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("studentName",studentName);
        bundle.putString("studentid",studentId);
        bundle.putString("month",month);
        bundle.putString("reportType",reportType);
        bundle.putString("classId",classid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Class mode: the list is stored via a Serializable cast, so it must be a serializable list
     * type or the cast throws ClassCastException.
     */
    public static Fragment newClassInstance(List<ClassCountsAndStudentLevels.Students> students,String month,String classId) {
        Fragment fragment = new StudentReportFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("students", (Serializable) students);
        bundle.putString("month",month);
        bundle.putString("classId",classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_report, null);
        // initViews has to run before initData, because initData writes to studentNameText and the
        // layouts it binds.
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view){
        studentNameText = view.findViewById(R.id.name_text);
        reportButton = view.findViewById(R.id.btn_report);
        summaryText = view.findViewById(R.id.summary_text);
        assignLayout = view.findViewById(R.id.layout_assign);
        oddLevelList = view.findViewById(R.id.number_list);
        evenLevelList = view.findViewById(R.id.point_list);
        knowledgeList = view.findViewById(R.id.point_detail_list);
        typeTitle = view.findViewById(R.id.point_text);
        knowledgeTitle = view.findViewById(R.id.points_text);
        cakeChart = view.findViewById(R.id.cakeview_chart);
        studentSelectLayout = view.findViewById(R.id.layout_student_select);
        emptyLayout = view.findViewById(R.id.layout_empty);
        noDataLayout = view.findViewById(R.id.layout_no_data);
        unmasteredText = view.findViewById(R.id.unmastered_text);
        masteredText = view.findViewById(R.id.mastered_text);
        knowledgeSummaryLayout = view.findViewById(R.id.layout_knowledge_summary);
        knowledgeCountLayout = view.findViewById(R.id.layout_knowledge_count);
        typeSummaryLayout = view.findViewById(R.id.layout_type_summary);
        typeCountLayout = view.findViewById(R.id.layout_type_count);
        summaryLayout = view.findViewById(R.id.layout_summary);

        // These three views are the only click sources, and onClick tells them apart by id.
        reportButton.setOnClickListener(this);
        assignLayout.setOnClickListener(this);
        studentNameText.setOnClickListener(this);
    }

    private void initData(){
        initProgressDialog();
        // Created before any load, because every fetch below goes through this instance.
        reportHelper = new ReportApi(getContext());
        if(getArguments() != null){
            Bundle bundle = getArguments();
            // Present only in class mode; in student mode this is null and the first-student block
            // is skipped.
            students = (List<ClassCountsAndStudentLevels.Students>)bundle.getSerializable("students");
            month = bundle.getString("month");
            classId = bundle.getString("classId");
            if(students != null && students.size() > 0){
                // Preselecting the first student marks it in the picker and makes its id the one
                // the first load uses.
                students.get(0).setSelected(true);
                studentName = students.get(0).getName();
                studentId = students.get(0).getId();
                studentNameText.setText(studentName);
            }
            reportType = bundle.getString("reportType");
            // In student mode the student passed as arguments replaces any taken from the list,
            // and the picker is hidden.
            if(reportType !=null && reportType.equals("student")){
                studentSelectLayout.setVisibility(View.GONE);
                studentName = bundle.getString("studentName");
                studentId = bundle.getString("studentid");
                classId = bundle.getString("classId");
            }
        }

        // Loads run when there is a student to show. Both start here, so pendingRequests reaches 2
        // before either callback can fire.
        if((students !=null && students.size() != 0) || studentId != null){
            loadTypeReport();
            loadKnowledgeReport();
        } else {
            // With no student at all, only the empty state is shown and no request is made.
            noDataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initProgressDialog() {
        // The dialog cannot be cancelled, so it stays up until every pending request's callback
        // has called hideProgress.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("请稍等");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void loadTypeReport(){
        showProgress();
        reportHelper.fetchStudentMainTypeReport(month, studentId, new ReportApi.StudentMainTypeCallback() {
            @Override
            public void onSuccess(StudentMainTypeReportDetailBean value) {
                showTypeReport(value);
                // The dialog is shared with the other load. It stays up while the other request
                // is still pending.
                hideProgress();
            }

            @Override
            public void onError(String messag) {
                hideProgress();
            }
        });
    }

    private void loadKnowledgeReport(){
        showProgress();
        reportHelper.fetchStudentKnowledgeReport(month, studentId, new ReportApi.StudentKnowledgeCallback() {
            @Override
            public void onSuccess(StudentKnowledgeReportDetailBean value) {
                showKnowledgeReport(value);
                hideProgress();
            }

            @Override
            public void onError(String message) {
                // Clearing the list and passing null sends the knowledge part into its no-data
                // branch, which rebuilds the summary from the type part alone.
                knowledgeList.setAdapter(null);
                showKnowledgeReport(null);
                hideProgress();
            }
        });
    }



    private void showProgress(){
        // The counter goes up even when the dialog is already showing, so a second request keeps
        // it up after the first returns.
        pendingRequests++;
        if(progressDialog !=null && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    private void hideProgress(){
        // The counter never goes below zero. Example: two loads give 2; the first callback leaves
        // 1 and the dialog stays; the second gives 0 and the dialog closes.
        if(pendingRequests > 0){
            pendingRequests--;
        }
        if(pendingRequests == 0 && progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    private void showTypeReport(StudentMainTypeReportDetailBean value){
        // Only a non-empty level list counts as data; null, a missing list and an empty list all
        // take the else branch.
        if(value !=null && value.getLevels() != null && value.getLevels().size() > 0){
            List<StudentMainTypeReportDetailBean.Levels> levels = value.getLevels();
            List<StudentMainTypeReportDetailBean.Levels> oddLists = new ArrayList<>();
            List<StudentMainTypeReportDetailBean.Levels> evenLists = new ArrayList<>();
            for(int i = 0; i<levels.size();i++){
                // Positions are counted from 1, so indexes 0, 2, 4 go to the odd list and 1, 3 to
                // the even one. With five levels, the odd list gets three and the even list two.
                int pos = i+1;
                if(pos % 2 != 0){
                    oddLists.add(levels.get(i));
                } else {
                    evenLists.add(levels.get(i));
                }
            }
            MainTypeDetailAdapter oddAdapter = new MainTypeDetailAdapter(getActivity(), oddLists);
            LinearLayoutManager oddLayoutManager = new LinearLayoutManager(getActivity());
            oddLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            oddLevelList.setLayoutManager(oddLayoutManager);
            oddLevelList.setAdapter(oddAdapter);

            MainTypeDetailAdapter evenAdapter = new MainTypeDetailAdapter(getActivity(), evenLists);
            LinearLayoutManager evenLayoutManager = new LinearLayoutManager(getActivity());
            evenLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            evenLevelList.setLayoutManager(evenLayoutManager);
            evenLevelList.setAdapter(evenAdapter);

            // The count object is read only when levels exist, and the total stays a string for
            // the summary and title.
            typeCount = value.getCount().getTotalCount();
            unmasteredTypeCount = value.getCount().getUnmasterCount();
            typeTitle.setText("题型（"+typeCount+"）");
        } else {
            // Clearing typeCount is what makes both show methods treat the type part as empty.
            typeCount = null;
            unmasteredTypeCount = 0;
            typeSummaryLayout.setVisibility(View.GONE);
            typeCountLayout.setVisibility(View.GONE);
        }
        // Neither part has data, so the empty state shows. The last summary, if any, is set again
        // even though its layout is hidden.
        if((totalCount == null || totalCount.equals("")) && (typeCount == null || typeCount.equals(""))){
            summaryLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            if(summaryHtml != null){
                summaryText.setText(Html.fromHtml(summaryHtml));
            }
            return;
        } else {
            // The knowledge part is empty or has not returned yet, so only the type sentence is
            // built. Once it returns, showKnowledgeReport rebuilds the full sentence.
            if(totalCount == null || totalCount.equals("")){
                summaryLayout.setVisibility(View.VISIBLE);
                summaryHtml = studentName+"本阶段练习共包含"+typeCount+
                        "类题型，<span style=\"color: #FF3346;\">其中"+
                        unmasteredTypeCount+"类有待提高</span>";
            } else {
                // Both parts are present, so the sentence merges both count pairs. For example, 10
                // points with 3 weak and 6 types with 2 to improve.
                summaryLayout.setVisibility(View.VISIBLE);
                summaryHtml = studentName+"本阶段练习共包含"+totalCount+
                        "个考察点，<span style=\"color: #FF3346;\">其中"+
                        unmasterCount+"个掌握较差</span>，共"+
                        typeCount+"类题型，<span style=\"color: #FF3346;\">其中"+
                        unmasteredTypeCount+"类有待提高</span>";
            }
        }

        // Html.fromHtml turns the span markup into styled text for the TextView.
        summaryText.setText(Html.fromHtml(summaryHtml));
    }

    private void showKnowledgeReport(StudentKnowledgeReportDetailBean value){
        // Same emptiness rule as the type report: null, missing or empty knowledge lists all count
        // as no data.
        if(value !=null && value.getKnowledges() != null && value.getKnowledges().size() > 0) {
            List<StudentKnowledgeReportDetailBean.Knowledges> knowledges = value.getKnowledges();
            KnowledgeDetailAdapter adapter = new KnowledgeDetailAdapter(getContext(), knowledges);
            knowledgeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            knowledgeList.setAdapter(adapter);
            adapter.setOnKnowledgeClickListener(new KnowledgeDetailAdapter.OnKnowledgeClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The adapter's position indexes the same knowledges list given to it, so the
                    // tapped item maps directly to its entry.
                    openMicroLecture(knowledges.get(position));
                }
            });

            StudentKnowledgeReportDetailBean.Count count = value.getCount();
            totalCount = count.getTotalCount();
            unmasterCount = count.getUnmasterCount();
            String mastered = count.getMasterCount();
            knowledgeTitle.setText("考察点（"+totalCount+")");
            cakeChart.setCircleWidth(70);
            // unmasterCount is turned into a string and parsed back. totalCount must be a numeric
            // string, or Float.parseFloat throws. Example: 3 of 10 gives setPercentage(3.0f,
            // 10.0f).
            cakeChart.setPercentage(Float.parseFloat(""+unmasterCount), Float.parseFloat(totalCount));
            masteredText.setText("已掌握·"+mastered+"个");
            unmasteredText.setText("未掌握·"+unmasterCount+"个");
        }

        else {
            // Clearing totalCount is what marks the knowledge part as empty for both summary
            // checks.
            totalCount = null;
            unmasterCount = 0;
            knowledgeCountLayout.setVisibility(View.GONE);
            knowledgeSummaryLayout.setVisibility(View.GONE);
        }

        // Same both-empty test as in showTypeReport, since either callback may be the last to run.
        if((totalCount == null || totalCount.equals("")) && (typeCount == null || typeCount.equals(""))){
            summaryLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            if(summaryHtml != null){
                summaryText.setText(Html.fromHtml(summaryHtml));
            }
            return;
        } else if(typeCount == null || typeCount.equals("")){
            summaryLayout.setVisibility(View.VISIBLE);
            summaryHtml = studentName+"本阶段练习共包含"+totalCount+
                    "个考察点，<span style=\"color: #FF3346;\">其中"+
                    unmasterCount+"个掌握较差</span>";
        } else {
            // Both parts are present, so this builds the same combined sentence as showTypeReport,
            // whichever callback finishes last.
            summaryLayout.setVisibility(View.VISIBLE);
            summaryHtml = studentName+"本阶段练习共包含"+totalCount+
                    "个考察点，<span style=\"color: #FF3346;\">其中"+
                    unmasterCount+"个掌握较差</span>，共"+
                    typeCount+"类题型，<span style=\"color: #FF3346;\">其中"+
                    unmasteredTypeCount+"类有待提高</span>";
        }

        summaryText.setText(Html.fromHtml(summaryHtml));
    }

    private void openLearnReport (){
        // Passes the current student and month, plus the whole student list, to the full report
        // screen. Note the key "studentname" here versus "studentName" in the fragment arguments.
        Intent intent = new Intent(getContext(), LearnReportActivity.class);
        intent.putExtra("month",month);
        intent.putExtra("studentid",studentId);
        intent.putExtra("studentname",studentName);
        intent.putExtra("reportType","student");
        Bundle bundle = new Bundle();
        bundle.putSerializable("students",(Serializable)students);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Builds the picker popup with this fragment as its view listener, so getChildView fills the
     * list once the layout is inflated. It is anchored to the right of the tapped name text.
     */
    private void showStudentPopup(View view){
        LearnReportPopWindow.newBuilder().setView(R.layout.pop_student_list)
                .setBackgroundDrawable(new BitmapDrawable())//设置弹窗背景
                .setSize(500, LinearLayout.LayoutParams.MATCH_PARENT)//设置弹窗大小
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.7f)//设置弹窗背景透明0.7
                .setBackgroundDrawable(new ColorDrawable(999999))//设置背景颜色
                .build(getActivity())
                .showAsRight(view);
    }

    private void openMicroLecture(StudentKnowledgeReportDetailBean.Knowledges knowledge){
        // Only the first micro-lecture of the knowledge point is opened. A knowledge point
        // without one opens nothing.
        List<StudentKnowledgeReportDetailBean.Knowledges.Weikes> weikes = knowledge.getWeikes();
        if(weikes == null || weikes.isEmpty()){
            return;
        }
        // Id and file name are taken before the request, since the callback needs the name to
        // start playback.
        String weikesId = weikes.get(0).getId();
        String weikesName = weikes.get(0).getFileName();
        showProgress();
        // The lecture's md5 and numeric id come from the server, and playback starts only after
        // they arrive.
        reportHelper.fetchWeikeMd5(weikesId, new ReportApi.WeikeMd5Callback() {
            @Override
            public void onSuccess(WeikeMD5Bean serverResult) {
                    if(serverResult != null && serverResult.getWeike() != null){
                        // Integer.valueOf throws on a non-numeric id; the catch keeps the callback
                        // going so the dialog is still released below.
                        try {
                            WeikeMD5Bean.Weike weikeData = serverResult.getWeike();
                            MicroLectureVideoActivity.startOnline(getContext(),weikeData.getMd5(),weikesName,Integer.valueOf(weikeData.getId()));
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                // Placed outside the null check, so the counter drops whether or not a lecture was
                // found.
                hideProgress();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getContext(),message, Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        });
    }

    private void publishReinforcementHomework(){
        showProgress();
        // Uses its own ReportApi instance and sends the class, student and month that are current
        // when tapped.
        ReportApi updateApi = new ReportApi(getContext());
        updateApi.publishStudentWeakHomework(classId, studentId, month, new ReportApi.UpdateStudentCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getContext(),"学生错题强化作业发布成功", Toast.LENGTH_SHORT).show();
                hideProgress();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getContext(),message, Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        });
    }

    @Override
    public void getChildView(PopupWindow popupWindow, View view, int layoutResId) {
        // Only the student list layout is handled; any other layout id is ignored.
        switch (layoutResId) {
            case R.layout.pop_student_list:
                final ListView studentList = view.findViewById(R.id.class_list);
                TextView titleText = view.findViewById(R.id.title_text);
                titleText.setText("选择学生");
                // The adapter gets the same students list object, so the selected flags set below
                // show on redraw.
                studentAdapter = new ClassListAdapter(getContext(), students, "students");
                studentList.setAdapter(studentAdapter);
                studentAdapter.setOnClassClickListener(new ClassListAdapter.OnClassClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Exactly one entry ends up selected: the tapped one is set and every
                        // other one is cleared.
                        for(int i=0; i< students.size(); i++){
                            if(i== position){
                                students.get(i).setSelected(true);
                            } else {
                                students.get(i).setSelected(false);
                            }
                        }
                        studentAdapter.setStudents(students);
                        studentAdapter.notifyDataSetChanged();
                        studentName = students.get(position).getName();
                        studentId = students.get(position).getId();
                        studentNameText.setText(studentName);
                        // Sections hidden by an earlier empty result are shown again before
                        // reloading. The show methods hide them again if the new student has no
                        // data.
                        emptyLayout.setVisibility(View.GONE);
                        knowledgeCountLayout.setVisibility(View.VISIBLE);
                        knowledgeSummaryLayout.setVisibility(View.VISIBLE);
                        summaryLayout.setVisibility(View.VISIBLE);
                        typeSummaryLayout.setVisibility(View.VISIBLE);
                        typeCountLayout.setVisibility(View.VISIBLE);
                        // Both reloads increment pendingRequests, so the dialog stays up until
                        // both callbacks for the new student return.
                        loadTypeReport();
                        loadKnowledgeReport();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id to publishing homework, opening the full report or showing the
        // student picker.
        switch (view.getId()){
            case R.id.layout_assign:
                publishReinforcementHomework();
                break;
            case R.id.btn_report:
                openLearnReport();
                break;
            case R.id.name_text:
                showStudentPopup(view);
                break;
        }
    }
}
