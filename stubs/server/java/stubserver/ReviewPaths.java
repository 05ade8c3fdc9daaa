package stubserver;

import static stubserver.State.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/** Homework review and composition review (J35-J48): the published homework list, deleting it, the love mark, OCR. */
final class ReviewPaths {
    private ReviewPaths() {
    }

    static void register(java.util.Map<String, StubServer.Handler> r) {
        r.put("TeacherHomework/getWytHomeworkList", ReviewPaths::homeworkList);
        r.put("Teachertool/deletedHomework", ReviewPaths::deleteHomework);
        r.put("Teachertool/checkLoveMarkRole", ReviewPaths::loveMarkRole);
        r.put("Teachertool/generalBasicOCR", ReviewPaths::ocr);
    }

    /** J35: one page of the sender's homework of a class, filtered by type (work_type) and state. */
    static Reply homeworkList(Req r) {
        String uid = r.s("userId"), cid = r.s("cid"), type = r.s("type"), status = r.s("status");
        if (r.st.user(uid) == null) {
            return Reply.fail("用户不存在");
        }
        String now = State.now();
        JsonArray all = new JsonArray();
        for (JsonElement e : r.st.table("ts_homework")) {
            JsonObject hw = e.getAsJsonObject();
            String start = s(hw, "start_time"), end = s(hw, "end_time");
            boolean ended = !end.isEmpty() && end.compareTo(now) < 0, notStarted = start.compareTo(now) > 0;
            if (!s(hw, "sender_id").equals(uid) || !s(hw, "class_id").equals(cid) || "0".equals(s(hw, "status"))
                    || !type.isEmpty() && !"0".equals(type) && !type.equals(s(hw, "work_type"))
                    || "2".equals(status) && ended || "4".equals(status) && !ended || "5".equals(status) && !notStarted) {
                continue;
            }
            all.add(hw);
        }
        int size = Math.max(1, num(r.s("page_size"), 10)), from = (Math.max(1, num(r.s("page"), 1)) - 1) * size;
        JsonArray page = new JsonArray();
        JsonObject cls = r.st.find(r.st.table("ts_online_class"), "id", cid);
        for (int i = all.size() - 1 - from; i >= 0 && page.size() < size; i--) {
            JsonObject hw = all.get(i).getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", s(hw, "id"));
            o.addProperty("title", s(hw, "title"));
            o.addProperty("status", s(hw, "status"));
            o.addProperty("workType", s(hw, "work_type"));
            o.addProperty("practiceType", s(hw, "practice_type"));
            o.addProperty("kind", s(hw, "kind"));
            o.addProperty("practiceTime", s(hw, "practice_time"));
            o.addProperty("startTime", s(hw, "start_time"));
            o.addProperty("endTime", s(hw, "end_time"));
            scores(r, hw, o);
            o.addProperty("kNum", s(hw, "k_num"));
            o.addProperty("config", s(hw, "config"));
            JsonObject c = new JsonObject();
            c.addProperty("classId", cid);
            c.addProperty("name", cls == null ? "" : s(cls, "name"));
            JsonArray classes = new JsonArray();
            classes.add(c);
            o.add("classList", classes);
            page.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("homeworks", page);
        return Reply.ok(reply);
    }

    /** Total, highest, lowest and average score of the students' results (homework_results) of a homework. */
    static void scores(Req r, JsonObject hw, JsonObject o) {
        float hi = 0, lo = 0, sum = 0;
        int n = 0;
        for (JsonElement e : r.st.list("homework_results")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "work_id").equals(s(hw, "id")) && !s(p, "score").isEmpty()) {
                float v = Float.parseFloat(s(p, "score"));
                hi = n == 0 ? v : Math.max(hi, v);
                lo = n == 0 ? v : Math.min(lo, v);
                sum += v;
                n++;
            }
        }
        o.addProperty("score", s(hw, "score").isEmpty() ? "100" : s(hw, "score"));
        o.addProperty("highestScore", String.valueOf(hi));
        o.addProperty("lowestScore", String.valueOf(lo));
        o.addProperty("averageScore", String.valueOf(n == 0 ? 0 : sum / n));
    }

    static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** J35: the sender deletes (revokes) a homework; it leaves the list. */
    static Reply deleteHomework(Req r) {
        JsonObject hw = r.st.find(r.st.table("ts_homework"), "id", r.s("hid"));
        if (hw == null || !s(hw, "sender_id").equals(r.s("userId"))) {
            return Reply.fail("作业不存在");
        }
        r.st.table("ts_homework").remove(hw);
        return Reply.ok("删除成功");
    }

    /** J41: whether the teacher may use the love mark (the user's love_mark_role flag). */
    static Reply loveMarkRole(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("res", "1".equals(s(u, "love_mark_role")));
        return Reply.ok(o);
    }

    /** J48: the image at img_url read by tesseract (Debian tesseract-ocr, English data). */
    static Reply ocr(Req r) {
        String url = r.s("img_url");
        if (url.isEmpty()) {
            return Reply.fail("图片地址为空");
        }
        try {
            Path img = Files.createTempFile("ocr", ".img");
            try (InputStream in = new URL(url).openStream()) {
                Files.write(img, in.readAllBytes());
            }
            Process p = new ProcessBuilder("tesseract", img.toString(), "stdout", "-l", "eng").redirectErrorStream(false).start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            p.waitFor(60, TimeUnit.SECONDS);
            Files.deleteIfExists(img);
            JsonObject o = new JsonObject();
            o.addProperty("text", text);
            return Reply.ok(o);
        } catch (Exception e) {
            return Reply.fail("识别失败");
        }
    }
}
