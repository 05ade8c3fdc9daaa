/*
 * Backs a drag-sort list of editable annotation rows whose text lives in a shared list of strings.
 * getView tags each row's move handle and text field with a string built from its position. The
 * update, insert and toggle methods find visible rows by those tags in the DragSortListView,
 * either to copy field text back into the list or to show and hide the move handles with a scale
 * animation. The isShow flag is read by getView and set by the toggles, so rows bound later get
 * the handle visibility last chosen. Delete taps go to confirmDelete on the context, which must be
 * a KwjjPostilActivity_1.
 */
package com.brivetro.teacher.adapter.teaching;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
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

public class AnnotateAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> annotates;
    private LayoutInflater inflater;
    private boolean isShow = false;
    private IOnEditChange editChangedCallback;
    private DragSortListView mDragSortListView;

    public AnnotateAdapter(Context context, List<String> annotates, DragSortListView mDragSortListView) {
        this.mContext = context;
        this.annotates = annotates;
        this.mDragSortListView = mDragSortListView;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return annotates.size();
    }

    @Override
    public Object getItem(int position) {
        return annotates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read before the holder is set up, so a position past the end throws before anything is
        // inflated.
        String obj = annotates.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kwjj_list_dragsort_item, null);
            holder = new ViewHolder();
            holder.etNum = (EditText) convertView.findViewById(R.id.et_num);
            holder.etAnnotate = (EditText) convertView.findViewById(R.id.et_annotate);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.rlMove = (RelativeLayout) convertView.findViewById(R.id.rl_move);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tags are rewritten on every bind, so a recycled view answers to its current position
        // and findViewWithTag finds whichever row now shows that index.
        holder.rlMove.setTag("ivMove" + position);
        holder.etAnnotate.setTag("etAnnotate" + position);
        // Visibility follows isShow here because the toggles reach only the rows that are on
        // screen.
        if (!isShow) {
            holder.rlMove.setVisibility(View.GONE);
        } else {
            holder.rlMove.setVisibility(View.VISIBLE);
        }
        // The label number is position + 1, so position 0 is labelled 1.
        holder.etNum.setText("【注" + (position + 1) + "】:");

        // This replaces the field with the list entry, so typed text has to be copied back with an
        // update or insert method before the row is rebound.
        holder.etAnnotate.setText(obj);


        // The position captured at bind time is the index passed to confirmDelete.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KwjjPostilActivity_1) mContext).confirmDelete(position);
            }
        });
        return convertView;
    }

    /**
     * Filled inline in getView and kept as the row view's tag.
     */
    class ViewHolder {
        EditText etNum;
        EditText etAnnotate;
        ImageView ivDelete;
        RelativeLayout rlMove;
    }

    public void setIOnEditChangeListener(IOnEditChange editChangeListener) {
        this.editChangedCallback = editChangeListener;
    }

    public interface IOnEditChange {
        void onEditTextChanged(int position, String etContent);
    }

    private class OnTextChanged implements TextWatcher {
        private ViewHolder holder;
        private int position;

        public OnTextChanged(int position, ViewHolder holder) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            editChangedCallback.onEditTextChanged(position, holder.etAnnotate.getText().toString());
            Log.e("info", "position---adapter:" + position);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Appends rather than replaces: each non-empty visible field from startPosition up to the
     * count taken before the loop is added to the end. With 3 entries and startPosition 1, text in
     * fields 1 and 2 grows the list to 5. Off-screen rows and empty fields are skipped.
     */
    public List<String> updateAnnotates(int startPosition) {
        // Taken once, so entries appended inside the loop do not extend it.
        int maxPosition = getCount();
        for (int i = startPosition; i < maxPosition; i++) {
            EditText etAnnotate = (EditText) mDragSortListView.findViewWithTag("etAnnotate" + i);
            if (etAnnotate != null && !TextUtils.isEmpty(etAnnotate.getText().toString())) {
                annotates.add(etAnnotate.getText().toString());
                Log.d("info", "etAnnotate---adapter:" + etAnnotate.getText().toString());
            }
        }
        return annotates;
    }

    /**
     * Every non-empty visible field from startPosition on is written into the entry at its own
     * index. With startPosition 2 and fields 2 and 3 filled, entries 2 and 3 get their fields'
     * text.
     */
    public List<String> updateAnnotatesBeforeMoving(int startPosition) {
        int maxPosition = getCount();
        for (int i = startPosition; i < maxPosition; i++) {
            EditText etAnnotate = (EditText) mDragSortListView.findViewWithTag("etAnnotate" + i);
            if (etAnnotate != null && !TextUtils.isEmpty(etAnnotate.getText().toString())) {
                annotates.set(i, etAnnotate.getText().toString());
                Log.d("info", "etAnnotate---adapter:" + etAnnotate.getText().toString());
            }
        }
        return annotates;
    }

    /**
     * Copies only the field at startPosition into its own entry; nothing changes if that row is
     * off screen or its field is empty, and startPosition must be a valid index for set.
     */
    public void insertAnnotates(int startPosition) {
        EditText etAnnotate = (EditText) mDragSortListView.findViewWithTag("etAnnotate" + startPosition);
        if (etAnnotate != null && !TextUtils.isEmpty(etAnnotate.getText().toString())) {
            annotates.set(startPosition, etAnnotate.getText().toString());
            Log.d("info", "etAnnotate---adapter----insert:" + etAnnotate.getText().toString());
        }
    }

    /**
     * Flips isShow and, for each row on screen, runs a 500 ms animation of the handle between full
     * size and zero, growing when showing and shrinking when hiding.
     */
    public void moveToogle() {
        int maxPosition = getCount();
        if (isShow) {
            for (int i = 0; i < maxPosition; i++) {
                final RelativeLayout rlMove = (RelativeLayout) mDragSortListView.findViewWithTag("ivMove" + i);
                if (rlMove != null) {
                    // The listener applies each animated value to scaleX and scaleY, so the
                    // scaling comes from the listener rather than from the property name.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlMove, "abc", 1f, 0f);
                    objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float currentValue = (Float) animation.getAnimatedValue();
                            rlMove.setScaleX(currentValue);
                            rlMove.setScaleY(currentValue);
                        }
                    });
                    objectAnimator.setDuration(500).start();
                    rlMove.setVisibility(View.GONE);
                }
            }
            isShow = false;
        } else {
            for (int i = 0; i < maxPosition; i++) {
                final RelativeLayout rlMove = (RelativeLayout) mDragSortListView.findViewWithTag("ivMove" + i);
                if (rlMove != null) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlMove, "abc", 0f, 1f);
                    objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float currentValue = (Float) animation.getAnimatedValue();
                            rlMove.setScaleX(currentValue);
                            rlMove.setScaleY(currentValue);
                        }
                    });
                    objectAnimator.setDuration(500).start();
                    rlMove.setVisibility(View.VISIBLE);
                }
            }
            isShow = true;
        }

    }

    /**
     * A one-way form of moveToogle: it hides the visible handles and clears isShow only while they
     * are shown, so a second call does nothing.
     */
    public void hideToogle() {
        int maxPosition = getCount();
        if (isShow) {
            for (int i = 0; i < maxPosition; i++) {
                final RelativeLayout rlMove = (RelativeLayout) mDragSortListView.findViewWithTag("ivMove" + i);
                if (rlMove != null) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlMove, "abc", 1f, 0f);
                    objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float currentValue = (Float) animation.getAnimatedValue();
                            rlMove.setScaleX(currentValue);
                            rlMove.setScaleY(currentValue);
                        }
                    });
                    objectAnimator.setDuration(500).start();
                    rlMove.setVisibility(View.GONE);
                }
            }
            isShow = false;
        }
    }

}
