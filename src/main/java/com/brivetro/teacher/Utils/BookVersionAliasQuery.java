/*
 * Looks up the alias text for one row of the ts_book_version_alias table by numeric id. It returns
 * an empty string when no row matches and null when the query or the cursor read throws.
 */
package com.brivetro.teacher.Utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 按 id 查询版本别名
 */
public class BookVersionAliasQuery {
    public String getAliasById(int id) {
        String versionName;
        SQLiteDatabase sqLiteDatabase = MyApplication.getInstance().getWritableDatabase();
        try {
            // The id is an int, so concatenating it into the SQL text can only add digits.
            Cursor cursor = sqLiteDatabase.rawQuery("select alias FROM ts_book_version_alias where id= " + id, null);

            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Each row overwrites versionName, so if several rows share the id, the
                        // alias from the last row read is returned.
                        versionName = cursor.getString(cursor.getColumnIndex("alias"));
                    }
                    while (cursor.moveToNext());
                }else {
                    versionName = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return versionName;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
