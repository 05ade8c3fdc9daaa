/*
 * Small helpers that check whether a string is a plain decimal number and that show or dismiss a
 * reusable progress dialog which can't be cancelled.
 */
package com.brivetro.teacher.Utils;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.regex.Pattern;

public class ProgressDialogHelper {

    /**
     * Optional minus sign, digits, then an optional fraction: "-3.5" matches, while "+1", ".5" and
     * "3." do not.
     */
    private static final Pattern  NUMBER_PATTERN = Pattern.compile("-?\\d+(\\.\\d+)?");

    public static boolean isNumeric2(String value) {
        return  value != null  && NUMBER_PATTERN.matcher(value).matches();
    }

    public ProgressDialog dismissProgressDialog(ProgressDialog mProgressDialog) {
        if (mProgressDialog!=null&&mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        // Returns the same reference even after dismissing, so callers can keep the instance and
        // reuse it.
        return mProgressDialog;
    }

    public ProgressDialog showProgressDialog(Context context, ProgressDialog progressDialog, String title, String content){
        if (progressDialog==null){
            progressDialog=new ProgressDialog(context);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(content);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing())
            progressDialog.show();
        return progressDialog;
    }
}
