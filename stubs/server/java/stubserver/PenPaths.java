// Backend stand-in, smart pen notebooks and AI exercise books: the teacher's pen books, their pages, the
// collection folders, shares, digitised texts, uploads (OssConf then the upload and the pen-data download) and the
// exercise books with the students' marked answers, all on the state's "pen" section. Digitising a page reads the
// image sent with tesseract, as the handwriting OCR route does.
package stubserver;

import static stubserver.State.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class PenPaths {
    private static Map<String, StubServer.Handler> routes;
    /** A 1x1 grey PNG: the page image of a pen page (images/pen/page/...). */
    private static final byte[] PAGE_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC");

    static void register(Map<String, StubServer.Handler> r) {
        routes = r;
        r.put("TeacherPen/getUserPenBooks", PenPaths::userBooks);
        r.put("TeacherPen/getPenBookByAddress", PenPaths::bookByAddress);
        r.put("TeacherPen/addOrEidtBook", PenPaths::addOrEditBook);
        r.put("TeacherPen/getUserBookPagesByCBid", PenPaths::bookPages);
        r.put("TeacherPen/addUserPenBookPages", PenPaths::addPages);
        r.put("TeacherPen/OssConf", PenPaths::ossConf);
        r.put("pen/upload", PenPaths::upload);
        r.put("TeacherPen/addUserPenBookCollect", PenPaths::addCollect);
        r.put("TeacherPen/getUserPenBookCollectsForPage", PenPaths::collects);
        r.put("TeacherPen/getUserCollectsForAdd", PenPaths::collectsForAdd);
        r.put("TeacherPen/getUserCollectDetainInfo", PenPaths::collectDetail);
        r.put("TeacherPen/addUserPenBookCollectDetails", req -> moveOrAdd(req, false));
        r.put("TeacherPen/moveUserPenBookCollectDetails", req -> moveOrAdd(req, true));
        r.put("TeacherPen/delUserPenBookCollectDetail", PenPaths::delDetails);
        r.put("TeacherPen/updateUserPenBookCollectName", PenPaths::renameCollect);
        r.put("TeacherPen/getUserBooksForCollect", PenPaths::booksForCollect);
        r.put("TeacherPen/getUserBookPagesForCollect", PenPaths::pagesForCollect);
        r.put("TeacherPen/addShareInfos", PenPaths::share);
        r.put("TeacherPen/getPageDigitization", PenPaths::digitization);
        r.put("TeacherPen/updateDigitizationTexts", PenPaths::updateTexts);
        r.putIfAbsent("Teachertool/generalBasicOCR", PenPaths::ocr);
        r.put("TeacherAiHomework/getCountUserAiBooks", req -> Reply.ok(wrap("datas", list(req, "ai_books"))));
        r.put("TeacherAiHomework/getAiHomeworkClass", req -> Reply.ok(data(where(list(req, "ai_classes"), "book_id", req.s("bid")))));
        r.put("TeacherAiHomework/getAiHomeworkDetails", req -> Reply.ok(wrap("directories", where(list(req, "ai_directories"), "book_id", req.s("bid")))));
        r.put("TeacherAiHomework/getAiHomeworkPenPages", PenPaths::aiPenPages);
        r.put("TeacherAiHomework/getAiHomeworkCounts", PenPaths::aiCounts);
        r.put("TeacherAiHomework/getQkUserPens", PenPaths::qkUserPens);
        r.put("TeacherAiHomework/submitPracticeRecord", PenPaths::submitRecord);
        r.put("TeacherAiHomework/getUserWrongTests", PenPaths::wrongTests);
        r.put("TeacherAiHomework/getAiHomeworkAnswerSheetTests", PenPaths::answerSheetTests);
    }

    static JsonObject pen(Req r) {
        if (!r.st.data.has("pen")) r.st.data.add("pen", new JsonObject());
        return r.st.data.getAsJsonObject("pen");
    }

    /** Serves the page image of a template page once a list has named it. */
    static String image(String name) {
        if (!name.isEmpty()) routes.putIfAbsent("images/pen/page/" + name, req -> new Reply(200, "image/png", PAGE_PNG));
        return name;
    }

    static JsonArray list(Req r, String name) {
        JsonObject p = pen(r);
        if (!p.has(name)) p.add(name, new JsonArray());
        return p.getAsJsonArray(name);
    }

    static JsonObject data(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("data", e);
        return o;
    }

    static JsonObject wrap(String key, JsonElement e) {
        JsonObject in = new JsonObject();
        in.add(key, e);
        return data(in);
    }

    static JsonArray where(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (value.isEmpty() || value.equals(s(e.getAsJsonObject(), key))) out.add(e);
        }
        return out;
    }

    static List<String> ids(String csv) {
        return Arrays.asList(csv.split("\\s*,\\s*"));
    }

    static Reply userBooks(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(list(r, "books"), "user_id", r.s("userId"))) {
            JsonObject b = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", s(b, "id"));
            o.addProperty("bookId", s(b, "book_id"));
            o.addProperty("name", s(b, "name"));
            out.add(o);
        }
        return Reply.ok(data(out));
    }

    /** The pen book (template) whose pages hold this page address. */
    static String penBookOf(Req r, String address) {
        JsonObject p = r.st.find(list(r, "book_pages"), "address", address);
        return p == null ? "" : s(p, "pen_book_id");
    }

    static JsonObject userBook(Req r, String penBookId) {
        for (JsonElement e : where(list(r, "books"), "user_id", r.s("userId"))) {
            if (!penBookId.isEmpty() && penBookId.equals(s(e.getAsJsonObject(), "book_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The notebook (pen book template) a page address belongs to: id "0" when no template holds the page; its name is the teacher's own notebook of it, if any. */
    static Reply bookByAddress(Req r) {
        if (r.s("page_address").isEmpty()) return Reply.fail("页面地址为空");
        String penBook = penBookOf(r, r.s("page_address"));
        JsonObject b = userBook(r, penBook);
        JsonObject o = new JsonObject();
        o.addProperty("id", penBook.isEmpty() ? "0" : penBook);
        o.addProperty("name", b == null ? "" : s(b, "name"));
        o.addProperty("book_id", penBook);
        return Reply.ok(data(o));
    }

    static Reply addOrEditBook(Req r) {
        String name = r.s("name").trim();
        if (name.isEmpty()) return Reply.fail("名称不能为空");
        JsonArray books = list(r, "books");
        JsonObject b = "0".equals(r.s("id")) || r.s("id").isEmpty() ? null : r.st.find(books, "id", r.s("id"));
        if (b == null) { // id 0: a new notebook on the template of the page address
            String penBook = penBookOf(r, r.s("page_address"));
            if (penBook.isEmpty()) return Reply.fail("未找到该页面对应的笔记本");
            b = new JsonObject();
            b.addProperty("id", r.st.nextId(books));
            b.addProperty("user_id", r.s("userId"));
            b.addProperty("book_id", penBook);
            b.addProperty("create_time", State.now());
            b.addProperty("status", "1");
            books.add(b);
        }
        b.addProperty("name", name);
        b.addProperty("update_time", State.now());
        return Reply.ok(data(b));
    }

    /** The user's record of a template page of a user book, if any. */
    static JsonObject userPage(Req r, String upbId, String pageId) {
        for (JsonElement e : where(list(r, "user_pages"), "upb_id", upbId)) {
            if (pageId.equals(s(e.getAsJsonObject(), "page_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean collected(Req r, String upbpId) {
        return !where(list(r, "collect_details"), "upbp_id", upbpId).isEmpty();
    }

    static Reply bookPages(Req r) {
        JsonObject b = r.st.find(list(r, "books"), "id", r.s("upbid"));
        if (b == null) return Reply.fail("笔记本不存在");
        JsonArray pages = new JsonArray();
        for (JsonElement e : where(list(r, "book_pages"), "pen_book_id", s(b, "book_id"))) {
            JsonObject p = e.getAsJsonObject().deepCopy(), u = userPage(r, s(b, "id"), s(p, "id"));
            image(s(p, "img"));
            p.addProperty("type", u == null ? 0 : 1);
            p.addProperty("upbp_id", 0); // a page not written yet
            p.addProperty("is_collect", 0);
            if (u != null) {
                p.addProperty("upbp_id", Integer.parseInt(s(u, "id")));
                p.addProperty("img_name", s(u, "img_name"));
                p.addProperty("file_name", s(u, "file_name"));
                p.addProperty("is_collect", collected(r, s(u, "id")) ? 1 : 0);
            }
            pages.add(p);
        }
        JsonObject d = new JsonObject();
        d.add("book", b);
        d.add("userBookPages", pages);
        return Reply.ok(data(d));
    }

    static Reply addPages(Req r) {
        JsonObject b = r.st.find(list(r, "books"), "id", r.s("upbid"));
        JsonObject upload = TeachingPaths.obj(r, "upload_data");
        if (b == null || upload == null) return Reply.fail("参数错误");
        JsonObject saved = new JsonObject(); // page address -> the user's page id, as the notebook screen reads it
        for (Map.Entry<String, JsonElement> e : upload.entrySet()) {
            JsonObject in = e.getValue().getAsJsonObject();
            JsonObject tpl = r.st.find(list(r, "book_pages"), "address", e.getKey());
            String pageId = tpl != null ? s(tpl, "id") : s(in, "id");
            JsonObject u = userPage(r, s(b, "id"), pageId);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("id", r.st.nextId(list(r, "user_pages")));
                u.addProperty("upb_id", s(b, "id"));
                u.addProperty("page_id", pageId);
                list(r, "user_pages").add(u);
            }
            u.addProperty("page", s(in, "page"));
            u.addProperty("page_address", e.getKey());
            u.addProperty("img_name", s(in, "img_name"));
            u.addProperty("file_name", s(in, "file_name"));
            u.addProperty("update_time", State.now());
            saved.addProperty(e.getKey(), s(u, "id"));
        }
        return Reply.ok(data(saved));
    }

    /** Upload settings (OSS and COS forms): the file goes to pen/upload under the key pen/data/<name> (images/pen/page/<name> for a page image), where it is served afterwards. */
    static Reply ossConf(Req r) {
        String name = r.s("file_name");
        if (name.isEmpty()) return Reply.fail("文件名为空");
        JsonObject d = new JsonObject();
        // The access key id, policy and signature here, and the q-prefixed signing fields below,
        // are fixed placeholder values rather than ones signed for this upload, as a real
        // object-storage upload form needs; pen/upload in this stub checks none of them, only that
        // a file came and that the key starts with one of its two prefixes.
        d.addProperty("OSSAccessKeyId", "stub");
        d.addProperty("url", r.base() + "pen/upload");
        d.addProperty("policy", "");
        d.addProperty("signature", "");
        d.addProperty("expire", String.valueOf(System.currentTimeMillis() / 1000 + 600));
        d.addProperty("key", ("1".equals(r.s("origin")) ? "images/pen/page/" : "pen/data/") + name); // origin 1: a page image
        d.addProperty("file_name", name);
        d.addProperty("origin_type", "cos"); // the form of the COS upload, which every uploading screen reads (the exercise book reads only it)
        d.addProperty("cosKey", s(d, "key"));
        d.addProperty("fileName", name);
        for (String k : new String[]{"qSignAlgorithm", "qAk", "qKeyTime", "qSignature"}) d.addProperty(k, "stub");
        return Reply.ok(data(d));
    }

    static Reply upload(Req r) {
        byte[] file = r.files.get("file");
        String key = r.s("key");
        if (file == null || !key.startsWith("pen/data/") && !key.startsWith("images/pen/page/")) return new Reply(400, "text/plain", "no file".getBytes());
        serve(r.st, key, "application/octet-stream", file);
        return new Reply(200, "text/plain", "ok".getBytes());
    }

    /** Keeps an uploaded file and serves it afterwards under its key. */
    static void serve(State st, String key, String type, byte[] file) {
        st.uploads.put(key, file);
        routes.put(key, req -> new Reply(200, type, req.st.uploads.get(key)));
    }

    static JsonObject countOf(Req r, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(c, "id"));
        o.addProperty("name", s(c, "name"));
        o.addProperty("num", String.valueOf(where(list(r, "collect_details"), "collect_id", s(c, "id")).size()));
        return o;
    }

    static Reply addCollect(Req r) {
        String name = r.s("name").trim();
        if (name.isEmpty()) return Reply.fail("收藏夹名称不能为空");
        JsonArray cs = list(r, "collects");
        for (JsonElement e : where(cs, "user_id", r.s("userId"))) {
            if (name.equals(s(e.getAsJsonObject(), "name"))) return Reply.fail("收藏夹已存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", r.st.nextId(cs));
        c.addProperty("user_id", r.s("userId"));
        c.addProperty("name", name);
        c.addProperty("create_time", State.now());
        c.addProperty("status", "1");
        cs.add(c);
        JsonObject o = new JsonObject();
        o.addProperty("res", Integer.parseInt(s(c, "id")));
        return Reply.ok(o);
    }

    static JsonArray userCollects(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(list(r, "collects"), "user_id", r.s("userId"))) out.add(countOf(r, e.getAsJsonObject()));
        return out;
    }

    static Reply collects(Req r) {
        return Reply.ok(wrap("collects", userCollects(r)));
    }

    static Reply collectsForAdd(Req r) {
        return Reply.ok(data(userCollects(r)));
    }

    /** A collected or listed page in the shape of the details lists. */
    static JsonObject detailOf(Req r, JsonObject u, String collectId, String detailId) {
        JsonObject b = r.st.find(list(r, "books"), "id", s(u, "upb_id"));
        JsonObject tpl = r.st.find(list(r, "book_pages"), "id", s(u, "page_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", detailId);
        o.addProperty("collect_id", collectId);
        o.addProperty("page_id", s(u, "id"));
        o.addProperty("book_id", b == null ? "" : s(b, "book_id"));
        o.addProperty("upb_id", s(u, "upb_id"));
        o.addProperty("pen_book_id", b == null ? "" : s(b, "book_id"));
        o.addProperty("page_address", s(u, "page_address"));
        o.addProperty("page", s(u, "page"));
        o.addProperty("file_name", s(u, "file_name"));
        o.addProperty("img_name", s(u, "img_name"));
        o.addProperty("bg_img_name", tpl == null ? "" : image(s(tpl, "img")));
        o.addProperty("book_name", b == null ? "" : s(b, "name"));
        o.addProperty("create_time", s(u, "update_time"));
        o.addProperty("status", "1");
        return o;
    }

    static Reply collectDetail(Req r) {
        JsonObject c = r.st.find(list(r, "collects"), "id", r.s("collect_id"));
        if (c == null) return Reply.fail("收藏夹不存在");
        JsonArray details = new JsonArray();
        for (JsonElement e : where(list(r, "collect_details"), "collect_id", s(c, "id"))) {
            JsonObject d = e.getAsJsonObject(), u = r.st.find(list(r, "user_pages"), "id", s(d, "upbp_id"));
            if (u != null) details.add(detailOf(r, u, s(c, "id"), s(d, "id")));
        }
        JsonObject collect = c.deepCopy();
        collect.addProperty("num", String.valueOf(details.size()));
        JsonObject o = new JsonObject();
        o.add("collect", collect);
        o.add("details", details);
        return Reply.ok(data(o));
    }

    /** Adds the pages (upbpids) to the folder; a move takes them out of every other folder first. */
    static Reply moveOrAdd(Req r, boolean move) {
        if (r.st.find(list(r, "collects"), "id", r.s("collect_id")) == null) return Reply.fail("收藏夹不存在");
        if (r.s("upbpids").isEmpty()) return Reply.fail("请选择页面");
        JsonArray ds = list(r, "collect_details");
        for (String id : ids(r.s("upbpids"))) {
            for (JsonElement e : where(ds, "upbp_id", id)) {
                if (move || r.s("collect_id").equals(s(e.getAsJsonObject(), "collect_id"))) ds.remove(e);
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", r.st.nextId(ds));
            d.addProperty("collect_id", r.s("collect_id"));
            d.addProperty("upbp_id", id);
            ds.add(d);
        }
        return Reply.ok(data(new JsonArray()));
    }

    /** Takes the pages (ids: the user's page ids, as the folder screen sends them) out of the user's folders. */
    static Reply delDetails(Req r) {
        if (r.s("ids").isEmpty()) return Reply.fail("请选择页面");
        JsonArray ds = list(r, "collect_details");
        for (String id : ids(r.s("ids"))) {
            for (JsonElement e : where(ds, "upbp_id", id)) {
                JsonObject c = r.st.find(list(r, "collects"), "id", s(e.getAsJsonObject(), "collect_id"));
                if (c != null && r.s("userId").equals(s(c, "user_id"))) ds.remove(e);
            }
        }
        return Reply.ok(data(new JsonArray()));
    }

    static Reply renameCollect(Req r) {
        JsonObject c = r.st.find(list(r, "collects"), "id", r.s("id"));
        if (c == null) return Reply.fail("收藏夹不存在");
        if (r.s("name").trim().isEmpty()) return Reply.fail("收藏夹名称不能为空");
        c.addProperty("name", r.s("name").trim());
        return Reply.ok(data(c));
    }

    static Reply booksForCollect(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(list(r, "books"), "user_id", r.s("userId"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(e.getAsJsonObject(), "id"));
            o.addProperty("name", s(e.getAsJsonObject(), "name"));
            out.add(o);
        }
        return Reply.ok(data(out));
    }

    static Reply pagesForCollect(Req r) {
        JsonArray details = new JsonArray();
        int collected = 0;
        for (JsonElement e : where(list(r, "user_pages"), "upb_id", r.s("upb_id"))) {
            JsonObject u = e.getAsJsonObject();
            details.add(detailOf(r, u, "", s(u, "id")));
            if (collected(r, s(u, "id"))) collected++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("collect_num", collected);
        o.add("details", details);
        return Reply.ok(data(o));
    }

    static Reply share(Req r) {
        if (r.s("upbpids").isEmpty()) return Reply.fail("请选择要分享的页面");
        JsonArray shares = list(r, "shares");
        JsonObject sh = new JsonObject();
        sh.addProperty("id", r.st.nextId(shares));
        sh.addProperty("user_id", r.s("userId"));
        sh.addProperty("upbpids", r.s("upbpids"));
        sh.addProperty("create_time", State.now());
        shares.add(sh);
        JsonObject o = new JsonObject();
        o.addProperty("url", r.base() + "pen/share.html?id=" + s(sh, "id"));
        return Reply.ok(o);
    }

    /** The page image sent (base64) read by tesseract (Debian tesseract-ocr, English data) into lines of words with their four-corner boxes, in the image's pixels. */
    static Reply digitization(Req r) {
        JsonObject u = r.st.find(list(r, "user_pages"), "id", r.s("upbpid"));
        if (u == null) return Reply.fail("页面不存在");
        Map<String, JsonObject> byLine = new java.util.LinkedHashMap<>();
        try {
            java.nio.file.Path img = java.nio.file.Files.createTempFile("page", ".img");
            java.nio.file.Files.write(img, Base64.getMimeDecoder().decode(r.s("base64")));
            Process p = ReviewPaths.tesseract(img.toString(), "tsv");
            String tsv = new String(p.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS);
            java.nio.file.Files.deleteIfExists(img);
            for (String row : tsv.split("\n")) {
                String[] c = row.split("\t"); // level page block par line word left top width height conf text
                if (c.length < 12 || !"5".equals(c[0]) || c[11].trim().isEmpty()) continue;
                int x = Integer.parseInt(c[6]), y = Integer.parseInt(c[7]), x2 = x + Integer.parseInt(c[8]), y2 = y + Integer.parseInt(c[9]);
                JsonObject l = byLine.computeIfAbsent(c[2] + "." + c[3] + "." + c[4], k -> new JsonObject());
                if (!l.has("words")) l.add("words", new JsonArray());
                JsonObject w = new JsonObject();
                w.addProperty("word", c[11].trim());
                w.addProperty("boundingBox", x + "," + y + "," + x2 + "," + y + "," + x2 + "," + y2 + "," + x + "," + y2);
                l.getAsJsonArray("words").add(w);
                l.addProperty("text", (l.has("text") ? s(l, "text") + " " : "") + c[11].trim());
                l.addProperty("boundingBox", s(l.getAsJsonArray("words").get(0).getAsJsonObject(), "boundingBox"));
            }
        } catch (Exception e) {
            return Reply.fail("识别失败");
        }
        JsonArray lines = new JsonArray();
        byLine.values().forEach(lines::add);
        JsonObject ocr = new JsonObject();
        ocr.addProperty("dir", "h");
        ocr.addProperty("lang", "en");
        ocr.add("lines", lines);
        JsonObject regions = new JsonObject(); // the screens read data.ocr as a list of regions ("ocr")
        regions.add("ocr", new JsonArray());
        regions.getAsJsonArray("ocr").add(ocr);
        JsonObject o = new JsonObject();
        o.add("ocr", regions);
        return Reply.ok(data(o));
    }

    static Reply updateTexts(Req r) {
        JsonObject u = r.st.find(list(r, "user_pages"), "id", r.s("upbpid"));
        if (u == null) return Reply.fail("页面不存在");
        u.addProperty("texts", r.s("texts"));
        return Reply.ok(data(new JsonObject()));
    }

    /**
     * Any non-empty image address gives an empty text here and the image is never fetched or read,
     * where an OCR service returns the text it recognises in the image; the route is only
     * registered when no other handler already holds this path.
     */
    static Reply ocr(Req r) {
        if (r.s("img_url").isEmpty()) return Reply.fail("图片地址为空");
        JsonObject o = new JsonObject();
        o.addProperty("text", "");
        return Reply.ok(o);
    }

    /** The exercise book's pages, their images servable. */
    static Reply aiPenPages(Req r) {
        JsonArray pages = where(list(r, "ai_pen_pages"), "book_id", r.s("bid"));
        for (JsonElement e : pages) image(s(e.getAsJsonObject(), "img"));
        return Reply.ok(data(pages));
    }

    /** Per class (cids), how many of its students have handed in pages of the book. */
    static Reply aiCounts(Req r) {
        JsonArray out = new JsonArray();
        for (String cid : ids(r.s("cids"))) {
            JsonObject c = r.st.find(where(list(r, "ai_classes"), "book_id", r.s("bid")), "id", cid);
            int n = 0;
            for (JsonElement st : c == null ? new JsonArray() : c.getAsJsonArray("students")) {
                if (!where(where(list(r, "records"), "book_id", r.s("bid")), "sid", s(st.getAsJsonObject(), "userId")).isEmpty()) n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("cid", cid);
            o.addProperty("count", n);
            out.add(o);
        }
        return Reply.ok(data(out));
    }

    static Reply qkUserPens(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(where(list(r, "records"), "book_id", r.s("bid")), "sid", r.s("sid"))) {
            JsonObject o = new JsonObject();
            o.addProperty("address", s(e.getAsJsonObject(), "address"));
            o.addProperty("fileName", s(e.getAsJsonObject(), "file_name"));
            out.add(o);
        }
        return Reply.ok(data(out));
    }

    /** The row of the rows whose two keys have these values, added (with a new id) when there is none. */
    static JsonObject rowOf(Req r, JsonArray rows, String k1, String v1, String k2, String v2) {
        JsonArray found = where(where(rows, k1, v1), k2, v2);
        if (found.size() > 0) return found.get(0).getAsJsonObject();
        JsonObject row = new JsonObject();
        row.addProperty("id", r.st.nextId(rows));
        row.addProperty(k1, v1);
        row.addProperty(k2, v2);
        rows.add(row);
        return row;
    }

    /** The strokes of the page in an uploaded pen-data zip (pen/data/<name>): its text file's {address: {points: [[{x, y}, ...], ...]}}. */
    static JsonArray strokesOf(Req r, String address, String fileName) {
        JsonArray out = new JsonArray();
        byte[] zip = r.st.uploads.get("pen/data/" + fileName);
        if (zip == null) return out;
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            for (java.util.zip.ZipEntry z; (z = in.getNextEntry()) != null; ) {
                if (!z.getName().endsWith(".txt")) continue;
                JsonObject page = JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject(address);
                if (page != null && page.has("points")) out.addAll(page.getAsJsonArray("points"));
            }
        } catch (java.io.IOException | RuntimeException e) {
            // not a pen-data zip: no strokes
        }
        return out;
    }

    /** The values of the options (a test's configured pts: value, pt = the option's box left, top, right, bottom in pen dots) that a point of the strokes falls in. */
    static String answerOf(JsonArray options, JsonArray strokes) {
        StringBuilder value = new StringBuilder();
        for (JsonElement o : options) {
            JsonArray pt = o.getAsJsonObject().getAsJsonArray("pt");
            if (pt == null || pt.size() < 4) continue;
            crossed:
            for (JsonElement stroke : strokes) {
                for (JsonElement p : stroke.getAsJsonArray()) {
                    double x = p.getAsJsonObject().get("x").getAsDouble(), y = p.getAsJsonObject().get("y").getAsDouble();
                    if (x >= pt.get(0).getAsDouble() && y >= pt.get(1).getAsDouble() && x <= pt.get(2).getAsDouble() && y <= pt.get(3).getAsDouble()) {
                        value.append(s(o.getAsJsonObject(), "value"));
                        break crossed;
                    }
                }
            }
        }
        return value.toString();
    }

    /**
     * A student's saved exercise-book page (pas: page address -> its page, image and pen-data names) and the tests on
     * it (prs: test id, type), each marked against the test's answer (ai_tests). The answer is read from the strokes
     * of the uploaded pen data: the options of the page's configuration (ai_pen_pages) that they cross.
     */
    static Reply submitRecord(Req r) {
        if (r.s("sid").isEmpty()) return Reply.fail("请选择学生");
        JsonObject pas = TeachingPaths.obj(r, "pas");
        JsonArray out = new JsonArray();
        Map<String, String> answers = new java.util.HashMap<>(); // test id -> the options its strokes cross
        for (Map.Entry<String, JsonElement> e : (pas == null ? new JsonObject() : pas).entrySet()) {
            JsonObject in = e.getValue().getAsJsonObject(), rec = rowOf(r, list(r, "records"), "sid", r.s("sid"), "address", e.getKey());
            JsonObject page = r.st.find(list(r, "ai_pen_pages"), "address", e.getKey());
            JsonArray strokes = strokesOf(r, e.getKey(), s(in, "file_name"));
            for (JsonElement m : page == null ? new JsonArray() : JsonParser.parseString(s(page, "config")).getAsJsonObject().getAsJsonArray("mpts")) {
                JsonObject mpt = m.getAsJsonObject();
                answers.put(s(mpt, "tid"), answerOf(mpt.has("pts") ? mpt.getAsJsonArray("pts") : new JsonArray(), strokes));
            }
            rec.addProperty("book_id", r.s("bid"));
            rec.addProperty("pen_book_id", r.s("pbid"));
            rec.addProperty("pen_page_id", s(in, "pageId"));
            rec.addProperty("page", s(in, "page"));
            rec.addProperty("img_name", s(in, "img_name"));
            rec.addProperty("file_name", s(in, "file_name"));
            rec.addProperty("update_time", State.now());
            out.add(rec);
        }
        for (JsonElement e : TeachingPaths.arr(r, "prs")) {
            JsonObject in = e.getAsJsonObject(), test = r.st.find(list(r, "ai_tests"), "id", s(in, "tid"));
            if (test == null) continue;
            JsonObject tr = rowOf(r, list(r, "test_records"), "user_id", r.s("sid"), "answer_sheet_test_id", s(test, "id"));
            String value = answers.getOrDefault(s(test, "id"), "");
            boolean right = s(test, "answer").equalsIgnoreCase(value);
            tr.addProperty("book_id", r.s("bid"));
            tr.addProperty("ai_homework_id", r.s("hid"));
            tr.addProperty("answer_big_test_id", s(test, "big_test_id"));
            tr.addProperty("index", s(test, "index"));
            tr.addProperty("type", s(in, "type"));
            tr.addProperty("value", value);
            tr.addProperty("ascore", s(test, "score"));
            tr.addProperty("score", right ? s(test, "score") : "0");
            tr.addProperty("is_right", right ? "1" : "0");
            tr.addProperty("small_test_order", s(test, "index"));
            tr.addProperty("update_time", State.now());
        }
        return Reply.ok(data(out));
    }

    /** The student's wrongly answered tests of the book, each with its marked records. */
    static Reply wrongTests(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(list(r, "ai_tests"), "book_id", r.s("bid"))) {
            JsonObject t = e.getAsJsonObject();
            JsonArray trs = where(where(list(r, "test_records"), "user_id", r.s("sid")), "answer_sheet_test_id", s(t, "id"));
            if (where(trs, "is_right", "0").isEmpty()) continue;
            JsonObject o = new JsonObject(), test = new JsonObject();
            for (String k : new String[]{"directory_name", "directory_index", "answer_sheet_id", "big_test_id", "big_num", "html"}) o.addProperty(k, s(t, k));
            o.addProperty("qk_test_id", s(t, "id"));
            test.addProperty("id", s(t, "id"));
            test.addProperty("answer", s(t, "answer"));
            o.add("test", test);
            o.add("user_trs", trs);
            out.add(o);
        }
        return Reply.ok(data(out));
    }

    /** The tests of an answer sheet, each with how many of the students' records are right and wrong. */
    static Reply answerSheetTests(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(list(r, "ai_tests"), "answer_sheet_id", r.s("asid"))) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonArray trs = where(list(r, "test_records"), "answer_sheet_test_id", s(t, "id"));
            t.addProperty("right_num", where(trs, "is_right", "1").size());
            t.addProperty("wrong_num", where(trs, "is_right", "0").size());
            out.add(t);
        }
        return Reply.ok(data(out));
    }
}
