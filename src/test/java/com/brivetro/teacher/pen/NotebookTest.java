package com.brivetro.teacher.pen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.ApiConfig;
import com.brivetro.teacher.Utils.HttpClientHolder;
import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.activity.blepen.TeachingNotebookActivity;
import com.brivetro.teacher.javabean.AddUserPenBookCollectRequest;
import com.brivetro.teacher.javabean.CosBean;
import com.brivetro.teacher.javabean.GeneralBasicBean;
import com.brivetro.teacher.javabean.OssBean;
import com.brivetro.teacher.javabean.PenBookPageUploadBean;
import com.brivetro.teacher.javabean.ShareInfosBean;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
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
        File zip = File.createTempFile("compressed_", ".zip");
        Files.write(zip.toPath(), new byte[]{'P', 'K', 3, 4});
        final OssBean[] conf = {null};
        api.getOssConf(zip.getName(), 0, 2, new PenBookApi.OssConfCallback() {
            public void onOssResult(OssBean result) { conf[0] = result; }
            public void onCosResult(CosBean result) { }
            public void onError(String error) { }
        });
        Session.waitFor(() -> conf[0] != null);
        Map<String, String> fields = new HashMap<>();
        fields.put("key", conf[0].getData().getKey());
        final int[] code = {0};
        HttpClientHolder.uploadFile(conf[0].getData().getUrl(), zip, zip.getName(), fields, new Callback() {
            public void onFailure(Call call, IOException e) { code[0] = -1; }
            public void onResponse(Call call, Response response) { code[0] = response.code(); }
        });
        Session.waitFor(() -> code[0] != 0);
        assertEquals(200, code[0]);

        PenBookPageUploadBean page = new PenBookPageUploadBean();
        PenBookPageUploadBean.Data data = new PenBookPageUploadBean.Data();
        data.setId("9002");
        data.setPage("2");
        data.setImgName("page2.png");
        data.setFileName(zip.getName());
        page.setPageAddress("1536.736.23.2");
        page.setData(data);
        final String[] saved = {null};
        api.addUserPenBookPages("1", "501", page, new PenBookApi.AddPenBookPagesCallback() {
            public void onSuccess(String result) { saved[0] = result; }
            public void onError(String error) { saved[0] = error; }
        });
        Session.waitFor(() -> saved[0] != null);
        String upbpId = new JSONObject(saved[0]).getJSONObject("data").getString("1536.736.23.2");
        JsonObject row = AppRunner.server().state.find(AppRunner.server().state.data.getAsJsonObject("pen").getAsJsonArray("user_pages"), "id", upbpId);
        assertEquals(zip.getName(), State.s(row, "file_name"));
        try (Response got = HttpClientHolder.getClient().newCall(new Request.Builder()
                .url(ApiConfig.serverBase + "pen/data/" + zip.getName()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(zip.toPath()), got.body().bytes());
        }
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

    /** J65, J67: texts stored for a page come back as its digitised lines; handwriting sent as an image is read. */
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
        final Object[] ocr = {null};
        api.generalBasicOcr(handwrittenHi(), new PenBookApi.GeneralBasicCallback() {
            public void onResult(GeneralBasicBean result) { ocr[0] = result; }
            public void onError(String error) { ocr[0] = error; }
        });
        Session.waitFor(() -> ocr[0] != null);
        assertEquals("HI", ((GeneralBasicBean) ocr[0]).getText());
    }

    /** A crop of a page with "HI" written on it, in base64 as HandwritingCharacterRecognitionActivity sends it. */
    static String handwrittenHi() throws IOException {
        BufferedImage img = new BufferedImage(220, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 220, 120);
        g.setColor(Color.BLACK);
        for (int[] r : new int[][]{{40, 30, 12, 60}, {84, 30, 12, 60}, {40, 54, 56, 12}, {130, 30, 12, 60}, {120, 30, 32, 10}, {120, 80, 32, 10}}) {
            g.fillRect(r[0], r[1], r[2], r[3]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return Base64.getMimeEncoder().encodeToString(out.toByteArray());
    }
}
