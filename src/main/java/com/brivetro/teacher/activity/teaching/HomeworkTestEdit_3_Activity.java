/*
 * Lets a teacher re-pick the questions of a saved homework task opened with the "edit" input type.
 * loadData reads the task's XML and local record, fetches the paper's question rows in the
 * background, and only then calls initAdapter and loadPreview, because both read homeworkPaper.
 * The shared state is the per-row maps in homeworkPaper.getList(): the adapter flips their
 * "isselect" and "isclick" entries, and HomeworkManager reads them to pick the previewed question,
 * the saved selection and the total score. Submitting writes the chosen ids, names and score back
 * into the stored task and closes the screen.
 */
package com.brivetro.teacher.activity.teaching;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkManager;
import com.brivetro.teacher.Utils.TestRecord;
import com.brivetro.teacher.Utils.TeachingDataRepository;
import com.brivetro.teacher.Utils.TestIdInfo;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.adapter.teaching.OptionListAdapter;
import com.brivetro.teacher.widget.HtmlUtils;
import com.brivetro.teacher.widget.TestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkTestEdit_3_Activity extends Activity {

    private TextView nameView;
    private TextView clearView;
    private TextView selectAllView;
    private Button submitButton;
    private Button backButton;
    private WebView webView;
    private ListView listView;
    /**
     * Paper whose getList() rows are maps; their "isselect" flag drives saving and their "isclick"
     * flag picks the previewed question.
     */
    private TestIdInfo homeworkPaper;
    /**
     * Fields parsed from the task XML; saveToLocal overwrites TestId and TestName before
     * rebuilding the XML from this map.
     */
    private Map<String,String> homeworkInfo;
    /**
     * Stored task row looked up by LocalId; saving replaces its "text" and "expect_time" and
     * writes the whole row back.
     */
    private Map<String,String> localInfo;
    private HomeworkManager dataManager;
    private Intent intent;
    private String inputType;
    private String recordText;
    private String localId;
    private OptionListAdapter adapter;
    private ProgressDialog loadingDialog;
    private ProgressDialog preparingDialog;

    /**
     * Filled on the worker thread in loadPreview and read only by htmlUtils.getHtml within the
     * same task.
     */
    private List<TestInfo> testInfos;
    private HtmlUtils htmlUtils;
    private List<String> testIds;
    private String htmlPath;
    /**
     * Previews the one row HomeworkManager reports as clicked, and does nothing when there is
     * none. The HTML is generated off the main thread, written to "txthtml.html" under htmlPath,
     * and then loaded into webView.
     */
    @SuppressLint("SdCardPath")
    private void loadPreview(){
        Map item = dataManager.findClicked(homeworkPaper.getList());
        if( item != null ){
            Log.i("addHtml",""+item);
            Log.i("addHtml",item.toString());
            // The stored "testId" is a string; a value that isn't numeric throws
            // NumberFormatException here.
            int testId = Integer.parseInt((String) item.get("testId"));
            new StringBuffer().append("<xb><p><Mid>"+item.get("itemname")+"</Mid></p></xb>")
                    .append("<Test TestId=\""+testId+"\" TypeId=\""+item.get("TypeId")+"\">")
                    .append(item.get("QsContent"))
                    .append("</Test>")
                    .toString();
            TestRecord htmlTxtUtils = new TestRecord();
            htmlTxtUtils.loadTest(testId);
            // A fresh one-element list on each call, so a preview only ever covers the single
            // clicked question.
            testIds = new ArrayList<String>();
            testIds.clear();
            testIds.add(testId+"");
            new AsyncTask<Integer,Integer,String>(){
                @Override
                protected void onPreExecute() {
                    // The dialog is created once and then reused, so repeated previews show the
                    // same non-cancelable dialog.
                    initProgressDialog();
                    if(!preparingDialog.isShowing()){
                        preparingDialog.show();
                    }
                }

                @Override
                protected String doInBackground(Integer... params) {
                   testInfos = htmlUtils.GeneralTestData(testIds);
                    String fullHtml = null;
                    if(testInfos != null && testInfos.size() > 0){
                        fullHtml = htmlUtils.getHtml(testInfos);
                    }else{
                        // toasts must be shown on the main thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(HomeworkTestEdit_3_Activity.this,"没有获取到试题信息",Toast.LENGTH_SHORT ).show();
                            }
                        });
                    }
                    // Null when no question data came back, which sends onPostExecute to its
                    // "生成网页为空" branch as well as the toast above.
                    return fullHtml;
                }

                @Override
                protected void onPostExecute(String fullHtml) {
                    if(preparingDialog.isShowing()){
                        preparingDialog.dismiss();
                    }
                    if(!TextUtils.isEmpty(fullHtml)){
                        htmlPath = htmlUtils.getHtmlLujing(5242880L);
                        if(!TextUtils.isEmpty(htmlPath)){
                        }
                        // The write has to finish before loadWebView, which reads the page from
                        // the same htmlPath.
                        htmlUtils.writeFileToSD(fullHtml, htmlPath, "txthtml.html");
                        htmlUtils.loadWebView(webView, htmlPath);
                    }else{
                        Toast.makeText(HomeworkTestEdit_3_Activity.this, "生成网页为空", Toast.LENGTH_SHORT).show();
                    }
                }

            }.execute();
        }
    }

    /**
     * Copies the current selection into the task: the first two entries of getSelected become
     * TestId and TestName. The XML is rebuilt from homeworkInfo and stored as the record's text,
     * and the record is updated through a new TeachingDataRepository.
     */
    private void saveToLocal(){
        List ids = dataManager.getSelected(homeworkPaper.getList());
        ((Map) homeworkInfo).put("TestId", ids.get(0));
        ((Map) homeworkInfo).put("TestName",ids.get(1));
        String xml = dataManager.rebuildHomeworkXml(homeworkInfo);
        localInfo.put("text",xml);
        // expect_time is the selected questions' total score, as when the paper task was first saved
        localInfo.put("expect_time", dataManager.totalScores(homeworkPaper.getList()) + "");
        new TeachingDataRepository(getApplicationContext()).updateClassTask(localInfo);
    }

    /**
     * Binds the views and creates dataManager and htmlUtils. loadData relies on both, so this has
     * to run first in onCreate.
     */
    private void initViews(){
        backButton = (Button)findViewById( R.id.btn_back );
        submitButton = (Button)findViewById( R.id.btn_submit );
        nameView = (TextView)findViewById(R.id.textView_name);
        selectAllView = (TextView)findViewById(R.id.textView_select_all);
        clearView = (TextView)findViewById(R.id.textView_select_clear);
        listView = (ListView)findViewById(R.id.listView_opt);
        webView = (WebView)findViewById(R.id.wv_text);
        dataManager = new HomeworkManager(this);
        htmlUtils= new HtmlUtils(this, 1);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectAll returns false when nothing changed (every row is already selected);
                // only a real change redraws the list. The clear button below follows the same
                // rule with deselectAll.
                if( !dataManager.selectAll(homeworkPaper) ){
                    ToastUtils.show(getApplicationContext(),"已全选");
                }else{
                    adapter.notifyDataSetChanged();
                }
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( !dataManager.deselectAll(homeworkPaper) ){
                    ToastUtils.show(getApplicationContext(),"已清空");
                }else{
                    adapter.notifyDataSetChanged();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs only when at least one row is selected; otherwise the screen stays
                // open and shows a hint.
                if(dataManager.anySelected(homeworkPaper.getList())){
                    saveToLocal();
                    finish();
                }else{
                    ToastUtils.show(getApplicationContext(),"请选择题目");
                }
            }
        });
    }

    /**
     * Created lazily and made non-cancelable, so the back key can't dismiss it while a preview is
     * being prepared.
     */
    private void initProgressDialog(){
        if(preparingDialog == null){
            preparingDialog = new ProgressDialog(this);
            preparingDialog.setTitle("请稍等");
            preparingDialog.setMessage("数据准备中");
            preparingDialog.setCancelable(false);
        }
    }
    /**
     * Attaches the option list to homeworkPaper. The callback's first argument says what was
     * tapped and clickId is the row index.
     */
    private void initAdapter(){
        adapter = new OptionListAdapter(getApplicationContext(),homeworkPaper);
        listView.setAdapter(adapter);
        adapter.setOnOptionClickListener(new OptionListAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(int position, final int clickId) {
                // 1: toggle selection, 2: show preview
                switch( position ){
                    case 1:
                        ((Map) homeworkPaper.getList().get(clickId)).put("isselect",!(Boolean) ((Map) homeworkPaper.getList().get(clickId)).get("isselect"));
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Marks the row as clicked and redraws at once, while the preview itself
                        // starts 200 ms later on the main thread.
                        dataManager.setClickedIndex(clickId,homeworkPaper);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadPreview();
                            }
                        },200);
                        adapter.notifyDataSetChanged();
                        break;
                }

            }
        });
    }

    /**
     * Loads the task named by the intent extras. onPreExecute runs on the main thread, so it
     * parses the XML, reads the local record, sets the title and builds homeworkPaper there. The
     * network-style loading happens in doInBackground.
     */
    private void loadData(){
        intent = getIntent();
        inputType = intent.getStringExtra("inType");
        new AsyncTask<Void,Integer,Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog = TeacherApiRepository.showProgressDialog(HomeworkTestEdit_3_Activity.this,"请稍等","正在加载数据...");
                if( inputType.equals("edit") ){
                    recordText = intent.getStringExtra("text");
                    localId = intent.getStringExtra("LocalId");
                    homeworkInfo = dataManager.parseXmlData(recordText);
                    localInfo = new TeachingDataRepository(getApplicationContext()).getClassTaskByLocalId(localId);
                    nameView.setText(localInfo.get("name"));
                    homeworkPaper = new TestIdInfo();
                    homeworkPaper.setTestId( homeworkInfo.get("Id") );
                    homeworkPaper.setDataStyle( Integer.parseInt(homeworkInfo.get("Type")) );
                    homeworkPaper.setName( homeworkInfo.get("HomeWorkName") );
                    homeworkPaper.setSelected(true);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                if( inputType.equals("edit") ){
                    Map<String,Object> params1 = new HashMap<String,Object>();
                    // Data style 0 sends the id under "id" and any other style sends it under
                    // "PaperId".
                    if( homeworkPaper.getDataStyle() == 0 ){
                        params1.put("id",homeworkPaper.getTestId());
                    }else{
                        params1.put("PaperId",homeworkPaper.getTestId());
                    }
                    dataManager.loadQuestionsCount( params1, homeworkPaper, homeworkInfo );
                    // Marks the rows whose ids appear in the saved TestId, so earlier choices show
                    // as selected.
                    dataManager.selectTestFiles( homeworkInfo.get("TestId"), homeworkPaper.getList() );
                    if( !homeworkPaper.getList().isEmpty() ){
                        ((Map) homeworkPaper.getList().get(0)).put("isclick",Boolean.TRUE);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                TeacherApiRepository.dismissDialog(loadingDialog);
                // The adapter and first preview are created only after the rows exist, which is
                // why they wait for onPostExecute.
                initAdapter();
                loadPreview();
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_homework_edit_test_3);
        initViews();
        loadData();
    }


    /**
     * Stops htmlUtils's mp3 playback whenever the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(htmlUtils != null){
            htmlUtils.stopMp3();
        }
    }
}
