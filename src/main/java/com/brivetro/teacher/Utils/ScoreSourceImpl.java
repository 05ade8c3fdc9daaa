/*
 * Turns one question's markup into the HTML page that shows the question, its texts and options,
 * score tables and playback buttons. loadContent must run first: it encodes the question text,
 * parses it with dom4j under an added xml root, and fills the paragraph, stem, answer and option
 * lists and the counts from the Sa elements. getContentType then assembles the page from those
 * fields through the private build methods and decodes the tags of the finished string. mode
 * switches between a layout with mastery, score and recording playback and one with the total
 * only, and a pageNumber of 7105 changes how stems, options and answers are taken.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 生成题目及得分展示的html
 */
public class ScoreSourceImpl extends RichTextParser {
	/**
	 * Read from the first Sa element's n attribute; buildAnswerTable reads this many stem rows, so
	 * it must not exceed stemRows.size().
	 */
	private int zCount;
	private String summary;
	private List<Map<String, String>> stemParagraphs;
	private List<List<Map<String, String>>> answerRows;
	/**
	 * Read from the second Sa element's n attribute; buildAnswerTable reads this many answer rows,
	 * so it must not exceed answerRows.size().
	 */
	private int answerCount;
	private List<List<String>> optionLists;
	/**
	 * Holds the encoded question text after loadContent; getContentType overwrites it with the
	 * finished page.
	 */
	private String contentHtml;
	private StringBuffer html;
	private List<Map<String, String>> paragraphs;
	private List<List<Map<String, String>>> stemRows;
	private final String tag = "Domparse_html_7101.class";

	/**
	 * A value of 0 makes the page show scoreList.get(0) as the total instead.
	 */
	private float totalScore;
	private String tipHtml;
	private int mode;
	private String audioPath;
	/**
	 * Only scores[0] is shown, and only in mode 1.
	 */
	private Float[] scores;
	private int classMastery;
	private List<Float> scoreList;

	/**
	 * Arguments map onto inherited fields: pageType becomes pageNumber, the question number is
	 * kept in score and printed as the question label, and heading becomes hint.
	 */
	public ScoreSourceImpl(Context context, String audioUrl, int pageType,
						   String questionHtml, int questionNum, List<Integer> subQuestionIds,
						   String heading, float totalScore, String instruction, int mode,
						   Float[] scores, int classMastery, List<Float> scoreList) {
		super();
		this.context = context;
		this.pageNumber = pageType;
		this.questionText = questionHtml;
		this.score = questionNum;
		this.hint = heading;
		this.totalScore = totalScore;
		this.tipHtml = instruction;
		this.mode = mode;
		this.audioPath = audioUrl;
		this.scores = scores;
		this.classMastery = classMastery;
		this.scoreList = scoreList;
	}

	/**
	 * 播放按钮
	 */
	private String buildPlayButtons() {
		StringBuffer buttons = new StringBuffer();
		// The first image starts hidden by display none; the original-audio button passes
		// audioPath inside single quotes to the page's playoriginal function, so the path must not
		// contain a single quote.
		buttons.append("<img src=\"file:///android_asset/img/again_time.png\" width=\"35%\" style=\"margin-left: 10%; display: none;\" onclick=\"againtime()\"/>");
		buttons.append("<img src=\"file:///android_asset/img/play_original.png\" width=\"120px\" height=\"30px\"  onclick=\"playoriginal("
				+ "'" + audioPath + "')\"/>");
		// Recording playback is offered only in mode 1.
		if (mode == 1) {
			buttons.append("<img src=\"file:///android_asset/img/play_recording.png\" width=\"120px\" height=\"30px\" style=\"margin-left: 40px;\" onclick=\"playrecording()\"/>");
		}

		return buttons.toString();
	}

	/**
	 * 段落内容
	 */
	private String buildParagraphs() {
		StringBuffer body = new StringBuffer();
		for (Map<String, String> paragraph : paragraphs) {
			body.append("<p>" + paragraph.get("text") + "</p>");
		}

		return body.toString();
	}

	/**
	 * 选项内容
	 */
	private String buildOptions() {
		StringBuffer optionsHtml = new StringBuffer();
		for (Map<String, String> option : stemParagraphs) {
			optionsHtml.append("<p>" + option.get("text") + "</p>");
		}

		int sequence = 0;
		// On page 7105, options are numbered in one running sequence across all lists: lists [a,b]
		// and [c] print 1.a, 2.b, 3.c.
		if (pageNumber == 7105) {
			for (List<String> sentences : optionLists) {
				for (String sentence : sentences) {
					sequence++;
					optionsHtml.append("<p>" + sequence + "." + sentence
							+ "</p>");
				}
			}
		} else {
			for (List<String> sentences : optionLists) {
				for (String sentence : sentences) {
					optionsHtml.append("<p>" + sentence + "</p>");
				}
			}
		}

		return optionsHtml.toString();
	}

	/**
	 * 答案内容
	 */
	private String buildAnswerTable() {
		StringBuffer tableHtml = new StringBuffer();
		tableHtml.append("<table class=\"spoken_table\" style=\"margin-left: 40px;margin-bottom: 10px;width: 92%;\" cellpadding=\"4\">");
		tableHtml.append("<tr><th width=\"10%\">序号</th><th width=\"15%\">得分</th><th>题目内容</th></tr>");
		// The first table has one row with the fixed number 1 and score 0.0; its content cell
		// joins the first entry of each stem row with line breaks.
		tableHtml.append("<tr><td style=\"text-align: center;\">1</td><td style=\"text-align: center;\">0.0</td>");
		tableHtml.append("<td>");

		for (int i = 0; i < zCount; i++) {
			List<Map<String, String>> row = stemRows.get(i);
			if (i == 0) {
				tableHtml.append(row.get(0).get("text"));
			} else {
				tableHtml.append("<br />" + row.get(0).get("text"));
			}
		}
		tableHtml.append("</td>");
		tableHtml.append("</tr>");
		tableHtml.append("</table>");

		tableHtml.append("<table class=\"spoken_table\" style=\"margin-left: 40px;margin-top: 15px;margin-bottom: 10px;width: 92%;\" cellpadding=\"4\">");
		tableHtml.append("<tr><th width=\"10%\">序号</th><th width=\"15%\">得分</th><th>题目内容</th></tr>");
		// One row per answer, numbered from 1; the score cells are always the literal 0.0.
		for (int i = 0; i < answerCount; i++) {
			List<Map<String, String>> row = answerRows.get(i);
			tableHtml
					.append("<tr><td style=\"text-align: center;\">" + (i + 1)
							+ "</td><td style=\"text-align: center;\">0.0</td>");
			// Page 7105 shows the second entry of each answer row and other pages the first, so on
			// 7105 every row needs at least two entries.
			if (pageNumber == 7105) {
				tableHtml.append("<td>" + row.get(1).get("text") + "</td>");
			} else {
				tableHtml.append("<td>" + row.get(0).get("text") + "</td>");
			}
			tableHtml.append("</tr>");
		}
		tableHtml.append("</table>");

		return tableHtml.toString();
	}

	private String buildSource() {
		StringBuffer sourceHtml = new StringBuffer();

		// The summary paragraph is added only when So had non-empty text.
		if (!TextUtils.isEmpty(summary))
			sourceHtml.append("<p>" + summary + "</p>");

		return sourceHtml.toString();
	}

	@Override
	public void loadContent() {
		// Text is encoded before parsing, and the xml wrapper gives the several top-level elements
		// (Qs, La, So, T, Sa, Sh) a single root.
		contentHtml = encodeHtmlTags(questionText);

		try {
			String tagQ = "<xml>" + contentHtml + "</xml>";
			Element root = DocumentHelper.parseText(tagQ).getRootElement();
			// 解析段落
			paragraphs = new ArrayList<Map<String, String>>();
			// Qs and its T child must exist, because the element() results are used without null
			// checks.
			for (Element pNode : root.element("Qs").element("T").elements("p")) {
				paragraphs.add(parseNode(pNode));
			}
			// 解析输出规范
			parseSoundSpec(root.elementText("La"));
			// 解析内容梗概
			summary = root.elementText("So");

			// 解析问题
			stemParagraphs = new ArrayList<Map<String, String>>();

			// Stem paragraphs come from the top-level T only when pageNumber is not 7105; on 7105
			// the list stays empty, and buildOptions prints only the option lists.
			if (pageNumber != 7105) {
				for (Element pNode : root.element("T").elements("p")) {
					stemParagraphs.add(parseNode(pNode));
				}
			}

			// 解析正确选项
			List<Element> listSa = root.elements("Sa");
			// At least two Sa elements are required: the first gives the stem rows, the second the
			// answers.
			Element ele = listSa.get(0);
			stemRows = new ArrayList<List<Map<String, String>>>();
			zCount = Integer.parseInt(ele.attributeValue("n"));
			// 获取所有的子串信息
			String[] zqList = ele.getText().split("/");
			for (String zq : zqList) {
				if (zq.length() > 0)
					stemRows.add(parseOptionList(zq));
			}
			// 解析答案
			ele = listSa.get(1);
			answerRows = new ArrayList<List<Map<String, String>>>();
			answerCount = Integer.parseInt(ele.attributeValue("n"));
			// 获取所有的子串信息
			zqList = ele.getText().split("/");
			for (String zq : zqList) {
				if (zq.length() > 0)
					answerRows.add(parseOptionList(zq));
			}
			// 解析选项明细(是web页面的一个说明)
			optionLists = new ArrayList<List<String>>();
			// The Sh text is cut from the encoded string itself rather than from the parsed tree,
			// with 4 skipping the length of "<Sh>"; its groups are split on # and empty groups
			// dropped.
			String shq = contentHtml.substring(
					contentHtml.indexOf("<Sh>") + 4,
					contentHtml.indexOf("</Sh>"));
			String[] shqList = shq.split("#");
			for (String sh : shqList) {
				if (sh.length() > 0) {
					List<String> options = splitParagraphs(sh);
					optionLists.add(options);
				}
			}

		} catch (DocumentException e) {
			// A parse error is only logged; fields not yet reached keep their previous values.
			e.printStackTrace();
		}

	}

	@Override
	public String getContentType() {

		// Each call rebuilds the page from the parsed fields, so it can be repeated after a single
		// loadContent.
		html = new StringBuffer();

		// The instruction block is added only when one was given.
		if (tipHtml != null)
			html.append("<div class=\"tiGan\" style=\"margin-left: 15px;color:#333;\">"
					+ tipHtml + "</div>");
		html.append("<div class=\"dib qid_area\"><p class=\"question_id\">"
				+ score + ".</p></div>");

		// 问题内容-整体
		html.append("<div id=\"div_top\" class=\"div_top\" style=\"overflow: scroll;overflow-x: hidden;\">");
		// 标题(answerText封装了一些内容)
		html.append("<div id=\"div_title\">");
		html.append(wrapTextBlock(answerText, hint));
		html.append("</div>");
		// 长文本
		html.append("<div id=\"div_first\" class=\"div_text\">");
		html.append(buildParagraphs());
		html.append("</div>");
		// 选项
		html.append("<div id=\"div_second\" class=\"div_text\">");
		// 正确选项内容以及选项内容
		html.append(buildOptions());
		html.append("</div>");
		// 内容梗概
		html.append("<div id=\"div_text\" class=\"div_text\">");
		html.append(buildSource());
		html.append("</div>");
		html.append("</div>");

		// 功能按钮-整体
		html.append("");
		html.append("<div id=\"div_bottom\" style=\"overflow: scroll;\">");
		// 优秀展示，评分，播放按钮
		html.append("<hr style=\"height:1px; margin-top: 10px; margin-left: 40px;margin-right: 10px;border:none;border-top:1px solid #e6e6e6;\">");

		// Mode 1 shows class mastery, a fixed 100% personal mastery, the total and scores[0];
		// other modes show the total only.
		if (mode == 1) {
			html.append("<table class=\"spoken_table_master\" width=\"250px\" cellpadding=\"2\">");
			html.append("<tr background=\"#F7F7F7\">");
			html.append("<th width=\"12%\" color=\"\">班级熟练度 : " + classMastery
					+ "</th>");
			html.append("<th width=\"12%\">个人熟练度 : 100%</th>");
			html.append("</tr>");
			html.append("</table>");
			html.append("<table class=\"spoken_table_score\" cellpadding=\"2\">");
			html.append("<tr background=\"#F7F7F7\">");
			// With totalScore 0 and scoreList [10.0], the header reads 总分 : 10.0; any other
			// totalScore is printed directly.
			if (totalScore == 0)
				html.append("<th width=\"12%\" color=\"\">总分 : "
						+ String.valueOf(scoreList.get(0)) + "</th>");
			else
				html.append("<th width=\"12%\" color=\"\">总分 : " + totalScore+ "</th>");
			html.append("<th width=\"12%\">得分 : " + scores[0] + "</th>");
			html.append("</tr>");
			html.append("</table>");
		} else {
			html.append("<table class=\"spoken_table_master\" width=\"100px\" cellpadding=\"2\">");
			html.append("<tr background=\"#F7F7F7\">");
			if (totalScore == 0)
				html.append("<th width=\"12%\" color=\"\">总分 : "
						+ String.valueOf(scoreList.get(0)) + "</th>");
			else
				html.append("<th width=\"12%\" color=\"\">总分 : " + totalScore+ "</th>");
			html.append("</tr>");
			html.append("</table>");
		}
		// 按钮(原音，录音回听)
		html.append("<div id=\"div_button\" style=\"margin-top: 10px;margin-bottom: 10px;margin-left: 40px;\">");
		html.append(buildPlayButtons());
		html.append("</div>");
		// 简答题答案
		html.append("<div id=\"div_showanswer\" class=\"div_showanswer\">");
		html.append(buildAnswerTable());

		html.append("</div>");

		// 功能按钮-整体
		html.append("</div>");

		contentHtml = html.toString();
		// Tags encoded in loadContent are decoded only here, over the whole page, and the result
		// is also kept in contentHtml.
		contentHtml = decodeHtmlTags(contentHtml);
		return contentHtml;
	}
}
