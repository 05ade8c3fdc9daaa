/*
 * Turns the XML of one spoken-English test item into HTML strings for a web view, and fills a
 * TestRecord with the item's audio and score data. BrowserByHtm is the entry point: it resets the
 * shared string buffers, builds a new TestRecord through PushTestBackToTest, wraps the XML in a
 * Test element and hands it to TsRecode, which strips the page head and has dom4j parse the rest
 * in parseXmlWithPull. RecodeNodeTest sends each child node to a RecodeNode handler and splits the
 * answer text into TaskInfo entries, while SenString4 marks each sentence in the buffered question
 * HTML and adds rows to the score table. BrowserByHtm then joins the buffers into one page, so
 * test_struct and typeId must be set before any parsing method runs.
 */
package com.brivetro.teacher.Utils;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.brivetro.teacher.widget.TestInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class kyTestXmlParseDemo extends Activity implements Serializable {

	/**
	 * Application singleton, held only so the constructor can get a readable database from it.
	 */
	private MyApplication myApplication;
	/**
	 * Readable database opened once per instance in the constructor.
	 */
	private SQLiteDatabase dbczkkl;
	/**
	 * Type ids compared with test_struct.getTypeId() in RecodeNodeTest to choose how the Sa answer
	 * text is split; SenString4 and BrowserByHtm test the same values as literals.
	 */
	public static int QJDH = 1500; // 情景对话1500
	public static int LDDW = 1400; // 朗读短文1400
	public static int HTJS = 1600; // 话题讲述1600

	/**
	 * Empty until BrowserByHtm sets it to HEAD_default plus css_default1. SplitBody returns its
	 * input unchanged while it is empty, and GatherBody puts it in front of a body.
	 */
	private String HEAD = "";
	/**
	 * Opens the page and its head with a UTF-8 content type and a fixed, non-scalable viewport;
	 * css_default1 closes the head.
	 */
	private String HEAD_default = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/><meta name=\"viewport\" content=\"width=device-width,height=device-height,inital-scale=1.0,maximum-scale=1.0,user-scalable=no\">";

	/**
	 * Ends the head and opens the body with id spoken_body, so it has to follow HEAD_default;
	 * BrowserByHtm joins them in that order.
	 */
	final String css_default1 = "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.js\"></script>"
			+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/TestTopicBriefly.js\"></script>"
			+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/tingliTest.js\"></script>"
			+ "<link href=\"file:///android_asset/css/TestTopicBriefly.css\" rel=\"stylesheet\" type=\"text/css\"/>" + "</head><body id=\"spoken_body\">"; // 默认加载本地js

	private String html_body1 = "<div class=\"title\"><div class=\"type\">话题简述：</div><div class=\"proficiency\">熟练度：</div></div><div class=\"topic\">";
	private String html_body11 = "</div><div class=\"question\"><p>题干</p></div>";
	private String html_default;

	/**
	 * Closes the body and the page that HEAD opened; only GatherBody uses it.
	 */
	private String TAIL = "</body></html>";

	private String questionDescribe; // 题型的描述

	private String tiGan; // 题干信息

	private String testId; // 大题Id

	private int typeId; // 大题类型

	/**
	 * Set by BrowserByHtm. getScale reads the screen width from it, so RecodeNodeimg needs it for
	 * the subtypes that scale images.
	 */
	private Context context;

	private int IsZTSJ; // 0为默认父题目，1为子题目

	/**
	 * Question HTML built by RecodeNodeQs. When Level is not 0, SenString4 scans it from the front
	 * and moves each scanned prefix into TsHtml6, so at the end it holds only the part after the
	 * last marked sentence.
	 */
	private String TsHtml = "";
	/**
	 * The part of TsHtml that SenString4 has already searched, for type 1400 when Level is not 0.
	 * BrowserByHtm shows TsHtml6 followed by what is left of TsHtml.
	 */
	private String TsHtml6 = "";
	/**
	 * Copy of TsHtml taken at the end of RecodeNodeQs when Level is 0. RecodeNodeSh fills its
	 * answer slots, and SenString4 fills its #### slots or moves it into TsHtml7.
	 */
	private String TsHtml1 = "";
	/**
	 * Rows of the result table, one per sentence or per question-answer pair, appended by
	 * SenString4 and numbered from answer_num.
	 */
	private String TsHtml2 = "";
	/**
	 * The whole page returned by BrowserByHtm, rebuilt from an empty string on each call.
	 */
	private String TsHtml3 = "";
	/**
	 * Re-practice paragraphs for type 1500 when Level is 0, a question line and an answer line per
	 * pair, numbered by againQid.
	 */
	private String TsHtml4 = "";
	/**
	 * Re-practice spans for type 1600 when Level is 0, plus the numbered title paragraphs written
	 * by SenString11, SenString1637 and SenString111.
	 */
	private String TsHtml5 = "";
	/**
	 * The part of TsHtml1 that SenString4 has already searched for types 1400 and 7200 when Level
	 * is 0, with each found sentence wrapped in a span; BrowserByHtm shows it for type 1400.
	 */
	private String TsHtml7 = "";
	private String TsHtml8 = "";
	/**
	 * First sample-answer block for subtype 1603, built from sampleSpans at the end of the HTJS
	 * branch of RecodeNodeTest.
	 */
	private String TsHtml1603 = "";
	/**
	 * Sample-answer blocks built from Fw nodes by RecodeNodeFw; getTsHtml1603 places them after
	 * TsHtml1603.
	 */
	private String TsHtmlMode = "";

	/**
	 * Question and answer text of the current type 1500 pair when Level is 0. SenString4 fills
	 * strQuestion on one call and uses it together with strAnswer on the next.
	 */
	private String strQuestion;
	private String strAnswer;
	/**
	 * SenString4 flips it on every type 1500 sentence, so sentences alternate between question and
	 * answer. BrowserByHtm does not reset it, so the alternation carries over between calls on one
	 * instance.
	 */
	private boolean IsQuestion = true; // 当前句子是问题还是答案
	/**
	 * Question paragraphs collected for the question-answer subtypes when Level is not 0.
	 * BrowserByHtm puts them in place of the question paragraph opener, or at the start of
	 * spoken_topic for 1516.
	 */
	private String QuestionHtml = "";
	/**
	 * Question paragraphs collected for subtypes 1514, 1508, 1516, 1520 and 1561 when Level is 0;
	 * BrowserByHtm puts them before TsHtml1.
	 */
	private String QuestionHtml1 = "";

	/**
	 * Copy of the question text without the per-subtype slots and placeholders of TsHtml. For type
	 * 1400, when Level is not 0, SenString4 moves it into QhHtml1 in the same way it moves TsHtml
	 * into TsHtml6.
	 */
	private String QhHtml;
	private String QhHtml1;
	/**
	 * Last question seen when Level is not 0, already escaped for use in a regex, kept until its
	 * answer arrives.
	 */
	private String QuestionStr = "";
	private String kwStr = "";

	private String sPracticeMode;

	/**
	 * Phonetic text built by get7202yinbiao from phc nodes; BrowserByHtm shows it for type 7200
	 * outside subtype 7207.
	 */
	String yinbiao7202;

	/**
	 * Text between <Af> and </Af> in the item XML, shown right-aligned after a dash for type 1400.
	 * It keeps its old value when a later item has no Af part.
	 */
	private String AfContent = "";

	private float[] spokenEachScore; // 每个语音的评分

	private List<String> testImageNameList = new ArrayList<String>(); // 缓存资源文件的图片索引
	private List<String> testVideoNameList = new ArrayList<String>(); // 缓存资源文件的视频索引
	/**
	 * Image file names taken from img tags by RecodeNodeimg; getSpokenImageResource copies them
	 * out.
	 */
	private List<String> SpokenimageList = new ArrayList<String>();
	/**
	 * Video names from La nodes, type 7200 Sa nodes and the knowledge list; getTestVideoResource
	 * returns them after videoName.
	 */
	private List<String> SpokenVideoList = new ArrayList<String>();

	/**
	 * Name, start and end read by RecodeNodeLa, or by RecodeNodeSa for type 7200; the last node
	 * parsed wins.
	 */
	private String videoName;
	private String startIndex;
	private String endIndex;

	private String Ans7202; // 7202答案

	private List<String> yinbao7207List; // 7207音标数据

	private String img_1541; // 1541图片标签

	/**
	 * Used only by getMp3, which reads its main text for types 1100, 1200 and 1300.
	 */
	private ListenHtmlBuilder TLHtml;
	TestRecord test_struct; // 大题数据结构里面可以获得子题对象

	/**
	 * Items of the last sentence split by StrToSimpleSen, replaced on each of its calls.
	 */
	public ItemListBean sen_stru;
	/**
	 * Sum computed by getScore; null while any entry is missing.
	 */
	Float StuScore;

	/**
	 * Replacement texts for the #!# placeholder, one per subtype family: Str1525 is a hidden span,
	 * Str1511 sentence paragraphs, Str1544 numbered questions and Str1545 numbered paragraphs.
	 * BrowserByHtm resets all four to empty.
	 */
	private String Str1525;
	private String Str1511;
	private String Str1544;
	private String Str1545;
	private String nodeName; // 结点名称
	private String nodeText; // 结点的内容
	private int htmlType; // html类型
	private int QsSort;
	private int QsNum;
	/**
	 * Running count used by the recursive countStr; Str1545 and BrowserByHtm set it to 0 before
	 * counting.
	 */
	private int counter1545;
	/**
	 * Index of the question in test_struct.getQuestions() whose count and phone RecodeNodeQs sets.
	 * As an int field it starts at 0, and no method here changes it.
	 */
	private int QsSubNum;
	private int codemode;
	boolean wholeScore; // 是否整篇总分
	boolean Is1400Score; // 是不是第一次,1400大题满分用
	/**
	 * True until SenString4 writes the first scored type 1600 row, so only that row carries the
	 * score cell that spans the whole table.
	 */
	boolean IsScore;
	/**
	 * Subtype copied from test_struct by BrowserByHtm and read by SenString4 and RecodeNodeSh.
	 */
	private int subType;
	private String sign;
	/**
	 * Row number for TsHtml2, post-incremented by SenString4; BrowserByHtm restarts it at 1.
	 */
	private int answer_num;
	/**
	 * Number printed before each re-practice entry in TsHtml4 and TsHtml5; BrowserByHtm restarts
	 * it at 1.
	 */
	private int againQid;
	private int againCount;

	/**
	 * Looks up the application object and a readable database once per instance. Nothing else is
	 * set up, so test_struct stays null until BrowserByHtm or PushTestBackToTest runs.
	 */
	public kyTestXmlParseDemo() {
		super();
		myApplication = MyApplication.getInstance();
		dbczkkl = myApplication.getReadableDatabase();
	}

	/**
	 * Removes the first <Idx/> marker, then replaces every plain <p> with an opener that has a
	 * text-indent of EmNum em; Mode 1 also adds the spoken_question_p class. The input must
	 * contain <Idx/>, or the delete gets a negative start. RecodeNodeQs passes EmNum 2 and the
	 * child index as Mode, so only the second p child gets the class. Example: "<p><Idx/>Hi</p>"
	 * with 2 and 0 gives a paragraph with text-indent:2em holding "Hi".
	 */
	public String RecodeNodeIdx(String str_body, int EmNum, int Mode) {
		StringBuffer temp = new StringBuffer(str_body);
		// Deletes six characters from the marker's position, the length of <Idx/>.
		temp.delete(str_body.indexOf("<Idx/>"), str_body.indexOf("<Idx/>") + 5 + 1);
		String NewStr;
		String Em;
		if (Mode == 1) {
			Em = "<p class=\"spoken_question_p\" style=\"text-indent:" + String.valueOf(EmNum) + "em \">";
		} else {
			Em = "<p style=\"text-indent:" + String.valueOf(EmNum) + "em \">";
		}
		NewStr = temp.toString().replace("<p>", Em);
		return NewStr;
	}

	/**
	 * Removes every <Mid/> marker from the text. At position 0, the first p of the first T child,
	 * it also cuts the final '>' of the paragraph opener that RecodeNodeQs just wrote to TsHtml
	 * and QhHtml and appends an id attribute, so the opening paragraph gets id Mid. Example:
	 * QhHtml ending in <p class="spoken_question_p"> then ends in <p class="spoken_question_p" id
	 * ="Mid">.
	 */
	public String RecodeNodeMid(List<Element> midElements, String str_body, int position) {
		String NewStr = str_body.replace("<Mid/>", "");
		if (position == 0) {
			StringBuffer temp = new StringBuffer(TsHtml);
			temp.delete(TsHtml.length() - 1, TsHtml.length());
			TsHtml = temp.toString();
			TsHtml += " id =\"Mid\">";
			StringBuffer temp1 = new StringBuffer(QhHtml);
			temp1.delete(QhHtml.length() - 1, QhHtml.length());
			QhHtml = temp1.toString();
			QhHtml += " id =\"Mid\">";
		}
		return NewStr;
	}

	/**
	 * Builds an img tag in a way chosen by Etyp. 0 wraps a plain source in a div with class Mid, 2
	 * gives the same tag without the div, 3 gives a bare tag, and values above 3 rewrite
	 * <img>name</img> in place. Etyp 1 rewrites only the first <img>...</img> pair into a file URL
	 * under the storage root's Resource/images folder and records the name in SpokenimageList;
	 * RecodeNodeQs calls it in a loop until no </img> is left.
	 */
	public String RecodeNodeimg(String strImgName, int Etyp) {

		String iStr;

		String NewStr;

		if (Etyp == 0) {
			iStr = "<div><img class =\"Mid\" src=\"" + strImgName;
			NewStr = iStr + "\"/></div>";
		} else if (Etyp == 1) {
			// Cuts the first tag from <img> through </img>. The name is what lies between, after
			// skipping the five characters of <img> and the six of </img>.
			String imgTag = strImgName.substring(strImgName.indexOf("<img>"), strImgName.indexOf("</img>") + 6);

			String pathKey = StorageUtils.getRootPath(0L);

			SpokenimageList.add(imgTag.substring(5, imgTag.length() - 6));

			String resource = "file:///" + pathKey + "Resource/images/" + imgTag.substring(5, imgTag.length() - 6);

			// These subtypes get a max-width in percent from getScale, which needs context to be
			// set. Example: "a<img>p.png</img>b" gives a, then an img whose src ends in
			// Resource/images/p.png followed by a space, then b. The new tag has no </img>, so the
			// caller's loop ends.
			if (test_struct.getSubType() == 1629 || test_struct.getSubType() == 1541 || test_struct.getSubType() == 1633 || test_struct.getSubType() == 1634 || test_struct.getSubType() == 1636) {

				NewStr = strImgName.substring(0, strImgName.indexOf("<img>")) + "<img style=\"max-width: " + getScale() + "%;margin: auto;\" src=\"" + resource + " \"/>"
						+ strImgName.substring(strImgName.indexOf("</img>") + 6, strImgName.length());

			} else {

				NewStr = strImgName.substring(0, strImgName.indexOf("<img>")) + "<img src=\"" + resource + " \"/>"
						+ strImgName.substring(strImgName.indexOf("</img>") + 6, strImgName.length());

			}
		} else if (Etyp == 2) {

			NewStr = "<img class =\"Mid\" src=\"" + strImgName + "\"/>";

		} else if (Etyp == 3) {

			NewStr = "<img src=\"" + strImgName + "\"/>";

		} else {

			NewStr = strImgName.replace("<img>", "<img src=\"").replace("</img>", "\"/>");

		}

		return NewStr;

	}

	/**
	 * Renders one Qs element into TsHtml and QhHtml and returns the question count from its first
	 * attribute. When Level is not 0 it first opens a wrapper with tiGan, questionDescribe and a
	 * spoken_topic div, and closes one div at the end; when Level is 0 it copies the result into
	 * TsHtml1 instead. The first attribute must parse as an int and a second attribute must exist.
	 * Each T child adds either its own text or its p children, with tags trimmed, images rewritten
	 * and placeholders added for RecodeNodeSh, SenString4 or BrowserByHtm to fill.
	 */
	public int RecodeNodeQs(List<Element> element, int NodeIndex, List<String> StrList, int Level, List<Integer> ekl, int EmNum, String ep1, int ep3) {

		QsSort = 0;

		if (Level != 0) {
			TsHtml += "<div class=\"spoken_webView\">";

			TsHtml += "<div class=\"spoken_title\">";
			if (tiGan != null) {
				TsHtml += tiGan;
			}

			TsHtml += "<div class=\"spoken_type\">";
			if (questionDescribe != null) {
				TsHtml += "<p>" + questionDescribe + "</p>";
			}

			TsHtml += "</div>";

			TsHtml += "</div>";

			TsHtml += "<div class=\"spoken_topic\">";

		}

		// QhHtml always gets the plain spoken_question_p opener, whatever the subtype.
		QhHtml += "<p class=\"spoken_question_p\">";

		// TsHtml's opener depends on the subtype: an indented paragraph, the image paragraph from
		// img_1541, or the same opener as QhHtml. RecodeNodeTest sets img_1541 when it meets the
		// item's T node, so that node has to come before Qs.
		if (test_struct.getSubType() == 1526 || test_struct.getSubType() == 1527 || test_struct.getSubType() == 1529 || test_struct.getSubType() == 1549 || test_struct.getSubType() == 1550
				|| test_struct.getSubType() == 1567) {
			TsHtml += "<p class=\"spoken_question_p_indent\">";
		} else if (test_struct.getSubType() == 1541 || test_struct.getSubType() == 1633) {
			TsHtml += "<p>" + img_1541 + "</p>";
		} else {
			TsHtml += "<p class=\"spoken_question_p\">";
		}

		Element lastElement = element.get(NodeIndex);

		List<Element> elements = lastElement.elements();

		List<Attribute> Attrs = lastElement.attributes();

		// Question count from the first attribute; a non-numeric value throws
		// NumberFormatException.
		int iQnum = Integer.parseInt(Attrs.get(0).getValue());

		if (test_struct.getQuestions() != null) {
			test_struct.getQuestions().get(QsSubNum).setCount(iQnum);
		}

		// If setting the phone throws, PushAnsBackToTestSet clears every question's teacher name
		// and the call is tried once more; a second failure propagates.
		String answerPhone = Attrs.get(1).getValue();
		if (test_struct.getQuestions() != null) {
			try {
				test_struct.getQuestions().get(QsSubNum).setPhone(answerPhone);
			} catch (Exception e) {
				PushAnsBackToTestSet();

				test_struct.getQuestions().get(QsSubNum).setPhone(answerPhone);
			}

		}
		// Only T children are rendered; other children of Qs are passed over.
		for (int a = 0; a < elements.size(); a++) {
			nodeName = elements.get(a).getName();
			if (nodeName.equals("T")) {
				// These subtypes get a <div>####</div> slot for each T, which RecodeNodeSh later
				// replaces with the answer paragraphs of the Sh node.
				if (test_struct.getSubType() == 1522 || test_struct.getSubType() == 1528 || test_struct.getSubType() == 1523 || test_struct.getSubType() == 1524 || test_struct.getSubType() == 1530
						|| test_struct.getSubType() == 1537 || test_struct.getSubType() == 1539 || test_struct.getSubType() == 1549 || test_struct.getSubType() == 1550 || test_struct.getSubType() == 1567) {
					TsHtml += "<div>####</div>";
				}

				if (test_struct.getSubType() == 1551 || test_struct.getSubType() == 1552 || test_struct.getSubType() == 1553 || test_struct.getSubType() == 1554 || test_struct.getSubType() == 1555) {

					TsHtml += "<div>####</div>";

				}
				Element element1 = elements.get(a);
				List<Element> childList = element1.elements();
				// A T with no child elements contributes its own text. For these subtypes that
				// text is replaced by the #!# placeholder, which BrowserByHtm swaps for Str1525,
				// Str1511 or a similar string.
				if (childList.size() == 0) {
					nodeText = element1.getText();

					if (test_struct.getSubType() == 1525 || test_struct.getSubType() == 1511 || test_struct.getSubType() == 1556 || test_struct.getSubType() == 1557 || test_struct.getSubType() == 1559
							|| test_struct.getSubType() == 1560 || test_struct.getSubType() == 1568 || test_struct.getSubType() == 1586) {
						nodeText = "#!#";
					}
					TsHtml += nodeText;
					QhHtml += nodeText;
				}
				// Each p child is serialized with asXML and trimmed case by case. a and b both 0
				// marks the very first paragraph, whose leading <p> is dropped because the opener
				// has already been written.
				for (int b = 0; b < childList.size(); b++) {
					nodeName = childList.get(b).getName();
					if (nodeName.equals("p")) {
						Element child_child = childList.get(b);
						List<Element> child_childList = child_child.elements();
						if (child_childList.size() > 0) {
							nodeName = child_childList.get(0).getName();
							// A p that starts with a Mid element loses its leading <p> when it is
							// the first paragraph, and RecodeNodeMid gives the opener id Mid.
							if (nodeName.equals("Mid")) {
								nodeText = child_child.asXML();
								if (a == 0 && b == 0) {
									StringBuffer temp = new StringBuffer(nodeText);
									temp.delete(0, 3);

									nodeText = temp.toString();

								}

								nodeText = RecodeNodeMid(child_childList, nodeText, a + b);

							} else if (nodeName.equals("phc")) {
								// A p that starts with phc holds code points; get7202yinbiao
								// renders them as character references and also sets yinbiao7202.
								nodeText = get7202yinbiao(child_child.asXML());
							} else {
								// Subtype 1540 adds a <div>****</div> slot for RecodeNodeSh; 1441
								// turns each phc pair into a character reference directly.
								if (test_struct.getSubType() == 1540) {
									nodeText = child_child.asXML() + "<div>****</div>";
								} else if (test_struct.getSubType() == 1441) {
									nodeText = child_child.asXML().replaceAll("<phc>", "&#");
									nodeText = nodeText.replaceAll("</phc>", ";");
								} else {

									nodeText = child_child.asXML();

									// #U# and #_U# are the underline markers that parseXmlWithPull
									// put in before parsing. They are turned back into tags here
									// and later stripped along with the other formatting tags.
									if (test_struct.getSubType() == 1451 || test_struct.getSubType() == 1400) {
										nodeText = nodeText.replace("#U#", "<U>");

										nodeText = nodeText.replace("#_U#", "</U>");
									}

									// For these fixed test ids, a #!# placeholder is inserted
									// right after the given word; replace affects every occurrence
									// of that word in the paragraph.
									if (!TextUtils.isEmpty(testId) && (testId.equals("140021874"))) {

										nodeText = nodeText.replace("question", "question#!#");

									}

									if (!TextUtils.isEmpty(testId) && (testId.equals("140023631"))) {

										nodeText = nodeText.replace("question", "question#!#");

									}

									if (!TextUtils.isEmpty(testId) && testId.equals("140020224")) {
										nodeText = nodeText.replace("class ", "class#!#");

									}

									if (!TextUtils.isEmpty(testId) && testId.equals("140023811")) {

										nodeText = nodeText.replace("show", "show#!#");

									}

									if (!TextUtils.isEmpty(testId) && testId.equals("140021754")) {

										nodeText = nodeText.replace("height", "height#!#");

									}

									if (!TextUtils.isEmpty(testId) && testId.equals("140024172")) {

										nodeText = nodeText.replace("eight", "eight#!#");

									}

								}
								if (a == 0 && b == 0) {
									StringBuffer temp = new StringBuffer(nodeText);
									temp.delete(0, 3);

									nodeText = temp.toString();

								}
							}
						} else {

							// A p with no child elements: subtypes 1508 and 1561 drop its text,
							// and the rest get the same marker handling as above.
							if (test_struct.getSubType() == 1508 || test_struct.getSubType() == 1561) {
								nodeText = "";
							} else {

								nodeText = child_child.asXML();

								if (test_struct.getSubType() == 1451 || test_struct.getSubType() == 1400) {
									nodeText = nodeText.replace("#U#", "<U>");

									nodeText = nodeText.replace("#_U#", "</U>");
								}

								if (!TextUtils.isEmpty(testId) && (testId.equals("140021874"))) {

									nodeText = nodeText.replace("question", "question#!#");

								}

								if (!TextUtils.isEmpty(testId) && (testId.equals("140023631"))) {

									nodeText = nodeText.replace("question", "question#!#");

								}

								if (!TextUtils.isEmpty(testId) && testId.equals("140020224")) {
									nodeText = nodeText.replace("class ", "class#!#");

								}

								if (!TextUtils.isEmpty(testId) && testId.equals("140023811")) {

									nodeText = nodeText.replace("show", "show#!#");

								}

								if (!TextUtils.isEmpty(testId) && testId.equals("140021754")) {

									nodeText = nodeText.replace("height", "height#!#");

								}

								if (!TextUtils.isEmpty(testId) && testId.equals("140024172")) {

									nodeText = nodeText.replace("eight", "eight#!#");

								}
							}

							// An empty paragraph serializes as <p/>. Deleting its four characters
							// leaves an empty string, and for the #!# subtypes the very first one
							// becomes the placeholder.
							if (nodeText.equals("<p/>")) {

								if (a == 0 && b == 0) {
									StringBuffer temp = new StringBuffer(nodeText);
									temp.delete(0, 4);
									nodeText = temp.toString();
									if (test_struct.getSubType() == 1525 || test_struct.getSubType() == 1511 || test_struct.getSubType() == 1556 || test_struct.getSubType() == 1557 || test_struct.getSubType() == 1559
											|| test_struct.getSubType() == 1560 || test_struct.getSubType() == 1568 || test_struct.getSubType() == 1586) {
										nodeText = "#!#";
									}

								} else {
									StringBuffer temp = new StringBuffer(nodeText);

									temp.delete(0, 4);

									nodeText = temp.toString();

								}

							} else if (ep3 == 1600 || ep3 == 1500) {
								// For types 1600 and 1500 only the first paragraph loses its
								// leading <p>.
								if (a == 0 && b == 0) {
									StringBuffer temp = new StringBuffer(nodeText);
									temp.delete(0, 3);

									nodeText = temp.toString();

								}

							} else if (ep3 == 1400) {

								// For type 1400 the leading <p> is removed whenever a buffer still
								// holds only the bare opener, which is the case for the first
								// paragraph written.
								if (QhHtml.equals("<p class=\"spoken_question_p\">") || TsHtml.equals("<p class=\"spoken_question_p\">")) {

									StringBuffer temp = new StringBuffer(nodeText);

									temp.delete(0, 3);

									nodeText = temp.toString();

								}

							}

						}

						// An <Idx/> paragraph gets an indent. Later paragraphs get it through
						// RecodeNodeIdx; the first one is handled by cutting the spoken_question_p
						// opener from both buffers and opening an indented paragraph in its place.
						if (nodeText.indexOf("<Idx/>") > -1) {

							if (b > 0) {

								nodeText = RecodeNodeIdx(nodeText, 2, b);

							} else {
								StringBuffer TSHTml1 = new StringBuffer(TsHtml);

								StringBuffer QhHtml1 = new StringBuffer(QhHtml);
								// 29 is the length of <p class="spoken_question_p">, the opener
								// written before the first paragraph.
								TSHTml1.delete(TsHtml.length() - 29, TsHtml.length());
								QhHtml1.delete(QhHtml.length() - 29, QhHtml.length());
								TsHtml = TSHTml1.toString();
								QhHtml = QhHtml1.toString();
								nodeText = nodeText.replace("<Idx/>", "");
								nodeText = "<p class=\"spoken_question_p_indent\">" + nodeText;
							}

						}
						// Each call rewrites one image tag and leaves no </img> for it, so the
						// loop runs once per image.
						while (nodeText.indexOf("</img>") > -1) {
							nodeText = RecodeNodeimg(nodeText, 1);
						}
						// replaceAll removes every occurrence at once, so each of these loops runs
						// its body at most once, and no bold, underline or italic tag reaches the
						// buffers.
						while (nodeText.indexOf("<B>") > -1) {
							nodeText = nodeText.replaceAll("<B>", "");
						}
						while (nodeText.indexOf("</B>") > -1) {
							nodeText = nodeText.replaceAll("</B>", "");
						}
						while (nodeText.indexOf("<U>") > -1) {
							nodeText = nodeText.replaceAll("<U>", "");
						}
						while (nodeText.indexOf("</U>") > -1) {
							nodeText = nodeText.replaceAll("</U>", "");
						}
						while (nodeText.indexOf("<I>") > -1) {
							nodeText = nodeText.replaceAll("<I>", "");
						}
						while (nodeText.indexOf("</I>") > -1) {
							nodeText = nodeText.replaceAll("</I>", "");
						}

						// TsHtml gets the paragraph, plus two #### slots for 1526 and 1527 or four
						// for 1529, followed by a closing </p>. SenString4 fills the slots one
						// sentence at a time with replaceFirst.
						TsHtml += nodeText;
						if (test_struct.getSubType() == 1526 || test_struct.getSubType() == 1527) {

							TsHtml += "<p>####</p><p>####</p></p>";
						} else if (test_struct.getSubType() == 1529) {

							TsHtml += "<p>####</p><p>####</p><p>####</p><p>####</p></p>";

						}

						// QhHtml gets the same paragraph without the slots.
						QhHtml += nodeText;
					}
				}
			}
		}

		// Level 0 keeps the rendered question in TsHtml1 for SenString4. At both levels, 1544 and
		// 1545 get a #!# placeholder that BrowserByHtm fills with Str1544 or Str1545.
		if (Level == 0) {
			if (test_struct.getSubType() == 1544 || test_struct.getSubType() == 1545) {

				TsHtml += "#!#";

			}

			TsHtml1 = TsHtml;
		} else {
			if (test_struct.getSubType() == 1544 || test_struct.getSubType() == 1545) {

				TsHtml += "#!#";

			}

			TsHtml += "</div>";

		}
		return iQnum;

	}

	/**
	 * Turns each phc element into a &# reference, stores the result in yinbiao7202 and returns it.
	 * The text is split on </phc>: if it starts with <phc>, each piece loses its first five
	 * characters; otherwise each <phc> is replaced by &#. Example:
	 * "<p><phc>12</phc><phc>34</phc></p>" gives "<p>&#12&#34</p>". Text with no <phc> gives an
	 * empty string.
	 */
	private String get7202yinbiao(String str) {
		yinbiao7202 = "";
		String Arr[] = str.split("</phc>");
		for (int i = 0; i < Arr.length; i++) {
			if (str.indexOf("<phc>") == 0) {
				yinbiao7202 += "&#" + Arr[i].substring(5);
			} else {
				if (str.indexOf("<phc>") > 0) {
					yinbiao7202 += Arr[i].replace("<phc>", "&#");
				}
			}
		}
		return yinbiao7202;
	}

	/**
	 * Collects audio names into info: the main text of TLHtml for types 1100, 1200 and 1300, the
	 * book name of each knowledge-list entry for 1400, 1500 and 1600, and nothing for other types.
	 * RecodeNodeTest must already have built the knowledge list.
	 */
	private void getMp3(TestInfo info) {
		List<String> mp3List = new ArrayList<String>();
		int type = info.getTypeId();
		if (type != 1100 && type != 1200 && type != 1300) {
			if (type == 1400 || type == 1500 || type == 1600) {
				List<TaskInfo> knowledgeList = test_struct.getKnowledgeList();
				for (int i = 0; i < knowledgeList.size(); i++) {
					mp3List.add(knowledgeList.get(i).getBookName());
				}
			}
		} else {
			mp3List.add(TLHtml.getMainText());
		}
		info.setMp3List(mp3List);
	}

	/**
	 * Renders one Fw sample-answer element into a block appended to TsHtmlMode. Its Sa child has a
	 * count attribute and text holding that many segments, each ending in #/; each segment's
	 * sentence becomes a span in the block. NodeIndex, the Fw's position among the root's
	 * children, decides whether the count goes to rank (0) or order (1), and the block is numbered
	 * NodeIndex + 1.
	 */
	public void RecodeNodeFw(List<Element> element, int NodeIndex) {

		Element lastElement = element.get(NodeIndex);
		List<Element> elements = lastElement.elements();

		String ep1 = "";

		for (int a = 0; a < elements.size(); a++) {
			nodeName = elements.get(a).getName();

			if (nodeName.equals("Sa")) {
				Element child = elements.get(a);
				child.elements();
				String answerText = child.getText();
				Attribute xmlTmp = child.attributes().get(0);
				int answerNum;
				String answer_num_Str = xmlTmp.getValue();
				// An empty count attribute gives 0 segments and an empty block.
				if (answer_num_Str != null && !answer_num_Str.equals("")) {
					answerNum = Integer.parseInt(answer_num_Str);
				} else {
					answerNum = 0;
				}
				if (NodeIndex == 0) {
					test_struct.setRank(answerNum);
				} else if (NodeIndex == 1) {
					test_struct.setOrder(answerNum);
				}
				List<TaskInfo> fnoteList = new ArrayList<TaskInfo>();

				for (int i = 0; i < answerNum; i++) {

					// SenString3 keeps the part before the first '/', and SenString1603 the part
					// of that before the first '(', so "Hi.(a.mp3)(2)(9)#/..." gives the span text
					// "Hi.".
					String str = SenString3(answerText);

					ep1 += "<span>" + SenString1603(str) + "</span>";

					TaskInfo FootnoteBean = new TaskInfo();
					FootnoteBean.imagePaths = new ArrayList<String>();
					FootnoteBean.audioPaths = new ArrayList<String>();

					// With no '#', the segment is parsed whole; otherwise the loop below parses
					// the part before the first '#' on its first pass.
					int ileng = SentenceNumber(str, '#');

					if (ileng == 0) {
						// Reads the three values in parentheses. For "Hi.(a.mp3)(2)(9)", GetInt
						// gives 9, and deleting up to that index leaves ")(2)(9)", so the values
						// become a.mp3, 2 and 9 in turn.
						FootnoteBean.setBookName(SenString2(str));

						int m = GetInt(str);

						StringBuffer temp = new StringBuffer(str);
						temp.delete(0, m);
						String PlaynumStr = temp.toString();
						FootnoteBean.setWidth(Integer.parseInt(SenString2(PlaynumStr)));

						int m1 = GetInt(PlaynumStr);

						StringBuffer temp1 = new StringBuffer(PlaynumStr);
						temp1.delete(0, m1);
						String PlayTimeStr = temp1.toString();
						FootnoteBean.setPageCount(Integer.parseInt(SenString2(PlayTimeStr)));

						int m2 = GetInt(PlayTimeStr);
						StringBuffer temp2 = new StringBuffer(PlayTimeStr);
						temp2.delete(0, m2);
						temp2.toString();

					}
					for (int j = 0; j < ileng; j++) {
						String str1 = str.substring(0, str.indexOf("#"));

						if (j == 0) {
							FootnoteBean.setBookName(SenString2(str1));

							int m = GetInt(str1);

							StringBuffer temp = new StringBuffer(str1);
							temp.delete(0, m);
							String PlaynumStr = temp.toString();
							FootnoteBean.setWidth(Integer.parseInt(SenString2(PlaynumStr)));

							int m1 = GetInt(PlaynumStr);

							StringBuffer temp1 = new StringBuffer(PlaynumStr);
							temp1.delete(0, m1);
							String PlayTimeStr = temp1.toString();
							FootnoteBean.setPageCount(Integer.parseInt(SenString2(PlayTimeStr)));

							int m2 = GetInt(PlayTimeStr);
							StringBuffer temp2 = new StringBuffer(PlayTimeStr);
							temp2.delete(0, m2);
							temp2.toString();

						} else {
							// Later passes add the text before '(' as an image path, and each
							// variant from StrToSimpleSen as an audio path, up to 99.
							str1 = SenString44(str1);
							FootnoteBean.addImagePath(str1);

							List<String> strlist = new ArrayList<String>();
							strlist.clear();
							int ij = StrToSimpleSen(str1, strlist);

							int iSens = 0;

							int i1 = 0;

							while (iSens < ij && i1 < 99) {

								i1++;
								FootnoteBean.addAudioPath(strlist.get(iSens));
								iSens++;
							}
							strlist.clear();
						}
					}

					fnoteList.add(FootnoteBean);

					// Moves past the #/ separator to the next segment. With no separator, indexOf
					// gives -1 and the text is kept from index 1.
					answerText = answerText.substring(answerText.indexOf("#/") + 2);

				}

			}
		}

		// The header label and index use NodeIndex + 1, so Fw blocks are numbered from 1, while
		// the 1603 block from RecodeNodeTest uses 0.
		TsHtmlMode += "<div class=\"fanwen_element\">";

		TsHtmlMode += "<div class=\"fanwen_header\">";

		TsHtmlMode += "<div class=\"fanwen_header_element\" value=\"" + (NodeIndex + 1) + "\">标准答案2（仅供参考）</div>";

		TsHtmlMode += "<div class=\"fanwen_play_btn\" testId = \"" + testId + "\" index=\"" + (NodeIndex + 1) + "\">播放音频</div>";

		TsHtmlMode += "</div>";

		TsHtmlMode += "<div class=\"fanwen_body_element_content\">" + ep1 + "</div>";

		TsHtmlMode += "</div>";
	}

	// 答案

	public void RecodeNodeSa(List<Element> element, int NodeIndex) {
		// For type 7200 the text reads like phonetic(video)(start)(end): Ans7202 gets the part
		// before '(' and the three values in parentheses go to the video fields. Example:
		// "ab(v1)(0)(5)" gives Ans7202 "ab", video v1, start 0 and end 5. At least one character
		// must come before '('.
		if (typeId == 7200) {

			String yinbiaoStr = element.get(NodeIndex).getText();

			String[] Arr = yinbiaoStr.split("\\)");

			String yinbiao = Arr[0].substring(0, (Arr[0].length()));

			yinbiao = yinbiao.split("\\(")[0];

			Ans7202 = yinbiao;

			videoName = Arr[0].substring(1, (Arr[0].length())).split("\\(")[1];

			startIndex = Arr[1].substring(1, (Arr[1].length()));

			endIndex = Arr[2].substring(1, (Arr[2].length()));

			SpokenVideoList.add(videoName);

		}

		// Each Sa fills the first empty slot of test_struct. The first sets version info and kind
		// id, the second unit name and rank, and every later one overwrites extra info and order.
		// The number comes from the first attribute parsed as an int; an empty attribute counts as
		// 0.
		Element lastElement = element.get(NodeIndex);

		List<Attribute> Attrs = lastElement.attributes();
		String strContent = lastElement.getText();
		String strAttr = Attrs.get(0).getValue();
		int iSaPos = 0;
		if (strAttr != null && !strAttr.equals("")) {
			iSaPos = Integer.parseInt(strAttr);
		}
		if (test_struct.getVersionInfo() == null || test_struct.getVersionInfo().equals("")) {
			test_struct.setVersionInfo(strContent);
			test_struct.setKindId(iSaPos);
		} else if (test_struct.getUnitName() == null || test_struct.getUnitName().equals("")) {
			test_struct.setUnitName(strContent);
			test_struct.setRank(iSaPos);
		} else {
			test_struct.setExtraInfo(strContent);
			test_struct.setOrder(iSaPos);

		}

	}

	// 说明

	public void RecodeNodeSc(List<Element> element, int NodeIndex) {
		// Stores the Sc text as the explanation, which the HTJS branch of RecodeNodeTest reads as
		// the list of titles; a later Sc overwrites it.
		String STR;
		Element lastElement = element.get(NodeIndex);
		STR = lastElement.getText();
		test_struct.setExplanation(STR);
	}

	// 分析

	public void RecodeNodeSe(List<Element> element, int NodeIndex) {
		// Stores the Se text as the analysis; a later Se overwrites it.
		String STR;
		Element lastElement = element.get(NodeIndex);
		STR = lastElement.getText();
		test_struct.setAnalysis(STR);

	}

	/**
	 * Stores the inner XML of an So element as the answer by cutting the four characters of <So>
	 * and the five of </So>. The opening tag must have no attributes and the element must not be
	 * empty, since an empty one serializes as <So/> and has no </So> to find.
	 */
	public void RecodeNodeSo(List<Element> element, int iNodeIndex) {

		String STR1;
		String STR;
		STR1 = element.get(iNodeIndex).asXML();
		StringBuffer temp = new StringBuffer(STR1);
		temp.delete(0, 4);
		STR = temp.toString();
		StringBuffer temp1 = new StringBuffer(STR);
		temp1.delete(STR.indexOf("</So>"), STR.indexOf("</So>") + 5);
		STR = temp1.toString();
		test_struct.setAnswer(STR);

	}

	/**
	 * Sends each child of one Test element to its handler, then splits the first Sa text (version
	 * info) into TaskInfo entries, chosen by type, and stores them as the knowledge list. Each
	 * entry sentence has the form text(file)(n)(m): SenString4 marks the text in the HTML buffers
	 * and returns it, and SenString2 with GetInt reads the values in parentheses. Level here is
	 * BrowserByHtm's EMp, and spokenEachScore[i] gives entry i its score, 0 when missing.
	 */
	public void RecodeNodeTest(List<Element> element, int NodeIndex, List<String> StrList, boolean bMark, int Level, List<Integer> tempList, int EmNum, String ep1, int ep3, float spokenScore) {

		StrList.clear();
		Element lastElement;
		lastElement = element.get(NodeIndex);
		List<Element> elements;
		elements = lastElement.elements();
		nodeText = lastElement.asXML();
		for (int a = 0; a < elements.size(); a++) {
			nodeName = elements.get(a).getName();

			if (nodeName.equals("Qs")) {
				RecodeNodeQs(elements, a, StrList, Level, tempList, EmNum, ep1, ep3);
			} else if (nodeName.equals("Sa")) {
				RecodeNodeSa(elements, a);
			} else if (nodeName.equals("Sc")) {
				RecodeNodeSc(elements, a);
			} else if (nodeName.equals("Se")) {
				RecodeNodeSe(elements, a);
			} else if (nodeName.equals("So")) {
				RecodeNodeSo(elements, a);
			} else if (nodeName.equals("Sh")) {
				RecodeNodeSh(elements, a);
			} else if (nodeName.equals("La")) {
				RecodeNodeLa(elements, a);
			} else if (nodeName.equals("T")) {

				String text = elements.get(a).asXML();
				// For 1541 and 1633 the T node's image becomes img_1541, which RecodeNodeQs writes
				// as TsHtml's opener.
				if (test_struct.getSubType() == 1541 || test_struct.getSubType() == 1633) {

					img_1541 = RecodeNodeimg(text, 1);

				}

			}
		}

		// Read-aloud and type 7200: kindId sentences are read one after another from the version
		// info.
		if (test_struct.getTypeId() == LDDW || test_struct.getTypeId() == 7200) {
			String text = test_struct.getVersionInfo();

			if (text != null) {

				// Removes a whitespace character after each '/', so "a/ b" becomes "a/b".
				text = text.replaceAll("/\\s", "/");

				List<TaskInfo> FootnoteList = new ArrayList<TaskInfo>();

				for (int i = 0; i < test_struct.getKindId(); i++) {
					TaskInfo FootnoteBean = new TaskInfo();

					float fScore = spokenEachScore != null && spokenEachScore.length > i ? spokenEachScore[i] : 0.0F;

					String itemScore = SenString4(text, Level, test_struct.getTypeId(), spokenScore, test_struct.getSubType(), fScore, 0);

					FootnoteBean.setUserName(itemScore.trim());
					FootnoteBean.setBookName(SenString2(text));
					int m = GetInt(text);
					StringBuffer temp = new StringBuffer(text);
					temp.delete(0, m);
					String PlaynumStr = temp.toString();
					FootnoteBean.setWidth(Integer.parseInt(SenString2(PlaynumStr)));
					int m1 = GetInt(PlaynumStr);
					StringBuffer temp1 = new StringBuffer(PlaynumStr);
					temp1.delete(0, m1);
					PlaynumStr = temp1.toString();
					FootnoteBean.setPageCount(Integer.parseInt(SenString2(PlaynumStr)));
					int m2 = GetInt(PlaynumStr);
					StringBuffer temp2 = new StringBuffer(PlaynumStr);
					temp2.delete(0, m2);
					PlaynumStr = temp2.toString();
					FootnoteBean.setHeight(0);
					// 跳过本句末尾的 "#/"
					StringBuffer temp3 = new StringBuffer(PlaynumStr);
					// After the third value, the rest starts at the ')' that closes it. Deleting
					// two characters drops that ')' and the single separator character after it,
					// so the next pass starts at the next sentence.
					temp3.delete(0, 2);
					text = temp3.toString();

					FootnoteList.add(FootnoteBean);
				}
				test_struct.setKnowledgeList(FootnoteList);
			}

		}

		// Situational dialogue: QsNum pairs are read. Each part before '/' holds a question
		// sentence followed directly by its answer sentence, both in text(file)(n)(m) form.
		if (test_struct.getTypeId() == QJDH) {

			// One fixed question text is rewritten to drop its bracketed option list before
			// parsing; getVersionInfo must not be null here.
			String text = test_struct.getVersionInfo().replace("Where did Laura put the photo album? [beside the desk/beside the bed/on the bookshelf]", "Where did Laura put the photo album?");

			test_struct.getHintText();

			List<TaskInfo> FootnoteList = new ArrayList<TaskInfo>();
			for (int i = 0; i < test_struct.getQsNum(); i++) {

				float fScore = spokenEachScore != null && spokenEachScore.length > i ? spokenEachScore[i] : 0.0F;

				TaskInfo FootnoteBean = new TaskInfo();
				FootnoteBean.imagePaths = new ArrayList<String>();
				FootnoteBean.audioPaths = new ArrayList<String>();
				String str = SenString3(text);

				// The question gets number i + 1, which SenString4 prints before it in Str1544 or
				// Str1545; the answer call passes 0.
				int iMyscore = i + 1;

				String itemScore = SenString4(str, Level, QJDH, spokenScore, test_struct.getSubType(), fScore, iMyscore);

				FootnoteBean.setUserName(itemScore.trim());

				FootnoteBean.setBookName(SenString2(str));
				int m = GetInt(str);
				StringBuffer temp = new StringBuffer(str);
				temp.delete(0, m);
				String PlaynumStr = temp.toString();
				FootnoteBean.setWidth(Integer.parseInt(SenString2(PlaynumStr)));
				int m1 = GetInt(PlaynumStr);
				StringBuffer temp1 = new StringBuffer(PlaynumStr);
				temp1.delete(0, m1);
				PlaynumStr = temp1.toString();

				FootnoteBean.setPageCount(Integer.parseInt(SenString2(PlaynumStr)));
				int m2 = GetInt(PlaynumStr);
				StringBuffer temp2 = new StringBuffer(PlaynumStr);
				temp2.delete(0, m2);
				PlaynumStr = temp2.toString();

				// Drops the ')' closing the question's last value, leaving the answer sentence.
				PlaynumStr = PlaynumStr.substring(1);

				itemScore = SenString4(PlaynumStr, Level, QJDH, spokenScore, test_struct.getSubType(), fScore, 0);

				FootnoteBean.setPhone(itemScore.trim());

				FootnoteBean.setAnswerBookName(SenString2(PlaynumStr));

				int m3 = GetInt(PlaynumStr);
				StringBuffer temp3 = new StringBuffer(PlaynumStr);
				temp3.delete(0, m3);
				PlaynumStr = temp3.toString();

				FootnoteBean.setProgress(Integer.parseInt(SenString2(PlaynumStr)));
				int m4 = GetInt(PlaynumStr);
				StringBuffer temp4 = new StringBuffer(PlaynumStr);
				temp4.delete(0, m4);
				PlaynumStr = temp4.toString();

				FootnoteBean.setDuration(Integer.parseInt(SenString2(PlaynumStr)));

				int m5 = GetInt(PlaynumStr);
				StringBuffer temp5 = new StringBuffer(PlaynumStr);
				temp5.delete(0, m5);
				temp5.toString();

				// The next pair starts after the #/ separator.
				text = text.substring(text.indexOf("#/") + 2);

				FootnoteList.add(FootnoteBean);
			}

			test_struct.setKnowledgeList(FootnoteList);

		}

		// Topic talk: kindId entries are read from the version info, and the option titles from
		// the explanation are used up at the same pace. How each entry is cut depends on the
		// subtype, and at the end of each pass text and title move on by subtype-specific
		// separators.
		if (test_struct.getTypeId() == HTJS) {

			String text = test_struct.getVersionInfo(); // 题目要求

			String title = test_struct.getExplanation(); // 选项提示

			test_struct.getAnalysis();

			test_struct.getHintText();
			List<TaskInfo> FootnoteList = new ArrayList<TaskInfo>();

			String sampleSpans = "";

			for (int i = 0; i < test_struct.getKindId(); i++) {

				TaskInfo FootnoteBean = new TaskInfo();
				float fScore;

				if (spokenEachScore != null && spokenEachScore.length > i) {
					fScore = spokenEachScore[i];
				} else {
					fScore = 0.0F;
				}

				FootnoteBean.imagePaths = new ArrayList<String>();
				FootnoteBean.audioPaths = new ArrayList<String>();
				String itemScore;
				// 1609: SenString111 marks the title up to '#' in TsHtml, and the entry is the
				// text before the first '#'.
				if (test_struct.getSubType() == 1609) {
					FootnoteBean.setGradeName(SenString111(title));

					String str = text.substring(0, text.indexOf("#"));
					itemScore = SenString4(str, Level, HTJS, spokenScore, test_struct.getSubType(), fScore, 0);

					FootnoteBean.setUserName(itemScore);
					FootnoteBean.setBookName(SenString2(str));

					int m = GetInt(str);
					StringBuffer temp = new StringBuffer(str);
					temp.delete(0, m);
					String PlaynumStr = temp.toString();
					FootnoteBean.setWidth(Integer.parseInt(SenString2(PlaynumStr)));
					int m1 = GetInt(PlaynumStr);
					StringBuffer temp1 = new StringBuffer(PlaynumStr);
					temp1.delete(0, m1);
					PlaynumStr = temp1.toString();
					FootnoteBean.setPageCount(Integer.parseInt(SenString2(PlaynumStr)));
					int m2 = GetInt(PlaynumStr);
					StringBuffer temp2 = new StringBuffer(PlaynumStr);
					temp2.delete(0, m2);
					temp2.toString();
					FootnoteBean.setHeight(0);

					FootnoteBean.addImagePath(itemScore);
					FootnoteBean.addAudioPath(itemScore);

				} else if (test_struct.getSubType() == 1610) {

					// 1610: the entry ends at the first '/'. SenString111 still marks the title in
					// TsHtml and numbers it into TsHtml5, but the grade name it returns is then
					// replaced by SenString1's result.
					FootnoteBean.setGradeName(SenString111(title));

					String str = text.substring(0, text.indexOf("/"));
					itemScore = SenString4(str, Level, HTJS, spokenScore, test_struct.getSubType(), fScore, 0);

					FootnoteBean.setUserName(itemScore);
					FootnoteBean.setBookName(SenString2(str));

					int m = GetInt(str);
					StringBuffer temp = new StringBuffer(str);
					temp.delete(0, m);
					String PlaynumStr = temp.toString();
					FootnoteBean.setWidth(Integer.parseInt(SenString2(PlaynumStr)));
					int m1 = GetInt(PlaynumStr);
					StringBuffer temp1 = new StringBuffer(PlaynumStr);
					temp1.delete(0, m1);
					PlaynumStr = temp1.toString();
					FootnoteBean.setPageCount(Integer.parseInt(SenString2(PlaynumStr)));
					int m2 = GetInt(PlaynumStr);
					StringBuffer temp2 = new StringBuffer(PlaynumStr);
					temp2.delete(0, m2);
					temp2.toString();
					FootnoteBean.setHeight(0);

					FootnoteBean.addImagePath(itemScore);
					FootnoteBean.addAudioPath(itemScore);
					FootnoteBean.setGradeName(SenString1(title));

				} else if (test_struct.getSubType() != 1612 && test_struct.getSubType() != 1633 && test_struct.getSubType() != 1634 && test_struct.getSubType() != 1636 && test_struct.getSubType() != 1637
						&& test_struct.getSubType() != 1648 && test_struct.getSubType() != 1650 && test_struct.getSubType() != 1649) {

					// Within this branch, 1640 uses SenString1637, which trims, and the other
					// subtypes use SenString11; both number the title into TsHtml5.
					if (test_struct.getSubType() != 1637 && test_struct.getSubType() != 1640) {
						FootnoteBean.setGradeName(SenString11(title));
					} else {
						FootnoteBean.setGradeName(SenString1637(title));
					}

					// The entry is the text before the first '/'. With no '#' in it the whole
					// entry is parsed; otherwise the loop below handles the part before '#' first,
					// then adds image and audio variants.
					String str = SenString3(text);

					int ileng = SentenceNumber(str, '#');

					if (ileng == 0) {
						itemScore = SenString4(str, Level, HTJS, spokenScore, test_struct.getSubType(), fScore, 0);

						FootnoteBean.setUserName(itemScore);
						FootnoteBean.setBookName(SenString2(str));

						int m = GetInt(str);
						StringBuffer temp = new StringBuffer(str);
						temp.delete(0, m);
						String PlaynumStr = temp.toString();
						FootnoteBean.setWidth(Integer.parseInt(SenString2(PlaynumStr)));
						int m1 = GetInt(PlaynumStr);
						StringBuffer temp1 = new StringBuffer(PlaynumStr);
						temp1.delete(0, m1);
						PlaynumStr = temp1.toString();
						FootnoteBean.setPageCount(Integer.parseInt(SenString2(PlaynumStr)));
						int m2 = GetInt(PlaynumStr);
						StringBuffer temp2 = new StringBuffer(PlaynumStr);
						temp2.delete(0, m2);
						temp2.toString();
						FootnoteBean.setHeight(0);

						FootnoteBean.addImagePath(itemScore);
						FootnoteBean.addAudioPath(itemScore);
					}
					for (int j = 0; j < ileng; j++) {
						String str1 = str.substring(0, str.indexOf("#"));

						if (j == 0) {
							itemScore = SenString4(str1, Level, HTJS, spokenScore, test_struct.getSubType(), fScore, 0);

							FootnoteBean.setUserName(itemScore);
							FootnoteBean.setBookName(SenString2(str1));

							int m = GetInt(str1);
							StringBuffer temp = new StringBuffer(str1);
							temp.delete(0, m);
							String PlaynumStr = temp.toString();
							FootnoteBean.setWidth(Integer.parseInt(SenString2(PlaynumStr)));
							int m1 = GetInt(PlaynumStr);
							StringBuffer temp1 = new StringBuffer(PlaynumStr);
							temp1.delete(0, m1);
							PlaynumStr = temp1.toString();
							FootnoteBean.setPageCount(Integer.parseInt(SenString2(PlaynumStr)));
							int m2 = GetInt(PlaynumStr);
							StringBuffer temp2 = new StringBuffer(PlaynumStr);
							temp2.delete(0, m2);
							temp2.toString();
							FootnoteBean.setHeight(0);

							FootnoteBean.addImagePath(itemScore);
							FootnoteBean.addAudioPath(itemScore);

						} else {

							str1 = SenString44(str1);
							FootnoteBean.addImagePath(str1);

							List<String> strlist = new ArrayList<String>();
							strlist.clear();
							int ij = StrToSimpleSen(str1, strlist);

							int iSens = 0;

							int i1 = 0;

							while (iSens < ij && i1 < 99) {

								i1++;
								FootnoteBean.addAudioPath(strlist.get(iSens));
								iSens++;
							}
							strlist.clear();
						}
					}

					// Subtype 1603 collects each sentence as a span for the first sample-answer
					// block.
					if (test_struct.getSubType() == 1603) {

						sampleSpans += "<span>" + FootnoteBean.getUserName() + "</span>";

					}

				} else {

					if (test_struct.getSubType() == 1637 || test_struct.getSubType() == 1650) {
						FootnoteBean.setGradeName(SenString1637(title));
					} else if (test_struct.getSubType() != 1648) {
						FootnoteBean.setGradeName(SenString11(title));
					}

					// For the excluded subtypes each entry must end in #/. When none is left, the
					// for loop stops early and only the entries built so far are stored.
					int NumPlay = text.indexOf("#/");
					if (NumPlay == -1) {
						break;
					}

					String str = text.substring(0, NumPlay);

					int ileng = SentenceNumber(str, '#');

					// With an empty title the text moves on here, because the step at the end of
					// the pass runs only when text and title are both non-empty.
					if (TextUtils.isEmpty(title)) {

						int length = text.length();

						NumPlay += 2;

						if (NumPlay < length) {
							text = text.substring(NumPlay, length);
						}

					}
					if (ileng == 0) {
						itemScore = SenString4(str, Level, HTJS, spokenScore, test_struct.getSubType(), fScore, 0);

						FootnoteBean.setUserName(itemScore);
						FootnoteBean.setBookName(SenString2(str));

						int m = GetInt(str);
						StringBuffer temp = new StringBuffer(str);
						temp.delete(0, m);
						String PlaynumStr = temp.toString();
						FootnoteBean.setWidth(Integer.parseInt(SenString2(PlaynumStr)));
						int m1 = GetInt(PlaynumStr);
						StringBuffer temp1 = new StringBuffer(PlaynumStr);
						temp1.delete(0, m1);
						PlaynumStr = temp1.toString();
						FootnoteBean.setPageCount(Integer.parseInt(SenString2(PlaynumStr)));
						int m2 = GetInt(PlaynumStr);
						StringBuffer temp2 = new StringBuffer(PlaynumStr);
						temp2.delete(0, m2);
						temp2.toString();
						FootnoteBean.setHeight(0);

						FootnoteBean.addImagePath(itemScore);
						FootnoteBean.addAudioPath(itemScore);
					}
					for (int j = 0; j < ileng; j++) {
						String str1 = str.substring(0, str.indexOf("#"));

						if (j == 0) {
							itemScore = SenString4(str1, Level, HTJS, spokenScore, test_struct.getSubType(), fScore, 0);

							FootnoteBean.setUserName(itemScore);
							FootnoteBean.setBookName(SenString2(str1));

							int m = GetInt(str1);
							StringBuffer temp = new StringBuffer(str1);
							temp.delete(0, m);
							String PlaynumStr = temp.toString();
							FootnoteBean.setWidth(Integer.parseInt(SenString2(PlaynumStr)));
							int m1 = GetInt(PlaynumStr);
							StringBuffer temp1 = new StringBuffer(PlaynumStr);
							temp1.delete(0, m1);
							PlaynumStr = temp1.toString();
							FootnoteBean.setPageCount(Integer.parseInt(SenString2(PlaynumStr)));
							int m2 = GetInt(PlaynumStr);
							StringBuffer temp2 = new StringBuffer(PlaynumStr);
							temp2.delete(0, m2);
							temp2.toString();
							FootnoteBean.setHeight(0);

							FootnoteBean.addImagePath(itemScore);
							FootnoteBean.addAudioPath(itemScore);

						} else {

							str1 = SenString44(str1);
							FootnoteBean.addImagePath(str1);

							List<String> strlist = new ArrayList<String>();
							strlist.clear();
							int ij = StrToSimpleSen(str1, strlist);

							int iSens = 0;

							int i1 = 0;

							while (iSens < ij && i1 < 99) {

								i1++;
								FootnoteBean.addAudioPath(strlist.get(iSens));
								iSens++;
							}
							strlist.clear();
						}
					}

				}

				// Moves text and title to the next entry: 1609 and 1646 move past '#' in both,
				// 1610 past '/' in text and '#' in title, 1625 past '#' in text and '/' in title,
				// and the others past #/ in text and '/' in title.
				if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(title)) {

					if (test_struct.getSubType() == 1609 || test_struct.getSubType() == 1646) {

						text = text.substring(text.indexOf("#") + 1);

						title = title.substring(title.indexOf("#") + 1);

					} else if (test_struct.getSubType() == 1610) {

						text = text.substring(text.indexOf("/") + 1);

						title = title.substring(title.indexOf("#") + 1);

					} else if (test_struct.getSubType() == 1625) {

						text = text.substring(text.indexOf("#") + 1);

						title = title.substring(title.indexOf("/") + 1);

					} else {

						text = text.substring(text.indexOf("#/") + 2);

						title = title.substring(title.indexOf("/") + 1);
					}

				}
				FootnoteList.add(FootnoteBean);
			}

			// The first sample-answer block always uses index 0 and holds the sampleSpans
			// collected for 1603; for other subtypes it is built with no spans.
			TsHtml1603 += "<div class=\"fanwen_element\">";

			TsHtml1603 += "<div class=\"fanwen_header\">";

			TsHtml1603 += "<div class=\"fanwen_header_element\" value=\"0\">标准答案1（仅供参考）</div>";

			TsHtml1603 += "<div class=\"fanwen_play_btn\" testId = \"" + testId + "\" index=\"0\">播放音频</div>";

			TsHtml1603 += "</div>";

			TsHtml1603 += "<div class=\"fanwen_body_element_content\">" + sampleSpans + " </div>";

			TsHtml1603 += "</div>";

			test_struct.setKnowledgeList(FootnoteList);

		}
	}

	// 答案语音

	private void RecodeNodeSh(List<Element> element, int NodeIndex) {
		// Fills answer slots from the p children of an Sh element. For type 7200 subtype 7207
		// their texts go to yinbao7207List. For other types they are formatted into pHtml by
		// subtype and replace every <div>####</div> slot in TsHtml and TsHtml1, or <div>****</div>
		// for 1540. Subtype 1545 instead numbers the Sh text, split at '/', into Str1545. Sh has
		// to come after Qs, since RecodeNodeQs writes the slots.
		Element lastElement = element.get(NodeIndex);

		List<Element> elements = lastElement.elements();

		if (typeId == 7200 && subType == 7207) {
			for (int a = 0; a < elements.size(); a++) {

				nodeName = elements.get(a).getName();

				if (nodeName.equals("p")) {

					yinbao7207List.add(elements.get(a).getText());

				}

			}

		}

		String pHtml = "";

		if (typeId != 7200) {
			for (int a = 0; a < elements.size(); a++) {

				nodeName = elements.get(a).getName();

				if (nodeName.equals("p")) {

					if (test_struct.getSubType() == 1549 || test_struct.getSubType() == 1550 || test_struct.getSubType() == 1567) {
						pHtml += "<p>";
						// These subtypes wrap each sentence with a sentence id and an empty orange
						// score span.
						pHtml += "<span data-sentenceid1511=\"+1 +\">" + elements.get(a).getText() + "</span><span class = \"spoken_1511score\" data-score_1511border=\"+1+\" style=\"color:#ff7200;\"></span>";
						pHtml += "</p>";
					} else if (test_struct.getSubType() == 1551 || test_struct.getSubType() == 1552 || test_struct.getSubType() == 1553 || test_struct.getSubType() == 1554 || test_struct.getSubType() == 1555) {
						// These subtypes keep the p element's XML, inner markup included.
						pHtml += elements.get(a).asXML();
					} else {

						pHtml += "<p>";
						pHtml += elements.get(a).getText();
						pHtml += "</p>";
					}

				}

			}

		}

		if (test_struct.getSubType() == 1540) {
			TsHtml = TsHtml.replace("<div>****</div>", pHtml);
			TsHtml1 = TsHtml1.replace("<div>****</div>", pHtml);
		} else if (test_struct.getSubType() == 1545) {

			lastElement.getText();

			Str1545 = Str1545(lastElement.getText());

		} else {
			TsHtml = TsHtml.replace("<div>####</div>", pHtml);
			TsHtml1 = TsHtml1.replace("<div>####</div>", pHtml);
		}
	}

	// 听力材料

	private void RecodeNodeLa(List<Element> element, int NodeIndex) {

		// Reads a listening-material reference shaped like (name)(start)(end). Example:
		// "(a.mp4)(3)(8)" gives name a.mp4, start 3 and end 8, and the name is added to
		// SpokenVideoList. Fewer than three ')' makes the array access fail.
		String VideoStr = element.get(NodeIndex).getText();

		String[] Arr = VideoStr.split("\\)");

		videoName = Arr[0].substring(1, (Arr[0].length()));

		startIndex = Arr[1].substring(1, (Arr[1].length()));

		endIndex = Arr[2].substring(1, (Arr[2].length()));

		SpokenVideoList.add(videoName);

	}

	// 返回第一对括号中 ')' 的位置
	public int GetInt(String str) {
		// Returns the index of the ')' that closes the first '(' found after index 0, or 0 for
		// null or empty text. Example: "Hi(a)(3)" gives 4. A '(' at index 0 is not found, so "(a)"
		// gives 0. Text with no '(' throws ArrayIndexOutOfBoundsException unless a '\0' character
		// comes first.
		if (str != null && !str.equals("")) {
			char[] a = str.toCharArray();
			String str1 = "";
			int i = 0;
			int j = 0;
			while (a[i] != '(') {
				if (a[i] == '\0') {
					return 0;
				}
				i++;
				if (a[i] == '(') {
					for (j = i + 1; a[j] != ')'; j++) {
						str1 += a[j];
					}
				}
			}
			return j;
		}
		return 0;
	}

	/**
	 * Returns the text before the first '(' found after index 0, or an empty string for null or
	 * empty input. Example: "Hi(a)(3)" gives "Hi"; text starting with '(' gives "".
	 */
	public String SenString44(String str) {
		String str1 = "";
		if (str != null && !str.equals("")) {
			char[] a = str.toCharArray();
			int i = 0;
			while (a[i] != '(') {
				i++;
				if (a[i] == '\0') {
					return str1;
				}
				if (a[i] == '(') {
					for (int j = 0; j < i; j++) {
						str1 += a[j];
					}
				}
			}
		}
		return str1;
	}

	/**
	 * Returns the text before the first '/' found after index 0: "ab/cd" gives "ab" and "/ab"
	 * gives "". Null or empty input gives "". Text with no '/' runs off the array unless a '\0'
	 * character comes first, in which case the input itself is returned.
	 */
	public String SenString3(String str) {
		if (str != null && !str.equals("")) {
			char[] a = str.toCharArray();
			String str1 = "";
			int i = 0;
			while (a[i] != '/') {
				if (a[i] == '\0') {
					if (str1 == null || str1.equals("")) {
						return str;
					} else {
						return str1;
					}
				}
				i++;
				if (a[i] == '/') {
					for (int j = 0; j < i; j++) {
						str1 += a[j];
					}
					StringBuffer temp = new StringBuffer(str);
					temp.delete(0, i + 1);

					str = temp.toString();
				}
			}
			return str1;
		}
		return "";
	}

	/**
	 * Takes the sentence before the first '(', records it in the HTML buffers according to Level,
	 * type and subtype, and returns it, often with regex characters escaped. At Level 0 it appends
	 * result-table rows to TsHtml2 and marks the sentence in TsHtml1; at other levels it marks it
	 * in TsHtml and QhHtml or adds it to the #!# replacement strings. Types 1400 and 7200 match
	 * sentences in reading order by using up the searched buffer; type 1500 alternates between
	 * question and answer through IsQuestion.
	 */
	public String SenString4(String str, int Level, int type, float spokenScore, int subType, float fScore, int iScore) {
		if (str == null || str.equals("")) {
			return "";
		}

		char[] a = str.toCharArray();
		String str1 = "";
		int i = 0;
		while (a[i] != '(') {
			i++;
			if (a[i] == '\0') {
				return str1;
			}
			if (a[i] == '(') {
				for (int j = 0; j < i; j++) {
					str1 += a[j];
				}
			}
		}
		if (Level == 0) {
			if (type == 1400 || type == 7200) {

				// When scores are shown, a whole-text 1400 item or a 7207 item gets its score
				// once, in a cell that spans all rows; BrowserByHtm sets Is1400Score to true and
				// the first row clears it. In other cases each row gets its own score.
				if (htmlType == 1) {

					if (type == 1400 && wholeScore) {
						if (Is1400Score) {
							Is1400Score = false;
							TsHtml2 += "<tr><td>" + (answer_num++) + "</td>" + "<td rowspan=\"10000\">" + fScore + "</td>"
									+ "<td>" + str1 + "</td></tr>";
						} else {
							Is1400Score = false;

							TsHtml2 += "<tr><td>" + (answer_num++) + "</td>" + "<td>" + str1 + "</td></tr>";
						}

					} else if (typeId == 7200 && this.subType == 7207) {

						if (Is1400Score) {
							Is1400Score = false;
							TsHtml2 += "<tr><td>" + (answer_num++) + "</td>" + "<td rowspan=\"10000\">" + fScore + "</td>"
									+ "<td>" + str1 + "</td></tr>";
						} else {
							Is1400Score = false;

							TsHtml2 += "<tr><td>" + (answer_num++) + "</td>" + "<td>" + str1 + "</td></tr>";
						}

					} else {

						TsHtml2 += "<tr><td>" + (answer_num++) + "</td>" + "<td>" + fScore + "</td>" + "<td>" + str1 + "</td></tr>";
					}
				} else {
					TsHtml2 += "<tr><td>" + (answer_num++) + "</td>" + "<td>" + str1 + "</td></tr>";
				}

				// Fixed sentences are rewritten to the form they take in the question HTML so that
				// indexOf can find them.
				str1 = str1.replace("India-born N. Damodar Re0ddy's tiny California company reopened an AT&T chip plant in Kansas City last spring with financing from the state of Missouri.", "India-born N. Damodar Reddy's tiny California company reopened an AT&amp;T chip plant in Kansas City last spring with financing from the state of Missouri.");

				str1 = str1.replaceAll("I am happy to have a friend like her. ", "I am happy to have a friend like her.");

				str1 = str1.replaceAll("First, I'm going to find a part-time job for a year or two and save some money. ", "First, I'm going to find a part time job for a year or two and save some money.");

				str1 = str1.replaceAll(" In the city zoo, there's a hippo but it's thin, ", "In the city zoo, there's a hippo but it's thin,");

				str1 = str1.replaceAll(" I cried , but soon a little girl walked over and talked to me. ", "I cried , but soon a little girl walked over and talked to me.");

				// asXML writes '&' as "&amp;", so the sentence is encoded the same way before it
				// is searched for in TsHtml1.
				str1 = str1.replaceAll("&", "&amp;").trim();

				// Finds the sentence in TsHtml1, wraps the first match in a span, and moves
				// everything up to the end of that span into TsHtml7. Because searched text leaves
				// TsHtml1, the next call starts after this sentence, so sentences are matched in
				// order. Example: with TsHtml1 "<p>Hi. Yo.</p>" and sentence "Yo.", TsHtml7 ends
				// with the new span and TsHtml1 keeps "</p>".
				while (true) {
					int zindex = TsHtml1.indexOf(str1);

					// Regex-special characters are escaped after the search, because indexOf needs
					// the plain text and replaceFirst the escaped one; test id 140001089 keeps its
					// '￥' unescaped.
					if (TextUtils.isEmpty(testId) || !testId.equals("140001089")) {
						str1 = str1.replace("￥", "\\￥");
					}
					str1 = str1.replace("?", "\\?");
					str1 = str1.replace("$", "\\$");
					str1 = str1.replace("+", "\\+");
					str1 = str1.replace("]", "\\]");
					str1 = str1.replace("[", "\\[");
					str1 = str1.replace(")", "\\)");
					// When the sentence is not found, the escaped sentence is returned and both
					// buffers stay as they are.
					if (zindex == -1) {
						TsHtml7 = "" + TsHtml7;
						return str1;
					}

					// A one-character sentence with a letter on either side lies inside a word, so
					// the search moves past that spot and tries again. isLetter also counts the
					// six symbols between 'Z' and 'a'.
					if (str1.length() == 1 && TsHtml1.length() > zindex && zindex > 0) {

						char a1 = TsHtml1.charAt(zindex - 1);

						char b1 = TsHtml1.charAt(zindex + 1);

						// 单个字符位于单词内部时跳过本次匹配
						if (isLetter(a1) || isLetter(b1)) {
							String Sty = TsHtml1.substring(0, zindex + 1);
							TsHtml1 = TsHtml1.substring(zindex + 1, TsHtml1.length());
							TsHtml7 = TsHtml7 + Sty;
							continue;
						}
					}

					TsHtml1 = TsHtml1.replaceFirst(str1, "<span data-again_line_count=1>" + str1 + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span>");

					// The span's length is counted with the escape backslashes removed, to match
					// what replaceFirst wrote.
					String sToStr = "<span data-again_line_count=1>" + str1.replaceAll("\\\\", "") + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span>";
					String Sty = TsHtml1.substring(0, sToStr.length() + zindex);
					TsHtml1 = TsHtml1.substring(zindex + sToStr.length(), TsHtml1.length());
					TsHtml7 = TsHtml7 + Sty;
					return str1;
				}

			} else if (type == 1600) {

				// Type 1600 rows carry the score only on the first row, through IsScore, and every
				// sentence also becomes a re-practice span in TsHtml5.
				if (htmlType == 1) {
					if (IsScore) {
						TsHtml2 += "<tr><td>" + (answer_num++) + "</td>" + "<td rowspan=\"10000\">" + fScore + "</td>"
								+ "<td>" + str1 + "</td></tr>";
						IsScore = false;
					} else {
						TsHtml2 += "<tr><td>" + (answer_num++) + "</td>" + "<td>" + str1 + "</td></tr>";
						IsScore = false;

					}

				} else {
					TsHtml2 += "<tr><td>" + (answer_num++) + "</td>" + "<td>" + str1 + "</td></tr>";
				}

				TsHtml5 += "<span data-again_line_count=1>" + str1 + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span>";

			} else if (type == 1500) {

				// Type 1500 at Level 0 treats calls in turn as question and answer.
				if (IsQuestion) {
					IsQuestion = false;

					// For 1557 and 1560, underline markers become tags in the stored question.
					if (subType == 1557 || subType == 1560) {

						strQuestion = str1;

						String strTemp = str1;

						strTemp = strTemp.replace("#U#", "<U>");

						strTemp = strTemp.replace("#_U#", "</U>");

						strQuestion = strTemp;

					} else {

						strQuestion = str1;
					}

					// Subtype 1544 numbers the question with iScore into Str1545, which
					// BrowserByHtm puts in place of #!#.
					if (subType == 1544) {
						Str1545 += "<p>" + iScore + ")" + strQuestion + "</p>";

					}

					if (subType == 1511 || subType == 1556 || subType == 1557 || subType == 1559 || subType == 1560 || subType == 1568 || subType == 1586) {
						Str1511 += "<p>" + str1 + "</p>";

					}

					// The first free #### slot in TsHtml1 gets the sentence; the second
					// replaceFirst collapses the span if it was wrapped twice.
					if (subType == 1526 || subType == 1527 || subType == 1529 || subType == 1549 || subType == 1550) {

						TsHtml1 = TsHtml1.replaceFirst("####", "<span data-sentenceid=1>" + str1 + "</span>");

						TsHtml1 = TsHtml1.replaceFirst("<span data-sentenceid=1><span data-sentenceid=1>" + str1 + "</span></span>", "<span data-sentenceid=1>" + str1 + "</span>");
					}

					// These subtypes find the sentence itself in TsHtml1 instead of a slot; only
					// '?' is escaped for the regex.
					if (subType == 1551 || subType == 1552 || subType == 1553 || subType == 1554 || subType == 1555) {

						str1 = str1.trim().replace("?", "\\?");

						TsHtml1 = TsHtml1.replaceFirst(str1, "<span data-sentenceid=1>" + str1 + "</span>");

						TsHtml1 = TsHtml1.replaceFirst("<span data-sentenceid=1><span data-sentenceid=1>" + str1 + "</span></span>", "<span data-sentenceid=1>" + str1 + "</span>");
					}

				} else {
					// The answer completes the pair: a table row with question and answer, plus
					// score and a recording button when htmlType is 1, and two re-practice lines
					// in TsHtml4.
					IsQuestion = true;
					strAnswer = str1;

					if (subType == 1514 || subType == 1508 || subType == 1516 || test_struct.getSubType() == 1520 || test_struct.getSubType() == 1561) {
						QuestionHtml1 += "<p>" + strQuestion + "</p>";
					}
					if (htmlType == 1) {

						TsHtml2 += "<tr><td>" + (answer_num++) + "</td>" + "<td>" + fScore + "</td>" + "<td>" + "<span class=\"spoken_sentence_recording\" testId = \"" + testId
								+ "\" data-recording=1 >" + "<img src=\"file:///android_asset/img/Sentence_recording.png\" width=\"24px\" height=\"24px\" />" + "</span></td>" + "<td>" + "<p>问题："
								+ strQuestion + "</p>" + "<p>答案：" + strAnswer + "</p>" + "</td>" + "</tr>";
					} else {
						TsHtml2 += "<tr><td>" + (answer_num++) + "</td>" + "<td><p>问题：" + strQuestion + "</p><p>答案：" + strAnswer + "</p></td></tr>";
					}

					TsHtml4 += "<p><span class=\"spoken_again_question\" data-again_line_counts = 1>" + (againQid++) + " . " + strQuestion + "</span></p>";
					TsHtml4 += "<p><span class=\"spoken_again_answer\" data-again_line_counts = 1>" + "    " + strAnswer + "</span><span class = \"spoken_again_score\" data-again_score_border=1></span></p>";

				}

			}

		} else {

			// When Level is not 0, type 1400 marks the sentence first in TsHtml and then in
			// QhHtml, moving each scanned part into TsHtml6 and QhHtml1 so that matches follow
			// reading order.
			if (type == 1400) {

				String str2 = str1.replaceAll("I am happy to have a friend like her. ", "I am happy to have a friend like her.");

				str2 = str2.replaceAll("First, I'm going to find a part-time job for a year or two and save some money. ", "First, I'm going to find a part time job for a year or two and save some money.");

				str2 = str2.replaceAll(" In the city zoo, there's a hippo but it's thin, ", "In the city zoo, there's a hippo but it's thin,");

				str2 = str2.replaceAll(" I cried , but soon a little girl walked over and talked to me. ", "I cried , but soon a little girl walked over and talked to me.");

				str2 = str2.replaceAll("We can take the following actions to protect giant pandas: ", "We can take the following actions to protect giant pandas:");

				str2 = str2.replace("India-born N. Damodar Re0ddy's tiny California company reopened an AT&T chip plant in Kansas City last spring with financing from the state of Missouri.",
						"India-born N. Damodar Reddy's tiny California company reopened an AT&amp;T chip plant in Kansas City last spring with financing from the state of Missouri.");

				str2 = str2.replaceAll("Umm ... I’d like some soup, too.", "Umm ... I'd like some soup, too.");

				str2 = str2.replaceAll("I’d like chicken, fish and cabbage, please.", "I'd like chicken, fish and cabbage, please.").trim();

				// The outer loop repeats only through continue, when a one-character match lies
				// inside a word; every path that reaches the inner loop returns from it.
				while (true) {
					int zindex = TsHtml.indexOf(str2);

					str1 = str2.replace("?", "\\?");

					String str3 = str2.replace("?", "\\?").replace("$", "\\$").replace("+", "\\+").replace("￥", "\\￥").replace(")", "\\)").replace("[", "\\[").replace("]", "\\]");

					// Not found in TsHtml: nothing changes there and the search moves on to
					// QhHtml.
					if (zindex == -1) {
						TsHtml6 = "" + TsHtml6;
					} else if (str3.length() == 1 && TsHtml.length() > zindex && zindex > 0) {

						char a1 = TsHtml.charAt(zindex - 1);

						char b1 = TsHtml.charAt(zindex + 1);
						if (isLetter(a1) || isLetter(b1)) {
							String ee1 = TsHtml.substring(0, zindex + 1);
							TsHtml = TsHtml.substring(zindex + 1, TsHtml.length());
							TsHtml6 = TsHtml6 + ee1;
							str2 = str1;
							continue;
						}

						TsHtml = TsHtml.replaceFirst(str3, "<span data-sentenceid=1>" + str3 + "</span><span class = \"spoken_score\" data-score_border=1></span>");

						String sToStr = "<span data-sentenceid=1>" + str3.replaceAll("\\\\", "") + "</span><span class = \"spoken_score\" data-score_border=1></span>";
						String hStr = TsHtml.substring(0, sToStr.length() + zindex);
						TsHtml = TsHtml.substring(zindex + sToStr.length(), TsHtml.length());
						TsHtml6 = TsHtml6 + hStr;
					} else {

						if (str3.equals("ton")) {

							String rg = "\\b(?!\\w)" + str3 + "\\b";

							Pattern ptClear = Pattern.compile(rg);

							boolean isNotClear = ptClear.matcher(TsHtml).find();

							if (isNotClear) {

								TsHtml = TsHtml.replaceFirst(str3, "<span data-sentenceid=1>" + str3 + "</span><span class = \"spoken_score\" data-score_border=1></span>");

							}

						} else {
							TsHtml = TsHtml.replaceFirst(str3, "<span data-sentenceid=1>" + str3 + "</span><span class = \"spoken_score\" data-score_border=1></span>");
						}

						String sToStr = "<span data-sentenceid=1>" + str3.replaceAll("\\\\", "") + "</span><span class = \"spoken_score\" data-score_border=1></span>";
						String hStr = TsHtml.substring(0, sToStr.length() + zindex);
						TsHtml = TsHtml.substring(zindex + sToStr.length(), TsHtml.length());
						TsHtml6 = TsHtml6 + hStr;

					}

					// The same scan over QhHtml, wrapping the match in a qh_line_count span and
					// moving the scanned part into QhHtml1, which getTsHtml returns.
					while (true) {
						int qindex = QhHtml.indexOf(str1);

						String str4 = str1.replace("?", "\\?").replace("$", "\\$").replace("+", "\\+").replace("￥", "\\￥").replace(")", "\\)").replace("[", "\\[").replace("]", "\\]");

						if (qindex == -1) {
							QhHtml1 = "" + QhHtml1;
							return str1;
						}

						if (str4.length() == 1 && QhHtml.length() > qindex && qindex > 0) {

							char a1 = QhHtml.charAt(qindex - 1);

							char b1 = QhHtml.charAt(qindex + 1);
							if (isLetter(a1) || isLetter(b1)) {
								String ee1 = QhHtml.substring(0, qindex + 1);
								QhHtml = QhHtml.substring(qindex + 1, QhHtml.length());
								QhHtml1 += ee1;
								continue;
							}
						}

						QhHtml = QhHtml.replaceFirst(str4, "<span data-qh_line_count=1>" + str4 + "</span>");
						String sToStr = "<span data-qh_line_count=1>" + str4 + "</span>";
						String hStr = QhHtml.substring(0, sToStr.length() + qindex);
						QhHtml = QhHtml.substring(qindex + sToStr.length(), QhHtml.length());
						QhHtml1 += hStr;
						return str1;
					}
				}

			} else if (type == 1500) {

				// Type 1500 when Level is not 0 escapes punctuation so the sentence can serve as a
				// regex below; the escaped text is also what gets stored and returned.
				str1 = str1.replace("?", "\\?");

				str1 = str1.replace(".", "\\.");

				str1 = str1.replace(":", "\\:");

				str1 = str1.replace(",", "\\,");

				str1 = str1.replace("!", "\\!");

				// Question-then-answer subtypes: the question is numbered with iScore into Str1544
				// and added to QuestionHtml when its answer arrives.
				if (subType == 1514 || subType == 1508 || subType == 1516 || subType == 1520 || subType == 1544 || subType == 1561) {
					if (IsQuestion) {
						IsQuestion = false;
						QuestionStr = str1;
						Str1544 += "<p>" + iScore + ")" + QuestionStr + "</p>";

					} else {
						IsQuestion = true;
						QuestionHtml += "<p>" + QuestionStr + "</p>";

					}
				} else if (subType == 1522 || subType == 1523 || subType == 1524 || subType == 1528 || subType == 1530 || subType == 1537 || subType == 1539) {
					// These subtypes wrap every occurrence of the question in TsHtml; the answer
					// only flips IsQuestion back.
					if (IsQuestion) {
						IsQuestion = false;
						TsHtml = TsHtml.replaceAll(str1, "<span data-sentenceid=1>" + str1 + "</span>");

						TsHtml = TsHtml.replaceAll("<span data-sentenceid=1><span data-sentenceid=1>" + str1 + "</span></span>", "<span data-sentenceid=1>" + str1 + "</span>");

					} else {
						IsQuestion = true;

					}
				}

				else if (subType == 1526 || subType == 1527 || subType == 1529 || subType == 1549 || subType == 1550) {
					// These subtypes fill the next #### slot written by RecodeNodeQs.
					if (IsQuestion) {
						IsQuestion = false;
						TsHtml = TsHtml.replaceFirst("####", "<span data-sentenceid=1>" + str1 + "</span>");

						TsHtml = TsHtml.replaceFirst("<span data-sentenceid=1><span data-sentenceid=1>" + str1 + "</span></span>", "<span data-sentenceid=1>" + str1 + "</span>");

					} else {
						IsQuestion = true;

					}
				}

				else if (subType != 1541) {
					// The remaining subtypes except 1541 wrap every occurrence in TsHtml, then
					// store the question in the hidden or numbered form that their #!# placeholder
					// needs.
					TsHtml = TsHtml.replaceAll(str1, "<span data-sentenceid=1>" + str1 + "</span>");

					TsHtml = TsHtml.replaceAll("<span data-sentenceid=1><span data-sentenceid=1>" + str1 + "</span></span>", "<span data-sentenceid=1>" + str1 + "</span>");

					if (subType == 1525) {
						if (IsQuestion) {
							IsQuestion = false;
							Str1525 = "<span class=\"spoken_1525\" style=\"display:none\">" + str1 + "</span>";
						} else {
							IsQuestion = true;
						}
					} else if (subType == 1511) {
						if (IsQuestion) {
							IsQuestion = false;
							Str1511 += "<p>" + str1 + "</p>";

						} else {
							IsQuestion = true;
						}
					} else if (subType == 1556 || subType == 1557 || subType == 1559 || subType == 1560 || subType == 1568 || subType == 1586) {
						if (IsQuestion) {
							IsQuestion = false;
							Str1511 += "<p>" + "<span data-sentenceid1511=\"+1 +\" style=\"display:none\">" + str1 + "</span>"
									+ "<span class = \"spoken_1511score\" data-score_1511border=\"+1+\" style=\"color:#ff7200;\"></span>"
									+ "</p>";
						} else {
							IsQuestion = true;
						}
					}

				}

			}
		}

		return str1;
	}

	/**
	 * Strips the page head from a body. The first copy of HEAD is deleted, and if another copy
	 * remains after index 0 the body is cut one character before it. Example with HEAD "H":
	 * "HabcHd" becomes "abcHd" and then "ab".
	 */
	public String SplitBody(String str_body) {
		if (HEAD == null || HEAD.equals(""))
			return str_body;
		else {
			int ifind = str_body.indexOf(HEAD);
			if (ifind > -1) {
				StringBuffer temp = new StringBuffer(str_body);
				temp.delete(ifind, ifind + HEAD.length());

				str_body = temp.toString();

			}
			ifind = str_body.indexOf(HEAD);
			if (ifind > 0)
				str_body = str_body.substring(0, ifind - 1);

			return str_body;
		}

	}

	/**
	 * Strips any page head and parses the rest. BrowserByHtm passes EMp as EmNum and the question
	 * count as Level, and parseXmlWithPull swaps them again when it calls RecodeNodeTest.
	 */
	public void TsRecode(String str_body, int EmNum, List<Integer> ekl, int Level, String ep1, int ep2, float spokenScore) {

		str_body = SplitBody(str_body);

		parseXmlWithPull(str_body, EmNum, ekl, Level, ep1, ep2, spokenScore);

	}

	// 解析xml

	private void parseXmlWithPull(String xmlData, int EmNum, List<Integer> ekl, int Level, String ep1, int ep2, float spokenScore) {

		nodeName = "";
		nodeText = "";

		Document document = null;

		List<String> StrList = new ArrayList<String>();

		StrList.clear();

		// Underline tags become the text markers #U# and #_U# before parsing, so underlined words
		// stay in the element's own text instead of becoming child elements; RecodeNodeQs and
		// SenString4 turn them back into tags.
		xmlData = xmlData.replace("<U>", "#U#");

		xmlData = xmlData.replace("</U>", "#_U#");

		// A <contents> root lets several top-level elements parse as one document. If parsing
		// fails, the stack trace is printed, document stays null and no node is handled.
		xmlData = "<?xml version=\"1.0\" encoding=\"utf-8\"?><contents>" + xmlData + "</contents>";

		try {
			document = DocumentHelper.parseText(xmlData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (document != null) {
			Element element = document.getRootElement();
			nodeName = element.getName();

			List<Element> elements;
			elements = element.elements();

			for (int a = 0; a < elements.size(); a++) {
				nodeName = elements.get(a).getName();

				// Test elements go to RecodeNodeTest, where EmNum fills its Level parameter and
				// Level fills its EmNum parameter. Bare Qs, Sa, Sc, Sh and La elements at the root
				// go to the same handlers directly.
				if (nodeName.equals("Test")) {
					if (a < elements.size() - 1)
						RecodeNodeTest(elements, a, StrList, false, EmNum, ekl, Level, ep1, ep2, spokenScore);
					else
						RecodeNodeTest(elements, a, StrList, true, EmNum, ekl, Level, ep1, ep2, spokenScore);

				} else if (nodeName.equals("Qs")) {
					RecodeNodeQs(elements, a, StrList, EmNum, ekl, Level, ep1, ep2);
				} else if (nodeName.equals("Sa")) {
					RecodeNodeSa(elements, a);
				} else if (nodeName.equals("Sc")) {
					RecodeNodeSc(elements, a);
				} else if (nodeName.equals("Sh")) {
					RecodeNodeSh(elements, a);
				} else if (nodeName.equals("La")) {
					RecodeNodeLa(elements, a);
				}
			}

		}

	}

	/**
	 * Writes content as an HTML file into a bmp folder under a fixed html folder on external
	 * storage, and only logs when storage is not mounted. Mode 0 names the file fileName1.html and
	 * any other mode fileName.html; an existing file is overwritten. Each folder is made with
	 * mkdir, one level at a time, and errors are logged, not thrown.
	 */
	private void writeFileToSD(String content, String fileName, int mode) {
		if (!Environment.getExternalStorageState().equals("mounted")) {
			Log.d("TestFile", "SD card is not avaiable/writeable right now.");
			return;
		}
		try {
			String pathName;
			if (Environment.getExternalStorageState().equals("mounted")) {
				File htmlDir = new File("/sdcard/tingshou/html");
				if (!htmlDir.exists() && !htmlDir.isDirectory()) {
					htmlDir.mkdir();
				}
				String bmpPath = new StringBuilder().append("/sdcard/tingshou/html").append("/bmp").toString();
				File bmpDir = new File(bmpPath);
				if (!bmpDir.exists() && !bmpDir.isDirectory()) {
					bmpDir.mkdir();
				}
				pathName = bmpPath + "/";
			} else {
				File htmlDir = new File("/data/data/com.brivetro.student1/brivetro/html");
				if (!htmlDir.exists() && !htmlDir.isDirectory()) {
					htmlDir.mkdir();
				}
				String bmpPath = new StringBuilder().append("/data/data/com.brivetro.student1/brivetro/html").append("/bmp").toString();
				File bmpDir = new File(bmpPath);
				if (!bmpDir.exists() && !bmpDir.isDirectory()) {
					bmpDir.mkdir();
				}
				pathName = bmpPath + "/";
			}
			String name;
			if (mode == 0) {
				name = fileName + "1.html";
			} else {
				name = fileName + ".html";
			}
			File path = new File(pathName);
			File file = new File(pathName + name);
			if (!path.exists()) {
				Log.d("TestFile", "Create the path:" + pathName);
				path.mkdir();
			}
			if (!file.exists()) {
				Log.d("TestFile", "Create the file:" + name);
				file.createNewFile();
			}
			FileOutputStream stream = new FileOutputStream(file);
			stream.write(content.getBytes());
			stream.close();
		} catch (Exception e) {
			Log.e("TestFile", "Error on writeFilToSD.");
			e.printStackTrace();
		}
	}

	/**
	 * Counts occurrences recursively, one call per occurrence, through the field counter1545,
	 * which BrowserByHtm and Str1545 reset. With a fresh counter, "a/b/c" and "/" give 2.
	 */
	public int countStr(String nowStr, String countStr) {
		if (nowStr.indexOf(countStr) == -1) {
			return 0;
		}
		int len;
		int countStrInt = countStr.length();
		if (nowStr.indexOf(countStr) != -1) {

			counter1545++;

			String tempStr;
			// The search continues after the match, so overlapping matches count once: "aaa" with
			// "aa" gives 1.
			tempStr = nowStr.substring(nowStr.indexOf(countStr) + countStrInt);

			countStr(tempStr, countStr);
			len = counter1545;
			return len;
		}
		return 0;
	}

	/**
	 * Emits one numbered paragraph per '/' counted. "a/b/c" gives "<p>1)a</p><p>2)b</p>", leaving
	 * out the part after the last '/'.
	 */
	public String Str1545(String str) {
		String result = "";
		if (str != null && !str.equals("")) {
			counter1545 = 0;
			int count = countStr(str, "/");
			int i = 0;
			while (i < count) {
				// The count of '/' decides how many parts are printed. A trailing '/' still prints
				// every part, so "a/b/" gives two paragraphs, while "a//b" gives "1)a" and an
				// empty "2)".
				String[] Arr = str.split("\\/");
				String part = Arr[i].substring(0, Arr[i].length());
				i++;
				result = result + "<p>" + i + ")" + part + "</p>";
			}
		}
		return result;
	}

	/**
	 * Returns the text before a '#' and shortens str past it, but the index keeps counting on the
	 * shortened string, so which '#' wins depends on position: "a#b#c" gives "a" and "a#bb#c"
	 * gives "bb". Text with no '#' gives "".
	 */
	public String SenString1(String str) {
		String str1 = "";
		if (str != null && !str.equals("")) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) == '#') {
					str1 = str.substring(0, i);
					StringBuffer temp = new StringBuffer(str);
					temp.delete(0, i + 1);

					str = temp.toString();
				}
			}
		}
		return str1;
	}

	// 资源路径文件名
	public String SenString2(String str) {
		// Returns the trimmed text inside the first parentheses found after index 0: "Hi( a.mp3
		// )(3)" gives "a.mp3". A '(' at index 0 is not found, so "(a)" gives "". Text with no '('
		// or no ')' after it runs off the array unless a '\0' character comes first.
		String str1 = "";
		if (str != null && !str.equals("")) {
			char[] a = str.toCharArray();
			int i = 0;
			while (a[i] != '(') {
				if (a[i] == '\0') {
					return str1;
				}
				i++;
				if (a[i] == '(') {
					for (int j = i + 1; a[j] != ')'; j++) {
						str1 += a[j];
					}
				}
			}
			return str1.trim();
		}
		return "";
	}

	/**
	 * Returns the title up to its first '/' and appends it to TsHtml5, numbered by againQid. Null
	 * or empty input returns "" and leaves TsHtml5 unchanged.
	 */
	public String SenString11(String str) {
		if (str == null || str.equals("")) {
			return "";
		}
		if (str.indexOf("/") >= 0) {
			str = str.substring(0, str.indexOf("/"));
		}

		TsHtml5 += "<p>" + (againQid++) + " . " + str + "<p>";

		return str;

	}

	/**
	 * Works like SenString11 but trims the title before using it.
	 */
	public String SenString1637(String str) {
		if (str == null || str.equals("")) {
			return "";
		}
		if (str.indexOf("/") >= 0) {
			str = str.substring(0, str.indexOf("/"));
		}

		str = str.trim();

		TsHtml5 += "<p>" + (againQid++) + " . " + str + "<p>";

		return str;

	}

	/**
	 * Cuts the title at its first '#' and then at its first '/', wraps the first regex match of
	 * that text in TsHtml in a sentence span, and numbers it into TsHtml5. The title must contain
	 * '#', and the text is used as a regex without escaping. Example: "Q1/x#rest" gives "Q1".
	 */
	public String SenString111(String str) {
		if (str == null || str.equals("")) {
			return "";
		}
		str = str.substring(0, str.indexOf("#"));

		if (str.indexOf("/") >= 0) {
			str = str.substring(0, str.indexOf("/"));
		}

		String str1 = "<span data-sentenceid=1>" + str + "</span>";

		TsHtml = TsHtml.replaceFirst(str, str1);

		TsHtml5 += "<p>" + (againQid++) + " . " + str + "<p>";

		return str;

	}

	/**
	 * Returns the text before the first '(' found after index 0, like SenString44: "Hi.(a)(2)"
	 * gives "Hi.".
	 */
	public String SenString1603(String str) {
		String str1 = "";
		if (str != null && !str.equals("")) {
			char[] a = str.toCharArray();
			int i = 0;
			while (a[i] != '(') {
				i++;
				if (a[i] == '\0') {
					return str1;
				}
				if (a[i] == '(') {
					for (int j = 0; j < i; j++) {
						str1 += a[j];
					}
				}
			}
		}
		return str1;

	}

	/**
	 * Counts occurrences of c: "a#b#" with '#' gives 2, and null or empty text gives 0.
	 */
	public int SentenceNumber(String str, char c) {
		if (str == null || str.equals("")) {
			return 0;
		}
		int i = 0;
		int ii = 0;

		int count = 0;
		i = str.length();
		char[] a = str.toCharArray();

		while (ii < i) {
			if (a[ii] == c) {
				count++;

			}
			ii++;
		}
		return count;
	}

	/**
	 * Expands an optional [..] group into two segments, "" and its text, so the text can be left
	 * out or kept; the image name becomes the bracketed text. The outer brackets are taken to be
	 * the first and last characters. A nested '[' leaves all three lists null. Example: "[very]"
	 * gives the segments "" and "very".
	 */
	public void CutOptionText(QuestionItem h) {
		h.segments = null;
		h.extraTexts = null;
		h.questionTexts = null;
		String xmlBody = h.getXmlContent();
		xmlBody = xmlBody.substring(1, xmlBody.length() - 1);
		xmlBody = xmlBody.trim();
		if (xmlBody.indexOf("[") > -1)
			return;
		h.segments = new ArrayList<String>();
		h.addSegment("");
		h.addSegment(xmlBody);
		h.setImageName("[" + xmlBody + "]");
		return;
	}

	/**
	 * Expands a {..|..} group into one segment per alternative, split on '|', trimmed and with
	 * blanks dropped. The image name becomes an option label built from number + 1 followed by 1,
	 * and the question text is the alternatives joined by '|'. A nested '{' leaves the lists null.
	 * Example: "{like | love}" with number 0 gives "like" and "love", the label "<Option11>" and
	 * the question text "like|love".
	 */
	public void CutMultiText(QuestionItem h, int number) {
		h.segments = null;
		h.extraTexts = null;
		h.questionTexts = null;
		String xmlBody = h.getXmlContent();
		xmlBody = xmlBody.substring(1, xmlBody.length() - 1);
		xmlBody = xmlBody.trim();
		if (xmlBody.indexOf("{") > -1)
			return;

		h.segments = new ArrayList<String>();
		h.extraTexts = new ArrayList<String>();
		h.questionTexts = new ArrayList<String>();
		CutStringByVLine(xmlBody, h.segments);
		h.setImageName("<Option" + String.valueOf(number + 1) + "1>");
		h.addExtraText(h.getImageName());
		String strQuText = "";
		for (int i = 0; i < h.segments.size() - 1; i++)
			strQuText = strQuText + h.getSegments().get(i) + "|";
		strQuText = strQuText + h.getSegments().get(h.segments.size() - 1);
		h.addQuestionText(strQuText);
		return;
	}

	/**
	 * Expands a group that mixes braces and brackets, read from the item's image name. A {..}
	 * group splits on '|', and each alternative containing '[' is expanded into all its variants.
	 * A [..] group holding {..} groups joins their labels into a new bracketed image name and
	 * their segments into every combination, with a leading "" segment. A nested group of the
	 * wrong kind returns early and leaves the lists as they stand.
	 */
	void CutComplexText(QuestionItem h, int number) {
		h.segments = null;
		h.extraTexts = null;
		h.questionTexts = null;
		String xmlBody = h.getImageName();
		String strTemp = "";
		if (xmlBody != null && (xmlBody.substring(0, 1).charAt(0) == '{')) {
			xmlBody = xmlBody.substring(1, xmlBody.length() - 1);
			if (xmlBody.indexOf("{") > -1)
				return;
			h.segments = new ArrayList<String>();
			h.extraTexts = new ArrayList<String>();
			h.questionTexts = new ArrayList<String>();
			List<String> list = new ArrayList<String>();
			CutStringByVLine(xmlBody, list);
			h.setImageName("<Option" + String.valueOf(number + 1) + "1>");
			h.addExtraText(h.getImageName());
			for (int i = 0; i < list.size(); i++) {
				String strTemp3 = list.get(i);
				if ((strTemp3.indexOf("[") <= -1)) {
					h.addSegment(list.get(i));
					continue;
				}

				ItemListBean ilb = new ItemListBean();
				CutStringToSens(strTemp3, ilb);
				List<QuestionItem> itemList = ilb.getItems();
				String str = "";
				for (int x = 0; x < ilb.getCount(); x++) {
					QuestionItem item = itemList.get(x);
					switch (item.getNumber()) {
					case 0:
						item.segments = new ArrayList<String>();
						item.addSegment(item.getXmlContent());
						item.extraTexts = null;
						item.questionTexts = null;
						item.setImageName(item.getXmlContent());
						break;
					case 2:
						CutOptionText(item);
						break;
					case 3:
						return;
					case 1:
						return;
					}
					if (str == null || str.equals(""))
						str = str + item.getImageName();
					else
						str = str + " " + item.getImageName();
					itemList.set(x, item);
				}

				ilb.setItems(itemList);
				list.remove(i);
				list.add(i, str);
				ArrayList<String> strSegment = new ArrayList<String>();
				for (int x = 0; x < ilb.getCount(); x++) {
					List<String> segment1 = ilb.getItems().get(x).getSegments();
					if (strSegment.size() == 0) {
						for (int m = 0; m < segment1.size(); m++)
							strSegment.add(segment1.get(m));
					} else {
						int tempCount = strSegment.size();
						int tempCount1 = segment1.size();
						for (int n = 0; n < tempCount1 - 1; n++)
							for (int m = 0; m < tempCount; m++) {
								strSegment.add(strSegment.get(m));
							}

						for (int n = 0; n < tempCount1; n++)
							for (int m = 0; m < tempCount; m++) {
								String str4 = segment1.get(n);
								if (str4 == null || str4.equals(""))
									strTemp = strSegment.get(n * tempCount + m);
								else if ((str4.substring(0, 1).charAt(0) == ',')
										|| (str4.substring(0, 1).charAt(0) == '.'))
									strTemp = strSegment.get(n * tempCount + m)
											+ str4;
								else if (strSegment.get(n * tempCount + m) == null
										|| strSegment.get(n * tempCount + m)
												.equals(""))
									strTemp = strSegment.get(n * tempCount + m)
											+ str4;
								else
									strTemp = strSegment.get(n * tempCount + m)
											+ " " + str4;
								strSegment.remove(n * tempCount + m);
								strSegment.add(n * tempCount + m, strTemp);
							}

					}
				}

				for (int x = 0; x < strSegment.size(); x++)
					h.addSegment(strSegment.get(x));
				strSegment.clear();
				for (int x = 0; x < ilb.getCount(); x++) {
					ilb.getItems().get(x).segments = null;
					ilb.getItems().get(x).extraTexts = null;
					ilb.getItems().get(x).questionTexts = null;
				}

			}

			String strQuText = "";
			for (int i = 0; i < list.size() - 1; i++)
				strQuText = strQuText + list.get(i) + "|";
			strQuText = strQuText + list.get(list.size() - 1);
			h.addQuestionText(strQuText);
		} else {
			if (xmlBody == null
					|| (xmlBody.substring(0, 1).charAt(0) != '['))
				return;
			xmlBody = xmlBody.substring(1, xmlBody.length() - 1);
			if (xmlBody.indexOf("[") > -1)
				return;
			h.segments = new ArrayList<String>();
			h.extraTexts = new ArrayList<String>();
			h.questionTexts = new ArrayList<String>();
			ItemListBean ilb = new ItemListBean();
			CutStringToSens(xmlBody, ilb);
			List<QuestionItem> itemList = ilb.getItems();
			for (int x = 0; x < ilb.getCount(); x++) {
				QuestionItem item = itemList.get(x);
				switch (item.getNumber()) {
				case 0:
					item.segments = new ArrayList<String>();
					item.addSegment(item.getXmlContent());
					item.extraTexts = null;
					item.questionTexts = null;
					item.setImageName(item.getXmlContent());
					break;
				case 1:
					CutMultiText(item, x);
					break;
				case 2:
					return;
				case 3:
					return;
				}
				itemList.set(x, item);
			}

			ilb.setItems(itemList);
			h.setImageName("[");
			for (int x = 0; x < ilb.getCount(); x++) {
				if (ilb.getItems().get(x).getNumber() == 1) {
					for (int n = 0; n < ilb.getItems().get(x).getQuestionTexts()
							.size(); n++) {
						String tempStr = "<Option"
								+ String.valueOf(number + 1)
								+ String.valueOf(x + 1) + String.valueOf(n + 1)
								+ "1>";
						h.addExtraText(tempStr);
						h.addQuestionText(ilb.getItems().get(x)
								.getQuestionTexts().get(n));
						if (x == 0)
							h.setImageName(h.getImageName() + tempStr);
						else
							h.setImageName(h.getImageName() + " " + tempStr);
					}

					continue;
				}
				if (ilb.getItems().get(x).getNumber() != 0)
					continue;
				if (x == 0)
					h.setImageName(h.getImageName()
							+ ilb.getItems().get(x).getImageName());
				else
					h.setImageName(h.getImageName() + " "
							+ ilb.getItems().get(x).getImageName());
			}

			h.setImageName(h.getImageName() + "]");
			ArrayList<String> strSegment = new ArrayList<String>();
			for (int x = 0; x < ilb.getCount(); x++) {
				List<String> segment1 = ilb.getItems().get(x).segments;
				// Same joining as in StrToSimpleSen: a segment starting with ',' or '.' is joined
				// without a space, and an empty one leaves the variant as it is.
				if (strSegment.size() == 0) {
					for (int m = 0; m < segment1.size(); m++)
						strSegment.add(segment1.get(m));
				} else {
					int tempCount = strSegment.size();
					int tempCount1 = segment1.size();
					for (int n = 0; n < tempCount1 - 1; n++)
						for (int m = 0; m < tempCount; m++) {
							strSegment.add(strSegment.get(m));
						}

					for (int n = 0; n < tempCount1; n++)
						for (int m = 0; m < tempCount; m++) {
							String str4 = segment1.get(n);
							if (str4 == null || str4.equals(""))
								strTemp = strSegment.get(n * tempCount + m);
							else if ((str4.substring(0, 1).charAt(0) == ',')
									|| (str4.substring(0, 1).charAt(0) == '.'))
								strTemp = strSegment.get(n * tempCount + m)
										+ str4;
							else if (strSegment.get(n * tempCount + m) == null
									|| strSegment.get(n * tempCount + m)
											.equals(""))
								strTemp = strSegment.get(n * tempCount + m)
										+ str4;
							else
								strTemp = strSegment.get(n * tempCount + m)
										+ " " + str4;
							strSegment.remove(n * tempCount + m);
							strSegment.add(n * tempCount + m, strTemp);
						}

				}
			}

			// The leading "" segment lets the whole bracketed group be left out.
			h.addSegment("");
			for (int x = 0; x < strSegment.size(); x++)
				h.addSegment(strSegment.get(x));
			strSegment.clear();
			for (int x = 0; x < ilb.getCount(); x++) {
				ilb.getItems().get(x).segments = null;
				ilb.getItems().get(x).extraTexts = null;
				ilb.getItems().get(x).questionTexts = null;
			}

		}
	}

	/**
	 * Splits on '|' one character at a time, trimming each part and dropping blank ones: " a | | b
	 * " gives "a" and "b".
	 */
	public void CutStringByVLine(String xmlBody, List<String> segments) {
		String strTemp = "";
		while (xmlBody.length() != 0) {
			char a = xmlBody.substring(0, 1).charAt(0);
			if (a == '|') {
				if ((strTemp != null) && !(strTemp.trim().equals("")))
					segments.add(strTemp.trim());
				strTemp = "";
				StringBuffer temp = new StringBuffer(xmlBody);
				temp.delete(0, 1);

				xmlBody = temp.toString();

			} else {
				strTemp = strTemp + a;
				StringBuffer temp = new StringBuffer(xmlBody);
				temp.delete(0, 1);
				xmlBody = temp.toString();
			}
		}
		if ((strTemp != null) && !(strTemp.trim().equals("")))
			segments.add(strTemp.trim());
	}

	/**
	 * Splits text into items by kind: 0 plain text, 1 a '{' group without '[', 2 a '[' group
	 * without '{' or '|', 3 a group that mixes both. Returns 0 without setting the items when a
	 * bracket has no closing one or a '[' group holds '|'. The stored content runs from the
	 * opening bracket through the closing one, and all of it is removed.
	 */
	public int CutStringToSens(String xmlBody, ItemListBean ilb) {
		ilb.setCount(0);
		String strPreText = "";
		List<QuestionItem> list = new ArrayList<QuestionItem>();
		while (xmlBody.length() != 0) {
			QuestionItem item = new QuestionItem();
			char a = xmlBody.substring(0, 1).charAt(0);

			if (a == '{') {
				if ((strPreText.length() > 0) && (strPreText != null)
						&& !(strPreText.trim().equals(""))) {
					item.setXmlContent(strPreText.trim());
					item.setNumber(0);
					list.add(item);
					ilb.setCount(ilb.getCount() + 1);
					item = new QuestionItem();
				}

				int intEndPos = xmlBody.indexOf("}");
				if (intEndPos == -1) {
					return 0;
				}
				// The group ends at the first '}', so a nested '{' stays inside it: "{a{b}c}"
				// gives the group "{a{b}" followed by the plain text "c}".
				String strBracket = xmlBody.substring(0, intEndPos + 1);
				item.setXmlContent(strBracket.trim());
				if ((strBracket.indexOf("[") > -1)) {
					item.setNumber(3);
				} else
					item.setNumber(1);

				list.add(item);
				ilb.setCount(ilb.getCount() + 1);
				StringBuffer temp = new StringBuffer(xmlBody);
				temp.delete(0, intEndPos + 1);
				xmlBody = temp.toString();
				strPreText = "";
			} else if (a == '[') {
				if ((strPreText.length() > 0) && (strPreText != null)
						&& !(strPreText.trim().equals(""))) {
					item.setXmlContent(strPreText.trim());
					item.setNumber(0);
					list.add(item);
					ilb.setCount(ilb.getCount() + 1);
					item = new QuestionItem();
				}

				int intEndPos = xmlBody.indexOf("]");
				if (intEndPos == -1) {
					return 0;
				}
				String strBracket = xmlBody.substring(0, intEndPos + 1);
				item.setXmlContent(strBracket.trim());
				if ((strBracket.indexOf("{") > -1)) {
					item.setNumber(3);
				} else if ((strBracket.indexOf("|") <= -1))
					item.setNumber(2);
				else {
					return 0;
				}
				list.add(item);
				ilb.setCount(ilb.getCount() + 1);
				StringBuffer temp = new StringBuffer(xmlBody);
				temp.delete(0, intEndPos + 1);
				xmlBody = temp.toString();
				strPreText = "";
			} else {
				strPreText = strPreText + a;

				StringBuffer temp = new StringBuffer(xmlBody);

				temp.delete(0, 1);
				xmlBody = temp.toString();
			}
		}
		if ((strPreText != null) && (strPreText.length() > 0)
				&& !(strPreText.trim().equals(""))) {
			QuestionItem item = new QuestionItem();
			item.setXmlContent(strPreText.trim());
			item.setNumber(0);

			// Trailing plain text is added last, at index count.
			list.add(ilb.getCount(), item);
			ilb.setCount(ilb.getCount() + 1);
		}

		ilb.setItems(list);
		return 1;
	}

	public int StrToSimpleSen(String str, List<String> strList) {
		int length = str.length();
		int i = 0;
		if (length != 0 && strList != null) {
			// A failed cut, from an unclosed bracket or a '[' group holding '|', adds nothing and
			// returns 0.
			if (CutStringToSens(str, sen_stru = new ItemListBean()) == 0) {
				return 0;
			}
			List<QuestionItem> itemList = sen_stru.getItems();
			for (int x = 0; x < sen_stru.getCount(); x++) {
				QuestionItem item = itemList.get(x);
				switch (sen_stru.getItems().get(x).getNumber()) {
				case 0:
					item.segments = new ArrayList<String>();
					item.addSegment(item.getXmlContent());
					item.extraTexts = null;
					item.questionTexts = null;
					item.setImageName(item.getXmlContent());
					break;
				case 1:
					CutMultiText(item, x);
					break;
				case 2:
					CutOptionText(item);
					break;
				case 3:
					CutComplexText(item, x);
					break;
				}
				itemList.set(x, item);
			}
			sen_stru.setItems(itemList);
			List<String> strSegment = new ArrayList<String>();
			String strTemp;
			for (int x = 0; x < sen_stru.getCount(); x++) {
				List<String> segment1 = sen_stru.getItems().get(x).getSegments();
				// For each further item, the current variants are copied once per extra segment,
				// then copy block n gets segment n. With 2 variants and the segments "" and
				// "very", the list grows to 4: the first two unchanged and the last two ending in
				// " very".
				if (strSegment.size() == 0 && segment1 != null) {
					for (int m = 0; m < segment1.size(); m++)
						strSegment.add(segment1.get(m));
				} else {
					int tempCount = strSegment.size();
					int tempCount1;
					if (segment1 == null) {
						tempCount1 = 0;
					} else {
						tempCount1 = segment1.size();
					}
					for (int n = 0; n < tempCount1 - 1; n++)
						for (int m = 0; m < tempCount; m++) {
							strSegment.add(strSegment.get(m));
						}

					for (int n = 0; n < tempCount1; n++)
						for (int m = 0; m < tempCount; m++) {
							String str4 = segment1.get(n);
							if (str4 == null || str4.equals(""))
								strTemp = strSegment.get(n * tempCount + m);
							else if ((str4.substring(0, 1).charAt(0) == ',')
									|| (str4.substring(0, 1).charAt(0) == '.'))
								strTemp = strSegment.get(n * tempCount + m)
										+ str4;
							else if (strSegment.get(n * tempCount + m) == null
									|| strSegment.get(n * tempCount + m)
											.equals(""))
								strTemp = strSegment.get(n * tempCount + m)
										+ str4;
							else
								strTemp = strSegment.get(n * tempCount + m)
										+ " " + str4;
							strSegment.remove(n * tempCount + m);
							strSegment.add(n * tempCount + m, strTemp);
						}
				}
			}
			for (int x = 0; x < strSegment.size(); x++) {
				strList.add(strSegment.get(x));
			}
			strSegment.clear();
			// The items' segment lists are dropped once their variants have been copied out.
			for (; i < sen_stru.getCount(); i++) {
				sen_stru.getItems().get(i).segments = null;
				sen_stru.getItems().get(i).extraTexts = null;
				sen_stru.getItems().get(i).questionTexts = null;
			}
			return strList.size();
		}
		return 0;
	}

	public void MakeComment(String xmlBody) {

		SplitBody(xmlBody);
		GatherBody(xmlBody);
	}

	// 连接头尾

	public String GatherBody(String str_body) {

		return (HEAD + str_body + TAIL);
	}

	/**
	 * Clears the teacher name of every question in test_struct and stores the list back; the
	 * question list must not be null.
	 */
	public void PushAnsBackToTestSet() {

		List<TeacherInfoBean> testSetList = test_struct.getQuestions();
		for (int i = 0; i < test_struct.getQuestions().size(); i++) {
			TeacherInfoBean ansItem = testSetList.get(i);
			ansItem.setTeacherName("");
			testSetList.set(i, ansItem);
		}
		test_struct.setQuestions(testSetList);

	}

	/**
	 * Starts a fresh TestRecord for one item. typeId must already hold the item's type, since it
	 * is copied from the field, and typeName must parse as an int subtype.
	 */
	public TestRecord PushTestBackToTest(int id, String body, int qsnum, String typeName) {

		test_struct = new TestRecord();

		test_struct.setTestId(id);

		test_struct.setQsContent(body);

		test_struct.setTypeId(typeId);

		test_struct.setSubType(Integer.parseInt(typeName));

		test_struct.setQsNum(qsnum);

		return test_struct;

	}

	public TestRecord getTestStruct() {
		return test_struct;

	}

	/**
	 * Builds the full HTML for one item. It stores the arguments, resets every shared buffer,
	 * splits off the <Af> part, wraps the XML in a Test element, creates test_struct and parses.
	 * EMp 0 gives the answer view with the marked passage, scores and result table; any other EMp
	 * gives the question view chosen by type and subtype. Numbering starts at num: count 1 gives
	 * "5", and count 3 with num 5 gives "5-7".
	 */
	public String BrowserByHtm(Context mcontext, int count, int num, String questionDescribe, String tiGan, float zongfen, String mainID, int typeId, String subType, String xmlResource, List<Integer> ekl, int EMp,
			int Etimes, Float[] everyScore, int difScore, float[] everyScoreArray, List<Float> everyScoreF, boolean bscore, String fw_string) {

		String xmlBody = xmlResource;

		TLHtml = TLHtml;

		IsZTSJ = EMp;

		this.questionDescribe = questionDescribe;

		this.tiGan = tiGan;

		this.htmlType = Etimes;

		this.testId = mainID;

		this.spokenEachScore = everyScoreArray;

		this.typeId = typeId;

		this.context = mcontext;

		this.wholeScore = bscore;

		this.Is1400Score = true;

		this.img_1541 = null;

		this.TsHtml3 = "";

		this.yinbao7207List = new ArrayList<String>();

		this.TsHtml3 += "<div class=\"spoken_total_webView\">";

		System.out.println(".....................jjjjjjj=" + mainID);

		String Dashtu;

		if (count == 1) {
			Dashtu = "" + num;
		} else {
			Dashtu = num + "-" + (num + count - 1);
		}

		sign = "";

		Str1525 = "";

		Str1511 = "";

		Str1544 = "";

		Str1545 = "";

		answer_num = 1;

		againQid = 1;

		againCount = 0;

		counter1545 = 0;

		QhHtml1 = "";

		QhHtml = "";

		TsHtml = "";

		TsHtml1 = "";

		TsHtml2 = "";

		TsHtml4 = "";

		TsHtml5 = "";

		TsHtml6 = "";

		TsHtml7 = "";

		TsHtml8 = "";

		QuestionHtml = "";

		QuestionHtml1 = "";

		QuestionStr = "";

		IsScore = true;

		// The text after <Af> up to </Af> becomes AfContent, and only the part before <Af> is
		// parsed; a missing </Af> makes substring fail.
		if (xmlResource.indexOf("<Af>") >= 0) {
			int NumPlay = xmlResource.indexOf("<Af>");

			xmlBody = xmlResource.substring(0, NumPlay);

			String afPart = xmlResource.substring(NumPlay + 4);

			AfContent = afPart.substring(0, afPart.indexOf("</Af>"));

		}

		String strDbStr = "<Test TestId=\"";

		strDbStr += mainID;

		strDbStr += "\" TypeId=\"";

		strDbStr += typeId;

		strDbStr += "\">";

		String str_xml = strDbStr + xmlBody;

		str_xml += "</Test>";

		// mainID must be numeric and subType an int string. The test record has to exist before
		// parsing because every handler reads it.
		PushTestBackToTest(Integer.valueOf(mainID), xmlBody, count, subType);

		this.subType = test_struct.getSubType();

		// For 1603 the Fw hint text is parsed first, so TsHtmlMode holds its sample-answer blocks
		// before the page is built.
		if (subType.equals("1603")) {

			TsHtml1603 = "";

			TsHtmlMode = "";

			if (!TextUtils.isEmpty(fw_string)) {

				xmlParseForHintText(fw_string);

			}

		}

		// HEAD has to be set before TsRecode, whose SplitBody strips it from the body.
		HEAD = HEAD_default;

		HEAD = HEAD + css_default1;

		this.TsRecode(str_xml, EMp, ekl, count, Dashtu, typeId, zongfen);

		// EMp 0, the answer view: title and type, then the question number in its own area, then
		// the passage.
		if (EMp == 0) {

			TsHtml3 += "<div class=\"spoken_answer_webView\" id=\"spoken_mainbody\">";
			TsHtml3 += "<div class=\"spoken_title\">";

			if (tiGan != null) {
				TsHtml3 += "<div class=\"tiGan\" style=\"margin-left: 15px;color:#333;\">" + tiGan + "</div>";
			}
			TsHtml3 += "<div class=\"spoken_type\">";
			if (questionDescribe != null) {
				TsHtml3 += questionDescribe;
			}

			TsHtml3 += "</div>";

			TsHtml3 += "</div>";

			TsHtml3 += "<div class=\"dib qid_area\"><p class=\"question_id\">" + Dashtu + ".</p></div>";

			// A length over 2 covers ranges such as "5-7" and three-digit numbers, which get a
			// wider left margin.
			if (Dashtu.length() > 2) {

				TsHtml3 += "<div class=\"spoken_topic\" id=\"spoken_questionbody\" style=\"margin-left: 35px;\">";
			} else {
				TsHtml3 += "<div class=\"spoken_topic\" id=\"spoken_questionbody\">";

			}

			// Type 1400 shows the passage as consumed and marked into TsHtml7, followed by the Af
			// line when there is one.
			if (typeId == 1400) {
				if (AfContent == null || AfContent.equals("")) {
					TsHtml3 += TsHtml7 + "<p></p>";

				} else {
					TsHtml3 += TsHtml7 + "<p></p>" + "<p class=\"spoken_right_align\" align=\"right\" >" + "——" + AfContent + "</p>";

				}

			}

			else if (typeId == 1500 || typeId == 1600) {

				// Types 1500 and 1600 show TsHtml1, with the question paragraphs first for the
				// question-answer subtypes, or with #!# replaced by the string its subtype
				// collected.
				if (test_struct.getSubType() == 1514 || test_struct.getSubType() == 1508 || test_struct.getSubType() == 1516 || test_struct.getSubType() == 1520 || test_struct.getSubType() == 1561) {

					TsHtml3 += QuestionHtml1 + TsHtml1;

				} else {
					if (test_struct.getSubType() == 1541) {
						TsHtml3 += test_struct.getMainKindInfo();
					}
					TsHtml3 += TsHtml1;

					if (test_struct.getSubType() == 1525) {
						TsHtml3 = TsHtml3.replaceAll("#!#", "");
					} else if (test_struct.getSubType() == 1511) {
						TsHtml3 = TsHtml3.replaceAll("#!#", Str1511);
					} else if (test_struct.getSubType() == 1556 || test_struct.getSubType() == 1557 || test_struct.getSubType() == 1559 || test_struct.getSubType() == 1560 || test_struct.getSubType() == 1568
							|| test_struct.getSubType() == 1586) {

						String str1 = Str1511.replace("#U#", "<U>");
						str1 = str1.replace("#_U#", "</U>");
						Str1511 = str1;
						TsHtml3 = TsHtml3.replaceAll("#!#", str1);
					} else if (test_struct.getSubType() == 1544 || test_struct.getSubType() == 1545) {
						TsHtml3 = TsHtml3.replaceAll("#!#", Str1545);
					}
				}

			} else if (typeId == 7200) {
				if (subType.equals("7207")) {
					TsHtml3 += TsHtml;

				} else {
					TsHtml3 += "<p class=\"spoken_question_p\" >" + yinbiao7202 + "</p>";
				}
			}

			TsHtml3 += "<div id=\"holdpostion\" style=\"height: 10px;\"></div>";

			TsHtml3 += "</div>";

			TsHtml3 += "</div>";

			TsHtml3 += "<div class=\"spoken_total_cnt\" id=\"spoken_total_cnt\">";
			TsHtml3 += "<div class=\"spoken_shuliandu\" id=\"spoken_shuliandu\" >";

			TsHtml3 += "<hr style=\"height:1px; margin-top: 10px; margin-left: 30px;margin-right: 10px;border:none;border-top:1px solid #e6e6e6;\">";

			// With scores, the header shows class and personal proficiency (ekl must have an
			// element 0) and the total and earned scores. A zongfen of 0 falls back to the first
			// value of everyScoreF, which for type 1500 without scores is multiplied by count.
			if (htmlType == 1) {
				TsHtml3 += "<table class=\"spoken_table_master\" width=\"250px\"cellpadding=\"2\">";
				TsHtml3 += "<tr background=\"#F7F7F7\">";
				TsHtml3 += "<th width=\"12%\" color=\"\">班级熟练度 : " + difScore + "%</th>";
				TsHtml3 += ekl.get(0) != null ? "<th width=\"12%\">个人熟练度 : " + String.valueOf(ekl.get(0)) + "%</th>" : "";
				TsHtml3 += "</tr>";
				TsHtml3 += "</table>";
				TsHtml3 += "<table class=\"spoken_table_score\" cellpadding=\"2\">";
				TsHtml3 += "<tr background=\"#F7F7F7\">";
				TsHtml3 += zongfen == 0 ? "<th width=\"12%\" color=\"\">总分 : " + String.valueOf(everyScoreF.get(0)) + "</th>" : "<th width=\"12%\" color=\"\">总分 : " + zongfen
						+ "</th>";
				TsHtml3 += everyScore.length > 0 ? "<th width=\"12%\">得分 : " + getScore(everyScore) + "</th>" : "<th width=\"12%\">得分 : " + 0 + "</th>";
				TsHtml3 += "</tr>";
				TsHtml3 += "</table>";

			} else {

				TsHtml3 += "<table class=\"spoken_table_master\" width=\"100px\" cellpadding=\"2\">";
				TsHtml3 += "<tr background=\"#F7F7F7\">";
				if (zongfen == 0) {
					if (typeId == 1500) {
						Float fZf = count * (everyScoreF.get(0).floatValue());
						TsHtml3 += "<th width=\"12%\" color=\"\">总分 : " + fZf + "</th>";
					} else {
						TsHtml3 += "<th width=\"12%\" color=\"\">总分 : " + String.valueOf(everyScoreF.get(0)) + "</th>";
					}
				} else {
					TsHtml3 += "<th width=\"12%\" color=\"\">总分 : " + zongfen + "</th>";
				}
				TsHtml3 += "</tr>";
				TsHtml3 += "</table>";
			}
			TsHtml3 += "<div class=\"spoken_btn_cnt\">";
			TsHtml3 += "<img src=\"file:///android_asset/img/play_original.png\" width=\"120px\" height=\"30px\" class=\"play_original\" testId = \"" + mainID + "\" subType = \"" + subType + "\"/>";
			if (htmlType == 1) {

				TsHtml3 += "<img src=\"file:///android_asset/img/play_recording.png\" width=\"120px\" height=\"30px\" class=\"spoken_play_record\" testId = \"" + mainID + "\" />";
			}
			TsHtml3 += "</div>";
			TsHtml3 += "</div>";

			// Subtype 1603 ends with its sample-answer blocks instead of the result table.
			if ("1603".equals(subType)) { // 复述下面单独布局。

				getTsHtml1603();

				return TsHtml3;
			}

			TsHtml3 += "<div id=\"spoken_optdiv\" class=\"spoken_optclass\">";

			TsHtml3 += "<div class = \"spoken_result_score\">";

			if (htmlType == 1) {
				TsHtml3 += "<table class=\"spoken_table\" cellpadding=\"4\">";
				TsHtml3 += "<tr>";
				TsHtml3 += "<th width=\"12%\" color=\"\"> 序号 </th>";
				TsHtml3 += "<th width=\"12%\"> 得分 </th>";

				if (typeId == 1500) {
					TsHtml3 += "<th width=\"12%\">录音</th>";
				}

				TsHtml3 += "<th width=\"64%\"> 题目内容 </th>";
				TsHtml3 += "</tr>";
			} else {
				TsHtml3 += "<table class=\"spoken_table\" cellpadding=\"2\">";
				TsHtml3 += "<tr>";
				TsHtml3 += "<th width=\"12%\" color=\"\"> 序号 </th>";
				TsHtml3 += "<th width=\"64%\"> 题目内容 </th>";
				TsHtml3 += "</tr>";
			}

			// Type 7200 outside 7207 gets a single row built from Ans7202 and, with scores, the
			// first entry of everyScore; other types use the rows collected in TsHtml2.
			if (typeId == 7200) {
				if (subType.equals("7207")) {
					TsHtml3 += TsHtml2;
				} else {
					if (htmlType == 1) {

						if (!(everyScore == null || everyScore.length <= 0)) {

							TsHtml3 += "<tr><td>1</td>" + "<td>" + everyScore[0] + "</td>" + "<td>" + Ans7202 + "</td></tr>";
						} else {
							TsHtml3 += "<tr><td>1</td>" + "<td>" + 0 + "</td>" + "<td>" + Ans7202 + "</td></tr>";
						}
					} else {

						TsHtml3 += "<tr><td>1</td>" + "<td>" + Ans7202 + "</td></tr>";

					}

				}
			} else {

				TsHtml3 += TsHtml2;

			}

			TsHtml3 += "</table>";
			TsHtml3 += "</div>";
			TsHtml3 += "</div>";
			TsHtml3 += "</div>";

		}

		else if (typeId == 1400) {
			// Question view for type 1400: the scanned part of TsHtml (TsHtml6) followed by the
			// rest, with an Af line between them unless AfContent is empty or equals the
			// placeholder text checked here.
			if (AfContent != null && !AfContent.equals("") && !AfContent.equals("未设置")) {

				TsHtml3 += TsHtml6 + "<p></p>" + "<p class=\"spoken_right_align\" align=\"right\" >" + "——" + AfContent + "</p>" + TsHtml;

			} else if (test_struct.getSubType() == 1441) {
				TsHtml3 += TsHtml6 + TsHtml;
			} else {
				TsHtml3 += TsHtml6 + "<p></p>" + TsHtml;
			}

		}

		else if (typeId == 1500) {

			// Type 1500 question view: for these subtypes QuestionHtml replaces each question
			// paragraph opener, for 1516 it opens the topic, and for others the #!# placeholder
			// takes the string the subtype collected.
			if (test_struct.getSubType() == 1514 || test_struct.getSubType() == 1508 || test_struct.getSubType() == 1520 || test_struct.getSubType() == 1561) {

				TsHtml3 += TsHtml.replaceAll("<p class=\"spoken_question_p\">", QuestionHtml);

			} else if (test_struct.getSubType() == 1516) {

				TsHtml3 += TsHtml.replaceAll("<div class=\"spoken_topic\">", "<div class=\"spoken_topic\">" + QuestionHtml);

			} else if (test_struct.getSubType() == 1541) {
				// This branch and several below assign instead of appending, so the result leaves
				// out the spoken_total_webView opener written at the start.
				TsHtml3 = TsHtml.replaceAll("<div class=\"spoken_topic\">", "<div class=\"spoken_topic\">" + test_struct.getMainKindInfo());

			} else if (test_struct.getSubType() == 1525) {

				TsHtml3 += TsHtml;
				TsHtml3 = TsHtml3.replaceAll("#!#", Str1525);

			} else if (test_struct.getSubType() == 1511) {

				TsHtml3 += TsHtml;
				TsHtml3 = TsHtml3.replaceAll("#!#", Str1511);

			} else if (test_struct.getSubType() == 1556 || test_struct.getSubType() == 1557 || test_struct.getSubType() == 1559 || test_struct.getSubType() == 1560 || test_struct.getSubType() == 1568
					|| test_struct.getSubType() == 1586) {

				String str1 = Str1511.replace("#U#", "<U>");
				str1 = str1.replace("#_U#", "</U>");
				Str1511 = str1;

				TsHtml3 = TsHtml.replaceAll("#!#", "<p class=\"spoken_1511\">" + Str1511 + "</p>");

			} else if (test_struct.getSubType() == 1544) {

				TsHtml3 = TsHtml.replaceAll("#!#", Str1544);

			} else if (test_struct.getSubType() == 1545) {

				TsHtml3 = TsHtml.replaceAll("#!#", Str1545);

			} else {

				TsHtml3 += TsHtml;

			}

		}

		else if (typeId == 1600) {
			TsHtml3 += TsHtml;

		}

		TsHtml3 += "</div>";

		TsHtml3 += "</div>";

		return TsHtml3;

	}

	/**
	 * Parses Fw sample answers from the hint text inside a <contents> root. Each Fw is handled
	 * with its index among all root children, so another element placed before it shifts both
	 * rank/order and the block numbering. Parse errors are printed and leave TsHtmlMode unchanged.
	 */
	public void xmlParseForHintText(String str) {

		String xmlData = str;

		Document document = null;

		xmlData = "<?xml version=\"1.0\" encoding=\"utf-8\"?><contents>" + xmlData + "</contents>";

		try {
			document = DocumentHelper.parseText(xmlData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (document != null) {

			Element content = document.getRootElement(); // 根节点

			nodeName = content.getName();

			List<Element> elementList = content.elements();

			for (int a = 0; a < elementList.size(); a++) {

				nodeName = elementList.get(a).getName();

				if (nodeName.equals("Fw")) {

					RecodeNodeFw(elementList, a);

				}

			}

		}

	}

	/**
	 * Closes the 1603 answer view with the first sample block, the Fw blocks and one div.
	 */
	private void getTsHtml1603() {

		TsHtml3 += TsHtml1603;

		TsHtml3 += TsHtmlMode;

		TsHtml3 += "</div>";

	}

	/**
	 * Counts every character from 'A' to 'z', which includes '[', the backslash, ']', '^', '_' and
	 * '`' as well as letters.
	 */
	private boolean isLetter(char c) {
		return c >= 'A' && c <= 'z';
	}

	/**
	 * Sums one to six scores; any null entry, an empty array or more than six entries gives 0.
	 * Example: {1.5f, 2f} gives 3.5.
	 */
	private float getScore(Float[] ls) {

		StuScore = null;
		if (ls.length == 1) {
			if (ls[0] == null || ls[0].equals("")) {

			} else {
				StuScore = ls[0];
			}

		} else if (ls.length == 2) {
			if (ls[0] == null || ls[0].equals("") || ls[1] == null || ls[1].equals("")) {

			} else {
				StuScore = ls[0] + ls[1];
			}

		} else if (ls.length == 3) {
			if (ls[0] == null || ls[0].equals("") || ls[1] == null || ls[1].equals("") || ls[2] == null || ls[2].equals("")) {

			} else {
				StuScore = ls[0] + ls[1] + ls[2];
			}

		} else if (ls.length == 4) {
			if (ls[0] == null || ls[0].equals("") || ls[1] == null || ls[1].equals("") || ls[2] == null || ls[2].equals("") || ls[3] == null || ls[3].equals("")) {

			} else {
				StuScore = ls[0] + ls[1] + ls[2] + ls[3];
			}

		} else if (ls.length == 5) {
			if (ls[0] == null || ls[0].equals("") || ls[1] == null || ls[1].equals("") || ls[2] == null || ls[2].equals("") || ls[3] == null || ls[3].equals("") || ls[4] == null || ls[4].equals("")) {

			} else {
				StuScore = ls[0] + ls[1] + ls[2] + ls[3] + ls[4];
			}

		} else if (ls.length == 6) {
			if (ls[0] == null || ls[0].equals("") || ls[1] == null || ls[1].equals("") || ls[2] == null || ls[2].equals("") || ls[3] == null || ls[3].equals("") || ls[4] == null || ls[4].equals("")
					|| ls[5] == null || ls[5].equals("")) {

			} else {

				StuScore = ls[0] + ls[1] + ls[2] + ls[3] + ls[4] + ls[5];
			}

		}

		if (null != StuScore) {
			return StuScore;
		} else {
			return 0;

		}

	}

	/**
	 * Percent of the screen width left after 48 pixels, truncated: a 1080-pixel-wide screen gives
	 * 95.
	 */
	private int getScale() {
		float density = this.context.getResources().getDisplayMetrics().widthPixels;

		int iScale = (int) (((density - 48) / density) * 100);

		return iScale;

	}

	/**
	 * Returns the same list object each time, refilled from SpokenimageList. That list is not
	 * cleared by BrowserByHtm, so it holds names from every item this instance has parsed.
	 */
	public List<String> getSpokenImageResource() {

		if (testImageNameList == null) {

			testImageNameList = new ArrayList<String>();
		}
		testImageNameList.clear();

		if (SpokenimageList != null && SpokenimageList.size() > 0) {
			testImageNameList.addAll(SpokenimageList);
		}

		return testImageNameList;

	}

	/**
	 * Returns videoName and then SpokenVideoList, after adding knowledge-list book names to
	 * SpokenVideoList: all of them for type 1500, only the first otherwise. The names are added on
	 * every call, so a second call returns them twice.
	 */
	public List<String> getTestVideoResource() {

		if (testVideoNameList == null) {

			testVideoNameList = new ArrayList<String>();
		}
		testVideoNameList.clear();

		if (!TextUtils.isEmpty(videoName)) {

			testVideoNameList.add(videoName);

		}

		if (test_struct != null) {

			if (test_struct.getKnowledgeList() != null && test_struct.getKnowledgeList().size() > 0) {

				if (typeId == 1500) {

					for (int i = 0; i < test_struct.getKnowledgeList().size(); i++) {

						SpokenVideoList.add(test_struct.getKnowledgeList().get(i).getBookName());
					}
				} else {
					SpokenVideoList.add(test_struct.getKnowledgeList().get(0).getBookName());

				}

			}

		}

		if (SpokenVideoList != null && SpokenVideoList.size() > 0) {
			testVideoNameList.addAll(SpokenVideoList);
		}

		return testVideoNameList;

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

	/**
	 * Returns QhHtml1, the part of QhHtml that SenString4 has already scanned and marked, not
	 * TsHtml.
	 */
	public String getTsHtml() {
		return QhHtml1;
	}

	public String getTsHtml4() {
		return TsHtml4;
	}

	public String getTsHtml5() {
		return TsHtml5;
	}

	public String getTsHtml7() {
		return TsHtml7;
	}

	/**
	 * 判断文件名是否合法
	 */
	public boolean isMatches(String targetStr) {

		if (TextUtils.isEmpty(targetStr)) {

			return false;

		}

		// The square brackets form one character class, so a name matches when it contains any of
		// ( ) / | space, the backslash, : * ? " < or >. "a b" and "a|b" give true; "ab.txt" gives
		// false.
		String regex = "^.*[(/) | (\\\\) | (:) | (\\*) | (\\?) | (\") | (<) | (>)].*$";

		return targetStr.matches(regex);

	}

	/**
	 * Counts non-overlapping occurrences of bbStr: "abab" with "ab" gives 2. bbStr must be
	 * non-empty, because "" never shortens longStr and the loop would not end.
	 */
	public int stringNumbers(String longStr, String bbStr) {

		int Num = longStr.indexOf(bbStr);

		if (Num == -1) {

			return 0;

		} else {

			int iNum = 0;

			if (longStr.indexOf(bbStr) != -1) {

				while (longStr.indexOf(bbStr) > -1) {

					longStr = longStr.substring(longStr.indexOf(bbStr) + bbStr.length(), longStr.length());

					iNum++;

				}
			}

			return iNum;

		}

	}

}
