/*
 * Shows the picture items of one teaching section as a list, with the selected item's image from
 * app assets and its unit name beside it. onCreateView binds the widgets in initView before
 * initData fills them from the first item. mListener repeats the image and unit update for each
 * clicked row. Two buttons mark or clear every item, and the show button passes the marked items
 * to a StartPopWindow with the activity window dimmed.
 */
package com.brivetro.teacher.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.SourceFromAssetsFile;
import com.brivetro.teacher.Utils.StartPopWindow;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.adapter.teaching.AmusementListAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment_xzs extends Fragment implements View.OnClickListener {
	private View view;
	public List<AmusementInfo> amuseList;
	private AmusementListAdapter myListAdapter;
	private TextView unit3;
	private ListView lv;
	private ImageView iv;
	private Bitmap bitmap;
	private String path;
	private SourceFromAssetsFile sfaf;
	private StartPopWindow startPopWin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_xzs, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		unit3 = (TextView) view.findViewById(R.id.amuseedit_unit3);
		Button total = (Button) view.findViewById(R.id.amuseedit_total3);
		Button empty = (Button) view.findViewById(R.id.amuseedit_empty3);
		Button show = (Button) view.findViewById(R.id.amuseedit_show3);
		iv = (ImageView) view.findViewById(R.id.amuseedit_iv3);
		lv = (ListView) view.findViewById(R.id.amuseedit_list3);
		total.setOnClickListener(this);
		empty.setOnClickListener(this);
		show.setOnClickListener(this);
	}

	private void initData() {
		startPopWin = new StartPopWindow(getActivity());
		Menu menu = new Menu(getContext());
		// Loads the items of section "3"; initData reads item 0, so the list must not be empty.
		amuseList = menu.getTsExpandInfo1("3");
		sfaf = new SourceFromAssetsFile(getContext());
		myListAdapter = new AmusementListAdapter(getContext(), amuseList, mListener);
		lv.setAdapter(myListAdapter);
		AmusementInfo list = amuseList.get(0);
		myListAdapter.setSelectItem(0);
		myListAdapter.notifyDataSetChanged();
		unit3.setText(list.getUnit());
		// The asset path is "picture/" plus the item's mark, so mark "a.png" loads picture/a.png.
		path = "picture/" + list.getMark();
		bitmap = sfaf.getImageFromAssetsFile(path);
		iv.setImageBitmap(bitmap);
	}

	/**
	 * Row click: loads that item's image, shows its unit and highlights the row through
	 * setSelectItem before the adapter refresh.
	 */
	private AmusementListAdapter.MyClickListener mListener = new AmusementListAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			AmusementInfo list = amuseList.get(position);
			path = "picture/" + list.getMark();
			bitmap = sfaf.getImageFromAssetsFile(path);
			iv.setImageBitmap(bitmap);
			unit3.setText(list.getUnit());
			myListAdapter.setSelectItem(position);
			myListAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amuseedit_total3:
			// Sets the flag on every item and refreshes the adapter; the empty button clears all
			// of them the same way.
			for (int i = 0; i < amuseList.size(); i++) {
				AmusementInfo amuseInfo = amuseList.get(i);
				amuseInfo.setSelect(true);
				amuseList.set(i, amuseInfo);
				myListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.amuseedit_empty3:
			for (int i = 0; i < amuseList.size(); i++) {
				AmusementInfo amuseInfo = amuseList.get(i);
				amuseInfo.setSelect(false);
				amuseList.set(i, amuseInfo);
				myListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.amuseedit_show3:
			// Keeps the marked items in list order; an empty result only shows a toast and opens
			// no popup.
			List<AmusementInfo> amuseIsSelectedList = new ArrayList<AmusementInfo>();
			for (int i = 0; i < amuseList.size(); i++) {
				if (amuseList.get(i).isSelect()) {
					amuseIsSelectedList.add(amuseList.get(i));
				}
			}
			if (amuseIsSelectedList.size() == 0) {
				Toast toast = Toast.makeText(getContext(), "请选择内容", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// The popup is filled before the window is dimmed and shown; this section has no
				// audio to stop.
				startPopWin.initStartPopWindow(amuseIsSelectedList, "学知识-", 13);
				((AmusementEditActivity) getActivity()).setWindowAlpha(0.5f);
				startPopWin.ShowPopWindow();
			}
			break;
		default:
			break;
		}
	}

}
