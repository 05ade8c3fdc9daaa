/*
 * Lists entries the teacher has added, as text pairs (arr with context_arr) or as arr alone when
 * contentType is 2, and lets one row be selected and the selected row deleted. Selection lives in
 * the static isSelectedMap, keyed by row position and shared by every instance. The selected texts
 * are copied into the static arrStr and contextArrStr. Tapping a row selects only that position
 * and refreshes the list. The delete button, shown with a scale animation only on the selected
 * row, removes the entry, reports the position through AdapterNotifyCallback and clears all
 * selection flags. When contentType is not 2, arr and context_arr must stay the same length.
 */
package com.brivetro.teacher.adapter.teaching;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课堂提显-创建填空内容适配器
 */
public class KttxSelectListAdapter extends BaseAdapter {
	public int type;
	public static Map<Integer, String> isSelectedStringMap = new HashMap<Integer, String>();
	public Map<Integer, String> locationMap;
	public List<Integer> locationList;
	public List<Map<Integer, Integer>> locationMapList;
	public ArrayList<String> arr;
	public ArrayList<String> context_arr;
	/**
	 * Text of the currently selected row; it is set on a row tap and set to null when that row is
	 * deleted.
	 */
	public static String arrStr="";
	public static String contextArrStr="";
	/**
	 * Because the map is static it outlives adapter instances, and setIsSelected replaces it
	 * wholesale.
	 */
	public static Map<Integer, Boolean> isSelectedMap = new HashMap<Integer, Boolean>();
	public AdapterNotifyCallback callback;
	private Context context;
	private LayoutInflater inflater;
	private int contentType;
	/**
	 * Position whose delete button deleteToggle last showed; -1 means none has been shown yet.
	 */
	private int currentPosition = -1;
	private ListView selected_lv;

	public KttxSelectListAdapter(Context context, int contentType,
			ListView selected_lv) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		arr = new ArrayList<String>();
		context_arr = new ArrayList<String>();
		locationList = new ArrayList<Integer>();
		locationMapList = new ArrayList<Map<Integer, Integer>>();
		locationMap = new HashMap<Integer, String>();
		this.contentType = contentType;
		this.selected_lv = selected_lv;

	}

	@Override
	public int getCount() {
		return this.arr.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			final ViewHolder holder = new ViewHolder();
			// contentType picks the row layout, and each layout must provide the ll,
			// tv_Selectedid, tv_SelectedText and bt_delete ids looked up below.
			if (contentType == 0) {
				convertView = inflater.inflate(R.layout.kttx_listitem, null);
			} else if (contentType == 1) {
				convertView = inflater.inflate(R.layout.kttx_listitem_1, null);
			} else if (contentType == 2) {
				convertView = inflater.inflate(R.layout.kttx_listitem_2, null);
			}
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_Selectedid);
			holder.cTextView = (TextView) convertView
					.findViewById(R.id.tv_SelectedText);
			holder.delButton = (ImageButton) convertView
					.findViewById(R.id.bt_delete);
			convertView.setTag(holder);

		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// Tagging the delete button with its position lets deleteToggle find it again in the
		// ListView through findViewWithTag.
		holder.delButton.setTag("ivDelete" + position);

		holder.textView.setText(arr.get(position));
		if (contentType != 2) {
			holder.cTextView.setText(context_arr.get(position));
		}

		// Positions with no entry in the map are drawn as unselected.
		if (isSelectedMap.get(position) == null) {
			isSelectedMap.put(position, false);
		}
		if (isSelectedMap.get(position) != null) {
			if (isSelectedMap.get(position)) {
				holder.textView.setTextColor(Color.parseColor("#099cff"));
				if (contentType != 2) {
					holder.cTextView.setTextColor(Color.parseColor("#099cff"));
				}
				holder.delButton.setVisibility(View.VISIBLE);
				// The visible effect comes from Listener, which copies each animated value, from 0
				// up to 1 over 300 ms, into the button's X and Y scale.
				ObjectAnimator anim = ObjectAnimator.ofFloat(
						holder.delButton, "abc", 0f, 1f);
				anim.addUpdateListener(new Listener(holder));
				anim.setDuration(300);
				anim.start();
			} else {
				holder.textView.setTextColor(Color.parseColor("#000000"));
				if (contentType != 2) {
					holder.cTextView.setTextColor(Color.parseColor("#000000"));
				}
				ObjectAnimator anim = ObjectAnimator.ofFloat(
						holder.delButton, "abc", 1f, 0f);
				anim.addUpdateListener(new Listener(holder));
				anim.setDuration(300);
				anim.start();
				// For an unselected row the button is hidden at once, so the shrink animation
				// started just above is not seen.
				holder.delButton.setVisibility(View.GONE);
			}
		}

		// 选中条目
		holder.ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every position is written false and then the tapped one true, so exactly one row
				// ends up selected: tapping row 2 of 4 leaves {0:false, 1:false, 2:true, 3:false}.
				for (int i = 0; i < arr.size(); i++) {
					isSelectedMap.put(i, false);
					if (i == position) {
						isSelectedMap.put(i, true);
						arrStr = arr.get(position);
						if (contentType != 2) {
							contextArrStr = context_arr.get(position);
						}
					} else {
						isSelectedMap.put(i, false);
					}
				}
				notifyDataSetChanged();

			}

		});

		// 删除
		holder.delButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored selection is cleared only when the deleted row's text matches it, so
				// deleting another row keeps the current selection strings.
				if (contentType != 2) {
					if (arr.get(position).equals(arrStr)
							&& context_arr.get(position).equals(contextArrStr)) {
						arrStr = null;
						contextArrStr = null;
					}
				} else {
					if (contentType == 2
							&& arr.get(position).equals(arrStr)) {
						arrStr = null;
					}
				}

				// position is the value captured when this row was last bound;
				// notifyDataSetChanged rebinds the rows so later taps use the shifted positions.
				arr.remove(position);

				if (contentType != 2) {
					context_arr.remove(position);
				}
				notifyDataSetChanged();
				if (callback != null) {
					// The callback gets the index the entry had, after it has already been removed
					// from arr.
					callback.deleteDate(position);
				}

				// Rows after the removed one shift down by one, so every remaining row and the freed
				// last index are reset to unselected rather than keeping a shifted flag.
				for (int i = 0; i <= arr.size(); i++) {
					isSelectedMap.put(i, false);
				}
				notifyDataSetChanged();
			}

		});

		return convertView;

	}

	class ViewHolder {

		LinearLayout ll;
		TextView textView;
		TextView cTextView;
		ImageButton delButton;

	}

	/**
	 * 按钮动画效果
	 * 
	 * @param position
	 */
	private void deleteToggle(int position) {
		if (currentPosition != position) {
			if (currentPosition != position && currentPosition != -1) {
				final ImageButton button = (ImageButton) selected_lv
						.findViewWithTag("ivDelete" + currentPosition);
				ObjectAnimator anim = ObjectAnimator.ofFloat(button, "abc", 1f,
						0f);
				anim.addUpdateListener(new AnimatorUpdateListener() {
					public void onAnimationUpdate(ValueAnimator animation) {
						float val = (Float) animation.getAnimatedValue();
						button.setScaleX(val);
						button.setScaleY(val);
					}
				});
				anim.setDuration(300);
				anim.start();
				button.setVisibility(View.GONE);
			}
			currentPosition = position;
			final ImageButton button = (ImageButton) selected_lv
					.findViewWithTag("ivDelete" + currentPosition);
			button.setVisibility(View.VISIBLE);
			ObjectAnimator anim = ObjectAnimator
					.ofFloat(button, "abc", 0f, 1f);
			anim.addUpdateListener(new AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					float val = (Float) animation.getAnimatedValue();
					button.setScaleX(val);
					button.setScaleY(val);
				}

			});
			anim.setDuration(300);
			anim.start();
		}
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		isSelectedMap = isSelected;
	}

	/**
	 * Scales the held row's delete button by each animated value, which produces the grow or
	 * shrink effect when the selection changes.
	 */
	public class Listener implements AnimatorUpdateListener {
		ViewHolder holder;

		public Listener(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float val = (Float) animation.getAnimatedValue();
			holder.delButton.setScaleX(val);
			holder.delButton.setScaleY(val);
		}
	}

	public void setCallbackListener(AdapterNotifyCallback callback) {
		this.callback = callback;
	}

	/**
	 * Lets the owner react after an entry has been deleted from the list.
	 */
	public interface AdapterNotifyCallback {
		public void deleteDate(int position);
	}

}
