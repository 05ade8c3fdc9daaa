/*
 * Binds each CompositionCijuDataBean.DataBean to a list item showing its name and a
 * non-interactive bar chart of its average, minimum and maximum. onBindViewHolder passes the whole
 * list and the position to bindChart. bindChart reapplies every axis setting, entry and colour on
 * each bind, so a recycled chart shows the new item's data. The x axis labels come from a fixed
 * six-entry list read by position, and the y axis top is rounded up from the largest of the three
 * values.
 */
package com.brivetro.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.CompositionCijuDataBean;

import java.util.ArrayList;
import java.util.List;

public class CompositionBarAdapter extends RecyclerView.Adapter<CompositionBarAdapter.ChartViewHolder> {
  private Context context;
  private List<CompositionCijuDataBean.DataBean> items;

  public CompositionBarAdapter(Context context, List<CompositionCijuDataBean.DataBean> items) {
    this.context = context;
    this.items = items;
  }

  @Override public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated without a parent, so the attributes beginning with layout_ on the layout's root are
    // ignored.
    return new ChartViewHolder(View.inflate(context, R.layout.item_composition_analyze_know, null));
  }

  @Override public void onBindViewHolder(ChartViewHolder holder, int position) {
    holder.nameText.setText(items.get(position).getName());
    bindChart(items, holder.chart,position);
  }

  //填充柱状图
  private void bindChart(final List<CompositionCijuDataBean.DataBean> dataList,BarChart barChart,int position) {
    // The formatter below reads this list at x value minus one: x 2 gives "平均", x 4 gives "最低", x
    // 6 gives "最高", and x 1, 3 and 5 get blank labels.
    final List<String> labels = new ArrayList<>();
    labels.add(" ");
    labels.add("平均");
    labels.add("");
    labels.add("最低");
    labels.add("");
    labels.add("最高");

    //设置表格的无数据说明
    barChart.setNoDataText("没有数据哦");
    //设置是否可以缩放
    barChart.setScaleEnabled(false);
    barChart.setDoubleTapToZoomEnabled(false);
    barChart.setExtraOffsets(10, 10, 10, 10);
    /********************************************x轴相关*******************************************/
    XAxis xAxis = barChart.getXAxis();
    barChart.getXAxis().setDrawGridLines(false);
    //去掉表格说明
    barChart.getDescription().setEnabled(false);
    //去掉图例
    barChart.getLegend().setEnabled(false);
    barChart.setTouchEnabled(false);
    //x轴显示在底部
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    // The later setAxisMinimum(0.5f) overrides this, so the axis spans 0.5 to 7 (labels.size() +
    // 1).
    xAxis.setAxisMinimum(1.5f);
    xAxis.setAxisMaximum(labels.size() + 1);
    barChart.setVisibleXRange(0f, 5);

    xAxis.setLabelCount(labels.size() + 1);
    xAxis.setAxisMinimum(0.5f);
    xAxis.setAxisLineColor(Color.parseColor("#EBEBEB"));
    xAxis.setDrawGridLines(false);
    //top距离
    barChart.setExtraTopOffset(15f);

    xAxis.setGranularity(1f);
    xAxis.setSpaceMax(5);
    xAxis.setTextSize(10f);
    //设置现实标签
    xAxis.setValueFormatter(new ValueFormatter() {
      @Override public String getFormattedValue(float value) {
        int num = (int) value;
        // The cast truncates, so a value of 3.9 reads the label at index 2; any value above 6 gets
        // a blank label.
        if (num <= labels.size()) {
          return labels.get(num - 1);
        }
        return " ";
      }
    });

    /********************************************x轴相关*******************************************/
    xAxis.setYOffset(10);
    //设置x轴字体颜色
    xAxis.setTextColor(Color.parseColor("#333333"));
    //设置x轴字体大小
    xAxis.setTextSize(10f);

    /********************************************y轴相关*******************************************/
    //设置右侧y轴不可见
    barChart.getAxisRight().setEnabled(false);
    YAxis axisLeft = barChart.getAxisLeft();
    axisLeft.setLabelCount(6, true);
    axisLeft.setAxisMinimum(0f);
    //设置字体大小
    axisLeft.setTextSize(8f);
    //设置字体颜色
    axisLeft.setTextColor(Color.parseColor("#999999"));
    axisLeft.setAxisLineColor(Color.parseColor("#FFFFFF"));
    final List<String> values = new ArrayList<>();
    values.add(String.valueOf(dataList.get(position).getAvg()));
    values.add(String.valueOf(dataList.get(position).getMin()));
    values.add(String.valueOf(dataList.get(position).getMax()));

    /**
     * 动态设置Y轴的最高位
     */
    if (dataList.get(position).getAvg() > dataList.get(position).getMax() && dataList.get(position).getAvg() > dataList.get(position).getMin()){
      // The axis top is the largest of avg, min and max rounded up to the next multiple of 10. A
      // value of 83.2 gives ceil 84, then (84 + 9) / 10 * 10 = 90; exactly 80 stays 80.
      axisLeft.setAxisMaximum(((int)Math.ceil(dataList.get(position).getAvg())+9)/10*10);
    }
    else if (dataList.get(position).getMax() > dataList.get(position).getAvg() && dataList.get(position).getMax() > dataList.get(position).getMin()){
      axisLeft.setAxisMaximum(((int)Math.ceil(dataList.get(position).getMax())+9)/10*10);
    }
    else if (dataList.get(position).getMin() > dataList.get(position).getAvg() && dataList.get(position).getMin() > dataList.get(position).getMax()){
      axisLeft.setAxisMaximum(((int)Math.ceil(dataList.get(position).getMin())+9)/10*10);
    }else {
      // Reached when no single value is strictly largest. It uses max, and a max of 0 is treated
      // as 1, so three zeros give an axis top of 10 instead of 0.
      axisLeft.setAxisMaximum(((int)Math.ceil((dataList.get(position).getMax() == 0 ? 1 :dataList.get(position).getMax()))+9)/10*10);
    }

    /**************************************y轴相关************************************************/
    //设置数据
    List<BarEntry> barEntries = new ArrayList<>();
    BarDataSet barDataSet = new BarDataSet(barEntries, "");
    //y轴的数据，i为0和3时是占位的柱子
    for (int i = 0; i < labels.size(); i++) {
      if (i == 0) {
        barEntries.add(new BarEntry((float) i + 0.8f, 10001));
      }
      if (i == 1) {
        barEntries.add(new BarEntry((float) i + 1f, (float) dataList.get(position).getAvg()));
      }
      if (i == 2) {
        barEntries.add(new BarEntry((float) i + 1.9f, (float) dataList.get(position).getMin()));
      }
      if (i == 3) {
        barEntries.add(new BarEntry((float) i, 10001));
      }
      if (i == 4) {
        barEntries.add(new BarEntry((float) i + 1.9f, (float) dataList.get(position).getMax()));
      }
    }

    //成绩颜色
    List<Integer> colors = new ArrayList<>();
    // Colours are matched to entries by list order, not by x position. Index 0 and 3 are the
    // translucent placeholders, then the three opaque colours go to average, minimum and maximum.
    // Adding an entry needs a colour at the same index.
    colors.add(Color.argb(128,255,255,255));
    colors.add(Color.parseColor("#50BBFF"));
    colors.add(Color.parseColor("#FF7F8B"));
    colors.add(Color.argb(128,255,255,255));
    colors.add(Color.parseColor("#29E3A8"));
    barDataSet.setColors(colors);
    barDataSet.setValueTextColor(Color.parseColor("#333333"));
    barDataSet.setValueTextSize(10f);
    BarData data = new BarData(barDataSet);

    //设置所有柱形宽度占整个x轴间隔的比例(0~1f)
    data.setBarWidth(0.6f);

    barChart.setData(data);
    barChart.getXAxis().setGridColor(Color.parseColor("#F0F0F0"));
    barChart.getAxisLeft().setGridColor(Color.parseColor("#F0F0F0"));
    barChart.getAxisRight().setGridColor(Color.parseColor("#F0F0F0"));
    //更新数据
    barChart.invalidate();
  }

  @Override public int getItemCount() {
    return items.size();
  }

  /**
   * Holds one item's name text and chart, looked up once per inflated view.
   */
  public class ChartViewHolder extends RecyclerView.ViewHolder {
    private TextView nameText;
    private BarChart chart;

    public ChartViewHolder(View itemView) {
      super(itemView);
      nameText = (TextView) itemView.findViewById(R.id.tv_composition_name);
      chart = (BarChart) itemView.findViewById(R.id.composition_bar_chart);
    }
  }
}
