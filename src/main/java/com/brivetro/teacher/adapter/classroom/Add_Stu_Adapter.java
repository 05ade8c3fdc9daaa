/*
 * Lists a class's students with two row actions: move the student to another class, or remove them
 * from the class. Each change is written to the local SQLite database, and the row is then dropped
 * from the list. Each action opens a centred popup. The clicked row's position is saved in a field
 * and read back when that popup's OK is pressed. Students and classes are matched by name through
 * ts_user and ts_online_class, and membership rows in ts_class_user are updated or deleted. Each
 * OK or cancel press posts CountEvent(4) on the default EventBus before dismissing, but closing a
 * popup by an outside touch does not post it.
 */
package com.brivetro.teacher.adapter.classroom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.CountEvent;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.classroom.AddStudent;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class Add_Stu_Adapter extends BaseAdapter{
	private List<AddStudent> addStulist;
	private LayoutInflater myInflater;
	private Context context;
	private MyApplication myApplication = MyApplication.getInstance();
	/**
	 * The writable database is taken from the application singleton when the adapter is built and
	 * is used directly by the popup handlers, which never close it.
	 */
	private SQLiteDatabase bd = myApplication.getWritableDatabase();
	/**
	 * Position of the row whose move button was pressed last. popup_ok1 reads it because the popup
	 * and its listeners are shared by all rows and do not capture a position.
	 */
	private int myposition1;
	/**
	 * Same hand-off for the remove popup, read by popup_ok2.
	 */
	private int myposition2;
	private String StuName;
	/**
	 * Lookup ids are kept in fields. A query that matches no row leaves the id null, and one that
	 * matches several keeps the last row's id.
	 */
	String nameId, nameId1, nameId2, nameId3;

	private TextView popup_cancel1;
	private TextView popup_ok1;
	private View popView1;
	private PopupWindow popWindow1;
	Spinner choose_class;

	private TextView popup_cancel2;
	private TextView popup_ok2;
	private View popView2;
	private PopupWindow popWindow2;

	//班级名列表
	private List<String> classNameList;
	private Menu menu;
	
	
	private final int ITEMSUM = 1; 
	/**
	 * Keeps the caller's list object itself, so the removals made by the OK handlers also change
	 * that list.
	 */
	public Add_Stu_Adapter(List<AddStudent> addStulist, Context context) {
		super();
		this.addStulist = addStulist;
		this.context = context;
		myInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return addStulist.size();
	}

	@Override
	public Object getItem(int position) {
		return addStulist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AddStudent addStudent = addStulist.get(position);
		//复用 convertView
		if (convertView == null) {
			convertView = myInflater.inflate(
					R.layout.add_stu_listview_item, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			//将 ViewHolder 与 convertView 绑定起来
			convertView.setTag(viewHolder);   
		}

		ViewHolder holder = (ViewHolder) convertView.getTag(); //取出与 convertView 绑定的 ViewHolder

		holder.stu_name.setText(addStudent.getStuName() + ":");
		
		//班级转班操作
		holder.move_class.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//传值--myposition
				myposition1=position;
				//显示转班布局
				popWindow1.showAtLocation(popView1, Gravity.CENTER, 0, 0);
			}
		});

		// Both popups, the class list and all their listeners are rebuilt on every getView call
		// and replace the previous field values. Only the last build is ever shown, so the row
		// identity travels through myposition1 and myposition2.
		popView1 = LayoutInflater.from(context).inflate(R.layout.move_class_pop, null);
		popWindow1 = new PopupWindow(popView1, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		//指定布局背景，这样在外部点击，popWin可以消失
		ColorDrawable dw1 = new ColorDrawable(0x00000000);
		popWindow1.setBackgroundDrawable(dw1);
		popWindow1.setOutsideTouchable(true);

		popup_cancel1 = (TextView) popView1.findViewById(R.id.popup_cancel1);
		popup_ok1 = (TextView) popView1.findViewById(R.id.popup_ok1);

		choose_class = (Spinner) popView1.findViewById(R.id.choose_class);
		menu = new Menu(context);
		classNameList = menu.getAddClassApplyInfo();
		ArrayAdapter<String> spinneradapter = new ArrayAdapter<String>(context,R.layout.chooseclass_spinner_textview,classNameList);

		choose_class.setAdapter(spinneradapter);
		// The selection is read only when OK is pressed, so these callbacks are left empty.
		choose_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		//点击“确定”，布局消失，把该学生转到所选班级
		popup_ok1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The target class is found by name. If two classes share a name, the last
				// matching id is used. With an empty spinner nothing is moved.
				String ClassName = (String) choose_class.getSelectedItem();

				// The student is identified by display name, not by any id held in AddStudent.
				StuName = addStulist.get(myposition1).getStuName();
				String selection = "select id from ts_user where name = ?";
				Cursor cursor = bd.rawQuery(selection, new String[]{String.valueOf(StuName)});
				nameId1 = null;
				while(cursor.moveToNext()) {
					nameId1 = cursor.getString(cursor.getColumnIndex("id"));
				}
				cursor.close();

				String selection1 = "select id from ts_online_class where name = ?";
				cursor = bd.rawQuery(selection1, new String[]{String.valueOf(ClassName)});
				nameId2 = null;
				while(cursor.moveToNext()) {
					nameId2 = cursor.getString(cursor.getColumnIndex("id"));
				}
				cursor.close();
				// If any piece is missing (an empty spinner, an unknown student or an unknown
				// class), the popup closes with no database or list change, but the event is still
				// posted.
				if (ClassName == null || nameId1 == null || nameId2 == null) {
					EventBus.getDefault().post(new CountEvent(4));
					popWindow1.dismiss();
					return;
				}
				ContentValues values = new ContentValues();
				values.put("class_id", nameId2);

				// Changes class_id in every ts_class_user row of that user. For example, a user in
				// classes 2 and 3 who is moved to 5 ends with both rows pointing at 5.
				bd.update("ts_class_user",values,"user_id=?",new String[]{nameId1});

				// The row is removed only after the update. notifyDataSetChanged then runs getView
				// again, which rebuilds both popups.
				addStulist.remove(myposition1);
				notifyDataSetChanged();

				EventBus.getDefault().post(new CountEvent(4));
				popWindow1.dismiss();
			}
		});
		//点击“取消”，布局消失
		popup_cancel1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				EventBus.getDefault().post(new CountEvent(4));
				popWindow1.dismiss();
			}
		});

		//班级删除学生操作
		holder.delete_class.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//传值--myposition
				myposition2=position;
				//显示班级删除布局
				popWindow2.showAtLocation(popView2, Gravity.CENTER, 0, 0);
			}
		});

		// Rebuilt on every call, just like popup one, so the delete buttons of all rows show the
		// latest instance.
		popView2 = LayoutInflater.from(context).inflate(R.layout.delete_class_pop,null);
		popWindow2 = new PopupWindow(popView2, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		//指定布局背景，这样在外部点击，popWin可以消失
		ColorDrawable dw2 = new ColorDrawable(0x00000000);
		popWindow2.setBackgroundDrawable(dw2);
		popWindow2.setOutsideTouchable(true);

		popup_cancel2=(TextView)popView2.findViewById(R.id.popup_cancel2);
		popup_ok2=(TextView)popView2.findViewById(R.id.popup_ok2);

		popup_cancel2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EventBus.getDefault().post(new CountEvent(4));
				popWindow2.dismiss();
			}
		});
		//从班级列表中删除该学生，列表中该项消失
		popup_ok2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// This local StuName shadows the field, so a removal leaves the field holding the
				// last moved student's name.
				String StuName = addStulist.get(myposition2).getStuName();
				String selection = "select id from ts_user where name = ?";
				Cursor cursor = bd.rawQuery(selection, new String[]{String.valueOf(StuName)});
				nameId = null;
				while(cursor.moveToNext()) {
					nameId = cursor.getString(cursor.getColumnIndex("id"));
				}
				cursor.close();
				if (nameId == null) {
					EventBus.getDefault().post(new CountEvent(4));
					popWindow2.dismiss();
					return;
				}

				// Deletes all of the user's membership rows, not only the row for the class being
				// shown.
				bd.delete("ts_class_user", "user_id = ?", new String[]{nameId});
				addStulist.remove(myposition2);
				notifyDataSetChanged();
				EventBus.getDefault().post(new CountEvent(4));
				popWindow2.dismiss();
			}
		});


		return convertView;
	}


	/**
	 * Views are found once per inflated row and kept in the view tag for reuse.
	 */
	private class ViewHolder {
		public TextView stu_name;
		public TextView delete_class;
		public TextView move_class;
		public TextView class_tag;


		public ViewHolder(View view){
			stu_name = (TextView) view.findViewById(R.id.stu_name);
			move_class = (TextView) view.findViewById(R.id.move_class);
			delete_class = (TextView) view.findViewById(R.id.delete_class);
			class_tag = (TextView) view.findViewById(R.id.class_tag);
		}

		
	}

}
