/*
 * Shows picture cards in a ViewPager next to a side list that can be toggled, keeping the list
 * selection and the current page in step. onCreateView finds the views, then initPager reads the
 * host ShowActivity's currentText. It parses ids from that text with TaskXmlHelper using 16, loads
 * the matching items from TeachingDataStore with "6", and builds the list adapter and one page per
 * item. Each page's image is read from assets at "picture/" plus the item's pinyin.
 */
package com.brivetro.teacher.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SourceFromAssetsFile;
import com.brivetro.teacher.Utils.TaskXmlHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.activity.teaching.WordCard;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;
import com.brivetro.teacher.adapter.teaching.WordAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReadingPagerFragment extends Fragment {
    /**
     * Shared by the list adapter and the pager, so list row i and page i always show the same
     * item.
     */
    public List<WordCard> items;
    private List<View> pageViews;
    private WordAdapter adapter;
    private View rootView;
    private LinearLayout panel;
    private ListView listView;
    private ViewPager viewPager;
    private TextView titleView;
    private ImageView toggleButton;
    /**
     * Starts false, so the first tap shows the panel and switches the icon to ic_hide.
     */
    private boolean expanded = false;
    private int currentIndex = 0;
    private SourceFromAssetsFile imageLoader;
    private String currentPath;
    private Bitmap currentBitmap;

    /**
     * Needs initViews to have run first, because it uses listView, viewPager and titleView.
     * items.get(0) requires at least one parsed item.
     */
    private void initPager(){
        String currentText = ((ShowActivity)getActivity()).currentText;
        TaskXmlHelper taskXmlHelper = new TaskXmlHelper();
        List<String> currentList = taskXmlHelper.parseTaskIdList(currentText,16);
        TeachingDataStore store = new TeachingDataStore(getContext());
        items = store.getExpandItemsByIds("6",currentList);
        // Must be set before populatePages, which reads every page's bitmap through it.
        imageLoader = new SourceFromAssetsFile(getContext());
        adapter = new WordAdapter(getContext(),items);
        listView.setAdapter(adapter);
        // Highlights the first row to match the pager's starting page.
        adapter.setSelectedPosition(0);
        adapter.notifyDataSetChanged();

        pageViews = new ArrayList<>();
        populatePages();
        viewPager.setCurrentItem(0);
        titleView.setText(items.get(0).getType());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){
                // The row position doubles as the page index. Moving the pager also fires
                // onPageSelected, which updates the highlight.
                currentIndex = position;
                viewPager.setCurrentItem(currentIndex);
                titleView.setText(items.get(currentIndex).getType());
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the list highlight too, so the list follows the pager whichever
                // one the user moves.
                currentIndex = position;
                adapter.setSelectedPosition(currentIndex);
                adapter.notifyDataSetChanged();
                titleView.setText(items.get(currentIndex).getType());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViews(){
        titleView = (TextView)rootView.findViewById(R.id.picture_pager_title);
        viewPager = (ViewPager)rootView.findViewById(R.id.picture_show_pager);
        toggleButton = (ImageView)rootView.findViewById(R.id.picture_toggle_btn);
        panel = (LinearLayout)rootView.findViewById(R.id.picture_side_panel);
        listView = (ListView)rootView.findViewById(R.id.picture_pager_list);

        toggleButton.setBackgroundResource(R.drawable.ic_list);
        toggleButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (expanded) {
                    expanded = false;
                    panel.setVisibility(View.GONE);
                    toggleButton.setBackgroundResource(R.drawable.ic_list);
                } else {
                    expanded = true;
                    panel.setVisibility(View.VISIBLE);
                    toggleButton.setBackgroundResource(R.drawable.ic_hide);
                }
            }
        });
    }

    /**
     * Needs pageViews to be created first. Pages are built in item order, so their indices match
     * the list rows.
     */
    private void populatePages(){
        View view;
        ImageView picture;

        for (int i=0;i<items.size();i++){
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_picture_card,null);
            picture = (ImageView) view.findViewById(R.id.picture_content);

            WordCard item = items.get(i);
            // Both fields are overwritten on each pass and keep only the last page's path and
            // bitmap.
            currentPath = "picture/" + item.getPinyin();
            currentBitmap = imageLoader.getImageFromAssetsFile(currentPath);
            picture.setImageBitmap(currentBitmap);


            pageViews.add(view);
        }

        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be found before initPager binds data to them.
        rootView = inflater.inflate(R.layout.fragment_picture_pager,null);
        initViews();
        initPager();
        return rootView;
    }
}
