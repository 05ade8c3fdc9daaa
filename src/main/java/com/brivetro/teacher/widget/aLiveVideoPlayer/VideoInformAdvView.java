/*
 * Layers the non-video panels of a live player over the picture: an image banner with a page
 * indicator, a countdown or end notice, a soon-start panel, and pause and tip ad images. The owner
 * fills the banner with setBannerUrlList and ticks the countdown with setInformView or
 * updateCountdown. It swaps to the soon-start panel with updateCountdownEnd and loads ad pictures
 * through Glide with the update...AdvImage methods. Taps on the ad images and their close buttons
 * all go to one OnCloseClickListener, with a numeric code for each control. Getters expose the
 * panels so the owner can switch their visibility.
 */
package com.brivetro.teacher.widget.aLiveVideoPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DensityUtil2;
import com.brivetro.teacher.Utils.aLiveVideoPlayer.VideoScreenMode;
import com.brivetro.teacher.activity.me.LiveAdvDetailActivity;
import com.brivetro.teacher.javabean.LiveInfoBean;
import com.brivetro.teacher.widget.IndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoInformAdvView extends RelativeLayout{

    private TextView tvTitle,tvCountdown,tvCountdownDay,tvEndContent,tvCountdownHour,tvCountdownMin;
    private ImageView ivPauseImage,ivPauseClose,ivTipImage,ivTipClose;
    private LinearLayout llIndicator,llCountdown,llCountdownDetail;
    private IndicatorView indicator;
    private RelativeLayout rlVideoAdvView,rlVideoInformView,rlSoonStartView,rlVideoPauseView,rlVideoTipView;
    private VideoScreenMode videoScreenMode = VideoScreenMode.Small;
    private Banner banner;
    /**
     * Holds the URLs taken from advUrlList, in the same order, so a banner position also indexes
     * advUrlList in the click handler.
     */
    private List<String> imageList;
    private MyImageLoader mMyImageLoader;
    private Bitmap bitmapImage;
    private OnCloseClickListener listener;
    private OnAdvDetailListener detailListener;

    /**
     * position is a control code, not a page index: 0 for pause close, 1 for tip close, 3 for the
     * pause image and 4 for the tip image.
     */
    public interface OnCloseClickListener{
        void onCloseClick(int position);
    }

    public interface OnAdvDetailListener{
        void onAdvClick(int type);
    }

    public VideoInformAdvView(Context context) {
        super(context);
        init();
    }

    public VideoInformAdvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoInformAdvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void initEvent() {
        ivPauseClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCloseClick(0);
                }
            }
        });

        ivPauseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCloseClick(3);
                }
            }
        });

        ivTipClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCloseClick(1);
                }
            }
        });

        ivTipImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCloseClick(4);
                }
            }
        });

        // Keeps the custom indicator in step with the banner page. indicator is assigned only in
        // setBannerUrlList, so the banner must be filled through it before pages can change.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.changeIndicator(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        rlVideoAdvView = (RelativeLayout) findViewById(R.id.rl_video_adv_view);
        banner = (Banner) findViewById(R.id.banner);
        llIndicator = (LinearLayout) findViewById(R.id.ll_indicator);
        rlVideoInformView = (RelativeLayout) findViewById(R.id.rl_video_inform_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llCountdown = (LinearLayout) findViewById(R.id.ll_countdown);
        tvCountdown = (TextView) findViewById(R.id.tv_countdown);
        llCountdownDetail = (LinearLayout) findViewById(R.id.ll_countdown_detail);
        tvCountdownDay = (TextView) findViewById(R.id.tv_countdown_day);
        tvCountdownHour = (TextView) findViewById(R.id.tv_countdown_hour);
        tvCountdownMin = (TextView) findViewById(R.id.tv_countdown_min);
        rlSoonStartView = (RelativeLayout) findViewById(R.id.rl_soon_start_view);
        tvEndContent = (TextView) findViewById(R.id.tv_end_content);
        rlVideoTipView = (RelativeLayout) findViewById(R.id.rl_video_tip_view);
        ivTipImage = (ImageView) findViewById(R.id.iv_tip_image);
        ivTipClose = (ImageView) findViewById(R.id.iv_tip_close);
        rlVideoPauseView = (RelativeLayout) findViewById(R.id.rl_video_pause_view);
        ivPauseImage = (ImageView) findViewById(R.id.iv_pause_image);
        ivPauseClose = (ImageView) findViewById(R.id.iv_pause_close);
    }


    public RelativeLayout getInformView(){
        return rlVideoInformView;
    }

    public RelativeLayout getPauseAdvView() {
        return rlVideoPauseView;
    }

    public RelativeLayout getSoonStartView(){
        return rlSoonStartView;
    }

    public RelativeLayout getTipAdvView() {
        return rlVideoTipView;
    }

    public RelativeLayout getVideoAdvView(){
        return rlVideoAdvView;
    }

    /**
     * Stops the carousel as well as hiding it, so pages do not keep turning while it is off
     * screen.
     */
    public void hideVideoAdvView() {
        rlVideoAdvView.setVisibility(GONE);
        banner.stopAutoPlay();
    }

    /**
     * Inflates the layout and attaches it to this view. initView must run before initEvent,
     * because the listeners use the views it finds.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_video_inform_adv, this, true);
        initView();
        initEvent();
    }

    /**
     * 设置广告Banner
     * @param advUrlList
     */
    public void setBannerUrlList(final List<LiveInfoBean.AdvUrlBean> advUrlList) {
        // Builds a fresh list on each call. An empty advUrlList gives an empty banner and an
        // indicator with zero dots.
        imageList = new ArrayList<>();
        for(int i = 0; i < advUrlList.size(); i++){
            imageList.add(advUrlList.get(i).getImg_url_app());
        }
        // One dot per image, with selection 0 to match the banner's first page.
        indicator = new IndicatorView.Builder()
                .setContext(getContext())
                .setIndicatorCount(imageList.size())
                .setSelectPosition(0)
                .setSelectColor(getResources().getDrawable(R.drawable.bg_indicator_selected))
                .setNormalColor(getResources().getDrawable(R.drawable.bg_indicator_normal))
                .setNormalAlpha(1.0f)
                .setLeftMargin(10)
                .builder();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // 5 dp converted to pixels for the current screen density, lifting the dots off the bottom
        // edge.
        params.bottomMargin = DensityUtil2.dpToPx(getContext(), 5);
        indicator.setLayoutParams(params);
        // The page listener set up in initEvent drives this instance through the indicator field.
        llIndicator.addView(indicator);
        // The settings that follow give the banner this Glide-backed loader and turn pages
        // automatically every 2000 + 3000 = 5000 ms.
        mMyImageLoader = new MyImageLoader();
        //设置样式
        this.banner.setBannerStyle(0);
        //设置图片加载器
        this.banner.setImageLoader(mMyImageLoader);
        //设置动画
        this.banner.setBannerAnimation(Transformer.Default);

        //轮播时间
        this.banner.setDelayTime(2000 + 3000);
        //设置是否自动轮播（不设置则默认自动）
        this.banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        this.banner.setIndicatorGravity(6);
        //设置图片路径集合
        this.banner.setImages(imageList);
        //轮播图片的点击监听
        this.banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // position indexes advUrlList directly because imageList was built from it in
                    // order. An ad with an empty detail URL ignores the tap.
                    if(!TextUtils.isEmpty(advUrlList.get(position).getDetail_img_url())){
                        LiveAdvDetailActivity.start(getContext(), advUrlList.get(position).getDetail_img_url());
                    }
                }
        });
    }

    /**
     * 开始倒计时，更新倒计时时间
     * @param status
     * @param second
     */
    public void setInformView(int status, int second){
        // Status 1 shows the single seconds countdown and status 3 shows the end notice; any other
        // status leaves the panel as it was. For example, status 1 with second 42 shows the
        // countdown title and the text 42.
        if(status == 1){
            llCountdown.setVisibility(VISIBLE);
            llCountdownDetail.setVisibility(GONE);
            tvEndContent.setVisibility(GONE);

            tvTitle.setText("直播倒计时");
            tvCountdown.setText(second+"");
        }else if(status == 3){
            llCountdown.setVisibility(GONE);
            llCountdownDetail.setVisibility(GONE);
            tvEndContent.setVisibility(VISIBLE);

            tvTitle.setText("公告");
            tvEndContent.setText("直播已经结束啦，去看看别的吧~");
        }
    }

    /**
     * 直播轮播图添加点击事件
     * @param listener
     */
    public void setOnAdvDetailistener(OnAdvDetailListener listener){
        this.detailListener = listener;
    }

    public void setOnCloseClickListener(OnCloseClickListener listener){
        this.listener = listener;
    }


    /**
     * 用渐变动画显示内容
     * @param visibility
     * @param duration
     */
    public void setTipAdvAnimation(final int visibility, long duration) {
        AlphaAnimation alphaAnimation;
        float fromX = 0, toX = 0;
        // VISIBLE makes the tip panel visible first, then fades alpha from 0 to 1. GONE fades from
        // 1 to 0 and hides the panel only when the animation ends. Any other value, such as
        // INVISIBLE, leaves both ends at 0.
        if (visibility == View.VISIBLE) {
            rlVideoTipView.setVisibility(View.VISIBLE);
            fromX = 0;
            toX = 1;
        } else if (visibility == View.GONE) {
            fromX = 1;
            toX = 0;
        }

        alphaAnimation = new AlphaAnimation(fromX, toX);
        alphaAnimation.setDuration(duration);
        // Holds the final alpha once the fade finishes, until onAnimationEnd clears it.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing drops the held alpha. For a fade-out, setting GONE straight after keeps
                // the panel hidden instead of letting it pop back at full opacity.
                rlVideoTipView.clearAnimation();
                if (visibility == View.GONE) {
                    rlVideoTipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // setAnimation only attaches the fade; start() then sets it to begin on the next frame the
        // panel draws.
        rlVideoTipView.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * Calling start() resumes auto play after hideVideoAdvView stopped it.
     */
    public void showVideoAdvView() {
        rlVideoAdvView.setVisibility(VISIBLE);
        banner.start();
    }

    public void updateCountdown(String day, String hour, String min) {
        tvTitle.setText("直播倒计时");
        // Switches from the single seconds countdown to the day, hour and minute fields, so this
        // method and setInformView status 1 replace each other.
        llCountdown.setVisibility(GONE);
        llCountdownDetail.setVisibility(VISIBLE);
        tvEndContent.setVisibility(GONE);

        tvCountdownDay.setText(day);
        tvCountdownHour.setText(hour);
        tvCountdownMin.setText(min);
    }

    public void updateCountdownEnd() {
        // Swaps the countdown panel for the soon-start panel. Switching back is left to the owner
        // through the getters.
        rlVideoInformView.setVisibility(GONE);
        rlSoonStartView.setVisibility(VISIBLE);
    }

    public void updatePauseAdvImage(int status, String img_url) {
        int defaultImageId;
        // Status 1 picks one placeholder drawable and any other status picks the other. A null URL
        // skips loading and leaves the current picture in place.
        if(status == 1){
            defaultImageId = R.drawable.video_pause_teach_image_icon;
        }else {
            defaultImageId = R.drawable.video_pause_ts_image_icon;
        }
        if(img_url != null){
            updateImageView(img_url, ivPauseImage, defaultImageId);
        }
    }

    public void updateTipAdvImage(int status, String img_url) {
        int defaultImageId;
        if(status == 1){
            defaultImageId = R.drawable.video_tip_teach_image_icon;
        }else {
            defaultImageId = R.drawable.video_tip_ts_image_icon;
        }
        if(img_url != null){
            updateImageView(img_url, ivTipImage, defaultImageId);
        }
    }

    /**
     * Builds a Glide bitmap request. The listener returns false in both cases, so Glide carries on
     * with its normal handling after the toast or the ready bitmap.
     */
    private void updateImageView(String url, final ImageView imageView, int defaultImageId){
        BitmapTypeRequest<String> thumbnail = Glide.with(getContext())
                .load(url)
                .asBitmap();
        thumbnail.placeholder(defaultImageId);
        thumbnail.listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Also runs when a tip image fails, because updateTipAdvImage shares this method.
                Toast.makeText(getContext(), "获取暂停图片异常",
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        });
        // SimpleTarget asks Glide for a 1000 by 1000 bitmap and delivers it here instead of
        // binding the view directly, so the ImageView changes only when a non-null bitmap arrives.
        thumbnail.into(new SimpleTarget<Bitmap>(1000, 1000) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null){
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    /**
     * Banner image loader. It uses the application context, so Glide ties each request to the
     * application lifecycle rather than to an activity.
     */
    private class MyImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .into(imageView);
        }
    }
}
