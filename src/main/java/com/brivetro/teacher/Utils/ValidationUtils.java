/*
 * Checks user-entered phone numbers and passwords against fixed regular expressions, returning
 * false for null or empty input.
 */
package com.brivetro.teacher.Utils;

import android.text.TextUtils;

public class ValidationUtils {
    /**
     * 判断手机号码是否合法
     *
     * @param phones
     * @return 合法为true  非法为false
     */
    public static boolean isPhoneNumber(String phones) {
        if(TextUtils.isEmpty(phones)){
            return false;
        }
        // Eleven digits starting with 1, e.g. 12345678901 passes and 1234567890 fails.
        String regex = "^(1[0-9])\\d{9}$";
        return phones.matches(regex);
    }

    public static boolean isValidPassword(String pwd) {
        if(TextUtils.isEmpty(pwd)){
            return false;
        }
        //   密码规则：正则表达式，6-20位字符，包含字母、数字和符号（可选）
        String regex = "^(?!^[0-9]+$)(?!^[a-zA-Z]+$)(?!^[~!@_#$%^&*]+$)[a-zA-Z0-9~!@_#$%^&*]{6,20}+$";
        return pwd.matches(regex);
    }
}
