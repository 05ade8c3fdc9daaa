/*
 * Lets a teacher pick a homework or test paper by two filter lists and a type tab, see the chosen
 * paper's details, and then preview, edit or save it. Loading runs on LoadThread workers that post
 * to uiHandler, and each chain ends with a kind-4 load of the selected paper's details, which
 * dismisses the progress dialog. Start-up runs kind 1 then kind 4, and any change of tab, mode or
 * filter runs kind 2 then kind 4. The current question set lives in the shared draft from
 * SharedStore.getInstance(), which syncDraft refills and the preview, edit and save paths read.
 */
package com.brivetro.teacher.activity.teaching;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.GroupSelectDialog;
import com.brivetro.teacher.Utils.EditDialog;
import com.brivetro.teacher.Utils.EditNameDialog;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.TestIdInfo;
import com.brivetro.teacher.Utils.HomeworkManager;
import com.brivetro.teacher.Utils.SharedStore;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.Utils.TaskUploadManager;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter.teaching.PaperListAdapter;
import com.brivetro.teacher.widget.HomeworkTestEditSelectLayout;
import com.brivetro.teacher.widget.HomeworkTestPaperInfoLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeworkTestEditActivity extends ActivityManager implements View.OnClickListener,
		HomeworkTestEditSelectLayout.onHomeworkTestEditSelectListener {

	private HomeworkTestEditSelectLayout selectLayout;
	private TextView titleText;
	private TextView typeLabel;
	private Button closeButton;
	private TextView exportButton;
	private RadioGroup modeGroup;
	private RadioButton firstModeButton;
	private RadioButton secondModeButton;
	private ListView paperListView;
	private HomeworkTestPaperInfoLayout paperInfoLayout;
	private TextView emptyText;

	private TextView loadingText;

	/**
	 * Filter maps from loadUnits and loadSelectables: their selected ids drive loadPaperItems,
	 * their selected names build the title, and both go into the built text and the saved
	 * homework.
	 */
	private List<Map<String, Object>> primaryFilter;
	private List<Map<String, Object>> secondaryFilter;
	/**
	 * Replaced by a new list on every reload; selectedIndex indexes into it and must stay below
	 * its size whenever it is non-empty.
	 */
	private List<Map<String, Object>> paperItems;
	/**
	 * Written together with paperName on a worker thread by loadPaperDetails, and passed to
	 * paperInfoLayout when message 4 arrives.
	 */
	private List<Map<String, Object>> paperDetails;

	private GroupSelectDialog selectDialog;
	private HomeworkManager dataHelper;

	/**
	 * Ranges over 0 to 3 and picks both the list loader and the map keys for name and id; loadData
	 * resets it to 0.
	 */
	private int selectedType;
	/**
	 * 0 or 1; for types 2 and 3 it picks which of two lists loads and which radio button is
	 * checked.
	 */
	private int variant;
	private int selectedIndex;
	private String paperName;
	private Intent launchIntent;

	private EditNameDialog titleDialog;

	private PaperListAdapter paperAdapter;

	private ProgressDialog progressDialog;
	/**
	 * Set to 0 by the type tab, 1 by the mode radios and 2 by the filter dialog, and read by
	 * refreshByMode when message 2 arrives.
	 */
	private int refreshKind;
	private Handler uiHandler;
	private Message message;

	private EditDialog nameDialog;
	/**
	 * Rebuilt by updateList; unitIds is handed to each new PaperListAdapter.
	 */
	public List<UnitMessage> unitMessages;
	public String unitNames;
	public String unitIds;

	public HomeworkTestEditActivity() {
		progressDialog = null;
	}

	private void closePage() {
		finish();
	}

	/**
	 * Collects the draft's test ids, downloads them with ResourceDownloader2, and only on success
	 * opens ShowActivity with the built text and style 6; on failure nothing is opened.
	 */
	private void launchPreview(TestIdInfo draft) {
		List<String> ids = dataHelper.getTestIds(draft);
		ResourceDownloader2 taskUploader = new ResourceDownloader2(HomeworkTestEditActivity.this);
		taskUploader.downloadByIds(ids, new ImageSyncCallback() {
			@Override
			public void onSucceed() {
				launchIntent = new Intent(HomeworkTestEditActivity.this, ShowActivity.class);
				launchIntent.putExtra("text", buildPaperJson());
				launchIntent.putExtra("style", 6);
				startActivity(launchIntent);
			}
			@Override
			public void onFail(String message) {
			}
		});
	}

	/**
	 * Nulling the field makes a second call a no-op.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void initViews() {
		selectLayout = (HomeworkTestEditSelectLayout) findViewById(R.id.homework_test_edit_select_layout);
		titleText = (TextView) findViewById(R.id.homework_test_question_text);
		typeLabel = (TextView) findViewById(R.id.homework_test_edit_question_name);
		closeButton = (Button) findViewById(R.id.homework_test_back_button);
		exportButton = (TextView) findViewById(R.id.homework_test_edit_export);
		modeGroup = (RadioGroup) findViewById(R.id.homework_test_edit_type);
		firstModeButton = (RadioButton) findViewById(R.id.homework_test_edit_type_1);
		secondModeButton = (RadioButton) findViewById(R.id.homework_test_edit_type_2);
		paperListView = (ListView) findViewById(R.id.homework_test_edit_paper_list);
		loadingText = (TextView) findViewById(R.id.homework_test_edit_question_text);
		paperInfoLayout = (HomeworkTestPaperInfoLayout) findViewById(R.id.homework_test_edit_paper_text_layout);
		emptyText = (TextView) findViewById(R.id.homework_test_edit_empty_text);
		dataHelper = new HomeworkManager(getApplicationContext());
		new TeachingDataStore(getApplicationContext());
		titleText.setSingleLine(true);
		titleText.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		exportButton.setOnClickListener(this);
		selectLayout.OnClick(this);
		// The guards skip reloading when the checked button already matches variant, so setChecked
		// calls from updateModeView start no extra load.
		modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.homework_test_edit_type_1:
					if (variant != 0) {
						refreshKind = 1;
						variant = 0;
						showProgress("", "");
						new LoadThread(2).start();
					}
					break;
				case R.id.homework_test_edit_type_2:
					if (variant != 1) {
						refreshKind = 1;
						variant = 1;
						showProgress("", "");
						new LoadThread(2).start();
					}
					break;
				}
			}
		});

		// Runs on the UI thread; kinds 1 and 2 refresh the views, then start a kind-4 load, so the
		// details always follow the list they belong to.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					updateTitle();
					updateModeView();
					updateList();
					new LoadThread(4).start();
					break;
				case 2:
					refreshByMode();
					new LoadThread(4).start();
					break;
				case 4:
					// Last step of every load chain, so the progress dialog opened at its start
					// closes here.
					paperInfoLayout.setData(paperDetails, paperName);
					dismissProgress();
					break;
				}
			}
		};

		paperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the row already selected does nothing; otherwise selectOnly marks just
				// that row before the adapter redraws and the details reload.
				if (selectedIndex != position) {
					selectedIndex = position;
					dataHelper.selectOnly(paperItems, selectedIndex);
					paperAdapter.notifyDataSetChanged();
					showProgress("", "");
					new LoadThread(4).start();
				}
			}
		});

		paperInfoLayout.setOnHomeworkPaperInfoClick(new HomeworkTestPaperInfoLayout.onHomeworkTestPaperInfoLayoutListener() {
			@Override
			public void onHomeworkPaperInfoClick(int position) {
				switch (position) {
				// Editing needs both a non-empty paper list and a draft holding questions; the
				// selected paper's map is copied into the shared cache, its resources are
				// downloaded, and only then does the second edit screen open with the current type
				// as "status".
				case 1:
					if (paperItems.size() > 0) {
						if (SharedStore.getInstance().getList() != null
								&& SharedStore.getInstance().getList().size() > 0) {
							Map<String, Object> paper = paperItems
									.get(selectedIndex);
							SharedStore.getCache().putAll(paper);
							if (SharedStore.getInstance().getList() != null
									&& SharedStore.getInstance().getList().size() > 0) {
								List<String> ids = dataHelper.getTestIds(SharedStore.getInstance());
								ResourceDownloader2 taskUploader = new ResourceDownloader2(HomeworkTestEditActivity.this);
								taskUploader.downloadByIds(ids, new ImageSyncCallback() {
									@Override
									public void onSucceed() {
										launchIntent = new Intent();
										launchIntent.setClass(HomeworkTestEditActivity.this,HomeworkTestEdit_2_Activity.class);
										launchIntent.putExtra("status", selectedType);
										startActivity(launchIntent);
									}
									@Override
									public void onFail(String message) {
									}
								});
							}else{
								startActivity(launchIntent);
							}
						} else {
							ToastUtils.show(HomeworkTestEditActivity.this, "当前作业无题目");
						}
					} else {
						ToastUtils.show(HomeworkTestEditActivity.this, "当前无作业或试卷");
					}
					break;
				// Position 2 opens the name dialog used to preview or save.
				case 2:
					if (paperItems.size() > 0) {
						showPaperNameDialog();
					} else {
						ToastUtils.show(HomeworkTestEditActivity.this, "当前无作业或试卷");
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Returns whatever buildHomeworkXml builds from the shared draft and both filters; it becomes
	 * the "text" extra for ShowActivity.
	 */
	private String buildPaperJson() {
		TestIdInfo draft = SharedStore.getInstance();
		return dataHelper.buildHomeworkXml(draft, primaryFilter, secondaryFilter);
	}

	/**
	 * Rebuilds the text from the current draft, so it must run after syncDraft has filled the
	 * draft for the selected paper.
	 */
	private void savePaper(String name) {
		TestIdInfo draft = SharedStore.getInstance();
		dataHelper.saveHomework(draft, primaryFilter, secondaryFilter, buildPaperJson(), name);
	}

	/**
	 * Runs on a worker thread for kind 1: resets the type to 0, loads both filters, then fills
	 * paperItems from their selections.
	 */
	private void loadData() {
		selectedType = 0;
		loadingText.setVisibility(View.VISIBLE);
		primaryFilter = dataHelper.loadUnits();
		secondaryFilter = dataHelper.loadSelectables();
		loadPaperItems();
	}

	private void updateList() {
		// The list passed in is new and empty, so collectUnits only resets unitNames and unitIds
		// to empty strings here.
		unitMessages = new ArrayList<UnitMessage>();
		collectUnits(unitMessages);
		// Each new list starts at its first row, which loadPaperDetails then reads.
		selectedIndex = 0;
		if (paperItems.size() == 0 || paperItems == null) {
			emptyText.setVisibility(View.VISIBLE);
			paperListView.setVisibility(View.GONE);
			return;
		}
		emptyText.setVisibility(View.GONE);
		paperListView.setVisibility(View.VISIBLE);
		paperAdapter = new PaperListAdapter(paperItems, this,unitIds);
		paperAdapter.setMode(selectedType);
		paperListView.setAdapter(paperAdapter);
	}

	@SuppressLint("UseValueOf")
	private void loadPaperItems() {
		// Both id lists must be non-empty for anything to load.
		List<String> primaryIds = dataHelper.getSelectedIds(primaryFilter);
		List<String> secondaryIds = dataHelper.getSelectedIds(secondaryFilter);
		// Each reload fills a new list; the shown adapter keeps its own until updateList, on the
		// UI thread, hands it the new one.
		if (paperItems == null) {
			paperItems = new ArrayList<Map<String, Object>>();
		} else {
			paperItems = new ArrayList<Map<String, Object>>();
		}
		// If either filter has no selected id, the new list stays empty, and
		// updateList then shows the empty text.
		if (primaryIds.size() <= 0 || secondaryIds.size() <= 0) {
			return;
		}
		// Type 0 loads by both filters' ids, type 1 by the primary ids only, and types 2 and 3
		// load one of two fixed lists chosen by variant.
		switch (selectedType) {
		case 0:
			for (Map<String, Object> item : dataHelper.loadQuestions(
					primaryIds, secondaryIds)) {
				paperItems.add(item);
			}
			break;
		case 1:
			for (Map<String, Object> item : dataHelper.loadQuestionsByParams(primaryIds)) {
				paperItems.add(item);
			}
			break;
		case 2:
			if (variant == 0) {
				for (Map<String, Object> item : dataHelper
						.loadGradeList()) {
					paperItems.add(item);
				}
			} else {
				for (Map<String, Object> item : dataHelper.loadVersionList()) {
					paperItems.add(item);
				}
			}
			break;
		case 3:
			if (variant == 0) {
				for (Map<String, Object> item : dataHelper.loadPaperTypes()) {
					paperItems.add(item);
				}
			} else {
				for (Map<String, Object> item : dataHelper
						.loadYears()) {
					paperItems.add(item);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Joins the selected names of the primary and secondary filters with a hyphen.
	 */
	private void updateTitle() {
		titleText.setText(dataHelper.getSelectedNames(primaryFilter).toString() + "-" + dataHelper.getSelectedNames(secondaryFilter).toString());
	}

	/**
	 * Types 0 and 1 show the plain label; types 2 and 3 show the radio pair, checking the one for
	 * variant and swapping the two buttons' text colours so the checked one shows white.
	 */
	private void updateModeView() {
		switch (selectedType) {
		case 0:
		case 1:
			typeLabel.setVisibility(View.VISIBLE);
			modeGroup.setVisibility(View.GONE);
			break;
		case 2:
		case 3:
			typeLabel.setVisibility(View.GONE);
			modeGroup.setVisibility(View.VISIBLE);
			if (variant == 0) {
				firstModeButton.setChecked(true);
				firstModeButton.setTextColor(Color.parseColor("#ffffff"));
				secondModeButton.setTextColor(Color.parseColor("#17b01b"));
				break;
			}
			secondModeButton.setChecked(true);
			firstModeButton.setTextColor(Color.parseColor("#17b01b"));
			secondModeButton.setTextColor(Color.parseColor("#ffffff"));
			break;
		}
	}

	/**
	 * Any confirmed choice in the dialog reloads the list with refreshKind 2; the chosen index
	 * itself is not read here.
	 */
	private void showSelectDialog() {
		selectDialog = new GroupSelectDialog(this, secondaryFilter,primaryFilter);
		selectDialog.show();
		selectDialog.setListener(new GroupSelectDialog.SelectListener() {
			@Override
			public void onItemSelected(int index) {
				refreshKind = 2;
				showProgress("", "");
				new LoadThread(2).start();
			}
		});
	}

	// Loads data off the UI thread and posts a message of the same kind to uiHandler.
	private class LoadThread extends Thread {
		private int loadType;

		public LoadThread(int type) {
			loadType = type;
		}

		@Override
		public void run() {
			super.run();
			message = new Message();
			switch (loadType) {
			case 1:
				loadData();
				message.what = 1;
				uiHandler.sendMessage(message);
				break;
			case 2:
				loadPaperItems();
				message.what = 2;
				uiHandler.sendMessage(message);
				break;
			case 4:
				loadPaperDetails();
				message.what = 4;
				uiHandler.sendMessage(message);
			}
		}
	}

	/**
	 * The default name starts with one prefix for type 1 and another for every other type,
	 * followed by dataHelper.formatDateTime(1).
	 */
	private void showPaperNameDialog() {
		StringBuffer defaultName = new StringBuffer();
		if (selectedType == 1) {
			defaultName.append("作业讲解—");
		} else {
			defaultName.append("试卷讲解—");
		}
		defaultName.append(dataHelper.formatDateTime(1));
		nameDialog = new EditDialog(HomeworkTestEditActivity.this,defaultName.toString());
		nameDialog.show();
		nameDialog.setListener(new EditDialog.OnConfirmListener() {
			@Override
			public void onConfirm(int which, String text) {
				TestIdInfo draft = SharedStore.getInstance();
				TestIdInfo current = SharedStore.getInstance();
				// Neither preview nor save goes ahead while the shared draft has no questions.
				if (current.getList() == null || current.getList().size() <= 0) {
					ToastUtils.show(getApplicationContext(), "没有题目");
					return;
				}
				// Choice 1 previews without saving; any other choice saves under the typed name
				// and previews, unless TaskUploadManager reports the name as taken, in which case
				// the dialog stays open.
				if (which == 1) {
					launchPreview(draft);
					nameDialog.dismiss();
				} else if (TaskUploadManager.isNameTaken(text,null)) {
					Toast.makeText(
							HomeworkTestEditActivity.this, "该名称已被占用，为了避免冲突，请重新命名",
							Toast.LENGTH_SHORT).show();
				} else {
					savePaper(text);
					launchPreview(draft);
					nameDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Export path: on a free name with a non-empty draft it saves and closes the screen; with an
	 * empty paper list the submit is ignored and the dialog stays open.
	 */
	private void showTitleDialog() {
		StringBuffer defaultName = new StringBuffer();
		if (selectedType == 1) {
			defaultName.append("作业讲解—");
		} else {
			defaultName.append("试卷讲解—");
		}
		defaultName.append(dataHelper.formatDateTime(1));
		titleDialog = new EditNameDialog(HomeworkTestEditActivity.this,defaultName.toString());
		titleDialog.showDialog();
		titleDialog.setCallback(new EditNameDialog.InputCallback() {
			@Override
			public void onSubmit(String text) {
				TestIdInfo draft = SharedStore.getInstance();
				if (paperItems.size() > 0) {
					if (draft.getList() != null&& draft.getList().size() > 0) {
						if (TaskUploadManager.isNameTaken(text,null)) {
							Toast.makeText(HomeworkTestEditActivity.this,
									"该名称已被占用，为了避免冲突，请重新命名", Toast.LENGTH_SHORT)
									.show();
						} else {
							savePaper(text);
							titleDialog.dismissDialog();
							closePage();
						}
					} else {
						ToastUtils.show(getApplicationContext(), "没有题目");
					}
				}
			}
		});
	}

	/**
	 * Empty strings fall back to the default loading title and message; the dialog cannot be
	 * closed by touching outside it, so it lasts until dismissProgress.
	 */
	private void showProgress(String title, String message) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (title.length() > 0) {
			progressDialog.setTitle(title);
		} else {
			progressDialog.setTitle("加载中...");
		}
		if (message.length() > 0) {
			progressDialog.setMessage(message);
		} else {
			progressDialog.setMessage("正在加载数据，请稍等");
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Kinds 0 and 1 refresh the mode view and list; kind 2 refreshes the title instead, since only
	 * the filters changed.
	 */
	private void refreshByMode() {
		switch (refreshKind) {
		case 0:
			updateModeView();
			updateList();
			break;
		case 1:
			updateModeView();
			updateList();
			break;
		case 2:
			updateTitle();
			updateList();
			break;
		}
	}

	/**
	 * Runs on a worker thread: type 0 reads "title" from the selected map and types 1 to 3 read
	 * "PaperName", each with its own score builder; an empty list gives an empty name and no
	 * details.
	 */
	private void loadPaperDetails() {
		if (paperItems.size() > 0) {
			Map<String, Object> selected = paperItems.get(selectedIndex);
			switch (selectedType) {
			case 0:
				paperName = (String) selected.get("title");
				paperDetails = dataHelper.builtScores(selected);
				break;
			case 1:
				paperName = (String) selected.get("PaperName");
				paperDetails = dataHelper.builtPaperScoresTwo(selected);
				break;
			case 2:
				paperName = (String) selected.get("PaperName");
				paperDetails = dataHelper.builtPaperScores(selected);
				break;
			case 3:
				paperName = (String) selected.get("PaperName");
				paperDetails = dataHelper.builtPaperScoresThree(selected);
				break;
			default:
				paperName = "测试卷";
				paperDetails = new ArrayList<Map<String, Object>>();
				break;
			}
		} else {
			paperName = "";
			paperDetails = new ArrayList<Map<String, Object>>();
		}
		// Keeps the shared draft in step with the newly selected paper before the UI is told to
		// show it.
		syncDraft();
	}

	/**
	 * Type 0 identifies a paper by "id" and types 1 to 3 by "PaperId"; for example, moving from
	 * one paper to another clears the draft and reloads its questions, while reselecting the same
	 * paper keeps the questions and only resets the highlight.
	 */
	private void syncDraft() {
		if (paperItems.size() > 0) {
			Map<String, Object> selected = paperItems.get(selectedIndex);
			TestIdInfo draft = SharedStore.getInstance();
			String title;
			String id;
			if (selectedType == 0) {
				title = (String) selected.get("title");
				id = (String) selected.get("id");
			} else if (selectedType == 1 || selectedType == 2
					|| selectedType == 3) {
				title = (String) selected.get("PaperName");
				id = (String) selected.get("PaperId");
			} else {
				title = "测试卷";
				id = new Integer(0).toString();
			}
			// A new or different id rebuilds the draft with type, id and name, loads its
			// questions, and marks the first as "isclick".
			if (draft.getTestId() == null
					|| !draft.getTestId().equals(id)) {
				draft.clear();
				draft.setDataStyle(selectedType);
				draft.setTestId(id);
				draft.setName(title);
				dataHelper.loadQuestionsCount(selected, draft, null);
				if (draft.getList() != null && draft.getList().size() > 0) {
					draft.getList().get(0).put("isclick", true);
				}
				return;
			}
			// Same paper: only the first question keeps "isclick" true, so the edit screen always
			// opens on question one.
			for (int i = 0; i < draft.getList().size(); i++) {
				Map<String, Object> item = draft
						.getList().get(i);
				if (i == 0) {
					item.put("isclick", true);
				} else {
					item.put("isclick", false);
				}
			}
		}
	}

	/**
	 * Joins the selected units' names with "、" and ids with ","; for example, selected units A
	 * with id 3 and B with id 5 give "A、B" and "3,5".
	 */
	public void collectUnits(List<UnitMessage> list){
		unitNames ="";
		unitIds ="";
		if(list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				UnitMessage unitMessage = list.get(i);
				if(unitMessage.isSelected()){
					unitNames +=unitMessage.getUnitName()+"、";
					unitIds +=unitMessage.getUnitId()+",";
				}
				
			}
			// Drops the one trailing separator left by the loop; when nothing is selected both
			// strings stay empty.
			if(!TextUtils.isEmpty(unitNames)&&!TextUtils.isEmpty(unitIds)){
				unitNames =unitNames.substring(0, unitNames.length() -1);
				unitIds =unitIds.substring(0, unitIds.length()-1);
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homework_test_back_button:
			closePage();
			break;
		case R.id.homework_test_question_text:
			showSelectDialog();
			break;
		case R.id.homework_test_edit_export:
			// Export is offered only when the list has papers; otherwise a toast explains the list
			// is empty.
			if (paperItems.size() > 0) {
				showTitleDialog();
				return;
			} else {
				ToastUtils.show(getApplicationContext(), "列表为空");
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_test_edit_activity);
		initViews();
		showProgress("", "");
		new LoadThread(1).start();
	}

	@Override
	public void onHomeworkTestEditSelectClick(int index) {
		refreshKind = 0;
		selectedType = index;
		// Types 2 and 3 always start on their first mode, while types 0 and 1 leave variant as it
		// was.
		if (index > 1) {
			variant = 0;
		}
		showProgress("", "");
		new LoadThread(2).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first press, and the
		// event still goes to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			closePage();
		}
		return super.onKeyDown(keyCode, event);
	}
}
