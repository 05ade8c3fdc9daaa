/*
 * Shows each FindExamPaperBean as a row with its id and name and reports taps on a row to an
 * ItemClickListener along with the row's position.
 */
package com.brivetro.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.FindExamPaperBean;

import java.util.List;

public class ExamPaperAdapter extends RecyclerView.Adapter<ExamPaperAdapter.ExamPaperViewHolder> {
  private List<FindExamPaperBean> exams;

  public ExamPaperAdapter(Context context, List<FindExamPaperBean> exams) {
    // The list is held by reference, so the caller's later changes show once the adapter is
    // notified.
    this.exams = exams;
  }

  @Override public ExamPaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_save_correct, parent, false);
    return new ExamPaperViewHolder(view);
  }

  @Override public void onBindViewHolder(ExamPaperViewHolder holder, final int position) {
    holder.idView.setText(exams.get(position).getId());
    holder.nameView.setText(exams.get(position).getName());
    // The handler reports the position bound here and looks up itemClickListener on each click, so
    // a listener set after binding is still used.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (itemClickListener != null) {
          itemClickListener.onItemClick(v, position);
        }
      }
    });
  }

  @Override public int getItemCount() {
    return exams.size();
  }

  public class ExamPaperViewHolder extends RecyclerView.ViewHolder {
    private TextView idView;
    private TextView nameView;

    public ExamPaperViewHolder(View itemView) {
      super(itemView);
      idView = (TextView) itemView.findViewById(R.id.tv_paper_id);
      nameView = (TextView) itemView.findViewById(R.id.tv_composition_name);
      LinearLayout item = (LinearLayout) itemView.findViewById(R.id.item_paper);
    }
  }

  //点击事件
  public interface ItemClickListener {
    void onItemClick(View view, int position);
  }

  /**
   * Reachable directly as well as through the setter; while it is null, taps do nothing.
   */
  public ItemClickListener itemClickListener;

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }
}
