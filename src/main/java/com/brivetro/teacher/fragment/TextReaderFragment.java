/*
 * Reader screen that pages through the text cards chosen by the host ShowActivity, each shown both
 * as a ViewPager page and as a row in a side list. onCreateView binds views, then setupPages loads
 * the WordCard list, builds one page view per card and wires the list and the pager so both route
 * to selectPage. selectPage moves currentIndex and re-parses the card's sentence timings and word
 * entry; every page listener acts on currentIndex, not on the page it was built for. A card's
 * visible flag switches sentence-tap mode: the hint speaker turns it on, the sentence speaker and
 * page changes turn it off. All audio goes through one static MediaPlayer, released before each
 * play and on destroy, with stopAudioTask ending a sentence clip after its length.
 */
package com.brivetro.teacher.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.TaskXmlHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.teaching.ShowActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TextReaderFragment extends Fragment implements View.OnClickListener {
	private View rootView;

	private ImageView panelToggle;
	private RelativeLayout wordsLayout;
	private LinearLayout panelLayout;
	private List<com.brivetro.teacher.activity.teaching.WordCard> pages;
	private com.brivetro.teacher.adapter.teaching.WordAdapter listAdapter;
	private ViewPager viewPager;
	private List<View> pageViews;
	private com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter pageAdapter;
	private EditText meaningEdit;
	private EditText wordEdit;
	private TextView pinyinText;
	/**
	 * Static, so it is shared by every instance of this fragment; setupPages releases any player
	 * left from an earlier one.
	 */
	private static MediaPlayer mediaPlayer;
	private TeachingDataStore repository;
	private ListView pageList;
	/**
	 * Starts at 0, which setupPages relies on when parsing the first card's timings.
	 */
	private int currentIndex;
	private Button toggleWordsButton;

	/**
	 * False at start, matching the close_panel image set in bindViews.
	 */
	private boolean panelOpen;
	private boolean wordsShown;
	private ImageView bookmarkIcon;
	private TextView wordTitleText;
	private TextView wordText;
	private TextView translationText;
	private TextView contentText;
	private String currentWord;
	private TextView titleText;
	Handler handler = new Handler();
	private TextView hintText;
	/**
	 * Timings of the card at currentIndex, rebuilt by selectPage; the sentence-tap listener
	 * searches them.
	 */
	private List<SentenceTiming> timings;
	/**
	 * Taken from the second field that parseWordEntry reads, and passed to playAudio as a file
	 * name under the book mp3 folder.
	 */
	private String audioFile;
	private List<WordEntry> wordEntries;

	/**
	 * Called on both list clicks and pager changes; a list click then calls setCurrentItem, which
	 * fires onPageSelected and calls this again when the page actually changes.
	 */
	private void selectPage(int index) {
		currentIndex = index;
		// If the newly selected card was in sentence-tap mode, its whole text is repainted grey to
		// remove any orange highlight, and the mode is switched off.
		if(pages.get(index).isVisible()){
			highlightText("#4c4c4c",pages.get(currentIndex).getSubtitle(),0,pages.get(currentIndex).getSubtitle().length());
		}
		
		pages.get(index).setVisible(false);
		timings = parseSentenceTimings(pages.get(currentIndex).getSound(), pages.get(currentIndex).getSubtitle());
		listAdapter.setSelectedPosition(index);
		listAdapter.notifyDataSetChanged();
		titleText.setText(pages.get(index).getType());
		parseWordEntry(pages.get(index).getImagePath());
		currentWord = wordEntries.get(0).word;
		audioFile = wordEntries.get(0).pinyin;
		// The word panel is refreshed only while shown; onClick fills it again when it is opened.
		if (wordsShown) {
			wordText.setText(currentWord);
			translationText.setText(pages.get(index).getMeaning());
			contentText.setText(pages.get(index).getTip());
		}
		// Audio of the previous card is stopped and any pending stop task dropped.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			handler.removeCallbacks(stopAudioTask);
		}
	}

	private void bindViews() {
		titleText = (TextView) rootView.findViewById(R.id.textreader_title);
		pageList = (ListView) rootView.findViewById(R.id.activity_story_show_pagelist);
		toggleWordsButton = (Button) rootView.findViewById(R.id.textreader_word_button);
		viewPager = (ViewPager) rootView.findViewById(R.id.activity_two_words_show_viewpager);
		panelToggle = (ImageView) rootView.findViewById(R.id.textreader_panel_switch);
		panelLayout = (LinearLayout) rootView.findViewById(R.id.textreader_word_panel);
		wordText = (TextView) rootView.findViewById(R.id.textreader_word);
		translationText = (TextView) rootView.findViewById(R.id.textreader_word_pinyin_tranlasion);
		contentText = (TextView) rootView.findViewById(R.id.textreader_word_tip);
		wordsLayout = (RelativeLayout) rootView.findViewById(R.id.textreader_words_layout);
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		toggleWordsButton.setOnClickListener(this);
		panelToggle.setOnClickListener(this);
		panelToggle.setBackgroundResource(R.drawable.close_panel);
	}

	/**
	 * pages must not be empty, since card 0 is read directly. wordEntries and pageViews are
	 * created before buildPageViews because it fills both.
	 */
	private void setupPages() {
		// 获得当前任务id的原始数据
		String xml = ((ShowActivity) getActivity()).currentText;
		// A player from an earlier instance is released before the reference is dropped.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
		TaskXmlHelper xmlParser = new TaskXmlHelper();
		List<String> expandIds = xmlParser.parseTaskIdList(xml, 11);
		wordEntries = new ArrayList<WordEntry>();
		repository = new TeachingDataStore(getContext());
		pages = repository.getExpandItemsByIds("1", expandIds);
		listAdapter = new com.brivetro.teacher.adapter.teaching.WordAdapter(getContext(), pages);
		pageList.setAdapter(listAdapter);
		listAdapter.setSelectedPosition(0);
		pageViews = new ArrayList<View>();
		buildPageViews(); // 创建PageView
		viewPager.setCurrentItem(0);
		titleText.setText(pages.get(0).getType());
		parseWordEntry(pages.get(0).getImagePath());
		currentWord = wordEntries.get(0).word;
		audioFile = wordEntries.get(0).pinyin;
		timings = parseSentenceTimings(pages.get(currentIndex).getSound(), pages.get(currentIndex).getSubtitle());
		pageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPage(position);
				viewPager.setCurrentItem(position);
			}

		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				selectPage(index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

	}

	/**
	 * These view fields are overwritten on every pass and end up pointing at the last page, so the
	 * listeners look their views up in pageViews at currentIndex instead.
	 */
	@SuppressLint("InflateParams")
	private void buildPageViews() {
		for (int i = 0; i < pages.size(); i++) {
			View pageView = LayoutInflater.from(getContext()).inflate(R.layout.personal_reader, null);
			wordTitleText = (TextView) pageView.findViewById(R.id.reader_word);
			pinyinText = (TextView) pageView.findViewById(R.id.reader_word_pinyin);
			wordEdit = (EditText) pageView.findViewById(R.id.reader_sentence);
			meaningEdit = (EditText) pageView.findViewById(R.id.reader_word_tranlasion);
			bookmarkIcon = (ImageView) pageView.findViewById(R.id.reader_bookmark_icon);
			hintText = (TextView) pageView.findViewById(R.id.reader_hint);
			Button speaker = (Button) pageView.findViewById(R.id.personal_reader_sentence_speaker);
			Button hintSpeaker = (Button) pageView.findViewById(R.id.reader_speaker);
			LinearLayout finishWrapper = (LinearLayout) pageView.findViewById(R.id.reader_finish_wrapper);
			wordEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
			meaningEdit.setMovementMethod(ScrollingMovementMethod.getInstance());

			// Only the sentence field has the soft keyboard turned off; it still needs taps to
			// place the cursor.
			disableSoftKeyboard(wordEdit);

			com.brivetro.teacher.activity.teaching.WordCard page = pages.get(i);
			parseWordEntry(page.getImagePath());
			wordTitleText.setText(wordEntries.get(0).word);
			pinyinText.setText(page.getMeaning());
			wordEdit.setText(page.getSubtitle());
			meaningEdit.setText(page.getContent());
			if (page.isFinished()) {
				meaningEdit.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.VISIBLE);
				bookmarkIcon.setBackgroundResource(R.drawable.reader_bookmark_checked);
			} else {
				meaningEdit.setVisibility(View.GONE);
				hintText.setVisibility(View.GONE);
				bookmarkIcon.setBackgroundResource(R.drawable.reader_bookmark_unchecked);
			}

			// Toggles the card's finished flag, showing the translation and hint with a checked
			// bookmark, or hiding them with an unchecked one.
			finishWrapper.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					com.brivetro.teacher.activity.teaching.WordCard word = pages.get(currentIndex);
					View view = pageViews.get(currentIndex);
					EditText translation = (EditText) view.findViewById(R.id.reader_word_tranlasion);
					ImageView bookmark = (ImageView) view.findViewById(R.id.reader_bookmark_icon);
					TextView hint = (TextView) view.findViewById(R.id.reader_hint);
					if (word.isFinished()) {
						word.setFinished(false);
						bookmark.setBackgroundResource(R.drawable.reader_bookmark_unchecked);
						translation.setVisibility(View.GONE);
						hint.setVisibility(View.GONE);
					} else {
						word.setFinished(true);
						bookmark.setBackgroundResource(R.drawable.reader_bookmark_checked);
						translation.setVisibility(View.VISIBLE);
						hint.setVisibility(View.VISIBLE);
					}

				}

			});

			// Leaves sentence-tap mode, clearing any highlight, and plays the card's whole audio
			// from the start.
			speaker.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (pages.get(currentIndex).isVisible()) {
						highlightText("#4c4c4c",pages.get(currentIndex).getSubtitle(),0,pages.get(currentIndex).getSubtitle().length());
					}
						pages.get(currentIndex).setVisible(false);
					
					if (mediaPlayer != null) {
						mediaPlayer.release();
						handler.removeCallbacks(stopAudioTask);
					}
					playAudio(audioFile, 0);
				}

			});
			// Stops playback and enters sentence-tap mode; it plays nothing by itself.
			hintSpeaker.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mediaPlayer != null) {
						mediaPlayer.release();
						handler.removeCallbacks(stopAudioTask);
					}
					if (!pages.get(currentIndex).isVisible()) {
						pages.get(currentIndex).setVisible(true);
					}

				}
			});
			wordEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tap has already moved the cursor, so its position tells which sentence
					// was touched.
					if (pages.get(currentIndex).isVisible()) {
						EditText edit = (EditText) pageViews.get(currentIndex).findViewById(R.id.reader_sentence);
						int tempStartIndex = edit.getSelectionStart();

						for (int i = 0; i < timings.size(); i++) {
							int start = timings.get(i).startIndex;
							int end = timings.get(i).endIndex;
							// The test is strict, so a cursor exactly at a sentence's first or end
							// index matches nothing.
							if (tempStartIndex > start && tempStartIndex < end) {// 被选中
								highlightText("#fa9312", pages.get(currentIndex).getSubtitle(), start, end);
								// Times are milliseconds: a sentence timed 1200 to 3500 plays from
								// 1200 and is stopped 2300 ms later.
								int seconds = timings.get(i).endTime - timings.get(i).startTime;
								if (mediaPlayer != null) {
									mediaPlayer.release();
									handler.removeCallbacks(stopAudioTask);
								}
								// The stop task is posted after playback starts, so the delay
								// counts from the seek, not from before prepare.
								playAudio(audioFile, timings.get(i).startTime);
								handler.postDelayed(stopAudioTask, seconds);
							}
						}

					}

				}
			});

			pageViews.add(pageView);
		}

		pageAdapter = new com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
	}

	/**
	 * The whole subtitle is set again as one span; "#4c4c4c" over the full length serves as the
	 * reset, "#fa9312" marks one sentence.
	 */
	private void highlightText(String color, String text, int start, int end) {
		EditText wordEdit = (EditText) pageViews.get(currentIndex).findViewById(R.id.reader_sentence);
		SpannableString spanText = new SpannableString(text);
		spanText.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		wordEdit.clearAnimation();
		wordEdit.setText(spanText);
	}

	/**
	 * Posted on handler after a sentence starts, and removed whenever playback is released early.
	 */
	Runnable stopAudioTask = new Runnable() {

		@Override
		public void run() {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		}

	};

	/**
	 * Sentences are separated by "/", each written as text(annotation)(start)(end):
	 * "Hello(hel-lo)(0)(1500)" splits on "(" into four parts, and each trailing ")" is cut. Fewer
	 * than four parts throws an index error, and a non-numeric time throws NumberFormatException.
	 */
	private List<SentenceTiming> parseSentenceTimings(String soundXML, String str) {
		List<SentenceTiming> sentenceTimings = new ArrayList<SentenceTiming>();
		String sentences[] = soundXML.split("/");
		for (int i = 0; i < sentences.length; i++) {
			SentenceTiming timing = new SentenceTiming();
			String sentence[] = sentences[i].split("\\(");
			timing.text = sentence[0];
			timing.order = i;
			// Uses the first occurrence in the subtitle, so a repeated sentence maps to the
			// earlier range; a missing one gives -1 and a range ending at its length minus one.
			timing.startIndex = str.indexOf(sentence[0]);
			timing.endIndex = str.indexOf(sentence[0]) + sentence[0].length();
			timing.annotation = sentence[1].substring(0, sentence[1].length() - 1);
			timing.startTime = Integer.parseInt(sentence[2].substring(0, sentence[2].length() - 1));
			timing.endTime = Integer.parseInt(sentence[3].substring(0, sentence[3].length() - 1));
			sentenceTimings.add(timing);
		}
		return sentenceTimings;
	}

	/**
	 * Reads the same text(a)(b)(c) form as a single entry; clearing first keeps exactly one entry
	 * after a successful parse.
	 */
	private void parseWordEntry(String text) {
		wordEntries.clear();
		String array[] = text.split("\\(");
		WordEntry entry = new WordEntry();
		entry.word = array[0];
		String pinyin = array[1].substring(0, array[1].length() - 1);
		entry.pinyin = pinyin;
		String start = array[2].substring(0, array[2].length() - 1);
		entry.startPos = Integer.parseInt(start);
		String end = array[3].substring(0, array[3].length() - 1);
		entry.endPos = Integer.parseInt(end);
		wordEntries.add(entry);

	}

	private class SentenceTiming {
		@SuppressWarnings("unused")
		private int order;
		@SuppressWarnings("unused")
		private String annotation;// 注音
		private String text;// 短句
		private int startTime;// 开始时间
		private int endTime;// 结束时间
		private int startIndex;
		private int endIndex;
	}

	private class WordEntry {
		@SuppressWarnings("unused")
		private String pinyin;
		@SuppressWarnings("unused")
		private int startPos;
		@SuppressWarnings("unused")
		private int endPos;
		private String word;
	}

	/**
	 * 播放指定音频,从seek毫秒处开始播放
	 */
	private static void playAudio(String file, int seek) {
		// Releases without clearing the reference; if the file is missing nothing new is created
		// and the released player stays referenced.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}

		// The root folder depends on whether external storage is mounted.
		String root = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? "/sdcard/tingshou/" : "/data/data/com.brivetro.teacher/";

		File toPlay = new File(root + "book/mp3/" + file);

		if (toPlay.exists()) {
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer arg0) {
						// The player releases itself when the clip ends.
						arg0.release();

					}
				});
				mediaPlayer.reset();
				mediaPlayer.setDataSource(root + "book/mp3/" + file);
				mediaPlayer.prepare();
				mediaPlayer.start();
				// Seeking after start makes playback begin at the requested millisecond offset,
				// with 0 for the whole clip.
				mediaPlayer.seekTo(seek);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * bindViews must run first, because setupPages uses the list, the pager and the title.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_readside_textreader, null);
		bindViews();
		setupPages();
		return rootView;
	}

	/**
	 * 禁用输入法
	 */
	public void disableSoftKeyboard(EditText edittext) {
		// Keeps the soft keyboard hidden for the whole window, then stops this field opening it on
		// focus.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		String methodName = null;
		// The method is looked up by name for API 16 and up, or under its older name on API 14 and
		// 15; lower versions, or a method not found, fall back to TYPE_NULL input.
		if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			methodName = "setShowSoftInputOnFocus";
		} else if (currentApiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			methodName = "setSoftInputShownOnFocus";
		}
		if (methodName == null) {
			edittext.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(edittext, false);
			} catch (NoSuchMethodException e) {
				edittext.setInputType(InputType.TYPE_NULL);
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
	public void onDestroy() {
		// Releases the shared player so audio stops when the screen goes away.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 改变板收起状态
		case R.id.textreader_panel_switch:
			if (panelOpen) {
				panelOpen = false;
				panelLayout.setVisibility(View.GONE);
				panelToggle.setBackgroundResource(R.drawable.close_panel);
			} else {
				panelOpen = true;
				panelLayout.setVisibility(View.VISIBLE);
				panelToggle.setBackgroundResource(R.drawable.open_panel);
			}
			break;
		case R.id.textreader_word_button:

			if (wordsShown) {// 隐藏生词板
				// Hiding the word panel brings the page view back.
				wordsShown = false;
				toggleWordsButton.setText("显示生词");
				wordsLayout.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
			} else {// 显示生词板
				// Showing the word panel hides the pager and fills the panel from the current
				// card, because selectPage updates it only while it is shown.
				wordsShown = true;
				toggleWordsButton.setText("隐藏生词");
				wordsLayout.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.GONE);
				com.brivetro.teacher.activity.teaching.WordCard page = pages.get(currentIndex);
				wordText.setText(currentWord);
				translationText.setText(page.getMeaning());
				contentText.setText(page.getTip());
			}

			break;
		}
	}
}
