package com.brivetro.teacher.publish;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** J30 preview a written paper before publishing: the paper's tests become the preview page. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void previewsPaperTests() throws Exception {
        Activity publish = PublishSession.packagePapers();
        PublishSession.tapText(publish, "期中测试卷 A");
        Session.waitFor(() -> publish.findViewById(R.id.paperSelectLayout).isShown());
        PublishSession.click(publish, R.id.paperSelectLayout);
        PublishSession.popup().findViewById(R.id.preview).performClick();
        Activity preview = Session.next(publish);
        assertTrue(preview instanceof PreviewActivity);
        WebView page = preview.findViewById(R.id.webview);
        Session.waitFor(() -> Shadows.shadowOf(page).getLastLoadedUrl() != null);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        String html = Files.readString(Path.of(url.replace("file://", "")), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("I ___ a student."));
    }
}
