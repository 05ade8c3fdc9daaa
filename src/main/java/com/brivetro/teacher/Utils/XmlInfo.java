/*
 * Writes and reads small XML documents: a root task element whose M attribute holds the type
 * number, with one child per entry named by getType. The write methods take the text from
 * AmusementInfo item ids or SYYInfo units. The parse methods return the text of every child whose
 * name matches the type, in document order. Parsing a written document with the same type number
 * gives back the original strings. Every failure is rethrown as a RuntimeException.
 */
package com.brivetro.teacher.Utils;

import android.util.Xml;

import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.activity.teaching.SYYInfo;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlInfo {

	/**
	 * For type 11 and item ids a and b, the output is a UTF-8 declaration marked standalone,
	 * followed by task M="11" containing xgsId a and xgsId b. An empty list gives an empty task
	 * element.
	 */
	public String WriteXmlStr(int amuseType, List<AmusementInfo> amuseList){
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String typeId=getType(amuseType);
		try {
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			
			serializer.startTag("", "task");
			serializer.attribute("", "M", amuseType +"");

			for (int i = 0; i < amuseList.size(); i++) {
				
				serializer.startTag("", typeId);
				serializer.text(amuseList.get(i).getItemId());
				
				serializer.endTag("",typeId);
			}
			
			serializer.endTag("", "task");
			
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}

    /**
     * Every start tag other than task and the type name is skipped, so extra elements do not
     * affect the result.
     */
    public List<String> parseXmlWithPull(String xmlData, int amuseType){
    	List<String> itemList = new ArrayList<String>();
		try { 

	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

	        XmlPullParser xmlpp = factory.newPullParser();

	        xmlpp.setInput(new StringReader(xmlData));

            int eventType = xmlpp.getEventType();

            String itemId = null;
            String typeId = getType(amuseType);
            	           

        	  while (eventType != XmlPullParser.END_DOCUMENT) {

                  String nodeName = xmlpp.getName();

                  switch (eventType) {

                  case XmlPullParser.START_TAG: {
                	
                	  if ("task".equals(nodeName)) {
						xmlpp.getAttributeValue(null, "M");
                	  }else if (typeId.equals(nodeName)) {
						// nextText returns the element's text and leaves the parser on its end
						// tag, so the following next() continues with the next sibling.
						itemId = xmlpp.nextText();
                		  itemList.add(itemId);
                	  }

                      break;
                  }

                  default:

                 break;

          }

              eventType = xmlpp.next();

        }


        } catch (Exception e) {

                throw new RuntimeException(e);

        }
        
		return itemList;
		
    }

	/**
	 * Same layout as WriteXmlStr, but each child's text comes from SYYInfo.getUnit.
	 */
	public String WriteSYYXmlStr(int amuseType, List<SYYInfo> amuseList){
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String typeId=getType(amuseType);
		try {
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			
			serializer.startTag("", "task");
			serializer.attribute("", "M", amuseType +"");

			for (int i = 0; i < amuseList.size(); i++) {
				
				serializer.startTag("", typeId);
				serializer.text(amuseList.get(i).getUnit());
				
				serializer.endTag("",typeId);
			}
			
			serializer.endTag("", "task");
			
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}

    /**
     * Same walk as parseXmlWithPull, returning the unit strings in document order.
     */
    public List<String> parseSYYXmlWithPull(String xmlData, int amuseType){
    	List<String> unitList = new ArrayList<String>();
		try { 

	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

	        XmlPullParser xmlpp = factory.newPullParser();

	        xmlpp.setInput(new StringReader(xmlData));

            int eventType = xmlpp.getEventType();

            String itemId = null;
            String typeId = getType(amuseType);
            	           

        	  while (eventType != XmlPullParser.END_DOCUMENT) {

                  String nodeName = xmlpp.getName();

                  switch (eventType) {

                  case XmlPullParser.START_TAG: {
                	
                	  if ("task".equals(nodeName)) {
						xmlpp.getAttributeValue(null, "M");
                	  }else if (typeId.equals(nodeName)) {
						itemId = xmlpp.nextText();
						unitList.add(itemId);
                	  }

                      break;
                  }

                  default:

                 break;

          }

              eventType = xmlpp.next();

        }


        } catch (Exception e) {

                throw new RuntimeException(e);

        }
        
		return unitList;
		
    }

	/**
	 * Maps type numbers 11 to 16 to child element names. Any other number returns null, and the
	 * parse methods then fail on the first start tag that is not task.
	 */
	private String getType(int amuseType){
		
		String typeId= null;
		switch (amuseType) {
		case 11:
			typeId = "xgsId";
			break;
		case 12:
			typeId = "tgyId";
			break;
		case 13:
			typeId = "xzsId";
			break;
		case 14:
			typeId = "syyId";
			break;
		case 15:
			typeId = "whbjId";
			break;
		case 16:
			typeId = "xcyId";
			break;
		}
		return typeId;
	}
}
