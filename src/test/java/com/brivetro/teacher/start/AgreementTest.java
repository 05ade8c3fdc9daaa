/*
 * Robolectric tests of the agreement flow: the consent screen waits for the agreements' date, and
 * agreeing writes the agreed flag and version into the "data" preferences and opens login. The
 * policy test reads the URL the WebView last loaded and then fetches that URL itself. Each test
 * opens its activity through Session and waits with Session.waitFor for whatever loads
 * asynchronously.
 */
package com.brivetro.teacher.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.Other.LoginActivity;
import com.brivetro.teacher.activity.Other.PrivacyActivity;
import com.brivetro.teacher.activity.Other.PrivacyAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The agreements are read from the server and accepted. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    /** The consent screen shows the agreements' date; agreeing stores their versions and opens login. */
    @Test
    public void agreeingStoresTheVersionsAndOpensLogin() throws Exception {
        Activity privacy = Session.open(Session.intent(PrivacyActivity.class));
        // Waiting on the date text means the agreements have been read before agree is tapped.
        Session.waitFor(() -> AppRunner.texts(privacy).contains("最后更新于：2024年08月01日"));
        Session.tap(privacy, R.id.btn_agree);
        assertTrue(Session.next(privacy) instanceof LoginActivity);
        // Mode 0 is Context.MODE_PRIVATE; the defaults make both asserts fail if agreeing wrote
        // nothing.
        SharedPreferences prefs = Session.app().getSharedPreferences("data", 0);
        assertTrue(prefs.getBoolean("is_privacy_agree", false));
        assertEquals("1", prefs.getString("last_privacy_version", null));
    }

    /** The privacy policy page loads the server's page of that agreement. */
    @Test
    public void readsThePrivacyPolicy() throws Exception {
        Activity page = Session.open(Session.intent(PrivacyAgreementActivity.class).putExtra("type", 3));
        // The WebView is reached as the container's first child, not by an id of its own.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
        // The URL may only be loaded later, so the test waits until one is recorded.
        Session.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("Agreement/show.html?id=3"));
        // Fetching the page checks its content, not just its address.
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("隐私政策"));
        }
    }
}
