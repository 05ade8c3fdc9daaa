// Backend stand-in paths of homework publishing (jobs J22-J34): homework model, publishing of every kind, times.
package stubserver;

import static stubserver.State.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class PublishPaths {

    static void register(java.util.Map<String, StubServer.Handler> r) {
        r.put("Teachertool/getHomeworkModelForApp", PublishPaths::homeworkModel);
        r.put("Teachertool/publishHomework", req -> publish(req, "1"));
        r.put("Teachertool/publishPaper", req -> publish(req, "3"));
        r.put("Teachertool/publishSmartPersonalHomework", req -> publish(req, "5"));
        r.put("Teachertool/publishSmartClassHomework", req -> publish(req, "5"));
        r.put("Teachertool/publishPersonalWeikeHomework", req -> publish(req, "4"));
        r.put("Teachertool/publishVacationHomework", req -> publish(req, "8"));
        r.put("Teachertool/publishClassWeakHomework", req -> publish(req, "5"));
        r.put("Teachertool/publishStudentWeakHomework", req -> publish(req, "5"));
        r.put("Teachertool/changeStarttime", req -> changeTime(req, "start_time"));
        r.put("Teachertool/changeEndtime", req -> changeTime(req, "end_time"));
        r.put("Teachertool/settingMultipleHomeworkTime", PublishPaths::multipleTime);
        r.put("Teachertool/getVacationHomeworks", req -> list(req, "vacation_homeworks", "gradeId", "versionId"));
        r.put("Teachertool/getVacationHomeworkDetail", PublishPaths::vacationDetail);
        r.put("Teachertool/getWeikeList", req -> list(req, "weike", "gradeId", "versionId"));
        r.put("Teachertool/getSmartHomeworkTests", req -> list(req, "smart_tests"));
    }

    static JsonObject section(State st, String name) {
        if (!st.data.has(name)) {
            st.data.add(name, new JsonObject());
        }
        return st.data.getAsJsonObject(name);
    }

    /** J22: the homework types of the new-homework menu; the VIP flags answer unpaid (-1) unless a test set them. */
    static Reply homeworkModel(Req r) {
        if (r.st.user(r.s("userId")) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject model = section(r.st, "homework_model");
        JsonObject config = model.getAsJsonObject("config").deepCopy();
        JsonObject vip = section(r.st, "vip");
        config.addProperty("commonVipAuth", vip.has("commonVipAuth") ? vip.get("commonVipAuth").getAsInt() : -1);
        config.addProperty("boutiquePaperVipAuth",
                vip.has("boutiquePaperVipAuth") ? vip.get("boutiquePaperVipAuth").getAsInt() : -1);
        JsonObject o = new JsonObject();
        o.add("config", config);
        o.addProperty("updateTime", State.now());
        return Reply.ok(o);
    }

    static String first(Req r, String... keys) {
        for (String k : keys) {
            if (!r.s(k).isEmpty()) {
                return r.s(k);
            }
        }
        return "";
    }

    /**
     * Every publish path: one ts_homework row per class (or student) chosen, with its receivers and tests, stored in
     * the record tables the app syncs; the reply is the TeacherPublishHomework the app parses.
     */
    static Reply publish(Req r, String workType) {
        String uid = r.s("userId");
        if (r.st.user(uid) == null) {
            return Reply.fail("用户不存在");
        }
        String classIds = first(r, "classIds", "class_id", "classId", "cid");
        String studentIds = first(r, "studentIds", "student_id", "stuIds");
        if (classIds.isEmpty() && studentIds.isEmpty()) {
            return Reply.fail("请选择班级");
        }
        JsonArray homeworks = r.st.table("ts_homework");
        JsonObject reply = new JsonObject();
        JsonArray receivers = new JsonArray(), tests = new JsonArray(), histories = new JsonArray();
        JsonObject hw = null;
        String[] targets = (classIds.isEmpty() ? studentIds : classIds).split(",");
        for (String target : targets) {
            if (target.trim().isEmpty()) {
                continue;
            }
            hw = new JsonObject();
            hw.addProperty("id", r.st.nextId(homeworks));
            hw.addProperty("title", or(first(r, "title", "name", "work_name"), "作业"));
            hw.addProperty("sender_id", uid);
            hw.addProperty("sender_type", "1");
            hw.addProperty("class_id", classIds.isEmpty() ? "" : target.trim());
            hw.addProperty("work_type", or(first(r, "homeworktype", "work_type", "practice_type"), workType));
            hw.addProperty("practice_type", or(first(r, "practice_type", "homeworktype"), workType));
            hw.addProperty("version_id", first(r, "versionId", "version_id", "version"));
            hw.addProperty("grade_id", first(r, "gradeId", "grade_id", "grade"));
            hw.addProperty("unit_ids", first(r, "units", "unit_id", "unitIds"));
            hw.addProperty("struct_id", first(r, "paperId", "paper_id", "packageId"));
            hw.addProperty("start_time", or(first(r, "start_time", "startTime"), State.now()));
            hw.addProperty("end_time", first(r, "end_time", "endTime", "endtime"));
            hw.addProperty("status", "1");
            hw.addProperty("receiver_num", "0");
            r.st.touch(hw);
            homeworks.add(hw);
            JsonObject rec = new JsonObject();
            rec.addProperty("id", r.st.nextId(r.st.table("ts_homework_receiver")));
            rec.addProperty("work_id", s(hw, "id"));
            rec.addProperty("work_type", s(hw, "work_type"));
            rec.addProperty("receiver_type", classIds.isEmpty() ? "2" : "1");
            rec.addProperty("receiver_id", target.trim());
            r.st.table("ts_homework_receiver").add(rec);
            receivers.add(rec);
            int order = 0;
            for (String tid : first(r, "tids", "testIds", "test_ids", "weikeIds").split(",")) {
                if (!tid.trim().isEmpty()) {
                    JsonObject t = new JsonObject();
                    t.addProperty("id", r.st.nextId(r.st.table("ts_homework_test")));
                    t.addProperty("work_id", s(hw, "id"));
                    t.addProperty("work_type", s(hw, "work_type"));
                    t.addProperty("test_id", tid.trim());
                    t.addProperty("test_order", String.valueOf(order++));
                    r.st.table("ts_homework_test").add(t);
                    tests.add(t);
                }
            }
            if (!s(hw, "struct_id").isEmpty()) {
                JsonObject h = new JsonObject();
                h.addProperty("id", r.st.nextId(r.st.table("ts_homework_paper_history")));
                h.addProperty("paper_id", s(hw, "struct_id"));
                h.addProperty("class_id", s(hw, "class_id"));
                h.addProperty("homework_id", s(hw, "id"));
                h.addProperty("title", s(hw, "title"));
                h.addProperty("user_id", uid);
                h.addProperty("sender_id", uid);
                h.addProperty("sender_type", "1");
                r.st.table("ts_homework_paper_history").add(h);
                histories.add(h);
            }
        }
        reply.add("homework", hw);
        reply.add("homeworkReceivers", receivers);
        reply.add("homeworkKnowledges", new JsonArray());
        reply.add("homeworkTests", tests);
        reply.add("classPracticeRecords", new JsonArray());
        reply.add("homeworkHistorys", histories);
        return Reply.ok(reply);
    }

    static String or(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    /** J31: a new start (type start) or end time of the sender's own homework. */
    static Reply changeTime(Req r, String key) {
        JsonObject hw = r.st.find(r.st.table("ts_homework"), "id", first(r, "id", "hwid", "homeworkId"));
        if (hw == null || !s(hw, "sender_id").equals(r.s("userId"))) {
            return Reply.fail("作业不存在");
        }
        String time = first(r, "start_time", "endtime", "end_time", "time");
        if (time.isEmpty()) {
            return Reply.fail("请选择时间");
        }
        hw.addProperty(key, time);
        r.st.touch(hw);
        return Reply.ok(hw);
    }

    /** J23/J28: the same start and end time for several homeworks ("ids" comma separated). */
    static Reply multipleTime(Req r) {
        JsonArray changed = new JsonArray();
        for (String id : first(r, "ids", "homeworkIds", "id").split(",")) {
            JsonObject hw = r.st.find(r.st.table("ts_homework"), "id", id.trim());
            if (hw != null && s(hw, "sender_id").equals(r.s("userId"))) {
                if (!first(r, "start_time", "startTime").isEmpty()) {
                    hw.addProperty("start_time", first(r, "start_time", "startTime"));
                }
                if (!first(r, "end_time", "endTime").isEmpty()) {
                    hw.addProperty("end_time", first(r, "end_time", "endTime"));
                }
                r.st.touch(hw);
                changed.add(hw);
            }
        }
        return changed.size() == 0 ? Reply.fail("作业不存在") : Reply.ok(changed);
    }

    /** Lists of the data file's "publish" section filtered by the request's grade/version when given. */
    static Reply list(Req r, String name, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : section(r.st, "publish").getAsJsonArray(name)) {
            boolean keep = true;
            for (String k : keys) {
                String want = r.s(k);
                keep &= want.isEmpty() || !e.getAsJsonObject().has(k) || want.equals(s(e.getAsJsonObject(), k));
            }
            if (keep) {
                out.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", out);
        return Reply.ok(o);
    }

    /** J28: one holiday homework with its tests. */
    static Reply vacationDetail(Req r) {
        JsonObject v = r.st.find(section(r.st, "publish").getAsJsonArray("vacation_homeworks"), "id", r.s("id"));
        if (v == null) {
            return Reply.fail("作业不存在");
        }
        JsonObject o = new JsonObject();
        o.add("detail", v);
        return Reply.ok(o);
    }
}
