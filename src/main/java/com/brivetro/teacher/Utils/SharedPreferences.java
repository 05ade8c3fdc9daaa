package com.brivetro.teacher.Utils;

import android.content.Context;

/**
 * Writes and reads values in a private SharedPreferences file.
 */
public class SharedPreferences{
	
	/**
	 * This class shadows android.content.SharedPreferences, so the Android types below need their
	 * full names.
	 */
	private String spName;
	private Context context;


	public SharedPreferences(Context context) {
		this.context = context;
		// The file name includes the user id read at construction, so each user gets a separate
		// file and a later user change is not seen.
		this.spName = "sp_" + MyApplication.getUserId();
	}
	/**************************
	 * @param context context used to open the preferences file
	 * @param defaultPath name of the preferences file to read from and write to
	 ***********************/
	public SharedPreferences(Context context , String defaultPath){
		this.context = context;
		this.spName = defaultPath;
	}

	/***
	 * writes the data into sp
	 */
	public void Write_Data(String key ,String values)
	{
		android.content.SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
		editor.putString(key, values);
		// commit() writes synchronously and blocks the caller until the value is stored.
		editor.commit();
	}
	public void Write_Data(String key ,int values)
	{
		android.content.SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
		editor.putInt(key, values);
		editor.commit();
	}

	/****
	 * Reads a string value from sp, or null if absent
	 */
	public String Read_Data(String key)
	{
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, null);
	}
	/**
	 * Returns arg1 when the key is absent.
	 */
	public int Read_Data(String key,int arg1)
	{
		android.content.SharedPreferences pref = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return pref.getInt(key, arg1);
	}
	/**********
	 * 清空数据
	 */
	public void CleanData(){
		// clear() removes every key in this file only; files of other names are untouched.
		android.content.SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().clear();
		editor.commit();
	}
	
}
