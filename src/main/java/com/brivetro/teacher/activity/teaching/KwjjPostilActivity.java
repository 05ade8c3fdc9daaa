/*
 * Lets a teacher annotate a text line by line. The "kwText" extra is split on newlines, and each
 * line gets a label followed by an EditText whose id comes from "kwId" and the line index. Each
 * box is pre-filled by index from the "annotate" JSON. Submitting checks that at least one box has
 * non-blank text and asks for confirmation. It then stores a JSON object mapping the question id
 * to the array of trimmed texts in SharedPrefsHelper, under that id, and closes.
 */
package com.brivetro.teacher.activity.teaching;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.widget.KwjjDialog;
import com.brivetro.teacher.widget.KwjjDialogSave;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.json.JSONException;

/**
 * 课文讲解批注Activity
 */

public class KwjjPostilActivity extends ActivityManager{

    private TextView              submitView;
    private ImageView             backImage;
    private KwjjDialog            emptyDialog;
    private KwjjDialogSave        saveDialog;
    private String                questionId;
    private String                questionText;
    private String                annotateJson;
    /**
     * Number of text lines; initViews, checkAndShowSave and the save handler all use it to
     * regenerate the same box ids.
     */
    private int                   lineCount;
    private SharedPrefsHelper     annotationStore;

    private int getEditId(String questionId,int index){
        return Integer.parseInt(questionId) * 100 + index;
    }

    private void initStore() {
        annotationStore = new SharedPrefsHelper(this);
    }

    /**
     * Needs initViews to have run first, because the dialogs it wires are created there.
     */
    private void bindListeners() {

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndShowSave();
            }
        });
        emptyDialog.setOnOkClickListener(new KwjjDialog.OnOKClickListener() {
            @Override
            public void OnOkClick() {
                emptyDialog.dismiss();
            }
        });
        saveDialog.setOnSureClickListener(new KwjjDialogSave.OnSureClickListener() {
            @Override
            public void onSureClick() {
                // Reads every box by its generated id in line order; blank boxes are kept as "",
                // so saved entries stay aligned with line indices on reload.
                List<String> answer = new ArrayList<String>();
                for (int i = 0; i < lineCount; i++) {
                    EditText et = new EditText(KwjjPostilActivity.this);
                    // 获取用户输入内容并进行trim
                    et = (EditText)findViewById(getEditId(questionId,i));
                    String toString =et.getText().toString().trim();
                    answer.add(toString);
                }
                annotationStore.putString(questionId, buildAnnotationJson(questionId, answer));
                saveDialog.dismiss();
                Toast.makeText(KwjjPostilActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        saveDialog.setOnCancleClickListener(new KwjjDialogSave.OnCancleClickListener() {
            @Override
            public void onCancleClick() {
                saveDialog.dismiss();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds one label and one EditText per line to the scroll layout, in line order.
     */
    private void initViews() {
        backImage   = (ImageView)findViewById(R.id.iamge_back);
        submitView  = (TextView)findViewById(R.id.textView_submit);
        LinearLayout ll = (LinearLayout)findViewById(R.id.linearLayout_sc);
        saveDialog = new KwjjDialogSave(this);
        emptyDialog = new KwjjDialog(this);
        saveDialog.setDialog_text("确定保存该课文批注吗?");

        // String.split drops trailing empty strings, so "a\nb\n" gives two lines, not three.
        String[] lines = questionText.split("\n");
        lineCount = lines.length;
        TextView[] tvs = new TextView[lineCount];
        EditText[] ets = new EditText[lineCount];
        List<String> buildAnnotationArray  = parseAnnotations(questionId,annotateJson);
        for (int i = 0; i < lineCount; i++) {
            tvs[i] = new TextView(this);
            // 在这里设置编辑框的margin
            LinearLayout.LayoutParams tvLayoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvLayoutParams.setMargins(40, 30, 40, 0);
            tvs[i].setText(lines[i]);
            styleTextView(tvs[i]);
            tvs[i].setLayoutParams(tvLayoutParams);
            ets[i] = new EditText(this);
            ets[i].setId(getEditId(questionId,i));
            // Saved annotations are matched by index; lines without a saved entry stay empty.
            if(buildAnnotationArray != null && buildAnnotationArray.size()>i ){
                ets[i].setText(buildAnnotationArray.get(i));
            }
            styleEditText(ets[i]);
            ets[i].setLayoutParams(tvLayoutParams);
            ll.addView(tvs[i]);
            ll.addView(ets[i]);
        }
    }

    /**
     * Shows the save confirmation when any box has non-whitespace text, and the empty-input dialog
     * otherwise.
     */
    private void checkAndShowSave() {
        boolean isAnyEdited = false;
        for (int i = 0; i < lineCount; i++) {
            EditText et = new EditText(this);
            et = (EditText)findViewById(getEditId(questionId,i));
            String content = et.getText().toString().trim();
            if(!TextUtils.isEmpty(content)){
                isAnyEdited = true;
            }
        }
        if(isAnyEdited){
            saveDialog.show();
        } else{
            emptyDialog.show();
        }
    }

    /**
     * Text size is in raw pixels, so it isn't scaled by screen density.
     */
    private void styleEditText(EditText et){
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et.setGravity(Gravity.TOP);
        et.setSingleLine(false);
        et.setHorizontallyScrolling(false);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX,18);
        et.setBackgroundDrawable(getResources().getDrawable(R.drawable.kwjj_edittext_border));
        et.setHint("编辑批注");
        et.setTextColor(Color.parseColor("#646464"));
        // This later call replaces Gravity.TOP, so box text ends up vertically centred.
        et.setGravity(Gravity.CENTER_VERTICAL);
    }

    private void styleTextView(TextView tv){
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,20);
        tv.setTextColor(Color.parseColor("#646464"));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Replaces the CENTER_VERTICAL set above, so labels end up top-aligned.
        tv.setGravity(Gravity.TOP);
        tv.setSingleLine(false);
        tv.setHorizontallyScrolling(false);
    }

    /**
     * Output shape: {"7":["first note","",…]}, the same shape parseAnnotations reads back.
     */
    private String buildAnnotationJson(String questionId,List<String> annotationArray){
        JSONObject json = new JSONObject();
        JSONArray buildAnnotationArray = new JSONArray();
        buildAnnotationArray = JSONArray.fromObject(annotationArray);
        json.put(questionId,buildAnnotationArray);
        return json.toString();
    }

    /**
     * Returns null for empty input or an empty value. A missing key or malformed JSON makes
     * org.json throw JSONException, which is caught, leaving the list as filled so far, possibly
     * empty. The outer object is parsed with org.json and the inner array with net.sf.json.
     */
    private List<String> parseAnnotations(String questionId,String annotateJson){
        if (TextUtils.isEmpty(annotateJson)){
            return null;
        }
        List<String> buildAnnotationArray =new ArrayList<String>();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(annotateJson);
            String annotations = jsonObject.get(questionId).toString();
            if (TextUtils.isEmpty(annotations)){
                return null;
            }
            JSONArray annotationJson = new JSONArray();
            annotationJson = annotationJson.fromObject(annotations);
            for (int i=0;i<annotationJson.size();i++){
                buildAnnotationArray.add(annotationJson.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildAnnotationArray;
    }

    /**
     * The order matters: the store and views have to exist before bindListeners attaches handlers
     * to the dialogs and the submit view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kwjj_postil);
        questionId = getIntent().getStringExtra("kwId");
        questionText = getIntent().getStringExtra("kwText");
        annotateJson = getIntent().getStringExtra("annotate");
        initStore();
        initViews();
        bindListeners();
    }

}
