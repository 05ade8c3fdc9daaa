package com.brivetro.teacher.classes;

import android.app.Application;
import android.database.Cursor;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.MyApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import stubserver.State;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Logs the data file's teacher in through the app's LoginManager, and reads the stub server's state and the record DB. */
final class ClassesSession {
    private ClassesSession() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void login() throws Exception {
        Session.login();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Session.waitFor(condition::getAsBoolean);
    }

    /** A row of a server table ("tables" section) or list whose key has the value, or null. */
    static JsonObject row(boolean table, String name, String key, String value) {
        State state;
        try {
            state = AppRunner.server().state;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        synchronized (state) {
            JsonArray rows = table ? state.table(name) : state.list(name);
            for (JsonElement e : rows) {
                if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }
    }

    static int count(String sql) {
        try (Cursor c = MyApplication.getInstance().getWritableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
