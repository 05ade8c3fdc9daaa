/*
 * Lists the category "2" entries loaded through Menu and shows the chosen entry's name, unit and
 * timed lyric lines, with a control that plays the entry's audio while the lyric highlight
 * advances. List clicks and button clicks update the shared fields voice, lrcInfoList, index and
 * isPlay. Mp3Player builds and starts the player, and runnable, posted on handler, steps index
 * through the lyrics by each line's duration. The player and prepareFailed are static, so one
 * player is shared across instances; stopping means releasing it, removing runnable and restoring
 * the idle label together.
 */
package com.brivetro.teacher.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.StartPopWindow;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.activity.teaching.LrcInfo;
import com.brivetro.teacher.adapter.teaching.AmusementListAdapter;
import com.brivetro.teacher.widget.LrcView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Fragment_tgy extends Fragment implements View.OnClickListener{
	private View view;
	private TextView unit2,name2,playText;
	private LrcView text2;
	private ListView lv;
	public List<AmusementInfo> amuseList;
	private List<AmusementInfo> amuseIsSelectedList;
	private AmusementListAdapter myListAdapter;
	private StartPopWindow startPopWin;
	private String voice;
	/**
	 * Static: one player shared by every instance of this fragment and by the static Mp3Player;
	 * null until a file is played.
	 */
	private static MediaPlayer mediaPlayer;
	/**
	 * Set by Mp3Player when preparing the file throws, and read by onClick right after that call
	 * to undo the playing state.
	 */
	private static boolean prepareFailed=false;
	private Menu menu;
	private List<LrcInfo> lrcInfoList;
	
	Handler handler=new Handler();
	/**
	 * Lyric line currently highlighted in text2; runnable increments it and stopping or choosing
	 * another entry sets it back to 0.
	 */
	private int index=0;
	private int periodTime=0;
	private boolean isPlay=false;
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_tgy, null);
		initView();
		initData();
		return view;
	}
	
	private void initView(){
		unit2=(TextView)view.findViewById(R.id.amuseedit_unit2);
		name2=(TextView)view.findViewById(R.id.amuseedit_name2);
		text2=(LrcView)view.findViewById(R.id.amuseedit_text2);
		lv=(ListView)view.findViewById(R.id.amuseedit_list2);
		playText=(TextView)view.findViewById(R.id.amuseedit_playtext2);
		LinearLayout paly2=(LinearLayout)view.findViewById(R.id.amuseedit_play2);
		Button show2=(Button)view.findViewById(R.id.amuseedit_show2);
		Button amuseeditTotal2=(Button)view.findViewById(R.id.amuseedit_total2);
		Button amuseeditEmpty2=(Button)view.findViewById(R.id.amuseedit_empty2);
		
		paly2.setOnClickListener(this);
		show2.setOnClickListener(this);
		amuseeditTotal2.setOnClickListener(this);
		amuseeditEmpty2.setOnClickListener(this);
	}
	
	private void initData(){
		startPopWin=new StartPopWindow(getActivity());
		// A player left by an earlier instance is released so a newly created view never starts
		// with audio still playing.
		if(mediaPlayer!=null){
			mediaPlayer.release();
		}
		mediaPlayer=null;
		
		menu=new Menu(getContext());
		amuseList=menu.getTsExpandInfo1("2");
		myListAdapter=new AmusementListAdapter(getContext(),amuseList,mListener);
		lv.setAdapter(myListAdapter);
		
		// Assumes the category has at least one entry; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		AmusementInfo amusementInfo=amuseList.get(0);
		name2.setText(amusementInfo.getName());
		unit2.setText(amusementInfo.getUnit());
		
		myListAdapter.setSelectItem(0);
		myListAdapter.notifyDataSetChanged();
		
		voice=amusementInfo.getVoice();
		// Menu turns the entry's raw lyric text into timed LrcInfo lines that runnable steps
		// through.
		lrcInfoList=menu.initLrc(amusementInfo.getLrcText());
		
		text2.setLrcInfo(lrcInfoList);
		text2.setIndex(index);
		text2.postInvalidate();
	}
	
	private AmusementListAdapter.MyClickListener mListener=new AmusementListAdapter.MyClickListener(){
		public void myOnClick(int position, View v) {
			// Choosing another entry while audio plays stops it first, so the old lyric timer
			// cannot move the highlight over the new lyrics.
			if(isPlay==true){
				isPlay=false;
				playText.setText("试听");
				if(mediaPlayer!=null){
					mediaPlayer.release();
				}
				handler.removeCallbacks(runnable);
				index=0;
			}
			AmusementInfo amusementInfo=amuseList.get(position);
			name2.setText(amusementInfo.getName());
			unit2.setText(amusementInfo.getUnit());
			myListAdapter.setSelectItem(position);
			myListAdapter.notifyDataSetChanged();
			voice=amusementInfo.getVoice();
			lrcInfoList=menu.initLrc(amusementInfo.getLrcText());
			text2.setLrcInfo(lrcInfoList);
			// the new lyrics always start from their first line
			index=0;
			text2.setIndex(index);
			text2.postInvalidate();
		}	
	};
	
	public void closeMp3Player(){
		if(isPlay==true){
			isPlay=false;
			mediaPlayer.release();
			playText.setText("试听");
			handler.removeCallbacks(runnable);
			index=0;
		}
	}
	 
	 /**
	  * Builds the path under the external directory when storage is mounted, otherwise under the
	  * app's data directory; voice a.mp3 with storage mounted gives
	  * /sdcard/tingshou/book/mp3/a.mp3. If the file does not exist no new player is made and
	  * prepareFailed stays false. prepare is synchronous, so start begins playback as soon as the
	  * call returns.
	  */
	 private static void Mp3Player(String voice){
		prepareFailed=false;
		if(mediaPlayer!=null){
			mediaPlayer.release();
		}	
	    String sDir;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			sDir="/sdcard/tingshou/";
		}else{
			sDir="/data/data/com.brivetro.teacher/";
		}
		sDir+="book/mp3/"+voice;
		File file=new File(sDir);
		if(file.exists()){
			try {
				mediaPlayer=new MediaPlayer();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					public void onCompletion(MediaPlayer mp) {
						// The player releases itself at the end of the track; the play button
						// replaces this listener so that isPlay and the lyric timer are reset too.
						mp.release();
					}
				});
				mediaPlayer.reset();
				mediaPlayer.setDataSource(sDir);
				mediaPlayer.prepare();
				mediaPlayer.start();	
			} catch (IOException e) {
				e.printStackTrace();
				mediaPlayer.release();
				mediaPlayer=null;
				prepareFailed=true;
			}			
		}
	}
	 
	Runnable runnable = new Runnable() {
		public void run() {
			index++;
			// stop advancing once the last lyric line has been reached
			if(index>=lrcInfoList.size()){
				return;
			}
			text2.setIndex(index);
			text2.postInvalidate();
			periodTime=lrcInfoList.get(index).getLrcEndTime()-lrcInfoList.get(index).getLrcStartTime();
			handler.removeCallbacks(runnable);
			handler.postDelayed(this, periodTime);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amuseedit_play2:
			// A null, empty or single-space voice means the entry has no audio, so only a toast is
			// shown.
			if(voice!=null&&!voice.equals("")&&!voice.equals(" ")){
				if(isPlay==false){
					isPlay=true;
					playText.setText("结束");
					// Mp3Player must return before prepareFailed is read, since it sets the flag
					// during this call.
					Mp3Player(voice);
					if(prepareFailed){
						isPlay=false;
						playText.setText("试听");
						break;
					}
					if(mediaPlayer!=null){
						// Replaces the listener set in Mp3Player so that a track ending by itself
						// also resets isPlay, the label and the lyric timer.
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
							public void onCompletion(MediaPlayer mp) {
								mp.release();
								isPlay=false;
								playText.setText("试听");
								handler.removeCallbacks(runnable);
							}
						});
					}
					index=0;
					text2.setIndex(index);
					text2.postInvalidate();
					handler.postDelayed(runnable, lrcInfoList.get(index).getLrcEndTime());
				}else{
					isPlay=false;
					if(mediaPlayer!=null){
						mediaPlayer.release();
					}
					handler.removeCallbacks(runnable);
					playText.setText("试听");
				}
			}else{
				Toast.makeText(getContext(), "请选择歌曲", 2500).show();
			}	
			break;
		case R.id.amuseedit_show2:
			amuseIsSelectedList=new ArrayList<AmusementInfo>();
			for(int i=0;i<amuseList.size();i++){
				if(amuseList.get(i).isSelect()){
					amuseIsSelectedList.add(amuseList.get(i));
				}
			}
			if(amuseIsSelectedList.size()!=0){
				if(isPlay==true){
					isPlay=false;
					if(mediaPlayer!=null){
						mediaPlayer.release();
					}
					playText.setText("试听");
					handler.removeCallbacks(runnable);
					index=0;
				}
				((AmusementEditActivity)getActivity()).setWindowAlpha(0.5f);
				startPopWin.initStartPopWindow(amuseIsSelectedList,"听歌谣-",12);
				startPopWin.ShowPopWindow();
			}else{
				Toast.makeText(getContext(), "请选择内容", Toast.LENGTH_SHORT).show();
			}	
			break;
		case R.id.amuseedit_total2:
			for(int i=0;i<amuseList.size();i++){
				AmusementInfo amusementInfo=amuseList.get(i);
				amusementInfo.setSelect(true);
				amuseList.set(i, amusementInfo);
				myListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.amuseedit_empty2:
			for(int i=0;i<amuseList.size();i++){
				AmusementInfo amusementInfo=amuseList.get(i);
				amusementInfo.setSelect(false);
				amuseList.set(i, amusementInfo);
				myListAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		// The timer is always cancelled; the player only when a reference exists.
		handler.removeCallbacks(runnable);
		if(mediaPlayer!=null){
			mediaPlayer.release();
		}
		super.onDestroy();
	}
		
}
