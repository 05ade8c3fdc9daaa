/*
 * Lists word cards from TeachingDataStore on the left, shows the picture and type of the selected
 * card on the right, and lets the user check cards and export the checked ones through
 * WordSavePopup. onCreateView finds the views, then initData loads the list and selects the first
 * card. Taps on list rows arrive through the adapter's ItemClickListener, while the select-all,
 * unselect and save buttons share one onClick.
 */
package com.brivetro.teacher.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SourceFromAssetsFile;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.WordSavePopup;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.WordCard;
import com.brivetro.teacher.adapter.teaching.CheckListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeachingSelectFragment extends Fragment implements View.OnClickListener{

    private View rootView;//自身fragment布局
    /**
     * Shared with CheckListAdapter; the checked flags set in onClick are read back when saving.
     */
    public List<WordCard> items;//单词卡数据
    private ListView listView;//左侧列表
    private CheckListAdapter itemAdapter;//列表适配器
    private ImageView pictureView;//右侧图片显示
    private SourceFromAssetsFile pictureLoader;//图片加载工具
    private Bitmap picture;//当前显示的图片
    private String currentPicturePath;//当前显示的图片路径
    private TextView titleView;//右侧标题

    private WordSavePopup exportHelper;// 保存弹出框

    /**
     * 列表适配器的点击事件回调
     */
    private CheckListAdapter.ItemClickListener itemClickListener = new CheckListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            WordCard item = items.get(position);//当前的item数据
            // This local path shadows the field, so the field keeps the first card's path from
            // initData. Example: a pinyin of abc loads the asset picture/abc.
            String currentPicturePath = "picture/" + item.getPinyin();
            picture = pictureLoader.getImageFromAssetsFile(currentPicturePath);
            pictureView.setImageBitmap(picture);
            titleView.setText(item.getType());
            // Marks the tapped row selected and redraws the list so the highlight moves.
            itemAdapter.setSelectedPosition(position);
            itemAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 初始化数据
     */
    private void initData() {
        exportHelper = new WordSavePopup(getActivity());

        TeachingDataStore dataStore = new TeachingDataStore(getContext());
        // Fetches the items for key 6; the list must hold at least one card, since the first one
        // is shown below.
        items = dataStore.getTeachingItems("6");
        pictureLoader = new SourceFromAssetsFile(getContext());
        itemAdapter = new CheckListAdapter(getContext(), items, itemClickListener);

        // listView is found in initViews, so initViews has to run before initData.
        listView.setAdapter(itemAdapter);//加载item数据

        //初始化默认的图片
        WordCard item = items.get(0);
        itemAdapter.setSelectedPosition(0);
        itemAdapter.notifyDataSetChanged();
        titleView.setText(item.getType());
        currentPicturePath = "picture/" + item.getPinyin();
        picture = pictureLoader.getImageFromAssetsFile(currentPicturePath);
        pictureView.setImageBitmap(picture);
    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.xcy_title);

        Button allSelet = (Button) rootView.findViewById(R.id.xcy_select_all);
        Button allUnSelet = (Button) rootView.findViewById(R.id.xcy_unselect);
        Button allSave = (Button) rootView.findViewById(R.id.xcy_save);

        pictureView = (ImageView) rootView.findViewById(R.id.xcy_picture);
        listView = (ListView) rootView.findViewById(R.id.xcy_list);

        allSelet.setOnClickListener(this);
        allUnSelet.setOnClickListener(this);
        allSave.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied.
        rootView = inflater.inflate(R.layout.teaching_7f0b0153, null);

        initViews();
        initData();

        return rootView;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xcy_select_all:
                // Sets each card checked in place; set puts back the same object and the adapter
                // redraws.
                for (int i = 0; i < items.size(); i++) {
                    WordCard wordCard = items.get(i);
                    wordCard.setChecked(true);
                    items.set(i, wordCard);
                    itemAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.xcy_unselect:
                for (int i = 0; i < items.size(); i++) {
                    WordCard wordCard = items.get(i);
                    wordCard.setChecked(false);
                    items.set(i, wordCard);
                    itemAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.xcy_save:
                // Collects the checked cards in list order.
                List<WordCard> selectedList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    WordCard wordCard = items.get(i);
                    if (wordCard.isChecked()) {
                        selectedList.add(items.get(i));
                    } else {
                        continue;
                    }
                }
                // With nothing checked only a toast shows and no popup opens.
                if (selectedList.size() == 0) {
                    Toast.makeText(getContext(), "请选择内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Passes the checked cards, the 学成语- name prefix and the value 16 to the
                    // popup, then dims the activity window to half opacity while it shows.
                    String topName = "学成语-";
                    int size = 16;
                    // The cast that follows throws ClassCastException unless getActivity() returns an
                    // AmusementEditActivity.
                    exportHelper.showSavePopup(selectedList, topName, size);
                    ((AmusementEditActivity) getActivity()).setWindowAlpha(0.5f);
                    exportHelper.show();
                }
                break;
            default:
                break;
        }

    }
}
