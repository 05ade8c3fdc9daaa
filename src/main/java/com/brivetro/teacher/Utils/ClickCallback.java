/*
 * Single-method callback interface whose implementers supply OnClickListener, taking no arguments
 * and returning nothing.
 */
package com.brivetro.teacher.Utils;

public interface ClickCallback {
    void OnClickListener();
}
