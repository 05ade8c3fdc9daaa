/*
 * Sends the app's account requests: login by SMS code, asking for a dynamic code, asking for a
 * forget-password code, verifying a code, and resetting a password. Each public request first
 * checks the network. It then builds a JSON body in a private builder, wraps it with
 * HttpApi.buildRequestMap and posts it with HttpUtils.post2 to an ApiEndpoints URL. The reply's
 * status and info fields become onSuccess or onError(code, message) calls on the caller's
 * callback. A successful login also decrypts info and stores its token as the school id on
 * MyApplication. saveUserId is separate and only writes local state.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.brivetro.teacher.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequester {
    /**
     * Tag for Log.i of raw server replies and of the dynamic-code request body.
     */
    private static final String TAG = "y1";
    /**
     * Only saveUserId reads this field. Each request method takes its own context parameter, and
     * inside login's anonymous callback that parameter, not this field, supplies the resources.
     */
    private Context context;

    /**
     * onSuccess receives the decrypted login JSON text and the token that was stored as the school
     * id.
     */
    public interface LoginCallback {
        void onSuccess(String userInfo, String schoolId);
        void onError(int errorCode, String errorMsg);
    }

    /**
     * These four callbacks share one shape: onSuccess with no data, or onError with a numeric code
     * and a message that can be shown to the user.
     */
    public interface DynamicCodeCallback {
        void onSuccess();
        void onError(int errorCode, String errorMsg);
    }

    public interface ForgetPasswordCallback {
        void onSuccess();
        void onError(int errorCode, String errorMsg);
    }

    public interface VerifyCodeCallback {
        void onSuccess();
        void onError(int errorCode, String errorMsg);
    }

    public interface PasswordLoginCallback {
        void onSuccess();
        void onError(int errorCode, String errorMsg);
    }

    public LoginRequester(Context context) {
        this.context = context;
    }

    /**
     * 构建重置密码参数
     */
    private Map<String, Object> buildResetPasswordParams(String mobile, String password) {
        // The password is hashed with Md5Util and lowercased before it goes into the body. The
        // lowercasing makes the hex text consistent whatever case Md5Util returns.
        String md5Password = Md5Util.md5(password);
        md5Password = md5Password.toLowerCase();

        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries the logged-in user id from MyApplication along with the mobile
            // number and the hash.
            jsonObject.put("userId", MyApplication.getUserId());
            jsonObject.put("mobile", mobile);
            jsonObject.put("password", md5Password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return HttpApi.buildRequestMap(jsonObject.toString());
    }

    /**
     * 构建验证码登录参数
     */
    private Map<String, Object> buildCodeLoginParams(String mobile, String code) {
        // Uses Gson's JsonObject, while the reset builder uses org.json. Both end as a JSON string
        // handed to HttpApi.buildRequestMap.
        JsonObject jparam = new JsonObject();
        try {
            // Both values are trimmed. A null mobile or code makes trim throw, the catch prints
            // it, and the body is sent without the missing properties.
            jparam.addProperty("mobile", mobile.trim());
            jparam.addProperty("code", code.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpApi.buildRequestMap(jparam.toString());
    }

    /**
     * 构建获取动态验证码参数
     */
    private Map<String, Object> buildDynamicCodeParams(String string) {
        JsonObject jparam = new JsonObject();
        try {
            // The same number is sent under both mobile and mobile1. buildForgetPasswordParams
            // does the same.
            jparam.addProperty("mobile", string);
            jparam.addProperty("mobile1", string);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String par = jparam.toString();
        Log.i(TAG, "getDynamicPasswordCodeMap: " + par);
        return HttpApi.buildRequestMap(par);
    }

    /**
     * 构建忘记密码参数
     */
    private Map<String, Object> buildForgetPasswordParams(String mobile) {
        JsonObject jparam = new JsonObject();
        try {
            jparam.addProperty("mobile", mobile);
            jparam.addProperty("mobile1", mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpApi.buildRequestMap(jparam.toString());
    }

    /**
     * 构建验证验证码参数
     */
    private Map<String, Object> buildVerifyCodeParams(String mobile, String code) {
        JsonObject jparam = new JsonObject();
        try {
            jparam.addProperty("mobile", mobile);
            jparam.addProperty("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpApi.buildRequestMap(jparam.toString());
    }

    /**
     * 使用验证码登录
     */
    public void login(final Context context, String mobile, String code, final LoginCallback callback) {
        // Without a network, onError(1, ...) is called at once and nothing is posted. callback
        // must be non-null here, because it is not checked as it is in the later branches.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(1, "网络连接异常");
            return;
        }

        // 构建请求参数
        Map<String, Object> params = buildCodeLoginParams(mobile, code);

        // A transport failure reports code 4. A received reply goes through the status and info
        // checks below.
        HttpUtils.post2(ApiEndpoints.dynamicLoginUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(4, "网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i(TAG, result);

                JSONObject object = null;
                try {
                    // A reply that is not JSON reports code 1 and stops.
                    object = new JSONObject(result);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    if (callback != null) {
                        callback.onError(1, "参数解析异常");
                    }
                    return;
                }

                // optString gives "" for missing keys. A reply without status therefore falls to
                // the else branch and reports code 3 with info, which may be empty.
                String status = object.optString("status");
                String info = object.optString("info");

                // Only status "1" means info carries an encrypted login payload, decrypted with
                // AesUtil using MyApplication.appName.
                if ("1".equals(status)) {
                    try {
                        info = AesUtil.decrypt(MyApplication.appName, info);
                    } catch (Exception e) {
                        if (callback != null) {
                            // A decryption failure reports code 261 with the shared tip text
                            // appended.
                            callback.onError(261, "服务器异常，无法登录，0x0105。请联系客服了解详情。\n" + context.getResources().getString(R.string.str_tip));
                        }
                        e.printStackTrace();
                        return;
                    }

                    // Trimming before the emptiness check makes a whitespace-only payload count as
                    // empty, so it takes the code 258 branch.
                    info = info.trim();

                    if (!TextUtils.isEmpty(info)) {
                        JSONObject jsonObject = null;
                        try {
                            // Decrypted text that is not a JSON object reports code 257.
                            jsonObject = new JSONObject(info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(257, "服务器异常，无法同步练习数据，0x0101。请联系客服了解详情。\n" + context.getResources().getString(R.string.str_tip));
                            }
                            return;
                        }

                        // uid arrives as a string field and is parsed to an int. Its sign chooses
                        // the branch below.
                        final int uid = Integer.valueOf(jsonObject.optString("uid"));

                        // A positive uid is a valid account. The token is stored as the school id
                        // before onSuccess, so the callback can already read it from
                        // MyApplication.
                        if (uid > 0) {
                            String schoolId = jsonObject.optString("token");
                            MyApplication.getInstance().setSchoolId(schoolId);

                            if (callback != null) {
                                callback.onSuccess(info, schoolId);
                            }
                        } else if (uid == 0) {
                            if (callback != null) {
                                callback.onError(272, "用户名或密码错误！请重新输入。");
                            }
                        } else if (uid == -1) {
                            if (callback != null) {
                                callback.onError(272, "用户不存在！请先注册。");
                            }
                        } else if (uid == -2) {
                            if (callback != null) {
                                callback.onError(272, "用户被禁用！请联系客服。");
                            }
                        } else if (uid == -3) {
                            if (callback != null) {
                                callback.onError(272, "密码错误。如遗忘密码，请联系客服处理。\n" + context.getResources().getString(R.string.str_tip));
                            }
                        } else if (uid == -4) {
                            if (callback != null) {
                                callback.onError(272, "登录失败，请使用正确的学生账号登录");
                            }
                        } else if (uid == -5) {
                            if (callback != null) {
                                callback.onError(272, "登录失败！账号已在电脑同步训练登录");
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(272, "服务器异常，无法同步练习数据，0x0107。请联系客服了解详情。\n" + context.getResources().getString(R.string.str_tip));
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(258, "服务器异常，无法登录，0x0102。请联系客服了解详情。\n" + context.getResources().getString(R.string.str_tip));
                        }
                    }
                } else {
                    if (callback != null) {
                        // For a non-"1" status the server's info text is passed through as the
                        // message, code 3.
                        callback.onError(3, info);
                    }
                }
            }
        });
    }

    /**
     * 请求获取动态验证码
     */
    public void requestDynamicCode(Context context, String mobile, final DynamicCodeCallback callback) {
        // Same network precondition as login: callback must be non-null, and code 1 is reported
        // when offline.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(1, "网络连接异常");
            return;
        }

        // 构建请求参数
        Map<String, Object> params = buildDynamicCodeParams(mobile);

        HttpUtils.post2(ApiEndpoints.getDynamicPasswordCodeUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(4, "网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i(TAG, result);

                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    if (callback != null) {
                        callback.onError(1, "参数解析异常");
                    }
                    return;
                }

                String status = object.optString("status");
                String info = object.optString("info");

                // Status "1" needs no payload. If the callback's own onSuccess throws, the catch
                // reports onError(2, ...), so the caller can receive both calls.
                if ("1".equals(status)) {
                    try {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(2, "参数解析异常");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(3, info);
                    }
                }
            }
        });
    }

    /**
     * 请求发送忘记密码验证码
     */
    public void requestForgetPasswordCode(Context context, String mobile, final ForgetPasswordCallback callback) {
        // Offline gives code 1, transport failure code 4, a reply that is not JSON code 1, status
        // "1" onSuccess, and any other status onError(3, info).
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(1, "网络连接异常");
            return;
        }

        // 构建请求参数
        Map<String, Object> params = buildForgetPasswordParams(mobile);

        HttpUtils.post2(ApiEndpoints.getResetPasswordCodeUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(4, "网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i(TAG, result);

                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    if (callback != null) {
                        callback.onError(1, "参数解析异常");
                    }
                    return;
                }

                String status = object.optString("status");
                String info = object.optString("info");

                if ("1".equals(status)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(3, info);
                    }
                }
            }
        });
    }

    /**
     * 验证验证码
     */
    public void verifyCode(Context context, String mobile, String code, final VerifyCodeCallback callback) {
        // Same flow and codes as requestForgetPasswordCode, but posted to the verify-code endpoint
        // with mobile and code as they are, without trimming.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(1, "网络连接异常");
            return;
        }

        // 构建请求参数
        Map<String, Object> params = buildVerifyCodeParams(mobile, code);

        HttpUtils.post2(ApiEndpoints.verifyResetPasswordCodeUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(4, "网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i(TAG, result);

                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    if (callback != null) {
                        callback.onError(1, "参数解析异常");
                    }
                    return;
                }

                String status = object.optString("status");
                String info = object.optString("info");

                if ("1".equals(status)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(3, info);
                    }
                }
            }
        });
    }

    /**
     * 保存用户ID
     */
    public void saveUserId(String info) {
        // The id is set on MyApplication first and then saved as an int under key userId. info
        // must be decimal integer text, or parseInt throws after MyApplication has already been
        // updated.
        MyApplication.getInstance();
        MyApplication.setUserId(info);
        SharedPrefsHelper sphPref = new SharedPrefsHelper(context);
        sphPref.putInt("userId", Integer.parseInt(info));
    }

    /**
     * 重置密码
     */
    public void resetPassword(Context context, String mobile, String password, final PasswordLoginCallback callback) {
        // Offline gives code 1 at once, and callback must be non-null.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(1, "网络连接异常");
            return;
        }

        // 构建请求参数
        Map<String, Object> params = buildResetPasswordParams(mobile, password);

        HttpUtils.post2(ApiEndpoints.resetPasswordUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure here reports code 3, not 4 as in the other requests.
                super.onError(ex, isOnCallback);
                if (callback != null) {
                    callback.onError(3, "请求失败，网络连接异常");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status") + "";

                    // Only "1" and "0" call back. Any other status, including a missing one,
                    // leaves the callback uncalled.
                    if ("1".equals(status)) {
                        // 密码重置成功
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if ("0".equals(status)) {
                        // 密码重置失败
                        String info = object.optString("info");
                        if (callback != null) {
                            callback.onError(2, info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(1, "参数解析异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
