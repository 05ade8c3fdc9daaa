package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetro.teacher.activity.classroom.CourseItem;
import com.brivetro.teacher.javabean.AllClassesBean;
import com.brivetro.teacher.javabean.ExportClassReportCompositionBean;
import com.brivetro.teacher.javabean.FragmentHwDetailCompositionBean;
import com.brivetro.teacher.javabean.FragmentHwDetailStuCompositionBean;
import com.brivetro.teacher.javabean.GroupQrcodeBean;
import com.brivetro.teacher.javabean.HomeworkClassUnsubmitUsersBean;
import com.brivetro.teacher.javabean.HomeworkModelBean;
import com.brivetro.teacher.javabean.LoveMarkQrcodeBean;
import com.brivetro.teacher.javabean.LoveMarkQrurlBean;
import com.brivetro.teacher.javabean.RegisterNewUserBean;
import com.brivetro.teacher.javabean.ReportCompositionBean;
import com.brivetro.teacher.javabean.TeacherApplyBean;
import com.brivetro.teacher.javabean.TeacherVerificationCode;
import com.brivetro.teacher.javabean.TeacherVerifyInfoBean;
import com.brivetro.teacher.javabean.UserAgreementBean;
import com.brivetro.teacher.javabean.WriteCompositionBean;
import com.brivetro.teacher.widget.AddClassTaskBean;
import com.brivetro.teacher.widget.CheckVersionBean;
import com.brivetro.teacher.widget.NewTaskForLinkBean;
import com.brivetro.teacher.widget.RefuseMessageBean;
import com.brivetro.teacher.widget.SchoolByIdBean;
import com.brivetro.teacher.widget.TeacherAddClassBean;
import com.brivetro.teacher.widget.TeacherAgreeClassJoinBean;
import com.brivetro.teacher.widget.TeacherAgreeClassLeaveBean;
import com.brivetro.teacher.widget.TeacherDeleteClassBean;
import com.brivetro.teacher.widget.TeacherDeleteStudentsBean;
import com.brivetro.teacher.widget.TeacherEditUserBean;
import com.brivetro.teacher.widget.TeacherMoveStudentsToBean;
import com.brivetro.teacher.widget.TeacherPublishHomework;
import com.brivetro.teacher.widget.TeacherRefuseClassJoinBean;
import com.brivetro.teacher.widget.TeacherRefuseClassLeaveBean;
import com.brivetro.teacher.widget.UpdateDataBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Builds request parameters, posts them through HttpUtils.post2 and decodes replies shaped as
 * status plus info. Status "1" means success and info is AES-encrypted; status "0" means failure
 * and info is used as plain text.
 */
public class HttpApi {

	private Context context;

	public interface CheckVersionCallback {
		void onSuccess(CheckVersionBean bean);

		void onFail(int code, String msg);
	}

	public interface LoginCallback {
		void onSucceed(String token, String phone, String userId);

		void onFail(int code, String msg);
	}

	public interface SyncCallback {
		void onStart();

		void onComplete();

		void onError(String msg);
	}

	public interface HttpErrorCallback {
		// 成功
		void onSucceed();

		void OnHttpError(String msg);
	}

	public interface PublishHomeworkCallback {
		void onSuccess(TeacherPublishHomework bean);

		void onError(String msg);
	}

	public interface AllClassesCallback {
		void onSuccess(AllClassesBean bean);

		void onError(String msg);
	}

	public interface TeacherApplyCallback {
		void onSuccess(TeacherApplyBean bean);

		void onError(String msg);
	}

	public interface VerificationCodeCallback {
		void onSucceed(TeacherVerificationCode verificationCode);

		void onFail(String code);
	}

	public interface RegisterCallback {
		void onRegistered(RegisterNewUserBean bean);

		void onError(String msg);
	}

	public interface ReportCallback {
		void OnHttpSuccess(ReportCompositionBean composition);

		void OnHttpError(String msg);
	}

	public interface ExportReportCallback {
		void OnHttpSuccess(ExportClassReportCompositionBean composition);

		void OnHttpError(String msg);
	}

	public interface LoveMarkQrcodeCallback {
		void onSuccess(LoveMarkQrcodeBean bean);

		void OnHttpError(String msg);
	}

	public interface HomeworkModelCallback {
		void onSuccess(HomeworkModelBean bean);

		void onError(String msg);
	}

	public interface LoveMarkQrurlCallback {
		void onSuccess(LoveMarkQrurlBean bean);

		void OnHttpError(String msg);
	}

	public interface GroupQrcodeCallback {
		void onQrcodeLoaded(GroupQrcodeBean qrcode);

		void OnHttpError(String msg);
	}

	public interface UnsubmitUsersCallback {
		void onSuccess(HomeworkClassUnsubmitUsersBean bean);

		void OnHttpError(String msg);
	}

	public interface StuHwDetailCallback {
		void onDetailLoaded(FragmentHwDetailStuCompositionBean detailBean);

		void onError(String msg);
	}

	public interface ActionResultCallback {
		void onComplete();

		void onError(String msg);
	}

	public interface ActionCallback {
		void onSucceed();

		void onFail(String msg);
	}

	public interface HomeworkDetailCallback {
		void onDetailLoaded(FragmentHwDetailCompositionBean detailBean);

		void onError(String msg);
	}

	public interface RevokeCallback {
		void onSucceed();

		void onError(String msg);
	}

	public interface SchoolByIdCallback {
		void onSchoolLoaded(SchoolByIdBean bean);

		void OnHttpError();
	}

	public interface NewTaskCallback {
		void onLoaded(NewTaskForLinkBean bean);

		void onFail(int code, String msg);
	}

	public interface DeleteStudentsCallback {
		void onDeleted(TeacherDeleteStudentsBean bean);

		void OnHttpError();
	}

	public interface BooleanCallback {
		void onResult(boolean success);

		void onFail(int code, String msg);
	}

	public interface MoveStudentsCallback {
		void onMoved(TeacherMoveStudentsToBean bean);

		void OnHttpError();
	}

	public interface AddClassCallback {
		void OnHttpSuccess(TeacherAddClassBean bean);

		void OnHttpError();
	}

	public interface AddClassTaskCallback {
		void onLoaded(AddClassTaskBean bean);

		void onError(int code, String msg);
	}

	public interface SubmitActionCallback {
		// 成功
		void onSucceed();

		// 失败
		void onError(String msg);
	}

	public interface SaveActionCallback {
		// 成功
		void onSucceed();

		// 失败
		void onError(String msg);
	}

	public interface AgreeLeaveCallback {
		void onAgreed(TeacherAgreeClassLeaveBean bean);

		void OnHttpError();
	}

	public interface RefuseLeaveCallback {
		void onRefused(TeacherRefuseClassLeaveBean bean);

		void OnHttpError();
	}

	public interface AgreeJoinCallback {
		void onAgreed(TeacherAgreeClassJoinBean bean);

		void OnHttpError();
	}

	public interface RefuseJoinCallback {
		void onRefused(TeacherRefuseClassJoinBean bean);

		void OnHttpError();
	}

	public interface EditUserCallback {
		void OnHttpError(String msg);

		void onUserEdited(TeacherEditUserBean bean);
	}

	public interface ClassActionCallback {
		void onSucceed();

		void onFail(int code, String msg);
	}

	public interface ConfirmCallback {
		void onSucceed();

		void OnHttpError(String msg);
	}

	public interface RefuseMessageCallback {
		void onLoaded(RefuseMessageBean bean);

		void onFail(int code, String msg);
	}

	public interface UrgeCallback {
		void onSucceed();   // 一键催交成功

		void OnHttpError(String msg);
	}

	public interface DeleteClassCallback {
		void onDeleted(TeacherDeleteClassBean bean);

		void onFail(int code, String msg);
	}

	public interface UserAgreementCallback {
		void onAgreementLoaded(UserAgreementBean bean);

		void onFail(int code, String msg);
	}

	public interface TaskCompleteCallback {
		void onSucceed();

		void onError(String msg);
	}

	public interface TeacherVerifyInfoCallback {
		void onInfoLoaded(TeacherVerifyInfoBean bean);

		void onError(String msg);
	}

	public interface SimpleCallback {
		void onSuccess();

		void onError(String msg);
	}

	public interface CodeMessageCallback {
		void onSucceed(String msg);

		void onFail(int code, String msg);
	}

	public interface OperationCallback {
		void onSucceed();

		void onFail(String msg);

		void OnHttpError();
	}

	public interface ReviewCallback {
		void onSucceed();

		void OnHttpError(String msg);
	}

	public interface DeleteCallback {
		void onSucceed();

		void onFail(int code, String msg);
	}

	public interface WriteCompositionCallback {
		void onLoaded(WriteCompositionBean compositionBean);

		void onError(String msg);
	}

	public interface ClassMapCallback {
		void onLoaded(Map<String, List<CourseItem>> courseMap);

		void OnHttpError(String msg);
	}

	public interface ExerciseSyncCallback {
		void onReady();

		void onProgress(int percent);

		void onComplete();

		void OnHttpError(String msg);
	}

	public interface HomeworkStatusCallback {
		void onSucceed(String msg);

		void onFail(String msg);
	}

	public interface TextResultCallback {
		void onSucceed(String msg);

		void onFail(String msg);
	}

	private static HttpApi instance;

	private TeacherDataSyncManager classApplyDao;
	private MessageBean versionInfo;
	private TeachingDataStore dataFactory;
	/**
	 * Assigned only by fetchUserCourses; the other requests here do not keep their handles.
	 */
	private Callback.Cancelable cancelable;

	private String appVersion;

	private UpdateDataBean updateData;
	private String productVersion;

	/**
	 * Private, so instances can only be created inside this class. It sets the context first and
	 * then creates the two stores bound to it.
	 */
	private HttpApi(Context ct) {
		this();
		context = ct;
		classApplyDao = new TeacherDataSyncManager(ct);
		dataFactory = new TeachingDataStore(ct);
	}

	// 获取用户套餐
	public void fetchUserCourses(String[] courseList, final ClassMapCallback callback) {
		// The callback is used here without a null check, so callers must pass one even though the
		// error path below checks for null.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			callback.OnHttpError("无法同步学生套餐数据，请检查您的网络连接。0x0208");
			return;
		}
		Map<String, Object> params = buildUidsParams(courseList);
		// Only the handle of the most recent user-courses request is kept; a later call overwrites
		// it.
		cancelable = HttpUtils.post2(ApiEndpoints.getUsersCoursesUrl(), params, new CommonRequestCallback<String>() {

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ex.printStackTrace();
				if (callback != null) {
					callback.OnHttpError("获取用户套餐失败");
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// An empty body returns without invoking the callback, so the caller gets neither
				// success nor error.
				if (!TextUtils.isEmpty(result)) {
					result = result.trim();
				} else {
					return;
				}
				try {
					// JSONObject对象
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status");
					// A missing status, or one other than "1" or "0", also ends without a
					// callback.
					if (!TextUtils.isEmpty(status)) {
						if ("1".equals(status)) {
							String info = jsonObject.optString("info");
							// The info payload is decrypted with MyApplication.appName as the key,
							// the same key buildRequestParams uses for encryption.
							String finalinfo = AesUtil.decrypt(MyApplication.appName, info);
							if (!TextUtils.isEmpty(finalinfo)) {
								finalinfo = finalinfo.trim();
							} else {
								return;
							}
							Log.i("HttpManager", "onSuccess: 获取到用户套餐" + finalinfo);
							JSONObject jsonObject1 = new JSONObject(finalinfo);
							JSONObject usersCourses = jsonObject1.optJSONObject("usersCourses");
							// 获取keys
							Iterator<String> keys = usersCourses.keys();
							// 存储
							Map<String, List<CourseItem>> courseMap = new HashMap<>();
							while (keys.hasNext()) {
								List<CourseItem> itemList = new ArrayList<>();
								String key = keys.next();
								org.json.JSONArray jsonArray = usersCourses.optJSONArray(key);
								for (int i = 0; i < jsonArray.length(); i++) {
									// An element of a user's course array is either an object,
									// which becomes one CourseItem, or a nested array, which marks
									// that the user has no courses.
									if (jsonArray.get(i) instanceof JSONObject) {
										JSONObject obj = jsonArray.getJSONObject(i);
										CourseItem item = new CourseItem();
										String course_name = obj.optString("course_name");
										String course_id = obj.optString("course_id");
										String end_time = obj.optString("end_time");
										item.setCourseName(course_name);
										item.setCourseId(course_id);
										item.setEndTime(end_time);
										itemList.add(item);
									} else if (jsonArray.get(i) instanceof org.json.JSONArray) {
										// When an element is itself an array, only index 0 of this
										// key's array is checked; if that first element is an
										// empty array, a placeholder item with an empty id and
										// empty end time is added, so the key still maps to a
										// non-empty list.
										org.json.JSONArray usersCourse = usersCourses.optJSONArray(key);
										if (usersCourse.getJSONArray(0).length() == 0) {
											CourseItem item = new CourseItem();
											String course_name = "该用户没有可用套餐";
											String course_id = "";
											String end_time = "";
											item.setCourseName(course_name);
											item.setCourseId(course_id);
											item.setEndTime(end_time);
											itemList.add(item);
										}
									}

								}
								courseMap.put(key, itemList);
							}
							callback.onLoaded(courseMap);
						} else if ("0".equals(status)) {
							String info = jsonObject.optString("info");
							Log.i("HttpManager", "onSuccess: 获取用户套餐失败" + info);
							Toast.makeText(context, "连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 封装请求参数
	public Map<String, Object> buildRequestParams(String userId, String versionId, String gradeId, String unitId,
			String classId, String practiceType) {
		// The last update times are reloaded on every call, so dataVersion reflects the store at
		// the moment the parameters are built.
		versionInfo = dataFactory.loadLastUpdateTimes();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("version_id", versionId);
			jsonObject.put("grade_id", gradeId);
			jsonObject.put("unit_id", unitId);
			jsonObject.put("class_id", classId);
			jsonObject.put("practice_type", practiceType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String originalString = jsonObject.toString();
		// The md5 is taken over the plaintext JSON, not the encrypted text, so both must come from
		// the same originalString.
		String md5 = Md5Util.md5(originalString);//md5加密
		String jsonString = null;
		try {
			jsonString = AesUtil.encrypt(MyApplication.appName, originalString);//aes加密
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 封装请求参数
		Map<String, Object> params = new HashMap<>();
		params.put("json", jsonString);
		// jsonLength is the length of the encrypted string, not of the plaintext JSON.
		params.put("jsonLength", jsonString.length());
		params.put("md5", md5);
		params.put("productVersion", productVersion);
		params.put("dataVersion", versionInfo.getContent());
		// Fixed markers for every request built here: origin is always "Android" and requestType
		// is always "SET".
		params.put("origin", "Android");
		params.put("requestType", "SET");
		return params;
	}

	public void getUserHomeworkDetail(String hid, String userid, final StuHwDetailCallback callback) {
		// This runs before any request is made; the callback must be non-null here.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			callback.onError("网络连接异常");
			return;
		}
		Map<String, Object> params = buildHidUidParams(hid, userid);
		HttpUtils.post2(ApiEndpoints.getUserHomeworkDetailUrl(), params, new CommonRequestCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ex.printStackTrace();
				if (callback != null) {
					callback.onError("网络异常，请检查网络后重试");
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.e("msg", "result = " + result);
				// 将返回的数据转换为JSONObject对象
				JSONObject data = null;
				try {
					// A body that is not valid JSON reports "参数解析异常" and stops before status is
					// read.
					data = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onError("参数解析异常");
					}
					return;
				}
				// The status is compared as a string, so a numeric 1 and the text "1" are treated
				// alike by optString.
				String status = data.optString("status");// 获取status的状态码
				String info11 = data.optString("info");  // 获取返回的密文
				Log.e("msg", "info11 = " + info11);
				if ("1".equals(status)) {//如果status是 1 则code正确
					try {
						info11 = AesUtil.decrypt(MyApplication.appName, info11);//解密数据
						Log.e("msg", "info = " + info11);
						Gson gson = new Gson();
						FragmentHwDetailStuCompositionBean bean = gson
								.fromJson(info11.trim(), FragmentHwDetailStuCompositionBean.class);
						Log.e("msg", "bean11 = " + bean.toString());
						if (callback != null && bean != null) //回调并把数据回传
							callback.onDetailLoaded(bean);
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null) {
							// If decryption succeeded, info11 holds the decrypted text; otherwise
							// it still holds the cipher text from the response. The toast shows
							// whichever it holds.
							Toast.makeText(context, info11, Toast.LENGTH_SHORT).show();
							callback.onError("参数解析异常");
						}
					}
				} else {//如果参数有问题 请求成功
					// Any status other than "1" passes the undecrypted info straight to onError.
					if (callback != null)
						callback.onError(info11);
				}
			}
		});
	}

	/**
	 * 获取试题，结果以逗号拼接后回调
	 * @param callback        回调
	 */
	public void getSmartHomeworkTests(String userId, String versionId, String gradeId, String unitId,
			String classId, String practiceType, final TextResultCallback callback) {
		// Unlike the other fetches, no network check is done first; an offline device reaches
		// onError instead.
		Map<String, Object> params = buildRequestParams(userId, versionId, gradeId, unitId, classId, practiceType);
		HttpUtils.post2(ApiEndpoints.getSmartHomeworkTestsUrl(), params, new CommonRequestCallback<String>() {

			@Override
			public void onFinished() {
				super.onFinished();

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ex.printStackTrace();
				if (callback != null)
					callback.onFail("网络异常");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("HttpManager", "onSuccess: " + result);
				if (!TextUtils.isEmpty(result)) {
					result = result.trim();
				} else {
					return;
				}
				// JSONObject对象
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status");
					// An empty body, or a status that is missing or neither "1" nor "0", ends
					// handling without any callback.
					if (!TextUtils.isEmpty(status)) {
						if ("1".equals(status)) {
							String info = jsonObject.optString("info");
							String finalinfo = AesUtil.decrypt(MyApplication.appName, info);
							Log.i("HttpManager", "onSuccess: " + finalinfo);
							if (!TextUtils.isEmpty(finalinfo)) {
								finalinfo.trim();
							} else {
								return;
							}
							JSONObject jsonObject1 = new JSONObject(finalinfo);
							org.json.JSONArray jsonArray = jsonObject1.optJSONArray("tests");
							// Every inner "tests" array is flattened into one comma-joined string,
							// e.g. [{"tests":["a","b"]},{"tests":["c"]}] gives "a,b,c". With no
							// tests the result is "" and onSucceed is still called.
							String allResult = "";
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									org.json.JSONArray tests = jsonObject2.optJSONArray("tests");
									if (tests != null && tests.length() > 0) {
										for (int j = 0; j < tests.length(); j++) {
											// getString turns non-string entries into their text
											// form, so numeric test ids are joined as well.
											String string = tests.getString(j);
											allResult += string + ",";
										}
									}
								}
							}
							// Removes only the single trailing comma added by the last append.
							if (allResult.endsWith(",")) {
								// 去除最后一个,号
								allResult = allResult.substring(0, allResult.length() - 1);
							}
							if (callback != null) {
								callback.onSucceed(allResult);
							}
						} else if ("0".equals(status)) {
							String info = jsonObject.optString("info");
							Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
							if (callback != null) {
								callback.onFail(info);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onFail("异常");
					}
				}
			}
		});
	}

	/**
	 * 一键催交
	 *
	 * @param callback 回调
	 */
	public void urgeSubmit(String cid, String lid, final UrgeCallback callback) {
		Map<String, Object> params = buildClassRequest(cid, lid);
		HttpUtils.post2(ApiEndpoints.callSubmitHomeWorkUrl(), params, new CommonRequestCallback<String>() {

			// super.onError is not called here, unlike the other requests, so only the callback
			// reports the failure.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callback.OnHttpError("网络异常");
			}

			// Empty override without a super call, so the base onFinished behaviour is skipped for
			// this request.
			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("HttpManager", "onSuccess: 一键催交" + result);
				if (!TextUtils.isEmpty(result)) {
					result = result.trim();
				} else {
					return;
				}
				// JSONObject对象
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status");
					// The info text is kept in appVersion and passed on as the failure message
					// when status is "0".
					appVersion = jsonObject.optString("info");
					Log.i("HttpManager", "onSuccess: 一键催交 status:" + status);
					if (!TextUtils.isEmpty(status)) {
						// Only status "1" counts as success; a missing status or any other value
						// produces no callback.
						if ("1".equals(status)) {
							callback.onSucceed();
						} else if ("0".equals(status)) {
							callback.OnHttpError(appVersion);
						}
					}

				} catch (Exception e) {
					callback.OnHttpError("一键催交失败");
				}
			}
		});
	}

	/**
	 * 一键批阅
	 * @param callback 回调
	 */
	public void markHomework(String cid, String sids, final ReviewCallback callback) {
		// The marking request always uses the currently logged-in user's id from MyApplication.
		Map<String, Object> params = getMarkHomeworkMap(cid, sids, MyApplication.getUserId());
		HttpUtils.post2(ApiEndpoints.markHomeworkUrl(), params, new CommonRequestCallback<String>() {

			// As in urgeSubmit, the error path skips super and calls the callback directly, so the
			// callback must be non-null.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callback.OnHttpError("网络异常");
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("HttpManager", "onSuccess: 一键批阅" + result);
				if (!TextUtils.isEmpty(result)) {
					result = result.trim();
				} else {
					return;
				}
				// JSONObject对象
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status");
					Log.i("HttpManager", "onSuccess: 一键批阅 status:" + status);
					if (!TextUtils.isEmpty(status)) {
						if ("1".equals(status)) {
							callback.onSucceed();
						} else if ("0".equals(status)) {
							String info = jsonObject.optString("info");
							callback.OnHttpError(info);
						}
					}

				} catch (Exception e) {
					callback.OnHttpError("一键批阅失败");
				}
			}
		});
	}
}
