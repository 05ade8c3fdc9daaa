/*
 * Lets the user pick a textbook version and grade from a popup with two grids, using the SQLite
 * tables ts_bookversion and ts_book, and saves the choice through SharedPrefsHelper. onCreate
 * binds the views first, then loadData reads the version list, the grade list for the saved
 * version id and the saved grid positions, and only then does initPopup build the adapters, since
 * they wrap those lists and restore those positions. Clicking a version reloads the grade list and
 * clicking a grade updates the chosen id, both through shared fields. The popup's dismiss listener
 * writes those fields and the first unit of the chosen book to preferences, refreshes the label
 * and cover image, and posts an EventBus event.
 */
package com.brivetro.teacher.activity.me;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter6.BlueChoiceAdapter;
import com.brivetro.teacher.adapter6.OrangeChoiceAdapter;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextBookSettingActivity extends ActivityManager {

	private TextView backButton; // 返回
	private LinearLayout expandLayout; // 展开的
	private TextView expandText; // 展开
	private ImageView arrowImage; // 展开的图标
	/*
	 * PopupWindow
	 */
	private PopupWindow popupWindow;
	private View popupView;
	private GridView versionGrid; // 版本
	private GridView gradeGrid; // 年级
	private OrangeChoiceAdapter adapter; // 版本的adapter
	private BlueChoiceAdapter adapter1; // 年级的adapter
	private TextView versionLabel; // 版本标签
	private ImageView a_book; // 版本图标

	/**
	 * Rows of ts_bookversion in query order; a version grid position is an index into this list.
	 */
	private List<VersionItem> versionList;
	/**
	 * Grades of the version now shown in the grid. A version click replaces it with a new list, so
	 * a grade position is only meaningful against the list of the version it was taken from.
	 */
	private List<GradeItem> gradeList;
	/**
	 * Readable database from MyApplication, shared by loadData, the version click listener and
	 * SaveOnDismissListener.
	 */
	private SQLiteDatabase db;
	private SharedPrefsHelper sph;
	private int versionPosition; // 当前选中的版本位置
	private int gradePosition; // 当前选中的年级位置
	/**
	 * Filled in loadData from the saved position strings and clamped there. Both stay 0 when the
	 * preferences file is absent, and initPopup uses them as indexes into the lists.
	 */
	private int Versionid; // 保存的版本位置
	private int Gradeid; // 保存的年级位置
	/**
	 * Set in loadData before initPopup reads it; whether this file exists decides between default
	 * and restored selections.
	 */
	private File filexml;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.text_book_setting);
		// bindViews must come first because loadData writes versionLabel and a_book. initPopup
		// comes after loadData because its adapters wrap the loaded lists and read Versionid,
		// Gradeid and filexml.
		bindViews();
		loadData();

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		expandLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the popup switches the toggle to its collapsed text and icon and dims
				// the window to 0.9; SaveOnDismissListener undoes all three.
				expandText.setText("收起");
				arrowImage.setBackgroundResource(R.drawable.image_u328);
				popupWindow.showAsDropDown(expandLayout, 0, 0);
				setBackgroundAlpha((float) 0.9);

			}
		});
		initPopup();
	}

	private void initPopup() {
		// 获取LayoutInflater实例
		LayoutInflater inflater = LayoutInflater.from(TextBookSettingActivity.this);
		// 调用inflate方法
		popupView = inflater.inflate(R.layout.activity_c111_popup, null);

		// 实例化popupWindow
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable, here fully transparent, is what lets PopupWindow dismiss on
		// outside touches and back presses, together with the focusable flag passed above.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
		versionGrid = (GridView) popupView.findViewById(R.id.version_grid);// 版本
		gradeGrid = (GridView) popupView.findViewById(R.id.grade_grid);// 年级

		adapter = new OrangeChoiceAdapter(versionList, TextBookSettingActivity.this);
		adapter1 = new BlueChoiceAdapter(gradeList, TextBookSettingActivity.this);

		// With no preferences file, the first version and first grade are selected. Otherwise the
		// saved positions are restored.
		if (!filexml.exists()) {
			adapter.setSelectedPosition(0);
			adapter.notifyDataSetChanged();
			adapter1.setSelectedPosition(0);
			adapter1.notifyDataSetChanged();
			versionPosition = 0;
			gradePosition = 0;
			// The ids come from element 0, so both lists must be non-empty at this point.
			versionid = versionList.get(0).getVersionId();
			gradeid = gradeList.get(0).getGradeId();
		} else {
			// Versionid indexes versionList, and Gradeid indexes gradeList, which loadData built
			// for the saved versionId. A saved index past either list's end makes the get calls
			// below throw.
			adapter.setSelectedPosition(Versionid);
			adapter.notifyDataSetChanged();
			adapter1.setSelectedPosition(Gradeid);
			adapter1.notifyDataSetChanged();
			versionPosition = Versionid;
			gradePosition = Gradeid;
			versionid = versionList.get(Versionid).getVersionId();
			gradeid = gradeList.get(Gradeid).getGradeId();
		}
		versionGrid.setAdapter(adapter);
		gradeGrid.setAdapter(adapter1);
		versionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A version click updates the highlight and position, then rebuilds the grade grid
				// for that version and resets the grade choice to its first entry.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				versionPosition = position;
				VersionItem versionItem = versionList.get(position);
				// A new list is assigned rather than the old one cleared, because the old adapter1
				// still wraps the old list.
				gradeList = new ArrayList<GradeItem>();
				versionid = versionItem.getVersionId();
				// Same query as in loadData. Only column 0, GradeId, is read, and each row becomes
				// one grade in result order.
				String sql = "select GradeId,RealGradeId from ts_book where VersionId = " + versionid;
				Cursor cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					GradeItem gradeItem = new GradeItem();
					int gradeid = cursor.getInt(0);
					String gradename = getGradeName(gradeid);
					gradeItem.setGradeName(gradename);
					// The numeric id is stored as a string; it is later concatenated into SQL and
					// saved to preferences.
					gradeItem.setGradeId("" + gradeid);
					gradeList.add(gradeItem);
				}
				cursor.close();

				// The field is replaced with a fresh adapter. The grade listener below reads
				// adapter1 and gradeList at click time, so it follows the new version
				// automatically.
				adapter1 = new BlueChoiceAdapter(gradeList, TextBookSettingActivity.this);
				gradeGrid.setAdapter(adapter1);
				gradeGrid.setSelection(0);
				adapter1.setSelectedPosition(0);
				gradePosition = 0;
				adapter1.notifyDataSetChanged();
				// Requires at least one ts_book row for the version. The first grade becomes the
				// chosen id, matching gradePosition 0.
				GradeItem gradeItem = gradeList.get(0);
				gradeid = gradeItem.getGradeId();
			}
		});
		gradeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A grade click only changes the highlighted cell and the chosen position and id;
				// nothing is saved until the popup is dismissed.
				adapter1.setSelectedPosition(position);
				adapter1.notifyDataSetChanged();
				gradePosition = position;
				GradeItem gradeItem = gradeList.get(position);
				gradeid = gradeItem.getGradeId();
			}
		});
		// Saving happens on every dismissal, whether by outside tap, back press or explicit
		// dismiss, so there is no separate confirm step.
		popupWindow.setOnDismissListener(new SaveOnDismissListener());
	}

	/**
	 * Persists the current selection when the popup closes, then refreshes the screen and restores
	 * the toggle and window alpha.
	 */
	private class SaveOnDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Ids and positions are all stored as strings; loadData parses the positions back with
			// Integer.parseInt.
			sph.putString("versionId", versionid);
			sph.putString("gradeId", gradeid);
			sph.putString("versionPosition", "" + versionPosition);
			sph.putString("gradePosition", "" + gradePosition);
			TeachingDataStore teachingDataStore = new TeachingDataStore(TextBookSettingActivity.this);
			// Joins books to their units for the chosen version and grade. LIMIT 0,1 returns at
			// most one row, so the loop runs at most once; with no row, unitId keeps its earlier
			// value, which is null on first use.
			String sqlUnit = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = "
					+ versionid + " AND ts_book.GradeId = " + gradeid + " LIMIT 0,1";
			Cursor cursor = db.rawQuery(sqlUnit, null);
			while (cursor.moveToNext()) {
				unitId = cursor.getString(0);
			}
			cursor.close();
			// The same first unit is written under many key families, and each position is reset
			// to the first entry "0,". Some values end with "," or "、" as a list separator and
			// others are stored bare, matching how each key is formatted.
			sph.putString("zzzyUnitId", unitId + ",");
			sph.putString("zzzyUnitPosition", "0,");
			sph.putString("zzzyUnitName", teachingDataStore.getUnitDisplayName(unitId) + "、");
			sph.putString("wkzyUnitId", unitId + ",");
			sph.putString("wkzyUnitPosition", "0,");
			sph.putString("wkzyUnitName", teachingDataStore.getUnitDisplayName(unitId) + "、");
			sph.putString("znzyUnitId", unitId + ",");
			sph.putString("znzyUnitPosition", "0,");
			sph.putString("znzyUnitName", teachingDataStore.getUnitDisplayName(unitId) + "、");
			sph.putString("zwzyUnitId", unitId + ",");
			sph.putString("zwzyUnitPosition", "0,");
			sph.putString("zwzyUnitName", teachingDataStore.getUnitDisplayName(unitId) + "、");
			sph.putString("dycsUnitId", unitId + ",");
			sph.putString("dycsUnitPosition", "0,");
			sph.putString("dycsUnitName", teachingDataStore.getUnitDisplayName(unitId) + "、");
			sph.putString("unitId", unitId);
			sph.putString("unitPosition", "0,");
			sph.putString("unitName", teachingDataStore.getUnitDisplayName(unitId));
			// This one position is stored as an int, unlike the string positions around it.
			sph.putInt("hwUnitPosition", 0);
			sph.putString("bzzyUnitPosition", "0,");
			sph.putString("bzzyUnitName", teachingDataStore.getUnitDisplayName(unitId) + ",");
			sph.putString("unitId_grammar", unitId);
			sph.putString("unitName_grammar", teachingDataStore.getUnitDisplayName(unitId) + ",");
			sph.putString("unitPosition_grammar", "0,");
			sph.putString("unitId_class", unitId);
			sph.putString("unitName_class", teachingDataStore.getUnitDisplayName(unitId));
			sph.putString("unitPosition_class", "0,");
			sph.putString("unitId_kwld", unitId);
			sph.putString("unitName_kwld", teachingDataStore.getUnitDisplayName(unitId));
			sph.putString("unitPosition_kwld", "0,");
			sph.putString("unitId_kwjj", unitId);
			sph.putString("unitName_kwjj", teachingDataStore.getUnitDisplayName(unitId));
			sph.putString("unitPosition_kwjj", "0,");
			sph.putString("unitId_chjj", unitId);
			sph.putString("unitName_chjj", teachingDataStore.getUnitDisplayName(unitId));
			sph.putString("unitPosition_chjj", "0,");
			sph.putString("unitId_kttx", unitId);
			sph.putString("unitName_kttx", teachingDataStore.getUnitDisplayName(unitId));
			sph.putString("unitPosition_kttx", "0,");
			sph.putString("unitId_micro", unitId);
			sph.putString("unitName_micro", teachingDataStore.getUnitDisplayName(unitId));
			MyApplication.enableLog = false;
			// 更新显示的版本年级
			versionLabel.setText(versionList.get(versionPosition).getVersionName() + "-"
					+ gradeList.get(gradePosition).getGradeName());
			// Must run after the label is set, because updateLevelImage chooses the image from the
			// label text.
			updateLevelImage();
			expandText.setText("展开");
			arrowImage.setBackgroundResource(R.drawable.image_u313);
			// Broadcasts a ResultHolder carrying 1 to every EventBus subscriber registered for
			// that type.
			EventBus.getDefault().post(new ResultHolder<Integer>(1));
			popupWindow.dismiss();
			// Alpha 1 also clears FLAG_DIM_BEHIND in setBackgroundAlpha, which undoes the dimming
			// applied when the popup opened.
			setBackgroundAlpha((float) 1);
		}

	}

	/**
	 * Chooses the cover drawable by exact match on the label text, formatted as version name, "-",
	 * grade name; for example "适用外研-8B" selects wy11b. When no string matches, the current image
	 * is left as it is.
	 */
	private void updateLevelImage() {
		if (versionLabel.getText().equals("适用人教-7A")) {
			a_book.setBackgroundResource(R.drawable.rjj10a);
		} else if (versionLabel.getText().equals("适用人教-7B")) {
			a_book.setBackgroundResource(R.drawable.rjj10b);
		} else if (versionLabel.getText().equals("适用人教-8A")) {
			a_book.setBackgroundResource(R.drawable.rjj11a);
		} else if (versionLabel.getText().equals("适用人教-8B")) {
			a_book.setBackgroundResource(R.drawable.rjj11b);
		} else if (versionLabel.getText().equals("适用人教-9全")) {
			a_book.setBackgroundResource(R.drawable.rjj12a);
		} else if (versionLabel.getText().equals("适用外研-7A")) {
			a_book.setBackgroundResource(R.drawable.wy10a);
		} else if (versionLabel.getText().equals("适用外研-7B")) {
			a_book.setBackgroundResource(R.drawable.wy10b);
		} else if (versionLabel.getText().equals("适用外研-8A")) {
			a_book.setBackgroundResource(R.drawable.wy11a);
		} else if (versionLabel.getText().equals("适用外研-8B")) {
			a_book.setBackgroundResource(R.drawable.wy11b);
		} else if (versionLabel.getText().equals("适用外研-9A")) {
			a_book.setBackgroundResource(R.drawable.wy12a);
		} else if (versionLabel.getText().equals("适用外研-9B")) {
			a_book.setBackgroundResource(R.drawable.wy12b);
		} else if (versionLabel.getText().equals("适用译林牛津-7A")) {
			a_book.setBackgroundResource(R.drawable.bk10a);
		} else if (versionLabel.getText().equals("适用译林牛津-7B")) {
			a_book.setBackgroundResource(R.drawable.bk10b);
		} else if (versionLabel.getText().equals("适用译林牛津-8A")) {
			a_book.setBackgroundResource(R.drawable.bk11a);
		} else if (versionLabel.getText().equals("适用译林牛津-8B")) {
			a_book.setBackgroundResource(R.drawable.bk11b);
		} else if (versionLabel.getText().equals("适用译林牛津-9A")) {
			a_book.setBackgroundResource(R.drawable.bk12a);
		} else if (versionLabel.getText().equals("适用译林牛津-9B")) {
			a_book.setBackgroundResource(R.drawable.bk12b);
		} else if (versionLabel.getText().equals("适用仁爱-7A")) {
			a_book.setBackgroundResource(R.drawable.af10a);
		} else if (versionLabel.getText().equals("适用仁爱-7B")) {
			a_book.setBackgroundResource(R.drawable.af10b);
		} else if (versionLabel.getText().equals("适用仁爱-8A")) {
			a_book.setBackgroundResource(R.drawable.af11a);
		} else if (versionLabel.getText().equals("适用仁爱-8B")) {
			a_book.setBackgroundResource(R.drawable.af11b);
		} else if (versionLabel.getText().equals("适用仁爱-9A")) {
			a_book.setBackgroundResource(R.drawable.af12a);
		} else if (versionLabel.getText().equals("适用仁爱-9B")) {
			a_book.setBackgroundResource(R.drawable.af12b);
		} else if (versionLabel.getText().equals("适用上海牛津-7A")) {
			a_book.setBackgroundResource(R.drawable.image_u27);
		} else if (versionLabel.getText().equals("适用上海牛津-7B")) {
			a_book.setBackgroundResource(R.drawable.image_u28);
		} else if (versionLabel.getText().equals("适用上海牛津-8A")) {
			a_book.setBackgroundResource(R.drawable.image_u29);
		} else if (versionLabel.getText().equals("适用上海牛津-8B")) {
			a_book.setBackgroundResource(R.drawable.image_u30);
		} else if (versionLabel.getText().equals("适用上海牛津-9A")) {
			a_book.setBackgroundResource(R.drawable.image_u31);
		} else if (versionLabel.getText().equals("适用上海牛津-9B")) {
			a_book.setBackgroundResource(R.drawable.image_u32);
		} else if (versionLabel.getText().equals("适用鲁教-6A")) {
			a_book.setBackgroundResource(R.drawable.ljj78a);
		} else if (versionLabel.getText().equals("适用鲁教-6B")) {
			a_book.setBackgroundResource(R.drawable.ljj78b);
		} else if (versionLabel.getText().equals("适用鲁教-7A")) {
			a_book.setBackgroundResource(R.drawable.ljj910a);
		} else if (versionLabel.getText().equals("适用鲁教-7B")) {
			a_book.setBackgroundResource(R.drawable.ljj910b);
		} else if (versionLabel.getText().equals("适用鲁教-8A")) {
			a_book.setBackgroundResource(R.drawable.ljj1112a);
		} else if (versionLabel.getText().equals("适用鲁教-8B")) {
			a_book.setBackgroundResource(R.drawable.ljj1112b);
		} else if (versionLabel.getText().equals("适用鲁教-8A")) {
			a_book.setBackgroundResource(R.drawable.ljj1112c);
		} else if (versionLabel.getText().equals("适用北师大-7A")) {
			a_book.setBackgroundResource(R.drawable.bsd10a);
		} else if (versionLabel.getText().equals("适用北师大-7B")) {
			a_book.setBackgroundResource(R.drawable.bsd10b);
		} else if (versionLabel.getText().equals("适用北师大-8A")) {
			a_book.setBackgroundResource(R.drawable.bsd11a);
		} else if (versionLabel.getText().equals("适用北师大-8B")) {
			a_book.setBackgroundResource(R.drawable.bsd11b);
		} else if (versionLabel.getText().equals("适用北师大-9全")) {
			a_book.setBackgroundResource(R.drawable.bsd12a);
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Builds versionList and the grade list for the saved version id, then restores saved
		// positions and the label. It needs bindViews to have run and must finish before
		// initPopup.
		MyApplication master = MyApplication.getInstance();
		versionList = new ArrayList<VersionItem>();
		gradeList = new ArrayList<GradeItem>();
		db = master.getReadableDatabase();
		sph = new SharedPrefsHelper(this);
		// The saved position is read here but parsed only after the file check below.
		String savedVersion = sph.getString2("versionPosition");
		// 获取版本数据
		String sql1 = "SELECT * FROM ts_bookversion Where VersionId IN(1,2,3,4,5,6,20)";
		// Column 0 is taken as the id and column 1 as the name, so this relies on the column order
		// of ts_bookversion.
		Cursor cursor1 = db.rawQuery(sql1, null);
		while (cursor1.moveToNext()) {
			VersionItem item = new VersionItem();
			String versionid = cursor1.getString(0);
			String version = cursor1.getString(1);
			item.setVersionId(versionid);
			item.setVersionName(version);
			versionList.add(item);
		}
		cursor1.close();
		// With no saved version id, the first version's id is used and saved, which requires
		// versionList to be non-empty.
		String sqlVer = sph.getString2("versionId");
		if (TextUtils.isEmpty(sqlVer)) {
			sqlVer = versionList.get(0).getVersionId();
			sph.putString("versionId", sqlVer); // 关键字
		}
		// The grade grid starts with the grades of the saved versionId, not of the version at the
		// saved position.
		String sql = "select GradeId,RealGradeId from ts_book where VersionId = " + sqlVer;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			GradeItem item = new GradeItem();
			int gradeid = cursor.getInt(0);
			String gradename = getGradeName(gradeid);
			item.setGradeName(gradename);
			item.setGradeId("" + gradeid);
			gradeList.add(item);
		}
		cursor.close();
		filexml = new File("/data/data/com.brivetro.teacher/shared_prefs/data.xml");
		// Without the file, Versionid and Gradeid stay 0, and the label and image are left as the
		// layout sets them.
		if (!filexml.exists())
			return;
		// 获取保存的版本、年级位置
		Versionid = Integer.parseInt((savedVersion == null || savedVersion.equals("")) ? "0" : savedVersion);
		String savedGrade = sph.getString2("gradePosition");
		// Null or empty saved strings parse as "0"; any other non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		Gradeid = Integer.parseInt((savedGrade == null || savedGrade.equals("")) ? "0" : savedGrade);
		// A saved position of 19 is mapped to 6. Any other value above 6 resets both positions to
		// 0 and shows a fixed label with a toast. Values 0 to 6 are used as they are: for example
		// "3" shows versionList[3]'s name plus "-" plus the saved grade's name.
		if (Versionid == 19) {
			Versionid = 6;
			versionLabel.setText(versionList.get(Versionid).getVersionName() + "-" + gradeList.get(Gradeid).getGradeName());
		} else if (Versionid > 6) {
			Versionid = 0;
			Gradeid = 0;
			versionLabel.setText("适用人教-7A");
			Toast.makeText(this, "版本有误，请重新选择", Toast.LENGTH_LONG).show();
		} else {
			versionLabel.setText(versionList.get(Versionid).getVersionName() + "-" + gradeList.get(Gradeid).getGradeName());
		}
		updateLevelImage();
	}

	private void bindViews() {
		backButton = (TextView) findViewById(R.id.return_back);
		versionLabel = (TextView) findViewById(R.id.gradelabel); // 版本年纪label
		a_book = (ImageView) findViewById(R.id.a_book); // 版本年纪图标
		expandText = (TextView) findViewById(R.id.text_zhankai);
		arrowImage = (ImageView) findViewById(R.id.icon_arrow);
		expandLayout = (LinearLayout) findViewById(R.id.zhankai);
		/*
		 * 展开的字
		 */
		expandText.setText("展开");
		arrowImage.setBackgroundResource(R.drawable.image_u313);
	}

	/**
	 * Maps GradeId 11 to 19 onto labels, for example 15 gives "8A". Any other id returns null,
	 * which shows as "null" when concatenated into the label.
	 */
	protected String getGradeName(int gradeid) {
		String gradeName = null;
		switch (gradeid) {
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
		default:
			break;
		}
		return gradeName;
	}

	/**
	 * Chosen version and grade ids and the first unit id, written by onCreate's popup setup and
	 * the grid listeners and read by SaveOnDismissListener.
	 */
	private String versionid, gradeid, unitId;

	/**
	 * 设置窗口的透明度
	 */
	public void setBackgroundAlpha(float f) {
		// Sets the window alpha and adds FLAG_DIM_BEHIND for values other than exactly 1, clearing
		// the flag when the value is 1.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = f; // 0.0-1.0
		if (f == 1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		getWindow().setAttributes(layoutParams);
	}
}
