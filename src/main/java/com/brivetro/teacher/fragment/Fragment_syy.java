/*
 * Shows a list of SYYInfo entries and, for the entry picked, fills three Chinese/English text
 * pairs and three voice file names. Those voice names drive either a single clip, played from one
 * of the three horn icons, or a chained playback of all three in which the playing pair is
 * highlighted. The checked entries are turned into an XML string by XmlInfo, and a popup then
 * projects it through ShowActivity or saves it into ts_class_task before projecting. The player,
 * the voice list and the playback flags are static, so every instance of this fragment shares
 * them. initView must run before initData, because initData calls UpData, which writes into the
 * views.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPreferences;
import com.brivetro.teacher.Utils.XmlInfo;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.activity.teaching.SYYInfo;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.SYYListAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fragment_syy extends Fragment implements View.OnClickListener {

	private View view;

	/**
	 * Static fields are shared by all instances of this class. isPlay is true only during chained
	 * playback, and voiceIndex (0 to 2) marks which of the three clips that chain is on.
	 */
	private static MediaPlayer mediaPlayer;
	private static List<String> voiceList;
	private static boolean isPlay = false;
	private static int voiceIndex = 0;

	private ListView syy_list;
	private TextView syy_unit, syy_cntext1, syy_entext1, syy_cntext2, syy_entext2, syy_cntext3, syy_entext3, play_text;

	/**
	 * Filled by Menu.getSYYExpandInfo1(4); each entry's select flag records whether its checkbox
	 * is ticked.
	 */
	public List<SYYInfo> syyList;
	private SYYListAdapter myListAdapter;

	private List<AmusementInfo> amuseList;

	private PopupWindow startpopwind;
	private View start_view;

	private XmlInfo xmlInfo;
	private SQLiteDatabase record;
	/**
	 * Rebuilt on each show click and read later by the save handler, which expects it to hold at
	 * least one entry.
	 */
	private List<SYYInfo> syyIsSelectedList;
	private EditText en;
	private String xmlStr,gradeIdId,versionId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_syy, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		syy_unit = (TextView) view.findViewById(R.id.amuseedit_unit4);
		syy_list = (ListView) view.findViewById(R.id.amuseedit_list4);
		LinearLayout paly4 = (LinearLayout) view.findViewById(R.id.amuseedit_play4);
		syy_cntext1 = (TextView) view.findViewById(R.id.amuseedit_syy_cntext1);
		syy_entext1 = (TextView) view.findViewById(R.id.amuseedit_syy_entext1);
		syy_cntext2 = (TextView) view.findViewById(R.id.amuseedit_syy_cntext2);
		syy_entext2 = (TextView) view.findViewById(R.id.amuseedit_syy_entext2);
		syy_cntext3 = (TextView) view.findViewById(R.id.amuseedit_syy_cntext3);
		syy_entext3 = (TextView) view.findViewById(R.id.amuseedit_syy_entext3);
		play_text = (TextView) view.findViewById(R.id.amuseedit_playtext4);
		ImageView syy_horn1 = (ImageView) view.findViewById(R.id.amuseedit_syy_horn1);
		ImageView syy_horn2 = (ImageView) view.findViewById(R.id.amuseedit_syy_horn2);
		ImageView syy_horn3 = (ImageView) view.findViewById(R.id.amuseedit_syy_horn3);
		Button show4 = (Button) view.findViewById(R.id.amuseedit_show4);
		Button select_total4 = (Button) view.findViewById(R.id.amuseedit_total4);
		Button select_empty4 = (Button) view.findViewById(R.id.amuseedit_empty4);
		paly4.setOnClickListener(this);
		syy_horn1.setOnClickListener(this);
		syy_horn2.setOnClickListener(this);
		syy_horn3.setOnClickListener(this);
		show4.setOnClickListener(this);
		select_total4.setOnClickListener(this);
		select_empty4.setOnClickListener(this);
	}

	private void initData() {
		xmlInfo = new XmlInfo();

		MyApplication myApplication = MyApplication.getInstance();
		record = myApplication.getWritableDatabase();
		SharedPreferences myspf = new SharedPreferences(getContext());
		versionId = myspf.Read_Data("versionId");
		gradeIdId = myspf.Read_Data("gradeId");

		Menu menu = new Menu(getContext());
		// voiceList must exist before UpData at the end of this method fills it.
		voiceList = new ArrayList<String>();
		syyList = menu.getSYYExpandInfo1(4);

		myListAdapter = new SYYListAdapter(getContext(), syyList, syyListener);
		syy_list.setAdapter(myListAdapter);
		
		// Position 0 needs syyList to hold at least one entry, and each entry must carry at least
		// three AmusementInfo items.
		UpData(syyList,0);
	}

	/**
	 * In chained mode, highlights the pair at voiceIndex, then releases any previous player and
	 * plays the named file synchronously through prepare().
	 */
	private void Mp3Player(String voice) {
		if (isPlay) {
			switch (voiceIndex) {
			case 0:
				syy_entext1.setTextColor(Color.parseColor("#fa9312"));
				syy_cntext1.setTextColor(Color.parseColor("#fa9312"));
				break;
			case 1:
				syy_entext2.setTextColor(Color.parseColor("#fa9312"));
				syy_cntext2.setTextColor(Color.parseColor("#fa9312"));
				break;
			case 2:
				syy_entext3.setTextColor(Color.parseColor("#fa9312"));
				syy_cntext3.setTextColor(Color.parseColor("#fa9312"));
				break;
			}
		}

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}

		String sDir = "";
		// Uses the external storage base path when storage is mounted and the app's private data
		// directory otherwise. For example, voice "a.mp3" with storage mounted gives
		// "/sdcard/tingshou/book/mp3/a.mp3".
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sDir = "/sdcard/tingshou/";
		} else {
			sDir = "/data/data/com.brivetro.teacher/";
		}

		sDir = sDir + "book/mp3/" + voice;

		File file = new File(sDir);
		if (file.exists()) {
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.reset();
				mediaPlayer.setDataSource(sDir);
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
				isPlay = false;
				play_text.setText("试听");
				changeColor();
			}
		}

		// no player exists yet when the first requested file is missing
		if (mediaPlayer == null) {
			return;
		}

		// On completion, releases the player and, in chained mode only, un-highlights the finished
		// pair. It then advances: index 0 plays clip 1, index 1 plays clip 2, and after index 2
		// the chain ends and the label resets.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				if (isPlay) {
					switch (voiceIndex) {
					case 0:
						syy_entext1.setTextColor(Color.parseColor("#4c4c4c"));
						syy_cntext1.setTextColor(Color.parseColor("#4c4c4c"));
						break;
					case 1:
						syy_entext2.setTextColor(Color.parseColor("#4c4c4c"));
						syy_cntext2.setTextColor(Color.parseColor("#4c4c4c"));
						break;
					case 2:
						syy_entext3.setTextColor(Color.parseColor("#4c4c4c"));
						syy_cntext3.setTextColor(Color.parseColor("#4c4c4c"));
						break;
					}
					if (voiceIndex < 2) {
						voiceIndex++;
						Mp3Player(voiceList.get(voiceIndex));
					} else {
						isPlay = false;
						play_text.setText("试听");
					}
				}
			}
		});
	}

	// 初始化弹出窗口
	@SuppressWarnings("deprecation")
	public void initStartPopWindow() {
		// The popup is inflated again on each show click, so en and start_view always refer to the
		// current popup.
		start_view = LayoutInflater.from(getContext()).inflate(R.layout.start_pop, null);
		// A focusable popup that can be touched outside, on a translucent dark background. Closing
		// it by outside touch also fires the dismiss listener, which restores the activity's
		// opacity.
		startpopwind = new PopupWindow(start_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		startpopwind.setFocusable(true);
		ColorDrawable cp = new ColorDrawable(0xb0000000);
		startpopwind.setBackgroundDrawable(cp);
		startpopwind.setOutsideTouchable(true);
		startpopwind.setOnDismissListener(new poponDismissListener());

		TextView pj = (TextView) start_view.findViewById(R.id.projection);
		TextView sv_pj = (TextView) start_view.findViewById(R.id.save_projection);
		en = (EditText) start_view.findViewById(R.id.editname);
		// Pre-fills the save name with a fixed prefix that the user can extend.
		en.setText("说谚语-");
		
		//投影
		pj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Projection only launches ShowActivity with the XML and style 14; nothing is
				// written to the database.
				Intent intent = new Intent(getActivity(), ShowActivity.class);
				intent.putExtra("text", xmlStr);
				intent.putExtra("style", 14);
				getContext().startActivity(intent);
				startpopwind.dismiss();
				((AmusementEditActivity) getContext()).setWindowAlpha(1f);
			}
		});
		
		// 发布
		sv_pj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String current_time = sDateFormat.format(new Date());
				String expect_time, profile, save_name, unit;
				List<String> unitList = new ArrayList<String>();

				save_name = en.getText().toString().trim();
				// The profile starts with the first entry's getUnit() value, and getUnitName() of
				// each later entry is appended only if that name is new. For example, unit names
				// A, A, B give unitList [A, B], and only "B" is appended.
				unit = syyIsSelectedList.get(0).getUnitName();
				String unitStr = syyIsSelectedList.get(0).getUnit();
				if (syyIsSelectedList.size() != 1) {
					unitList.add(unit);
					for (int i = 1; i < syyIsSelectedList.size(); i++) {
						if (!unitList.contains(syyIsSelectedList.get(i).getUnitName())) {
							unitList.add(syyIsSelectedList.get(i).getUnitName());
							unitStr += syyIsSelectedList.get(i).getUnitName();
						}
					}
				}
				profile = unitStr + "  " + "共" + syyIsSelectedList.size() + "篇课文";
				// Five per selected item; three items give "15".
				expect_time = (syyIsSelectedList.size() * 5) + "";
				String sql = "insert into ts_class_task(type, last_time, expect_time, profile, name, text, version, grade) values (?,?,?,?,?,?,?,?)";
				// Type 14 matches the style passed to ShowActivity. The insert is parameterised,
				// so the user-entered name goes in as a bound value.
				record.execSQL(sql, new Object[] { 14, current_time, expect_time, profile, save_name, xmlStr,
						versionId, gradeIdId });
				startpopwind.dismiss();
				((AmusementEditActivity) getContext()).setWindowAlpha(1f);
				
				// After saving, the same projection screen as the projection button is opened.
				Intent intent = new Intent(getContext(), ShowActivity.class);
				intent.putExtra("text", xmlStr);
				intent.putExtra("style", 14);
				getContext().startActivity(intent);
				startpopwind.dismiss();
				((AmusementEditActivity) getContext()).setWindowAlpha(1f);
			}
		});
	}

	// 监听控件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 复选框全选
		case R.id.amuseedit_total4:
			// Ticks every entry and refreshes the list.
			for (int i = 0; i < syyList.size(); i++) {
				syyList.get(i).setSelect(true);
				myListAdapter.notifyDataSetChanged();
			}
			break;
		// 复选框全不选
		case R.id.amuseedit_empty4:
			// Unticks every entry and refreshes the list.
			for (int i = 0; i < syyList.size(); i++) {
				syyList.get(i).setSelect(false);
				myListAdapter.notifyDataSetChanged();
			}
			break;
		// 试听
		case R.id.amuseedit_play4:
			// Toggles chained playback. Stopping releases the player and clears the highlights,
			// while starting always begins again from clip 0.
			if (isPlay) {
				isPlay = false;
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				play_text.setText("试听");
				changeColor();
			} else {
				isPlay = true;
				play_text.setText("结束");
				voiceIndex = 0;
				Mp3Player(voiceList.get(0));
			}
			break;
		// 选中内容信息
		case R.id.amuseedit_show4:
			// Gathers the ticked entries, in list order, into syyIsSelectedList.
			syyIsSelectedList = new ArrayList<SYYInfo>();
			for (int i = 0; i < syyList.size(); i++) {
				if (syyList.get(i).isSelect()) {
					syyIsSelectedList.add(syyList.get(i));
				}
			}
			if (syyIsSelectedList.size() == 0) {
				Toast.makeText(getContext(), "请选择内容", Toast.LENGTH_SHORT).show();
				return;
			}

			// Stops any audio before the popup opens. Chained mode is left first so that no
			// completion callback chains onward.
			if (mediaPlayer != null) {
				if (isPlay) {
					isPlay = false;
					play_text.setText("试听");
					changeColor();
				}
				mediaPlayer.release();
			}
			// xmlStr has to be built here, before the popup exists, because both popup buttons
			// read it.
			xmlStr = xmlInfo.WriteSYYXmlStr(14, syyIsSelectedList);
			initStartPopWindow();
			((AmusementEditActivity) getContext()).setWindowAlpha(0.5f);
			startpopwind.showAtLocation(start_view, Gravity.CENTER, 0, 0);
			break;
		// Each horn icon plays a single clip. isPlay is cleared first, so the clip is not
		// highlighted and its completion does not chain to the next one.
		case R.id.amuseedit_syy_horn1:
			if (mediaPlayer != null) {
				if (isPlay) {
					isPlay = false;
					play_text.setText("试听");
					changeColor();
				}
				mediaPlayer.release();
			}
			// Index 0 matches the first pair, since UpData adds the voices in display order.
			Mp3Player(voiceList.get(0));
			break;
		case R.id.amuseedit_syy_horn2:
			if (mediaPlayer != null) {
				if (isPlay) {
					isPlay = false;
					play_text.setText("试听");
					changeColor();
				}
				mediaPlayer.release();
			}
			Mp3Player(voiceList.get(1));
			break;
		case R.id.amuseedit_syy_horn3:
			if (mediaPlayer != null) {
				if (isPlay) {
					isPlay = false;
					play_text.setText("试听");
					changeColor();
				}
				mediaPlayer.release();
			}
			Mp3Player(voiceList.get(2));
			break;
		}
	}

	@Override
	public void onDestroy() {
		// The player is static, so it is released here to avoid leaving audio running after the
		// fragment is gone.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	// 关闭音频
	public void closeMp3Player() {
		if (mediaPlayer != null) {
			if (isPlay) {
				isPlay = false;
				play_text.setText("试听");
				changeColor();
			}
			mediaPlayer.release();
		}
	}

	/**
	 * Tapping a list item stops any playback, then shows that entry's texts and voices.
	 */
	private SYYListAdapter.MyClickListener syyListener = new SYYListAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			if (mediaPlayer != null) {
				if (isPlay) {
					isPlay = false;
					play_text.setText("试听");
					changeColor();
				}
				mediaPlayer.release();
			}
			
			UpData(syyList,position);
		}
	};

	/**
	 * Shows the first three AmusementInfo items of the entry at position, refilling voiceList in
	 * the same order so that horn n plays pair n.
	 */
	private void UpData(List<SYYInfo> syyList,int position) {
		SYYInfo syyInfo = syyList.get(position);
		List<AmusementInfo> amuseList = syyInfo.getAmuseList();

		syy_cntext1.setText(amuseList.get(0).getCnText());
		syy_entext1.setText(amuseList.get(0).getEnText());
		syy_cntext2.setText(amuseList.get(1).getCnText());
		syy_entext2.setText(amuseList.get(1).getEnText());
		syy_cntext3.setText(amuseList.get(2).getCnText());
		syy_entext3.setText(amuseList.get(2).getEnText());
		
		// Cleared before refilling, so the list always holds exactly three names.
		voiceList.clear();

		voiceList.add(amuseList.get(0).getVoice());
		voiceList.add(amuseList.get(1).getVoice());
		voiceList.add(amuseList.get(2).getVoice());
		
		syy_unit.setText(syyInfo.getUnitName());
		// Marks the shown entry in the adapter so the list can mark it as current.
		myListAdapter.setSelectItem(position);
		myListAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns all six texts to their default colour, undoing any highlight from chained playback.
	 */
	private void changeColor() {
		syy_entext1.setTextColor(Color.parseColor("#4c4c4c"));
		syy_cntext1.setTextColor(Color.parseColor("#4c4c4c"));
		
		syy_entext2.setTextColor(Color.parseColor("#4c4c4c"));
		syy_cntext2.setTextColor(Color.parseColor("#4c4c4c"));
		
		syy_entext3.setTextColor(Color.parseColor("#4c4c4c"));
		syy_cntext3.setTextColor(Color.parseColor("#4c4c4c"));
	}

	// 弹出框的关闭事件
	private class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			((AmusementEditActivity) getContext()).setWindowAlpha(1f);
		}
	}
}
