/*
 * Shows lesson entries parsed from the host ShowActivity's current text as swipeable pages of
 * English text with an optional Chinese translation, plus a synced list and a new-word panel, and
 * plays each entry's audio from local storage. The page position in index is shared state: list
 * taps, page changes and every per-page button find their target through amuseList.get(index) and
 * viewList.get(index), not through the view that was clicked. upData is where a move to a new
 * entry is handled: it recomputes hint-word ranges, title, voice file and list selection, and
 * stops playback. In point-read mode, a tap inside a hint word highlights that word and plays the
 * audio span between its start and end times. A delayed runnable releases the player when that
 * span ends.
 */
package com.brivetro.teacher.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.XmlInfo;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;
import com.brivetro.teacher.adapter.teaching.ShowListAdapter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Show_xgs extends Fragment implements View.OnClickListener{
	
	private View view;
	private TextView unit1;//单元
	private ListView lv;
	private ShowListAdapter myListAdapter;//listview的适配器
	private List<AmusementInfo> amuseList;//交互对象集合
	/**
	 * Holds at most one parsed title, rewritten by each getEnTitle call; every reader takes
	 * element 0.
	 */
	private List<EnTitleInfo> enTitleList;//标题集合
	/**
	 * Recomputed for the current entry in initData and upData; the point-read tap handler searches
	 * it.
	 */
	private List<HintText> hintList;//重点提示词集合
	private ViewPager vp;//viewpager
	private ImageView listShow;//ListView显示图标
	private LinearLayout llListShow;//列表
	private boolean isShow = false;//是否显示
	private Button word;//显示生词
	private boolean isWord = false;//判断是否隐藏生词
	private TextView enTitle;//英文标题
	private TextView cnTitle;//中文标题
	private TextView shengci; //生词内容
	private RelativeLayout rlShengci;//生词界面
	private ViewListPagerAdapter viewPagerAdpter;
	
	
	//ViewPager
	private TextView vpEnTitle;//viewpager英文标题
	/**
	 * These page-view fields are reassigned for each page built in initViewPager, so afterwards
	 * they refer to the last page only; the listeners look up the current page's views through
	 * viewList instead.
	 */
	private TextView vpCnTitle;
	private EditText vpEnText;//英文内容
	private EditText vpCnText;//中文内容
	private ImageView cn;//显示中文
	private TextView line;//中文下划线
	
	private List<View> viewList;
	private Menu menu;
	/**
	 * Position of the page currently shown; starts at 0 to match vp.setCurrentItem(0).
	 */
	private int index = 0;
	/**
	 * Title text and audio file name of the current entry, copied out of enTitleList so that later
	 * parses for other entries leave them unchanged.
	 */
	private String enTitleStr;
	private String voice;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_show_xgs, null);
		initView();
		initData();
		return view;
	}
	
	private void initView() {
		unit1 = (TextView)view.findViewById(R.id.showxgs_unit1);
		lv= (ListView)view.findViewById(R.id.showxgs_list1);
		word = (Button)view.findViewById(R.id.showxgs_word);
		vp = (ViewPager)view.findViewById(R.id.showxgs_viewpager);
		listShow = (ImageView)view.findViewById(R.id.showxgs_listshow1);
		llListShow = (LinearLayout)view.findViewById(R.id.showxgs_ll_listshow);
		enTitle = (TextView)view.findViewById(R.id.showxgs_entitle1);
		cnTitle = (TextView)view.findViewById(R.id.showxgs_cntitle1);
		shengci = (TextView)view.findViewById(R.id.showxgs_shengci);
		rlShengci = (RelativeLayout)view.findViewById(R.id.showxgs_rl_shengci);
		shengci.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		word.setOnClickListener(this);
		listShow.setOnClickListener(this);
		listShow.setBackgroundResource(R.drawable.gra_tag24);
	
	}
	
	private void initData() {
		String data = ((ShowActivity)getActivity()).currentText;
		// mediaPlayer is static, so a player left over from an earlier instance of this fragment
		// is released before any new one is built.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
		List<String> itemList = new XmlInfo().parseXmlWithPull(data, 11);
		enTitleList = new ArrayList<EnTitleInfo>();
		menu = new Menu(getContext());
		amuseList = menu.getTsExpandInfo2("1",itemList);
		myListAdapter = new ShowListAdapter(getContext(), amuseList);
		lv.setAdapter(myListAdapter);
		myListAdapter.setSelectItem(0);
		
		viewList = new ArrayList<View>();
		// initViewPager calls getEnTitle for every entry, so enTitleList then holds the last
		// entry's title; entry 0 is parsed again below before enTitleStr and voice are read.
		initViewPager();
		vp.setCurrentItem(0);
		unit1.setText(amuseList.get(0).getUnit());
		getEnTitle(amuseList.get(0).getEnTitle());
		enTitleStr = enTitleList.get(0).enTitle;
		voice = enTitleList.get(0).voice;
		// index is still 0 here, so the hints belong to the first page.
		hintList = setHintText(amuseList.get(index).getHintText(), amuseList.get(index).getEnText());
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				upData(position);
				vp.setCurrentItem(position);
			}
		});
		
		//切换ViewPager
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				upData(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	private void initViewPager() {
		for (int i = 0; i < amuseList.size(); i++) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.amuseshow_xgs_viewpager, null);
			vpEnTitle = (TextView)view.findViewById(R.id.showviewxgs_entitle1);
			vpCnTitle =(TextView)view.findViewById(R.id.showviewxgs_cntitle1);
			vpEnText =(EditText)view.findViewById(R.id.showviewxgs_entext1);
			vpCnText = (EditText)view.findViewById(R.id.showviewxgs_cntext1);
			cn = (ImageView)view.findViewById(R.id.showviewxgs_iscn);
			line = (TextView)view.findViewById(R.id.showviewxgs_line);
			Button vpRead = (Button)view.findViewById(R.id.showviewxgs_read);//朗读
			Button vpDiandu = (Button)view.findViewById(R.id.showviewxgs_diandu);//点读
			LinearLayout ll_cn = (LinearLayout)view.findViewById(R.id.showviewxgs_cn); //显示隐藏中文
			vpEnText.setMovementMethod(ScrollingMovementMethod.getInstance());
			vpCnText.setMovementMethod(ScrollingMovementMethod.getInstance());
			// Keeps the soft keyboard away from the English text, so a tap only places the cursor,
			// which the point-read handler reads as the tapped character offset.
			hideSoftInputMethod(vpEnText);
			
			AmusementInfo amusementInfo = amuseList.get(i);
			// Parses this entry's title into enTitleList so its display text can be set on this
			// page.
			getEnTitle(amusementInfo.getEnTitle());
			vpEnTitle.setText(enTitleList.get(0).enTitle);
			vpCnTitle.setText(amusementInfo.getName());
			vpEnText.setText(amusementInfo.getEnText());
			vpCnText.setText(amusementInfo.getCnText());
			// The page opens with the translation shown or hidden as the entry's cn flag says; the
			// ll_cn toggle flips that flag, so the state is kept for each entry.
			if(amusementInfo.isCn()){
				vpCnText.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				cn.setBackgroundResource(R.drawable.showxgs_selected);
			}else{
				vpCnText.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				cn.setBackgroundResource(R.drawable.showxgs_normal);
			}
			
			ll_cn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resolves the entry and views through index rather than the loop position; it
					// acts on the current page, which is the page whose toggle was tapped.
					AmusementInfo amusementInfo = amuseList.get(index);
					View view = viewList.get(index);
					EditText vpCnText = (EditText)view.findViewById(R.id.showviewxgs_cntext1);
					ImageView cn = (ImageView)view.findViewById(R.id.showviewxgs_iscn);
					TextView line = (TextView)view.findViewById(R.id.showviewxgs_line);
					if(amusementInfo.isCn()){
						amusementInfo.setCn(false);
						cn.setBackgroundResource(R.drawable.showxgs_normal);
						vpCnText.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
					}else{
						amusementInfo.setCn(true);
						cn.setBackgroundResource(R.drawable.showxgs_selected);
						vpCnText.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
					}
				}
			});
			
			vpRead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(amuseList.get(index).isDianDu()){
						// Leaving point-read mode repaints the whole English text in the base
						// color to clear any hint highlight.
						ShowWord("#4c4c4c", amuseList.get(index).getEnText(), 0, amuseList.get(index).getEnText().length());
					}
					amuseList.get(index).setDianDu(false);
					if(mediaPlayer != null){
						mediaPlayer.release();
						handler.removeCallbacks(runnable);  
					}
					// Plays the entry's audio file from the start; voice was set for the current
					// entry by upData or initData.
					Mp3Player(voice,0);
				}
			});
			
			vpDiandu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mediaPlayer != null){
						mediaPlayer.release();
						handler.removeCallbacks(runnable);  
					}
					// Only switches the entry into point-read mode and stops audio; nothing plays
					// until a hint word is tapped.
					if(!amuseList.get(index).isDianDu()){
						amuseList.get(index).setDianDu(true);
					}
				}
			});
			
			vpEnText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(amuseList.get(index).isDianDu()){
						EditText vpEnText = (EditText)viewList.get(index).findViewById(R.id.showviewxgs_entext1);
						// The tap has just moved the cursor, so the selection start is the tapped
						// character offset.
						int editIndex = vpEnText.getSelectionStart();
						for (int j = 0; j < hintList.size(); j++) {
							int start = hintList.get(j).startIndex;
							int end = hintList.get(j).endIndex;
							// Both bounds are exclusive: for a hint spanning offsets 7 to 10, a
							// tap at 7 or 10 matches nothing, while a tap at 8 or 9 matches.
							if(editIndex > start && editIndex < end){
								ShowWord("#fa9312", amuseList.get(index).getEnText(), start, end);
								// startMusic is passed to seekTo, so both values are milliseconds;
								// for startMusic 1200 and endMusic 2500 the runnable fires 1300 ms
								// later and releases the player.
								int timer = hintList.get(j).endMusic - hintList.get(j).startMusic;
								if(mediaPlayer != null){
									mediaPlayer.release();
									handler.removeCallbacks(runnable);  
								}
								handler.postDelayed(runnable, timer);
								Mp3Player(voice,hintList.get(j).startMusic);
							}
						}
					}
				}
			});
			viewList.add(view);
			
		}
		viewPagerAdpter = new ViewListPagerAdapter(viewList);
		vp.setAdapter(viewPagerAdpter);
	}

	/**
	 * Static, so one player is shared by every instance of this fragment and by the static
	 * Mp3Player; the completion listener, the runnable, upData and onDestroy all release it.
	 */
	private static MediaPlayer mediaPlayer;
	
	//音频播放
	private static void Mp3Player(String voice,int startIndex) {
		
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}

		String sDir;
		// Audio lives under a folder on the SD card when external storage is mounted, and under
		// the app's data directory otherwise; with voice "a.mp3" and storage mounted, the path is
		// /sdcard/tingshou/book/mp3/a.mp3.
		if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
			sDir = "/sdcard/tingshou/";
		} else {
			sDir = "/data/data/com.brivetro.teacher/";
		}

		sDir += "book/mp3/" + voice;

		File file = new File(sDir);
		// A missing file plays nothing.
		if (file.exists()) {
			// 播放本地音频文件
			try {
				mediaPlayer = new MediaPlayer();
				//音频播放完毕监听器
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();// 去掉播放器
					}
				});
				mediaPlayer.reset();
				mediaPlayer.setDataSource(sDir);
				mediaPlayer.prepare();// 准备
				// Playback starts first and then seeks to startIndex milliseconds, so a hint tap
				// begins at its span's start time.
				mediaPlayer.start();
				mediaPlayer.seekTo(startIndex);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Handles both the list-panel icon and the word button registered in initView; any other id
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showxgs_listshow1:
			if(isShow){
				isShow = false;
				llListShow.setVisibility(View.GONE);
				listShow.setBackgroundResource(R.drawable.gra_tag24);
				
			}else{
				isShow = true;
				llListShow.setVisibility(View.VISIBLE);
				listShow.setBackgroundResource(R.drawable.gra_tag12);
			}
			break;
		case R.id.showxgs_word:
			// The word panel takes the pager's place while shown; opening it fills it from the
			// current entry, and upData keeps it current while it stays open.
			if(isWord){
				isWord = false;
				word.setText("显示生词");
				rlShengci.setVisibility(View.GONE);
				vp.setVisibility(View.VISIBLE);
			}else{
				isWord = true;
				word.setText("隐藏生词");
				rlShengci.setVisibility(View.VISIBLE);
				vp.setVisibility(View.GONE);
				
				AmusementInfo amusementInfo = amuseList.get(index);
				enTitle.setText(enTitleStr);
				cnTitle.setText(amusementInfo.getName());
				shengci.setText(amusementInfo.getWords());
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * 停止音频播放
	 */
	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}
	
	//切换Listview和ViewPager数据更新
	private void upData(int position) {
		index = position;
		if(amuseList.get(index).isDianDu()){
			ShowWord("#4c4c4c", amuseList.get(index).getEnText(), 0, amuseList.get(index).getEnText().length());
		}
		// Clearing the point-read flag on each move means every entry opens in read mode, and
		// point-read must be pressed again.
		amuseList.get(position).setDianDu(false);
		hintList = setHintText(amuseList.get(index).getHintText(), amuseList.get(index).getEnText());
		myListAdapter.setSelectItem(position);  
		myListAdapter.notifyDataSetChanged();
		unit1.setText(amuseList.get(position).getUnit());
		getEnTitle(amuseList.get(position).getEnTitle());
		enTitleStr = enTitleList.get(0).enTitle;
		voice = enTitleList.get(0).voice;
		if(isWord){
			enTitle.setText(enTitleStr);
			cnTitle.setText(amuseList.get(position).getName());
			shengci.setText(amuseList.get(position).getWords());
		}
		if(mediaPlayer != null){
			mediaPlayer.release();
			handler.removeCallbacks(runnable);  
		}
	}
	
	//英文Title数据处理
	private void getEnTitle(String enTitle) {
		// Expects the form text(voice)(start)(end): splitting "Hello(a.mp3)(100)(2000)" on "("
		// gives Hello, a.mp3), 100) and 2000), and dropping each trailing ")" yields title Hello,
		// voice a.mp3, start 100 and end 2000. Fewer than three "(" throws, as does a non-numeric
		// time.
		enTitleList.clear();
		String[] enTitles = enTitle.split("\\(");
		EnTitleInfo enTitleInfo = new EnTitleInfo();
		enTitleInfo.enTitle = enTitles[0];
		enTitleInfo.voice = enTitles[1].substring(0, enTitles[1].length()-1);
		enTitleInfo.startTime = Integer.parseInt(enTitles[2].substring(0, enTitles[2].length()-1));
		enTitleInfo.endTime = Integer.parseInt(enTitles[3].substring(0, enTitles[3].length()-1));
		enTitleList.add(enTitleInfo);
	}
	
	private class EnTitleInfo{
		private String enTitle;
		private String voice;
		private int startTime;
		private int endTime;
	}
	Handler handler = new Handler(); 
	 /**
	  * Ends a point-read clip when its delay runs out, by releasing the shared player.
	  */
	 Runnable runnable = new Runnable() {  
         @Override  
         public void run() {  
                 // handler自带方法实现定时器  
        	 	if(mediaPlayer != null){
        	 		mediaPlayer.release();
        	 	}
         }  
     };  
	
	//重点提示词数据处理
	private List<HintText> setHintText(String hintTextStr,String enText){
		List<HintText> hintList = new ArrayList<HintText>();
		String[] hintTextStrs = hintTextStr.split("/");
		for (int i = 0; i < hintTextStrs.length; i++) {
			HintText hint = new HintText();
			String[] strs = hintTextStrs[i].split("\\(");
			hint.str = strs[0];
			hint.index = i;
			// Only the first occurrence of the word in the text is used; a word absent from the
			// text gets startIndex -1.
			hint.startIndex =  enText.indexOf(strs[0]);
			hint.endIndex = enText.indexOf(strs[0]) + strs[0].length();
			hint.voice = strs[1].substring(0, strs[1].length()-1);
			hint.startMusic = Integer.parseInt(strs[2].substring(0, strs[2].length()-1));
			hint.endMusic = Integer.parseInt(strs[3].substring(0, strs[3].length()-1));
			hintList.add(hint);
		}
		return hintList;
	}
	private class HintText{
		private String str;
		private int index;
		private int startMusic;
		private int endMusic;
		private int startIndex;
		private int endIndex;
		private String voice;
	}
	
	//改变文字颜色
	private void ShowWord(String colorStr,String str,int startIndex,int endIndex) {
		// Colors the current page's text, so callers must set index first; the span covers
		// startIndex inclusive to endIndex exclusive, and any earlier coloring is replaced because
		// setText receives a fresh SpannableString.
		EditText vpEnText = (EditText)viewList.get(index).findViewById(R.id.showviewxgs_entext1);
	    SpannableString msp = new SpannableString(str);  
	    msp.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)),
	    		startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	    vpEnText.clearAnimation();
	    vpEnText.setText(msp);
	}
	
	//隐藏ET软键盘
	public void hideSoftInputMethod(EditText ed) {
		//获取当前Act的窗口
        Activity activity = getActivity();
        //设置EditText不响应软键盘弹出
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Picks by API level the EditText method that stops the keyboard opening on focus:
        // setShowSoftInputOnFocus from 16, setSoftInputShownOnFocus on 14 and 15, and below 14
        // none, so input is disabled with TYPE_NULL instead.
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        
        String methodName = null;
        //判断当前SDK的版本 并且选择API
        if (currentVersion >= 16) {
            // 4.1  
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= 14) {
            // 4.0  
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {// 4.0以下  
            ed.setInputType(InputType.TYPE_NULL);
        } else {// 4.0及以上  
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (NoSuchMethodException e) {
                // If the method is absent at run time, input is disabled instead; the other
                // failures are only logged.
                ed.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            }catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}catch (IllegalArgumentException e2) {
				e2.printStackTrace();
			}catch (InvocationTargetException e3) {
				e3.printStackTrace();
			}
        }
    }
	
}
