/*
 * Holds app-wide state for the teacher app: a process singleton that onCreate assigns, static
 * session values such as the user id and cookie, and settings that several setters write both to
 * the shared SharedPrefsHelper and to a field. Some getters combine the two sources, letting a
 * field that has been set win over the stored value, while getDetail and getReport read the stored
 * value alone. The static accessors (getAppContext, getUserId, getVersionCode and the HttpApi,
 * HttpManager and VacationHomeworkApi factories) read instance or prefs, so they depend on
 * onCreate having run. The class also hands out one video cache proxy per application and the two
 * databases that DatabaseManager opens.
 */
package com.brivetro.teacher.Utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.brivetro.teacher.R;
import com.minobex.blepenlib.data.BleDevice;

import org.xutils.x;

public class MyApplication extends Application{
    public static boolean enableLog = true;
    private  boolean isActive;
    private static MyApplication instance;
    private static String userId;
    private static String cookie;
    /**
     * Shared by every instance accessor and by the static user-id methods; instance accessors
     * build a helper on demand if this is still null, and onCreate replaces whatever is here with
     * a helper built with the name "data".
     */
    static SharedPrefsHelper prefs ;
    public String schoolId;
    public static String baseUrl;
    private String classId;
    /**
     * Static, so the instance setter setDeviceId and getDeviceId share one value across the whole
     * process.
     */
    public static String deviceId;
    /** The tests of the screen being built, in order (TestStruct fills it, XmlParseWithDom4j reads it). */
    public static java.util.List<TestStruct> testStruct = new java.util.ArrayList<>();
    /** Where XmlParseWithDom4j.CutStringToSens writes the sentences it cuts. */
    public static SEN_STRU sen_stru = new SEN_STRU();
    /** Textbook version and grade of the older screens (Menu sets them), and the edit screens' grade and model. */
    public static String version, grade, gradeId, model;
    /** Test type ids: 1400 朗读短文, 1500 情景对话, 1600 话题简述, 2900 阅读理解 (kyTestXmlParseDemo, HomeworkTestEditAssist). */
    public static final int LDDW = 1400, QJDH = 1500, HTJS = 1600, YDLJ = 2900;
    /** Types the code names without giving their ids anywhere: values that match no test type here. */
    public static final int DXXZ = -1, WXTK = -2, SMBD = -3, JZPD = -4, CHTZ = -5, DWTC = -6;

    public static String deviceName;
    public static String appName;
    public static String aesKey, cipherKey;
    private String detail;
    private String versionId;
    /**
     * Starts true, so isHaveExpand returns true, whatever prefs holds, until setHaveExpand(false)
     * is called.
     */
    private boolean haveExpand = true;
    private boolean isDetailShown = false;
    private DatabaseManager dbHelper;
    private boolean isAuthorized;
    private int aliasId;
    private String report;

    /**
     * Null until setBleDevice is called; being static, it stays available to every screen for the
     * life of the process.
     */
    private static BleDevice bleDevice;

    /**
     * Null until getVideoCache first asks for it, after which that one proxy is reused.
     */
    private com.danikula.videocache.HttpProxyCacheServer videoCache;

    private boolean isUnverifyTeacher;//true认证未通过，false认证通过

    public void setClassNum(String classNum) {
        // prefs can still be null here, so each instance accessor creates a helper before using
        // it; this pattern repeats in the other setters and getters.
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        // The class number is only persisted, never kept in a field, so it survives a process
        // restart but has no getter in this class.
        MyApplication.prefs.putString("classNum",classNum);
    }

    public static void setBleDevice(BleDevice bleDevice)
    {
        MyApplication.bleDevice = bleDevice;
    }

    public void setDetail(String detail) {
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        MyApplication.prefs.putString("detail",detail);
        this.detail = detail;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setDeviceId(String deviceId) {
        // Assigns the static field through this, so the value is visible to every caller of
        // getDeviceId, not just this instance.
        this.deviceId = deviceId;
    }

    public void setHaveExpand(boolean haveExpand) {
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        MyApplication.prefs.putBoolean("haveExpand",haveExpand);
        this.haveExpand = haveExpand;
    }

    public void setAuthorized(boolean authorized) {
        isAuthorized = authorized;
    }

    public void setReport(String report) {
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        MyApplication.prefs.putString("report",report);
        this.report = report;
    }

    public void setDetailShown(boolean detailShown) {
        isDetailShown = detailShown;
    }

    public void setStuNum(String stuNum){
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        MyApplication.prefs.putString("StuNum",stuNum);
    }

    public void setGradeId(String gradeId) {
        MyApplication.gradeId = gradeId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setUnverifyTeacher(boolean unverifyTeacher) {
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        MyApplication.prefs.putBoolean("isUnverifyTeacher",unverifyTeacher);
        this.isUnverifyTeacher = unverifyTeacher;

    }

    public void setAliasId(int aliasId) {
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        MyApplication.prefs.putInt("aliasId",aliasId);
        this.aliasId = aliasId;
    }

    public void setVersionId(String versionId) {
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        MyApplication.prefs.putString("versionId",versionId);
        this.versionId = versionId;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // before any app startup code uses them.
        androidx.multidex.MultiDex.install(this);
    }

    public static Context getAppContext() {
        // instance is assigned in onCreate; calling this earlier throws a NullPointerException.
        return instance.getApplicationContext();
    }

    public String getDetail() {
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        // The result comes from prefs alone; the in-memory detail field does not take part in the
        // returned value.
        String detail = MyApplication.prefs.getString2("detail");
        if (TextUtils.isEmpty(this.detail))
        {
        }
        return detail;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUnitId() {
        // Builds a new helper with the one-argument constructor on every call instead of using the
        // shared prefs.
        return new SharedPrefsHelper(this).getString2("zwzyUnitId");
    }

    public String getReport() {
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        String report = MyApplication.prefs.getString2("report");
        if (TextUtils.isEmpty(this.report))
        {
        }
        return report;
    }

    public static BleDevice getBleDevice()
    {
        return MyApplication.bleDevice;
    }

    public static String getCookie() {
        Log.i("MyApplication", "getCookie");
        return cookie;
    }

    public static HttpApi getDataManager(){
        return HttpApi.getInstance(MyApplication.getAppContext());
    }

    public static HttpApi getApiClient(){ return getDataManager(); }

    public static HttpApi getHttpApi(){ return getDataManager(); }

    public static HttpManager getHttpManager(){ return HttpManager.getInstence(getAppContext()); }

    /**
     * 获取缓存代理对象
     */
    public static com.danikula.videocache.HttpProxyCacheServer getVideoCache(Context context){
        MyApplication app = (MyApplication)context.getApplicationContext();
        com.danikula.videocache.HttpProxyCacheServer proxy = app.videoCache;
        // Lazily creates the proxy on the application object and stores it, so every context that
        // shares this application gets the same proxy; the cast requires the manifest's
        // application class to be MyApplication.
        return proxy == null ? (app.videoCache = app.createVideoCache()) : proxy;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static VacationHomeworkApi getConfigManager(){
        return VacationHomeworkApi.getInstance(MyApplication.getAppContext());
    }

    public static String getUserId() {
        // A non-empty cached id is returned as is; only null or "" triggers a read of the "userid"
        // key, which needs prefs to have been built already.
        if (userId == null || userId.equals(""))
        {
            MyApplication.userId = MyApplication.prefs.getString2("userid");
        }
        return userId;
    }

    public void setAuthShow(boolean isShow){
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        MyApplication.prefs.putBoolean("authShow",isShow);
    }
    /**
     * Updates the cached id and writes prefs directly, without creating a helper, so it relies on
     * onCreate having built prefs.
     */
    public static void setUserId(String userid)
    {
        MyApplication.userId = userid;
        if (TextUtils.isEmpty(userid))
            MyApplication.prefs.putInt("userid",1);
        else
            MyApplication.prefs.putString("userid",userid);
    }

    public static void setCookie(String cookie) {
        // trim() is called on the argument, so a null cookie throws; callers must pass a non-null
        // string.
        MyApplication.cookie = cookie.trim();
    }

    @Override
    public void onCreate() {
        // Crash handling and xUtils are initialised before instance, dbHelper and prefs are
        // assigned, and all static accessors in this class depend on those three assignments.
        super.onCreate();
        CrashHandler.getInstance().init(getApplicationContext());
         x.Ext.init(this);
        MyApplication.baseUrl = ApiConfig.teacherToolApiBase;
        MyApplication.appName = MyApplication.aesKey = MyApplication.cipherKey = getResources().getString(R.string.app_name);
        MyApplication.instance = this;
        dbHelper = new DatabaseManager(this.getApplicationContext());
        // Overwrites any helper an accessor created lazily before this point.
        MyApplication.prefs =  new SharedPrefsHelper(this.getApplicationContext(),"data");
        //(应用唯一标识、 上下文、 是否开启debug模式)
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * 获取版本名称
     * @return 当前应用的版本名称
     */
    public String getVersionName() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On a missing package, callers get an empty string rather than null.
            return "";
        }
        return info.versionName;
    }

    /** 获取版本号 */
    public static int getVersionCode() {
        try {
            // Reads through the static instance, so it returns 0 when the package lookup fails and
            // throws before onCreate has run.
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getClassId() {
        return classId;
    }

    public boolean isActiveFlag() {
        return isActive;
    }

    public boolean isHaveExpand() {
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        // Example: with the field left at its default true the result is true; after
        // setHaveExpand(false) the field is false and the stored value, default false, decides.
        boolean haveExpand = MyApplication.prefs.getBoolean2("haveExpand",false);
        if (this.haveExpand)
        {
            haveExpand = this.haveExpand;
        }
        return haveExpand;
    }

    public boolean isAuthorizedFlag() {
        return isAuthorized;
    }

    public boolean isDetailShownFlag() {
        return isDetailShown;
    }

    public boolean isUnverifyTeacher() {
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        boolean unverifyTeacher = MyApplication.prefs.getBoolean2("isUnverifyTeacher",false);
        // Acts as an OR: a true field returns true; a false field defers to the stored flag, which
        // defaults to false.
        if (this.isUnverifyTeacher==false)
        {
            return  unverifyTeacher;
        }
        return isUnverifyTeacher;
    }

    public int getAliasId() {
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        int aliasid = MyApplication.prefs.getInt2("aliasId", -1);
        // A positive field wins; otherwise the stored value is used, defaulting to -1. For
        // example, a field of 0 and a stored 7 give 7, while a field of 3 gives 3.
        return this.aliasId > 0 ? this.aliasId : aliasid;
    }

    public String getVersionId() {
        if (MyApplication.prefs==null)
        {
            MyApplication.prefs =  new SharedPrefsHelper(this);
        }
        String versionId = MyApplication.prefs.getString2("versionId");
        // A non-empty field overrides the stored versionId; with an empty field the stored string
        // is returned.
        if (!TextUtils.isEmpty(this.versionId))
        {
            versionId =this.versionId ;
        }
        return versionId;
    }

    public boolean isArchimedesDevice(){
        String productType = Build.PRODUCT;
        // An empty product string gives false; otherwise the result is a plain substring test on
        // Build.PRODUCT.
        if (TextUtils.isEmpty(productType))
            return false;
        return  productType.contains("Archimedes");
    }
    /**
     * 构建缓存代理服务
     */
    public com.danikula.videocache.HttpProxyCacheServer createVideoCache() {
        // Makes a new proxy on every call; only getVideoCache keeps and reuses one.
        return new com.danikula.videocache.HttpProxyCacheServer(this);
    }

    public SQLiteDatabase getReadableDatabase() {
        // The readable and writable databases come from two different DatabaseManager getters, not
        // from one database opened two ways; dbHelper is null before onCreate.
        return dbHelper.getCzkklDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return dbHelper.getRecordDatabase();
    }
}
