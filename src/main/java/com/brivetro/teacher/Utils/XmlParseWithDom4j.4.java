package com.brivetro.teacher.Utils;

import android.app.Activity;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class XmlParseWithDom4j extends Activity {
	private int QsNum = 0,QsSort = 0,QsSubNum = 0;
	private int CurrentTestNum;
	private String TsHtml;//保存富文本
	private int codemode;
	private String nodeName,nodeText;
	
	/**
	 * Renders ParentNodeList[intN] into TsHtml and records its type and answers at index QsSubNum.
	 * Returns the question type.
	 */
	public int RecodeNodeQs(List<Element> ParentNodeList, int intN, List<String> blks, int IfWithQsNo){
		String QsAnswer = "";
		QsSort = 0;//默认不是大题
		if(IfWithQsNo != 0) {
			TsHtml += "<div  class=\"question_container\">"
				+ "<div class=\"question_number question_p\">";
			if (MyApplication.testStruct.get(CurrentTestNum).getClassify() !=2 && codemode!=14) {
				// The visible number is omitted when the classify value is 2 or codemode is 14.
				TsHtml += (QsNum+1) +".";
			}
			TsHtml +=  "</div>";
		}
		TsHtml += "<div class=\"question_content\">";//题块
        TsHtml += "<p class=\"question_p\">";//题块
		Element elementQs = ParentNodeList.get(intN);
		List<Element> elementQsNode = elementQs.elements();
		List elementQsAttr = elementQs.attributes();
		// The first attribute must be an integer type and the second is the model answer. With
		// fewer than two attributes, or a non-numeric type, this throws.
		Attribute AttributeNode = (Attribute) elementQsAttr.get(0); 
		int QsType = Integer.parseInt(AttributeNode.getValue());
		MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum).setType(QsType);
		
		AttributeNode = (Attribute) elementQsAttr.get(1); 
		QsAnswer = (AttributeNode.getValue());
		// On any failure, PushAnsBackToTestSet runs once and the set is retried. A second failure
		// propagates.
		try{
			MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum).setModelanswer(QsAnswer);
		}catch (Exception e) {
			PushAnsBackToTestSet(CurrentTestNum);
			MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum).setModelanswer(QsAnswer);
		}
		
		char Seria = 'A';//选项
		int iSeria = 1;
		
		int iblks = QsNum+1;
		boolean IfNeedOption_div = false;
		boolean IfLastNodeIsOpt = false;
		for (int i = 0; i < elementQsNode.size(); i++) {
			nodeName = elementQsNode.get(i).getName();
			if (nodeName.equals("T")) {// 题干				
				// A non-option node after options closes the wrapper, so it encloses only the run
				// of consecutive options.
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
								if(i==0&&j==0){
									//去掉首次出现的p标记
									StringBuffer sbl = new StringBuffer(nodeText);
									// Only the very first paragraph drops its "<p>", because a
									// question_p paragraph is already open.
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
							if(j>0){
								nodeText = RecodeNodeIdx(nodeText, 2);
							}else{
								// This cut assumes TsHtml still ends with the question_p opening
								// tag added above. That tag is then swapped for an indented
								// paragraph, so the first indented line replaces it rather than
								// nesting inside it.
								StringBuffer s = new StringBuffer(TsHtml);
								s.delete(TsHtml.length()-"<p class=\"question_p\">".length(),TsHtml.length());
								TsHtml = s.toString();
								nodeText = nodeText.replace("<Idx></Idx>", "");
								nodeText = "<p class=\"question_p_indent\">"+nodeText;
							}
						}
						
						iblks = QsNum+1;
						// These loops end only if each call consumes at least one placeholder.
						while (nodeText.indexOf("<Num></Num>") > -1) {
							nodeText = RecodeNodeNum(nodeText, j);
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
				List<Attribute> cobattr=elementQsNode.get(i).attributes();
				Attribute cobat = cobattr.get(0);
				CobType = Integer.parseInt(cobat.getValue());
				
				TsHtml += RecodeNodeCob("", CobType, blks, QsAnswer, QsSort,1);
				IfLastNodeIsOpt = false;
			} else if (nodeName.equals("Opt")) {// 选项
				// InpStr copies the opening markup of this option so that indexOf can find the
				// option inside TsHtml later. For test 3, sub 0, first option it holds
				// name="opt_3_0_1" value="1".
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
				// Only the first option opens a wrapper div, and only for DXXZ, WXTK and YDLJ
				// tests. IfNeedOption_div then stays true for the rest of the call.
				if(iSeria == 1){
					if(MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.DXXZ){							
						StringBuffer s = new StringBuffer(TsHtml);
						s.insert(TsHtml.indexOf(InpStr),"<div class=\"option_dxxz_div\">");
						TsHtml = s.toString();
						// The wrapper is prefixed here too, so a later indent insertion for this
						// option lands before the wrapper div, not inside it.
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
								// Only the first paragraph of an option loses its <p>, so it stays
								// on the same line as the option letter.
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
									nodeText = RecodeNodeNum(nodeText, j);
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
		
		// Closes the wrapper when the question ends with options.
		if(IfNeedOption_div && IfLastNodeIsOpt){
			TsHtml += "</div>";//为选项加div，方便布局
		}
		
		TsHtml += "</div>";//顶层块结束div
		TsHtml += "</div>";//"question_container"结束div
		// Each call advances both counters once. After two calls, the next question is numbered
		// "3.".
		QsNum++;
		QsSubNum++;
		return QsType;
	}
}
