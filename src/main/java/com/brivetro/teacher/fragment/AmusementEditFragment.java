/*
 * Shows the teaching items fetched with key "5" from TeachingDataStore as a checkable list. The
 * fields of the highlighted item appear in three text views, and the checked items are exported
 * through WordSavePopup. onCreateView inflates the layout, then initViews binds the views and
 * buttons, then initData fills the adapter and highlights item 0. That order matters because
 * initData writes to the views that initViews found. Row taps, the select-all and clear buttons
 * and the export button all work on the same items list and adapter.
 */
package com.brivetro.teacher.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.WordSavePopup;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.WordCard;
import com.brivetro.teacher.adapter.teaching.CheckListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AmusementEditFragment extends Fragment implements View.OnClickListener{
    /**
     * Shared with the adapter: checking and highlighting change the WordCard objects in place, and
     * the adapter must be notified before the list redraws.
     */
    public List<WordCard> items;
    private CheckListAdapter adapter;
    private WordSavePopup exporter;

    private ListView listView;
    private View rootView;
    private TextView typeView, meaningView, contentView;

    /**
     * Reads index 0 without a check, so it expects at least one stored item.
     */
    private void initData() {
        exporter=new WordSavePopup(getActivity());
        items = new TeachingDataStore(getContext()).getTeachingItems("5");
        // itemListener is set by a field initializer when the fragment is constructed, so it is
        // already non-null here.
        adapter = new CheckListAdapter(getContext(), items, itemListener);
        listView.setAdapter(adapter);

        WordCard wordCard = items.get(0);
        adapter.setSelectedPosition(0);
        adapter.notifyDataSetChanged();

        typeView.setText(wordCard.getType());
        meaningView.setText(wordCard.getMeaning());
        contentView.setText(wordCard.getContent());

    }

    private void initViews() {
        typeView = (TextView) rootView.findViewById(R.id.amusement_Body);
        meaningView = (TextView) rootView.findViewById(R.id.amusement_content);
        contentView = (TextView) rootView.findViewById(R.id.meaning_content);
        Button btn2Selectall = (Button) rootView.findViewById(R.id.selectAll_textTV);
        Button btn2Cancel = (Button) rootView.findViewById(R.id.cancel_SelectTV);
        Button outputBtn = (Button) rootView.findViewById(R.id.outputbtn);
        listView = (ListView) rootView.findViewById(R.id.list_amusements);
        // Lets long text scroll inside contentView instead of being cut off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn2Selectall.setOnClickListener(this);
        btn2Cancel.setOnClickListener(this);
        outputBtn.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_form,null);
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.selectAll_textTV://全选
                // Marks every card checked; the adapter redraws from the same list, so no new list
                // is built.
                for (int i = 0; i < items.size(); i++) {
                    WordCard wordCard = items.get(i);
                    wordCard.setChecked(true);
                    items.set(i, wordCard);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancel_SelectTV://取消选择
                for (int i = 0; i < items.size(); i++) {
                    WordCard wordCard = items.get(i);
                    wordCard.setChecked(false);
                    items.set(i, wordCard);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.outputbtn:
                // Collects checked cards in list order; for example, if cards 0 and 2 of three are
                // checked, the popup receives exactly those two.
                List<WordCard> wordCardList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isChecked()) wordCardList.add(items.get(i));
                }
                // With nothing checked, only a toast is shown and no popup opens.
                if (wordCardList.size() == 0) {
                    Toast.makeText(getContext(), "请选择内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The cast on the next line requires the host to be AmusementEditActivity; the
                    // window is dimmed to half opacity before the popup is shown.
                    exporter.showSavePopup(wordCardList,"文化背景-",15);
                    ((AmusementEditActivity)getActivity()).setWindowAlpha(0.5f);
                    exporter.show();
                }
                break;
        }
    }

    private CheckListAdapter.ItemClickListener itemListener = new CheckListAdapter.ItemClickListener() {

        @Override
        public void onItemClick(int position, View view) {
            // Repeats what initData does for item 0: highlight the tapped row and show its three
            // fields.
            WordCard wordCard = items.get(position);
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();

            typeView.setText(wordCard.getType());
            meaningView.setText(wordCard.getMeaning());
            contentView.setText(wordCard.getContent());

        }
    };
}
