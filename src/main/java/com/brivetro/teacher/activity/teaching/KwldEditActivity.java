/*
 * Lets the user pick lesson texts from one or more units, then save the choice as a task or open
 * it in ShowActivity. onCreate has to set up views and collections before initData, and it must
 * read the intent before the save popup is built. The adapter reports each check change through
 * onChecked and onUnchecked, which keep selectedIds and selectedItems in step. buildTaskXml turns
 * the selected units and ids into task XML, grouping each id under its unit by looking it up in
 * ts_test_index. Saving goes through saveTask to the server and then into the local ts_class_task
 * table. Projecting first checks for missing mp3 files and downloads them if any are absent.
 */
package com.brivetro.teacher.activity.teaching;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.LessonInfo2;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.TaskUploadManager;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter.teaching.CheckableLessonAdapter;
import com.brivetro.teacher.widget.AddClassTaskBean;
import com.brivetro.teacher.widget.StartPopUpWindowManager;
import com.brivetro.teacher.widget.UnitMultiAndModeSelectPopupWindow;
import com.brivetro.teacher.widget.UnitMultiAndModeSelectPopupWindow.ConfirmClickListener;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Implements the adapter's check-change listener, so toggling a row's checkbox adds or removes
 * that lesson's id and item in the activity's selection lists.
 */
public class KwldEditActivity extends ActivityManager implements CheckableLessonAdapter.OnCheckChangeListener {
	private Button saveButton;
	private Button projectButton;
	private Button selectAllButton;
	private Button deselectAllButton;
	private ImageView backButton;
	/**
	 * Holds the last XML built by buildTaskXml; it is rebuilt just before the save popup opens and
	 * again inside saveTask.
	 */
	private String contentXml;

	private TextView timeView;
	private TextView contentView;
	private TextView unitNameView;

	private StartPopUpWindowManager projectionManager;
	private PopupWindow projectionPopup;

	/**
	 * Filled by initTimeStrings; todayDate (yyyy-MM-dd) goes into default task names, and
	 * currentTime becomes the saved last_time.
	 */
	private String currentTime = "", dateYear, dateMonth, dateDay, dateHour,
			dateMinute, todayDate, taskName = "";

	private MyApplication app;
	private TeachingDataStore dbHelper;
	private SQLiteDatabase readDb, writeDb;
	private CheckableLessonAdapter adapter;
	private List<LessonInfo2> listItems;
	private ListView listView;

	/**
	 * The popup shares this units list, so the selected flags it sets are the ones later read by
	 * the confirm listener and buildTaskXml.
	 */
	UnitMultiAndModeSelectPopupWindow unitPopup;
	List<UnitMessage> units;
	/**
	 * 0, 1 and any other value map to three mode labels in playModeName, and the number is written
	 * into the task XML's mode element.
	 */
	private int playMode;
	/**
	 * Comma-terminated unit ids collected by parseTaskXml, for example "u1,u2,", used only while
	 * restoring a saved task.
	 */
	private String selectedUnitIds;

	private Time timeHelper;

	// Lesson loads run one at a time, in the order they were requested.
	private final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();

	/**
	 * selectedIds holds lesson names (getName) in check order; missingAudioNames is cleared and
	 * refilled by every findMissingAudio call.
	 */
	private List<String> selectedIds, selectedUnitNames, missingAudioNames;
	/**
	 * Snapshot of the ids as last saved; the project button compares the current selection against
	 * it to decide whether the save-or-project popup is needed.
	 */
	private Set<String> savedKwIds;
	/**
	 * Kept parallel to selectedIds, so a unit change can drop ids by looking at each item's
	 * getCover value.
	 */
	private List<LessonInfo2> selectedItems;

	private boolean needsReselect = false;

	/**
	 * Name of the record being edited; it is the default name in edit mode and is excluded from
	 * the duplicate-name check.
	 */
	private String recordName;

	private String pendingName;
	private String currentKwId;
	private String currentTitle;

	private PopupWindow savePopup;
	/**
	 * Root view of the save popup, which also serves as the anchor for showing both popups
	 * centred.
	 */
	private View anchorView;
	private EditText nameEditText;
	private ProgressDialog loadingDialog;
	private String taskId;
	private String localId;
	/**
	 * "new" or "edit", taken from the inType extra; readIntent and initSavePopup call equals on
	 * it, so the extra must be present.
	 */
	private String editMode;
	private SharedPrefsHelper prefs;
	private final static String CLASS_TAG = KwldEditActivity.class
			.getSimpleName();

	/**
	 * The order of steps matters: initTimeStrings sets todayDate for the projection popup made in
	 * bindViews, and bindViews creates the views and lists that initData uses. readIntent sets
	 * editMode and recordName, which initSavePopup reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ts_activity_teaching_kwld_edit);
		initTimeStrings();
		bindViews();
		initData();
		bindListeners();
		readIntent();
		initSavePopup();
	}

	/**
	 * Opens the databases and preferences, seeds default unit prefs, starts the lesson load and
	 * wires up the list adapter and row clicks.
	 */
	private void initData() {
		app = MyApplication.getInstance();
		readDb = app.getReadableDatabase();
		writeDb = app.getWritableDatabase();
		dbHelper = new TeachingDataStore(this);
		prefs = new SharedPrefsHelper(this);

		// Writes default unit id, name and position prefs only when they are empty, so any stored
		// selection is kept.
		if (TextUtils.isEmpty(prefs.getString2("unitId_kwld")))
			prefs.putString("unitId_kwld", "00000101");
		if (TextUtils.isEmpty(prefs.getString2("unitName_kwld")))
			prefs.putString("unitName_kwld", "L1");
		if (TextUtils.isEmpty(prefs.getString2("unitPosition_kwld")))
			prefs.putString("unitPosition_kwld", "0,");
		listItems = new ArrayList<LessonInfo2>();
		units = dbHelper.getUnitsForProvince();
		playMode = 0;
		System.currentTimeMillis();

		unitPopup = new UnitMultiAndModeSelectPopupWindow(this, units, playMode);
		unitNameView.setText(prefs.getString2("unitName_kwld") + "-"
				+ playModeName(playMode));
		// The load result is posted to the UI thread and runs only after this method returns, so
		// by then the adapter below is already set and gets notified.
		showLoading();
		// The adapter gets the same listItems and selectedIds objects, so in-place changes to them
		// show up after notifyDataSetChanged.
		adapter = new CheckableLessonAdapter(listItems, selectedIds, this, this);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// A row click clicks the row's checkbox and records its new state by position in the
		// adapter's static map. It then shows that lesson's getImageUrl text in contentView as
		// multi-line, non-editable text.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckableLessonAdapter.CheckHolder checkHolder = (CheckableLessonAdapter.CheckHolder) view
						.getTag();
				checkHolder.checkBox.performClick();
				adapter.setSelectedIndex(position);
				// 将CheckBox的选中状况记录下来
				CheckableLessonAdapter.getCheckedStates().put(position,
						checkHolder.checkBox.isChecked());

				currentTitle = listItems.get(position).getImageUrl();
				contentView.setText(currentTitle);
				contentView.setGravity(Gravity.TOP);
				contentView.setHorizontallyScrolling(false);
				contentView.setInputType(InputType.TYPE_NULL);
				contentView.setSingleLine(false);
				refreshAdapter();
			}
		});
	}

	// Loads the lesson list in the background, then refreshes the adapter on the UI thread
	private void showLoading() {
		showLoading(null);
	}

	/**
	 * Shows a progress dialog right away and queries the selected questions on loadExecutor. Back
	 * on the UI thread it copies them into listItems, runs onLoaded, and then dismisses the dialog
	 * and refreshes the list only if an adapter exists.
	 */
	private void showLoading(final Runnable onLoaded) {
		final ProgressDialog dialog = ProgressDialog.show(this,
				getResources().getString(R.string.kwld_loading_title),
				getResources().getString(R.string.kwld_loading_message));
		loadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final List<LessonInfo2> list = dbHelper.getSelectedQuestions();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The list is filled in place rather than replaced, because the adapter
						// keeps a reference to this same list object.
						if (listItems != null && list != null) {
							listItems.clear();
							listItems.addAll(list);
						}
						if (onLoaded != null)
							onLoaded.run();
						if (adapter != null) {
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		});
	}

	private void bindListeners() {
		// An empty selection or one over 100 ids is rejected with a toast. New tasks always show
		// the projection popup. In edit mode the popup is shown only if the selection differs from
		// the saved one; otherwise the task is projected directly.
		projectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedIds.size() == 0) {
					ToastUtils.show(KwldEditActivity.this, "没选中课文");
				} else if (selectedIds.size() > 100) {
					ToastUtils.show(KwldEditActivity.this,
							"您选择的内容太多了，\n最多不能超过100个");
				} else {
					if ("new".equals(editMode)) {
						projectionPopup.showAtLocation(anchorView,
								Gravity.CENTER, 0, 0);
						setWindowAlpha(0.5f);
					} else {
						// The sizes must match and every current id must be in the saved set. For
						// example, saved {a,b} with selection [a,b] projects at once, while [a,c]
						// or [a] shows the popup.
						if (savedKwIds.size() == selectedIds.size()
								&& savedKwIds.containsAll(selectedIds))
							needsReselect = false;
						else
							needsReselect = true;

						if (needsReselect) {
							// The popup is rebuilt with recordName as its name and the reselect
							// flag before being shown.
							projectionManager.setFlag(needsReselect);
							projectionPopup = projectionManager
									.getStartPopUpWindow(recordName);
							projectionPopup.showAtLocation(anchorView,
									Gravity.CENTER, 0, 0);
							setWindowAlpha(0.5f);
						} else {

							// If all mp3 files exist, the task XML goes straight to ShowActivity
							// with style 1; otherwise the files are downloaded first.
							if (findMissingAudio().size() == 0) {
								String xml = buildTaskXml();
								Intent intent = new Intent(KwldEditActivity.this,
										ShowActivity.class);
								intent.putExtra("text", xml);
								intent.putExtra("style", 1);
								startActivity(intent);
							} else
								downloadAndProject(missingAudioNames, 0);
						}

					}

				}
			}
		});
		// Popup actions: onProjection projects without saving, while onSaveAndProjection saves
		// under the given name and then projects.
		projectionManager
				.setListener(new StartPopUpWindowManager.MyProjectionListener() {

					@Override
					public void onProjection() {

						if (findMissingAudio().size() == 0) {
							String xml = buildTaskXml();
							Intent intent = new Intent(KwldEditActivity.this,
									ShowActivity.class);
							intent.putExtra("text", xml);
							intent.putExtra("style", 1);
							startActivity(intent);
							projectionPopup.dismiss();
						} else {
							projectionPopup.dismiss();
							downloadAndProject(missingAudioNames, 0);
						}

					}

					@Override
					public void onSaveAndProjection(final String name) {
						saveTask(name, new SaveCallback() {
							@Override
							public void onSuccess() {
								// Once the save succeeds, the saved snapshot matches the current
								// selection, so a later project click skips the popup.
								savedKwIds.clear();
								savedKwIds.addAll(selectedIds);
								if (findMissingAudio().size() == 0) {
									String xml = buildTaskXml();
									Intent intent = new Intent(
											KwldEditActivity.this,
											ShowActivity.class);
									intent.putExtra("text", xml);
									intent.putExtra("style", 1);
									startActivity(intent);
									projectionPopup.dismiss();
								} else {
									pendingName = name;
									projectionPopup.dismiss();
									if (!TextUtils.isEmpty(pendingName))
										downloadAndProject(missingAudioNames, 0);
								}
							}

							@Override
							public void onError(int code) {
								// Code 0 comes from saveTask rejecting more than 100 ids, so
								// nothing is projected. A server failure (code 1) still projects
								// the unsaved selection.
								if (0 == code)
									return;
								if (findMissingAudio().size() == 0) {
									String xml = buildTaskXml();
									Intent intent = new Intent(
											KwldEditActivity.this,
											ShowActivity.class);
									intent.putExtra("text", xml);
									intent.putExtra("style", 1);
									startActivity(intent);
									projectionPopup.dismiss();
								} else {
									pendingName = name;
									projectionPopup.dismiss();
									if (!TextUtils.isEmpty(pendingName))
										downloadAndProject(missingAudioNames, 0);
								}

							}

						});
					}
				});
		// Builds the XML and opens the save popup over a dimmed window; the popup's own dismiss
		// listener undims it.
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedIds.size() == 0) {
					ToastUtils.show(KwldEditActivity.this, "没选中课文");
				} else {
					contentXml = buildTaskXml();
					setWindowAlpha(0.5f);
					savePopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
				}
			}
		});
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Select-all first clears every selection, so ids from units no longer listed are dropped.
		// It then marks and adds every listed lesson.
		selectAllButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedIds.clear();
				selectedItems.clear();
				for (int i = 0; i < listItems.size(); i++) {
					listItems.get(i).setFinished(true);
					selectedIds.add(listItems.get(i).getName());
					selectedItems.add(listItems.get(i));
				}

				refreshAdapter();
			}
		});
		// Deselect-all removes only the lessons now listed, so selections from other units stay in
		// both lists.
		deselectAllButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < listItems.size(); i++) {
					listItems.get(i).setFinished(false);
					selectedIds.remove(listItems.get(i).getName());
					selectedItems.remove(listItems.get(i));
				}
				refreshAdapter();
			}
		});
		unitNameView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				unitPopup.ShowPopupWindows();
			}
		});
		// Rebuilds the unit label from the units' own selected flags; the listUnitNames argument
		// is not read.
		unitPopup.setUnitWindowConfirmClickListener(new ConfirmClickListener() {

			@Override
			public void OnConfirmClickListener(List<UnitMessage> listUnitNames,
					int playMode) {
				KwldEditActivity.this.playMode = playMode;
				StringBuilder sb_unitName = new StringBuilder();
				StringBuilder sb_Position = new StringBuilder();
				StringBuilder sb_unitId = new StringBuilder();
				selectedUnitNames.clear();
				int count = 0;
				// With units A, B and C selected, the label is "A、B等3个单元", the position string is
				// "0,1,2," and the unit ids are joined with no separator.
				for (int i = 0; i < units.size(); i++) {
					UnitMessage u = units.get(i);
					if (u.isSelected()) {
						count++;
						if (count == 1)
							sb_unitName.append("" + u.getUnitName());
						else if (count == 2)
							sb_unitName.append("、" + u.getUnitName());
						sb_Position.append(i + ",");
						sb_unitId.append(u.getUnitId());
						selectedUnitNames.add(u.getUnitName());
					}
				}
				String unitName = sb_unitName.toString();
				if (count > 2)
					unitName = unitName + "等" + count + "个单元";
				String unitPosition = sb_Position.toString();
				String unitId = sb_unitId.toString();

				// If no unit is selected, the method shows a toast and returns before any
				// preference or list is changed.
				if (unitId.equals("") || unitName.equals("")
						|| unitPosition.equals("")) {
					ToastUtils.show(KwldEditActivity.this, "请选择单元");
					return;
				}

				prefs.putString("unitId_kwld", unitId);
				prefs.putString("unitName_kwld", unitName);
				prefs.putString("unitPosition_kwld", unitPosition);

				unitNameView.setText(unitName + "-"
						+ playModeName(playMode));
				// The lesson list is reloaded on the UI thread after the unit prefs are written,
				// and listItems now points to a new list object.
				listItems.clear();
				listItems = dbHelper.getSelectedQuestions();
				
					// Drops selections whose unit name (getCover) is no longer selected. The
					// matching id is removed by name, and i-- offsets the shift after each
					// removal.
					for(int i=0;i<selectedItems.size();i++){
						if(!selectedUnitNames.contains(selectedItems.get(i).getCover())){
							selectedIds.remove(selectedItems.get(i).getName());
							selectedItems.remove(i);
							i--;
						}
					}
				
				// A new adapter is needed because the old one still holds the previous list
				// object.
				adapter = new CheckableLessonAdapter(listItems, selectedIds,
						KwldEditActivity.this, KwldEditActivity.this);
				adapter.setSelectedIndex(0);
				// Shows the first lesson's text, or a notice that the chosen units have no
				// lessons.
				if(listItems!=null&&listItems.size()>0){
        			contentView.setText(listItems.get(0).getImageUrl());
        		}else{
        			contentView.setText("所选单元暂无课文");
        		}
				listView.setAdapter(adapter);
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			}
		});

	}

	/**
	 * Builds the focusable, outside-dismissable save popup. It needs editMode and recordName from
	 * readIntent to fill in the default name.
	 */
	private void initSavePopup() {
		anchorView = LayoutInflater.from(this).inflate(
				R.layout.ts_activity_teaching_save_edit, null);
		savePopup = new PopupWindow(anchorView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		savePopup.setFocusable(true);
		savePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		savePopup.setOutsideTouchable(true);
		TextView saveTextView = (TextView) anchorView.findViewById(R.id.btnSave);
		TextView cancelTextView = (TextView) anchorView
				.findViewById(R.id.btnCancel);
		nameEditText = (EditText) anchorView.findViewById(R.id.editText2);

		timeView = (TextView) anchorView.findViewById(R.id.time);
		initTimeStrings();

		// A new task defaults to "课文领读-" followed by today's date in yyyy-MM-dd; an edited task
		// keeps its record name.
		if (editMode.equals("new"))
			nameEditText.setText("课文领读-" + todayDate);
		else
			nameEditText.setText(recordName);

		saveTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameEditText.getText().toString().trim();
				// Saves under the trimmed name. On success it closes the popup and finishes the
				// activity; on error, or when the name is taken, the popup stays open.
				saveTask(name, new SaveCallback() {

					@Override
					public void onSuccess() {
						savePopup.dismiss();
						finish();

					}

					@Override
					public void onError(int code) {
					}
				});

			}
		});
		cancelTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savePopup.dismiss();
			}
		});
		savePopup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setWindowAlpha(1f);

			}
		});

	}

	/**
	 * Sends the params to addTeachingTask. On success it inserts the returned task row into
	 * ts_class_task in the bean's field order, hides the spinner and calls onSuccess. On error it
	 * shows the server message and calls onError(1).
	 */
	private void saveNewTask(Map<String, String> params,
			final SaveCallback callback) {
		// The isDestroyed check keeps the dialog from being shown or dismissed on an activity that
		// has already gone.
		if (loadingDialog != null && !loadingDialog.isShowing()
				&& !isDestroyed())
			loadingDialog.show();
		HttpApi api = HttpApi.getInstance(KwldEditActivity.this);
		api.addTeachingTask(params, null,
				new HttpApi.AddClassTaskCallback() {
					@Override
					public void onLoaded(AddClassTaskBean bean) {
						AddClassTaskBean.TsClassTask  tsClassTask = bean.getTs_class_task();
						writeDb.execSQL(
								"insert into ts_class_task(id,user_id,type,status,last_time,expect_time,profile,text,name,version,grade) values (?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] {
										tsClassTask.getId(),
										tsClassTask.getUser_id(),
										tsClassTask.getType(),
										tsClassTask.getStatus(),
										tsClassTask.getLast_time(),
										tsClassTask.getExpect_time(),
										tsClassTask.getProfile(),
										tsClassTask.getText(),
										tsClassTask.getName(),
										tsClassTask.getVersion(),
										tsClassTask.getGrade()});
						if (loadingDialog != null && loadingDialog.isShowing()
								&& !isDestroyed())
							loadingDialog.dismiss();
						if (callback != null)
							callback.onSuccess();
					}

			
					@Override
					public void onError(int code, String msg) {
						if (loadingDialog != null && loadingDialog.isShowing()
								&& !isDestroyed())
							loadingDialog.dismiss();
						Toast.makeText(KwldEditActivity.this, msg,
								Toast.LENGTH_LONG).show();
						if (callback != null)
							callback.onError(1);
					}
				});
	}

	/**
	 * Returns the Unit value of the first ts_test_index row for this lesson id, matched against
	 * the versionId and gradeId prefs and QsType 1400. It returns "" when no row matches or the
	 * query throws. buildTaskXml calls it once for each selected unit and id pair.
	 */
	private String queryUnitId(String kwId) {

		String unitId = "";
		String sql = "select Unit from ts_test_index where TestId = ?"
				+ " and VersionId = ?"
				+ " and GradeId = ?"
				+ " and QsType = 1400";
		Cursor c = null;
		try {
			c = readDb.rawQuery(sql, new String[] { kwId,
					prefs.getString2("versionId"),
					prefs.getString2("gradeId") });
			if (c.moveToNext()) {
				unitId = c.getString(c.getColumnIndex("Unit"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		Log.d("info", "unitId:" + unitId);
		return unitId;
	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * onError receives 0 when saveTask rejects more than 100 ids before any request, and 1 when
	 * the server call fails. A taken name calls neither method.
	 */
	private interface SaveCallback {
		void onSuccess();

		void onError(int code);
	}

	/**
	 * Sends the params to modifyRecord. On success it copies last_time, name, text, profile and
	 * expect_time into the local ts_class_task row matched by localid, the id from the intent
	 * rather than the server id.
	 */
	private void updateTask(final Map<String, String> params,
			final SaveCallback callback) {
		if (loadingDialog != null && !loadingDialog.isShowing()
				&& !isDestroyed())
			loadingDialog.show();
		HttpApi api = HttpApi.getInstance(KwldEditActivity.this);
		api.modifyRecord(params,
				new HttpApi.CodeMessageCallback() {
					@Override
					public void onSucceed(String message) {
						// 保存成功后，更新本地数据库
						ContentValues cv = new ContentValues();
						cv.put("last_time", params.get("last_time"));
						cv.put("name", params.get("name"));
						cv.put("text", params.get("text"));
						cv.put("profile", params.get("profile"));
						cv.put("expect_time", params.get("expect_time"));
						String where = "localid=?";
						String[] whereValue = { localId };
						writeDb.update("ts_class_task", cv, where, whereValue);
						if (loadingDialog != null && loadingDialog.isShowing()
								&& !isDestroyed())
							loadingDialog.dismiss();
						if (callback != null)
							callback.onSuccess();
					}

					@Override
					public void onFail(int code, String msg) {
						if (loadingDialog != null && loadingDialog.isShowing()
								&& !isDestroyed())
							loadingDialog.dismiss();
						if (callback != null)
							callback.onError(1);
						Toast.makeText(KwldEditActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Besides finding views, creates the selection collections and the first projection popup;
	 * initData depends on these existing.
	 */
	private void bindViews() {
		listView = (ListView) findViewById(R.id.wordList);
		selectAllButton = (Button) findViewById(R.id.btnSelectAll);
		deselectAllButton = (Button) findViewById(R.id.btnCancelSelect);
		unitNameView = (TextView) findViewById(R.id.unitName);
		contentView = (TextView) findViewById(R.id.contentName);
		projectButton = (Button) findViewById(R.id.btnStartKt);
		saveButton = (Button) findViewById(R.id.btnSaveTask);
		backButton = (ImageView) findViewById(R.id.btnBack);

		projectionManager = new StartPopUpWindowManager(this);
		// The default popup name relies on todayDate, which initTimeStrings has already set.
		projectionPopup = projectionManager.getStartPopUpWindow("课文领读-"
				+ todayDate);
		selectedIds = new ArrayList<String>();
		savedKwIds = new HashSet<String>();
		selectedUnitNames = new ArrayList<String>();
		selectedItems = new ArrayList<LessonInfo2>();
		missingAudioNames = new ArrayList<String>();
		initLoadingDialog();
	}

	/**
	 * A spinner that cannot be cancelled, shown while saveNewTask or updateTask waits for the
	 * server.
	 */
	private void initLoadingDialog() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setTitle("正在获取数据，请保持联网！");
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Time supplies the separate fields shown in timeView, with month plus one because Time months
	 * start at 0. currentTime and todayDate come from SimpleDateFormat on the default calendar.
	 */
	private void initTimeStrings() {
		timeHelper = new Time("GMT+8");
		timeHelper.setToNow();
		dateYear = timeHelper.year + "";
		dateMonth = (timeHelper.month + 1) + "";
		dateDay = timeHelper.monthDay + "";
		dateMinute = timeHelper.minute + "";
		dateHour = (timeHelper.hour + 8) + "";
		currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime());
		todayDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar
				.getInstance().getTime());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown stops the executor from taking new loads but lets a load already queued finish.
		loadExecutor.shutdown();
	}

	/**
	 * Removes the lesson from both selection lists so they stay parallel.
	 */
	@Override
	public void onUnchecked(String id, LessonInfo2 item) {
		selectedIds.remove(id);
		selectedItems.remove(item);
	}

	@Override
	public void onChecked(String id, LessonInfo2 item) {
		selectedIds.add(id);
		selectedItems.add(item);
	}

	/**
	 * An alpha of 1 clears FLAG_DIM_BEHIND and any other value sets it; popups use 0.5 when shown
	 * and 1 when dismissed.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha; // 0.0-1.0
		if (alpha == 1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		getWindow().setAttributes(lp);
	}

	/**
	 * Downloads resources for every current selectedIds entry, not just the names passed in. On
	 * success it builds the XML and opens ShowActivity; on failure it shows a "下载失败" toast.
	 */
	public void downloadAndProject(List<String> SelectNames,
			final int SingleOrMulPro) {
		ResourceDownloader2 downLoader = new ResourceDownloader2(this);
		downLoader.downloadByIds(selectedIds, new ImageSyncCallback() {

			@Override
			public void onSucceed() {

				String xml = buildTaskXml();
				Intent intent = new Intent(KwldEditActivity.this,
						ShowActivity.class);
				intent.putExtra("text", xml);
				intent.putExtra("style", 1);
				startActivity(intent);
			}

			@Override
			public void onFail(String name) {
				Toast.makeText(KwldEditActivity.this, "下载失败", Toast.LENGTH_SHORT)
						.show();

			}
		});
	}

	/**
	 * The storage state picks the base folder: "NO_PATH" or "TOO_SMART" uses the app files dir,
	 * and anything else uses the external package folder. For id k1, it checks
	 * .../Resource/mp3/k1.mp3 and adds "k1.mp3" if that file is absent.
	 */
	public List<String> findMissingAudio() {
		missingAudioNames.clear();
		String path = StorageUtils.getStorageState(0L);
		if ("NO_PATH".equals(path)
				|| "TOO_SMART".equals(path)) {
			for (int i = 0; i < selectedIds.size(); i++) {
				File file = new File(getFilesDir().getPath()
						+ "/Resource/mp3/" + selectedIds.get(i) + ".mp3");
				if (!file.exists())
					missingAudioNames.add(selectedIds.get(i) + ".mp3");
			}
		} else {
			for (int i = 0; i < selectedIds.size(); i++) {
				try {
					File file = new File(Environment.getExternalStorageDirectory().getPath()
							+ "/com.brivetro.teacher/Resource/mp3/" + selectedIds.get(i) + ".mp3");
					if (!file.exists())
						missingAudioNames.add(selectedIds.get(i) + ".mp3");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Returns the shared field, so callers that pass missingAudioNames on see this same
		// refreshed list.
		return missingAudioNames;
	}

	/**
	 * Reads the extras. Only in edit mode does it restore the saved task: it parses the XML,
	 * reselects its units, rebuilds the label and prefs, resets the adapter and snapshots the
	 * saved ids. It then reloads the list and re-checks the saved lessons.
	 */
	public void readIntent() {
		Intent intent = getIntent();
		String oldText = intent.getStringExtra("text");
		editMode = intent.getStringExtra("inType");
		localId = intent.getStringExtra("LocalId");
		recordName = intent.getStringExtra("RecordName");
		taskId = intent.getStringExtra("taskId");

		if (editMode.equals("edit")) {
			parseTaskXml(oldText);

			for (int i = 0; i < units.size(); i++) {
				units.get(i).setSelected(false);
			}
			// Strips the trailing comma, so "u1,u2," becomes "u1,u2". This needs at least one unit
			// element, since with none the string is empty and substring(0, -1) throws.
			selectedUnitIds = selectedUnitIds.substring(0,
					selectedUnitIds.length() - 1);
			String[] unitIds = selectedUnitIds.split(",");
			// Each parsed id selects the first unit with an equal id; ids with no matching unit
			// are ignored.
			for (int i = 0; i < unitIds.length; i++)
				for (int j = 0; j < units.size(); j++) {
					UnitMessage u = units.get(j);
					if (u.getUnitId().equals(unitIds[i])) {
						u.setSelected(true);
						units.set(j, u);
						break;
					}
				}
			StringBuilder sb_unitName = new StringBuilder();
			StringBuilder sb_Position = new StringBuilder();
			StringBuilder sb_unitId = new StringBuilder();
			int count = 0;
			for (int i = 0; i < units.size(); i++) {
				UnitMessage u = units.get(i);
				if (u.isSelected()) {
					count++;
					if (count == 1)
						sb_unitName.append("" + u.getUnitName());
					else if (count == 2)
						sb_unitName.append("、" + u.getUnitName());
					sb_Position.append(i + ",");
					sb_unitId.append(u.getUnitId());
				}
			}
			String unitName = sb_unitName.toString();
			if (count > 2)
				unitName = unitName + "等" + count + "个单元";
			String unitPosition = sb_Position.toString();
			String unitId = sb_unitId.toString();

			// Unlike the confirm listener, this path stores the label and prefs without checking
			// for an empty unit choice.
			prefs.putString("unitId_kwld", unitId);
			prefs.putString("unitName_kwld", unitName);
			prefs.putString("unitPosition_kwld", unitPosition);

			unitPopup.setPlayMode(playMode);
			unitNameView
					.setText(unitName + "-" + playModeName(playMode));
			// selectedIds keeps the ids parsed from the XML, while selectedItems is cleared and
			// refilled once the lessons load.
			listItems.clear();
			selectedItems.clear();

			adapter = new CheckableLessonAdapter(listItems, selectedIds, this, this);
			listView.setAdapter(adapter);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			// Snapshot taken before loading, so the project button treats the restored selection
			// as saved until it changes.
			savedKwIds.clear();
			savedKwIds.addAll(selectedIds);

			// The saved lessons are marked once the lesson list has loaded.
			showLoading(new Runnable() {
			@Override
			public void run() {
			// For each saved id, the first listed lesson with that name is marked and added to
			// selectedItems. The text of the last matched lesson is the one left in contentView
			// and currentKwId.
			for (int i = 0; i < selectedIds.size(); i++)
				for (int j = 0; j < listItems.size(); j++) {

				 if (selectedIds.get(i).equals(listItems.get(j).getName())) {
				 				adapter.setSelectedIndex(j); 
				 				listItems.get(j).setFinished(true);
				 				selectedItems.add(listItems.get(j));
				 				currentTitle = listItems.get(j).getImageUrl();
								contentView.setText(currentTitle);
								contentView.setGravity(Gravity.TOP);
								contentView.setHorizontallyScrolling(false);
								contentView.setInputType(InputType.TYPE_NULL);
								contentView.setSingleLine(false);
                                currentKwId = listItems.get(j).getName();
                                break;
				                }	
								
				          }
			adapter.notifyDataSetChanged();
			}
			});
		}

	}

	/**
	 * Walks the XML with a pull parser: mode text sets playMode (0 when empty), each unit id is
	 * appended with a comma, and each kwId text is appended to selectedIds. An exception stops the
	 * walk and keeps whatever was read before it.
	 */
	public void parseTaskXml(String text) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(new StringReader(text));
			int eventType = parser.getEventType();
			String currentTag;
			selectedUnitIds = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				currentTag = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("task".equals(currentTag)) {
						parser.getAttributeValue(null, "M");
					} else if ("mode".equals(currentTag)) {
						// nextText moves the parser to the matching end tag, so the next() call
						// below continues after this element.
						String s_playMode = parser.nextText();
						if (TextUtils.isEmpty(s_playMode))
							playMode = 0;
						else
							playMode = Integer.parseInt(s_playMode);
						Log.i("TAG", playMode + "..");
					} else if ("unit".equals(currentTag)) {
						// Reads the attribute with an empty namespace, matching the "" namespace
						// buildTaskXml writes with.
						String unitId = parser.getAttributeValue("", "id");
						selectedUnitIds = selectedUnitIds + unitId + ",";
					} else if ("kwId".equals(currentTag)) {
						String id = parser.nextText();
						selectedIds.add(id);
					}
					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rejects more than 100 ids with a toast and onError(0). Otherwise it builds the XML and
	 * summary fields and, unless the name is taken, creates the task (new) or updates it (edit).
	 * Any other editMode does nothing.
	 */
	public void saveTask(String name, final SaveCallback callback) {
		if(selectedIds!=null&& selectedIds.size()>100){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(KwldEditActivity.this, "您选择的内容太多了，\n最多不能超过100个", Toast.LENGTH_LONG).show();
				}
			});
			if (callback != null)
				callback.onError(0);
			return;
		}
		contentXml = buildTaskXml();
		initTimeStrings();
		timeView.setText(dateYear + "/" + dateMonth + "/ " + dateDay
				+ "- " + dateHour + ": " + dateMinute);
		// taskName is overwritten by the name argument below, so the argument is what gets sent.
		taskName = nameEditText.getText().toString().trim();
		
		String grade = "";
		// Requires the gradeId pref to hold an integer string; parseInt throws otherwise.
		grade = dbHelper
				.getGradeLabel(Integer.parseInt(prefs.getString2("gradeId")));
		currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime());
		taskName = name;
		// Takes the label before the first "-", so "L1-朗读模式" gives "L1".
		String UNITNAME = unitNameView.getText().toString().split("-")[0];
		String profile;
		String expect_time;
		if (selectedIds != null) {
			// For example, 5 ids give a profile ending "共5篇课文" and an expect_time of "10", at 2
			// per lesson.
			profile = grade + UNITNAME + "  " + "共"
					+ selectedIds.size() + "篇" + "课文";
			expect_time = (selectedIds.size() * 2) + "";
		} else {
			profile = grade + UNITNAME + "  " + "共" + "0" + "篇" + "课文";
			expect_time = "0";
		}
		if (editMode.equals("new")) {
			// New tasks check the name against all existing ones; edits pass recordName so keeping
			// the current name is not a clash.
			boolean isOccupy = TaskUploadManager.isNameTaken(taskName,null);
			if (isOccupy) {
				Toast.makeText(KwldEditActivity.this, "该名称已被占用，为了避免冲突，请重新命名", Toast.LENGTH_SHORT).show();
			}else{
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", MyApplication.getUserId());
				params.put("type", "1");
				params.put("last_time", currentTime);
				params.put("expect_time", expect_time);
				params.put("profile", profile);
				params.put("text", contentXml);
				params.put("name", taskName);
				params.put("version", MyApplication.deviceName);
				params.put("grade", MyApplication.deviceId);
				saveNewTask(params, callback);
			}
		} else if (editMode.equals("edit")) {
			boolean isOccupy = TaskUploadManager.isNameTaken(taskName,recordName);
			if (isOccupy) {
				Toast.makeText(KwldEditActivity.this, "该名称已被占用，为了避免冲突，请重新命名", Toast.LENGTH_SHORT).show();
			}else{
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", MyApplication.getUserId());
				params.put("type", "1");
				params.put("last_time", currentTime);
				params.put("expect_time", expect_time);
				params.put("profile", profile);
				params.put("text", contentXml);
				params.put("name", taskName);
				params.put("version", MyApplication.deviceName);
				params.put("grade", MyApplication.deviceId);
				// Edits also send the server id and local id so updateTask can target both the
				// server record and the local row.
				params.put("id", taskId);
				params.put("localid", localId);
				updateTask(params, callback);
			}
		}
		
	}

	/**
	 * Writes <task M="1"><mode>n</mode><unit id=...><kwId>...</kwId></unit>...</task>. For each
	 * selected unit it emits the selected ids whose queryUnitId equals that unit's id. A unit with
	 * id "-1" instead collects ids for which no unit is found.
	 */
	public String buildTaskXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "task");
			serializer.attribute("", "M", "1");

			serializer.startTag("", "mode");
			serializer.text(String.valueOf(playMode));
			serializer.endTag("", "mode");

			for (int i = 0; i < units.size(); i++) {
				if (units.get(i).isSelected()) {
					// The unit element is opened only on the first matching id, so selected units
					// with no chosen lessons are left out. For example, units U1 and U2 with ids a
					// (U1) and b (U1) give one U1 element holding a and b, and no U2 element.
					boolean isUnitExisted = false;
					for (int j = 0; j < selectedIds.size(); j++)
						if (units.get(i).getUnitId().equals("-1")) {
							if (TextUtils.isEmpty(queryUnitId(selectedIds
									.get(j)))) {
								if (!isUnitExisted) {
									serializer.startTag("", "unit");
									serializer.attribute("", "id", units.get(i)
											.getUnitId());
									isUnitExisted = true;
								}
								serializer.startTag("", "kwId");
								serializer.text(selectedIds.get(j));
								serializer.endTag("", "kwId");
							}
						} else if (units.get(i).getUnitId()
								.equals(queryUnitId(selectedIds.get(j)))) {
							if (!isUnitExisted) {
								serializer.startTag("", "unit");
								serializer.attribute("", "id", units.get(i)
										.getUnitId());
								isUnitExisted = true;
							}
							serializer.startTag("", "kwId");
							serializer.text(selectedIds.get(j));
							serializer.endTag("", "kwId");
						}
					if (isUnitExisted)
						serializer.endTag("", "unit");
				}
			}

			serializer.endTag("", "task");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			// Any serializer error is rethrown unchecked, so callers get a RuntimeException rather
			// than partial XML.
			throw new RuntimeException(e);
		}
	}

	 /**
	  * Maps 0 to "朗读模式", 1 to "跟读模式" and any other value to "点读模式" for the unit label.
	  */
	 private String playModeName(int playMode){
		 if(playMode==0)
			 return "朗读模式";
		 else if(playMode==1)
			 return "跟读模式";
		 else
			 return "点读模式";
	 }
}
