package com.brivetro.teacher.activity.teaching;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeacherAuditController;
import com.brivetro.teacher.Utils.VersionRepository;
import com.brivetro.teacher.activity.Other.FillBaseActivity;
import com.brivetro.teacher.activity.homework.AssignmentReviewActivity;
import com.brivetro.teacher.activity.me.AccountVerifyActivity;
import com.brivetro.teacher.fragment.AiHomeworkFragment;
import com.brivetro.teacher.fragment.CompositionHomeworkFragment;
import com.brivetro.teacher.fragment.Fragment_Class;
import com.brivetro.teacher.fragment.Fragment_Homework;
import com.brivetro.teacher.fragment.HomeworkFragment;
import com.brivetro.teacher.fragment.PlaceholderFragment;
import com.brivetro.teacher.fragment.TeacherProfileFragment;
import com.brivetro.teacher.javabean.MiddleBackEvent;
import com.brivetro.teacher.javabean.TeacherVerifyInfoBean;
import com.brivetro.teacher.javabean.UserData;
import com.brivetro.teacher.service.ForceOfflineService;
import com.brivetro.teacher.service.MessageService;
import com.brivetro.teacher.widget.DrawableCenterRadioButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Home screen with the bottom tab bar: each tab swaps a fresh fragment into fragment_container.
 * ForceOfflineService and MessageService are started and bound for the activity's lifetime and are
 * restarted if their process dies. Which tabs open depends on the "schoolType" pref (read with
 * default 2); a tab that is not open shows a toast and highlights the second tab instead.
 */
public class MainActivity extends ActivityManager  {
    private RadioGroup tabGroup;
    private DrawableCenterRadioButton firstTabButton;
    private DrawableCenterRadioButton secondTabButton;
    private DrawableCenterRadioButton thirdTabButton;
    private DrawableCenterRadioButton fourthTabButton;
    private DrawableCenterRadioButton fifthTabButton;
     /**
      * Last tab the user chose: 1 to 4 by button order, 5 for the button that shows index 6. The
      * fifth button never sets it. Used to restore a highlight after a tap on a tab that is not
      * open.
      */
     private int selectedTab;
    public Fragment_Homework homeworkFragment;
    private Fragment_Class classFragment;
    private HomeworkFragment thirdFragment;
    private TeacherProfileFragment fourthFragment;
    private CompositionHomeworkFragment fifthFragment;
    private AiHomeworkFragment seventhFragment;
    private TeacherProfileFragment sixthFragment;

    private PlaceholderFragment firstFragment;
    private FragmentManager fragmentManager;
    /**
     * Starting at 0 makes the first back press always show the exit toast.
     */
    private long lastBackPressTime = 0;
    /**
     * The first onResume must not restore the saved tab, because onCreate has just chosen one.
     */
    private boolean firstResume = true;

    private TeacherAuditController verifyHelper;
    private SharedPrefsHelper prefs;//定义全局的SharedPrefs
    /**
     * Reset to 0 on every tab change; onResume reshows the class tab only when it equals 4.
     */
    private int tabState;
    private ForceOfflineService.ForceOfflineBinder forceOfflineBinder;
    private ForceOfflineService forceOfflineService;

    private MessageService.MessageServiceBinder messageBinder;
    private MessageService messageService;
    /**
     * On connect, the death recipient is linked before polling starts, so a killed service process
     * is restarted and rebound. A status of "0" is turned into a TEACHER_FORCE_OFFLINE broadcast;
     * this activity does not act on the status itself.
     */
    private ServiceConnection forceOfflineConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("info", "success");
            forceOfflineBinder = (ForceOfflineService.ForceOfflineBinder) service;
            forceOfflineService = forceOfflineBinder.getService();
            // 绑定到死亡监听器上
            forceOfflineBinder.linkToDeath(forceOfflineDeathRecipient, 0);
            // Runs again on every reconnect, including the one made by the death recipient.
            forceOfflineBinder.schedulePoll();
            forceOfflineService.setOfflineListener(new ForceOfflineService.OfflineListener() {
                @Override
                public void onOffline(String status) {
                    if ("0".equals(status) ) {//表示为此老师被强制下线
                        Intent intent = new Intent("TEACHER_FORCE_OFFLINE");
                        sendBroadcast(intent);
                    }
                }
            });

        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs. Recovery after a crash relies on the death recipients, which start and
            // rebind the service.
            Log.e("info", "faild");
        }
    };
    private ServiceConnection messageConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("info", "success");
            messageBinder = (MessageService.MessageServiceBinder) service;
            messageService = messageBinder.getService();
            // The recipient clears messageBinder before restarting, so a repeated death callback
            // does nothing. The new connection links a fresh recipient.
            messageBinder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    if (messageBinder == null) {
                        return;
                    }
                    messageBinder.unlinkToDeath(forceOfflineDeathRecipient, 1);
                    messageBinder = null;
                    //重启消息通知数量查询线程服务
                    Intent messageIntent = new Intent(MainActivity.this, MessageService.class);
                    startService(messageIntent);
                    bindService(messageIntent,messageConnection, BIND_AUTO_CREATE);
                }
            },1);
            messageBinder.scheduleDelayedPoll();
            messageService.setUnreadListener(new MessageService.UnreadCountListener() {
                @Override
                public void onUnreadCountChanged(int unreadCount) {
                    // A flag is posted only while MainActivity is on top of activityStack and the
                    // count is above 0. A count of 0 never posts false.
                    if (activityStack.currentActivity()!=null
                            && "MainActivity".equals(activityStack.currentActivity().getClass().getSimpleName())
                            && unreadCount>0) {
                        postEventFlag(true);
                    }
                }
            });

        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("info", "faild");
        }
    };
    /**
     * One shared instance, so unlinkToDeath with the same object and flags 0 matches the link made
     * on connect. Clearing forceOfflineBinder makes a second callback return early. startService
     * comes before bindService so the service stays a started service and keeps running after the
     * unbind.
     */
    private IBinder.DeathRecipient forceOfflineDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (forceOfflineBinder == null) {
                return;
            }
            forceOfflineBinder.unlinkToDeath(forceOfflineDeathRecipient, 0);
            forceOfflineBinder = null;
            Intent intent = new Intent(MainActivity.this, ForceOfflineService.class);
            startService(intent);
            bindService(intent, forceOfflineConnection, BIND_AUTO_CREATE);
        }
    };

    @Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        com.ypy.eventbus.EventBus.getDefault().register(this);
        org.xutils.x.view().inject(this);
        // Must come before initViews, which looks views up in this layout.
        setContentView(R.layout.activity_main);
        // 创建一个Intent  开启ForceOfflineService
        Intent intent = new Intent(this, ForceOfflineService.class);
        startService(intent);
        bindService(intent, forceOfflineConnection, BIND_AUTO_CREATE);
        // 创建一个Intent  开启message线程
        Intent messageIntent = new Intent(this, MessageService.class);
        startService(messageIntent);
        bindService(messageIntent,messageConnection, BIND_AUTO_CREATE);
        // Creates prefs and verifyHelper. Both must exist before initDefaultPrefs and
        // bindTabClicks read prefs, and before the first showFragment inside initViews.
        initViews();
        // Runs after the first tab is shown and overwrites "index" with 0 on every launch.
        initDefaultPrefs();
        bindTabClicks();
        tabGroup.setClickable(true);
        // Runs 2000 ms after creation, posted through the tab bar's UI queue.
        tabGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                showExpiryNotice();
            }
        }, 2000);


    }

    /**
     * Open tabs by schoolType: the first button only for 2; the third and fourth for 2 or 3. The
     * second button, the fifth and the one that shows index 6 are always open.
     */
    private void bindTabClicks() {
        firstTabButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                // showFragment(0) loads Fragment_Class, the same as index 1.
                if (prefs.getInt2("schoolType",2)==2) {
                    selectedTab=1;
                    if (firstFragment==null){
                        showFragment(0);
                    }
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_checked_jiaoxue_blue);
                    firstTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    firstTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                } else if (prefs.getInt2("schoolType",2)==1) {
                    secondTabButton.setChecked(true);

                    Drawable drawable = getResources().getDrawable(R.drawable.icon_checked_kewai_blue);
                    secondTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    secondTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                    Toast.makeText(MainActivity.this,"暂未开放，敬请期待。",Toast.LENGTH_SHORT).show();
                    firstTabButton.setTextColor(Color.parseColor("#525E66"));
                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_unchecked_jiaoxue);
                    firstTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                }else {
                    Toast.makeText(MainActivity.this,"暂未开放，敬请期待。",Toast.LENGTH_SHORT).show();
                    firstTabButton.setTextColor(Color.parseColor("#525E66"));
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_unchecked_jiaoxue);
                    firstTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    if (selectedTab==2){
                        secondTabButton.setChecked(true);
                        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_checked_kewai_blue);
                        secondTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
                        secondTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                    }else if (selectedTab==3){
                        thirdTabButton.setChecked(true);
                        Drawable drawable2 = getResources().getDrawable(R.drawable.bottom_tab_homework_blue_icon);
                        thirdTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
                        thirdTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                    }else if (selectedTab==4){
                        fourthTabButton.setChecked(true);
                        Drawable drawable2 = getResources().getDrawable(R.drawable.bottom_tab_my_blue_icon);
                        fourthTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
                        fourthTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                    }
                }
            }
        });
        secondTabButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                selectedTab=2;
                // classFragment is non-null only right after showFragment(1), so the flag is
                // cleared only when the class tab is tapped again.
                if (classFragment != null) {
                    ApiEndpoints.allowOfflineEdit=false;
                }
                showFragment(1);
                disableViewBriefly(param1View);
            }
        });
        thirdTabButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                disableViewBriefly(param1View);
                if (prefs.getInt2("schoolType",2)==2||prefs.getInt2("schoolType",2)==3) {
                    selectedTab=3;
                    // homeworkFragment is non-null only while tab index 2 is the one shown last.
                    if (homeworkFragment != null) {
                        ApiEndpoints.showRatingPrompt=false;
                    }
                    showFragment(2);
                    Drawable drawable = getResources().getDrawable(R.drawable.bottom_tab_homework_blue_icon);
                    thirdTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    thirdTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                } else {
                    secondTabButton.setChecked(true);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_checked_kewai_blue);
                    secondTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    secondTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                    Toast.makeText(MainActivity.this,"暂未开放，敬请期待。",Toast.LENGTH_SHORT).show();
                    thirdTabButton.setTextColor(Color.parseColor("#525E66"));
                    Drawable drawable1 = getResources().getDrawable(R.drawable.bottom_tab_homework_icon);
                    thirdTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);

                }
            }
        });
        fourthTabButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                disableViewBriefly(param1View);
                if (homeworkFragment != null) {
                    ApiEndpoints.showRatingPrompt=false;
                }
                if (prefs.getInt2("schoolType",2)==2){
                    selectedTab=4;
                    fourthTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                    Drawable drawable1 = getResources().getDrawable(R.drawable.bottom_tab_my_blue_icon);
                    fourthTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                    // The fourth button shows index 3 (HomeworkFragment), not a profile fragment.
                    showFragment(3);
                }else if (prefs.getInt2("schoolType",2)==3){
                    selectedTab=4;
                    fourthTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                    Drawable drawable1 = getResources().getDrawable(R.drawable.bottom_tab_my_blue_icon);
                    fourthTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                    showFragment(3);
                } else {
                    secondTabButton.setChecked(true);

                    Drawable drawable = getResources().getDrawable(R.drawable.icon_checked_kewai_blue);
                    secondTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    secondTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                    Toast.makeText(MainActivity.this,"暂未开放，敬请期待。",Toast.LENGTH_SHORT).show();
                    fourthTabButton.setTextColor(Color.parseColor("#525E66"));
                    Drawable drawable2 = getResources().getDrawable(R.drawable.bottm_tab_more_icon);
                    fourthTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
                }
            }
        });
        ((DrawableCenterRadioButton) findViewById(R.id.main_tab_profile)).setOnClickListener(new View.OnClickListener() {
            // The same button as the local sixthTabButton in initViews. It maps to index 6 and
            // sets selectedTab to 5.
            public void onClick(View param1View) {
                disableViewBriefly(param1View);
                selectedTab=5;
                if (classFragment != null) {
                    ApiEndpoints.allowOfflineEdit=false;
                }
                showFragment(6);
            }
        });
        fifthTabButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                // Does not change selectedTab, so a later tap on a tab that is not open restores
                // whatever tab was selected before.
                showFragment(7);
                Drawable drawable = getResources().getDrawable(R.drawable.btn_flat_icon_checked);
                fifthTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                fifthTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
            }
        });
    }

    /**
     * 限制某个view的可操作性一段时间 , 防止短时间内多次激活
     * , 如需自定义时间需优化该方法
     *
     * @param target 目标view
     */
    private void disableViewBriefly(final View target) {
        // Each call posts its own re-enable after 1000 ms. With overlapping calls, the view comes
        // back at the first call's deadline.
        target.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.setEnabled(true);
                }
            }
        }, 1000);
    }

    /**
     * Posts the flag only when the user's province_id is 3 and the current time is before the
     * cutoff in expiryTime. The cutoff is parsed in the device's default time zone. If parsing
     * fails, nothing is posted.
     */
    private void showExpiryNotice() {
        UserData d=new VersionRepository(this).getUserRegion(MyApplication.getUserId());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String expiryTime="2020-12-19 00:00:00";
        try {
            Date date1 = simpleDateFormat.parse(expiryTime);
            // Negative means now is before the cutoff. For example, one hour before it gives
            // -3,600,000.
            long timeMills = date.getTime() - date1.getTime();
            if (d.province_id==3&&timeMills < 0) {
                postEventFlag(true);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示界面
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
            case 1:
                transaction.replace(R.id.fragment_container, classFragment=new Fragment_Class());
                break;
            case 2:
                transaction.replace(R.id.fragment_container, homeworkFragment=new Fragment_Homework());
                break;
            case 3:
                transaction.replace(R.id.fragment_container, this.thirdFragment=new HomeworkFragment());
                break;
            case 4:
                transaction.replace(R.id.fragment_container, fourthFragment=new TeacherProfileFragment());
                break;
            case 5:
                transaction.replace(R.id.fragment_container, fifthFragment=new CompositionHomeworkFragment());
                break;
            case 6:
                transaction.replace(R.id.fragment_container, sixthFragment=new TeacherProfileFragment());
                break;
            case 7:
                transaction.replace(R.id.fragment_container, seventhFragment=new AiHomeworkFragment());
                break;
        }
        transaction.commit();
        // Only slots 0 to 3 are cleared, so a non-null classFragment or homeworkFragment marks the
        // tab shown by the latest call.
        for (int i = 0; i < 4; i++) {
            if (index != i) {
                switch (i) {
                    case 0:
                        this.firstFragment=null;
                        break;
                    case 1:
                        this.classFragment=null;
                        break;
                    case 2:
                        this.homeworkFragment=null;
                        break;
                    case 3:
                        this.thirdFragment =null;
                        break;
                    case 4:
                        this.fourthFragment =null;
                        break;
                    case 5:
                        this.fifthFragment =null;
                        break;
                    case 6:
                        this.sixthFragment =null;
                        break;
                    case 7:
                        this.seventhFragment =null;
                        break;
                }
            }
        }

        tabState=0;
        // Only for teachers who have expanded data but are not verified. Indexes 1 to 3 fetch the
        // verify info and open AccountVerifyActivity unless the status is "2", passing the last
        // saved "index". A null bean or an error is ignored. Every other index is saved as "index"
        // so onResume can return to it.
        if (MyApplication.getInstance().isHaveExpand()) {
            if (MyApplication.getInstance().isUnverifyTeacher()) {
                if (index ==1||index==2||index==3) {
                    verifyHelper.loadVerifyInfo(new TeacherAuditController.VerifyCallback() {
                        @Override
                        public void onVerified(TeacherVerifyInfoBean bean) {
                            if (bean != null && !"2".equals(bean.getVerify().getStatus())) {
                                AccountVerifyActivity.start(MainActivity.this,prefs.getInt2("index", -1));
                            }
                        }
                        @Override
                        public void onError(String error) {
                        }
                    });
                } else {
                    prefs.putInt("index", index);
                }
            }
        }
    }

    /**
     * Written on every create, overwriting earlier values.
     */
    private void initDefaultPrefs() {
        //获取屏幕尺寸
        DisplayMetrics metric = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;  // 屏幕宽度（像素）
            int height = metric.heightPixels;  // 屏幕高度（像素）
            prefs.putInt("width", width);
            prefs.putInt("height", height);
            //保存默认chjj单元到SharedPrefs，单元号为00000101
            prefs.putString("unitId_chjj","00000101");
            prefs.putString("unitName_chjj","L01");
            prefs.putString("unitPosition_chjj","0,");
            prefs.putString("unitPosition_kwjj","0,");
            // Restoring after verification starts from tab 0 until another tab is saved.
            prefs.putInt("index", 0);
    }
    private void postEventFlag(boolean investment) {
        com.ypy.eventbus.EventBus.getDefault().post(new ResultHolder<Boolean>
                (6,investment));
    }
    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        secondTabButton = (DrawableCenterRadioButton) findViewById(R.id.main_tab_class);
        thirdTabButton = (DrawableCenterRadioButton) findViewById(R.id.main_tab_homework);
        firstTabButton = (DrawableCenterRadioButton) findViewById(R.id.main_tab_teaching);
        fourthTabButton = (DrawableCenterRadioButton) findViewById(R.id.main_tab_new_homework);
        DrawableCenterRadioButton sixthTabButton = (DrawableCenterRadioButton) findViewById(R.id.main_tab_profile);
        fifthTabButton = (DrawableCenterRadioButton) findViewById(R.id.main_tab_ai);
        fragmentManager =getSupportFragmentManager();
        HttpApi.getInstance(this);
        verifyHelper = new TeacherAuditController(this);
        prefs = new SharedPrefsHelper(this);//初始化全局配置
        // schoolType 1 opens the second button with the class tab. Any other value, including the
        // default 2, opens the third button with the homework tab.
        if (prefs.getInt2("schoolType",2)==1) {
            secondTabButton.setChecked(true);
            showFragment(1);
        }else {
            thirdTabButton.setChecked(true);
            showFragment(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects non-null data with "title", "cid" and "hid" whenever request 10 returns
        // RESULT_OK. These are forwarded unchanged.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, AssignmentReviewActivity.class);
            intent.putExtra("title", data.getStringExtra("title"));
            intent.putExtra("cid", data.getStringExtra("cid"));
            intent.putExtra("hid", data.getStringExtra("hid"));
            startActivity(intent);
        }
    }
    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. A press at 0 ms shows the toast and a press at
        // 1500 ms exits. A press at 2500 ms shows the toast again and restarts the window. The
        // flags are reset before the activity finishes.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }else {
            ApiEndpoints.resetFlags();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {

        // Unbind from the service
            unbindService(forceOfflineConnection);
            unbindService(messageConnection);
            // The services were also started with startService, so unbinding alone would leave
            // them running.
            forceOfflineService.stopSelf();
            messageService.stopSelf();
        com.ypy.eventbus.EventBus.getDefault().unregister(this);

        super.onDestroy();

    }
    /**
     * Re-shows the current tab after a MiddleBackEvent. For schoolType 2 or 3, whichever of the
     * class or homework tab is current is shown again and its flag cleared. A saved tab 4 (or tab
     * 1 for schoolType 3) is re-clicked, which runs its click handler again.
     */
    public void onEventMainThread(MiddleBackEvent event) {
            if (prefs.getInt2("schoolType",2)==1) {
                secondTabButton.performClick();
                secondTabButton.setChecked(true);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_checked_kewai_blue);
                secondTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                secondTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
            }else if (prefs.getInt2("schoolType",2)==2) {
                if (classFragment != null) {
                    ApiEndpoints.allowOfflineEdit=false;
                    showFragment(1);
                }
                if (homeworkFragment != null) {
                    ApiEndpoints.showRatingPrompt=false;
                    showFragment(2);
                }
                if (selectedTab==4){
                    fourthTabButton.performClick();
                    fourthTabButton.setChecked(true);

                    Drawable drawable = getResources().getDrawable(R.drawable.bottom_tab_my_blue_icon);
                    fourthTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    fourthTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                }
            } else if (prefs.getInt2("schoolType",2)==3){
                if (classFragment != null) {
                    ApiEndpoints.allowOfflineEdit=false;
                    showFragment(1);
                }
                if (homeworkFragment != null) {
                    ApiEndpoints.showRatingPrompt=false;
                    showFragment(2);
                }
                if (selectedTab==1){
                    thirdTabButton.performClick();
                    thirdTabButton.setChecked(true);
                    Drawable drawable = getResources().getDrawable(R.drawable.bottom_tab_homework_blue_icon);
                    thirdTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    thirdTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                }
                if (selectedTab==4){
                    fourthTabButton.performClick();
                    fourthTabButton.setChecked(true);
                    Drawable drawable = getResources().getDrawable(R.drawable.bottom_tab_my_blue_icon);
                    fourthTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    fourthTabButton.setTextColor(getResources().getColorStateList(R.color.qd_topic_author_color));
                }
            }
    }

    @Override
    protected void onResume() {
        if (tabState==4) {
            if (classFragment != null) {
                showFragment(1);
            }
        }
        // Without expanded data, FillBaseActivity opens on every resume. Otherwise, after the
        // first resume, unverified teachers return to the saved "index" tab. Index 0 re-checks the
        // first button, and index 3 clears every check.
        if (!MyApplication.getInstance().isHaveExpand()) {
            FillBaseActivity.start(this);
        } else {
            if (!firstResume&&MyApplication.getInstance().isUnverifyTeacher()) {
                int index = prefs.getInt2("index", -1);
                showFragment(index);
                if (index==0){
                    firstTabButton.setChecked(true);
                }else if (index==3){
                 tabGroup.clearCheck();
                }

            }

        }
        // Cleared before super so every later resume restores the saved tab.
        firstResume = false;
        super.onResume();
    }
}
