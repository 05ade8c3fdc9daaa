/*
 * Sends the teacher app's requests to the server and turns the replies into callbacks and local
 * database writes. Each request method asks its matching Get…Map builder for a form map: the JSON
 * payload is MD5-hashed as plain text, AES-encrypted with MyApplication.aesKey, and sent with its
 * length and version fields through HttpUtils.post2 to ApiConfig.teacherToolApiBase plus an
 * endpoint name. Replies are read the same way throughout: status "1" means the info field is
 * decrypted and usually read by Gson, and status "0" means info holds a plain message. Several
 * replies are stored through TeacherDataSyncManager before the caller is told, and UpData calls
 * itself until the server says the sync has ended. One shared instance holds the context, the last
 * loaded TsConfig and the last cancellable request.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetro.teacher.widget.AddClassTaskBean;
import com.brivetro.teacher.widget.CheckVersionBean;
import com.brivetro.teacher.widget.UpdateDataBean;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Singleton reached through getInstence. Every request method is asynchronous and returns before
 * the server answers, so results reach the caller only through the callback interfaces declared
 * near the end of the class, and only from inside the HTTP callbacks.
 */
public class HttpManager
{
	/**
	 * The updateEnded flag of the latest sync reply. UpData's database callback compares it with
	 * "0", which starts another round, and "1", which reports success. Because it is a field, it
	 * is shared by every round and overwritten by each new reply.
	 */
	private String update_ended;
	/**
	 * Assigned once by getInstence and never reset, so the first instance lives for the rest of
	 * the process.
	 */
	private static HttpManager httpManager;// 用来存储单例对象
	/**
	 * The context passed to the first getInstence call. It is used for every Toast, and it is the
	 * one handed to TeacherDataSyncManager and Menu at construction.
	 */
	private Context context;
	private TeacherDataSyncManager dbonline;// 用来数据库操作
	/**
	 * The last parsed sync reply. It is kept in a field because the worker thread started in
	 * UpData reads it after onSuccess has already returned.
	 */
	private UpdateDataBean updataBean;
	/**
	 * Set to true at the start of each UpData round and set to false by a network error or by
	 * cancleUpdata. It is checked only after a batch has been applied and the reply said
	 * update_ended "0".
	 */
	private boolean isContinue = true;// 判断更新过程是否循环
	private static final String TAG = "HttpManager";
	/**
	 * The app version, read once in the base constructor. If that read throws, it stays null, and
	 * null is then sent as productVersion by every builder that uses it.
	 */
	private String VersionName;
	/**
	 * Source of the stored TsConfig record. Most builders reload tsconfig from it before building
	 * their map, so they pick up the latest stored data version.
	 */
	private Menu menu;
	/**
	 * Shared TsConfig. Many builders and UpData reassign it. GetUpDataMap and GetCheckVersionMap
	 * read it without reloading, so they see whatever was loaded last. UpData also writes new
	 * update times into it before saving them.
	 */
	private TsConfig tsconfig;
	/**
	 * Handle of the last request started by UpData or DoCheckVersionPost. cancleUpdata cancels
	 * whichever of the two stored it last, so it can also abort a pending version check.
	 */
	private Callback.Cancelable cancelable;
	/**
	 * The base constructor only reads the version name. Any exception is printed and swallowed,
	 * which leaves VersionName null but still creates the instance.
	 */
	private HttpManager() {
		try {
			VersionName = MyApplication.getInstance().getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs the base constructor first so VersionName is set. It then builds the database helper
	 * and Menu on the same context. Both are fixed for the life of the singleton.
	 */
	private HttpManager(Context context){
		this();
		this.context = context;
		dbonline = new TeacherDataSyncManager(context);
		menu = new Menu(context);
	}
	
	/**
	 * Creates the single instance lazily, using a double-checked lock on the class so two threads
	 * that race past the first null test still create only one object. Only the first caller's
	 * context is kept; contexts passed on later calls are ignored.
	 */
	public static HttpManager getInstence(Context context){
		if(httpManager == null){
			synchronized (HttpManager.class) {
				if(httpManager == null){
					httpManager = new HttpManager(context);
				}
			}
		}
		return httpManager;
	}
	
	/**
	 * 发起一个联通性测试
	 */
	public void DoConncetionTest(){
		// Posts to conncetionTest with the body from GetTestMap. No callback parameter is taken,
		// so the caller learns nothing about the outcome through this method.
		Map<String, Object> map = GetTestMap();
		HttpUtils.post2(ApiConfig.teacherToolApiBase + "conncetionTest", map,new CommonRequestCallback<String>() {
			@Override
            public void onSuccess(String result)
            {
            	super.onSuccess(result);
            	// This reply handling repeats in every request method. An empty body is skipped.
            	// Otherwise the trimmed text must parse as a JSON object, and only a status of
            	// exactly "1" leads on to decrypting info. Any exception thrown while handling the
            	// reply is caught and dropped.
            	if(!TextUtils.isEmpty(result)){
            		String s = result.trim();	
            		try {
						JSONObject jsonResutl = new JSONObject(s);
						String status = jsonResutl.optString("status");
						if(!TextUtils.isEmpty(status)){
							//请求成功
							if("1".equals(status)){
								String Info = jsonResutl.optString("info");
								// info comes back AES-encrypted with the same key used to encrypt
								// requests. decrypt turns it back into the reply's JSON text,
								// which each method then reads in its own way.
								Info = AesUtil.decrypt(MyApplication.aesKey, Info);
								if(!TextUtils.isEmpty(Info)){
									String data = Info.trim();
								}
							}
						}
					} catch (Exception e) {
						
					}
            	}
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            	super.onError(ex, isOnCallback);
            }
            @Override
            public void onFinished()
            {
            	super.onFinished();
            }
		});
	}
	/**
	 * 用来联通测试
	 * @return
	 */
	public Map<String, Object> GetTestMap(){
		// Reloads tsconfig from Menu because dataVersion below is read from it.
		tsconfig = menu.GetRecordTsConfig();
		JSONObject jsonObject1 = new JSONObject();// 2JSON对象
		try
		{
			// The body is a JSON object with one entry whose key and value are both empty strings.
			// It is hashed and encrypted exactly like every other payload.
			jsonObject1.put("", "");
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sjson = null;// 3转为带转义符字符串
		sjson = jsonObject1.toString();
		// The MD5 is computed over the plain JSON text, not over the encrypted string that is sent
		// under json. The same order, hash first and then encrypt, holds in every builder.
		String buf = Md5Util.md5(sjson);
		String djson = null;
		try
		{
			djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("json", djson);
		// jsonLength is the length of the encrypted string, not of the plain JSON. For example, a
		// 40-character payload is sent with the length of its ciphertext.
		map.put("jsonLength", djson.length());
		map.put("md5", buf);
		// requestType here is GET, as in GetUpDataMap. Every other builder sends SET.
		map.put("requestType", "GET");
		map.put("productVersion", VersionName);
		map.put("dataVersion", tsconfig.getDataVersion());
		map.put("origin", "Android");
		return map;
	}
	
	/**
	 * 用来修改教师的个人信息
	 */
	public void DoEditUserPost(String userId,Map<String, String> ts_user_map,Map<String, String>ts_user_expand_map,final HttpManagerEditUserCallBack callBack){
		// Builds the encrypted form with GetEditUserMap and posts it to editUser. On status "1",
		// the decrypted reply is handed to the callback as a TeacherEditUserBean. Nothing is
		// written to the local database.
		Map<String, Object> map = GetEditUserMap(userId, ts_user_map, ts_user_expand_map);
		HttpUtils.post2(ApiConfig.teacherToolApiBase + "editUser", map,new CommonRequestCallback<String>() {
			@Override
            public void onSuccess(String result)
            {
            	super.onSuccess(result);
            	if(!TextUtils.isEmpty(result)){
            		String s = result.trim();	
            		try {
						JSONObject jsonResutl = new JSONObject(s);
						String status = jsonResutl.optString("status");
						if(!TextUtils.isEmpty(status)){
							//请求成功
							if("1".equals(status)){
								String Info = jsonResutl.optString("info");
								Info = AesUtil.decrypt(MyApplication.aesKey, Info);
								if(!TextUtils.isEmpty(Info)){
									String data = Info.trim();
									System.out.println("dd--->"+data);
									// Gson maps the decrypted JSON onto TeacherEditUserBean. If
									// parsing fails, the exception is caught below and neither
									// callback method runs.
									callBack.OnHttpSuccess(new Gson().fromJson(data, TeacherEditUserBean.class));
								}
							}else if ("0".equals(status)) {
								//请求失败
								Toast.makeText(context, "连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						
					}
            	}
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            	super.onError(ex, isOnCallback);
            	System.out.println("ex---->"+ex.toString());
            	// Only transport errors reach OnHttpError. A status "0" reply only shows a generic
            	// toast, a body that cannot be handled is dropped, and in both cases the callback
            	// hears nothing.
            	callBack.OnHttpError();
            }
            @Override
            public void onFinished()
            {
            	super.onFinished();
            	System.out.println("ffff--->");
            }
		});
	}
	/**
	 * 获取到修改老师用户信息的中心方法
	 * @param userId
	 * @param ts_user_map
	 * @param ts_user_expand_map
	 * @return
	 */
	public Map<String , Object> GetEditUserMap(String userId,Map<String, String> ts_user_map,Map<String,String>ts_user_expand_map){
		// Reloads tsconfig because dataVersion in the envelope comes from it.
		tsconfig = menu.GetRecordTsConfig();
		JSONObject jsonObject1 = new JSONObject();
		net.sf.json.JSONObject ts_user_map_array;
		try {
			ts_user_map_array = new net.sf.json.JSONObject();
			// fromObject turns each String map into a json-lib object. Because json-lib's
			// JSONObject is a Map, org.json's Map constructor below can copy its entries into an
			// org.json object.
			ts_user_map_array = ts_user_map_array.fromObject(ts_user_map);
			net.sf.json.JSONObject  ts_user_expand_map_array = new net.sf.json.JSONObject();
			ts_user_expand_map_array = ts_user_expand_map_array.fromObject(ts_user_expand_map);
			JSONObject json = new JSONObject(ts_user_map_array);
			JSONObject json_key = new JSONObject();
			// Each table row is wrapped under the key "0". For example, a ts_user map {k=v}
			// becomes "ts_user":{"0":{"k":"v"}}, and ts_user_expand is wrapped the same way.
			json_key.put("0", json);
			JSONObject json1 = new JSONObject(ts_user_expand_map_array);
			JSONObject json_key1 = new JSONObject();
			json_key1.put("0", json1);

			jsonObject1.put("userId", userId);
			jsonObject1.put("ts_user", json_key);
			jsonObject1.put("ts_user_expand", json_key1);
			// group T is put inside the encrypted JSON here, as in most builders.
			// GetPublisClassHomeworkMap is the exception and puts group in the outer form map
			// instead.
			jsonObject1.put("group", "T");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The regex \\\\ matches one literal backslash, so every backslash is removed from the
		// serialized JSON; for example, an escaped slash \/ inside a value becomes /. The MD5 on
		// the next line is taken over this stripped text, so the hash and the ciphertext describe
		// the same string.
		String sjson  =jsonObject1.toString().replaceAll("\\\\", "");
		String buf = Md5Util.md5(sjson);
		String djson = null;
		try {
			djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密
										 						
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("json", djson);
		map.put("jsonLength", djson.length());
		map.put("md5", buf);
		map.put("requestType", "SET");
		map.put("productVersion", VersionName);
		map.put("dataVersion", tsconfig.getDataVersion());
		map.put("origin", "Android");
		return map;
	}
	
	
	/**
	 * 发布作业的统一方法
	 */
	public void DoPublishHomework(String userId,String versionId,String gradeId,String units,
			String title,String end_time,String classIds,String testIds, final HttpManagerCallBack callBack){
		// Posts to publishHomework. On status "1" with non-empty decrypted info, it calls
		// OnHttpSuccess without passing any data. On status "0", it calls OnHttpSuccessStateError
		// and then toasts the server's info text as received, without decrypting it.
		Map<String, Object> map = GetPublisHomeworkMap(userId, versionId, gradeId, units, title, end_time, classIds, testIds);
		HttpUtils.post2(ApiConfig.teacherToolApiBase + "publishHomework", map,new CommonRequestCallback<String>() {
			@Override
            public void onSuccess(String result)
            {
            	super.onSuccess(result);
            	if(!TextUtils.isEmpty(result)){
            		String s = result.trim();	
            		try {
						JSONObject jsonResutl = new JSONObject(s);
						String status = jsonResutl.optString("status");
						if(!TextUtils.isEmpty(status)){
							//请求成功
							if("1".equals(status)){
								String Info = jsonResutl.optString("info");
								Info = AesUtil.decrypt(MyApplication.aesKey, Info);
								System.out.println("info------>"+Info);
								if(!TextUtils.isEmpty(Info)){
									String data = Info.trim();
									System.out.println("dd--->"+data);
									// If decryption yields an empty string, no callback method
									// runs, even though the status was "1".
									callBack.OnHttpSuccess();
								}
							}else if ("0".equals(status)) {
								//请求失败
								String Info = jsonResutl.optString("info");
								System.out.println("00--->"+Info);
								// The failure callback runs before the toast. If the callback
								// throws, the exception is caught below and the toast is skipped.
								callBack.OnHttpSuccessStateError();
								Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
								
							}
						}
					} catch (Exception e) {
						
					}
            	}
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            	super.onError(ex, isOnCallback);
            	System.out.println("ex---->"+ex.toString());
            	// Reached for failures reported by the HTTP layer, for example when the server
            	// cannot be reached. Status replies never arrive here.
            	callBack.OnHttpError();
            }
            @Override
            public void onFinished()
            {
            	super.onFinished();
            	System.out.println("ffff--->");
            }
		});
	}
	
	/**
	 * 封装发布作业的数据
	 * @return
	 */
	public Map<String , Object> GetPublisHomeworkMap(String userId,String versionId,String gradeId,
			String units,String title,String end_time,String classIds,String testIds){
		// Flattens the eight arguments into one JSON object whose keys match the parameter names.
		// classIds and testIds are each sent as a single string, so the caller decides how several
		// ids are joined.
		tsconfig = menu.GetRecordTsConfig();
		 JSONObject jsonObject1 = new JSONObject();// 2JSON对象
		try { jsonObject1.put("userId",userId);
			jsonObject1.put("versionId", versionId);
			jsonObject1.put("gradeId", gradeId);
			jsonObject1.put("units", units);
			jsonObject1.put("title", title);
			jsonObject1.put("end_time", end_time);
			jsonObject1.put("classIds", classIds);
			jsonObject1.put("testIds", testIds);
			} catch (JSONException e) { e.printStackTrace(); }
		 // 转为带转义符字符串
		String sjson = null;
		 // No backslash stripping happens here, unlike the map-based builders. org.json's escaping
		 // stays in the text that is hashed and encrypted.
		 sjson=jsonObject1.toString(); 
		 String buf = Md5Util.md5(sjson);
		 String djson = null;
		 try { 
			 djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密
		 } catch (Exception e1) { 
			 e1.printStackTrace(); } 
		 Map<String, Object> map = new HashMap<String, Object>();
		 map.put("json", djson); 
		 map.put("jsonLength", djson.length());
		 map.put("md5", buf);
		 map.put("productVersion", VersionName);
		 map.put("dataVersion", tsconfig.getDataVersion());
		 map.put("origin", "Android");
		 map.put("requestType", "SET");
		 return map;
	}
	
	/**
	 * 发布智能作业的通用方法
	 */
	public void DoPublishSmartHomework(String userId,String versionId,String gradeId,String units,
			String title,String end_time,String classIds,String homeworktype,final HomeWorkCallBack  callBack){
		// Posts to publishSmartPersonalHomework with the map from GetPublisSmartHomeworkMap.
		// Status "1" yields a TeacherPublishHomework through succeed. Status "0" shows the raw
		// info text and passes it to fail. A transport error calls fail with a fixed network-error
		// message.
		Map<String, Object> map = GetPublisSmartHomeworkMap(userId, versionId, gradeId, units, title, end_time, classIds,homeworktype);
		HttpUtils.post2(ApiConfig.teacherToolApiBase + "publishSmartPersonalHomework", map,new CommonRequestCallback<String>() {
			@Override
            public void onSuccess(String result)
            {
            	super.onSuccess(result);
				System.out.println("result-->"+result);
            	if(!TextUtils.isEmpty(result)){
            		String s = result.trim();	
            		try {
						JSONObject jsonResutl = new JSONObject(s);
						String status = jsonResutl.optString("status");
						if(!TextUtils.isEmpty(status)){
							//请求成功
							if("1".equals(status)){
								String Info = jsonResutl.optString("info");
								Info = AesUtil.decrypt(MyApplication.aesKey, Info);
								System.out.println("info------>"+Info);
								if(!TextUtils.isEmpty(Info)){
									String data = Info.trim();
									// The bean is parsed before succeed runs. If Gson throws, the
									// exception is swallowed and neither succeed nor fail is
									// called.
									TeacherPublishHomework bean = new Gson().fromJson(data, TeacherPublishHomework.class);
									callBack.succeed(bean);
								}
							}else if ("0".equals(status)) {
								//请求失败
								String Info = jsonResutl.optString("info");
								System.out.println("0000------>"+Info);
								// Here the toast comes before fail, the reverse of the order used
								// in DoPublishHomework.
								Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
								callBack.fail(Info);
								
							}
						}
					} catch (Exception e) {
						
					}
            	}
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            	super.onError(ex, isOnCallback);
            	System.out.println("ex---->"+ex.toString());
            	ex.printStackTrace();
            	callBack.fail("网络异常");
            }
            @Override
            public void onFinished()
            {
            	super.onFinished();
            	System.out.println("发布个性作业结束--->");
            }
		});
	}
	
	/**
	 * 封装发布个性作业的数据
	 * @return
	 */
	public Map<String , Object> GetPublisSmartHomeworkMap(String userId,String versionId,String gradeId,
			String units,String title,String end_time,String classIds,String homeworktype){
		// Builds the same payload as GetPublisHomeworkMap, except that homeworktype replaces
		// testIds. No group field is added.
		tsconfig = menu.GetRecordTsConfig();
		 JSONObject jsonObject1 = new JSONObject();// 2JSON对象
		try { jsonObject1.put("userId",userId);
			jsonObject1.put("versionId", versionId);
			jsonObject1.put("gradeId", gradeId);
			jsonObject1.put("units", units);
			jsonObject1.put("title", title);
			jsonObject1.put("end_time", end_time);
			jsonObject1.put("classIds", classIds);
			jsonObject1.put("homeworktype", homeworktype);
			} catch (JSONException e) { e.printStackTrace(); }
		 // 转为带转义符字符串
		String sjson = null;
		 sjson=jsonObject1.toString(); 
		 String buf = Md5Util.md5(sjson);
		 System.out.println("gggsjson-->"+sjson);
		 String djson = null;
		 System.out.println("sjson-->"+sjson);
		 try { 
			 djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密
		 } catch (Exception e1) { 
			 e1.printStackTrace(); } 
		 Map<String, Object> map = new HashMap<String, Object>();
		 map.put("json", djson); 
		 map.put("jsonLength", djson.length());
		 map.put("md5", buf);
		 map.put("productVersion", VersionName);
		 map.put("dataVersion", tsconfig.getDataVersion());
		 map.put("origin", "Android");
		 map.put("requestType", "SET");
		 return map;
	}
	
	
	
	/**
	 * 班级智能作业
	 */
	public void DoPublishClassHomework(String userId,String versionId,String gradeId,String units,
			String title,String end_time,String classIds,String homeworktype,final HomeWorkCallBack callBack){
		// Posts to publishSmartClassHomework. Unlike the personal variant, it shows no toast on
		// status "0" and only passes the raw info to fail, so it is up to the caller to show the
		// message.
		Map<String, Object> map = GetPublisClassHomeworkMap(userId, versionId, gradeId, units, title, end_time, classIds,homeworktype);
		HttpUtils.post2(ApiConfig.teacherToolApiBase + "publishSmartClassHomework", map,new CommonRequestCallback<String>() {
			@Override
            public void onSuccess(String result)
            {
            	super.onSuccess(result);
				System.out.println("result-->"+result);
            	if(!TextUtils.isEmpty(result)){
            		String s = result.trim();	
            		try {
						JSONObject jsonResutl = new JSONObject(s);
						String status = jsonResutl.optString("status");
						System.out.println("status--->"+status);
						if( !TextUtils.isEmpty(status)){
							//请求成功
							if("1".equals(status)){
								String Info = jsonResutl.optString("info");
								Info = AesUtil.decrypt(MyApplication.aesKey, Info);
								System.out.println("info------>"+Info);
								if(!TextUtils.isEmpty(Info)){
									String data = Info.trim();
									TeacherPublishHomework bean = new Gson().fromJson(data, TeacherPublishHomework.class);
									callBack.succeed(bean);
								}
							}else if ("0".equals(status)) {
								//请求失败
								String Info = jsonResutl.optString("info");
								callBack.fail(Info);
							}
						}
					} catch (Exception e) {
						
					}
            	}
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            	super.onError(ex, isOnCallback);
            	System.out.println("ex---->"+ex.toString());
            	callBack.fail("网络异常");
            }
            @Override
            public void onFinished()
            {
            	super.onFinished();
            	System.out.println("ffff--->");
            }
		});
	}
	
	/**
	 * 封装发布班级作业的数据
	 * @return
	 */
	public Map<String , Object> GetPublisClassHomeworkMap(String userId,String versionId,String gradeId,
			String units,String title,String end_time,String classIds,String homeworktype){
		// Builds the same JSON as GetPublisSmartHomeworkMap. The only difference is that group T
		// is added to the outer form map below, outside the encrypted JSON.
		tsconfig = menu.GetRecordTsConfig();
		 JSONObject jsonObject1 = new JSONObject();// 2JSON对象
		try { jsonObject1.put("userId",userId);
			jsonObject1.put("versionId", versionId);
			jsonObject1.put("gradeId", gradeId);
			jsonObject1.put("units", units);
			jsonObject1.put("title", title);
			jsonObject1.put("end_time", end_time);
			jsonObject1.put("classIds", classIds);
			jsonObject1.put("homeworktype", homeworktype);
			} catch (JSONException e) { e.printStackTrace(); }
		 // 转为带转义符字符串
		String sjson = null;
		 sjson=jsonObject1.toString(); 
		 String buf = Md5Util.md5(sjson);
		 String djson = null;
		 System.out.println("jj-->"+sjson);
		 try { 
			 djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密
		 } catch (Exception e1) { 
			 e1.printStackTrace(); } 
		 Map<String, Object> map = new HashMap<String, Object>();
		 map.put("json", djson); 
		 map.put("jsonLength", djson.length());
		 map.put("md5", buf);
		 map.put("productVersion", VersionName);
		 map.put("dataVersion", tsconfig.getDataVersion());
		 map.put("origin", "Android");
		 // Because this field sits outside the JSON, it is neither encrypted nor covered by the
		 // md5 value.
		 map.put("group", "T");
		 map.put("requestType", "SET");
		 return map;
	}
	
	/**
	 * 发布试卷的方法
	 */
	public void DoPublishPaper(String userId,String versionId,String gradeId,
			String paperId,String title,String end_time,String classIds,final HomeWorkCallBack callBack){
		// Posts to publishPaper. On status "1", the reply is parsed into TeacherPublishHomework
		// for succeed. On status "0", the raw info is shown as a toast and passed to fail.
		// Transport errors call fail with the fixed network-error text.
		Map<String, Object> map = GetPublisPaperkMap(userId, versionId, gradeId, paperId, title, end_time, classIds);
		HttpUtils.post2(ApiConfig.teacherToolApiBase + "publishPaper", map,new CommonRequestCallback<String>() {
			@Override
            public void onSuccess(String result)
            {
            	super.onSuccess(result);
				System.out.println("result-->"+result);
            	if(!TextUtils.isEmpty(result)){
            		String s = result.trim();	
            		try {
						JSONObject jsonResutl = new JSONObject(s);
						String status = jsonResutl.optString("status");
						System.out.println("status--->"+status);
						if(!TextUtils.isEmpty(status)){
							//请求成功
							if("1".equals(status)){
								String Info = jsonResutl.optString("info");
								Info = AesUtil.decrypt(MyApplication.aesKey, Info);
								System.out.println("info------>"+Info);
								if(!TextUtils.isEmpty(Info)){
									//数据处理
									String data = Info.trim();
									TeacherPublishHomework bean = new Gson().fromJson(data, TeacherPublishHomework.class);
									callBack.succeed(bean);
								}
							}else if ("0".equals(status)) {
								//请求失败
								String Info = jsonResutl.optString("info");
								Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
								callBack.fail(Info);
								
							}
						}
					} catch (Exception e) {
						
					}
            	}
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            	super.onError(ex, isOnCallback);
            	System.out.println("ex---->"+ex.toString());
            	callBack.fail("网络异常");
            }
            @Override
            public void onFinished()
            {
            	super.onFinished();
            	System.out.println("ffff--->");
            }
		});
	}
	
	/**
	 * 封装发布智能试卷的数据
	 * @return
	 */
	public Map<String , Object> GetPublisPaperkMap(String userId,String versionId,String gradeId,
			String paperId,String title,String end_time,String classIds){
		// The payload carries paperId where the homework builders carry units and a type or test
		// list. No group field is added.
		tsconfig = menu.GetRecordTsConfig();
		 JSONObject jsonObject1 = new JSONObject();// 2JSON对象
		try { jsonObject1.put("userId",userId);
			jsonObject1.put("versionId", versionId);
			jsonObject1.put("gradeId", gradeId);
			jsonObject1.put("paperId", paperId);
			jsonObject1.put("title", title);
			jsonObject1.put("end_time", end_time);
			jsonObject1.put("classIds", classIds);
			} catch (JSONException e) { e.printStackTrace(); }
		 // 转为带转义符字符串
		String sjson = null;
		 sjson=jsonObject1.toString(); 
		 String buf = Md5Util.md5(sjson);
		 String djson = null;
		 try { 
			 djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密
		 } catch (Exception e1) { 
			 e1.printStackTrace(); } 
		 Map<String, Object> map = new HashMap<String, Object>();
		 map.put("json", djson); 
		 map.put("jsonLength", djson.length());
		 map.put("md5", buf);
		 map.put("productVersion", VersionName);
		 map.put("dataVersion", tsconfig.getDataVersion());
		 map.put("origin", "Android");
		 map.put("requestType", "SET");
		 return map;
	}
	
	
	/**
	 * 用来同意加入班级的申请
	 */
	 public void DoAgreeClassJoin(String userId, String[] ts_class_apply_array ,
			 String class_id,final HttpManagerAgreeClassJoinCallBack callBack){
		 // Posts to agreeClassJoinApply. On status "1", the reply's class-user, apply and class
		 // lists are passed to saveAgreedClassJoins before OnHttpSuccess is called. Status "0"
		 // only shows a toast, and the callback hears nothing.
		 Map<String, Object> map = GetAgreeJoinClassMap(userId, ts_class_apply_array, class_id);
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "agreeClassJoinApply", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					System.out.println("result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							System.out.println("status--->"+status);
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										System.out.println("data------>"+data);
										TeacherAgreeClassJoinBean bean = new Gson().fromJson(data, TeacherAgreeClassJoinBean.class);
										
										// If the save throws, the exception is caught below and
										// OnHttpSuccess is skipped, so the caller gets neither
										// success nor error.
										dbonline.saveAgreedClassJoins(bean.getTs_class_user(), bean.getTs_class_apply(), bean.getTs_online_class());
										
										callBack.OnHttpSuccess(bean);
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
									
								}
							}
						} catch (Exception e) {
							
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	System.out.println("ex---->"+ex.toString());
	            	callBack.OnHttpError();
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	System.out.println("ffff--->");
	            }
			});
	 }
	 
	 /**
	  * 用来获取同意加入数据的json封装
	  * @param userId
	  * @param ts_class_apply_array
	  * @return
	  */
	 public Map<String , Object> GetAgreeJoinClassMap(String userId , String[] ts_class_apply_array,String class_id){
		// Builds a json-lib object holding the user, the apply ids as quote-free array text, the
		// class id and group T. The text is then stripped of backslashes, hashed and encrypted.
		tsconfig = menu.GetRecordTsConfig();
		net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
		try {
			JSONArray  ts_class_apply_array2 = new JSONArray();
			// fromObject serialises the ids as a JSON array of strings, and replaceAll then drops
			// every double quote. For example, the array {"12","34"} becomes ["12","34"] and then
			// [12,34].
			ts_class_apply_array2 = JSONArray.fromObject(ts_class_apply_array);
			String ts_class_apply =  ts_class_apply_array2.toString().replaceAll("\"", "");
		jsonObject1.put("userId",userId);
		// element is json-lib's setter. The ids go in as the quote-free array text built above.
		jsonObject1.element("ts_class_apply", ts_class_apply);
		jsonObject1.put("class_id", class_id);
		jsonObject1.put("group", "T");
		} catch (Exception e) { e.printStackTrace(); }
		 // Removes every backslash from the serialized text before hashing and encrypting, as
		 // GetEditUserMap does.
		 String sjson  =jsonObject1.toString().replaceAll("\\\\", "");
		 System.out.println("sjson--->"+sjson);
		 String buf = Md5Util.md5(sjson);
		 String djson = null; try {
		 djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密

		 } catch (Exception e1) { e1.printStackTrace(); } Map<String, Object> map
		 = new HashMap<String, Object>(); map.put("json", djson);
		 map.put("jsonLength", djson.length());
		 map.put("md5", buf);          
		 map.put("productVersion", VersionName);                       
		 map.put("dataVersion", tsconfig.getDataVersion());                            
		 map.put("origin", "Android");
		 map.put("requestType", "SET");
		return map;
	}
		
	/**
	 * 用来拒绝加入班级的申请
	 * 拒绝班级通用方法
	 */
	 public void DoRefuseClassJoin(String  userId, String[] ts_class_apply_array ,final HttpManagerRefuseClassJoinCallBack callBack){
		 // Posts to refuseClassJoinApply. The decrypted reply's apply rows are saved with
		 // saveRefusedClassJoins before OnHttpSuccess is called. Unlike the agree request, no
		 // class id is sent.
		 Map<String, Object> map = GetRefuseJoinClassMap(userId, ts_class_apply_array);
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "refuseClassJoinApply", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					System.out.println("result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							System.out.println("status--->"+status);
							if(!TextUtils.isEmpty(status)){
								
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
								System.out.println("info------>"+Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										TeacherRefuseClassJoinBean bean = new Gson().fromJson(data, TeacherRefuseClassJoinBean.class);
										
										dbonline.saveRefusedClassJoins(bean.getTs_class_apply());
										
										callBack.OnHttpSuccess(bean);
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
									
								}
							}
						} catch (Exception e) {
							
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	System.out.println("ex---->"+ex.toString());
	            	callBack.OnHttpError();
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	System.out.println("ffff--->");
	            }
			});
	 }
	 
	 /**
	  * 用来获取拒绝加入数据的json封装
	  * @param userId
	  * @param ts_class_apply_array
	  * @return
	  */
	 public Map<String , Object> GetRefuseJoinClassMap(String userId,String[] ts_class_apply_array){
		// Built the same way as GetAgreeJoinClassMap, but without class_id. Here the array
		// conversion sits outside the try, so an exception from it is not caught in this method.
		tsconfig = menu.GetRecordTsConfig();
		net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
		JSONArray  ts_class_apply_array2 = new JSONArray();
		ts_class_apply_array2 = JSONArray.fromObject(ts_class_apply_array);
		// Example: {"5"} serialises to ["5"] and is sent as [5].
		String ts_class_apply =  ts_class_apply_array2.toString().replaceAll("\"", "");
		try {
			jsonObject1.put("userId",userId);
			jsonObject1.element("ts_class_apply", ts_class_apply);
			jsonObject1.put("group", "T");
		} catch (Exception e) { e.printStackTrace(); } 
		String sjson =jsonObject1.toString().replaceAll("\\\\", "");
		System.out.println("sjson-->"+sjson);
		 String buf = Md5Util.md5(sjson);
		 String djson = null; try {
			 djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密

		 } catch (Exception e1) { e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
		 map.put("json", djson);
		 map.put("jsonLength", djson.length());    
		 map.put("md5", buf);
		 map.put("productVersion", VersionName);                       
		 map.put("dataVersion", tsconfig.getDataVersion());                            
		 map.put("origin", "Android");
		 map.put("requestType", "SET");
		return map;
	}
	 
	 
	
	/**
	 * 用来同意离开班级的申请
	 */	
	 public void DoAgreeClassLeave(String  userId, String[] ts_class_apply_array ,
			 final HttpManagerAgreeClassLeaveCallBack callBack){
		 // Posts to agreeClassLeaveApply. The returned class-user, apply and class lists are
		 // stored through saveAgreedClassLeaves before OnHttpSuccess. Status "0" only shows a
		 // toast.
		 Map<String, Object> map = GetAgreeLeaveClassMap(userId, ts_class_apply_array);
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "agreeClassLeaveApply", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					System.out.println("result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							System.out.println("status--->"+status);
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
									System.out.println("info------>"+Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										TeacherAgreeClassLeaveBean bean = new Gson().fromJson(data, TeacherAgreeClassLeaveBean.class);
										
										dbonline.saveAgreedClassLeaves(bean.getTs_class_user(), bean.getTs_class_apply(), bean.getTs_online_class());
										
										callBack.OnHttpSuccess(bean);
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
									
								}
							}
						} catch (Exception e) {
							
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	System.out.println("ex---->"+ex.toString());
	            	callBack.OnHttpError();
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	System.out.println("ffff--->");
	            }
			});
	 }
	 
	 /**
	  * 用来获取同意离开班级数据的json封装
	  * @param userId
	  * @param ts_class_apply_array
	  * @return
	  */
	 public Map<String , Object> GetAgreeLeaveClassMap(String userId,String[] ts_class_apply_array){
		// Has the same shape as GetRefuseJoinClassMap: user id, quote-free apply ids and group T,
		// with backslashes stripped. Only the endpoint it is sent to differs.
		tsconfig = menu.GetRecordTsConfig();
		net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
		JSONArray  ts_class_apply_array2 = new JSONArray();
		ts_class_apply_array2 = JSONArray.fromObject(ts_class_apply_array);
		String ts_class_apply =  ts_class_apply_array2.toString().replaceAll("\"", "");
		try {
			jsonObject1.put("userId",userId);
			jsonObject1.element("ts_class_apply", ts_class_apply);
			jsonObject1.put("group", "T");
		} catch (Exception e) { e.printStackTrace(); } 
		String sjson =jsonObject1.toString().replaceAll("\\\\", "");
		System.out.println("sjson-->"+sjson);
		 String buf = Md5Util.md5(sjson);
		 String djson = null; try {
			 djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密

		 } catch (Exception e1) { e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
		 map.put("json", djson);
		 map.put("jsonLength", djson.length());    
		 map.put("md5", buf);
		 map.put("productVersion", VersionName);                       
		 map.put("dataVersion", tsconfig.getDataVersion());                            
		 map.put("origin", "Android");
		 map.put("requestType", "SET");
		 
		return map;
	}
	 
	 /**
	 * 拒绝学生离开班级的统一方法
	 */
	 public void DoRefuseClassLeave(String  userId, String[] ts_class_apply_array ,final HttpManagerRefuseClassLeaveCallBack callBack){
		 // Posts to refuseClassLeaveApply. The reply's apply rows go to saveRefusedClassLeaves,
		 // and then OnHttpSuccess receives the parsed bean.
		 Map<String, Object> map = GetRefuseLeaveClassMap(userId, ts_class_apply_array);
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "refuseClassLeaveApply", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					System.out.println("result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							System.out.println("status--->"+status);
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
										System.out.println("info------>"+Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										TeacherRefuseClassLeaveBean bean = new Gson().fromJson(data, TeacherRefuseClassLeaveBean.class);
										
										dbonline.saveRefusedClassLeaves(bean.getTs_class_apply());
										
										callBack.OnHttpSuccess(bean);
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
									
								}
							}
						} catch (Exception e) {
							
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	System.out.println("ex---->"+ex.toString());
	            	callBack.OnHttpError();
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	System.out.println("ffff--->");
	            }
			});
	 }

	 /**
	  * 获取到统一拒绝学生离开班级的json封装
	  * @param userId
	  * @param ts_class_apply_array
	  * @return
	  */
	 public Map<String , Object> GetRefuseLeaveClassMap(String userId,String[] ts_class_apply_array){
		// Has the same construction as the other apply builders: ids made into quote-free array
		// text, group T, backslashes stripped before the MD5.
		tsconfig = menu.GetRecordTsConfig();
		net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
		JSONArray  ts_class_apply_array2 = new JSONArray();
		ts_class_apply_array2 = JSONArray.fromObject(ts_class_apply_array);
		String ts_class_apply =  ts_class_apply_array2.toString().replaceAll("\"", "");
		try {
			jsonObject1.put("userId",userId);
			jsonObject1.element("ts_class_apply", ts_class_apply);
			jsonObject1.put("group", "T");
		} catch (Exception e) { e.printStackTrace(); } 
		String sjson =jsonObject1.toString().replaceAll("\\\\", "");
		System.out.println("sjon-->"+sjson);
		 String buf = Md5Util.md5(sjson);
		 String djson = null; try {
			 djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密

		 } catch (Exception e1) { e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
		 map.put("json", djson);
		 map.put("jsonLength", djson.length());    
		 map.put("md5", buf);
		 map.put("productVersion", VersionName);                       
		 map.put("dataVersion", tsconfig.getDataVersion());                            
		 map.put("origin", "Android");
		 map.put("requestType", "SET");
		return map;
	}
	  
	 /**
	  * 用来添加班级
	  */
	 public void DoAddClass(String userId, Map<String, String> ts_online_class_map,final HttpManagerAddClassCallBack callBack){
		 // Posts to addClass. On status "1", the reply is stored by saveAddedClass, which reports
		 // back through its own callback. OnHttpSuccess is called only from that callback's
		 // onSuccess, so if the save fails the caller receives neither success nor error.
		 Map<String, Object> map = GetAddClassMap(userId, ts_online_class_map);
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "addClass", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					System.out.println("result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							System.out.println("status--->"+status);
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
									System.out.println("info------>"+Info);
									if(!TextUtils.isEmpty(Info)){
										final String data = Info.trim();
										final TeacherAddClassBean bean = new Gson().fromJson(data, TeacherAddClassBean.class);
										//进行数据操作
										System.out.println("班级通讯成功-------------------");
										// The bean is passed to the save along with its two lists,
										// and it comes back through onSuccess to be forwarded to
										// the caller.
										dbonline.saveAddedClass(bean.getTs_class_user(), bean.getTs_online_class(), bean, new TeacherDataSyncManager.AddClassCallback() {
											
											@Override
											public void onSuccess(TeacherAddClassBean bean) {
												System.out.println("班级存储成功-------------------");
												callBack.OnHttpSuccess(bean);
											}
											@Override
											public void onFailure() {
												// A failed save is only logged; callBack is not
												// told.
												System.out.println("班级存储失败-------------------");
												
											}
										});
										
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	System.out.println("ex---->"+ex.toString());
	            	callBack.OnHttpError();
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	System.out.println("ffff--->");
	            }
			});
	 }
	 /**
	  * 添加班级数据封装的中心代码
	  * @param userId
	  * @param ts_online_class_map
	  * @return
	  */
	 public Map<String , Object> GetAddClassMap(String userId,Map<String, String> ts_online_class_map){
		// The class map becomes the ts_online_class object directly, without the "0" wrapper that
		// GetEditUserMap adds. Backslashes are stripped before hashing.
		tsconfig = menu.GetRecordTsConfig();
		JSONObject jsonObject1 = new JSONObject();
		try {
			net.sf.json.JSONObject ts_online_class_map_array = new net.sf.json.JSONObject();
			ts_online_class_map_array = ts_online_class_map_array.fromObject(ts_online_class_map);
			JSONObject json = new JSONObject(ts_online_class_map_array);
			jsonObject1.put("userId", userId);
			jsonObject1.put("ts_online_class", json);
			jsonObject1.put("group", "T");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sjson  =jsonObject1.toString().replaceAll("\\\\", "");
		String buf = Md5Util.md5(sjson);
		String djson = null;
		try {
			djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密
										 						
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("json", djson);
		map.put("jsonLength", djson.length());
		map.put("md5", buf);
		map.put("productVersion", VersionName);
		map.put("dataVersion", tsconfig.getDataVersion());
		map.put("origin", "Android");
		map.put("requestType", "SET");
		return map;
	}
	
	 /**
	  * 用来移动学生去别的班级
	  */
	 public void DoMoveStudentsTo(String userId, String fromClassId ,String toClassId, String[] stuIds ,final HttpManagerMoveStudentsToCallBack callBack){
			// Posts to moveStudentsTo. applyMoveStudents writes the decrypted reply to the local
			// database before OnHttpSuccess is called. Status "0" only shows a toast.
			Map<String, Object> map = GetMoveStudentsMap(userId, fromClassId, toClassId, stuIds);
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "moveStudentsTo", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					System.out.println("result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							System.out.println("status--->"+status);
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
										System.out.println("info------>"+Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										TeacherMoveStudentsToBean bean = new Gson().fromJson(data, TeacherMoveStudentsToBean.class);
										dbonline.applyMoveStudents(bean);
										callBack.OnHttpSuccess(bean);
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	System.out.println("ex---->"+ex.toString());
	            	callBack.OnHttpError();
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	System.out.println("ffff--->");
	            }
			});
	 }
	 
	 /**
	  * 用来获取移动学生至的数据封装
	  * @param userId
	  * @param fromClassId
	  * @param toClassId
	  * @param stuIds
	  * @return
	  */
	 public Map<String , Object> GetMoveStudentsMap(String userId, String fromClassId ,String toClassId, String[] stuIds){
			// Student ids become quote-free array text; for example {"7","8"} is sent as [7,8].
			// Unlike the other class-management builders, this one adds no group field.
			tsconfig = menu.GetRecordTsConfig();
			net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
			JSONArray stuIds_array = new JSONArray();
			stuIds_array = JSONArray.fromObject(stuIds);
			String stuIds2 = stuIds_array.toString().replaceAll("\"", "");
			try {
				jsonObject1.put("userId",userId);
				jsonObject1.put("fromClassId",fromClassId);
				jsonObject1.put("toClassId",toClassId);
				jsonObject1.element("stuIds",stuIds2);
			} catch (Exception e) { e.printStackTrace(); } 
			String sjson =jsonObject1.toString().replaceAll("\\\\", "");
			System.out.println("sjson-->"+sjson);
			 String buf = Md5Util.md5(sjson);
			 String djson = null; try {
				 djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密

			 } catch (Exception e1) { e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
			 map.put("json", djson);
			 map.put("jsonLength", djson.length());    
			 map.put("md5", buf);
			 map.put("productVersion", VersionName);                       
			 map.put("dataVersion", tsconfig.getDataVersion());                            
			 map.put("origin", "Android");
			 map.put("requestType", "SET");
			return map;
		 
	 }
	 /**
	  * 用来删除班级
	  */
	 public void DoDeleteClass(String userId, String[] classid ,final HttpManagerDeleteClassCallBack callBack){
		 // Posts to deleteClass. The class list in the reply's delete field is passed to
		 // deleteClasses before OnHttpSuccess is called.
		 Map<String, Object> map = GetDeleteClassMap(userId, classid);
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "deleteClass", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					System.out.println("result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							System.out.println("status--->"+status);
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
										System.out.println("info------>"+Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										TeacherDeleteClassBean bean = new Gson().fromJson(data, TeacherDeleteClassBean.class);
										
										dbonline.deleteClasses(bean.getDelete());
										
										callBack.OnHttpSuccess(bean);
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	System.out.println("ex---->"+ex.toString());
	            	callBack.OnHttpError();
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	System.out.println("ffff--->");
	            }
			});
	 }
	 
	 /**
	  *  用来获取删除班级的数据封装
	  * @param userId
	  * @param classid
	  */
	 public Map<String , Object> GetDeleteClassMap(String userId, String[] classid){
			// Class ids go under classid as quote-free array text. Backslashes are stripped before
			// hashing.
			tsconfig = menu.GetRecordTsConfig();
			net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
			JSONArray classid_array = new JSONArray();
			classid_array = JSONArray.fromObject(classid);
			String classid2 = classid_array.toString().replaceAll("\"", "");
			try {
				jsonObject1.put("userId",userId);
				jsonObject1.element("classid",classid2);
				jsonObject1.put("group", "T");
			} catch (Exception e) { e.printStackTrace(); } 
			String sjson =jsonObject1.toString().replaceAll("\\\\", "");
			System.out.println("sjon-->"+sjson);
			 String buf = Md5Util.md5(sjson);
			 String djson = null; try {
				 djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密

			 } catch (Exception e1) { e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
			 map.put("json", djson);
			 map.put("jsonLength", djson.length());    
			 map.put("md5", buf);
			 map.put("productVersion", VersionName);                       
			 map.put("dataVersion", tsconfig.getDataVersion());                            
			 map.put("origin", "Android");
			 map.put("requestType", "SET");
			return map;  
	 }
	 
	 /**
	  * 用来修改班级信息的统一方法
	  */
	 public void DoEditClass(String userId, String classid ,String name,
			 String comment,String grade_id,String term, final HttpManagerEditClassCallBack callBack){
		 // Posts to editClass. Success needs only a non-empty decrypted reply and carries no data.
		 // Status "0" passes the raw info to OnHttpSuccessEditError and then toasts it. Nothing is
		 // written locally.
		 Map<String, Object> map = GetEditClassMap(userId, classid, name, comment, grade_id, term);
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "editClass", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					System.out.println("result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							System.out.println("status--->"+status);
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
										System.out.println("info------>"+Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										callBack.OnHttpSuccess();
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									callBack.OnHttpSuccessEditError(Info);
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	System.out.println("ex---->"+ex.toString());
	            	callBack.OnHttpError();
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	System.out.println("ffff--->");
	            }
			});
	 }
	 /**
	  * 用来获取修改班级信息的数据封装
	  */
	 public Map<String , Object> GetEditClassMap(String userId, String classid ,String name,
			 String comment,String grade_id,String term){
			 // All six fields are plain strings in one org.json object, sent without backslash
			 // stripping.
			 tsconfig = menu.GetRecordTsConfig();
			 JSONObject jsonObject1 = new JSONObject();// 2JSON对象
			try { jsonObject1.put("userId",userId);
				jsonObject1.put("classid", classid);
				jsonObject1.put("name", name);
				jsonObject1.put("comment", comment);
				jsonObject1.put("grade_id", grade_id);
				jsonObject1.put("term", term);
				jsonObject1.put("group", "T");
				} catch (JSONException e) {
				e.printStackTrace(); }
			 // 	转为带转义符字符串 
				String sjson = null; sjson=jsonObject1.toString();
				String buf = Md5Util.md5(sjson);
				String djson = null; try {
					djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密                                                                                                                                                                    
				} catch (Exception e1) {
					e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
					map.put("json", djson); map.put("jsonLength", djson.length());                                                                                                                                                                                        
					map.put("md5", buf);
					map.put("productVersion", VersionName);                        
					map.put("dataVersion", tsconfig.getDataVersion());                                  
					map.put("origin", "Android");
					map.put("requestType", "SET");
					return map;
	 }
	 /**
	  * 用来删除学生的统一方法
	  */
	 public void DoDeleteStudents(String userId, String  classid ,String[] stuids,final HttpManagerDeleteStudentsCallBack callBack ){
		 // Posts to deleteStudents. applyDeleteStudents applies the parsed reply locally before
		 // OnHttpSuccess is called.
		 Map<String, Object> map = GetDeleteStudentsMap(userId, classid, stuids);
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "deleteStudents", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					System.out.println("result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							System.out.println("status--->"+status);
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
										System.out.println("info------>"+Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										TeacherDeleteStudentsBean bean  = new Gson().fromJson(data, TeacherDeleteStudentsBean.class);
										
										dbonline.applyDeleteStudents(bean);
										
										callBack.OnHttpSuccess(bean);
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
									
								}
							}
						} catch (Exception e) {
							
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	System.out.println("ex---->"+ex.toString());
	            	callBack.OnHttpError();
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	System.out.println("ffff--->");
	            }
			});
	 }
	 /**
	  * 用来获取删除学生的数据封装
	  * @param userId
	  * @param classid
	  * @param stuids
	  */
	 public Map<String , Object> GetDeleteStudentsMap(String userId, String classid,String[] stuids){
		// Student ids go under stuids as quote-free array text, while classid stays a single
		// string.
		tsconfig = menu.GetRecordTsConfig();
		net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
		JSONArray stuids_array = new JSONArray();
		stuids_array = JSONArray.fromObject(stuids);
		String stuids2 = stuids_array.toString().replaceAll("\"", "");
		try {
			jsonObject1.put("userId",userId);
			jsonObject1.put("classid",classid);
			jsonObject1.element("stuids",stuids2);
			jsonObject1.put("group", "T");
		} catch (Exception e) { e.printStackTrace(); } 
		String sjson =jsonObject1.toString().replaceAll("\\\\", "");
		 String buf = Md5Util.md5(sjson);
		 String djson = null; try {
			 djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密

		 } catch (Exception e1) { e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
		 map.put("json", djson);
		 map.put("jsonLength", djson.length());    
		 map.put("md5", buf);
		 map.put("productVersion", VersionName);                       
		 map.put("dataVersion", tsconfig.getDataVersion());                            
		 map.put("origin", "Android");
		 map.put("requestType", "SET");
		return map;
		 
	 }
	 /**
	  * 用来获取资源列表
	  */

	 public void DoGetResourceList(String userId, String school_type ,String version_id,String resource_update_time, final HttpManagerCallBack callBack){
			// Posts to getResourceList. On status "1" with non-empty decrypted info, it calls
			// OnHttpSuccess, which takes no arguments. Status "0" calls OnHttpSuccessStateError
			// and then shows a toast.
			Map<String, Object> map = GetResourceListMap(userId, school_type, version_id, resource_update_time);
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "getResourceList", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					System.out.println("result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							System.out.println("status--->"+status);
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
										System.out.println("info------>"+Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										callBack.OnHttpSuccess();
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									callBack.OnHttpSuccessStateError();
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
									
								}
							}
						} catch (Exception e) {
							
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	System.out.println("ex---->"+ex.toString());
	            	callBack.OnHttpError();
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	System.out.println("ffff--->");
	            }
			});
	 }
	 /**
	  * 用来获取资源列表的数据封装
	  * @param userId
	  * @param school_type
	  * @param version_id
	  * @param resource_update_time
	  * @return
	  */
	 public Map<String , Object> GetResourceListMap(String userId, String school_type ,String version_id,String resource_update_time){
		// All four arguments are sent as strings under their own names, together with group T,
		// without backslash stripping.
		tsconfig = menu.GetRecordTsConfig();
		 JSONObject jsonObject1 = new JSONObject();// 2JSON对象
		try { jsonObject1.put("userId",userId);
			jsonObject1.put("school_type", school_type);
			jsonObject1.put("version_id", version_id);
			jsonObject1.put("resource_update_time", resource_update_time);
			jsonObject1.put("group", "T");
			} catch (JSONException e) { e.printStackTrace(); }
		 // 	转为带转义符字符串 
			String sjson = null; sjson=jsonObject1.toString();
			String buf = Md5Util.md5(sjson);
			String djson = null; try {
				djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密                                                                                                                                                                    
			} catch (Exception e1) {
				e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
				map.put("json", djson); map.put("jsonLength", djson.length());                                                                                                                                                                                        
				map.put("md5", buf);
				map.put("productVersion", VersionName);                        
				map.put("dataVersion", tsconfig.getDataVersion());                                  
				map.put("origin", "Android");
				map.put("requestType", "SET");
				return map;
				 
	 }
	 /**
	 * 添加班级任务
	 */
	 public void DoAddClassTask(Map<String, String> ts_class_task_map,List<Map<String, String>> ts_class_task_link_array,HttpManagerAddClassTask callBack){
		 // Posts to addClassTask for the user id held by MyApplication. On status "1", the reply
		 // becomes an AddClassTaskBean for OnHttpSuccess. Status "0" only shows a toast, and
		 // transport errors are only logged, so this method never calls OnHttpError.
		 Map<String, Object> map = GetAddClassTaskMap(MyApplication.getUserId(),ts_class_task_map,ts_class_task_link_array);
			Log.i(TAG, "xut");
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "addClassTask", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					Log.i(TAG, "result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							Log.i(TAG, "status--->"+status);
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
										Log.i(TAG, Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										AddClassTaskBean bean = new Gson().fromJson(data, AddClassTaskBean.class);
										callBack.OnHttpSuccess(bean);
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
									
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	ex.printStackTrace();
	            	Log.i(TAG, "err");
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	Log.i(TAG, "finish");
	            }
			});
	 }
	 /**
	 * 封装添加班级任务的json数据
	 */
	 public Map<String , Object> GetAddClassTaskMap(String userId, Map<String, String> ts_class_task_map, List<Map<String, String>> ts_class_task_link_array){
			// Builds the task object and, only when the link list is non-null, an array with one
			// json-lib object per link map. Unlike most builders, it neither reloads tsconfig nor
			// sends dataVersion, and it keeps backslash escapes.
			net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
			net.sf.json.JSONObject ts_practice_record_map_array = new net.sf.json.JSONObject();
			ts_practice_record_map_array = ts_practice_record_map_array.fromObject(ts_class_task_map);
			try {
				
				JSONArray json_link = new JSONArray();
				// A null link list leaves the ts_class_task_link key out entirely, while an empty
				// list sends an empty array.
				if(ts_class_task_link_array != null){
					for (int i = 0; i < ts_class_task_link_array.size(); i++) {
						net.sf.json.JSONObject ts_personal_wordpart_level_map_array = new net.sf.json.JSONObject();
						ts_personal_wordpart_level_map_array = ts_personal_wordpart_level_map_array.fromObject(ts_class_task_link_array.get(i));
						json_link.add(ts_personal_wordpart_level_map_array);
					}
					}
				
				jsonObject1.put("userId",userId);
				jsonObject1.element("ts_class_task", ts_practice_record_map_array);
				if(ts_class_task_link_array != null){
				jsonObject1.element("ts_class_task_link", json_link);
				
				}
				jsonObject1.put("group", "T");
			} catch (Exception e) { e.printStackTrace(); } 
			 // 转为带转义符字符串
			String sjson =jsonObject1.toString();
			Log.i(TAG, "sjson-->"+sjson);
			String buf = Md5Util.md5(sjson);
			String djson = null; try {
				djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密

			} catch (Exception e1) { e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
			map.put("json", djson);
			map.put("jsonLength", djson.length());    
			map.put("md5", buf);                      
			map.put("productVersion", VersionName);                       
			map.put("origin", "Android");
			map.put("requestType", "SET");
			return map;
		}
	 /**
	  * 用来单独删除班级任务
	  */
	 public void DoDeleteClassTask(String taskId[],HttpManagerCallBack callBack){
		 // Posts to deleteClassTask for the MyApplication user. Success calls OnHttpSuccess with
		 // no data. Status "0" calls OnHttpSuccessStateError and then shows a toast. Errors while
		 // handling the reply are only printed.
		 Log.i("TASK", "sss"+taskId);
		 Map<String, Object> map = GetDeleteClassTaskMap(MyApplication.getUserId(),taskId);
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "deleteClassTask", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					System.out.println("result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							System.out.println("status--->"+status);
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
										System.out.println("info------>"+Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										callBack.OnHttpSuccess();
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									callBack.OnHttpSuccessStateError();
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
									
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	System.out.println("ex---->"+ex.toString());
	            	callBack.OnHttpError();
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	System.out.println("ffff--->");
	            }
			});
		 
	 }
	 
	 /**
	 * 用来封装DoDeleteClassTask请求的json数据
	 */
	public Map<String , Object> GetDeleteClassTaskMap(String userId, String taskId[]){
		// Task ids go under taskId as quote-free array text. The JSON is hashed and encrypted
		// without backslash stripping.
		tsconfig = menu.GetRecordTsConfig();
		net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
		JSONArray taskId_array = new JSONArray();
		taskId_array = JSONArray.fromObject(taskId);
		String taskId2 = taskId_array.toString().replaceAll("\"", "");
		try {
			jsonObject1.put("userId",userId);
			jsonObject1.element("taskId",taskId2);
			jsonObject1.put("group", "T");
		} catch (Exception e) { e.printStackTrace(); } 
		 // 转为带转义符字符串
		String sjson =jsonObject1.toString();
		 String buf = Md5Util.md5(sjson);
		 String djson = null; try {
			 djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密

		 } catch (Exception e1) { e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
		 map.put("json", djson);
		 map.put("jsonLength", djson.length());    
		 map.put("md5", buf);
		 map.put("productVersion", VersionName);                       
		 map.put("dataVersion", tsconfig.getDataVersion());                            
		 map.put("origin", "Android");
		 map.put("requestType", "SET");
		return map;
	}
	/**
	 * Posts to deleteClassTaskLink. Unlike DoDeleteClassTask, callBack may be null here, because
	 * each call on it is guarded.
	 */
	public void DoDeleteClassTaskLink(String linkId[],HttpManagerCallBack callBack){
		Map<String, Object> map = GetDeleteClassTaskLinkMap(MyApplication.getUserId(),linkId);
		HttpUtils.post2(ApiConfig.teacherToolApiBase + "deleteClassTaskLink", map,new CommonRequestCallback<String>() {
			@Override
			public void onSuccess(String result)
			{
				super.onSuccess(result);
				System.out.println("result-->"+result);
				if(!TextUtils.isEmpty(result)){
					String s = result.trim();	
					try {
						JSONObject jsonResutl = new JSONObject(s);
						String status = jsonResutl.optString("status");
						System.out.println("status--->"+status);
						if(!TextUtils.isEmpty(status)){
							//请求成功
							if("1".equals(status)){
								String Info = jsonResutl.optString("info");
								Info = AesUtil.decrypt(MyApplication.aesKey, Info);
								System.out.println("info------>"+Info);
								if(!TextUtils.isEmpty(Info)){
									String data = Info.trim();
									if(callBack != null){
									callBack.OnHttpSuccess();
									}
								}
							}else if ("0".equals(status)) {
								//请求失败
								String Info = jsonResutl.optString("info");
								if(callBack != null){
									callBack.OnHttpSuccessStateError();
								}
								Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
								
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				super.onError(ex, isOnCallback);
				ex.printStackTrace();
				if(callBack != null){
					callBack.OnHttpError();
				}
			}
			@Override
			public void onFinished()
			{
				super.onFinished();
				System.out.println("ffff--->");
			}
		});
	}
	
	
	
	/**
	 * 用来封装DoDeleteClassTaskLink请求的json数据
	 */
	public Map<String , Object> GetDeleteClassTaskLinkMap(String userId, String linkId[]){
		// Link ids are sent under the key id as quote-free array text; for example {"3"} becomes
		// [3].
		tsconfig = menu.GetRecordTsConfig();
		net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
		JSONArray linkId_array = new JSONArray();
		linkId_array = JSONArray.fromObject(linkId);
		String linkId2 = linkId_array.toString().replaceAll("\"", "");
		try {
			jsonObject1.put("userId",userId);
			jsonObject1.element("id",linkId2);
			jsonObject1.put("group", "T");
		} catch (Exception e) { e.printStackTrace(); } 
		 // 转为带转义符字符串
		String sjson =jsonObject1.toString();
		String buf = Md5Util.md5(sjson);
		String djson = null; try {
			djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密
			
		} catch (Exception e1) {
			e1.printStackTrace(); 
			} 
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("json", djson);
		map.put("jsonLength", djson.length());    
		map.put("md5", buf);
		map.put("productVersion", VersionName);                       
		map.put("dataVersion", tsconfig.getDataVersion());                            
		map.put("origin", "Android");
		map.put("requestType", "SET");
		return map;
	}
	
	 /**
	 * 修改班级作业
	 */
	 public void DoEditClassTask(Map<String, String> ts_class_task_map,
			 HttpManagerEditClassTask callBack){
				// Posts to updateClassTask. Status "0", a failure while handling the reply and a
				// transport error all map to OnHttpError, so the caller cannot tell them apart. A
				// null callBack is allowed.
				Map<String, Object> map = GetEditClassTaskMap(MyApplication.getUserId(),ts_class_task_map);
				HttpUtils.post2(ApiConfig.teacherToolApiBase + "updateClassTask", map,new CommonRequestCallback<String>() {
					@Override
					public void onSuccess(String result)
					{
						super.onSuccess(result);
						Log.i(TAG, "result-->"+result);
						if(!TextUtils.isEmpty(result)){
							String s = result.trim();	
							try {
								JSONObject jsonResutl = new JSONObject(s);
								String status = jsonResutl.optString("status");
								Log.i(TAG, "status--->"+status);
								if(!TextUtils.isEmpty(status)){
									//请求成功
									if("1".equals(status)){
										String Info = jsonResutl.optString("info");
										Info = AesUtil.decrypt(MyApplication.aesKey, Info);
										Log.i(TAG, Info);
										// Success needs only a non-empty decrypted reply; its
										// content is not parsed.
										if(!TextUtils.isEmpty(Info)){
											if(callBack != null){
												callBack.OnHttpSuccess();
											}
										}
									}else if ("0".equals(status)) {
										//请求失败
										String Info = jsonResutl.optString("info");
										if(callBack != null){
											callBack.OnHttpError();
										}
										Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
										
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Unlike most catch blocks in this class, this one reports the
								// failure to the caller.
								if(callBack != null){
									callBack.OnHttpError();
								}
							}
						}
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback)
					{
						super.onError(ex, isOnCallback);
						ex.printStackTrace();
						if(callBack != null){
							callBack.OnHttpError();
						}
						Log.i(TAG, "err");
					}
					@Override
					public void onFinished()
					{
						super.onFinished();
						Log.i(TAG, "finish");
					}
				});
		 
		 
	 }
	 
	 /**
	 * 封装修改班级任务的json数据
	 */
	 public Map<String , Object> GetEditClassTaskMap(String userId, Map<String, String> ts_class_task_map){
			// Only the task map, the user id and group T are sent. Like GetAddClassTaskMap, it
			// sends no dataVersion and does not reload tsconfig.
			net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
			net.sf.json.JSONObject ts_practice_record_map_array = new net.sf.json.JSONObject();
			ts_practice_record_map_array = ts_practice_record_map_array.fromObject(ts_class_task_map);
			try {
				jsonObject1.put("userId",userId);
				jsonObject1.element("ts_class_task", ts_practice_record_map_array);
				jsonObject1.put("group", "T");
			} catch (Exception e) { e.printStackTrace(); } 
			 // 转为带转义符字符串
			String sjson =jsonObject1.toString();
			Log.i(TAG, "editTaskJson-->"+sjson);
			String buf = Md5Util.md5(sjson);
			String djson = null; try {
				djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密

			} catch (Exception e1) { e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
			map.put("json", djson);
			map.put("jsonLength", djson.length());    
			map.put("md5", buf);                      
			map.put("productVersion", VersionName);                       
			map.put("origin", "Android");
			map.put("requestType", "SET");
			return map;
		} 
	 
	 /**
	  * Handles the reply the same way as DoEditClassTask, but posts the link list to
	  * updateClassTaskLink.
	  */
	 public void DoEditClassTaskForLink( List<Map<String, String>> ts_class_task_link_array,
			 HttpManagerEditClassTask callBack){
		 		Map<String, Object> map = GetEditClassTaskMapForLink(MyApplication.getUserId(), ts_class_task_link_array);
				HttpUtils.post2(ApiConfig.teacherToolApiBase + "updateClassTaskLink", map,new CommonRequestCallback<String>() {
					@Override
					public void onSuccess(String result)
					{
						super.onSuccess(result);
						Log.i(TAG, "result-->"+result);
						if(!TextUtils.isEmpty(result)){
							String s = result.trim();	
							try {
								JSONObject jsonResutl = new JSONObject(s);
								String status = jsonResutl.optString("status");
								Log.i(TAG, "status--->"+status);
								if(!TextUtils.isEmpty(status)){
									//请求成功
									if("1".equals(status)){
										String Info = jsonResutl.optString("info");
										Info = AesUtil.decrypt(MyApplication.aesKey, Info);
										Log.i(TAG, Info);
										if(!TextUtils.isEmpty(Info)){
											if(callBack != null){
												callBack.OnHttpSuccess();
											}
										}
									}else if ("0".equals(status)) {
										//请求失败
										String Info = jsonResutl.optString("info");
										if(callBack != null){
											callBack.OnHttpError();
										}
										Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
										
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								if(callBack != null){
									callBack.OnHttpError();
								}
							}
						}
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback)
					{
						super.onError(ex, isOnCallback);
						ex.printStackTrace();
						if(callBack != null){
							callBack.OnHttpError();
						}
						Log.i(TAG, "err");
					}
					@Override
					public void onFinished()
					{
						super.onFinished();
						Log.i(TAG, "finish");
					}
				});
	 }
	 
	 /**
	  * Unlike GetAddClassTaskMap, the ts_class_task_link key is always present; a null list sends
	  * an empty array.
	  */
	 public Map<String , Object> GetEditClassTaskMapForLink(String userId, List<Map<String, String>> ts_class_task_link_array ){
			net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
			try {
				JSONArray json_link = new JSONArray();
				if(ts_class_task_link_array != null){
					for (int i = 0; i < ts_class_task_link_array.size(); i++) {
						net.sf.json.JSONObject ts_personal_wordpart_level_map_array = new net.sf.json.JSONObject();
						ts_personal_wordpart_level_map_array = ts_personal_wordpart_level_map_array.fromObject(ts_class_task_link_array.get(i));
						json_link.add(ts_personal_wordpart_level_map_array);
					}
				}
				jsonObject1.put("userId", userId);
				jsonObject1.element("ts_class_task_link",json_link);
				jsonObject1.put("group", "T");
			} catch (Exception e) {
				e.printStackTrace();
			} 
			// 转为带转义符字符串
			String sjson = jsonObject1.toString();
			Log.i(TAG, "editJson-->" + sjson);
			String buf = Md5Util.md5(sjson);
			String djson = null;
			try {
				djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("json", djson);
			map.put("jsonLength", djson.length());
			map.put("md5", buf);
			map.put("productVersion", VersionName);
			map.put("origin", "Android");
			map.put("requestType", "SET");
			return map;
		}
	 
	 /**
	 * 用来取消布置的作业
	 */
	 public void DoCancelHomework(String userId,String homeworkId,final HttpManagerCallBack callBack){
		 // Posts to cancelHomework. Success carries no data, and status "0" calls
		 // OnHttpSuccessStateError and then shows a toast.
		 Map<String, Object> map = GetCancelHomeworkMap(userId, homeworkId);
			HttpUtils.post2(ApiConfig.teacherToolApiBase + "cancelHomework", map,new CommonRequestCallback<String>() {
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
					System.out.println("result-->"+result);
	            	if(!TextUtils.isEmpty(result)){
	            		String s = result.trim();	
	            		try {
							JSONObject jsonResutl = new JSONObject(s);
							String status = jsonResutl.optString("status");
							System.out.println("status--->"+status);
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									String Info = jsonResutl.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
									System.out.println("info------>"+Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										callBack.OnHttpSuccess();
									}
								}else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResutl.optString("info");
									callBack.OnHttpSuccessStateError();
									Toast.makeText(context, Info, Toast.LENGTH_SHORT).show();
									
								}
							}
						} catch (Exception e) {
							
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	System.out.println("ex---->"+ex.toString());
	            	callBack.OnHttpError();
	            }
	            @Override
	            public void onFinished()
	            {
	            	super.onFinished();
	            	System.out.println("ffff--->");
	            }
			});
	 }
	 /**
	 * 用来封装取消布置的作业的json数据
	 */
	 public Map<String , Object> GetCancelHomeworkMap(String userId,String homeworkId){
		// Sends only the user id, the homework id and group T, without backslash stripping.
		tsconfig = menu.GetRecordTsConfig();
		 JSONObject jsonObject1 = new JSONObject();// 2JSON对象
		try { jsonObject1.put("userId",userId);
			jsonObject1.put("homeworkId", homeworkId);
			jsonObject1.put("group", "T");
			} catch (JSONException e) { e.printStackTrace(); }
		 // 	转为带转义符字符串 
			String sjson = null; sjson=jsonObject1.toString();
			String buf = Md5Util.md5(sjson);
			String djson = null; try {
				djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密                                                                                                                                                                    
			} catch (Exception e1) {
				e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
				map.put("json", djson); map.put("jsonLength", djson.length());                                                                                                                                                                                        
				map.put("md5", buf);
				map.put("productVersion", VersionName);                        
				map.put("dataVersion", tsconfig.getDataVersion());                                  
				map.put("origin", "Android");
				map.put("requestType", "SET");
				return map;
				 
				 
	 }
	 
	 /**
	  * 全局更新的方法，用来更新配置信息
	  */
	 public void UpData(final String Mode,final boolean isToast,final HttpManagerUpdataCallBack callback){
		// Runs one round of the incremental sync. It loads the stored update times, posts them to
		// updatePersonalData, stores the returned times in tsconfig, applies the returned data to
		// the database on a new thread and, while the server sends update_ended "0", calls itself
		// for the next batch.
		tsconfig = menu.GetRecordTsConfig();
		// Set again at the start of every round. cancleUpdata or a network error clears it, and
		// the check after the database step then ends the chain.
		isContinue = true;
		// Each time starts empty and stays empty when the stored value is empty, so a first sync
		// with no stored times sends five empty strings.
		String last_update_time = "";
		String class_update_time = "";
		String start_update_time = "";
		String config_update_time = "";
		String important_update_time = "";
	 	Log.i("UPDATA", "准备获取时间"+Thread.currentThread().getName());
		String userId  = MyApplication.getUserId();
		// With an empty user id, or one equal to "1", no request is made and OnHttpError is called
		// at once.
		if(!TextUtils.isEmpty(userId) && !"1".equals(userId)){
			if(!TextUtils.isEmpty(tsconfig.getLast_update_time())){
				last_update_time = tsconfig.getLast_update_time();
			}
			if(!TextUtils.isEmpty(tsconfig.getClass_update_time())){
				class_update_time = tsconfig.getClass_update_time();
			}
			if(!TextUtils.isEmpty(tsconfig.getStart_update_time())){
				start_update_time = tsconfig.getStart_update_time();
			}
			if(!TextUtils.isEmpty(tsconfig.getConfig_update_time())){
				config_update_time = tsconfig.getConfig_update_time();
			}
			if(!TextUtils.isEmpty(tsconfig.getImportant_update_time())){
				important_update_time = tsconfig.getImportant_update_time();
			}
			// GetUpDataMap reads recordVersion from the tsconfig loaded just above.
			Map<String, Object> map = GetUpDataMap(Mode, userId, last_update_time, class_update_time, start_update_time, config_update_time, important_update_time);
			
			// The handle is kept so that cancleUpdata can abort this round's request.
			cancelable =  HttpUtils.post2(ApiConfig.teacherToolApiBase + "updatePersonalData", map,new CommonRequestCallback<String>() {
				
				@Override
	            public void onSuccess(String result)
	            {
	            	super.onSuccess(result);
	            	Log.i("UPDATA", "成功回调"+Thread.currentThread().getName());
	            	if(!TextUtils.isEmpty(result)){
	            		try {
	            			String s = result.trim();	
							JSONObject jsonResult = new JSONObject(s);
							String status = jsonResult.optString("status");
							if(!TextUtils.isEmpty(status)){
								//请求成功
								if("1".equals(status)){
									Log.i("UPDATA", "开始解析"+Thread.currentThread().getName());
									String Info = jsonResult.optString("info");
									Info = AesUtil.decrypt(MyApplication.aesKey, Info);
									if(!TextUtils.isEmpty(Info)){
										String data = Info.trim();
										// Stored in the field rather than a local variable,
										// because the worker thread below reads it after this
										// method returns.
										updataBean = new Gson().fromJson(data, UpdateDataBean.class);
										// 解析成功，更新配置信息
										if(!TextUtils.isEmpty(updataBean.getClassUpdateTime())){
											tsconfig.setClass_update_time(updataBean.getClassUpdateTime());
										}
										if(!TextUtils.isEmpty(updataBean.getLastUpdateTime())){
											tsconfig.setLast_update_time(updataBean.getLastUpdateTime());
										}
										if(!TextUtils.isEmpty(updataBean.getStartUpdateTime())){
											tsconfig.setStart_update_time(updataBean.getStartUpdateTime());
										}
										// Read by the database callback to decide whether another
										// round follows.
										update_ended = updataBean.getUpdateEnded();
										//存储数据
										
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												// applyUpdateData is started on a fresh thread
												// rather than on the thread that delivered the
												// reply. Its SyncCallback then decides between
												// saving the times and starting the next round.
												Log.i("UPDATA", "数据库更新"+Thread.currentThread().getName());
												dbonline.applyUpdateData(Mode, updataBean, new TeacherDataSyncManager.SyncCallback() {
													
													@Override
													public void onSuccess() {
														// 更新完毕，重新设置更新时间,未结束时再继续更新
														dbonline.saveUpdateTime(tsconfig.getStart_update_time(), "start_update_time");
														// The times are saved before the branch below, so
														// they are stored whether the chain continues, stops
														// or finishes.
														dbonline.saveUpdateTime(tsconfig.getClass_update_time(), "class_update_time");
														dbonline.saveUpdateTime(tsconfig.getLast_update_time(), "last_update_time");
														dbonline.saveUpdateTime(tsconfig.getImportant_update_time(), "important_update_time");
														// On "0", another round starts unless the loop was
														// stopped, in which case the caller gets
														// OnHttpError. On "1", the chain ends with
														// OnHttpSuccess. Any other value ends it with no
														// callback.
														if("0".equals(update_ended)){
															if(isContinue){
																UpData(Mode, isToast, callback);
															}else{
																if(callback != null){
																	callback.OnHttpError();
																}
															}
														}else if("1".equals(update_ended)){
															if(callback != null){
																callback.OnHttpSuccess();
															}
														}
													}

													@Override
													public void onError() {
														// A database failure ends the chain. The toast
														// appears only when isToast is set.
														if(callback != null){
															callback.OnHttpError();
														}
														if(isToast){
															Toast.makeText(context, "更新失败：0x101", Toast.LENGTH_SHORT).show();
														}
													}
												});
											}
										}).start();
										
									}
								}
								else if ("0".equals(status)) {
									//请求失败
									String Info = jsonResult.optString("info");
									// With status "0", info arrives as plain text. Only when it
									// starts with { is it parsed as JSON for ForceUpdate: "1"
									// shows a toast if isToast is set, and "2" calls OnUpdataApk.
									// Other values, and info that is not JSON, end the round with
									// no callback.
									if(!TextUtils.isEmpty(Info) && "{".equals(Info.substring(0, 1))){
										JSONObject json_update = new JSONObject(Info);
										String updataFlag = json_update.optString("ForceUpdate");
										if("1".equals(updataFlag)){
											if(isToast){
												Toast.makeText(context, "有新版本可以更新", Toast.LENGTH_SHORT).show();
											}
										}else if("2".equals(updataFlag)){
											//要执行自动下载操作
											if(callback != null){
												// The auto-download toast sits inside the null
												// check, so it appears only when a callback was
												// supplied.
												callback.OnUpdataApk();
												if(isToast){
													Toast.makeText(context, "正在自动更新新版本，请不要退出", Toast.LENGTH_SHORT).show();
												}
											}
										}
									}
								}
							}else{
								// An empty status is treated as a failure of the round.
								if(callback != null){
									callback.OnHttpError();
									if(isToast){
										Toast.makeText(context, "更新失败：0x102", Toast.LENGTH_SHORT).show();
									}
								}
							}
						} catch (JSONException e) {
							// The three catch branches and the empty-body branch differ only in
							// the toast text, which tells which branch failed. Each branch calls
							// OnHttpError only when a callback exists.
							e.printStackTrace();
							if(callback != null){
								callback.OnHttpError();
								if(isToast){
									Toast.makeText(context, "更新失败：0x103", Toast.LENGTH_SHORT).show();
								}
							}
						}catch (Exception e) {
							e.printStackTrace();
							if(callback != null){
								callback.OnHttpError();
								if(isToast){
									Toast.makeText(context, "更新失败：0x104", Toast.LENGTH_SHORT).show();
								}
							}
						}
	            	}else{
	            		if(callback != null){
							callback.OnHttpError();
							if(isToast){
								Toast.makeText(context, "服务器错误，更新失败：0x105", Toast.LENGTH_SHORT).show();
							}
						}
	            	}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback)
	            {
	            	super.onError(ex, isOnCallback);
	            	ex.printStackTrace();
	            	if(callback != null){
						callback.OnHttpError();
						if(isToast){
							Toast.makeText(context, "更新失败，请检查网络0x106", Toast.LENGTH_SHORT).show();
						}
					}
	            	isContinue = false;
	            }
	            @Override
	            public void onCancelled(Callback.CancelledException cex)
	            {
	            	// A cancelled request, for example one cancelled through cancleUpdata, is
	            	// reported as OnHttpCancled rather than as an error.
	            	super.onCancelled(cex);
	            	if(callback != null){
	            		callback.OnHttpCancled();
	            	}
	            }
			});
		}else{
			if(callback != null){
				callback.OnHttpError();
			}
		}
			
	 }
	 
	 
	 
	 /**
	  * 封装更新请求的数据
	  * @return
	  */
	 public Map<String , Object> GetUpDataMap(String Mode,String userId, String last_update_time, 
			 String class_update_time, String start_update_time,String config_update_time,String important_update_time){
		 // Builds the sync request: all five times under camel-case keys and, only for a non-empty
		 // Mode, a level field. It reads recordVersion from the tsconfig field without reloading
		 // it, which is why UpData loads it first.
		 JSONObject jsonObject1 = new JSONObject();// 2JSON对象
		try { jsonObject1.put("userId",userId);
			jsonObject1.put("lastUpdateTime", last_update_time);
			jsonObject1.put("startUpdateTime", start_update_time);
			jsonObject1.put("classUpdateTime", class_update_time);
			jsonObject1.put("configUpdateTime", config_update_time);
			jsonObject1.put("configUpdateTime", config_update_time);
			jsonObject1.put("importantUpdateTime", important_update_time);
			// An empty or null Mode leaves level out of the request.
			if(!TextUtils.isEmpty(Mode)){
			jsonObject1.put("level", Mode);
			}
			} catch (JSONException e) { e.printStackTrace(); }
		 // 	转为带转义符字符串 
			String sjson = null; sjson=jsonObject1.toString();
			String buf = Md5Util.md5(sjson);
			String djson = null; try {
				djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密                                                                                                                                                                    
			} catch (Exception e1) {
				e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
				map.put("json", djson); map.put("jsonLength", djson.length());                                                                                                                                                                                        
				map.put("md5", buf);
				// fileNum and createTime are always sent as 0, and recordVersion takes the place
				// of the dataVersion used by the other builders.
				map.put("fileNum", 0);
				map.put("createTime", 0);
				map.put("recordVersion", tsconfig.getVersion());                       
				map.put("productVersion", VersionName);                                  
				map.put("origin", "Android");
				map.put("requestType", "GET");
				return map;
				 
	 }
	 /**
	  * 检测版本号
	  */
	 public void DoCheckVersionPost(String userId,final HttpManagerCheckVersionCallBack callBack){
		 	// Posts to checkVersion and returns the decrypted reply to OnHttpSuccess as a
		 	// CheckVersionBean. The request handle overwrites cancelable, so cancleUpdata can
		 	// cancel this call too. Status "0" shows a generic toast and does not reach the
		 	// callback.
		 	Map<String, Object> map = GetCheckVersionMap(userId);
		 	cancelable =HttpUtils.post2(ApiConfig.teacherToolApiBase + "checkVersion", map,new CommonRequestCallback<String>() {
			@Override
            public void onSuccess(String result)
            {
            	super.onSuccess(result);
            	if(!TextUtils.isEmpty(result)){
            		String s = result.trim();	
            		try {
						JSONObject jsonResutl = new JSONObject(s);
						String status = jsonResutl.optString("status");
						if(!TextUtils.isEmpty(status)){
							//请求成功
							if("1".equals(status)){
								String Info = jsonResutl.optString("info");
								Info = AesUtil.decrypt(MyApplication.aesKey, Info);
								if(!TextUtils.isEmpty(Info)){
									String data = Info.trim();
									System.out.println("dd--->"+data);
									callBack.OnHttpSuccess(new Gson().fromJson(data, CheckVersionBean.class));
								}
							}else if ("0".equals(status)) {
								//请求失败
								String Info = jsonResutl.optString("info");
								System.out.println("Info--->"+Info);
								Toast.makeText(context, "连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						System.out.println("eee-->"+e.toString());
					}
            	}
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            	super.onError(ex, isOnCallback);
            	System.out.println("ex---->"+ex.toString());
            	callBack.OnHttpError();
            }
            @Override
            public void onFinished()
            {
            	super.onFinished();
            	System.out.println("ffff--->");
            }
		});
	 }
	 
	 /**
	  * 用来获取检测更新的json数据封装
	  * @param userId
	  * @return
	  */
	 public Map<String , Object> GetCheckVersionMap(String userId){
		// origin appears both inside the encrypted JSON and in the outer map. recordVersion uses
		// the tsconfig field as last loaded by another method, because this builder never reloads
		// it.
		net.sf.json.JSONObject jsonObject1 = new net.sf.json.JSONObject();// 2JSON对象
		try
		{
			jsonObject1.put("userId", userId);
			jsonObject1.put("origin", "Android");
			jsonObject1.put("group", "T");
		} catch (Exception e1)
		{
			e1.printStackTrace();
		} 
		// Backslashes are stripped before hashing, as in the other builders that use json-lib
		// objects.
		String sjson = null; sjson=jsonObject1.toString().replaceAll("\\\\", "");
		String buf = Md5Util.md5(sjson);
		String djson = null; try
		{
			djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密                                                                                                                                                                    
		} catch (Exception e1)
		{
			e1.printStackTrace(); 
			} 
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("json", djson); 
		map.put("jsonLength", djson.length());                                                                                                                                                                                        
		map.put("md5", buf);
		map.put("fileNum", 0);
		map.put("createTime", 0);
		map.put("origin", "Android");
		map.put("recordVersion", tsconfig.getVersion());                       
		map.put("productVersion", VersionName);                                 
		map.put("requestType", "SET");
		return map;
		 
	 }
	 /**
	  * 获取单个学校的信息
	  */
	 public void DoGetSchoolInfo(String schoolId,final HttpManagerGetShoolCallBack callback){
		 // Posts to getSchoolById. On status "1", the decrypted reply becomes a SchoolByIdBean for
		 // OnHttpSuccess. Status "0" only shows a generic toast.
		 Map<String, Object> map = GetSchoolMap(schoolId);
		 HttpUtils.post2(ApiConfig.teacherToolApiBase + "getSchoolById", map,new CommonRequestCallback<String>() {
			@Override
            public void onSuccess(String result)
            {
            	super.onSuccess(result);
            	if(!TextUtils.isEmpty(result)){
            		String s = result.trim();	
            		try {
						JSONObject jsonResutl = new JSONObject(s);
						String status = jsonResutl.optString("status");
						if(!TextUtils.isEmpty(status)){
							//请求成功
							if("1".equals(status)){
								String Info = jsonResutl.optString("info");
								Info = AesUtil.decrypt(MyApplication.aesKey, Info);
								if(!TextUtils.isEmpty(Info)){
									String data = Info.trim();
									System.out.println("dd--->"+data);
									callback.OnHttpSuccess(new Gson().fromJson(data, SchoolByIdBean.class));
								}
							}else if ("0".equals(status)) {
								//请求失败
								String Info = jsonResutl.optString("info");
								System.out.println("Info--->"+Info);
								Toast.makeText(context, "连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            	super.onError(ex, isOnCallback);
            	ex.printStackTrace();
            	callback.OnHttpError();
            }
            @Override
            public void onFinished()
            {
            	super.onFinished();
            }
		});
	 }
	 /**
	  * 封装发送获取学校的数据
	  * @return
	  */
	 public Map<String , Object> GetSchoolMap(String schoolId){
			// This is the only builder that sends productVersion and dataVersion as empty strings
			// and sends no origin. It reads no TsConfig.
			JSONObject jsonObject1 = new JSONObject();// 2JSON对象
			try { jsonObject1.put("id",schoolId);
				jsonObject1.put("group", "T");
				} catch (JSONException e) {
				e.printStackTrace(); }
			 // 	转为带转义符字符串 
				String sjson = null; sjson=jsonObject1.toString();
				String buf = Md5Util.md5(sjson);
				String djson = null; try {
					djson = AesUtil.encrypt(MyApplication.aesKey, sjson);// 加密                                                                                                                                                                    
				} catch (Exception e1) {
					e1.printStackTrace(); } Map<String, Object> map = new HashMap<String, Object>();
					map.put("json", djson); map.put("jsonLength", djson.length());                                                                                                                                                                                        
					map.put("md5", buf);
					map.put("productVersion", "");                        
					map.put("dataVersion", "");                                  
					map.put("requestType", "SET");
					return map;
	 }
	 
	
	/**
	 * 取消更新操作
	 */
	public void cancleUpdata(){
		// Cancels the stored request if it is still live, then clears isContinue. An UpData chain
		// whose database step is still running therefore stops afterwards instead of starting
		// another round, and that path reports OnHttpError.
		if(cancelable != null && !cancelable.isCancelled()){
			cancelable.cancel();
		}
		isContinue = false;
	}
	
	/**
	 * Callbacks for UpData. OnHttpSuccess fires when a round reports the sync has ended,
	 * OnUpdataApk when the server sends ForceUpdate "2", OnHttpCancled for a cancelled request,
	 * and OnHttpError for the other failures UpData reports.
	 */
	public interface HttpManagerUpdataCallBack{
		void OnHttpSuccess();
		void OnUpdataApk();
		public void OnHttpCancled();
		public void OnHttpError();
	}
	
	/**
	 * Shared by the calls that return no data: homework publishing, the resource list, task and
	 * link deletion, and homework cancellation. OnHttpSuccessStateError means the server answered
	 * with status "0".
	 */
	public interface HttpManagerCallBack{
		void OnHttpSuccess();
		void OnHttpSuccessStateError();
		public void OnHttpError();
	}
	/**
	 * Used by DoGetSchoolInfo. OnHttpError is called only for transport failures.
	 */
	public interface HttpManagerGetShoolCallBack{
		void OnHttpSuccess(SchoolByIdBean bean);
		public void OnHttpError();
	}
	/**
	 * Used by DoEditUserPost. A status "0" reply reaches neither method.
	 */
	public interface HttpManagerEditUserCallBack{
		void OnHttpSuccess(TeacherEditUserBean bean);
		void OnHttpError();
	}
	/**
	 * Used by DoAgreeClassJoin. OnHttpSuccess runs after the reply has been passed to
	 * saveAgreedClassJoins.
	 */
	public interface HttpManagerAgreeClassJoinCallBack{
		void OnHttpSuccess(TeacherAgreeClassJoinBean bean);
		void OnHttpError();

	}
	
	/**
	 * Used by DoRefuseClassJoin. OnHttpSuccess follows saveRefusedClassJoins.
	 */
	public interface HttpManagerRefuseClassJoinCallBack{
		void OnHttpSuccess(TeacherRefuseClassJoinBean bean);
		void OnHttpError();
	}
	
	/**
	 * Used by DoAgreeClassLeave. OnHttpSuccess follows saveAgreedClassLeaves.
	 */
	public interface HttpManagerAgreeClassLeaveCallBack{
		void OnHttpSuccess(TeacherAgreeClassLeaveBean bean);
		void OnHttpError();
	}
	
	/**
	 * Used by DoRefuseClassLeave. OnHttpSuccess follows saveRefusedClassLeaves.
	 */
	public interface HttpManagerRefuseClassLeaveCallBack{
		void OnHttpSuccess(TeacherRefuseClassLeaveBean bean);
		void OnHttpError();
	}
	/**
	 * Used by DoAddClass. OnHttpSuccess comes from the database save callback, not directly from
	 * the reply.
	 */
	public interface HttpManagerAddClassCallBack{
		void OnHttpSuccess(TeacherAddClassBean bean);
		void OnHttpError();
	}
	/**
	 * Used by DoEditClass. OnHttpSuccessEditError receives the server's status "0" message.
	 */
	public interface HttpManagerEditClassCallBack{
		void OnHttpSuccess();
		void OnHttpSuccessEditError(String errString);
		void OnHttpError();
	}
	/**
	 * Used by DoDeleteClass. OnHttpSuccess follows deleteClasses.
	 */
	public interface HttpManagerDeleteClassCallBack{
		void OnHttpSuccess(TeacherDeleteClassBean bean);
		void OnHttpError();
	}
	/**
	 * Used by DoDeleteStudents. OnHttpSuccess follows applyDeleteStudents.
	 */
	public interface HttpManagerDeleteStudentsCallBack{
		void OnHttpSuccess(TeacherDeleteStudentsBean bean);
		void OnHttpError();
	}
	/**
	 * Used by DoMoveStudentsTo. OnHttpSuccess follows applyMoveStudents.
	 */
	public interface HttpManagerMoveStudentsToCallBack{
		void OnHttpSuccess(TeacherMoveStudentsToBean bean);
		void OnHttpError();
	}
	/**
	 * Used by DoCheckVersionPost.
	 */
	public interface HttpManagerCheckVersionCallBack{
		void OnHttpSuccess(CheckVersionBean bean);
		void OnHttpError();
	}
	/**
	 * Used by the three publishing calls. fail receives either the server's raw info or a fixed
	 * network-error text.
	 */
	public interface HomeWorkCallBack{
		void succeed(TeacherPublishHomework homework);
		void fail(String err);
	}
	
	/**
	 * Used by DoAddClassTask, which calls only OnHttpSuccess.
	 */
	public interface HttpManagerAddClassTask{
		void OnHttpSuccess(AddClassTaskBean bean);
		void OnHttpError();
	}
	
	/**
	 * Used by DoEditClassTask and DoEditClassTaskForLink. OnHttpError covers status "0", failures
	 * while handling the reply, and transport errors.
	 */
	public interface HttpManagerEditClassTask{
		void OnHttpSuccess();
		void OnHttpError();
	}
	
	/**
	 * Writes msgs to GG.txt in a GG folder under external storage. Earlier content is replaced
	 * because the stream is opened without append. If storage is not mounted, it only logs.
	 */
	private void writeFileToSD(String msgs) {
		String sdStatus = Environment.getExternalStorageState();
		if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
		Log.d("TestFile", "SD card is not avaiable/writeable right now.");
		} else {
		try {
		if (android.os.Environment.getExternalStorageState().equals(
		android.os.Environment.MEDIA_MOUNTED)) {
		}
		System.out.println("ggg");
		String pathName = Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/GG/";
		String fileName = "GG.txt";
		File path = new File(pathName);
		File file = new File(pathName + fileName);
		if (!path.exists()) {
		Log.d("TestFile", "Create the path:" + pathName);
		// mkdir creates only this one folder level, not any missing parents.
		path.mkdir();
		}
		if (!file.exists()) {
		Log.d("TestFile", "Create the file:" + fileName);
		file.createNewFile();
		}
		FileOutputStream stream = new FileOutputStream(file);
		// getBytes uses the platform default charset.
		byte[] buf = msgs.getBytes();
		stream.write(buf);
		stream.close();
		} catch(Exception e) {
		Log.e("TestFile", "Error on writeFilToSD.");
		e.printStackTrace();
		}
		}
		}
			
}
