/*
 * Lists the teacher's own compositions inside PublishActivity, lets the user pick classes and one
 * composition, and opens screens to add, edit, delete or publish it. choiceDate fetches the list
 * on an IO thread and hands it on the main thread to populateItems. populateItems rebuilds the
 * HomeworkItem rows in list and keeps the raw entries in list2 at the same indexes. A background
 * RT then posts to mHandler, which binds or refreshes the adapter and settles the selected index
 * and ids. CLicktIndex and ids are shared by the item click, the detail popup from showPop,
 * deletion, editing and getSelectedTestIds. The chosen class ids are saved under the key
 * zzzwClassId and restored in initDate, and save or publish events from EventBus trigger a reload.
 */
package com.brivetro.teacher.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.homework.HomeworkItem;
import com.brivetro.teacher.activity.homework.NewEditCompositionActivity;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.PublishJobActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.teaching.ScoreListener;
import com.brivetro.teacher.adapter5.HomeworkAdapter;
import com.brivetro.teacher.javabean.AutonomousCompositionBean;
import com.brivetro.teacher.javabean.PublishSucessEvent;
import com.brivetro.teacher.javabean.SaveSucessEvent;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;
import com.ypy.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Assumes its host is a PublishActivity: context and getActivity() are cast to it for the loading
 * state, window alpha and the class selection fields.
 */
public class Fragment_zzzw extends Fragment {
    private Context context;
    private View rootView;
    /**
     * Class names joined by "、" for the selector label; classId below holds the matching
     * comma-separated ids and must be non-empty before publishing.
     */
    private String className;
    private String classId;
    private PopupWindow popupWindow;
    private LinearLayout add_kszw;
    private ListView lv_job;
    /**
     * Index of the selected row in both list and list2; set by item clicks and clamped by mHandler
     * when the list shrinks.
     */
    private int CLicktIndex=0;
    private HomeworkAdapter homeworkAdapter;
    /**
     * Rows handed to HomeworkAdapter; the adapter holds this same object, so populateItems clears
     * and refills it in place instead of replacing it.
     */
    private List<HomeworkItem> list;
    /**
     * Rows currently ticked through CheckBoxCallback; its size drives the total score and time
     * text.
     */
    private List<HomeworkItem> checkBox = new ArrayList<>();
    private TextView totalpoint_show;
    private PopupWindow popupWindowClass;
    private TextView publishView;
    private PublishGeneralClassUnit select_class;
    /**
     * Raw composition entries in the same order as list, read by the popup, edit, publish and
     * delete.
     */
    private List<AutonomousCompositionBean.ListDTO> list2;
    private PublishClassUnitPop publishClassUnitPop;
     /**
      * Same list object as the activity's unitMessages, so selection flags set in initDate are
      * seen by the activity too.
      */
     private List<UnitMessage> units;
    private TextView emptyView;
    private RelativeLayout relativeLayout;
    /**
     * Id of the current row, or "" once the list is empty. `deleteComposition` passes it through
     * `Integer.valueOf`, so it must hold a decimal integer there or a NumberFormatException is
     * thrown.
     */
    private String ids;
    /**
     * Last loaded response; showPop uses it to choose between the composition view and the empty
     * state.
     */
    private AutonomousCompositionBean bean;
    private HomeworkUtils homeworkUtils;

    /**
     * title through linearLayout3 belong to the popup built by showPop and are rebound each time
     * it runs; before the first popup they are null, which is why choiceDate checks content.
     */
    private TextView title;
    private TextView delete;
    private TextView edit;
    private ScrollView scrollView;
    private TextView content;
    private ImageView popImage;
    private LinearLayout linearLayout3;
    private SharedPrefsHelper prefs;
    /**
     * Comma-separated class ids saved from an earlier choice, read once in initDate.
     */
    private String classIds;
    /**
     * Holds the list subscriptions so onDetach can cancel a load that is still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private static final int REQUEST_CODE_MANAGE_STORAGE = 101;
    /**
     * Requested together in requestStoragePermission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Removes the same index from both lists so they stay aligned. The refresh is posted to the
     * main thread, so `deleteComposition` runs first and still sees `ids` of the removed entry.
     */
    private void deletejob() {
        if (list2 == null || list2.isEmpty() || list.isEmpty()) {
            return;
        }
        // CLicktIndex is below both sizes here: populateItems builds the two lists with equal
        // length and mHandler clamps the index to the last row.
        list.remove(CLicktIndex);
        list2.remove(CLicktIndex);
        new Thread(rT).start();

        // No reload follows the server call; the local removal above is what the list shows,
        // whatever the server answers.
        deleteComposition();

    }

    /**
     * Loads the composition list. Success emits the bean; the error callback shows a toast and
     * signals an error, whose consumer clears the loading state.
     */
    private void choiceDate() {
//获取自主作文列表
        Observable<AutonomousCompositionBean> beanObservable = Observable.create(new ObservableOnSubscribe<AutonomousCompositionBean>() {
            @Override
            public void subscribe(ObservableEmitter<AutonomousCompositionBean> emitter) throws Exception {
                // Created here if still null, so the request never runs against a null helper.
                if (homeworkUtils == null) {
                    homeworkUtils = new HomeworkUtils(getActivity());
                }
                homeworkUtils.getAutonomousComposition(new HomeworkUtils.AutonomousCompositionCallback() {

                    @Override
                    public void onSuccess(AutonomousCompositionBean bean) {
                        // The emitter is never completed, so the subscription stays in disposables
                        // until onDetach clears it or an error ends it.
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        // Skips signalling once the subscription is disposed, since the callback
                        // can arrive after onDetach.
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception(message));
                        }
                    }

                });
            }
        });
        // The request starts on an IO thread while both consumers run on the main thread, where
        // views may be touched.
        disposables.add(beanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AutonomousCompositionBean>() {
                    @Override
                    public void accept(AutonomousCompositionBean bean) throws Exception {
                        // Stored before the size check so showPop sees the latest result even when
                        // it is empty.
                        Fragment_zzzw.this.bean = bean;
                        Log.e("msg", "bean11 = " + bean.toString());
                        if (bean != null && bean.getList().size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            // Loading is hidden later in mHandler, after the adapter is bound.
                            populateItems(bean);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            ((PublishActivity) context).showLoading(false);
                            if (content != null) {
                                content.setText("暂无作文，请先添加作文");
                            }
                            Toast.makeText(getContext(), "暂无作文，请添加作文", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ((PublishActivity) context).showLoading(false);
                    }
                }));
    }

    /**
     * Asks the server to delete the composition whose id is in ids, then shows the server's
     * message as a toast, or a fallback text when that message is empty.
     */
    private void deleteComposition() {
        if (homeworkUtils == null) {
            homeworkUtils = new HomeworkUtils(getActivity());
        }

        homeworkUtils.deleteTestComposition(Integer.valueOf(ids), new HomeworkUtils.TestCompositionListCallback() {
            @Override
            public void onError(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String message) {
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the helpers and the class selector, then shows loading and starts the first fetch;
     * select_class must already be bound by bindViews.
     */
    private void initDate() {

        homeworkUtils = new HomeworkUtils(context);
        prefs = new SharedPrefsHelper(context);

        units = ((PublishActivity) getActivity()).unitMessages;
        className = ((PublishActivity) getActivity()).selectedUnitNames;
        classId = ((PublishActivity) getActivity()).selectedUnitIds;

        // A saved selection overrides the one taken from the activity and is copied back to it.
        classIds = prefs.getString2("zzzwClassId");
        if (!TextUtils.isEmpty(classIds)) {
            classId = classIds;
            className = "";
            ((PublishActivity) getActivity()).selectedUnitIds = classId;
            // Example: for a saved "12,15" and units with ids 12 and 15 named A and B, each id is
            // matched against every unit, which marks both selected and gives "A、B、" before the
            // trim below.
            String[] split = classIds.split(",");
            for (int i = 0; i < split.length; i++) {
                for (int j = 0; j < units.size(); j++) {
                    UnitMessage unitMessage = units.get(j);

                    if (unitMessage.getUnitId().equals(split[i])) {
                        unitMessage.setSelected(true);
                        className = className + unitMessage.getUnitName() + "、";
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(className) && className.endsWith("、")) {
            // Drops the trailing "、" left when names were appended above.
            className = className.substring(0, className.length() - 1);
        }

        // With no classes the selector is disabled and asks for one to be created; otherwise it
        // shows the names, or a prompt to choose when none are set.
        if (units.size() == 0) {
            select_class.setClassStr("请创建班级");
            select_class.setClassClickAble(false);

        } else {
            if (TextUtils.isEmpty(className)) {
                select_class.setClassStr("请选择班级");

            } else {
                select_class.setClassStr(className);
            }
        }
        select_class.refreshView();

        list = new ArrayList<>();
        publishClassUnitPop = new PublishClassUnitPop(getActivity(), 1);
        publishClassUnitPop.initPopWin();
        // showView returns the PopupWindow that Onclick shows when the selector is tapped.
        popupWindowClass = publishClassUnitPop.showView(units, select_class);


        ((PublishActivity) context).showLoading(true);
        choiceDate();
    }

    /**
     * Must run before initDate and Onclick, which use these views; showTotalPoint starts the
     * summary at zero points and zero minutes.
     */
    private void bindViews(View view) {
        select_class = view.findViewById(R.id.select_class);
        lv_job = view.findViewById(R.id.lv_homework);
        emptyView = view.findViewById(R.id.empty_txt);
        relativeLayout = view.findViewById(R.id.showPop);
        totalpoint_show = view.findViewById(R.id.totalpoint_show);
        add_kszw = view.findViewById(R.id.add);
        publishView = view.findViewById(R.id.tv_publish);
        showTotalPoint(0, 0, 0);


    }

    private void openManageStorageSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        // Started from the activity, so the result with code 101 reaches the host activity's
        // onActivityResult rather than this fragment.
        getActivity().startActivityForResult(intent, REQUEST_CODE_MANAGE_STORAGE);

    }

    /**
     * Shows the list2 entry whose id equals choice in the popup: its title image when it has one,
     * else its title text in the scroll view. A null or empty choice shows the empty state
     * instead. It uses the popup views, so it must run after showPop binds them.
     */
    private void choicePoptext(String choice) {
        ArrayList<String> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(choice)) {
            strings.add(choice);
        }
        if (strings.size() > 0) {
            emptyView.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.VISIBLE);
            // Ids are compared as text; if several entries match, each redraws the same views and
            // the last one wins.
            for (int i = 0; i < list2.size(); i++) {
                if (choice.equals(list2.get(i).getId())) {
                    String s = list2.get(i).getTitle();
                    String s1 = list2.get(i).getTitleImg();
                    if (!TextUtils.isEmpty(s1)) {
                        popImage.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        homeworkUtils.loadImage(popImage, s1, getActivity());

                    } else {
                        popImage.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.VISIBLE);
                        content.setText(s);

                    }
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            linearLayout3.setVisibility(View.GONE);
        }

    }


    private void Onclick() {
        //班级点击
        select_class.setClassListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowClass.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }

        });
        lv_job.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv_job.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list, which lines up with list2, so the popup, edit and publish
                // all follow this row.
                CLicktIndex = position;
                ids = list.get(CLicktIndex).id;
                homeworkAdapter.setSelectedPosition(CLicktIndex);
                homeworkAdapter.notifyDataSetChanged();

            }
        });
        add_kszw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentApiVersion = Build.VERSION.SDK_INT;
                // Storage access is checked first: on API 22 to 29 when write permission is
                // missing, on API 30 and up when all-files access is not granted; API 21 and below
                // never prompt. For example, API 29 without the permission shows the dialog.
                if ((currentApiVersion > Build.VERSION_CODES.LOLLIPOP && currentApiVersion < Build.VERSION_CODES.R && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
                    showStoragePermissionDialog("0");
                } else {
                    Intent intent = new Intent(context, NewEditCompositionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("classList", (Serializable) units);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("type", "1");
                    ((Activity) context).startActivityForResult(intent, 0);
                }

            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap so it reflects the current selection; it fills
                // the window, so the anchor and zero offsets only pin it to the top-left.
                showPop();
                popupWindow.showAtLocation(publishView, Gravity.NO_GRAVITY, 0, 0);
            }
        });


    }

    /**
     * 展示整个作文
     */
    private void showPop() {
        View inflate = getLayoutInflater().inflate(R.layout.viewpagerviews4, null);
        RelativeLayout share = inflate.findViewById(R.id.showPup);

        // Local view, separate from the field of the same name that Onclick uses as the anchor.
        TextView publishView = inflate.findViewById(R.id.publish);
        ImageView close = inflate.findViewById(R.id.close);
        title = inflate.findViewById(R.id.title);
        delete = inflate.findViewById(R.id.delete);
        edit = inflate.findViewById(R.id.edit);
        scrollView = inflate.findViewById(R.id.scroll_content);
        content = inflate.findViewById(R.id.composition_content);
        popImage = inflate.findViewById(R.id.choiceImage);
        linearLayout3 = inflate.findViewById(R.id.ll_kongbian);
        // Leaves the title blank when nothing is loaded or the index is past the end.
        if (list2 != null && CLicktIndex < list2.size()) {
            title.setText(list2.get(CLicktIndex).getTitle());
        }

        // MATCH_PARENT for both sizes; true makes the popup focusable.
        popupWindow = new PopupWindow(inflate,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        if (bean != null && bean.getList().size() > 0) {
            emptyView.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            linearLayout3.setVisibility(View.GONE);
            ((PublishActivity) context).showLoading(false);
            content.setText("暂无作文，请先添加作文");
            Toast.makeText(getContext(), "暂无作文，请添加作文", Toast.LENGTH_SHORT).show();
        }
        // Fills the popup from the row in ids, the one an item click or mHandler last chose.
        choicePoptext(ids);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }

        });
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentApiVersion = Build.VERSION.SDK_INT;
                if ((currentApiVersion > Build.VERSION_CODES.LOLLIPOP && currentApiVersion < Build.VERSION_CODES.R && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
                    // Same storage condition as the add button, but this path shows the
                    // downloader's permission popup.
                    new ResourceDownloader2(getActivity()).showPermissionPopup("0");
                } else {
                    // Checks run in order: a class must be chosen, then a composition must exist,
                    // because getSelectedTestIds is empty only when list2 is null or empty.
                    if (TextUtils.isEmpty(classId)) {
                        Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(getSelectedTestIds())) {
                        Toast.makeText(getActivity(), "请选中作文", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), PublishJobActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("classList", (Serializable) units);
                        intent.putExtra("bundle", bundle);
                        // Carries the joined fields of the selected composition as one string.
                        intent.putExtra("testIdsForCache", getSelectedTestIds());
                        intent.putExtra("publishType", "10");
                        startActivity(intent);
                    }
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletejob();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list2 == null || list2.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(context, NewEditCompositionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("classList", (Serializable) units);
                intent.putExtra("bundle", bundle);
                // Passes type 2 together with every field of the selected entry, whereas the add
                // button passes type 1 and only the class list.
                intent.putExtra("type", "2");
                intent.putExtra("testId", list2.get(CLicktIndex).getId());
                intent.putExtra("title_text", list2.get(CLicktIndex).getTitle());
                intent.putExtra("title_img_url", list2.get(CLicktIndex).getTitleImg());
                intent.putExtra("main_idea_text", list2.get(CLicktIndex).getMainIdea());
                intent.putExtra("main_idea_img_url", list2.get(CLicktIndex).getMainIdeaImg());
                intent.putExtra("hint_text", list2.get(CLicktIndex).getHint());
                intent.putExtra("hint_img_url", list2.get(CLicktIndex).getHintImg());
                // Started without a request code, so no result comes back here.
                context.startActivity(intent);

            }

        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Copies each entry into a HomeworkItem numbered from 1, so the third entry gets number "3".
     * An isPublish of "1" marks it published and "2" unpublished; any other value leaves the
     * item's default.
     */
    private void populateItems(AutonomousCompositionBean data) {
        list2 = data.getList();//拿到列表数据
        list.clear();
        int size = data.getList().size();
        for (int i = 0; i < size; i++) {
            HomeworkItem item = new HomeworkItem();
            item.setTitle(data.getList().get(i).getTitle());//主标题
            item.setTitleImg(data.getList().get(i).getTitleImg());//标题图片
            item.setId(data.getList().get(i).getId());
            item.setCreateTime(data.getList().get(i).getCreateTime());//创建时间
            item.number = String.valueOf(i + 1);//作文序号
            if ("1".equals((data.getList().get(i).getIsPublish()))) {
                item.setPublished(true);//已布置
            } else if ("2".equals(data.getList().get(i).getIsPublish())) {
                item.setPublished(false);
            }
            list.add(item);//放进列表
        }


        // The thread only posts to mHandler, so the adapter update runs on a later pass of the
        // handler's looper.
        rT = new RT();
        new Thread(rT).start();
    }

    /**
     * Bound to the looper of the thread that creates the fragment. Each message binds or refreshes
     * the adapter, keeps CLicktIndex in range, sets ids and hides loading.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The adapter is built once over list and afterwards only notified, since list is
            // changed in place.
            if (homeworkAdapter == null) {

                //设置Adapter和监听
                homeworkAdapter = new HomeworkAdapter(list, getActivity(), 4, 4, new CheckBoxCallback());
                lv_job.setAdapter(homeworkAdapter);

            } else {
                homeworkAdapter.notifyDataSetChanged();
            }
            //默认选中
            if (list.size() >= 1) {
                // Example: with 3 rows and index 2, one deletion leaves 2 rows, so the index drops
                // to 1.
                if (CLicktIndex >= list.size()) {
                    CLicktIndex = list.size() - 1;
                }
                ids = list.get(CLicktIndex).id;
            } else {
                // An empty string makes choicePoptext show the empty state.
                ids = "";
            }

            homeworkAdapter.setSelectedPosition(CLicktIndex);
            ((PublishActivity) context).showLoading(false);
            return false;
        }
    });
    RT rT;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Unregistered in onDetach, so events arrive only while the fragment is attached.
        EventBus.getDefault().register(this);

    }

    /**
     * Shows a full-window, non-focusable popup that explains why file access is needed. It dims
     * the activity to half alpha while open and restores full alpha on dismiss. OK opens the
     * all-files-access settings on API 30 and up, requests runtime permissions on API 22 to 29,
     * and opens the app's details page otherwise.
     */
    public void showStoragePermissionDialog(String type) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_agree_calendar, null);

        TextView tvCancel = (TextView) view.findViewById(R.id.cancel);
        TextView tvOK = (TextView) view.findViewById(R.id.ok);
        TextView tvContent = (TextView) view.findViewById(R.id.content_tv);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvContent.setText("为保证您能查看自主作文和上传图片，\"外语通教师版\"需要使用您访问文件权限");
        tvMessage.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");


        final PopupWindow dialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setFocusable(false);
        dialog.setOutsideTouchable(false);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    openManageStorageSettings();
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    requestStoragePermission(getActivity());
                } else {
                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    getActivity().startActivity(intent);
                }

            }
        });

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        dialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 显示本次作业总分和预计用时
     */
    public void showTotalPoint(int score, int seconds, int count) {
        // seconds * count is multiplied as int before widening to double.
        double totalSeconds = seconds * count;
        int minutes = (int) Math.ceil(totalSeconds / 60.0);
        String scoreHtml = "<font color='#1A9CFC'>" + count * score + "</font>";
        String minutesHtml = "<font color='#30393E'>" + minutes + "</font>";
        totalpoint_show.setText(Html.fromHtml("<font color='#30393E'>本次作业总分</font>" + scoreHtml + "<font color='#30393E'>分，</font><font color='#666666'>预计用时</font>" + minutesHtml + "<font color='#666666'>分钟</font>"));
    }

    /**
     * 动态申请存储权限
     */
    public void requestStoragePermission(Activity activity) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears pending loads before context becomes null, so no consumer runs its context casts
        // afterwards.
        disposables.clear();
        context = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With mHandler null, any RT still running skips its post.
        mHandler = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_autonomous, null);
        // Views are bound before initDate and Onclick use them.
        bindViews(rootView);
        initDate();
        Onclick();

        return rootView;
    }

    /**
     * Joins eight values of the selected entry, each followed by a comma: id, title, title image,
     * main idea, its image, hint, its image and the literal testList. A null field becomes the
     * text null. Returns "" when list2 is null or empty, and caches the result in selectedTestIds
     * either way.
     */
    public String getSelectedTestIds() {
        String s = "";
        if (list2 != null && list2.size() > 0) {
            s = list2.get(CLicktIndex).getId() + ",";
            s = s + list2.get(CLicktIndex).getTitle() + ",";
            s = s + list2.get(CLicktIndex).getTitleImg() + ",";
            s = s + list2.get(CLicktIndex).getMainIdea() + ",";
            s = s + list2.get(CLicktIndex).getMainIdeaImg() + ",";
            s = s + list2.get(CLicktIndex).getHint() + ",";
            s = s + list2.get(CLicktIndex).getHintImg() + ",";
            s = s + "testList" + ",";
        }

        selectedTestIds = s;

        return s;
    }

    //当前选中作文拼接成的String
    private String selectedTestIds;

    /**
     * The int argument is a row index into list, not a score. Each tick or untick recomputes the
     * summary at 100 points and 30 seconds per ticked row, so two rows give 200 points and 1
     * minute.
     */
    class CheckBoxCallback implements ScoreListener {

        @Override
        public void onCorrect(int score) {
            checkBox.add(list.get(score));

            showTotalPoint(100, 30, checkBox.size());
            homeworkAdapter.notifyDataSetChanged();
        }

        @Override
        public void onWrong(int score) {
            // Removes by object: the first entry equal to that row.
            checkBox.remove(list.get(score));

            showTotalPoint(100, 30, checkBox.size());
            homeworkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only sends message 0 to mHandler, so the work it triggers runs on the handler's thread.
     */
    class RT implements Runnable {

        @Override
        public void run() {

            if (mHandler != null) {
                mHandler.sendEmptyMessage(0x0);
            }
        }
    }

    /**
     * Acts only after initDate has built the class popup. Takes the activity's current selection,
     * saves its ids under the key initDate reads, and rebuilds the popup with the new units.
     */
    public void updateClassUnits(List<UnitMessage> units) {
        if (publishClassUnitPop != null) {
            this.units = units;

            className = ((PublishActivity) getActivity()).selectedUnitNames;
            classId = ((PublishActivity) getActivity()).selectedUnitIds;
            prefs.putString("zzzwClassId", classId);


            publishClassUnitPop.initPopWin();
            popupWindowClass = publishClassUnitPop.showView(units, select_class);
            if (TextUtils.isEmpty(className)) {
                select_class.setClassStr("请选择班级");
            } else {
                select_class.setClassStr(className);
            }
        }
    }

    /**
     * EventBus calls onEventMainThread on the main thread; a save and a publish both show loading
     * and reload the list.
     */
    public void onEventMainThread(SaveSucessEvent aa) {
        ((PublishActivity) context).showLoading(true);
        choiceDate();
    }

    public void onEventMainThread(PublishSucessEvent aa) {
        ((PublishActivity) context).showLoading(true);
        choiceDate();
    }
}
