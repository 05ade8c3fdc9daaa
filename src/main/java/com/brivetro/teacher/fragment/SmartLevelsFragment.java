/*
 * Loads one class's level data through SmartLevelRequester and shows it as a bar chart and as a
 * list. The loader callback stores the result in levelsBean and posts message 100 to a Handler,
 * which rebuilds the adapter and chart and rewires the invite button, while message 1 shows a
 * failure toast. Per-unit class and grade entries are matched by position in both lists, and
 * empty-unit entries are dropped only when exactly 12 class items arrive. The invite button shares
 * a join-class web page whose link is built from the class id.
 */
package com.brivetro.teacher.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.SmartLevelRequester;
import com.brivetro.teacher.Utils.image.WxShareHelper;
import com.brivetro.teacher.activity.classroom.ToHomeWorkActivity;
import com.brivetro.teacher.adapter3.ClassOverviewAdapter;
import com.brivetro.teacher.javabean.ClassSmartLevelsBean;
import com.brivetro.teacher.javabean.MultipleBarBean;
import com.brivetro.teacher.view.MultiBarChart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the level chart and per-unit list for the class whose id comes in the arguments. Levels
 * are fetched when the view is created and again in onResume().
 */
public class SmartLevelsFragment extends Fragment {

    /**
     * Set in onAttach and used for toasts, the adapter and the layout manager, so it is only valid
     * while the fragment is attached.
     */
    private Context context;
    private Bundle arguments;
    private String extraString;
    private String classId;
    /**
     * Defaults to 0 when the arguments lack "stuNum", and is passed unchanged to
     * ClassOverviewAdapter.
     */
    private int stuNum;
    private TextView inviteButton;
    private MultiBarChart levelChart;
    private RecyclerView levelList;
    /**
     * Not created in this fragment; every Handler branch checks it for null before dismissing it.
     */
    private ProgressDialog progressDialog;
    private SmartLevelRequester levelLoader;

    {
        new ArrayList<>();
        MyApplication.getDataManager();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * loader callbacks reach the views through messages on that thread rather than touching them
     * directly.
     */
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(context, "刷新失败", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 2:
                    Toast.makeText(context, "取消刷新", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 100:
                    // The content is rebuilt before the dialog is closed, so the new chart and
                    // list are in place when the dialog goes away.
                    refreshContent();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Null until the first successful load; populateContent does nothing while it is null.
     */
    private ClassSmartLevelsBean levelsBean = null;

    /** 更新/刷新图表 **/
    private void updateChart(ClassSmartLevelsBean levels) {
        // Class item i is paired with grade item i, so the grade list must be at least as long as
        // the class list. With 3 class items the chart gets 3 bars, each holding the class
        // average, the grade average and an all level fixed at 0.
        List<ClassSmartLevelsBean.ClassItemsBean> classItems = levels.getClassItems();
        List<ClassSmartLevelsBean.GradeItemsBean> gradeItems = levels.getGradeItems();

        List<MultipleBarBean> multipleBarBean = new ArrayList<>();
        for (int i = 0; i < levels.getClassItems().size(); i++) {
            MultipleBarBean multipleBarBeanItem = new MultipleBarBean();
            multipleBarBeanItem.setName(classItems.get(i).getName());
            multipleBarBeanItem.setClassLevel(classItems.get(i).getLevel().getAverage());
            multipleBarBeanItem.setGradeLevel(gradeItems.get(i).getLevel().getAverage());
            multipleBarBeanItem.setAllLevel(0);

            multipleBarBean.add(multipleBarBeanItem);
        }
        levelChart.setData(multipleBarBean);
    }

    private void refreshContent() {
        populateContent();
    }

    private void populateContent() {
        if (levelsBean != null) {
            // Empty entries are stripped only when exactly 12 class items arrive, and the
            // stripping edits levelsBean itself, so a later refresh sees the shortened lists.
            if (12 == levelsBean.getClassItems().size()) {
                removeEmptyItems(levelsBean);
            }
            // A new adapter is built on every refresh rather than the old one being updated.
            ClassOverviewAdapter adapter = new ClassOverviewAdapter(context, levelsBean, stuNum);
            levelList.setAdapter(adapter);
            updateChart(levelsBean);
            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.invite_portrait);
                    StringBuilder sb = new StringBuilder();
                    // For classId "42" the link ends in "Class/joinClassWap/id/42.html" after the
                    // server base.
                    sb.append(com.brivetro.teacher.Utils.ApiConfig.serverBase + "Class/joinClassWap/id/").append(classId).append(".html");
                    WxShareHelper wxShareHelper = new WxShareHelper(getActivity());
                    SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(getActivity());
                    // Nothing is shared when no user name is stored. A name containing neither
                    // "老师" nor "教师" gets "老师" appended before it goes into the share text.
                    if (!TextUtils.isEmpty(sharedPrefsHelper.getString2("userName"))) {
                        String userName = sharedPrefsHelper.getString2("userName").trim();
                        if (userName.indexOf("老师") < 0 && userName.indexOf("教师") < 0) {
                            userName += "老师";
                        }
                        wxShareHelper.shareWebpage(sb.toString(), "加入班级", userName + "邀请你来和大家一起学习，快来加入吧！", bitmap);
                    }
                }
            });
        }
    }

    /**
     * Removes entries through the iterators so the lists can be changed while they are walked;
     * only an empty unitId is dropped, and a null unitId stays because "".equals(null) is false.
     */
    private void removeEmptyItems(ClassSmartLevelsBean levels) {
        List<ClassSmartLevelsBean.ClassItemsBean> classItems = levels.getClassItems();
        List<ClassSmartLevelsBean.GradeItemsBean> gradeItems = levels.getGradeItems();

        Iterator<ClassSmartLevelsBean.ClassItemsBean> itClass = classItems.iterator();
        while (itClass.hasNext()) {
            ClassSmartLevelsBean.ClassItemsBean it = itClass.next();
            if ("".equals(it.getUnitId())) {
                itClass.remove();
            }
        }
        Iterator<ClassSmartLevelsBean.GradeItemsBean> itGrade = gradeItems.iterator();
        while (itGrade.hasNext()) {
            ClassSmartLevelsBean.GradeItemsBean it = itGrade.next();
            if ("".equals(it.getUnitId())) {
                itGrade.remove();
            }
        }
    }

    /**
     * On success the bean is stored before message 100 is posted, so the Handler reads the new
     * value. On error only message 1 is sent and the reason text is not used.
     */
    private void loadLevels() {
        levelLoader.getClassSmartLevels(classId, new SmartLevelRequester.ClassLevelCallback() {
            @Override
            public void onSuccess(ClassSmartLevelsBean level) {
                levelsBean = level;
                handler.sendEmptyMessage(100);
            }

            @Override
            public void onError(String reason) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /** 创建fragment时执行的方法 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_smart_level, null);
        arguments = getArguments();
        // The arguments must be set, since getArguments() returning null would make this line
        // throw.
        extraString = arguments.getString("str2");
        classId = arguments.getString("classId");
        stuNum = arguments.getInt("stuNum", 0);
        levelChart = root.findViewById(R.id.multi_bar_chart);
        inviteButton = root.findViewById(R.id.invite);
        levelList = root.findViewById(R.id.level_list);
        levelList.setLayoutManager(new LinearLayoutManager(context));
        levelList.setHasFixedSize(true);

        // isDefaultClass is called on a newly constructed ToHomeWorkActivity object; when it
        // returns true for this class id, the invite button is hidden.
        ToHomeWorkActivity activity = new ToHomeWorkActivity();
        if (classId != null) {
            if (activity.isDefaultClass(classId)) {
                inviteButton.setVisibility(View.GONE);
            }
        }

        // The loader must exist before loadLevels runs, here and in onResume, which comes after
        // onCreateView.
        levelLoader = new SmartLevelRequester(context);
        loadLevels();
        return root;
    }

    /**
     * Reloads the levels every time onResume() runs, on top of the load from onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each successful response replaces levelsBean and rebuilds the list and chart, so when
        // two loads overlap the one that answers last is shown.
        loadLevels();
    }
}
