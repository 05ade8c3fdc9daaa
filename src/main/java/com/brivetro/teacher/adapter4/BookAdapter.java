/*
 * Renders books as rows showing the subject name, the book name and a cover that Glide loads from
 * the item's URL, with a default drawable shown until the image arrives. setItems swaps the whole
 * list and calls notifyDataSetChanged, so every row rebinds. A tap on a row's root gives the
 * listener the bound position and the item found at that position.
 */
package com.brivetro.teacher.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.CountUserAiBooksBean;

import java.util.List;

/*
 *书籍列表
 */


public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {
    private Context context;
    private List<CountUserAiBooksBean.Data.Datas> items;

    public BookAdapter(Context context,  List<CountUserAiBooksBean.Data.Datas> items) {
        this.context = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout root;
        private ImageView cover;
        private TextView subject, title;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            cover = itemView.findViewById(R.id.cover);
            subject = itemView.findViewById(R.id.subject);
            title = itemView.findViewById(R.id.title);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.book_item, null);
        return new ViewHolder(view);
    }

    /**
     * Keeps the given list by reference, not a copy. Later edits to that list appear only after
     * another notify call.
     */
    public void setItems(List<CountUserAiBooksBean.Data.Datas> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Each item needs a non-null subject, since its name is read directly.
        viewHolder.subject.setText(items.get(i).getSubject().getName());
        viewHolder.title.setText(items.get(i).getName());
        // placeholder is set on the request before into(), which starts the load with the options
        // set so far.
        DrawableTypeRequest<String> request = Glide.with(context).load(items.get(i).getUrl());
        request.placeholder(R.drawable.img_default);
        request.into(viewHolder.cover);
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // items.get(i) runs when the row is tapped, not at bind time. After setItems,
                    // the object therefore comes from the new list at that index.
                    listener.onItemClick(v, i,items.get(i));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** 定义回调接口 */
    public interface ItemClickListener {
        void onItemClick(View v, int position, CountUserAiBooksBean.Data.Datas data);
    }
    public ItemClickListener listener;
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
