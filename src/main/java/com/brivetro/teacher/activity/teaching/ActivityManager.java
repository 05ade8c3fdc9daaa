package com.brivetro.teacher.activity.teaching;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivetro.teacher.Utils.ActivityStack;
import com.brivetro.teacher.Utils.permission.PermissionCallback;
import com.brivetro.teacher.Utils.permission.PermissionsUtil;
import com.brivetro.teacher.activity.Other.LoginActivity;

/**
 * Base of the app's screens. While a screen is in front it listens for the TEACHER_FORCE_OFFLINE broadcast that
 * MainActivity sends when ForceOfflineService finds the account logged in elsewhere, and sends the user back to login.
 * Screens ask for permissions through it; it hands the system's answer on to PermissionsUtil.
 */
public class ActivityManager extends AppCompatActivity {
    /** The open screens, newest on top (LoginActivity.launch finishes them all). */
    protected ActivityStack activityStack = ActivityStack.getInstance();
    private final BroadcastReceiver forceOfflineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent login = new Intent(context, LoginActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(login);
            finish();
        }
    };

    private PermissionsUtil permissionsUtil;

    public void requestPermission(String permission, String scene, PermissionCallback callback) {
        permissions().requestPermission(permission, scene, callback);
    }

    public void requestPermission(String[] permissions, PermissionCallback callback) {
        permissions().requestPermissions(permissions, callback);
    }

    private PermissionsUtil permissions() {
        if (permissionsUtil == null) {
            permissionsUtil = new PermissionsUtil(this);
        }
        return permissionsUtil;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsUtil != null) {
            permissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(forceOfflineReceiver, new IntentFilter("TEACHER_FORCE_OFFLINE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(forceOfflineReceiver);
    }
}
