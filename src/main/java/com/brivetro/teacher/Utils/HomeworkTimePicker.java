/*
 * Shows a popup with date and time pickers for homework times, in two modes. initView builds it
 * for a new homework: only the deadline can be picked, it defaults to three days from now, and the
 * choice goes to DateSelectListener. showEditor builds it for an existing homework: a radio group
 * switches the pickers between start and deadline, which are kept as minute-precision strings in
 * startTime and endTime. Its confirm button checks them against the initial values, and then
 * submitChanges sends each changed time to the server and reports through ResultCallback. One of
 * the two builders must run before showPopup, since they create the popup window.
 */
package com.brivetro.teacher.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.brivetro.teacher.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HomeworkTimePicker {
    /**
     * Marks a server success so it can be told apart from an error text on the same stream. It is
     * three characters long, which is why results are cut with substring(3).
     */
    private final String successPrefix = "00-";
    private Context context;
    private View popupView;
    private PopupWindow popupWindow;
    private RadioGroup radioGroup;
    private RadioButton startRadio, endRadio;
    private DatePicker datePicker;
    private TimePicker timePicker;
    //0:开始时间 1:结束时间
    private int selectedType;
    /**
     * Picker values last parsed by applyDateTime; month is 1-based here, unlike Calendar and
     * DatePicker.
     */
    private int year, month, day, hour, minute;
    //开始时间
    private String startTime;
    //截止时间
    private String endTime;
    /**
     * Minute-precision pattern used to parse and format startTime, endTime and their initial
     * copies. Its numeric fields also accept unpadded input, so the "%d-%d-%d %d:%d" strings built
     * from the pickers parse too.
     */
    private SimpleDateFormat dateFormat;
    //记录初始的开始时间
    private String initialStartTime;
    //记录初始的截止时间
    private String initialEndTime;
    private DateSelectListener dateSelectListener;
    /**
     * Set only by showEditor and sent with every time change.
     */
    private String homeworkId;
    private HttpApi apiClient;
    private ResultCallback resultListener;

    /**
     * Stores only the context and the minute pattern; no views exist until initView or showEditor
     * runs.
     */
    public HomeworkTimePicker(Context context) {
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * 回调
     */
    public interface ResultCallback {
        /**
         * startType and endType are 0 when that time was not sent, 1 when the server accepted it
         * and 2 when it failed. On 1 the time is the new value, otherwise it is the initial one.
         * Each message is the server text without the success marker, or a fixed failure text.
         */
        void onResult(int startType, String startTime, String startTimeResultMsg, int endType, String endTime, String endTimeResultMsg);
    }

    /**
     * 结果回调
     */
    public void setResultListener(ResultCallback listener) {
        this.resultListener = listener;
    }

    /**
     * 日期选择回调接口
     */
    public interface DateSelectListener {
        /**
         * 回调接口
         */
        void onDateSelected(String datetime, String tip);
    }

    /**
     * 设置日期选择后的回调
     */
    public void setDateSelectListener(DateSelectListener listener){
        this.dateSelectListener = listener;
    }

    /**
     * Loads a dateFormat string into the pickers. The fields are reset first, so a failed parse
     * leaves zeros instead of the previous values. parse ignores text after the minutes, so the
     * seconds in a formatDateOffset value cause no failure.
     */
    private void applyDateTime(String datetime){
        year = 0;
        month = 0;
        day = 0;
        hour = 0;
        minute = 0;
        try {
            Date dateTime = dateFormat.parse(datetime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateTime);
            year = calendar.get(Calendar.YEAR);
            //值从0开始
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }catch (ParseException e){
            e.printStackTrace();
        }
        //月份值为0-11
        datePicker.init(year, month - 1, day, null);
        // The 24-hour view matches the HH field, so the hour is shown as parsed.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    /**
     * 切换日期选择器的状态
     * @param state 0:开始时间模式 1:截止时间模式
     */
    private void selectType(int state){
        // Each state checks its radio and loads the matching stored time into the pickers; any
        // other value changes nothing.
        switch (state) {
            case 0:
                startRadio.setChecked(true);
                applyDateTime(startTime);
                break;
            case 1:
                endRadio.setChecked(true);
                applyDateTime(endTime);
                break;
        }
    }

    /**
     * 显示弹窗
     */
    public void showPopup(){
        // popupWindow exists only after initView or showEditor has run.
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * 修改页面颜色，作弹窗阴影效果
     */
    public void setWindowAlpha(float alpha) {
        // The context must be an Activity, because the cast reads its window. Exactly 1.0 clears
        // the dim flag; any other value dims the page behind the popup.
        WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
        params.alpha = alpha;
        if (alpha == 1.0f) {
            ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity)context).getWindow().setAttributes(params);
    }

    /**
     * 添加作业时初始化弹窗
     */
    public void initView(){
        // The default deadline is three days ahead at the current time of day, in the seconds
        // pattern of formatDateOffset.
        endTime = formatDateOffset(3);

        popupView = LayoutInflater.from(context).inflate(R.layout.home_work_time_popup, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        radioGroup = popupView.findViewById(R.id.radioGroup);
        startRadio = popupView.findViewById(R.id.startRadio);
        endRadio =  popupView.findViewById(R.id.endRadio);
        datePicker = popupView.findViewById(R.id.datePicker);
        timePicker = popupView.findViewById(R.id.timePicker);
        TextView confirmBtn = popupView.findViewById(R.id.confirmBtn);
        ImageView closeBtn = popupView.findViewById(R.id.closeBtn);
        //开始时间默认不可用
        startRadio.setClickable(false);
        //除了开始时间外，其他都可用
        endRadio.setChecked(true);

        //初始化日期选择器
        selectType(1);
        // Builds endTime as "H:m y/M/d " with no zero padding and a trailing space, and the tip as
        // "y-M-d H:m"; for hour 9 and minute 5 the time part reads "9:5". Both go to the listener
        // before the popup closes.
        confirmBtn.setOnClickListener(v -> {
                endTime = String.format("%d:%d %d/%d/%d ",
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute(),
                        datePicker.getYear(),
                        datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth());
            String tip = String.format("%d-%d-%d %d:%d",
                    datePicker.getYear(),
                    datePicker.getMonth() + 1,
                    datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute());
            if (dateSelectListener != null){
                dateSelectListener.onDateSelected(endTime, tip);
            }
            popupWindow.dismiss();
        });
        closeBtn.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
    }

    /**
     * 显示弹窗
     */
    public void showEditor(String homeworkId, String itemStartTime, String itemEndTime){
        // Does nothing unless all three arguments are non-empty. The item times must match the
        // seconds pattern below; they are cut to minute precision so later comparisons with picker
        // values line up.
        if (!TextUtils.isEmpty(homeworkId) && !TextUtils.isEmpty(itemStartTime) && !TextUtils.isEmpty(itemEndTime))
        {
            this.homeworkId = homeworkId;
            String formattedStart, formattedEnd;
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date itemSTartDate = simpleDateFormat.parse(itemStartTime);
                formattedStart = dateFormat.format(itemSTartDate);

                Date itemEndDate = simpleDateFormat.parse(itemEndTime);
                formattedEnd = dateFormat.format(itemEndDate);
            } catch (ParseException e) {
                e.printStackTrace();
                // Returns before any other field or view is touched, so a bad time leaves
                // everything except homeworkId as it was.
                Toast.makeText(context, "时间出错", Toast.LENGTH_SHORT).show();
                return;
            }
            //记录下初始的开始时间和截止时间，在用户确定修改时需要使用
            this.initialStartTime = formattedStart;
            this.initialEndTime = formattedEnd;
            this.startTime = formattedStart;
            this.endTime = formattedEnd;
            // Starts in start mode; initSelection switches to the deadline when the start has
            // already passed.
            this.selectedType = 0;

            popupView = LayoutInflater.from(context).inflate(R.layout.home_work_time_popup, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            radioGroup = popupView.findViewById(R.id.radioGroup);
            startRadio = popupView.findViewById(R.id.startRadio);
            endRadio =  popupView.findViewById(R.id.endRadio);
            datePicker = popupView.findViewById(R.id.datePicker);
            timePicker = popupView.findViewById(R.id.timePicker);
            TextView confirmBtn = popupView.findViewById(R.id.confirmBtn);
            ImageView closeBtn = popupView.findViewById(R.id.closeBtn);

            //判断是否已开始
            initSelection(this.startTime);

            // The pickers still show the mode being left, so their values are saved into that time
            // before the new one is loaded. Switching to start saves the deadline, and switching
            // to deadline saves the start.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId){
                    case R.id.startRadio:
                        selectedType = 0;
                        endTime = String.format("%d-%d-%d %d:%d",
                                datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(),
                                timePicker.getCurrentMinute());
                        break;
                    case R.id.endRadio:
                        selectedType = 1;
                        startTime = String.format("%d-%d-%d %d:%d",
                                datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(),
                                timePicker.getCurrentMinute());
                        break;
                }
                selectType(selectedType);
            });
            confirmBtn.setOnClickListener(v -> {
                try {
                    // Only the time shown in the pickers is read back; the other already holds the
                    // value saved at the last mode switch.
                    if (selectedType == 0){
                        startTime = String.format("%d-%d-%d %d:%d",
                                datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(),
                                timePicker.getCurrentMinute());
                    }else if (selectedType == 1){
                        endTime = String.format("%d-%d-%d %d:%d",
                                datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(),
                                timePicker.getCurrentMinute());
                    }
                    Date start = dateFormat.parse(startTime);
                    Date end = dateFormat.parse(endTime);
                    //未改动的时间保持初始写法，不算作修改
                    if (start.equals(dateFormat.parse(initialStartTime))) startTime = initialStartTime;
                    if (end.equals(dateFormat.parse(initialEndTime))) endTime = initialEndTime;
                    Date now = new Date(System.currentTimeMillis());
                    String timeNow = dateFormat.format(now);
                    // Formatting and parsing again drops seconds and milliseconds, so a time set
                    // to the current minute does not count as past.
                    now = dateFormat.parse(timeNow);
                    // Only a changed time has to lie in the future; an unchanged start that has
                    // already passed is allowed.
                    if (!startTime.equals(initialStartTime)){
                        //判断用户修改后的开始时间是否在未来
                        if (start.before(now)){
                            //时间已过期，不执行后面的内容
                            Toast.makeText(context, "时间已过期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (!endTime.equals(initialEndTime)){
                        //判断用户修改后的截止时间是否在未来
                        if (end.before(now)){
                            //时间已过期，不执行后面的内容
                            Toast.makeText(context, "时间已过期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    //判断开始时间和截止时间的间隔是否至少为2H
                    long duration = end.getTime() - start.getTime();
                    // 7200000 ms is two hours. Example: start 10:00 and deadline 11:59 give
                    // 7140000 and are rejected. The check also runs when neither time changed.
                    if (duration < 7200000){
                        Toast.makeText(context, "作业截止时间不能小于开始时间两小时", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //符合条件，继续请求接口
                    submitChanges();
                } catch (ParseException e) {
                    // A parse failure ends the click without a message and leaves the popup open.
                    e.printStackTrace();
                }
            });
            closeBtn.setOnClickListener(v -> {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            });
        }
    }

    /**
     * 提交修改
     */
    @SuppressLint("CheckResult")
    private void submitChanges() {
        // Each changed time becomes a one-value Observable, run on the io scheduler, that emits
        // either the error text or successPrefix plus the status code. Unchanged times send no
        // request. Which of the three subscriptions below runs depends on which Observables exist,
        // and none runs when neither time changed.
        apiClient = MyApplication.getDataManager();

        Observable<String> startCheck = null;
        Observable<String> endCheck = null;
        if (!startTime.equals(initialStartTime)) {
            startCheck = Observable.create((ObservableOnSubscribe<String>) emitter -> {
                // Type 0 changes the start time, type 1 the deadline.
                apiClient.changeHomeworkTime(0, MyApplication.getUserId(), homeworkId, startTime, new HttpApi.HomeworkStatusCallback() {
                    @Override
                    public void onFail(String error) {
                        //错误信息
                        emitter.onNext(error);
                    }
                    @Override
                    public void onSucceed(String statusCode) {
                        //该状态码是自定义的成功状态码，在接口返回的状态码前添加标识
                        emitter.onNext(successPrefix + statusCode);
                    }
                });
            }).subscribeOn(Schedulers.io());
        }
        if (!endTime.equals(initialEndTime)) {
            endCheck = Observable.create((ObservableOnSubscribe<String>) emitter -> {
                apiClient.changeHomeworkTime(1, MyApplication.getUserId(), homeworkId, endTime, new HttpApi.HomeworkStatusCallback() {
                    @Override
                    public void onFail(String error) {
                        emitter.onNext(error);
                    }
                    @Override
                    public void onSucceed(String statusCode) {
                        //该状态码是自定义的成功状态码，在接口返回的状态码前添加标识
                        emitter.onNext(successPrefix + statusCode);
                    }
                });
            }).subscribeOn(Schedulers.io());
        }
        // Only the start changed. A success reports type 1 with the new start, and anything else
        // reports type 2 with the initial start. The deadline is reported as unchanged with type
        // 0.
        if (startCheck != null && endCheck == null){
            startCheck.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (!TextUtils.isEmpty(result) && result.startsWith(successPrefix)){
                            if (resultListener != null){
                                //截取自定义的成功标识
                                result = result.substring(3);
                                resultListener.onResult(1, startTime, result, 0, initialEndTime, "");
                            }
                        }else {
                            if (resultListener != null){
                                resultListener.onResult(2, initialStartTime, result, 0, initialEndTime, "");
                            }
                        }
                    });
        }
        // Only the deadline changed; the same rules apply with the roles swapped.
        if (startCheck == null && endCheck != null){
            endCheck.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (!TextUtils.isEmpty(result) && result.startsWith(successPrefix)){
                            if (resultListener != null){
                                //截取自定义的成功标识
                                result = result.substring(3);
                                resultListener.onResult(0, initialStartTime, "", 1, endTime, result);
                            }
                        }else {
                            if (resultListener != null){
                                resultListener.onResult(0, initialStartTime, "", 2, initialEndTime, result);
                            }
                        }
                    });
        }
        if (startCheck != null && endCheck != null){
            // zip waits for one value from each request and pairs them as {start, deadline},
            // delivered on the main thread.
            Observable.zip(startCheck, endCheck, (s, s2) -> new String[]{s, s2}).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result != null && result.length == 2){
                            // When both answers are non-empty, each side is judged by its own
                            // marker, giving four combinations. A side that succeeded reports the
                            // new time and the message without the marker; a side that failed
                            // reports the initial time and the raw text.
                            if (!TextUtils.isEmpty(result[0]) && !TextUtils.isEmpty(result[1])){
                                if (result[0].startsWith(successPrefix) && result[1].startsWith(successPrefix)){
                                    if (resultListener != null){
                                        String startMsg = result[0].substring(3);
                                        String endMsg = result[1].substring(3);
                                        resultListener.onResult(1, startTime, startMsg, 1, endTime,endMsg);
                                    }
                                }else if (result[0].startsWith(successPrefix) && !result[1].startsWith(successPrefix)){
                                    if (resultListener != null){
                                        String startMsg = result[0].substring(3);
                                        String endMsg = result[1];
                                        resultListener.onResult(1, startTime, startMsg, 2, initialEndTime, endMsg);
                                    }
                                }else if (!result[0].startsWith(successPrefix) && result[1].startsWith(successPrefix)){
                                    if (resultListener != null){
                                        String startMsg = result[0];
                                        String endMsg = result[1].substring(successPrefix.length());
                                        resultListener.onResult(2, initialStartTime, startMsg, 1, endTime, endMsg);
                                    }
                                }else if (!result[0].startsWith(successPrefix) && !result[1].startsWith(successPrefix)){
                                    if (resultListener != null){
                                        String startMsg = result[0];
                                        String endMsg = result[1];
                                        resultListener.onResult(2, initialStartTime, startMsg, 2, initialEndTime, endMsg);
                                    }
                                }
                            } else if (!TextUtils.isEmpty(result[0]) && TextUtils.isEmpty(result[1])) {
                                if (result[0].startsWith(successPrefix)) {
                                    if (resultListener != null){
                                        String startMsg = result[0].substring(3);
                                        resultListener.onResult(1, startTime, startMsg, 2, initialEndTime, "截止时间修改失败");
                                    }
                                }else if (!result[0].startsWith(successPrefix)){
                                    if (resultListener != null){
                                        String startMsg = result[0];
                                        resultListener.onResult(2, initialStartTime, startMsg, 2, initialEndTime, "修改失败");
                                    }
                                }
                            }else if (TextUtils.isEmpty(result[0]) && !TextUtils.isEmpty(result[1])) {
                                if (result[1].startsWith(successPrefix)) {
                                    if (resultListener != null){
                                        String endMsg = result[1].substring(3);
                                        resultListener.onResult(2, initialStartTime, "开始时间修改失败", 1, endTime, endMsg);
                                    }
                                }else if (!result[0].startsWith(successPrefix)){
                                    if (resultListener != null){
                                        resultListener.onResult(2, initialStartTime, "开始时间修改失败", 2, initialEndTime, "截止时间修改失败");
                                    }
                                }
                            }else {
                                if (resultListener != null){
                                    resultListener.onResult(2, initialStartTime, "开始时间修改失败", 2, initialEndTime, "截止时间修改失败");
                                }
                            }
                        }else {
                            if (resultListener != null){
                                resultListener.onResult(2, initialStartTime, "开始时间修改失败", 2, initialEndTime, "截止时间修改失败");
                            }
                        }
                    });
        }
        // The popup closes and the page brightness is restored right after subscribing, before any
        // answer arrives, so results reach the listener after the popup is gone.
        popupWindow.dismiss();
        setWindowAlpha(1.0f);
    }

    /**
     * 为日期选择器初始化单选框
     */
    private void initSelection(String startDate){
        boolean isOvertime = false;
        //将当前时间与开始时间进行比较
        Date date = new Date(System.currentTimeMillis());
        Date start = null;
        try {
            start = dateFormat.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparseable start counts as already started, and so does a start at or before the
        // current moment.
        if (start != null && date.before(start)){
            isOvertime = false;
        }else{
            isOvertime = true;
        }
        if (isOvertime) {
            //已开始，则只选择截止时间
            selectedType = 1;
            //不能再修改开始时间
            startRadio.setTextColor(Color.parseColor("#cccccc"));
            // The start radio is greyed out and made unclickable, so only the deadline can be
            // changed.
            startRadio.setClickable(false);
            selectType(selectedType);
        }else {
            //未开始，则选择开始时间
            selectType(0);
        }
    }

    /**
     * 格式化日期偏移
     * @param desc 日期偏移量，比如明天为1
     * @return 偏移后的日期
     */
    private String formatDateOffset(int desc){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar=Calendar.getInstance();
        // Calendar is lenient, so a day past the month's end rolls into the next month. For
        // example, day 30 plus 3 in a 31-day month gives the 2nd of the following month. The time
        // of day stays the current one.
        calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)+desc);
        String lastDate =sdf.format(calendar.getTime());
        return TextUtils.isEmpty(lastDate) ? "" : lastDate;
    }
}
