package com.brivetro.teacher.pen;

import android.content.Context;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Utils.LoginManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Logs the data file's teacher in through the app's LoginManager, and waits on replies. */
final class PenSession {
    private PenSession() {}

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void login() throws Exception {
        AppRunner.server();
        final String[] result = {null};
        LoginManager manager = LoginManager.getInstance(app());
        manager.setListener(new LoginManager.LoginListener() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onError(int code, String message) {
                result[0] = "error " + code + " " + message;
            }
        });
        manager.loginWithCredentials("teacher01", "Abc12345");
        waitFor(() -> result[0] != null);
        if (!"ok".equals(result[0])) {
            throw new AssertionError(result[0]);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            AppRunner.idle(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
