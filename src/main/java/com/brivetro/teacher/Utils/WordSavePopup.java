/*
 * Shows a centered popup over an AmusementEditActivity that lets the teacher preview a list of
 * word cards or save them as a row in the local ts_class_task table. showSavePopup must run before
 * show, because it builds the task XML with TaskXmlHelper, reads versionId and gradeId through
 * SharedPrefsHelper, opens the writable database and creates the PopupWindow that show displays.
 * Preview and save both open ShowActivity with the same text and style, and each exit path sets
 * the activity's window alpha back to 1.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.activity.teaching.WordCard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 任务保存弹窗工具类
 * 用于趣味编辑页面的保存任务功能
 */
public class WordSavePopup {

    private Context context;
    private View popupView;
    private PopupWindow popupWindow;
    private EditText inputEditText;
    private SQLiteDatabase database;
    private TeachingDataStore wordStore;
    private TaskXmlHelper textBuilder;

    private String compositionText;
    private String versionId;
    private String gradeId;

    /**
     * context must be an AmusementEditActivity, because the click handlers and the dismiss
     * listener cast it to that class.
     */
    public WordSavePopup(Context context) {
        this.context = context;
    }

    /**
     * Calling this before showSavePopup fails, because popupWindow and popupView are still null.
     */
    public void show() {
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * 显示保存弹窗
     *
     * @param cards 单词卡片列表
     * @param typeText 标题输入框的初始文本
     * @param style 作业样式
     */
    public void showSavePopup(List<WordCard> cards, String typeText, int style) {
        // 构建课文文本
        textBuilder = new TaskXmlHelper();
        // The XML text is built once, when the popup opens; preview and save both send this same
        // string.
        compositionText = textBuilder.buildTaskXmlFromItems(style, cards);

        database = MyApplication.getInstance().getWritableDatabase();

        // 获取版本和年级配置
        SharedPrefsHelper prefHelper = new SharedPrefsHelper(context);
        versionId = prefHelper.getString2("versionId");
        gradeId = prefHelper.getString2("gradeId");

        wordStore = new TeachingDataStore(context);

        // 初始化弹窗
        popupView = LayoutInflater.from(context).inflate(R.layout.ts_teaching_popup_waiyu_time_and_save, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);

        ColorDrawable backgroundDrawable = new ColorDrawable(Color.parseColor("#b0000000"));
        popupWindow.setBackgroundDrawable(backgroundDrawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupDismissListener());

        TextView previewButton = (TextView) popupView.findViewById(R.id.preview);
        TextView saveButton = (TextView) popupView.findViewById(R.id.save);
        inputEditText = (EditText) popupView.findViewById(R.id.et_youhua_title);
        inputEditText.setText(typeText);

        // 预览按钮点击
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowActivity.class);
                intent.putExtra("text", compositionText);
                intent.putExtra("style", style);
                context.startActivity(intent);
                popupWindow.dismiss();
                AmusementEditActivity act = (AmusementEditActivity) context;
                act.setWindowAlpha(1.0f);
            }
        });

        // 保存按钮点击
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentTime = dateFormat.format(new Date());

                List<String> typeList = new ArrayList<>();
                String taskName = inputEditText.getText().toString().trim();

                // cards must not be empty: the first card supplies the starting type and the index
                // for the grade label.
                String currentType = cards.get(0).getType();
                String typeText = cards.get(0).getType();

                // Appends each type not seen before, in card order and with no separator; for
                // example, cards typed A, B, A, C give typeText "ABC". A single card keeps just
                // its own type.
                if (cards.size() != 1) {
                    typeList.add(currentType);
                    for (int i = 1; i < cards.size(); i++) {
                        if (!typeList.contains(cards.get(i).getType())) {
                            typeList.add(cards.get(i).getType());
                            typeText = typeText + cards.get(i).getType();
                        }
                    }
                }

                String typeLabel = wordStore.getGradeLabel(cards.get(0).getIndex());
                // The profile joins the grade label, the types and the card count; three cards
                // typed A and B give label + ":AB  共3篇课文".
                typeLabel = typeLabel + ":" + typeText + "  共" + cards.size() + "篇课文";

                // Five per card, stored as text: three cards give "15".
                String expectedTime = cards.size() * 5 + "";

                // Values are bound in column order. The trimmed task name is not checked, so an
                // empty title is saved as an empty string.
                database.execSQL("insert into ts_class_task(type, last_time, expect_time, profile, name, text, version, grade) values (?,?,?,?,?,?,?,?)",
                        new Object[]{style, currentTime, expectedTime, typeLabel, taskName, compositionText, versionId, gradeId});

                popupWindow.dismiss();
                AmusementEditActivity act = (AmusementEditActivity) context;
                act.setWindowAlpha(1.0f);

                Intent intent = new Intent(context, ShowActivity.class);
                intent.putExtra("text", compositionText);
                intent.putExtra("style", style);
                context.startActivity(intent);
                popupWindow.dismiss();
                AmusementEditActivity activity = (AmusementEditActivity) context;
                activity.setWindowAlpha(1.0f);
            }
        });
    }

    private class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Runs on every dismissal, including outside touches, so the dimmed activity is
            // restored even when neither button was pressed.
            AmusementEditActivity activity = (AmusementEditActivity) context;
            activity.setWindowAlpha(1.0f);
        }
    }
}
