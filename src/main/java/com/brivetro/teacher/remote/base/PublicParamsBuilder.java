/*
 * Builds the form fields sent with a TeacherApi request: the request JSON is hashed and
 * AES-encrypted, then wrapped with fixed client fields. The static messages are the network and
 * parse errors that ResponseSubscriber reports.
 */
package com.brivetro.teacher.remote.base;

import android.text.TextUtils;
import android.util.Log;

import com.brivetro.teacher.Utils.AesUtil;
import com.brivetro.teacher.Utils.Md5Util;
import com.brivetro.teacher.Utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class PublicParamsBuilder {
    public static String networkUnavailableError = "网络连接不可用，请检查您的网络！0x0102";
    public static String networkError = "网络连接不可用，请检查您的网络！0x0103";
    public static String serverDataError = "服务器返回数据出错 0x0107";

    public PublicParamsBuilder() {
    }

    /**
     * Returns null for a null or empty input, so callers must have the JSON body ready before
     * calling.
     */
    public Map<String, Object> getPublicParameters(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        } else {
            Map<String, Object> publicParamsBuilderMap = new HashMap();
            // The MD5 is taken over the plain JSON before encryption, not over the encrypted text.
            String md5 = Md5Util.md5(jsonString);

            String json = null;
            try {
                // The key argument is MyApplication.appName, the same value ResponseParser uses to
                // decrypt replies.
                json = AesUtil.encrypt(MyApplication.appName, jsonString);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // If the version lookup throws, productVersion stays at this initial value.
            String productVersion = "";
            try {
                productVersion = MyApplication.getInstance().getVersionName();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            publicParamsBuilderMap.put("json", json);
            // jsonLength counts the characters of the encrypted string, not of the plain JSON.
            publicParamsBuilderMap.put("jsonLength", json.length());
            publicParamsBuilderMap.put("md5", md5);
            publicParamsBuilderMap.put("fileNum", 0);
            publicParamsBuilderMap.put("createTime", 0);
            publicParamsBuilderMap.put("NotForceUpdate", "0");
            publicParamsBuilderMap.put("SpecialVersion", "0");
            publicParamsBuilderMap.put("productVersion", productVersion);
            publicParamsBuilderMap.put("origin", "Android");
            publicParamsBuilderMap.put("requestType", "GET");
            publicParamsBuilderMap.put("appName", "tsStudyingJunior");
            Log.d("TAG", "getPublicParametersMap: " + publicParamsBuilderMap);
            return publicParamsBuilderMap;
        }
    }
}
