/*
 * Shows the story items of one teaching section as a list. The teacher can preview the audio clip
 * of the selected item, mark items, and open a popup listing the marked ones. onCreateView binds
 * the widgets in initView, then fills them from the first item in initData, so initView must run
 * first. A row click goes through mListener, which parses that item's English title into
 * enTitleList and keeps its clip name in voice; the play button passes voice to Mp3Player. The
 * MediaPlayer is static, so every instance of this fragment shares it, and isPlay decides which
 * label the play button shows.
 */
package com.brivetro.teacher.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.StartPopWindow;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.adapter.teaching.AmusementListAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Fragment_xgs extends Fragment implements View.OnClickListener {
	private View view;
	public List<AmusementInfo> amuseList;
	private AmusementListAdapter myListAdapter;
	private TextView unit1;
	private ListView lv;
	private TextView enTitle;
	private TextView cnTitle;
	private EditText enText;
	private EditText cnText;
	private LinearLayout paly;
	private TextView playText;
	/**
	 * True only between a successful start and a stop, a clip's natural end or a change of item;
	 * it decides whether the play button stops or starts.
	 */
	private boolean isPlay = false;
	/**
	 * Static, so one player is shared by all instances; every path that starts a new clip releases
	 * the old player first.
	 */
	private static MediaPlayer mediaPlayer;
	private Menu menu;
	private StartPopWindow startPopWin;
	private List<AmusementInfo> amuseIsSelectedList;
	private List<EnTitleInfo> enTitleList;
	/**
	 * Clip file name of the selected item, taken from the second bracketed part of its English
	 * title.
	 */
	private String voice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_xgs, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		unit1 = (TextView) view.findViewById(R.id.amuseedit_unit1);
		lv = (ListView) view.findViewById(R.id.amuseedit_list1);

		enTitle = (TextView) view.findViewById(R.id.amuseedit_entitle1);
		cnTitle = (TextView) view.findViewById(R.id.amuseedit_cntitle1);
		enText = (EditText) view.findViewById(R.id.amuseedit_entext1);
		cnText = (EditText) view.findViewById(R.id.amuseedit_cntext1);
		paly = (LinearLayout) view.findViewById(R.id.amuseedit_play1);
		Button show = (Button) view.findViewById(R.id.amuseedit_show1);
		playText = (TextView) view.findViewById(R.id.amuseedit_playtext1);
		Button total = (Button) view.findViewById(R.id.amuseedit_total1);
		Button empty = (Button) view.findViewById(R.id.amuseedit_empty1);
		paly.setOnClickListener(this);
		show.setOnClickListener(this);
		total.setOnClickListener(this);
		empty.setOnClickListener(this);
		enText.setMovementMethod(ScrollingMovementMethod.getInstance());
		cnText.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	private void initData() {
		startPopWin = new StartPopWindow(getActivity());
		// A player left by an earlier instance of this fragment is released here, because the
		// field is static.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
		enTitleList = new ArrayList<EnTitleInfo>();
		menu = new Menu(getContext());
		// Loads the items of section "1"; the list must hold at least one item, or the get(0)
		// below throws.
		amuseList = menu.getTsExpandInfo1("1");
		myListAdapter = new AmusementListAdapter(getContext(), amuseList, mListener);
		lv.setAdapter(myListAdapter);
		AmusementInfo pmt = amuseList.get(0);
		// The first item's title is parsed before enTitle and voice read enTitleList, which holds
		// exactly one entry after getEnTitle.
		getEnTitle(pmt.getEnTitle());
		enTitle.setText(enTitleList.get(0).enTitle);
		cnTitle.setText(pmt.getName());
		myListAdapter.setSelectItem(0);
		myListAdapter.notifyDataSetChanged();
		enText.setText(pmt.getEnText());
		cnText.setText(pmt.getCnText());
		unit1.setText(pmt.getUnit());
		voice = enTitleList.get(0).voice;
	}

	// 得到enTitle里面的title音频名称和时间参数
	private void getEnTitle(String temp) {
		// Splits on "(" and cuts the closing ")" from parts 1 to 3: "Hello(a.mp3)(10)(20)" becomes
		// "Hello", "a.mp3)", "10)" and "20)", giving title "Hello", voice "a.mp3", start 10 and
		// end 20. Fewer than four parts throws ArrayIndexOutOfBoundsException, and a non-numeric
		// time throws NumberFormatException, in both cases after the list has been cleared.
		enTitleList.clear();
		String[] temp1 = temp.split("\\(");
		EnTitleInfo enTitleInfo = new EnTitleInfo();
		enTitleInfo.enTitle = temp1[0];
		enTitleInfo.voice = temp1[1].substring(0, temp1[1].length() - 1);
		enTitleInfo.startTime = Integer.parseInt(temp1[2].substring(0, temp1[2].length() - 1));
		enTitleInfo.endTime = Integer.parseInt(temp1[3].substring(0, temp1[3].length() - 1));
		enTitleList.add(enTitleInfo);
	}

	/**
	 * One parsed English title: display text, clip file name and two whole-number times.
	 */
	private class EnTitleInfo {
		private String enTitle;
		private String voice;
		private int startTime;
		private int endTime;
	}

	/**
	 * Stops a running preview and resets the label; does nothing when isPlay is false.
	 */
	public void closeMp3Player() {
		if (isPlay) {
			isPlay = false;
			mediaPlayer.release();
			playText.setText("试听");
		}
	}

	// 播放音频
	private static void Mp3Player(String fileName) {
		// Releasing the old player before creating a new one keeps at most one player alive.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		String path = "";
		String sdState = Environment.getExternalStorageState(); // 获取sd卡的装载状态
		// Clips are read from book/mp3/ under external storage when it is mounted, otherwise under
		// the app's data directory.
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			path = "/sdcard/tingshou/";
		} else {
			path = "/data/data/com.brivetro.teacher/";
		}
		String audioPath = path + "book/mp3/" + fileName;
		File file = new File(audioPath);
		// If the file is missing, mediaPlayer stays null, and onClick checks for that to undo its
		// playing state.
		if (file.exists()) {
			try {
				mediaPlayer = new MediaPlayer();
				// This listener frees the player when a clip ends; onClick replaces it with one
				// that also resets isPlay and the label.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mediaPlayer.reset();
				mediaPlayer.setDataSource(audioPath);
				// prepare() is synchronous and runs on the calling thread. An IOException is logged
				// and the player is dropped.
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Row click from the adapter: stops any preview, shows the clicked item's texts and unit,
	 * highlights its row and switches voice to its clip.
	 */
	private AmusementListAdapter.MyClickListener mListener = new AmusementListAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			if (isPlay) {
				isPlay = false;
				mediaPlayer.release();
				playText.setText("试听");
			}
			AmusementInfo amuseInfo = amuseList.get(position);
			getEnTitle(amuseInfo.getEnTitle());
			enTitle.setText(enTitleList.get(0).enTitle);
			cnTitle.setText(amuseInfo.getName());
			enText.setText(amuseInfo.getEnText());
			cnText.setText(amuseInfo.getCnText());
			unit1.setText(amuseInfo.getUnit());
			myListAdapter.setSelectItem(position);
			myListAdapter.notifyDataSetChanged();
			voice = enTitleList.get(0).voice;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amuseedit_total1:
			// Marks every item and refreshes the adapter so the list redraws its check state; the
			// empty button below clears them the same way.
			for (int i = 0; i < amuseList.size(); i++) {
				AmusementInfo amuseInfo = amuseList.get(i);
				amuseInfo.setSelect(true);
				amuseList.set(i, amuseInfo);
				myListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.amuseedit_empty1:
			for (int i = 0; i < amuseList.size(); i++) {
				AmusementInfo amuseInfo = amuseList.get(i);
				amuseInfo.setSelect(false);
				amuseList.set(i, amuseInfo);
				myListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.amuseedit_play1:
			// A null, empty or single-space clip name means the item has no audio, so only a toast
			// is shown.
			if (voice == null || voice.equals("") || voice.equals(" ")) {
				Toast toast = Toast.makeText(getContext(), "请选择歌曲", 2500);
				toast.show();
			} else {
				// The same button toggles: while a clip plays it stops it, otherwise it starts the
				// clip.
				if (isPlay) {
					isPlay = false;
					mediaPlayer.release();
					// 播放按钮变为试听
					playText.setText("试听");
				} else {
					// isPlay and the label change before Mp3Player runs, and both are rolled back
					// if no player was created.
					isPlay = true;
					// 播放按钮变为结束
					playText.setText("结束");
					Mp3Player(voice);
					if (mediaPlayer == null) {
						isPlay = false;
						playText.setText("试听");
					} else {
						// Replaces the completion listener so a clip that ends by itself also
						// clears isPlay and restores the label.
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
								isPlay = false;
								playText.setText("试听");
							}
						});
					}
				}
			}
			break;
		case R.id.amuseedit_show1:
			// Collects the marked items in list order; with none marked, only a toast is shown.
			amuseIsSelectedList = new ArrayList<AmusementInfo>();
			for (int i = 0; i < amuseList.size(); i++) {
				if (amuseList.get(i).isSelect()) {
					amuseIsSelectedList.add(amuseList.get(i));
				}
			}
			if (amuseIsSelectedList.size() == 0) {
				Toast toast = Toast.makeText(getContext(), "请选择内容", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// Playback stops before the popup opens, and the activity dims its window to half
				// alpha behind the popup.
				if (isPlay) {
					isPlay = false;
					mediaPlayer.release();
					// 播放按钮变为试听
					playText.setText("试听");
				}
				((AmusementEditActivity) getActivity()).setWindowAlpha(0.5f);
				startPopWin.initStartPopWindow(amuseIsSelectedList, "小故事-", 11);
				startPopWin.ShowPopWindow();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Frees the shared player when the fragment is destroyed.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}
}
