/*
 * Shows a teacher's classes and the students of the selected class, and lets the teacher select
 * students, reset their passwords, remove them or move them to another class. onCreate binds the
 * views, then initClassData fetches the classes. handleUnitData turns them into unitList and
 * resolves the current class from the "className", "classNameId" and "classPosition" prefs.
 * loadClassUsers then fetches that class's users, rebuilds studentItems and binds a new
 * StudentListAdapter. Selection state is shared in three places that the code keeps in step: the
 * checked flags on classUsers, the selectedStudents list and the selectAllBox checkbox. mealList
 * is a scratch list that getCoursesForUser fills and showMealPopup reads.
 */
package com.brivetro.teacher.activity.classroom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter3.SimpleListAdapter;
import com.brivetro.teacher.javabean.ChooseStudentsMessageBean;
import com.brivetro.teacher.javabean.ClassUserByCidBean;
import com.brivetro.teacher.javabean.WyClassTeacherBean;
import com.brivetro.teacher.view.ConfirmListener;
import com.brivetro.teacher.view.StudentMovePopup;
import com.brivetro.teacher.widget.PromptNewPopupWindow;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.TeacherDeleteStudentsBean;
import com.brivetro.teacher.widget.TeacherMoveStudentsToBean;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToClassInformation extends ActivityManager {
	/**
	 * Rows the adapter displays. loadClassUsers rebuilds it from classUsers in the same order, so
	 * a position here names the same student as that position in classUsers.
	 */
	private List<StudentRecord> studentItems = new ArrayList<StudentRecord>();
	/**
	 * Classes returned by the server, each holding an id and a name. handleUnitData appends to
	 * this list; the class picker, the move dialogs and the stored class position all index into
	 * it.
	 */
	private List<UnitMessage> unitList = new ArrayList<UnitMessage>();
	/**
	 * Raw users of the current class. Their checked flags hold the multi-select state, and their
	 * course lists feed getCoursesForUser; loadClassUsers replaces the list on each successful
	 * load.
	 */
	private List<ClassUserByCidBean.DataBean> classUsers = new ArrayList<> ();
	private MyApplication app = MyApplication.getInstance();

	public ToClassInformation() {
		// Handler for refresh results; the instance is not kept after creation
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message codes: 1 and 2 each show a toast, and 100 reloads the classes and
				// rebinds the listeners through loadTeacherClass; every branch dismisses
				// refreshDialog when it exists.
				int what = msg.what;
				if (what == 1) {
					Toast.makeText(ToClassInformation.this, "刷新失败", Toast.LENGTH_LONG).show();
					if (refreshDialog != null) {
						refreshDialog.dismiss();
					}
				} else if (what == 2) {
					Toast.makeText(ToClassInformation.this, "取消刷新", Toast.LENGTH_LONG).show();
					if (refreshDialog != null) {
						refreshDialog.dismiss();
					}
				} else if (what == 100) {
					loadTeacherClass();
					if (refreshDialog != null) {
						refreshDialog.dismiss();
					}
				}
			}
		};
		new HashMap<>();
	}

	/**
	 * Draws one row per StudentRecord in students, but reads checkbox state and course data from
	 * classUsers at the same position. This relies on both lists being built in step, as
	 * loadClassUsers does. Row buttons open the move popup, the delete popup, the package popup
	 * and the password-reset prompt, and they toggle selection.
	 */
	public class StudentListAdapter extends BaseAdapter {
		private class StudentViewHolder {
			private TextView emptyHint;
			private RelativeLayout statusLayout;
			private RelativeLayout courseLayout;
			private TextView courseNameText;
			private TextView courseTimeText;
			private TextView statusBackground;
			private TextView passwordResetText;
			public TextView nameText;
			public TextView deleteText;
			public TextView moveText;
			private CheckBox selectBox;
			private RelativeLayout deleteButtonLayout;

			/**
			 * Looks up every child view once per inflated row, so recycled rows skip the
			 * findViewById calls.
			 */
			public StudentViewHolder(View convertView) {
				nameText = (TextView) convertView.findViewById(R.id.moves_item_text_name);
				deleteText = (TextView) convertView.findViewById(R.id.tv_delete_student);
				moveText = (TextView) convertView.findViewById(R.id.tv_move_to_class);
				TextView view11 = (TextView) convertView.findViewById(R.id.tv_empty_class);
				emptyHint = (TextView) convertView.findViewById(R.id.item_student_move_empty);
				statusLayout= (RelativeLayout) convertView.findViewById(R.id.item_student_move_color);
				courseNameText = (TextView) convertView.findViewById(R.id.item_student_text_voice_name);
				courseTimeText = (TextView) convertView.findViewById(R.id.item_student_text_name1);
				statusBackground = (TextView) convertView.findViewById(R.id.others_activity_moves_img_golden);
				passwordResetText = (TextView) convertView.findViewById(R.id.tv_student_password_reset);
				selectBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				deleteButtonLayout = (RelativeLayout) convertView.findViewById(R.id.rl_delete_student);
				courseLayout = (RelativeLayout) convertView.findViewById(R.id.item_course_include_rl);
			}
		}

		/**
		 * The adapter's own reference to the user list passed to its constructor. It is separate
		 * from the outer field, so a later load that replaces the outer list takes effect here
		 * only once a new adapter is built.
		 */
		private List<ClassUserByCidBean.DataBean> classUsers;
		/**
		 * The id fields below are set when a row's popup is confirmed and are shared by whichever
		 * popup was opened last.
		 */
		String studentIdToDelete;
		String currentClassIdForDelete;
		String movingStudentId;
		String targetClassId;
		String sourceClassId;
		private int deletePosition;
		private TextView cancelDeleteText;
		private TextView confirmDeleteText;
		private View deletePopupView;
		private LayoutInflater inflater;
		private PopupWindow deletePopup;
		private View movePopupView;
		private PopupWindow movePopup;
		private Context context;
		private TeachingDataStore progressHelper;
		private TextView cancelMoveText;
		private TextView confirmMoveText;
		private String selectedUnitName;
		private int clickedPosition;
		private String studentName;
		private MyApplication appContext = MyApplication.getInstance();
		private SQLiteDatabase database = appContext.getWritableDatabase();
		private List<StudentRecord> students;
		TextView moveTargetText;

		/**
		 * Flips the checked flag of the user at this position. Unchecking removes the first
		 * selectedStudents entry with the same id; checking appends a new bean with the user's id
		 * and name. After redrawing, the select-all box is ticked only when every user is checked.
		 * For example, with three users of which two are checked, ticking the third leaves all
		 * three checked and ticks the box.
		 */
		private void toggleStudentSelection(StudentViewHolder holder, int position) {
			if (classUsers.get(position).isChecked()) {
				classUsers.get(position).setChecked(false);
				String userId = classUsers.get(position).getUserId();
				for (int i = 0; i < selectedStudents.size(); i++) {
					if (selectedStudents.get(i).getId().equals(userId)) {
						selectedStudents.remove(i);
						break;
					}
				}
			} else {
				ChooseStudentsMessageBean bean = new ChooseStudentsMessageBean();
				bean.setId(classUsers.get(position).getUserId());
				bean.setName(classUsers.get(position).getName());
				classUsers.get(position).setChecked(true);
				selectedStudents.add(bean);
			}

			notifyDataSetChanged();

			// With an empty classUsers the loop never clears this flag, so the box ends up ticked.
			boolean allSelected = true;
			for (int i = 0; i < classUsers.size(); i++) {
				if (!classUsers.get(i).isChecked()) {
					allSelected = false;
					break;
				}
			}
			selectAllBox.setChecked(allSelected);
		}



		/**
		 * itemList supplies the rows and classUsers supplies the per-position selection and course
		 * data; the inflater comes from the given context.
		 */
		public StudentListAdapter(List<StudentRecord> itemList, List<ClassUserByCidBean.DataBean> classUsers, Context context) {
			this.students = itemList;
			this.context = context;
			this.classUsers = classUsers;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Unchecks every user, empties selectedStudents and unticks the box. Callers use it before
		 * a reload and after a bulk action so that no stale selection survives.
		 */
		public void clearSelection() {
			for (int i = 0; i < classUsers.size(); i++) {
				classUsers.get(i).setChecked(false);
			}
			selectedStudents.clear();
			selectAllBox.setChecked(false);
			notifyDataSetChanged();
		}


		private String selectedUnitId;
		@Override
		public int getCount() {
			return students.size();
		}

		@Override
		public Object getItem(int position) {
			return students.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the recycled row's holder from its tag, or inflates a row and tags it with a new
		 * holder. It then fills in the name, the status colour, the course summary and the
		 * checkbox, and it binds fresh listeners on every call so that each one captures this
		 * row's position and record.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final StudentRecord record = students.get(position);

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.class_list_student, null);
				convertView.setTag(new StudentViewHolder(convertView));
			}
			StudentViewHolder holder = (StudentViewHolder) convertView.getTag();
			holder.nameText.setText(record.getName());

			// Maps the course status string to a background. The known values are "free", "trail",
			// "gift", "payed" and "end-payed"; any other value sets no background in this chain.
			if (record.getCourseStatus().equals("free")){
				holder.statusBackground.setBackgroundResource(R.drawable.bg_student_status_yellow);
			}else if (record.getCourseStatus().equals("trail")){
				holder.statusBackground.setBackgroundResource(R.drawable.bg_student_status_green);
			}else if (record.getCourseStatus().equals("gift")){
				holder.statusBackground.setBackgroundResource(R.drawable.bg_student_status_orange);
			}else if (record.getCourseStatus().equals("payed")){
				holder.statusBackground.setBackgroundResource(R.drawable.bg_student_status_red);
			}else if (record.getCourseStatus().equals("end-payed")){
				holder.statusBackground.setBackgroundResource(R.drawable.bg_student_status_purple);
			}
			if (classUsers != null && classUsers.size() > 0) {
				if (students != null && students.size() > 0) {
					String userId = record.getUserId() + "";
					// getCoursesForUser also stores its result in mealList, so this call replaces
					// the list left by the previous row.
					mealList = getCoursesForUser(userId);
					// A user with no courses gets the no-package text in grey and the "none"
					// background, which overrides the status colour set above. The time and the
					// course block are hidden.
					if (mealList == null || mealList.size() ==0){
						holder.courseNameText.setText("暂未购买套餐");
						holder.statusBackground.setBackgroundResource(R.drawable.bg_student_status_none);
						holder.courseNameText.setTextColor(Color.parseColor("#999999"));
						holder.courseTimeText.setVisibility(View.GONE);
						holder.courseLayout.setVisibility(View.GONE);
					} else {
						if (mealList != null && mealList.size() >0){
							// With one course, entry 0 is shown. With more than one, entry 1 is
							// shown, so for the courses [A, B, C] the row shows B and B's end
							// time.
							if (mealList.size() == 1){
								holder.courseNameText.setText(mealList.get(0).getCourseName());
								holder.courseTimeText.setText(mealList.get(0).getEndTime());
							} else if (mealList.size() > 1){
								holder.courseNameText.setText(mealList.get(1).getCourseName());
								holder.courseTimeText.setText(mealList.get(1).getEndTime());
							}
							holder.courseLayout.setVisibility(View.VISIBLE);
						}
						holder.courseTimeText.setVisibility(View.VISIBLE);
						holder.courseNameText.setTextColor(Color.parseColor("#333333"));
					}
				}
			}
			holder.emptyHint.setVisibility(View.GONE);
			// When the row's name equals the placeholder text, the action buttons and the name are
			// hidden and the empty hint is shown instead.
			if (holder.nameText.getText().equals("本班级暂无学生:")) {
				holder.moveText.setVisibility(View.GONE);
				holder.deleteText.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.GONE);
				holder.emptyHint.setVisibility(View.VISIBLE);
			} else {
				holder.emptyHint.setVisibility(View.GONE);
			}

			// The view held in deleteText opens the move-to-class popup. The popup fills the
			// screen, takes focus and sits over a black backdrop at alpha 0x7f, which is 127 of
			// 255.
			holder.deleteText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickedPosition = position;
					movePopupView = LayoutInflater.from(context).inflate(R.layout.finish_move_student, null);
					movePopup = new PopupWindow(movePopupView,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT, true);

					ColorDrawable dw = new ColorDrawable(0x7f000000);
					movePopup.setBackgroundDrawable(dw);
					movePopup.setOutsideTouchable(false);

					TextView view11 = (TextView) movePopupView.findViewById(R.id.item_unit_text_num31);
					cancelMoveText = (TextView) movePopupView.findViewById(R.id.tv_cancel_move_student);
					confirmMoveText = (TextView) movePopupView.findViewById(R.id.tv_confirm_move_student);
					moveTargetText = (TextView) movePopupView.findViewById(R.id.tv_select_target_class);

					studentName = students.get(clickedPosition).getName();
					view11.setText("你想要把\"" + " " + studentName + " \"" +"移动到:");

					progressHelper = new TeachingDataStore(context);

					// Shows the first class as the initial target when any class exists.
					if (unitList == null || unitList.size() == 0) {
					} else {
						moveTargetText.setText(getOuterActivity().unitList.get(0).getUnitName());
						selectedUnitName = getOuterActivity().unitList.get(0).getUnitName();
					}

					// Class names for the picker dialog, in the same order as unitList, so the
					// dialog's index maps straight to a unitList entry.
					final String[] units = new String[unitList.size()];
					for (int i = 0; i < unitList.size(); i++) {
						units[i] = unitList.get(i).getUnitName();
					}
					// Reset on every open so that an earlier pick does not carry over. If nothing
					// is picked, the lookup below matches no id unless one is empty, and the
					// target falls back to the first class at the empty-id check.
					selectedUnitId = "";

					moveTargetText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new android.app.AlertDialog.Builder(context)
									.setTitle("选择班级")
									.setItems(units, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											selectedUnitName = getOuterActivity().unitList.get(which).getUnitName();
											selectedUnitId = unitList.get(which).getUnitId();
											moveTargetText.setText(selectedUnitName);
										}
									})
									.show();
						}
					});

					confirmMoveText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedUnitName = selectedUnitName;
							studentName = students.get(clickedPosition).getName();
							movingStudentId = students.get(clickedPosition).getUserId() + "";
							if (selectedUnitId == null) {
								selectedUnitId = unitList.get(0).getUnitId();
							}

							// Finds the unit whose id equals the picked id. If several match, the
							// last one wins.
							targetClassId = "";
							for (int i = 0; i < unitList.size(); i++) {
								if (unitList.get(i).getUnitId().equals(selectedUnitId)) {
									targetClassId = getOuterActivity().unitList.get(i).getUnitId();
								}
							}
							if (TextUtils.isEmpty(targetClassId)) {
								targetClassId = getOuterActivity().unitList.get(0).getUnitId();
							}

							sourceClassId = getOuterActivity().classId;
							String[] moveStudentIds = new String[]{movingStudentId};
							// Ids from the "classNameId" pref carry a trailing comma.
							// Both ids are stripped so the equality check below compares bare ids.
							if (sourceClassId.contains(",")){
								sourceClassId = sourceClassId.replace(",","");
							}
							if (targetClassId.contains(",")){
								targetClassId = targetClassId.replace(",","");
							}
							// Moving into the class the student is already in only closes the
							// popup and restores the window; no request is sent.
							if (sourceClassId.equals(targetClassId)){

								movePopup.dismiss();
								setWindowAlpha(1f);
							}else{
								// On success the row is removed locally, the adapter is rebuilt
								// from studentItems, and the class is reloaded from the server. On
								// an HTTP error a toast is shown and the popup stays open.
								classRequest.moveStudents(MyApplication.getUserId(), sourceClassId, targetClassId, moveStudentIds, new HttpApi.MoveStudentsCallback() {
									@Override
									public void onMoved(TeacherMoveStudentsToBean data) {
										// clickedPosition indexes students, which is the
										// activity's studentItems list. refreshStudentList then
										// builds a new adapter over that shortened list.
										students.remove(clickedPosition);
										notifyDataSetChanged();
										getOuterActivity().refreshStudentList(sourceClassId);
										EventBus.getDefault().post(new ResultHolder<>(4));
										movePopup.dismiss();
										setWindowAlpha(1f);
										loadClassUsers(classId);
										notifyDataSetChanged();
									}
									@Override
									public void OnHttpError() {
										Toast.makeText(context, "移动失败", Toast.LENGTH_SHORT).show();

									}
								});
							}
						}
					});

					cancelMoveText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							EventBus.getDefault().post(new ResultHolder<>(4));
							movePopup.dismiss();
							setWindowAlpha(1f);
						}
					});

					movePopup.showAtLocation(movePopupView, Gravity.CENTER, 0, 0);
				}
			});

			// The view held in moveText opens the delete confirmation popup. It uses the same
			// full-screen, translucent setup as the move popup, with deletePosition recording the
			// row.
			holder.moveText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePosition = position;
					deletePopupView = LayoutInflater.from(context).inflate(R.layout.finish_delete_student, null);
					deletePopup = new PopupWindow(deletePopupView,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT, true);

					ColorDrawable dw = new ColorDrawable(0x7f000000);
					deletePopup.setBackgroundDrawable(dw);
					deletePopup.setOutsideTouchable(false);

					TextView view1 = (TextView) deletePopupView.findViewById(R.id.item_unit_text_num31);
					cancelDeleteText = (TextView) deletePopupView.findViewById(R.id.tv_cancel_delete_student);
					confirmDeleteText = (TextView) deletePopupView.findViewById(R.id.tv_confirm_delete_student);

					view1.setText("你确定要删除\"" + " " + students.get(deletePosition).getName() + " \"" +"吗？");

					cancelDeleteText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							EventBus.getDefault().post(new ResultHolder<>(4));
							deletePopup.dismiss();
							setWindowAlpha(1f);
						}
					});

					// Does not delete right away. showDeleteStudentsPrompt closes this popup and
					// shows a second confirmation, and the request is sent only from there.
					confirmDeleteText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String student = students.get(deletePosition).getName();
							studentIdToDelete = students.get(deletePosition).getUserId() + "";
							currentClassIdForDelete = getOuterActivity().classId;

							String[] studentIds = new String[]{studentIdToDelete};
							getOuterActivity().showDeleteStudentsPrompt(MyApplication.getUserId(), currentClassIdForDelete, studentIds, students, deletePosition, deletePopup, null);
						}
					});

					deletePopup.showAtLocation(deletePopupView, Gravity.CENTER, 0, 0);
				}
			});
			// This background reflects the StudentRecord's own checked flag, which is separate
			// from the classUsers flag that drives the checkbox.
			if (record.isChecked()) {
				holder.statusLayout.setBackgroundResource(R.drawable.bg_student_select_on);
			} else {
				holder.statusLayout.setBackgroundResource(R.drawable.bg_student_select_off);
			}
			// Toggles the record's flag and, if the student has courses, opens the package list.
			// getCoursesForUser must run first because showMealPopup reads mealList rather than
			// taking the list as an argument. The popup is shown at the bottom with the window
			// dimmed to 0.8.
			holder.statusLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isChecked = record.isChecked();
					record.setChecked(!isChecked);

					if (record.isChecked()) {
						holder.statusLayout.setBackgroundResource(R.drawable.bg_student_select_on);
					} else {
						holder.statusLayout.setBackgroundResource(R.drawable.bg_student_select_off);
					}
					if (students != null && students.size() > 0) {
						StudentRecord selected = students.get(position);
						String userId = selected.getUserId() + "";
						mealList = getCoursesForUser(userId);
						if (mealList != null && mealList.size() > 0) {
							getOuterActivity().showMealPopup(students.get(position).getName(), context);
							packagePopup.showAtLocation(popupMenuView, Gravity.BOTTOM, 0, 0);
							setWindowAlpha(0.8f);
						} else {
							Toast.makeText(context, "该学生没有可用的套餐", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

			// The checkbox reads classUsers at the same position, so it depends on classUsers
			// being at least as long as students.
			holder.selectBox.setChecked(classUsers.get(position).isChecked());

			// Confirming sends only this row's user id to resetStudentPassword.
			holder.passwordResetText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					promptBuilder = new PromptNewPopupWindow.Builder(getOuterActivity())
							.setMessage("是否将"+classUsers.get(position).getName()+"的密码重置为  123456  ？")
							.setMessageGravity(Gravity.CENTER)
							.setMessagePaddingLeft(30)
							.setMessagePaddingRight(30)
							.setBtnOrientation(LinearLayout.HORIZONTAL)

							.setNegativeText("取消")
							.setNegativeTextColor("#333333")

							.setPositiveText("确认重置")
							.setPositiveTextColor("#10A2FF")
							.setNegativeListener(new PromptNewPopupWindow.PromptInterface.OnPopupViewClickListener() {
								@Override
								public void OnClickListener() {
									promptBuilder.dismissWindow();
								}
							})
							.setPositiveListener(new PromptNewPopupWindow.PromptInterface.OnPopupViewClickListener() {
								@Override
								public void OnClickListener() {
									resetStudentPassword(""+record.getUserId());
									promptBuilder.dismissWindow();
								}
							})
							.createWindow();
					promptBuilder.showWindow();
				}
			});

			holder.deleteButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleStudentSelection(holder, position);
				}
			});

			// Rebound on every getView call, so the listener from the last drawn row is the one
			// kept; each copy behaves the same. The box's state after the click decides the
			// outcome: ticked checks every user and adds a bean for each, unticked unchecks all.
			// selectedStudents is cleared first in both cases.
			selectAllBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedStudents.clear();
					notifyDataSetChanged();

					if (!selectAllBox.isChecked()) {
						for (int i = 0; i < classUsers.size(); i++) {
							if (holder != null) {
								selectedStudents.clear();
								classUsers.get(i).setChecked(false);
							}
						}
					} else {
						for (int i = 0; i < classUsers.size(); i++) {
							if (holder != null) {
								ChooseStudentsMessageBean bean = new ChooseStudentsMessageBean();
								bean.setId(classUsers.get(i).getUserId());
								bean.setName(classUsers.get(i).getName());
								classUsers.get(i).setChecked(true);
								if (!selectedStudents.contains(bean)) {
									selectedStudents.add(bean);
								}
							}
						}
					}
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		 /**
		  * Gives the nested listeners a named handle on the enclosing activity's fields and
		  * methods.
		  */
		 final ToClassInformation getOuterActivity() {
			return ToClassInformation.this;
		}
	}

	/**
	 * classPosition is stored as an index followed by a comma, for example "3,". The last
	 * character is dropped, the rest is split on commas and the last part is parsed as the index.
	 * With "3," and two classes this gives 3 >= 2, so it returns true. It expects a non-empty
	 * numeric string; parseInt throws otherwise.
	 */
	private boolean isPositionOutOfRange() {
		String cleanedPos = classPosition.substring(0, classPosition.length() - 1);
		String[] parts = cleanedPos.split(",");
		int posIndex = Integer.parseInt(parts[parts.length - 1]);
		return posIndex >= unitList.size();
	}

	/**
	 * finalPosition 100000 marks the bulk removal path, which only shows a toast. Any other value
	 * is a row index: that row is removed from finalStudents, the row popup is dismissed and the
	 * window is restored. Both paths redraw the adapter and reload the class. An HTTP error does
	 * nothing.
	 */
	private void deleteStudents(final String tuid, final String scid, String[] slist, final List<StudentRecord> finalStudents, final int finalPosition, final PopupWindow finalDeletePopup) {
		classRequest.deleteStudents(tuid, scid, slist, new HttpApi.DeleteStudentsCallback() {
			@Override
			public void onDeleted(TeacherDeleteStudentsBean data) {
				if (finalPosition == 100000){
					Toast.makeText(app, "删除成功", Toast.LENGTH_SHORT).show();
				}else {
					finalStudents.remove(finalPosition);
					EventBus.getDefault().post(new ResultHolder<>(4));
					finalDeletePopup.dismiss();
					setWindowAlpha(1f);
				}
				if (studentAdapter != null) {
					studentAdapter.notifyDataSetChanged();
				}
				loadClassUsers(scid);
			}
			@Override
			public void OnHttpError() {

			}
		});
	}


	/**
	 * Shared with the adapter, which rebinds its click listener; showEmptyState replaces that
	 * listener when no students are shown.
	 */
	private CheckBox selectAllBox;
	/**
	 * Built by showMealPopup and shown by the adapter; popupMenuView is its content view.
	 */
	private PopupWindow packagePopup;
	private View popupMenuView;
	private SimpleListAdapter packageAdapter;
	private ProgressDialog refreshDialog;
	private SharedPrefsHelper prefStore;
	/**
	 * Id of the class currently shown, without the trailing comma that the "classNameId" pref
	 * carries.
	 */
	private String classId;
	private String savedClassName;
	/**
	 * The "classPosition" pref value, an index into unitList followed by a comma.
	 */
	private String classPosition;
	private TextView manageStudentsText;
	private RelativeLayout resetPasswordLayout;
	private RelativeLayout removeStudentLayout;
	private RelativeLayout moveStudentLayout;
	private RelativeLayout bottomLayout;
	private TextView backButton;
	private ListView studentListView;

	private StudentListAdapter studentAdapter;
	private TextView emptyHintText;
	public TextView classNameText;
	private LinearLayout classSelectLayout;
	private PopupWindow classPopup;
	private PublishClassUnitPop unitPopup;

	private HomeworkUtils classDataService;
	/**
	 * Scratch list that getCoursesForUser replaces on every call; showMealPopup reads whatever it
	 * last held.
	 */
	private List<CourseItem> mealList = new ArrayList<>();
	/**
	 * 显示该班级中的所有学生
	 * @param classId
	 */
	public void loadClassUsers(String classId){
		// Remembers the current title before the asynchronous request starts. The three "1"
		// arguments are passed to the service unchanged.
		savedClassName = (String) classNameText.getText();
		classDataService.getClassUserByCid(classId, "1", "1","1",
				new HomeworkUtils.ClassUserByCidCallback() {
					@Override
					public void onSuccess(ClassUserByCidBean result) {
						if (result != null) {
							// A null result keeps the previous classUsers, so the rows below are
							// rebuilt from the old list.
							classUsers = result.getData();
						}
						if (studentAdapter != null) {
							// Clears the selection through the adapter that is still bound, which
							// also empties selectedStudents before the new rows replace it.
							studentAdapter.clearSelection();
						}

						if (classUsers != null && classUsers.size() > 0) {
							for (int i = 0; i < classUsers.size(); i++) {
								classUsers.get(i).setChecked(false);
							}

							studentItems.clear();
							for (int i = 0; i < classUsers.size(); i++) {
								StudentRecord student = new StudentRecord();
								// The user id is parsed as an int; a non-numeric id throws and
								// ends this callback before the list is bound.
								student.setUserId(Integer.parseInt(classUsers.get(i).getUserId()));
								student.setName(classUsers.get(i).getName());
								student.setCourseStatus(classUsers.get(i).getCourseStatus());
								studentItems.add(student);
							}

							if (studentItems.size() == 0) {
								emptyHintText.setVisibility(View.VISIBLE);
								studentListView.setVisibility(View.GONE);
								showEmptyState();
								emptyHintText.setText("本班暂无学生!");
								classSelectLayout.setVisibility(View.VISIBLE);
								manageStudentsText.setText("学生管理");
								selectedStudents.clear();
								for (int i = 0; i < classUsers.size(); i++) {
									classUsers.get(i).setChecked(false);
								}
								if (studentAdapter != null) {
									studentAdapter.notifyDataSetChanged();
								}
							} else if (studentItems.get(0).getName() != null && !studentItems.get(0).getName().equals("") && !studentItems.get(0).getName().equals("本班级暂无学生")) {
								emptyHintText.setVisibility(View.GONE);
								studentListView.setVisibility(View.VISIBLE);
								studentAdapter = new StudentListAdapter(studentItems, classUsers, ToClassInformation.this);
								studentListView.setAdapter(studentAdapter);
							} else {
								emptyHintText.setVisibility(View.VISIBLE);
								studentListView.setVisibility(View.GONE);
								showEmptyState();
								emptyHintText.setText("本班暂无学生!");
								classSelectLayout.setVisibility(View.VISIBLE);
								manageStudentsText.setText("学生管理");
								selectedStudents.clear();
								for (int i = 0; i < classUsers.size(); i++) {
									classUsers.get(i).setChecked(false);
								}
								if (studentAdapter != null) {
									studentAdapter.notifyDataSetChanged();
								}
							}
							// The bottom bar of bulk actions appears only when the class has
							// users; the else branch hides it.
							bottomLayout.setVisibility(View.VISIBLE);
						} else {
							bottomLayout.setVisibility(View.GONE);
							emptyHintText.setVisibility(View.VISIBLE);
							studentListView.setVisibility(View.GONE);
							showEmptyState();
							emptyHintText.setText("本班暂无学生!");
						}
					}

					@Override
					public void onError(String error) {
					}
				});
	}


	/**
	 * Makes the same display decision as loadClassUsers, but from the current studentItems without
	 * any request. It rebuilds the adapter when the first row has a real name.
	 */
	public void refreshStudentList(String classId) {
		if (studentItems.size() == 0) {
			emptyHintText.setVisibility(View.VISIBLE);
			studentListView.setVisibility(View.GONE);
			showEmptyState();
			emptyHintText.setText("本班暂无学生!" );
		} else if (studentItems.get(0).getName() != null && !studentItems.get(0).getName().equals("") && !studentItems.get(0).getName().equals("本班级暂无学生")) {
			emptyHintText.setVisibility(View.GONE);
			studentListView.setVisibility(View.VISIBLE);
			studentAdapter = new StudentListAdapter(studentItems, classUsers, ToClassInformation.this);
			studentListView.setAdapter(studentAdapter);
		} else {
			emptyHintText.setVisibility(View.VISIBLE);
			studentListView.setVisibility(View.GONE);
			showEmptyState();
			emptyHintText.setText("本班暂无学生!" );
		}
	}

	/**
	 * Appends each server class to unitList; a failure while reading the data is printed and the
	 * method goes on with what was added. It then resolves which class to show: missing prefs or
	 * an out-of-range position reset the prefs to the first class. It sets the title and classId,
	 * builds the class picker and loads that class's students.
	 */
	public void handleUnitData(WyClassTeacherBean data) {
		try {
			if (data.getData() != null && data.getData().size() > 0) {
				List<WyClassTeacherBean.DataBean> units = data.getData();
				for (int position = 0; position < units.size(); position++) {
					UnitMessage unit = new UnitMessage();
					unit.setUnitId(units.get(position).getId());
					unit.setUnitName(units.get(position).getName());
					unit.setSelected(false);
					unitList.add(unit);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String currentClass = prefStore.getString2("className");
		String id = prefStore.getString2("classNameId");
		classPosition = prefStore.getString2("classPosition");
		if (unitList.size() == 0) {
			classNameText.setText("请创建班级");
		} else {
			// Defaults to the first class. Its id is stored with a trailing comma and the position
			// as "0,", the same format the rest of the code parses.
			if (currentClass == null || currentClass.equals("") || id == null || id.equals("")) {
				currentClass = unitList.get(0).getUnitName();
				id = unitList.get(0).getUnitId() + ",";
				classPosition = "0,";
				prefStore.putString("className", currentClass);
				prefStore.putString("classNameId", id);
				prefStore.putString("classPosition", "0,");
			}

			if (isPositionOutOfRange()) {
				currentClass = unitList.get(0).getUnitName();
				id = unitList.get(0).getUnitId() + ",";
				classPosition = "0,";
				prefStore.putString("className", currentClass);
				prefStore.putString("classNameId", id);
				prefStore.putString("classPosition", "0,");
			}

			// Takes the part before the first comma of classPosition, with the last character
			// removed, as the index. "2," gives "2", so the name and id of unitList entry 2 are
			// used.
			classNameText.setText(unitList.get(Integer.parseInt(classPosition.substring(0, classPosition.length() - 1).split(",")[0])).getUnitName());
			classId = unitList.get(Integer.parseInt(classPosition.substring(0, classPosition.length() - 1).split(",")[0])).getUnitId();

			// The picker is built over unitList and, once chosen, shows its selection in
			// classNameText.
			unitPopup = new PublishClassUnitPop(this, 6);
			unitPopup.initPopWin();
			classPopup = unitPopup.showView(unitList, classNameText);

			loadClassUsers(classId);
		}
	}

	/**
	 * classId is taken from the "classNameId" pref with its trailing comma removed.
	 */
	public void reloadClassSelection() {
		String selected = prefStore.getString2("className");
		// Throws if the "classNameId" pref is missing, because replace is called on its value.
		classId = prefStore.getString2("classNameId").replace(",", "");
		// The picker is rebuilt only after handleUnitData has created it once.
		if (classPopup != null) {
			unitList = unitList;
			unitPopup.initPopWin();
			classPopup = unitPopup.showView(unitList, classNameText);
			classNameText.setText(selected);
		}
		loadClassUsers(classId);
	}

	/**
	 * Called from onCreate and from the refresh handler. Each call fetches the classes again and
	 * rebinds the click listeners, replacing the earlier ones.
	 */
	private void loadTeacherClass() {
		initClassData();
		bindClickListeners();
	}

	/**
	 * prefStore and classDataService must exist before the callback runs, because handleUnitData
	 * and loadClassUsers use both. The "0" and "1" arguments are passed to the service unchanged.
	 */
	private void initClassData() {
		TeachingDataStore progressHelper = new TeachingDataStore(this);
		prefStore = new SharedPrefsHelper(this);
		classDataService = new HomeworkUtils(this);

		classDataService.getWytClassTeacher("0", "1", new HomeworkUtils.WyClassTeacherCallback() {
			@Override
			public void onSuccess(WyClassTeacherBean data) {
				if (data != null) {
					handleUnitData(data);
				} else {
					classNameText.setText("请创建班级");
				}
			}
			@Override
			public void onError(String error) {
				Toast.makeText(ToClassInformation.this, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Replaces the select-all listener so the box stays unticked and a toast is shown. The next
	 * getView call binds the working listener again.
	 */
	private void showEmptyState() {
		selectAllBox.setChecked(false);
		selectAllBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectAllBox.setChecked(false);
				Toast.makeText(ToClassInformation.this, "本班暂无学生", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_to_class_information);

		// initViews must run first, because loadTeacherClass binds listeners on those views and
		// the requests use classRequest.
		initViews();
		loadTeacherClass();
	}

	private void initViews() {
		// The HTTP client used for moving and deleting students.
		classRequest = MyApplication.getDataManager();
		studentListView = (ListView) findViewById(R.id.lv_class_information);
		emptyHintText = (TextView) findViewById(R.id.empty_text_class_information);
		classNameText = (TextView) findViewById(R.id.tv_class_to_information);
		classSelectLayout = (LinearLayout) findViewById(R.id.ll_select_class);
		backButton = (TextView) findViewById(R.id.iv_back_to_class);
		RelativeLayout manageLayout = (RelativeLayout) findViewById(R.id.rl_manage_students);
		resetPasswordLayout = (RelativeLayout) findViewById(R.id.rl_password_reset);
		removeStudentLayout = (RelativeLayout) findViewById(R.id.rl_delete_student_class);
		selectAllBox = (CheckBox) findViewById(R.id.checkBox_student_class_information);
		manageStudentsText = (TextView) findViewById(R.id.tv_class_information_choose);
		TextView view22 = (TextView) findViewById(R.id.tv_move_to_class_1);
		moveStudentLayout = (RelativeLayout) findViewById(R.id.rl_move_student_class);
		bottomLayout = (RelativeLayout) findViewById(R.id.manage_students_bottom);
		TextView bottomHintText = (TextView) findViewById(R.id.tv_manage_students_hint);
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToClassInformation.this.finish();
			}
		});

		// Does nothing until handleUnitData has built the class picker; when shown, the picker
		// dims the window to 0.5.
		classSelectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (classPopup == null) {
					return;
				}
				classPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
				setWindowAlpha(0.5f);
			}
		});

		resetPasswordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the selected ids with commas and no trailing comma, so the ids 11, 12 and
				// 13 become "11,12,13". The prompt names only the first student and the total
				// count.
				if (selectedStudents.size() > 0) {
					StringBuilder studentNames = new StringBuilder();
					StringBuilder studentIds = new StringBuilder();
					for (int i = 0; i < selectedStudents.size(); i++) {
						ChooseStudentsMessageBean student = selectedStudents.get(i);
						String userId = student.getId();
						String studentName = student.getName();
						studentIds.append(userId);
						studentNames.append(studentName);
						if (i < selectedStudents.size() - 1) {
							studentIds.append(",");
						}
					}

					String idList = studentIds.toString();
					promptBuilder = new PromptNewPopupWindow.Builder(ToClassInformation.this)
							.setTitle("重置密码")
							.setMessage("是否将"+selectedStudents.get(0).getName()+"等"+selectedStudents.size()+"人的密码重置为123456？")
							.setMessageGravity(Gravity.CENTER)
							.setMessagePaddingLeft(10)
							.setMessagePaddingRight(0)
							.setMessagePaddingBottom(40)
							.setBtnOrientation(LinearLayout.HORIZONTAL)

							.setNegativeText("取消")
							.setNegativeTextColor("#333333")

							.setPositiveText("确认重置")
							.setPositiveTextColor("#10A2FF")
							.setNegativeListener(new PromptNewPopupWindow.PromptInterface.OnPopupViewClickListener() {
								@Override
								public void OnClickListener() {
									promptBuilder.dismissWindow();
								}
							})
							.setPositiveListener(new PromptNewPopupWindow.PromptInterface.OnPopupViewClickListener() {
								@Override
								public void OnClickListener() {
									// The selection is cleared as soon as the request is sent,
									// without waiting for its result.
									resetStudentPassword(idList);
									promptBuilder.dismissWindow();

									if (studentAdapter != null) {
										studentAdapter.clearSelection();
									}
								}
							})
							.createWindow();
					promptBuilder.showWindow();
				} else {
					Toast.makeText(ToClassInformation.this, "没有选中学生", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Builds the id array by joining the ids with commas and splitting them again. Confirming
		// passes position 100000, so deleteStudents takes its bulk path and does not remove a
		// single row.
		removeStudentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedStudents.size() > 0) {
					StringBuilder studentNames = new StringBuilder();
					StringBuilder studentIds = new StringBuilder();
					for (int i = 0; i < selectedStudents.size(); i++) {
						ChooseStudentsMessageBean student = selectedStudents.get(i);
						String userId = student.getId();
						String name = student.getName();
						studentIds.append(userId);
						if (i < selectedStudents.size() - 1) {
							studentIds.append(",");
						}
					}

					String studentIdStr = studentIds.toString();
					String studentNamesDisplay = studentNames.toString();
					String[] studentIdArray = studentIdStr.split(",");
					promptBuilder = new PromptNewPopupWindow.Builder(ToClassInformation.this)
							.setTitle("移除学生")
							.setMessage("是否将"+selectedStudents.get(0).getName()+"等"+selectedStudents.size()+"人移除班级？")
							.setMessageGravity(Gravity.CENTER)
							.setMessagePaddingLeft(10)
							.setMessagePaddingRight(0)
							.setMessagePaddingBottom(40)
							.setBtnOrientation(LinearLayout.HORIZONTAL)

							.setNegativeText("取消")
							.setNegativeTextColor("#333333")

							.setPositiveText("确认移除")
							.setPositiveTextColor("#10A2FF")
							.setNegativeListener(new PromptNewPopupWindow.PromptInterface.OnPopupViewClickListener() {
								@Override
								public void OnClickListener() {
									promptBuilder.dismissWindow();
								}
							})
							.setPositiveListener(new PromptNewPopupWindow.PromptInterface.OnPopupViewClickListener() {
								@Override
								public void OnClickListener() {
									// Passes the current promptBuilder as openBuilder, so
									// showDeleteStudentsPrompt closes this prompt before it
									// reassigns the field to its own prompt.
									showDeleteStudentsPrompt(MyApplication.getUserId(), classId, studentIdArray, studentItems, 100000, null,promptBuilder);

									if (studentAdapter != null) {
										studentAdapter.clearSelection();
									}
								}
							})
							.createWindow();
					promptBuilder.showWindow();

				} else {
					Toast.makeText(ToClassInformation.this, "没有选中学生", Toast.LENGTH_SHORT).show();
				}
			}

		});

		moveStudentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedStudents.size() > 0) {

					StringBuilder studentNames = new StringBuilder();
					StringBuilder studentIds = new StringBuilder();
					for (int i = 0; i < selectedStudents.size(); i++) {
						ChooseStudentsMessageBean student = selectedStudents.get(i);
						String userId = student.getId();
						String name = student.getName();
						studentIds.append(userId);
						if (i < selectedStudents.size() - 1) {
							studentIds.append(",");
						}
					}

					String studentIdStr = studentIds.toString();
					String studentNamesDisplay = studentNames.toString();
					String[] studentIdsArray = studentIdStr.split(",");
					// The popup lists the selected students and the classes to move them to.
					StudentMovePopup popup = new StudentMovePopup(ToClassInformation.this,selectedStudents,unitList);
					popup.show(ToClassInformation.this);
					popup.setConfirmListener(new ConfirmListener() {
						@Override
						public void OnClickListener() {
							SharedPrefsHelper prefStore = new SharedPrefsHelper(ToClassInformation.this);
							// The target class id is read from the pref key formed by "classId"
							// followed by classIdKeyIndex, which gives "classId1000".
							String movingStudentNumber = prefStore.getString2("classId"+classIdKeyIndex);
							// An empty target, or the class already shown, only closes the popup.
							if (classId.equals(movingStudentNumber) || TextUtils.isEmpty(movingStudentNumber)) {
								popup.dismissPopup();
								setWindowAlpha(1f);
							}
							else {
								classRequest.moveStudents(MyApplication.getUserId(), classId, movingStudentNumber, studentIdsArray, new HttpApi.MoveStudentsCallback() {
									@Override
									public void onMoved(TeacherMoveStudentsToBean data) {
									popup.dismissPopup();
									studentAdapter.notifyDataSetChanged();
									EventBus.getDefault().post(new ResultHolder<>(4));
									setWindowAlpha(1f);
									loadClassUsers(classId);
									if (studentAdapter != null) {
										studentAdapter.clearSelection();
									}
								}

								@Override
								public void OnHttpError() {
									Toast.makeText(ToClassInformation.this, "移动失败", Toast.LENGTH_SHORT).show();
								}
							});
							}
						}
					});
				} else {
					Toast.makeText(ToClassInformation.this, "没有选中学生", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private HttpApi classRequest;

	/**
	 * Suffix appended to "classId" to form the pref key from which the bulk move reads its target
	 * class.
	 */
	private int classIdKeyIndex = 1000;

	/**
	 * Takes one id or a comma-joined list. On success it shows the server's text as a toast;
	 * errors show a failure toast.
	 */
	private void resetStudentPassword(String stuIdList) {
		new HomeworkUtils(this).getClassUsersByUids(stuIdList, new HomeworkUtils.StringResultCallback() {
			@Override
			public void onSuccess(String data) {
				Toast.makeText(ToClassInformation.this,data,Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(String error) {
				Toast.makeText(ToClassInformation.this, "重置失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shared by every prompt in the activity. Prompt listeners read this field when clicked, so
	 * each one acts on whichever prompt was created last.
	 */
	private PromptNewPopupWindow.Builder promptBuilder;
	/**
	 * Strips commas from the class id, then closes the dialog that led here: deletePopup when
	 * given, otherwise openBuilder, so one of the two must be non-null. It then shows a final
	 * confirmation whose positive button calls deleteStudents with the same arguments.
	 */
	private void showDeleteStudentsPrompt(String userId,String classId,String[]studentIds,List<StudentRecord> students, int position,final PopupWindow deletePopup,PromptNewPopupWindow.Builder openBuilder) {
		String currentClassIdForDelete = classId;
		currentClassIdForDelete=currentClassIdForDelete.replace(",","");
		final String classID=currentClassIdForDelete;
		if (deletePopup!=null){
			deletePopup.dismiss();
		}else {
			openBuilder.dismissWindow();
		}

		promptBuilder = new PromptNewPopupWindow.Builder(this)
				.setMessage("删除学生后，被删除的学生将自动转入默认班级中，只有从默认班级中将学生删除，才能将学生彻底移出班级，是否真的确认删除学生？")
				.setMessageGravity(Gravity.LEFT)
				.setMessagePaddingLeft(30)
				.setMessagePaddingRight(30)
				.setMessagePaddingTop(10)
				.setMessagePaddingBottom(5)
				.setMessageHeight(100)
				.setMessageLineSpacing(1f)
				.setBtnOrientation(LinearLayout.HORIZONTAL)
				.setNegativeText("我再想想")
				.setNegativeTextColor("#666666")
				.setPositiveText("确认删除")
				.setPositiveTextColor("#2D9AF9")
				.setNegativeListener(new PromptNewPopupWindow.PromptInterface.OnPopupViewClickListener() {
					@Override
					public void OnClickListener() {
						promptBuilder.dismissWindow();
					}
				})
				.setPositiveListener(new PromptNewPopupWindow.PromptInterface.OnPopupViewClickListener() {
					@Override
					public void OnClickListener() {
						deleteStudents(userId,classID, studentIds, students, position,deletePopup);
						promptBuilder.dismissWindow();
					}
				})
				.createWindow();
		promptBuilder.showWindow();
	}

	/**
	 * Ids and names of the ticked students, kept in step with the classUsers flags by
	 * toggleStudentSelection, the select-all listener and clearSelection. The bulk reset, remove
	 * and move actions read it.
	 */
	private List<ChooseStudentsMessageBean> selectedStudents = new ArrayList<>();

	/**
	 * Points mealList at a new empty list first, then appends a CourseItem for each course of
	 * every user whose id equals stuId. The same list is returned, so the result and mealList stay
	 * identical. If an exception is thrown, for example on a null course list, the courses added
	 * so far are kept.
	 */
	private List<CourseItem> getCoursesForUser(String stuId) {
		List<CourseItem> courses = new ArrayList<>();
		mealList = courses;
		try {
			if (classUsers != null && classUsers.size() > 0) {
				for (int i = 0; i < classUsers.size(); i++) {
					String userId = classUsers.get(i).getUserId();
					if (stuId.equals(userId)) {
						List<ClassUserByCidBean.DataBean.CoursesBean> courseItems = classUsers.get(i).getCourses();
						for (int j = 0; j < courseItems.size(); j++) {
							CourseItem course = new CourseItem();
							course.setCourseId(courseItems.get(j).getCourseId());
							course.setCourseName(courseItems.get(j).getCourseName());
							course.setEndTime(courseItems.get(j).getEndTime());
							courses.add(course);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mealList;
	}

	/**
	 * Builds the package popup from the current mealList but does not show it; the caller shows
	 * it. The first argument goes in front of the title text, and the adapter passes the student's
	 * name. With two courses the title ends in "(2)".
	 */
	private void showMealPopup(final String classID,Context context) {
		popupMenuView = LayoutInflater.from(context).inflate(R.layout.finish_pop_deal, null);
		packagePopup = new PopupWindow(popupMenuView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0x7f000000);
		packagePopup.setBackgroundDrawable(dw);
		packagePopup.setOutsideTouchable(false);
		ListView packageListView = (ListView) popupMenuView.findViewById(R.id.lv_deal_detail);
		ImageView closeButton = (ImageView) popupMenuView.findViewById(R.id.iv_close_pop_deal);
		TextView titleText = (TextView) popupMenuView.findViewById(R.id.tv_pop_title);
		RelativeLayout emptyStateLayout = (RelativeLayout) popupMenuView.findViewById(R.id.ll_course_empty);
		// Tapping the empty-state area closes the popup.
		emptyStateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				packagePopup.dismiss();
			}
		});

		if (mealList != null && mealList.size() > 0) {
			titleText.setText(classID+"套餐列表" + "(" + mealList.size() + ")");
			packageAdapter = new SimpleListAdapter(mealList, context);
			packageListView.setAdapter(packageAdapter);
		} else {
			titleText.setText(classID+"套餐列表"+"("+mealList.size()+")");
		}

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores full opacity on the window of the given context, which must be an
				// Activity for this cast to work.
				WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
				lp.alpha = 1f;
				((Activity) context).getWindow().setAttributes(lp);
				packagePopup.dismiss();
			}
		});

		// Every way of closing the popup restores the activity window to full opacity.
		packagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				packagePopup.dismiss();
			}
		});
	}


	/**
	 * Alpha 1 clears the dim-behind flag; any other value sets it. The code uses 0.5 for the class
	 * picker and 0.8 for the package list, and 1 when a popup closes.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		if (alpha == 1f) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		getWindow().setAttributes(lp);
	}

}
