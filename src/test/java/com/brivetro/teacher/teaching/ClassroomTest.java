package com.brivetro.teacher.teaching;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.teaching.ClassroomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A lesson plan (班课) from the plans' 新建 tile: saving with no lesson only hints; a saved reading task chosen, the plan named, saved and listed; opened from its tile and projected in the task's 跟读模式 (style 0). */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {
    @Test
    public void savesPlanOfChosenLesson() throws Exception {
        new KwldEditTest().savesTappedLesson(); // the reading task 领读一
        Activity plans = Session.open(Session.intent(ClassroomActivity.class));
        GridView grid = plans.findViewById(R.id.lessongrid);
        Session.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        Session.tap(grid.getChildAt(0).findViewById(R.id.ll_item_newtask));
        Activity add = Session.next(plans);
        Session.tap(add, R.id.add_task_fragment_viewpager_save_btn);
        Session.toast("请先选择任务");
        ViewPager pager = add.findViewById(R.id.add_task_fragment_viewpager);
        Session.waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(1, false); // swiped to the reading tasks (课文领读)
        AppRunner.idle(java.time.Duration.ofMillis(200));
        ListView lessons = (ListView) ((androidx.fragment.app.FragmentActivity) add).getSupportFragmentManager().getFragments().get(1).getView();
        Session.waitFor(() -> lessons.getChildCount() > 0);
        Session.tap(lessons.getChildAt(0).findViewById(R.id.rl_select));
        Session.tap(add, R.id.add_task_fragment_viewpager_save_btn);
        Session.waitFor(() -> TaskEdits.popup() != null && TaskEdits.popup().isShowing());
        Session.tap(TaskEdits.popup().getContentView().findViewById(R.id.task_name_sure_btn));
        String name = "移动授课-" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        Session.waitFor(() -> TaskEdits.inUserDb(name) && TaskEdits.onServer(name));
        Activity again = Session.open(Session.intent(ClassroomActivity.class));
        Session.waitFor(() -> AppRunner.texts(again).contains(name));
        // the plan's tile opens it (RoomEditActivity) with its lesson; 下载并投影 projects the lesson (ShowActivity, style 0)
        GridView tiles = again.findViewById(R.id.lessongrid);
        android.widget.TextView title = tiles.getChildAt(1).findViewById(R.id.tv_item_task_title);
        assertTrue(title.getWidth() > 0 && name.equals(title.getText().toString()));
        Session.tap(tiles.getChildAt(1).findViewById(R.id.rl_item_task_container));
        Activity plan = Session.next(again);
        Session.waitFor(() -> AppRunner.texts(plan).contains("领读一"));
        Session.tap(plan, R.id.room_edit_download_button_ID);
        Activity show = Session.next(plan);
        Session.waitFor(() -> AppRunner.texts(show).contains("开始跟读")); // the task's 跟读模式
        // the plan screen, registered on EventBus (RoomEditActivity:168), ends as Android ends it
        plan.finish();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(plan);
    }
}
