/*
 * Holds the Retrofit setup that produces TeacherApi. One shared OkHttpClient is built once, while
 * the Retrofit object and API service are rebuilt whenever the base URL changes. getInstance
 * serves the default URL, createWithBaseUrl and createWithAltUrl swap in another, and the static
 * getApi helpers wrap these.
 */
package com.brivetro.teacher.remote.base;

import com.brivetro.teacher.Utils.ApiConfig;
import com.brivetro.teacher.Utils.StorageUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * @description Retrofit客户端
 * @remark 单例模式，支持切换baseUrl
 */
public class RetrofitClient {

    /**
     * initRetrofit reads this when an instance is constructed, so it must be set before a new
     * instance is built.
     */
    private static String baseUrl = ApiConfig.defaultApiBase;
    private static boolean useDefaultUrl = true;

    private static RetrofitClient instance;
    private static Retrofit retrofit = null;
    /**
     * Static, so each new RetrofitClient replaces the service that getApiService returns on every
     * instance.
     */
    private static TeacherApi apiService;
    private static OkHttpClient httpClient;

    private RetrofitClient() {
        super();
        initRetrofit();
    }

    /**
     * A custom URL from createWithBaseUrl lasts only until the next call here, which resets
     * baseUrl to the default and rebuilds the instance.
     */
    public static RetrofitClient getInstance() {
        synchronized (RetrofitClient.class) {
            if (useDefaultUrl) {
                if (instance == null) {
                    synchronized (RetrofitClient.class) {
                        if (instance == null) {
                            instance = new RetrofitClient();
                        }
                    }
                }
            } else {
                useDefaultUrl = true;
                baseUrl = ApiConfig.defaultApiBase;
                instance = new RetrofitClient();
            }
            return instance;
        }
    }

    public static synchronized RetrofitClient createWithBaseUrl(String baseUrl) {
        RetrofitClient.baseUrl = baseUrl;
        useDefaultUrl = false;
        instance = new RetrofitClient();
        return instance;
    }

    public static synchronized RetrofitClient createWithAltUrl() {
        instance = null;
        RetrofitClient.baseUrl = ApiConfig.apiBase;
        instance = new RetrofitClient();
        return instance;
    }

    public static TeacherApi getApi() {
        return getInstance().getApiService();
    }

    public static TeacherApi getAltApi() {
        // Builds a fresh client and Retrofit object on every call.
        return createWithAltUrl().getApiService();
    }


    private static void initHttpClient() {
        if (httpClient == null) {
            synchronized (RetrofitClient.class) {
                if (httpClient == null) {
                    // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache, kept in the "HttpCache"
                    // folder.
                    int cacheSize = 100 * 1024 * 1024;
                    Cache cache = new Cache(new File(StorageUtils.getCacheDir(0L), "HttpCache"), cacheSize);
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            //错误重连
                            .retryOnConnectionFailure(true)
                            .cache(cache)
                            .build();
                }
            }
        }
    }

    private void initRetrofit() {
        initHttpClient();
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit requires the base URL to end with "/" so that the relative paths in TeacherApi
        // resolve under it.
        builder.baseUrl(baseUrl);
        // Retrofit tries converters in the order they are added, so String bodies go to the
        // scalars converter and other types, such as BaseResponseEntity, fall through to Gson.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(httpClient);
        retrofit = builder.build();
        apiService = retrofit.create(TeacherApi.class);
    }


    public TeacherApi getApiService() {
        return apiService;
    }

}
