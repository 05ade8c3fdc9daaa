package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.me.ResourceDownloadActivity;
import com.brivetro.teacher.service.DownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Resource packages of the teacher's textbook. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    /** A count from the user (record) database. */
    static int count(String sql) {
        return count(MyApplication.getInstance().getWritableDatabase(), sql);
    }

    /** The resource screen and DownLoadService keep ts_resource and its ts_config time in the content database. */
    static int count(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Connects the screen's bindService of this service to a real instance of it, as Android does. */
    static void bind(Class<? extends Service> type) {
        Intent bind = Session.intent(type);
        Shadows.shadowOf((Application) Session.app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(Session.app(), type), Robolectric.buildService(type, bind).create().get().onBind(bind));
    }

    /**
     * The resource screen (started by intent: only the old 我的 page had a way to it) lists the packages of the
     * teacher's textbook; 下载资源 downloads unit 00000201's package, unpacks it and marks it downloaded.
     */
    @Test
    public void downloadsAResourcePackage() throws Exception {
        Session.login();
        bind(DownLoadService.class);
        Activity screen = AppRunner.start(Session.intent(ResourceDownloadActivity.class));
        SQLiteDatabase content = MyApplication.getInstance().getReadableDatabase();
        Session.waitFor(() -> count(content, "SELECT COUNT(*) FROM ts_resource WHERE unit_id = '00000201' AND download_status = 0") == 1);
        ExpandableListView list = screen.findViewById(R.id.resource_list_expand);
        Session.waitFor(() -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.downloadExpandChild_button) != null);
        Button download = list.getChildAt(1).findViewById(R.id.downloadExpandChild_button);
        assertEquals("下载资源", download.getText().toString());
        Session.tap(download);
        Session.waitFor(() -> count(content, "SELECT COUNT(*) FROM ts_resource WHERE unit_id = '00000201' AND download_status = 1") == 1);
        Session.toast("解压完成");
        assertEquals("已下载", download.getText().toString());
    }
}
