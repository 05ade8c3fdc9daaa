/*
 * Shows one text label per item for several kinds of option lists, with the constructor's type
 * code deciding how each item is cast and which name is read. Rows are recycled through
 * ViewHolder, which caches the single label view.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.me.GradeItem;
import com.brivetro.teacher.javabean.SelectVersionBean;
import com.brivetro.teacher.javabean.StaticClassesBean;
import com.brivetro.teacher.widget.CityBean;
import com.brivetro.teacher.widget.ProvinceBean;
import com.brivetro.teacher.widget.SchoolBean;
import com.brivetro.teacher.widget.ZoneBean;

import java.util.List;

public class OptionListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<?> items;
	/**
	 * 0 to 3 are ProvinceBean, CityBean, ZoneBean and SchoolBean, 4 plain strings, 5
	 * StaticClassesBean.StaticClass, 6 SelectVersionBean and 7 GradeItem; the list must hold that
	 * class or the cast throws.
	 */
	private int type;

	public OptionListAdapter(Context context, List<?> items, int type) {
		this.items = items;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			// Inflated without a parent, so the layout params of the layout's root are not
			// applied.
			view = inflater.inflate(R.layout.item_person_info, null);
			vh.label = (TextView) view.findViewById(R.id.tv_label);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// 根据 type 取出对应类型列表项的名称
		if (type == 0) {
			ProvinceBean bean = (ProvinceBean) items.get(i);
			vh.label.setText(bean.getName());
		} else if (type == 1) {
			CityBean bean = (CityBean) items.get(i);
			vh.label.setText(bean.getName());
		} else if (type == 2) {
			ZoneBean bean = (ZoneBean) items.get(i);
			vh.label.setText(bean.getName());
		} else if (type == 3) {
			SchoolBean bean = (SchoolBean) items.get(i);
			vh.label.setText(bean.getName());
		}  else if (type == 4) {
			String string = (String) items.get(i);
			vh.label.setText(string);
		}else if (type == 5) {
			StaticClassesBean.StaticClass staticClass = (StaticClassesBean.StaticClass)items.get(i);
			vh.label.setText(staticClass.getName());
		} else if (type == 6) {
			SelectVersionBean bean = (SelectVersionBean) items.get(i);
			vh.label.setText(bean.getName());
		} else if (type==7){
			GradeItem bean = (GradeItem) items.get(i);
			vh.label.setText(bean.getGradeName());
		}
		// Any type outside 0 to 7 leaves the label as the recycled row last showed it.
		return view;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public class ViewHolder {
		TextView label;
	}
}
