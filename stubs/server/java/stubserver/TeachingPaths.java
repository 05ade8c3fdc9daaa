// Backend stand-in, teaching resources and lesson editing: class tasks and their lesson links on the
// state's tables ts_class_task and ts_class_task_link, and the teacher's default textbook (changeDefaultBook).
package stubserver;

import static stubserver.AccountPaths.where;
import static stubserver.State.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class TeachingPaths {
    static void register(Map<String, StubServer.Handler> r) {
        r.put("Teachertool/addClassTask", TeachingPaths::addTask);
        r.put("Teachertool/updateClassTask", TeachingPaths::updateTask);
        r.put("Teachertool/deleteClassTask", TeachingPaths::deleteTask);
        r.put("Teachertool/addNewClassTaskLink", TeachingPaths::addLinks);
        r.put("Teachertool/updateClassTaskLink", TeachingPaths::updateLinks);
        r.put("Teachertool/deleteClassTaskLink", TeachingPaths::deleteLinks);
        r.put("Teachertool/changeDefaultBook", TeachingPaths::changeDefaultBook);
    }

    static JsonObject obj(Req r, String key) {
        JsonElement e = r.params.get(key);
        if (e != null && e.isJsonPrimitive()) {
            e = JsonParser.parseString(e.getAsString());
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(Req r, String key) {
        JsonElement e = r.params.get(key);
        if (e != null && e.isJsonPrimitive()) {
            e = JsonParser.parseString(e.getAsString());
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A new link row of the user: the client's fields, a server id, status 1. */
    static JsonObject newLink(State st, JsonObject in, String uid, String taskId) {
        JsonArray links = st.table("ts_class_task_link");
        JsonObject row = in.deepCopy();
        row.addProperty("id", st.nextId(links));
        row.addProperty("user_id", uid);
        if (taskId != null) {
            row.addProperty("parent_task_id", taskId);
        }
        row.addProperty("status", "1");
        st.touch(row);
        links.add(row);
        return row;
    }

    /** The task (its name may be empty, as the app saves it) stored for the user with a server id; its links go under it. */
    static Reply addTask(Req r) {
        String uid = r.s("userId");
        JsonObject task = obj(r, "ts_class_task");
        if (r.st.user(uid) == null || task == null) {
            return Reply.fail("参数错误");
        }
        JsonArray tasks = r.st.table("ts_class_task");
        JsonObject row = task.deepCopy();
        row.addProperty("id", r.st.nextId(tasks));
        row.addProperty("user_id", uid);
        row.addProperty("status", "1");
        r.st.touch(row);
        tasks.add(row);
        JsonArray links = new JsonArray();
        for (JsonElement e : arr(r, "ts_class_task_link")) {
            links.add(newLink(r.st, e.getAsJsonObject(), uid, s(row, "id")));
        }
        JsonObject o = new JsonObject();
        o.add("ts_class_task", row);
        o.add("ts_class_task_link", links);
        return Reply.ok(o);
    }

    /** Changes the sent fields of the user's task (found by id, else by localid). */
    static Reply updateTask(Req r) {
        String uid = r.s("userId");
        JsonObject task = obj(r, "ts_class_task");
        if (task == null) {
            return Reply.fail("参数错误");
        }
        JsonArray mine = where(r.st.table("ts_class_task"), "user_id", uid);
        JsonObject row = r.st.find(mine, "id", s(task, "id"));
        if (row == null) {
            row = r.st.find(mine, "localid", s(task, "localid"));
        }
        if (row == null) {
            return Reply.fail("任务不存在");
        }
        for (Map.Entry<String, JsonElement> e : task.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("user_id")) {
                row.add(e.getKey(), e.getValue());
            }
        }
        r.st.touch(row);
        JsonObject o = new JsonObject();
        o.add("ts_class_task", row);
        return Reply.ok(o);
    }

    /** Deletes the user's tasks (taskId: a list of server ids) and the links under them. */
    static Reply deleteTask(Req r) {
        String uid = r.s("userId");
        int n = 0;
        for (String id : ClassesPaths.ids(r.s("taskId"))) {
            JsonObject row = r.st.find(where(r.st.table("ts_class_task"), "user_id", uid), "id", id);
            if (row != null) {
                r.st.delete("ts_class_task", row);
                n++;
                for (JsonElement l : where(r.st.table("ts_class_task_link"), "parent_task_id", id)) {
                    r.st.delete("ts_class_task_link", l.getAsJsonObject());
                }
            }
        }
        return n == 0 ? Reply.fail("任务不存在") : Reply.ok("删除成功");
    }

    static Reply addLinks(Req r) {
        String uid = r.s("userId");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(r, "ts_class_task_link")) {
            out.add(newLink(r.st, e.getAsJsonObject(), uid, null));
        }
        JsonObject o = new JsonObject();
        o.add("link_data", out);
        return Reply.ok(o);
    }

    static Reply updateLinks(Req r) {
        String uid = r.s("userId");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(r, "ts_class_task_link")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject row = r.st.find(where(r.st.table("ts_class_task_link"), "user_id", uid), "id", s(in, "id"));
            if (row == null) {
                continue;
            }
            for (Map.Entry<String, JsonElement> f : in.entrySet()) {
                row.add(f.getKey(), f.getValue());
            }
            r.st.touch(row);
            out.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("link_data", out);
        return Reply.ok(o);
    }

    static Reply deleteLinks(Req r) {
        String uid = r.s("userId");
        int n = 0;
        String ids = r.s("taskId").isEmpty() ? r.s("id") : r.s("taskId");
        for (String id : ClassesPaths.ids(ids)) {
            JsonObject row = r.st.find(where(r.st.table("ts_class_task_link"), "user_id", uid), "id", id);
            if (row != null) {
                r.st.delete("ts_class_task_link", row);
                n++;
            }
        }
        return n == 0 ? Reply.fail("课时不存在") : Reply.ok("删除成功");
    }

    /** Sets the teacher's textbook version and grade. */
    static Reply changeDefaultBook(Req r) {
        JsonObject u = r.st.user(r.s("userId"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        String version = ClassesPaths.first(r, "version", "versionId");
        String grade = ClassesPaths.first(r, "grade", "gradeId");
        if (version.isEmpty() || grade.isEmpty()) {
            return Reply.fail("请选择教材版本和年级");
        }
        u.addProperty("book_version_id", version);
        u.addProperty("grade_id", grade);
        if (!r.s("version_alias_id").isEmpty()) {
            u.addProperty("version_alias_id", r.s("version_alias_id"));
        }
        r.st.touch(u);
        return Reply.ok("设置成功");
    }
}
