/*
 * Runs a dictation projection screen. It parses the task XML from the hosting ShowActivity into
 * play settings and item ids, loads the matching TextItemBean rows into a list view, and plays
 * each item's media file through one static MediaPlayer. Two Chronometers pace the session. On
 * every tick, mTimer counts total time, highlights the current row and records it as listened.
 * mTimer_KttxItem times the current item and, once play time plus the wait has passed, either
 * replays the item or calls advanceItem. While audio plays, a background Timer posts message 0 to
 * handle every 50 ms so a clip can be cut at its end position.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.TextItemBean;
import com.brivetro.teacher.activity.teaching.KttxResultActivity;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.TextImageItemAdapterNew;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 听写投影页面
 */
public class DictationFragment extends Fragment {
	/**
	 * Set from list.size() in loadData.
	 */
	int totalcount=0;	// 当前ListItem总数
	/**
	 * In sequential mode advanceItem can push this to list.size(); the start button wraps it back
	 * to 0 before playing.
	 */
	int txIndex = 0;	// 当前TextItem的位置索引(0开始)
	/**
	 * Compared against playtime-1, so with playtime 3 resetMediaPlayer replays while this is 0 and
	 * 1, giving three plays in all before advanceItem runs.
	 */
	private int alreadyPlays_times = 0;	// TextItem当前已播放次数
	private List<TextItemBean> list;
	public ArrayList<String> texts;
	private List<String> itemIds;
	/**
	 * Filled by ParseXml from txId and kwtx elements, then handed to TeachingDataStore in
	 * loadData.
	 */
	private List<String> ids;	//  txId / kwtx
	
	private ListView listView;
	private TextView  tv_watcher;		// 显示TextItem总数
	private TextView  tv_already;		// 已听写
	private TextView  tv_mode;		// 播放模式
	private TextView  ui_reScore;
	public  String listenType;
	private String    listenOrder;  // 听写模式
	private String    playMode; // 播放内容
	/**
	 * Read from the task XML; values of 1 or less mean an item is never replayed.
	 */
	private int		  playtime;  // 每个Item重复播放次数
	/**
	 * Parsed from XML in seconds and multiplied by 1000 in onCreateView, so a value of 3 becomes
	 * 3000 ms of pause after each item.
	 */
	private int		  waittime;	// 每个Item间隔时间
	
	private Chronometer   mTimer;		// Total time
	/**
	 * Static, so it is shared by every instance of this fragment and is replaced by each
	 * onCreateView.
	 */
	private static Chronometer   mTimer_KttxItem;	// Timing for every TextItem
	private Button    ui_start_halt;  //开始/暂停
	/**
	 * Updated by the progress handler from mediaPlayer.getDuration(). Only the item tick for
	 * listenType 0 and 1 reads it; the locals named duration in the click handlers shadow it.
	 */
	private int duration = 0; 	// 资源播放时长
	private TextImageItemAdapterNew adapter;
	/**
	 * Moment the total timer stopped at the end of a run. Resuming shifts mTimer's base by the
	 * idle gap, so with base 1000, record 61000 and resume at 71000 the base becomes 11000 and the
	 * display continues from 60 s.
	 */
	private long mRecordTime;  				 // 播放结束时记录的时间

	/**
	 * Segment end in ms of the current stream. The handler skips its end check while this is 0.
	 */
	static int endTime;		// 当前播放流的结束时刻[Kttx]
	/**
	 * Segment start for listenType "2", set only by preparePlayer; the item tick uses endTime
	 * minus this as the segment length.
	 */
	private static int startTime_Kttx;	// 当前播放流的开始时刻[Kttx]
	public String passedTime;
	/**
	 * Set when a sequential run or a segment finishes. The next start or tap then shifts mTimer
	 * instead of continuing from stopTime.
	 */
	private  boolean  flag_end = false;			// 播放结束
	private  boolean  flag_already_start = false;
	private  boolean  flag_pause = false;
	/**
	 * True after a clip completes. The start button then reloads the item instead of calling
	 * start() on a reset player.
	 */
	private  boolean  flag_mediaPlayer = false;
	/**
	 * Set in onResume so the first row tap after returning restarts the total timer.
	 */
	private  boolean  flag_start_agag = false;
	/**
	 * Cleared by the start button and set again at the end of a run or in onResume; it gates the
	 * first-start branch of a row tap.
	 */
	private  boolean  flag_first = true;  // 表示第一次
	
	/**
	 * Incremented on every row tap. Click mode shows it as the listened count, and it is folded
	 * into the keys stored in set.
	 */
	private  int  count_click = 0; //记录点击的次数
	private  int  count_listened = 0;
	/**
	 * Keys of the form txIndex + play_round*100 + count_click*1000, so one index heard in another
	 * round or after another tap counts again. In sequential mode its size is the listened count.
	 */
	private HashSet<Integer> set;
	private ArrayList<Integer> i_list;
	/**
	 * Gets txIndex on every total-timer tick and is deduplicated only at submit.
	 */
	private ArrayList<Integer> set_list;
	
	private LinearLayout kttx_sc;
	boolean isOpen;
	boolean isStart;		// 播放
	/**
	 * Elapsed ms of mTimer at the last pause; resuming sets the base to now minus this value.
	 */
	private  long stopTime;
	/**
	 * Same as stopTime, but for mTimer_KttxItem.
	 */
	private  long  stopRecord;
	/**
	 * Index that was playing at the last item tick; startPlayer resumes in place only while it
	 * still equals txIndex.
	 */
	private int last_click = 0;
	/**
	 * Set to 1 when a sequential run passes the last item; the next start press bumps play_round
	 * and clears it.
	 */
	private int round_end = 0;
	private int play_round = 1;
	/**
	 * 0 until the first tap in click mode, which zeroes mTimer; later taps keep the running base.
	 */
	private int startState = 0;
	/**
	 * Size argument (100 × 1024 × 1024) passed to the StorageUtils path lookups in preparePlayer.
	 */
	private long cacheSize = 104857600L;
	private String ResPath = "";
	/**
	 * Created by startTimerTask and cancelled and nulled by stopProgressTimer, so at most one
	 * poller is live.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * Built in the instance initializer below, so it exists before onCreateView and before
	 * onDestroy removes its messages.
	 */
	Handler handle;
	/**
	 * Static and shared across instances; onCreateView releases any player left by an earlier
	 * instance before creating its own.
	 */
	static MediaPlayer mediaPlayer;
	
	public  DictationFragment(){
		new ArrayList<>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.grading_item_projection, null);
		// The cast requires the host activity to be ShowActivity; currentText holds the task XML.
		String notes = ((ShowActivity)getActivity()).currentText;
		Log.i("info", "Fragment_KttxProject--data:" + notes);
		
		list = new ArrayList<TextItemBean>();
		texts = new ArrayList<String>();		
		itemIds = new ArrayList<String>();
		
		set = new HashSet<Integer>();
		i_list = new ArrayList<Integer>();
		set_list = new ArrayList<Integer>();
		new ArrayList<>();
		isOpen = true;
		isStart = false;
		listView = (ListView) view.findViewById(R.id.kttx_projection);
		tv_watcher = (TextView) view.findViewById(R.id.tv_watcher);
		tv_already = (TextView)view.findViewById(R.id.tv_already);
		tv_mode    = (TextView)view.findViewById(R.id.tv_mode);
		mTimer    = (Chronometer) view.findViewById(R.id.kttx_madia_timer);
		mTimer_KttxItem    = (Chronometer) view.findViewById(R.id.tv_HJ_Kttx);

		// parse xml get "ListenType" and "ListenOrder"
		ParseXml(notes);
		// load items via 'txId'
		loadData(this.listenType);
		// 每个Item间隔停留时间(ms)
		waittime = waittime*1000;	
		// The player is static, so an earlier instance's player must be released here or it would
		// keep its native resources.
		if(mediaPlayer != null){
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		// 当一首歌播放完毕， 重置MediaPlayer
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// A finished clip is reset at once, so later start() calls need a fresh data
				// source.
				mediaPlayer.reset();
				if ("2".equals(listenType)) {
					try {
						mediaPlayer.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Tells the start button to reload the item instead of resuming, and stops the 50
				// ms polling.
				flag_mediaPlayer =true;
				flag_pause = false;
				stopProgressTimer();
			}
		});

		// Starts playback and the progress polling when preparation completes.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer.start();
				flag_already_start = true;
				startTimerTask(); // 启动定时器
			}
		});
		
		// Show/Hide the ListView
		TextView ui_control = (TextView)view.findViewById(R.id.kttx_control);
		ui_start_halt = (Button)view.findViewById(R.id.kttx_start);
		Button ui_submit = (Button)view.findViewById(R.id.kttx_submit);
		ui_reScore = (TextView)view.findViewById(R.id.ui_reset_score);
		kttx_sc =(LinearLayout)view.findViewById(R.id.logo_answer);
		// The answer panel starts hidden even though the list starts shown; the first toggle hides
		// the list, the second shows both.
		kttx_sc.setVisibility(View.GONE);
		ui_control.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOpen){
					isOpen = false;
					ui_control.setBackgroundResource(R.drawable.grading_showlist_close);
					listView.setVisibility(View.GONE);
					ui_reScore.setVisibility(View.GONE);
					kttx_sc.setVisibility(View.GONE);
				}else{
					isOpen = true;
					ui_control.setBackgroundResource(R.drawable.grading_showlist_open);
					listView.setVisibility(View.VISIBLE);
					ui_reScore.setVisibility(View.VISIBLE);
					kttx_sc.setVisibility(View.VISIBLE);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap restarts the repeat count and makes the tapped row current for both modes.
				alreadyPlays_times = 0;
				txIndex = position;	
				if("0".equals(listenOrder)){	// 顺序播放
					if("开始".equals(ui_start_halt.getText().toString())){
						ui_start_halt.setText("暂停");
						ui_start_halt.setBackgroundResource(R.drawable.grading_halt);
					}
					// Stops the current item before the tapped one is loaded.
					if(mediaPlayer.isPlaying()){
						mediaPlayer.pause();
						mediaPlayer.reset();
					}
				
					count_click++;
					Log.e("comdz", "isEnd = "+flag_end);
					Log.e("comdz", "mRecordtime = "+mRecordTime);	
					// The first start after onResume, or before any playback, while the start
					// button hasn't been used. Totals either continue after the idle gap
					// (mRecordTime), restart at zero, or continue from stopTime.
					if((!flag_already_start||flag_start_agag)&&flag_first){
						if(flag_end){
							if(mRecordTime!=0){
								long intervalTime = SystemClock.elapsedRealtime()- mRecordTime;
								long tv = mTimer.getBase()+intervalTime;
								mTimer.setBase(tv);
							}else{
								long tv = SystemClock.elapsedRealtime();
								mTimer.setBase(tv);
							}

						}else{
							long tv = SystemClock.elapsedRealtime() - stopTime;
							mTimer.setBase(tv);
						}
						mTimer.start();
						isStart = true;
						ui_start_halt.setText("暂停");
						ui_start_halt.setBackgroundResource(R.drawable.grading_halt);
						flag_start_agag = false;
					}else if(!isStart){
						mTimer.setBase(SystemClock.elapsedRealtime() - stopTime);
						mTimer.start();
						isStart = true;
					}
					// Each tap restarts the per-item timer at zero.
					long tv = SystemClock.elapsedRealtime();
					mTimer_KttxItem.setBase(tv);
					mTimer_KttxItem.start();
					int startTime = list.get(txIndex).getStartTime();
					int duration = list.get(txIndex).getDuration();
					// playMode "0" uses the image path, "1" the audio path, "2" picks either with
					// equal chance. preparePlayer always reloads, unlike startPlayer.
					if("0".endsWith(playMode)){
						preparePlayer(list.get(txIndex).getImagePath(),listenType,startTime, duration);
					}else if("1".equals(playMode)){
						preparePlayer(list.get(txIndex).getAudioPath(),listenType,startTime, duration);
					}else if("2".equals(playMode)){
						// Random()
						Random r = new Random();
						int a = r.nextInt(2);
						if(a==0){
							preparePlayer(list.get(txIndex).getImagePath(),listenType,startTime, duration);
						}else{
							preparePlayer(list.get(txIndex).getAudioPath(),listenType,startTime, duration);
						}
					}
				}else if("1".equals(listenOrder)){	// 点击播放

					// Click mode: the start button is refused here, so each tap alone drives
					// playback and timing.
					count_click++;
					// After a finished item the total timer is shifted by the idle gap, so the
					// time between clips is not counted.
					if(flag_end){
						if(mRecordTime!=0){
							long intervalTime = SystemClock.elapsedRealtime()- mRecordTime;
							long tv = mTimer.getBase()+intervalTime;
							mTimer.setBase(tv);
							mRecordTime = 0;
						}
						flag_end = false;
					}else{
						// Only the first tap zeroes the total; later taps keep its base.
						if(startState==0){
							long tv = SystemClock.elapsedRealtime();
							mTimer.setBase(tv);
						}else{
							long tv = mTimer.getBase();
							mTimer.setBase(tv);
						}
						startState = 1;
					}
					long tv = SystemClock.elapsedRealtime();
					mTimer_KttxItem.setBase(tv);
					mTimer.start();
					mTimer_KttxItem.start();
					int startTime = list.get(txIndex).getStartTime();
					int duration = list.get(txIndex).getDuration();
					// startPlayer can resume the same paused item instead of reloading it.
					if("0".endsWith(playMode)){
						startPlayer(list.get(txIndex).getImagePath(),listenType,startTime, duration);
					}else if("1".equals(playMode)){
						startPlayer(list.get(txIndex).getAudioPath(),listenType,startTime, duration);
					}else if("2".equals(playMode)){
						
						// Random()
						Random r = new Random();
						int a = r.nextInt(2);
						if(a==0){
							startPlayer(list.get(txIndex).getImagePath(),listenType,startTime, duration);
						}else{
							startPlayer(list.get(txIndex).getAudioPath(),listenType,startTime, duration);
						}
					}
				}
			}	
		});
		
		// Start and Pause the Timer
		ui_start_halt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start and pause apply only to sequential mode.
				if("1".equals(listenOrder)){
					Toast.makeText(getActivity(), "当前为\"点击播放\"模式", Toast.LENGTH_SHORT).show();
					return;
				}
				// Marks the button as used, so later row taps skip the first-start branch.
				flag_first = false;
				if(round_end == 1){
					play_round++;
					round_end = 0;
				}
				if(!isStart){
					isStart = true;
					ui_start_halt.setText("暂停");
					ui_start_halt.setBackgroundResource(R.drawable.grading_halt);
					// A run that ended left txIndex at list.size(); starting again begins from the
					// first item.
					if(txIndex >= list.size()){
						txIndex = 0;
					}
					// A fresh start either resumes the total after the idle gap or zeroes it; a
					// paused run resumes both timers from their saved offsets.
					if(!flag_already_start){
						if(mRecordTime!=0){
							long intervalTime = SystemClock.elapsedRealtime()- mRecordTime;
							mTimer.setBase(mTimer.getBase()+intervalTime);
						}else{
							mTimer.setBase(SystemClock.elapsedRealtime());
						}
						mTimer_KttxItem.setBase(SystemClock.elapsedRealtime());
					}else{
						mTimer.setBase(SystemClock.elapsedRealtime() - stopTime);
						mTimer_KttxItem.setBase(SystemClock.elapsedRealtime() - stopRecord);
					}
					mTimer.start();
					mTimer_KttxItem.start();
					// Resumes in place when an item was paused mid-play; otherwise loads the
					// current item from its start.
					if(!flag_mediaPlayer&&flag_already_start){
						mediaPlayer.start();
					}else{
						try {
							Log.i("info", "暂停或者第一次播放才调用");
							int start = list.get(txIndex).getStartTime();
							int duration = list.get(txIndex).getDuration();
							if("0".endsWith(playMode)){
								startPlayer(list.get(txIndex).getImagePath(),listenType,start, duration);
							}else if("1".equals(playMode)){
								startPlayer(list.get(txIndex).getAudioPath(),listenType,start, duration);
							}else if("2".equals(playMode)){
								// Random()
								Random r = new Random();
								int a = r.nextInt(2);
								if(a==0){
									startPlayer(list.get(txIndex).getImagePath(),listenType,start, duration);
								}else{
									startPlayer(list.get(txIndex).getAudioPath(),listenType,start, duration);
								}
							}
						} catch (IndexOutOfBoundsException e) {
							Log.e("info", "数组越界");
							isStart = false;
							flag_end = false;
							ui_start_halt.setText("开始");
							ui_start_halt.setBackgroundResource(R.drawable.grading_star);
							mTimer.stop();
							stopTime = SystemClock.elapsedRealtime() - mTimer.getBase();
							stopRecord = SystemClock.elapsedRealtime() - mTimer_KttxItem.getBase();
							mTimer_KttxItem.stop();
							return;
						}
					}
				}else{
					// Pause: both elapsed offsets are saved before the timers stop, so the next
					// start can rebuild their bases.
					isStart = false;
					flag_end = false;
					stopProgressTimer();
					ui_start_halt.setText("开始");
					ui_start_halt.setBackgroundResource(R.drawable.grading_star);
					mTimer.stop();
					stopTime = SystemClock.elapsedRealtime() - mTimer.getBase();
					stopRecord = SystemClock.elapsedRealtime() - mTimer_KttxItem.getBase();
					mTimer_KttxItem.stop();
					if(mediaPlayer.isPlaying()){
						mediaPlayer.pause();
					}
				}
			}
		});
		
		//跳转到结果分析页面
		ui_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTimer.stop();
				mTimer_KttxItem.stop();
				mediaPlayer.reset();
				// Elapsed time is taken as the chronometer's displayed text.
				passedTime = mTimer.getText().toString();
				Intent i = new Intent(getActivity(), KttxResultActivity.class);
				i.putExtra("listenType", listenType);
				i.putExtra("passedTime", passedTime);
				i.putStringArrayListExtra("KttxTextList", texts);
				// Rebuilt from set on every submit, so repeated submits don't pile up entries.
				i_list.clear();
				for (Integer item : set) {
					i_list.add(item);
					Log.e("info", "i:" + item);
				}
				// Ticks add the same index many times; a round trip through HashSet leaves each
				// index once, in no set order.
				set_list = new ArrayList<Integer>(new HashSet<Integer>(set_list));
				i.putIntegerArrayListExtra("alreadyListenedList", i_list);
				i.putIntegerArrayListExtra("resultList",set_list);
				startActivity(i);
			}
		});
		
		// 更新已听写数量并标记当前条目
		mTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				mTimer.getText().toString();
				String content = null;
					
				// Sequential mode counts distinct set keys; click mode counts taps.
				if("0".equals(listenOrder)){	// 顺序播放
					Log.e("comdz", "set = "+Arrays.asList(set));
					count_listened = set.size();
					content = "已听写："+count_listened;
				}else if("1".equals(listenOrder)){	// 点击播放
					content = "已听写："+count_click;
				}
				tv_already.setText(content);
				Log.i("info", "index--addset:" + txIndex);
				// Example: txIndex 2 in round 1 with no taps gives 102; after one tap it gives
				// 1102, a new entry.
				set.add(txIndex+play_round*100+count_click*1000);
				// Highlights only the current row; the adapter's isSelected map is read on redraw.
				for(int i = 0;i < texts.size();i++){	// 将选取的项目颜色变色
					if(i == txIndex)
						adapter.isSelected.put(i, true); 
					else
						adapter.isSelected.put(i, false);
				}
					
				adapter.notifyDataSetChanged(); 
				set_list.add(txIndex);
			}
		});
	
		mTimer_KttxItem.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				Log.d("info", "mediaPlayer.isPlaying()" + mediaPlayer.isPlaying());
				// While audio is playing, this records the item as the one to resume and clears
				// the completion flag.
				if(mediaPlayer.isPlaying()){
					flag_pause = true;
					Log.e("info", "durationTime:" + duration);
					last_click = txIndex;
					flag_mediaPlayer = false;
				}else{
					flag_pause = false;
				}
				// Items advance once play time plus wait has passed, e.g. duration 2500 and
				// waittime 3000 gives 5500 ms.
				if("0".equals(listenType)||"1".equals(listenType)){
					long cuTime = SystemClock.elapsedRealtime() - mTimer_KttxItem.getBase();
					// duration stays 0 until the handler has read it from a playing clip, so until
					// then the wait alone decides.
					if(cuTime>=duration+waittime){
						// 重置TextItem播放计时器
						long tv = SystemClock.elapsedRealtime();
						mTimer_KttxItem.setBase(tv);
						if(alreadyPlays_times<(playtime-1)){
							Log.d("info", "currentPlayTimes:" + alreadyPlays_times);
							// 重复播放当前Item
							resetMediaPlayer();
						}else{
							advanceItem();
						}
					}
				}else if("2".equals(listenType)){
					long cuTime = SystemClock.elapsedRealtime() - mTimer_KttxItem.getBase();
					// The segment length is used instead, e.g. start 4000, end 7000 and wait 2000
					// gives 5000 ms.
					if(cuTime>=(endTime-startTime_Kttx+waittime)){
						// 重置TextItem播放计时器
						long tv = SystemClock.elapsedRealtime();
						mTimer_KttxItem.setBase(tv);
						if(alreadyPlays_times<(playtime-1)){
							Log.d("info", "currentPlayTimes:" + alreadyPlays_times);
							// 重复播放当前Item
							resetMediaPlayer();
						}else{
							advanceItem();
						}
					}
					// Cuts playback once it passes the segment end, in case the 50 ms handler
					// missed it.
					if(mediaPlayer.getCurrentPosition()>endTime){
						mediaPlayer.reset();
						flag_end =true;
						flag_pause = false;
						stopProgressTimer();
					}
				}
			}
		});
		
		return view;
	}
	
	
	/**
	 * Cancels the poller and pending messages before releasing the static player, so no queued
	 * tick touches a released player.
	 */
	@Override
	public void onDestroy() {
		stopProgressTimer();
		handle.removeMessages(0);
		mTimer.stop();
		mTimer_KttxItem.stop();
		if(null != mediaPlayer){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Builds the file path from a StorageUtils root plus "Resource/mp3/" and path. If StorageUtils
	 * returns its no-path sentinel, the prefix stays empty. The fourth argument receives the item
	 * duration. On IOException the error is logged and the player stays reset.
	 */
	private void preparePlayer(String path,String  listenType, int startTime,int endTime) {
		try {
			String pathread = "";
			// 检查外部存储
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				ResPath = StorageUtils.getExternalStoragePath(cacheSize);
				Log.i("path", ResPath);
				if(!ResPath.equals("NO_PATH")){
					pathread = ResPath+"Resource/mp3/";
				}
			} else {
				ResPath = StorageUtils.getInternalStoragePath(cacheSize);
				if(!ResPath.equals("TOO_SMART")){
					pathread = ResPath+"Resource/mp3/";
				}
			}
			if("0".equals(this.listenType)||"2".equals(listenType)){
				pathread = pathread+path;
			}else if("1".equals(this.listenType)){
				pathread = pathread+path;
			}
			mediaPlayer.reset();
			File file = new File(pathread);
			FileInputStream fis = new FileInputStream(file);
			// The stream is closed only after setDataSource has taken the descriptor.
			mediaPlayer.setDataSource(fis.getFD());
			fis.close();
			mediaPlayer.prepare();	 
			// Only listenType "2" plays a slice of a longer file: it seeks to the start and stores
			// the slice bounds in the static fields.
			if("2".equals(this.listenType)){
				mediaPlayer.seekTo(startTime);
				DictationFragment.endTime = endTime;
				DictationFragment.startTime_Kttx = startTime;
			}
		} catch (IOException e) {
			Log.e("info", e.toString());
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 解析听写任务XML<br>
	 */
	private void ParseXml(String notes) {
		// Walks START_TAG events with a pull parser and reads element text with nextText. Any
		// exception, such as a non-numeric playtime, is printed and ends parsing, leaving later
		// fields at their defaults.
		try {
			XmlPullParserFactory xmlpullparserfactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlpullparser = xmlpullparserfactory.newPullParser();
			xmlpullparser.setInput(new StringReader(notes));
			int eventType = xmlpullparser.getEventType();
			ids = new ArrayList<String>();
			String id = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 遍历到当前节点的标签名称
				String nodeName = xmlpullparser.getName();
				switch (eventType) {
					// xml开始	
					case XmlPullParser.START_DOCUMENT:
						break;
					// 成对的标签内容
					case XmlPullParser.START_TAG:
						if("task".equals(nodeName)) {
							xmlpullparser.getAttributeValue(null, "M");
						}else if ("listentype".equals(nodeName)) {
							listenType = xmlpullparser.nextText();
						} else if ("listenorder".equals(nodeName)) {
							listenOrder = xmlpullparser.nextText();
						} else if ("playtime".equals(nodeName)) {
							playtime =  Integer.valueOf(xmlpullparser.nextText());
						} else if ("waittime".equals(nodeName)) {
							waittime =  Integer.valueOf(xmlpullparser.nextText());
						}else if ("mode".equals(nodeName)) {
							playMode = xmlpullparser.nextText();
						}else if ("txId".equals(nodeName)) {
							// listenType is read here, so the listentype element has to come
							// before any txId. For type "2" txId values are skipped and only kwtx
							// ids are kept.
							if(!listenType.equals("2")){
								id = xmlpullparser.nextText();
								ids.add(id);
							}
							Log.e("comdz", "kttx-projection = "+id);
						}else if ("kwtx".equals(nodeName)) {
							id = xmlpullparser.nextText();
							ids.add(id);
						}
						break;
					// 结束一个标签
					case XmlPullParser.END_TAG:
						break;
					// 结束当前xml
					case XmlPullParser.END_DOCUMENT:
						break;
					// 默认
					default:
						break;
				}
				eventType = xmlpullparser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Picks the TeachingDataStore query by listenType: "0" vocabulary, "1" dialog items, anything
	 * else parseTextItems. Row text is each item's subtitle, so list rows and list indices line up
	 * one to one.
	 */
	private void loadData(String listenType) {
		TeachingDataStore store = new TeachingDataStore(getContext());
		if(listenType.equals("0"))
			list = store.getVocabularyByIds(ids);
		else if(listenType.equals("1"))
			list = store.getDialogItemsByIds(ids);
		else
			list = store.parseTextItems(ids); 
		
		for(int i = 0;i < list.size();i++){
			Log.i("info", "KttxList["+i+"]:" + list.get(i).getSubtitle());
		}
		totalcount = list.size();	//获取总共条目
		
		Log.i("info", "Fragment_KttxProjection--totalnum:" + totalcount);
		
		for(int i = 0;i < totalcount;i++){	//遍历条目，获取标题和文本
			itemIds.add(list.get(i).getTitle());
			texts.add(list.get(i).getSubtitle());
		}
		
		adapter = new TextImageItemAdapterNew(getContext(), texts);
		listView.setAdapter(adapter);
	
		if(listenType.equals("0"))
		{
			String text = "词汇总数:"+String.valueOf(totalcount);
			tv_watcher.setText(text);
		}else if(listenType.equals("1"))
		{
			String text = "句子总数:"+String.valueOf(totalcount);
			tv_watcher.setText(text);
		}else if(listenType.equals("2"))
		{
			String text = "句子总数:"+String.valueOf(totalcount);
			tv_watcher.setText(text);
		}
		// Any listenOrder other than "0" is labelled as click mode.
		String text=listenOrder.equals("0")?"播放模式："+"顺序播放":"播放模式："+"点击播放";
		tv_mode.setText(text);

	}
	
	/**
	 * Resumes in place only when the same item is paused mid-play (started, not ended, not flagged
	 * playing); every other case reloads the file through preparePlayer.
	 */
	private void startPlayer(String path,String listenType, int startTime, int endTime){
		if(last_click == txIndex&&!flag_end&&flag_already_start&&!flag_pause){
			Log.e("info", "mediaPlayer.start();");
			if(flag_mediaPlayer==false){
				mediaPlayer.start();
			}
			
		}else{
			preparePlayer(path,listenType,startTime, endTime);
		}
	}
	
	/**
	 * 播放下一个TextItem<br>
	 */
	private void advanceItem(){
		// Sequential mode moves to the next item. Past the last one it stops the player and both
		// timers, records mRecordTime, marks round_end and returns the button to start. Click mode
		// only stops the timers and marks the item finished.
		alreadyPlays_times = 0;
		if("0".equals(listenOrder)){	// 顺序
			txIndex ++;
			Log.i("info", "txIndex:" + txIndex);
			if(txIndex<list.size()){
				int startTime = list.get(txIndex).getStartTime();
				int endTime = list.get(txIndex).getDuration();
				
				if("0".endsWith(playMode)){
					startPlayer(list.get(txIndex).getImagePath(),listenType,startTime, endTime);
				}else if("1".equals(playMode)){
					startPlayer(list.get(txIndex).getAudioPath(),listenType,startTime, endTime);
				}else if("2".equals(playMode)){
					// Random()
					Random r = new Random();
					int a = r.nextInt(2);
					if(a==0){
						startPlayer(list.get(txIndex).getImagePath(),listenType,startTime, endTime);
					}else{
						startPlayer(list.get(txIndex).getAudioPath(),listenType,startTime, endTime);
					}
				}
			}else{
				last_click = 0;
				mediaPlayer.stop();
				mTimer.stop();
				// Stored so the next start can skip the idle time since this moment.
				mRecordTime = SystemClock.elapsedRealtime();
				mTimer_KttxItem.stop();
				stopTime = 0;
				stopRecord = 0;
				isStart = false;
				round_end = 1;
				ui_start_halt.setText("开始");
				ui_start_halt.setBackgroundResource(R.drawable.grading_star);	
				handle.removeMessages(0);
				stopProgressTimer();
				flag_end = true;
				flag_already_start = false;
				flag_first = true;
			}
		}else if("1".equals(listenOrder)){	// 点击播放模式	
			 mTimer.stop();
			 mRecordTime = SystemClock.elapsedRealtime();
			 Log.e("comdz", "mRecordTime = "+mRecordTime);
			 mTimer_KttxItem.stop();
			 stopTime = 0;
			 stopRecord = 0;
			 flag_end = true;
			 flag_first = true;
			 flag_already_start = false;
		}
	}
	
	/* 重新播放当前TextItem */ 
	private void resetMediaPlayer() { 
		// Counts one more play, then reloads the current item from a fixed Resource/mp3 folder
		// under external storage or app data rather than from StorageUtils. It does not call
		// start() itself.
		try {
			alreadyPlays_times++;
			String path = list.get(txIndex).getImagePath();
			if("0".endsWith(playMode)){
				path = list.get(txIndex).getImagePath();
			}else if("1".equals(playMode)){
				path = list.get(txIndex).getAudioPath();
			}else if("2".equals(playMode)){
				// Random()
				Random r = new Random();
				int a = r.nextInt(2);
				if(a==0){
					path = list.get(txIndex).getImagePath();
				}else{
					path = list.get(txIndex).getAudioPath();
				}
			}
			int startTime = list.get(txIndex).getStartTime();
			int endTime = list.get(txIndex).getDuration();
			String pathread = "";
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				pathread = Environment.getExternalStorageDirectory()+
						"/com.brivetro.teacher/Resource/mp3/";
			}else{
				pathread = "/data/data/com.brivetro.teacher/Resource/mp3/";
			}
			if("0".equals(listenType)||"2".equals(listenType)){
				pathread = pathread+path;
			}else if("1".equals(listenType)){
				pathread = pathread+path;
			}
			
			mediaPlayer.reset();
			File file = new File(pathread);
			FileInputStream fis = new FileInputStream(file);
			mediaPlayer.setDataSource(fis.getFD());
			fis.close();
			mediaPlayer.prepare();
			// Only endTime is refreshed; startTime_Kttx keeps the value set by preparePlayer.
			if("2".equals(listenType)){
				mediaPlayer.seekTo(startTime);
				DictationFragment.endTime = endTime;
			}
			flag_already_start = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*初始化Handle4MediaPlayer*/
	{
		// 进度Handler
		handle = new Handler(){
			// Runs on the looper of the thread that built the fragment. It caches the clip length
			// and, at endTime, resets the player. For types 0 and 1 it also restarts the item
			// timer so the wait is counted from the cut. Once the player stops, polling ends.
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0 :
					if (mediaPlayer.isPlaying()) {
						duration = mediaPlayer.getDuration();// 获取总时长
						int current_positon = mediaPlayer.getCurrentPosition();//获取当前播放时长
						mediaPlayer.getDuration();
						if(endTime==0)
							break;
						if(current_positon>=endTime){
							//播放停止
							if("0".equals(listenType)||"1".equals(listenType)){
								stopProgressTimer();
								mediaPlayer.reset();
								long tv = SystemClock.elapsedRealtime();
								mTimer_KttxItem.setBase(tv);
								mTimer_KttxItem.start();
							}else if("2".equals(listenType)){
									stopProgressTimer();
									mediaPlayer.reset();
									flag_end = true;
									flag_pause = false;
							}
						}
						
					}else {
						stopProgressTimer();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	// 启动定时器 50毫秒取一次
	private void startTimerTask() {
		// Cancels any earlier poller, then posts message 0 every 50 ms from the Timer thread. The
		// player is touched only inside the handler.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					if (mediaPlayer == null) {
						return;
					}
					handle.sendEmptyMessage(0);
				}
			};
		}
		if (timer == null) {
			timer = new Timer();
			timer.schedule(timerTask, 0, 50);
		}
	}
	
	/**
	 * Safe to call repeatedly. Nulling both fields lets startTimerTask build new ones, since a
	 * cancelled Timer can't be rescheduled.
	 */
	private void stopProgressTimer() {
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		if(timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	public void onResume() {
		Log.i("info", "我胡汉三又回来了");
		// Makes the next row tap take the first-start branch again.
		flag_start_agag = true;
		flag_first = true;
		super.onResume();
	}

	@Override
	public void onStop() {
		Log.i("info", "我胡汉三去去就回");
		// Offsets are saved only if the timers were running, so an already paused run keeps its
		// earlier offsets.
		boolean running = isStart;
		isStart = false;
		flag_end = false;
		ui_start_halt.setText("开始");
		ui_start_halt.setBackgroundResource(R.drawable.grading_star);
		mTimer.stop();
		if(running){
			stopTime = SystemClock.elapsedRealtime() - mTimer.getBase();
			stopRecord = SystemClock.elapsedRealtime() - mTimer_KttxItem.getBase();
		}
		mTimer_KttxItem.stop();
		// A playing clip is paused so it can resume; otherwise the player is reset and flagged, so
		// the next start reloads the item.
		if(mediaPlayer.isPlaying()){
			mediaPlayer.pause();
		}else{
			mediaPlayer.reset();
			flag_mediaPlayer = true;
		}
		super.onStop();
	}
}
