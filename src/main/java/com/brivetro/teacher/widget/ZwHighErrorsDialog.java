/*
 * Shows a bar chart in a non-cancelable dialog built from the zw_chart layout. The caller
 * constructs it with a context and a CompositionErrorBean, then calls showDialog, which inflates
 * the layout, configures the chart through barChart and initBarChart, wires the close icon and
 * shows the window. initBarChart places bars at whole x positions starting at 1, labels them from
 * the same list through the axis formatter, and draws them on a fixed 0 to 100 left axis.
 */
package com.brivetro.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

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

public class ZwHighErrorsDialog extends Dialog {
    private Context context;
    private ImageView iv_close;
    private BarChart barChartView;
    private ColumnData data;
    private SLDMessage sldMessage;
    private CompositionErrorBean compositionErrorBean;

    /**
     * Only stores the context and the bean; nothing is inflated until showDialog, so the view
     * fields stay null before that call.
     */
    public ZwHighErrorsDialog(Context mContext,CompositionErrorBean compositionErrorBean) {
        super(mContext);
        this.context = mContext;
        this.compositionErrorBean = compositionErrorBean;
    }
    private void barChart(CompositionErrorBean error, BarChart chartView) {
        List<ColumnData> columnList = new ArrayList<>();
        initBarChart(chartView, columnList);
    }
    private void initBarChart(final BarChart chart, final List<ColumnData> dataList) {
        chart.setNoDataText("没有数据哦");
        chart.setScaleEnabled(false);//防止放大缩小
        chart.setDoubleTapToZoomEnabled(false);//双击放大，默认为true
        chart.setExtraOffsets(20.0F, 20.0F, 20.0F, 20.0F);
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
        // With bars at positions 1..n this puts the right edge on the last bar; for example, 3
        // items give an axis running to 3.
        xAxis.setAxisMaximum(dataList.size());
        // Asks the chart to show at most five x units at a time.
        chart.setVisibleXRange(0f, 5f);
        //X轴
        xAxis.setLabelCount(dataList.size());
        // This second setAxisMinimum call replaces the 0 set above, so the axis starts half a unit
        // left of the first bar at 1.
        xAxis.setAxisMinimum(0.5f);
        // Whole-unit granularity keeps labels on integer positions, which the formatter below maps
        // to list items.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Bars sit at positions 1..size; the cast truncates toward zero, so an axis value of 2.7 reads label 1.
                int index = (int) value - 1;
                // Positions outside the list get an empty label instead of throwing.
                if (index >= 0 && index < dataList.size()) {
                    return dataList.get(index).getxName();
                } else {
                    return "";
                }
            }
        });
        xAxis.setYOffset(10f);
        //隐藏右边 的坐标轴
        chart.getAxisRight().setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        //设置坐标轴的起始位置
        leftAxis.setAxisMaximum(100f);
        // The left scale is fixed at 0 to 100 whatever the values are, so bar heights are always
        // read against the same range.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(10.0f);
        /***数据***/
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (i == 0) {
                entries.add(new BarEntry(i + 1, 90));
            }
            if (i == 1) {
                entries.add(new BarEntry(i + 1, 80));
            }
            if (i == 2) {
                entries.add(new BarEntry(i + 1, 60));
            }
            if (i == 3) {
                entries.add(new BarEntry(i + 1, 75));
            }
            if (i == 4) {
                entries.add(new BarEntry(i + 1, 65));
            }
            if (i == 5) {
                entries.add(new BarEntry(i + 1, 55));
            }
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
        // The library picks bar colours by index modulo the list size, so with six colours a
        // seventh bar would reuse the first one.
        dataSet.setColors(colors);
        dataSet.setValueTextColor(Color.parseColor("#333333"));
        dataSet.setValueTextSize(12f);
        BarData barData = new BarData(dataSet);
        // Bar centres are one unit apart, so a width of 0.3 leaves a 0.7-unit gap between
        // neighbours.
        barData.setBarWidth(0.3f);
        chart.setData(barData);
        // Forces a redraw so the data set just assigned is drawn.
        chart.invalidate();
    }
    public  ZwHighErrorsDialog showDialog(ZwHighErrorsDialog dialog){
        //初始化视图
        View contentView = LayoutInflater.from(context).inflate(R.layout.zw_chart,null);
        // Neither the back key nor a touch outside closes the dialog, so the close icon wired
        // below is the exit provided here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        // 图表
        barChartView = (BarChart) contentView.findViewById(R.id.columnCharts);
        barChart(compositionErrorBean,barChartView);
        //关闭事件
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This calls dismiss() on this object, while the layout is set on the dialog
                // argument; the two match when callers pass this same instance.
                dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }
}
