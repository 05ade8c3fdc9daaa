/*
 * Shows composition homework templates and the WeChat binding state on a personal-center page.
 * onCreateView binds views and starts loadData. It then hands the PersonalCenterView to the base
 * class and wires the listeners. loadData requests the homework model, and both the success and
 * error callbacks go through onConfigLoaded. onConfigLoaded closes the loading dialog, flattens
 * the nested config lists into dataBeans and places a CompositionListFragment in content_frame.
 * onResume depends on loadData having created wechatBinder, and asks it whether the account is
 * bound to toggle the share button and banner.
 */
package com.brivetro.teacher.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.WeChatBinder;
import com.brivetro.teacher.activity.homework.AllObjectActivity;
import com.brivetro.teacher.activity.homework.NewEditCompositionActivity;
import com.brivetro.teacher.javabean.HomeworkModelBean;
import com.brivetro.teacher.widget.PersonalCenterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompositionHomeworkFragment extends PersonalCenterBaseFragment {
    private List<HomeworkModelBean.ConfigBean.DataBean> dataBeans;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private CompositionListFragment compositionListFragment;
    private View view;
    private int selectTeachingCode = 0;
    private ProgressDialog progressDialog;
    private PersonalCenterView personalCenterView;
    private TextView shareButton, publishButton;
    private RelativeLayout shareLayout, closeLayout;
    private WeChatBinder wechatBinder;
    private TextView studyLink;

    /**
     * Only type 0 builds a fragment, a CompositionListFragment that receives the flattened
     * templates under "dataBeans". Any other type commits a transaction with no change.
     */
    private void showTab(int type) {
        selectTeachingCode = type;
        transaction = fragmentManager.beginTransaction();
        switch (type) {
            case 0: {
                compositionListFragment = new CompositionListFragment();
                Bundle bundle = new Bundle();
                // The cast works because dataBeans is always the ArrayList created in loadData.
                bundle.putSerializable("dataBeans", (Serializable) dataBeans);
                compositionListFragment.setArguments(bundle);
                transaction.replace(R.id.content_frame, compositionListFragment);
                break;
            }
        }
        // The config may arrive after the state is saved; a recreated screen loads it again.
        transaction.commitAllowingStateLoss();
    }

    private void loadData() {
        publishButton.setVisibility(View.VISIBLE);
        // A fresh list on every load keeps a reload from adding the same templates twice.
        dataBeans = new ArrayList<>();
        wechatBinder = new WeChatBinder(context);
        // 获取数据
        MyApplication.getDataManager().fetchHomeworkModel(new HttpApi.HomeworkModelCallback() {
            @Override
            public void onModelLoaded(HomeworkModelBean entity) {
                onConfigLoaded(entity.getConfig());
            }

            @Override
            public void onError(String msg) {
                // An empty error message gets no toast, but onConfigLoaded(null) still runs so the
                // dialog closes.
                if (!TextUtils.isEmpty(msg))
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                onConfigLoaded(null);
            }
        });
    }

    private void onConfigLoaded(HomeworkModelBean.ConfigBean entity) {
        showLoading(false);
        // On error the config is null. The loading dialog is still closed, but no list fragment is
        // shown, nor by a fragment already detached (it loads again when it is shown again).
        if (entity == null || !isAdded()) return;
        // Flattens the rows in order, copying only title, summary and hometype into new beans. For
        // example, [[a, b], [c]] becomes [a', b', c'].
        List<List<HomeworkModelBean.ConfigBean.DataBean>> data = entity.getData();
        for (int i = 0; i < data.size(); i++) {
            List<HomeworkModelBean.ConfigBean.DataBean> dataBeans1 = data.get(i);
            for (int j = 0; j < dataBeans1.size(); j++) {
                HomeworkModelBean.ConfigBean.DataBean dataBean = new HomeworkModelBean.ConfigBean.DataBean();
                dataBean.setTitle(dataBeans1.get(j).getTitle());
                dataBean.setSummary(dataBeans1.get(j).getSummary());
                dataBean.setHometype(dataBeans1.get(j).getHometype());
                dataBeans.add(dataBean);
            }
        }
        // The child manager must be set before showTab, which would otherwise fail on a null
        // fragmentManager.
        fragmentManager = getChildFragmentManager();
        showTab(selectTeachingCode);
    }

    private void bindViews() {
        personalCenterView = (PersonalCenterView) view.findViewById(R.id.pc_view);
        shareLayout = view.findViewById(R.id.close_share);
        studyLink = view.findViewById(R.id.text);
        closeLayout = view.findViewById(R.id.rl_close);

        shareButton = (TextView) view.findViewById(R.id.wechat_share);
        publishButton = (TextView) view.findViewById(R.id.btn_publish);

        // The font tags colour the sentence grey and the trailing prompt red. The whole TextView
        // is clickable and opens AllObjectActivity.
        String str = "<font color='#333333'>现在已经可以使用您的教学资料发布作业，前往示例学习网，上传文档轻松发布，</font>"
                + "<font color='#FF4141'>点击了解一下</font>";
        studyLink.setText(Html.fromHtml(str));
    }


    private void setListeners() {
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets a static flag that onResume reads, so the banner stays hidden on later
                // resumes after the teacher closes it.
                ApiEndpoints.firstLaunch = true;
                shareLayout.setVisibility(View.GONE);
            }
        });

        studyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent doc_intent = new Intent(context, AllObjectActivity.class);
                startActivity(doc_intent);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wechatBinder != null) {
                    wechatBinder.showBindShare();
                }
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewEditCompositionActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Creates the dialog lazily on first use. true shows it only when hidden, and false dismisses
     * it only when showing.
     */
    private void showLoading(boolean bool){
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("请稍等");
            progressDialog.setMessage("数据加载中！");
            progressDialog.setCancelable(false);
        }
        if (bool && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (!bool && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_composition_homework, container, false);
        bindViews();
        loadData();
        setPersonalCenterView(personalCenterView);
        setListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // wechatBinder is created in loadData during onCreateView, which runs before onResume.
        wechatBinder.checkBound(new WeChatBinder.BindCallback() {
            @Override
            public void onResult(boolean isBind) {
                if (shareButton != null) {
                    // When the account is bound, the share button hides and the banner shows only
                    // until it has been closed once. When it is not bound, the share button shows
                    // and the banner, its close button and the link all hide.
                    if (isBind) {
                        shareButton.setVisibility(View.GONE);
                        if (!ApiEndpoints.firstLaunch) {
                            shareLayout.setVisibility(View.VISIBLE);
                        } else {
                            shareLayout.setVisibility(View.GONE);
                        }
                    } else {
                        shareButton.setVisibility(View.VISIBLE);
                        shareLayout.setVisibility(View.GONE);
                        closeLayout.setVisibility(View.GONE);
                        studyLink.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    // Reads the fragment's context at callback time and skips the toast when it is
                    // null.
                    Context context = CompositionHomeworkFragment.this.context;
                    if (context != null) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
