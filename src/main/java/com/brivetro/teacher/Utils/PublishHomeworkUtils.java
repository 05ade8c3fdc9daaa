/*
 * Gathers a context, the per-user preference store, the shared HttpManager and two databases from
 * MyApplication. The field initializers fetch both databases before the constructor body runs.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class PublishHomeworkUtils {

	private Context context;
	private SharedPreferences mypref;
	private HttpManager hm;

	private MyApplication myApplication = MyApplication
			.getInstance();
	private SQLiteDatabase dbRecord = myApplication.getWritableDatabase();
	private SQLiteDatabase dbCZKKL = myApplication.getReadableDatabase();

	public PublishHomeworkUtils(Context context){
		this.context = context;
		mypref = new SharedPreferences(context);
		hm = MyApplication.getHttpManager();
	}

}
