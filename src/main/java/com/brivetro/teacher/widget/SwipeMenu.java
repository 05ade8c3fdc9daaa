package com.brivetro.teacher.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a swipe reveals in one row, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
