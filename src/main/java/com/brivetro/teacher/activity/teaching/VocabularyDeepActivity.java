/*
 * Shows a detail screen for one vocabulary word, read from the application's SQLite database using
 * the id passed in the launching intent. onCreate fills a text list through select and wires six
 * section buttons that show list entries in one text view. A seventh button calls loadtest to
 * render linked test questions in a web view. The list, text view and web view are the state these
 * paths share: select must run before any section button is clicked, and the final performClick
 * opens the screen on the tests view.
 */
package com.brivetro.teacher.activity.teaching;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.PaperHtmlBuilder;
import com.brivetro.teacher.Utils.TestRecord;

import java.util.ArrayList;
import java.util.List;

public class VocabularyDeepActivity extends ActivityManager{
	/**
	 * Section buttons, kept in the order that the index arithmetic in onCreate relies on; slot 5
	 * holds button1, not button6.
	 */
	private Button[] buttons = new Button[6];
	private MyApplication myApplication;
	private SQLiteDatabase db;
	/**
	 * Section texts filled by select and read by position in the button handlers.
	 */
	private List<String> strs;
	/**
	 * Shows either the selected section text or the sample sentence; it alternates with the web
	 * view.
	 */
	private TextView textView3;
	private WebView web;
	/**
	 * Test markup built up by loadtest and reset at the start of each call.
	 */
	private String text = "";
	// Loads up to five tests linked to the knowledge id into the web view; returns 1 if any were found, else 0.
	private int loadtest(String strId){
		// Clearing first keeps a second click from appending the same tests again.
		text = "";
		String str = "select TestId from ts_link_knowldge where KnowledgeId = ?";
		Cursor cursor = db.rawQuery(str, new String[]{String.valueOf(strId)});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			String testid;
			TestRecord testLoader = new TestRecord();
			// Both branches run the same body; this one stops after the first five linked rows,
			// the other takes every row.
			if(cursor.getCount()>4){
				for(int a = 0;a<5;a++){
					testid = cursor.getString(cursor.getColumnIndex("TestId"));
					// TestId is parsed before being concatenated, so a non-numeric value throws
					// NumberFormatException before any query runs.
					String str1 = "select TypeId, QsContent from ts_test where TestId = "+Integer.parseInt(testid);
					Cursor cursor2 = db.rawQuery(str1, null);
					// A link with no matching ts_test row adds no markup but still advances to the
					// next link.
					if(cursor2.getCount()>0){
						cursor2.moveToFirst();
						text += "<Test TestId=\""+Integer.parseInt(testid)+"\" TypeId=\""+cursor2.getInt(cursor2.getColumnIndex("TypeId"))+"\">"
								+cursor2.getString(cursor2.getColumnIndex("QsContent"))+"</Test>";
						testLoader.loadTest(Integer.parseInt(testid));
					}
					cursor2.close();
					cursor.moveToNext();
				}
			}else{
				for(int a = 0;a<cursor.getCount();a++){
					testid = cursor.getString(cursor.getColumnIndex("TestId"));
					String str1 = "select TypeId, QsContent from ts_test where TestId = "+Integer.parseInt(testid);
					Cursor cursor2 = db.rawQuery(str1, null);
					if(cursor2.getCount()>0){
						cursor2.moveToFirst();
						text += "<Test TestId=\""+Integer.parseInt(testid)+"\" TypeId=\""+cursor2.getInt(cursor2.getColumnIndex("TypeId"))+"\">"
								+cursor2.getString(cursor2.getColumnIndex("QsContent"))+"</Test>";
						testLoader.loadTest(Integer.parseInt(testid));
					}
					cursor2.close();
					cursor.moveToNext();
				}
			}
			cursor.close();
			PaperHtmlBuilder l = new PaperHtmlBuilder();
			web.setWebChromeClient(new WebChromeClient());
			web.getSettings().setDefaultTextEncodingName("utf-8");
			l.loadIntoWebView(web, text, 1, 1, "", 1);
			// Returns 1 whenever at least one link row exists, even if no ts_test lookup matched
			// and the web view gets empty text.
			return 1;
		}else{
			cursor.close();
			return 0;
		}
	}
	private void select(String strId){
		// With exactly one matching word, the list ends up as Method, Discriminate, word forms,
		// Chunk, synonyms and the sample sentence, at indices 0 to 5.
		strs.clear();
		String strQuery = "SELECT * from ts_word_basic as a INNER JOIN ts_category as b ON a.CategoryId = b.CategoryId WHERE WordId = ?"; 
		Cursor cursor = db.rawQuery(strQuery, new String[]{String.valueOf(strId)});
		while(cursor.moveToNext()){
			String  WordText = cursor.getString(cursor.getColumnIndex("WordText"));
			// The title is set inside the loop, so if several rows matched, the last row's word is
			// shown.
			TextView tv123 = (TextView) findViewById(R.id.tv_myworddetail_title);
			tv123.setText(WordText);
			String PhoneticEn = cursor.getString(cursor.getColumnIndex("PhoneticEn"));
			String PhoneticAm = cursor.getString(cursor.getColumnIndex("PhoneticAm"));
			String CaMe = cursor.getString(cursor.getColumnIndex("CategoryText"));
			String Meaning = cursor.getString(cursor.getColumnIndex("Meaning"));   
			String Method = cursor.getString(cursor.getColumnIndex("Method"));
			strs.add(Method);
			String Discriminate = cursor.getString(cursor.getColumnIndex("Discriminate"));
			strs.add(Discriminate);
			String ThreeSingle = cursor.getString(cursor.getColumnIndex("ThreeSingle"));
			System.out.println(".......第三人称单数......"+ThreeSingle+"-----");
			// Each word form that has a value becomes one labelled line, and empty or null columns
			// are skipped; for example, Past "went" and PastParticiple "gone" give two lines.
			String str="";
			if(ThreeSingle != null && !ThreeSingle.isEmpty()){
				str += "【第三人称单数】"+ThreeSingle+"\n";
			}
			String Past = cursor.getString(cursor.getColumnIndex("Past"));
			if(Past != null && !Past.isEmpty()){
				str += "【过去式】"+Past+"\n";
			}
			String PastParticiple = cursor.getString(cursor.getColumnIndex("PastParticiple"));
			if(PastParticiple != null && !PastParticiple.isEmpty()){
				str += "【过去分词】"+PastParticiple+"\n";
			}
			String PresentParticiple = cursor.getString(cursor.getColumnIndex("PresentParticiple"));
			if(PresentParticiple != null && !PresentParticiple.isEmpty()){
				str += "【现在分词】"+PresentParticiple+"\n";
			}
			String More = cursor.getString(cursor.getColumnIndex("More"));
			if(More != null && !More.isEmpty()){
				str += "【比较级】"+More+"\n";
			}
			String Most = cursor.getString(cursor.getColumnIndex("Most"));
			if(Most != null && !Most.isEmpty()){
				str += "【最高级】"+Most+"\n";
			}
			String Derive = cursor.getString(cursor.getColumnIndex("Derive"));
			if(Derive != null && !Derive.isEmpty()){
				str += "【派生词】"+Derive+"\n";
			}
			
			strs.add(str);
			String Chunk = cursor.getString(cursor.getColumnIndex("Chunk"));
			strs.add(Chunk);
			String Same = cursor.getString(cursor.getColumnIndex("Same"));
			String Against = cursor.getString(cursor.getColumnIndex("Against"));
			// Synonyms and antonyms are combined into a single entry, each on its own labelled
			// line.
			String synonym ="";
			if(Same != null && !Same.isEmpty()){
				synonym += "【近义词】"+Same+"\n";
			}
			if(Against != null && !Against.isEmpty()){
				synonym += "【反义词】"+Against+"\n";
			}
			strs.add(synonym);
		}
		cursor.close();
		// Padding guarantees indices 0 to 4 exist when no word row matched, so the sample still
		// lands at index 5 and strs.get(5) does not throw.
		while(strs.size()<5){
			strs.add(null);
		}
		String Index = null;
		// Only the first sample row is read; Index stays null if the word has none.
		String strQuery_1 = "SELECT * from ts_word_index WHERE WordId = ? LIMIT 0,1"; 
		Cursor cursor_1 = db.rawQuery(strQuery_1, new String[]{String.valueOf(strId)});
		while(cursor_1.moveToNext()){
			String SampleEn = cursor_1.getString(cursor_1.getColumnIndex("SampleEn"));
			String SampleCh = cursor_1.getString(cursor_1.getColumnIndex("SampleCh"));
			Index = SampleEn+"\n"+SampleCh;
		}
		cursor_1.close();
		
		strs.add(Index);
		// The sample sentence is the text view's initial content before any section button is
		// clicked.
		textView3.setText(Index);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myword_detail);
		final String vocabularyid = getIntent().getStringExtra("vocabularyid");
		myApplication = MyApplication.getInstance();
		db = myApplication.getReadableDatabase();
		strs = new ArrayList<String>();
		textView3 = (TextView) findViewById(R.id.tv_vocabulary_detail_predicate);
		web = (WebView) findViewById(R.id.webview_vocabulary_deep);
		buttons[0] = (Button) findViewById(R.id.vocabulary_deep_button2);
		buttons[1] = (Button) findViewById(R.id.vocabulary_deep_button3);
		buttons[2] = (Button) findViewById(R.id.vocabulary_deep_button4);
		buttons[3] = (Button) findViewById(R.id.vocabulary_deep_button5);
		buttons[4] = (Button) findViewById(R.id.vocabulary_deep_button6);
		buttons[5] = (Button) findViewById(R.id.vocabulary_deep_button1);
		OnClickListener listener =new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		Button back = (Button)findViewById(R.id.btn_back);
		back.setOnClickListener(listener);

		// Runs before the listeners are attached, so every handler reads an already filled list.
		select(vocabularyid);
		Button vocabularyDeepButton4 = (Button) findViewById(R.id.vocabulary_deep_button7);
		for(int index = 0;index<6;index++){
			// Each button shows the list entry one position before it, wrapping around.
			final int a = (index+5)%6;
			// Kept separately from a so the handler can highlight its own button while showing
			// another button's entry; for example, index 0 shows strs[5], the sample sentence, and
			// index 1 shows strs[0], Method.
			final int b = index ;
			buttons[index].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = strs.get(a);
					// Null or empty sections show a fixed placeholder message instead of blank
					// text.
					if(null == str || "".equals(str)){
						str = "暂无相关内容";
					}
					textView3.setText(str);
					textView3.setVisibility(View.VISIBLE);
					web.setVisibility(View.GONE);
					// Highlights the clicked button and resets the other five plus the tests
					// button, so exactly one button looks selected.
					buttons[b].setBackgroundResource(R.drawable.border_listening);
					buttons[b].setTextColor(getResources().getColor(android.R.color.white));
					for(int i = 0;i<6;i++){
						if(i!=b){
							buttons[i].setBackgroundResource(R.drawable.border_listening1);
							buttons[i].setTextColor(getResources().getColor(R.color.bule));
						}
					}
					vocabularyDeepButton4.setBackgroundResource(R.drawable.border_listening1);
					vocabularyDeepButton4.setTextColor(getResources().getColor(R.color.bule));
				}
			});
		}

		vocabularyDeepButton4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-queries and rebuilds the test markup on every click rather than caching it.
				int i  = loadtest(vocabularyid);
				if(1==i){
					web.setVisibility(View.VISIBLE);
					textView3.setVisibility(View.GONE);
				}else{
					web.setVisibility(View.GONE);
					textView3.setVisibility(View.VISIBLE);
					textView3.setText("暂无相关例题");
				}
				vocabularyDeepButton4.setBackgroundResource(R.drawable.border_listening);
				vocabularyDeepButton4.setTextColor(getResources().getColor(android.R.color.white));
				for(int i2 = 0;i2<6;i2++){
					buttons[i2].setBackgroundResource(R.drawable.border_listening1);
					buttons[i2].setTextColor(getResources().getColor(R.color.bule));
				}
			}
		});
		// Simulates a tap so the screen opens on the tests view with this button highlighted.
		vocabularyDeepButton4.performClick();
	}

	/**
	 * Adds nothing beyond the base class teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
