/*
 * Splits a passage passed in the launching intent into sentences and lets the user attach an
 * ordered list of annotation strings to whichever sentence is selected. The working list for the
 * selected sentence lives in annotations and is shown and edited through the drag-sort list. Each
 * sentence's list is stored through prefStore under the key kwId_i as JSON shaped {kwId_i: [...]};
 * it is seeded from the incoming "annotate" JSON at start and rewritten on Save or delete. Submit
 * merges every stored sentence entry into one JSON string and hands it back with RESULT_OK, so
 * anything not saved is not returned.
 */
package com.brivetro.teacher.activity.teaching;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.adapter.teaching.PostilAdapter;
import com.brivetro.teacher.adapter.teaching.TaskItemAdapter;
import com.brivetro.teacher.widget.AlertDialogModel;
import com.brivetro.teacher.widget.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KwjjPostilActivity_1 extends ActivityManager {
	private DragSortListView dragListView;
	/**
	 * Shared by the drag-sort adapter, the drop and remove listeners and every button handler; it
	 * always holds the annotations of the sentence at selectedIndex only.
	 */
	private List<String> annotations;
	private PostilAdapter annotateAdapter;
	private TextView sentenceText;
	private ListView sentenceList;
	private TextView saveText;
	private ImageView submitImage;
	private Button addButton;
	private Button editButton;
	private boolean editMode = false;
	/**
	 * The AnswerState correct flag marks the selected row (exactly one is set), and the complete
	 * flag marks a sentence that has at least one stored annotation.
	 */
	private List<AnswerState> sentences;
	private TaskItemAdapter sentenceAdapter;
	/**
	 * Kept as a string because it is concatenated into the pref keys; it is parsed back with
	 * Integer.parseInt to index sentences.
	 */
	private String selectedIndex = "0";
	private SharedPrefsHelper prefStore;
	private String kwId;
	private String kwText;
	/**
	 * Incoming JSON, expected as {kwId: {kwId_0: [...], kwId_1: [...]}}; empty or missing means no
	 * earlier annotations.
	 */
	private String annotateJson;

	private void initData() {
		prefStore = new SharedPrefsHelper(this);
		annotations = new ArrayList<String>();
		Intent intent = getIntent();
		kwId = intent.getStringExtra("kwId");
		Log.d("info", "kw_id:" + kwId);
		kwText = intent.getStringExtra("kwText");
		Log.d("info", "kw_text:" + kwText);
		annotateJson = intent.getStringExtra("annotate");
		Log.i("info", "annotate----in:" + annotateJson);
		/*初始化数据*/
		String kwTextsPre[];
		// A passage containing a colon is split into lines; otherwise it is split at full stops.
		// Submit repeats this exact rule so sentence indices match the kwId_i keys.
		if (kwText.contains(":")) {
			kwTextsPre = kwText.split("\\n");
		} else {
			kwTextsPre = kwText.split("\\.");
		}
		// 过滤问题字符
		String kwTexts[] = filterEmptyLines(kwTextsPre);
		sentences = new ArrayList<AnswerState>();
		for (int i = 0; i < kwTexts.length; i++) {
			AnswerState sentence = new AnswerState();
			if (kwText.contains(":")) {
				sentence.setText(kwTexts[i]);
			} else {
				sentence.setText(kwTexts[i] + ".");
			}

			sentences.add(sentence);
		}

		if (sentences.size() > 0) {
			// Starts with the first sentence selected, matching the initial selectedIndex of "0".
			sentences.get(0).setCorrect(true);

			SharedPreferences sp = getApplicationContext()
					.getSharedPreferences("sp_" + MyApplication.getUserId(),
							Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			// Removes any kwId_i entry already in this user's preferences file before seeding.
			for (int i = 0; i < kwTexts.length; i++) {
				edit.remove(kwId + "_" + i);
				edit.commit();
			}
			// 对于有标过的题目，首先获取已经标过的数据
			String currentJson = "";
			if (TextUtils.isEmpty(annotateJson)) {
				currentJson = "";
			} else {
				currentJson = annotateJson;
				Log.d("info", "currentJson--database--0:" + currentJson);
				JSONObject jsonObject = null;
				try {
					// If the incoming JSON has no kwId object, the JSONException is caught below
					// and no sentence is seeded.
					jsonObject = (JSONObject) new JSONObject(annotateJson).get(kwId);
					// 把当前题目下存储的标注跟句子匹配
					for (int i = 0; i < kwTexts.length; i++) {
						try {
							// A sentence with no array in the incoming JSON throws here and is
							// skipped, so it gets no stored entry.
							JSONArray jsonarray = jsonObject.getJSONArray(kwId + "_" + i);
							List<String> na = new ArrayList<String>();
							for (int k = 0; k < jsonarray.length(); k++) {
								String annotateary = jsonarray.getString(k);
								if (!TextUtils.isEmpty(annotateary))
									na.add(annotateary);
							}

							// Rewrites the array, minus empty strings, in the per-sentence shape
							// that Save writes and a sentence click reads back.
							String gg = buildAnnotateArrayJson(kwId + "_" + i, na);
							prefStore.putString(kwId + "_" + i, gg);
						} catch (JSONException e) {
							continue;
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(currentJson)) {
				Log.d("info", currentJson);
				// 对于有标注的准备一下数据
				annotations.clear();
				// Reads sentence 0 from the full nested incoming JSON. loadAnnotates returns null
				// only for an empty value, and an empty list when keys are missing.
				if (loadAnnotates(kwId, kwId + "_" + selectedIndex,
						currentJson) != null) {
					annotations.addAll(loadAnnotates(kwId, kwId + "_"
							+ selectedIndex, currentJson));
				}
				for (int i = 0; i < annotations.size(); i++) {
					Log.i("info", "annotates.size()0000:" + annotations.get(i));
				}
			}
			sentenceAdapter = new TaskItemAdapter(KwjjPostilActivity_1.this,
					sentenceList, sentences);
			sentenceList.setAdapter(sentenceAdapter);
			// The edit button is shown active only with two or more annotations; the add, save,
			// select and delete paths apply the same rule.
			if (annotations.size() > 1) {
				editButton.setBackgroundResource(R.drawable.edit_bg);
			} else {
				editButton.setBackgroundResource(R.drawable.edit_unclick);
			}
			/* 对于已经标过的题目，进行已做的标记 */
			for (int j = 0; j < kwTexts.length; j++) {
				if (TextUtils.isEmpty(annotateJson)) {
					String s = prefStore.getString2(kwId + "_" + j);
					if (loadAnnotates(kwId, kwId + "_" + j, s) != null
							&& loadAnnotates(kwId, kwId + "_" + j, s).size() > 0) {
						sentences.get(j).setComplete(true);
					}
				} else {
					// With incoming JSON, a sentence counts as done when its array there holds at
					// least one non-empty string.
					if (loadAnnotates(kwId, kwId + "_" + j, currentJson) != null
							&& loadAnnotates(kwId, kwId + "_" + j,
									currentJson).size() > 0) {
						sentences.get(j).setComplete(true);
					}
				}

			}
			sentenceAdapter.notifyDataSetChanged();

			// The label is blue HTML, rendered through Html.fromHtml and followed by the plain
			// sentence text.
			String sentenceStr = "<font color = \"#099cff\">【句子】:</font>"
					+ sentences.get(0).getText();
			sentenceText.setText(Html.fromHtml(sentenceStr));
		} else {
			sentenceText
					.setText(Html.fromHtml("<font color = \"#099cff\">【句子】:</font>"));
		}

		if (annotations != null) {
			annotateAdapter = new PostilAdapter(KwjjPostilActivity_1.this,
					annotations, dragListView);
			dragListView.setAdapter(annotateAdapter);
			annotateAdapter
					.setListener(new PostilAdapter.OnAnnotationChangedListener() {
						@Override
						public void onAnnotationChanged(int index,
								String newText) {
							// The adapter reports each typed change, and it is written back into
							// the shared list here, so Save persists what the user typed.
							if (index < annotations.size()) {
								annotations.set(index, newText);
							}
						}
					});
		}
	}

	private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			// Moves the dragged item. For example, from 0 to 2 on [a,b,c]: removing a gives [b,c],
			// and inserting at 2 gives [b,c,a].
			if (from != to) {
				String item = annotations.get(from);
				annotations.remove(from);
				annotations.add(to, item);
				annotateAdapter.notifyDataSetChanged();
			}
		}
	};

	private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Removes immediately, with no dialog and without writing to prefStore; the change is
			// stored only on the next Save.
			annotations.remove(which);
			annotateAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 初始化控件
	 */
	private void initViews() {
		saveText = (TextView) findViewById(R.id.save_text);
		submitImage = (ImageView) findViewById(R.id.submit);
		addButton = (Button) findViewById(R.id.add_button);
		editButton = (Button) findViewById(R.id.edit_button);
		dragListView = (DragSortListView) findViewById(R.id.text_list);
		dragListView.setDropListener(dropListener);
		dragListView.setRemoveListener(removeListener);

		sentenceList = (ListView) findViewById(R.id.sentence_list);
		sentenceText = (TextView) findViewById(R.id.sentence_text);
	}

	/**
	 * 过滤空数据
	 * 
	 * @param sr
	 * @return
	 */
	private String[] filterEmptyLines(String[] sr) {
		List<String> arrays = new ArrayList<String>();
		for (int i = 0; i < sr.length; i++) {
			// Only pieces that are exactly a lone "\r" or "\n" are dropped. "a\r\n\r\nb" split on
			// newline gives ["a\r","\r","b"] and keeps two, but an empty or blank piece is kept
			// and becomes a sentence.
			if (!sr[i].equals("\r") && !sr[i].equals("\n")) {
				arrays.add(sr[i]);
			}
		}
		String array[] = new String[arrays.size()];
		for (int i = 0; i < arrays.size(); i++) {
			array[i] = arrays.get(i);
		}
		return array;
	}

	/**
	 * 添加监听
	 */
	private void bindListeners() {
		submitImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject jsonObject = null;
				// If the incoming JSON fails to parse, jsonObject stays null and the result is
				// built fresh from stored entries.
				if (!TextUtils.isEmpty(annotateJson)) {
					try {
						jsonObject = new JSONObject(annotateJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				JSONObject childJsonObject = new JSONObject();
				try {
					if (null != jsonObject) {
						// When kwId is absent, getJSONObject throws, and the catch leaves
						// childJsonObject as the new empty object.
						if (jsonObject.getJSONObject(kwId) == null) {
							net.sf.json.JSONArray jsonArray = new net.sf.json.JSONArray();
							childJsonObject.put("kw_id", jsonArray);
						} else {
							childJsonObject = jsonObject.getJSONObject(kwId);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String kwTextsPre[];
				if (kwText.contains(":")) {
					kwTextsPre = kwText.split("\\n");
				} else {
					kwTextsPre = kwText.split("\\.");
				}
				for (int i = 0; i < kwTextsPre.length; i++) {
					System.out.println("kwTextsPre[]2222====" + kwTextsPre[i]);
				}
				// 过滤问题字符
				String kwTexts[] = filterEmptyLines(kwTextsPre);

				List<String> keys = new ArrayList<String>();
				List<String> values = new ArrayList<String>();
				// keys and values are parallel lists, one slot per sentence; they feed only the
				// fresh-build path when there was no incoming JSON.
				for (int i = 0; i < kwTexts.length; i++) {
					String s = prefStore.getString2(kwId + "_" + i);
					Log.d("info", "s" + i + ":" + s);
					keys.add(kwId + "_" + i);
					if (TextUtils.isEmpty(s)) {
						values.add("");
					} else {
						net.sf.json.JSONObject jsonobject = new net.sf.json.JSONObject();
						// Parses the stored {kwId_i: [...]} entry and keeps the array's JSON text,
						// for example ["x","y"], as the value.
						values.add(net.sf.json.JSONObject.fromObject(prefStore.getString2(kwId + "_" + i)).get(kwId + "_" + i).toString().trim());
					}
					// With incoming JSON, each stored array replaces that sentence's array in
					// childJsonObject. Sentences with no stored entry keep the incoming array, and
					// an empty stored string fails to parse and is skipped.
					if (s != null) {
						JSONArray jsonarray;
						JSONObject temp_js;
						try {
							temp_js = new JSONObject(s);
							jsonarray = temp_js.getJSONArray("" + kwId + "_"+ i);
							if (null != jsonObject) {
								childJsonObject.put(kwId + "_" + i, jsonarray);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				String annStr = null;
				// Merged result: the incoming JSON with only the kwId object replaced. Other keys
				// pass through unchanged.
				if (null != jsonObject) {
					try {
						jsonObject.put(kwId, childJsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					annStr = jsonObject.toString();
				} else {
					annStr = buildAnnotateJson(kwId, keys, values);
				}
				Intent it = new Intent(KwjjPostilActivity_1.this,
						KwjjEditActivity.class);
				// The result carries only the "annotate" string, built above.
				it.putExtra("annotate", annStr);
				Log.i("info", "setResult---annotate:" + annStr);
				setResult(Activity.RESULT_OK, it);
				finish();
			}
		});

		saveText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty list stores nothing and only shows a prompt.
				if(annotations.size()==0){
					ToastUtil.showToastSafe(getApplicationContext(), "请先添加标注");
					return;
				}
				// Swaps an empty entry with the next one, so a single blank moves to the end:
				// ["","a","b"] becomes ["a","","b"] and then ["a","b",""]. The step below then
				// drops it.
				for (int i = 0; i < annotations.size(); i++) {
					if (TextUtils.isEmpty(annotations.get(i)) && i < annotations.size() - 1) {
						String temp = annotations.get(i);
						annotations.set(i, annotations.get(i + 1));
						annotations.set(i + 1, temp);
					}
				}
				if (TextUtils.isEmpty(annotations.get(annotations.size() - 1))) {
					annotations.remove(annotations.size() - 1);
					annotateAdapter.notifyDataSetChanged();
				}
				// 保存修改
				prefStore.putString(kwId + "_" + selectedIndex,
						buildAnnotateArrayJson(kwId + "_" + selectedIndex, annotations));
				if(annotations.size()>0){
					ToastUtil.showToastSafe(KwjjPostilActivity_1.this,"保存成功");
				}
				annotateAdapter.notifyDataSetChanged();
				if (annotations.size() > 1) {
					editButton.setBackgroundResource(R.drawable.edit_bg);
				} else {
					editButton
							.setBackgroundResource(R.drawable.edit_unclick);
				}

				boolean completed = false;

				// Save only ever marks a sentence complete; clearing the mark happens in
				// confirmDelete when the last annotation goes.
				for (int i = 0; i < annotations.size(); i++) {
					if (!TextUtils.isEmpty(annotations.get(i))) {
						completed = true;
						break;
					}
				}
				if (completed) {
					sentences.get(Integer.parseInt(selectedIndex)).setComplete(true);
					sentenceAdapter.notifyDataSetChanged();
				}
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops existing blank rows first. The i-- re-checks the index that the removal
				// shifted down, so at most one blank row exists after the add.
				for (int i = 0; i < annotations.size(); i++) {
					Log.d("info", "annotates[" + i + "]--add:" + annotations.get(i));
					if (TextUtils.isEmpty(annotations.get(i))) {
						annotations.remove(i);
						i--;
					}
				}
				// 添加标注
				annotations.add("");
				annotateAdapter.notifyDataSetChanged();
				if (annotations.size() > 1) {
					editButton.setBackgroundResource(R.drawable.edit_bg);
				} else {
					editButton.setBackgroundResource(R.drawable.edit_unclick);
				}
			}
		});

		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exactly one annotation does nothing. None shows a prompt, and more than one
				// flips the adapter between modes, with editMode tracking the state.
				if (annotations.size() == 1) {
					return;
				}
				if (annotations.size() > 1) { // 只有一页和为空的时候，按钮不亮
					if (!editMode) {
						editMode = true;
						annotateAdapter.toggle();
					} else {
						editMode = false;
						annotateAdapter.toggle();
					}
				} else {
					ToastUtil.showToastSafe(KwjjPostilActivity_1.this, "请先添加标注");
				}
			}
		});

		sentenceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AnswerState answerState = sentences.get(position);
				// Clears every selection flag and then sets the clicked one, so exactly one row
				// stays marked.
				for (int i = 0; i < sentences.size(); i++) {
					sentences.get(i).setCorrect(false);
					if (i == position) {
						sentences.get(i).setCorrect(true);
					}
				}
				sentenceAdapter.notifyDataSetChanged();
				String sentenceStr = "<font color = \"#099cff\">【句子】:</font>"
						+ answerState.getText();
				sentenceText.setText(Html.fromHtml(sentenceStr));

				// Updated before the read, so the key below points at the newly chosen sentence.
				// Unsaved edits to the previous sentence are dropped when the list is replaced.
				selectedIndex = position + "";

				String json = prefStore.getString2(kwId + "_"+ selectedIndex);
				Log.v("info", "currentJson--read:" + json);
				if (!TextUtils.isEmpty(json)) {
					Log.d("info", json);
					annotations.clear();
					// Reads the flat {kwId_i: [...]} shape written by buildAnnotateArrayJson,
					// skipping empty strings.
					if (parseAnnotates(kwId + "_" + selectedIndex, json) != null) {
						annotations.addAll(parseAnnotates(kwId + "_"
								+ selectedIndex, json));
					}

					for (int i = 0; i < annotations.size(); i++) {
						Log.d("info", "annotates[" + i + "]--read:"
								+ annotations.get(i));
					}
				} else {
					annotations.clear();
				}
				if (annotations.size() > 1) {
					editButton.setBackgroundResource(R.drawable.edit_bg);
				} else {
					editButton
							.setBackgroundResource(R.drawable.edit_unclick);
				}
				// Leaves the adapter's expanded mode so the new list starts collapsed.
				annotateAdapter.collapse();
				annotateAdapter.notifyDataSetChanged();

			}
		});

		dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(getApplicationContext(), "position:" + position,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds {k: {keys[i]: values[i]}}, omitting every sentence whose value is empty; keys and
	 * values must have the same order and length.
	 */
	private String buildAnnotateJson(String k, List<String> keys,
			List<String> values) {
		net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
		net.sf.json.JSONObject jsonObject2 = new net.sf.json.JSONObject();
		Log.d("info", "3333 === " + values);
		for (int i = 0; i < values.size(); i++) {
			if (!values.get(i).equals(""))
				jsonObject2.put(keys.get(i), values.get(i));
		}
		jsonObject.put(k, jsonObject2);
		String aa = jsonObject.toString();
		Log.e("info", "JsonBoject.toString():" + jsonObject.toString());
		return aa;
	}

	/**
	 * Wraps the whole list, empty strings included, as {k: [...]}. For example, ("7_0", ["a","b"])
	 * gives {"7_0":["a","b"]}; the readers filter empties back out.
	 */
	private String buildAnnotateArrayJson(String k, List<String> values) {
		net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
		net.sf.json.JSONArray jsonArray = new net.sf.json.JSONArray();
		jsonObject.put(k, net.sf.json.JSONArray.fromObject(values));
		Log.d("info", "pref--write::" + jsonObject.toString());
		return jsonObject.toString();
	}

	/**
	 * Reads the nested {parentID: {key: [...]}} shape. It returns null for empty input or an empty
	 * value, and an empty list when either key is missing.
	 */
	private List<String> loadAnnotates(String parentID, String key, String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		List<String> annotateList = new ArrayList<String>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2 = (JSONObject) jsonObject.get(parentID);
			Object object = null;
			object = jsonObject2.get(key);
			String aa = object.toString();
			if (TextUtils.isEmpty(aa)) {
				return null;
			}

			net.sf.json.JSONArray jsonArrays = new net.sf.json.JSONArray();
			jsonArrays = net.sf.json.JSONArray.fromObject(aa);

			/* ------------字符串数组------------------ */
			for (int i = 0; i < jsonArrays.size(); i++) {
				if (!TextUtils.isEmpty(jsonArrays.getString(i)))
					annotateList.add(jsonArrays.getString(i));
			}
			return annotateList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return annotateList;
	}

	/**
	 * Same as loadAnnotates, but for the flat {key: [...]} shape with no parent object.
	 */
	private List<String> parseAnnotates(String key, String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		List<String> annotateList = new ArrayList<String>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
			String str = jsonObject.get(key).toString();
			if (TextUtils.isEmpty(str)) {
				return null;
			}

			net.sf.json.JSONArray jsonArrays = new net.sf.json.JSONArray();
			jsonArrays = net.sf.json.JSONArray.fromObject(str);

			/* ------------字符串数组------------------ */
			for (int i = 0; i < jsonArrays.size(); i++) {
				if (!TextUtils.isEmpty(jsonArrays.getString(i)))
					annotateList.add(jsonArrays.getString(i));
			}
			return annotateList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return annotateList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first because initData uses the views it finds, and bindListeners
		// uses the adapters that initData creates.
		setContentView(R.layout.activity_kwjj_postil);
		initViews();
		initData();
		bindListeners();
	}

	/** 
	 * 弹出确定删除对话框信息
	 * @param which
	 */
	public void confirmDelete(final int which){				//删除标注
        // The deletion runs in the dialog's onStop callback. Unlike Save, it writes the shortened
        // list to prefStore at once.
        new AlertDialogModel(this,
        		"提示",
        	    "是否确认删除",
	            getWindow(), new TeachingCallback() {
	    			@Override
	    			public void onStop() {
	    				annotations.remove(which);
	    				annotateAdapter.notifyDataSetChanged();
	    				// Removing the last annotation unmarks the sentence. Going down to one
	    				// switches the edit button off and collapses the adapter, matching the
	    				// more-than-one rule.
	    				if (annotations.size() == 0) {
	    					// 标注个数为0
	    					sentences.get(Integer.parseInt(selectedIndex)).setComplete(
	    							false);
	    					sentenceAdapter.notifyDataSetChanged();
	    					editButton
	    							.setBackgroundResource(R.drawable.edit_unclick);
	    					annotateAdapter.collapse();
	    				} else if (annotations.size() == 1) {
	    					editButton
	    							.setBackgroundResource(R.drawable.edit_unclick);
	    					annotateAdapter.collapse();
	    				}
	    				prefStore.putString(kwId + "_" + selectedIndex,
	    						buildAnnotateArrayJson(kwId + "_" + selectedIndex,annotations));
	    			}
	    			@Override
	    			public void onStart() {
	    			}
	    		});
	}
}
