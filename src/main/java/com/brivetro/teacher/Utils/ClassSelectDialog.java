/*
 * Shows a full-width dialog near the top of the screen where the user ticks classes from a list of
 * class beans, laid out as wrapping chips, with a "check all" box kept in step with the single
 * ticks. The checked flag lives on each bean of the caller's list, so the caller sees the
 * selection directly, and checkedCount follows it while the dialog is open. Back-key presses and
 * touches outside the content are both caught, so the dialog only closes while at least one class
 * is checked. setupDialog must run before the dialog gets touches, because it sets rootView and
 * classList, which onTouchEvent reads.
 */
package com.brivetro.teacher.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.brivetro.teacher.R;
import com.brivetro.teacher.adapter6.MicroClassAdapter;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeClassBean;
import com.brivetro.teacher.widget.MyRecyclerView.MyItemDecoration;

import java.util.List;

public class ClassSelectDialog extends Dialog {

    /**
     * The same list passed to setupDialog, kept so onTouchEvent can count the checked beans.
     */
    private List<MicroPersonalAnalyzeClassBean> classList;
    private Context context;
    private MicroClassAdapter adapter;
    /**
     * Number of checked beans, moved by the click handlers and recounted from the list before
     * closing.
     */
    private int checkedCount;
    private View rootView;

    public ClassSelectDialog(Context context) {
        // Uses the app's alert dialog style when no theme is given.
        this(context, R.style.AlertDialogStyle);
    }

    public ClassSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Builds and shows the given dialog instance, which gets the content, window and key setup.
     * The click handlers change the beans of lists in place and then refresh the adapter.
     */
    public void setupDialog(List<MicroPersonalAnalyzeClassBean> lists, final ClassSelectDialog dialog) {
        classList = lists;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_class_select, null);
        dialog.setContentView(rootView);
        dialog.setCancelable(true); // 是否可以按回退键关闭
        dialog.setCanceledOnTouchOutside(true); // 是否可以点击窗口外关闭
        final CheckBox check_all = rootView.findViewById(R.id.check_all);
        RecyclerView rc_class = rootView.findViewById(R.id.rc_class);

        FlexboxLayoutManager recyclerViewLayoutManager = new FlexboxLayoutManager(context);
        // 设置流式布局方式
        recyclerViewLayoutManager.setFlexWrap(1);
        // Direction 0 is row in FlexboxLayoutManager and the wrap value 1 set above is wrap, so
        // chips run left to right and break onto new lines.
        recyclerViewLayoutManager.setFlexDirection(0);
        rc_class.setLayoutManager(recyclerViewLayoutManager);
        adapter = new MicroClassAdapter(context,lists);
        rc_class.setAdapter(adapter);
        // Spacing of 10 dp between chips, converted to pixels.
        rc_class.addItemDecoration(new MyItemDecoration(DensityUtil2.dpToPx(context, 10)));
        checkedCount = 0;
        // "Check all" starts ticked only if every bean is already checked. An empty list gives 0
        // == 0, so it starts ticked.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).isChecked()){
                checkedCount++;
            }
        }
        if (checkedCount == lists.size()){
            check_all.setChecked(true);
        }else{
            check_all.setChecked(false);
        }

        check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already shows the new state when onClick fires, so ticking checks
                // every bean and unticking clears every one.
                if (check_all.isChecked()){
                    for (MicroPersonalAnalyzeClassBean b : lists){
                        b.setChecked(true);
                    }
                    checkedCount = lists.size();
                } else {
                    for (MicroPersonalAnalyzeClassBean b : lists){
                        b.setChecked(false);
                    }
                    checkedCount = 0;
                }
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnClassClickListener(new MicroClassAdapter.OnClassClickListener() {
            @Override
            public void onClassClick(int position) {
                // Flips one bean and moves the counter by one. For example, with 4 classes and 3
                // checked, ticking the fourth gives 4 == size and ticks "check all".
                if (lists.get(position).isChecked()){
                    lists.get(position).setChecked(false);
                    checkedCount--;
                }else{
                    lists.get(position).setChecked(true);
                    checkedCount++;
                }
                if (checkedCount == lists.size()){
                    check_all.setChecked(true);
                }else{
                    check_all.setChecked(false);
                }
                adapter.notifyDataSetChanged();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Moves the window, held at the top by its gravity, down by 44 dp converted to pixels.
        lp.y = DensityUtil2.dpToPx(context,44);
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true consumes the key so the dialog stays open; false lets normal
                // handling go on.
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 返回键：至少保留一个选中的班级才允许关闭
                    if (dialog.isShowing()) {
                        // Recounted from the beans instead of relying on the running counter.
                        checkedCount = 0;
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i).isChecked()){
                                checkedCount++;
                            }
                        }
                        if (checkedCount > 0){
                            dialog.dismiss();
                            flag = false;
                        }else{
                            Toast.makeText(context,"至少选择一个班级",Toast.LENGTH_SHORT).show();
                            flag = true;
                        }
                    }
                }
                return flag;
            }
        });
        dialog.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Dialog.onTouchEvent gets touches that no view consumed. A press at or past the
            // content view's top or bottom counts as outside.
            if (event.getY()>=rootView.getBottom()||event.getY()<=rootView.getTop()) {
                if (isShowing()){
                    checkedCount = 0;
                    for (int i = 0; i < classList.size(); i++) {
                        if (classList.get(i).isChecked()){
                            checkedCount++;
                        }
                    }
                    if (checkedCount > 0){
                        dismiss();
                        return false;
                    }else{
                        Toast.makeText(context,"至少选择一个班级",Toast.LENGTH_SHORT).show();
                        // Returning true before super.onTouchEvent skips the outside-touch cancel
                        // turned on in setupDialog, so the dialog stays up.
                        return true;
                    }
                }
            }
        }
        // Presses within the content bounds, and all other actions, get the default handling.
        return super.onTouchEvent(event);
    }

}
