/*
 * Builds a centred popup that either projects the selected texts at once or saves them as a class
 * task first. initStartPopWindow creates the popup and wires both buttons, so it must run before
 * ShowPopWindow. Both buttons end by opening ShowActivity with the XML and style. Every dismissal
 * resets the host's window alpha to 1, so the context must be an AmusementEditActivity.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.activity.teaching.ShowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StartPopWindow {	
	private Context context;
	private PopupWindow startpopwind;
	private View start_view;
        private EditText en ;
	private SQLiteDatabase record ;
	private String xmlStr ;
	private String versionId;
	private String gradeIdId;
	private XmlInfo xmlInfo;
	private Menu menu;

	public StartPopWindow(Context context){
		this.context = context;
	}


	public void ShowPopWindow(){
		startpopwind.showAtLocation(start_view, Gravity.CENTER, 0, 0);
	}

	public void initStartPopWindow(final List<AmusementInfo> amuseIsSelectedList,String defaultName,final int style) 
	{//start_pop.xml对话窗口
		// xmlStr is fixed here from the list as it stands now. Both buttons later send this same
		// string, while the save button reads the list again for its summary.
		xmlInfo=new XmlInfo();
		xmlStr = xmlInfo.WriteXmlStr(style,amuseIsSelectedList);
		final MyApplication myApplication = MyApplication
				.getInstance();
		record = myApplication.getWritableDatabase();
		//获取用户信息
		SharedPreferences myspf=new SharedPreferences(context);
		//获取学年版本ID
		versionId=myspf.Read_Data("versionId");
		//获取年级ID
		gradeIdId=myspf.Read_Data("gradeId");
		menu=new Menu(context);

		start_view = LayoutInflater.from(context).inflate(R.layout.start_pop,
				null);
		startpopwind = new PopupWindow(start_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		startpopwind.setFocusable(true);
		// ARGB value for a mostly opaque black backdrop. A non-null background together with
		// setOutsideTouchable lets a touch outside the popup dismiss it.
		ColorDrawable cp = new ColorDrawable(0xb0000000);
		startpopwind.setBackgroundDrawable(cp);
		startpopwind.setOutsideTouchable(true);
		startpopwind.setOnDismissListener(new poponDismissListener());

		TextView pj = (TextView) start_view.findViewById(R.id.projection);
		TextView sv_pj = (TextView) start_view
				.findViewById(R.id.save_projection);

		en = (EditText) start_view.findViewById(R.id.editname);
				en.setText(defaultName);
		// Projects without writing anything to the database.
		pj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	

				Intent intent = new Intent(context, ShowActivity.class);
					
				intent.putExtra("text",xmlStr);
				intent.putExtra("style",style);
				context.startActivity(intent);
				startpopwind.dismiss();
				((AmusementEditActivity) context).setWindowAlpha(1f);			
				
				
			}
		});
          
		sv_pj.setOnClickListener(new View.OnClickListener() {
                   
			public void onClick(View v) {
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			String current_time = sDateFormat.format(new java.util.Date());;
			List<String> unitList=new ArrayList<String>();
			String save_name=en.getText().toString().trim();
			// The list must hold at least one item, because the first entry supplies the grade and
			// the starting unit; an empty list throws here.
			String unit=amuseIsSelectedList.get(0).getUnit();
			String unitStr=amuseIsSelectedList.get(0).getUnit();
			// Collects distinct units in first-seen order and appends each new one to unitStr, so
			// units A, B, A give "AB". A single-item list keeps only its own unit.
			if(amuseIsSelectedList.size()==1){
				
			}else{
				unitList.add(unit);
			for(int i=1;i<amuseIsSelectedList.size();i++){
				if(unitList.contains(amuseIsSelectedList.get(i).getUnit())){
					
				}else{
				unitList.add(amuseIsSelectedList.get(i).getUnit());
				unitStr+=amuseIsSelectedList.get(i).getUnit();
				}
			}
			}
			String profile=menu.getGradeName(amuseIsSelectedList.get(0).getGrade())+":"+unitStr+"  "+"共"+amuseIsSelectedList.size()+"篇课文";
			// Five per selected text, stored as a string: three texts give "15".
			String expect_time=amuseIsSelectedList.size()*5+"";
			// Placeholders are bound by position, so the values array passed to execSQL must keep
			// the same order as this column list.
			String sql="insert into ts_class_task(type, last_time, expect_time, profile, name, text, version, grade) values (?,?,?,?,?,?,?,?)";
                   
			
    		//将数据存入数据库
			record.execSQL(sql,new Object[]{style,current_time,expect_time,profile,save_name,xmlStr,versionId,gradeIdId});
			
			// The popup is closed and alpha restored before ShowActivity opens with the same XML
			// and style as the projection button.
			startpopwind.dismiss();
			((AmusementEditActivity) context).setWindowAlpha(1f);
			
			Intent intent = new Intent(context, ShowActivity.class);
				
			intent.putExtra("text", xmlStr);
			intent.putExtra("style",style);
			context.startActivity(intent);
			startpopwind.dismiss();
			((AmusementEditActivity) context).setWindowAlpha(1f);

			}
		});		
	}
	
	
	
	
	private class poponDismissListener implements OnDismissListener {

		public void onDismiss() {
			((AmusementEditActivity) context).setWindowAlpha(1f);
		}
	}

}
