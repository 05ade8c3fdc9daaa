// Backend stand-in, classes and students (J13-J17): classes, their students and the students' join/leave requests,
// on the state's tables ts_online_class, ts_class_user, ts_user and the "class_applies" list.
package stubserver;

import static stubserver.AccountPaths.where;
import static stubserver.State.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

    // J13
    static Reply addClass(Req r) {
        String uid = r.s("userId");
        JsonObject u = r.st.user(uid);
        JsonObject in = StubServer.GSON.fromJson(r.s("ts_online_class"), JsonObject.class);
        if (u == null || in == null || s(in, "name").isEmpty()) {
            return Reply.fail("班级名称不能为空");
        }
        JsonArray classes = r.st.table("ts_online_class");
        JsonObject c = new JsonObject();
        c.addProperty("id", r.st.nextId(classes));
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
        r.st.touch(c);
        classes.add(c);
        JsonArray members = r.st.table("ts_class_user");
        JsonObject m = new JsonObject();
        m.addProperty("id", r.st.nextId(members));
        m.addProperty("class_id", s(c, "id"));
        m.addProperty("user_id", uid);
        m.addProperty("user_type", "1");
        m.addProperty("is_default", classIds(r.st, uid).isEmpty() ? "1" : "0");
        m.addProperty("name", s(u, "name"));
        for (String k : new String[] {"temp1", "temp2", "temp3"}) {
            m.addProperty(k, "");
        }
        r.st.touch(m);
        members.add(m);
        JsonObject o = new JsonObject();
        o.add("ts_class_user", m);
        o.add("ts_online_class", c);
        return Reply.ok(o);
    }

    // J14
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
            d.addProperty("term", s(c, "term"));
            d.addProperty("gradeName", AccountPaths.or(s(c, "grade_name"), s(c, "grade_id")));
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

    // J16
    static Reply students(Req r) {
        String cid = first(r, "cid", "classId", "class_id");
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
        for (String id : ids(r.s("stuids"))) {
            JsonObject u = r.st.find(where(r.st.table("ts_user"), "class_id", s(c, "id")), "id", id);
            if (u != null) {
                r.st.delete("ts_user", u);
            }
        }
        count(r.st, c);
        JsonObject updata = new JsonObject();
        updata.add("ts_online_class", one(c));
        JsonObject o = new JsonObject();
        o.add("updata", updata);
        return Reply.ok(o);
    }

    // J17: "class_applies" rows: id, class_id, user_id, name, type (1 join, 2 leave), status (0 open, 1 agreed, 2 refused)
    static Reply applies(Req r) {
        List<String> mine = classIds(r.st, r.s("userId"));
        JsonArray data = new JsonArray();
        for (JsonElement e : where(r.st.list("class_applies"), "status", "0")) {
            JsonObject a = e.getAsJsonObject();
            if (mine.contains(s(a, "class_id"))) {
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
}
