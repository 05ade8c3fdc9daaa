/*
 * Shows sentence-by-sentence corrections of one essay. start() puts the essay detail bean and a
 * test record id into the intent. onCreate looks up the views, reads those extras and, when the
 * normalized essay is non-empty, flattens each paragraph's sentences that carry questions into
 * SentencesCorrectBean rows for the list adapter. Clicks either close the page or open a WeChat
 * customer-service chat, with a prompt instead when WeChat is not installed.
 */
package com.brivetro.teacher.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.image.WxShareHelper;
import com.brivetro.teacher.adapter5.SentenceCorrectAdapter;
import com.brivetro.teacher.javabean.CompositionDetailBean;
import com.brivetro.teacher.javabean.SentencesCorrectBean;
import com.brivetro.teacher.widget.MyListView;
import com.brivetro.teacher.widget.PromptPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 作文逐句批改详情页面
 */
public class SentencesCorrectActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;

    private MyListView listView;
    private Button leftButton;
    private Button middleButton;
    private Button rightButton;
    private TextView customerServiceText;

    private CompositionDetailBean compositionDetail;
    private SentenceCorrectAdapter adapter;
    private List<SentencesCorrectBean> sentenceBeans;
    /**
     * Holds the last bean built in buildSentenceList; each row still gets its own new instance.
     */
    private SentencesCorrectBean currentBean;
    private SharedPrefsHelper sharedPrefs;
    private String testRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentences_correct);
        // initViews must come before initData, because buildSentenceList sets the adapter on
        // listView; bindListeners needs the looked-up views as well.
        initViews();
        initData();
        bindListeners();
    }

    private void initData() {
        Intent intent = getIntent();
        sharedPrefs = new SharedPrefsHelper(this);
        // compositionDetail stays null without the "data" extra, and the lines below read it, so
        // that extra is required; start() puts it in.
        if (intent.getSerializableExtra("data") != null) {
            compositionDetail = (CompositionDetailBean) intent.getSerializableExtra("data");
        }
        testRecordId = intent.getStringExtra("test_record_id");
        // An empty normalized essay skips the build, which leaves the list with no adapter.
        if (compositionDetail.getEssay_normalized().length() > 0) {
            buildSentenceList();
        }
        // Writes false under "isSelfCorrect" every time this page opens.
        sharedPrefs.putBoolean("isSelfCorrect", false);
    }

    private void initViews() {
        backButton = findViewById(R.id.aqsc_icon_back);

        listView = findViewById(R.id.lv_sentence_correct);

        leftButton = findViewById(R.id.btn_x);
        middleButton = findViewById(R.id.btn_y);
        rightButton = findViewById(R.id.btn_z);

        RelativeLayout mWxLayout = findViewById(R.id.layout_customer_service);
        customerServiceText = findViewById(R.id.aqsc_tv_chat);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        customerServiceText.setOnClickListener(this);
    }

    private void buildSentenceList() {
        sentenceBeans = new ArrayList<>();
        String article = compositionDetail.getEssay_normalized();
        // Paragraph i of this split is matched with getDetails().get(i), so details must hold at
        // least as many entries as there are paragraphs. For example, "A.\n\nB." gives two
        // paragraphs and reads details 0 and 1.
        String[] essays = article.split("\n\n");     // 按空行分割文章
        for (int i = 0; i < essays.length; i++) {
            List<CompositionDetailBean.DetailsBean.SentencesBean> sentences_list
                    = compositionDetail.getDetails().get(i).getSentences();
            // Within each paragraph, only sentences with a non-empty question list become rows.
            // Each row keeps the paragraph pid, the questions and the sentence.
            if (sentences_list != null && sentences_list.size() > 0) {     // 判断提取的句子是否存在
                for (int j = 0; j < sentences_list.size(); j++) {
                    List<CompositionDetailBean.DetailsBean.SentencesBean.QuestionsBean> questions
                            = sentences_list.get(j).getQuestions();   // 获取句子的问题
                    if (questions != null && questions.size() > 0) {         // 判断句子是否有问题
                        currentBean  = new SentencesCorrectBean();                                                // 创建对象
                        currentBean.setPid(compositionDetail.getDetails().get(i).getPid());         // 保存段落标记
                        currentBean.setList(questions);                                                           // 保存问题
                        currentBean.setSentenceBean(sentences_list.get(j).getSentence());                         // 保存句子属性
                        sentenceBeans.add(currentBean);
                    }
                }
            }
        }
        // The adapter receives the full normalized essay as well as the rows.
        adapter = new SentenceCorrectAdapter(this, sentenceBeans, compositionDetail.getEssay_normalized());
        listView.setAdapter(adapter);
    }

    /**
     * Entry point for callers; the extra keys written here must match the ones read in initData.
     */
    public static void start(Context context, CompositionDetailBean data, String test_record_id) {
        Intent intent = new Intent(context, SentencesCorrectActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("test_record_id", test_record_id);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aqsc_icon_back:
                finish();
                break;
            case R.id.aqsc_tv_chat:
                // The API instance is created with the app id from resources only when WeChat is
                // installed. If the installed app reports a support level below the threshold, the
                // tap does nothing.
                WxShareHelper checkHelper = new WxShareHelper(this);
                if (checkHelper.isWxInstalled()) {
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_id));
                    int wxSdkVersion = wxapi.getWXAppSupportAPI();
                    // 微信客服会话所需的最低 SDK 版本
                    if (wxSdkVersion >= 570425345) {
                        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                        req.corpId = "YOUR_CORP_ID";
                        req.url = "https://work.weixin.qq.com/kfid/YOUR_KFID";
                        wxapi.sendReq(req);
                    }
                } else {
                    // Without WeChat, a one-button prompt is shown, and its confirm action only
                    // closes the window.
                    final PromptPopupWindow.Builder builder = new PromptPopupWindow.Builder(this);
                    builder.setMessage("您还未安装微信，请安装微信后再进行分享");
                    builder.setPositiveText("确认");
                    builder.setPositiveListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
                        @Override
                        public void OnClickListener() {
                            builder.dismissWindow();
                        }
                    });
                    builder.createWindow();
                    builder.showWindow();
                }
                break;
        }
    }
}
