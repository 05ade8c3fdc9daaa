/*
 * Shows one unit's practice items split into four levels, one radio tab per level, with an
 * empty-state text when a level has none. onCreate reads the level, unit id and title from the
 * Intent extras "sr1", "sr2" and "sr3", binds the views, then either fills the list at once or
 * first runs a one-time sync through HttpApi behind a spinner. The sync callbacks only post codes
 * to handler1, which rebuilds the list through refreshList and closes the dialog. refreshList and
 * the tab listener share selectedLevel, knowledgePoints and dataLoader, and initViews must run
 * before refreshList because refreshList touches the views it binds.
 */
package com.brivetro.teacher.activity.classroom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter3.ScoreListAdapter;

import java.util.List;

/**
 * 某个单元中的频次分布
 */
public class LearningDetailsActivity extends ActivityManager {
    private TextView emptyView;
    private RadioButton levelRadio1;
    private RadioGroup levelGroup;
    private RadioButton levelRadio2;
    private RadioButton levelRadio3;
    private RadioButton levelRadio4;
    /**
     * Local store queried for items by unit id and level key; created in onCreate, so both the tab
     * listener and refreshList can use it.
     */
    private TeachingDataStore dataLoader;
    /**
     * Items for the level now shown; the whole list is replaced on every tab change or refresh.
     */
    private List<KnowledgePoint> knowledgePoints;
    /**
     * selectedLevel holds a level key "1" to "4" as a string; refreshList calls equals on it, so a
     * missing "sr1" extra makes that call throw.
     */
    private String selectedLevel, titleText, unitId;
    private ListView knowledgeList;
    /**
     * Created only on the sync path and null otherwise, which is why handler1 checks it before
     * dismissing.
     */
    private ProgressDialog progressDialog;

    /**
     * Highlights the tab for selectedLevel, reloads that level's items for unitId, and switches
     * between the list and the empty text. Only the selected tab's look is set here; the other
     * three keep their current look. A key outside "1" to "4" highlights nothing but is still used
     * in the query.
     */
    private void refreshList() {
        SharedPrefsHelper prefsHelper = new SharedPrefsHelper(LearningDetailsActivity.this);
        if (selectedLevel.equals("1")) {//频次1
            levelRadio1.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.tts14_tab2));
            levelRadio1.setTextColor(getResources().getColor(R.color.white));
        } else if (selectedLevel.equals("2")) {//频次2
            levelRadio2.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.tts14_tab2));
            levelRadio2.setTextColor(getResources().getColor(R.color.white));
        } else if (selectedLevel.equals("3")) {//频次3
            // Levels 3 and 4 use their own selected drawables (tab3, tab1), while levels 1 and 2
            // share tab2.
            levelRadio3.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.tts14_tab3));
            levelRadio3.setTextColor(getResources().getColor(R.color.white));

        } else if (selectedLevel.equals("4")) {//频次4
            levelRadio4.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.tts14_tab1));
            levelRadio4.setTextColor(getResources().getColor(R.color.white));
        }
        knowledgePoints = dataLoader.getPracticeItemsByLevel(unitId, selectedLevel);
        // The adapter is built first but is attached only when there are items; an empty result
        // just hides the list.
        ScoreListAdapter knowledgeAdapter = new ScoreListAdapter(LearningDetailsActivity.this, knowledgePoints);
        // A null result from the store would throw here; an empty one shows "暂无知识点!" in place of
        // the list.
        if (knowledgePoints.size() == 0) {//如果没有知识点,显示没有知识点的提示
            emptyView.setVisibility(View.VISIBLE);
            knowledgeList.setVisibility(View.GONE);
            emptyView.setText("暂无知识点!");
        } else {//显示知识点列表
            emptyView.setVisibility(View.GONE);
            knowledgeList.setVisibility(View.VISIBLE);
            knowledgeList.setAdapter(knowledgeAdapter);
        }
    }

    /**
     * Binds the views and sets the title from titleText, so onCreate must read the extras before
     * calling this. The back button finishes the activity, and the radio group listener redraws
     * all four tabs and reloads the list.
     */
    private void initViews() {
        levelRadio1 = findViewById(R.id.frequency_list_radio1);
        levelRadio2 = findViewById(R.id.frequency_list_radio2);
        levelRadio3 = findViewById(R.id.frequency_list_radio3);
        levelRadio4 = findViewById(R.id.frequency_list_radio4);
        levelGroup = findViewById(R.id.frequency_list_group);
        Button backButton = findViewById(R.id.fenbu_back);
        TextView titleView = findViewById(R.id.fenbu_title);
        knowledgeList = findViewById(R.id.frequency_list);
        emptyView = findViewById(R.id.frequency_empty);
        titleView.setText(titleText);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 切换频次
         */
        levelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Each case gives the checked tab its selected drawable and white text, gives the
                // other three their unselected drawables and grey text, then stores the level key
                // and loads its items.
                switch (checkId) {
                    case R.id.frequency_list_radio1:
                        levelRadio2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab5));
                        levelRadio3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab6));
                        levelRadio4.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab4));
                        levelRadio1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab2));
                        levelRadio1.setTextColor(getResources()
                                .getColor(R.color.white));
                        levelRadio2.setTextColor(getResources()
                                .getColor(R.color.grey_frequency));
                        levelRadio3.setTextColor(getResources()
                                .getColor(R.color.grey_frequency));
                        levelRadio4.setTextColor(getResources()
                                .getColor(R.color.grey_frequency));
                        // The level key is fixed per radio button and kept in selectedLevel, so a
                        // later refreshList call reloads the checked tab's level.
                        selectedLevel = "1";
                        knowledgePoints = dataLoader.getPracticeItemsByLevel(unitId, "1");
                        break;
                    case R.id.frequency_list_radio2:
                        levelRadio1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab5));
                        levelRadio3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab6));
                        levelRadio4.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab4));
                        levelRadio2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab2));
                        levelRadio2.setTextColor(getResources()
                                .getColor(R.color.white));
                        levelRadio1.setTextColor(getResources()
                                .getColor(R.color.grey_frequency));
                        levelRadio3.setTextColor(getResources()
                                .getColor(R.color.grey_frequency));
                        levelRadio4.setTextColor(getResources()
                                .getColor(R.color.grey_frequency));
                        selectedLevel = "2";
                        knowledgePoints = dataLoader.getPracticeItemsByLevel(unitId, "2");
                        break;
                    case R.id.frequency_list_radio3:
                        levelRadio2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab5));
                        levelRadio1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab5));
                        levelRadio4.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab4));
                        levelRadio3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab3));
                        levelRadio3.setTextColor(getResources()
                                .getColor(R.color.white));
                        levelRadio2.setTextColor(getResources()
                                .getColor(R.color.grey_frequency));
                        levelRadio1.setTextColor(getResources()
                                .getColor(R.color.grey_frequency));
                        levelRadio4.setTextColor(getResources()
                                .getColor(R.color.grey_frequency));
                        selectedLevel = "3";
                        knowledgePoints = dataLoader.getPracticeItemsByLevel(unitId, "3");
                        break;
                    case R.id.frequency_list_radio4:
                        levelRadio2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab5));
                        levelRadio3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab6));
                        levelRadio1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab5));
                        levelRadio4.setBackgroundDrawable(getResources().getDrawable(R.drawable.tts14_tab1));
                        levelRadio4.setTextColor(getResources()
                                .getColor(R.color.white));
                        levelRadio2.setTextColor(getResources()
                                .getColor(R.color.grey_frequency));
                        levelRadio3.setTextColor(getResources()
                                .getColor(R.color.grey_frequency));
                        levelRadio1.setTextColor(getResources()
                                .getColor(R.color.grey_frequency));
                        selectedLevel = "4";
                        knowledgePoints = dataLoader.getPracticeItemsByLevel(unitId, "4");
                        break;
                }
                /**刷新知识点列表*/
                ScoreListAdapter knowledgeAdapter = new ScoreListAdapter(LearningDetailsActivity.this, knowledgePoints);
                // Same switch as in refreshList. An unknown checkId leaves knowledgePoints
                // unchanged, so the items already loaded are shown again.
                if (knowledgePoints.size() == 0) {//如果没有知识点,显示没有知识点的提示
                    emptyView.setVisibility(View.VISIBLE);
                    knowledgeList.setVisibility(View.GONE);
                    emptyView.setText("暂无知识点!");
                } else {//显示知识点列表
                    emptyView.setVisibility(View.GONE);
                    knowledgeList.setVisibility(View.VISIBLE);
                    knowledgeList.setAdapter(knowledgeAdapter);
                }
            }
        });
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity.
     * The sync callbacks post codes here so that the list and dialog are changed only on that
     * thread.
     */
    private Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 100 means the sync succeeded: rebuild the list from the updated local data and
                // close the dialog.
                case 100:
                    refreshList();
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    break;
                // 1 means the sync failed: show "刷新失败", still build the list, and close the
                // dialog.
                case 1:
                    Toast.makeText(LearningDetailsActivity.this, "刷新失败", 2000).show();
                    refreshList();
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    break;
                // 2 is posted from onStart. It closes the dialog without touching the list, so the
                // list stays unset until code 100 or 1 arrives.
                case 2:
                    Toast.makeText(LearningDetailsActivity.this, "取消刷新", 2000).show();
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frequency_list);
        Intent extrasIntent = getIntent();
        Bundle extras = extrasIntent.getExtras();
        // sr1 is the starting level key, sr2 the unit id, sr3 the title. getExtras returns null
        // when there are no extras, and the getString calls would then throw.
        selectedLevel = extras.getString("sr1");
        unitId = extras.getString("sr2");
        titleText = extras.getString("sr3");
        dataLoader = new TeachingDataStore(this);
        initViews();
        // A static flag, so the sync runs once per process. Only onComplete sets it, which means
        // an error leaves it false and the next launch retries. On that error path the list is
        // built from local data.
        if (!ApiEndpoints.hasUnreadMessage) {//第一次进入刷新数据库数据
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("数据更新");
            progressDialog.setMessage("数据更新中.....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back cannot cancel it, so only a handler1 message closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            HttpApi teacherApiClient = HttpApi.getInstance(this);
            // Callbacks may run off the main thread, so each one only posts a code to handler1.
            teacherApiClient.syncDataByType40(new HttpApi.SyncCallback() {

                @Override
                public void onStart() {
                    handler1.sendEmptyMessage(2);
                }

                @Override
                public void onSyncError(String message) {
                    handler1.sendEmptyMessage(1);
                }

                @Override
                public void onComplete() {
                    // Set before code 100 is posted, so any later onCreate skips the sync and
                    // builds the list from local data.
                    ApiEndpoints.hasUnreadMessage = true;
                    handler1.sendEmptyMessage(100);
                }
            });
        } else {
            // Sync already done in this process: build the list right away with no dialog.
            refreshList();
        }
    }
}
