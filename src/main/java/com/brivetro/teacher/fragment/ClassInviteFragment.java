/*
 * Shows a class's per-student score table under six type-name column headers, loaded through
 * SmartLevelRequester, and lets the hint view share a link for joining the class through
 * WxShareHelper. onAttach stores the Context that onCreateView later hands to the requester and
 * the layout manager. onCreateView reads classId from the arguments, binds the views and calls
 * setupShareButton, which starts loadData and binds the share listener. The request callback fills
 * the headers, builds a ScoreTableAdapter with the current showAll flag and toggles the empty
 * view. onResume and setShowAll repeat that path, so the table is rebuilt each time either runs.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.LocalDataHolder;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.SmartLevelRequester;
import com.brivetro.teacher.Utils.TypeStudentsBean;
import com.brivetro.teacher.Utils.image.WxShareHelper;
import com.brivetro.teacher.activity.classroom.ToHomeWorkActivity;
import com.brivetro.teacher.adapter3.ScoreTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassInviteFragment extends Fragment {

    private TextView itemText1, itemText2, itemText3, itemText4, itemText5, itemText6,hintView;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private ScoreTableAdapter adapter;
    private List<String> infoList ;
    private String classId;
    private String subTitle;
    private Bundle bundle;
    private SmartLevelRequester loader;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Passed to each new ScoreTableAdapter, so a change only shows once setShowAll reloads the
     * table.
     */
    private boolean showAll;
    private String placeholder = "* * *";
    private String unitId;

    public ClassInviteFragment() {
        infoList = new ArrayList<>();
        showAll = false;
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Message codes: 1 and 2 show a toast and dismiss the progress dialog if one
                // exists, 100 reloads through setupShareButton, and any other code is ignored.
                switch (msg.what){
                    case 1:
                        Toast.makeText(context,"刷新失败", Toast.LENGTH_SHORT).show();
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        break;
                    case 2:
                        Toast.makeText(context,"取消刷新", Toast.LENGTH_SHORT).show();
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        break;
                    case 100:
                        setupShareButton();
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        break;
                    default:
                }
            }
        };
    }

    /**
     * Reloads the table, then binds the share handler on hintView again. It runs on create, from
     * onResume() and on every setShowAll call, so each call starts another request.
     */
    private void setupShareButton() {
        loadData();
        // The listener is rebuilt on each call, and the join URL is the server base plus a class
        // path; for example, classId 42 gives a URL ending in Class/joinClassWap/id/42.html.
        View.OnClickListener shareListener = view -> {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default);
            String transaction = com.brivetro.teacher.Utils.ApiConfig.serverBase + "Class/joinClassWap/id/"+classId+".html";
            WxShareHelper helper = new WxShareHelper(getActivity());
            SharedPrefsHelper prefs = new SharedPrefsHelper(getActivity());
            // Sharing only happens when a userName is stored; without one, a click does nothing.
            if(!TextUtils.isEmpty(prefs.getString2("userName"))){
                    String userName = prefs.getString2("userName").trim();
                // Appends the title suffix when the trimmed name contains neither title word, so
                // the share text always addresses the sender as a teacher.
                if(userName.indexOf("老师") < 0 && userName.indexOf("教师") < 0) {
                    userName = userName + "老师";
                }
                String text = userName + "邀请你来和大家一起学习，快来加入吧！";
                helper.shareWebpage(transaction, "加入班级", text, icon);
            }
        };
        hintView.setOnClickListener(shareListener);
    }

    private void initViews(View view) {
        itemText1 = view.findViewById(R.id.itemText1);
        itemText2 = view.findViewById(R.id.itemText2);
        itemText3 = view.findViewById(R.id.itemText3);
        itemText4 = view.findViewById(R.id.itemText4);
        itemText5 = view.findViewById(R.id.itemText5);
        itemText6 = view.findViewById(R.id.itemText6);
    }

    private void loadData() {
        loader.getStudentSmartLevelDetails(classId, new SmartLevelRequester.StudentDetailCallback() {
            @Override
            public void onSuccess(TypeStudentsBean data) {
                if (data != null) {
                    // Reads indices 0 through 5, so a non-empty list must hold at least six names.
                    if (data.getTypeNames() != null && data.getTypeNames().size() > 0) {
                        infoList = data.getTypeNames();
                        itemText1.setText(infoList.get(0));
                        itemText2.setText(infoList.get(1));
                        itemText3.setText(infoList.get(2));
                        itemText4.setText(infoList.get(3));
                        itemText5.setText(infoList.get(4));
                        itemText6.setText(infoList.get(5));
                    }
                    // A fresh adapter per response picks up the current showAll value, and the
                    // empty view is hidden only when students were returned.
                    if (data.getStudents() != null && data.getStudents().size() > 0) {
                        adapter = new ScoreTableAdapter(getActivity(), data.getStudents(), showAll);
                        recyclerView.setAdapter(adapter);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    //显示无数据
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(context, "刷新失败", Toast.LENGTH_SHORT).show();
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_invite, null);
        loader = new SmartLevelRequester(context);
        // getArguments must return a bundle here. If classId is missing, the default-class check
        // is skipped but the request still runs with null.
        bundle = getArguments();
        subTitle = bundle.getString("str2");

        classId = bundle.getString("classId");
        unitId = bundle.getString("unitId");
        new LocalDataHolder(context);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(R.id.recyclerView);
        hintView = view.findViewById(R.id.hintView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        initViews(view);
        // The activity is created only to call isDefaultClass. For the default class the hint
        // view, and with it sharing, is hidden.
        ToHomeWorkActivity activity = new ToHomeWorkActivity();
        if(classId != null && activity.isDefaultClass(classId)) {
            hintView.setVisibility(View.GONE);
        }
        // Called last because the callback and the listener touch every view bound above.
        setupShareButton();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupShareButton();
    }

    /**
     * Stores the flag, then reloads so a new adapter is built with it.
     */
    public void setShowAll(boolean flag) {
        this.showAll = flag;
        setupShareButton();
    }
}
