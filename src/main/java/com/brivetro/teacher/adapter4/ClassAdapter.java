/*
 * Lists classes with each class's name, its student count in parentheses, and a check mark shown
 * only when the class's isCheck flag is set. Selection state lives in the data objects and the
 * adapter only reads it, so whoever changes isCheck must call setData or a notify method for the
 * rows to redraw. A tap on a row passes the listener the position and that row's class object,
 * both captured at bind time.
 */
package com.brivetro.teacher.adapter4;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.GetAiHomeworkClassBean;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {
    private Context context;
    private List<GetAiHomeworkClassBean.Data> classes;

    public ClassAdapter(Context context, List<GetAiHomeworkClassBean.Data> classes) {
        this.context = context;
        this.classes = classes;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout root;
        TextView name;
        ImageView check;
        TextView count;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            name = itemView.findViewById(R.id.name);
            count = itemView.findViewById(R.id.count);
            check = itemView.findViewById(R.id.check);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.class_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        GetAiHomeworkClassBean.Data clazz=classes.get(i);
        viewHolder.name.setText(clazz.getName());
        // The count is wrapped in HTML font tags and parsed by Html.fromHtml so the brackets and
        // the number can carry their own colours. For example, 32 students shows as "(32)", with
        // "(" and "32" in #999999 and ")" in #666666.
        String studentCount="<font color='#999999'>"+clazz.getStuNum()+"</font>";
        String html="<font color='#999999'>(</font>"+studentCount+"<font color='#666666'>)</font>";
        viewHolder.count.setText(Html.fromHtml(html));
        // Both branches set visibility because a recycled holder keeps whatever state the previous
        // row left on it.
        if (clazz.isCheck()){
            viewHolder.check.setVisibility(View.VISIBLE);
        }else {
            viewHolder.check.setVisibility(View.GONE);
        }
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, i,clazz);
                }
            }
        });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<GetAiHomeworkClassBean.Data> classes) {
        this.classes = classes;
        notifyDataSetChanged();
    }

    /** 定义回调接口 */
    public interface ItemClickListener {
        void onItemClick(View v, int position,GetAiHomeworkClassBean.Data data);
    }
    /**
     * Public, so callers can assign it directly or through setListener. While it is null, taps are
     * ignored.
     */
    public ItemClickListener listener;
}
