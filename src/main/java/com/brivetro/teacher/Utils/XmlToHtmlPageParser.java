package com.brivetro.teacher.Utils;

/** Builds the HTML of one question of a paper page; the content is rendered as HtmlContentBuilder does. */
public class XmlToHtmlPageParser extends HtmlContentBuilder {
	public XmlToHtmlPageParser(int htmlType) {
		super(htmlType, null);
	}
}
