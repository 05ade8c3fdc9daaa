/*
 * Singleton client for the teacher-side homework calls: each public method builds a parameter map,
 * posts it with HttpUtils.post2 and turns the reply into a typed bean for a per-call callback
 * interface. Some builders hand plain JSON to HttpApi.buildRequestMap.
 * buildPublishClassHomeworkParams, buildWeikeListParams and buildWeikeTestIdParams instead MD5 and
 * AES-encrypt the JSON themselves, adding client metadata and a data version read from
 * localDataStore. Replies share one envelope: status "1" means info is an AES-encrypted payload,
 * decrypted with MyApplication.appName and parsed by Gson. The Context constructor must run before
 * any call, since it sets the context, dispatcher and store that network checks, Toasts, local
 * saving and the self-encrypting builders rely on.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brivetro.teacher.javabean.GetVacationHomeworkDetailBean;
import com.brivetro.teacher.javabean.GetVacationHomeworksBean;
import com.brivetro.teacher.javabean.HappyToHearMessageBean;
import com.brivetro.teacher.javabean.PublishVacationHomeworkBean;
import com.brivetro.teacher.javabean.PublishVacationHomeworkSuccessBean;
import com.brivetro.teacher.javabean.SettingMultipleHomeworkTimeBean;
import com.brivetro.teacher.widget.TeacherPublishHomework;
import com.brivetro.teacher.widget.WeikeListBean;
import com.brivetro.teacher.widget.WeikeTestIdListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VacationHomeworkApi {
	/**
	 * Package-private so HomeworkDispatchRunnable can reach it through handler.api and save
	 * published vacation homework after the server accepts it.
	 */
	TeacherDataSyncManager homeworkDispatcher;

	/**
	 * The first five callback interfaces receive onError with a fixed network or parse message, or
	 * with the server's own info text when status is not "1".
	 */
	public interface GetVacationHomeworkDetailBeanCallBack {
		void onError(String error);

		void onLoaded(GetVacationHomeworkDetailBean bean);

	}

	public interface GetVacationHomeworksBeanCallBack {
		void onError(String error);

		void onLoaded(GetVacationHomeworksBean bean);

	}

	public interface PublishVacationHomeworkCallBack {
		void onError(String error);

		void onLoaded(PublishVacationHomeworkSuccessBean bean);

	}

	public interface HappyToHearMessageCallBack {
		void onError(String error);

		void onLoaded(HappyToHearMessageBean bean);

	}

	public interface SettingMultipleHomeworkTimeBeanCallBack {
		void onError(String error);

		void onLoaded(SettingMultipleHomeworkTimeBean bean);

	}
	/**
	 * These three interfaces use onFailure instead; they get an empty string when parsing throws,
	 * and no call at all when the body is empty, status is empty or neither "1" nor "0", or the
	 * decrypted payload is empty.
	 */
	public interface WeikeListCallBack {
		void onFailure(final String msg);
		void onLoaded(WeikeListBean bean);

	}
	public interface WeikeTestIdListBeanCallBack {
		void onFailure(final String msg);
		void onLoaded(WeikeTestIdListBean bean);

	}
	public interface TeacherPublisClassHomeWorkCallBack {
		void onFailure(final String msg);
		void onLoaded(TeacherPublishHomework bean);

	}

	/**
	 * Application context stored by the Context constructor; package-private because
	 * PublishVacationHomeworkResponseHandler reads it to show its Toast.
	 */
	Context context;
	/**
	 * Stored at the start of each self-encrypting builder and read at its end for the dataVersion
	 * entry.
	 */
	private MessageBean versionInfo;
	private TeachingDataStore localDataStore;
	/**
	 * Stays null if getVersionName throws, and the self-encrypting builders then put a null
	 * productVersion into their maps.
	 */
	private String productVersion;

	/**
	 * Run first through this() in the Context constructor, so productVersion is set before the
	 * other fields.
	 */
	private VacationHomeworkApi() {
		try {
			productVersion = MyApplication.getInstance().getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends classId as a JSON array split on commas: "12,13" gives ["12","13"], "12" gives ["12"],
	 * and null or "" gives []. The input "," splits to a zero-length array because String.split
	 * drops trailing empty strings, so that case takes the else branch and sends [""]; ",12" gives
	 * ["","12"].
	 */
	private Map<String, Object> buildClassParams(String gradeId, String classId) {
		//1.创建一个json, 用来保存提交的数据
		JsonObject json = new JsonObject();
		try {
			json.addProperty("userId", MyApplication.getUserId());//用户ID
			json.addProperty("gradeId", gradeId);//年级ID
			JsonArray classIdValue = new JsonArray();
			if (!TextUtils.isEmpty(classId)) {
				if (classId.contains(",")) {
					String[] retStr = classId.split(",");
					if (retStr.length > 0) {
						for (int i = 0; i < retStr.length; i++) {
							classIdValue.add(retStr[i]);
						}
					} else {
						classIdValue.add("");

					}
				} else {
					classIdValue.add(classId);
				}
			}
			json.add("classId", classIdValue);//班级ID 多个班级ID用逗号相连
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the JSON text is passed on; HttpApi.buildRequestMap turns it into the map that
		// post2 sends.
		return HttpApi.buildRequestMap(json.toString());
	}



	private static VacationHomeworkApi instance = null;

	/**
	 * Only the application context of the first Context passed is kept. Later arguments are
	 * ignored, so that application context is held for as long as the instance lives.
	 */
	public static VacationHomeworkApi getInstance(Context context) {
		// 双重检查锁定
		if (instance == null) {
			synchronized (VacationHomeworkApi.class) {
				if (instance == null) {
					instance = new VacationHomeworkApi(context.getApplicationContext());
				}
			}

		}
		return instance;
	}

	/**
	 * Request body for the detail call: the current user, the homework id and a fixed temp field.
	 */
	private Map<String, Object> buildHomeworkIdParams(String homeworkId) {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", MyApplication.getUserId());//用户ID
			json.put("id", homeworkId);//作业ID
			json.put("temp", "123");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return HttpApi.buildRequestMap(json.toString());
	}

	/**
	 * Request body for the homework list: user, grade and version ids, all as plain strings.
	 */
	private Map<String, Object> buildGradeVersionParams(String grade, String version) {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", MyApplication.getUserId());//用户ID
			json.put("gradeId", grade);//年级ID
			json.put("versionId", version);//版本ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return HttpApi.buildRequestMap(json.toString());
	}

	/**
	 * Unlike buildClassParams, classIds goes out as the single string given, without splitting.
	 */
	private Map<String, Object> buildPublishHomeworkParams(String versionId, String gradeId, String classId, String isVip, List<PublishVacationHomeworkBean> homeworks, String scoreLine) {
		JsonObject json = new JsonObject();
		try {
			json.addProperty("userId", MyApplication.getUserId());
			json.addProperty("versionId", versionId);
			json.addProperty("gradeId", gradeId);
			json.addProperty("classIds", classId);
			json.addProperty("isVIP", isVip);
			// fastjson serializes the list, and addProperty stores the result as a string, so
			// homeworks arrives as JSON text nested inside the outer JSON rather than as an array.
			json.addProperty("homeworks", JSON.toJSONString(homeworks));
			// A null or empty scoreLine leaves the key out entirely instead of sending an empty
			// value.
			if (!TextUtils.isEmpty(scoreLine)) {
				json.addProperty("scoreLine", scoreLine);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return HttpApi.buildRequestMap(json.toString());
	}
	/**
	 * test_ids is sent as the one string given, so several ids stay in whatever joined form the
	 * caller built.
	 */
	private Map<String, Object> buildSettingTimeParams(String testId,String beginTime,String endTime) {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", MyApplication.getUserId());//用户ID
			json.put("test_ids", testId);
			json.put("start_date", beginTime);
			json.put("end_date", endTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return HttpApi.buildRequestMap(json.toString());
	}




	/**
	 * The two string arguments go to buildClassParams as gradeId and classId, so varsion is the
	 * value split on commas. When offline, the failure is reported at once and nothing is sent.
	 */
	public void getHappyToHearMessage(String params, String varsion, final HappyToHearMessageCallBack callback) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			callback.onError("网络连接异常");
			return;
		}

		final Map<String, Object> map = buildClassParams(params, varsion);
		HttpUtils.post2(ApiEndpoints.getLtsPaperUrl(), map, new CommonRequestCallback<String>() {

			@Override
			public void onError(Throwable t, boolean b) {
				super.onError(t, b);
				t.printStackTrace();
				if (callback != null) {
					callback.onError("网络异常，请检查网络后重试");
				}

			}

			// Body handling shared by the four onError-style calls: a body that is not JSON gives
			// the parse message and stops before status is read.
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.e("msg", "result = " + result);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onError("参数解析异常");
					}
					return;
				}

				String status = jsonObject.optString("status");
				String info = jsonObject.optString("info");

				// Only the exact string "1" counts as success; "0", other values and a missing
				// status all hand info to onError as the message.
				if ("1".equals(status)) {
					try {
						info = AesUtil.decrypt(MyApplication.appName, info);
						Log.e("msg", "info = " + info);

						if (callback != null) {
							HappyToHearMessageBean bean = new Gson().fromJson(info.trim(), HappyToHearMessageBean.class);
							callback.onLoaded(bean);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null) {
							Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
							callback.onError("参数解析异常");
						}
					}

				} else {
					if (callback != null) {
						callback.onError(info);
					}
				}
			}
		});

	}

	/**
	 * Same offline check and envelope handling as getHappyToHearMessage, but posted to the detail
	 * URL with the body from buildHomeworkIdParams.
	 */
	public void getVacationHomeworkDetail(String homeworkId, final GetVacationHomeworkDetailBeanCallBack callback) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			callback.onError("网络连接异常");
			return;
		}
		final Map<String, Object> map = buildHomeworkIdParams(homeworkId);

		HttpUtils.post2(ApiEndpoints.getVacationHomeworkDetailUrl(), map, new CommonRequestCallback<String>() {

			@Override
			public void onError(Throwable t, boolean b) {
				super.onError(t, b);
				t.printStackTrace();
				if (callback != null) {
					callback.onError("网络异常，请检查网络后重试");
				}

			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.e("msg", "result = " + result);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onError("参数解析异常");
					}
					return;
				}

				String status = jsonObject.optString("status");
				String info = jsonObject.optString("info");

				if ("1".equals(status)) {
					try {
						info = AesUtil.decrypt(MyApplication.appName, info);
						Log.e("msg", "info = " + info);

						if (callback != null) {
							// trim removes surrounding whitespace from the decrypted text before
							// Gson parses it into the detail bean.
							GetVacationHomeworkDetailBean bean = new Gson().fromJson(info.trim(), GetVacationHomeworkDetailBean.class);
							callback.onLoaded(bean);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null) {
							Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
							callback.onError("参数解析异常");
						}
					}

				} else {
					if (callback != null) {
						callback.onError(info);
					}
				}
			}
		});

	}

	/**
	 * Lists vacation homework for a grade and version, following the same envelope rules as the
	 * detail call.
	 */
	public void getVacationHomeworks(String grade, String version, final GetVacationHomeworksBeanCallBack callback) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			callback.onError("网络连接异常");
			return;
		}
		final Map<String, Object> map = buildGradeVersionParams(grade, version);

		HttpUtils.post2(ApiEndpoints.getVacationHomeworksUrl(), map, new CommonRequestCallback<String>() {

			@Override
			public void onError(Throwable t, boolean b) {
				super.onError(t, b);
				t.printStackTrace();
				if (callback != null) {
					callback.onError("网络异常，请检查网络后重试");
				}

			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.e("msg", "result = " + result);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onError("参数解析异常");
					}
					return;
				}

				String status = jsonObject.optString("status");
				String info = jsonObject.optString("info");

				if ("1".equals(status)) {
					try {
						info = AesUtil.decrypt(MyApplication.appName, info);
						Log.e("msg", "info = " + info);

						if (callback != null) {
							GetVacationHomeworksBean bean = new Gson().fromJson(info.trim(), GetVacationHomeworksBean.class);
							callback.onLoaded(bean);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null) {
							Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
							callback.onError("参数解析异常");
						}
					}

				} else {
					if (callback != null) {
						callback.onError(info);
					}
				}
			}
		});

	}

	/**
	 * Unlike the onError-style calls, there is no network check here; the map is built and posted
	 * even when offline, and a failed request comes back through onError as "网络异常".
	 */
	public void publishClassHomework(String version, String userId, String title, String endTime,
									 String publishType, String weikeType, List<String> classId,
									 List<String> classUserIds,String isVip, final TeacherPublisClassHomeWorkCallBack callback) {
		// The builder encrypts the body itself and reads localDataStore, so this call needs the
		// instance made by the Context constructor.
		final Map<String, Object> map = buildPublishClassHomeworkParams(version, userId,title,endTime,publishType,weikeType,classId,classUserIds,isVip);
		HttpUtils.post2(ApiEndpoints.getPublishClassHomeworkUrl(), map, new CommonRequestCallback<String>() {

			@Override
			public void onError(Throwable t, boolean b) {
				super.onError(t, b);
				t.printStackTrace();
				if (callback != null) {
					callback.onFailure("网络异常");
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("HttpManager", "onSuccess: " + result);
				// An empty body produces no callback at all, so the caller hears nothing in that
				// case.
				if (!TextUtils.isEmpty(result)) {
					String cleanResult = result.trim();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(cleanResult);
						String status = jsonObject.optString("status");
						if (!TextUtils.isEmpty(status)) {
							// Status "1" means success. Status "0" passes info unchanged to
							// onFailure as the server's message. Any other non-empty status is
							// ignored without a callback.
							if ("1".equals(status)) {
								String data = jsonObject.optString("info");
								data = AesUtil.decrypt(MyApplication.appName, data);
								Log.i("HttpManager", "onSuccess: " + data);
								// An empty decrypted payload also ends without a callback.
								if (!TextUtils.isEmpty(data)) {
									String cleanData = data.trim();
									TeacherPublishHomework bean = new Gson().fromJson(cleanData, TeacherPublishHomework.class);
									if (callback != null) {
										callback.onLoaded(bean);
									}
								}
							} else if ("0".equals(status)) {
								final String msg = jsonObject.optString("info");
								if (callback != null) {
									callback.onFailure(msg);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null) {
							callback.onFailure("");
						}
					}
				}
			}

		});
	}
	/**
	 * Publishing is the one call whose success waits for a local save:
	 * PublishVacationHomeworkResponseHandler calls onLoaded only after homeworkDispatcher stores
	 * the returned homework.
	 */
	public void publishVacationHomework(String versionId, String gradeId, String classIds, String isVip,
										List<PublishVacationHomeworkBean> homeworks,
										String scoreLine, final PublishVacationHomeworkCallBack callback) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			callback.onError("网络连接异常");
			return;
		}
		//创建一个Map，用来保存提交的参数（key-value）
		final Map<String, Object> map = buildPublishHomeworkParams(versionId, gradeId, classIds, isVip, homeworks, scoreLine);

		// this is passed so the handler can reach context for its Toast and homeworkDispatcher for
		// saving.
		HttpUtils.post2(ApiEndpoints.publishVacationHomeworkUrl(), map, new PublishVacationHomeworkResponseHandler(this, callback));

	}

	/**
	 * Sets begin and end dates for one or more tests, with the same offline check and envelope
	 * handling as the other onError-style calls.
	 */
	public void getSettingMultipleHomeworkTime(String testIds, String beginTime, String endTime, final SettingMultipleHomeworkTimeBeanCallBack callback) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			callback.onError("网络连接异常");
			return;
		}
		final Map<String, Object> map = buildSettingTimeParams(testIds, beginTime, endTime );

		HttpUtils.post2(ApiEndpoints.settingMultipleHomeworkTimeUrl(), map, new CommonRequestCallback<String>() {

			@Override
			public void onError(Throwable t, boolean b) {
				super.onError(t, b);
				t.printStackTrace();
				if (callback != null) {
					callback.onError("网络异常，请检查网络后重试");
				}

			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.e("msg", "result = " + result);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onError("参数解析异常");
					}
					return;
				}

				String status = jsonObject.optString("status");
				String info = jsonObject.optString("info");

				if ("1".equals(status)) {
					try {
						info = AesUtil.decrypt(MyApplication.appName, info);
						Log.e("msg", "info = " + info);

						if (callback != null) {
							SettingMultipleHomeworkTimeBean bean = new Gson().fromJson(info.trim(), SettingMultipleHomeworkTimeBean.class);
							callback.onLoaded(bean);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null) {
							Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
							callback.onError("参数解析异常");
						}
					}

				} else {
					if (callback != null) {
						callback.onError(info);
					}
				}
			}
		});

	}
    /**
     * Builds the encrypted request map for publishing class homework. The version argument is sent
     * as homework_id and weikeType as republish_type. An exception inside the try is printed and
     * swallowed, so the JSON keeps only the fields added before it; a null classId or publishType
     * does this, and so does an isVip that Integer.valueOf cannot parse, which leaves isVIP out.
     */
    public Map<String, Object> buildPublishClassHomeworkParams(String version, String userId, String title, String endTime,
															   String publishType, String weikeType, List<String> classId,
															   List<String> classUserIds,String isVip) {
		// Loaded before the JSON is built and read only at the end for dataVersion.
		versionInfo = localDataStore.loadLastUpdateTimes();
        JsonObject json = new JsonObject();
        try {
            json.addProperty("homework_id", version);
			json.addProperty("userId", userId);//用户ID
			json.addProperty("title", title);
			json.addProperty("end_time", endTime);
			json.addProperty("publish_type", publishType);
			json.addProperty("republish_type", weikeType);
			JsonArray classIds = new JsonArray();
			// An empty class list is sent as [""], not [], unlike the comma-splitting builders,
			// which send [] for an empty string.
			if (classId.size() > 0) {
				for (int i = 0; i < classId.size(); i++) {
					classIds.add(classId.get(i));
				}
			} else {
				classIds.add("");
			}
			json.add("classIds", classIds);
            JsonArray classUserArray =new JsonArray();
            // A null or empty classUserIds also becomes [""].
            if (classUserIds!=null&&classUserIds.size()>0){
                for (int i = 0; i < classUserIds.size(); i++) {
                    classUserArray.add(classUserIds.get(i));
                }
            }else {
                classUserArray.add("");
            }
			// For publishType "4" with weikeType "10", classUsers is sent as an empty array and
			// the list built above is discarded; every other combination sends classUserArray.
			if (publishType.equals("4")&&weikeType.equals("10")){
                JsonArray studentUserArray =new JsonArray();
                json.add("classUsers",studentUserArray);
            }else {
                json.add("classUsers",classUserArray);
            }
			// isVIP goes out as a JSON number, whereas buildPublishHomeworkParams sends it as a
			// string.
			json.addProperty("isVIP",Integer.valueOf(isVip));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The MD5 is taken over the plain JSON text, before encryption, so the md5 entry describes
        // the decrypted body.
        String s=json.toString();
        String a=Md5Util.md5(s);
        String data_json = null;
        Log.i("HttpManager", "GetPublisClassHomeworkMap: "+s);

        try {
            // The JSON is AES-encrypted with MyApplication.appName as the key argument; if this
            // throws, the exception is only printed and data_json stays null.
            data_json = AesUtil.encrypt(MyApplication.appName,s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // jsonLength is the length of the encrypted string, not of the plain JSON. group "T"
        // appears only in this map, not in the two weike builders.
        Map<String, Object> weixitizhiMap = new HashMap<String, Object>();
        weixitizhiMap.put("json",data_json);
        weixitizhiMap.put("jsonLength",data_json.length());
        weixitizhiMap.put("md5",a);
        weixitizhiMap.put("productVersion",productVersion);//客户端
        weixitizhiMap.put("dataVersion",versionInfo.getContent());
        weixitizhiMap.put("origin","Android");//渠道
        weixitizhiMap.put("group","T");
        weixitizhiMap.put("requestType","SET");
        return weixitizhiMap;
    }
    /**
     * Posts the map from buildWeikeListParams and delivers the result with the same onFailure
     * rules as publishClassHomework, again without a network check.
     */
    public void getWeikeList(String grade, String version, String bookId, String classId, final WeikeListCallBack callback) {
		final Map<String, Object> weikeParams = buildWeikeListParams( grade, version,bookId,classId);
		HttpUtils.post2(ApiEndpoints.getWeikeListUrl(), weikeParams, new CommonRequestCallback<String>() {

			@Override
			public void onError(Throwable t, boolean b) {
				super.onError(t, b);
				t.printStackTrace();
				if (callback != null) {
					callback.onFailure("网络异常");
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("HttpManager", "onSuccess: " + result);
				if (!TextUtils.isEmpty(result)) {
					String cleanResult = result.trim();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(cleanResult);
						String status = jsonObject.optString("status");
						if (!TextUtils.isEmpty(status)) {
							if ("1".equals(status)) {
								String data = jsonObject.optString("info");
								data = AesUtil.decrypt(MyApplication.appName, data);
								Log.i("HttpManager", "onSuccess: " + data);
								if (!TextUtils.isEmpty(data)) {
									String cleanData = data.trim();
									WeikeListBean bean = new Gson().fromJson(cleanData, WeikeListBean.class);
									if (callback != null) {
										callback.onLoaded(bean);
									}
								}
							} else if ("0".equals(status)) {
								final String msg = jsonObject.optString("info");
								if (callback != null) {
									callback.onFailure(msg);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null) {
							callback.onFailure("");
						}
					}
				}
			}
		});
	}
	/**
	 * The grade argument is stored under the key "version" and version under "grade". classId and
	 * bookId are split on commas the way buildClassParams splits classId, and bookId goes out
	 * under "unit". For example, bookId "3,4" gives unit ["3","4"], while an empty bookId gives
	 * [].
	 */
	public Map<String, Object> buildWeikeListParams(String grade, String version, String bookId, String classId) {
		versionInfo = localDataStore.loadLastUpdateTimes();
		JsonObject json = new JsonObject();
		try {
			json.addProperty("userId", MyApplication.getUserId());
			json.addProperty("version", grade);
			json.addProperty("grade", version);
			JsonArray classIds = new JsonArray();
			if (!TextUtils.isEmpty(classId)) {
				if (classId.contains(",")) {
					String classIdString[] = classId.split(",");
					if (classIdString.length > 0) {
						for (int i = 0; i < classIdString.length; i++) {
							classIds.add(classIdString[i]);
						}
					} else {
						classIds.add("");
					}
				} else {
					classIds.add(classId);
				}
			}
			json.add("classId", classIds);
			JsonArray bookIds = new JsonArray();
			if (!TextUtils.isEmpty(bookId)) {
				if (bookId.contains(",")) {
					String[] bookIdString = bookId.split(",");
					if (bookIdString.length > 0) {
						for (int i = 0; i < bookIdString.length; i++) {
							bookIds.add(bookIdString[i]);
						}
					} else {
						bookIds.add("");
					}
				} else {
					bookIds.add(bookId);
				}
			}
			json.add("unit", bookIds);

		} catch (Exception e) {
			e.printStackTrace();
		}
		String s=json.toString();
		String a=Md5Util.md5(s);
		String data_json = null;
		try {
			data_json = AesUtil.encrypt(MyApplication.appName,s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same metadata as buildPublishClassHomeworkParams but without group; requestType is
		// "SET" here as well.
		Map<String, Object> weikeparams = new HashMap<String, Object>();
		weikeparams.put("json",data_json);
		weikeparams.put("jsonLength",data_json.length());
		weikeparams.put("md5",a);
		weikeparams.put("productVersion",productVersion);//客户端
		weikeparams.put("dataVersion",versionInfo.getContent());
		weikeparams.put("origin","Android");//渠道
		weikeparams.put("requestType","SET");
		return weikeparams;
	}
    /**
     * Asks for test ids filtered by grade, version, units, classes and knowledge points, delivered
     * through the same onFailure rules as getWeikeList.
     */
    public void getWeikeTestIdList(String grade, String version, String bookId, String classId,String knowledgeId, final WeikeTestIdListBeanCallBack callback) {
        final Map<String, Object> weikeTestIdParams = buildWeikeTestIdParams( grade, version,bookId,classId,knowledgeId);
        HttpUtils.post2(ApiEndpoints.getWeikeTestListUrl(), weikeTestIdParams, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable t, boolean b) {
                super.onError(t, b);
                t.printStackTrace();
                if (callback != null) {
                    callback.onFailure("网络异常");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("HttpManager", "onSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    String cleanResult = result.trim();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(cleanResult);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String data = jsonObject.optString("info");
                                data = AesUtil.decrypt(MyApplication.appName, data);
                                Log.i("HttpManager", "onSuccess: " + data);
                                if (!TextUtils.isEmpty(data)) {
                                    String cleanData = data.trim();
                                    WeikeTestIdListBean bean = new Gson().fromJson(cleanData, WeikeTestIdListBean.class);
                                    if (callback != null) {
                                        callback.onLoaded(bean);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                final String msg = jsonObject.optString("info");
                                if (callback != null) {
                                    callback.onFailure(msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    }
                }
            }
        });
    }
	/**
	 * Identical to buildWeikeListParams, including the swapped grade and version keys, with a
	 * knowledgeId array added.
	 */
	public Map<String, Object> buildWeikeTestIdParams(String grade, String version, String bookId, String classId,String knowledgeId) {
		versionInfo = localDataStore.loadLastUpdateTimes();
		JsonObject json = new JsonObject();
		try {
			json.addProperty("userId", MyApplication.getUserId());
			json.addProperty("version", grade);
			json.addProperty("grade", version);
			JsonArray classIds = new JsonArray();
			if (!TextUtils.isEmpty(classId)) {
				if (classId.contains(",")) {
					String classIdString[] = classId.split(",");
					if (classIdString.length > 0) {
						for (int i = 0; i < classIdString.length; i++) {
							classIds.add(classIdString[i]);
						}
					} else {
						classIds.add("");
					}
				} else {
					classIds.add(classId);
				}
			}
			json.add("classId", classIds);
			JsonArray bookIds = new JsonArray();
			if (!TextUtils.isEmpty(bookId)) {
				if (bookId.contains(",")) {
					String[] bookIdString = bookId.split(",");
					if (bookIdString.length > 0) {
						for (int i = 0; i < bookIdString.length; i++) {
							bookIds.add(bookIdString[i]);
						}
					} else {
						bookIds.add("");
					}
				} else {
					bookIds.add(bookId);
				}
			}
			json.add("unit", bookIds);
			JsonArray knowledgeIds = new JsonArray();
			if (!TextUtils.isEmpty(knowledgeId)) {
				if (knowledgeId.contains(",")) {
					String[] knowledgeIdString = knowledgeId.split(",");
					if (knowledgeIdString.length > 0) {
						for (int i = 0; i < knowledgeIdString.length; i++) {
							knowledgeIds.add(knowledgeIdString[i]);
						}
					} else {
						knowledgeIds.add("");
					}
				} else {
					knowledgeIds.add(knowledgeId);
				}
			}else {
				knowledgeIds.add("");
            }
			json.add("knowledgeId", knowledgeIds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String s=json.toString();
		String a=Md5Util.md5(s);
		String data_json = null;
		try {
			data_json = AesUtil.encrypt(MyApplication.appName,s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, Object> weikeparams = new HashMap<String, Object>();
		weikeparams.put("json",data_json);
		weikeparams.put("jsonLength",data_json.length());
		weikeparams.put("md5",a);
		weikeparams.put("productVersion",productVersion);//客户端
		weikeparams.put("dataVersion",versionInfo.getContent());
		weikeparams.put("origin","Android");//渠道
		weikeparams.put("requestType","SET");
		return weikeparams;
	}
	/**
	 * Reached only through getInstance, which passes the application context. this() first reads
	 * productVersion; then the dispatcher and data store are created from the same context, and
	 * every later request relies on them.
	 */
	private VacationHomeworkApi(Context context) {
		this();
		this.context = context;
		homeworkDispatcher = new TeacherDataSyncManager(context);
		localDataStore = new TeachingDataStore(context);
    }

}
