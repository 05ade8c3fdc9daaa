/*
 * Shows one lesson group at a time as three sentence rows with their audio, lets the teacher pick
 * groups from a tag list, and saves the picked groups as a class task. onCreateView loads the
 * groups and calls showLesson, which fills the three rows and the shared audioPaths that playAudio
 * reads. Auto-play walks num from 0 to 2, highlighting each row while its clip plays and chaining
 * the next clip from the completion listener; the three row buttons play a single clip without
 * highlighting. Saving collects the locked groups, builds task XML with xmlb and opens a popup
 * that either previews that XML in ShowActivity or first inserts a ts_class_task row. The hosting
 * context must be an AmusementEditActivity, because the popup code casts it to dim and restore the
 * window.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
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

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TaskXmlHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.LessonGroup;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.activity.teaching.WordCard;
import com.brivetro.teacher.adapter.teaching.TagCheckAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListenLessonFragment extends Fragment implements View.OnClickListener{
	/**
	 * Writable database from MyApplication, used only by the popup's save handler to insert the
	 * task row.
	 */
	private SQLiteDatabase db;
	/**
	 * Same list object the adapter displays; the select-all, clear-all and save buttons read and
	 * change each group's locked flag, which marks whether it is picked.
	 */
	public List<LessonGroup> lessons;
	/**
	 * Rebuilt on each save press and read later by the popup's save handler, which only appears
	 * when this list is non-empty.
	 */
	private List<LessonGroup> lockedLessons;
	private List<WordCard> lessons_item;
	/**
	 * Static, so one list is shared by all instances; holds the shown group's three audio file
	 * names, index 0 to 2 matching the three rows.
	 */
	private static List<String> audioPaths;
	/**
	 * Static player for the current clip; every new clip, tag change, save and onDestroy releases
	 * the previous one first.
	 */
	private static MediaPlayer mediaPlayer;
	/**
	 * True only while an auto-play sequence runs; single-row playback always clears it first, so
	 * the completion listener then neither recolors rows nor chains clips.
	 */
	private static boolean isPlaying = false;
	/**
	 * Index 0 to 2 of the row being auto-played; playAudio and the completion listener both read
	 * it to pick which row to color.
	 */
	private static int num = 0;
	/**
	 * Popup content view, also passed as the anchor view to showAtLocation.
	 */
	private View layout;
	private PopupWindow popupWindow;
	private EditText savetitle;
	/**
	 * Task XML built on save, sent to ShowActivity and stored in the text column.
	 */
	private String content;
	/**
	 * Read from preferences in initData and written to the version and grade columns of the saved
	 * task.
	 */
	private String versionId;
	private String gradeId;
	private View fragmentView;
	private TextView tv_time_title1,  tv_time_title2,
	                 tv_time_title3,  tv_time_subtitle1,
	                 tv_time_subtitle2,tv_time_subtitle3,tv_begin_end_listen;
	private ListView lv;
	private TagCheckAdapter tagCheckAdapter;
	private TextView tv_maintitle;
	private TaskXmlHelper xmlb;
	
	
	/**
	 * Restores all six row labels to the default grey #4c4c4c, clearing whichever row auto-play
	 * highlighted.
	 */
	private void resetTextView(){
	
		tv_time_subtitle1.setTextColor(Color.parseColor("#4c4c4c"));
		tv_time_title1.setTextColor(Color.parseColor("#4c4c4c"));
		tv_time_subtitle2.setTextColor(Color.parseColor("#4c4c4c"));
		tv_time_title2.setTextColor(Color.parseColor("#4c4c4c"));
		tv_time_subtitle3.setTextColor(Color.parseColor("#4c4c4c"));
		tv_time_title3.setTextColor(Color.parseColor("#4c4c4c"));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.listen_repeat_sentence_main, null);
		// Views must be looked up first, since initData sets the adapter on lv and showLesson
		// writes to the row views.
		findViews();
		
		initData();
		return fragmentView;
	}
	
	private void initData() {
		xmlb=new TaskXmlHelper();
		 db = MyApplication.getInstance().getWritableDatabase();
		SharedPrefsHelper pref2=new SharedPrefsHelper(getContext());
	       versionId=pref2.getString2("versionId");
	       gradeId=pref2.getString2("gradeId");
		TeachingDataStore dataBase = new TeachingDataStore(getContext());
		// Fresh list per view creation; showLesson clears and refills it whenever a group is
		// shown.
		audioPaths = new ArrayList<String>();
		    
		lessons = dataBase.getExpandUnits(4);
		// listener1 is a field initializer, so it already exists here when handed to the adapter.
		tagCheckAdapter = new TagCheckAdapter(getContext(),lessons, listener1);
		lv.setAdapter(tagCheckAdapter);
		// Shows the first group; an empty lessons list would make get(0) throw.
		showLesson(lessons, 0);
	}

	private void findViews() {
		tv_maintitle= (TextView) fragmentView.findViewById(R.id.tv_maintitle);
		 lv=(ListView) fragmentView.findViewById(R.id.listView_toplist);
		 LinearLayout ll_autoplay=(LinearLayout) fragmentView.findViewById(R.id.ll_beginAuto_listen);
		 tv_time_title1=(TextView) fragmentView.findViewById(R.id.tv_time_title1);
		 tv_time_subtitle1=(TextView) fragmentView.findViewById(R.id.tv_time_subtitle1);
		 tv_time_title2=(TextView) fragmentView.findViewById(R.id.tv_time_title2);
		 tv_time_subtitle2=(TextView) fragmentView.findViewById(R.id.tv_time_subtitle2);
		 tv_time_title3=(TextView) fragmentView.findViewById(R.id.tv_time_title3);
		 tv_time_subtitle3=(TextView) fragmentView.findViewById(R.id.tv_time_subtitle3);
		 tv_begin_end_listen=(TextView) fragmentView.findViewById(R.id.tv_begin_end_listen);
		 ImageView iv_time_listen1=(ImageView) fragmentView.findViewById(R.id.iv_time_listen1);
		 ImageView iv_time_listen2=(ImageView) fragmentView.findViewById(R.id.iv_time_listen2);
		 ImageView iv_time_listen3=(ImageView) fragmentView.findViewById(R.id.iv_time_listen3);
		 Button bt_deleteall=(Button) fragmentView.findViewById(R.id.bt_deleteall);
		 Button bt_selectall=(Button) fragmentView.findViewById(R.id.bt_selectall);
		 Button bt_save=(Button) fragmentView.findViewById(R.id.bt_save);
		
		
		ll_autoplay.setOnClickListener(this);
		iv_time_listen1.setOnClickListener(this);
		iv_time_listen2.setOnClickListener(this);
		iv_time_listen3.setOnClickListener(this);
		bt_deleteall.setOnClickListener(this);
		bt_selectall.setOnClickListener(this);
		bt_save.setOnClickListener(this);
	}
	 /**
	  * Switching groups ends any auto-play and releases the player before the new group is shown,
	  * so a clip from the old group does not keep playing or chain on.
	  */
	 private TagCheckAdapter.TagClickListener listener1 = new TagCheckAdapter.TagClickListener() {  
	        @Override  
	        public void onItemClick(int position, View view) {  
	        	if(mediaPlayer!=null){
	        	if(isPlaying==true){
	        		isPlaying=false;
	        		tv_begin_end_listen.setText("试听");
	        		resetTextView();
	        		
	        	}
	        	mediaPlayer.release();
	        	}
	        	showLesson(lessons, position);
	        }  
	}; 

	/**
	 * When auto-playing, first colors row num orange (#fa9312), then releases the old player and
	 * plays fileName from the resolved path; a missing file plays nothing.
	 */
	private void playAudio(String fileName){
		
		if(isPlaying==true){
			switch (num) {
			case 0:
				tv_time_subtitle1.setTextColor(Color.parseColor("#fa9312"));
				tv_time_title1.setTextColor(Color.parseColor("#fa9312"));
				break;
			case 1:
				tv_time_subtitle2.setTextColor(Color.parseColor("#fa9312"));
				tv_time_title2.setTextColor(Color.parseColor("#fa9312"));
				break;
			case 2:
				tv_time_subtitle3.setTextColor(Color.parseColor("#fa9312"));
				tv_time_title3.setTextColor(Color.parseColor("#fa9312"));
				break;

			default:
				break;
			}
		}
		if(mediaPlayer!=null){
		mediaPlayer.release();
		}
		String music_path = "";
		// Uses the external storage folder when media is mounted, else the app's data folder; for
		// example "a.mp3" resolves to /sdcard/tingshou/book/mp3/a.mp3.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			music_path = "/sdcard/tingshou/" + "book/mp3/" + fileName;
		} else {
			music_path = "/data/data/com.brivetro.teacher/" + "book/mp3/" + fileName;
		}
		 File file = new File(music_path);
		 if(file.exists()){
				// prepare() is synchronous, so the file is fully opened before start(); an
				// IOException is only printed and the clip does not start.
				try {
					mediaPlayer=new MediaPlayer();
			    	 mediaPlayer. reset();  
					mediaPlayer. setDataSource(music_path);  
					mediaPlayer. prepare();  
					mediaPlayer. start(); 
				} catch (IOException e) {
					e.printStackTrace();
				}  
				
			
			// When a clip ends, the player is released; during auto-play the finished row turns
			// grey and the next row plays: num 0 ends → num 1 → playAudio(audioPaths.get(1)), and
			// after num 2 ends the sequence stops and the label resets.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
		            @Override  
		            public void onCompletion(MediaPlayer mp) {  
		 
		            	mp.release(); 
		            	
		            	if(isPlaying==true){
		            	switch (num) {
						case 0:
							tv_time_subtitle1.setTextColor(Color.parseColor("#4c4c4c"));
							tv_time_title1.setTextColor(Color.parseColor("#4c4c4c"));
							break;
						case 1:
							tv_time_subtitle2.setTextColor(Color.parseColor("#4c4c4c"));
							tv_time_title2.setTextColor(Color.parseColor("#4c4c4c"));
							break;
						case 2:
							tv_time_subtitle3.setTextColor(Color.parseColor("#4c4c4c"));
							tv_time_title3.setTextColor(Color.parseColor("#4c4c4c"));
							break;

						default:
							break;
						}
		            	
		            	if(num<2){
		            		num=num+1;
		            		playAudio(audioPaths.get(num));
		            	}else{
		            		isPlaying=false;
		            		tv_begin_end_listen.setText("试听");
		            	}
		            	}
		            }  
		        });  
			}else if(isPlaying==true){
				isPlaying=false;
				tv_begin_end_listen.setText("试听");
				resetTextView();
			}
		 
	}
	/**
	 * Ends auto-play state and releases the player; does nothing when no player was ever created.
	 */
	public void stopMedia(){
		if(mediaPlayer!=null){
        	if(isPlaying==true){
        		isPlaying=false;
        		tv_begin_end_listen.setText("试听");
        		resetTextView();
        		
        	}
        	mediaPlayer.release();
        	}
	}
	/**
	 * Each group needs at least three words: more are ignored, and fewer make get(1) or get(2)
	 * throw. The adapter's selected position is updated so the tag list marks this group.
	 */
	private void showLesson(List<LessonGroup> lessons, int positon) {
		LessonGroup a = lessons.get(positon);
		List<WordCard> content = a.getWords();
		tv_time_title1.setText(content.get(0).getContent());
		tv_time_subtitle1.setText(content.get(0).getSubtitle());
		tv_time_title2.setText(content.get(1).getContent());
		tv_time_subtitle2.setText(content.get(1).getSubtitle());
		tv_time_title3.setText(content.get(2).getContent());
		tv_time_subtitle3.setText(content.get(2).getSubtitle());
		// Cleared and refilled in place, so index 0 to 2 stays aligned with rows 1 to 3 and the
		// three row buttons.
		audioPaths.clear();
		audioPaths.add(content.get(0).getAudio());
		audioPaths.add(content.get(1).getAudio());
		audioPaths.add(content.get(2).getAudio());
		tv_maintitle.setText(a.getDescription());
		tagCheckAdapter.setSelectedPosition(positon);
		tagCheckAdapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles auto-play: a second press stops it and releases the player; a first press starts
		// from row 0.
		case R.id.ll_beginAuto_listen:
			if(isPlaying==true){
				isPlaying=false;
				mediaPlayer.release();
				tv_begin_end_listen.setText("试听");
				
				resetTextView();
			}else{
				isPlaying=true;
				tv_begin_end_listen.setText("结束");
				
				// num must be reset before playAudio, which uses it to choose the highlighted row.
				num=0;
				playAudio(audioPaths.get(0));
				
			}
			break;
                
		// Any running auto-play is ended first so the completion listener will not chain to the
		// next row; the single clip then plays with isPlaying false and no highlight.
		case R.id.iv_time_listen1:
			if(mediaPlayer!=null){
			if(isPlaying==true){
				isPlaying=false;
				tv_begin_end_listen.setText("试听");
				resetTextView();
				
			}
			mediaPlayer.release();
			}
			playAudio(audioPaths.get(0));
			break;
		case R.id.iv_time_listen2:
			if(mediaPlayer!=null){
			if(isPlaying==true){
				isPlaying=false;
				tv_begin_end_listen.setText("试听");
				resetTextView();
				
			}
			mediaPlayer.release();
			}
			playAudio(audioPaths.get(1));
			break;
		case R.id.iv_time_listen3:
			if(mediaPlayer!=null){
			if(isPlaying==true){
				isPlaying=false;
				tv_begin_end_listen.setText("试听");
				resetTextView();
				
			}
			mediaPlayer.release();
			}
			
			
			playAudio(audioPaths.get(2));
			break;
			
		// Clears the locked flag on every group; set(i, ...) stores the same object back, and the
		// adapter refreshes after each change.
		case R.id.bt_deleteall:
			for(int i=0;i<lessons.size();i++){
				LessonGroup lessonz=lessons.get(i);
				lessonz.setLocked(false);
				lessons.set(i, lessonz);
				tagCheckAdapter.notifyDataSetChanged();
			}
			break;
		// Marks every group as locked, i.e. picked for saving.
		case R.id.bt_selectall:
			for(int i=0;i<lessons.size();i++){
				LessonGroup lessonz=lessons.get(i);
				lessonz.setLocked(true);
				lessons.set(i, lessonz);
				tagCheckAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.bt_save:
			// Collects locked groups in list order; the first one later supplies the saved title.
			lockedLessons = new ArrayList<LessonGroup>();
			for(int i=0;i<lessons.size();i++){
				LessonGroup lessonz=lessons.get(i);
				if(lessonz.isLocked()){
					lockedLessons.add(lessons.get(i));
				}
			}
			if(lockedLessons.size()==0){
				Toast.makeText(getContext(), "请选择内容", Toast.LENGTH_SHORT).show();
				
			}else{
				// Playback is stopped before the popup opens.
				if(mediaPlayer!=null){
				if(isPlaying==true){
					isPlaying=false;
					tv_begin_end_listen.setText("试听");
					resetTextView();
					
				}	
				mediaPlayer.release();
				}
				// The value 14 is also used as the ShowActivity style and the saved row's type, so
				// all three must stay in step.
				content=xmlb.buildTaskXmlFromTasks(14, lockedLessons);
				// Must run before showAtLocation because it creates popupWindow and layout; the
				// window is dimmed to 0.5 alpha while the popup shows.
				showPopuwindow();
				((AmusementEditActivity)getContext()).setWindowAlpha(0.5f);
				popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
			}
			break;
		default:
			break;
		
		
		}
	}


	@Override
	public void onDestroy() {
		// Because isPlaying is static, it is cleared here so a later instance does not start
		// believing auto-play is running.
		if(mediaPlayer!=null){
		mediaPlayer.release();
		}
		isPlaying=false;
		super.onDestroy();
	}
	/**
	 * Builds a new focusable popup on each call; the translucent 0xb0000000 background together
	 * with outside-touchable lets taps outside dismiss it.
	 */
	public void showPopuwindow() {

		layout = LayoutInflater.from(getContext()).inflate(
				R.layout.amusement_edit_main, null);

		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new popupDismissListener());
		TextView showcontent = (TextView) layout.findViewById(R.id.tv_show_content);
		TextView saveto = (TextView) layout.findViewById(R.id.tv_saveto);
		savetitle=(EditText) layout.findViewById(R.id.et_save_title);
		// Prefilled title prefix that the user extends; the trimmed text is saved as the task
		// name.
		savetitle.setText("说谚语-");
		
		// Previews the built XML without saving anything, then closes the popup and restores full
		// alpha.
		showcontent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent picture = new Intent(getActivity(),
						ShowActivity.class);
				 picture.putExtra("text",content);
				 picture.putExtra("style", 14); 
				 getContext().startActivity(picture);  
				popupWindow.dismiss();
				((AmusementEditActivity)getContext()).setWindowAlpha(1f);
			}
		});
		// Inserts the task row, then opens the same preview as the other button; last_time is the
		// current time as yyyy-MM-dd HH:mm:ss.
		saveto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date curDate =  new Date(System.currentTimeMillis());//获取当前时间     
				String date_str = formatter.format(curDate);
				
				StringBuilder sb=new StringBuilder();
				List<String> unitlist=new ArrayList<String>();
				String title=savetitle.getText().toString().trim();
				String unittitle_first=lockedLessons.get(0).getDescription();
				String  unittitle_finish="";
				String contentTitle=lockedLessons.get(0).getTitle();
				// A single group keeps just its own title. With several, descriptions not yet seen
				// are appended with no separator: descriptions U1, U1, U2, U3 and first title T
				// give "TU2U3", saved in profile followed by the group count.
				if(lockedLessons.size()==1){
				
					
				}else{
					unitlist.add(unittitle_first);
					for(int i=1;i<lockedLessons.size();i++){
						if(!unitlist.contains(lockedLessons.get(i).getDescription())){
							unitlist.add(lockedLessons.get(i).getDescription());
							unittitle_finish=unittitle_finish+lockedLessons.get(i).getDescription();
						}
					}
					contentTitle=contentTitle+unittitle_finish;
				}
				sb.append(contentTitle);
				sb.append("  共"+lockedLessons.size()+"篇课文");
				// expect_time stores five per group as text, e.g. 3 groups → "15".
				String contentTitle_alternative=""+lockedLessons.size()*5;
				db.execSQL(
						"insert into ts_class_task(type, last_time, expect_time, profile, name, text, version, grade) values (?,?,?,?,?,?,?,?)",
						new Object[] {
								14,date_str,contentTitle_alternative,sb.toString(),title,content,versionId,gradeId
						});
				
				popupWindow.dismiss();
				((AmusementEditActivity)getContext()).setWindowAlpha(1f);
				
				Intent picture = new Intent(getContext(),
						ShowActivity.class);
				 picture.putExtra("text",content);
				 picture.putExtra("style", 14); 
				 getContext().startActivity(picture);  
				popupWindow.dismiss();
				
				((AmusementEditActivity)getContext()).setWindowAlpha(1f);
			}
		});

	}
	 /**
	  * Restores full window alpha on any dismissal, including outside taps and back presses.
	  */
	 private class popupDismissListener implements PopupWindow.OnDismissListener {  
	        @Override  
	        public void onDismiss() {  
	        	((AmusementEditActivity)getContext()).setWindowAlpha(1f);
	        }  

	    }  
}
