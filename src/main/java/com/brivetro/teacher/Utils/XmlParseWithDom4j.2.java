package com.brivetro.teacher.Utils;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.dom4j.Element;

/**
 * Builds the HTML for a sequence of tests into TsHtml, one test per RecodeNodeTest call.
 * CurrentTestNum, QsNum and TsHtml carry over between calls, so tests must be fed in order.
 */
public class XmlParseWithDom4j extends Activity{
	
	private String nodeName;
	private String nodeText;
	private int QsSubNum;
	private int QsNum;
	private int CurrentTestNum;
	private int PracticeMode;
	boolean HasPutBtns_Bank;

	private String TsHtml = null;
	
	// Appends the HTML of one test node to TsHtml and builds the speaking items of speaking tests.
	public void RecodeNodeTest(List<Element> ParentNodeList_v, int pos,  List<String> boxs, int DisplayQuestionNo, boolean Version) {
	
		// With mode 2, question numbering restarts at each test. Otherwise QsNum keeps counting
		// across tests.
		if (DisplayQuestionNo == 2) {
			QsNum = 0;
		}
		
		// Each call starts with an empty box list, so boxs holds only this test's boxes.
		boxs.clear();		
		TsHtml += "<div class=\"test_div\" data_testid=\"";
		
		Element ParentNode_v = ParentNodeList_v.get(pos);
		List<Element> ParentNodeList = ParentNode_v.elements();
		
		String TestId = ParentNode_v.attributeValue("TestId");
		String TestTypeId = ParentNode_v.attributeValue("TypeId");
		// The subtype, like every testStruct lookup below, comes from the entry at CurrentTestNum,
		// not from the XML. The node at pos and CurrentTestNum must describe the same test.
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
		
		// Restarted for each test. The get(QsSubNum - 1) lookups below need it to be at least 1 by
		// then, or they throw IndexOutOfBoundsException.
		QsSubNum = 0;
		
		// These flags make the answer button and the extension button appear at most once per
		// test, whichever child node places them first.
		boolean Hasputasbtn = false;
		boolean Hasputextasbtn = false;
		// Set when a Part fell back to a plain container and already placed the bank, main idea
		// and answer buttons. Later T nodes then skip adding them again.
		boolean HasPartBefore = false;
		
		boolean HasAnalysis = false;
		boolean Analysiswithnum = false;
		
		nodeText = ParentNode_v.asXML();
		
		// Reset per test, because the field would otherwise keep its value from the previous call.
		HasPutBtns_Bank =false;
		
		for (int i = 0; i < ParentNodeList.size(); i++) {
			nodeName = ParentNodeList.get(i).getName();
			if (nodeName.equals("T")) {
				RecodeNodeT(ParentNodeList, i);
				if (!HasPartBefore) {
					// T nodes get the bank buttons only for multi-question or SMBD tests, and
					// never for JZPD.
					if (MyApplication.testStruct.get(CurrentTestNum).getQuestionCount() > 1
							|| MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.SMBD) {
						if (MyApplication.testStruct.get(CurrentTestNum).getType() != MyApplication.JZPD)
							PutBtns_Bank();
					}

					if (MyApplication.testStruct.get(CurrentTestNum).getMainIdea() != null
							&& !MyApplication.testStruct.get(CurrentTestNum).getMainIdea().equals("")) {
						PutBtns(2);
						PutScripts(2, MyApplication.testStruct.get(CurrentTestNum).getMainIdea());
					}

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
				// For multi-question CHTZ tests, the bank and answer buttons go after the image
				// instead of after the T node.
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
				
				int Qstype = RecodeNodeQs(ParentNodeList, i, boxs, DisplayQuestionNo);

				if (MyApplication.testStruct.get(CurrentTestNum).getType() != MyApplication.SMBD) {
					// The empty branch is deliberate. The bank goes here only for single-question
					// tests or classify 2.
					if (MyApplication.testStruct.get(CurrentTestNum).getQuestionCount() > 1
							&& MyApplication.testStruct.get(CurrentTestNum).getClassify() != 2) {
					} else {
						PutBtns_Bank();
					}
					
					// LDDW tests get no answer script for Qs nodes.
					if (MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.LDDW) {
					} else {
						if (MyApplication.testStruct.get(CurrentTestNum).getClassify() == 2) {
							// Classify 2 tests get button 10 instead of an answer script.
							PutBtns(10);
						} else {
							// Only single-question tests place the answer button here.
							// Multi-question tests get it from the T, img or after-loop paths.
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

							// The extension button is placed once, even if several Qs nodes have
							// extension text. The extension script itself is added for each Qs.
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

							// A null model answer throws NullPointerException here. Type-1 answers
							// without '#' are converted by TurnNumToWord; all others are
							// formatted.
							if (Qstype == 1 && ModelAnswer.indexOf("#") == -1) {
								ModelAnswer = TurnNumToWord(ModelAnswer);
							} else {
								ModelAnswer = FormatAnswers(ModelAnswer);
							}

							if (MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getAnalysis() != null
									&& !MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(QsSubNum - 1).getAnalysis()
											.equals("")) {
								String Analysis = "<p>";
								// Becomes true only after a nop node in this test, so later Qs
								// analyses get their question number prefixed.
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
									// For non-type-1 questions, an empty model answer drops the
									// answer line, and only the analysis is shown.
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
								// Without an analysis, only the answer is emitted, as script type
								// 0.
								ModelAnswer = "<p>答案：" + ModelAnswer + "</p>";
								PutScripts(0, ModelAnswer);
							}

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

					// The number of Qs tags inside the nop decides how many answers are listed.
					// Numbering counts back from the current QsNum. For example, QsNum 7 with 3 Qs
					// gives 5, 6, 7.
					int Qsnodeinnopcount = childStrCount(nopxml, "<Qs");	
					int QsNumtemp = QsNum - Qsnodeinnopcount;
					
					for (int j = 0; j < Qsnodeinnopcount; j++) {
						QsNumtemp += 1;

						Analysis += "<p>";
						Analysis += QsNumtemp;
						Analysis += ". ";

						// Turns on numbered analyses for any Qs nodes that follow in this test.
						Analysiswithnum = true;

						String AnalysisTemp = "";
						// Answers are read from index 0, whatever nodes came before this nop.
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
							ModelAnswer += "<p>答案：";
							ModelAnswer += ModelAnswerTemp;
							ModelAnswer += "</p>";
						}
					}

					// Only one of the two strings is emitted. ModelAnswer is used when no question
					// in the block has an analysis, otherwise Analysis is used.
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
				RecodeNodeTk(ParentNodeList, i, boxs, DisplayQuestionNo, Hasputextasbtn);
			} else if (nodeName.equals("Part")) {
				String part = RecodeNodePart(ParentNodeList, i, boxs, DisplayQuestionNo);
				// Part results other than "R" add nothing here.
				if (part.equals("R")) {
					if (MyApplication.testStruct.get(CurrentTestNum).getQuestionCount() > 1) {
					} else {
						PutBtns_Bank();
					}

					String ModelAnswer = "";
					String Analysis = "";
					HasAnalysis = false;
					boolean Partonlyasadiv = false;
					// The answer list must hold at least getQuestionCount entries.
					for (int j = 0; j < MyApplication.testStruct.get(CurrentTestNum).getQuestionCount(); j++) {
						String AnalysisTemp = "";
						String ModelAnswerTemp = MyApplication.testStruct.get(CurrentTestNum).gettestAnswerStruct().get(j).getModelanswer();
						// Any empty model answer abandons the scripts for this Part, and the
						// strings built so far are dropped. The Part then only gets the buttons
						// below.
						if (ModelAnswerTemp == null || ModelAnswerTemp.equals("")) {
							Partonlyasadiv = true;
							break;
						} else {
							// Unlike Qs and nop, Part answers always go through TurnNumToWord.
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
						// Flags the fallback so the next T node does not place the same buttons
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
				// Ins nodes are rendered only in practice mode 1.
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
		
		// A multi-question test that reached the end without an answer button gets the bank and
		// button here.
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
	
		// Classify 1 adds buttons 7 and 11 plus the listening text as script type 4. Classify 2
		// adds only button 12.
		if (MyApplication.testStruct.get(CurrentTestNum).getClassify() == 1) {
			PutBtns(7);
			PutBtns(11);

			PutScripts(4, MyApplication.testStruct.get(CurrentTestNum).getListeningText());
		} else if (MyApplication.testStruct.get(CurrentTestNum).getClassify() == 2) {
			PutBtns(12);
		}

		if (MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.LDDW || MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.QJDH || 
				MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.HTJS) {
			PutBtns(8);
		}

		// These two subtypes also take their own parsing branch in the HTJS block below.
		if( MyApplication.testStruct.get(CurrentTestNum).getSubType() ==  1609 || MyApplication.testStruct.get(CurrentTestNum).getSubType() ==  1610)
			PutBtns(9);
		
		// data_count records QsSubNum as it stands after all child nodes of this test.
		TsHtml += "<span class='test_info' data_index='";
		TsHtml += CurrentTestNum;
		TsHtml += "' data_count='";
		TsHtml += QsSubNum;
		TsHtml += "'></span>";

		TsHtml += "</div>";

		String sText = "";
		List<TestSpeakItemStruct>  testSpeakItemStruct;
		
		// The speaking answer is consumed record by record. Each record gives the text, the path,
		// a start number and an end number. GetInt gives how many leading characters to cut before
		// the next field.
		if (MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.LDDW) {
			sText = MyApplication.testStruct.get(CurrentTestNum).getSpeakingAnswer();
			testSpeakItemStruct = new ArrayList<TestSpeakItemStruct>();	
			// The text must contain getSentenceCount records. A start or end field that is not
			// numeric makes Integer.parseInt throw NumberFormatException.
			for (int j = 0; j < MyApplication.testStruct.get(CurrentTestNum).getSentenceCount(); j++){
				TestSpeakItemStruct temp_item = new TestSpeakItemStruct();
		
				temp_item.setsEng_Text_St(SenString4(sText).trim());
				temp_item.setsQsPath(SenString2(sText));
					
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
	
				StringBuffer buffer6 = new StringBuffer(sText);
				// Drops two separator characters before the next record. StringBuffer.delete
				// limits the end to the length, so a shorter remainder just becomes empty.
				buffer6.delete(0, 2);
				sText = buffer6.toString();
				testSpeakItemStruct.add(temp_item);
			}
			MyApplication.testStruct.get(CurrentTestNum).settestSpeakItemStruct(testSpeakItemStruct);
		}

		String sz;
		// For QJDH, each question's first '#' part is the reference answer with its own path and
		// start and end numbers. The later parts add alternative answers.
		if (MyApplication.testStruct.get(CurrentTestNum).getType() == MyApplication.QJDH) {
			sText = MyApplication.testStruct.get(CurrentTestNum).getSpeakingAnswer();
			sz = MyApplication.testStruct.get(CurrentTestNum).getSz();
			testSpeakItemStruct = new ArrayList<TestSpeakItemStruct>();	
			for (int j = 0; j < MyApplication.testStruct.get(CurrentTestNum).getQuestionCount(); j++){
				TestSpeakItemStruct temp_item = new TestSpeakItemStruct();
				temp_item.Osentence = new ArrayList<String>();
				temp_item.Psentence = new ArrayList<String>();
				String lQuesText = SenString3(sText);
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

				int iKuo = SentenceNumber(lQuesText, '#');
				for(int m = 0; m < iKuo; m++){
					String lTestSh = SenString1(lQuesText);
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
						// Only QJDH items get an explicit fScore reset here.
						temp_item.setfScore(0.0);
						temp_item.setOsentence(sAnswer);
						temp_item.setPsentence(sAnswer);

					}else if(sz != null && !sz.equals("")){ //如果设置了答案组合就以答案组合为标准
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
						// Without a combination, the answer is split into simple sentences. Only
						// the split parts become P sentences.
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
				
				// Subtypes 1609 and 1610 read the question fields from SenString1 of the English
				// text. All other subtypes read '#' parts, as in QJDH.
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

					// With no combination set, each extended answer is stored whole as an O
					// sentence. It is split into at most 99 P sentences.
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
					// The Chinese text for comparison is attached to every item.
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
	
		// Must stay last. Every lookup above refers to this test, and the next call reads the next
		// testStruct entry.
		CurrentTestNum += 1;
	}
}
