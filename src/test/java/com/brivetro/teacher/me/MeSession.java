package com.brivetro.teacher.me;

import android.content.Context;
import android.content.Intent;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Utils.LoginManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Logs the data file's teacher in through the app's LoginManager (login, user detail, data sync), as LoginActivity does. */
final class MeSession {
    private MeSession() {}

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

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            AppRunner.idle(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static Intent intent(Class<?> screen) {
        return new Intent(app(), screen);
    }
}
