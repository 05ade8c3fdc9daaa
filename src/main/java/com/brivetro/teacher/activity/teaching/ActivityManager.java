package com.brivetro.teacher.activity.teaching;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;

import com.brivetro.teacher.activity.Other.LoginActivity;

/**
 * Base of the app's screens. While a screen is in front it listens for the TEACHER_FORCE_OFFLINE broadcast that
 * MainActivity sends when ForceOfflineService finds the account logged in elsewhere, and sends the user back to login.
 */
public class ActivityManager extends AppCompatActivity {
    private final BroadcastReceiver forceOfflineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent login = new Intent(context, LoginActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(login);
            finish();
        }
    };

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
