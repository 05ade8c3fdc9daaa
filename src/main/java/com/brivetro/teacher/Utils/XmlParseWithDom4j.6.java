package com.brivetro.teacher.Utils;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.dom4j.Element;

public class XmlParseWithDom4j extends Activity {
	
	
	
	private int CurrentTestNum;
	private String TsHtml;	
	private int QsNum;
	private int QsSubNum;	
	private int QsSort;
	private int codemode;	
	boolean HasPutBtns_Bank;

	
	public void RecodeNodeAf(List<Element> ParentNodeList,int index){
		//测试节点<Af>
		Element AfNode = ParentNodeList.get(index);			
		String Af = AfNode.asXML();
		StringBuffer sb = new StringBuffer(Af);           
		// Cuts by length, so the element's XML must start with exactly "<Af>" and have no
		// attributes.
		sb.delete(0, "<Af>".length()); 
		Af=sb.toString();
		StringBuffer sb2 = new StringBuffer(Af);           
		sb2.delete(Af.indexOf("</Af>"), Af.indexOf("</Af>")+"</Af>".length()); 
		Af=sb2.toString();
		TsHtml= TsHtml+"<div class=\"articlefrom\">";
		TsHtml= TsHtml+Af;
		TsHtml= TsHtml+"</div>";		
	}
	
	public void RecodeNodeSe(List<Element> ParentNodeList,int index){
		//朗读口语题正确答案
		Element SeNode = ParentNodeList.get(index);			
		String Speaking_Exten_Answer = SeNode.getText();
		MyApplication.testStruct.get(CurrentTestNum).setSpeaking_Exten_Answer(Speaking_Exten_Answer);;
		
	}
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
			// Replaces the last character of TsHtml with ` "Mid">`. An empty TsHtml throws.
			s1.delete(TsHtml.length()-1, TsHtml.length());
			TsHtml=s1.toString();			
			TsHtml+=" \"Mid\">";
		}
		return temp;
	}
	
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
	
	public String RecodeNodeBlk(String nodeText,String QsAnswer,int QsSortUseless){
		//将Blk标签换成输入框
		String blkstr="";
		String blklen = "";
		int blknum = QsSort;
		// Loops until no "<Blk>" is left, so each pass must remove exactly one tag.
		while(nodeText.indexOf("<Blk>")>-1){
			// "*#*" marks a blank with no length, so the input gets no width style.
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
					blkstr.replace("class=\"gettheanswerfromhere blank\"", "class=\"blank_special\"");
				}
				blkstr += "\" data-sort=\"";
				blkstr += blknum;
				blkstr += "\">";
				// The input is inserted before the tag. The next indexOf still finds the same tag,
				// which is then cut out. This relies on blkstr never containing "<Blk>".
				StringBuffer sb = new StringBuffer(nodeText);           
				sb.insert(nodeText.indexOf("<Blk>"), blkstr);
				nodeText=sb.toString();	
				
				StringBuffer sb2 = new StringBuffer(nodeText);           
				sb2.delete(nodeText.indexOf("<Blk>"), nodeText.indexOf("<Blk>")+"<Blk>*#*</Blk>".length()); 
				nodeText=sb2.toString();
			}	
			else{
				int iblk=9;
				
				// Any other Blk content must be a number. Anything else throws
				// NumberFormatException.
				blklen = nodeText.substring(nodeText.indexOf("<Blk>")+5, nodeText.indexOf("</Blk>"));
				
				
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
					blkstr.replace("class=\"gettheanswerfromhere blank\"", "class=\"blank_special\"");
				}
								
				blkstr += "\" data-sort=\"";
				blkstr += blknum;
				blkstr += "\">";
				
				StringBuffer sb = new StringBuffer(nodeText);           
				sb.insert(nodeText.indexOf("<Blk>"), blkstr);
				nodeText=sb.toString();	
				
				StringBuffer sb2 = new StringBuffer(nodeText);           
				sb2.delete(nodeText.indexOf("<Blk>"), nodeText.indexOf("<Blk>")+("<Blk>"+blklen+"</Blk>").length()); 
				nodeText=sb2.toString();
			}
			
		
			blknum += 1;			
		}
		// Each blank takes the next sort number starting at QsSort. QsSort ends one past the last
		// blank used.
		QsSort=blknum;
		return nodeText;
	}
	
	public String RecodeNodePts(String nodeText,String QsAnswer,int QsSortUseless){
		String blkstr="";
		int blknum = QsSort;	
			
		blkstr = "(<input";		
		blkstr += " class=\"gettheanswerfromhere pts\" type=\"text\" data-index=\"";
		blkstr += CurrentTestNum;
		blkstr += "\" data-subindex=\"";
		blkstr += QsSubNum;
		
		if(QsAnswer == "*ReadOnly*")
		{
			blkstr += "\" readonly=\"readonly";
		}
		
		blkstr += "\" data-sort=\"";
		blkstr += blknum;
		blkstr += "\">)";
			
		StringBuffer sb = new StringBuffer(nodeText);           
		// Throws if "<Pts></Pts>" is missing. The sort number is used but QsSort is left as it
		// was.
		sb.insert(nodeText.indexOf("<Pts></Pts>"), blkstr);
		String temp1=sb.toString();	
		StringBuffer sb2 = new StringBuffer(temp1);           
		sb2.delete(temp1.indexOf("<Pts></Pts>"), temp1.indexOf("<Pts></Pts>")+"<Pts></Pts>".length());
		String temp2=sb2.toString();
		
		
		QsSort=blknum;
		return temp2;
	}
	
	public String RecodeNodeIdx(String nodeText,int em){
		//将Idx标签换成仅缩进标签
		StringBuffer sb2 = new StringBuffer(nodeText);           
		// Throws if "<Idx></Idx>" is missing. Every "<p>" in the text gets the indent, not just
		// the first.
		sb2.delete(nodeText.indexOf("<Idx></Idx>"), nodeText.indexOf("<Idx></Idx>")+"<Idx></Idx>".length());
		
		
		nodeText = sb2.toString();
		String temp="<p style=\"text-indent:"+String.valueOf(em)+"em \">";

		nodeText = nodeText.replace("<p>",temp);

			return nodeText;
	}
	
	public String RecodeNodeNum(String nodeText,int num){
		//将Num标签替换成数字
		StringBuffer sb = new StringBuffer(nodeText);           
		// Throws if "<Num></Num>" is missing.
		sb.insert(nodeText.indexOf("<Num></Num>"), num);
		nodeText=sb.toString();	
		
		StringBuffer sb2 = new StringBuffer(nodeText);           
		sb2.delete(nodeText.indexOf("<Num></Num>"), nodeText.indexOf("<Num></Num>")+"<Num></Num>".length());
		
		nodeText = sb2.toString();
		return nodeText;
	}

	
	/**
	 * The QsSort parameter hides the field, and this method never changes the field.
	 */
	public String  RecodeNodeCob(String nodeText,int CobType,List<String> boxs,String QsAnswer,
			int QsSort,int mode){
		
		String  cobstr="";
		
		
		//mode=0是测试状态，mode=1是分析错题状态
		if(mode==0)
		{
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
			sb.insert(nodeText.indexOf("<Cob"), cobstr);
			nodeText=sb.toString();	
				
			StringBuffer sb2 = new StringBuffer(nodeText);           
			// Replaces everything from the first "<Cob" through the first "</Cob>".
			sb2.delete(nodeText.indexOf("<Cob"), nodeText.indexOf("</Cob>")+"</Cob>".length()); 
			nodeText=sb2.toString();
			
		}//测试状态的运行结束
		else if(mode==1)			
		{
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
			
			// In analysis mode only the select markup is returned and the rest of nodeText is
			// dropped. Any other mode returns nodeText unchanged.
			nodeText=cobstr;			
		}//分析错题的运行结束
			
		return nodeText;
	}
	
	
	public String PutCobOpts(List<String> opts,String RightAs){
		//填充下拉列表框选项
		if (RightAs!="")
			MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum).setModelanswer(
				opts.get(Integer.parseInt(RightAs) - 1));
		
		String opthtm ="";
		// A leading empty option means nothing is selected at first.
		opthtm += "<option class=\"gettheanswerfromhere\" value=\"\"></option>";
		for (int i=0;i<opts.size();i++){
			opthtm += "<option ";
			opthtm += "value=\"";
			String stemp=opts.get(i);
			// Quotes are escaped only in the value attribute. The visible label is written as is.
			stemp = stemp.replace("\"", "&quot;");
			opthtm += stemp;
			opthtm += "\">";
			opthtm += opts.get(i);
			opthtm += "</option>";	
		}
		return opthtm;
	}
	
	/**
	 * Clears the analysis text of every answer of that test.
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
	
	public void PutBtns_Bank()
	{
		// Runs at most once per instance. With codemode 2 it never runs. Excellent-bank tests use
		// 5, others 4.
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
	
	

	public int StrToSimpleSen(String SrcText,List<String> pSenList) 
	{		
		// Empty text or a null output list gives 0. Otherwise the return is the size of pSenList,
		// which counts entries it held before the call.
		if (SrcText.length()==0||pSenList==null)
			return 0;
		
		// Replaces the shared sentence structure on every call.
		MyApplication.sen_stru=new SEN_STRU();
		//首先分句 
		int Num=CutStringToSens(SrcText,MyApplication.sen_stru);	
		if(Num==0)
			return 0;
			
		
		
		//再将每一单句的所有可能表达方式形成一个文本列表
		List<BNF_STRU> bnf_stru = MyApplication.sen_stru.getbnf_stru();
		// Types 0 to 3 fill pListMulti per sentence. For type 0 the only variant is the original
		// text. Any other type leaves the entry unchanged.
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
			// The first sentence that has a variant list is copied in as is, so there is nothing
			// to combine it with.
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
				
				// Cross product with the variants collected so far: the old list is copied until
				// there is one block per variant, then block l gets variant l appended. For
				// example ["a","b"] with ["x","y","z"] gives "a x","b x","a y","b y","a z","b z".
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
						// An empty variant keeps the earlier text. A variant starting with ',' or
						// '.', or an empty earlier text, is joined without a space.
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
			MyApplication.sen_stru.getbnf_stru().get(j).pListMulti=null;
			MyApplication.sen_stru.getbnf_stru().get(j).pListOptionName=null;
			MyApplication.sen_stru.getbnf_stru().get(j).pListOptionText=null;
				
		}
			
		return pSenList.size();		
	}
}
