/*
 * Shows a list of MicroHomeChoose items, each with a check control. A tap flips the item's
 * isMicroChoose flag and the tick on its CheckoutView. It then reports the item to an optional
 * OnChoiceChangeListener as added or removed.
 */
package com.brivetro.teacher.adapter7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.MicroHomeChoose;
import com.brivetro.teacher.widget.CheckoutView;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;

import java.util.List;

/**
 * 微课作业选课界面适配器
 */

public class HomeChooseAdapter extends RecyclerView.Adapter<BaseHolder> {

    private List<MicroHomeChoose> choices;
    private int layoutId;
    private OnChoiceChangeListener listener;

    public HomeChooseAdapter(List<MicroHomeChoose> choices, int layoutId) {
        this.choices = choices;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return choices.size();
    }

    public void setListener(OnChoiceChangeListener listener) {
        // The listener is read at click time, so it may be set after rows are bound; until then
        // taps still toggle without any notification.
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        final MicroHomeChoose choice = choices.get(position);
        holder.setText(R.id.tv_mcStay_item_nostudy, choice.getMicroName());
        final CheckoutView checkoutView = (CheckoutView) holder.getView(R.id.cv_mcHS_item_check);
        holder.setOnclickListener(R.id.cv_mcHS_item_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model flag, not the view, decides the direction, so the tick and the
                // reported change follow the stored choice state.
                if (choice.isMicroChoose()) {
                    checkoutView.showTick(false);
                    choice.setMicroChoose(false);
                    if (listener != null) listener.onChoiceRemoved(choice);
                } else {
                    checkoutView.showTick(true);
                    choice.setMicroChoose(true);
                    if (listener != null) listener.onChoiceAdded(choice);
                }
            }
        });
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row inflates the same layoutId.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is only reused for
        // the position it was created for.
        return position;
    }

    public interface OnChoiceChangeListener {
        void onChoiceRemoved(MicroHomeChoose choice);

        void onChoiceAdded(MicroHomeChoose choice);
    }
}
