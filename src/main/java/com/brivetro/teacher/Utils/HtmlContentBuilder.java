package com.brivetro.teacher.Utils;

import android.content.Context;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a test's XML (p, Mid, B, tg, img … inside Qs/T) into HTML for the question pages: p is a
 * paragraph, Mid is centred, B and tg are bold, img shows a picture of the resource folder; the
 * text of other elements is kept. Pictures met are remembered for getImagePaths.
 */
public class HtmlContentBuilder {
	private static final List<String> imagePaths = new ArrayList<String>();

	public HtmlContentBuilder(Context context) {
	}

	/** htmlType (0 browse, 1 results …) does not change how a question's content looks. */
	public HtmlContentBuilder(int htmlType, Context context) {
	}

	/** One question of a page: its number, its stem (tiGan) and its content. */
	public static String buildHtml(Context context, String testId, String typeId, String subType, String qsContent,
			String hintText, String num, List<Integer> testStatus, String tiGan, String desContent, String audioTime,
			float score, int qsNum, List<Float> testScore, int classLevel, String[] spokenResultInfos, int index,
			int totalScore) {
		StringBuilder html = new StringBuilder();
		html.append("<div class=\"test\" id=\"test_").append(testId).append("\">");
		if (tiGan != null && !tiGan.isEmpty()) {
			html.append("<div class=\"tiGan\">").append(tiGan).append("</div>");
		}
		html.append("<p class=\"question_id\">").append(num).append(".</p>");
		html.append(convert(qsContent));
		html.append("</div>");
		return html.toString();
	}

	public String toHtml(String content) {
		return convert(content);
	}

	/** The pictures of the pages built since the last call. */
	public List<String> getImagePaths() {
		List<String> list = new ArrayList<String>(imagePaths);
		imagePaths.clear();
		return list;
	}

	private static String convert(String content) {
		if (content == null) {
			return "";
		}
		// "<br>" and "&nbsp;" are HTML, not XML; they are hidden from the parser.
		String xml = "<xml>" + content.replace("<br>", "<br/>").replace("&nbsp;", "&#160;") + "</xml>";
		try {
			Document doc = DocumentHelper.parseText(xml);
			StringBuilder html = new StringBuilder();
			appendChildren(doc.getRootElement(), html);
			return html.toString();
		} catch (DocumentException e) {
			e.printStackTrace();
			return content.replaceAll("<[^>]*>", "");
		}
	}

	private static void appendChildren(Element element, StringBuilder html) {
		for (Object o : element.content()) {
			Node node = (Node) o;
			if (node instanceof Element) {
				appendElement((Element) node, html);
			} else if (node.getNodeType() == Node.TEXT_NODE) {
				html.append(escape(node.getText()));
			}
		}
	}

	private static void appendElement(Element e, StringBuilder html) {
		switch (e.getName()) {
			case "img":
				imagePaths.add(e.getTextTrim());
				html.append("<img class=\"Mid\" src=\"file://").append(StorageUtils.getStoragePath(0L))
						.append("Resource/images/").append(e.getTextTrim()).append("\"/>");
				return;
			case "br":
				html.append("<br/>");
				return;
			case "p":
				html.append("<p>");
				appendChildren(e, html);
				html.append("</p>");
				return;
			case "Mid":
				html.append("<div style=\"text-align:center\">");
				appendChildren(e, html);
				html.append("</div>");
				return;
			case "B":
			case "tg":
				html.append("<b>");
				appendChildren(e, html);
				html.append("</b>");
				return;
			default:
				appendChildren(e, html);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
