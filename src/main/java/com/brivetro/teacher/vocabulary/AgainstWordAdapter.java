/*
 * Binds each AgainstDTO entry to a row showing word, meaning, a chunk text with the word
 * highlighted by RelatedWordAdapter.highlight, a five-star rating, and practice and file buttons
 * shown according to per-entry fields. Each view holder records the star images and row background
 * of its freshly inflated layout, and every bind restores them before applying the entry's rating,
 * so a recycled row keeps no stars from its previous entry. Clicks on the two buttons pass a
 * one-second throttle and are routed by view id to per-position handlers.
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

public class AgainstWordAdapter extends RecyclerView.Adapter<AgainstWordAdapter.AgainstWordViewHolder> {

    private List<ExpandedVocabularyBean.RelatedDTO.AgainstDTO> againstWords;
    private LayoutInflater inflater;
    /**
     * Time in ms of the last click attempt; static, so the throttle spans every instance of this
     * adapter.
     */
    private static long lastClickTime = 0;

    public AgainstWordAdapter(Context context, List<ExpandedVocabularyBean.RelatedDTO.AgainstDTO> againstWords) {
        this.againstWords = againstWords;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns true when at least 1000 ms have passed since the previous attempt; the time is
     * stored even for rejected attempts, so taps at 0, 600 and 1200 ms give true, false, false,
     * because each later gap is only 600 ms.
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
    public AgainstWordAdapter.AgainstWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies layout params.
        View view = inflater.inflate(R.layout.item_related_against, parent, false);
        return new AgainstWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AgainstWordAdapter.AgainstWordViewHolder holder, int position) {
        ExpandedVocabularyBean.RelatedDTO.AgainstDTO againstWord = againstWords.get(position);
        holder.wordView.setText(againstWord.getWord());
        holder.meaningView.setText(againstWord.getMeaning());

        // A null or empty chunk clears chunkView; otherwise every case-insensitive occurrence of
        // the word inside the chunk is coloured.
        if (againstWord.getChunk() != null && !TextUtils.isEmpty(againstWord.getChunk()))
            holder.chunkView.setText(RelatedWordAdapter.highlight(againstWord.getChunk(), againstWord.getWord()));
        else
            holder.chunkView.setText("");

        // Resetting to the captured defaults must come first: the rating branch below only ever
        // blacks stars, so a recycled row would otherwise keep black stars from an earlier entry.
        holder.rowLayout.setBackground(holder.rowBackground);
        holder.star1.setImageDrawable(holder.starDefaults[0]);
        holder.star2.setImageDrawable(holder.starDefaults[1]);
        holder.star3.setImageDrawable(holder.starDefaults[2]);
        holder.star4.setImageDrawable(holder.starDefaults[3]);
        holder.star5.setImageDrawable(holder.starDefaults[4]);
        // Stars are blacked from star5 downward: a rating n from 1 to 4 keeps stars 1 to n and
        // blacks the other 5-n, so 3 blacks star4 and star5. Any value outside 1 to 5, such as 0,
        // blacks all five and gives the row a white background.
        if (againstWord.getStarNum() != 5) {
            if (againstWord.getStarNum() == 4) {
                holder.star5.setImageResource(R.drawable.star_black);
            } else if (againstWord.getStarNum() == 3) {
                holder.star5.setImageResource(R.drawable.star_black);
                holder.star4.setImageResource(R.drawable.star_black);
            } else if (againstWord.getStarNum() == 2) {
                holder.star5.setImageResource(R.drawable.star_black);
                holder.star4.setImageResource(R.drawable.star_black);
                holder.star3.setImageResource(R.drawable.star_black);
            } else if (againstWord.getStarNum() == 1) {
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

        // The constant is compared first, so a null flag hides the practice button instead of
        // throwing.
        if ("1".equals(againstWord.getIsPractice())) {
            holder.practiceView.setVisibility(View.VISIBLE);
        } else {
            holder.practiceView.setVisibility(View.GONE);
        }

        // A file id of 0 hides the file button; any other value shows it.
        if (againstWord.getFileId() == 0) {
            holder.fileView.setVisibility(View.GONE);
        } else {
            holder.fileView.setVisibility(View.VISIBLE);
        }

        // New listeners on every bind capture the current position; both buttons share one
        // listener class, which branches on the clicked view's id.
        holder.practiceView.setOnClickListener(new AgainstClickListener(position));
        holder.fileView.setOnClickListener(new AgainstClickListener(position));
    }

    @Override
    public int getItemCount() {
        return againstWords == null ? 0 : againstWords.size();
    }

    /**
     * Besides the looked-up views, keeps the layout's initial star drawables and row background so
     * each bind can restore them.
     */
    class AgainstWordViewHolder extends RecyclerView.ViewHolder {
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

        public AgainstWordViewHolder(View itemView) {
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
            // Read right after lookup, before any bind changes them, so these are the images the
            // layout itself declares.
            starDefaults = new Drawable[]{star1.getDrawable(), star2.getDrawable(), star3.getDrawable(),
                    star4.getDrawable(), star5.getDrawable()};
            rowLayout = itemView.findViewById(R.id.related_word_main);
            rowBackground = rowLayout.getBackground();
        }
    }

    public class AgainstClickListener implements View.OnClickListener {
        private int position;

        public AgainstClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks inside the throttle window are dropped silently, even a click on the other
            // button of the row.
            if (!canClick()) return;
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
