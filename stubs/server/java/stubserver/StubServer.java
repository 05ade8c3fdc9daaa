// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that speaks the app's AES form envelope.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    /** Key of the envelope: the app's R.string.app_name. */
    public static final String AES_KEY = System.getProperty("stub.aesKey", "BrivetroTeacher1");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** One request: form, query and multipart fields, with the decrypted "json" fields merged in. */
    public static final class Req {
        public final State st;
        public final String path, host;
        public final Map<String, JsonElement> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Req(State st, String path, String host) {
            this.st = st;
            this.path = path;
            this.host = host;
        }

        public String s(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** This server as the app reached it, e.g. http://127.0.0.1:8765/ */
        public String base() {
            return "http://" + host + "/";
        }
    }

    public static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        /** Headers the reply sends besides its type (e.g. a session cookie). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply of(String type, String text) {
            return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply notFound(String what) {
            return new Reply(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
        }

        /** status "1", info encrypted (a JSON value or a text). */
        public static Reply ok(Object info) {
            String plain = info instanceof JsonElement ? GSON.toJson((JsonElement) info) : String.valueOf(info);
            return envelope("1", encrypt(plain));
        }

        /** status "0", info a plain message. */
        public static Reply fail(String message) {
            return envelope("0", message);
        }

        static Reply envelope(String status, String info) {
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            o.addProperty("info", info);
            return json(o);
        }

        /** A plain JSON body (the teacher and student host pages). */
        public static Reply json(JsonElement e) {
            return of("application/json", GSON.toJson(e));
        }

        public static Reply text(String s) {
            return of("text/plain", s);
        }

        public static Reply html(String s) {
            return of("text/html", s);
        }
    }

    private final HttpServer http;
    public final State state;

    private StubServer(int port, Path data) throws IOException {
        state = new State(data);
        Map<String, Handler> routes = Routes.table();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> serve(ex, routes));
        http.start();
    }

    /** Starts on 127.0.0.1:port with the state of stubs/server/data.json (or system property stub.data). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Path.of(System.getProperty("stub.data", "stubs/server/data.json")));
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code "sent" to a mobile number (there is no SMS gateway). */
    public String smsCode(String mobile) {
        synchronized (state) {
            return state.lastSms.get(mobile);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8765);
        start(port);
        System.out.println("[stub] listening on http://127.0.0.1:" + port + "/");
    }

    private void serve(HttpExchange ex, Map<String, Handler> routes) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Reply reply;
        try {
            Handler h = routes.get(path);
            if (h == null) { // a path with its parameter in it, e.g. Class/joinClassWap/id/501.html
                h = routes.get(path.replaceFirst("/id/[^/]+$", ""));
            }
            if (h == null) {
                reply = Reply.notFound("/" + path);
            } else {
                Req req = read(ex, path);
                System.out.println("[stub] " + ex.getRequestMethod() + " /" + path + " " + req.params);
                synchronized (state) {
                    reply = h.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Req read(HttpExchange ex, String path) throws Exception {
        String host = ex.getRequestHeaders().getFirst("Host");
        Req req = new Req(state, path, host != null ? host : "127.0.0.1:" + port());
        form(ex.getRequestURI().getRawQuery(), req);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && b.find()) {
            multipart(body, b.group(1), req);
        } else {
            form(new String(body, StandardCharsets.UTF_8), req);
        }
        JsonElement json = req.params.remove("json");
        if (json != null && !json.getAsString().isEmpty()) {
            JsonElement inner = JsonParser.parseString(decrypt(json.getAsString()));
            if (inner.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : inner.getAsJsonObject().entrySet()) {
                    req.params.put(e.getKey(), e.getValue());
                }
            }
        }
        return req;
    }

    private static void form(String s, Req req) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            req.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), new JsonPrimitive(URLDecoder.decode(v, StandardCharsets.UTF_8)));
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) {
                continue;
            }
            String content = part.substring(h + 4);
            byte[] bytes = content.substring(0, content.endsWith("\r\n") ? content.length() - 2 : content.length())
                    .getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) {
                req.files.put(m.group(1), bytes);
            } else {
                req.params.put(m.group(1), new JsonPrimitive(new String(bytes, StandardCharsets.UTF_8)));
            }
        }
    }

    // The app's envelope (Utils/AesUtil): AES/CBC/NoPadding, hex of a 16-byte IV followed by the
    // ciphertext. The app pads with zero bytes; replies are padded with spaces, which every JSON
    // reader of the app skips whether or not it trims.
    static String encrypt(String plain) {
        try {
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            byte[] padded = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
            Arrays.fill(padded, data.length, padded.length, (byte) ' ');
            byte[] iv = new byte[16];
            String abc = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            SecureRandom rnd = new SecureRandom();
            for (int i = 0; i < 16; i++) {
                iv[i] = (byte) abc.charAt(rnd.nextInt(abc.length()));
            }
            HexFormat hex = HexFormat.of().withUpperCase();
            return hex.formatHex(iv) + hex.formatHex(cipher(Cipher.ENCRYPT_MODE, iv).doFinal(padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String hex) throws Exception {
        byte[] all = HexFormat.of().parseHex(hex);
        byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(all, 16)).doFinal(all, 16, all.length - 16);
        int n = plain.length;
        while (n > 0 && plain[n - 1] == 0) {
            n--;
        }
        return new String(plain, 0, n, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return c;
    }
}
