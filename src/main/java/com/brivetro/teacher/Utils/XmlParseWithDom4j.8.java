package com.brivetro.teacher.Utils;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/*
 * 试卷数据格式解析类
 * */
public class XmlParseWithDom4j extends Activity {

	private String TsHtml,nodeName,nodeText;
	private int QsNum;
	private int CurrentTestNum;
	private String PaperId,sPracticeMode;
	private int PracticeMode;
	private int codemode;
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
				TsHtml += ((TestPointStruct) MyApplication.testStruct.get(CurrentTestNum).gettestPointStruct().get(i)).getType();
				TsHtml += "\" data-id=\"";
				TsHtml += ((TestPointStruct) MyApplication.testStruct.get(CurrentTestNum).gettestPointStruct().get(i)).getPointId();
				TsHtml += "\" href=\"javascript:void(0)\">";
				TsHtml += ((TestPointStruct) MyApplication.testStruct.get(CurrentTestNum).gettestPointStruct().get(i)).getPointName();
				TsHtml += "</a>";
			}
			TsHtml += "</div>"; 
		}
	}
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
		int k=0;
		String resstr="";
		if(str==null||str.equals(""))
		{
			return "";
		}
		char[] strchar=str.toCharArray();
		while(strchar[k]!='/')
		{
			if(strchar[k]=='\0')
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
	public void MakeComment(String str)
	{
		SplitBody(str);
		GatherBody(str);
	}
	public void BrowserByHtm(WebView wv,String str,int DisplayQuestionNo,int codemode,String PaperId,int IsZTSJ)
	{
		PracticeMode=IsZTSJ;
		DefineHead(codemode);	
		if(codemode!=4){
		sPracticeMode="";
		TsRecode(str,DisplayQuestionNo);
		this.PaperId=PaperId;
		writeFileToSD(TsHtml);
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
		if(this.codemode!=15&&this.codemode!=14)
		{
		    wv.loadUrl("file:///mnt/"+htmName+"txthtml.html");
		}
		}
		else{
		MakeComment(str);
		writeFileToSD(TsHtml);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setSupportZoom(true);   
        wv.getSettings().setBuiltInZoomControls(true); 
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl("file:///mnt/sdcard/BriveTroTemp/txthtml.html");
		}
	}
	public String inputStream2String(InputStream in) throws IOException {
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.append(new String(b, 0, n));
		}
		return out.toString();
		}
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
		TsHtml=TsHtml.replace("<phc>", "&#"); 
		TsHtml=TsHtml.replace("</phc>", ";");
		TsHtml+="</div>";
		return TsHtml;
	}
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
			byte[] buf =StrTxt.getBytes();
			fOut.write(buf);
			fOut.close();
		} catch(Exception e) {
			Log.e("TestFile", "Error on writeFilToSD.");
			e.printStackTrace();
		}
	}
	public void BrowserByHtm_2(WebView wv,String str,int DisplayQuestionNo,int codemode,String PaperId,int IsZTSJ)
	{
		PracticeMode=IsZTSJ;
		DefineHead(codemode);
		sPracticeMode="";
		TsRecode(str,DisplayQuestionNo);
		this.PaperId=PaperId;
		writeFileToSD_2(TsHtml);
	}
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
			byte[] buf =StrTxt.getBytes();
			fOut.write(buf);
			fOut.close();
		} catch(Exception e) {
			Log.e("TestFile", "Error on writeFilToSD.");
			e.printStackTrace();
		}
	}
}
