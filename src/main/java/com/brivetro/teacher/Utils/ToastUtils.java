/*
 * Reuses a single Toast: the first call creates it with the given context and text, and later
 * calls only replace its text before showing it again.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast = null;
    public static void show(Context context, CharSequence text) {
        if (toast == null){
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }else {
            toast.setText(text);
        }
        toast.show();
    }
}
