// Stand-in for banner 1.x's BannerViewPager: the plain ViewPager the Banner pages in.
package com.youth.banner.view;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {
    public BannerViewPager(Context context) { super(context); }
}
