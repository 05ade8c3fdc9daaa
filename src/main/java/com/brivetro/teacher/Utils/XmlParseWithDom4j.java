package com.brivetro.teacher.Utils;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Turns question XML into one HTML page; the page is built up in the TsHtml field, so one instance
 * serves one conversion at a time.
 */
public class XmlParseWithDom4j extends Activity{

	private String nodeName;
	private String nodeText;
	private String HEAD;
	private String TsHtml;
	private String PaperId;
	private int PracticeMode;
	private int CurrentTestNum;
	private int QsNum;
	private int QsSort;
	private int QsSubNum;
	private String sPracticeMode;
	boolean HasPutBtns_Bank = false ;
	static final int BlkValleyLength = 9;

	final static String HEAD_default = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>";
	final static String HEAD_4Comment = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>";
	final static String css_default="" + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script>"
			+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/_practice.js\"></script>"
			+ "<link href=\"file:///android_asset/css/resolver_default.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
	final static String css_default_4CaoZheng="" + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script>"
			+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/_practice.js\"></script>"
			+ "<link href=\"file:///android_asset/css/resolver_default.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
	final static String css_default_4Comment="" + "<link href=\"file://android_asset/css/resolver_comment.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
	final static String css_default_4ModalArticle = "" + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script>"
			+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/_practice.js\"></script>"
			+ "<link href=\"file:///android_asset/css/resolver_modalarticle.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
	final static String css_preview="" + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script>"
			+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/_homeEdit_practice.js\"></script>"
			+ "<link href=\"file:///android_asset/css/resolver_preview.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
	final static String css_homeworkedit_test="" + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script>"
			+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/_practice.js\"></script>"
			+ "<link href=\"file:///android_asset/css/resolver_preview.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
	private int codemode;
	final static String tempdirectory = "Resource\\Html\\";
	final static String xmlHEAD = "<?xml version=\"1.0\" encoding=\"gbk\"?><contents>";
	final static String xmlTAIL = "</contents>";
	static final String TAIL = "</body></html>";

	/**
	 * Must run before each TsRecode, because parserXml clears HEAD when it finishes. Mode 0 and
	 * mode 2 share a header, as do modes 1 and 15. Any other mode leaves HEAD as it was but still
	 * sets codemode.
	 */
	public void DefineHead(int mode){
        if(mode == 0){ //默认模式
    		HEAD = XmlParseWithDom4j.HEAD_default;
    		HEAD += XmlParseWithDom4j.css_default;
         }else if(mode == 1 || mode == 15){ //预览模式
         	HEAD = XmlParseWithDom4j.HEAD_default;
         	HEAD += XmlParseWithDom4j.css_preview;
         }else if(mode == 14){ //作业编辑测试模式
        	 HEAD = XmlParseWithDom4j.HEAD_default;
        	 HEAD += XmlParseWithDom4j.css_homeworkedit_test;
         }else if(mode == 2){ //默认模式
     		HEAD = XmlParseWithDom4j.HEAD_default;
     		HEAD += XmlParseWithDom4j.css_default;
          }else if(mode == 3){ //ModalArticle模式 
             	HEAD = XmlParseWithDom4j.HEAD_default;
             	HEAD += XmlParseWithDom4j.css_default_4ModalArticle;
         }else if(mode == 4){ //点评模式
           	// Comment mode loads only its stylesheet and no scripts.
           	HEAD =HEAD_4Comment + XmlParseWithDom4j.css_default_4Comment;
             }
        codemode = mode;
		}


	public void TsRecode(String tsXml,int DisplayQuestionNo){
			  
			//先分解，如果存在先分解取出
	        SplitBody(tsXml);
			//开始解析Xml
            parserXml(DisplayQuestionNo,tsXml);
	}
	
	//分解body
	public String  SplitBody(String tsHtmForSplit){

	    // With no header defined, the text is returned unchanged.
	    if(HEAD != null && !HEAD.equals("")){
	       //查询分解点，如果存在删除文件头部分
           int ipos = tsHtmForSplit.indexOf(HEAD);
           if( ipos>-1 ){
           StringBuffer sb = new StringBuffer( tsHtmForSplit );
    	   sb.delete( ipos, ipos+HEAD.length() );
    	   tsHtmForSplit = sb.toString();
          }
           //如果还存在文件头，截掉其后的部分
           ipos = tsHtmForSplit.indexOf(HEAD);
           // A second copy of the header means a further page follows, so the text is cut just
           // before it. A header left at index 0 is not cut.
           if(ipos>0){
        	   tsHtmForSplit=tsHtmForSplit.substring(0,ipos-1);
           }
	    }
	    return tsHtmForSplit;
	}
	//合成body
		public String  GatherBody(String tsHtmToGather){	
			// If HEAD was never set, Java string concatenation puts the text "null" at the front.
			return HEAD + tsHtmToGather + getLast() + TAIL;
		}

		private String  getLast(){
			StringBuffer sb = new StringBuffer();
			// The summary block starts hidden (display: none). The counts 30 and 10 are fixed
			// text.
			sb.append("<div id=\"showinfo\" style=\"display: none; padding-top: 10px;\">");
			sb.append("<hr size=\"1\"/>");
			sb.append("<p id=\"showstu\" align=\"center\">"+" <span style=\"color: green;\">30</span>"+"人答对，"+"<span style=\"color: red;\">10</span>"+"人答错"+" </p>");
			sb.append("<center> <input id=\"showdisplay\" type=\"button\" class=\"button_num\" value=\"展示详情\" onclick=\"sf(this)\"/> </center>");
			sb.append("</div>");
			return sb.toString();
		}
		
	public void parserXml(int DisplayQuestionNo,String txtXml){
        TsHtml = "\r\n"+"<script type=\"text/javascript\">"+"\r\n";
        TsHtml += "/* 设置练习模式，single-单项练习,multiple-混合模式,test-测试模式*/"+"\r\n";
        TsHtml +="if('undefined' != typeof practiceMode){"+"\r\n";
		TsHtml +="     var practiceMode = 'single';"+"\r\n";
		TsHtml +="}"+"\r\n";
        TsHtml += "/* 是否是作业*/"+"\r\n";
        TsHtml +="if('undefined' != typeof isHomework){"+"\r\n";
		TsHtml +="     var isHomework = false;"+"\r\n";
		TsHtml +="}"+"\r\n";
        TsHtml += "/* 作业是否已经提交*/"+"\r\n";
        TsHtml +="if('undefined' != typeof workSubmited){"+"\r\n";
		TsHtml +="     var workSubmited = true;"+"\r\n";
		TsHtml +="}"+"\r\n";
        TsHtml += "/* 听说试卷结构*/"+"\r\n";
        TsHtml +="if('undefined' != typeof tsStruct){"+"\r\n";
		TsHtml +="     var tsStruct = null;"+"\r\n";
		TsHtml +="}"+"\r\n";
        TsHtml += "/* 是否为快速模式，默认为false*/"+"\r\n";
        TsHtml +="if('undefined' != typeof bRapidMode){"+"\r\n";
		TsHtml +="     var bRapidMode = false;"+"\r\n";
		TsHtml +="}"+"\r\n";
		// sPracticeMode is added after the default script variables, exactly as stored.
		TsHtml += sPracticeMode;	
		TsHtml += "\r\n"+"</script>";
		
		nodeName="";
		nodeText="";
		List<String> boxs=new ArrayList<String>();
		boxs.clear();			
		//处理txt里面的空blk，用*#*占位，
		while(txtXml.indexOf("<Blk></Blk>")>-1){
			txtXml = txtXml.replace("<Blk></Blk>", "<Blk>*#*</Blk>");
		}
		//加上xml声明和根节点
	    txtXml = xmlHEAD + txtXml +xmlTAIL;
		//解析 XML 文本
        Document document = null;
		// If parsing fails, document stays null and getRootElement below throws
		// NullPointerException.
		try {
			document = DocumentHelper.parseText(txtXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 获取根节点元素对象
		Element root = document.getRootElement();
		nodeName = root.getName();
        //遍历第二层的元素
		@SuppressWarnings("unchecked")
		List<Element> childList = root.elements();
		// Children are handled in document order, each adding to TsHtml. Names with no branch add
		// nothing.
		for (int i = 0; i < childList.size(); i++) {
			nodeName = childList.get(i).getName();
			if(nodeName.equals("Test")){
				// Only a Test element that is the last child gets true.
				if(i < childList.size() - 1){
					RecodeNodeTest(childList,i,boxs,DisplayQuestionNo,false);
				}else{
					RecodeNodeTest(childList,i,boxs,DisplayQuestionNo,true);
				}
			}else if(nodeName.equals("db")){
				RecodeNodedb(childList,i);
			}else if(nodeName.equals("xb")){
				RecodeNodexb(childList,i);
			}else if(nodeName.equals("tg")){
				RecodeNodetg(childList,i);
			}else if(nodeName.equals("T")){
				RecodeNodeT(childList,i);
			}else if(nodeName.equals("img")){
				nodeText = childList.get(i).getText();
				nodeText = RecodeNodeimg(nodeText,0);
				TsHtml += nodeText;				
			}else if(nodeName.equals("Qs")){
				RecodeNodeQs(childList,i,boxs,DisplayQuestionNo);
	        }else if(nodeName.equals("nop")){
				RecodeNodenop(childList,i,boxs);
	        }else if(nodeName.equals("Tk")){
	        	RecodeNodeTk(childList,i,boxs,DisplayQuestionNo,false);
	        }else if(nodeName.equals("Part")){
	        	RecodeNodePart(childList,i,boxs,DisplayQuestionNo);
	        }else if(nodeName.equals("Box")){
	        	RecodeNodeBox(childList,i,boxs);
	        }else if(nodeName.equals("Mmo")){
				RecodeNodeMmo(childList,i);
	        }else if(nodeName.equals("Led")){
	        	RecodeNodeLed(childList,i);
	        }else if(nodeName.equals("Ins")){
	        	RecodeNodeIns(childList,i);
	        }else if(nodeName.equals("Lt")){
	        	RecodeNodeLt(childList,i);
	        }else if(nodeName.equals("La")){
	        	RecodeNodeLa(childList,i);
	        }else if(nodeName.equals("Sa")){
	        	RecodeNodeSa(childList,i);
	        }else if(nodeName.equals("Sc")){
	        	RecodeNodeSc(childList,i);
	        }
		}
		
        // This turns <phc>65</phc> into the numeric character reference &#65;.
        TsHtml =TsHtml.replace("<phc>","&#");
        TsHtml =TsHtml.replace("</phc>",";");
		TsHtml = GatherBody(TsHtml);
		// The header is cleared so the next page needs DefineHead again.
		HEAD="";
	}
	}
