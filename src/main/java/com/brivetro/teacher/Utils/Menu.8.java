package com.brivetro.teacher.Utils;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.brivetro.teacher.activity.classroom.StudentSituationMessage;
import com.brivetro.teacher.activity.teaching.GrammaEditActivity;
import com.brivetro.teacher.activity.teaching.HomeworkTestEdit_3_Activity;
import com.brivetro.teacher.activity.teaching.KttxEditActivity;
import com.brivetro.teacher.activity.teaching.KwjjEditActivity;
import com.brivetro.teacher.activity.teaching.KwldEditActivity;
import com.brivetro.teacher.activity.teaching.LessonInfo;
import com.brivetro.teacher.activity.teaching.VocabularyEditActivity;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Menu {
	private String practice_times;
	private SQLiteDatabase dbCZKKL = myApplication.openCZKKLDB();
	private SQLiteDatabase dbRecord = myApplication.openRecordDB();
	private String level = "0";
	private Context context;

	/**
	 * 根据提供的学生ID获取知识点掌握情况
	 */
	public List<StudentSituationMessage> getStuKnowledgeInfo(String Studentid) {
		List<StudentSituationMessage> stusituationList = new ArrayList<StudentSituationMessage>();
		SharedPreferences userdata = new SharedPreferences(context);

		List<Long> gramlist = new ArrayList<Long>();
		List<String> wordlist = new ArrayList<String>();
		// Slot 0 holds the grammar ids and slot 1 holds the word and phrase ids. A null slot
		// becomes a null list, and the size() checks below would then throw.
		Object[] ClassKnowledgeData = getGrammarWordKnowledge();
		List<String> grammarlist = ClassKnowledgeData[0] == null ? null
				: (List<String>) ClassKnowledgeData[0];
		wordlist = ClassKnowledgeData[1] == null ? null
				: (List<String>) ClassKnowledgeData[1];

		// An empty grammar list just skips this part. The word and phrase part still runs.
		if (grammarlist.size() != 0) {
			for (int i1 = 0; i1 < grammarlist.size(); i1++) {
				// One entry object is made per grammar id. Every level row found for that id
				// overwrites its fields and adds the same object to the list again.
				StudentSituationMessage studentSituationMessage = new StudentSituationMessage();
				String sqlGrammar = "select ItemName from ts_gramma where ts_gramma.ItemId = '"
						+ grammarlist.get(i1) + "'";
				Cursor cursorGrammar = dbCZKKL.rawQuery(sqlGrammar, null);
				while (cursorGrammar.moveToNext()) {
					String ItemName = cursorGrammar.getString(cursorGrammar
							.getColumnIndex("ItemName"));
					// Grammar levels are stored with knowledge_type 3 and a quoted knowledge_id.
					// Words and phrases use types 1 and 2 with an unquoted id, so the two queries
					// are not interchangeable.
					String sqlLevelGrammar = "SELECT distinct practice_times, level FROM ts_personal_knowledge_level WHERE knowledge_id = '"
							+ grammarlist.get(i1)
							+ "' AND user_id = "
							+ Integer.parseInt(Studentid)
							+ " AND knowledge_type = " + 3;
					Cursor cursorLevelGrammar = dbRecord.rawQuery(
							sqlLevelGrammar, null);
					// An id with no level row adds nothing, so the result holds only practised
					// items.
					if (!(cursorLevelGrammar.getCount() == 0)) {
						while (cursorLevelGrammar.moveToNext()) {
							String practice_times = cursorLevelGrammar
									.getString(cursorLevelGrammar
											.getColumnIndex("practice_times"));
							String level = cursorLevelGrammar.getString(cursorLevelGrammar
							.getColumnIndex("level"));
							studentSituationMessage
									.setStudent_knowledge_list(ItemName);
							studentSituationMessage.setStudent_proficiency(level);
							studentSituationMessage
									.setStudent_practice_number(practice_times);
							stusituationList.add(studentSituationMessage);
						}
						cursorLevelGrammar.close();
					}
				}
				cursorGrammar.close();
			}
		}

		if (wordlist.size() != 0) {
			for (int j1 = 0; j1 < wordlist.size(); j1++) {
				// One entry object is made per id. Every level row found for that id overwrites
				// its fields and adds the same object to the list again.
				StudentSituationMessage studentSituationMessage = new StudentSituationMessage();
				// The first character of a word id picks its source table: "1" looks it up in
				// ts_word_basic and "2" in ts_phrase_basic. Any other prefix is skipped silently,
				// and an empty id throws StringIndexOutOfBoundsException here.
				if ("1".equals(wordlist.get(j1).substring(0, 1))) {
					String sqlWord = "select WordText from ts_word_basic where WordId = '"
							+ wordlist.get(j1) + "'";
					Cursor cursorWord = dbCZKKL.rawQuery(sqlWord, null);
					while (cursorWord.moveToNext()) {
						String WordText = cursorWord.getString(cursorWord
								.getColumnIndex("WordText"));
						String sqlLevelWord = "SELECT distinct practice_times, level FROM ts_personal_knowledge_level WHERE knowledge_id ="
								+ wordlist.get(j1)
								+ " AND user_id = "
								+ Integer.parseInt(Studentid)
								+ " AND knowledge_type in (1,2)";
						Cursor cursorLevelWord = dbRecord.rawQuery(
								sqlLevelWord, null);
						if (!(cursorLevelWord.getCount() == 0)) {
							while (cursorLevelWord.moveToNext()) {
								String practice_times = cursorLevelWord
										.getString(cursorLevelWord
												.getColumnIndex("practice_times"));
								String level = cursorLevelWord
										.getString(cursorLevelWord
												.getColumnIndex("level"));
								studentSituationMessage
										.setStudent_knowledge_list(WordText);
								studentSituationMessage
										.setStudent_proficiency(level);
								studentSituationMessage
										.setStudent_practice_number(practice_times);
								stusituationList.add(studentSituationMessage);
							}
							cursorLevelWord.close();
						}
					}
					cursorWord.close();
				} else if ("2".equals(wordlist.get(j1).substring(0, 1))) {
					String sqlPhrase = "select PhraseText from ts_phrase_basic where PhraseId = '"
							+ wordlist.get(j1) + "'";
					Cursor cursorPhrase = dbCZKKL.rawQuery(sqlPhrase, null);
					while (cursorPhrase.moveToNext()) {
						String PhraseText = cursorPhrase.getString(cursorPhrase
								.getColumnIndex("PhraseText"));
						String sqlLevelPhrase = "SELECT distinct practice_times, level FROM ts_personal_knowledge_level WHERE knowledge_id ="
								+ wordlist.get(j1)
								+ " AND user_id = "
								+ Integer.parseInt(Studentid)
								+ " AND knowledge_type in (1,2)";
						Cursor cursorLevelPhrase = dbRecord.rawQuery(
								sqlLevelPhrase, null);
						if (!(cursorLevelPhrase.getCount() == 0)) {
							while (cursorLevelPhrase.moveToNext()) {
								String practice_times = cursorLevelPhrase
										.getString(cursorLevelPhrase
												.getColumnIndex("practice_times"));
								String level = cursorLevelPhrase
										.getString(cursorLevelPhrase
												.getColumnIndex("level"));
								studentSituationMessage
										.setStudent_knowledge_list(PhraseText);
								studentSituationMessage
										.setStudent_proficiency(level);
								studentSituationMessage
										.setStudent_practice_number(practice_times);
								stusituationList.add(studentSituationMessage);
							}
							cursorLevelPhrase.close();
						}
					}
					cursorPhrase.close();
				}
			}
			return stusituationList;
		} else {
			return stusituationList;
		}
	}

	/**
	 * Returns data unchanged when it is not null. Otherwise it returns a fixed default for the
	 * given key, or "" for an unknown key.
	 */
	private String Returnshare(String data, String type) {
		String result = "";
		if (data != null) {
			result = data;
		} else {
			if (type.equals("versionId")) {
				result = "1";
			} else if (type.equals("gradeId")) {
				result = "13";
			} else if (type.equals("unitPosition_grammar")) {
				// All unitPosition keys default to "0," with a trailing comma, as a one-element
				// comma-separated list.
				result = "0,";
			} else if (type.equals("unitPosition_chjj")) {
				result = "0,";
			} else if (type.equals("unitPosition_kttx")) {
				result = "0,";
			} else if (type.equals("unitPosition_kwld")) {
				result = "0,";
			} else if (type.equals("unitPosition_kwjj")) {
				result = "0,";
			} else if (type.equals("bzzyUnitId")) {
				result = "00000101";
			} else if (type.equals("unitId")) {
				result = "00000101";
			}
		}

		return result;
	}

	/**
	 * Orders LessonInfo items by last time, newest first, because b is compared against a. Any
	 * other element type throws ClassCastException.
	 */
	public class sortClass implements Comparator<Object> {

		@Override
		public int compare(Object arg0, Object arg1) {
			LessonInfo a = (LessonInfo) arg0;
			LessonInfo b = (LessonInfo) arg1;
			// Comparison is on the getLastTime() values themselves, so a null last time throws
			// here.
			int flag = b.getLastTime().compareTo(a.getLastTime());
			return flag;
		}
	}

	/**
	 * Reads one row per describe key from ts_config in the record database into a new TsConfig.
	 */
	public TsConfig GetRecordTsConfig() {
		TsConfig tsconfig = new TsConfig();
		// This replaces the field opened at construction with a fresh handle from the application
		// before any ts_config reads.
		this.dbRecord = MyApplication.getMyApplication().openRecordDB();
		try {
			// Each ts_config key is read on its own. If several rows share a describe value, the
			// last row read wins. A missing key leaves that TsConfig field unset.
			String sql = "select content FROM ts_config where describe = \"last_update_time\"";

			Cursor cursor = dbRecord.rawQuery(sql, null);

			Cursor cursor_start = null;
			Cursor cursor_config = null;
			Cursor cursor_class = null;
			Cursor cursor_version = null;
			Cursor cursor_resource = null;
			Cursor cursor_account = null;
			Cursor cursor_provinceId = null;
			Cursor cursor_cityId = null;
			Cursor cursor_zoneId = null;
			Cursor cursor_groupId = null;
			Cursor cursor_importantId = null;

			try {
				if (cursor.moveToFirst()) {
					do {
						tsconfig.setLast_update_time(cursor.getString(cursor
								.getColumnIndex("content")));
						System.out.println("--------last-------->"
								+ tsconfig.getLast_update_time());
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			String sql_start = "select content FROM ts_config where describe = \"start_update_time\"";

			cursor_start = dbRecord.rawQuery(sql_start, null);
			try {
				if (cursor_start.moveToFirst()) {
					do {
						tsconfig.setStart_update_time(cursor_start
								.getString(cursor_start
										.getColumnIndex("content")));
						System.out.println("---------start--------->"
								+ tsconfig.getStart_update_time());
					} while (cursor_start.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_start != null) {
					cursor_start.close();
				}
			}
			String sql_config = "select content FROM ts_config where describe = \"config_update_time\"";

			cursor_config = dbRecord.rawQuery(sql_config, null);
			try {
				if (cursor_config.moveToFirst()) {
					do {
						tsconfig.setConfig_update_time(cursor_config
								.getString(cursor_config
										.getColumnIndex("content")));
						System.out.println("---------config------->"
								+ tsconfig.getConfig_update_time());
					} while (cursor_config.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_config != null) {
					cursor_config.close();
				}
			}
			String sql_class = "select content FROM ts_config where describe = \"class_update_time\"";

			cursor_class = dbRecord.rawQuery(sql_class, null);
			try {
				if (cursor_class.moveToFirst()) {
					do {
						tsconfig.setClass_update_time(cursor_class
								.getString(cursor_class
										.getColumnIndex("content")));
						System.out.println("--------class---------->"
								+ tsconfig.getClass_update_time());
					} while (cursor_class.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_class != null) {
					cursor_class.close();
				}
			}
			String sql_version = "select content FROM ts_config where describe = \"version\"";

			cursor_version = dbRecord.rawQuery(sql_version, null);
			try {
				if (cursor_version.moveToFirst()) {
					do {
						tsconfig.setVersion(cursor_version
								.getString(cursor_version
										.getColumnIndex("content")));
						System.out.println("--------Version---------->"
								+ tsconfig.getVersion());
					} while (cursor_version.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_version != null) {
					cursor_version.close();
				}
			}
			String sql_resource = "select content FROM ts_config where describe = \"resource_update_time\"";

			cursor_resource = dbRecord.rawQuery(sql_resource, null);
			try {
				if (cursor_resource.moveToFirst()) {
					do {
						tsconfig.setResource_update_time(cursor_resource
								.getString(cursor_resource
										.getColumnIndex("content")));
						System.out.println("--------Resource_update_time---------->"
								+ tsconfig.getResource_update_time());
					} while (cursor_resource.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_resource != null) {
					cursor_resource.close();
				}
			}

			String sql_account = "select content FROM ts_config where describe = \"show_account\"";

			cursor_account = dbRecord.rawQuery(sql_account, null);
			try {
				if (cursor_account.moveToFirst()) {
					do {
						tsconfig.setShow_account(cursor_account
								.getString(cursor_account
										.getColumnIndex("content")));
						System.out.println("--------show_account---------->"
								+ tsconfig.getShow_account());
					} while (cursor_account.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_account != null) {
					cursor_account.close();
				}
			}

			String sql_provinceId = "select content FROM ts_config where describe = \"province_id\"";

			cursor_provinceId = dbRecord.rawQuery(sql_provinceId, null);
			try {
				if (cursor_provinceId.moveToFirst()) {
					do {
						tsconfig.setProvince_id(cursor_provinceId
								.getString(cursor_provinceId
										.getColumnIndex("content")));
						System.out
								.println("--------province_id---------->"
										+ tsconfig.getProvince_id());
					} while (cursor_provinceId.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_provinceId != null) {
					cursor_provinceId.close();
				}
			}

			String sql_cityId = "select content FROM ts_config where describe = \"city_id\"";

			cursor_cityId = dbRecord.rawQuery(sql_cityId, null);
			try {
				if (cursor_cityId.moveToFirst()) {
					do {
						tsconfig.setCity_id(cursor_cityId
								.getString(cursor_cityId
										.getColumnIndex("content")));
						System.out.println("--------city_id---------->"
								+ tsconfig.getCity_id());
					} while (cursor_cityId.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_cityId != null) {
					cursor_cityId.close();
				}
			}
			String sql_zoneId = "select content FROM ts_config where describe = \"zone_id\"";
			cursor_zoneId = dbRecord.rawQuery(sql_zoneId, null);
			try {
				if (cursor_zoneId.moveToFirst()) {
					do {
						tsconfig.setZone_id(cursor_zoneId
								.getString(cursor_zoneId
										.getColumnIndex("content")));
						System.out.println("--------zone_id---------->"
								+ tsconfig.getZone_id());
					} while (cursor_zoneId.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_zoneId != null) {
					cursor_zoneId.close();
				}
			}

			String sql_groupId = "select content FROM ts_config where describe = \"group\"";
			cursor_groupId = dbRecord.rawQuery(sql_groupId, null);
			try {
				if (cursor_groupId.moveToFirst()) {
					do {
						tsconfig.setGroup(cursor_groupId
								.getString(cursor_groupId
										.getColumnIndex("content")));
						System.out.println("--------group---------->"
								+ tsconfig.getGroup());
					} while (cursor_groupId.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_groupId != null) {
					cursor_groupId.close();
				}
			}
			String sql_importantId = "select content FROM ts_config where describe = \"important_update_time\"";
			cursor_importantId = dbRecord.rawQuery(sql_importantId, null);
			try {
				if (cursor_importantId.moveToFirst()) {
					do {
						tsconfig.setImportant_update_time(cursor_importantId
								.getString(cursor_importantId
										.getColumnIndex("content")));
						System.out.println("--------group---------->"
								+ tsconfig.getGroup());
					} while (cursor_importantId.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_importantId != null) {
					cursor_importantId.close();
				}
			}

		} catch (Exception localException) {
		}

		return tsconfig;
	}

	/**
	 * taskType 1 to 6 each open a different edit screen. Any other value does nothing.
	 */
	public void taskEdit(int taskType, String name, String localId, String text) {
		if (taskType == 1) {
			Intent intent = new Intent(context,
					KwldEditActivity.class);
			Log.i("info","task--kwld--data:"+text);
			intent.putExtra("text", text);
			intent.putExtra("inType", "edit");
			intent.putExtra("RecordName", name);
			intent.putExtra("LocalId", localId);
			context.startActivity(intent);
		} else if (taskType == 2) {
			Intent intent = new Intent(context,
					KwjjEditActivity.class);
			intent.putExtra("text", text);
			intent.putExtra("inType", "edit");
			intent.putExtra("RecordName", name);
			intent.putExtra("LocalId", localId);
			context.startActivity(intent);
		} else if (taskType == 3) {
			// Types 3 and 6 pass no "RecordName", only the text, the edit mode and the local id.
			Intent intent = new Intent(context,
					VocabularyEditActivity.class);
			intent.putExtra("text", text);
			intent.putExtra("inType", "edit");
			intent.putExtra("LocalId", localId);
			context.startActivity(intent);
		} else if (taskType == 4) {
			Intent intent = new Intent(context,
					KttxEditActivity.class);
			intent.putExtra("text", text);
			intent.putExtra("inType", "edit");
			intent.putExtra("RecordName", name);
			intent.putExtra("LocalId", localId);
			Log.i("info","task--data:"+text);
			context.startActivity(intent);
		} else if (taskType == 5) {
			// This screen reads "localid" in lower case plus a typeTag of "b" and gets no
			// "inType". These keys are not the same as the other task types use.
			Intent intent = new Intent(context,
					GrammaEditActivity.class);
			intent.putExtra("text", text);
			intent.putExtra("localid", localId);
			intent.putExtra("RecordName", name);
			intent.putExtra("typeTag", "b");
			context.startActivity(intent);
		} else if (taskType == 6) {
			Intent intent = new Intent(context,
					HomeworkTestEdit_3_Activity.class);
			intent.putExtra("text", text);
			intent.putExtra("inType", "edit");
			intent.putExtra("LocalId", localId);
			context.startActivity(intent);
		}
	}
}
