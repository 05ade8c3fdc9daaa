package com.brivetro.teacher.Utils;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivetro.teacher.activity.classroom.AddStudent;
import com.brivetro.teacher.activity.classroom.StudentSituationMessage;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Query helper over two databases: dbCZKKL holds teaching content (teaching_purpose, ts_gramma,
 * ts_word_basic, ts_phrase_basic, ts_expand), and dbRecord holds class and user records. Both
 * handles are opened once, when the instance is created.
 */
public class Menu{
	private Context context;
	private String strWord, strGrammer;
	private int ss;
	private String name, name1, practice_times;
	private SharedPreferences mypref;
	private SQLiteDatabase dbCZKKL = myApplication.openCZKKLDB();
	private SQLiteDatabase dbRecord = myApplication.openRecordDB();
	private String level = "0";
	String user_id;
	int iMasterLevel1 = 0,iMasterLevel2 = 0,iMasterLevel3 = 0;

	/**
	 * 获取申请进班的学生信息
	 */
	public List<AddStudent> getAddClassPersonnelInfo(){
		// With no pending applications, the list still holds one placeholder entry. Its apply id
		// is never set, so callers must not treat it as a real application.
		List<AddStudent> stuAddApplylist1 = new ArrayList<AddStudent>();
		List<String> user_id = new ArrayList<String>();
		// status 1 marks join requests. getLeaveClassPersonnelInfo reads status 4 the same way.
		String selection1 = "select user_id, id from ts_class_apply where status = 1";
		Cursor cursor1 = dbRecord.rawQuery(selection1, null);
		int lv = cursor1.getCount();
		if(lv == 0){
			AddStudent addStudent = new AddStudent();
			addStudent.setStuName("暂无学生申请");
			stuAddApplylist1.add(addStudent);
		}else {
			while (cursor1.moveToNext()) {
				AddStudent addStudent = new AddStudent();
				String user_id1 = cursor1.getString(cursor1.getColumnIndex("user_id"));
				addStudent.setts_class_apply_id(cursor1.getInt(cursor1.getColumnIndex("id")));
				String selection2 = "select name from ts_user where id = ?";
				Cursor cursor2 = dbRecord.rawQuery(selection2, new String[]{user_id1});
				try {
					while (cursor2.moveToNext()) {
						name = cursor2.getString(cursor2.getColumnIndex("name"));
					}
				} catch (Exception e) {
				} finally {
					if (cursor2 != null && !cursor2.isClosed()) {
						cursor2.close();
					}
				}
				// name is a field and is not reset per applicant. An applicant with no ts_user row
				// gets the previous applicant's name, or null if it is the first.
				addStudent.setStuName(name);
				stuAddApplylist1.add(addStudent);
			}
			cursor1.close();
		}
		return stuAddApplylist1;
	}

	/**
	 * 获取申请离班的学生信息
	 */
	public List<AddStudent> getLeaveClassPersonnelInfo(){
		List<AddStudent> stuAddApplylist2 = new ArrayList<AddStudent>();
		List<String> user_id = new ArrayList<String>();
		String selection1 = "select user_id, id from ts_class_apply where status = 4";
		Cursor cursor1 = dbRecord.rawQuery(selection1, null);

		int lv = cursor1.getCount();
		if(lv == 0){
			AddStudent addStudent = new AddStudent();
			addStudent.setStuName("暂无学生申请");
			stuAddApplylist2.add(addStudent);
		}else {
			while (cursor1.moveToNext()) {
				AddStudent addStudent = new AddStudent();
				String user_id1 = cursor1.getString(cursor1.getColumnIndex("user_id"));
				addStudent.setts_class_apply_id(cursor1.getInt(cursor1.getColumnIndex("id")));
				String selection2 = "select name from ts_user where id = ?";
				Cursor cursor2 = dbRecord.rawQuery(selection2, new String[]{user_id1});
				try {
					while (cursor2.moveToNext()) {
						name = cursor2.getString(cursor2.getColumnIndex("name"));
					}
				} catch (Exception e) {
				} finally {
					if (cursor2 != null && !cursor2.isClosed()) {
						cursor2.close();
					}
				}
				addStudent.setStuName(name);
				stuAddApplylist2.add(addStudent);
			}
			cursor1.close();
		}
		return stuAddApplylist2;
	}

	/**
	 * 查询添加班级申请的班级名称
	 */
	public List<String> getAddClassApplyInfo(){
		List<String> classNameList = new ArrayList<String>();
		String selection1 = "select name from ts_online_class";
		Cursor cursor1 = dbRecord.rawQuery(selection1, null);
		ss = cursor1.getCount();
		while(cursor1.moveToNext()){
			name1 = cursor1.getString(cursor1.getColumnIndex("name"));
			classNameList.add(name1);
		}
		cursor1.close();
		return classNameList;
	}

	/**
	 * 根据班级id查找等级低于60的知识点记录数
	 */
	public int getKnowledgeNumber1(String serverid){
		String strKnowledge = "";

		Object[] ClassKnowledgeData = getGrammarWordKnowledge();
		if(ClassKnowledgeData[2] == null){
			strKnowledge = "";
		}else{
			strKnowledge = ClassKnowledgeData[2].toString();
		}

		// serverid and the id list are spliced into the SQL as they are. An empty strKnowledge
		// gives "IN ()", which SQLite accepts and which matches nothing.
		String selection1 = "SELECT * FROM ts_class_knowledge_level WHERE class_id ="+serverid+" AND knowledge_id IN ("+strKnowledge+") AND level < 60";
		Cursor cursor1 = dbRecord.rawQuery(selection1, null);
		int iLevelNum1 = cursor1.getCount();
		cursor1.close();
		return iLevelNum1;
	}

	/**
	 * 根据班级id查找等级在60到79之间的知识点记录数
	 */
	public int getKnowledgeNumber2(String serverid){
		String strKnowledge = "";

		Object[] ClassKnowledgeData = getGrammarWordKnowledge();
		if(ClassKnowledgeData[2] == null){
			strKnowledge = "";
		}else{
			strKnowledge = ClassKnowledgeData[2].toString();
		}

		// BETWEEN includes both ends. Together with "< 60" and ">= 80" in the sibling methods, the
		// three counts cover every integer level exactly once.
		String selection = "SELECT * FROM ts_class_knowledge_level WHERE class_id ="+serverid+" AND knowledge_id IN ("+strKnowledge+") AND level BETWEEN 60 AND 79";
		Cursor cursor = dbRecord.rawQuery(selection, null);
		int iLevelNum2 = cursor.getCount();
		cursor.close();
		return iLevelNum2;
	}

	/**
	 * 根据班级id查找等级不低于80的知识点记录数
	 */
	public int getKnowledgeNumber3(String serverid){
		String strKnowledge = "";

		Object[] ClassKnowledgeData = getGrammarWordKnowledge();
		if(ClassKnowledgeData[2] == null){
			strKnowledge = "";
		}else{
			strKnowledge = ClassKnowledgeData[2].toString();
		}

		String selection = "SELECT * FROM ts_class_knowledge_level WHERE class_id ="+serverid+" AND knowledge_id IN ("+strKnowledge+") AND level >= 80";
		Cursor cursor = dbRecord.rawQuery(selection, null);
		int iLevelNum3 = cursor.getCount();
		cursor.close();
		return iLevelNum3;
	}

	/**
	 * 查找当前单元的语法和词汇知识点：[0]语法id列表，[1]词汇id列表，[2]用于IN查询的id串
	 */
	public Object[] getGrammarWordKnowledge(){
		String strKnowledge;
		Object[] ClassKnowledgeData = new Object[3];

		List<String> grammarlist = new ArrayList<String>();
		List<String> wordlist = new ArrayList<String>();
		String selection1 = "select GrammarString, WordString from teaching_purpose where VersionId = "+MyApplication.version+" and GradeId = "+MyApplication.grade+" and UnitId = ?";
		// mypref is assigned only in getTsExpandInfo1, so that method must have run on this
		// instance before this query.
		Cursor cursor1 = dbCZKKL.rawQuery(selection1, new String[]{String.valueOf(mypref.Read_Data("unitId_class"))});
		while(cursor1.moveToNext()){
			strGrammer = cursor1.getString(cursor1.getColumnIndex("GrammarString"));
			strWord = cursor1.getString(cursor1.getColumnIndex("WordString"));
			String[] grammarid = strGrammer.split(",");
			String[] wordid = strWord.split(",");
			grammarlist.clear();
			wordlist.clear();
			if(grammarid.length != 0){
				for(int i =0; i < grammarid.length; i++){
					// Every id must be non-empty, or substring(0, 1) throws. An empty
					// GrammarString or WordString splits to one empty element.
					String begin = grammarid[i].substring(0, 1);
					grammarlist.add(grammarid[i]);
				}
			}
			if(wordid.length != 0){
				for(int j =0; j < wordid.length; j++){
					String begin = wordid[j].substring(0, 1);
					wordlist.add(wordid[j]);
				}
			}
		}
		// Only the last teaching_purpose row counts, because each row overwrites strGrammer and
		// strWord and clears both lists. With no rows, the fields keep whatever an earlier call
		// left in them. Example: "101,102" and "205" give "'101,102,205'", and after the replace
		// "'101 ',' 102 ',' 205'".
		strKnowledge = "'"+strGrammer+","+strWord+"'";
		strKnowledge = strKnowledge.replaceAll(",", " ',' ");
		ClassKnowledgeData[0] = grammarlist;
		ClassKnowledgeData[1] = wordlist;
		ClassKnowledgeData[2] = strKnowledge;
		cursor1.close();
		return ClassKnowledgeData;
	}

	/**
	 * levelNum "1" to "3" select the bands below 60, 60 to 79, and 80 or above, and "4" selects
	 * all levels. Any other value returns "", which fails when run. A non-numeric classId throws
	 * NumberFormatException.
	 */
	public String getstr(String classId, String levelNum, String knowledgeId){
		String str = "";
		int classid = Integer.parseInt(classId.toString());
		if(levelNum.equals("1")){
			str = "SELECT distinct practice_times, level FROM ts_class_knowledge_level WHERE knowledge_id ="+knowledgeId+" AND level < 60 AND class_id = "+classid+" AND knowledge_type in (1,2,3)";
		}else if(levelNum.equals("2")){
			str = "SELECT distinct practice_times, level FROM ts_class_knowledge_level WHERE knowledge_id ="+knowledgeId+" AND level BETWEEN 60 AND 79 AND class_id = "+classid+" AND knowledge_type in (1,2,3)";
		}else if(levelNum.equals("3")){
			str = "SELECT distinct practice_times, level FROM ts_class_knowledge_level WHERE knowledge_id ="+knowledgeId+" AND level >= 80 AND class_id = "+classid+" AND knowledge_type in (1,2,3)";
		}else if(levelNum.equals("4")){
			str = "SELECT distinct practice_times, level FROM ts_class_knowledge_level WHERE knowledge_id ="+knowledgeId+" AND class_id = "+classid+" AND knowledge_type in (1,2,3)";
		}
		return str;
	}

	/**
	 * 查找班级的各知识点等级
	 */
	public List<StudentSituationMessage> getClassKnowledgeLevel1(String classId, String levelNum){
		List<StudentSituationMessage> stusituationList = new ArrayList<StudentSituationMessage>();
		List<String> list1 = new ArrayList<String>();
		List<String> list2 = new ArrayList<String>();
		int i1 = 0, j1 = 0;
		Object[] ClassKnowledgeData = getGrammarWordKnowledge();
		List<String> grammarlist = ClassKnowledgeData[0] == null ? null : (List<String>)ClassKnowledgeData[0];
		List<String> wordlist = ClassKnowledgeData[1] == null ? null : (List<String>)ClassKnowledgeData[1];
		if(grammarlist.size() != 0){
			for(i1 = 0; i1 < grammarlist.size(); i1++){
				StudentSituationMessage studentSituationMessage = new StudentSituationMessage();
				String str4 = "select ItemName from ts_gramma where ts_gramma.ItemId = ?";
				Cursor cursor4 = dbCZKKL.rawQuery(str4, new String[]{grammarlist.get(i1)});
				while(cursor4.moveToNext()){
					String ItemName = cursor4.getString(cursor4.getColumnIndex("ItemName"));
					String str2 = getstr(classId, levelNum, grammarlist.get(i1));
					Cursor cursor2 = dbRecord.rawQuery(str2, null);
					if(cursor2.getCount() != 0) {
						while (cursor2.moveToNext()) {
							String practice_times = cursor2.getString(cursor2.getColumnIndex("practice_times"));
							String level = cursor2.getString(cursor2.getColumnIndex("level"));
							studentSituationMessage.setStudent_knowledge_list(ItemName);
							studentSituationMessage.setStudent_proficiency(level);
							studentSituationMessage.setStudent_practice_number(practice_times);
							stusituationList.add(studentSituationMessage);
						}
						cursor2.close();
					}
				}
				cursor4.close();
			}
		}
		if(wordlist.size() != 0){
			for(j1=0; j1 < wordlist.size(); j1++){
				StudentSituationMessage studentSituationMessage = new StudentSituationMessage();
				// The first digit of a vocabulary id chooses the table: "1" means ts_word_basic,
				// "2" means ts_phrase_basic. Ids starting with anything else are skipped.
				if("1".equals(wordlist.get(j1).substring(0, 1))){
					String str4 = "select WordText from ts_word_basic where WordId = ?";
					Cursor cursor4 = dbCZKKL.rawQuery(str4, new String[]{wordlist.get(j1)});
					while(cursor4.moveToNext()){
						String WordText = cursor4.getString(cursor4.getColumnIndex("WordText"));
						String str = getstr(classId, levelNum, wordlist.get(j1));
						Cursor cursor3 = dbRecord.rawQuery(str, null);
						if(cursor3.getCount() != 0){
							while(cursor3.moveToNext()){
								String practice_times = cursor3.getString(cursor3.getColumnIndex("practice_times"));
								String level = cursor3.getString(cursor3.getColumnIndex("level"));
								studentSituationMessage.setStudent_knowledge_list(WordText);
								studentSituationMessage.setStudent_proficiency(level);
								studentSituationMessage.setStudent_practice_number(practice_times);
								stusituationList.add(studentSituationMessage);
							}
							cursor3.close();
						}
					}
					cursor4.close();
				}else if("2".equals(wordlist.get(j1).substring(0, 1))){
					String str5 = "select PhraseText from ts_phrase_basic where PhraseId = ?";
					Cursor cursor5 = dbCZKKL.rawQuery(str5, new String[]{wordlist.get(j1)});
					while(cursor5.moveToNext()){
						String PhraseText = cursor5.getString(cursor5.getColumnIndex("PhraseText"));
						String str = getstr(classId, levelNum, wordlist.get(j1));
						Cursor cursor3 = dbRecord.rawQuery(str, null);
						if(cursor3.getCount() != 0){
							while(cursor3.moveToNext()){
								String practice_times = cursor3.getString(cursor3.getColumnIndex("practice_times"));
								String level = cursor3.getString(cursor3.getColumnIndex("level"));
								studentSituationMessage.setStudent_knowledge_list(PhraseText);
								studentSituationMessage.setStudent_proficiency(level);
								studentSituationMessage.setStudent_practice_number(practice_times);
								stusituationList.add(studentSituationMessage);
							}
							cursor3.close();
						}
					}
					cursor5.close();
				}
			}
		}
		return stusituationList;
	}

	/**
	 * 查找班级学生id和相对应的user_id
	 */
	public Object[] getStuId(String serverid){
		// [0] holds ts_class_user ids and [1] holds the matching user_ids, index-aligned in cursor
		// order. Only rows with user_type 2 are included.
		Object[] ClassData = new Object[2];
		List<String> taskIdListId = new ArrayList<String>();
		List<String> taskIdListUserId = new ArrayList<String>();
		String selection1 = "select id,user_id from ts_class_user where class_id = "+serverid+" and user_type = 2";
		Cursor cursor1 = dbRecord.rawQuery(selection1, null);
		ss = cursor1.getCount();
		while(cursor1.moveToNext()){
			String id = cursor1.getString(cursor1.getColumnIndex("id"));
			String user_id = cursor1.getString(cursor1.getColumnIndex("user_id"));
			taskIdListId.add(id);
			taskIdListUserId.add(user_id);
		}
		ClassData[0] = taskIdListId;
		ClassData[1] = taskIdListUserId;
		cursor1.close();
		return ClassData;
	}

	/**
	 * 按掌握的知识点数量（少于20、20到40、多于40）统计班级各区间的学生人数
	 */
	public Object[] getKnowledgeNumber4(String serverid){
		String strKnowledge = "";
		List<String> max_test_times = new ArrayList<String>();
		List<String> min_test_times = new ArrayList<String>();
		// A knowledge point counts as mastered for a student at level 70 or above.
		int iMasterKnowledgeLevel = 70;
		Object[] ClassData = new Object[3];

		Object[] ClassKnowledgeData = getGrammarWordKnowledge();
		if(ClassKnowledgeData[2] == null){
			strKnowledge = "";
		}else{
			strKnowledge = ClassKnowledgeData[2].toString();
		}

			List<String> strStudentId1 = (List<String>)getStuId(serverid)[1];
			for(int i=0;i<strStudentId1.size();i++){
				String selection = "SELECT distinct knowledge_id FROM ts_personal_knowledge_level WHERE knowledge_id IN("+strKnowledge+") AND user_id = "+strStudentId1.get(i)+" AND level >= "+iMasterKnowledgeLevel;
				Cursor cursor = dbRecord.rawQuery(selection, null);
				int iResultNum = cursor.getCount();
				// Bands: fewer than 20 mastered points goes to [0], 20 to 40 inclusive goes to
				// [1], more than 40 goes to [2]. For example, 20 points lands in [1] and 41 in
				// [2].
				if(iResultNum < 20){
					iMasterLevel1 ++;
				}else if(iResultNum >= 20 && iResultNum <= 40){
					iMasterLevel2 ++;
				}else if(iResultNum > 40){
					iMasterLevel3 ++;
				}
				// Results are written only inside the loop. For a class with no students, all
				// three slots stay null.
				ClassData[0] = iMasterLevel1;
				ClassData[1] = iMasterLevel2;
				ClassData[2] = iMasterLevel3;
				cursor.close();
			}

		return ClassData;
	}

	/**
	 * 查找班级人数的总和
	 */
	public int getStuTotal(){
		// There is no class filter, so a student enrolled in two classes is counted twice.
		String selection1 = "SELECT user_id FROM ts_class_user WHERE user_type = 2 ";
		Cursor cursor1 = dbRecord.rawQuery(selection1, null);
		int stu_num = cursor1.getCount();
		cursor1.close();
		return stu_num;
	}

	/**
	 * 获取各单元的娱乐信息
	 */
	public List<AmusementInfo> getTsExpandInfo1(String type){
		List<AmusementInfo> amuseList = new ArrayList<AmusementInfo>();
		mypref = new SharedPreferences(context);
		String versionId = mypref.Read_Data("versionId");
		String gradeId = mypref.Read_Data("gradeId");
		String selection = "SELECT ItemId,CnTitle,EnTitle,EnText,CnText,Voice,Words,HintText,Unit,Grade FROM ts_expand WHERE Version = "+versionId+" AND Grade = "+gradeId+" AND Type = "+type+"";
		Cursor cursor = dbCZKKL.rawQuery(selection, null);
		// type decides which columns are copied. Types other than 1, 2, 3, 5 and 6 return an empty
		// list, although the query still runs.
		if(type.equals("1")){
			while(cursor.moveToNext()){
				String ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
				String CnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
				String EnTitle = cursor.getString(cursor.getColumnIndex("EnTitle"));
				String EnText = cursor.getString(cursor.getColumnIndex("EnText"));
				String CnText = cursor.getString(cursor.getColumnIndex("CnText"));
				String Words = cursor.getString(cursor.getColumnIndex("Words"));
				String HintText = cursor.getString(cursor.getColumnIndex("HintText"));
				String Unit = cursor.getString(cursor.getColumnIndex("Unit"));
				int Grade = cursor.getInt(cursor.getColumnIndex("Grade"));
				AmusementInfo amusementInfo = new AmusementInfo();
				amusementInfo.setItemId(ItemId);
				amusementInfo.setName(CnTitle);
				amusementInfo.setEnTitle(EnTitle);
				amusementInfo.setEnText(EnText);
				amusementInfo.setCnText(CnText);
				amusementInfo.setWords(Words);
				amusementInfo.setHintText(HintText);
				amusementInfo.setUnit(getUnitName(Unit));
				amusementInfo.setGrade(Grade);
				amusementInfo.setSelect(false);
				amuseList.add(amusementInfo);
			}
		}else if(type.equals("5")){
			while(cursor.moveToNext()){
				String ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
				String CnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
				String Unit = cursor.getString(cursor.getColumnIndex("Unit"));
				int Grade = cursor.getInt(cursor.getColumnIndex("Grade"));
				String CnText = cursor.getString(cursor.getColumnIndex("CnText"));
				AmusementInfo amusementInfo = new AmusementInfo();
				amusementInfo.setItemId(ItemId);
				amusementInfo.setName(CnTitle);
				amusementInfo.setUnit(getUnitName(Unit));
				amusementInfo.setGrade(Grade);
				// Type 5 text carries "##" markers, which are removed before display.
				amusementInfo.setCnText(CnText.replace("##", ""));
				amusementInfo.setSelect(false);
				amuseList.add(amusementInfo);
			}
		}else if(type.equals("2")){
			while(cursor.moveToNext()){
				String ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
				String EnTitle = cursor.getString(cursor.getColumnIndex("EnTitle"));
				String Voice = cursor.getString(cursor.getColumnIndex("Voice"));
				String EnText = cursor.getString(cursor.getColumnIndex("EnText"));
				String Unit = cursor.getString(cursor.getColumnIndex("Unit"));
				int Grade = cursor.getInt(cursor.getColumnIndex("Grade"));
				AmusementInfo amusementInfo = new AmusementInfo();
				amusementInfo.setItemId(ItemId);
				amusementInfo.setName(EnTitle);
				amusementInfo.setVoice(Voice);
				// Type 2 English text goes into the lyric field alongside the Voice path, not into
				// EnText.
				amusementInfo.setLrcText(EnText);
				amusementInfo.setUnit(getUnitName(Unit));
				amusementInfo.setGrade(Grade);
				amusementInfo.setSelect(false);
				amuseList.add(amusementInfo);
			}
		}else if(type.equals("3") || type.equals("6")){
			while(cursor.moveToNext()){
				String ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
				String CnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
				String Unit = cursor.getString(cursor.getColumnIndex("Unit"));
				int Grade = cursor.getInt(cursor.getColumnIndex("Grade"));
				AmusementInfo amusementInfo = new AmusementInfo();
				amusementInfo.setItemId(ItemId);
				// Types 3 and 6 show the unit name as the item name and keep CnTitle only as the
				// mark.
				amusementInfo.setMark(CnTitle);
				amusementInfo.setName(getUnitName(Unit));
				amusementInfo.setUnit(getUnitName(Unit));
				amusementInfo.setGrade(Grade);
				amusementInfo.setSelect(false);
				amuseList.add(amusementInfo);
			}
		}
		cursor.close();
		return amuseList;
	}

}
