package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.brivetro.teacher.activity.homework.UnitMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Builds unit lists and word, sentence and text items from dbCZKKL. They are filtered by the
 * version and grade held in the "data" shared preferences. Items are tagged type 0 for words, 1
 * for sentences and 3 for text lines.
 */
public class Menu {
	/**
	 * Holds the most recently parsed position list. getUnit_grammar, getUnit_chjj and getUnit_kttx
	 * share it and overwrite it on each call.
	 */
	private String[] unitPositions;
	private Context context;
	private SQLiteDatabase dbCZKKL = myApplication.openCZKKLDB();
	public  List<UnitMessage> getUnit_HomeworkEdit() {
		MyApplication application = MyApplication.getMyApplication();
		SharedPreferences mypref = new SharedPreferences(context);
		String versionId = null;
		String gradeId = null;
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		String path = "/data/data/com.brivetro.teacher/shared_prefs/data.xml";
		File file = new File(path);
		if (file.exists() == true) {
			versionId = mypref.Read_Data("versionId");
			versionId = Returnshare(versionId, "versionId");
			gradeId = mypref.Read_Data("gradeId");
			gradeId = Returnshare(gradeId, "gradeId");
			// Each getUnit_* method also stores the ids in MyApplication.version and grade, which
			// the getMenu* queries read afterwards. These globals change only when the prefs file
			// exists.
			MyApplication.version = versionId;
			MyApplication.grade = gradeId;
		}
		String selection = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = "
				+ versionId + " AND ts_book.GradeId = " + gradeId;
		Cursor cursor = dbCZKKL.rawQuery(selection, null);
		while (cursor.moveToNext()) {
			UnitMessage unitMessage = new UnitMessage();
			String unit = cursor.getString(0);
			unitMessage.setUnitName(getUnitName(unit));
			unitMessage.setUnitId(unit);
			unitMessage.setSelected(false);
			unitList.add(unitMessage);
		}
		cursor.close();
		// Always marks the first unit as selected. Saved positions are not consulted here.
		unitList.get(0).setSelected(true);
		return unitList;
	}
	
	public  List<UnitMessage> getUnit_grammar() 
	{
		MyApplication application = MyApplication.getMyApplication();
		SharedPreferences mypref = new SharedPreferences(context);
		String versionId = null;
		String gradeId = null;
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		String path = "/data/data/com.brivetro.teacher/shared_prefs/data.xml";
		File file = new File(path);
		if (file.exists() == true) 
		{
			versionId = mypref.Read_Data("versionId");
			// Missing or empty ids fall back to version "1" and grade "13". getUnit_chjj and
			// getUnit_kttx apply no such default.
			if(versionId==null||versionId.equals(""))
			{
				versionId = "1";
			}
			gradeId = mypref.Read_Data("gradeId");
			if(gradeId==null||gradeId.equals(""))
			{
				gradeId = "13";
			}
			MyApplication.version = versionId;
			MyApplication.grade = gradeId;
		}
		String selection = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = "
				+ versionId + " AND ts_book.GradeId = " + gradeId;
		Cursor cursor = dbCZKKL.rawQuery(selection, null);
		while (cursor.moveToNext()) 
		{
			UnitMessage unitMessage = new UnitMessage();
			String unit = cursor.getString(0);
			unitMessage.setUnitName(getUnitName(unit));
			unitMessage.setUnitId(unit);
			unitMessage.setSelected(false);
			unitList.add(unitMessage);
		}
		cursor.close();

		String preUnitPosition = mypref.Read_Data("unitPosition_grammar");

		// With no saved positions, only the first unit is selected.
		if (preUnitPosition == null||preUnitPosition.equals("")) 
		{
			preUnitPosition = "0";
			UnitMessage unitMessage = unitList.get(Integer
					.parseInt(preUnitPosition));
			unitMessage.setSelected(true);
			unitList.set(Integer.parseInt(preUnitPosition), unitMessage);
			return unitList;
		} 
		else 
		{
			 // Saved positions end in a separator, which is dropped before splitting. "0,2,"
			 // becomes ["0","2"] and selects units 0 and 2. Positions index unitList in query
			 // order, so they only match while the unit query returns the same rows in the same
			 // order.
			 preUnitPosition = preUnitPosition.substring(0, preUnitPosition
					.length() - 1);
			for (int i = 0; i < preUnitPosition.length(); i++) {
				unitPositions = preUnitPosition.split(",");
			}
			for (int i = 0; i < unitPositions.length; i++) {
				int bb = Integer.parseInt(unitPositions[i]);
				UnitMessage unitMessage = unitList.get(bb);
				unitMessage.setSelected(true);
				unitList.set(bb, unitMessage);
			}
			return unitList;
		}
	}	
	
	public  List<String> getMenuWord() {
		MyApplication application = MyApplication.getMyApplication();
		SharedPreferences mypref = new SharedPreferences(context);
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		List<String> wordlist = new ArrayList<String>();
		// getUnit_chjj has to run before the word query is built, since it refreshes
		// MyApplication.version and grade that the query uses.
		unitList = getUnit_chjj();
		for (int i = 0; i < unitList.size(); i++) {
			if (unitList.get(i).isSelected()) {
				String selection1 = "SELECT WordId from ts_word_index where VersionId ="
						+ MyApplication.version
						+ " and GradeId = "
						+ MyApplication.grade
						+ " and Unit = '"
						+ unitList.get(i).getUnitId() + "'  Group By WordId";
				Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
				while (cursor1.moveToNext()) 
				{
					String wordid = cursor1.getString(cursor1
							.getColumnIndex("WordId"));
					// Keeps the first occurrence of each WordId across all selected units, in
					// query order.
					if (wordlist.indexOf(wordid) == -1) {
						wordlist.add(wordid);
					}
				}
				cursor1.close();
			}
		}

		return wordlist;
	}

	public  List<String> getMenuWordByList(List<String> list_id) {
		MyApplication application = MyApplication.getMyApplication();
		List<String> wordList = new ArrayList<String>();
		// Output follows list_id order. Ids with no row add nothing, and ids matching several rows
		// add one item per row.
		for (int i = 0; i < list_id.size(); i++) {
			String selection1 = "SELECT * from ts_word_basic where WordId = "
					+ list_id.get(i);
			Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
			while (cursor1.moveToNext()) {
				String wordid = cursor1.getString(cursor1
						.getColumnIndex("WordId"));
				String wordtext = cursor1.getString(cursor1
						.getColumnIndex("WordText"));
				wordList.add(wordtext);
			}
			cursor1.close();
		}
		return wordList;
	}

	public  List<Kwtx> getMenuVocabu() {
		MyApplication application = MyApplication.getMyApplication();
		SharedPreferences mypref = new SharedPreferences(context);
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		List<Kwtx> vocabularyList = new ArrayList<Kwtx>();
		unitList = getUnit_kttx();
		for (int i = 0; i < unitList.size(); i++) {
			if (unitList.get(i).isSelected()) {
				String selection1 = "SELECT * from ts_word_basic as a INNER JOIN ts_category as b ON a.CategoryId = b.CategoryId WHERE WordId in (SELECT WordId from ts_word_index where VersionId ="
						+ MyApplication.version
						+ " and GradeId = "
						+ MyApplication.grade
						+ " and Unit = '"
						+ unitList.get(i).getUnitId() + "')";
				Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
				while (cursor1.moveToNext()) {
					String wordid = cursor1.getString(cursor1
							.getColumnIndex("WordId"));
					String wordtext = cursor1.getString(cursor1
							.getColumnIndex("WordText"));
					String Meaning = cursor1.getString(cursor1
							.getColumnIndex("CategoryText"));
					// The memo is the category text, a space, then Meaning.
					Meaning = Meaning
							+ " "
							+ cursor1.getString(cursor1
									.getColumnIndex("Meaning"));
					String EnMp3 = cursor1.getString(cursor1
							.getColumnIndex("VoicePath"));
					// The Chinese audio name derives from the id: WordId "123" gives "123_c.mp3".
					String ChMp3 = wordid + "_c.mp3";
					Kwtx myKwtx = new Kwtx();
					myKwtx.set_txId(wordid);
					myKwtx.set_txText(wordtext);
					myKwtx.set_txMemo(Meaning);
					myKwtx.set_txEnMp3(EnMp3);
					myKwtx.set_txChMp3(ChMp3);
					myKwtx.set_txType(0);
					// indexOf compares with Kwtx.equals, so only items that equals treats as the
					// same are dropped.
					if (vocabularyList.indexOf(myKwtx) == -1) {
						vocabularyList.add(myKwtx);
					}
				}
				cursor1.close();
			}
		}
		return vocabularyList;
	}

	public  List<Kwtx> getMenuVocabuByList(List<String> list_id) {
		MyApplication application = MyApplication.getMyApplication();
		List<Kwtx> vocabularyList = new ArrayList<Kwtx>();
		// Unlike getMenuVocabu, the memo here is Meaning alone, and no duplicates are removed.
		for (int i = 0; i < list_id.size(); i++) {
			String selection1 = "SELECT * from ts_word_basic where WordId = "
					+ list_id.get(i);
			Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
			while (cursor1.moveToNext()) {
				String wordid = cursor1.getString(cursor1
						.getColumnIndex("WordId"));
				String wordtext = cursor1.getString(cursor1
						.getColumnIndex("WordText"));
				String Meaning = cursor1.getString(cursor1
						.getColumnIndex("Meaning"));
				String EnMp3 = cursor1.getString(cursor1
						.getColumnIndex("VoicePath"));
				String ChMp3 = wordid + "_c.mp3";
				Kwtx myKwtx = new Kwtx();
				myKwtx.set_txId(wordid);
				myKwtx.set_txText(wordtext);
				myKwtx.set_txMemo(Meaning);
				myKwtx.set_txEnMp3(EnMp3);
				myKwtx.set_txChMp3(ChMp3);
				myKwtx.set_txStart(0);
				myKwtx.set_txEnd(0);
				myKwtx.set_txType(0);
				vocabularyList.add(myKwtx);
			}
			cursor1.close();
		}
		return vocabularyList;
	}

	public  List<Kwtx> getMenuSentence() {
		MyApplication application = MyApplication.getMyApplication();
		SharedPreferences mypref = new SharedPreferences(context);
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		List<Kwtx> sentencelist = new ArrayList<Kwtx>();
		unitList = getUnit_kttx();
		for (int i = 0; i < unitList.size(); i++) {
			if (unitList.get(i).isSelected()) {
				String selection1 = "SELECT * from ts_test_chtx where VersionId ="
						+ MyApplication.version
						+ " and GradeId = "
						+ MyApplication.grade
						+ " and Unit = '"
						+ unitList.get(i).getUnitId() + "'";
				Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
				while (cursor1.moveToNext()) {
					String sentenceid = cursor1.getString(cursor1
							.getColumnIndex("TestId"));
					String sentence = cursor1.getString(cursor1
							.getColumnIndex("EnText"));
					String sentenceMemo = cursor1.getString(cursor1
							.getColumnIndex("ChText"));
					// Both audio names derive from TestId: "57" gives "57_e.mp3" and "57_c.mp3".
					String EnMp3 = sentenceid + "_e.mp3";
					String ChMp3 = sentenceid + "_c.mp3";
					Kwtx myKwtx = new Kwtx();
					myKwtx.set_txId(sentenceid);
					myKwtx.set_txText(sentence);
					myKwtx.set_txMemo(sentenceMemo);
					myKwtx.set_txEnMp3(EnMp3);
					myKwtx.set_txChMp3(ChMp3);
					myKwtx.set_txType(1);
					sentencelist.add(myKwtx);
				}
				cursor1.close();
			}
		}
		return sentencelist;
	}

	public  List<Kwtx> getMenuSentenceByList(List<String> list_id) {
		MyApplication application = MyApplication.getMyApplication();
		List<Kwtx> sentencelist = new ArrayList<Kwtx>();
		for (int i = 0; i < list_id.size(); i++) {
			String selection1 = "SELECT * from ts_test_chtx where TestId = "
					+ list_id.get(i) + " LIMIT 0,1";
			Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
			while (cursor1.moveToNext()) {
				String sentenceid = cursor1.getString(cursor1
						.getColumnIndex("TestId"));
				String sentencetext = cursor1.getString(cursor1
						.getColumnIndex("EnText"));
				String sentenceMemo = cursor1.getString(cursor1
						.getColumnIndex("ChText"));
				String EnMp3 = sentenceid + "_e.mp3";
				String ChMp3 = sentenceid + "_c.mp3";
				Kwtx myKwtx = new Kwtx();
				myKwtx.set_txId(sentenceid);
				myKwtx.set_txText(sentencetext);
				myKwtx.set_txMemo(sentenceMemo);
				myKwtx.set_txEnMp3(EnMp3);
				myKwtx.set_txChMp3(ChMp3);
				myKwtx.set_txStart(0);
				myKwtx.set_txEnd(0);
				myKwtx.set_txType(1);
				sentencelist.add(myKwtx);
			}
			cursor1.close();
		}
		return sentencelist;
	}

	public  TreeMap<String, List<Kwtx>> getMenuText() {
		MyApplication application = MyApplication.getMyApplication();
		SharedPreferences mypref = new SharedPreferences(context);
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		List<Kwtx> sentencelist = new ArrayList<Kwtx>();
		TreeMap<String, List<Kwtx>> mysentencelists = new TreeMap<String, List<Kwtx>>();
		unitList = getUnit_kttx();
		for (int i = 0; i < unitList.size(); i++) {
			if (unitList.get(i).isSelected()) {
				// Only tests whose TestId matches a DWId in ts_lddw_index are read. Rows whose
				// DWSrc contains the text in the LIKE pattern are left out.
				String selection1 = "select * from ts_test_index as tti, ts_lddw_index as tli where tti.VersionId = "
						+ MyApplication.version
						+ " "
						+ "and tti.QsType = 1400 "
						+ "and tti.GradeId = "
						+ MyApplication.grade
						+ " "
						+ "and tti.Unit = "
						+ "'"
						+ unitList.get(i).getUnitId()
						+ "' "
						+ "AND tti.TestId = tli.DWId and tli.DWSrc not like '%未设置%'";
				Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
				while (cursor1.moveToNext()) 
				{
					sentencelist = new ArrayList<Kwtx>();
					List<String> wordIdList = new ArrayList<String>();
					String sKWId = cursor1.getString(cursor1.getColumnIndex("TestId"));
					// The memo and map key join getUnitName's result and DWSrc with a comma, so
					// every line of one test shares the same key.
					String sKWSrc = getUnitName(unitList.get(i).getUnitId()) + "," + cursor1.getString(cursor1.getColumnIndex("DWSrc"));
					String selection2 = "SELECT * FROM ts_test WHERE TestId = "+ sKWId;
					Cursor cursor2 = dbCZKKL.rawQuery(selection2, null);
					while (cursor2.moveToNext()) 
					{
						String qs = cursor2.getString(cursor2.getColumnIndex("QsContent"));
						String strSentence = qs;
						// Keeps only the body of the first <Sa> element. It cuts from "<Sa n=",
						// stops before "</Sa>", then drops the opening tag up to its ">". Example:
						// "x<Sa n=1>Hi./Bye./</Sa>y" becomes "Hi./Bye./".
						int iBeg = strSentence.indexOf("<Sa n=");
						int ilength = strSentence.length();
						strSentence = strSentence.substring(iBeg, ilength);
						iBeg = strSentence.indexOf("</Sa>");
						strSentence = strSentence.substring(0, iBeg);
						iBeg = strSentence.indexOf(">");
						ilength = strSentence.length();
						strSentence = strSentence.substring(iBeg + 1, ilength);
						int icount = 0;
						// each sentence of the text ends with "/"
						do {
							// Each pass emits the text before the next "/" and keeps the rest.
							// Text after the last "/" is never emitted. "Hi./Bye./" yields "Hi."
							// and "Bye.", with ids sKWId+"0" and sKWId+"1".
							int ipos = strSentence.indexOf("/");
							String temp = strSentence.substring(0, ipos);
							Kwtx myKwtx = new Kwtx();
							myKwtx.set_txId(sKWId + String.valueOf(icount));
							myKwtx.set_txText(temp);
							myKwtx.set_txMemo(sKWSrc);
							myKwtx.set_txEnMp3(null);
							myKwtx.set_txStart(0);
							myKwtx.set_txEnd(0);
							// Text lines carry no audio file and zero timings. getMenuTextByList
							// fills these from its parsed input instead.
							myKwtx.set_txType(3);
							icount++;
							sentencelist.add(myKwtx);
							int tiLength = strSentence.length();
							strSentence = strSentence
									.substring(ipos + 1, tiLength); 
						} while (strSentence.contains("/"));
					}
					cursor2.close();
					// Lines are grouped under the unit name plus DWSrc. A later test with the same
					// key appends to the existing list. The TreeMap orders keys by string
					// comparison, not by unit position.
					List<Kwtx> Templist = mysentencelists.get(sKWSrc);
					if (Templist != null) 
					{
						for (int j = 0; j < sentencelist.size(); j++) 
						{
							Templist.add(sentencelist.get(j));
						}
						mysentencelists.put(sKWSrc, Templist);
					} 
					else 
					{
						mysentencelists.put(sKWSrc, sentencelist);
					}
				}
				cursor1.close();
			}
		}
		return mysentencelists;
	}

	public  List<Kwtx> getMenuTextByList(List<String> list_text) {
		MyApplication application = MyApplication.getMyApplication();
		List<Kwtx> sentencelist = new ArrayList<Kwtx>();
		for (int i = 0; i < list_text.size(); i++) {
			// Each entry is read as text(mp3)(start)(end). Every later pair of parentheses is
			// searched in the remainder after the previous ")". Example: "Hello(a.mp3)(120)(980)"
			// gives text "Hello", EnMp3 "a.mp3", start 120 and end 980.
			String temp = list_text.get(i);
			int iBeg = temp.indexOf("(");
			String SentenceText = temp.substring(0, iBeg);
			int ilength = temp.indexOf(")");
			String EnMp3 = temp.substring(iBeg + 1, ilength);
			int tLength = temp.length();
			temp = temp.substring(ilength + 1, tLength);
			iBeg = temp.indexOf("(");
			ilength = temp.indexOf(")");
			int Mp3Beg = Integer.valueOf(temp.substring(iBeg + 1, ilength));
			tLength = temp.length();
			temp = temp.substring(ilength + 1, tLength);
			iBeg = temp.indexOf("(");
			ilength = temp.indexOf(")");
			int Mp3End = Integer.valueOf(temp.substring(iBeg + 1, ilength));
			Kwtx myKwtx = new Kwtx();
			// Ids are the entry's position in list_text, so "0", "1", ... recur on every call.
			myKwtx.set_txId(String.valueOf(i));
			myKwtx.set_txText(SentenceText);
			myKwtx.set_txEnMp3(EnMp3);
			myKwtx.set_txStart(Mp3Beg);
			myKwtx.set_txEnd(Mp3End);
			myKwtx.set_txType(3);
			sentencelist.add(myKwtx);
		}
		return sentencelist;
	}

	/*************************** 获取共用unit表信息 ***************************/
	
	public  List<UnitMessage> getUnit_chjj() {
		MyApplication application = MyApplication.getMyApplication();
		SharedPreferences mypref = new SharedPreferences(context);
		String versionId = null;
		String gradeId = null;
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		String path = "/data/data/com.brivetro.teacher/shared_prefs/data.xml";
		File file = new File(path);
		if (file.exists() == true) 
		{
			versionId = mypref.Read_Data("versionId");
			gradeId = mypref.Read_Data("gradeId");
			MyApplication.version = versionId;
			MyApplication.grade = gradeId;
		}
		String selection = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = "
				+ versionId + " AND ts_book.GradeId = " + gradeId;
		Cursor cursor = dbCZKKL.rawQuery(selection, null);
		
		while (cursor.moveToNext()) 
		{
			UnitMessage unitMessage = new UnitMessage();
			String unit = cursor.getString(0);
			unitMessage.setUnitName(getUnitName(unit));
			unitMessage.setUnitId(unit);
			unitMessage.setSelected(false);
			unitList.add(unitMessage);
		}
		cursor.close();
		String preUnitPosition = mypref.Read_Data("unitPosition_chjj");
		
		preUnitPosition = preUnitPosition.substring(0, preUnitPosition
				.length() - 1);
		for (int i = 0; i < preUnitPosition.length(); i++) {
			unitPositions = preUnitPosition.split(",");
		}
		for (int i = 0; i < unitPositions.length; i++) {
			int bb = Integer.parseInt(unitPositions[i]);
			UnitMessage unitMessage = unitList.get(bb);
			unitMessage.setSelected(true);
			unitList.set(bb, unitMessage);
		}
		return unitList;
	}	
	
	//课堂听写
	public  List<UnitMessage> getUnit_kttx() {
		MyApplication application = MyApplication.getMyApplication();
		SharedPreferences mypref = new SharedPreferences(context);
		String versionId = null;
		String gradeId = null;
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		String path = "/data/data/com.brivetro.teacher/shared_prefs/data.xml";
		File file = new File(path);
		if (file.exists() == true) 
		{
			versionId = mypref.Read_Data("versionId");
			gradeId = mypref.Read_Data("gradeId");
			MyApplication.version = versionId;
			MyApplication.grade = gradeId;
		}
		String selection = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = "
				+ versionId + " AND ts_book.GradeId = " + gradeId;
		Cursor cursor = dbCZKKL.rawQuery(selection, null);
		
		while (cursor.moveToNext()) 
		{
			UnitMessage unitMessage = new UnitMessage();
			String unit = cursor.getString(0);
			unitMessage.setUnitName(getUnitName(unit));
			unitMessage.setUnitId(unit);
			unitMessage.setSelected(false);
			unitList.add(unitMessage);
		}
		cursor.close();
		String preUnitPosition = mypref.Read_Data("unitPosition_kttx");
		
		preUnitPosition = preUnitPosition.substring(0, preUnitPosition
				.length() - 1);
		for (int i = 0; i < preUnitPosition.length(); i++) {
			unitPositions = preUnitPosition.split(",");
		}
		for (int i = 0; i < unitPositions.length; i++) {
			int bb = Integer.parseInt(unitPositions[i]);
			UnitMessage unitMessage = unitList.get(bb);
			unitMessage.setSelected(true);
			unitList.set(bb, unitMessage);
		}
		return unitList;
	}		

}
