/*
 * Hosts one content-picking fragment, chosen by the integer "AmusementStyle" intent extra, and
 * saves the user's picks as a task row in the app's SQLite database. onCreate sets the layout,
 * wires the back and next buttons, then initFragment adds the fragment under a tag and sets a
 * title prefix. Tapping next finds that fragment again by the same tag and copies its checked
 * entries into items, or for style 14 its locked lessons into lessons. It then opens a save popup
 * and dims the window. The popup's save button builds the row from those lists and the title
 * input, inserts it, and restores the window alpha.
 */
package com.brivetro.teacher.activity.teaching;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TaskXmlHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.fragment.AmusementEditFragment;
import com.brivetro.teacher.fragment.AmusementFragment;
import com.brivetro.teacher.fragment.TopicAudioInfo;
import com.brivetro.teacher.fragment.ListenLessonFragment;
import com.brivetro.teacher.fragment.SongPracticeFragment;
import com.brivetro.teacher.fragment.TeachingSelectFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AmusementEditActivity extends ActivityManager implements View.OnClickListener {

    /**
     * Entries gathered from the fragment on each next tap, for every style except 14; cleared
     * before each gathering so repeated taps don't pile up.
     */
    private java.util.List<WordCard> items;
    /**
     * Lessons gathered for style 14 only; cleared alongside items on each next tap.
     */
    private java.util.List<LessonGroup> lessons;

    private SQLiteDatabase mDatabase;

    private View mPopupView;
    private PopupWindow mSavePopup;
    private TextView mTimeView;

    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;

    /**
     * Style code from the intent, -1 when the extra is absent. It picks the fragment and tag in
     * initFragment, the fragment lookup in onClick, and which list the save button summarizes.
     */
    private int mBookStyle;

    private TaskXmlHelper contentUtil;
    private MyApplication application;
    /**
     * Scratch list the save button uses to skip repeated names while building the summary text;
     * cleared at the start of each save.
     */
    private java.util.List<String> titleList;

    /**
     * Title prefix for the chosen style, prefilled into the popup's title input; no case in
     * initFragment sets it for an unmatched style.
     */
    private String mTitle;

    private void initFragment() {
        application = MyApplication.getInstance();
        mDatabase = application.getWritableDatabase();

        new TeachingDataStore(this);

        titleList = new ArrayList<>();
        contentUtil = new TaskXmlHelper();
        items = new ArrayList<>();
        lessons = new ArrayList<>();

        // 初始化Fragment对象
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // 获取上一个界面传递过来的书本风格，根据不同风格设置显示的界面
        mBookStyle = getIntent().getIntExtra("AmusementStyle", -1);
        // Each case pairs a fragment class with a tag, and onClick finds the fragment by that same
        // tag and casts it to the same class, so a change to one side must be made on the other.
        // An unmatched style adds no fragment.
        switch (mBookStyle) {
            case 11: {
                AmusementFragment local = new AmusementFragment();
                mTitle = "小故事-";
                mFragmentTransaction.add(R.id.amuses_container, local, "xgs");
                break;
            }
            case 12: {
                SongPracticeFragment local = new SongPracticeFragment();
                mTitle = "听歌谣-";
                mFragmentTransaction.add(R.id.amuses_container, local, "tgy");
                break;
            }
            case 13: {
                TopicAudioInfo local = new TopicAudioInfo();
                mTitle = "学知识-";
                mFragmentTransaction.add(R.id.amuses_container, local, "xzs");
                break;
            }
            case 14: {
                ListenLessonFragment local = new ListenLessonFragment();
                mTitle = "说谚语-";
                mFragmentTransaction.add(R.id.amuses_container, local, "syy");
                break;
            }
            case 15: {
                AmusementEditFragment local = new AmusementEditFragment();
                mTitle = "文化背景-";
                mFragmentTransaction.add(R.id.amuses_container, local, "whbj");
                break;
            }
            case 16: {
                TeachingSelectFragment local = new TeachingSelectFragment();
                mTitle = "学成语-";
                mFragmentTransaction.add(R.id.amuses_container, local, "xcy");
                break;
            }
            default:
                break;
        }
        mFragmentTransaction.commit();
    }

    /**
     * Builds a fresh popup on every call, replacing mPopupView, mSavePopup and mTitleInput, and
     * returns it unshown; onClick shows it and dims the window.
     */
    private PopupWindow showSavePopup() {

        // 获取布局文件
        mPopupView = LayoutInflater.from(this).inflate(R.layout.amuse_save_dialog_layout, null);
        // 创建PopupWindow
        mSavePopup = new PopupWindow(mPopupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSavePopup.setFocusable(true);
        // 设置半透明背景，点击窗口外边窗口消失
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        mSavePopup.setBackgroundDrawable(dw);
        mSavePopup.setOutsideTouchable(true);
        // 弹窗消失时恢复窗体透明度
        mSavePopup.setOnDismissListener(new PopupDismissListener());

        // 保存按钮
        TextView local1 = mPopupView.findViewById(R.id.save_btn);
        // 取消按钮
        TextView local2 = mPopupView.findViewById(R.id.cancel_btn);
        // 作品标题输入框
        mTitleInput = mPopupView.findViewById(R.id.title_name);
        mTitleInput.setText(mTitle);
        // 时间
        mTimeView = mPopupView.findViewById(R.id.time_tiem);

        // 保存按钮的点击事件
        local1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads index 0 of the chosen list; onClick opens the popup only when that list is
                // non-empty, which keeps these reads in range.
                String local = null;
                String first;
                String amount;
                String name;
                String text;
                String time;
                titleList.clear();
                // Second-resolution local timestamp, shown in the popup and stored as last_time.
                SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                time = localSimpleDateFormat1.format(new Date());
                mTimeView.setText(time);
                name = mTitleInput.getText().toString().trim();
                // Style 14 summarizes lessons by description; other styles summarize items by tip.
                // For tips A, B, A the result is titleList [A, B], text "A、B  共3篇课文" and amount
                // "15", because the count and the five-per-entry amount use the full list size,
                // repeats included.
                if (mBookStyle == 14) {
                    first = lessons.get(0).getDescription();
                    text = lessons.get(0).getDescription();
                    local = contentUtil.buildTaskXmlFromTasks(mBookStyle, lessons);
                    // With a single entry the loop is skipped, giving text "A  共1篇课文" and amount
                    // "5". Otherwise first is seeded into titleList so later repeats of it, or of
                    // any earlier name, are not appended again.
                    if (lessons.size() != 1) {
                        titleList.add(first);
                        for (int i = 1; i < lessons.size(); i++) {
                            if (!titleList.contains(lessons.get(i).getDescription())) {
                                titleList.add(lessons.get(i).getDescription());
                                text = text + "、" + lessons.get(i).getDescription();
                            }
                        }
                    }
                    text = (text + "  共" + lessons.size() + "篇课文");
                    amount = "" + lessons.size() * 5;
                } else {
                    local = contentUtil.buildTaskXmlFromItems(mBookStyle, items);
                    first = items.get(0).getTip();
                    text = items.get(0).getTip();
                    if (items.size() != 1) {
                        titleList.add(first);
                        for (int j = 1; j < items.size(); j++) {
                            if (!titleList.contains(items.get(j).getTip())) {
                                titleList.add(items.get(j).getTip());
                                text = text + "、" + items.get(j).getTip();
                            }
                        }
                    }
                    amount = ("" + items.size() * 5);
                    text = (text + "  共" + items.size() + "篇课文");
                }
                // Values bind by position: style to type, time to last_time, amount to
                // expect_time, summary text to profile, title to name, generated XML to text,
                // device name to version, device id to grade.
                mDatabase.execSQL("insert into ts_class_task(type, last_time, expect_time, profile, " +
                                "name, text, version, grade) values (?,?,?,?,?,?,?,?)",
                        new Object[]{mBookStyle, time, amount, text, name, local, application.deviceName, application.deviceId});
                Toast.makeText(AmusementEditActivity.this, "保存成功", 2500).show();
                // Alpha is reset here and again by the dismiss listener, so the window ends
                // undimmed whichever way the popup closes.
                setWindowAlpha(1f);
                mSavePopup.dismiss();
            }
        });

        // 取消按钮的点击事件
        local2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSavePopup.dismiss();
                setWindowAlpha(1f);
            }
        });

        return mSavePopup;
    }

    /**
     * Both buttons route to this activity's onClick, which switches on the view id.
     */
    private void bindViews() {
        ImageView backView = findViewById(R.id.amusement_back);
        TextView nextView = findViewById(R.id.amusement_next);

        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    /**
     * Title input of the most recently built popup; the save button reads it at click time.
     */
    private EditText mTitleInput;

    /**
     * 设置窗体透明度
     */
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, 0.5 while the popup is open and 1 after.
        // FLAG_DIM_BEHIND is added on every call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * PopupWindow消失的事件监听
     */
    private class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amusement_back: // 点击结束当前Activity
                finish();
                break;

            case R.id.amusement_next: // 收集选中的内容并弹出保存窗口
                // Both lists are cleared first so the popup reflects only the current checks.
                items.clear();
                lessons.clear();
                switch (mBookStyle) {
                    case 11: {
                        AmusementFragment amusementFragment = (AmusementFragment) mFragmentManager.findFragmentByTag("xgs");
                        // Only entries whose isChecked is true are added, as the same objects the
                        // fragment holds.
                        for (int i = 0; i < amusementFragment.items.size(); i++) {
                            if (amusementFragment.items.get(i).isChecked()) {
                                items.add(amusementFragment.items.get(i));
                            }
                        }
                        // Preview playback is stopped before the popup opens; the cases for styles
                        // 13, 15 and 16 make no such call.
                        amusementFragment.stopPreview();
                        break;
                    }
                    case 12: {
                        SongPracticeFragment songPracticeFragment = (SongPracticeFragment) mFragmentManager.findFragmentByTag("tgy");
                        for (int i = 0; i < songPracticeFragment.songs.size(); i++) {
                            if (songPracticeFragment.songs.get(i).isChecked()) {
                                items.add(songPracticeFragment.songs.get(i));
                            }
                        }
                        songPracticeFragment.stopPreview();
                        break;
                    }
                    case 13: {
                        TopicAudioInfo amusementListFragment = (TopicAudioInfo) mFragmentManager.findFragmentByTag("xzs");
                        for (int i = 0; i < amusementListFragment.items.size(); i++) {
                            if (amusementListFragment.items.get(i).isChecked()) {
                                items.add(amusementListFragment.items.get(i));
                            }
                        }
                        break;
                    }
                    case 14: {
                        ListenLessonFragment listenLessonFragment = (ListenLessonFragment) mFragmentManager.findFragmentByTag("syy");
                        for (int i = 0; i < listenLessonFragment.lessons.size(); i++) {
                            // Style 14 selects by isLocked instead of isChecked, and fills lessons
                            // instead of items.
                            if (listenLessonFragment.lessons.get(i).isLocked()) {
                                lessons.add(listenLessonFragment.lessons.get(i));
                            }
                        }
                        listenLessonFragment.stopMedia();
                        break;
                    }
                    case 15: {
                        AmusementEditFragment amusementEditFragment = (AmusementEditFragment) mFragmentManager.findFragmentByTag("whbj");
                        for (int i = 0; i < amusementEditFragment.items.size(); i++) {
                            if (amusementEditFragment.items.get(i).isChecked()) {
                                items.add(amusementEditFragment.items.get(i));
                            }
                        }
                        break;
                    }
                    case 16: {
                        TeachingSelectFragment teachingSelectFragment = (TeachingSelectFragment) mFragmentManager.findFragmentByTag("xcy");
                        for (int i = 0; i < teachingSelectFragment.items.size(); i++) {
                            if (teachingSelectFragment.items.get(i).isChecked()) {
                                items.add(teachingSelectFragment.items.get(i));
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                // The count comes from whichever list this style fills; zero shows a prompt
                // instead of the popup.
                int selectCount = mBookStyle == 14
                        ? lessons.size() : items.size();
                if (selectCount == 0) {
                    Toast.makeText(AmusementEditActivity.this, "请选择内容", Toast.LENGTH_SHORT).show();
                } else {
                    PopupWindow savePopup = showSavePopup();
                    // Centered with zero offset, then the window is dimmed to half alpha.
                    savePopup.showAtLocation(mPopupView, Gravity.CENTER, 0, 0);
                    setWindowAlpha(0.5f);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        // requestWindowFeature must come before setContentView. The layout must be set before
        // bindViews and initFragment look up the buttons and the fragment container.
        super.onCreate(paramBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.amuses_main_layout);
        bindViews();
        initFragment();
    }

}
