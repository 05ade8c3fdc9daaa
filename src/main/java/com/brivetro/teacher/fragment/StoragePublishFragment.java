/*
 * Presents eight homework-type slots plus one fixed entry, fills them from a list in the
 * arguments, and opens PublishActivity for the chosen type; the eighth slot first checks storage
 * access. onCreateView binds the views, copies list index i into slot i+1, attaches the taps, then
 * may hide the slot titled "自主纲要" depending on the stored versionId. When access is missing, the
 * eighth slot shows a dimming popup whose confirm button routes by API level to the all-files
 * settings screen, a runtime permission request, or the app details screen. The eighth slot
 * re-runs its check on every tap, so once access is in place the next tap opens PublishActivity.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ Description: 教师新建作业界面(第八项需要存储权限) 类
 */
public class StoragePublishFragment extends PersonalCenterBaseFragment {

    private View           rootView;
    private RelativeLayout firstLayout;
    private TextView       firstTitle;
    private TextView       firstSummary;
    private TextView       secondTitle;
    private TextView       secondSummary;
    private RelativeLayout secondLayout;
    private TextView       thirdTitle;
    private TextView       thirdSummary;
    private RelativeLayout thirdLayout;
    private TextView       fourthTitle;
    private TextView       fourthSummary;
    private RelativeLayout fourthLayout;
    private TextView       fifthTitle;
    private TextView       fifthSummary;
    private RelativeLayout fifthLayout;
    private TextView       sixthTitle;
    private TextView       sixthSummary;
    private RelativeLayout sixthLayout;
    private TextView       seventhTitle;
    private TextView       seventhSummary;
    private RelativeLayout seventhLayout;
    private TextView       eighthTitle;
    private TextView       eighthSummary;
    private RelativeLayout eighthLayout;
    private RelativeLayout otherLayout;
    private Bundle         arguments;
    /**
     * Empty until populateItems replaces it, so each slot's size check turns taps into no-ops when
     * no list arrived.
     */
    private List<HomeworkModelBean.ConfigBean.DataBean> homeworkItems = new ArrayList<>();

    /**
     * Passed to the activity's startActivityForResult, so any result returns to the hosting
     * activity's onActivityResult, not to this fragment.
     */
    private static int requestCode = 101;


    /**
     * 隐藏第一个标题为"自主纲要"的作业类型
     */
    private void hideUnusedItems() {

        // Checks titles in slot order and stops at the first match, so at most one slot is hidden
        // even if several carry that title. It relies on populateItems having set the titles
        // already. Example: if only the third title matches, the first two are compared and kept,
        // the third is hidden, and the rest are not compared.
        if (firstTitle.getText().equals("自主纲要")) {
            firstLayout.setVisibility(View.GONE);
        } else if (secondTitle.getText().equals("自主纲要")) {
            secondLayout.setVisibility(View.GONE);
        } else if (thirdTitle.getText().equals("自主纲要")) {
            thirdLayout.setVisibility(View.GONE);
        } else if(fourthTitle.getText().equals("自主纲要")) {
            fourthLayout.setVisibility(View.GONE);
        } else if(fifthTitle.getText().equals("自主纲要")) {
            fifthLayout.setVisibility(View.GONE);
        } else if(sixthTitle.getText().equals("自主纲要")) {
            sixthLayout.setVisibility(View.GONE);
        } else if(seventhTitle.getText().equals("自主纲要")) {
            seventhLayout.setVisibility(View.GONE);
        } else if(eighthTitle.getText().equals("自主纲要")) {
            eighthLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 获取数据
     */
    private void populateItems() {

        // Null arguments leave every slot with its layout text and homeworkItems empty.
        arguments = getArguments();
        if (arguments != null) {

            Serializable    itemsData = arguments.getSerializable("dataBeans");
            if(itemsData!=null){
                // The cast assumes the "dataBeans" value is an ArrayList; any other Serializable
                // under that key throws ClassCastException.
                homeworkItems = (ArrayList<HomeworkModelBean.ConfigBean.DataBean>) arguments.getSerializable("dataBeans");
                // Index i fills slot i+1 for indices 0 to 7; a shorter list leaves the later slots
                // with layout text, and entries from index 8 on are skipped.
                for (int i = 0; i < homeworkItems.size(); i++) {
                    if (i == 0) {
                        firstTitle.setText(homeworkItems.get(i)
                                                        .getTitle());
                        firstSummary.setText(homeworkItems.get(i)
                                                          .getSummary());
                    } else if (i == 1) {
                        secondTitle.setText(homeworkItems.get(i)
                                                         .getTitle());
                        secondSummary.setText(homeworkItems.get(i)
                                                           .getSummary());
                    } else if (i == 2) {
                        thirdTitle.setText(homeworkItems.get(i)
                                                        .getTitle());
                        thirdSummary.setText(homeworkItems.get(i)
                                                          .getSummary());
                    } else if (i == 3) {
                        fourthTitle.setText(homeworkItems.get(i)
                                                         .getTitle());
                        fourthSummary.setText(homeworkItems.get(i)
                                                           .getSummary());
                    } else if (i == 4) {
                        fifthTitle.setText(homeworkItems.get(i)
                                                        .getTitle());
                        fifthSummary.setText(homeworkItems.get(i)
                                                          .getSummary());
                    } else if (i == 5) {
                        sixthTitle.setText(homeworkItems.get(i)
                                                        .getTitle());
                        sixthSummary.setText(homeworkItems.get(i)
                                                          .getSummary());
                    } else if (i == 6) {
                        seventhTitle.setText(homeworkItems.get(i)
                                                          .getTitle());
                        seventhSummary.setText(homeworkItems.get(i)
                                                            .getSummary());
                    } else if (i == 7) {
                        eighthTitle.setText(homeworkItems.get(i)
                                                         .getTitle());
                        eighthSummary.setText(homeworkItems.get(i)
                                                           .getSummary());
                    }
                }
            }
        }

    }

    /**
     * 绑定id
     */
    private void findViews() {
        // Slot fields are tied to list indices only by their use in populateItems and
        // setClickListeners; the ids just locate the views.
        firstLayout = rootView.findViewById(R.id.layout_listen_reading);
        secondLayout = rootView.findViewById(R.id.word_up_layout);
        thirdLayout = rootView.findViewById(R.id.text_reci_layout);
        fourthLayout = rootView.findViewById(R.id.micro_curriculum_layout);
        fifthLayout = rootView.findViewById(R.id.facetrain_layout);
        sixthLayout = rootView.findViewById(R.id.daily_test_layout);
        seventhLayout = rootView.findViewById(R.id.after_class_homework_layout);
        // The slot guarded by the storage access check in setClickListeners.
        eighthLayout = rootView.findViewById(R.id.select_contents_layout);


        firstTitle = rootView.findViewById(R.id.homework_other_title);
        firstSummary = rootView.findViewById(R.id.homework_other_summary);
        secondTitle = rootView.findViewById(R.id.word_up_title);
        secondSummary = rootView.findViewById(R.id.word_up_summary);
        thirdTitle = rootView.findViewById(R.id.recite_title);
        thirdSummary = rootView.findViewById(R.id.recite_summary);
        fourthTitle = rootView.findViewById(R.id.operation_title);
        fourthSummary = rootView.findViewById(R.id.operation_summary);
        fifthTitle = rootView.findViewById(R.id.face2face_title);
        fifthSummary = rootView.findViewById(R.id.face2face_summary);
        sixthTitle = rootView.findViewById(R.id.daily_test_title);
        sixthSummary = rootView.findViewById(R.id.daily_test_summary);
        seventhTitle = rootView.findViewById(R.id.after_class_homework_title);
        seventhSummary = rootView.findViewById(R.id.after_class_homework_summary);

        eighthTitle = rootView.findViewById(R.id.select_contents_title);
        eighthSummary = rootView.findViewById(R.id.select_contents_summary);
        otherLayout = rootView.findViewById(R.id.about_exam_layout);
    }


    /***
     * 开启管理存储设置页面:ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
     */
    private void openManageStorageSettings() {
        // Reached only from the popup's confirm button on API 30 and above, where this settings
        // action exists. It is started through the activity, so the result goes there under
        // requestCode.
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
      getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Each listener reads homeworkItems when tapped, so it sees whatever list populateItems
     * stored; the seven plain slots follow the same index-guard pattern as the first.
     */
    private void setClickListeners() {
        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each slot reads a fixed index, so a tap does nothing unless homeworkItems holds
                // that entry. The String form matches the literal "109" sent by otherLayout.
                if (homeworkItems.size() < 1) return;
                String typeId = "" + homeworkItems.get(0)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });
        secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeworkItems.size() < 2) return;
                // Second slot reads index 1; a one-entry list stops at this guard.
                String typeId = "" + homeworkItems.get(1)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });

        thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeworkItems.size() < 3) return;
                String typeId = "" + homeworkItems.get(2)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });

        fourthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeworkItems.size() < 4) return;
                String typeId = "" + homeworkItems.get(3)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });

        fifthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (homeworkItems.size() < 5) return;
                String typeId = "" + homeworkItems.get(4)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });

        sixthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeworkItems.size() < 6) return;
                String typeId = "" + homeworkItems.get(5)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });

        seventhLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (homeworkItems.size() < 7) return;
                // Seventh slot reads index 6.
                String typeId = "" + homeworkItems.get(6)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });

        //获取权限
        eighthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the popup when access is missing for this API level. API 22 to 29 need
                // WRITE_EXTERNAL_STORAGE granted, and API 30 and above need
                // Environment.isExternalStorageManager to be true. API 21 and below skip both
                // tests. Example: on API 29 with write granted, or on API 21, the tap goes
                // straight on; on API 31 without all-files access it shows the popup.
                if((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP &&Build.VERSION.SDK_INT < Build.VERSION_CODES.R&&
                         ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                        !=PackageManager.PERMISSION_GRANTED)||(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R&&
                                                                                                       !Environment.isExternalStorageManager())){
                    showStoragePermissionPopup("0");
                    } else{
                    // Reached only with access in place, and does nothing without an entry at index 7.
                    if (homeworkItems.size() < 8) return;
                    String typeId = "" + homeworkItems.get(7)
                                                      .getHometype();
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    intent.putExtra("title_data", typeId);
                    startActivity(intent);
                }
            }
        });

        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the literal "109" instead of a list entry, so it works even with no list.
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", "109");
                startActivity(intent);
            }
        });

    }

    /**
     * versionId 为空或不是 "3"、"1" 时,隐藏"自主纲要"的题型
     */
    private void hideForVersion() {

        String versionId = new SharedPrefsHelper(getActivity()).getString2("versionId");
        // TextUtils.isEmpty covers both null and "". Since && binds tighter than ||, the test
        // reads empty OR (not "3" AND not "1"). Example: "2" and "" hide the slot, while "1" and
        // "3" keep it.
        if (TextUtils.isEmpty(versionId) || !versionId.equals("3") && !versionId.equals("1")) {
            hideUnusedItems();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_storage_publish_list, container, false);
        findViews();
        populateItems();
        setClickListeners();
        // Must follow populateItems, because hideUnusedItems compares the titles that
        // populateItems set.
        hideForVersion();
        return rootView;
    }

    /**
     * 封装popupwindow
     */
    public void showStoragePermissionPopup(String msg) {
        View    contentView = LayoutInflater.from(getActivity()).inflate(R.layout.storage_permission_popup, null);
        TextView tv_message = contentView.findViewById(R.id.tv_message);
        TextView tv_context = contentView.findViewById(R.id.tv_context);
        TextView btn_cancle = contentView.findViewById(R.id.btn_cancle);
        TextView btnOk = contentView.findViewById(R.id.btn_ok);
        tv_message.setText("为保证您能正常查看并预览试题，\"外语通教师版\"需要使用您访问文件权限");
        tv_context.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");

        // Sized to fill the window. With focusable false it does not take key focus, and the code
        // dismisses it from its two buttons.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                       ViewGroup.LayoutParams.MATCH_PARENT,
                             ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first so the dismiss listener restores the window alpha before
                // leaving. The branch then goes by API level: 30 and above open all-files access
                // settings, 22 to 29 ask for the runtime permissions, and 21 and below open this
                // app's page in system settings.
                popupWindow.dismiss();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    openManageStorageSettings();
                } else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP&&Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                    requestStoragePermission(getActivity());
                } else{
                    Uri uri=Uri.parse("package:"+getActivity().getPackageName());
                    Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,uri);
                    getActivity().startActivity(intent);
                }

            }
        });
        WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
        // Sets the activity window to alpha 0.5 behind the popup; the dismiss listener sets it
        // back to 1, so either button restores it.
        params.alpha=0.5f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
                params.alpha=1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /************************ 申请授权 *************/
    // 存储权限
    private static String[] psermission = {
         Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    // 请求存储权限
    public void requestStoragePermission(Activity activity) {
        try {
            // 检测是否有写的权限
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Tests only WRITE_EXTERNAL_STORAGE but asks for both read and write with request code
            // 1. The answer goes to the activity's onRequestPermissionsResult, and nothing here
            // waits for it, so the user taps the eighth slot again afterwards. Any exception from
            // the check or the request is caught and printed, and no request is made.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, psermission,1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
