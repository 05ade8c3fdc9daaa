/*
 * Builds request parameter maps for report-card screens: unit choices for a class, course and
 * subject filters, report lists and class report export. The Context constructor stores a
 * preferences helper in a static field and reads the school type and version id once. The unit
 * requests add class, school type, version, grade and unit ids, and fall back to fixed defaults
 * when the app values are null or empty. Every method adds the user id as a string and returns the
 * inherited getPublicParameters result for the serialized JSON.
 */
package com.brivetro.teacher.remote.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.remote.base.PublicParamsBuilder;

import java.util.Map;

/**
 * 传参封装类
 */

public class ReportCompositionData extends PublicParamsBuilder {
    /**
     * Because this is static, each Context constructor replaces the helper for every instance. The
     * no-arg constructor leaves it as the last one set, or null if none ran.
     */
    private static SharedPrefsHelper preferences;
    private String version;

    /**
     * This is read once at construction, so a later preference change is not seen by an existing
     * instance.
     */
    private int schoolType;

    public ReportCompositionData(Context mContext) {
        super();
        preferences=new SharedPrefsHelper(mContext);
        version = MyApplication.getInstance().getVersionId();
        //获取学段参数
        schoolType = preferences.getInt2("schoolType", 2);

    }
    //  选择课次：根据班级id、版本id、年级id、已选课次（去掉末尾逗号）
    public Map<String, Object> getClassUnits(String unit_id) {
        JsonObject jsonObject = new JsonObject();
        // userId + "" below turns a null id into the text "null" instead of leaving the field out.
        String userId = MyApplication.getUserId();
        try {
            jsonObject.addProperty("class_id", unit_id);
            jsonObject.addProperty("school_type", schoolType);
            // The version id is read fresh here rather than taken from the field, so it reflects
            // the app's current value. A null or empty value falls back to the fixed default.
            String version_id = MyApplication.getInstance().getVersionId();
            if (TextUtils.isEmpty(version_id)) {
                jsonObject.addProperty("version_id", "1");
            } else {
                jsonObject.addProperty("version_id", version_id);
            }
            // grade_id is taken from getDeviceId as it stands, and a null or empty result uses the
            // default instead.
            String grade_id = MyApplication.getInstance().getDeviceId();
            if (TextUtils.isEmpty(grade_id)) {
                jsonObject.addProperty("grade_id", "13");
            } else {
                jsonObject.addProperty("grade_id", grade_id);
            }
            String unit_id3 = MyApplication.getInstance().getClassId();
            if (TextUtils.isEmpty(unit_id3)) {
                jsonObject.addProperty("unit_id", "00000101");

            } else {
                // Only one trailing comma is stripped: "101,102," becomes "101,102", while "101,,"
                // still ends with one comma.
                if(unit_id3.endsWith(",")){
                    unit_id3 = unit_id3.substring(0, unit_id3.length() - 1);
                }
                jsonObject.addProperty("unit_id", unit_id3 + "");
            }
            jsonObject.addProperty("userId", userId + "");
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }
    //  选择课次：根据班级id、版本id、年级id、已选课次
    public Map<String, Object>  getClassSchoolUnits(String unit_id) {
        // Works like getClassUnits except that the unit ids from getClassId are sent as they are.
        // A trailing comma stays, so "101,102," goes out unchanged.
        JsonObject jsonObject = new JsonObject();
        String userId = MyApplication.getUserId();
        try {

            jsonObject.addProperty("class_id",unit_id);
            jsonObject.addProperty("school_type",schoolType);
            String version_id= MyApplication.getInstance().getVersionId();
            if(TextUtils.isEmpty(version_id)){
                jsonObject.addProperty("version_id","1");
            }else {
                jsonObject.addProperty("version_id",version_id);
            }
            String grade_id= MyApplication.getInstance().getDeviceId();
            if(TextUtils.isEmpty(grade_id)){
                jsonObject.addProperty("grade_id","13");
            }else {
                jsonObject.addProperty("grade_id",grade_id);
            }
            String unit_id3= MyApplication.getInstance().getClassId();
            if(TextUtils.isEmpty(unit_id3)){
                jsonObject.addProperty("unit_id","00000101");
            }else {
                    jsonObject.addProperty("unit_id",unit_id3);
            }
            jsonObject.addProperty("userId", userId+"");
        }catch (Exception e){
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }
    /*
        获取版本 ，学段，年制，学科
    * */
    public Map<String, Object> getCourseExpandList(String  need_course,String need_expand) {
        JsonObject jsonObject = new JsonObject();
        String userId = MyApplication.getUserId();
        try {
            // Both flags are strings passed through without any check on their values.
            jsonObject.addProperty("need_course",need_course);
            jsonObject.addProperty("need_expand",need_expand);
            jsonObject.addProperty("userId", userId+"");
        }catch (Exception e){
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }



    /*
        获取年级，册别。科目，年级
    * */
    public Map<String, Object> getCourseStatusList(String cid, String need_course,String need_expand,String need_course_status  ) {
        JsonObject jsonObject = new JsonObject();
        String userId = MyApplication.getUserId();
        try {

            // cid and the three need flags are strings sent unchanged, and the user id is appended
            // last.
            jsonObject.addProperty("cid",cid);
            jsonObject.addProperty("need_course",need_course);
            jsonObject.addProperty("need_expand",need_expand);
            jsonObject.addProperty("need_course_status",need_course_status);
            jsonObject.addProperty("userId", userId+"");
        }catch (Exception e){
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }

    /*
        导出班级报告
    * */
    public Map<String, Object> exportClassReportComposition(String homeworkId, String classId, int hasStuName) {
        // hasStuName is added as a JSON number, while the homework and class ids stay strings.
        JsonObject jsonObject = new JsonObject();
        String userId = MyApplication.getUserId();
        try {

            jsonObject.addProperty("homeworkId", homeworkId);
            jsonObject.addProperty("classId", classId);
            jsonObject.addProperty("userId", userId + "");
            jsonObject.addProperty("hasStuName", hasStuName);
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        // The export request, user id included, is logged under the generic tag TAG.
        Log.d("TAG", "exportClassReportComposition: " + params);
        return getPublicParameters(params);
    }

    /*
        获取报告单
    * */
    public Map<String, Object> getReportCompositionsByIds(String id,String cids) {
        JsonObject jsonObject = new JsonObject();
        String userId = MyApplication.getUserId();
        try {

            jsonObject.addProperty("id", id);
            // cids is one string sent as given, and no splitting of the ids happens here.
            jsonObject.addProperty("cids", cids);
            jsonObject.addProperty("userId", userId + "");
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }


    /*
        获取报告单列表
    * */
    public Map<String, Object> getReportComposition(String id) {
        JsonObject jsonObject = new JsonObject();
        String userId = MyApplication.getUserId();
        try {

            jsonObject.addProperty("id", id);
            jsonObject.addProperty("userId", userId + "");
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        Log.d("TAG", "getReportComposition: "+params);
        return getPublicParameters(params);
    }

    /*
        获取学科（是否筛选）
    * */
    public Map<String, Object> getFilterSubjectList(String is_filter, String need_subject) {
        JsonObject jsonObject = new JsonObject();
        String userId = MyApplication.getUserId();
        try {
            jsonObject.addProperty("is_filter", is_filter);
            jsonObject.addProperty("need_subject", need_subject);
            jsonObject.addProperty("userId", userId + "");
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }
    /*
        获取报告单列表
    * */
    public Map<String, Object> getPagedReportList(String cid,String grade,String unit,String type,String status,String page,String page_size) {
        JsonObject jsonObject = new JsonObject();
        String userId = MyApplication.getUserId();
        try {

                jsonObject.addProperty("cid",cid);
                // version is always sent as this fixed literal, independent of both the version
                // field and the app's version id.
                jsonObject.addProperty("version","");
                jsonObject.addProperty("grade",grade);
                jsonObject.addProperty("unit",unit);
                jsonObject.addProperty("type",type);
                jsonObject.addProperty("status",status);
                // page and page_size are strings, so "2" and "20" appear quoted in the JSON and
                // are not range-checked here.
                jsonObject.addProperty("page",page);//页
                jsonObject.addProperty("page_size",page_size);//每页展示几条
            jsonObject.addProperty("userId",userId+"");
        }catch (Exception e){
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }

    /**
     * Leaves preferences, version and schoolType untouched, so requests from such an instance send
     * school_type 0. The unit methods still read the app's version, grade and unit values at call
     * time.
     */
    public ReportCompositionData() {}
}
