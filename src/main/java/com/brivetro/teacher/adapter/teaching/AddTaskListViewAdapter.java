/*
 * Binds a list of LessonInfo rows to item views and keeps each row's selection in step with the
 * host activity's lessons collection. getView fills a cached MyListViewHolder and attaches two
 * click listeners on every bind. Tapping the row flips the lesson's selected flag and its
 * membership in lessons, then refreshes the list. Tapping the edit area parses the lesson type,
 * stores it as the activity's mode and asks the activity's dataLoader to open the editor with that
 * lesson's fields. The list is held by reference, so changes made here show in the caller's list
 * and the reverse.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.teaching.AddTaskActivity;
import com.brivetro.teacher.activity.teaching.LessonInfo;

import java.util.List;

/**
 * Shows lessons with a per-row selection toggle. Selected lessons are mirrored into
 * AddTaskActivity.lessons, so the context passed in must be an AddTaskActivity; both click
 * handlers cast it.
 */
public class AddTaskListViewAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<LessonInfo> objectList;
    private PopupWindow popWindow1;
    private EditText modify_ok;
    private MyApplication myApplication = MyApplication.getInstance();
    private SQLiteDatabase dbRecord = myApplication.getWritableDatabase();
    private Context context;

    /**
     * The list is kept as given, and the inflater is built from the same context that the click
     * handlers later cast to AddTaskActivity.
     */
    public AddTaskListViewAdapter(List<LessonInfo> objectList, Context context) {
        this.objectList = objectList;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return objectList.size();
    }

    @Override
    public Object getItem(int position) {
        return objectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a lesson when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LessonInfo lessonInfo = objectList.get(position);
        // A view is inflated only when no recycled one is offered; its holder is stored as the tag
        // so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.addtask_listview_item, null);
            convertView.setTag(new MyListViewHolder(convertView));
        }
        final MyListViewHolder holder = (MyListViewHolder) convertView.getTag();
        holder.name.setText(lessonInfo.getName());
        // getLastTime() must have at least 10 characters, or substring throws
        // StringIndexOutOfBoundsException; only the first 10 are shown, then a fixed label with
        // getExpectTime() and a unit after it.
        holder.time.setText(lessonInfo.getLastTime().substring(0, 10) + " " + "预计" + lessonInfo.getExpectTime() + "分钟");
        holder.profile.setText(lessonInfo.getProfile());
        // The icon is set in both branches on every bind, because a recycled view still shows the
        // previous row's icon.
        if (lessonInfo.isSelected()) {
            holder.book.setImageResource(R.drawable.addtask_item_selected);
        } else {
            holder.book.setImageResource(R.drawable.addtask_item_normal);
        }
        // Listeners are replaced on each bind, so the captured position and holder always belong
        // to the row this view now shows.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonInfo lessonInfo = objectList.get(position);
                // The selected flag and membership in lessons are flipped together. Changing one
                // without the other lets them drift apart.
                if (lessonInfo.isSelected()) {
                    holder.book.setImageResource(R.drawable.addtask_item_normal);
                    lessonInfo.setSelected(false);
                    ((AddTaskActivity)AddTaskListViewAdapter.this.context).lessons.remove(lessonInfo);
                } else {
                    holder.book.setImageResource(R.drawable.addtask_item_selected);
                    lessonInfo.setSelected(true);
                    ((AddTaskActivity)AddTaskListViewAdapter.this.context).lessons.add(lessonInfo);
                }
                // The same object is stored back at its index; notifyDataSetChanged then rebinds
                // the visible rows so their icons match the flags.
                objectList.set(position, lessonInfo);
                notifyDataSetChanged();
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonInfo lessonInfo = objectList.get(position);
                // getType() must be a decimal integer string, or parseInt throws
                // NumberFormatException. mode is assigned before openEditActivity is called.
                int taskType = Integer.parseInt(lessonInfo.getType());
                ((AddTaskActivity)context).mode= taskType;
                ((AddTaskActivity)context).dataLoader.openEditActivity(taskType,lessonInfo.getName(),lessonInfo.getLocalid(),lessonInfo.getText(),lessonInfo.getId());
            }
        });
        return convertView;
    }

    private class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            ((AddTaskActivity)context).setBackgroundAlpha(1f);
        }
    }

    /**
     * Caches the six child views of one row; the view passed in must come from
     * addtask_listview_item, or the lookups return null and later bind calls throw
     * NullPointerException.
     */
    public static class MyListViewHolder {
        public RelativeLayout item;
        public ImageView book;
        public TextView name;
        public TextView time;
        public TextView profile;
        public RelativeLayout edit;

        public MyListViewHolder(View view) {
            this.item = (RelativeLayout) view.findViewById(R.id.addtask_item1);
            this.book = (ImageView) view.findViewById(R.id.addtask_book);
            this.name = (TextView) view.findViewById(R.id.addtask_name);
            this.time = (TextView) view.findViewById(R.id.addtask_time);
            this.profile = (TextView) view.findViewById(R.id.addtask_profile);
            this.edit = (RelativeLayout) view.findViewById(R.id.addtask_rl_edit);
        }
    }
}
