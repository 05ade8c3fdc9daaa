/*
 * Pushes each page selection to the carousel's internal pager: after the superclass handles the
 * event, reflection reads the Banner class's private viewPager field from this instance and sets
 * its current item.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;
import com.youth.banner.view.BannerViewPager;

import java.lang.reflect.Field;

public class MyBanner extends Banner {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Class<?> banner;
    private Field viewPagerField;
    private BannerViewPager viewPager;

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        try {
            // The field is looked up again on every call. Any reflection failure is caught and
            // printed, which leaves the selection to the superclass alone.
            banner = Class.forName("com.youth.banner.Banner");
            viewPagerField = banner.getDeclaredField("viewPager");
            viewPagerField.setAccessible(true);
            viewPager = (BannerViewPager) viewPagerField.get(this);
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
