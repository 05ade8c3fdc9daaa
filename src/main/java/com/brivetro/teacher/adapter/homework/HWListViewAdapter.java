/*
 * Binds homework summaries into list rows and wires three actions on each row: opening the
 * homework's detail screen, revoking it through the hosting MainActivity, and launching a lecture
 * view of it. The lecture action first builds a task XML whose Homework element lists the
 * homework's test ids read from the app's SQLite database, saves that XML as a record once per
 * homework name, then opens ShowActivity with it. Building the XML refills test_list as a side
 * effect, and the launch step reads that list to decide which resources to download first, so the
 * XML must be built before the launch. The click handlers cast the context to MainActivity, so the
 * adapter only works when hosted there.
 */
package com.brivetro.teacher.adapter.homework;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DFile;
import com.brivetro.teacher.Utils.DownloadFiles;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.homework.HomeWorkActivity;
import com.brivetro.teacher.activity.homework.HomeWorkInfo;
import com.brivetro.teacher.activity.teaching.MainActivity;
import com.brivetro.teacher.activity.teaching.ShowActivity;

import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 作业列表适配器
 */
public class HWListViewAdapter extends BaseAdapter {

	/**
	 * Fields startTime, endTime and date below are scratch values overwritten on each getView
	 * call, not per-row state.
	 */
	private LayoutInflater myInflater;
	private List<HomeWorkInfo> hwInfoList = new ArrayList<HomeWorkInfo>();
	private Context context;
	private String startTime;
	private String endTime;
	private Date date;
	/**
	 * sdf1 parses stored times such as yyyy-MM-dd HH:mm:ss and sdf2 reformats them without zero
	 * padding, so month 03, day 07, hour 08 becomes 3月7日8时.
	 */
	private SimpleDateFormat sdf1;
	private SimpleDateFormat sdf2;
	
	private MyApplication myApplication = MyApplication.getInstance();
	/**
	 * One writable database handle, taken when the adapter is built, serves both the test-id query
	 * and the record insert.
	 */
	private SQLiteDatabase dbRecord = myApplication.getWritableDatabase();

	/**
	 * 创建构造方法
	 * 
	 * @param hwMessageList
	 *            作业信息对象集合
	 */
	public HWListViewAdapter(List<HomeWorkInfo> hwMessageList, Context context) {
		this.hwInfoList = hwMessageList;
		myInflater = LayoutInflater.from(context);
		this.context = context;

		sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf2 = new SimpleDateFormat("M月d日H时");
	}

	@Override
	public int getCount() {
		return hwInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return hwInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HomeWorkInfo hwInfo = hwInfoList.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.hw_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the part of the title before the first hyphen is shown, so a title A-B shows as A;
		// a title with no hyphen shows whole.
		String[] names = hwInfo.getTitle().split("-");
		// 赋值
		holder.hwTitle.setText(names[0]);
		holder.hwStatus.setText("[" + getStatusName(hwInfo.getStatus()) + "]");
		// The practice time is divided by 60 and shown as minutes, e.g. 1500 shows as 25 minutes.
		holder.hwPracticeTime.setText("预计 " + hwInfo.getPracticeTime() / 60 + "分钟");
		// 获取开始时间转换格式
		startTime = hwInfo.getStartTime();
		try {
			// If parsing fails the stack trace is printed and the raw stored string is shown
			// unchanged.
			date = sdf1.parse(startTime);
			startTime = sdf2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.hwStartTime.setText(startTime + " ");
		// 获取结束时间转换格式
		endTime = hwInfo.getEndTime();
		try {
			date = sdf1.parse(endTime);
			endTime = sdf2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.hwEndTime.setText("- " + endTime);
		holder.hwTotalScore.setText("(" + hwInfo.getScore() + "分" + ")");
		holder.hwAverageScore.setText("平均分 " + hwInfo.getAverageScore());
		holder.hwKnowledgeSum.setText("知识点数 " + hwInfo.getKnowledgeSum());
		holder.hwHighestScore.setText(hwInfo.getHighestScore() + "");
		holder.hwLowestScore.setText(hwInfo.getLowestScore() + "");
		holder.hwClass.setText(hwInfo.getClassName());
		// 已撤销的作业不显示撤销按钮
		if (hwInfo.getStatus().equals("3")) {
			holder.hw_jiangjie.setBackgroundResource(R.drawable.selector_homework_main_textview_jiangjie_alone);
			holder.hwRepeal.setVisibility(View.GONE);
			holder.line2.setVisibility(View.GONE);
		}else {
			// The else branch restores the button, divider and background because a recycled row
			// may have been bound to a revoked homework.
			holder.hw_jiangjie.setBackgroundResource(R.drawable.selector_homework_main_textview_jiangjie);
			holder.hwRepeal.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.VISIBLE);
		}

		 //查看作业
		holder.hwClick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pending updates on the shared HTTP manager and on the homework screen's manager
				// are cancelled before leaving the list.
				MyApplication.getHttpManager().cancleUpdata();
				((MainActivity)context).homework.hm.cancleUpdata();
				
				// The item is read again by position at click time, and the extras give
				// HomeWorkActivity its id, short title, bracketed status, class id and total
				// score.
				final HomeWorkInfo hwInfo = hwInfoList.get(position);
				String[] names = hwInfo.getTitle().split("-");

				Intent intent = new Intent(context, HomeWorkActivity.class);
				intent.putExtra("workId", hwInfo.getWorkId());
				intent.putExtra("title", names[0]);
				intent.putExtra("status", "[" + getStatusName(hwInfo.getStatus()) + "]");
				intent.putExtra("classId", hwInfo.getClassId());

				float score = hwInfo.getScore();
				intent.putExtra("totalScore", score);
				((MainActivity) context).startActivity(intent);

			}
		});
		 //撤销作业
		holder.hwRepeal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Revoking is delegated to the homework screen held by MainActivity, which
				// receives the whole HomeWorkInfo.
				HomeWorkInfo hwInfo = hwInfoList.get(position);
				((MainActivity) context).homework.doRepeal(hwInfo);
			}
		});
		
		 //toJiangjie
		
		holder.hw_jiangjie.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the hwInfo captured at bind time, not a fresh lookup by position as the
				// other two handlers do.
				String workId = hwInfo.getWorkId();
				
				
				//存储文件记录
				String[] names = hwInfo.getTitle().split("-");
				String name = names[0];
				
				// writeXML must run before gogogo because it refills test_list, which gogogo reads
				// to find resources to download.
				String xml = writeXML(workId);
				// Saved as whole minutes with a 分钟 suffix, matching the row's estimated time text.
				String expect_time = hwInfo.getPracticeTime()/60+"分钟";
				saveToRecord(xml, expect_time, name);
				//跳转
				gogogo(xml);
			}
		});
		return convertView;
	}

	protected void gogogo(String xml) {
		Intent intent = new Intent(context, ShowActivity.class);
		intent.putExtra("text", xml);// 传递xml
		// Style 6 matches the type 6 stored by saveToRecord and the M attribute written into the
		// task XML.
		intent.putExtra("style", 6);
	
	
		//添加资源下载
		Menu menu = new Menu(context);
		// The resource list comes from the test ids that the last writeXML call left in test_list.
		List<DFile> downloadFileList = menu.getResourcesList(test_list, 0);
		
		
		if(downloadFileList.size()>0){
			//需要下载资源时由DownloadFiles下载后再跳转
			DownloadFiles dfiles=new DownloadFiles(context, downloadFileList,intent);
			dfiles.initDownloadFiles();
		}
		else{
			//如果没有需要下载的资源
			context.startActivity(intent);
		}		
	}


	/**
	 * Filled by getTestId with the test ids of the last homework turned into XML and read by
	 * gogogo; it is cleared on each refill, so only one homework's ids are ever held.
	 */
	private List<String> test_list = new ArrayList<String>();
	
	protected void saveToRecord(String xml, String expect_time, String name) {
		//获取当前时间
		Time time = new Time("GMT+8"); 
		time.setToNow();
		int year = time.year;
		int month = time.month;
		int day = time.monthDay;
		String current_time = year+"-"+(month+1)+"-"+day;
		
		String profile = "共1份作业";
		
		String save_name = name;
		
		String sql00 = "select * from ts_class_task where name = ?";
		//已有同名记录时不再插入
		Cursor cursor00 = dbRecord.rawQuery(sql00, new String[]{name});
		Log.i("comdz", "+");
		// Only a homework name with no existing row is inserted, so clicking twice saves one
		// record and the first XML stays stored under that name.
		if(cursor00.getCount()==0){
			//插入新数据
			String sql = "insert into ts_class_task(type,last_time,name,text,profile,expect_time) values "+"(6,?,?,?,?,?)";
			// Each record is stored with type 6, today's date as last_time, the short title, the
			// task XML, a one-homework profile and the expected time.
			dbRecord.execSQL(sql, new Object[]{current_time,save_name,xml,profile,expect_time});
		}
		
		cursor00.close();
		
	}
	/**
	 * The result is a UTF-8 document holding a task element with M 6 and one Homework element with
	 * Type 0, the homework id, IsAll 1 and the comma-joined test ids as its text. Any serializer
	 * error is rethrown unchecked, so a failure stops the click handler.
	 */
	private String writeXML(String workid) {
		// 1.创建xml序列化类
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		// 2.给xml序列化类设置一些属性
		try {
			serializer.setOutput(writer);

			serializer.startDocument("UTF-8", true);

			// <task M="6">
			serializer.startTag("", "task");
			serializer.attribute("", "M", "6");

			// <Homework>
			serializer.startTag("", "Homework");
			serializer.attribute("", "Type", "0");
			serializer.attribute("", "Id", workid);//作业id
			serializer.attribute("", "IsAll", "1");
			serializer.text(getTestId(workid));
			serializer.endTag("", "Homework");

			// </task>
			serializer.endTag("", "task");
			serializer.endDocument();

			String result = writer.toString();

			 return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	
	private String getTestId(String workId) {
		test_list.clear();
		
		String testIds = "";
		// Sorting by length first and then by text puts short order values first, so order 2 comes
		// before 10 even though the column is compared as text.
		String selection1 = "SELECT test_id,test_order FROM ts_homework_test "
				+ "WHERE work_id = ?"
				+ " ORDER BY length(test_order),test_order";
		Cursor cursor1 = dbRecord.rawQuery(selection1, new String[]{workId});
		while (cursor1.moveToNext()) {
			// Each id is appended with a trailing comma and also added to test_list, keeping the
			// list and the string in the same order.
			testIds = testIds +cursor1.getString(cursor1.getColumnIndex("test_id"))+ ",";
			if(testIds.length()!=0){
				test_list.add(cursor1.getString(cursor1.getColumnIndex("test_id")));
			}
		}
		cursor1.close();
		
		// 拼装题目id
		testIds = testIds.length() == 0 ? "" : testIds.substring(0,
				testIds.length() - 1);
		
		return testIds;
	}

	/**
	 * 
	 * 创建类viewholder类是用做保存item里面的控件的
	 * 
	 */
	private class ViewHolder {

		public TextView hwTitle;
		public TextView hwStatus;
		public TextView hwGrade;
		public TextView hwClass;
		public TextView hwPracticeTime;
		public TextView hwStartTime;
		public TextView hwEndTime;
		public TextView hwTotalScore;
		public TextView hwAverageScore;
		public TextView hwKnowledgeSum;
		public TextView hwHighestScore;
		public TextView hwLowestScore;
		public TextView line2;
		public TextView hw_jiangjie;
		public TextView hwRepeal;
		public RelativeLayout hwClick;


		/**
		 * 
		 * 初始化全部控件
		 * 
		 * @param view
		 *            绑定view
		 */
		public ViewHolder(View view) {

			// hwGrade is never looked up here, so it stays null; hwClick is the row area that
			// opens the homework.
			hwClick = (RelativeLayout) view.findViewById(R.id.hw_click);
			hwStatus = (TextView) view.findViewById(R.id.hw_status);
			hwTitle = (TextView) view.findViewById(R.id.hw_title);
			hwTotalScore = (TextView) view.findViewById(R.id.hw_totalscore);
			hwClass = (TextView) view.findViewById(R.id.hw_class);
			hwHighestScore = (TextView) view.findViewById(R.id.hw_highest_score);
			hwLowestScore = (TextView) view.findViewById(R.id.hw_lowest_score);
			hwAverageScore = (TextView) view.findViewById(R.id.hw_average_score);
			hwKnowledgeSum = (TextView) view.findViewById(R.id.hw_knowledge_sum);
			hwPracticeTime = (TextView) view.findViewById(R.id.hw_expect_time);
			hwStartTime = (TextView) view.findViewById(R.id.hw_start_time);
			hwEndTime = (TextView) view.findViewById(R.id.hw_end_time);
			hwRepeal = (TextView) view.findViewById(R.id.hw_repeal);
			hw_jiangjie = (TextView) view.findViewById(R.id.hw_jiangjie);
			line2 = (TextView) view.findViewById(R.id.hw_line2);
			
		}

	}

	private String getStatusName(String status) {
		String statusName = null;
		// The status must be numeric text, or parseInt throws; codes 1 to 4 map to saved, open,
		// revoked and closed, and any other number returns null, which the callers show as [null].
		int statusid = Integer.parseInt(status);
		switch (statusid) {
		case 1:
			statusName = "已保存";
			break;
		case 2:
			statusName = "未截止";
			break;
		case 3:
			statusName = "已撤销";
			break;
		case 4:
			statusName = "已截止";
			break;
		}

		return statusName;
	}

	

}
