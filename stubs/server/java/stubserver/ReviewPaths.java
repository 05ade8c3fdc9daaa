package stubserver;

import static stubserver.AccountPaths.where;
import static stubserver.State.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

// Backend stand-in paths of homework review: the published homework list, deleting it, the love mark, OCR.
final class ReviewPaths {
    private ReviewPaths() {
    }

    static void register(java.util.Map<String, StubServer.Handler> r) {
        r.put("TeacherHomework/getWytHomeworkList", ReviewPaths::homeworkList);
        r.put("Teachertool/deletedHomework", ReviewPaths::deleteHomework);
        r.put("Teachertool/checkLoveMarkRole", ReviewPaths::loveMarkRole);
        r.put("Teachertool/generalBasicOCR", ReviewPaths::ocr);
        r.put("Teachertool/cancelHomework", ReviewPaths::cancelHomework);
        r.put("Teachertool/getHomeworkDetail", ReviewPaths::homeworkDetail);
        r.put("Teachertool/getUserHomeworkDetail", ReviewPaths::userHomeworkDetail);
        r.put("TeacherHomework/getHomeworkClassUnsubmitUsers", ReviewPaths::unsubmitUsers);
        r.put("Teachertool/callSubmitHomeWork", ReviewPaths::urge);
        r.put("Teachertool/publishHomeworkAgain", ReviewPaths::publishAgain);
        r.put("Teachertool/markHomework", ReviewPaths::mark);
        r.put("TeacherHomework/submitScoreForZw", ReviewPaths::submitScore);
        r.put("Teachertool/exportClassReportComposition", ReviewPaths::exportReport);
        r.put("Teachertool/getReportComposition", ReviewPaths::report);
        r.put("Report/composition.docx", ReviewPaths::reportFile);
        r.put("Teachertool/getLoveMarkQrcode", ReviewPaths::loveMarkQrcode);
        r.put("Teachertool/getLoveMarkUrl", ReviewPaths::loveMarkUrl);
        r.put("LoveMark/qrcode.png", ReviewPaths::loveMarkQrImage);
        r.put("LoveMark/show.html", ReviewPaths::loveMarkPage);
        r.put("Teachertool/getCompositionScoreData", ReviewPaths::compositionScores);
        r.put("Teachertool/getCompositionCijuData", ReviewPaths::compositionCiju);
        r.put("Teachertool/getCompositionError", ReviewPaths::compositionErrors);
        r.put("Teachertool/getCompositionStatus", ReviewPaths::compositionStatus);
        r.put("Teachertool/getCompositionScoreDetail", ReviewPaths::compositionDetail);
        r.put("Teachertool/getCompositionScoreDetail2", ReviewPaths::relatedWords);
        r.put("Teachertool/getCompositionWordList", ReviewPaths::wordList);
    }

    /** One page of the sender's homework of a class, filtered by type (work_type) and state. */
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
            String start = s(hw, "start_time"), end = s(hw, "end_time"); // a published homework (1): not started, running or ended
            o.addProperty("status", !"1".equals(s(hw, "status")) ? s(hw, "status")
                    : start.compareTo(now) > 0 ? "5" : !end.isEmpty() && end.compareTo(now) < 0 ? "4" : "2");
            o.addProperty("workType", s(hw, "work_type"));
            o.addProperty("practiceType", s(hw, "practice_type"));
            o.addProperty("kind", s(hw, "kind"));
            o.addProperty("practiceTime", s(hw, "practice_time"));
            o.addProperty("startTime", s(hw, "start_time"));
            o.addProperty("endTime", s(hw, "end_time"));
            scores(r, hw, o);
            o.addProperty("kNum", String.valueOf(where(r.st.table("ts_homework_test"), "work_id", s(hw, "id")).size()));
            o.addProperty("config", config(hw).size() == 0 ? "" : config(hw).toString());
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

    /**
     * A homework's settings as the list hands them on: those stored at publishing, and for a composition (work type 8, a
     * written homework) isWritten 1 and selfCorrect "0" (not self-corrected) where the publishing set none.
     */
    static JsonObject config(JsonObject hw) {
        JsonObject c = s(hw, "config").isEmpty() ? new JsonObject() : com.google.gson.JsonParser.parseString(s(hw, "config")).getAsJsonObject();
        if ("8".equals(s(hw, "work_type"))) {
            c.addProperty("isWritten", 1);
            if (!c.has("selfCorrect")) {
                c.addProperty("selfCorrect", "0");
            }
        }
        return c;
    }

    /** Total, highest, lowest and average score of the students' results (homework_results) of a homework. */
    static void scores(Req r, JsonObject hw, JsonObject o) {
        float hi = 0, lo = 0, sum = 0;
        int n = 0;
        for (JsonElement e : results(r.st)) {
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

    /** The sender deletes (revokes) a homework; it leaves the list. */
    static Reply deleteHomework(Req r) {
        JsonObject hw = r.st.find(r.st.table("ts_homework"), "id", r.s("hid"));
        if (hw == null || !s(hw, "sender_id").equals(r.s("userId"))) {
            return Reply.fail("作业不存在");
        }
        r.st.table("ts_homework").remove(hw);
        return Reply.ok("删除成功");
    }

    /** Whether the teacher may use the love mark (the user's love_mark_role flag). */
    static Reply loveMarkRole(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("res", "1".equals(s(u, "love_mark_role")));
        return Reply.ok(o);
    }

    /** The image at img_url, or the image itself sent there in base64, read by tesseract (Debian tesseract-ocr, English data). */
    static Reply ocr(Req r) {
        String url = r.s("img_url");
        if (url.isEmpty()) {
            return Reply.fail("图片地址为空");
        }
        try {
            Path img = Files.createTempFile("ocr", ".img");
            if (!url.startsWith("http")) {
                Files.write(img, java.util.Base64.getMimeDecoder().decode(url)); // the pen screen sends the image itself
            } else if (url.startsWith(r.base()) && r.st.uploads.containsKey(url.substring(r.base().length()))) {
                // an image uploaded here: read from the state, as fetching it would wait on this very request
                Files.write(img, r.st.uploads.get(url.substring(r.base().length())));
            } else try (InputStream in = new URL(url).openStream()) {
                Files.write(img, in.readAllBytes());
            }
            Process p = tesseract(img.toString());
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

    /** Debian's tesseract on the image, English data, its text (or the output the options ask for) on stdout. */
    static Process tesseract(String image, String... options) throws IOException {
        List<String> command = new ArrayList<>(List.of("tesseract", image, "stdout", "-l", "eng"));
        command.addAll(List.of(options));
        ProcessBuilder pb = new ProcessBuilder(command);
        pb.environment().put("OMP_THREAD_LIMIT", "1"); // one thread: on a loaded machine its threads took past the app's 10 s read timeout
        return pb.start();
    }

    /**
     * Part of updatePersonalData: the homework of the classes with its tests and receivers, and its students' results
     * as the record tables the statistics screen reads (practice records, class scores, test records). Every student's
     * test records hang on the homework's newest practice record, where the wrong-answer list reads them.
     */
    static void personalData(State st, Set<String> classes, JsonObject insert, String time) {
        String[] tables = {"ts_homework", "ts_homework_test", "ts_homework_receiver", "ts_practice_record", "ts_class_practice_score", "ts_test_record"};
        JsonArray[] rows = new JsonArray[tables.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new JsonArray();
        }
        for (JsonElement e : st.table("ts_homework")) {
            JsonObject hw = e.getAsJsonObject();
            if (!classes.contains(s(hw, "class_id"))) {
                continue;
            }
            rows[0].add(hw);
            rows[1].addAll(where(st.table("ts_homework_test"), "work_id", s(hw, "id")));
            rows[2].addAll(where(st.table("ts_homework_receiver"), "work_id", s(hw, "id")));
            String newest = "", newestTime = "";
            for (JsonElement p : where(results(st), "work_id", s(hw, "id"))) {
                if (s(p.getAsJsonObject(), "submit_time").compareTo(newestTime) > 0) {
                    newest = s(p.getAsJsonObject(), "prid");
                    newestTime = s(p.getAsJsonObject(), "submit_time");
                }
            }
            for (JsonElement p : where(results(st), "work_id", s(hw, "id"))) {
                JsonObject res = p.getAsJsonObject(), rec = new JsonObject(), score = new JsonObject();
                String[][] both = {{"id", s(res, "prid")}, {"practice_id", s(hw, "id")}, {"practice_type", "1"},
                        {"user_id", s(res, "student_id")}, {"submit_time", s(res, "submit_time")}, {"update_time", s(res, "update_time")}};
                String[][] own = {{"is_comment", s(res, "is_comment")}, {"grade_id", s(hw, "grade_id")}, {"version_id", s(hw, "version_id")}};
                String[][] scored = {{"class_id", s(hw, "class_id")}, {"score", s(res, "score")}, {"practice_times", s(res, "practice_times")}};
                for (String[][] kvs : new String[][][] {both, own}) {
                    for (String[] kv : kvs) {
                        rec.addProperty(kv[0], kv[1]);
                    }
                }
                for (String[][] kvs : new String[][][] {both, scored}) {
                    for (String[] kv : kvs) {
                        score.addProperty(kv[0], kv[1]);
                    }
                }
                rows[3].add(rec);
                rows[4].add(score);
                if (res.has("tests")) {
                    for (JsonElement t : res.getAsJsonArray("tests")) {
                        JsonObject test = t.getAsJsonObject().deepCopy();
                        test.addProperty("id", s(res, "prid") + s(test, "test_id") + s(test, "item_order"));
                        test.addProperty("practice_record_id", newest);
                        test.addProperty("user_id", s(res, "student_id"));
                        test.addProperty("update_time", s(res, "update_time"));
                        rows[5].add(test);
                    }
                }
            }
        }
        for (int i = 0; i < rows.length; i++) {
            insert.add(tables[i], AccountPaths.since(st, rows[i], "update_time", time));
        }
    }

    // ---- state of the review section: students' results, their compositions ----

    static JsonObject review(State st) {
        return st.data.getAsJsonObject("review");
    }

    static JsonArray results(State st) {
        return review(st).getAsJsonArray("results");
    }

    /** The sender's own homework of the request, or null. */
    static JsonObject own(Req r, String id) {
        JsonObject hw = r.st.find(r.st.table("ts_homework"), "id", id);
        return hw != null && s(hw, "sender_id").equals(r.s("userId")) ? hw : null;
    }

    /** The students (ts_class_user rows) of the classes named, comma separated. */
    static List<JsonObject> students(State st, String cids) {
        List<String> ids = Arrays.asList(cids.split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.table("ts_class_user")) {
            if ("2".equals(s(e.getAsJsonObject(), "user_type")) && ids.contains(s(e.getAsJsonObject(), "class_id"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject result(State st, String hid, String sid) {
        for (JsonElement e : results(st)) {
            if (s(e.getAsJsonObject(), "work_id").equals(hid) && s(e.getAsJsonObject(), "student_id").equals(sid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A composition of any result by its test_record_id: [result, composition], or null. */
    static JsonObject[] composition(State st, String testRecordId) {
        for (JsonElement e : results(st)) {
            JsonArray cs = e.getAsJsonObject().getAsJsonArray("compositions");
            JsonObject c = cs == null ? null : st.find(cs, "test_record_id", testRecordId);
            if (c != null) {
                return new JsonObject[] {e.getAsJsonObject(), c};
            }
        }
        return null;
    }

    static float score(JsonObject res) {
        return res == null || s(res, "score").isEmpty() ? 0 : Float.parseFloat(s(res, "score"));
    }

    static JsonObject reply(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static JsonObject counted(int num, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("num", num);
        o.addProperty("title", title);
        return o;
    }

    static JsonObject group(JsonArray users) {
        JsonObject o = reply("users", users);
        o.addProperty("num", users.size());
        return o;
    }

    /** The old revoke path: the homework stays but is withdrawn (status 0). */
    static Reply cancelHomework(Req r) {
        JsonObject hw = own(r, r.s("homeworkId"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        hw.addProperty("status", "0");
        r.st.touch(hw);
        return Reply.ok("撤销成功");
    }

    /** A class's results of a homework: marked (scored), submitted but not yet marked, not submitted, and the grade counts. */
    static Reply homeworkDetail(Req r) {
        JsonObject hw = own(r, r.s("hid"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        JsonArray marked = new JsonArray(), unmarked = new JsonArray(), none = new JsonArray();
        int good = 0, middle = 0, bad = 0, unCorrect = 0;
        List<JsonObject> students = students(r.st, r.s("cid").isEmpty() ? s(hw, "class_id") : r.s("cid"));
        for (JsonObject stu : students) {
            JsonObject res = result(r.st, s(hw, "id"), s(stu, "user_id")), u = new JsonObject();
            u.addProperty("name", s(stu, "name"));
            u.addProperty("id", s(stu, "user_id"));
            u.addProperty("prid", s(res, "prid"));
            u.addProperty("score", score(res));
            u.addProperty("p_score", num(s(res, "p_score"), 0));
            u.addProperty("practice_times", num(s(res, "practice_times"), 0));
            u.addProperty("is_practice", res == null ? 0 : 1);
            if (res == null) {
                none.add(u);
                continue;
            }
            (s(res, "score").isEmpty() ? unmarked : marked).add(u);
            float v = score(res);
            if (s(res, "score").isEmpty()) {
                unCorrect++;
            } else if (v >= 85) {
                good++;
            } else if (v >= 60) {
                middle++;
            } else {
                bad++;
            }
        }
        JsonObject count = new JsonObject();
        count.add("good", counted(good, "优秀"));
        count.add("middle", counted(middle, "良好"));
        count.add("bad", counted(bad, "待提高"));
        count.add("un_correct", counted(unCorrect, "未批改"));
        count.add("un_practice", counted(0, "未练习"));
        count.add("un_submit", counted(none.size(), "未提交"));
        JsonObject d = new JsonObject();
        d.addProperty("total_num", students.size());
        d.add("count", count);
        d.add("sumbmit_users", group(marked));
        d.add("sumbmit_users_no", group(unmarked));
        d.add("un_sumbmit_users", group(none));
        return Reply.ok(reply("homework_detail", d));
    }

    /** One student's submissions of a homework. */
    static Reply userHomeworkDetail(Req r) {
        JsonObject hw = own(r, r.s("hid"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        JsonArray list = new JsonArray();
        JsonObject res = result(r.st, s(hw, "id"), r.s("uid"));
        if (res != null) {
            JsonObject o = new JsonObject(), kind = new JsonObject();
            o.addProperty("prid", s(res, "prid"));
            o.addProperty("score", score(res));
            o.addProperty("p_score", num(s(res, "p_score"), 0));
            o.addProperty("is_submit", 1);
            o.addProperty("submit_type", num(s(res, "submit_type"), 1));
            o.addProperty("store_time", s(res, "submit_time"));
            o.addProperty("duration_time", s(res, "duration_time"));
            o.addProperty("is_comment", s(res, "is_comment"));
            kind.addProperty("kind", s(hw, "work_type"));
            kind.addProperty("score", s(res, "score"));
            kind.addProperty("p_score", num(s(res, "p_score"), 0));
            kind.addProperty("ascore", Math.round(score(res)));
            JsonArray kinds = new JsonArray();
            kinds.add(kind);
            o.add("kind_info", kinds);
            list.add(o);
        }
        return Reply.ok(reply("user_homework_detail", list));
    }

    static JsonArray unsubmitted(Req r, JsonObject hw, String cid) {
        JsonArray out = new JsonArray();
        for (JsonObject stu : students(r.st, cid)) {
            if (result(r.st, s(hw, "id"), s(stu, "user_id")) == null) {
                JsonObject u = new JsonObject();
                u.addProperty("uid", s(stu, "user_id"));
                u.addProperty("name", s(stu, "name"));
                out.add(u);
            }
        }
        return out;
    }

    /** Per class named (cids), the students who have not submitted. */
    static Reply unsubmitUsers(Req r) {
        JsonObject hw = own(r, r.s("id"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        JsonArray data = new JsonArray();
        for (String cid : (r.s("cids").isEmpty() ? s(hw, "class_id") : r.s("cids")).split(",")) {
            JsonObject c = new JsonObject(), cls = r.st.find(r.st.table("ts_online_class"), "id", cid.trim());
            c.addProperty("id", cid.trim());
            c.addProperty("className", s(cls, "name"));
            c.add("unSubmitUsers", unsubmitted(r, hw, cid.trim()));
            data.add(c);
        }
        return Reply.ok(reply("data", data));
    }

    /** Urges a class's unsubmitted students: each gets a message; none left is refused. */
    static Reply urge(Req r) {
        JsonObject hw = own(r, r.s("hid"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        JsonArray users = unsubmitted(r, hw, r.s("classid").isEmpty() ? s(hw, "class_id") : r.s("classid"));
        if (users.size() == 0) {
            return Reply.fail("学生已全部提交");
        }
        for (JsonElement u : users) {
            JsonObject m = new JsonObject();
            m.addProperty("to", s(u.getAsJsonObject(), "uid"));
            m.addProperty("work_id", s(hw, "id"));
            m.addProperty("text", "请尽快提交作业：" + s(hw, "title"));
            m.addProperty("time", State.now());
            review(r.st).getAsJsonArray("urges").add(m);
        }
        return Reply.ok(reply("num", new com.google.gson.JsonPrimitive(users.size())));
    }

    /** Publishes a homework again, from now on, to its class or to the classes named. */
    static Reply publishAgain(Req r) {
        JsonObject hw = own(r, r.s("hid").isEmpty() ? r.s("homeworkId") : r.s("hid"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        JsonArray made = new JsonArray();
        for (String cid : (r.s("classIds").isEmpty() ? s(hw, "class_id") : r.s("classIds")).split(",")) {
            JsonObject again = hw.deepCopy();
            again.addProperty("id", r.st.nextId(r.st.table("ts_homework")));
            again.addProperty("class_id", cid.trim());
            again.addProperty("start_time", State.now());
            again.addProperty("status", "1");
            r.st.touch(again);
            r.st.table("ts_homework").add(again);
            made.add(again);
        }
        return Reply.ok(reply("homeworks", made));
    }

    /** One-key review: every submitted result of the class is marked reviewed. */
    static Reply mark(Req r) {
        JsonObject hw = own(r, r.s("homework_id"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        int n = 0;
        for (JsonObject stu : students(r.st, r.s("class_id").isEmpty() ? s(hw, "class_id") : r.s("class_id"))) {
            JsonObject res = result(r.st, s(hw, "id"), s(stu, "user_id"));
            if (res != null) {
                res.addProperty("is_comment", "1");
                n++;
            }
        }
        return n == 0 ? Reply.fail("暂无学生提交") : Reply.ok(reply("num", new com.google.gson.JsonPrimitive(n)));
    }

    /** The score given to a student's pen-written homework, with its marked pages (pas); no score is refused. */
    static Reply submitScore(Req r) {
        JsonObject hw = own(r, r.s("hid"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        if (r.s("score").isEmpty()) {
            return Reply.fail("分数为空");
        }
        JsonObject res = result(r.st, s(hw, "id"), r.s("sid"));
        if (res == null) {
            long max = 7000;
            for (JsonElement e : results(r.st)) {
                max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), "prid")));
            }
            res = new JsonObject();
            res.addProperty("prid", String.valueOf(max + 1));
            res.addProperty("work_id", s(hw, "id"));
            res.addProperty("student_id", r.s("sid"));
            res.addProperty("p_score", s(hw, "score").isEmpty() ? "100" : s(hw, "score"));
            res.addProperty("practice_times", "1");
            res.addProperty("submit_time", State.now());
            res.addProperty("submit_type", "2");
            results(r.st).add(res);
        }
        res.addProperty("score", r.s("score"));
        res.addProperty("is_comment", "1");
        res.add("pages", r.params.get("pas"));
        return Reply.ok(reply("prid", new com.google.gson.JsonPrimitive(s(res, "prid"))));
    }

    /** Starts a class report of a homework; the reply is its id, polled by getReportComposition. */
    static Reply exportReport(Req r) {
        JsonObject hw = own(r, r.s("homeworkId"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        JsonArray reports = review(r.st).getAsJsonArray("reports");
        JsonObject rep = new JsonObject();
        rep.addProperty("id", reports.size() + 1);
        rep.addProperty("hid", s(hw, "id"));
        rep.addProperty("cid", r.s("classId"));
        rep.addProperty("user_id", r.s("userId"));
        rep.addProperty("has_name", r.s("hasStuName"));
        rep.addProperty("status", "2");
        rep.addProperty("update_time", State.now());
        reports.add(rep);
        return Reply.ok(reply("id", rep.get("id")));
    }

    static JsonObject ownReport(Req r) {
        JsonObject rep = r.st.find(review(r.st).getAsJsonArray("reports"), "id", r.s("id"));
        return rep != null && s(rep, "user_id").equals(r.s("userId")) ? rep : null;
    }

    /** A report and the address of its file. */
    static Reply report(Req r) {
        JsonObject rep = ownReport(r);
        if (rep == null) {
            return Reply.fail("报告不存在");
        }
        JsonObject d = rep.deepCopy();
        d.remove("user_id");
        d.addProperty("file_url", r.base() + "Report/composition.docx?id=" + s(rep, "id") + "&userId=" + s(rep, "user_id"));
        return Reply.ok(reply("data", d));
    }

    /** The report file: a Word document listing the class's scores (with names, or numbered). */
    static Reply reportFile(Req r) throws IOException {
        JsonObject rep = ownReport(r);
        if (rep == null) {
            return Reply.notFound("report " + r.s("id"));
        }
        JsonObject hw = r.st.find(r.st.table("ts_homework"), "id", s(rep, "hid"));
        StringBuilder body = new StringBuilder(para(s(hw, "title")));
        int i = 0;
        for (JsonObject stu : students(r.st, s(rep, "cid"))) {
            JsonObject res = result(r.st, s(rep, "hid"), s(stu, "user_id"));
            String who = "1".equals(s(rep, "has_name")) ? s(stu, "name") : "学生" + ++i;
            body.append(para(who + "：" + (res == null ? "未提交" : s(res, "score").isEmpty() ? "未批改" : s(res, "score"))));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            String[][] parts = {{"[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/word/document.xml\" "
                    + "ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>"},
                {"_rels/.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\"><Relationship Id=\"r1\" "
                    + "Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>"},
                {"word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                    + body + "</w:body></w:document>"}};
            for (String[] p : parts) {
                zip.putNextEntry(new ZipEntry(p[0]));
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + p[1]).getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Reply(200, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", out.toByteArray());
    }

    static String para(String text) {
        return "<w:p><w:r><w:t>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</w:t></w:r></w:p>";
    }

    /** The address of the QR code of the teacher's love-mark page. */
    static Reply loveMarkQrcode(Req r) {
        if (r.st.user(r.s("userId")) == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok(reply("qrcode", new com.google.gson.JsonPrimitive(r.base() + "LoveMark/qrcode.png?uid=" + r.s("userId"))));
    }

    /** The link of the teacher's love-mark page for parents. */
    static Reply loveMarkUrl(Req r) {
        if (r.st.user(r.s("userId")) == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok(reply("url", new com.google.gson.JsonPrimitive(r.base() + "LoveMark/show.html?uid=" + r.s("userId"))));
    }

    /** The QR code (PNG) of the love-mark page, drawn by Debian's qrencode. */
    static Reply loveMarkQrImage(Req r) throws Exception {
        Process p = new ProcessBuilder("qrencode", "-o", "-", "-t", "PNG", r.base() + "LoveMark/show.html?uid=" + r.s("uid")).start();
        byte[] png = p.getInputStream().readAllBytes();
        return p.waitFor() == 0 ? new Reply(200, "image/png", png) : Reply.notFound("qrcode");
    }

    static Reply loveMarkPage(Req r) {
        JsonObject u = r.st.user(r.s("uid"));
        return u == null ? Reply.notFound("user " + r.s("uid"))
                : Reply.html("<html><head><meta charset=\"utf-8\"><title>更爱我</title></head><body><h3>" + s(u, "name") + "老师的更爱我</h3></body></html>");
    }

    /** The compositions of a homework's class: [result, composition] pairs. */
    static List<JsonObject[]> classCompositions(Req r, JsonObject hw, String cid) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject stu : students(r.st, cid.isEmpty() ? s(hw, "class_id") : cid)) {
            JsonObject res = result(r.st, s(hw, "id"), s(stu, "user_id"));
            if (res != null && res.has("compositions")) {
                for (JsonElement c : res.getAsJsonArray("compositions")) {
                    out.add(new JsonObject[] {res, c.getAsJsonObject()});
                }
            }
        }
        return out;
    }

    static JsonObject counts(int... n) {
        JsonObject o = new JsonObject(), d = new JsonObject();
        for (int i = 0; i < n.length; i++) {
            d.addProperty(String.valueOf(i + 1), n[i]);
        }
        o.add("data", d);
        return o;
    }

    /** Compositions reviewed / not (data1) and poor / good / excellent (data2) of a class. */
    static Reply compositionScores(Req r) {
        JsonObject hw = own(r, r.s("homeworkId"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        int reviewed = 0, poor = 0, good = 0, excellent = 0;
        List<JsonObject> students = students(r.st, r.s("classId").isEmpty() ? s(hw, "class_id") : r.s("classId"));
        for (JsonObject stu : students) {
            JsonObject res = result(r.st, s(hw, "id"), s(stu, "user_id"));
            if (res != null && !s(res, "score").isEmpty()) {
                reviewed++;
                float v = score(res);
                if (v >= 85) {
                    excellent++;
                } else if (v >= 60) {
                    good++;
                } else {
                    poor++;
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("compositionData1", counts(reviewed, students.size() - reviewed));
        d.add("compositionData2", counts(poor, good, excellent));
        return Reply.ok(reply("data", d));
    }

    /** Words and sentences of the class's compositions: average, lowest, highest. */
    static Reply compositionCiju(Req r) {
        JsonObject hw = own(r, r.s("homeworkId"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        String[][] measures = {{"词数", "word_count"}, {"不同词数", "unique_word"}, {"句数", "sentence_count"}, {"平均句长", "avg_sentence_len"}};
        JsonArray data = new JsonArray();
        List<JsonObject[]> all = classCompositions(r, hw, r.s("classId"));
        for (String[] m : measures) {
            double sum = 0, lo = 0, hi = 0;
            for (int i = 0; i < all.size(); i++) {
                double v = statistics(r.st, s(all.get(i)[1], "essay")).get(m[1]).getAsDouble();
                sum += v;
                lo = i == 0 ? v : Math.min(lo, v);
                hi = i == 0 ? v : Math.max(hi, v);
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", m[0]);
            o.addProperty("avg", all.isEmpty() ? 0 : Math.round(sum / all.size() * 10) / 10.0);
            o.addProperty("min", lo);
            o.addProperty("max", hi);
            data.add(o);
        }
        return Reply.ok(reply("data", data));
    }

    /** The kinds of mistakes the AI review found in the class's compositions, counted. */
    static Reply compositionErrors(Req r) {
        JsonObject hw = own(r, r.s("homeworkId"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        Map<String, Integer> n = new LinkedHashMap<>();
        for (JsonObject[] c : classCompositions(r, hw, r.s("classId"))) {
            JsonObject ai = c[1].getAsJsonObject("ai");
            for (JsonElement q : ai == null ? new JsonArray() : ai.getAsJsonArray("issues")) {
                n.merge(s(q.getAsJsonObject(), "issueType"), 1, Integer::sum);
            }
        }
        JsonArray data = new JsonArray();
        n.forEach((k, v) -> {
            JsonObject o = new JsonObject();
            o.addProperty("name", k);
            o.addProperty("num", v);
            data.add(o);
        });
        return Reply.ok(reply("data", data));
    }

    /** Status of a review mode: 2 done, 1 waiting (AI review of a handed-in essay), 0 none. */
    static String status(JsonObject c, int mode) {
        return mode == 1 ? (c.has("ai") ? "2" : "1") : mode == 2 ? (c.has("ai") ? "2" : "0") : c.has("expert") ? "2" : "0";
    }

    /** Per composition of a submission, the status of its AI review, analysis and expert review. */
    static Reply compositionStatus(Req r) {
        JsonObject res = r.st.find(results(r.st), "prid", r.s("practice_record_id"));
        if (res == null || !res.has("compositions")) {
            return Reply.fail("作文不存在");
        }
        JsonArray groups = new JsonArray();
        for (JsonElement e : res.getAsJsonArray("compositions")) {
            JsonArray modes = new JsonArray();
            for (int mode = 1; mode <= 3; mode++) {
                JsonObject t = new JsonObject();
                t.addProperty("test_record_id", s(e.getAsJsonObject(), "test_record_id"));
                t.addProperty("status", status(e.getAsJsonObject(), mode));
                modes.add(t);
            }
            groups.add(modes);
        }
        JsonArray list = new JsonArray();
        list.add(reply("test_list", groups));
        return Reply.ok(reply("status_list", list));
    }

    static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("[A-Za-z']+").matcher(text);
        while (m.find()) {
            out.add(m.group().toLowerCase());
        }
        return out;
    }

    static int[] sentenceBounds(String essay, int from) {
        Matcher m = Pattern.compile("[^.!?]+[.!?]?").matcher(essay);
        return m.find(from) ? new int[] {m.start() + (m.group().length() - m.group().stripLeading().length()), m.end()} : null;
    }

    static String sentenceKind(String sentence) {
        List<String> w = words(sentence);
        boolean sub = false;
        for (String k : new String[] {"because", "when", "if", "although", "while", "that", "which", "who", "since", "until"}) {
            sub |= w.contains(k);
        }
        boolean coord = Pattern.compile(", (and|but|or|so) ").matcher(sentence).find();
        return sub && coord ? "compound_complex" : sub ? "complex" : coord ? "compound" : "simple";
    }

    static void bucket(JsonObject o, String prefix, int v, int[] limits, String[] names) {
        for (String n : names) {
            if (!o.has(prefix + n)) {
                o.addProperty(prefix + n, 0);
            }
        }
        int i = 0;
        while (i < limits.length && v > limits[i]) {
            i++;
        }
        o.addProperty(prefix + names[i], o.get(prefix + names[i]).getAsInt() + 1);
    }

    /** The analysis of an essay: words, sentences and their kinds, word lengths, word classes (by the review lexicon). */
    static JsonObject statistics(State st, String essay) {
        JsonObject o = new JsonObject();
        List<String> w = words(essay);
        int chars = 0;
        for (String x : w) {
            chars += x.length();
            bucket(o, "long_word_", x.length(), new int[] {3, 6, 10, 15}, new String[] {"4less", "4to6", "7to10", "11to15", "16more"});
        }
        Map<String, JsonArray> kinds = new LinkedHashMap<>();
        for (String k : new String[] {"simple", "compound", "complex", "compound_complex"}) {
            kinds.put(k, new JsonArray());
        }
        int sentences = 0;
        for (int[] b = sentenceBounds(essay, 0); b != null && b[0] < b[1]; b = sentenceBounds(essay, b[1])) {
            String sentence = essay.substring(b[0], b[1]).trim();
            if (words(sentence).isEmpty()) {
                continue;
            }
            sentences++;
            kinds.get(sentenceKind(sentence)).add(sentence);
            bucket(o, "sentence_word_", words(sentence).size(), new int[] {5, 10, 15, 20, 25, 30, 40, 50},
                    new String[] {"1to5", "6to10", "11to15", "16to20", "21to25", "26to30", "31to40", "41to50", "51more"});
        }
        o.addProperty("word_count", w.size());
        o.addProperty("avg_word_len", w.isEmpty() ? 0 : Math.round(chars * 10.0 / w.size()) / 10.0);
        o.addProperty("unique_word", new LinkedHashSet<>(w).size());
        o.addProperty("sentence_count", sentences);
        o.addProperty("avg_sentence_len", sentences == 0 ? 0 : Math.round(w.size() * 10.0 / sentences) / 10.0);
        kinds.forEach((k, list) -> {
            o.addProperty("sentence_" + k + "_count", list.size());
            o.add("sentence_" + k + "_list", list);
        });
        JsonObject pos = review(st).getAsJsonObject("pos");
        Set<String> known = new LinkedHashSet<>(), stop = new LinkedHashSet<>();
        for (String k : pos.keySet()) {
            JsonArray list = new JsonArray();
            int n = 0;
            for (String x : w) {
                if (pos.getAsJsonArray(k).contains(new com.google.gson.JsonPrimitive(x))) {
                    n++;
                    known.add(x);
                    if (!list.contains(new com.google.gson.JsonPrimitive(x))) {
                        list.add(x);
                    }
                }
            }
            o.addProperty(k + "_count", n);
            o.add(k + "_list", list);
            if (Arrays.asList("pron", "art", "prep", "conj").contains(k)) {
                list.forEach(x -> stop.add(x.getAsString()));
            }
        }
        JsonArray conj = o.getAsJsonArray("conj_list"), conjCount = new JsonArray(), stopList = new JsonArray(), foreign = new JsonArray();
        conj.forEach(c -> conjCount.add(String.valueOf(java.util.Collections.frequency(w, c.getAsString()))));
        stop.forEach(stopList::add);
        new LinkedHashSet<>(w).stream().filter(x -> !known.contains(x)).forEach(foreign::add);
        o.add("conjunction_word_list", conj);
        o.add("conjunction_word_count", conjCount);
        o.add("stopwords_list", stopList);
        o.addProperty("stopwords_count", stopList.size());
        o.add("foreign_list", foreign);
        o.addProperty("foreign_count", foreign.size());
        return o;
    }

    /** The AI review's sentences with the mistakes found in each (offsets into the essay). */
    static JsonArray details(String essay, JsonArray issues) {
        JsonArray sentences = new JsonArray();
        for (int[] b = sentenceBounds(essay, 0); b != null && b[0] < b[1]; b = sentenceBounds(essay, b[1])) {
            JsonObject one = new JsonObject(), at = new JsonObject();
            at.addProperty("offset", b[0]);
            at.addProperty("length", b[1] - b[0]);
            one.add("sentence", at);
            JsonArray questions = new JsonArray();
            for (JsonElement e : issues) {
                int i = essay.indexOf(s(e.getAsJsonObject(), "find"), b[0]);
                if (i >= 0 && i < b[1]) {
                    JsonObject q = e.getAsJsonObject().deepCopy();
                    q.remove("find");
                    q.addProperty("offset", i);
                    q.addProperty("length", s(e.getAsJsonObject(), "find").length());
                    questions.add(q);
                }
            }
            one.add("questions", questions);
            sentences.add(one);
        }
        JsonObject para = reply("sentences", sentences);
        para.addProperty("pid", 0);
        JsonArray out = new JsonArray();
        out.add(para);
        return out;
    }

    /** A composition's review: 1 the AI review, 2 the analysis, 3 the expert review. */
    static Reply compositionDetail(Req r) {
        JsonObject[] c = composition(r.st, r.s("test_record_id"));
        int mode = num(r.s("correct_mode"), 1);
        if (c == null) {
            return Reply.fail("作文不存在");
        }
        if (!"2".equals(status(c[1], mode))) {
            return Reply.fail(mode == 3 ? "暂无专家批改" : "作文待批改，请稍候");
        }
        JsonObject review = c[1].getAsJsonObject(mode == 3 ? "expert" : "ai"), o = new JsonObject();
        String essay = s(c[1], "essay");
        o.add("score", review.get("score"));
        o.addProperty("mainIdea", s(review, "mainIdea"));
        o.addProperty("essay_normalized", essay);
        o.addProperty("answer_html", "<p>" + essay.replace("&", "&amp;").replace("<", "&lt;") + "</p>");
        o.addProperty("answerImg", "");
        o.add("subScore", review.get("subScore"));
        JsonObject comments = review.has("comments") ? review.getAsJsonObject("comments").deepCopy() : null;
        if (comments != null && s(comments, "speech_url").isEmpty()) {
            comments.remove("speech_url"); // no voice comment: no speech_url, so the app hides its audio row
        }
        o.add("comments", comments);
        o.add("statistics", statistics(r.st, essay));
        o.add("details", details(essay, review.has("issues") ? review.getAsJsonArray("issues") : new JsonArray()));
        return Reply.ok(o);
    }

    static JsonObject word(JsonObject entry, String w, List<String> used) {
        JsonObject o = new JsonObject();
        o.addProperty("word", w);
        o.addProperty("meaning", entry == null ? "" : s(entry, "meaning"));
        o.addProperty("grade", entry == null ? "" : s(entry, "grade"));
        o.addProperty("star_num", Math.min(5, java.util.Collections.frequency(used, w)));
        o.addProperty("is_practice", used.contains(w) ? "1" : "0");
        o.addProperty("file_id", entry == null ? 0 : num(s(entry, "file_id"), 0)); // 0: the lexicon keeps no file for it
        return o;
    }

    /** The lexicon's words the essay uses, with their synonyms and antonyms. */
    static Reply relatedWords(Req r) {
        JsonObject[] c = composition(r.st, r.s("test_record_id"));
        if (c == null) {
            return Reply.fail("作文不存在");
        }
        List<String> used = words(s(c[1], "essay"));
        JsonArray related = new JsonArray();
        for (JsonElement e : review(r.st).getAsJsonArray("related")) {
            JsonObject entry = e.getAsJsonObject();
            if (used.contains(s(entry, "word"))) {
                JsonObject o = word(entry, s(entry, "word"), used);
                o.add("word_id", entry.get("word_id"));
                for (String k : new String[] {"same", "against"}) {
                    JsonArray list = new JsonArray();
                    entry.getAsJsonArray(k).forEach(x -> list.add(word(null, x.getAsString(), used)));
                    o.add(k, list);
                }
                related.add(o);
            }
        }
        JsonObject o = new JsonObject(), stats = new JsonObject();
        stats.addProperty("sentence_count", statistics(r.st, s(c[1], "essay")).get("sentence_count").getAsInt());
        o.addProperty("id", num(r.s("test_record_id"), 0));
        o.addProperty("answer", s(c[1], "essay"));
        o.addProperty("status", status(c[1], 2));
        o.add("statistics", stats);
        o.add("related", related);
        return Reply.ok(o);
    }

    /** The words asked (word_str, comma separated) with the stars of how often the student used them. */
    static Reply wordList(Req r) {
        List<String> used = new ArrayList<>();
        for (JsonElement e : results(r.st)) {
            JsonObject res = e.getAsJsonObject();
            if (s(res, "student_id").equals(r.s("stu_id")) && res.has("compositions")) {
                res.getAsJsonArray("compositions").forEach(c -> used.addAll(words(s(c.getAsJsonObject(), "essay"))));
            }
        }
        JsonArray list = new JsonArray();
        for (String w : r.s("word_str").split(",")) {
            if (!w.trim().isEmpty()) {
                JsonObject o = new JsonObject(), entry = r.st.find(review(r.st).getAsJsonArray("related"), "word", w.trim().toLowerCase());
                o.addProperty("wordStr", w.trim());
                o.addProperty("starNum", Math.min(5, java.util.Collections.frequency(used, w.trim().toLowerCase())));
                o.addProperty("fileId", entry == null ? 0 : num(s(entry, "word_id"), 0));
                list.add(o);
            }
        }
        return Reply.ok(reply("wordList", reply("list", list)));
    }
}
