/*
 * Backs a ListView with parallel lists of titles and subtitles, where tapping a row makes it the
 * single selected row and shows an animated delete button on it. Selection is stored in the static
 * selectedMap, keyed by position, and in the static selectedName and selectedValue, so every
 * instance of the adapter shares it. getView reads the map to color each row and to scale its
 * delete button in or out. The row click handler rewrites the map and calls notifyDataSetChanged.
 * The delete handler removes the entry from the lists, calls the listener, then marks every
 * remaining position unselected. In single-line mode (type 2) the values list is never read or
 * changed.
 */
package com.brivetro.teacher.adapter.teaching;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义可删除StringListAdapter
 * 自定义为listView的adapter
 * 当被选中的Item时出现可删除按钮( X标示)
 * 上部TextView为title
 * 下部TextView为Text
 * 若不需要textView2 则应将type设置为2
 * */

public class DeletableListAdapter extends BaseAdapter {
  /**
   * names and values run in parallel: unless type is 2, values needs an entry for every index in
   * names, because getView reads both by position.
   */
  public ArrayList<String> names;        // 放置第一个TextView的数据
  public ArrayList<String> values;       // 放置第二个TextView的数据
  /**
   * Holds selection flags keyed by row position. getView leaves a position that has no entry here
   * unstyled.
   */
  public static Map<Integer,Boolean> selectedMap = new HashMap<Integer,Boolean>();  // 查找被选中的Item
  // 当前选中项的两个文本
  public static String selectedName = "";    
  public static String selectedValue = "";
  public List<Map<Integer,Integer>> extras;
  public DeleteListener deleteListener;  
  public int pendingIndex;
  
  private LayoutInflater inflater;
  class ItemHolder {
    LinearLayout container;
    TextView primaryText,secondaryText;
    ImageButton deleteButton;
  }
  private int type;

  /**
   * The list argument is not stored. type selects one of three row layouts: 0 and 1 are two-line
   * layouts and 2 is single-line.
   */
  public DeletableListAdapter(Context context,int type,final ListView list) {
	this.inflater = LayoutInflater.from(context);
	this.names = new ArrayList<String>();
	this.values = new ArrayList<String>();
	this.extras = new ArrayList<>();
	this.type = type;
  }
  
  public interface DeleteListener {
     void onDelete(int pos);
  }
  
  public void setDeleteListener(DeleteListener listener) {
	  this.deleteListener = listener;
  }

  public int getCount() {
	return this.names.size();
  }

  /**
   * Returns the position itself, not the stored text.
   */
  public Object getItem(int i) {
	return i;
  }

  public long getItemId(int i) {
	return i;
  }

  public View getView(final int position, View convertView, ViewGroup parent) {

    if(convertView==null) {
      ItemHolder qh = new ItemHolder();      
      if(this.type==0) {
        convertView = inflater.inflate(R.layout.view_double_linelist_item, null); 
      } else if(this.type==1) {
        convertView = inflater.inflate(R.layout.view_double_linelist_item2, null); 
      } else if(this.type==2) {
        convertView = inflater.inflate(R.layout.view_single_linelist_item, null); 
      }

      qh.container = (LinearLayout) convertView.findViewById(R.id.container);
      qh.primaryText = (TextView) convertView.findViewById(R.id.header);
      qh.secondaryText = (TextView) convertView.findViewById(R.id.secondary_text);
      qh.deleteButton = (ImageButton) convertView.findViewById(R.id.delete);

      convertView.setTag(qh);          
    }  
    // On fresh and recycled rows alike the holder is read back from the tag, so the child views
    // are looked up only once per inflated row.
    final ItemHolder qh = (ItemHolder)convertView.getTag();
    // Tags the delete button with its current position, e.g. "ivDelete3" for row 3.
    qh.deleteButton.setTag("ivDelete"+position);  
    
    qh.primaryText.setText(names.get(position));     // 设置第一个textview显示的数据
    if(this.type!=2) {      
      qh.secondaryText.setText(values.get(position)); // 设置第二个textview显示的数据 若置为2则不设置
    }

    // Rows with no map entry, as before the first tap, skip the color and button styling entirely.
    if(selectedMap.get(position)!=null) {
      if(selectedMap.get(position)) {
        qh.primaryText.setTextColor(Color.parseColor("#099cff"));
        if(this.type!=2) {
          qh.secondaryText.setTextColor(Color.parseColor("#099cff"));
        }
        qh.deleteButton.setVisibility(View.VISIBLE); // 若被选中则展示 quit键

        // The property name only carries the value. ScaleAnimatorListener applies each animated
        // value from 0 to 1 as the button's X and Y scale, so over 300 ms the button grows from
        // nothing to full size.
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(qh.deleteButton,"abc",0,1.0f);
        valueAnimator.addUpdateListener(new ScaleAnimatorListener(qh));
        valueAnimator.setDuration(300);
        valueAnimator.start();
        
      } else {
        qh.primaryText.setTextColor(Color.parseColor("#000000")); 
        if(this.type!=2) {
          qh.secondaryText.setTextColor(Color.parseColor("#000000"));
        }
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(qh.deleteButton, "abc", 1.0f, 0.0f);
        valueAnimator.addUpdateListener(new ScaleAnimatorListener(qh));
        valueAnimator.setDuration(300);
        valueAnimator.start();
        qh.deleteButton.setVisibility(View.GONE); // 若未被选中则消除 quit键
      }
    }  
  
    // Rebuilds the map for every current position so exactly one entry is true. For example,
    // tapping row 2 of 4 leaves {0:false, 1:false, 2:true, 3:false} and records row 2's texts as
    // the selected pair.
    qh.container.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        for (int i=0;i<names.size();i++) {
          selectedMap.put(i,false);
          if (i == position) {              
            selectedMap.put(i,true);
            selectedName = names.get(position);
            if(type!=2) {
              selectedValue = values.get(position);
            }
          } else {
            selectedMap.put(i,false);
          }
        }
        notifyDataSetChanged();
      }
    });

    // position is the index captured when this view was last bound. Since notifyDataSetChanged
    // rebinds the rows, later taps use the updated index.
    qh.deleteButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Clears the remembered selection only when the deleted row's text matches it. In two-line
        // mode both the title and the value must match.
        if(type!=2) {
          if (names.get(position).equals(selectedName) && values.get(position).equals(selectedValue)) {
            selectedName = null;
            selectedValue = null;
          }
        } else if(type==2) {
          if (names.get(position).equals(selectedName)) {
            selectedName = null;
          }        	
        }
        // Removing an entry shifts every later row up one place, so the old position-keyed
        // selection no longer lines up and is rebuilt below.
        names.remove(position);
        if(type!=2) {
          values.remove(position);
        }
        notifyDataSetChanged();
        
        // The listener receives the index the row had before it was removed.
        if (deleteListener != null) {
        	deleteListener.onDelete(position);
        }
          
        selectedMap.clear();
        for (int i=0;i<names.size();i++) {  // 保证删除元素后，元素均未被选中
          selectedMap.put(i,false);
        }
        notifyDataSetChanged();
      }
    });
      
    return convertView;
  }
  
  /**
   * Sets the delete button's X and Y scale from the animator's current float, so 0 shrinks it to
   * nothing and 1.0 shows it at full size.
   */
  public class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	  ItemHolder holder;
      public ScaleAnimatorListener(ItemHolder holder) {
	      this.holder = holder;
      }
      
      public void onAnimationUpdate(ValueAnimator animation) {
          //得到当前值
          Float value = (Float) animation.getAnimatedValue();
          //设置缩放比例
          holder.deleteButton.setScaleX(value);    
          holder.deleteButton.setScaleY(value);
      }
  
  }
}
