/*
 * Holds display data for one test and builds such records from the local databases. loadTest takes
 * a test id and reads its ts_test row. It then looks up the main kind and the per-question score,
 * and splits the hint text into per-question names. It also reads the kind info, papers, index
 * data, personal level and category rows, and linked words, phrases or grammar items. It passes
 * these to the setters of a fresh TestRecord and appends that record to
 * HomeworkTestDisplayFragment.testRecords. countOccurrences supplies the question and part counts.
 */
package com.brivetro.teacher.Utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivetro.teacher.fragment.HomeworkTestDisplayFragment;

import java.util.ArrayList;
import java.util.List;

public class TestRecord {
	private String qsContent;
	private int typeId;
	private int kind;
	private int qsNum;
	private String unit;
	private int subType;
	private String mainIdea;
	private String hintText;
	private int kindId;
	/**
	 * One entry per question, built by loadTest and priced at the subtype score.
	 */
	private List<TeacherInfoBean> questions;
	private List<TaskInfo> knowledgeList;
	private String remark;
	private String mainKindInfo;
	private int questionKind;
	private String questionHtml;

	private String sectionName;
	private String versionInfo;
	private String unitName;
	private String extraInfo;
	private String explanation;
	private String analysis;
	private String answer;
	private boolean hasTypeZero;	
	
	private String partsText;
	private MyApplication app = MyApplication.getInstance();
	/**
	 * Shared tables are queried through database, and the ts_personal_* tables through
	 * personalDatabase; both handles come from MyApplication when the object is created.
	 */
	private SQLiteDatabase database = app.getReadableDatabase();
	private SQLiteDatabase personalDatabase = app.getWritableDatabase();

	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Returns the value stored by setRemark.
	 */
	public String getExtendedAnswer() {
		return remark;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public void setMainIdea(String mainIdea) {
		this.mainIdea = mainIdea;
	}

	public void setPartsText(String partsText) {
		this.partsText = partsText;
	}

	public void setQsNum(int qsNum) {
		this.qsNum = qsNum;
	}

	public void setKindId(int kindId) {
		this.kindId = kindId;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
	}

	public void setMainKindInfo(String mainKindInfo) {
		this.mainKindInfo = mainKindInfo;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setQuestions(List<TeacherInfoBean> questions) {
		this.questions = questions;
	}

	/**
	 * Renders one part's text as HTML through PaperHtmlBuilder.buildModalArticle with 0 as its
	 * second argument; loadTest uses it for the parts of type 2700 tests.
	 */
	public String convert(String parts) {
		PaperHtmlBuilder doc = new PaperHtmlBuilder();
		return doc.buildModalArticle(parts, 0);
	}

	/**
	 * Leaves this object unchanged: it builds a new record for the id and appends it to the shared
	 * static list, so two calls with the same id add two entries.
	 */
	public void loadTest(int id) {
		TestRecord record = new TestRecord();
		record.setTestId(id);

		String sql = "select QsContent,TypeId,QsNum,SubType,MainIdea,HintText,KindId from ts_test where TestId = "
				+ id;
		Cursor cursor = database.rawQuery(sql, null);
		// If there is no ts_test row, the question, score and kind-info steps are skipped, but the
		// paper, index, personal and knowledge lookups still run and a record is still appended.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			record.setQsContent(cursor.getString(cursor.getColumnIndex("QsContent")));
			record.setTypeId(cursor.getInt(cursor.getColumnIndex("TypeId")));
			// Kind comes from the main-type table for this TypeId and stays 0 when no row matches.
			String main_type_sql = "select Kind from ts_test_types_main where MainType = "
					+ record.getTypeId();
			Cursor type_cursor = database.rawQuery(main_type_sql, null);
			if (type_cursor.getCount() > 0) {
				type_cursor.moveToFirst();
				record.setKind(type_cursor.getInt(type_cursor.getColumnIndex("Kind")));
			}

			record.setSubType(cursor.getInt(cursor.getColumnIndex("SubType")));
			// For these three type ids, the question count is the number of "<Qs" tags in the
			// content instead of the QsNum column; content with three such tags gives 3.
			if (record.getTypeId() == 2600 || record.getTypeId() == 2900
					|| record.getTypeId() == 12900) {
				String string = record.getQsContent();
				record.setQsNum(TestRecord.countOccurrences(string, "<Qs"));
			} else {
				record.setQsNum(cursor.getInt(cursor.getColumnIndex("QsNum")));
			}

			record.setMainIdea(cursor.getString(cursor.getColumnIndex("MainIdea")));
			String strHintText = cursor.getString(cursor.getColumnIndex("HintText"));
			// Makes the hint text end with a | or * separator, and turns null or empty into a
			// single |; "a|b" becomes "a|b|", while "a|b*" is left as it is.
			if (strHintText != null && strHintText.equals("") == false) {
				if (!strHintText.substring(strHintText.length() - 1, strHintText.length()).equals("|")
						&& !strHintText.substring(strHintText.length() - 1, strHintText.length()).equals(
																															"*")) {
					strHintText += "|";
				}
			} else
				strHintText = "|";

			// part and question counts are computed but not compared
			if (record.getTypeId() == HomeworkTestDisplayFragment.typeCode2300) {
				int PartNum = TestRecord.countOccurrences(strHintText, "|");
				int QsNum = record.getQsNum();
			}

			type_cursor.close();
			// The score per question comes from the subtype table and is 0 when the subtype has no
			// row; the total passed on is this score times the question count.
			double price = 0;
			String sub = "select Score from ts_test_types_sub where SubType = " + record.getSubType();
			Cursor sub_cs = database.rawQuery(sub, null);
			if (sub_cs.getCount() > 0) {
				sub_cs.moveToFirst();
				price = sub_cs.getDouble(sub_cs.getColumnIndex("Score"));
			} else {
				price = 0;
			}
			sub_cs.close();
			List<TeacherInfoBean> qs_list = new ArrayList<TeacherInfoBean>();
			// Each question takes the next |-delimited hint segment as its name, with one leading
			// * removed; hints "*x|y|" over two questions give x and y. Once no | is left, the
			// name is set to "" only for an empty, "-" or "*" remainder or for a single-question
			// test.
			for (int i = 0; i < record.getQsNum(); i++) {
				// Every question starts with score 0, disabled and hidden.
				TeacherInfoBean question = new TeacherInfoBean();
				question.setPrice(price);
				question.setScore(0);
				question.setEnabled(false);
				question.setVisible(false);
				if (strHintText.indexOf("|") > -1) {
					String hintTextPart = strHintText.substring(0, strHintText.indexOf("|"));
					if (hintTextPart.equals("") == false) {
						if (hintTextPart.substring(0, 1).equals("*") == true) {
							StringBuffer hintTextPartBuffer = new StringBuffer(hintTextPart);
							hintTextPartBuffer.delete(0, 1);
							hintTextPart = hintTextPartBuffer.toString();
						}
					}

					question.setTeacherName(hintTextPart);
					StringBuffer hintTextbuffer = new StringBuffer(strHintText);
					hintTextbuffer.delete(0, strHintText.indexOf("|") + 1);
					strHintText = hintTextbuffer.toString();

				} else {
					if (strHintText.equals("") == true || strHintText.equals("-") == true
							|| strHintText.equals("*") == true || record.getQsNum() == 1) {
						question.setTeacherName("");
					}
				}
				qs_list.add(question);
			}
			record.setQuestions(qs_list);

			// KindId has to be read before cursor is closed, because the same variable then holds
			// the kind-info query.
			String k_sql = "select MainKindInfo from ts_test_bskind where MainKindId = "
					+ cursor.getInt(cursor.getColumnIndex("KindId"));
			cursor.close();
			cursor = database.rawQuery(k_sql, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				record.setMainKindInfo(cursor.getString(cursor.getColumnIndex("MainKindInfo")));
			}
			record.setTotalScore(price * record.getQsNum());
		}
		cursor.close();

		String paper_sql = "select PaperId from ts_papers_tests where TestId = " + id;
		Cursor paperCursor = database.rawQuery(paper_sql, null);
		if (paperCursor.getCount() > 0) {
			paperCursor.moveToFirst();

			// Each paper row becomes a PageItem whose position holds the PaperId; the paper flag
			// is set again for every paper that has info, so the last one decides it.
			List<PageItem> papers = new ArrayList<PageItem>();
			for (int i = 0; i < paperCursor.getCount(); i++) {
				PageItem item = new PageItem();
				item.setPosition(paperCursor.getInt(paperCursor.getColumnIndex("PaperId")));

				// 试卷标题
				String paper_sql1 = "select PaperName,PaperType from ts_paper_info where PaperId = "
						+ item.getPosition();
				Cursor paperCursor1 = database.rawQuery(paper_sql1, null);
				if (paperCursor1.getCount() > 0) {
					paperCursor1.moveToFirst();
					item.setTitle(paperCursor1.getString(paperCursor1.getColumnIndex("PaperName")));
					if (paperCursor1.getInt(paperCursor1.getColumnIndex("PaperType")) == 1)
						record.setPaperFlag(true);
					else
						record.setPaperFlag(false);
				}
				paperCursor1.close();

				papers.add(item);
				paperCursor.moveToNext();
			}
			record.setPapers(papers);
		}
		paperCursor.close();

		String knowledge_sql = "select VersionId,GradeId,Unit from ts_test_index where TestId = "
				+ id;
		Cursor k_cs = database.rawQuery(knowledge_sql, null);
		if (k_cs.getCount() > 0) {
			k_cs.moveToFirst();
			record.setVersionId(k_cs.getInt(k_cs.getColumnIndex("VersionId")));
			record.setGradeId(k_cs.getInt(k_cs.getColumnIndex("GradeId")));
			record.setUnit(k_cs.getString(k_cs.getColumnIndex("Unit")));
		}
		k_cs.close();

		// 难度
		knowledge_sql = "select level from ts_personal_test_level where test_id = " + id;
		// The personal difficulty level is 0 when the test has no level row.
		k_cs = personalDatabase.rawQuery(knowledge_sql, null);
		if (k_cs.getCount() > 0) {
			k_cs.moveToFirst();
			record.setTestLevel(k_cs.getDouble(k_cs.getColumnIndex("level")));
		} else
			record.setTestLevel(0);
		k_cs.close();

		// 分类
		knowledge_sql = "select type from ts_personal_question where testid = " + id;
		k_cs = personalDatabase.rawQuery(knowledge_sql, null);
		// Each category row of type 0 or 1 passes true for the matching flag; false is passed for
		// both flags only when there are no rows at all.
		if (k_cs.getCount() > 0) {
			k_cs.moveToFirst();
			for (int i = 0; i < k_cs.getCount(); i++) {
				if (k_cs.getInt(k_cs.getColumnIndex("type")) == 0)
					record.setHasTypeZero(true);
				if (k_cs.getInt(k_cs.getColumnIndex("type")) == 1)
					record.setHasTypeOne(true);
				k_cs.moveToNext();
			}
		} else {
			record.setHasTypeZero(false);
			record.setHasTypeOne(false);
		}
		k_cs.close();

		record.setHasKnowledge(false);
		// Subtype 2102 skips the knowledge links. Rows come sorted by KnowledgeType: type 1 looks
		// up a word, 2 a phrase and 3 a grammar item by quoted id, and other types keep only the
		// id. Each link takes its personal knowledge level as its score.
		if (record.getSubType() != 2102) {
			knowledge_sql = "select KnowledgeType,KnowledgeId from ts_link_knowldge where TestId = " + id;
			knowledge_sql += " order by KnowledgeType";
			k_cs = database.rawQuery(knowledge_sql, null);
			if (k_cs.getCount() > 0) {
				record.setHasKnowledge(true);
				k_cs.moveToFirst();
				List<ItemInfoBean> items = new ArrayList<ItemInfoBean>();

				for (int i = 0; i < k_cs.getCount(); i++) {
					ItemInfoBean temp = new ItemInfoBean();
					temp.setCount(k_cs.getInt(k_cs.getColumnIndex("KnowledgeType")));
					String temp_id = k_cs.getString(k_cs.getColumnIndex("KnowledgeId"));
					temp.setName(temp_id);
					if (temp.getCount() == 1) {
						String temp_sql = "select WordText from ts_word_basic where WordId = " + temp_id;
						Cursor temp_cs = database.rawQuery(temp_sql, null);
						if (temp_cs.getCount() > 0) {
							temp_cs.moveToFirst();
							temp.setDescription(temp_cs.getString(temp_cs.getColumnIndex("WordText")));
						}
						temp_cs.close();
					} else if (temp.getCount() == 2) {
						String temp_sql = "select PhraseText from ts_phrase_basic where PhraseId = "
								+ temp_id;
						Cursor temp_cs = database.rawQuery(temp_sql, null);
						if (temp_cs.getCount() > 0) {
							temp_cs.moveToFirst();
							temp.setDescription(temp_cs.getString(temp_cs.getColumnIndex("PhraseText")));
						}
						temp_cs.close();
					} else if (temp.getCount() == 3) {
						String temp_sql = "select ItemName from ts_gramma where ItemId = '" + temp_id;
						temp_sql += "'";
						Cursor temp_cs = database.rawQuery(temp_sql, null);
						if (temp_cs.getCount() > 0) {
							temp_cs.moveToFirst();
							temp.setDescription(temp_cs.getString(temp_cs.getColumnIndex("ItemName")));
						}
						temp_cs.close();
					}

					String k_sql = "select level from ts_personal_knowledge_level where knowledge_id = "
							+ temp_id;
					Cursor d_cs = personalDatabase.rawQuery(k_sql, null);
					if (d_cs.getCount() > 0) {
						d_cs.moveToFirst();
						temp.setScore(d_cs.getDouble(d_cs.getColumnIndex("level")));
					}
					d_cs.close();

					items.add(temp);
					k_cs.moveToNext();
				}
				record.setKnowledgeLinks(items);
			}
		}

		k_cs.close();
		// For type 2700, the first question's name is split on *, blank pieces are dropped and
		// each piece is converted and joined; "a*b" first becomes "a*b*" and yields the pieces a
		// and b.
		if (record.getTypeId() == HomeworkTestDisplayFragment.typeCode2700) {
			List<String> lists = new ArrayList<String>();
			lists.clear();
			String str = record.getQuestions().get(0).getTeacherName();
			if (str.equals("") == true) {
				str = "*";
			} else {
				String strTemp = str.substring(str.length() - 1, str.length());
				if (strTemp.equals("*") == false)
					str += "*";
			}
			while (str.indexOf("*") > -1) {
				String strTemp = str.substring(0, str.indexOf("*"));
				StringBuffer b = new StringBuffer(str);
				b.delete(0, strTemp.length() + 1);
				str = b.toString();
				if (strTemp.trim().equals("") == false)
					lists.add(strTemp);
			}
			String strResult = "";
			for (int i = 0; i < lists.size(); i++) {
				 strResult+=convert(lists.get(i));
			}
			strResult.replace("\r\n", "");
			record.setPartsText(strResult);
		}

		// The record is appended unfinished, with score 0.
		record.setFinished(false);
		record.setScore(0);
		HomeworkTestDisplayFragment.testRecords.add(record);
	}

	/**
	 * Counts non-overlapping matches from left to right, so "aaa" searched for "aa" gives 1; the
	 * result is 0 when there is no match.
	 */
	public static int countOccurrences(String key, String find) {
		if (key.indexOf(find) == -1)
			return 0;
		String temp = key;
		int count = 0;
		if (key.indexOf(find) != -1) {
			while (temp.indexOf(find) > -1) {
				count++;
				temp = temp.substring(temp.indexOf(find) + find.length(), temp.length());
			}
		}
		return count;
	}

	public void setKnowledgeList(List<TaskInfo> knowledgeList) {
		this.knowledgeList = knowledgeList;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setQsContent(String qsContent) {
		this.qsContent = qsContent;
	}

	public boolean getHasTypeZero() {
		return hasTypeZero;
	}

	public void setHasTypeZero(boolean hasTypeZero) {
		this.hasTypeZero = hasTypeZero;
	}

	public void setTestLevel(double testLevel) {
		
	}

	public void setRank(int rank) {

	}

	public void setOrder(int testOrder) {

	}

	public void setTestId(int testId) {

	}


	public void setVersionId(int versionId) {

	}

	public void setScore(double totalScore) {

	}

	public void setTotalScore(double doubleResult) {

	}

	public void setPapers(List<PageItem> papers) {

	}

	public void setKnowledgeLinks(List<ItemInfoBean> items) {

	}

	public void setGradeId(int gradeId) {

	}

	public void setHasKnowledge(boolean hasKnowledge) {
	
	}

	public void setFinished(boolean finished) {

	}

	public void setHasTypeOne(boolean hasTypeOne) {

	}

	public void setPaperFlag(boolean paperFlag) {
		
	}

	public String getSectionName() {
		return sectionName;
	}

	public String getMainIdea() {
		return mainIdea;
	}

	public int getQsNum() {
		return qsNum;
	}

	public int getKindId() {
		return kindId;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getExplanation() {
		return explanation;
	}

	public String getAnalysis() {
		return analysis;
	}

	public String getAnswer() {
		return answer;
	}

	public int getSubType() {
		return subType;
	}

	public String getHintText() {
		return hintText;
	}

	public int getTypeId() {
		return typeId;
	}

	public List<TeacherInfoBean> getQuestions() {
		return questions;
	}

	public List<TaskInfo> getKnowledgeList() {
		return knowledgeList;
	}
	public String getQsContent() {
		return qsContent;
	}
	


	public String getMainKindInfo() {
		return mainKindInfo;
	}

	/** Question kind of a spoken test (1508 … 1545 in the parsers). */
	public int getQuestionKind() {
		return questionKind;
	}

	public String getQuestionHtml() {
		return questionHtml;
	}
}
