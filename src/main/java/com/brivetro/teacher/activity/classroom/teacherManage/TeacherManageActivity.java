/*
 * Shows the teachers of the currently selected class and lets an entry be removed from a popup
 * opened on each row. On create, the views are looked up and the class list is requested from
 * TeachingDataStore. Its callback reconciles the selection saved in SharedPrefsHelper under
 * className, classNameId and classPosition, builds the class-selection popup, and fetches the
 * teacher list for the saved class id through HttpApi. That list is kept in the activity's
 * teachers field and handed to TeacherListAdapter, whose delete flow removes entries from the same
 * list object after a successful server call. refreshClassList reloads classes and teachers from
 * the saved preferences, and setWindowAlpha dims or restores the window around popups.
 */
package com.brivetro.teacher.activity.classroom.teacherManage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.TeacherApplyBean;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TeacherManageActivity extends ActivityManager {
    private TextView backView;

    private ListView teacherList;

    private TeacherListAdapter teacherAdapter;

    private HttpApi apiClient;

    /**
     * Replaced on each successful fetch and passed by reference to the new adapter, so removing
     * from this field also removes the row the adapter shows.
     */
    private List<TeacherApplyBean.TeachersBean> teachers;
    private ProgressDialog progressDialog;

    //班级相关
    private PopupWindow unitPopupWindow;
    //单元选择pop
    private PublishClassUnitPop unitPopup;
    //班级名
    public TextView unitNameView;
    /**
     * Tapping this row opens the class popup, but only after a non-empty class list has been
     * loaded.
     */
    private LinearLayout classSelector;
    /**
     * Classes from the most recent TeachingDataStore callback; positionPath indexes into this
     * list.
     */
    private List<UnitMessage> units;
    /**
     * Comma-separated indices ending in a comma, for example "0,"; readers strip the final
     * character before splitting.
     */
    private String positionPath;
    private TextView emptyView;
    private TeachingDataStore unitRepo;
    private SharedPrefsHelper prefs;

    //Handler
    @SuppressLint("HandlerLeak")
    public TeacherManageActivity() {
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        Toast.makeText(TeacherManageActivity.this,"刷新失败",Toast.LENGTH_LONG).show();
                        if (progressDialog!=null) progressDialog.dismiss();
                        break;
                    case 2:
                        Toast.makeText(TeacherManageActivity.this,"取消刷新",Toast.LENGTH_LONG).show();
                        //取消刷新后，dialog消失
                        if (progressDialog!=null) progressDialog.dismiss();
                        break;
                    case 100:
                        reloadData();
                        if (progressDialog!=null) progressDialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_teachermanage);
        // Views are looked up first because the load callbacks and listeners write to them.
        initViews();
        reloadData();
    }

    /**
     * Strips the trailing comma, splits on commas and compares the last index with the class
     * count. For example, "3," gives 3, and with two classes 3 >= 2 returns true. positionPath
     * must hold at least one character, or substring(0, -1) throws.
     */
    private boolean isPositionOutOfRange() {
        String temp = positionPath.substring(0,positionPath.length()-1);
        String[] positions = temp.split(",");
        int lastOne = Integer.parseInt(positions[positions.length - 1]);
        return lastOne >= units.size();
    }

    /**
     * Requests the class list and then wires the click listeners, whether or not the class
     * callback has run yet; the selector listener copes with a missing popup.
     */
    private void reloadData() {
        loadClassPositions();
        setListeners();
    }

    private void loadClassPositions() {
        // Clears any earlier teacher list before the new class data arrives.
        teachers = new ArrayList<>();
        unitRepo = new TeachingDataStore(this);
        prefs = new SharedPrefsHelper(this);
        unitRepo.loadUnitsForPosition("classPosition", new TeachingDataStore.UnitCallback() {
            @Override
            public void onSuccess(List<UnitMessage> list) {
                units = list;
                //获取Sp中存储的默认班级名 班级ID
                String spClassName = prefs.getString2("className");
                String spClassNameId = prefs.getString2("classNameId");
                positionPath = prefs.getString2("classPosition");
                // With no classes only a prompt is shown: no popup is built and no teachers are
                // fetched, so unitPopupWindow stays null and selector taps do nothing.
                if (units.size()==0){
                    unitNameView.setText("请创建班级");
                }else {
                    //初次访问 值为空
                    if (spClassName == null || spClassName.equals("") || spClassNameId == null || spClassNameId.equals("")){
                        spClassName = units.get(0).getUnitName();
                        spClassNameId = units.get(0).getUnitId() + ",";
                        positionPath = "0,";

                        prefs.putString("className",spClassName);
                        prefs.putString("classNameId",spClassNameId);
                        prefs.putString("classPosition",positionPath);
                    }
                    // Falls back to the first class when the saved index points past the current
                    // list, for example "3," after the list shrank to two classes, and writes "0,"
                    // back to preferences.
                    if(isPositionOutOfRange()){
                        spClassName = units.get(0).getUnitName();
                        spClassNameId = units.get(0).getUnitId() + ",";
                        positionPath = "0,";

                        prefs.putString("className",spClassName);
                        prefs.putString("classNameId",spClassNameId);
                        prefs.putString("classPosition",positionPath);
                    }
                    //绑定班级名显示
                    unitNameView.setText(units.get(Integer.parseInt(positionPath.substring(0,positionPath.length()-1).split(",")[0])).getUnitName());
                    //初始化班级选择pop
                    unitPopup = new PublishClassUnitPop(TeacherManageActivity.this,9);
                    unitPopup.initPopWin();
                    // The returned PopupWindow is kept so the selector click can show it;
                    // refreshClassList rebuilds it from the same PublishClassUnitPop.
                    unitPopupWindow = unitPopup.showView(units,unitNameView);
                    //加载数据
                    loadTeachers(spClassNameId);
                }
            }

            @Override
            public void onError(String errMsg) {
                // Only a toast: the label, popup and teacher list keep whatever they showed
                // before.
                Toast.makeText(TeacherManageActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initViews(){
        // The shared HttpApi from MyApplication serves both the teacher fetch and the removal call
        // in the adapter.
        apiClient = MyApplication.getDataManager();
        teacherList = (ListView)findViewById(R.id.classroomTeacherList);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        unitNameView = (TextView) findViewById(R.id.unitName);
        classSelector = (LinearLayout) findViewById(R.id.ll_classSelector);
        backView = (TextView)findViewById(R.id.tv_goback);
    }

    /**
     * Back finishes the activity. The selector shows the class popup centred on screen and dims
     * the window behind it.
     */
    private void setListeners(){
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //选中班级
        classSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the popup built in the units callback (none without classes) and dims
                // the window while it is open.
                if (unitPopupWindow == null) {
                    return;
                }
                unitPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                setWindowAlpha(0.5f);
            }
        });
    }

    /**
     * An alpha of exactly 1 clears FLAG_DIM_BEHIND; any other value sets it, along with the
     * window's alpha. The selector passes 0.5f, and the delete popup passes 1f when it closes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        if (alpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * All commas are removed from the id before the request, so the stored "57," is sent as "57".
     * The "1" is passed through unchanged.
     */
    public void loadTeachers(String classNameId){
        apiClient.fetchClassSubjectTeachers(classNameId.replace(",",""), "1", new HttpApi.TeacherApplyCallback() {
            @Override
            public void onError(String message) {
                Toast.makeText(TeacherManageActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TeacherApplyBean teacherApplyBean) {
                // A null response changes nothing on screen.
                if (teacherApplyBean != null){
                    teachers = teacherApplyBean.getTeachers();
                    // A non-empty list gets a fresh adapter on every fetch. A null or empty list
                    // hides the ListView and shows the empty message instead.
                    if (teachers!=null && teachers.size()>0){
                        emptyView.setVisibility(View.GONE);
                        teacherList.setVisibility(View.VISIBLE);
                        teacherAdapter = new TeacherListAdapter(teachers,TeacherManageActivity.this);
                        teacherList.setAdapter(teacherAdapter);
                    }else {
                        emptyView.setVisibility(View.VISIBLE);
                        teacherList.setVisibility(View.GONE);
                        emptyView.setText("本班暂无教师！");
                    }
                }
            }
        });
    }

    /**
     * Reads the saved class name before the reload, then rebuilds the popup only if one already
     * exists, then refetches teachers for the saved class id. It depends on prefs and unitRepo,
     * which are only assigned in loadClassPositions, so calling it before that throws.
     */
    public void refreshClassList(){
        final String className = prefs.getString2("className");
        unitRepo.loadUnitsForPosition("classPosition", new TeachingDataStore.UnitCallback() {
            @Override
            public void onSuccess(List<UnitMessage> list) {
                units = list;
                if(unitPopupWindow != null){
                    unitPopup.initPopWin();
                    unitPopupWindow = unitPopup.showView(units,unitNameView);
                    unitNameView.setText(className);
                }
                //加载数据
                loadTeachers(prefs.getString2("classNameId"));
            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    /** 教师列表数据适配器 */
    public class TeacherListAdapter extends BaseAdapter{
        /**
         * Position of the row whose delete button was tapped last. It is shared by all rows and
         * read by the popup callbacks when they fire.
         */
        private int selectedIndex;
        private Context context;
        private LayoutInflater layoutInflater;
        private MyApplication application = MyApplication.getInstance();
        private List<TeacherApplyBean.TeachersBean> teachers;
        private SQLiteDatabase db = application.getWritableDatabase();

        /**
         * Recreated on each delete tap, so these always refer to the popup that is currently open.
         */
        private View deleteView;
        private PopupWindow deletePopup;
        private TextView confirmButton,cancelButton;

        public TeacherListAdapter(List<TeacherApplyBean.TeachersBean> teachers, Context context){
            this.teachers = teachers;
            this.context = context;
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return teachers.size();
        }

        @Override
        public Object getItem(int position) {
            return teachers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids shift when a teacher is removed.
            return position;
        }

        @SuppressLint({"InflateParams", "Range"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TeacherItemHolder holder;
            // Inflates and caches a holder only for a new row; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null){
                convertView = layoutInflater.inflate(R.layout.item_teachermanager,null);
                holder = new TeacherItemHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (TeacherItemHolder)convertView.getTag();
            }
            //绑定显示值
            holder.nameView.setText(teachers.get(position).getName());
            holder.idView.setText(teachers.get(position).getId());
            holder.subjectView.setText(teachers.get(position).getSubject_type_name());
            holder.emptyHint.setVisibility(View.GONE);
            // A row whose name equals this placeholder text shows only the hint. Any other row has
            // every field made visible again, because a recycled view may have been hidden for an
            // earlier placeholder.
            if (holder.nameView.getText().equals("本班级暂无学生:")){
                holder.deleteButton.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                holder.idView.setVisibility(View.GONE);
                holder.subjectView.setVisibility(View.GONE);
                holder.emptyHint.setVisibility(View.VISIBLE);
            }else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.idView.setVisibility(View.VISIBLE);
                holder.subjectView.setVisibility(View.VISIBLE);
                holder.emptyHint.setVisibility(View.GONE);
            }
            //点击删除
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    //删除
                    deleteView = LayoutInflater.from(context).inflate(R.layout.option_delete,null);
                    // A focusable, full-screen popup over a semi-transparent black background;
                    // taps outside its content are not treated as outside touches.
                    deletePopup = new PopupWindow(deleteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
                    ColorDrawable dw = new ColorDrawable(0x7F000000);
                    deletePopup.setBackgroundDrawable(dw);
                    deletePopup.setOutsideTouchable(false);
                    TextView deleteDesc = (TextView) deleteView.findViewById(R.id.tv_deleteDesc);
                    confirmButton = (TextView) deleteView.findViewById(R.id.tv_deleteConfirm);
                    cancelButton = (TextView) deleteView.findViewById(R.id.tv_deleteCancel);
                    deleteDesc.setText("你确定要删除\" "+teachers.get(selectedIndex).getName()+" \"吗？");
                    // Posts a ResultHolder carrying 4 on the default EventBus, closes the popup
                    // and restores full window alpha.
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new ResultHolder<>(4));
                            deletePopup.dismiss();
                            setWindowAlpha(1f);
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the saved class id without commas and the teacher id of the
                            // selected row.
                            apiClient.removeTeacherFromClass(prefs.getString2("classNameId").replace(",",""), teachers.get(selectedIndex).getId(), new HttpApi.ActionCallback() {
                                @Override
                                public void onSucceed() {
                                    // Removes the entry from the activity's list, which is the
                                    // same object this adapter holds, so notifyDataSetChanged
                                    // redraws without the removed row.
                                    TeacherManageActivity.this.teachers.remove(selectedIndex);
                                    notifyDataSetChanged();

                                    EventBus.getDefault().post(new ResultHolder<>(4));
                                    deletePopup.dismiss();
                                    setWindowAlpha(1f);
                                    // Removing the last teacher swaps the list for the empty
                                    // message; otherwise the list stays visible.
                                    if (TeacherManageActivity.this.teachers.size()==0){
                                        emptyView.setVisibility(View.VISIBLE);
                                        teacherList.setVisibility(View.GONE);
                                        emptyView.setText("本班暂无教师！");
                                    }else {
                                        emptyView.setVisibility(View.GONE);
                                        teacherList.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onFail(String message) {
                                    Toast.makeText(TeacherManageActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    deletePopup.showAtLocation(deleteView, Gravity.CENTER, 0, 0);
                }
            });
            return convertView;
        }

        /** 教师列表Item视图 */
        private class TeacherItemHolder{
            public TextView nameView;
            public TextView idView;
            private TextView subjectView;
            public TextView deleteButton;
            private TextView emptyHint;

            /**
             * Looks up each child view once per inflated row, so rebinding a recycled row needs no
             * further lookups.
             */
            public TeacherItemHolder(View view){
                subjectView = (TextView)view.findViewById(R.id.ti_subject);
                idView = (TextView)view.findViewById(R.id.ti_id);
                nameView = (TextView)view.findViewById(R.id.ti_name);
                deleteButton = (TextView)view.findViewById(R.id.ti_delete);
                emptyHint = (TextView) view.findViewById(R.id.tv_emptyTeacherMsg);
            }
        }
    }
}
