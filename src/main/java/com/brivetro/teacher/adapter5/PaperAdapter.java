/*
 * Lists the papers of a package, showing each name, a badge when the paper has homework ids, and
 * an icon when its JSON config has isBoutique set to "1". The highlighted row is read on every
 * bind from a shared-preferences position whose key depends on mode, and a click on a row's
 * container passes the paper and its position to the OnPaperClickListener.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.javabean.PaperByPackageBean;

import java.util.List;

public class PaperAdapter extends BaseAdapter {
    public List<PaperByPackageBean.PaperList> items;
    public Context context;
    /**
     * Picks the preference key for the highlighted row: 0, 1 and 2 each use their own key, and any
     * other value leaves the title colour unchanged.
     */
    private int mode;
    public OnPaperClickListener listener;
    private SharedPrefsHelper prefs;

    public PaperAdapter(List<PaperByPackageBean.PaperList> list, Context context, OnPaperClickListener listener, int mode) {
        this.items = list;
        this.context = context;
        this.prefs = new SharedPrefsHelper(context);
        this.listener = listener;
        this.mode = mode;
    }

    /**
     * Trims the config and parses it with Gson into a BoutiqueInfoBean; returns null for a null or
     * empty string and for any parse exception, which getView treats the same as a plain paper.
     */
    public BoutiqueInfoBean parseConfig(String config) {
        try {
            if (!TextUtils.isEmpty(config)) {
                if (!TextUtils.isEmpty(config)) {
                    config = config.trim();
                    return new Gson().fromJson(config, BoutiqueInfoBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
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
    public View getView(int position, View view, ViewGroup parent) {
        final PaperByPackageBean.PaperList paper = items.get(position);
        ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.listview_item,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(paper.getName());
        // A null or an empty homework id string both hide the badge; INVISIBLE keeps its space in
        // the row.
        if (paper.getHomeworkIds() != null && !TextUtils.isEmpty(paper.getHomeworkIds())) {
            holder.badge.setVisibility(View.VISIBLE);
        }else {
            holder.badge.setVisibility(View.INVISIBLE);
        }
        if (mode == 0) {
            // The stored position defaults to 0, so the first row is highlighted when nothing has
            // been saved yet.
            if (prefs.getInt2("rjdhChosePosition", 0) == position) {
                holder.title.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.text_gray));
            }
        } else if (mode == 1) {
            if (prefs.getInt2("bssjChosePosition", 0) == position) {
                holder.title.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.text_gray));
            }
        } else if (mode == 2) {
            if (prefs.getInt2("jxsjChosePosition", 0) == position) {
                holder.title.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.text_gray));
            }
        }
        //判断是精品试卷还是普通试卷
        BoutiqueInfoBean config = parseConfig(paper.getConfig());
        // The icon is shown only when the config parses and isBoutique equals "1"; every other
        // path hides it, so recycled rows never keep it.
        if (config != null) {
            if (!TextUtils.isEmpty(config.getIsBoutique())) {
                if (config.getIsBoutique().equals("1")) {
                    // 精品试卷
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    // 普通试卷
                    holder.icon.setVisibility(View.INVISIBLE);
                }
            } else {
                // 普通试卷
                holder.icon.setVisibility(View.INVISIBLE);
            }
        }else {
            // 普通试卷
            holder.icon.setVisibility(View.INVISIBLE);
        }
        // A new handler is bound each time, capturing this row's paper and position; the listener
        // is checked for null at click time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaperClick(paper, position);
                }
            }
        });
        return view;
    }
    /**
     * Receives the clicked paper together with its list position.
     */
    public interface OnPaperClickListener {
        void onPaperClick(PaperByPackageBean.PaperList paper, int position);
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
