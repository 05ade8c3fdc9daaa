/*
 * Hosts one teaching fragment at a time in the show_fragment container, picked by an integer code.
 * The code comes from the "style" extra. Code 0 means a serializable list of lessons, which the
 * user steps through with a confirm button or picks from a drop-down popup. Code 17 loads a
 * homework paper by id through HomeworkLoadCallback and TaskSaveCallback, which fill testBean and
 * then call buildTaskXml and showFragment. Any other code shows its fragment directly with text
 * from the "text" extra. currentText, num and list are shared state that must be set before each
 * showFragment call.
 */
package com.brivetro.teacher.activity.teaching;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.fragment.AnnotationFragment;
import com.brivetro.teacher.fragment.DictationFragment;
import com.brivetro.teacher.fragment.GrammarFragment;
import com.brivetro.teacher.fragment.HomeworkTestDisplayFragment;
import com.brivetro.teacher.fragment.ListenFragment;
import com.brivetro.teacher.fragment.PictureBrowseFragment;
import com.brivetro.teacher.fragment.ReadAlongFragment;
import com.brivetro.teacher.fragment.ReadingFragment;
import com.brivetro.teacher.fragment.ReadingPagerFragment;
import com.brivetro.teacher.fragment.TeachingPagerFragment;
import com.brivetro.teacher.fragment.TextReaderFragment;
import com.brivetro.teacher.fragment.WordDetailFragment;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;

import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class ShowActivity extends ActivityManager{

    public Intent intent;
    // 顶部菜单
    private TextView title;
    private Button describe_button;
    /**
     * Anchor view for the lesson popup, and it also opens the popup when tapped. It is only
     * visible in lesson-list mode.
     */
    private RelativeLayout show_listen_text_layout;// 箭头菜单悬浮窗的锚点
    private PopupWindow popupWindow;// 弹出窗
    /**
     * Stays null until the popup is first built; showLessonPopup treats a non-null value as
     * "already built" and reuses the popup.
     */
    private View popupView;// 弹出窗的view 外部需要得到高度和宽度以定位箭头
    // 管理fragment
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private List<LessonInfo> list; //讲次列表
    public String currentText; // 当前文章
    public Button confirmButton;// 确定按钮
    /**
     * Index of the next lesson the confirm button will show. showFragment increments it after
     * every display, so after lesson n is shown it holds n+1.
     */
    private int num;// 当前讲次
    /**
     * Holds the "style" extra, or -1 when it is absent. TaskSaveCallback later passes it back to
     * showFragment.
     */
    public int status;// 由上级activity传过来的值

    /**
     * Set by HomeworkLoadCallback once the paper loads. buildTestIds reads it, so it must be
     * non-null before buildTaskXml runs.
     */
    public PaperHomeworkPreviewBean testBean;


    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        // The window feature has to be requested before setContentView, which Android requires
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show);

        // initView must run first because initData uses the views it looks up, such as
        // confirmButton and title.
        initView();
        initData();

    }


    private void initData() {
        num = 0;
        fragmentManager = getSupportFragmentManager();

        intent = getIntent();
        status = intent.getIntExtra("style", -1);
        // Lesson-list mode: the list must be non-empty and each type must be a numeric string, or
        // get(0) and parseInt throw. Showing the first lesson leaves num at 1, so the first
        // confirm press moves to the second lesson.
        if (status == 0) {

            // 显示讲次列表中的第一项
            confirmButton.setVisibility(View.VISIBLE);
            show_listen_text_layout.setVisibility(View.VISIBLE);
            list = (List<LessonInfo>) intent.getSerializableExtra("task");
            currentText = list.get(0).getText();
            list.get(0).setSelected(true);
            showFragment(Integer.parseInt(list.get(0).getType()));
        } else if(status == 17){
            confirmButton.setVisibility(View.GONE);
            show_listen_text_layout.setVisibility(View.GONE);
            String head_nu = intent.getStringExtra("workId");

            // 按作业id加载试卷，资源下载完成后再显示
            WrittenPaperUtils utils = new WrittenPaperUtils(this);
            utils.getPracticeTestsForPreview("1", head_nu, "", false, new HomeworkLoadCallback(this, head_nu));
        } else {
            confirmButton.setVisibility(View.GONE);
            show_listen_text_layout.setVisibility(View.GONE);
            currentText = intent.getStringExtra("text");
            showFragment(status);
        }
    }

    /**
     * Renders lessons for the popup list, reading the activity's list directly. A new row is
     * inflated on every call.
     */
    private class LessonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view1 = LayoutInflater.from(ShowActivity.this).inflate(R.layout.popupwindow_lesson_item, null);
            TextView lessonName = (TextView) view1.findViewById(R.id.lesson_name);
            TextView lessonSelected = (TextView) view1.findViewById(R.id.xuanze);
            lessonName.setText(list.get(i).getName());
            // The selected lesson gets a blue name and a visible marker. Other rows use white
            // text, and INVISIBLE keeps the marker's space so the rows line up.
            if (list.get(i).isSelected()) {
                lessonName.setTextColor(Color.parseColor("#1F9EFC"));
                lessonSelected.setVisibility(View.VISIBLE);
            } else {
                lessonName.setTextColor(Color.parseColor("#FFFFFF"));
                lessonSelected.setVisibility(View.INVISIBLE);
            }
            return view1;
        }
    }

    /**
     * Builds the popup only once. Later calls return at once and the existing popup and adapter
     * are shown again.
     */
    private void showLessonPopup() {
        if (popupView != null) {
            return;
        }
        popupView = LayoutInflater.from(ShowActivity.this).inflate(
                R.layout.popupwindow_lesson, null);

        // The popup has a fixed width from a dimension resource. Its height wraps its content, and
        // it is focusable so outside touches can dismiss it.
        popupWindow = new PopupWindow(popupView, (int) getResources().getDimension(R.dimen.dimen1426), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置popupWindow 点击popupwindow以外部分消失
        popupWindow.setOutsideTouchable(true);
        //动态设置popwindow的高度
        ListView listView = popupView.findViewById(R.id.listView);
        ViewGroup.LayoutParams params =  listView.getLayoutParams();
        // Up to four lessons let the list wrap its content. Five or more cap the list at a fixed
        // dimension height, so it scrolls instead of growing.
        if(list.size() <= 4){
            params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        }else if(list.size() > 4){
            params.height = (int) getResources().getDimension(R.dimen.dimen1308);
        }
        listView.setLayoutParams(params);
        listView.setAdapter(new LessonAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // Clearing every flag before setting one keeps exactly one lesson highlighted.
                // showFragment then moves num to arg2+1, so confirm continues from the lesson that
                // was picked.
                num = arg2;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(false);
                }
                list.get(arg2).setSelected(true);

                currentText = list.get(num).getText();
                showFragment(Integer.parseInt(list.get(num).getType()));
                popupWindow.dismiss();
            }
        });
        // Restores the normal arrow background that the anchor's click handler swapped to the
        // pressed one.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                describe_button.setBackgroundResource(R.drawable.arrow_button);

            }
        });
    }

    /**
     * Swaps the container's content for a new fragment chosen by code and sets the title to match.
     * Each fragment is added under its own tag, so a replaced fragment's state is not kept. Codes
     * 1–6 and 11–17 are handled.
     */
    final void showFragment(int status) {
        transaction = fragmentManager.beginTransaction();
        switch (status) {
            case 1:// 1课文领读
                ReadingFragment readFragment = new ReadingFragment();
                title.setText("课文领读");
                transaction.replace(R.id.show_fragment, readFragment,
                        "kwld");
                break;

            case 2:// 2课文讲解
                AnnotationFragment annotationFragment = new AnnotationFragment();

                transaction.replace(R.id.show_fragment, annotationFragment,
                        "kwjj");
                title.setText("课文讲解");
                break;

            case 3:// 3词汇讲解
                WordDetailFragment wordFragment = new WordDetailFragment();

                transaction.replace(R.id.show_fragment, wordFragment,
                        "chjj");
                title.setText("词汇讲解");
                break;

            case 4:// 4课堂听写
                DictationFragment dictationFragment = new DictationFragment();

                transaction.replace(R.id.show_fragment,
                        dictationFragment, "kttx");
                title.setText("课堂听写");
                break;
            case 5:// 5语法讲解
                GrammarFragment grammarFragment = new GrammarFragment();

                transaction.replace(R.id.show_fragment, grammarFragment,
                        "yfjj");
                title.setText("语法讲解");
                break;
            // The preview code 17 reuses the homework-explanation fragment and its title.
            case 6:// 6作业讲解
            case 17:// 17作业预览
                HomeworkTestDisplayFragment workFragment = new HomeworkTestDisplayFragment();

                transaction.replace(R.id.show_fragment, workFragment,
                        "zyjj");
                title.setText("作业讲解");

                break;

            case 11:
                TextReaderFragment tfragment = new TextReaderFragment();
                transaction.replace(R.id.show_fragment, tfragment,
                        "xgs");
                title.setText("小故事");
                break;
            case 12:
                ReadAlongFragment cfragment = new ReadAlongFragment();
                transaction.replace(R.id.show_fragment, cfragment, "tgy");
                title.setText("听歌谣");
                break;
            case 13:
                PictureBrowseFragment pfragment = new PictureBrowseFragment(); //学知识
                transaction.replace(R.id.show_fragment, pfragment, "xzs");
                title.setText("学知识");
                break;
            case 14:
                ListenFragment lfragment = new ListenFragment(); //说谚语
                transaction.replace(R.id.show_fragment, lfragment, "syy");
                title.setText("说谚语");
                break;
            case 15:
                TeachingPagerFragment teachingPagerFragment = new TeachingPagerFragment(); // 文化背景
                transaction.replace(R.id.show_fragment, teachingPagerFragment, "whbj");
                title.setText("文化背景");
                break;
            case 16:
                ReadingPagerFragment readingPagerFragment = new ReadingPagerFragment(); // 学成语
                transaction.replace(R.id.show_fragment, readingPagerFragment, "xcy");
                title.setText("学成语");
                break;

            // An unknown code still commits an empty transaction and still advances num, while the
            // previous fragment and title stay in place.
            default:
                break;
        }
        transaction.commit();

        // This increment applies on every path, including preview and direct modes where no lesson
        // list exists.
        num++;
    }

    private void initView() {
        ImageView back_button_show2 = (ImageView) findViewById(R.id.back_button_show2);
        title = (TextView) findViewById(R.id.title);

        show_listen_text_layout = (RelativeLayout) findViewById(R.id.show_listen_text_layout);
        describe_button = (Button) findViewById(R.id.describe_button);
        confirmButton = (Button) findViewById(R.id.back_to_top);
        RelativeLayout home_button_show2 = (RelativeLayout) findViewById(R.id.home_button_show2);

        back_button_show2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        show_listen_text_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                describe_button.setBackgroundResource(R.drawable.arrow_button_pressed);
                showLessonPopup();
                // measure(0, 0) measures the content with unspecified constraints, so its width is
                // known before it is first shown.
                popupView.measure(0, 0);

                // 在锚点下方水平居中显示PopupWindow
                int xoff=(popupView.getMeasuredWidth()-show_listen_text_layout.getWidth())/2;
                popupWindow.showAsDropDown(show_listen_text_layout,-xoff, 0);
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // num already points past the lesson on screen, so this shows the following
                // lesson. Once the last one has been shown, num equals the size and only the toast
                // appears.
                if (num < list.size()) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelected(false);
                    }
                    list.get(num).setSelected(true);
                    currentText = list.get(num).getText();
                    showFragment(Integer.parseInt(list.get(num).getType()));
                } else {
                    Toast.makeText(ShowActivity.this, "亲，已经是最后一个了！", 2500).show();
                }
            }
        });
    }

    // 生成作业任务的xml
    final String buildTaskXml(String paperId) {
        // Produces a document of the form <task M="6"><Homework Type="0" Id=paperId IsAll="1">id
        // list</Homework></task>, returned as a string. Serializer errors are rethrown unchecked.
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            xmlSerializer.setOutput(stringWriter);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "task");
            xmlSerializer.attribute("", "M", "6");
            xmlSerializer.startTag("", "Homework");
            xmlSerializer.attribute("", "Type", "0");
            xmlSerializer.attribute("", "Id", paperId);
            xmlSerializer.attribute("", "IsAll", "1");
            // The comma-joined test ids become the Homework element's text content.
            String tmpList = buildTestIds();
            xmlSerializer.text(tmpList);

            xmlSerializer.endTag("", "Homework");
            xmlSerializer.endTag("", "task");
            xmlSerializer.endDocument();
            return stringWriter.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Flattens the paper's groups of tests into a single comma-separated id string, in order. For
     * example, groups [[a, b], [c]] give "a,b,c", and a paper without tests gives "". Any
     * exception, such as from a null testBean, is rethrown unchecked.
     */
    private String buildTestIds() {
        String tmpList = "";
        try{
            for (int i = 0; i < testBean.getTests().size(); i++) {
                for (int j = 0; j < testBean.getTests().get(i).getTests().size(); j++) {
                    tmpList += testBean.getTests().get(i).getTests().get(j).getTestId() + ",";
                }
            }
            // The early return prevents substring(0, -1) from running on an empty string.
            if (tmpList.length() == 0) {
                return "";
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
        // Drops the trailing comma added after the last id.
        return tmpList.substring(0, tmpList.length() - 1);
    }

}
