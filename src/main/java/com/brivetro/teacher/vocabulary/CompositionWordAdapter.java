/*
 * Binds CompositionWordListBean list entries to rows that show only the word text, a five-star
 * rating, a practice button that is always visible, and a file button shown when the entry's file
 * id is non-zero. Each holder saves its layout's initial star drawables and row background, and
 * every bind restores them before blacking stars for the rating, so recycled rows start from the
 * layout's own look. Button clicks pass a one-second throttle shared by all instances and are
 * dispatched by view id with the bound position.
 */
package com.brivetro.teacher.vocabulary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.CompositionWordListBean;

import java.util.List;

public class CompositionWordAdapter extends RecyclerView.Adapter<CompositionWordAdapter.CompositionWordViewHolder> {

    private List<CompositionWordListBean.WordListBean.ListBean> words;
    private LayoutInflater inflater;
    /**
     * Time in ms of the last click attempt, shared by all instances of this adapter.
     */
    private static long lastClickTime = 0;

    public CompositionWordAdapter(Context context, List<CompositionWordListBean.WordListBean.ListBean> words) {
        this.words = words;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Accepts a click only when 1000 ms or more have passed since the last attempt, accepted or
     * not; the first call passes because lastClickTime starts at 0.
     */
    private static boolean canClick() {
        long currentTime = System.currentTimeMillis();
        boolean couldClick = (currentTime - lastClickTime) >= 1000;
        lastClickTime = currentTime;
        return couldClick;
    }

    private void onFileClick(int position) {
    }

    private void onPracticeClick(int position) {
    }

    @NonNull
    @Override
    public CompositionWordAdapter.CompositionWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent is passed for layout params only; RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_composition, parent, false);
        return new CompositionWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompositionWordAdapter.CompositionWordViewHolder holder, int position) {
        CompositionWordListBean.WordListBean.ListBean word = words.get(position);
        holder.wordView.setText(word.getWordStr());

        // Restore the saved background and star drawables before the rating logic, which only
        // overwrites stars with the black image.
        holder.rowLayout.setBackground(holder.rowBackground);
        holder.star1.setImageDrawable(holder.star1Lit);
        holder.star2.setImageDrawable(holder.star2Lit);
        holder.star3.setImageDrawable(holder.star3Lit);
        holder.star4.setImageDrawable(holder.star4Lit);
        holder.star5.setImageDrawable(holder.star5Lit);
        // For a rating of 2, star3 to star5 turn black and star1 and star2 keep their saved
        // drawables; a rating of 5 changes nothing, and any value outside 1 to 5 blacks all five
        // and sets a white background.
        if (word.getStarNum() != 5) {
            if (word.getStarNum() == 4) {
                holder.star5.setImageResource(R.drawable.star_black);
            } else if (word.getStarNum() == 3) {
                holder.star5.setImageResource(R.drawable.star_black);
                holder.star4.setImageResource(R.drawable.star_black);
            } else if (word.getStarNum() == 2) {
                holder.star5.setImageResource(R.drawable.star_black);
                holder.star4.setImageResource(R.drawable.star_black);
                holder.star3.setImageResource(R.drawable.star_black);
            } else if (word.getStarNum() == 1) {
                holder.star5.setImageResource(R.drawable.star_black);
                holder.star4.setImageResource(R.drawable.star_black);
                holder.star3.setImageResource(R.drawable.star_black);
                holder.star2.setImageResource(R.drawable.star_black);
            } else {
                holder.rowLayout.setBackground(new ColorDrawable(Color.parseColor("#ffffff")));
                holder.star5.setImageResource(R.drawable.star_black);
                holder.star4.setImageResource(R.drawable.star_black);
                holder.star3.setImageResource(R.drawable.star_black);
                holder.star2.setImageResource(R.drawable.star_black);
                holder.star1.setImageResource(R.drawable.star_black);
            }
        }

        // No practice field is read for these entries, so the button is always shown.
        holder.practiceView.setVisibility(View.VISIBLE);

        // A file id of 0 hides the file button; any non-zero id shows it.
        if (word.getFileId() == 0) {
            holder.fileView.setVisibility(View.GONE);
        } else {
            holder.fileView.setVisibility(View.VISIBLE);
        }

        // Each bind installs listeners holding the position as bound now.
        holder.practiceView.setOnClickListener(new CompositionClickListener(position));
        holder.fileView.setOnClickListener(new CompositionClickListener(position));
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    class CompositionWordViewHolder extends RecyclerView.ViewHolder {
        TextView wordView;
        TextView practiceView;
        TextView fileView;

        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
        RelativeLayout rowLayout;
        /**
         * The drawables the five stars had when inflated, read once in the constructor and
         * reapplied on every bind.
         */
        Drawable star1Lit, star2Lit, star3Lit, star4Lit, star5Lit;
        Drawable rowBackground;

        public CompositionWordViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.relatedWord);
            practiceView = itemView.findViewById(R.id.relatedPractice);
            fileView = itemView.findViewById(R.id.relatedFile);
            star1 = itemView.findViewById(R.id.item_sign_star1);
            star2 = itemView.findViewById(R.id.item_sign_star2);
            star3 = itemView.findViewById(R.id.item_sign_star3);
            star4 = itemView.findViewById(R.id.item_sign_star4);
            star5 = itemView.findViewById(R.id.item_sign_star5);
            rowLayout = itemView.findViewById(R.id.related_word_main);
            star1Lit = star1.getDrawable();
            star2Lit = star2.getDrawable();
            star3Lit = star3.getDrawable();
            star4Lit = star4.getDrawable();
            star5Lit = star5.getDrawable();
            rowBackground = rowLayout.getBackground();
        }
    }

    public class CompositionClickListener implements View.OnClickListener {
        private int position;

        public CompositionClickListener(int position) {
            this.position = position;
        }


        @Override
        public void onClick(View v) {
            // A click within a second of the previous attempt is ignored and still restarts the
            // window.
            if (!canClick()) return;

            // Dispatch is by the clicked view's id; any other id falls through with no action.
            switch (v.getId()) {
                case R.id.relatedFile:
                    onFileClick(position);
                    break;
                case R.id.relatedPractice:
                    onPracticeClick(position);
                    break;
            }
        }
    }
}
