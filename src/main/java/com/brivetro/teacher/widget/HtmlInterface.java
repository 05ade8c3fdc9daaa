/*
 * Contract for turning test lists into an HTML page, reacting when the WebView finishes loading,
 * and stopping audio playback.
 */
package com.brivetro.teacher.widget;

import java.util.List;
import java.util.Map;

public interface HtmlInterface {
    void clearData();

    String getHtml(List<TestInfo> testInfoList, Map<String, List<Map<String, Object>>> stuAnswerMap, String studentId, String officeType);

    String getHtml(List<TestInfo> testInfoList);

    void onWebviewFinish();

    void stopMp3();

}
