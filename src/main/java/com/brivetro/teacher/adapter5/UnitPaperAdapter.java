/*
 * Lists unit papers by name with a homework badge, colouring the title of the row whose position
 * is saved under dycsChosePosition in shared preferences. No click handling is set here; the
 * highlight follows whatever position is stored when each row is bound.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.javabean.UnitPaperListBean;

import java.util.List;

public class UnitPaperAdapter extends BaseAdapter {
    private SharedPrefsHelper prefs;
    public List<UnitPaperListBean.Data> items;
    public Context context;

    /**
     * Keeps the list by reference and creates the preferences helper that getView reads the saved
     * position from.
     */
    public UnitPaperAdapter(List<UnitPaperListBean.Data> list, Context context) {
        this.items = list;
        this.context = context;
        this.prefs = new SharedPrefsHelper(context);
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final UnitPaperListBean.Data paper = items.get(position);
        ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.listview_item2,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(paper.getName());
        // The badge shows only for a non-empty homework id string; INVISIBLE keeps its space.
        if (paper.getHomeworkIds() != null && !TextUtils.isEmpty(paper.getHomeworkIds())) {
            holder.badge.setVisibility(View.VISIBLE);
        }else{
            holder.badge.setVisibility(View.INVISIBLE);
        }
        // A stored position past the end of the current list is reset to 0 and saved, e.g. a saved
        // 5 with three papers becomes 0, so the first row is highlighted instead of none.
        if (prefs.getInt2("dycsChosePosition", 0) >= items.size()) {
            prefs.putInt("dycsChosePosition", 0);
        }
        if (prefs.getInt2("dycsChosePosition", 0) == position) {
            // Both branches set the same background; only the title colour marks the saved
            // position.
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white_background));
            holder.title.setTextColor(Color.parseColor("#009CFF"));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white_background));
            holder.title.setTextColor(Color.parseColor("#1F1F1F"));
        }
        return view;
    }
    private class ViewHolder {
        ImageView icon,badge;
        TextView title;
        LinearLayout container;
        public ViewHolder(View rootView) {
            this.icon = (ImageView) rootView.findViewById(R.id.item_icon);
            this.title = (TextView) rootView.findViewById(R.id.item_title);
            this.badge = (ImageView) rootView.findViewById(R.id.badge);
            this.container = (LinearLayout) rootView.findViewById(R.id.listview_container);
        }
    }
}
