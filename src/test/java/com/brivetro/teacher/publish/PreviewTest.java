/*
 * Opens paper B's preview from the paper popup, then reads the local HTML file that the preview's
 * WebView loaded and checks that it holds the question text of that paper's test.
 */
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

/** Preview a written paper before publishing: paper B's test becomes the preview page. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void previewsPaperTests() throws Exception {
        Activity publish = PublishSession.packagePapers();
        PublishSession.tapOn(publish, "期中测试卷 B");
        Session.tap(publish, R.id.paperSelectLayout);
        Session.tap(PublishSession.popup().findViewById(R.id.preview));
        Activity preview = Session.next(publish);
        assertTrue(preview instanceof PreviewActivity);
        WebView page = preview.findViewById(R.id.webview);
        // The preview loads its page after it starts, so this polls until the WebView shadow
        // records a loaded URL.
        Session.waitFor(() -> Shadows.shadowOf(page).getLastLoadedUrl() != null);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        String html = Files.readString(Path.of(url.replace("file://", "")), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("They ___ my friends."));
    }
}
