/*
 * Hosts a three-page ViewPager for one class (levels, class invite and homework publishing) under
 * a tab strip, along with a unit picker popup and a share button that sends a class invite link.
 * onCreate reads the class data from the Intent, then runs initViews, setupData and setListeners
 * in that order: setupData writes to views bound in initViews, and setListeners uses the
 * popupWindow and classId set before it. setupData chooses the unit, works out serverId from
 * openMode, and passes the same serverId, classId, className and student count to each fragment in
 * its argument bundle. refreshUnitPopup reloads the units and rebuilds the popup, reusing fpa and
 * shomeWork.
 */
package com.brivetro.teacher.activity.classroom;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.image.WxShareHelper;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter.teaching.FragmentListPagerAdapter;
import com.brivetro.teacher.adapter.teaching.MyViewPager;
import com.brivetro.teacher.fragment.ClassInviteFragment;
import com.brivetro.teacher.fragment.HomeworkPublishFragment;
import com.brivetro.teacher.fragment.SmartLevelsFragment;
import com.brivetro.teacher.widget.GeneralTabView;
import com.brivetro.teacher.widget.PublishClassUnitPop;

import java.util.ArrayList;
import java.util.List;

public class ToHomeWorkActivity extends ActivityManager {
    public String unitName;
    /**
     * Units from the store; setupData reads index 0, so an empty list throws there.
     */
    public List<UnitMessage> unitList;
    private SharedPrefsHelper prefs;
    TextView className_tv;
    private FragmentManager fragmentManager;
    private TextView unitNameText, tv_share;
    private LinearLayout unitLayout;
    private TeachingDataStore dataLoader;
    private PopupWindow popupWindow;
    private PublishClassUnitPop unitPop;
    private MyViewPager viewPager;
    private FragmentListPagerAdapter fpa;
    private List<Fragment> fragmentList = new ArrayList<>();
    private HomeworkPublishFragment shomeWork;
    private MyApplication myapp = MyApplication.getInstance();
    /**
     * Fetched when the activity object is built, before onCreate runs.
     */
    private SQLiteDatabase db = myapp.getWritableDatabase();
    /**
     * serverId is the next local id in mode 1 and the "serverid" extra in mode 2; any other mode
     * leaves it null.
     */
    private String serverId, classId, className, unitId, studentCount;
    /**
     * From the "style" extra, which defaults to 0.
     */
    private int openMode;
    Intent intent;

    private GeneralTabView tabView;
    /**
     * Titles are matched to the pages in fragmentList by index.
     */
    private String[] tabLabels = {
            "班级概况",
            "学生概况",
            "智能作业"
    };
    /**
     * Kept current by both tab clicks and swipes, and read by onBtnOnClick.
     */
    private int currentPage;

    private void setupData() {
        unitId = "";//查询单元的id
        //各标签的启用状态
        int[] tabenabled = MyApplication.getInstance().isActiveFlag() ? new int[]{1, 0, 1} : new int[]{1, 1, 1};
        dataLoader = new TeachingDataStore(this);
        unitList = dataLoader.getUnitsWithSelection("unitPosition_class");
        int i = prefs.getInt2("width", 0);
        unitName = prefs.getString2("unitName_class");
        // If the stored unit name or unit id is missing or empty, the first unit becomes the
        // stored selection and its position is "0,".
        if (unitName == null || unitName.equals("") || prefs.getString2("unitId_class") == null || prefs.getString2("unitId_class").equals("")) {
            unitName = unitList.get(0).getUnitName();
            prefs.putString("unitName_class", unitName);
            // The id is stored bare, as the student screens read it (UnitId = '...'); the position comma-terminated ("0,").
            prefs.putString("unitId_class", unitList.get(0).getUnitId());
            prefs.putString("unitPosition_class", "0" + ",");
        }
        unitNameText.setText(unitName);
        // Always the first unit's id, whatever unit is stored; only ClassInviteFragment receives
        // it.
        unitId = unitList.get(0).getUnitId();
        unitPop = new PublishClassUnitPop(ToHomeWorkActivity.this, 5);
        unitPop.initPopWin();
        popupWindow = unitPop.showView(unitList, unitNameText);

        switch (openMode) {
            case 1:

                // Next id is max(id) plus one. For example, a max of 7 gives "8". On an empty
                // table max returns a single NULL row, which getInt reads as 0, so serverId
                // becomes "1".
                Cursor cu = db.rawQuery("SELECT max(id) FROM ts_online_class", null);
                int id = 0;
                while (cu.moveToNext()) {
                    id = cu.getInt(0);
                    id = id + 1;
                }
                cu.close();
                serverId = Integer.toString(id);
                break;
            case 2:

                serverId = intent.getStringExtra("serverid");
                break;
        }
        fragmentList = new ArrayList<>();

        shomeWork = new HomeworkPublishFragment();
        Bundle shomeWorkbundle = new Bundle();
        shomeWorkbundle.putString("str1", serverId);
        shomeWorkbundle.putString("stuNum", studentCount);
        shomeWorkbundle.putString("classId", classId);
        shomeWorkbundle.putString("className", className);
        shomeWork.setArguments(shomeWorkbundle);

        Fragment mSmartLevelsFragment = new SmartLevelsFragment();
        Bundle mLevelsBundle = new Bundle();
        mLevelsBundle.putString("str1", serverId);
        mLevelsBundle.putString("str2", className);
        mLevelsBundle.putString("classId", classId);
        // Integer.valueOf throws NumberFormatException when the "stuNum" extra is missing or not a
        // number.
        mLevelsBundle.putInt("stuNum", Integer.valueOf(studentCount));
        mSmartLevelsFragment.setArguments(mLevelsBundle);

        Fragment fragment = new ClassInviteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("str1", serverId);
        bundle.putString("str2", studentCount);
        bundle.putString("str4", className);
        bundle.putString("classId", classId);
        bundle.putString("unitId", unitId);
        fragment.setArguments(bundle);
        // A limit of 2 keeps all three pages alive, so each page keeps its state across tab
        // switches.
        viewPager.setOffscreenPageLimit(2);
        // Page order: levels at 0, invite at 1, homework at 2.
        fragmentList.add(mSmartLevelsFragment);
        fragmentList.add(fragment);
        fragmentList.add(shomeWork);
        fragmentManager = getSupportFragmentManager();
        fpa = new FragmentListPagerAdapter(fragmentManager, fragmentList);
        viewPager.setAdapter(fpa);
        viewPager.setCurrentItem(0);
        tabView.setTabTitles(tabLabels, tabenabled);
    }

    private void initViews() {
        ImageView backBtn = findViewById(R.id.back);
        tv_share = findViewById(R.id.tv_share);
        viewPager = findViewById(R.id.waterfall_scroller);
        unitNameText = findViewById(R.id.test_txt_units);
        unitLayout = findViewById(R.id.test_layout_unit);
        RelativeLayout layPop = findViewById(R.id.layPop);
        className_tv = findViewById(R.id.className);
        TextView home_img_tv = findViewById(R.id.home_img_tv);
        className_tv.setText(className);
        tabView = findViewById(R.id.tabView);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onBtnOnClick casts the current page to ClassInviteFragment, and only index 1 holds that
        // type.
        tabView.setOnClick(new GeneralTabView.MyOnClickListener() {
            @Override
            public void onBtnOnClick(boolean isShow) {
                ((ClassInviteFragment) fragmentList.get(currentPage)).setShowAll(isShow);
                Log.d("TTT", "onBtnOnClick: isShow:" + isShow);
            }

            @Override
            public void onTabClick(int position) {
                // Each tab click resets the homework page's tabs and colors before the page
                // changes.
                shomeWork.resetTabs();
                shomeWork.resetModeColors();
                currentPage = position;
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update currentPage and the tab highlight, so they match what tab clicks
                // do.
                currentPage = position;
                if (tabView != null) {
                    tabView.refresh(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setListeners() {
        /**
         * 点击单元名称时，弹出单元选择窗口
         */
        unitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the unit picker centered and dims the window behind it to alpha 0.5.
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                setWindowAlpha(0.5f);
            }

        });

        /**
         * 判断是否为默认班级，默认班级隐藏分享按钮
         */
        if (classId != null) {
            // Default classes hide the share button; a null classId leaves it visible.
            boolean isDefault = isDefaultClass(classId);
            if (isDefault) {
                tv_share.setVisibility(View.GONE);
            }
        }
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tts23_logo);
                // Invite link built from the server base and classId.
                String url = com.brivetro.teacher.Utils.ApiConfig.serverBase + "Class/joinClassWap/id/" + (classId) + ".html";
                WxShareHelper wxShareHelper = new WxShareHelper(ToHomeWorkActivity.this);
                SharedPrefsHelper prefs = new SharedPrefsHelper(ToHomeWorkActivity.this);
                // Shares only when a userName is stored; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(prefs.getString2("userName"))) {
                    String user_name = prefs.getString2("userName").trim();
                    // Adds "老师" unless the name already contains "老师" or "教师"; for example, a
                    // stored name X becomes "X老师".
                    if (user_name.indexOf("老师") < 0 && user_name.indexOf("教师") < 0) {
                        user_name += "老师";
                    }
                    String description = user_name + "邀请你来和大家一起学习，快来加入吧！";
                    String title = "加入班级";
                    wxShareHelper.shareWebpage(url, title, description, bmp);
                }

            }
        });
    }

    /**
     * Sets the window alpha; exactly 1.0f clears the dim flag and any other value sets it.
     */
    public void setWindowAlpha(float f) {
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = f;
        if (f == 1.0f) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        this.getWindow().setAttributes(attributes);
    }

    /**
     * 判断是否为默认班级
     */
    public boolean isDefaultClass(String classId) {
        // Lists the current user's default classes and returns true on the first class_id equal to
        // classId. The cursor is closed on both return paths.
        String query = "select class_id from ts_class_user where user_id = " + MyApplication.getUserId() + " and is_default = 1";
        SQLiteDatabase db = myapp.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            String tempcid = cursor.getString(cursor.getColumnIndex("class_id"));
            if (classId.equals(tempcid)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Reloads units and rebuilds the popup. On the homework page (index 2) that fragment restores
     * its own selection; on the other pages the adapter is reset so those pages are rebuilt, and
     * the pager goes back to the same index.
     */
    public void refreshUnitPopup() {
        unitList = dataLoader.getUnitsWithSelection("unitPosition_class");
        unitPop.initPopWin();
        popupWindow = unitPop.showView(unitList, unitNameText);
        int curIndex = viewPager.getCurrentItem();
        if (curIndex == 2) {
            shomeWork.restoreSelection();
        } else {
            viewPager.setAdapter(fpa);
            viewPager.setCurrentItem(curIndex);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.test_paper_entrance_old);

        intent = getIntent();
        // Mode 1 creates a new id and mode 2 reuses an existing one, as resolved in setupData.
        openMode = intent.getIntExtra("style", 0);
        studentCount = intent.getStringExtra("stuNum");
        className = intent.getStringExtra("classname");
        classId = intent.getStringExtra("classId");
        // prefs must exist before setupData, which reads and writes the stored unit selection.
        prefs = new SharedPrefsHelper(this);
        initViews();
        setupData();
        setListeners();
    }

}
