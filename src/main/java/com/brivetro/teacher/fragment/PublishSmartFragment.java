/*
 * Lets a teacher pick a smart task type from nine tabs, along with target classes, a grade and
 * units, and holds the choices for the host PublishActivity to read. onCreateView runs initViews,
 * initData and initListeners in that order. initViews binds the tabs. initData restores class and
 * grade/unit choices from SharedPrefsHelper keys and the host's fields, fills the
 * PublishGeneralClassUnit labels and builds two PublishClassUnitPop popups, which initListeners
 * then opens. The host refreshes the choices through updateClassList and restoreState, and reads
 * them back through getTypeCode, getTypeName and getUnitId3.
 */
package com.brivetro.teacher.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;

import java.util.ArrayList;
import java.util.List;

public class PublishSmartFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private PublishGeneralClassUnit classUnitView;
    private PublishClassUnitPop classPop;
    private PopupWindow classPopWindow;
    /**
     * List order must match the selectedIndex values set in onClick, 0 through 8, so that
     * selectTab highlights the tab that was clicked.
     */
    private  List<TextView> tabViews;

    private PublishClassUnitPop unitPop;
    private PopupWindow unitPopWindow;
    private TeachingDataStore unitRepo;

    private List<UnitMessage> classList;  //年级班级
    private List<UnitMessage> gradeUnitList ;  //年级
    private List<UnitMessage> unitList;   //单元

    private String gradeId ;
    /**
     * Public, so the host can read it directly as well as through getUnitId3.
     */
    public String unitId;

    private String classId ;
    private String classNames;
    private String unitNames;
    private String gradeName ;
    private String typeCode;
    private String typeName;
    /**
     * Comma-separated class ids saved under znzyClassId.
     */
    private String classIds;
    private int selectedIndex = 0;
    private SharedPrefsHelper prefs;
    private String versionId;
    private TextView tabFollowWord;
    private TextView tabRecitation;


    /**
     * Depends on initViews having run, since it sets tabFollowWord and classUnitView. Also depends
     * on the host being PublishActivity, since getActivity() is cast to it throughout.
     */
    private void initData() {
        prefs = new SharedPrefsHelper(getActivity());
        prefs.getInt2("width", 0);
        prefs.getInt2("height", 0);
        unitRepo = new TeachingDataStore(getActivity());
        unitList = new ArrayList<>();
        classList = ((PublishActivity)getActivity()).unitMessages;
        classNames = ((PublishActivity)getActivity()).selectedUnitNames;
        classId = ((PublishActivity)getActivity()).selectedUnitIds;
        versionId = prefs.getString2("versionId");
        gradeId = prefs.getString2("znzyGradeId");
        // schoolType 3 hides the follow-word tab; a missing value defaults to 2, which shows it.
        if(prefs.getInt2("schoolType", 2) == 3) {
            tabFollowWord.setVisibility(View.GONE);
        } else {
            tabFollowWord.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(gradeId)) {
            gradeUnitList = unitRepo.getGradeUnitsWithSelection(versionId, prefs.getString2("gradeId")) ;
        } else {
            gradeUnitList = unitRepo.getGradeUnitsWithSelection(versionId, gradeId);
        }
        gradeUnitList = unitRepo.getGradeUnitsWithSelection(versionId, gradeId);
        unitId = prefs.getString2("znzyUnitId");
        gradeName = prefs.getString2("znzyGradeName");

        classIds = prefs.getString2("znzyClassId");
        // Saved class ids override the host's selection and are written back to it. Each id marks
        // every matching class as selected and appends its name plus 、; for example, "3,5" with
        // classes 3 "A" and 5 "B" gives "A、B、".
        if( !TextUtils.isEmpty(classIds) ) {
            classNames = "";
            classId = classIds;
            ((PublishActivity)getActivity()).selectedUnitIds = classId;
            String[] strings = classIds.split(",");
            for (int i = 0; i < strings.length;i++){
                for (int j = 0; classList != null && j < classList.size() ; j++){
                    UnitMessage message = classList.get(j);
                    if(message.getUnitId().equals(strings[i])) {
                        message.setSelected(true);
                        classNames += message.getUnitName()+"、";
                    }
                }
            }
        }
        // Drops the trailing separator, so "A、B、" becomes "A、B".
        if( !TextUtils.isEmpty(classNames) && classNames.endsWith("、") ) { classNames = classNames.substring(0, classNames.length()-1);   }

        //班级
        if(classList == null || classList.size() == 0) {
            // With no classes the picker is disabled; with classes but no names, the label prompts
            // for a choice.
            classUnitView.setClassStr("请创建班级");
            classUnitView.setClassClickAble(false);
        } else if(TextUtils.isEmpty(classNames)) {
            classUnitView.setClassStr("请选择班级");
        } else {
            classUnitView.setClassStr(classNames);
        }

        //年级单元
        if(TextUtils.isEmpty(gradeId)) {
            // With no saved grade, the general gradeId is used instead: that grade is marked
            // selected in gradeUnitList and its name becomes gradeName.
            gradeId = prefs.getString2("gradeId");
            unitRepo.loadUnitsAndSelect("znzyUnitPosition", prefs.getString2("gradeId"), null, unitList);
            for (UnitMessage message : gradeUnitList) {
                if (message.getUnitId().equals(prefs.getString2("gradeId"))) {
                    message.setSelected(true);
                    gradeName = message.getUnitName();
                }
            }
            // If no unit is selected, the first unit becomes the default. Its name gets a trailing
            // comma like the joined names, because the label drops the last character.
            if( ((PublishActivity)getActivity()).isNothingSelectedSafe(unitList)) {
                unitList.get(0).setSelected(true);
                unitId = unitList.get(0).getUnitId();
                unitNames = unitList.get(0).getUnitName()+",";
            } else {
                unitNames = ((PublishActivity)getActivity()).joinSelectedNames(unitList);
            }
        } else {
            unitRepo.loadUnitsAndSelect("znzyUnitPosition", gradeId, gradeId, unitList);
            unitNames = ((PublishActivity)getActivity()).joinSelectedNames(unitList);
        }

        if(unitList == null) {
            classUnitView.setUnitStr("暂无年级单元信息");
            classUnitView.setUnitClickAble(false);
        }else if(((PublishActivity)getActivity()).isNothingSelectedSafe(unitList) || ((PublishActivity)getActivity()).isNothingSelected(gradeUnitList)){
            classUnitView.setGradeAndUnitStr("","请选择年级和单元");
        }else {
            classUnitView.setGradeAndUnitStr(gradeName,unitNames.substring(0,unitNames.length()-1));
        }
        classUnitView.refreshView();
        //班级
        classPop = new PublishClassUnitPop(getActivity(), 1);
        classPop.initPopWin();
        classPopWindow = classPop.showView(classList,classUnitView);
        //年级单元
        unitPop = new PublishClassUnitPop(getActivity(), 12);
        unitPop.initPopWin();
        unitPopWindow = unitPop.showView(unitList,gradeUnitList,gradeId, classUnitView);
    }

    /**
     * Each view added to tabViews sits at the index that onClick assigns to its id.
     */
    private void initViews() {
        classUnitView = (PublishGeneralClassUnit) rootView.findViewById(R.id.cuv_link_single);
        TextView tvJyj = rootView.findViewById(R.id.tv_jyj);
        TextView tvYkb = rootView.findViewById(R.id.tv_ykb);
        TextView tvBdb = rootView.findViewById(R.id.tv_bdb);
        TextView tvGcb = rootView.findViewById(R.id.tv_gcb);
        tabRecitation = rootView.findViewById(R.id.tv_recitation);//背课文
        TextView tvWord = rootView.findViewById(R.id.tv_word);//单词
        TextView tvGrammar = rootView.findViewById(R.id.tv_grammar);
        TextView tvZhzy = rootView.findViewById(R.id.tv_zhzy);
        tabFollowWord = rootView.findViewById(R.id.tv_follow_word);
        TextView tabChinese = rootView.findViewById(R.id.tv_chinese);

        tabViews = new ArrayList<>();
        tabViews.add(tvJyj);
        tabViews.add(tvYkb);
        tabViews.add(tvBdb);
        tabViews.add(tvGcb);
        tabViews.add(tabRecitation);
        tabViews.add(tvWord);
        tabViews.add(tvGrammar);
        tabViews.add(tvZhzy);
        tabViews.add(tabFollowWord);

        tvJyj.setOnClickListener(this);
        tvYkb.setOnClickListener(this);
        tvBdb.setOnClickListener(this);
        tvGcb.setOnClickListener(this);
        tabRecitation.setOnClickListener(this);
        tvWord.setOnClickListener(this);
        tvGrammar.setOnClickListener(this);
        tvZhzy.setOnClickListener(this);
        tabFollowWord.setOnClickListener(this);
    }

    /**
     * Each listener shows the popup built in initData centred on the root view and dims the host
     * window to 0.5, so initData must run before these are clicked.
     */
    private void initListeners() {
        //班级
        classUnitView.setClassListener(view -> {
            classPopWindow.showAtLocation(rootView, Gravity.CENTER,0,0);
            ((PublishActivity)getActivity()).setWindowAlpha(0.5f);
        });
        //年级单元监听
        classUnitView.setUnitListener(view -> {
            unitPopWindow.showAtLocation(rootView,Gravity.CENTER,0,0);
            ((PublishActivity)getActivity()).setWindowAlpha(0.5f);
        });
    }

    /**
     * Gives only the tab at index the selected background and white text, and resets every other
     * tab. An index outside the list leaves all tabs unselected.
     */
    private void selectTab(int index, List<TextView> views) {
        for (int i = 0; i < views.size(); i++) {
            if (i == index) {
                views.get(i).setBackgroundResource(R.drawable.tab_left_select_while);
                views.get(i).setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                views.get(i).setBackgroundResource(R.drawable.tab_left_select_blue);
                views.get(i).setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.task_smart,null);
        initViews();
        initData();
        initListeners();
        return rootView;
    }

    /**
     * typeCode and typeName stay null until a tab is clicked.
     */
    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
         return  typeName;
    }

    /**
     * Returns the id saved under znzyUnitId, as loaded by initData or restoreState.
     */
    public String getUnitId3(){
        return unitId;
    }


    /**
     * Does nothing until initData has built the class popup. After that it takes names and ids
     * from the host, saves the ids under znzyClassId for initData to restore, and rebuilds the
     * popup.
     */
    public void updateClassList(List<UnitMessage> classList) {
        if(classPopWindow != null) {
            this.classList = classList;
            classNames = ((PublishActivity)getActivity()).selectedUnitNames;
            classId = ((PublishActivity)getActivity()).selectedUnitIds;
            prefs.putString("znzyClassId",classId);
            classPop.initPopWin();
            classPopWindow = classPop.showView(classList,classUnitView);
            if(TextUtils.isEmpty(classNames)) {
                classUnitView.setClassStr("请选择班级");
            } else {
                classUnitView.setClassStr(classNames);
            }
        }
    }

    /**
     * Rereads the grade and unit choice from the preference keys and rebuilds both lists as
     * initData does, then rebuilds the unit popup. It uses prefs, unitRepo and unitPop, so
     * initData must already have run.
     */
    public void restoreState() {
        gradeName = prefs.getString2("znzyGradeName");
        gradeId = prefs.getString2("znzyGradeId");
        String znzyGradePosition = prefs.getString2("znzyGradePosition");
        prefs.getString2("versionId");
        if(TextUtils.isEmpty(gradeId)) {
            gradeUnitList = unitRepo.getGradeUnitsWithSelection(versionId, prefs.getString2("gradeId")) ;
        } else {
            gradeUnitList = unitRepo.getGradeUnitsWithSelection(versionId, gradeId);
        }

        if(TextUtils.isEmpty(gradeId)) {
            unitRepo.loadUnitsAndSelect("znzyUnitPosition", prefs.getString2("gradeId"), null, unitList);
            for (UnitMessage message : gradeUnitList) {
                if (message.getUnitId().equals(prefs.getString2("gradeId"))) {
                    message.setSelected(true);
                }
            }
        } else {
            unitRepo.loadUnitsAndSelect("znzyUnitPosition", gradeId, gradeId, unitList);
        }
        List<UnitMessage> unitSs = new ArrayList<>();
        for (int i = 0; i < gradeUnitList.size(); i++) {
            if (String.valueOf(i).equals(znzyGradePosition)) {
                unitSs.add(gradeUnitList.get(i));
            }
        }
        // Unit name and id come straight from preferences, not from the reloaded unitList.
        unitNames = prefs.getString2("znzyUnitName");
        unitId = prefs.getString2("znzyUnitId");
        unitPop.initPopWin();
        unitPopWindow = unitPop.showView(unitList, gradeUnitList, gradeId, classUnitView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jyj:
                typeName = "智能笔试";
                typeCode = "2";
                selectedIndex =0;
                selectTab(selectedIndex, tabViews);
                break;
            case R.id.tv_ykb:
                typeName = "智能听说";
                typeCode = "3";
                selectedIndex =1;
                selectTab(selectedIndex, tabViews);
                break;
            case R.id.tv_bdb:
                typeName = "智能听力";
                typeCode = "6";
                selectedIndex =2;
                selectTab(selectedIndex, tabViews);
                break;
            case R.id.tv_gcb:
                typeName = "智能口语";
                typeCode = "7";
                selectedIndex =3;
                selectTab(selectedIndex, tabViews);
                break;
            case R.id.tv_recitation:
                typeName = "智能背课文";
                typeCode = "9";
                selectedIndex =4;
                selectTab(selectedIndex, tabViews);
                break;
            case R.id.tv_word:
                typeName = "智能单词";
                typeCode = "10";
                selectedIndex =5;
                selectTab(selectedIndex, tabViews);
                break;
            case R.id.tv_grammar:
                typeName = "智能语法";
                typeCode = "11";
                selectedIndex =6;
                selectTab(selectedIndex, tabViews);
                break;
            case R.id.tv_zhzy:
                typeName = "智能综合";
                typeCode = "18";
                selectedIndex =7;
                selectTab(selectedIndex, tabViews);
                break;
            case R.id.tv_follow_word:
                typeName = "智能跟读单词";
                typeCode = "30";
                selectedIndex =8;
                selectTab(selectedIndex, tabViews);
                break;
        }
    }
}
