/*
 * Shows a bar chart of a CompositionErrorBean in a full-screen popup over a dimmed activity. The
 * constructor builds the popup at once: initPopupWindow inflates the zw_chart layout, barChart
 * turns each error entry into a ColumnData, and initBarChart draws those as bars at x positions
 * 1..n labelled by name. ShowPopupWindows then dims the host activity through backgroundAlpha and
 * centres the popup, and the close icon dismisses it and restores full opacity. The context must
 * be an Activity for the dimming casts to succeed.
 */
package com.brivetro.teacher.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.ColumnData;
import com.brivetro.teacher.javabean.CompositionErrorBean;

import java.util.ArrayList;
import java.util.List;

public class ZwHighErrorsPopupWindow {
    @SuppressWarnings("unused")
    private static final String TAG = "ZwHighErrorsPopupWindow";
    private Context context;
    private ImageView iv_close;
    private BarChart barChartView;
    private ColumnData data;
    private View parentView;

    private PopupWindow window;
    private CompositionErrorBean compositionErrorBean;

    public ZwHighErrorsPopupWindow(Context context, CompositionErrorBean compositionErrorBean) {
        this.context = context;
        this.compositionErrorBean = compositionErrorBean;
        // Built eagerly, so the bean is read and the chart is populated during construction, not
        // at show time.
        window = initPopupWindow();
    }

    private void barChart(CompositionErrorBean error, BarChart chartView) {
        List<ColumnData> columnList = new ArrayList<>();
        // getData() is called directly on the bean, so the bean must not be null; a null or empty
        // data list just yields an empty column list and a chart with no bars.
        List<CompositionErrorBean.Data> dataList = error.getData();
        if (dataList != null && dataList.size() > 0) {
            for (CompositionErrorBean.Data bean :
                    dataList) {
                ColumnData columnData = new ColumnData();
                // yName keeps num as text, while yValue takes its intValue(), the integer part
                // used for the bar height.
                columnData.setyName(bean.getNum() + "");
                columnData.setyValue(bean.getNum().intValue());
                columnData.setxName(bean.getName());
                columnList.add(columnData);
            }
        }
        initBarChart(chartView, columnList);
    }

    private void initBarChart(final BarChart chart, final List<ColumnData> dataList) {
        chart.setNoDataText("没有数据哦");
        chart.setScaleEnabled(false);//防止放大缩小
        chart.setDoubleTapToZoomEnabled(false);//双击放大，默认为true
        chart.setExtraOffsets(10.0F, 10.0F, 10.0F, 10.0F);
        chart.getXAxis().setDrawGridLines(false);//是否显示X轴线
        /***XY轴的设置***/
        //隐藏描述
        chart.getDescription().setEnabled(false);
        //隐藏图例
        chart.getLegend().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        //x轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        // One unit past the last bar leaves room on the right; for example, 3 items give an axis
        // from 0.5 (set below, replacing the 0) to 4.
        xAxis.setAxisMaximum(dataList.size() + 1);
        chart.setVisibleXRange(0f, 5f);
        //X轴
        xAxis.setLabelCount(dataList.size() + 1);
        xAxis.setAxisMinimum(0.5f);
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.parseColor("#EBEBEB"));
        //设置坐标文字大小
        xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setTextSize(12f);
        xAxis.setYOffset(10.0f);
        // 第 1 根柱子对应 dataList 的第 0 项
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates, so 3.0 gives index 3 and item 2; with 3 items, 4.0 exceeds
                // the size and returns an empty label.
                int index = (int) value;
                if (index <= dataList.size()) {
                    return dataList.get(index-1).getxName();
                } else {
                    return "";
                }
            }
        });
        //隐藏右边 的坐标轴
        chart.getAxisRight().setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        //设置坐标轴的起始位置
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(10.0f);
        leftAxis.setTextColor(Color.parseColor("#999999"));
        leftAxis.setGridColor(Color.parseColor("#FFFFFF"));
        /***数据***/
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ColumnData data = dataList.get(i);
            // Positions start at 1 so they line up with the formatter's index-1 lookup.
            entries.add(new BarEntry(i + 1, data.getyValue()));
        }

        BarDataSet dataSet = new BarDataSet(entries, "");
        //柱形颜色
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#50BBFF"));
        colors.add(Color.parseColor("#29E3A8"));
        colors.add(Color.parseColor("#C975FF"));
        colors.add(Color.parseColor("#FF7F8B"));
        colors.add(Color.parseColor("#FF9E63"));
        colors.add(Color.parseColor("#50BBFF"));
        colors.add(Color.parseColor("#29E3A8"));

        // Colours are taken by bar index modulo seven, so an eighth bar reuses the first colour.
        dataSet.setColors(colors);
        dataSet.setValueTextColor(Color.parseColor("#333333"));
        dataSet.setValueTextSize(12f);
        BarData barData = new BarData(dataSet);
        barData.setBarWidth(0.3f);
        chart.setData(barData);
        chart.invalidate();
    }

    private PopupWindow initPopupWindow() {
        PopupWindow popupWindow;
        parentView = LayoutInflater.from(context).inflate(R.layout.zw_chart,
                null);
        // 第二个参数为宽度 第三个参数为高度
        popupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // This overrides the focusable value of true passed to the constructor just above.
        popupWindow.setFocusable(false);

        popupWindow.setOutsideTouchable(false);
        // 设置背景Drawable
        BitmapDrawable background = new BitmapDrawable();
        // 设置popUpwindow 的背景
        popupWindow.setBackgroundDrawable(background);
        //获取控件
        iv_close = (ImageView) parentView.findViewById(R.id.iv_close);
        // 图表
        barChartView = (BarChart) parentView.findViewById(R.id.columnCharts);
        barChart(compositionErrorBean, barChartView);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing and restoring opacity happen only while the popup is showing, so a
                // repeated tap does nothing, and opacity returns to 1 in step with the dismissal.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                    backgroundAlpha(1f);
                }
            }
        });
        return popupWindow;
    }

    // 展示pop
    public void ShowPopupWindows(Context context) {
        // The new context replaces the constructor's one before backgroundAlpha casts it, so the
        // Activity passed here is the one that gets dimmed.
        this.context = context;
        if (window == null) {
            window = initPopupWindow();
        }
        // 设置背景透明度
        backgroundAlpha(0.5f);
        // 设置窗口的显示位置：中间
        window.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }
    // 设置popUpwindow的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // These casts throw ClassCastException if the context is not an Activity.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        // lp is edited in place and takes effect only when setAttributes writes it back at the
        // end.
        lp.alpha = bgAlpha;
        // Exactly 1 clears the dim flag and any other value adds it; for example, 0.5f sets alpha
        // to 0.5 with dimming on.
        if (bgAlpha == 1) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
