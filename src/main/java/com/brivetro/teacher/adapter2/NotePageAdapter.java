/*
 * Displays saved note pages as RecyclerView rows, each with a cover image and page number, and
 * supports a selection mode. A long press on any row adds that row to selectedPositions, turns
 * editMode on and rebinds everything so every row shows its index badge. Taps on a badge then
 * toggle that page in and out of the selection. The selection is kept in three places that the
 * handlers update together: each page bean's check flag, the ordered selectedPositions list, and
 * the checkedCount/selectedCount counters. Each change is reported to the PageSelectListener with
 * the current count.
 */
package com.brivetro.teacher.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.BookPageLoader;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.javabean.UserCollectDetainInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotePageAdapter extends RecyclerView.Adapter<NotePageAdapter.PageViewHolder> {

    private Context context;
    private List<UserCollectDetainInfoBean.DataBean.DetailsBean> pages;
    public PageSelectListener listener; // 监听接口

    public NotePageAdapter(Context context, List<UserCollectDetainInfoBean.DataBean.DetailsBean> pages) {
        this.context = context;
        this.pages = pages;
        {
            BookPageLoader bookPageLoader = new BookPageLoader(context);
        }
        // 1024 * 1024 * 100 = 104,857,600 bytes is passed to StorageUtils.getStoragePath.
        // fiveFolder is the returned path with "Resource/images/" appended, and onBindViewHolder
        // looks for page images there.
        cacheSize = 1024 * 1024 * 100;
        // 本地图片缓存目录
        fiveFolder = StorageUtils.getStoragePath(cacheSize) + "Resource/images/";
    }

    private int selectedCount = 0;
    /**
     * Insertion order matters: a page's badge shows its 1-based index in this list, so selecting
     * positions 4 then 1 labels row 4 "1" and row 1 "2".
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    //取消集合
    private List<Integer> deselectedPositions = new ArrayList<>();

    /**
     * Sets checkedCount to the list size and redraws only the selected rows, with one
     * notifyItemChanged per entry.
     */
    private void notifySelectedChanged() {
        checkedCount = selectedPositions.size(); // 更新checkedCount为被选中的Item数目
        for (int i = 0; i < selectedPositions.size(); i++) {
            int position = selectedPositions.get(i);
            notifyItemChanged(position);
        }
    }
    private boolean editMode;

    @Override
    public int getItemCount() {
        return pages.size();
    }

    /**
     * Returns the live list rather than a copy, so callers see later changes and their own edits
     * change the badge numbering.
     */
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public interface PageSelectListener { // 监听接口
        void onItemSelected(View view, int position, int selectedCount,boolean isChecked);

        void onItemLongPressed(View view, int position, int selectedCount);
    }

    private int checkedCount = 0;
    private boolean firstLongPress = true;

    @Override
    public void onBindViewHolder(PageViewHolder holder, @SuppressLint ("RecyclerView") int position) {
        Log.d("TeachingNoteScjContentA", "onBindViewHolder: "+pages.get(position));
        holder.title.setText(pages.get(position).getBookName()); // 设置标题为书名
        Map imageNameMapIL = new HashMap();
        List imgListIL = new ArrayList();
        imgListIL.add(pages.get(position).getBgImgName());
        List imgNameListIL = new ArrayList();
        imgNameListIL.add(pages.get(position).getImgName());
        imageNameMapIL.put("imgList",imgListIL);
        imageNameMapIL.put("imgNameList",imgNameListIL);
        // Prefers a local file named by getImgName inside fiveFolder. If no such regular file
        // exists, it loads from ApiConfig.serverBase plus "images/pen/page/" plus getBgImgName.
        // Both paths show R.drawable.testp while loading.
        String filePath = fiveFolder+pages.get(position).getImgName();
        File file = new File(filePath);
        if (file.exists()&&file.isFile()) {
            com.bumptech.glide.DrawableRequestBuilder<java.io.File> requestBuilder = Glide.with(context).load(file);
            requestBuilder.placeholder(R.drawable.testp);
            requestBuilder.into(holder.coverImage);
        } else {
            com.bumptech.glide.DrawableRequestBuilder<String> requestBuilder = Glide.with(context).load(com.brivetro.teacher.Utils.ApiConfig.serverBase + "images/pen/page/" + pages.get(position).getBgImgName());
            requestBuilder.placeholder(R.drawable.testp);
            requestBuilder.into(holder.coverImage);
        }
        holder.pageText.setText(pages.get(position).getPage()); // 更改文本为页码
        // selectedCount grows by one each time a checked page is bound, so rebinding the same row
        // counts it again. The badge and long-press handlers overwrite it with
        // selectedPositions.size() before reporting it.
        if (pages.get(position).isCheck()) {
            selectedCount++;
        }
        if(pages.get(position).isCheck()){
            holder.indexBadge.setBackgroundResource(R.drawable.outline_checked);
            // Only pages present in selectedPositions get a number, computed as indexOf + 1, so
            // the first selected page reads 1.
            if (selectedPositions.contains(position)) {
                int selectedIndex = selectedPositions.indexOf(position) + 1;
                holder.indexBadge.setText(String.valueOf(selectedIndex));
            }
        }else{
            holder.indexBadge.setBackgroundResource(R.drawable.ic_outline_stroke_0);
            holder.indexBadge.setText("");
        }
        // editMode is set to true only by the long-press handler, so badges and their click
        // handler appear only after a long press.
        holder.indexBadge.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.indexBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A position not yet in the list is appended and checked. A listed position
                    // whose bean is checked is removed and unchecked. A listed position whose bean
                    // is unchecked is checked and appended.
                    if(!selectedPositions.contains(position)) {
                        selectedPositions.add(position);
                        deselectedPositions.remove(Integer.valueOf(position)); // Remove position from unselected positions list
                        pages.get(position).setCheck(true);
                        checkedCount++;
                    }else{
                        if (selectedPositions.contains(position)) {
                            if(pages.get(position).isCheck()){
                                selectedPositions.remove(Integer.valueOf(position));
                                deselectedPositions.add(position); // Add position to unselected positions list
                                pages.get(position).setCheck(false);
                                // Floors checkedCount at 0 so a removal can't make it negative.
                                if (checkedCount > 0) {
                                    checkedCount--;
                                } else {
                                    checkedCount = 0;
                                }
                            }else{
                                deselectedPositions.remove(Integer.valueOf(position)); // Remove position from unselected positions list
                                selectedPositions.add(position);
                                pages.get(position).setCheck(true);
                                checkedCount++;
                            }
                        }
                    }
                    // Recomputed from the list size rather than adjusted, so the count reported to
                    // the listener equals the number of entries in selectedPositions.
                    selectedCount = selectedPositions.size(); // 选中Item数目
                    listener.onItemSelected(v, position, selectedCount, pages.get(position).isCheck());
                    notifyItemChanged(position);
                }
            }
        });

        // 在onBindViewHolder方法中设置长按触摸事件的监听器并传递给listener
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // A long press only ever adds. Pressing an already selected row leaves the
                    // selection unchanged but still enters edit mode.
                    if (!selectedPositions.contains(position)) {
                        selectedPositions.add(position);
                        // The recount from the list just below replaces this increment.
                        if (firstLongPress) { // 只在第一次长按时增加checkedCount
                            checkedCount++; // 选中Item数目加1
                            firstLongPress = false; // 标记为已长按
                        }
                    }
                    // checkedCount is recounted from the list before selectedCount is taken from it.
                    checkedCount = selectedPositions.size();
                    selectedCount = checkedCount; // 更新selectedCount为checkedCount
                    listener.onItemLongPressed(v, position, selectedCount);
                    notifyItemChanged(position);
                    // RecyclerView rebinds on its next layout pass, so editMode is already true
                    // when these rows and the full rebind below run, and every row then shows its
                    // badge.
                    notifySelectedChanged();
                    // 进入编辑模式，显示序号标记
                    editMode = true;
                    notifyDataSetChanged();
                }
                // 返回true表示长按事件已被处理
                return true;
            }
        });
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PageViewHolder(View.inflate(context, R.layout.item_notepage, null));
    }


    public void setListener(PageSelectListener listener) { // 设置监听器
        this.listener = listener;
    }

    /**
     * Replaces the list reference, so badge numbering and the handlers use the new list from then
     * on. The beans' check flags are left unchanged.
     */
    public void setSelectedPositions(List<Integer> selectedPositions) { // 添加设置选中Item位置的方法
        this.selectedPositions = selectedPositions;
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView coverImage;
        private TextView pageText;
        private TextView indexBadge;
        private RelativeLayout container;

        public PageViewHolder(final View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
            coverImage = itemView.findViewById(R.id.image);
            container=itemView.findViewById(R.id.container);
            indexBadge = itemView.findViewById(R.id.pagecode_index);
            pageText = itemView.findViewById(R.id.pagecode);
        }
    }
    private String fiveFolder;
    long cacheSize ;
}
