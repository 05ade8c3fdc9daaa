/*
 * Shows a list and a pager of word cards; each page holds a lyric view whose lines come from the
 * card's example text, and the card's audio plays while a highlight steps through those lines.
 * selectPage keeps lrcView, lrcLines, currentAudio and the checkbox fields pointing at the shown
 * page, and every page's checkbox listeners act through those fields. The play checkbox starts
 * audio plus the Handler-driven lyricTicker, the repeat checkbox pauses and resumes both, and the
 * play-again button restarts the lyrics alone with playMode 1. A static MediaPlayer is shared
 * across instances.
 */
package com.brivetro.teacher.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.TaskXmlHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.teaching.LabelSize;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.activity.teaching.WordCard;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;
import com.brivetro.teacher.adapter.teaching.WordAdapter;
import com.brivetro.teacher.widget.LrcView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadAlongFragment extends Fragment {
    private TextView titleView;
    private ViewPager viewPager;
    private LrcView lrcView;
    private View rootView;
    private ListView listView;

    private List<View> pageViews;
    private List<WordCard> tracks;
    private WordAdapter trackAdapter;
    private CheckBox playCheckBox, repeatCheckBox;
    private int playMode = 0;// 0: playback with audio, 1: lyrics only, started by the play-again button
    private String currentAudio;

    /**
     * Static, so one player is shared by every instance of this fragment and by the static
     * playAudio.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Set for each page in buildPages, so they end up holding the last page's checkboxes; the
     * listeners use playCheckBox and repeatCheckBox instead.
     */
    private CheckBox playCheck, repeatCheck;
    private View currentPage;

    /**
     * Index into lrcLines of the line currently highlighted in lrcView.
     */
    private int lineIndex = 0;
    private int pageIndex = 0;
    private int lineDelay = 0;
    /**
     * Schedules lyricTicker steps; every stop path removes pending callbacks from it.
     */
    Handler handler = new Handler();
    // advances the highlighted lyric line and schedules the next step
    Runnable lyricTicker = new Runnable() {
        @Override
        public void run() {
            // Stops at the last line without rescheduling; with three lines, the run at index 2
            // returns.
            if (lineIndex + 1 >= lrcLines.size()) {
                return;
            }
            lineIndex++;
            lrcView.setIndex(lineIndex);
            lrcView.postInvalidate();

            // The wait before the next step is the new line's height minus its width; for example,
            // height 5000 and width 3000 give 2000 ms.
            lineDelay = lrcLines.get(lineIndex).getHeight() - lrcLines.get(lineIndex).getWidth();
            // Removing first leaves at most one pending copy of the ticker on the handler.
            handler.removeCallbacks(lyricTicker);
            handler.postDelayed(this, lineDelay);
        }
    };

    private ViewListPagerAdapter pageAdapter;
    private TeachingDataStore bookRepository;
    private List<LabelSize> lrcLines;


    /**
     * Switches to page i. The old page's checkboxes are unchecked while lrcView still refers to
     * the old page, so their listener stops the ticker and resets that page's lyric view; only
     * then do the fields move to page i. setChecked(false) on an unchecked box fires no listener.
     */
    private void selectPage(int i) {
        playMode = 0;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            handler.removeCallbacks(lyricTicker);
        }
        //reset previous page
        currentPage = pageViews.get(pageIndex);
        playCheckBox = currentPage.findViewById(R.id.label5_checkbox);
        repeatCheckBox = currentPage.findViewById(R.id.label5_checkbox1);
        playCheckBox.setChecked(false);
        repeatCheckBox.setChecked(false);

        pageIndex = i;
        //update current page
        currentPage = pageViews.get(i);
        lrcView = currentPage.findViewById(R.id.pager_lrcview);
        WordCard w = tracks.get(i);
        titleView.setText(w.getType());
        lineIndex = 0;

        // From here lrcLines describes page i, which the ticker and checkbox listeners read.
        lrcLines = bookRepository.parseKnowledgeItems(w.getExample());
        //update its related listTitle
        trackAdapter.setSelectedPosition(i);
        trackAdapter.notifyDataSetChanged();
        currentAudio = w.getAudio();
    }

    /**
     * Resolves the file under book/mp3/ in external storage or the app data directory, for example
     * /sdcard/tingshou/book/mp3/a.mp3 when mounted, and plays it only if it exists.
     */
    private static void playAudio(String audioName) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        String filePath;
        File file;
        String audiofilePath = "book/mp3/";
        String common = "";
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            common = "/sdcard/tingshou/";
        } else {
            common = "/data/data/com.brivetro.teacher/";
        }
        filePath = common + audiofilePath;
        file = new File(filePath + audioName);

        if (file.exists()) {
            try {
                mediaPlayer = new MediaPlayer();
                // On completion the player is released and the field cleared only if it still
                // holds that player, so a newer player started meanwhile is kept.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        if (mediaPlayer == mp) {
                            mediaPlayer = null;
                        }
                    }
                });

                mediaPlayer.reset();
                mediaPlayer.setDataSource(filePath + audioName);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Loads the word cards, builds the pages, and sets the current-page fields for page 0
     * directly, since no selection callback runs for the first page; at least one card is
     * required.
     */
    private void setupListAndPager() {
        ShowActivity showActivity = (ShowActivity) getActivity();
        String xmlcontent = showActivity.currentText;
        // Releases a player left by an earlier instance, since the field is static.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;

        TaskXmlHelper parser = new TaskXmlHelper();
        List<String> taskIds = parser.parseTaskIdList(xmlcontent, 12);

        bookRepository = new TeachingDataStore(getContext());

        tracks = bookRepository.getExpandItemsByIds("2", taskIds);
        trackAdapter = new WordAdapter(getContext(), tracks);
        listView.setAdapter(trackAdapter);
        trackAdapter.setSelectedPosition(0);

        pageViews = new ArrayList<>();
        buildPages();
        viewPager.setCurrentItem(0);
        titleView.setText(tracks.get(0).getType());
        currentAudio = tracks.get(0).getAudio();
        currentPage = pageViews.get(pageIndex);
        lrcView = currentPage.findViewById(R.id.pager_lrcview);
        playCheckBox = currentPage.findViewById(R.id.label5_checkbox);
        repeatCheckBox = currentPage.findViewById(R.id.label5_checkbox1);

        // Parsed again because buildPages leaves lrcLines holding the last page's lines.
        lrcLines = bookRepository.parseKnowledgeItems(tracks.get(0).getExample());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pager's onPageSelected calls selectPage again if the page actually changes.
                selectPage(i);
                viewPager.setCurrentItem(i);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {//pager page changed
                selectPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private ImageView toggleIcon;
    private boolean expanded = false;
    private LinearLayout toggleLayout;

    private void bindViews() {
        titleView = rootView.findViewById(R.id.read_along_title_text);
        viewPager = rootView.findViewById(R.id.read_along_viewpager);
        toggleIcon = rootView.findViewById(R.id.read_along_arrow_button);
        listView = rootView.findViewById(R.id.read_along_listView);
        toggleLayout = rootView.findViewById(R.id.read_along_toggle_layout);
        LinearLayout playAgain = rootView.findViewById(R.id.label5_play_again);

        // The arrow starts up, matching expanded being false; each click flips the flag, arrow and
        // toggleLayout visibility together.
        toggleIcon.setBackgroundResource(R.drawable.select_up_arrow);
        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(expanded) {
                    // Collapse view
                    expanded = false;
                    toggleLayout.setVisibility(View.GONE);
                    toggleIcon.setBackgroundResource(R.drawable.select_up_arrow);
                }else {
                    // Expand view
                    expanded = true;
                    toggleLayout.setVisibility(View.VISIBLE);
                    toggleIcon.setBackgroundResource(R.drawable.select_down_arrow);
                }
            }
        });


        playAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaPlayer != null) {
                    mediaPlayer.release();
                }
                handler.removeCallbacks(lyricTicker);
                playMode = 1;
                playCheckBox.setChecked(true);
                lineIndex = 0;
                lrcView.setIndex(lineIndex);//reset
                lrcView.postInvalidate();
                handler.postDelayed(lyricTicker, lrcLines.get(lineIndex).getHeight());
            }
        });
    }

    private void buildPages() {
        for (int i = 0; i < tracks.size(); i++) {
            lineIndex = 0;

            View pageView =
                    LayoutInflater.from(getContext()).inflate(R.layout.read_along_pager_unit, null);
            TextView titleView = pageView.findViewById(R.id.read_pager_title);
            LrcView lrcView1 = pageView.findViewById(R.id.pager_lrcview);
            playCheck = pageView.findViewById(R.id.label5_checkbox);
            repeatCheck = pageView.findViewById(R.id.label5_checkbox1);
            playCheck.setChecked(false);
            repeatCheck.setChecked(false);
            WordCard now = tracks.get(i);
            titleView.setText(now.getMeaning());

            lrcLines = bookRepository.parseKnowledgeItems(now.getExample());
            lrcView1.setLrcInfo(lrcLines);
            lrcView1.setIndex(lineIndex);
            lrcView1.postInvalidate();

            playCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        if(playMode == 0) {
                            playAudio(currentAudio);
                        }

                        lineIndex = 0;
                        lrcView.setIndex(lineIndex);//reset
                        lrcView.postInvalidate();
                        handler.postDelayed(lyricTicker, lrcLines.get(lineIndex).getHeight());
                    } else {
                        if(playMode == 0 && mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        handler.removeCallbacks(lyricTicker);
                        //back to begin status
                        lineIndex = 0;
                        lrcView.setIndex(lineIndex);//reset
                        lrcView.postInvalidate();
                        playMode = 0;
                    }
                }
            });

            repeatCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Pause and resume apply only while play is checked; otherwise a prompt is
                    // shown and the box is unchecked again.
                    if (playCheckBox.isChecked()) {
                        if (b) {
                            if(playMode == 0 && mediaPlayer != null) {
                                mediaPlayer.pause();
                            }
                            handler.removeCallbacks(lyricTicker);
                        } else {
                            if(playMode == 0 && mediaPlayer != null) {
                                // Resumes the ticker after the current line's height minus the
                                // player's position; for example, height 8000 and position 6500
                                // schedule the next step in 1500 ms.
                                int playPointer = mediaPlayer.getCurrentPosition();
                                int mid = lrcLines.get(lineIndex).getHeight() - playPointer;
                                handler.postDelayed(lyricTicker, mid);
                                mediaPlayer.start();
                            } else {
                                //lyrics-only mode or no player: just continue the lyrics
                                int mid = lrcLines.get(lineIndex).getHeight() - lrcLines.get(lineIndex).getWidth();
                                handler.postDelayed(lyricTicker, mid);
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "请点击开始键", 2500).show();
                        repeatCheckBox.setChecked(false);
                    }
                }
            });
            pageViews.add(pageView);
        }

        pageAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before data is loaded, because setupListAndPager uses the views
        // bindViews finds.
        rootView = inflater.inflate(R.layout.fragment_readalong, null);
        bindViews();
        setupListAndPager();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the shared player and cancels pending ticker steps so none run after the
        // fragment is gone.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        handler.removeCallbacks(lyricTicker);
        super.onDestroy();
    }
}
