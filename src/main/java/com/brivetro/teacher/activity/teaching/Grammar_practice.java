/*
 * Shows practice tests for grammar knowledge points. onCreate reads the intent extras, parses the
 * XML in the "text" extra into knowledge IDs and a unit name, then binds views and loads tests.
 * The test IDs linked to a knowledge point come from ts_link_knowldge; at most five are looked up
 * in ts_test, and their content is wrapped in <Test> elements and rendered in a WebView through
 * PaperHtmlBuilder. A collapsible panel lists grammar item names from ts_gramma. Tapping one
 * reruns the same test lookup for that item and stores it in the selected* fields, which the edit
 * buttons forward to ShowActivity. A BrushView overlay lets the user draw red strokes or erase
 * over the page.
 */
package com.brivetro.teacher.activity.teaching;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.PaperHtmlBuilder;
import com.brivetro.teacher.Utils.TestRecord;
import com.brivetro.teacher.Utils.UserInfo;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.adapter.teaching.SingleLineTextAdapter;
import com.brivetro.teacher.fragment.HomeworkTestDisplayFragment;
import com.brivetro.teacher.widget.BrushView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Grammar_practice extends ActivityManager {
    private MyApplication app;
    private SQLiteDatabase database;
    private TextView contextView;
    private WebView webView;
    private LinearLayout shortcutLayout;
    private ListView knowledgeList;
    private TextView hintView;
    private LinearLayout panelLayout;
    private RelativeLayout panelBackground;
    private Button drawButton;
    LinearLayout toggleLayout;
    Button eraserButton;
    Button closeDrawingButton;
    BrushView brushView;
    /**
     * Raw XML from the "text" extra. It is parsed once in onCreate and also forwarded unchanged to
     * ShowActivity by both edit handlers.
     */
    String contentText;
    /**
     * UserInfo is used here as a pair: phone holds the ItemName from ts_gramma and name holds the
     * knowledge ID that produced it.
     */
    private List<UserInfo> grammarItems;
    private String unitName;
    /**
     * Knowledge IDs in the order their yfId elements appear. The first one is used when the
     * CurentState extra is absent.
     */
    private List<String> knowledgeIds;
    private String contextExtra;
    /**
     * selectedContext, selectedKnowledgeId and selectedLocation are assigned in this class only by
     * the list click handler. Until an item is tapped they are null, so the edit buttons send null
     * extras.
     */
    protected String selectedContext;
    private String stateExtra;
    protected String selectedKnowledgeId;
    private int selectedIndex;
    private String locationExtra;
    protected String selectedLocation;
    /**
     * True while the knowledge panel is open. onCreate sets it to false to match the collapsed
     * panel that bindViews sets up.
     */
    boolean panelVisible;
    SingleLineTextAdapter listAdapter;
    /**
     * True while the brush erases. It is reset to false whenever drawing is opened or closed, so
     * each session starts with the red pen.
     */
    boolean eraserMode;

    /**
     * Looks up views and wires every click listener. It reads contextExtra, so onCreate must set
     * that first, and it must run before loadTestsForGrammar, which uses webView, contextView and
     * knowledgeList.
     */
    private void bindViews() {
        webView = findViewById(R.id.wv_Grammar);
        contextView = findViewById(R.id.tv_xieti_title);
        knowledgeList = findViewById(R.id.lv_zhishidian);
        hintView = findViewById(R.id.tv_grammar_info);
        final Button grammarEditButton = findViewById(R.id.btn_grammar);
        final TextView arrowButton = findViewById(R.id.btn_arrow);
        panelLayout = findViewById(R.id.rl_grammar_content);
        panelBackground = findViewById(R.id.grammar_content_transparent);
        shortcutLayout = findViewById(R.id.rl_shortcut3);

        contextView.setText(contextExtra);
        // The panel, list and hint start hidden, matching panelVisible = false.
        panelLayout.setVisibility(View.GONE);
        knowledgeList.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        contextView.setText(contextExtra);

        // The edit button and the shortcut layout do the same thing. Each opens ShowActivity with
        // style 5, the original XML and the current selection, then finishes this activity so Back
        // does not return here.
        grammarEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editIntent = new Intent(Grammar_practice.this, ShowActivity.class);
                editIntent.putExtra("style", 5);
                System.out.println("text:" + contentText);
                editIntent.putExtra("text", contentText);
                editIntent.putExtra("CurentState1", selectedKnowledgeId);
                editIntent.putExtra("CurentContext1", selectedContext);
                editIntent.putExtra("CurentLocation2", selectedLocation);
                startActivity(editIntent);
                finish();
            }
        });

        shortcutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editIntent = new Intent(Grammar_practice.this, ShowActivity.class);
                editIntent.putExtra("style", 5);
                System.out.println("text:" + contentText);
                editIntent.putExtra("text", contentText);
                editIntent.putExtra("CurentState1", selectedKnowledgeId);
                editIntent.putExtra("CurentContext1", selectedContext);
                editIntent.putExtra("CurentLocation2", selectedLocation);
                startActivity(editIntent);
                finish();
            }
        });

        // Flips panelVisible and swaps the arrow and background drawables with it: arrow_up while
        // collapsed, arrow_down while open.
        arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelVisible) {
                    panelVisible = false;
                    arrowButton.setBackgroundResource(R.drawable.arrow_up);
                    knowledgeList.setVisibility(View.GONE);
                    hintView.setVisibility(View.GONE);
                    panelLayout.setVisibility(View.GONE);
                    panelBackground.setBackgroundResource(R.drawable.test_content_yuanjiao13_transparent);
                } else {
                    panelVisible = true;
                    arrowButton.setBackgroundResource(R.drawable.arrow_down);
                    knowledgeList.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.VISIBLE);
                    panelLayout.setVisibility(View.VISIBLE);
                    panelBackground.setBackgroundResource(R.drawable.test_content_yuanjiao13_transparent02);
                }
            }
        });

        toggleLayout = findViewById(R.id.base_paint_view_hide11);
        drawButton = findViewById(R.id.base_paint_view_btn);
        brushView = findViewById(R.id.base_paint_View);
        eraserButton = findViewById(R.id.hide);
        closeDrawingButton = findViewById(R.id.close);

        // The toggle layout and the draw button open drawing mode identically. They hide the
        // toggle, show the eraser and close buttons and the canvas, and start in pen mode.
        toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserMode = false;
                toggleLayout.setVisibility(View.GONE);
                eraserButton.setVisibility(View.VISIBLE);
                closeDrawingButton.setVisibility(View.VISIBLE);
                brushView.setVisibility(View.VISIBLE);
                // Clearing before setting the paint makes every drawing session start on a blank
                // canvas, with a red pen of width 5.
                brushView.clear();
                brushView.setPaint(Color.RED, 5);
                eraserButton.setText("橡皮");
            }
        });

        drawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserMode = false;
                toggleLayout.setVisibility(View.GONE);
                eraserButton.setVisibility(View.VISIBLE);
                closeDrawingButton.setVisibility(View.VISIBLE);
                brushView.setVisibility(View.VISIBLE);
                brushView.clear();
                brushView.setPaint(Color.RED, 5);
                eraserButton.setText("橡皮");
            }
        });

        // Switches between the eraser and the red pen. The button label changes to name the mode
        // the next tap will switch to.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eraserMode) {
                    eraserMode = false;
                    brushView.setPaint(Color.RED, 5);
                    eraserButton.setText("橡皮");
                } else {
                    eraserMode = true;
                    brushView.setEarser();
                    eraserButton.setText("画笔");
                }
            }
        });

        // Hides the canvas and its buttons without clearing the strokes. They are wiped the next
        // time drawing opens.
        closeDrawingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserMode = false;
                toggleLayout.setVisibility(View.VISIBLE);
                eraserButton.setVisibility(View.GONE);
                closeDrawingButton.setVisibility(View.GONE);
                brushView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Picks the knowledge ID to show: the CurentState extra if present, otherwise the first parsed
     * yfId. If the XML had no yfId element and there is no extra, get(0) throws. It then builds
     * the test markup, loads the WebView, fills the list and installs the item click handler.
     */
    private void loadTestsForGrammar() {
        Cursor cursor;
        // This shared static list is emptied at the start of every load, here and in the item
        // click handler.
        HomeworkTestDisplayFragment.testRecords.clear();

        // Alpha 0 makes the WebView background transparent so the layout behind it shows through.
        // Pinch zoom is enabled but the on-screen zoom buttons are hidden.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        if (stateExtra == null) {
            cursor = this.database.rawQuery("select TestId from ts_link_knowldge where KnowledgeId = ?",
                    new String[]{knowledgeIds.get(0)});
        } else {
            cursor = this.database.rawQuery("select TestId from ts_link_knowldge where KnowledgeId = ?",
                    new String[]{stateExtra});
        }

        String linkBuilder = "";

        // With no linked tests, a toast is shown and the WebView is still loaded, with empty
        // markup.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            TestRecord testStruct = new TestRecord();

            // At most five tests are shown for a knowledge point
            if (cursor.getCount() > 4) {
                // Since count > 4 means count >= 5, both branches visit min(count, 5) rows. For
                // example, 7 links take this branch and read the first 5 rows, while 3 links take
                // the else branch and read all 3.
                for (int i = 0; i < 5; i++) {
                    // TestId is read as a string and parsed. A non-numeric value throws
                    // NumberFormatException.
                    int testId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("TestId")));
                    Cursor cursor1 = this.database
                            .rawQuery(
                                    "select TypeId, QsContent from ts_test where TestId = "
                                            + testId + "", null);

                    // A linked ID missing from ts_test adds nothing, but the outer cursor still
                    // advances below, so it still uses up one of the five slots.
                    if (cursor1.getCount() > 0) {
                        cursor1.moveToFirst();
                        // Each test becomes one <Test> element with TestId and TypeId attributes
                        // and the QsContent inserted as is. Elements are appended in link-row
                        // order.
                        linkBuilder += ("<Test TestId=\"" + testId + "\" TypeId=\"" + cursor1.getInt(cursor1.getColumnIndex("TypeId")) + "\">" + cursor1.getString(cursor1.getColumnIndex("QsContent")) + "</Test>");
                        testStruct.loadTest(testId);
                    }

                    cursor1.close();
                    cursor.moveToNext();
                }
            } else {
                for (int i = 0; i < cursor.getCount(); i++) {
                    int testId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("TestId")));
                    Cursor cursor1 = this.database
                            .rawQuery(
                                    "select TypeId, QsContent from ts_test where TestId = "
                                            + testId + "", null);

                    if (cursor1.getCount() > 0) {
                        cursor1.moveToFirst();
                        linkBuilder += ("<Test TestId=\"" + testId + "\" TypeId=\"" + cursor1.getInt(cursor1.getColumnIndex("TypeId")) + "\">" + cursor1.getString(cursor1.getColumnIndex("QsContent")) + "</Test>");
                        testStruct.loadTest(testId);
                    }

                    cursor1.close();
                    cursor.moveToNext();
                }
            }
        } else {
            ToastUtils.show(this, "该语法没试题");
        }
        cursor.close();

        PaperHtmlBuilder htmlBuilder = new PaperHtmlBuilder();
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The markup passed here is the concatenation of the <Test> elements built above, or an
        // empty string.
        htmlBuilder.loadIntoWebView(webView, linkBuilder, 1, 1, "", 1);

        // For each knowledge ID, every matching ItemName row adds one entry. A repeated ID gives
        // repeated entries, and an ID with no row adds none, so list positions need not line up
        // with knowledgeIds indices.
        grammarItems = new ArrayList<>();
        for (int i = 0; i < knowledgeIds.size(); i++) {
            String itemId = knowledgeIds.get(i);
            String query = "select ItemName from ts_gramma where ts_gramma.ItemId = ?";
            Cursor itemCursor = this.database.rawQuery(query, new String[]{itemId});

            while (itemCursor.moveToNext()) {
                UserInfo userInfo = new UserInfo();
                userInfo.setPhone(itemCursor.getString(itemCursor.getColumnIndex("ItemName")));
                userInfo.setName(itemId);
                grammarItems.add(userInfo);
            }
            itemCursor.close();
        }

        listAdapter = new SingleLineTextAdapter(this, grammarItems);
        // locationExtra must be a decimal string. A null or non-numeric value throws
        // NumberFormatException. It selects the row highlighted on first display.
        selectedIndex = Integer.parseInt(locationExtra);
        listAdapter.setSelectedIndex(selectedIndex);
        knowledgeList.setAdapter(listAdapter);
        knowledgeList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        knowledgeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private String selectedId;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes grammarItems. The title, the adapter highlight and all three
                // selected* fields are updated before the tests are reloaded.
                contextExtra = grammarItems.get(position).getPhone();
                contextView.setText(contextExtra);
                listAdapter.setSelectedIndex(position);
                selectedId = grammarItems.get(position).getName();
                selectedKnowledgeId = selectedId;
                selectedContext = contextExtra;
                selectedLocation = Integer.toString(position);

                Cursor cursor;
                String linkBuilder = "";
                // Repeats the five-test selection above for the tapped item's ID and replaces the
                // WebView content.
                HomeworkTestDisplayFragment.testRecords.clear();

                cursor = database.rawQuery("select TestId from ts_link_knowldge where KnowledgeId = ?", new String[]{selectedId});

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    TestRecord testStruct = new TestRecord();

                    if (cursor.getCount() > 4) {
                        for (int i = 0; i < 5; i++) {
                            int testId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("TestId")));
                            Cursor cursor1 = database
                                    .rawQuery(
                                            "select TypeId, QsContent from ts_test where TestId = "
                                                    + testId + "", null);

                            if (cursor1.getCount() > 0) {
                                cursor1.moveToFirst();
                                linkBuilder += ("<Test TestId=\"" + testId + "\" TypeId=\"" + cursor1.getInt(cursor1.getColumnIndex("TypeId")) + "\">" + cursor1.getString(cursor1.getColumnIndex("QsContent")) + "</Test>");
                                testStruct.loadTest(testId);
                            }

                            cursor1.close();
                            cursor.moveToNext();
                        }
                    } else {
                        for (int i = 0; i < cursor.getCount(); i++) {
                            int testId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("TestId")));
                            Cursor cursor1 = database
                                    .rawQuery(
                                            "select TypeId, QsContent from ts_test where TestId = "
                                                    + testId + "", null);

                            if (cursor1.getCount() > 0) {
                                cursor1.moveToFirst();
                                linkBuilder += ("<Test TestId=\"" + testId + "\" TypeId=\"" + cursor1.getInt(cursor1.getColumnIndex("TypeId")) + "\">" + cursor1.getString(cursor1.getColumnIndex("QsContent")) + "</Test>");
                                testStruct.loadTest(testId);
                            }

                            cursor1.close();
                            cursor.moveToNext();
                        }
                    }
                } else {
                    ToastUtils.show(Grammar_practice.this, "该语法没试题");
                }
                cursor.close();

                PaperHtmlBuilder htmlBuilder = new PaperHtmlBuilder();
                webView.setWebChromeClient(new WebChromeClient());
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                htmlBuilder.loadIntoWebView(webView, linkBuilder, 1, 1, "", 1);

                // Redraws the rows so the highlight moves to the newly selected index.
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Walks the pull-parser events, acting only on START_TAG: unit text is kept minus its last
     * character, and each yfId text is appended to knowledgeIds. The list is replaced before the
     * loop, so after an exception it holds only the IDs read so far. Any exception, including one
     * from a null input or from substring on an empty unit text, is printed and ends parsing.
     */
    private void parseKnowledgeXml(String xml) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            knowledgeIds = new ArrayList<>();

            while ((eventType != XmlPullParser.END_DOCUMENT)) {
                String tagName = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if ("task".equals(tagName)) {
                        parser.getAttributeValue(null, "M");
                    } else if ("unit".equals(tagName)) {
                        unitName = parser.nextText();
                        // Drops the final character, so a 5-character text keeps its first 4. An
                        // empty text makes substring(0, -1) throw.
                        unitName = unitName.substring(0, unitName.length() - 1);
                    } else if ("yfId".equals(tagName)) {
                        String knowledgeId = parser.nextText();
                        knowledgeIds.add(knowledgeId);
                    }
                }
                // nextText leaves the parser on the matching END_TAG, so this next() moves past
                // it.
                eventType = parser.next();
            }
        } catch (Exception e1) {

            e1.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_practice);

        Intent intent = getIntent();
        contentText = intent.getStringExtra("text");
        stateExtra = intent.getStringExtra("CurentState");
        contextExtra = intent.getStringExtra("CurentContext");
        locationExtra = intent.getStringExtra("CurentLocation");

        // Parsing must come before loadTestsForGrammar, which reads knowledgeIds.
        parseKnowledgeXml(contentText);
        panelVisible = false;

        app = MyApplication.getInstance();
        database = app.getReadableDatabase();
        bindViews();


        // Runs last because it needs the database assigned above and the views bound by bindViews.
        loadTestsForGrammar();
    }

}
