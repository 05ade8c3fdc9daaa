/*
 * Parses an XML task string from the host activity into a playback mode and a list of ids. It
 * loads one Kwld record per id and shows each record's speech text as a page in a ViewPager, with
 * a selectable list kept in step with the pager. Playback plays one sentence's audio segment at a
 * time and highlights that sentence. A 50 ms timer posts message 0 to handleProgress, which stops
 * the segment once it reaches iEnd. Mode "0" then plays the next sentence at once, mode "1" first
 * waits through the wait timer (message 1), and other modes stop. GetSentencePos must run for the
 * current page before highlighting or tap lookup, because both read the character ranges it
 * stores.
 */
package com.brivetro.teacher.fragment;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Kwld;
import com.brivetro.teacher.Utils.Kwld_item;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.SelectableTextAdapter;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;
import com.brivetro.teacher.widget.BrushView;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fragment whose state is shared by all listeners and handler cases: lvIndex picks the page,
 * iSentenceIndex picks the sentence, and iStart/iEnd bound the audio segment.
 */
public class Fragment_KwldProjection extends Fragment{
	
	private View view;  
	/**
	 * Adapter for the side list of record names; adpter on the next line is the pager's page
	 * adapter.
	 */
	private SelectableTextAdapter adapter;
    private ViewListPagerAdapter adpter;
    
    /**
     * Playback mode "0", "1" or "2", set from the XML or the radio buttons; initView turns any
     * other value, null included, into "2".
     */
    String mode;
    /**
     * True while a playback sequence is running; it switches the play button between its play and
     * stop drawables.
     */
    boolean bplay;
    boolean bshow;
    private ListView lv;
    private ViewPager list_pager;
	/**
	 * list_name, list_id, kwldlist and list_view are parallel lists: position i in each belongs to
	 * page i.
	 */
	private List<String> list_name;
	private List<String> list_id;
	private List<Kwld> kwldlist;
	private List<View> list_view;
	
	RadioButton lddw_button;
	RadioButton gddw_button;
	RadioButton dddw_button;
	Button play_button;
	Button showlist_button;
	private RelativeLayout kw_pro_ReLayout3;
	
	private TextView kw_pro_tag;
	
	/**
	 * Index of the page in use, kept equal in the list and the pager; most other methods index
	 * kwldlist and list_view with it.
	 */
	int lvIndex;
	
	/**
	 * Start and end of the current segment in milliseconds, since iStart goes to
	 * MediaPlayer.seekTo and iEnd is compared with getCurrentPosition.
	 */
	int iStart = 0;
	int iEnd = 0;
	int iSentenceIndex;
	/**
	 * Gap in ms before the next sentence in mode "1": 1.2 times the length of the segment just
	 * played.
	 */
	int iWait = 0;
	
	MediaPlayer mediaPlayer;
	/**
	 * Static, so these timers are shared by every instance of this fragment; the stop methods
	 * cancel and null them.
	 */
	static Timer mediaTimer = null;
	static TimerTask mediaTask = null;
	
	static Timer waitTimer = null;
	static TimerTask waitTask = null;
	
	boolean beraser;
	BrushView brushView;
	LinearLayout brush_button;
	Button brush_button1;
	Button eraser_button;
	Button brush_close_button;
	
	EditText kwld_page_text;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params of the root come from the layout alone.
		view = inflater.inflate(R.layout.fragment_kwld_projection, null); 
		//接收参数
		String data = ((ShowActivity) getActivity()).currentText;
		// Parsing runs first because initView reads mode to check a radio button and initData
		// reads list_id.
		parseXmlWithPull(data);
		
		 bshow = true;
		 lvIndex = 0;
		 iSentenceIndex = 0;
		 iStart = 0;
		 iEnd = 0;
		 iWait = 0;
		
		// initView runs before initData, whose page listener uses play_button and whose first
		// ShowCurrentSentence call needs list_view.
		initView();
		initData();
		return view;
	}
	
	/**
	 * Stops both timers and releases the player.
	 */
	public void onBackPressed(){
		stopMediaTimer();
		stopWaitTimer();
		if(mediaPlayer != null){mediaPlayer.release();}
	}
	
	private void initView(){
		lv = (ListView) view.findViewById(R.id.kwld_pro_listview);
		kw_pro_tag = (TextView) view.findViewById(R.id.kwld_pro_tag);
		kw_pro_ReLayout3 = (RelativeLayout) view.findViewById(R.id.kwld_ReLayout3);
		
		play_button = (Button) view.findViewById(R.id.kwld_pro_play);
		play_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stop branch: halts timers and audio, rewinds to sentence 0 and clears all
				// highlighting.
				if(bplay){
					bplay = false;
					play_button.setBackgroundResource(R.drawable.play);
					
					stopMediaTimer();
					stopWaitTimer();
					if(mediaPlayer != null){mediaPlayer.stop();}
					iSentenceIndex = 0;
					ShowCurrentSentence(-1);
				}else{
					bplay = true;
					play_button.setBackgroundResource(R.drawable.stop);
					
					stopMediaTimer();
					stopWaitTimer();
					
					// Start branch always begins at sentence 0 of the current page: clear the
					// highlights, mark sentence 0, then play its segment.
					iSentenceIndex = 0;
					ShowCurrentSentence(-1);
					ShowCurrentSentence(iSentenceIndex);
					iStart = kwldlist.get(lvIndex).getKW_item().get(iSentenceIndex).getItem_star();
					iEnd = kwldlist.get(lvIndex).getKW_item().get(iSentenceIndex).getItem_end();
					
					String path = kwldlist.get(lvIndex).getKW_item().get(iSentenceIndex).getItem_mp3();
					
					Mp3Player(path, iStart, iEnd);	
				}
			}
		});
		
		showlist_button = (Button) view.findViewById(R.id.kwld_pro_show);
		showlist_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hiding the list also hides the tag and the third layout, leaving only the page
				// visible.
				if(bshow){
					bshow = false;
					showlist_button.setBackgroundResource(R.drawable.gra_tag24);
					lv.setVisibility(View.GONE);
					
					kw_pro_tag.setVisibility(View.GONE);
					kw_pro_ReLayout3.setVisibility(View.GONE);
				}else{
					bshow = true;
					showlist_button.setBackgroundResource(R.drawable.gra_tag12);
					lv.setVisibility(View.VISIBLE);
					
					kw_pro_tag.setVisibility(View.VISIBLE);
					kw_pro_ReLayout3.setVisibility(View.VISIBLE);
				}
			}
		});
		
		brush_button = (LinearLayout) view.findViewById(R.id.brush1);
		brush_button1 = (Button) view.findViewById(R.id.brush);
		brushView = (BrushView) view.findViewById(R.id.brushView1);
		brush_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opening the brush starts on a clean canvas with a red pen of width 5; the eraser
				// button label goes back to its eraser text.
				beraser = false;
				brush_button.setVisibility(View.GONE);
				eraser_button.setVisibility(View.VISIBLE);
				brush_close_button.setVisibility(View.VISIBLE);
				brushView.setVisibility(View.VISIBLE);
				brushView.clear();
				brushView.setPaint(Color.RED, 5);
				eraser_button.setText("橡皮");
			}
		});
		
		eraser_button = (Button) view.findViewById(R.id.eraser);
		eraser_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// beraser toggles between erasing and the red pen, and the label names the tool
				// that the next tap will switch to.
				if(beraser){
					beraser = false;
					brushView.setPaint(Color.RED, 5);
					eraser_button.setText("橡皮");
				}else{
					beraser = true;
					brushView.setEarser();
					eraser_button.setText("画笔");
				}
			}
		});
		
		brush_close_button = (Button) view.findViewById(R.id.brush_close);
		brush_close_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closing hides the canvas and restores the brush button; the strokes are cleared
				// only when the brush opens again.
				beraser = false;
				brush_button.setVisibility(View.VISIBLE);
				eraser_button.setVisibility(View.GONE);
				brush_close_button.setVisibility(View.GONE);
				brushView.setVisibility(View.GONE);
			}
		});
		
		lddw_button = (RadioButton) view.findViewById(R.id.kwld_pro_ld);
		lddw_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each mode button also stops playback and clears highlights, so the new mode
				// applies from the next press of play.
				mode = "0";
				
				bplay = false;
				play_button.setBackgroundResource(R.drawable.play);
				stopMediaTimer();
				stopWaitTimer();
				if(mediaPlayer != null){mediaPlayer.stop();}
				iSentenceIndex = 0;
				ShowCurrentSentence(-1);
			}
		});
		
		gddw_button = (RadioButton) view.findViewById(R.id.kwld_pro_gd);
		gddw_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mode = "1";
				
				bplay = false;
				play_button.setBackgroundResource(R.drawable.play);
				stopMediaTimer();
				stopWaitTimer();
				if(mediaPlayer != null){mediaPlayer.stop();}
				iSentenceIndex = 0;
				ShowCurrentSentence(-1);
			}
		});
		
		dddw_button = (RadioButton) view.findViewById(R.id.kwld_pro_dd);
		dddw_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mode = "2";
				
				bplay = false;
				play_button.setBackgroundResource(R.drawable.play);
				stopMediaTimer();
				stopWaitTimer();
				if(mediaPlayer != null){mediaPlayer.stop();}
				iSentenceIndex = 0;
				ShowCurrentSentence(-1);
			}
		});
		
		// Checks the radio button that matches the parsed mode.
		if("0".equals(mode)){
			lddw_button.setChecked(true);
		}else 	if("1".equals(mode)){
				gddw_button.setChecked(true);
		}else {
			dddw_button.setChecked(true);
			mode = "2";
		}
		
		
	}
	
	private void initData(){
		// Null here so that Mp3Player creates the player on first use.
		mediaPlayer = null;
		kwldlist= new ArrayList<Kwld>();
		Menu menu = new Menu(this.getContext());
		// Replaces the empty list; the loops below expect one Kwld per id, in the order of
		// list_id.
		kwldlist = menu.getMenuKwldByList(list_id);
		
		list_pager = (ViewPager)view.findViewById(R.id.kwld_pro_ViewPage);
		list_view = new ArrayList<View>();
		// Builds one page per id, each holding an EditText filled with that record's speech.
		for (int i = 0; i < list_id.size(); i++) {
			//使用inflater来引入视图
			View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_kwld_page, null);
    		//实例化控件
    		final EditText kwld_page_text = (EditText) view.findViewById(R.id.kwld_page_text);
    		kwld_page_text.setText(kwldlist.get(i).getKW_speech());
    		kwld_page_text.setGravity(Gravity.TOP);
    		kwld_page_text.setHorizontallyScrolling(false);
    		// Keeps the keyboard from showing, so a tap only places the cursor, which the click
    		// handler uses as a position in the text.
    		hideSoftInputMethod(kwld_page_text);
    		kwld_page_text.setSingleLine(false);
    		
    		kwld_page_text.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Finds the sentence whose stored range strictly contains the cursor and plays
    				// it; for a range [10,25) positions 11 to 24 match, while 10 and 25 match
    				// nothing. The ranges come from page lvIndex, the page on screen.
    				int index = kwld_page_text.getSelectionStart();
    				kwld_page_text.setSelection(index);
    				for(int i = 0; i < kwldlist.get(lvIndex).getKW_num(); i++) {
    					int istartpos = kwldlist.get(lvIndex).getKW_item().get(i).getItem_startPos();
    					int iendpos = kwldlist.get(lvIndex).getKW_item().get(i).getItem_EndPos();
    					if(index > istartpos && index < iendpos){
    						iSentenceIndex = i;
    						ShowCurrentSentence(iSentenceIndex);
    						iStart = kwldlist.get(lvIndex).getKW_item().get(iSentenceIndex).getItem_star();
    						iEnd = kwldlist.get(lvIndex).getKW_item().get(iSentenceIndex).getItem_end();
    						String path = kwldlist.get(lvIndex).getKW_item().get(iSentenceIndex).getItem_mp3();
    						Mp3Player(path, iStart, iEnd);	
    					}
					}
    			}
    		});
    		
			//将View存放到集合中
	        list_view.add(view);
	    }
		adpter = new ViewListPagerAdapter(list_view);
		list_pager.setAdapter(adpter);
		list_pager.setCurrentItem(lvIndex);
		
		// Computes sentence ranges for the starting page only; list clicks and page changes
		// compute them again for each new page.
		GetSentencePos();
		ShowCurrentSentence(-1);
		
		list_name = new ArrayList<String>();
		for (int i = 0; i < list_id.size(); i++) {
			// List label is the record's text followed by its unit id.
			list_name.add(kwldlist.get(i).getKW_str() + " " + kwldlist.get(i).getUnit_id());
		}
		adapter = new SelectableTextAdapter(this.getContext(), list_name);
		lv.setAdapter(adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// A list click moves the pager to the same index and refreshes the sentence ranges
				// for that page.
				adapter.setSelectedIndex(arg2);
				lvIndex = arg2;
				list_pager.setCurrentItem(lvIndex);
				adapter.notifyDataSetChanged();
				
				GetSentencePos();
			}
		});
		list_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Sentence indexes belong to the page, so changing page recomputes ranges and
				// stops any running playback.
				lvIndex = arg0;
				adapter.setSelectedIndex(arg0);
				adapter.notifyDataSetChanged();
				
				GetSentencePos();
				
				if(bplay){
					bplay = false;
					play_button.setBackgroundResource(R.drawable.play);
					stopMediaTimer();
					stopWaitTimer();
					if(mediaPlayer != null){mediaPlayer.stop();}
					iSentenceIndex = 0;
					ShowCurrentSentence(-1);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	/**
	 * Walks the pull-parser events: the text of the mode tag sets mode, and the text of each kwId
	 * tag is appended to list_id in document order. An exception is printed and ends the walk,
	 * leaving the ids added so far.
	 */
	public void parseXmlWithPull(String xmlData) {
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
					} else if ("mode".equals(nodeName)) {
						mode = xmlpp.nextText();
					} else if ("unit".equals(nodeName)) {
						String id = xmlpp.getAttributeValue("", "id") + ",";
					} else if ("kwId".equals(nodeName)) {
						String kwId = xmlpp.nextText();
						list_id.add(kwId);
					}
					break;
				default:
					break;
				}
				eventType = xmlpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds each sentence's character range in the speech by searching only the text after the
	 * previous match, so repeated sentences map in order. For speech "Hi. Bye." with items "Hi."
	 * and "Bye.": item 0 is found at 0 and gets [0,3), then " Bye." is searched, "Bye." is found
	 * at offset 1 and gets [4,8).
	 */
	private void GetSentencePos(){
		String tempString = kwldlist.get(lvIndex).getKW_speech();
		String tempString2 = tempString;
		int iStartPos = 0;
		int iEndPos = 0;
		int iLastPos = 0;
		
		List<Kwld_item> kW_item = kwldlist.get(lvIndex).getKW_item();
		for(int i = 0; i < kwldlist.get(lvIndex).getKW_num(); i++) {
			Kwld_item temp_item = kW_item.get(i);
			String ss=temp_item.getItem_text();
			
			int iFound = tempString2.indexOf(ss);
			iStartPos = iLastPos + iFound;
			// When a sentence is not found, a toast shows its zero-based index and it gets an
			// empty range at the last end position, so later searches carry on from there.
			if(iFound < 0){
				ToastUtils.show(getActivity(), "第" + i + "句子找不到。");
				iStartPos = iLastPos;
				ss = "";
			}
			
			iEndPos = iStartPos + ss.length();
			iLastPos = iEndPos;
			tempString2 = tempString.substring(iEndPos);
			
			temp_item.setItem_startPos(iStartPos);
			temp_item.setItem_EndPos(iEndPos);
			// The list holds the same item objects, so these set calls store nothing new beyond
			// the setters above.
			kW_item.set(i, temp_item);
		}
		kwldlist.get(lvIndex).setKW_item(kW_item);
	}
	
	/**
	 * -1 resets the page to plain text with the cursor at the end. Otherwise modes "0" and "1"
	 * colour earlier sentences blue and the current one red, while mode "2" colours only the
	 * current one red. The span end is exclusive, matching the [start,end) ranges from
	 * GetSentencePos.
	 */
	private void ShowCurrentSentence(int iSenIndex){
		EditText kwld_page_text = (EditText) list_view.get(lvIndex).findViewById(R.id.kwld_page_text);
		SpannableString msp = new SpannableString(kwldlist.get(lvIndex).getKW_speech());
		
		if(iSenIndex == -1){
			kwld_page_text.clearAnimation();
			kwld_page_text.setText(msp);
			kwld_page_text.setSelection(msp.length());
		}else{
			if(mode.equals("0") || mode.equals("1")){
				for(int i = 0; i < iSenIndex; i++){
					int start = kwldlist.get(lvIndex).getKW_item().get(i).getItem_startPos();
					int stop = kwldlist.get(lvIndex).getKW_item().get(i).getItem_EndPos();
					msp.setSpan(new ForegroundColorSpan(Color.parseColor("#099cff")), start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				int start = kwldlist.get(lvIndex).getKW_item().get(iSenIndex).getItem_startPos();
				int stop = kwldlist.get(lvIndex).getKW_item().get(iSenIndex).getItem_EndPos();
				msp.setSpan(new ForegroundColorSpan(Color.RED), start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(mode.equals("2")){
				int start = kwldlist.get(lvIndex).getKW_item().get(iSenIndex).getItem_startPos();
				int stop = kwldlist.get(lvIndex).getKW_item().get(iSenIndex).getItem_EndPos();
				msp.setSpan(new ForegroundColorSpan(Color.RED), start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			kwld_page_text.clearAnimation();
			kwld_page_text.setText(msp);
			
		
		}
	}
	
	//播放mp3
	private void Mp3Player(String path, int istart, int iend) {
		// Stops any timers and audio first, so only one segment and one polling timer run at a
		// time.
		stopMediaTimer();
		stopWaitTimer();
		if(mediaPlayer != null){mediaPlayer.stop();}
		if (mediaPlayer == null) {mediaPlayer = new MediaPlayer();}
		if(mediaPlayer != null){
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mediaPlayer.reset();
				}
			});
		}
		
		try {
			// reset returns the player to the idle state, the only state in which setDataSource is
			// allowed.
			mediaPlayer.reset();
			String sDir=null;
			// Audio lives under an mp3 folder in external storage when it is mounted, and under a
			// fixed app data path otherwise.
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				sDir = Environment.getExternalStorageDirectory() + "/com.brivetro.teacher/Resource/";
			}else{
				sDir = "/data/data/com.brivetro.teacher/Resource/";
			}
			
				sDir += "mp3/" + path;
			
			if (new File(sDir).exists()) {
				mediaPlayer.setDataSource(sDir);
				mediaPlayer.prepare();
				mediaPlayer.seekTo(istart);
				mediaPlayer.start();
				// For a segment from 2000 to 4500 ms this gives 2500 × 1.2 = 3000 ms of wait.
				iWait = (int) ((iend - istart) * 1.2);
				startMediaTimer();
			} else {
				// With no file, no timer starts, so the sequence does not advance from here.
				Toast.makeText(getContext(), "音频文件不存在", Toast.LENGTH_SHORT).show();
			}
		} catch (IOException e) {e.printStackTrace();}
	}

	/**
	 * Polls every 50 ms from the first run and posts message 0 only while audio is playing;
	 * handleProgress does the work on the thread that created it.
	 */
	private void startMediaTimer() {
		Log.i("TAG", "1");
		if (mediaTimer == null) {
			mediaTimer = new Timer();
		}
		Log.i("TAG", "2");
		if (mediaTask == null) {
			mediaTask = new TimerTask() {
				@Override
				public void run() {
					if (mediaPlayer == null) {return;}
					if(mediaPlayer != null && mediaPlayer.isPlaying()) {
						Fragment_KwldProjection.this.handleProgress.sendEmptyMessage(0);
					}
				}
			};
		}
	Log.i("TAG", "5");
		if (mediaTimer != null && mediaTask != null)
			mediaTimer.schedule(mediaTask, 0, 50);
	}
	
	/**
	 * Cancels and drops the timer, since a cancelled java.util.Timer cannot be scheduled again;
	 * the next start builds a new one.
	 */
	private static void stopMediaTimer() {
		if (mediaTimer != null) {
			mediaTimer.cancel();
			mediaTimer = null;
		}
		if (mediaTask != null) {
			mediaTask.cancel();
			mediaTask = null;
		}
	}
	
	/**
	 * Message 0 checks whether the segment has reached iEnd. Message 1 plays the sentence chosen
	 * after a mode "1" wait.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				//0:播放进度条	
				case 0:{					
					int position = mediaPlayer.getCurrentPosition();
					mediaPlayer.getDuration();
					// At the segment end, modes "0" and "1" step to the next sentence. With 3
					// sentences, finishing index 2 gives 3, which is at least 3, so playback
					// resets to the start.
					if(position >= iEnd){
						mediaPlayer.stop();
						if (mode.equals("0") || mode.equals("1")) {
							iSentenceIndex = iSentenceIndex + 1;
							if(iSentenceIndex >= kwldlist.get(lvIndex).getKW_num()) {
								stopMediaTimer();
								mediaPlayer.stop();
								iSentenceIndex = 0;
								ShowCurrentSentence(-1);
								bplay = false;
								play_button.setBackgroundResource(R.drawable.play);
							}else{
								if(mode.equals("0")){
									ShowCurrentSentence(iSentenceIndex);
									iStart = kwldlist.get(lvIndex).getKW_item().get(iSentenceIndex).getItem_star();
									iEnd = kwldlist.get(lvIndex).getKW_item().get(iSentenceIndex).getItem_end();
									String path = kwldlist.get(lvIndex).getKW_item().get(iSentenceIndex).getItem_mp3();
									Mp3Player(path, iStart, iEnd);		
								}else if(mode.equals("1")){
									// Mode "1" does not play at once; the wait timer posts message
									// 1 after iWait ms.
									stopWaitTimer();
									startWaitTimer();
								}
							}
						}else{
							// Any other mode plays one sentence and stops.
							stopMediaTimer();
							bplay = false;
							play_button.setBackgroundResource(R.drawable.play);
						}
					}
					// Drops queued polls so a backlog does not handle the same segment end twice.
					handleProgress.removeMessages(0);
				}
				break;
				//1计时器到达时间
				case 1:{
					ShowCurrentSentence(iSentenceIndex);
					iStart = kwldlist.get(lvIndex).getKW_item().get(iSentenceIndex).getItem_star();
					iEnd = kwldlist.get(lvIndex).getKW_item().get(iSentenceIndex).getItem_end();
					String path = kwldlist.get(lvIndex).getKW_item().get(iSentenceIndex).getItem_mp3();
					// Mp3Player stops the wait timer, so its repeating task plays only one
					// sentence per gap.
					Mp3Player(path, iStart, iEnd);
					handleProgress.removeMessages(1);
				}
				break;
				default:
					break;
			}
		}
	};
	
	/**
	 * The first run comes after iWait ms; the repeat period is also iWait, but Mp3Player cancels
	 * the timer on the first run.
	 */
	private void startWaitTimer() {
		if (waitTimer == null) {
			waitTimer = new Timer(false);
		}
		if (waitTask == null) {
			waitTask = new TimerTask() {
				@Override
				public void run() {
					Fragment_KwldProjection.this.handleProgress.sendEmptyMessage(1);
				}
			};
		}
		if (waitTimer != null && waitTask != null) {
			waitTimer.schedule(waitTask, iWait, iWait);
		} 
	}
	
	private static void stopWaitTimer() {
		if (waitTimer != null) {
			waitTimer.cancel();
			waitTimer = null;
		}
		if (waitTask != null) {
			waitTask.cancel();
			waitTask = null;
		}
	}

	/**
	 * Hides the keyboard for the window and turns off keyboard-on-focus through reflection:
	 * setShowSoftInputOnFocus from API 16 and setSoftInputShownOnFocus on API 14 and 15. Below 14,
	 * or when the method is missing, the input type is set to none. Other reflection failures are
	 * only printed.
	 */
	public void hideSoftInputMethod(EditText ed) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        int currentVersion = Build.VERSION.SDK_INT;
        String methodName = null;
        if (currentVersion >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            ed.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (NoSuchMethodException e) {
                ed.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
    }
}

	/**
	 * Stops timers and releases the player before the fragment is destroyed, so no polling
	 * continues afterwards.
	 */
	@Override
    public void onDestroy() {
		stopMediaTimer();
		stopWaitTimer();
		if(mediaPlayer != null){mediaPlayer.release();}
        super.onDestroy();
    }
}
