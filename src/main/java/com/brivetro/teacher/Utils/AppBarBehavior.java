package com.brivetro.teacher.Utils;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Behavior the live and guide screens attach to their app bar each time they resize it, so the bar keeps following
 * the scrolling content.
 */
public class AppBarBehavior extends AppBarLayout.Behavior {
}
