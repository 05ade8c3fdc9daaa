/*
 * Writes and reads small XML task documents. Each document has a root "task" element whose M
 * attribute holds the task type, and one child per item whose element name tagForType picks from
 * the type. The two build methods differ only in the text they write, lesson group titles or word
 * card words. The two parse methods read the same layout back into a list of strings. Types 11 to
 * 16 have an element name; any other type maps to null.
 */
package com.brivetro.teacher.Utils;

import android.util.Xml;

import com.brivetro.teacher.activity.teaching.LessonGroup;
import com.brivetro.teacher.activity.teaching.WordCard;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class TaskXmlHelper {
	public String buildTaskXmlFromTasks(int taskType, List<LessonGroup> tasks) {
		XmlSerializer serializer = null;
		serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String nodeName = tagForType(taskType);
		try {
			serializer.setOutput(writer);
			// The declaration names UTF-8 and standalone, like the headers
			// ToastUtil.parseHomeworkIds strips before parsing.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "task");
			// String concatenation turns the int into its decimal text, so 12 becomes "12".
			serializer.attribute("", "M", taskType + "");
			for (int i = 0; i < tasks.size(); i++) {

				serializer.startTag("", nodeName);
				// Each title becomes escaped element text: two groups of type 11 give a task
				// element holding two xgsId elements, one per title, in list order.
				serializer.text(tasks.get(i).getTitle());
				serializer.endTag("", nodeName);
			}
			serializer.endTag("", "task");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			 throw new RuntimeException(e);
		}

	}
	public String buildTaskXmlFromItems(int taskType, List<WordCard> tasks) {
		XmlSerializer serializer = null;
		serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String nodeName = tagForType(taskType);
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "task");
			serializer.attribute("", "M", taskType + "");
			for (int i = 0; i < tasks.size(); i++) {

				serializer.startTag("", nodeName);
				// Uses the same layout as buildTaskXmlFromTasks, with each card's word as the
				// element text.
				serializer.text(tasks.get(i).getWord());
				serializer.endTag("", nodeName);
			}
			serializer.endTag("", "task");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			 throw new RuntimeException(e);
		}

	}
	/**
	 * 提取任务ID
	 */
	public List<String> parseTaskIds(String xml, int taskType) {
		// Collects the text of every element named for taskType, wherever it sits. A parse error
		// is thrown as a RuntimeException.
		List<String> ids = new ArrayList<String>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			String nodeName = tagForType(taskType);
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is read before the switch and is null for text events, in which case
				// neither equals check matches.
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("task".equals(tagName)) {
						// The M attribute is read but its value is discarded, so only the taskType
						// argument decides which elements are collected.
						parser.getAttributeValue(null, "M");
					} else if (nodeName.equals(tagName)) {
						// nextText leaves the parser on the matching end tag, so the following
						// next() continues after this element.
						ids.add(parser.nextText());
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);

		}
		return ids;
	}

	/**
	 * 提取任务ID
	 */
	public List<String> parseTaskIdList(String xml, int taskType) {
		// Parses exactly as parseTaskIds does and gives the same list for the same input.
		List<String> ids = new ArrayList<String>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			String nodeName = tagForType(taskType);
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("task".equals(tagName)) {
							parser.getAttributeValue(null, "M");
						} else if (nodeName.equals(tagName)) {
							ids.add(parser.nextText());
						}
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);

		}
		return ids;
	}
    private String tagForType(int taskType){
    	switch (taskType) {
		case 11:
			return "xgsId";
		case 12:
			return "tgyId";
		case 13:
			return "xzsId";
		case 14:
			return "syyId";
		case 15:
			return "whbjId";
		case 16:
			return "xcyId";
		default:
			break;
		}
    	return null;
    
       }
}
