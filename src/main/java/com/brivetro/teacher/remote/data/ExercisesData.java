/*
 * Builds request parameter maps for homework answer sheets, class answers, answer counts,
 * pen-written pages, AI book counts, wrong tests and practice submission. Each method puts the
 * current user id and the version captured at construction into a JSON object, then adds its own
 * fields. It logs the JSON string under the ExercisesData tag and returns the inherited
 * getPublicParameters result for that string. Nothing is kept between calls, so each call builds a
 * fresh object and the methods can be called in any order.
 */
package com.brivetro.teacher.remote.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.remote.base.PublicParamsBuilder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExercisesData extends PublicParamsBuilder {

    /**
     * This is set once in the constructor from MyApplication. A later change to the app's version
     * id is not seen by an existing instance.
     */
    private String version;


    public ExercisesData(Context mContext) {
        SharedPrefsHelper preferences = new SharedPrefsHelper(mContext);
        version = MyApplication.getInstance().getVersionId();
    }



    // 获取作答信息
    public Map<String, Object> getAiHomeworkAnswerSheetTests(String asid, String pid) {
        JsonObject jsonObject = new JsonObject();
        // If adding a property throws, the stack trace is printed and the partly filled object is
        // still serialized and returned as parameters. The same pattern holds in every method of
        // this class.
        try {
            jsonObject.addProperty("userId", MyApplication.getUserId());
            jsonObject.addProperty("version", version);
            jsonObject.addProperty("asid", asid);
            jsonObject.addProperty("pid", pid);
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String Exercisesparams = jsonObject.toString();
        // The full JSON, user id included, is written to the debug log before the map is built.
        Log.d("ExercisesData", "getAiHomeworkAnswerSheetTestsMap: " + Exercisesparams);
        return getPublicParameters(Exercisesparams);
    }

    // 获取班级作答信息
    public Map<String, Object> getAiHomeworkClass(String hid, String bid) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("userId", MyApplication.getUserId());
            jsonObject.addProperty("version", version);
            jsonObject.addProperty("bid", hid);
            jsonObject.addProperty("hid", bid);

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String Exercisesparams = jsonObject.toString();
        Log.d("ExercisesData", "getAiHomeworkClassMap: " + Exercisesparams);
        return getPublicParameters(Exercisesparams);
    }

    // 获取已发布作业各题作答人数
    public Map<String, Object> getAiHomeworkCounts(String hid, String hqids) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("userId", MyApplication.getUserId());
            jsonObject.addProperty("version", version);
            jsonObject.addProperty("bid", hid);
            // hqids is sent unchanged as a single string. No splitting or checking of the ids
            // happens here.
            jsonObject.addProperty("cids", hqids);

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String Exercisesparams = jsonObject.toString();
        Log.d("ExercisesData", "getAiHomeworkCountsMap: " + Exercisesparams);
        return getPublicParameters(Exercisesparams);
    }

    // 作答细节
    public Map<String, Object> getAiHomeworkDetails(String hid, String bid) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("userId", MyApplication.getUserId());
            jsonObject.addProperty("version", version);
            jsonObject.addProperty("bid", hid);
            jsonObject.addProperty("hid", bid);

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String Exercisesparams = jsonObject.toString();
        Log.d("ExercisesData", "getAiHomeworkDetailsMap: " + Exercisesparams);
        return getPublicParameters(Exercisesparams);
    }

    // 获取已布置的智能册书写的页面
    public Map<String, Object> getAiHomeworkPenPages(String hid, String bid) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("userId", MyApplication.getUserId());
            jsonObject.addProperty("version", version);
            jsonObject.addProperty("bid", hid);
            jsonObject.addProperty("hid", bid);
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String Exercisesparams = jsonObject.toString();
        Log.d("ExercisesData", "getAiHomeworkPenPagesMap: " + Exercisesparams);
        return getPublicParameters(Exercisesparams);
    }

    // 获取已有的智能书本数量
    public Map<String, Object> getCountUserAiBooks() {
        // Only the user id and the stored version are sent, since this request has no other
        // fields.
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("userId", MyApplication.getUserId());
            jsonObject.addProperty("version", version);
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String Exercisesparams = jsonObject.toString();
        Log.d("ExercisesData", "getCountUserAiBooksMap: " + Exercisesparams);
        return getPublicParameters(Exercisesparams);
    }

    // 获取能查看的智能册书写的页面
    public Map<String, Object> getQkUserPens(String hid, String bid) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("userId", MyApplication.getUserId());
            jsonObject.addProperty("version", version);
            jsonObject.addProperty("bid", hid);
            jsonObject.addProperty("sid", bid);
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String Exercisesparams = jsonObject.toString();
        Log.d("ExercisesData", "getQkUserPensMap: " + Exercisesparams);
        return getPublicParameters(Exercisesparams);
    }

    // 获取在作业中应作答的习题ids
    public Map<String, Object> getUserWrongTests(String hid, String bid, String sid) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("userId", MyApplication.getUserId());
            jsonObject.addProperty("version", version);
            jsonObject.addProperty("bid", hid);
            jsonObject.addProperty("sid", bid);
            jsonObject.addProperty("hid", sid);
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String Exercisesparams = jsonObject.toString();
        Log.d("ExercisesData", "getUserWrongTestsMap: " + Exercisesparams);
        return getPublicParameters(Exercisesparams);
    }

    // 提交作答信息
    public Map<String, Object> submitPracticeRecord(String hid, String bid, String sid, JSONObject jsonObject, JSONArray jsonArray, String version) {
        // org.json is used here because pas and prs arrive as org.json values, and put nests them
        // as a real object and array in the serialized string.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            // this.version is the stored field. The parameter named version shadows it, so without
            // the prefix the argument would be written here instead.
            obj.put("version", this.version);
            obj.put("bid", hid);
            obj.put("sid", bid);
            obj.put("pbid", sid);
            // With org.json, put with a null value removes the key, so a null jsonObject or
            // jsonArray leaves pas or prs out of the request rather than sending null.
            obj.put("pas", jsonObject);
            obj.put("prs", jsonArray);
            obj.put("hid", version);

        } catch (JSONException e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String Exercisesparams = obj.toString();
        // The logged string holds the whole submission, including the answer object and the record
        // array.
        Log.d("ExercisesData", "submitPracticeRecord: " + Exercisesparams);
        return getPublicParameters(Exercisesparams);
    }


}
