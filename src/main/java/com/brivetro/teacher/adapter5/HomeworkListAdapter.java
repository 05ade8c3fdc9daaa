/*
 * Binds a list of homework beans to list rows and wires each row's buttons to the screens and
 * dialogs that act on that homework. getView reformats each bean's times, reads flags from its
 * JSON config, fills a recycled ViewHolder, and attaches click listeners that capture the row
 * position and re-read the bean from the list when clicked. Editing a time goes through one shared
 * HomeworkTimePicker. Its result is written to the bean and to the ts_homework table through
 * db_write, and notifyDataSetChanged then redraws the rows. Several handlers cast the
 * constructor's context to Activity, MainActivity or ActivityManager, so those clicks need a
 * context of that type.
 */
package com.brivetro.teacher.adapter5;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.HomeworkTimePicker;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.activity.blepen.BindPenActivity;
import com.brivetro.teacher.activity.homework.AllStuPublishHomeWorkActivity;
import com.brivetro.teacher.activity.homework.AssignmentReviewActivity;
import com.brivetro.teacher.activity.homework.HomeworkDetailActivity;
import com.brivetro.teacher.activity.homework.classMessage;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.activity.teaching.MainActivity;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.javabean.WytHomeworkListBean;
import com.brivetro.teacher.widget.HWMoreOperationsPopupWindow;
import com.minobex.blepenlib.BlePenStreamManager;
import com.minobex.blepenlib.data.BleDevice;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, so getCount, getItem and every click handler see
     * later changes to it. Handlers look up homeworks.get(position) at click time instead of using
     * the bean captured when the row was bound.
     */
    private List<WytHomeworkListBean.HomeworksBean> homeworks;
    /**
     * Scratch fields that getView overwrites for every row it binds; they hold no per-row state
     * between calls.
     */
    private String startTime, endTime;
    /**
     * The first pattern parses the stored times with seconds, and the second formats them back
     * without seconds for display, so a value ending in 08:30:00 is shown ending in 08:30.
     */
    private SimpleDateFormat simpleDateFormat, simpleDateFormat2;
    /**
     * One picker serves every row. Each opening calls setResultListener again, so only the
     * listener from the most recent opening receives the result.
     */
    private HomeworkTimePicker dialog;


    /**
     * Parse target reused for both the start and end time of each row.
     */
    private Date date;
    /**
     * Replaced by a new popup each time a row's more button is clicked; it only refers to the
     * latest one.
     */
    private HWMoreOperationsPopupWindow popupWindow;
    String classId;

    /**
     * Both fields are set when the adapter is constructed, from the application singleton;
     * db_write is used only by updateHomeworkTime.
     */
    private MyApplication myApplication = MyApplication.getInstance();
    SQLiteDatabase db_write = myApplication.getWritableDatabase();


    /**
     * Both storage permissions are requested together, although only WRITE_EXTERNAL_STORAGE is
     * checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Request code given to ActivityCompat.requestPermissions; the activity receives it back in
     * onRequestPermissionsResult.
     */
    private static int REQUEST_EXTERNAL_STORAGE = 1;// 请求状态码
    /**
     * Request code for the all-files access settings screen; the activity receives it back in
     * onActivityResult.
     */
    private static int REQUEST_CODE = 101;

    /**
     * Returns true only when config parses as a JSON object and optString("homeworkModel") equals
     * "2". optString turns a number into text, so {"homeworkModel":2} also gives true. An empty
     * config, a missing key (optString returns "") or text that is not valid JSON all give false,
     * because the exception is swallowed.
     */
    private boolean isHomeworkModelTwo(String config) {
        boolean isPractice2 = false;
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                String isPractice = jsonObject.optString("homeworkModel");
                if (!TextUtils.isEmpty(isPractice)) {
                    if (isPractice.equals("2")) {
                        isPractice2 = true;
                    }
                }
            } catch (Exception e) {

            }
        }
        return isPractice2;
    }

    /**
     * Same pattern as isHomeworkModelTwo but for the "isVIP" key, which must read "1"; any parse
     * failure, missing key or other value gives false.
     */
    private boolean isVip(String config) {
        boolean isVip = false;
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                String isVipFlag = jsonObject.optString("isVIP");
                if (!TextUtils.isEmpty(isVipFlag)) {
                    if (isVipFlag.equals("1")) {
                        isVip = true;
                    }
                }
            } catch (Exception e) {

            }
        }
        return isVip;
    }

    /**
     * Three possible results: null when config is empty or not valid JSON, "" when the
     * "selfCorrect" key is absent, and otherwise the value as text. The result is passed unchanged
     * to the detail screen as the selfCorrect extra.
     */
    private String getSelfCorrect(String config) {
        String isSelfCorrect = null;
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                isSelfCorrect = jsonObject.optString("selfCorrect");
            } catch (Exception e) {

            }
        }
        return isSelfCorrect;
    }


    /**
     * Maps numeric status codes 1 to 6 to display labels, and codes 3 and 6 share one label. Any
     * other number returns null, and TextView.setText(null) shows empty text. The status must be a
     * decimal integer string, because Integer.parseInt throws NumberFormatException on null or
     * non-numeric input and nothing here catches it.
     */
    private String getStatusText(String status) {
        String strStatus = null;
        int statu = Integer.parseInt(status);
        switch (statu) {
            case 1:
                strStatus = "已保存";
                break;
            case 2:
                strStatus = "未截止";
                break;
            case 3:
                strStatus = "已删除";
                break;
            case 4:
                strStatus = "已截止";
                break;
            case 5:
                strStatus = "未开始";
                break;
            case 6:
                strStatus = "已删除";
                break;
        }
        return strStatus;
    }

    /**
     * The context must be an Activity for startActivityForResult. Only the guide popup's OK button
     * calls this, on Android 11 and later.
     */
    private void openAllFilesAccessSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);  // 请求所有文件访问权限
    }

    /*
     * 请求存储权限
     * */
    public void requestStoragePermission(Activity activity) {
        // Only asks when the write permission is missing, so a second call after it has been
        // granted does nothing. Any exception is printed and swallowed.
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {  // 判断存储权限
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);  // 询问开启存储权限
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LinearLayout publishLayout;
    private BleDevice connectedPen;


    /**
     * Stores the list reference and the fallback classId, and builds the two date formats and the
     * single time picker from the same context that the click handlers later cast.
     */
    public HomeworkListAdapter(List<WytHomeworkListBean.HomeworksBean> homeworks, String classId, Context context) {
        super();
        this.classId = classId;
        this.homeworks = homeworks;
        inflater = LayoutInflater.from(context);
        this.context = context;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dialog = new HomeworkTimePicker(context);

    }

    /**
     * Does nothing when the bean is null or when workId, startTime or endTime is empty. Otherwise
     * it updates the in-memory bean first, so the next getView shows the new values, and then the
     * ts_homework row whose id column equals workId. The status argument is stored as given, and
     * getStatusText later parses it as an integer.
     */
    private void updateHomeworkTime(String workId, WytHomeworkListBean.HomeworksBean currentHomework, String status, String startTime, String endTime) {
        if (currentHomework == null) {
            return;
        }
        if (!TextUtils.isEmpty(workId) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            currentHomework.setStartTime(startTime);
            currentHomework.setEndTime(endTime);
            currentHomework.setStatus(status);
            ContentValues values = new ContentValues();
            values.put("start_time", startTime);
            values.put("end_time", endTime);
            values.put("status", status);
            db_write.update("ts_homework", values, "id = ?", new String[]{workId});
        }
    }

    @Override
    public int getCount() {
        // Row count follows the list size directly, so the list must not be null.
        return homeworks.size();
    }

    @Override
    public Object getItem(int position) {
        return homeworks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not homework ids, so an id changes when items move.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WytHomeworkListBean.HomeworksBean item = homeworks.get(position);
        ViewHolder viewHolder = null;
        // Inflates and caches the holder only when no recycled view is supplied; otherwise the
        // holder stored as the view's tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wyt_homework_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String title = item.getTitle();
        // Keeps the text before the last '-', so "Unit 3-Reading-01" shows as "Unit 3-Reading".
        // With no '-' lastIndexOf returns -1, substring throws, and the catch leaves the full
        // title in place.
        try {
            title = title.substring(0, title.lastIndexOf("-"));
        } catch (Exception e) {

        }
        viewHolder.titleText.setText(title);
        // The same status parsing that the detail screen extra uses, so a non-numeric status fails
        // here first.
        String status = getStatusText(item.getStatus());
        viewHolder.statusText.setText(status);
        // The stored practice time is divided by 60 with integer division, so 150 shows as 2
        // minutes and 59 shows as 0. A non-numeric value makes parseInt throw.
        int minutes = Integer.parseInt(item.getPracticeTime()) / 60;
        viewHolder.practiceTimeText.setText("预计 " + minutes + " 分钟");
        startTime = item.getStartTime();
        // When parsing fails the stack trace is printed and the unformatted string stays in
        // startTime and is displayed as is.
        try {
            date = simpleDateFormat.parse(startTime);
            startTime = simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.startTimeText.setText(startTime + " ");
        endTime = item.getEndTime();
        // Same reformatting as the start time; on a ParseException the raw end time is displayed.
        try {
            date = simpleDateFormat.parse(endTime);
            endTime = simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.endTimeText.setText("~ " + endTime);
        // Work type "3" hides the score view; every other value shows it. getWorkType() must not
        // be null here.
        if (item.getWorkType().equals("3")) {
            viewHolder.scoreText.setVisibility(View.GONE);
        } else {
            viewHolder.scoreText.setVisibility(View.VISIBLE);
        }
        viewHolder.scoreText.setText(item.getScore() + "分");
        // Shows highest, lowest and average score separated by slashes, in that order.
        viewHolder.scoreSummaryText.setText(item.getHighestScore() + "/" + item.getLowestScore() + "/" + item.getAverageScore());
        viewHolder.countText.setText("共 " + item.getKNum() + "个");
        // This row's classes, which its publish and more handlers pass on.
        final List<classMessage> classMessages = new ArrayList<>();
        // Builds the display text and the classMessage list in one pass. Every message starts
        // unselected and keeps the class list's order, including any duplicates, which the publish
        // and more handlers remove later.
        if (item.getClassList() != null) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < item.getClassList().size(); i++) {
                String className = item.getClassList().get(i).getName();
                list.add(className);

                classMessage message = new classMessage();
                message.setClassName(className);
                message.setClassId(item.getClassList().get(i).getClassId());
                message.setSelected(false);

                classMessages.add(message);
            }
            String join;
            // Joining a single name with "" gives the name itself, and several names are joined
            // with ", ", so ["A","B"] shows as "A, B". An empty class list shows as empty text.
            if (list.size() == 1) {
                join = TextUtils.join("", list);
            } else {
                join = TextUtils.join(", ", list);
            }
            viewHolder.classNameText.setText(join);
        } else {
            viewHolder.classNameText.setText("");
        }


        // Shows the VIP icon whenever the config has isVIP "1".
        if (isVip(item.getConfig())) {
            viewHolder.vipImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipImage.setVisibility(View.GONE);
        }


        // Shows the second-model icon whenever the config has homeworkModel "2".
        if (isHomeworkModelTwo(item.getConfig())) {
            viewHolder.modelTwoImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.modelTwoImage.setVisibility(View.GONE);
        }


        // getString throws when "zhibi" is absent. The exception is caught, and the layout stays
        // hidden, as it also does when config is empty.
        viewHolder.penCorrectLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getConfig())) {
            String config = item.getConfig();
            Log.d("TAG", "onClick: " + config);
            try {
                JSONObject jsonObject = new JSONObject(config);
                String zhibi = jsonObject.getString("zhibi");
                // JSONObject.getString turns a number into text, so both "zhibi":"1" and "zhibi":1
                // show the pen-correction layout.
                if (zhibi.equals("1")) {/*直笔批改的作业*/
                    viewHolder.penCorrectLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.penCorrectLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        viewHolder.penCorrectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // && binds tighter than ||, so this reads as (API 22 to 29 without write
                // permission) or (API 30 and later without all-files access). On API 21 and below
                // neither part applies and the click goes straight on.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {  // 判断SDK版本,Android 11及更高版本
                    new ResourceDownloader2(context).showPermissionPopup("0");
                } else {
                    // With a stored pen that is still connected, the review screen opens directly.
                    // With no stored pen, or one that is disconnected, the bind-pen screen is
                    // started for result with request code 10 and isAssignment true. All three
                    // paths read the first class's id, so the bean's class list must be non-null
                    // and non-empty.
                    connectedPen = MyApplication.getBleDevice();
                    if (connectedPen != null) {
                        boolean isConnected = BlePenStreamManager.getInstance().isConnected(connectedPen);
                        if (isConnected) {
                            Intent intent = new Intent(context, AssignmentReviewActivity.class);
                            intent.putExtra("title", item.getTitle());
                            intent.putExtra("hid", item.getId());
                            intent.putExtra("cid", item.getClassList().get(0).getClassId());
                            ((ActivityManager) context).startActivity(intent);
                        } else {
                            Intent intent1 = new Intent(context, BindPenActivity.class);
                            intent1.putExtra("isAssignment", true);
                            intent1.putExtra("title", item.getTitle());
                            intent1.putExtra("hid", item.getId());
                            intent1.putExtra("cid", item.getClassList().get(0).getClassId());
                            ((ActivityManager) context).startActivityForResult(intent1, 10);
                        }
                    } else {
                        Intent intent1 = new Intent(context, BindPenActivity.class);
                        intent1.putExtra("isAssignment", true);
                        intent1.putExtra("title", item.getTitle());
                        intent1.putExtra("hid", item.getId());
                        intent1.putExtra("cid", item.getClassList().get(0).getClassId());
                        ((ActivityManager) context).startActivityForResult(intent1, 10);
                    }
                }

            }
        });
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Pending requests from the shared data manager and from the home fragment's API
                // client are cancelled before the detail screen opens. This cast requires the
                // context to be MainActivity.
                MyApplication.getDataManager().cancelRequest();
                ((MainActivity) context).homeworkFragment.homeworkApiClient.cancelRequest();
                WytHomeworkListBean.HomeworksBean homeworksBean = homeworks.get(position);
                //去掉标题中最后一个“-”及其后的部分
                String assignmentTitle = homeworksBean.getTitle();
                // Here the title is trimmed only when it contains '-', which gives the same result
                // as the exception-based trimming used for the row title.
                if (!TextUtils.isEmpty(assignmentTitle)) {
                    if (assignmentTitle.contains("-")) {
                        assignmentTitle = assignmentTitle.substring(0, assignmentTitle.lastIndexOf("-"));
                    }
                }

                // All identifying extras come from the bean read at click time, and the status
                // extra carries the display label, not the numeric code.
                Intent intent1 = new Intent(context, HomeworkDetailActivity.class);
                intent1.putExtra("workId", homeworksBean.getId());
                intent1.putExtra("workType", homeworksBean.getWorkType());
                intent1.putExtra("practiceType", homeworksBean.getPracticeType());
                intent1.putExtra("kind", homeworksBean.getKind());
                intent1.putExtra("title", assignmentTitle);
                intent1.putExtra("status", getStatusText(homeworksBean.getStatus()));//已保存、未截止、已删除、已截止、未开始、已删除
                // When the class list is null, a toast is shown and the detail screen still opens,
                // just without a classId extra.
                if (homeworksBean.getClassList() != null) {
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < homeworksBean.getClassList().size(); i++) {
                        list.add(homeworksBean.getClassList().get(i).getClassId());
                    }
                    String classIds;
                    if (list.size() == 1) {
                        classIds = TextUtils.join("", list);
                    } else {
                        classIds = TextUtils.join(", ", list);
                    }
                    intent1.putExtra("classId", classId);
                } else {
                    Toast.makeText(context, "该作业没有详情", Toast.LENGTH_SHORT).show();
                }
                intent1.putExtra("selfCorrect", getSelfCorrect(homeworksBean.getConfig()));

                // The score must be numeric: Float.parseFloat throws NumberFormatException on
                // other text and NullPointerException on null, and the detail screen then does not
                // open.
                float totalScore = Float.parseFloat(homeworksBean.getScore());
                intent1.putExtra("totalScore", totalScore);
                ((MainActivity) context).startActivity(intent1);
            }
        });

        viewHolder.publishLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes later entries whose classId matches an earlier one, keeping the first
                // occurrence. The inner loop runs from the end so that a removal does not shift
                // entries it has yet to visit. For ids [a,b,a,c,b] the result is [a,b,c]. The list
                // is captured by both this handler and the more handler, so the removal persists
                // across clicks.
                if (classMessages.size() > 0) {
                    for (int i = 0; i < classMessages.size(); i++) {
                        for (int j = classMessages.size() - 1; j > i; j--) {
                            // The entry at j is the receiver of equals, so a null classId at any
                            // index after the first throws here when there are two or more
                            // entries.
                            if ((classMessages.get(j)).getClassId().equals((classMessages.get(i)).getClassId())) {
                                classMessages.remove(j);
                            }
                        }
                    }
                }

                Intent intent = new Intent(context, AllStuPublishHomeWorkActivity.class);
                Bundle bundle = new Bundle();
                // classMessages is an ArrayList, so the cast to Serializable holds for the list
                // itself.
                bundle.putSerializable("classList", (Serializable) classMessages);
                intent.putExtra("bundle", bundle);
                intent.putExtra("workId", item.getId());
                intent.putExtra("workName", "错题强化与重做");

                // The original name sent along is the title trimmed at its last '-', or the full
                // title when it has none. The new name is a fixed string.
                String oldWorkName = item.getTitle();
                if (oldWorkName.contains("-")) {
                    intent.putExtra("oldWorkName", item.getTitle().substring(0, item.getTitle().lastIndexOf("-")));
                } else {
                    intent.putExtra("oldWorkName", item.getTitle());
                }
                context.startActivity(intent);

            }
        });
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same first-occurrence de-duplication as the publish handler, except that pairs
                // where either classId is null are skipped, so entries with a null id are kept.
                if (classMessages.size() > 0) {
                    for (int i = 0; i < classMessages.size(); i++) {
                        for (int j = classMessages.size() - 1; j > i; j--) {
                            if (classMessages.get(i).getClassId() != null && classMessages.get(j).getClassId() != null) {
                                if ((classMessages.get(j)).getClassId().equals((classMessages.get(i)).getClassId())) {
                                    classMessages.remove(j);
                                }
                            }
                        }
                    }
                }

                WytHomeworkListBean.HomeworksBean homeworksBean = homeworks.get(position);
                // Stays -1 when the config is empty, is not valid JSON, lacks "isWritten" or holds
                // a value getInt cannot turn into a number. A numeric string such as "1" is
                // accepted as 1.
                int isWritten = -1;
                if (!TextUtils.isEmpty(homeworksBean.getConfig())) {
                    String config = homeworksBean.getConfig();
                    Log.d("TAG", "onClick: " + config);
                    try {
                        JSONObject jsonObject = new JSONObject(config);
                        isWritten = jsonObject.getInt("isWritten");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A fresh popup is built on every click from the de-duplicated class list, and it
                // replaces the field's previous value.
                popupWindow = new HWMoreOperationsPopupWindow(context, classMessages, homeworksBean.getPracticeType(), homeworksBean.getId(), homeworksBean.getClassList(), isWritten);


                popupWindow.ShowPopupWindows(context, classMessages);
                // Status codes "3" and "6" are the two codes getStatusText maps to the deleted
                // label; for them "no" is passed to the popup.
                if (homeworksBean.getStatus().equals("3") || homeworksBean.getStatus().equals("6")) {//删除的作业
                    if (popupWindow != null) {
                        popupWindow.IsShowDeleteHomeworkClickListener("no");
                    } else {
                        popupWindow.IsShowDeleteHomeworkClickListener("yes");
                    }
                }
                if (popupWindow != null) {
                    // Deleting is handed to the home fragment's dialog, using the bean at this
                    // position when the popup's delete option is tapped.
                    popupWindow.setDeleteHomeworkClickListener(new HWMoreOperationsPopupWindow.DeleteHomeworkClickListener() {
                        @Override
                        public void OnDeleteHomeworkClickListener() {
                            ((MainActivity) context).homeworkFragment.showDeleteDialog(homeworks.get(position));
                        }
                    });
                }


                if (popupWindow != null) {
                    popupWindow.setChangeHomeworkTimeClickListener(new HWMoreOperationsPopupWindow.ChangeHomeworkTimeClickListener() {
                        @Override
                        public void OnChangeHomeworkTimeClickListener() {
                            WytHomeworkListBean.HomeworksBean homeworksBean1 = homeworks.get(position);
                            // The editor is seeded with the bean's stored times, which still
                            // include seconds, not the shortened display text.
                            dialog.showEditor(homeworksBean1.getId(), homeworksBean1.getStartTime(), homeworksBean1.getEndTime());
                            dialog.showPopup();
                            // Because the picker is shared, this replaces any listener set by
                            // another row or by the edit-time text, so results go only to this
                            // position.
                            dialog.setResultListener(new HomeworkTimePicker.ResultCallback() {

                                @Override
                                public void onResult(int index, String startText, String startStatus, int type, String stopText, String stopStatus) {
                                    // The picker returns times without seconds, so ":00" is
                                    // appended to match the stored pattern, and a text ending in
                                    // 08:30 is saved ending in 08:30:00. Empty texts are left
                                    // empty, and updateHomeworkTime then skips writing.
                                    String strStartTimeFirst = startText;
                                    String strStopTimeFinal = stopText;
                                    if (!TextUtils.isEmpty(strStartTimeFirst)) {
                                        strStartTimeFirst = strStartTimeFirst + ":00";
                                    }
                                    if (!TextUtils.isEmpty(strStopTimeFinal)) {
                                        strStopTimeFinal = strStopTimeFinal + ":00";
                                    }
                                    // Index 0 writes only for type 1, with stopStatus. Index 1
                                    // writes for every type, using startStatus for types 0 and 2
                                    // and stopStatus for type 1. Index 2 writes only for type 1,
                                    // with stopStatus, and shows startStatus whenever it is not
                                    // empty. The types that do not write only show a status text
                                    // as a toast.
                                    if (index == 0) {
                                        if (type == 0) {
                                        } else if (type == 1) {//修改作业时间成功
                                            updateHomeworkTime(homeworks.get(position).getId(), homeworks.get(position), stopStatus, strStartTimeFirst, strStopTimeFinal);
                                            // Redraws every row so the edited times and status
                                            // appear.
                                            notifyDataSetChanged();
                                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                                        } else if (type == 2) {
                                            if (!TextUtils.isEmpty(stopStatus)) {
                                                Toast.makeText(context, stopStatus, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    } else if (index == 1) {
                                        if (type == 0) {
                                            updateHomeworkTime(homeworks.get(position).getId(), homeworks.get(position), startStatus, strStartTimeFirst, strStopTimeFinal);
                                            notifyDataSetChanged();
                                        } else if (type == 1) {//修改作业时间成功
                                            updateHomeworkTime(homeworks.get(position).getId(), homeworks.get(position), stopStatus, strStartTimeFirst, strStopTimeFinal);
                                            notifyDataSetChanged();
                                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                                        } else if (type == 2) {
                                            updateHomeworkTime(homeworks.get(position).getId(), homeworks.get(position), startStatus, strStartTimeFirst, strStopTimeFinal);
                                            notifyDataSetChanged();
                                            if (!TextUtils.isEmpty(stopStatus)) {
                                                Toast.makeText(context, stopStatus, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else if (index == 2) {
                                        if (type == 0) {
                                            if (!TextUtils.isEmpty(startStatus)) {
                                                Toast.makeText(context, startStatus, Toast.LENGTH_SHORT).show();
                                            }
                                        } else if (type == 1) {
                                            updateHomeworkTime(homeworks.get(position).getId(), homeworks.get(position), stopStatus, strStartTimeFirst, strStopTimeFinal);
                                            notifyDataSetChanged();
                                            if (!TextUtils.isEmpty(startStatus)) {
                                                Toast.makeText(context, startStatus, Toast.LENGTH_SHORT).show();
                                            }
                                        } else if (type == 2) {
                                            if (!TextUtils.isEmpty(startStatus)) {
                                                Toast.makeText(context, startStatus, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        viewHolder.correctLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission test as the pen-correction button, but a failure shows this
                // adapter's own guide popup instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {  // 判断SDK版本,Android 11及更高版本
                    showPermissionGuide("0");
                } else {
                    // The practice type is parsed up to three times and must be numeric. Types 10,
                    // 30 and 105 are stopped with a toast before the work type is checked.
                    String practiceType = homeworks.get(position).getPracticeType();
                    if (Integer.parseInt(practiceType) == 10 || Integer.parseInt(practiceType) == 30) {//单词类作业
                        Toast.makeText(context, "单词类作业不支持讲解！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (Integer.parseInt(practiceType) == 105) {//自主作文
                        Toast.makeText(context, "自主作文暂不支持讲解！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Work types "2" and "3" are sent back to the detail screen with a toast. Only
                    // other work types reach ShowActivity.
                    String workType = item.getWorkType();
                    if (workType.equals("2")) {
                        Toast.makeText(context, "该作业为学生作业，请进入作业练习详情选择具体学生查看及讲解！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (workType.equals("3")) {
                        Toast.makeText(context, "该作业为个性化作业，请进入作业练习详情选择具体学生查看及讲解！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String hid = item.getId();
                    String assignmentTitle = item.getTitle();
                    String delimiter = "-";
                    String[] titles = assignmentTitle.split(delimiter);
                    assignmentTitle = titles[0];
                    // Only the work id and style 17 are passed on.
                    Intent intentitem = new Intent(context, ShowActivity.class);
                    intentitem.putExtra("workId", hid);
                    intentitem.putExtra("style", 17);

                    context.startActivity(intentitem);
                }
            }
        });

        viewHolder.editTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the change-time option in the more popup: it reads the bean at
                // click time, seeds the shared picker and applies the same index and type rules to
                // its result.
                WytHomeworkListBean.HomeworksBean homeworksBean1 = homeworks.get(position);
                dialog.showEditor(homeworksBean1.getId(), homeworksBean1.getStartTime(), homeworksBean1.getEndTime());
                dialog.showPopup();
                dialog.setResultListener(new HomeworkTimePicker.ResultCallback() {

                    @Override
                    public void onResult(int index, String startText, String startStatus, int type, String stopText, String stopStatus) {
                        String strStartTimeFirst = startText;
                        String strStopTimeFinal = stopText;
                        if (!TextUtils.isEmpty(strStartTimeFirst)) {
                            strStartTimeFirst = strStartTimeFirst + ":00";
                        }
                        if (!TextUtils.isEmpty(strStopTimeFinal)) {
                            strStopTimeFinal = strStopTimeFinal + ":00";
                        }
                        if (index == 0) {
                            if (type == 0) {
                            } else if (type == 1) {//修改作业时间成功
                                updateHomeworkTime(homeworks.get(position).getId(), homeworks.get(position), stopStatus, strStartTimeFirst, strStopTimeFinal);
                                notifyDataSetChanged();
                                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            } else if (type == 2) {
                                if (!TextUtils.isEmpty(stopStatus)) {
                                    Toast.makeText(context, stopStatus, Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else if (index == 1) {
                            if (type == 0) {
                                updateHomeworkTime(homeworks.get(position).getId(), homeworks.get(position), startStatus, strStartTimeFirst, strStopTimeFinal);
                                notifyDataSetChanged();
                            } else if (type == 1) {//修改作业时间成功
                                updateHomeworkTime(homeworks.get(position).getId(), homeworks.get(position), stopStatus, strStartTimeFirst, strStopTimeFinal);
                                notifyDataSetChanged();
                                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            } else if (type == 2) {
                                updateHomeworkTime(homeworks.get(position).getId(), homeworks.get(position), startStatus, strStartTimeFirst, strStopTimeFinal);
                                notifyDataSetChanged();
                                if (!TextUtils.isEmpty(stopStatus)) {
                                    Toast.makeText(context, stopStatus, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (index == 2) {
                            if (type == 0) {
                                if (!TextUtils.isEmpty(startStatus)) {
                                    Toast.makeText(context, startStatus, Toast.LENGTH_SHORT).show();
                                }
                            } else if (type == 1) {
                                updateHomeworkTime(homeworks.get(position).getId(), homeworks.get(position), stopStatus, strStartTimeFirst, strStopTimeFinal);
                                notifyDataSetChanged();
                                if (!TextUtils.isEmpty(startStatus)) {
                                    Toast.makeText(context, startStatus, Toast.LENGTH_SHORT).show();
                                }
                            } else if (type == 2) {
                                if (!TextUtils.isEmpty(startStatus)) {
                                    Toast.makeText(context, startStatus, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
            }
        });
        // The recycled or new row view is returned with its holder already stored as its tag.
        return convertView;
    }

    /*
     * 显示权限指引页面
     * */
    public void showPermissionGuide(String message) {
        // 弹窗界面
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_simple, null);
        // Builds a full-screen popup explaining why file access is needed. Its OK button sends the
        // user to the grant path that fits the device's Android version. The message argument does
        // not change the text shown.
        TextView title = view.findViewById(R.id.title_tv);
        TextView tip = view.findViewById(R.id.tip_tv);
        TextView cancel = view.findViewById(R.id.cancel_tv);
        TextView ok = view.findViewById(R.id.ok_tv);

        title.setText("为保证您能正常查看并预览试题，\"外语通教师版\"需要使用您访问文件权限");
        tip.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");

        // Not focusable and not dismissed by outside touches, so only the cancel and OK buttons
        // close it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  // 全屏弹窗
        popupWindow.setFocusable(false);  // 取消布局焦点
        popupWindow.setOutsideTouchable(false);  // 点击外部不会取消布局
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // API 30 and later open the all-files access settings screen, API 22 to 29 use the
                // runtime permission request, and API 21 and below open the app's details settings
                // page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {  // 判断SDK版本,Android 11及更高版本,只需判断“所有文件访问权限”
                    openAllFilesAccessSettings();
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {   // 判断SDK版本
                    requestStoragePermission((Activity) context);  // 请求，判断存储权限
                } else {
                    Uri packageURI = Uri.parse("package:" + context.getPackageName());
                    Intent intentHome = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    context.startActivity(intentHome);
                }
            }
        });

        // 暗化当前页面
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup is shown. The dismiss listener
        // below sets it back to 1 on every dismissal path, cancel and OK alike.
        params.alpha = 0.5f;
        ((Activity) context).getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Holds the row's child views, looked up once per inflated row and reused through the view's
     * tag on recycled rows.
     */
    private class ViewHolder {
        RelativeLayout itemLayout;
        TextView statusText, titleText, scoreText, classNameText, scoreSummaryText, countText, practiceTimeText, startTimeText, endTimeText;
        LinearLayout correctLayout, penCorrectLayout;
        ImageView vipImage;
        TextView editTimeText;
        LinearLayout moreLayout, publishLayout;
        ImageView modelTwoImage;

        public ViewHolder(View view) {
            itemLayout = (RelativeLayout) view.findViewById(R.id.rel_all);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            scoreText = (TextView) view.findViewById(R.id.tv_score);
            classNameText = (TextView) view.findViewById(R.id.tv_classname);
            scoreSummaryText = (TextView) view.findViewById(R.id.tv_average);
            countText = (TextView) view.findViewById(R.id.tv_count);
            practiceTimeText = (TextView) view.findViewById(R.id.tv_learology);
            startTimeText = (TextView) view.findViewById(R.id.tv_start);
            endTimeText = (TextView) view.findViewById(R.id.tv_end);
            correctLayout = (LinearLayout) view.findViewById(R.id.lin_homework_correct);
            vipImage = (ImageView) view.findViewById(R.id.img_vip_composition);
            editTimeText = (TextView) view.findViewById(R.id.tv_vip_result);
            moreLayout = (LinearLayout) view.findViewById(R.id.lin_second_make);
            publishLayout = (LinearLayout) view.findViewById(R.id.ll_re_selection_homework);

            penCorrectLayout = (LinearLayout) view.findViewById(R.id.lin_showHomwork);//直笔批改的作业
            modelTwoImage = (ImageView) view.findViewById(R.id.img_show_homework_modeltwo);
            RelativeLayout rel_homework_modeltwo = (RelativeLayout) view.findViewById(R.id.rel_homework_modeltwo);
        }
    }
}
