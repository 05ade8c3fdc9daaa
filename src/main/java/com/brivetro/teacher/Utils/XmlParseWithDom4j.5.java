package com.brivetro.teacher.Utils;

import android.app.Activity;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

/*
 * Converts XML question nodes into HTML for the test pages and stores
 * answers, listening and speaking data in MyApplication.testStruct.
 */
public class XmlParseWithDom4j extends Activity {

	private String nodeText; // 结点的String类型的
	private String nodeName; // 结点的名字
	private String TsHtml;
	private int QsNum; // 题目在文档中的总序号
	private int QsSort;
	private int QsSubNum;
	private int CurrentTestNum;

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

				// Attribute order matters: the first attribute must hold an integer question type
				// (otherwise NumberFormatException), and the second holds the model answer.
				Attribute QsAttribute = (Attribute) QsAttributes.get(0);
				QsType = Integer.parseInt(QsAttribute.getValue());
				MyApplication.testStruct.get(CurrentTestNum).setType(QsType);
				QsAttribute = (Attribute) QsAttributes.get(1);
				QsAnswer = QsAttribute.getValue();
				// The answer slot is indexed by QsSubNum. It is bumped only after the whole Qs is
				// processed, so callers read the slot just filled as QsSubNum - 1.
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
				StringBuffer Istringbuffer = new StringBuffer(nodeText);
				// asXML() starts with "<Qs" and attributes, so the first three characters go here
				// and the rest of the opening tag is cut at the first ">" below. For example, <Qs
				// a="1" b="x">text</Qs> becomes "text".
				Istringbuffer.delete(0, 3);
				nodeText = Istringbuffer.toString();
				Istringbuffer = new StringBuffer(nodeText);
				Istringbuffer.delete(0, nodeText.indexOf(">") + 1);
				nodeText = Istringbuffer.toString();
				StringBuffer sbtemp = new StringBuffer(nodeText);
				sbtemp.delete(nodeText.indexOf("</Qs>"),
						nodeText.indexOf("</Qs>") + 5);
				nodeText = sbtemp.toString();
				// The Ext element is cut out of the question HTML only when an Ext text was read
				// above, so its answer text never shows in the question body.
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

				nodeText += "</div>";

				// 节点较多时，在中间新起一个框
				if (j == (xtNum + 1) / 2 - 1 && xtNum > 6) {
					nodeText += "</div>" + "<div>";
				}
				QsSubNum++;
			}
			TsHtml += nodeText;
			// QsNum advances once per child element of any name, and the number shown before each
			// Qs is QsNum + 1.
			QsNum++;
		}
		TsHtml += "</div>";
		// This is the type of the last Qs child, or -1 when the node has no Qs child.
		return QsType;
	}

	public void RecodeNodeTk(List<Element> ParentNodeList, int index,
			List<String> boxs, int DisplayQuestionNo,boolean Hasputextasbtn) {
		int j;
		Element TkNode = ParentNodeList.get(index); // 初始化一个取得index节点

		List<Element> TkNodes = TkNode.elements(); // 单个题目的所有子节点的集合

		List TkAttributes = TkNode.attributes();
		Attribute TkAttribute = (Attribute) TkAttributes.get(0);
		String TkpSt = TkAttribute.getValue();
		TkAttribute = (Attribute) TkAttributes.get(1);
		String TkpEd = TkAttribute.getValue();
		// These parses only check that both attributes are integers and throw
		// NumberFormatException otherwise. The values are not kept.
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
				// The extension button is added at most once in this call. The flag is a by-value
				// copy, so the caller's variable keeps its value.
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
				// Type 1 answers without "#" go through TurnNumToWord, and every other answer goes
				// through FormatAnswers.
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
					// For type 1, the answer line is written even when empty. For other types it
					// is written only when non-empty.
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
				String Analysis = "";
				boolean HasAnalysis = false;
				boolean Partonlyasadiv = false;
				// This walks every answer slot of the current test. The first slot with an empty
				// or null model answer stops the walk, and then nothing is added for the Part.
				for (int i1 = 0; i1 < MyApplication.testStruct.get(CurrentTestNum)
						.getQuestionCount(); i1++) {
					String AnalysisTemp="";
					String ModelAnswerTemp = MyApplication.testStruct
							.get(CurrentTestNum).gettestAnswerStruct().get(i1)
							.getModelanswer();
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
				// Answers, points and the Ext script come only when every slot had a model answer.
				// If any slot has analysis, only the analysis text is shown.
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

	public String RecodeNodePart(List<Element> ParentNodeList, int index,
			List<String> boxs, int DisplayQuestionNo) {

		int j;
		Element PtNode = ParentNodeList.get(index); // 初始化一个取得index节点
		List<Element> PtNodes = PtNode.elements(); // 单个题目的所有子节点的集合
		List PtAttributes = PtNode.attributes();
		// Attributes are read by position: title, side ("L" or "R"), then an integer start value.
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
			TsHtml += "<p style=\"clear:both\"></p>";
		}
		return PtA;

	}

	public void RecodeNodeBox(List<Element> ParentNodeList, int index,
			List<String> boxs) {
		int j;
		String boxstr;
		Element BoxNode = ParentNodeList.get(index); // 初始化一个取得index节点
		List<Element> BoxNodes = BoxNode.elements(); // 单个题目的所有子节点的集合
		for (j = 0; j < BoxNodes.size(); j++) {
			boxstr = BoxNodes.get(j).getText();
			// Box texts are appended to the caller's list in document order, and earlier entries
			// are kept.
			boxs.add(boxstr);
		}
	}

	public void RecodeNodeMmo(List<Element> ParentNodeList, int index) {
		// The data attributes tie the textarea to the test index and the current answer slot.
		TsHtml += "<textarea class=\"mmo\" data-index=\"";
		TsHtml += CurrentTestNum;
		TsHtml += "\" data-subindex=\"";
		TsHtml += QsSubNum;
		TsHtml += "\">";
		TsHtml += "</textarea>";
	}

	public void RecodeNodeLed(List<Element> ParentNodeList, int index) {
		TsHtml += "<textarea class=\"mmo\" data-index=\"";
		TsHtml += CurrentTestNum;
		TsHtml += "\" data-subindex=\"";
		TsHtml += QsSubNum;
		TsHtml += "\">";
		TsHtml += "</textarea>";
	}

	public void RecodeNodeIns(List<Element> ParentNodeList, int index) {
		RecodeNodeT(ParentNodeList, index);
	}

	public void RecodeNodeLt(List<Element> ParentNodeList, int index) {
		String Listening_Text;
		
		Element LtNode = ParentNodeList.get(index); // 初始化一个取得index节点
		Listening_Text = LtNode.asXML();
		StringBuffer Istringbuffer = new StringBuffer(Listening_Text);
		// This assumes the element serialises as <Lt><T>…</T></Lt> with no attributes or
		// whitespace between the tags. Inner markup of T is kept.
		Istringbuffer.delete(0, "<Lt><T>".length());
		Listening_Text = Istringbuffer.toString();
		Listening_Text = Listening_Text.substring(0,Listening_Text.length()-"</T></Lt>".length());
		MyApplication.testStruct.get(CurrentTestNum).setListeningText(Listening_Text);
	}
	public void RecodeNodeLa(List<Element> ParentNodeList, int index) {
		String Listening_Audioandtime;
		
		Element LaNode = ParentNodeList.get(index); // 初始化一个取得index节点
		Listening_Audioandtime = LaNode.getText();
		MyApplication.testStruct.get(CurrentTestNum).setListeningAudioandtime(Listening_Audioandtime);
	}

	public void RecodeNodeSa(List<Element> ParentNodeList, int index) {
		String Speaking_Answer;
		int SentenceCount=0;
		
		Element SaNode = ParentNodeList.get(index); // 初始化一个取得index节点
		List SaAttributes = SaNode.attributes();
		Attribute SaAttribute = (Attribute) SaAttributes.get(0);
		Speaking_Answer = SaNode.getText();
		String sSentenceCount = SaAttribute.getValue();
		// A missing or empty count leaves SentenceCount at 0.
		if(sSentenceCount != null && !sSentenceCount.equals(""))
			SentenceCount = Integer.parseInt(sSentenceCount);
		// Each Sa fills the first empty slot of three. Once all three are set, later ones
		// overwrite the third.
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

	public void RecodeNodeSc(List<Element> ParentNodeList, int index) {
		String Speaking_ForCompareing;
		
		Element ScNode = ParentNodeList.get(index); // 初始化一个取得index节点
		Speaking_ForCompareing = ScNode.getText();
		
		MyApplication.testStruct.get(CurrentTestNum).setSpeakingForCompareing(Speaking_ForCompareing);
	}
	public void RecodeNodeSz(List<Element> ParentNodeList, int index) {
		String Sz;
		
		Element SzNode = ParentNodeList.get(index); // 初始化一个取得index节点
		Sz = SzNode.asXML();
		StringBuffer Istringbuffer = new StringBuffer(Sz);
		// Only the outer Sz tags are removed, and any child markup stays in the stored string.
		Istringbuffer.delete(0, "<Sz>".length());
		Sz = Istringbuffer.toString();
		Istringbuffer = new StringBuffer(Sz);
		Istringbuffer.delete(Sz.indexOf("</Sz>"),Sz.indexOf("</Sz>") + "</Sz>".length());
		Sz = Istringbuffer.toString();
		MyApplication.testStruct.get(CurrentTestNum).setSz(Sz);
	}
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

}
