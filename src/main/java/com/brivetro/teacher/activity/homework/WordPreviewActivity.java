/*
 * Shows a preview of a word homework for one practice record. loadData reads the title, ids and
 * homework type from the launching Intent and starts two requests, one for test records and one
 * for word part levels. Each success stores its result in a field and emits a value, and the
 * consumer counts emissions on the main thread. When the count reaches two, it merges both results
 * into WordPreviewInfo rows. It then renders a vertical list with per-item status icons for the
 * BDC types, or a two-column grid with a grade stamp and a play button for the DCGD types. Audio
 * playback is stopped when the user goes back and when the screen pauses.
 */
package com.brivetro.teacher.activity.homework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.AudioPlayer;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.PaperTestDataHelper;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.HwWordParentInfo;
import com.brivetro.teacher.javabean.TestsRecordByPracticeidsBean;
import com.brivetro.teacher.javabean.UserWordPartLevelsBean;
import com.brivetro.teacher.javabean.WordPreviewInfo;
import com.brivetro.teacher.widget.HwDetailType;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;
import com.brivetro.teacher.widget.MyRecyclerView.MyItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class WordPreviewActivity extends ActivityManager {
    private TextView titleView;
    private RecyclerView listView;

    private HomeworkUtils helper;
    private ProgressDialog progressDialog;
    private Disposable disposable;

    /**
     * Read from the bundle inside the subscribe block; the render switch uses it to choose a
     * layout.
     */
    private com.brivetro.teacher.widget.HwDetailType detailType;
    private Intent intent;

    private WrittenPaperUtils recordLoader;
    private PaperTestDataHelper recordMapper;

    /**
     * Set by the test-record request; levelList is set by the level request, and both must be set
     * before buildWordPreviewInfos runs.
     */
    private java.util.Map<String, List<Map<String, Object>>> recordMap;
    private java.util.List<HwWordParentInfo> levelList;
    private java.util.List<WordPreviewInfo> previewList;

    private AudioPlayer audioPlayer;
    /**
     * Number of successful requests so far; the merge and render run only when it reaches 2.
     */
    private int loadCount;
    private String title;

    /**
     * Needs bindViews to have run first, because it writes titleView.
     */
    private void loadData() {
        audioPlayer = AudioPlayer.getInstance(this);
        intent = getIntent();
        helper = new HomeworkUtils(this);
        recordLoader = new WrittenPaperUtils(this);
        recordMapper = new PaperTestDataHelper(this);
        title = intent.getStringExtra("title");
        titleView.setText(title);

        // Shown before the requests start. It is dismissed on either failure, or once both
        // requests have succeeded.
        progressDialog = helper.showProgressDialog(
                this,
                progressDialog,
                "请稍等",
                "数据加载中"
        );

        // The emitted -1 and -2 only mark which request finished; the consumer ignores the values
        // and counts calls instead, so it does not depend on which request answers first.
        disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // The Intent must carry the "mBundle" bundle holding a serializable "hwType", or
                // this line fails before any request is sent.
                Bundle bundle = intent.getBundleExtra("mBundle");
                detailType = (com.brivetro.teacher.widget.HwDetailType) bundle.getSerializable("hwType");
                String workId = intent.getStringExtra("workId");
                String practiceRecordId = intent.getStringExtra("practiceRecordId");
                String classId = intent.getStringExtra("classId");

                // Reset before either request starts, so only emissions from this load are
                // counted.
                loadCount = 0;

                recordLoader.getTestsRecordByPracticeids(practiceRecordId, new WrittenPaperUtils.TestsRecordByPracticeidsCallback() {
                    @Override
                    public void onSuccess(TestsRecordByPracticeidsBean bean) {
                        recordMap = recordMapper.getTsTestRecordMap(bean);
                        e.onNext(-1);
                    }

                    // A failure emits nothing, so loadCount never reaches 2 and no list is
                    // rendered; the user only sees the toast.
                    @Override
                    public void onFail(String message) {
                        helper.dismissProgressDialog(progressDialog);
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(WordPreviewActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                helper.getUserWordPartLevels(workId, classId, new HomeworkUtils.UserWordPartLevelsCallback() {
                    @Override
                    public void onSuccess(UserWordPartLevelsBean bean) {
                        levelList = helper.buildWordParentInfos(workId, classId, bean);
                        e.onNext(-2);
                    }

                    @Override
                    public void onError(String message) {
                        helper.dismissProgressDialog(progressDialog);
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(WordPreviewActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) throws Exception {
                        // First success makes the count 1 and nothing happens; the second makes it
                        // 2 and triggers the merge and render.
                        loadCount++;
                        // Both requests have returned
                        if (loadCount == 2) {
                            previewList = helper.buildWordPreviewInfos(recordMap, levelList);
                            helper.dismissProgressDialog(progressDialog);
                            // Types other than the four listed leave the list empty, although the
                            // dialog has already been dismissed.
                            switch (detailType) {
                                case BDC:
                                case PERSONALIZED_BDC:
                                    renderBdcList(previewList, WordPreviewActivity.this);
                                    break;
                                case DCGD:
                                case PERSONALIZED_DCGD:
                                    renderDcgdGrid(previewList, WordPreviewActivity.this);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    private void bindViews() {
        ImageView backView = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        listView = findViewById(R.id.wordpreview_list);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any word recording that is playing before the screen closes.
                audioPlayer.stopPlayback(null);
                finish();
            }
        });
    }

    /**
     * Gray-background vertical list, one card per word, each with its own horizontal child list.
     */
    private void renderBdcList(java.util.List<WordPreviewInfo> data, final Context context) {
        listView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        MyItemDecoration myItemDecoration = new MyItemDecoration(
                context,
                0,
                (int) getResources().getDimension(R.dimen.padding_normal),
                Color.parseColor("#f2f2f2")
        );
        listView.addItemDecoration(myItemDecoration);
        listView.setLayoutManager(new LinearLayoutManager(context));
        BaseRecyclerViewAdapter<WordPreviewInfo> adapter = new BaseRecyclerViewAdapter<WordPreviewInfo>(
                context,
                data,
                R.layout.wordpreview_bdc_item
        ) {
            @Override
            public void onBindData(BaseHolder holder, final WordPreviewInfo item, int position) {
                holder.setText(R.id.word, item.getWordText());
                final java.util.List<WordPreviewInfo.WordChildInfo> childList = item.getChildList();
                // Rows with a null or empty child list clear the child adapter.
                if (childList != null && childList.size() > 0) {
                    // A span count of 1 with horizontal orientation lays the children out in a
                    // single row that scrolls sideways.
                    GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    RecyclerView childListView = (RecyclerView) holder.getView(R.id.child_list);
                    childListView.setLayoutManager(layoutManager);
                    BaseRecyclerViewAdapter<WordPreviewInfo.WordChildInfo> childAdapter = new BaseRecyclerViewAdapter<WordPreviewInfo.WordChildInfo>(
                            context,
                            childList,
                            R.layout.wordpreview_bdcchild_item
                    ) {
                        @Override
                        public void onBindData(BaseHolder holder, WordPreviewInfo.WordChildInfo item, int position) {
                            holder.setText(R.id.item, item.getItemName());
                            // The first icon appears only for a full score above zero: score 5 of
                            // 5 gives wordstatus1, while 3 of 5 or 0 of 0 gives wordstatus2.
                            if (item.getScore() == item.getaScore() && item.getaScore() > 0) {
                                holder.setImageView(R.id.status, R.drawable.wordstatus1);
                            } else {
                                holder.setImageView(R.id.status, R.drawable.wordstatus2);
                            }
                        }
                    };
                    childListView.setAdapter(childAdapter);
                } else {
                    ((RecyclerView) holder.getView(R.id.child_list)).setAdapter(null);
                }
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * White two-column grid; each cell uses only the first child's score and recording.
     */
    private void renderDcgdGrid(java.util.List<WordPreviewInfo> data, final Context context) {
        listView.setBackgroundColor(Color.parseColor("#ffffff"));
        MyItemDecoration myItemDecoration = new MyItemDecoration(
                context,
                0,
                (int) getResources().getDimension(R.dimen.title_xsmall),
                Color.parseColor("#f2f2f2")
        );
        listView.addItemDecoration(myItemDecoration);
        listView.setLayoutManager(new GridLayoutManager(context, 2));
        BaseRecyclerViewAdapter<WordPreviewInfo> adapter = new BaseRecyclerViewAdapter<WordPreviewInfo>(
                context,
                data,
                R.layout.wordpreview_dcgd_item
        ) {
            @Override
            public void onBindData(BaseHolder holder, WordPreviewInfo item, int position) {
                holder.setText(R.id.dcgd_word, item.getWordText());
                final java.util.List<WordPreviewInfo.WordChildInfo> childList = item.getChildList();
                if (childList != null && childList.size() > 0) {
                    // scoreToGrade maps the first child's score to a grade. Grades 1 to 3 set the
                    // stamp text and colour, and any other grade matches no case and leaves the
                    // stamp view untouched.
                    int grade = helper.scoreToGrade(childList.get(0).getScore());
                    switch (grade) {
                        case 1:
                            holder.setText(R.id.stamp, "GREAT");
                            holder.setTextColor(R.id.stamp, Color.parseColor("#ff6d00"));
                            break;
                        case 2:
                            holder.setText(R.id.stamp, "GOOD");
                            holder.setTextColor(R.id.stamp, Color.parseColor("#ff7373"));
                            break;
                        case 3:
                            holder.setText(R.id.stamp, "BAD");
                            holder.setTextColor(R.id.stamp, Color.parseColor("#0f87c4"));
                            break;
                    }
                    // The recording path is read at click time; an empty path shows a toast
                    // instead of starting playback.
                    holder.setOnclickListener(R.id.play, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(childList.get(0).getRecordAudio())) {
                                Toast.makeText(WordPreviewActivity.this, "录音文件不存在", Toast.LENGTH_SHORT).show();
                            } else {
                                audioPlayer.playOnline(childList.get(0).getRecordAudio());
                            }
                        }
                    });
                } else {
                    // Rows without children clear the stamp and the click listener, so a reused
                    // holder does not keep the previous word's stamp or recording.
                    holder.setText(R.id.stamp, "");
                    holder.getView(R.id.play).setOnClickListener(null);
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires window features to be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wordpreview);
        bindViews();
        // Runs after bindViews, because it writes into titleView and the list.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops emissions from reaching the consumer after the Activity is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Dismissed here as well, since a failed or unfinished load can leave the dialog on
        // screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground, not only when it is closed.
        audioPlayer.stopPlayback(null);
    }
}
