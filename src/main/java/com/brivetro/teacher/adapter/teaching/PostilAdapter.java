/*
 * Shows a numbered list of editable annotation lines inside a DragSortListView, each row with a
 * delete icon and a move handle. A TextWatcher writes each edit back into the lines list and
 * reports it to the OnAnnotationChangedListener given through setListener, which must be set
 * before any text changes. Delete taps call confirmDelete on the context, which must be a
 * KwjjPostilActivity_1. toggle and collapse show or hide the move handles together: they animate
 * each handle currently attached to the list view, found by its "ivMove" tag, and flip the
 * expanded flag that getView also reads for rows it builds later.
 */
package com.brivetro.teacher.adapter.teaching;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.KwjjPostilActivity_1;
import com.brivetro.teacher.widget.DragSortListView;

import java.util.List;

public class PostilAdapter extends BaseAdapter{
	private LayoutInflater inflater=null;
	private List<String> lines;
	private Context context;
	private OnAnnotationChangedListener listener;
	/**
	 * getView reads this flag so that rows built after a toggle match the handles already on
	 * screen.
	 */
	private boolean expanded = false;
	private DragSortListView listView;
	
	public PostilAdapter(Context context, List<String> lines, DragSortListView listView) {
		super();
		this.context = context;
		this.lines = lines;
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
		
	}
	
	/**
	 * Does nothing when already collapsed; otherwise it shrinks and hides each attached handle.
	 */
	public void collapse(){
		int size = getCount();
		if (expanded){
			for(int i = 0; i < size; i++){
				// findViewWithTag finds only rows currently attached, so rows off screen come back
				// null and are skipped. Those rows take their state from expanded when they are
				// next built.
				final RelativeLayout moveLayout = (RelativeLayout) listView.findViewWithTag("ivMove" + i);
				if (moveLayout != null){
					// The update listener applies the animated value as both scale factors, going
					// from 1 to 0 over 500 ms.
					ObjectAnimator animator = ObjectAnimator.ofFloat(moveLayout, "abc", 1f, 0f);  
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {  
						@Override  
						public void onAnimationUpdate(ValueAnimator valueAnimator) {  
							float value = ((Float) (valueAnimator.getAnimatedValue()))  
									.floatValue();  
							moveLayout.setScaleX(value);  
							moveLayout.setScaleY(value);
						} 
					});    
					animator.setDuration(500).start();   
					moveLayout.setVisibility(View.GONE);
				}
			}
			expanded = false;
		}
	}
	
	/**
	 * Switches between the two states. The expanded branch repeats collapse; the other branch
	 * grows each attached handle from scale 0 to 1, makes it visible and sets expanded.
	 */
	public void toggle(){
		int size = getCount();
		if (expanded){
			for(int i = 0; i < size; i++){
				final RelativeLayout moveLayout = (RelativeLayout) listView.findViewWithTag("ivMove" + i);
				if (moveLayout != null){
					ObjectAnimator animator = ObjectAnimator.ofFloat(moveLayout, "abc", 1f, 0f);  
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {  
						@Override  
						public void onAnimationUpdate(ValueAnimator valueAnimator) {  
							float value = ((Float) (valueAnimator.getAnimatedValue()))  
									.floatValue();  
							moveLayout.setScaleX(value);  
							moveLayout.setScaleY(value);
						} 
					});    
					animator.setDuration(500).start();   
					moveLayout.setVisibility(View.GONE);
				}
			}
			expanded = false;
		}else{
			for(int i = 0; i < size; i++){
				final RelativeLayout moveLayout = (RelativeLayout) listView.findViewWithTag("ivMove" + i);
				if (moveLayout != null){
					ObjectAnimator animator = ObjectAnimator.ofFloat(moveLayout, "abc", 0f, 1f);  
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {  
						@Override  
						public void onAnimationUpdate(ValueAnimator valueAnimator) {  
							float value = ((Float) (valueAnimator.getAnimatedValue()))  
							.floatValue();  
							moveLayout.setScaleX(value);  
							moveLayout.setScaleY(value);
						}  
					});  
					animator.setDuration(500).start();   
					moveLayout.setVisibility(View.VISIBLE);
				}
			}
			expanded = true;
		}
	}
	
	public void setListener(OnAnnotationChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public Object getItem(int i) {
		return lines.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View v, ViewGroup p) {
		String line = lines.get(position);
		
		// Inflates a fresh row on every call instead of reusing v, so each row gets a new holder
		// and exactly one TextWatcher.
		v= inflater.inflate( R.layout.item_annotation_row, null);
		
		AnnotationHolder holder = new AnnotationHolder();
		holder.labelEdit = (EditText) v.findViewById(R.id.et_label);
		holder.noteEdit = (EditText) v.findViewById(R.id.et_anotate);
		holder.deleteIcon = (ImageView) v.findViewById(R.id.iv_delete);
		holder.moveLayout = (RelativeLayout) v.findViewById(R.id.rl_move);
		
		// The tags include the position; row 2's handle, for example, is "ivMove2", which is how
		// toggle and collapse find it.
		holder.moveLayout.setTag("ivMove" + position);
		holder.noteEdit.setTag("etAnnotate" + position);
		
		if (!expanded){
			holder.moveLayout.setVisibility(View.GONE);
		}
		else{
			holder.moveLayout.setVisibility(View.VISIBLE);
		}
		
		// The labels are one-based, so position 0 shows 【注1】.
		holder.labelEdit.setText("【注"+(position+1)+"】:");
		holder.noteEdit.setText(line);

		// The watcher is added after setText, so filling in the stored line does not report a
		// change.
		holder.noteEdit.addTextChangedListener(new AnnotationWatcher(position,
				holder));
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((KwjjPostilActivity_1) context).confirmDelete(position);
			}
		});
		
		return v;
	}
	
	/**
	 * Keeps the row position and holder fixed at bind time. Each text change sends the whole new
	 * text for that position to the listener and overwrites lines at that index.
	 */
	private class AnnotationWatcher implements TextWatcher {

		private int position;

		private AnnotationHolder holder;

		public AnnotationWatcher(int position, AnnotationHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// listener stays null until setListener is called, so an edit made before then throws
			// NullPointerException.
			listener.onAnnotationChanged(position, holder.noteEdit.getText()
					.toString());
			Log.e("info", "position---adapter:" + position);
			lines.set(position, holder.noteEdit.getText().toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	class AnnotationHolder {
		EditText labelEdit;
		EditText noteEdit;
		ImageView deleteIcon;
		RelativeLayout moveLayout;
	}

	/**
	 * Receives the row index and the full current text after each edit.
	 */
	public interface OnAnnotationChangedListener {
		public void onAnnotationChanged(int position, String value);
	}
}
