/*
 * Checks shared groundwork under Robolectric. The request envelope from HttpApi is decrypted with
 * AesUtil under the app name string, and its MD5 field is compared. Menu's seeded units are read
 * from the application context. ZipUtils.unzip is driven with archives built by zip4j and by
 * java.util.zip in a per-test temporary folder. Extraction ends asynchronously, so the zip tests
 * poll through Session.waitFor, either on the written file or on the codes a main-looper Handler
 * receives.
 */
package com.brivetro.teacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivetro.teacher.Utils.AesUtil;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.Md5Util;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.ZipUtils;
import com.brivetro.teacher.activity.homework.UnitMessage;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The rules of the shared parts that every job rests on: the request envelope, the content database, resource zips. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
    /**
     * A fresh folder for each test, deleted afterwards, so fixed names such as out and unit.txt
     * never clash between tests.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void requestEnvelopeIsEncryptedWithTheAppNameAndSigned() throws Exception {
        String json = "{\"uid\":\"10001\",\"token\":\"abc\"}";
        Map<String, Object> envelope = HttpApi.buildRequestMap(json);
        // The expected key is the app_name string resource read from the running application.
        String key = RuntimeEnvironment.getApplication().getString(R.string.app_name);

        String decrypted = AesUtil.decrypt(key, (String) envelope.get("json"));
        // NUL characters are stripped before comparing, so zero padding left by decryption does
        // not fail the check.
        assertEquals(json, decrypted.replace("\0", ""));
        // The md5 field is computed over the plain JSON, not over the ciphertext.
        assertEquals(Md5Util.md5(json), envelope.get("md5"));
        // A different 16-character key must not recover the text, which shows the app name key is
        // the one in use.
        assertFalse(AesUtil.decrypt("0123456789abcdef", (String) envelope.get("json")).startsWith(json));
    }

    @Test
    public void seededTextbookUnitsAreListedWithTheirShortNames() {
        List<String> names = new ArrayList<>();
        // Units come back in list order, and for these arguments there must be exactly two, M01
        // then M02.
        for (UnitMessage unit : new Menu(RuntimeEnvironment.getApplication()).getUnit_HomeWork("2", "13")) {
            names.add(unit.getUnitName());
        }
        assertEquals(List.of("M01", "M02"), names);
    }

    @Test
    public void passwordZipIsExtractedAndAnEntryLeavingTheFolderIsRefused() throws Exception {
        File content = temp.newFile("unit.txt");
        Files.write(content.toPath(), "M01".getBytes());
        File packed = new File(temp.getRoot(), "res.zip");
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword("secret");
        new ZipFile(packed).addFile(content, parameters);

        File out = temp.newFolder("out");
        File[] files = ZipUtils.unzip(packed, out.getPath(), "secret", null);
        assertEquals(1, files.length);
        // extraction runs on zip4j's own thread; callers learn of its end through their handler
        Session.waitFor(() -> files[0].length() == 3);
        assertArrayEquals("M01".getBytes(), Files.readAllBytes(files[0].toPath()));

        File evil = new File(temp.getRoot(), "evil.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(evil))) {
            // The ../ prefix points one level above out2, into the temporary root that is checked
            // below.
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write(1);
            zip.closeEntry();
        }
        try {
            ZipUtils.unzip(evil, temp.newFolder("out2").getPath(), "", null);
            fail("an entry outside the target folder was extracted");
        } catch (ZipException expected) {
            assertTrue(expected.getMessage().contains("../escaped.txt"));
        }
        assertFalse(new File(temp.getRoot(), "escaped.txt").exists());
    }

    @Test
    public void aPackageThatFailsToUnpackIsReportedAsFailed() throws Exception {
        // A package locked with another password than DownLoadService's: 3 would mark it downloaded, 4 reports the failure
        File content = temp.newFile("unit.txt");
        Files.write(content.toPath(), "M01".getBytes());
        File packed = new File(temp.getRoot(), "other.zip");
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword("other");
        new ZipFile(packed).addFile(content, parameters);

        List<Integer> codes = new ArrayList<>();
        // Collects every message code ZipUtils posts; it is fed as Session.waitFor runs the main
        // looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };
        // The archive was locked with the password other, so extraction with this one must fail.
        ZipUtils.unzip(packed, temp.newFolder("out").getPath(), "TSKJ", handler);
        Session.waitFor(() -> codes.contains(4));
        assertFalse(codes.contains(3));
    }
}
