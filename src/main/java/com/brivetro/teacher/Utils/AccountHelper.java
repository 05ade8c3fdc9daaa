package com.brivetro.teacher.Utils;

import android.content.Context;

import com.brivetro.teacher.activity.Other.LoginActivity;

/**
 * Signs the teacher out: tells the server (logout) and returns to the login screen, closing the open screens.
 */
public class AccountHelper {
    public static void logout(Context context) {
        HttpApi.logout();
        LoginActivity.launch(context);
    }
}
