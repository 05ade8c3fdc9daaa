/*
 * Shows a single fragment picked by the "ShowAmusementStyle" extra and sets the matching title.
 * The back button closes the activity. Codes 1 to 6 use the same fragment classes as
 * ShowActivity's codes 11 to 16. The fragment is added once in onCreate and never replaced, so
 * each launch of this activity shows exactly one piece of content.
 */
package com.brivetro.teacher.activity.teaching;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetro.teacher.R;
import com.brivetro.teacher.fragment.ListenFragment;
import com.brivetro.teacher.fragment.ReadAlongFragment;
import com.brivetro.teacher.fragment.ReadingPagerFragment;
import com.brivetro.teacher.fragment.TeachingPagerFragment;
import com.brivetro.teacher.fragment.TextReaderFragment;
import com.brivetro.teacher.fragment.PictureBrowseFragment;

public class ShowAmusementActivity extends ActivityManager {

    private FragmentTransaction transaction;
    private TextView title;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_amuse_show);

        initView();
        initFragment();

    }

    /**
     * initView must run before this, because title is set here.
     */
    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        Intent intent = getIntent();
        // A missing extra defaults to 0, which no case matches. An empty transaction is then
        // committed, so the container and title stay blank.
        switch (intent.getIntExtra("ShowAmusementStyle", 0)) {
            case 1:
                TextReaderFragment tfragment = new TextReaderFragment();
                title.setText("小故事");
                // Only this fragment gets a tag, "show_xgs", which is the tag the home button's
                // listener looks up. The others can only be found by container id.
                transaction.add(R.id.show_fragment, tfragment,
                        "show_xgs");
                break;
            case 2:
                ReadAlongFragment cfragment = new ReadAlongFragment();
                transaction.add(R.id.show_fragment, cfragment);
                title.setText("听歌谣");
                break;
            case 3:
                PictureBrowseFragment pfragment = new PictureBrowseFragment(); //学知识
                transaction.add(R.id.show_fragment, pfragment);
                title.setText("学知识");
                break;
            case 4:
                ListenFragment lfragment = new ListenFragment();
                transaction.add(R.id.show_fragment, lfragment);
                title.setText("说谚语");
                break;
            case 5:
                TeachingPagerFragment teachingPagerFragment = new TeachingPagerFragment(); //文化背景
                transaction.add(R.id.show_fragment, teachingPagerFragment);
                title.setText("文化背景");
                break;
            case 6:
                ReadingPagerFragment readingPagerFragment = new ReadingPagerFragment(); //识成语
                transaction.add(R.id.show_fragment, readingPagerFragment);
                title.setText("识成语");
                break;
        }
        transaction.commit();

    }

    private void initView() {
        ImageView back_button_show3 = (ImageView) findViewById(R.id.back_button_show3);
        title = (TextView) findViewById(R.id.title_amuse);
        TextView home_button_show3 = (TextView) findViewById(R.id.home_button_show3);

        back_button_show3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The tap looks up the tagged story fragment and does nothing with the result.
        home_button_show3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TextReaderFragment tfragment = (TextReaderFragment) fragmentManager.findFragmentByTag(
                        "show_xgs");
            }
        });
    }
}
