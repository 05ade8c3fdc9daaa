/*
 * Turns one test item, given as an XML fragment, into an HTML page that loads its scripts, styles
 * and images from the app's android_asset folder. The page is either a practice page with a record
 * button (IsZTSJ not 0) or a result page with score tables (IsZTSJ 0). BrowserByHtm is the entry
 * point: it resets the instance buffers, creates a TestRecord through PushTestBackToTest, then
 * TsRecode strips the head markup and parseXmlWithPull walks the dom4j tree, passing each element
 * name to a RecodeNode method that fills the TestRecord, the media lists and the HTML buffers.
 * Sentence text is marked in place by getgaozhongTesthtml or getgaozhongResulthtml, which consume
 * TsHtml or TsHtml1 from the front and append the handled part to TsHtml6 or TsHtml7. All state
 * lives in instance fields, so calls on one instance must not overlap, and the getters reflect the
 * most recent BrowserByHtm call. The Cut methods at the end are separate helpers that split
 * bracketed question text into QuestionItem segments.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * One instance can be reused for many items, because BrowserByHtm clears the HTML buffers,
 * counters and first-row flags at the start of each call. The parsed time and media values
 * (startIndex, endIndex, videoName, mp3Name, questionStr) are not cleared and keep whatever the
 * last parse wrote.
 */
public class gzkyXmlParseDemo implements Serializable {
    /**
     * Read only by the practice-page builders for style 1, where any value other than 2 adds the
     * row of mode buttons.
     */
    private int hwModel;
    /**
     * Chooses between the two button sets in the practice toolbar: true adds the hm_current class
     * and a text label on the last button, false uses an image for it.
     */
    private boolean isFreeTest;
    /**
     * Page mode for the current call: 0 builds the result page, and RecodeNodeQs takes its
     * practice branch only when this is 1.
     */
    private int IsZTSJ;
    private int qsNum;
    /**
     * Per-sentence scores indexed by the child position k inside a Qs element. A missing index
     * gives a score of 0, and a null array makes every score cell show "--".
     */
    private float[] speakSentenceAnswer;
    private String questionDescribe;
    private String qsContent;
    /**
     * 1 adds the proficiency table, the score column, the recording column and the play-recording
     * button to the result page; any other value leaves only the total score and the content
     * column.
     */
    private int htmlType;
    private int typeId;
    private String subType;
    private Context context;
    /**
     * With typeId 14100 or 14600, true puts a single score cell beside all rows of the style 1
     * result table instead of one score per row.
     */
    boolean wholeScore;

    private int againQid;
    private String testId;

    /**
     * Script and stylesheet tags plus the opening body tag, added after HEAD_default for every
     * page except the typeId 14400 practice page.
     */
    final String css_default1 = "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.js\"></script>" +
            "<script type=\"text/javascript\" src=\"file:///android_asset/js/TopicBriefly.js\"></script>" +
            "<link href=\"file:///android_asset/css/TopicBriefly.css\" rel=\"stylesheet\" type=\"text/css\"/>" +
            "</head><body id=\"spoken_body\" style=\"overflow: hidden; \">";
    /**
     * Same as css_default1 with one extra video script, used only for the typeId 14400 practice
     * page.
     */
    final String css_default14400 = "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.js\"></script>" +
            "<script type=\"text/javascript\" src=\"file:///android_asset/js/TopicBriefly.js\"></script>" +
            "<script type=\"text/javascript\" src=\"file:///android_asset/js/spoken14400video.js\"></script>" +
            "<link href=\"file:///android_asset/css/TopicBriefly.css\" rel=\"stylesheet\" type=\"text/css\"/>" +
            "</head><body id=\"spoken_body\" style=\"overflow: hidden; \">";
    /**
     * Set in BrowserByHtm to HEAD_default plus css_default1 before parsing, so SplitBody can find
     * and remove that exact markup from the item content.
     */
    private String HEAD = "";
    private String HEAD_default = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>" +
            "<meta name=\"viewport\" content=\"width=device-width,height=device-height,inital-scale=1.0,maximum-scale=1.0,user-scalable=no\">";
    /**
     * Row number shown in the first cell of each result-table row. It starts at 1 per call and is
     * post-incremented by every row getgaozhongResulthtml writes.
     */
    private int answer_num;
    private String strQuestion;
    private String strAnswer;
    /**
     * Stays true until the first row of a style 2, 3 or 4 table is written, so only that row gets
     * the score cell with rowspan 10000.
     */
    boolean IsScore;
    /**
     * Same first-row flag as IsScore, used for the whole-score mode of typeIds 14100 and 14600.
     */
    boolean Is1400Score;
    /**
     * Scratch result of getScore. It stays null when any needed entry is null, and getScore then
     * returns 0.
     */
    Float StuScore;
    private String sign;

    /**
     * Sentences wrapped in data-qh_line_count spans, filled only by style 1 practice parsing and
     * returned by getTsHtml.
     */
    private String QhHtml1;

    /**
     * Question text without the page frame (paragraphs, images, hidden sentence spans), filled
     * next to TsHtml by the page builders.
     */
    private String QhHtml;
    /**
     * Numbered paragraph list built by Str1545 from the Sh text of kind 1545, replacing the #!#
     * placeholder on the result page.
     */
    private String Str1545;
    /**
     * Running count used by the recursive countStr. It must be zeroed before each count.
     */
    private int counter1545;
    private String Str1511;

    /**
     * Practice page body built by ThmlLoad, RecodeNodeT, get14400Html or get14500Html.
     * getgaozhongTesthtml removes the front of it up to each marked sentence, so after parsing it
     * holds only the unmarked remainder.
     */
    private String TsHtml = "";
    /**
     * Front part of TsHtml that has already passed through sentence marking, with each sentence
     * wrapped in a data-sentenceid span.
     */
    private String TsHtml6 = "";
    /**
     * Result-mode copy of the question body, taken from TsHtml when IsZTSJ is 0.
     * getgaozhongResulthtml consumes it the same way getgaozhongTesthtml consumes TsHtml.
     */
    private String TsHtml1 = "";
    /**
     * Rows of the result table, one per call of getgaozhongResulthtml, inserted under the header
     * row in BrowserByHtm.
     */
    private String TsHtml2 = "";
    /**
     * The page that BrowserByHtm assembles and returns.
     */
    private String TsHtml3 = "";
    /**
     * Numbered question and answer paragraphs written for each style 3 result row and exposed by
     * getTsHtml4.
     */
    private String TsHtml4 = "";
    /**
     * Numbered questions and answer spans for typeId 14200 and for typeId 14400 outside subType
     * 14404, exposed by getTsHtml5.
     */
    private String TsHtml5 = "";
    /**
     * Marked front part of TsHtml1 for style 1. Style 4 parsing also appends one span per sentence
     * to it. Exposed by getTsHtml7.
     */
    private String TsHtml7 = "";

    private SQLiteDatabase database;
    /**
     * Layout group derived from typeId in BrowserByHtm: 1 for 14100 and 14600, 2 for 14200, 3 for
     * 14400 and 14500, 4 for 14300, 13700 and 14700. Any other typeId leaves the previous value,
     * which is 0 on a new instance.
     */
    private int style;
    private MyApplication myApplication;
    private String AfContent;
    /**
     * endIndex and startIndex hold the last parsed end and start values as strings. Every Sm, La,
     * Sa (for typeId 7200) and Wt element overwrites them.
     */
    private String endIndex;
    private String startIndex;
    private String Ans7202;
    /**
     * Media name taken from the last La or Sm element handled by RecodeNodeLa, or from an Sa
     * element when typeId is 7200.
     */
    private String videoName;
    private String questionStr;
    private String nodeName;
    private String nodeText;
    /**
     * Ch texts of style 3 Wt elements, shown as question paragraphs for subType 14404.
     */
    private List<String> Question14404List;
    private List<String> SpokenimageList;
    /**
     * The eight 15400 lists below are parallel lists filled during style 3 parsing: question text,
     * path, start and end from each Wt, and answer path, start and end from each Sen.
     * RecodeNodeTest reads them by the same index j to build one TaskInfo per question, so their
     * sizes must agree.
     */
    private List<String> Question15400List;
    private List<String> QuestionPath15400List;
    private List<String> QsStar15400List;
    private List<String> QsEnd15400List;
    private List<String> NormAnswer15400List;
    private List<String> NormAsPath15400List;
    private List<String> NormAsStar15400List;
    private List<String> NormAsEnd15400List;

    /**
     * Media names from style 3 Wt/Sm elements, copied out by getSpokenVedioResource.
     */
    private List<String> SpokenvedioList;
    /**
     * Media name from the last Wt/Sm element. It is used for later Sen rows and by get14400Html,
     * which needs it to be set.
     */
    private String mp3Name;
    /**
     * Centered image markup of the first img element, used on the typeId 14300 result page.
     */
    private String img14300Text;
    private String str14200Answer;
    private String str14500Answer;
    private String img_1541;
    private String QuestionStr;
    private String QuestionHtml1;

    /**
     * The single list instance that getSpokenImageResource clears and refills on each call.
     */
    private List<String> testImageNameList;
    /**
     * Replaced by a new list in every RecodeNodeTest call. Style 4 Qs parsing fills it, and it
     * then becomes the TestRecord knowledge list.
     */
    private List<TaskInfo> testSpeakItemStruct14300;

    /**
     * Takes the application singleton and a readable database handle, and starts the text fields
     * empty so the first call can append to them.
     */
    public gzkyXmlParseDemo() {
        myApplication = MyApplication.getInstance();
        database = myApplication.getReadableDatabase();
        AfContent = "";
        QuestionHtml1="";
        QuestionStr="";
    }

    /**
     * Entry point that returns the whole HTML page for one item. It stores the arguments in fields
     * before parsing because PushTestBackToTest and the RecodeNode methods read them from there.
     * The order is fixed: reset buffers, derive style, split off Af, build the Test wrapper,
     * create test_struct, parse, then assemble the page. qsContent, testId and subType must be
     * non-null and testId and subType numeric, and the result page reads familiarityList.get(0)
     * when htmlType is 1 and totalScore.get(0) when score is 0.
     */
    public String BrowserByHtm(Context context, int qsNum, int questionIndex, String questionDescribe, String subDes, float score, String testId, int typeId, String subType, String qsContent, List<Integer> familiarityList, int IsZTSJ, int htmlType, Float[] scoreTs, int familiarity, float[] speakSentenceAnswer, List<Float> totalScore,boolean wholeScore) {
        // Starts as the full content and is cut before the Af part, if there is one, so only the
        // question XML is parsed.
        String testContent = qsContent;
        isFreeTest =isFreeTest;
        this.speakSentenceAnswer = speakSentenceAnswer;
        this.questionDescribe = questionDescribe;
        this.qsContent = qsContent;
        this.htmlType =htmlType;
        this.typeId =typeId;
        this.subType = subType;
        this.subDes = subDes;
        this.context =context;
        // Per-sentence scores are shown only when an array was supplied; otherwise the score cells
        // show "--".
        this.IS_TEST_SMALL_SCORE_SHOW = speakSentenceAnswer != null;
        this.wholeScore =wholeScore;
        img_1541 = null;
        this.IsZTSJ = IsZTSJ;
        this.hwModel =hwModel;
        this.qsNum = qsNum;
        // A single question shows its own number, and a group shows a range: questionIndex 3 with
        // qsNum 2 gives "3-4".
        if (this.qsNum == 1) {
            this.strQuestion = String.valueOf(questionIndex);
        } else {
            this.strQuestion = String.valueOf(questionIndex) + "-" + (this.qsNum + questionIndex - 1);
        }
        this.sign = "";
        this.Str1511 = "";
        this.Str1545 = "";
        this.testId = testId;
        // Row numbering and question numbering restart at 1 and the slash counter at 0 for every
        // item.
        answer_num = 1;
        againQid = 1;
        counter1545 = 0;
        QhHtml1 = "";
        QhHtml = "";
        TsHtml = "";
        TsHtml1 = "";
        TsHtml2 = "";
        TsHtml3 = "";
        TsHtml4 = "";
        TsHtml5 = "";
        TsHtml6 = "";
        TsHtml7 = "";
        img14300Text = "";
        text13700Text = "";
        QuestionHtml1 = "";
        QuestionStr="";
        // Re-arms the first-row flags so the next table again gets exactly one rowspan score cell.
        IsScore = true;
        Is1400Score = true;
        // style must be set before parsing, because RecodeNodeQs, getgaozhongResulthtml and the
        // page builders all branch on it.
        if (typeId == 14100||typeId==14600) {
            this.style = 1;
        } else if (typeId == 14200) {
            this.style = 2;
        } else if (typeId == 14400||typeId==14500) {
            this.style = 3;
        } else if(typeId==14300||typeId==13700||typeId == 14700){
            this.style = 4;
        }

        // Reset here so a missing Af part in this item cannot reuse the previous item's text.
        AfContent = "";
        // the <Af> part holds the source attribution shown after the text
        if(qsContent.indexOf("<Af>")>=0){
            // For "abc<Af>X</Af>" this gives testContent "abc" and AfContent "X". Anything after
            // </Af> is dropped, and a closing </Af> is assumed to follow.
            int AfStart=qsContent.indexOf("<Af>");
            testContent=qsContent.substring(0,AfStart);
            String AfTemp=qsContent.substring(AfStart+4);
            int AfEnd=AfTemp.indexOf("</Af>");
            this.AfContent=AfTemp.substring(0,AfEnd);
        }


        // Wraps the question XML in one Test element carrying TestId and TypeId, so
        // parseXmlWithPull sees a single Test child and hands it to RecodeNodeTest.
        String content = "";
        content += "<Test TestId=\"";
        content += testId;
        content += "\" TypeId=\"";
        content += typeId;
        content += "\">";
        content += testContent;
        content += "</Test>";
        // Must run before TsRecode, because every RecodeNode method writes into the test_struct
        // created here.
        PushTestBackToTest(Integer.valueOf(testId));
        // For these question kinds subDes is cut after its first paragraph, so "<p>a</p><p>b</p>"
        // becomes "<p>a</p>".
        if ((test_struct.getQuestionKind() == 1523 || test_struct.getQuestionKind() == 1522 || test_struct.getQuestionKind() == 1528 || test_struct.getQuestionKind() == 1530) && this.subDes != null && this.subDes.indexOf("</p>") >= 0) {
            this.subDes = this.subDes.substring(0, this.subDes.indexOf("</p>"));
            this.subDes = this.subDes + "</p>";
        }
        // SplitBody looks for exactly this string, so it has to be set before TsRecode runs.
        HEAD = HEAD_default;
        HEAD = HEAD + css_default1;

        // Parsing fills TsHtml, TsHtml1, TsHtml2, TsHtml6, TsHtml7 and the lists that the assembly
        // below reads.
        TsRecode(content,IsZTSJ,familiarityList,qsNum,this.strQuestion,typeId,score);

        // Result page: a title block, the question body with marked sentences, a total or
        // proficiency table, play buttons and a table of per-sentence rows.
        if (IsZTSJ == 0) {
            TsHtml3 = "";
            TsHtml3 = TsHtml3 + "<div class=\"spoken_answer_webView\" id=\"spoken_mainbody\">";
            TsHtml3 = TsHtml3 + "<div class=\"spoken_title\">";
            if (subDes != null) {
                TsHtml3 = TsHtml3 + "<div class=\"tiGan\" style=\"margin-left: 15px;color:#333;\">" + subDes + "</div>";
            }
            TsHtml3 = TsHtml3 + "<div class=\"spoken_type\">";
            if (questionDescribe != null) {
                // Removes only the closing tg tag; the rest of questionDescribe is inserted as
                // given.
                if(questionDescribe.contains("</tg>")){
                    TsHtml3 = TsHtml3 + questionDescribe.replace("</tg>","");
                }else {
                    TsHtml3 = TsHtml3 + questionDescribe;
                }
            }
            TsHtml3 = TsHtml3 + "</div>";
            TsHtml3 = TsHtml3 + "</div>";
            TsHtml3 = TsHtml3 + "<div class=\"dib qid_area\"><p class=\"question_id\">" + strQuestion + ".</p></div>";
            // Ranges such as "3-4" are longer than two characters and get a wider left margin than
            // numbers such as "12".
            if (strQuestion.length() > 2) {
                TsHtml3 = TsHtml3 + "<div class=\"spoken_topic\" id=\"spoken_questionbody\" style=\"margin-left: 35px;\">";
            } else {
                TsHtml3 = TsHtml3 + "<div class=\"spoken_topic\" id=\"spoken_questionbody\">";
            }

            // Styles 1 and 4 show ready-made body text: the 14300 image markup, the 13700/14700
            // paragraph text, or the marked sentences in TsHtml7 for the other types.
            if (style == 1||style == 4) {
                // The attribution line is added only when AfContent is non-empty and differs from
                // the fixed placeholder text.
                if(AfContent!=null&&!AfContent.equals("")&&!AfContent.equals("未设置")){
                    if(typeId==14300){
                        TsHtml3 = TsHtml3 + img14300Text+"<p></p><p class=\"spoken_right_align\" align=\"right\" >——"+AfContent+"</p>";
                    }else if(typeId==13700||typeId==14700){
                        TsHtml3 = TsHtml3 + text13700Text+"<p></p><p class=\"spoken_right_align\" align=\"right\" >——"+AfContent+"</p>";
                    }else {
                        TsHtml3 = TsHtml3 + TsHtml7+"<p></p><p class=\"spoken_right_align\" align=\"right\" >——"+AfContent+"</p>";
                    }
                }else {
                    if(typeId==14300){
                        TsHtml3 = TsHtml3 + img14300Text+"<p></p>";
                    }else if(typeId==13700||typeId==14700){
                        TsHtml3 = TsHtml3 + text13700Text+"<p></p>";
                    }else {
                        TsHtml3 = TsHtml3 + TsHtml7+"<p></p>";
                    }
                }

            }
            else if(style == 2){
                // These four question kinds show QuestionHtml1 followed by the body and skip the
                // placeholder replacement below.
                if(test_struct.getQuestionKind()==1514||test_struct.getQuestionKind()==1508||test_struct.getQuestionKind()==1516||test_struct.getQuestionKind()==1520){
                    TsHtml3 +=QuestionHtml1+TsHtml1;
                }else{
                    // Kind 1541 puts the TestRecord's question HTML in front of the body.
                    if(test_struct.getQuestionKind()==1541) {
                        TsHtml3 =TsHtml3+test_struct.getQuestionHtml();
                    }
                    // subType 14404 inserts the item image and the Ch questions from
                    // get14404ResultHtml before the body.
                    if(subType.equals("14404")){
                        TsHtml3 = TsHtml3 +get14404ResultHtml();
                        TsHtml3 = TsHtml3 +TsHtml1;
                    }else {
                        TsHtml3 = TsHtml3 +TsHtml1;
                    }

                    // The #!# placeholder is removed for kind 1525, or filled with Str1511 or
                    // Str1545 for the listed kinds. replaceAll reads the placeholder as a regular
                    // expression and the replacement as a replacement pattern.
                    if(test_struct.getQuestionKind()==1525)
                        TsHtml3=TsHtml3.replaceAll("#!#","");
                    else if(test_struct.getQuestionKind()==1511)
                        TsHtml3=TsHtml3.replaceAll("#!#",Str1511);
                    else if(test_struct.getQuestionKind()==1544||test_struct.getQuestionKind()==1545)
                        TsHtml3=TsHtml3.replaceAll("#!#",Str1545);
                }
            }
            else if(style == 3){
                // Style 3 uses the same body rules as style 2.
                if(test_struct.getQuestionKind()==1514||test_struct.getQuestionKind()==1508||test_struct.getQuestionKind()==1516||test_struct.getQuestionKind()==1520){
                    TsHtml3 +=QuestionHtml1+TsHtml1;
                }else {
                    if(test_struct.getQuestionKind()==1541) {
                        TsHtml3 =TsHtml3+test_struct.getQuestionHtml();
                    }

                    if(subType.equals("14404")){
                        TsHtml3 = TsHtml3 +get14404ResultHtml();
                        TsHtml3 = TsHtml3 +TsHtml1;
                    }else {
                        TsHtml3 = TsHtml3 +TsHtml1;
                    }

                    if(test_struct.getQuestionKind()==1525)
                        TsHtml3=TsHtml3.replaceAll("#!#","");
                    else if(test_struct.getQuestionKind()==1511)
                        TsHtml3=TsHtml3.replaceAll("#!#",Str1511);
                    else if(test_struct.getQuestionKind()==1544||test_struct.getQuestionKind()==1545)
                        TsHtml3=TsHtml3.replaceAll("#!#",Str1545);
                }
            }
            // Small fixed spacer at the bottom of the question area, followed by the closing tags
            // of the question and main divs.
            TsHtml3 +="<div id=\"holdpostion\" style=\"height: 10px;\"></div>";
            TsHtml3 += "</div>";
            TsHtml3 += "</div>";
            TsHtml3 = TsHtml3 + "<div class=\"spoken_total_cnt\" id=\"spoken_total_cnt\">";
            TsHtml3 = TsHtml3 + "<div class=\"spoken_shuliandu\" id=\"spoken_shuliandu\" >";
            TsHtml3 = TsHtml3 + "<hr style=\"height:1px; margin-top: 10px; margin-left: 30px;margin-right: 10px;border:none;border-top:1px solid #e6e6e6;\">";

            // htmlType 1 shows class and personal proficiency plus total and earned score; other
            // values show only the total.
            if(htmlType ==1){
                TsHtml3 = TsHtml3 + "<table class=\"spoken_table_master\" width=\"250px\"cellpadding=\"2\">";
                TsHtml3 = TsHtml3 + "<tr background=\"#F7F7F7\">";
                TsHtml3 = TsHtml3 + "<th width=\"12%\" color=\"\">班级熟练度 : " + familiarity + "%</th>";
                // familiarityList must hold at least one element here; a null first element only
                // drops the personal cell.
                if (familiarityList.get(0) != null) {
                    TsHtml3 = TsHtml3 + "<th width=\"12%\">个人熟练度 : " + String.valueOf(familiarityList.get(0)) + "%</th>";
                }
                TsHtml3 = TsHtml3 + "</tr>";
                TsHtml3 = TsHtml3 + "</table>";

                TsHtml3 = TsHtml3 + "<table class=\"spoken_table_score\" cellpadding=\"2\">";
                TsHtml3 = TsHtml3 + "<tr background=\"#F7F7F7\">";
                // A score of 0 falls back to the first entry of totalScore, so that list must not
                // be empty when score is 0.
                if (score == 0) {
                    TsHtml3 = TsHtml3 + "<th width=\"12%\" color=\"\">总分 : " + String.valueOf(totalScore.get(0)) + "</th>";
                } else {
                    TsHtml3 = TsHtml3 + "<th width=\"12%\" color=\"\">总分 : " + score + "</th>";
                }
                // An empty scoreTs shows an earned score of 0 instead of calling getScore.
                if (scoreTs.length > 0) {
                    TsHtml3 = TsHtml3 + "<th width=\"12%\">得分 : " + getScore(scoreTs) + "</th>";
                }else {
                    TsHtml3 = TsHtml3 +"<th width=\"12%\">得分 : 0</th>" ;
                }
            }else {
                TsHtml3 = TsHtml3 + "<table class=\"spoken_table_master\" width=\"100px\" cellpadding=\"2\">";
                TsHtml3 = TsHtml3 + "<tr background=\"#F7F7F7\">";
                if (score == 0) {
                    TsHtml3 = TsHtml3 + "<th width=\"12%\" color=\"\">总分 : " + String.valueOf(totalScore.get(0)) + "</th>";
                } else {
                    TsHtml3 = TsHtml3 + "<th width=\"12%\" color=\"\">总分 : " + score + "</th>";
                }
            }

            TsHtml3 = TsHtml3 + "</tr>";
            TsHtml3 = TsHtml3 + "</table>";
            TsHtml3 = TsHtml3 + "<div class=\"spoken_btn_cnt\">";
            // The testId and subType attributes let the page script find the audio to play for
            // this item.
            TsHtml3 = TsHtml3 + "<img src=\"file:///android_asset/img/play_original.png\" width=\"120px\" height=\"30px\" class=\"play_original\" testId = \""+this.testId+"\" subType = \""+subType+"\"/>";

            // The play-recording button is added only in htmlType 1.
            if (htmlType == 1) {
                TsHtml3 = TsHtml3 + "<img src=\"file:///android_asset/img/play_recording.png\" width=\"120px\" height=\"30px\" class=\"spoken_play_record\" testId = \""+this.testId+"\" />";
            }
            TsHtml3 = TsHtml3 + "</div>";
            TsHtml3 = TsHtml3 + "</div>";

            TsHtml3 = TsHtml3 + "<div id=\"spoken_optdiv\" class=\"spoken_optclass\">";
            TsHtml3 = TsHtml3 + "<div class = \"spoken_result_score\">";

            // These header columns must match the cells written by getgaozhongResulthtml for the
            // same htmlType and style.
            if(htmlType ==1) {
                if(typeId==14500){
                    TsHtml3=TsHtml3+"<table class=\"spoken_table\" cellpadding=\"4\">";
                }else {
                    TsHtml3=TsHtml3+"<table class=\"spoken_table\" cellpadding=\"3\">";
                }
                TsHtml3 = TsHtml3 + "<tr>";
                TsHtml3 = TsHtml3 + "<th width=\"12%\" color=\"\"> 序号 </th>";
                TsHtml3 = TsHtml3 + "<th width=\"12%\"> 得分 </th>";
                // The recording column is added only for style 3 rows of typeId 14500 or subType
                // 14404, matching the rows that carry the recording icon.
                if(style == 3&&(typeId==14500||subType.equals("14404"))){
                    TsHtml3 = TsHtml3  + "<th width=\"12%\">录音</th>";
                }
                TsHtml3 = TsHtml3 + "<th width=\"64%\"> 题目内容 </th>";
                TsHtml3 = TsHtml3 + "</tr>";
            }else {
                TsHtml3=TsHtml3+"<table class=\"spoken_table\" cellpadding=\"2\">";
                TsHtml3 = TsHtml3 + "<tr>";
                TsHtml3 = TsHtml3 + "<th width=\"12%\" color=\"\"> 序号 </th>";
                TsHtml3 = TsHtml3 + "<th width=\"64%\"> 题目内容 </th>";
                TsHtml3 = TsHtml3 + "</tr>";
            }


            // Inserts all rows collected in TsHtml2 during parsing.
            TsHtml3 = TsHtml3 + TsHtml2;
            TsHtml3 = TsHtml3 + "</table>";
            TsHtml3 = TsHtml3 + "</div>";
            TsHtml3 = TsHtml3 + "</div>";
            TsHtml3 = TsHtml3 + "</div>";
            TsHtml3 = TsHtml3 + "</body></html>";
        } else {
            TsHtml3 = "";
            TsHtml3 = HEAD_default;
            // Only typeId 14400 loads the extra video script.
            if(typeId==14400){
                TsHtml3 += css_default14400;
            }else {
                TsHtml3 += css_default1;
            }
            // With an attribution present, the page is built only from what parsing produced, so
            // get14400Html and get14500Html are not called.
            if(AfContent!=null&&!AfContent.equals("")&&!AfContent.equals("未设置")){
                TsHtml3 +=TsHtml6+"<p></p><p class=\"spoken_right_align\" align=\"right\" >——"+AfContent+"</p>"+TsHtml;
            }else {
                // These builders append the media or hidden question block and the toolbar to
                // TsHtml after parsing. They rely on mp3Name or the question lists filled by
                // RecodeNodeQs.
                if(typeId==14500){
                    get14500Html(IsZTSJ,this.subDes,strQuestion,typeId,questionDescribe);
                }else if(typeId==14400){
                    if(subType.equals("14404")){
                        get14500Html(IsZTSJ,this.subDes,strQuestion,typeId,questionDescribe);
                    }else {
                        get14400Html(IsZTSJ,this.subDes,strQuestion,typeId,questionDescribe);
                    }
                }
                TsHtml3 +=TsHtml6+"<p></p>"+TsHtml;
            }
        }
        // Returned as one string. The side results (TestRecord, buffers, media lists) stay in
        // fields for the getters.
        return TsHtml3;
    }

    /**
     * Sums the entries only for arrays of 1 to 6 elements and only when each of them is non-null:
     * {2.5f, 3f} gives 5.5. Any null entry or any other length gives 0.
     */
    private float getScore(Float[] scoreTs) {
        StuScore = null;
        if (scoreTs.length == 1) {
            if (scoreTs[0] != null && !scoreTs[0].equals("")) {
                StuScore = scoreTs[0];
            }
        } else if (scoreTs.length == 2) {
            if (scoreTs[0] != null && !scoreTs[0].equals("")) {
                if (scoreTs[1] != null && !scoreTs[1].equals("")) {
                    StuScore = scoreTs[0] + scoreTs[1];
                }
            }
        } else if (scoreTs.length == 3) {
            if (scoreTs[0] != null && !scoreTs[0].equals("")) {
                if (scoreTs[1] != null && !scoreTs[1].equals("")) {
                    if (scoreTs[2] != null && !scoreTs[2].equals("")) {
                        StuScore = scoreTs[0] + scoreTs[1] + scoreTs[2];
                    }
                }
            }
        } else if (scoreTs.length == 4) {
            if (scoreTs[0] != null && !scoreTs[0].equals("")) {
                if (scoreTs[1] != null && !scoreTs[1].equals("")) {
                    if (scoreTs[2] != null && !scoreTs[2].equals("")) {
                        if (scoreTs[3] != null && !scoreTs[3].equals("")) {
                            StuScore = scoreTs[0] + scoreTs[1] + scoreTs[2] + scoreTs[3];
                        }
                    }
                }
            }
        } else if (scoreTs.length == 5) {
            if (scoreTs[0] != null && !scoreTs[0].equals("")) {
                if (scoreTs[1] != null && !scoreTs[1].equals("")) {
                    if (scoreTs[2] != null && !scoreTs[2].equals("")) {
                        if (scoreTs[3] != null && !scoreTs[3].equals("")) {
                            if (scoreTs[4] != null && !scoreTs[4].equals("")) {
                                StuScore = scoreTs[0] + scoreTs[1] + scoreTs[2] + scoreTs[3] + scoreTs[4];
                            }
                        }
                    }
                }
            }
        } else if (scoreTs.length == 6) {
            if (scoreTs[0] != null && !scoreTs[0].equals("")) {
                if (scoreTs[1] != null && !scoreTs[1].equals("")) {
                    if (scoreTs[2] != null && !scoreTs[2].equals("")) {
                        if (scoreTs[3] != null && !scoreTs[3].equals("")) {
                            if (scoreTs[4] != null && !scoreTs[4].equals("")) {
                                if (scoreTs[5] != null && !scoreTs[5].equals("")) {
                                    StuScore = scoreTs[0] + scoreTs[1] + scoreTs[2] + scoreTs[3] + scoreTs[4] + scoreTs[5];
                                }
                            }
                        }
                    }
                }
            }
        }
        // A null StuScore means nothing was summed, so 0 is returned instead of unboxing null.
        if (StuScore == null) {
            return 0f;
        }

        return StuScore;
    }
    /**
     * Set in BrowserByHtm from whether speakSentenceAnswer is non-null.
     */
    private boolean IS_TEST_SMALL_SCORE_SHOW;
    /**
     * Result-mode handler for one sentence: it appends a table row to TsHtml2 and, for style 1,
     * marks the sentence inside TsHtml1. content1523 is the sentence, title the current question
     * text, and SmallScore the score for that sentence.
     */
    private void getgaozhongResulthtml(String content1523, String title, float SmallScore) {
        if (style == 1) {
            if(IS_TEST_SMALL_SCORE_SHOW){
                // In whole-score mode only the first row carries the score cell, with rowspan
                // 10000 so it spans all later rows, and later rows leave that column out.
                if((typeId==14100&&wholeScore)||(typeId==14600&&wholeScore)){
                    if(Is1400Score){
                        Is1400Score=false;
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td rowspan=\"10000\">" + SmallScore + "</td><td>" + content1523 + "</td></tr>";
                    }else {
                        Is1400Score=false;
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + content1523 + "</td></tr>";
                    }
                }else {
                    // Outside whole-score mode each row has its own score cell in htmlType 1, and
                    // no score cell otherwise.
                    if(htmlType ==1) {
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + SmallScore + "</td><td>" + content1523 + "</td></tr>";
                    }else {
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + content1523 + "</td></tr>";
                    }
                }
            }else {
                if((typeId==14100&&wholeScore)||(typeId==14600&&wholeScore)){
                    if(Is1400Score){
                        Is1400Score=false;
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num ++ + "</td><td rowspan=\"10000\">--</td><td>" + content1523 + "</td></tr>";
                    }else {
                        Is1400Score=false;
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num ++ + "</td><td>" + content1523 + "</td></tr>";
                    }
                }else {
                    if(htmlType ==1) {
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>--</td><td>" + content1523 + "</td></tr>";
                    }else {
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + content1523 + "</td></tr>";
                    }
                }
            }


            // Brackets become single quotes on both sides, since TsHtml1 gets the same replacement
            // below, so the text still matches.
            String content1524 = content1523.replace("]", "'").replace("[", "'").trim();

            // marks the first whole-word occurrence of the sentence in TsHtml1 and moves the handled part into TsHtml7
            while (true) {
                // The search uses the plain text; the escaped copy made next is only for
                // replaceFirst.
                int AgainStart = TsHtml1.indexOf(content1524);
                // The lookup above uses the unescaped text. From here on, ?, $, +, (, ) and ￥ are
                // escaped so replaceFirst reads them as literal characters, not regex operators.
                content1524 = content1524.replace("?", "\\?").replace("$", "\\$").replace("+", "\\+").replace("(","\\(").replace(")","\\)").replace("￥","\\￥");
                if (AgainStart != -1) {
                    TsHtml1 = TsHtml1.replace("[", "'");
                    TsHtml1 = TsHtml1.replace("]", "'");
                    // A one-character sentence inside a word is not marked. For "a" in "<p>cat
                    // a</p>" the first hit has 'c' before it, so "<p>ca" moves to TsHtml7 and the
                    // loop searches again in "t a</p>", where the next "a" is marked.
                    if (content1524.length() == 1 && TsHtml1.length()>AgainStart && AgainStart > 0) {
                        char charbefore = TsHtml1.charAt(AgainStart - 1);
                        char charafter = TsHtml1.charAt(AgainStart + 1);
                        if (isLetter(charbefore) || isLetter(charafter)) {

                            // Moves everything up to and including the skipped character out of
                            // TsHtml1, so the next search starts after it.
                            String TsAgain = TsHtml1.substring(0, AgainStart + 1);
                            TsHtml1 = TsHtml1.substring(AgainStart + 1, TsHtml1.length());
                            TsHtml7 += TsAgain;

                        } else {
                            if(IS_TEST_SMALL_SCORE_SHOW){
                                // The isClick attribute is added only when per-sentence scores are
                                // shown.
                                TsHtml1 = TsHtml1.replaceFirst(content1524, "<span data-again_line_count=1 isClick=1>" + content1524 + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span>");
                                // content592 is the inserted markup without regex escapes, so its
                                // length tells how far the marked sentence extends from
                                // AgainStart.
                                String content592 = "<span data-again_line_count=1 isClick=1>" + content1524.replaceAll("\\\\", "") + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span>";
                                // The marked sentence and everything before it go to TsHtml7;
                                // TsHtml1 keeps only the remainder for the next sentence.
                                String TsAgain = TsHtml1.substring(0, AgainStart + content592.length());
                                TsHtml1 = TsHtml1.substring(AgainStart + content592.length(), TsHtml1.length());
                                TsHtml7 += TsAgain ;
                            }else {
                                TsHtml1 = TsHtml1.replaceFirst(content1524, "<span data-again_line_count=1>" + content1524 + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span>");
                                String content592 = "<span data-again_line_count=1>" + content1524.replaceAll("\\\\", "") + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span>";
                                String TsAgain = TsHtml1.substring(0, AgainStart + content592.length());
                                TsHtml1 = TsHtml1.substring(AgainStart + content592.length(), TsHtml1.length());
                                TsHtml7 += TsAgain ;
                            }
                            break;

                        }
                    }else {
                        if(IS_TEST_SMALL_SCORE_SHOW){
                            TsHtml1 = TsHtml1.replaceFirst(content1524, "<span data-again_line_count=1 isClick=1>" + content1524 + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span>");
                            String content592 = "<span data-again_line_count=1 isClick=1>" + content1524.replaceAll("\\\\", "") + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span>";
                            String TsAgain = TsHtml1.substring(0, AgainStart + content592.length());
                            TsHtml1 = TsHtml1.substring(AgainStart + content592.length(), TsHtml1.length());
                            TsHtml7 += TsAgain ;
                        }else {
                            TsHtml1 = TsHtml1.replaceFirst(content1524, "<span data-again_line_count=1>" + content1524 + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span>");
                            String content592 = "<span data-again_line_count=1>" + content1524.replaceAll("\\\\", "") + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span>";
                            String TsAgain = TsHtml1.substring(0, AgainStart + content592.length());
                            TsHtml1 = TsHtml1.substring(AgainStart + content592.length(), TsHtml1.length());
                            TsHtml7 += TsAgain ;
                        }
                        break;
                    }
                } else {
                    // When the sentence is not found, TsHtml7 and TsHtml1 are left as they were
                    // and the loop ends.
                    TsHtml7 = "" + TsHtml7;
                    break;
                }
            }
        } else if(style == 3){
            // Style 3 writes question-and-answer rows. For subType 14404 and htmlType 1 these
            // include a recording icon that carries testId.
            if (typeId == 14400) {
                if(subType.equals("14404")){
                    if(htmlType ==1) {
                        if(IS_TEST_SMALL_SCORE_SHOW){
                            TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + SmallScore + "</td><td><span class=\"spoken_sentence_recording\" testId = \""+testId+"\" data-recording=1 ><img src=\"file:///android_asset/img/Sentence_recording.png\" width=\"24px\" height=\"24px\" /></span></td><td><p>问题："+title+"</p><p>答案："+content1523+"</p></td></tr>";
                        }else {
                            TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>--</td><td><span class=\"spoken_sentence_recording\" testId = \""+testId+"\" data-recording=1 ><img src=\"file:///android_asset/img/Sentence_recording.png\" width=\"24px\" height=\"24px\" /></span></td><td><p>问题："+title+"</p><p>答案："+content1523+"</p></td></tr>";
                        }
                    }else {
                        if(IS_TEST_SMALL_SCORE_SHOW){
                            TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td><p>问题："+title+"</p><p>答案："+content1523+"</p></td></tr>";
                        }else {
                            TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td><p>问题："+title+"</p><p>答案："+content1523+"</p></td></tr>";
                        }
                    }
                }else {
                    // Other 14400 items use the first-row rowspan score cell, like styles 2 and 4.
                    if(htmlType ==1 && IsScore) {
                        IsScore = false;
                        if(IS_TEST_SMALL_SCORE_SHOW){
                            TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td rowspan=\"10000\">" + SmallScore + "</td><td>" + content1523 + "</td></tr>";
                        }else {
                            TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td rowspan=\"10000\">--</td><td>" + content1523 + "</td></tr>";
                        }
                    }else {
                        if(IS_TEST_SMALL_SCORE_SHOW){
                            TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + content1523 + "</td></tr>";
                        }else {
                            TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + content1523 + "</td></tr>";
                        }
                    }
                }

            } else {
                // The remaining style 3 type (14500) shows a fixed 0 in the score cell when scores
                // are shown, not SmallScore.
                if(htmlType ==1) {
                    if(IS_TEST_SMALL_SCORE_SHOW){
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>0</td><td><span class=\"spoken_sentence_recording\" testId = \""+testId+"\" data-recording=1 ><img src=\"file:///android_asset/img/Sentence_recording.png\" width=\"24px\" height=\"24px\" /></span></td><td><p>问题："+title+"</p><p>答案："+content1523+"</p></td></tr>";
                    }else {
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>--</td><td><span class=\"spoken_sentence_recording\" testId = \""+testId+"\" data-recording=1 ><img src=\"file:///android_asset/img/Sentence_recording.png\" width=\"24px\" height=\"24px\" /></span></td><td><p>问题："+title+"</p><p>答案："+content1523+"</p></td></tr>";
                    }
                }else {
                    if(IS_TEST_SMALL_SCORE_SHOW){
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td><p>问题："+title+"</p><p>答案："+content1523+"</p></td></tr>";
                    }else {
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td><p>问题："+title+"</p><p>答案："+content1523+"</p></td></tr>";
                    }
                }
            }

            // Each style 3 row also adds a numbered question paragraph and its answer paragraph to
            // TsHtml4, numbered by againQid.
            TsHtml4 += "<p><span class=\"spoken_again_question\" data-again_line_counts = 1>" + againQid++ + " . " + title + "</span></p>";
            TsHtml4 += "<p><span class=\"spoken_again_answer\" data-again_line_counts = 1>    " + content1523 + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span></p>";
        }else if(style == 2){
            // Style 2 gives only the first row the spanning score cell; IsScore is cleared after
            // it.
            if (IsScore) {
                if(htmlType ==1) {
                    if(IS_TEST_SMALL_SCORE_SHOW){
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td rowspan=\"10000\">" + SmallScore + "</td><td>" + content1523 + "</td></tr>";
                    }else {
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td rowspan=\"10000\">--</td><td>" + content1523 + "</td></tr>";
                    }
                }else {
                    if(IS_TEST_SMALL_SCORE_SHOW){
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + content1523 + "</td></tr>";
                    }else {
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + content1523 + "</td></tr>";
                    }
                }

                IsScore = false;
            }else {
                TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + content1523 + "</td></tr>";
                IsScore = false;
            }
        }else if(style == 4){
            // Style 4 follows the same first-row rule as style 2.
            if (IsScore) {
                if(htmlType ==1) {
                    if(IS_TEST_SMALL_SCORE_SHOW){
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td rowspan=\"10000\">" + SmallScore + "</td><td>" + content1523 + "</td></tr>";
                    }else {
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td rowspan=\"10000\">--</td><td>" + content1523 + "</td></tr>";
                    }
                }else {
                    if(IS_TEST_SMALL_SCORE_SHOW){
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + content1523 + "</td></tr>";
                    }else {
                        TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + content1523 + "</td></tr>";
                    }
                }

                IsScore = false;
            }else {
                TsHtml2 = TsHtml2 + "<tr><td>" + answer_num++ + "</td><td>" + content1523 + "</td></tr>";
                IsScore = false;
            }
        }


    }

    /**
     * Practice-mode counterpart of the style 1 marking in getgaozhongResulthtml: it wraps the
     * first whole occurrence of the sentence in TsHtml in a data-sentenceid span followed by an
     * empty score span, and moves everything up to that point into TsHtml6. Calls must come in
     * text order, because each call searches only what earlier calls left in TsHtml.
     */
    private void getgaozhongTesthtml(String content796) {
        // The same bracket-to-quote replacement is applied to TsHtml below, so the search text
        // matches the page text.
        String Content592 = content796.replace("[", "'").replace("]", "'").trim();
        // marks the first whole-word occurrence of the sentence in TsHtml and moves the handled part into TsHtml6
        while (true) {
            int TestStart = TsHtml.indexOf(Content592);
            // ?, $, +, parentheses and the currency sign are escaped so replaceFirst treats them
            // as literal characters.
            String TempContent = Content592.replace("?", "\\?").replace("$", "\\$").replace("+", "\\+").replace("(", "\\(").replace(")", "\\)").replace("￥","\\￥");
            if (TestStart != -1) {
                TsHtml = TsHtml.replace("[", "'");
                TsHtml = TsHtml.replace("]", "'");

                // A single-character sentence with a letter next to it is skipped and the search
                // continues after it. A hit at position 0 goes straight to marking.
                if (TempContent.length() == 1&& TsHtml.length()>TestStart && TestStart > 0) {

                    char charbefore = TsHtml.charAt(TestStart - 1);
                    char charafter = TsHtml.charAt(TestStart + 1);
                    if (isLetter(charbefore) || isLetter(charafter)) {

                        String TsStr = TsHtml.substring(0, TestStart + 1);
                        TsHtml = TsHtml.substring(TestStart + 1, TsHtml.length());
                        TsHtml6 += TsStr;
                    } else {
                        // replaceFirst meets the same first occurrence that indexOf found, so the
                        // wrapper starts at TestStart.
                        TsHtml = TsHtml.replaceFirst(TempContent, "<span data-sentenceid=1>" + TempContent + "</span><span class = \"spoken_score\" data-score_border=1></span>");
                        String content592 = "<span data-sentenceid=1>" + TempContent.replaceAll("\\\\", "") + "</span><span class = \"spoken_score\" data-score_border=1></span>";
                        // TestStart plus the length of the inserted markup is the end of the
                        // marked sentence. That prefix moves to TsHtml6 and the rest stays in
                        // TsHtml.
                        String content593 = TsHtml.substring(0, TestStart + content592.length());
                        TsHtml = TsHtml.substring(TestStart + content592.length(), TsHtml.length());
                        TsHtml6 += content593;
                        break;
                    }
                } else {
                    TsHtml = TsHtml.replaceFirst(TempContent, "<span data-sentenceid=1>" + TempContent + "</span><span class = \"spoken_score\" data-score_border=1></span>");
                    String content592 = "<span data-sentenceid=1>" + TempContent.replaceAll("\\\\", "") + "</span><span class = \"spoken_score\" data-score_border=1></span>";
                    String content593 = TsHtml.substring(0, TestStart + content592.length());
                    TsHtml = TsHtml.substring(TestStart + content592.length(), TsHtml.length());
                    TsHtml6 += content593;
                    break;
                }


            } else {
                // Not found: both buffers stay as they are and the loop ends.
                TsHtml6 = "" + TsHtml6;

                break;
            }
        }
    }

    /**
     * Tests the code-point range 65 to 122, so besides A to Z and a to z it also accepts the six
     * ASCII characters between Z and a, such as '[' and '_'.
     */
    private boolean isLetter(char c) {

        int A_int = 65;

        int z_int = 122;

        int ccInt = c;
        if (ccInt >= A_int && ccInt <= z_int) {
            return true;
        }
        return false;
    }

    /**
     * Record for the current item. PushTestBackToTest replaces it on every BrowserByHtm call, and
     * the RecodeNode methods fill it.
     */
    TestRecord test_struct;

    /**
     * Parses the item XML and passes each top-level element to its handler by tag name. The list
     * fields are created on first use and cleared afterwards, so results from the last item never
     * mix with this one.
     */
    private void parseXmlWithPull(String strxml800,int IsZTSJ,List<Integer> familiarityList,int qsNum,String strPreNumText,int typeId,float totalScore) {
        nodeName = "";
        nodeText = "";
        if (Question14404List == null) {
            Question14404List = new ArrayList<>();
        }else {
            Question14404List.clear();
        }
        if (SpokenimageList == null) {
            SpokenimageList = new ArrayList<>();
        }else {
            SpokenimageList.clear();
        }

        if (Question15400List == null) {
            Question15400List = new ArrayList<>();
        }else {
            Question15400List.clear();
        }
        if (QuestionPath15400List == null) {
            QuestionPath15400List = new ArrayList<>();
        }else {
            QuestionPath15400List.clear();
        }
        if (QsStar15400List == null) {
            QsStar15400List = new ArrayList<>();
        }else {
            QsStar15400List.clear();
        }
        if (QsEnd15400List == null) {
            QsEnd15400List = new ArrayList<>();
        }else {
            QsEnd15400List.clear();
        }
        if (NormAnswer15400List == null) {
            NormAnswer15400List = new ArrayList<>();
        }else {
            NormAnswer15400List.clear();
        }
        if (NormAsPath15400List == null) {
            NormAsPath15400List = new ArrayList<>();
        }else {
            NormAsPath15400List.clear();
        }
        if (NormAsStar15400List == null) {
            NormAsStar15400List = new ArrayList<>();
        }else {
            NormAsStar15400List.clear();
        }
        if (NormAsEnd15400List == null) {
            NormAsEnd15400List = new ArrayList<>();
        }else {
            NormAsEnd15400List.clear();
        }
        if (SpokenvedioList == null) {
            SpokenvedioList = new ArrayList<>();
        }else {
            SpokenvedioList.clear();
        }

        // Passed to RecodeNodeTest, which clears it again.
        List<String> answerPathList = new ArrayList<>();
        answerPathList.clear();
        // Adds an XML declaration and one contents root, so the fragment parses even when it holds
        // several sibling elements.
        strxml800 = "<?xml version=\"1.0\" encoding=\"utf-8\"?><contents>" + strxml800 + "</contents>";
        Document parseText = null;
        // A parse failure is only printed: the document stays null, nothing below runs, and the
        // page is built from the reset, empty buffers.
        try {
            parseText = DocumentHelper.parseText(strxml800);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parseText != null) {
            Element rootElement = parseText.getRootElement();
            nodeName = rootElement.getName();
            List<Element> elements = rootElement.elements();
            for (int i = 0; i < elements.size(); i++) {
                nodeName = elements.get(i).getName();
                if (nodeName.equals("Test")) {

                    // The last flag is true only for a Test element that is the final child of the
                    // root.
                    if (i < elements.size() - 1) {
                        RecodeNodeTest(elements, i, answerPathList,false,IsZTSJ,familiarityList,qsNum,strPreNumText,typeId,totalScore);
                    } else {
                        RecodeNodeTest(elements, i, answerPathList,true,IsZTSJ,familiarityList,qsNum,strPreNumText,typeId,totalScore);
                    }
                } else if (nodeName.equals("Qs")) {
                    RecodeNodeQs(elements, i);
                } else if (nodeName.equals("img")) {
                    // An img element counts only as the first child; its centered markup becomes
                    // both img14300Text and the body of the page built by ThmlLoad.
                    if (i == 0) {
                        nodeText = elements.get(i).getText();
                        nodeText = RecodeNodeimg(nodeText, 0);
                        img14300Text=nodeText;
                        ThmlLoad(elements, i, IsZTSJ, qsNum, subDes, strPreNumText, typeId, questionDescribe,nodeText);
                    }

                } else if (nodeName.equals("Sa")) {
                    RecodeNodeSa(elements, i);
                } else if (nodeName.equals("Sc")) {
                    RecodeNodeSc(elements, i);
                } else if (nodeName.equals("Sh")) {
                    RecodeNodeSh(elements, i);
                } else if (nodeName.equals("La")) {
                    RecodeNodeLa(elements, i);
                } else if (nodeName.equals("T")) {

                    // T elements are ignored for typeId 14400, whose body comes from get14400Html
                    // or get14500Html instead.
                    if (typeId != 14400 ) {

                        RecodeNodeT(elements, i, IsZTSJ, qsNum, subDes, strPreNumText, typeId, questionDescribe);

                    }

                } else if (nodeName.equals("Sm")) {
                    // An Sm element at this level is read like La, into videoName, startIndex and
                    // endIndex.
                    RecodeNodeLa(elements, i);
                }


            }


        }
    }

    /**
     * Builds the page body around one image. In practice mode it writes the title block, the
     * image, then closes the body and appends the toolbar; in result mode it copies the body to
     * TsHtml1 for marking. index is printed as the total beside the question number str1.
     */
    public void ThmlLoad(List<Element> elements, int i,int IsZTSJ,int index,String subDes,String str1,int typeId,String questionDescribe,String img14400Tag) {

        // In practice mode subDes must be non-null, because its length and markup are checked
        // below.
        if(IsZTSJ!=0){
            if (!MyApplication.getInstance().isArchimedesDevice()) {
                TsHtml += "<div class=\"spoken_webView\" style=\"height: 65%\">";
            } else {
                TsHtml += "<div class=\"spoken_webView\" style=\"height: 58%\">";
            }
            TsHtml += "<div class=\"spoken_title\">";


            TsHtml += "<div class=\"spoken_type\">";
            TsHtml += "<p>" + questionDescribe + "</p>";
            TsHtml += "</div>";
            String subReplace = subDes;
            if (subDes.indexOf("<p>") >= 0) {
                subReplace = subDes.replace("<p>", "").replace("</p>", "").replace("<Idx>", "").replace("</Idx>", "");
            }
            // The expand button appears when the text without p and Idx tags is longer than 25
            // characters: "<p>short</p>" counts as 5 and gets none.
            if (subReplace.length() > 25) {
                TsHtml += "<div class=\"content_show\">";
                TsHtml += "<span class=\"expand_button\">展开</span>";
                TsHtml += "<img src=\"file:///android_asset/img/expand.png\" class=\"touch_to_hide\" style=\"width:4.5px;height:2.5px;\"/>";
                TsHtml += "</div>";
            }
            // subDes that already has paragraphs is inserted as it is; plain text is wrapped in
            // one paragraph.
            if (subDes.indexOf("<p>") >= 0) {
                TsHtml += "<div class=\"spoken_question\">" + subDes + "</div>";
            } else {
                TsHtml += "<div class=\"spoken_question\"><p>" + subDes + "</p></div>";
            }
            TsHtml += "</div>";
            TsHtml += "<div class=\"spoken_topic\">";
        }

        // An empty tag text adds no paragraph, and the image markup is also copied into QhHtml.
        if(!img14400Tag.equals("")){
            TsHtml += "<p>" + img14400Tag + "</p>";
            QhHtml+= "<p>"+img14400Tag+"</p>";
        }
        // In result mode only the body is kept, and BrowserByHtm adds the frame around it.
        if (IsZTSJ == 0) {
            TsHtml1=TsHtml;
        } else {


            QhHtml+= "</div>";
            QhHtml+= "</div>";
            TsHtml += "</div>";
            TsHtml += "</div>";
            // The top and bottom heights are split 65/35 by default and 58/42 when the
            // MyApplication device check returns true.
            if(!MyApplication.getInstance().isArchimedesDevice()){
                TsHtml += "<div class=\"spoken_Bottom_border\" style=\"height: 35%\">";
            }else {
                TsHtml += "<div class=\"spoken_Bottom_border\" style=\"height: 42%\">";
            }


            TsHtml += "<div class=\"spoken_line\">";
            TsHtml += "<div class=\"spoken_master_cnt spoken_qid_cnt\">";
            // Shows the question number, a slash and the total, for example "3-4 / 2".
            TsHtml += "<div class=\"qid\"><span class = \"spoken_xiaoti\">" + str1 + "</span><span class = \"spoken_slash\"> / </span><span class = \"spoken_total\">" + index + "</span></div>";
            // sign is written into data-signs for the page script; BrowserByHtm resets it to an
            // empty string.
            TsHtml += "<div class=\"spoken_imgs\" data-signs='" + sign + "'>";
            TsHtml += "<img src=\"file:///android_asset/img/mark_normal.png\" width=\"32px\" height=\"32px\" id=\"help\" class=\"spoken_help\" />";
            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"spoken_relative_div\">";
            TsHtml += "<div class=\"spoken_play_btn_box\">";
            TsHtml += "<div class=\"recording \"></div>";
            TsHtml += "<div><img src=\"file:///android_asset/img/recordingq.png\" width=\"120px\" height=\"50px\" class=\"spoken_play_btn play\"/>";
            TsHtml += "<div class=\"wave_cnt\" style=\"display:none;\">";
            TsHtml += "<div class=\"w_left\">";
            TsHtml += "<i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"time_box\">";
            TsHtml += "<span class=\"minute\"></span> : <span class=\"second\"></span>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"w_right\">";
            TsHtml += "<i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i>";
            TsHtml += "</div>";
            TsHtml += "</div>";

            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"spoken_btn_box\">";

            // Styles 2, 3 and 4 get an empty button box; only style 1 gets the mode buttons, and
            // only when hwModel is not 2.
            if(style == 2||style == 3||style == 4){
            }else if(style == 1){
                if(hwModel!= 2){
                    TsHtml += "<div class=\"spoken_ld_btn \" data-type-id = "+typeId+" data-img=\"1\" data-type=\"ld\"><span>朗读</span></div>";
                    if(isFreeTest){

                        TsHtml += "<div class=\"spoken_yw_btn hm_current\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"yw\"><span>原文</span></div>";
                        TsHtml += "<div class=\"spoken_gd_btn hm_current\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"gd\"><span>跟读</span></div>";
                        TsHtml += "<div class=\"spoken_qh_btn hm_current\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"qh\"><span>强化</span></div>";
                    }else {

                        TsHtml += "<div class=\"spoken_yw_btn\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"yw\"><span>原文</span></div>";
                        TsHtml += "<div class=\"spoken_gd_btn\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"gd\"><span>跟读</span></div>";
                        TsHtml += "<div class=\"spoken_qh_btn\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"qh\"><span><img src=\"file:///android_asset/img/qh.png\" width=\"70px\" height=\"21px\"  class=\"spoken_qh_btn_bg\" /></span></div>";
                    }
                }
            }
            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "</div>";




            TsHtml += "</body></html>";

        }

    }

    /**
     * Paragraph text collected by RecodeNodeT, used on the 13700 and 14700 result pages.
     */
    private String text13700Text;

    /**
     * Handles one Test element: it passes each child to the same handlers as parseXmlWithPull,
     * plus Se and So, then finalizes the TestRecord. The answerPathList argument is cleared on
     * entry.
     */
    public void RecodeNodeTest(List<Element> elements, int i, List<String> answerPathList,boolean Filish,int IsZTSJ,List<Integer> familiarityList,int index,String str1,int typeId,float totalScore) {
        answerPathList.clear();
        Element e = elements.get(i);
        List<Element> Elementlist = e.elements();
        nodeText = e.asXML();
        // Style 4 Qs parsing fills this new list, so it always starts empty for the Test being
        // parsed.
        testSpeakItemStruct14300  =  new ArrayList<>();

        for (int j = 0; j < Elementlist.size(); j++) {
            nodeName = Elementlist.get(j).getName();
            if (nodeName.equals("Qs")) {
                RecodeNodeQs(Elementlist, j);
            }else if(nodeName.equals("img")){
                if(j==0){
                    nodeText = Elementlist.get(j).getText();
                    nodeText = RecodeNodeimg(nodeText, 0);
                    img14300Text=nodeText;
                    ThmlLoad(Elementlist, j, IsZTSJ, index, subDes, str1, typeId, questionDescribe,nodeText);
                }

            } else if (nodeName.equals("Sa")) {
                RecodeNodeSa(Elementlist, j);
            } else if (nodeName.equals("Sc")) {
                RecodeNodeSc(Elementlist, j);
            } else if (nodeName.equals("Se")) {
                RecodeNodeSe(Elementlist, j);
            } else if (nodeName.equals("So")) {
                RecodeNodeSo(Elementlist, j);
            } else if (nodeName.equals("Sh")) {
                RecodeNodeSh(Elementlist, j);
            } else if (nodeName.equals("La")) {
                RecodeNodeLa(Elementlist, j);
            } else if (nodeName.equals("T")) {
                if (typeId != 14400 ) {

                    RecodeNodeT(Elementlist, j, IsZTSJ, index, subDes, str1, typeId, questionDescribe);

                }
            } else if (nodeName.equals("Sm")) {
                RecodeNodeLa(Elementlist, j);
            }

        }

        // Style 4 counts its items after the Qs pass, using the size of the knowledge list that
        // RecodeNodeQs set.
        if(style == 4){
            int size = test_struct.getKnowledgeList().size();
            test_struct.setKindId(size);

        }

        // For typeId 14500 and subType 14404 the knowledge list is rebuilt from the parallel 15400
        // lists, one TaskInfo per question. Style 3 Qs parsing sets kindId to 0 for these types,
        // so entries are built only if a later first Sa element set kindId from its key attribute.
        if(typeId == 14500||subType.equals("14404")){
            List<TaskInfo> mp3ItemStruct15400s = new ArrayList<>();
            // Each list must hold at least kindId entries, and the four time values must be
            // numeric for Integer.parseInt.
            for (int j = 0; j < test_struct.getKindId(); j++) {
                TaskInfo mp3ItemStruct15400 = new TaskInfo();
                mp3ItemStruct15400.setUserName(Question15400List.get(j));//添加问题文本
                mp3ItemStruct15400.setBookName(QuestionPath15400List.get(j));//添加问题地址
                mp3ItemStruct15400.setPageCount(Integer.parseInt(QsStar15400List.get(j)));//添加问题开始时间
                mp3ItemStruct15400.setHeight(Integer.parseInt(QsEnd15400List.get(j)));//添加问题结束时间
                mp3ItemStruct15400.setCoverUrl(NormAnswer15400List.get(j));//添加答案文本
                mp3ItemStruct15400.setFileUrl(NormAsPath15400List.get(j));//添加答案地址
                mp3ItemStruct15400.setProgress(Integer.parseInt(NormAsStar15400List.get(j)));//添加答案开始时间
                mp3ItemStruct15400.setDuration(Integer.parseInt(NormAsEnd15400List.get(j)));//添加答案结束时间
                mp3ItemStruct15400s.add(mp3ItemStruct15400);
            }
            test_struct.setKnowledgeList(mp3ItemStruct15400s);
        }

    }

    /**
     * Removes the first copy of HEAD from Content. If a second copy is found at a position above
     * 0, Content is also cut before it, one character short of that position. An empty or null
     * HEAD leaves Content as it is.
     */
    public String SplitBody(String Content) {
        if (HEAD != null && !HEAD.equals("")) {
            int indexmain = Content.indexOf(HEAD);
            if (indexmain > -1) {
                StringBuffer stringBuffer = new StringBuffer(Content);
                stringBuffer.delete(indexmain, indexmain + HEAD.length());
                Content = stringBuffer.toString();
            }
            int indexbody = Content.indexOf(HEAD);
            if (indexbody > 0) {
                Content = Content.substring(0, indexbody - 1);
            }
        }
        return Content;
    }

    /**
     * Reads a Qs element according to style. It sets kindId and the knowledge list on test_struct
     * and sends every sentence (Sr) to the practice or result marking method. Sm texts are read as
     * three parenthesised parts: "(a.mp3)(100)(200)" splits on ')' and each part loses its first
     * character, giving "a.mp3", "100" and "200".
     */
    public void RecodeNodeQs(List<Element> elements, int j) {
        if(style == 1){
            List<Element> elementSens = elements.get(j).elements();
            int sum = elementSens.size();
            // For style 1, kindId is the number of Qs children, counted before any of them are
            // checked to be Sen.
            test_struct.setKindId(sum);
            List<TaskInfo> mesItemStructs = new ArrayList<>();
            for (int k = 0; k < elementSens.size(); k++) {
                nodeName = elementSens.get(k).getName();
                TaskInfo mesItemStruct = new TaskInfo();

                if (nodeName.equals("Sen")) {
                    List<Element> elementSr = elementSens.get(k).elements();
                    String Sr = "";
                    for (int l = 0; l < elementSr.size(); l++) {
                        nodeName = elementSr.get(l).getName();
                        if (nodeName.equals("Sr")) {
                            Element elementSrContent = elementSr.get(l);
                            Sr = elementSrContent.getText();
                            // This branch checks the IsZTSJ field, not the caller's argument; both
                            // hold the same value within one BrowserByHtm call.
                            if (IsZTSJ == 1) {
                                if(!Sr.equals("")){
                                    QhHtml1 +=  "<span data-qh_line_count=1>" + Sr+ "</span>";
                                }
                                getgaozhongTesthtml(elementSrContent.getText());
                            } else {
                                float score = 0;
                                // Scores are taken by child position k, so the second Sen child
                                // reads speakSentenceAnswer[1]; a shorter array gives 0.
                                if (speakSentenceAnswer != null && speakSentenceAnswer.length > k) {
                                    score = speakSentenceAnswer[k];
                                }
                                getgaozhongResulthtml(elementSrContent.getText(),questionStr, score);
                            }
                        } else if (nodeName.equals("Sm")) {
                            // The sentence text Sr must come before Sm inside a Sen, otherwise the
                            // TaskInfo gets an empty user name.
                            mesItemStruct.setUserName(Sr);
                            String sm = elementSr.get(l).getText();

                            String[] splitSm = sm.split("\\)");
                            mesItemStruct.setBookName(splitSm[0].substring(1,splitSm[0].length()));

                            NormAsPath15400List.add(splitSm[0].substring(1,splitSm[0].length()));
                            startIndex = splitSm[1].substring(1,splitSm[1].length());
                            NormAsStar15400List.add(startIndex);
                            mesItemStruct.setPageCount(Integer.parseInt(splitSm[1].substring(1,splitSm[1].length())));
                            endIndex = splitSm[2].substring(1,splitSm[2].length());
                            NormAsEnd15400List.add(endIndex);
                            mesItemStruct.setHeight(Integer.parseInt(splitSm[2].substring(1,splitSm[2].length())));
                            mesItemStructs.add(mesItemStruct);
                        }
                    }
                }
            }
            test_struct.setKnowledgeList(mesItemStructs);
        }
        else if(style == 2){
            str14200Answer = "";
            List<Element> elementSr = elements.get(j).elements();
            int sum = elementSr.size();
            test_struct.setKindId(sum);
            List<TaskInfo> mesItemStructs = new ArrayList<>();
            for (int k = 0; k < elementSr.size(); k++) {
                nodeName = elementSr.get(k).getName();
                TaskInfo mesItemStruct = new TaskInfo();
                if (nodeName.equals("Wt")) {
                    List<Element> wtk = elementSr.get(k).elements();
                    String sm;
                    for (int l = 0; l < wtk.size(); l++) {
                        nodeName = wtk.get(l).getName();
                        if (nodeName.equals("Sr")) {
                            questionStr = wtk.get(l).getText();
                            if (typeId == 14200){
                                // typeId 14200 also adds a numbered question paragraph to TsHtml5.
                                TsHtml5 += "<p>" + againQid++ + " . " + questionStr + "<p>";
                            }
                        } else if (nodeName.equals("Sm")) {
                            sm = wtk.get(l).getText();
                            String [] Sm = sm.split("\\)");
                            mp3Name = Sm[0].substring(1,Sm[0].length());
                            startIndex = Sm[1].substring(1,Sm[1].length());
                            endIndex= Sm[2].substring(1,Sm[2].length());
                        }
                    }
                }
                else if (nodeName.equals("Sen")) {
                    List<Element> elementSen = elementSr.get(k).elements();
                    String Sr = "";
                    for (int l = 0; l < elementSen.size(); l++) {
                        nodeName = elementSen.get(l).getName();
                        if (nodeName.equals("Sr")) {
                            Element elementSrContent = elementSen.get(l);
                            if (IsZTSJ == 1) {
                                getgaozhongTesthtml(elementSrContent.getText());
                            } else {
                                float score = 0;
                                if (speakSentenceAnswer != null && speakSentenceAnswer.length > k) {
                                    score = speakSentenceAnswer[k];
                                }
                                getgaozhongResulthtml(elementSrContent.getText(),questionStr, score);
                            }
                            Sr = elementSrContent.getText();
                            // All answer sentences of this Qs are joined into one string for
                            // TsHtml5.
                            str14200Answer += elementSrContent.getText();
                        } else if (nodeName.equals("Sm")) {
                            // Uses questionStr and the Wt times, so a Wt must come before its Sen
                            // for these fields and the parseInt calls to have values.
                            mesItemStruct.setUserName(questionStr);
                            mesItemStruct.setBookName(mp3Name);
                            mesItemStruct.setPageCount(Integer.parseInt(startIndex));
                            mesItemStruct.setHeight(Integer.parseInt(endIndex));
                            mesItemStruct.setCoverUrl(Sr);
                            String sm = elementSen.get(l).getText();
                            String [] split = sm.split("\\)");
                            mesItemStruct.setFileUrl(split[0].substring(1,split[0].length()));
                            startIndex = split[1].substring(1,split[1].length());
                            mesItemStruct.setProgress(Integer.parseInt(split[1].substring(1,split[1].length())));
                            endIndex= split[2].substring(1,split[2].length());
                            mesItemStruct.setDuration(Integer.parseInt(split[2].substring(1,split[2].length())));
                            mesItemStructs.add(mesItemStruct);
                        }
                    }
                }
            }
            if (typeId == 14200) {
                TsHtml5 += "<span data-again_line_count=1>" + str14200Answer + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span>";
            }
            test_struct.setKnowledgeList(mesItemStructs);
        }
        else if(style == 3){

            str14500Answer = "";
            List<Element> elementSr = elements.get(j).elements();
            int sum = elementSr.size();
            // 14500 and 14404 start kindId at 0; RecodeNodeTest later builds their list from the
            // parallel lists.
            if(typeId == 14500||subType.equals("14404")) {
                test_struct.setKindId(0);
            }else {
                test_struct.setKindId(sum);
            }
            List<TaskInfo> mesItemStructs = new ArrayList<>();
            for (int k = 0; k < elementSr.size(); k++) {
                nodeName = elementSr.get(k).getName();
                TaskInfo mesItemStruct = new TaskInfo();
                if (nodeName.equals("Wt")) {
                    List<Element> wtk = elementSr.get(k).elements();
                    String sm;
                    for (int l = 0; l < wtk.size(); l++) {
                        nodeName = wtk.get(l).getName();
                        if (nodeName.equals("Sr")) {
                            questionStr = wtk.get(l).getText();
                            // Only plain 14400 items get numbered questions in TsHtml5.
                            if (typeId == 14400&&!subType.equals("14404")) {
                                TsHtml5 += "<p>" + againQid++ + " . " + questionStr + "<p>";
                            }
                            Question15400List.add(questionStr);
                        } else if (nodeName.equals("Sm")) {
                            sm = wtk.get(l).getText();
                            String [] Sm = sm.split("\\)");
                            mp3Name = Sm[0].substring(1,Sm[0].length());

                            // The same media name goes into the video list for
                            // getSpokenVedioResource and into the question-path list.
                            SpokenvedioList.add(mp3Name);


                            QuestionPath15400List.add(mp3Name);
                            startIndex = Sm[1].substring(1,Sm[1].length());
                            QsStar15400List.add(startIndex);



                            endIndex= Sm[2].substring(1,Sm[2].length());
                            QsEnd15400List.add(endIndex);
                        }else if(nodeName.equals("Ch")){
                            questionStr = wtk.get(l).getText();
                            Question14404List.add(questionStr);
                        }
                    }
                }
                else if (nodeName.equals("Sen")) {
                    List<Element> elementSen = elementSr.get(k).elements();
                    String Sr = "";
                    for (int l = 0; l < elementSen.size(); l++) {
                        nodeName = elementSen.get(l).getName();
                        if (nodeName.equals("Sr")) {
                            Element elementSrContent = elementSen.get(l);
                            // Every 14400 answer sentence is also added to TsHtml5 as a span
                            // followed by a score span.
                            if (typeId == 14400) {
                                TsHtml5 += "<span data-again_line_count=1>" + elementSrContent.getText() + "</span>" +
                                        "<span class = \"spoken_again_score\" data-again_score_border=1></span>";
                            }
                            if (IsZTSJ == 1) {
                                if(typeId == 14500||subType.equals("14404")) {
                                    str14500Answer += elementSrContent.getText();
                                }
                                getgaozhongTesthtml(elementSrContent.getText());
                            } else {
                                // In result mode, 14500 and 14404 get no per-sentence rows; their
                                // answers are joined and written as one row after the loop.
                                if(typeId == 14500||subType.equals("14404")) {
                                    str14500Answer += elementSrContent.getText();
                                }else {
                                    float score = 0;
                                    if (speakSentenceAnswer != null && speakSentenceAnswer.length > k) {
                                        score = speakSentenceAnswer[k];
                                    }
                                    getgaozhongResulthtml(elementSrContent.getText(),questionStr, score);
                                }
                            }
                            Sr = elementSrContent.getText();

                        } else if (nodeName.equals("Sm")) {

                            // For 14500 and 14404 only the answer timing lists are filled, and no
                            // TaskInfo is built here.
                            if(typeId == 14500||subType.equals("14404")) {

                                String sm = elementSen.get(l).getText();
                                String[] splitSm = sm.split("\\)");

                                NormAsPath15400List.add(splitSm[0].substring(1,splitSm[0].length()));
                                startIndex = splitSm[1].substring(1,splitSm[1].length());
                                NormAsStar15400List.add(startIndex);
                                endIndex = splitSm[2].substring(1,splitSm[2].length());
                                NormAsEnd15400List.add(endIndex);
                            }else {
                                mesItemStruct.setUserName(questionStr);
                                mesItemStruct.setBookName(mp3Name);
                                mesItemStruct.setPageCount(Integer.parseInt(startIndex));
                                mesItemStruct.setHeight(Integer.parseInt(endIndex));
                                mesItemStruct.setCoverUrl(Sr);
                                String sm = elementSen.get(l).getText();
                                String[] splitSm = sm.split("\\)");

                                mesItemStruct.setFileUrl(splitSm[0].substring(1,splitSm[0].length()));

                                NormAsPath15400List.add(splitSm[0].substring(1,splitSm[0].length()));
                                startIndex = splitSm[1].substring(1,splitSm[1].length());
                                NormAsStar15400List.add(startIndex);
                                mesItemStruct.setProgress(Integer.parseInt(splitSm[1].substring(1,splitSm[1].length())));
                                endIndex = splitSm[2].substring(1,splitSm[2].length());
                                NormAsEnd15400List.add(endIndex);
                                mesItemStruct.setDuration(Integer.parseInt(splitSm[2].substring(1,splitSm[2].length())));
                                mesItemStructs.add(mesItemStruct);
                            }

                        }
                    }
                }
            }
            // typeId 14500 keeps the knowledge list that RecodeNodeTest builds; the others use the
            // TaskInfo list built here.
            if(typeId != 14500 ) {
                test_struct.setKnowledgeList(mesItemStructs);
            }
            // Runs in both modes: adds the joined answer to NormAnswer15400List and writes a
            // single result row with score 0.
            if (typeId == 14500||subType.equals("14404")) {
                NormAnswer15400List.add(str14500Answer);
                getgaozhongResulthtml(str14500Answer,questionStr,0);
            }
        }else if(style == 4){
            List<Element> elementSens = elements.get(j).elements();

            for (int k = 0; k < elementSens.size(); k++) {
                nodeName = elementSens.get(k).getName();
                TaskInfo mesItemStruct = new TaskInfo();

                if (nodeName.equals("Sen")) {
                    List<Element> elementSr = elementSens.get(k).elements();
                    String Sr = "";
                    for (int l = 0; l < elementSr.size(); l++) {
                        nodeName = elementSr.get(l).getName();
                        if (nodeName.equals("Sr")) {
                            Element elementSrContent = elementSr.get(l);
                            if (IsZTSJ == 1) {
                                // Practice marking is skipped for typeId 14300, whose body is an
                                // image rather than text.
                                if(typeId != 14300){
                                    getgaozhongTesthtml(elementSrContent.getText());
                                }

                            } else {
                                float score = 0;
                                if (speakSentenceAnswer != null && speakSentenceAnswer.length > k) {
                                    score = speakSentenceAnswer[k];
                                }
                                getgaozhongResulthtml(elementSrContent.getText(),questionStr, score);
                            }
                            Sr = elementSrContent.getText();
                            TsHtml7 += "<span data-again_line_count=1 isClick=1>" + Sr + "</span>" +
                                    "<span class = \"spoken_again_score\" data-again_score_border=1></span>";
                        } else if (nodeName.equals("Sm")) {
                            mesItemStruct.setUserName(Sr);
                            String sm = elementSr.get(l).getText();

                            String[] splitSm = sm.split("\\)");
                            mesItemStruct.setBookName(splitSm[0].substring(1,splitSm[0].length()));
                            startIndex = splitSm[1].substring(1,splitSm[1].length());
                            mesItemStruct.setPageCount(Integer.parseInt(splitSm[1].substring(1,splitSm[1].length())));
                            endIndex = splitSm[2].substring(1,splitSm[2].length());
                            mesItemStruct.setHeight(Integer.parseInt(splitSm[2].substring(1,splitSm[2].length())));
                            testSpeakItemStruct14300.add(mesItemStruct);
                        }

                    }
                }
            }
            // The knowledge list is the same list object as the field, so RecodeNodeTest can count
            // it.
            test_struct.setKnowledgeList(testSpeakItemStruct14300);
        }
    }

    /**
     * Percentage of the screen width left after 48 pixels, truncated: 1080 pixels wide gives (1032
     * / 1080) * 100, about 95.6, so 95. context must have been set by BrowserByHtm.
     */
    private int getScale() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) ((dm.widthPixels - 48f) / dm.widthPixels * 100);
    }

    /**
     * Records one Sa element in the next empty text slot of test_struct. The first one fills
     * versionInfo and kindId, the second unitName and rank, and any later one overwrites extraInfo
     * and order. An Sa with empty text leaves its slot empty, so the next Sa fills the same slot.
     */
    public void RecodeNodeSa(List<Element> elements, int j) {
        // For typeId 7200 the text also gives Ans7202 and the media values: "x(v.mp4)(1)(2)" gives
        // Ans7202 "x", videoName "v.mp4", startIndex "1" and endIndex "2".
        if(typeId==7200){
            String sm = elements.get(j).getText();
            String [] Sm = sm.split("\\)");
            Ans7202 = Sm[0].substring(0,Sm[0].length()).split("\\(")[0];
            videoName = Sm[0].substring(1,Sm[0].length()).split("\\(")[1];
            startIndex = Sm[1].substring(1,Sm[1].length());
            endIndex= Sm[2].substring(1,Sm[2].length());
        }
        Element element = elements.get(j);
        // The element must have at least one attribute. Its value becomes the number key, where an
        // empty value means 0 and a non-numeric value makes parseInt throw.
        Attribute key = element.attributes().get(0);
        String sa = element.getText();
        String k = key.getValue();
        int nKey = 0;
        if(k != null && !k.equals("")){
            nKey = Integer.parseInt(k);
        }
        if(test_struct.getVersionInfo() == null || test_struct.getVersionInfo().equals("")){
            test_struct.setVersionInfo(sa);

            test_struct.setKindId(nKey);
        }else {
            if(test_struct.getUnitName() == null || test_struct.getUnitName().equals("")){
                test_struct.setUnitName(sa);

                test_struct.setRank(nKey);
            }else {
                test_struct.setExtraInfo(sa);

                test_struct.setOrder(nKey);
            }
        }
    }

    /**
     * Stores the element's text on test_struct as its explanation, replacing any earlier value.
     */
    public void RecodeNodeSc(List<Element> elements, int j) {
        String sc = elements.get(j).getText();

        test_struct.setExplanation(sc);
    }

    /**
     * Stores the element's text on test_struct as its analysis.
     */
    public void RecodeNodeSe(List<Element> elements, int j) {
        String se = elements.get(j).getText();

        test_struct.setAnalysis(se);
    }

    /**
     * Stores the inner markup of So as the answer. It cuts the first four characters and the first
     * closing tag from the serialized element, so the element must serialize as exactly "<So>"
     * followed by content and "</So>".
     */
    public void RecodeNodeSo(List<Element> elements, int j) {
        String so = elements.get(j).asXML();
        StringBuffer buffer = new StringBuffer(so);
        buffer.delete(0,4);
        String SoContent = buffer.toString();
        StringBuffer buffer1 = new StringBuffer(SoContent);
        buffer1.delete(SoContent.indexOf("</So>"),SoContent.indexOf("</So>")+5);
        String SoStr = buffer1.toString();

        test_struct.setAnswer(SoStr);
    }

    /**
     * Builds the page body from the p elements of a T element, with the same frame rules as
     * ThmlLoad. It writes to TsHtml, to QhHtml and, unless typeId is 14400, to text13700Text.
     */
    public void RecodeNodeT(List<Element> elements, int j,int IsZTSJ,int index,String subDes,String str1,int typeId,String questionDescribe) {
        if(IsZTSJ!=0){
            if (!MyApplication.getInstance().isArchimedesDevice()) {
                TsHtml += "<div class=\"spoken_webView\" id=\"spoken_webView_id\" style=\"height: 65%\">";
            } else {
                TsHtml += "<div class=\"spoken_webView\" id=\"spoken_webView_id\" style=\"height: 58%\">";
            }
            TsHtml += "<div class=\"spoken_title\">";

            TsHtml += "<div class=\"spoken_type\">";
            TsHtml += "<p>" + questionDescribe + "</p>";
            TsHtml += "</div>";
            String subReplace = subDes;
            if (subDes.indexOf("<p>") >= 0) {
                subReplace = subDes.replace("<p>", "").replace("</p>", "").replace("<Idx>", "").replace("</Idx>", "");
            }
            if (subReplace.length() > 25) {
                TsHtml += "<div class=\"content_show\">";
                TsHtml += "<span class=\"expand_button\">展开</span>";
                TsHtml += "<img src=\"file:///android_asset/img/expand.png\" class=\"touch_to_hide\" style=\"width:4.5px;height:2.5px;\"/>";
                TsHtml += "</div>";
            }
            if (subDes.indexOf("<p>") >= 0) {
                TsHtml += "<div class=\"spoken_question\">" + subDes + "</div>";
            } else {
                TsHtml += "<div class=\"spoken_question\"><p>" + subDes + "</p></div>";
            }
            TsHtml += "</div>";
            TsHtml += "<div class=\"spoken_topic\">";
        }

        // Only p children are read, using dom4j getText, which returns the p's own text and leaves
        // out text inside its child elements.
        List<Element> contentElement = elements.get(j).elements();

        for (int l = 0; l < contentElement.size(); l++) {
            nodeName = contentElement.get(l).getName();
            if (nodeName.equals("p")) {
                Element elementContentTag = contentElement.get(l);
                // The first child element decides the paragraph kind: Mid gives a Mid paragraph,
                // an empty Idx gives an indented paragraph of the p's own text, a non-empty Idx
                // adds nothing, and any other child or no child gives a plain paragraph. Empty
                // text is skipped.
                List<Element> list = elementContentTag.elements(); //如果有P标签嵌套了idx标签
                if(list.size()>0){
                    nodeName = list.get(0).getName();
                    if(nodeName.equals("Mid")){
                        nodeText = list.get(0).getText();
                        TsHtml += "<p class = \"Mid\">" + nodeText + "</p>";
                        QhHtml+= "<p class = \"Mid\">"+nodeText+"</p>";
                    }else if(nodeName.equals("Idx")){
                        nodeText = list.get(0).getText();
                        if(nodeText.equals("")){
                            nodeText = elementContentTag.getText();
                            if(!nodeText.equals("")){
                                if(typeId != 14400){
                                    TsHtml += "<p class = \"spoken_question_p_indent\">" + nodeText + "</p>";
                                    text13700Text+="<p class = \"spoken_question_p_indent\">" + nodeText+"</p>";
                                }
                                QhHtml+= "<p class = \"spoken_question_p_indent\">"+nodeText+"</p>";
                            }
                        }
                    }else {
                        nodeText = elementContentTag.getText();
                        if(!nodeText.equals("")){
                            if(typeId != 14400){
                                TsHtml += "<p>" + nodeText + "</p>";
                                text13700Text+="<p>" + nodeText +"</p>";
                            }
                            QhHtml+= "<p>"+nodeText+"</p>";
                        }
                    }
                }else {
                    nodeText = elementContentTag.getText();
                    if(!nodeText.equals("")){
                        if(typeId != 14400){
                            TsHtml += "<p>" + nodeText + "</p>";
                            text13700Text+="<p>" + nodeText +"</p>";
                        }
                        QhHtml+= "<p>"+nodeText+"</p>";
                    }
                }


            }
        }

        // In result mode the body is handed to TsHtml1 for sentence marking; in practice mode the
        // frame is closed and the toolbar is added.
        if (IsZTSJ == 0) {
            TsHtml1= TsHtml;
        } else {

            QhHtml+= "</div>";
            QhHtml+= "</div>";
            TsHtml += "</div>";
            TsHtml += "</div>";
            if(!MyApplication.getInstance().isArchimedesDevice()){
                TsHtml += "<div class=\"spoken_Bottom_border\" style=\"height: 35%\">";
            }else {
                TsHtml += "<div class=\"spoken_Bottom_border\" style=\"height: 42%\">";
            }


            TsHtml += "<div class=\"spoken_line\">";
            TsHtml += "<div class=\"spoken_master_cnt spoken_qid_cnt\">";
            TsHtml += "<div class=\"qid\"><span class = \"spoken_xiaoti\">" + str1 + "</span><span class = \"spoken_slash\"> / </span><span class = \"spoken_total\">" + index + "</span></div>";
            TsHtml += "<div class=\"spoken_imgs\" data-signs='" + sign + "'>";
            TsHtml += "<img src=\"file:///android_asset/img/mark_normal.png\" width=\"32px\" height=\"32px\" id=\"help\" class=\"spoken_help\" />";
            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"spoken_relative_div\">";
            TsHtml += "<div class=\"spoken_play_btn_box\">";
            TsHtml += "<div class=\"recording \"></div>";
            TsHtml += "<div><img src=\"file:///android_asset/img/recordingq.png\" width=\"120px\" height=\"50px\" class=\"spoken_play_btn play\"/>";
            TsHtml += "<div class=\"wave_cnt\" style=\"display:none;\">";
            TsHtml += "<div class=\"w_left\">";
            TsHtml += "<i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"time_box\">";
            TsHtml += "<span class=\"minute\"></span> : <span class=\"second\"></span>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"w_right\">";
            TsHtml += "<i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i>";
            TsHtml += "</div>";
            TsHtml += "</div>";

            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"spoken_btn_box\">";

            // Same button rules as ThmlLoad: mode buttons only for style 1 with hwModel other than
            // 2.
            if(style == 2||style == 3||style == 4){

            }else if(style == 1){
                if(hwModel!= 2){
                    TsHtml += "<div class=\"spoken_ld_btn \" data-type-id = "+typeId+" data-img=\"1\" data-type=\"ld\"><span>朗读</span></div>";
                    if(isFreeTest){

                        TsHtml += "<div class=\"spoken_yw_btn hm_current\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"yw\"><span>原文</span></div>";
                        TsHtml += "<div class=\"spoken_gd_btn hm_current\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"gd\"><span>跟读</span></div>";
                        TsHtml += "<div class=\"spoken_qh_btn hm_current\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"qh\"><span>强化</span></div>";
                    }else {

                        TsHtml += "<div class=\"spoken_yw_btn\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"yw\"><span>原文</span></div>";
                        TsHtml += "<div class=\"spoken_gd_btn\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"gd\"><span>跟读</span></div>";
                        TsHtml += "<div class=\"spoken_qh_btn\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"qh\"><span><img src=\"file:///android_asset/img/qh.png\" width=\"70px\" height=\"21px\"  class=\"spoken_qh_btn_bg\" /></span></div>";
                    }
                }
            }
            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "</div>";




            TsHtml += "</body></html>";


        }


    }
    /**
     * Turns the p children of Sh into paragraphs and inserts them in place of a placeholder div.
     * Kinds 1549 and 1550 wrap each paragraph text in a span followed by a score span. Kind 1540
     * fills the **** placeholder, kind 1545 builds Str1545 from the element's own text, and every
     * other kind fills the #### placeholder in both TsHtml and TsHtml1.
     */
    private void RecodeNodeSh(List<Element> elements, int j) {
        Element element = elements.get(j);
        List<Element> Elementlist = element.elements();
        String Sr = "";
        for (int i = 0; i < Elementlist.size(); i++) {
            nodeName = Elementlist.get(i).getName();
            if(nodeName.equals("p")){
                Sr += "<p>";
                if(test_struct.getQuestionKind()==1549||test_struct.getQuestionKind()==1550){
                    Sr += "<span data-sentenceid1511=\"+1 +\">" + Elementlist.get(i).getText()+ "</span><span class = \"spoken_1511score\" data-score_1511border=\"+1+\" style=\"color:#ff7200;\"></span>";
                }else{
                    Sr += Elementlist.get(i).getText();
                }
                Sr += "</p>";
            }
        }
        if (test_struct.getQuestionKind() == 1540) {
            TsHtml = TsHtml.replace("<div>****</div>", Sr);
            TsHtml1 = TsHtml1.replace("<div>****</div>", Sr);
        } else if(test_struct.getQuestionKind()==1545){
            element.getText();
            Str1545 = Str1545(element.getText());
        }
        else {
            TsHtml = TsHtml.replace("<div>####</div>", Sr);
            TsHtml1 = TsHtml1.replace("<div>####</div>", Sr);
        }
    }

    /**
     * Reads a "(name)(start)(end)" text into videoName, startIndex and endIndex. It needs at least
     * three ')'-separated parts, each starting with one character to drop.
     */
    private void RecodeNodeLa(List<Element> elements, int j) {
        String[] splitSm = elements.get(j).getText().split("\\)");
        videoName = splitSm[0].substring(1,splitSm[0].length());
        startIndex = splitSm[1].substring(1,splitSm[1].length());
        endIndex = splitSm[2].substring(1,splitSm[2].length());
    }

    /**
     * Builds image markup according to i2. Every call in this class passes 0, which records the
     * file name in SpokenimageList and returns a centered img whose max-width is the getScale
     * percentage and whose path is the storage root plus Resource/images/ plus the name.
     */
    public String RecodeNodeimg(String SrContent, int i2) {
        if (i2 == 0) {
            String substring = StorageUtils.getRootPath(0L);
            SpokenimageList.add(SrContent);
            String path = "file:///" + substring + "Resource/images/" + SrContent;
            int fontsSize = getScale();

            SrContent = "<div class =\"img_center\"><img class =\"Mid\" style=\"max-width: " + fontsSize + "%;margin: auto;\" src=\"" + path;
            SrContent += "\"/></div>";
        }else if(i2 == 1){
            String image = SrContent.substring(SrContent.indexOf("<img>"), SrContent.indexOf("</img>") + 6);
            String substring = StorageUtils.getRootPath(0L);
            SpokenimageList.add(image.substring(5, image.length() - 6));

            String path = "file:///" + substring + "Resource/images/" + image.substring(5, image.length() - 6);
            if(test_struct.getQuestionKind()==1629||test_struct.getQuestionKind()==1541||test_struct.getQuestionKind()==1633||test_struct.getQuestionKind()==1634){
                SrContent = SrContent.substring(0, SrContent.indexOf("<img>")) + "<img style=\"max-width: " + getScale() + "%;margin: auto;\" src=\"" + path + " \"/>"
                        + SrContent.substring(SrContent.indexOf("</img>") + 6, SrContent.length());
            }else {
                SrContent = SrContent.substring(0, SrContent.indexOf("<img>")) + "<img src=\"" + path + " \"/>"
                        + SrContent.substring(SrContent.indexOf("</img>") + 6, SrContent.length());
            }

        }else if (i2 == 2) {
            SrContent= "<img class =\"Mid\" src=\"" + SrContent + "\"/>";
        }else if(i2 == 3){
            SrContent= "<img src=\"" + SrContent + "\"/>";
        }else {
            SrContent = SrContent.replace("<img>","<img src=\"").replace("</img>","\"/>");
        }

        return SrContent ;
    }

    /**
     * Adds one to counter1545 per occurrence of stringTwo and returns counter1545. That field is
     * reset to 0 in BrowserByHtm and by Str1545 before it counts.
     */
    public int countStr(String stringOne, String stringTwo) {
        // For "a/b/c" with "/" the recursion counts two matches and returns 2; with no match at
        // the top level it returns 0 without reading the field.
        int indexCount = stringOne.indexOf(stringTwo);
        if (indexCount == -1) {
            return 0;
        } else if (indexCount != -1) {
            counter1545++;
            countStr(stringOne.substring(stringOne.indexOf(stringTwo) + stringTwo.length()), stringTwo);
            return counter1545;
        }
        return 0;
    }

    /**
     * Makes one numbered paragraph per slash, taking the segments in order: "a/b/" gives
     * "<p>1)a</p><p>2)b</p>". Null or empty input returns an empty string.
     */
    public String Str1545(String Str1545) {
        String StrHtml = "";
        if (Str1545 != null && !Str1545.equals("")) {
            counter1545 = 0;
            int Str1545Count = countStr(Str1545, "/");

            for (int i = 0; i < Str1545Count; i++) {
                String[] split = Str1545.split("\\/");
                StrHtml += "<p>" + (i+1) + ")" + split[i].substring(0,split[i].length()) + "</p>";
            }
        }
        return StrHtml;
    }

    /**
     * These four getters return the values written by the last Sa, La, Sm or Wt element parsed.
     */
    public String getAnsDatas() {
        return Ans7202;
    }
    public String getVideosNameDatas() {
        return videoName;
    }
    public String getStartIndexDatas() {
        return startIndex;
    }
    public String getEndIndexDatas() {
        return endIndex;
    }
    public String getTsHtml4() {
        return TsHtml4;
    }
    public String getTsHtml7() {
        return TsHtml7;
    }
    /**
     * Returns QhHtml1, the sentence spans built in style 1 practice parsing.
     */
    public String getTsHtml() {
        return QhHtml1;
    }
    public String getTsHtml5() {
        return TsHtml5;
    }

    public TestRecord getTestStruct(){
        return test_struct;
    }

    /**
     * Returns the same list object on every call, cleared and refilled from SpokenimageList, so a
     * list kept from an earlier call changes too.
     */
    public List<String> getSpokenImageResource(){
        if(testImageNameList == null){
            testImageNameList = new ArrayList<>();
        }
        testImageNameList.clear();
        if (SpokenimageList != null && SpokenimageList.size() > 0) {
            testImageNameList.addAll(SpokenimageList);
        }
        return testImageNameList;
    }


    private List<String> testVedioNameList;
    /**
     * Same reuse rule as getSpokenImageResource, for the media names of style 3 Wt elements.
     */
    public  List<String> getSpokenVedioResource(){
        if(testVedioNameList == null){
            testVedioNameList = new ArrayList<>();
        }
        testVedioNameList.clear();
        if (SpokenvedioList != null && SpokenvedioList.size() > 0) {
            testVedioNameList.addAll(SpokenvedioList);
        }
        return testVedioNameList;
    }
    /**
     * Creates a new TestRecord for the item from the fields set in BrowserByHtm. subType must be
     * numeric, because Integer.valueOf throws otherwise.
     */
    public TestRecord PushTestBackToTest(int testId) {
        test_struct = new TestRecord();
        test_struct.setTestId(testId);
        test_struct.setQsContent(qsContent);
        test_struct.setTypeId(typeId);
        test_struct.setSubType(Integer.valueOf(subType));
        test_struct.setQsNum(qsNum);
        return test_struct;
    }

    /**
     * Item description. BrowserByHtm may shorten it, and the frame builders read it.
     */
    private String subDes;
    /**
     * Removes the HEAD markup and then parses. Both steps rely on HEAD and style being set by
     * BrowserByHtm first.
     */
    public void TsRecode(String contents,int IsZTSJ,List<Integer> familiarityList,int qsNum,String str1,int typeId,float totalScore) {

        contents = SplitBody(contents);

        parseXmlWithPull(contents,IsZTSJ,familiarityList,qsNum,str1,typeId,totalScore);
    }

    /**
     * Adds the media block for typeId 14400 practice pages to TsHtml after parsing, with the same
     * title and toolbar frame as the other builders. mp3Name must have been set by a Wt/Sm
     * element, since it is changed and searched here. questionIndex is not used in the markup.
     */
    public void get14400Html(int _control,String TestContent400,String questionIndex,int typeId,String questionDescribe) {

        if(_control!=0){
            if (!MyApplication.getInstance().isArchimedesDevice()) {
                TsHtml += "<div class=\"spoken_webView\" style=\"height: 65%\">";
            } else {
                TsHtml += "<div class=\"spoken_webView\" style=\"height: 58%\">";
            }
            TsHtml += "<div class=\"spoken_title\">";

            TsHtml += "<div class=\"spoken_type\">";
            TsHtml += "<p>" + questionDescribe + "</p>";
            TsHtml += "</div>";
            String subReplace = TestContent400;
            if (TestContent400.indexOf("<p>") >= 0) {
                subReplace = TestContent400.replace("<p>", "").replace("</p>", "").replace("<Idx>", "").replace("</Idx>", "");
            }
            if (subReplace.length() > 25) {
                TsHtml += "<div class=\"content_show\">";
                TsHtml += "<span class=\"expand_button\">展开</span>";
                TsHtml += "<img src=\"file:///android_asset/img/expand.png\" class=\"touch_to_hide\" style=\"width:4.5px;height:2.5px;\"/>";
                TsHtml += "</div>";
            }
            if (TestContent400.indexOf("<p>") >= 0) {
                TsHtml += "<div class=\"spoken_question\">" + TestContent400 + "</div>";
            } else {
                TsHtml += "<div class=\"spoken_question\"><p>" + TestContent400 + "</p></div>";
            }
            TsHtml += "</div>";
            TsHtml += "<div class=\"spoken_topic\">";
        }
        // "ogg" is replaced everywhere in the name, so "a.ogg" becomes "a.mp4" and gets the first
        // poster image.
        mp3Name = mp3Name.replaceAll("ogg","mp4");
        // The media is loaded from a fixed remote base URL followed by mp3Name.
        String url400 = "https://static.media.example/book/mp3/" + mp3Name;
        // Names with mp4 and with mp3 both get a video element but different poster images; a name
        // with neither gets no media element.
        if(mp3Name.indexOf("mp4") != -1){
            TsHtml += "<video class =\"video\" type=\"video/mp4\" controlslist=\"nodownload\" tabindex=\"-1\" poster=\"file:///android_asset/img/14400zwt.png\" role =\"application\" preload=\"auto\"  id=\"video\"  src=\""+url400+"\">";
            TsHtml += "</video>";
        }else if(mp3Name.indexOf("mp3") != -1){
            TsHtml += "<video class =\"video\" type=\"video/mp4\" controlslist=\"nodownload\" tabindex=\"-1\" poster=\"file:///android_asset/img/14403hidezwt.png\" role =\"application\" preload=\"auto\"  id=\"video\"  src=\""+url400+"\">";
            TsHtml += "</video>";

        }

        if (_control== 0) {
            TsHtml1= TsHtml;

        }else {
            QhHtml+= "</div>";
            QhHtml+= "</div>";
            TsHtml += "</div>";
            TsHtml += "</div>";
            if(!MyApplication.getInstance().isArchimedesDevice()){
                TsHtml += "<div class=\"spoken_Bottom_border\" style=\"height: 35%\">";
            }else {
                TsHtml += "<div class=\"spoken_Bottom_border\" style=\"height: 42%\">";
            }


            // Unlike ThmlLoad, this toolbar has no question-number counter.
            TsHtml += "<div class=\"spoken_line\">";
            TsHtml += "<div class=\"spoken_master_cnt spoken_qid_cnt\">";
            TsHtml += "<div class=\"spoken_imgs\" data-signs='" + sign + "'>";
            TsHtml += "<img src=\"file:///android_asset/img/mark_normal.png\" width=\"32px\" height=\"32px\" id=\"help\" class=\"spoken_help\" />";
            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"spoken_relative_div\">";
            TsHtml += "<div class=\"spoken_play_btn_box\">";
            TsHtml += "<div class=\"recording \"></div>";
            TsHtml += "<div><img src=\"file:///android_asset/img/recordingq.png\" width=\"120px\" height=\"50px\" class=\"spoken_play_btn play\"/>";
            TsHtml += "<div class=\"wave_cnt\" style=\"display:none;\">";
            TsHtml += "<div class=\"w_left\">";
            TsHtml += "<i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"time_box\">";
            TsHtml += "<span class=\"minute\"></span> : <span class=\"second\"></span>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"w_right\">";
            TsHtml += "<i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i>";
            TsHtml += "</div>";
            TsHtml += "</div>";

            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"spoken_btn_box\">";

            if(style == 2||style == 3||style == 4){

            }else if(style == 1){
                TsHtml += "<div class=\"spoken_ld_btn \" data-type-id = "+typeId+" data-img=\"1\" data-type=\"ld\"><span>朗读</span></div>";
                if(isFreeTest){

                    TsHtml += "<div class=\"spoken_yw_btn hm_current\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"yw\"><span>原文</span></div>";
                    TsHtml += "<div class=\"spoken_gd_btn hm_current\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"gd\"><span>跟读</span></div>";
                    TsHtml += "<div class=\"spoken_qh_btn hm_current\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"qh\"><span>强化</span></div>";

                }else {

                    TsHtml += "<div class=\"spoken_yw_btn\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"yw\"><span>原文</span></div>";
                    TsHtml += "<div class=\"spoken_gd_btn\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"gd\"><span>跟读</span></div>";
                    TsHtml += "<div class=\"spoken_qh_btn\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"qh\"><span><img src=\"file:///android_asset/img/qh.png\" width=\"70px\" height=\"21px\"  class=\"spoken_qh_btn_bg\" /></span></div>";

                }
            }
            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "</div>";




            TsHtml += "</body></html>";
        }
    }

    /**
     * Result-page block for subType 14404: the item image named testId plus ".jpg" (also recorded
     * in SpokenimageList) followed by one paragraph per non-empty Ch question.
     */
    public String get14404ResultHtml() {
        String ResultHtml = "";
        String imgStr = testId+".jpg";
        ResultHtml += RecodeNodeimg(imgStr,0);
        for (int i = 0; i < Question14404List.size(); i++) {
            if(!Question14404List.get(i).equals("")){
                ResultHtml += "<p>"+"<span  data-sentenceid1511=\"+1 +\">"+Question14404List.get(i)+"</span>"+"</p>";
            }
        }
        return ResultHtml;
    }

    /**
     * Adds the hidden question block for typeId 14500 and subType 14404 practice pages to TsHtml
     * and QhHtml after parsing, with the same frame as get14400Html.
     */
    public void get14500Html(int _control,String TestContent400,String questionIndex,int typeId,String questionDescribe){

        if(_control!=0){
            if (!MyApplication.getInstance().isArchimedesDevice()) {
                TsHtml += "<div class=\"spoken_webView\" style=\"height: 65%\">";
            } else {
                TsHtml += "<div class=\"spoken_webView\" style=\"height: 58%\">";
            }
            TsHtml += "<div class=\"spoken_title\">";

            TsHtml += "<div class=\"spoken_type\">";
            TsHtml += "<p>" + questionDescribe + "</p>";
            TsHtml += "</div>";
            String subReplace = TestContent400;
            if (TestContent400.indexOf("<p>") >= 0) {
                subReplace = TestContent400.replace("<p>", "").replace("</p>", "").replace("<Idx>", "").replace("</Idx>", "");
            }
            if (subReplace.length() > 25) {
                TsHtml += "<div class=\"content_show\">";
                TsHtml += "<span class=\"expand_button\">展开</span>";
                TsHtml += "<img src=\"file:///android_asset/img/expand.png\" class=\"touch_to_hide\" style=\"width:4.5px;height:2.5px;\"/>";
                TsHtml += "</div>";
            }
            if (TestContent400.indexOf("<p>") >= 0) {
                TsHtml += "<div class=\"spoken_question\">" + TestContent400 + "</div>";
            } else {
                TsHtml += "<div class=\"spoken_question\"><p>" + TestContent400 + "</p></div>";
            }
            TsHtml += "</div>";
            TsHtml += "<div class=\"spoken_topic\">";
        }

                    // 14404 shows the item image and hidden spans of the Ch questions; other items
                    // get hidden spans of the Wt question texts. The page script can reveal them
                    // by their data-sentenceid1511 attribute.
                    if(subType.equals("14404")){
                        String imgStr = testId+".jpg";
                        String imgHtml = RecodeNodeimg(imgStr,0);
                        TsHtml += imgHtml;
                        QhHtml += imgHtml;
                        for (int i = 0; i < Question14404List.size(); i++) {
                            if(!Question14404List.get(i).equals("")){
                                TsHtml += "<p>"+"<span style=\"display:none;\" data-sentenceid1511=\"+1 +\">"+Question14404List.get(i)+"</span>"+
                                        "<span style=\"display:none;\" class = \"spoken_1511score\"  data-score_1511border=\"+1+\" style=\"color:#ff7200;\"></span></p>";
                                QhHtml += "<p>"+"<span style=\"display:none;\" data-sentenceid1511=\"+1 +\">"+Question14404List.get(i)+"</span>"+
                                        "<span style=\"display:none;\" class = \"spoken_1511score\"  data-score_1511border=\"+1+\" style=\"color:#ff7200;\"></span></p>";
                            }

                        }
                    }else {
                        for (int i = 0; i < Question15400List.size(); i++) {
                            if(!Question15400List.get(i).equals("")){
                                TsHtml += "<p>"+"<span  style=\"display:none;\" data-sentenceid1511=\"+1 +\">"+Question15400List.get(i)+"</span>"+
                                        "<span style=\"display:none;\" class = \"spoken_1511score\"  data-score_1511border=\"+1+\" style=\"color:#ff7200;\"></span></p>";
                                QhHtml += "<p>"+"<span  style=\"display:none;\" data-sentenceid1511=\"+1 +\">"+Question15400List.get(i)+"</span>"+
                                        "<span style=\"display:none;\" class = \"spoken_1511score\"  data-score_1511border=\"+1+\" style=\"color:#ff7200;\"></span></p>";
                            }
                        }
                    }
        if (_control== 0) {
            TsHtml1= TsHtml;

        }else {
            QhHtml+= "</div>";
            QhHtml+= "</div>";
            TsHtml += "</div>";
            TsHtml += "</div>";
            if(!MyApplication.getInstance().isArchimedesDevice()){
                TsHtml += "<div class=\"spoken_Bottom_border\" style=\"height: 35%\">";
            }else {
                TsHtml += "<div class=\"spoken_Bottom_border\" style=\"height: 42%\">";
            }


            TsHtml += "<div class=\"spoken_line\">";
            TsHtml += "<div class=\"spoken_master_cnt spoken_qid_cnt\">";
            TsHtml += "<div class=\"spoken_imgs\" data-signs='" + sign + "'>";
            TsHtml += "<img src=\"file:///android_asset/img/mark_normal.png\" width=\"32px\" height=\"32px\" id=\"help\" class=\"spoken_help\" />";
            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"spoken_relative_div\">";
            TsHtml += "<div class=\"spoken_play_btn_box\">";
            TsHtml += "<div class=\"recording \"></div>";
            TsHtml += "<div><img src=\"file:///android_asset/img/recordingq.png\" width=\"120px\" height=\"50px\" class=\"spoken_play_btn play\"/>";
            TsHtml += "<div class=\"wave_cnt\" style=\"display:none;\">";
            TsHtml += "<div class=\"w_left\">";
            TsHtml += "<i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"time_box\">";
            TsHtml += "<span class=\"minute\"></span> : <span class=\"second\"></span>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"w_right\">";
            TsHtml += "<i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i><i></i>";
            TsHtml += "</div>";
            TsHtml += "</div>";

            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "<div class=\"spoken_btn_box\">";

            if(style == 2||style == 3||style == 4){

            }else if(style == 1){
                TsHtml += "<div class=\"spoken_ld_btn \" data-type-id = "+typeId+" data-img=\"1\" data-type=\"ld\"><span>朗读</span></div>";
                if(isFreeTest){

                    TsHtml += "<div class=\"spoken_yw_btn hm_current\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"yw\"><span>原文</span></div>";
                    TsHtml += "<div class=\"spoken_gd_btn hm_current\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"gd\"><span>跟读</span></div>";
                    TsHtml += "<div class=\"spoken_qh_btn hm_current\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"qh\"><span>强化</span></div>";

                }else {

                    TsHtml += "<div class=\"spoken_yw_btn\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"yw\"><span>原文</span></div>";
                    TsHtml += "<div class=\"spoken_gd_btn\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"gd\"><span>跟读</span></div>";
                    TsHtml += "<div class=\"spoken_qh_btn\" data-type-id = "+typeId+" data-img=\"1\" data-type=\"qh\"><span><img src=\"file:///android_asset/img/qh.png\" width=\"70px\" height=\"21px\"  class=\"spoken_qh_btn_bg\" /></span></div>";

                }
            }
            TsHtml += "</div>";
            TsHtml += "</div>";
            TsHtml += "</div>";




            TsHtml += "</body></html>";
        }
        }

    /**
     * Splits a {..} choice segment at '|' into segments and stores them joined again as one
     * question text. "{ a | b }" gives segments "a" and "b" and the question text "a|b". Text with
     * another '{' inside returns early with all three lists left null. At least one non-blank part
     * is needed, since the last segment is read after the loop.
     */
    public void CutMultiText(QuestionItem segment, int index) {
        segment.segments = null;
        segment.extraTexts = null;
        segment.questionTexts = null;
        String text = segment.getXmlContent().substring(1, segment.getXmlContent().length() - 1).trim();
        if (text.indexOf("{") > -1) {
            return;
        }
        segment.segments = new ArrayList<>();
        segment.extraTexts = new ArrayList<>();
        segment.questionTexts = new ArrayList<>();
        CutStringByVLine(text, segment.segments);
        // The image name is built from index + 1 and a trailing 1, so index 0 gives "<Option11>".
        segment.setImageName("<Option" + String.valueOf(index + 1) + "1>");
        segment.addExtraText(segment.getImageName());
        int k = 0;
        String joined = "";
        for (; k < segment.segments.size() - 1; k++) {
            joined = joined + segment.getSegments().get(k) + "|";
        }
        segment.addQuestionText(joined + segment.getSegments().get(k));
    }

    /**
     * Keeps a [..] segment as an empty segment followed by the inner text, and sets the image name
     * back to "[text]". Text with another '[' inside returns with the lists null, and extraTexts
     * and questionTexts stay null in both cases.
     */
    public void CutOptionText(QuestionItem segment) {
        segment.segments = null;
        segment.extraTexts = null;
        segment.questionTexts = null;
        String text = segment.getXmlContent().substring(1, segment.getXmlContent().length() - 1).trim();
        if (text.indexOf("[") > -1) {
            return;
        }
        segment.segments = new ArrayList<>();
        segment.addSegment("");
        segment.addSegment(text);
        segment.setImageName("[" + text + "]");
    }

    // splits the text at '|' and adds every non-blank trimmed part to the list
    public void CutStringByVLine(String text, List<String> list) {
        // "a| |b|" gives "a" and "b"; blank parts and a trailing bar add nothing.
        String part = "";
        while (text.length() != 0) {
            char c = text.substring(0, 1).charAt(0);
            if (c == '|') {
                if (part != null && !part.trim().equals("")) {
                    list.add(part.trim());
                }
                part = "";
            } else {
                part = part + c;
            }
            StringBuffer buffer = new StringBuffer(text);
            buffer.delete(0, 1);
            text = buffer.toString();
        }
        if (part != null && !part.trim().equals("")) {
            list.add(part.trim());
        }
    }

    // splits the text into plain parts (type 0), {..} choice parts (1), [..] parts (2) and mixed parts (3)
    public int CutStringToSens(String text, ItemListBean result) {
        // "I {am|is} [x] ok" gives four items: "I" (0), "{am|is}" (1), "[x]" (2) and "ok" (0), and
        // returns 1. It returns 0 with no items set when a '{' has no '}', a '[' has no ']', or a
        // [..] part without '{' contains '|'; the count may already have been raised by then.
        result.setCount(0);
        List<QuestionItem> list = new ArrayList<>();
        String plain = "";
        while (text.length() != 0) {
            QuestionItem segment = new QuestionItem();
            char c = text.substring(0, 1).charAt(0);
            if (c == '{') {
                // Plain text before an opening bracket is closed as a type 0 item first, unless it
                // is only whitespace.
                if (plain.length() > 0 && plain != null && !plain.trim().equals("")) {
                    segment.setXmlContent(plain.trim());
                    segment.setNumber(0);
                    list.add(segment);
                    result.setCount(result.getCount() + 1);
                    segment = new QuestionItem();
                }
                // The part runs up to the first '}' anywhere in the text, so "{[a]}" becomes one
                // type 3 item.
                int end = text.indexOf("}");
                if (end == -1) {
                    return 0;
                }
                String part = text.substring(0, end + 1);
                segment.setXmlContent(part.trim());
                if (part.indexOf("[") > -1) {
                    segment.setNumber(3);
                } else {
                    segment.setNumber(1);
                }
                list.add(segment);
                result.setCount(result.getCount() + 1);
                StringBuffer buffer = new StringBuffer(text);
                buffer.delete(0, end + 1);
                text = buffer.toString();
                plain = "";
                continue;
            }
            if (c == '[') {
                if (plain.length() > 0 && plain != null && !plain.trim().equals("")) {
                    segment.setXmlContent(plain.trim());
                    segment.setNumber(0);
                    list.add(segment);
                    result.setCount(result.getCount() + 1);
                    segment = new QuestionItem();
                }
                // The part runs up to the first ']', and a '{' inside it makes it type 3.
                int end = text.indexOf("]");
                if (end == -1) {
                    return 0;
                }
                String part = text.substring(0, end + 1);
                segment.setXmlContent(part.trim());
                if (part.indexOf("{") > -1) {
                    segment.setNumber(3);
                } else {
                    if (part.indexOf("|") > -1) {
                        return 0;
                    }
                    segment.setNumber(2);
                }
                list.add(segment);
                result.setCount(result.getCount() + 1);
                StringBuffer buffer = new StringBuffer(text);
                buffer.delete(0, end + 1);
                text = buffer.toString();
                plain = "";
                continue;
            }
            plain = plain + c;
            StringBuffer buffer = new StringBuffer(text);
            buffer.delete(0, 1);
            text = buffer.toString();
        }
        // Trailing plain text is inserted at position count, which equals the list size, so it
        // ends up last.
        if (plain != null && plain.length() > 0 && !plain.trim().equals("")) {
            QuestionItem segment = new QuestionItem();
            segment.setXmlContent(plain.trim());
            segment.setNumber(0);
            list.add(result.getCount(), segment);
            result.setCount(result.getCount() + 1);
        }
        result.setItems(list);
        return 1;
    }

}
