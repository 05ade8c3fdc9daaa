/*
 * Shows five full-screen guide images in a ViewPager, with a row of indicator dots and an enter
 * button. The pages are built from guideImageIds, and the dots are the first five children of the
 * indicator layout. A dot is marked as selected by being disabled. Swipes reach onPageSelected,
 * while dot taps go through onClick, which moves the pager. Both paths keep currentPage, the dots
 * and the enter button in step. The enter button shows only on the last page and opens
 * PrivacyActivity.
 */
package com.brivetro.teacher.activity.Other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.adapter6.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;
    private List<View> pageViews;
    private ImageView[] indicators;
    private LinearLayout indicatorLayout;
    /**
     * Index of the dot currently disabled. selectPage re-enables this one before disabling the new
     * one, so the value must always match the marked dot.
     */
    private int currentPage = 0;
    private ViewPagerAdapter pageAdapter;
    private ImageView enterButton;

    // 引导页图片资源
    private static final int[] guideImageIds = {
            R.drawable.yin1,
            R.drawable.yin2,
            R.drawable.yin3,
            R.drawable.yin4,
            R.drawable.yin5
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initViews();
        initPages();
        initListeners();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        // Sized to the number of images. initPages fills it from the layout's children, so the
        // layout needs at least that many ImageView children, or the cast or setEnabled call
        // fails.
        indicators = new ImageView[guideImageIds.length];
        enterButton=findViewById(R.id.gotoMainActivity_btn);
    }

    private void initPages() {
        pageViews = new ArrayList<>();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideImageIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            imageView.setBackgroundResource(guideImageIds[i]);
            pageViews.add(imageView);
        }

        pageAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);

        // 初始化指示器
        for (int i = 0; i < guideImageIds.length; i++) {
            // Only dot 0 is disabled here, matching the initial currentPage of 0 and the pager's
            // first item.
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            if (i == 0) {
                indicators[i].setEnabled(false); // 初始页为选中状态
            }
            indicators[i].setOnClickListener(this);
        }
    }

    private void initListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 4 update the dots; any other position leaves them unchanged.
                switch (position) {
                    case 0:
                        selectPage(0);
                        break;
                    case 1:
                        selectPage(1);
                        break;
                    case 2:
                        selectPage(2);
                        break;
                    case 3:
                        selectPage(3);
                        break;
                    case 4:
                        selectPage(4);
                        break;
                }
                // Position 4 is the last of the five pages, the only one where the enter button
                // shows.
                if(position==4){
                    if(enterButton.getVisibility()==View.GONE){
                        enterButton.setVisibility(View.VISIBLE);
                    }
                }else if(enterButton.getVisibility()==View.VISIBLE){
                    enterButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        enterButton.setOnClickListener(this);
    }

    private void selectPage(int position) {
        // 取消当前选中的指示器
        indicators[currentPage].setEnabled(true);
        // 选中新位置的指示器
        indicators[position].setEnabled(false);
        // Recorded last so the next call re-enables this dot. For example, moving from page 1 to 3
        // enables dot 1, disables dot 3 and sets currentPage to 3.
        currentPage = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_indicator1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.guide_indicator2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.guide_indicator3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.guide_indicator4:
                viewPager.setCurrentItem(3);
                break;
            case R.id.guide_indicator5:
                viewPager.setCurrentItem(4);
                break;
            case R.id.gotoMainActivity_btn:
                startActivity(new Intent(GuideActivity.this, PrivacyActivity.class));
                finish();
                // Returns early so the visibility logic below does not run once the activity is
                // finishing.
                return;
            default:
                break;
        }
        // Mirrors the rule in onPageSelected, so a tap on the last dot shows the button even if
        // the pager was already on that page and fired no page change.
        if (v.getId() == R.id.guide_indicator5) {
            if(enterButton.getVisibility()==View.GONE){
                enterButton.setVisibility(View.VISIBLE);
            }
        } else {
            if(enterButton.getVisibility()==View.VISIBLE){
                enterButton.setVisibility(View.GONE);
            }
        }
    }
}
