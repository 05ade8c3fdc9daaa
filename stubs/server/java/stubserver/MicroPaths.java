// Backend stand-in paths of micro lectures, double-teacher courses and live classes, on the state.
package stubserver;

import static stubserver.State.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

public final class MicroPaths {
    static final File MEDIA = new File(System.getProperty("stub.media", "stubs/server/media"));

    static void register(Map<String, StubServer.Handler> r) {
        r.put("Teachertool/updateViewCount", MicroPaths::updateViewCount);
        r.put("Teachertool/getTestList", MicroPaths::testList);
        r.put("Teachertool/getMicroAnalyze", MicroPaths::microAnalyze);
        r.put("Teachertool/getWeikeForWeikeWork", MicroPaths::viewCounts);
        r.put("Teachertool/getUserWeikeForWeikeWork", MicroPaths::viewCounts);
        r.put("Teachertool/getStudentWeikeDetail", MicroPaths::studentDetail);
        r.put("Teachertool/getTeachingList", MicroPaths::teachingList);
        r.put("Teachertool/getTeachingIndexVideos", req -> Reply.ok(with("videos", absolute(req, req.st.list("micro_guide_videos"), "source", "poster"))));
        r.put("Teachertool/getLiveList", MicroPaths::liveList);
        r.put("Teachertool/getLiveInfo", MicroPaths::liveInfo);
        r.put("Teachertool/getLiveFileList", req -> Reply.ok(with("list", absolute(req, AccountPaths.where(req.st.list("micro_live_files"), "live_id", req.s("live_id")), "file_url"))));
        // static media: micro-lecture videos by md5, thumbnails by id, course and live files by name
        for (String dir : new String[]{"book/micro_lecture/mp4", "book/micro_lecture/thumbnail", "media"}) {
            File[] files = new File(MEDIA, dir.equals("media") ? "" : dir.substring(5)).listFiles(File::isFile);
            for (File f : files == null ? new File[0] : files) {
                r.put(dir + "/" + f.getName(), req -> new Reply(200, f.getName().endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(f.toPath())));
            }
        }
    }

    static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** Copies of the rows whose media paths (relative to the server, as stored) are made absolute on this server's address. */
    static JsonArray absolute(Req r, JsonArray rows, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String k : keys) o.addProperty(k, absolute(r, s(o, k)));
            out.add(o);
        }
        return out;
    }

    static String absolute(Req r, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : r.base() + path;
    }

    /** Views the teacher's play adds to the lecture; an unknown lecture is refused. */
    static Reply updateViewCount(Req r) {
        JsonObject w = r.st.find(r.st.list("weikes"), "id", r.s("wid"));
        if (w == null) return Reply.fail("微课不存在");
        w.addProperty("view_count", w.has("view_count") ? w.get("view_count").getAsInt() + 1 : 1);
        return Reply.ok(with("view_count", w.get("view_count")));
    }

    /** Tests of the lectures' knowledge points in the chosen units. */
    static Reply testList(Req r) {
        JsonArray out = new JsonArray();
        String units = r.s("units"), know = r.s("knowledge_id");
        for (JsonElement e : r.st.list("micro_tests")) {
            JsonObject t = e.getAsJsonObject();
            if (units.contains("\"" + s(t, "unit_id") + "\"") && (know.isEmpty() || know.contains("\"" + s(t, "knowledge_id") + "\""))) out.add(t);
        }
        return Reply.ok(with("testList", out));
    }

    static boolean inUnits(Req r, JsonObject w) {
        return r.s("units").contains("\"" + s(w, "unit_id") + "\"") && s(w, "version_id").equals(r.s("version")) && s(w, "grade_id").equals(r.s("grade"));
    }

    /** Per lecture of the units: which students of the class watched it (micro_views) and how often. */
    static Reply microAnalyze(Req r) {
        JsonArray students = AccountPaths.where(r.st.list("micro_students"), "class_id", r.s("classId"));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.st.list("weikes")) {
            JsonObject w = e.getAsJsonObject();
            if (!inUnits(r, w)) continue;
            JsonObject d = w.deepCopy();
            d.addProperty("file_id", s(w, "id"));
            JsonArray knowledge = new JsonArray();
            knowledge.add(s(w, "knowledge_id"));
            d.add("knowledge", knowledge);
            JsonArray stulist = new JsonArray();
            int study = 0, views = 0;
            for (JsonElement se : students) {
                int c = views(r, s(w, "id"), s(se.getAsJsonObject(), "student_id"));
                JsonObject st = new JsonObject();
                st.addProperty("name", s(se.getAsJsonObject(), "name"));
                st.addProperty("count", c);
                stulist.add(st);
                if (c > 0) study++;
                views += c;
            }
            d.add("stulist", stulist);
            d.addProperty("study", study);
            d.addProperty("nostudy", students.size() - study);
            d.addProperty("view_count", views);
            out.add(d);
        }
        return Reply.ok(with("studyDetails", out));
    }

    static int views(Req r, String wid, String studentId) {
        int n = 0;
        for (JsonElement e : r.st.list("micro_views")) {
            JsonObject v = e.getAsJsonObject();
            if (s(v, "wid").equals(wid) && (studentId == null || s(v, "student_id").equals(studentId))) n += v.get("count").getAsInt();
        }
        return n;
    }

    /** How often each lecture of the units was watched (all students). */
    static Reply viewCounts(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.st.list("weikes")) {
            JsonObject w = e.getAsJsonObject();
            if (!inUnits(r, w)) continue;
            JsonObject c = new JsonObject();
            c.addProperty("wid", s(w, "id"));
            c.addProperty("wname", s(w, "file_name"));
            c.addProperty("count", views(r, s(w, "id"), null));
            out.add(c);
        }
        return Reply.ok(with("viewCount", out));
    }

    /** One student's lectures of the units: watched (count > 0) against not watched. */
    static Reply studentDetail(Req r) {
        JsonArray list = new JsonArray();
        int study = 0;
        for (JsonElement e : r.st.list("weikes")) {
            JsonObject w = e.getAsJsonObject();
            if (!inUnits(r, w)) continue;
            JsonObject d = w.deepCopy();
            d.addProperty("file_id", s(w, "id"));
            int c = views(r, s(w, "id"), r.s("stuId").isEmpty() ? null : r.s("stuId"));
            d.addProperty("view_count", c);
            if (c > 0) study++;
            list.add(d);
        }
        JsonObject o = with("viewList", list);
        o.addProperty("isstudy", study);
        o.addProperty("nostudy", list.size() - study);
        return Reply.ok(o);
    }

    /** Double-teacher courses of the chosen classes and status (-1 = all), one page. */
    static Reply teachingList(Req r) throws IOException {
        String classes = r.s("class_ids"), status = r.s("status");
        int size = Math.max(1, parse(r.s("page_size"), 10)), page = Math.max(1, parse(r.s("page_num"), 1));
        JsonArray all = new JsonArray();
        for (JsonElement e : r.st.list("micro_courses")) {
            JsonObject c = e.getAsJsonObject();
            if (classes.contains("\"" + s(c, "class_id") + "\"") && (status.isEmpty() || "-1".equals(status) || status.equals(s(c, "status")))) all.add(c);
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject c = all.get(i).getAsJsonObject().deepCopy();
            c.addProperty("recordUrl", absolute(r, s(c, "recordUrl")));
            c.add("materialList", absolute(r, c.getAsJsonArray("materialList"), "materialUrl"));
            items.add(c);
        }
        JsonObject lists = with("items", items);
        lists.addProperty("pages", (all.size() + size - 1) / size);
        return Reply.ok(with("lists", lists));
    }

    static int parse(String v, int d) {
        try { return Integer.parseInt(v); } catch (NumberFormatException e) { return d; }
    }

    /** Live classes of one type ("" = all). */
    static Reply liveList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.st.list("micro_lives")) {
            if (r.s("type").isEmpty() || "0".equals(r.s("type")) || r.s("type").equals(s(e.getAsJsonObject(), "type"))) out.add(e);
        }
        return Reply.ok(with("list", absolute(r, out, "play_url", "image_url")));
    }

    /** One live class; opening it counts a play. */
    static Reply liveInfo(Req r) {
        JsonObject l = r.st.find(r.st.list("micro_lives"), "id", r.s("liveId"));
        if (l == null) return Reply.fail("直播不存在");
        l.addProperty("play_count", parse(s(l, "play_count"), 0) + 1);
        JsonArray one = new JsonArray();
        one.add(l);
        return Reply.ok(absolute(r, one, "play_url", "image_url").get(0));
    }
}
