/*
 * Holds the application's writable SQLite database from the MyApplication singleton and builds a
 * SharedPrefsHelper for the given context.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LocalDataHolder {
    private MyApplication application = MyApplication.getInstance();
    private SQLiteDatabase database = application.getWritableDatabase();

    public LocalDataHolder(Context context){
        new SharedPrefsHelper(context);
    }
}
