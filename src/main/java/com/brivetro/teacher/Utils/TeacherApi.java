/*
 * Fetches data for teacher screens: classes for the class picker, guide videos, and a paged list
 * of double-teacher courses. The video and course requests build a JSON body with the user id,
 * group "T" and origin "Android", wrap it with HttpApi.buildRequestMap and post it with
 * HttpUtils.post2. Each reply carries a status and an info field; info is decrypted with AesUtil
 * and then parsed with org.json and Gson. Class loading hands off to HomeworkUtils and turns its
 * result into selectable beans. Results and errors reach the caller only through callback
 * interfaces, not through return values.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.javabean.DoubleTeacherCourse;
import com.brivetro.teacher.javabean.GuideVideoBean;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeClassBean;
import com.brivetro.teacher.javabean.WyClassTeacherBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherApi extends TeacherApiRepository {
    
    /**
     * Used for the network check and for toasts. loadClassList takes its own Context, which hides
     * this field inside that method.
     */
    private Context context;

    public TeacherApi(Context context) {
        this.context = context;
    }


    /**
     * Request body for calls tied to the user. The same user id goes under both "userId" and
     * "user_id". A JSONException is only printed, so the map is built from whatever keys were
     * added before it.
     */
    private static Map<String, Object> buildUserParams4() {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", MyApplication.getUserId());
            object.put("user_id", MyApplication.getUserId());
            object.put("group", "T");
            object.put("origin", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(object.toString());
    }


    /**
     * 构建教学列表请求参数
     */
    private static Map<String, Object> buildTeachingListParams(String[] classes, int status, int pageNum, int pageSize) {
        
        // class_ids is sent as a JSON array built from the String array, so {"a","b"} becomes
        // ["a","b"]. Status and paging values go in as given.
        JSONObject object = new JSONObject();
        try {
            object.put("userId", MyApplication.getUserId());
            object.put("class_ids", new JSONArray(classes));
            object.put("status", status);
            object.put("page_num", pageNum);
            object.put("page_size", pageSize);
            object.put("group", "T");
            object.put("origin", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the plain request body before it is wrapped.
        Log.i("tag","getTeachingListJson: "+object.toString());
        return HttpApi.buildRequestMap(object.toString());
    }

    /**
     * 加载班级列表
     */
    public void loadClassList(Context context, MicroLecturePresenter.ClassListCallback listener) {
        // Filled inside the callback, so it is only complete when listener.onSuccess runs.
        List<MicroPersonalAnalyzeClassBean> beans1 = new ArrayList<>();
        new HomeworkUtils(context).getWytClassTeacher("1", "0", new HomeworkUtils.WyClassTeacherCallback() {
            @Override
            public void onSuccess(WyClassTeacherBean bean) {
                // Copies each returned class's id and name into a picker bean. An empty data list
                // passes an empty list to onSuccess.
                for (int i = 0; i < bean.getData().size(); i++) {
                    MicroPersonalAnalyzeClassBean microPersonalAnalyzeClassBean = new MicroPersonalAnalyzeClassBean();
                    microPersonalAnalyzeClassBean.setClassId(bean.getData().get(i).getId());
                    microPersonalAnalyzeClassBean.setClassName(bean.getData().get(i).getName());
                    microPersonalAnalyzeClassBean.setChecked(false);//全部默认不选
                    beans1.add(microPersonalAnalyzeClassBean);
                }
                if (listener != null) {
                    listener.onSuccess(beans1);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The error is shown as a toast here and also passed on to onFail.
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onFail(errorMsg);
                }
            }
        });
    }

    /**
     * 加载指导视频数据
     */
    public void loadGuideVideos(GuideVideoCallback listener) {
        // With no network the request is never sent and the listener gets the error at once.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            listener.onError("请检查您的网络连接。");
            return;
        }

        Map<String, Object> params = buildUserParams4();

        // HttpUtils.post2 delivers the reply through this callback. Both overrides call super
        // before their own handling.
        HttpUtils.post2(ApiEndpoints.getTeachingIndexVideosUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (listener != null) {
                    // Every transport failure maps to one fixed message; the exception itself is
                    // only printed.
                    listener.onError("网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("tag", "result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString gives an empty string for a missing key, so a reply without status
                    // goes to the error branch, where info may also be empty.
                    String status = jsonObject.optString("status");
                    String info = jsonObject.optString("info");

                    // Status "1" means success. The payload in info is decrypted with AesUtil
                    // using MyApplication.appName before it is parsed. When status is "1" but info
                    // is empty, the listener gets null.
                    if ("1".equals(status)) {
                        if (!TextUtils.isEmpty(info)) {
                            String inf = AesUtil.decrypt(MyApplication.appName, info).trim();
                            Log.i("tag", "onSuccess: " + inf);
                            JSONObject jsonObject2 = new JSONObject(inf);
                            // The decrypted JSON's "videos" value is read as text and handed to
                            // Gson as a list of GuideVideoBean.
                            String vidios = jsonObject2.optString("videos");
                            // 解析视频数据
                            Type listType = new TypeToken<List<GuideVideoBean>>() {
                            }.getType();
                            List<GuideVideoBean> videoList = new Gson().fromJson(vidios, listType);

                            if (listener != null) {
                                listener.onVideosLoaded(videoList);
                            }
                        } else {
                            if (listener != null) {
                                listener.onVideosLoaded(null);
                            }
                        }
                    } else {
                        if (listener != null) {
                            // Any status other than "1" passes the server's info text straight to
                            // onError.
                            listener.onError(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError("参数解析异常");
                    }
                } catch (Exception e) {
                    // Catches anything else thrown while handling the reply, such as from the
                    // decrypt step or Gson, and reports it with the same message as a JSON error.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError("参数解析异常");
                    }
                }
            }
        });
    }

    /**
     * 加载双师课程数据
     */
    public void loadDoubleTeacherCourse(String[] ids, int status, int page, int pageSize, DoubleCourseCallback listener) {
        // Same flow as loadGuideVideos, but against the teaching-list endpoint, with class ids and
        // paging in the body.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            listener.onError("请检查您的网络连接。");
            return;
        }

        Map<String, Object> params = buildTeachingListParams(ids, status, page, pageSize);

        HttpUtils.post2(ApiEndpoints.getTeachingListUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (listener != null) {
                    listener.onError("网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("tag", "result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String info = jsonObject.optString("info");

                    if ("1".equals(status)) {
                        if (!TextUtils.isEmpty(info)) {
                            String inf = AesUtil.decrypt(MyApplication.appName, info).trim();
                            Log.i("tag", "onSuccess: " + inf);
                            JSONObject jsonObject2 = new JSONObject(inf);
                            // optJSONObject returns null unless "lists" is a JSON object, so an
                            // array, a string or a missing key all lead to onCourseLoaded(null)
                            // rather than an error.
                            if (jsonObject2.optJSONObject("lists") instanceof JSONObject) {
                                // optString on an object value returns its JSON text, which Gson
                                // maps onto DoubleTeacherCourse.
                                String vidios = jsonObject2.optString("lists");
                                // 解析双师课程数据
                                DoubleTeacherCourse course = new Gson().fromJson(vidios, DoubleTeacherCourse.class);
                                if (listener != null) {
                                    listener.onCourseLoaded(course);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onCourseLoaded(null);
                                }
                            }
                        } else {
                            // An empty info with status "1" also gives null, so null means success
                            // with no course data.
                            if (listener != null) {
                                listener.onCourseLoaded(null);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError("参数解析异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError("参数解析异常");
                    }
                }
            }
        });
    }

    // Callback interfaces
    public interface GuideVideoCallback {
        /**
         * Gets null when the reply succeeds with an empty info, and the parsed list otherwise.
         */
        void onVideosLoaded(List<GuideVideoBean> videos);
        void onError(String message);
    }

    public interface DoubleCourseCallback {
        /**
         * course is null when info is empty or "lists" is not a JSON object.
         */
        void onCourseLoaded(DoubleTeacherCourse course);
        void onError(String message);
    }
}
