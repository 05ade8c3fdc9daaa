/*
 * Shows a lesson's knowledge items for projection: the XML held by the host ShowActivity yields
 * knowledge ids and a JSON string of notes, Menu turns the ids into Kwld objects, and getData
 * splits each item's speech into sentences and attaches the notes to them. The list of titles
 * picks which item is rendered as HTML in a JavaScript-enabled WebView, and after each page load
 * the annotated sentence numbers are sent to the page script. onCreateView must run initViews,
 * then initData, then setListeners, because initData fills the fields that the listeners read.
 * currentIndex is shared by the list click handler and onPageFinished.
 */
package com.brivetro.teacher.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Kwld;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.SharedPreferences;
import com.brivetro.teacher.adapter.teaching.SelectableTextAdapter;
import com.brivetro.teacher.widget.BrushView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Fragment_KwjjProjection_1 extends Fragment {

	private ListView lvTexts;
	private WebView webView;
	private BrushView brushView;
	private Button btnBrush;
	private Button btnEraser;
	private Button btnClose;
	private Button btnShowOrHidden;
	private Button kwjjProShow;
	private LinearLayout brushLayout;
	private LinearLayout kwjj_pro_Llayout;
	private Button kwjj_pro_show;
	private SelectableTextAdapter adapter;
	private View view;
	private int isShow = 0; // 0表示隐藏
	private int currentIndex = 0; // 默认选中列表第一项
	private boolean beraser; // false表示没点击橡皮，true表示点击了橡皮
	/**
	 * Outer key is the position in kwldlist. Each inner map holds a single entry, sentence index
	 * -> non-empty notes, and sentences with no notes get no map.
	 */
	private Map<Integer, List<Map<Integer, List<String>>>> annotatesMap; // 每个列表项对应的注释：句子序号 -> 该句的多条文字注释
	
	/**
	 * Ids of the kwId elements, in the order they appear in the XML. Menu uses them to load
	 * kwldlist.
	 */
	private List<String> list_id;
	private List<String> list_title;

	
	/**
	 * Raw JSON text of the annotate element. If there are several such elements, the last one read
	 * is kept.
	 */
	private String annotate; // 笔记
	private SharedPreferences pref;
	private Map<Integer, Boolean> adapterStateMap; // false表示没点击,true表示点击
	private Menu menu;
	private List<Kwld> kwldlist;
	boolean list_show = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_kwjj_projection, null);
		initViews();
		initData();
		setListeners();
		return view;
	}

	private void initData() {
		// Requires the host activity to be ShowActivity. Its currentText must already hold the XML here.
		String rowSPs = ((com.brivetro.teacher.activity.teaching.ShowActivity) getActivity()).currentText;
		Log.i("info", "data:"+rowSPs);
		// Parsing must come first because it fills list_id and annotate, which the Menu lookup and
		// getData below depend on.
		parseXmlWithPull(rowSPs);
		pref = new SharedPreferences(getContext());
		TextUtils.isEmpty(annotate);
		// 获得所有知识对象的集合
		menu = new Menu(getContext());
		
		
		kwldlist = menu.getMenuKwldByList(list_id);
		getData();
		adapter = new SelectableTextAdapter(
				getContext(), list_title, adapterStateMap);
		// Marks the first row as selected so the list matches currentIndex 0 and the page loaded
		// below.
		adapterStateMap.put(0, true);
		lvTexts.setAdapter(adapter);
		String html = makeHtml(kwldlist.get(0).getKW_speech(), annotatesMap.get(0)); // 默认显示第一项
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	private void setListeners() {
		// 为webview装载数据时的监听事件
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// 根据句子序号标记已有注释的句子
				String hasAnnotate = "";
				// Builds a string of sentence indices, each followed by "###". For example, notes
				// on sentences 0 and 2 give "0###2###", which showAnnotated receives as a quoted
				// argument.
				for(int i = 0;i < annotatesMap.get(currentIndex).size();i++){
					Map<Integer, List<String>> temp = annotatesMap.get(currentIndex).get(i);
					for(Map.Entry<Integer, List<String>> entry : temp.entrySet())
					hasAnnotate += entry.getKey() + "###";
				}
				
				webView.loadUrl("javascript:showAnnotated('" + hasAnnotate
						+ "')");
			}
		});
		lvTexts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Must be set before the reload so that onPageFinished marks notes for the newly
				// chosen item.
				currentIndex = position;
				// 把以前点击的状态修改
				for (int i = 0; i < list_id.size(); i++) {
					adapterStateMap.put(i, false);
				}
				adapterStateMap.put(position, true);
				adapter.notifyDataSetChanged();
				// 重新加载页面
				String html = makeHtml(kwldlist.get(position).getKW_speech(), annotatesMap.get(position));
				webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",
						null);
			}
		});
		// 全部隐藏/显示按钮监听事件
		btnShowOrHidden.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the state as it was before this click and only then flips it. The first
				// click sends '0', and the label then reads 全部隐藏.
				webView.loadUrl("javascript:showOrHidden('" + isShow + "')");

				if (isShow == 0) {
					isShow = 1;
					btnShowOrHidden.setText("全部隐藏");
				} else {
					isShow = 0;
					btnShowOrHidden.setText("全部显示");
				}
			}
		});
		
		kwjjProShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// list_show tracks whether the list panel is visible; each click flips both the
				// panel's visibility and the button background.
				if(list_show){
					// 隐藏列表
						kwjj_pro_Llayout.setVisibility(View.GONE);
						kwjj_pro_show.setBackgroundResource(R.drawable.gra_tag24);
						list_show = !list_show;
				}else{
					// 显示列表
					kwjj_pro_Llayout.setVisibility(View.VISIBLE);
					kwjj_pro_show.setBackgroundResource(R.drawable.gra_tag12);
					list_show = !list_show;
				}
				
			}
		});
		
		// 画笔点击事件
		btnBrush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Entering drawing mode hides the brush toolbar, shows the eraser and close
				// buttons, and always starts with the red 5-width pen.
				beraser = false;
				brushLayout.setVisibility(View.GONE);
				btnEraser.setVisibility(View.VISIBLE);
				btnClose.setVisibility(View.VISIBLE);
				brushView.setVisibility(View.VISIBLE);
				brushView.clear(); // 把以前的笔记删除
				brushView.setPaint(Color.RED, 5);
				btnEraser.setText("橡皮");
			}
		});

		// 橡皮点击事件
		btnEraser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between eraser and pen. The button text always names the mode the next
				// click will switch to.
				if (beraser) {
					beraser = false;
					brushView.setPaint(Color.RED, 5);
					btnEraser.setText("橡皮");
				} else {
					beraser = true;
					brushView.setEarser();
					btnEraser.setText("画笔");
				}
			}
		});
		// 关闭画笔
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets beraser so that the next time the brush opens, the eraser toggle starts
				// from pen mode.
				beraser = false;
				brushLayout.setVisibility(View.VISIBLE);
				btnEraser.setVisibility(View.GONE);
				btnClose.setVisibility(View.GONE);
				brushView.setVisibility(View.GONE);
			}
		});
	}

	private void initViews() {
		lvTexts = (ListView) view
				.findViewById(R.id.kwjj_pro_listview);
		webView = (WebView) view.findViewById(R.id.kwjj_pro_webview);
		brushView = (BrushView) view.findViewById(R.id.brushView2);
		brushLayout = (LinearLayout) view.findViewById(R.id.brush);
		btnBrush = (Button) view.findViewById(R.id.brush1);
		btnEraser = (Button) view.findViewById(R.id.eraser);
		btnClose = (Button) view.findViewById(R.id.brush_close);
		btnShowOrHidden = (Button) view.findViewById(R.id.kwjj_pro_play);
		kwjjProShow = (Button) view.findViewById(R.id.kwjj_pro_show);
		kwjj_pro_Llayout = (LinearLayout) view.findViewById(R.id.kwjj_pro_Llayout);
		kwjj_pro_show = (Button) view.findViewById(R.id.kwjj_pro_show);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		// JavaScript is required for the page functions showAnnotated and showOrHidden that this
		// fragment calls through loadUrl.
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptEnabled(true); // 支持js
	}

	
	@SuppressLint("UseSparseArrays")
	private void getData() {
		adapterStateMap = new HashMap<Integer, Boolean>();
		annotatesMap = new HashMap<Integer, List<Map<Integer, List<String>>>>();
		list_title = new ArrayList<String>();
		List<String> array = new ArrayList<String>();
		// Each kwldlist position j gets an unselected state, a title of KW_str plus unit id, and
		// its list of sentence notes.
		for(int j = 0;j < kwldlist.size();j++){
			adapterStateMap.put(j, false);

			List<Map<Integer, List<String>>> textList = new ArrayList<Map<Integer, List<String>>>();
			// The sentence split here must match the one in makeHtml, since both number sentences
			// through makeRealStrings and the notes are matched to paragraphs by that index.
			String[] kwTextsPre = kwldlist.get(j).getKW_speech().split("\\."); // 句号，分割多个句子
			// 去掉只有换行符的片段
			String[] string_kw = makeRealStrings(kwTextsPre);
			String text_title = kwldlist.get(j).getKW_str()+" "+kwldlist.get(j).getUnit_id();
			
			list_title.add(text_title);
			for (int i = 0; i < string_kw.length; i++) {
				Map<Integer, List<String>> map = new HashMap<Integer, List<String>>();
				// The note key is kwId_sentenceIndex. For example, sentence 2 of item "k1" is
				// looked up as "k1_2" inside annotate["k1"].
				List<String> labellist = transformJsonToString(kwldlist.get(j).getKW_id(), kwldlist.get(j).getKW_id()+"_"+i,annotate);
				if (labellist != null && labellist.size() > 0 && !TextUtils.isEmpty(labellist.get(0))) {
					map.put(i, labellist);
					textList.add(map);
				}
			}
			annotatesMap.put(j, textList);
			
		}
		
	}
	

	
	/**
	 * Returns null when there is no JSON or the stored value is empty. It returns an empty list
	 * when the id or key is missing, because the JSONException is caught and the array is returned
	 * unfilled. Otherwise it returns the non-empty strings of the stored array. For example,
	 * {"k1":{"k1_0":"[\"a\",\"\"]"}} gives ["a"] for the key "k1_0".
	 */
	private List<String> transformJsonToString(String kwId, String key, String jsonArray) {
		if(TextUtils.isEmpty(jsonArray)) {
			return null;
		}
		List<String> array = new ArrayList<String>();
		// 先把注释内容字符串转化为JSONObject
		org.json.JSONObject jsObject;
		try {
			jsObject = new org.json.JSONObject(jsonArray);
			org.json.JSONObject object = new org.json.JSONObject();
			object = (org.json.JSONObject) jsObject.get(kwId); // 拿到对应于知识对象id的对象
			String anno = object.get(key).toString(); // 拿到知识对象id下的笔记对象
			if(TextUtils.isEmpty(anno)) {
				return null;
			}
			JSONArray json = new JSONArray();
			json = JSONArray.fromObject(anno); // 将字符串转化为JSONArray
			for (int i = 0; i < json.size(); i++) {
				if(!TextUtils.isEmpty(json.getString(i))) {
					array.add(json.getString(i));
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	
	private void parseXmlWithPull(String xmlData) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlpp = factory.newPullParser();
			xmlpp.setInput(new StringReader(xmlData));
			int eventType = xmlpp.getEventType();	 
			String nodeName = null;
			list_id = new ArrayList<String>();
			// Only kwId and annotate text are kept. nextText moves the parser to the element's end
			// tag, so the following next() continues after that element.
			while(eventType != XmlPullParser.END_DOCUMENT) {
				nodeName = xmlpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if("task".equals(nodeName)){
						String m = xmlpp.getAttributeValue(null, "M");
					}else
					if ("kwId".equals(nodeName)) {
						String kwId = xmlpp.nextText();
						list_id.add(kwId);
					} else if ("annotate".equals(nodeName)) {
						annotate = xmlpp.nextText();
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
	 * 对当前知识module生成对应的html
	 * 
	 * @param kw_str
	 *            知识module的文字性内容
	 * @param list
	 *            注释集合，每个元素为 句子序号 -> 该句的文字注释
	 * @return 生成的html
	 */
	// ----------------------为webview加载html数据------------------------
	
	private String makeHtml(String kw_str, List<Map<Integer, List<String>>> list) {
		StringBuilder sb = new StringBuilder();
		String HEAD_default = "<!DOCTYPE html>" + "<html>"
				+ "<head>"
				+ "<meta charset=\"UTF-8\">";
		String css_default_3302 = "<script src=\"file:///android_asset/js/jquery-1.8.3.min.js\" type=\"text/javascript\" charset=\"utf-8\"></script>"
				+ "<script src=\"file:///android_asset/js/_kttx_practice.js\"></script>"
				+ "<link  href=\"file:///android_asset/css/kttx.css\" rel=\"stylesheet\" type=\"text/css\"/>"
				+ "</head>" + 
				"<body leftmargin=\"0\" rightmargin=\"0\" >";
		// split drops trailing empty strings, so "A.B." gives ["A","B"], and each sentence gets
		// its period back when it is written out below.
		String[] kwTextsPre = kw_str.split("\\."); // 句号，分割多个句子
		// 去掉只有换行符的片段
		String[] kwTexts = makeRealStrings(kwTextsPre);
		StringBuilder sbContent = new StringBuilder("<div class=\"show\">");

		for (int i = 0; i < kwTexts.length; i++) {
			List<Map<Integer, List<String>>> data = new ArrayList<Map<Integer,List<String>>>();
			// Paragraph ids "s"+i and span ids i let the page script find each sentence and its
			// [注] marker by sentence index.
			sbContent.append("<p id=\"s" + i
					+ "\" class = \"sentence\">"
					+ kwTexts[i]
					+ ".<span id = \"" + i
					+ "\" class = \"marked\">[注]</span></p>");
			for(int j = 0;j < list.size();j++){
				for(Map.Entry<Integer, List<String>> entry : list.get(j).entrySet()){
					// Auto-unboxing compares the Integer key with the int index, so only the notes
					// for sentence i are written under its paragraph.
					if(entry.getKey() == i){
						// 该句有注释则输出注释
						List<String> annos = entry.getValue();
						for (int m = 0; m < annos.size(); m++) {
							if(!TextUtils.isEmpty(annos.get(m))){
							// Notes are numbered from 【注1】 within each sentence, share the name
							// "anno"+i, and their text is HTML-encoded.
							sbContent.append("<p class=\"annotate\" name = \"anno"+i+"\">"
									+ "<span class = \"annotateNum\">【注"
									+ (m + 1) + "】:</span>"
									+TextUtils.htmlEncode(annos.get(m)) + "</p>");
							}
						}
					}
				}
				
			}
		}
		sbContent.append("</div>");
		sb.append(HEAD_default);
		sb.append(css_default_3302);
		sb.append(sbContent.toString());
		sb.append("</body></html>");
		Log.e("info", "sb.tostring:"+sb.toString());
		return sb.toString();
	}

	/**
	 * Removes only fragments that are exactly "\r" or "\n", which closes the index gaps left by
	 * line breaks between periods. For example, "A.\n.B" splits to ["A","\n","B"] and becomes
	 * ["A","B"], so B is sentence 1.
	 */
	private String[] makeRealStrings(String[] kwTextsPre) {
		List<String> list = new ArrayList<String>();
		for (int m = 0; m < kwTextsPre.length; m++) {
			if(!kwTextsPre[m].equals("\r") && !kwTextsPre[m].equals("\n") ) {
				list.add(kwTextsPre[m]);
			}
		}
		String[] kwTexts = new String[list.size()];
		for(int i = 0;i < list.size();i++) {
			kwTexts[i] = list.get(i);
		}
		return kwTexts;
	}
	
}
