/*
 * Shows the result of a listening run from intent data: the item texts, the indices in resultList,
 * a listen type and the elapsed time. buildHtml lays the texts out as an HTML table, three cells
 * per row, and loads it into a WebView. Once the page finishes, the texts picked by resultList are
 * joined with "###" and passed to the page's showPlayed script. The header labels depend on
 * listenType: "0" means words, "1" means sentences, and anything else means text sentences.
 */
package com.brivetro.teacher.activity.teaching;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KttxResultActivity extends ActivityManager {
    private TextView countView;
    private TextView timeView;
    private WebView webView;
    private Button backButton;
    private TextView titleView;

    /**
     * Replaced in onCreate by the "KttxTextList" extra; entries in resultList are indices into
     * this list.
     */
    private List<String> textList = new ArrayList<String>();
    private List<Integer> listenedList;
    private List<Integer> resultList;

    /**
     * Accumulates the texts of resultList, each followed by "###", for the showPlayed call.
     */
    private String currentText = "";

    private static String toJsStringContent(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Only textList shapes the output; each cell gets its index as id and HTML-encoded text. After
     * every third cell the row is closed and a new one opened, so four items give cells 0–2 in the
     * first row and cell 3 in the second.
     */
    private String buildHtml(String listenType,List<String> textList,List<Integer> alreadyListenedList){
        String trHtml = "";
        String trHtml1 = "";
        StringBuilder html = new StringBuilder();
        trHtml+="<tr>";
        //3*n
        for (int i = 0; i < textList.size(); i++) {
            trHtml+="<td class=\"normal\" width=\"25%\" align=\"center\" id=\""+i+"\">"+TextUtils.htmlEncode(String.valueOf(textList.get(i)))+"</td>";
            if((i + 1) % 3 ==0){
                trHtml+="</tr>";
                trHtml += "<tr>";
           }
        }

        trHtml1 = "<table class=\"table\" width=\"100%\" cellspacing=\"10\" cellpadding=\"0\">";
        html.append("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">")
                .append("<script src=\"file:///android_asset/js/jquery-1.8.3.min.js\" type=\"text/javascript\" charset=\"utf-8\"></script>" +
                        "<script src=\"file:///android_asset/js/_kttx_practice.js\"></script>" +
                        "<link  href=\"file:///android_asset/css/kttx.css\" rel=\"stylesheet\" type=\"text/css\"/>" +
                        "</head>" +
                        "<body>")
                .append(trHtml1)
                .append(trHtml)
                .append("</table>")
                .append("</body></html>");
        return html.toString();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kttx_result );
        textList = new ArrayList<String>();
        listenedList = new ArrayList<Integer>();
        resultList = new ArrayList<Integer>();
        //initviews
        countView = (TextView)findViewById(R.id.textView_count);
        timeView = (TextView)findViewById(R.id.textView_time);
        webView = (WebView)findViewById(R.id.webView_show);
        backButton = (Button)findViewById(R.id.btn_back);
        titleView = (TextView)findViewById(R.id.textView_title);

        //get intentData
        Intent intent = getIntent();
        // Replaces the empty lists created above; only these intent lists are used afterwards.
        textList = intent.getStringArrayListExtra("KttxTextList");
        listenedList = intent.getIntegerArrayListExtra("alreadyListenedList");
        for (int i = 0; i < listenedList.size(); i++) {
            Log.i("info","alreadListenedList["+i+"]:" + listenedList.get(i));
        }
        resultList = intent.getIntegerArrayListExtra("resultList");
        String listenType = intent.getStringExtra("listenType");
        String time = intent.getStringExtra("passedTime");
        Log.e("comdz", "KttxTextList = " + Arrays.asList(textList));
        Log.e("comdz", "resultList = " + Arrays.asList(resultList));

        //config text
        String listenTypeStr = "";
        String tcStr = "";
        int count = textList.size();
        // A null "listenType" extra would throw here; any value other than "0" or "1" falls to the
        // text-sentence labels.
        if (listenType.equals("0")) {
            tcStr = "词汇总数:";
            listenTypeStr = "词汇列表";
        }else if(listenType.equals("1")){
            tcStr = "句子总数:";
            listenTypeStr = "句子列表";
        }else{
            tcStr = "课文句子总数:";
            listenTypeStr = "课文列表";
        }
        //add script
        for (int i = 0; i < resultList.size(); i++) {
            String item = textList.get(resultList.get(i));
            currentText = currentText + item +"###";
        }

        Log.e("info", "current:" + currentText);

        //build html
        String htmlStr = buildHtml(listenType,textList, listenedList);
        Log.e("info","html:"+htmlStr);

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webView.loadDataWithBaseURL(null,htmlStr, "text/html", "utf-8", null);
        // Replaces the plain client set above. The load is asynchronous, so this client still
        // receives onPageFinished for that page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after the page's assets are loaded, so the script can act on the table
                // built by buildHtml.
                webView.loadUrl("javascript:showPlayed('" + toJsStringContent(currentText) +"')");
            }
        });

        //show info
        String textCount = tcStr + String.valueOf(count);
        countView.setText(textCount);
        titleView.setText(listenTypeStr);
        String timeStr = "总用时：" + time;
        timeView.setText(timeStr);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
