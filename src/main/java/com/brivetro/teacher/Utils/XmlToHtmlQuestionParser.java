package com.brivetro.teacher.Utils;

/** Builds the HTML of one question (with its pictures, see getImagePaths) as HtmlContentBuilder does. */
public class XmlToHtmlQuestionParser extends HtmlContentBuilder {
	public XmlToHtmlQuestionParser(int htmlType) {
		super(htmlType, null);
	}
}
