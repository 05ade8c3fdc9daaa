/*
 * Runs resource downloads one at a time for a bound client and reports their progress through a
 * MediaCallback. enqueueDownload appends a job to six index-aligned lists, and index 0 is the job
 * in flight. startDownload hands that head job to download, which checks free space, builds an
 * xUtils request that saves to <resource dir>/<resId>.zip, and relays the library's callbacks.
 * After a successful download the archive is unzipped and messageHandler finishes the job; every
 * finish, failure or cancel pops the head from all six lists and starts the next job. statusMap
 * and progressMap hold per-version grids of labels and percentages, which the binder shares with
 * the client by reference.
 */
package com.brivetro.teacher.service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SslUtil;
import com.brivetro.teacher.Utils.MediaCallback;
import com.brivetro.teacher.Utils.DeviceUtils;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import net.lingala.zip4j.exception.ZipException;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownLoadService extends Service {
    private DownloadBinder binder = new DownloadBinder();
    /**
     * Download URLs, one per queued job. This list and resourceIds, versionIds, rowIndexes,
     * itemIndexes and fileSizes are kept index-aligned, so every add or remove must touch all six
     * at the same index.
     */
    private List<String> taskIds;
    /**
     * Keyed by version id. Each value is a row-by-item grid of button labels, registered once
     * through initStatus and handed back to the client as the same list objects, so set calls here
     * are visible to the client.
     */
    private Map<String,List<List<String>>> statusMap;
    /**
     * Same shape as statusMap, holding a 0-100 percentage for each item.
     */
    private Map<String,List<List<Integer>>> progressMap;
    private SQLiteDatabase database;
    private List<String> resourceIds;
    private List<String> versionIds;
    private List<Integer> rowIndexes,itemIndexes;
    private List<Float> fileSizes;
    /**
     * Every callback uses this without a null check, so setProgressListener must be called before
     * the first enqueueDownload.
     */
    private MediaCallback progressListener;
    /**
     * The no-arg Handler binds to the looper of the thread that creates the service, which is the
     * main thread for a Service, so the toasts and queue changes below run there. Code 1 shows a
     * toast, 2 only reads the data, 3 completes the head job and 4 fails it.
     */
    private Handler messageHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(DownLoadService.this,"\u5f00\u59cb\u89e3\u538b",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    msg.getData();
                    break;
                case 3:
                    // The sender puts the extracted archive's name under "FILE"; deleteArchive
                    // strips its extension to find the .zip file to remove.
                    String fileName = msg.getData().getString("FILE");
                    // All head fields are read at index 0, so these updates must run before the
                    // removals below.
                    markDownloaded(resourceIds.get(0));
                    deleteArchive(fileName,getResourceDir());
                    statusMap.get(versionIds.get(0)).get(rowIndexes.get(0)).set(itemIndexes.get(0), "\u5df2\u4e0b\u8f7d");
                    progressMap.get(versionIds.get(0)).get(rowIndexes.get(0)).set(itemIndexes.get(0), 100);
                    progressListener.onEvent(rowIndexes.get(0),itemIndexes.get(0), "\u5df2\u4e0b\u8f7d",100);
                    // Pops the head from all six lists together so the indexes stay aligned; the
                    // next job then becomes index 0.
                    if(taskIds.size() > 0) {
                        taskIds.remove(0);
                        resourceIds.remove(0);
                        fileSizes.remove(0);
                        versionIds.remove(0);
                        rowIndexes.remove(0);
                        itemIndexes.remove(0);
                    }
                    //下载成功后,继续下载下一个任务
                    if(taskIds.size() != 0) {
                        // Chains the queue: each completion starts one next job, which keeps a
                        // single active request.
                        startDownload(taskIds.get(0),resourceIds.get(0),fileSizes.get(0));
                    }
                    Toast.makeText(DownLoadService.this, "\u89e3\u538b\u5b8c\u6210",Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // Also sent from onSuccess when unzipFile throws. It resets the item's label
                    // and progress to the idle values that onError uses, then drops the job.
                    Toast.makeText(DownLoadService.this,"\u89e3\u538b\u5931\u8d25,\u6587\u4ef6\u635f\u574f",Toast.LENGTH_SHORT).show();
                    statusMap.get(versionIds.get(0)).get(rowIndexes.get(0)).set(itemIndexes.get(0), "\u4e0b\u8f7d\u8d44\u6e90");
                    progressMap.get(versionIds.get(0)).get(rowIndexes.get(0)).set(itemIndexes.get(0), 0);
                    progressListener.onEvent(rowIndexes.get(0),itemIndexes.get(0), "\u4e0b\u8f7d\u8d44\u6e90",0);
                    if(taskIds.size() > 0) {
                        taskIds.remove(0);
                        resourceIds.remove(0);
                        fileSizes.remove(0);
                        versionIds.remove(0);
                        rowIndexes.remove(0);
                        itemIndexes.remove(0);
                    }
                    //解压失败后,继续下载下一个任务
                    if(taskIds.size() != 0) {
                        startDownload(taskIds.get(0),resourceIds.get(0),fileSizes.get(0));
                    }
                    break;
            }
        }
    };
    /**
     * Handle of the current head request, replaced on each download call; cancelTask cancels it
     * only for queue index 0.
     */
    private org.xutils.common.Callback.Cancelable downloadTask1;

    public DownLoadService() {

    }
    /**
     * Converts bytes to megabytes truncated to one decimal. For example, 1,600,000 bytes gives
     * 1562.5 KB, then 1.5259 MB, then (int)15.259 = 15, so the result is 1.5.
     */
    private float bytesToMegabytes(long bytes) { //用float表示*10f
        float megabytes = bytes / 1024f;
        megabytes = megabytes/1024f;
        return ((int)(megabytes*10))/10f;
    }
    /**
     * Starts the head job, using taskId as the download URL and name (the resource id) as the
     * saved file's base name. The callback below changes index 0 of the queues, so this must only
     * be called for the current head.
     */
    private void startDownload(String taskId,String name,float fileSize){
        download(
                taskId,
                name,
                fileSize,
                new DownloadCallback() {
                    @Override
                    public void onCancelled(CancelledException cex) {
                        Log.i("tag", "\u53d6\u6d88"+Thread.currentThread().getName());
                        // Reached both for a user cancel through cancelTask and for download's
                        // early exits (low space, no directory), which pass a null exception.
                        // Either way the head job gets the idle label and is popped.
                        progressListener.onPause();
                        if (versionIds.size() > 0) {
                            statusMap.get(versionIds.get(0)).get(rowIndexes.get(0)).set(itemIndexes.get(0), "\u4e0b\u8f7d\u8d44\u6e90");
                            taskIds.remove(0);
                            resourceIds.remove(0);
                            fileSizes.remove(0);
                            versionIds.remove(0);
                            rowIndexes.remove(0);
                            itemIndexes.remove(0);
                            System.out.println("ss-->"+taskIds.size());
                        }
                        // Moves on to the next queued job after a cancel, so one stopped item does
                        // not stall the rest.
                        if (taskIds.size() != 0) {
                            startDownload(taskIds.get(0), resourceIds.get(0), fileSizes.get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex != null)
                        ex.printStackTrace();
                        Log.i("tag", "onError: \u5931\u8d25"+Thread.currentThread().getName());
                        if (versionIds.size() > 0) {
                            // Resets the failed item to the idle label and 0% before popping it,
                            // so the user can start it again.
                            statusMap.get(versionIds.get(0)).get(rowIndexes.get(0)).set(itemIndexes.get(0), "\u4e0b\u8f7d\u8d44\u6e90");
                            progressMap.get(versionIds.get(0)).get(rowIndexes.get(0)).set(itemIndexes.get(0), 0);
                            progressListener.onError(rowIndexes.get(0), itemIndexes.get(0));
                            taskIds.remove(0);
                            resourceIds.remove(0);
                            fileSizes.remove(0);
                            versionIds.remove(0);
                            rowIndexes.remove(0);
                            itemIndexes.remove(0);
                        }
                        if (taskIds.size() != 0) {
                            startDownload(taskIds.get(0), resourceIds.get(0), fileSizes.get(0));
                        }
                    }

                    @Override
                    public void onFinished() {
                        Log.i("tag", "\u5b8c\u6210,\u6bcf\u6b21\u53d6\u6d88\u4e0b\u8f7d\u4e5f\u4f1a\u6267\u884c\u8be5\u65b9\u6cd5"+Thread.currentThread().getName());
                        // Only notifies the listener; all queue changes happen in the other
                        // handlers.
                        progressListener.onComplete();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Computes the percentage from byte counts: current 512 of total 2048
                        // gives 0.25*100 = 25. The value is stored in the shared grid and pushed
                        // to the listener.
                        progressMap.get(versionIds.get(0)).get(rowIndexes.get(0)).set(itemIndexes.get(0),
                                (int) ((current / (double)total)*100));
                        progressListener.onProgress(rowIndexes.get(0), itemIndexes.get(0), (int)((current / (double)total)*100));
                    }

                    @Override
                    public void onStarted() {
                        Log.i("tag", "\u5f00\u59cb\u4e0b\u8f7d\u7684\u65f6\u5019\u6267\u884c"+Thread.currentThread().getName());
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.i("tag", "\u4e0b\u8f7d\u6210\u529f\u7684\u65f6\u5019\u6267\u884c"+Thread.currentThread().getName());
                        // The saved name is <resId>.zip from setSaveFilePath, so the archive path
                        // is rebuilt from the resource dir. Extraction reports back through
                        // messageHandler; a ZipException becomes code 4 so the failure path still
                        // pops the queue.
                        String zipName = file.getName();
                        try {
                            ZipUtils.unzipFile(getResourceDir()+zipName, getResourceDir(), "TSKJ", messageHandler);
                        } catch (ZipException e) {
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(4);
                        }
                        progressListener.onPrepared();
                    }

                    @Override
                    public void onWaiting() {
                        Log.i("tag", "\u7b49\u5f85,\u5728onStarted\u65b9\u6cd5\u4e4b\u524d\u6267\u884c"+Thread.currentThread().getName());
                    }
                });
    }
    /**
     * Sets download_status to 1 for the resource row inside a transaction. If execSQL throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the update back.
     */
    private void markDownloaded(String resId) {
        database = MyApplication.getInstance().getReadableDatabase();
        database.beginTransaction();
        try {
            String sql = "update ts_resource SET download_status=1 where id=? ";
            database.execSQL(sql, new Object[]{resId});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Requires at least 1.5 times fileSize in free space, both in MB; a 200 MB file needs 300 MB
     * available. External storage is checked when mounted, otherwise device memory. Any failed
     * precondition reports onCancelled(null), so the caller's cancel path pops the job.
     */
    private void download(String downloadUrl, String name, final float fileSize,DownloadCallback callback) {
        if (DeviceUtils.isSdCardMounted()) {
            float availableSize = bytesToMegabytes(DeviceUtils.getAvailableStorage());
            if (availableSize < fileSize*1.5) {
                Toast.makeText(this, "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3", Toast.LENGTH_SHORT).show();

                if (callback != null)
                    callback.onCancelled(null);
                return;
            }
        }else{ //内存容量
            float availableSize = bytesToMegabytes(DeviceUtils.getAvailableMemory(this));
            if (availableSize < fileSize * 1.5) {
                Toast.makeText(this, "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3", Toast.LENGTH_SHORT).show();

                if (callback != null)
                    callback.onCancelled(null);
                return;
            }
        }
        // A null directory means StorageUtils reported no usable path.
        if (getResourceDir() == null) {
            if (callback != null)
                callback.onCancelled(null);
            return;
        }
        RequestParams params = new RequestParams(downloadUrl);
        // Auto-resume with a fixed file name lets a partial <resId>.zip be continued on a later
        // attempt. setCancelFast makes a cancel stop the transfer promptly.
        params.setAutoResume(true); // 设置是否在下载是自动断点续传
        params.setAutoRename(false); // 设置是否根据头信息自动命名文件
        params.setSaveFilePath(getResourceDir() + name + ".zip"); // 文件保存的路径 写全
        params.setCancelFast(true); // 是否可以被立即停止.
        // The custom SSL setup is optional; without a context the request keeps the library's
        // default socket settings.
        SSLContext sslContext = SslUtil.createSslContext(this);
        if (sslContext != null){
            params.setSslSocketFactory(sslContext.getSocketFactory());  //设置https的证书
            params.setHostnameVerifier(SslUtil.HOSTNAME_VERIFIER);
        }
        // Each ProgressCallback method forwards to the caller's DownloadCallback only when one was
        // given.
        downloadTask1 = x.http().get(params,
                new ProgressCallback<File>() {

                    @Override
                    public void onCancelled(CancelledException cex) {
                        if (callback != null)
                            callback.onCancelled(cex);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (callback != null)
                            callback.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        if (callback != null)
                            callback.onFinished();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isDownloading) {
                        if (callback != null)
                            callback.onLoading(total, current, isDownloading);
                    }

                    @Override
                    public void onStarted() {
                        if (callback != null)
                            callback.onStarted();
                    }

                    @Override
                    public void onSuccess(File result) {
                        if (callback != null)
                            callback.onSuccess(result);
                    }

                    @Override
                    public void onWaiting() {
                        if (callback != null)
                            callback.onWaiting();
                    }

                });
    }
    /**
     * Builds <storage root>/Resource/ with a trailing separator, adding one to the root when it is
     * missing; a root of /mnt/sdcard gives /mnt/sdcard/Resource/. The values NO_PATH and TOO_SMART
     * map to null, which callers treat as having no directory.
     */
    private String getResourceDir() {
        String rootDir = StorageUtils.getStoragePath(0L);
        if ("NO_PATH".equals(rootDir) || "TOO_SMART".equals(rootDir)) {
            return null;
        }
        if (!rootDir.endsWith(File.separator)) {
            rootDir += File.separator;
        }
        return rootDir+ "Resource" + File.separator;
    }
    /**
     * Deletes <path><base>.zip, where base is the text before the first dot, so "12.zip" becomes
     * path + "12.zip". Nothing happens if the file is absent.
     */
    public void deleteArchive(String fileName,String path){
        String realZipName = (fileName.split("\\."))[0];
        File file1 = new File(path+realZipName+".zip");
        if (file1.exists()) {
            try {
                file1.delete();
            }catch(Exception e){
                System.out.println(e.getMessage());
            }
        }
    }
    /**
     * Client-facing API: register grids with initStatus, queue jobs with enqueueDownload, cancel a
     * job by its grid position, and read the shared grids.
     */
    public class DownloadBinder extends Binder{

        public List<List<String>> getStatus(String versionId) {
            System.out.println("\u83b7\u53d6\u4e86btn-->"+statusMap.hashCode());
            return statusMap.get(versionId);
        }
        public List<List<Integer>> getProgress(String versionId) {
            return progressMap.get(versionId);
        }

        public DownLoadService getService(){
            return DownLoadService.this;
        }

        /**
         * Finds the queue entry for a grid cell, keeping the last match. Index 0 is the running
         * job, so it is cancelled through the request and the onCancelled handler does the
         * popping. A later index is removed from all six lists directly and its label reset. No
         * match does nothing.
         */
        public void cancelTask(String versionId,int rowIndex,int itemIndex){
            int index = -1;
            for (int i = 0;i < versionIds.size();i++) {
                if (versionId.equals(versionIds.get(i))
                        && rowIndex == rowIndexes.get(i)
                        && itemIndex == itemIndexes.get(i)) {
                    index = i;
                }
            }
            if (index != -1) {
                if (index == 0)
                    downloadTask1.cancel();
                    else {
                        taskIds.remove(index);
                        resourceIds.remove(index);
                        fileSizes.remove(index);
                        versionIds.remove(index);
                        rowIndexes.remove(index);
                        itemIndexes.remove(index);
                        statusMap.get(versionId).get(rowIndex).set(itemIndex, "\u4e0b\u8f7d\u8d44\u6e90");
                    }
            }
        }

        //初始化按钮状态
        public void initStatus(List<List<String>> btn,String versionId,List<List<Integer>> progresses) {
            // Only the first registration for each version is kept, so later screens read the
            // service's existing grids, with their live labels, through getStatus instead of
            // overwriting them.
            if(statusMap.get(versionId) == null) {
                statusMap.put(versionId, btn);
                System.out.println("\u8bbe\u7f6e\u4e86btn-->"+statusMap.hashCode());
                progressMap.put(versionId,progresses);
            }
        }
        
        //将状态存入list
        public void enqueueDownload(String taskId,
                                       int resId,
                                       float fileSize,
                                       String versionId,
                                       int rowIndex,
                                       int itemIndex) {
            Log.i("Service", "startdownload");
            // Appends to all six lists at the same index. initStatus must already have run for
            // versionId, or statusMap.get returns null below.
            taskIds.add(taskId);
            resourceIds.add(String.valueOf(resId));
            fileSizes.add(fileSize);
            versionIds.add(versionId);
            rowIndexes.add(rowIndex);
            itemIndexes.add(itemIndex);
            System.out.println("versionId->"+versionId);
            // Starting only when the new job is the sole entry keeps one active request; otherwise
            // the completion chain reaches the job later.
            if(taskIds.size() ==1) {
                statusMap.get(versionId).get(rowIndex).set(itemIndex, "\u505c\u6b62\u4e0b\u8f7d");
                startDownload(taskIds.get(0),resourceIds.get(0),fileSizes.get(0));
            }else {
                statusMap.get(versionId).get(rowIndex).set(itemIndex, "\u505c\u6b62\u4e0b\u8f7d");
            }
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Service", "OnCreate");
        statusMap = new HashMap<>();
        progressMap = new HashMap<>();
        taskIds = new ArrayList<>();
        resourceIds = new ArrayList<>();
        versionIds = new ArrayList<>();
        rowIndexes = new ArrayList<>();
        itemIndexes = new ArrayList<>();
        fileSizes = new ArrayList<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Service", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
    public void setProgressListener(MediaCallback downloadListener) {
        this.progressListener = downloadListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Service", "OnDestory");
    }
    /**
     * Mirrors the methods of xUtils ProgressCallback, so download can forward each event unchanged
     * to the queue logic in startDownload.
     */
    public interface DownloadCallback {

        public void onWaiting();

        public void onStarted();

        public void onLoading(long total, long current, boolean isUploading);

        public void onSuccess(File result);

        public void onError(Throwable ex, boolean isOnCallback);

        public void onCancelled(CancelledException cex);

        public void onFinished();

    }
}
