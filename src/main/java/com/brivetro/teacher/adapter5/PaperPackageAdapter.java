/*
 * Shows each paper package by name and forwards a click on a row's container to an
 * OnPackageClickListener with that package. The listener can be set after construction, and
 * updateData swaps in a new list and redraws.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.PaperPackageBean;

import java.util.List;

public class PaperPackageAdapter extends BaseAdapter {
    public List<PaperPackageBean.PackageData.PackageList> packages;
    public Context context;
    public OnPackageClickListener listener;

    /**
     * Keeps the given list by reference; no listener is set until setOnPackageClickListener is
     * called.
     */
    public PaperPackageAdapter(List<PaperPackageBean.PackageData.PackageList> data, Context context) {
        this.packages = data;
        this.context = context;
    }

    public void setOnPackageClickListener(OnPackageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference rather than copying entries, then redraws so getCount and
     * getView read the new list.
     */
    public void updateData(List<PaperPackageBean.PackageData.PackageList> data) {
        this.packages = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final PaperPackageBean.PackageData.PackageList pkg = packages.get(position);
        ViewHolder holder;

        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.listview_item3,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(pkg.getName());
        // The handler reads listener at click time, so a listener set after the row was bound
        // still receives the click; with none set, the click is ignored.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPackageClick(pkg);
                }
            }
        });
        return view;
    }
    public interface OnPackageClickListener {
        void onPackageClick(PaperPackageBean.PackageData.PackageList pkg);
    }

    /**
     * Holds the looked-up views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        ImageView icon,badge;
        TextView title;
        LinearLayout container;
        public ViewHolder(View rootView) {
            this.icon = (ImageView) rootView.findViewById(R.id.item_icon);
            this.title = (TextView) rootView.findViewById(R.id.item_title);
            this.badge = (ImageView) rootView.findViewById(R.id.badge);
            this.container = (LinearLayout) rootView.findViewById(R.id.violet_item_container);
        }
    }
}
