/*
 * Turns the homework-type list passed in the fragment arguments into clickable rows, each of which
 * opens PublishActivity with a type code. onCreateView binds views, fills and hides rows, attaches
 * click handlers, and then may hide the row titled with the outline text depending on the stored
 * versionId. That last step must come after filling because it compares the titles the fill step
 * set. The ninth row first checks file storage access. If access is missing, it shows a dimmed
 * full-screen popup whose allow button chooses the all-files settings screen, a runtime permission
 * request or the app details screen by API level.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.javabean.HomeworkModelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine fixed homework-type rows filled in list order from the "dataBeans" argument, plus an
 * extra row that always publishes type "109". Row N reads entry N of homeworkTypes both for its
 * text and for its click.
 */
public class HomeworkTypeFragment3 extends PersonalCenterBaseFragment {
    private View rootView;
    private RelativeLayout itemLayout0;
    private RelativeLayout itemLayout1;
    private RelativeLayout itemLayout2;
    private RelativeLayout itemLayout3;
    private RelativeLayout itemLayout4;
    private RelativeLayout itemLayout5;
    private RelativeLayout itemLayout6;
    private RelativeLayout itemLayout7;
    private RelativeLayout itemLayout8;
    private RelativeLayout extraItemLayout;
    private TextView titleView0;
    private TextView summaryView0;
    private TextView titleView1;
    private TextView summaryView1;
    private TextView titleView2;
    private TextView summaryView2;
    private TextView titleView3;
    private TextView summaryView3;
    private TextView titleView4;
    private TextView summaryView4;
    private TextView titleView5;
    private TextView summaryView5;
    private TextView titleView6;
    private TextView summaryView6;
    private TextView titleView7;
    private TextView summaryView7;
    private TextView titleView8;
    private TextView summaryView8;
    /**
     * Entry i supplies both the text and the click of row i. A click on a row past the end would
     * throw IndexOutOfBoundsException, so those rows are hidden.
     */
    private List<HomeworkModelBean.ConfigBean.DataBean> homeworkTypes = new ArrayList<>();
    private Bundle argsBundle;
    /**
     * Passed to the activity's startActivityForResult, so the result reaches the host activity
     * rather than this fragment.
     */
    private static int storagePermissionRequestCode = 101;
    /**
     * Both storage permissions are requested together, although only the write permission is
     * checked.
     */
    private static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};


    /**
     * Checks rows in the order 2, 1, 3, 4, 5, 6, 7, 8, 0 and hides only the first whose title
     * matches the outline text. A second matching row stays visible.
     */
    private void hideOutlineItem() {
        // 如果标题为"自主纲要"，则隐藏对应的View
        if ("自主纲要".equals(titleView2.getText())) {
            itemLayout2.setVisibility(View.GONE);
        } else if ("自主纲要".equals(titleView1.getText())) {
            itemLayout1.setVisibility(View.GONE);
        } else if ("自主纲要".equals(titleView3.getText())) {
            itemLayout3.setVisibility(View.GONE);
        } else if ("自主纲要".equals(titleView4.getText())) {
            itemLayout4.setVisibility(View.GONE);
        } else if ("自主纲要".equals(titleView5.getText())) {
            itemLayout5.setVisibility(View.GONE);
        } else if ("自主纲要".equals(titleView6.getText())) {
            itemLayout6.setVisibility(View.GONE);
        } else if ("自主纲要".equals(titleView7.getText())) {
            itemLayout7.setVisibility(View.GONE);
        } else if ("自主纲要".equals(titleView8.getText())) {
            itemLayout8.setVisibility(View.GONE);
        } else if ("自主纲要".equals(titleView0.getText())) {
            itemLayout0.setVisibility(View.GONE);
        }
    }

    /**
     * Entries past the ninth are ignored. Rows without an entry are hidden. If the
     * bundle or the "dataBeans" value is null, homeworkTypes stays the empty list.
     */
    private void fillItemsFromArguments() {
        argsBundle = getArguments();
        if (argsBundle != null) {
            Serializable serializable = argsBundle.getSerializable("dataBeans");
            if (serializable != null) {
                // The value must be an ArrayList. Any other Serializable type throws
                // ClassCastException here.
                homeworkTypes = (ArrayList<HomeworkModelBean.ConfigBean.DataBean>) argsBundle.getSerializable("dataBeans");
                // 按顺序填充各条目的标题和摘要
                for (int i = 0; i < homeworkTypes.size(); i++) {
                    if (i == 0) {
                        titleView0.setText(homeworkTypes.get(i).getTitle());
                        summaryView0.setText(homeworkTypes.get(i).getSummary());
                    } else if (i == 1) {
                        titleView1.setText(homeworkTypes.get(i).getTitle());
                        summaryView1.setText(homeworkTypes.get(i).getSummary());
                    } else if (i == 2) {
                        titleView2.setText(homeworkTypes.get(i).getTitle());
                        summaryView2.setText(homeworkTypes.get(i).getSummary());
                    } else if (i == 3) {
                        titleView3.setText(homeworkTypes.get(i).getTitle());
                        summaryView3.setText(homeworkTypes.get(i).getSummary());
                    } else if (i == 4) {
                        titleView4.setText(homeworkTypes.get(i).getTitle());
                        summaryView4.setText(homeworkTypes.get(i).getSummary());

                    } else if (i == 5) {
                        titleView5.setText(homeworkTypes.get(i).getTitle());
                        summaryView5.setText(homeworkTypes.get(i).getSummary());

                    } else if (i == 6) {
                        titleView6.setText(homeworkTypes.get(i).getTitle());
                        summaryView6.setText(homeworkTypes.get(i).getSummary());

                    } else if (i == 7) {
                        titleView7.setText(homeworkTypes.get(i).getTitle());
                        summaryView7.setText(homeworkTypes.get(i).getSummary());

                    } else if (i == 8) {
                        titleView8.setText(homeworkTypes.get(i).getTitle());
                        summaryView8.setText(homeworkTypes.get(i).getSummary());
                    }
                }

            }
        }
        // For example, with 3 entries rows 3 to 8 are hidden. With 9 or more entries, no row is
        // hidden, and row 8 shows entry 8.
        RelativeLayout[] rows = {itemLayout0, itemLayout1, itemLayout2, itemLayout3, itemLayout4, itemLayout5, itemLayout6, itemLayout7, itemLayout8};
        for (int i = homeworkTypes.size(); i < rows.length; i++) {
            rows[i].setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any other setup, since every later step touches these fields.
     */
    private void bindViews() {
        itemLayout0 = rootView.findViewById(R.id.RelativeLayout1);
        itemLayout2 = rootView.findViewById(R.id.RelativeLayout2);
        // itemLayout1 binds the unsuffixed id and itemLayout2 binds RelativeLayout2, while
        // itemLayout0 and rows 3 to 8 use the id one above their index. Each title and summary id
        // is one above its index.
        itemLayout1 = rootView.findViewById(R.id.RelativeLayout);
        itemLayout3 = rootView.findViewById(R.id.RelativeLayout4);
        itemLayout4 = rootView.findViewById(R.id.RelativeLayout5);
        itemLayout5 = rootView.findViewById(R.id.RelativeLayout6);
        itemLayout6 = rootView.findViewById(R.id.RelativeLayout7);
        itemLayout7 = rootView.findViewById(R.id.RelativeLayout8);
        itemLayout8 = rootView.findViewById(R.id.RelativeLayout9);
        titleView0 = rootView.findViewById(R.id.homework_title1);
        summaryView0 = rootView.findViewById(R.id.homework_summary1);
        titleView1 = rootView.findViewById(R.id.homework_title2);
        summaryView1 = rootView.findViewById(R.id.homework_summary2);
        titleView2 = rootView.findViewById(R.id.homework_title3);
        summaryView2 = rootView.findViewById(R.id.homework_summary3);
        titleView3 = rootView.findViewById(R.id.homework_title4);
        summaryView3 = rootView.findViewById(R.id.homework_summary4);
        titleView4 = rootView.findViewById(R.id.homework_title5);
        summaryView4 = rootView.findViewById(R.id.homework_summary5);
        titleView5 = rootView.findViewById(R.id.homework_title6);
        summaryView5 = rootView.findViewById(R.id.homework_summary6);
        titleView6 = rootView.findViewById(R.id.homework_title7);
        summaryView6 = rootView.findViewById(R.id.homework_summary7);
        titleView7 = rootView.findViewById(R.id.homework_title8);
        summaryView7 = rootView.findViewById(R.id.homework_summary8);
        titleView8 = rootView.findViewById(R.id.homework_title9);
        summaryView8 = rootView.findViewById(R.id.homework_summary9);
        extraItemLayout = rootView.findViewById(R.id.RelativeLayout10);
    }

    /**
     * 设置所有条目的点击监听
     */
    private void setItemClickListeners() {
        itemLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is turned into text by concatenation and sent as title_data, which
                // PublishActivity reads as the type to publish.
                String hometype = homeworkTypes.get(0).getHometype()+"";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", hometype);
                startActivity(intent);
            }
        });
        // Same as row 0 but reads entry 1.
        itemLayout1.setOnClickListener((v)->{
            String hometype = homeworkTypes.get(1).getHometype()+"";
            Intent intent = new Intent(getActivity(), PublishActivity.class);
            intent.putExtra("title_data", hometype);
            startActivity(intent);
        });

        itemLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hometype = homeworkTypes.get(2).getHometype()+"";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", hometype);
                startActivity(intent);
            }
        });
        itemLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hometype = homeworkTypes.get(3).getHometype()+"";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", hometype);
                startActivity(intent);
            }
        });
        itemLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hometype = homeworkTypes.get(4).getHometype()+"";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", hometype);
                startActivity(intent);
            }
        });
        itemLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hometype = homeworkTypes.get(5).getHometype()+"";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", hometype);
                startActivity(intent);
            }
        });
        itemLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hometype = homeworkTypes.get(6).getHometype()+"";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", hometype);
                startActivity(intent);
            }
        });
        itemLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hometype = homeworkTypes.get(7).getHometype()+"";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", hometype);
                startActivity(intent);
            }
        });
        itemLayout8.setOnClickListener((v)->{
            // 缺少文件访问权限时先弹出权限说明
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // From API 22 to 29 the write permission must be granted. From API 30 on, all-files
            // access is required instead. At API 21 and below the row opens directly.
            boolean sysVerPower = currentapiVersion > 21 && currentapiVersion < 30 && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(),  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            boolean sysVerPowerExtension = currentapiVersion >= 30 && !Environment.isExternalStorageManager();
            if(sysVerPower || sysVerPowerExtension){
                // The popup takes the place of navigation, so the user must tap the row again
                // after granting access.
                showStoragePermissionPopup("0");
            }else {
                // Reached only when access is already in place.
                String hometype = homeworkTypes.get(8).getHometype()+"";
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", hometype);
                startActivity(intent);
            }
        });

        // Not in the rows array, so this row stays visible even when no arguments are given.
        extraItemLayout.setOnClickListener((v)->{
            Intent intent = new Intent(getActivity(), PublishActivity.class);
            intent.putExtra("title_data", "109");
            startActivity(intent);
        });
    }

    private void hideOutlineForVersion() {
        // A new helper is created on each call.
        SharedPrefsHelper prefsHelper = new SharedPrefsHelper(getActivity());
        String versionId = prefsHelper.getString2("versionId");
        if (!TextUtils.isEmpty(versionId)) {
            // versionId "3" or "1" keeps the outline row. Any other value, and an empty or missing
            // one, hides it.
            if (versionId.equals("3") || versionId.equals("1")) {
                // 保持原样，不在这里再隐藏
            } else {
                hideOutlineItem();
            }
        } else {
            hideOutlineItem();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the root keeps its layout
        // parameters.
        rootView = inflater.inflate(R.layout.fragment_homework_type3, container, false);
        bindViews();
        // Filling must come before the click handlers and before hiding the outline row, since
        // both depend on homeworkTypes and the titles it sets.
        fillItemsFromArguments();
        setItemClickListeners();
        hideOutlineForVersion();
        return rootView;
    }


    /**
     * 存储管理权限相关处理
     */

    public void showStoragePermissionPopup(String type) {


        // The type argument does not change anything the popup shows or does.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_homework_apply_media_permission, null);
        TextView titleTextView = contentView.findViewById(R.id.tv_title);
        TextView messageTextView = contentView.findViewById(R.id.tv_message);
        TextView prohibitBtn = contentView.findViewById(R.id.prohibitBtn);
        TextView allowBtn = contentView.findViewById(R.id.allowBtn);


        titleTextView.setText("为保证您能正常查看并预览试题，\"外语通教师版\"需要使用您访问文件权限");
        messageTextView.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");

        // Fills the screen so the dimmed page underneath cannot be tapped.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // Not focusable and ignores outside touches, so only its two buttons dismiss it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);


        prohibitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        allowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing first runs the dismiss listener, which restores the window's alpha
                // before any screen opens.
                popupWindow.dismiss();


                int currentapiVersion = android.os.Build.VERSION.SDK_INT;

                // API 30 and up opens the all-files settings screen. API 22 to 29 asks for the
                // runtime permissions. API 21 and below opens this app's details page.
                if(currentapiVersion >= Build.VERSION_CODES.R ){
                    openManageStorageSettings();

                }else if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP && currentapiVersion < Build.VERSION_CODES.R){
                    requestStoragePermission(getActivity());

                }else{
                    //跳转到应用设置页面
                    Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    getActivity().startActivity(intent);

                }

            }
        });

        //设置背景色透明度的
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is up.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        // Every dismissal, through either button, restores full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);


    }

    private void openManageStorageSettings() {
        // Opens the system's general all-files access screen, not a page for this app alone.
        Intent intent1 = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        getActivity().startActivityForResult(intent1, storagePermissionRequestCode);
    }

    public  void requestStoragePermission(Activity activity) {
        // Check if we have write permission
        try {
            // Requests only while write access is missing. Request code 1 reaches the activity's
            // permission callback. Any exception is printed and the user sees nothing.
            if(androidx.core.content.ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                androidx.core.app.ActivityCompat.requestPermissions(activity, storagePermissions, 1);

        }catch(Exception e) {
            e.printStackTrace();
        }

    }
}
