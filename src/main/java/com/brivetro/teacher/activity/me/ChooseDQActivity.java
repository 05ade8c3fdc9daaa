/*
 * Lets the user pick a textbook version and grade, then saves that choice on the server and in
 * local preferences. onCreate runs initView, then initData, then attaches the adapter listeners.
 * initData fills three lists from VersionRepository: the current choice, versions recommended for
 * the user's region, and all school versions grouped by initial letter. It ends by calling
 * loadData, which fills the grade grid from ts_book and opens db0. db0 is reused later by launch,
 * so launch only works after loadData has run. launch finds one unit for the chosen version and
 * grade, sends it with changeDefaultBook, and only on success writes application state and many
 * preference keys before finishing.
 */
package com.brivetro.teacher.activity.me;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.promeg.pinyinhelper.Pinyin;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.VersionRepository;
import com.brivetro.teacher.Utils.VersionTypeComparator;
import com.brivetro.teacher.adapter6.BlueChoiceAdapter;
import com.brivetro.teacher.adapter6.VersionSelectAdapter2;
import com.brivetro.teacher.javabean.UserData;
import com.brivetro.teacher.javabean.VersionSelectBean;
import com.brivetro.teacher.widget.MyGridView;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 切换学情
 */
public class ChooseDQActivity extends Activity implements View.OnClickListener{

	private RecyclerView rv_xq;
	/**
	 * Rows for the recycler: three fixed header entries at indexes 0–2, followed by one header per
	 * distinct initial letter; group clicks toggle the selected flag on these entries.
	 */
	private List<VersionSelectBean> list = new ArrayList<>();
	/**
	 * Holds the current choice as its single entry: initData adds one entry, and onVersionSelected
	 * clears the list and adds one. loadData and launch read get(0).
	 */
	private List<VersionSelectBean> list2 = new ArrayList<>();
	/**
	 * Every school version, in the order VersionTypeComparator gives after the initial-letter
	 * types are set.
	 */
	private List<VersionSelectBean> list3 = new ArrayList<>();
	/**
	 * Distinct initial letters already turned into headers, used only to skip duplicates.
	 */
	private List<String> list1 = new ArrayList<>();	
	private Button back;
	private int schoolType;
	private String unitId;
	private VersionRepository versionDao;
	private SharedPrefsHelper sharedPrefsHelper;
	private TextView tv_launch;
	/**
	 * Opened in loadData and reused by launch for its unit query.
	 */
	private SQLiteDatabase db0;
	/**
	 * Selected grade id as text, spliced into launch's SQL; null when the version has no grades.
	 */
	private String gradeId;
	private MyGridView gv_grade;
	private BlueChoiceAdapter bcAdapter;
	private MyApplication myApplicatin;
	private String versionIdText;
	private int versionId1;
	private List<GradeItem> gradeList;
	/**
	 * gradePosition is the live grid selection; gradePosition1 is the position to restore, read
	 * from the "gradePosition" preference and reset to 0 when another version is picked.
	 */
	private int gradePosition;
	private int gradePosition1;
	private File ss;
	/**
	 * Versions recommended for the user's region, filled by the zone → city → province → any
	 * fallback in initData.
	 */
	private List<VersionSelectBean> qzList = new ArrayList<>();
	/**
	 * Index in list of the highlighted group row, or -1 when none is highlighted.
	 */
	private int colorPosition =-1;
	private String aliasName;
	private ProgressDialog loadingDialog;
	private int version_Id;
	private VersionSelectAdapter2 versionSelectAdapter;
	/**
	 * Non-cancelable spinner; every exit path of launch dismisses it.
	 */
	private void showProgress() {
		loadingDialog =  new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setTitle("请稍等");
		loadingDialog.setMessage("数据保存中...");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	/**
	 * Rebuilds the grade grid for the version held as list2's first entry. Only column 0 (GradeId)
	 * is read. With an empty gradeList, gradeId is set to null.
	 */
	private void loadData() {
		gradeList = new ArrayList<GradeItem>();
		db0 = myApplicatin.getReadableDatabase();
		// Always the entry in list2, so picking a new version and calling loadData again swaps the
		// grid contents.
		versionIdText = list2.get(0).getVersionId() + "";
		String sql = "select GradeId,RealGradeId from ts_book where VersionId = "+versionIdText;
		Cursor cursor = db0.rawQuery(sql, null);
		while(cursor.moveToNext()){
			GradeItem gradeItem = new GradeItem();
			int gradeId1 = cursor.getInt(0);
			// Ids outside 11–19 give a null name.
			String gradeName = gradeName(gradeId1);
			gradeItem.setGradeName(gradeName);
			gradeItem.setGradeId(gradeId1+"");
			gradeList.add(gradeItem);
		}
		cursor.close();
		bcAdapter = new BlueChoiceAdapter(gradeList,ChooseDQActivity.this);
		//初始化选中的position
		if(gradePosition1<gradeList.size()){
			bcAdapter.setSelectedPosition(gradePosition1);
			bcAdapter.notifyDataSetChanged();
			gradePosition = gradePosition1;
			gradeId = gradeList.get(gradePosition).getGradeId();
		}else{
			bcAdapter.setSelectedPosition(0);
			bcAdapter.notifyDataSetChanged();
			gradePosition = 0;
			gradeId = gradeList.isEmpty() ? null : gradeList.get(0).getGradeId();
		}
		gv_grade.setAdapter(bcAdapter);
		// A tap moves both the highlight and gradeId, so launch always uses the grade currently
		// shown as selected.
		gv_grade.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				bcAdapter.setSelectedPosition(position);
				bcAdapter.notifyDataSetChanged();
				gradePosition = position;
				GradeItem gradeItem = gradeList.get(position);
				gradeId = gradeItem.getGradeId();
			}});
	}
	
	private void initData() {
		myApplicatin = MyApplication.getInstance();
		sharedPrefsHelper = new SharedPrefsHelper(ChooseDQActivity.this);
		versionDao = new VersionRepository(ChooseDQActivity.this);
		// Defaults to 0 when the preference is absent; launch later overwrites it with the chosen
		// version's type.
		schoolType = sharedPrefsHelper.getInt2("schoolType", 0);
		final String userId = MyApplication.getUserId();
		versionId1 = myApplicatin.getAliasId();
		
		VersionSelectBean versionSelectBean1 = versionDao.getVersionById(versionId1);
		// A placeholder is added when the stored id matches no version, so list2 is never empty
		// for loadData and launch.
		if(versionSelectBean1 != null){
			list2.add(new VersionSelectBean(versionSelectBean1.id, versionSelectBean1.versionId, versionSelectBean1.name, versionSelectBean1.schoolType));
		}else{
			list2.add(new VersionSelectBean(1, 1, "暂未选择", 2));
		}
		
		UserData userRegion = versionDao.getUserRegion((userId));
		VersionRepository versionRepository = new VersionRepository(ChooseDQActivity.this);
		// Widens the search step by step until something is found. For example, if the zone and
		// city queries return nothing but the province query returns 5 versions, qzList gets those
		// 5. The last step passes -1 for every region id.
		List<VersionSelectBean> schoolList = versionRepository.getZoneVersions(userRegion.province_id,userRegion.city_id,userRegion.zone_id,schoolType);
		if(schoolList.size() == 0){
			schoolList = versionRepository.getCityVersions(userRegion.province_id, userRegion.city_id, schoolType);
		}
		if(schoolList.size() == 0){
			schoolList = versionRepository.getProvinceVersions(userRegion.province_id, schoolType);
		}
		if(schoolList.size() == 0){
			schoolList = versionRepository.getZoneVersions(-1, -1, -1, schoolType);
		} 
		for (int i = 0; i <schoolList.size(); i++) {
			VersionSelectBean versionSelectBean = schoolList.get(i);
			qzList.add(i, versionSelectBean);
		}
		// These three headers occupy list indexes 0–2. That is why group refreshes start at index
		// 3 and group indexes above 2 are letter groups.
		List<String> entries = Arrays.asList("当前选择", "推荐选择", "选择适用地区");
		for (int i = 0; i < entries.size(); i++) {
			VersionSelectBean versionSelectBean = new VersionSelectBean();
			versionSelectBean.setName(entries.get(i));
			list.add(versionSelectBean);
		}
		ss = new File("/data/data/com.brivetro.teacher/shared_prefs/data.xml");
		ss.exists();
		String position1 = sharedPrefsHelper.getString2("gradePosition");
		// A missing or empty preference becomes 0; a non-numeric stored value would make parseInt
		// throw.
		gradePosition1 = Integer.parseInt(position1==null || position1.equals("") ? "0":position1);
		List<VersionSelectBean> xxbb = versionDao.getSchoolVersions();
		for (int i = 0; i < xxbb.size(); i++) {
			// Each school version is grouped by the upper-cased first character of the string
			// Pinyin.toPinyin returns for its name, and anything other than A–Z goes under "#". An empty
			// result would make substring throw.
			String name = Pinyin.toPinyin(xxbb.get(i).getName(),null).substring(0,1).toUpperCase();
			if(name.matches("[A-Z]")){
				xxbb.get(i).setType(name.toUpperCase());
			}else{
				xxbb.get(i).setType("#");
			}
		}
		// Sorting happens before headers are built, so the header order follows the comparator.
		Collections.sort(xxbb, new VersionTypeComparator());
		for (int i = 0; i < xxbb.size(); i++) {
			String type = xxbb.get(i).getType();
			// Adds one header per new type in sorted order. For example, types B, B, C produce the
			// headers B and C after the three fixed rows.
			if(!list1.contains(type)){
				list1.add(type);
				VersionSelectBean versionSelectBean = new VersionSelectBean();
				versionSelectBean.setName(type);
				list.add(versionSelectBean);
			}
		}
		
		for (int i = 0; i < xxbb.size(); i++) {
			VersionSelectBean versionSelectBean = xxbb.get(i);
			list3.add(i, versionSelectBean);
		}
		// The listeners set in onCreate change list and list2 and then call notify on this
		// adapter.
		versionSelectAdapter = new VersionSelectAdapter2(this, list, list2, qzList, list3);
		rv_xq.setAdapter(versionSelectAdapter);
		// Runs last because it reads list2 and sets an adapter on gv_grade, which initView
		// assigned earlier.
		loadData();
	}
	private void initView() {
		back =  findViewById(R.id.back);	
		tv_launch =  findViewById(R.id.tv_launch);
		rv_xq =  findViewById(R.id.rv_xq);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
		rv_xq.setLayoutManager(linearLayoutManager);
		back.setOnClickListener(this);
		tv_launch.setOnClickListener(this);
		// Must be found here, before initData, because loadData sets its adapter.
		gv_grade = (MyGridView) findViewById(R.id.gv_grade);
	}
	private void launch() {
		showProgress();
		// Captures the chosen version's fields now; the success callback runs later and uses these
		// fields.
		aliasName = list2.get(0).getName();
		version_Id = list2.get(0).getId();
		versionIdText = String.valueOf(list2.get(0).getVersionId());
		schoolType = list2.get(0).getShoolType();
		// LIMIT 0,1 yields at most one row, so unitId is set at most once. With no row nothing
		// is sent or saved.
		unitId = null;
		// If gradeId is null, the SQL compares GradeId = null, which matches no row. That leads to
		// the "no unit" path below.
		String sql = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = "+versionIdText+" AND ts_book.GradeId = "+gradeId+" LIMIT 0,1";
		Cursor cursor = db0.rawQuery(sql, null);
		try {
			if(cursor.moveToFirst()){
				do{
					unitId = cursor.getString(0);
				}while(cursor.moveToNext());
	   		 } 
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		// Without a unit nothing is sent or saved; the spinner is closed and the activity stays
		// open.
		if (unitId == null) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			Toast.makeText(ChooseDQActivity.this, "暂无单元数据", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Nothing local changes until the server confirms, so a failed request leaves the previous
		// selection intact.
		HttpApi.getInstance(ChooseDQActivity.this).changeDefaultBook(
				String.valueOf(MyApplication.getUserId()),
				versionIdText, gradeId, unitId,
				version_Id, new HttpApi.ConfirmCallback() {
			@Override
			public void onSucceed() {
				myApplicatin.setDeviceId(version_Id+"");
				myApplicatin.setVersionId(versionIdText);
				myApplicatin.setGradeId(gradeId);
				myApplicatin.setClassId(unitId);
				sharedPrefsHelper.putString("aliasName",aliasName);
				sharedPrefsHelper.putInt("schoolType", schoolType);
				sharedPrefsHelper.putString("gradeId", gradeId);
				sharedPrefsHelper.putString("gradePosition",gradePosition+"");
				TeachingDataStore teachingDataStore = new TeachingDataStore(ChooseDQActivity.this);
				//内部点击条目清空
				sharedPrefsHelper.putString("zzzyUnitId",unitId+",");
				sharedPrefsHelper.putString("zzzyUnitPosition","0,");
				sharedPrefsHelper.putString("zzzyUnitName",teachingDataStore.getUnitDisplayName(unitId)+"、");
				sharedPrefsHelper.putString("wkzyUnitId",unitId+",");
				sharedPrefsHelper.putString("wkzyUnitPosition","0,");
				sharedPrefsHelper.putString("wkzyUnitName",teachingDataStore.getUnitDisplayName(unitId)+"、");
				sharedPrefsHelper.putString("znzyUnitId",unitId+",");
				sharedPrefsHelper.putString("znzyUnitPosition","0,");
				sharedPrefsHelper.putString("znzyUnitName",teachingDataStore.getUnitDisplayName(unitId)+"、");
				sharedPrefsHelper.putString("zwzyUnitId",unitId+",");
				sharedPrefsHelper.putString("zwzyUnitPosition","0,");
				sharedPrefsHelper.putString("zwzyUnitName",teachingDataStore.getUnitDisplayName(unitId)+"、");
				sharedPrefsHelper.putString("dycsUnitId",unitId+",");
				sharedPrefsHelper.putString("dycsUnitPosition","0,");
				sharedPrefsHelper.putString("dycsUnitName",teachingDataStore.getUnitDisplayName(unitId)+"、");
//				外部点击清空
				sharedPrefsHelper.putString("unitId",unitId);
				sharedPrefsHelper.putString("unitPosition","0,");
				sharedPrefsHelper.putString("unitName",teachingDataStore.getUnitDisplayName(unitId));
				// Homework grade and unit positions start over at the first item.
				sharedPrefsHelper.putInt("hwGradePosition",0);
				sharedPrefsHelper.putInt("hwUnitPosition",0);
				sharedPrefsHelper.putString("bzzyUnitPosition","0,");
				sharedPrefsHelper.putString("bzzyUnitName",teachingDataStore.getUnitDisplayName(unitId)+",");
				
				sharedPrefsHelper.putString("unitId_grammar", unitId);
				sharedPrefsHelper.putString("unitName_grammar",teachingDataStore.getUnitDisplayName(unitId)+",");
				sharedPrefsHelper.putString("unitPosition_grammar","0,");
				sharedPrefsHelper.putString("unitId_class", unitId);
				sharedPrefsHelper.putString("unitName_class",teachingDataStore.getUnitDisplayName(unitId));
				sharedPrefsHelper.putString("unitPosition_class","0,");
				sharedPrefsHelper.putString("unitId_kwld", unitId);
				sharedPrefsHelper.putString("unitName_kwld",teachingDataStore.getUnitDisplayName(unitId));
				sharedPrefsHelper.putString("unitPosition_kwld","0,");
				sharedPrefsHelper.putString("unitId_kwjj", unitId);
				sharedPrefsHelper.putString("unitName_kwjj",teachingDataStore.getUnitDisplayName(unitId));
				sharedPrefsHelper.putString("unitPosition_kwjj","0,");
				sharedPrefsHelper.putString("unitId_chjj", unitId);
				sharedPrefsHelper.putString("unitName_chjj",teachingDataStore.getUnitDisplayName(unitId));
				sharedPrefsHelper.putString("unitPosition_chjj","0,");
				sharedPrefsHelper.putString("unitId_kttx", unitId);
				sharedPrefsHelper.putString("unitName_kttx",teachingDataStore.getUnitDisplayName(unitId));
				sharedPrefsHelper.putString("unitPosition_kttx","0,");
				
				
				sharedPrefsHelper.putString("unitId_micro", unitId);
				sharedPrefsHelper.putString("unitName_micro",teachingDataStore.getUnitDisplayName(unitId));
				// Posted after all the preference writes above, so a subscriber reading these keys
				// sees the new values.
				EventBus.getDefault().post(new ResultHolder<>(4));
				EventBus.getDefault().post(new ResultHolder<>(5));
				// Waits 1500 ms before dismissing the spinner, showing the success toast and
				// closing.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (loadingDialog != null) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						}
						Toast.makeText(ChooseDQActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						finish();

					}
				}, 1500);
			}

			@Override
			public void OnHttpError(String error) {
				if (loadingDialog != null) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				Toast.makeText(ChooseDQActivity.this, error, Toast.LENGTH_SHORT).show();
			}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.tv_launch:
			launch();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosedq2);
		initView();
		initData();
		versionSelectAdapter.setGroupListener(new VersionSelectAdapter2.OnGroupClickListener() {
			@Override
			public void onGroupClick(int position) {
				// Toggle logic, for example: with none highlighted, tapping 4 highlights 4;
				// tapping 4 again clears all; tapping 5 instead leaves only 5 highlighted.
				if (colorPosition == -1){
					list.get(position).setSelected(true);
					colorPosition = position;
				} else if (colorPosition == position){
					for (VersionSelectBean versionSelectBean : list) {
						versionSelectBean.setSelected(false);
					}
					colorPosition = -1;
				}else if (colorPosition != position){
					for (VersionSelectBean versionSelectBean : list) {
						versionSelectBean.setSelected(false);
					}
					list.get(position).setSelected(true);
					colorPosition = position;
				}
				// Refreshes from index 3, after the three fixed headers, where the letter groups
				// start.
				versionSelectAdapter.notifyItemRangeChanged(3,list.size());
			}
		});
		versionSelectAdapter.setVersionListener(new VersionSelectAdapter2.OnVersionSelectedListener() {
			@Override
			public void onVersionSelected(int position, VersionSelectBean versionSelectBean) {
				// Replaces the single current choice and refreshes row 0, which shows it.
				list2.clear();
				list2.add(versionSelectBean);
				versionSelectAdapter.notifyItemChanged(0);
				// If the picked bean has no type and a letter group (index above 2) is
				// highlighted, the group rows are redrawn as well.
				if (TextUtils.isEmpty(versionSelectBean.getType()) && colorPosition > 2){
					versionSelectAdapter.notifyItemRangeChanged(3,list.size());
				}
				// A newly picked version starts at its first grade instead of the saved position.
				gradePosition1 = 0;
				loadData();
			}
		});
	}

	/**
	 * Maps grade ids 11–19 to display labels; any other id returns null.
	 */
	protected String gradeName(int gradeId2) {
		String gradeName = null;
		switch (gradeId2) {
		case 11:
			gradeName = "6A";
			break;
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
		}
		return gradeName;
	}
}
