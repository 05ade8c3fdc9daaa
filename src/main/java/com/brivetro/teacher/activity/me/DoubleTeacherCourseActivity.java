/*
 * Shows a teacher's dual-teacher live courses in a paged grid, filtered by the classes picked in a
 * dialog and by the status tab chosen. On start the class list is fetched once; when it arrives
 * every class is checked and page 1 is requested. Tab changes, closing the class dialog and
 * pull-to-refresh all reset currentPage to 1 and call loadCourses, which rebuilds selectedClassIds
 * from the checked classes, while load-more reuses those ids and appends. Results reach the grid
 * through ActivityHandler messages, and a course's two action buttons open its materials or its
 * replay.
 */
package com.brivetro.teacher.activity.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ClassSelectDialog;
import com.brivetro.teacher.Utils.TeacherApi;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter6.DoubleTeacherCourseAdapter;
import com.brivetro.teacher.javabean.CourseMaterialBean;
import com.brivetro.teacher.javabean.DoubleTeacherCourse;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeClassBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 双师课程界面
 */
public class DoubleTeacherCourseActivity extends ActivityManager implements DoubleTeacherCourseAdapter.OnCourseActionListener {
    
    // 视图相关
    private TabLayout tabLayout;
    private SmartRefreshLayout refreshLayout;
    private GridView courseGridView;
    /**
     * Shown in place of refreshLayout whenever the course list is empty; the two are always
     * toggled together.
     */
    private RelativeLayout emptyView;
    private ImageView backButton;
    private TextView classSelectView;
    private ImageView classArrowView;
    
    // 数据相关
    private List<DoubleTeacherCourse.DoubleCourseBean> courseList = new ArrayList<>();
    /**
     * Replaced wholesale by the list the class callback returns; each bean's checked flag is the
     * current class selection, read by loadCourses and the dialog's dismiss listener.
     */
    private List<MicroPersonalAnalyzeClassBean> classList = new ArrayList<>();
    private DoubleTeacherCourseAdapter courseAdapter;
    private String selectedClassName;
    private int selectedClassCount;
    /**
     * Written only by loadCourses and reused by loadMoreCourses, so extra pages match the classes
     * of the last full load.
     */
    private String[] selectedClassIds;
    
    // 分页相关
    private int currentPage = 1;
    /**
     * Stays 0 until a load returns; while it is 0, load-more refuses to fetch.
     */
    private int totalPages = 0;
    /**
     * Both the first-page and the load-more requests ask for 6 courses at a time.
     */
    private int pageSize = 6;
    private int courseStatus = -1; // 课程状态：-1全部，0未开始，1直播中，2已结束
    
    // 工具类
    private ClassSelectDialog classSelectPopup;
    /**
     * Not cancelable, so the user cannot dismiss it; each course request path closes it in its
     * callbacks.
     */
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Created in onCreate on the main thread, so its messages always run there whatever thread a
     * course callback arrives on.
     */
    private ActivityHandler handler;
    
    private TeacherApi courseRepository;
    
    /**
     * Holds only the class-list subscription, which onDestroy disposes.
     */
    private Disposable requestDisposable;
    
    // 标签页标题
    private String[] tabTitles = {"全部直播", "未开始", "直播中", "已结束"};
    
    // 媒体文件扩展名
    private static final String[] VIDEO_EXTENSIONS = {
            ".avi", ".mp4", ".wmv", ".flv", ".rmvb", ".mp3"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before findViews looks them up.
        setContentView(R.layout.activity_double_teacher_course);
        context = this;
        
        findViews();
        // Must run before setListeners, which attaches a dismiss listener to classSelectPopup
        // created here.
        initHelpers();
        setListeners();
    }

    private void findViews() {
        backButton = findViewById(R.id.imback);
        classSelectView = findViewById(R.id.class_select_text2);
        classArrowView = findViewById(R.id.class_select_down2);
        tabLayout = findViewById(R.id.tabLayout2);
        refreshLayout = findViewById(R.id.refreshLayout2);
        courseGridView = findViewById(R.id.course_grid_view);
        emptyView = findViewById(R.id.empty_teacher_study);
    }

    private void initHelpers() {
        courseRepository = new TeacherApi(this);
        handler = new ActivityHandler(this);
        initProgressDialog();
        classSelectPopup = new ClassSelectDialog(this);
        
        // 初始化标签页
        setupTabs();
        // 默认选择第一个标签（全部）
        tabLayout.getTabAt(0).select();
        // The class fetch is what triggers the first course load once classes are known.
        loadClassList();
    }

    private void setupTabs() {
        // 添加标签页
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);
            // 设置自定义标签页布局
            tab.setCustomView(R.layout.statu_tab_item);
            TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
            textView.setText(tabTitles[i]);
        }
        
        // 设置标签页选择监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                TextView tv_title = tab.getCustomView().findViewById(R.id.tv_title);
                TextView tv_xian = tab.getCustomView().findViewById(R.id.tv_xian);
                tv_title.setTextColor(Color.parseColor("#333333"));
                tv_xian.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv_title = tab.getCustomView().findViewById(R.id.tv_title);
                TextView tv_xian = tab.getCustomView().findViewById(R.id.tv_xian);
                tv_title.setTextColor(Color.parseColor("#333333"));
                tv_xian.setVisibility(View.VISIBLE);
                
                // 根据选中的标签加载对应状态的课程
                int position = tab.getPosition();
                // The outer class prefix is needed because the listener's own onTabSelected name
                // hides the outer int overload.
                DoubleTeacherCourseActivity.this.onTabSelected(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected tabs turn grey and hide their underline, keeping the space it takes.
                TextView tv_title = tab.getCustomView().findViewById(R.id.tv_title);
                TextView tv_xian = tab.getCustomView().findViewById(R.id.tv_xian);
                tv_title.setTextColor(Color.parseColor("#808080"));
                tv_xian.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Maps a tab index to a status, e.g. index 2 gives 1 (live); unknown indexes fall back to -1.
     * Message type 0 only rebuilds the grid, as no refresh animation is running.
     */
    private void onTabSelected(int position) {
        // 根据标签页位置设置课程状态
        switch (position) {
            case 0:
                courseStatus = -1; // 全部
                break;
            case 1:
                courseStatus = 0; // 未开始
                break;
            case 2:
                courseStatus = 1; // 直播中
                break;
            case 3:
                courseStatus = 2; // 已结束
                break;
            default:
                courseStatus = -1;
                break;
        }
        // 重置到第一页并加载对应状态的课程
        currentPage = 1;
        loadCourses(0);
    }

    /**
     * A new adapter is built over courseList on every call, so it always reflects the list object
     * currently held, including a replaced one.
     */
    private void refreshCourseGrid() {
        if (courseList.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            courseAdapter = new DoubleTeacherCourseAdapter(this, courseList, this);
            courseGridView.setAdapter(courseAdapter);
        } else {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍等");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void setListeners() {
        // 返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 刷新和加载更多监听器
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // The page counter moves before the check: with totalPages 3 and currentPage 2 it
                // becomes 3 and page 3 is fetched; a failed fetch rolls it back in
                // loadMoreCourses.
                currentPage++;
                if(totalPages != 0 && currentPage <= totalPages){
                    loadMoreCourses(courseStatus, currentPage);
                }else{
                    Toast.makeText(DoubleTeacherCourseActivity.this, "已是最后一页!", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                // Message type 1 makes the handler also end the pull-to-refresh animation after
                // rebuilding the grid.
                loadCourses(1);
            }
        });
        
        // 班级选择
        classSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points up while the dialog is open and is set back down in the dismiss
                // listener.
                classArrowView.setBackgroundResource(R.drawable.icon_select_typein_up_arrow);
                if (!classSelectPopup.isShowing()) {
                    // The dialog is given the same classList objects, and the dismiss listener
                    // later reads their checked flags.
                    classSelectPopup.setupDialog(classList, classSelectPopup);
                }
            }
        });
        
        classSelectPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Recounts the checked classes on every close: three checked labels the view
                // "3个班级", one shows that class's name, and none leaves the label empty; courses
                // are then reloaded from page 1.
                selectedClassCount = 0;
                selectedClassName = "";
                currentPage = 1;
                for (int i = 0; i < classList.size(); i++) {
                    if (classList.get(i).isChecked()) {
                        selectedClassName = classList.get(i).getClassName();
                        selectedClassCount++;
                    }
                }
                if (selectedClassCount > 1) {
                    classSelectView.setText(selectedClassCount + "个班级");
                } else {
                    classSelectView.setText(selectedClassName);
                }
                classArrowView.setBackgroundResource(R.drawable.icon_select_typein_down_arrow);
                loadCourses(0);
            }
        });
    }

    private void loadClassList() {
        // Wraps the callback-based class fetch in an Observable so the request starts on an io
        // thread and the result is handled on the main thread.
        requestDisposable = Observable.create(new ObservableOnSubscribe<Integer>(){
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                courseRepository.loadClassList(context, new MicroLecturePresenter.ClassListCallback() {
                    @Override
                    public void onFail(String error) {
                        // Failure still emits, so the consumer runs with the old, possibly empty,
                        // classList and makes no course request.
                        emitter.onNext(1);
                    }

                    @Override
                    public void onSuccess(List<MicroPersonalAnalyzeClassBean> classBeans) {
                        // The callback stores the list itself; the emitted number is only a signal
                        // to the consumer.
                        classList = classBeans;
                        emitter.onNext(1);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Only when classes exist are all of them checked and the first course page
                // requested; with no classes the grid is never loaded.
                if(classList.size()>0){
                    selectedClassCount = 0;
                    selectedClassName = "";
                    for(int i=0;i<classList.size();i++) {
                        classList.get(i).setChecked(true);
                        selectedClassName = classList.get(i).getClassName();
                        selectedClassCount++;
                    }
                    if (selectedClassCount > 1) {
                        classSelectView.setText(selectedClassCount + "个班级");
                    } else {
                        classSelectView.setText(selectedClassName);
                    }
                    loadCourses(0);
                }
            }
        });
    }
    /**
     * messageType 0 just rebuilds the grid, 1 also ends the refresh animation; the checked class
     * ids are rebuilt on every call and kept for load-more.
     */
    private void loadCourses(int messageType) {
        showProgressDialog();
        List<MicroPersonalAnalyzeClassBean> checkedClassList = new ArrayList<>();
        for(MicroPersonalAnalyzeClassBean microPersonalAnalyzeClassBean:classList){
            if(microPersonalAnalyzeClassBean.isChecked()){
                checkedClassList.add(microPersonalAnalyzeClassBean);
            }
        }
        selectedClassIds = new String[checkedClassList.size()];
        for(int i=0;i<checkedClassList.size();i++){
            selectedClassIds[i] = checkedClassList.get(i).getClassId();
        }
        courseRepository.loadDoubleTeacherCourse(selectedClassIds, courseStatus, currentPage, pageSize, new TeacherApi.DoubleCourseCallback() {
            @Override
            public void onCourseLoaded(DoubleTeacherCourse teacherCourse) {
                dismissProgressDialog();
                if(teacherCourse!=null) {
                    // The response's list replaces courseList, so later load-more pages are
                    // appended to that list object.
                    courseList = teacherCourse.getItems();
                    totalPages = teacherCourse.getPages();
                }else{
                    // On a null response the old totalPages value is kept.
                    courseList.clear();
                }
                // Views are not touched here; the handler updates them on the main thread.
                handler.sendEmptyMessage(messageType);
            }

            @Override
            public void onError(String error) {
                dismissProgressDialog();
                Toast.makeText(DoubleTeacherCourseActivity.this, error, Toast.LENGTH_LONG).show();
                // Only a pull-to-refresh load has an animation to stop; tab and dialog loads pass
                // 0.
                if (messageType == 1) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Uses the status passed in and the stored class ids, and appends rather than replaces, then
     * message 0 rebuilds the grid over the longer list.
     */
    private void loadMoreCourses(int status, int page) {
        showProgressDialog();
        courseRepository.loadDoubleTeacherCourse(selectedClassIds, status, page, pageSize, new TeacherApi.DoubleCourseCallback() {
            @Override
            public void onCourseLoaded(DoubleTeacherCourse teacherCourse) {
                dismissProgressDialog();
                if(teacherCourse!=null) {
                    // 将新数据添加到现有列表中
                    courseList.addAll(teacherCourse.getItems());
                    // 触发适配器更新
                    handler.sendEmptyMessage(0);
                    refreshLayout.finishLoadMore();
                }else{
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String error) {
                // Rolling back the counter lets the next load-more retry the same page.
                currentPage--;
                refreshLayout.finishLoadMore();
                dismissProgressDialog();
                Toast.makeText(DoubleTeacherCourseActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProgressDialog() {
        // The isShowing checks make repeated show and dismiss calls harmless when requests
        // overlap.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCourseAction(int action, int position) {
        switch (action) {
            case 0:
                // 课件资料
                List<CourseMaterialBean> courseMaterials = courseList.get(position).getMaterialList();
                if(courseMaterials!=null&&courseMaterials.size()>0) {
                    LiveCheckFileActivity.start(this, courseMaterials, 1);
                }else{
                    Toast.makeText(this, "该课程暂无课件数据", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // 直播回放 - 检查录播地址是否存在
                String recordUrl=courseList.get(position).getRecordUrl();
                String lsonTitle = courseList.get(position).getLsonTitle();
                if (!TextUtils.isEmpty(recordUrl)) {
                    // 获取文件扩展名
                    String fileExtension = "." + getFileExtension(recordUrl);
                    
                    // 检查是否为媒体文件
                    List<String> videoExtensionList = new ArrayList<>();
                    // contains compares exactly, so ".MP4" does not match ".mp4".
                    Collections.addAll(videoExtensionList, VIDEO_EXTENSIONS);
                    
                    if (videoExtensionList.contains(fileExtension)) {
                        // 媒体文件 - 使用PreviewFileActivity (it tells the file's type by the name's extension)
                        PreviewFileActivity.start(this, recordUrl, lsonTitle + fileExtension);
                    } else {
                        // 其他格式 - 使用DoublePreviewOrPlayActivity
                        DoublePreviewOrPlayActivity.start(this, recordUrl, lsonTitle);
                    }
                } else {
                    Toast.makeText(this, "请耐心等待，录播回放将于课后24小时内上传", Toast.LENGTH_LONG).show();
                }
                
                break;
        }
    }

    /**
     * 获取文件扩展名
     */
    private String getFileExtension(String url) {
        // Empty or null input gives an empty string, so the caller's extension becomes just ".".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        
        int lastDotIndex = url.lastIndexOf('.');
        if (lastDotIndex > -1) {
            return url.substring(lastDotIndex + 1);
        }
        
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the class-list consumer from touching views after the activity is gone.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // Closing the dialog here keeps it from outliving its activity window.
        dismissProgressDialog();
    }
    
    /**
     * 静态Handler类，避免内存泄漏
     */
    private static class ActivityHandler extends Handler {
        /**
         * A weak reference lets queued messages not keep a finished activity alive.
         */
        private final WeakReference<DoubleTeacherCourseActivity> activityRef;
        
        private ActivityHandler(DoubleTeacherCourseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DoubleTeacherCourseActivity activity = activityRef.get();
            // If the activity has been collected, the message is dropped.
            if (activity == null) return;
            
            switch (msg.what) {
                case 0:
                    activity.refreshCourseGrid();
                    break;
                case 1:
                    activity.refreshCourseGrid();
                    activity.refreshLayout.finishRefresh();
                    break;
                case 2:
                    // Message 2 switches straight to the empty view without rebuilding the
                    // adapter.
                    activity.showEmptyState();
                    break;
            }
        }
    }
}
