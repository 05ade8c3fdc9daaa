/*
 * Binds RelatedDTO entries to numbered rows showing word, meaning, a chunk text with the word
 * highlighted, a five-star rating and practice and file buttons, and nests two child lists in each
 * row. When an entry's same or against list is non-empty, bind wraps it in a new SameWordAdapter
 * or AgainstWordAdapter with a new LinearLayoutManager in the row's inner RecyclerView; otherwise
 * that section and its list are hidden. The static highlight method also colours chunk text for
 * both child adapters. Holders save their initial star and background drawables so each bind
 * resets them, and clicks go through a one-second throttle.
 */
package com.brivetro.teacher.vocabulary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.ExpandedVocabularyBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RelatedWordAdapter extends RecyclerView.Adapter<RelatedWordAdapter.RelatedWordViewHolder> {

    /**
     * Kept because bind creates child adapters and layout managers that need a Context, not just
     * the inflater.
     */
    private Context context;
    private List<ExpandedVocabularyBean.RelatedDTO> relatedWords;
    private LayoutInflater inflater;
    private static long lastClickTime = 0;

    public RelatedWordAdapter(Context context, List<ExpandedVocabularyBean.RelatedDTO> relatedWords) {
        this.context = context;
        this.relatedWords = relatedWords;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passes only when 1000 ms or more separate this attempt from the last one; every attempt
     * moves the timestamp.
     */
    private static boolean canClick() {
        long currentTime = System.currentTimeMillis();
        boolean couldClick = (currentTime - lastClickTime) >= 1000;
        lastClickTime = currentTime;
        return couldClick;
    }

    /**
     * 将词汇高亮显示
     * @param chunk 需要高亮显示的字符串
     * @return 高亮显示的字符串
     */
    public static SpannableString highlight(String chunk, String characters) {
        // Matches are found in a lower-cased copy but spans go on the original chunk, so offsets
        // rely on toLowerCase keeping the length; chunk "Run Fast" with characters "run" colours
        // offsets 0 to 3.
        String lowChunk = chunk.toLowerCase();
        // Pattern.quote makes the word a literal, so a symbol such as '.' matches only itself;
        // both arguments must be non-null.
        Pattern pattern = Pattern.compile(Pattern.quote(characters.toLowerCase()));
        Matcher matcher = pattern.matcher(lowChunk);
        SpannableString spannable = new SpannableString(chunk);

        // Each non-overlapping match gets its own span: in "a dog and a dogma" with "dog", offsets
        // 2 to 5 and 12 to 15 are coloured.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // A new span object per match is needed, since setting the same object again moves it
            // instead of adding a second one; EXCLUSIVE_EXCLUSIVE leaves text inserted at a span's
            // edges uncoloured.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private void onPracticeClick(int position) {
    }

    @NonNull
    @Override
    public RelatedWordAdapter.RelatedWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent for layout params without attaching; RecyclerView adds the row.
        View view = inflater.inflate(R.layout.item_related_word, parent, false);
        return new RelatedWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RelatedWordAdapter.RelatedWordViewHolder holder, int position) {

        ExpandedVocabularyBean.RelatedDTO relatedWord = relatedWords.get(position);
        // Numbers are 1-based: position 0 shows "1.".
        holder.numberView.setText((position + 1) + ".");
        holder.wordView.setText(relatedWord.getWord());
        holder.meaningView.setText(relatedWord.getMeaning());

        // A null or empty chunk clears chunkView.
        if (relatedWord.getChunk() != null && !TextUtils.isEmpty(relatedWord.getChunk()))
            holder.chunkView.setText(highlight(relatedWord.getChunk(), relatedWord.getWord()));
        else
            holder.chunkView.setText("");

        // Restore the layout's own background and stars first, since the rating branch below only
        // blacks stars.
        holder.rowLayout.setBackground(holder.rowBackground);
        holder.star1.setImageDrawable(holder.starDefaults[0]);
        holder.star2.setImageDrawable(holder.starDefaults[1]);
        holder.star3.setImageDrawable(holder.starDefaults[2]);
        holder.star4.setImageDrawable(holder.starDefaults[3]);
        holder.star5.setImageDrawable(holder.starDefaults[4]);
        // A rating n from 1 to 4 blacks stars n+1 to 5, so 4 blacks star5 alone; 5 blacks none,
        // and any other value blacks all five and sets a white row background.
        if (relatedWord.getStarNum() != 5) {
            if (relatedWord.getStarNum() == 4) {
                holder.star5.setImageResource(R.drawable.star_black);
            } else if (relatedWord.getStarNum() == 3) {
                holder.star5.setImageResource(R.drawable.star_black);
                holder.star4.setImageResource(R.drawable.star_black);
            } else if (relatedWord.getStarNum() == 2) {
                holder.star5.setImageResource(R.drawable.star_black);
                holder.star4.setImageResource(R.drawable.star_black);
                holder.star3.setImageResource(R.drawable.star_black);
            } else if (relatedWord.getStarNum() == 1) {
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

        // Only the exact string "1" shows the practice button; null or any other value hides it.
        if ("1".equals(relatedWord.getIsPractice())) {
            holder.practiceView.setVisibility(View.VISIBLE);
        } else {
            holder.practiceView.setVisibility(View.GONE);
        }

        // The file button is shown only for a non-zero file id.
        if (relatedWord.getFileId() == 0) {
            holder.fileView.setVisibility(View.GONE);
        } else {
            holder.fileView.setVisibility(View.VISIBLE);
        }

        // getSame must be non-null, as size is called on it directly. A new layout manager and
        // adapter are created on each bind, so a recycled row's inner list always shows this
        // entry's items.
        if (relatedWord.getSame().size() > 0) {
            holder.sameLayout.setVisibility(View.VISIBLE);
            holder.sameList.setVisibility(View.VISIBLE);
            holder.sameList.setLayoutManager(new LinearLayoutManager(context));
            SameWordAdapter sameWordAdapter = new SameWordAdapter(context, relatedWord.getSame());
            holder.sameList.setAdapter(sameWordAdapter);
        } else {
            holder.sameLayout.setVisibility(View.GONE);
            holder.sameList.setVisibility(View.GONE);
        }

        // Same handling for the against list, which must also be non-null.
        if (relatedWord.getAgainst().size() > 0) {
            holder.againstLayout.setVisibility(View.VISIBLE);
            holder.againstList.setVisibility(View.VISIBLE);
            holder.againstList.setLayoutManager(new LinearLayoutManager(context));
            AgainstWordAdapter againstWordAdapter = new AgainstWordAdapter(context, relatedWord.getAgainst());
            holder.againstList.setAdapter(againstWordAdapter);
        } else {
            holder.againstLayout.setVisibility(View.GONE);
            holder.againstList.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind so they carry the position as bound now.
        holder.practiceView.setOnClickListener(new RelatedClickListener(position));
        holder.fileView.setOnClickListener(new RelatedClickListener(position));
    }

    @Override
    public int getItemCount() {
        return relatedWords == null ? 0 : relatedWords.size();
    }

    class RelatedWordViewHolder extends RecyclerView.ViewHolder {
        TextView numberView;
        TextView wordView;
        TextView meaningView;
        RecyclerView sameList;
        RecyclerView againstList;
        RelativeLayout sameLayout;
        RelativeLayout againstLayout;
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

        public RelatedWordViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.relatedNumber);
            wordView = itemView.findViewById(R.id.relatedWord);
            meaningView = itemView.findViewById(R.id.relatedMeaning);
            sameList = itemView.findViewById(R.id.relatedSameList);
            againstList = itemView.findViewById(R.id.relatedAgainstList);
            sameLayout = itemView.findViewById(R.id.relatedSame);
            againstLayout = itemView.findViewById(R.id.relatedAgainst);
            practiceView = itemView.findViewById(R.id.relatedPractice);
            fileView = itemView.findViewById(R.id.relatedFile);
            star1 = itemView.findViewById(R.id.item_sign_star1);
            star2 = itemView.findViewById(R.id.item_sign_star2);
            star3 = itemView.findViewById(R.id.item_sign_star3);
            star4 = itemView.findViewById(R.id.item_sign_star4);
            star5 = itemView.findViewById(R.id.item_sign_star5);
            rowLayout = itemView.findViewById(R.id.related_word_main);
            // Captured before any bind runs, so they are the layout's declared drawables and not
            // images left by an earlier entry.
            starDefaults = new Drawable[]{star1.getDrawable(), star2.getDrawable(), star3.getDrawable(),
                    star4.getDrawable(), star5.getDrawable()};
            rowBackground = rowLayout.getBackground();
            chunkView = itemView.findViewById(R.id.relatedChunk);
        }
    }

    public class RelatedClickListener implements View.OnClickListener {
        private int position;

        public RelatedClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks inside the one-second window are dropped but still restart it.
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
