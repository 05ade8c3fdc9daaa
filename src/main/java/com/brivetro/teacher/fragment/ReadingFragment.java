/*
 * Drives a reading screen for lesson units, each shown as a ViewPager page whose EditText holds
 * the unit text, with a side list of unit titles kept in step with the pager. Unit ids and the
 * reading mode come from XML parsed in onCreateView, and the units themselves come from
 * TeachingDataStore. Pressing play or tapping a sentence calls playSentenceAudio, which seeks a
 * MediaPlayer into the sentence's audio range and starts a 50 ms timer whose Handler messages
 * detect the sentence end and call onPlaybackFinished. That method moves to the next sentence,
 * starts a follow-read wait timer or advances the unit, all through the shared fields unitIndex
 * and sentenceIndex. A brush overlay can replace the content layout for drawing.
 */
package com.brivetro.teacher.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.LessonInfo2;
import com.brivetro.teacher.Utils.LessonSection;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.SelectableTextAdapter;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;
import com.brivetro.teacher.widget.BrushView;
import com.brivetro.teacher.widget.KwldProgressView;
import com.brivetro.teacher.widget.PromptPopupWindow;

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

public class ReadingFragment extends Fragment {

	private static final String TAG = ReadingFragment.class.getSimpleName();
	/**
	 * Polls playback every 50 ms while a sentence plays. These timer fields are static, so every
	 * instance of the fragment shares them; a cancelled Timer or TimerTask cannot be scheduled
	 * again, which is why the cancel methods null them and the start methods build new ones.
	 */
	static Timer mediaTimer = null;
	static TimerTask mediaTimerTask = null;
	/**
	 * Fires after durationMs to end a follow-read wait or switch units; see startFollowTimer.
	 */
	static Timer stepTimer = null;
	static TimerTask stepTimerTask = null;

	private Context context;
	private View rootView;//根视图
	private RelativeLayout playLayout;//播放布局
	private Button autoNextButton;//自动切换下一单元
	private TextView playText;//播放文本
	private ListView unitListView;//列表
	private TextView unitTitleText;//列表标题
	private RelativeLayout unitLayout;//列表布局
	private ViewPager viewPager;//ViewPager

	private RadioButton fullReadRadio;//全文朗读
	private RadioButton followReadRadio;//逐句跟读
	private RadioButton tapReadRadio;//点读

	private Button panelToggleButton;
	private KwldProgressView progressView;
	private boolean isListExpanded;//是否列表展开
	/**
	 * Audio start and end of the current sentence in milliseconds, taken from the section's
	 * getIndex() and getCount() values; endPos is compared with MediaPlayer.getCurrentPosition()
	 * to detect the sentence end.
	 */
	private int startPos = 0;
	private int endPos = 0;
	/**
	 * Follow-read pause length, set by playSentenceAudio to 1.5 times the sentence's audio span;
	 * used as both the wait timer delay and the progress view duration.
	 */
	private int durationMs = 0;

	/**以下变量和画笔有关*/
	private RelativeLayout contentLayout;//总的布局
	private Button brushButton;
	private Button eraserButton;
	private Button closeBrushButton;
	private BrushView brushView;//画笔视图
	private boolean isEraserMode;//是否橡皮模式
	private ViewListPagerAdapter pageAdapter;
	private SelectableTextAdapter unitAdapter;
	/**
	 * Unit ids in document order from parseUnitsXml; the page count and the title count are both
	 * taken from its size.
	 */
	private List<String> kwIds;
	/**
	 * Indexed with the same positions as kwIds and pageViews, so it must hold one unit per id in
	 * the same order.
	 */
	private List<LessonInfo2> units;
	private List<String> unitTitles;
	/**
	 * One inflated page per unit; highlightSentence finds the EditText to restyle through
	 * pageViews.get(unitIndex).
	 */
	private List<View> pageViews;
	/**
	 * "0" reads the whole unit sentence by sentence, "1" pauses after each sentence for the
	 * listener to repeat, "2" plays only tapped sentences; initViews turns any other value into
	 * "2".
	 */
	private String readMode;//朗读模式
	/**以下变量为播放、点读*/
	private MediaPlayer mediaPlayer;
	private boolean isReading;//是否播放
	/**
	 * Index of the page and list row in view; every sentence lookup goes through
	 * units.get(unitIndex).
	 */
	private int unitIndex;//当前单元
	/**
	 * Sentence being played or highlighted in the current unit; onPlaybackFinished may push it up
	 * to two past the last index to signal the end of the unit in follow mode.
	 */
	private int sentenceIndex;//当前句子
	/**
	 * While true, reading may move to the next unit on its own; onPageSelected only stops playback
	 * when this is false, so a drag or a list click clears it before the page changes.
	 */
	public boolean autoAdvance = false;

	//处理可更新UI的Handler
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler belongs to the thread that constructed the fragment, so timer threads
			// post here instead of touching views. What 0 checks the playback position, 1 ends a
			// follow-read wait, 2 moves to the next unit and plays its sentence at sentenceIndex.
			switch (msg.what) {
			/**播放过程中定时检查播放位置*/
			case 0:
				// Drops other queued ticks so a backlog of timer posts is handled once.
				handler.removeMessages(0);
				int position;
				try {
					// The player may have been stopped or reset between the timer post and this
					// tick, so any failure here just ends the tick.
					if (!mediaPlayer.isPlaying()) {
						return;
					}
					position = mediaPlayer.getCurrentPosition();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				Log.i(TAG, "handleMessage: position"+position+":::iEnd"+endPos);
				// On the unit's last sentence endPos is ignored: the clip plays to the end of the
				// file and the completion listener finishes it. The listener is reinstalled on
				// each tick and replaced by the next playSentenceAudio call.
				if (sentenceIndex >= units.get(unitIndex).getCount() - 1) {
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							onPlaybackFinished();
						}
					});
				} else {
					// Example: with endPos 4200, a tick reporting 4210 ms ends the sentence.
					if (position >= endPos) {
						onPlaybackFinished();
					}
				}
				break;
			/**逐句跟读时有效*/
			case 1:
				handler.removeMessages(1);
				// In follow mode a sentenceIndex equal to the sentence count means the wait after
				// the last sentence has just ended.
				if (readMode.equals("1") && sentenceIndex >= units.get(unitIndex).getCount()) {
					if (autoAdvance && unitIndex + 1 < units.size()) {
						// Message 2 plays sentenceIndex on the next page, so it is rewound to the
						// first sentence here.
						sentenceIndex = 0;
						handler.sendEmptyMessage(2);
					} else {
						onPlaybackFinished();
					}
				} else {
					// Otherwise plays the sentence onPlaybackFinished advanced to;
					// playSentenceAudio cancels this wait timer, so its repeat period never fires
					// again.
					highlightSentence(sentenceIndex);
					startPos = units.get(unitIndex).getSections().get(sentenceIndex).getIndex();
					endPos = units.get(unitIndex).getSections().get(sentenceIndex).getCount();
					String sound = units.get(unitIndex).getSections().get(sentenceIndex).getUrl();
					playSentenceAudio(sound, startPos, endPos);
				}
				break;
			case 2:
				handler.removeMessages(2);
				// Clears the highlight on the old page before unitIndex moves, since
				// highlightSentence always works on pageViews.get(unitIndex).
				highlightSentence(-1);

				unitIndex += 1;
				// The page change runs onPageSelected, which recomputes sentence ranges for the
				// new unit and, with autoAdvance set, leaves playback running; the highlight below
				// relies on those ranges.
				viewPager.setCurrentItem(unitIndex);

				highlightSentence(sentenceIndex);
				startPos = units.get(unitIndex).getSections().get(sentenceIndex).getIndex();
				endPos = units.get(unitIndex).getSections().get(sentenceIndex).getCount();
				String sound = units.get(unitIndex).getSections().get(sentenceIndex).getUrl();
				playSentenceAudio(sound, startPos, endPos);
				// Drawing from the previous unit is hidden when the unit changes.
				resetBrushPanel();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Hides the brush overlay and its buttons and shows the content layout again; the drawing
	 * itself is cleared only when brushButton reopens the brush.
	 */
	private void resetBrushPanel() {
		isEraserMode = false;
		contentLayout.setVisibility(View.VISIBLE);
		eraserButton.setVisibility(View.GONE);
		closeBrushButton.setVisibility(View.GONE);
		brushView.setVisibility(View.GONE);
	}

	/**
	 * 根据unitsInfo和其他信息设置左侧面板（列表）和右侧面板（题目主体）
	 * 设置左侧面板：
	 * 1.初始化单元列表
	 * 2.为每个单元项设置点击监听器。当用户点击一个单元时，显示该单元的题目，并重置画笔面板。
	 *
	 * 设置右侧面板：
	 * 1.初始化题目列表，每个题目视图包含一个 EditText，用于显示题目文本。
	 * 2.每个输入框设置了点击监听器，当用户点击时：
	 * 更新当前句号。
	 * 在必要时播放句子的音频。
	 * 详细过程：
	 *  当用户点击输入框时，根据当前光标位置找到所属句子的索引，然后更新当前句号
	 *  获取该句子的开始和结束时间，准备播放音频。
	 *  每个句子包含音频文件名，准备好播放
	 *  if (readMode.equals("2") || isReading) {
	 *      .....
	 *  }
	 *  如果当前模式是点读或者已经处于朗读状态，则进入if块，执行播放单个句子
	 *
	 *   设置页面改变监听器：当用户选择不同页面时，更新当前题号
	 */
	private void setupPages() {
		// Runs after parseUnitsXml and initViews, since it reads kwIds and readMode and uses views
		// that initViews looks up. The player is left null here and created on the first
		// playSentenceAudio call.
		int i;
		mediaPlayer = null;
		units = new ArrayList<LessonInfo2>();
		TeachingDataStore store = new TeachingDataStore(context);
		units = store.getQuestionsByIds(kwIds);//获得各单元的数据

		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager_show);
		pageViews = new ArrayList<View>();
		// One page per id; each EditText shows the unit text from getImageUrl(), the same string
		// computeSentencePositions searches.
		for(i = 0; i< kwIds.size(); i++){
			final View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_show,null);
			final EditText editText = (EditText) itemView.findViewById(R.id.tv_word_content_show);
			editText.setText(units.get(i).getImageUrl());//一个视图(一个题目) 获取这个视图中的编辑框
			editText.setGravity(Gravity.TOP);//设置文本在编辑框中的 对齐方式
			editText.setHorizontallyScrolling(false);
			// The field stays tappable so a tap places the cursor used to find the sentence, but
			// no keyboard opens.
			disableSoftKeyboard(editText);//禁用软键盘
			editText.setSingleLine(false);
			/**
			 * 用户点击这个文本输入框时，会跳转到光标所在的句子；点读模式或朗读中则播放该句
			 */
			editText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//1.找到点击处所属的句子，并设置句号，更新界面显示
					int cursurPosition = editText.getSelectionStart();//光标位置
					// Only the page in view can be tapped, and it is the current unit, so
					// unitIndex identifies this page.
					for (int j = 0; j < units.get(unitIndex).getCount(); j++) {
						int iStart = units.get(unitIndex).getSections().get(j).getScore();
						int iEnd = units.get(unitIndex).getSections().get(j).getDuration();
						// Bounds are character positions from computeSentencePositions. The test
						// is strict: with bounds 4 and 13, cursor positions 5 through 12 select
						// the sentence, while 4 and 13 select nothing.
						if (cursurPosition > iStart && cursurPosition < iEnd) {
							sentenceIndex = j;//1.设置句号
							highlightSentence(sentenceIndex);//2.高亮当前句子
							//2.准备播放音频
							startPos = units.get(unitIndex).getSections().get(sentenceIndex).getIndex();
							endPos = units.get(unitIndex).getSections().get(sentenceIndex).getCount();
							String sound = units.get(unitIndex).getSections().get(sentenceIndex).getUrl();

							// Tap mode always plays; in full and follow mode a tap only moves the
							// highlight and sentenceIndex unless reading is on, in which case
							// playback jumps to this sentence.
							if (readMode.equals("2") || isReading) {
								Drawable topDrawable = context.getResources().getDrawable(R.mipmap.icon_read_stop);
								playText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
								updateReadButtonText(true);
								//3.播放点选句的音频
								playSentenceAudio(sound, startPos, endPos);
							}
						}
					}
					// highlightSentence moves the cursor to the sentence start, so the tapped
					// position is put back.
					editText.setSelection(cursurPosition);
				}
			});
			pageViews.add(itemView);
		}
		pageAdapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(unitIndex);

		// Only the first unit's character ranges are computed now; other units get theirs when
		// they become current.
		computeSentencePositions();
		highlightSentence(-1);

		//初始化题目标目
		unitTitles = new ArrayList<String>();
		//设置左侧列表的 适配器 并且设置其监听，切换单元
		for(i = 0; i<kwIds.size(); i++){
			unitTitles.add(units.get(i).getDescription() + " " + units.get(i).getCover());
		}
		unitAdapter = new SelectableTextAdapter(context, unitTitles);
		unitListView.setAdapter(unitAdapter);
		unitListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		unitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				unitAdapter.setSelectedIndex(position);
				unitIndex = position;
				// Cleared before the page change so onPageSelected treats this as a user switch
				// and stops any reading.
				autoAdvance = false;//关闭自动切换单元
				viewPager.setCurrentItem(unitIndex);
				unitAdapter.notifyDataSetChanged();
				// The newly selected unit needs its sentence ranges before any tap or highlight on
				// it.
				computeSentencePositions();

				resetBrushPanel();
			}
		});;
		//设置一页页的视图改变监听器
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			/**滑动状态改变时触发*/
			@Override
			public void onPageScrollStateChanged(int i) {
				Log.i(TAG, "onPageScrollStateChanged: "+i);
				// A manual drag clears autoAdvance so
				// the page change below stops reading.
				if(i ==ViewPager.SCROLL_STATE_DRAGGING ){//ViewPager 页面正在被拖动
					autoAdvance = false;
				}
			}

			/**完全切换视图时调用：这个页面成为当前选择的页面*/
			@Override
			public void onPageSelected(int i) {
				// Runs for swipes, list clicks and automatic advances alike, keeping the list
				// selection and sentence ranges in step with the page.
				unitIndex = i;//1.更新题号
				unitAdapter.setSelectedIndex(unitIndex);
				unitAdapter.notifyDataSetChanged();
				computeSentencePositions();
				//2.不是自动切换页面 就停止朗读
				if (!autoAdvance) {
					//2.1关闭播放、点选、跟读行为
					isReading = false;
					Drawable topDrawable = context.getResources().getDrawable(R.mipmap.icon_read_play);
					playText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
					updateReadButtonText(false);
					cancelPlaybackTimers();
					cancelFollowTimer();
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
					//2.2切换句子索引
					sentenceIndex = 0;
					highlightSentence(-1);
				}
				//3.把选中页面文本框的光标移到开头
				EditText currentView = (EditText) pageViews.get(i).findViewById(R.id.tv_word_content_show);
				currentView.setSelection(0);
				//4.重置画笔面板
				resetBrushPanel();
			}
		});
	}

	/**
	 * Finds the views and wires their listeners; the final block checks the radio button matching
	 * readMode, so parseUnitsXml must have run first.
	 */
	private void initViews() {
		unitListView = (ListView) rootView.findViewById(R.id.unit_listView);
		unitTitleText = (TextView) rootView.findViewById(R.id.unit_list_title_text);
		unitLayout = (RelativeLayout) rootView.findViewById(R.id.content_panel);
		playText = (TextView)rootView.findViewById(R.id.start_read_btn_text);
		playLayout = (RelativeLayout)rootView.findViewById(R.id.start_read_btn_layout);
		autoNextButton = (Button)rootView.findViewById(R.id.auto_next_switch_btn);
		//设置自动切换单元
		autoNextButton.setSelected(true);
		// The toggle starts selected while autoAdvance starts false; clicks set both together, and
		// the play and mode handlers copy the toggle's state into autoAdvance.
		autoNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(autoNextButton.isSelected()){
					autoNextButton.setSelected(false);
					autoAdvance=false;
					Log.i(TAG, "onClick:111 "+autoNextButton.isSelected());
				}else{
					autoNextButton.setSelected(true);
					autoAdvance=true;
					Log.i(TAG, "onClick:222 "+autoNextButton.isSelected());
				}
			}
		});
		progressView = (KwldProgressView) rootView.findViewById(R.id.loadView);
		panelToggleButton = (Button) rootView.findViewById(R.id.panel_expand_btn);

		//显示或者隐藏列表
		panelToggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//画笔使用中时不允许调整列表，只给出提示
				if (isBrushVisible()) {
					showBrushInUseWarning();
					return;
				}
				// Passes the current state as the collapse flag, so an expanded list collapses and
				// a collapsed one expands.
				setPanelVisible(isListExpanded);
			}
		});
		/**
		 * 按钮开始朗读
		 */
		playLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stopping keeps sentenceIndex, so the next start resumes at the same sentence;
				// playSentenceAudio then resets and prepares the stopped player again.
				if(isReading) {
					isReading = false;
					Drawable topDrawable = context.getResources().getDrawable(R.mipmap.icon_read_play);
					playText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
					updateReadButtonText(false);
					cancelPlaybackTimers();
					cancelFollowTimer();
					if (mediaPlayer != null) {
						mediaPlayer.stop();
					}
				}else{
					// The argument means collapse, so starting to read hides the list.
					setPanelVisible(true);
					if(autoNextButton.isSelected()){
						autoAdvance = true;//开启自动切换单元开关
					}else{
						autoAdvance = false;//关闭自动切换单元
					}
					isReading = true;
					Drawable topDrawable =context.getResources().getDrawable(R.mipmap.icon_read_stop);
					playText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
					updateReadButtonText(true);
					cancelPlaybackTimers();
					cancelFollowTimer();
					// Plays from sentenceIndex: 0 after a mode change, or the sentence last tapped
					// or reached.
					highlightSentence(sentenceIndex);
					startPos = units.get(unitIndex).getSections().get(sentenceIndex).getIndex();
					endPos = units.get(unitIndex).getSections().get(sentenceIndex).getCount();
					String sound = units.get(unitIndex).getSections().get(sentenceIndex).getUrl();
					playSentenceAudio(sound, startPos, endPos);
				}
			}
		});

		/**画笔相关*/
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.show_page_root);
		brushButton = (Button) rootView.findViewById(R.id.brush_btn);
		brushView = (BrushView) rootView.findViewById(R.id.brush_panel_layout);
		brushButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isEraserMode = false;
				contentLayout.setVisibility(View.GONE);
				eraserButton.setVisibility(View.VISIBLE);
				closeBrushButton.setVisibility(View.VISIBLE);
				brushView.setVisibility(View.VISIBLE);
				// Each time the brush opens, the canvas is cleared and red paint is set.
				brushView.clear();
				brushView.setPaint(Color.RED, 5);
				eraserButton.setText("橡皮");
			}
		});

		eraserButton = (Button) rootView.findViewById(R.id.eraser_btn);
		eraserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between eraser and red pen; the button label names the tool the next
				// click switches to.
				if (isEraserMode) {
					isEraserMode = false;
					brushView.setPaint(Color.RED, 5);
					eraserButton.setText("橡皮");
				} else {
					isEraserMode = true;
					brushView.setEarser();
					eraserButton.setText("画笔");
				}
			}
		});

		closeBrushButton = (Button) rootView.findViewById(R.id.close_btn);
		closeBrushButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps as resetBrushPanel; the drawing stays until the brush is opened
				// again.
				isEraserMode = false;
				contentLayout.setVisibility(View.VISIBLE);
				eraserButton.setVisibility(View.GONE);
				closeBrushButton.setVisibility(View.GONE);
				brushView.setVisibility(View.GONE);
			}
		});

		/**各种朗读方式*/
		fullReadRadio = (RadioButton) rootView.findViewById(R.id.full_read_radio);
		// Each mode button stops reading, clears the highlight and rewinds to the first sentence;
		// full and follow mode also copy the auto-next toggle into autoAdvance.
		fullReadRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(autoNextButton.isSelected()){
					autoAdvance = true;//开启自动切换单元开关
				}else{
					autoAdvance = false;//关闭自动切换单元
				}
				readMode = "0";//全文模式
				isReading = false;
				Drawable topDrawable =context.getResources().getDrawable(R.mipmap.icon_read_play);
				playText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
				updateReadButtonText(false);
				cancelPlaybackTimers();
				cancelFollowTimer();
				if (mediaPlayer != null) {
					mediaPlayer.stop();
				}
				sentenceIndex = 0;
				highlightSentence(-1);
			}
		});
		followReadRadio = (RadioButton) rootView.findViewById(R.id.follow_read_radio);
		followReadRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(autoNextButton.isSelected()){
					autoAdvance = true;//开启自动切换单元开关
				}else{
					autoAdvance = false;//关闭自动切换单元
				}
				readMode = "1";//逐句跟读模式
				isReading = false;
				Drawable topDrawable =context.getResources().getDrawable(R.mipmap.icon_read_play);
				playText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
				updateReadButtonText(false);
				cancelPlaybackTimers();
				cancelFollowTimer();
				if (mediaPlayer != null) {
					mediaPlayer.stop();
				}
				sentenceIndex = 0;
				highlightSentence(-1);
			}
		});
		tapReadRadio = (RadioButton) rootView.findViewById(R.id.tap_read_radio);
		tapReadRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tap mode leaves autoAdvance alone, since tap playback never advances units.
				Toast.makeText(context, "请直接在题目内容区域进行点读", Toast.LENGTH_SHORT).show();
				readMode = "2";//点读模式
				isReading = false;
				Drawable topDrawable =context.getResources().getDrawable(R.mipmap.icon_read_play);
				playText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
				updateReadButtonText(false);
				cancelPlaybackTimers();
				cancelFollowTimer();
				if (mediaPlayer != null) {
					mediaPlayer.stop();
				}
				sentenceIndex = 0;
				highlightSentence(-1);
			}
		});

		/**确定进入哪个练习 */
		if("0".equals(readMode)){
			fullReadRadio.setChecked(true);
		}else if("1".equals(readMode)){
			followReadRadio.setChecked(true);
		}else{
			// Any mode other than "0" or "1", including one missing from the XML, falls back to
			// tap reading.
			readMode = "2";
			tapReadRadio.setChecked(true);
		}
	}

	/**
	 * Brush mode is judged from the overlay's visibility, which the brush, close and reset paths
	 * set together with the buttons.
	 */
	private boolean isBrushVisible() {
		return brushView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Called at the end of each sentence, from the position check, the completion listener or a
	 * finished follow-read wait. Full and follow mode move sentenceIndex forward; tap mode only
	 * resets the play button.
	 */
	private void onPlaybackFinished() {
		mediaPlayer.stop();
		if (readMode.equals("0")||readMode.equals("1")) {
			sentenceIndex++;
			if (readMode.equals("0")) {
				// Example with 3 sentences: after index 2 the counter becomes 3, which ends the
				// unit; with autoAdvance and a later unit it advances, otherwise it rewinds,
				// clears the highlight and expands the list again.
				if (sentenceIndex >= units.get(unitIndex).getCount()) {
					if (autoAdvance && unitIndex + 1 < units.size()) {
						advanceUnit();
						return;
					}
					//全文朗读模式下已读完当前单元的最后一句
					cancelPlaybackTimers();
					mediaPlayer.stop();
					sentenceIndex = 0;
					highlightSentence(-1);
					isReading = false;
					Drawable topDrawable = context.getResources().getDrawable(R.mipmap.icon_read_play);
					playText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
					updateReadButtonText(false);
					setPanelVisible(false);

				} else {
					highlightSentence(sentenceIndex);
					startPos = units.get(unitIndex).getSections().get(sentenceIndex).getIndex();
					endPos = units.get(unitIndex).getSections().get(sentenceIndex).getCount();
					String sound = units.get(unitIndex).getSections().get(sentenceIndex).getUrl();
					playSentenceAudio(sound, startPos, endPos);
				}
			} else if (readMode.equals("1")) {
				// Strictly greater: at count the wait for the last sentence still runs, then
				// message 1 either advances or calls back here, which raises the index to count +
				// 1 and ends the unit.
				if (sentenceIndex > units.get(unitIndex).getCount()) {
					//逐句跟读模式下已读完当前单元的最后一句
					cancelPlaybackTimers();
					cancelFollowTimer();
					mediaPlayer.stop();
					sentenceIndex = 0;
					highlightSentence(-1);
					isReading = false;
					Drawable topDrawable = context.getResources().getDrawable(R.mipmap.icon_read_play);
					playText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
					updateReadButtonText(false);
					setPanelVisible(false);

				} else {
					Log.i("tag", "handleMessage:2::: "+ sentenceIndex);
					cancelFollowTimer();
					// Waits durationMs so the listener can repeat the sentence; message 1 then
					// plays the next one.
					startFollowTimer(false);
				}
			}
		} else {
			// Tap mode plays one sentence and then returns the button to its idle state.
			isReading = false;
			updateReadButtonText(false);
			Drawable topDrawable =context.getResources().getDrawable(R.mipmap.icon_read_play);
			playText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
		}
	}

	/**
	 * Called from the full-mode end-of-unit check when autoAdvance is on and a later unit exists.
	 * Full mode switches pages at once and plays the first sentence; follow mode rewinds and lets
	 * a wait end in message 2, which switches pages.
	 */
	private void advanceUnit() {

		if (readMode.equals("0")) {
			highlightSentence(-1);
			unitIndex += 1;
			// onPageSelected runs for this change and computes the new unit's sentence ranges
			// before the highlight below uses them.
			viewPager.setCurrentItem(unitIndex);
			sentenceIndex = 0;
			highlightSentence(0);
			startPos = units.get(unitIndex).getSections().get(sentenceIndex).getIndex();
			endPos = units.get(unitIndex).getSections().get(sentenceIndex).getCount();
			String sound = units.get(unitIndex).getSections().get(sentenceIndex).getUrl();
			playSentenceAudio(sound, startPos, endPos);
			resetBrushPanel();
		}else if(readMode.equals("1")){
			sentenceIndex=0;
			cancelFollowTimer();
			startFollowTimer(true);
		}
	}

	/**
	 * The label follows readMode, so mode handlers call this after setting readMode.
	 */
	private void updateReadButtonText(boolean playing) {
		if (playing) {
			if ("0".equals(readMode)) {
				playText.setText("暂停朗读");
			} else if ("1".equals(readMode)) {
				playText.setText("暂停跟读");
			} else {
				playText.setText("暂停点读");
			}
		} else {
			if ("0".equals(readMode)) {
				playText.setText("开始朗读");
			} else if ("1".equals(readMode)) {
				playText.setText("开始跟读");
			} else {
				playText.setText("开始点读");
			}
		}
	}

	//遍历每个句子，寻找其在文本中的位置，并记录起始和结束位置到对应的 LessonSection 对象中。
	private void computeSentencePositions() {
		// Finds each sentence title of the current unit in the unit text and stores its character
		// start and end through setScore and setDuration; the tap handler and highlightSentence
		// read them back.
		int iStart;
		String sentence = units.get(unitIndex).getImageUrl();
		int iEnd = 0;
		List<LessonSection> lessonSections = units.get(unitIndex).getSections();
		for (int i = 0; i < units.get(unitIndex).getCount(); i++) {
			LessonSection lessonSection = lessonSections.get(i);
			// Searches only the text after the previous match, so repeated wording maps to the
			// right place. For "Hi. Hi there." the first sentence maps to 0 to 3; the second is
			// found at 1 in " Hi there." and maps to 3 + 1 = 4 through 13.
			int iFound = sentence.indexOf(lessonSection.getTitle());
			// A missing sentence gets an empty range at the last end position and the search point
			// stays put, so later sentences are still found.
			if (iFound < 0) {
				ToastUtils.show(getActivity(), "第"+i+"句子找不到。");
				lessonSection.setScore(iEnd);
				lessonSection.setDuration(iEnd);
				continue;
			}
			iStart = iEnd + iFound;//每次遍历只向后找sentence的内容，然后给iEnd赋值
			iEnd = iStart + lessonSection.getTitle().length() ;
			sentence = units.get(unitIndex).getImageUrl().substring(iEnd);
			lessonSection.setScore(iStart); //句子开始位置
			lessonSection.setDuration(iEnd); //句子结束位置
			lessonSections.set(i, lessonSection);
		}
		units.get(unitIndex).setSections(lessonSections);
	}


	/**
	 * 设置控制面板：collapse 为 true 时收起列表，为 false 时展开列表
	 */
	private void setPanelVisible(boolean collapse) {
		// The parameter means collapse: true hides the list, its title, the list panel and the
		// auto-next toggle, false shows them; isListExpanded records the result for the toggle
		// button.
		brushView.setViewChange(true);
		if (collapse) {
			isListExpanded = false;
			panelToggleButton.setBackgroundResource(R.mipmap.show_btn_open);
			unitListView.setVisibility(View.GONE);
			unitTitleText.setVisibility(View.GONE);
			unitLayout.setVisibility(View.GONE);
			autoNextButton.setVisibility(View.GONE);
		} else {
			isListExpanded = true;
			panelToggleButton.setBackgroundResource(R.mipmap.show_btn_close);
			unitListView.setVisibility(View.VISIBLE);
			unitTitleText.setVisibility(View.VISIBLE);
			unitLayout.setVisibility(View.VISIBLE);
			autoNextButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 播放句子的音频
	 * @param soundName 音频文件名
	 * @param iStart    句子开始时间（毫秒）
	 * @param iEnd      句子结束时间（毫秒）
	 */
	private void playSentenceAudio(String soundName, int iStart, int iEnd) {
		// Cancels both timers and stops the player first, so one sentence and one poll timer run
		// at a time; startProgressTimer needs this because a TimerTask cannot be scheduled twice.
		cancelPlaybackTimers();
		cancelFollowTimer();
		if(mediaPlayer!=null){
			mediaPlayer.stop();
		}

		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
		}

		if(mediaPlayer!=null){
			// Replaces any end-of-file listener left by the last-sentence check, so a new clip
			// never triggers the previous sentence's finish handling.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					//替换掉之前设置的完成监听，播放完成时不做处理
				}
			});
		}

		try {
			// reset returns the player to the idle state from any state, which setDataSource
			// requires.
			mediaPlayer.reset();
			String localPath = StorageUtils.getRootPath(0L);//外部存储目录的根路径

			// These two file names are read from the app's internal directory; every other name is
			// looked up under Resource/mp3 below the StorageUtils root path.
			if("NO_PATH".equals(soundName) || "TOO_SMART".equals(soundName)){
				localPath = "/data/data/com.brivetro.teacher/Resource/mp3/";//内部存储目录
			}else{
				localPath = localPath + "/Resource/mp3/";
			}

			File file = new File(localPath+soundName);
			// A missing file shows a toast and returns with the timers cancelled and the player
			// reset, so no position checks or follow waits run for this sentence.
			if(!file.exists()){
				Toast.makeText(context, "音频文件不存在", Toast.LENGTH_SHORT).show();
				return;
			}
			// 设置音频数据源
			mediaPlayer.setDataSource(localPath+soundName);
			// 同步的方式装载媒体文件
			mediaPlayer.prepare();
			// 定位到句子开始的时间
			mediaPlayer.seekTo(iStart);
			// 开始播放
			mediaPlayer.start();

			double duration = 0.0;
			//跟读等待时间为句子时长的1.5倍
			duration = iEnd - iStart;
			// Example: a sentence from 2000 to 4000 ms gives a 2000 ms span and a 3000 ms wait. If
			// setDataSource or prepare throws IOException, durationMs keeps its previous value.
			durationMs = (int)(duration*1.5);
			startProgressTimer();
		} catch (IOException e) {
			Log.i("tag", "Mp3Player:111 "+e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 画笔使用中时，提示先关闭画笔
	 */
	private void showBrushInUseWarning() {
		// A one-button prompt shown instead of toggling the list while the brush overlay is open.
		PromptPopupWindow.Builder popupWindow = new PromptPopupWindow.Builder(context)
				.setTitle("画笔使用中")
				.setMessage("请先关闭画笔，再调整列表")
				.setPositiveText(getResources().getString(R.string.ok))
				.createWindow();
		popupWindow.showWindow();
	}

	/**
	 * 根据当前播放页面的索引对文本内容进行高亮显示，以便用户能够清晰地看到当前正在播放的句子。
	 * @param sentenceIndex 句子的索引，-1 表示不高亮
	 */
	private void highlightSentence(int sentenceIndex) {
		// 获取当前页面的EditText并创建一个新的SpannableString对象，以便对文本进行格式化。
		EditText editText = (EditText) pageViews.get(unitIndex).findViewById(R.id.tv_word_content_show);
		// The styled text is rebuilt from the plain unit text on every call, so spans from the
		// previous call disappear.
		SpannableString sp = new SpannableString(units.get(unitIndex).getImageUrl());

		//如果句子索引为 -1，表示没有要高亮的句子，直接设置普通文本并返回。
		if(sentenceIndex == -1)//恢复初始状态
		{
			editText.clearAnimation();
			editText.setText(sp);
			return;
		}
		//起始位置和结束位置
		int iStart = 0;
		int iChange = 0;
		//根据不同的阅读模式设置高亮效果
		if (readMode.equals("0")||readMode.equals("1") ){

			Log.i("TAG11", "ShowCurrentSentence: "+unitIndex);
			// Full and follow mode colour every earlier sentence blue and the current one red; tap
			// mode colours only the tapped sentence. Ranges come from computeSentencePositions,
			// which must have run for unitIndex.
			for(int i= 0;i<sentenceIndex;i++)//已读过的句子标为蓝色
			{
				int iStart1 = units.get(unitIndex).getSections().get(i).getScore();
				int iEnd1 = units.get(unitIndex).getSections().get(i).getDuration();
				sp.setSpan(new ForegroundColorSpan(Color.parseColor("#099cff")), iStart1, iEnd1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			iStart = units.get(unitIndex).getSections().get(sentenceIndex).getScore();
			iChange = units.get(unitIndex).getSections().get(sentenceIndex).getDuration();
			sp.setSpan(new ForegroundColorSpan(Color.RED), iStart, iChange, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}else if(readMode.equals("2") ){
			iStart = units.get(unitIndex).getSections().get(sentenceIndex).getScore();
			iChange = units.get(unitIndex).getSections().get(sentenceIndex).getDuration();
			sp.setSpan(new ForegroundColorSpan(Color.RED), iStart, iChange, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		editText.clearAnimation();
		editText.setText(sp);//设置内容
		editText.setSelection(iStart);//光标移到当前句开头
	}

	/**
	 * 创建并启动定时器，定时发送 handleMessage(0) 检查播放位置
	 */
	private void startProgressTimer() {
		// The task only posts to the Handler because it runs on the Timer's own thread; callers
		// cancel any earlier timer first, since scheduling the same TimerTask twice throws
		// IllegalStateException.
		if (mediaTimer == null) {
			mediaTimer = new Timer();
		}

		if (mediaTimerTask == null) {
			mediaTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (mediaPlayer == null) {
						return;
					}
					//通知 Handler 在主线程中检查播放状态和位置
					handler.sendEmptyMessage(0);
				}
			};
		}

		//每隔50毫秒执行一次
		Log.i("TAG", "5");
		if (mediaTimer != null && mediaTimerTask != null) {
			mediaTimer.schedule(mediaTimerTask, 0, 50);
		}

	}

	/**
	 * 开启跟读模式下的背景进度条
	 */
	private void startFollowTimer(final boolean doAdvance) {
		if (readMode.equals("1")) {
			progressView.setVisibility(View.VISIBLE);
			progressView.setDuration(durationMs);
			progressView.setProgress(100.00f);
		}
		// Uses a non-daemon Timer thread; doAdvance decides whether each firing ends a sentence
		// wait with message 1 or switches units with message 2.
		if (stepTimer == null) {
			stepTimer = new Timer(false);
		}

		if (stepTimerTask == null) {
			stepTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (doAdvance) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			};
		}

		if (stepTimer != null && stepTimerTask != null) {
			// The first firing comes after durationMs and repeats at that period until cancelled;
			// each path the messages take either starts new audio or cancels this timer.
			// durationMs must be positive, because Timer.schedule rejects a period of zero or
			// less.
			stepTimer.schedule(stepTimerTask, durationMs, durationMs);
		}
	}

	/**
	 * Static because it only touches the static poll timer fields; nulling them lets
	 * startProgressTimer build fresh ones.
	 */
	private static void cancelPlaybackTimers() {
		if (mediaTimer != null) {
			mediaTimer.cancel();
			mediaTimer = null;
		}
		if (mediaTimerTask != null) {
			mediaTimerTask.cancel();
			mediaTimerTask = null;
		}
	}

	/**
	 * 取消跟读定时器并隐藏进度条
	 */
	private void cancelFollowTimer() {
		if (stepTimer != null) {
			stepTimer.cancel();
			stepTimer = null;
		}
		if (stepTimerTask != null) {
			stepTimerTask.cancel();
			stepTimerTask = null;
		}
		// Also hides the follow progress bar, so every stop path clears it.
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Kept for resource lookups, toasts and inflation in the listeners.
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_reading_layout, null);

		// The host must be ShowActivity; its currentText supplies kwIds and readMode, which
		// initViews and setupPages read, so parsing comes first.
		parseUnitsXml(((ShowActivity)getActivity()).currentText);

		isListExpanded = true;
		unitIndex = 0;
		sentenceIndex = 0;
		startPos = 0;
		endPos = 0;
		durationMs = 0;

		initViews();

		updateReadButtonText(false);

		setupPages();

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Cancels the static timers so they do not outlive the fragment, then releases the player.
		cancelPlaybackTimers();
		cancelFollowTimer();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	public void disableSoftKeyboard (EditText editText){
		// Hides the keyboard for the whole window, then turns off show-on-focus for this field by
		// reflection under the method name its platform level provides; below both levels, or if
		// the method is missing, the field falls back to TYPE_NULL input.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		String methodName = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			methodName = "setShowSoftInputOnFocus";
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			methodName = "setSoftInputShownOnFocus";
		}

		if (methodName == null) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(editText, false);
			} catch (NoSuchMethodException e) {
				editText.setInputType(InputType.TYPE_NULL);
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

	@Override
	public void onPause() {
		super.onPause();
		Log.i("TAG", "onPause: ");
		// Leaving the screen stops reading and clears the highlight; unlike the play button, it
		// also rewinds to the first sentence.
		if(isReading) {
			isReading = false;
			Drawable topDrawable = context.getResources().getDrawable(R.mipmap.icon_read_play);
			playText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
			updateReadButtonText(false);
			cancelPlaybackTimers();
			cancelFollowTimer();
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			sentenceIndex = 0;
			highlightSentence(-1);

		}
	}

	/**
	 * Walks the XML once: the text of each kwId element is appended to kwIds in order, and the
	 * text of a mode element sets readMode. Any exception is only logged, so kwIds keeps what was
	 * read before the failure, and is not reassigned if the parser cannot be created or fed.
	 */
	public void parseUnitsXml(String currentText) {
		String tempUnitId="";
		int eventType;
		XmlPullParser pullParser = null;
		try {
			pullParser = XmlPullParserFactory.newInstance().newPullParser();
			pullParser.setInput(new StringReader(currentText));
			eventType = pullParser.getEventType();

			kwIds = new ArrayList<String>();//整个课本的单元Id号

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_TAG:
						if("task".equals(pullParser.getName())){
							String value = pullParser.getAttributeValue(null, "M");
						}
						else if("mode".equals(pullParser.getName())){
							//模式
							readMode = pullParser.nextText();
						}
						else if ("unit".equals(pullParser.getName())) {
							tempUnitId = pullParser.getAttributeValue("", "id")+",";
						}
						else if("kwId".equals(pullParser.getName())){
							// nextText reads the element's text and leaves the parser on its end
							// tag, which the next() below moves past.
							String kwId = pullParser.nextText();//获得当前节点下的Text,获得单元Id值
							kwIds.add(kwId);
						}
						break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
