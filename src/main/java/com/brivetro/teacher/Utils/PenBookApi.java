/*
 * Wraps the pen-book server endpoints behind callback methods. Each public method asks its
 * PenBookData to build a query map, passes that map to the matching RetrofitClient.getApi() call,
 * composes SchedulerTransformer.ioToMainTransformer(context) and subscribes an anonymous
 * ResponseSubscriber. Errors that reach onFailure show a short Toast and then go to the caller's
 * onError. Non-null results go to the caller's success method, and getOssConf first picks one of
 * two bean types from the raw JSON. Every subscription's Disposable goes to the shared
 * DisposableManager under a string key, and several keys are reused across methods.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetro.teacher.javabean.AddUserPenBookCollectRequest;
import com.brivetro.teacher.javabean.BookForCollectBean;
import com.brivetro.teacher.javabean.CosBean;
import com.brivetro.teacher.javabean.GeneralBasicBean;
import com.brivetro.teacher.javabean.OssBean;
import com.brivetro.teacher.javabean.PagesForCollectBean;
import com.brivetro.teacher.javabean.PenBookPageUploadBean;
import com.brivetro.teacher.javabean.ShareInfosBean;
import com.brivetro.teacher.javabean.UserBookPagesByBidBean;
import com.brivetro.teacher.javabean.UserCollectDetainInfoBean;
import com.brivetro.teacher.javabean.UserCollectsForAddBean;
import com.brivetro.teacher.javabean.UserPenBookCollectsForPageBean;
import com.brivetro.teacher.javabean.UserPenBooksBean;
import com.brivetro.teacher.javabean.ZwPagesBean;
import com.brivetro.teacher.remote.base.DisposableManager;
import com.brivetro.teacher.remote.base.ResponseSubscriber;
import com.brivetro.teacher.remote.base.RetrofitClient;
import com.brivetro.teacher.remote.base.SchedulerTransformer;
import com.brivetro.teacher.remote.data.PenBookData;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can issue any number of requests; each call builds its own subscriber, so nothing
 * from an earlier request carries into a later one except through the two fields.
 */
public class PenBookApi {
   /**
    * Set once in the constructor and used by every request, both for the scheduler transform and
    * for the Toast in onFailure, so requests that finish late still use this same context.
    */
   private Context context;
   /**
    * Created fresh for each PenBookApi and only asked to build query maps; every public method
    * calls exactly one of its builders before sending anything.
    */
   private PenBookData api;

   /**
    * No other setup is needed: both fields are filled here, so any request method can be called as
    * soon as this returns.
    */
   public PenBookApi(Context context) {
       this.context = context;
       api = new PenBookData();
   }

    /**
     * Within a successful response exactly one of the three methods runs: onCosResult when
     * data.origin_type is cos, onOssResult otherwise, or onError when the JSON cannot be read; a
     * failed request calls onError after its Toast.
     */
    public interface OssConfCallback {
        void onOssResult(OssBean result);
        void onCosResult(CosBean result);
        void onError(String error);
    }

    // 获取OSS配置
    public void getOssConf(String extra, int stype, int ptype, OssConfCallback callback) {
        // The three arguments go only to api.getUploadFileName; the returned map is sent as is,
        // and like every other method here this one never adds to or changes it.
        Map<String, Object> queryMap = api.getUploadFileName(extra, stype, ptype);

        // The body is requested as a plain String, not a bean, because which bean to build is only
        // known after origin_type has been read in onSuccess.
        RetrofitClient.getApi().getOssConf(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                                  // err arrives as text from ResponseSubscriber; it is shown and
                                  // then forwarded unchanged.
                                  @Override
                                  protected void onFailure(String err) {
                                      // The Toast is shown before onError runs, so the user sees
                                      // the message even when the callback ignores it; a caller
                                      // that also displays err will show it a second time.
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      // callback is never null-checked, here or in any other
                                      // method, so passing null fails at the first callback call
                                      // rather than up front.
                                      callback.onError(err);


                                  }

                                  // Nothing in this class disposes the subscription itself; it is
                                  // handed to DisposableManager under a key, and release depends
                                  // on whoever later acts on that key.
                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // This key is used by getOssConf alone.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/OssConf",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(String result) {
                                      // The raw body is logged twice, through Log.d under tag TAG
                                      // and through System.out, both before parsing, so a body
                                      // that later fails to parse still shows up in the logs.
                                      Log.d("TAG", "OssConf:"+ "onSuccess: " + result);
                                      System.out.println("结果："+result);
                                      try {
                                          // The body is parsed twice: here with org.json only to
                                          // peek at data.origin_type, and below by Gson from the
                                          // same full string into the chosen bean.
                                          JSONObject json = new JSONObject(result);
                                          JSONObject data = json.getJSONObject("data");
                                          // optString yields an empty string when origin_type is
                                          // absent, so such a response takes the OSS branch
                                          // instead of failing.
                                          String origin = data.optString("origin_type");
                                          // The comparison is exact and case-sensitive:
                                          // {"data":{"origin_type":"cos"}} reaches onCosResult,
                                          // while "COS", "oss" or an empty value all reach
                                          // onOssResult.
                                          if (origin.equals("cos")){
                                              // Gson reads the whole top-level body, not just the
                                              // data object, into CosBean, and the same holds for
                                              // OssBean below.
                                              CosBean item = new Gson().fromJson(result, CosBean.class);
                                              callback.onCosResult(item);
                                          }else {
                                              OssBean item = new Gson().fromJson(result, OssBean.class);
                                              callback.onOssResult(item);
                                          }
                                      } catch (JSONException e) {
                                          // Only JSONException is caught, which here means the
                                          // body could not be read as a JSON object or had no
                                          // data object. It is
                                          // reported through onError with no Toast, unlike
                                          // transport failures.
                                          e.printStackTrace();
                                          // 捕获异常并处理错误
                                          callback.onError(e.getMessage());
                                      }


                                  }
                              }
                );
    }

    // 定义回调接口
    public interface AddOrEditBookCallback {
        /**
         * Gets the server's reply string unparsed; it is never called with null.
         */
        void onSuccess(String result);
        void onError(String error);
    }

    // 添加或编辑图书
    public void addOrEditBook(String key, String extra, String value, AddOrEditBookCallback callback) {
        // key, extra and value go in that order to api.updatePenBookPage, and the map it returns
        // is posted to addOrEidtBook.
        Map<String, Object> queryMap = api.updatePenBookPage(key, extra, value);

        // The reply is taken as a raw String and passed on without parsing, so deciding whether
        // the server accepted the change is left to the caller.
        RetrofitClient.getApi().addOrEidtBook(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // Shared with getUserBookPagesByBid, which registers under
                                      // this same key.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/addOrEidtBook",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(String result) {
                                      // A null body calls neither onSuccess nor onError, so a
                                      // caller waiting on this callback gets no signal at all;
                                      // every success path below follows the same rule.
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onSuccess(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  ShareInfosCallback {
        /**
         * Receives the ShareInfosBean already converted by the subscriber's type argument; never
         * called with null.
         */
        void onResult(ShareInfosBean result);
        void onError(String error);
    }

    /**
     * id is the only input and goes to api.deletePenBookPages to build the map, which is then
     * posted to addShareInfos; no JSON is handled here because the subscriber is typed to
     * ShareInfosBean.
     */
    public void getShareInfos(String id, ShareInfosCallback callback) {
        Map<String, Object> queryMap = api.deletePenBookPages(id);

        RetrofitClient.getApi().addShareInfos(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<ShareInfosBean>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // This is the shared key listed at addUserPenBookCollectDetails.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getPenBookByAddress",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(ShareInfosBean result) {
                                      if (result != null) {

                                          // Printing uses ShareInfosBean.toString; unless that
                                          // class overrides it, only the class name and hash code
                                          // appear.
                                          System.out.println("结果："+result);
                                          callback.onResult(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface AddUserPenBookCollectCallback {
        /**
         * result is the converted reply object and is never null here.
         */
        void onResult(AddUserPenBookCollectRequest result);
        void onError(String error);
    }

    /**
     * key is the only input, passed to api.createPenBookCollect; the reply is converted to
     * AddUserPenBookCollectRequest through the subscriber's type argument before reaching
     * onResult.
     */
    public void getAddUserPenBookCollect(String key, AddUserPenBookCollectCallback callback) {
        Map<String, Object> queryMap = api.createPenBookCollect(key);

        RetrofitClient.getApi().addUserPenBookCollect(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<AddUserPenBookCollectRequest>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // Registered under the same shared key as getShareInfos
                                      // above.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getPenBookByAddress",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(AddUserPenBookCollectRequest result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onResult(result);
                                      }
                                  }
                              }
                );
    }



    public interface PenBookAddressCallback{
        /**
         * result is the server's raw reply string; this class does not look inside it.
         */
        void onSuccess(String result);
        void onError(String error);
    }

    /**
     * token and address are passed in that order to the PenBookData method of the same name, and
     * the endpoint's String reply goes to the caller untouched.
     */
    public void addUserPenBookCollectDetails(String token, String address, PenBookAddressCallback callback) {
        Map<String, Object> queryMap = api.addUserPenBookCollectDetails(token, address);

        RetrofitClient.getApi().addUserPenBookCollectDetails(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // Eleven methods in this class register under this same key:
                                      // getShareInfos, getAddUserPenBookCollect, this one,
                                      // delUserPenBookCollectDetail, getPenBookByAddress, getPagesForCollect,
                                      // getUserCollectsForAdd, getUserCollectDetainInfo,
                                      // getUserPenBookCollectsForPage, updateUserPenBookCollectName and
                                      // getBookForCollect.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getPenBookByAddress",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(String result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onSuccess(result);
                                      }
                                  }
                              }
                );
    }
    // 定义回调接口
    public interface AddPenBookPagesCallback {
        void onSuccess(String result);
        void onError(String error);
    }

    /**
     * penBookPageUploadBean is handed with token and extra to api.addUserPenBookPages; this class
     * neither reads nor checks the bean before it goes into the map.
     */
    public void addUserPenBookPages(String token, String extra, PenBookPageUploadBean penBookPageUploadBean, AddPenBookPagesCallback callback) {
        Map<String, Object> queryMap = api.addUserPenBookPages(token, extra, penBookPageUploadBean);

        RetrofitClient.getApi().addUserPenBookPages(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // Key used by this method alone.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/addUserPenBookPages",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(String result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onSuccess(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  PenBookByIdCallback {
        void onSuccess(String result);
        void onError(String error);
    }

    /**
     * token alone builds the map through api.deletePenBooks, and the server's String reply is
     * forwarded as is.
     */
    public void delUserPenBookCollectDetail(String token, PenBookByIdCallback callback) {
        Map<String, Object> queryMap = api.deletePenBooks(token);


        RetrofitClient.getApi().delUserPenBookCollectDetail(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getPenBookByAddress",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(String result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onSuccess(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  PageDigitizationCallback {
        /**
         * onError can fire before any request is sent, when building the map throws or returns
         * null; in that case no Toast is shown.
         */
        void onSuccess(String result);
        void onError(String error);
    }

    /**
     * Unlike every other method here, building the map is guarded, so problems in
     * api.uploadBase64Image end the call with onError instead of reaching Retrofit.
     */
    public void getPageDigitization(String token, int stype, int ptype, PageDigitizationCallback callback){
        Map<String, Object> queryMap = null;
        try {
            queryMap = api.uploadBase64Image(token, stype, ptype);
        } catch (Exception e) {
            // e.getMessage() is null for exceptions created without a message, so onError may
            // receive null on this path.
            callback.onError(e.getMessage());
            return;
        }
        // This null check exists only in this method; the others pass whatever map they get
        // straight to the endpoint.
        if (queryMap == null) {
            // 处理参数为空的情况
            callback.onError("参数为空");
            return;
        }
        // 继续使用queryMap
        RetrofitClient.getApi().getPageDigitization(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                    callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // Key used by this method alone.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getPageDigitization",disposable);
                                  }
                                  @Override
                                  protected void onSuccess(String result) {
                                      // This success path, like the one in
                                      // updateDigitizationTexts, prints nothing before calling
                                      // back.
                                      if (result != null) {

                                          callback.onSuccess(result);
                                      }

                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  UserBookCollectCallback{
        void onSuccess(String result);
        void onError(String error);
    }

    /**
     * id and digits build the map through api.getPenBookPageModuleInfo, and the reply is kept as a
     * raw String for the caller to parse.
     */
    public void getPenBookByAddress(String id, String digits, UserBookCollectCallback callback) {
        Map<String, Object> queryMap = api.getPenBookPageModuleInfo(id, digits);

        RetrofitClient.getApi().getPenBookByAddress(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                         callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // The key this method shares with most of the class; the
                                      // list of users sits in addUserPenBookCollectDetails.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getPenBookByAddress",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(String result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onSuccess(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  UserPenBooksCallback {
        /**
         * onResult only ever sees a non-null UserPenBooksBean.
         */
        void onResult(UserPenBooksBean result);
        void onError(String error);
    }

    /**
     * extra is the only input, passed to api.getPenBookByBid; the reply is converted straight to
     * UserPenBooksBean.
     */
    public void getUserPenBooks(String extra, UserPenBooksCallback callback) {
        Map<String, Object> queryMap = api.getPenBookByBid(extra);

        RetrofitClient.getApi().getUserPenBooks(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<UserPenBooksBean>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                         callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // Key used by this method alone.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getUserPenBooks",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(UserPenBooksBean result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onResult(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface UserBookPagesByBidCallback{
        void onResult(UserBookPagesByBidBean result);
        void onError(String error);
    }

    /**
     * start and page go to api.getPenBookPageUploads in that order, and the request is sent to
     * getUserBookPagesByCBid.
     */
    public void getUserBookPagesByBid(String start, String page, UserBookPagesByBidCallback callback) {
        Map<String, Object> queryMap = api.getPenBookPageUploads(start, page);

        RetrofitClient.getApi().getUserBookPagesByCBid(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<UserBookPagesByBidBean>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // Reuses addOrEditBook's key, so both requests are tracked
                                      // under one name in DisposableManager.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/addOrEidtBook",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(UserBookPagesByBidBean result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onResult(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  PagesForCollectCallback {
        void onResult(PagesForCollectBean result);
        void onError(String error);
    }

    /**
     * The single id builds the map through api.getPenBookPageUploadList, which is sent to
     * getUserBookPagesForCollect.
     */
    public void getPagesForCollect (String id, PagesForCollectCallback callback){
        Map<String, Object> queryMap = api.getPenBookPageUploadList(id);

        RetrofitClient.getApi().getUserBookPagesForCollect(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<PagesForCollectBean>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getPenBookByAddress",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(PagesForCollectBean result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onResult(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  UserCollectsForAddCallback{
        void onResult(UserCollectsForAddBean result);
        void onError(String error);
    }

    /**
     * Argument order flips here: this method takes newName then id, but api.updatePenBookPageNames
     * receives id then newName, so keep both orders in step when editing either side.
     */
    public void getUserCollectsForAdd(String newName, String id, UserCollectsForAddCallback callback) {
        Map<String, Object> queryMap = api.updatePenBookPageNames(id, newName);

        RetrofitClient.getApi().getUserCollectsForAdd(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<UserCollectsForAddBean>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);

                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getPenBookByAddress",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(UserCollectsForAddBean result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onResult(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  UserCollectDetainInfoCallback{
        void onResult(UserCollectDetainInfoBean result);
        void onError(String error);
    }

    /**
     * token alone builds the map through api.getUserCollectDetailInfo; the reply becomes
     * UserCollectDetainInfoBean.
     */
    public void getUserCollectDetainInfo(String token, UserCollectDetainInfoCallback callback) {
        Map<String, Object> queryMap = api.getUserCollectDetailInfo(token);

        RetrofitClient.getApi().getUserCollectDetainInfo(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<UserCollectDetainInfoBean>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getPenBookByAddress",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(UserCollectDetainInfoBean result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onResult(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  UserPenBookCollectsForPageCallback {
        void onResult(UserPenBookCollectsForPageBean result);
        void onError(String error);
    }

    /**
     * token, bid and page pass in the same order to api.getPenBookPageList, and the converted
     * reply goes to onResult.
     */
    public void getUserPenBookCollectsForPage(String token, String bid, String page, UserPenBookCollectsForPageCallback callback) {
        Map<String, Object> queryMap = api.getPenBookPageList(token, bid, page);

        RetrofitClient.getApi().getUserPenBookCollectsForPage(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<UserPenBookCollectsForPageBean>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getPenBookByAddress",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(UserPenBookCollectsForPageBean result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onResult(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  GeneralBasicCallback {
        void onResult(GeneralBasicBean result);
        void onError(String error);
    }

    /**
     * start is the only input, sent through api.uploadImageUrl to the generalBasicOCR endpoint.
     */
    public void generalBasicOcr(String start, GeneralBasicCallback callback) {
        Map<String, Object> queryMap = api.uploadImageUrl(start);

        RetrofitClient.getApi().generalBasicOCR(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<GeneralBasicBean>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);

                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // The only key in the class with the Teachertool prefix
                                      // instead of TeacherPen, so it is missed when searching by
                                      // that prefix.
                                      DisposableManager.getInstance().addDisposable("Teachertool/generalBasicOCR",disposable);
                                  }
                                  @Override
                                  protected void onSuccess(GeneralBasicBean result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onResult(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  ZwPagesCallback {
        void onResult(ZwPagesBean result);
        void onError(String error);
    }

    /**
     * Takes no arguments: the whole map comes from api.getZWPages(), so anything sent is decided
     * inside PenBookData.
     */
    public void getZwPages(ZwPagesCallback callback) {
        Map<String, Object> queryMap = api.getZWPages();

        RetrofitClient.getApi().getZWPages(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<ZwPagesBean>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                         callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // Key used by this method alone.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getZWPages",disposable);
                                  }
                                  @Override
                                  protected void onSuccess(ZwPagesBean result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onResult(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface MoveCollectDetailsCallback{
        void onSuccess(String result);
        void onError(String error);
    }

    /**
     * ptype and stype pass in that order to api.getPenBookCollectPages, and the map is posted to
     * moveUserPenBookCollectDetails with the reply kept as a raw String.
     */
    public void moveUserPenBookCollectDetails(String ptype, String stype, MoveCollectDetailsCallback callback){
        Map<String, Object> queryMap = api.getPenBookCollectPages(ptype, stype);

        RetrofitClient.getApi().moveUserPenBookCollectDetails(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // Key used by this method alone.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/moveUserPenBookCollectDetails",disposable);
                                  }
                                  @Override
                                  protected void onSuccess(String result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onSuccess(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  UpdateStatusCallback{
        void onSuccess(String result);
        void onError(String error);
    }

    /**
     * token is an int here, while the other methods take String tokens; it and language go to
     * api.updateDigitizationTexts in that order.
     */
    public void updateDigitizationTexts(int token, String language, UpdateStatusCallback callback) {
        Map<String, Object> queryMap = api.updateDigitizationTexts(token, language);

        RetrofitClient.getApi().updateDigitizationTexts(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      // This key is used by this method alone and does not follow
                                      // the method's name, so search for it by this exact string.
                                      DisposableManager.getInstance().addDisposable("TeacherPen/updateUserPenBookStatus",disposable);
                                  }
                                  @Override
                                  protected void onSuccess(String result) {
                                      if (result != null) {

                                          callback.onSuccess(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  PenBookTitleCallback {
        void onSuccess(String result);
        void onError(String error);
    }

    /**
     * token and name go in that order to api.renamePenBook; the raw String reply is passed
     * through.
     */
    public void updateUserPenBookCollectName(String token, String name, PenBookTitleCallback callback) {
        Map<String, Object> queryMap = api.renamePenBook(token, name);

        RetrofitClient.getApi().updateUserPenBookCollectName(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                         callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getPenBookByAddress",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(String result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onSuccess(result);
                                      }
                                  }
                              }
                );
    }

    // 定义回调接口
    public interface  BookForCollectCallback{
        void onResult(BookForCollectBean result);
        void onError(String error);
    }

    /**
     * Needs no arguments: the map comes from api.getUserInfo() and is posted to
     * getUserBooksForCollect, whose reply becomes a BookForCollectBean.
     */
    public void getBookForCollect(BookForCollectCallback callback) {
        Map<String, Object> queryMap = api.getUserInfo();

        RetrofitClient.getApi().getUserBooksForCollect(queryMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<BookForCollectBean>() {
                                  @Override
                                  protected void onFailure(String err) {
                                      Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                                      callback.onError(err);
                                  }

                                  @Override
                                  protected void attachDisposable(Disposable disposable) {
                                      DisposableManager.getInstance().addDisposable("TeacherPen/getPenBookByAddress",disposable);
                                  }

                                  @Override
                                  protected void onSuccess(BookForCollectBean result) {
                                      if (result != null) {

                                          System.out.println("结果："+result);
                                          callback.onResult(result);
                                      }
                                  }
                              }
                );
    }
}
