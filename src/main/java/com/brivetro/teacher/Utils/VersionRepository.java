package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.brivetro.teacher.activity.me.GradeItem;
import com.brivetro.teacher.javabean.UserData;
import com.brivetro.teacher.javabean.VersionSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads textbook version aliases, grades and user regions from the local database. Each query
 * method closes its cursor and returns what was read before any exception.
 */
public class VersionRepository extends ProgressDialogHelper {

    private MyApplication application;

    public VersionRepository(Context context) {
        application = MyApplication.getInstance();

        // The Pinyin configuration is process-wide, so every construction re-initializes it with
        // the city dictionary.
        Pinyin.Config pinyinConfig = Pinyin.newConfig();
        pinyinConfig.with(CnCityDict.getInstance(context));
        Pinyin.init(pinyinConfig);
    }

    public String getGradeAbbreviation(int gradeId) {
        String abbreviation = "";
        MyApplication application = MyApplication.getInstance();
        Cursor cursor = null;
        SQLiteDatabase readableDatabase = application.getReadableDatabase();
        cursor = readableDatabase.rawQuery("SELECT * FROM ts_grade WHERE GradeId = " + gradeId, null);
        try {
            // If no row matches or the read throws, the method returns the initial "".
            if (cursor.moveToFirst()) {
                abbreviation = cursor.getString(cursor.getColumnIndex("AbbreviationName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return abbreviation;
    }



    ///////////////////////////////////////////////////// 获取地区教材版本 //////////////////////////////////////////////


    public List<VersionSelectBean> getProvinceVersions(int provinceId, int schoolType) {
        // Obtain a writable SQLite database instance from the application
        SQLiteDatabase database = application.getWritableDatabase();

        // Initialize an ArrayList to store VersionSelectBean objects
        List<VersionSelectBean> versionList = new ArrayList<>();

        // SQL query to select version data from the database based on province and schooltype
        String query = "SELECT * FROM ts_book_version_alias WHERE province_id=" +
                provinceId + "  and city_id=" + -1 +
                " and status = 1 and school_type = " + schoolType;

        // Execute the SQL query
        Cursor cursor = database.rawQuery(query, null);
        // Only rows with city_id -1, status 1 and the given school_type match, so city- and
        // zone-specific aliases are excluded. An exception mid-read keeps the rows already added,
        // so the list can be partial.
        try {
            // Move the cursor to the first row of the result set
            if (cursor.moveToFirst()) {
                do {
                    // Retrieve data from the cursor and add it to the versionList

                    VersionSelectBean versionName = new VersionSelectBean();
                    // id is the alias row id and versionId holds book_version_id. getVersionById
                    // looks rows up by the former.
                    versionName.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    versionName.setName(cursor.getString(cursor.getColumnIndex("alias")));
                    versionName.setShoolType(cursor.getInt(cursor.getColumnIndex("school_type")));
                    versionName.setVersionId(cursor.getInt(cursor.getColumnIndex("book_version_id")));

                    // Add the VersionSelectBean to the list
                    versionList.add(versionName);

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            // Handle any exceptions that occur while reading the result
            e.printStackTrace();
        } finally {
            // Ensure the Cursor is closed even if an exception occurs
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
// Log the retrieved version data for debugging purposes
        Log.d("DiquSelectUtils", "getDqVersion:1    " + versionList);

        // Return the list of versions for the specified province and schooltype
        return versionList;
    }


    /**
     * Only city-level aliases match: zone_id must be -1, so entries for a specific zone are
     * excluded. The list is empty when none match.
     */
    public List<VersionSelectBean> getCityVersions(int provinceId, int cityId, int schoolType) {
        // Obtain a writable SQLite database instance from the application
        SQLiteDatabase database = application.getWritableDatabase();

        // Initialize an ArrayList to store VersionSelectBean objects
        List<VersionSelectBean> versionList = new ArrayList<>();

        // SQL query to select version data from the database based on province and city
        String query = "select * from ts_book_version_alias Where province_id=" +
                provinceId + " and city_id=" + cityId + " and zone_id=" + -1 +
                " and status = 1 and school_type = " + schoolType;

        // Execute the SQL query
        Cursor cursor = database.rawQuery(query, null);
        try {
            // Move the cursor to the first row of the result set
            if (cursor.moveToFirst()) {
                do {
                    // Retrieve data from the cursor and add it to the versionList
                    VersionSelectBean versionName = new VersionSelectBean();
                    versionName.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    versionName.setName(cursor.getString(cursor.getColumnIndex("alias")));
                    versionName.setShoolType(cursor.getInt(cursor.getColumnIndex("school_type")));
                    versionName.setVersionId(cursor.getInt(cursor.getColumnIndex("book_version_id")));

                    // Add the VersionSelectBean to the list
                    versionList.add(versionName);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            // Handle any exceptions that occur while reading the result
            e.printStackTrace();
        } finally {
            // Ensure the Cursor is closed even if an exception occurs
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Log the retrieved version data for debugging purposes
        Log.d("DiquSelectUtils", "getDqVersion:11   " + versionList);

        // Return the list of versions for the specified province and city
        return versionList;
    }


    /**
     * All three region ids must match exactly. No fallback to city or province entries is made
     * here.
     */
    public List<VersionSelectBean> getZoneVersions(int provinceId, int cityId, int zoneId, int schoolType) {
        // Obtain a writable SQLite database instance from the application
        SQLiteDatabase database = application.getWritableDatabase();

        // Initialize an ArrayList to store VersionSelectBean objects
        List<VersionSelectBean> versionList = new ArrayList<>();

        // SQL query to select version data from the database based on province, city, and zone id
        String query = "select * from ts_book_version_alias Where province_id=" +
                provinceId + " and city_id=" + cityId + " and zone_id=" + zoneId +
                " and status = 1 and school_type = " + schoolType;

        // Execute the SQL query
        Cursor cursor = database.rawQuery(query, null);
        try {
            // Move the cursor to the first row of the result set
            if (cursor.moveToFirst()) {
                do {
                    // Retrieve data from the cursor and add it to the versionList
                    VersionSelectBean versionName = new VersionSelectBean();
                    versionName.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    versionName.setName(cursor.getString(cursor.getColumnIndex("alias")));
                    versionName.setShoolType(cursor.getInt(cursor.getColumnIndex("school_type")));
                    versionName.setVersionId(cursor.getInt(cursor.getColumnIndex("book_version_id")));

                    // Add the VersionSelectBean to the list
                    versionList.add(versionName);

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            // Handle any exceptions that occur while reading the result
            e.printStackTrace();
        } finally {
            // Ensure the Cursor is closed even if an exception occurs
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Log the retrieved version data for debugging purposes
        Log.d("DiquSelectUtils", "getDqVersion:111  " + versionList);

        // Return the list of versions for the specified province, city, and zone
        return versionList;
    }

/**
 * Returns null when no row matches or reading fails before the first row. If several rows share
 * the id, the last one wins.
 */
public VersionSelectBean getVersionById(int versionId) {
    SQLiteDatabase database = application.getWritableDatabase();
    String query = "SELECT * FROM ts_book_version_alias  WHERE id = " + versionId;
    Cursor cursor = database.rawQuery(query, null);
    VersionSelectBean versionName = null;

    try {
        if (cursor.moveToFirst()) {
            do {
                versionName = new VersionSelectBean();

                versionName.setId(cursor.getInt(cursor.getColumnIndex("id")));
                versionName.setName(cursor.getString(cursor.getColumnIndex("alias")));
                versionName.setShoolType(cursor.getInt(cursor.getColumnIndex("school_type")));
                versionName.setVersionId(cursor.getInt(cursor.getColumnIndex("book_version_id")));
            } while (cursor.moveToNext());
        }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    return versionName;
}

    /** 获取用户所在地区 */
    public UserData getUserRegion(String userId) {
        // Always returns a UserData. With no row, its region fields keep their initial values;
        // with several rows, the last one wins.
        SQLiteDatabase database = application.getWritableDatabase();
        UserData userArea = new UserData();
        String sql = "select * FROM ts_user_expand where user_id= " + userId;
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    userArea.province_id = cursor.getInt(cursor.getColumnIndex("province_id"));
                    userArea.city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
                    userArea.zone_id = cursor.getInt(cursor.getColumnIndex("zone_id"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userArea;
    }

    /**
     * Not filtered by region: every alias with school_type 2 and status 1 is returned.
     */
    public List<VersionSelectBean> getSchoolVersions(){
        List<VersionSelectBean> versionNames = new ArrayList<>();
        SQLiteDatabase database = application.getWritableDatabase();
        String sql = "SELECT * FROM ts_book_version_alias WHERE school_type = " + 2 + " AND status = " + 1;
        Cursor cursor = database.rawQuery(sql, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    VersionSelectBean versionName = new VersionSelectBean();
                    versionName.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    versionName.setVersionId(cursor.getInt(cursor.getColumnIndex("book_version_id")));
                    versionName.setName(cursor.getString(cursor.getColumnIndex("alias")));
                    versionName.setShoolType(cursor.getInt(cursor.getColumnIndex("school_type")));
                    versionNames.add(versionName);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return versionNames;
    }

//////////////////////////////////////////////////////////////////获取年级///////////////////////////////////////////////////////////////
    public List<GradeItem> getGradesByVersion(String versionId) {
        // Only column 0, GradeId, is read. Each row runs its own ts_grade lookup, and rows are not
        // deduplicated, so two books with the same grade give two items.
        List<GradeItem> gradeNames = new ArrayList<>();
        // 通过 MyApplication 类获取 SQLiteDatabase 对象
        MyApplication myApplication = MyApplication.getInstance();
        SQLiteDatabase database = myApplication.getReadableDatabase();
        String sql = "select GradeId,RealGradeId from ts_book where VersionId = " + versionId;
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    GradeItem gradeName = new GradeItem();
                    int gradeId = cursor.getInt(0);
                    // A grade missing from ts_grade gets an empty name instead of being skipped.
                    String realGradeName = getGradeAbbreviation(gradeId);
                    gradeName.setGradeName(realGradeName);
                    gradeName.setGradeId("" + gradeId);
                    gradeNames.add(gradeName);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gradeNames;
    }

}
