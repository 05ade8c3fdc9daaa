/*
 * Lists grammar items as single-line text cut with an ellipsis at the end, drawing one chosen row
 * in a highlight colour and the rest in a plain one. There is no checkbox and no other selection
 * state than that one position.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Grammar;

import java.util.List;

public class MyGrAdapter1 extends BaseAdapter {
	    private Context context;//上下文
	    private LayoutInflater inflater = null;    //动态布局映射
	    private List<Grammar> list_name;     //数据源
	    /**
	     * -1 matches no position, so no row is highlighted until setSelectItem is called.
	     */
	    private int selectItem = -1;

	    public MyGrAdapter1(Context context, List<Grammar> list_name) {
	        this.context = context;
	        this.list_name = list_name;
	        this.inflater = LayoutInflater.from(context);
	    }

	    @Override
	    public int getCount() {
	        return list_name.size();
	    }

	    @Override
	    public Object getItem(int position) {

	        return list_name.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	   /**
	    * Returns its argument and does not refresh the list; the new highlight appears on the next
	    * bind or after notifyDataSetChanged.
	    */
	   public int setSelectItem(int selectItem) {
	    	this.selectItem =selectItem;
			return selectItem;
		}
	    public static class ViewHolder {
	        TextView tv;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {

	        ViewHolder holder;

	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.listview_item1, null);
	            holder.tv = (TextView) convertView.findViewById(R.id.grammar_item_tv);
	            convertView.setTag(holder);//绑定ViewHolder对象

	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	        list_name.get(position).getGr_qs();
	        holder.tv.setText(list_name.get(position).getGr_qs());
	        holder.tv.setSingleLine();
			holder.tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			// Both branches set a colour, so a recycled row never keeps the highlight of the row
			// it showed before.
			if(position == selectItem){
				holder.tv.setTextColor(Color.parseColor("#fa9312"));
			}else{
				holder.tv.setTextColor(Color.parseColor("#646464"));
			}

	        return convertView;
	    }

}
