/*
 * Outcomes of a permission request: granted, declined, or sent to settings.
 */
package com.brivetro.teacher.Utils.permission;

public interface PermissionCallback {

    public void onGranted();

    public void cancel();

    public void onSettings();
}
