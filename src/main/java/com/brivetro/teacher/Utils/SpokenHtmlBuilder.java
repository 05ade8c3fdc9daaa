/*
 * Turns a unit's XML question markup into lists on a TestDetailInfo, then renders those lists as
 * an HTML answer page. fillQuestion parses the markup once, chooses image and title sources by the
 * number of T elements and by subcode, and fills the question, answer, segment and analysis lists.
 * buildAnswerHtml reads only those lists, so fillQuestion must already have filled the same unit.
 * Each render adds its image name to imageNames, which getImageNames copies out. renderHtml hands
 * scoring and content loading to ScoreSourceImpl and returns its content type.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SpokenHtmlBuilder {

	/**
	 * Gains one entry per buildAnswerHtml call and is not cleared in this class, so it holds the
	 * image of every page rendered by this builder.
	 */
	private List<String> imageNames;
	private String subject;

	private RichTextParser scoreSource;
	private Context context;
	private String recordName;
	private String userId;
	private int startIndex, unitIndex;
	String readonlyAttr = "readonly=\"readonly\"";
	private final String logTag = "Recite_DomparseXml.Class";

	private String underlineStart = "##XmlU##";
	private String underlineEnd = "##XmlUu##";
	private String boldStart = "##XmlB##";
	private String boldEnd = "##XmlBb##";
	private String italicStart = "##XmlI##";
	private String italicEnd = "##XmlIi##";
	private String bracketMarker = "##(())##";
	private String midStart = "##XmlMid##";
	private String midEnd = "##XmlMidd##";
	private String imgStart = "##XmlImg##";
	private String imgEnd = "##XmlImgg##";
	private String blankStart = "##XmlBlk##";
	private String blankEnd = "##XmlBlkk##";
	private String indexMarker = "##XmlIdx##";
	private String numberMarker = "##XmlNum##";

	/**
	 * The same list object is cleared and refilled by every getImageNames call.
	 */
	private List<String> resultTexts;

	public SpokenHtmlBuilder() {
		imageNames = new ArrayList<String>();
		resultTexts = new ArrayList<String>();
	}

	/**
	 * Splits the La text into its parts and drops empty ones. For "(a)(b)" splitParts gives ["",
	 * "a", "b"], and the result is ["a", "b"].
	 */
	private List<String> parseLaList(Element aq) {
		List<String> contents = new ArrayList<String>();
		String[] laStrings = splitParts(aq.elementText("La"));
		for (String laString : laStrings)
			if (laString != null && laString.length() > 0)
				contents.add(laString);
		return contents;
	}

	/**
	 * Sorts the Qs children into two groups. Key 1 holds answer strings built from the As
	 * attribute, and key 2 holds question paragraphs taken from Qs elements whose As is empty.
	 * Both keys are always present, even when their lists are empty.
	 */
	private Map<Integer, List<String>> parsePageGroups(Element aq) {
		Map<Integer, List<String>> pageGroups = new HashMap<Integer, List<String>>();
		String answerPattern, questionString;
		List<String> answers = new ArrayList<String>();
		List<String> questions = new ArrayList<String>();

		List<Element> questionElements = aq.elements("Qs");
		for (Element questionElement : questionElements) {
			answerPattern = questionElement.attributeValue("As");
			// Each Qs is expected to carry an As attribute. When there is an Ext child, its text
			// is appended right after As with no separator.
			if (answerPattern.length() > 0) {
				questionString = answerPattern;
				if (hasChild(questionElement, "Ext"))
					questionString += questionElement.elementText("Ext");
				answers.add(questionString);
			} else {
				// getStringValue also takes the text of nested elements, unlike getText in
				// parseSoTexts and parseParagraphs.
				List<Element> paragraphs = questionElement.element("T").elements("p");
				for (int i = 0; i < paragraphs.size(); ++i)
					questions.add(paragraphs.get(i).getStringValue());
			}
		}
		pageGroups.put(1, answers);
		pageGroups.put(2, questions);
		return pageGroups;
	}

	/**
	 * Builds one map per "#/"-separated piece of the Sa text. For "hi(a.mp3)(0)(2)" the map is
	 * text=hi, mp3=a.mp3, starttime=0, endtime=2. Each piece must yield at least four parts.
	 */
	private List<Map<String, String>> parseSegments(Element aq) {
		List<Map<String, String>> segmentsMapList = new ArrayList<Map<String, String>>();
		String[] soStrings = aq.elementText("Sa").split("#/");
		for (String string : soStrings) {
			Map<String, String> segmentsMap = new HashMap<String, String>();
			// Only the part before the first "#" is parsed, so anything after a "#" within a piece
			// is ignored.
			String[] segmentStrings = splitParts(string.split("#")[0]);
			segmentsMap.put("text", segmentStrings[SEG_TEXT_INDEX]);
			segmentsMap.put("mp3", segmentStrings[SEG_MP3_INDEX]);
			segmentsMap.put("starttime", segmentStrings[SEG_START_INDEX]);
			segmentsMap.put("endtime", segmentStrings[SEG_END_INDEX]);

			segmentsMapList.add(segmentsMap);
		}
		return segmentsMapList;
	}

	/**
	 * Collects the direct text of each p under So/T, one entry per paragraph in document order.
	 */
	private List<String> parseSoTexts(Element aq) {
		List<String> soTexts = new ArrayList<String>();
		Element questionElement = aq.element("So");
		List<Element> soElements = questionElement.element("T").elements("p");
		for (Element soElement : soElements)
			soTexts.add(soElement.getText());
		return soTexts;
	}

	/**
	 * Reads the img text of the first p child only.
	 */
	private String parseImageP(Element pElement) {
		return pElement.element("p").elementText("img");
	}

	private List<String> parseParagraphs(Element pElement) {
		List<String> questions = new ArrayList<String>();
		List<Element> paragraphs = pElement.elements("p");
		for (Element paragraph : paragraphs) {
			questions.add(paragraph.getText());
		}
		return questions;
	}

	/**
	 * Expects the first p to hold a Mid element containing an img.
	 */
	private String parseMidImage(Element pElement) {
		return pElement.element("p").element("Mid").elementText("img");
	}

	/**
	 * Checks every p child whose first child element is Mid. A later match overwrites an earlier
	 * one, so the last such p wins, and "" is returned when none matches.
	 */
	private String findMidImage(Element pElement) {
		List<Element> elements = pElement.elements();
		String imgString = "";
		for (int size = 0; size < elements.size(); size++) {
			if ((elements.get(size)).getName().equals("p")) {
				Element p = elements.get(size);
				List<Element> elements1 = p.elements();
				if (elements1.size() > 0) {
					if ((elements1.get(0)).getName().equals("Mid")) {
						imgString = p.element("Mid").elementText("img");
					}
				}
			}
		}
		return imgString;
	}

	/**
	 * Entry 0 is the B text of the first p, followed by the text of every p. Six paragraphs
	 * therefore give seven entries, which is the size buildAnswerHtml checks for subcode 1655.
	 */
	private List<String> parseBlankList(Element pElement) {
		List<String> questions = new ArrayList<String>();
		Element pElementB = pElement.element("p");
		List<Element> paragraphs = pElement.elements("p");
		questions.add(pElementB.elementText("B"));
		for (Element paragraph : paragraphs) {
			questions.add(paragraph.getText());
		}
		return questions;
	}

	private boolean hasChild(Element pElement, String childNodeName) {
		return pElement.elements(childNodeName).size() > 0;
	}

	/**
	 * A null input stays null. Otherwise TextUtils.htmlEncode escapes the HTML-special characters
	 * before the text is inserted into markup.
	 */
	private static String escapeHtml(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * 去掉")"，把"("换成##sf##后按##sf##分割字符串
	 */
	private String[] splitParts(String string) {
		// For "a(b)" this gives ["a", "b"]. A leading "(" produces an empty first element, as in
		// "(b)" giving ["", "b"].
		return (string.replace(")", "").replace("(", "##sf##").split("##sf##"));
	}

	private String resourceBaseUrl() {
		return "file:///" + StorageUtils.getBasePath(0L) + "Resource";
	}

	/**
	 * Leaves a 48-pixel margin. A 1080-pixel screen gives (1032 / 1080) × 100 = 95.5, which is
	 * truncated to 95. context must already be set.
	 */
	private int computeImageWidthPercent() {
		float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		return (int) ((screenWidth - 48.0F) / screenWidth * 100.0F);
	}

	/**
	 * Fills the unit's lists from its name markup. The branch depends on how many top-level T
	 * elements there are; any count other than 1, 2 or 3 leaves the unit unchanged.
	 */
	public void fillQuestion(TestDetailInfo mUnitDetail, String subcode) {
		try {
			// Wrapping the markup in one root lets several top-level elements parse as a single
			// document.
			Document document = DocumentHelper.parseText("<xml>" + mUnitDetail.getName() + "</xml>");
			Element root = document.getRootElement();
			List<Element> Ts = root.elements("T");

			if (Ts.size() == 1) {
				// Subcode 1626 reads the image from p/Mid, 1655 searches every p for a leading
				// Mid, and other subcodes read p/img.
				if (subcode.equals("1626")) {
					mUnitDetail.setImageUrl(parseMidImage(Ts.get(0)));
				} else if (subcode.equals("1655")) {
					mUnitDetail.setImageUrl(findMidImage(Ts.get(0)));
				} else {
					mUnitDetail.setImageUrl(parseImageP(Ts.get(0)));
				}

				// Only 1655 has a real first title list, built from B plus the paragraph texts.
				// Every other subcode gets a single empty title.
				if (subcode.equals("1655")) {
					mUnitDetail.setTitleList1(parseBlankList(Ts.get(0)));
				} else {
					List<String> questionList1 = new ArrayList<String>();
					questionList1.add("");
					mUnitDetail.setTitleList1(questionList1);
				}

				Map<Integer, List<String>> pageGroups = parsePageGroups(root);
				mUnitDetail.setQuestionList1(pageGroups.get(1));
				List<String> questionList2 = new ArrayList<String>();
				// The first group-2 paragraph becomes the second title. If group 2 is empty an
				// empty title is used instead.
				if (pageGroups.get(2).size() > 0)
					questionList2.add(pageGroups.get(2).get(0));
				if (questionList2.size() > 0) {
					mUnitDetail.setTitleList2(questionList2);
				} else {
					List<String> questionList3 = new ArrayList<String>();
					questionList3.add("");
					mUnitDetail.setTitleList2(questionList3);
				}
				// The paragraph moved into the second title is removed so it does not appear again
				// among the questions.
				if (pageGroups.get(2).size() > 0)
					pageGroups.get(2).remove(0);
				mUnitDetail.setQuestionList2(pageGroups.get(2));

				mUnitDetail.setAnswerList1(parseSoTexts(root));
				mUnitDetail.setAnswerList2(parseSegments(root));
				mUnitDetail.setAnalysisList(parseLaList(root));

			} else if (Ts.size() == 2) {
				// Unlike the one-T branch, this branch takes group 2's first paragraph without a
				// size check, so it expects at least one such paragraph.
				if (subcode.equals("1626")) {
					mUnitDetail.setImageUrl(parseMidImage(Ts.get(0)));
				} else {
					mUnitDetail.setImageUrl(parseImageP(Ts.get(0)));
				}

				mUnitDetail.setTitleList1(parseParagraphs(Ts.get(1)));
				Map<Integer, List<String>> pageGroups = parsePageGroups(root);

				mUnitDetail.setQuestionList1(pageGroups.get(1));
				List<String> questionList2 = new ArrayList<String>();
				questionList2.add(pageGroups.get(2).get(0));
				mUnitDetail.setTitleList2(questionList2);
				pageGroups.get(2).remove(0);
				mUnitDetail.setQuestionList2(pageGroups.get(2));

				mUnitDetail.setAnswerList1(parseSoTexts(root));
				mUnitDetail.setAnswerList2(parseSegments(root));
				mUnitDetail.setAnalysisList(parseLaList(root));
			} else if (Ts.size() == 3) {
				// With three T elements both titles come from the second and third T, and both
				// groups are stored whole.
				if (subcode.equals("1626")) {
					mUnitDetail.setImageUrl(parseMidImage(Ts.get(0)));
				} else {
					mUnitDetail.setImageUrl(parseImageP(Ts.get(0)));
				}
				mUnitDetail.setTitleList1(parseParagraphs(Ts.get(1)));
				mUnitDetail.setTitleList2(parseParagraphs(Ts.get(2)));

				Map<Integer, List<String>> pageGroups = parsePageGroups(root);
				mUnitDetail.setQuestionList1(pageGroups.get(1));
				mUnitDetail.setQuestionList2(pageGroups.get(2));
				mUnitDetail.setAnswerList1(parseSoTexts(root));
				mUnitDetail.setAnswerList2(parseSegments(root));
				mUnitDetail.setAnalysisList(parseLaList(root));
			}

		} catch (DocumentException ignored) {
			// Only parse errors are caught here. Because parsing happens before any setter runs,
			// malformed markup leaves the unit unchanged.
			ignored.printStackTrace();
		}
	}

	public String renderHtml(Context context, String subject, int unitIndex, String unitName, String unitId, int startIndex, String USERID,
			List<Integer> masterList, float totalScore, String subcode, int lessMaster, Float[] scoreList, int size,
			List<Float> splitScore) {

		this.subject = subject;
		this.recordName = this.recordName;
		this.startIndex = startIndex;
		this.userId = USERID;
		this.unitIndex = this.unitIndex;
		this.context = context;

		// Scoring and content loading are handed to ScoreSourceImpl. Only the value of
		// getContentType is returned.
		scoreSource = new ScoreSourceImpl(context, subject, unitIndex, unitId, startIndex, masterList, USERID, totalScore, subcode, lessMaster,
				scoreList, size, splitScore);

		scoreSource.loadContent();
		return scoreSource.getContentType();
	}

	/**
	 * Logs the buffer under the tag "info" and returns its contents. The buffer is fresh, so the
	 * string is empty.
	 */
	private String buildLogBuffer(int size) {
		StringBuffer sb = new StringBuffer();
		Log.e("info", "sb = " + sb.toString());
		return sb.toString();
	}

	/**
	 * Builds the full answer page from lists filled by fillQuestion. Part one has one block per
	 * entry of questionList1, numbered from questionType. Part two has one block numbered right
	 * after them. scoreList, masterList and splitScore are indexed per question, with index
	 * questionList1.size() used for part two. The result is also stored as the unit's extra info.
	 */
	public String buildAnswerHtml(Context context, String USERID, TestDetailInfo mUnitDetail, int questionType, List<Integer> masterList,
			String subcode, float totalScore, List<Float> splitScore, String videoUrl, String videoName, int isAnswer, Float[] scoreList,
			int lessMaster, String[] answerList) {
		this.context = context;
		// startIndex is reused here as the first question number shown on the page.
		this.startIndex = questionType;
		StringBuffer secondlines = new StringBuffer();
		secondlines.append("<div class=\"spoken_total_webView\">");

		if (videoName != null)
			secondlines.append("<div class=\"tiGan\" style=\"margin-left: 15px;color:#333;\">" + escapeHtml(videoName) + "</div>");

		secondlines.append("<div id=\"title_one\">");
		// Subcode 1635 gets a fixed instruction, 1655 the combined blank title, and other subcodes
		// the first title entry.
		if (subcode.equals("1635")) {
			secondlines.append("<p class=\"texty\">听独白，记录关键信息并转述。</p>");
		} else if (subcode.equals("1655")) {
			if (mUnitDetail.getTitleList1() != null && mUnitDetail.getTitleList1().size() > 6) {
				// Uses the layout from parseBlankList: the B text followed by paragraph texts.
				// The title is rendered only when all seven entries are present.
				secondlines.append("<p class=\"texty\"><span>" + escapeHtml(mUnitDetail.getTitleList1().get(0))
						+ escapeHtml(mUnitDetail.getTitleList1().get(2)) + escapeHtml(mUnitDetail.getTitleList1().get(3))
						+ escapeHtml(mUnitDetail.getTitleList1().get(4)) + escapeHtml(mUnitDetail.getTitleList1().get(6)) + "</span>");
			}
		} else {
			if (mUnitDetail.getTitleList1() != null && mUnitDetail.getTitleList1().size() > 0) {
				secondlines.append("<p class=\"texty\">" + escapeHtml(mUnitDetail.getTitleList1().get(0)) + "</p>");
			}
		}

		secondlines.append("</div>");
		secondlines.append("<div id=\"spoken_questiontext\" class=\"spoken_questiontext\">");

		// Records the image name so getImageNames can report every image these pages reference.
		imageNames.add(mUnitDetail.getImageUrl());
		secondlines.append("<img src=\"" + escapeHtml(resourceBaseUrl() + "/images/" + mUnitDetail.getImageUrl()) + "\" style=\"max-width: "
				+ computeImageWidthPercent() + "%;margin: auto;\"/>");
		secondlines.append("</div>");
		secondlines.append("<div id=\"answer_one\">");
		for (int i = 0; i < mUnitDetail.getQuestionList1().size(); i++) {
			secondlines.append("<div class=\"dib qid_area\">");
			secondlines.append("<p class=\"question_id\">" + (startIndex + i) + ".</p></div>");
			secondlines.append("<p class=\"inputtop\">");
			secondlines.append("</p>");
			// 首先画一条线
			secondlines.append(
					"<hr style=\"height:1px; margin-left: 40px;margin-right: 10px;border:none;border-top:1px solid #e6e6e6;\">");
			// A non-empty splitScore replaces the passed total with the per-question value. For
			// example, with three first-part questions, entries 0 to 2 are used here and entry 3
			// in part two.
			if (splitScore != null && splitScore.size() > 0) {
				totalScore = splitScore.get(i);
			}

			// With isAnswer equal to 1 the class mastery, the personal mastery and the score are
			// shown; otherwise only the total is shown.
			if (isAnswer == 1) {
				// 有得分
				secondlines.append("<table class=\"spoken_table_master\" width=\"250px\" cellpadding=\"2\">");
				secondlines.append("<tr background=\"#F7F7F7\">");
				secondlines.append("<th width=\"12%\" color=\"\">班级熟练度 : " + lessMaster + "</th>");
				secondlines.append("<th width=\"12%\">个人熟练度 : " + masterList.get(i) + "</th>");
				secondlines.append("</tr>");
				secondlines.append("</table>");

				secondlines.append("<table class=\"spoken_table_score\" cellpadding=\"2\">");
				secondlines.append("<tr background=\"#F7F7F7\">");
				secondlines.append("<th width=\"12%\" color=\"\">总分 : " + totalScore + "</th>");
				secondlines.append("<th width=\"12%\">得分 : " + scoreList[i] + "</th>");
				secondlines.append("</tr>");
				secondlines.append("</table>");
			} else {
				// 没有得分
				secondlines.append("<table class=\"spoken_table_master\" width=\"150px\" cellpadding=\"2\">");
				secondlines.append("<tr background=\"#F7F7F7\">");
				secondlines.append("<th width=\"12%\" color=\"\">总分 : " + totalScore + "</th>");
				secondlines.append("</tr>");
				secondlines.append("</table>");
			}

			secondlines.append("<div class=\"divmargin_top\">");
			// Only the text before the first "#" is shown as the correct answer, so "apple#x"
			// shows as "apple".
			secondlines.append("正确答案：<span style=\"color:green;font-size: 1.1em;margin-right:20px\">"
					+ escapeHtml(mUnitDetail.getQuestionList1().get(i).split("#")[0]) + "</span>");
			if (isAnswer == 1) {

				// answerList is read only when isAnswer is 1. An empty string and "(#SFFS#)" are
				// both shown as unanswered.
				if (answerList[i].equals("")) {
					// 显示为未作答
					secondlines.append("您的答案：<span style=\"color:red;font-size: 1.1em \">未作答</span>");
				} else if (answerList[i].equals("(#SFFS#)")) {
					// 显示为未作答
					secondlines.append("您的答案：<span style=\"color:red;font-size: 1.1em \">未作答</span>");
				} else {
					secondlines.append("您的答案：<span style=\"color:red;font-size: 1.1em \">" + escapeHtml(answerList[i]) + "</span>");
				}
			}
			secondlines.append("</div>");
			secondlines.append("<div id=\"tablediv\" style=\"margin-left: 5px; margin-right: 5px;\">");
			secondlines.append("<table class=\"spoken_table\" style=\"margin-left: 40px;width: 93%;\" cellpadding=\"4\">");
			secondlines.append("<tr> ");
			secondlines.append("<th width=\"12%\" color=\"\"> 序号</th>");
			secondlines.append("<th width=\"64%\"> 题目内容</th>");
			secondlines.append("</tr>");

			// 第二个表格
			for (int j = 0; j < mUnitDetail.getAnswerList1().size(); j++) {
				secondlines.append("<tr>");
				secondlines.append("<td>" + (j + 1) + "</td>");
				secondlines.append("<td>" + escapeHtml(mUnitDetail.getAnswerList1().get(j)) + "</td>");
				secondlines.append("</tr>");
			}
			secondlines.append("</table>");
			secondlines.append("</div>");

		}
		// 第二部分题目
		secondlines.append("</div>");
		secondlines.append("<div id=\"title_two\" style=\"margin-top: 15px;\">");
		// Subcode 1631 shows one title entry, or joins two; with more than two entries no title is
		// shown. Subcode 1635 joins the first entries of both title lists.
		if (subcode.equals("1631")) {
			if (mUnitDetail.getTitleList2() != null && mUnitDetail.getTitleList2().size() > 0) {
				if (mUnitDetail.getTitleList2().size() == 1) {
					secondlines.append("<p class=\"texty\">" + escapeHtml(mUnitDetail.getTitleList2().get(0)) + "</p>");
				} else if (mUnitDetail.getTitleList2().size() == 2) {
					secondlines.append("<p class=\"texty\">" + escapeHtml(mUnitDetail.getTitleList2().get(0))
							+ escapeHtml(mUnitDetail.getTitleList2().get(1)) + "</p>");
				}
			}
		} else if (subcode.equals("1635")) {
			if (mUnitDetail.getTitleList1() != null && mUnitDetail.getTitleList1().size() > 0) {
				if (mUnitDetail.getTitleList2() != null && mUnitDetail.getTitleList2().size() > 0) {
					secondlines
							.append("<p class=\"texty\">" + escapeHtml(mUnitDetail.getTitleList1().get(0))
									+ escapeHtml(mUnitDetail.getTitleList2().get(0)) + "</p>");
				}
			}
		} else {
			if (mUnitDetail.getTitleList2() != null && mUnitDetail.getTitleList2().size() > 0) {
				secondlines.append("<p class=\"texty\">" + escapeHtml(mUnitDetail.getTitleList2().get(0)) + "</p>");
			}
		}

		secondlines.append("</div>");
		// ---------------------第二部分题目-------------

		secondlines.append("<div class=\"dib qid_area\">");
		// Continues the numbering after part one. With startIndex 5 and three first-part
		// questions, this block is number 8.
		secondlines.append("<p class=\"question_id\">" + (startIndex + mUnitDetail.getQuestionList1().size()) + ".</p>");
		secondlines.append("</div>");
		secondlines.append("<div id=\"spoken_questiontext\" style=\"margin-top: -30px; margin-left: 22px;\">");
		secondlines.append("<p class=\"ptextstyle\">");

		// Each So paragraph is followed by an empty score span whose data attributes mark it for
		// filling in the page.
		for (int j = 0; j < mUnitDetail.getAnswerList1().size(); j++) {
			secondlines.append("<span data-again_line_count=1>" + escapeHtml(mUnitDetail.getAnswerList1().get(j))
					+ "</span> <span class=\"spoken_again_score\" data-again_score_border=1></span>");
		}
		secondlines.append("</p>");
		secondlines.append("</div>");
		secondlines.append("<hr style=\"height:1px; margin-top: 10px; margin-left: 40px;margin-right: 10px;border:none;"
				+ "border-top:1px solid #e6e6e6;\">");

		// Part two reads the splitScore entry just after the first-part questions, so splitScore
		// needs questionList1.size() + 1 entries.
		if (splitScore != null && splitScore.size() > 0) {
			totalScore = splitScore.get(mUnitDetail.getQuestionList1().size());
		}

		if (isAnswer == 1) {
			secondlines.append("<table class=\"spoken_table_master\" width=\"250px\" cellpadding=\"2\">");
			secondlines.append("<tr background=\"#F7F7F7\">");
			// Part two shows fixed 100% mastery values rather than entries from masterList.
			secondlines.append("<th width=\"12%\" color=\"\">班级熟练度 : 100%</th>");
			secondlines.append("<th width=\"12%\">个人熟练度 : 100%</th>");
			secondlines.append("</tr>");
			secondlines.append("</table>");

			secondlines.append("<table class=\"spoken_table_score\" cellpadding=\"2\">");
			secondlines.append("<tr background=\"#F7F7F7\">");
			secondlines.append("<th width=\"12%\" color=\"\">总分 : " + totalScore + "</th>");
			secondlines.append("<th width=\"12%\">得分 : " + scoreList[mUnitDetail.getQuestionList1().size()] + "</th>");
			secondlines.append("</tr>");
			secondlines.append("</table>");
		} else {
			secondlines.append("<table class=\"spoken_table_master\" width=\"100px\" cellpadding=\"2\">");
			secondlines.append("<tr background=\"#F7F7F7\">");
			secondlines.append("<th width=\"12%\" color=\"\">总分 : " + totalScore + "</th>");
			secondlines.append("</tr>");
			secondlines.append("</table>");
		}

		secondlines.append("<br />");
		// USERID is written directly into the JavaScript call as its first argument. The recording
		// button below is added only when isAnswer is 1.
		secondlines.append("<img src=\"file:///android_asset/img/play_original.png\" width=\"120px\" height=\"30px\" "
				+ "style=\"margin-left: 40px; margin-top: -10px;\" onclick=\"twoplayfrequency(" + USERID + ",1)\" />");
		if (isAnswer == 1) {
			secondlines.append("<img src=\"file:///android_asset/img/play_recording.png\" width=\"120px\" height=\"30px\" "
					+ "style=\"margin-left: 40px; margin-top: -10px;\" onclick=\"twoplayRecordfrequency(" + USERID + ")\" />");
		}
		secondlines.append("<table class=\"spoken_table\" style=\"margin-left: 40px;margin-top: 20px;margin-bottom: 10px;"
				+ "width: 93%;\" cellpadding=\"4\">");
		secondlines.append("<tr>");
		secondlines.append("<th width=\"12%\" color=\"\"> 序号</th>");
		secondlines.append("<th width=\"64%\"> 题目内容</th>");
		secondlines.append("</tr>");

		// Lists the text field of each segment map built by parseSegments, numbered from 1.
		for (int j = 0; j < mUnitDetail.getAnswerList2().size(); j++) {
			secondlines.append("<tr>");
			secondlines.append("<td>" + (j + 1) + "</td>");
			secondlines.append("<td>" + escapeHtml(mUnitDetail.getAnswerList2().get(j).get("text")) + "</td>");
			secondlines.append("</tr>");
		}

		secondlines.append("</table>");
		secondlines.append(buildLogBuffer(mUnitDetail.getQuestionList1().size()));

		secondlines.append("</div>");
		// The same HTML is both stored on the unit and returned.
		mUnitDetail.setExtraInfo(secondlines.toString());

		return secondlines.toString();
	}

	/**
	 * Returns the shared resultTexts list after refilling it with a copy of imageNames. A list
	 * returned earlier changes when this method is called again.
	 */
	public List<String> getImageNames() {
		if (resultTexts == null)
			resultTexts = new ArrayList<String>();
		resultTexts.clear();
		if (imageNames != null && imageNames.size() > 0)
			resultTexts.addAll(imageNames);
		return resultTexts;
	}

	/**
	 * Positions of the text, mp3, start and end fields in the parts of one segment produced by
	 * parseSegments.
	 */
	private static final int SEG_TEXT_INDEX = 0;
	private static final int SEG_MP3_INDEX = 1;
	private static final int SEG_START_INDEX = 2;
	private static final int SEG_END_INDEX = 3;
}
