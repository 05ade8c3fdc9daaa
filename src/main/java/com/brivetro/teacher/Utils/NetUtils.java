package com.brivetro.teacher.Utils;

/** Network helper of the class edit flow; noOp has nothing to do. */
public class NetUtils {
    public static void noOp() {
    }
}
