/*
 * Shows a centered modal popup with two grids, one for picking any number of units and one for
 * picking exactly one of three play modes. Edits are made on the live unit and mode objects; a
 * snapshot of the last confirmed choices (oldUnitList, oldPlayMode) lets Cancel roll them back,
 * while Confirm writes the edits into that snapshot. checkSum counts the selected units so the
 * select-all checkbox stays in sync. Confirm and Cancel report the result through listeners, and
 * closing the popup restores the host Activity's brightness before the dismiss listener runs.
 */
package com.brivetro.teacher.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.PlayModeMessage;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter.teaching.TitleAdapter;
import com.brivetro.teacher.adapter.teaching.UnitAdapter;

import java.util.ArrayList;
import java.util.List;

public class UnitMultiAndModeSelectPopupWindow {

    private Context context;
    private PopupWindow window;
    private View parentView;
    private TextView allSelect;
    private CheckBox allCheck;
    private RelativeLayout allSelectRlayout;
    //整个popwindow的双列表
    private List<UnitMessage> myUnitList;
    private List<PlayModeMessage> myModeList;
    private UnitAdapter unitAdapter;
    private TitleAdapter modeAdapter;
    /**
     * Snapshot of each unit's selected flag by list index, taken at construction, on reopen and on
     * Confirm; Cancel restores from it, so it must stay as long as myUnitList.
     */
    private Boolean oldUnitList[];
    //0表示朗读，1表示跟读，2表示点读
    private int selectPlayMode,oldPlayMode;
    /**
     * Number of currently selected units, compared against the list size to decide whether the
     * select-all box is checked.
     */
    private int checkSum;
    //窗口消失监听器
    private UnitWindowDismissListener dismissListener;
    private CancleClickListener canclerListener;
    private ConfirmClickListener confirmListener;

    public UnitMultiAndModeSelectPopupWindow(Context context, List<UnitMessage> unitList, int playMode) {
        this.context = context;
        initModeData(playMode);
        oldPlayMode = playMode;
        selectPlayMode = playMode;
        // removeNull edits the caller's list in place, so the array sized on the next line already
        // matches the filtered list.
        myUnitList = removeNull(unitList);
        oldUnitList = new Boolean[unitList.size()];
        saveSelect(unitList);
        window = initPopupWindow();
    }

    /**
     * Builds modes 0 to 2 and marks only the one whose id equals playMode; a value outside 0 to 2
     * leaves none marked.
     */
    private void initModeData(int playMode) {
        myModeList = new ArrayList<>();
        for (int i = 0; i < 3 ; i++) {
            PlayModeMessage message = new PlayModeMessage();
            message.setId(i);
            if (playMode == i) {
                message.setSelected(true);
            } else {
                message.setSelected(false);
            }
            if (i == 0) {
                message.setName("朗读模式");
            } else if (i == 1) {
                message.setName("跟读模式");
            } else if (i == 2) {
                message.setName("点读模式");
            }
            myModeList.add(message);
        }
    }

    //初始化PopUpWindow
    private PopupWindow initPopupWindow() {
        parentView = LayoutInflater.from(context).inflate(R.layout.unit_multi_mode_select_pop, null);
        window = new PopupWindow(parentView,RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT,true);

        // Clears the focusable flag passed to the constructor above, so the popup does not take
        // focus.
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        allSelect = (TextView) parentView.findViewById(R.id.all_select);
        allCheck = (CheckBox) parentView.findViewById(R.id.all_check);
        allSelectRlayout = (RelativeLayout) parentView.findViewById(R.id.all_select_rlayout);
        Button cancel = (Button) parentView.findViewById(R.id.cancel);
        Button confirm = (Button) parentView.findViewById(R.id.confirm);
        GridView unitGridView = (GridView) parentView.findViewById(R.id.left_grid);
        GridView titleGridView = (GridView) parentView.findViewById(R.id.right_grid);
        unitGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        titleGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        //左侧单元Adapter
        unitAdapter = new UnitAdapter(myUnitList, context);
        //右侧模式Adapter
        modeAdapter = new TitleAdapter(myModeList, context);
        unitGridView.setAdapter(unitAdapter);
        titleGridView.setAdapter(modeAdapter);
        //全选是否
        if (isAllSelect()) {
            allSelect.setText("全选");
            allCheck.setChecked(false);
        } else {
            allCheck.setChecked(true);
        }
        //unit列表项目点击监听
        unitGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles one unit and keeps checkSum in step, so the box becomes checked exactly
                // when the count reaches the list size.
                UnitMessage message = myUnitList.get(position);
                if (message.isSelected()) {
                    message.setSelected(false);
                    checkSum -- ;
                } else {
                    message.setSelected(true);
                    checkSum ++ ;
                }
                if (checkSum == myUnitList.size()) {
                    allCheck.setChecked(true);
                }else{
                    allSelect.setText("全选");
                    allCheck.setChecked(false);
                }
                myUnitList.set(position, message);
                unitAdapter.notifyDataSetChanged();
            }
        });

        //playMode列表项目点击监听
        titleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id from the adapter is matched against each mode's id, so exactly one
                // mode stays selected and becomes the pending mode.
                for (int i = 0; i < myModeList.size(); i++) {
                    if (id == myModeList.get(i).getId()) {
                        //0 朗读模式，1 跟读模式，2 点读模式
                        myModeList.get(i).setSelected(true);
                        selectPlayMode = (int) id;
                    } else {
                        myModeList.get(i).setSelected(false);
                    }
                }
                modeAdapter.notifyDataSetChanged();
            }
        });

        //全选监听
        allSelectRlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全选
                if (!allCheck.isChecked()) {
                    for (int i = 0; i < myUnitList.size(); i++) {
                        UnitMessage message = myUnitList.get(i);
                        message.setSelected(true);
                        myUnitList.set(i, message);
                    }
                    allCheck.setChecked(true);
                    checkSum = myUnitList.size();
                } else {
                    for (int i = 0; i < myUnitList.size(); i++) {
                        UnitMessage message = myUnitList.get(i);
                        if (i == 0) {
                            message.setSelected(true);
                        } else {
                            message.setSelected(false);
                        }
                        myUnitList.set(i , message);
                    }
                    checkSum = 1;
                    allCheck.setChecked(false);
                    allSelect.setText("全选");
                }
                unitAdapter.notifyDataSetChanged();
            }
        });

        //窗口关闭监听
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //全选是否
                if (isAllSelect()) {
                    allSelect.setText("全选");
                    allCheck.setChecked(false);
                } else {
                    allCheck.setChecked(true);
                }
                // Undoes the dimming applied when the popup was shown, before the outer listener
                // is told.
                backgroundAlpha(1f);
                if (dismissListener != null) {
                    dismissListener.onWindowDismiss();
                }
            }
        });

        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores each unit and the mode from the snapshot; the adapters are not
                // refreshed here, but ShowPopupWindows refreshes the unit grid on the next show.
                for (int i = 0; i < myUnitList.size(); i++) {
                    myUnitList.get(i).setSelected(oldUnitList[i]);
                }
                for (int j = 0; j < myModeList.size(); j ++) {
                    if (myModeList.get(j).getId() == oldPlayMode) {
                        myModeList.get(j).setSelected(true);
                    }else{
                        myModeList.get(j).setSelected(false);
                    }
                }
                selectPlayMode = oldPlayMode;
                if (window != null){
                    if(window.isShowing()){
                        window.dismiss();
                    }
                }
                if (canclerListener != null) {
                    // Called after dismissal, with the restored list and the committed mode.
                    canclerListener.OnCancleClickListener(myUnitList,oldPlayMode);
                }
            }
        });

        //确认按钮监听器
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming with nothing selected falls back to the first unit, so the listener
                // always gets at least one selected unit when the list is not empty.
                if (checkSum == 0 && !myUnitList.isEmpty()){
                    myUnitList.get(0).setSelected(true);
                    checkSum = 1;
                }
                // The snapshot and committed mode are updated before dismissing, so the dismiss
                // handler counts the new selection.
                saveSelect(myUnitList);
                oldPlayMode = selectPlayMode;
                if (confirmListener != null){
                    // The confirm listener runs before dismiss, so it sees the popup still showing
                    // and runs ahead of the dismiss listener.
                    confirmListener.OnConfirmClickListener(myUnitList, selectPlayMode);
                }
                if (window != null){
                    if(window.isShowing()){
                        window.dismiss();
                    }
                }
            }
        });

        return window;
    }

    //统计已选数量，未全选时返回true
    private boolean isAllSelect() {
        checkSum = 0;
        // Unboxes each Boolean; the array must be filled for every index that is read.
        for (int i = 0; i < oldUnitList.length; i++) {
            if (oldUnitList[i]) {
                checkSum ++;
            } 
        }
        if (checkSum != oldUnitList.length) {
            //不是全选
            return true;
        }
        //是全选
        return false;
    }

    /**
     * 去除单元名为空的数据
     */
    private List<UnitMessage> removeNull(List<UnitMessage> unitList) {
        if (unitList != null) {
            //去除空数据
            for (int i = 0; i < unitList.size(); i++) {
                if (TextUtils.isEmpty(unitList.get(i).getUnitName())) {
                    unitList.remove(i);
                    // Stepping back after a removal rechecks the same index, because the next
                    // element has shifted into it; without it two empty names in a row would leave
                    // the second one in place.
                    i -- ;
                }
            }
        }
        return unitList;
    }

    //记录旧的单元列表选择情况
    private void saveSelect(List<UnitMessage> unitList) {
        // Copies flags by index into oldUnitList, which must already be at least as long as the
        // list.
        if (unitList != null && unitList.size() > 0) {
            for (int i = 0; i < unitList.size(); i++) {
                oldUnitList[i] = unitList.get(i).isSelected();
            }
        }
    }

    /**
     * 显示一个新的单元列表
     */
    public void ShowNewPopupWindows(List<UnitMessage> unitList) {
        // Unlike the constructor, this list is not passed through removeNull.
        myUnitList = unitList;
        //记录旧的选择情况
        oldUnitList = new Boolean[unitList.size()];
        saveSelect(unitList);
        // Rebuilds the whole popup, with new views, adapters and listeners, so the grids show the
        // new list and its fresh snapshot.
        window = initPopupWindow();
        window.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * 显示一个固定的单元列表
     */
    public void ShowPopupWindows() {
        // Reuses the existing popup and only refreshes the unit grid, which picks up selections
        // changed while it was hidden, such as a Cancel rollback.
        if (window == null){
            window = initPopupWindow();
        } else {
            unitAdapter.notifyDataSetChanged();
        }
        window.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * 设置窗口透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // The context must be an Activity, or the cast fails.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only an alpha of exactly 1 clears the dim flag; any other value, such as 0.5 when
        // showing, turns dimming on.
        if (bgAlpha == 1) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Sets both the pending and committed mode, so a later Cancel returns to this value; the mode
     * grid is not refreshed here.
     */
    public void setPlayMode(int playMode) {
        selectPlayMode = playMode;
        oldPlayMode = playMode;
        if (myModeList != null) {
            for (int i = 0; i < myModeList.size(); i++) {
                if (myModeList.get(i).getId() == playMode) {
                    myModeList.get(i).setSelected(true);
                } else {
                    myModeList.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * 窗口消失监听器,dismiss
     */
    public interface UnitWindowDismissListener {
        /**
         * Invoked from the popup's dismiss handler after the background alpha is back to 1,
         * whether the popup closed through Confirm or Cancel.
         */
        public void onWindowDismiss();
    }

    public void setUnitWindosDismissListener(UnitWindowDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * 单元列表窗口取消键点击器
     */
    public interface CancleClickListener {
        /**
         * Receives the unit list after its selections are rolled back, and the committed mode.
         */
        public void OnCancleClickListener(List<UnitMessage> unitList, int mode);
    }

    public void setUnitWindowCancleClickListener(CancleClickListener cancleClickListener) {
        canclerListener = cancleClickListener;
    }

    /**
     * 单元列表窗口确认键点击器
     */
    public interface ConfirmClickListener {
        /**
         * Receives the unit list with its confirmed selections, where at least one unit is
         * selected when the list is not empty, and the chosen mode.
         */
        public void OnConfirmClickListener(List<UnitMessage> unitList, int mode);
    }

    public void setUnitWindowConfirmClickListener(ConfirmClickListener confirmClickListener) {
        confirmListener = confirmClickListener;
    }

}
