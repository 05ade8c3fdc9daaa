/*
 * Shows a text as a list of sentences, one AnswerState per row. Each row shows the sentence text,
 * drawn in bold orange when isCorrect is true, and an annotation icon that appears only when
 * isComplete is true. Rows are recycled through a ViewHolder that looks up both views once, when
 * the row is inflated. Color, bold and icon visibility are set in both branches on every bind, so
 * a recycled row never carries the styling of the sentence it showed before.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.AnswerState;

import java.util.List;

/**
 * 课文精讲-左侧课文内容适配器
 */
public class KwjjTextAdapter extends BaseAdapter {
	
	private Context mContext;
	private ListView mListView;
	private List<AnswerState> mKwSentences;
	private boolean isCurrent;
	private LayoutInflater inflater;

	public KwjjTextAdapter(Context context, ListView listview,
						   List<AnswerState> kwSentences) {
		mContext = context;
		mListView = listview;
		mKwSentences = kwSentences;
		inflater=LayoutInflater.from(context);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mKwSentences.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mKwSentences.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnswerState kwSentence = mKwSentences.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false gives the row the ListView's layout
			// params without adding it to the list directly.
			convertView = inflater.inflate(R.layout.kwjj_list_text_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
 		}
		// The holder is read back from the tag on both paths, so new rows and recycled rows run
		// the same binding code below.
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.tvSentence.setText(kwSentence.getText());
		if (kwSentence.isCorrect()) {
			viewHolder.tvSentence.setTextColor(Color.parseColor("#fa9312"));
			// Fake bold is a flag on the TextView's own paint and stays with the recycled view, so
			// the else branch has to turn it off again.
			viewHolder.tvSentence.getPaint().setFakeBoldText(true);
		} else {
			viewHolder.tvSentence.setTextColor(Color.parseColor("#323232"));
			viewHolder.tvSentence.getPaint().setFakeBoldText(false);
		}
		if (kwSentence.isComplete()) {
			// Visibility is changed only when it differs from the target, which gives the same end
			// state as setting it every time.
			if (viewHolder.ivAnnotate.getVisibility() == View.GONE) {
				viewHolder.ivAnnotate.setVisibility(View.VISIBLE);
			}
		} else {
			if (viewHolder.ivAnnotate.getVisibility() == View.VISIBLE) {
				viewHolder.ivAnnotate.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	//视图控件类
	class ViewHolder {

		TextView tvSentence;
		ImageView ivAnnotate;

		public ViewHolder(View view) {
			tvSentence = (TextView) view.findViewById(R.id.tv_sentence);
			ivAnnotate = (ImageView) view.findViewById(R.id.iv_annotate);
		}
	}

}
