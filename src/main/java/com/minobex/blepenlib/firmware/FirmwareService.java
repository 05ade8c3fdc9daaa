package com.minobex.blepenlib.firmware;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.minobex.blepenlib.BlePenManager;
import com.minobex.blepenlib.callback.BleCheckVersionCallback;
import com.minobex.blepenlib.callback.BleDownLoadCallback;
import com.minobex.blepenlib.crc.CrcCalculator;
import com.minobex.blepenlib.crc.CrcConstants;
import com.minobex.blepenlib.utils.BleLog;
import com.minobex.blepenlib.utils.HexUtil;
import com.minobex.blepenlib.utils.ThreadManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

/**
 * The firmware server: version check, download of the zipped firmware image (cut into the pen's
 * write commands), and the report of a finished update. Network work runs in the background;
 * callbacks come on the main thread.
 */
public class FirmwareService {

    /**
     * Frames a package: the pen answers each package with the next frame number it expects.
     */
    private static final int FRAMES_PER_PACKAGE = 128;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String server;

    public static void checkVersion(String url, BleCheckVersionCallback callback) {
        ThreadManager.getThreadPollProxy().execute(() -> {
            byte[] body = get(url);
            MAIN.post(() -> callback.onCheckVersion(body == null ? null : new String(body, StandardCharsets.UTF_8)));
        });
    }

    public static void downloadFirmware(String url, BleDownLoadCallback callback) {
        ThreadManager.getThreadPollProxy().execute(() -> {
            ArrayList<SparseArray<String>> packages = null;
            byte[] zip = get(url);
            try {
                if (zip != null) packages = toPackages(unzip(zip));
            } catch (IOException e) {
                BleLog.e("firmware unzip: " + e);
            }
            ArrayList<SparseArray<String>> result = packages;
            MAIN.post(() -> callback.onDownLoadFirmware(result));
        });
    }

    /**
     * Tells the firmware server that the pen with this sync number now runs this version.
     */
    public static void reportUpdateSuccess(String version, String syncNum) {
        if (server == null) return;
        String url = server + "/Main/UpdateSuccess?version=" + Uri.encode(version) + "&sn=" + Uri.encode(syncNum);
        ThreadManager.getThreadPollProxy().execute(() -> get(url));
    }

    private static byte[] get(String url) {
        Uri uri = Uri.parse(url);
        server = uri.getScheme() + "://" + uri.getEncodedAuthority();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            BleLog.e("firmware server: " + e);
            return null;
        }
    }

    private static byte[] unzip(byte[] zip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            if (in.getNextEntry() == null) throw new IOException("empty firmware zip");
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Cuts the image into write commands 02 42 len num data… crc (len counts num and data), as
     * many data bytes as one write at the current MTU carries, numbered from 5 within each
     * package of FRAMES_PER_PACKAGE.
     */
    private static ArrayList<SparseArray<String>> toPackages(byte[] image) {
        int dataSize = Math.min(BlePenManager.getInstance().getMtu() - 8, 250);
        CrcCalculator crc = new CrcCalculator(CrcConstants.CRC8);
        ArrayList<SparseArray<String>> packages = new ArrayList<>();
        SparseArray<String> current = null;
        for (int offset = 0, frame = 0; offset < image.length; offset += dataSize, frame++) {
            int index = frame % FRAMES_PER_PACKAGE;
            if (index == 0) {
                current = new SparseArray<>();
                packages.add(current);
            }
            int length = Math.min(dataSize, image.length - offset);
            byte[] command = new byte[length + 5];
            command[0] = 0x02;
            command[1] = 0x42;
            command[2] = (byte) (length + 1);
            command[3] = (byte) (index + 5);
            System.arraycopy(image, offset, command, 4, length);
            command[length + 4] = (byte) crc.compute(command, 0, length + 4);
            current.put(index, HexUtil.formatHexString(command));
        }
        return packages;
    }
}
