/*
 * Lets a teacher pick example test questions linked to one grammar point, shown as a generated
 * HTML page in a WebView. On create it reads the grammar id and any already-chosen ids from the
 * intent, queries the linked TestIds in the background, builds HTML through htmlUtils, writes it
 * to a file and loads it, then marks the passed-in ids as chosen through page JavaScript. The
 * current selection is read from htmlUtils; initTestInfoList copies it into grammarTestInfos,
 * selectedTestIds and originalTestIds, which the drag-sort popup reorders and the confirm button
 * returns through setResult. Page scripts are posted 200 ms after each load call rather than run
 * at once.
 */
package com.brivetro.teacher.activity.teaching;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.widget.DrawableCenterRadioButton;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.adapter.teaching.GrammarTestAdapter;
import com.brivetro.teacher.widget.DragSortListView;
import com.brivetro.teacher.widget.HtmlUtils;
import com.brivetro.teacher.widget.TestInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GrammarChooseTestActivity extends ActivityManager implements View.OnClickListener{
	
	private Intent intent;
	private MyApplication app = MyApplication.getInstance();// 数据库
	private SQLiteDatabase appDatabase= app.getReadableDatabase();
	private HtmlUtils htmlUtils;
	private String grammarId;
	private ProgressDialog progressDialog;
	/**
	 * Opened in onCreate and queried only from the background task in initTestsFromGrammar.
	 */
	private SQLiteDatabase database;
	/**
	 * Questions currently rendered in the page; replaced by each load and read by the select-all
	 * toggle, the confirm size check and the delayed page scripts.
	 */
	private List<TestInfo> testInfos = new ArrayList<TestInfo>();
	private String htmlPath;
	private TextView confirmButton, secondButton,countView,selectAllButton;
	private WebView webView;
	private DrawableCenterRadioButton addTestButton;
	/**
	 * Comma-separated ids from the intent, e.g. "a,b"; null means nothing is preselected after the
	 * first load.
	 */
	private String testIds;
	//******** 添加新题目
	private PopupWindow popupWindow;
	private View popupView;
	private GrammarTestAdapter adapter;
	private DragSortListView dragListView;
	private TextView editButton;
	/**
	 * Row that showDeleteDialog removes from the adapter.
	 */
	public int selectedPosition = 00;
	public AlertDialog.Builder deleteDialog;
	private List<GrammarTestInfo> grammarTestInfos = new ArrayList<GrammarTestInfo>();
	/**
	 * Set by a drag that moves a row, reset when edit mode starts, and checked on 完成 to decide
	 * whether the new order must be read back and stored.
	 */
	private boolean listChanged = false;
	/**
	 * Ids in popup order; refilled by initTestInfoList, by 完成 after a reorder and by a delete, and
	 * returned to the caller as listTestId.
	 */
	private ArrayList<String> selectedTestIds = new ArrayList<String>();
	/**
	 * Ids parsed from the testIds extra and marked in the page after the first load.
	 */
	private ArrayList<String> extraTestIds = new ArrayList<String>();
	public AlertDialog.Builder confirmDialog;
	/**
	 * Selection as it was at the last initTestInfoList call; used by the confirm limit check and
	 * to unmark the page when a reload yields no HTML.
	 */
	private List<String> originalTestIds = new ArrayList<String>();

	/**
	 * Builds a new focusable popup on each call and binds a drag-sortable list to
	 * grammarTestInfos, so initTestInfoList must run first to fill that list. The header count is
	 * copied from countView's current text.
	 */
	private void showChoosePopup() {
		popupView = LayoutInflater.from(GrammarChooseTestActivity.this).inflate(R.layout.test_choose_pop, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		dragListView = (DragSortListView) popupView.findViewById(R.id.pop_drag_list_view);
		editButton = (TextView) popupView.findViewById(R.id.pop_edit_bt);
		TextView countTextView = (TextView) popupView.findViewById(R.id.pop_count_tv);
		ImageView cancelView = (ImageView) popupView.findViewById(R.id.pop_cancel_view);
		dragListView.setDropListener(dropListener);
		dragListView.setRemoveListener(removeListener);
		adapter = new GrammarTestAdapter(grammarTestInfos, GrammarChooseTestActivity.this);
		dragListView.setAdapter(adapter);
		dragListView.setDragEnabled(true);
		countTextView.setText("已选择" + countView.getText() + "个题目");
		editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button text is the mode flag: 编辑 means view mode and a tap enters edit mode;
				// 完成 means edit mode and a tap leaves it.
				if (!editButton.getText().equals("编辑")) {
					if (editButton.getText().equals("完成")) {
						if (listChanged) {
							// 如果手动调动过顺序
							// 就按列表的新顺序重新收集TestId
							selectedTestIds.clear();
							if (grammarTestInfos.size() > 0) {
								for (int i = 0; i < grammarTestInfos.size(); i++) {
									selectedTestIds.add(grammarTestInfos.get(i)
											.getGrammarTestTestId());
								}
							}
							htmlUtils.setListTestIdDatas(selectedTestIds);
							editButton.setText("编辑");
							adapter.setEditMode(false);
						} else {
							// 没有移动过只需要把编辑模式将为false
							editButton.setText("编辑");
							adapter.setEditMode(false);
						}
					}
				} else {
					// A fresh edit session starts unchanged; only a drop that moves a row sets the
					// flag again.
					listChanged = false;
					adapter.setEditMode(true);
					editButton.setText("完成");
				}
			}
		});
	
		
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reloads the page from the popup's current order; this call replaces testInfos on
				// this thread before its background task starts, so the delayed script below
				// already sees the new list.
				loadTestsToWebView(selectedTestIds);

				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
				// After 200 ms passes all shown ids as one quoted string with a trailing comma,
				// e.g. ids 7 and 9 give javascript:getNewInfo(new Array("7,9,")).
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						String newString = "";
						for (int i = 0; i < testInfos.size(); i++) {
							newString = newString + testInfos.get(i).getTestId() + ",";
						}
						String jsonArray = "\"" + newString + "\"";
						String array = "new Array(" + jsonArray;
						String finalString = array + ")";
						webView.loadUrl("javascript:getNewInfo(" + finalString + ")");
					}
				}, 200L);
			}
		});
		
		// Dismissing by a touch outside the popup also restores full window opacity, as cancelView
		// does before it dismisses.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});
	 
	}

	private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Dropping an item onto its own position is ignored, so it does not mark the order as
			// changed; otherwise the item is taken out at from and inserted at to.
			if (from != to) {
				listChanged = true;
				GrammarTestInfo item = (GrammarTestInfo) adapter.getItem(from);//得到拖动的条目
				adapter.removeTest(from);//删除
				adapter.insertTest(item, to);//插入
			}
		}
	};
	private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
		}
	};
	
	/**
	 * Creates the dialog once and reuses it; it is not cancelable, so it stays up until a load
	 * task's onPostExecute dismisses it.
	 */
	private void initProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("请稍等");
			progressDialog.setMessage("数据准备中");
			progressDialog.setCancelable(false);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops audio played through htmlUtils when the activity leaves the foreground.
		if (htmlUtils != null) {
			htmlUtils.stopMp3();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// intView must run before initTestsFromGrammar, which hands countView and selectAllButton
		// to htmlUtils, and before setListener, which attaches click handlers to those views.
		setContentView(R.layout.activity_grammar_test);
		intent = getIntent();
		grammarId = intent.getStringExtra("grammarId");
		testIds=intent.getStringExtra("testIds");
		database=app.getReadableDatabase();
		intView();
		initTestsFromGrammar();
		setListener();
	}
	private void intView() {
		confirmButton = (TextView) this.findViewById(R.id.all_confirm_tv);
		secondButton = (TextView) this.findViewById(R.id.all_second_right_bn);
		webView = (WebView) this.findViewById(R.id.test_web_view);
		addTestButton = (DrawableCenterRadioButton) this.findViewById(R.id.all_add_test_bt);
		countView = (TextView) this.findViewById(R.id.all_count_tv);
		selectAllButton = (TextView) this.findViewById(R.id.all_select_all_tv);
	}
	/**
	 * Rebuilds the popup rows from htmlUtils. Each entry is a String[] of {testId, qid, title},
	 * and the row number is 1-based (i = 0 gives "1"). originalTestIds is replaced with the
	 * current ids on every call.
	 */
	private void initTestInfoList() {
		grammarTestInfos.clear();
		selectedTestIds.clear();
		for (int i = 0; i < htmlUtils.getListDatas().size(); i++) {
			GrammarTestInfo testInfo = new GrammarTestInfo();
			testInfo.setGrammarTestNum(i + 1 + "");
			testInfo.setGrammarTestTestIdd(htmlUtils.getListDatas().get(i)[0]);
			testInfo.setGrammarTestQid(htmlUtils.getListDatas().get(i)[1]);
			testInfo.setGrammarTestTitle(htmlUtils.getListDatas().get(i)[2]);
			grammarTestInfos.add(testInfo);
			selectedTestIds.add(htmlUtils.getListDatas().get(i)[0]);
		}
		originalTestIds.clear();
		originalTestIds.addAll(selectedTestIds);
		Log.e("comdz", "originListTestId");
	}
	/**
	 * Rerenders the page for the given ids in order and marks them all chosen. The count badge
	 * shows only for 1 to 9 ids, e.g. 3 ids show "3" while 0 or 10 hide it.
	 */
	private void loadTestsToWebView(List<String> testIds) {
		if (testIds.size() < 10 && testIds.size()>0) {
			countView.setVisibility(View.VISIBLE);
			countView.setText(testIds.size() + "");
		} else {
			countView.setVisibility(View.GONE);
		}
		testInfos = new ArrayList<TestInfo>();
		// Built on the calling thread, so both the background task and the delayed scripts read
		// this list.
		testInfos = htmlUtils.GeneralTestData(testIds);
		new AsyncTask<Integer, Integer, String>() {
			@Override
			protected String doInBackground(Integer... arg0) {
				// ********根据testinfo生成网页字符串
				if (testInfos != null && testInfos.size() > 0) {
					return htmlUtils.getHtml(testInfos);
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// The dialog was shown in onPreExecute, so it is dismissed before either outcome
				// is handled.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (!TextUtils.isEmpty(result)) {
					// Same 5 MB argument as the first load; an empty path ends the activity
					// instead of loading.
					htmlPath = htmlUtils.getHtmlLujing(5 * 1024 * 1024L);
					if (TextUtils.isEmpty(htmlPath)) {
						finish();
						return;
					}
					htmlUtils.writeFileToSD(result, htmlPath, "txthtml.html");
					htmlUtils.loadWebView(webView, htmlPath);
					//修改web页面上的"新增"
					new Handler().postDelayed(new Runnable() {
						public void run() {
							// All ids of the new page go into one quoted string with a trailing
							// comma, e.g. "7,9,", wrapped in new Array(...).
							String newString = "";
							for (int i = 0; i < testInfos.size(); i++) {
								newString = newString + testInfos.get(i).getTestId() + ",";
							}
							String jsonArray = "\"" + newString + "\"";
							String array = "new Array(" + jsonArray;
							String finalString = array + ")";

							webView.loadUrl("javascript:androidAddAllGrammarJS("
									+ finalString + ")");
						}
					}, 200L);
				} else {
					// No HTML came back, so the page is told to unmark the ids that were chosen
					// when the popup was opened.
					if (originalTestIds.size() > 0) {
						String oldString = "";
						for(int i=0;i<originalTestIds.size();i++){
							oldString =oldString+originalTestIds.get(i)+",";
						}
						String jsonArray = "\"" + oldString + "\"";
						String array = "new Array(" + jsonArray;
						String finalString = array + ")";
						webView.loadUrl("javascript:androidDeleteAllGrammarJS(" + finalString + ")");
					}
					Toast.makeText(GrammarChooseTestActivity.this, "未生成新的网页",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onPreExecute() {
				initProgressDialog();
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}

		}.execute();
	}
	/**
	 * Sets up htmlUtils and runs the first load. A null grammarId shows a toast and loads nothing;
	 * an empty storage path returns before the task starts, so no progress dialog appears.
	 */
	private void initTestsFromGrammar() {
		htmlUtils = new HtmlUtils(this, 3);
		htmlUtils.setNumTextView(countView);
		htmlUtils.setGrammarAllView(selectAllButton);
		new TeachingDataStore(this);
		final ArrayList<String> linkedTestIds = new ArrayList<String>();
		if (grammarId == null) {
			ToastUtils.show(this, "该语法没试题");
		} else {
			
			String htmlLujing = htmlUtils.getHtmlLujing(5 * 1024 * 1024L);
			if (TextUtils.isEmpty(htmlLujing)) { // 路径为空
				return;
			}

			new AsyncTask<Integer, Integer, String>() {
				@Override
				protected String doInBackground(Integer... params) {
					// 查询语法下课题 拿到keyId
					String sql = "select TestId from ts_link_knowldge where KnowledgeId = ?";
					// Collects every TestId linked to grammarId into linkedTestIds in row order;
					// zero rows leave it empty, which leads to the no-questions toast below.
					Cursor cursor = database.rawQuery(sql, new String[] { grammarId });
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						int count = cursor.getCount();
						for (int i = 0; i < count; i++) {
							linkedTestIds.add(cursor.getString(cursor
									.getColumnIndex("TestId")));
							cursor.moveToNext();
						}
					}
					cursor.close();
					// Runs off the main thread here, unlike the same call in loadTestsToWebView.
					testInfos = htmlUtils.GeneralTestData(linkedTestIds);

					// ********根据testinfo生成网页字符串
					if (testInfos != null && testInfos.size() > 0) {
						return htmlUtils.getHtml(testInfos);
					}else {
						// Toast 只能在主线程显示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(GrammarChooseTestActivity.this, "没有获取到试题信息", Toast.LENGTH_SHORT).show();
							}
						});
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (!TextUtils.isEmpty(result)) {
						htmlPath = htmlUtils.getHtmlLujing(5 * 1024 * 1024L);
						if (TextUtils.isEmpty(htmlPath)) {
							finish();
							return;
						}
						htmlUtils.writeFileToSD(result, htmlPath,
								"txthtml.html");
						htmlUtils.loadWebView(webView, htmlPath);
						// 选中传入的已选题目
						if (testIds != null) {
							// String.split drops trailing empty parts, so "a,b," gives [a, b],
							// while an empty extra gives a single empty string.
							String[] str = testIds.split(",");
							if (str.length > 0) {
								extraTestIds.addAll(Arrays.asList(str));

							}
							// Marks those preselected ids in the page 200 ms after the load call,
							// in the same one-string format used elsewhere.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									String newString = "";
									for (int i = 0; i < extraTestIds.size(); i++) {
										newString = newString + extraTestIds.get(i) + ",";
									}
									String jsonArray = "\"" + newString + "\"";
									String array = "new Array(" + jsonArray;
									String finalString = array + ")";

									webView.loadUrl("javascript:androidAddAllGrammarJS("
											+ finalString + ")");
								}
							}, 200L);
						}
					} else {
						Toast.makeText(GrammarChooseTestActivity.this,"生成网页为空", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				protected void onPreExecute() {
					initProgressDialog();
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
				}

			}.execute();
		}
	}
	
	@Override
	public void onClick(View v) {
		// secondButton is registered in setListener but has no case here, so its clicks fall
		// through to default.
		switch (v.getId()) {
		case R.id.all_confirm_tv:
			// Refreshes selectedTestIds and originalTestIds from htmlUtils before the limit check.
			getSelectedTestIds();
			// Refuses only when more than 10 are chosen and that is not every question on the
			// page, e.g. 12 of 20 is refused while 12 of 12 passes; a refusal empties both lists.
			if(originalTestIds.size()>10&&originalTestIds.size()!=testInfos.size()){
				Toast.makeText(this, "您选择的题目太多了，\n最多不能超过10个！",Toast.LENGTH_SHORT).show();
				getSelectedTestIds().clear();
				originalTestIds.clear();
			}else{
				confirmDialog = new AlertDialog.Builder(this);
				confirmDialog.setTitle("提示");
				confirmDialog.setMessage("您确定返回吗？");
			    confirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent data = new Intent();
						// Result code 1 carries the ids in order; addNum is empty when htmlUtils
						// holds no selection, otherwise it is countView's text.
						data.putStringArrayListExtra("listTestId", selectedTestIds);
						if (htmlUtils.getListDatas().size() == 0) {
							data.putExtra("addNum", "");
						}else {
							data.putExtra("addNum", countView.getText());
						}
						setResult(1, data);
						finish();
					}
				});
				confirmDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				confirmDialog.create();
				confirmDialog.show();
			}
			break;
		case R.id.all_select_all_tv:
			String newString = "";
			// The button label is the toggle state: 全选 marks every shown id through the page
			// script, 取消 unmarks them, and each flips the label.
			if (selectAllButton.getText().equals("全选")) {
				if (testInfos.size() > 0) {
					for (int i = 0; i < testInfos.size(); i++) {
						newString = newString + testInfos.get(i).getTestId() + ",";
					}
				}
				String jsonArray = "\"" + newString + "\"";
				String array = "new Array(" + jsonArray;
				String finalString = array + ")";
				webView.loadUrl("javascript:androidAddAllGrammarJS(" + finalString + ")");
				selectAllButton.setText("取消");
			}else if (selectAllButton.getText().equals("取消")) {
				for (int i = 0; i < testInfos.size(); i++) {
					newString = newString + testInfos.get(i).getTestId() + ",";
				}
				String jsonArray = "\"" + newString + "\"";
				String array = "new Array(" + jsonArray;
				String finalString = array + ")";
				webView.loadUrl("javascript:androidDeleteAllGrammarJS(" + finalString + ")");
				selectAllButton.setText("全选");
			}
			break;
		case R.id.all_add_test_bt:
			// The popup is offered only when htmlUtils holds at least one chosen question.
			if (htmlUtils.getListDatas().size() == 0) {
				Toast.makeText(this, "请添加你想讲解的典型例题",
						Toast.LENGTH_SHORT).show();
			} else {
				initTestInfoList();
				showChoosePopup();
				// Anchored to the right edge and centred vertically, with the window behind it
				// dimmed to 0.8.
				popupWindow.showAtLocation(popupView, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
				setWindowAlpha(0.8f);
				
			}
			break;
		default:
			break;
		}
	}
	/**
	 * An alpha of exactly 1 also clears the dim-behind flag; any other value sets it.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = alpha;
		if (alpha == 1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		this.getWindow().setAttributes(lp);
	}
	/**
	 * The list is refilled from htmlUtils on every call, so callers always see the page's current
	 * selection.
	 */
	public ArrayList<String> getSelectedTestIds() {
		initTestInfoList();
		return selectedTestIds;
	}
	/**
	 * Only builds the dialog; it is not shown here. Confirming removes the adapter row at
	 * selectedPosition, rebuilds selectedTestIds from grammarTestInfos, the list given to the
	 * adapter, and stores them in htmlUtils.
	 */
	public void showDeleteDialog() {
		deleteDialog = new AlertDialog.Builder(this);
		deleteDialog.setTitle("提示");
		deleteDialog.setMessage("您确定删除此任务吗？");
		deleteDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						adapter.removeTest(selectedPosition);
						selectedTestIds.clear();
						for (int i = 0; i < grammarTestInfos.size(); i++)
							selectedTestIds.add(grammarTestInfos.get(i).getGrammarTestTestId());
							
						htmlUtils.setListTestIdDatas(selectedTestIds);
					}
				});
		deleteDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		deleteDialog.create();
	}

	private void setListener() {
		confirmButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		addTestButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}
}
