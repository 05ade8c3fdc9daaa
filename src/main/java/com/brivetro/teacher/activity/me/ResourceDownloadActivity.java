/*
 * Shows the current textbook version's downloadable resource packages as an expandable list, one
 * group per grade and one child per unit, and lets the user start or stop each package's download
 * through a bound DownLoadService. On create the activity starts and binds the service, builds
 * empty lists shared with the adapter, then posts a sync request. A successful response is
 * decrypted, parsed, saved through TeacherDataSyncManager, and the list is then rebuilt from the
 * ts_resource table. Status text and progress live in nested lists indexed [group][child] that the
 * adapter, the click handler and the service callbacks all change in place, so they must stay
 * parallel to grades_2.
 */
package com.brivetro.teacher.activity.me;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.AesUtil;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.BookVersionAliasQuery;
import com.brivetro.teacher.Utils.CommonRequestCallback;
import com.brivetro.teacher.Utils.HttpUtils;
import com.brivetro.teacher.Utils.MediaCallback;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.TeacherDataSyncManager;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter6.ResourceExpandableAdapter;
import com.brivetro.teacher.service.DownLoadService;
import com.brivetro.teacher.widget.ResourceBean;
import com.brivetro.teacher.widget.ResourceBean.insertBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceDownloadActivity extends ActivityManager implements View.OnClickListener {

    /**
     * Distinct grade ids as strings, in the order they first appear in the query result; group
     * positions in the list follow this order.
     */
    private List<String> gradelist;
    /**
     * The first row seen for each grade, parallel to gradelist; fillGroupData reads its grade id
     * to build the group title.
     */
    private List<insertBean> gradeBeanlist;

    /**
     * Unit ids per grade, indexed [group][child]; used only to skip a unit id already seen in that
     * grade.
     */
    private List<List<String>> grades_1;
    /**
     * Resource rows per grade, parallel to grades_1; the adapter receives this list, and the
     * download handler reads a row's url and id from it by group and child position.
     */
    private List<List<insertBean>> grades_2;

    /**
     * Stays null until onServiceConnected runs, so bindResourceList and the download handler
     * depend on the binding having completed first.
     */
    private DownLoadService.DownloadBinder mDownloadBinder;
    /**
     * Button text per child, such as the download, stop and downloaded labels; the download
     * handler decides what a click does by comparing the button's text with these labels.
     */
    private List<List<String>> statusTxt;
    /**
     * Completion percentage per child, 0 to 100, parallel to statusTxt.
     */
    private List<List<Integer>> resourceProgress;
    /**
     * Group titles shown by the adapter, filled by fillGroupData.
     */
    private List<String> groupUrls;
    /**
     * Unit display names per group, parallel to grades_2.
     */
    private List<List<String>> childUrls;
    private ResourceExpandableAdapter adapter;
    private ExpandableListView exlist;
    private SQLiteDatabase db;
    /**
     * Unpacked size of each child in megabytes with one decimal, passed back to the download
     * handler as size_p.
     */
    private List<List<Float>> sizeText;
    private ImageView backImage;
    private ResourceBean resourceBean;
    private TeacherDataSyncManager contentManager;
    private MyApplication navigationApple;
    private SharedPrefsHelper prefs;
    private ProgressBar downLoadProgress;
    private TeachingDataStore tfm;

    /**
     * Reads every ts_resource row for the version id in preferences and maps each column onto a
     * new insertBean. Any exception is printed and the rows read so far are returned, so the
     * caller gets an empty list rather than an error when the query fails.
     */
    private List<insertBean> requestData() {
        db = navigationApple.getReadableDatabase();
        List<insertBean> beans = new ArrayList<insertBean>();
        ResourceBean.insertBean bean;
        ResourceBean rb = new ResourceBean();
        Cursor rs = null;
        try {

            String sql = "select * FROM ts_resource WHERE version_id = ?";
            rs = db.rawQuery(sql, new String[] { String.valueOf(prefs.getString2("versionId")) });
            try {
                if (rs.moveToFirst()) {
                    do {

                        // insertBean is an inner class, so each instance is created through the
                        // outer ResourceBean rb.
                        bean = rb.new insertBean();
                        bean.setId(rs.getInt(rs.getColumnIndex("id")));
                        bean.setPackage_type(rs.getInt(rs
                                .getColumnIndex("package_type")));
                        bean.setSchool_type(rs.getInt(rs.getColumnIndex("school_type")));
                        bean.setReal_grade_id(rs.getInt(rs.getColumnIndex("real_grade_id")));
                        bean.setVersion_id(rs.getInt(rs.getColumnIndex("version_id")));
                        bean.setGrade_id(rs.getInt(rs.getColumnIndex("grade_id")));
                        bean.setUnit_id(rs.getString(rs.getColumnIndex("unit_id")));
                        bean.setZip_size(rs.getInt(rs.getColumnIndex("zip_size")));
                        bean.setUnzip_size(rs.getInt(rs.getColumnIndex("unzip_size")));
                        bean.setUrl(rs.getString(rs.getColumnIndex("url")));
                        bean.setType(rs.getInt(rs.getColumnIndex("type")));
                        bean.setCreate_time(rs.getString(rs.getColumnIndex("create_time")));
                        bean.setDownload_status(rs.getInt(rs.getColumnIndex("download_status")));
                        bean.setZip_status(rs.getInt(rs.getColumnIndex("zip_status")));
                        beans.add(bean);
                    } while (rs.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor even when a column read throws partway
                // through.
                if (rs != null && !rs.isClosed()) {
                    rs.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    // 将年级id转换为年级名称，例如"7A"
    private String gradeToString(String grade) {
        // Any grade id not listed below maps to the empty string, so its group title shows only
        // the signature.
        String solve_str = "";

        if (grade.equals("13")) {
            solve_str = "7A";
        } else if (grade.equals("14")) {
            solve_str = "7B";
        } else if (grade.equals("15")) {
            solve_str = "8A";
        } else if (grade.equals("16")) {
            solve_str = "8B";
        } else if (grade.equals("17")) {
            solve_str = "9A";
        } else if (grade.equals("18")) {
            solve_str = "9B";
        } else if (grade.equals("19")) {
            solve_str = "9全";
        } else if (grade.equals("12")) {
            solve_str = "6B";
        } else if (grade.equals("11")) {
            solve_str = "6A";
        }

        return solve_str;
    }

    // 将数据库中获取的资源数据装入数组
    private void bindResourceList() {
        // resourceBean is set only after a successful server response; before that this method
        // only refreshes the adapter.
        if (this.resourceBean != null) {
            List<insertBean> beans = requestData();
            // The shared lists are cleared in place rather than replaced, because the adapter
            // holds references to these same list objects.
            groupUrls.clear();
            childUrls.clear();
            sizeText.clear();
            gradelist.clear();// 年级列表
            gradeBeanlist.clear();// 年级列表

            // Collects distinct grade ids in order of first appearance; for example grade ids 13,
            // 13, 14 yield gradelist ["13","14"] with the first row of each grade kept in
            // gradeBeanlist.
            for (int i = 0; i < beans.size(); i++) {
                if (!gradelist.contains(String.valueOf(beans.get(i).getGrade_id()))) {
                    gradeBeanlist.add(beans.get(i));
                    gradelist.add(String.valueOf(beans.get(i)
                            .getGrade_id()));
                }
            }
            grades_1.clear();// 年级下单元列表
            grades_2.clear();// 年级下单元列表
            // Groups rows under their grade. For rows (13,u1), (13,u2), (14,u1), (13,u1) the
            // result is grades_1 [[u1,u2],[u1]], and the repeated (13,u1) row is dropped because
            // its unit id is already in that grade.
            for (int i = 0; i < gradelist.size(); i++) {
                for (int j = 0; j < beans.size(); j++) {
                    boolean is_add_or_not = false;

                    if (gradelist.get(i).equals(String.valueOf(beans.get(j).getGrade_id()))) {
                        is_add_or_not = true;
                        // Creates the inner lists for group i on its first matching row; every
                        // grade in gradelist has at least one row, so every index gets lists and
                        // stays aligned with gradelist.
                        if (grades_1.size() <= i) {
                            List<String> units = new ArrayList<>();
                            grades_1.add(units);
                            List<insertBean> uBeans = new ArrayList<>();
                            grades_2.add(uBeans);
                        }
                    }

                    if (is_add_or_not) {
                        if (!grades_1.get(i).contains(beans.get(j).getUnit_id())) {
                            grades_1.get(i).add(
                                    beans.get(j).getUnit_id());
                            grades_2.get(i).add(beans.get(j));
                        }
                    }
                }
            }

            fillGroupData();// 装载组名和子名

            // 如果有此版本下载的进度则调用否则初始化
            if (mDownloadBinder.getStatus(prefs.getString2("versionId")) != null
                    && mDownloadBinder.getStatus(prefs.getString2("versionId")).size() != 0) {
                statusTxt.clear();
                resourceProgress.clear();
                // Both fields now point at the service's own lists, and the adapter is handed the
                // same lists below so that UI and service share one copy.
                statusTxt = mDownloadBinder.getStatus(prefs.getString2("versionId"));
                resourceProgress = mDownloadBinder.getProgress(prefs.getString2("versionId"));
                System.out.println("从servie获取--》" + statusTxt.get(0).get(0).toString());
                adapter.setChildStatuses(statusTxt);
                adapter.setChildProgress(resourceProgress);
            } else {
                System.out.println("从数据库读取--》" + mDownloadBinder.getService().hashCode());
                // Otherwise the state is seeded from the database rows and registered with the
                // service under this version id, so later callbacks and later visits use the same
                // lists.
                initDownloadStates();
                mDownloadBinder.initStatus(statusTxt, prefs.getString2("versionId"), resourceProgress);
            }
        }
        adapter.notifyDataSetChanged();
    }

    // 第一次装入设置下载状态及进度
    private void initDownloadStates() {

        // Appends one status list and one progress list per group, parallel to grades_2: rows
        // whose download_status is 0 start as downloadable at 0 percent, and any other value shows
        // as downloaded at 100 percent.
        for (int i = 0; i < grades_2.size(); i++) {
            List<String> childStatus = new ArrayList<String>();
            List<Integer> childProcess = new ArrayList<Integer>();
            for (int j = 0; j < grades_2.get(i).size(); j++) {
                if (grades_2.get(i).get(j).getDownload_status() == 0) {
                    childProcess.add(0);
                    childStatus.add("下载资源");
                } else {
                    childStatus.add("已下载");
                    childProcess.add(100);
                }
            }
            statusTxt.add(childStatus);
            resourceProgress.add(childProcess);
        }
    }

    // 保证路径存在
    private void ensureDownloadDirectory(){
        //判断SD卡是否可用且有存放空间
        String path = StorageUtils.getStoragePath(0L);
        // 如果没有获取到合适的保存路径
        if ("NO_PATH".equals(path)) {
            Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
            return;
        } else if ("TOO_SMART".equals(path)) {
            Toast.makeText(this, "SD卡存储空间不足", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The trailing separator is added so the directory is created with a path in the same
            // form as the ones used elsewhere.
            if (!path.endsWith(File.separator)) {
                path += File.separator;
            }
            File path_new = new File(path);
            if (!path_new.exists()) {
                path_new.mkdirs();
            }
        }
    }


    /**
     * Looks up the alias text for the application's alias id; it is used as the prefix of every
     * group title.
     */
    private String getUserSignature() {
        BookVersionAliasQuery query = new BookVersionAliasQuery();
        return query.getAliasById(navigationApple.getAliasId());
    }

    // 读取该版本资源的上次更新时间
    private String cutTime() {
            String time = "";
            db = navigationApple.getReadableDatabase();
            Cursor rs = null;
            try {

                String sql = "select content FROM ts_config where describe = ?";
                rs = db.rawQuery(sql, new String[] { prefs.getString2("versionId") + "_resource_update_time" });
                try {
                    if (rs.moveToFirst()) {
                        do {
                            time = rs.getString(rs.getColumnIndex("content"));
                            System.out.println("--------last-------->" + time);
                        } while (rs.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (rs != null && !rs.isClosed()) {
                        rs.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return time;

    }

    // 访问资源列表数据
    private void requestResourceList() {
        // The dialog is shown before the request and dismissed in both callbacks, and the user may
        // also cancel it by hand.
        final ProgressDialog progressDialog = createLoadingDialog();
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
        // Request parameters are the user id from preferences (defaulting to 1), the fixed type
        // "2", the version id and the last update time read by cutTime.
        Map<String, Object> params = this.contentManager.buildResourceSyncParams(
                String.valueOf(prefs.getInt2("userId", 1)), "2",
                prefs.getString2("versionId"), cutTime());

        HttpUtils.postSecure(ResourceDownloadActivity.this,
                ApiEndpoints.getResourceListUrl(),
                params, new CommonRequestCallback<String>() {

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        ex.printStackTrace();

                        if (progressDialog != null
                                && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                        if (progressDialog != null
                                && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A status of "1" means the encrypted info field holds the resource list;
                        // any other status has its info decrypted only for printing.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                result = result.trim();
                                JSONObject resultContent = new JSONObject(result);
                                String status = resultContent.optString("status");
                                if (!TextUtils.isEmpty(status)) {
                                    if ("1".equals(status)) {
                                        String info = resultContent.optString("info");
                                        // The info field is decrypted with the application name as
                                        // the key before it is parsed as JSON.
                                        String resultStr = AesUtil.decrypt(MyApplication.appName, info);
                                        if (!TextUtils.isEmpty(resultStr)) {
                                            resultStr = resultStr.trim();
                                            // Assigning resourceBean here is what lets
                                            // bindResourceList go past its null check.
                                            resourceBean = new Gson().fromJson(resultStr, ResourceBean.class);

                                            // The list is rebuilt only after the save succeeds,
                                            // because bindResourceList reads the rows back from
                                            // ts_resource rather than from the parsed response.
                                            contentManager.saveResourceBean(resourceBean, prefs.getString2("versionId"),
                                                    new TeacherDataSyncManager.SyncCallback() {

                                                        @Override
                                                        public void onError() {

                                                        }

                                                        @Override
                                                        public void onSuccess() {
                                                            bindResourceList();

                                                        }
                                                    });
                                        }
                                    } else {
                                        String info = resultContent.optString("info");
                                        String resultStr = AesUtil.decrypt(MyApplication.appName, info);
                                        if (!TextUtils.isEmpty(resultStr)) {
                                            System.out.println(resultStr);
                                        }
                                    }
                                }
                            } catch (JSONException jex) {
                                jex.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Creates the helpers and the shared lists and hands the same list objects to the adapter;
     * every later update changes these lists in place and then calls notifyDataSetChanged. exlist
     * must already be found, so findViews has to run first.
     */
    private void initAdapter() {
        contentManager = new TeacherDataSyncManager(this);
        navigationApple = MyApplication
                .getInstance();
        tfm = new TeachingDataStore(this);
        prefs = new SharedPrefsHelper(this);
        gradelist = new ArrayList<String>();// 年级id列表
        gradeBeanlist = new ArrayList<insertBean>();// 每个年级的首个资源
        grades_1 = new ArrayList<List<String>>();
        grades_2 = new ArrayList<List<insertBean>>();
        List<String> nameList = new ArrayList<String>();
        List<Integer> groupItems = new ArrayList<Integer>();
        List<Integer> childItems = new ArrayList<Integer>();
        statusTxt = new ArrayList<>();// 资源下载状态
        resourceProgress = new ArrayList<List<Integer>>();// 资源进度信息完成百分比
        groupUrls = new ArrayList<String>();// 年级名
        childUrls = new ArrayList<List<String>>();// 单元名
        sizeText = new ArrayList<List<Float>>();
        adapter = new ResourceExpandableAdapter(ResourceDownloadActivity.this,
                groupUrls, childUrls, grades_2, statusTxt, resourceProgress, sizeText);
        exlist.setAdapter(adapter);
        exlist.expandGroup(0);

        ensureDownloadDirectory();
    }

    // 绑定布局监听器
    private void setListeners(){
        backImage.setOnClickListener(this);

        // Returning true consumes the list's own group click, so expanding and collapsing is done
        // only by the adapter's group listener below.
        exlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView arg0,
                                        View arg1, int arg2, long arg3) {
                return true;
            }
        });

        exlist.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        exlist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        exlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent,
                                        View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

        adapter.setGroupClickListener(new ResourceExpandableAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(TextView resourceGuide, int resource_group_id) {
                if (exlist.isGroupExpanded(resource_group_id)) {
                    exlist.collapseGroup(resource_group_id);
                } else {
                    exlist.expandGroup(resource_group_id);
                }
            }
        });

        // The click is driven by the button's current text: the download label starts a download,
        // the stop label cancels it, and any other text, such as the downloaded label, does
        // nothing.
        adapter.setResourceListener(new ResourceExpandableAdapter.OnResourceActionListener() {
            @Override
            public void onDownloadAction(Button download, ProgressBar downLoadProgressBar, int group_id, int resource_id, float size_p) {
                // 点击方式开始下载
                downLoadProgress = downLoadProgressBar;
                String current_txt = download.getText().toString();
                if ("下载资源".equals(current_txt)) {
                    // 检查剩余空间是否足够
                    String path = StorageUtils.getStoragePath((long) (size_p * 1024.0F * 1024.0F));
                    // 如果没有获取到合适的保存路径
                    if ("NO_PATH".equals(path) || "TOO_SMART".equals(path)) {
                        Toast.makeText(ResourceDownloadActivity.this, "存储空间不足", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The service is given the url and id of the row at this position together
                    // with the version and position, so its callbacks can report back by group and
                    // child.
                    mDownloadBinder.enqueueDownload(grades_2.get(group_id).get(resource_id).getUrl()
                            , grades_2.get(group_id).get(resource_id).getId(), size_p, prefs.getString2("versionId")
                            , group_id, resource_id);
                    // The shared status list is updated along with the button, so a redraw of the
                    // row keeps the new label.
                    statusTxt.get(group_id).set(resource_id, "停止下载");
                    download.setText("停止下载");
                    download.setTextColor(getResources().getColor(R.color.red));
                } else if ("停止下载".equals(current_txt)) {
                    mDownloadBinder.cancelTask(prefs.getString2("versionId"), group_id, resource_id);
                    statusTxt.get(group_id).set(resource_id, "下载资源");
                    download.setText("下载资源");
                    download.setTextColor(getResources().getColor(R.color.green_text));
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private ProgressDialog createLoadingDialog() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍等");
        progressDialog.setMessage("数据加载中！");
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    /**
     * The service is both started and bound, so it keeps running after onDestroy unbinds and
     * downloads can go on with the activity closed.
     */
    private void startDownloadService() {
        // 启动下载服务,获取下载实例
        Intent startIntent = new Intent(this,
                DownLoadService.class);
        startService(startIntent);
        Intent bindIntent = new Intent(this, DownLoadService.class);
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void findViews() {
        exlist = (ExpandableListView) findViewById(R.id.resource_list_expand);
        backImage = (ImageView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
    }

    /**
     * Appends group titles (signature plus grade name, for example the alias followed by "7A")
     * and, per child, the unit display name and unpacked size; the target lists must have been
     * cleared first, as bindResourceList does.
     */
    private void fillGroupData() {
        List<String> gTitleList = new ArrayList<>();
        List<List<String>> cTitleList = new ArrayList<>();
        List<Float> sizeList;
        String signature = getUserSignature();
        for (int i = 0; i < gradelist.size(); i++) {
            gTitleList.add(i, signature + gradeToString(String.valueOf(gradeBeanlist.get(
                    i).getGrade_id())));
        }
        groupUrls.addAll(gTitleList);

        for (int i = 0; i < grades_1.size(); i++) {
            List<String> unitTitles = new ArrayList<>();
            sizeList = new ArrayList<>();
            for (int j = 0; j < grades_1.get(i).size(); j++) {
                unitTitles.add(tfm.getUnitDisplayName(grades_2.get(i).get((j)).getUnit_id()));
                sizeList.add(bytesToMegabytes(grades_2.get(i).get((j)).getUnzip_size()));
            }
            cTitleList.add(unitTitles);
            sizeText.add(sizeList);
        }
        childUrls.addAll(cTitleList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * The order matters: the service is bound first so the binder can connect while the request
     * runs, views are found before the adapter is attached, and listeners are set once the adapter
     * exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.resource_download);
        startDownloadService();
        findViews();
        initAdapter();
        setListeners();
        requestResourceList();
    }

    @Override
    protected void onDestroy() {
        System.out.println("destory");
        super.onDestroy();
        unbindService(serviceConnection);
    }

    /**
     * Converts bytes to megabytes and truncates rather than rounds to one decimal; for example
     * 2,000,000 bytes gives 1.907, then 19.07 as tenths, cut to 19, so 1.9.
     */
    private float bytesToMegabytes(long bytes) {
        float megabytes = bytes / 1024.0F / 1024.0F;
        megabytes = (int) (megabytes * 10.0F) / 10.0F;
        return megabytes;
    }

    /**
     * Receives download events from the service, addressed by group and child position, and writes
     * them into the shared lists before refreshing the adapter; the size checks skip the writes
     * while the lists are still empty.
     */
    MediaCallback serviceListener = new MediaCallback() {

        @Override
        public void onProgress(int group_id, int resource_id, int progress) {
            if (resourceProgress != null && resourceProgress.size() != 0) {
                System.out.println(progress);
                resourceProgress.get(group_id).set(resource_id, progress);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onEvent(int group_id, int resource_id, String status_txt, int progress) {
            if (resourceProgress != null && resourceProgress.size() != 0) {
                statusTxt.get(group_id).set(resource_id, status_txt);
                resourceProgress.get(group_id).set(resource_id, progress);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(int group_id, int resource_id) {
            if (statusTxt != null && statusTxt.size() != 0) {
                statusTxt.get(group_id).set(resource_id, "下载资源");
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onComplete() {

        }
    };

    //通知activity绑定了service
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        // Stores the binder and registers serviceListener on the service, so progress events reach
        // this activity from now on.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDownloadBinder = (DownLoadService.DownloadBinder) service;
            mDownloadBinder.getService().setProgressListener(serviceListener);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
