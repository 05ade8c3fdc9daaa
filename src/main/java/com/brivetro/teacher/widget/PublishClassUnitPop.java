/*
 * Shows a full-screen popup in which a teacher picks classes, units, a type, a book or a grade,
 * then saves the choice to shared preferences and hands it back to the host screen. initPopWin
 * must run before any showView overload, because it inflates the layout and caches the views those
 * overloads use. Each overload reads popStyle to set the title and which lists show, binds a
 * GridAdapter to the caller's own list, and installs listeners that flip each item's selected flag
 * in place. Confirming turns the selected items into name, id and position strings, stores them
 * under keys chosen by style or publish type, updates the host view and calls the host activity.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.classroom.ToClassInformation;
import com.brivetro.teacher.activity.classroom.ToHomeWorkActivity;
import com.brivetro.teacher.activity.classroom.ToStudentInformation;
import com.brivetro.teacher.activity.classroom.teacherManage.TeacherApplyActivity;
import com.brivetro.teacher.activity.classroom.teacherManage.TeacherManageActivity;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;

import java.util.List;

/**
 * Holds a single PopupWindow and the views found in it. Each showView call replaces every listener
 * and adapter on those views, so only the most recent call's lists and style rules are live. The
 * context is cast to a specific activity class depending on popStyle, so a caller must pass the
 * activity that matches the style it asks for, or the cast throws ClassCastException when a button
 * is pressed.
 */
public class PublishClassUnitPop {
    private Context context;
    private PopupWindow myPopupWindow;
    /**
     * Set once in the constructor and read again inside every listener at click time. Besides the
     * values named here, the single-list overload also handles 6 to 11, and the grade overloads
     * handle 12 to 19, where 17, 18 and 19 show only the grade grid with no unit grid.
     */
    private int popStyle;//展示的布局（1：班级多选，2：单元多选，3：类型单选，4：班级单选，5：单元单选）
    /**
     * popRightLl is the tappable select-all area and popIv is its icon. Single-select styles hide
     * both, so the select-all listener can only be reached from the multi-select styles.
     */
    private RelativeLayout popRl,popRightLl;
    private ListView popListView;
    /**
     * In the single-list overload only style 5 shows this grid; every other style shows
     * popListView instead, although both views get the same adapter. In the grade overloads this
     * grid holds the units.
     */
    private NoScrollGridView popGridview;
    private TextView popTextNull;
    private TextView popTitle;
    private TextView popLeftText;
    private TextView popLeftBtn;
    private TextView popRightBtn;
    private ImageView popIv;
    private TextView nullData;
    /**
     * Rebuilt from an empty string on every confirm in the class styles, then written to
     * preferences under "className" for the single-select class styles.
     */
    private String spfClassName;//班级名称的值或者单元标题的
    /**
     * Holds the indexes of the selected classes, each followed by a comma. For example, picking
     * the item at index 2 gives "2,".
     */
    private String classPosition;//班级的Position的值
    /**
     * The unit-side results of a confirm: names joined by "、", ids and positions each ending in a
     * comma. Each confirm branch resets them to empty before looping, so nothing from an earlier
     * press carries over.
     */
    private  String nameStr = "";
    private  String idStr = "";
    private  String positionStr = "";
    /**
     * The grade-side counterparts of nameStr, idStr and positionStr, filled only by the grade
     * overloads. The values are appended with no separator, which relies on at most one grade
     * being selected.
     */
    private String nameStrs = "";
    private  String idStrs = "";
    private  String positionStrs = "";
    private  String classId;
    /**
     * myGridAdapter binds the class or unit list and myGridAdapters binds the grade list.
     * Listeners call notifyDataSetChanged on these fields, so a field must point at the adapter
     * that is currently attached, or the view will not redraw.
     */
    private GridAdapter myGridAdapter,myGridAdapters;
    /**
     * Mirrors the select-all icon: true means the icon shows the checked image, so the next tap on
     * popRightLl clears every item. It is recomputed after every item click through checkSelect
     * and flipped by the select-all listener.
     */
    private boolean isCheck = false;
    /**
     * Created in initPopWin and used only by a grade click in the grade overloads, which hands it
     * the cleared unit list together with the chosen grade's id.
     */
    private TeachingDataStore menu;
    private List<UnitMessage> gradeList;
    /**
     * The grade overloads store the caller's list object here, not a copy. Clearing or refilling
     * it after a grade click therefore changes the caller's list too.
     */
    List<UnitMessage> unitList;
    private LinearLayout llGrade;
    private NoScrollGridView popGridViewGrade;
    /**
     * A fresh helper is created at the start of each showView call, and the confirm handlers write
     * through it.
     */
    private SharedPrefsHelper mypref;
    /**
     * Only records the context and the style. No view exists until initPopWin runs, so calling
     * showView first would hit null view fields.
     */
    public PublishClassUnitPop(Context context, int popStyle) {
        this.context = context;
        this.popStyle = popStyle;
    };
    /**
     * 初始化popWindow
     */
    public void initPopWin(){
        // Builds the popup and caches every child view into fields. It has to run exactly once
        // before the first showView, because the showView overloads only configure these cached
        // views and never create them.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.pop_publish_class_unit, null);
        // The popup covers the whole screen in both directions. The final true makes it focusable,
        // which the back-key dismissal needs.
        myPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //PopupWindow设置点击外面和点击返回键可以消失
        myPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        myPopupWindow.setOutsideTouchable(true);

        popTitle= (TextView) view.findViewById(R.id.pop_edit_title);
        nullData= (TextView) view.findViewById(R.id.pop_edit_null);
        popRl= (RelativeLayout) view.findViewById(R.id.pop_edit_rl);
        popLeftText= (TextView) view.findViewById(R.id.pop_edit_left_text);
        popRightLl= (RelativeLayout) view.findViewById(R.id.pop_edit_rightLl);
        popIv= (ImageView) view.findViewById(R.id.pop_edit_riv);
        popGridview= (NoScrollGridView) view.findViewById(R.id.pop_edit_gridview);
        popLeftBtn= (TextView) view.findViewById(R.id.pop_edit_btn_left);
        popRightBtn= (TextView) view.findViewById(R.id.pop_edit_btn_right);
        popTextNull= (TextView) view.findViewById(R.id.pop_edit_text_null);
        // The store gets the same context as the popup. Only the grade click handlers read it.
        menu = new TeachingDataStore(context);

        llGrade = (LinearLayout) view.findViewById(R.id.pop_add_llGrade);
        popGridViewGrade = (NoScrollGridView) view.findViewById(R.id.pop_edit_gridview_grade);
        popListView= (ListView) view.findViewById(R.id.pop_edit_listView);

    }

    /**
     * 给popWindow的属性赋值
     * @param items
     */
    public PopupWindow showView(final List<UnitMessage> items,View view) {
        // The single-list overload for styles 1 to 11. The view argument is the host control that
        // receives the result: a PublishGeneralClassUnit for styles 2, 3, 7, 10 and 11, a TextView
        // for styles 4, 5, 6, 8 and 9, and it is not touched for style 1. The method returns the
        // configured popup, and the caller is expected to show it.
        mypref = new SharedPrefsHelper(context);
        // A null or empty list takes the else branch and shows only the empty-data text. The
        // listeners are still installed below, and the confirm handler checks the list again so it
        // can dismiss without saving.
        if(items!=null&&items.size()!=0){
            nullData.setVisibility(View.GONE);
            popRl.setVisibility(View.VISIBLE);
            popGridview.setVisibility(View.GONE);
            popListView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) popListView.getLayoutParams();

            switch (popStyle){
                case 1://选择班级
                    popTitle.setText(Html.fromHtml("选择班级"));
                    popRl.setVisibility(View.VISIBLE);
                    popTextNull.setVisibility(View.GONE);
                    popLeftText.setText("班级（多选）：");
                    // Taking isCheck from checkAll keeps the first select-all tap consistent with
                    // the data. If every class is already selected, the icon shows checked and the
                    // first tap clears them all.
                    isCheck = checkAll(items);
                    if(checkAll(items)){
                        popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);
                    }else{
                        popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);
                    }

                    popListView.setVisibility(View.VISIBLE);
                    popGridview.setVisibility(View.GONE);
                    break;
                case 2://选择单元
                    popTitle.setText("选择单元");
                    popRl.setVisibility(View.VISIBLE);
                    popTextNull.setVisibility(View.GONE);
                    popLeftText.setText("单元（多选）：");
                    popGridview.setNumColumns(3);
                    isCheck = checkAll(items);
                    if(checkAll(items)){
                        popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);
                    }else{
                        popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);
                    }
                    popListView.setVisibility(View.VISIBLE);
                    popGridview.setVisibility(View.GONE);
                    break;
                case 3://选择类型
                    popTitle.setText("选择类型");
                    popRl.setVisibility(View.GONE);
                    popTextNull.setVisibility(View.VISIBLE);
                    popGridview.setNumColumns(2);
                    popListView.setVisibility(View.VISIBLE);
                    popGridview.setVisibility(View.GONE);
                    break;
                case 4://选择班级
                    popTitle.setText("选择班级");
                    popRl.setVisibility(View.VISIBLE);
                    popTextNull.setVisibility(View.GONE);
                    // The single-select styles (4, 5, 6, 8, 9) hide the select-all area and its
                    // icon. A selection in these styles can only change through item taps, which
                    // keep at most one item selected.
                    popRightLl.setVisibility(View.GONE);
                    popIv.setVisibility(View.GONE);
                    popLeftText.setText("班级（单选）：");
                    popListView.setVisibility(View.VISIBLE);
                    popGridview.setVisibility(View.GONE);
                    break;
                case 5://单选单元 3写一行
                    popTitle.setText("选择单元");
                    popRl.setVisibility(View.VISIBLE);
                    popTextNull.setVisibility(View.GONE);
                    popRightLl.setVisibility(View.GONE);
                    popIv.setVisibility(View.GONE);
                    popLeftText.setText("单元（单选）：");
                    popGridview.setNumColumns(3);
                    // Style 5 is the only style in this overload that shows the three-column grid
                    // instead of the list, so only popGridview's click listener fires for it.
                    popListView.setVisibility(View.GONE);
                    popGridview.setVisibility(View.VISIBLE);
                    break;
                case 6://单选班级
                    popTitle.setText("选择班级");
                    popRl.setVisibility(View.VISIBLE);
                    popTextNull.setVisibility(View.GONE);
                    popRightLl.setVisibility(View.GONE);
                    popIv.setVisibility(View.GONE);
                    popLeftText.setText("班级（单选）：");
                    popListView.setVisibility(View.VISIBLE);
                    popGridview.setVisibility(View.GONE);
                    break;
                case 7://选择单元
                    popTitle.setText("选择单元");
                    popRl.setVisibility(View.VISIBLE);
                    popTextNull.setVisibility(View.GONE);
                    popLeftText.setText("单元（多选）：");
                    popGridview.setNumColumns(3);
                    popListView.setVisibility(View.VISIBLE);
                    popGridview.setVisibility(View.GONE);
                    break;
                case 8://授权教师，单选班级
                    popTitle.setText("选择班级");
                    popRl.setVisibility(View.VISIBLE);
                    popTextNull.setVisibility(View.GONE);
                    popRightLl.setVisibility(View.GONE);
                    popIv.setVisibility(View.GONE);
                    popLeftText.setText("班级（单选）：");
                    popListView.setVisibility(View.VISIBLE);
                    popGridview.setVisibility(View.GONE);
                    break;
                case 9://选择班级_班级管理
                    popTitle.setText("选择班级");
                    popRl.setVisibility(View.VISIBLE);
                    popTextNull.setVisibility(View.GONE);
                    popRightLl.setVisibility(View.GONE);
                    popIv.setVisibility(View.GONE);
                    popLeftText.setText("班级（单选）：");
                    popListView.setVisibility(View.VISIBLE);
                    popGridview.setVisibility(View.GONE);
                    break;
                case 10://选择单元
                    popTitle.setText("选择单元");
                    popRl.setVisibility(View.VISIBLE);
                    popTextNull.setVisibility(View.GONE);
                    popLeftText.setText("单元（多选）：");
                    popGridview.setNumColumns(3);
                    // Unlike styles 1 and 2, this branch updates only the icon and leaves isCheck
                    // as it was. On a fresh instance isCheck therefore stays false until an item
                    // click or a select-all tap recomputes it.
                    if(checkAll(items)){
                        popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);
                    }else{
                        popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);
                    }
                    popListView.setVisibility(View.VISIBLE);
                    popGridview.setVisibility(View.GONE);
                    break;
                case 11://选择书本
                    popTitle.setText("选择书本");
                    popRl.setVisibility(View.GONE);
                    popTextNull.setVisibility(View.VISIBLE);
                    popGridview.setNumColumns(2);
                    popListView.setVisibility(View.VISIBLE);
                    popGridview.setVisibility(View.GONE);
                    break;
            }
            // One adapter is attached to both the grid and the list. Only the visible view draws
            // it, and either click listener can refresh it through myGridAdapter.
            myGridAdapter=new GridAdapter(items, context,popStyle);
            popGridview.setAdapter(myGridAdapter);
            popListView.setAdapter(myGridAdapter);//填充内容
        }else{
            // When the list is empty, only style 1 gets its own empty message. Every other style
            // keeps whatever text the layout supplies for nullData.
            nullData.setVisibility(View.VISIBLE);
            popRl.setVisibility(View.GONE);
            popGridview.setVisibility(View.GONE);
            popListView.setVisibility(View.GONE);
            switch (popStyle){
                case 1://选择班级
                    nullData.setText("暂无当前学年班级");
                    break;
            }
        }

        // Positions from the list match indexes into items because the adapter wraps items
        // directly and returns items.get(position).
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnitMessage item = items.get(position);
                switch (popStyle){
                    case 1:
                    case 2:
                    case 7:
                    case 10:
                        // Multi-select styles toggle only the tapped item and leave the others
                        // unchanged.
                        if(item.isSelected()){
                            item.setSelected(false);
                        }else{
                            item.setSelected(true);
                        }
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 11:
                        //单选
                        for(int i=0;i<items.size();i++){
                            UnitMessage unitMessage = items.get(i);
                            if(i==position){
                                unitMessage.setSelected(true);
                            }else{
                                unitMessage.setSelected(false);
                            }
                        }
                        break;
                }
                //全选框交互效果
                int isSelectIndex = checkSelect(items);
                switch (isSelectIndex){
                    case 0://部分选择
                    case 1://全未选
                        popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);//设置显示全选icon
                        isCheck = false;
                        break;
                    case 2://全部被选
                        popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);//设置显示取消全选icon
                        isCheck = true;
                        break;
                }
                myGridAdapter.notifyDataSetChanged();
            }
        });

        // Mirrors the list listener above for the grid, which only style 5 shows in this overload.
        // A change to the selection rules must be made in both listeners, or the list and grid
        // styles will behave differently.
        popGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnitMessage item = items.get(position);
                switch (popStyle){
                    case 1:
                    case 2:
                    case 7:
                    case 10:
                        if(item.isSelected()){
                            item.setSelected(false);
                        }else{
                            item.setSelected(true);
                        }
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 11:
                        //单选
                        for(int i=0;i<items.size();i++){
                            UnitMessage unitMessage = items.get(i);
                            if(i==position){
                                unitMessage.setSelected(true);
                            }else{
                                unitMessage.setSelected(false);
                            }
                        }
                        break;
                }
                //全选框交互效果
                int isSelectIndex = checkSelect(items);
                switch (isSelectIndex){
                    case 0://部分选择
                    case 1://全未选
                        popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);//设置显示全选icon
                        isCheck = false;
                        break;
                    case 2://全部被选
                        popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);//设置显示取消全选icon
                        isCheck = true;
                        break;
                }
                myGridAdapter.notifyDataSetChanged();
            }
        });

        //取消按钮
        popLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also fires the OnDismissListener installed below, so the host
                // receives that listener's refresh calls as well, and setWindowAlpha(1.0f) runs
                // twice.
                myPopupWindow.dismiss();
                // Each style casts the context to a different activity class. A popup built with a
                // style whose activity does not match the context throws ClassCastException here.
                switch (popStyle){
                    case 1://选择班级
                        ((PublishActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 2://选择单元
                    case 3://选择类型
                        ((PublishActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 4://选择班级
                        ((ToStudentInformation)context).setWindowAlpha(1.0f);
                        break;
                    case 5://选择单元
                        ((ToHomeWorkActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 6://选择班级
                        ((ToClassInformation)context).setWindowAlpha(1.0f);
                        break;
                    case 7://选择单元
                        ((PublishActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 8://授权教师，单选班级
                        ((TeacherApplyActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 9://班级管理
                        ((TeacherManageActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 10://选择单元
                        ((PublishActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 11://选择书本
                        ((PublishActivity)context).setWindowAlpha(1.0f);
                        break;
                }
            }
        });

        //发布按钮
        popRightBtn.setOnClickListener(new View.OnClickListener() {
            // These are fields of the anonymous listener, so they keep their values between
            // presses of the confirm button on the same popup.
            private int position;//选中的position
            private String idKey;//存放id的key
            private String nameKey;//存放名称的key
            private String positionKey;//存放position的key

            @Override
            public void onClick(View v) {
                // With no data, the popup closes without writing preferences. The dismiss listener
                // still runs and calls back into the host.
                if(items==null||items.size()==0){
                    myPopupWindow.dismiss();
                }else{
                    switch (popStyle){
                        // Style 1 builds the class strings but writes nothing to preferences. The
                        // host receives the selection through updateSelection with the items list
                        // after the switch. An empty selection shows a toast, yet the popup is
                        // dismissed anyway.
                        case 1://班级
                            spfClassName = "";
                            classPosition = "";
                            classId = "";
                            for(int i=0;i<items.size();i++){
                                UnitMessage classBean = items.get(i);
                                if(classBean.isSelected()){
                                    // For example, selecting "A" at index 0 with id 10 and "C" at
                                    // index 2 with id 30 gives spfClassName "A、C、", classPosition
                                    // "0,2," and classId "10,30,".
                                    spfClassName += (classBean.getUnitName() + "、");
                                    classPosition += (i+",");
                                    classId += (classBean.getUnitId()+",");
                                }
                            }
                            // The three strings grow in the same loop step, so they are either all
                            // empty or all non-empty. Any one of the checks alone decides the
                            // case.
                            if(spfClassName.equals("") || classPosition.equals("") || classId.equals("")){
                                Toast.makeText(context, "请选择班级", Toast.LENGTH_SHORT).show();
                                myGridAdapter.notifyDataSetChanged();
                            }
                            myPopupWindow.dismiss();
                            break;
                        case 2://单元
                            nameStr = "";
                            idStr = "";
                            positionStr = "";
                            // The host's publish type chooses which preference keys receive the
                            // units. Types other than 0, 1, 4 and 5 leave idKey, nameKey and
                            // positionKey as the previous press left them.
                            int type = ((PublishActivity)context).getPublishType();
                            switch (type){
                                case 0:
                                    idKey = "znzyUnitId";
                                    nameKey = "znzyUnitName";
                                    positionKey = "znzyUnitPosition";
                                    break;
                                case 1:
                                    idKey = "dycsUnitId";
                                    nameKey = "dycsUnitName";
                                    positionKey = "dycsUnitPosition";
                                    break;
                                case 4:
                                    idKey = "wkzyUnitId";
                                    nameKey = "wkzyUnitName";
                                    positionKey = "wkzyUnitPosition";
                                    break;
                                case 5:
                                    idKey = "zzzyUnitId";
                                    nameKey = "zzzyUnitName";
                                    positionKey = "zzzyUnitPosition";
                                    break;
                            }
                            for(int i=0;i<items.size();i++){
                                UnitMessage unitBean = items.get(i);
                                if(unitBean.isSelected()){
                                    // The stored name keeps its trailing "、", while the host view
                                    // gets the name with that last character removed. For example,
                                    // nameStr "A、B、" displays as "A、B".
                                    nameStr += (unitBean.getUnitName()+"、");
                                    positionStr += (i+",");
                                    idStr += (unitBean.getUnitId()+",");
                                }
                            }
                            // With nothing selected, the view shows the prompt text. Execution
                            // still falls through to the writes below, so the empty strings
                            // replace whatever the keys held before.
                            if(nameStr.equals("") || idStr.equals("") || positionStr.equals("")){
                                Toast.makeText(context, "请选择单元", Toast.LENGTH_SHORT).show();
                                ((PublishGeneralClassUnit)view).setUnitStr("请选择单元");
                                myGridAdapter.notifyDataSetChanged();
                            }else{
                                ((PublishGeneralClassUnit)view).setUnitStr(nameStr.substring(0, nameStr.length()-1));
                            }
                            //保存选中的单元名称、id、Position到sharepreferences
                            mypref.putString(idKey, idStr);
                            // Name, id and position are written under separate keys chosen above,
                            // so a reader has to split positionStr and idStr on commas and nameStr
                            // on "、" to pair them up again.
                            mypref.putString(nameKey, nameStr);
                            mypref.putString(positionKey, positionStr);
                            myPopupWindow.dismiss();
                            break;
                        case 3://选择类型，单选
                            nameStr = "";
                            idStr = "";
                            positionStr = "";
                            // If no item is selected, the saved position stays 0 and the displayed
                            // name is empty.
                            position = 0;
                            int publishType = ((PublishActivity)context).getPublishType();
                            // Only publish types 2 and 3 save a type selection, under different
                            // position keys. For any other type this style just dismisses.
                            if(publishType == 2){
                                positionKey = "rjdhPosition";
                                // This loop has no break, so if several items were selected the
                                // last one wins. The single-select click rule normally leaves
                                // exactly one.
                                for(int i=0;i<items.size();i++){
                                    UnitMessage unitBean = items.get(i);
                                    if(unitBean.isSelected()){
                                        nameStr = unitBean.getUnitName();
                                        position = i;
                                    }
                                }
                                mypref.putInt(positionKey, position);
                                ((PublishGeneralClassUnit)view).setUnitStr(nameStr);
                            }else if(publishType == 3){
                                positionKey = "bssjPosition";
                                for(int i=0;i<items.size();i++){
                                    UnitMessage unitBean = items.get(i);
                                    if(unitBean.isSelected()){
                                        nameStr = unitBean.getUnitName();
                                        position = i;
                                    }
                                }
                                mypref.putInt(positionKey, position);
                                ((PublishGeneralClassUnit)view).setUnitStr(nameStr);
                            }
                            myPopupWindow.dismiss();
                            break;
                        // The class is single-select, so names are appended with no separator and
                        // the result is one name. The positions and ids still end in a comma, for
                        // example "3," and "57,".
                        case 4:
                            spfClassName = "";
                            classPosition = "";
                            classId = "";
                            for(int i=0;i<items.size();i++){
                                UnitMessage classBean = items.get(i);
                                if(classBean.isSelected()){
                                    spfClassName += (classBean.getUnitName());
                                    classPosition += (i+",");
                                    classId += (classBean.getUnitId()+",");
                                }
                            }
                            // With nothing selected, the first item is chosen and marked selected
                            // in the caller's list. For example, it yields classPosition "0,". The
                            // check at the top of the handler guarantees items.get(0) exists.
                            if(spfClassName.equals("") || classPosition.equals("") || classId.equals("")){
                                Toast.makeText(context, "请选择班级", Toast.LENGTH_SHORT).show();
                                spfClassName =  items.get(0).getUnitName();
                                classId =  items.get(0).getUnitId()+",";
                                classPosition = "0,";
                                items.get(0).setSelected(true);
                                myGridAdapter.notifyDataSetChanged();
                            }

                            ((TextView)view).setText(spfClassName);

                            //保存选中的班级名称、classId、Position到sharepreferences
                            mypref.putString("className", spfClassName);
                            // Styles 4, 6, 8 and 9 all write the same three keys, so a selection
                            // saved from one of those screens is what the others read back.
                            mypref.putString("classPosition", classPosition);
                            mypref.putString("classNameId", classId);

                            myPopupWindow.dismiss();
                            break;
                        // Single-select units use their own "_class" keys and the same
                        // fall-back-to-first rule as the single-select class styles.
                        case 5://单选单元
                            nameStr = "";
                            idStr = "";
                            positionStr = "";
                            for(int i=0;i<items.size();i++){
                                UnitMessage unitBean = items.get(i);
                                if(unitBean.isSelected()){
                                    nameStr += (unitBean.getUnitName());
                                    positionStr += (i+",");
                                    idStr += (unitBean.getUnitId()+",");
                                }
                            }
                            if(nameStr.equals("") || idStr.equals("") || positionStr.equals("")){
                                Toast.makeText(context, "请选择单元", Toast.LENGTH_SHORT).show();
                                nameStr =  items.get(0).getUnitName();
                                idStr =  items.get(0).getUnitId()+",";
                                positionStr = "0,";
                                items.get(0).setSelected(true);
                                myGridAdapter.notifyDataSetChanged();
                            }
                            //保存选中的单元名称、id、Position到sharepreferences
                            mypref.putString("unitId_class", idStr);
                            mypref.putString("unitName_class", nameStr);
                            mypref.putString("unitPosition_class", positionStr);

                            ((TextView)view).setText(nameStr);
                            myPopupWindow.dismiss();
                            break;
                        // Same flow and same keys as style 4. Only the host activity called
                        // afterwards differs.
                        case 6:
                            spfClassName = "";
                            classPosition = "";
                            classId = "";
                            for(int i=0;i<items.size();i++){
                                UnitMessage classBean = items.get(i);
                                if(classBean.isSelected()){
                                    spfClassName += (classBean.getUnitName());
                                    classPosition += (i+",");
                                    classId += (classBean.getUnitId()+",");
                                }
                            }
                            if(spfClassName.equals("") || classPosition.equals("") || classId.equals("")){
                                Toast.makeText(context, "请选择班级", Toast.LENGTH_SHORT).show();
                                spfClassName =  items.get(0).getUnitName();
                                classId =  items.get(0).getUnitId()+",";
                                classPosition = "0,";
                                items.get(0).setSelected(true);
                                myGridAdapter.notifyDataSetChanged();
                            }

                            ((TextView)view).setText(spfClassName);

                            //保存选中的班级名称、classId、Position到sharepreferences
                            mypref.putString("className", spfClassName);
                            mypref.putString("classPosition", classPosition);
                            mypref.putString("classNameId", classId);

                            myPopupWindow.dismiss();
                            break;
                        // Unlike style 2, the keys here are fixed and do not depend on the host's
                        // publish type.
                        case 7://选择单元
                            nameStr = "";
                            idStr = "";
                            positionStr = "";
                            idKey = "zwzyUnitId";
                            nameKey = "zwzyUnitName";
                            positionKey = "zwzyUnitPosition";
                            for(int i=0;i<items.size();i++){
                                UnitMessage unitBean = items.get(i);
                                if(unitBean.isSelected()){
                                    nameStr += (unitBean.getUnitName()+"、");
                                    positionStr += (i+",");
                                    idStr += (unitBean.getUnitId()+",");
                                }
                            }
                            // As in style 2, an empty selection shows the prompt and still
                            // overwrites the stored keys with empty strings.
                            if(nameStr.equals("") || idStr.equals("") || positionStr.equals("")){
                                Toast.makeText(context, "请选择单元", Toast.LENGTH_SHORT).show();
                                ((PublishGeneralClassUnit)view).setUnitStr("请选择单元");
                                myGridAdapter.notifyDataSetChanged();
                            }else{
                                ((PublishGeneralClassUnit)view).setUnitStr(nameStr.substring(0, nameStr.length()-1));
                            }
                            //保存选中的单元名称、id、Position到sharepreferences
                            mypref.putString(idKey, idStr);
                            mypref.putString(nameKey, nameStr);
                            mypref.putString(positionKey, positionStr);
                            myPopupWindow.dismiss();
                            break;
                        // Same flow and keys as style 4, with TeacherApplyActivity as the host.
                        case 8://授权教师，单选班级
                            spfClassName = "";
                            classPosition = "";
                            classId = "";
                            for(int i=0;i<items.size();i++){
                                UnitMessage classBean = items.get(i);
                                if(classBean.isSelected()){
                                    spfClassName += (classBean.getUnitName());
                                    classPosition += (i+",");
                                    classId += (classBean.getUnitId()+",");
                                }
                            }
                            if(spfClassName.equals("") || classPosition.equals("") || classId.equals("")){
                                Toast.makeText(context, "请选择班级", Toast.LENGTH_SHORT).show();
                                spfClassName =  items.get(0).getUnitName();
                                classId =  items.get(0).getUnitId()+",";
                                classPosition = "0,";
                                items.get(0).setSelected(true);
                                myGridAdapter.notifyDataSetChanged();
                            }

                            ((TextView)view).setText(spfClassName);

                            //保存选中的班级名称、classId、Position到sharepreferences
                            mypref.putString("className", spfClassName);
                            mypref.putString("classPosition", classPosition);
                            mypref.putString("classNameId", classId);

                            myPopupWindow.dismiss();
                            break;
                        // Same flow and keys as style 4, with TeacherManageActivity as the host.
                        case 9://班级管理
                            spfClassName = "";
                            classPosition = "";
                            classId = "";
                            for(int i=0;i<items.size();i++){
                                UnitMessage classBean = items.get(i);
                                if(classBean.isSelected()){
                                    spfClassName += (classBean.getUnitName());
                                    classPosition += (i+",");
                                    classId += (classBean.getUnitId()+",");
                                }
                            }
                            if(spfClassName.equals("") || classPosition.equals("") || classId.equals("")){
                                Toast.makeText(context, "请选择班级", Toast.LENGTH_SHORT).show();
                                spfClassName =  items.get(0).getUnitName();
                                classId =  items.get(0).getUnitId()+",";
                                classPosition = "0,";
                                items.get(0).setSelected(true);
                                myGridAdapter.notifyDataSetChanged();
                            }

                            ((TextView)view).setText(spfClassName);

                            //保存选中的班级名称、classId、Position到sharepreferences
                            mypref.putString("className", spfClassName);
                            mypref.putString("classPosition", classPosition);
                            mypref.putString("classNameId", classId);

                            myPopupWindow.dismiss();
                            break;
                        case 10://选择单元
                            nameStr = "";
                            idStr = "";
                            positionStr = "";
                            // Fixed keys that are the same ones style 2 uses for publish type 5,
                            // so the two styles overwrite each other's saved units.
                            idKey = "zzzyUnitId";
                            nameKey = "zzzyUnitName";
                            positionKey = "zzzyUnitPosition";
                            for(int i=0;i<items.size();i++){
                                UnitMessage unitBean = items.get(i);
                                if(unitBean.isSelected()){
                                    nameStr += (unitBean.getUnitName()+"、");
                                    positionStr += (i+",");
                                    idStr += (unitBean.getUnitId()+",");
                                }
                            }
                            if(nameStr.equals("") || idStr.equals("") || positionStr.equals("")){
                                Toast.makeText(context, "请选择单元", Toast.LENGTH_SHORT).show();
                                ((PublishGeneralClassUnit)view).setUnitStr("请选择单元");
                                myGridAdapter.notifyDataSetChanged();
                            }else{
                                ((PublishGeneralClassUnit)view).setUnitStr(nameStr.substring(0, nameStr.length()-1));
                            }
                            //保存选中的单元名称、id、Position到sharepreferences
                            mypref.putString(idKey, idStr);
                            mypref.putString(nameKey, nameStr);
                            mypref.putString(positionKey, positionStr);
                            myPopupWindow.dismiss();
                            break;
                        case 11://选择书本
                            nameStr = "";
                            idStr = "";
                            positionStr = "";
                            position = 0;
                            // Unlike style 3, this loop stops at the first selected item. If
                            // nothing is selected, position 0 is saved with an empty name.
                            positionKey = "ltsPosition";
                            for(int i=0;i<items.size();i++){
                                UnitMessage unitBean = items.get(i);
                                if(unitBean.isSelected()){
                                    nameStr = unitBean.getUnitName();
                                    position = i;
                                    break;
                                }
                            }
                            //保存选中的Position到sharepreferences
                            mypref.putInt(positionKey, position);
                            ((PublishGeneralClassUnit)view).setUnitStr(nameStr);
                            myPopupWindow.dismiss();
                            break;
                    }
                    // Runs after the popup has already been dismissed in the switch above, so the
                    // host gets both this callback (for example updateSelection(1, items) or
                    // refreshFragment(1)) and the one from the dismiss listener.
                    switch (popStyle){
                        case 1://选择班级
                            ((PublishActivity)context).updateSelection(1,items);
                            ((PublishActivity)context).setWindowAlpha(1.0f);
                            break;
                        case 2://选择单元
                            ((PublishActivity)context).refreshFragment(1);
                            ((PublishActivity)context).setWindowAlpha(1.0f);
                            break;
                        case 3://选择类型
                            ((PublishActivity)context).setWindowAlpha(1.0f);

                            ((PublishActivity)context).refreshFragment(1);

                            break;
                        case 4://选择班级
                            ((ToStudentInformation)context).refreshClassPopup();
                            ((ToStudentInformation)context).setWindowAlpha(1.0f);
                            break;
                        case 5://选择单元
                            ((ToHomeWorkActivity)context).refreshUnitPopup();
                            ((ToHomeWorkActivity)context).setWindowAlpha(1.0f);
                            break;
                        case 6://选择班级
                            ((ToClassInformation)context).reloadClassSelection();
                            ((ToClassInformation)context).setWindowAlpha(1.0f);
                            break;
                        case 7://选择单元
                            ((PublishActivity)context).setWindowAlpha(1.0f);
                            ((PublishActivity)context).refreshFragment(1);
                            break;
                        case 8://授权教师，单选班级
                            ((TeacherApplyActivity)context).reloadClassUnits();
                            ((TeacherApplyActivity)context).setWindowAlpha(1.0f);
                            break;
                        case 9://选择班级_班级管理
                            ((TeacherManageActivity)context).refreshClassList();
                            ((TeacherManageActivity)context).setWindowAlpha(1.0f);
                            break;
                        case 10://选择单元
                            ((PublishActivity)context).setWindowAlpha(1.0f);
                            ((PublishActivity)context).refreshFragment(1);
                            break;
                        case 11://选择书本
                            ((PublishActivity)context).setWindowAlpha(1.0f);
                            ((PublishActivity)context).refreshFragment(1);
                            break;
                    }

                }
            }
        });

        //全选
        popRightLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCheck decides the direction. When it is true every item is cleared, otherwise
                // every item is set, and the icon and isCheck are flipped to match.
                if(isCheck){
                    //取消全选
                    for(int i=0;i<items.size();i++){
                        items.get(i).setSelected(false);
                    }
                    isCheck = false;
                    popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);
                }else{
                    //全选
                    for(int i=0;i<items.size();i++){
                        items.get(i).setSelected(true);
                    }
                    isCheck = true;
                    popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);
                }
                // A single refresh covers both the list and the grid, since they share this
                // adapter.
                myGridAdapter.notifyDataSetChanged();
            }
        });

        //消失监听
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal: an outside touch, the back key, cancel and confirm. The
                // host calls here therefore happen on each close, whether or not anything was
                // confirmed.
                switch (popStyle){
                    case 1://班级
                        ((PublishActivity)context).updateSelection(2,items);
                        ((PublishActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 2://单元
                        ((PublishActivity)context).refreshFragment(2);
                        ((PublishActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 3://选择类型
                        ((PublishActivity)context).refreshFragment(2);
                        ((PublishActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 4://选择班级
                        ((ToStudentInformation)context).setWindowAlpha(1.0f);
                        break;
                    case 5://选择单元
                        ((ToHomeWorkActivity)context).refreshUnitPopup();
                        ((ToHomeWorkActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 6://选择班级
                        ((ToClassInformation)context).setWindowAlpha(1.0f);
                        break;
                    case 7:
                        ((PublishActivity)context).refreshFragment(2);
                        ((PublishActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 8://授权教师，单选班级
                        ((TeacherApplyActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 9://班级管理
                        ((TeacherManageActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 10:
                        ((PublishActivity)context).setWindowAlpha(1.0f);
                        break;
                    case 11:
                        ((PublishActivity)context).refreshFragment(2);
                        ((PublishActivity)context).setWindowAlpha(1.0f);
                        break;
                }
            }
        });

        return myPopupWindow;
    }
    /**
     * The grade-and-unit overload. The grade grid is single-select and the unit grid is
     * multi-select. Styles 17 to 19 show only grades. Styles 12 to 16 reload the units whenever a
     * grade is picked. The host must be a PublishActivity and the view a PublishGeneralClassUnit.
     */
    public PopupWindow showView(final List<UnitMessage> unitList, final List<UnitMessage> gradeList, final String saveGradeId, View view){
        mypref = new SharedPrefsHelper(context);
        this.unitList = unitList;
        llGrade.setVisibility(View.VISIBLE);
        nullData.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popGridview.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsGrade = (LinearLayout.LayoutParams) popGridViewGrade.getLayoutParams();
        // For the grade-only styles popRl is first made visible and then INVISIBLE, so it keeps
        // its space in the layout but is not shown.
        if (popStyle == 17||popStyle == 18||popStyle == 19) {
            popTitle.setText("选择年级");
            popRl.setVisibility(View.VISIBLE);
            popGridview.setVisibility(View.GONE);
            popRl.setVisibility(View.INVISIBLE);
            popTextNull.setVisibility(View.GONE);
            popLeftText.setText("单元（多选）：");
        } else {
            popTitle.setText("选择年级和单元");
            popRl.setVisibility(View.VISIBLE);
            popGridview.setVisibility(View.VISIBLE);
            popRl.setVisibility(View.VISIBLE);
            popTextNull.setVisibility(View.GONE);
            popLeftText.setText("单元（多选）：");
        }
        popGridview.setNumColumns(4);
        popGridViewGrade.setNumColumns(4);
        // The unit adapter and select-all state are set up only for styles that show units. For
        // styles 17 to 19, myGridAdapter keeps whatever the previous call left, which may be null.
        if (popStyle != 17&&popStyle != 18&&popStyle != 19) {
            isCheck = checkAll(this.unitList);
            if (checkAll(this.unitList)) {
                popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);
            } else {
                popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);
            }
            myGridAdapter = new GridAdapter(this.unitList, context, popStyle);
            popGridview.setAdapter(myGridAdapter);
        }

        // The grade adapter is built for every style, because the grade grid is always shown in
        // this overload.
        myGridAdapters = new GridAdapter(gradeList, context, popStyle);
        popGridViewGrade.setAdapter(myGridAdapters);
        popGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field rather than the parameter, so after a grade click the positions
                // refer to the list as refilled.
                UnitMessage item = PublishClassUnitPop.this.unitList.get(position);
                if (item.isSelected()) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
                //全选框交互效果
                int isSelectIndex = checkSelect(PublishClassUnitPop.this.unitList);
                switch (isSelectIndex) {
                    case 0://部分选择
                    case 1://全未选
                        popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);//设置显示全选icon
                        isCheck = false;
                        break;
                    case 2://全部被选
                        popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);//设置显示取消全选icon
                        isCheck = true;
                        break;
                }
                myGridAdapter.notifyDataSetChanged();
            }
        });
        popGridViewGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grade tap selects only that grade. For example, with grades at indexes 0 to 3,
                // tapping index 1 clears 0, 2 and 3.
                UnitMessage item = gradeList.get(position);
                for (int i = 0; i < gradeList.size(); i++) {
                    UnitMessage unitMessage = gradeList.get(i);
                    if (i == position) {
                        unitMessage.setSelected(true);
                    } else {
                        unitMessage.setSelected(false);
                    }
                }
                myGridAdapters.notifyDataSetChanged();
                // The clear empties the caller's list as well, since the field holds the same
                // object.
                if (popStyle != 17&&popStyle != 18&&popStyle != 19){
                    PublishClassUnitPop.this.unitList.clear();
                }

                // Each style passes its own position key along with the tapped grade's id and
                // saveGradeId. Styles outside 12 to 16 and 17 to 19 leave the list empty after the
                // clear.
                switch (popStyle) {
                    case 12:
                        menu.loadUnitsAndSelect("znzyUnitPosition", item.getUnitId(), saveGradeId, PublishClassUnitPop.this.unitList);
                        break;
                    case 13:
                        menu.loadUnitsAndSelect("wkzyUnitPosition", item.getUnitId(), saveGradeId, PublishClassUnitPop.this.unitList);
                        break;
                    case 14:
                        menu.loadUnitsAndSelect("dycsUnitPosition", item.getUnitId(), saveGradeId, PublishClassUnitPop.this.unitList);
                        break;
                    case 15:
                        menu.loadUnitsAndSelect("zwzyUnitPosition", item.getUnitId(), saveGradeId, PublishClassUnitPop.this.unitList);
                        break;
                    case 16:
                        menu.loadUnitsAndSelect("zzzyUnitPosition", item.getUnitId(), saveGradeId, PublishClassUnitPop.this.unitList);
                        break;
                }

                // If the list ends up empty, checkSelect returns 1, so the icon shows unchecked
                // and isCheck becomes false.
                if (popStyle != 17&&popStyle != 18&&popStyle != 19) {
                    //全选框交互效果
                    int isSelectIndex = checkSelect(PublishClassUnitPop.this.unitList);
                    switch (isSelectIndex) {
                        case 0://部分选择
                        case 1://全未选
                            popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);//设置显示全选icon
                            isCheck = false;
                            break;
                        case 2://全部被选
                            popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);//设置显示取消全选icon
                            isCheck = true;
                            break;
                    }
                    // A new adapter is attached instead of notifying the old one. The later
                    // notifyDataSetChanged calls then reach this adapter through the replaced
                    // field.
                    myGridAdapter = new GridAdapter(PublishClassUnitPop.this.unitList, context, popStyle);
                    popGridview.setAdapter(myGridAdapter);
                }
            }
        });

        //取消按钮
        popLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the dismiss listener, which calls refreshFragment(2), so
                // cancelling still refreshes the host.
                myPopupWindow.dismiss();
                ((PublishActivity) context).setWindowAlpha(1.0f);
            }
        });

        //发布按钮
        popRightBtn.setOnClickListener(new View.OnClickListener() {
            private String idKey;//存放id的key
            private String nameKey;//存放名称的key
            private String positionKey;//存放position的key
            private String gradeIdKey;//存放年级id的key
            private String gradeNameKey;//存放年级名称的key
            private String gradePositionKey;//存放年级position的key

            @Override
            public void onClick(View v) {
                // The list is read from the field, so the units loaded by the most recent grade
                // click are the ones saved.
                List<UnitMessage> currentUnitList = PublishClassUnitPop.this.unitList;
                // Only the unit styles bail out on an empty unit list. The grade-only styles
                // continue so they can save the grade.
                if ((currentUnitList == null || currentUnitList.size() == 0)&&popStyle != 17&&popStyle != 18&&popStyle != 19) {
                    myPopupWindow.dismiss();
                } else {
                    nameStr = "";
                    idStr = "";
                    positionStr = "";
                    nameStrs = "";
                    idStrs = "";
                    positionStrs = "";
                    // Publish types 2 and 3 set only the grade keys, because those styles save no
                    // units. Type 5 is not listed, so all six keys keep their values from the
                    // previous press.
                    int type = ((PublishActivity) context).getPublishType();
                    switch (type) {
                        case 0:
                            idKey = "znzyUnitId";
                            nameKey = "znzyUnitName";
                            positionKey = "znzyUnitPosition";
                            gradeIdKey = "znzyGradeId";
                            gradeNameKey = "znzyGradeName";
                            gradePositionKey = "znzyGradePosition";
                            break;
                        case 1:
                            idKey = "dycsUnitId";
                            nameKey = "dycsUnitName";
                            positionKey = "dycsUnitPosition";
                            gradeIdKey = "dycsGradeId";
                            gradeNameKey = "dycsGradeName";
                            gradePositionKey = "dycsGradePosition";
                            break;
                        case 2:
                            gradeIdKey = "rjdhGradeId";
                            gradeNameKey = "rjdhGradeName";
                            gradePositionKey = "rjdhGradePosition";
                            break;
                        case 3:
                            gradeIdKey = "bssjGradeId";
                            gradeNameKey = "bssjGradeName";
                            gradePositionKey = "bssjGradePosition";
                            break;
                        case 4:
                            idKey = "wkzyUnitId";
                            nameKey = "wkzyUnitName";
                            positionKey = "wkzyUnitPosition";
                            gradeIdKey = "wkzyGradeId";
                            gradeNameKey = "wkzyGradeName";
                            gradePositionKey = "wkzyGradePosition";
                            break;
                        case 6:
                            idKey = "zwzyUnitId";
                            nameKey = "zwzyUnitName";
                            positionKey = "zwzyUnitPosition";
                            gradeIdKey = "zwzyGradeId";
                            gradeNameKey = "zwzyGradeName";
                            gradePositionKey = "zwzyGradePosition";
                            break;
                        case 7:
                            idKey = "zzzyUnitId";
                            nameKey = "zzzyUnitName";
                            positionKey = "zzzyUnitPosition";
                            gradeIdKey = "zzzyGradeId";
                            gradeNameKey = "zzzyGradeName";
                            gradePositionKey = "zzzyGradePosition";
                            break;
                    }
                    StringBuilder gradeName = new StringBuilder();
                    StringBuilder unitName = new StringBuilder();
                    // Grade values are appended with no separator, which is correct only because a
                    // grade tap keeps a single selection. For example, a grade at index 1 with id
                    // 7 gives positionStrs "1" and idStrs "7".
                    for (int i = 0; i < gradeList.size(); i++) {
                        UnitMessage unitBean = gradeList.get(i);
                        if (unitBean.isSelected()) {
                            gradeName.append(unitBean.getUnitName());
                            positionStrs += i;
                            idStrs += unitBean.getUnitId();
                        }
                    }

                    if (popStyle != 17&&popStyle != 18&&popStyle != 19){
                        for (int i = 0; i < PublishClassUnitPop.this.unitList.size(); i++) {
                            UnitMessage unitBean = PublishClassUnitPop.this.unitList.get(i);
                            if (unitBean.isSelected()) {
                                unitName.append(unitBean.getUnitName() + "、");
                                positionStr += (i + ",");
                                idStr += (unitBean.getUnitId() + ",");
                            }
                        }
                    }

                    nameStrs = gradeName.toString();
                    if (popStyle != 17&&popStyle != 18&&popStyle != 19){
                        nameStr = unitName.toString();
                    }
                    // The grade-only styles always take the first branch, even with no grade
                    // selected, and then display an empty grade name. Unit styles need at least
                    // one unit selected.
                    if ((!nameStr.equals("") && !idStr.equals("") && !positionStr.equals(""))||popStyle == 17||popStyle == 18||popStyle == 19) {
                        if (popStyle != 17&&popStyle != 18&&popStyle != 19) {
                            ((PublishGeneralClassUnit) view).setGradeAndUnitStr(nameStrs, nameStr.substring(0, nameStr.length() - 1));
                        } else {
                            ((PublishGeneralClassUnit) view).setGradeAndUnitStr(nameStrs, null);
                        }
                    } else {
                        if (popStyle != 17&&popStyle != 18&&popStyle != 19) {
                            Toast.makeText(context, "请选择年级和单元", Toast.LENGTH_SHORT).show();
                            ((PublishGeneralClassUnit) view).setGradeAndUnitStr(null, "请选择年级和单元");
                        } else {
                            Toast.makeText(context, "请选择年级", Toast.LENGTH_SHORT).show();
                            ((PublishGeneralClassUnit) view).setGradeAndUnitStr(null, "请选择年级");
                        }
                        myGridAdapter.notifyDataSetChanged();
                    }
                    // Unit keys are written even when the selection is empty, which replaces
                    // earlier values with empty strings.
                    if (popStyle != 17&&popStyle != 18&&popStyle != 19){
                        //保存选中的单元名称、id、Position到sharepreferences
                        mypref.putString(idKey, idStr);
                        mypref.putString(nameKey, nameStr);
                        mypref.putString(positionKey, positionStr);
                    }

                    //保存选中的年级名称、id、Position到sharepreferences
                    mypref.putString(gradeIdKey, idStrs);
                    // Grade keys are written for every style, and with no grade selected they
                    // become empty strings.
                    mypref.putString(gradeNameKey, nameStrs);
                    mypref.putString(gradePositionKey, positionStrs);

                    // Copies the value stored under "gradeId" into the application object through
                    // setDeviceId. That key is not one of the grade keys written just above.
                    MyApplication.getInstance().setDeviceId(mypref.getString2("gradeId"));
                    // dismiss triggers refreshFragment(2) through the dismiss listener, and the
                    // host then also gets refreshFragment(1) below.
                    myPopupWindow.dismiss();
                    ((PublishActivity) context).setWindowAlpha(1.0f);
                    ((PublishActivity) context).refreshFragment(1);
                }
            }
        });

        //全选
        popRightLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the field list, which holds the units loaded for the currently selected
                // grade.
                if (isCheck) {
                    //取消全选
                    for (int i = 0; i < PublishClassUnitPop.this.unitList.size(); i++) {
                        PublishClassUnitPop.this.unitList.get(i).setSelected(false);
                    }
                    isCheck = false;
                    popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);
                } else {
                    //全选
                    for (int i = 0; i < PublishClassUnitPop.this.unitList.size(); i++) {
                        PublishClassUnitPop.this.unitList.get(i).setSelected(true);
                    }
                    isCheck = true;
                    popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);
                }
                myGridAdapter.notifyDataSetChanged();
            }
        });

        //消失监听
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // In this overload the host is always cast to PublishActivity, whatever the style.
            @Override
            public void onDismiss() {
                ((PublishActivity) context).refreshFragment(2);
                ((PublishActivity) context).setWindowAlpha(1.0f);
            }
        });

        return myPopupWindow;
    }
    /**
     * Same as the four-argument overload, with two differences: it sets the unit grid's height
     * from a dimension resource, and it uses jxsjType to choose the grade keys for publish type 2.
     * It also updates only the select-all icon at the start, leaving isCheck as earlier code set
     * it.
     */
    public PopupWindow showView(final List<UnitMessage> unitList, final List<UnitMessage> gradeList, final String saveGradeId, final int jxsjType, View view){
        mypref = new SharedPrefsHelper(context);
        this.unitList = unitList;
        llGrade.setVisibility(View.VISIBLE);
        nullData.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popGridview.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsGrade = (LinearLayout.LayoutParams) popGridViewGrade.getLayoutParams();
        if (popStyle == 17||popStyle == 18||popStyle == 19) {
            popTitle.setText("选择年级");
            popRl.setVisibility(View.VISIBLE);
            popGridview.setVisibility(View.GONE);
            popRl.setVisibility(View.INVISIBLE);
            popTextNull.setVisibility(View.GONE);
            popLeftText.setText("单元（多选）：");
        } else {
            popTitle.setText("选择年级和单元");
            popRl.setVisibility(View.VISIBLE);
            popGridview.setVisibility(View.VISIBLE);
            popRl.setVisibility(View.VISIBLE);
            popTextNull.setVisibility(View.GONE);
            popLeftText.setText("单元（多选）：");
        }
        // layoutParams is the unit grid's own params object, so changing its height resizes the
        // grid when the layout next runs.
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.publish_unit_grid_height);
        popGridview.setNumColumns(4);
        popGridViewGrade.setNumColumns(4);
        if (popStyle != 17&&popStyle != 18&&popStyle != 19) {
            if (checkAll(this.unitList)) {
                popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);
            } else {
                popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);
            }
            myGridAdapter = new GridAdapter(this.unitList, context, popStyle);
            popGridview.setAdapter(myGridAdapter);
        }

        myGridAdapters = new GridAdapter(gradeList, context, popStyle);
        popGridViewGrade.setAdapter(myGridAdapters);
        // Toggles one unit at a time, exactly as in the four-argument overload.
        popGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnitMessage item = PublishClassUnitPop.this.unitList.get(position);
                if (item.isSelected()) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
                //全选框交互效果
                int isSelectIndex = checkSelect(PublishClassUnitPop.this.unitList);
                switch (isSelectIndex) {
                    case 0://部分选择
                    case 1://全未选
                        popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);//设置显示全选icon
                        isCheck = false;
                        break;
                    case 2://全部被选
                        popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);//设置显示取消全选icon
                        isCheck = true;
                        break;
                }
                myGridAdapter.notifyDataSetChanged();
            }
        });
        // Same single-select and reload flow as the four-argument overload.
        popGridViewGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnitMessage item = gradeList.get(position);
                for (int i = 0; i < gradeList.size(); i++) {
                    UnitMessage unitMessage = gradeList.get(i);
                    if (i == position) {
                        unitMessage.setSelected(true);
                    } else {
                        unitMessage.setSelected(false);
                    }
                }
                myGridAdapters.notifyDataSetChanged();
                if (popStyle != 17&&popStyle != 18&&popStyle != 19) {
                    PublishClassUnitPop.this.unitList.clear();
                }
                switch (popStyle) {
                    case 12:
                        menu.loadUnitsAndSelect("znzyUnitPosition", item.getUnitId(), saveGradeId, PublishClassUnitPop.this.unitList);
                        break;
                    case 13:
                        menu.loadUnitsAndSelect("wkzyUnitPosition", item.getUnitId(), saveGradeId, PublishClassUnitPop.this.unitList);
                        break;
                    case 14:
                        menu.loadUnitsAndSelect("dycsUnitPosition", item.getUnitId(), saveGradeId, PublishClassUnitPop.this.unitList);
                        break;
                    case 15:
                        menu.loadUnitsAndSelect("zwzyUnitPosition", item.getUnitId(), saveGradeId, PublishClassUnitPop.this.unitList);
                        break;
                    case 16:
                        menu.loadUnitsAndSelect("zzzyUnitPosition", item.getUnitId(), saveGradeId, PublishClassUnitPop.this.unitList);
                        break;
                }
                if (popStyle != 17&&popStyle != 18&&popStyle != 19) {
                    //全选框交互效果
                    int isSelectIndex = checkSelect(PublishClassUnitPop.this.unitList);
                    switch (isSelectIndex) {
                        case 0://部分选择
                        case 1://全未选
                            popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);//设置显示全选icon
                            isCheck = false;
                            break;
                        case 2://全部被选
                            popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);//设置显示取消全选icon
                            isCheck = true;
                            break;
                    }
                    myGridAdapter = new GridAdapter(PublishClassUnitPop.this.unitList, context, popStyle);
                    popGridview.setAdapter(myGridAdapter);
                }

            }
        });

        //取消按钮
        popLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPopupWindow.dismiss();
                ((PublishActivity) context).setWindowAlpha(1.0f);
            }
        });

        //发布按钮
        popRightBtn.setOnClickListener(new View.OnClickListener() {
            private String idKey;//存放id的key
            private String nameKey;//存放名称的key
            private String positionKey;//存放position的key
            private String gradeIdKey;//存放年级id的key
            private String gradeNameKey;//存放年级名称的key
            private String gradePositionKey;//存放年级position的key

            @Override
            public void onClick(View v) {
                // Same flow as the four-argument confirm handler. Only the choice of grade keys
                // for type 2 differs.
                List<UnitMessage> currentUnitList = PublishClassUnitPop.this.unitList;
                if ((currentUnitList == null || currentUnitList.size() == 0)&&popStyle != 17&&popStyle != 18&&popStyle != 19) {
                    myPopupWindow.dismiss();
                } else {
                    nameStr = "";
                    idStr = "";
                    positionStr = "";
                    nameStrs = "";
                    idStrs = "";
                    positionStrs = "";
                    int type = ((PublishActivity) context).getPublishType();
                    switch (type) {
                        case 0:
                            idKey = "znzyUnitId";
                            nameKey = "znzyUnitName";
                            positionKey = "znzyUnitPosition";
                            gradeIdKey = "znzyGradeId";
                            gradeNameKey = "znzyGradeName";
                            gradePositionKey = "znzyGradePosition";
                            break;
                        case 1:
                            idKey = "dycsUnitId";
                            nameKey = "dycsUnitName";
                            positionKey = "dycsUnitPosition";
                            gradeIdKey = "dycsGradeId";
                            gradeNameKey = "dycsGradeName";
                            gradePositionKey = "dycsGradePosition";
                            break;
                        case 2:
                            // jxsjType 1 sends the grade to a separate "jxsj" key set. Any other
                            // value uses the same "rjdh" keys as the four-argument overload.
                            if(jxsjType==1){
                                gradeIdKey = "jxsjGradeId";
                                gradeNameKey = "jxsjGradeName";
                                gradePositionKey = "jxsjGradePosition";
                            }else {
                                gradeIdKey = "rjdhGradeId";
                                gradeNameKey = "rjdhGradeName";
                                gradePositionKey = "rjdhGradePosition";
                            }
                            break;
                        case 3:
                            gradeIdKey = "bssjGradeId";
                            gradeNameKey = "bssjGradeName";
                            gradePositionKey = "bssjGradePosition";
                            break;
                        case 4:
                            idKey = "wkzyUnitId";
                            nameKey = "wkzyUnitName";
                            positionKey = "wkzyUnitPosition";
                            gradeIdKey = "wkzyGradeId";
                            gradeNameKey = "wkzyGradeName";
                            gradePositionKey = "wkzyGradePosition";
                            break;
                        case 6:
                            idKey = "zwzyUnitId";
                            nameKey = "zwzyUnitName";
                            positionKey = "zwzyUnitPosition";
                            gradeIdKey = "zwzyGradeId";
                            gradeNameKey = "zwzyGradeName";
                            gradePositionKey = "zwzyGradePosition";
                            break;
                        case 7:
                            idKey = "zzzyUnitId";
                            nameKey = "zzzyUnitName";
                            positionKey = "zzzyUnitPosition";
                            gradeIdKey = "zzzyGradeId";
                            gradeNameKey = "zzzyGradeName";
                            gradePositionKey = "zzzyGradePosition";
                            break;
                    }
                    StringBuilder gradeName = new StringBuilder();
                    StringBuilder unitName = new StringBuilder();
                    // As above, grade values are concatenated without separators on the basis that
                    // only one grade can be selected.
                    for (int i = 0; i < gradeList.size(); i++) {
                        UnitMessage unitBean = gradeList.get(i);
                        if (unitBean.isSelected()) {
                            gradeName.append(unitBean.getUnitName());
                            positionStrs += i;
                            idStrs += unitBean.getUnitId();
                        }
                    }

                    if (popStyle != 17&&popStyle != 18&&popStyle != 19) {
                        for (int i = 0; i < PublishClassUnitPop.this.unitList.size(); i++) {
                            UnitMessage unitBean = PublishClassUnitPop.this.unitList.get(i);
                            if (unitBean.isSelected()) {
                                unitName.append(unitBean.getUnitName() + "、");
                                positionStr += (i + ",");
                                idStr += (unitBean.getUnitId() + ",");
                            }
                        }
                    }

                    nameStrs = gradeName.toString();
                    if (popStyle != 17&&popStyle != 18&&popStyle != 19) {
                        nameStr = unitName.toString();
                    }
                    // The grade-only styles always pass this check. Unit styles need at least one
                    // selected unit, otherwise the prompt is shown.
                    if ((!nameStr.equals("") && !idStr.equals("") && !positionStr.equals(""))||popStyle == 17||popStyle == 18||popStyle == 19) {
                        if (popStyle != 17&&popStyle != 18&&popStyle != 19) {
                            ((PublishGeneralClassUnit) view).setGradeAndUnitStr(nameStrs, nameStr.substring(0, nameStr.length() - 1));
                        } else {
                            ((PublishGeneralClassUnit) view).setGradeAndUnitStr(nameStrs, null);
                        }
                    } else {
                        if (popStyle != 17&&popStyle != 18&&popStyle != 19) {
                            Toast.makeText(context, "请选择年级和单元", Toast.LENGTH_SHORT).show();
                            ((PublishGeneralClassUnit) view).setGradeAndUnitStr(null, "请选择年级和单元");
                        } else {
                            Toast.makeText(context, "请选择年级", Toast.LENGTH_SHORT).show();
                            ((PublishGeneralClassUnit) view).setGradeAndUnitStr(null, "请选择年级");
                        }
                        myGridAdapter.notifyDataSetChanged();
                    }
                    if (popStyle != 17&&popStyle != 18&&popStyle != 19) {
                        //保存选中的单元名称、id、Position到sharepreferences
                        mypref.putString(idKey, idStr);
                        mypref.putString(nameKey, nameStr);
                        mypref.putString(positionKey, positionStr);
                    }

                    //保存选中的年级名称、id、Position到sharepreferences
                    mypref.putString(gradeIdKey, idStrs);
                    mypref.putString(gradeNameKey, nameStrs);
                    mypref.putString(gradePositionKey, positionStrs);

                    // Same "gradeId" copy as in the four-argument overload, done just before
                    // dismissing.
                    MyApplication.getInstance().setDeviceId(mypref.getString2("gradeId"));
                    myPopupWindow.dismiss();
                    ((PublishActivity) context).setWindowAlpha(1.0f);
                    ((PublishActivity) context).refreshFragment(1);
                }
            }
        });

        //全选
        popRightLl.setOnClickListener(new View.OnClickListener() {
            // Toggles every unit currently held in the shared unit list.
            @Override
            public void onClick(View v) {
                if (isCheck) {
                    //取消全选
                    for (int i = 0; i < PublishClassUnitPop.this.unitList.size(); i++) {
                        PublishClassUnitPop.this.unitList.get(i).setSelected(false);
                    }
                    isCheck = false;
                    popIv.setImageResource(R.drawable.stu_apply_check_normal_fang);
                } else {
                    //全选
                    for (int i = 0; i < PublishClassUnitPop.this.unitList.size(); i++) {
                        PublishClassUnitPop.this.unitList.get(i).setSelected(true);
                    }
                    isCheck = true;
                    popIv.setImageResource(R.drawable.stu_apply_check_checked_fang);
                }
                myGridAdapter.notifyDataSetChanged();
            }
        });

        //消失监听
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // Every close in this overload refreshes the PublishActivity with 2 and then calls
            // setWindowAlpha(1.0f).
            @Override
            public void onDismiss() {
                ((PublishActivity) context).refreshFragment(2);
                ((PublishActivity) context).setWindowAlpha(1.0f);
            }
        });

        return myPopupWindow;
    }
    /**
     * Returns null for any argument.
     */
    protected Object view(String classmessage) {
        return null;
    }

    /**
     * Grid适配器
     */
    class GridAdapter extends BaseAdapter{
        /**
         * The list is held by reference, so selection changes made by the listeners show up after
         * notifyDataSetChanged without rebinding the adapter.
         */
        private List<UnitMessage> items;
        private int popStyle;
        private Context context;
        public GridAdapter(List<UnitMessage> items, Context context, int popStyle){
            this.items = items;
            this.context = context;
            this.popStyle = popStyle;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, so they change whenever the list is cleared and refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell shows only the unit name and a selected or normal look. The same row
            // layout serves the list, the unit grid and the grade grid.
            UnitMessage homeworkBean = items.get(position);
            // Rows are inflated once and then reused. The ViewHolder stored in the tag saves a
            // findViewById call on each bind.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_publish_unit_text, null);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.textview.getLayoutParams();

            holder.textview.setText(homeworkBean.getUnitName());
            // The colours and the background are set in both branches, so a recycled row never
            // keeps the look of the item it showed before.
            if(homeworkBean.isSelected()){
                holder.textview.setTextColor(Color.parseColor("#009CFF"));
                holder.textview.setBackgroundResource(R.drawable.shape_publish_pop_gridview_item_bg_selected_new);
            }else{
                holder.textview.setTextColor(Color.parseColor("#333333"));
                holder.textview.setBackgroundResource(R.drawable.shape_publish_pop_gridview_item_bg_normal_new);
            }
            return convertView;
        }

        /**
         * Caches the row's single TextView.
         */
        private class ViewHolder {
            public TextView textview;

            public ViewHolder(View view) {
                textview = (TextView) view.findViewById(R.id.textview);
            }
        }
    }

    /**
     * popGridview全选按钮，检测全选方法
     * @param items
     */
    private boolean checkAll(List<UnitMessage> items) {
        // Returns true for an empty list, because the loop never finds an unselected item. A popup
        // opened with no units therefore shows the checked icon. The loop stops at the first
        // unselected item.
        boolean isSelectIndex = true;//判断标志，是否全部被选
        for(int i=0;i<items.size();i++){
            UnitMessage addStu = items.get(i);
            if(!addStu.isSelected()){
                isSelectIndex = false;
                break;
            }
        }
        return isSelectIndex;
    }

    /**
     * popGridview全选按钮，检测选择状态
     * @param items
     * 返回0：部分选择;返回1：全未选;返回2：全选
     */
    private int checkSelect(List<UnitMessage> items) {
        // Counts the selected items and maps the count to a state. For example, with 3 items: 0
        // selected gives 1, 2 selected gives 0, and 3 selected gives 2.
        int isSelectIndex = 0;//判断标志：0部分选择，1全未选，2全选
        int selectCount = 0;//选中的条目个数
        for(int i=0;i<items.size();i++){
            UnitMessage addStu = items.get(i);
            if(addStu.isSelected()){
                selectCount +=1;
            }
        }
        // The zero check comes first, so an empty list returns 1 (none selected) rather than 2,
        // even though 0 equals its size.
        if(selectCount==0){//全未选
            isSelectIndex = 1;
        }else if(selectCount==items.size()){//全部选择
            isSelectIndex = 2;
        }
        return isSelectIndex;
    }
}
