/*
 * Lets the user pick items from two lists of maps, units and classes, shown in a grid under two
 * tabs with a select-all box. Each map holds a "name" string and a Boolean "isselect" flag.
 * Selections are written straight into those maps, so the changes show up in the lists passed to
 * the constructor. selectMode decides which list the grid, toggling, counting and select-all work
 * on. show() builds the dialog, binds the views, starts on the unit tab and fills the grid; OK
 * dismisses the dialog and notifies the listener.
 */
package com.brivetro.teacher.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.List;
import java.util.Map;

public class GroupSelectDialog {
	private Context context;
	/**
	 * Each map must hold a non-null Boolean under "isselect", because getView, toggleItem and
	 * countSelected cast it directly.
	 */
	private List<Map<String, Object>> classList;
	private List<Map<String, Object>> unitList;
	private GroupAdapter adapter;
	private DialogViews views;
	private Dialog dialog;
	private LayoutInflater inflater;
	private SelectListener listener;
	/**
	 * 1 shows unitList in four columns; 2 shows classList in two columns.
	 */
	private int selectMode = 1;

	public interface SelectListener {
		public void onItemSelected(int selectType);
	}

	private class DialogViews {
		RadioGroup dialogTabs;
		CheckBox dialogCheckAll;
		GridView dialogGridView;
		TextView dialogCancel;
		TextView dialogOk;
		RadioButton dialogUnitTab;
		RadioButton dialogClassTab;
		TextView tabSelectLabel;
	}

	private class GroupAdapter extends BaseAdapter {
		private List<Map<String, Object>> items;
		private LayoutInflater inflater;

		private class ItemHolder {
			TextView name;
		}

		/**
		 * Holder for the row being bound. getView keeps holders in each row view's tag, so
		 * findViewById runs only when a row is inflated.
		 */
		private ItemHolder itemHolder;

		public GroupAdapter(List<Map<String, Object>> items) {
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = items.get(position);
			itemHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_dialog_group, null, false);
				itemHolder = new ItemHolder();
				itemHolder.name = (TextView) convertView
						.findViewById(R.id.selectDialog_item_name);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
			itemHolder.name.setText((String) map.get("name"));
			// Selected items get white text on the selected background; the others get grey text
			// on the normal background.
			if ((Boolean) map.get("isselect")) {
				itemHolder.name.setTextColor(Color.WHITE);
				itemHolder.name
						.setBackgroundResource(R.drawable.dialog_group_item_selected);
			} else {
				itemHolder.name.setTextColor(Color.parseColor("#666666"));
				itemHolder.name
						.setBackgroundResource(R.drawable.dialog_group_item_normal);
			}
			return convertView;
		}

	}

	public GroupSelectDialog(Context context, List<Map<String, Object>> classList,
			List<Map<String, Object>> unitList) {
		this.context = context;
		this.classList = classList;
		this.unitList = unitList;
		inflater = LayoutInflater.from(context);
	}

	public void show() {
		View view = inflater.inflate(R.layout.dialog_group_select, null, false);
		dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		dialog.setContentView(view);
		// Neither the back key nor a touch outside closes the dialog; only Cancel or OK do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		bindViews(view);
		// Each show() starts in unit mode on freshly bound views.
		selectMode = 1;
		updateModeTabs();
		refreshGrid();
		dialog.show();
	}

	private void bindViews(View view) {
		views = new DialogViews();
		views.dialogTabs = (RadioGroup) view
				.findViewById(R.id.selectDialog_tab);
		views.dialogCheckAll = (CheckBox) view
				.findViewById(R.id.selectDialog_checkAll);
		views.dialogGridView = (GridView) view
				.findViewById(R.id.selectDialog_gridView);
		views.dialogCancel = (TextView) view
				.findViewById(R.id.selectDialog_cancel);
		views.dialogOk = (TextView) view
				.findViewById(R.id.selectDialog_ok);
		views.dialogUnitTab = (RadioButton) view
				.findViewById(R.id.selectDialog_tabUnit);
		views.dialogClassTab = (RadioButton) view
				.findViewById(R.id.selectDialog_tabClass);
		views.tabSelectLabel = (TextView) view
				.findViewById(R.id.selectDialog_tabSelectLabel);
		views.dialogTabs
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// A tab change sets the mode first, because updateModeTabs and refreshGrid
						// both read selectMode.
						switch (checkedId) {
						case R.id.selectDialog_tabUnit:
							selectMode = 1;
							updateModeTabs();
							views.tabSelectLabel.setText("单元");
							refreshGrid();
							break;
						case R.id.selectDialog_tabClass:
							selectMode = 2;
							updateModeTabs();
							views.tabSelectLabel.setText("班级");
							refreshGrid();
						default:
							break;
						}
					}
				});
		views.dialogCheckAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The box's checked state has already flipped when this runs, so it reflects the
				// user's new choice.
				if (views.dialogCheckAll.isChecked()) {
					selectAll(true);
				} else {
					selectAll(false);
				}
			}
		});
		views.dialogGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				toggleItem(position);
			}
		});
		views.dialogCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		views.dialogOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					// The listener always receives 0; the chosen items are the ones whose isselect
					// flags are true in the lists.
					listener.onItemSelected(0);
				}
			}
		});
	}

	private void refreshGrid() {
		// An empty list leaves the previous adapter in place, so switching to an empty tab keeps
		// showing the other list's items.
		if (selectMode == 1) {
			if (unitList.size() > 0) {
				views.dialogGridView.setNumColumns(4);
				adapter = new GroupAdapter(unitList);
				views.dialogGridView.setAdapter(adapter);
				updateSelectAllBox();
			}
		} else {
			if (classList.size() > 0) {
				views.dialogGridView.setNumColumns(2);
				adapter = new GroupAdapter(classList);
				views.dialogGridView.setAdapter(adapter);
				updateSelectAllBox();
			}
		}

	}

	private void updateModeTabs() {
		if (selectMode == 1) {
			views.dialogUnitTab.setTextColor(Color.WHITE);
			views.dialogClassTab.setTextColor(Color.parseColor("#666666"));
		} else {
			views.dialogUnitTab.setTextColor(Color.parseColor("#666666"));
			views.dialogClassTab.setTextColor(Color.WHITE);
		}
	}

	private void toggleItem(int position) {
		Map<String, Object> map = null;
		// If the adapter still holds the other tab's list, the tap is ignored rather than toggling
		// the item at that index in the current mode's list.
		if (adapter.items != (selectMode == 1 ? unitList : classList)) {
			return;
		}
		if (selectMode == 1) {
			map = unitList.get(position);
		} else {
			map = classList.get(position);
		}
		if ((Boolean) map.get("isselect")) {
			// Deselecting is refused when it would leave nothing selected: with one selected item,
			// countSelected() is 1, so a toast is shown instead.
			if (countSelected() > 1) {
				map.put("isselect", false);
			} else {
				ToastUtils.show(context,"至少选择一项");
			}
		} else {
			map.put("isselect", true);
		}
		// The box is rechecked after each toggle: with 4 units and 3 selected, selecting the
		// fourth makes the count equal the size, which checks the box.
		updateSelectAllBox();
		adapter.notifyDataSetChanged();
	}

	private void updateSelectAllBox() {
		if (selectMode == 1) {
			if (countSelected() == unitList.size()) {
				views.dialogCheckAll.setChecked(true);
			} else {
				views.dialogCheckAll.setChecked(false);
			}
		} else {
			if (countSelected() == classList.size()) {
				views.dialogCheckAll.setChecked(true);
			} else {
				views.dialogCheckAll.setChecked(false);
			}
		}
	}

	/**
	 * Unchecking select-all keeps the first item selected and clears the rest, so at least one
	 * item stays selected, as toggleItem also requires.
	 */
	private void selectAll(boolean select) {
		List<Map<String, Object>> tempList = null;
		if (selectMode == 1) {
			tempList = unitList;
		} else {
			tempList = classList;
		}
		for (int i = 0; i < tempList.size(); i++) {
			Map<String, Object> map = tempList.get(i);
			if (select) {
				map.put("isselect", true);
			} else {
				if (i == 0) {
					map.put("isselect", true);
				} else {
					map.put("isselect", false);
				}
			}
		}
		adapter.notifyDataSetChanged();
		views.dialogCheckAll.setClickable(true);
	}

	/**
	 * Counts the true isselect flags in the current mode's list; for example, flags true, false,
	 * true give 2.
	 */
	private int countSelected() {
		int count = 0;
		List<Map<String, Object>> tempList = null;
		if (selectMode == 1) {
			tempList = unitList;
		} else {
			tempList = classList;
		}
		for (int i = 0; i < tempList.size(); i++) {
			Map<String, Object> map = tempList.get(i);
			if ((Boolean) map.get("isselect")) {
				count++;
			}
		}
		return count;
	}

	public void setListener(SelectListener listener) {
		this.listener = listener;
	}

}
