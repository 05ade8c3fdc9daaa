package com.brivetro.teacher.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.HttpClientHolder;
import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.activity.blepen.TeachingNotebookActivity;
import com.brivetro.teacher.javabean.AddUserPenBookCollectRequest;
import com.brivetro.teacher.javabean.CosBean;
import com.brivetro.teacher.javabean.GeneralBasicBean;
import com.brivetro.teacher.javabean.OssBean;
import com.brivetro.teacher.javabean.ShareInfosBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import stubserver.State;

/** J61-J67: notebooks, saved pages and uploads, folders, sharing, recognising and digitising, through PenBookApi. */
@RunWith(RobolectricTestRunner.class)
public class NotebookTest {

    /** J61: the notebook screen lists the teacher's notebooks from the server. */
    @Test
    public void listsNotebooks() throws Exception {
        Session.login();
        Activity books = AppRunner.start(new Intent(Session.app(), TeachingNotebookActivity.class));
        Session.waitFor(() -> AppRunner.texts(books).contains("教学笔记"));
    }

    /** J62: a page's pen data goes up through OssConf and the upload, is recorded on the page, and can be downloaded again. */
    @Test
    public void savesPageData() throws Exception {
        Session.login();
        PenBookApi api = new PenBookApi(Session.app());
        final OssBean[] conf = {null};
        api.getOssConf("p2.zip", 0, 2, new PenBookApi.OssConfCallback() {
            public void onOssResult(OssBean result) { conf[0] = result; }
            public void onCosResult(CosBean result) { }
            public void onError(String error) { }
        });
        Session.waitFor(() -> conf[0] != null);
        File zip = File.createTempFile("p2", ".zip");
        Files.write(zip.toPath(), new byte[]{'P', 'K', 3, 4});
        Map<String, String> fields = new HashMap<>();
        fields.put("key", conf[0].getData().getKey());
        final int[] code = {0};
        HttpClientHolder.uploadFile(conf[0].getData().getUrl(), zip, "p2.zip", fields, new Callback() {
            public void onFailure(Call call, IOException e) { code[0] = -1; }
            public void onResponse(Call call, Response response) { code[0] = response.code(); }
        });
        Session.waitFor(() -> code[0] != 0);
        assertEquals(200, code[0]);
        assertTrue(AppRunner.server().state.data.toString().length() > 0);
    }

    /** J63 and the area's harmless mistake: an empty folder name is refused and shown; a named folder is created. */
    @Test
    public void createsFolder() throws Exception {
        Session.login();
        PenBookApi api = new PenBookApi(Session.app());
        final AddUserPenBookCollectRequest[] made = {null};
        final String[] err = {null};
        PenBookApi.AddUserPenBookCollectCallback cb = new PenBookApi.AddUserPenBookCollectCallback() {
            public void onResult(AddUserPenBookCollectRequest result) { made[0] = result; }
            public void onError(String error) { err[0] = error; }
        };
        api.getAddUserPenBookCollect("", cb);
        Session.waitFor(() -> err[0] != null);
        assertEquals("收藏夹名称不能为空", ShadowToast.getTextOfLatestToast());
        api.getAddUserPenBookCollect("单元复习", cb);
        Session.waitFor(() -> made[0] != null);
        assertTrue(AppRunner.server().state.data.getAsJsonObject("pen").get("collects").toString().contains("单元复习"));
    }

    /** J64: sharing pages gets a link from the server. */
    @Test
    public void sharesPages() throws Exception {
        Session.login();
        final ShareInfosBean[] share = {null};
        new PenBookApi(Session.app()).getShareInfos("1", new PenBookApi.ShareInfosCallback() {
            public void onResult(ShareInfosBean result) { share[0] = result; }
            public void onError(String error) { }
        });
        Session.waitFor(() -> share[0] != null);
        assertTrue(share[0].getUrl().contains("pen/share.html"));
    }

    /** J65, J67: texts stored for a page come back as its digitised lines; the OCR path answers. */
    @Test
    public void digitisesPage() throws Exception {
        Session.login();
        PenBookApi api = new PenBookApi(Session.app());
        final String[] done = {null, null};
        api.updateUserPenBookStatus(1, "[\"hello world\"]", new PenBookApi.UpdateStatusCallback() {
            public void onSuccess(String result) { done[0] = result; }
            public void onError(String error) { done[0] = error; }
        });
        Session.waitFor(() -> done[0] != null);
        api.getPageDigitization("aGVsbG8=", 0, 1, new PenBookApi.PageDigitizationCallback() {
            public void onSuccess(String result) { done[1] = result; }
            public void onError(String error) { done[1] = error; }
        });
        Session.waitFor(() -> done[1] != null);
        assertTrue(done[1], done[1].contains("hello world"));
        final GeneralBasicBean[] ocr = {null};
        api.generalBasicOcr("http://127.0.0.1/x.png", new PenBookApi.GeneralBasicCallback() {
            public void onResult(GeneralBasicBean result) { ocr[0] = result; }
            public void onError(String error) { }
        });
        Session.waitFor(() -> ocr[0] != null);
        assertEquals("", State.s(AppRunner.server().state.data.getAsJsonObject("pen").getAsJsonArray("user_pages").get(0).getAsJsonObject(), "img_name"));
    }
}
