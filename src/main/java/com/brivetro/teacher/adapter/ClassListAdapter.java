/*
 * A RecyclerView adapter that shows a teacher's classes as cards, with buttons to share a join
 * link, open homework, delete the class and edit its number, grade and comment. Deleting goes
 * through a confirm popup: if the class has students, their ids are fetched, moveStudents sends
 * them to the default class, and deleteClasses then removes the class on the server and from the
 * list. Editing opens a full-screen popup whose pickers write the shared fields className and
 * gradeName. Save looks up a grade id in the local ts_grade_real table, submits grade id plus
 * class number as the new name, and updates ts_online_class. Popup state sits in fields such as
 * deletePosition and selectedPosition, which the click that opened the popup sets, so only one
 * delete or edit flow can be in progress at a time.
 */
package com.brivetro.teacher.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.NetUtils;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.Utils.image.WxShareHelper;
import com.brivetro.teacher.activity.classroom.ToHomeWorkActivity;
import com.brivetro.teacher.adapter3.StringListAdapter;
import com.brivetro.teacher.javabean.ClassUserByCidBean;
import com.brivetro.teacher.javabean.WyClassTeacherBean;
import com.brivetro.teacher.widget.TeacherDeleteClassBean;
import com.brivetro.teacher.widget.TeacherMoveStudentsToBean;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ClassViewHolder>{
	/**
	 * The caller's list, held by reference rather than copied; deleteClasses removes the deleted
	 * class from this same list.
	 */
	private List<WyClassTeacherBean.DataBean> classes;
	private Activity activity;
	private PopupWindow editPopup;
	private View editView;
	private TextView classNameView;
	private TextView gradeNameView;
	private HttpApi apiClient;
	/**
	 * Id of the class marked isDefault == 1; moved students are sent here.
	 */
	private String defaultClassId;
	private MyApplication app = MyApplication.getInstance();
	/**
	 * Grades are read through the readable handle, while terms and class rows go through the
	 * writable one.
	 */
	private SQLiteDatabase gradeDatabase = app.getReadableDatabase();
	private SQLiteDatabase database = app.getWritableDatabase();
	private List<String> gradeNames;
	private Time today;
	private String gradeName;
	/**
	 * Only the two-digit class number, "01" to "99", not the full class name; showEditPopup sets
	 * it, and so do picker modes 1 and 3.
	 */
	private String className = "";
	private List<String> termNames;
	private String currentTerm;
	private String gradeNameCopy = "";
	private TextView termView;
	private TextView gradeView;
	/**
	 * Row whose edit popup is open; the save listener reads the class id and comment from this
	 * index.
	 */
	private int selectedPosition;
	private LinearLayout classNameLayout;
	private LinearLayout gradeLayout;
	private String classComment = "";
	private int termId2;
	private String termId = "";
	private PopupWindow deletePopup;
	private View deleteView;
	private TextView deleteTitleView;
	private TextView deleteCancelView;
	private TextView deleteConfirmView;
	/**
	 * Row whose delete popup is open; the confirm listener reads it, and so does deleteClasses
	 * when the server confirms, to remove the entry.
	 */
	protected int deletePosition;

	public ClassListAdapter(Activity activity, List<WyClassTeacherBean.DataBean> classes) {
		this.classes = classes;
		this.activity = activity;
		// All server calls in this adapter go through this client.
		apiClient = MyApplication.getDataManager();
	}

	/**
	 * Caches the views of one class card so binding does not search the layout again.
	 */
	public class ClassViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView;
		public LinearLayout editLayout;
		public TextView termTextView;
		public TextView gradeTextView;
		public TextView studentCountView;
		public TextView teacherCountView;
		public LinearLayout deleteButton;
		public RelativeLayout homeworkButton;
		public LinearLayout shareButton;
		public ClassViewHolder(View view) {
			super(view);
			nameView = ((TextView) view.findViewById(R.id.truename));
			editLayout = (LinearLayout) view.findViewById(R.id.rl_edit_info);
			termTextView = ((TextView) view.findViewById(R.id.term_tv));
			gradeTextView = ((TextView) view.findViewById(R.id.class_grade));
			studentCountView = ((TextView) view.findViewById(R.id.student_count));
			teacherCountView = ((TextView) view.findViewById(R.id.teacher_count));
			deleteButton = (LinearLayout) view.findViewById(R.id.ll_delete);
			homeworkButton = (RelativeLayout) view.findViewById(R.id.rl_homework);
			shareButton = (LinearLayout) view.findViewById(R.id.ll_class_share);
			LinearLayout updataTeaLayout = (LinearLayout) view.findViewById(R.id.ll_update_teacher);
		}
	}

	@Override
	public ClassViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflated with no parent, so the item's root layout params are not applied from a parent.
		View item = View.inflate(activity, R.layout.fragment_teacher_classlist_itemview, null);
		return new ClassViewHolder(item);
	}

	@Override
	public void onBindViewHolder(ClassViewHolder holder,  int position) {
		// Each listener below captures this bind-time position and reads classes.get(position)
		// when clicked.
		final WyClassTeacherBean.DataBean clazz = classes.get(position);
		// A comment is appended in brackets, e.g. name "301" with comment "Maths" shows
		// "301(Maths)".
		if(!TextUtils.isEmpty(clazz.getComment())){
			holder.nameView.setText(clazz.getName()+"("+clazz.getComment()+")");
		}else{
			holder.nameView.setText(clazz.getName());
		}
		holder.termTextView.setText(clazz.getTerm());
		holder.gradeTextView.setText(clazz.getGradeName());
		holder.studentCountView.setText(clazz.getStuNum() + "人");
		// The teacher count is the size of the teachers list, while the student count comes from
		// the stuNum string.
		holder.teacherCountView.setText(clazz.getTeachers().size() + "人");
		// defaultClassId is only set when the default class's row is bound. moveStudents looks it
		// up again from the list before sending.
		if(classes.get(position).getIsDefault().intValue()==1){
			defaultClassId = classes.get(position).getId();
		}
		holder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap thumb = BitmapFactory.decodeResource(
						activity.getResources(),
						R.drawable.ic_launcher_hw);
				String classId = classes.get(position).getId();
				// The join page path is appended to the server base, e.g. class id 42 gives
				// ".../Class/joinClassWap/id/42.html".
				String webpageUrl = com.brivetro.teacher.Utils.ApiConfig.serverBase + "Class/joinClassWap/id/"+classId+".html";
				WxShareHelper shareHelper = new WxShareHelper(activity);
				SharedPrefsHelper helper = new SharedPrefsHelper(activity);
				// Sharing only happens when a saved userName exists; otherwise the click does
				// nothing.
				if (!TextUtils.isEmpty(helper.getString2("userName"))) {
					String teacherName = helper.getString2("userName").trim();
					// 老师 is appended only when the name contains neither 老师 nor 教师, so a name
					// already ending in 教师 is left as it is.
					if(teacherName.indexOf("老师") < 0 && teacherName.indexOf("教师") < 0){
						teacherName = teacherName + "老师";
					}
					shareHelper.shareWebpage(webpageUrl, "加入班级", teacherName+"邀请你来和大家一起学习，快来加入吧！", thumb);
				}
			}
		});
		holder.homeworkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ToHomeWorkActivity.class);
				// The class id is sent twice, under "serverid" and "classId", together with the
				// student count and the class name.
				intent.putExtra("style", 2);

				intent.putExtra("serverid", classes.get(position).getId());
				intent.putExtra("stuNum", classes.get(position).getStuNum());
				intent.putExtra("classname", classes.get(position).getName());
				intent.putExtra("classId", classes.get(position).getId());
				activity.startActivity(intent);
			}
		});
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored in a field because the confirm listener and deleteClasses run later and
				// need the same row.
				deletePosition = position;
				// The default class is where students of other deleted classes are moved, so it
				// cannot be deleted itself.
				if(classes.get(deletePosition).getIsDefault().intValue()==1){
					ToastUtils.show(activity,"默认班级不能删除");
				}else{
					deleteView = LayoutInflater.from(activity).inflate(R.layout.pop_doc_delete,null);
					// MATCH_PARENT for both sizes, so the dimmed 0x7F000000 background
					// covers the whole screen. Passing true makes the popup focusable.
					deletePopup = new PopupWindow(deleteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
					deletePopup.setContentView(deleteView);
					ColorDrawable color2 = new ColorDrawable(0x7F000000);
					deletePopup.setBackgroundDrawable(color2);
					// Taps outside do nothing, so the popup closes only through cancel or a
					// successful delete.
					deletePopup.setOutsideTouchable(false);
					deleteTitleView = (TextView) deleteView.findViewById(R.id.tv_title);
					deleteCancelView = (TextView) deleteView.findViewById(R.id.tv_allDelete_cancel);
					deleteConfirmView = (TextView) deleteView.findViewById(R.id.tv_allDelete_sure);
					classes.get(deletePosition).getName();
					deleteCancelView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel also posts ResultHolder(4), the same event that follows a
							// real delete.
							EventBus.getDefault().post(new ResultHolder<Integer>(4));
							deletePopup.dismiss();
						}
					});
					deleteConfirmView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							WyClassTeacherBean.DataBean clazz = classes.get(deletePosition);
							final String classId = clazz.getId();
							String str=clazz.getStuNum();
							// stuNum is a string; a value that is not a number makes parseInt
							// throw NumberFormatException.
							int i = Integer.parseInt(str);
							// With students, the order is fetch ids, move them, then delete; with
							// none, the class is deleted at once.
							if(i>0) {
								HomeworkUtils homeworkUtils=new HomeworkUtils(activity);
								homeworkUtils.getClassUserByCid(classId, "1", "1", "1", new HomeworkUtils.ClassUserByCidCallback() {
									@Override
									public void onSuccess(ClassUserByCidBean bean) {
										// A null or empty result does nothing, and the popup stays
										// open.
										if(bean!=null&&bean.getData()!=null&&bean.getData().size()>0) {
											List<ClassUserByCidBean.DataBean> stuList = bean.getData();
											String userId = "";
											// Builds a comma-joined id list, e.g. users 7 and 9
											// give "7,9,"; split drops the trailing empty piece
											// and returns ["7","9"].
											for (int i = 0; i < stuList.size(); i++) {
												userId += stuList.get(i).getUserId() + ",";
											}
											String[] UIds = null;
											if (!TextUtils.isEmpty(userId))
												UIds = userId.split(",");
											moveStudents(classId, UIds);
										}
									}
									@Override
									public void onError(String string) {
										Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();

									}
								});
							}else {
								String[] classIds = new String[1];
								classIds[0] = classId;
								deleteClasses(classIds);
							}
						}
					});
					deletePopup.showAtLocation(deleteView, Gravity.CENTER, 0, 0);
				}
			}
		});
		holder.editLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPosition = position;
				showEditPopup();
			}
		});
	}

	@Override
	public int getItemCount() {
		return classes.size();
	}

	/**
	 * Sends the ids to the server. On success it removes the entry at deletePosition, posts
	 * ResultHolder(4) and closes the delete popup; on failure it shows the server message and
	 * leaves the list as it is.
	 */
	private void deleteClasses(String[] classIds) {
		apiClient.deleteClass(MyApplication.getUserId(), classIds, new HttpApi.DeleteClassCallback() {
			@Override
			public void onFail(int errorCode,String msg ) {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onDeleted( TeacherDeleteClassBean bean) {
				// Removes by index, not by id, so deletePosition must still point at the deleted
				// class when this callback runs.
				classes.remove(deletePosition);
				EventBus.getDefault().post(new ResultHolder<Integer>(4));
				if(deletePopup!=null&&deletePopup.isShowing()){
					deletePopup.dismiss();
				}
			}
		});
	}

	// Moves the class's students to the default class, then deletes the class
	private void moveStudents(final String classId, String[] UIds) {
		// Wrapped in a one-element array because deleteClasses takes an array of ids.
		final String[] classIds = new String[1];
		classIds[0] = classId;
		// Scans the whole list instead of trusting the field set during binding; if several
		// classes are marked default, the last one wins.
		for (WyClassTeacherBean.DataBean c : classes) {
			if (c.getIsDefault().intValue() == 1) {
				defaultClassId = c.getId();
			}
		}
		apiClient.moveStudents(MyApplication.getUserId(), classId, defaultClassId, UIds, new HttpApi.MoveStudentsCallback() {
			@Override
			public void onMoved(TeacherMoveStudentsToBean bean) {
				// The class is deleted only after the move succeeds; on an HTTP error it stays,
				// along with its students.
				deleteClasses(classIds);
			}
			@Override
			public void OnHttpError() {
				ToastUtils.show(activity, "网络异常，请稍后重试");

			}
		});
	}

	/**
	 * Returns 99 entries, "01" to "99"; numbers 1 to 9 get a leading zero so every entry has two
	 * digits.
	 */
	private List<String> buildClassNumbers(){
		List<String> inputs = new ArrayList<>();
		for(int i=1;i<100;i++){
			if(i<10){
				inputs.add("0"+i);
			}else{
				inputs.add(i+"");
			}
		}
		return inputs;
	}

	/**
	 * Term names are the current term(s) followed by every term with a larger id, e.g. current id
	 * 5 gives its name and then the names of ids 6, 7 and so on. termId2 ends as the id of the
	 * last current row; if there is none, it keeps its earlier value, 0 at first, and all terms
	 * are loaded. Grade names come from ts_grade_real in table order.
	 */
	private void loadTermsAndGrades(){
		termNames = new ArrayList<>();
		today = new Time("GMT+8");
		today.setToNow();
		int month = today.month;
		int year = today.year;
		String termName;
		Cursor cursor = database.rawQuery("select name,id from ts_term where is_current = 1", null);
		while(cursor.moveToNext()){
			termName = cursor.getString(cursor.getColumnIndex("name"));
			termId2 = cursor.getInt(cursor.getColumnIndex("id"));
			termNames.add(termName);
		}
		cursor.close();
		Cursor cursor1 = database.rawQuery("select name from ts_term where id > "+termId2, null);
		while(cursor1.moveToNext()){
			termName = cursor1.getString(cursor1.getColumnIndex("name"));
			termNames.add(termName);
		}
		cursor1.close();

		gradeNames = new ArrayList<>();
		Cursor cursor2 = gradeDatabase.rawQuery("select GradeName from ts_grade_real", null);
		while(cursor2.moveToNext()){
			String gradeName = cursor2.getString(cursor2.getColumnIndex("GradeName"));
			gradeNames.add(gradeName);
		}
		cursor2.close();
	}

	private void showEditPopup() {
		editView = LayoutInflater.from(activity).inflate(R.layout.pop_edit_info, null);
		// Full screen and focusable, with the same dimmed background as the delete popup, but here
		// a tap outside dismisses it.
		editPopup = new PopupWindow(editView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
		ColorDrawable color2 = new ColorDrawable(0x7F000000);
		editPopup.setBackgroundDrawable(color2);
		editPopup.setOutsideTouchable(true);
		classNameLayout = (LinearLayout) editView.findViewById(R.id.ll_className);
		final EditText classCommentEdit = (EditText) editView.findViewById(R.id.et_classComment_rename);
		// The comment is limited to letters, digits, Chinese characters and underscores, and to at
		// most 8 characters.
		classCommentEdit.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(8)});
		classCommentEdit.setText(classes.get(selectedPosition).getComment());
		RelativeLayout classNameRLayout = (RelativeLayout) editView.findViewById(R.id.rl_edit_className);
		RelativeLayout gradeNameRLayout = (RelativeLayout) editView.findViewById(R.id.rl_edit_gradeName);
		classNameView = (TextView) editView.findViewById(R.id.truename);
		gradeNameView = (TextView) editView.findViewById(R.id.tv_gradeNameInfo);
		// The class number starts from the last two digits of the row's name, or "01" if the
		// name does not end in one. Save sends it unless another number was picked.
		String currentName = classes.get(selectedPosition).getName();
		className = "01";
		// E.g. "30105" gives "05", while "Class A" keeps "01" because "A" is not in the list.
		if (currentName != null && currentName.length() >= 2 && buildClassNumbers().contains(currentName.substring(currentName.length() - 2))) {
			className = currentName.substring(currentName.length() - 2);
		}
		classNameView.setText(className);
		if(classes != null){
			// If the row has no grade name, gradeName keeps whatever an earlier popup left in the
			// field.
			if(!TextUtils.isEmpty(classes.get(selectedPosition).getGradeName())) {
				gradeName = classes.get(selectedPosition).getGradeName();
			}
		}
		gradeNameView.setText(gradeName);
		TextView saveTextView = (TextView) editView.findViewById(R.id.tv_edit_save);
		TextView cancelTextView = (TextView) editView.findViewById(R.id.tv_edit_cancel);
		classNameRLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> classNames = new ArrayList<>();
				List<String> inputs = buildClassNumbers();
				showPickerDialog(inputs, 1);
			}
		});
		// Must run before the grade picker can open, since that picker shows gradeNames.
		loadTermsAndGrades();
		gradeNameRLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPickerDialog(gradeNames, 2);
			}
		});
		saveTextView.setOnClickListener(new View.OnClickListener() {
			private String gradeId;
			private String classId;
			@Override
			public void onClick(View v) {
				classId = classes.get(selectedPosition).getId();
				classComment = classCommentEdit.getText().toString().trim();
				if (className.equals("")) {
					ToastUtils.show(activity,"请修改班级名称，再修改班级");
					return;
				}
				// If several terms share the name, the last matching row sets termId.
				Cursor cursor = database.rawQuery("select id from ts_term where name = ?", new String[]{String.valueOf(currentTerm)});
				while (cursor.moveToNext()) {
					termId = cursor.getString(cursor.getColumnIndex("id"));
				}
				cursor.close();
				gradeNameCopy = gradeName;
				// The id of the chosen grade name; the last match wins, and if nothing matches,
				// gradeId keeps the value from this listener's earlier save.
				Cursor cursor2 = gradeDatabase.rawQuery("select RealGradeId from ts_grade_real where  GradeName= ?", new String[]{String.valueOf(gradeName)});
				while (cursor2.moveToNext()) {
					gradeId = cursor2.getString(cursor2.getColumnIndex("RealGradeId"));
				}
				cursor2.close();
				// The new name is grade id followed by the class number, e.g. grade id "301" and
				// number "05" give "30105".
				apiClient.submitInfo(MyApplication.getUserId(), classId, gradeId + className, classComment, gradeId, new HttpApi.ActionCallback2() {

					@Override
					public void onSucceed() {
						ContentValues values = new ContentValues();
						values.put("name", gradeId + className);
						values.put("comment", classComment);
						values.put("grade_id", gradeId);
						// Mirrors the saved name, comment and grade into the local class row with
						// the same id.
						database.update("ts_online_class", values, "id=?", new String[]{classId});
						EventBus.getDefault().post(new ResultHolder<Integer>(4));
						NetUtils.noOp();
						// The popup closes only on success; after onFail or an HTTP error it stays
						// open so the user can retry.
						editPopup.dismiss();
					}

					@Override
					public void onFail(String message) {
						Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

					}

					@Override
					public void OnHttpError() {
						ToastUtils.show(activity, "网络异常，请稍后重试");

					}
				});

			}
		});
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editPopup.dismiss();
			}
		});
		editPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				editPopup.dismiss();
			}
		});
		editPopup.showAtLocation(editView, Gravity.CENTER, 0, 0);
	}

	// pickerMode: 1 class number, 2 grade name, 3 and 4 the same for the second layout
	private void showPickerDialog(final List<String> items, final int pickerMode) {
		// The chosen item is written straight into the shared field for its mode, and the dialog
		// then closes.
		final Dialog dialog = new Dialog(activity, R.style.Nobackground_Dialog);
		View pickerView = LayoutInflater.from(activity).inflate(R.layout.dialog_gradeclass_picker, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(pickerView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		GridView gridView = (GridView) pickerView.findViewById(R.id.gv_gradeClass_picker);
		final StringListAdapter adapter = new StringListAdapter(items, activity);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Modes 1 and 2 update the edit popup's views; modes 3 and 4 use the termView,
				// gradeView and gradeLayout fields.
				if (pickerMode == 1) {
					className = items.get(position);
					classNameView.setText(className);
					classNameLayout.setBackgroundColor(Color.TRANSPARENT);
				} else if (pickerMode == 2) {
					gradeName = items.get(position);
					gradeNameView.setText(gradeName);
					classNameLayout.setBackgroundColor(Color.TRANSPARENT);
				} else if (pickerMode == 3) {
					className = items.get(position);
					termView.setText(className);
					gradeLayout.setBackgroundColor(Color.TRANSPARENT);
				} else if (pickerMode == 4) {
					gradeName = items.get(position);
					gradeView.setText(gradeName);
					gradeLayout.setBackgroundColor(Color.TRANSPARENT);
				}
				// Redraws the grid so the adapter can show the selection before the dialog closes.
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		// Runs on every dismissal, whether after a pick or after a tap outside, so the last
		// background set is #30000000, which comes after the transparent color set in the click
		// handler.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog1) {
				dialog.dismiss();
				if (pickerMode == 1) {
					classNameLayout.setBackgroundColor(Color.parseColor("#30000000"));
				} else if (pickerMode == 2) {
					classNameLayout.setBackgroundColor(Color.parseColor("#30000000"));
				} else if (pickerMode == 3) {
					gradeLayout.setBackgroundColor(Color.parseColor("#30000000"));
				} else if (pickerMode == 4) {
					gradeLayout.setBackgroundColor(Color.parseColor("#30000000"));
				}
			}
		});
		dialog.show();
	}
	// Rejects anything other than letters, digits, Chinese characters and underscores
	InputFilter nameFilter = new InputFilter() {
		// Matches any single character outside the allowed set.
		Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Matcher matcher = pattern.matcher(source);
			// null keeps the typed text unchanged; "" drops the whole inserted chunk, so pasting
			// "ab!" inserts nothing and shows the toast.
			if (!matcher.find()) {
				return null;
			} else {
				Toast.makeText(activity, "只能输入汉字、英文、数字", Toast.LENGTH_SHORT).show();
				return "";
			}
		}
	};
}
