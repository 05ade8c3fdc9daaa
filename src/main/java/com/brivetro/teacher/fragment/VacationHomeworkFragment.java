/*
 * Lets a teacher pick vacation homework sets and publish them to chosen classes from inside a
 * PublishActivity host. On creation it restores the class selection, then a background thread
 * fetches the homework list and the first entry's detail, and the handler rebuilds the list and
 * the score summary. Tapping a row's check icon toggles it for publishing, while tapping the row
 * itself makes it the current entry and reloads the detail. The detail popup lists that entry's
 * tests, leads to preview or to PublishJqzyActivity, and first checks storage permission.
 */
package com.brivetro.teacher.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.VacationHomeworkApi;
import com.brivetro.teacher.activity.homework.PreviewActivity;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.PublishJqzyActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.javabean.GetVacationHomeworkDetailBean;
import com.brivetro.teacher.javabean.GetVacationHomeworksBean;
import com.brivetro.teacher.javabean.VacationHomeworksBean;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VacationHomeworkFragment extends Fragment {
    /**
     * Class list shared with the host activity; initData and onClassSelected set the selected flag
     * on its entries.
     */
    private List<UnitMessage> unitMessages;
    private PublishGeneralClassUnit classUnitView;
    private PublishClassUnitPop classUnitPop;
    private RecyclerView homeworkRecyclerView;
    private BaseRecyclerViewAdapter homeworkAdapter;
    private TextView summaryText;
    private VacationHomeworkApi homeworkApi;
    /**
     * Replaced wholesale by the server response, so any earlier reference to the list goes stale
     * after loading.
     */
    private List<GetVacationHomeworksBean.ListBean> homeworkList;
    /**
     * Starts as an empty bean so updateSummary and showDetailPopup have an object to read before
     * the first detail response arrives.
     */
    private GetVacationHomeworkDetailBean.DetailBean homeworkDetail = new GetVacationHomeworkDetailBean.DetailBean();
    private String gradeId;
    private String versionId;
    /**
     * Index of the highlighted row. It drives the detail request, testIds, selectedHomeworkId and
     * which test adapter showTestList picks.
     */
    private int selectedIndex = 0;
    private Context context;
    private String classNames;
    private String classIds;
    private SharedPrefsHelper prefs;
    private PopupWindow detailPopup;
    private TextView previewRow;
    private TextView countText;
    private ListView testListView;
    private GridView testGridView;
    private TextView titleText;
    private RelativeLayout classSelectRow;
    private com.brivetro.teacher.activity.homework.TestListAdapter testGridAdapter;
    private TestListAdapter testListAdapter;
    /**
     * Test ids of the highlighted row, handed to PreviewActivity by openPreview.
     */
    private ArrayList<String> testIds;
    /**
     * Comma-separated class ids saved by onClassSelected under the "jqzyClassId" key and read back
     * in initData.
     */
    private String jqzyClassIds;
    private PopupWindow classPopup;
    private String selectedHomeworkId;
    private View rootView;
    private static int storagePermissionRequestCode = 101;
    /**
     * Both storage permissions requested together by requestStoragePermission.
     */
    private static String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before initData, which writes to classUnitView. The context it reads
        // is already set by onAttach.
        rootView = inflater.inflate(R.layout.fragment_vacation, null);
        bindViews(rootView);
        initData();
        bindListeners();
        return rootView;

    }

    private void initData() {
        selectedIndex = 0;
        homeworkList = new ArrayList<>();
        homeworkApi = MyApplication.getConfigManager();
        new HomeworkUtils(context);
        prefs = new SharedPrefsHelper(context);

        versionId = prefs.getString2("versionId");
        gradeId = prefs.getString2("gradeId");

        // Casts the host to PublishActivity, so any other host activity throws a
        // ClassCastException here.
        unitMessages = ((PublishActivity) getActivity()).unitMessages;
        classNames = ((PublishActivity) getActivity()).selectedUnitNames;
        classIds = ((PublishActivity) getActivity()).selectedUnitIds;

        // A saved class id list overrides the host's selection and is written back to it. Each
        // saved id is matched against every unit, and each match is flagged selected and its name
        // appended with a "、" separator.
        jqzyClassIds = prefs.getString2("jqzyClassId");
        if(!TextUtils.isEmpty(jqzyClassIds)){
            classNames = "";
            classIds=jqzyClassIds;
            ((PublishActivity) getActivity()).selectedUnitIds=classIds;
            String[] strs = jqzyClassIds.split(",");
            for (int i = 0; i < strs.length; i++) {
                for (int j = 0; j < unitMessages.size(); j++) {
                    UnitMessage unit = unitMessages.get(j);
                    String unitId = unit.getUnitId();
                    if (unitId.equals(strs[i])) {
                        unit.setSelected(true);
                        classNames += unit.getUnitName() + "、";
                    }
                }
            }
        }

        // This drops the trailing "、" separator left when names were appended above. Example:
        // "一班、二班、" becomes "一班、二班".
        if(!TextUtils.isEmpty(classNames) && classNames.endsWith("、")){
            classNames = classNames.substring(0, classNames.length() - 1);
        }
        // With no classes the picker shows a create-class prompt and becomes unclickable.
        // Otherwise it shows either the joined names or a choose-class prompt.
        if (unitMessages.size() == 0) {
            classUnitView.setClassStr("请创建班级");
            classUnitView.setClassClickAble(false);
        } else {
            if (TextUtils.isEmpty(classNames)) {
                classUnitView.setClassStr("请选择班级");
            } else {
                classUnitView.setClassStr(classNames);
            }
        }
        classUnitView.refreshView();
        //初始化数据
        homeworkLoader = new HomeworkLoader();
        // The list request runs on a separate thread. Its callback starts the first detail request
        // with type "1", and that reply reaches handler.
        new Thread(homeworkLoader).start();
    }

    /**
     * Built without an explicit Looper, so it handles messages on the thread that created the
     * fragment. Messages arrive only after a non-empty list has loaded, which keeps
     * get(selectedIndex) within range.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            testIds = homeworkList.get(selectedIndex).getTest_id();
            selectedHomeworkId = homeworkList.get(selectedIndex).getId();
            setupHomeworkList();
            updateSummary();
            return false;
        }
    });

    private void setupHomeworkList() {
        homeworkRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Items share homeworkList by reference, so toggling isSelected here is what
        // getSelectedHomeworks and updateSummary later read.
        homeworkAdapter = new BaseRecyclerViewAdapter<GetVacationHomeworksBean.ListBean>(context, homeworkList, R.layout.item_vacation_homework_c) {
            @Override
            public void onBindData(BaseHolder holder, GetVacationHomeworksBean.ListBean item, int position) {
                if (item.isSelected()) {
                    holder.setImageView(R.id.iv_check, R.drawable.icon_hook_xz2x);
                } else {
                    holder.setImageView(R.id.iv_check, R.drawable.icon_hook_wxz2x);
                }
                holder.setText(R.id.tv_title, item.getTitle());

                // The grey background marks the highlighted row, which is separate from the
                // check-icon selection.
                if (selectedIndex == position) {
                    holder.setBackground(R.id.ll_item, Color.parseColor("#F2F2F2"));
                } else {
                    holder.setBackground(R.id.ll_item, Color.parseColor("#FFFEFF"));
                }
                holder.setOnclickListener(R.id.iv_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //切换选中状态
                        item.setSelected(!item.isSelected());

                        if (item.isSelected()) {
                            holder.setImageView(R.id.iv_check, R.drawable.icon_hook_xz2x);
                        } else {
                            holder.setImageView(R.id.iv_check, R.drawable.icon_hook_wxz2x);
                        }
                        // Recounts the checked rows shown in the summary.
                        updateSummary();
                    }
                });
                holder.setOnclickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Repaints the old highlighted row, then the new one, so only one row
                        // keeps the grey background. `position` is the value captured when the row
                        // was bound.
                        homeworkAdapter.notifyItemChanged(selectedIndex);
                        selectedIndex = position;
                        homeworkAdapter.notifyItemChanged(position);

                        //加载每个作业详情
                        loadHomeworkDetail(homeworkList.get(selectedIndex).getId(), "2");

                        testIds=new ArrayList<>();
                        testIds = homeworkList.get(selectedIndex).getTest_id();
                        selectedHomeworkId=homeworkList.get(selectedIndex).getId();
                    }
                });

            }
        };
        homeworkRecyclerView.setAdapter(homeworkAdapter);
    }

    private void bindViews(View view) {
        classUnitView = view.findViewById(R.id.general_common);
        homeworkRecyclerView = view.findViewById(R.id.rv_homework);
        summaryText = view.findViewById(R.id.tv_summary);
        classSelectRow = view.findViewById(R.id.rl_class_select);
        previewRow = view.findViewById(R.id.tv_preview);
    }

    private void bindListeners() {
        classUnitView.setClassListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class popup is built lazily on the first click and reused afterwards.
                // onClassSelected rebuilds it after a selection.
                if (classPopup == null) {
                    classUnitPop = new PublishClassUnitPop(getActivity(), 1);
                    classUnitPop.initPopWin();
                    classPopup = classUnitPop.showView(unitMessages, classUnitView);
                }
                classPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }
        });

        classSelectRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail popup needs a current entry, so taps are ignored until the list has
                // loaded.
                if (homeworkList == null || homeworkList.isEmpty()) {
                    return;
                }
                showDetailPopup();
                detailPopup.showAtLocation(previewRow, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    /**
     * Inflates a fresh popup on each call and reassigns the shared view fields, such as titleText,
     * which openPreview later reads.
     */
    private void showDetailPopup() {
        View detailView = getLayoutInflater().inflate(R.layout.layout_vacation_detail_popup, null);
        RelativeLayout rootLayout = detailView.findViewById(R.id.rl_root);
        TextView publishButton = detailView.findViewById(R.id.tv_confirm);
        ImageView closeButton = detailView.findViewById(R.id.btnTitleRight);
        TextView headerText = detailView.findViewById(R.id.header_text);
        countText = detailView.findViewById(R.id.tv_count);
        titleText = detailView.findViewById(R.id.tv_homework_name);
        testListView = detailView.findViewById(R.id.rv_tests);
        testGridView = detailView.findViewById(R.id.rv_tests1);

        headerText.setText(homeworkDetail.getName() + "");
        titleText.setText(homeworkDetail.getName() + "");
        // The last argument makes the popup focusable, so it takes touch and key input while
        // shown.
        detailPopup = new PopupWindow(detailView, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        showTestList();

        countText.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                // PERMISSION_GRANTED means the permission is granted. From API 22 to 29 the runtime
                // write-storage permission is required. From API 30 on, all-files access is
                // required. At API 21 and below nothing is checked.
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                        && ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
                    showStoragePermissionTip("0");
                    return;
                }
                openPreview();
            }

            @Override
            protected void onFastClick() {

            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPopup.dismiss();
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission gate as the preview link, but it shows ResourceDownloader2's
                // popup instead of showStoragePermissionTip.
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                        && ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
                    new ResourceDownloader2(getActivity()).showPermissionPopup("0");
                    return;
                }

                // Checks run in order: a class must be chosen, then at least one homework must be
                // checked, before PublishJqzyActivity starts.
                if (TextUtils.isEmpty(classIds)) {
                    Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                } else {
                    if (getSelectedHomeworks().size() == 0) {
                        Toast.makeText(getActivity(), "请选择试题", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), PublishJqzyActivity.class);
                        Bundle bundle = new Bundle();
                        // Both lists go through Serializable extras in two separate bundles, under
                        // "bundle" and "bundle1".
                        bundle.putSerializable("classList", (Serializable) unitMessages);
                        intent.putExtra("bundle", bundle);

                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("homeworkList", (Serializable) getSelectedHomeworks());
                        intent.putExtra("bundle1", bundle1);

                        startActivity(intent);
                    }
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPopup.dismiss();
            }
        });
    }

    /**
     * Builds a new list from the checked rows on every call, in list order. It returns an empty
     * list when nothing is checked.
     */
    public List<VacationHomeworksBean> getSelectedHomeworks() {
        List<VacationHomeworksBean> list = new ArrayList<>();
        for (int i = 0; i < homeworkList.size(); i++) {
            if (homeworkList.get(i).isSelected()) {
                VacationHomeworksBean itemBean = new VacationHomeworksBean();
                // titleCount is the title's character length, for example 4 for a four-character
                // title. Start and end dates are left blank for the next screen to fill.
                itemBean.setTitleCount(homeworkList.get(i).getTitle().length());
                itemBean.setTitleName(homeworkList.get(i).getTitle());
                itemBean.setTitleId(homeworkList.get(i).getId());
                itemBean.setStart_date("");
                itemBean.setEnd_date("");
                itemBean.setTest_id(homeworkList.get(i).getTest_id());
                itemBean.setPractice_type(homeworkList.get(i).getPractice_type());
                itemBean.setSelected(false);
                // The homework id fills both titleId and workId.
                itemBean.setWorkId(homeworkList.get(i).getId());
                list.add(itemBean);
            }
        }
        return list;
    }

    private HomeworkLoader homeworkLoader;

    /**
     * Fetches the list for the grade and version read from prefs in initData.
     */
    class HomeworkLoader implements Runnable {
        @Override
        public void run() {
            homeworkApi.getVacationHomeworks(gradeId, versionId,
                    new VacationHomeworkApi.GetVacationHomeworksBeanCallBack() {
                        @Override
                        public void onLoaded(GetVacationHomeworksBean response) {
                            homeworkList.clear();
                            homeworkList = response.getList();
                            if (homeworkList != null && homeworkList.size() > 0) {
                                // Only the entry at selectedIndex, which is 0 after initData, gets
                                // its detail loaded. This happens only when its id is non-empty;
                                // otherwise the handler never fires and the list stays unbuilt.
                                if (!TextUtils.isEmpty(homeworkList.get(selectedIndex).getId())) {
                                    //加载第1进入作业内容
                                    loadHomeworkDetail(homeworkList.get(selectedIndex).getId(), "1");
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // context is null after onDetach, so late errors are dropped without a
                            // toast.
                            if (context == null) {
                                return;
                            }
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * type chooses the follow-up. "1" posts to handler to build the list and summary, "2" only
     * refreshes the summary, and any other value just stores the detail.
     */
    public void loadHomeworkDetail(String vacationId, String type) {
        homeworkApi.getVacationHomeworkDetail(vacationId,
                new VacationHomeworkApi.GetVacationHomeworkDetailBeanCallBack() {
                    @Override
                    public void onLoaded(GetVacationHomeworkDetailBean response) {
                        homeworkDetail = new GetVacationHomeworkDetailBean.DetailBean();
                        homeworkDetail = response.getDetail();
                        if ("1".equals(type)) {
                            // onDestroyView nulls handler, so a reply arriving after the view is
                            // gone does not rebuild it.
                            if (handler != null) {
                                handler.sendEmptyMessage(0);
                            }
                        } else if ("2".equals(type)) {
                            updateSummary();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (context == null) {
                            return;
                        }
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Total score and time come from the current detail, but the knowledge-point count is the
     * number of checked rows across the whole list.
     */
    private void updateSummary() {
        float totalScore = homeworkDetail.getScore();
        int totalTime = homeworkDetail.getNeed_time();
        String name = homeworkDetail.getName();
        int knowledgeCount = 0;
        for (int i = 0; i < homeworkList.size(); i++) {
            if (homeworkList.get(i).isSelected()) {
                knowledgeCount++;
            }
        }
        // need_time is divided by 60 and rounded up, so 150 becomes 2.5 and shows as 3, and 0
        // shows as 0.
        int ceil = (int) Math.ceil(totalTime / 60.0);

        StringBuilder textBuilder = new StringBuilder();
        // &#160; inserts non-breaking spaces so a number stays on the same line as its label.
        textBuilder.append("<font color='#666666'>总分&#160;</font>")
                .append("<font color='#0A9CFF'>" + totalScore + "</font>")
                .append("<font color='#666666'>&#160;分，</font>");

        textBuilder.append("<font color='#666666'>预计&#160;</font>")
                .append("<font color='#0A9CFF'>" + ceil + "</font>")
                .append("<font color='#666666'>&#160;分钟</font>");

        // The knowledge-point segment appears only when at least one row is checked. Example
        // output: 总分 100.0 分，预计 3 分钟，知识点 2 个.
        if (knowledgeCount != 0) {
            textBuilder.append("<font color='#666666'>，知识点&#160;</font>")
                    .append("<font color='#0A9CFF'>" + knowledgeCount + "</font>")
                    .append("<font color='#666666'>&#160;个</font>");
        }

        summaryText.setText(Html.fromHtml(textBuilder.toString()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Caches the two text views of a test row in the row's tag, so recycled rows skip
     * findViewById.
     */
    private class TestItemHolder {
        public TextView titleView;
        public TextView countView;

        public TestItemHolder(View view) {
            titleView = view.findViewById(R.id.tv_test_name);
            countView = view.findViewById(R.id.tv_test_count);
        }
    }

    public class TestListAdapter extends BaseAdapter {
        private List<GetVacationHomeworkDetailBean.DetailBean.TestsBean> tests;
        private Context context;

        public TestListAdapter(List<GetVacationHomeworkDetailBean.DetailBean.TestsBean> tests, Context context) {
            this.tests = tests;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Assumes the detail's test list is non-null.
            return tests.size();
        }

        @Override
        public Object getItem(int position) {
            return tests.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetVacationHomeworkDetailBean.DetailBean.TestsBean item = tests.get(position);
            View view;
            TestItemHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_test, null);
                holder = new TestItemHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (TestItemHolder) view.getTag();
            }
            holder.titleView.setText(item.getName());
            // Shows the question count with the 题 suffix, for example "12题".
            holder.countView.setText(item.getCount() + "题");
            return view;
        }
    }

    /**
     * Requires a non-empty testIds from the highlighted row. The title comes from the detail
     * popup's title view, so showDetailPopup must have run first.
     */
    public void openPreview() {
        if(testIds!=null&&testIds.size()>0){
            Intent intent = new Intent(this.context, PreviewActivity.class);
            // Fixed extras type 5 and isZNZY true tell PreviewActivity how to treat this request.
            intent.putExtra("type", 5);
            intent.putExtra("isZNZY", true);
            intent.putExtra("workId", selectedHomeworkId);
            intent.putExtra("title", titleText.getText().toString());
            intent.putStringArrayListExtra("testList", testIds);
            context.startActivity(intent);
        }else{
            Toast.makeText(context,"没有获取到试题信息",Toast.LENGTH_SHORT).show();
        }
    }

    private void showTestList() {
        // Practice type "10" uses the grid with the other package's TestListAdapter and hides the
        // preview link. Every other type uses the local list adapter and shows it.
        boolean isRead = "10".equals(homeworkList.get(selectedIndex).getPractice_type());
        if (isRead) {
            testListView.setVisibility(View.GONE);
            testGridView.setVisibility(View.VISIBLE);
            testGridAdapter = new com.brivetro.teacher.activity.homework.TestListAdapter(homeworkDetail.getTests(), context);
            testGridView.setAdapter(testGridAdapter);
            countText.setVisibility(View.GONE);
        } else {
            testListView.setVisibility(View.VISIBLE);
            testGridView.setVisibility(View.GONE);
            testListAdapter = new TestListAdapter(homeworkDetail.getTests(), getActivity());
            testListView.setAdapter(testListAdapter);
            countText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Does nothing until the class popup has been opened at least once, because classUnitPop is
     * only created there. It reads the new names and ids from the host, saves the ids for the next
     * initData, and rebuilds the popup with the new units.
     */
    public void onClassSelected(List<UnitMessage> selectedUnits) {
        if (classUnitPop != null) {
            unitMessages = selectedUnits;
            classNames = ((PublishActivity) getActivity()).selectedUnitNames;
            classIds = ((PublishActivity) getActivity()).selectedUnitIds;
            prefs.putString("jqzyClassId", classIds);
            classUnitPop.initPopWin();
            classPopup = classUnitPop.showView(unitMessages, classUnitView);

            if (TextUtils.isEmpty(classNames)) {
                classUnitView.setClassStr("请选择班级");
            } else {
                classUnitView.setClassStr(classNames);
            }
        }
    }

    /**
     * Requests both storage permissions with request code 1, and only when write access is
     * missing. Any exception is printed and swallowed.
     */
    public void requestStoragePermission(Activity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-screen explanation before sending the user to the permission flow. `from` is
     * not read.
     */
    public void showStoragePermissionTip(String from) {
        //自定义布局
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_storage_permission, null);
        TextView textView = contentView.findViewById(R.id.tv_content);
        TextView tv_detail = contentView.findViewById(R.id.tv_detail);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_allow = contentView.findViewById(R.id.tv_allow);

        textView.setText("为保证您能查看和预览作业，\"外语通教师版\"需要使用您访问文件权限");
        tv_detail.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Non-focusable and not outside-touchable, so only the cancel and allow buttons close it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        //popupWindow关闭的响应事件
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //popupWindow的确认键响应事件
        tv_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                //区别处理
                int sdkInt = Build.VERSION.SDK_INT;
                // API 30 and above opens the all-files access screen, API 22–29 asks at runtime,
                // and lower levels open the app's details settings page.
                if (sdkInt >= Build.VERSION_CODES.R) {
                    requestAllFilesAccess();
                } else if (sdkInt > Build.VERSION_CODES.LOLLIPOP && sdkInt < Build.VERSION_CODES.R) {
                    requestStoragePermission(getActivity());
                } else {
                    Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    getActivity().startActivity(intent);
                }
            }
        });

        //设置popupwindow出现时底部背景为阴影效果
        final WindowManager.LayoutParams params1 = getActivity().getWindow().getAttributes();
        // Dims the host window to half opacity while the tip is shown. The dismiss listener below
        // restores full opacity.
        params1.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params1);
        //监听popupwindow消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params1 = getActivity().getWindow().getAttributes();
                params1.alpha = 1f;
                getActivity().getWindow().setAttributes(params1);
            }
        });
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    private void requestAllFilesAccess() {
        Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
        // Started from the host activity with code 101, so the result is delivered to the
        // activity's onActivityResult and not to this fragment.
        getActivity().startActivityForResult(intent, storagePermissionRequestCode);
    }

}
