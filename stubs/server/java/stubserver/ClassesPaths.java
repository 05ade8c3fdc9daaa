// Backend stand-in, classes and students: classes, their students and teachers, join/leave requests,
// teachers' applications and smart levels, on the state's tables ts_online_class, ts_class_user, ts_user and the lists
// "class_applies", "teacher_applies", "teacher_codes", "smart_level_types", "smart_levels".
package stubserver;

import static stubserver.AccountPaths.where;
import static stubserver.State.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class ClassesPaths {
    static void register(Map<String, StubServer.Handler> r) {
        r.put("Teachertool/addClass", ClassesPaths::addClass);
        r.put("Teachertool/editClass", ClassesPaths::editClass);
        r.put("Teachertool/deleteClass", ClassesPaths::deleteClass);
        r.put("TeacherClass/getWytClasses", ClassesPaths::classes);
        r.put("TeacherClass/getClassUsersByCid", ClassesPaths::students);
        r.put("Teachertool/moveStudentsTo", ClassesPaths::moveStudents);
        r.put("Teachertool/deleteStudents", ClassesPaths::deleteStudents);
        r.put("TeacherClass/getClassStudentApplys", ClassesPaths::applies);
        r.put("Teachertool/agreeClassJoinApply", req -> decide(req, "1", "1"));
        r.put("Teachertool/refuseClassJoinApply", req -> decide(req, "1", "2"));
        r.put("Teachertool/agreeClassLeaveApply", req -> decide(req, "2", "1"));
        r.put("Teachertool/refuseClassLeaveApply", req -> decide(req, "2", "2"));
        r.put("Teachertool/getClassUsersByUids", ClassesPaths::resetPasswords);
        r.put("Teachertool/getClassApplyCode", ClassesPaths::applyCode);
        r.put("Teachertool/inviteTeacher.html", ClassesPaths::invitePage);
        r.put("Class/joinClassWap", ClassesPaths::joinPage);
        r.put("Teachertool/getClassSubjectTeachers", ClassesPaths::teachers);
        r.put("Teachertool/removeTeacherFromClass", ClassesPaths::removeTeacher);
        r.put("Teachertool/operateTeacherApply", ClassesPaths::operateTeacherApply);
        r.put("TeacherHomework/getClassSmartLevels", ClassesPaths::classSmartLevels);
        r.put("TeacherHomework/getStudentSmartLevelDetails", ClassesPaths::studentSmartLevels);
    }

    /** Ids sent as a JSON array, a bracketed list without quotes or a comma list. */
    static List<String> ids(String v) {
        List<String> out = new ArrayList<>();
        for (String p : v.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!p.isEmpty()) {
                out.add(p);
            }
        }
        return out;
    }

    static String first(Req r, String... keys) {
        for (String k : keys) {
            if (!r.s(k).isEmpty()) {
                return r.s(k);
            }
        }
        return "";
    }

    /** The ids of the classes the teacher belongs to. */
    static List<String> classIds(State st, String uid) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : where(where(st.table("ts_class_user"), "user_id", uid), "user_type", "1")) {
            out.add(s(e.getAsJsonObject(), "class_id"));
        }
        return out;
    }

    static void count(State st, JsonObject clazz) {
        clazz.addProperty("stu_num", String.valueOf(
                where(where(st.table("ts_user"), "class_id", s(clazz, "id")), "user_type", "2").size()));
        st.touch(clazz);
    }

    static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** Makes the teacher a member of the class (the default class when it is the teacher's first). */
    static JsonObject member(State st, String classId, String uid) {
        JsonArray members = st.table("ts_class_user");
        JsonObject m = new JsonObject();
        m.addProperty("id", st.nextId(members));
        m.addProperty("class_id", classId);
        m.addProperty("user_id", uid);
        m.addProperty("user_type", "1");
        m.addProperty("is_default", classIds(st, uid).isEmpty() ? "1" : "0");
        m.addProperty("name", s(st.user(uid), "name"));
        for (String k : new String[] {"temp1", "temp2", "temp3"}) {
            m.addProperty(k, "");
        }
        st.touch(m);
        members.add(m);
        return m;
    }

    /** A new class of the teacher's school and textbook, with the name, grade_id, comment and term of the input. */
    static JsonObject newClass(State st, String id, JsonObject in, JsonObject u) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        for (String k : new String[] {"name", "grade_id", "comment", "term"}) {
            c.addProperty(k, s(in, k));
        }
        c.addProperty("stu_num", "0");
        c.addProperty("school_id", s(u, "school_id"));
        c.addProperty("school_store_state", "0");
        c.addProperty("version_id", s(u, "book_version_id"));
        for (String k : new String[] {"temp1", "temp2", "temp3"}) {
            c.addProperty(k, "");
        }
        st.touch(c);
        st.table("ts_online_class").add(c);
        return c;
    }

    /** A teacher registered with a school class teaches it (the school class as an online class of the current term). */
    static void schoolClass(State st, JsonObject u, String classId, String name, String grade) {
        if (classId.isEmpty()) {
            return;
        }
        if (st.find(st.table("ts_online_class"), "id", classId) == null) {
            JsonObject in = new JsonObject();
            in.addProperty("name", name);
            in.addProperty("grade_id", grade);
            in.addProperty("term", s(st.find(st.table("ts_term"), "is_current", "1"), "id"));
            newClass(st, classId, in, u);
        }
        member(st, classId, s(u, "id"));
    }

    static Reply addClass(Req r) {
        String uid = r.s("userId");
        JsonObject u = r.st.user(uid);
        JsonObject in = StubServer.GSON.fromJson(r.s("ts_online_class"), JsonObject.class);
        if (u == null || in == null || s(in, "name").isEmpty()) {
            return Reply.fail("班级名称不能为空");
        }
        JsonObject c = newClass(r.st, r.st.nextId(r.st.table("ts_online_class")), in, u);
        JsonObject m = member(r.st, s(c, "id"), uid);
        JsonObject o = new JsonObject();
        o.add("ts_class_user", m);
        o.add("ts_online_class", c);
        return Reply.ok(o);
    }

    static Reply editClass(Req r) {
        JsonObject c = r.st.find(r.st.table("ts_online_class"), "id", r.s("classid"));
        if (c == null || !classIds(r.st, r.s("userId")).contains(r.s("classid"))) {
            return Reply.fail("班级不存在");
        }
        for (String k : new String[] {"name", "comment", "grade_id"}) {
            c.addProperty(k, r.s(k));
        }
        r.st.touch(c);
        return Reply.ok(new JsonObject());
    }

    static Reply deleteClass(Req r) {
        List<String> mine = classIds(r.st, r.s("userId"));
        JsonArray users = new JsonArray(), classes = new JsonArray();
        for (String id : ids(r.s("classid"))) {
            JsonObject c = r.st.find(r.st.table("ts_online_class"), "id", id);
            if (c == null || !mine.contains(id)) {
                continue;
            }
            for (JsonElement e : where(r.st.table("ts_class_user"), "class_id", id)) {
                users.add(s(e.getAsJsonObject(), "id"));
                r.st.delete("ts_class_user", e.getAsJsonObject());
            }
            classes.add(id);
            r.st.delete("ts_online_class", c);
        }
        JsonObject delete = new JsonObject();
        delete.add("ts_class_user", users);
        delete.add("ts_online_class", classes);
        JsonObject o = new JsonObject();
        o.add("delete", delete);
        return Reply.ok(o);
    }

    /** The teacher's classes, with grade name, student count, default flag and teachers. */
    static Reply classes(Req r) {
        String uid = r.s("userId");
        JsonArray data = new JsonArray();
        for (JsonElement m : where(where(r.st.table("ts_class_user"), "user_id", uid), "user_type", "1")) {
            JsonObject c = r.st.find(r.st.table("ts_online_class"), "id", s(m.getAsJsonObject(), "class_id"));
            if (c == null) {
                continue;
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", s(c, "id"));
            d.addProperty("name", s(c, "name"));
            d.addProperty("comment", s(c, "comment"));
            d.addProperty("term", s(r.st.find(r.st.table("ts_term"), "id", s(c, "term")), "name"));
            d.addProperty("gradeName", s(r.st.find(r.st.list("grades"), "id", s(c, "grade_id")), "name"));
            d.addProperty("stuNum", AccountPaths.or(s(c, "stu_num"), "0"));
            d.addProperty("isDefault", Integer.parseInt(AccountPaths.or(s(m.getAsJsonObject(), "is_default"), "0")));
            JsonArray teachers = new JsonArray();
            for (JsonElement t : where(where(r.st.table("ts_class_user"), "class_id", s(c, "id")), "user_type", "1")) {
                JsonObject tt = new JsonObject();
                tt.addProperty("id", s(t.getAsJsonObject(), "user_id"));
                tt.addProperty("name", s(t.getAsJsonObject(), "name"));
                teachers.add(tt);
            }
            d.add("teachers", teachers);
            data.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return Reply.ok(o);
    }

    static Reply students(Req r) {
        String cid = first(r, "cid", "classId", "class_id").split(",")[0]; // the app keeps and sends a chosen class as "502,"
        JsonArray data = new JsonArray();
        for (JsonElement e : where(where(r.st.table("ts_user"), "class_id", cid), "user_type", "2")) {
            JsonObject d = new JsonObject();
            d.addProperty("userId", s(e.getAsJsonObject(), "id"));
            d.addProperty("name", s(e.getAsJsonObject(), "name"));
            d.addProperty("courseStatus", "free");
            d.add("courses", new JsonArray());
            data.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return Reply.ok(o);
    }

    static Reply moveStudents(Req r) {
        List<String> mine = classIds(r.st, r.s("userId"));
        JsonObject from = r.st.find(r.st.table("ts_online_class"), "id", r.s("fromClassId"));
        JsonObject to = r.st.find(r.st.table("ts_online_class"), "id", r.s("toClassId"));
        if (from == null || to == null || !mine.contains(r.s("fromClassId")) || !mine.contains(r.s("toClassId"))) {
            return Reply.fail("班级不存在");
        }
        for (String id : ids(r.s("stuIds"))) {
            JsonObject u = r.st.find(where(r.st.table("ts_user"), "class_id", s(from, "id")), "id", id);
            if (u != null) {
                u.addProperty("class_id", s(to, "id"));
                r.st.touch(u);
            }
        }
        count(r.st, from);
        count(r.st, to);
        JsonArray changed = new JsonArray();
        changed.add(from);
        changed.add(to);
        JsonObject update = new JsonObject();
        update.add("ts_online_class", changed);
        update.add("ts_class_user", new JsonArray());
        JsonObject o = new JsonObject();
        o.add("update", update);
        return Reply.ok(o);
    }

    static Reply deleteStudents(Req r) {
        JsonObject c = r.st.find(r.st.table("ts_online_class"), "id", r.s("classid"));
        if (c == null || !classIds(r.st, r.s("userId")).contains(r.s("classid"))) {
            return Reply.fail("班级不存在");
        }
        // As the app tells the teacher: removed students go to the teacher's default class, and leave only from it.
        JsonObject m = r.st.find(where(where(r.st.table("ts_class_user"), "user_id", r.s("userId")), "user_type", "1"), "is_default", "1");
        JsonObject to = m == null ? null : r.st.find(r.st.table("ts_online_class"), "id", s(m, "class_id"));
        for (String id : ids(r.s("stuids"))) {
            JsonObject u = r.st.find(where(r.st.table("ts_user"), "class_id", s(c, "id")), "id", id);
            if (u != null && (to == null || to == c)) {
                r.st.delete("ts_user", u);
            } else if (u != null) {
                u.addProperty("class_id", s(to, "id"));
                r.st.touch(u);
            }
        }
        count(r.st, c);
        JsonArray changed = one(c);
        if (to != null && to != c) {
            count(r.st, to);
            changed.add(to);
        }
        JsonObject updata = new JsonObject();
        updata.add("ts_online_class", changed);
        JsonObject o = new JsonObject();
        o.add("updata", updata);
        return Reply.ok(o);
    }

    // "class_applies" rows: id, class_id, user_id, name, type (1 join, 2 leave), status (0 open, 1 agreed, 2 refused);
    // the app asks for one type (its "id").
    static Reply applies(Req r) {
        List<String> mine = classIds(r.st, r.s("userId"));
        JsonArray data = new JsonArray();
        for (JsonElement e : where(r.st.list("class_applies"), "status", "0")) {
            JsonObject a = e.getAsJsonObject();
            if (mine.contains(s(a, "class_id")) && (r.s("id").isEmpty() || r.s("id").equals(s(a, "type")))) {
                JsonObject d = new JsonObject();
                d.addProperty("id", s(a, "id"));
                d.addProperty("userId", s(a, "user_id"));
                d.addProperty("name", s(a, "name"));
                d.addProperty("classId", s(a, "class_id"));
                d.addProperty("type", s(a, "type"));
                d.add("courses", new JsonArray());
                data.add(d);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return Reply.ok(o);
    }

    /** Agrees (status 1) or refuses (status 2) open join (type 1) or leave (type 2) requests of the teacher's classes. */
    static Reply decide(Req r, String type, String status) {
        List<String> mine = classIds(r.st, r.s("userId"));
        JsonArray applies = new JsonArray(), classes = new JsonArray();
        for (String id : ids(r.s("ts_class_apply"))) {
            JsonObject a = r.st.find(r.st.list("class_applies"), "id", id);
            if (a == null || !type.equals(s(a, "type")) || !"0".equals(s(a, "status")) || !mine.contains(s(a, "class_id"))) {
                continue;
            }
            a.addProperty("status", status);
            a.addProperty("teacher_id", r.s("userId"));
            JsonObject c = r.st.find(r.st.table("ts_online_class"), "id", s(a, "class_id"));
            if ("1".equals(status) && c != null) {
                JsonObject u = r.st.find(r.st.table("ts_user"), "id", s(a, "user_id"));
                if ("1".equals(type)) {
                    if (u == null) {
                        u = new JsonObject();
                        u.addProperty("id", s(a, "user_id"));
                        u.addProperty("user_id", s(a, "user_id"));
                        u.addProperty("name", s(a, "name"));
                        u.addProperty("user_type", "2");
                        r.st.table("ts_user").add(u);
                    }
                    u.addProperty("class_id", s(c, "id"));
                    r.st.touch(u);
                } else if (u != null && s(c, "id").equals(s(u, "class_id"))) {
                    r.st.delete("ts_user", u);
                }
                count(r.st, c);
                classes.add(c);
            }
            applies.add(a);
        }
        JsonObject o = new JsonObject();
        o.add("ts_class_apply", applies);
        if ("1".equals(status)) {
            o.add("ts_class_user", new JsonArray());
            o.add("ts_online_class", classes);
        }
        return Reply.ok(o);
    }

    /** The teacher's students among the given ids (ts_user rows of the teacher's classes). */
    static List<JsonObject> myStudents(State st, String uid, List<String> ids) {
        List<String> mine = classIds(st, uid);
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject u = st.find(where(st.table("ts_user"), "user_type", "2"), "id", id);
            if (u != null && mine.contains(s(u, "class_id"))) {
                out.add(u);
            }
        }
        return out;
    }

    // "getClassUsersByUids" resets the passwords of the given students to 123456 (list "student_passwords").
    static Reply resetPasswords(Req r) {
        List<JsonObject> students = myStudents(r.st, r.s("userId"), ids(r.s("uids")));
        if (students.isEmpty()) {
            return Reply.fail("学生不存在");
        }
        for (JsonObject u : students) {
            JsonObject p = r.st.find(r.st.list("student_passwords"), "user_id", s(u, "id"));
            if (p == null) {
                p = new JsonObject();
                p.addProperty("user_id", s(u, "id"));
                r.st.list("student_passwords").add(p);
            }
            p.addProperty("password", "e10adc3949ba59abbe56e057f20f883e");
            p.addProperty("update_time", State.now());
        }
        return Reply.ok("已将" + students.size() + "名学生的密码重置为123456");
    }

    // The teacher's invitation code (kept per teacher) and the address of its page, which the app shows as a QR code.
    static Reply applyCode(Req r) {
        String uid = r.s("userId");
        if (r.st.user(uid) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject c = r.st.find(r.st.list("teacher_codes"), "user_id", uid);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("user_id", uid);
            String code;
            do {
                code = String.valueOf(100000 + Math.floorMod(r.st.token().hashCode(), 900000));
            } while (r.st.find(r.st.list("teacher_codes"), "code", code) != null);
            c.addProperty("code", code);
            r.st.list("teacher_codes").add(c);
        }
        JsonObject code = new JsonObject();
        code.addProperty("code", s(c, "code"));
        code.addProperty("qrcode", r.base() + "Teachertool/inviteTeacher.html?code=" + s(c, "code"));
        JsonObject o = new JsonObject();
        o.add("code", code);
        o.addProperty("updateTime", State.now());
        return Reply.ok(o);
    }

    static Reply invitePage(Req r) {
        JsonObject c = r.st.find(r.st.list("teacher_codes"), "code", r.s("code"));
        if (c == null) {
            return Reply.notFound("code " + r.s("code"));
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>邀请教师</title></head><body><p>"
                + s(r.st.user(s(c, "user_id")), "name") + "老师邀请您加入班级，验证码：" + s(c, "code") + "</p></body></html>");
    }

    /** The page a shared student-join link opens (Class/joinClassWap/id/<cid>.html): the class it joins. */
    static Reply joinPage(Req r) {
        String cid = r.path.replaceAll(".*/id/([^/.]+)\\.html$", "$1");
        JsonObject c = r.st.find(r.st.table("ts_online_class"), "id", cid);
        if (c == null) {
            return Reply.notFound("class " + cid);
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>加入班级</title></head><body><p>加入班级：" + s(c, "name")
                + "</p><p>班级号：" + cid + "</p></body></html>");
    }

    /** A teacher's account: a user of the state. */
    static JsonObject teacher(State st, String id) {
        return st.user(id);
    }

    static JsonObject teacherItem(State st, String id, String applyId, int joined) {
        JsonObject t = teacher(st, id), d = new JsonObject();
        d.addProperty("id", id);
        for (String k : new String[] {"username", "name", "school_id", "school_name", "subject_type", "subject_type_name"}) {
            d.addProperty(k, s(t, k));
        }
        d.addProperty("apply_id", applyId);
        d.addProperty("joined", joined);
        return d;
    }

    // Type 1: the class's other teachers, and type 0: teachers' open applications to join the class
    static Reply teachers(Req r) {
        String uid = r.s("userId"), cid = r.s("class_id");
        if (!classIds(r.st, uid).contains(cid)) {
            return Reply.fail("班级不存在");
        }
        JsonArray list = new JsonArray();
        if ("1".equals(r.s("type"))) {
            for (JsonElement e : where(where(r.st.table("ts_class_user"), "class_id", cid), "user_type", "1")) {
                String id = s(e.getAsJsonObject(), "user_id");
                if (!id.equals(uid)) {
                    list.add(teacherItem(r.st, id, "", 1));
                }
            }
        } else {
            for (JsonElement e : where(where(r.st.list("teacher_applies"), "class_id", cid), "status", "0")) {
                JsonObject a = e.getAsJsonObject();
                list.add(teacherItem(r.st, s(a, "teacher_id"), s(a, "id"), 0));
            }
        }
        JsonObject o = new JsonObject();
        o.add("teachers", list);
        o.addProperty("updateTime", State.now());
        return Reply.ok(o);
    }

    static Reply removeTeacher(Req r) {
        String uid = r.s("userId"), cid = r.s("class_id"), tid = r.s("teacher_id");
        JsonObject m = r.st.find(where(where(r.st.table("ts_class_user"), "class_id", cid), "user_type", "1"), "user_id", tid);
        if (!classIds(r.st, uid).contains(cid) || m == null || tid.equals(uid)) {
            return Reply.fail("该教师不在本班");
        }
        r.st.delete("ts_class_user", m);
        return Reply.ok(new JsonObject());
    }

    /** Agrees to (type "agree": the teacher joins the class) or refuses (with refuse_reason) open applications. */
    static Reply operateTeacherApply(Req r) {
        String uid = r.s("userId");
        boolean agree = "agree".equals(r.s("type"));
        if (!agree && !"refuse".equals(r.s("type"))) {
            return Reply.fail("操作类型错误");
        }
        List<String> mine = classIds(r.st, uid);
        int done = 0;
        for (String id : ids(r.s("apply_ids"))) {
            JsonObject a = r.st.find(r.st.list("teacher_applies"), "id", id);
            if (a == null || !"0".equals(s(a, "status")) || !mine.contains(s(a, "class_id"))) {
                continue;
            }
            a.addProperty("status", agree ? "1" : "2");
            a.addProperty("refuse_reason", agree ? "" : r.s("refuse_reason"));
            a.addProperty("operator_id", uid);
            if (agree && r.st.find(where(r.st.table("ts_class_user"), "class_id", s(a, "class_id")), "user_id",
                    s(a, "teacher_id")) == null) {
                member(r.st, s(a, "class_id"), s(a, "teacher_id"));
            }
            done++;
        }
        return done == 0 ? Reply.fail("申请不存在或已处理") : Reply.ok(new JsonObject());
    }

    // "smart_levels" rows: user_id, unit_id, unit_name, levels (one per type of "smart_level_types")
    static List<String> studentIds(State st, String cid) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : where(where(st.table("ts_user"), "class_id", cid), "user_type", "2")) {
            out.add(s(e.getAsJsonObject(), "id"));
        }
        return out;
    }

    /** Sum and count of the levels of the given students, per unit id (type -1) or of one type. */
    static Map<String, int[]> sums(State st, List<String> students, int type) {
        Map<String, int[]> out = new TreeMap<>();
        for (JsonElement e : st.list("smart_levels")) {
            JsonObject row = e.getAsJsonObject();
            if (!students.contains(s(row, "user_id"))) {
                continue;
            }
            int[] sc = out.computeIfAbsent(type < 0 ? s(row, "unit_id") : s(row, "user_id"), k -> new int[2]);
            JsonArray levels = row.getAsJsonArray("levels");
            for (int i = 0; i < levels.size(); i++) {
                if (type < 0 || type == i) {
                    sc[0] += levels.get(i).getAsInt();
                    sc[1]++;
                }
            }
        }
        return out;
    }

    static JsonObject level(int[] sc) {
        JsonObject l = new JsonObject();
        l.addProperty("average", sc == null || sc[1] == 0 ? 0 : Math.round((float) sc[0] / sc[1]));
        return l;
    }

    /** Per unit, the class's average level and that of all classes of its grade. */
    static Reply classSmartLevels(Req r) {
        String cid = r.s("class_id");
        JsonObject c = r.st.find(r.st.table("ts_online_class"), "id", cid);
        if (c == null || !classIds(r.st, r.s("userId")).contains(cid)) {
            return Reply.fail("班级不存在");
        }
        List<String> grade = new ArrayList<>();
        for (JsonElement e : where(r.st.table("ts_online_class"), "grade_id", s(c, "grade_id"))) {
            grade.addAll(studentIds(r.st, s(e.getAsJsonObject(), "id")));
        }
        Map<String, int[]> mine = sums(r.st, studentIds(r.st, cid), -1), all = sums(r.st, grade, -1);
        JsonArray classItems = new JsonArray(), gradeItems = new JsonArray();
        for (String unit : all.keySet()) {
            JsonObject ci = new JsonObject(), gi = new JsonObject();
            ci.addProperty("unitId", unit);
            ci.addProperty("name", s(r.st.find(r.st.list("smart_levels"), "unit_id", unit), "unit_name"));
            ci.add("level", level(mine.get(unit)));
            gi.addProperty("unitId", unit);
            gi.add("level", level(all.get(unit)));
            classItems.add(ci);
            gradeItems.add(gi);
        }
        JsonObject o = new JsonObject();
        o.add("classItems", classItems);
        o.add("gradeItems", gradeItems);
        return Reply.ok(o);
    }

    /** Each student of the class with the average level per type ("-" where the student has none). */
    static Reply studentSmartLevels(Req r) {
        String cid = r.s("class_id");
        if (!classIds(r.st, r.s("userId")).contains(cid)) {
            return Reply.fail("班级不存在");
        }
        JsonArray types = r.st.list("smart_level_types"), students = new JsonArray();
        List<Map<String, int[]>> perType = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            perType.add(sums(r.st, studentIds(r.st, cid), i));
        }
        for (String id : studentIds(r.st, cid)) {
            JsonArray levels = new JsonArray();
            for (Map<String, int[]> t : perType) {
                levels.add(t.containsKey(id) ? level(t.get(id)).get("average").getAsString() : "-");
            }
            JsonObject d = new JsonObject();
            d.addProperty("name", s(r.st.find(r.st.table("ts_user"), "id", id), "name"));
            d.add("type_levels", levels);
            students.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("type_names", types);
        o.add("students", students);
        return Reply.ok(o);
    }

    /**
     * Part of updatePersonalData: the terms, and for the sync levels of the student screens (36 knowledge levels,
     * 39 rankings, 40 details) the knowledge levels and book ranks of the students of the classes and the classes' levels.
     */
    static void personalData(State st, Set<String> classes, JsonObject insert, String time, String level) {
        insert.add("ts_term", AccountPaths.since(st, st.table("ts_term"), "update_time", time));
        ReviewPaths.personalData(st, classes, insert, time); // the classes' homework and results
        if (!List.of("36", "39", "40").contains(level)) {
            return;
        }
        List<String> students = new ArrayList<>();
        for (String cid : classes) {
            students.addAll(studentIds(st, cid));
        }
        for (String t : new String[] {"ts_personal_knowledge_level", "ts_book_rank", "ts_class_knowledge_level"}) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : st.table(t)) {
                if (students.contains(s(e.getAsJsonObject(), "user_id")) || classes.contains(s(e.getAsJsonObject(), "class_id"))) {
                    rows.add(e);
                }
            }
            insert.add(t, AccountPaths.since(st, rows, "update_time", time));
        }
    }
}
