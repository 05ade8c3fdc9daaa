/*
 * Builds the request parameters for fetching the user's detail info. The Context constructor
 * stores a preferences helper in a static field and reads the version, grade and unit ids from it.
 * getUserDetailInfo sends need_sn with the current user id, logs the JSON and returns the
 * inherited getPublicParameters result.
 */
package com.brivetro.teacher.remote.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.remote.base.PublicParamsBuilder;

import java.util.Map;

/**
 * 传参封装类
 */

public class UserData2 extends PublicParamsBuilder {
    /**
     * Because this is static, each new instance replaces the helper for all instances.
     */
    private static SharedPrefsHelper preferences;
    private String versionId;//版本id
    private String gradeId;//年级id
    private String unitId;//课次id

    public UserData2(Context mContext) {
        super();

        preferences=new SharedPrefsHelper(mContext);
        versionId = preferences.getString2("versionId");
        gradeId = preferences.getString2("gradeId");
        unitId = preferences.getString2("unitId");
    }
    /*
     * 获取用户号码等信息
     * */

    public  Map<String, Object> getUserDetailInfo(String need_sn){
        JsonObject jsonObject = new JsonObject();
        String userId= MyApplication.getUserId();
        try {
            jsonObject.addProperty("need_sn", need_sn);
            // A null user id becomes the string "null" here rather than leaving the field out.
            jsonObject.addProperty("userId", userId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params=jsonObject.toString();
        Log.d("UserData", "getUserDetailInfo: "+params);
        return getPublicParameters(params);
    }
}
