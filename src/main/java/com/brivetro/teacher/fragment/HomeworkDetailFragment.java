/*
 * Lists the question types in one homework as an expandable list, or shows a text notice when the
 * homework cannot show them. onCreateView inflates the layout and calls loadHomework, which checks
 * the homework's work_type and its tests' TypeId on the calling thread, then starts LoadTestsTask
 * on a background thread. That task builds one TypeMessage per distinct test through createItem
 * and signals loadHandler, which attaches the adapter on the thread that created the fragment. The
 * host HomeWorkActivity's handler gets message 1 when loading finishes or is refused, unless the
 * activity is already gone. Row clicks keep at most one row expanded, tracked in positon.
 */
package com.brivetro.teacher.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.homework.HomeWorkActivity;
import com.brivetro.teacher.activity.homework.TypeMessage;
import com.brivetro.teacher.adapter5.HomeworkQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
* 作业：题型列表
*/
public class HomeworkDetailFragment extends Fragment{
	private List<TypeMessage> homeworkQuestions;
	private HomeworkQuestionAdapter adapter;
	private ListView listView;
	private String homeworkId;
	/**
	 * Index of the expanded row, or -1 when no row is expanded.
	 */
	private int positon=-1;
	private MyApplication app = MyApplication.getInstance();
	/**
	 * Both handles are taken when the fragment is constructed; ts_homework tables are queried
	 * through db, and ts_test and knowledge tables through db1.
	 */
	private SQLiteDatabase db = app.getWritableDatabase();
	private SQLiteDatabase db1 = app.getReadableDatabase();
	private String versionId;
	private String gradeId;
	private TextView emptyText;//错误提醒信息：无法显示题型。
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homework_second, null);
		listView = (ListView) view.findViewById(R.id.homework_second_listview);
		emptyText=(TextView)view.findViewById(R.id.homework_detail_empty_text);
		//数据初始化并显示
		loadHomework();
		//条目点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3){
				// arg2 indexes homeworkQuestions directly, because the adapter is built from this
				// same list.
				TypeMessage question = homeworkQuestions.get(arg2);
				//点击条目，改变选择状态
				if(positon == arg2){//本次点击与上次点击是同一条
					positon = -1;
					question.setExpand(false);
				}else{//上次点击与本次点击不是同一条
					positon = arg2;
					// Every row is collapsed first so only the tapped one stays open: with row 2
					// open, tapping row 5 sets positon to 5 and closes row 2.
					for (int i = 0; i < homeworkQuestions.size(); i++) {
						homeworkQuestions.get(i).setExpand(false);
					}
					question.setExpand(true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		return view;
	}
	/**
	* 从数据库中查询作业习题信息，显示到ListView中
	*/
	private void loadHomework() {
		SharedPrefsHelper sph =new SharedPrefsHelper(getActivity());
		versionId=sph.getString2("versionId");
		gradeId=sph.getString2("gradeId");
		homeworkQuestions = new ArrayList<TypeMessage>();
		// The host must be a HomeWorkActivity, since its workId and handler are used directly.
		homeworkId = ((HomeWorkActivity)getActivity()).workId;
		//查询作业类型sql语句
		String sql5 = "select distinct work_type from ts_homework where id = ?";
		Cursor cursor=db.rawQuery(sql5, new String[]{homeworkId});
		// If no ts_homework row matches, work_type stays 0 and the normal branch runs; with
		// several rows the last one read wins.
		int work_type=0;
		//判断是否为个性化作业
		while(cursor.moveToNext()){
		   work_type = cursor.getInt(0);
		}
		cursor.close();
		// work_type 3 is treated as personalised homework: the list is hidden, a notice is shown,
		// and the host is told loading is over.
		if(work_type==3){
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("个性化作业无法查看题型");
			((HomeWorkActivity)getActivity()).handler.sendEmptyMessage(1);
		}else{
			//查询作业所含习题tpetId sql语句
			String sql = "SELECT group_concat(DISTINCT test_id) from ts_homework_test where work_id = ?";
			Cursor cursor1 = db.rawQuery(sql, new String[]{homeworkId});
			// group_concat yields one row whose value is null when the homework has no tests,
			// hence the null check below.
			String tepetids="";
			while (cursor1.moveToNext()) {
				tepetids=cursor1.getString(0);
			}
			cursor1.close();
			//判断是否为单词类作业
			String[] testIdArgs = (tepetids == null || tepetids.length() == 0) ? new String[0] : tepetids.split(",");
			String sql1 ="select distinct TypeId from ts_test where TestId in ("+placeholders(testIdArgs.length)+")";
			Cursor cursor2=db1.rawQuery(sql1, testIdArgs);
			// Only the first distinct TypeId is checked; no row gives 0, which takes the
			// word-homework notice.
			int type = cursor2.moveToNext() ? cursor2.getInt(0) : 0;
			cursor2.close();
			if(type>0){
				listView.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				// Rows are added off the main thread and shown only once loadHandler attaches the
				// adapter.
				new Thread(new LoadTestsTask()).start();
			}else{
				listView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText("单词类作业无法查看题型");
				((HomeWorkActivity)getActivity()).handler.sendEmptyMessage(1);
			}	
		}
	}

	/**
	 * Builds the IN list so each test id is bound, not spliced into SQL: 3 gives "?,?,?", 0 gives
	 * an empty string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}

	class LoadTestsTask implements Runnable{

		@Override
		public void run() {
			//查询习题信息
			String sql1 = "SELECT min(id),test_id,test_order FROM ts_homework_test where work_id = ? GROUP BY test_id ORDER BY test_order";
			// GROUP BY test_id keeps one row per test, and the list follows test_order.
			Cursor cursor1 = db.rawQuery(sql1, new String[]{homeworkId});
			while (cursor1.moveToNext()) {
				//创建单条题型信息实体
				String testid = cursor1.getString(1);//题id
				String testorder = cursor1.getString(2);//习题原始排序
				homeworkQuestions.add(createItem(testid,testorder,homeworkId));
			}
			cursor1.close();
			HomeWorkActivity activity = (HomeWorkActivity) getActivity();
			// getActivity() is null once the fragment is detached; then no handler is signalled
			// and the adapter is never set.
			if (activity == null) {
				return;
			}
			loadHandler.sendEmptyMessage(1);
			activity.handler.sendEmptyMessage(1);
		}
	}
	/**
	 * Created without a Looper, so it runs handleMessage on the thread that built the fragment,
	 * where listView may be touched.
	 */
	Handler loadHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			adapter = new HomeworkQuestionAdapter(getActivity(), homeworkQuestions);
			listView.setAdapter(adapter);
		};
	};
	
	/**
	* 创建Adapter对象所需的单条题型信息:题名、所含正确题、错误题的数量
	*/
	public TypeMessage createItem(String questionId,String testsIndex,String workId) {
		// Fills one row: the type name from ts_test_types_main, a knowledge string, and correct
		// and wrong answer counts for this test in this homework.
		TypeMessage question = new TypeMessage();
		String type=null;//题型
		String knowledge=null;//知识点
		question.setTestOrder(testsIndex);
		//查询题型类型及知识点类型
		String sql = "SELECT ts_test_types_main.TypeText,ts_test_types_main.MainType FROM ts_test,ts_test_types_main WHERE ts_test.TypeId = ts_test_types_main.MainType AND ts_test.TestId = ?";
		Cursor cursor=db1.rawQuery(sql, new String[]{questionId});
		int  types=0;
		while(cursor.moveToNext()){
			type =cursor.getString(0);
			types=cursor.getInt(1);
			question.setStyle(type);
		}
		cursor.close();
		//根据知识点类型查询知识点
		if(types>2000){
			//查询知识点（汇总）
			String sql5="SELECT KnowledgeType,KnowledgeId FROM ts_link_knowldge WHERE TestId = ?";
			// Reached only for main types above 2000; names from each link are joined with "; ",
			// so "apple" and "run" give "apple; run; ".
			Cursor cursor5=db1.rawQuery(sql5, new String[]{questionId});
			// Declared outside the loop, so a link whose lookup returns nothing repeats the
			// previous name, or appends "null" on the first link.
			String hotipItem=null;
			while(cursor5.moveToNext()){
				int ktype =cursor5.getInt(0);
				String hotIp=cursor5.getString(1);
				//根据id值查找知识名称
				String sql7=null;
				if (ktype== 1) {// 字词
					sql7="SELECT WordText FROM ts_word_basic WHERE WordId = ?";
				}else if(ktype==2){// 短语
					sql7="SELECT PhraseText FROM ts_phrase_basic WHERE PhraseId = ?";
				}else if(ktype==3){// 语法
					sql7="SELECT ItemName from ts_gramma WHERE ItemId = ?";
				}
				// Knowledge types other than 1, 2 and 3 skip the name lookup.
				if(sql7!=null){
					Cursor cursor7=db1.rawQuery(sql7, new String[]{hotIp});
					while(cursor7.moveToNext()){
						hotipItem=cursor7.getString(0);
					}
					cursor7.close();
				}
				if(knowledge==null){
					knowledge=hotipItem+"; ";
				}else{
					knowledge=knowledge+hotipItem+"; ";
				}
			}
			cursor5.close();
		}else{
			knowledge ="该题无知识点！";
		}
		question.setKnowledge(knowledge);
		//查询题答题结果
		int correct=0;
		int wrong = 0;
		// Only submitted practice records of practice_type 1 whose practice_id is this homework
		// are counted, for this single test.
		String sql2 = "SELECT DISTINCT tr.item_order,tr.score,tr.ascore,tr.qsnum,pr.user_id FROM ts_test_record as tr,ts_practice_record as pr WHERE pr.practice_type = 1 and pr.id = tr.practice_record_id and pr.submit_time > '1970-01-01 00:00:00'  and pr.practice_id = ? and tr.test_id = ?";
		Cursor cursor2 = db.rawQuery(sql2, new String[]{workId, questionId});
		while(cursor2.moveToNext()){
			int item = cursor2.getInt(0);
			// Only rows with item_order 0 count; score equal to ascore is correct, so 5 of 5 is
			// correct and 3 of 5 is wrong.
			if (item == 0) {
				if ((float) cursor2.getInt(1) == cursor2.getInt(2)) {
					correct++;
				}else{
					wrong++;
				}
			}
		}
		cursor2.close();
		question.setResultTrue(correct);
		question.setResultFalse(wrong);
		return question;
	}
}
