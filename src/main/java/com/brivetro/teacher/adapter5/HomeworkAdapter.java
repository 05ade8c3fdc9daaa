/*
 * Feeds homework rows to a list in one of four layouts chosen by viewType (and, for viewType 2, by
 * subType), highlighting the row at selectedPosition and showing a badge for items with homework.
 * Rows are drawn from items, a private copy of the caller's list that notifyDataSetChanged
 * refills, while checkbox state in viewType 3 is read and written on the caller's list itself and
 * reported through the ScoreListener. In viewType 2 a version popup can appear when a row with
 * homework is first bound and the stored version name differs from the app's current one.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.homework.HomeworkItem;
import com.brivetro.teacher.activity.teaching.ScoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeworkAdapter extends BaseAdapter {
    /**
     * Private copy that getView renders; it is refilled from sourceItems only inside
     * notifyDataSetChanged.
     */
    private List<HomeworkItem> items = new ArrayList<>();
    //声明上下文Context
    private Context context;
    private int viewType;
    private int subType;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    /**
     * The caller's list held by reference, so edits the caller makes to it are picked up on the
     * next notifyDataSetChanged.
     */
    private List<HomeworkItem> sourceItems = new ArrayList<>();
    private ScoreListener checkListener;
    private PopupWindow popupWindow;
    private View popupView;
    private SharedPrefsHelper prefs;
    private HashMap<String, Boolean> state = new HashMap<String, Boolean>();

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Cleared after the first viewType 2 row with homework is bound, so the version check runs at
     * most once per adapter.
     */
    private boolean showForVersion = true;

    /**
     * Copies the entries into items but keeps homeworkItems itself as sourceItems; no
     * ScoreListener is set here.
     */
    public HomeworkAdapter(List<HomeworkItem> homeworkItems, Context context, int viewType, int subType) {
        this.sourceItems = homeworkItems;
        this.context = context;
        this.viewType = viewType;
        this.subType = subType;
        items.addAll(homeworkItems);
    }

    /**
     * Builds a fresh focusable popup from pw_version on each call, whose close icon dismisses it,
     * as do touches outside; it only builds the window, and the caller shows it.
     */
    private void showVersionPopup () {
        popupView = LayoutInflater.from(context).inflate(R.layout.pw_version, null);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupView);
        popupWindow.setOutsideTouchable(true); // 设置点击外部消失

        ImageView img_close = popupView.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    @Override
    public int getCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        HomeworkItem item = items.get(position);
        ViewHolder viewHolder;
        // A layout is inflated only for a new row; a recycled row keeps the layout it was first
        // given, which still fits because viewType and subType are fixed for the adapter.
        if (view == null) {
            if (viewType == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.list_test_all_test_item, null);
            } else if (viewType == 2) {
                if (subType == 1) {
                    view = LayoutInflater.from(context).inflate(R.layout.list_test_choice_item, null);
                } else if (subType == 2) {
                    view = LayoutInflater.from(context).inflate(R.layout.list_test_blank_completion_item, null);
                }
            } else if (viewType == 3) {
                view = LayoutInflater.from(context).inflate(R.layout.list_test_theme_homework_item2, null);
            } else if (viewType == 4) {
                view = LayoutInflater.from(context).inflate(R.layout.list_test_theme_homework_item3, null);
            }
            // The holder looks up the fields of all layouts; ids absent from the inflated layout
            // leave those fields null, so each viewType branch below touches only the fields its
            // own layout has.
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (viewType == 1) {
            viewHolder.titleView.setText(item.title);
            // Every branch sets both the highlight and the plain colour, so a recycled row does
            // not keep the selection look of a previous position.
            if (position == selectedPosition)
                viewHolder.titleView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            else
                viewHolder.titleView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (viewType == 2) {
            viewHolder.itemTitleView.setText(item.title);
            if (position == selectedPosition) {
                viewHolder.itemTitleView.setTextColor(Color.parseColor("#009CFF"));
                viewHolder.itemRow.setBackgroundColor(Color.parseColor("#f2f2f2"));
            } else {
                viewHolder.itemTitleView.setTextColor(Color.parseColor("#333333"));
                viewHolder.itemRow.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // 判断箭头显示
            if ("1".equals(item.getIsBoutique())) {
                // Reached only when getIsBoutique() is exactly "1"; null or any other value takes
                // the GONE branch.
                viewHolder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrowIcon.setVisibility(View.GONE);
            }
            if (item.hasHomework) {
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                // Reads the saved version name from the Sp_1 store; when it differs from the
                // running app's version name, the new name is saved first and the popup is shown,
                // so the same version does not show it again.
                if (showForVersion) {
                    prefs = new SharedPrefsHelper(context, "Sp_1");
                    String s = prefs.getString2("versionNamePaper");
                    String versionName = MyApplication.getInstance().getVersionName();
                    if (!versionName.equals(s)) {
                        prefs.putString("versionNamePaper", versionName);
                        showVersionPopup();
                        // LEFT gravity with offsets of 440 and 3 pixels. The list is used only to
                        // reach its window.
                        popupWindow.showAtLocation(parent, Gravity.LEFT, 440, 3);
                    }
                    showForVersion = false;
                }
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift.
                viewHolder.badgeView.setVisibility(View.INVISIBLE);
            }
        } else if (viewType == 3) {
            viewHolder.itemTitleView.setText(item.title);
            if (position == selectedPosition)
                viewHolder.rowView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            else
                viewHolder.rowView.setBackgroundColor(Color.parseColor("#ffffff"));

            if (item.hasHomework) {
                viewHolder.badgeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.badgeView.setVisibility(View.INVISIBLE);
            }
            // Checked state comes from the caller's list at this position, not from items, so it
            // matches what CheckBoxClickListener writes.
            if (sourceItems.get(position).isChecked()) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            // A new listener is attached on every bind, replacing the one from the row's previous
            // position, so clicks act on the position now shown.
            viewHolder.checkArea.setOnClickListener(new CheckBoxClickListener(viewHolder.checkBox, position));
        } else if (viewType == 4) {
            // Shows "作文" followed by the item number, e.g. number 3 gives 作文3.
            viewHolder.essayText.setText("作文" + item.number);
            if (position == selectedPosition)
                viewHolder.essayText.setTextColor(Color.parseColor("#009CFF"));
            else
                viewHolder.essayText.setTextColor(Color.parseColor("#333333"));
            if (item.hasHomework) {
                viewHolder.essayBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.essayBadge.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refills the private copy from the caller's list before the base class tells the list to
        // redraw; calling the base method alone would keep showing the old entries.
        this.items.clear();
        this.items.addAll(sourceItems);
        super.notifyDataSetChanged();
    }

    private class ViewHolder {
        public TextView titleView;
        public TextView itemTitleView;
        public ImageView badgeView;
        public RelativeLayout rowView;
        public CheckBox checkBox;
        public LinearLayout checkArea;
        public TextView essayText;
        public TextView essayBadge;
        public RelativeLayout itemRow;
        public ImageView arrowIcon;

        public ViewHolder(View rootView) {
            this.titleView = (TextView) rootView.findViewById(R.id.title);
            this.itemTitleView = (TextView) rootView.findViewById(R.id.item_title);
            this.badgeView = (ImageView) rootView.findViewById(R.id.badge);
            this.rowView = (RelativeLayout) rootView.findViewById(R.id.rowView);
            this.checkBox = (CheckBox) rootView.findViewById(R.id.listen_answer_checkbox);
            this.itemRow = (RelativeLayout) rootView.findViewById(R.id.listview_container);
            this.checkArea = (LinearLayout) rootView.findViewById(R.id.check_item_container);
            this.essayText = rootView.findViewById(R.id.essay_text);
            this.essayBadge = rootView.findViewById(R.id.essay_badge);
            this.arrowIcon = (ImageView) rootView.findViewById(R.id.item_icon);
        }
    }

    /**
     * Same as the four-argument constructor, plus the ScoreListener that CheckBoxClickListener
     * reports toggles to.
     */
    public HomeworkAdapter(List<HomeworkItem> homeworkItems, Context context, int viewType, int subType, ScoreListener listener) {
        this.sourceItems = homeworkItems;
        this.context = context;
        this.viewType = viewType;
        this.subType = subType;
        this.checkListener = listener;
        items.addAll(homeworkItems);
    }

    /**
     * Toggles a row based on the value stored in the caller's list rather than the checkbox's own
     * state, keeping the two in step.
     */
    class CheckBoxClickListener implements View.OnClickListener {

        private int position;
        private CheckBox checkBox;

        public CheckBoxClickListener(CheckBox checkBox, int position) {
            this.checkBox = checkBox;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Unchecking reports onWrong and checking reports onCorrect, each with the row
            // position; e.g. clicking unchecked row 2 sets it checked and calls onCorrect(2).
            if (sourceItems.get(position).isChecked()) {
                checkBox.setChecked(false);
                sourceItems.get(position).setChecked(false);
                checkListener.onWrong(position);
            } else {
                checkBox.setChecked(true);
                sourceItems.get(position).setChecked(true);
                checkListener.onCorrect(position);
            }
        }
    }
}
