/*
 * Lazily builds one OkHttpClient shared by the app, with a 15 s connect timeout, 20 s read and
 * write timeouts and a disk response cache. It uses that client to send multipart file uploads
 * asynchronously. All behaviour is static; the constructor does nothing.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClientHolder {
    private static OkHttpClient client;

    public HttpClientHolder(Context context) {

    }

    /**
     * Created on first use under the class lock; later calls return the same client.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    File sdcache = new File(Environment.getExternalStorageDirectory(), "cache");
                    // 10 * 1024 * 1024 = 10,485,760 bytes, the size limit of the cache kept in the
                    // "cache" folder of external storage.
                    int cacheSize = 10 * 1024 * 1024;
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize))
                            .build();
                }
            }
        }
        return client;
    }

    public static void uploadFile(String url, File file, String filename, Map<String, String> map, Callback callback) {
        OkHttpClient client = getClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Extra form fields go in first, in the map's iteration order; a null map adds none.
        if (map != null) {
            for (String key : map.keySet()) {
                builder.addFormDataPart(key, map.get(key));
            }
        }
        // The file part is always named "file" and reports filename as its file name.
        builder.addFormDataPart("file", filename, RequestBody.create(MediaType.parse("multipart/form-data"), file));
        MultipartBody build = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(build)
                .build();
        // enqueue returns at once; OkHttp calls callback on its own worker thread, not the main
        // thread.
        client.newCall(request).enqueue(callback);
    }

}
