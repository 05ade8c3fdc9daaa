/*
 * Shows a homework "more operations" popup over a dimmed Activity and runs the class-report
 * download from it. A constructor joins the class ids into one string and builds the menu, and
 * ShowPopupWindows dims the screen and shows it. Rows in the menu start
 * AllStuPublishHomeWorkActivity, call registered listeners, or open a second popup that chooses a
 * report with or without student names. downReport checks the class's student count, asks the
 * server to export a report, and a Timer polls getReportComposition every two seconds until a file
 * URL arrives. FileDownloader then saves that URL as a .docx, and a dialog offers to open it, with
 * the counters num, times and num2 limiting repeated handling.
 */
package com.brivetro.teacher.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.FileDownloader;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.activity.homework.AllStuPublishHomeWorkActivity;
import com.brivetro.teacher.activity.homework.classMessage;
import com.brivetro.teacher.javabean.ExportClassReportCompositionBean;
import com.brivetro.teacher.javabean.ReportCompositionBean;
import com.brivetro.teacher.javabean.WyClassTeacherBean;
import com.brivetro.teacher.javabean.WytHomeworkListBean;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The Context must be an Activity: backgroundAlpha, both dialogs and openAssignFolder cast it. One
 * instance owns the menu window, the lazily built name-choice window and the progress dialog.
 */
public class HWMoreOperationsPopupWindow {
    Context context;
    HttpApi manager;
    /**
     * Repeats report polling every 2000 ms. The timer is cancelled on the first handled success or
     * once the error budget runs out.
     */
    Timer timer;
    TimerTask timerTask;
    String workId;
    /**
     * Classes returned by getWytClassTeacher. This list is cleared and refilled on each success
     * and is only used to find the current class's student count.
     */
    List<WyClassTeacherBean.DataBean> beans;
    public String className;
    private String downloadId;
    private View parentView;
    private View parentViewTwo;
    private PopupWindow window;
    private PopupWindow windowTwo;
    /**
     * Reset to false on every dismiss of the main menu, whatever its previous value.
     */
    private boolean isConfirm = false;
    private List<classMessage> classList;
    /**
     * Class ids joined with commas, such as "12,34", built once in the constructor. Later calls to
     * ShowPopupWindows with a new list do not rebuild it.
     */
    public String classId = "";
    private RelativeLayout delete_homework_ral,change_homework_time_ral,download_progress_ral,strengthen_vocabulary_ral;
    private CancleClickListener canclerListener;
    private DeleteHomeworkClickListener deleteHomeworkClickListener;
    private ChangeHomeworkTimeClickListener changeHomeworkTimeClickListener;
    private UnitWindowDismissListener dismissListener;
    private String practiceType;

    private ProgressDialog pd;

    /**
     * Classes of the homework. downReport needs exactly one entry here and dereferences it without
     * a null check.
     */
    List<WytHomeworkListBean.HomeworksBean.ClassListBean> classBeans;
    /**
     * After checkPath this holds either the report folder path (return value true) or a
     * user-facing error message (return value false). Read it as a path only after a true result.
     */
    private String sdcardDir;
    /**
     * Size passed to StorageUtils.getStoragePath: 100*1024*1024 = 104,857,600 bytes.
     */
    private long resSize = 100*1024*1024;
    /**
     * Read by initPopupWindow to show the download and vocabulary rows when it equals 1. It only
     * has effect when set before that call, which only the six-argument constructor does.
     */
    public int isWritten;
    /**
     * Stays 0 until the first successful poll response is handled, then becomes 1. Later responses
     * from polls already in flight are ignored.
     */
    private int num=0;
    /**
     * Counts poll errors across all timer ticks and immediate retries of one download attempt. It
     * is reset by downReport.
     */
    private int times = 0;
    /**
     * Counts "download failed" dialogs, so the failure dialog appears at most once per click on
     * the download row, which resets it.
     */
    private int num2=0;
    private static HWMoreOperationsPopupWindow popupWindow;
    /**
     * Clears the static reference. The second null check runs under the class lock, so concurrent
     * callers both end with null.
     */
    public static void cleanView(){
        if(popupWindow!=null){
            synchronized (HWMoreOperationsPopupWindow.class){
                if(popupWindow!=null){
                    popupWindow =null;
                }
            }
        }
    }
    /**
     * Takes no practiceType, class beans or isWritten, so the menu is built with isWritten at 0
     * and the download and vocabulary rows hidden.
     */
    public HWMoreOperationsPopupWindow(Context mContext, List<classMessage> mList, String workId) {
        this.context = mContext;
        this.classList = mList;
        this.workId = workId;
        if (mList!=null && mList.size()>0){
            for (classMessage item : mList) {
                // Each id is followed by a comma. For ids 12 and 34 this yields "12,34," before
                // the trim below.
                classId = classId + item.getClassId() + ",";
            }
            // Drops the trailing comma, turning "12,34," into "12,34". The branch runs only when
            // the list had at least one item.
            if (!TextUtils.isEmpty(classId)){//去掉classId字符串后面的逗号
                classId = classId.substring(0,classId.length()-1);
            }
        }
        // Built last so the fields above are set before listeners capture this instance.
        window = initPopupWindow();
    }
    /**
     * Same as the first constructor, plus practiceType and the class beans that downReport
     * requires. isWritten stays 0.
     */
    public HWMoreOperationsPopupWindow(Context mContext,List<classMessage> mList,String practiceType,String workId,List<WytHomeworkListBean.HomeworksBean.ClassListBean> beanList) {
        context = mContext;
        classList = mList;
        classBeans =beanList;
        this.workId = workId;
        this.practiceType = practiceType;
        if (mList!=null && mList.size()>0){
            for (classMessage item : mList) {
                classId = classId + item.getClassId() + ",";
            }
            if (!TextUtils.isEmpty(classId)){//去掉classId字符串后面的逗号
                classId = classId.substring(0,classId.length()-1);
            }
        }
        window = initPopupWindow();
    }

    public HWMoreOperationsPopupWindow(Context mContext,List<classMessage> mList,String practiceType,String workId,List<WytHomeworkListBean.HomeworksBean.ClassListBean> beanList,int isWritten) {
        context = mContext;
        classList = mList;
        classBeans =beanList;
        this.workId = workId;
        this.practiceType = practiceType;
        // Assigned before initPopupWindow on purpose, because that method reads isWritten to
        // choose which rows are visible.
        this.isWritten = isWritten;
        if (mList!=null && mList.size()>0){
            for (classMessage item : mList) {
                classId = classId + item.getClassId() + ",";
            }
            if (!TextUtils.isEmpty(classId)){//去掉classId字符串后面的逗号
                classId = classId.substring(0,classId.length()-1);
            }
        }
        window = initPopupWindow();
    }
    /**
     * Resolves a storage directory with at least resSize available, as decided by StorageUtils,
     * and ensures it exists. On success it stores the report subfolder path in sdcardDir; on
     * failure it stores a message.
     */
    private boolean checkPath() {
        String dirPath = StorageUtils.getStoragePath(resSize);
        // The helper signals its failures with these sentinel strings instead of a path. Each one
        // maps to its own message.
        if (dirPath.equals("TOO_SMART")){
            sdcardDir = "存储空间不足";
            return false;
        }
        if (dirPath.equals("NO_PATH")){
            sdcardDir = "sd卡不可用";
            return false;
        }
        boolean result = false;
        // An existing directory counts as success; otherwise mkdirs must succeed. Any exception
        // leaves result false and falls through to the permission message.
        try {
            File dir = new File(dirPath);
            if (dir.exists()){
                result = true;
            } else {
                result = dir.mkdirs();
            }
        }catch (Exception e){

        }
        if (result){
            // dirPath is expected to end with a separator, because the subfolder is appended
            // without one.
            sdcardDir = dirPath + "Resource/report/";//得到dir目录
            return true;
        } else {
            sdcardDir = "没有存储权限，请先设置存储权限";
            return false;
        }
    }
    /**
     * Builds the popup that asks whether the report includes student names. Its listeners read the
     * windowTwo field, which ShowStuPopupWindows assigns before the window is first shown.
     */
    private PopupWindow initDownStuNameDialog() {
        parentViewTwo = LayoutInflater.from(context).inflate(R.layout.layout_down_stu_name_dialog, null);
        final PopupWindow pictureWindow = new PopupWindow(parentViewTwo, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pictureWindow.setFocusable(true);
        pictureWindow.setOutsideTouchable(true);//外部点击消失
        pictureWindow.setBackgroundDrawable(new BitmapDrawable());

        ImageView iv_close = (ImageView) parentViewTwo.findViewById(R.id.iv_close);
        TextView tv_stu_name = (TextView) parentViewTwo.findViewById(R.id.tv_stu_name);
        TextView tv_no_stu_name = (TextView) parentViewTwo.findViewById(R.id.tv_no_stu_name);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowTwo!=null && windowTwo.isShowing()){
                    windowTwo.dismiss();
                }
            }
        });

        tv_stu_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 1 so the exported report and the file name carry student names. The line
                // below passes 0 for the version without names.
                downReport(1);
                if (windowTwo!=null && windowTwo.isShowing()){
                    windowTwo.dismiss();
                }
            }
        });

        tv_no_stu_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downReport(0);
                if (windowTwo!=null && windowTwo.isShowing()){
                    windowTwo.dismiss();
                }
            }
        });
        // Only forwards the dismissal. Unlike the main menu, this window does not reset the
        // background alpha.
        pictureWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener!=null){
                    dismissListener.onWindowDismiss();
                }
            }
        });
        return pictureWindow;
    }
    /**
     * Inflates the main menu and wires every row. The returned window is stored in the field by
     * the caller, so listeners that read the field see it by the time a click can happen.
     */
    private PopupWindow initPopupWindow() {
        parentView = LayoutInflater.from(context).inflate(R.layout.dialog_homework_operation, null);
        final PopupWindow window = new PopupWindow(parentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);//外部点击消失
        window.setBackgroundDrawable(new BitmapDrawable());
        RelativeLayout all_stu_ral = (RelativeLayout) parentView.findViewById(R.id.all_stu_ral);
        RelativeLayout no_commit_stu_ral = (RelativeLayout) parentView.findViewById(R.id.no_commit_stu_ral);
        change_homework_time_ral = (RelativeLayout) parentView.findViewById(R.id.change_homework_time_ral);
        delete_homework_ral = (RelativeLayout) parentView.findViewById(R.id.delete_homework_ral);
        download_progress_ral = (RelativeLayout)parentView.findViewById(R.id.download_progress_ral);
        strengthen_vocabulary_ral=(RelativeLayout)parentView.findViewById(R.id.strengthen_vocabulary_ral);
        // isWritten equal to 1 shows the report download and vocabulary rows. Any other value
        // hides them with GONE, so they take no space.
        if(isWritten ==1){
            download_progress_ral.setVisibility(View.VISIBLE);
            strengthen_vocabulary_ral.setVisibility(View.VISIBLE);
        }else{
            download_progress_ral.setVisibility(View.GONE);
            strengthen_vocabulary_ral.setVisibility(View.GONE);
        }
        all_stu_ral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllStuPublishHomeWorkActivity.class);
                Bundle bundle = new Bundle();
                // The list must be Serializable at runtime, or this cast throws
                // ClassCastException. The three resend rows differ only in the workName label they
                // send.
                bundle.putSerializable("classList", (Serializable) classList);
                intent.putExtra("bundle", bundle);
                intent.putExtra("workId", workId);
                intent.putExtra("workName", "给全体同学重发作业");
                context.startActivity(intent);
                window.dismiss();
            }
        });
        no_commit_stu_ral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllStuPublishHomeWorkActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("classList", (Serializable) classList);
                intent.putExtra("bundle", bundle);
                intent.putExtra("workId", workId);
                intent.putExtra("workName", "给未交作业同学重发作业");
                context.startActivity(intent);
                window.dismiss();
            }
        });
        strengthen_vocabulary_ral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllStuPublishHomeWorkActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("classList", (Serializable) classList);
                intent.putExtra("bundle", bundle);
                intent.putExtra("workId", workId);
                intent.putExtra("workName", "发布词汇强化作业");
                context.startActivity(intent);
                window.dismiss();
            }
        });
        change_homework_time_ral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeHomeworkTimeClickListener!=null){
                    changeHomeworkTimeClickListener.OnChangeHomeworkTimeClickListener();
                }
                // The listener runs before the dismiss, so it sees the menu still showing. The
                // field is checked because this listener reads the instance's window, not the
                // local one.
                if (HWMoreOperationsPopupWindow.this.window!=null && HWMoreOperationsPopupWindow.this.window.isShowing()){
                    HWMoreOperationsPopupWindow.this.window.dismiss();
                }
            }
        });
        delete_homework_ral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteHomeworkClickListener!=null){
                    deleteHomeworkClickListener.OnDeleteHomeworkClickListener();
                }
                if (HWMoreOperationsPopupWindow.this.window!=null && HWMoreOperationsPopupWindow.this.window.isShowing()){
                    HWMoreOperationsPopupWindow.this.window.dismiss();
                }
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Both branches end with isConfirm false.
                if (isConfirm) {
                    isConfirm = false;
                } else {
                    isConfirm = false;
                }
                // Undoes the 0.5 dim applied by ShowPopupWindows before other listeners run.
                backgroundAlpha(1f);
                if (dismissListener!=null){
                    dismissListener.onWindowDismiss();
                }

            }
        });

        /**
         * 下载班级报告结果
         */
        download_progress_ral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the failure-dialog counter so this attempt can show its own failure
                // message. The main menu stays open beneath the name-choice window.
                num2=0;
                HWMoreOperationsPopupWindow.this.ShowStuPopupWindows(context);
            }
        });
        return window;
    }
    /**
     * Overload used after a successful download. The positive button opens the file and the
     * negative button only closes the dialog.
     */
    private void showCustomizeDialog(String str1,String positive,String negative,File file){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(str1);
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The intent from getExcelFileIntent carries the Excel type. The next call keeps
                // its URI and replaces the type with the Word .docx type to match the downloaded
                // file.
                Intent intent = getExcelFileIntent(file);
                intent.setDataAndType(intent.getData(),
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                ((Activity)context).startActivityForResult(intent,0);
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // The user must pick a button; back and outside taps are ignored.
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Builds a view intent for a local file with read permission granted. The type set here is the
     * Excel MIME type.
     */
    public static Intent getExcelFileIntent( File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容7.0
            uri = FileProvider.getUriForFile(MyApplication.getAppContext(),
                    "com.brivetro.teacher.provider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }

        intent.setDataAndType(uri,
                "application/vnd.ms-excel");
        return intent;
    }
    public interface DeleteHomeworkClickListener{
        void OnDeleteHomeworkClickListener();
    }
    /**
     * Overload picked when a CancleClickListener is passed; it stores into canclerListener.
     */
    public void setDeleteHomeworkClickListener(CancleClickListener deleteHomeworkClickListener){
        this.canclerListener = deleteHomeworkClickListener;
    }
    public interface CancleClickListener{
        void OnCancleClickListener();
    }

    /**
     * Overload picked for a DeleteHomeworkClickListener; the delete row calls it before dismissing
     * the menu.
     */
    public void setDeleteHomeworkClickListener(DeleteHomeworkClickListener deleteHomeworkClickListener){
        this.deleteHomeworkClickListener = deleteHomeworkClickListener;
    }
    public interface ChangeHomeworkTimeClickListener{
        void OnChangeHomeworkTimeClickListener();
    }


    public void setChangeHomeworkTimeClickListener(ChangeHomeworkTimeClickListener changeHomeworkTimeClickListener){
        this.changeHomeworkTimeClickListener = changeHomeworkTimeClickListener;
    }
    public interface UnitWindowDismissListener{
        void onWindowDismiss();
    }

    public void setUnitWindosDismissListener(UnitWindowDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    /**
     * "yes" shows and "no" hides the delete and change-time rows together. Any other value, null
     * included, leaves them as they are.
     */
    public void IsShowDeleteHomeworkClickListener(String type) {
        if ("yes".equals(type)) {
            delete_homework_ral.setVisibility(View.VISIBLE);
            change_homework_time_ral.setVisibility(View.VISIBLE);
        } else if ("no".equals(type)) {
            delete_homework_ral.setVisibility(View.GONE);
            change_homework_time_ral.setVisibility(View.GONE);
        }
    }

    /**
     * 显示popupWindow
     */
    public void ShowPopupWindows(Context mContext,List<classMessage> mList) {
        // Replaces context and classList used by later clicks. classId keeps the value the
        // constructor computed.
        context = mContext;
        classList = mList;
        // Rebuilds the menu only if the field is null, so a window that was only dismissed is
        // reused with its current row visibility.
        if (window == null) {
            window = initPopupWindow();
        }
        // Dims the Activity to half opacity. The main menu's dismiss listener restores it to 1.
        backgroundAlpha(0.5f);
        window.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }
    /**
     * 显示popupWindow2
     */
    public void ShowStuPopupWindows(Context mContext) {
        context = mContext;
        // Built once and reused, so the name-choice window keeps the first context's inflation.
        if (windowTwo == null) {
            windowTwo = initDownStuNameDialog();
        }
        backgroundAlpha(0.5f);
        windowTwo.showAtLocation(parentViewTwo, Gravity.CENTER, 0, 0);
    }
    /**
     * 背景的透明度变化
     */
    public void backgroundAlpha(float alpha) {
        // Sets the window alpha and toggles FLAG_DIM_BEHIND. Exactly 1f clears the flag and any
        // other value adds it, and setAttributes applies the change.
        WindowManager.LayoutParams attr = ((Activity) context).getWindow()
                .getAttributes();
        attr.alpha = alpha;
        if (alpha == 1f) {
            ((Activity) context).getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(attr);
    }

    /**
     * 下载班级报告
     */
    public void downReport(int hasStuName) {
        // Resets the poll counters, then either refuses a multi-class homework or starts the
        // report chain. The chain is: student count lookup, export request for a report id, then a
        // two-second poll until a file URL is returned.
        num=0;
        times = 0;
        HomeworkUtils h = new HomeworkUtils(context);
        // Reports are generated per class, so more than one class only shows a notice. Type 1
        // gives a single button that closes the dialog.
        if (classBeans.size()>1){
            showCustomizeDialog("班级报告是单独班级生成，该作业包含多个班级，请点击【作业筛选】按钮，选择需要生成报告的班级，生成报告。","我知道了",null,1);
        }else {
            showProgressDialog(true);
            // The progress dialog stays up until a failure, an empty class, or the first handled
            // poll success hides it.
            h.getWytClassTeacher("0", "1",  new HomeworkUtils.WyClassTeacherCallback() {
                @Override
                public void onError(String msg) {
                    showProgressDialog(false);
                    Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(WyClassTeacherBean bean) {
                    if (beans == null) {
                        beans = new ArrayList<>();
                    }
                    // Cleared before filling, so classes from earlier attempts do not remain.
                    beans.clear();
                    beans.addAll(bean.getData());

                    //获取当前班级的学生人数
                    String type = null;
                    // Looks for the class of the only class bean. If several items share that id,
                    // the last one's count wins.
                    for (WyClassTeacherBean.DataBean item : beans) {
                        if (item.getId().equals(classBeans.get(0).getClassId())) {
                            type = item.getStuNum();

                        }
                    }
                    // A missing class or a count of "0" stops here with the dialog hidden. No
                    // export request is sent.
                    if (TextUtils.isEmpty(type) || type.equals("0")) {
                        showProgressDialog(false);
                        Toast.makeText(context, "当前所在班级没有学生，所以无法获取班级报告", Toast.LENGTH_LONG).show();
                        return;
                    }
                    manager = HttpApi.getInstance(context);
                    // hasStuName is sent with the request and reused below to label the saved
                    // file.
                    manager.exportClassReport(workId, classBeans.get(0).getClassId(), hasStuName, new HttpApi.ExportReportCallback() {
                        @Override
                        public void OnHttpError(String msg) {
                            showProgressDialog(false);
                            Toast.makeText(context, "未获取到班级报告的ID，请稍后重试，具体原因：" + msg, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void OnHttpSuccess(ExportClassReportCompositionBean bean) {
                            if (bean != null && bean.getId()!=null){
                                // A fresh Timer for each export. It is handed to
                                // getReportComposition so that method can cancel it.
                                timer = new Timer();
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        getReportComposition(manager,String.valueOf(bean.getId()),hasStuName,timer);
                                    }
                                };
                                // First poll at once, then every 2000 ms. Polls keep firing while
                                // earlier requests are still pending, which is why num and times
                                // guard the callbacks.
                                timer.schedule(timerTask, 0,2000);
                            } else {
                                showProgressDialog(false);
                                Toast.makeText(context, "未获取到班级报告的ID，请稍后重试", Toast.LENGTH_LONG).show();
                            }
                        }

                    });


                }
            });
        }
    }


    /**
     * Polls the server for the report with this id. The first success, while num is 0, stops the
     * timer and downloads the file. Errors retry at once until times exceeds 1000, then stop
     * polling and show a one-time failure dialog.
     */
    public void getReportComposition(final HttpApi manager, final String id, final int type, final Timer timer){
        manager.getReportComposition(id, new HttpApi.ReportCallback() {
            @Override
            public void OnHttpSuccess(ReportCompositionBean bean) {
                // Only the first success response is acted on. Responses from polls already in
                // flight arrive later and see num at 1.
                if (num == 0){
                    if (timer!=null){
                        timer.cancel();
                    }
                    showProgressDialog(false);
                    // A success without a file URL still stops polling and hides progress, but
                    // downloads nothing.
                    if (null != bean && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getFileUrl())) {
                        Log.d("TAG", "OnHttpSuccess: " + bean.getData().getFileUrl());
                        Log.d("TAG", "onSuccess:num "+num);
                        // checkPath must run first, because it sets sdcardDir to the folder path
                        // used for the file name.
                        if (checkPath()) {//创建文件夹成功
                            Long timestamp = System.currentTimeMillis();
                            String date = new SimpleDateFormat("yyyy-MM-dd").format(timestamp);
                            String stuNameClass = "有学生名";
                            if (type==1){
                                stuNameClass = "有学生名";
                            } else {
                                stuNameClass = "无学生名";
                            }
                            // For hid 5, cid 9 and type 0 the name is sdcardDir + "hid_5_cid_9-" +
                            // the day formatted as yyyy-MM-dd + "无学生名.docx". A second download of
                            // the same report on the same day reuses the name.
                            String fileName = sdcardDir + "hid_" + bean.getData().getHid() + "_cid_" + bean.getData().getCid()
                                    + "-" + date + stuNameClass + ".docx";
                            File file = new File(fileName);
                            // Deletes a file left by an earlier download of the same name before
                            // the new one is written.
                            if (file.exists()) {
                                file.delete();
                            }
                            FileDownloader fileDownloader = new FileDownloader(context);
                            fileDownloader.download(bean.getData().getFileUrl(), fileName,
                                    new FileDownloader.DownloadCallback() {
                                        @Override
                                        public void onSuccess(final File file) {
                                            Log.d("TAG", "getReportComposition: " + file.getAbsolutePath());
                                            showCustomizeDialog("班级报告文件已经下载完成,是否打开对应目录查看？", "打开查看", "我再想想",file);
                                        }

                                        @Override
                                        public void onError(String message) {
                                            Toast.makeText(context, "下载失败，失败原因" + message, Toast.LENGTH_LONG).show();
                                        }
                                    });
                        } else {
                            Toast.makeText(context, "下载路径创建失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Set after handling, whatever the outcome, so later successes are ignored.
                    num++;
                }
            }

            @Override
            public void OnHttpError(String msg) {
                // times is shared with the timer's own ticks. Every error, from a tick or a retry,
                // spends one of 1001 immediate retries, counting 0 through 1000.
                if (times<=1000){
                    times++;
                    getReportComposition(manager,id,type,timer);
                }else {
                    if (timer!=null){
                        timer.cancel();
                    }
                    showProgressDialog(false);
                    // Once the budget is spent, more pending errors also reach here. The type 2
                    // dialog raises num2, so only the first of them shows.
                    if (num2==0){
                        showCustomizeDialog("下载班级报告不成功，请重新进行下载操作。","我知道了",null,2);
                    }

                }
            }
        });
    }

    /**
     * Creates one non-cancelable dialog on first use with the context current then, and reuses it.
     * show and dismiss are called only when the state actually changes.
     */
    public void showProgressDialog(boolean isShow){
        if (isShow){
            if (pd == null){
                pd = new ProgressDialog(context);
                pd.setTitle("请稍等");
                pd.setMessage("报告下载中，请稍等...");
                pd.setCancelable(false);
            }
            if (!pd.isShowing()){
                pd.show();
            }
        } else {
            if (pd!=null && pd.isShowing()){
                pd.dismiss();
            }
        }
    }
    /**
     * Opens the system document picker for any file type. The initial URI points at the report
     * folder on primary storage.
     */
    public void openAssignFolder(){
        Uri selectedUri ;
        // %2f is the URL-encoded '/', used because the document id after "primary:" is a single
        // path segment.
        String s = "%2f" + MyApplication.getInstance().getPackageName() + "%2fResource%2f%2freport%2f";
        selectedUri = Uri.parse("content://com.android.externalstorage.documents/document/primary:"+s);
        Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        // The picker honors this initial location from API 26 on and may ignore it on older
        // versions.
        i.putExtra("android.provider.extra.INITIAL_URI", selectedUri);
        ((Activity) context).startActivityForResult(i,0);
    }
    /**
     * Type 0 adds the negative button, and its positive button opens the report folder. Types 1
     * and 2 show a single button that only closes the dialog, so their null negative text is never
     * used.
     */
    private void showCustomizeDialog(String str1,String positive,String negative,int type){
        // Counts shown failure dialogs so getReportComposition can suppress repeats.
        if (type==2){
            num2++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(str1);
        // Only type 0 has a second button.
        if (type==0){
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (type==0){
                    openAssignFolder();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
