/*
 * Handles the rationale popup's settings button. It closes that popup, queues the waiting overlay
 * on the UI thread, then asks the system for the permissions with request code 0. The answer
 * arrives at the activity, which has to pass it to onRequestPermissionsResult.
 */
package com.brivetro.teacher.Utils.permission;

import android.view.View;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;

class SettingsClickListener implements View.OnClickListener {
    final PermissionsUtil permissionsUtil;
    final PopupWindow promptWindow;
    final String promptMessage;
    final String[] permissions;


    SettingsClickListener(PermissionsUtil util,PopupWindow window,String message,String[] requested){
        permissionsUtil=util;
        promptWindow=window;
        promptMessage = message;
        permissions = requested;
    }
    @Override
    public void onClick(View view) {
        promptWindow.dismiss();
        permissionsUtil.activity.runOnUiThread(new ShowPromptRunnable(this));
        ActivityCompat.requestPermissions(permissionsUtil.activity,permissions,0);
    }

}
