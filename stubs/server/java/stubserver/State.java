// State of the backend stand-in: the data file held in memory, plus SMS codes and sessions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class State {
    public final JsonObject data;
    /** When the server started: the time of every data-file row that carries none. */
    public final String started = now();
    final Map<String, String> codes = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    State(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A top-level list of the data file (created empty when absent). */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** A table row list of "tables" (the rows updatePersonalData hands to the app's record DB). */
    public JsonArray table(String name) {
        JsonObject tables = data.getAsJsonObject("tables");
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    public JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && !value.isEmpty() && value.equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject user(String id) {
        return find(list("users"), "id", id);
    }

    /** A user by user name or by mobile number. */
    public JsonObject account(String name) {
        JsonObject u = find(list("users"), "username", name);
        return u != null ? u : find(list("users"), "mobile", name);
    }

    public String nextId(JsonArray list) {
        long max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), "id")));
        }
        return String.valueOf(max + 1);
    }

    /** Marks a row changed now, so the next updatePersonalData hands it out. */
    public void touch(JsonObject row) {
        row.addProperty("update_time", now());
    }

    /** Removes a row and keeps its id, so the next updatePersonalData tells the app to delete it. */
    public void delete(String table, JsonObject row) {
        table(table).remove(row);
        JsonObject gone = new JsonObject();
        gone.addProperty("id", s(row, "id"));
        gone.addProperty("update_time", now());
        JsonObject deleted = data.getAsJsonObject("deleted");
        if (!deleted.has(table)) {
            deleted.add(table, new JsonArray());
        }
        deleted.getAsJsonArray(table).add(gone);
    }

    public String token() {
        return Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
    }

    /** "Sends" a 6-digit code for a purpose (login, reset, register): kept here and printed. */
    public void sendCode(String purpose, String mobile) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(purpose + ":" + mobile, code);
        lastSms.put(mobile, code);
        System.out.println("[stub] SMS to " + mobile + ": " + code);
    }

    /** Checks and uses up a code; a right code marks the mobile verified for that purpose. */
    public boolean checkCode(String purpose, String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(purpose + ":" + mobile))) {
            return false;
        }
        codes.remove(purpose + ":" + mobile);
        verified.add(purpose + ":" + mobile);
        return true;
    }
}
