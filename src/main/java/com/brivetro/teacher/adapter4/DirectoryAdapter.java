/*
 * Shows a textbook's table of contents as one flat scrolling list with three levels: top
 * directories, their child chapters and the chapters' child sections. flatten walks the tree
 * depth-first into items, so each entry is followed by its descendants, and getItemViewType
 * recovers the level from each object's class. onCreateViewHolder and onBindViewHolder both switch
 * on that type (0, 1 or 2), so the holder class and the casts must stay in step with it. Clicks
 * reach a three-method listener; directory and chapter rows get a click listener only when they
 * have no children.
 */
package com.brivetro.teacher.adapter4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.GetAiHomeworkDetailsBean;

import java.util.ArrayList;
import java.util.List;

/** 课本目录
 */
public class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds Directories, Childs and ChildsSon objects mixed in display order. It is typed as
     * Object because the three levels share no common type here.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Builds the flat list right away; only its contents are copied into items.
     */
    public DirectoryAdapter(Context context, List<GetAiHomeworkDetailsBean.Data.Directories> list) {
        flatten(list);
    }

    /**
     * Clears first, so a second call replaces the list rather than appending to it. For example,
     * directory D with chapter C1 (sections S1 and S2) and chapter C2 (no sections) yields D, C1,
     * S1, S2, C2. Every directory and chapter must return a non-null child list, because each one
     * is iterated directly.
     */
    private void flatten(List<GetAiHomeworkDetailsBean.Data.Directories> directories) {
        items.clear();
        for (GetAiHomeworkDetailsBean.Data.Directories directory : directories) {
            items.add(directory);
            for (GetAiHomeworkDetailsBean.Data.Directories.Childs chapter : directory.getChilds()) {
                items.add(chapter);
                items.addAll(chapter.getChilds());
            }
        }
    }

    /**
     * The three holder classes hold the same fields from the same layout. Keeping them as separate
     * classes ties each one to its level through the casts in onBindViewHolder.
     */
    class DirectoryViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView pages;
        public DirectoryViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            pages = itemView.findViewById(com.brivetro.teacher.R.id.pages);
        }
    }

    class ChildViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView pages;
        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            pages = itemView.findViewById(com.brivetro.teacher.R.id.pages);
        }
    }

    class SonViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView pages;
        public SonViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            pages = itemView.findViewById(com.brivetro.teacher.R.id.pages);
        }
    }


    /**
     * Rebuilds the whole flattened list and redraws all rows.
     */
    public void setDirectories(List<GetAiHomeworkDetailsBean.Data.Directories> directories) {
        flatten(directories);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order, and anything that is neither Directories nor Childs
        // becomes type 2, where onBindViewHolder casts it to ChildsSon.
        if (items.get(position) instanceof GetAiHomeworkDetailsBean.Data.Directories) {
            return 0;
        } else if (items.get(position) instanceof GetAiHomeworkDetailsBean.Data.Directories.Childs){
            return 1;
        }else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            GetAiHomeworkDetailsBean.Data.Directories item= (GetAiHomeworkDetailsBean.Data.Directories) items.get(position);
            DirectoryViewHolder directoryViewHolder = (DirectoryViewHolder) holder;
            directoryViewHolder.title.setText(item.getName());
            directoryViewHolder.pages.setText(item.getPenPageIndex());
            // A non-zero hasChild marks a parent row, which is made non-clickable and given no
            // listener.
            if (item.getHasChild()!=0) {
                directoryViewHolder.itemView.setClickable(false);
            } else {
                directoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDirectoryClick(v,position,item);
                        }
                    }
                });
            }
        } else if (type==1){
            GetAiHomeworkDetailsBean.Data.Directories.Childs item= (GetAiHomeworkDetailsBean.Data.Directories.Childs) items.get(position);
            ChildViewHolder chapterViewHolder = (ChildViewHolder) holder;
            chapterViewHolder.title.setText(item.getName());
            chapterViewHolder.pages.setText(item.getPenPageIndex());

            if (item.getHasChild()!=0) {
                chapterViewHolder.itemView.setClickable(false);
            } else {
                chapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onChildClick(v,position,item);
                        }
                    }
                });
            }
        }else {
            GetAiHomeworkDetailsBean.Data.Directories.Childs.ChildsSon item= (GetAiHomeworkDetailsBean.Data.Directories.Childs.ChildsSon) items.get(position);
            SonViewHolder sectionViewHolder = (SonViewHolder) holder;
            String title=item.getName();
            // A section title is cut to begin at its first "第" when that character appears later
            // than the start. For example, "ab第3" shows as "第3", while names without "第" show
            // unchanged.
            if (!title.startsWith("第")){
                int start = title.indexOf("第");
                sectionViewHolder.title.setText(start >= 0 ? title.substring(start) : title);
            }else {
                sectionViewHolder.title.setText(title);
            }

            sectionViewHolder.pages.setText(item.getPenPageIndex());
            // Section rows always get a click listener, unlike the two upper levels.
            sectionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSonClick(v,position,item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three types inflate directory_item with the parent passed and attachToRoot set to
        // false, so each row gets the parent's layout params. Only the holder class differs
        // between them.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.brivetro.teacher.R.layout.directory_item, parent, false);
            return new DirectoryViewHolder(view);
        } else if (viewType==1){
            View view = LayoutInflater.from(parent.getContext()).inflate(com.brivetro.teacher.R.layout.directory_item, parent, false);
            return new ChildViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.brivetro.teacher.R.layout.directory_item, parent, false);
            return new SonViewHolder(view);
        }
    }

    /** 定义回调接口 */
    public interface DirectoryItemListener {
        void onDirectoryClick(View v, int position, GetAiHomeworkDetailsBean.Data.Directories directory);

        void onChildClick(View v, int position, GetAiHomeworkDetailsBean.Data.Directories.Childs chapter);

        void onSonClick(View v, int position, GetAiHomeworkDetailsBean.Data.Directories.Childs.ChildsSon son);
    }
    /**
     * Null until setListener is called, and every click is a no-op while it stays null.
     */
    public DirectoryItemListener listener;
    public void setListener(DirectoryItemListener listener) {
        this.listener = listener;
    }

}
