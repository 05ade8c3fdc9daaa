/*
 * Reads and writes typed values in one named SharedPreferences file, either a caller-given name or
 * a per-user name built from MyApplication.getUserId(). Lists are stored as Gson JSON strings
 * under a single key. Int and string writes use commit, which waits for the disk write; boolean,
 * list and remove use apply, which returns before the write finishes.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Every call reopens the same preferences file, sName, with MODE_PRIVATE.
 */
public class SharedPrefsHelper {

    private Context mContext;
    private String sName;

    public SharedPrefsHelper(Context context,String fileName){
        this.mContext = context;
        this.sName = fileName;
    }
    public SharedPrefsHelper(Context context){
        this.mContext = context;
        // The per-user name is fixed at construction, e.g. user 42 gives "sp_42"; a helper made
        // before the user id changes keeps the old file.
        this.sName = "sp_" + MyApplication.getUserId();
    }

    // 读取sharedpreferences配置文件中的Int值
    public int getInt2(String s, int n) {
        int i = mContext.getSharedPreferences(sName, Context.MODE_PRIVATE).getInt(s, n); // 读取配置文件
        return i;
    }

    // 读取sharedpreferences配置文件中的String值
    public String getString2(String s) {
        // Returns null, not "", when the key is absent.
        String t = mContext.getSharedPreferences(sName, Context.MODE_PRIVATE).getString(s, null); // 读取配置文件
        return t;
    }

    // 读取sharedpreferences配置文件中的Boolean值
    public boolean getBoolean2(String s, boolean n) {
        boolean b = mContext.getSharedPreferences(sName, Context.MODE_PRIVATE).getBoolean(s, n); // 读取配置文件
        return b;
    }

    // 读取sharedpreferences配置文件中的List集合
    public <T> List<T> getList(String key) {
        SharedPreferences pre = mContext.getSharedPreferences(sName, Context.MODE_PRIVATE);
        List<T> list = new ArrayList<>();
        // A missing key reads as "". Gson returns null for empty input, so empty input returns
        // the empty list instead.
        String json = pre.getString(key, "");
        if (json == null || json.isEmpty()) {
            return list;
        }
        // Type erasure leaves T unknown at runtime, so Gson builds its default element types
        // (objects become LinkedTreeMap, numbers Double) rather than T.
        list = new Gson().fromJson(json, new TypeToken<List<T>>() {
        }.getType());
        return list;
    }

    // 向sharedpreferences配置文件中写入Int值
    public void putInt(String k, int v) {
        SharedPreferences setPreferences = mContext.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = setPreferences.edit(); // 写入配置文件
        editor2.putInt(k, v);
        // commit writes synchronously, so calling this on the main thread blocks for the disk
        // write.
        editor2.commit();
    }

    // 向sharedpreferences配置文件中写入String值
    public void putString(String k, String v) {
        SharedPreferences setPreferences = mContext.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = setPreferences.edit(); // 写入配置文件
        editor2.putString(k, v);
        editor2.commit();
    }

    // 向sharedpreferences配置文件中写入boolean值
    public void putBoolean(String k, boolean v) {
        SharedPreferences setPreferences = mContext.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = setPreferences.edit(); // 写入配置文件
        editor2.putBoolean(k, v);
        editor2.apply();
    }

    // 向sharedpreferences配置文件中写入list
    public <T> void putList(String key, List<T> list) {
        SharedPreferences preferences = mContext.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A null or empty list writes nothing, so the key keeps its previous value: after
        // putList(k,[a,b]) then putList(k,[]), getList(k) still returns [a,b].
        if (list != null && list.size() > 0) {
            String jsonStr = new Gson().toJson(list);
            editor.putString(key, jsonStr);
            editor.apply();
        }
    }

    //清空指定键值对
    public void remove(String string) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        // Removing an absent key changes nothing.
        edit.remove(string);
        edit.apply();
    }
}
