// Backend stand-in paths of start, login, registration, verification and messages.
package stubserver;

import static stubserver.State.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class AccountPaths {

    static String or(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    /** The rows of a list whose key has the value; an empty key keeps every row. */
    static JsonArray where(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (key.isEmpty() || s(e.getAsJsonObject(), key).equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The rows changed after a time (rows of the data file count as changed at start). */
    static JsonArray since(State st, JsonArray rows, String timeKey, String time) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            if (or(s(e.getAsJsonObject(), timeKey), st.started).compareTo(time) > 0) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject page(String status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        return o;
    }

    // The latest agreement of a category; its text is served as a page of this server.
    static Reply agreement(Req r) {
        JsonObject latest = null;
        for (JsonElement e : where(r.st.list("agreements"), "category", r.s("category"))) {
            JsonObject a = e.getAsJsonObject();
            if (latest == null || Integer.parseInt(s(a, "id")) > Integer.parseInt(s(latest, "id"))) {
                latest = a;
            }
        }
        if (latest == null) {
            return Reply.fail("暂无该协议");
        }
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "version_id", "abstract", "create_time"}) {
            o.add(k, latest.get(k));
        }
        o.addProperty("url", r.base() + "Agreement/show.html?id=" + s(latest, "id"));
        return Reply.ok(o);
    }

    static Reply agreementPage(Req r) {
        JsonObject a = r.st.find(r.st.list("agreements"), "id", r.s("id"));
        if (a == null) {
            return Reply.notFound("agreement " + r.s("id"));
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + s(a, "title") + "</title></head><body><h3>"
                + s(a, "title") + "</h3>" + s(a, "content") + "</body></html>");
    }

    /** The current version; its package is served at Update/teacher.apk (MePaths). */
    static Reply checkVersion(Req r) {
        JsonObject app = r.st.data.getAsJsonObject("app").deepCopy();
        app.addProperty("url", r.base() + "Update/teacher.apk");
        return Reply.ok(app);
    }

    // Login replies carry uid > 0 and a new token, or uid 0 (wrong password) / -1 (no such user).
    static JsonObject uid(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(code));
        return o;
    }

    static boolean passwordOk(JsonObject u, String md5) {
        return !md5.isEmpty() && md5.equalsIgnoreCase(s(u, "password"));
    }

    static JsonObject session(State st, JsonObject u) {
        String token = st.token();
        u.addProperty("token", token);
        JsonObject o = new JsonObject();
        for (String k : new String[] {"username", "name", "mobile"}) {
            o.addProperty(k, s(u, k));
        }
        o.addProperty("uid", s(u, "id"));
        o.addProperty("token", token);
        o.addProperty("schoolType", or(s(u, "school_type"), "2"));
        o.addProperty("isExaminer", "true".equals(s(u, "examiner")));
        o.addProperty("isUnverifyTeacher", !"2".equals(s(u.getAsJsonObject("verify"), "status")));
        o.addProperty("havedExpand", !s(u, "school_id").isEmpty() && !s(u, "book_version_id").isEmpty());
        o.addProperty("dateLogin", false);
        JsonObject eduyun = new JsonObject();
        eduyun.addProperty("report", "");
        eduyun.addProperty("detail", "");
        eduyun.addProperty("show", false);
        o.add("eduyunUrl", eduyun);
        return o;
    }

    /** A login reply; a signed-in one also sets the session cookie that the app passes on to its web pages. */
    static Reply signedIn(JsonObject o) {
        Reply reply = Reply.ok(o);
        if (o.has("token")) {
            reply.headers.put("Set-Cookie", "PHPSESSID=" + s(o, "token") + "; Path=/");
        }
        return reply;
    }

    static Reply login(Req r) {
        JsonObject u = r.st.account(r.s("username"));
        return signedIn(u == null ? uid(-1) : passwordOk(u, r.s("password")) ? session(r.st, u) : uid(0));
    }

    static Reply dynamicLogin(Req r) {
        if (!r.st.checkCode("login", r.s("mobile"), r.s("code"))) {
            return Reply.fail("验证码错误");
        }
        JsonObject u = r.st.find(r.st.list("users"), "mobile", r.s("mobile"));
        return signedIn(u == null ? uid(-1) : session(r.st, u));
    }

    /** Third-party login: the uid must have been bound to an account by authBound. */
    static Reply auth(Req r) {
        for (JsonElement e : r.st.list("users")) {
            if (e.getAsJsonObject().getAsJsonArray("binds").contains(new JsonPrimitive(r.s("uid")))) {
                return signedIn(session(r.st, e.getAsJsonObject()));
            }
        }
        return Reply.fail("该账号尚未绑定教师账号，请输入账号密码绑定");
    }

    static Reply authBound(Req r) {
        JsonObject u = r.st.account(r.s("username"));
        if (u == null || !passwordOk(u, r.s("password"))) {
            return Reply.ok(uid(u == null ? -1 : 0));
        }
        JsonPrimitive bind = new JsonPrimitive(r.s("uid"));
        if (!u.getAsJsonArray("binds").contains(bind)) {
            u.getAsJsonArray("binds").add(bind);
        }
        return signedIn(session(r.st, u));
    }

    static Reply syncVersionAlias(Req r) {
        JsonObject o = new JsonObject();
        o.add("versions", since(r.st, r.st.list("version_aliases"), "updated_at", r.s("update_date")));
        return Reply.ok(o);
    }

    static Reply syncHomeworkArea(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("updateTime", State.now());
        o.add("configs", since(r.st, r.st.list("homework_area_configs"), "update_time", r.s("update_date")));
        return Reply.ok(o);
    }

    static JsonObject userInfo(State st, JsonObject u, boolean withSns) {
        JsonObject i = new JsonObject();
        String[][] keys = {{"user_id", "id"}, {"name", "name"}, {"username", "username"}, {"mobile", "mobile"},
                {"pid", "province_id"}, {"cid", "city_id"}, {"zid", "zone_id"}, {"sid", "school_id"},
                {"sname", "school_name"}, {"book_id", "book_id"}, {"unit_id", "unit_id"}};
        for (String[] k : keys) {
            i.addProperty(k[0], s(u, k[1]));
        }
        i.addProperty("status", "1");
        i.addProperty("pname", s(st.find(st.list("provinces"), "id", s(u, "province_id")), "name"));
        i.addProperty("cname", s(st.find(st.list("cities"), "id", s(u, "city_id")), "name"));
        i.addProperty("zname", s(st.find(st.list("zones"), "id", s(u, "zone_id")), "name"));
        i.addProperty("version_id", or(s(u, "book_version_id"), "-1"));
        i.addProperty("grade_id", or(s(u, "grade_id"), "-1"));
        i.addProperty("version_alias_id", or(s(u, "version_alias_id"), "0"));
        i.addProperty("vaname", s(st.find(st.list("version_aliases"), "id", s(u, "version_alias_id")), "alias"));
        i.addProperty("version_school_type", or(s(u, "school_type"), "2"));
        // The teacher's grade (its name as the profile shows it) and class (a teacher has none of its own).
        int grade = Integer.parseInt(or(s(u, "real_grade_id"), "0"));
        i.addProperty("gid", String.valueOf(grade));
        i.addProperty("gname", grade < 1 ? "" : grade > 9 ? "高" + "一二三".charAt((grade - 10) % 3) : "一二三四五六七八九".charAt(grade - 1) + "年级");
        i.addProperty("czname", "");
        if (withSns) {
            i.add("sns", where(st.list("sns"), "user_id", s(u, "id")));
        }
        return i;
    }

    static Reply userDetail(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("updateTime", State.now());
        o.add("user_info", userInfo(r.st, u, "1".equals(r.s("need_sn"))));
        return Reply.ok(o);
    }

    /** The teacher's classes, class members and students, and the teacher's own expand row, changed since lastUpdateTime. */
    static Reply updatePersonalData(Req r) {
        String uid = r.s("userId"), time = r.s("lastUpdateTime");
        JsonObject u = r.st.user(uid);
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        Set<String> classes = new HashSet<>();
        for (JsonElement e : where(r.st.table("ts_class_user"), "user_id", uid)) {
            if ("1".equals(s(e.getAsJsonObject(), "user_type"))) {
                classes.add(s(e.getAsJsonObject(), "class_id"));
            }
        }
        JsonObject insert = new JsonObject();
        String[][] tables = {{"ts_online_class", "id"}, {"ts_class_user", "class_id"}, {"ts_user", "class_id"}};
        for (String[] t : tables) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : r.st.table(t[0])) {
                if (classes.contains(s(e.getAsJsonObject(), t[1]))) {
                    rows.add(e);
                }
            }
            insert.add(t[0], since(r.st, rows, "update_time", time));
        }
        ClassesPaths.personalData(r.st, classes, insert, time, r.s("level")); // terms; levels and ranks
        JsonObject expand = new JsonObject();
        expand.addProperty("id", uid);
        expand.addProperty("user_id", uid);
        for (String k : new String[] {"province_id", "city_id", "zone_id", "school_id", "school_type", "real_grade_id",
                "book_version_id", "version_alias_id", "update_time"}) {
            expand.addProperty(k, s(u, k));
        }
        JsonArray expandRows = new JsonArray();
        expandRows.add(expand);
        insert.add("ts_user_expand", since(r.st, expandRows, "update_time", time));
        JsonObject delete = new JsonObject();
        for (Map.Entry<String, JsonElement> t : r.st.data.getAsJsonObject("deleted").entrySet()) {
            delete.add(t.getKey(), since(r.st, t.getValue().getAsJsonArray(), "update_time", time));
        }
        JsonObject o = new JsonObject();
        o.add("insert", insert);
        o.add("delete", delete);
        String now = State.now();
        for (String k : new String[] {"lastUpdateTime", "startUpdateTime", "classUpdateTime", "configUpdateTime",
                "importantUpdateTime"}) {
            o.addProperty(k, now);
        }
        o.addProperty("level", or(r.s("level"), "2"));
        o.addProperty("updateEnded", "1");
        return Reply.ok(o);
    }

    // Registration with a serial number, on the teacher host (plain JSON or text replies).
    /** A serial number as stored: upper case, without dashes or spaces. */
    static String sn(String typed) {
        return typed.toUpperCase().replaceAll("[^0-9A-Z]", "");
    }

    static JsonObject freeSn(State st, String sn, String type) {
        JsonObject e = st.find(st.list("sns"), "sn", sn(sn));
        return e != null && s(e, "user_id").isEmpty() && s(e, "type").equals(type) ? e : null;
    }

    static Reply checkUsername(Req r) {
        return Reply.text(r.st.account(r.s("username")) == null ? "true" : "false");
    }

    static Reply snValidate(Req r) {
        JsonObject e = r.st.find(r.st.list("sns"), "sn", sn(r.s("sn")));
        String error = e == null ? "序列号不存在" : !s(e, "user_id").isEmpty() ? "该序列号已被使用"
                : !s(e, "type").equals(r.s("type")) ? "该序列号不能用于此身份注册" : null;
        return Reply.json(error == null ? page("1", "该序列号可以使用") : page("0", error));
    }

    static JsonObject newUser(State st, String username, String md5, String name, String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("id", st.nextId(st.list("users")));
        u.addProperty("username", username);
        u.addProperty("password", md5.toLowerCase());
        u.addProperty("name", name);
        u.addProperty("mobile", mobile);
        JsonObject verify = new JsonObject();
        verify.addProperty("status", "0");
        verify.addProperty("msg", "");
        verify.addProperty("src", "");
        verify.addProperty("over_limit", false);
        u.add("verify", verify);
        u.add("binds", new JsonArray());
        st.list("users").add(u);
        return u;
    }

    static Reply registerBySn(Req r) {
        JsonObject sn = freeSn(r.st, r.s("rbs_sn"), "teacher");
        String error = sn == null ? "序列号无效或已被使用" : r.st.account(r.s("rbs_username")) != null ? "用户名已存在"
                : r.s("rbs_password").isEmpty() || !r.s("rbs_password").equals(r.s("rbs_repassword")) ? "两次输入的密码不一致" : null;
        if (error != null) {
            return Reply.json(page("0", error));
        }
        JsonObject u = newUser(r.st, r.s("rbs_username"), r.s("rbs_password"), r.s("rbs_name"), r.s("rbs_phone"));
        String[][] keys = {{"province_id", "rbs_province"}, {"city_id", "rbs_city"}, {"zone_id", "rbs_zone"},
                {"school_type", "rbs_schoolType"}, {"school_name", "rbs_schoolName"}, {"book_version_id", "rbs_version"},
                {"email", "rbs_email"}};
        for (String[] k : keys) {
            u.addProperty(k[0], r.s(k[1]));
        }
        u.addProperty("school_id", r.s("rbs_school").substring(r.s("rbs_school").lastIndexOf(',') + 1));
        u.addProperty("real_grade_id", r.s("rbs_grade"));
        ClassesPaths.schoolClass(r.st, u, r.s("rbs_class"), r.s("rbs_className"), r.s("rbs_grade"));
        sn.addProperty("user_id", s(u, "id"));
        return Reply.json(page("1", "注册成功"));
    }

    // Student host district pages: plain JSON arrays (schools grouped under "0"/"1" by their auth flag).
    static Reply places(Req r, String list, String key, String value) {
        return Reply.json(where(r.st.list(list), key, value));
    }

    static Reply schools(Req r) {
        JsonArray inZone = where(r.st.list("schools"), "zone_id", r.s("zoneId"));
        JsonObject o = new JsonObject();
        for (String auth : new String[] {"0", "1"}) {
            JsonArray group = where(where(inZone, "auth", auth), r.s("schoolType").isEmpty() ? "" : "school_type", r.s("schoolType"));
            o.add(auth, group.size() == 0 ? JsonNull.INSTANCE : group);
        }
        return Reply.json(o);
    }

    static Reply schoolClasses(Req r) {
        String school = r.s("schoolId").substring(r.s("schoolId").lastIndexOf(',') + 1);
        JsonArray classes = where(r.st.list("school_classes"), "school_id", school);
        return Reply.json(r.s("gradeId").isEmpty() ? classes : where(classes, "grade_id", r.s("gradeId")));
    }

    /** Version aliases of an area; -1 in an alias matches any province, city or zone. */
    static Reply districtVersions(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(where(r.st.list("version_aliases"), "status", "1"), "school_type", r.s("school_type"))) {
            boolean match = true;
            for (String k : new String[] {"province_id", "city_id", "zone_id"}) {
                match &= s(e.getAsJsonObject(), k).equals("-1") || s(e.getAsJsonObject(), k).equals(r.s(k));
            }
            if (match) {
                out.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.add("versionAlias", out);
        return Reply.ok(o);
    }

    static Reply schoolTypes(Req r) {
        return Reply.ok(r.st.data.get("school_types_and_versions"));
    }

    // SMS codes of registration, password reset and (getDynamicPasswordCode) the SMS-code login.
    static Reply sendCode(Req r, String purpose, boolean registered) {
        String mobile = r.s("mobile");
        if ((r.st.find(r.st.list("users"), "mobile", mobile) != null) != registered) {
            return Reply.fail(registered ? "该手机号未注册" : "该手机号已注册");
        }
        r.st.sendCode(purpose, mobile);
        return Reply.ok("验证码已发送");
    }

    static Reply verifyCode(Req r, String purpose) {
        return r.st.checkCode(purpose, r.s("mobile"), r.s("code")) ? Reply.ok("验证成功") : Reply.fail("验证码错误");
    }

    /**
     * A new account for a verified mobile: user name = mobile, real name = name, no password (it logs
     * in by SMS code until one is set through the reset flow); sn, when given, must be a free teacher
     * serial number, which the account then holds.
     */
    static Reply phoneRegister(Req r) {
        String mobile = r.s("mobile"), key = "register:" + mobile;
        JsonObject sn = r.s("sn").isEmpty() ? null : freeSn(r.st, r.s("sn"), "teacher");
        if (!r.st.verified.contains(key)) {
            return Reply.fail("请先验证手机号");
        }
        if (sn == null && !r.s("sn").isEmpty()) {
            return Reply.fail("序列号无效或已被使用");
        }
        r.st.verified.remove(key);
        JsonObject u = newUser(r.st, mobile, "", r.s("name"), mobile);
        if (sn != null) {
            sn.addProperty("user_id", s(u, "id"));
        }
        return Reply.ok(session(r.st, u));
    }

    static Reply resetPassword(Req r) {
        JsonObject u = r.st.find(r.st.list("users"), "mobile", r.s("mobile"));
        if (u == null || !r.st.verified.remove("reset:" + r.s("mobile"))) {
            return Reply.fail("请先验证手机号");
        }
        u.addProperty("password", r.s("password").toLowerCase());
        return Reply.ok("密码重置成功");
    }

    // Region, school and textbook of the teacher.
    static Reply fillBase(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        for (String k : new String[] {"province_id", "city_id", "zone_id", "school_type", "book_id", "real_grade_id",
                "book_version_id", "version_alias_id", "school_name"}) {
            u.addProperty(k, r.s(k));
        }
        u.addProperty("school_id", r.s("school").substring(r.s("school").lastIndexOf(',') + 1));
        r.st.touch(u);
        return Reply.ok(userInfo(r.st, u, false));
    }

    // Verify status 0 not submitted, 1 under review (src = the uploaded certificate), 2 verified, 3 refused.
    static Reply verifyInfo(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject o = new JsonObject();
        o.add("verify", u.get("verify"));
        return Reply.ok(o);
    }

    static Reply verifyUpload(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        byte[] file = r.files.get("file");
        if (u == null || file == null) {
            return Reply.fail(u == null ? "用户不存在" : "请选择图片");
        }
        r.st.uploads.put(s(u, "id"), file);
        JsonObject v = u.getAsJsonObject("verify");
        v.addProperty("status", "1");
        v.addProperty("msg", "审核中");
        v.addProperty("src", r.base() + "TeacherVerify/image.html?uid=" + s(u, "id"));
        return Reply.ok("上传成功");
    }

    static Reply verifyImage(Req r) {
        byte[] file = r.st.uploads.get(r.s("uid"));
        return file == null ? Reply.notFound("image " + r.s("uid")) : new Reply(200, "image/jpeg", file);
    }

    static Reply verifyCancel(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        JsonObject v = u == null ? null : u.getAsJsonObject("verify");
        if (v == null || !"1".equals(s(v, "status"))) {
            return Reply.fail("没有审核中的资料");
        }
        r.st.uploads.remove(s(u, "id"));
        v.addProperty("status", "0");
        v.addProperty("msg", "");
        v.addProperty("src", "");
        return Reply.ok("撤销成功");
    }

    // Only the token of the latest login stays online.
    static Reply connectionTest(Req r) {
        JsonObject u = r.st.user(r.s("uid"));
        return u != null && r.s("token").equals(s(u, "token")) ? Reply.ok("在线") : Reply.fail("您的账号已在其他设备登录");
    }

    static Reply logout(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u != null) {
            u.remove("token");
        }
        return Reply.ok("已退出");
    }

    // The user's messages that arrived after lastupdatetime (data-file messages arrive at start).
    static Reply messages(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("update_interval", "120");
        o.addProperty("receive_time", State.now().replace('-', '/'));
        o.add("messages", MePaths.linked(r, since(r.st, where(r.st.list("messages"), "user_id", r.s("userId")), "sent_at", r.s("lastupdatetime"))));
        return Reply.ok(o);
    }
}
