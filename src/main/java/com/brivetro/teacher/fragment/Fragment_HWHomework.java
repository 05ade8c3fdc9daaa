/*
 * Lets a teacher publish a written homework to one class, either as one shared assignment or as a
 * per-student assignment, after choosing a homework type, a name and a deadline. onCreateView
 * builds the layout, reads the unit and class, then creates the publish popup and the deadline
 * popup, which hand off to each other by dismissing one and showing the other. The deadline picked
 * in the time popup is kept in endTime, shown in the publish popup, and compared by checkTime with
 * the moment the picker opened. Publishing calls HttpManager, passes the returned bean to
 * TeacherDataSyncManager.saveHomeworkPublish on a worker thread, and reports the outcome through
 * handler, which closes the progress dialog.
 */
package com.brivetro.teacher.fragment;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.TeacherDataSyncManager;
import com.brivetro.teacher.Utils.TeacherDataSyncManager.HomeworkPublishCallback;
import com.brivetro.teacher.Utils.HttpManager;
import com.brivetro.teacher.Utils.HttpManager.HomeWorkCallBack;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPreferences;
import com.brivetro.teacher.activity.classroom.ToHomeWorkActivity;
import com.brivetro.teacher.widget.RadioGroupEx;
import com.brivetro.teacher.widget.TeacherPublishHomework;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Fragment_HWHomework extends Fragment {
	private HttpManager hm;
	private SharedPreferences mypref;
	private LinearLayout teamWork, personalWork;
	private ProgressDialog progressDialog;
	private View publishPopupView;
	private PopupWindow publishPopupWindow;
	private TextView popupText, popupType;
	private TextView popupTime;
	private RadioGroupEx znzyRg1;

	/**
	 * Type code sent with the request, set by the radio group listener; it stays null until a
	 * button is checked, and publishing is refused while it is null.
	 */
	private String homeworktype; // 作业类型
	private String unitId = "";
	private String classId = "";

	private String endTime; // 结束时间
	private int workMode; // 作业模式 1集体作业2个性化作业
	/**
	 * Chooses the request in publishHomework: 1 calls DoPublishClassHomework, 2 calls
	 * DoPublishSmartHomework; it is 0 until one of the two entry buttons is tapped, and 0 blocks
	 * publishing.
	 */
	private int publishPopType; // 1：集体作业发布框 2：个性化作业发布

	private Bundle bundle;

	View view;

	private DatePicker datePicker;
	private TimePicker timePicker;
	private View timePopupView;
	private PopupWindow timePopupWindow;

	/**
	 * Current date and time captured when the deadline picker opens; the sure button formats them
	 * as the start time that the picked deadline is measured against.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	

	/**
	 * The order matters: initPublishPopupWindow creates publishPopupWindow and popupTime before
	 * initTimePopupWindow attaches a listener to that window, and initData reads the host activity
	 * and arguments before any publish can run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 取父Fragment传来的参数
		bundle = getArguments();
		// 引入界面视图
		view = inflater.inflate(R.layout.fragment_hw_homework, null);
		// 初始化所有视图
		initView();
		// 初始化所有数据
		initData();
		// 初始化发布窗口界面
		initPublishPopupWindow();
		// 初始化时间选择界面
		initTimePopupWindow();
		return view;
	}

	/**
	 * 初始化所有视图
	 */
	private void initView() {
		znzyRg1 = (RadioGroupEx) view.findViewById(R.id.znzy_rg1);
		teamWork = (LinearLayout) view
				.findViewById(R.id.arrangement_ll_teamwork);
		personalWork = (LinearLayout) view
				.findViewById(R.id.arrangement_ll_personalwork);

		// 给按钮设置监听
		setListener();
	}

	/**
	 * 初始化所有数据
	 */
	private void initData() {
		mypref = new SharedPreferences(getActivity());
		hm = MyApplication.getHttpManager();

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在发布作业！");
		progressDialog.setCancelable(false);

		// When no unit is stored, the first unit of the hosting ToHomeWorkActivity is used and
		// written back with position "0,", so the host must be that activity and its unitList must
		// not be empty.
		unitId = mypref.Read_Data("unitId_class");
		if (unitId == null || unitId.equals("")) {
			unitId = ((ToHomeWorkActivity) getActivity()).unitList.get(0)
					.getUnitId();
			String spfIdName = ((ToHomeWorkActivity) getActivity()).unitName;
			mypref.Write_Data("unitName_class", spfIdName);
			mypref.Write_Data("unitId_class", unitId);
			mypref.Write_Data("unitPosition_class", "0,");
		}
		// The class id arrives from the parent under the key "str1"; getArguments() must not be
		// null here.
		classId = bundle.getString("str1");

	}

	/**
	 * 设置按钮监听
	 */
	private void setListener() {
		// Maps each radio button to the homework type code sent to the server; an id outside these
		// cases leaves the previous code unchanged.
		znzyRg1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.znzy_bsxl:
					homeworktype = "2";
					break;
				case R.id.znzy_tsxl:
					homeworktype = "3";
					break;
				case R.id.znzy_bdc:
					homeworktype = "10";
					break;
				case R.id.znzy_xyf:
					homeworktype = "11";
					break;
				case R.id.znzy_ltl:
					homeworktype = "6";
					break;
				case R.id.znzy_xky:
					homeworktype = "7";
					break;
				case R.id.znzy_bkw:
					homeworktype = "9";
					break;
				case R.id.znzy_zhl:
					homeworktype = "18";
					break;
				}
			}
		});
		// Both entry buttons reuse the same publish popup: they set its mode and texts, clear any
		// earlier deadline so a new one must be picked, dim the screen to half, and show the popup
		// centred.
		teamWork.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				publishPopType = 1;
				endTime = "";
				workMode = 1;
				popupTime.setText("选择时间");
				popupType.setText("笔试集体作业");
				popupText
						.setText("系统将根据当前加入班级的每位学生的练习数据，智能分析优势和短板，自动为您的班级生成一份在线集体作业并发布给全班所有同学");
				backgroundAlpha(0.5f);
				publishPopupWindow.showAtLocation(publishPopupView,
						Gravity.CENTER, 0, 0);
			}
		});
		personalWork.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				publishPopType = 2;
				endTime = "";
				workMode = 2;
				popupTime.setText("选择时间");
				popupType.setText("笔试个性作业");
				popupText
						.setText("系统将针对您班级中每位学生的练习数据，智能进行大数据分析，自动为您的班级成员每人生成一份在线个性化作业并发布给每一个同学");
				backgroundAlpha(0.5f);
				publishPopupWindow.showAtLocation(publishPopupView,
						Gravity.CENTER, 0, 0);
			}
		});
	}

	/**
	 * 初始化时间选择对话框
	 */
	private void initTimePopupWindow() {
		// The time popup fills the screen and is focusable, so it takes input until sure or cancel
		// closes it and reopens the publish popup.
		timePopupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.time_popup, null);
		timePopupWindow = new PopupWindow(timePopupView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		datePicker = (DatePicker) timePopupView.findViewById(R.id.datapicker);
		timePicker = (TimePicker) timePopupView.findViewById(R.id.timepicker);
		Button sure = (Button) timePopupView.findViewById(R.id.time_popup_sure);
		Button cancel = (Button) timePopupView
				.findViewById(R.id.time_popup_cancel);
		publishPopupWindow.setOnDismissListener(new poponDismissListener());
		sure.setOnClickListener(new OnClickListener() {
			private String startTime;

			@Override
			public void onClick(View v) {
				// DatePicker months are zero-based, hence the +1 in both strings; the numbers are
				// not zero-padded, and ":00" is appended below so both strings carry the seconds
				// field of checkTime's pattern.
				String pickedTime = String.format("%d-%d-%d %d:%d",
						datePicker.getYear(), datePicker.getMonth() + 1,
						datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
						timePicker.getCurrentMinute());
				startTime = String.format("%d-%d-%d %d:%d", year, month + 1,
						day, hour, minute);
				// Result 0 or 1 accepts the deadline and returns to the publish popup, and 1 also
				// warns that less than a day remains; 2 keeps the picker open with an expired
				// warning; -1 from a parse failure matches no case, so nothing changes. Example:
				// picking 23 hours after the picker opened gives 82,800,000 ms, below 86,400,000,
				// so case 1.
				switch (checkTime(startTime + ":00", pickedTime + ":00")) {
				case 0:
					endTime = pickedTime;
					popupTime.setText(endTime);
					timePopupWindow.dismiss();
					publishPopupWindow.showAtLocation(timePopupView,
							Gravity.CENTER, 0, 0);
					backgroundAlpha(0.5f);
					break;
				case 1:
					endTime = pickedTime;
					popupTime.setText(endTime);
					Toast.makeText(getActivity(), "时间不足一天，可能不够学生完成作业！",
							2500).show();
					timePopupWindow.dismiss();
					publishPopupWindow.showAtLocation(timePopupView,
							Gravity.CENTER, 0, 0);
					backgroundAlpha(0.5f);
					break;
				case 2:
					Toast.makeText(getActivity(), "时间已过期！", 2500).show();
					break;
				}
			}
		});
		// Cancel keeps endTime empty, because opening the picker cleared it, so the publish popup
		// will ask for a time again.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				timePopupWindow.dismiss();
				publishPopupWindow.showAtLocation(timePopupView,
						Gravity.CENTER, 0, 0);
				backgroundAlpha(0.5f);
			}
		});
	}

	/**
	 * 初始化作业发布弹出框
	 */
	private void initPublishPopupWindow() {
		publishPopupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.arrange_popup, null);
		publishPopupWindow = new PopupWindow(publishPopupView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable together with outside touch lets a tap outside close the popup;
		// the dismiss listener then restores full brightness.
		publishPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		publishPopupWindow.setOutsideTouchable(true);
		popupText = (TextView) publishPopupView
				.findViewById(R.id.arrangement_popup_text);
		popupType = (TextView) publishPopupView
				.findViewById(R.id.arrangement_popup_worktype);
		final EditText popupName = (EditText) publishPopupView
				.findViewById(R.id.arrange_popup_workname);
		popupTime = (EditText) publishPopupView
				.findViewById(R.id.arrange_popup_time);
		Button popupCancel = (Button) publishPopupView
				.findViewById(R.id.arrange_popup_preview);
		Button popupPublish = (Button) publishPopupView
				.findViewById(R.id.arrange_popup_publish);
		publishPopupWindow.setOnDismissListener(new poponDismissListener());

		popupTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 初始化时间对话框参数
				Calendar c = Calendar.getInstance();
				// These fields are the reference time for the sure button, so the deadline is
				// checked against the moment the picker opened, not the moment it was confirmed.
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
				datePicker.init(year, month, day, null);
				hour = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);
				datePicker.init(year, month, day, null);
				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(minute);
				timePopupWindow.showAtLocation(timePopupView, Gravity.CENTER, 0,
						0);
				// Dismissing the publish popup fires poponDismissListener, which undims the
				// screen; the sure and cancel buttons dim it again when they bring the publish
				// popup back.
				publishPopupWindow.dismiss();
				endTime = ""; // 每次时间选择框弹出时清空结束时间
			}
		});
		popupPublish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = popupName.getText().toString();

				// Checks run in this order and stop at the first failure, showing one toast; an
				// empty title, deadline, class, type or unit, or no chosen mode, sends no request.
				if (title == null || title.equals("")) {
					Toast.makeText(getActivity(), "请输入作业名称", 3000).show();
				} else if (endTime == null || endTime.equals("")) {
					Toast.makeText(getActivity(), "请选择时间", 3000).show();
				} else if (classId == null || classId.equals("")) {
					Toast.makeText(getActivity(), "请选择班级", 3000).show();
				} else if (homeworktype == null || homeworktype.equals("")) {
					Toast.makeText(getActivity(), "请选择作业类型", 3000).show();
				} else if (unitId == null || unitId.equals("")) {
					Toast.makeText(getActivity(), "请选择单元", 3000).show();
				} else if (publishPopType == 0) {
					Toast.makeText(getActivity(), "请选择作业类型", 2000).show();
				}  else {
					// The dialog cannot be cancelled by the user and is closed by handler when a
					// result message arrives.
					progressDialog.show();
					publishHomework(unitId, title, endTime, classId,
							homeworktype, publishPopType, progressDialog);
					publishPopupWindow.dismiss();
					backgroundAlpha(1f);
				}
			}
		});
		popupCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				publishPopupWindow.dismiss();
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window: 0.5 while a popup is open, 1 to restore;
		// FLAG_DIM_BEHIND is added on every call.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Attached to the publish popup, so any way of closing it, whether an outside tap, cancel or
	 * publish, brings the screen back to full opacity.
	 */
	private class poponDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * 布置集体或个性化作业 
	 */
	private void publishHomework(String unitPosition, String title,
			String end_time, String classId, String homeworktype, int workMode,
			final ProgressDialog progressDialog) {
		unitPosition.substring(0, unitPosition.length() - 1);
		final FragmentActivity activity = getActivity();
		String userId = MyApplication.getUserId();
		String versionId = mypref.Read_Data("versionId");
		String gradeId = mypref.Read_Data("gradeId");
		// The picked deadline has no seconds field, so ":00" is added before it is sent.
		end_time += ":00";
		// workMode receives publishPopType here: 1 publishes one shared class homework, and 2
		// publishes a separately generated homework for each student.
		switch (workMode) {
		case 1:
			hm.DoPublishClassHomework(userId, versionId, gradeId, unitPosition,
					title, end_time, classId, homeworktype,
					new HomeWorkCallBack() {
						@Override
						public void succeed(final TeacherPublishHomework bean) {
							// The save runs on a new thread, so its callbacks can come from off
							// the main thread; they only post message 1 or 2 to handler, which
							// does the UI work.
							new Thread(new Runnable() {
								@Override
								public void run() {
									new TeacherDataSyncManager(activity)
											.saveHomeworkPublish(bean,
													new HomeworkPublishCallback() {
														@Override
														public void onSuccess() {
															handler.sendEmptyMessage(1);
														}

														@Override
														public void onFinish() {}

														@Override
														public void onError() {
															handler.sendEmptyMessage(2);
														}
													});
								}
							}).start();
						}

						@Override
						public void fail(String info) {
							// A server failure is reported the same way as a save error, with
							// message 2; the info text is not shown.
							handler.sendEmptyMessage(2);
						}
					});
			break;
		case 2:
			hm.DoPublishSmartHomework(userId, versionId, gradeId, unitPosition,
					title, end_time, classId, homeworktype,
					new HomeWorkCallBack() {
						@Override
						public void succeed(final TeacherPublishHomework bean) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									new TeacherDataSyncManager(activity)
											.saveHomeworkPublish(bean,
													new HomeworkPublishCallback() {
														@Override
														public void onSuccess() {
															handler.sendEmptyMessage(1);
														}

														@Override
														public void onFinish() {}

														@Override
														public void onError() {
															handler.sendEmptyMessage(2);
														}
													});
								}
							}).start();
						}

						@Override
						public void fail(String info) {
							handler.sendEmptyMessage(2);
						}
					});
			break;
		}
	}

	/**
	 * A Handler made with no looper argument binds to the looper of the thread that constructs the
	 * fragment, and it handles the results of the background publish there.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed first for either result, so it closes even when the fragment
			// has since lost its activity.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			;
			// The request can finish after the fragment is detached; with no activity there is no
			// context for a toast, so the message is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1: // 成功
				Toast.makeText(getActivity(), "发布成功", 2000).show();
				break;
			case 2: // 失败
				Toast.makeText(getActivity(), "发布失败", 2000).show();
				break;
			}
		}
	};

	/**
	 * 时间对比判断是否在一天之内
	 * 
	 * @param date1
	 *            开始时间
	 * @param date2
	 *            结束时间
	 * @return 0:符合间隔为一天 1：间隔小于一天 2：日期已经过期 -1：解析失败
	 */
	public static int checkTime(String date1, String date2) {
		// 如果想比较日期则写成"yyyy-MM-dd"就可以了
		SimpleDateFormat CurrentTime = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// 将字符串形式的时间转化为Date类型的时间
		Date beginTime;
		// Returns 0 when the end is at least 24 hours after the start and 1 for a gap from 0 up to
		// just under 24 hours, so equal times give 1; it returns 2 when the end is earlier. The
		// three branches cover every long value, so -1 comes only from a parse failure.
		try {
			int timeLong = -1;
			beginTime = CurrentTime.parse(date1);
			Date endTime = CurrentTime.parse(date2);
			// 设置时间间距
			long Time = (endTime.getTime() - beginTime.getTime());
			// 比较
			if (Time >= (24 * 60 * 60 * 1000))
				// 时间添加符合间隔为一天
				timeLong = 0;
			else if (0 <= Time && Time < (24 * 60 * 60 * 1000))
				// 时间间隔小于一天
				timeLong = 1;
			else if (Time < 0)
				// 日期小于当前日期
				timeLong = 2;
			return timeLong;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 解析失败
		return -1;
	}

}
