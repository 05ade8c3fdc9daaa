/*
 * Shows page bitmaps in a RecyclerView and lets the user pick up to six, numbering the picks in
 * the order they were made. selectedFlags and orderList run parallel to bitmaps: the flag marks a
 * pick, and orderList holds its 1-based order or null. Tapping an unpicked page adds it with the
 * next number. Tapping a picked page drops it, moves every higher number down by one and rebinds
 * all rows so the badges update. After any tap the SelectionListener, if one is set, receives the
 * running count and the tapped position; pages only controls the favorite icon.
 */
package com.brivetro.teacher.adapter.teaching;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.UserBookPagesByBidBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageSelectAdapter extends RecyclerView.Adapter<PageSelectAdapter.PageHolder>{
    private int selectedCount = 0;
    /**
     * Holds one entry per bitmap, sized once in the constructor; bitmaps added later have no
     * entry.
     */
    private List<Boolean> selectedFlags;
    private Resources resources;
    private List<Bitmap> bitmaps;
    private Map<Integer, Integer> orderMap;
    /**
     * Holds the pick order for each position, or null when it is unpicked. After a removal the
     * numbers stay contiguous from 1 to selectedCount.
     */
    private List<Integer> orderList;
    private Context context;
    private List<UserBookPagesByBidBean.Data.UserBookPage> pages;

    public PageSelectAdapter(Context context,List<Bitmap> bitmaps,List<UserBookPagesByBidBean.Data.UserBookPage> pages) {
    	this.context = context;
    	this.bitmaps = bitmaps;
    	selectedFlags = new ArrayList<>();
    	resources = context.getResources();
        orderMap = new HashMap<>();
        orderList = new ArrayList<>();
        // Gives every bitmap an unpicked flag and a null order.
        for(Bitmap bp : bitmaps) {        	
        	selectedFlags.add(false);
        	orderList.add(null);
        }
        this.pages = pages;
    }

	@Override
	public int getItemCount() {
		return bitmaps!=null?bitmaps.size():0;
	}  

	@Override
    public void onBindViewHolder(PageHolder holder,@SuppressLint("RecyclerView") final int position) {
        holder.image.setImageBitmap(bitmaps.get(position));
        holder.indexText.setText(String.valueOf(position + 1));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectedFlags.get(position)) {
                    // At most six picks are allowed. A seventh tap shows a toast and changes no
                    // state, though the listener is still called.
                    if (selectedCount >=6) {
                        Toast.makeText(context, "您最多只能同时分享6张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedFlags.set(position, true);
                        selectedCount++;

                        // A new pick takes the next number, e.g. with two pages picked the third
                        // one becomes 3.
                        orderMap.put(position, selectedCount);
                        orderList.set(position, selectedCount);

                        Drawable drawable = resources.getDrawable(R.drawable.image_selected_selector);
                        holder.image.setForeground(drawable);

                        Drawable bg = resources.getDrawable(R.drawable.bg_sign_blue);
                        holder.badge.setBackground(bg);
                        holder.badge.setText(""+selectedCount);
                    }
                } else {
                	// Example: picks A=1, B=2 and C=3. Unpicking B sets its slot to null, and the
                	// loop changes C from 3 to 2, so the badges read 1 and 2.
                	Integer orderNumber = orderList.get(position);
                    selectedFlags.set(position, false);
                    selectedCount--;
                    
                    orderList.set(position, null);                    
                   
                    holder.image.setForeground(null);                    
                    
                    Drawable bg = resources.getDrawable(R.drawable.bg_sign_gray);
                    holder.badge.setBackground(bg);
                    holder.badge.setText("");

                    for (int i=0;i<orderList.size();i++) {
                        if(orderList.get(i)!=null) {
                            if (orderList.get(i) > orderNumber) orderList.set(i,orderList.get(i)-1);
                        }
                    }
                    // Every row is rebound because other rows' badge numbers may have changed. The
                    // pick path updates only the tapped row directly.
                    notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onSelectionChanged(selectedCount, position);
                }
            }
        });

        // Binding redraws the pick state from the lists, so a recycled holder shows the current
        // pick and number.
        if (selectedFlags.get(position)) {
            Resources res = context.getResources();
        	Drawable drawable = res.getDrawable(R.drawable.image_selected_selector);
            holder.image.setForeground(drawable);
			Drawable bg = res.getDrawable(R.drawable.bg_sign_blue);
			holder.badge.setBackground(bg);
			holder.badge.setText(""+String.valueOf(orderList.get(position)));
        } else {
            holder.image.setForeground(null);
			Drawable bg = resources.getDrawable(R.drawable.bg_sign_gray);
			holder.badge.setBackground(bg);
			holder.badge.setText("");
        }
          // The favorite icon shows only when the page's collect flag is non-null and nonzero. A
          // null page entry leaves the icon as the recycled view had it.
          if (pages != null) {
        	  if (pages.size() > position) {
        		  UserBookPagesByBidBean.Data.UserBookPage bookPage = pages.get(position);
        		  if (bookPage != null) {
        			  Integer collected = bookPage.getIsCollect();
        			  if (collected != null && collected != 0) {
        				  holder.favoriteIcon.setVisibility(View.VISIBLE);
        			  } else {
        				  holder.favoriteIcon.setVisibility(View.GONE);
        			  }
        		  }
        	  } else {
        		  holder.favoriteIcon.setVisibility(View.GONE);
        	  }
          } else  {
        	  holder.favoriteIcon.setVisibility(View.GONE);
          }
    }

	@Override
	public PageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_page_item, null);
		return new PageHolder(view);
	}

    class PageHolder extends RecyclerView.ViewHolder{
		ImageView image;
		TextView indexText;
        ImageView favoriteIcon; 
        TextView badge;
	    
		public PageHolder(View itemView) {
			super(itemView);
     	    image = (ImageView) itemView.findViewById(R.id.image);
     	    indexText = (TextView) itemView.findViewById(R.id.number);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.favorite);  
            badge = (TextView) itemView.findViewById(R.id.badge);
            RelativeLayout pageNumberLayout = (RelativeLayout) itemView.findViewById(R.id.page_number_layout);
		}
    }

    // 定义接口，用于回传页码选择状态
    public interface SelectionListener {
        void onSelectionChanged(int totalSelected, int selectedIndex);
    }

    private SelectionListener listener;

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }


}
