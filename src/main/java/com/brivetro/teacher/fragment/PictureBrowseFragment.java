/*
 * Shows a task's picture cards as swipeable pages beside a list of the same cards, with a title
 * above that follows the selection. onCreateView runs initViews, which finds the views and wires
 * the expand arrow, then bindData, which reads ids from the host activity's XML, loads the cards,
 * fills the list and builds one page per card from an image in the assets picture folder. A list
 * tap moves the pager, and a page change highlights the matching row; both set the title from the
 * card's type.
 */
package com.brivetro.teacher.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SourceFromAssetsFile;
import com.brivetro.teacher.Utils.TaskXmlHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.activity.teaching.WordCard;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;
import com.brivetro.teacher.adapter.teaching.WordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 看图说话详情
 */
public class PictureBrowseFragment extends Fragment {

    private View rootView;

    private TextView title;// 顶部标题

    private ViewPager pager;// 中间图片部分
    private ImageView expand;// 展开按钮
    private LinearLayout expand_line;// 展开后收起的布局
    private ListView contentList;// 排序的列表

    private SourceFromAssetsFile imageLoader;// 获取图片工具
    private String imageName;// 自定义文件名
    private Bitmap pageBitmap;// 显示图片

    /**
     * Loaded cards; index i is both list row i and pager page i, which keeps the two views in
     * step.
     */
    public List<WordCard> teachingPages;// 字卡
    private List<View> pageViews;// 存放图片

    /**
     * Whether expand_line is open; each arrow press flips it and swaps the arrow image.
     */
    private boolean showPagesOrBig = false;// 展开按钮是否展开

    /**
     * The position last chosen from the list or the pager.
     */
    private int pagePosition = 0;// 默认位置

    private WordAdapter listAdapter;


    /**
     * Must run before bindData, which uses title, pager and contentList.
     */
    private void initViews() {
        title = (TextView) rootView.findViewById(R.id.picture_browse_title);// 顶部标题
        pager = (ViewPager) rootView.findViewById(R.id.picture_browse_pager);// 中间图片部分
        expand = (ImageView) rootView.findViewById(R.id.picture_browse_expand);// 展开按钮
        expand_line = (LinearLayout) rootView.findViewById(R.id.expand_line);// 展开后收起的布局
        contentList = (ListView) rootView.findViewById(R.id.content_list_one);// 排序的列表
        expand.setBackgroundResource(R.drawable.arrow_down);

        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showPagesOrBig) {
                    showPagesOrBig = false;
                    expand_line.setVisibility(View.GONE);// 收起
                    expand.setBackgroundResource(R.drawable.arrow_down);// 箭头向下
                } else {
                    showPagesOrBig = true;
                    expand_line.setVisibility(View.VISIBLE);// 展开
                    expand.setBackgroundResource(R.drawable.arrow_up);// 箭头朝上
                }
            }
        });

    }


    // 创建左侧page
    private void loadPageImages() {
        // Builds one page per card, in card order, each showing the asset "picture/" plus the
        // card's pinyin; imageLoader and pageViews must exist first, which bindData ensures.
        for (int i = 0; i < teachingPages.size(); i++) {
            View textView = LayoutInflater.from(getContext()).inflate(R.layout.picture_show_viewpage_item, null);
            ImageView pageImage = (ImageView) textView.findViewById(R.id.picture_show_image);
            imageName = "picture/" + teachingPages.get(i).getPinyin();
            pageBitmap = imageLoader.getImageFromAssetsFile(imageName);
            pageImage.setImageBitmap(pageBitmap);
            pageViews.add(textView);
        }
        //设置适配器
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
    }

    // 渲染字卡排序列表
    private void bindData() {
        // Requires the host to be a ShowActivity and at least one card to load, since the first
        // card's type is shown immediately.
        String data = ((ShowActivity) getActivity()).currentText;

        TaskXmlHelper taskReader = new TaskXmlHelper();
        List<String> keywordIds = taskReader.parseTaskIdList(data, 13);// 拿到pictureIds
        TeachingDataStore dbManager = new TeachingDataStore(getContext());
        teachingPages = dbManager.getExpandItemsByIds("3", keywordIds);


        imageLoader = new SourceFromAssetsFile(getContext());// 获取图片工具类

        listAdapter = new WordAdapter(getContext(), teachingPages);
        contentList.setAdapter(listAdapter);

        // Highlights row 0 to match the first page shown.
        listAdapter.setSelectedPosition(0);
        listAdapter.notifyDataSetChanged(); //刷新

        // 左侧page内容适配器
        pageViews = new ArrayList<View>();
        loadPageImages();// 加载内容

        // 默认显示第一个图片
        pager.setCurrentItem(0);
        title.setText((teachingPages.get(0).getType()));


        // 排序的列表点击事件
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pagePosition = position;
                // Moving the pager to a different page also fires onPageSelected, which highlights
                // the tapped row.
                pager.setCurrentItem(position);// 切换内容
                title.setText(teachingPages.get(pagePosition).getType());
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Keeps the list highlight and the title in step when the user swipes.
                pagePosition = position;
                listAdapter.setSelectedPosition(pagePosition);
                listAdapter.notifyDataSetChanged(); //刷新
                title.setText(teachingPages.get(pagePosition).getType());

            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.picture_show_content_one, null);// 填充布局
        // 初始化控件
        initViews();
        // 填充页面数据
        bindData();


        return rootView;
    }

}
