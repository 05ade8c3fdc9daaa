package com.brivetro.teacher.Utils;

import android.content.Context;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the spoken-test page builders: the question text, its page type and number, and the
 * helpers that take its XML apart. Parts of one option row are separated by "|".
 */
public abstract class RichTextParser {
	protected Context context;
	protected int pageNumber;
	protected String questionText;
	protected int score;
	protected String hint;
	/** The output rule of the question (its La element), shown above the text. */
	protected String answerText;

	/** Parses questionText. */
	public abstract void loadContent();

	/** The page built from what loadContent parsed. */
	public abstract String getContentType();

	/** Hides the HTML line breaks and spaces, which are not XML, from the XML parser. */
	protected String encodeHtmlTags(String text) {
		return text == null ? "" : text.replace("<br>", "[br]").replace("&nbsp;", "[nbsp]");
	}

	/** Puts back what encodeHtmlTags hid. */
	protected String decodeHtmlTags(String html) {
		return html.replace("[br]", "<br>").replace("[nbsp]", "&nbsp;");
	}

	/** A paragraph element as {"text": its text}. */
	protected Map<String, String> parseNode(Element node) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("text", node.getStringValue());
		return map;
	}

	protected void parseSoundSpec(String spec) {
		answerText = spec == null ? "" : spec;
	}

	/** "a|b" as [{"text": "a"}, {"text": "b"}]. */
	protected List<Map<String, String>> parseOptionList(String row) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String part : splitParagraphs(row)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("text", part);
			list.add(map);
		}
		return list;
	}

	protected List<String> splitParagraphs(String text) {
		return new ArrayList<String>(Arrays.asList(text.split("\\|")));
	}

	/** The heading above the text of the question. */
	protected String wrapTextBlock(String text, String heading) {
		return "<p>" + (heading == null ? "" : heading) + "</p><p>" + (text == null ? "" : text) + "</p>";
	}
}
