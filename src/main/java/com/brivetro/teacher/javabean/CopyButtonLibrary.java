/*
 * Keeps the context and text given at construction; init puts the text on the system clipboard as
 * plain text labelled "code".
 */
package com.brivetro.teacher.javabean;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Copies a text (the class code) to the clipboard. */
public class CopyButtonLibrary {
    private final Context context;
    private final String text;

    public CopyButtonLibrary(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    /**
     * Nothing is copied until this is called, and each call replaces whatever the primary clip
     * held before.
     */
    public void init() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", text));
    }
}
