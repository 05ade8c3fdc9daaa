/*
 * Shows a pager of lyric pages, one per entry parsed from the hosting ShowActivity's current text,
 * plus a side list for jumping between them. Each page has start and pause boxes. Starting plays
 * the entry's mp3, or nothing in sing-along mode, and a Handler runnable steps the lyric highlight
 * line by line using each line's start and end times. The fields udView, udText2, ud_start_stop,
 * udPause, lrcInfoList, voice and index2 describe the selected page, and upData re-points them
 * whenever the page changes.
 */
package com.brivetro.teacher.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.XmlInfo;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.activity.teaching.LrcInfo;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;
import com.brivetro.teacher.adapter.teaching.ShowListAdapter;
import com.brivetro.teacher.widget.LrcView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Show_tgy extends Fragment {
	private View view;
	private TextView unit2;
	private ViewPager vp;
	private ImageView listShow;
	private LinearLayout llListShow;
	private ListView lv;
	
	private List<View> viewList;
	private ViewListPagerAdapter viewPagerAdpter;
	private ShowListAdapter myListAdapter;

	private List<AmusementInfo> amuseList;
	private String voice;
	private List<LrcInfo> lrcInfoList;
	private CheckBox pause;
	private CheckBox start_stop;
	/**
	 * Index of the lyric line highlighted on the selected page; the runnable advances it, and
	 * start, stop and page changes reset it to 0.
	 */
	private int index2 = 0;

	/**
	 * Views of the currently selected page; the listeners built for every page act through these
	 * rather than through their own page's views.
	 */
	private View udView;
	private LrcView udText2;
	private CheckBox ud_start_stop;
	private CheckBox udPause;

	/**
	 * Position of the selected page in both viewList and amuseList.
	 */
	private int index = 0;
	private int periodTime = 0;// 定时执行任务时间
	/**
	 * Static, so one player is shared by every instance of this fragment; initData releases any
	 * player left over from an earlier instance.
	 */
	private static MediaPlayer mediaPlayer;
	/**
	 * Whether the side list is expanded; each listShow click flips it and swaps the icon to match.
	 */
	private boolean isShow = false;

	private int musicType = 0;// 0 播放录音，1 跟唱
	private Menu menu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_show_tgy, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		unit2 = (TextView) view.findViewById(R.id.showtgy_unit2);
		vp = (ViewPager) view.findViewById(R.id.showtgy_viewpager);
		listShow = (ImageView) view.findViewById(R.id.showtgy_listshow2);
		lv = (ListView) view.findViewById(R.id.showtgy_list2);
		llListShow = (LinearLayout) view
				.findViewById(R.id.showtgy_ll_listshow2);
		LinearLayout sing2 = (LinearLayout) view
				.findViewById(R.id.showtgy_sing2);

		listShow.setBackgroundResource(R.drawable.gra_tag24);
		listShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShow) {
					isShow = false;
					llListShow.setVisibility(View.GONE);
					listShow.setBackgroundResource(R.drawable.gra_tag24);
				} else {
					isShow = true;
					llListShow.setVisibility(View.VISIBLE);
					listShow.setBackgroundResource(R.drawable.gra_tag12);
				}
			}
		});


		sing2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mediaPlayer != null) {
					mediaPlayer.release();
					handler.removeCallbacks(runnable);
				}

				musicType = 1;
				// Checking the start box runs its listener, which skips the mp3 because musicType
				// is now 1.
				ud_start_stop.setChecked(true);
				index2 = 0;
				udText2.setIndex(index2);
				udText2.postInvalidate();
				handler.postDelayed(runnable, lrcInfoList.get(index2)
						.getLrcEndTime());
			}
		});

	}

	private void initData() {
		String data = ((ShowActivity) getActivity()).currentText;

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
		List<String> infoListTemp = null;

		XmlInfo xInfo = new XmlInfo();
		infoListTemp = xInfo.parseXmlWithPull(data, 12);
		menu = new Menu(getContext());
		amuseList = menu.getTsExpandInfo2("2", infoListTemp);

		
		myListAdapter = new ShowListAdapter(getContext(), amuseList);
		lv.setAdapter(myListAdapter);
		myListAdapter.setSelectItem(0);

		viewList = new ArrayList<View>();

		initViewPager();
		vp.setCurrentItem(0);
		// Requires at least one parsed entry, since entry 0 is read directly.
		unit2.setText(amuseList.get(0).getUnit());
		voice = amuseList.get(0).getVoice();

		udView = viewList.get(index);
		udText2 = (LrcView) udView.findViewById(R.id.showviewtgy_text2);
		ud_start_stop = (CheckBox) udView
				.findViewById(R.id.showviewtgy_start_stop);
		udPause = (CheckBox) udView.findViewById(R.id.showviewtgy_pause);

		// initViewPager leaves lrcInfoList holding the last page's lines, so the first page's
		// lines are loaded again here.
		lrcInfoList = menu.initLrc(amuseList.get(0).getLrcText());

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				upData(position);
				// upData runs first so the shared fields already point at the new page;
				// setCurrentItem then fires onPageSelected when the page differs, which calls
				// upData again for the same position.
				vp.setCurrentItem(position);
			}
		});

		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				upData(arg0);
			}
		});

	}

	private void initViewPager() {
		for (int i = 0; i < amuseList.size(); i++) {
			index2 = 0;
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.amuseshow_tgy_viewpager, null);
			TextView name2 = (TextView) view.findViewById(R.id.showviewtgy_name2);
			LrcView text2 = (LrcView) view.findViewById(R.id.showviewtgy_text2);
			// start_stop and pause are overwritten on each pass; each listener below is bound to
			// the box created in that pass.
			start_stop = (CheckBox) view
					.findViewById(R.id.showviewtgy_start_stop);
			pause = (CheckBox) view.findViewById(R.id.showviewtgy_pause);
			start_stop.setChecked(false);
			pause.setChecked(false);

			AmusementInfo amuseInfo = amuseList.get(i);
			name2.setText(amuseInfo.getName());
			lrcInfoList = menu.initLrc(amuseInfo.getLrcText());
			text2.setLrcInfo(lrcInfoList);
			text2.setIndex(index2);
			text2.postInvalidate();

			start_stop
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Works on udText2 and the shared lrcInfoList, that is on the selected
							// page, not on the page this box was built for.
							if (isChecked) {
								if (musicType == 0) {
									Mp3Player(voice);
								}
								index2 = 0;
								udText2.setIndex(index2);
								udText2.postInvalidate();
								handler.postDelayed(runnable, lrcInfoList.get(
										index2).getLrcEndTime());
							} else {
								if (musicType == 0 && mediaPlayer != null) {
									mediaPlayer.release();
								}
								handler.removeCallbacks(runnable);
								index2 = 0;
								udText2.setIndex(index2);
								udText2.postInvalidate();
								musicType = 0;
							}
						}
					});

			pause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Pause works only while the selected page's start box is checked; otherwise
					// the user is prompted and the pause box is unchecked again.
					if (ud_start_stop.isChecked()) {
						if (isChecked) {
							if (musicType == 0 && mediaPlayer != null) {
								mediaPlayer.pause();
							}
							// Removing the pending tick freezes index2 on the current line until
							// resume.
							handler.removeCallbacks(runnable);
						} else {
							if (musicType == 0 && mediaPlayer != null) {
								int position = mediaPlayer
										.getCurrentPosition();
								// On resume, the wait is the current line's end time minus the
								// playback position. For example, an end of 8000 ms at position
								// 6500 waits 1500 ms. In sing mode, or with no player left, there
								// is no position, so the whole line duration is waited again.
								if (index2 < lrcInfoList.size()) {
									int periodTimetemp = lrcInfoList.get(index2)
											.getLrcEndTime()
											- position;
									handler.postDelayed(runnable, periodTimetemp);
								}
								mediaPlayer.start();
							} else if (index2 < lrcInfoList.size()) {
								int periodTimetemp = lrcInfoList.get(index2)
										.getLrcEndTime()
										- lrcInfoList.get(index2)
												.getLrcStartTime();
								handler.postDelayed(runnable, periodTimetemp);
							}

						}
					} else {
						Toast.makeText(getContext(), "请点击开始键", 2500).show();
						udPause.setChecked(false);
					}
				}
			});

			viewList.add(view);
		}
		viewPagerAdpter = new ViewListPagerAdapter(viewList);
		vp.setAdapter(viewPagerAdpter);
	}

	/**
	 * Plays book/mp3/ plus voice from external storage when mounted, otherwise from the app's data
	 * directory; if the file is missing it returns with no player, so only the lyric timer runs.
	 */
	private static void Mp3Player(String voice) {

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		
		String path = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = "/sdcard/tingshou/";
		}
		else {
			path = "/data/data/com.brivetro.teacher/";
		}
		
		path = path + "book/mp3/" + voice;
		File mp3 = new File(path);
		if (!mp3.exists()) {
			return;
		}

		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Clears the static field only if it still refers to this player,
							// since a newer player may already have replaced it.
							mp.release();
							if (mediaPlayer == mp) {
								mediaPlayer = null;
							}
						}
					});
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
			// On a failed load the half-built player is released and cleared so later null checks
			// skip it.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		// Releasing the player and removing the pending tick keeps the runnable from touching
		// views after the fragment is gone.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Each tick moves the highlight to the next line and reposts itself after that line's
			// length; a line from 3000 ms to 5000 ms waits 2000 ms before the next tick.
			index2++;
			udText2.setIndex(index2);
			udText2.postInvalidate();
			// 歌词已全部显示完，停止定时任务
			if (index2 >= lrcInfoList.size()) {
				handler.removeCallbacks(runnable);
				return;
			}
			periodTime = lrcInfoList.get(index2).getLrcEndTime()
					- lrcInfoList.get(index2).getLrcStartTime();

			// Clearing first leaves a single pending tick.
			handler.removeCallbacks(runnable);
			handler.postDelayed(this, periodTime);
		}
	};

	/**
	 * Switches the shared state to the page at position: stops playback and timer, unchecks the
	 * old page's boxes, then re-points the shared views, lyrics, unit label, list selection and
	 * voice.
	 */
	private void upData(int position) {
		musicType = 0;
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		handler.removeCallbacks(runnable);
		udView = viewList.get(index);
		ud_start_stop = (CheckBox) udView
				.findViewById(R.id.showviewtgy_start_stop);
		udPause = (CheckBox) udView.findViewById(R.id.showviewtgy_pause);
		ud_start_stop.setChecked(false);
		udPause.setChecked(false);

		index = position;

		udView = viewList.get(index);
		udText2 = (LrcView) udView.findViewById(R.id.showviewtgy_text2);
		ud_start_stop = (CheckBox) udView
				.findViewById(R.id.showviewtgy_start_stop);
		udPause = (CheckBox) udView.findViewById(R.id.showviewtgy_pause);
		AmusementInfo amuseInfo = amuseList.get(position);
		unit2.setText(amuseInfo.getUnit());
		index2 = 0;
		lrcInfoList = menu.initLrc(amuseInfo.getLrcText());
		myListAdapter.setSelectItem(position);
		myListAdapter.notifyDataSetChanged();
		voice = amuseInfo.getVoice();
	}
}
