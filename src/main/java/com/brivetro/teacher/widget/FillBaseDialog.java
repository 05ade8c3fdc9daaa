/*
 * Shows a list-picking dialog whose rows and click callback depend on an integer mode. Modes 0–3
 * and 5 show a list the caller supplies, 4 shows four fixed grade labels, 6 shows textbook
 * versions looked up by region, and 7 shows the books of one version read from the local database.
 * Each showDialog overload stores the mode and its inputs, sets the layout, loads data when the
 * mode needs it, and then calls init to bind the adapter and the click dispatcher. Only after that
 * is the window background made transparent and the dialog shown. A row click hands that row's
 * values to the listener that matches the mode.
 */
package com.brivetro.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.me.GradeItem;
import com.brivetro.teacher.adapter6.OptionListAdapter;
import com.brivetro.teacher.javabean.ItemVersionDistrictSelectItemBean;
import com.brivetro.teacher.javabean.SelectVersionBean;
import com.brivetro.teacher.javabean.StaticClassesBean;
import com.brivetro.teacher.javabean.VersionDistrictDao;
import com.brivetro.teacher.javabean.VersionDistrictDataBean;

import java.util.ArrayList;
import java.util.List;

public class FillBaseDialog extends Dialog {
	private Context context;
	/**
	 * Rows for modes 0–3 and 5. The click handler casts each element to the bean type for the
	 * mode, so a list of another type throws ClassCastException on click.
	 */
	private List<?> list;
	/**
	 * Chooses the data source in init and the listener in the click handler; showDialog sets it
	 * before either runs.
	 */
	private int mode;
	private ListView lv;
	private OptionListAdapter fillBaseAdapter;
	private OnDismissDialogListener onDismissDialogListener;
	private OnVersionDismissDialogListener onVersionDismissDialogListener;
	/**
	 * Region ids as decimal strings. getVersionData parses them with Integer.parseInt, so a null
	 * or non-numeric value throws NumberFormatException.
	 */
	private String provinceId;
	private String cityId;
	private String zoneId;
	private OnGradeDismissDialogListener onGradeDismissDialogListener;
	private OnSchoolDismissDialogListener onSchoolDismissDialogListener;
	private OnTextbookDismissDialogListener onTextbookDismissDialogListener;
	/**
	 * Bound as the ? parameter of the ts_book query in mode 7.
	 */
	private String version_id;
	private MyApplication myApplication;
	private SQLiteDatabase database;
	/**
	 * Rows for mode 6. The adapter and the click handler both index this list by the same
	 * position.
	 */
	private List<SelectVersionBean> versionList;
	public interface OnDismissDialogListener {
		public void onDismiss(String id, String name);
	}
	public interface OnGradeDismissDialogListener {
		public void onDismiss(String grade);
	}
	public interface OnSchoolDismissDialogListener {
		public void onDismiss(String id, String name, String school_type);
	}
	public interface OnTextbookDismissDialogListener {
		public void onDismiss(String text, String realGradeId, String extraInfo, String gradeId, String position);
	}
	
	public interface OnVersionDismissDialogListener {
		public void onDismiss(String text, String book_version_id, String version_alias_id);
	}

	public FillBaseDialog(Context context) {
		super(context);
		this.context = context;
	}
	public FillBaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	protected FillBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	private SelectVersionBean selectVersionBean;
	private List<String> grades; 

	private List<GradeItem> gradeList;
	
	/**
	 * 获取版本信息的集合
	 */
	private void getVersionData(){
		// Runs only in mode 6. It tries ever broader region queries, and the first non-null result
		// wins.
		if(mode==6){
			versionList = new ArrayList<SelectVersionBean>();
			//找用户版本
			VersionDistrictDao districtDao = new VersionDistrictDao(context);
			List<VersionDistrictDataBean> districtList=null;

			// The most specific lookup comes first: province, city and zone, plus a trailing 2.
			// Each later call drops the narrower ids and runs only while the previous one returned
			// null.
			districtList=districtDao.getUserRecommendVersionDistrict(
						Integer.parseInt(provinceId),Integer.parseInt(cityId),Integer.parseInt(zoneId),2);
			
			if(districtList==null){
				districtList=districtDao.getUserRecommendVersionDistrict(
					    Integer.parseInt(provinceId),Integer.parseInt(cityId));
			}
			if(districtList==null){
				districtList=districtDao.getUserRecommendVersionDistrict(
					    Integer.parseInt(provinceId));
			}
			//以上都找不到
			if(districtList==null){
				// Last resort: a query with -1 ids and a trailing 3.
				districtList=districtDao.getUserRecommendVersionDistrict(-1,-1,-1,3);
			}
			//用来存放版本信息的集合

			List<ItemVersionDistrictSelectItemBean> versionDistrictSelectItemBeanList=new ArrayList<ItemVersionDistrictSelectItemBean>();
			
			// The null check in the loop condition lets a result that is still null after all four
			// calls skip the loop and reach the default below.
			for(int i=0;districtList!=null&&districtList.size()>0&&i<districtList.size();i++){
				VersionDistrictDataBean district=districtList.get(i);
				ItemVersionDistrictSelectItemBean versionBean=new ItemVersionDistrictSelectItemBean(district.id,
		    			district.alias,false,district.book_version_id,district.school_type);
				versionDistrictSelectItemBeanList.add(versionBean);
				// The field is replaced on each row, so after the loop it holds the last row's
				// bean.
				selectVersionBean=new SelectVersionBean();
				selectVersionBean.setName(district.alias);
				selectVersionBean.setBook_version_id(""+district.book_version_id);
				selectVersionBean.setVersion_alias_id(""+district.id);
				versionList.add(selectVersionBean);
			}
			// A null or empty result leaves the list empty, so one default entry with book version
			// id and alias id "1" is added. In mode 6 the dialog therefore always has at least one
			// row.
			if(versionDistrictSelectItemBeanList==null||versionDistrictSelectItemBeanList.size()==0){
				ItemVersionDistrictSelectItemBean versionBean=new ItemVersionDistrictSelectItemBean(-1,
						"全国一版",false,-1,2);
				versionDistrictSelectItemBeanList.add(versionBean);
				selectVersionBean=new SelectVersionBean();
				selectVersionBean.setName("全国一版");
				selectVersionBean.setBook_version_id("1");
				selectVersionBean.setVersion_alias_id("1");
				versionList.add(selectVersionBean);
			}
		}
	}

	/**
	 * 获取教材的所有信息
	 */
	private void getGradeData(){
		// Runs only in mode 7. Each ts_book row with a matching VersionId becomes one GradeItem,
		// in cursor order; a version with no books gives an empty list.
		if(mode==7){
			myApplication = MyApplication.getInstance();
			database = myApplication.getReadableDatabase();
			gradeList = new ArrayList<GradeItem>();
			String sql="select GradeId,RealGradeId,BookId from ts_book where VersionId = ?";
			Cursor cursor = database.rawQuery(sql, new String[] { version_id});
				while (cursor.moveToNext()) {
					GradeItem item = new GradeItem();
					// Column 0 is used both as the grade id string and to look up the display
					// name. Columns 1 and 2 are stored as extra info and real grade id
					// respectively.
					int grade = cursor.getInt(0);
					String extra_info = cursor.getString(1);
					String realGradeId = cursor.getString(2);
					item.setGradeName(getGradeName(grade));
					item.setGradeId(grade+"");
					item.setExtraInfo(extra_info);
					item.setRealGradeId(realGradeId);
					gradeList.add(item);
				}
				// Closing the cursor after the loop releases it once every row has been copied.
				cursor.close();
		}
	}
	
	/**
	 * Maps a grade id to a label, so 13 gives "7A". Any id outside 11 to 19 returns null, which
	 * then becomes the item's grade name.
	 */
	protected String getGradeName(int grade_id) {
		String gradeName = null;
		switch (grade_id) {
		case 12:
			gradeName = "6B";
			break;
		case 13:
			gradeName = "7A";
			break;
		case 14:
			gradeName = "7B";
			break;
		case 15:
			gradeName = "8A";
			break;
		case 16:
			gradeName = "8B";
			break;
		case 17:
			gradeName = "9A";
			break;
		case 18:
			gradeName = "9B";
			break;
		case 19:
			gradeName = "9全";
			break;
		case 11:
			gradeName = "6A";
			break;
		default:
			break;
		}
		return gradeName;
	}
	
	private void init() {
		// Requires the content view to be set already, since R.id.lv is looked up in it. The data
		// for the mode must also be loaded, because the adapter is built from it here.
		lv = (ListView) findViewById(R.id.lv);
		if(mode==4){
			grades=new ArrayList<String>();
			grades.clear();
			grades.add("六年级");
			grades.add("七年级");
			grades.add("八年级");
			grades.add("九年级");
			// Mode 4 rows are fixed here, and the click handler reads this same grades list by
			// position.
			fillBaseAdapter = new OptionListAdapter(context, grades, mode);
		}else if(mode==6){
			fillBaseAdapter = new OptionListAdapter(context, versionList, mode);
		}else if(mode==7){
			fillBaseAdapter = new OptionListAdapter(context, gradeList, mode);
		}else {
			// Modes 0–3, 5 and any other value use the caller's list.
			fillBaseAdapter = new OptionListAdapter(context, list, mode);
		}
		lv.setAdapter(fillBaseAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dispatches by mode. The position indexes the same list the adapter was built
				// from, and a click with no listener set does nothing.
				if(mode==0){
					ProvinceBean provinceBean = (ProvinceBean) list.get(position);
					if (onDismissDialogListener != null) {
						onDismissDialogListener.onDismiss(provinceBean.getId(), provinceBean.getName());
					}
				}else if(mode==1){
					CityBean cityBean = (CityBean) list.get(position);
					if (onDismissDialogListener != null) {
						onDismissDialogListener.onDismiss(cityBean.getId(), cityBean.getName());
					}
				}else if(mode==2){
					ZoneBean zoneBean = (ZoneBean) list.get(position);
					if (onDismissDialogListener != null) {
						onDismissDialogListener.onDismiss(zoneBean.getId(), zoneBean.getName());
					}
				}else if(mode==3){
					SchoolBean schoolBean = (SchoolBean) list.get(position);
					if (onSchoolDismissDialogListener != null) {
						onSchoolDismissDialogListener.onDismiss(schoolBean.getId(), schoolBean.getName(), schoolBean.getSchool_type());
					}
				}else if(mode==4){
					if (onGradeDismissDialogListener != null) {
						onGradeDismissDialogListener.onDismiss(grades.get(position));
					}
				}else if(mode==5){
					StaticClassesBean.StaticClass staticClass = (StaticClassesBean.StaticClass) list.get(position);
					if (onDismissDialogListener != null) {
						onDismissDialogListener.onDismiss(staticClass.getId(), staticClass.getName());
					}
				}else if(mode==6){
					SelectVersionBean selectVersionBean = versionList.get(position);
					if (onVersionDismissDialogListener != null) {
						onVersionDismissDialogListener.onDismiss(selectVersionBean.getName(), 
								selectVersionBean.getBook_version_id(), selectVersionBean.getVersion_alias_id());
					}
				}else if(mode==7){
					GradeItem gradeItem = gradeList.get(position);
					if (onTextbookDismissDialogListener != null) {
						onTextbookDismissDialogListener.onDismiss(gradeItem.getGradeName(), gradeItem.getRealGradeId(), 
								gradeItem.getExtraInfo(), gradeItem.getGradeId(), position+"");
					}
				}
			}
		});
	}
	
	public void setOnDismissDialogListener(OnDismissDialogListener onDismissDialogListener) {
		this.onDismissDialogListener = onDismissDialogListener;
	}
	
	public void setOnGradeDismissDialogListener(OnGradeDismissDialogListener onGradeDismissDialogListener) {
		this.onGradeDismissDialogListener = onGradeDismissDialogListener;
	}
	
	public void setOnSchoolDismissDialogListener(OnSchoolDismissDialogListener onSchoolDismissDialogListener) {
		this.onSchoolDismissDialogListener = onSchoolDismissDialogListener;
	}
	
	public void setOnSemesterDismissDialogListener(OnTextbookDismissDialogListener onTextbookDismissDialogListener) {
		this.onTextbookDismissDialogListener = onTextbookDismissDialogListener;
	}

	public void setOnVersionDismissDialogListener(OnVersionDismissDialogListener onVersionDismissDialogListener) {
		this.onVersionDismissDialogListener = onVersionDismissDialogListener;
	}

	public FillBaseDialog showDialog(FillBaseDialog fillBaseDialog, String version_id,String grade_level, int mode) {
		// Overload for mode 7: version_id selects the books. getGradeData loads nothing for any
		// other mode.
		this.mode = mode;
		this.version_id = version_id;
		// The layout is set before init so that the ListView can be found.
		fillBaseDialog.setContentView(R.layout.dialog_listview_center);
		getGradeData();
		init();
		// Color.TRANSPARENT lets the layout's own background show instead of the
		// window's.
		fillBaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		fillBaseDialog.show();
		return fillBaseDialog;
	}
	
	/**
	 * Overload for modes 0–5 with a caller-built list; it loads no data of its own. Mode 4 builds
	 * its own rows and ignores the list.
	 */
	public FillBaseDialog showDialog(FillBaseDialog fillBaseDialog, List<?> list, int mode) {
		this.list = list;
		this.mode = mode;
		fillBaseDialog.setContentView(R.layout.dialog_listview_center);
		init();
		fillBaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		fillBaseDialog.show();
		return fillBaseDialog;
	}
	
	/**
	 * @Description: 展示选择版本的Dialog
	 * @param fillBaseDialog
	 * @param provinceId
	 * @param cityId
	 * @param zoneId
	 * @param mode
	 * @return FillBaseDialog
	 */
	public FillBaseDialog showDialog(FillBaseDialog fillBaseDialog,String provinceId,String cityId,String zoneId, int mode) {
		// Overload for mode 6. The region ids are stored before getVersionData reads and parses
		// them.
		this.mode = mode;
		fillBaseDialog.setContentView(R.layout.dialog_listview_center);
		this.provinceId=provinceId;
		this.cityId=cityId;
		this.zoneId=zoneId;
		getVersionData();
		init();
		fillBaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		fillBaseDialog.show();
		return fillBaseDialog;
	}

}
