/*
 * Shows a set of lesson groups, each with three words, as a list beside a pager, and plays the
 * words' audio files from local storage. setupListAndPager loads the groups and builds one page
 * per group. It wires list clicks and page swipes to selectPage, which keeps the marked list row,
 * the title, the six word view fields and audioNames pointing at the shown page. The sequence
 * button plays that page's three words in order, highlighting each in turn through playAudio's
 * completion callback. Each word's icon plays that one word and cancels any sequence, and one
 * static MediaPlayer serves all playback.
 */
package com.brivetro.teacher.fragment;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.TaskXmlHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.teaching.LessonGroup;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.activity.teaching.WordCard;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListenFragment extends Fragment {
    private TextView lessonTitle;
    private TextView listenButton;
    private ViewPager viewPager;
    private ListView listView;

    private View rootView;

    //enable three line listen
    private boolean listening = false;
    private List<View> pageViews;
    private List<LessonGroup> lessons;
    private LessonAdapter lessonAdapter;
    /**
     * Index, 0 to 2, of the word playing in a sequence; set to 0 when a sequence starts and
     * advanced only by the completion callback in playAudio.
     */
    private int currentTrack = 0;

    private ImageView toggleIcon;
    private boolean expanded = false;
    private LinearLayout toggleLayout;

    /**
     * These point at the word views of the page last passed to selectPage, so highlighting and
     * resetTextColors only touch the shown page; they stay null until selectPage first runs.
     */
    private TextView firstPageTitleA, firstPageTitleB, secondPageTitleA, secondPageTitleB, thirdPageTitleA, thirdPageTitleB;
    /**
     * Audio names of the current page's three words in display order; rebuilt by buildPages for
     * each page and then by selectPage, and the click handlers read it when they fire, so they
     * play the page current at that moment.
     */
    private List<String> audioNames;
    /**
     * Static, so one player is shared by every instance of this fragment; each playback path
     * releases it before a new one is created.
     */
    private static MediaPlayer mediaPlayer;
    private int pageIndex = 0;//current page

    /**
     * Returns all six word views of the current page to the normal text color, used whenever a
     * sequence is cancelled or cannot continue.
     */
    private void resetTextColors() {
        // Reset all text colors
        firstPageTitleB.setTextColor(Color.parseColor("#4c4c4c"));
        firstPageTitleA.setTextColor(Color.parseColor("#4c4c4c"));
        secondPageTitleB.setTextColor(Color.parseColor("#4c4c4c"));
        secondPageTitleA.setTextColor(Color.parseColor("#4c4c4c"));
        thirdPageTitleB.setTextColor(Color.parseColor("#4c4c4c"));
        thirdPageTitleA.setTextColor(Color.parseColor("#4c4c4c"));
    }

    /**
     * Requires the host activity to be a ShowActivity and the loaded data to give at least one
     * lesson group with at least three words each, since index 0 and word indices 0 to 2 are read
     * without checks.
     */
    private void setupListAndPager() {
        ShowActivity showActivity = (ShowActivity) getActivity();
        String xmlCtxt = showActivity.currentText;
        // The field is static, so a player left from an earlier instance is released before this
        // one starts fresh.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;

        TaskXmlHelper parser = new TaskXmlHelper();
        List<String> taskIds = parser.parseTaskIds(xmlCtxt, 14);
        TeachingDataStore studyRepository = new TeachingDataStore(getContext());
        lessons = studyRepository.getExpandUnitsFor(4, taskIds);
        lessonAdapter = new LessonAdapter();
        listView.setAdapter(lessonAdapter);
        pageViews = new ArrayList<>();
        // buildPages reads lessons and appends to pageViews, so both must be set first.
        buildPages();
        viewPager.setCurrentItem(0);
        // Called directly because the page change listener is only added further down; nothing
        // else would fill the word view fields and audioNames for the first page before the
        // sequence button is pressed.
        selectPage(0);
        // selectPage has already set this title; it is the same description of group 0.
        lessonTitle.setText(lessons.get(0).getDescription());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // State is updated before the pager moves; if the page actually changes, the
                // pager's onPageSelected calls selectPage again for the same index.
                selectPage(i);
                viewPager.setCurrentItem(i);
            }
        });

        // Keeps swipes in step with the list: each newly selected page goes through the same
        // selectPage path as a list click.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {//pager page changed
                selectPage(i);//highlight listView item
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Looks up the fixed views and wires the expand toggle and the sequence button; must run
     * before setupListAndPager, which uses listView, viewPager and lessonTitle.
     */
    private void bindViews() {
        lessonTitle = rootView.findViewById(R.id.listen_title_text);
        listenButton = rootView.findViewById(R.id.three_line_listen_text);
        toggleLayout = rootView.findViewById(R.id.toggle_layout);
        toggleIcon = rootView.findViewById(R.id.animationmode_button);
        viewPager = rootView.findViewById(R.id.listen_viewpager);
        LinearLayout listenLayout = rootView.findViewById(R.id.three_line_listen);
        listView = rootView.findViewById(R.id.first_listview);

        // Starts with the up arrow, matching expanded being false; each click flips the flag, the
        // arrow and the visibility of toggleLayout together.
        toggleIcon.setBackgroundResource(R.drawable.select_up_arrow);
        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    // Collapse view
                    expanded = false;
                    toggleIcon.setBackgroundResource(R.drawable.select_up_arrow);
                    toggleLayout.setVisibility(View.GONE);
                } else {
                    // Expand view
                    expanded = true;
                    toggleIcon.setBackgroundResource(R.drawable.select_down_arrow);
                    toggleLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        listenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping releases the player and restores the button label and word colors;
                // starting resets to the first word and relies on selectPage having filled
                // audioNames and the word view fields.
                if (listening) {
                    //cancel listen
                    listening = false;
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    listenButton.setText("试听");
                    resetTextColors();
                } else {
                    listening = true;
                    listenButton.setText("结束");
                    currentTrack = 0;
                    playAudio(audioNames.get(0));
                }
            }
        });
    }

    /**
     * Inflates one page per lesson group, fills its three word rows from the group's first three
     * cards, then hands all pages to the pager adapter; a group with fewer than three words throws
     * at words.get.
     */
    private void buildPages() {
        for (int i = 0; i < lessons.size(); i++) {
            View pageView =
                    LayoutInflater.from(getContext()).inflate(R.layout.listen_pager_unit, null);
            TextView pageB1 = pageView.findViewById(R.id.title_text1b);
            TextView pageA1 = pageView.findViewById(R.id.title_text1a);
            TextView pageB2 = pageView.findViewById(R.id.title_text2b);
            TextView pageA2 = pageView.findViewById(R.id.title_text2a);
            TextView pageB3 = pageView.findViewById(R.id.title_text3b);
            TextView pageA3 = pageView.findViewById(R.id.title_text3a);
            ImageView listenImage1 = pageView.findViewById(R.id.listen_1_image);
            ImageView listenImage2 = pageView.findViewById(R.id.listen_2_image);
            ImageView listenImage3 = pageView.findViewById(R.id.listen_3_image);

            List<WordCard> words = lessons.get(i).getWords();
            //fill words
            //1
            pageA1.setText(words.get(0).getContent());
            pageB1.setText(words.get(0).getSubtitle());
            //2
            pageA2.setText(words.get(1).getContent());
            pageB2.setText(words.get(1).getSubtitle());
            //3
            pageA3.setText(words.get(2).getContent());
            pageB3.setText(words.get(2).getSubtitle());
            // Replaced on every pass, so after the loop it holds the last group's names until
            // selectPage sets the current page's names.
            audioNames = new ArrayList<>();
            audioNames.add(words.get(0).getAudio());
            audioNames.add(words.get(1).getAudio());
            audioNames.add(words.get(2).getAudio());


            listenImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ends any running sequence before playing the single word; with listening
                    // false, playAudio neither highlights nor chains to the next word. The second
                    // and third icons below do the same for indices 1 and 2.
                    if (mediaPlayer != null) {
                        if (listening) {
                            listening = false;
                            listenButton.setText("试听");
                            resetTextColors();
                        }
                        mediaPlayer.release();
                    }
                    playAudio(audioNames.get(0));
                }
            });

            listenImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer != null) {
                        if (listening) {
                            listening = false;
                            listenButton.setText("试听");
                            resetTextColors();
                        }
                        mediaPlayer.release();
                    }
                    playAudio(audioNames.get(1));
                }
            });

            listenImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer != null) {
                        if (listening) {
                            listening = false;
                            listenButton.setText("试听");
                            resetTextColors();
                        }
                        mediaPlayer.release();
                    }
                    playAudio(audioNames.get(2));
                }
            });

            pageViews.add(pageView);
        }
        ViewListPagerAdapter pageAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);
    }

    /**
     * Makes page i current: ends any playback or sequence, marks row i in the list, updates the
     * title, then points the six word view fields and audioNames at page i. Must run after
     * buildPages, since it reads pageViews.get(i).
     */
    private void selectPage(int i) {
        pageIndex = i;
        if (mediaPlayer != null) {
            if (listening) {
                listening = false;
                listenButton.setText("试听");
                // Runs before the fields are reassigned below, so it clears the highlight on the
                // page being left rather than the new one.
                resetTextColors();
            }
            mediaPlayer.release();
        }
        // The adapter only recolors rows when getView runs again, so the change is followed by
        // notifyDataSetChanged.
        lessonAdapter.setSelected(i);
        lessonAdapter.notifyDataSetChanged();
        lessonTitle.setText(lessons.get(i).getDescription());
        //use i to initialize textView B1-B3; A1-A3
        View currentPageView = pageViews.get(pageIndex);
        firstPageTitleB = currentPageView.findViewById(R.id.title_text1b);
        firstPageTitleA = currentPageView.findViewById(R.id.title_text1a);
        secondPageTitleB = currentPageView.findViewById(R.id.title_text2b);
        secondPageTitleA = currentPageView.findViewById(R.id.title_text2a);
        thirdPageTitleB = currentPageView.findViewById(R.id.title_text3b);
        thirdPageTitleA = currentPageView.findViewById(R.id.title_text3a);

        List<WordCard> words = lessons.get(pageIndex).getWords();
        audioNames = new ArrayList<>();
        audioNames.add(words.get(0).getAudio());
        audioNames.add(words.get(1).getAudio());
        audioNames.add(words.get(2).getAudio());
    }

    /**
     * When listening, highlights the word at currentTrack before it starts. The completion
     * callback removes the highlight and plays the next word, up to index 2. After the third word,
     * or at a missing file, listening ends.
     */
    private void playAudio(String audioName) {
        if (listening) {
            switch (currentTrack) {
                case 0:
                    firstPageTitleA.setTextColor(Color.parseColor("#fa9312"));
                    firstPageTitleB.setTextColor(Color.parseColor("#fa9312"));
                    break;
                case 1:
                    secondPageTitleA.setTextColor(Color.parseColor("#fa9312"));
                    secondPageTitleB.setTextColor(Color.parseColor("#fa9312"));
                    break;
                case 2:
                    thirdPageTitleA.setTextColor(Color.parseColor("#fa9312"));
                    thirdPageTitleB.setTextColor(Color.parseColor("#fa9312"));
                    break;
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        String filePath;
        File file;
        String audiofilePath = "book/mp3/";

        String common = "";
        // Audio lives under book/mp3/ in either the external storage root or the app's data
        // directory; for example, the name a.mp3 with storage mounted resolves to
        // /sdcard/tingshou/book/mp3/a.mp3.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            common = "/sdcard/tingshou/";
        } else {
            common = "/data/data/com.brivetro.teacher/";
        }
        filePath = common + audiofilePath;
        file = new File(filePath + audioName);
        // prepare() is synchronous, so start() can follow directly; an IOException is only logged
        // and no sound plays.
        if (file.exists()) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(filePath + audioName);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (listening) {
            listening = false;
            listenButton.setText("试听");
            resetTextColors();
        }
        if (mediaPlayer != null) {
            // The callback fires once, when playback of this file reaches its end.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    if (listening) {
                        switch (currentTrack) {
                            case 0:
                                firstPageTitleA.setTextColor(Color.parseColor("#4c4c4c"));
                                firstPageTitleB.setTextColor(Color.parseColor("#4c4c4c"));
                                break;
                            case 1:
                                secondPageTitleA.setTextColor(Color.parseColor("#4c4c4c"));
                                secondPageTitleB.setTextColor(Color.parseColor("#4c4c4c"));
                                break;
                            case 2:
                                thirdPageTitleA.setTextColor(Color.parseColor("#4c4c4c"));
                                thirdPageTitleB.setTextColor(Color.parseColor("#4c4c4c"));
                                break;
                        }
                        // For example, when word 0 ends with listening on, its highlight is
                        // cleared, currentTrack becomes 1 and playAudio highlights and plays word
                        // 1; when word 2 ends, listening stops and the button label returns to its
                        // idle text.
                        if (currentTrack < 2) {
                            currentTrack++;
                            playAudio(audioNames.get(currentTrack));
                        } else {
                            listening = false;
                            listenButton.setText("试听");
                        }
                    }
                }
            });
        }
    }

    /**
     * Inflates with no parent, then binds views before loading data, because setupListAndPager
     * uses the views that bindViews finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_listen, null);
        bindViews();
        setupListAndPager();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the shared player so playback does not continue after this fragment is
        // destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Lists the lesson descriptions and colors the row at selectedPosition apart from the rest; it
     * reads the fragment's lessons list directly.
     */
    private class LessonAdapter extends BaseAdapter {
        /**
         * Starts at -1, so no row is marked until setSelected is called.
         */
        private int selectedPosition = -1;//to highlight selected item
        public void setSelected(int i) {
            selectedPosition = i;
        }

        @Override
        public int getCount() {
            return lessons.size();
        }

        @Override
        public Object getItem(int i) {
            return lessons.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder holder = null;
            // A row is inflated only when no recycled view is passed in; its holder is kept in the
            // tag, so recycled rows skip the view lookup.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.listenview_item, null);
                holder = new ItemHolder(view);
                view.setTag(holder);
            }
            holder = (ItemHolder) view.getTag();
            // Text and color are set on every call, because a recycled row may carry another
            // position's text and highlight.
            holder.titleView.setText(lessons.get(i).getDescription());

            if (selectedPosition == i) {//if so, highlight it
                holder.titleView.setTextColor(Color.parseColor("#099cff"));
            } else {
                holder.titleView.setTextColor(Color.parseColor("#646464"));
            }

            return view;
        }

        //inner holder
        class ItemHolder {
            public TextView titleView;

            public ItemHolder(View view) {
                titleView = view.findViewById(R.id.text);
            }
        }
    }
}
