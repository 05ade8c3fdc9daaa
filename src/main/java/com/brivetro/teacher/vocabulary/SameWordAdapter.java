/*
 * Binds each SameDTO entry of a related word to a row with word, meaning, a chunk text highlighted
 * by RelatedWordAdapter.highlight, a five-star rating, and practice and file buttons whose
 * visibility follows the entry's fields. RelatedWordAdapter builds one instance per row over that
 * entry's same list. Holders keep their layout's initial star drawables and row background, and
 * each bind restores them before blacking stars for the rating, so recycled rows do not carry over
 * stars. Button clicks pass a one-second throttle kept in a static field and are dispatched by
 * view id.
 */
package com.brivetro.teacher.vocabulary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.ExpandedVocabularyBean;

import java.util.List;

public class SameWordAdapter extends RecyclerView.Adapter<SameWordAdapter.SameWordViewHolder> {

    private List<ExpandedVocabularyBean.RelatedDTO.SameDTO> sameWords;
    private LayoutInflater inflater;
    /**
     * Time in ms of the last click attempt, shared by all SameWordAdapter instances, including
     * those nested in different related-word rows.
     */
    private static long lastClickTime = 0;

    public SameWordAdapter(Context context, List<ExpandedVocabularyBean.RelatedDTO.SameDTO> sameWords) {
        this.sameWords = sameWords;
        inflater = LayoutInflater.from(context);
    }

    /**
     * True only when 1000 ms or more have passed since the previous attempt; taps at 0, 1100 and
     * 1500 ms give true, true, false, because the gap from 1100 to 1500 is 400 ms.
     */
    private static boolean canClick() {
        long currentTime = System.currentTimeMillis();
        boolean couldClick = (currentTime - lastClickTime) >= 1000;
        lastClickTime = currentTime;
        return couldClick;
    }

    private void onPracticeClick(int position) {
    }

    @NonNull
    @Override
    public SameWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent supplies layout params; attachToRoot is false because RecyclerView adds the row
        // itself.
        View view = inflater.inflate(R.layout.item_related_same, parent, false);
        return new SameWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SameWordViewHolder holder, int position) {
        ExpandedVocabularyBean.RelatedDTO.SameDTO sameWord = sameWords.get(position);
        holder.wordView.setText(sameWord.getWord());
        holder.meaningView.setText(sameWord.getMeaning());

        // A null or empty chunk clears the text; otherwise each case-insensitive occurrence of the
        // word in the chunk is coloured.
        if (sameWord.getChunk() != null && !TextUtils.isEmpty(sameWord.getChunk()))
            holder.chunkView.setText(RelatedWordAdapter.highlight(sameWord.getChunk(), sameWord.getWord()));
        else
            holder.chunkView.setText("");

        // Reset to the saved drawables first; without this, a recycled row that showed a low
        // rating would keep its black stars.
        holder.rowLayout.setBackground(holder.rowBackground);
        holder.star1.setImageDrawable(holder.starDefaults[0]);
        holder.star2.setImageDrawable(holder.starDefaults[1]);
        holder.star3.setImageDrawable(holder.starDefaults[2]);
        holder.star4.setImageDrawable(holder.starDefaults[3]);
        holder.star5.setImageDrawable(holder.starDefaults[4]);
        // Ratings 1 to 4 black the stars above the rating, so 1 blacks star2 to star5; 5 keeps all
        // saved stars, and anything else blacks all five and turns the background white.
        if (sameWord.getStarNum() != 5) {
            if (sameWord.getStarNum() == 4) {
                holder.star5.setImageResource(R.drawable.star_black);
            } else if (sameWord.getStarNum() == 3) {
                holder.star5.setImageResource(R.drawable.star_black);
                holder.star4.setImageResource(R.drawable.star_black);
            } else if (sameWord.getStarNum() == 2) {
                holder.star5.setImageResource(R.drawable.star_black);
                holder.star4.setImageResource(R.drawable.star_black);
                holder.star3.setImageResource(R.drawable.star_black);
            } else if (sameWord.getStarNum() == 1) {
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

        // "1" is compared first, so a null flag hides the practice button rather than throwing.
        if ("1".equals(sameWord.getIsPractice())) {
            holder.practiceView.setVisibility(View.VISIBLE);
        } else {
            holder.practiceView.setVisibility(View.GONE);
        }

        // A file id of 0 hides the file button; any other id shows it.
        if (sameWord.getFileId() == 0) {
            holder.fileView.setVisibility(View.GONE);
        } else {
            holder.fileView.setVisibility(View.VISIBLE);
        }

        // Both buttons get listeners holding the position bound now; the listener branches on the
        // clicked view's id.
        holder.practiceView.setOnClickListener(new SameClickListener(position));
        holder.fileView.setOnClickListener(new SameClickListener(position));
    }

    @Override
    public int getItemCount() {
        return sameWords == null ? 0 : sameWords.size();
    }

    /**
     * Holds the row's views plus the layout's initial star drawables and background, restored on
     * every bind.
     */
    class SameWordViewHolder extends RecyclerView.ViewHolder {
        TextView wordView;
        TextView meaningView;
        TextView practiceView;
        TextView fileView;

        RelativeLayout rowLayout;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;

        TextView chunkView;
        Drawable[] starDefaults;
        Drawable rowBackground;

        public SameWordViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.relatedWord);
            meaningView = itemView.findViewById(R.id.relatedMeaning);
            chunkView = itemView.findViewById(R.id.relatedChunk);
            practiceView = itemView.findViewById(R.id.relatedPractice);
            fileView = itemView.findViewById(R.id.relatedFile);
            star1 = itemView.findViewById(R.id.item_sign_star1);
            star2 = itemView.findViewById(R.id.item_sign_star2);
            star3 = itemView.findViewById(R.id.item_sign_star3);
            star4 = itemView.findViewById(R.id.item_sign_star4);
            star5 = itemView.findViewById(R.id.item_sign_star5);
            rowLayout = itemView.findViewById(R.id.related_word_main);
            // Read immediately after lookup, before any bind has changed the stars.
            starDefaults = new Drawable[]{star1.getDrawable(), star2.getDrawable(), star3.getDrawable(),
                    star4.getDrawable(), star5.getDrawable()};
            rowBackground = rowLayout.getBackground();
        }
    }

    public class SameClickListener implements View.OnClickListener {
        private int position;

        public SameClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks within a second of the last attempt are ignored, and each one restarts the
            // window.
            if (!canClick()) return;
            switch (v.getId()) {
                case R.id.relatedFile:
                    break;
                case R.id.relatedPractice:
                    onPracticeClick(position);
                    break;
            }
        }
    }
}
