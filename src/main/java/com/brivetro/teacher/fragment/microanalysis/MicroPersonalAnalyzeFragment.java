/*
 * Shows a per-student micro-lesson analysis: a class list, the students of the chosen class, and a
 * chart plus a list of the chosen student's learned and unlearned lessons. Control passes through
 * the presenter. initData calls loadAnalysis, which leads to showClassAnalysis; picking or
 * restoring a class calls selectStudent, which leads to showStudentAnalysis; picking or restoring
 * a student calls submitAnalysis, which leads to showPersonalAnalysis, and that also rebuilds
 * chooseList. Class and student positions are saved in shared prefs so the same items are checked
 * next time. initData uses the views and activity3 set in initView, so initView has to run first.
 */
package com.brivetro.teacher.fragment.microanalysis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.mvp.BaseMvpFragment;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.Utils.mvp.contract.PersonalAnalyzePresenter;
import com.brivetro.teacher.Utils.mvp.contract.PersonalAnalyzeView;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.Utils.mvp.presenter.MicroPersonalAnalyzePresenter;
import com.brivetro.teacher.adapter7.HomeChooseAdapter;
import com.brivetro.teacher.adapter7.PersonalClassAdapter;
import com.brivetro.teacher.adapter7.PersonalMicroAnalyzeAdapter;
import com.brivetro.teacher.adapter7.PersonalStudentAdapter;
import com.brivetro.teacher.javabean.MicroHomeChoose;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeClassBean;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeStuBean;
import com.brivetro.teacher.javabean.PersonalMicroAnalyzeBean;
import com.brivetro.teacher.widget.MicroPersonalArcView;
import com.brivetro.teacher.widget.MyRecyclerView.MyItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 类描述:微课个人分析
 */

public class MicroPersonalAnalyzeFragment extends BaseMvpFragment<PersonalAnalyzeView,PersonalAnalyzePresenter> implements PersonalAnalyzeView {

    private RecyclerView classRecycler,microRecycler,stuRecycler;
    private RelativeLayout contentLayout;
    private TextView titleText;
    private Button chooseButton,publishButton;
    private MicroPersonalArcView arcView;
    private LinearLayoutManager classLayoutManager,stuLayoutManager;
    /**
     * Host activity, set in initView; the HomeWork helper classes in this package also read it
     * directly.
     */
    Activity activity3;
    private PersonalClassAdapter classAdapter;
    private PersonalStudentAdapter stuAdapter;
    private ProgressDialog progressDialog;
    private SharedPrefsHelper prefs;//本地共享文件类
    /**
     * Unit ids from the fragment arguments under the key unitIds; it stays null when no such list
     * was passed and is handed as is to the presenter and both popups.
     */
    private List<String> unitIds;
    private List<MicroPersonalAnalyzeClassBean> classList;//班级列表
    private List<MicroPersonalAnalyzeStuBean> stuList;//学生列表
    /**
     * Rebuilt in showPersonalAnalysis and read by both popups, so it always reflects the last
     * student analysed.
     */
    List<MicroHomeChoose> chooseList;//可选微课集合
    private String classId,className;//班级id和班级名称
    /**
     * stuId is set to empty when a class has no students, which makes the publish button do
     * nothing.
     */
    private String stuId,stuName;//学生id和学生名称

    @Override
    public int getLayoutId() {
        return R.layout.activity_microanalysis;
    }

    /**
     * Creates empty lists and builds the adapters around them; the show callbacks later clear and
     * refill these same list objects.
     */
    @Override
    public void initData() {
        prefs = new SharedPrefsHelper(activity3);
        classList = new ArrayList<>();//初始化班级列表
        stuList = new ArrayList<>();
        chooseList = new ArrayList<>();
        classAdapter = new PersonalClassAdapter(activity3,classList, new int[]{R.layout.layout_personal_class_item_header,R
                .layout.layout_personal_class_item});//初始化班级适配器
        classRecycler.setAdapter(classAdapter);
        stuAdapter = new PersonalStudentAdapter(activity3,stuList,new int[]{R.layout.layout_personal_student_item_header,R
                .layout.layout_personal_student_item});
        stuRecycler.setAdapter(stuAdapter);
        presenter.loadAnalysis();
        Bundle bundle = getArguments();
        if (bundle != null){
            // The list is only assigned when present, so otherwise unitIds keeps its earlier
            // value, which is null at first.
            if (bundle.getStringArrayList("unitIds") != null){
                unitIds = bundle.getStringArrayList("unitIds");
            }
        }
        chooseButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                showMicroPopup();
            }

            @Override
            protected void onFastClick() {

            }
        });
        publishButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
               // No homework load without a selected student; stuId is null before any student
               // list arrives and empty when the class has none.
               if (!TextUtils.isEmpty(stuId)){
                   loadHomeWork(unitIds,classId,stuId,stuName);
               }
            }

            @Override
            protected void onFastClick() {

            }
        });
    }

    /**
     * 作用描述:辅导班级作业
     */
    private void showMicroPopup() {
        // Layout inflation runs in the background and this callback runs on the main thread. The
        // popup lists chooseList with HomeChooseAdapter and tracks the ticked items in a local
        // selected list that lives only as long as this popup.
        new AsyncLayoutInflater(activity3).inflate(R.layout.layout_microhome_homework, null, (view, i, viewGroup) -> {
            //得到弹窗宽高
            PopupWindow popupWindow = new PopupWindow(view, DensityUtil.dip2px(240), ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            RecyclerView recyclerView = view.findViewById(R.id.rv_microhome_homework);
            MyItemDecoration decoration = new MyItemDecoration(activity3, 0, (int) activity3.getResources()
                    .getDimension(R.dimen.dp_5), Color.parseColor("#F2F2F2"));
            HomeChooseAdapter adapter = new HomeChooseAdapter(chooseList, R.layout.layout_microlecture_choose_item);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity3));
            recyclerView.addItemDecoration(decoration);
            recyclerView.setAdapter(adapter);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            //在右侧
            popupWindow.showAtLocation(chooseButton, Gravity.RIGHT, 0, 0);
            Animation animation = AnimationUtils.loadAnimation(activity3, R.anim.microhome_flow_anim);
            popupWindow.getContentView().startAnimation(animation);
            //降低背景透明度
            TeacherApiRepository.setWindowAlpha(activity3, 0.4f);
            TextView textView = view.findViewById(R.id.tv_micro_popup_count);
            Button button = view.findViewById(R.id.btn_microhome_homeworkpublish);
            // The publish button starts disabled with a light-blue background and nothing
            // selected; updateTestCountView then refreshes the count text and button for that
            // empty selection.
            button.setBackgroundColor(Color.parseColor("#97D1FC"));
            button.setEnabled(false);
            List<MicroHomeChoose> selected = new ArrayList<>();
            MicroLecturePresenter.updateTestCountView(activity3, unitIds, selected, textView, button);
            adapter.setListener(new HomeChooseAdapter.OnChoiceChangeListener() {
                @Override
                public void onChoiceRemoved(MicroHomeChoose bean) {
                    // The size guard skips removal on an empty list. After any add or remove the
                    // label shows the new count, for example two ticked items give 发布微课作业（2）, and
                    // the count view is refreshed.
                    if (selected.size() > 0) {
                        // Removes the first element equal to bean; if none matches, the list is
                        // unchanged.
                        selected.remove(bean);
                    }
                    String text = "发布微课作业（" + selected.size() + "）";
                    button.setText(text);
                    MicroLecturePresenter.updateTestCountView(activity3, unitIds, selected, textView, button);
                }

                @Override
                public void onChoiceAdded(MicroHomeChoose bean) {
                    selected.add(bean);
                    String text = "发布微课作业（" + selected.size() + "）";
                    button.setText(text);
                    MicroLecturePresenter.updateTestCountView(activity3, unitIds, selected, textView, button);
                }
            });
            button.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSingleClick() {
                    // Publishing needs at least one selected lesson; otherwise a toast asks for
                    // one and the popup stays open.
                    if (selected.size() > 0) {
                        popupWindow.dismiss();
                        // The popup is dismissed first, which restores the window alpha through
                        // the dismiss listener, before the publish popup opens.
                        MicroLecturePresenter.showLearnPublishPopup(activity3, unitIds,selected,classId,stuId,className);
                    } else {
                        ToastUtil.showToastSafe(activity3, "请选择微课进行发布");
                    }
                }

                @Override
                protected void onFastClick() {

                }
            });
            // Any close, whether an outside tap or a publish, restores full window alpha.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //取回透明度
                    TeacherApiRepository.setWindowAlpha(activity3, 1f);
                }
            });

        });
    }

    /**
     * Reads the version and grade ids from shared prefs and requests the student's homework for
     * the given units. If either id is empty, both fall back to the fixed defaults together, so a
     * stored version is never paired with a default grade. The result goes to a new
     * HomeWorkLoadHandler, which carries the class, student id and name on to the popup.
     */
    public void loadHomeWork(List<String> units, String classId1,String stuId1,String stuName) {
        String versionId = prefs.getString2("versionId");
        String gradeId = prefs.getString2("gradeId");
        if (TextUtils.isEmpty(versionId) || TextUtils.isEmpty(gradeId)) {
            versionId = "1";
            gradeId = "13";
        }
        TeacherApiRepository.requestStudyHomeWorkByStu(activity3, units, versionId, gradeId,stuId1 , new HomeWorkLoadHandler(this, units, classId1, stuId1, stuName));
    }

    /**
     * Binds the views and layout managers and sets activity3, which every other method here relies
     * on.
     */
    @Override
    public void initView(Activity mActivity, View view) {
        activity3 = mActivity;
        classRecycler = view.findViewById(R.id.rv_personal_class_list);
        stuRecycler = view.findViewById(R.id.rv_personal_stu_list);
        contentLayout = view.findViewById(R.id.rl_personal_content);
        microRecycler = view.findViewById(R.id.rv_personal_micro_list);
        titleText = view.findViewById(R.id.tv_personal_micro_title);
        chooseButton = view.findViewById(R.id.btn_micropersonal_homeworksuibi);
        publishButton = view.findViewById(R.id.btn_micropersonal_homeworkpublish);
        arcView = view.findViewById(R.id.arc_view_personal);
        classLayoutManager = new LinearLayoutManager(activity3);
        stuLayoutManager = new LinearLayoutManager(activity3);
        LinearLayoutManager microLayoutManager = new LinearLayoutManager(activity3);
        classRecycler.setLayoutManager(classLayoutManager);
        stuRecycler.setLayoutManager(stuLayoutManager);//垂直
        microRecycler.setLayoutManager(microLayoutManager);
        microRecycler.setNestedScrollingEnabled(false);//禁止嵌套滚动
    }

    @Override
    public void showLoading() {
       progressDialog = TeacherApiRepository.showProgressDialog(activity3,"请稍等","正在加载数据...");
    }


    @Override
    public void hideLoading() {
        // Dismisses the dialog from the most recent showLoading; each showLoading call overwrites
        // progressDialog.
        TeacherApiRepository.dismissDialog(progressDialog);
    }

    /**
     * Replaces the class list with beanList, checks the class at the position saved in prefs and
     * loads that class's students. An empty beanList leaves everything unchanged. Example: a saved
     * position of 5 with 3 classes is past index 2, so position 0 is checked instead.
     */
    @Override
    public void showClassAnalysis(List<MicroPersonalAnalyzeClassBean> beanList) {
        if (beanList.size() > 0){
            int locationInt = prefs.getInt2("classLocationItem",0);
            classList.clear();
            classList.addAll(beanList);
            //保存的位置超出当前班级数时回到第一个
            if (locationInt > classList.size()-1){
                locationInt = 0;
            }
            classList.get(locationInt).setChecked(true);
            if (classAdapter != null){
                TeacherApiRepository.scrollToPosition(classLayoutManager,classRecycler,locationInt);
                classAdapter.setListener(new PersonalClassAdapter.OnClassClickListener() {
                    @Override
                    public void onClassClick(String classId1, String className1, int pos) {
                        for (int i = 0,j = beanList.size();i<j;i++){
                            if (i == pos){
                                classList.get(pos).setChecked(true);
                            }else {
                                classList.get(i).setChecked(false);
                            }
                        }
                        classAdapter.notifyDataSetChanged();//刷新数据
                        // The new class position is saved and the student position is reset to 0,
                        // so the next student list starts at its first student.
                        prefs.putInt("classLocationItem",pos);
                        prefs.putInt("stuLocationItem",0);
                        classId = classId1;
                        className = className1;
                        presenter.selectStudent(classId1);//根据班级id查询学生信息
                    }

                });
                // The restored class becomes the current class and its students are requested,
                // just as a click would do, but without writing to prefs.
                classId = beanList.get(locationInt).getClassId();
                className = beanList.get(locationInt).getClassName();
                presenter.selectStudent(classList.get(locationInt).getClassId());//默认数据
                classAdapter.notifyDataSetChanged();//刷新数据
            }
        }
    }

    /**
     * Shows the chosen student's counts. The title total is learned plus unlearned, for example 3
     * learned and 5 unlearned give 共8个, and the arc view animates the split. chooseList is cleared
     * and rebuilt from the view list so the lesson popup offers that student's lessons. A null
     * bean hides the content and leaves chooseList as it was.
     */
    @Override
    public void showPersonalAnalysis(PersonalMicroAnalyzeBean bean) {
        if (bean != null){
            contentLayout.setVisibility(View.VISIBLE);
            String titleName = "微课个数对比（共" + (bean.getIsstudy()+bean.getNostudy()) + "个）";
            titleText.setText(titleName);
            arcView.setLearnAndUnLearnChange(bean.getIsstudy(),bean.getNostudy());
            arcView.startAnimation();
            PersonalMicroAnalyzeAdapter microAnalyzeAdapter = new PersonalMicroAnalyzeAdapter(activity3,bean,R.layout.layout_personal_micro_analyze_item);
            microRecycler.setAdapter(microAnalyzeAdapter);
            chooseList.clear();
            for (int i = 0, j = bean.getViewList().size(); i < j; i++) {
                MicroHomeChoose choose = new MicroHomeChoose();
                // The id string is parsed to an int; a non-numeric id throws NumberFormatException
                // and stops the rebuild part way.
                choose.setMicroId(Integer.parseInt(bean.getViewList().get(i).getId()));
                choose.setMicroFileId(bean.getViewList().get(i).getFile_id());
                choose.setMicroName(bean.getViewList().get(i).getFile_name());
                choose.setKnowledge(bean.getViewList().get(i).getKnowledge());
                chooseList.add(choose);
            }
        }else {
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the student list, checks the student at the saved position, makes that student
     * current and submits the analysis for it with unitIds. An empty list clears the students,
     * sets stuId to empty, hides the content and shows a toast.
     */
    @Override
    public void showStudentAnalysis(List<MicroPersonalAnalyzeStuBean> beanList) {
        if (beanList.size() > 0){
            contentLayout.setVisibility(View.VISIBLE);
            int locationInt = prefs.getInt2("stuLocationItem",0);
            stuList.clear();
            stuList.addAll(beanList);
            // Example: a saved position of 4 with 4 students is past index 3, so the first student
            // is checked.
            if (locationInt > stuList.size()-1){
                locationInt = 0;
                stuList.get(locationInt).setChecked(true);
            }else{
                stuList.get(locationInt).setChecked(true);
            }
            if (stuAdapter != null){
                TeacherApiRepository.scrollToPosition(stuLayoutManager,stuRecycler,locationInt);
                stuAdapter.setListener(new PersonalStudentAdapter.OnStudentClickListener() {
                    @Override
                    public void onStudentClick(String stuId1, String stuName1, int pos) {
                        for (int i = 0,j = beanList.size();i<j;i++){
                            if (i == pos){
                                stuList.get(pos).setChecked(true);
                            }else {
                                stuList.get(i).setChecked(false);
                            }
                        }
                        stuAdapter.notifyDataSetChanged();//刷新数据
                        // Only the student position is saved here; the class position was saved
                        // when the class was picked.
                        prefs.putInt("stuLocationItem",pos);
                        stuId = stuId1;
                        stuName = stuName1;
                        presenter.submitAnalysis(unitIds,stuId1);
                    }
                });
                stuId = beanList.get(locationInt).getStuId();
                stuName = beanList.get(locationInt).getStuName();
                stuAdapter.notifyDataSetChanged();//刷新数据
                presenter.submitAnalysis(unitIds,stuId);
            }
        }else{
            stuList.clear();
            stuId="";
            stuAdapter.notifyDataSetChanged();
            contentLayout.setVisibility(View.INVISIBLE);
            ToastUtil.showToastSafe(activity3,"班级下没有学生，无法进行个人分析");
        }
    }

    @Override
    public PersonalAnalyzePresenter createPresenter(Activity act) {
        return new MicroPersonalAnalyzePresenter(act);
    }
}
