/*
 * Builds a per-question summary of one homework, with each question's type name, knowledge points
 * and right/wrong count, and shows it in a list whose rows expand one at a time. initData reads
 * version and grade ids from preferences and the work id from the hosting HomeWorkActivity, then
 * checks the homework's work_type. Type 3 shows a no-result view; any other type starts MyThread,
 * which fills typeList through getsqlData, one entry per distinct test id. When the thread is
 * done, it messages the fragment's handler, which attaches the adapter, and then the activity's
 * handler. Homework and practice records are read from the writable database, question content
 * from the readable one.
 */
package com.brivetro.teacher.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPreferences;
import com.brivetro.teacher.activity.homework.HomeWorkActivity;
import com.brivetro.teacher.activity.homework.TypeMessage;
import com.brivetro.teacher.adapter.homework.TypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment_HWType extends Fragment {

	private MyApplication myApplication = MyApplication.getInstance();
	private SQLiteDatabase dbRecord = myApplication.getWritableDatabase();
	private SQLiteDatabase dbCZKKL = myApplication.getReadableDatabase();
	
	private ListView myListView;
	private TextView noResult;
	private TypeAdapter myTypeAdapter;
	private List<TypeMessage> typeList;
	
	
	private String versionId;
	private String gradeId;
	

	/**
	 * Holds the position of the expanded row, or -1 when none is open; the click listener compares
	 * against it to choose between expanding and collapsing.
	 */
	private int oldPosition = -1;
	private String workId;
	/**
	 * Rebuilt on each getsqlData call and read only within that call.
	 */
	private List<ScoreInfo>  scoreList ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hw_type, null);
		
		myListView = (ListView) view.findViewById(R.id.fragment_hw_style_listview);
		noResult = (TextView) view.findViewById(R.id.fragment_hw_style_noResult);
		

		initData();
		
		
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				TypeMessage typeMessage = typeList.get(position);
				
				// Clicking a new row expands only that row; clicking the expanded row collapses it
				if(oldPosition!=position){
					oldPosition = position;
					// For example, with row 2 open, tapping row 5 sets oldPosition to 5 and clears
					// row 2's flag; tapping row 5 again sets oldPosition back to -1.
					for(int i =0;i<typeList.size();i++){
						typeList.get(i).setExpand(false);
					}
					typeMessage.setExpand(true);
				}else{
					oldPosition=-1;
					typeMessage.setExpand(false);
				}
				
				// The expand state lives in the TypeMessage objects, so the adapter redraws every
				// row from those flags.
				myTypeAdapter.notifyDataSetChanged();
				
			}});	
			
		
		return view;
	}
	
	
	private void initData(){
		
		SharedPreferences mypref = new SharedPreferences(getActivity());
		versionId = mypref.Read_Data("versionId");
		gradeId = mypref.Read_Data("gradeId");

		typeList = new ArrayList<TypeMessage>();
		workId = ((HomeWorkActivity) getActivity()).workId;
		
		int workType = 0;
		String sel = "select distinct work_type from ts_homework where id = ?";
		Cursor cur = dbRecord.rawQuery(sel, new String[]{workId});
		// If no homework row matches, workType stays 0 and the loading branch runs; if several
		// distinct values come back, the last one read wins.
		while(cur.moveToNext()){
			workType = cur.getInt(0);
		}
		cur.close();
		
		// For type 3 no query thread runs, so typeList stays empty and no adapter is set.
		if(workType ==3){
			myListView.setVisibility(View.GONE);
			noResult.setVisibility(View.VISIBLE);
			((HomeWorkActivity) getActivity()).handler.sendEmptyMessage(1);
		}else{
			myListView.setVisibility(View.VISIBLE);
			noResult.setVisibility(View.GONE);
			MyThread myThread = new MyThread();
			new Thread(myThread).start();
		}
		
	}

	/**
	 * Sets the adapter on the thread that created this handler rather than inside MyThread; the
	 * content of the message is ignored.
	 */
	Handler handler= new Handler(){
		public void handleMessage(Message msg){
			myTypeAdapter= new TypeAdapter(getActivity(), typeList);
			
			myListView.setAdapter(myTypeAdapter);
		}
	};

	
	
	class MyThread implements Runnable
	{
		public void run()
		{
			// One row per distinct test_id, ordered by test_order, so typeList follows the
			// homework's question order.
			String sql1 = "SELECT min(id),test_id,test_order FROM ts_homework_test where work_id = ? GROUP BY test_id ORDER BY test_order";
			Cursor cursor1 = dbRecord.rawQuery(sql1, new String[]{workId});
			while(cursor1.moveToNext()){
				String testId = cursor1.getString(1);
				String testOrder = cursor1.getString(2);

				// The list is filled before any adapter is attached; the handler sets the adapter
				// only after the loop ends.
				typeList.add(getsqlData(testId,testOrder,versionId,gradeId,workId));
				
			}
			cursor1.close();
			// Both handlers get message 1 in either branch of initData, so the activity, if still
			// attached, is told once the type list is settled.
			handler.sendEmptyMessage(1);
			HomeWorkActivity activity = (HomeWorkActivity) getActivity();
			if(activity!=null){
				activity.handler.sendEmptyMessage(1);
			}
		}
	}

	
	
	/**
	 * Assembles one TypeMessage for a test id: the type name from the content database, the
	 * knowledge text, then a right/wrong tally from submitted practice records. The versionId,
	 * gradeId and workId parameters shadow the fields of the same names.
	 */
	public TypeMessage getsqlData(String testId,String  testOrder,String versionId,String gradeId,String workId){

		TypeMessage typeMessage = new TypeMessage();
		typeMessage.setTestOrder(testOrder);
		
		int mainType=0;
		String mainTypeStr="";
		String sql2 = "SELECT ts_test_types_main.TypeText,ts_test_types_main.MainType FROM ts_test,ts_test_types_main WHERE ts_test.TypeId = ts_test_types_main.MainType AND ts_test.TestId = ?";
		Cursor cursor2 = dbCZKKL.rawQuery(sql2, new String[]{testId});
		// If several rows match, the last one sets the style and mainType; if none match, the
		// style stays unset and mainType stays 0.
		while(cursor2.moveToNext())
		{
			mainTypeStr = cursor2.getString(0); 
			mainType = cursor2.getInt(1);
			typeMessage.setStyle(mainTypeStr);
			
		}
		cursor2.close();
		
		String knowledgeContent = null;
		if(mainType>2000){
			String str=null;
			String sql3 = "SELECT KnowledgeType,KnowledgeId FROM ts_link_knowldge WHERE TestId = ?";
			Cursor cursor3 = dbCZKKL.rawQuery(sql3, new String[]{testId});
			while(cursor3.moveToNext())
			{
				int knowledgeType = cursor3.getInt(0);
				String knowledgeId = cursor3.getString(1);
				// Reset for each link, so an unknown knowledge type or a failed lookup adds
				// nothing rather than repeating the previous link's text.
				str = null;
				
				// 1 = word, 2 = phrase, 3 = grammar item
				switch (knowledgeType) {
				case 1:
					String sql4 = "SELECT WordText FROM ts_word_basic WHERE WordId = ?";
					Cursor cursor4 = dbCZKKL.rawQuery(sql4, new String[]{knowledgeId});
					while(cursor4.moveToNext())
					{
						str =cursor4.getString(0);
					}
					cursor4.close();
					break;
				case 2:
					String sql5 = "SELECT PhraseText FROM ts_phrase_basic WHERE PhraseId = ?";
					Cursor cursor5 = dbCZKKL.rawQuery(sql5, new String[]{knowledgeId});
					while(cursor5.moveToNext())
					{
						str = cursor5.getString(0);
					}
					cursor5.close();
					break;
				case 3:
					String sql6 = "SELECT ItemName from ts_gramma WHERE ItemId = ?";
					Cursor cursor6= dbCZKKL.rawQuery(sql6, new String[]{knowledgeId});
					while(cursor6.moveToNext())
					{
						str = cursor6.getString(0);
					}
					cursor6.close();
					break;
				default:
					break;
				}

				// Each text found is appended with "; ". A word "apple" followed by a phrase "look
				// at" gives "apple; look at; ". If no link yields any text, knowledgeContent stays
				// null.
				if(str!=null&&knowledgeContent==null){
					knowledgeContent = str +"; ";
				}else if(str!=null){
					knowledgeContent = knowledgeContent +str+ "; ";
				}
				
				
			}
			cursor3.close();
			
		}else{
			knowledgeContent = "该题无知识点！";
		}

		typeMessage.setKnowledge(knowledgeContent);
		
		int resuletTrue = 0;
		int resultFalse =0;
		
		scoreList = new ArrayList<ScoreInfo>();
		// Matches practice records of type 1 with a submit time later than the epoch string, for
		// this grade, version, homework and test; each row supplies the item order, score and
		// ascore.
		String sql7 = "SELECT DISTINCT tr.item_order,tr.score,tr.ascore,tr.qsnum,pr.user_id FROM ts_test_record as tr,ts_practice_record as pr "
				+ "WHERE pr.practice_type = "+1+" and pr.grade_id = ? and pr.version_id = ? and pr.id = tr.practice_record_id "
				+ "and pr.submit_time > '1970-01-01 00:00:00' and pr.practice_id = ? and tr.test_id = ?";
		
		Cursor cursor7 = dbRecord.rawQuery(sql7, new String[]{gradeId, versionId, workId, testId});
		while(cursor7.moveToNext()){
			
			ScoreInfo scoreInfo = new ScoreInfo();
			int itemOrder = cursor7.getInt(0);
			float score = cursor7.getInt(1);
			float ascore = cursor7.getInt(2);

			scoreInfo.setItemOrder(itemOrder);
			scoreInfo.setScore(score);
			scoreInfo.setAscore(ascore);
			scoreList.add(scoreInfo);
		}
		cursor7.close();
		
		// A multi-item test counts as correct only if every item is correct
		if(scoreList.size()>0){
			// The branch depends on the first row only: a non-zero item order checks every row,
			// while 0 checks just the first row.
			if(scoreList.get(0).getItemOrder()!=0){
				boolean isTrue = true;
				// For example, rows scored 2/2, 1/1 and 0/3 stop at the third row and add one to
				// resultFalse. Each branch adds at most once, so each count ends as 0 or 1.
				for(int i=0;i<scoreList.size();i++){
					ScoreInfo scoreinfo = scoreList.get(i);
					isTrue = checkScore(scoreinfo);
					if(isTrue==false){
						break;
					}
				}
				if(isTrue){
					resuletTrue++;
				}else{
					resultFalse++;
				}
			}else{
				boolean isTrue = checkScore(scoreList.get(0));
				if(isTrue){
					resuletTrue++;
				}else{
					resultFalse++;
				}
			}
		}
		
		typeMessage.setResultTrue(resuletTrue);
		typeMessage.setResultFalse(resultFalse);
		
		return typeMessage;
	}
	
	
	/**
	 * Returns true only when ascore equals score and is non-zero. So 5/5 is true, while 0/0, 3/5
	 * and 6/5 are all false, because isTrue starts as false.
	 */
	private boolean checkScore(ScoreInfo scoreinfo) {
		
		boolean isTrue = false;
		float ascore = scoreinfo.getAscore();
		float sscore = scoreinfo.getScore();
		
		if(ascore==sscore&&ascore!=0){
			isTrue = true;
		}else if(sscore<ascore){
			isTrue = false;
		}
		
		return isTrue;
	}


	/**
	 * Holds one test record row's item order, score and ascore for the tally in getsqlData.
	 */
	class ScoreInfo {
		private int itemOrder;
		private float score;
		private float ascore;
		
		public int getItemOrder() {
			return itemOrder;
		}
		public void setItemOrder(int itemOrder) {
			this.itemOrder = itemOrder;
		}
		
		public float getScore() {
			return score;
		}

		public void setScore(float score) {
			this.score = score;
		}
		public float getAscore() {
			return ascore;
		}
		public void setAscore(float ascore) {
			this.ascore = ascore;
		}
		

		
	}
	
}
