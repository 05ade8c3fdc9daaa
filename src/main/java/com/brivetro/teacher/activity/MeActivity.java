/*
 * Hosts TeacherProfileFragment inside the activity_me layout. onCreate sets the layout before
 * showProfileFragment, because the replace needs profile_container to exist.
 */
package com.brivetro.teacher.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.fragment.TeacherProfileFragment;

/**
 * Activity holding the teacher profile fragment.
 */
public class MeActivity extends ActivityManager {

    private void showProfileFragment() {
        FragmentTransaction fragment = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the container instead of stacking a second
        // one.
        fragment.replace(R.id.profile_container, new TeacherProfileFragment());
        fragment.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        showProfileFragment();
    }
}
