/*
 * Lets a teacher choose a class and a book, loads that book's homework items from the server,
 * shows them in a list, and passes preview and publish actions to the hosting PublishActivity.
 * onCreateView binds the views and then calls initData, which reads saved preferences and the
 * activity's class selection, builds the fixed book popup, and calls requestBooks. The reply goes
 * through populateBookList, which fills bookList in place and posts to handler so the adapter and
 * selection fields refresh. The selection fields are shared by the handler, the list click
 * listener and doPublish, and context is cast to PublishActivity throughout.
 */
package com.brivetro.teacher.fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.VacationHomeworkApi;
import com.brivetro.teacher.activity.homework.HomeworkItem;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter5.BoutiqueInfoBean;
import com.brivetro.teacher.adapter5.HomeworkAdapter;
import com.brivetro.teacher.javabean.HappyToHearMessageBean;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;
import com.brivetro.teacher.widget.PublishGeneralShowDataView;

import java.util.ArrayList;
import java.util.List;

public class PublishFragment extends Fragment {
    private Context context;
    private PublishClassUnitPop classPopup;
    private PopupWindow classPopWindow;
    private List<UnitMessage> classList;
    private PublishClassUnitPop unitPopup;
    private PopupWindow unitPopWindow;
    private List<UnitMessage> unitMessages;
    private PublishGeneralClassUnit classUnitView;
    private PublishGeneralShowDataView showDataView;
    private int publishType;
    /**
     * Index into the fixed five-book list from buildUnitList, read from preferences under
     * "ltsPosition" with default 0.
     */
    public int ltsPosition;
    private MyApplication application = MyApplication.getInstance();
    private String gradeId;
    private SQLiteDatabase database = application.getReadableDatabase();
    private SQLiteDatabase secondaryDatabase = application.getWritableDatabase();
    /**
     * Assigned only in initData, so requestBooks must not run before initData.
     */
    private VacationHomeworkApi dataService;
    private String cityId = "";//城市编号
    private String provinceId = "";//省份编号
    private String  className, classId;//班级名称,编号;
    private String selectedUnitName;
    private String selectedUnitId;
    private String versionId;
    private List<HomeworkItem> bookList;//书本
    /**
     * The handler reads bookList at this index whenever the list is non-empty, and reloadUnits
     * resets it to 0.
     */
    private int selectedPosition;//当前选中
    private ListView listView;
    private HomeworkAdapter unitAdapter;
    private SharedPrefsHelper preferenceHelper;
    private PublishActivity publishActivity;
    private  List<HappyToHearMessageBean.DataBean> dataBeans;
    private TeachingDataStore localStore;
    /**
     * Holds the selected book's boutique value. It is empty when no book is selected, and
     * doPublish passes it through Integer.valueOf.
     */
    private String selectedTypeId = "";

    /**
     * 填充书本列表
     */
    private void populateBookList(List<HappyToHearMessageBean.DataBean> dataBeans){
        // An empty or null list leaves bookList empty, and the refresh shows that no books are
        // available.
        bookList.clear();
        if(dataBeans!=null&&dataBeans.size()>0){
            for(int i = 0 ;i<dataBeans.size();i++){
                HomeworkItem msg = new HomeworkItem();
                msg.setName(dataBeans.get(i).getName());
                msg.setId(dataBeans.get(i).getId());
                // A non-empty config is parsed by the activity. Boutique is set only when the
                // parsed bean has a non-empty isBoutique; otherwise the HomeworkItem keeps its own
                // default.
                String config = dataBeans.get(i).getConfig();

                if (!TextUtils.isEmpty(config)){
                    BoutiqueInfoBean boutiqueInfoBean = publishActivity.parseBean(config);
                    if (boutiqueInfoBean != null&&!TextUtils.isEmpty(boutiqueInfoBean.getIsBoutique())){
                        msg.setBoutique(boutiqueInfoBean.getIsBoutique());
                    }

                }

                // The submitted flag is looked up locally by item id and the current classId, so
                // it only reflects a class change after the books are loaded again.
                msg.setSubmitted(localStore.hasHomeworkSubmitted(msg.id, classId));
                bookList.add(msg);

            }
        }
        // listView is nulled in onDestroyView; a reply arriving after the view is gone is
        // dropped here rather than touching a released ListView.
        if(handler!=null&&listView!=null){
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * Runs on the looper of the thread that built the fragment. The first message creates the
     * adapter over the bookList object itself; later messages only notify it, because bookList is
     * refilled in place. After onDestroyView the adapter is null, so a new adapter is built for
     * the new ListView.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(unitAdapter==null){
                unitAdapter = new HomeworkAdapter(bookList,getActivity(),2,2);
                listView.setAdapter(unitAdapter);
            }else{
                unitAdapter.notifyDataSetChanged();
            }
            // With an empty list, the unit id and type are cleared so that doPublish refuses to
            // publish, and the placeholder name is shown.
            if(bookList.size()>0){
                selectedUnitName = bookList.get(selectedPosition).name ;
                selectedUnitId = bookList.get(selectedPosition).id ;
                selectedTypeId = bookList.get(selectedPosition).boutique;
            }else{
                selectedUnitId = "";
                selectedTypeId = "";
                selectedUnitName = "暂无数据";
            }

            unitAdapter.setSelectedPosition(selectedPosition);
            showDataView.refreshView(selectedUnitId,selectedUnitName,publishType);
            ((PublishActivity)context).showLoading(false);
            // Returning false lets the Handler's own handleMessage run too, which does nothing
            // here.
            return false;
        }
    });

    private void initData() {
        // Only type 1 is ever set, and it is passed to both refreshView and publishHomework.
        publishType = 1;
        preferenceHelper = new SharedPrefsHelper(getActivity());
        localStore = new TeachingDataStore(getActivity());
        dataBeans = new ArrayList<>();
        unitMessages = new ArrayList<>();
        versionId = preferenceHelper.getString2("versionId");
        gradeId = preferenceHelper.getString2("gradeId");
        provinceId = preferenceHelper.getString2("provinceId");
        cityId = preferenceHelper.getString2("cityId");
        classList = ((PublishActivity)getActivity()).unitMessages;
        className = ((PublishActivity)getActivity()).selectedUnitNames;
        classId = ((PublishActivity)getActivity()).selectedUnitIds;
        ltsPosition = preferenceHelper.getInt2("ltsPosition",0);

        // With no classes the class chooser is disabled, so its popup cannot be opened.
        if(classList.size()==0){
            classUnitView.setClassStr("请创建班级");
            classUnitView.setClassClickAble(false);
        }else{
            if(TextUtils.isEmpty(className)){
                classUnitView.setClassStr("请选择班级");
            }else{
                classUnitView.setClassStr(className);
            }

        }
        // buildUnitList hands back a new list, so it must be reassigned. The loop below then lets
        // the saved gradeId override the ltsPosition mark. For example, gradeId "15" selects only
        // "8A"; a gradeId matching no entry selects nothing and leaves the book label empty.
        unitMessages = buildUnitList(ltsPosition,unitMessages);
        String bookName = "";
        for(int i = 0;i<unitMessages.size();i++){
            if(unitMessages.get(i).getUnitId().equals(gradeId)){
                unitMessages.get(i).setSelected(true);
                bookName = unitMessages.get(i).getUnitName();
            }else{
                unitMessages.get(i).setSelected(false);
            }
        }

        classUnitView.setUnitStr(bookName);
        classUnitView.setUnitName("选择书本");
        classUnitView.refreshView();
        //书本
        bookList = new ArrayList<>();
        //初始化展示班级pop
        classPopup = new PublishClassUnitPop(getActivity(),1);
        classPopup.initPopWin();
        classPopWindow = classPopup.showView(classList,classUnitView);

        //初始化展示书本pop
        unitPopup = new PublishClassUnitPop(getActivity(),11);
        unitPopup.initPopWin();
        unitPopWindow = unitPopup.showView(unitMessages,classUnitView);

        dataService = MyApplication.getConfigManager();
        requestBooks();
    }
    /**
     * Both callbacks return early once onDetach has nulled context, so a reply after detaching
     * touches no views.
     */
    private void requestBooks() {
        ((PublishActivity)context).showLoading(true);
        dataService.getHappyToHearMessage(gradeId, classId,new VacationHomeworkApi.HappyToHearMessageCallBack() {
            @Override
            public void onLoaded(HappyToHearMessageBean data) {
                if(context==null){
                    return;
                }
                ((PublishActivity)context).showLoading(false);
                // Clears the old list, then replaces it with the reply's own list, which
                // populateBookList copies into bookList.
                dataBeans.clear();
                dataBeans = data.getData();
                populateBookList(dataBeans);
            }

            @Override
            public void onError(String message) {
                if(context==null){
                    return;
                }
                ((PublishActivity)context).showLoading(false);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 生成书本列表并选中指定位置的书本
     */
    private List<UnitMessage> buildUnitList(int position, List<UnitMessage> mList) {
        // Clears the caller's list, but Gson returns a new one, so only the return value holds the
        // five books. A position outside 0–4 throws IndexOutOfBoundsException.
        mList.clear();
        String data = "[{\"unitName\":\"7A\",\"unitId\":\"13\",\"isSelected\":false},{\"unitName\":\"7B\",\"unitId\":\"14\",\"isSelected\":false},{\"unitName\":\"8A\",\"unitId\":\"15\",\"isSelected\":false},{\"unitName\":\"8B\",\"unitId\":\"16\",\"isSelected\":false},{\"unitName\":\"9全\",\"unitId\":\"19,98\",\"isSelected\":false}]";
        Gson gson = new Gson();
        mList = gson.fromJson(data, new TypeToken<List<UnitMessage>>() {
        }.getType());
        mList.get(position).setSelected(true);
        return mList;
    }
    /**
     * Must run before initData, which writes to classUnitView straight away.
     */
    private void bindViews(View rootview){
        classUnitView = (PublishGeneralClassUnit) rootview.findViewById(R.id.universal_view);
        showDataView = (PublishGeneralShowDataView) rootview.findViewById(R.id.show_data_view);
        listView = (ListView) rootview.findViewById(R.id.lv_book);
    }
    private void setListeners() {
        //切换班级
        classUnitView.setClassListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both popups are shown centred and dim the activity window to half opacity.
                classPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                ((PublishActivity)getActivity()).setWindowAlpha(0.5f);
            }
        });
        //切换书本
        classUnitView.setUnitListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unitPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                ((PublishActivity)getActivity()).setWindowAlpha(0.5f);
            }
        });
        //预览试卷
        showDataView.setCallBack(new PublishGeneralShowDataView.PublishGeneralShowViewCallBack() {
            @Override
            public void doPreview(String downUrl,String unitId,int position) {
                ((PublishActivity)getActivity()).downloadPaper(downUrl,unitId,position);
            }

            @Override
            public void doPublish() {
                // Publishing needs both a class and a book. selectedUnitId is empty after a load
                // that returned no books, so that case is stopped here.
                if (classId == null || classId.equals("")) {
                    Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedUnitId == null || selectedUnitId.equals("")) {
                    Toast.makeText(getActivity(), "请选择书本", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((PublishActivity)getActivity()).publishHomework(11,
                        selectedUnitName, publishType, selectedUnitId,Integer.valueOf(selectedTypeId));

            }
        });
        //选中书本
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // These fields are updated in the same way as in the handler, so doPublish and the
                // getters see the clicked row.
                selectedPosition = position;
                selectedUnitName = bookList.get(selectedPosition).name ;
                selectedUnitId = bookList.get(selectedPosition).id;
                // Replaces the selected book's boutique value with the clicked book's own.
                selectedTypeId = bookList.get(selectedPosition).boutique;
                unitAdapter.setSelectedPosition(selectedPosition);
                unitAdapter.notifyDataSetChanged();
                showDataView.refreshView(selectedUnitId,selectedUnitName,publishType);
            }
        });

    }
    public String getSelectedUnitId(){
        return selectedUnitId;
    }

    /**
     * 获取当前选择的作业名称
     */
    public String getSelectedUnitName() {
        return selectedUnitName;
    }
    /**
     * 获取当前的发布类型
     */
    public int getPublishType(){
        return  publishType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        publishActivity = (PublishActivity) context;
    }

    /**
     * 刷新班级
     */
    public void refreshUnitList(List<UnitMessage> unitList) {
        // Does nothing until initData has built classPopup. It rebuilds the class popup from the
        // new list and re-reads the activity's selection, but it does not reload the books.
        if(classPopup!=null){
            classList = unitList;
            className = ((PublishActivity)getActivity()).selectedUnitNames;
            classId = ((PublishActivity)getActivity()).selectedUnitIds;
            classPopup.initPopWin();
            classPopWindow = classPopup.showView(unitList,classUnitView);
            if(TextUtils.isEmpty(className)){
                classUnitView.setClassStr("请选择班级");
            }else{
                classUnitView.setClassStr(className);
            }
        }
    }

    /**
     * 重新生成书本列表并重新请求数据
     */
    public void reloadUnits() {
        // Skipped while detached. The selection returns to the first row, and gradeId is taken
        // from the book at the saved position. For example, ltsPosition 2 gives gradeId "15"
        // before the books are requested again.
        if(context!=null){
            selectedPosition = 0;
            ltsPosition = preferenceHelper.getInt2("ltsPosition",0);
            unitMessages = buildUnitList(ltsPosition,unitMessages);
            unitPopWindow = unitPopup.showView(unitMessages,classUnitView);
            gradeId = unitMessages.get(ltsPosition).getUnitId();
            requestBooks();
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews, initData and setListeners must run in this order, since each one uses what
        // the one before it set up.
        View rootview = inflater.inflate(R.layout.publish_general, container, false);
        bindViews(rootview);
        initData();
        setListeners();
        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending refreshes so the handler never runs against views that have been
        // released. Nulling the adapter makes the next view build a new adapter.
        handler.removeCallbacksAndMessages(null);
        listView = null;
        unitAdapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A null context is the signal that requestBooks callbacks and reloadUnits check.
        context = null;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getSelectedTypeId() {
        return selectedTypeId;
    }
}
