/*
 * Runs a screen for creating or editing a composition assignment, where the title, main idea and
 * hint can each be typed or replaced by an uploaded photo. The "type" extra picks the mode: "1"
 * starts blank and "2" fills the fields and image URLs from intent extras. Camera or album results
 * are uploaded through ImageUploadHelper, and the returned URL goes to whichever section the
 * waiting flags mark. OCR can turn a section's image back into editable text. Save calls
 * HomeworkUtils directly, while Publish packs all fields into one comma-joined string for a
 * publish screen opened with request code 99.
 */
package com.brivetro.teacher.activity.homework;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkPublisher;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.ImageUploadHelper;
import com.brivetro.teacher.Utils.permission.PermissionCallback;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.CompositionGeneralBasicOCRBean;
import com.brivetro.teacher.javabean.CompositionUploadTestImgBean;
import com.brivetro.teacher.javabean.SaveSucessEvent;
import com.brivetro.teacher.widget.PromptPopupWindow2;
import com.ypy.eventbus.EventBus;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The order in onCreate matters: views are bound first, the intent is then read into those views,
 * and listeners are attached last. Text filled in from the intent therefore does not fire the text
 * watchers.
 */
public class NewEditCompositionActivity extends ActivityManager {
    /**
     * Bottom sheet with camera and album choices, built once in initPopupMenu and shown by each
     * section's add button.
     */
    private PopupWindow photoPopup;
    private View popupView;
    private ImageView backButton;
    private TextView titleLabel;
    private EditText titleEdit;

    private LinearLayout titleClearLayout;
    private LinearLayout mainIdeaClearLayout;
    private TextView titleCountLabel;
    private LinearLayout hintClearLayout;
    private EditText mainIdeaEdit;
    private EditText hintEdit;
    private LinearLayout titleAddLayout;
    private LinearLayout mainIdeaAddLayout;
    private LinearLayout hintAddLayout;
    private TextView publishButton;
    private TextView saveButton;
    /**
     * Built lazily the first time a word count over 500 blocks Save or Publish, then reused.
     */
    private PromptPopupWindow2.Builder limitPopupBuilder;
    /**
     * Counts written by updateWordCount for type 1, 2 and 3. Save and Publish compare each against
     * 500, and they stay 0 until that section's text is counted.
     */
    private int titleWordCount;
    private int mainIdeaWordCount;
    private int hintWordCount;
    /**
     * Value of the "type" extra: "1" opens an empty form and "2" loads an existing composition for
     * editing. Any other value leaves the form untouched.
     */
    private String actionType;
    /**
     * Kept as a string because it comes from an intent extra. It is "0" in new mode and is parsed
     * with Integer.valueOf when saving.
     */
    private String testId;
    private TextView hintCountText;
    private TextView titleCountText;
    private String titleText;
    private String mainIdeaText;
    private String hintText;

    private Intent launchIntent;
    private Bundle extrasBundle;
    /**
     * Received as a Serializable from the launch bundle and passed back out in a new bundle to the
     * publish screen.
     */
    public List<UnitMessage> classList;

    /**
     * Snapshot of the extras read in edit mode. The live values are the EditText contents and the
     * *ImageUrl fields, which the user can change afterwards.
     */
    private String initialTitleText;
    private String initialTitleImageUrl;
    private String initialMainIdeaText;
    private String initialMainIdeaImageUrl;
    private String initialHintText;
    private String initialHintImageUrl;

    // 图片
    private ImageUploadHelper imageUploader;
    private String uploadedImageUrl = "";             // 最新一次上传的图片URL（当前拍摄/选择）
    /**
     * Also created in initData, so the null check in saveComposition only matters if that has not
     * run.
     */
    private HomeworkUtils compositionPresenter;

    /**
     * Set from pickTarget just before the camera or album opens, and read by the upload callback
     * to decide which section gets the new URL. Each flag is cleared once its URL is applied.
     */
    private boolean waitingTitleImage = false;
    private boolean waitingHintImage = false;
    private boolean waitingMainIdeaImage = false;
    /**
     * An empty string means the section has no image. Save, Publish and the OCR buttons test this
     * with TextUtils.isEmpty.
     */
    private String titleImageUrl = "";
    private String hintImageUrl = "";
    private String mainIdeaImageUrl = "";
    private ImageView titleImageView;
    private ImageView mainIdeaImageView;
    private ImageView hintImageView;
    /**
     * Written by the three add buttons before the photo popup opens, then read when a camera or
     * album choice is made.
     */
    private String pickTarget = ""; // "1" title "2" mainIdea "3" hint

    private LinearLayout titleOcrLayout;
    private LinearLayout titleDeleteLayout;
    private LinearLayout mainIdeaDeleteLayout;
    private LinearLayout mainIdeaOcrLayout;
    private LinearLayout hintOcrLayout;
    private LinearLayout hintDeleteLayout;

    /**
     * Builds the word-limit prompt: a fixed message and one positive button, with the negative
     * text set empty. Both click handlers are no-ops, so the prompt only informs.
     */
    private void createLimitPopup() {
        PromptPopupWindow2.Builder builder = new PromptPopupWindow2.Builder(this);
        limitPopupBuilder = builder.setMessage("\u60a8\u8f93\u5165\u7684\u5b57\u6570\u8d85\u51fa\u6700\u5927\u9650\u5236\uff0c\u8bf7\n\u5220\u51cf\u6587\u5b57\u540e\u91cd\u65b0\u53d1\u5e03\u6216\u4fdd\u5b58!")
                .setNegativeText("")
                .setPositiveText("\u6211\u77e5\u9053\u4e86")
                .setNegativeListener(new PromptPopupWindow2.PromptInterface.OnPopupViewClickListener() {
                    @Override
                    public void OnClickListener() {

                    }
                })
                .setPositiveListener(new PromptPopupWindow2.PromptInterface.OnPopupViewClickListener() {

                    @Override
                    public void OnClickListener() {

                    }

                }).createWindow();
    }

    /**
     * Counts maximal runs of ASCII letters, so "don't stop" gives 3 ("don", "t", "stop"). A null
     * argument would throw. An empty string or one with no letters gives 0.
     */
    public int countEnglishWords(String str) {
        int wordCount = 0;
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        Matcher matcher = pattern.matcher(str.toLowerCase());
        while (matcher.find()) {
            wordCount++;
        }
        return wordCount;
    }

    /**
     * Switches the title section to image mode. Setting the text to "" also fires the title
     * watcher once listeners exist, which resets the title count to 0.
     */
    private void showTitleImage() {
        titleEdit.setText("");
        titleEdit.setVisibility(View.GONE);
        titleClearLayout.setVisibility(View.GONE);
        titleImageView.setVisibility(View.VISIBLE);
        titleDeleteLayout.setVisibility(View.VISIBLE);
        titleOcrLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the clear button's visibility as it was. The text watcher manages it whenever the
     * title text changes.
     */
    private void showTitleInput() {
        titleEdit.setVisibility(View.VISIBLE);
        titleImageView.setVisibility(View.GONE);
        titleDeleteLayout.setVisibility(View.GONE);
        titleOcrLayout.setVisibility(View.GONE);
    }


    private void showMainIdeaImage() {
        mainIdeaEdit.setText("");
        mainIdeaEdit.setVisibility(View.GONE);
        mainIdeaClearLayout.setVisibility(View.GONE);
        mainIdeaImageView.setVisibility(View.VISIBLE);
        mainIdeaDeleteLayout.setVisibility(View.VISIBLE);
        mainIdeaOcrLayout.setVisibility(View.VISIBLE);
    }

    private void showMainIdeaInput() {
        mainIdeaEdit.setVisibility(View.VISIBLE);
        mainIdeaImageView.setVisibility(View.GONE);
        mainIdeaDeleteLayout.setVisibility(View.GONE);
        mainIdeaOcrLayout.setVisibility(View.GONE);
    }

    private void showHintImage() {
        hintEdit.setText("");
        hintEdit.setVisibility(View.GONE);
        hintClearLayout.setVisibility(View.GONE);
        hintImageView.setVisibility(View.VISIBLE);
        hintDeleteLayout.setVisibility(View.VISIBLE);
        hintOcrLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the title and main-idea versions, this also shows the clear button, even when the
     * hint box is empty.
     */
    private void showHintInput() {
        hintEdit.setVisibility(View.VISIBLE);
        hintClearLayout.setVisibility(View.VISIBLE);
        hintImageView.setVisibility(View.GONE);
        hintDeleteLayout.setVisibility(View.GONE);
        hintOcrLayout.setVisibility(View.GONE);
    }


    /**
     * 检查EditText内容是否需要滚动
     */
    private boolean isTextScrollable(EditText editText) {
        // Reads editText.getLayout(), which is null before the view is laid out. The touch
        // listeners call this only in response to touches, after layout.
        int scrollY = editText.getScrollY();
        // Scroll range is the laid-out text height minus the visible content height. For example,
        // a layout of 300px in a 200px view with 10px padding top and bottom gives 300 - 180 =
        // 120.
        int scrollRange = editText.getLayout().getHeight() -
                (editText.getHeight() - editText.getCompoundPaddingTop() -
                        editText.getCompoundPaddingBottom());
        // Covers text that exactly fills the box.
        if (scrollRange == 0) {
            return false; // 内容不需要滚动
        } else {
            // With a range of 120, scrollY 0 gives 0 < 119, so true. When the text is shorter than
            // the box, the range is negative (100 - 180 = -80): scrollY 0 fails both tests and the
            // method returns false.
            return scrollY > 0 || scrollY < scrollRange - 1;
        }
    }

    /**
     * 保存作文
     */
    private void saveComposition() {
        // Callers reach this only after checking word limits and that the title is present. The
        // empty-title return below repeats that second check.
        if (compositionPresenter == null) {
            compositionPresenter = new HomeworkUtils(this);
        }

        // In new mode testId is "0", so an id of 0 is sent. A non-numeric string would throw
        // NumberFormatException.
        int testId = Integer.valueOf(this.testId);
        String newTitleText = titleEdit.getText().toString();
        String newTitleImgUrl = titleImageUrl;
        String newHintImgUrl = hintImageUrl;
        String newMainIdeaText = mainIdeaEdit.getText().toString();
        String newMainIdeaImgUrl = mainIdeaImageUrl;
        String notes = hintEdit.getText().toString();

        // A title needs either typed text or an image URL. Main idea and hint may both be empty.
        if (TextUtils.isEmpty(newTitleText) && TextUtils.isEmpty(newTitleImgUrl)) {
            return;
        }

        compositionPresenter.getTestCompositionInfo(
                testId,
                newTitleText,
                newTitleImgUrl,
                newMainIdeaText,
                newMainIdeaImgUrl,
                notes,
                newHintImgUrl,
                new HomeworkUtils.TestCompositionInfoCallback() {
                    @Override
                    public void onSuccess(String message) {

                        // Posted before finish so screens subscribed to SaveSucessEvent can
                        // refresh the list this composition belongs to.
                        EventBus.getDefault().post(new SaveSucessEvent());

                        finish();
                        // Prefers the server's message. The fixed fallback text is shown when the
                        // message is empty or null.
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(NewEditCompositionActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewEditCompositionActivity.this, "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Toast.makeText(NewEditCompositionActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 识别图片文字
     *
     * @param imageUrl 图片 URL
     * @param type     1：标题识别，2：主旨识别，3：目标识别
     */
    private void recognizeImageText(String imageUrl, int type) {
        // Sends the already-uploaded image URL, not local pixels, so the section must have a
        // non-empty URL. The OCR buttons check this before calling.
        imageUploader.recognizeText(imageUrl, new com.brivetro.teacher.Utils.ImageUploadHelper.OcrResultCallback() {
            @Override
            public void onSuccess(CompositionGeneralBasicOCRBean body) {
                // 识别成功，添加文字
                String wordsString = body.getText();

                // type selects the section: 1 title, 2 main idea, 3 hint. Other values ignore the
                // result.
                switch (type) {
                    case 1:
                        // The input is shown before setText. The text watcher then updates the
                        // clear button and that section's word count from the recognized text.
                        focusTitleInput();
                        titleEdit.setText(wordsString);
                        // 题目识别成功后清空题目图片路径
                        titleImageUrl = "";
                        break;
                    case 2:
                        focusMainIdeaInput();
                        mainIdeaEdit.setText(wordsString);
                        mainIdeaImageUrl = "";
                        break;
                    case 3:
                        focusHintInput();
                        hintEdit.setText(wordsString);
                        hintImageUrl = "";
                        break;
                }
            }

            @Override
            public void onError(String errorMessage) {
                Toast.makeText(NewEditCompositionActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Runs after bindViews, because initFromIntent writes into the bound views and initPopupMenu
     * must exist before any add button is tapped.
     */
    private void initData() {
        HomeworkPublisher homeworkPublisher = new HomeworkPublisher(this);
        compositionPresenter = new HomeworkUtils(this);
        classList = new ArrayList<>();

        launchIntent = getIntent();
        // getStringExtra returns null when "type" is absent, and initFromIntent calls equals on
        // this value.
        actionType = launchIntent.getStringExtra("type");
        // Default for new mode. Edit mode overwrites it from the "testId" extra inside
        // initFromIntent.
        testId = "0";

        // 初始化图片上传助手
        imageUploader = new ImageUploadHelper(this);

        // Runs before setListeners, so the text watchers are not attached yet. That is why
        // initFromIntent calls updateWordCount itself after each setText.
        initFromIntent();

        initPopupMenu();

        extrasBundle = launchIntent.getBundleExtra("bundle");
        // Without the bundle, classList stays the empty list created above. Publish then forwards
        // an empty list.
        if (extrasBundle == null) return;

        // Unchecked cast of whatever was stored under "classList". A missing key leaves classList
        // null rather than empty.
        classList = (List<UnitMessage>) extrasBundle.getSerializable("classList");
    }

    /**
     * Resolves every view from activity_new_new_edit_composition. setContentView must already have
     * run, or findViewById returns null.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.sr6);
        titleLabel = (TextView) findViewById(R.id.title_show_text);
        titleEdit = (EditText) findViewById(R.id.et_title);
        mainIdeaEdit = (EditText) findViewById(R.id.et_main_idea);
        hintEdit = (EditText) findViewById(R.id.et_hint);
        titleAddLayout = (LinearLayout) findViewById(R.id.sr15);
        mainIdeaAddLayout = (LinearLayout) findViewById(R.id.sr12);
        hintAddLayout = (LinearLayout) findViewById(R.id.sr10);
        hintClearLayout = (LinearLayout) findViewById(R.id.sr_hint_clear);
        publishButton = (TextView) findViewById(R.id.link_publish);
        saveButton = (TextView) findViewById(R.id.link_save);
        titleClearLayout = (LinearLayout) findViewById(R.id.sr16);
        mainIdeaClearLayout = (LinearLayout) findViewById(R.id.sr13);
        titleCountLabel = (TextView) findViewById(R.id.sr14);
        hintCountText = (TextView) findViewById(R.id.number_hint);
        titleCountText = (TextView) findViewById(R.id.number_title);
        titleImageView = (ImageView) findViewById(R.id.title_img);
        mainIdeaImageView = (ImageView) findViewById(R.id.main_idea_img);
        hintImageView = (ImageView) findViewById(R.id.hint_img);
        titleOcrLayout = (LinearLayout) findViewById(R.id.sr_title_ocr);
        titleDeleteLayout = (LinearLayout) findViewById(R.id.sr17);
        mainIdeaDeleteLayout = (LinearLayout) findViewById(R.id.sr_main_idea_delete);
        mainIdeaOcrLayout = (LinearLayout) findViewById(R.id.sr_main_idea_ocr);
        hintDeleteLayout = (LinearLayout) findViewById(R.id.sr_hint_delete);
        hintOcrLayout = (LinearLayout) findViewById(R.id.sr_hint_ocr);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                finish();
            }
        });
        // The three touch listeners are identical apart from their box. While a box can scroll,
        // the parent is asked not to intercept touches, so a drag scrolls the text instead of the
        // page.
        titleEdit.setOnTouchListener(new View.OnTouchListener()

        {
            public boolean onTouch(View v, MotionEvent event) {
                // 检查EditText是否可以滚动
                if (isTextScrollable(titleEdit)) {
                    // 父布局不拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // 手指放开后，允许父布局重新获取触摸事件
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // On finger-up, interception is handed back so the surrounding layout can
                        // scroll again on the next gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the EditText handle the event itself, so cursor placement
                // and scrolling still work.
                return false;
            }
        });
        mainIdeaEdit.setOnTouchListener(new View.OnTouchListener()

        {
            public boolean onTouch(View v, MotionEvent event) {
                // 检查EditText是否可以滚动
                if (isTextScrollable(mainIdeaEdit)) {
                    // 父布局不拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // 手指放开后，允许父布局重新获取触摸事件
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        hintEdit.setOnTouchListener(new View.OnTouchListener()

        {
            public boolean onTouch(View v, MotionEvent event) {
                // 检查EditText是否可以滚动
                if (isTextScrollable(hintEdit)) {
                    // 父布局不拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // 手指放开后，允许父布局重新获取触摸事件
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text decides the clear button, so whitespace-only input hides it.
                // The count below reads the untrimmed text, but whitespace adds nothing to it.
                titleText = titleEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(titleText)) {
                    titleClearLayout.setVisibility(View.VISIBLE);
                } else {
                    titleClearLayout.setVisibility(View.GONE);
                }
                // Type 1 writes titleWordCount and refreshes the titleCountLabel view.
                updateWordCount(titleCountLabel, titleEdit, 1);
            }
        });

        mainIdeaEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mainIdeaText = mainIdeaEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(mainIdeaText)) {
                    mainIdeaClearLayout.setVisibility(View.VISIBLE);
                } else {
                    mainIdeaClearLayout.setVisibility(View.GONE);
                }
                // The main idea's count is shown in hintCountText, as bound in bindViews.
                updateWordCount(hintCountText, mainIdeaEdit, 2);
            }
        });
        hintEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hintText = hintEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(hintText)) {
                    hintClearLayout.setVisibility(View.VISIBLE);
                } else {
                    hintClearLayout.setVisibility(View.GONE);
                }
                // The hint's count is shown in titleCountText and stored through type 3 in
                // hintWordCount.
                updateWordCount(titleCountText, hintEdit, 3);
            }
        });
        // The three add buttons differ only in the pickTarget code they store before the shared
        // popup opens.
        titleAddLayout.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                pickTarget = "1";
                // Anchored at the bottom of the window, so the sheet appears at the screen's
                // bottom edge whatever view was tapped.
                photoPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                // Dims the activity while the popup is open. The popup's dismiss listener restores
                // full opacity.
                setWindowAlpha(0.5f);
            }
        });
        mainIdeaAddLayout.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                pickTarget = "2";
                photoPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                setWindowAlpha(0.5f);
            }
        });
        hintAddLayout.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                pickTarget = "3";
                photoPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                setWindowAlpha(0.5f);
            }
        });

        // OCR needs a non-empty image URL for that section. Otherwise a fixed toast is shown and
        // no request is sent.
        hintOcrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(hintImageUrl)) {
                    Toast.makeText(NewEditCompositionActivity.this, "image_url\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                } else {
                    recognizeImageText(hintImageUrl, 3);
                }
            }
        });
        mainIdeaOcrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mainIdeaImageUrl)) {
                    Toast.makeText(NewEditCompositionActivity.this, "image_url\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                } else {
                    recognizeImageText(mainIdeaImageUrl, 2);
                }
            }
        });
        titleOcrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(titleImageUrl)) {
                    Toast.makeText(NewEditCompositionActivity.this, "image_url\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                } else {
                    recognizeImageText(titleImageUrl, 1);
                }
            }
        });

        // Removing an image just clears its URL and shows the input again. Any typed text was
        // already wiped when the image was shown.
        hintDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空目标图片路径，展示输入框，隐藏识别/删除/图片
                hintImageUrl = "";
                showHintInput();
            }
        });

        mainIdeaDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainIdeaImageUrl = "";
                showMainIdeaInput();
            }
        });

        titleDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleImageUrl = "";
                showTitleInput();
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                // All three counts must be at most 500. For example, 501 in any section shows the
                // limit prompt instead of publishing.
                if (titleWordCount <= 500 && mainIdeaWordCount <= 500 && hintWordCount <= 500) {
                    if (TextUtils.isEmpty(titleEdit.getText().toString()) && TextUtils.isEmpty(titleImageUrl)) {
                        Toast.makeText(NewEditCompositionActivity.this, "\u9898\u76ee\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                    } else {
                        // Fields joined in a fixed order with a trailing comma. For new mode with
                        // only the title "Spring", this gives "0,Spring,,,,,,add,".
                        String params = testId + "," +
                                titleEdit.getText() + "," +
                                titleImageUrl + "," +
                                mainIdeaEdit.getText() + "," +
                                mainIdeaImageUrl + "," +
                                hintEdit.getText() + "," +
                                hintImageUrl + "," +
                                "add" + ",";
                        SharedPrefsHelper sp2 = new SharedPrefsHelper(NewEditCompositionActivity.this);
                        // Reads school type with 2 as the default. 2 and 3 choose between the two
                        // publish screens, and any other value makes Publish do nothing.
                        int school_type = sp2.getInt2("schoolType", 2);
                        switch (school_type) {
                            case 2:
                                Intent intent = new Intent(NewEditCompositionActivity.this, PublishJobActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("classList", (Serializable) classList);
                                intent.putExtra("bundle", bundle);
                                intent.putExtra("testIdsForCache", params);
                                intent.putExtra("publishType", "10");
                                // Request code 99 is matched in onActivityResult, which closes
                                // this screen only when publishing returns RESULT_OK.
                                NewEditCompositionActivity.this.startActivityForResult(intent, 99);
                                break;
                            case 3:
                                Intent intent1 = new Intent(NewEditCompositionActivity.this, GZ_PublishJobActivity.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable("classList", (Serializable) classList);
                                intent1.putExtra("bundle", bundle1);
                                intent1.putExtra("testIdsForCache", params);
                                intent1.putExtra("publishType", "10");
                                NewEditCompositionActivity.this.startActivityForResult(intent1, 99);
                                break;
                        }
                    }
                } else {
                    if (limitPopupBuilder == null) {
                        createLimitPopup();
                    }
                    limitPopupBuilder.showWindow();
                }
            }
        });
        // Applies the same limit and title checks as Publish, then saves in place without leaving
        // for a publish screen.
        saveButton.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                if (titleWordCount <= 500 && mainIdeaWordCount <= 500 && hintWordCount <= 500) {
                    if (TextUtils.isEmpty(titleEdit.getText().toString()) && TextUtils.isEmpty(titleImageUrl)) {
                        Toast.makeText(NewEditCompositionActivity.this, "\u9898\u76ee\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                    } else {
                        saveComposition();
                    }
                } else {
                    if (limitPopupBuilder == null) {
                        createLimitPopup();
                    }
                    limitPopupBuilder.showWindow();
                }
            }
        });
        // Setting the text to "" also fires the watcher, which hides this button again and resets
        // the count to 0. The explicit GONE matches that result.
        titleClearLayout.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                titleEdit.setText("");
                titleClearLayout.setVisibility(View.GONE);
            }
        });
        mainIdeaClearLayout.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                mainIdeaEdit.setText("");
                mainIdeaClearLayout.setVisibility(View.GONE);
            }
        });
        hintClearLayout.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {
                hintEdit.setText("");
                hintClearLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 更新字数统计和输入框颜色（带颜色标签支持）
     *
     * @param textView 显示字数统计的 TextView
     * @param editText 输入内容的 EditText
     * @param type     标识 1：题目，2：主旨，3：目标
     */
    private void updateWordCount(TextView textView, EditText editText, int type) {
        // Counts per character rather than per word, except for English, where a run of letters
        // counts as one. For example, "Hi 2 you!" gives 0 Han + 1 digit + 1 punctuation ("!") + 2
        // words = 4. The space counts nothing.
        String s = editText.getText().toString();  // 获取输入框中的文本内容
        String[] words;
        char[] chars = s.toCharArray();  // 将字符串转换为字符数组
        words = new String[chars.length];  // 初始化 words 数组

        int chineseCount = 0;
        int digitCount = 0;
        int punctuationCount = 0;

        // 遍历字符数组，匹配中文、数字、标点，并统计数量
        for (int i = 0; i < chars.length; i++) {
            words[i] = String.valueOf(chars[i]);

            // Matches one character in the CJK Unified Ideographs range given in the pattern.
            // Full-width punctuation falls outside it and outside the ASCII range below, so it is
            // not counted.
            if (words[i].matches("[\u4e00-\u9fa5]")) {
                chineseCount++;
            }

            if (words[i].matches("[0-9]")) {
                digitCount++;
            }

            // The lookahead limits the character to printable ASCII, 0x21 to 0x7e, and the class
            // then excludes letters and digits. That leaves ASCII symbols such as "!", "," and
            // "#". Spaces (0x20) are excluded.
            if (words[i].matches("((?=[\\x21-\\x7e]+)[^A-Za-z0-9])")) {
                punctuationCount++;
            }
        }

        // 统计英文单词数量
        int enCount = countEnglishWords(editText.getText().toString().trim());

        // 根据标识更新相应的字数
        if (type == 1) {
            // The same total is computed again below for the display. Letters are excluded from
            // the punctuation count, so no character is counted twice.
            titleWordCount = chineseCount + enCount + digitCount + punctuationCount;
        } else if (type == 2) {
            mainIdeaWordCount = chineseCount + enCount + digitCount + punctuationCount;
        } else if (type == 3) {
            hintWordCount = chineseCount + enCount + digitCount + punctuationCount;
        }

        // 根据输入内容更新 UI 显示
        if (TextUtils.isEmpty(editText.getText())) {
            // An empty box shows 0 without using the computed counts, which are all 0 for an empty
            // string anyway.
            textView.setText("\u6e05\u7a7a\u6587\u672c(0/500)");  // 如果输入为空，显示 0
            editText.setTextColor(Color.parseColor("#999999"));
        } else {
            int totalCount = chineseCount + enCount + digitCount + punctuationCount;
            // A total of exactly 500 is still within the limit and shown in the normal color.
            if (totalCount <= 500) {
                textView.setText("\u6e05\u7a7a\u6587\u672c(" + totalCount + "/500)");
                editText.setTextColor(Color.parseColor("#999999"));
            } else {
                // Over 500, only the number is wrapped in red via Html.fromHtml, and the box's own
                // text turns the same red as a warning.
                String colorText = "<font color='#F07070'>" + totalCount + "</font>";  // 超过 500 时字体变红
                textView.setText(Html.fromHtml("<font color='#333333'>\u6e05\u7a7a\u6587\u672c(</font>" + colorText + "<font color='#333333'>/500)</font>"));
                editText.setTextColor(Color.parseColor("#F07070"));
            }
        }
    }


    /**
     * 聚焦到Hint输入框/清空按钮
     */
    private void focusHintInput() {
        // Same as showHintInput. Used after OCR and when edit mode loads text.
        hintEdit.setVisibility(View.VISIBLE);
        hintClearLayout.setVisibility(View.VISIBLE);
        hintImageView.setVisibility(View.GONE);
        hintDeleteLayout.setVisibility(View.GONE);
        hintOcrLayout.setVisibility(View.GONE);
    }

    /**
     * 聚焦到Main Idea输入框/清空按钮
     */
    private void focusMainIdeaInput() {
        mainIdeaEdit.setVisibility(View.VISIBLE);
        mainIdeaClearLayout.setVisibility(View.VISIBLE);
        mainIdeaImageView.setVisibility(View.GONE);
        mainIdeaDeleteLayout.setVisibility(View.GONE);
        mainIdeaOcrLayout.setVisibility(View.GONE);
    }

    /**
     * 聚焦到Title输入框/清空按钮
     */
    private void focusTitleInput() {
        // Unlike showTitleInput, this also shows the clear button. That suits OCR and edit-mode
        // callers, which put text in the box right after.
        titleEdit.setVisibility(View.VISIBLE);
        titleClearLayout.setVisibility(View.VISIBLE);
        titleImageView.setVisibility(View.GONE);
        titleDeleteLayout.setVisibility(View.GONE);
        titleOcrLayout.setVisibility(View.GONE);
    }

    private void initFromIntent() {
        // Throws NullPointerException when the "type" extra is missing, because equals is called
        // on actionType.
        if (actionType.equals("1")) {
            // New mode: the boxes start empty, so every clear button ends up hidden. The checks
            // below read whatever the layout initially holds.
            titleLabel.setText("\u65b0\u5efa");
            // 初始化标题区域
            titleText = titleEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(titleText)) {
                titleClearLayout.setVisibility(View.VISIBLE);
            } else {
                titleClearLayout.setVisibility(View.GONE);
            }
            // 初始化主旨区域
            mainIdeaText = mainIdeaEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(mainIdeaText)) {
                mainIdeaClearLayout.setVisibility(View.VISIBLE);
            } else {
                mainIdeaClearLayout.setVisibility(View.GONE);
            }
            // 初始化提示区域
            hintText = hintEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(hintText)) {
                hintClearLayout.setVisibility(View.VISIBLE);
            } else {
                hintClearLayout.setVisibility(View.GONE);
            }
        } else if (actionType.equals("2")) {
            titleLabel.setText("\u7f16\u8f91\u4f5c\u6587");
            // Edit mode reads the record's id and its six text and image fields from extras. Any
            // of these may be null when the caller omits it.
            testId = launchIntent.getStringExtra("testId");
            initialTitleText = launchIntent.getStringExtra("title_text");
            initialTitleImageUrl = launchIntent.getStringExtra("title_img_url");
            initialMainIdeaText = launchIntent.getStringExtra("main_idea_text");
            initialMainIdeaImageUrl = launchIntent.getStringExtra("main_idea_img_url");
            initialHintText = launchIntent.getStringExtra("hint_text");
            initialHintImageUrl = launchIntent.getStringExtra("hint_img_url");

            // Copied before the UI branches so Save and Publish send the existing image URLs even
            // if the user changes nothing.
            titleImageUrl = initialTitleImageUrl;
            mainIdeaImageUrl = initialMainIdeaImageUrl;
            hintImageUrl = initialHintImageUrl;

            // Text is applied first and counted here by hand, since the watchers are not attached
            // yet.
            if (!TextUtils.isEmpty(initialTitleText)) {
                focusTitleInput();
                titleEdit.setText(initialTitleText);
                updateWordCount(titleCountLabel, titleEdit, 1);
            }
            // Runs after the text branch. When a section has both text and an image, image mode
            // wins and the text box is emptied.
            if (!TextUtils.isEmpty(initialTitleImageUrl)) {
                showTitleImage();
                compositionPresenter.loadImage(titleImageView, initialTitleImageUrl, this);
            }
            if (!TextUtils.isEmpty(initialMainIdeaText)) {
                focusMainIdeaInput();
                mainIdeaEdit.setText(initialMainIdeaText);
                updateWordCount(hintCountText, mainIdeaEdit, 2);
            }
            if (!TextUtils.isEmpty(initialMainIdeaImageUrl)) {
                showMainIdeaImage();
                compositionPresenter.loadImage(mainIdeaImageView, initialMainIdeaImageUrl, this);
            }
            if (!TextUtils.isEmpty(initialHintText)) {
                focusHintInput();
                hintEdit.setText(initialHintText);
                updateWordCount(titleCountText, hintEdit, 3);
            }
            if (!TextUtils.isEmpty(initialHintImageUrl)) {
                showHintImage();
                compositionPresenter.loadImage(hintImageView, initialHintImageUrl, this);
            }
        }
    }

    /**
     * Inflates dialog_home once. The same popup and its two buttons serve all three sections, with
     * pickTarget telling them apart.
     */
    private void initPopupMenu() {
        popupView = LayoutInflater.from(this).inflate(R.layout.dialog_home, null);
        // The final true makes the popup focusable, so it receives touches and back presses while
        // shown.
        photoPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置popupWindow显示的布局
        photoPopup.setContentView(popupView);
        // 设置透明背景
        photoPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A background drawable is set just before this. Outside touches then dismiss the popup,
        // which runs the dismiss listener.
        photoPopup.setOutsideTouchable(true);

        LinearLayout cameraLayout = (LinearLayout) popupView.findViewById(R.id.sr1);
        LinearLayout albumLayout = (LinearLayout) popupView.findViewById(R.id.sr2);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the camera path asks for a runtime permission, through requestPermission
                // from ActivityManager. Album picking goes straight to the picker.
                requestPermission(Manifest.permission.CAMERA, "0", new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The flags are set only once permission is granted. A denied request
                        // leaves any earlier flags unchanged.
                        waitingTitleImage = "1".equals(pickTarget);
                        waitingMainIdeaImage = "2".equals(pickTarget);
                        waitingHintImage = "3".equals(pickTarget);
                        imageUploader.captureImage();
                        photoPopup.dismiss();
                    }

                    @Override
                    public void cancel() {
                        Log.e("msg", "cancel");
                    }

                    @Override
                    public void onSettings() {
                        Log.e("msg", "goToSet");
                    }
                });
            }
        });
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one flag is true when pickTarget is "1", "2" or "3". With an empty
                // pickTarget, all three are false and the upload result goes nowhere.
                waitingTitleImage = "1".equals(pickTarget);
                waitingMainIdeaImage = "2".equals(pickTarget);
                waitingHintImage = "3".equals(pickTarget);
                imageUploader.pickImage();
                photoPopup.dismiss();
            }
        });

        // Restores full opacity by both means: the direct alpha write, and setWindowAlpha(1.0f),
        // which also clears FLAG_DIM_BEHIND.
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                setWindowAlpha(1.0f);
                photoPopup.dismiss();
            }
        });
    }

    /**
     * Passing exactly 1.0f clears FLAG_DIM_BEHIND. Any other value, such as 0.5f, adds it, so the
     * window dims while the popup shows.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; // 设置透明度
        if (alpha == 1.0f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 and 101 are image results, handled the same way after a bitmap is obtained. 99 is
        // the publish screen's result.
        switch (requestCode) {
            case 100:
                if (data != null) {
                    Log.e("msg", "100 \u76f8\u518c");
                    // This branch expects a content Uri from the picker. A result without data is
                    // skipped by the null check above.
                    Uri fileUri = data.getData();
                    try {
                        InputStream in = getContentResolver().openInputStream(fileUri);
                        Bitmap bitmap;
                        // The stream is closed in finally whether decoding succeeds or not.
                        // decodeStream returns null for data it cannot decode, and that null is
                        // passed on to the upload.
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The upload callback copies the returned URL into each section whose
                        // waiting flag is set, switches it to image mode, and loads the picture.
                        imageUploader.uploadBitmap(bitmap, new ImageUploadHelper.ImageUploadCallback() {
                            @Override
                            public void onSuccess(CompositionUploadTestImgBean uploadResponse, String relativePath) {
                                String imageUrl = uploadResponse.getUrl();
                                uploadResponse.getFile();
                                uploadedImageUrl = imageUrl;
                                // 根据当前选择目标填充对应图片地址
                                if (waitingTitleImage) {
                                    // The flag is cleared first, so a later upload does not land
                                    // in this section unless it is picked again.
                                    titleImageUrl = imageUrl;
                                    waitingTitleImage = false;
                                    showTitleImage();
                                    compositionPresenter.loadImage(titleImageView, imageUrl, NewEditCompositionActivity.this);
                                }
                                if (waitingMainIdeaImage) {
                                    mainIdeaImageUrl = imageUrl;
                                    waitingMainIdeaImage = false;
                                    showMainIdeaImage();
                                    compositionPresenter.loadImage(mainIdeaImageView, imageUrl, NewEditCompositionActivity.this);
                                }
                                if (waitingHintImage) {
                                    hintImageUrl = imageUrl;
                                    waitingHintImage = false;
                                    showHintImage();
                                    compositionPresenter.loadImage(hintImageView, imageUrl, NewEditCompositionActivity.this);
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                Toast.makeText(NewEditCompositionActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 101:
                if (data != null) {
                    Log.e("msg", "101 \u76f8\u673a");
                    // This branch uses the "data" extra, where a camera capture returns a small
                    // bitmap. Without that extra, nothing is uploaded.
                    if (data.hasExtra("data")) {
                        // From here the flow is the same as the Uri branch: upload, then route the
                        // URL by waiting flags.
                        Bitmap bitmap = data.getParcelableExtra("data");
                        imageUploader.uploadBitmap(bitmap, new ImageUploadHelper.ImageUploadCallback() {
                            @Override
                            public void onSuccess(CompositionUploadTestImgBean uploadResponse, String relativePath) {
                                String imageUrl = uploadResponse.getUrl();
                                uploadResponse.getFile();
                                uploadedImageUrl = imageUrl;
                                // 根据当前选择目标填充对应图片地址
                                if (waitingTitleImage) {
                                    titleImageUrl = imageUrl;
                                    waitingTitleImage = false;
                                    showTitleImage();
                                    compositionPresenter.loadImage(titleImageView, imageUrl, NewEditCompositionActivity.this);
                                }
                                if (waitingMainIdeaImage) {
                                    mainIdeaImageUrl = imageUrl;
                                    waitingMainIdeaImage = false;
                                    showMainIdeaImage();
                                    compositionPresenter.loadImage(mainIdeaImageView, imageUrl, NewEditCompositionActivity.this);
                                }
                                if (waitingHintImage) {
                                    hintImageUrl = imageUrl;
                                    waitingHintImage = false;
                                    showHintImage();
                                    compositionPresenter.loadImage(hintImageView, imageUrl, NewEditCompositionActivity.this);
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                Toast.makeText(NewEditCompositionActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
                break;
            case 99:
                // Only a publish that succeeded (RESULT_OK) ends this screen with RESULT_OK; backing
                // out of the publish screen keeps the composition open here.
                if (resultCode == android.app.Activity.RESULT_OK) {
                    setResult(android.app.Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request comes before setContentView. Calling it after content has been added
        // throws an exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_new_edit_composition);

        // Views are bound first, then filled from the intent, then given listeners. Keeping this
        // order stops intent-loaded text from firing the watchers.
        bindViews();
        initData();
        setListeners();
    }
}
