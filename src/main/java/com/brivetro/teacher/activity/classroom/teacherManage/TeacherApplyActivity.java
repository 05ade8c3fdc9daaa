/*
 * An Android screen that lists pending teacher applications for one class and lets the user
 * approve or refuse the selected ones. On creation it looks up its views, then loads the class
 * units through TeachingDataStore; on success it picks the stored class, or falls back to the
 * first one, and fetches that class's applications through HttpApi. Selection is tracked in three
 * places that must stay in step: the adapter's static check-state map keyed by list position,
 * selectedIds holding apply ids as strings, and selectedCount. Approving or refusing sends the
 * selected ids, then removes matching rows from teachers, clears the selection and builds a new
 * adapter.
 */
package com.brivetro.teacher.activity.classroom.teacherManage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.apply.TeacherApplyAdapter;
import com.brivetro.teacher.javabean.TeacherApplyBean;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师申请
 */
public class TeacherApplyActivity extends ActivityManager implements OnClickListener, OnItemClickListener {

	//声明控件
	private ListView listView;
	/**
	 * Replaced by a new instance after every load and every completed audit, not updated in place.
	 */
	TeacherApplyAdapter adapter;
	private MyApplication app = MyApplication.getInstance();
	private TextView emptyText;
	private TextView classNameView;
	private LinearLayout selectAllLayout;
	private PublishClassUnitPop classPopup;
	private PopupWindow classPopupWindow;//班级选择
	private TextView selectAllText;
	private CheckBox selectAllBox;
	//临时变量
	private int selectedCount = 0;
	/**
	 * Current rows; a row's position indexes both this list and the adapter's check-state map.
	 * Reassigned on each load and pruned in place after an audit completes.
	 */
	private List<TeacherApplyBean.TeachersBean> teachers;
	/**
	 * Apply ids as strings, turned into an array for auditApply. Duplicate entries can be added by
	 * select-all and are removed by the de-duplication loops after each change.
	 */
	private List<String> selectedIds = new ArrayList<String>();
	private List<String> selectCheckNames = new ArrayList<String>();
	private List<UnitMessage> units;
	private TeachingDataStore unitLoader;
	private String className = "";
	private String classNameId = "0";
	/**
	 * Comma-terminated position string read from preferences, such as "0,". Readers strip the
	 * trailing comma before parsing.
	 */
	private String classPosition;
	private HttpApi apiService;
	private ProgressDialog progressDialog;
	private SharedPrefsHelper preferenceStore;
	private View refuseView;
	private PopupWindow refusePopupWindow;
	private SQLiteDatabase database = app.getReadableDatabase();
	private EditText reasonEdit;//拒绝理由
	
	/**
	 * Code 100 reruns initData, and codes 1 and 2 show a toast; all three dismiss progressDialog
	 * when it is set.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				initData();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 1:
				Toast.makeText(TeacherApplyActivity.this, "刷新失败", Toast.LENGTH_SHORT).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 2:
				Toast.makeText(TeacherApplyActivity.this, "取消刷新", Toast.LENGTH_SHORT).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_teacherapply);
		initViews();
		// Must run after initViews, because the load callbacks write to the views looked up there.
		initData();
	}

	/**
	 * Takes the last comma-separated entry of classPosition and checks it against units. For
	 * example, "3," becomes "3", which parses to 3; with three units, 3 >= 3 returns true.
	 * Requires a non-null classPosition with a trailing comma and a loaded units list.
	 */
	private boolean isPositionLast() {
		String str = classPosition;
		str = str.substring(0, str.length() - 1);
		String[] positions = str.split(",");
		int position = Integer
				.parseInt(positions[positions.length - 1]);
		if (position >= units.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 刷新申请列表(通知)
	 */
	private void notifyAdapterChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		// Shared by the application fetch and both audit calls.
		apiService = MyApplication.getDataManager();
		//返回
		TextView backText = (TextView) findViewById(R.id.back);
		//全选的布局
		RelativeLayout allChoese = (RelativeLayout) findViewById(R.id.homework_allChoose);
		//同意
		TextView sureSend = (TextView) findViewById(R.id.sure_send);
		//拒绝
		TextView refuseText=(TextView) findViewById(R.id.refuse);
		RadioButton allButton = (RadioButton) findViewById(R.id.application_all);
		//申请的教师
		listView = (ListView) findViewById(R.id.application_student);
		//班级名称
		classNameView = (TextView) findViewById(R.id.text_content);
		emptyText = (TextView) findViewById(R.id.empty);
		selectAllLayout = (LinearLayout) findViewById(R.id.all);
		selectAllBox = (CheckBox) findViewById(R.id.check_all);
		selectAllText = (TextView) findViewById(R.id.text_all);


		backText.setOnClickListener(this);
		allChoese.setOnClickListener(this);
		sureSend.setOnClickListener(this);
		refuseText.setOnClickListener(this);
		// Row taps toggle the selection in onItemClick.
		listView.setOnItemClickListener(this);
	}

	/**
	 * 初始数据
	 */
	private void initData() {
		loadClassUnits();
		// Sets the listener only; the popup can open only after loadClassUnits has created
		// classPopupWindow.
		setupSelectPopup();
	}

	private void setupSelectPopup(){
		selectAllLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps before the units have loaded do nothing.
				if (classPopupWindow == null) {
					return;
				}
				selectAllBox.setChecked(false);
				// Opening the class picker unticks the select-all box and resets the count.
				selectedCount = 0;
				classPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				setWindowAlpha(0.5f);
			}
		});
	}

	private void loadClassUnits() {
		// Starts with an empty list, so the click handlers see no rows until the applications
		// arrive.
		teachers = new ArrayList<>();
		unitLoader = new TeachingDataStore(this);
		preferenceStore = new SharedPrefsHelper(this);
		unitLoader.getPendingApplications();
		// Every step that depends on the class (name, popup, application fetch) runs in this
		// callback. A load error only shows a toast.
		unitLoader.loadUnitsForPosition("classPosition", new TeachingDataStore.UnitCallback() {
			@Override
			public void onError(String errorMsg) {
				Toast.makeText(app, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(List<UnitMessage> responseObject) {
				units = responseObject;
				String temp_className = preferenceStore.getString2("className");
				String temp_classNameId = preferenceStore.getString2("classNameId");
				classPosition = preferenceStore.getString2("classPosition");
				// With no classes, the screen shows a prompt and no applications are fetched.
				if (units.size() == 0) {
					// 创建班级
					classNameView.setText("请创建班级");
					emptyText.setText("请创建班级!");
				} else {
					// If the stored name or id is missing, the first unit is used: its id plus a
					// trailing comma, with position "0,". These values are saved so later reads
					// find them.
					if (temp_className == null || temp_className.equals("")
							|| temp_classNameId == null
							|| temp_classNameId.equals("")) {
						temp_className = units.get(0).getUnitName();
						temp_classNameId = units.get(0).getUnitId() + ",";// 初始化classID
						classPosition = "0,";// 初始化classPosition
						preferenceStore.putString("className",
								temp_className);
						preferenceStore.putString(
								"classNameId", temp_classNameId);
						preferenceStore.putString(
								"classPosition", "0,");
					}
					// A stored position past the end of the current units list, for example after
					// classes are removed, gets the same reset to the first unit.
					if (isPositionLast()) {
						temp_className = units.get(0).getUnitName();
						temp_classNameId = units.get(0).getUnitId() + ",";// 初始化classID
						classPosition = "0,";// 初始化classPosition
						preferenceStore.putString("className",
								temp_className);
						preferenceStore.putString(
								"classNameId", temp_classNameId);
						preferenceStore.putString(
								"classPosition", "0,");
					}
					// Uses the first entry of classPosition. For example, "2," becomes "2", so the
					// label shows units.get(2)'s name.
					classNameView.setText(units.get(Integer
							.parseInt(classPosition.substring(0,
									classPosition.length() - 1).split(",")[0]))
							.getUnitName());
					// The popup is built from the loaded units and bound to classNameView; 8 is
					// passed as it stands.
					classPopup = new PublishClassUnitPop(TeacherApplyActivity.this,
							8);
					classPopup.initPopWin();
					classPopupWindow = classPopup.showView(
							units, classNameView);
					// The id still ends with a comma here; loadTeacherApplies removes it.
					loadTeacherApplies(temp_classNameId);
				}
			}
		});
	}


	/**
	 * 拒绝申请弹窗
	 */
	private void showRefuseDialog() {
		// A fresh view is inflated on every call, so reasonEdit always points at the newest
		// dialog's field.
		refuseView = LayoutInflater.from(this).inflate(
				R.layout.refuse_application, null);
		// The focusable flag lets the reason EditText receive keyboard input inside the popup.
		refusePopupWindow = new PopupWindow(refuseView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		refusePopupWindow.setFocusable(true);
		refusePopupWindow.setOutsideTouchable(true);
		ImageView refuseClose = (ImageView) refuseView.findViewById(R.id.dismiss_uni_rel);
		LinearLayout closeRefuseLayout = (LinearLayout) refuseView.findViewById(R.id.uni_rel_layout);
		TextView applyText = (TextView) refuseView.findViewById(R.id.refuse_text);
		TextView cancleText = (TextView) refuseView.findViewById(R.id.cancle_refuse);
		reasonEdit = (EditText) refuseView.findViewById(R.id.refuse_reason);
		TextView confirmRefuse = (TextView) refuseView.findViewById(R.id.refuse);
		LinearLayout confirmFinish = (LinearLayout) refuseView.findViewById(R.id.confirm_finish);
		// The button label shows the count. For example, three ticked rows give "拒绝申请(3人)"; an
		// empty list or a negative count shows 0.
		if(selectedIds.size()!=0&&!selectedIds.equals("")&&selectedIds != null){
			if(selectedCount>=0){
				confirmRefuse.setText("拒绝申请("+ selectedCount+"人)");
			}else
				confirmRefuse.setText("拒绝申请(0人)");
		}else
			confirmRefuse.setText("拒绝申请(0人)");

		confirmRefuse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason text is sent as typed and may be empty.
				refuseApplies(reasonEdit.getText().toString());
				refusePopupWindow.dismiss();
				// Undoes the dimming applied when the dialog was shown.
				setWindowAlpha(1);
			}
		});
		cancleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refusePopupWindow.dismiss();
				setWindowAlpha(1);
			}
		});
	}


	//拒绝申请
	private void refuseApplies(String reason) {
		// Stops before any request when nothing is selected.
		if (selectedIds.size() == 0) {
			ToastUtils.show(this, "没选中教师");
			return;
		}
		// A final copy, so the callback removes exactly the ids that were sent.
		final String [] ids = new String[this.selectedIds.size()];
		for (int i = 0; i < this.selectedIds.size(); i++) {
			ids [i] = this.selectedIds.get(i);
		}
		// The same audit call as approval, with the "refuse" action and the typed reason.
		apiService.auditApply("refuse", reason, ids,new HttpApi.ActionResultCallback() {
			@Override
			public void onError(String errorMsg) {
				Toast.makeText(TeacherApplyActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete() {
				// 移除已处理的申请
				for (String id : ids) {
					// Walks backwards so that removing a row does not skip the next one. Ids are
					// compared as strings.
					for (int j = teachers.size() - 1; j >= 0; j--) {
						if (id.equals(String.valueOf(teachers.get(j).getApply_id()))) {
							teachers.remove(j);
						}
					}
				}
				// The selection is reset because the removed rows' positions no longer match.
				selectedIds.clear();
				selectedCount = 0;
				if (teachers == null || teachers.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					emptyText.setText("暂无教师申请!");
					selectAllBox.setChecked(false);
					selectAllText.setText("全选");
				} else {
					selectAllBox.setChecked(false);
					selectAllText.setText("全选");
					emptyText.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter = new TeacherApplyAdapter(teachers,
							TeacherApplyActivity.this);
					listView.setAdapter(adapter);
				}
			}
		});
	}


	/**
	 * 加载申请老师信息
	 *
	 */
	public void loadTeacherApplies(String classId) {
		// Removes every comma from the id. For example, "15," becomes "15". The second argument
		// "0" is passed as it stands.
		apiService.fetchClassSubjectTeachers(classId.replace(",",""), "0",new HttpApi.TeacherApplyCallback() {
			@Override
			public void onError(String errorMsg) {
				Toast.makeText(TeacherApplyActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(TeacherApplyBean responseObject) {
				// A null response leaves the current list and views as they are.
				if (responseObject == null) {
					return;
				}
				teachers = responseObject.getTeachers();
				if (teachers == null || teachers.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					emptyText.setText("暂无教师申请!");
				} else {
					emptyText.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter = new TeacherApplyAdapter(responseObject.getTeachers(),
							TeacherApplyActivity.this);
					listView.setAdapter(adapter);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//返回上一级
			case R.id.back:
				finish();
				break;
			//全选/取消
			case R.id.homework_allChoose:
				// Select-all when the box is unticked: marks every position checked, appends every
				// apply id and sets the count to the list size.
				if (!selectAllBox.isChecked()) {
					if (teachers != null && teachers.size() > 0) {
						for (int i = 0; i < teachers.size(); i++) {
							TeacherApplyAdapter.getCheckStates().put(i, true);
							selectedIds.add(String.valueOf(teachers.get(i).getApply_id()));
						}
						notifyAdapterChanged();
						selectAllBox.setChecked(true);
						selectedCount = teachers.size();
						selectAllText.setText("全选");
					}
					else
						ToastUtils.show(this, "暂无教师申请");

				} else {

					// Deselect only touches positions that are checked, lowering the count once
					// for each and removing that id.
					if (teachers != null && teachers.size() > 0) {
						for (int i = 0; i < teachers.size(); i++) {
							if (TeacherApplyAdapter.getCheckStates().get(i)) {
								TeacherApplyAdapter.getCheckStates().put(i, false);
								selectedCount--;
								selectedIds.remove(String.valueOf(teachers.get(i).getApply_id()));
							}
						}
						notifyAdapterChanged();
						selectAllBox.setChecked(false);
						selectAllText.setText("取消");
					}
					else
						ToastUtils.show(this, "暂无学生");
				}
				// Keeps the first occurrence of each id. For each index z, it scans from the end
				// down to z+1 and removes equal entries. For example, [a,b,a] becomes [a,b] at
				// z=0.
				if (selectedIds.size() > 0) {
					for (int z = 0; z < selectedIds.size(); z++) {
						for (int n = selectedIds.size() - 1; n > z; n--) {
							if (selectedIds.get(n).equals(selectedIds.get(z))) {
								selectedIds.remove(n);
							}
						}
					}
				}
				break;

			//拒绝
			case R.id.refuse:
				// The refuse dialog opens only when rows exist and both selectedIds and
				// selectedCount are non-zero.
				if(teachers!=null&&teachers.size()!=0){
					if(selectedIds.size()==0||selectedCount==0)
						ToastUtils.show(this, "没选中教师");
					else {
						// Must run before showAtLocation, because it creates refuseView and
						// refusePopupWindow.
						showRefuseDialog();
						refusePopupWindow.showAtLocation(refuseView, Gravity.CENTER_VERTICAL, 0, 0);
						setWindowAlpha(0.5f);
					}
				}else
					ToastUtils.show(this, "暂无教师申请");

				break;

			//同意
			case R.id.sure_send:
				final List<String> selectCheckIds = new ArrayList<String>();
				List<String> selectCheckNames = new ArrayList<String>();
				String className = (String) classNameView.getText();
				if(teachers!=null&&teachers.size()!=0){
					// Approval goes ahead only when selectedCount is non-zero.
					if(teachers.size()==0||selectedCount==0)
						ToastUtils.show(this, "没选中教师");
					else {
						// Removes duplicates before the array is built, so each apply id is sent
						// once.
						if (selectedIds.size() > 0) {
							for (int j = 0; j < selectedIds.size(); j++) {
								for (int n = selectedIds.size() - 1; n > j; n--) {
									if (selectedIds.get(n).equals(selectedIds.get(j))) {
										selectedIds.remove(n);
									}
								}
							}
						}
						final String [] ids = new String[this.selectedIds.size()];
						for (int j = 0; j < selectedIds.size(); j++) {
							ids [j] = this.selectedIds.get(j);
							System.out.println("iii--->"+ids[j]);
						}
						// Approval sends an empty reason.
						apiService.auditApply("agree", "", ids,new HttpApi.ActionResultCallback() {
							@Override
							public void onError(String errorMsg) {
								Toast.makeText(TeacherApplyActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onComplete() {
								// 移除已处理的申请
								for (String id : ids) {
									// Same backward removal as refusal, so no row is skipped.
									for (int j = teachers.size() - 1; j >= 0; j--) {
										if (id.equals(String.valueOf(teachers.get(j).getApply_id()))) {
											teachers.remove(j);
										}
									}
								}
								// Selection state and the select-all label are reset before the
								// list is redrawn.
								selectedIds.clear();
								selectedCount = 0;
								selectAllBox.setChecked(false);
								selectAllText.setText("全选");
								if (teachers == null || teachers.size() == 0) {
									emptyText.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
									emptyText.setText("暂无教师申请!");
								} else {
									emptyText.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
									adapter = new TeacherApplyAdapter(teachers,
											TeacherApplyActivity.this);
									listView.setAdapter(adapter);
									// The event with value 4 is posted only when rows remain after
									// approval.
									EventBus.getDefault().post(new ResultHolder<String>(4));
								}
								}
						});
					}
				}else
					ToastUtils.show(this, "暂无教师申请");
				break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Relies on each row's tag being the adapter's ViewHolder.
		TeacherApplyAdapter.ViewHolder holder = (TeacherApplyAdapter.ViewHolder) view.getTag();
		holder.checkBox.toggle();
		// Stores the toggled state by position, so the adapter redraws the same tick.
		TeacherApplyAdapter.getCheckStates().put(position, holder.checkBox.isChecked());
		if (holder.checkBox.isChecked() == true) {
			// Ticking the last unticked row raises the count to the list size, which also ticks
			// select-all.
			selectedCount++;
			if (selectedCount == teachers.size()) {
				selectAllBox.setChecked(true);
			}
			selectedIds.add(String.valueOf(teachers.get(position).getApply_id()));
		} else {
			selectedCount--;
			if (selectedCount == 0) {
				selectAllBox.setChecked(false);
			}
			// String removal drops the first matching id.
			selectedIds.remove(String.valueOf(teachers.get(position).getApply_id()));
		}
		if (selectedIds.size() > 0) {
			for (int z = 0; z < selectedIds.size(); z++) {
				for (int n = selectedIds.size() - 1; n > z; n--) {
					if (selectedIds.get(n).equals(selectedIds.get(z))) {
						selectedIds.remove(n);
					}
				}
			}
		}
	}

	//设置窗口背景透明度
	public void setWindowAlpha(float alpha) {
		// An alpha of 1 clears FLAG_DIM_BEHIND; any other value, such as the 0.5 used when popups
		// open, adds it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		if (alpha == 1) {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		getWindow().setAttributes(lp);
	}

	public void reloadClassUnits() {
		// Name and id are read before the load, so the values shown are the ones stored at call
		// time.
		final String temp_className = preferenceStore.getString2("className");
		final String temp_classNameId = preferenceStore.getString2("classNameId");
		// Load errors are ignored here.
		unitLoader.loadUnitsForPosition("classPosition", new TeachingDataStore.UnitCallback() {
			@Override
			public void onError(String errorMsg) {

			}

			@Override
			public void onSuccess(List<UnitMessage> responseObject) {
				units = responseObject;
				// The popup is rebuilt only if an earlier load had created it.
				if (classPopupWindow != null) {
					classPopup.initPopWin();
					classPopupWindow = classPopup.showView(
							units, classNameView);
					classNameView.setText(temp_className);
				}
				// Applications reload even when no popup exists.
				loadTeacherApplies(temp_classNameId);
			}
		});
	}


}
