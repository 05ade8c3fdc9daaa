/*
 * Draws a header of up to three tabs and reports taps to one MyOnClickListener; each tab has a
 * title, an underline background view and a toggle button. setTabTitles fills the titles, stores
 * the per-tab nums flags and selects tab 0 through refresh. refresh records position, restyles the
 * three titles and calls showName to decide which single toggle button may be visible. Tapping a
 * tab refreshes only when it is a different tab, then reports the current position. Tapping a
 * toggle button flips that tab's own isBtnShow flag and relabels it. setTabTitles has to run
 * before any refresh, because showName reads nums.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;

/**
 * 顶部tab页
 * <p>
 * 根据传入的数组来确定标题数量
 */

public class GeneralTabView extends LinearLayout {
    private Context mContext;
    /**
     * Applied to all three titles in initView; TextView.setTextSize(float) treats this value as
     * scaled pixels (sp).
     */
    private float tabTextSize = 15;
    private int tabTextColor;
    /**
     * Index of the selected tab, 0 to 2 for valid calls; only refresh writes it, and the tab click
     * handlers compare against it to skip redundant refreshes.
     */
    private int position = 0;
    private RelativeLayout tabRl1, tabRl2, tabRl3;
    private TextView tabTitle1, tabBtn1, tabTitle1Bg, tabTitle2, tabBtn2, tabTitle2Bg, tabTitle3, tabBtn3, tabTitle3Bg;
    private MyOnClickListener myOnClickListener;
    /**
     * Per-tab flags supplied by setTabTitles: in showName, 0 makes the selected tab's toggle
     * button visible, 1 hides it, and any other value leaves it as it was.
     */
    private int[] nums;
    /**
     * Each tab keeps its own flag, so toggling one tab's button never changes the state shown on
     * another tab's button.
     */
    private boolean isBtnShow1 = false;//标题1的姓名是否显示
    private boolean isBtnShow2 = false;//标题2的姓名是否显示
    private boolean isBtnShow3 = false;//标题3的姓名是否显示

    public GeneralTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);

    }

    public GeneralTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(final Context mContext, AttributeSet attrs) {
        this.mContext = mContext;
        // Inflating with this view as the root attaches the layout's children here, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.com_general_tab_view, this);
        tabRl1 = (RelativeLayout) findViewById(R.id.tab_rl1);
        tabTitle1 = (TextView) findViewById(R.id.tab_title1);
        tabBtn1 = (TextView) findViewById(R.id.tab_btn1);
        tabTitle1Bg = (TextView) findViewById(R.id.tab_title1_bg);
        tabRl2 = (RelativeLayout) findViewById(R.id.tab_rl2);
        tabTitle2 = (TextView) findViewById(R.id.tab_title2);
        tabBtn2 = (TextView) findViewById(R.id.tab_btn2);
        tabTitle2Bg = (TextView) findViewById(R.id.tab_title2_bg);
        tabRl3 = (RelativeLayout) findViewById(R.id.tab_rl3);
        tabTitle3 = (TextView) findViewById(R.id.tab_title3);
        tabBtn3 = (TextView) findViewById(R.id.tab_btn3);
        tabTitle3Bg = (TextView) findViewById(R.id.tab_title3_bg);

        mContext.obtainStyledAttributes(attrs, R.styleable.GeneralTabView, 0, 0).recycle();

        //设置属性
        tabTitle1.setTextSize(tabTextSize);
        tabTitle2.setTextSize(tabTextSize);
        tabTitle3.setTextSize(tabTextSize);


        // A repeated tap on the already selected tab skips refresh but still calls onTabClick, so
        // the listener can be told the same position twice in a row.
        tabRl1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != 0) {
                    refresh(0);
                }
                if (myOnClickListener != null) {
                    myOnClickListener.onTabClick(position);
                }
            }
        });

        tabRl2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != 1) {
                    refresh(1);
                }
                if (myOnClickListener != null) {
                    myOnClickListener.onTabClick(position);
                }
            }
        });

        tabRl3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != 2) {
                    refresh(2);
                }
                if (myOnClickListener != null) {
                    myOnClickListener.onTabClick(position);
                }
            }
        });

        // Flips isBtnShow1: going to true relabels the button to "hide names" in gray, going to
        // false relabels it to "show names" in orange. The listener receives only the new flag,
        // not which tab's button changed; showName leaves only the selected tab's button visible,
        // so a tap normally comes from the tab at position.
        tabBtn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBtnShow1) {
                    isBtnShow1 = false;
                    tabBtn1.setText("显示姓名");
                    tabBtn1.setTextColor(Color.parseColor("#FF780A"));
                    tabBtn1.setBackgroundResource(R.drawable.bs_hide_answer_yellow_bg);
                } else {
                    isBtnShow1 = true;
                    tabBtn1.setText("隐藏姓名");
                    tabBtn1.setTextColor(Color.parseColor("#808080"));
                    tabBtn1.setBackgroundResource(R.drawable.bs_hide_answer_gray_bg);
                }
                if (myOnClickListener != null) {
                    myOnClickListener.onBtnOnClick(isBtnShow1);
                }
            }
        });
        // Same toggle as the first tab's button, but working on isBtnShow2 and tabBtn2.
        tabBtn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBtnShow2) {
                    isBtnShow2 = false;
                    tabBtn2.setText("显示姓名");
                    tabBtn2.setTextColor(Color.parseColor("#FF780A"));
                    tabBtn2.setBackgroundResource(R.drawable.bs_hide_answer_yellow_bg);
                } else {
                    isBtnShow2 = true;
                    tabBtn2.setText("隐藏姓名");
                    tabBtn2.setTextColor(Color.parseColor("#808080"));
                    tabBtn2.setBackgroundResource(R.drawable.bs_hide_answer_gray_bg);
                }
                if (myOnClickListener != null) {
                    myOnClickListener.onBtnOnClick(isBtnShow2);
                }
            }
        });
        // Same toggle again, working on isBtnShow3 and tabBtn3.
        tabBtn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBtnShow3) {
                    isBtnShow3 = false;
                    tabBtn3.setText("显示姓名");
                    tabBtn3.setTextColor(Color.parseColor("#FF780A"));
                    tabBtn3.setBackgroundResource(R.drawable.bs_hide_answer_yellow_bg);

                } else {
                    isBtnShow3 = true;
                    tabBtn3.setText("隐藏姓名");
                    tabBtn3.setTextColor(Color.parseColor("#808080"));
                    tabBtn3.setBackgroundResource(R.drawable.bs_hide_answer_gray_bg);
                }
                if (myOnClickListener != null) {
                    myOnClickListener.onBtnOnClick(isBtnShow3);
                }
            }
        });
    }

    /**
     * 根据每个tab的标题状态来显示隐藏姓名按钮
     */
    private void showName(int position) {
        // Only the selected tab's button can become visible; the other two are set INVISIBLE,
        // which keeps their layout space. Example: position 1 with nums {1, 0, 1} shows tabBtn2
        // and hides tabBtn1 and tabBtn3. A position outside 0 to 2 matches no case and changes
        // nothing.
        switch (position) {
            case 0:
                // Reading nums[position] requires nums to be non-null and to hold at least
                // position + 1 entries.
                if (nums[position] == 0) {
                    tabBtn1.setVisibility(VISIBLE);
                } else if (nums[position] == 1) {
                    tabBtn1.setVisibility(INVISIBLE);
                }
                tabBtn2.setVisibility(INVISIBLE);
                tabBtn3.setVisibility(INVISIBLE);
                break;
            case 1:
                if (nums[position] == 0) {
                    tabBtn2.setVisibility(VISIBLE);
                } else if (nums[position] == 1) {
                    tabBtn2.setVisibility(INVISIBLE);
                }
                tabBtn1.setVisibility(INVISIBLE);
                tabBtn3.setVisibility(INVISIBLE);
                break;
            case 2:
                if (nums[position] == 0) {
                    tabBtn3.setVisibility(VISIBLE);
                } else if (nums[position] == 1) {
                    tabBtn3.setVisibility(INVISIBLE);
                }
                tabBtn1.setVisibility(INVISIBLE);
                tabBtn2.setVisibility(INVISIBLE);
                break;
        }
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.0 + 0.5 = 15.5, which truncates to 15.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为dp
     */
    public int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding: 15 px at density 1.5 gives 10.0 + 0.5 = 10.5,
        // which truncates to 10.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据position刷新整个tab页
     */
    public void refresh(int position) {
        // The position is stored first so later taps compare against the new value; showName runs
        // before the restyling and needs nums already set.
        this.position = position;
        showName(position);//根据每个标题的状态进行显示隐藏
        // The selected tab gets the on background and blue bold text, and the other two get the
        // off background and dark normal text. An index outside 0 to 2 stores the position but
        // leaves all three styles unchanged.
        switch (position) {
            case 0:
                tabTitle1Bg.setBackgroundResource(R.drawable.tab_title_on);
                tabTitle2Bg.setBackgroundResource(R.drawable.tab_title_off);
                tabTitle3Bg.setBackgroundResource(R.drawable.tab_title_off);
                tabTitle1.setTextColor(Color.parseColor("#009DFF"));
                tabTitle2.setTextColor(Color.parseColor("#1F1F1F"));
                tabTitle3.setTextColor(Color.parseColor("#1F1F1F"));
                tabTitle1.setTypeface(null, Typeface.BOLD);
                tabTitle2.setTypeface(null, Typeface.NORMAL);
                tabTitle3.setTypeface(null, Typeface.NORMAL);
                break;
            case 1:
                tabTitle1Bg.setBackgroundResource(R.drawable.tab_title_off);
                tabTitle2Bg.setBackgroundResource(R.drawable.tab_title_on);
                tabTitle3Bg.setBackgroundResource(R.drawable.tab_title_off);
                tabTitle1.setTextColor(Color.parseColor("#1F1F1F"));
                tabTitle2.setTextColor(Color.parseColor("#009DFF"));
                tabTitle3.setTextColor(Color.parseColor("#1F1F1F"));
                tabTitle1.setTypeface(null, Typeface.NORMAL);
                tabTitle2.setTypeface(null, Typeface.BOLD);
                tabTitle3.setTypeface(null, Typeface.NORMAL);
                break;
            case 2:
                tabTitle1Bg.setBackgroundResource(R.drawable.tab_title_off);
                tabTitle2Bg.setBackgroundResource(R.drawable.tab_title_off);
                tabTitle3Bg.setBackgroundResource(R.drawable.tab_title_on);
                tabTitle1.setTextColor(Color.parseColor("#1F1F1F"));
                tabTitle2.setTextColor(Color.parseColor("#1F1F1F"));
                tabTitle3.setTextColor(Color.parseColor("#009DFF"));
                tabTitle1.setTypeface(null, Typeface.NORMAL);
                tabTitle2.setTypeface(null, Typeface.NORMAL);
                tabTitle3.setTypeface(null, Typeface.BOLD);
                break;
        }

        // Requests a redraw of this view after the restyling.
        this.invalidate();
    }

    /**
     * Replaces any earlier listener; with null, tab and button taps still restyle but report
     * nothing, since every handler checks for null.
     */
    public void setOnClick(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public void setTabTitles(String[] tabTitles, int[] nums) {
        //只有两个标题时隐藏第三个tab页
        if (tabTitles.length == 2) {
            tabRl3.setVisibility(GONE);
        }
        // nums is stored even when the check below rejects the titles, and refresh(0) at the end
        // then reads nums[0].
        this.nums = nums;
        // Titles are written only when both arrays are non-empty and equal in length; entries past
        // the third match no case and are ignored. Example: titles {"A", "B"} with nums {0, 1}
        // sets two titles and hides the third tab, and refresh(0) shows tabBtn1 because nums[0] is
        // 0.
        if (tabTitles != null && tabTitles.length > 0 && nums != null && nums.length > 0 && tabTitles.length == nums.length) {
            for (int i = 0; i < tabTitles.length; i++) {
                switch (i) {
                    case 0:
                        tabTitle1.setText(tabTitles[0]);
                        tabRl1.setVisibility(VISIBLE);
                        break;
                    case 1:
                        tabTitle2.setText(tabTitles[1]);
                        tabRl2.setVisibility(VISIBLE);
                        break;
                    case 2:
                        tabTitle3.setText(tabTitles[2]);
                        tabRl3.setVisibility(VISIBLE);
                        break;
                }
            }
        }
        //每次设置时默认选择第一个tab页
        refresh(0);
    }

    /**
     * onTabClick gets the selected position after any refresh; onBtnOnClick gets the toggled tab's
     * new isBtnShow value.
     */
    public interface MyOnClickListener {
        void onTabClick(int position);

        void onBtnOnClick(boolean isBtnShow);
    }
}
