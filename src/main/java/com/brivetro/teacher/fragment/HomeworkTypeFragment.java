/*
 * Shows homework-type cards c0 to c10 and fills their titles and summaries, in list order, from a
 * serializable "dataBeans" list passed in the arguments. Tapping a card opens PublishActivity with
 * that bean's hometype as the "title_data" string extra. onCreateView runs findViews,
 * bindHomeworkItems, setClickListeners and hideCardsForVersion in that order: binding and
 * listeners need the views, and hiding compares the bound titles, so it must run after binding.
 * Card c4 shows bean 4's text but always sends "109". Card c10 first checks storage access and,
 * when it is missing, shows a popup whose confirm button asks for that access in the way that fits
 * the running API level.
 */
package com.brivetro.teacher.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.javabean.HomeworkModelBean;

import java.util.ArrayList;
import java.util.List;

public class HomeworkTypeFragment extends PersonalCenterBaseFragment {
    /**
     * Both storage permissions requested together by requestStoragePermission, though only
     * WRITE_EXTERNAL_STORAGE is checked before asking.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request code for the all-files-access settings screen; the screen is started from the host
     * activity, so its result arrives in the activity's onActivityResult, not in this fragment.
     */
    private static int storageRequestCode = 101;

    private View rootView;
    /**
     * All are set in findViews after inflation; the card with id c4 is held in cardLayoutFixed,
     * whose tap ignores the bean list.
     */
    private RelativeLayout cardLayout0, cardLayout1, cardLayout2,
            cardLayout3, cardLayout4, cardLayout5,
            cardLayout6, cardLayout7, cardLayout8,
            cardLayout9, cardLayout10, cardLayoutFixed;
    /**
     * Title view n shows the title of bean n; hideSelfStudyCards reads these titles back to decide
     * which card to hide.
     */
    private TextView titleView0, titleView1, titleView2,
            titleView3, titleView4, titleView5,
            titleView6, titleView7, titleView8,
            titleView9, titleView10;
    /**
     * Summary view n shows the summary of bean n, written together with its title in
     * bindHomeworkItems.
     */
    private TextView summaryView0, summaryView1, summaryView2,
            summaryView3, summaryView4, summaryView5,
            summaryView6, summaryView7, summaryView8,
            summaryView9, summaryView10;
    /**
     * Set from getArguments() in bindHomeworkItems; only the "dataBeans" entry is read.
     */
    private Bundle arguments;
    /**
     * Starts as an empty list, so every size guard in the click listeners returns early when no
     * list was passed in the arguments.
     */
    private List<HomeworkModelBean.ConfigBean.DataBean> dataBeans = new ArrayList<>();

    /** 隐藏第一个标题为自主纲要的版块 **/
    private void hideSelfStudyCards() {
        // Titles are checked in the order 3, 2, 5, 6, 7, 8, 9, 10, 0, 1, 4, and only the first
        // match is hidden; with "自主纲要" at both 2 and 5, only card c2 disappears. A match on title
        // 4 hides cardLayoutFixed, which is card c4.
        if (titleView3.getText().equals("自主纲要")) {
            cardLayout3.setVisibility(View.GONE);
        } else if (titleView2.getText().equals("自主纲要")) {
            cardLayout2.setVisibility(View.GONE);
        } else if (titleView5.getText().equals("自主纲要")) {
            cardLayout5.setVisibility(View.GONE);
        } else if (titleView6.getText().equals("自主纲要")) {
            cardLayout6.setVisibility(View.GONE);
        } else if (titleView7.getText().equals("自主纲要")) {
            cardLayout7.setVisibility(View.GONE);
        } else if (titleView8.getText().equals("自主纲要")) {
            cardLayout8.setVisibility(View.GONE);
        } else if (titleView9.getText().equals("自主纲要")) {
            cardLayout9.setVisibility(View.GONE);
        } else if (titleView10.getText().equals("自主纲要")) {
            cardLayout10.setVisibility(View.GONE);
        } else if (titleView0.getText().equals("自主纲要")) {
            cardLayout0.setVisibility(View.GONE);
        } else if (titleView1.getText().equals("自主纲要")) {
            cardLayout1.setVisibility(View.GONE);
        } else if (titleView4.getText().equals("自主纲要")) {
            cardLayoutFixed.setVisibility(View.GONE);
        }
    }

    /** 将传入的作业类型名称按照顺序绑定 **/
    private void bindHomeworkItems() {
        // If there are no arguments or no "dataBeans" entry, dataBeans keeps its empty list and
        // every card keeps the text from its layout.
        arguments = getArguments();
        if (arguments != null && arguments.getSerializable("dataBeans")!=null) {
            // The entry must be an ArrayList, since anything else makes this cast throw
            // ClassCastException.
            dataBeans = (ArrayList<HomeworkModelBean.ConfigBean.DataBean>)arguments.getSerializable("dataBeans");
            //可变配置化作业模式
            for (int i = 0; i < dataBeans.size(); i++) {
                // Bean i goes to title and summary view i. Beans past index 10 are not shown, and
                // with fewer than 11 beans the later cards keep their layout text.
                if (i == 0) {
                    titleView0.setText(dataBeans.get(i).getTitle());
                    summaryView0.setText(dataBeans.get(i).getSummary());
                } else if (i == 1) {
                    titleView1.setText(dataBeans.get(i).getTitle());
                    summaryView1.setText(dataBeans.get(i).getSummary());
                } else if (i == 2) {
                    titleView2.setText(dataBeans.get(i).getTitle());
                    summaryView2.setText(dataBeans.get(i).getSummary());
                } else if (i == 3) {
                    titleView3.setText(dataBeans.get(i).getTitle());
                    summaryView3.setText(dataBeans.get(i).getSummary());
                } else if (i == 4) {
                    titleView4.setText(dataBeans.get(i).getTitle());
                    summaryView4.setText(dataBeans.get(i).getSummary());
                } else if (i == 5) {
                    titleView5.setText(dataBeans.get(i).getTitle());
                    summaryView5.setText(dataBeans.get(i).getSummary());
                } else if (i == 6) {
                    titleView6.setText(dataBeans.get(i).getTitle());
                    summaryView6.setText(dataBeans.get(i).getSummary());
                } else if (i == 7) {
                    titleView7.setText(dataBeans.get(i).getTitle());
                    summaryView7.setText(dataBeans.get(i).getSummary());
                } else if (i == 8) {
                    titleView8.setText(dataBeans.get(i).getTitle());
                    summaryView8.setText(dataBeans.get(i).getSummary());
                } else if (i == 9) {
                    titleView9.setText(dataBeans.get(i).getTitle());
                    summaryView9.setText(dataBeans.get(i).getSummary());
                } else if (i == 10) {
                    titleView10.setText(dataBeans.get(i).getTitle());
                    summaryView10.setText(dataBeans.get(i).getSummary());
                }
            }
        }
    }

    /**
     * Needs rootView, so it can only run after inflation in onCreateView; id c4 is stored in
     * cardLayoutFixed.
     */
    private void findViews() {
        cardLayout0 = rootView.findViewById(R.id.c0);
        cardLayout1 = rootView.findViewById(R.id.c1);
        cardLayout3 = rootView.findViewById(R.id.c3);
        cardLayout2 = rootView.findViewById(R.id.c2);
        cardLayout5 = rootView.findViewById(R.id.c5);
        cardLayout6 = rootView.findViewById(R.id.c6);
        cardLayout7 = rootView.findViewById(R.id.c7);
        cardLayout8 = rootView.findViewById(R.id.c8);
        cardLayout9 = rootView.findViewById(R.id.c9);
        cardLayout10 = rootView.findViewById(R.id.c10);
        cardLayoutFixed = rootView.findViewById(R.id.c4);
        titleView0 = rootView.findViewById(R.id.c0_title);
        titleView1 = rootView.findViewById(R.id.c1_title);
        summaryView0 = rootView.findViewById(R.id.c0_title_summary);
        summaryView1 = rootView.findViewById(R.id.c1_title_summary);
        titleView2 = rootView.findViewById(R.id.c2_title);
        summaryView2 = rootView.findViewById(R.id.c2_title_summary);
        titleView3 = rootView.findViewById(R.id.c3_title);
        summaryView3 = rootView.findViewById(R.id.c3_title_summary);
        titleView5 = rootView.findViewById(R.id.c5_title);
        summaryView5 = rootView.findViewById(R.id.c5_title_summary);
        titleView6 = rootView.findViewById(R.id.c6_title);
        summaryView6 = rootView.findViewById(R.id.c6_title_summary);
        titleView7 = rootView.findViewById(R.id.c7_title);
        summaryView7 = rootView.findViewById(R.id.c7_title_summary);
        titleView8 = rootView.findViewById(R.id.c8_title);
        summaryView8 = rootView.findViewById(R.id.c8_title_summary);
        titleView9 = rootView.findViewById(R.id.c9_title);
        summaryView9 = rootView.findViewById(R.id.c9_title_summary);
        titleView10 = rootView.findViewById(R.id.c10_title);
        summaryView10 = rootView.findViewById(R.id.c10_title_summary);
        titleView4 = rootView.findViewById(R.id.c4_title);
        summaryView4 = rootView.findViewById(R.id.c4_title_summary);
    }

    /**
     * Opens the system screen for all-files access; the popup calls this only on API 30 and above,
     * where that settings action exists.
     */
    private void requestManageStoragePermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        getActivity().startActivityForResult(intent, storageRequestCode);
    }

    /**
     * Each listener reads dataBeans at tap time, so a tap on card i does nothing unless there are
     * at least i + 1 beans. Card c4 reads none.
     */
    private void setClickListeners() {
        cardLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBeans.size() <= 0) return;
                // Appending "" turns the hometype into a String whatever its type; PublishActivity
                // reads it under the "title_data" key.
                String item = dataBeans.get(0).getHometype() + "";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", item);
                startActivity(intent);
            }
        });
        cardLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard with index 1: a list of one bean leaves card c1 inert.
                if (dataBeans.size() <= 1) return;
                String item = dataBeans.get(1).getHometype() + "";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", item);
                startActivity(intent);
            }
        });
        cardLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBeans.size() <= 2) return;
                String item = dataBeans.get(2).getHometype() + "";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", item);
                startActivity(intent);
            }
        });
        cardLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBeans.size() <= 3) return;
                String item = dataBeans.get(3).getHometype() + "";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", item);
                startActivity(intent);
            }
        });
        cardLayoutFixed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                // A constant value, sent whatever beans were passed; card c4 has no size guard.
                intent.putExtra("title_data", "109");
                startActivity(intent);
            }
        });
        cardLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBeans.size() <= 5) return;
                String item = dataBeans.get(5).getHometype() + "";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", item);
                startActivity(intent);
            }
        });
        cardLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBeans.size() <= 6) return;
                String item = dataBeans.get(6).getHometype() + "";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", item);
                startActivity(intent);
            }
        });
        cardLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBeans.size() <= 7) return;
                String item = dataBeans.get(7).getHometype() + "";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", item);
                startActivity(intent);
            }
        });
        cardLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBeans.size() <= 8) return;
                String item = dataBeans.get(8).getHometype() + "";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", item);
                startActivity(intent);
            }
        });
        cardLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBeans.size() <= 9) return;
                String item = dataBeans.get(9).getHometype() + "";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", item);
                startActivity(intent);
            }
        });
        cardLayout10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage counts as blocked on API 22 to 29 when WRITE_EXTERNAL_STORAGE is not
                // granted, or on API 30 and above without all-files access; on API 21 and below
                // this check always passes. For example, on API 28 with the permission granted the
                // tap goes to the else branch.
                if (((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R )&&
                        (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED)) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && !Environment.isExternalStorageManager()) {
                    // The tap only shows the popup; after access is granted the user has to tap
                    // the card again to open PublishActivity.
                    showStoragePermissionPopup("0");
                } else {
                    // The size check runs only after the storage check, so with fewer than 11
                    // beans the popup can still appear, but a tap never opens anything.
                    if (dataBeans.size() <= 10) return;
                    String item = dataBeans.get(10).getHometype() + "";
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    intent.putExtra("title_data", item);
                    startActivity(intent);
                }
            }
        });
    }

    private void hideCardsForVersion() {
        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(getActivity());
        // Reads the stored version id; a null or empty value counts as neither "1" nor "3", so the
        // self-study card gets hidden.
        String versionId = sharedPrefsHelper.getString2("versionId");
        if (!TextUtils.isEmpty(versionId) && (versionId.equals("1") || versionId.equals("3"))) {
            // 版本1和3保留全部版块

        } else {
            hideSelfStudyCards();
        }
    }

    /** 创建fragment时执行的方法 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating against the container with attachToRoot false gives the root layout params
        // from the container, while the fragment manager does the attaching.
        rootView = inflater.inflate(R.layout.fragment_homework_type, container, false);
        // Views must be found before binding and before listeners are attached, and binding must
        // finish before hideCardsForVersion compares titles.
        findViews();
        bindHomeworkItems();
        setClickListeners();
        hideCardsForVersion();
        return rootView;
    }
    /**
     * Covers the screen with a full-size popup and dims the activity window until the popup is
     * dismissed. It must be called after onCreateView, because it anchors on rootView.
     */
    public void showStoragePermissionPopup(String text){
        // 加载布局管理器
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // 把布局文件转换成布局对象
        final View popupView = layoutInflater.inflate(R.layout.permission_text, null);
        TextView title = popupView.findViewById(R.id.permission_body_title);
        TextView body_step = popupView.findViewById(R.id.permission_body_step);
        //输入按钮
        final TextView submit = popupView.findViewById(R.id.submit);
        final TextView cancel = popupView.findViewById(R.id.cancel);
        // These two texts are set here in code, replacing whatever the permission_text layout
        // holds for them.
        title.setText("为保证您能正常查看并预览试题，\"示例应用\"需要使用您访问文件权限");
        body_step.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");
        // 创建PopupWindow对象
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 对PopupWindow状态的设置
        popup.setFocusable(false);
        // Only the cancel and submit buttons call dismiss here, so the dim stays until one of them
        // is tapped.
        popup.setOutsideTouchable(false);
        // 对popup上点击事件绑定实现
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, which restores full window opacity
                // before any settings screen or permission dialog opens.
                popup.dismiss();
                // API 30 and above goes to all-files access, API 22 to 29 to the runtime
                // permission request, and API 21 and below to this app's details page in system
                // settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestManageStoragePermission();
                } else {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        requestStoragePermission(getActivity());
                    } else {
                        // A "package:" URI with this app's package name selects this app's page in
                        // the system app-details settings.
                        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                        Intent intent =
                                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        // 给背景添加阴影
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // 设置透明度为0.5
        params.alpha = 0.5f;
        // The alpha applies to the whole activity window, not only the area behind the popup; the
        // dismiss listener sets it back to 1.
        getActivity().getWindow().setAttributes(params);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        // Centered on the screen with no offset; rootView is only the anchor that supplies the
        // window token.
        popup.showAtLocation(rootView, Gravity.CENTER, 0 , 0);
    }

    /**
     * Asks only when WRITE_EXTERNAL_STORAGE is not granted, using request code 1 on the given
     * activity, so the result goes to that activity's onRequestPermissionsResult. Any exception is
     * printed and not rethrown.
     */
    public void requestStoragePermission(Activity activity) {
        try {
            int storagePermission =
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
