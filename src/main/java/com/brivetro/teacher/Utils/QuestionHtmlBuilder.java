/*
 * Builds the HTML fragment for one question block in a web page. The fragment is a divider div, a
 * stem paragraph and, for modes 2 and 3, hidden data paragraphs plus an add button whose onclick
 * calls plus with testId. Every element id ends with testId, so script can address one question's
 * elements. Mode 3 differs from mode 2 only in styling, icon and label; any other mode produces
 * just the divider and stem.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;

/** 拼接题目区域的HTML片段 */
public class QuestionHtmlBuilder {

    private Context context;
    /**
     * Selects the layout: 2 or 3 adds the hidden fields and button, and 3 also gives the divider a
     * blue bottom border.
     */
    private int mode;

    public QuestionHtmlBuilder(int mode) {
        this.context = context;
        this.mode = mode;
    }

    /*
     * 生成题目编号/图片/加号区域的HTML代码。
     */
    public String buildQuestionHtml(String testId, String questionIndex, int qsNum, String questionHTML) {
        // questionHTML is appended as raw markup, and testId is also placed inside the quoted
        // JavaScript argument of plus(), so testId must not contain quote characters.
        StringBuilder htmlBuilder = new StringBuilder();
        if (mode == 3) {// mode 为 3 时下划线带蓝色底边
            // For testId "42" the divider gets id="title_under42".
            htmlBuilder.append("<div class=\"title_under\" id=\"title_under" + testId + "\" style=\"border-bottom: 2px solid #1F9EFC\";></div>");
        } else {
            htmlBuilder.append("<div class=\"title_under\" id=\"title_under" + testId + "\"></div>");
        }
        // A null or empty stem still emits an empty tiGan paragraph, so an element with id
        // tiGan_zr plus testId always exists.
        if (!TextUtils.isEmpty(questionHTML)) {// 试题不为空时写入题干
            htmlBuilder.append("<p class=\"tiGan\" id=\"tiGan_zr" + testId + "\">");
            htmlBuilder.append(questionHTML);
            htmlBuilder.append("</p>");
        } else {
            htmlBuilder.append("<p class=\"tiGan\" id=\"tiGan_zr" + testId + "\">");
            htmlBuilder.append("");
            htmlBuilder.append("</p>");
        }

        if (mode == 2) {// mode 为 2 时添加"点击添加"按钮
            // testId, questionIndex and qsNum are stored in hidden paragraphs (display:none)
            // addressed by id, e.g. index_zr42 for testId 42.
            htmlBuilder.append("<p id=\"testid_zr" + testId + "\" " + "style=\"display: none;\">" + testId + "</p>");
            htmlBuilder.append("<p id=\"index_zr" + testId + "\" " + "style=\"display: none;\">" + questionIndex + "</p>");
            htmlBuilder.append("<p id=\"qs_num" + testId + "\" " + "style=\"display: none;\">" + qsNum + "</p>");
            // 题干不为空时p_plus上移
            if (!TextUtils.isEmpty(questionHTML)) {
                // With a stem present, margin-top:-35px pulls the floated button up beside the
                // stem; the later margin-top in the same style overrides the first 0px.
                htmlBuilder.append("<p class=\"clickplus\" id=\"p_plus" + testId + "\" "
                        + "style=\"float:right;margin-top: 0px;background: #f2faff;width:80px;height:24px;margin-top: -35px;\">");
            } else {
                htmlBuilder.append("<p class=\"clickplus\" id=\"p_plus" + testId + "\" "
                        + "style=\"float:right;margin-top: 0px;background: #f2faff;width:80px;height:24px;\">");
            }
            htmlBuilder.append("<img id=\"img_plus"+testId+"\" "
                    + "src=\"file:///android_asset/img/plus.png\" " + "style=\"width:12px;height:12px;float:left;padding-left:10px;padding-top:7px;\"/>");
            // The click handler calls a page-level plus function with testId passed as a string
            // literal.
            htmlBuilder.append("<span class=\"clickplus\" id=\"plus" + testId + "\" "
                    + "style=\"color:#0fa2ff;font-size:12px;display:block;float:left;padding-left:5px;margin-top:-5px;\" "
                    + "onclick=\"" + "plus('" + testId + "')\">");
            htmlBuilder.append("点击添加");
            htmlBuilder.append("</span>");
            htmlBuilder.append("</p>");
        }

        // mode holds one value, so at most one of the two button branches runs; both emit the same
        // ids, so script sees the same structure.
        if (mode == 3) {// mode 为 3 时添加"添加"按钮
            htmlBuilder.append("<p id=\"testid_zr" + testId + "\" " + "style=\"display: none;\">" + testId + "</p>");
            htmlBuilder.append("<p id=\"index_zr" + testId + "\" " + "style=\"display: none;\">" + questionIndex + "</p>");
            htmlBuilder.append("<p id=\"qs_num" + testId + "\" " + "style=\"display: none;\">" + qsNum + "</p>");
            // 题干不为空时p_plus上移
            if (!TextUtils.isEmpty(questionHTML)) {
                // Here the upward shift is -36px, and the button is narrower, rounded at the
                // bottom and inset 30px from the right.
                htmlBuilder.append("<p class=\"clickplus\" id=\"p_plus" + testId + "\" "
                        + "style=\"float:right;margin-top: 0px;background: #1F9EFC;width:60px;height:24px;margin-top: -36px;border-radius: 0px 0px 10px 10px;margin-right:30px;\">");
            } else {
                htmlBuilder.append("<p class=\"clickplus\" id=\"p_plus" + testId + "\" "
                        + "style=\"float:right;margin-top: 0px;background: #1F9EFC;width:60px;height:24px;border-radius: 0px 0px 10px 10px;margin-right:30px;\">");
            }
            htmlBuilder.append("<img id=\"img_plus"+testId+"\" "
                    + "src=\"file:///android_asset/img/icon_weike_plus.png\" "
                    + "style=\"width:10px;height:10px;float:left;padding-left:11px;padding-top:5px;\"/>");
            htmlBuilder.append("<span class=\"clickplus\" id=\"plus" + testId + "\" "
                    + "style=\"color:#F7FCFF;font-size:12px;display:block;float:left;padding-left:5px;margin-top:-7px;\" "
                    + "onclick=\"" + "plus('" + testId + "')\">");
            htmlBuilder.append("添加");
            htmlBuilder.append("</span>");
            htmlBuilder.append("</p>");
        }

        return htmlBuilder.toString();
    }

}
