/*
 * Feeds a ListView one row per test bean, each showing the test's name in the test_listview
 * layout.
 */
package com.brivetro.teacher.activity.homework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.GetVacationHomeworkDetailBean;

import java.util.List;

public class TestListAdapter extends BaseAdapter{
    List<GetVacationHomeworkDetailBean.DetailBean.TestsBean> tests;
    private Context context;

    public TestListAdapter(List<GetVacationHomeworkDetailBean.DetailBean.TestsBean> tests,Context context) {
        // Keeps the caller's list reference, so the list must be non-null and later edits to it
        // show after a data-change notification.
        this.tests = tests;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tests.size();
    }

    @Override
    public Object getItem(int position) {
        return tests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = View.inflate(context, R.layout.test_listview, null);
        TextView tv_name = (TextView) view.findViewById(R.id.test_name);
        for (int i = 0; i < tests.size(); i++) {
            tv_name.setText(tests.get(position).getName());
        }

        return view;
    }
}
