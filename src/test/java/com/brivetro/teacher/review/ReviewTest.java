package com.brivetro.teacher.review;

import static com.brivetro.teacher.Session.app;
import static com.brivetro.teacher.Session.login;
import static com.brivetro.teacher.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;


import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.javabean.CompositionGeneralBasicOCRBean;
import com.brivetro.teacher.javabean.WytHomeworkListBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** J35 published homework (list, delete), J41 love-mark role, J48 OCR, through the app's own requesters. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /** A homework the teacher published to class 501, held by the server. */
    static String publishedHomework() throws Exception {
        JsonObject hw = new JsonObject();
        String id = AppRunner.server().state.nextId(AppRunner.server().state.table("ts_homework"));
        hw.addProperty("id", id);
        hw.addProperty("title", "Unit 1 作业");
        hw.addProperty("sender_id", MyApplication.getUserId());
        hw.addProperty("class_id", "501");
        hw.addProperty("work_type", "1");
        hw.addProperty("status", "1");
        hw.addProperty("start_time", "2024-09-01 08:00:00");
        hw.addProperty("end_time", "2099-09-08 08:00:00");
        AppRunner.server().state.table("ts_homework").add(hw);
        return id;
    }

    /** J35: the list shows the published homework; deleting it takes it off; an unknown id is refused. */
    @Test
    public void browseAndDeleteHomework() throws Exception {
        login();
        String id = publishedHomework();
        final WytHomeworkListBean[] list = {null};
        new HomeworkUtils(app()).getWytHomeworkList("501", "", "", "0", "0", "1", "10", new HomeworkUtils.WytHomeworkListCallback() {
            @Override
            public void onSuccess(WytHomeworkListBean bean) { list[0] = bean; }

            @Override
            public void onError(String message) { throw new AssertionError(message); }
        });
        waitFor(() -> list[0] != null);
        assertEquals(id, list[0].getHomeworks().get(0).getId());

        final String[] deleted = {null};
        HttpApi api = MyApplication.getApiClient();
        api.cancelHomework(MyApplication.getUserId(), "no-such-id", new HttpApi.HttpErrorCallback() {
            @Override
            public void onSucceed4() { deleted[0] = "deleted"; }

            @Override
            public void OnHttpError(String in) { deleted[0] = in; }
        });
        waitFor(() -> deleted[0] != null);
        assertEquals("作业不存在", deleted[0]);

        deleted[0] = null;
        api.cancelHomework(MyApplication.getUserId(), id, new HttpApi.HttpErrorCallback() {
            @Override
            public void onSucceed4() { deleted[0] = "deleted"; }

            @Override
            public void OnHttpError(String in) { deleted[0] = in; }
        });
        waitFor(() -> deleted[0] != null);
        assertEquals("deleted", deleted[0]);
        assertEquals(null, AppRunner.server().state.find(AppRunner.server().state.table("ts_homework"), "id", id));
    }

    /** J41: the data file's teacher has no love-mark role. */
    @Test
    public void loveMarkRole() throws Exception {
        login();
        final Boolean[] role = {null};
        new HomeworkUtils(app()).checkLoveMarkRole(new HomeworkUtils.BooleanCallback() {
            @Override
            public void onSuccess(boolean isLoveMarkRole) { role[0] = isLoveMarkRole; }

            @Override
            public void onError(String error) { throw new AssertionError(error); }
        });
        waitFor(() -> role[0] != null);
        assertFalse(role[0]);
    }

    /** J48: a photo without an address is refused by the OCR path. */
    @Test
    public void ocrNeedsAnImage() throws Exception {
        login();
        final String[] error = {null};
        new HomeworkUtils(app()).getCompositionOcr("", new HomeworkUtils.CompositionOcrCallback() {
            @Override
            public void onSuccess(CompositionGeneralBasicOCRBean bean) { error[0] = "read " + bean.getText(); }

            @Override
            public void onError(String message) { error[0] = message; }
        });
        waitFor(() -> error[0] != null);
        assertNotNull(error[0]);
        assertEquals("图片地址为空", error[0]);
    }
}
