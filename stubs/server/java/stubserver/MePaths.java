// Backend stand-in paths of messages, profile, account security, settings, resources and reports.
package stubserver;

import static stubserver.AccountPaths.or;
import static stubserver.AccountPaths.where;
import static stubserver.State.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

public final class MePaths {

    /** The last SMS code this server "sent" to a mobile (tests read it as the user reads the SMS). */
    public static String lastSms(StubServer server, String mobile) {
        return server.state.lastSms.get(mobile);
    }

    static void routes(java.util.Map<String, StubServer.Handler> r) {
        r.put("Teachertool/getMessageTypeList", MePaths::messageTypes);
        r.put("Teachertool/readMessage", req -> messageFlag(req, "have_read"));
        r.put("Teachertool/removeMessage", req -> messageFlag(req, "deleted"));
        r.put("Message/show.html", MePaths::messagePage);
        r.put("Teachertool/editUser", MePaths::editUser);
        r.put("Teachertool/getSchoolById", MePaths::schoolById);
        r.put("Teachertool/getUserMobile", MePaths::userMobile);
        r.put("Teachertool/getBoundCode", MePaths::boundCode);
        r.put("Teachertool/bound", MePaths::bound);
        r.put("Teachertool/getUnBoundCode", MePaths::unboundCode);
        r.put("Teachertool/unbound", MePaths::unbound);
        r.put("Teachertool/changePassword", MePaths::changePassword);
        r.put("Teachertool/getTeacherKefuQrcode", MePaths::kefu);
        r.put("Kefu/qrcode.png", MePaths::kefuQr);
        r.put("Update/teacher.apk", req -> file("teacher-update.apk", "application/vnd.android.package-archive"));
        r.put("Teachertool/TestIsBindWeixin", MePaths::weixinBound);
        r.put("Teachertool/getResourceList", MePaths::resources);
        r.put("Resource/zip.html", MePaths::resourceZip);
        r.put("Teachertool/getAllClasses", MePaths::allClasses);
        r.put("Teachertool/getAllClassesCountLevels", MePaths::classesCountLevels);
        r.put("Teachertool/getClassReportMonthCountsAndlists", req -> yearReport(req, "class_id", req.s("class_id")));
        r.put("Teachertool/getStudentReportMonthCountsAndlists", req -> yearReport(req, "student_id", req.s("student_id")));
        r.put("Teachertool/getClassCountsAndStudentLevels", MePaths::classMonth);
        r.put("Teachertool/getStudentKnowledgeReportDetail", req -> studentDetail(req, "knowledge", "knowledges"));
        r.put("Teachertool/getStudentMainTypeReportDetail", req -> studentDetail(req, "maintype", "levels"));
        r.put("Teachertool/getWeikeMd5ById", MePaths::weikeMd5);
    }

    // Message types of the data file, and the two flags a teacher sets on a message.
    static Reply messageTypes(Req r) {
        JsonObject o = new JsonObject();
        o.add("types", r.st.list("message_types"));
        return Reply.ok(o);
    }

    /** The user's messages as the app gets them: a message's page link (event_data url) is a page of this server. */
    static JsonArray linked(Req r, JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            JsonObject event = com.google.gson.JsonParser.parseString(or(s(m, "event_data"), "{}")).getAsJsonObject();
            if (event.has("url")) {
                event.addProperty("url", r.base() + s(event, "url"));
                m.addProperty("event_data", event.toString());
            }
            out.add(m);
        }
        return out;
    }

    /** The page of one of the user's messages (its link's target): its title, time and summary. */
    static Reply messagePage(Req r) {
        for (JsonElement e : where(r.st.list("messages"), "user_id", r.s("userid"))) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "message_id").equals(r.s("id"))) {
                return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + s(m, "title") + "</title></head><body><h3>"
                        + s(m, "title") + "</h3><p>" + s(m, "start_time") + "</p><p>" + s(m, "summary") + "</p></body></html>");
            }
        }
        return Reply.notFound("message " + r.s("id"));
    }

    /** Sets have_read or deleted on the user's message; the next getMessage hands the changed row out again. */
    static Reply messageFlag(Req r, String flag) {
        for (JsonElement e : where(r.st.list("messages"), "user_id", r.s("userId"))) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "message_id").equals(r.s("message_id"))) {
                m.addProperty(flag, 1);
                m.addProperty("sent_at", State.now());
                return Reply.ok(r.s("message_id"));
            }
        }
        return Reply.fail("消息不存在");
    }

    // Profile (ts_user row "0": name, phone, email; ts_user_expand row "0": region and school).
    static Reply editUser(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject user = r.params.containsKey("ts_user") ? r.params.get("ts_user").getAsJsonObject().getAsJsonObject("0") : null;
        JsonObject expand = r.params.containsKey("ts_user_expand") ? r.params.get("ts_user_expand").getAsJsonObject().getAsJsonObject("0") : null;
        if (user != null && s(user, "name").isEmpty()) {
            return Reply.fail("姓名不能为空");
        }
        String[][] keys = {{"name", "name"}, {"email", "email"}};
        for (String[] k : keys) {
            if (user != null && user.has(k[0])) {
                u.addProperty(k[1], s(user, k[0]));
            }
        }
        for (String k : new String[] {"province_id", "city_id", "zone_id", "school_id", "school_name"}) {
            if (expand != null && expand.has(k)) {
                u.addProperty(k, s(expand, k));
            }
        }
        r.st.touch(u);
        JsonObject o = new JsonObject();
        o.addProperty("updateTime", s(u, "update_time"));
        return Reply.ok(o);
    }

    static Reply schoolById(Req r) {
        JsonObject school = r.st.find(r.st.list("schools"), "id", r.s("id").replaceAll("[^0-9]", ""));
        return school == null ? Reply.fail("学校不存在") : Reply.ok(school);
    }

    // The bound mobile, and SMS codes to bind a new one or unbind the current one.
    static Reply userMobile(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject o = new JsonObject();
        if (s(u, "mobile").isEmpty()) {
            o.add("mobile", new JsonArray());
        } else {
            JsonObject m = new JsonObject();
            m.addProperty("mobile", s(u, "mobile"));
            o.add("mobile", m);
        }
        return Reply.ok(o);
    }

    /** With verify_has_bound "1" a number held by another account is refused, naming that account. */
    static Reply boundCode(Req r) {
        JsonObject other = r.st.find(r.st.list("users"), "mobile", r.s("mobile"));
        if (r.st.user(r.s("userId")) == null || !r.s("mobile").matches("1\\d{10}")) {
            return Reply.fail("请输入正确的手机号");
        }
        if (other != null && !s(other, "id").equals(r.s("userId")) && !"0".equals(r.s("verify_has_bound"))) {
            return Reply.fail("该手机号已注册账号：" + s(other, "username"));
        }
        r.st.sendCode("bind", r.s("mobile"));
        return Reply.ok("验证码已发送");
    }

    static Reply bound(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null || !r.st.checkCode("bind", r.s("mobile"), r.s("code"))) {
            return Reply.fail("验证码错误");
        }
        r.st.verified.remove("bind:" + r.s("mobile"));
        JsonObject other = r.st.find(r.st.list("users"), "mobile", r.s("mobile"));
        if (other != null) {
            other.addProperty("mobile", "");
        }
        u.addProperty("mobile", r.s("mobile"));
        return Reply.ok("绑定成功");
    }

    static Reply unboundCode(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null || s(u, "mobile").isEmpty() || !s(u, "mobile").equals(r.s("mobile"))) {
            return Reply.fail("请输入当前绑定的手机号");
        }
        r.st.sendCode("unbind", r.s("mobile"));
        return Reply.ok("验证码已发送");
    }

    static Reply unbound(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null || !r.st.checkCode("unbind", r.s("mobile"), r.s("code"))) {
            return Reply.fail("验证码错误");
        }
        r.st.verified.remove("unbind:" + r.s("mobile"));
        u.addProperty("mobile", "");
        return Reply.ok("解绑成功");
    }

    // Passwords travel as lower-case MD5 hex.
    static Reply changePassword(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        if (!AccountPaths.passwordOk(u, r.s("oldPassword"))) {
            return Reply.fail("原密码错误");
        }
        u.addProperty("password", r.s("password").toLowerCase());
        u.remove("token");
        return Reply.ok("修改成功");
    }

    static Reply kefu(Req r) {
        JsonObject group = new JsonObject();
        // The app loads kf_url as the group's QR code image (GroupQrcodeHelper, TeacherAuditStatusDialog).
        group.addProperty("kf_url", r.base() + "Kefu/qrcode.png");
        group.addProperty("qr_url", r.base() + "Kefu/qrcode.png");
        JsonObject o = new JsonObject();
        o.add("group", group);
        return Reply.ok(o);
    }

    static Reply kefuQr(Req r) throws IOException {
        return file(s(r.st.data.getAsJsonObject("kefu"), "qr_file"), "image/png");
    }

    /** A file of stubs/server/files (the update package the update check downloads, the QR code image). */
    static Reply file(String name, String type) throws IOException {
        return new Reply(200, type, Files.readAllBytes(Path.of(System.getProperty("stub.files", "stubs/server/files"), name)));
    }

    static Reply weixinBound(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("res", u.getAsJsonArray("binds").size() > 0);
        return Reply.ok(o);
    }

    // Resource packages of a textbook version added after resource_update_time; each zip is a file in stubs/server/files.
    static Reply resources(Req r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : AccountPaths.since(r.st, where(r.st.list("resources"), "version_id", r.s("version_id")), "create_time",
                r.s("resource_update_time"))) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("url", r.base() + "Resource/zip.html?file=" + s(row, "file"));
            row.remove("file");
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("resource_update_time", State.now());
        o.add("insert", rows);
        o.add("update", new JsonArray());
        return Reply.ok(o);
    }

    static Reply resourceZip(Req r) throws IOException {
        JsonObject row = r.st.find(r.st.list("resources"), "file", r.s("file"));
        Path file = Path.of(System.getProperty("stub.files", "stubs/server/files"), r.s("file"));
        if (row == null || !Files.isRegularFile(file)) {
            return Reply.notFound("resource " + r.s("file"));
        }
        return new Reply(200, "application/zip", Files.readAllBytes(file));
    }

    // The teacher's classes, and reports computed from the students' practice results (practice_results:
    // one row per student, month, kind and knowledge point or question type, with a level 0-100; 80 and up is mastered).
    static JsonArray teacherClasses(State st, String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(where(st.table("ts_class_user"), "user_id", uid), "user_type", "1")) {
            JsonObject c = st.find(st.table("ts_online_class"), "id", s(e.getAsJsonObject(), "class_id"));
            if (c != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(c, "id"));
                o.addProperty("class_id", s(c, "id"));
                o.addProperty("name", s(c, "name"));
                o.addProperty("class_name", s(c, "name"));
                o.addProperty("grade_id", s(c, "grade_id"));
                o.addProperty("stu_num", s(c, "stu_num"));
                o.addProperty("is_default", s(e.getAsJsonObject(), "is_default"));
                out.add(o);
            }
        }
        return out;
    }

    static Reply allClasses(Req r) {
        JsonObject o = new JsonObject();
        o.add("classes", teacherClasses(r.st, r.s("userId")));
        o.addProperty("updateTime", State.now());
        return Reply.ok(o);
    }

    /** Practice results of a kind whose key (class_id or student_id) has the value and whose month (yyyy-MM) starts with the
     *  prefix: a year, or a month's report date (yyyy-MM-dd, as the app sends it back), whose yyyy-MM is compared. */
    static List<JsonObject> results(State st, String kind, String key, String value, String monthPrefix) {
        List<JsonObject> out = new ArrayList<>();
        String prefix = monthPrefix.length() > 7 ? monthPrefix.substring(0, 7) : monthPrefix;
        for (JsonElement e : where(where(st.list("practice_results"), "kind", kind), key, value)) {
            if (s(e.getAsJsonObject(), "month").startsWith(prefix)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static int level(JsonObject row) {
        return Integer.parseInt(or(s(row, "level"), "0"));
    }

    /** total_count, master_count, unmaster_count, practice_times and the average level of some results. */
    static JsonObject counts(List<JsonObject> rows) {
        int master = 0, times = 0, sum = 0;
        for (JsonObject row : rows) {
            master += level(row) >= 80 ? 1 : 0;
            times += Integer.parseInt(or(s(row, "practice_times"), "0"));
            sum += level(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_count", rows.size());
        o.addProperty("master_count", master);
        o.addProperty("unmaster_count", rows.size() - master);
        o.addProperty("practice_times", times);
        o.addProperty("right_times", times * master / Math.max(rows.size(), 1));
        o.addProperty("level", rows.isEmpty() ? 0 : sum / rows.size());
        o.addProperty("length", rows.size());
        return o;
    }

    static Reply classesCountLevels(Req r) {
        JsonArray levels = new JsonArray();
        for (JsonElement e : teacherClasses(r.st, r.s("userId"))) {
            String id = s(e.getAsJsonObject(), "id");
            JsonObject c = new JsonObject();
            c.addProperty("class_id", id);
            c.addProperty("name", s(e.getAsJsonObject(), "name"));
            c.addProperty("knowledge_master_count", counts(results(r.st, "knowledge", "class_id", id, r.s("year"))).get("master_count").getAsInt());
            c.addProperty("maintype_master_count", counts(results(r.st, "maintype", "class_id", id, r.s("year"))).get("master_count").getAsInt());
            levels.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("class_levels", levels);
        return Reply.ok(o);
    }

    /** Twelve months of a year for a class or a student: average levels, mastered counts and one list row a month, dated
     *  (yyyy-MM-dd) on the month's last day; lists_count is the number of months with results, and a month with results has
     *  its detail (more_flag 1). */
    static Reply yearReport(Req r, String key, String value) {
        if (value.isEmpty()) {
            return Reply.fail(key.equals("class_id") ? "请选择班级" : "请选择学生");
        }
        JsonObject o = new JsonObject();
        JsonArray kl = new JsonArray(), km = new JsonArray(), ml = new JsonArray(), mm = new JsonArray(), lists = new JsonArray();
        int reports = 0;
        for (int m = 1; m <= 12; m++) {
            String month = r.s("year") + "-" + (m < 10 ? "0" : "") + m;
            JsonObject k = counts(results(r.st, "knowledge", key, value, month));
            JsonObject t = counts(results(r.st, "maintype", key, value, month));
            kl.add(k.get("level"));
            km.add(k.get("master_count"));
            ml.add(t.get("level"));
            mm.add(t.get("master_count"));
            JsonObject row = new JsonObject();
            int data = k.get("total_count").getAsInt() + t.get("total_count").getAsInt() > 0 ? 1 : 0;
            reports += data;
            row.addProperty("month", java.time.YearMonth.parse(month).atEndOfMonth().toString());
            row.addProperty("month_str", m + "月");
            row.addProperty("data_flag", data);
            row.addProperty("more_flag", data);
            row.addProperty("free_flag", 1);
            k.addProperty("month", month);
            t.addProperty("month", month);
            row.add("knowledge", k);
            row.add("maintype", t);
            lists.add(row);
        }
        o.add("knowledge_levels", kl);
        o.add("knowledge_masters", km);
        o.add("maintype_levels", ml);
        o.add("maintype_masters", mm);
        o.add("lists", lists);
        o.addProperty("lists_count", reports);
        return Reply.ok(o);
    }

    /** A class in a month: counts over its results, the spread of the students' mastered counts, and its students. */
    static Reply classMonth(Req r) {
        String cls = r.s("class_id"), month = r.s("month");
        JsonObject o = new JsonObject();
        JsonArray students = new JsonArray();
        for (JsonElement e : where(r.st.table("ts_user"), "class_id", cls)) {
            JsonObject st = new JsonObject();
            for (String k : new String[] {"id", "name", "class_id"}) {
                st.addProperty(k, s(e.getAsJsonObject(), k));
            }
            st.addProperty("username", s(e.getAsJsonObject(), "name"));
            students.add(st);
        }
        List<JsonObject> k = results(r.st, "knowledge", "class_id", cls, month), t = results(r.st, "maintype", "class_id", cls, month);
        o.addProperty("class_flag", k.isEmpty() && t.isEmpty() ? 0 : 1);
        o.add("class_knowledge", counts(k));
        o.add("class_maintype", counts(t));
        o.add("student_knowledge", spread(r.st, students, "knowledge", month));
        o.add("student_maintype", spread(r.st, students, "maintype", month));
        o.add("students", students);
        o.addProperty("updateTime", State.now());
        return Reply.ok(o);
    }

    static JsonObject spread(State st, JsonArray students, String kind, String month) {
        int hi = 0, lo = Integer.MAX_VALUE, sum = 0;
        for (JsonElement e : students) {
            int n = counts(results(st, kind, "student_id", s(e.getAsJsonObject(), "id"), month)).get("master_count").getAsInt();
            hi = Math.max(hi, n);
            lo = Math.min(lo, n);
            sum += n;
        }
        JsonObject o = new JsonObject();
        o.addProperty("average", students.size() == 0 ? 0 : sum / students.size());
        o.addProperty("highest", hi);
        o.addProperty("lowest", students.size() == 0 ? 0 : lo);
        return o;
    }

    /** One student's knowledge points (with the micro lectures that teach them) or question types of a month. */
    static Reply studentDetail(Req r, String kind, String listName) {
        List<JsonObject> rows = results(r.st, kind, "student_id", r.s("student_id"), r.s("month"));
        JsonArray items = new JsonArray();
        int i = 0;
        for (JsonObject row : rows) {
            JsonObject it = new JsonObject();
            it.addProperty("id", s(row, "item_id"));
            it.addProperty("pindex", i++);
            it.addProperty("change_flag", 0);
            it.addProperty("level", s(row, "level"));
            it.addProperty("month", s(row, "month"));
            it.addProperty("practice_times", s(row, "practice_times"));
            if (kind.equals("knowledge")) {
                it.addProperty("knowledge_type", 1);
                it.addProperty("text", s(row, "text"));
                it.addProperty("text_str", s(row, "text"));
                JsonArray weikes = new JsonArray();
                for (JsonElement w : r.st.list("weikes")) {
                    if (s(w.getAsJsonObject(), "knowledge_id").equals(s(row, "item_id"))) {
                        weikes.add(w);
                    }
                }
                it.add("weikes", weikes);
            } else {
                it.addProperty("main_type", s(row, "item_id"));
                it.addProperty("main_type_name", s(row, "text"));
                it.addProperty("master_count", level(row) >= 80 ? 1 : 0);
                it.addProperty("total_count", 1);
            }
            items.add(it);
        }
        JsonObject o = new JsonObject();
        JsonObject count = counts(rows);
        count.addProperty("user_id", r.s("student_id"));
        count.addProperty("month", r.s("month"));
        o.add("count", count);
        o.addProperty("length", items.size());
        o.add(listName, items);
        o.addProperty("updateTime", State.now());
        return Reply.ok(o);
    }

    static Reply weikeMd5(Req r) {
        JsonObject w = r.st.find(r.st.list("weikes"), "id", r.s("wid"));
        if (w == null) {
            return Reply.fail("微课不存在");
        }
        JsonObject weike = new JsonObject();
        weike.addProperty("id", s(w, "id"));
        weike.addProperty("md5", s(w, "md5"));
        weike.addProperty("sourcePath", s(w, "file_name"));
        JsonObject o = new JsonObject();
        o.add("weike", weike);
        return Reply.ok(o);
    }

    private MePaths() {
    }
}
