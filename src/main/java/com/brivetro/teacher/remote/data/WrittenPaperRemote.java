/*
 * Builds request parameter maps for paper, package, homework and practice queries against a remote
 * service. Each public method copies its arguments into a Gson JsonObject under fixed keys and
 * adds the current user id from MyApplication. It then hands the JSON string to the inherited
 * getPublicParameters and returns that map; all but getPracticeByIds also log the JSON first. The
 * constructor caches version, grade and unit ids from shared preferences, and only
 * getSelfHomeworkTestsForPreview reads those cached values. Methods share no other state and may
 * be called in any order.
 */
package com.brivetro.teacher.remote.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.remote.base.PublicParamsBuilder;

import java.util.Map;

public class WrittenPaperRemote extends PublicParamsBuilder {
    private String versionId, gradeId, unitId;
    /**
     * Static, so each new instance replaces the helper seen by all instances; the constructor is
     * its only writer.
     */
    private static SharedPrefsHelper prefs;

    /**
     * Reads the three ids once, so preference changes made after construction are not seen by this
     * instance.
     */
    public WrittenPaperRemote(Context context) {
        prefs = new SharedPrefsHelper(context);
        versionId = prefs.getString2("versionId");
        gradeId = prefs.getString2("gradeId");
        unitId = prefs.getString2("unitId");
    }

    /**
     * The type argument is sent under the key classId. If MyApplication returns a null user id, ""
     * + userId sends the text "null" instead of dropping the key; every method except
     * getPracticeByIds converts the id this way.
     */
    public Map<String, Object> getUnitPaperList(String versionId, String gradeId, String unitId, String type) {
        JsonObject jsonObject1 = new JsonObject();
        String userId = MyApplication.getUserId();
        try {
            jsonObject1.addProperty("version", versionId);
            jsonObject1.addProperty("grade", gradeId);
            jsonObject1.addProperty("unit", unitId);
            jsonObject1.addProperty("classId", type);
            jsonObject1.addProperty("userId", "" + userId);
        } catch (Exception e) {
            // addProperty with string values does not normally throw; if anything in the block
            // fails, the exception is only printed, and the keys already added are still sent.
            e.printStackTrace();
        }
        String jsonObject = jsonObject1.toString();
        Log.d("WrittenPaperData", "getUnitPaperList: " + jsonObject);
        return getPublicParameters(jsonObject);
    }

    public Map<String, Object> getPaperStructure(String paperId, String classId) {
        JsonObject jsonObject1 = new JsonObject();
        String userId = MyApplication.getUserId();
        try {
            jsonObject1.addProperty("paperId", paperId);
            jsonObject1.addProperty("classId", classId);
            jsonObject1.addProperty("userId", "" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonObject = jsonObject1.toString();
        Log.d("WrittenPaperData", "getPaperStructureInfo: " + jsonObject);
        return getPublicParameters(jsonObject);
    }

    /**
     * getPaperPackageByType sends these same keys plus type from ordType. Both methods log with
     * the same tag and label, so their log lines cannot be told apart.
     */
    public Map<String, Object> getPaperPackage(String gradeId, String versionId, String schoolType, String paperType) {
        JsonObject jsonObject1 = new JsonObject();
        String userId = MyApplication.getUserId();
        try {
            jsonObject1.addProperty("gradeId", gradeId);
            jsonObject1.addProperty("versionId", versionId);
            jsonObject1.addProperty("schoolType", schoolType);
            jsonObject1.addProperty("paperType", paperType);
            jsonObject1.addProperty("userId", "" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonObject = jsonObject1.toString();
        Log.d("WrittenPaperData", "getPaperPackageMap: " + jsonObject);
        return getPublicParameters(jsonObject);
    }

    public Map<String, Object> getPaperPackageByType(String gradeId, String versionId, String schoolType, String paperType, String ordType) {
        JsonObject jsonObject1 = new JsonObject();
        String userId = MyApplication.getUserId();
        try {
            jsonObject1.addProperty("gradeId", gradeId);
            jsonObject1.addProperty("versionId", versionId);
            jsonObject1.addProperty("schoolType", schoolType);
            jsonObject1.addProperty("paperType", paperType);
            jsonObject1.addProperty("userId", "" + userId);
            jsonObject1.addProperty("type", ordType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonObject = jsonObject1.toString();
        Log.d("WrittenPaperData", "getPaperPackageMap: " + jsonObject);
        return getPublicParameters(jsonObject);
    }

    /**
     * Same as getPaperStructure without classId, and it logs under the same label.
     */
    public Map<String, Object> getPaperStructureById(String paperId) {
        JsonObject jsonObject1 = new JsonObject();
        String userId = MyApplication.getUserId();
        try {
            jsonObject1.addProperty("paperId", paperId);
            jsonObject1.addProperty("userId", "" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonObject = jsonObject1.toString();
        Log.d("WrittenPaperData", "getPaperStructureInfo: " + jsonObject);
        return getPublicParameters(jsonObject);
    }

    /**
     * pkgId is sent under the key packageId.
     */
    public Map<String, Object> getPaperByPackage(String pkgId, String classId) {
        JsonObject jsonObject1 = new JsonObject();
        String userId = MyApplication.getUserId();
        try {
            jsonObject1.addProperty("packageId", pkgId);
            jsonObject1.addProperty("classId", classId);
            jsonObject1.addProperty("userId", "" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonObject = jsonObject1.toString();
        Log.d("WrittenPaperData", "getPaperByPackageMap: " + jsonObject);
        return getPublicParameters(jsonObject);
    }

    /**
     * Keys bind by position, not by parameter name: gradeId goes under type, versionId under
     * version, unitId under grade and type under unit. For example, the arguments "a", "b", "c",
     * "d" send type=a, version=b, grade=c, unit=d.
     */
    public Map<String, Object> getSelfHomeworkTestList(String gradeId, String versionId, String unitId, String type) {
        JsonObject jsonObject1 = new JsonObject();
        String userId = MyApplication.getUserId();
        try {
            jsonObject1.addProperty("type", gradeId);
            jsonObject1.addProperty("userId", "" + userId);
            jsonObject1.addProperty("version", versionId);
            jsonObject1.addProperty("grade", unitId);
            jsonObject1.addProperty("unit", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonObject = jsonObject1.toString();
        Log.d("WrittenPaperData", "getSelfHomeworkTestListMap: " + jsonObject);
        return getPublicParameters(jsonObject);
    }

    /**
     * Also positional: the first argument goes under type, the second under id, the third under
     * unit and the fourth under cids. version and grade come from the fields cached by the
     * constructor, not from the arguments.
     */
    public Map<String, Object> getSelfHomeworkTestsForPreview(String gradeId, String versionId, String unitId, String type) {
        JsonObject jsonObject1 = new JsonObject();
        String userId = MyApplication.getUserId();
        try {
            jsonObject1.addProperty("type", gradeId);
            jsonObject1.addProperty("id", versionId);
            jsonObject1.addProperty("userId", "" + userId);
            jsonObject1.addProperty("version", this.versionId);
            jsonObject1.addProperty("grade", this.gradeId);
            jsonObject1.addProperty("unit", unitId);
            jsonObject1.addProperty("cids", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonObject = jsonObject1.toString();
        Log.d("WrittenPaperData", "getSelfHomeworkTestsForPreviewMap: " + jsonObject);
        return getPublicParameters(jsonObject);
    }

    /**
     * sid is added only when isSyllabus is true; otherwise unitId is ignored. isSyllabus is a
     * boxed Boolean, so null throws NullPointerException at the if. The catch prints it, and the
     * request still goes out with type, id and userId but no sid.
     */
    public Map<String, Object> getPracticeTestsForPreview(String gradeId, String versionId, String unitId, Boolean isSyllabus) {
        JsonObject jsonObject1 = new JsonObject();
        String userId = MyApplication.getUserId();
        try {
            jsonObject1.addProperty("type", gradeId);
            jsonObject1.addProperty("id", versionId);
            jsonObject1.addProperty("userId", "" + userId);
            if (isSyllabus) {
                jsonObject1.addProperty("sid", unitId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonObject = jsonObject1.toString();
        Log.d("WrittenPaperData", "getPracticeTestsForPreview: " + jsonObject);
        return getPublicParameters(jsonObject);
    }

    /**
     * 根据习题id组获取习题列表
     */
    public Map<String, Object> getPracticeByIds(String practiceIds) {
        JsonObject jsonObject1 = new JsonObject();
        String userId = MyApplication.getUserId();
        try {
            JsonArray jsonArray = new JsonArray();
            // A null practiceIds gives an empty practice_ids array. Otherwise the whole string
            // becomes a single element, so "3,7" yields ["3,7"], not two elements.
            if (practiceIds != null) {
                jsonArray.add(practiceIds);
            }
            jsonObject1.add("practice_ids", jsonArray);
            // userId is passed as is, without "" +, so Gson stores a null id as JSON null rather
            // than the text "null".
            jsonObject1.addProperty("userId", userId);
            // group is always the constant "S".
            jsonObject1.addProperty("group", "S");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getPublicParameters(jsonObject1.toString());
    }

}
