/*
 * Turns a BaseResponseEntity into plain JSON text. Status "1" means info holds AES-encrypted data
 * to decrypt, and status "0" means info is an error message. Any failure leaves a reason in
 * message and returns null.
 */
package com.brivetro.teacher.remote.base;

import android.text.TextUtils;

import com.brivetro.teacher.Utils.AesUtil;
import com.brivetro.teacher.Utils.MyApplication;

public class ResponseParser<T> {
    private String message = "";

    public ResponseParser() {
    }

    public String getMessage() {
        return this.message;
    }

    public String parse(BaseResponseEntity response) {
        // Cleared first so that a reused parser never reports a message from an earlier response.
        this.message = "";
        String status = response.getStatus();
        String tempContent = response.getInfo();
        if (TextUtils.isEmpty(status)) {
            this.message = "服务器出错,status为空！";
            return null;
        } else {
            byte statusIndex = -1;
            // String switch in hash form: the hash narrows the case and equals confirms it, so
            // only exactly "0" or "1" map to 0 or 1, and anything else stays -1.
            switch(status.hashCode()) {
                case 48:
                    if (status.equals("0")) {
                        statusIndex = 0;
                    }
                    break;
                case 49:
                    if (status.equals("1")) {
                        statusIndex = 1;
                    }
            }

            switch(statusIndex) {
                case 0:
                    this.message = tempContent;
                    return null;
                case 1:
                    try {
                        tempContent = AesUtil.decrypt(MyApplication.appName, tempContent);
                        return tempContent.trim();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        this.message = "服务器返回数据出错！";
                        return null;
                    }
                default:
                    this.message = "服务器返回数据出错,status值不为0或1！";
                    return null;
            }
        }
    }
}
