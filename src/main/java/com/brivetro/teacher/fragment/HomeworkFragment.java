/*
 * Shows the homework area of the personal-center screen: it fetches a homework configuration from
 * the data manager, flattens its rows of entries into one list, and picks one of several child
 * fragments to show that list based on how many entries came back. onCreateView finds the views,
 * starts the fetch and registers the red-point view; the fetch callback calls onConfigLoaded,
 * which fills dataBeans, sets fragmentManager and only then calls showTab. onResume asks
 * WeChatBinder for the current state and switches between the tip banner and the retry view. The
 * static ApiEndpoints.firstLaunch flag, set when the tip is closed, keeps the tip hidden on later
 * resumes.
 */
package com.brivetro.teacher.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.WeChatBinder;
import com.brivetro.teacher.activity.homework.AllObjectActivity;
import com.brivetro.teacher.javabean.HomeworkModelBean;
import com.brivetro.teacher.widget.PersonalCenterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业
 */
public class HomeworkFragment extends PersonalCenterBaseFragment {
    /**
     * Passed to the base class in onCreateView so EventBus events can toggle its red point.
     */
    private PersonalCenterView personalCenterView4;
    /**
     * 请稍等
     */
    private ProgressDialog loadingDialog;
    private View rootView;
    private FragmentManager fragmentManager;
    /**
     * Only the fragment for the latest index keeps its reference; showTab nulls the other tab
     * fields after each commit.
     */
    private PublishTypeGridFragment tabFragment0;
    private StoragePublishFragment tabFragment1;

    private HomeworkFragment2 tabFragment3;

    private HomeworkTypeFragment tabFragment4;

    /**
     * Flattened copy of the configuration rows, filled by onConfigLoaded and handed to whichever
     * child fragment showTab creates; stays empty if the fetch fails.
     */
    private List<HomeworkModelBean.ConfigBean.DataBean> dataBeans;

    private HomeworkTypeFragment3 tabFragment2;
    private HomeworkTypeFragment2 schoolTypeFragment;
    /**
     * Set by onConfigLoaded from the entry count; keeps its last value, 0 at first, when the count
     * is outside 7 to 11.
     */
    private int currentTab;

    private RelativeLayout tipLayout;

    private TextView tipLinkView;

    private RelativeLayout tipCloseLayout;

    private TextView retryView;
    /**
     * Created in loadHomeworkConfig; onResume uses it without a null check, so onCreateView must
     * have run before onResume.
     */
    private WeChatBinder networkStatusHelper;
    /**
     * Created in loadHomeworkConfig and read again by showTab for the school type.
     */
    private SharedPrefsHelper prefs;
    /**
     * 作业区域，根据数据多少，检出相应的fragment显示
     */
    private void showTab(int index) {
        // Each call puts one new fragment under R.id.publish_type_container and gives it the flattened dataBeans
        // list. schoolType 3 overrides index and always uses HomeworkTypeFragment2. A missing
        // value reads as 2.
        currentTab = index;
        // fragmentManager is only assigned in onConfigLoaded, so showTab must not run before a
        // configuration has loaded.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int schoolType = prefs.getInt2("schoolType", 2);
        if(schoolType==3){
            schoolTypeFragment = new HomeworkTypeFragment2();
            Bundle bundle = new Bundle();
            // dataBeans is created as an ArrayList, which is Serializable, so the cast holds.
            bundle.putSerializable("dataBeans",(Serializable) dataBeans);
            schoolTypeFragment.setArguments(bundle);
            transaction.replace(R.id.publish_type_container,schoolTypeFragment);
        } else {
            switch (currentTab) {
                case 0:
                    tabFragment0 = new PublishTypeGridFragment();
                    Bundle b0 = new Bundle();
                    b0.putSerializable("dataBeans",(Serializable) dataBeans);
                    tabFragment0.setArguments(b0);
                    transaction.replace(R.id.publish_type_container,tabFragment0);
                    break;
                case 1:
                    tabFragment1 = new StoragePublishFragment();
                    Bundle b1 = new Bundle();
                    b1.putSerializable("dataBeans",(Serializable) dataBeans);
                    tabFragment1.setArguments(b1);
                    transaction.replace(R.id.publish_type_container,tabFragment1);
                    break;
                case 2:
                    tabFragment2 = new HomeworkTypeFragment3();
                    Bundle b2 = new Bundle();
                    b2.putSerializable("dataBeans",(Serializable) dataBeans);
                    tabFragment2.setArguments(b2);
                    transaction.replace(R.id.publish_type_container,tabFragment2);
                    break;
                case 3:
                    tabFragment3 = new HomeworkFragment2();
                    Bundle b3 = new Bundle();
                    b3.putSerializable("dataBeans",(Serializable) dataBeans);
                    tabFragment3.setArguments(b3);
                    transaction.replace(R.id.publish_type_container,tabFragment3);
                    break;
                case 4:
                    tabFragment4 = new HomeworkTypeFragment();
                    Bundle b4 = new Bundle();
                    b4.putSerializable("dataBeans",(Serializable) dataBeans);
                    tabFragment4.setArguments(b4);
                    transaction.replace(R.id.publish_type_container,tabFragment4);
                    break;
                default:
                    break;
            }
        }
        // Replace removes whatever was in the container, so only one type fragment is shown at a
        // time.
        transaction.commit();
        // Drops the references to every tab fragment except the one for index; with schoolType 3
        // the fragment shown is schoolTypeFragment, which this loop leaves untouched.
        for (int i = 0; i < 5; i++) {
            if (index != i) {
                switch (i) {
                    case 0:
                        tabFragment0 = null;
                        break;
                    case 1:
                        tabFragment1 = null;
                        break;
                    case 2:
                        tabFragment2 = null;
                        break;
                    case 3:
                        tabFragment3 = null;
                        break;
                    case 4:
                        tabFragment4 = null;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //获取当前显示的内容
    private void loadHomeworkConfig() {
        // A fresh list each time the view is created, so a new load does not append to old
        // entries.
        dataBeans = new ArrayList();
        networkStatusHelper = new WeChatBinder(context);
        prefs = new SharedPrefsHelper(getActivity());
        // When dycsFrom is set, the flag is cleared and the loading dialog is skipped for this one
        // load; otherwise the dialog shows until onConfigLoaded hides it.
        boolean is_da_yong= prefs.getBoolean2("dycsFrom", false);
        if (is_da_yong){
            prefs.putBoolean("dycsFrom", false);
        }else {
            showLoading(true);
        }
        MyApplication.getDataManager().fetchHomeworkModel(new HttpApi.HomeworkModelCallback() {
            @Override
            public void onError(String msg) {
                // Null or empty messages give no toast; onConfigLoaded(null) still runs so the
                // dialog is dismissed.
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
                onConfigLoaded(null);
            }

            @Override
            public void onModelLoaded(HomeworkModelBean result) {
                // A null config is passed on as is; onConfigLoaded then only hides the dialog.
                HomeworkModelBean.ConfigBean configBean = result.getConfig();
                onConfigLoaded(configBean);
            }
        });
    }

    private void initViews() {
        personalCenterView4 = (PersonalCenterView) rootView.findViewById(R.id.publish_personal_center);
        tipLayout = (RelativeLayout) rootView.findViewById(R.id.publish_tip_layout);
        tipLinkView = (TextView) rootView.findViewById(R.id.text);
        tipCloseLayout = (RelativeLayout) rootView.findViewById(R.id.close);
        retryView = (TextView) rootView.findViewById(R.id.hw_bind_wx);
        // Two font spans: the explanation in dark grey and the prompt in red; tapping anywhere on
        // the text opens AllObjectActivity, as set in setListeners.
        StringBuilder builder = new StringBuilder();
        builder.append("<font color='#333333'>现在已经可以使用您的教学资料发布作业，前往示例网站，上传文档轻松发布，</font>")
                .append("<font color='#FF4141'>点击了解一下</font>");
        tipLinkView.setText(Html.fromHtml(builder.toString()));
    }

    /**
     * 服务器下发的数据回调
     * @param configBean
     */
    private void onConfigLoaded(HomeworkModelBean.ConfigBean configBean) {
        // Dismissed before the null check so a failed or empty load never leaves the dialog on
        // screen.
        showLoading(false);
        int sum = 0;//作业类型数量
        if (configBean == null) {
            return;
        }
        // Data is a list of rows; each entry is copied into a new DataBean carrying only title,
        // summary and hometype, and counted in sum.
        List<List<HomeworkModelBean.ConfigBean.DataBean>> datums = configBean.getData();
        for (int i = 0; i < datums.size(); i++) {//几行
            List<HomeworkModelBean.ConfigBean.DataBean> smallData = datums.get(i);//第N行的数据集
            for (int j = 0; j < smallData.size(); j++) {//第N行第M个
                HomeworkModelBean.ConfigBean.DataBean dataBean = new HomeworkModelBean.ConfigBean.DataBean();
                dataBean.setTitle(smallData.get(j).getTitle());
                dataBean.setSummary(smallData.get(j).getSummary());
                dataBean.setHometype(smallData.get(j).getHometype());
                dataBeans.add(dataBean);
                sum++;
            }
        }
        // The child manager nests the type fragments inside this fragment's view and ties them to
        // its lifecycle.
        fragmentManager = getChildFragmentManager();
        // Maps the entry count to a tab: 7 to 0, 8 to 1, 9 to 2, 10 to 3, 11 to 2 again. Example:
        // rows of 4 and 5 entries give sum 9, so HomeworkTypeFragment3 is shown. No count maps to
        // 4, and any other count, including 0, keeps the current currentTab.
        switch (sum) {
            case 7:
                currentTab = 0;
                break;
            case 8:
                currentTab = 1;
                break;
            case 9:
                currentTab = 2;
                break;
            case 10:
                currentTab = 3;
                break;
            case 11:
                currentTab = 2;
                break;
            default:
                break;
        }
        showTab(currentTab);
    }

    private void setListeners() {
        tipCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Static flag, so the tip stays hidden on later resumes and in new instances while
                // the process lives.
                ApiEndpoints.firstLaunch = true;
                tipLayout.setVisibility(View.GONE);
            }
        });

        tipLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AllObjectActivity.class);
                startActivity(intent);
            }
        });

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != networkStatusHelper){
                    // networkStatusHelper stays null until loadHomeworkConfig runs; the check
                    // keeps an early click from failing.
                    networkStatusHelper.showBindShare();
                }
            }
        });
    }

    /**
     * The dialog is built once on first use and reused; the isShowing checks make repeated show or
     * hide calls do nothing.
     */
    private void showLoading(boolean show) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setTitle("请稍等");
            loadingDialog.setMessage("数据加载中！");
            loadingDialog.setCancelable(false);
        }
        if (show && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        if (!show && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_homework, container, false);
        // Views must be found before loadHomeworkConfig and setListeners use them;
        // setPersonalCenterView then registers this fragment with EventBus.
        initViews();
        loadHomeworkConfig();
        setPersonalCenterView(personalCenterView4);
        setListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the tip and retry views follow the latest result from
        // checkBound.
        networkStatusHelper.checkBound(new WeChatBinder.BindCallback() {
            @Override
            public void onResult(boolean isNetworkConnected) {
                // Returns without changes when the views have not been looked up.
                if (null == retryView){
                    return;
                }
                if (isNetworkConnected){
                    retryView.setVisibility(View.GONE);
                    // The tip shows only until the user closes it once, which sets firstLaunch to
                    // true.
                    if (!ApiEndpoints.firstLaunch){
                        tipLayout.setVisibility(View.VISIBLE);
                    }else {
                        tipLayout.setVisibility(View.GONE);
                    }
                }else {
                    // When not connected the retry view replaces the tip, and the tip's close and
                    // link views are hidden too.
                    retryView.setVisibility(View.VISIBLE);
                    tipLayout.setVisibility(View.GONE);
                    tipCloseLayout.setVisibility(View.GONE);
                    tipLinkView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String msg) {
                // context is set in onAttach; the check skips the toast when it is missing.
                if (!TextUtils.isEmpty(msg) && null != context){
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
