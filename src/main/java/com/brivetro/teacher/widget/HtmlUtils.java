/*
 * Builds one HTML page from a list of TestInfo items, loads it into a WebView, and answers the
 * page's JavaScript calls for question selection and audio playback. getHtml picks a builder for
 * each test by its type and joins their fragments under a shared head of bundled scripts and
 * styles. It also collects the audio and image paths those builders report. upDataResource
 * downloads those paths and then calls loadWebView, which opens txthtml.html from the given
 * directory and runs the page's init() once loading ends. The inner jsToAndroid object keeps the
 * selection list and WeiKe test ids the page reports, and a Handler moves count updates onto the
 * thread that created this object.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.Utils.HtmlContentBuilder;
import com.brivetro.teacher.Utils.XmlToHtmlPageParser;
import com.brivetro.teacher.Utils.XmlToHtmlQuestionParser;
import com.brivetro.teacher.Utils.ListenHtmlBuilder;
import com.brivetro.teacher.Utils.SpokenHtmlBuilder;
import com.brivetro.teacher.Utils.gzkyXmlParseDemo;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.AudioPlayer;
import com.brivetro.teacher.Utils.kyTestXmlParseDemo;
import com.brivetro.teacher.Utils.PaperTestDataHelper;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.TestDetailInfo;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HtmlUtils extends PaperTestDataHelper implements HtmlInterface{
    private XmlToHtmlQuestionParser xml2HtmlParse;
    /**
     * Raw type given to the constructor; the builders see only the derived htmlType.
     */
    private int type;
    private jsToAndroid jsToAndroid;
    private kyTestXmlParseDemo kyTestXml;
    private gzkyXmlParseDemo gzkyTestXml;
    private ListenHtmlBuilder TLHtml;
    private SpokenHtmlBuilder recite_domparseXml;
    private HtmlContentBuilder xml2HtmlParse2;
    private XmlToHtmlPageParser xml2HtmlParse3;

    /**
     * Overwritten for every test in getHtml, so after a build it holds the hint text of the last
     * test; spokenFullAudio reads it later to choose file names.
     */
    private String hintText;

    private PaperTestDataHelper testUtils;
    /**
     * Set by getHtml and read later by the record players and the count handler, so those paths
     * need getHtml to have run first.
     */
    private List<TestInfo> testList;
    /**
     * Count string sent by the page; the Handler parses it as an int.
     */
    private String addNum;
    private int htmlType;
    private TextView grammarAllview;
    private TextView tv;
    /**
     * Selected-question entries from the page; element 0 of each array is the key used for
     * deduplication, removal and reordering.
     */
    private List<String[]> list_info = new ArrayList<>();
    private List<String[]> list_info2 = new ArrayList<>();
    /**
     * Passed to the spoken builders in getHtml, so getWholeScoreHtml must run before getHtml to
     * take effect; clearData resets it to false.
     */
    private boolean wholeScore;
    private WebView webView;
    private ArrayList<String> microListTestId = new ArrayList<>();
    /**
     * Filled only when htmlType is 1; htmlType is fixed at construction, so for other types these
     * stay null when handed to the builders.
     */
    private String[] userAns;
    private Float[] userScore;
    private AudioPlayer mediaTool;
    private static final String TAG = "HtmlUtils";

    /**
     * Resource names gathered across getHtml calls; they are only emptied by the download
     * callbacks in upDataResource.
     */
    private List<String> mp3PathList = new ArrayList<>();
    private List<String> imgPathList = new ArrayList<>();

    public HtmlUtils(Context context, int type) {
        super(context);
        this.type = type;
        // Maps type to the builders' htmlType: 0 or 1 give 0, 2 gives 1, 3 gives 2, 4 gives 3, and
        // any other value leaves the default 0.
        if (type == 0 || type == 1) {
            htmlType = 0;
        } else if (type == 2) {
            htmlType = 1;
        } else if (type == 3) {
            htmlType = 2;
        } else if (type == 4) {
            htmlType = 3;
        }
        // Must come after htmlType is set, because each parser receives htmlType when it is
        // created.
        initParseUtils();
    }

    /**
     * Returns the names of the files AudioPlayer lists for this id, in the order it returns them,
     * or null when it finds none.
     */
    private String[] getAllFileNames(String audioFileName) {
        String[] fileNames = null;
        File[] files=mediaTool.getSortedAudioFiles(audioFileName);
        if (files!=null&&files.length>0){
            fileNames=new String[files.length];
            for (int i=0;i<files.length;i++)
            {
                fileNames[i]=files[i].getName();
                Log.i(TAG, "getAllFileNames: "+files[i].getName());
            }
        }
        return fileNames;
    }

    /**
     * Creates one builder per test family plus a separate PaperTestDataHelper used only for the
     * subtype checks in getHtml.
     */
    private void initParseUtils() {
        jsToAndroid = new jsToAndroid();
        xml2HtmlParse = new XmlToHtmlQuestionParser(htmlType);
        xml2HtmlParse2 = new HtmlContentBuilder(htmlType,context);
        xml2HtmlParse3 = new XmlToHtmlPageParser(htmlType);
        kyTestXml = new kyTestXmlParseDemo();
        gzkyTestXml = new gzkyXmlParseDemo();
        TLHtml = new ListenHtmlBuilder();
        recite_domparseXml = new SpokenHtmlBuilder();
        testUtils = new PaperTestDataHelper(context);
        mediaTool=AudioPlayer.getInstance(context);
    }

    @Override
    public void clearData() {
        wholeScore = false;
    }

    /**
     * make html code by testList and student answers
     */
    @Override
    public String getHtml(List<TestInfo> testInfoList, Map<String, List<Map<String, Object>>> stuAns, String stuId, String classId) {
        // Kept so later JavaScript calls (record playback, select-all label) can use the same
        // list.
        testList = testInfoList;
        int totalScore = 0;//所有小题数目
        // Only htmlType 2 totals the sub-question counts; for tests with qsNum 2, 3 and 1 the
        // builders receive 6, and with any other htmlType they receive 0.
        if (htmlType==2) {
            for (int i = 0; i < testInfoList.size(); i++) {
                int qsNum = testInfoList.get(i).getQsNum();
                totalScore += qsNum;
            }
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<!DOCTYPE html> <html>");
        sb.append("<head>");
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>");
        sb.append("<meta name=\"viewport\" content=\"width=device-width,height=device-height,inital-scale=1.0,maximum-scale=1.0,user-scalable=no\">");
        sb.append("<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.js\"></script>");
        sb.append("<script type=\"text/javascript\" src=\"file:///android_asset/js/TestTopicBriefly.js\"></script>");
        sb.append("<script type=\"text/javascript\" src=\"file:///android_asset/js/tingliTest.js\"></script>");
        sb.append("<link href=\"file:///android_asset/css/TestTopicBriefly.css\" rel=\"stylesheet\" type=\"text/css\"/>");
        sb.append("<script type=\"text/javascript\" src=\"file:///android_asset/js/7101.js\"></script>");
        sb.append("<link href=\"file:///android_asset/css/resolver_default.css\" rel=\"stylesheet\" type=\"text/css\"/>");
        sb.append("<script type=\"text/javascript\" src=\"file:///android_asset/js/xml2html.js\"></script>");
        sb.append("<link href=\"file:///android_asset/css/xml2html.css\" rel=\"stylesheet\" type=\"text/css\"/>");
        sb.append("</head>");
        // Every test fragment below is appended inside this single body, in list order.
        sb.append("<body id=\"spoken_body\">");
        // Declared outside the loop, so a level found for one test carries over to later tests; it
        // is only computed when htmlType is 1.
        int classLevel = 0;

        for (int i = 0; i < testInfoList.size(); i++) {
            TestInfo tInfo = testInfoList.get(i);
            final String testId = tInfo.getTestId();
            int typeId = tInfo.getTypeId();
            int subType = tInfo.getSubType();
            int qsNum = tInfo.getQsNum();
            float score = tInfo.getScore();
            int num = tInfo.getQuestionIndex();
            List<TestInfo.TestResultInfo> reInfos = tInfo.getResultList();
            List<Integer> testStatus = tInfo.getLevelList();
            List<Float> testScore = tInfo.getScoreList();
            // The return value is discarded.
            tInfo.isStore();
            String qsContent = tInfo.getQsContent();//xml内容
            String tiGan = tInfo.getTiGan();
            hintText=tInfo.getHintText();
            String desContent = tInfo.getMainIdea();
            String audioTime = tInfo.getQuestionDescribe();
            // Strips one leading and one trailing double quote: "\"Read aloud\"" becomes "Read
            // aloud", while a quote in the middle such as a"b is kept.
            if (!TextUtils.isEmpty(tiGan)) {
                if (tiGan.contains("\"")) {
                    if (tiGan.indexOf("\"") == 0) tiGan = tiGan.substring(1, tiGan.length());
                    if (tiGan.lastIndexOf("\"") == tiGan.length() - 1)

                        tiGan = tiGan.substring(0, tiGan.length() - 1);
                }
            }

            if (!TextUtils.isEmpty(audioTime)) {
                if (audioTime.contains("\"")) {
                    if (audioTime.indexOf("\"") == 0) audioTime = audioTime.substring(1, audioTime.length());
                    if (audioTime.lastIndexOf("\"") == audioTime.length() - 1)
                        audioTime = audioTime.substring(0, audioTime.length() - 1);
                }
            }

            String htmlTextStr = "";
            String spokenResultInfos[] = new String[]{};
            float[] spokenEachScore = null;
            // Student results are built only for htmlType 1, and only fetched when an answer map
            // is supplied; with no answers reInfos stays as the test's own result list.
            if (htmlType == 1) {
                if (stuAns != null && stuAns.size() > 0) {
                    reInfos = this.getEachTestResultInfo(testId, typeId, subType+"", tInfo, stuAns);
                    spokenEachScore = tInfo.getSpokenEachScore();
                }
                // These arrays are sized by qsNum and filled by position k from the result list,
                // so unfilled slots stay null.
                spokenResultInfos = new String[qsNum];
                userAns = new String[qsNum];
                userScore = new Float[qsNum];
                testStatus = new ArrayList<>();
                if (reInfos != null) {
                    for (int k = 0; k < reInfos.size(); k++) {
                        userAns[k] = reInfos.get(k).getUserAnswer();
                        userScore[k] = reInfos.get(k).getQuestiobScore();
                        // Each entry is coded as flag#!#score#!#answer, with 0 for correct and 1
                        // for wrong: a correct answer "B" scoring 2.0 gives "0#!#2.0#!#B", and
                        // testStatus gets 100 for correct or 0 for wrong.
                        if (reInfos.get(k).isTrue()) {
                            testStatus.add(100);
                            spokenResultInfos[k] = "0#!#" + reInfos.get(k).getQuestiobScore() + '#' + '!' + '#' + reInfos.get(k).getUserAnswer();
                        } else {
                            testStatus.add(0);
                            spokenResultInfos[k] = "1#!#" + reInfos.get(k).getQuestiobScore() + '#' + '!' + '#' + reInfos.get(k).getUserAnswer();
                        }
                    }
                }
                if (!TextUtils.isEmpty(classId)){
                    classLevel = getClassLevel(testId, classId);
                }
            }
            // The inherited initTestType picks the builder family; a value matching no case leaves
            // htmlTextStr empty, so that test adds nothing to the page.
            int testType = initTestType(typeId);
            switch (testType){
                case 1:
                    htmlTextStr = TLHtml.buildHtml(context,testId,typeId,subType+"", qsContent, num, qsNum, testStatus,2,score,audioTime, tiGan, htmlType,userAns,userScore,classLevel,testScore);
                    // The audio and image names gathered here are what upDataResource later
                    // downloads.
                    mp3PathList.addAll(TLHtml.getAudioPaths());
                    imgPathList.addAll(TLHtml.getImagePaths());
                    break;
                case 2:
                    // Spoken tests are checked in this order: the isBeishidaTsKy subtype first,
                    // then is7100Test, then the isGZTest type, and the general spoken builder
                    // handles the rest.
                    if (testUtils.isBeishidaTsKy(subType + "")) {
                        TestDetailInfo info = new TestDetailInfo();
                        info.setTestId(testId);
                        info.setName(qsContent);
                        recite_domparseXml.fillQuestion(info,subType+"");
                        htmlTextStr= recite_domparseXml.buildAnswerHtml(context,testId,info,num,testStatus,subType+"",score,testScore,audioTime,tiGan,htmlType,userScore,classLevel,userAns);
                        imgPathList.addAll(recite_domparseXml.getImageNames());
                        // This branch queues a single audio file named after the test id, for
                        // example id 8812 gives 8812.mp3.
                        mp3PathList.add(testId + ".mp3");
                    }
                    else if (testUtils.is7100Test(subType)){
                        // This branch adds no resource names to the download lists.
                        htmlTextStr = recite_domparseXml.renderHtml(context,testId,subType,typeId+"",qsContent,num,audioTime,testStatus,score,tiGan,htmlType,userScore,classLevel,testScore);
                    }
                    else if (testUtils.isGZTest(typeId)){
                        // The per-question score is scaled to the whole test: 2.5 points with
                        // qsNum 4 is passed as 10.0; a single-question test keeps its score.
                        if (qsNum > 1) {
                            score = score * qsNum;
                        }
                        htmlTextStr = gzkyTestXml.BrowserByHtm(context,qsNum, num, audioTime, tiGan, score,testId, typeId, "" + subType, qsContent,testStatus, 0, htmlType,userScore,classLevel,spokenEachScore,testScore,wholeScore);
                        imgPathList.addAll(gzkyTestXml.getSpokenImageResource());
                        mp3PathList.addAll(gzkyTestXml.getSpokenVedioResource());
                    }
                    else {
                        if (qsNum > 1) {
                            score = score * qsNum;
                        }
                        //创建口语html文件
                        htmlTextStr = kyTestXml.BrowserByHtm(context, qsNum, num, audioTime, tiGan, score,testId,
                                typeId, subType + "", qsContent, testStatus, 0, htmlType, userScore, classLevel,spokenEachScore,testScore,wholeScore,hintText);
                        imgPathList.addAll(kyTestXml.getSpokenImageResource());
                        mp3PathList.addAll(kyTestXml.getTestVideoResource());
                    }
                    break;
                case 3:
                    // This builder adds no resource names to the download lists.
                    htmlTextStr = XmlToHtmlPageParser.buildHtml(context, testId + "", typeId + "", subType + "", qsContent, hintText, num + "", testStatus, tiGan, desContent, audioTime, score, qsNum, testScore, classLevel, spokenResultInfos, i,totalScore);
                    break;
                case 4:
                    // The static builder produces the HTML, but image names are read from the
                    // xml2HtmlParse instance created in initParseUtils.
                    htmlTextStr = XmlToHtmlQuestionParser.buildHtml(context, testId + "", typeId + "", subType + "", qsContent, hintText, num + "", testStatus, tiGan, desContent, audioTime, score, qsNum, testScore, classLevel, spokenResultInfos, i,totalScore);
                    imgPathList.addAll(xml2HtmlParse.getImagePaths());
                    break;
                case 5:
                    htmlTextStr = HtmlContentBuilder.buildHtml(context, testId + "", typeId + "", subType + "", qsContent, hintText, num + "", testStatus, tiGan, desContent, audioTime, score, qsNum, testScore, classLevel, spokenResultInfos, i,totalScore);
                    imgPathList.addAll(xml2HtmlParse2.getImagePaths());
                    break;
            }
            //添加当前试题
            sb.append(htmlTextStr);
        }

        sb.append("</body>").append("</html>");
        return sb.toString();
    }

    /***
     * js调用map对象时传递的内容
     * @return
     */
    public List<String[]> getListDatas() {
        return list_info;
    }
    public ArrayList<String> getMicroTestIdDatas() {
        return microListTestId;
    }

    /**
     * 设置是否按整体得分显示
     *
     * @param user_tag
     */
    public void getWholeScoreHtml(String user_tag) {
        // Decided by the inherited isWholeScore for this tag; call it before getHtml so the
        // builders see the flag.
        wholeScore = isWholeScore(user_tag);
    }

    /**
     * 将webview加载页面
     */
    public void loadWebView(WebView webviews, String path) {
        // The bridge is registered before the page loads so that page scripts can call
        // jsToAndroid.
        webView = webviews;
        webView.addJavascriptInterface(jsToAndroid, "jsToAndroid");
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        String cachePath = "file:///" + path + "txthtml.html";
        // JavaScript is turned on only when the page lies under the app's private data directory;
        // elsewhere the page loads with scripts off, so init() and the bridge calls do not run.
        if (cachePath.startsWith("file:////data/data/com.brivetro.teacher/")) {
            webSettings.setJavaScriptEnabled(true);
        } else {
            webSettings.setJavaScriptEnabled(false);
        }
        webView.loadUrl(cachePath);
        // Mixed content is allowed only on API levels above LOLLIPOP.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Each finished page load, including reloads, triggers init() through onWebviewFinish.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //填充数据
                onWebviewFinish();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    /**
     * 当页面加载完毕后，将选择的小题数目更新
     */
    @Override
    public void onWebviewFinish() {
        // Does nothing until loadWebView has stored a WebView.
        if (webView != null) {
            webView.loadUrl("javascript:init()");
        }

    }

    public void setGrammarAllView(TextView grammarAllview) {
        this.grammarAllview = grammarAllview;
    }

    /***
     * 按给定的testId顺序保留已选的试题信息
     *
     * @param deleteList
     */
    public void setListTestIdDatas(List<String> deleteList) {
        // Rebuilds list_info in the order of the given ids, keeping only matching entries: ids A,
        // B, C with the list [C, A] become C, A; unknown ids are ignored, and every entry sharing
        // an id is kept.
        list_info2.clear();
        for (int i = 0; i < deleteList.size(); i++) {
            for (int j = 0; j < list_info.size(); j++) {
                if (list_info.get(j)[0].equals(deleteList.get(i))) {
                    list_info2.add(list_info.get(j));
                }
            }
        }
        // list_info is refilled in place rather than replaced, so callers holding the list from
        // getListDatas see the new contents.
        list_info.clear();
        for (int i = 0; i < list_info2.size(); i++) {
            list_info.add(list_info2.get(i));
        }
    }

    /**
     * Exposed to page scripts under the name jsToAndroid; its methods change the selection list,
     * the WeiKe id list and the shared AudioPlayer.
     */
    public class jsToAndroid {

        //获取页面添加题的数量
        @JavascriptInterface
        public void addNumInfo(String num) {
            addNum = num;
            // The count arrives on the bridge's own thread, so the view update is posted to the
            // Handler rather than done here.
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void getNewInfo(String[] info) {
            // Appends without checking for an existing entry with the same key.
            list_info.add(info);
        }
        /**
         * 缓存每次点选的testId,notifyId
         * **/
        @JavascriptInterface
        public void addQuestionInfo(String[] info) {
            Log.e("comdz", "add info = " + Arrays.toString(info));
            // Removes every entry whose key matches, then appends, so a re-selected question moves
            // to the end: keys A, B, C plus B give A, C, B.
            if (list_info.size() >= 1) {
                for (int i = list_info.size() - 1; i >= 0; i--) {
                    if (info[0].equals(list_info.get(i)[0])) {
                        list_info.remove(i);
                    }
                }
                list_info.add(info);
            } else {
                list_info.add(info);
            }

        }
        @JavascriptInterface
        public void addWeiKeHomeworkTestId(String testId) {
            microListTestId.add(testId);
        }
        /**
         * 移除取消点选的testId,notifyId
         * **/
        @JavascriptInterface
        public void removeQuestionInfo(String[] info) {
            Log.e("comdz", "remove info = " + Arrays.toString(info));

            // Walks backwards so that removals do not shift entries that have not been checked
            // yet.
            for (int i = list_info.size() - 1; i >= 0; i--) {
                if (list_info.get(i)[0].equals(info[0])) {
                    list_info.remove(i);
                }
            }

        }
        @JavascriptInterface
        public void removeWeiKeHomeworkTestId(String testId) {
            // Removes only the first matching id; duplicates added by addWeiKeHomeworkTestId
            // remain.
            microListTestId.remove(testId);
        }

        /**
         * 页面清除所有的testId,notifyId
         **/
        @JavascriptInterface
        public void clearList() {
            list_info.clear();
        }

        @JavascriptInterface
        public void example() {

        }

        @JavascriptInterface
        public void playOriginal(final String audioPath) {
            if (mediaTool != null) {
                // Acts as a toggle: a call while anything is playing only stops it, and the next
                // call starts this file.
                if (mediaTool.isPlaying()) {
                    mediaTool.stopPlayback(null);
                } else {
                    mediaTool.playSegment(audioPath, 0, 0, 0, null);
                }
            }
        }
        @JavascriptInterface
        public void stopPlayOriginal() {
            mediaTool.stopPlayback(null);
        }
        @JavascriptInterface
        public void playOriginal(final String testId,final String mp4) {
            if (mediaTool != null) {
                // Stops both local and online playback before choosing a new source, so this
                // overload never toggles.
                mediaTool.stopPlayback(null);
                mediaTool.stopOnlinePlaylist();
                // The existence check uses the id up to its first dot plus .mp3, for example
                // 5120.mp4 gives 5120.mp3, but when that file exists the id itself is what gets
                // played.
                String path1=testId.split("\\.")[0] + ".mp3";
                if (mediaTool.audioFileExists(path1)) {
                    mediaTool.playSegment(testId,0, 0, 0, null);
                } else {
                // With no such file, "1501" plays the id with -Q appended, "14401" plays only the
                // file named id + .mp4, and any other value plays every file listed for the id as
                // one playlist.
                if ("1501".equals(mp4)) {
                    mediaTool.playSegment(testId + "-Q", 0, 0, 0, null);
                } else {
                    String[] allFileNamesTemp = getAllFileNames(testId);
                    if (allFileNamesTemp != null && allFileNamesTemp.length > 0){
                        String[] allFileNames;
                        if("14401".equals(mp4)){
                            allFileNames = new String[1];
                            for (int i=0;i<allFileNamesTemp.length;i++){
                                if (allFileNamesTemp[i].equals(testId + ".mp4")) {
                                    allFileNames[0] = allFileNamesTemp[i];
                                }
                            }
                            // The slot stays null when no listed file has the exact name id +
                            // .mp4, which leads to the toast instead of playback.
                            if (allFileNames[0] != null) {
                                mediaTool.playLocalPlaylist(null, allFileNames);
                            } else {
                                Toast.makeText(context, path1 + "音频文件不存在", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            allFileNames = allFileNamesTemp;
                            mediaTool.playLocalPlaylist(null, allFileNames);
                        }
                        }else {
                        Toast.makeText(context, path1 + "音频文件不存在", Toast.LENGTH_SHORT).show();
                    }
                }
                }
            }
        }
        @JavascriptInterface
        public void playOriginal1621(String audioPath,String type) {
            // Only a type of "2" appends -A.mp3 to the path; "1" and every other value keep it
            // unchanged.
            if (!type.equals("1")&&type.equals("2")){
                audioPath = audioPath + "-A.mp3";
            }
            if (mediaTool != null) {
                if (mediaTool.isPlaying()) {
                    mediaTool.stopPlayback(null);
                } else {
                    mediaTool.playSegment(audioPath, 0, 0, 0, null);
                }
            }
        }


        /**
         * 播放全部录音
         * @param localPath
         */
        @JavascriptInterface
        public void playAllRecord(final String localPath) {
            mediaTool.stopPlayback(null);
            mediaTool.stopOnlinePlaylist();
            // Record paths are derived from the test list stored by the last getHtml call and the
            // given local directory; null means no recordings, which shows a toast.
            String[] recordPaths = mediaTool.getRecordPaths(testList, localPath);
            if (recordPaths == null) {
                Toast.makeText(context, "录音文件不存在", Toast.LENGTH_SHORT).show();
            } else {
                mediaTool.playLocalPlaylist(null, recordPaths);
            }
        }

        /**
         * 播放某个小题的录音
         * @param index
         * @param localPath
         */
        @JavascriptInterface
        public void playSimpleRecord(String index, final String localPath) {
            mediaTool.stopPlayback(null);
            mediaTool.stopOnlinePlaylist();
            String[] recordPaths = mediaTool.getRecordPaths(testList, localPath);
            if (recordPaths == null) {
                Toast.makeText(context, "录音文件不存在", Toast.LENGTH_SHORT).show();
            } else {
                int itemIndex = 0;
                try {
                    // A non-numeric index falls back to 0, so the first recording plays; "2"
                    // selects the third path.
                    itemIndex = Integer.parseInt(index);
                } catch (Exception e) {

                }
                mediaTool.playLocalPlaylist(null, recordPaths[itemIndex]);
            }
        }

        /**
         * 播放或停止完整音频，有提示文本时按序号选择音频文件
         *
         * @param url
         * @param audioPath
         */
        @JavascriptInterface
        public void spokenFullAudio(final String url, final String audioPath) {
            String Path;
            // With hint text present, url picks the file: "0" plays audioPath as is, "1" plays
            // audioPath-2.mp3, "2" plays audioPath-3.mp3, and any other value passes an empty
            // path; without hint text audioPath plays directly. Both cases toggle like
            // playOriginal.
            if (!TextUtils.isEmpty(hintText)) {
                if (mediaTool != null) {
                    if (mediaTool.isPlaying()) {
                        mediaTool.stopPlayback(null);
                    } else {
                        if (!url.equals("0")){
                            if (url.equals("1")){
                                Path = audioPath + "-2.mp3";
                            }else if (url.equals("2")){
                                Path = audioPath + "-3.mp3";
                            }else {
                                Path="";
                            }
                        }else {
                            Path=audioPath;
                        }
                        mediaTool.playSegment(Path, 0, 0, 0, null);
                    }
                }
            }
            else {
                if (mediaTool != null) {
                    if (mediaTool.isPlaying()) {
                        mediaTool.stopPlayback(null);
                    } else {
                        mediaTool.playSegment(audioPath, 0, 0, 0, null);
                    }
                }
            }

        }
    }

    /**
     * 点击删除后更新题目的个数
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The count view is optional and hidden at zero; with a count of 3 it shows "3".
            if (tv != null) {
                if (Integer.parseInt(addNum) > 0) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(addNum);
                } else {
                    tv.setVisibility(View.GONE);
                }

            }
            // When every test is selected the label becomes "取消", otherwise "全选"; this needs
            // setGrammarAllView and a prior getHtml.
            if (Integer.parseInt(addNum) == testList.size()) {
                grammarAllview.setText("取消");
            } else {
                grammarAllview.setText("全选");
            }
            return false;
        }
    });


    public void setNumTextView(TextView tv) {
        this.tv = tv;
    }

    //暂停页面的视频，音频等
    @Override
    public void stopMp3() {
        // Only acts after loadWebView; the page closes its own controls and the shared player
        // stops.
        if (webView != null) {
            webView.loadUrl("javascript:closeControls()");
            mediaTool.stopPlayback(null);
        }
    }

    private String[] transpose(String[] src) {
        if (src != null && src.length > 0) {
            int targetLength;
            int startIndex;
            int tempInt;
            int tempInt2;
            String[] result = src.clone();
            int length = src.length;
            targetLength = length / 2;
            startIndex = targetLength;
            for (int i = 1; i <= src.length; i++) {
                if (i % 2 == 0) {
                    tempInt = i / 2 - 1;
                    src[i - 1] = result[tempInt];
                } else {
                    tempInt2 = i / 2;
                    src[i - 1] = result[tempInt2 + startIndex];
                }
            }

            return src;
        }
        return null;
    }
    public void upDataResource(final WebView webView, final String pathName){
        if (mp3PathList != null || imgPathList != null) {
            // Both callbacks empty the lists and then load the page, so the page opens whether or
            // not the downloads succeed and the next build starts with empty lists.
            ResourceDownloader2 resourceDownlader = new ResourceDownloader2(context);
            resourceDownlader.downloadAudioAndImages(mp3PathList, imgPathList, new ImageSyncCallback() {
                @Override
                public void onFail(String info) {
                    if (mp3PathList != null) {
                        mp3PathList.clear();
                    }
                    if (imgPathList != null) {
                        imgPathList.clear();
                    }
                    loadWebView(webView, pathName);
                }

                @Override
                public void onSucceed() {
                    if (mp3PathList != null) {
                        mp3PathList.clear();
                    }
                    if (imgPathList != null) {
                        imgPathList.clear();
                    }
                    loadWebView(webView, pathName);
                }
            });
        }
    }
    /**
     * 根据配置设置是否按整体得分显示
     * @param scoreModeConfig
     */
    public void getWholeScoreHtml(PaperHomeworkPreviewBean.ConfigBean scoreModeConfig) {
        // Same as the tag overload, but the flag comes from the preview config.
        wholeScore = isWholeScore(scoreModeConfig);
    }

    @Override
    public String getHtml(List<TestInfo> testInfoList) {
        // Builds without student answers, student id or class id, so with htmlType 1 no results
        // are filled and classLevel stays 0.
        return getHtml(testInfoList,null,"","");
    }
}
