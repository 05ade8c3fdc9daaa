/*
 * Reads rows of the ts_book_version_alias table from the SQLite database supplied by MyApplication
 * and copies each row's ten columns into a VersionDistrictDataBean. The queries differ only in
 * their filters: fixed school type and status, a user's default entry joined through
 * ts_user_default_book, a single id, or a province, city and zone. The constructor configures the
 * global Pinyin converter with a city dictionary, and getLetterClassify relies on it to group
 * beans by the first letter of their alias. Every query closes its cursor in a finally block,
 * prints and swallows read errors, and returns whatever it had built by then.
 */
package com.brivetro.teacher.javabean;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.brivetro.teacher.Utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VersionDistrictDao {
    /**
     * The log tag is the fully qualified class name, and only getLetterClassify logs with it.
     */
    private static final String TAG = VersionDistrictDao.class.getName();
    /**
     * Pinyin.init sets process-wide state, so each new instance replaces the converter config with
     * one that adds the CnCityDict lexicon. Conversions elsewhere in the app see this config too.
     */
    public VersionDistrictDao(Context ctx){
        Pinyin.Config b=Pinyin.newConfig();
        b.with(CnCityDict.getInstance(ctx));
        Pinyin.init(b);
    }

    /**
     * 获取所有的版本区域
     */
    public List<VersionDistrictDataBean> getBookVersionAliasDatas() {
        // Both filters are fixed in the SQL, so only rows with school_type 2 and status 1 come
        // back.
        String selectTableSQL = "SELECT * FROM ts_book_version_alias WHERE school_type = 2 AND status = 1";
        // The handle comes from the application singleton and is left open, and only the cursor is
        // closed here. rawQuery sits outside the try, so an SQL error reaches the caller instead
        // of the catch.
        SQLiteDatabase database = MyApplication.getInstance().getWritableDatabase();
        Cursor cursor = database.rawQuery(selectTableSQL, null);
        List<VersionDistrictDataBean> list = new ArrayList<VersionDistrictDataBean>();
        VersionDistrictDataBean bean;
        try {
            // An empty result skips the loop, so this method returns an empty list, never null.
            if (cursor.moveToFirst()) {
                do {
                    bean = new VersionDistrictDataBean();
                    // Columns are looked up by name. A name absent from the result gives index -1,
                    // and the get call on that index fails into the catch below.
                    bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                    bean.province_id = cursor.getInt(cursor.getColumnIndex("province_id"));
                    bean.city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
                    bean.zone_id =cursor.getInt(cursor.getColumnIndex("zone_id"));
                    bean.book_version_id = cursor.getInt(cursor.getColumnIndex("book_version_id"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.school_type =cursor.getInt(cursor.getColumnIndex("school_type"));
                    bean.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    bean.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    bean.updated_at =cursor.getString(cursor.getColumnIndex("updated_at"));
                    list.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Rows added before a failure stay in the list, so a read error yields a shorter list
            // rather than an exception.
            e.printStackTrace();
        } finally {
            // The close runs after success and failure alike, releasing the cursor's resources.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * 对获取版本的区域进行分类（把数据相同得字段提取出来放在map里面）
     * @param list
     */
    public Map<String, List<VersionDistrictDataBean>> getLetterClassify(List<VersionDistrictDataBean> list) {
        // Null or empty input returns null, not an empty map, so callers must check before
        // iterating.
        if (list != null && list.size() > 0) {
            // A HashMap keeps no letter order, so a caller that shows groups A to Z has to sort
            // the keys itself.
            Map<String, List<VersionDistrictDataBean>> map = new HashMap<>();

            List<VersionDistrictDataBean> value;
            /**
             * 按照别名拼音的首字母分组
             */
            for (int i = 0; i < list.size(); i++) {
                VersionDistrictDataBean model = list.get(i);
                // toPinyin turns each Chinese character into its uppercase pinyin and joins them
                // with "/", leaving other characters as they are. For example, an alias of 北京
                // gives "BEI/JING" and the key "B", while an alias starting with a lowercase Latin
                // letter keeps that lowercase letter as its own key.
                String alias = Pinyin.toPinyin(model.alias, "/");
                // No try block surrounds this loop, so an exception from the conversion, or from
                // charAt on an empty result, propagates to the caller.
                char rank = alias.charAt(0);
                String key;
                key = String.valueOf(rank);
                Log.i(TAG, "getLetterRank: " + key);
                // The first bean for a letter creates that letter's list and later ones append to
                // it, so each group keeps the input order.
                if (map.get(key) != null) {
                    Log.i(TAG, "getLetterRank: 存在");
                    value = map.get(key);
                    value.add(model);
                } else {
                    Log.i(TAG, "getLetterRank: 不存在");
                    value = new ArrayList<VersionDistrictDataBean>();
                    value.add(model);
                    map.put(key, value);
                }
            }
            return map;
        } else {
            return null;
        }
    }

    /**
     * 查询用户默认的版本区域
     * @param user_id
     */
    public VersionDistrictDataBean getUserDefaultVersionData(int user_id) {
        SQLiteDatabase database = MyApplication.getInstance().getWritableDatabase();
        // Joins each alias row to ts_user_default_book through version_alias_id and keeps only the
        // pairs whose user_id matches. No status or school_type filter applies.
        String selectTableSQL = "SELECT * FROM ts_book_version_alias ta,ts_user_default_book tb WHERE ta.id = tb.version_alias_id AND tb.user_id= "+user_id;
        Cursor cursor = database.rawQuery(selectTableSQL, null);
        VersionDistrictDataBean bean = null ;
        try {
            // Each row overwrites bean, so if the user has several default rows only the last one
            // read is returned. With no rows, the result stays null.
            if (cursor.moveToFirst()) {
                do {
                    bean = new VersionDistrictDataBean();
                    bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                    bean.province_id = cursor.getInt(cursor.getColumnIndex("province_id"));
                    bean.city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
                    bean.zone_id =cursor.getInt(cursor.getColumnIndex("zone_id"));
                    bean.book_version_id = cursor.getInt(cursor.getColumnIndex("book_version_id"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.school_type =cursor.getInt(cursor.getColumnIndex("school_type"));
                    bean.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    bean.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    bean.updated_at =cursor.getString(cursor.getColumnIndex("updated_at"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // If a read fails after the bean is created, that bean is returned with only the columns
        // read before the error set.
        return bean;
    }


    //按版本区域id查询版本区域
    public VersionDistrictDataBean getUserDefaultVersionDataFromCache(int aliasId) {
        SQLiteDatabase database = MyApplication.getInstance().getWritableDatabase();
        // Matches on id alone, without the status or school_type filters, so inactive rows are
        // found as well.
        String selectTableSQL = "SELECT * FROM ts_book_version_alias  WHERE id = "+aliasId;
        Cursor cursor = database.rawQuery(selectTableSQL, null);
        VersionDistrictDataBean bean = null ;
        try {
            // An unknown id leaves bean null, and that null is what the caller receives.
            if (cursor.moveToFirst()) {
                do {
                    bean = new VersionDistrictDataBean();
                    bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                    bean.province_id = cursor.getInt(cursor.getColumnIndex("province_id"));
                    bean.city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
                    bean.zone_id =cursor.getInt(cursor.getColumnIndex("zone_id"));
                    bean.book_version_id = cursor.getInt(cursor.getColumnIndex("book_version_id"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.school_type =cursor.getInt(cursor.getColumnIndex("school_type"));
                    bean.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    bean.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    bean.updated_at =cursor.getString(cursor.getColumnIndex("updated_at"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return bean;
    }

    /**
     * 推荐地址
     */
    public List<VersionDistrictDataBean> getUserRecommendVersionDistrict(int province_id, int city_id,int zone_id,int school_type) {
        SQLiteDatabase database = MyApplication.getInstance().getWritableDatabase();
        // The narrowest of the three overloads filters by province, city and zone, takes
        // school_type from the caller, and still requires status 1. Here == is SQLite's equality
        // operator, the same as =.
        String selectTableSQL = "SELECT * FROM ts_book_version_alias WHERE province_id="+province_id+" and city_id="+city_id+" and zone_id="+zone_id+" and status == 1 and school_type == "+school_type;
        Cursor cursor = database.rawQuery(selectTableSQL, null);
        // The list is created only once a first row exists, so no match returns null rather than
        // an empty list, unlike getBookVersionAliasDatas.
        List<VersionDistrictDataBean> list = null ;
        VersionDistrictDataBean bean ;
        try {
            if (cursor.moveToFirst()) {
                list = new ArrayList<VersionDistrictDataBean>();
                do {
                    bean = new VersionDistrictDataBean();

                    bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                    bean.province_id = cursor.getInt(cursor.getColumnIndex("province_id"));
                    bean.city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
                    bean.zone_id =cursor.getInt(cursor.getColumnIndex("zone_id"));
                    bean.book_version_id = cursor.getInt(cursor.getColumnIndex("book_version_id"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.school_type =cursor.getInt(cursor.getColumnIndex("school_type"));
                    bean.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    bean.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    bean.updated_at =cursor.getString(cursor.getColumnIndex("updated_at"));

                    list.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 推荐地址
     */
    public List<VersionDistrictDataBean> getUserRecommendVersionDistrict(int province_id, int city_id) {
        SQLiteDatabase database = MyApplication.getInstance().getWritableDatabase();
        // Drops the zone filter and fixes school_type at 2, so it matches every active row in the
        // city.
        String selectTableSQL = "SELECT * FROM ts_book_version_alias WHERE province_id="+province_id+" and city_id="+city_id+" and status == 1 and school_type == 2";
        Cursor cursor = database.rawQuery(selectTableSQL, null);
        List<VersionDistrictDataBean> list = null ;
        VersionDistrictDataBean bean ;
        try {
            // As in the zone overload, no matching row leaves the result null.
            if (cursor.moveToFirst()) {
                list = new ArrayList<VersionDistrictDataBean>();
                do {
                    bean = new VersionDistrictDataBean();

                    bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                    bean.province_id = cursor.getInt(cursor.getColumnIndex("province_id"));
                    bean.city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
                    bean.zone_id =cursor.getInt(cursor.getColumnIndex("zone_id"));
                    bean.book_version_id = cursor.getInt(cursor.getColumnIndex("book_version_id"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.school_type =cursor.getInt(cursor.getColumnIndex("school_type"));
                    bean.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    bean.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    bean.updated_at =cursor.getString(cursor.getColumnIndex("updated_at"));

                    list.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 推荐地址
     */
    public List<VersionDistrictDataBean> getUserRecommendVersionDistrict(int province_id) {
        SQLiteDatabase database = MyApplication.getInstance().getWritableDatabase();
        // Filters by province alone, again with status 1 and school_type 2 fixed.
        String selectTableSQL = "SELECT * FROM ts_book_version_alias WHERE province_id="+province_id+" and status == 1 and school_type == 2";
        Cursor cursor = database.rawQuery(selectTableSQL, null);
        List<VersionDistrictDataBean> list = null ;
        VersionDistrictDataBean bean ;
        try {
            if (cursor.moveToFirst()) {
                list = new ArrayList<VersionDistrictDataBean>();
                do {
                    bean = new VersionDistrictDataBean();

                    bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                    bean.province_id = cursor.getInt(cursor.getColumnIndex("province_id"));
                    bean.city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
                    bean.zone_id =cursor.getInt(cursor.getColumnIndex("zone_id"));
                    bean.book_version_id = cursor.getInt(cursor.getColumnIndex("book_version_id"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.school_type =cursor.getInt(cursor.getColumnIndex("school_type"));
                    bean.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    bean.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    bean.updated_at =cursor.getString(cursor.getColumnIndex("updated_at"));

                    list.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Read errors are only printed, and rows already added are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

}
