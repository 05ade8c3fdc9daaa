/*
 * Shows a teacher the AI review of one student composition, built from a statistics bean passed in
 * the launching Intent plus two network requests. onCreate binds views, then readIntentExtras
 * creates the requesters and MediaPlayer and calls loadAllData, which fills every word, sentence,
 * grade and chart section straight from the bean. The status request runs asynchronously; when it
 * reports the review as finished it loads the score, written summary and spoken comment audio.
 * setListeners runs last because it attaches click handlers to adapters the loaders create, and
 * most handlers open CompositionWordsDetailActivity with one word class's comma-joined words.
 */
package com.brivetro.teacher.activity.homework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.CompositionManager;
import com.brivetro.teacher.Utils.CompositionRequester;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter5.IncomeAdapter;
import com.brivetro.teacher.adapter5.NumberedListAdapter;
import com.brivetro.teacher.adapter5.NumberedListAdapter2;
import com.brivetro.teacher.adapter5.NumberedListAdapterAlt;
import com.brivetro.teacher.adapter5.SerialTextAdapter;
import com.brivetro.teacher.adapter5.TopTypeAdapter;
import com.brivetro.teacher.adapter5.WordClassAdapter;
import com.brivetro.teacher.adapter5.WordTypeAdapter;
import com.brivetro.teacher.adapter5.WordTypeAdapter2;
import com.brivetro.teacher.vocabulary.RelatedWordAdapter;
import com.brivetro.teacher.javabean.AIWordsTypeDetailBean;
import com.brivetro.teacher.javabean.CompositionDetailBean;
import com.brivetro.teacher.javabean.CompositionStatusBean;
import com.brivetro.teacher.javabean.DetailTopTypeBean;
import com.brivetro.teacher.javabean.ExpandedVocabularyBean;
import com.brivetro.teacher.javabean.IncomeDetailsBean;
import com.brivetro.teacher.javabean.PieData;
import com.brivetro.teacher.widget.CountPieChart;
import com.brivetro.teacher.widget.HorizontalItemDecoration;
import com.brivetro.teacher.widget.IPieElement;
import com.brivetro.teacher.widget.MyListView;
import com.brivetro.teacher.widget.PieViewComposition;
import com.brivetro.teacher.widget.ReviewAIDetailDialog;
import com.brivetro.teacher.widget.TestEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so the back, section, play and expand views all route
 * through one onClick switch keyed on view id.
 */
public class CompositionReviewAnalysisDetailActivity extends ActivityManager implements View.OnClickListener {

    /**
     * Scrolled by scrollToSection when a top tab is tapped.
     */
    private ScrollView scrollView;
    private ImageView backButton;
    private TextView titleText;

    private RecyclerView contentWordTypeRecycler;
    private RecyclerView functionWordTypeRecycler;
    private RecyclerView conjunctionRecycler;
    private RecyclerView stopwordRecycler;
    private RecyclerView foreignRecycler;
    private RecyclerView gradeRecycler;
    private RecyclerView topTypeRecycler;
    private RecyclerView relatedRecycler;

    /**
     * Reassigned by every horizontal list loader. Each RecyclerView needs its own
     * LinearLayoutManager because one manager cannot be attached to two RecyclerViews, so after
     * onCreate this field holds only the last one created.
     */
    private LinearLayoutManager layoutManager;
    private TopTypeAdapter topTypeAdapter;
    /**
     * Scratch reference used while building topTypes; after initTopTypes it points at the fifth
     * tab.
     */
    private DetailTopTypeBean topTypeItem;
    /**
     * Five tab entries; the tab click handler keeps exactly one of them marked current.
     */
    private List<DetailTopTypeBean> topTypes;

    private LinearLayout contentWordLayout;
    private TextView contentWordTotal;
    private MyListView contentWordList;
    private WordClassAdapter contentWordListAdapter;

    private LinearLayout functionWordLayout;
    private TextView functionWordTotal;
    private MyListView functionWordList;
    private RelativeLayout scoreLayout;
    private TextView scoreText;
    private RelativeLayout audioLayout;
    private WordTypeAdapter2 functionWordListAdapter;

    private TextView conjunctionTotal;
    private TextView stopwordTotal;

    private LinearLayout foreignWordLayout;
    private TextView foreignTotal;

    private LinearLayout relatedSection;

    /**
     * Six per-class counts as decimal strings, in the order noun, pronoun, adjective, adverb,
     * verb, numeral used by getWordCount and getContentWords. Click handlers parse them back with
     * Integer.parseInt to skip classes with no words.
     */
    private List<String> contentWordCounts;
    /**
     * Shared result slot written by getContentWords, getFunctionWords and getSpecialWords and read
     * back by getWordsByType. After a call it holds whatever list the statistics getter returned,
     * or a fresh empty list when the index matched nothing.
     */
    private List<String> currentWordList;
    /**
     * Four counts as strings, in the order article, preposition, conjunction, interjection.
     */
    private List<String> functionWordCounts;
    /**
     * Five grade-band rows built by loadGradeSection for IncomeAdapter.
     */
    private List<IncomeDetailsBean> gradeDetails;
    private RelatedWordAdapter relatedVocabularyAdapter;
    /**
     * Rebuilt from the response on every successful related-vocabulary request.
     */
    List<ExpandedVocabularyBean.RelatedDTO> relatedVocabulary;

    /**
     * Assigned from the statistics bean in loadSentenceSection; the matching list view only gets
     * an adapter when its list is non-empty.
     */
    private List<String> simpleSentences;
    private List<String> compoundSentences;
    private List<String> complexSentences;
    private List<String> compoundComplexSentences;

    private TextView simpleSentenceTotal;
    private MyListView simpleSentenceList;
    private TextView compoundSentenceTotal;
    private MyListView compoundSentenceList;
    private TextView complexSentenceTotal;
    private MyListView complexSentenceList;
    private TextView compoundComplexTotal;
    private MyListView compoundComplexList;

    private NumberedListAdapter simpleSentenceAdapter;
    private NumberedListAdapterAlt compoundSentenceAdapter;
    private SerialTextAdapter complexSentenceAdapter;
    private NumberedListAdapter2 compoundComplexAdapter;

    private IncomeAdapter gradeAdapter;
    private TextView gradeTotal;

    private TextView longWordTotal;
    private TextView sentenceLengthTotal;
    private TextView sentenceTypeTotal;
    private CountPieChart longWordPieChart;
    private CountPieChart sentenceLengthPieChart;
    private PieViewComposition sentenceTypePie;
    /**
     * Chart inputs filled by the load*Data methods; indexes line up with the label getters and
     * colour arrays of the matching chart.
     */
    private List<Float> longWordValues;
    private List<Float> sentenceLengthValues;
    private List<Float> sentenceTypeValues;
    /**
     * Appended to and never cleared, so loadLongWordChart and loadSentenceLengthChart must each
     * run only once per activity instance.
     */
    private List<IPieElement> longWordPieElements = new ArrayList<>();
    private List<IPieElement> sentenceLengthElements = new ArrayList<>();

    /**
     * Section containers whose heights give the scroll offsets in scrollToSection.
     */
    private LinearLayout contentWordSection;
    private LinearLayout functionWordSection;
    private LinearLayout sentenceSection;

    /**
     * Chips for the four function-word classes, backed by conjunctionWordItems and shown in
     * functionWordTypeRecycler.
     */
    private WordTypeAdapter functionWordAdapterGrid;
    /**
     * Six content-word chips shown by conjunctionGridAdapter in contentWordTypeRecycler.
     */
    private List<AIWordsTypeDetailBean> contentWordGridItems;
    /**
     * Drives contentWordTypeRecycler over contentWordGridItems; its click handler opens
     * content-word details.
     */
    private WordTypeAdapter conjunctionGridAdapter;

    /**
     * Section totals taken from the statistics bean. They stay 0 until the loaders run, and the
     * three special-word counts gate both the dialog and the chip clicks.
     */
    private int conjunctionCount = 0;
    private int functionWordCount = 0;
    private int contentWordCount = 0;
    private int stopwordCount = 0;
    private int foreignCount = 0;

    /**
     * Four function-word chips, built in loadFunctionWordSection.
     */
    private List<AIWordsTypeDetailBean> conjunctionWordItems;
    /**
     * Single-element chip lists for the conjunction, stopword and foreign rows; their chip
     * position is therefore always 0.
     */
    private List<AIWordsTypeDetailBean> conjunctionWords;
    private WordTypeAdapter conjunctionAdapter;
    private List<AIWordsTypeDetailBean> stopwordWords;
    private WordTypeAdapter stopwordAdapter;
    private List<AIWordsTypeDetailBean> foreignWords;
    private WordTypeAdapter foreignAdapter;
    /**
     * Statistics bean from the launching Intent. Every section loader dereferences
     * getStatistics(), so the data extra must be present.
     */
    private CompositionDetailBean compositionDetail;
    /**
     * Created in readIntentExtras, released and nulled in onDestroy; togglePlayback and
     * preparePlayer return early once it is null.
     */
    private MediaPlayer mediaPlayer;
    private TextView durationText;
    private ImageView playButton;

    private int simpleSentenceCount = 0;
    private int compoundSentenceCount = 0;
    private int complexSentenceCount = 0;
    private int compoundComplexCount = 0;

    /**
     * Identifies this test. It is matched in the status list, used to load the score and related
     * vocabulary, and forwarded to the word detail screen.
     */
    private String testRecordId;
    private CompositionManager compositionRequester;
    private Chronometer playChronometer;
    /**
     * Length reported by the player in onPrepared, in milliseconds.
     */
    private int audioDurationMs;
    /**
     * Holds the elapsedRealtime of the latest pause; 0 means playback has not been paused since it
     * last started from the beginning.
     */
    private long pausePosition = 0L;
    /**
     * False until onPrepared fires and again after an error or onDestroy; togglePlayback ignores
     * taps while it is false.
     */
    private boolean playerPrepared = false;
    private ProgressDialog progressDialog;
    /**
     * Used only to fetch the status list that decides whether the score is shown.
     */
    private String practiceRecordId;

    private TextView summaryText;
    private TextView expandedSummaryText;
    private ImageView expandButton;
    /**
     * Tracks which of the two summary views is visible, so each tap on the expand arrow reverses
     * the last one.
     */
    private boolean summaryExpanded = false;
    private String title;

    private CompositionRequester vocabularyRequester;
    /**
     * Passed unchanged to requestScoreDetail.
     */
    private int relatedQueryType = 2;
    private String studentId;

    /**
     * Sums built by the chart loaders and shown next to each chart.
     */
    private int totalGradeCount = 0;
    private int longWordTotalCount = 0;
    private int sentenceLengthTotalCount = 0;
    private int sentenceTypeTotalCount = 0;

    /**
     * Opens the AI word dialog for category 2, 3 or 4, doing nothing when that category's count is
     * zero. Other category values skip the checks, and getSpecialWords then returns a fresh empty
     * list for them.
     */
    private void showAiDetailDialog(int wordType) {
        if (wordType == 2) {
            if (conjunctionCount == 0) return;
        } else if (wordType == 3) {
            if (stopwordCount == 0) return;
        } else if (wordType == 4) {
            if (foreignCount == 0) return;
        }

        // The dialog receives itself, the category, a fixed 0 and the word list from
        // getSpecialWords.
        ReviewAIDetailDialog dialog = new ReviewAIDetailDialog(CompositionReviewAnalysisDetailActivity.this, R.style.CenterDialogStyle);
        dialog.showDialog(dialog, wordType, 0, getSpecialWords(wordType));
    }

    /**
     * Swaps between the collapsed and full summary views and flips the arrow icon; summaryExpanded
     * records the new state for the next tap.
     */
    private void toggleSummary() {
        if (!summaryExpanded) {
            expandButton.setImageResource(R.drawable.icon_composition_comments_push);
            summaryExpanded = true;
            summaryText.setVisibility(View.GONE);
            expandedSummaryText.setVisibility(View.VISIBLE);
        } else {
            expandButton.setImageResource(R.drawable.icon_composition_comments_pull);
            summaryExpanded = false;
            summaryText.setVisibility(View.VISIBLE);
            expandedSummaryText.setVisibility(View.GONE);
        }
    }

    /**
     * Guarded so both request callbacks can call it even if the dialog was never created or
     * already closed.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called only from the status callback once the review is finished. The blocking progress
     * dialog stays up until either callback dismisses it; a null bean just closes the dialog
     * without touching the score views.
     */
    private void loadCompositionDetail() {
        initProgressDialog();
        showProgress();

        compositionRequester.loadDetail(testRecordId, 2, new CompositionManager.DetailListener() {
            @Override
            public void onSuccess(CompositionDetailBean detailBean) {
                dismissProgress();
                if (detailBean != null) {
                    showCompositionScore(detailBean);
                }
            }

            @Override
            public void onError(String errorMsg) {
                dismissProgress();
                Toast.makeText(CompositionReviewAnalysisDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Scans every status group for the entry whose record id equals testRecordId. Each test entry
     * is a list whose element 0 carries the record id and element 1 the status. Status "0" or "1"
     * hides the score row, "2" shows it and loads the detail, and any other value leaves the row
     * as it was.
     */
    private void loadCompositionStatus() {
        compositionRequester.loadStatus(practiceRecordId, new CompositionManager.StatusListener() {
            @Override
            public void onSuccess(CompositionStatusBean statusBean) {
                if (statusBean != null) {
                    for (int i = 0; i < statusBean.getStatus_list().size(); i++) {
                        List<List<CompositionStatusBean.StatusListBean.TestListBean>> testList =
                                statusBean.getStatus_list().get(i).getTest_list();
                        for (int j = 0; j < testList.size(); j++) {
                            // Requires every entry to hold at least two elements and a non-null
                            // record id at element 0.
                            if (testList.get(j).get(0).getTest_record_id().equals(testRecordId)) {
                                if ("0".equals(testList.get(j).get(1).getStatus())) {
                                    scoreLayout.setVisibility(View.GONE);
                                } else if ("1".equals(testList.get(j).get(1).getStatus())) {
                                    scoreLayout.setVisibility(View.GONE);
                                } else if ("2".equals(testList.get(j).get(1).getStatus())) {
                                    // Status "2": the review is finished, so the score can be loaded
                                    scoreLayout.setVisibility(View.VISIBLE);
                                    loadCompositionDetail();
                                }
                                // Leaves only the inner loop; the outer loop still scans the
                                // remaining groups, so a repeated id in a later group is handled
                                // again.
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(CompositionReviewAnalysisDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The status and related-vocabulary requests are asynchronous, so the synchronous loaders fill
     * the screen from the Intent bean first. Every loader here must finish before setListeners,
     * which uses the adapters they create.
     */
    private void loadAllData() {
        titleText.setText(title);
        loadCompositionStatus();
        loadContentWordSection();
        loadFunctionWordSection();
        loadSpecialWordSection();
        loadSentenceSection();
        loadCharts();
        loadTopTypeSection();
        loadRelatedVocabulary();
    }

    /**
     * Builds the five top tabs from getTopTypeName, with only the first marked current so it
     * starts highlighted.
     */
    private void initTopTypes() {
        topTypes = new ArrayList<>();
        topTypes.clear();
        for (int i = 0; i < 5; i++) {
            topTypeItem = new DetailTopTypeBean();
            topTypeItem.setName(getTopTypeName(i));
            if (i == 0) {
                topTypeItem.setCurrent(true);
            } else {
                topTypeItem.setCurrent(false);
            }
            topTypes.add(topTypeItem);
        }
    }

    /**
     * Position order matches functionWordCounts and getWordTypeName(1, position). A position
     * outside 0 to 3 leaves currentWordList as a fresh empty list.
     */
    private List<String> getFunctionWords(int position) {
        currentWordList = new ArrayList<>();
        currentWordList.clear();
        if (position == 0) {
            currentWordList = compositionDetail.getStatistics().getArt_list();
        } else if (position == 1) {
            currentWordList = compositionDetail.getStatistics().getPrep_list();
        } else if (position == 2) {
            currentWordList = compositionDetail.getStatistics().getConj_list();
        } else if (position == 3) {
            currentWordList = compositionDetail.getStatistics().getInterj_list();
        }
        return currentWordList;
    }

    /**
     * Five reading-level bands from below grade 7 up to above grade 9, in the same order as
     * getGradeName; any other position yields 0.
     */
    private int getGradeCount(int position) {
        int count = 0;

        if (position == 0) {
            count = compositionDetail.getStatistics().getLower_7_count();
        } else if (position == 1) {
            count = compositionDetail.getStatistics().getGrade_7_count();
        } else if (position == 2) {
            count = compositionDetail.getStatistics().getGrade_8_count();
        } else if (position == 3) {
            count = compositionDetail.getStatistics().getGrade_9_count();
        } else if (position == 4) {
            count = compositionDetail.getStatistics().getHigher_9_count();
        }

        return count;
    }

    /**
     * Order noun, pronoun, adjective, adverb, verb, numeral matches contentWordCounts; a position
     * outside 0 to 5 yields an empty list.
     */
    private List<String> getContentWords(int position) {
        currentWordList = new ArrayList<>();
        currentWordList.clear();
        if (position == 0) {
            currentWordList = compositionDetail.getStatistics().getNoun_list();
        } else if (position == 1) {
            currentWordList = compositionDetail.getStatistics().getPron_list();
        } else if (position == 2) {
            currentWordList = compositionDetail.getStatistics().getAdj_list();
        } else if (position == 3) {
            currentWordList = compositionDetail.getStatistics().getAdv_list();
        } else if (position == 4) {
            currentWordList = compositionDetail.getStatistics().getVerb_list();
        } else if (position == 5) {
            currentWordList = compositionDetail.getStatistics().getNum_list();
        }
        return currentWordList;
    }

    /**
     * Keyed by category, not chip position: 2 conjunction words, 3 stopwords, 4 foreign words. Any
     * other value returns an empty list.
     */
    private List<String> getSpecialWords(int category) {
        currentWordList = new ArrayList<>();
        currentWordList.clear();
        if (category == 2) {
            currentWordList = compositionDetail.getStatistics().getConjunction_word_list();
        } else if (category == 3) {
            currentWordList = compositionDetail.getStatistics().getStopwords_list();
        } else if (category == 4) {
            currentWordList = compositionDetail.getStatistics().getForeign_list();
        }
        return currentWordList;
    }

    /**
     * Nine sentence-length buckets ordered longest first, matching getSentenceLengthLabel and the
     * colour array index by index. For example, buckets 0,0,1,2,3,4,5,3,2 give a total of 20,
     * which each TestEntity receives along with its own value.
     */
    private void loadSentenceLengthData() {
        sentenceLengthValues = new ArrayList<>();
        sentenceLengthValues.clear();
        sentenceLengthValues.add((float) compositionDetail.getStatistics().getSentence_word_51more());
        sentenceLengthValues.add((float) compositionDetail.getStatistics().getSentence_word_41to50());
        sentenceLengthValues.add((float) compositionDetail.getStatistics().getSentence_word_31to40());
        sentenceLengthValues.add((float) compositionDetail.getStatistics().getSentence_word_26to30());
        sentenceLengthValues.add((float) compositionDetail.getStatistics().getSentence_word_21to25());
        sentenceLengthValues.add((float) compositionDetail.getStatistics().getSentence_word_16to20());
        sentenceLengthValues.add((float) compositionDetail.getStatistics().getSentence_word_11to15());
        sentenceLengthValues.add((float) compositionDetail.getStatistics().getSentence_word_6to10());
        sentenceLengthValues.add((float) compositionDetail.getStatistics().getSentence_word_1to5());
        sentenceLengthTotalCount = compositionDetail.getStatistics().getSentence_word_51more() +
                compositionDetail.getStatistics().getSentence_word_41to50() +
                compositionDetail.getStatistics().getSentence_word_31to40() +
                compositionDetail.getStatistics().getSentence_word_26to30() +
                compositionDetail.getStatistics().getSentence_word_21to25() +
                compositionDetail.getStatistics().getSentence_word_16to20() +
                compositionDetail.getStatistics().getSentence_word_11to15() +
                compositionDetail.getStatistics().getSentence_word_6to10() +
                compositionDetail.getStatistics().getSentence_word_1to5();
    }

    /**
     * Order simple, complex, compound, compound-complex matches getSentenceTypeName. The count
     * text views in loadSentenceSection read the same getters separately.
     */
    private void loadSentenceTypeData() {
        sentenceTypeValues = new ArrayList<>();
        sentenceTypeValues.clear();
        sentenceTypeValues.add((float) compositionDetail.getStatistics().getSentence_simple_count());
        sentenceTypeValues.add((float) compositionDetail.getStatistics().getSentence_complex_count());
        sentenceTypeValues.add((float) compositionDetail.getStatistics().getSentence_compound_count());
        sentenceTypeValues.add((float) compositionDetail.getStatistics().getSentence_compound_complex_count());
    }

    /**
     * Categories 0 and 1 return a class count directly; for example (1, 2) returns the conjunction
     * count. An unmatched position in those categories falls through to 0. Category 2 counts the
     * entries in the conjunction_word_count list rather than summing values, while categories 3
     * and 4 read plain totals.
     */
    private int getWordCount(int category, int position) {
        int count = 0;

        if (category == 0) {
            if (position == 0) {
                return compositionDetail.getStatistics().getNoun_count();
            } else if (position == 1) {
                return compositionDetail.getStatistics().getPron_count();
            } else if (position == 2) {
                return compositionDetail.getStatistics().getAdj_count();
            } else if (position == 3) {
                return compositionDetail.getStatistics().getAdv_count();
            } else if (position == 4) {
                return compositionDetail.getStatistics().getVerb_count();
            } else if (position == 5) {
                return compositionDetail.getStatistics().getNum_count();
            }
        } else if (category == 1) {
            if (position == 0) {
                return compositionDetail.getStatistics().getArt_count();
            } else if (position == 1) {
                return compositionDetail.getStatistics().getPrep_count();
            } else if (position == 2) {
                return compositionDetail.getStatistics().getConj_count();
            } else if (position == 3) {
                return compositionDetail.getStatistics().getInterj_count();
            }
        } else if (category == 2) {
            count = compositionDetail.getStatistics().getConjunction_word_count().size();
        } else if (category == 3) {
            count = compositionDetail.getStatistics().getStopwords_count();
        } else if (category == 4) {
            count = compositionDetail.getStatistics().getForeign_count();
        }

        return count;
    }

    /**
     * Five word-length buckets ordered longest first, aligned with getLongWordLabel and the colour
     * array. For example, 3, 5, 20, 40 and 32 give longWordTotalCount 100.
     */
    private void loadLongWordData() {
        longWordValues = new ArrayList<>();
        longWordValues.clear();
        longWordValues.add((float) compositionDetail.getStatistics().getLong_word_16more());
        longWordValues.add((float) compositionDetail.getStatistics().getLong_word_11to15());
        longWordValues.add((float) compositionDetail.getStatistics().getLong_word_7to10());
        longWordValues.add((float) compositionDetail.getStatistics().getLong_word_4to6());
        longWordValues.add((float) compositionDetail.getStatistics().getLong_word_4less());
        longWordTotalCount = compositionDetail.getStatistics().getLong_word_16more() +
                compositionDetail.getStatistics().getLong_word_11to15() +
                compositionDetail.getStatistics().getLong_word_7to10() +
                compositionDetail.getStatistics().getLong_word_4to6() +
                compositionDetail.getStatistics().getLong_word_4less();
    }

    /**
     * The extra keys must match those read in readIntentExtras. The bean travels as a Serializable
     * extra, since readIntentExtras reads it back with getSerializableExtra and a cast.
     */
    public static void launch(Context context, CompositionDetailBean detailBean,
                              String practiceRecordId, String testRecordId, String title, String studentId) {
        Intent intent = new Intent(context, CompositionReviewAnalysisDetailActivity.class);
        intent.putExtra("data", detailBean);
        intent.putExtra("practice_record_id", practiceRecordId);
        intent.putExtra("test_record_id", testRecordId);
        intent.putExtra("title", title);
        intent.putExtra("student_id", studentId);
        context.startActivity(intent);
    }

    /**
     * Ignores the helpers' return values and reads the currentWordList they just set. Any category
     * other than 0 or 1 goes to getSpecialWords, which ignores position and matches only 2 to 4.
     */
    private List<String> getWordsByType(int category, int position) {
        if (category == 0) {
            getContentWords(position);
        } else if (category == 1) {
            getFunctionWords(position);
        } else {
            getSpecialWords(category);
        }
        return currentWordList;
    }

    /**
     * The requesters and MediaPlayer are created before loadAllData because the status, detail and
     * vocabulary loads use them. If the data extra is missing, compositionDetail stays null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.getSerializableExtra("data") != null) {
            compositionDetail = (CompositionDetailBean) intent.getSerializableExtra("data");
        }

        testRecordId = intent.getStringExtra("test_record_id");
        practiceRecordId = intent.getStringExtra("practice_record_id");
        title = intent.getStringExtra("title");
        studentId = intent.getStringExtra("student_id");
        compositionRequester = new CompositionManager(CompositionReviewAnalysisDetailActivity.this);
        mediaPlayer = new MediaPlayer();
        vocabularyRequester = new CompositionRequester(this);

        loadAllData();
    }

    /**
     * Created lazily, once per activity. Because it is not cancelable, the back key cannot close
     * it, and only dismissProgress in the detail callbacks removes it.
     */
    private void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(CompositionReviewAnalysisDetailActivity.this);
            progressDialog.setTitle("数据加载");
            progressDialog.setMessage("数据加载中......");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * Must run after setContentView and before any loader, since every other method reads these
     * view fields.
     */
    private void bindViews() {
        scrollView = findViewById(R.id.sv_content);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);

        audioLayout = findViewById(R.id.rl_audio);
        scoreLayout = findViewById(R.id.rl_score);
        scoreText = findViewById(R.id.tv_analysis_score);

        topTypeRecycler = findViewById(R.id.rv_top_type);

        contentWordLayout = findViewById(R.id.ll_word_type);
        contentWordTotal = findViewById(R.id.tv_count);
        contentWordList = findViewById(R.id.lv_word_type);

        functionWordTotal = findViewById(R.id.tv_count_fun);
        functionWordList = findViewById(R.id.lv_word_type_fun);

        functionWordLayout = findViewById(R.id.ll_word_type_fun);
        conjunctionTotal = findViewById(R.id.tv_count_conjunction);
        stopwordTotal = findViewById(R.id.tv_stop_word_num);

        foreignWordLayout = findViewById(R.id.ll_word_type_foreign);
        foreignTotal = findViewById(R.id.tv_count_foreign);

        simpleSentenceTotal = findViewById(R.id.tv_jujishuliang);
        simpleSentenceList = findViewById(R.id.list_simple);
        compoundSentenceTotal = findViewById(R.id.tv_jubingshuliang_bingl);
        compoundSentenceList = findViewById(R.id.list_compound);
        complexSentenceTotal = findViewById(R.id.tv_jufushuliang_fulie);
        complexSentenceList = findViewById(R.id.list_complex);
        compoundComplexTotal = findViewById(R.id.tv_jubingshuliang_bingli);
        compoundComplexList = findViewById(R.id.list_compound_complex);

        gradeRecycler = findViewById(R.id.rv_grade);
        gradeTotal = findViewById(R.id.tv_grade_count);

        longWordTotal = findViewById(R.id.tv_long_word_count);
        sentenceLengthTotal = findViewById(R.id.tv_jubiquancishu);
        sentenceTypeTotal = findViewById(R.id.tv_jufeishuliang);

        longWordPieChart = findViewById(R.id.pie_long_word);
        sentenceLengthPieChart = findViewById(R.id.pie_sentence_length);
        sentenceTypePie = findViewById(R.id.pie_sentence_type);

        contentWordSection = findViewById(R.id.model_one_layout);
        functionWordSection = findViewById(R.id.model_two_layout);
        sentenceSection = findViewById(R.id.model_three_layout);
        relatedSection = findViewById(R.id.model_four_layout);

        relatedRecycler = findViewById(R.id.lv_related);

        durationText = findViewById(R.id.tv_duration);
        playButton = findViewById(R.id.iv_play_button);
        playChronometer = findViewById(R.id.chronometer);

        summaryText = findViewById(R.id.tv_summary);
        expandButton = findViewById(R.id.iv_expand);
        expandedSummaryText = findViewById(R.id.tv_expanded_summary);

        contentWordTypeRecycler = findViewById(R.id.rv_word_type);
        functionWordTypeRecycler = findViewById(R.id.rv_word_type_fun);
        conjunctionRecycler = findViewById(R.id.rv_word_type_conjunction);
        stopwordRecycler = findViewById(R.id.rv_word_type_stopword);
        foreignRecycler = findViewById(R.id.rv_word_type_foreign);
    }

    /**
     * Starts or pauses the audio and keeps the chronometer in step with it. pausePosition is zero
     * only before the first pause, so the first start counts from zero. It is reset to zero when
     * playback completes; otherwise every later resume measures from the latest pause.
     */
    private void togglePlayback() {
        // Taps before onPrepared, after a playback error or after onDestroy do nothing.
        if (mediaPlayer != null && playerPrepared) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();

                // Shift the chronometer base by the time spent paused
                if (pausePosition != 0) {
                    // Example: playback starts at 1000, setting the base to 1000, and pauses at
                    // 5000, showing 4 s. Resuming at 8000 moves the base to 4000, so the display
                    // continues from 8000 − 4000 = 4 s.
                    playChronometer.setBase(playChronometer.getBase() + (SystemClock.elapsedRealtime() - pausePosition));
                } else {
                    playChronometer.setBase(SystemClock.elapsedRealtime());
                }
                playChronometer.start();
                playButton.setImageResource(R.drawable.icon_composition_speech_pause);
            } else {
                mediaPlayer.pause();
                playChronometer.stop();
                // Recorded so the next resume can shift the base by the paused span.
                pausePosition = SystemClock.elapsedRealtime();
                playButton.setImageResource(R.drawable.icon_composition_speech_play);
            }
        }
    }

    /**
     * Called from showCompositionScore when a speech URL exists. playerPrepared is cleared first
     * so play taps are ignored until the new source is ready.
     */
    private void preparePlayer(String url) {
        if (mediaPlayer == null) {
            return;
        }
        playerPrepared = false;
        mediaPlayer.reset();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            Log.e("msg", "网络音频路径：" + url);
            // prepareAsync() returns at once, and getDuration is only read once the source is
            // ready. If the source cannot be loaded, the audio row is hidden.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playerPrepared = true;
                    audioDurationMs = mp.getDuration();
                    showDuration(audioDurationMs);
                    Log.e("msg", "音频时长：" + mp.getDuration());
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener; the audio row is hidden and the button reset.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playerPrepared = false;
                    playChronometer.stop();
                    playButton.setImageResource(R.drawable.icon_composition_speech_play);
                    audioLayout.setVisibility(View.GONE);
                    return true;
                }
            });
            // Zeroing pausePosition makes the next start set a fresh chronometer base, and start()
            // after completion plays from the beginning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playChronometer.stop();
                    pausePosition = 0L;
                    playButton.setImageResource(R.drawable.icon_composition_speech_play);
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("msg", "播放异常：" + e);
            audioLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tab positions follow getTopTypeName. Position 1 jumps to the related section's top, while
     * positions 2 to 4 add up the heights of the sections stacked above; for example heights 800
     * and 600 put position 3 at 1400. Heights are read at tap time, so they reflect the current
     * layout, and other positions do nothing.
     */
    private void scrollToSection(int position) {
        if (position == 0) {
            scrollView.scrollTo(0, 0);
        } else if (position == 1) {
            scrollView.scrollTo(0, relatedSection.getTop());
        } else if (position == 2) {
            scrollView.scrollTo(0, contentWordSection.getHeight());
        } else if (position == 3) {
            scrollView.scrollTo(0, contentWordSection.getHeight() + functionWordSection.getHeight());
        } else if (position == 4) {
            scrollView.scrollTo(0, contentWordSection.getHeight() + functionWordSection.getHeight() + sentenceSection.getHeight());
        }
    }

    /**
     * Must run after loadAllData, because it dereferences adapters created by the loaders. The
     * chip handlers clear every current flag, mark the tapped item, refresh the adapter, then open
     * the word detail screen only when that class is non-empty.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        contentWordLayout.setOnClickListener(this);
        functionWordLayout.setOnClickListener(this);
        foreignWordLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);

        contentWordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The count strings come from ints, so parseInt always succeeds. The loop joins
                // the words with commas, so ["a","b","c"] becomes "a,b,c" and an empty list gives
                // "".
                if (Integer.parseInt(contentWordCounts.get(position)) > 0) {
                    List<String> words = getWordsByType(0, position);
                    String wordCategories = "";

                    for (int i = 0; i < words.size(); i++) {
                        if (i != words.size() - 1) {
                            wordCategories = wordCategories + words.get(i) + ",";
                        } else {
                            wordCategories = wordCategories + words.get(i);
                        }
                    }
                    // Passes the class name, its count as a string, the joined words and the two
                    // ids to the word detail screen.
                    CompositionWordsDetailActivity.start(CompositionReviewAnalysisDetailActivity.this, getWordTypeName(0, position), getWordCount(0, position) + "", wordCategories, testRecordId, studentId);
                }
            }
        });

        functionWordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Integer.parseInt(functionWordCounts.get(position)) > 0) {
                    List<String> words = getWordsByType(1, position);
                    String wordCategories = "";

                    for (int i = 0; i < words.size(); i++) {
                        if (i != words.size() - 1) {
                            wordCategories = wordCategories + words.get(i) + ",";
                        } else {
                            wordCategories = wordCategories + words.get(i);
                        }
                    }
                    CompositionWordsDetailActivity.start(CompositionReviewAnalysisDetailActivity.this, getWordTypeName(1, position), getWordCount(1, position) + "", wordCategories, testRecordId, studentId);
                }
            }
        });

        // Single-select tab bar: all tabs are cleared, the tapped one is marked, then the view
        // scrolls to its section.
        topTypeAdapter.setOnItemClickListener(new TopTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < topTypes.size(); i++) {
                    topTypes.get(i).setCurrent(false);
                }

                topTypes.get(position).setCurrent(true);

                if (topTypeAdapter != null) {
                    topTypeAdapter.notifyDataSetChanged();
                }
                scrollToSection(position);
            }
        });

        // Content-word chips share the position order of contentWordCounts, so the same index
        // selects both the count and the word list.
        conjunctionGridAdapter.setOnItemClickListener(new WordTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < contentWordGridItems.size(); i++) {
                    contentWordGridItems.get(i).setCurrent(false);
                }

                contentWordGridItems.get(position).setCurrent(true);

                if (conjunctionGridAdapter != null) {
                    conjunctionGridAdapter.notifyDataSetChanged();
                }

                if (Integer.parseInt(contentWordCounts.get(position)) > 0) {
                    List<String> words = getWordsByType(0, position);
                    String wordCategories = "";

                    for (int i = 0; i < words.size(); i++) {
                        if (i != words.size() - 1) {
                            wordCategories = wordCategories + words.get(i) + ",";
                        } else {
                            wordCategories = wordCategories + words.get(i);
                        }
                    }
                    CompositionWordsDetailActivity.start(CompositionReviewAnalysisDetailActivity.this, getWordTypeName(0, position), getWordCount(0, position) + "", wordCategories, testRecordId, studentId);
                }
            }
        });

        // Function-word chips use the order article, preposition, conjunction, interjection for
        // both the count and the word list.
        functionWordAdapterGrid.setOnItemClickListener(new WordTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < conjunctionWordItems.size(); i++) {
                    conjunctionWordItems.get(i).setCurrent(false);
                }

                conjunctionWordItems.get(position).setCurrent(true);

                if (functionWordAdapterGrid != null) {
                    functionWordAdapterGrid.notifyDataSetChanged();
                }

                if (Integer.parseInt(functionWordCounts.get(position)) > 0) {
                    List<String> words = getWordsByType(1, position);
                    String wordCategories = "";

                    for (int i = 0; i < words.size(); i++) {
                        if (i != words.size() - 1) {
                            wordCategories = wordCategories + words.get(i) + ",";
                        } else {
                            wordCategories = wordCategories + words.get(i);
                        }
                    }
                    CompositionWordsDetailActivity.start(CompositionReviewAnalysisDetailActivity.this, getWordTypeName(1, position), getWordCount(1, position) + "", wordCategories, testRecordId, studentId);
                }
            }
        });

        // The special-word rows hold one chip each, so position is always 0, and the gate uses the
        // int count field rather than a parsed string.
        conjunctionAdapter.setOnItemClickListener(new WordTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < conjunctionWords.size(); i++) {
                    conjunctionWords.get(i).setCurrent(false);
                }

                conjunctionWords.get(position).setCurrent(true);

                if (conjunctionAdapter != null) {
                    conjunctionAdapter.notifyDataSetChanged();
                }

                if (conjunctionCount > 0) {
                    // getSpecialWords picks the list by category alone, so position does not
                    // affect the words.
                    List<String> words = getWordsByType(2, position);
                    String wordCategories = "";

                    for (int i = 0; i < words.size(); i++) {
                        if (i != words.size() - 1) {
                            wordCategories = wordCategories + words.get(i) + ",";
                        } else {
                            wordCategories = wordCategories + words.get(i);
                        }
                    }
                    CompositionWordsDetailActivity.start(CompositionReviewAnalysisDetailActivity.this, getWordTypeName(2, position), getWordCount(2, position) + "", wordCategories, testRecordId, studentId);
                }
            }
        });

        // Same pattern as the conjunction chip, for the stopword category 3.
        stopwordAdapter.setOnItemClickListener(new WordTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < stopwordWords.size(); i++) {
                    stopwordWords.get(i).setCurrent(false);
                }

                stopwordWords.get(position).setCurrent(true);

                if (stopwordAdapter != null) {
                    stopwordAdapter.notifyDataSetChanged();
                }

                if (stopwordCount > 0) {
                    List<String> words = getWordsByType(3, position);
                    String wordCategories = "";

                    for (int i = 0; i < words.size(); i++) {
                        if (i != words.size() - 1) {
                            wordCategories = wordCategories + words.get(i) + ",";
                        } else {
                            wordCategories = wordCategories + words.get(i);
                        }
                    }
                    CompositionWordsDetailActivity.start(CompositionReviewAnalysisDetailActivity.this, getWordTypeName(3, position), getWordCount(3, position) + "", wordCategories, testRecordId, studentId);
                }
            }
        });

        // Same pattern for the foreign-word category 4.
        foreignAdapter.setOnItemClickListener(new WordTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < foreignWords.size(); i++) {
                    foreignWords.get(i).setCurrent(false);
                }

                foreignWords.get(position).setCurrent(true);

                if (foreignAdapter != null) {
                    foreignAdapter.notifyDataSetChanged();
                }

                if (foreignCount > 0) {
                    List<String> words = getWordsByType(4, position);
                    String wordCategories = "";

                    for (int i = 0; i < words.size(); i++) {
                        if (i != words.size() - 1) {
                            wordCategories = wordCategories + words.get(i) + ",";
                        } else {
                            wordCategories = wordCategories + words.get(i);
                        }
                    }
                    CompositionWordsDetailActivity.start(CompositionReviewAnalysisDetailActivity.this, getWordTypeName(4, position), getWordCount(4, position) + "", wordCategories, testRecordId, studentId);
                }
            }
        });
    }

    /**
     * Formats milliseconds as mm:ss with integer division. For example 125000 ms becomes 125 s,
     * that is 2 min 5 s, shown as "02:05"; 59999 ms shows "00:59". A zero duration leaves the
     * label and chronometer format unchanged.
     */
    private void showDuration(int durationMs) {
        if (durationMs != 0) {
            int totalSeconds = durationMs / 1000;
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;

            String minuteStr = minutes < 10 ? "0" + minutes : "" + minutes;
            String secondStr = seconds < 10 ? "0" + seconds : "" + seconds;

            durationText.setText(minuteStr + ":" + secondStr);
            playChronometer.setFormat("%s");
        }
    }

    /**
     * Builds an HTML string for Html.fromHtml, colouring the score green from 60 upward and red
     * below, so 72.5 is green and 58.5 is red. The audio row is shown only when both comments and
     * a speech URL exist. The summary is copied into both views with a four-tab indent; an empty
     * summary hides both views and the arrow, and a null one leaves them untouched.
     */
    private void showCompositionScore(CompositionDetailBean detailBean) {
        String scoreLabel = "综合得分: ";
        if (detailBean.getScore() + "" != null) {
            float score = detailBean.getScore();
            String color = score >= 60 ? "#04B373" : "#FF4343";
            String htmlStr = scoreLabel + "<font color=\"" + color + "\"><big>" + score + "</big>分</font>";

            scoreText.setText(Html.fromHtml(htmlStr));
        }

        if (detailBean.getComments() != null && detailBean.getComments().getSpeech_url() != null) {
            audioLayout.setVisibility(View.VISIBLE);
            preparePlayer(detailBean.getComments().getSpeech_url());
        } else {
            audioLayout.setVisibility(View.GONE);
        }

        if (detailBean.getComments() != null && detailBean.getComments().getSummary() != null) {
            if (TextUtils.isEmpty(detailBean.getComments().getSummary())) {
                summaryText.setVisibility(View.GONE);
                expandedSummaryText.setVisibility(View.GONE);
                expandButton.setVisibility(View.GONE);
            } else {
                summaryText.setText("\t\t\t\t" + detailBean.getComments().getSummary());
                expandedSummaryText.setText("\t\t\t\t" + detailBean.getComments().getSummary());
            }
        }
    }

    /**
     * Each chart reads the statistics independently, so their order does not matter.
     */
    private void loadCharts() {
        loadGradeSection();
        loadLongWordChart();
        loadSentenceLengthChart();
        loadSentenceTypeChart();
    }

    /**
     * On success the list and adapter are rebuilt from the response, and the section is hidden
     * when no related words come back. The errors callback does nothing, leaving the section
     * visible with no adapter. The success path assumes a non-null response.
     */
    private void loadRelatedVocabulary() {
        vocabularyRequester.requestScoreDetail(testRecordId, relatedQueryType, studentId,
                new CompositionRequester.ScoreDetailCallback() {
                    @Override
                    public void onSuccess(ExpandedVocabularyBean vocabularyData) {
                        relatedRecycler.setLayoutManager(new LinearLayoutManager(CompositionReviewAnalysisDetailActivity.this));
                        relatedVocabulary = new ArrayList<>();

                        if (vocabularyData.getRelated() != null && vocabularyData.getRelated().size() > 0) {
                            relatedVocabulary.addAll(vocabularyData.getRelated());
                        }
                        relatedVocabularyAdapter = new RelatedWordAdapter(CompositionReviewAnalysisDetailActivity.this, relatedVocabulary);
                        relatedRecycler.setAdapter(relatedVocabularyAdapter);

                        if (relatedVocabulary.size() == 0) {
                            relatedSection.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                });
    }

    /**
     * The total, the list strings and the chips all come from the same four getters in one order.
     * For example counts 12, 9, 5 and 0 show a total of 26, and the interjection chip shows "0"
     * and ignores taps.
     */
    private void loadFunctionWordSection() {
        functionWordCount = compositionDetail.getStatistics().getArt_count() +
                compositionDetail.getStatistics().getPrep_count() +
                compositionDetail.getStatistics().getConj_count() +
                compositionDetail.getStatistics().getInterj_count();

        functionWordTotal.setText(functionWordCount + "");
        functionWordCounts = new ArrayList<>();
        functionWordCounts.clear();
        functionWordCounts.add(compositionDetail.getStatistics().getArt_count() + "");
        functionWordCounts.add(compositionDetail.getStatistics().getPrep_count() + "");
        functionWordCounts.add(compositionDetail.getStatistics().getConj_count() + "");
        functionWordCounts.add(compositionDetail.getStatistics().getInterj_count() + "");

        functionWordListAdapter = new WordTypeAdapter2(CompositionReviewAnalysisDetailActivity.this, functionWordCounts);
        functionWordList.setAdapter(functionWordListAdapter);

        conjunctionWordItems = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            AIWordsTypeDetailBean item = new AIWordsTypeDetailBean();
            if (i == 0) {
                item.setNum(compositionDetail.getStatistics().getArt_count() + "");
            } else if (i == 1) {
                item.setNum(compositionDetail.getStatistics().getPrep_count() + "");
            } else if (i == 2) {
                item.setNum(compositionDetail.getStatistics().getConj_count() + "");
            } else if (i == 3) {
                item.setNum(compositionDetail.getStatistics().getInterj_count() + "");
            }
            item.setName(getWordTypeName(1, i));
            item.setCurrent(false);
            conjunctionWordItems.add(item);
        }

        layoutManager = new LinearLayoutManager(CompositionReviewAnalysisDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        functionWordTypeRecycler.setLayoutManager(layoutManager);
        functionWordTypeRecycler.addItemDecoration(new HorizontalItemDecoration(10, CompositionReviewAnalysisDetailActivity.this));
        functionWordAdapterGrid = new WordTypeAdapter(CompositionReviewAnalysisDetailActivity.this, conjunctionWordItems);
        functionWordTypeRecycler.setAdapter(functionWordAdapterGrid);
    }

    /**
     * Each of the five rows gets its band name and count, and the same count is passed to both
     * setIncome and setRatio. The header shows the sum of all bands.
     */
    private void loadGradeSection() {
        gradeDetails = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            IncomeDetailsBean detailItem = new IncomeDetailsBean();
            detailItem.setData(getGradeName(i));
            detailItem.setIncome(getGradeCount(i));
            detailItem.setRatio(getGradeCount(i));
            gradeDetails.add(detailItem);
        }

        layoutManager = new LinearLayoutManager(CompositionReviewAnalysisDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gradeRecycler.setLayoutManager(layoutManager);
        gradeRecycler.addItemDecoration(new HorizontalItemDecoration(20, CompositionReviewAnalysisDetailActivity.this));
        gradeAdapter = new IncomeAdapter(CompositionReviewAnalysisDetailActivity.this, gradeDetails);
        gradeRecycler.setAdapter(gradeAdapter);

        totalGradeCount = compositionDetail.getStatistics().getLower_7_count() +
                compositionDetail.getStatistics().getGrade_7_count() +
                compositionDetail.getStatistics().getGrade_8_count() +
                compositionDetail.getStatistics().getGrade_9_count() +
                compositionDetail.getStatistics().getHigher_9_count();
        gradeTotal.setText(totalGradeCount + "");
    }

    /**
     * Sums the six content-word counts for the header. It then feeds the same six values to the
     * list adapter as strings and to the horizontal chips, in getWordTypeName(0, i) order.
     */
    private void loadContentWordSection() {
        contentWordCount = compositionDetail.getStatistics().getNoun_count() +
                compositionDetail.getStatistics().getPron_count() +
                compositionDetail.getStatistics().getAdj_count() +
                compositionDetail.getStatistics().getAdv_count() +
                compositionDetail.getStatistics().getVerb_count() +
                compositionDetail.getStatistics().getNum_count();

        contentWordTotal.setText(contentWordCount + "");
        contentWordCounts = new ArrayList<>();
        contentWordCounts.clear();
        contentWordCounts.add(compositionDetail.getStatistics().getNoun_count() + "");
        contentWordCounts.add(compositionDetail.getStatistics().getPron_count() + "");
        contentWordCounts.add(compositionDetail.getStatistics().getAdj_count() + "");
        contentWordCounts.add(compositionDetail.getStatistics().getAdv_count() + "");
        contentWordCounts.add(compositionDetail.getStatistics().getVerb_count() + "");
        contentWordCounts.add(compositionDetail.getStatistics().getNum_count() + "");

        contentWordListAdapter = new WordClassAdapter(CompositionReviewAnalysisDetailActivity.this, contentWordCounts);
        contentWordList.setAdapter(contentWordListAdapter);

        contentWordGridItems = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            AIWordsTypeDetailBean item = new AIWordsTypeDetailBean();
            if (i == 0) {
                item.setNum(compositionDetail.getStatistics().getNoun_count() + "");
            } else if (i == 1) {
                item.setNum(compositionDetail.getStatistics().getPron_count() + "");
            } else if (i == 2) {
                item.setNum(compositionDetail.getStatistics().getAdj_count() + "");
            } else if (i == 3) {
                item.setNum(compositionDetail.getStatistics().getAdv_count() + "");
            } else if (i == 4) {
                item.setNum(compositionDetail.getStatistics().getVerb_count() + "");
            } else if (i == 5) {
                item.setNum(compositionDetail.getStatistics().getNum_count() + "");
            }
            item.setName(getWordTypeName(0, i));
            item.setCurrent(false);
            contentWordGridItems.add(item);
        }

        layoutManager = new LinearLayoutManager(CompositionReviewAnalysisDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        contentWordTypeRecycler.setLayoutManager(layoutManager);
        contentWordTypeRecycler.addItemDecoration(new HorizontalItemDecoration(10, CompositionReviewAnalysisDetailActivity.this));
        conjunctionGridAdapter = new WordTypeAdapter(CompositionReviewAnalysisDetailActivity.this, contentWordGridItems);
        contentWordTypeRecycler.setAdapter(conjunctionGridAdapter);
    }

    /**
     * Does nothing until initProgressDialog has created the dialog, so callers run that first.
     */
    private void showProgress() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * The totals come from the count getters and the lists from the separate list getters, so the
     * two are not tied to each other. Every list getter must return non-null because size() is
     * called, and an empty list leaves its view without an adapter.
     */
    private void loadSentenceSection() {
        simpleSentenceCount = compositionDetail.getStatistics().getSentence_simple_count();
        compoundSentenceCount = compositionDetail.getStatistics().getSentence_compound_count();
        complexSentenceCount = compositionDetail.getStatistics().getSentence_complex_count();
        compoundComplexCount = compositionDetail.getStatistics().getSentence_compound_complex_count();
        simpleSentenceTotal.setText(simpleSentenceCount + "");
        compoundSentenceTotal.setText(compoundSentenceCount + "");
        complexSentenceTotal.setText(complexSentenceCount + "");
        compoundComplexTotal.setText(compoundComplexCount + "");

        simpleSentences = new ArrayList<>();
        compoundSentences = new ArrayList<>();
        complexSentences = new ArrayList<>();
        compoundComplexSentences = new ArrayList<>();
        simpleSentences = compositionDetail.getStatistics().getSentence_simple_list();
        compoundSentences = compositionDetail.getStatistics().getSentence_compound_list();
        complexSentences = compositionDetail.getStatistics().getSentence_complex_list();
        compoundComplexSentences = compositionDetail.getStatistics().getSentence_compound_complex_list();

        if (simpleSentences.size() > 0) {
            simpleSentenceAdapter = new NumberedListAdapter(CompositionReviewAnalysisDetailActivity.this, simpleSentences);
            simpleSentenceList.setAdapter(simpleSentenceAdapter);
        }

        if (compoundSentences.size() > 0) {
            compoundSentenceAdapter = new NumberedListAdapterAlt(CompositionReviewAnalysisDetailActivity.this, compoundSentences);
            compoundSentenceList.setAdapter(compoundSentenceAdapter);
        }

        if (complexSentences.size() > 0) {
            complexSentenceAdapter = new SerialTextAdapter(CompositionReviewAnalysisDetailActivity.this, complexSentences);
            complexSentenceList.setAdapter(complexSentenceAdapter);
        }

        if (compoundComplexSentences.size() > 0) {
            compoundComplexAdapter = new NumberedListAdapter2(CompositionReviewAnalysisDetailActivity.this, compoundComplexSentences);
            compoundComplexList.setAdapter(compoundComplexAdapter);
        }
    }

    /**
     * Pairs each of the nine bucket values with a colour running from dark for the longest
     * sentences to light for the shortest, its range label and the shared total.
     */
    private void loadSentenceLengthChart() {
        loadSentenceLengthData();

        String[] colorValues = {"#0004AF", "#0047D8", "#006CDB", "#008AEA", "#1F9FF8", "#7CC4F7", "#A1D3F7", "#C6E3F7", "#EBF2F7"};

        for (int i = 0; i < 9; i++) {
            TestEntity entity = new TestEntity(sentenceLengthValues.get(i), colorValues[i], getSentenceLengthLabel(i), sentenceLengthTotalCount);
            sentenceLengthElements.add(entity);
        }

        sentenceLengthPieChart.setData(sentenceLengthElements);
        sentenceLengthPieChart.setAnimEnable(true);
        sentenceLengthPieChart.enableLegend(true);
        sentenceLengthPieChart.setTitleText("");
        sentenceLengthPieChart.setMode(1);
        sentenceLengthTotal.setText(sentenceLengthTotalCount + "");
    }

    /**
     * Builds the running total while filling the pie, casting after each addition; counts 10, 4, 3
     * and 1 give 18. The total starts from the field's initial zero and is never reset, so this
     * runs once per instance.
     */
    private void loadSentenceTypeChart() {
        loadSentenceTypeData();

        List<PieData> pieDataList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            PieData pieData = new PieData();
            pieData.setName(getSentenceTypeName(i));
            pieData.setValue(sentenceTypeValues.get(i));
            sentenceTypeTotalCount = (int) (sentenceTypeTotalCount + sentenceTypeValues.get(i));
            pieDataList.add(pieData);
        }

        sentenceTypePie.setData(pieDataList);
        sentenceTypeTotal.setText(sentenceTypeTotalCount + "");
    }

    /**
     * Builds the tab list, then gives the tab RecyclerView its own horizontal layout manager and
     * the adapter the tab click handler uses.
     */
    private void loadTopTypeSection() {
        initTopTypes();
        layoutManager = new LinearLayoutManager(CompositionReviewAnalysisDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topTypeRecycler.setLayoutManager(layoutManager);
        topTypeRecycler.addItemDecoration(new HorizontalItemDecoration(10, CompositionReviewAnalysisDetailActivity.this));
        topTypeAdapter = new TopTypeAdapter(CompositionReviewAnalysisDetailActivity.this, topTypes);
        topTypeRecycler.setAdapter(topTypeAdapter);
    }

    /**
     * Builds three one-chip rows for conjunction words, stopwords and foreign words. The
     * conjunction total is the size of the conjunction_word_count list, while the other two are
     * plain counts, and each count also gates its chip and dialog.
     */
    private void loadSpecialWordSection() {
        conjunctionCount = compositionDetail.getStatistics().getConjunction_word_count().size();

        conjunctionTotal.setText(conjunctionCount + "");
        conjunctionWords = new ArrayList<>();
        AIWordsTypeDetailBean item = new AIWordsTypeDetailBean();
        item.setNum(conjunctionCount + "");
        item.setName(getWordTypeName(2, 0));
        item.setCurrent(false);
        conjunctionWords.add(item);

        layoutManager = new LinearLayoutManager(CompositionReviewAnalysisDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        conjunctionRecycler.setLayoutManager(layoutManager);
        conjunctionRecycler.addItemDecoration(new HorizontalItemDecoration(10, CompositionReviewAnalysisDetailActivity.this));
        conjunctionAdapter = new WordTypeAdapter(CompositionReviewAnalysisDetailActivity.this, conjunctionWords);
        conjunctionRecycler.setAdapter(conjunctionAdapter);

        stopwordCount = compositionDetail.getStatistics().getStopwords_count();
        stopwordTotal.setText(stopwordCount + "");
        stopwordWords = new ArrayList<>();
        AIWordsTypeDetailBean item2 = new AIWordsTypeDetailBean();
        item2.setNum(stopwordCount + "");
        item2.setName(getWordTypeName(3, 0));
        item2.setCurrent(false);
        stopwordWords.add(item2);

        layoutManager = new LinearLayoutManager(CompositionReviewAnalysisDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stopwordRecycler.setLayoutManager(layoutManager);
        stopwordRecycler.addItemDecoration(new HorizontalItemDecoration(10, CompositionReviewAnalysisDetailActivity.this));
        stopwordAdapter = new WordTypeAdapter(CompositionReviewAnalysisDetailActivity.this, stopwordWords);
        stopwordRecycler.setAdapter(stopwordAdapter);

        foreignCount = compositionDetail.getStatistics().getForeign_count();
        foreignTotal.setText(foreignCount + "");
        foreignWords = new ArrayList<>();
        AIWordsTypeDetailBean item3 = new AIWordsTypeDetailBean();
        item3.setNum(foreignCount + "");
        item3.setName(getWordTypeName(4, 0));
        item3.setCurrent(false);
        foreignWords.add(item3);

        layoutManager = new LinearLayoutManager(CompositionReviewAnalysisDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        foreignRecycler.setLayoutManager(layoutManager);
        foreignRecycler.addItemDecoration(new HorizontalItemDecoration(10, CompositionReviewAnalysisDetailActivity.this));
        foreignAdapter = new WordTypeAdapter(CompositionReviewAnalysisDetailActivity.this, foreignWords);
        foreignRecycler.setAdapter(foreignAdapter);
    }

    /**
     * Five buckets with five colours, indexed the same way as loadLongWordData and
     * getLongWordLabel.
     */
    private void loadLongWordChart() {
        loadLongWordData();

        String[] colorValues = {"#1F9FF8", "#7CC4F7", "#A1D3F7", "#C6E3F7", "#EBF2F7"};

        for (int i = 0; i < 5; i++) {
            TestEntity entity = new TestEntity(longWordValues.get(i), colorValues[i], getLongWordLabel(i), longWordTotalCount);
            longWordPieElements.add(entity);
        }

        longWordPieChart.setData(longWordPieElements);
        longWordPieChart.setAnimEnable(true);
        longWordPieChart.enableLegend(true);
        longWordPieChart.setTitleText("");
        longWordPieChart.setMode(0);
        longWordTotal.setText(longWordTotalCount + "");
    }

    /**
     * The three section layouts open the word dialog for categories 2, 3 and 4, which
     * showAiDetailDialog checks against conjunctionCount, stopwordCount and foreignCount.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_word_type:
                showAiDetailDialog(2);
                break;
            case R.id.ll_word_type_fun:
                showAiDetailDialog(3);
                break;
            case R.id.ll_word_type_foreign:
                showAiDetailDialog(4);
                break;
            case R.id.iv_play_button:
                togglePlayback();
                break;
            case R.id.iv_expand:
                toggleSummary();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: views are bound before any data is loaded, and setListeners comes after
     * readIntentExtras because the handlers attach to adapters created during loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition_review_analysis_detail);
        bindViews();
        readIntentExtras();
        setListeners();
    }

    /**
     * Releasing the player frees its resources; nulling it makes later togglePlayback or
     * preparePlayer calls return early.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            playerPrepared = false;
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Tab labels whose positions match the cases in scrollToSection; an index out of range gives
     * an empty string.
     */
    private String getTopTypeName(int position) {
        String name = "";

        if (position == 0) {
            name = "词汇分析";
        } else if (position == 1) {
            name = "拓展学习";
        } else if (position == 2) {
            name = "句子分析";
        } else if (position == 3) {
            name = "图表分析";
        } else if (position == 4) {
            name = "作文技巧";
        }
        return name;
    }

    /**
     * Band labels in the same order as getGradeCount.
     */
    private String getGradeName(int position) {
        String name2 = "";

        if (position == 0) {
            name2 = "小学";
        } else if (position == 1) {
            name2 = "七年级";
        } else if (position == 2) {
            name2 = "八年级";
        } else if (position == 3) {
            name2 = "九年级";
        } else if (position == 4) {
            name2 = "高年级";
        }
        return name2;
    }

    /**
     * Range labels for the nine sentence-length buckets, longest first, as in
     * loadSentenceLengthData.
     */
    private String getSentenceLengthLabel(int position) {
        String name = "";

        if (position == 0) {
            name = "＞50";
        } else if (position == 1) {
            name = "41~50";
        } else if (position == 2) {
            name = "31~40";
        } else if (position == 3) {
            name = "26~30";
        } else if (position == 4) {
            name = "21~25";
        } else if (position == 5) {
            name = "16~20";
        } else if (position == 6) {
            name = "11~15";
        } else if (position == 7) {
            name = "6~10";
        } else if (position == 8) {
            name = "＜6";
        }
        return name;
    }

    /**
     * Labels in the order simple, complex, compound, compound-complex, the same order as
     * loadSentenceTypeData.
     */
    private String getSentenceTypeName(int position) {
        String name = "";

        if (position == 0) {
            name = "简单句";
        } else if (position == 1) {
            name = "复合句";
        } else if (position == 2) {
            name = "并列句";
        } else if (position == 3) {
            name = "并列复合句";
        }
        return name;
    }

    /**
     * Category 0 has six class names and category 1 has four; categories 2 to 4 each have one name
     * and ignore position. Unmatched input returns an empty string.
     */
    private String getWordTypeName(int category, int position) {
        String name = "";

        if (category == 0) {
            if (position == 0) {
                name = "名词";
            } else if (position == 1) {
                name = "代词";
            } else if (position == 2) {
                name = "形容词";
            } else if (position == 3) {
                name = "副词";
            } else if (position == 4) {
                name = "动词";
            } else if (position == 5) {
                name = "数词";
            }
        } else if (category == 1) {
            if (position == 0) {
                name = "冠词";
            } else if (position == 1) {
                name = "介词";
            } else if (position == 2) {
                name = "连词";
            } else if (position == 3) {
                name = "感叹词";
            }
        } else if (category == 2) {
            name = "过渡词";
        } else if (category == 3) {
            name = "停止词";
        } else if (category == 4) {
            name = "外来词";
        }
        return name;
    }

    /**
     * Range labels for the five word-length buckets, longest first, as in loadLongWordData.
     */
    private String getLongWordLabel(int position) {
        String name = "";

        if (position == 0) {
            name = "＞15";
        } else if (position == 1) {
            name = "11~15";
        } else if (position == 2) {
            name = "7~10";
        } else if (position == 3) {
            name = "4~6";
        } else if (position == 4) {
            name = "＜4";
        }
        return name;
    }
}
