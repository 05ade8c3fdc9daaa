/*
 * Shows one of several lesson texts in a WebView, with an optional hidden red annotation under
 * each line, next to a selectable title list and a freehand drawing overlay. onCreateView parses
 * the XML passed in by ShowActivity into lesson ids and an annotation JSON string, then loads Kwld
 * records for those ids. getData turns each record into a map in textlistmap whose "isshow" flag
 * marks the one current text. Tapping a title or swiping sideways rewrites that flag and calls
 * webview_add_html, which builds an HTML page, writes it to a fixed file and loads it by file URL.
 * The annotation button calls the page's showlabel script and uses its own label to remember
 * whether annotations are shown.
 */
package com.brivetro.teacher.fragment;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Kwld;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPreferences;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.SelectableTextAdapter;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;
import com.brivetro.teacher.widget.BrushView;

import java.io.File;
import java.io.FileOutputStream;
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

/**
 * Works only inside ShowActivity, because onCreateView casts getActivity() to it and reads its
 * currentText.
 */
public class Fragment_KwjjProjection extends Fragment {

	private String kw_id;// 语标id
	private String annotate;
	private View view;

	private WebView webview;// 课文显示
	private List<View> list_view;
	private List<String> list_text;// 课文全文
	/**
	 * Each entry holds "title" (String), "text" (String[] of lines), "label" (List<String> of
	 * per-line annotations) and "isshow" ("true" or "false"); getData marks index 0 as "true", and
	 * every switch keeps exactly one entry "true".
	 */
	private List<Map<String, Object>> textlistmap;
	/**
	 * The button's own text, "展示批注" or "隐藏批注", is the only record of whether annotations are
	 * currently shown.
	 */
	private Button kwjj_pro_play;// 显示批注
	private ListView lv_text;
	private SelectableTextAdapter lv_adapter;// 课文标题适配器
	/**
	 * Holds the parsed kwId strings after parseXmlWithPull, then getData replaces it with the
	 * display titles that the list adapter shows.
	 */
	private List<String> list_id;// 课文标题
	private ImageView iv_back;// 返回按钮

	/**
	 * Flipped by kwjj_pro_show each time the title panel is hidden or shown.
	 */
	boolean list_show = true;// 课文列表是否显示
	private Button kwjj_pro_show;
	private LinearLayout kwjj_pro_Llayout;
	private String flag_edit = "0";
	private String flag_text = "-1";
	private String flag_book = "2";
	private static String TEMPMODE;
	int lvIndex;// 课文标题第几个被点击
	/**
	 * True while the board is in eraser mode; opening or closing the board resets it to false.
	 */
	private boolean beraser;// 橡皮按钮、
	private SQLiteDatabase db;
	private SQLiteDatabase bd;
	private BrushView brushView;// 手写板
	private LinearLayout brush_button;// 手写板按钮父一层布局
	private Button brush_button1;// 手写板
	private Button eraser_button;// 橡皮按钮
	private Button brush_close_button;// 关闭按钮
	private final String ISSHOW = "true";
	private final String ISNOTSHOW = "false";
	private boolean[] text_show;// 判断课文全文是否显示
	private boolean[] edit_show;
	private Menu menu;
	private SharedPreferences mypref;
	private List<Kwld> kwldlist;
	private ViewListPagerAdapter adpter;
	/**
	 * SetTextSize changes the font only while this is true.
	 */
	private boolean isSizeChange;// 字号是否可更改的标志
	private MyApplication myApplication;
	private List<String> annoList;
	private boolean isPointerUp;
	/**
	 * oldx and oldy are set on ACTION_DOWN, and all four coordinates are cleared to 0 after each
	 * ACTION_UP so the next gesture starts fresh.
	 */
	private float oldx = 0;// 获取触点的x坐标
	private float oldy = 0;// 获取触点的y坐标
	private float newx = 0;// 获取触点的x坐标
	private float newy = 0;// 获取触点的y坐标

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_kwjj_projection, null);

		String data = ((ShowActivity) getActivity()).currentText;
		this.parseXmlWithPull(data);// 解析传过来的xml数据
		mypref = new SharedPreferences(getContext());
		// If the XML carried no annotate element, this falls back to the value stored in
		// preferences under kw_id.
		if (TextUtils.isEmpty(annotate)) {
			annotate = mypref.Read_Data(kw_id);
		}

		myApplication = MyApplication.getInstance();
		db = myApplication.getReadableDatabase();// 教学库
		bd = myApplication.getWritableDatabase();// 记录库
		menu = new Menu(getContext());
		// kwldlist must be filled before initView, because getData iterates it; each Kwld becomes
		// one entry of textlistmap and one title row, in the order returned.
		kwldlist = menu.getMenuKwldByList(list_id);// kwld历史课文 相关信息

		lvIndex = 0;// 课文标题第几个被点击
		// initView runs getData, which builds textlistmap; both the listeners and webview_add_html
		// read that map, so this order must hold.
		this.initView();
		this.initData();
		this.initClick();
		// Loads the entry getData marked as shown, which is index 0.
		webview_add_html();
		return view;
	}

	private void initView() {

		webview = (WebView) view.findViewById(R.id.kwjj_pro_webview);
		kwjj_pro_play = (Button) view.findViewById(R.id.kwjj_pro_play);
		lv_text = (ListView) view.findViewById(R.id.kwjj_pro_listview);
		kwjj_pro_Llayout = (LinearLayout) view
				.findViewById(R.id.kwjj_pro_Llayout);
		kwjj_pro_show = (Button) view.findViewById(R.id.kwjj_pro_show);

		list_text = new ArrayList<String>();
		list_view = new ArrayList<View>();

		/************* 手写板相关 **************/
		brushView = (BrushView) view.findViewById(R.id.brushView2);// 得到自定义手写板view
		brush_button = (LinearLayout) view
				.findViewById(R.id.brush);// 触发手写板的父一层布局

		brush_button1 = (Button) view.findViewById(R.id.brush1);// 触发手写板
		eraser_button = (Button) view.findViewById(R.id.eraser);// 触发橡皮
		brush_close_button = (Button) view.findViewById(R.id.brush_close);// 关闭手写板

		// Page scripts can reach the host activity's exposed methods under the name JsToAndroid.
		webview.addJavascriptInterface(getActivity(), "JsToAndroid");
		webview.setWebChromeClient(new WebChromeClient());
		// Setting a WebViewClient keeps URL loads inside this WebView instead of passing them to
		// another app.
		webview.setWebViewClient(new MyWebViewClient());
		// 获取课文列表数据
		getData();

		// Built after getData, so the list shows the combined title strings, not the raw ids.
		lv_adapter = new SelectableTextAdapter(getContext(), list_id);
		lv_text.setAdapter(lv_adapter);
		lv_text.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

	}

	private void initData() {
	}

	private void initClick() {
		kwjj_pro_play.setOnClickListener(new OnClickListener() {
			@SuppressWarnings({ "unchecked" })
			public void onClick(View v) {
				// A tap while the label reads "展示批注" reveals annotations with showlabel(1); a tap
				// while it reads "隐藏批注" hides them.
				if (kwjj_pro_play.getText().toString().equals("展示批注")) {// 展示批注
					// Annotations are revealed only when the current text has a non-empty label
					// list; otherwise a toast asks the user to edit annotations first.
					if (isHaveLabel()) {
						kwjj_pro_play.setText("隐藏批注");
						webview.loadUrl("javascript:showlabel(1)");
					} else {
						Toast.makeText(getContext(), "请先编辑批注",
								Toast.LENGTH_SHORT).show();
					}
				} else if (kwjj_pro_play.getText().toString().equals("隐藏批注")) {// 隐藏批注
					kwjj_pro_play.setText("展示批注");
					// showlabel treats any argument other than 1 as hide.
					webview.loadUrl("javascript:showlabel(2)");
				}
			}
		});
		kwjj_pro_show.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (list_show == true) {
					kwjj_pro_Llayout.setVisibility(View.GONE);
					kwjj_pro_show.setBackgroundResource(R.drawable.gra_tag24);
					list_show = (list_show == true) ? false : true;
				} else {
					kwjj_pro_Llayout.setVisibility(View.VISIBLE);
					kwjj_pro_show.setBackgroundResource(R.drawable.gra_tag12);
					list_show = (list_show == true) ? false : true;
				}
			}
		});
		/*************************** 课文列表点击切换 ********************************/
		lv_text.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				lv_adapter.setSelectedIndex(position);
				lv_adapter.notifyDataSetChanged();
				// The page reloads only when the tapped text is not already current; tapping the
				// current title just refreshes the highlight.
				if (!textlistmap.get(position).get("isshow").equals("true")) {
					// 课文重置为false
					for (int i = 0; i < textlistmap.size(); i++) {
						if (i == position) {
							textlistmap.get(i).put("isshow", "true");
						} else {
							textlistmap.get(i).put("isshow", "false");
						}
					}
					// A reloaded page always starts with annotations hidden, so the label is reset
					// to match.
					if (kwjj_pro_play.getText().toString().equals("隐藏批注")) {
						kwjj_pro_play.setText("展示批注");
					}
					// 更新webview内容
					webview_add_html();
				}
			}
		});
		/*************************** 课文左右滑动切换 ********************************/
		webview.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					oldx = event.getX();
					oldy = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The index is taken from the "isshow" flag before the move is applied.
					int tindex = returntextindex();
					newx = event.getX();
					newy = event.getY();

					// A swipe counts only when vertical drift is at most 60 px and horizontal
					// travel is at least 180 px; for example, down at (500,300) and up at
					// (300,320) gives dy 20 and dx 200, which moves to the next text.
					if (((oldy >= newy) && oldy - newy <= 60)
							|| ((newy > oldy) && newy - oldy <= 60)) {
						if (oldx - newx >= 180) {
							// Bounds checks stop at the first and last text; there is no
							// wrap-around.
							if (tindex < textlistmap.size() - 1) {
								// 向左滑动，转到下一课文
								slideSwithText(tindex + 1);
							}
						} else if (newx - oldx >= 180) {
							if (tindex > 0) {
								// 向右滑动，转到上一课文
								slideSwithText(tindex - 1);
							}
						}
					}
					oldx = 0;
					oldy = 0;
					newx = 0;
					newy = 0;
				}
				// Returning false leaves the event to the WebView, so its own scrolling and zoom
				// still work.
				return false;
			}
		});

		/************** 手写板切换监听事件 *************/
		brush_button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the board hides the trigger layout, shows the eraser and close buttons,
				// and starts in red pen mode at width 5.
				beraser = false;
				brush_button.setVisibility(android.view.View.GONE);
				eraser_button.setVisibility(android.view.View.VISIBLE);
				brush_close_button.setVisibility(android.view.View.VISIBLE);
				brushView.setVisibility(android.view.View.VISIBLE);
				brushView.clear();// 注意先clear一下
				brushView.setPaint(Color.RED, 5);// 设置画笔颜色和笔宽
				eraser_button.setText("橡皮");
			}
		});
		/****************** 监听橡皮按钮出发 ******************/
		eraser_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between eraser and red pen; the button text names the mode the next tap
				// switches to.
				if (beraser) {
					beraser = false;
					brushView.setPaint(Color.RED, 5);// 设置画笔颜色和笔宽
					eraser_button.setText("橡皮");

				} else {
					beraser = true;
					brushView.setEarser();
					eraser_button.setText("画笔");
				}

			}
		});
		/************** 关闭手写板监听事件 *************/
		brush_close_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing hides the board and its buttons and restores the trigger layout; the
				// drawing itself is not cleared here.
				beraser = false;
				brush_button.setVisibility(android.view.View.VISIBLE);
				eraser_button.setVisibility(android.view.View.GONE);
				brush_close_button.setVisibility(android.view.View.GONE);
				brushView.setVisibility(android.view.View.GONE);
			}
		});
	}

	/*************************** 自定义私有方法 ********************************/

	private int getLineId(String kw_id, int index) {
		// Packs an id and a line index into one number, for example "12" and 3 give 1203;
		// non-numeric ids throw NumberFormatException, and ids above 21474836 overflow int.
		return Integer.parseInt(kw_id) * 100 + index;
	}

	public int getTextLineId(String tmode, int id, int label) {
		// The mode prefix is joined to the text's KW_id as a string before parsing, for example
		// tmode "1" and KW_id "23" give 123, then 12300 + label.
		String t_id = tmode + kwldlist.get(id).getKW_id().trim();
		return Integer.parseInt(t_id) * 100 + label;
	}

	private String getKeyForId(String kw_id, int index) {
		int key = getLineId(kw_id, index);
		return String.valueOf(key);
	}

	private void getData() {
		textlistmap = new ArrayList<Map<String, Object>>();
		// Starts a new list, dropping the parsed ids; from here on list_id holds one title per
		// Kwld.
		list_id = new ArrayList<String>();
		for (Kwld kwld : kwldlist) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Line i of the split text is paired with label i when the page is built.
			String[] string_kw = kwld.getKW_speech().split("\n");// 课文按行切割
			String text_title = kwld.getKW_str() + " " + kwld.getUnit_id();// 将课文标题和单元组合显示
			list_id.add(text_title);
			List<String> labellist = transformJsonToString(kwld.getKW_id(),
					annotate);// 把批注数据库数据转成list格式
			map.put("title", text_title);
			map.put("text", string_kw);
			// A null label list is stored as an empty list, so gethtml and isHaveLabel can call
			// size() without a null check.
			if (labellist != null) {
				map.put("label", labellist);
			} else {
				map.put("label", new ArrayList<String>());
			}
			map.put("isshow", ISNOTSHOW);// 课文全文显示与否
			textlistmap.add(map);
		}
		// Requires at least one Kwld; the first text starts as the current one.
		textlistmap.get(0).put("isshow", ISSHOW);
	}

	private void webview_add_html() {
		for (int i = 0; i < textlistmap.size(); i++) {
			// Only the entry flagged "true" is loaded; JavaScript must be on for showlabel to
			// work, and file access for the file URL.
			if (textlistmap.get(i).get("isshow").equals(ISSHOW)) {
				String htmlload = addhtml(i);
				WebSettings webSettings = webview.getSettings();
				webSettings.setAllowFileAccess(true);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				webSettings.setSupportZoom(true);
				webSettings.setBuiltInZoomControls(true);
				webSettings.setDisplayZoomControls(false);
				webSettings.setDefaultTextEncodingName("utf-8");
				webview.loadUrl(htmlload);
			}
		}
	}

	/**
	 * Walks the pull events once, appending each kwId element's text in document order and keeping
	 * the last annotate element's text.
	 */
	private void parseXmlWithPull(String xmlData) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlpp = factory.newPullParser();
			xmlpp.setInput(new StringReader(xmlData));
			int eventType = xmlpp.getEventType();
			// Reset here, so ids from an earlier parse never mix in.
			list_id = new ArrayList<String>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = xmlpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("task".equals(nodeName)) {
						xmlpp.getAttributeValue(null, "M");
					} else if ("kwId".equals(nodeName)) {
						String kwId = xmlpp.nextText();
						list_id.add(kwId);
					} else if ("annotate".equals(nodeName)) {
						annotate = xmlpp.nextText();
					}
				}
				eventType = xmlpp.next();
			}

		} catch (Exception e) {
			// A failure is only logged; the ids collected up to that point are kept.
			e.printStackTrace();
		}
	}

	/****** 课文字号更改 ******/
	private float SetTextSize(TextView[] tv, float templLastDist, float scale) {

		// -1 is returned when resizing is not allowed.
		float textSize = -1;
		if (isSizeChange) {
			try {
				// The new size is the previous value times the pinch scale, for example 20 × 1.5 =
				// 30.
				textSize = templLastDist * scale;
				for (int i = 0; i < tv.length; i++) {
					isSizeChange = false;
					tv[i].setTextSize(textSize);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Re-enables resizing even if setting a size threw.
				isSizeChange = true;
			}
		}
		return textSize;
	}

	private float spacing(MotionEvent event) {
		// Needs at least two pointers on screen; for points (0,0) and (3,4) the result is 5.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/************************** 根据kw_id获取annotate字段 *******************************/
	private List<String> transformJsonToString(String kw_id, String annocate) {
		// annotate is a JSON object whose keys are lesson ids and whose values are JSON array text
		// with one annotation per line.
		if (TextUtils.isEmpty(annocate)) {
			return null;
		} else {
			List<String> annolist = new ArrayList<String>();
			try {
				JSONObject label = new JSONObject(annocate);
				// A missing key throws JSONException, which is caught below, so the caller gets an
				// empty list rather than null.
				String jsoncontent = label.get(kw_id).toString();
				if (TextUtils.isEmpty(jsoncontent)) {
					return null;
				} else {
					JSONArray array = new JSONArray();
					// Each array element is converted to its string form, keeping line order.
					array = JSONArray.fromObject(jsoncontent);
					for (int i = 0; i < array.size(); i++) {
						annolist.add(array.getString(i));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return annolist;
		}

	}

	/**
	 * Adds nothing beyond the default WebViewClient behaviour.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	private String addhtml(int position) {
		// Writes the page to the shared file and returns a file URL to that same file, so only one
		// text's page exists at a time.
		write_html_to_SD(gethtml(position));// 将课文内容写到应用私有目录的文件
		return getHtml_from_SD();

	}

	private String gethtml(int position) {
		String text = null;
		Map<String, Object> map = textlistmap.get(position);
		// These unchecked casts depend on the value types getData stores.
		String[] kw_text = (String[]) map.get("text");
		List<String> kw_list = (List<String>) map.get("label");
		// add html tag
		StringBuffer buffer = new StringBuffer();
		buffer.append("<!DOCTYPE html> <head> <meta charset=\"utf-8\" />");
		buffer.append("<style type=\"text/css\">");
		buffer.append("::-webkit-scrollbar{width: 0;}");
		buffer.append("</style>");
		buffer.append("<script type=\"text/javascript\">");
		buffer.append("function showlabel(num) {");
		buffer.append("var textdiv = document.getElementById(\"textdiv\");");
		buffer.append("var ps = textdiv.getElementsByTagName(\"p\");");
		buffer.append("var spans;");
		buffer.append("for (i = 0; i < ps.length; i++) {");
		buffer.append("spans = ps[i].getElementsByTagName(\"span\");");
		buffer.append("if (num == 1) {");
		// Both loops start at j = 1, so the first span, the text line itself, always stays
		// visible.
		buffer.append("for (j = 1; j < spans.length; j++) {");
		buffer.append("spans[j].style.display = \"block\";}");
		buffer.append("} else {");
		buffer.append("for (j = 1; j < spans.length; j++) {");
		buffer.append("spans[j].style.display = \"none\";}}}}");
		buffer.append("</script>");
		buffer.append("</head>");
		buffer.append("<body>");
		// 样式控制
		buffer.append("<div  id=\"textdiv\">");
		for (int i = 0; i < kw_text.length; i++) {
			buffer.append("<p>");
			buffer.append("<span>");
			buffer.append(kw_text[i]);
			buffer.append("</span>");
			// An annotation span is added only when a label exists at that index and is non-empty;
			// with lines ["A","B"] and labels [""], neither line gets one.
			if (kw_list.size() > i && kw_list.get(i).length() > 0) {
				buffer.append("<br /><span style=\"color: red; display: none;\">");
				// The label is HTML-escaped before insertion.
				buffer.append(TextUtils.htmlEncode(kw_list.get(i)));
				buffer.append("</span>");
			}
			buffer.append("</p>");
		}
		buffer.append("</div>");
		buffer.append("</body>");
		buffer.append("</html>");
		text = buffer.toString();
		return text;
	}

	private void write_html_to_SD(String htmltext) {
		String root = Environment.getExternalStorageState();
		if (root != null) {
			try {
				// 在应用目录下的book下的bmp
				String filePath = "";
				// The branch must match getHtml_from_SD, or the WebView would load a different
				// path from the one written.
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					filePath = getContext().getFilesDir().getPath() + "/book/bmp/";
				} else {
					filePath = "/data/data/com.brivetro.teacher/brivetro/book/bmp/";
				}
				String fileName = "txthtml.html";
				File path = new File(filePath);
				File file = new File(filePath + fileName);
				if (!path.exists()) {
					path.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				// Opening the stream truncates the file, so each call replaces the previous page.
				FileOutputStream stream = new FileOutputStream(file);
				try {
					// getBytes() uses the default charset, which is UTF-8 on Android and matches
					// the page's meta charset.
					byte[] buf = htmltext.getBytes();
					stream.write(buf);
				} finally {
					stream.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@SuppressLint("SdCardPath")
	private String getHtml_from_SD() {
		StringBuffer buffer = new StringBuffer();
		String filePath = "";
		// Repeats the writer's path choice so the URL points at the file just written.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			filePath = getContext().getFilesDir().getPath() + "/book/bmp/";
		} else {
			filePath = "/data/data/com.brivetro.teacher/brivetro/book/bmp/";
		}
		buffer.append("file://");
		buffer.append(filePath);
		buffer.append("txthtml.html");
		return buffer.toString();
	}

	/* 判断是否有批注数据 */
	@SuppressWarnings({ "unchecked" })
	private boolean isHaveLabel() {
		boolean falg = false;
		for (int i = 0; i < textlistmap.size(); i++) {
			// Only the first entry flagged as shown is checked; the loop stops there.
			if (textlistmap.get(i).get("isshow").equals(ISSHOW)) {
				List<String> kw_list = (List<String>) textlistmap.get(i).get(
						"label");
				Log.i("getData", kw_list.toString());
				if (kw_list != null) {
					if (kw_list.size() > 0)
						falg = true;
				}
				break;
			}
		}
		return falg;
	}

	/* 返回ture课文索引位置 */
	private int returntextindex() {
		// Returns 0 if no entry is flagged as shown.
		int index = 0;
		for (int i = 0; i < textlistmap.size(); i++) {
			if (textlistmap.get(i).get("isshow").equals(ISSHOW)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/* 根据参数转到指定课文 */
	private void slideSwithText(int index) {
		// Does the same steps as a title tap, so a swipe and a list tap leave the same highlight,
		// flags and button label.
		lv_adapter.setSelectedIndex(index);
		lv_adapter.notifyDataSetChanged();
		for (int i = 0; i < textlistmap.size(); i++) {
			if (i == index) {
				textlistmap.get(i).put("isshow", "true");
			} else {
				textlistmap.get(i).put("isshow", "false");
			}
		}

		if (kwjj_pro_play.getText().toString().equals("隐藏批注")) {
			kwjj_pro_play.setText("展示批注");
		}
		webview_add_html();
	}
}
