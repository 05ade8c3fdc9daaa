/*
 * Converts a question-paper XML fragment into a complete HTML page, saves it to external storage
 * and shows it in a WebView. A call to BrowserByHtm sets the practice mode and lets DefineHead
 * pick the page head from the mode code. TsRecode then strips any earlier head, wraps the fragment
 * in a root element and parses it with dom4j, and parserXml hands each top-level element to a
 * RecodeNode method that appends markup to the TsHtml field. Rendering relies on
 * MyApplication.testStruct already holding one entry per Test element, in document order,
 * addressed through CurrentTestNum; the RecodeNode methods also write model answers, extension
 * answers and speaking data back into those entries. QsNum, QsSubNum and QsSort carry question and
 * input numbering from call to call, so elements must be handled in document order. The sentence
 * helpers near the end expand answer text marked with braces and brackets into every wording a
 * spoken answer may take.
 */
package com.brivetro.teacher.Utils;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Attribute;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns question XML into one HTML page; the page is built up in the TsHtml field, so one instance
 * serves one conversion at a time.
 *
 * Builds the HTML for a sequence of tests into TsHtml, one test per RecodeNodeTest call.
 * CurrentTestNum, QsNum and TsHtml carry over between calls, so tests must be fed in order.
 *
 * Builds the HTML for a paper by appending to TsHtml; nodeText and nodeName are scratch fields
 * that every method overwrites.
 *
 * Converts XML question nodes into HTML for the test pages and stores
 * answers, listening and speaking data in MyApplication.testStruct.
 *
 * Splits bracketed and braced option text into sentence and bracket structures, and builds
 * HTML fragments for answers, analyses and related content.
 *
 * 试卷数据格式解析类
 */
public class XmlParseWithDom4j extends Activity{

	/**
	 * Scratch field: every dispatch loop and RecodeNode method overwrites it, so its value after a
	 * call says nothing about the caller's own element.
	 */
	private String nodeName; // 结点的名字
	/**
	 * Scratch buffer for the fragment being rewritten; each RecodeNode method replaces it before
	 * use, so nothing should rely on a value left from an earlier element.
	 */
	private String nodeText; // 结点的String类型的
	/**
	 * Page head picked by DefineHead. SplitBody searches for it to remove a head left in earlier
	 * output, and GatherBody prepends it; parserXml clears it to "" once the page is gathered, so
	 * DefineHead must run again before the next TsRecode.
	 */
	private String HEAD;
	/**
	 * The page under construction. parserXml and RecodeModalArticle reassign it at the start, so
	 * each conversion replaces the previous result, and the writers read it only after the
	 * conversion has finished.
	 */
	private String TsHtml;
	/**
	 * Used only by writeFileToSD, as the file name when codemode is 15; BrowserByHtm sets it
	 * before writing.
	 */
	private String PaperId;
	/**
	 * Copied from the IsZTSJ argument; inside a Test, Ins elements are rendered only when it
	 * equals 1.
	 */
	private int PracticeMode;
	/**
	 * Index of the current test in MyApplication.testStruct; RecodeNodeTest reads it throughout
	 * and adds one at its end. parserXml does not reset it, and only RecodeModalArticle sets it
	 * back to 0, so the list entries must line up with the Test elements handled since then.
	 */
	private int CurrentTestNum;
	/**
	 * Reset to 0 at the start of each Test when DisplayQuestionNo is 2, so numbering restarts per
	 * test; RecodeNodeQs adds one per question and RecodeNodenop one per child element, and the
	 * number shown is QsNum + 1.
	 */
	private int QsNum; // 题目在文档中的总序号
	/**
	 * Next data-sort value for blank inputs in the current question. RecodeNodeQs and
	 * RecodeNodenop set it to 0 per question, RecodeNodeBlk advances it by one per blank, and
	 * RecodeNodePts reads it without advancing it.
	 */
	private int QsSort;
	/**
	 * Position of the current question inside the current test, used as data-subindex and as the
	 * index into gettestAnswerStruct(). RecodeNodeTest resets it to 0 and each rendered question
	 * adds one afterwards, which is why code run after RecodeNodeQs reads entry QsSubNum - 1.
	 */
	private int QsSubNum;
	/**
	 * Raw script text appended after the default declarations in parserXml's script block; both
	 * browser entry points set it to "" before converting.
	 */
	private String sPracticeMode;
	/**
	 * Makes PutBtns_Bank emit at most once per test; RecodeNodeTest clears it at the start of each
	 * test.
	 */
	boolean HasPutBtns_Bank = false ;
	static final int BlkValleyLength = 9;

	final static String HEAD_default = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>";
	final static String HEAD_4Comment = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>";
	/**
	 * Head tail for modes 0 and 2: loads jQuery and _practice.js from the app's assets plus the
	 * default stylesheet, then closes head and opens body; TAIL later closes both body and html.
	 */
	final static String css_default="" + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script>"
			+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/_practice.js\"></script>"
			+ "<link href=\"file:///android_asset/css/resolver_default.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
	final static String css_default_4CaoZheng="" + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script>"
			+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/_practice.js\"></script>"
			+ "<link href=\"file:///android_asset/css/resolver_default.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
	/**
	 * Head tail for mode 4: only a stylesheet, so a page built with it loads no asset script.
	 */
	final static String css_default_4Comment="" + "<link href=\"file:///android_asset/css/resolver_comment.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
	final static String css_default_4ModalArticle = "" + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script>"
			+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/_practice.js\"></script>"
			+ "<link href=\"file:///android_asset/css/resolver_modalarticle.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
	/**
	 * Head tail for modes 1 and 15; it loads _homeEdit_practice.js instead of _practice.js.
	 */
	final static String css_preview="" + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script>"
			+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/_homeEdit_practice.js\"></script>"
			+ "<link href=\"file:///android_asset/css/resolver_preview.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
	/**
	 * Head tail for mode 14: the practice script together with the preview stylesheet.
	 */
	final static String css_homeworkedit_test="" + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script>"
			+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/_practice.js\"></script>"
			+ "<link href=\"file:///android_asset/css/resolver_preview.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
	/**
	 * Mode code saved by DefineHead. Output elsewhere branches on it: PutBtns emits only when it
	 * is 1, PutBtns_Bank does nothing when it is 2, RecodeNodeQs omits the question number when it
	 * is 14, and writeFileToSD names the file after PaperId when it is 15.
	 */
	private int codemode;
	final static String tempdirectory = "Resource\\Html\\";
	/**
	 * parserXml puts this before the fragment and xmlTAIL after it, so a fragment holding several
	 * top-level elements parses as one document rooted at contents.
	 */
	final static String xmlHEAD = "<?xml version=\"1.0\" encoding=\"gbk\"?><contents>";
	final static String xmlTAIL = "</contents>";
	/**
	 * Closes the body and html elements that the head tails opened.
	 */
	static final String TAIL = "</body></html>";

	/**
	 * Chooses HEAD from the mode code: 0 and 2 use the default head, 1 and 15 the preview head, 14
	 * the homework-edit test head, 3 the modal-article head and 4 the comment head. Any other
	 * value leaves HEAD as it was, which after an earlier conversion is the "" set by parserXml.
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
           	HEAD =HEAD_4Comment + XmlParseWithDom4j.css_default_4Comment;
             }
        // Stored even for modes without a head of their own, since later methods branch on
        // codemode rather than on HEAD.
        codemode = mode;
		}


	/**
	 * Order matters: SplitBody needs the HEAD set by DefineHead, and parserXml consumes HEAD when
	 * it gathers the page, so each call must follow its own DefineHead.
	 */
	public void TsRecode(String tsXml,int DisplayQuestionNo){
			  
			//先分解，如果存在先分解取出
	        tsXml = SplitBody(tsXml);
			//开始解析Xml
            parserXml(DisplayQuestionNo,tsXml);
	}
	
	//分解body
	public String  SplitBody(String tsHtmForSplit){

	    // With no head defined the input is returned untouched. Otherwise the first copy of HEAD
	    // is removed; if the remaining text still contains HEAD past index 0, everything from one
	    // character before that copy onward is cut, dropping the second page.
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
           // The test is ipos > 0, so a head now sitting at index 0 is left in place.
           if(ipos>0){
        	   tsHtmForSplit=tsHtmForSplit.substring(0,ipos-1);
           }
	    }
	    return tsHtmForSplit;
	}
	//合成body
		public String  GatherBody(String tsHtmToGather){	
			// Wraps a body in the current head, the statistics panel from getLast and TAIL; it
			// reads HEAD, so it must run before parserXml clears it.
			return HEAD + tsHtmToGather + getLast() + TAIL;
		}

		/**
		 * Builds a hidden statistics panel with fixed counts of 30 right and 10 wrong and a button
		 * whose click calls sf(this) in the page script; the markup is the same on every call.
		 */
		private String  getLast(){
			StringBuffer sb = new StringBuffer();
			sb.append("<div id=\"showinfo\" style=\"display: none; padding-top: 10px;\">");
			sb.append("<hr size=\"1\"/>");
			sb.append("<p id=\"showstu\" align=\"center\">"+" <span style=\"color: green;\">30</span>"+"人答对，"+"<span style=\"color: red;\">10</span>"+"人答错"+" </p>");
			sb.append("<center> <input id=\"showdisplay\" type=\"button\" class=\"button_num\" value=\"展示详情\" onclick=\"sf(this)\"/> </center>");
			sb.append("</div>");
			return sb.toString();
		}
		
	/**
	 * Rebuilds TsHtml from scratch for one fragment. The opening script declares each page global
	 * only while it is still undefined, so a value the page defined earlier wins over these
	 * defaults.
	 */
	public void parserXml(int DisplayQuestionNo,String txtXml){
        TsHtml = "\r\n"+"<script type=\"text/javascript\">"+"\r\n";
        TsHtml += "/* 设置练习模式，single-单项练习,multiple-混合模式,test-测试模式*/"+"\r\n";
        TsHtml +="if('undefined' == typeof practiceMode){"+"\r\n";
		TsHtml +="     var practiceMode = 'single';"+"\r\n";
		TsHtml +="}"+"\r\n";
        TsHtml += "/* 是否是作业*/"+"\r\n";
        TsHtml +="if('undefined' == typeof isHomework){"+"\r\n";
		TsHtml +="     var isHomework = false;"+"\r\n";
		TsHtml +="}"+"\r\n";
        TsHtml += "/* 作业是否已经提交*/"+"\r\n";
        TsHtml +="if('undefined' == typeof workSubmited){"+"\r\n";
		TsHtml +="     var workSubmited = true;"+"\r\n";
		TsHtml +="}"+"\r\n";
        TsHtml += "/* 听说试卷结构*/"+"\r\n";
        TsHtml +="if('undefined' == typeof tsStruct){"+"\r\n";
		TsHtml +="     var tsStruct = null;"+"\r\n";
		TsHtml +="}"+"\r\n";
        TsHtml += "/* 是否为快速模式，默认为false*/"+"\r\n";
        TsHtml +="if('undefined' == typeof bRapidMode){"+"\r\n";
		TsHtml +="     var bRapidMode = false;"+"\r\n";
		TsHtml +="}"+"\r\n";
		// Extra script text from the caller goes inside the same script element, after the
		// defaults.
		TsHtml += sPracticeMode;	
		TsHtml += "\r\n"+"</script>";
		
		// Scratch fields are blanked and a fresh Box list is made, so dropdown options from an
		// earlier conversion are not reused.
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
		// Each top-level element goes to the method for its name, and names not listed add
		// nothing. A Test gets Version = true only when it is the final element.
		for (int i = 0; i < childList.size(); i++) {
			nodeName = childList.get(i).getName();
			if(nodeName.equals("Test")){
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
		// Gathering reads HEAD, so it happens before HEAD is cleared; after the clearing, a second
		// TsRecode without DefineHead produces a page with no head.
		TsHtml = GatherBody(TsHtml);
		HEAD="";
	}
	
	// Appends the HTML of one test node to TsHtml and builds the speaking items of speaking tests.
	public void RecodeNodeTest(List<Element> ParentNodeList_v, int pos,  List<String> boxs, int DisplayQuestionNo, boolean Version) {
	
		// With DisplayQuestionNo 2 each test restarts question numbers at 1; with other values
		// numbering runs on across tests.
		if (DisplayQuestionNo == 2) {
			QsNum = 0;
		}
		
		// Options collected from Box elements belong to one test; clearing here keeps a Cob in
		// this test from listing an earlier test's boxes.
		boxs.clear();		
		TsHtml += "<div class=\"test_div\" data_testid=\"";
		
		Element ParentNode_v = ParentNodeList_v.get(pos);
		List<Element> ParentNodeList = ParentNode_v.elements();
		
		String TestId = ParentNode_v.attributeValue("TestId");
		String TestTypeId = ParentNode_v.attributeValue("TypeId");
		// Reads the entry at CurrentTestNum before any markup, so MyApplication.testStruct must
		// hold one entry for every Test reached so far.
		int TestSubTypeId = MyApplication.testStruct.get(CurrentTestNum).getSubType();
		
		TsHtml += TestId;
		TsHtml += "\" data_typeid=\"";
		TsHtml += TestTypeId;
		TsHtml += "\" data_subtypeid=\"";
		TsHtml += TestSubTypeId;
		TsHtml += "\" ";
		TsHtml += "data_index=\"";
		TsHtml += CurrentTestNum;
		TsHtml += "\">";
		
		// Question positions inside this test restart at 0, and answer entries are read by
		// position from here on.
		QsSubNum = 0;
		
		// Per-test flags: Hasputasbtn records that the answer button was placed, Hasputextasbtn
		// the extension button, and HasPartBefore that a layout-only Part already placed the
		// test's buttons, which stops a later T from placing them again.
		boolean Hasputasbtn = false;
		boolean Hasputextasbtn = false;
		boolean HasPartBefore = false;
		
		boolean HasAnalysis = false;
		boolean Analysiswithnum = false;
		
		nodeText = ParentNode_v.asXML();
		
		HasPutBtns_Bank =false;
		
		for (int i = 0; i < ParentNodeList.size(); i++) {
			nodeName = ParentNodeList.get(i).getName();
			if (nodeName.equals("T")) {
				RecodeNodeT(ParentNodeList, i);
				// After a T (stem) element the test-level buttons go right below it, unless a
				// layout-only Part has already put them.
				if (!HasPartBefore) {
					// The bank button appears for tests with more than one question or of type
					// SMBD, but not for type JZPD.
					if (MyApplication.testStruct.get(CurrentTestNum).getQuestionCount() > 1
							|| MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.SMBD) {
						if (MyApplication.testStruct.get(CurrentTestNum).getType() != MyApplication.JZPD)
							PutBtns_Bank();
					}

					// A non-empty main idea gets its button and its hidden mainidea block straight
					// after the stem.
					if (MyApplication.testStruct.get(CurrentTestNum).getMainIdea() != null
							&& !MyApplication.testStruct.get(CurrentTestNum).getMainIdea().equals("")) {
						PutBtns(2);
						PutScripts(2, MyApplication.testStruct.get(CurrentTestNum).getMainIdea());
					}

					// For multi-question tests other than JZPD one shared answer button is placed
					// here, once per test; the scan below picks PutBtns(1) when any entry's
					// analysis is null or non-empty, otherwise PutBtns(0).
					if (MyApplication.testStruct.get(CurrentTestNum).getQuestionCount() > 1
							&& MyApplication.testStruct.get(CurrentTestNum).getType() != MyApplication.JZPD) {
						if (!Hasputasbtn) {
							int isize = MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().size();
							HasAnalysis = false;
							for (int j = 0; j < isize; j++) {
								if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j)
										.getAnalysis() == null
										|| !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j)
												.getAnalysis().equals("")) {
									HasAnalysis = true;
									break;
								}
							}

							if (!HasAnalysis) {
								PutBtns(0);
							} else {
								PutBtns(1);
							}
							Hasputasbtn = true;
						}
					}
				
					if (MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.SMBD
							&& MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(i).getAnalysis() != null
							&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(i).getAnalysis().equals("")) {
						PutBtns(3);
					}
				}
			} else if (nodeName.equals("img")) {
				nodeText = ParentNodeList.get(i).getText();
				nodeText = RecodeNodeimg(nodeText, 0);
				TsHtml += nodeText;
				// An image child of a multi-question CHTZ test takes the bank button, the shared
				// answer button and, if the first entry has an extension answer, the extension
				// button, all placed after the image.
				if (MyApplication.testStruct.get(CurrentTestNum).getQuestionCount() > 1
						&& MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.CHTZ) {
					PutBtns_Bank();

					if (!Hasputasbtn) {
						int isize = MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().size();
						HasAnalysis = false;
						for (int j = 0; j < isize; j++) {
							if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis() == null
									|| !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis().equals("")) {
								HasAnalysis = true;
								break;
							}
						}

						if (!HasAnalysis) {
							PutBtns(0);
						} else {
							PutBtns(1);
						}
						Hasputasbtn = true;
					}

					// 有扩展训练
					if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(0).getExtanswer() != null
							&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(0).getExtanswer().equals("")) {
						PutBtns(6);
					}
				}
			} else if (nodeName.equals("Qs")) {
				
				// RecodeNodeQs renders the question, stores its model answer in entry QsSubNum and
				// advances QsSubNum, so QsSubNum - 1 below is this question's entry; the returned
				// value is the question's type attribute.
				int Qstype = RecodeNodeQs(ParentNodeList, i, boxs, DisplayQuestionNo);

				// SMBD tests get no per-question answer output here.
				if (MyApplication.testStruct.get(CurrentTestNum).getType() != MyApplication.SMBD) {
					// Through the empty branch, the bank button goes after the question only when
					// the test has a single question or its classify value is 2.
					if (MyApplication.testStruct.get(CurrentTestNum).getQuestionCount() > 1
							&& MyApplication.testStruct.get(CurrentTestNum).getClassify() != 2) {
					} else {
						PutBtns_Bank();
					}
					
					// LDDW tests show nothing after each question; their speaking items are built
					// at the end of this method.
					if (MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.LDDW) {
					} else {
						// Tests with classify 2 get only PutBtns(10) after each question, with no
						// answer or analysis block.
						if (MyApplication.testStruct.get(CurrentTestNum).getClassify() == 2) {
							PutBtns(10);
						} else {
							// Multi-question tests skip the per-question button, since the shared
							// one is placed after the stem or after the loop; a single-question
							// test gets the analysis or plain answer button here.
							if (MyApplication.testStruct.get(CurrentTestNum).getQuestionCount() > 1) {
							} else {
								if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(0).getAnalysis() != null
										&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(0).getAnalysis().equals("")) {
									PutBtns(1);
								} else {
									PutBtns(0);
								}
								Hasputasbtn = true;
							}

							// The extension button is placed once per test, for the first question
							// that carries an extension answer.
							if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getExtanswer() != null
									&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getExtanswer()
											.equals("")) {
								if (!Hasputextasbtn) {
									PutBtns(6);
									Hasputextasbtn = true;
								}
							}

							String ModelAnswer = MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1)
									.getModelanswer();

							// A type 1 answer without '#' is a number turned into a letter, e.g.
							// "3" becomes "C"; anything else, such as a '#'-separated set, is
							// tidied by FormatAnswers.
							if (Qstype == 1 && ModelAnswer.indexOf("#") == -1) {
								ModelAnswer = TurnNumToWord(ModelAnswer);
							} else {
								ModelAnswer = FormatAnswers(ModelAnswer);
							}

							if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getAnalysis() != null
									&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getAnalysis()
											.equals("")) {
								String Analysis = "<p>";
								// Analysiswithnum turns true only in the nop branch, so a question
								// after a nop in the same test gets its number in front of its
								// analysis, taken from QsNum, which after RecodeNodeQs equals this
								// question's displayed number.
								if (Analysiswithnum) {
									int QsNumtemp = QsNum;
									Analysis += QsNumtemp;
									Analysis += ".";
								}

								if (Qstype == 1) {
									Analysis += "答案：";
									Analysis += ModelAnswer;
									Analysis += "</p><p>";
								} else {
									if (ModelAnswer != null && !ModelAnswer.equals("")) {
										Analysis += "答案：";
										Analysis += ModelAnswer;
										Analysis += "</p><p>";
									}
								}
								Analysis += MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1)
										.getAnalysis();
								Analysis += "</p>";
								PutScripts(1, Analysis);
							} else {
								// Without an analysis only the answer is shown, in an answer
								// block.
								ModelAnswer = "<p>答案：" + ModelAnswer + "</p>";
								PutScripts(0, ModelAnswer);
							}

							// Knowledge-point links follow each question's answer block.
							PutPoints();

							if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getExtanswer() != null
									&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getExtanswer().equals(""))
								PutScripts(
										4,
										MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1)
												.getExtanswer());
						}
					}
				}
			} else if (nodeName.equals("nop")) {
				// The XML is captured before rendering so its Qs children can be counted
				// afterwards.
				String nopxml = ParentNodeList.get(i).asXML();
				int Qstype = RecodeNodenop(ParentNodeList, i, boxs);
				
				if (MyApplication.testStruct.get(CurrentTestNum).getType() != MyApplication.SMBD) {
					if (MyApplication.testStruct.get(CurrentTestNum).getQuestionCount() > 1) {
					} else {
						PutBtns_Bank();
					}
					
					String ModelAnswer = "";
					String Analysis = "";
					HasAnalysis = false;

					// QsNum has moved past the nop's children during rendering, so subtracting the
					// Qs count gets back to the number before the group. E.g. with QsNum 4 and
					// three children that are all Qs, RecodeNodenop shows 5, 6, 7 and leaves QsNum
					// at 7; QsNumtemp starts at 4 and the loop labels the answers 5, 6, 7.
					int Qsnodeinnopcount = childStrCount(nopxml, "<Qs");	
					int QsNumtemp = QsNum - Qsnodeinnopcount;
					
					for (int j = 0; j < Qsnodeinnopcount; j++) {
						QsNumtemp += 1;

						Analysis += "<p>";
						Analysis += QsNumtemp;
						Analysis += ". ";

						Analysiswithnum = true;

						String AnalysisTemp = "";
						// Answer entries are read from position 0 of the test's list, so the
						// labels line up with the nop's questions when those are the test's first
						// questions.
						String ModelAnswerTemp = MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getModelanswer();

						if (Qstype == 1 && ModelAnswerTemp.indexOf("#") == -1) {
							ModelAnswerTemp = TurnNumToWord(ModelAnswerTemp);
						} else {
							ModelAnswerTemp = FormatAnswers(ModelAnswerTemp);
						}

						if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis() != null
								&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis().equals("")) {
							HasAnalysis = true;

							if (Qstype == 1) {
								AnalysisTemp += "答案：";
								AnalysisTemp += ModelAnswerTemp;
								AnalysisTemp += "</p><p>";
							} else {
								if (ModelAnswerTemp != null && !ModelAnswerTemp.equals("")) {
									AnalysisTemp += "答案：";
									AnalysisTemp += ModelAnswerTemp;
									AnalysisTemp += "</p><p>";
								}
							}
							AnalysisTemp += MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis();
							Analysis += AnalysisTemp;
							Analysis += "</p>";
						} else {
							// Entries without analysis are collected in ModelAnswer, which is
							// emitted only when no entry had an analysis; otherwise the Analysis
							// text is emitted instead.
							ModelAnswer += "<p>答案：";
							ModelAnswer += ModelAnswerTemp;
							ModelAnswer += "</p>";
						}
					}

					if (!HasAnalysis)
						PutScripts(0, ModelAnswer);
					else
						PutScripts(1, Analysis);

					PutPoints();

					if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getExtanswer() != null
							&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getExtanswer().equals(""))
						PutScripts(4,MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getExtanswer());
				}
			} else if (nodeName.equals("Tk")) {
				// Tk elements render their stems, questions and answer blocks themselves.
				RecodeNodeTk(ParentNodeList, i, boxs, DisplayQuestionNo, Hasputextasbtn);
			} else if (nodeName.equals("Part")) {
				// Both panes are rendered; only a right pane, returned as R, triggers the answer
				// output, so answers follow both halves of a two-column pair.
				String part = RecodeNodePart(ParentNodeList, i, boxs, DisplayQuestionNo);
				if (part.equals("R")) {
					if (MyApplication.testStruct.get(CurrentTestNum).getQuestionCount() > 1) {
					} else {
						PutBtns_Bank();
					}

					String ModelAnswer = "";
					String Analysis = "";
					HasAnalysis = false;
					boolean Partonlyasadiv = false;
					// An empty model answer marks the Part as layout only: the loop stops and,
					// instead of answer text, the test-level bank, main-idea and answer buttons
					// are placed.
					for (int j = 0; j < MyApplication.testStruct.get(CurrentTestNum).getQuestionCount(); j++) {
						String AnalysisTemp = "";
						String ModelAnswerTemp = MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getModelanswer();
						if (ModelAnswerTemp == null || ModelAnswerTemp.equals("")) {
							Partonlyasadiv = true;
							break;
						} else {
							// Every answer here goes through TurnNumToWord whatever its question
							// type, so numeric choices show as letters.
							ModelAnswerTemp = TurnNumToWord(ModelAnswerTemp);
						}

						if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis() != null
								&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis().equals("")) {
							HasAnalysis = true;
							AnalysisTemp += "答案：";
							AnalysisTemp += ModelAnswerTemp;

							AnalysisTemp += "</p><p>";
							AnalysisTemp += MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis();
							Analysis += "<p>";
							Analysis += AnalysisTemp;
							Analysis += "</p>";
						} else {
							ModelAnswer += "<p>答案：";
							ModelAnswer += ModelAnswerTemp;
							ModelAnswer += "</p>";
						}
					}

					if (!Partonlyasadiv) {
						if (!HasAnalysis)
							PutScripts(0, ModelAnswer);
						else
							PutScripts(1, Analysis);

						PutPoints();

						if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getExtanswer() != null
								&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getExtanswer().equals(""))
							PutScripts(4,
									MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1)
											.getExtanswer());
					} else {
						// HasPartBefore stops a later T element from placing the same buttons
						// again.
						HasPartBefore = true;
						PutBtns_Bank();

						if (MyApplication.testStruct.get(CurrentTestNum).getMainIdea() != null
								&& !MyApplication.testStruct.get(CurrentTestNum).getMainIdea().equals("")) {
							PutBtns(2);
							PutScripts(2, MyApplication.testStruct.get(CurrentTestNum).getMainIdea());
						}

						if (!Hasputasbtn) {
							int isize = MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().size();
							HasAnalysis = false;
							for (int j = 0; j < isize; j++) {
								if ((MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis() != null && !MyApplication.testStruct
										.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis().equals(""))
										|| MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis() == null) {
									HasAnalysis = true;
									break;
								}
							}

							if (!HasAnalysis)
								PutBtns(0);
							else
								PutBtns(1);
							Hasputasbtn = true;
						}
					}
				} 
			} else if (nodeName.equals("Box")) {
				RecodeNodeBox(ParentNodeList, i, boxs);
			} else if (nodeName.equals("Mmo")) {
				RecodeNodeMmo(ParentNodeList, i);
			} else if (nodeName.equals("Led")) {
				RecodeNodeLed(ParentNodeList, i);
			} else if (nodeName.equals("Ins")) {
				// Instructions are shown only in practice mode 1.
				if (PracticeMode == 1) {	
					RecodeNodeIns(ParentNodeList, i);
				}
			} else if (nodeName.equals("Lt")) {
				RecodeNodeLt(ParentNodeList, i);
			} else if (nodeName.equals("La")) {
				RecodeNodeLa(ParentNodeList, i);
			} else if (nodeName.equals("Sa")) {
				RecodeNodeSa(ParentNodeList, i);
			} else if (nodeName.equals("Se")) {
				RecodeNodeSe(ParentNodeList, i);
			} else if (nodeName.equals("Sc")) {
				RecodeNodeSc(ParentNodeList, i);
			} else if (nodeName.equals("So")) {
				RecodeNodeSo(ParentNodeList, i);
			} else if (nodeName.equals("Sz")) {
				RecodeNodeSz(ParentNodeList, i);
			} else if (nodeName.equals("Af")) {
				RecodeNodeAf(ParentNodeList, i);
			} else if (nodeName.equals("xb")) {
				RecodeNodexb(ParentNodeList, i);
			}  else if (nodeName.equals("tg")) {
				RecodeNodetg(ParentNodeList, i);
			}
		}
		
		// A multi-question test that has not yet received its answer button gets the bank button,
		// the answer button and, if its first entry has an extension answer, the extension button
		// at its end.
		if (MyApplication.testStruct.get(CurrentTestNum).getQuestionCount() > 1) {
			if (!Hasputasbtn) {
				PutBtns_Bank();

				if (!Hasputasbtn) {
					int isize = MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().size();
					HasAnalysis = false;
					for (int j = 0; j < isize; j++) {
						if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis() != null
								&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getAnalysis().equals("")) {
							HasAnalysis = true;
							break;
						}
					}

					if (!HasAnalysis)
						PutBtns(0);
					else
						PutBtns(1);
				}

				// 有扩展训练
				if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(0).getExtanswer() != null
						&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(0).getExtanswer().equals("")) {
					PutBtns(6);
				}
			}
		}
	
		// Classify 1 gets two more buttons and the listening text, emitted through PutScripts code
		// 4 and so wrapped in an extanswer div; classify 2 gets button 12.
		if (MyApplication.testStruct.get(CurrentTestNum).getClassify() == 1) {
			PutBtns(7);
			PutBtns(11);

			PutScripts(4, MyApplication.testStruct.get(CurrentTestNum).getListeningText());
		} else if (MyApplication.testStruct.get(CurrentTestNum).getClassify() == 2) {
			PutBtns(12);
		}

		// Speaking types LDDW, QJDH and HTJS get button 8, and sub-types 1609 and 1610 button 9;
		// PutBtns renders only codes 0 and 1, so these calls add no markup.
		if (MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.LDDW || MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.QJDH || 
				MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.HTJS) {
			PutBtns(8);
		}

		if( MyApplication.testStruct.get(CurrentTestNum).getSubType() ==  1609 || MyApplication.testStruct.get(CurrentTestNum).getSubType() ==  1610)
			PutBtns(9);
		
		// The info span records the test index and how many questions were rendered for it, the
		// value QsSubNum has after the loop.
		TsHtml += "<span class='test_info' data_index='";
		TsHtml += CurrentTestNum;
		TsHtml += "' data_count='";
		TsHtml += QsSubNum;
		TsHtml += "'></span>";

		TsHtml += "</div>";

		String sText = "";
		List<TestSpeakItemStruct>  testSpeakItemStruct;
		
		// LDDW speaking text is a run of items, each "sentence(audio)(start)(end)" followed by one
		// separator character, and every pass peels one item off sText. E.g.
		// "Hi.(a.mp3)(0)(1500)#Go.(b.mp3)(1500)(2900)" gives the item Hi. with a.mp3, 0 and 1500,
		// leaving "Go.(b.mp3)(1500)(2900)" for the next pass.
		if (MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.LDDW) {
			sText = MyApplication.testStruct.get(CurrentTestNum).getSpeakingAnswer();
			testSpeakItemStruct = new ArrayList<TestSpeakItemStruct>();	
			for (int j = 0; j < MyApplication.testStruct.get(CurrentTestNum).getSentenceCount(); j++){
				TestSpeakItemStruct temp_item = new TestSpeakItemStruct();
		
				// SenString4 takes the text before the first '(' and SenString2 the text inside
				// the first parentheses; both return "" when the text starts with '('.
				temp_item.setsEng_Text_St(SenString4(sText).trim());
				temp_item.setsQsPath(SenString2(sText));
					
				// Deleting up to, but not including, the ')' leaves the string starting with ')',
				// because SenString2 and GetInt return nothing for text beginning with '('; the
				// next parenthesised number is then the first group they find.
				int indexTemp = GetInt(sText);

				StringBuffer buffer = new StringBuffer(sText);
				buffer.delete(0, indexTemp);
				sText = buffer.toString();
				temp_item.setiQsStar(Integer.parseInt(SenString2(sText)));
					
				indexTemp = GetInt(sText);
				
				StringBuffer buffer2 = new StringBuffer(sText);
				buffer2.delete(0, indexTemp);
				sText = buffer2.toString();
				temp_item.setiQsEnd(Integer.parseInt(SenString2(sText)));
			
				indexTemp =GetInt(sText);
				StringBuffer buffer4 = new StringBuffer(sText);
				buffer4.delete(0, indexTemp);
				sText = buffer4.toString();
				temp_item.setiScore(0);
	
				// Drops the closing ')' of the end time and the separator before the next item.
				StringBuffer buffer6 = new StringBuffer(sText);
				buffer6.delete(0, 2);
				sText = buffer6.toString();
				testSpeakItemStruct.add(temp_item);
			}
			MyApplication.testStruct.get(CurrentTestNum).settestSpeakItemStruct(testSpeakItemStruct);
		}

		String sz;
		// QJDH text holds one '/'-terminated block per question: the question item
		// "text(audio)(start)(end)" followed by '#'-terminated answer segments. The first segment
		// is the reference answer with its own audio and times; later segments become accepted
		// wordings, taken from the Sz combinations when set, otherwise expanded by StrToSimpleSen.
		if (MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.QJDH) {
			sText = MyApplication.testStruct.get(CurrentTestNum).getSpeakingAnswer();
			sz = MyApplication.testStruct.get(CurrentTestNum).getSz();
			testSpeakItemStruct = new ArrayList<TestSpeakItemStruct>();	
			for (int j = 0; j < MyApplication.testStruct.get(CurrentTestNum).getQuestionCount(); j++){
				TestSpeakItemStruct temp_item = new TestSpeakItemStruct();
				temp_item.Osentence = new ArrayList<String>();
				temp_item.Psentence = new ArrayList<String>();
				// SenString3 returns the block before the first '/', or the whole text if there is
				// none; sText is then advanced past the block and its '/', with Math.min keeping
				// substring in range for the last block.
				String lQuesText = SenString3(sText);
				sText = sText.substring(Math.min(sText.length(), lQuesText.length() + 1));
				temp_item.setsEng_Text_St(SenString4(lQuesText).trim());
				temp_item.setsQsPath(SenString2(lQuesText));
					
				int indexTemp = GetInt(lQuesText);
				StringBuffer buffer = new StringBuffer(lQuesText);
				buffer.delete(0, indexTemp);
				lQuesText = buffer.toString();
				temp_item.setiQsStar(Integer.parseInt(SenString2(lQuesText)));
					
				indexTemp = GetInt(lQuesText);
				StringBuffer buffer2 = new StringBuffer(lQuesText);
				buffer2.delete(0, indexTemp);
				lQuesText = buffer2.toString();
				temp_item.setiQsEnd(Integer.parseInt(SenString2(lQuesText)));

				indexTemp =GetInt(lQuesText);
				StringBuffer buffer4 = new StringBuffer(lQuesText);
				buffer4.delete(0, indexTemp);
				lQuesText = buffer4.toString();

				// The number of '#' in the block is the number of answer segments; each pass takes
				// one with SenString1 and advances lQuesText past it and its '#'.
				int iKuo = SentenceNumber(lQuesText, '#');
				for(int m = 0; m < iKuo; m++){
					String lTestSh = SenString1(lQuesText);
					lQuesText = lQuesText.substring(Math.min(lQuesText.length(), lTestSh.length() + 1));
					// The first segment is the reference answer: its text, audio and times are
					// stored, and it is added as both an original and an accepted sentence.
					if(m == 0){
						String  sAnswer = SenString4(lTestSh);
													
						temp_item.setsEng_Text_St_An(sAnswer);				
						temp_item.setsAnPath(SenString2(lTestSh));	
		
						indexTemp = GetInt(lTestSh);
						StringBuffer buffer6 = new StringBuffer(lTestSh);
						buffer6.delete(0, indexTemp);
						lTestSh = buffer6.toString();
						temp_item.setiAnStar(Integer.parseInt(SenString2(lTestSh)));
					
						indexTemp = GetInt(lTestSh);
						StringBuffer buffer8 = new StringBuffer(lTestSh);
						buffer8.delete(0, indexTemp);
						lTestSh = buffer8.toString();
						temp_item.setiAnEnd(Integer.parseInt(SenString2(lTestSh)));

						indexTemp =GetInt(lTestSh);
						StringBuffer buffer10 = new StringBuffer(lTestSh);
						buffer10.delete(0, indexTemp);
						lTestSh = buffer10.toString();
						temp_item.setiScore(0);
						temp_item.setfScore(0.0);
						temp_item.setOsentence(sAnswer);
						temp_item.setPsentence(sAnswer);

					}else if(sz != null && !sz.equals("")){ //如果设置了答案组合就以答案组合为标准
						// With Sz set, sText is replaced by the first '/' block of Sz and its
						// '#'-separated parts become the accepted sentences.
						sText = SenString3(sz);
						iKuo = SentenceNumber(sText,'#');
						
						for(int n = 0; n < iKuo; n++){ 
							String sAnswer = SenString1(sText);
							temp_item.setOsentence(sAnswer);
							temp_item.setPsentence(sAnswer);
						}		
					}else{
						String sAnswer = SenString4(lTestSh);
						temp_item.setOsentence(sAnswer);
						
						List<String> pList = new ArrayList<String>();	
						String sTemp;
						int iNum = 0;
						
						pList.clear();
						// Each expanded wording of the answer is added as an accepted sentence, at
						// most 1023 of them.
						int iStrs = StrToSimpleSen(sAnswer, pList);
	
						for(int n = 0; n < iStrs && iNum < 1023; n++, iNum++){//最多存储1024条（包括问题)
							sTemp = pList.get(n);
							temp_item.setPsentence(sTemp);
						}
					}
				}
				testSpeakItemStruct.add(temp_item);
			}			
			MyApplication.testStruct.get(CurrentTestNum).settestSpeakItemStruct(testSpeakItemStruct);
		}

		// HTJS items come in three shapes by sub-type. For 1609 and 1610 each item takes a
		// question and reference answer from the English text, and extra wordings come from the Sz
		// combinations or, without them, from expanding the extension answers; other sub-types
		// read '#'-separated segments from the first '/' block of the English text, the first as
		// the reference and the rest expanded. Every item also stores a Chinese text.
		if (MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.HTJS) {
			String sTextEng = "";
			String sTextChi = "";
			String sTextEngExt = "";
			sTextEng = MyApplication.testStruct.get(CurrentTestNum).getSpeakingAnswer();
			sTextChi = MyApplication.testStruct.get(CurrentTestNum).getSpeakingForCompareing();
			sTextEngExt = MyApplication.testStruct.get(CurrentTestNum).getSpeaking_Exten_Answer();
			sz = MyApplication.testStruct.get(CurrentTestNum).getSz();

			testSpeakItemStruct = new ArrayList<TestSpeakItemStruct>();	
			for (int j = 0; j < MyApplication.testStruct.get(CurrentTestNum).getSentenceCount(); j++){
				TestSpeakItemStruct temp_item = new TestSpeakItemStruct();
				temp_item.Osentence = new ArrayList<String>();
				temp_item.Psentence = new ArrayList<String>();
				String sText1;
				
				// Sub-types 1609 and 1610 run the same steps: SenString1 takes the item from the
				// English text, which is then parsed like an LDDW item.
				if(MyApplication.testStruct.get(CurrentTestNum).getSubType() ==  1609){
					sText1 = SenString1(sTextEng);
					String  sAnswer = SenString4(sText1);
					temp_item.setsEng_Text_St(sAnswer);
					
					temp_item.setsQsPath(SenString2(sText1));	
				
					int indexTemp = GetInt(sText1);
					StringBuffer buffer = new StringBuffer(sText1);
					buffer.delete(0, indexTemp);
					sText1 = buffer.toString();
					temp_item.setiQsStar(Integer.parseInt(SenString2(sText1)));
					
					indexTemp = GetInt(sText1);
					StringBuffer buffer2 = new StringBuffer(sText1);
					buffer2.delete(0, indexTemp);
					sText1 = buffer2.toString();
					temp_item.setiQsEnd(Integer.parseInt(SenString2(sText1)));

					indexTemp =GetInt(sText1);
					StringBuffer buffer4 = new StringBuffer(sText1);
					buffer4.delete(0, indexTemp);
					sText1 = buffer4.toString();
					temp_item.setiScore(0);
				
					temp_item.setOsentence(sAnswer);
					temp_item.setPsentence(sAnswer);

					// Without Sz, each extension answer is expanded into all its wordings, capped
					// at 99 per answer.
					if(sz == null || sz.equals("")){
						sText1 = SenString3(sTextEngExt);
						int iKuo = SentenceNumber(sText1,'#');
						for(int m = 0; m < iKuo; m++){ 
							sAnswer = SenString1(sText1);
							temp_item.setOsentence(sAnswer);

							List<String> pList = new ArrayList<String>();	
							String sTemp;
							int iNum = 0;
							
							pList.clear();
							int iStrs = StrToSimpleSen(sAnswer, pList);
																			
							for(int n = 0; n < iStrs && iNum < 99; n++, iNum++){//最多存储100条（包括问题 )
								sTemp = pList.get(n);
								temp_item.setPsentence(sTemp);
							}
								
							pList.clear();
						}
				
					}else{
						sText1 = SenString3(sz);
						int iKuo = SentenceNumber(sText1,'#');
				
						for(int n = 0; n < iKuo; n++){ 
							sAnswer = SenString1(sText1);
							temp_item.setOsentence(sAnswer);
							temp_item.setPsentence(sAnswer);
						}	
					}
					// The item's Chinese text is what SenString1 returns for the comparison text.
					temp_item.setsChi_Text_St(SenString1(sTextChi));
						
				} else if(MyApplication.testStruct.get(CurrentTestNum).getSubType() ==  1610){
					sText1 = SenString1(sTextEng);
					String  sAnswer = SenString4(sText1);
					temp_item.setsEng_Text_St(sAnswer);
					
					temp_item.setsQsPath(SenString2(sText1));	
				
					int indexTemp = GetInt(sText1);
					StringBuffer buffer = new StringBuffer(sText1);
					buffer.delete(0, indexTemp);
					sText1 = buffer.toString();
					temp_item.setiQsStar(Integer.parseInt(SenString2(sText1)));
					
					indexTemp = GetInt(sText1);
					StringBuffer buffer2 = new StringBuffer(sText1);
					buffer2.delete(0, indexTemp);
					sText1 = buffer2.toString();
					temp_item.setiQsEnd(Integer.parseInt(SenString2(sText1)));

					indexTemp =GetInt(sText1);
					StringBuffer buffer4 = new StringBuffer(sText1);
					buffer4.delete(0, indexTemp);
					sText1 = buffer4.toString();
					temp_item.setiScore(0);
				
					temp_item.setOsentence(sAnswer);
					temp_item.setPsentence(sAnswer);

					if(sz == null || sz.equals("")){
						sText1 = SenString3(sTextEngExt);
						int iKuo = SentenceNumber(sText1,'#');
						for(int m = 0; m < iKuo; m++){ 
							sAnswer = SenString1(sText1);
							temp_item.setOsentence(sAnswer);

							List<String> pList = new ArrayList<String>();	
							String sTemp;
							int iNum = 0;
							
							pList.clear();
							int iStrs = StrToSimpleSen(sAnswer, pList);
																			
							for(int n = 0; n < iStrs && iNum < 99; n++, iNum++){//最多存储100条（包括问题 )
								sTemp = pList.get(n);
								temp_item.setPsentence(sTemp);
							}
								
							pList.clear();
						}
				
					}else{
						sText1 = SenString3(sz);
						int iKuo = SentenceNumber(sText1,'#');
				
						for(int m = 0; m < iKuo; m++){ 
							sAnswer = SenString1(sText1);
							temp_item.setOsentence(sAnswer);
							temp_item.setPsentence(sAnswer);
						}	
					}
					temp_item.setsChi_Text_St(SenString1(sTextChi));
						
				}else{//其它题型
					// Other sub-types read the first '/' block of the English text as
					// '#'-separated segments.
					sText1 = SenString3(sTextEng);
					int iKuo = SentenceNumber(sText1,'#');
					String sAnswer;
					for(int m = 0; m < iKuo; m++){
						String lTestSh;
						lTestSh = SenString1(sText1);
					
						if(m == 0){
							sAnswer = SenString4(lTestSh);
													
							temp_item.setsEng_Text_St(sAnswer);
						
							temp_item.setsQsPath(SenString2(lTestSh));	

							int indexTemp = GetInt(lTestSh);
							StringBuffer buffer = new StringBuffer(lTestSh);
							buffer.delete(0, indexTemp);
							lTestSh = buffer.toString();
							temp_item.setiQsStar(Integer.parseInt(SenString2(lTestSh)));
							
							indexTemp = GetInt(lTestSh);
							StringBuffer buffer2 = new StringBuffer(lTestSh);
							buffer2.delete(0, indexTemp);
							lTestSh = buffer2.toString();
							temp_item.setiQsEnd(Integer.parseInt(SenString2(lTestSh)));

							indexTemp =GetInt(lTestSh);
							StringBuffer buffer4 = new StringBuffer(lTestSh);
							buffer4.delete(0, indexTemp);
							lTestSh = buffer4.toString();
							temp_item.setiScore(0);
							
							temp_item.setOsentence(sAnswer);
							temp_item.setPsentence(sAnswer);

						}else{
							sAnswer = SenString4(lTestSh);
							temp_item.setOsentence(sAnswer);
							
							List<String> pList = new ArrayList<String>();	
							String sTemp;
							int iNum = 0;
							
							pList.clear();
							int iStrs = StrToSimpleSen(sAnswer, pList);
							for(int n = 0; n < iStrs && iNum < 99; n++, iNum++){//最多存储100条（包括问题）)
								sTemp = pList.get(n);
								temp_item.setPsentence(sTemp);
							}
						
							pList.clear();
						}
					}
					temp_item.setsChi_Text_St(SenString1(sTextChi));
				}
	
				testSpeakItemStruct.add(temp_item);
			}	
			MyApplication.testStruct.get(CurrentTestNum).settestSpeakItemStruct(testSpeakItemStruct);
		}
	
		// Moves on to the next testStruct entry, which the next Test element must correspond to.
		CurrentTestNum += 1;
	}

	/**
	 * Renders the element into a paper_title div, one p child at a time: an empty p becomes a
	 * non-breaking-space paragraph, one starting with Mid or Rit a centred or right-aligned
	 * paragraph, and other children are ignored. Blanks and score boxes come out read-only, and
	 * images are converted last so the earlier string searches don't meet img markup.
	 */
	public void RecodeNodedb(List<Element> ParentNodeList, int index) {
		TsHtml += "<div class=\"paper_title\">";
		Element TNode = ParentNodeList.get(index);
		List<Element> TNodes = TNode.elements();
		for (int j = 0; j < TNodes.size(); j++) {
			nodeName = TNodes.get(j).getName();
			if (nodeName.equals("p")) {
				Element pNode = TNodes.get(j);		
				List<Element> PNodes = pNode.elements();					
				nodeText = "";
				// 判断是否是空行				
				if (PNodes.size() == 0) {
					// A p with no child elements is copied as it is, or replaced by a spacer
					// paragraph when its text is blank.
					nodeText = pNode.asXML();
					String ptext = pNode.getText();
					if (ptext.trim() == null || ptext.trim().equals("") ) {
						nodeText = "<p style=\"margin-top: 0;\">&nbsp</p>";
					}
				} else {
					// Only the first child element decides the alignment; any later children stay
					// inside the copied markup.
					nodeName = PNodes.get(0).getName();
					if (nodeName.equals("Mid")) {
						nodeText = RecodeNodeMid(PNodes, nodeText,1);
					} else if (nodeName.equals("Rit")){
						nodeText = RecodeNodeRit(PNodes, nodeText);
					}else{
						nodeText = pNode.asXML();
					}
					// 2、对空格进行翻译
					if (nodeText.indexOf("<Blk>") > -1) {						
						nodeText = RecodeNodeBlk(nodeText, "*ReadOnly*",QsSort);
					}
					// 3、对得分框进行翻译
					if (nodeText.indexOf("<Pts>") > -1) {
						nodeText = RecodeNodePts(nodeText, "*ReadOnly*",QsSort);
					} 
					// 4、对修改标记进行翻译
					if (nodeText.indexOf("<Idx></Idx>") > -1) {
						nodeText = RecodeNodeIdx(nodeText, 2);
					}
					// 5、对图片标记进行翻译,注意必须保证其他的标记都处理完毕
					while (nodeText.indexOf("</img>") > -1) {
						// Mode 1 converts one img per call, hence the loop.
						nodeText = RecodeNodeimg(nodeText, 1);
					}
				}				
				TsHtml += nodeText;				
			}			
		}
		TsHtml += "</div>";
	}

	/**
	 * Same processing as RecodeNodedb, wrapped in a paper_subtitle div.
	 */
	public void RecodeNodexb(List<Element> ParentNodeList, int index) {
		TsHtml += "<div class=\"paper_subtitle\">";
		Element TNode = ParentNodeList.get(index);
		List<Element> TNodes = TNode.elements();
		for (int j = 0; j < TNodes.size(); j++) {
			nodeName = TNodes.get(j).getName();
			if (nodeName.equals("p")) {
				Element pNode = TNodes.get(j);
				List<Element> PNodes = pNode.elements();					
				nodeText = "";
				// 判断是否是空行
				if (PNodes.size() == 0) {
					nodeText = pNode.asXML();
					String ptext = pNode.getText();
					if (ptext.trim() == null || ptext.trim().equals("") ) {
						nodeText = "<p style=\"margin-top: 0;\">&nbsp</p>";
					}
				} else {
					nodeName = PNodes.get(0).getName();
					if (nodeName.equals("Mid")) {
						nodeText = RecodeNodeMid(PNodes, nodeText,1);
					} else if (nodeName.equals("Rit")){
						nodeText = RecodeNodeRit(PNodes, nodeText);
					}else{
						nodeText = pNode.asXML();
					}
					// 2、对空格进行翻译
					if (nodeText.indexOf("<Blk>") > -1) {						
						nodeText = RecodeNodeBlk(nodeText, "*ReadOnly*",QsSort);
					}
					// 3、对得分框进行翻译
					if (nodeText.indexOf("<Pts>") > -1) {
						nodeText = RecodeNodePts(nodeText, "*ReadOnly*",QsSort);
					} 
					// 4、对修改标记进行翻译
					if (nodeText.indexOf("<Idx></Idx>") > -1) {
						nodeText = RecodeNodeIdx(nodeText, 2);
					}
					// 5、对图片标记进行翻译,注意必须保证其他的标记都处理完毕
					while (nodeText.indexOf("</img>") > -1) {
						nodeText = RecodeNodeimg(nodeText, 1);
					}
				}				
				TsHtml += nodeText;				
			}			
		}
		TsHtml += "</div>";
	}

	/**
	 * Same processing as RecodeNodedb, wrapped in a test_title div.
	 */
	public void RecodeNodetg(List<Element> ParentNodeList, int index) {
		TsHtml += "<div class=\"test_title\">";
		Element TNode = ParentNodeList.get(index);
		List<Element> TNodes = TNode.elements();
		for (int j = 0; j < TNodes.size(); j++) {
			nodeName = TNodes.get(j).getName();
			if (nodeName.equals("p")) {
				Element pNode = TNodes.get(j);
				List<Element> PNodes = pNode.elements();					
				nodeText = "";
				// 判断是否是空行
				if (PNodes.size() == 0) {
					nodeText = pNode.asXML();
					String ptext = pNode.getText();
					if (ptext.trim() == null || ptext.trim().equals("") ) {
						nodeText = "<p style=\"margin-top: 0;\">&nbsp</p>";
					}
				} else {
					nodeName = PNodes.get(0).getName();
					if (nodeName.equals("Mid")) {
						nodeText = RecodeNodeMid(PNodes, nodeText,1);
					} else if (nodeName.equals("Rit")){
						nodeText = RecodeNodeRit(PNodes, nodeText);
					}else{
						nodeText = pNode.asXML();
					}
					// 2、对空格进行翻译
					if (nodeText.indexOf("<Blk>") > -1) {						
						nodeText = RecodeNodeBlk(nodeText, "*ReadOnly*",QsSort);
					}
					// 3、对得分框进行翻译
					if (nodeText.indexOf("<Pts>") > -1) {
						nodeText = RecodeNodePts(nodeText, "*ReadOnly*",QsSort);
					} 
					// 4、对修改标记进行翻译
					if (nodeText.indexOf("<Idx></Idx>") > -1) {
						nodeText = RecodeNodeIdx(nodeText, 2);
					}
					// 5、对图片标记进行翻译,注意必须保证其他的标记都处理完毕
					while (nodeText.indexOf("</img>") > -1) {
						nodeText = RecodeNodeimg(nodeText, 1);
					}
				}				
				TsHtml += nodeText;				
			}			
		}
		TsHtml += "</div>";
	}

	/**
	 * Renders a stem the way the title methods do, plus numbering of Num placeholders and PI
	 * picture blocks.
	 */
	public void RecodeNodeT(List<Element> ParentNodeList, int index) {
		Element TNode = ParentNodeList.get(index);
		List<Element> TNodes = TNode.elements();
		// Num placeholders across all paragraphs of this stem are numbered from the next question
		// number on, e.g. with QsNum 4 the first becomes 5 and the second 6.
		int QsNumToChange = QsNum + 1;
		for (int j = 0; j < TNodes.size(); j++) {
			nodeName = TNodes.get(j).getName();
			if (nodeName.equals("p")) {
				Element pNode = TNodes.get(j);
				List<Element> PNodes = pNode.elements();				
				nodeText = "";
				// 判断是否是空行
				if (PNodes.size() == 0) {					
					nodeText = pNode.asXML();
					String ptext = pNode.getText();
					if (ptext.trim() == null || ptext.trim().equals("") ) {
						nodeText = "<p style=\"margin-top: 0;\">&nbsp</p>";
					}
				} else {
					nodeName = PNodes.get(0).getName();
					if (nodeName.equals("Mid")) {
						nodeText = RecodeNodeMid(PNodes, nodeText,1);
					} else if (nodeName.equals("Rit")){
						nodeText = RecodeNodeRit(PNodes, nodeText);
					}else{
						nodeText = pNode.asXML();
					}
					// 2、对空格进行翻译
					if (nodeText.indexOf("<Blk>") > -1) {						
						nodeText = RecodeNodeBlk(nodeText, "*ReadOnly*",QsSort);
					}
					// 3、对得分框进行翻译
					if (nodeText.indexOf("<Pts>") > -1) {
						nodeText = RecodeNodePts(nodeText, "*ReadOnly*",QsSort);
					} 
					// 4、对修改标记进行翻译
					if (nodeText.indexOf("<Idx></Idx>") > -1) {
						nodeText = RecodeNodeIdx(nodeText, 2);
					}					
					// 5、对题号进行替换
					while (nodeText.indexOf("<Num></Num>") > -1) {
						nodeText = RecodeNodeNum(nodeText, QsNumToChange);
						QsNumToChange = QsNumToChange + 1;
					}
					// 6、对图片标记进行翻译,注意必须保证其他的标记都处理完毕
					while (nodeText.indexOf("</img>") > -1) {
						nodeText = RecodeNodeimg(nodeText, 1);
					}
				}				
				TsHtml += nodeText;
			}else if (nodeName.equals("PI")) {
				Element pNode = TNodes.get(j);
				pNode.elements();

				nodeText = pNode.asXML();
				TsHtml += "<div class=\"pi\">";
				nodeText = nodeText.replace("<PI>", "");
				nodeText = nodeText.replace("</PI>", "");
				while (nodeText.indexOf("</img>") > -1) {
					nodeText = RecodeNodeimg(nodeText, 1);
				}
				TsHtml += nodeText;
				TsHtml += "</div>";
			}
		}
	}

	/**
	 * Turns image names into img tags. Mode 0 wraps a bare name in a div with class Mid, mode 2
	 * gives a bare name class Mid, mode 3 a plain tag, mode 1 replaces the first <img>name</img>
	 * inside a text, and any other mode replaces every img tag pair in place.
	 */
	public String RecodeNodeimg(String nodeText,int mode) {
		if (mode == 0) {
			nodeText = "<div><img class =\"Mid\" src=\"" + nodeText;
			nodeText += "\"/></div>";
		}else if (mode == 1) {
			//用图片名称的方式
			String imgstr = nodeText.substring(nodeText.indexOf("<img>"),
					nodeText.indexOf("</img>") + "</img>".length());
			// E.g. "a<img>p.png</img>b" becomes "a<img src="p.png"/>b"; callers loop until no
			// </img> is left.
			String picname = imgstr.substring("<img>".length(), imgstr.length()
					- "</img>".length());
			nodeText = nodeText.substring(0, nodeText.indexOf("<img>"))
					+ "<img src=\"" + picname + "\"/>"
					+ nodeText.substring(nodeText.indexOf("</img>")
							+ "</img>".length(), nodeText.length());
		}else if(mode == 2){
			nodeText = "<img class =\"Mid\" src=\"" + nodeText+ "\"/>";
		}else if(mode == 3){
			nodeText = "<img src=\"" + nodeText+ "\"/>";
		}else {
			nodeText = nodeText.replace("<img>", "<img src=\"");
			nodeText = nodeText.replace("</img>", "\"/>");
		}
		return nodeText;
	}
	
	/**
	 * Renders one question and records its type and model answer in answer entry QsSubNum. The Qs
	 * element's first attribute must be the numeric type and its second the model answer, since
	 * they are read by position. Children are handled in order: T stems, Ext extension answers,
	 * img pictures, Cob dropdowns and Opt radio options. At the end QsNum and QsSubNum each
	 * advance by one, after all markup has used the old values.
	 */
	public int RecodeNodeQs(List<Element> ParentNodeList, int intN, List<String> blks, int IfWithQsNo){
		String QsAnswer = "";
		QsSort = 0;//默认不是大题
		// With IfWithQsNo 0 no number block is emitted; otherwise the number QsNum + 1 is shown
		// unless the test's classify is 2 or codemode is 14.
		if(IfWithQsNo != 0) {
			TsHtml += "<div  class=\"question_container\">"
				+ "<div class=\"question_number question_p\">";
			if (MyApplication.testStruct.get(CurrentTestNum).getClassify() !=2 && codemode!=14) {
				TsHtml += (QsNum+1) +".";
			}
			TsHtml +=  "</div>";
		}
		TsHtml += "<div class=\"question_content\">";//题块
        TsHtml += "<p class=\"question_p\">";//题块
		Element elementQs = ParentNodeList.get(intN);
		List<Element> elementQsNode = elementQs.elements();
		List elementQsAttr = elementQs.attributes();
		Attribute AttributeNode = (Attribute) elementQsAttr.get(0); 
		int QsType = Integer.parseInt(AttributeNode.getValue());
		MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum).setType(QsType);
		
		AttributeNode = (Attribute) elementQsAttr.get(1); 
		QsAnswer = (AttributeNode.getValue());
		// If storing the answer throws, PushAnsBackToTestSet runs and the same store is tried once
		// more.
		try{
			MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum).setModelanswer(QsAnswer);
		}catch (Exception e) {
			PushAnsBackToTestSet(CurrentTestNum);
			MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum).setModelanswer(QsAnswer);
		}
		
		// Seria is the letter shown and iSeria the radio value, both advancing per Opt: the third
		// option shows C and submits 3.
		char Seria = 'A';//选项
		int iSeria = 1;
		
		int iblks = QsNum+1;
		boolean IfNeedOption_div = false;
		boolean IfLastNodeIsOpt = false;
		for (int i = 0; i < elementQsNode.size(); i++) {
			nodeName = elementQsNode.get(i).getName();
			if (nodeName.equals("T")) {// 题干				
				// A non-option child closes the option-layout div opened at the first option.
				if(IfNeedOption_div && IfLastNodeIsOpt){
					TsHtml += "</div>";//为选项加div，方便布局
				}
				//判断是该标签下是否还有子节点
				Element TNode = elementQsNode.get(i);
				List<Element> TNodeList = TNode.elements();
				if(TNodeList.size()==0){
					//该标签下没有子标签
					nodeText = TNode.getText();
					TsHtml += nodeText;
				}
				for (int j = 0; j < TNodeList.size(); j++) {
					nodeName = TNodeList.get(j).getName();
					if (nodeName.equals("p")) {
						Element elementpidxblk = TNodeList.get(j);
						List<Element> elementpidxblkNode = elementpidxblk.elements();
						if(elementpidxblkNode.size()>0){
							nodeName = elementpidxblkNode.get(0).getName();
							if(nodeName.equals("Mid")){
								nodeText = RecodeNodeMid(elementpidxblkNode, nodeText, i+j);
							}else{
								nodeText = elementpidxblk.asXML();
								// The first paragraph of the first child loses its leading "<p>",
								// so its text joins the question_p paragraph already opened.
								if(i==0&&j==0){
									//去掉首次出现的p标记
									StringBuffer sbl = new StringBuffer(nodeText);
									sbl.delete(0, 3);
									nodeText = sbl.toString();
								}
							}
						}else{
							nodeText = elementpidxblk.asXML();
							if(i==0&&j==0){
								//去掉首次出现的p标记
								StringBuffer sbl = new StringBuffer(nodeText);
								sbl.delete(0, 3);
								nodeText = sbl.toString();
							}
						}
						if (nodeText.indexOf("<Blk>") > -1) {
							nodeText = RecodeNodeBlk(nodeText, "*ReadOnly*", QsSort);
						}
						if (nodeText.indexOf("<Pts>") > -1) {				
							nodeText = RecodeNodePts(nodeText, QsAnswer, QsSort);
						}
						if (nodeText.indexOf("</Cob>") > -1) {
							nodeText = RecodeNodeCob(nodeText, -1, blks, QsAnswer, QsSort, 0);
						}
						
						if (nodeText.indexOf("<Idx></Idx>") > -1) {
							// Idx in the first paragraph replaces the just-opened question_p
							// paragraph with an indented one; in later paragraphs RecodeNodeIdx
							// indents them by 2em.
							if(j>0){
								nodeText = RecodeNodeIdx(nodeText, 2);
							}else{
								StringBuffer s = new StringBuffer(TsHtml);
								s.delete(TsHtml.length()-"<p class=\"question_p\">".length(),TsHtml.length());
								TsHtml = s.toString();
								nodeText = nodeText.replace("<Idx></Idx>", "");
								nodeText = "<p class=\"question_p_indent\">"+nodeText;
							}
						}
						
						// Num placeholders restart from QsNum + 1 for each paragraph.
						iblks = QsNum+1;
						while (nodeText.indexOf("<Num></Num>") > -1) {
							nodeText = RecodeNodeNum(nodeText, iblks);
							iblks++;
						}
						
						while (nodeText.indexOf("</img>") > -1) {
							nodeText = RecodeNodeimg(nodeText, 1);//用户编辑图
						}
						
						TsHtml += nodeText;// Html添加拼接		
					}
				}
				IfLastNodeIsOpt = false;
			} else if (nodeName.equals("Ext")) {
				//判断上一个选项节点是否需要结尾标签
				if(IfNeedOption_div && IfLastNodeIsOpt){
					TsHtml += "</div>";//为选项加div，方便布局
				}
				// The Ext text is stored in the answer entry, not shown.
				String QsExtAnswer = elementQsNode.get(i).getText();
				MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum).setExtanswer(QsExtAnswer);
				IfLastNodeIsOpt = false;
			} else if (nodeName.equals("img")) {
				if(IfNeedOption_div && IfLastNodeIsOpt){
					TsHtml += "</div>";//为选项加div，方便布局
				}
				Element node = elementQsNode.get(i);
				nodeText = node.getText();
				TsHtml += RecodeNodeimg(nodeText, 3);//题头图片
				IfLastNodeIsOpt = false;
			} else if (nodeName.equals("Cob")) {
				if(IfNeedOption_div && IfLastNodeIsOpt){
					TsHtml += "</div>";//为选项加div，方便布局
				}
				//获取Cob 属性
				int CobType= 0;
				// The Cob's first attribute is its numeric type, which picks the data-cobtype in
				// mode 1 of RecodeNodeCob.
				List<Attribute> cobattr=elementQsNode.get(i).attributes();
				Attribute cobat = cobattr.get(0);
				CobType = Integer.parseInt(cobat.getValue());
				
				TsHtml += RecodeNodeCob("", CobType, blks, QsAnswer, QsSort,1);
				IfLastNodeIsOpt = false;
			} else if (nodeName.equals("Opt")) {// 选项
				String InpStr = "";
				TsHtml += "<label class=\"gettheanswerfromhere option_label\">"
						+ "<input type=\"radio\" data-index=\"";
				InpStr += "<label class=\"gettheanswerfromhere option_label\">"
						+ "<input type=\"radio\" data-index=\"";
				
				TsHtml += CurrentTestNum;
				InpStr += CurrentTestNum;
				TsHtml += "\" data-subindex=\"";
				InpStr += "\" data-subindex=\"";
				TsHtml += QsSubNum;
				InpStr += QsSubNum;
				TsHtml += "\" name=\"opt_";
				InpStr += "\" name=\"opt_";
				TsHtml += CurrentTestNum;
				InpStr += CurrentTestNum;
				TsHtml += "_";
				InpStr += "_";
				TsHtml += QsSubNum;
				InpStr += QsSubNum;
				TsHtml += "_";
				InpStr += "_";
				TsHtml += 1;
				InpStr += 1;
				TsHtml += "\" value=\""; 
				InpStr += "\" value=\""; 
				TsHtml += iSeria;
				InpStr += iSeria;
				TsHtml += "\"";
				InpStr += "\"";
				TsHtml += "/>";
				TsHtml += Seria;
				TsHtml += ". ";
				// At the first option of a DXXZ, WXTK or YDLJ test a layout div is inserted before
				// the option; IfNeedOption_div makes the next non-option child or the end of the
				// question close it.
				if(iSeria == 1){
					if(MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.DXXZ){							
						StringBuffer s = new StringBuffer(TsHtml);
						s.insert(TsHtml.indexOf(InpStr),"<div class=\"option_dxxz_div\">");
						TsHtml = s.toString();
						InpStr = "<div class=\"option_dxxz_div\">" + InpStr;
						IfNeedOption_div  = true;
					}else if(MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.WXTK){
						StringBuffer s = new StringBuffer(TsHtml);
						s.insert(TsHtml.indexOf(InpStr),"<div class=\"option_wxtk_div\">");
						TsHtml = s.toString();
						InpStr = "<div class=\"option_wxtk_div\">" + InpStr;
						IfNeedOption_div  = true;
					}else if(MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.YDLJ){
						StringBuffer s = new StringBuffer(TsHtml);
						s.insert(TsHtml.indexOf(InpStr),"<div class=\"option_ydlj_div\">");
						TsHtml = s.toString();
						InpStr = "<div class=\"option_ydlj_div\">" + InpStr;
						IfNeedOption_div  = true;
					}
				}
				
				List<Element> OptNode = elementQsNode.get(i).elements();
				for (int j = 0; j < OptNode.size(); j++) {
					nodeName = OptNode.get(j).getName();
					if (nodeName.equals("T")) {
						Element TNode = OptNode.get(j);
						List<Element> TNodeList = TNode.elements();
						if(TNodeList.size()==0){
							nodeText = TNode.getText();
							TsHtml += nodeText;
						}
						for (int k = 0; k < TNodeList.size(); k++) {
							nodeName = TNodeList.get(k).getName();
							if (nodeName.equals("p")) {
								Element elementpOpt = TNodeList.get(k);
								List<Element> OptTNode = elementpOpt.elements();
								
								nodeText = elementpOpt.asXML();
								//去掉首尾的p标记
								StringBuffer s = new StringBuffer(nodeText);
								s.delete(0, 3);
								nodeText = s.toString();
								StringBuffer s1 = new StringBuffer(nodeText);
								s1.delete(nodeText.length()-4, nodeText.length());
								nodeText = s1.toString();
								if(!(k == 0 & j == 0)){
									nodeText = "<p>"+nodeText;
								}
								if (nodeText.indexOf("<Blk>") > -1) {
									nodeText = RecodeNodeBlk(nodeText, QsAnswer, QsSort);
								}
								
								if (nodeText.indexOf("<Pts>") > -1) {				
									nodeText = RecodeNodePts(nodeText, QsAnswer, QsSort);
								}
								
								if (nodeText.indexOf("<Idx></Idx>") > -1) {
									// Idx in the option's first paragraph inserts an indented
									// paragraph opening before the option's radio.
									if(k==0&&j==0){
										//选项为第一个情况
										StringBuffer s3 = new StringBuffer(TsHtml);
										s3.insert(TsHtml.indexOf(InpStr), "<p style=\"text-indent:2em \">");
										TsHtml = s3.toString();
									}else{
										nodeText = RecodeNodeIdx(nodeText, 2);
									}
								}
								
								iblks = QsNum+1;
								while (nodeText.indexOf("<Num></Num>") > -1) {
									nodeText = RecodeNodeNum(nodeText, iblks);
									iblks++;
								}
								
								while (nodeText.indexOf("</img>") > -1) {
									nodeText = RecodeNodeimg(nodeText, 1);//用户编辑图
								}
								
								TsHtml += nodeText;
							} else if (nodeName.equals("img")) {
								Element node = TNodeList.get(k);
								List<Element> imgNode = node.elements();
								nodeText = node.getText();
								nodeText = RecodeNodeimg(nodeText, 3);//用户编辑图
								TsHtml += nodeText;
							}
						}
					} else if (nodeName.equals("img")) {
						Element node = OptNode.get(j);
						nodeText = node.getText();
						// An img directly under Opt becomes a tag with class Mid.
						TsHtml +=  RecodeNodeimg(nodeText, 2);
					}
					
				}
				
				TsHtml = TsHtml+"</label>";
				
				//选项计数
				Seria++;
				iSeria++;
				IfLastNodeIsOpt = true;
			}
		}
		
		// Closes the option-layout div if the question ended with options.
		if(IfNeedOption_div && IfLastNodeIsOpt){
			TsHtml += "</div>";//为选项加div，方便布局
		}
		
		TsHtml += "</div>";//顶层块结束div
		TsHtml += "</div>";//"question_container"结束div
		QsNum++;
		QsSubNum++;
		return QsType;
	}

	/**
	 * Renders a group of questions in one div, each numbered from QsNum + 1, and returns the type
	 * of the last Qs child, or -1 if there was none. Each Qs stores its type, model answer and
	 * first Ext text in the test's answer entries.
	 */
	public int RecodeNodenop(List<Element> ParentNodeList, int index,
			List<String> boxs) {
		int xtNum;
		int QsType = -1;
		int j;
		TsHtml += "<div>";

		Element nopNode = ParentNodeList.get(index);

		List<Element> nopNodes = nopNode.elements(); // 单个题目的所有子节点的集合
		for (j = 0; j < nopNodes.size(); j++) {
			String QsAnswer="";
			nodeName = nopNodes.get(j).getName();
			// xtNum is the child count; it decides where the group is split into two divs.
			xtNum = nopNodes.size(); // 节点的总个数

			if (nodeName.equals("Qs")) {
				QsSort = 0;
				TsHtml += "<div class=\"question_number question_p\">";
				TsHtml += String.valueOf(QsNum + 1) + ".";
				TsHtml += "</div>";

				TsHtml += "<div class=\"question_content question_p\">";
				Element QsNode = nopNodes.get(j);
				List<Element> QsNodes = QsNode.elements();
				List QsAttributes = QsNode.attributes();

				// The Qs attributes are read by position: type first, model answer second.
				Attribute QsAttribute = (Attribute) QsAttributes.get(0);
				QsType = Integer.parseInt(QsAttribute.getValue());
				MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum).setType(QsType);
				QsAttribute = (Attribute) QsAttributes.get(1);
				QsAnswer = QsAttribute.getValue();
				MyApplication.testStruct.get(CurrentTestNum)
						.gettestAnswerStruct().get(QsSubNum)
						.setModelanswer(QsAnswer);
				String QsExtAnswer="";
				for (int k = 0; k < QsNodes.size(); k++) {
					nodeName = QsNodes.get(k).getName();
					if(nodeName.equals("Ext")){
						QsExtAnswer = QsNodes.get(k).getText();
						MyApplication.testStruct.get(CurrentTestNum)
						.gettestAnswerStruct().get(QsSubNum)
						.setExtanswer(QsExtAnswer);
						break;
					}
				}

				// 这里先截取掉无用的String，只保留Qs节点包括的内容
				nodeText = QsNode.asXML();
				// Strips the serialised Qs down to its content: three characters "<Qs", then
				// through the first '>', then "</Qs>"; an Ext element, if one was found, is cut
				// out too so it isn't shown.
				StringBuffer Istringbuffer = new StringBuffer(nodeText);
				Istringbuffer.delete(0, 3);
				nodeText = Istringbuffer.toString();
				Istringbuffer = new StringBuffer(nodeText);
				Istringbuffer.delete(0, nodeText.indexOf(">") + 1);
				nodeText = Istringbuffer.toString();
				StringBuffer sbtemp = new StringBuffer(nodeText);
				sbtemp.delete(nodeText.indexOf("</Qs>"),
						nodeText.indexOf("</Qs>") + 5);
				nodeText = sbtemp.toString();
				if (QsExtAnswer != "") {
					sbtemp = new StringBuffer(nodeText);
					sbtemp.delete(nodeText.indexOf("<Ext"), nodeText.indexOf("</Ext>") + "</Ext>".length());
					nodeText = sbtemp.toString();
				}

				// ************************把所有可能出现的必须处理的Qs标签处理
				if(nodeText.indexOf("<Blk>")>-1)
					nodeText=RecodeNodeBlk(nodeText, QsAnswer, QsSort);
				if (nodeText.indexOf("</Cob>") > -1)
					nodeText = RecodeNodeCob(nodeText, -1, boxs, QsAnswer,
							QsSort, 0);
				if (nodeText.indexOf("<Pts>") > -1)
					nodeText = RecodeNodePts(nodeText, QsAnswer, QsSort);

				// Closes the question_content div.
				nodeText += "</div>";

				// 节点较多时，在中间新起一个框
				if (j == (xtNum + 1) / 2 - 1 && xtNum > 6) {
					// With more than six children the group is split after the middle child, index
					// (xtNum + 1) / 2 - 1, e.g. after index 3 of 7.
					nodeText += "</div>" + "<div>";
				}
				QsSubNum++;
			}
			TsHtml += nodeText;
			// QsNum advances for every child, Qs or not; RecodeNodeTest's nop branch subtracts the
			// Qs count from it to recover the starting number.
			QsNum++;
		}
		TsHtml += "</div>";
		return QsType;
	}

	/**
	 * Renders a group of stems, instructions, questions and Parts, placing answers after each
	 * question and after each right-hand Part.
	 */
	public void RecodeNodeTk(List<Element> ParentNodeList, int index,
			List<String> boxs, int DisplayQuestionNo,boolean Hasputextasbtn) {
		int j;
		Element TkNode = ParentNodeList.get(index); // 初始化一个取得index节点

		List<Element> TkNodes = TkNode.elements(); // 单个题目的所有子节点的集合

		// The first two attributes must parse as integers; a non-numeric value throws before
		// anything is emitted.
		List TkAttributes = TkNode.attributes();
		Attribute TkAttribute = (Attribute) TkAttributes.get(0);
		String TkpSt = TkAttribute.getValue();
		TkAttribute = (Attribute) TkAttributes.get(1);
		String TkpEd = TkAttribute.getValue();
		Integer.parseInt(TkpSt);
		Integer.parseInt(TkpEd);

		for (j = 0; j < TkNodes.size(); j++) {
			nodeName = TkNodes.get(j).getName();

			// ************************把所有可能出现的必须处理的Qs标签处理************

			if (nodeName.equals("Ins")) {
				RecodeNodeIns(TkNodes, j);
			} else if (nodeName.equals("T")) {
				RecodeNodeT(TkNodes, j);
			} else if (nodeName.equals("Qs")) {
				int Qstype = RecodeNodeQs(TkNodes, j, boxs, DisplayQuestionNo);
				// The extension button is placed at most once per call, for the first question
				// with an extension answer.
				if (MyApplication.testStruct.get(CurrentTestNum)
						.gettestAnswerStruct().get(QsSubNum - 1).getExtanswer() != null
						&& !MyApplication.testStruct.get(CurrentTestNum)
						.gettestAnswerStruct().get(QsSubNum - 1).getExtanswer().equals("")
						&&!Hasputextasbtn) {
					PutBtns(6);
					Hasputextasbtn=true;
				}

				String ModelAnswer = MyApplication.testStruct.get(CurrentTestNum)
						.gettestAnswerStruct().get(QsSubNum - 1).getModelanswer();
				if ((Qstype == 1) && (ModelAnswer.indexOf("#") < 0)){
					ModelAnswer = TurnNumToWord(ModelAnswer);
				}else{
					ModelAnswer = FormatAnswers(ModelAnswer);
				}
				// 如果有Analysis,则答案与解析一起展示
				if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct()
						.get(QsSubNum - 1).getAnalysis() != null&&
						!MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct()
								.get(QsSubNum - 1).getAnalysis().equals("")) {
					String Analysis = "<p>";
					if (Qstype == 1) {
						Analysis += "答案：";
						Analysis += ModelAnswer;
						Analysis += "</p><p>";
					} else if (ModelAnswer != null && !ModelAnswer.equals("")) {
						Analysis += "答案：";
						Analysis += ModelAnswer;
						Analysis += "</p><p>";
					}
					Analysis += MyApplication.testStruct.get(CurrentTestNum)
							.gettestAnswerStruct().get(QsSubNum - 1).getAnalysis();
					Analysis += "</p>";
					PutScripts(1, Analysis);

				} else {
					// Without an analysis the answer is shown bare, without the answer label used
					// in the other branches.
					ModelAnswer = "<p>" + ModelAnswer + "</p>";
					PutScripts(0, ModelAnswer);
				}

				// 添加“分数”
				PutPoints();
				if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct()
						.get(QsSubNum - 1).getExtanswer() != null&&
						!MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct()
								.get(QsSubNum - 1).getExtanswer().equals("")) {
					PutScripts(4, MyApplication.testStruct.get(CurrentTestNum)
							.gettestAnswerStruct().get(QsSubNum - 1).getExtanswer());
				}
			} else if (nodeName.equals("Part")
					&& RecodeNodePart(TkNodes, j, boxs, DisplayQuestionNo).equals("R")) {
				// Part中的是以R为主
				String ModelAnswer = "";
				// Short-circuit evaluation makes RecodeNodePart run only for Part children; it
				// renders the pane either way, and this answer block follows only when it returns
				// R.
				String Analysis = "";
				boolean HasAnalysis = false;
				boolean Partonlyasadiv = false;
				for (int i1 = 0; i1 < MyApplication.testStruct.get(CurrentTestNum)
						.getQuestionCount(); i1++) {
					String AnalysisTemp="";
					String ModelAnswerTemp = MyApplication.testStruct
							.get(CurrentTestNum).gettestAnswerStruct().get(i1)
							.getModelanswer();
					// An empty model answer marks the Part as layout only and suppresses all
					// answer output.
					if(ModelAnswerTemp == null || ModelAnswerTemp.equals("")){
						Partonlyasadiv=true;
						break;
					}
					ModelAnswerTemp = TurnNumToWord(ModelAnswerTemp);
					if (MyApplication.testStruct.get(CurrentTestNum)
							.gettestAnswerStruct().get(i1).getAnalysis() != null&&
							!MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct()
									.get(i1).getAnalysis().equals("")) {
						HasAnalysis=true;
						AnalysisTemp += "答案：";
						AnalysisTemp += ModelAnswerTemp;
						AnalysisTemp += "</p><p>";
						AnalysisTemp += MyApplication.testStruct
								.get(CurrentTestNum).gettestAnswerStruct()
								.get(i1).getAnalysis();
						Analysis += "<p>";
						Analysis += AnalysisTemp;
						Analysis += "</p>";
					} else {
						ModelAnswer += "<p>";
						ModelAnswer += "答案：";
						ModelAnswer += ModelAnswerTemp;
						ModelAnswer += "</p>";
					}
				}
				if(!Partonlyasadiv){
					if (!HasAnalysis)
						PutScripts(0, ModelAnswer);
					else {
						PutScripts(1, Analysis);
					}

					// 添加“分数”
					PutPoints();
					if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct()
							.get(QsSubNum - 1).getExtanswer() != null&&
							!MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct()
									.get(QsSubNum - 1).getExtanswer().equals("")) {
						PutScripts(4, MyApplication.testStruct.get(CurrentTestNum)
								.gettestAnswerStruct().get(QsSubNum - 1).getExtanswer());
					}
				}
			}
		}
	}

	/**
	 * Renders a Part as a left or right pane with a bold title and its T and Qs children, and
	 * returns its alignment value so the caller can place answers after the right pane. Attributes
	 * are read by position: title, alignment, then a number that must parse as an integer.
	 */
	public String RecodeNodePart(List<Element> ParentNodeList, int index,
			List<String> boxs, int DisplayQuestionNo) {

		int j;
		Element PtNode = ParentNodeList.get(index); // 初始化一个取得index节点
		List<Element> PtNodes = PtNode.elements(); // 单个题目的所有子节点的集合
		List PtAttributes = PtNode.attributes();
		Attribute PtAttribute = (Attribute) PtAttributes.get(0);
		String PtT = PtAttribute.getValue();
		PtAttribute = (Attribute) PtAttributes.get(1);
		String PtA = PtAttribute.getValue();
		PtAttribute = (Attribute) PtAttributes.get(2);
		String PtpSt = PtAttribute.getValue();
		Integer.parseInt(PtpSt);

		if ("L".equals(PtA))
			TsHtml += "<div class=\"pane pane_l\">";
		else if ("R".equals(PtA)) {
			TsHtml += "<div class=\"pane pane_r\">";
		}
		TsHtml += "<p class=\"Mid\"><Strong>" + PtT + "</Strong></p>";

		for (j = 0; j < PtNodes.size(); j++) {
			nodeName = PtNodes.get(j).getName();
			if ("T".equals(nodeName))
				RecodeNodeT(PtNodes, j);
			else if ("Qs".equals(nodeName))
				RecodeNodeQs(PtNodes, j, boxs, DisplayQuestionNo);

		}
		TsHtml += "</div>";
		/* *****定义： 当在一个tk标签下有2个Part标签时，会在L,R的下端添加浮动清除 */
		if ("R".equals(PtA)) {
			// After the right pane a clearing paragraph ends the float, so following content
			// starts below both panes.
			TsHtml += "<p style=\"clear:both\"></p>";
		}
		return PtA;

	}

	/**
	 * Adds the text of every child to boxs, the option list for later Cob dropdowns; the list is
	 * cleared only at the next Test, so a Box must come before the Cob that uses it.
	 */
	public void RecodeNodeBox(List<Element> ParentNodeList, int index,
			List<String> boxs) {
		int j;
		String boxstr;
		Element BoxNode = ParentNodeList.get(index); // 初始化一个取得index节点
		List<Element> BoxNodes = BoxNode.elements(); // 单个题目的所有子节点的集合
		for (j = 0; j < BoxNodes.size(); j++) {
			boxstr = BoxNodes.get(j).getText();
			boxs.add(boxstr);
		}
	}

	/**
	 * Emits an empty textarea tagged with the current test and question positions; nothing is read
	 * from the element.
	 */
	public void RecodeNodeMmo(List<Element> ParentNodeList, int index) {
		TsHtml += "<textarea class=\"mmo\" data-index=\"";
		TsHtml += CurrentTestNum;
		TsHtml += "\" data-subindex=\"";
		TsHtml += QsSubNum;
		TsHtml += "\">";
		TsHtml += "</textarea>";
	}

	/**
	 * Emits the same textarea as RecodeNodeMmo.
	 */
	public void RecodeNodeLed(List<Element> ParentNodeList, int index) {
		TsHtml += "<textarea class=\"mmo\" data-index=\"";
		TsHtml += CurrentTestNum;
		TsHtml += "\" data-subindex=\"";
		TsHtml += QsSubNum;
		TsHtml += "\">";
		TsHtml += "</textarea>";
	}

	/**
	 * Instructions are rendered exactly like a stem.
	 */
	public void RecodeNodeIns(List<Element> ParentNodeList, int index) {
		RecodeNodeT(ParentNodeList, index);
	}

	/**
	 * Stores the listening text with its inner markup; the fixed lengths of "<Lt><T>" and
	 * "</T></Lt>" are cut from the serialised element, so it must have exactly one T child and no
	 * attributes or surrounding whitespace.
	 */
	public void RecodeNodeLt(List<Element> ParentNodeList, int index) {
		String Listening_Text;
		
		Element LtNode = ParentNodeList.get(index); // 初始化一个取得index节点
		Listening_Text = LtNode.asXML();
		StringBuffer Istringbuffer = new StringBuffer(Listening_Text);
		Istringbuffer.delete(0, "<Lt><T>".length());
		Listening_Text = Istringbuffer.toString();
		Listening_Text = Listening_Text.substring(0,Listening_Text.length()-"</T></Lt>".length());
		MyApplication.testStruct.get(CurrentTestNum).setListeningText(Listening_Text);
	}
	/**
	 * Stores the element's text unchanged in the current test entry.
	 */
	public void RecodeNodeLa(List<Element> ParentNodeList, int index) {
		String Listening_Audioandtime;
		
		Element LaNode = ParentNodeList.get(index); // 初始化一个取得index节点
		Listening_Audioandtime = LaNode.getText();
		MyApplication.testStruct.get(CurrentTestNum).setListeningAudioandtime(Listening_Audioandtime);
	}

	/**
	 * Stores a speaking answer and its sentence count, the first attribute (0 when empty). The
	 * first Sa of a test fills SpeakingAnswer, the second SpeakingAnswer2, and any later one
	 * SpeakingAnswer3, replacing an earlier third.
	 */
	public void RecodeNodeSa(List<Element> ParentNodeList, int index) {
		String Speaking_Answer;
		int SentenceCount=0;
		
		Element SaNode = ParentNodeList.get(index); // 初始化一个取得index节点
		List SaAttributes = SaNode.attributes();
		Attribute SaAttribute = (Attribute) SaAttributes.get(0);
		Speaking_Answer = SaNode.getText();
		String sSentenceCount = SaAttribute.getValue();
		if(sSentenceCount != null && !sSentenceCount.equals(""))
			SentenceCount = Integer.parseInt(sSentenceCount);
		if (MyApplication.testStruct.get(CurrentTestNum).getSpeakingAnswer() != null
				&& !MyApplication.testStruct.get(CurrentTestNum).getSpeakingAnswer().equals("")) {
			if (MyApplication.testStruct.get(CurrentTestNum).getSpeakingAnswer2() != null
					&& !MyApplication.testStruct.get(CurrentTestNum).getSpeakingAnswer2().equals("")) {
				MyApplication.testStruct.get(CurrentTestNum).setSpeakingAnswer3(Speaking_Answer);
				MyApplication.testStruct.get(CurrentTestNum).setSentenceCount3(SentenceCount);
			} else {
				MyApplication.testStruct.get(CurrentTestNum).setSpeakingAnswer2(Speaking_Answer);
				MyApplication.testStruct.get(CurrentTestNum).setSentenceCount2(SentenceCount);
			}
		} else {
			MyApplication.testStruct.get(CurrentTestNum).setSpeakingAnswer(Speaking_Answer);
			MyApplication.testStruct.get(CurrentTestNum).setSentenceCount(SentenceCount);
		}
	}

	/**
	 * Stores the comparison text that the HTJS speaking items read.
	 */
	public void RecodeNodeSc(List<Element> ParentNodeList, int index) {
		String Speaking_ForCompareing;
		
		Element ScNode = ParentNodeList.get(index); // 初始化一个取得index节点
		Speaking_ForCompareing = ScNode.getText();
		
		MyApplication.testStruct.get(CurrentTestNum).setSpeakingForCompareing(Speaking_ForCompareing);
	}
	/**
	 * Stores the Sz element's inner markup, its tags removed by string position, for the
	 * answer-combination branches of the speaking items.
	 */
	public void RecodeNodeSz(List<Element> ParentNodeList, int index) {
		String Sz;
		
		Element SzNode = ParentNodeList.get(index); // 初始化一个取得index节点
		Sz = SzNode.asXML();
		StringBuffer Istringbuffer = new StringBuffer(Sz);
		Istringbuffer.delete(0, "<Sz>".length());
		Sz = Istringbuffer.toString();
		Istringbuffer = new StringBuffer(Sz);
		Istringbuffer.delete(Sz.indexOf("</Sz>"),Sz.indexOf("</Sz>") + "</Sz>".length());
		Sz = Istringbuffer.toString();
		MyApplication.testStruct.get(CurrentTestNum).setSz(Sz);
	}
	/**
	 * Stores the So element's inner markup, its tags removed by string position.
	 */
	public void RecodeNodeSo(List<Element> ParentNodeList, int index) {
		String Speaking_Occasion;
		
		Element SoNode = ParentNodeList.get(index); // 初始化一个取得index节点
		Speaking_Occasion = SoNode.asXML();
		StringBuffer Istringbuffer = new StringBuffer(Speaking_Occasion);
		Istringbuffer.delete(0, "<So>".length());
		Speaking_Occasion = Istringbuffer.toString();
		Istringbuffer = new StringBuffer(Speaking_Occasion);
		Istringbuffer.delete(Speaking_Occasion.indexOf("</So>"),Speaking_Occasion.indexOf("</So>") + "</So>".length());
		Speaking_Occasion = Istringbuffer.toString();
		MyApplication.testStruct.get(CurrentTestNum).setSpeaking_Occasion(Speaking_Occasion);
	}

	
	/**
	 * Shows the Af element's inner markup in an articlefrom div.
	 */
	public void RecodeNodeAf(List<Element> ParentNodeList,int index){
		//测试节点<Af>
		Element AfNode = ParentNodeList.get(index);			
		String Af = AfNode.asXML();
		StringBuffer sb = new StringBuffer(Af);           
		sb.delete(0, "<Af>".length()); 
		Af=sb.toString();
		StringBuffer sb2 = new StringBuffer(Af);           
		sb2.delete(Af.indexOf("</Af>"), Af.indexOf("</Af>")+"</Af>".length()); 
		Af=sb2.toString();
		TsHtml= TsHtml+"<div class=\"articlefrom\">";
		TsHtml= TsHtml+Af;
		TsHtml= TsHtml+"</div>";		
	}
	
	/**
	 * Stores the Se element's text as the extension answer that the HTJS speaking items expand.
	 */
	public void RecodeNodeSe(List<Element> ParentNodeList,int index){
		//朗读口语题正确答案
		Element SeNode = ParentNodeList.get(index);			
		String Speaking_Exten_Answer = SeNode.getText();
		MyApplication.testStruct.get(CurrentTestNum).setSpeaking_Exten_Answer(Speaking_Exten_Answer);;
		
	}
	/**
	 * Returns the first child element, e.g. "<Mid>Title</Mid>", as "<p class="Mid">Title</p>".
	 * With iflag 0 it also replaces the last character of TsHtml with " "Mid">", otherwise TsHtml
	 * is untouched; only RecodeNodeQs can pass 0, for the first paragraph of its first child.
	 */
	public String RecodeNodeMid(List<Element> ParentNodeList,String nodeText,int iflag){
		//根据Mid类型修改选项<p>标签css
		Element tNode = ParentNodeList.get(0);			
		String innernode = tNode.asXML();
		String temp = "<p class=\"Mid\">";
		temp+=innernode;
		temp+="</p>";		
		temp = temp.replace("<Mid>", "");
		temp = temp.replace("</Mid>", "");
		if (iflag==0){			
			StringBuffer s1=new StringBuffer(TsHtml);
			s1.delete(TsHtml.length()-1, TsHtml.length());
			TsHtml=s1.toString();			
			TsHtml+=" \"Mid\">";
		}
		return temp;
	}
	
	/**
	 * Same as RecodeNodeMid for Rit, with class Rit and no change to TsHtml.
	 */
	public String RecodeNodeRit(List<Element> ParentNodeList, String nodeText){
		//根据Rit类型修改<p>标签css
		Element tNode = ParentNodeList.get(0);			
		String innernode = tNode.asXML();		
		String temp = "<p class=\"Rit\">";
		temp+=innernode;
		temp+="</p>";

		temp = temp.replace("<Rit>", "");
		temp = temp.replace("</Rit>", "");	

		return temp;
	}
	
	/**
	 * Replaces every Blk with a text input whose data-sort counts up from the field QsSort, and
	 * leaves QsSort at the next free value; e.g. QsSort 0 and two blanks give data-sort 0 and 1
	 * and leave 2. In DXXZ and YDLJ tests the inputs are read-only with class blank_special.
	 */
	public String RecodeNodeBlk(String nodeText,String QsAnswer,int QsSortUseless){
		//将Blk标签换成输入框
		String blkstr="";
		String blklen = "";
		int blknum = QsSort;
		while(nodeText.indexOf("<Blk>")>-1){
			// *#* marks a blank with no length, set by parserXml; it gets an input without a
			// width.
			if (nodeText.substring(nodeText.indexOf("<Blk>")+5, 
					nodeText.indexOf("<Blk>")+8).equals("*#*")){
				blkstr = "<input";   
				blkstr += " class=\"gettheanswerfromhere blank\" type=\"text\" data-index=\"";
				blkstr += CurrentTestNum;
				blkstr += "\" data-subindex=\"";
				blkstr += QsSubNum;
				if (MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.DXXZ 
						|| MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.YDLJ){
					blkstr += "\" readonly=\"readonly";
					blkstr = blkstr.replace("class=\"gettheanswerfromhere blank\"", "class=\"blank_special\"");
				}
				blkstr += "\" data-sort=\"";
				blkstr += blknum;
				blkstr += "\">";
				StringBuffer sb = new StringBuffer(nodeText);           
				sb.insert(nodeText.indexOf("<Blk>"), blkstr);
				nodeText=sb.toString();	
				
				StringBuffer sb2 = new StringBuffer(nodeText);           
				sb2.delete(nodeText.indexOf("<Blk>"), nodeText.indexOf("<Blk>")+"<Blk>*#*</Blk>".length()); 
				nodeText=sb2.toString();
			}	
			else{
				int iblk=9;
				
				blklen = nodeText.substring(nodeText.indexOf("<Blk>")+5, nodeText.indexOf("</Blk>"));
				
				
				// A numeric length sets the width: the larger of it and 9, times 2/3 in integer
				// division, in em. Length 12 gives 8em; length 4 gives 9*2/3 = 6em.
				if(Integer.parseInt(blklen)>iblk)
					iblk=Integer.parseInt(blklen);
				//根据空的大小规定输入框长度
				iblk=iblk*2/3;
					
				blkstr = "<input style=\"width:";
				blkstr += iblk;
				blkstr += "em\" class=\"gettheanswerfromhere blank\" type=\"text\" data-index=\"";
				blkstr += CurrentTestNum;
				blkstr += "\" data-subindex=\"";
				blkstr += QsSubNum;
				if (MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.DXXZ 
						|| MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.YDLJ){
					blkstr += "\" readonly=\"readonly";
					blkstr = blkstr.replace("class=\"gettheanswerfromhere blank\"", "class=\"blank_special\"");
				}
								
				blkstr += "\" data-sort=\"";
				blkstr += blknum;
				blkstr += "\">";
				
				StringBuffer sb = new StringBuffer(nodeText);           
				sb.insert(nodeText.indexOf("<Blk>"), blkstr);
				nodeText=sb.toString();	
				
				StringBuffer sb2 = new StringBuffer(nodeText);           
				// Removes the original Blk with its length, now located after the inserted input.
				sb2.delete(nodeText.indexOf("<Blk>"), nodeText.indexOf("<Blk>")+("<Blk>"+blklen+"</Blk>").length()); 
				nodeText=sb2.toString();
			}
			
		
			blknum += 1;			
		}
		QsSort=blknum;
		return nodeText;
	}
	
	/**
	 * Replaces the first empty Pts pair with a score input in parentheses, its data-sort set to
	 * QsSort without advancing it.
	 */
	public String RecodeNodePts(String nodeText,String QsAnswer,int QsSortUseless){
		String blkstr="";
		int blknum = QsSort;	
			
		blkstr = "(<input";		
		blkstr += " class=\"gettheanswerfromhere pts\" type=\"text\" data-index=\"";
		blkstr += CurrentTestNum;
		blkstr += "\" data-subindex=\"";
		blkstr += QsSubNum;
		
		// A reference comparison: the "*ReadOnly*" literal passed by the title and stem callers is
		// the same interned string, so their inputs come out read-only.
		if(QsAnswer == "*ReadOnly*")
		{
			blkstr += "\" readonly=\"readonly";
		}
		
		blkstr += "\" data-sort=\"";
		blkstr += blknum;
		blkstr += "\">)";
			
		StringBuffer sb = new StringBuffer(nodeText);           
		sb.insert(nodeText.indexOf("<Pts></Pts>"), blkstr);
		String temp1=sb.toString();	
		StringBuffer sb2 = new StringBuffer(temp1);           
		sb2.delete(temp1.indexOf("<Pts></Pts>"), temp1.indexOf("<Pts></Pts>")+"<Pts></Pts>".length());
		String temp2=sb2.toString();
		
		
		QsSort=blknum;
		return temp2;
	}
	
	/**
	 * Removes the first empty Idx pair and turns every plain "<p>" in the text into a paragraph
	 * indented by em; e.g. em 2 gives text-indent:2em.
	 */
	public String RecodeNodeIdx(String nodeText,int em){
		//将Idx标签换成仅缩进标签
		StringBuffer sb2 = new StringBuffer(nodeText);           
		sb2.delete(nodeText.indexOf("<Idx></Idx>"), nodeText.indexOf("<Idx></Idx>")+"<Idx></Idx>".length());
		
		
		nodeText = sb2.toString();
		String temp="<p style=\"text-indent:"+String.valueOf(em)+"em \">";

		nodeText = nodeText.replace("<p>",temp);

			return nodeText;
	}
	
	/**
	 * Replaces the first empty Num pair with num; callers loop with increasing values.
	 */
	public String RecodeNodeNum(String nodeText,int num){
		//将Num标签替换成数字
		StringBuffer sb = new StringBuffer(nodeText);           
		sb.insert(nodeText.indexOf("<Num></Num>"), num);
		nodeText=sb.toString();	
		
		StringBuffer sb2 = new StringBuffer(nodeText);           
		sb2.delete(nodeText.indexOf("<Num></Num>"), nodeText.indexOf("<Num></Num>")+"<Num></Num>".length());
		
		nodeText = sb2.toString();
		return nodeText;
	}

	
	/**
	 * Builds a dropdown from the Box options. Mode 0 puts it in place of the first Cob element
	 * inside nodeText and returns the text; mode 1 returns only the dropdown; any other mode
	 * returns nodeText unchanged. Name and id come from QsNum, the data attributes from
	 * CurrentTestNum and QsSubNum. The QsSort parameter shadows the field.
	 */
	public String  RecodeNodeCob(String nodeText,int CobType,List<String> boxs,String QsAnswer,
			int QsSort,int mode){
		
		String  cobstr="";
		
		
		//mode=0是测试状态，mode=1是分析错题状态
		if(mode==0)
		{
			// i is fixed at 1, so mode 0 always marks the dropdown cobword.
			int i=1;
			cobstr += "<select name=\"select";
			cobstr += QsNum;
			cobstr += "\" id=\"select_";
			cobstr += QsNum;
			cobstr += "\"";
			cobstr += " data-index=\"";		
			cobstr += CurrentTestNum;
			cobstr += "\" data-subindex=\"";
			cobstr += QsSubNum;
			cobstr += "\"";
			cobstr += "data-cobtype=\"";
			if (i==1)
				cobstr += "cobword";	//综合的选择
			else if (i==2)
				cobstr += "cobwords";	//拖曳选项
			else if (i==3)
				cobstr += "cobsen";	//背影下的拖曳选项	
			cobstr += "\">";
				
			 //填充下拉列表框选项
			cobstr=cobstr+PutCobOpts(boxs,QsAnswer);		
			cobstr =cobstr+ "</select>";
			
			//插入该控件
			StringBuffer sb = new StringBuffer(nodeText);           
			// Deletes from "<Cob" through the first "</Cob>", found after the inserted select.
			sb.insert(nodeText.indexOf("<Cob"), cobstr);
			nodeText=sb.toString();	
				
			StringBuffer sb2 = new StringBuffer(nodeText);           
			sb2.delete(nodeText.indexOf("<Cob"), nodeText.indexOf("</Cob>")+"</Cob>".length()); 
			nodeText=sb2.toString();
			
		}//测试状态的运行结束
		else if(mode==1)			
		{
			// Mode 1 takes the type from CobType: 1 cobword, 2 cobwords, 3 cobsen, anything else
			// an empty value.
			cobstr += "<select name=\"select";
			cobstr += QsNum;
			cobstr += "\" id=\"select_";
			cobstr += QsNum;
			cobstr += "\"";
			cobstr += " data-index=\"";		
			cobstr += CurrentTestNum;
			cobstr += "\" data-subindex=\"";
			cobstr += QsSubNum;
			cobstr += "\"";
			cobstr += "data-cobtype=\"";
			if (CobType==1)
				cobstr += "cobword";	//综合的选择
			else if (CobType==2)
				cobstr += "cobwords";	//拖曳选项
			else if (CobType==3)
				cobstr += "cobsen";	//背影下的拖曳选项	
			cobstr += "\">";
				
			 //填充下拉列表框选项
			cobstr=cobstr+PutCobOpts(boxs,QsAnswer);		
			cobstr =cobstr+ "</select>";
			
			nodeText=cobstr;			
		}//分析错题的运行结束
			
		return nodeText;
	}
	
	
	/**
	 * Returns the option list: an empty first option, then one option per box, the value with
	 * double quotes escaped as &quot; and the shown text raw. A non-empty RightAs is a 1-based
	 * index into opts whose text becomes the model answer of entry QsSubNum, e.g. "2" with boxes
	 * went and goes stores goes.
	 */
	public String PutCobOpts(List<String> opts,String RightAs){
		//填充下拉列表框选项
		if (RightAs!="")
			MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum).setModelanswer(
				opts.get(Integer.parseInt(RightAs) - 1));
		
		String opthtm ="";
		opthtm += "<option class=\"gettheanswerfromhere\" value=\"\"></option>";
		for (int i=0;i<opts.size();i++){
			opthtm += "<option ";
			opthtm += "value=\"";
			String stemp=opts.get(i);
			stemp = stemp.replace("\"", "&quot;");
			opthtm += stemp;
			opthtm += "\">";
			opthtm += opts.get(i);
			opthtm += "</option>";	
		}
		return opthtm;
	}
	
	/**
	 * Sets every answer entry's analysis to "" and writes the list back to the test entry.
	 */
	public void PushAnsBackToTestSet(int Index){
		List<TestAnswerStruct> testAnswer = MyApplication.testStruct.get(Index).gettestAnswerStruct();
		for (int i=0;i<MyApplication.testStruct.get(Index).gettestAnswerStruct().size();i++)
		{
			TestAnswerStruct item=testAnswer.get(i);
			item.setAnalysis("");
			testAnswer.set(i, item);	
		}
		
		MyApplication.testStruct.get(Index).settestAnswerStruct(testAnswer);
		
	}
	
	/**
	 * Places the bank button once per test, code 5 if the test is in the excellent bank and 4
	 * otherwise; nothing in codemode 2.
	 */
	public void PutBtns_Bank()
	{
		if(codemode != 2 && ! HasPutBtns_Bank)
		{
			if(MyApplication.testStruct.get(CurrentTestNum).getIsInExcellentBank())
			{
				PutBtns(5);
			}
			else
			{
				PutBtns(4);
			}
			HasPutBtns_Bank = true;
		}
	}
	
	

	/**
	 * Expands text with {a|b} alternatives and [optional] parts into every full wording and adds
	 * them to pSenList, returning its new size; 0 for empty text, a null list or text
	 * CutStringToSens rejects. The work goes through MyApplication.sen_stru, which is replaced on
	 * every call, so calls must not overlap.
	 */
	public int StrToSimpleSen(String SrcText,List<String> pSenList) 
	{		
		if (SrcText.length()==0||pSenList==null)
			return 0;
		
		MyApplication.sen_stru=new SEN_STRU();
		//首先分句 
		int Num=CutStringToSens(SrcText,MyApplication.sen_stru);	
		if(Num==0)
			return 0;
			
		
		
		//再将每一单句的所有可能表达方式形成一个文本列表
		List<BNF_STRU> bnf_stru = MyApplication.sen_stru.getbnf_stru();
		// Type 0 segments keep their text as the only variant, 1 lists alternatives, 2 an optional
		// part and 3 nested brackets, each filling the segment's pListMulti.
		for (int i=0;i<MyApplication.sen_stru.getiCount();i++)
		{	
			BNF_STRU temp_bnf=bnf_stru.get(i);
			switch (MyApplication.sen_stru.getbnf_stru().get(i).getiType())
			{
			case 0:	
				temp_bnf.pListMulti=new ArrayList<String>();
				temp_bnf.setpListMulti(temp_bnf.getOrignText());
				temp_bnf.pListOptionName=null;
				temp_bnf.pListOptionText=null;
				temp_bnf.setBnfText(temp_bnf.getOrignText());
				break;
			case 1:
				CutMultiText(temp_bnf, i);
				break;			        
			case 2:
				CutOptionText(temp_bnf);
				break;
			case 3:
				CutComplexText(temp_bnf,i);	
				break;
				
				
			}	
			bnf_stru.set(i, temp_bnf);			
		}
		MyApplication.sen_stru.setbnf_stru(bnf_stru);

		//最后将这些文本列表连接成一个大的列表		
		List<String> pList = new ArrayList<String>();		
		
		
		for (int j=0;j<MyApplication.sen_stru.getiCount();j++)
		{	
			List<String> pTempList = MyApplication.sen_stru.getbnf_stru().get(j).getpListMulti();
			if (pList.size()==0 && pTempList !=null)
			{
				for (int k=0;k<pTempList.size();k++)
					pList.add(pTempList.get(k));
			}
			else
			{
				int iOldCount;//保存列表中原先暂存的不同表达方式文本条数
				if (pList==null)
					iOldCount=0;
				else
					iOldCount=pList.size();
				
				int iNewCount;//保存当前单句所有可能表达方式文本条数
				if (pTempList==null)
					iNewCount=0;
				else
					iNewCount=pTempList.size();
				
				// The current list is copied iNewCount - 1 more times, so block l, positions
				// l*iOldCount to l*iOldCount + iOldCount - 1, receives variant l.
				for (int l=0;l<iNewCount-1;l++)
				{						
					for (int k=0;k<iOldCount;k++)
					pList.add(pList.get(k));						
				}

				for (int l=0;l<iNewCount;l++)
				{
					for (int k=0;k<iOldCount;k++)
					{							
						String ss=pTempList.get(l);
						// An empty variant leaves the text as it was; one starting with ',' or
						// '.', or following empty text, is joined without a space, any other with
						// one space.
						if (ss==null||ss.equals(""))
							ss=pList.get(l*iOldCount+k);
						else if(ss.substring(0, 1).charAt(0)==','||
								ss.substring(0, 1).charAt(0)=='.'||
								(pList.get(l*iOldCount+k)==null)||
								pList.get(l*iOldCount+k).equals(""))
							ss=pList.get(l*iOldCount+k)+ss;
						else
							ss=pList.get(l*iOldCount+k)+" "+ss;	
								
						pList.remove(l*iOldCount+k);
						pList.add(l*iOldCount+k,ss);
					}								
				}
			}
		}
		for (int i=0;i<pList.size();i++)
			pSenList.add(pList.get(i));
		
		//清空临时列表
		pList.clear();
		//将句子列表中的项删除	
		for(int j=0;j<MyApplication.sen_stru.getiCount();j++)
		{
			// The variant lists are dropped once merged into pSenList.
			MyApplication.sen_stru.getbnf_stru().get(j).pListMulti=null;
			MyApplication.sen_stru.getbnf_stru().get(j).pListOptionName=null;
			MyApplication.sen_stru.getbnf_stru().get(j).pListOptionText=null;
				
		}
			
		return pSenList.size();		
	}
	
	/**
	 * Fills the variants of a segment that nests brackets. For "{...}" with no inner brace the
	 * alternatives are split on '|'; one containing '[' is cut into sentences whose variants are
	 * multiplied as in StrToSimpleSen and each combination is added, others are added as they are.
	 * For "[...]" with no inner bracket the contents are cut and multiplied likewise. Deeper
	 * nesting, or inner segment types it does not handle, returns early with the lists null or
	 * partly filled.
	 */
	void CutComplexText(BNF_STRU pBnf, int iIndex){
		int i = 0;
		int j = 0;
		int k = 0;
		
		pBnf.pListMulti = null;
		pBnf.pListOptionName = null;
		pBnf.pListOptionText = null;
		
		String sText = null;
		List<String> pSen = null;
		SEN_STRU pTempSen = null;
		BNF_STRU pTempBnf = null;
		List<BNF_STRU> pTempBnfList = null;
		String SrcText = pBnf.getBnfText();
		if (SrcText != null && SrcText.substring(0, 1).charAt(0) == '{') {
			SrcText = SrcText.substring(1, SrcText.length() - 1);
			if (SrcText.indexOf("{") <= -1){
				pBnf.pListMulti = new ArrayList<String>();
				pBnf.pListOptionName = new ArrayList<String>();
				pBnf.pListOptionText = new ArrayList<String>();
				pSen = new ArrayList<String>();
				CutStringByVLine(SrcText, pSen);
				// The segment text becomes an option name built from its position, e.g. index 0
				// gives <Option11>.
				sText = "<Option"+String.valueOf(iIndex+1)+"1>";
				pBnf.setBnfText(sText);
				pBnf.setpListOptionName(pBnf.getBnfText());
				for (i = 0; i < pSen.size(); i++) {
					if (pSen.get(i).indexOf("[") > -1) {
						pTempSen = new SEN_STRU();
						CutStringToSens(pSen.get(i), pTempSen);
						sText = "";
						pTempBnfList = pTempSen.getbnf_stru();
						for (j = 0; j < pTempSen.getiCount(); j++) {
							pTempBnf = pTempBnfList.get(j);
							switch (pTempBnf.getiType()) {
							case 1:
							case 3:
								return ;
							case 0:
								pTempBnf.pListMulti = new ArrayList<String>();
								pTempBnf.setpListMulti(pTempBnf.getOrignText());
								pTempBnf.pListOptionName = null;
								pTempBnf.pListOptionText = null;
								pTempBnf.setBnfText(pTempBnf.getOrignText());
								break;
							case 2:
								CutOptionText(pTempBnf);
								break;
							}
							if (sText == null || sText.equals(""))
								sText = sText + pTempBnf.getBnfText();
							else
								sText = sText + " " + pTempBnf.getBnfText();
							pTempBnfList.set(j, pTempBnf);
						}
						pTempSen.setbnf_stru(pTempBnfList);
						pSen.remove(i);
						pSen.add(i, sText);
						List<String> pList = new ArrayList<String>();
						for (j = 0; j < pTempSen.getiCount(); j++) {
							List<String> pTempList = pTempSen.getbnf_stru().get(j).getpListMulti();
							if (pList.size() == 0){
								for (k = 0; k < pTempList.size(); k++) {
									pList.add(pTempList.get(k));
								}
							} else{
								int iOldCount = pList.size(); 
								int iNewCount = pTempList.size();
								for (int m = 0; m < iNewCount-1; m++){
									for (k = 0; k < iOldCount; k++){
										pList.add(pList.get(k));
									}
								}
								for (int m = 0; m < iNewCount; m++){
									for (k = 0; k < iOldCount; k++){
										String ss = pTempList.get(m);
										if (ss != null && !ss.equals("")){
											if (ss.substring(0,1).charAt(0) == ',' || ss.substring(0,1).charAt(0) == '.'
													|| pList.get(m*iOldCount+k) == null || pList.get(m*iOldCount+k).equals(""))
												ss = pList.get(m*iOldCount+k) + ss;
											else
												ss = pList.get(m*iOldCount+k) + " " + ss;
										} else {
											ss = pList.get(m*iOldCount+k);
										}
										pList.remove(m*iOldCount+k);
										pList.add(m*iOldCount+k, ss);
									}
								}
								
							}
						}
						for (j = 0; j < pList.size(); j++) {
							pBnf.setpListMulti(pList.get(j));
						}
						pList.clear();
						for (j = 0; j < pTempSen.getiCount(); j++){
							pTempSen.getbnf_stru().get(j).pListMulti = null;
							pTempSen.getbnf_stru().get(j).pListOptionName = null;
							pTempSen.getbnf_stru().get(j).pListOptionText = null;
						}
					} else {
						pBnf.setpListMulti(pSen.get(i));
					}

				}
				// The option text is the alternatives joined with '|', bracketed ones replaced by
				// their rebuilt segment texts.
				sText = "";
				for (i = 0; i < pSen.size() - 1; i++) {
					sText = sText + pSen.get(i) + "|";
				}
				sText = sText + pSen.get(i);
				pBnf.setpListOptionText(sText);
				return ;
			}
		} else if (SrcText != null && SrcText.substring(0, 1).charAt(0) == '[') {
			SrcText = SrcText.substring(1, SrcText.length() - 1);
			if (SrcText.indexOf("[") <= -1){
				pBnf.pListMulti = new ArrayList<String>();
				pBnf.pListOptionName = new ArrayList<String>();
				pBnf.pListOptionText = new ArrayList<String>();
				pTempSen = new SEN_STRU();
				CutStringToSens(SrcText, pTempSen);
				pTempBnfList = pTempSen.getbnf_stru();
				for (j = 0; j < pTempSen.getiCount(); j++) {
					pTempBnf = pTempBnfList.get(j);
					switch (pTempBnf.getiType()) {
					case 2:
					case 3:
						return ;
					case 0:
						pTempBnf.pListMulti = new ArrayList<String>();
						pTempBnf.setpListMulti(pTempBnf.getOrignText());
						pTempBnf.pListOptionName = null;
						pTempBnf.pListOptionText = null;
						pTempBnf.setBnfText(pTempBnf.getOrignText());
						break;
					case 1:
						CutMultiText(pTempBnf, j);
						break;
					}
					pTempBnfList.set(j, pTempBnf);
				}
				pTempSen.setbnf_stru(pTempBnfList);
				sText = "[";
				pBnf.setBnfText(sText);
				for (j = 0; j < pTempSen.getiCount(); j++) {
					if (pTempSen.getbnf_stru().get(j).getiType() == 1){
						for (k = 0; k < pTempSen.getbnf_stru().get(j).getpListOptionText().size(); k++){
							// Names each alternative by segment, sub-segment and alternative
							// position, e.g. iIndex 0, j 1, k 0 gives <Option1211>.
							String OptionName = "<Option"+String.valueOf(iIndex+1)+String.valueOf(j+1)+String.valueOf(k+1)+"1>";
							pBnf.setpListOptionName(OptionName);
							pBnf.setpListOptionText(pTempSen.getbnf_stru().get(j).getpListOptionText().get(k));
							if (j == 0) 
								pBnf.setBnfText(pBnf.getBnfText()+OptionName);
							else
								pBnf.setBnfText(pBnf.getBnfText()+" "+OptionName);
						}
					} else if (pTempSen.getbnf_stru().get(j).getiType() == 0) {
						if (j == 0)
							pBnf.setBnfText(pBnf.getBnfText()+pTempSen.getbnf_stru().get(j).getBnfText());
						else
							pBnf.setBnfText(pBnf.getBnfText()+" "+pTempSen.getbnf_stru().get(j).getBnfText());
					}
				}
				pBnf.setBnfText(pBnf.getBnfText()+"]");
				List<String> pList = new ArrayList<String>();
				for (j = 0; j < pTempSen.getiCount(); j++) {
					List<String> pTempList = pTempSen.getbnf_stru().get(j).pListMulti;
					if (pList.size() == 0){
						for (k = 0; k < pTempList.size(); k++) {
							pList.add(pTempList.get(k));
						}
					} else{
						int iOldCount = pList.size(); 
						int iNewCount = pTempList.size();
						for (int m = 0; m < iNewCount-1; m++){
							for (k = 0; k < iOldCount; k++){
								pList.add(pList.get(k));
							}
						}
						for (int m = 0; m < iNewCount; m++){
							for (k = 0; k < iOldCount; k++){
								String ss = pTempList.get(m);
								if (ss != null && !ss.equals("")){
									if (ss.substring(0,1).charAt(0) == ',' || ss.substring(0,1).charAt(0) == '.'
											|| pList.get(m*iOldCount+k) == null || pList.get(m*iOldCount+k).equals(""))
										ss = pList.get(m*iOldCount+k) + ss;
									else
										ss = pList.get(m*iOldCount+k) + " " + ss;
								} else {
									ss = pList.get(m*iOldCount+k);
								}
								pList.remove(m*iOldCount+k);
								pList.add(m*iOldCount+k, ss);
							}
						}
						
					}
				}
				// The setter is called first with "" and then with each combination; an empty
				// variant leaves the wording unchanged when StrToSimpleSen merges it.
				pBnf.setpListMulti("");
				for (j = 0; j < pList.size(); j++) {
					pBnf.setpListMulti(pList.get(j));
				}
				pList.clear();
				for (i = 0; i < pTempSen.getiCount(); i++){
					pTempSen.getbnf_stru().get(i).pListMulti = null;
					pTempSen.getbnf_stru().get(i).pListOptionName = null;
					pTempSen.getbnf_stru().get(i).pListOptionText = null;
				}
				return ;
			}
		}
		
		return ;
	}
	
	/**
	 * Handles an optional "[text]" segment without nested brackets: the setter is called with ""
	 * and then with the trimmed text, and the segment text is rebuilt as "[text]"; nested text
	 * leaves the lists null.
	 */
	public void CutOptionText(BNF_STRU pBnf) {
		pBnf.pListMulti = null;
		pBnf.pListOptionName = null;
		pBnf.pListOptionText = null;
		
		String SrcText = pBnf.getOrignText();
		SrcText = SrcText.substring(1, (SrcText.length() - 1)).trim();
		if (SrcText.indexOf("[") <= -1){
			pBnf.pListMulti = new ArrayList<String>();
			pBnf.setpListMulti("");
			pBnf.setpListMulti(SrcText);
			pBnf.setBnfText("[" + SrcText + "]");
		}
	}
	
	/**
	 * Handles a "{a|b}" segment without nested braces: the trimmed alternatives become the variant
	 * list, the segment text an option name built from iIndex, e.g. 0 gives <Option11>, and the
	 * option text the alternatives joined with '|'. E.g. "{ yes | no }" gives [yes, no] and
	 * "yes|no". Nested braces leave the lists null.
	 */
	public void CutMultiText(BNF_STRU pBnf, int iIndex) {
		pBnf.pListMulti = null;
		pBnf.pListOptionName = null;
		pBnf.pListOptionText = null;
		
		String SrcText = pBnf.getOrignText();
		SrcText = SrcText.substring(1, (SrcText.length() - 1)).trim();
		if (SrcText.indexOf("{") <= -1){
			String sText = null;
			pBnf.pListMulti = new ArrayList<String>();
			pBnf.pListOptionName = new ArrayList<String>();
			pBnf.pListOptionText = new ArrayList<String>();
			CutStringByVLine(SrcText, pBnf.pListMulti);
			sText = "<Option"+String.valueOf(iIndex+1)+"1>";
			pBnf.setBnfText(sText);
			pBnf.setpListOptionName(pBnf.getBnfText());
			sText = "";
			int i = 0;
			for (i = 0; i < pBnf.pListMulti.size() - 1; i++){
				sText = sText + pBnf.getpListMulti().get(i) + "|";
			}
			sText = sText + pBnf.getpListMulti().get(i);
			pBnf.setpListOptionText(sText);
		}
	}
	
	/**
	 * Splits on '|' and adds each trimmed non-blank piece, e.g. "a | b||c " gives [a, b, c].
	 */
	public void CutStringByVLine(String SrcText, List<String> pList){
		String OriginText = SrcText;
		String SenText = "";
		while (OriginText.length() != 0) {
			char ch = OriginText.substring(0,1).charAt(0);
			if (ch == '|'){
				if (SenText != null && !SenText.trim().equals("") && SenText.length() > 0){
					pList.add(SenText.trim());
				}
				SenText = "";
				StringBuffer textSb = new StringBuffer(OriginText);
				SenText = "";
				textSb.delete(0,  1);
				OriginText = textSb.toString();
		        continue;
			} 
			SenText = SenText + ch;
			StringBuffer textSb = new StringBuffer(OriginText);
			textSb.delete(0,  1);
			OriginText = textSb.toString();
		}
		if (SenText != null && !SenText.trim().equals("") && SenText.length() > 0){
			pList.add(SenText.trim());
		}
	}
	
	/**
	 * Splits text into segments stored in pSen with their count: plain text (type 0), "{...}"
	 * (type 1, or 3 if it holds '['), "[...]" (type 2, or 3 if it holds '{'). Each bracket runs to
	 * the first closer of its kind, not a balanced one. Returns 0 for an opener without a closer
	 * or a '|' inside plain brackets, else 1. E.g. "Go {up|down} [now]" gives Go, {up|down} and
	 * [now] with types 0, 1 and 2.
	 */
	public int CutStringToSens(String SrcText, SEN_STRU pSen){
		String OriginText = SrcText;
		String SenText;
		BNF_STRU pBnf;
		SenText = "";
		pSen.setiCount(0);
		List<BNF_STRU> pList = new ArrayList<BNF_STRU>();
		while (true) {
			if (OriginText.length() == 0)
				break;
			char ch = OriginText.substring(0,1).charAt(0);
			if (ch == '{'){
				pBnf = new BNF_STRU();
				if (SenText.length() > 0 && SenText != null && !SenText.trim().equals("")){
					pBnf.setOrignText(SenText.trim());
					pBnf.setiType(0);
					pList.add(pBnf);
					pSen.setiCount(pSen.getiCount() + 1);
					pBnf = new BNF_STRU();
				}
				int n = OriginText.indexOf("}");
				if (n != -1){
					SenText = OriginText.substring(0, n + 1);
					pBnf.setOrignText(SenText.trim());
					if (SenText.indexOf("[") > -1)
						pBnf.setiType(3);
					else
						pBnf.setiType(1);
					pList.add(pBnf);
					pSen.setiCount(pSen.getiCount() + 1);
					SenText = "";
					StringBuffer textSb = new StringBuffer(OriginText);
					textSb.delete(0, n + 1);
					OriginText = textSb.toString();
			        continue;
				} else {
					return 0;
				}
				
			} 
			if (ch == '['){
				pBnf = new BNF_STRU();
				if (SenText.length() > 0 && SenText != null && !SenText.trim().equals("")){
					pBnf.setOrignText(SenText.trim());
					pBnf.setiType(0);
					pList.add(pBnf);
					pSen.setiCount(pSen.getiCount() + 1);
					pBnf = new BNF_STRU();
				}
				int n = OriginText.indexOf("]");
				if (n != -1){
					SenText = OriginText.substring(0, n + 1);
					pBnf.setOrignText(SenText.trim());
					if (SenText.indexOf("{") > -1)
						pBnf.setiType(3);
					else if (SenText.indexOf("|") > -1) {
						return 0;
					} else
						pBnf.setiType(2);
					pList.add(pBnf);
					pSen.setiCount(pSen.getiCount() + 1);
					SenText = "";
					StringBuffer textSb = new StringBuffer(OriginText);
					textSb.delete(0, n + 1);
					OriginText = textSb.toString();
			        continue;
				} else {
					return 0;
				}
			} else {
				SenText = SenText + ch;
				StringBuffer textSb = new StringBuffer(OriginText);
				textSb.delete(0, 1);
				OriginText = textSb.toString();
			}
		}
		if (SenText != null && SenText.length() > 0 && !SenText.trim().equals("")) {
			pBnf = new BNF_STRU();
			pBnf.setOrignText(SenText.trim());
			pBnf.setiType(0);
			// Trailing plain text is added as the last segment.
			pList.add(pSen.getiCount(), pBnf);
			pSen.setiCount(pSen.getiCount() + 1);
        }
		pSen.setbnf_stru(pList);
		return 1;
	}
	
	/**
	 * Renders buttons only in codemode 1, and only codes 0 (answer) and 1 (analysis), each a link
	 * in its own div; every other mode or code adds nothing.
	 */
	public void PutBtns(int code) {
		if (codemode == 0) return;
		else if (codemode == 1) {
			if (code == 0) {
				TsHtml = TsHtml + "<div><a class=\"btn btn_answer\" href=\"110202010100\">查看答案与解析</a>";
				TsHtml = TsHtml + "</div>";
			} else if (code == 1) {
				TsHtml = TsHtml + "<div><a class=\"btn btn_analysis\" href=\"110202010100\">查看答案与解析</a>";
				TsHtml = TsHtml + "</div>";
			}
		}
	}

	/**
	 * Wraps text in a div whose class the code chooses: 0 answer, 1 analysis, 2 mainidea, 4
	 * extanswer, 5 listeningtext; 3 and other codes add nothing. The text goes in as markup,
	 * unescaped.
	 */
	public void PutScripts(int code, String TextToShow) {
		String sText = null;
		if (code == 0) {
			sText = "<div class=\"answer\">";
			TsHtml = TsHtml + sText;
			TsHtml = TsHtml + TextToShow;
			sText = "</div>";
			TsHtml = TsHtml + sText;
		} else if (code == 1) {
			sText = "<div class=\"analysis\">";
			TsHtml = TsHtml + sText;
			TsHtml = TsHtml + TextToShow;
			sText = "</div>";
			TsHtml = TsHtml + sText;
		} else if (code == 2) {
			sText = "<div class=\"mainidea\">";
			TsHtml = TsHtml + sText;
			TsHtml = TsHtml + TextToShow;
			sText = "</div>";
			TsHtml = TsHtml + sText;
		} else if (code == 3) {
			// nothing is shown for this type
		} else if (code == 4) {
			sText = "<div class=\"extanswer\">";
			TsHtml = TsHtml + sText;
			TsHtml = TsHtml + TextToShow;
			sText = "</div>";
			TsHtml = TsHtml + sText;
		} else if (code == 5) {
			sText = "<div class=\"listeningtext\">";
			TsHtml = TsHtml + sText;
			TsHtml = TsHtml + TextToShow;
			sText = "</div>";
			TsHtml = TsHtml + sText;
		}
	}
	
	/**
	 * Turns a numeric choice into its letter. Only text starting with 1 to 8 is touched, and it
	 * must parse as a whole integer, else it is returned unchanged. Values up to 9 map by adding
	 * 16 to the first character, "1" to A and "3" to C; 10, 11 and 12 become J, K and L; larger
	 * numbers and text starting with 0 or 9 come back unchanged.
	 */
	public String TurnNumToWord(String sword) {
		 char cIndex = sword.substring(0, 1).charAt(0);
		 int iCount = 0;
		 if ((cIndex > '0') && (cIndex < '9'))
		 { 
		     try{
		    	  iCount = Integer. parseInt(sword);
		      } catch(Exception ex){
		    	  return sword;
		      }
		     
		     if (iCount > 9)
		     {
		         if (sword.equals( "10"))
		             sword = "J";
		         else if (sword.equals( "11"))
		             sword = "K";
		         else if (sword.equals( "12"))
		             sword = "L";
		     }
		     else
		        sword = String.valueOf((char)(cIndex  + 16));
		 }
		 return sword;
	}
	/**
	 * Removes one trailing '#', then one trailing '*', turns the remaining '*' into ';' when one
	 * appears after the first character, and trims. E.g. "A*B*#" becomes "A;B". Null or empty
	 * input is returned as it is.
	 */
	public String FormatAnswers(String AnswerToFormat){
		String strResult=AnswerToFormat;
		//去除尾部#
		if(AnswerToFormat!=null&&AnswerToFormat.length()>0)
		{
			String lastChar=AnswerToFormat.substring(AnswerToFormat.length()-1, AnswerToFormat.length());
			if(lastChar.equals("#")){
				StringBuffer sb=new StringBuffer(AnswerToFormat);
				sb.delete(sb.length()-1, sb.length());
				AnswerToFormat=sb.toString();
			}
		}
		//去除尾部*
		if(AnswerToFormat!=null&&AnswerToFormat.length()>0)
		{
			String lastChar=AnswerToFormat.substring(AnswerToFormat.length()-1, AnswerToFormat.length());
			if(lastChar.equals("*")){
				StringBuffer sb=new StringBuffer(AnswerToFormat);
				sb.delete(sb.length()-1, sb.length());
				AnswerToFormat=sb.toString();
			}
		}
		if(strResult!=null&&strResult.length()>0){
			if(AnswerToFormat.indexOf("*")>0){
			   AnswerToFormat=AnswerToFormat.replace("*", ";");
			}
			strResult=AnswerToFormat.trim();
		}
		return strResult;
	}
	/**
	 * When the test has points, adds a div listing each knowledge point as a link carrying its
	 * type and id; the label appears only when the list is non-empty.
	 */
	public void PutPoints()
	{
		if(MyApplication.testStruct.get(CurrentTestNum).getHasPoints()){
			TsHtml += "<div >";
			int isize=MyApplication.testStruct.get(CurrentTestNum).gettestPointStruct().size();
            if(isize>0)
            	TsHtml += "本题考查：";
			for(int i=0;i<isize;i++)
			{
				TsHtml += "<a ";
				TsHtml += " data-type=\"";
				TsHtml += MyApplication.testStruct.get(CurrentTestNum).gettestPointStruct().get(i).getType();
				TsHtml += "\" data-id=\"";
				TsHtml += MyApplication.testStruct.get(CurrentTestNum).gettestPointStruct().get(i).getPointId();
				TsHtml += "\" href=\"javascript:void(0)\">";
				TsHtml += MyApplication.testStruct.get(CurrentTestNum).gettestPointStruct().get(i).getPointName();
				TsHtml += "</a>";
			}
			TsHtml += "</div>"; 
		}
	}
	/**
	 * Counts occurrences by length: removing every match shortens the text by count times the
	 * match length. E.g. "<Qs a/><Qs b/>" (14 characters) becomes " a/> b/>" (8), so (14 - 8) / 3
	 * = 2.
	 */
	public int          childStrCount(String src,String child)
	{
		int count=0;
		int total=0;
		int h=0;
		String st=src;
		st=st.replace(child, "");
		h=src.length();
		total=h-st.length();
		count=total/child.length();
		return count;

	}
	//得到左括号前的字符串
	public String SenString4(String str)
	{
		// Returns the text before the first '(', e.g. "Hi.(a.mp3)" gives "Hi.", or "" when the
		// text is empty or starts with '('.
		String resStr="";
		int    k=0;
		if(str==null||str.equals(""))
		{
			return "";
		}
		char[] strchar=str.toCharArray();
		while(strchar[k]!='(')
		{
			k++;
			if(strchar[k]=='\0')
				return resStr;
			if(strchar[k]=='(')
			{
				for(int i=0;i<k;i++)
				{
					resStr=resStr+strchar[i];
				}
			}
		}
		return resStr;
	}
	//得到括号内的字符串
	public String SenString2(String str)
	{
		// Returns the text inside the first parentheses, e.g. "Hi.(a.mp3)(0)" gives "a.mp3"; ""
		// when the text is empty or starts with '('.
		String resStr="";
		int k=0;
		if(str==null||str.equals(""))
		{
			return "";
		}
		char[] strchar=str.toCharArray();
		while(strchar[k]!='(')
		{
			if(strchar[k]=='\0')
				return resStr;
			k++;
			if(strchar[k]=='(')
			{
				for(int i=k+1;strchar[i]!=')';i++)
				{
					resStr=resStr+strchar[i];
				}
			}
		}
		return resStr;
	}
	//得到右括号的位置
	public int GetInt(String str)
	{
		// Returns the index of the ')' closing the first parenthesised group, e.g. 9 for
		// "Hi.(a.mp3)"; 0 for empty text or text starting with '('.
		int rei=0;
		int k=0;
		String resStr="";
		if(str==null||str.equals(""))
		{
			return 0;
		}
		char[] strchar=str.toCharArray();
		while(strchar[k]!='(')
		{
			if(strchar[k]=='\0')
				return rei;
			k++;
			if(strchar[k]=='(')
			{
				int i=k+1;
				for(;strchar[i]!=')';i++)
				{
					resStr=resStr+strchar[i];
				}
				rei=i;
			}
		}
		return rei;
	}
	//得到第一个/号前面的字符串
	public String SenString3(String str)
	{
		// Returns the text before the first '/', e.g. "ab/cd" gives "ab"; the whole text when
		// there is no '/', and "" when it starts with '/'.
		int k=0;
		String resstr="";
		if(str==null||str.equals(""))
		{
			return "";
		}
		char[] strchar=str.toCharArray();
		while(strchar[k]!='/')
		{
			if(k+1>=strchar.length)
			{
				if(resstr==null||resstr.equals(""))
				{
					return str;
				}
				return resstr;
			}
			k++;
			if(strchar[k]=='/')
			{
				for(int i=0;i<k;i++)
				{
					resstr=resstr+strchar[i];
				}
				StringBuffer sb=new StringBuffer(str);
				sb.delete(0, k+1);
				str=sb.toString();
			}
		}
		return resstr;
	}
	//得到#号前面的字符串
	public String SenString1(String str)
	{
		// Returns the text before a '#', e.g. "ab#cd" gives "ab", or "" when there is no '#'.
		// Reassigning str changes only the local variable, so the caller's string is not
		// shortened.
		String resstr="";
		if(str==null||str.equals(""))
		{
			return "";
		}
		for(int i=0;i<str.length();i++)
		{
			if(str.charAt(i)=='#')
			{
				resstr=str.substring(0, i);
				StringBuffer sb=new StringBuffer(str);
				sb.delete(0, i+1);
				str=sb.toString();
			}
		}
		return resstr;
	}
		//得到指定字符内容的个数
	public int         SentenceNumber(String str,char ch)
		{
			// Counts ch in the text, e.g. '#' in "a#b#" gives 2; 0 for null or empty text.
			if(str==null||str.equals(""))
			{
				return 0;
			}
			int num=0;
			int len=0;
			len=str.length();
			char strchar[]=str.toCharArray();
			for(int i=0;i<len;i++)
			{
				if(strchar[i]==ch)
					num++;
			}
			return num;
		}
	/**
	 * Comment mode: the text is already HTML, so it is only stripped of an old head and wrapped
	 * again, without XML parsing.
	 */
	public void MakeComment(String str)
	{
		str = SplitBody(str);
		TsHtml = GatherBody(str);
	}
	/**
	 * Converts, saves and shows a paper. The codemode parameter equals the field after DefineHead;
	 * PaperId is stored before writing because writeFileToSD uses it as the file name in mode 15.
	 */
	public void BrowserByHtm(WebView wv,String str,int DisplayQuestionNo,int codemode,String PaperId,int IsZTSJ)
	{
		PracticeMode=IsZTSJ;
		DefineHead(codemode);	
		// Every mode except 4 parses the text as question XML.
		if(codemode!=4){
		sPracticeMode="";
		TsRecode(str,DisplayQuestionNo);
		this.PaperId=PaperId;
		writeFileToSD(TsHtml);
		// JavaScript and file access are turned on for the asset scripts and the saved file the
		// page uses.
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setJavaScriptEnabled(true);
		String htmName="";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			htmName="/sdcard/tingshou/book/bmp/";
        }
		else
		{
			htmName="/data/data/com.brivetro.teacher/brivetro/book/bmp/";
		}
		// Modes 14 and 15 only save the page; other modes load it into the view.
		if(this.codemode!=15&&this.codemode!=14)
		{
		    wv.loadUrl("file:///mnt/"+htmName+"txthtml.html");
		}
		}
		else{
		// Mode 4 rewraps existing HTML, enables zoom and loads the file from the external-storage
		// path.
		MakeComment(str);
		writeFileToSD(TsHtml);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setSupportZoom(true);   
        wv.getSettings().setBuiltInZoomControls(true); 
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl("file:///mnt/sdcard/tingshou/book/bmp/txthtml.html");
		}
	}
	/**
	 * Reads the stream in 4096-byte chunks, decoding each chunk with the platform default charset.
	 */
	public String inputStream2String(InputStream in) throws IOException {
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.append(new String(b, 0, n));
		}
		return out.toString();
		}
	/**
	 * Converts XML to an HTML fragment inside a modalarticle_div, without head or tail, and
	 * returns it instead of writing a file. Numbering and the test index restart at 0, so
	 * testStruct entry 0 must belong to the first Test. The text is not wrapped in a root element,
	 * so it must already be a single XML document.
	 */
	public String RecodeModalArticle(String strXml,int DisplayQuestionNo)
	{
		QsNum=0;
		CurrentTestNum=0;
		nodeName="";
		nodeText="";
		List<String> boxs=new ArrayList<String>();
		boxs.clear();
		SplitBody(strXml);
		Document document = null;
		try{
			InputStream in_withcode;
     
				// The text is encoded as UTF-8 and read back through inputStream2String before
				// parsing.
				in_withcode = new ByteArrayInputStream(strXml.getBytes("UTF-8"));
			
			document= DocumentHelper.parseText(inputStream2String(in_withcode));
		}catch(Exception e){
			e.printStackTrace();
		}	
		Element HNode;
		List<Element> HNodes;
		HNode = document.getRootElement();
		HNodes=HNode.elements();
		TsHtml="<div class=\"modalarticle_div\">";
		for(int i=0;i<HNodes.size();i++){
		    nodeName=HNodes.get(i).getName();
			if(nodeName=="Test"){
				if(i<HNodes.size()-1)
				RecodeNodeTest(HNodes,i,boxs,DisplayQuestionNo,false);
				else
					RecodeNodeTest(HNodes,i,boxs,DisplayQuestionNo,true);
			}
			else if(nodeName=="db")
				RecodeNodedb(HNodes, i);
			else if(nodeName=="xb")
				RecodeNodexb(HNodes, i);
			else if(nodeName=="tg")
				RecodeNodetg(HNodes, i);
			else if(nodeName=="T")
				RecodeNodeT(HNodes, i);
			else if(nodeName=="img"){
					nodeText = HNodes.get(i).getText();
					nodeText=RecodeNodeimg(nodeText,0);
					TsHtml += nodeText;
				}
			else if(nodeName=="Qs")
				{

				    RecodeNodeQs(HNodes, i,boxs,DisplayQuestionNo);
				}
			else if(nodeName=="nop")
				RecodeNodenop(HNodes,i,boxs);
			else if(nodeName=="Tk")
			{
				RecodeNodeTk(HNodes, i,boxs,DisplayQuestionNo,false);
			}
			else if(nodeName=="Part")
				RecodeNodePart(HNodes,i,boxs,DisplayQuestionNo);
			else if(nodeName=="Box")        
			    RecodeNodeBox(HNodes, i,boxs);			
			else if(nodeName=="Mmo")
				RecodeNodeMmo(HNodes, i);
			else if(nodeName=="Led")
				RecodeNodeLed(HNodes, i);
			else if(nodeName=="Ins")
				RecodeNodeIns(HNodes, i);
			else if(nodeName=="Lt")
				RecodeNodeLt(HNodes, i);
			else if(nodeName=="La")
				RecodeNodeLa(HNodes, i);
			else if(nodeName=="Sa")
				RecodeNodeSa(HNodes, i);
			else if(nodeName=="Sc")
				RecodeNodeSc(HNodes, i);
		}	
		// Same <phc> conversion as in parserXml.
		TsHtml=TsHtml.replace("<phc>", "&#"); 
		TsHtml=TsHtml.replace("</phc>", ";");
		TsHtml+="</div>";
		return TsHtml;
	}
	/**
	 * Writes the page to book/bmp on external storage, creating each missing directory level;
	 * nothing is written when storage is not mounted, and errors are only logged. Mode 15 names
	 * the file after PaperId, other modes use txthtml.html, replacing the previous file.
	 */
	private void writeFileToSD(String StrTxt) {
		String sdStatus = Environment.getExternalStorageState();
		if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
		    Log.d("TestFile", "SD card is not avaiable/writeable right now.");
		    return;
		}
		try {

			String path = null;           
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
		        path = "/sdcard/tingshou/book";
				File bmpDir = new File(path);
				if(!bmpDir.exists() && !bmpDir.isDirectory())
					bmpDir.mkdir();
				path=path+"/bmp";
				File bmpDir1 = new File(path);
				if(!bmpDir1.exists() && !bmpDir1.isDirectory())
					bmpDir1.mkdir();
				path = path+"/";
			}							
			else
			{
				path = "/data/data/com.brivetro.teacher/brivetro/book";
				File bmpDir = new File(path);
				if(!bmpDir.exists() && !bmpDir.isDirectory())
					bmpDir.mkdir();
				path=path+"/bmp";
				File bmpDir1 = new File(path);
				if(!bmpDir1.exists() && !bmpDir1.isDirectory())
					bmpDir1.mkdir();
				path = path+"/";
			}
			String FileName="";
			if(this.codemode==15)
			{
				FileName=this.PaperId+".html";
			}
			else
			{
				FileName="txthtml.html";
			}
			File myPath = new File(path);
			File myFile = new File(path + FileName);

			if(!myPath.exists() ) {
				Log.d("TestFile", "Create the path:" + path);
				myPath.mkdir();
			}
			if(!myFile.exists() ) {
		        Log.d("TestFile", "Create the file:" + FileName);
		        myFile.createNewFile();
			}

			FileOutputStream fOut = new FileOutputStream(myFile);
			try {
				// getBytes() uses the platform default charset, UTF-8 on Android, matching the
				// charset declared in the head.
				byte[] buf =StrTxt.getBytes();
				fOut.write(buf);
			} finally {
				fOut.close();
			}
		} catch(Exception e) {
			Log.e("TestFile", "Error on writeFilToSD.");
			e.printStackTrace();
		}
	}
	/**
	 * Same conversion as BrowserByHtm for non-comment modes, writing txthtml.html without loading
	 * it into a view.
	 */
	public void BrowserByHtm_2(WebView wv,String str,int DisplayQuestionNo,int codemode,String PaperId,int IsZTSJ)
	{
		PracticeMode=IsZTSJ;
		DefineHead(codemode);
		sPracticeMode="";
		TsRecode(str,DisplayQuestionNo);
		this.PaperId=PaperId;
		writeFileToSD_2(TsHtml);
	}
	/**
	 * Like writeFileToSD but always writing txthtml.html, creating the whole directory chain with
	 * mkdirs.
	 */
	private void writeFileToSD_2(String StrTxt) {
		String sdStatus = Environment.getExternalStorageState();
		if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
		    Log.d("TestFile", "SD card is not avaiable/writeable right now.");
		    return;
		}
		try {

			String pathName = "txthtml.html";
			String path = null;           
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				path = "/sdcard/tingshou/book/bmp/";
        	}
			else
			{
				path = "/data/data/com.brivetro.teacher/brivetro/book/bmp/";
			}
			File myPath = new File(path);
			File myFile = new File(path + pathName);
			if(!myPath.exists() ) {
				Log.d("TestFile", "Create the path:" + path);
				myPath.mkdirs();
			}
			if(!myFile.exists() ) {
		        Log.d("TestFile", "Create the file:" + pathName);
		        myFile.createNewFile();
			}
			FileOutputStream fOut = new FileOutputStream(myFile);
			try {
				byte[] buf =StrTxt.getBytes();
				fOut.write(buf);
			} finally {
				fOut.close();
			}
		} catch(Exception e) {
			Log.e("TestFile", "Error on writeFilToSD.");
			e.printStackTrace();
		}
	}
	}
