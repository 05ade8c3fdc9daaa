/*
 * Shows a grid of seven homework-type slots plus one extra entry, fills the slots from a list
 * passed in the arguments, and opens PublishActivity for the chosen type. onCreateView binds the
 * views first. populateItems then copies titles and summaries from list index i into slot i+1, and
 * setClickListeners attaches the taps. Each slot tap reads homeworkItems at tap time and sends
 * that entry's hometype as the "title_data" extra. The extra entry always sends "109".
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.javabean.HomeworkModelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ Description: 新建作业 类
 */
public class PublishTypeGridFragment extends PersonalCenterBaseFragment {

    private View           rootView;
    private RelativeLayout firstLayout;
    private TextView       firstTitle;
    private TextView       firstSummary;
    private TextView       secondTitle;
    private TextView       secondSummary;
    private RelativeLayout secondLayout;
    private TextView       thirdTitle;
    private TextView       thirdSummary;
    private RelativeLayout thirdLayout;
    private TextView       fourthTitle;
    private TextView       fourthSummary;
    private RelativeLayout fourthLayout;
    private TextView       fifthTitle;
    private TextView       fifthSummary;
    private RelativeLayout fifthLayout;
    private TextView       sixthTitle;
    private TextView       sixthSummary;
    private RelativeLayout sixthLayout;
    private TextView       seventhTitle;
    private TextView       seventhSummary;
    private RelativeLayout seventhLayout;
    private RelativeLayout type109Layout;
    private Bundle         arguments;
    /**
     * Starts as an empty list so the click handlers' size checks hold even when no arguments or no
     * "dataBeans" entry arrived; populateItems replaces it with the passed list.
     */
    private List<HomeworkModelBean.ConfigBean.DataBean> homeworkItems = new ArrayList<>();

    /**
     * 获取数据
     */
    private void populateItems() {

        // Arguments are null when the fragment was built without a bundle; then every slot keeps
        // the text from the layout and every indexed tap returns early.
        arguments = getArguments();
        if (arguments != null) {

            Serializable    itemsData = arguments.getSerializable("dataBeans");
            if(itemsData!=null){
            // The cast assumes the "dataBeans" value is an ArrayList; any other Serializable under
            // that key throws ClassCastException, and the element type is not checked here.
            homeworkItems = (ArrayList<HomeworkModelBean.ConfigBean.DataBean>) arguments.getSerializable("dataBeans");
            // Index i fills slot i+1. Example: a list of three fills the first three slots and
            // leaves slots four to seven with the layout's own text. Entries from index 7 on match
            // no branch and are skipped.
            for (int i = 0; i < homeworkItems.size(); i++) {
                if (i == 0) {
                    firstTitle.setText(homeworkItems.get(i)
                                                    .getTitle());
                    firstSummary.setText(homeworkItems.get(i)
                                                      .getSummary());
                } else if (i == 1) {
                    secondTitle.setText(homeworkItems.get(i)
                                                     .getTitle());
                    secondSummary.setText(homeworkItems.get(i)
                                                       .getSummary());
                } else if (i == 2) {
                    thirdTitle.setText(homeworkItems.get(i)
                                                    .getTitle());
                    thirdSummary.setText(homeworkItems.get(i)
                                                      .getSummary());
                } else if (i == 3) {
                    fourthTitle.setText(homeworkItems.get(i)
                                                     .getTitle());
                    fourthSummary.setText(homeworkItems.get(i)
                                                       .getSummary());
                } else if (i == 4) {
                    fifthTitle.setText(homeworkItems.get(i)
                                                    .getTitle());
                    fifthSummary.setText(homeworkItems.get(i)
                                                      .getSummary());
                } else if (i == 5) {
                    sixthTitle.setText(homeworkItems.get(i)
                                                    .getTitle());
                    sixthSummary.setText(homeworkItems.get(i)
                                                      .getSummary());
                } else if (i == 6) {
                    seventhTitle.setText(homeworkItems.get(i)
                                                      .getTitle());
                    seventhSummary.setText(homeworkItems.get(i)
                                                        .getSummary());
                }
            }
        }
        }

    }

    /**
     * 绑定id
     */
    private void findViews() {
        // Slot fields are tied to list indices only by their use in populateItems and
        // setClickListeners: firstLayout's tap reads index 0 and firstTitle shows index 0,
        // whatever the resource ids are called.
        firstLayout = rootView.findViewById(R.id.layout_listen_reading);
        seventhLayout = rootView.findViewById(R.id.word_up_layout);
        secondLayout = rootView.findViewById(R.id.text_reci_layout);
        thirdLayout = rootView.findViewById(R.id.micro_curriculum_layout);
        fourthLayout = rootView.findViewById(R.id.facetrain_layout);
        fifthLayout = rootView.findViewById(R.id.daily_test_layout);
        sixthLayout = rootView.findViewById(R.id.after_class_homework_layout);


        firstTitle = rootView.findViewById(R.id.homework_other_title);
        firstSummary = rootView.findViewById(R.id.homework_other_summary);
        secondTitle = rootView.findViewById(R.id.recite_title);
        secondSummary = rootView.findViewById(R.id.recite_summary);
        thirdTitle = rootView.findViewById(R.id.operation_title);
        thirdSummary = rootView.findViewById(R.id.operation_summary);
        fourthTitle = rootView.findViewById(R.id.face2face_title);
        fourthSummary = rootView.findViewById(R.id.face2face_summary);
        fifthTitle = rootView.findViewById(R.id.daily_test_title);
        fifthSummary = rootView.findViewById(R.id.daily_test_summary);
        sixthTitle = rootView.findViewById(R.id.after_class_homework_title);
        sixthSummary = rootView.findViewById(R.id.after_class_homework_summary);

        seventhTitle = rootView.findViewById(R.id.word_up_title);
        seventhSummary = rootView.findViewById(R.id.word_up_summary);
        // Not one of the indexed slots; its tap sends a fixed type rather than a list entry.
        type109Layout = rootView.findViewById(R.id.about_exam_layout);
    }



    /**
     * Each listener reads homeworkItems when tapped, not when attached, so it sees the list
     * populateItems stored. With an empty list all seven slot taps are no-ops, and only
     * type109Layout still opens PublishActivity.
     */
    private void setClickListeners() {
        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each slot reads a fixed index, so a tap does nothing unless homeworkItems holds
                // that entry. The type is turned into a String so the extra has the same type as the
                // literal "109" sent below.
                if (homeworkItems.size() < 1) return;
                String typeId = "" + homeworkItems.get(0)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });
        secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Second slot reads index 1; a one-entry list stops here.
                if (homeworkItems.size() < 2) return;
                String typeId = "" + homeworkItems.get(1)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });

        thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with two entries, the first two slots send the hometype at index 0 or
                // 1, and this guard (size < 3) makes the third slot's tap return.
                if (homeworkItems.size() < 3) return;
                String typeId = "" + homeworkItems.get(2)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });

        fourthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeworkItems.size() < 4) return;
                String typeId = "" + homeworkItems.get(3)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });

        fifthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (homeworkItems.size() < 5) return;
                String typeId = "" + homeworkItems.get(4)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });

        sixthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeworkItems.size() < 6) return;
                String typeId = "" + homeworkItems.get(5)
                                                  .getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });

        seventhLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Seventh slot reads index 6, the last index populateItems writes into a view.
                if (homeworkItems.size() < 7) return;
                String typeId = "" +  homeworkItems.get(6).getHometype();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", typeId);
                startActivity(intent);

            }
        });
        type109Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the literal "109" instead of a list entry, so this entry works even when
                // no list was passed.
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", "109");
                startActivity(intent);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching, since the fragment framework attaches the
        // returned view. findViews runs next because populateItems and setClickListeners both use
        // the bound views.
        rootView = inflater.inflate(R.layout.fragment_publish_list, container, false);
        findViews();
        populateItems();
        setClickListeners();
        return rootView;
    }
}
