/*
 * Wraps xUtils requests. download fetches a file with resume support, and the POST variants copy a
 * parameter map into RequestParams, attach the cookie string held by MyApplication and set
 * timeouts before posting asynchronously through x.http(). syncCookies builds that cookie string
 * from xUtils' DbCookieStore, so later requests send cookies only after it has run. Each method
 * returns the request's Cancelable, and results arrive through the caller's callback.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

public class HttpUtils {
	private static String TAG = "a4";

	public static <T> Callback.Cancelable download(String url, String filePath,
			Callback.CommonCallback<T> callback) {
		RequestParams params = new RequestParams(url);
		params.setAutoResume(true);// 设置断点续传
		params.setSaveFilePath(filePath);
		return x.http().get(params, callback);
	}

	public static <T> Callback.Cancelable post2(String url,
			Map<String, Object> params, Callback.CommonCallback<T> callback) {
		Log.d(TAG, "Post() called with: url = [" + url + "]");
		RequestParams entity=new RequestParams(url);
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Each map entry becomes one request parameter; a null map sends none.
				entity.addParameter(entry.getKey(), entry.getValue());
			}
		}
		// The Cookie header is added only when a non-empty cookie string has been stored, for
		// example by syncCookies.
		if (!TextUtils.isEmpty(MyApplication.getCookie())) {
			entity.setHeader("Cookie", MyApplication.getCookie());
			entity.setUseCookie(true);
		}
		entity.setConnectTimeout(20 * 1000);
		entity.setCacheMaxAge(30 * 1000);
		
		return x.http().post(entity, callback);
	}
	
	/**
	 * Works like post2 but uses a 10-second connect timeout and adds the X-Requested-With:
	 * XMLHttpRequest header.
	 */
	public static <T> Callback.Cancelable postAjax(String url,
			Map<String, Object> params, Callback.CommonCallback<T> callback) {
		RequestParams entity=new RequestParams(url);
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				entity.addParameter(entry.getKey(), entry.getValue());
			}
		}
		if (!TextUtils.isEmpty(MyApplication.getCookie())) {
			entity.setHeader("Cookie", MyApplication.getCookie());
			entity.setUseCookie(true);
		}
		entity.setConnectTimeout(10*1000);
		entity.setCacheMaxAge(30 * 1000);
		entity.addHeader("X-Requested-With", "XMLHttpRequest");
		return x.http().post(entity, callback);
	}

	public static <T> Callback.Cancelable postSecure(Context context, String url,
			Map<String, Object> params, Callback.CommonCallback<T> callback) {
		RequestParams entity=new RequestParams(url);
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				entity.addParameter(entry.getKey(), entry.getValue());
			}
		}
		// When SslUtil returns null, the request is sent without a custom socket factory or
		// hostname verifier.
		SSLContext sslContext = SslUtil.createSslContext(context);
		if(sslContext != null) {
			entity.setSslSocketFactory(sslContext.getSocketFactory());
			entity.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
		}
		entity.setConnectTimeout(20 * 1000);
		entity.setCacheMaxAge(20 * 1000);
		if (!TextUtils.isEmpty(MyApplication.getCookie())) {
			entity.setHeader("Cookie", MyApplication.getCookie());
			entity.setUseCookie(true);
		}
		return x.http().post(entity, callback);
	}

	public static <T> Callback.Cancelable uploadFile(File file, String url, Map<String, Object> params, Callback.CommonCallback<T> callback) {
		Log.d(TAG, "UpLoadFile() called with: url = [" + url + "]");
		RequestParams entity=new RequestParams(url);
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				entity.addParameter(entry.getKey(), entry.getValue());
			}
		}
		// Sends the file as the multipart field "file" with the content type image/jpg.
		entity.addBodyParameter("file", file, "image/jpg");
		if (!TextUtils.isEmpty(MyApplication.getCookie())) {
			entity.setHeader("Cookie", MyApplication.getCookie());
			entity.setUseCookie(true);
		}
		entity.setConnectTimeout(20 * 1000);
		entity.setCacheMaxAge(30 * 1000);
		entity.setMultipart(true);
		return x.http().post(entity, callback);
	}

	/**
	 * Synchronize Cookie
	 */
	public static void syncCookies() {
		// Clears the value first, so a null cookie list leaves an empty cookie string and no
		// earlier cookies remain.
		MyApplication.setCookie("");
		List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
		if (cookies != null) {
			StringBuilder sbCookies = new StringBuilder();
			// Cookies are keyed by name, so if several stored cookies share a name, the one that
			// comes later in the list wins.
			Map<String, String> cks = new HashMap<>();
			for (int i = 0; i < cookies.size(); i++) {
				HttpCookie cookie = cookies.get(i);
				cks.put(cookie.getName(), cookie.getValue());
			}
			for (Map.Entry<String, String> entry : cks.entrySet()) {
				// Produces name=value pairs, each ending in a semicolon, such as "a=1;b=2;", in
				// HashMap iteration order.
				sbCookies.append(entry.getKey() + "=" + entry.getValue() + ";");
			}
			MyApplication.setCookie(sbCookies.toString());
		}
	}
}
