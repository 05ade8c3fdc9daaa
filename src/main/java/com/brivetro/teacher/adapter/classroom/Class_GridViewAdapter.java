/*
 * Drives a grid of class cards whose first cell is an "add class" tile, followed by one card per
 * ClassItem in the supplied list. Each card binding looks up the user's default class in the local
 * database, and that class gets no delete button. Tapping the tile, or a card's modify or delete
 * button, opens a full-screen PopupWindow. The popup sends an add, edit or delete request through
 * HttpManager, and on success posts CountEvent(4) on EventBus and closes. The popup views, the
 * spinner selections (mn, mt) and the chosen list index live in fields shared by all these
 * listeners, so only the most recently opened dialog's state is live.
 */
package com.brivetro.teacher.adapter.classroom;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.CountEvent;
import com.brivetro.teacher.Utils.HttpManager;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.activity.classroom.ClassItem;
import com.brivetro.teacher.activity.classroom.ToHomeWorkActivity;
import com.brivetro.teacher.widget.TeacherAddClassBean;
import com.brivetro.teacher.widget.TeacherDeleteClassBean;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter positions are shifted by one against classList, because position 0 is the add tile.
 */
public class Class_GridViewAdapter extends BaseAdapter {

	/**
	 * Server id of the user's default class. Every card binding re-reads it, and the delete
	 * handler and the card layout compare against it.
	 */
	private String class_id;
	private TextWatcher TextWatcher;
	/**
	 * Shared by the add dialog and the modify dialog; the OK and cancel handlers dismiss whichever
	 * one was built last.
	 */
	private PopupWindow popupWindow;
	/**
	 * Holds the delete confirmation dialog.
	 */
	private PopupWindow popWindow;
	private PopupWindow popWindow1;
	private View popupView;
	private View popView;  
	private View popView1;
	private EditText input_name;
	private EditText input_note;
	private Time time;
	/**
	 * Set by initData to the current year minus one, and used as the base for turning a term label
	 * into the term number that is sent.
	 */
	private int year;
	private List<String> yearList;
	private List<String> gradeList;
	com.brivetro.teacher.Utils.SharedPreferences settings;
	SharedPreferences.Editor editorsettings;   
	private EditText modify_ok;
	private Spinner input_year;
	private Spinner input_grade;
	/**
	 * mn holds the selected term label until OK is pressed, then the term number derived from it;
	 * mt holds the selected grade name.
	 */
	private String mn;
	private String mt;  
	private TextView popup_cancel;
	private TextView popup_cancel1;
	private TextView popup_ok;
	private TextView popup_ok1;
	private TextView class_close;
	private TextView class_close1;
	GridView gridView;
	/**
	 * List index (adapter position minus one) of the card whose modify dialog is open; read when
	 * OK is pressed.
	 */
	private int myposition;

	/**
	 * List index of the card whose delete dialog is open; read by the confirm and success
	 * callbacks.
	 */
	protected int myposition1;
	private TextView delete_prompt;
	/**
	 * View types: ITEM0 is the add tile, ITEM1 is a class card, and ITEMSUM is their count,
	 * reported to the recycler.
	 */
	private final int ITEM0=0;
	private final int ITEM1=1;
	private final int ITEMSUM=2; 
	public int ts_online_class_Id;
	public int ts_online_class_User_id;
	public int ts_online_class_User_type;
	public int ts_online_class_Class_id;
	public int ts_online_class_Is_default;
	
	private String save_input_name="";
	private String save_input_note="";
	private String save_input_year="";
	private String save_input_grade="";
	private HttpManager http;
	private MyApplication myApplication;
	/**
	 * db is used for lookups and bd for the default-class query and the update after an edit; both
	 * come from MyApplication.
	 */
	private SQLiteDatabase db,bd;
	 /**
	  * Counts how many times the add popup has been opened.
	  */
	 int LI = 0;

	@Override
	public int getCount() {
		// One extra cell for the add tile, so an empty list still shows one cell.
		return classList.size() +1;
	}
	@Override
	public int getItemViewType(int position) {
		return  position == 0 ? ITEM0:ITEM1;
	}

	@Override
	public int getViewTypeCount() {
		return   ITEMSUM;
	}

	@Override
	public Object getItem(int position) {
		// The tile has no data item; for example, position 3 maps to classList index 2.
		return position == 0 ? null : classList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	Context context;
	private List<ClassItem> classList;
	/**
	 * The list is kept by reference, so a successful delete removes the entry from the caller's
	 * list too.
	 */
	public Class_GridViewAdapter(Context context,List<ClassItem> list){
		myApplication = MyApplication.getInstance(); 
		db = myApplication.getReadableDatabase(); 
		bd=myApplication.getWritableDatabase();
		classList=list;
		this.context=context;
		http = MyApplication.getHttpManager();
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int currentType = getItemViewType(position);
		LayoutInflater layoutInflater=LayoutInflater.from(context);
		//定义一个布局
		if(currentType==ITEM0){
			convertView=layoutInflater.inflate(R.layout.class_gridviewadapter_imageview,null);
			ImageView 	myimageView = (ImageView)convertView.findViewById(R.id.addclass_imageview);
			myimageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initPopupWindow();
					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
					LI++;
				}
			});
		}else if(currentType==ITEM1){
			final ClassItem clss = classList.get(position - 1);
			// Because two view types are declared, a recycled convertView reaching this branch
			// comes from a card row, so its ViewHolder tag can be reused.
			if(convertView == null){
				convertView=layoutInflater.inflate(R.layout.list_item_class,null);
				convertView.setTag(new ViewHolder(convertView));
			}
			final ViewHolder holder=(ViewHolder)convertView.getTag();
			//name
			holder.class_name.setText(clss.getClass_Name());
			holder.class_term.setText(clss.getClass_Term());
			holder.class_grade_id.setText(clss.getClass_Grade_id());

			holder.modify_class.setText(clss.getModify_Class());

			holder.class_number.setText("学生:"+clss.getClass_Number()+"人");
			holder.homework_number.setText("作业:"+clss.getHomework_Number()+"份");
			holder.delete_class.setText(clss.getDelete_Class());
			
			// If several rows match, the loop keeps the last one. If none match, class_id keeps
			// whatever an earlier binding or an earlier query set.
			Cursor cursor = bd.rawQuery("select class_id from ts_class_user where user_id = "+MyApplication.getUserId() +" and is_default = 1" , null);
				while(cursor.moveToNext()){
					 class_id = cursor.getString(cursor.getColumnIndex("class_id"));	
				  }	
				// The default class card hides delete and its divider and shows modify with its
				// own background. Every other card shows all three, which undoes the hiding when a
				// recycled view is bound to another class.
				if(classList.get(position - 1).getServer_id().equals(class_id)){
					holder.delete_class.setVisibility(View.GONE);
					holder.line.setVisibility(View.GONE);
					holder.modify_class.setVisibility(View.VISIBLE);
					// View.setBackground needs API 16, which the NewApi suppression on getView
					// covers.
					Drawable drawable = context.getResources().getDrawable(R.drawable.selector_btn_click_bg6);
					holder.modify_class.setBackground(drawable);
				}else{
					holder.delete_class.setVisibility(View.VISIBLE);
					holder.modify_class.setVisibility(View.VISIBLE);
					holder.line.setVisibility(View.VISIBLE);
								}
	
			// Opens the homework screen with style 2 and this class's server id, student count,
			// homework count and name.
			holder.homework.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, ToHomeWorkActivity.class);
					intent.putExtra("style", 2);
					intent.putExtra("serverid", classList.get(position -1).getServer_id());
					intent.putExtra("stuNum", classList.get(position -1).getClass_Number());
					intent.putExtra("HomeworkNum", classList.get(position -1).getHomework_Number());
					intent.putExtra("classname", classList.get(position -1).getClass_Name());
					context.startActivity(intent);
				}
			});
			holder.delete_class.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stored in a field because the confirm and success callbacks run later and
					// read it from there.
					myposition1 = position - 1;
					
					// A second default-class check at tap time, using whatever class_id the latest
					// binding left.
					if(classList.get(myposition1).getServer_id().equals(class_id)){
						
						ToastUtils.show(context,"默认班级不能删除");
						
					}else{
					popView = LayoutInflater.from(context).inflate(R.layout.delete_class_prompt,null); 
					// Full-screen and focusable, so the prompt takes input until it is dismissed.
					popWindow = new PopupWindow(popView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);
					popWindow.setContentView(popView);    
					ColorDrawable dw = new ColorDrawable(0x7F000000);
					popWindow.setBackgroundDrawable(dw);
					popWindow.setOutsideTouchable(false);


					delete_prompt = (TextView)popView.findViewById(R.id.delete_prompt);         
					
					popup_cancel=(TextView)popView.findViewById(R.id.popup_cancel);        
					popup_ok=(TextView)popView.findViewById(R.id.popup_ok);    
					String dl= classList.get(myposition1).getClass_Name();
					delete_prompt.setText("你确定要删除\"  "+dl+"  \"吗？\n删除后班级将无法修复！");   

					popup_cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							//取消
							EventBus.getDefault().post(new CountEvent(4));
							popWindow.dismiss(); 
						}  
					});    
			
					popup_ok.setOnClickListener(new OnClickListener() { 

						@Override
						public void onClick(View v) {
							String classid = classList.get(myposition1).getServer_id();
							
							new Menu(context);
							// The delete call takes an array of class ids, and here it holds just
							// this one.
							String[] classid_Array = new String[]{classid};
							http.DoDeleteClass(MyApplication.getUserId(), classid_Array , new HttpManager.HttpManagerDeleteClassCallBack() {
								
								@Override
								public void 	OnHttpSuccess(TeacherDeleteClassBean bean) {
									
									// The entry is removed locally only after the server confirms.
									// On error nothing is changed and the dialog stays open.
									classList.remove(myposition1);
									EventBus.getDefault().post(new CountEvent(4));
									popWindow.dismiss();
								}
								
								@Override
								public void OnHttpError() {
									//删除班级失败
								}
							});
						} 
					});

					popWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
				}
				}
			});
			holder.modify_class.setOnClickListener(new OnClickListener() { 
				// A field of this listener instance, so it persists between taps on the same card;
				// a grade label that matches no branch below keeps the previous index, which
				// starts at 0.
				private int gradePostion = 0;


				@Override
				public void onClick(View v) {   

					myposition = position - 1;
					// The modify dialog reuses the add_class layout and relabels its title and
					// field captions.
					popupView = LayoutInflater.from(context).inflate(R.layout.add_class,null); 
					popupWindow = new PopupWindow(popupView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);
					ColorDrawable dw = new ColorDrawable(0x7F000000);



					popupWindow.setBackgroundDrawable(dw);
					popupWindow.setOutsideTouchable(false);  

					TextView  class_name = (TextView) popupView.findViewById(R.id.class_name);
					TextView class_year = (TextView) popupView.findViewById(R.id.class_year);
					TextView class_grade = (TextView) popupView.findViewById(R.id.class_grade);
					TextView textAdd = (TextView) popupView.findViewById(R.id.class_add);

					input_name = (EditText) popupView.findViewById(R.id.input_name);
					input_year = (Spinner) popupView.findViewById(R.id.input_year);
					input_grade  = (Spinner) popupView.findViewById(R.id.input_grade);

					textAdd.setText("修改班级信息");
					class_name.setText("修改班级名称：");
					class_year.setText("修改班级学年：");
					class_grade.setText("修改班级年级：");
					// Pre-fills the name field from the card's current text, not from the
					// ClassItem.
					input_name.setText(holder.class_name.getText());

					TextView button_ok = (TextView)popupView.findViewById(R.id.button_ok);
					TextView button_cancel = (TextView)popupView.findViewById(R.id.button_cancel);
				
					/*根据下拉框value值来设置变量mn.（即year）  
					 */ 
					input_year.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()    
					{         
						@Override     
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id)    
						{     
							mn = (String) input_year.getSelectedItem();
						}    
						public void onNothingSelected(AdapterView<?> arg0)    
						{                    
						}    
					}); 
					/* 
					 * 根据下单框value值来设置变量mt.（即mgrade）  
					 */ 
					input_grade.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()    
					{         
						@Override     
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id)    
						{     
							mt = (String) input_grade.getSelectedItem(); 
						}    
						public void onNothingSelected(AdapterView<?> arg0)    
						{                    
						}    
					});  
					//获取数据填充下拉框
					initData();
					ArrayAdapter<String> yearadapter = new ArrayAdapter<String>(context,R.layout.year_spinner_textview,yearList);
					yearadapter.setDropDownViewResource(R.layout.year_spinner_textview);
					input_year.setAdapter(yearadapter);


					int termPostion=0;	

					// The card's term text is mapped to a spinner index, so the ts_term rows are
					// assumed to come in that order; for example "学年:2016" selects index 1, and
					// any other text selects 0.
					if(holder.class_term.getText().equals("学年:2015")){
						termPostion=0;
					}else if(holder.class_term.getText().equals("学年:2016")){
						termPostion=1;
					}else if(holder.class_term.getText().equals("学年:2017")){
						termPostion=2;
					}
					input_year.setSelection(termPostion,true);

					ArrayAdapter<String> gradeadapter = new ArrayAdapter<String>(context,R.layout.year_spinner_textview,gradeList);
					gradeadapter.setDropDownViewResource(R.layout.year_spinner_textview);            
					input_grade.setAdapter(gradeadapter);

					// Maps the grade label to an index from 0 to 11, matching the order of
					// GradeName rows returned by ts_grade_real.
					if(holder.class_grade_id.getText().equals("年级:一年级")){
						gradePostion=0;
					}else if(holder.class_grade_id.getText().equals("年级:二年级")){
						gradePostion=1;
					}else if(holder.class_grade_id.getText().equals("年级:三年级")){
						gradePostion=2;
					}else if(holder.class_grade_id.getText().equals("年级:四年级")){
						gradePostion=3;
					}else if(holder.class_grade_id.getText().equals("年级:五年级")){
						gradePostion=4;
					}else if(holder.class_grade_id.getText().equals("年级:六年级")){
						gradePostion=5;
					}else if(holder.class_grade_id.getText().equals("年级:七年级")){
						gradePostion=6;
					}else if(holder.class_grade_id.getText().equals("年级:八年级")){
						gradePostion=7;
					}else if(holder.class_grade_id.getText().equals("年级:九年级")){
						gradePostion=8;
					}else if(holder.class_grade_id.getText().equals("年级:高一")){
						gradePostion=9;
					}else if(holder.class_grade_id.getText().equals("年级:高二")){
						gradePostion=10;}
					else if(holder.class_grade_id.getText().equals("年级:高三")){
						gradePostion = 11;
					}
					input_grade.setSelection(gradePostion,true);


					button_ok.setOnClickListener(new OnClickListener() {
						private String grade_id;
						private String xgclassid;

						@Override
						public void onClick(View v) {   
							// The class id is taken at press time from the index stored when this
							// dialog opened.
							xgclassid = classList.get(myposition).getServer_id();
							save_input_name = input_name.getText().toString().trim();
							if(!save_input_name.equals("")){

								// With year = Y, the labels "2015-2016学年", "2016-2017学年" and
								// "2017-2018学年" become Y-1, Y and Y+1. Any other label is sent as
								// it is. Because mn is overwritten, a second press sends the
								// number already stored.
								if(mn.equals("2015-2016学年")){
									mn = (year-1)+"";
								}else if (mn.equals("2016-2017学年")) {
									mn = (year)+"";
								}else if (mn.equals("2017-2018学年")) {
									mn = (year+1)+"";
								}
								save_input_year = mn;
								save_input_grade = mt;

								// Turns the grade name into its id; the last matching row wins,
								// and with no match grade_id keeps its earlier value.
								Cursor cursor1 = db.rawQuery("select RealGradeId from ts_grade_real where  GradeName= ?", new String[]{String.valueOf(mt)});
								while(cursor1.moveToNext()){
									grade_id = cursor1.getString(cursor1.getColumnIndex("RealGradeId"));
								}
								cursor1.close();
								
								//进行修改

								http.DoEditClass(MyApplication.getUserId(),xgclassid, save_input_name, save_input_note, grade_id, save_input_year, new HttpManager.HttpManagerEditClassCallBack() {
									
									@Override
									public void OnHttpSuccessEditError(String info) {
										
										
									}
									
									@Override
									public void OnHttpSuccess() {
										// After the server accepts, the local ts_online_class row
										// whose id equals the server id is updated to match, so
										// local data stays in step.
										ContentValues values = new ContentValues();  
										values.put("name", save_input_name);  
										values.put("comment", save_input_note);  
										values.put("grade_id", grade_id);  
										values.put("term", save_input_year);  
										bd.update("ts_online_class", values, "id=?", new String[] {xgclassid });   
										
										EventBus.getDefault().post(new CountEvent(4));
										popupWindow.dismiss();
									}
								
									
									@Override
									public void OnHttpError() {
										
									}
								});
								
							}else{
								// An empty or whitespace-only name stops the edit and shows a
								// toast.
								ToastUtils.show(context,"请修改班级名称，再修改班级");
							}
						}

					});

					button_cancel.setOnClickListener(new OnClickListener() {
						@Override  
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});

					popupWindow.showAtLocation(popupView,Gravity.CENTER, 0,0);

				}
			});


		}
		return convertView;
	}



	/**
	 * Builds a fresh add dialog on each tap of the tile, replacing the shared popup fields. The
	 * caller shows it afterwards.
	 */
	private void initPopupWindow() {
		popupView = LayoutInflater.from(context).inflate(R.layout.add_class,null); 
		popupWindow = new PopupWindow(popupView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);
		ColorDrawable dw = new ColorDrawable(0x7F000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(false);  

		input_name = (EditText) popupView.findViewById(R.id.input_name);
		input_year = (Spinner) popupView.findViewById(R.id.input_year);
		input_grade  = (Spinner) popupView.findViewById(R.id.input_grade);
		// These reads happen before any adapter is set; the selection listeners below replace mn
		// and mt once the spinners report a selection.
		mn = (String) input_year.getSelectedItem();
		mt = (String) input_grade.getSelectedItem();
		TextView button_ok = (TextView)popupView.findViewById(R.id.button_ok);
		TextView button_cancel = (TextView)popupView.findViewById(R.id.button_cancel);
		/*根据下拉框value值来设置变量mn.（即year）  
		 */ 
		input_year.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()    
		{         
			@Override     
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)    
			{     
				mn = (String) input_year.getSelectedItem();
			}    
			public void onNothingSelected(AdapterView<?> arg0)    
			{                    
			}    
		}); 
		/* 
		 * 根据下单框value值来设置变量mt.（即mgrade）  
		 */ 
		input_grade.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()    
		{         
			@Override     
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)    
			{     
				mt = (String) input_grade.getSelectedItem(); 
			}    
			public void onNothingSelected(AdapterView<?> arg0)    
			{                    
			}    
		});  
		//获取数据填充下拉框
		initData();
		ArrayAdapter<String> yearadapter = new ArrayAdapter<String>(context,R.layout.year_spinner_textview,yearList);
		yearadapter.setDropDownViewResource(R.layout.year_spinner_textview);
		input_year.setAdapter(yearadapter);

		// New classes start on the second term row returned from ts_term.
		int termPostion=1;
		input_year.setSelection(termPostion,true);


		ArrayAdapter<String> gradeadapter = new ArrayAdapter<String>(context,R.layout.year_spinner_textview,gradeList);
		gradeadapter.setDropDownViewResource(R.layout.year_spinner_textview);            
		input_grade.setAdapter(gradeadapter);

		button_ok.setOnClickListener(new OnClickListener() {
			private String grade_id;

			@Override
			public void onClick(View v) {   
				save_input_name = input_name.getText().toString().trim();

				// Name validation and the term conversion follow the same rules as the modify
				// dialog's OK handler.
				if(!save_input_name.equals("")){

					if(mn.equals("2015-2016学年")){
						mn = (year-1)+"";
					}else if (mn.equals("2016-2017学年")) {
						mn = (year)+"";
					}else if (mn.equals("2017-2018学年")) {
						mn = (year+1)+"";
					}
					save_input_year = mn;
					save_input_grade = mt;

					// Same grade-name-to-id lookup as in the edit path.
					Cursor cursor1 = db.rawQuery("select RealGradeId from ts_grade_real where  GradeName= ?", new String[]{String.valueOf(mt)});
					while(cursor1.moveToNext()){
						grade_id = cursor1.getString(cursor1.getColumnIndex("RealGradeId"));
					}
					cursor1.close();
				// The map keys match the column names used for the local update in the edit path.
				Map<String,String> ts_online_class_map = new HashMap<String, String>();

					ts_online_class_map.put("name",save_input_name);
					ts_online_class_map.put("grade_id",grade_id);
					ts_online_class_map.put("comment",save_input_note);
					ts_online_class_map.put("term",save_input_year);
					
					//进行新增
					http.DoAddClass(MyApplication.getUserId(),ts_online_class_map, new HttpManager.HttpManagerAddClassCallBack() {
						
						@Override
						public void OnHttpSuccess(TeacherAddClassBean bean) {
						
							EventBus.getDefault().post(new CountEvent(4));
							popupWindow.dismiss();
						
							}
						
						@Override
						public void OnHttpError() {
							//添加班级失败
							

						}

					});
				}else{
					// With no name entered, no request is sent and the dialog stays open.
					ToastUtils.show(context,"请输入班级名称，再添加班级");
				}
			}

		});

		button_cancel.setOnClickListener(new OnClickListener() {
			@Override  
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Rebuilds both spinner lists from the local database in the order SQLite returns rows, since
	 * there is no ORDER BY. It also sets year from the clock in the GMT+8 zone.
	 */
	private void initData(){
		//学年表数据
		yearList = new ArrayList<String>();
		
		time=new Time("GMT+8"); 
		time.setToNow();
		// Time.year is the calendar year, so year ends up one less; the OK handlers add 0 or ±1 to
		// it.
		year = time.year-1;
						
		String str1 = "select name from ts_term";
		Cursor cursor1 = db.rawQuery(str1, null);
		while(cursor1.moveToNext()){
			String sr1 = cursor1.getString(cursor1.getColumnIndex("name"));
			yearList.add(sr1);
		}
		cursor1.close();
	
		//年级表数据
		gradeList = new ArrayList<String>();
		String str2 = "select GradeName from ts_grade_real";
		Cursor cursor2 = db.rawQuery(str2, null);
		while(cursor2.moveToNext()){
			String sr2 = cursor2.getString(cursor2.getColumnIndex("GradeName"));
			gradeList.add(sr2);
		} 
		
		cursor2.close(); 

	}
	
	/**
	 * Caches the card's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private class ViewHolder{
		public TextView class_name;
		public Button modify_class;
		public TextView class_term;
		public TextView class_grade_id;
		public TextView class_number;
		public TextView homework_number;
		public Button delete_class;
		public RelativeLayout homework;
		private TextView line;
		protected Object input_grade;

		public ViewHolder(View view){	
			class_name=(TextView)view.findViewById(R.id.class_name);
			modify_class=(Button)view.findViewById(R.id.modify_class);
			class_term=(TextView)view.findViewById(R.id.class_term);
			class_grade_id=(TextView)view.findViewById(R.id.class_grade_id);
			class_number=(TextView)view.findViewById(R.id.class_number);
			homework_number=(TextView)view.findViewById(R.id.homework_number);
			delete_class=(Button)view.findViewById(R.id. delete_class);
			homework=(RelativeLayout)view.findViewById(R.id.homework);
			line=(TextView)view.findViewById(R.id.line);
			
		}
	}
}
