/*
 * Runs a listening-dictation screen: it parses a task XML string taken from the host ShowActivity
 * into play settings and item ids, loads the matching items through Menu, and plays each item's
 * audio file from the app's mp3 resource folder with one shared MediaPlayer. Two chronometers
 * drive the flow: ch_passTime counts total elapsed time and records which items have been heard,
 * while ch_wait decides on each tick when the current clip plus the configured wait has passed and
 * then replays the item or moves on. In ordered mode the begin button starts and pauses the
 * sequence, saving elapsed times in rangePassTime and rangeWaitTime so that a later start resumes
 * from them; in click mode each list click plays one item. A Timer posts to handleProgress every
 * 50 ms while audio plays, so that segment playback for listen type "2" stops at its end offset.
 * The result button hands the item texts, elapsed time and heard indices to KttxResultActivity.
 */
package com.brivetro.teacher.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Kwtx;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.activity.teaching.KttxResultActivity;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.PlayingAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("InflateParams")
public class Fragment_KttxProjection extends Fragment { 
	private Button bt_begin;
	private Chronometer ch_passTime;
	private Chronometer ch_wait;
	/**
	 * Static, so it outlives one fragment instance; onCreateView releases any earlier player
	 * before creating a new one, and onDestroy releases it and sets it to null.
	 */
	static MediaPlayer mediaPlayer;
	
	int iCycle = 0;
	int totalnum = 0;
	/**
	 * Index into KttxList of the item being played or selected; after the ordered sequence ends it
	 * equals KttxList.size(), and the begin button wraps it back to 0.
	 */
	int txIndex = 0;
	boolean bshow;
	/**
	 * True while the begin button is in its playing state and shows the pause label.
	 */
	boolean bPlay;
	int wTime = 0;
	/**
	 * End offset in milliseconds of the current segment, set only for listen type "2"; while it is
	 * 0, handleProgress makes no end check.
	 */
	static int iEnd = 0;
	/**
	 * Start offset of the segment, set by play(); ch_wait uses iEnd - iStart as the segment
	 * length.
	 */
	private static int iStart = 0;

	private ListView lv;
	
	private TextView tv_txNum;
	private TextView tv_txDoneNum;
	private TextView tv_txTime;
	private TextView tv_mode;
	private TextView ge_tag;
	
	private List<Kwtx> KttxList;
	private List<String> KttxIdList;
	public ArrayList<String> KttxTextList;
	/**
	 * Indices of the items that were current while ch_passTime ticked; duplicates collapse, so the
	 * ordered-mode done count is the number of distinct items.
	 */
	private HashSet<Integer> alreadyListenedSet;
	private ArrayList<Integer> alreadyListenedList;
	/**
	 * Read in seconds from the task XML and multiplied by 1000 in onCreateView, so after that it
	 * holds milliseconds.
	 */
	private int waitTime;
	/**
	 * Selects the audio: "0" the get_txEnMp3 path, "1" the get_txChMp3 path, "2" either one,
	 * chosen at random for each play.
	 */
	private String Mp3Type;
	private PlayingAdapter playingAdapter;

	ArrayAdapter<String> myadapter;
	private List<String> list_id;
	/**
	 * Total number of plays per item: the first play plus playTime - 1 replays through playSelf.
	 */
	private int playTime;
	
	private int currentPosition = 0;
	/**
	 * Index last seen playing by the ch_wait tick; Mp3Player resumes instead of reloading only
	 * when it matches txIndex.
	 */
	private int currentItem = 0;
	/**
	 * Set when a segment passes its end offset or the sequence runs out; while true, Mp3Player
	 * reloads the file.
	 */
	private boolean isEnd = false;
	/**
	 * Set once a file has been prepared, by onPrepared or playSelf; the begin button then resumes
	 * the chronometers from the saved times instead of zero.
	 */
	private boolean isStart = false;
	private boolean isPlaying = false;	
	/**点击开始时运行后的时间*/
	public String passedTime;
	
	/**
	 * Full clip length in milliseconds, refreshed by handleProgress while the player plays; types
	 * "0" and "1" wait this long plus waitTime before the next action.
	 */
	private int durationTime = 0;
	/**现在离播放过多少时间*/
	private long rangePassTime = 0;
	/**
	 * Elapsed wait-chronometer time saved at a pause and added back on the next start.
	 */
	private long rangeWaitTime = 0;
	/**
	 * Set when a clip completes or the fragment stops with nothing playing; it makes the begin
	 * button reload the item instead of calling start().
	 */
	private boolean isStop = false;
	
	/**已播放的次数*/
	private int currentPlayTimes = 0;
	/**点击播放次数*/
	private int clickPlayNum = 0;
	
	/**如果从第二界面返回则为true，使已经播放进入else里面,刚开始的时候为false,播放第一条说明刚开始播放*/
	private boolean isBack = false;
	/**点击开始再暂停进入第二界面已经按下开始时为false*/
	private boolean notPressStart = true;
	/**已听写的总数*/
	private int totalNumber = 0;
	/**听的模式，顺序播放(0)，点击播放(1)*/
	private String listenOrder;
	/**听的类型，单词(0)，句子(1)，课文(2)*/
	public String listenType;
	private LinearLayout gr_LiLayout3;
	
	
	private Timer timer = null;
	private TimerTask task = null;
	/**
	 * Uses the looper of the thread that creates the fragment, so the Timer task's messages act on
	 * the player and ch_wait on that thread, not on the Timer thread; message 0 is the only one
	 * sent.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Once playback has stopped there is nothing to watch, so the polling timer is
				// cancelled.
				if (mediaPlayer.isPlaying()) {
					durationTime = mediaPlayer.getDuration();
					int currentPosition = mediaPlayer.getCurrentPosition();
					int i = mediaPlayer.getDuration();
					// For a segment with, for example, iStart 10000 and iEnd 14000, the first poll
					// at or past 14000 ms cuts the clip off there instead of letting it run to the
					// end of the file.
					if (iEnd != 0 && currentPosition >= iEnd) {
						if("0".equals(listenType)||"1".equals(listenType)){
							stopMediaTimer();
							mediaPlayer.reset();
							ch_wait.setBase(SystemClock.elapsedRealtime());
							ch_wait.start();
						}else if ("2".equals(listenType)) {
							stopMediaTimer();
							mediaPlayer.reset();
							// isEnd makes the next Mp3Player call reload and seek rather than
							// resume the cut-off clip.
							isEnd = true;
							isPlaying = false;
						}
					}
				} else {
					stopMediaTimer();
				}
				break;

			default:
				break;
			}

		}
	};
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_kttx_projection, null);
		ShowActivity showActivity = (ShowActivity) getActivity();
		// currentText supplies the task XML that parseXmlWithPull reads.
		String data = showActivity.currentText;
		Log.i("info", "Fragment_KttxProject--data:" + data);
		
		final Button bt_result;
		final TextView bt_showlv ;
		KttxList = new ArrayList<Kwtx>();
		KttxTextList = new ArrayList<String>();
		KttxIdList = new ArrayList<String>();
		alreadyListenedSet = new HashSet<Integer>();
		alreadyListenedList = new ArrayList<Integer>();
		
		bshow = true;
		bPlay = false;
		lv = (ListView) view.findViewById(R.id.kttx_pro_listview);
		tv_txNum = (TextView) view.findViewById(R.id.kttx_totalnum);
		tv_txDoneNum = (TextView) view.findViewById(R.id.kttx_donenum);
		tv_mode = (TextView) view.findViewById(R.id.kttx_mode);
		ch_passTime = (Chronometer) view.findViewById(R.id.chronometer1);
		ch_wait = (Chronometer) view.findViewById(R.id.wait_timer);

		// Parsing must come first: it sets listenType, listenOrder, playTime, waitTime, Mp3Type
		// and list_id, which initData and every later step read.
		parseXmlWithPull(data);
		initData(listenType);

		// Seconds to milliseconds, e.g. 3 becomes 3000, so that it can be added to durationTime.
		waitTime = waitTime * 1000;
		iEnd = 0;

		if(mediaPlayer != null){
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		// After a clip ends the player is reset, the flags mark it stopped and not playing, and
		// polling ends; ch_wait then times the wait before the next play.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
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
				isStop = true;
				isPlaying = false;
				stopMediaTimer();
				
			}
		});
		// play() and playSelf() only prepare the file; playback and the 50 ms polling start here
		// once the player reports that it is prepared.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer arg0) {
				mediaPlayer.start();
				isStart = true;
				startMediaTimer();
			}
		});


		bt_showlv = (TextView) view.findViewById(R.id.kttx_pro_show);
		bt_begin = (Button) view.findViewById(R.id.kttx_pro_begin);
		// 添加结果的button
		bt_result = (Button) view.findViewById(R.id.kttx_pro_result);
		ge_tag = (TextView) view.findViewById(R.id.kttx_show_ge_tag);
		gr_LiLayout3 = (LinearLayout) view.findViewById(R.id.kttx_bb);
		gr_LiLayout3.setVisibility(View.GONE);
		
		// Toggles the list, its header tag and gr_LiLayout3 together; the layout starts hidden
		// while bshow starts true, so the first click leaves it hidden and the second shows it.
		bt_showlv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (bshow) {
					bshow = false;
					bt_showlv.setBackgroundResource(R.drawable.gra_tag24);
					lv.setVisibility(View.GONE);
					ge_tag.setVisibility(View.GONE);
					gr_LiLayout3.setVisibility(View.GONE);

				} else {
					bshow = true;
					bt_showlv.setBackgroundResource(R.drawable.gra_tag12);
					lv.setVisibility(View.VISIBLE);
					ge_tag.setVisibility(View.VISIBLE);
					gr_LiLayout3.setVisibility(View.VISIBLE);
				}
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new selection starts its play count at zero, so it gets the full playTime
				// plays.
				currentPlayTimes = 0;
				txIndex = position;
				// In ordered mode a click jumps to that item and the sequence continues from
				// there. The elapsed chronometer is restarted when play has not started, the user
				// has come back without pressing start, or play was paused.
				if("0".equals(listenOrder)) {
					if("开始".equals(bt_begin.getText().toString())){
						bt_begin.setText("暂停");
						bt_begin.setBackgroundResource(R.drawable.kttx_stop);
					}
					// Stops the current clip before the clicked item is loaded.
					if(mediaPlayer.isPlaying()){
						mediaPlayer.pause();
						mediaPlayer.reset();
					}
					if(!isStart||isBack==true){
						if(notPressStart){
							if (isEnd) {
								ch_passTime.setBase(SystemClock.elapsedRealtime());
							} else {
								ch_passTime.setBase(SystemClock.elapsedRealtime() - rangePassTime);
							}
							ch_passTime.start();
							bPlay = true;
							bt_begin.setText("暂停");
							bt_begin.setBackgroundResource(R.drawable.kttx_stop);
							isBack=false;
						}
					}else if(!bPlay){
						ch_passTime.setBase(SystemClock.elapsedRealtime() - rangePassTime);
						ch_passTime.start();
						bPlay = true;
					}
					// The wait chronometer restarts from zero, so the clicked item gets a full
					// duration-plus-wait interval before ch_wait moves on.
					ch_wait.setBase(SystemClock.elapsedRealtime());
					ch_wait.start();
					int start = KttxList.get(txIndex).get_txStart();
					int end = KttxList.get(txIndex).get_txEnd();
					
					// Ordered-mode clicks call play() directly, so the file is always reloaded,
					// even when the same item was paused.
					if("0".endsWith(Mp3Type)){
						play(KttxList.get(txIndex).get_txEnMp3(),listenType,start,end);
					}else if("1".equals(Mp3Type)){
						play(KttxList.get(txIndex).get_txChMp3(),listenType,start,end);
					}else if("2".equals(Mp3Type)){
						Random r = new Random(); 
						int type = r.nextInt(2); 
						if(type==0){
							play(KttxList.get(txIndex).get_txEnMp3(),listenType,start,end);
						}else{
							play(KttxList.get(txIndex).get_txChMp3(),listenType,start,end);
						}
					}
				}else if("1".equals(listenOrder)) {
					// In click mode each click counts as one dictated item, and both chronometers
					// restart from zero for it.
					clickPlayNum++;
					ch_passTime.setBase(SystemClock.elapsedRealtime());
					ch_wait.setBase(SystemClock.elapsedRealtime());
					ch_passTime.start();
					ch_wait.start();
					
					int start = KttxList.get(txIndex).get_txStart();
					int end = KttxList.get(txIndex).get_txEnd();
					if("0".endsWith(Mp3Type)){
						// Mp3Player resumes the paused clip when the same item is clicked again
						// and has not ended; otherwise it loads the file.
						Mp3Player(KttxList.get(txIndex).get_txEnMp3(),listenType,start,end);
					}else if("1".equals(Mp3Type)){
						Mp3Player(KttxList.get(txIndex).get_txChMp3(),listenType,start,end);
					}else if("2".equals(Mp3Type)){
						Random r = new Random(); 
						int type = r.nextInt(2); 
						if(type==0){
							Mp3Player(KttxList.get(txIndex).get_txEnMp3(),listenType,start,end);
						}else{
							Mp3Player(KttxList.get(txIndex).get_txChMp3(),listenType,start,end);
						}
					}
				}
			}
		});

		bt_begin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Click mode has no sequence to start, so the button only shows a hint.
				if("1".equals(listenOrder)) {
					Toast.makeText(getActivity(), "当前为\"点击播放\"模式", Toast.LENGTH_SHORT).show();
				}else {
					// Pressing start clears notPressStart, which keeps a later list click from
					// restarting the elapsed chronometer after a return to this screen.
					notPressStart = false;
					if (bPlay == false) {
						bPlay = true;
						bt_begin.setText("暂停");
						bt_begin.setBackgroundResource(R.drawable.kttx_stop);
						// After the sequence has run past the last item, a new start begins again
						// from the first.
						if (txIndex >= KttxList.size()) {
							txIndex = 0;
						}
						// Before anything has played, the chronometers start at zero; otherwise
						// the base is moved back by the saved time, e.g. a pause at 12 s sets the
						// base to now minus 12000, so the display continues from 00:12.
						if(!isStart){
							ch_passTime.setBase(SystemClock.elapsedRealtime());
							ch_wait.setBase(SystemClock.elapsedRealtime());
						}else{
							ch_passTime.setBase(SystemClock.elapsedRealtime() - rangePassTime);
							ch_wait.setBase(SystemClock.elapsedRealtime() - rangeWaitTime);
						}
						ch_passTime.start();
						ch_wait.start();
						// A clip paused mid-play and not yet completed is resumed in place; every
						// other case loads the current item.
						if(isStop==false&&isStart==true){
							mediaPlayer.start();
						}else{
							try {
								Log.i("info", "暂停或者第一次播放才调用");
								int start = KttxList.get(txIndex).get_txStart();
								int end = KttxList.get(txIndex).get_txEnd();
								
								if("0".endsWith(Mp3Type)){
									Mp3Player(KttxList.get(txIndex).get_txEnMp3(),listenType,start,end);
								}else if("1".equals(Mp3Type)){
									Mp3Player(KttxList.get(txIndex).get_txChMp3(),listenType,start,end);
								}else if("2".equals(Mp3Type)){
									Random r = new Random(); 
									int type = r.nextInt(2); 
									if(type==0){
										Mp3Player(KttxList.get(txIndex).get_txEnMp3(),listenType,start,end);
									}else{
										Mp3Player(KttxList.get(txIndex).get_txChMp3(),listenType,start,end);
									}
								}
							}catch (IndexOutOfBoundsException e) {
								Log.e("info","数组越界");
								bPlay = false;
								isEnd = false;
								bt_begin.setText("开始");
								bt_begin.setBackgroundResource(R.drawable.kttx_begin);
								ch_passTime.stop();
								rangePassTime = SystemClock.elapsedRealtime() - ch_passTime.getBase();
								rangeWaitTime = SystemClock.elapsedRealtime() - ch_wait.getBase();
								ch_wait.stop();
							}
						}
					} else {
						// Pausing saves how long each chronometer has run, so the next start can
						// continue from there.
						bPlay = false;
						isEnd = false;
						stopMediaTimer();
						bt_begin.setText("开始");
						bt_begin.setBackgroundResource(R.drawable.kttx_begin);
						ch_passTime.stop();
						rangePassTime = SystemClock.elapsedRealtime() - ch_passTime.getBase();
						rangeWaitTime = SystemClock.elapsedRealtime() - ch_wait.getBase();
						ch_wait.stop();
						if(mediaPlayer.isPlaying()){
							mediaPlayer.pause();
						}
					}
				}

			}
		});

		bt_result.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ch_passTime.stop();
				ch_wait.stop();
				mediaPlayer.reset();
				// The chronometer's displayed text, not a count of milliseconds, is passed as the
				// elapsed time.
				passedTime = ch_passTime.getText().toString();
				Intent intent = new Intent(getActivity(), KttxResultActivity.class);
				intent.putExtra("listenType", listenType);
				intent.putExtra("passedTime", passedTime);
				intent.putStringArrayListExtra("KttxTextList", KttxTextList);
				// The list is refilled from the set on each click, so repeated visits do not
				// duplicate indices; its order follows the HashSet's iteration, not the play
				// order.
				alreadyListenedList.clear();
				for (Integer i : alreadyListenedSet) {
					alreadyListenedList.add(i);
					Log.e("info", "i:"+i);
				}
				intent.putIntegerArrayListExtra("alreadyListenedList", alreadyListenedList);
				startActivity(intent);

			}
		});
		
		ch_passTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				String time = ch_passTime.getText().toString();
				String temptext = null;
				// The count is taken before txIndex is added below, so a newly reached item shows
				// in the count on the following tick.
				if("0".equals(listenOrder)){
					totalNumber = alreadyListenedSet.size();
					temptext = "已听写：" + totalNumber;
				}else if("1".equals(listenOrder)) {
					temptext = "已听写：" + clickPlayNum;
				}
				
				tv_txDoneNum.setText(temptext);
				Log.i("info", "index--addset:"+txIndex);
				// Each tick of the elapsed chronometer records the current index as heard, so an
				// item counts once the chronometer has ticked while it was current.
				alreadyListenedSet.add(txIndex);
				// Exactly one row, the one at txIndex, is flagged as current in the adapter map,
				// and then the list is redrawn.
				for(int i=0; i < KttxTextList.size(); i++) {
					if(i == txIndex) {
						playingAdapter.isCurrentItemMap.put(i, true);
					}else {
						playingAdapter.isCurrentItemMap.put(i, false);
					}
				}
				playingAdapter.notifyDataSetChanged();
			}

		});

		ch_wait.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				Log.d("info", "mediaPlayer.isPlaying()"+mediaPlayer.isPlaying());
				// isPlaying and currentItem record what was playing at this tick; Mp3Player reads
				// them to choose between resuming and reloading.
				if(mediaPlayer.isPlaying()){
					isPlaying = true;
					Log.e("info", "durationTime:"+durationTime);
					currentItem = txIndex;
					isStop = false;
				}else{
					isPlaying = false;
				}
				if("0".equals(listenType) || "1".equals(listenType)) {
					// Example: with a 2000 ms clip and waitTime 3000, about 5 s after the wait
					// base the item is replayed or the next one begins; ticks come once a second,
					// so the check can fire up to a second late.
					if (SystemClock.elapsedRealtime() - ch_wait.getBase() >= durationTime + waitTime) {
						ch_wait.setBase(SystemClock.elapsedRealtime());
						// With playTime 3 the first play comes from the starter, playSelf runs at
						// counts 0 and 1, and at count 2 playNext is chosen, giving three plays in
						// all.
						if (currentPlayTimes < playTime-1) {
							Log.d("info", "currentPlayTimes:"+currentPlayTimes);
							playSelf();
						}else {
							playNext();
						}
					}
				}else if ("2".equals(listenType)) {
					// For segments the interval is the segment length plus the wait, e.g. iStart
					// 10000, iEnd 14000 and waitTime 2000 give 6000 ms.
					if (SystemClock.elapsedRealtime() - ch_wait.getBase() >= iEnd - iStart + waitTime) {
						ch_wait.setBase(SystemClock.elapsedRealtime());
						if (currentPlayTimes < playTime-1) {
							Log.d("info", "currentPlayTimes:"+currentPlayTimes);
							playSelf();
						}else {
							playNext();
						}
					}
					// A second guard besides handleProgress: once the position passes iEnd, the
					// segment is cut off and marked ended.
					if(mediaPlayer.getCurrentPosition()>iEnd){
						mediaPlayer.reset();
						isEnd = true;
						isPlaying = false;
						stopMediaTimer();
					}
				}
			}
		});

		return view;
	}

	/**
	 * Resumes with start() only when the item is the one last seen playing, it has not ended, a
	 * file was prepared, nothing is playing now and the clip has not completed; in every other
	 * case play() loads the file again.
	 */
	private void Mp3Player(String path,String listentype,int istart,int iend) {
		if(currentItem == txIndex && !isEnd && isStart && !isPlaying && !isStop){
			Log.e("info", "mediaPlayer.start();");
			if(!isStop)
				mediaPlayer.start();
		}else {
			play(path,listentype,istart,iend);
		}
	}
	
	/**
	 * Builds the path under the external storage folder when storage is mounted, otherwise under
	 * the fixed internal path, then resets the player and prepares the file synchronously, leaving
	 * the start to onPrepared. For listen type "2" it seeks to istart and stores the segment
	 * bounds for the end checks. An IOException, such as one from a missing file, is only logged.
	 */
	private void play(String path,String listentype,int istart,int iend){
		String sDir;
		FileInputStream fis;
		try {			
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				sDir = Environment.getExternalStorageDirectory()
						+ "/com.brivetro.teacher/Resource/mp3/";
			} else {
				sDir = "/data/data/com.brivetro.teacher/Resource/mp3/";
			}

			if ("0".equals(listenType) || "2".equals(listentype)) {
				sDir += path;
			} else if ("1".equals(listenType)) {
				sDir += path;
			}
			// reset() returns the player to its idle state, so a new data source can be set
			// whatever the player was doing.
			mediaPlayer.reset();
			File file = new File(sDir);
			fis = new FileInputStream(file);
			mediaPlayer.setDataSource(fis.getFD());
			fis.close();
			mediaPlayer.prepare();
			// Segments start at istart, and iEnd and iStart are the values handleProgress and
			// ch_wait compare against.
			if ("2".equals(listenType)) {
				mediaPlayer.seekTo(istart);
				iEnd = iend;
				iStart = istart;
			}
		} catch (IOException e) {
			Log.e("info", e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Replays the current item after counting the play in currentPlayTimes. It always reloads the
	 * file instead of resuming, picks the audio by Mp3Type like the click and start paths, and for
	 * type "2" seeks to the segment start and sets iEnd, leaving iStart as play() set it.
	 */
	private void playSelf() {
		try {
			currentPlayTimes++;

			String path = KttxList.get(txIndex).get_txEnMp3();
			if("0".endsWith(Mp3Type)){
				path = KttxList.get(txIndex).get_txEnMp3();
			}else if("1".equals(Mp3Type)){
				path = KttxList.get(txIndex).get_txChMp3();
			}else if("2".equals(Mp3Type)){
				Random r = new Random(); 
				int type = r.nextInt(2); 
				if(type==0){
					path = KttxList.get(txIndex).get_txEnMp3();
				}else{
					path = KttxList.get(txIndex).get_txChMp3();
				}
			}
			int start = KttxList.get(txIndex).get_txStart();
			int end = KttxList.get(txIndex).get_txEnd();
			String sDir;
			FileInputStream fis;

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				sDir = Environment.getExternalStorageDirectory()
						+ "/com.brivetro.teacher/Resource/mp3/";
			} else {
				sDir = "/data/data/com.brivetro.teacher/Resource/mp3/";
			}

			if ("0".equals(listenType) || "2".equals(listenType)) {
				sDir += path;
			} else if ("1".equals(listenType)) {
				sDir += path;
			}
			mediaPlayer.reset();
			File file = new File(sDir);
			fis = new FileInputStream(file);
			mediaPlayer.setDataSource(fis.getFD());
			fis.close();
			mediaPlayer.prepare();
			if ("2".equals(listenType)) {
				mediaPlayer.seekTo(start);
				iEnd = end;
			}
			// Marks that a file has been prepared, so a later start resumes the chronometers from
			// the saved times.
			isStart = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets the play count for the next item. In ordered mode it advances txIndex and loads that
	 * item through Mp3Player, or, past the last item, stops the player and both chronometers,
	 * clears the saved times and puts the begin button back to start. In click mode it only stops
	 * the chronometers and marks the play ended, because the next item comes from a list click.
	 */
	private void playNext() {
		currentPlayTimes = 0;
		if("0".equals(listenOrder)){
			txIndex++;
			Log.i("info", "txIndex:"+txIndex);
			if (txIndex < KttxList.size()) {
				int start = KttxList.get(txIndex).get_txStart();
				int end = KttxList.get(txIndex).get_txEnd();
				if ("0".endsWith(Mp3Type)) {
					Mp3Player(KttxList.get(txIndex).get_txEnMp3(), listenType,
							start, end);
				} else if ("1".equals(Mp3Type)) {
					Mp3Player(KttxList.get(txIndex).get_txChMp3(), listenType,
							start, end);
				} else if ("2".equals(Mp3Type)) {
					Random r = new Random();
					int type = r.nextInt(2);
					if (type == 0) {
						Mp3Player(KttxList.get(txIndex).get_txEnMp3(),
								listenType, start, end);
					} else {
						Mp3Player(KttxList.get(txIndex).get_txChMp3(),
								listenType, start, end);
					}
				}
			} else {
				// txIndex is left at KttxList.size(), and the begin button wraps it to 0 on the
				// next start.
				currentItem=0;
				mediaPlayer.stop();
				ch_passTime.stop();
				ch_wait.stop();
				rangePassTime = 0;
				rangeWaitTime = 0;
				bPlay = false;
				bt_begin.setText("开始");
				bt_begin.setBackgroundResource(R.drawable.kttx_begin);
				// Pending polls are dropped, so handleProgress does not act after the sequence
				// ends.
				handleProgress.removeMessages(0);
				stopMediaTimer();
				isEnd = true;
				isStart = false;
				notPressStart=true;
			}
		}else if("1".equals(listenOrder)){
			ch_passTime.stop();
			ch_wait.stop();
			rangePassTime = 0;
			rangeWaitTime = 0;
			isEnd = true;
			notPressStart=true;
			isStart = false;
		}
	}

	/**
	 * Cancels any existing timer and task first, because a cancelled TimerTask cannot be scheduled
	 * again, then schedules a new task that posts message 0 to handleProgress at once and every 50
	 * ms after that.
	 */
	private void startMediaTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (task != null) {
			task.cancel();
			task = null;
		}

		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					if (mediaPlayer != null) {
						handleProgress.sendEmptyMessage(0);
					}
				}
			};
		}

		if (timer == null) {
			timer = new Timer();
			timer.schedule(task, 0, 50);
		}
	}
	
	/**
	 * Cancelling both makes the next startMediaTimer build fresh ones; with nothing running, the
	 * call does nothing.
	 */
	private void stopMediaTimer() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * 解析xml文件
	 * 
	 * @param xmlData
	 */
	private void parseXmlWithPull(String xmlData) {
		// Walks the task XML once, reading the text of each setting tag into its field and
		// appending every txId to list_id in document order; other tags are ignored. Any exception
		// ends parsing, and the fields read up to that point are kept.
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlpp = factory.newPullParser();
			xmlpp.setInput(new StringReader(xmlData));
			int eventType = xmlpp.getEventType();
			list_id = new ArrayList<String>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = xmlpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("task".equals(nodeName)) {
						xmlpp.getAttributeValue(null, "M");
					} else if ("listentype".equals(nodeName)) {
						listenType = xmlpp.nextText();
					} else if ("listenorder".equals(nodeName)) {
						listenOrder = xmlpp.nextText();
					} else if ("playtime".equals(nodeName)) {
						// playtime and waittime must be integers; otherwise Integer.valueOf throws
						// and the catch below ends parsing.
						playTime = Integer.valueOf(xmlpp.nextText());
					} else if ("waittime".equals(nodeName)) {
						waitTime = Integer.valueOf(xmlpp.nextText());
					} else if ("mode".equals(nodeName)) {
						Mp3Type = xmlpp.nextText();
					} else if ("txId".equals(nodeName)) {
						String TxId = xmlpp.nextText();
						list_id.add(TxId);
					}
					break;
				}
				eventType = xmlpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type selects the item source: "0" vocabulary, "1" sentences, any other value texts; it must
	 * be non-null, since equals is called on it. The id and text lists keep KttxList's order, so a
	 * row position in the list view is also a KttxList index.
	 */
	private void initData(String Type) {
		Menu menu = new Menu(getContext());
		if (Type.equals("0")) {
			KttxList = menu.getMenuVocabuByList(list_id);
			for(int i=0; i<KttxList.size(); i++){
				Log.i("info", "KttxList["+i+"]:"+KttxList.get(i).get_txText());
			}
		} else if (Type.equals("1")) {
			KttxList = menu.getMenuSentenceByList(list_id);
			for(int i=0; i<KttxList.size(); i++){
				Log.i("info", "KttxList["+i+"]:"+KttxList.get(i).get_txText());
			}
		} else {
			KttxList = menu.getMenuTextByList(list_id);
			for(int i=0; i<KttxList.size(); i++){
				Log.i("info", "KttxList["+i+"]:"+KttxList.get(i).get_txText());
			}
		}
		totalnum = KttxList.size();
		Log.i("info", "Fragment_KttxProjection--totalnum:"+totalnum);
		for (int i = 0; i < totalnum; i++) {
			KttxIdList.add(KttxList.get(i).get_txId());
			KttxTextList.add(KttxList.get(i).get_txText());
		}

		playingAdapter = new PlayingAdapter(getContext(),KttxTextList);
		lv.setAdapter(playingAdapter);
		
		String text;
		// Only type "0" gets the vocabulary label; every other type uses the sentence label.
		if( Type.equals("0") ){
			text = "词汇总数:";
			text+=String.valueOf(totalnum);
			tv_txNum.setText(text);
		}else {
			text = "句子总数:";
			text+=String.valueOf(totalnum);
			tv_txNum.setText(text);
		}
		text = "播放模式：";
		// listenOrder must be non-null here; any value other than "0" is labelled as click mode.
		if(listenOrder.equals("0")){
			text += "顺序播放";
		}else{
			text += "点击播放";
		}
		tv_mode.setText(text);
	}
	
	/**
	 * The timer is cancelled and queued polls are removed before the shared player is stopped,
	 * released and set to null.
	 */
	public void onDestroy() {
		stopMediaTimer();
		handleProgress.removeMessages(0);
		ch_passTime.stop();
		ch_wait.stop();
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		super.onDestroy();
	}
	
	public void onStop(){
		Log.i("info", "我胡汉三去去就回");
		// bPlay is read before it is cleared, so the check below knows whether play was running
		// when the fragment stopped.
		boolean running = bPlay;
		bPlay = false;
		isEnd = false;
		bt_begin.setText("开始");
		bt_begin.setBackgroundResource(R.drawable.kttx_begin);
		ch_passTime.stop();
		// Saves the elapsed times of a running play so a later start continues from them. A
		// player that is not playing is reset instead of paused.
		if(running){
			rangePassTime = SystemClock.elapsedRealtime() - ch_passTime.getBase();
			rangeWaitTime = SystemClock.elapsedRealtime() - ch_wait.getBase();
		}
		ch_wait.stop();
		if(mediaPlayer.isPlaying()){
			mediaPlayer.pause();
		}else{
			mediaPlayer.reset();
			// A reset player cannot simply be started again, so isStop makes the next begin press
			// reload the item.
			isStop = true;
		}
		super.onDestroyView();
	}
	/**
	 * Returning here sets isBack and notPressStart, so in ordered mode the next list click
	 * restarts the elapsed chronometer, resuming from rangePassTime unless the sequence had ended.
	 */
	public void onResume() {
		Log.i("info", "我胡汉三又回来了");
		isBack = true;
		notPressStart = true;
		super.onResume();
	}

}
