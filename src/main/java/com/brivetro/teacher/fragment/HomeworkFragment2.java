/*
 * Shows up to nine homework-type cards plus one extra card, fills their titles and summaries from
 * a serialized list passed in the fragment arguments, and opens PublishActivity with a type code
 * when a card is tapped. onCreateView runs findViews, bindHomeworkTypes, setClickListeners and
 * hideCardsForVersion in that order. The binder needs the found views, and the version check
 * matches on the titles the binder has just written. dataBeans is shared by the binder and by
 * every numbered click listener, which read it at tap time. Unless the stored versionId is 3 or 1,
 * the card titled 自主纲要 is hidden.
 */
package com.brivetro.teacher.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.javabean.HomeworkModelBean;

import java.util.ArrayList;
import java.util.List;

public class HomeworkFragment2 extends PersonalCenterBaseFragment {

    private View rootView;
    private TextView titleView0;
    private TextView summaryView0;
    private TextView titleView1;
    private TextView summaryView1;
    private TextView titleView2;
    private TextView summaryView2;
    private TextView titleView3;
    private TextView summaryView3;
    private TextView titleView4;
    private TextView summaryView4;
    private TextView titleView5;
    private TextView summaryView5;
    private TextView titleView6;
    private TextView summaryView6;
    private TextView titleView7;
    private TextView summaryView7;
    private TextView titleView8;
    private TextView specialTitleView;
    private RelativeLayout layoutSlot2;
    private RelativeLayout layoutSlot1;
    private RelativeLayout layoutSlot3;
    private RelativeLayout layoutSlot4;
    private RelativeLayout layoutSlot5;
    private RelativeLayout layoutSlot6;
    private RelativeLayout layoutSlot7;
    private RelativeLayout layoutSlot8;


    private RelativeLayout layoutSlot0;
    private Bundle arguments;
    /**
     * Starts empty rather than null, so the size checks in the click listeners still work when no
     * arguments arrive.
     */
    private List<HomeworkModelBean.ConfigBean.DataBean> dataBeans = new ArrayList<>();
    private RelativeLayout specialLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Inflated against container without attaching, so the fragment framework adds the view
         // itself.
         rootView = inflater.inflate(R.layout.fragment_homework, container, false);

        findViews();

        //给各个页面的标题填值

        bindHomeworkTypes();

        // Listeners are set after binding but read dataBeans only when tapped, so they see the
        // list that binding stored.
        setClickListeners();

        // Must run after bindHomeworkTypes because it finds the card to hide by the title text set
        // there.
        hideCardsForVersion();

        return rootView;

    }


    private static String[] storagePermissions = {

            Manifest.permission.READ_EXTERNAL_STORAGE,

            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    /**
     * Hides at most one card: it checks titles in the order 2, 1, 3 to 8, then 0, and stops at the
     * first one that reads 自主纲要. With no match, every card stays visible. Titles that binding did
     * not overwrite keep their layout text and are compared as well.
     */
    private void hideSelfStudyCard() {

        if (titleView2.getText().equals("自主纲要")) {

            layoutSlot2.setVisibility(View.GONE);

        } else if (titleView1.getText().equals("自主纲要")) {

            layoutSlot1.setVisibility(View.GONE);

        }else if (titleView3.getText().equals("自主纲要")) {

            layoutSlot3.setVisibility(View.GONE);

        }else if (titleView4.getText().equals("自主纲要")) {

            layoutSlot4.setVisibility(View.GONE);

        }else if (titleView5.getText().equals("自主纲要")) {

            layoutSlot5.setVisibility(View.GONE);

        }else if (titleView6.getText().equals("自主纲要")) {

            layoutSlot6.setVisibility(View.GONE);

        }else if (titleView7.getText().equals("自主纲要")) {

            layoutSlot7.setVisibility(View.GONE);

        }else if (titleView8.getText().equals("自主纲要")) {

            layoutSlot8.setVisibility(View.GONE);

        }else if (titleView0.getText().equals("自主纲要")) {

            layoutSlot0.setVisibility(View.GONE);

        }
    }


    /**
     * Copies the title and summary of entries 0 to 7 into the matching slot views; an entry at
     * index 8 or later is never shown, so slot 8 keeps its layout title while its click still uses
     * dataBeans.get(8) when that entry exists. For example, a list of three entries fills slots 0
     * to 2 and leaves slots 3 to 8 unchanged.
     */
    private void bindHomeworkTypes() {

        arguments = getArguments();

        // With no arguments or no "dataBeans" entry, the list stays empty and every card keeps its
        // layout text; tapping a numbered card then does nothing.
        if (null != arguments) {

            // A key that is present but holds null is treated like a missing key, so dataBeans
            // stays empty.
            if (null!=arguments.getSerializable("dataBeans")) {


                // The stored object must be an ArrayList of DataBean; anything else makes this
                // cast throw ClassCastException. The list is kept in the field for the click
                // listeners.
                dataBeans = (ArrayList<HomeworkModelBean.ConfigBean.DataBean>) arguments.getSerializable("dataBeans");
                for (int i=0;i<dataBeans.size();i++) {
                    if (i==0) {

                        titleView0.setText(dataBeans.get(i).getTitle());

                        summaryView0.setText(dataBeans.get(i).getSummary());
                    }else if(i ==1) {
                        titleView1.setText(dataBeans.get(i).getTitle());

                        summaryView1.setText(dataBeans.get(i).getSummary());

                    }else if(i ==2) {

                        titleView2.setText(dataBeans.get(i).getTitle());

                        summaryView2.setText(dataBeans.get(i).getSummary());

                    }else if(i ==3){
                        titleView3.setText(dataBeans.get(i).getTitle());

                        summaryView3.setText(dataBeans.get(i).getSummary());

                    }else if(i ==4) {

                        titleView4.setText(dataBeans.get(i).getTitle());

                        summaryView4.setText(dataBeans.get(i).getSummary());
                    }else if(i ==5){
                        titleView5.setText(dataBeans.get(i).getTitle());

                        summaryView5.setText(dataBeans.get(i).getSummary());

                    }else if(i ==6) {

                        titleView6.setText(dataBeans.get(i).getTitle());

                        summaryView6.setText(dataBeans.get(i).getSummary());
                    }else if(i ==7){
                        // Entry 7's title and summary go into slot 7's views.
                        titleView7.setText(dataBeans.get(i).getTitle());

                        summaryView7.setText(dataBeans.get(i).getSummary());

                    }
                }
            }
        }

    }
    /**
     * Binds every card layout with its title and summary views; slot 8 has only a title view, and
     * the extra card uses its own ids.
     */
    private void findViews() {

        layoutSlot0 = rootView.findViewById(R.id.slot_layout_view_0);

        layoutSlot2 = rootView.findViewById(R.id.slot_layout_view_2);

        layoutSlot1 = rootView.findViewById(R.id.slot_layout_view_1);

        layoutSlot3 = rootView.findViewById(R.id.slot_layout_view_3);

        layoutSlot4 = rootView.findViewById(R.id.slot_layout_view_4);

        layoutSlot5 = rootView.findViewById(R.id.slot_layout_view_5);

        layoutSlot6 = rootView.findViewById(R.id.slot_layout_view_6);

        layoutSlot7 = rootView.findViewById(R.id.slot_layout_view_7);

        layoutSlot8 = rootView.findViewById(R.id.slot_layout_view_8);


        specialLayout = rootView.findViewById(R.id.versionId_3_layout);

        titleView0 = rootView.findViewById(R.id.title_tv_0);

        summaryView0 = rootView.findViewById(R.id.summary_tv_0);


        titleView1 = rootView.findViewById(R.id.title_tv_1);

        summaryView1 = rootView.findViewById(R.id.summary_tv_1);

        titleView2 = rootView.findViewById(R.id.title_tv_2);

        summaryView2 = rootView.findViewById(R.id.summary_tv_2);

        titleView3 = rootView.findViewById(R.id.title_tv_3);

        summaryView3 = rootView.findViewById(R.id.summary_tv_3);

        titleView4 = rootView.findViewById(R.id.title_tv_4);

        summaryView4 = rootView.findViewById(R.id.summary_tv_4);

        titleView5 = rootView.findViewById(R.id.title_tv_5);

        summaryView5 = rootView.findViewById(R.id.summary_tv_5);

        titleView6 = rootView.findViewById(R.id.title_tv_6);

        summaryView6 = rootView.findViewById(R.id.summary_tv_6);

        titleView7 = rootView.findViewById(R.id.title_tv_7);

        TextView slot7SummaryView = rootView.findViewById(R.id.summary_tv_7);

        titleView8 = rootView.findViewById(R.id.title_tv_8);

        // summaryView7 is bound to summary_tv_7.
        summaryView7 = rootView.findViewById(R.id.summary_tv_7);

        specialTitleView = rootView.findViewById(R.id.title_tv_3_special);

        TextView specialSummaryView = rootView.findViewById(R.id.summary_tv_3_special);

        specialLayout = rootView.findViewById(R.id.versionId_3_layout);

    }

    /**
     * Slots 0 to 8 each send their entry's hometype as the title_data extra, while the extra card
     * always sends 109.
     */
    private void setClickListeners() {


        // Each card reads its entry at tap time, not at bind time; a tap on slot n does nothing
        // unless there are at least n + 1 entries.
        layoutSlot0.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (dataBeans.size() <= 0) return;
                // Concatenating with an empty string gives the string form of whatever getHometype
                // returns.
                String hometype_data = dataBeans.get(0).getHometype() +"";

                // Built from getActivity(), so the fragment must still be attached when the tap
                // arrives.
                Intent i = new Intent(getActivity(), PublishActivity.class);

                i.putExtra("title_data", hometype_data);

                startActivity(i);

            }

        });

        layoutSlot1.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (dataBeans.size() <= 1) return;
                String hometype_data = dataBeans.get(1).getHometype() +"";

                Intent i = new Intent(getActivity(), PublishActivity.class);

                i.putExtra("title_data", hometype_data);

                startActivity(i);

            }

        });

        layoutSlot2.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (dataBeans.size() <= 2) return;
                String hometype_data = dataBeans.get(2).getHometype() +"";


                Intent i = new Intent(getActivity(), PublishActivity.class);

                i.putExtra("title_data", hometype_data);

                startActivity(i);

            }

        });

        layoutSlot3.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (dataBeans.size() <= 3) return;
                String hometype_data = dataBeans.get(3).getHometype() +"";

                Intent i = new Intent(getActivity(), PublishActivity.class);

                i.putExtra("title_data", hometype_data);

                startActivity(i);

            }

        });


        layoutSlot4.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (dataBeans.size() <= 4) return;
                String hometype_data = dataBeans.get(4).getHometype() +"";

                Intent i = new Intent(getActivity(), PublishActivity.class);

                i.putExtra("title_data", hometype_data);

                startActivity(i);

            }

        });


        layoutSlot5.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (dataBeans.size() <= 5) return;
                String hometype_data = dataBeans.get(5).getHometype() +"";

                Intent i = new Intent(getActivity(), PublishActivity.class);

                i.putExtra("title_data", hometype_data);

                startActivity(i);

            }

        });


        layoutSlot6.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (dataBeans.size() <= 6) return;
                String hometype_data = dataBeans.get(6).getHometype() +"";

                Intent i = new Intent(getActivity(), PublishActivity.class);

                i.putExtra("title_data", hometype_data);

                startActivity(i);

            }

        });


        layoutSlot7.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (dataBeans.size() <= 7) return;
                String hometype_data = dataBeans.get(7).getHometype() +"";

                Intent i = new Intent(getActivity(), PublishActivity.class);

                i.putExtra("title_data", hometype_data);

                startActivity(i);

            }

        });


        layoutSlot8.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (dataBeans.size() <= 8) return;
                String hometype_data = dataBeans.get(8).getHometype() +"";

                Intent i = new Intent(getActivity(), PublishActivity.class);

                i.putExtra("title_data", hometype_data);

                startActivity(i);

            }

        });


        // Uses no entry from dataBeans, so this card opens PublishActivity even when no arguments
        // were passed.
        specialLayout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                Intent i = new Intent(getActivity(),PublishActivity.class);

                i.putExtra("title_data", "109");

                startActivity(i);

            }

        });

    }


    /**
     * Reads versionId through SharedPrefsHelper. For 3 or 1 nothing changes; for 2, or for an
     * empty or null value, the 自主纲要 card is hidden.
     */
    private void hideCardsForVersion() {

        SharedPrefsHelper prefsHelper = new SharedPrefsHelper(getActivity());

        String uesrId = prefsHelper.getString2("versionId");


        //版本3和1显示自主纲要，其余版本隐藏

        if(TextUtils.isEmpty(uesrId) ||

                (!uesrId.equals("3") && !uesrId.equals("1"))) {

            // Runs only when the version is neither 3 nor 1, and it hides at most one card.
            hideSelfStudyCard();

        }
    }
}
