/*
 * Lists the teaching items stored under key "3" as checkable cards and shows the picture and type
 * of the selected card. The user can check or uncheck all cards and export the checked ones.
 * onCreateView finds the views before initData runs, because initData sets the adapter on the list
 * view and fills the title and picture views. The item list is shared by the item-click listener,
 * the adapter and the three buttons, which all read or change its entries.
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

public class TopicAudioInfo extends Fragment implements View.OnClickListener
{

	private View rootView;
	public List<WordCard> items;
	private ListView listView;
	private Button cancelButton, selectAllButton, exportButton;
	private CheckListAdapter adapter;
	private WordSavePopup exporter;

	private TextView titleView;
	private ImageView pictureView;
	private String currentPicturePath;
	private Bitmap bitmap;
	private SourceFromAssetsFile pictureLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_info_audio_topic, null);
		initViews();
		initData();
		return rootView;
	}

	/**
	 * Selecting a row loads the asset image named "picture/" plus the card's pinyin and shows the
	 * card type as the title. It also moves the adapter's highlight to that row, and
	 * notifyDataSetChanged redraws the rows so the highlight follows.
	 */
	private CheckListAdapter.ItemClickListener itemClickListener = new CheckListAdapter.ItemClickListener()
	{
		@Override
		public void onItemClick(int position, View convertView)
		{
			WordCard card = items.get(position);
			currentPicturePath = "picture/" + card.getPinyin();
			bitmap = pictureLoader.getImageFromAssetsFile(currentPicturePath);
			pictureView.setImageBitmap(bitmap);
			titleView.setText(card.getType());
			adapter.setSelectedPosition(position);
			adapter.notifyDataSetChanged();
		}
	};

	private void initData()
	{
		exporter = new WordSavePopup(getActivity());
		TeachingDataStore store = new TeachingDataStore(getContext());
		items = store.getTeachingItems("3");
		pictureLoader = new SourceFromAssetsFile(getContext());
		adapter = new CheckListAdapter(getContext(), items, itemClickListener);
		listView.setAdapter(adapter);
		// Shows the first item at start, so the list must hold at least one entry.
		WordCard current = items.get(0);
		adapter.setSelectedPosition(0);
		adapter.notifyDataSetChanged();
		titleView.setText(current.getType());
		currentPicturePath = "picture/" + current.getPinyin();
		bitmap = pictureLoader.getImageFromAssetsFile(currentPicturePath);
		pictureView.setImageBitmap(bitmap);
	}

	private void initViews()
	{
		titleView = (TextView) rootView.findViewById(R.id.tv_topic_title);
		selectAllButton = (Button) rootView.findViewById(R.id.btn_select_all);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		exportButton = (Button) rootView.findViewById(R.id.btn_export);
		pictureView = (ImageView) rootView.findViewById(R.id.iv_word);
		listView = (ListView) rootView.findViewById(R.id.lv_cards);
		selectAllButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		exportButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_cancel:
		{
			// Clears the checked flag on every entry in place and refreshes the list; the
			// select-all case below does the same with true.
			for (int i = 0; i < items.size(); i++)
			{
				WordCard card = items.get(i);
				card.setChecked(false);
				items.set(i, card);
				adapter.notifyDataSetChanged();
			}

		}
			break;
		case R.id.btn_select_all:
		{
			for (int i = 0; i < items.size(); i++)
			{
				WordCard card = items.get(i);
				card.setChecked(true);
				items.set(i, card);
				adapter.notifyDataSetChanged();
			}

		}
			break;
		case R.id.btn_export:
		{
			List<WordCard> choices = new ArrayList<WordCard>();
			for (int i = 0; i < items.size(); i++)
			{
				if (items.get(i).isChecked())
					choices.add(items.get(i));
			}
			// With nothing checked, a short toast is shown and the export popup is never opened.
			if (choices.size() == 0)
			{
				Toast.makeText(getContext(), "请选择内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// Hands only the checked entries to the popup, then dims the host window to half
			// opacity before showing it; the cast requires the host activity to be
			// AmusementEditActivity.
			exporter.showSavePopup(choices, "学知识-", 13);
			((AmusementEditActivity) getActivity()).setWindowAlpha(0.5f);
			exporter.show();

		}
			break;
		default:
			break;
		}
	}
}
