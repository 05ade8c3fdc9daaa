package com.brivetro.teacher.Utils;

import android.app.Activity;
import java.util.List;
import org.dom4j.Element;

/**
 * Builds the HTML for a paper by appending to TsHtml; nodeText and nodeName are scratch fields
 * that every method overwrites.
 */
public class XmlParseWithDom4j extends Activity {
	private String nodeText;
	private String TsHtml;
	private String nodeName;
	private int QsNum;
	private int QsSort;

	/**
	 * Renders the p children of the node at index inside a paper_title div; children with other
	 * names are skipped. RecodeNodexb and RecodeNodetg repeat these steps and differ only in the
	 * wrapper class.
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
					// A paragraph with no child elements is emitted as its own XML, tags included.
					nodeText = pNode.asXML();
					String ptext = pNode.getText();
					if (ptext.trim() == null || ptext.trim().equals("") ) {
						// A blank paragraph becomes a paragraph holding a non-breaking space, so
						// the empty line still takes up height.
						nodeText = "<p style=\"margin-top: 0;\">&nbsp</p>";
					}
				} else {
					// Only the first child element decides whether the Mid or Rit rendering is
					// used.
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
	 * Unlike the other Recode methods, this one adds no wrapper div, numbers questions and also
	 * renders PI children.
	 */
	public void RecodeNodeT(List<Element> ParentNodeList, int index) {
		Element TNode = ParentNodeList.get(index);
		List<Element> TNodes = TNode.elements();
		// Numbering starts after QsNum and runs across every paragraph of this node without
		// updating QsNum. For example, QsNum 4 with three Num tags gives 5, 6 and 7.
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
				// Only bare PI tags are removed, so a PI element carrying attributes keeps its
				// opening tag.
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
	 * Modes 0, 2 and 3 take a bare picture name, while mode 1 and the default take markup. Mode 1
	 * needs an img tag before the first closing tag, or substring throws.
	 */
	public String RecodeNodeimg(String nodeText,int mode) {
		if (mode == 0) {
			nodeText = "<div><img class =\"Mid\" src=\"" + nodeText;
			nodeText += "\"/></div>";
		}else if (mode == 1) {
			//用图片名称的方式
			String imgstr = nodeText.substring(nodeText.indexOf("<img>"),
					nodeText.indexOf("</img>") + "</img>".length());
			// For "a<img>x.png</img>b" this gives "x.png", and the result is "a<img
			// src="x.png"/>b".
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
			// Unlike mode 1, this converts every img pair in a single pass.
			nodeText = nodeText.replace("<img>", "<img src=\"");
			nodeText = nodeText.replace("</img>", "\"/>");
		}
		return nodeText;
	}

}
