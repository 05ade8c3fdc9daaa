// Backend stand-in paths of homework publishing: homework model, publishing of every kind, times.
package stubserver;

import static stubserver.State.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class PublishPaths {

    static void register(java.util.Map<String, StubServer.Handler> r) {
        r.put("Composition/uploadTestImg", PublishPaths::uploadTestImg);
        r.put("Teachertool/getHomeworkModelForApp", PublishPaths::homeworkModel);
        r.put("Teachertool/publishHomework", req -> publish(req, "1"));
        r.put("Teachertool/publishPaper", req -> publish(req, "3"));
        r.put("Teachertool/publishSmartPersonalHomework", req -> smart(req, true));
        r.put("Teachertool/publishSmartClassHomework", req -> smart(req, false));
        r.put("Teachertool/publishPersonalWeikeHomework", req -> publish(req, "4"));
        r.put("Teachertool/publishVacationHomework", PublishPaths::vacation);
        r.put("Teachertool/publishClassWeakHomework", req -> weak(req, false));
        r.put("Teachertool/publishStudentWeakHomework", req -> weak(req, true));
        r.put("Teachertool/changeStarttime", req -> changeTime(req, "start_time"));
        r.put("Teachertool/changeEndtime", req -> changeTime(req, "end_time"));
        r.put("Teachertool/settingMultipleHomeworkTime", PublishPaths::multipleTime);
        r.put("Teachertool/getVacationHomeworks", req -> list(req, "vacation_homeworks", "gradeId", "versionId"));
        r.put("Teachertool/getVacationHomeworkDetail", PublishPaths::vacationDetail);
        r.put("Teachertool/getWeikeList", PublishPaths::weikes);
        r.put("Teachertool/getSmartHomeworkTests", PublishPaths::smartTests);
        r.put("Teachertool/getPaperPackage", PublishPaths::paperPackages);
        r.put("Teachertool/getPaperByPackage", PublishPaths::packagePapers);
        r.put("Teachertool/getUnitPaperList", req -> papers(req, "data"));
        r.put("Teachertool/getLtsPaper", PublishPaths::ltsPapers);
        r.put("Teachertool/getPaperStructureInfo", PublishPaths::paperStructure);
        r.put("Teachertool/getPaperHomeworkHistory", PublishPaths::paperHistory);
        r.put("TeacherHomework/getPaperHomeworkHistory", PublishPaths::paperHistory);
        r.put("TeacherHomework/getPracticeTestsForPreview", PublishPaths::preview);
        r.put("TeacherHomework/getSelfHomeworkTestsForPreview", PublishPaths::preview);
        r.put("TeacherHomework/getSelfHomeworkTestList", PublishPaths::selfTests);
        r.put("TeacherHomework/getTestsRecordByPracticeids", PublishPaths::testRecords);
        r.put("Teachertool/getAutonomousComposition", PublishPaths::compositions);
        r.put("Teachertool/getCompositionTestList", PublishPaths::compositions);
        r.put("Teachertool/addSaveCompositionTest", PublishPaths::saveComposition);
        r.put("Teachertool/getTestComposition", PublishPaths::composition);
        r.put("Teachertool/delCompositionTest", PublishPaths::deleteComposition);
        r.put("Teachertool/getWeikeTestList", PublishPaths::weikeTests);
        r.put("Teachertool/publishClassHomework", PublishPaths::republish);
        r.put("Teachertool/getClassTestLevelsByHidAndCid", PublishPaths::classTestLevels);
        r.put("Teachertool/getClassTestLevelsByHidAndCidForHomework", PublishPaths::classTestLevels);
        r.put("TeacherHomework/getUserWordPartLevelsForHomework", PublishPaths::wordLevels);
        r.put("TeacherHomework/getUserKnowledgeLevelsForHomework", PublishPaths::knowledgeLevels);
        r.put("TeacherHomework/getHomeworkInfoForStudentComposition", PublishPaths::studentInfo);
        r.put("TeacherHomework/getClassStuInfoById", PublishPaths::studentPages);
    }

    static JsonObject section(State st, String name) {
        if (!st.data.has(name)) {
            st.data.add(name, new JsonObject());
        }
        return st.data.getAsJsonObject(name);
    }

    /** The homework types of the new-homework menu; the VIP flags answer unpaid (-1) unless a test set them. */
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

    /** The app's paper beans read snake_case keys ("package_data", "paper_list", "tests"); rows are kept camelCase. */
    static final java.util.Set<String> CAMEL = java.util.Set.of("homeworkIds", "isBoutique", "hasComposition", "hasLts",
            "updateTime", "isExamModeWholeScore", "isFreeModeWholeScore", "ExamMode");

    static JsonElement snake(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(snake(x)));
            return a;
        }
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject o = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> k : e.getAsJsonObject().entrySet()) {
            String key = k.getKey().matches("test(Parent|Child)List") ? "tests" : k.getKey().equals("testId") ? "id"
                    : CAMEL.contains(k.getKey()) ? k.getKey() : k.getKey().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
            o.add(key, snake(k.getValue()));
        }
        return o;
    }

    static Reply snaked(JsonObject o) {
        return Reply.ok((JsonObject) snake(o));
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
        String refused = refusal(r);
        return refused != null ? Reply.fail(refused) : Reply.ok(made(r, workType));
    }

    /** Why a publish is refused: no such user, or no class and no student chosen; null when it may go on. */
    static String refusal(Req r) {
        if (r.st.user(r.s("userId")) == null) {
            return "用户不存在";
        }
        return first(r, "classIds", "class_id", "classId", "cid").isEmpty() && first(r, "studentIds", "student_id", "stuIds").isEmpty() ? "请选择班级" : null;
    }

    /** The rows a publish makes; the TeacherPublishHomework the app parses (its homework: the last one made). */
    static JsonObject made(Req r, String workType) {
        String uid = r.s("userId");
        String classIds = first(r, "classIds", "class_id", "classId", "cid");
        String studentIds = first(r, "studentIds", "student_id", "stuIds");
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
            JsonObject paper = r.st.find(arr(r.st, "papers"), "id", first(r, "paperId", "paper_id"));
            paper = paper != null ? paper : r.st.find(arr(r.st, "lts_papers"), "id", first(r, "paperId", "paper_id"));
            hw.addProperty("kind", paper == null ? "0" : s(paper, "kind")); // the paper's kind; 0: a general homework
            String start = first(r, "start_time", "startTime"); // "0" (the publish form's): from now
            hw.addProperty("start_time", time(start.isEmpty() || "0".equals(start) ? State.now() : start));
            hw.addProperty("end_time", time(first(r, "end_time", "endTime", "endtime")));
            hw.addProperty("practice_time", or(first(r, "practiceTime", "practice_time"), "0"));
            hw.addProperty("status", "1");
            hw.addProperty("receiver_num", "0");
            r.st.touch(hw);
            homeworks.add(hw);
            boolean toStudents = classIds.isEmpty() || !studentIds.isEmpty(); // with a class: those of its students
            for (String who : (classIds.isEmpty() || studentIds.isEmpty() ? target : studentIds).split(",")) {
                if (!classIds.isEmpty() && toStudents && r.st.find(where(r.st.table("ts_class_user"), "class_id", target.trim()), "user_id", who.trim()) == null) {
                    continue;
                }
                JsonObject rec = new JsonObject();
                rec.addProperty("id", r.st.nextId(r.st.table("ts_homework_receiver")));
                rec.addProperty("work_id", s(hw, "id"));
                rec.addProperty("work_type", s(hw, "work_type"));
                rec.addProperty("receiver_type", toStudents ? "2" : "1");
                rec.addProperty("receiver_id", who.trim());
                r.st.table("ts_homework_receiver").add(rec);
                receivers.add(rec);
            }
            int order = 0;
            for (String wid : first(r, "wids", "weikeIds").split(",")) { // the micro-lectures chosen
                if (!wid.trim().isEmpty()) {
                    JsonObject w = new JsonObject();
                    w.addProperty("id", r.st.nextId(r.st.table("ts_homework_weike")));
                    w.addProperty("work_id", s(hw, "id"));
                    w.addProperty("weike_id", wid.trim());
                    r.st.table("ts_homework_weike").add(w);
                }
            }
            String tids = first(r, "tids", "testIds", "test_ids"); // none named: those of the paper named
            if (tids.isEmpty() && paper == null) { // no tests and no paper sent: the units' smart tests (getSmartHomeworkTests)
                StringBuilder smart = new StringBuilder();
                smartTestIds(r, first(r, "units", "unit_id"), first(r, "homeworktype", "practice_type")).forEach(i -> smart.append(i.getAsString()).append(','));
                tids = smart.toString();
            }
            for (String tid : (tids.isEmpty() && paper != null ? String.join(",", new com.google.gson.Gson().fromJson(paper.getAsJsonArray("tests"), String[].class)) : tids).split(",")) {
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
        return reply;
    }

    /**
     * A month's weak points become a homework for the class, or for one student of it: the tests of the class's
     * homeworks of that month in which the student (for the class: any of its students) scored below 60, due in a week.
     */
    static Reply weak(Req r, boolean student) {
        java.util.Set<String> tids = new java.util.LinkedHashSet<>();
        String month = r.s("month").substring(0, Math.min(7, r.s("month").length())); // yyyy-MM of the report's yyyy-MM-dd
        for (JsonElement e : where(r.st.table("ts_homework"), "class_id", r.s("class_id"))) {
            JsonObject hw = e.getAsJsonObject();
            if (!s(hw, "start_time").startsWith(month)) {
                continue;
            }
            boolean weak = false;
            for (JsonObject u : ReviewPaths.students(r.st, r.s("class_id"))) {
                Integer lv = level(r.st, s(hw, "id"), s(u, "user_id"));
                weak |= lv != null && lv < 60 && (!student || s(u, "user_id").equals(r.s("student_id")));
            }
            for (JsonElement t : where(r.st.table("ts_homework_test"), "work_id", s(hw, "id"))) {
                if (weak) {
                    tids.add(s(t.getAsJsonObject(), "test_id"));
                }
            }
        }
        if (tids.isEmpty()) {
            return Reply.fail("本月没有薄弱知识点");
        }
        r.params.put("title", new com.google.gson.JsonPrimitive("错题强化作业 " + month));
        r.params.put("tids", new com.google.gson.JsonPrimitive(String.join(",", tids)));
        r.params.put("end_time", new com.google.gson.JsonPrimitive(
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 7 * 86400000L))));
        if (student) {
            r.params.remove("class_id");
        }
        return publish(r, "5");
    }

    /** The smart tests of the units ("unit_id" or "units") of a practice type, under "tests" as the app flattens them. */
    static JsonArray smartTestIds(Req r, String units, String type) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : arr(r.st, "smart_tests")) {
            JsonObject t = e.getAsJsonObject();
            if (java.util.Arrays.asList(units.split(",")).contains(s(t, "unit_id")) && (type.isEmpty() || type.equals(s(t, "type")))) {
                ids.add(s(t, "test_id"));
            }
        }
        return ids;
    }

    static Reply smartTests(Req r) {
        JsonObject group = new JsonObject();
        group.addProperty("unit_id", r.s("unit_id"));
        group.add("tests", smartTestIds(r, r.s("unit_id"), r.s("practice_type")));
        JsonArray tests = new JsonArray();
        tests.add(group);
        JsonObject o = new JsonObject();
        o.add("tests", tests);
        return Reply.ok(o);
    }

    /** A smart homework of the units' smart tests, for the classes, or (personal) one for each of their students. */
    static Reply smart(Req r, boolean personal) {
        JsonArray ids = smartTestIds(r, r.s("units"), r.s("homeworktype"));
        if (ids.size() == 0) {
            return Reply.fail("没有试题");
        }
        StringBuilder tids = new StringBuilder();
        ids.forEach(i -> tids.append(i.getAsString()).append(','));
        r.params.put("tids", new com.google.gson.JsonPrimitive(tids.toString()));
        if (!personal) {
            return publish(r, "5");
        }
        Reply last = Reply.fail("班级暂无学生");
        for (String cid : r.s("classIds").split(",")) {
            for (JsonObject u : ReviewPaths.students(r.st, cid.trim())) {
                r.params.put("classIds", new com.google.gson.JsonPrimitive(""));
                r.params.put("studentIds", new com.google.gson.JsonPrimitive(s(u, "user_id")));
                last = publish(r, "5");
                JsonArray rows = r.st.table("ts_homework");
                rows.get(rows.size() - 1).getAsJsonObject().addProperty("class_id", cid.trim()); // the student's class
            }
        }
        return last;
    }

    static String or(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    /** A new start (type start) or end time of the sender's own homework. */
    static Reply changeTime(Req r, String key) {
        JsonObject hw = r.st.find(r.st.table("ts_homework"), "id", first(r, "id", "hwid", "homeworkId"));
        if (hw == null || !s(hw, "sender_id").equals(r.s("userId"))) {
            return Reply.fail("作业不存在");
        }
        String time = first(r, "start_time", "endtime", "end_time", "time");
        if (time.isEmpty()) {
            return Reply.fail("请选择时间");
        }
        hw.addProperty(key, time(time));
        r.st.touch(hw);
        JsonObject o = new JsonObject(); // HttpApi.changeHomeworkTime reads the row under "homework"
        o.add("homework", hw);
        return Reply.ok(o);
    }

    /** The same start and end time for several homeworks ("ids" comma separated). */
    static Reply multipleTime(Req r) {
        JsonArray changed = new JsonArray();
        for (String id : first(r, "ids", "homeworkIds", "id").split(",")) {
            JsonObject hw = r.st.find(r.st.table("ts_homework"), "id", id.trim());
            if (hw != null && s(hw, "sender_id").equals(r.s("userId"))) {
                if (!first(r, "start_time", "startTime").isEmpty()) {
                    hw.addProperty("start_time", time(first(r, "start_time", "startTime")));
                }
                if (!first(r, "end_time", "endTime").isEmpty()) {
                    hw.addProperty("end_time", time(first(r, "end_time", "endTime")));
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

    /** The micro-lectures of the request's grade and version, under "data" as WeikeListBean reads them. */
    static Reply weikes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(r.st, "weike")) {
            JsonObject w = e.getAsJsonObject();
            if ((r.s("grade").isEmpty() || r.s("grade").equals(s(w, "gradeId")))
                    && (r.s("version").isEmpty() || r.s("version").equals(s(w, "versionId")))) {
                out.add(w);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", out);
        return Reply.ok(o);
    }

    /**
     * Each holiday homework chosen ("homeworks", a JSON list) goes to the classes with its own name and times; the
     * reply lists one entry per homework made (PublishVacationHomeworkSuccessBean's result, the app saves result[0]).
     */
    static Reply vacation(Req r) {
        String refused = refusal(r);
        if (refused != null) {
            return Reply.fail(refused);
        }
        JsonArray result = new JsonArray();
        String classIds = first(r, "classIds", "class_id", "classId", "cid");
        for (JsonElement e : com.google.gson.JsonParser.parseString(or(r.s("homeworks"), "[]")).getAsJsonArray()) {
            JsonObject h = e.getAsJsonObject();
            r.params.put("title", new com.google.gson.JsonPrimitive(s(h, "homeworkName")));
            r.params.put("start_time", new com.google.gson.JsonPrimitive(s(h, "startTime")));
            r.params.put("end_time", new com.google.gson.JsonPrimitive(s(h, "endTime")));
            JsonObject v = r.st.find(section(r.st, "publish").getAsJsonArray("vacation_homeworks"), "id", s(h, "id"));
            if (v == null) {
                return Reply.fail("作业不存在");
            }
            StringBuilder tids = new StringBuilder();
            v.getAsJsonArray("test_id").forEach(t -> tids.append(t.getAsString()).append(','));
            r.params.put("tids", new com.google.gson.JsonPrimitive(tids.toString()));
            for (String cid : classIds.split(",")) {
                r.params.put("classIds", new com.google.gson.JsonPrimitive(cid));
                JsonObject made = made(r, "8");
                JsonObject entry = new JsonObject();
                entry.add("homework", made);
                entry.addProperty("homework_id", made.getAsJsonObject("homework").get("id").getAsInt());
                entry.addProperty("id", s(made.getAsJsonObject("homework"), "id"));
                entry.addProperty("status", true);
                result.add(entry);
            }
        }
        if (result.size() == 0) {
            return Reply.fail("请选择试题");
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        o.addProperty("updateTime", State.now());
        return Reply.ok(o);
    }

    /** One holiday homework with its tests. */
    static Reply vacationDetail(Req r) {
        JsonObject v = r.st.find(section(r.st, "publish").getAsJsonArray("vacation_homeworks"), "id", r.s("id"));
        if (v == null) {
            return Reply.fail("作业不存在");
        }
        JsonObject o = new JsonObject();
        o.add("detail", v);
        return Reply.ok(o);
    }

    static JsonArray arr(State st, String name) {
        JsonObject p = section(st, "publish");
        if (!p.has(name)) {
            p.add(name, new JsonArray());
        }
        return p.getAsJsonArray(name);
    }

    /** The paper packages of the teacher's grade and version. */
    static Reply paperPackages(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(r.st, "packages")) {
            JsonObject k = e.getAsJsonObject();
            if ((r.s("gradeId").isEmpty() || r.s("gradeId").equals(s(k, "gradeId")))
                    && (r.s("versionId").isEmpty() || r.s("versionId").equals(s(k, "versionId")))) {
                list.add(k);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("gradeId", Integer.parseInt(or(r.s("gradeId"), "0").replaceAll("\\D", "0")));
        data.add("packageList", list);
        JsonArray all = new JsonArray();
        all.add(data);
        JsonObject o = new JsonObject();
        o.addProperty("isUnit", 0);
        o.add("packageData", all);
        return snaked(o);
    }

    /** A paper as the app lists it, its homework ids for the class asked about. */
    static JsonObject paperRow(Req r, JsonObject paper) {
        JsonObject p = paper.deepCopy();
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : where(r.st.table("ts_homework_paper_history"), "paper_id", s(paper, "id"))) {
            ids.append(ids.length() > 0 ? "," : "").append(s(e.getAsJsonObject(), "homework_id"));
        }
        p.addProperty("homeworkIds", ids.toString());
        p.addProperty("vip", false);
        return p;
    }

    static JsonArray where(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (value.equals(s(e.getAsJsonObject(), key))) {
                out.add(e);
            }
        }
        return out;
    }

    static Reply packagePapers(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(arr(r.st, "papers"), "packageId", r.s("packageId"))) {
            out.add(paperRow(r, e.getAsJsonObject()));
        }
        JsonObject o = new JsonObject();
        o.add("paperList", out);
        return snaked(o);
    }

    /** The papers of a unit (getUnitPaperList) or all unit papers of the grade (getLtsPaper). */
    static Reply papers(Req r, String key) {
        String unit = first(r, "unit", "unitId");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(r.st, "papers")) {
            JsonObject p = e.getAsJsonObject();
            if (unit.isEmpty() || unit.contains(s(p, "unitId"))) {
                out.add(paperRow(r, p));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasLts", out.size() > 0);
        o.add(key, out);
        return snaked(o);
    }

    /** The listening-speaking (乐听说) papers of the grade asked ("gradeId"), with their homeworks for the classes asked. */
    static Reply ltsPapers(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(arr(r.st, "lts_papers"), "gradeId", r.s("gradeId"))) {
            JsonObject p = paperRow(r, e.getAsJsonObject());
            StringBuilder ids = new StringBuilder();
            for (JsonElement h : where(r.st.table("ts_homework_paper_history"), "paper_id", s(p, "id"))) {
                if (r.s("classId").contains("\"" + s(h.getAsJsonObject(), "class_id") + "\"")) {
                    ids.append(ids.length() > 0 ? "," : "").append(s(h.getAsJsonObject(), "homework_id"));
                }
            }
            p.addProperty("homeworkIds", ids.toString());
            out.add(p);
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasLts", out.size() > 0);
        o.add("data", out);
        return snaked(o);
    }

    static Reply paperStructure(Req r) {
        JsonObject p = r.st.find(arr(r.st, "papers"), "id", r.s("paperId"));
        if (p == null) {
            return Reply.fail("试卷不存在");
        }
        JsonObject part = new JsonObject();
        part.addProperty("id", s(p, "structId"));
        part.addProperty("structId", s(p, "structId"));
        part.addProperty("name", "第一部分");
        part.addProperty("structOrder", "1");
        part.addProperty("testNumber", p.getAsJsonArray("tests").size());
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject d = new JsonObject();
        d.addProperty("name", s(p, "name"));
        d.addProperty("score", s(p, "score"));
        d.addProperty("needTime", Integer.parseInt(or(s(p, "practiceTime"), "0")));
        d.addProperty("knowledgeNumber", "0");
        d.add("structureInfo", parts);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return snaked(o);
    }

    /** How often the paper was published, one score line per class it went to. */
    static Reply paperHistory(Req r) {
        JsonArray rows = where(r.st.table("ts_homework_paper_history"), "paper_id", r.s("paperId"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject c = r.st.find(r.st.table("ts_online_class"), "id", s(e.getAsJsonObject(), "class_id"));
            JsonObject line = new JsonObject();
            line.addProperty("className", c == null ? "" : s(c, "name"));
            line.addProperty("averageScore", "0");
            line.addProperty("highestScore", "0");
            line.addProperty("lowestScore", "0");
            JsonArray one = new JsonArray();
            one.add(line);
            lines.add(one);
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalTimes", rows.size());
        d.add("scoreList", lines);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return snaked(o);
    }

    /**
     * The test ids behind a preview: the ids sent (a self-built homework's tests), a paper (type 3, 200) or a holiday
     * homework (200), a published homework (type 1); null for a paper or homework that does not exist.
     */
    static String[] previewTests(Req r) {
        if (r.path.endsWith("getSelfHomeworkTestsForPreview")) {
            return r.s("id").split(",");
        }
        JsonObject p = r.st.find(arr(r.st, "papers"), "id", r.s("id"));
        p = p != null ? p : r.st.find(arr(r.st, "lts_papers"), "id", r.s("id"));
        if (p != null && ("3".equals(r.s("type")) || "200".equals(r.s("type")))) {
            return new com.google.gson.Gson().fromJson(p.getAsJsonArray("tests"), String[].class);
        }
        JsonObject v = r.st.find(arr(r.st, "vacation_homeworks"), "id", r.s("id"));
        if (v != null && "200".equals(r.s("type"))) {
            return new com.google.gson.Gson().fromJson(v.getAsJsonArray("test_id"), String[].class);
        }
        if (!"1".equals(r.s("type"))) {
            return null;
        }
        JsonArray tests = where(r.st.table("ts_homework_test"), "work_id", r.s("id"));
        String[] ids = new String[tests.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = s(tests.get(i).getAsJsonObject(), "test_id");
        }
        return ids;
    }

    /** The tests of a paper or homework as PaperHomeworkPreviewBean, under "tests". */
    static Reply preview(Req r) {
        String[] ids = previewTests(r);
        if (ids == null) {
            return Reply.fail("试卷不存在");
        }
        JsonArray children = new JsonArray();
        int order = 1;
        for (String id : ids) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject bank = r.st.find(r.st.list("test_bank"), "id", id.trim()); // the test's type, content and score
            JsonObject t = bank == null ? new JsonObject() : bank.deepCopy();
            t.addProperty("testId", id.trim());
            t.addProperty("testOrder", order);
            t.addProperty("title", "第" + order++ + "题");
            t.addProperty("stem", "试题 " + id.trim());
            t.addProperty("questionNum", "1");
            children.add(t);
        }
        JsonObject parent = new JsonObject();
        parent.addProperty("id", "1");
        parent.addProperty("name", "第一部分");
        parent.addProperty("structOrder", "1");
        parent.add("testChildList", children);
        JsonArray parents = new JsonArray();
        parents.add(parent);
        JsonObject bean = new JsonObject();
        bean.add("config", new JsonObject());
        bean.add("testParentList", parents);
        bean.add("resources", new JsonArray());
        JsonObject o = new JsonObject();
        o.add("tests", bean);
        return snaked(o);
    }

    /**
     * The tests of the unit asked ("unit") of a self-built homework's type ("type": 6 listening … 30 words), with
     * their content type and score from the test bank, as NewSelfHomeworkTestBean reads them: {tests:[{unit_id, data}]}.
     */
    static Reply selfTests(Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : arr(r.st, "self_tests")) {
            JsonObject st = e.getAsJsonObject();
            if (!s(st, "unit_id").equals(r.s("unit")) || !r.s("type").equals(s(st, "type"))) {
                continue;
            }
            JsonObject bank = r.st.find(r.st.list("test_bank"), "id", s(st, "test_id")), t = new JsonObject();
            t.addProperty("id", s(st, "test_id"));
            t.addProperty("test_id", s(st, "test_id"));
            t.addProperty("word_id", s(st, "word_id"));
            t.addProperty("version_id", r.s("version"));
            t.addProperty("grade_id", r.s("grade"));
            t.addProperty("unit_id", r.s("unit"));
            t.addProperty("type", r.s("type"));
            t.addProperty("main_type", s(bank, "main_type"));
            t.addProperty("sub_type", s(bank, "sub_type"));
            t.addProperty("score", bank == null ? "" : bank.getAsJsonArray("score").get(0).getAsString());
            t.addProperty("text", s(st, "text"));
            t.addProperty("origin", s(st, "origin"));
            t.addProperty("sort", data.size() + 1);
            data.add(t);
        }
        JsonObject unit = new JsonObject();
        unit.addProperty("unit_id", r.s("unit"));
        unit.add("data", data);
        JsonArray tests = new JsonArray();
        if (data.size() > 0) {
            tests.add(unit);
        }
        JsonObject o = new JsonObject();
        o.add("tests", tests);
        o.addProperty("updateTime", State.now());
        return Reply.ok(o);
    }

    /**
     * The answers recorded for practice records (practice_ids: a list of ids, each entry comma separated), each
     * a test of the student's result as a ts_test_record row, as TestsRecordByPracticeidsBean reads them.
     */
    static Reply testRecords(Req r) {
        JsonArray out = new JsonArray();
        JsonElement given = r.params.get("practice_ids");
        JsonArray entries = given != null && given.isJsonArray() ? given.getAsJsonArray() : new JsonArray();
        if (given != null && given.isJsonPrimitive()) {
            entries.add(given);
        }
        for (JsonElement entry : entries) {
            for (String id : entry.getAsString().split(",")) {
                JsonObject res = r.st.find(ReviewPaths.results(r.st), "prid", id.trim());
                for (JsonElement t : res != null && res.has("tests") ? res.getAsJsonArray("tests") : new JsonArray()) {
                    JsonObject row = t.getAsJsonObject().deepCopy();
                    row.addProperty("practice_record_id", id.trim());
                    row.addProperty("user_id", s(res, "student_id"));
                    row.addProperty("qstype", s(r.st.find(r.st.list("test_bank"), "id", s(row, "test_id")), "main_type"));
                    out.add(row);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("ts_test_record", out);
        return Reply.ok(o);
    }

    /** The teacher's own composition tasks. */
    static Reply compositions(Req r) {
        JsonObject o = new JsonObject();
        o.add("list", where(arr(r.st, "compositions"), "userId", r.s("userId")));
        return snaked(o); // AutonomousCompositionBean reads user_id, main_idea, is_publish …
    }

    /** With the editor's fields (title_text …) NewEditCompositionActivity saves here: id 0 adds, else edits. */
    static Reply composition(Req r) {
        if (r.params.containsKey("units")) {
            return unitCompositions(r);
        }
        if (r.params.containsKey("title_text")) {
            r.params.put("action_type", new com.google.gson.JsonPrimitive("0".equals(r.s("id")) ? "1" : "2"));
            r.params.put("test_id", new com.google.gson.JsonPrimitive(r.s("id")));
            Reply saved = saveComposition(r);
            return saved.body.length > 0 && new String(saved.body, java.nio.charset.StandardCharsets.UTF_8).contains("\"status\":\"1\"")
                    ? Reply.ok("保存成功") : saved;
        }
        JsonObject c = r.st.find(arr(r.st, "compositions"), "id", r.s("id"));
        if (c == null || !s(c, "userId").equals(r.s("userId"))) {
            return Reply.fail("作文不存在");
        }
        JsonObject o = new JsonObject();
        o.add("testInfo", c);
        return Reply.ok(o);
    }

    /**
     * The compositions of the units asked ("units") in the version and grade asked, as WriteCompositionBean reads
     * them; is_publish 1 once the teacher has published one of them.
     */
    static Reply unitCompositions(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(r.st, "unit_compositions")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (!java.util.Arrays.asList(r.s("units").split(",")).contains(s(c, "unit_id"))
                    || !r.s("version").equals(s(c, "version_id")) || !r.s("grade").equals(s(c, "grade_id"))) {
                continue;
            }
            boolean sent = false;
            for (JsonElement t : where(r.st.table("ts_homework_test"), "test_id", s(c, "test_id"))) {
                JsonObject hw = r.st.find(r.st.table("ts_homework"), "id", s(t.getAsJsonObject(), "work_id"));
                sent |= hw != null && r.s("userId").equals(s(hw, "sender_id"));
            }
            c.addProperty("is_publish", sent ? 1 : 0);
            out.add(c);
        }
        if (out.size() == 0) {
            return Reply.fail("本单元暂无作文");
        }
        JsonObject o = new JsonObject();
        o.add("compositionList", out);
        o.addProperty("updateTime", State.now());
        return Reply.ok(o);
    }

    /** action_type 1 adds a composition task, 2 edits test_id; with a class it is published as well. */
    static Reply saveComposition(Req r) {
        String uid = r.s("userId");
        if (r.st.user(uid) == null) {
            return Reply.fail("用户不存在");
        }
        if (r.s("title_text").isEmpty()) {
            return Reply.fail("请输入作文题目");
        }
        JsonArray list = arr(r.st, "compositions");
        JsonObject c;
        if ("2".equals(r.s("action_type"))) {
            c = r.st.find(list, "id", r.s("test_id"));
            if (c == null || !s(c, "userId").equals(uid)) {
                return Reply.fail("作文不存在");
            }
        } else {
            c = new JsonObject();
            c.addProperty("id", r.st.nextId(list));
            c.addProperty("userId", uid);
            c.addProperty("type", "1");
            c.addProperty("isPublish", "2");
            c.addProperty("status", "1");
            c.addProperty("createTime", State.now());
            list.add(c);
        }
        c.addProperty("title", r.s("title_text"));
        c.addProperty("titleImg", r.s("title_img_url"));
        c.addProperty("mainIdea", r.s("main_idea_text"));
        c.addProperty("mainIdeaImg", r.s("main_idea_img_url"));
        c.addProperty("hint", r.s("hint_text"));
        c.addProperty("hintImg", r.s("hint_img_url"));
        c.addProperty("updateTime", State.now());
        if (!r.s("class_id").isEmpty()) {
            c.addProperty("isPublish", "1");
            r.params.put("title", new com.google.gson.JsonPrimitive(or(r.s("homework_title"), r.s("title_text"))));
            r.params.put("tids", new com.google.gson.JsonPrimitive(s(c, "id")));
            return publish(r, "6");
        }
        JsonObject o = new JsonObject();
        o.addProperty("test_id", s(c, "id"));
        return Reply.ok(o);
    }

    /** A picture for the composition editor (ImageUploadHelper), served back under its url; info is plain JSON. */
    static Reply uploadTestImg(Req r) {
        byte[] img = r.files.get("file");
        if (img == null) {
            return Reply.fail("请选择图片");
        }
        String key = "Composition/img/" + (r.st.uploads.size() + 1) + ".jpg";
        PenPaths.serve(r.st, key, "image/jpeg", img);
        JsonObject o = new JsonObject();
        o.addProperty("file", key);
        o.addProperty("url", r.base() + key);
        return Reply.envelope("1", o.toString());
    }

    static Reply deleteComposition(Req r) {
        JsonObject c = r.st.find(arr(r.st, "compositions"), "id", r.s("id"));
        if (c == null || !s(c, "userId").equals(r.s("userId"))) {
            return Reply.fail("作文不存在");
        }
        arr(r.st, "compositions").remove(c);
        return Reply.ok("删除成功");
    }

    /** A time as the app sends it ("2099-6-15 9:0"), stored as the list and the time picker read it (yyyy-MM-dd HH:mm:ss). */
    static String time(String t) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?").matcher(t.trim());
        if (!m.matches()) {
            return t;
        }
        int[] f = new int[6];
        for (int i = 0; i < 6; i++) {
            f[i] = m.group(i + 1) == null ? 0 : Integer.parseInt(m.group(i + 1));
        }
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", f[0], f[1], f[2], f[3], f[4], f[5]);
    }

    /** The tests of the chosen micro-lectures' knowledge points ("knowledgeId") in the units chosen ("unit"). */
    static Reply weikeTests(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.st.list("micro_tests")) {
            JsonObject t = e.getAsJsonObject();
            if (r.s("unit").contains("\"" + s(t, "unit_id") + "\"") && r.s("knowledgeId").contains("\"" + s(t, "knowledge_id") + "\"")) {
                out.add(t);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", out);
        return Reply.ok(o);
    }

    /** A published homework sent again, with its tests, to the classes chosen (or to those of their students named). */
    static Reply republish(Req r) {
        JsonObject old = ReviewPaths.own(r, r.s("homework_id"));
        if (old == null) {
            return Reply.fail("作业不存在");
        }
        StringBuilder tids = new StringBuilder();
        for (JsonElement e : where(r.st.table("ts_homework_test"), "work_id", s(old, "id"))) {
            tids.append(s(e.getAsJsonObject(), "test_id")).append(',');
        }
        String[][] copy = {{"classIds", String.join(",", ClassesPaths.ids(r.s("classIds")))},
                {"studentIds", String.join(",", ClassesPaths.ids(r.s("classUsers")))}, {"tids", tids.toString()},
                {"work_type", s(old, "work_type")}, {"practice_type", s(old, "practice_type")}, {"versionId", s(old, "version_id")},
                {"gradeId", s(old, "grade_id")}, {"units", s(old, "unit_ids")}, {"paperId", s(old, "struct_id")},
                {"practiceTime", s(old, "practice_time")}, {"start_time", ""}};
        for (String[] kv : copy) {
            r.params.put(kv[0], new com.google.gson.JsonPrimitive(kv[1]));
        }
        return publish(r, s(old, "work_type"));
    }

    /** A student's level (0-100) in a homework: the score rate of his result (the state keeps no per-test marks), or null without a marked result. */
    static Integer level(State st, String hid, String uid) {
        JsonObject res = ReviewPaths.result(st, hid, uid);
        float full = res == null ? 0 : Float.parseFloat(or(s(res, "p_score"), "100"));
        return res == null || full == 0 || s(res, "score").isEmpty() ? null : Math.round(ReviewPaths.score(res) * 100 / full);
    }

    /** Per test of the homework, the class's level, how many have it (60 and up) and each student's level. */
    static Reply classTestLevels(Req r) {
        JsonObject hw = r.st.find(r.st.table("ts_homework"), "id", r.s("hid")); // the app sends no user here
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        JsonArray out = new JsonArray();
        for (String cid : or(r.s("cids"), s(hw, "class_id")).split(",")) {
            java.util.List<JsonObject> stus = ReviewPaths.students(r.st, cid.trim());
            JsonArray levels = new JsonArray();
            for (JsonElement e : where(r.st.table("ts_homework_test"), "work_id", s(hw, "id"))) {
                JsonObject t = e.getAsJsonObject(), bank = r.st.find(r.st.list("test_bank"), "id", s(t, "test_id"));
                JsonArray users = new JsonArray();
                int sum = 0, done = 0, master = 0;
                for (JsonObject u : stus) {
                    Integer lv = level(r.st, s(hw, "id"), s(u, "user_id"));
                    JsonObject ui = new JsonObject();
                    ui.addProperty("uid", s(u, "user_id"));
                    ui.addProperty("name", s(u, "name"));
                    ui.addProperty("level", lv == null ? 0 : lv);
                    users.add(ui);
                    sum += lv == null ? 0 : lv;
                    done += lv == null ? 0 : 1;
                    master += lv != null && lv >= 60 ? 1 : 0;
                }
                JsonObject l = new JsonObject();
                l.addProperty("tid", s(t, "test_id"));
                l.addProperty("test_id", s(t, "test_id"));
                l.addProperty("class_id", cid.trim());
                l.addProperty("test_order", s(t, "test_order"));
                l.addProperty("main_type", s(bank, "main_type"));
                l.addProperty("main_type_name", s(bank, "main_type_name"));
                l.addProperty("level", done == 0 ? 0 : sum / done);
                l.addProperty("master_num", master);
                l.addProperty("stu_num", String.valueOf(stus.size()));
                l.add("userInfos", users);
                levels.add(l);
            }
            JsonObject c = new JsonObject(); // ...ForHomework: one entry per class with its levels
            c.addProperty("class_id", cid.trim());
            c.add("levels", levels);
            if (r.path.endsWith("ForHomework")) {
                out.add(c);
            } else {
                out.addAll(levels);
            }
        }
        JsonObject o = new JsonObject();
        o.add("classTestLevels", out);
        return Reply.ok(o);
    }

    /** Per word of a word homework (its tests are word ids), the class's level and each student's (practice_results). */
    static Reply wordLevels(Req r) {
        JsonObject hw = ReviewPaths.own(r, r.s("hid"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        JsonArray classLevels = new JsonArray(), userLevels = new JsonArray();
        int order = 0;
        for (JsonElement e : where(r.st.table("ts_homework_test"), "work_id", s(hw, "id"))) {
            String wid = s(e.getAsJsonObject(), "test_id");
            JsonArray users = new JsonArray();
            String name = "";
            float sum = 0;
            int times = 0, right = 0;
            for (JsonObject u : ReviewPaths.students(r.st, r.s("cid"))) {
                for (JsonElement p : r.st.list("practice_results")) {
                    JsonObject pr = p.getAsJsonObject();
                    if ("knowledge".equals(s(pr, "kind")) && wid.equals(s(pr, "item_id")) && s(u, "user_id").equals(s(pr, "student_id"))) {
                        name = s(pr, "text");
                        JsonObject ud = new JsonObject();
                        ud.addProperty("user_id", Integer.parseInt(s(u, "user_id")));
                        ud.addProperty("user_name", s(u, "name"));
                        ud.addProperty("level", s(pr, "level"));
                        users.add(ud);
                        sum += Float.parseFloat(s(pr, "level"));
                        times += Integer.parseInt(or(s(pr, "practice_times"), "0"));
                        right += Float.parseFloat(s(pr, "level")) >= 60 ? 1 : 0;
                    }
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("class_id", r.s("cid"));
            c.addProperty("word_id", wid);
            c.addProperty("level", users.size() == 0 ? 0 : sum / users.size());
            c.addProperty("practice_times", times);
            c.addProperty("right_times", right);
            c.addProperty("item_order", order++);
            classLevels.add(c);
            JsonObject k = new JsonObject();
            k.addProperty("kid", Integer.parseInt(wid));
            k.addProperty("name", name);
            k.add("users", users);
            userLevels.add(k);
        }
        JsonObject o = new JsonObject();
        o.add("classKnowledgeLevels", classLevels);
        o.add("userKnowledgeLevels", userLevels);
        return Reply.ok(o);
    }

    /**
     * Per knowledge point of the homework's tests (micro_tests link a test to its point, knowledges name it), each
     * student's level in it (his result's score rate, as for the tests) and the class's.
     */
    static Reply knowledgeLevels(Req r) {
        JsonObject hw = ReviewPaths.own(r, r.s("hid"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        java.util.Set<String> kids = new java.util.LinkedHashSet<>();
        for (JsonElement e : where(r.st.table("ts_homework_test"), "work_id", s(hw, "id"))) {
            JsonObject link = r.st.find(r.st.list("micro_tests"), "test_id", s(e.getAsJsonObject(), "test_id"));
            if (link != null) {
                kids.add(s(link, "knowledge_id"));
            }
        }
        JsonArray classLevels = new JsonArray(), userLevels = new JsonArray();
        for (String kid : kids) {
            JsonArray users = new JsonArray();
            int sum = 0, right = 0;
            for (JsonObject u : ReviewPaths.students(r.st, or(r.s("cid"), s(hw, "class_id")))) {
                Integer lv = level(r.st, s(hw, "id"), s(u, "user_id"));
                if (lv != null) {
                    JsonObject ud = new JsonObject();
                    ud.addProperty("user_id", Integer.parseInt(s(u, "user_id")));
                    ud.addProperty("user_name", s(u, "name"));
                    ud.addProperty("level", String.valueOf(lv));
                    users.add(ud);
                    sum += lv;
                    right += lv >= 60 ? 1 : 0;
                }
            }
            JsonObject k = r.st.find(r.st.list("knowledges"), "id", kid), c = new JsonObject(), u = new JsonObject();
            c.addProperty("knowledge_id", kid);
            c.addProperty("knowledge_type", or(s(k, "type"), "1"));
            c.addProperty("class_id", r.s("cid"));
            c.addProperty("level", String.valueOf(users.size() == 0 ? 0 : sum / users.size()));
            c.addProperty("right_times", String.valueOf(right));
            c.addProperty("practice_times", String.valueOf(users.size()));
            classLevels.add(c);
            u.addProperty("kid", kid);
            u.addProperty("name", s(k, "name"));
            u.add("users", users);
            userLevels.add(u);
        }
        JsonObject o = new JsonObject();
        o.add("classKnowledgeLevels", classLevels);
        o.add("userKnowledgeLevels", userLevels);
        return Reply.ok(o);
    }

    /**
     * The pages a student wrote with his pen for a homework (his result's pen_pages: pen user pages and the test
     * each answers), each with the page image and, once marked (submitScoreForZw's pages), the strokes and marked image.
     */
    static Reply studentPages(Req r) {
        JsonObject hw = ReviewPaths.own(r, r.s("hid"));
        JsonObject res = hw == null ? null : ReviewPaths.result(r.st, s(hw, "id"), r.s("sid"));
        if (res == null) {
            return Reply.fail("作业未提交");
        }
        JsonElement marked = res.get("pages");
        JsonArray saved = marked == null || marked.isJsonNull() ? new JsonArray()
                : marked.isJsonArray() ? marked.getAsJsonArray() : com.google.gson.JsonParser.parseString(marked.getAsString()).getAsJsonArray();
        JsonArray pages = new JsonArray();
        for (JsonElement e : res.has("pen_pages") ? res.getAsJsonArray("pen_pages") : new JsonArray()) {
            JsonObject u = r.st.find(PenPaths.list(r, "user_pages"), "id", s(e.getAsJsonObject(), "upbp_id"));
            JsonObject m = r.st.find(saved, "pa", s(u, "page_address")), p = new JsonObject();
            p.addProperty("testId", s(e.getAsJsonObject(), "test_id"));
            p.addProperty("upbpId", s(u, "id"));
            p.addProperty("pageAddress", s(u, "page_address"));
            p.addProperty("fileName", s(m == null ? u : m, "file_name"));
            p.addProperty("imgName", s(m == null ? u : m, "img_name"));
            p.addProperty("bgImgName", PenPaths.image(s(r.st.find(PenPaths.list(r, "book_pages"), "id", s(u, "page_id")), "img")));
            pages.add(p);
        }
        JsonObject d = new JsonObject(), o = new JsonObject();
        d.addProperty("prid", s(res, "prid"));
        d.add("pigaiImgArr", pages);
        o.add("data", d);
        return Reply.ok(o);
    }

    /** The classes of a pen-written homework with their students: who handed in, who is marked, their scores. */
    static Reply studentInfo(Req r) {
        JsonObject hw = ReviewPaths.own(r, r.s("hid"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        JsonArray classes = new JsonArray();
        int all = 0, marked = 0;
        for (String cid : or(r.s("cid"), s(hw, "class_id")).split(",")) {
            JsonObject cls = r.st.find(r.st.table("ts_online_class"), "id", cid.trim());
            JsonArray stus = new JsonArray();
            int in = 0, done = 0;
            for (JsonObject u : ReviewPaths.students(r.st, cid.trim())) {
                JsonObject res = ReviewPaths.result(r.st, s(hw, "id"), s(u, "user_id"));
                JsonObject st = new JsonObject();
                st.addProperty("stu_name", s(u, "name"));
                st.addProperty("user_id", s(u, "user_id"));
                st.addProperty("class_id", cid.trim());
                st.addProperty("score", s(res, "score"));
                st.addProperty("is_submit", res == null ? 0 : 1);
                st.addProperty("is_pigai", "1".equals(s(res, "is_comment")) ? 1 : 0);
                st.addProperty("pigai_score", Math.round(ReviewPaths.score(res)));
                stus.add(st);
                in += res == null ? 0 : 1;
                done += "1".equals(s(res, "is_comment")) ? 1 : 0;
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", cid.trim());
            c.addProperty("name", s(cls, "name"));
            c.addProperty("stu_num", String.valueOf(in));
            c.addProperty("status", done == in && in > 0 ? "1" : "0");
            c.addProperty("stu_num_pigai", done);
            c.addProperty("stu_num_all", stus.size());
            c.addProperty("homework_count", "1");
            c.add("stu_list", stus);
            classes.add(c);
            all += in;
            marked += done;
        }
        JsonObject num = new JsonObject();
        num.addProperty("class_count", classes.size());
        num.addProperty("all_num", all);
        num.addProperty("pigai_num", marked);
        JsonObject d = new JsonObject();
        d.add("class_num", num);
        d.add("class_list", classes);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return Reply.ok(o);
    }
}
