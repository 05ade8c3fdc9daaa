/*
 * Reads the stored per-user answers to one test from the newest submitted practice record in the
 * local SQLite database and turns them into per-user summaries. queryTestAnswers produces a flat
 * list of row maps with string values under the keys score, ascore, user, itemorder and answer.
 * groupAnswersByUser consumes that exact shape and groups it by user. It keeps only users with at
 * least one row below its ascore, and pairs each one with a display name from ts_user and a joined
 * answer string.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkAnswerQuery {
    private SQLiteDatabase readDatabase;
    private SQLiteDatabase writableDatabase;
    private MyApplication application = MyApplication.getInstance();

    public HomeworkAnswerQuery(Context context) {
        readDatabase = application.getReadableDatabase();
        writableDatabase = application.getWritableDatabase();
        // Initialize SharedPrefsHelper instance
        new SharedPrefsHelper(context);
    }

    // Checks if the given element is not present in the list
    private boolean isNotInList(String str, List<String> list) {
        // Returns true for an empty list or when no element equals str; the loop keeps scanning
        // after a match, and a null str throws NullPointerException at the equals call.
        boolean result = true;
        int size = list.size();
        if (size > 0) {
            for (String s : list) {
                if (str.equals(s)) {
                    result = false;
                }
            }
        }
        return result;
    }

    // Converts a string to float
    private float toFloat(String str) {
        // Float.valueOf throws NumberFormatException for non-numeric text and NullPointerException
        // for null, so a row with a missing score or ascore makes groupAnswersByUser throw.
        return Float.valueOf(str).floatValue();
    }

    // Concatenates the answers from the list of Maps into a single string
    private String joinAnswers(List<Map<String, Object>> list) {
        // Answers are appended in list order with no separator, stopping right after the first row
        // whose itemorder is "0"; rows (1, A) and (2, B) give AB, while a leading row (0, X) gives
        // just X.
        StringBuffer sb = new StringBuffer();
        for (Map<String, Object> map : list) {
            if (((String) map.get("itemorder")).equals("0")) {
                sb.append((String) map.get("answer"));
                break;
            } else {
                sb.append((String) map.get("answer"));
            }
        }
        // When nothing was appended, as for an empty list or all-empty answers, the placeholder
        // 未填写 is returned instead of an empty string.
        if (sb.toString().length() == 0) {
            sb.append("未填写");
        }
        return sb.toString();
    }

    // Checks if the list is not empty and every score reached its ascore
    private boolean allScoresReached(List<Map<String, Object>> list) {
        // Returns false for an empty list and at the first row whose score is strictly below its
        // ascore; score 3 against ascore 5 gives false, while 5 against 5 passes.
        boolean result = false;
        int size = list.size();
        if (size > 0) {
            for (Map<String, Object> map : list) {
                if (toFloat((String) map.get("score")) < toFloat((String) map.get("ascore"))) {
                    return result;
                }
            }
            return true;
        }
        return result;
    }

    // Groups answers by user and returns a list of maps with name and answer
    public List<Map<String, String>> groupAnswersByUser(List<Map<String, Object>> list) {
        List<Map<String, String>> resultList = new ArrayList<>();
        // The first pass collects distinct user ids in first-seen order, which fixes the order of
        // the output.
        List<String> nameList = new ArrayList<>();

        // Collect unique user names
        if (list.size() > 0) {
            for (Map<String, Object> map : list) {
                if (isNotInList((String) map.get("user"), nameList)) {
                    nameList.add((String) map.get("user"));
                }
            }

            // Group answers for each user
            for (String userName : nameList) {
                // The second pass rescans the whole input for each user, keeping that user's rows
                // in input order, which queryTestAnswers sorts by item_order.
                List<Map<String, Object>> groupedData = new ArrayList<>();
                for (Map<String, Object> map : list) {
                    if (((String) map.get("user")).equals(userName)) {
                        groupedData.add(map);
                    }
                }
                // Only users who missed full marks on at least one row are reported; groupedData
                // always has a row here because userName came from the same list.
                if (!allScoresReached(groupedData)) {
                    Map<String, String> resultMap = new HashMap<>();
                    resultMap.put("name", userName((String) groupedData.get(0).get("user")));
                    resultMap.put("answer", joinAnswers(groupedData));
                    resultList.add(resultMap);
                }
            }
        }
        return resultList;
    }

    // The student's name (ts_user) of a user id
    private String userName(String userId) {
        // Falls back to the raw id when ts_user has no matching row.
        Cursor cursor = writableDatabase.rawQuery("select name from ts_user where id = ?", new String[]{userId});
        String name = cursor.moveToFirst() ? cursor.getString(0) : userId;
        cursor.close();
        return name;
    }

    // Queries test answers based on the given parameters
    public List<Map<String, Object>> queryTestAnswers(String versionId, String gradeId,
                                                      String practiceId, String testId, String practiceType) {
        List<Map<String, Object>> resultList = new ArrayList<>();
        String practiceRecordId = null;

        // A practiceType of "0" selects practice_type 1 and any other value selects 3; a null
        // practiceType throws. The submit_time filter drops unsubmitted records, and the
        // descending order means only the newest submission is read.
        String practiceQuery = "select id from ts_practice_record where practice_type = '"
                + (practiceType.equals("0") ? "1" : "3") +
                "' and practice_id = ?" +
                " and grade_id = ?" +
                " and version_id = ?" +
                " and submit_time > '1970-01-01 00:00:00' order by submit_time desc";

        // String.valueOf turns a null id into the text null, so the query matches nothing instead
        // of throwing.
        Cursor cursor = writableDatabase.rawQuery(practiceQuery, new String[]{String.valueOf(practiceId),
                String.valueOf(gradeId), String.valueOf(versionId)});
        if (cursor != null && cursor.moveToFirst()) {
            practiceRecordId = cursor.getString(cursor.getColumnIndex("id"));
        }
        if (cursor != null) cursor.close();

        // With no practice record found, the method returns an empty list.
        if (practiceRecordId != null && practiceRecordId.length() > 0) {
            String testQuery = "select score,ascore,user_id,item_order,answer from ts_test_record where practice_record_id = ?" +
                    " and test_id = ? order by item_order";
            Cursor testCursor = writableDatabase.rawQuery(testQuery, new String[]{practiceRecordId,
                    String.valueOf(testId)});
            if (testCursor != null && testCursor.moveToFirst()) {
                do {
                    // Every column is read as a string, which the casts and toFloat in
                    // groupAnswersByUser rely on.
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("score", testCursor.getString(testCursor.getColumnIndex("score")));
                    resultMap.put("ascore", testCursor.getString(testCursor.getColumnIndex("ascore")));
                    resultMap.put("user", testCursor.getString(testCursor.getColumnIndex("user_id")));
                    resultMap.put("itemorder", testCursor.getString(testCursor.getColumnIndex("item_order")));
                    resultMap.put("answer", testCursor.getString(testCursor.getColumnIndex("answer")));
                    resultList.add(resultMap);
                } while (testCursor.moveToNext());
            }
            if (testCursor != null) testCursor.close();
        }
        Log.i("TestDisplayAssist", resultList.toString());
        return resultList;
    }
}
