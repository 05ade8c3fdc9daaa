// Stand-in for banner 1.x's Banner: pages the images through the app's ImageLoader in a looping ViewPager.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private BannerViewPager viewPager;
    private final List<ImageView> pages = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private ViewPager.OnPageChangeListener pageListener;
    private OnBannerListener bannerListener;
    private int count, delayTime = 2000, bannerStyle, indicatorGravity;
    private boolean autoPlay = true;
    private Transformer animation;
    private final Runnable autoTurn = new Runnable() {
        @Override public void run() {
            int current = viewPager.getCurrentItem();
            // From the last real page this slides back to page 1; with 3 images it goes from 3 to
            // 1 across page 2, while banner moves on to the copy at 4 and then jumps to 1.
            viewPager.setCurrentItem(current >= count ? 1 : current + 1);
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) { this(context, null); }

    public Banner(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new BannerViewPager(context);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Style, indicator gravity and animation are only stored here: no indicator or title is drawn
     * and no page transformer is set, unlike banner.
     */
    public Banner setBannerStyle(int style) { bannerStyle = style; return this; }

    public Banner setImageLoader(ImageLoader loader) { imageLoader = loader; return this; }

    public Banner setBannerAnimation(Transformer transformer) { animation = transformer; return this; }

    public Banner setDelayTime(int delay) { delayTime = delay; return this; }

    public Banner isAutoPlay(boolean auto) { autoPlay = auto; return this; }

    public Banner setIndicatorGravity(int gravity) { indicatorGravity = gravity; return this; }

    public Banner setImages(List<?> images) { this.images = images; return this; }

    public Banner setOnBannerListener(OnBannerListener listener) { bannerListener = listener; return this; }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) { pageListener = listener; }

    /** Builds one page per image, plus a copy of the last before and of the first after, and shows page 1. */
    public Banner start() {
        count = images.size();
        pages.clear();
        for (int i = 0; count > 0 && i < count + 2; i++) {
            ImageView page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(toRealPosition(i)), page);
            final int real = toRealPosition(i);
            page.setOnClickListener(v -> { if (bannerListener != null) bannerListener.OnBannerClick(real); });
            pages.add(page);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return pages.size(); }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        viewPager.setCurrentItem(1, false);
        stopAutoPlay();
        if (autoPlay && count > 1) postDelayed(autoTurn, delayTime);
        return this;
    }

    public void stopAutoPlay() { removeCallbacks(autoTurn); }

    private int toRealPosition(int position) { return count == 0 ? 0 : (position - 1 + count) % count; }

    @Override public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (pageListener != null) pageListener.onPageScrolled(toRealPosition(position), offset, offsetPixels);
    }

    @Override public void onPageSelected(int position) {
        if (pageListener != null) pageListener.onPageSelected(toRealPosition(position));
    }

    @Override public void onPageScrollStateChanged(int state) {
        int current = viewPager.getCurrentItem();
        if (state == ViewPager.SCROLL_STATE_IDLE && count > 0 && (current == 0 || current == count + 1)) {
            viewPager.setCurrentItem(current == 0 ? count : 1, false);
        }
        if (pageListener != null) pageListener.onPageScrollStateChanged(state);
    }
}
