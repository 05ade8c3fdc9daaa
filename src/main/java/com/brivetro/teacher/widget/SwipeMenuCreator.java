/*
 * Declares a single callback, create, that receives a SwipeMenu.
 */
package com.brivetro.teacher.widget;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
