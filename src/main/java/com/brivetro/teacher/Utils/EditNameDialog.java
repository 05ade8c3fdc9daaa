/*
 * Shows a modal dialog with a text field prefilled with the given text, and passes the typed text
 * to a registered callback when save is tapped. showDialog inflates the layout, binds the views
 * and creates the Dialog, so dismissDialog works only after showDialog has run. When a callback is
 * set, save does not close the dialog, so the callback owner has to call dismissDialog; without
 * one, save just closes it. Cancel closes the dialog without reporting anything.
 */
package com.brivetro.teacher.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivetro.teacher.R;

public class EditNameDialog {
    private Context context;
    private LayoutInflater inflater;
    private Dialog dialog;
    private InputCallback callback;
    private String initialText;

    private DialogViews viewHolder;

    public EditNameDialog(Context context, String initialText) {
        this.context = context;
        this.initialText = initialText;
        this.inflater = LayoutInflater.from(context);
    }

    public void dismissDialog() {
        this.dialog.dismiss();
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    public void showDialog() {
        View dialogView = inflater.inflate(R.layout.actionsheet_teacherlist_editname, null, false);
        bindViews(dialogView);
        dialog = new Dialog(context, R.style.NameDialog);
        dialog.setContentView(dialogView);
        // Neither a touch outside nor the back key closes the dialog, so only the two buttons can
        // end it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void bindViews(View view) {
        viewHolder = new DialogViews();
        viewHolder.confirmButton = (TextView) view.findViewById(R.id.tv_save);
        viewHolder.cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        viewHolder.inputField = (EditText) view.findViewById(R.id.et_teachername);
        viewHolder.inputField.setGravity(Gravity.CENTER_HORIZONTAL);
        // The text is set after the gravity so the prefilled text is centred.
        viewHolder.inputField.setText(initialText);

        // 取消按钮
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 确认按钮
        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback, the dialog stays open and closing it is left to the callback
                // owner through dismissDialog.
                if (callback != null) {
                    callback.onSubmit(viewHolder.inputField.getText().toString());
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Holds the views found by bindViews, rebuilt on every showDialog call so the listeners always
     * reach the current layout.
     */
    private class DialogViews {
        private TextView confirmButton;
        private TextView cancelButton;
        private EditText inputField;
    }

    public interface InputCallback {
        /**
         * Receives the field's text as it is when save is tapped, which may be an empty string.
         */
        void onSubmit(String input);
    }
}
