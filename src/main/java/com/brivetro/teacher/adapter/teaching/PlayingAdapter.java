/*
 * Lists lines of text and colours each one from a public map from position to Boolean that callers
 * fill, where true marks the current item. The adapter only reads that map and never writes it.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayingAdapter extends BaseAdapter {
	private Context context;
	private List<String> kttxTextList;
	private LayoutInflater inflater;
	/**
	 * 用于判断需要改变的item
	 */
	public Map<Integer, Boolean> isCurrentItemMap = new HashMap<Integer, Boolean>();

	public PlayingAdapter(Context context, List<String> kttxTextList) {
		this.context = context;
		this.kttxTextList = kttxTextList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return kttxTextList.size();
	}

	@Override
	public Object getItem(int position) {
		return kttxTextList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String str = kttxTextList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_kttx_playing_item,
					null);
			holder.tvPlaying = (TextView)convertView.findViewById(R.id.tv_playing);
			convertView.setTag(holder);
		}
		// Read back from the tag in both cases, since a newly inflated view was tagged with its
		// holder just above.
		holder = (ViewHolder) convertView.getTag();
		holder.tvPlaying.setText(str);
		
		// A position with no entry gets no colour call and keeps the colour the view already has;
		// true gives the highlight colour and false the plain one.
		if (isCurrentItemMap.get(position) != null) {
			if (isCurrentItemMap.get(position)) {
				holder.tvPlaying.setTextColor(Color.parseColor("#099cff"));
			} else {
				holder.tvPlaying.setTextColor(Color.parseColor("#000000"));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvPlaying;
	}

}
