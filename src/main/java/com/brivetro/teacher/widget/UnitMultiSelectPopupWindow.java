/*
 * Shows a centered popup grid of units the user can toggle, with a select-all row and cancel and
 * confirm buttons, and dims the activity behind it while shown. The list of UnitMessage objects is
 * edited in place, while oldUnitList keeps a snapshot of selection flags taken at construction and
 * at each confirm, and cancel copies that snapshot back onto the items. checkSum counts selected
 * items and is recounted from the snapshot by isAllSelect whenever the window is built or
 * dismissed. The context must be an Activity because dimming goes through its window.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter.teaching.UnitAdapter;

import java.util.List;

/**
 * 单元选择弹窗
 */
public class UnitMultiSelectPopupWindow {
    private PopupWindow window;
    private Context context;
    private View parentView;
    private UnitAdapter unitAdapter;
    /**
     * Same list object the caller passed in, so selection changes written into its items are
     * visible to the caller even before confirm.
     */
    private List<UnitMessage> myUnitList;
    private TextView allSelect;
    private CheckBox allCheck;
    private RelativeLayout allSelectView;
    private ConfirmClickListener confirmListener;
    private CancleClickListener canclerListener;
    private UnitWindowDismissListener dismissListener;
    /**
     * 用于记录修改前的list状态
     */
    private Boolean[] oldUnitList;
    /**
     * 选中的个数
     */
    private int checkSum;

    /**
     * removeNull deletes blank-named entries from the caller's list in place and returns that same
     * list, so unitList.size() on the next line already counts only the kept items and the
     * snapshot lines up with myUnitList index by index.
     */
    public UnitMultiSelectPopupWindow(Context context, List<UnitMessage> unitList) {
        this.context = context;
        this.myUnitList = removeNull(unitList);
        this.oldUnitList = new Boolean[unitList.size()];
        saveSelect(unitList);
        // The window is built here but not shown; ShowPopupWindows shows it.
        window = initPopupWindow();
    }

    /**
     * 功能:初始化PopupWindow
     */
    private PopupWindow initPopupWindow() {
        //加载窗口
        parentView = LayoutInflater.from(context).inflate(R.layout.view_unit_pop, null);
        // The popup sizes to its content; the focusable flag passed here is turned off just below.
        PopupWindow window = new PopupWindow(parentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //弹出框以外的部分点击controller触摸无效
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        allSelectView = (RelativeLayout) parentView.findViewById(R.id.view_unit_all_sele);
        allSelect = (TextView) parentView.findViewById(R.id.view_unit_all_sele_text);
        allCheck = (CheckBox) parentView.findViewById(R.id.view_unit_all_sele_check);
        Button cancle = (Button) parentView.findViewById(R.id.btn_cancel);
        Button confirm = (Button) parentView.findViewById(R.id.btn_confirm);
        GridView unitGrid = (GridView) parentView.findViewById(R.id.unit_grid);
        unitGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        unitAdapter = new UnitAdapter(myUnitList, context);
        unitGrid.setAdapter(unitAdapter);
        // isAllSelect also resets checkSum from the snapshot, so the counter starts in step with
        // the saved flags; a checked box means every unit is selected.
        if (isAllSelect()) {
            allSelect.setText("全选");
            allCheck.setChecked(false);
        } else {
            allCheck.setChecked(true);
        }
        unitGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnitMessage message = myUnitList.get(position);
                if (message.isSelected()) {
                    message.setSelected(false);
                    // checkSum moves by one per toggle rather than being recounted, so it relies
                    // on the count last set by isAllSelect or by the select-all row.
                    checkSum--;
                } else {
                    message.setSelected(true);
                    checkSum++;
                }
                // Example: with 4 units and 3 selected, selecting the fourth makes checkSum 4 and
                // ticks the select-all box; deselecting any unit drops it to 3 and clears the box.
                if (checkSum == myUnitList.size()) {
                    allCheck.setChecked(true);
                } else {
                    allSelect.setText("全选");
                    allCheck.setChecked(false);
                }
                // The item was changed in place, so this stores the same object back;
                // notifyDataSetChanged redraws the grid with the new flag.
                myUnitList.set(position, message);
                unitAdapter.notifyDataSetChanged();
            }
        });
        allSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked box means not everything is selected, so the click selects all; a
                // checked box means all are selected, so the click goes back to just the first
                // unit.
                if (!allCheck.isChecked()) {
                    //点击全选
                    //重新设置list里面的选中状态
                    for (int i = 0; i < myUnitList.size(); i++) {
                        UnitMessage message = myUnitList.get(i);
                        message.setSelected(true);
                        myUnitList.set(i, message);
                    }
                    allCheck.setChecked(true);
                    checkSum = myUnitList.size();
                } else {
                    //取消全选
                    //重新设置list里面的选中状态
                    for (int i = 0; i < myUnitList.size(); i++) {
                        UnitMessage message = myUnitList.get(i);
                        // Clearing all still keeps the first unit selected, and checkSum is set to
                        // 1 to match that single selection.
                        if (i == 0) {
                            message.setSelected(true);
                        } else {
                            message.setSelected(false);
                        }
                        myUnitList.set(i, message);
                    }
                    checkSum = 1;
                    allCheck.setChecked(false);
                    allSelect.setText("全选");
                }
                unitAdapter.notifyDataSetChanged();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Recounting from the snapshot realigns checkSum and the select-all box with the
                // last confirmed state, which matters after cancel has restored the flags.
                if (isAllSelect()) {
                    allSelect.setText("全选");
                    allCheck.setChecked(false);
                } else {
                    allCheck.setChecked(true);
                }
                // Undoes the 0.5 dimming applied when showing, then tells the owner.
                backgroundAlpha(1f);
                if (dismissListener != null) {
                    dismissListener.onWindowDismiss();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新设置list里面的选中状态
                for (int i = 0; i < myUnitList.size(); i++) {
                    UnitMessage message = myUnitList.get(i);
                    // Copies the snapshot back index by index, which requires myUnitList to have
                    // the same length and order as when the snapshot was taken.
                    message.setSelected(oldUnitList[i]);
                }
                if (UnitMultiSelectPopupWindow.this.window != null && UnitMultiSelectPopupWindow.this.window.isShowing()) {
                    UnitMultiSelectPopupWindow.this.window.dismiss();
                }
                if (canclerListener != null) {
                    // The listener receives the restored list, the same object the caller holds.
                    canclerListener.OnCancleClickListener(myUnitList);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user deselected everything, the first unit is switched on so a confirm
                // with nothing selected still reports one unit.
                if (checkSum == 0 && !myUnitList.isEmpty()) {
                    UnitMessage message = myUnitList.get(0);
                    message.setSelected(true);
                    checkSum = 1;
                }
                // The confirmed flags are snapshotted before dismissing, because the dismiss
                // handler recounts checkSum from this snapshot and a later cancel reverts to it.
                saveSelect(myUnitList);
                if (confirmListener != null) {
                    confirmListener.OnConfirmClickListener(myUnitList);
                }
                if (UnitMultiSelectPopupWindow.this.window != null && UnitMultiSelectPopupWindow.this.window.isShowing()) {
                    UnitMultiSelectPopupWindow.this.window.dismiss();
                }
            }
        });
        return window;
    }

    /**
     * 功能:统计选中个数,未全选时返回true
     */
    private boolean isAllSelect() {
        // Counts true entries in the snapshot, not in the live list, and leaves the count in
        // checkSum. Example: flags {true, false, true} give checkSum 2 and return true; three
        // trues give 3 and return false.
        checkSum=0;
        for (int i = 0; i < oldUnitList.length; i++) {
            if (oldUnitList[i]) {
                checkSum++;
            }
        }
        return checkSum != oldUnitList.length;
    }

    /**
     * 功能:移除列表中单元名为空的数据
     */
    private List<UnitMessage> removeNull(List<UnitMessage> list) {
        if (list != null) {
            // Stepping i back after a removal re-checks the element that shifted into slot i, so
            // two blank names in a row are both removed; a null list is returned unchanged.
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isEmpty(list.get(i).getUnitName())) {
                    list.remove(i);
                    i--;
                }
            }
        }
        return list;
    }

    /**
     * 功能:保存状态
     */
    private void saveSelect(List<UnitMessage> oldUnitList) {
        // Writes into the existing array without resizing, so callers first allocate oldUnitList
        // at the list's size; a null or empty list leaves the array as it is.
        if (oldUnitList != null && oldUnitList.size() > 0) {
            for (int i = 0; i < oldUnitList.size(); i++) {
                this.oldUnitList[i] = oldUnitList.get(i).isSelected();
            }
        }
    }

    /**
     * 功能:有新数据进来时调用
     */
    public void ShowNewPopupWindows(List<UnitMessage> mList) {
        // Replaces the list and snapshot, builds a fresh window from scratch and shows it; the
        // previous window object is not reused.
        this.myUnitList = mList;
        this.oldUnitList = new Boolean[mList.size()];
        saveSelect(mList);
        window = initPopupWindow();
        window.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * 功能:直接弹窗
     */
    public void ShowPopupWindows() {
        // The constructor already builds the window, so normally this branch refreshes the grid to
        // show in-place list changes before showing it.
        if (window == null) {
            window = initPopupWindow();
        } else {
            unitAdapter.notifyDataSetChanged();
        }
        window.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
    }

    public void backgroundAlpha(float bgAlpha) {
        // The cast means context must be an Activity. A value of 0.5 with FLAG_DIM_BEHIND dims the
        // activity behind the popup; exactly 1 clears the flag and restores full brightness.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * 功能:设置取消点击事件
     */
    public void setUnitWindowCancleClickListener(CancleClickListener listener) {
        this.canclerListener = listener;
    }

    /**
     * 功能:设置确定点击事件
     */
    public void setUnitWindowConfirmClickListener(ConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * 功能:设置窗口消失的监听事件
     */
    public void setUnitWindosDismissListener(UnitWindowDismissListener listener) {
        this.dismissListener = listener;
    }

    //点击取消按钮
    public interface CancleClickListener {
        void OnCancleClickListener(List<UnitMessage> unitMessages);
    }

    //点击确定按钮
    public interface ConfirmClickListener {
        void OnConfirmClickListener(List<UnitMessage> unitMessages);
    }

    /**
     * Fired from the dismiss handler after the background is restored, whichever button closed the
     * window.
     */
    public interface UnitWindowDismissListener {
        void onWindowDismiss();
    }
}
