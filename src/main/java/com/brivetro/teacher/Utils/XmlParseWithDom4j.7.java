package com.brivetro.teacher.Utils;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

// Splits bracketed and braced option text into sentence and bracket structures, and builds
// HTML fragments for answers, analyses and related content.
public class XmlParseWithDom4j extends Activity {
	/**
	 * PutBtns and PutScripts only ever append to this.
	 */
	private String TsHtml;
	private int codemode;
	
	/**
	 * Expands a braced or bracketed pBnf into the sentences it can stand for, one nesting level
	 * deep. If a further '{' sits inside braces, or a further '[' inside brackets, it returns with
	 * all three lists null. A part of type 1 or 3 inside braces, or type 2 or 3 inside brackets,
	 * returns at once with the lists only partly filled.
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
						// The alternative is replaced by its parts rejoined with single spaces, so
						// the '|'-joined option text below uses that form.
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
								// Cross product step. With pList [a, b] and pTempList [x, y, z],
								// the first loop repeats the old block to give a, b, a, b, a, b.
								// The second loop appends the m-th new choice to block m, giving a
								// x, b x, a y, b y, a z, b z.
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
											// No space goes before a choice starting with a comma
											// or full stop, or after an empty prefix, so a
											// left-out optional part leaves no stray space.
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
						// Per-part lists are dropped once their entries are merged into pBnf.
						for (j = 0; j < pTempSen.getiCount(); j++){
							pTempSen.getbnf_stru().get(j).pListMulti = null;
							pTempSen.getbnf_stru().get(j).pListOptionName = null;
							pTempSen.getbnf_stru().get(j).pListOptionText = null;
						}
					} else {
						pBnf.setpListMulti(pSen.get(i));
					}

				}
				// Rejoins the alternatives with '|'. Reading pSen.get(i) after the loop needs at
				// least one alternative.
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
							// The name digits are iIndex+1, part j+1, choice k+1, then 1. For
							// example, iIndex 0, j 1 and k 0 give "<Option1211>".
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
						// Same cross product as in the brace branch: each existing combination is
						// repeated once per choice of this part, and block m takes choice m.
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
				// An empty string is passed before the combinations, as CutOptionText does before
				// its text, so the whole bracketed group can also be absent.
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
	 * If the inner text holds '[', nothing is set and all three lists stay null.
	 */
	public void CutOptionText(BNF_STRU pBnf) {
		pBnf.pListMulti = null;
		pBnf.pListOptionName = null;
		pBnf.pListOptionText = null;
		
		String SrcText = pBnf.getOrignText();
		SrcText = SrcText.substring(1, (SrcText.length() - 1)).trim();
		if (SrcText.indexOf("[") <= -1){
			pBnf.pListMulti = new ArrayList<String>();
			// The empty entry comes first, so the cross product yields one variant without the
			// bracketed words and one with them.
			pBnf.setpListMulti("");
			pBnf.setpListMulti(SrcText);
			pBnf.setBnfText("[" + SrcText + "]");
		}
	}
	
	/**
	 * Turns a brace group into one option slot named "<Option" + (iIndex+1) + "1>". Every '|'
	 * choice goes to pListMulti, and the option text is the choices rejoined with '|'. If the
	 * inner text holds '{', it does nothing and the lists stay null.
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
				sText = sText + (String)pBnf.getpListMulti().get(i) + "|";
			}
			sText = sText + (String)pBnf.getpListMulti().get(i);
			pBnf.setpListOptionText(sText);
		}
	}
	
	/**
	 * Splits on '|', trims each piece and drops blank ones, so "a | |b " gives ["a", "b"].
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
	 * Splits text into ordered parts. Type 0 is plain text, 1 a brace group without '[', 2 a
	 * bracket group without '{' or '|', and 3 a group holding the other bracket kind. Returns 0
	 * without setting the part list when a '{' has no '}' or a bracket group holds '|'; otherwise
	 * returns 1.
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
				}
				int n = OriginText.indexOf("}");
				if (n != -1){
					SenText = OriginText.substring(0, n);
					pBnf.setOrignText(SenText.trim());
					if (SenText.indexOf("[") > -1)
						pBnf.setiType(3);
					else
						pBnf.setiType(1);
					pList.add(pBnf);
					pSen.setiCount(pSen.getiCount() + 1);
					SenText = "";
					StringBuffer textSb = new StringBuffer(OriginText);
					textSb.delete(0, n);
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
				}
				int n = OriginText.indexOf("]");
				if (n != 0){
					SenText = OriginText.substring(0, n);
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
					textSb.delete(0, n);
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
			// iCount equals the list size here, so the trailing text goes last.
			pList.add(pSen.getiCount(), pBnf);
			pSen.setiCount(pSen.getiCount() + 1);
        }
		pSen.setbnf_stru(pList);
		return 1;
	}
	
	public void PutBtns(int code) {
		// Only codemode 1 adds a button, and only for code 0 or 1.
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
	 * Wraps TextToShow in a div whose class follows code: 0 answer, 1 analysis, 2 mainidea, 4
	 * extanswer, 5 listeningtext. Code 3 and unknown codes add nothing.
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
	 * A single digit '1' to '8' becomes 'A' to 'H' by adding 16 to the char value ('1' is 49, 'A'
	 * is 65). "10", "11" and "12" become "J", "K" and "L". Text starting with '0' or '9',
	 * non-numbers and numbers above 12 come back unchanged. Empty input throws.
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

	
}
