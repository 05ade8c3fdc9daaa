/*
 * Turns a photographed form page with twelve labeled sections (subject, teacher, class and so on)
 * into text. onCreate runs initView, which shows the progress dialog, then initEvent, then
 * initData, which creates the section lists and sends the first image from the intent to
 * PenBookApi for OCR. The success callback turns each recognized word's bounding box into a
 * rectangle, collects the words in wordList and hands them to classifyWords. classifyWords uses
 * WordZoneChecker to sort the words into section lists, shows the result as HTML in a selectable
 * TextView, and sends it back as a JSON array through updateDigitizationTexts. The section lists
 * and wordList are fields filled once per activity, so initE_Zone must run before any OCR result
 * arrives.
 */
package com.brivetro.teacher.activity.teaching;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.javabean.OCRBean;
import com.brivetro.teacher.javabean.WordsBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageDigitizationActivity extends ActivityManager {

    private ImageView e_back;
    /**
     * First bitmap decoded from the intent extra, and the only image sent for OCR.
     */
    private Bitmap linshibmp;
    /**
     * Receives the HTML built in classifyWords and is made selectable afterwards so the recognized
     * text can be copied.
     */
    private TextView shituyunjsChaBu;
    /**
     * Shown in initView as soon as the screen is built, and dismissed in either OCR callback.
     */
    private ProgressDialog progressDialog;
    private PenBookApi api;

    /**
     * The field has the same name as its class, so by Java's name rules the calls
     * WordZoneChecker.isIn... in classifyWords resolve to this instance, not to static members.
     */
    private WordZoneChecker WordZoneChecker;

    /**
     * Every word in the OCR response, kept in response order, each paired with the rectangle built
     * from its bounding box.
     */
    private List<WordsBean> wordList;
    /**
     * Twelve section buckets created in initE_Zone, one per form heading; they are declared in the
     * same order as the headings shown on screen and the "i" indexes 0 to 11 sent to the server.
     */
    private List<WordsBean> subjectList;
    private List<WordsBean> teacherList;
    private List<WordsBean> classList;
    private List<WordsBean> timeList;
    private List<WordsBean> themeList;
    private List<WordsBean> peopleList;
    private List<WordsBean> jieciList;
    private List<WordsBean> jxdList;
    private List<WordsBean> taecherList;
    private List<WordsBean> stduentList;
    private List<WordsBean> souceList;
    private List<WordsBean> thinkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_pagedigitization);

        // initView must run before initData, because the OCR callback dismisses progressDialog and
        // classifyWords writes to shituyunjsChaBu.
        initView();

        initEvent();

        initData();
    }

    private void initView() {
        e_back = findViewById(R.id.e_back);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在生成电子版");
        progressDialog.show();

        shituyunjsChaBu = findViewById(R.id.shituyunjsChaBu);
    }

    private void initEvent() {
        e_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads the image bytes and the page id from the launching intent. Only the first decoded
     * bitmap is used, userpenbookid is passed as 0, and upbpid defaults to -1 when the extra is
     * absent.
     */
    private void initData() {
        initE_Zone();
        WordZoneChecker = new WordZoneChecker();
        wordList = new ArrayList<>();
        //得到数据
        Intent intent = getIntent();
        api = new PenBookApi(this);
        byte[] imageBytes = intent.getByteArrayExtra("Bitmaps");
        List<Bitmap> bitmapList = decodeBitmapList(imageBytes);
        int upbpid = intent.getIntExtra("upbpid", -1);
        //填充数据
        if (bitmapList != null && bitmapList.size() > 0) {
            linshibmp = bitmapList.get(0);
            requestOcr(linshibmp, 0, upbpid);
        }
    }

    /**
     * Encodes the bitmap as Base64 JPEG and posts it with both ids. On success it flattens the
     * response into wordList and passes it to classifyWords.
     */
    private void requestOcr(Bitmap bitmap, int userpenbookid, int upbpid) {
        String base64 = bitmapToBase64(bitmap);
        // -1 is initData's default for a missing upbpid. The image has already been encoded at
        // this point, but no request is sent.
        if (upbpid == -1) {
            return;
        }
        api.getPageDigitization(base64, userpenbookid, upbpid, new PenBookApi.PageDigitizationCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("PageDigitizationActivit", "onSuccess: " + response);
                // Dismissed before parsing, so the dialog closes even when the response turns out
                // to be malformed.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects the shape {"data":{"ocr":{...}}}. A missing key throws
                    // JSONException, which the catch below handles, and Gson then maps the ocr
                    // object onto OCRBean's nested Ocr, Lines and Words types.
                    JSONObject obj = jsonObject.getJSONObject("data");
                    JSONObject ocr = obj.getJSONObject("ocr");
                    OCRBean ocrBean = new Gson().fromJson(ocr.toString(), OCRBean.class);
                    Log.d("PageDigitizationActivit", "onSuccess: " + ocrBean.toString());
                    // Walks every region, then every line, then every word, so wordList keeps the
                    // order of the response.
                    for (OCRBean.Ocr ocrI : ocrBean.getOcr()) {
                        for (OCRBean.Ocr.Lines lines : ocrI.getLines()) {
                            for (OCRBean.Ocr.Lines.Words words : lines.getWords()) {
                                String boundingBox = words.getBoundingBox();
                                // Uses the first and third coordinate pairs as opposite corners.
                                // For example, "10,20,110,20,110,60,10,60" gives left 10, top 20,
                                // right 110 and bottom 60. A box with fewer than six numbers
                                // throws and ends in the catch.
                                String[] str1 = boundingBox.split(",");
                                String s = str1[0];
                                String s1 = str1[1];
                                String s2 = str1[4];
                                String s3 = str1[5];

                                Float r_left = Float.parseFloat(s);
                                Float r_top = Float.parseFloat(s1);
                                Float r_right = Float.parseFloat(s2);
                                Float r_bottom = Float.parseFloat(s3);

                                WordsBean wordsBean = new WordsBean(words.getWord(), new RectF(r_left, r_top, r_right, r_bottom));
                                wordList.add(wordsBean);
                            }
                        }
                    }
                    // Passes upbpid, which classifyWords receives as userpenbookid and sends to
                    // updateDigitizationTexts.
                    classifyWords(wordList, upbpid);
                } catch (Exception e) {
                    // Any failure here, whether a bad JSON key, a non-numeric coordinate or a
                    // short box, skips classifyWords, so nothing is shown or sent back.
                    Log.e("PageDigitizationActivit", "onSuccess: parse failed", e);
                    Toast.makeText(PageDigitizationActivity.this, "识别结果解析失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                // On failure the only effects are the log line and the dismissed dialog. No toast
                // appears and no update is sent.
                Log.d("PageDigitizationActivit", "onFailure: " + error);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Creates an empty list for each of the twelve sections; classifyWords adds to these lists
     * without ever creating them.
     */
    private void initE_Zone() {
        // 科目
        subjectList = new ArrayList<>();
        // 授课老师
        teacherList = new ArrayList<>();
        // 班级
        classList = new ArrayList<>();
        // 时间
        timeList = new ArrayList<>();
        // 课题
        themeList = new ArrayList<>();
        // 听课人
        peopleList = new ArrayList<>();
        // 节次
        jieciList = new ArrayList<>();
        // 教学过程
        jxdList = new ArrayList<>();
        // 教师活动
        taecherList = new ArrayList<>();
        // 学生活动
        stduentList = new ArrayList<>();
        // 资源准备
        souceList = new ArrayList<>();
        // 随堂思考
        thinkList = new ArrayList<>();
    }

    /**
     * The userpenbookid received here is the upbpid from the intent, and it is passed on to
     * updateDigitizationTexts. The method fills the section lists, renders them, and uploads them
     * as JSON.
     */
    private void classifyWords(List<WordsBean> wordList, int userpenbookid) {
        // The zone tests are independent ifs, not else-ifs. A word that passes several tests goes
        // into each matching list, and a word that passes none appears in no section.
        for (WordsBean word : wordList) {
            // 科目
            if (WordZoneChecker.isInUpperLeftCell(word)) {
                subjectList.add(word);
            }
            // 授课老师
            if (WordZoneChecker.isInUpperCenterCell(word)) {
                teacherList.add(word);
            }
            // 班级
            if (WordZoneChecker.isInUpperMiddleRightCell(word)) {
                classList.add(word);
            }
            // 时间
            if (WordZoneChecker.isInUpperRightLowCell(word)) {
                timeList.add(word);
            }
            // 课题
            if (WordZoneChecker.isInUpperWideCell(word)) {
                themeList.add(word);
            }
            // 听课人
            if (WordZoneChecker.isInUpperRightCell(word)) {
                peopleList.add(word);
            }
            // 节次
            if (WordZoneChecker.isInUpperRightSmallCell(word)) {
                jieciList.add(word);
            }
            // 教学过程
            if (WordZoneChecker.isInFarLeftPanel(word)) {
                jxdList.add(word);
            }
            // 教师活动
            if (WordZoneChecker.isInLeftPanel(word)) {
                taecherList.add(word);
            }
            // 学生活动
            if (WordZoneChecker.isInCenterPanel(word)) {
                stduentList.add(word);
            }
            // 资源准备
            if (WordZoneChecker.isInRightWidePanel(word)) {
                souceList.add(word);
            }
            // 随堂思考
            if (WordZoneChecker.isInRightPanel(word)) {
                thinkList.add(word);
            }
        }

        // Words are joined with no separator, in wordList order. An empty list gives "".
        String subjectText = joinWords(subjectList);
        String teacherText = joinWords(teacherList);
        String classText = joinWords(classList);
        String timeText = joinWords(timeList);
        String themeText = joinWords(themeList);
        String peopleText = joinWords(peopleList);
        String jieciText = joinWords(jieciList);
        String jxdText = joinWords(jxdList);
        String taecherText = joinWords(taecherList);
        String studentText = joinWords(stduentList);
        String sourceText = joinWords(souceList);
        String thinkText = joinWords(thinkList);

        // Each heading is followed by its recognized text in dark, enlarged type. The OCR text
        // is HTML-encoded before it goes into the markup. The last
        // section has no trailing <br>.
        String textView = "科目<br>" +
                "<font color=\"#333333\"><big>" + TextUtils.htmlEncode(subjectText) + "<br>" +
                "</big></font>授课老师<br>" +
                "<font color=\"#333333\"><big>" + TextUtils.htmlEncode(teacherText) + "<br>" +
                "</big></font>班级<br>" +
                "<font color=\"#333333\"><big>" + TextUtils.htmlEncode(classText) + "<br>" +
                "</big></font>时间<br>" +
                "<font color=\"#333333\"><big>" + TextUtils.htmlEncode(timeText) + "<br>" +
                "</big></font>课题<br>" +
                "<font color=\"#333333\"><big>" + TextUtils.htmlEncode(themeText) + "<br>" +
                "</big></font>听课人<br>" +
                "<font color=\"#333333\"><big>" + TextUtils.htmlEncode(peopleText) + "<br>" +
                "</big></font>节次<br>" +
                "<font color=\"#333333\"><big>" + TextUtils.htmlEncode(jieciText) + "<br>" +
                "</big></font>教学过程<br>" +
                "<font color=\"#333333\"><big>" + TextUtils.htmlEncode(jxdText) + "<br>" +
                "</big></font>教师活动<br>" +
                "<font color=\"#333333\"><big>" + TextUtils.htmlEncode(taecherText) + "<br>" +
                "</big></font>学生活动<br>" +
                "<font color=\"#333333\"><big>" + TextUtils.htmlEncode(studentText) + "<br>" +
                "</big></font>资源准备<br>" +
                "<font color=\"#333333\"><big>" + TextUtils.htmlEncode(sourceText) + "<br>" +
                "</big></font>随堂思考<br>" +
                "<font color=\"#333333\"><big>" + TextUtils.htmlEncode(thinkText) + "</big></font>";

        shituyunjsChaBu.setText(Html.fromHtml(textView));
        shituyunjsChaBu.setTextIsSelectable(true);

        // One object per section. The array slot and the "i" value both carry the section index,
        // and "i" is sent as a string.
        JSONObject jsonobject = new JSONObject();
        JSONObject jsonobject1 = new JSONObject();
        JSONObject jsonobject2 = new JSONObject();
        JSONObject jsonobject3 = new JSONObject();
        JSONObject jsonobject4 = new JSONObject();
        JSONObject jsonobject5 = new JSONObject();
        JSONObject jsonobject6 = new JSONObject();
        JSONObject jsonobject7 = new JSONObject();
        JSONObject jsonobject8 = new JSONObject();
        JSONObject jsonobject9 = new JSONObject();
        JSONObject jsonobject10 = new JSONObject();
        JSONObject jsonobject11 = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Stays null if building the array throws, and is then still passed to
        // updateDigitizationTexts.
        String resultJosn = null;
        try {
            // Both branches produce {"i":"n","text":...}. Since joinWords never returns null, an
            // empty section sends text "" either way; for example, an empty subjectList gives
            // {"i":"0","text":""}.
            if (TextUtils.isEmpty(subjectText)) {
                jsonobject.put("i", "0");
                jsonobject.put("text", "");
            } else {
                jsonobject.put("i", "0");
                jsonobject.put("text", subjectText);
            }

            if (TextUtils.isEmpty(teacherText)) {
                jsonobject1.put("i", "1");
                jsonobject1.put("text", "");
            } else {
                jsonobject1.put("i", "1");
                jsonobject1.put("text", teacherText);
            }

            if (TextUtils.isEmpty(classText)) {
                jsonobject2.put("i", "2");
                jsonobject2.put("text", "");
            } else {
                jsonobject2.put("i", "2");
                jsonobject2.put("text", classText);
            }

            if (TextUtils.isEmpty(timeText)) {
                jsonobject3.put("i", "3");
                jsonobject3.put("text", "");
            } else {
                jsonobject3.put("i", "3");
                jsonobject3.put("text", timeText);
            }

            if (TextUtils.isEmpty(themeText)) {
                jsonobject4.put("i", "4");
                jsonobject4.put("text", "");
            } else {
                jsonobject4.put("i", "4");
                jsonobject4.put("text", themeText);
            }

            if (TextUtils.isEmpty(peopleText)) {
                jsonobject5.put("i", "5");
                jsonobject5.put("text", "");
            } else {
                jsonobject5.put("i", "5");
                jsonobject5.put("text", peopleText);
            }

            if (TextUtils.isEmpty(jieciText)) {
                jsonobject6.put("i", "6");
                jsonobject6.put("text", "");
            } else {
                jsonobject6.put("i", "6");
                jsonobject6.put("text", jieciText);
            }

            if (TextUtils.isEmpty(jxdText)) {
                jsonobject7.put("i", "7");
                jsonobject7.put("text", "");
            } else {
                jsonobject7.put("i", "7");
                jsonobject7.put("text", jxdText);
            }

            if (TextUtils.isEmpty(taecherText)) {
                jsonobject8.put("i", "8");
                jsonobject8.put("text", "");
            } else {
                jsonobject8.put("i", "8");
                jsonobject8.put("text", taecherText);
            }
            if (TextUtils.isEmpty(studentText)) {
                jsonobject9.put("i", "9");
                jsonobject9.put("text", "");
            } else {
                jsonobject9.put("i", "9");
                jsonobject9.put("text", studentText);
            }


            if (TextUtils.isEmpty(sourceText)) {
                jsonobject10.put("i", "10");
                jsonobject10.put("text", "");
            } else {
                jsonobject10.put("i", "10");
                jsonobject10.put("text", sourceText);
            }

            if (TextUtils.isEmpty(thinkText)) {
                jsonobject11.put("i", "11");
                jsonobject11.put("text", "");
            } else {
                jsonobject11.put("i", "11");
                jsonobject11.put("text", thinkText);
            }

            // Fills slots 0 to 11 in heading order, so the serialized array runs from the subject
            // object to the 随堂思考 object.
            jsonArray.put(0, jsonobject);
            jsonArray.put(1, jsonobject1);
            jsonArray.put(2, jsonobject2);
            jsonArray.put(3, jsonobject3);
            jsonArray.put(4, jsonobject4);
            jsonArray.put(5, jsonobject5);
            jsonArray.put(6, jsonobject6);
            jsonArray.put(7, jsonobject7);
            jsonArray.put(8, jsonobject8);
            jsonArray.put(9, jsonobject9);
            jsonArray.put(10, jsonobject10);
            jsonArray.put(11, jsonobject11);
            Log.d("PageDigitizationActivit", "judgeWordRegion: " + jsonArray.toString());
            resultJosn = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is only logged. The text is already on screen, so a failed save leaves no sign
        // for the user.
        api.updateDigitizationTexts(userpenbookid, resultJosn, new PenBookApi.UpdateStatusCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("PageDigitizationActivit", "onSuccess: " + response);
            }

            @Override
            public void onError(String error) {
                Log.d("PageDigitizationActivit", "onFailure: " + error);
            }
        });


    }

    /**
     * Concatenates the words of one section in list order. Per StringBuilder.append, a null word
     * would appear as the text "null".
     */
    private String joinWords(List<WordsBean> wordsBeans) {

        StringBuilder value = new StringBuilder();
        for (WordsBean wordsBean : wordsBeans) {
            value.append(wordsBean.getWord());
        }
        return value.toString();
    }

    //将Bitmap转化为base64
    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG loss to a minimum, at the cost of a larger payload for big
        // bitmaps.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] bitmapBytes = baos.toByteArray();
        // Base64.DEFAULT wraps the encoded text with line breaks, so the server receives
        // multi-line Base64.
        return bitmapBytes != null ? Base64.encodeToString(bitmapBytes, Base64.DEFAULT) : "";
    }

    /**
     * Treats the extra as encoded images placed back to back and decodes from one shared stream
     * until no bytes remain. A null or empty array gives an empty list.
     */
    private List<Bitmap> decodeBitmapList(byte[] byteArray) {
        List<Bitmap> bitmapList = new ArrayList<>();

        if (byteArray != null && byteArray.length > 0) {
            ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
            // For a ByteArrayInputStream, available() is the number of unread bytes. decodeStream
            // returns null for data it cannot decode, and that null is still added to the list.
            while (bais.available() > 0) {
                Bitmap bmp = BitmapFactory.decodeStream(bais);
                bitmapList.add(bmp);
            }
        }

        return bitmapList;
    }
}
