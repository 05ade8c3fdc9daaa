/*
 * Lets a teacher go through a paper's questions in a list, choose which to keep, and preview the
 * clicked question as generated HTML in a WebView. onCreate binds the views and a main-thread
 * Handler, then loadIntentData takes the paper info and the shared TestIdInfo from SharedStore. If
 * the cached test id differs from this paper's id, LoadThread(1) loads the questions in the
 * background; otherwise the existing list is shown at once. LoadThread posts message 1 (show the
 * list, then refresh) or message 2 (render the clicked question), and the HTML is built in an
 * AsyncTask, written to storage and loaded into the WebView.
 */
package com.brivetro.teacher.activity.teaching;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkManager;
import com.brivetro.teacher.Utils.SharedStore;
import com.brivetro.teacher.Utils.TestIdInfo;
import com.brivetro.teacher.Utils.TestRecord;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.adapter.teaching.OptionListAdapter;
import com.brivetro.teacher.widget.HtmlUtils;
import com.brivetro.teacher.widget.TestInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeworkTestEdit_2_Activity extends ActivityManager {
	
	private Button btn_exit,btn_ok;
	private TextView txt_title,txt_value,txt_value2;
	private WebView wv_web;
	private ListView lv_list;
	
	private TestIdInfo data;
	
	private Map<String, Object> paperInfo;
	
	private HomeworkManager manager;
	private Intent intent;
	private OptionListAdapter adapter;
	private Handler handler;
	private Message msg;
	
	private ProgressDialog progDialog = null; 

	private List<TestInfo> tests;
	private HtmlUtils htmlUtils;
	private ProgressDialog mProDialog;
	private List<String> testIds;
	
	private String outHtmlPath;
	
	// 删除从 startsTring 到其后第一个 endString（含）之间的所有片段
	private String removeAndReplace(String i,String startsTring,String endString) { 
		String j = i;
		int m;
		// Each pass cuts from the first start marker through its end marker, for example
		// "a<Lts>x</Lts>b" becomes "ab". If an end marker is missing, the text so far is returned
		// as it is.
		while((m = j.indexOf(startsTring)) != -1){
			// The search starts at m, so only an end marker after the start marker counts.
			int n = j.indexOf(endString, m);
			if (n == -1) {
				return j;
			}
			String k = j.substring(n + endString.length(), j.length());
			j = j.substring(0, m) + k;
		}
		return j;
	}

	/**
	 * data is shared through SharedStore, so click flags are reset to mark only the first item.
	 * The next visit then opens on question one.
	 */
	private void finishEditing(boolean hasCheck) {
		// Exit and back pass false, which calls manager.selectAll before leaving; the confirm
		// button passes true, so the user's selection is kept.
		if (hasCheck==false) {
			manager.selectAll(data);
		}
		if (data.getList()!=null) {
			for (int i = 0; i < data.getList().size(); i++) {
				Map<String, Object> info = data.getList().get(i);
				if (i==0) {
					info.put("isclick", true);
				} else {
					info.put("isclick", false);
				}
			}
		}
		finish();
	}
	
	private void showTestList() {
		// An empty or null list shows a toast and leaves the screen at once.
		if (data.getList()!=null&&data.getList().size()>0) {
			adapter = new OptionListAdapter(getApplicationContext(), data);
			lv_list.setAdapter(adapter);
			adapter.setOnOptionClickListener(new OptionListAdapter.OnOptionClickListener() {
				
				@Override
				public void onOptionClick(int operation, int data2) {
					// Operation 1 toggles the item's selection. Operation 2 makes the item the
					// clicked one and re-renders through LoadThread(2).
					switch (operation) {
					case 1:
						// Assumes every item holds a Boolean "isselect"; the unboxing fails if it
						// is missing.
						data.getList().get(data2).put("isselect", !(Boolean)data.getList().get(data2).get("isselect"));
						adapter.notifyDataSetChanged();
						break;
					case 2:
						manager.setClickedIndex(data2, data);
						adapter.notifyDataSetChanged();
						showProgress("请稍等", "题目加载中...");
						new LoadThread(2).start();
						break;
					default:
						break;
					}
				}
			});
		} else {
			ToastUtils.show(getApplicationContext(), "当前作业无题目");
			finishEditing(false);
		}
	}
	
	@SuppressLint("SdCardPath")
	private void loadTestHtml() {
		Map<String,Object> info = manager.findClicked(data.getList());
		if (info!=null) {   
			Log.i("addHtml", info+"");
			Log.i("addHtml", info.toString());
			// testId is stored as a String and must parse as an int.
			int testid = Integer.parseInt((String) info.get("testId"));
			String youxiu = (String) info.get("QsContent");
			if (!TextUtils.isEmpty(youxiu)) {
				// Only when an n="9" block is present are all "<Sa" ... "/Sa>" segments removed,
				// not just that one.
				if (youxiu.contains("<Sa n=\"9\">")) {
					youxiu = removeAndReplace(youxiu, "<Sa", "/Sa>");
				}
			}
			if (!TextUtils.isEmpty(youxiu)) {
				if (youxiu.contains("<Lts>")) {
					youxiu = removeAndReplace(youxiu, "<Lts>", "</Lts>");
				}
			}
			
			StringBuffer tm=new StringBuffer();
			StringBuffer testnr=new StringBuffer();
			tm.append("<db>")
				.append("<p><Mid>"+info.get("itemname")+"</Mid></p>")
				.append("</db>");			
			testnr.append("<Test TestId=\""+testid+"\" TypeId=\"").append(info.get("TypeId")+"\">").append(youxiu).append("</Test>");
			TestRecord test=new TestRecord();
			test.loadTest(testid);
			
			// testIds holds the single clicked id passed to GeneralTestData.
			testIds = new ArrayList<>();
			testIds.clear();
			testIds.add(testid+"");
			
			// onPreExecute shows mProDialog on the UI thread, doInBackground builds the HTML, and
			// onPostExecute dismisses the dialog and shows the result.
			new AsyncTask<Integer, Integer, String>(){
				protected void onPostExecute(String result) {
					if (mProDialog.isShowing()) {						
						mProDialog.dismiss();
					}
					if (!TextUtils.isEmpty(result)) {
						// The argument is 1024 * 1024 * 5 = 5,242,880.
						outHtmlPath = htmlUtils.getHtmlLujing(1024 * 1024 * 5);
						if (TextUtils.isEmpty(outHtmlPath)) {
						}
						htmlUtils.writeFileToSD(result, outHtmlPath, "txthtml.html");
						htmlUtils.loadWebView(wv_web, outHtmlPath);
					}else {
						Toast.makeText(HomeworkTestEdit_2_Activity.this, "生成网页为空", Toast.LENGTH_SHORT).show();
					}
				};
				protected void onPreExecute() {
					initLoadingDialog();
					if(!mProDialog.isShowing()) {
						mProDialog.show();
					}
				};
				@Override
				protected String doInBackground(Integer... params) {
					tests = htmlUtils.GeneralTestData(testIds);
					String str=null;
					if (tests != null && tests.size() > 0) {
						str = htmlUtils.getHtml(tests);
						// Points the page at the xml2html2 script and stylesheet instead of the
						// xml2html ones.
						if(str.contains("xml2html.js"))
						str=str.replace("xml2html.js", "xml2html2.js").replace("xml2html.css", "xml2html2.css");
					} else {
						// Toast 只能在主线程显示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(HomeworkTestEdit_2_Activity.this, "没有获取到试题信息", Toast.LENGTH_SHORT).show();
							}
						});
					}
					return str;
				}
			}.execute();
		}
	}
	
	private void dismissProgress() {
		if (progDialog != null) {
			progDialog.dismiss();
			// Clearing the field makes a second call do nothing.
			progDialog = null;
		}
	}
	
	private void initViews() {
		
		btn_exit = (Button) findViewById(R.id.edit_btn_2_exit);//回退
		btn_ok = (Button) findViewById(R.id.edit_btn_2_ok);//确定
		
		txt_title = (TextView) findViewById(R.id.edit_txt_2_title);//试卷名
		TextView txt_all = (TextView) findViewById(R.id.edit_txt_2_all);//全部
		txt_value = (TextView) findViewById(R.id.edit_txt_2_value);//全选
		txt_value2 = (TextView) findViewById(R.id.edit_txt_2_value2);//清空
		wv_web = (WebView) findViewById(R.id.edit_wv_2_web);//页面
		lv_list = (ListView) findViewById(R.id.edit_lv_2_list);//题列表
		
		wv_web.setWebChromeClient(new WebChromeClient());
		
		manager = new HomeworkManager(this);
		htmlUtils = new HtmlUtils(this,1);
		// Created on the UI thread in onCreate, so handleMessage runs there and may touch views
		// posted from LoadThread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:	// 加载完毕，准备数据
					showTestList();
					// After the list appears, LoadThread(2) renders the question already marked as
					// clicked.
					new LoadThread(2).start();
					break;
				case 2:	// 更新试题
					loadTestHtml();
					// Closes the spinner opened by showProgress once rendering has started.
					dismissProgress();
					break;
				}
			}
		};
		
		txt_value.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean select = manager.selectAll(data);
				// A false return shows a toast instead of refreshing the list.
				if (!select) {	// 全选失败
					ToastUtils.show(getApplicationContext(), "已全选");
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		});
		
		txt_value2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean select = manager.deselectAll(data);
				if (!select) {	// 清空失败
					ToastUtils.show(getApplicationContext(), "已清空");
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		});
		
		btn_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishEditing(false);
			}
		});
		
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming needs at least one selected question; finishEditing(true) then keeps
				// the selection as it is.
				boolean select = manager.anySelected(data.getList());	// 有选中返回true
				if (select) {
					finishEditing(true);
				} else {
					ToastUtils.show(getApplicationContext(), "当前未选中题目");
				}
			}
		});
		
	}

	private void initLoadingDialog() {
		// Created once and reused by every later render.
		if (mProDialog == null) {
			mProDialog = new ProgressDialog(this);
			mProDialog.setTitle("请稍等");
			mProDialog.setMessage("数据准备中");
			mProDialog.setCancelable(false);
		}
	}
	
	/**
	 * Does its work off the UI thread and reports back only through handler messages. Stat 2 does
	 * no work and just posts message 2.
	 */
	private class LoadThread extends Thread {
		private int stat;
		public LoadThread(int stat) {
			this.stat = stat;
		}
		@Override
		public void run() {
			super.run();
			Message msg;
			switch (stat) {
			case 1:	// 读取
				// Fills data's list for this paper before message 1 shows it.
				manager.loadQuestionsCount(paperInfo, data, null);
				// Marks the first item clicked when loadQuestions left at least one item in the list.
				if (data.getList()!=null&&data.getList().size()>0) {
					data.getList().get(0).put("isclick", true);
				}
				msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				break;
			case 2:	// 刷新
				msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
				break;
			}
		}
	}
	
	private void loadIntentData() {
		intent = getIntent();
		int stat = intent.getIntExtra("status", -1);
		String title = null;
		String id = null;
		paperInfo = SharedStore.getCache();
		data = SharedStore.getInstance();
		// Status 0 reads the "title" and "id" keys; statuses 1 to 3 read "PaperName" and
		// "PaperId". Any other value uses a default name and id "0". For statuses 0 to 3,
		// paperInfo must not be null.
		switch (stat) {
		case 0:
			title = (String) paperInfo.get("title");
			id = (String) paperInfo.get("id");
			break;
		case 1:
			title = (String) paperInfo.get("PaperName");
			id = (String) paperInfo.get("PaperId");
			break;
		case 2:
			title = (String) paperInfo.get("PaperName");
			id = (String) paperInfo.get("PaperId");
			break;
		case 3:
			title = (String) paperInfo.get("PaperName");
			id = (String) paperInfo.get("PaperId");
			break;
		default:
			title = "测试卷";
			id = "0";
			break;
		}
		
		// 标题含 "-" 时只取第一段作为显示名
		String[] res = title.split("-");
		// For example, "Unit1-Quiz" shows "Unit1".
		if (title.contains("-")) {
			txt_title.setText(res[0]);
		} else {
			txt_title.setText(title);
		}
		
		// 判断当前题目是否与缓存中的题目相同，相同就不加载
		if (data.getTestId()!=null&&data.getTestId().equals(id)) {
			showTestList();
			new LoadThread(2).start();
		} else {
			// Storing the new id here lets a later visit to the same paper skip the reload.
			data.setDataStyle(stat);
			data.setTestId(id);
			data.setName(title);
			showProgress("", "");
			new LoadThread(1).start();
		}
	}
	
	private void showProgress( String title,String message) {
		progDialog = new ProgressDialog(this); 
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
		// Empty strings fall back to default text, as with loadIntentData's call showProgress("",
		// "").
		if(title.length()>0)
			progDialog.setTitle(title); 
		else
			progDialog.setTitle("加载中..."); 
		
		if(message.length()>0)
			progDialog.setMessage(message);
		else
			progDialog.setMessage("正在加载数据，请稍等"); 
		progDialog.setCanceledOnTouchOutside(false); 
		progDialog.show(); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_homework_edit_second);
		
		// initViews must run first, because loadIntentData uses txt_title, manager and handler.
		this.initViews();
		
		this.loadIntentData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A held back key repeats; only the first press calls finishEditing. super still
			// handles the key so the activity closes.
			if (event.getRepeatCount() == 0) {
				finishEditing(false);
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (htmlUtils!=null) {
			// Stops any audio htmlUtils is playing when the screen leaves the foreground.
			htmlUtils.stopMp3();
		}
	}

}
