/*
 * Declares an empty class with no fields or methods.
 */
package com.brivetro.teacher.widget;

public class DeteleClassTaskBean {
}
