/*
 * Previews one composition task, passed as a TestInfoDTO that start stores under the "bean" extra.
 * loadData fills the header title and the prompt title, then shows the first tab. A radio group
 * switches through showContent between the main idea (type 0) and the hint (type 1). Every slot
 * prefers text and falls back to an image loaded with Glide.
 */
package com.brivetro.teacher.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.zzzwPreviewBean;

public class AutonomousCompositionPreviewActivity extends ActivityManager implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView titleText;
    private ImageView titleImage;
    private RadioGroup typeGroup;
    private RadioButton optionOneButton;
    private RadioButton optionTwoButton;
    private TextView contentText;
    private ImageView contentImage;

    /**
     * Stays null when no bean arrives; then loadData changes no views.
     */
    private zzzwPreviewBean.TestInfoDTO testInfo;

    public static void start(Context context, zzzwPreviewBean.TestInfoDTO testInfo) {
        Intent intent = new Intent(context, AutonomousCompositionPreviewActivity.class);
        intent.putExtra("bean", testInfo);
        context.startActivity(intent);
    }

    /**
     * Text wins over image: with the hint "Use a simile" and a hint image URL, only the text
     * shows. When both are empty, nothing changes, so the previous tab's content stays visible.
     */
    private void showContent(int type) {
        if (type == 0) {
            if (testInfo.getMainIdea() != null && !TextUtils.isEmpty(testInfo.getMainIdea())) {
                contentText.setVisibility(View.VISIBLE);
                contentImage.setVisibility(View.GONE);
                contentText.setText(testInfo.getMainIdea());
            } else if (testInfo.getMainIdeaImg() != null && !TextUtils.isEmpty(testInfo.getMainIdeaImg())) {
                contentText.setVisibility(View.GONE);
                contentImage.setVisibility(View.VISIBLE);

                Glide.with(this)
                        .load(testInfo.getMainIdeaImg())
                        .into(contentImage);
            }
        } else if (type == 1) {
            if (testInfo.getHint() != null && !TextUtils.isEmpty(testInfo.getHint())) {
                contentText.setVisibility(View.VISIBLE);
                contentImage.setVisibility(View.GONE);
                contentText.setText(testInfo.getHint());
            } else if (testInfo.getHintImg() != null && !TextUtils.isEmpty(testInfo.getHintImg())) {
                contentText.setVisibility(View.GONE);
                contentImage.setVisibility(View.VISIBLE);

                Glide.with(this)
                        .load(testInfo.getHintImg())
                        .into(contentImage);
            }
        }
    }

    private void loadData() {
        Intent intent = getIntent();
        // The cast assumes the extra is a TestInfoDTO, as start stores it.
        if (intent.getSerializableExtra("bean") != null) {
            testInfo = (zzzwPreviewBean.TestInfoDTO) intent.getSerializableExtra("bean");
        }

        if (testInfo != null) {
            if (testInfo.getCreateTime() != null) {
                // With a createTime present, the header reads "作文-" followed by that value;
                // otherwise it falls back to a fixed title.
                titleView.setText("作文-" + testInfo.getCreateTime());
            } else {
                titleView.setText("自主作文");
            }

            if (testInfo.getTitle() != null && !TextUtils.isEmpty(testInfo.getTitle())) {
                titleText.setVisibility(View.VISIBLE);
                titleImage.setVisibility(View.GONE);
                titleText.setText(testInfo.getTitle());
            } else if (testInfo.getTitleImg() != null && !TextUtils.isEmpty(testInfo.getTitleImg())) {
                titleText.setVisibility(View.GONE);
                titleImage.setVisibility(View.VISIBLE);

                Glide.with(this)
                        .load(testInfo.getTitleImg())
                        .into(titleImage);
            }

            // Shows the main idea first, matching the first radio option.
            showContent(0);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        titleText = findViewById(R.id.tv_content);
        titleImage = findViewById(R.id.iv_content);
        typeGroup = findViewById(R.id.rg_bg);
        optionOneButton = findViewById(R.id.rb_composition_option_one);
        optionTwoButton = findViewById(R.id.rb_composition_option_two);
        contentText = findViewById(R.id.tv_composition_content);
        contentImage = findViewById(R.id.iv_composition_content);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_composition_option_one:
                        // TextView.setHeight takes pixels: the checked option grows to 41 px and
                        // the other shrinks to 34 px.
                        optionOneButton.setHeight(41);
                        optionTwoButton.setHeight(34);
                        showContent(0);
                        break;
                    case R.id.rb_composition_option_two:
                        optionOneButton.setHeight(34);
                        optionTwoButton.setHeight(41);
                        showContent(1);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon does anything; any other id falls through the switch.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autonomous_composition_preview);

        initViews();
        loadData();
        // Listeners are attached after loadData, so the first content comes from loadData's direct
        // showContent(0) call.
        setListeners();
    }
}
