/*
 * Lists report periods in a RecyclerView and opens LearnReportDetailActivity for the chosen one.
 * Each filled row gets the period title, the day part of its date, an HTML summary built from the
 * knowledge and maintype counts, and a click handler that checks moreFlag when tapped. The report
 * type and the optional student and class fields given to the constructor are copied into every
 * detail intent; with the three-argument constructor those three extras are sent as null.
 */
package com.brivetro.teacher.adapter6;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.me.LearnReportDetailActivity;
import com.brivetro.teacher.javabean.ReportMonthBean;

import java.util.List;

/**
 * Shows one row per report period. A row is filled in only when its dataFlag is 1; any other row
 * has its texts and click listener cleared.
 */
public class ReportMonthAdapter extends RecyclerView.Adapter<ReportMonthAdapter.ReportMonthViewHolder> {
    /**
     * Row source; getItemCount treats null as zero rows, while onBindViewHolder indexes it
     * directly.
     */
    private List<ReportMonthBean.ListsBean> months;
    /**
     * Kept so click handlers can build intents and toasts after binding.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Passed on unchanged as the reportType extra.
     */
    private String reportType;

    private String classId;

    private String studentName;

    private String studentId;

    /**
     * Leaves studentId, studentName and classId null; they still go into the intent, as null
     * extras.
     */
    public ReportMonthAdapter(Context context, List<ReportMonthBean.ListsBean> months,
                              String reportType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.months = months;
        this.reportType = reportType;
    }

    public ReportMonthAdapter(Context context, List<ReportMonthBean.ListsBean> months,
                              String reportType, String studentId, String studentName, String classId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.months = months;
        this.reportType = reportType;

        this.studentId = studentId;
        this.studentName = studentName;
        this.classId = classId;

    }

    @Override
    public void onBindViewHolder(@NonNull ReportMonthViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Log.d("adapter","222");
        // The click handler below captures this bean, not position, so it opens the period it was
        // bound with.
        ReportMonthBean.ListsBean bean = months.get(position);
        // A null bean or a dataFlag other than 1 clears the texts and the click listener.
        if (bean != null && bean.getDataFlag() == 1) {

            // Only the last row hides the more arrow; every other row shows it.
            if (position == months.size() - 1) {
                holder.moreImage.setVisibility(View.GONE);
            } else {
                holder.moreImage.setVisibility(View.VISIBLE);
            }

            String monthStr = bean.getMonthStr();
            holder.monthTitle.setText(monthStr);

            String month = bean.getMonth();

            // The date is split on dashes and the third field becomes the day text, so a value
            // "A-B-C" shows "C"; getMonth must have at least three dash-separated parts.
            String[] split = month.split("-");

            holder.dayText.setText(split[2]);

            ReportMonthBean.ListsBean.KnowledgeBean knowledge = bean.getKnowledge();
            ReportMonthBean.ListsBean.Maintype maintype = bean.getMaintype();

            holder.monthText.setText(bean.getMonth());

            // Made visible for filled rows; the clearing branch leaves it as it was.
            holder.indicatorImage.setVisibility(View.VISIBLE);

            String content = "";

            // Defaults used when knowledge is null. Count strings go through Integer.valueOf, so
            // "07" is shown as 7, and a null or empty string is shown as 0.
            String totalCount = "0";
            Integer unmasterCount = 0;

            if (knowledge != null) {

                totalCount = knowledge.getTotalCount();
                unmasterCount = knowledge.getUnmasterCount();

                // The summary is HTML with the numbers in bold blue; the maintype sentence is
                // appended below, so both halves end up in one TextView.
                content = "本阶段共" + "<b>" +"<font size=\"13sp\" " + "color=#0FA2FF" + ">"
                        + ((totalCount!=null&&!totalCount.equals("")) ? Integer.valueOf(totalCount) : "0") + "</font>"  + "</b>"+ "个考察点，其中" +"<b>"+"<font size=\"13sp\" " + "color=#0FA2FF" + ">" + ((unmasterCount!=null) ? unmasterCount : 0) + "</font>" + "</b>"+"个掌握较差。";

            }

            else {

                content = "<p>本阶段共" + "<b>" +"<font size=\"13sp\" " + "color=#0FA2FF" + ">"
                        +  "0"+  "</font>"  + "</b>"+ "个考察点，其中" +"<b>"+"<font size=\"13sp\" " + "color=#0FA2FF" + ">" +  "0"+ "</font>" + "</b>"+"个掌握较差。";


            }


            // Appends the question-type half; a null maintype shows zeros.
            if (maintype != null) {

                String totalCount1 = maintype.getTotalCount();
                Integer unmasterCount1 = maintype.getUnmasterCount();

                content += "共" +  "<b>" +"<font size=\"13sp\" " + "color=#0FA2FF" + ">"
                        +((totalCount1!=null&&!totalCount1.equals("")) ? Integer.valueOf(totalCount1) : "0")+ "</font>" + "</b>" + "类题型，其中" + "<b>"+"<font size=\"13sp\" " + "color=#0FA2FF" + ">"+ ((unmasterCount1!=null&&!unmasterCount1.equals("")) ? Integer.valueOf(unmasterCount1) : 0) + "</font>" + "</b>"+"个掌握较差。</p>";

            } else {

                content += "共" + "<b>"+"<font size=\"13sp\" " + "color=#0FA2FF" + ">"+ "0" + "</font>"+"</b>" + "类题型，其中" + "<b>"+"<font size=\"13sp\" " + "color=#0FA2FF" + ">" + "0" + "</font>"+"</b>" + "个掌握较差。</p>";
            }

            // Html.fromHtml turns the bold and font tags into styled text for the TextView.
            holder.summaryText.setText(Html.fromHtml(content));

            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // moreFlag is read at tap time, not at bind time, and must be non-null because
                    // intValue is called on it; only 1 opens the detail screen, and any other
                    // value shows a toast.
                    if(bean.getMoreFlag().intValue() == 1) {

                        Intent intent = new Intent(ReportMonthAdapter.this.context, LearnReportDetailActivity.class);

                        intent.putExtra("month", bean.getMonth());

                        intent.putExtra("reportType", ReportMonthAdapter.this.reportType);

                        intent.putExtra("studentId", ReportMonthAdapter.this.studentId);

                        intent.putExtra("studentName", ReportMonthAdapter.this.studentName);

                        intent.putExtra("classId", ReportMonthAdapter.this.classId);

                        ReportMonthAdapter.this.context.startActivity(intent);


                    } else {

                        Toast.makeText(ReportMonthAdapter.this.context, "您选择的这份报告详情页没有数据，或者需要查看权限", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else {
            // Clearing every text and the listener stops a recycled row from showing another
            // period's data; moreImage and indicatorImage are not reset.
            holder.monthTitle.setText("");
            holder.dayText.setText("");
            holder.monthText.setText("");
            holder.summaryText.setText("");
            holder.detailButton.setOnClickListener(null);
        }

    }

    @NonNull
    @Override
    public ReportMonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("adapter","111");
        // The parent is passed only for layout params; RecyclerView attaches the row.
        View view = inflater.inflate(R.layout.fragment_report_month, parent, false);
        return new ReportMonthViewHolder(view);
    }

    @Override
    public int getItemCount() {
        Log.d("adapter","333");
        return months == null ? 0 : months.size();
    }

    /**
     * Caches the seven row views, including the detail container that receives the tap.
     */
    class ReportMonthViewHolder extends RecyclerView.ViewHolder {

        private TextView monthTitle;

        private TextView dayText;

        private TextView monthText;

        private TextView summaryText;

        private ImageView indicatorImage;

        private LinearLayout detailButton;

        private ImageView moreImage;

        public ReportMonthViewHolder(@NonNull View itemView) {
            super(itemView);

            monthTitle = itemView.findViewById(R.id.f_report_month_title);

            dayText = itemView.findViewById(R.id.f_report_month_day);

            monthText = itemView.findViewById(R.id.f_report_month_month);

            summaryText = itemView.findViewById(R.id.f_report_month_summary);

            indicatorImage = itemView.findViewById(R.id.f_report_month_indicator);

            detailButton = itemView.findViewById(R.id.f_report_month_detail);

            moreImage = itemView.findViewById(R.id.f_report_month_more);
        }
    }
}
