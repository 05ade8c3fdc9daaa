/*
 * A bare Dialog subclass that the collection screen fills with its own folder-name form.
 */
package com.brivetro.teacher.activity.blepen;

import android.app.Dialog;
import android.content.Context;

public class FolderNameDialog extends Dialog {

    public FolderNameDialog(Context context, int theme) {
        super(context);
    }}
