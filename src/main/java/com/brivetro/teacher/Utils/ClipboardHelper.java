/*
 * Wraps the system clipboard service in a lazily created singleton; callers get it through
 * getInstance and then call copyText to put plain text on the primary clip.
 */
package com.brivetro.teacher.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {
    private static ClipboardHelper clipboardHelper = null;
    
    /**
     * 私有构造方法/私有的构造方法使该类无法在外部通过new关键字实例化
     */
    private ClipboardHelper(Context context){
        clipboardManager = (ClipboardManager) context.getSystemService( Context.CLIPBOARD_SERVICE);
    }
    
    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed on
     * any later call is ignored.
     */
    public static synchronized ClipboardHelper getInstance(Context context) {
        if (clipboardHelper == null) {
            clipboardHelper = new ClipboardHelper(context);
        }
        return clipboardHelper;
    }
    private static ClipboardManager clipboardManager;
    /**
     * 复制内容到剪贴板
     * @param text
     */
    public void copyText(String text) {
        // "Label" becomes the clip's description; only text is the copied content.
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clip);
    }
}
