/*
 * Shows a list of units built from the host activity's current text, with one ViewPager page per
 * unit holding three Chinese/English text pairs and speaker icons that play each pair's mp3 clip.
 * onCreateView runs initView to wire the list toggle and play button, then initData to parse the
 * units, build the list adapter and the pages, and bind page 0 through upData. Selecting a row or
 * swiping a page calls upData, which stops any playback and re-points the shared text-view fields
 * and voiceList at that page. The play button plays the page's three clips in order through the
 * static MediaPlayer, highlighting the pair being played.
 */
package com.brivetro.teacher.fragment;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.XmlInfo;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.activity.teaching.SYYInfo;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Show_syy extends Fragment{
    private TextView unit4;
    private TextView playText;
    private LinearLayout llListShow;
    private ImageView listShow;
    private ShowSYYListAdapter myListAdapter;

    private ViewPager vp;
    private View view;

    /**
     * Units shown by both the list and the pager; a list row and a page with the same position
     * refer to the same unit.
     */
    private List<SYYInfo> syyList;
    /**
     * File names of the three clips for the page last bound, replaced on every upData call and
     * read only when a clip is started.
     */
    private List<String> voiceList;
    private List<View> viewList;

    /**
     * The text-view fields point at views inside the currently selected page; upData re-points
     * them, and Mp3Player and changeColor color whatever they point at.
     */
    private TextView enText1;
    private TextView cnText1;
    private ImageView horn1;
    private TextView enText2;
    private TextView cnText2;
    private ImageView horn2;
    private TextView enText3;
    private TextView cnText3;
    private ImageView horn3;


    /**
     * Static, so one player is shared by every instance of this fragment; initData releases any
     * player left over before this instance starts.
     */
    private static MediaPlayer mediaPlayer;

    private ListView lv;
    /**
     * True only while the play button's three-clip sequence runs; while true, Mp3Player highlights
     * the current pair and the completion listener moves on to the next clip.
     */
    private boolean isPlay = false;
    private int index = 0;
    /**
     * Position 0 to 2 inside the sequence, matching both the voiceList entry and the text pair to
     * highlight.
     */
    private int voiceIndex;
    /**
     * Whether the unit list panel is open; the toggle icon image follows it.
     */
    private boolean isShow = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_show_syy,null);

        // initView must run first because initData sets the adapter on lv and calls upData, which
        // writes to playText through the views found here.
        initView();
        initData();

        return view;
    }

    private void initView() {
        unit4 = (TextView) view.findViewById(R.id.showsyy_unit4);
        playText = (TextView) view.findViewById(R.id.showsyy_playtext4);

        llListShow = (LinearLayout) view.findViewById(R.id.showsyy_ll_listshow);
        listShow = (ImageView) view.findViewById(R.id.showsyy_listshow4);
        vp = (ViewPager) view.findViewById(R.id.showsyy_viewpager);

        LinearLayout play4 = (LinearLayout) view.findViewById(R.id.showsyy_play4);
        lv = (ListView) view.findViewById(R.id.showsyy_list4);

        listShow.setBackgroundResource(R.drawable.gra_tag24);
        // Flips the list panel between gone and visible, swapping the toggle icon to match.
        listShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow){
                    isShow = false;
                    llListShow.setVisibility(View.GONE);
                    listShow.setBackgroundResource(R.drawable.gra_tag24);
                }else {
                    isShow = true;
                    llListShow.setVisibility(View.VISIBLE);
                    listShow.setBackgroundResource(R.drawable.gra_tag12);
                }
            }
        });
        // While a sequence runs, a press stops it and restores the idle label and default colors;
        // otherwise it starts the sequence at clip 0 with the label switched to the stop text.
        play4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay){
                    isPlay = false;
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    playText.setText("试听");
                    changeColor();
                }else{
                    isPlay = true;
                    playText.setText("结束");
                    voiceIndex = 0;
                    Mp3Player(voiceList.get(0));
                }
            }
        });
    }

    private void initData() {
        // Requires the host activity to be a ShowActivity, otherwise the cast throws
        // ClassCastException.
        String data = ((ShowActivity) getActivity()).currentText;

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;

        //得到音频
        XmlInfo xmlInfo = new XmlInfo();
        List<String> unitList = xmlInfo.parseSYYXmlWithPull(data,14);
        Menu menu = new Menu(this.getContext());
        syyList = menu.getSYYExpandInfo2(4,unitList);

        // The adapter must exist before upData runs, since upData calls setSelectItem on it.
        myListAdapter = new ShowSYYListAdapter();
        lv.setAdapter(myListAdapter);

        viewList = new ArrayList<View>();
        initViewPager();

        // The page listener is added further down, so nothing is selected through it yet;
        // upData(0) binds page 0 explicitly.
        vp.setCurrentItem(0);
        upData(0);

        // Throws if the parsed text produced no units, since get(0) needs at least one.
        unit4.setText(syyList.get(0).getUnitName());

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When the clicked row differs from the current page, setCurrentItem also fires
                // onPageSelected, so upData may run a second time for the same position, which
                // only rebinds the same page.
                upData(i);
                vp.setCurrentItem(i);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                upData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViewPager() {
        // Each unit needs at least three entries in its amuse list, as entries 0, 1 and 2 are read
        // without a size check.
        for (int i = 0; i < syyList.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.amuseshow_syy_viewpager, null);

            TextView cnText1 = (TextView)view.findViewById(R.id.showviewsyy_cntext1);
            TextView enText1 = (TextView)view.findViewById(R.id.showviewsyy_entext1);

            TextView cnText2 = (TextView)view.findViewById(R.id.showviewsyy_cntext2);
            TextView enText2 = (TextView)view.findViewById(R.id.showviewsyy_entext2);

            TextView cnText3 = (TextView)view.findViewById(R.id.showviewsyy_cntext3);
            TextView enText3 = (TextView)view.findViewById(R.id.showviewsyy_entext3);


            ImageView horn1 = (ImageView) view.findViewById(R.id.showviewsyy_horn1);
            ImageView horn2 = (ImageView) view.findViewById(R.id.showviewsyy_horn2);
            ImageView horn3 = (ImageView) view.findViewById(R.id.showviewsyy_horn3);

            SYYInfo syyInfo = syyList.get(i);
            List<AmusementInfo> amuseList = syyInfo.getAmuseList();

            cnText1.setText(amuseList.get(0).getCnText());
            enText1.setText(amuseList.get(0).getEnText());

            cnText2.setText(amuseList.get(1).getCnText());
            enText2.setText(amuseList.get(1).getEnText());

            cnText3.setText(amuseList.get(2).getCnText());
            enText3.setText(amuseList.get(2).getEnText());

            // Replaced on each pass, so after the loop it holds the last page's clips until
            // upData(0) binds page 0.
            voiceList=new ArrayList<>();
            voiceList.add(amuseList.get(0).getVoice());
            voiceList.add(amuseList.get(1).getVoice());
            voiceList.add(amuseList.get(2).getVoice());

            // Reads the voiceList field when clicked, not a per-page copy, so it plays clip 0 of
            // whichever page upData bound last.
            horn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ends a running sequence first and clears its highlight; with isPlay false,
                    // Mp3Player then plays this one clip without highlighting or chaining.
                    if (mediaPlayer != null) {
                        if (isPlay){
                            isPlay = false;
                            playText.setText("试听");
                            changeColor();
                        }
                        mediaPlayer.release();
                    }
                    Mp3Player(voiceList.get(0));
                }
            });
            horn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer != null) {
                        if (isPlay){
                            isPlay = false;
                            playText.setText("试听");
                            changeColor();
                        }
                        mediaPlayer.release();
                    }
                    Mp3Player(voiceList.get(1));
                }
            });
            horn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer != null) {
                        if (isPlay){
                            isPlay = false;
                            playText.setText("试听");
                            changeColor();
                        }
                        mediaPlayer.release();
                    }
                    Mp3Player(voiceList.get(2));
                }
            });
            viewList.add(view);
        }

        ViewListPagerAdapter viewPagerAdpter = new ViewListPagerAdapter(viewList);
        vp.setAdapter(viewPagerAdpter);

    }

    private void Mp3Player(String voice) {
        // During a sequence, the pair matching voiceIndex is highlighted before its clip starts.
        if (isPlay){
            switch (voiceIndex){
                case 0:
                    enText1.setTextColor(Color.parseColor("#fa9312"));
                    cnText1.setTextColor(Color.parseColor("#fa9312"));
                    break;
                case 1:
                    enText2.setTextColor(Color.parseColor("#fa9312"));
                    cnText2.setTextColor(Color.parseColor("#fa9312"));

                    break;
                case 2:
                    enText3.setTextColor(Color.parseColor("#fa9312"));
                    cnText3.setTextColor(Color.parseColor("#fa9312"));
                    break;
            }
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // The base folder is on external storage when it is mounted, otherwise under the app's
        // data directory.
        String sDir ="";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sDir ="/sdcard/tingshou/";
        }
        else{
            sDir="/data/data/com.brivetro.teacher/";
        }
        // For example, voice "a.mp3" with storage mounted gives "/sdcard/tingshou/book/mp3/a.mp3".
        sDir=sDir+"book/"+"mp3/"+voice;
        File file=new File(sDir);
        // When the file does not exist no new player is made and nothing plays.
        if(file.exists())
        {
            try {

                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(sDir);
                // prepare() is the synchronous form, so it blocks the calling thread until the
                // file is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();


            } catch (IOException e) {
                e.printStackTrace();
                // A failed load releases the player and ends any running sequence so the label and
                // colors go back to idle.
                mediaPlayer.release();
                if (isPlay){
                    isPlay = false;
                    playText.setText("试听");
                    changeColor();
                }
                return;
            }
        }
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The finished player is released before the next clip starts, so only one player
                // is live at a time.
                mp.release();
                if (isPlay){
                    // Returns the finished pair to the default color, then moves on: clip 0 leads
                    // to 1 and 1 leads to 2, and after clip 2 the sequence ends and the label
                    // returns to idle.
                    switch (voiceIndex){
                        case 0:
                            enText1.setTextColor(Color.parseColor("#4c4c4c"));
                            cnText1.setTextColor(Color.parseColor("#4c4c4c"));
                            break;
                        case 1:
                            enText2.setTextColor(Color.parseColor("#4c4c4c"));
                            cnText2.setTextColor(Color.parseColor("#4c4c4c"));
                            break;
                        case 2:
                            enText3.setTextColor(Color.parseColor("#4c4c4c"));
                            cnText3.setTextColor(Color.parseColor("#4c4c4c"));
                            break;
                    }

                    if (voiceIndex < 2){
                        voiceIndex++;
                        Mp3Player(voiceList.get(voiceIndex));
                    } else {
                        isPlay = false;
                        playText.setText("试听");
                    }
                }

            }
        });
    }

    /**
     * Makes page x current: stops playback, moves the list highlight, updates the unit title, and
     * re-points the text fields and voiceList at page x.
     */
    private void upData(int x) {
        index = x;
        if (mediaPlayer != null) {
            if (isPlay){
                isPlay = false;
                playText.setText("试听");
                changeColor();
            }
            mediaPlayer.release();
        }

        myListAdapter.setSelectItem(x);
        myListAdapter.notifyDataSetChanged();

        unit4.setText(syyList.get(x).getUnitName());

        // The fields are looked up again inside the selected page's view so later highlighting
        // changes this page's text and not one shown earlier.
        View vpView = viewList.get(index);
        cnText1 = (TextView)vpView.findViewById(R.id.showviewsyy_cntext1);
        enText1 = (TextView)vpView.findViewById(R.id.showviewsyy_entext1);

        cnText2 = (TextView)vpView.findViewById(R.id.showviewsyy_cntext2);
        enText2 = (TextView)vpView.findViewById(R.id.showviewsyy_entext2);

        cnText3 = (TextView)vpView.findViewById(R.id.showviewsyy_cntext3);
        enText3 = (TextView)vpView.findViewById(R.id.showviewsyy_entext3);


        SYYInfo syyInfo = syyList.get(index);
        List<AmusementInfo> amuseList = syyInfo.getAmuseList();

        // Must be rebuilt here because both the play button and the horn listeners read it at
        // click time.
        voiceList=new ArrayList<>();
        voiceList.add(amuseList.get(0).getVoice());
        voiceList.add(amuseList.get(1).getVoice());
        voiceList.add(amuseList.get(2).getVoice());
    }

    @Override
    public void onDestroy() {
        // Releases the shared player so audio does not keep playing after the fragment is gone.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
    /**
     * Puts all six text views of the current page back to the default color, clearing any
     * highlight left by a stopped sequence.
     */
    private void changeColor() {
        enText1.setTextColor(Color.parseColor("#4c4c4c"));
        cnText1.setTextColor(Color.parseColor("#4c4c4c"));
        enText2.setTextColor(Color.parseColor("#4c4c4c"));
        cnText2.setTextColor(Color.parseColor("#4c4c4c"));
        enText3.setTextColor(Color.parseColor("#4c4c4c"));
        cnText3.setTextColor(Color.parseColor("#4c4c4c"));
    }

    /**
     * Lists unit names from syyList and colors the selected row differently from the others.
     */
    private class ShowSYYListAdapter extends BaseAdapter {
        /**
         * Starts at -1 so no row is highlighted until upData sets a position.
         */
        private int selectItem = -1;
        @Override
        public int getCount() {
            return syyList.size();
        }

        @Override
        public Object getItem(int position) {
            return syyList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row already has its ViewHolder in the tag, so only new rows are inflated
            // and given one.
            if (view == null){
                view = LayoutInflater.from(getContext()).inflate(R.layout.amuseshow_listadapter_item,null);
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
            }
            ViewHolder holder = (ViewHolder)view.getTag();
            SYYInfo syyInfo = syyList.get(i);
            String unit = syyInfo.getUnitName();
            holder.textView.setText(unit);

            // Every row is recolored on each bind because recycled rows may still carry the other
            // color.
            if (selectItem == i){
                holder.textView.setTextColor(Color.parseColor("#099cff"));
            }else
                holder.textView.setTextColor(Color.parseColor("#646464"));
            return view;
        }
        class ViewHolder{
            public TextView textView;
            public ViewHolder(View view) {
                textView = (TextView) view.findViewById(R.id.amuseshow_list_item_textview);  }
        }
    }
}
