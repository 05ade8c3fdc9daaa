/*
 * Shows a DatePicker inside an AlertDialog together with a message, and passes the chosen date to
 * an OnDateSetListener. The constructor inflates the layout and recolours the spinner dividers.
 * display sets the message, shows the dialog and then installs the custom view. confirm reports
 * the picker's year, month and day and then dismisses the dialog. The selected date is saved to
 * the dialog's instance-state bundle under fixed keys and restored from it.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivetro.teacher.R;

import java.lang.reflect.Field;

public class DatePickerDialog extends AlertDialog implements DatePicker.OnDateChangedListener {
	private View contentView;
	private Context context;
	private OnDateSetListener listener;
	private String message;
	private DatePicker datePicker;
	private final String keyYear = "year";
	private final String keyMonth = "month";
	private final String keyDay = "day";

	public DatePickerDialog(Context context, String message,
			OnDateSetListener listener) {
		super(context, R.style.AlertDialogStyle);
		this.context = context;
		this.message = message;
		this.listener = listener;
		initView();
	}

	private void initView() {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.my_date_picker, null);
		datePicker = (DatePicker) contentView.findViewById(R.id.datePicker);
		setDividerColor(datePicker);
	}

    // Recolors the selection divider of each spinner through reflection
    private void setDividerColor(DatePicker datePicker) {
        // Relies on the spinner-mode layout, in which the first child holds a LinearLayout of
        // NumberPicker spinners; any other structure makes these casts fail.
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

            // Finds the private mSelectionDivider field by name and replaces it with a solid
            // drawable; if no field has that name, the picker keeps its divider.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
						pf.set(picker, new ColorDrawable(Color.parseColor("#099cff")));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
                    break;
                }
            }
        }
    }

	public void confirm() {
		// Clearing focus commits any value still being typed into a spinner, so the read below
		// sees it.
		datePicker.clearFocus();
		// DatePicker months are zero-based, so the listener receives 0 for January and 11 for
		// December.
		listener.onDateSet(datePicker, datePicker.getYear(),
				datePicker.getMonth(), datePicker.getDayOfMonth());
		dismiss();
	}

	public void display() {
		TextView messageView = (TextView) contentView
				.findViewById(R.id.messageText);
		messageView.setText(message);
		show();
		// show() runs AlertDialog's onCreate, which installs the dialog's own layout, so the
		// custom view is set afterwards and replaces it.
		setContentView(contentView);
	}

	@Override
	public void onDateChanged(DatePicker datePickerparam, int year,
			int monthOfYear, int dayOfMonth) {
		// Applies the changed date to the picker again and keeps this dialog registered as its
		// change listener.
		datePicker.init(year, monthOfYear, dayOfMonth, this);
	}

	public interface OnDateSetListener {
		void onDateSet(DatePicker datePicker, int year, int monthOfYear,
				int dayOfMonth);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int year = savedInstanceState.getInt(keyYear);
		int month = savedInstanceState.getInt(keyMonth);
		int day = savedInstanceState.getInt(keyDay);
		// Reads the keys written by onSaveInstanceState; a missing key reads as 0.
		datePicker.init(year, month, day, this);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		state.putInt(keyYear, datePicker.getYear());
		state.putInt(keyMonth, datePicker.getMonth());
		state.putInt(keyDay, datePicker.getDayOfMonth());
		return state;
	}
}
