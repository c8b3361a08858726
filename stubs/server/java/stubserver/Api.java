/*
 * Answers the app's API calls from one in-memory JSON database, db, which the handlers read and
 * change in place. The constructor maps each route to a handler. call() looks up the route and
 * returns null when the route is unknown. For every route outside OPEN it first resolves the token
 * to a user through srv.tokens. It then stores that user and the request's attach_server in the
 * fields me and base, which the handlers read while they run. Handlers report errors by throwing
 * Fail and set r.msg for the reply text, and a null result is answered as JSON null. Uploads are
 * kept in srv.files, and stored names are answered as links under attach_server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubserver.StubServer.*;

/** The routes of the stand-in server (paths lower-cased, without the leading "api/"). */
final class Api {
    private final StubServer srv;
    private final JsonObject db;
    private final Map<String, Function<Req, JsonElement>> routes = new HashMap<>();
    private static final Set<String> OPEN = Set.of("profile/login", "system/config", "system/advertise");
    private JsonObject me; // the user of the current request
    private String base; // attach_server of the current request
    private int seq = 100;

    Api(StubServer srv) {
        this.srv = srv;
        this.db = srv.db;
        normalizeTasks();
        // files
        on("attachment/upload", r -> o("url", store(r, r.files.containsKey("file") ? "file" : first(r))));
        // account / profile
        on("profile/login", this::login);
        on("profile/logout", r -> { srv.tokens.remove(r.get("token")); return null; });
        on("profile/getuserinfo", r -> userInfo(me, r.get("token"), r));
        on("profile/updateavatar", r -> { me.addProperty("user_avatar", r.need("avatar")); return new JsonPrimitive(r.get("avatar")); });
        on("profile/updatepwd", this::updatePwd);
        on("profile/renewtoken", r -> { me.addProperty("app_token", r.get("app_token")); me.addProperty("device_type", r.get("device_type")); return null; });
        on("profile/setuseronline", r -> { me.addProperty("online_time", now()); return null; });
        on("system/config", this::config);
        on("feedback/createfeedback", r -> {
            arr(db, "feedback").add(o("user_uuid", s(me, "uuid"), "type", r.get("type"), "content", r.need("content"), "time", now()));
            return new JsonPrimitive("ok");
        });
        // face
        on("profile/face_info", this::faceInfo);
        on("profile/face_submit", this::faceSubmit);
        on("profile/face_check", this::faceCheck);
        on("profile/is_face_check", r -> new JsonPrimitive(r.get("contract_uuid").isEmpty()
                ? (i(face(), "status", -2) == 1 ? 1 : 0)
                : (i(contract(r.need("contract_uuid")), "need_face_check", 0) == 1 ? 2 : 1)));
        on("alicloudauth/gettotken", r -> {
            String ticket = UUID.randomUUID().toString();
            arr(db, "ali_tickets").add(ticket);
            return o("token", "ali-" + ticket, "ticketId", ticket, "pic", "");
        });
        on("alicloudauth/getresponse", r -> o("statusCode", arr(db, "ali_tickets").contains(new JsonPrimitive(r.need("ticketId"))) ? 1 : 0));
        // contracts, plans, facilities
        on("contract/contractandplanlist", r -> contractList(true));
        on("contract/contractlistforplan", r -> contractList(false));
        on("contract/getcontractlist", r -> projects());
        on("contract/getcontractlistv2", r -> projects());
        on("contract/contractplandetail", this::planDetail);
        on("contract/contractplan", r -> {
            JsonObject c = contract(r.need("contract_uuid"));
            return o("contract_name", s(c, "contract_name"), "pn", 1, "plan_list", plans(c));
        });
        on("contract/contractfiresystem", r -> o("fs_list", systemTree(contract(r.need("contract_uuid")), f -> true, false)));
        on("contract/contractfiresystemv2", r -> o("fs_list", systemTree(contract(r.need("contract_uuid")), f -> true, false)));
        on("contract/delcontractplanfacility", r -> {
            String fac = r.need("facility_uuid");
            JsonObject plan = plan(r.get("cplan_uuid"));
            if (plan != null) planStatus(plan).addProperty(fac, -1);
            return null;
        });
        on("facility/getfacilitysystem", this::fireSystems);
        on("facility/getalltroubledesc", r -> arr(db, "troubles"));
        on("task/getmakerlist", r -> arr(db, "alarm_makers"));
        on("task/getcontentdetail", this::contentDetail);
        on("ftest/gettemplatedatav2", this::template2);
        on("contact/getworkerlist", r -> o("worker_list", arr(db, "workers")));
        on("fhelp/getlist", r -> o("fhelp_list", limit(arr(db, "help"), r.num("count", Integer.MAX_VALUE))));
        // tasks
        on("task/gettasklist", this::taskList);
        on("task/gettaskdetail", r -> { r.msg = ""; return detail(task(r.need("task_uuid"))); }); // the older screens take an empty msg as success
        on("task/updatestatus", this::updateStatus);
        on("task/gettaskdatalist", r -> {
            JsonObject t = task(r.need("task_uuid"));
            return o("task_uuid", s(t, "task_uuid"), "task_name", s(t, "task_name"), "contract_uuid", s(t, "contract_uuid"),
                    "data_list", arr(t, "data_list"), "owner_apply_pic", new JsonArray());
        });
        on("task/updatetask", this::updateTask);
        on("profile/operate_beat", r -> {
            arr(db, "heartbeats").add(o("user_uuid", s(me, "uuid"), "contract_uuid", r.get("contract_uuid"), "time", now()));
            return null;
        });
        on("contract/checkgps", this::checkGps);
        on("agora/spotcheck", this::spotCheck);
        // work log
        on("worklog/getworkloglist", this::workLogs);
        on("worklog/createworklog", this::saveWorkLog);
        // remote spot check, fence
        on("profile/meeting_call_list", r -> {
            JsonArray all = arr(db, "remote_checks");
            int limit = Math.max(1, r.num("limit", 100)), from = (Math.max(1, r.num("page", 1)) - 1) * limit;
            JsonArray page = new JsonArray();
            for (int k = from; k < Math.min(all.size(), from + limit); k++) {
                JsonObject m = all.get(k).getAsJsonObject().deepCopy();
                m.add("record_attach", attach(m.getAsJsonObject("record_attach")));
                page.add(m);
            }
            return o("total", all.size(), "list", page);
        });
        on("profile/getagoratoken", r -> {
            String room = r.need("room_no");
            for (JsonElement m : arr(db, "remote_checks"))
                if (room.equals(s(m.getAsJsonObject(), "room_no"))) m.getAsJsonObject().addProperty("is_answer", 1);
            return o("roomNum", room, "token", "rtc-" + UUID.randomUUID(), "uid", i(me, "trid", 1));
        });
        on("profile/meetingtime", r -> {
            arr(db, "meeting_times").add(o("user_uuid", s(me, "uuid"), "type", r.get("type"), "room_no", r.get("room_no"), "time", now()));
            return null;
        });
        on("profile/metting_call_return", r -> {
            JsonObject m = find(arr(db, "remote_checks"), "id", r.need("id"));
            if (m == null) throw new Fail(0, "no such id: " + r.get("id"));
            JsonObject a = r.get("attachment").isEmpty() ? new JsonObject() : GSON.fromJson(r.get("attachment"), JsonObject.class);
            for (String k : new String[]{"img_list", "audio_list", "video_list"}) arr(a, k);
            m.add("record_attach", a);
            m.addProperty("is_submit", 1);
            return null;
        });
        on("contract/getfence", r -> {
            JsonObject c = contract(r.need("contract_uuid")), f = c.getAsJsonObject("fence");
            return o("contract_uuid", s(c, "contract_uuid"), "longitude_amap", s(f, "longitude_amap"),
                    "latitude_amap", s(f, "latitude_amap"), "radius", i(f, "radius", 200));
        });
        on("profile/updatefenceevent", this::fenceEvent);
        OldApi.register(this);
    }

    /** Fills in the seeded tasks (at start and after a reset). */
    void normalizeTasks() {
        for (JsonElement t : arr(db, "tasks")) normalize(t.getAsJsonObject());
    }

    void on(String route, Function<Req, JsonElement> h) {
        routes.put(route, h);
    }

    JsonElement call(Req r) {
        Function<Req, JsonElement> h = routes.get(r.route);
        if (h == null) return null;
        me = OPEN.contains(r.route) ? null : auth(r);
        base = r.base;
        JsonElement d = h.apply(r);
        return d == null ? JsonNull.INSTANCE : d;
    }

    private JsonObject auth(Req r) {
        String uid = srv.tokens.get(r.get("token"));
        JsonObject u = uid == null ? null : find(arr(db, "users"), "uuid", uid);
        if (u == null) throw new Fail(-100, "登录已失效，请重新登录");
        return u;
    }

    JsonObject me() {
        return me;
    }

    JsonObject db() {
        return db;
    }

    // ------------------------------------------------------------------ account

    private JsonElement login(Req r) {
        String name = r.need("username"), pw = r.need("password");
        JsonObject u = find(arr(db, "users"), "username", name);
        if (u == null || !passwordOk(s(u, "password"), pw)) throw new Fail(0, "用户名或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        srv.tokens.put(token, s(u, "uuid"));
        u.addProperty("app_token", r.get("app_token"));
        r.msg = "登录成功";
        return userInfo(u, token, r);
    }

    /** The app sends MD5(MD5(password) + salt); hex case and the (old or new) salt are not pinned down. */
    private static boolean passwordOk(String plain, String sent) {
        for (String salt : new String[]{"SALT_PLACEHOLDER", "PASSWORD_SALT_PLACEHOLDER"}) {
            String inner = md5(plain);
            if (sent.equalsIgnoreCase(md5(inner + salt)) || sent.equalsIgnoreCase(md5(inner.toUpperCase() + salt))) return true;
        }
        return false;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private JsonObject userInfo(JsonObject u, String token, Req r) {
        return o("uuid", s(u, "uuid"), "token", token, "contract_uuid", s(u, "contract_uuid"), "real_name", s(u, "real_name"),
                "user_name", s(u, "username"), "phone", s(u, "phone"), "domain_name", s(u, "domain_name"),
                "user_avatar", s(u, "user_avatar"), "trid", i(u, "trid", 0), "tid", i(u, "tid", 0), "attach_server", r.base,
                "server_time", now(), "open_face", i(u, "open_face", 0), "open_meeting", i(u, "open_meeting", 0));
    }

    private JsonElement updatePwd(Req r) {
        String old = r.need("old_password"), nw = r.need("new_password");
        if (!old.equals(s(me, "password"))) throw new Fail(0, "原密码错误");
        me.addProperty("password", nw);
        r.msg = "密码修改成功";
        return null;
    }

    JsonElement config(Req r) {
        JsonObject c = db.getAsJsonObject("config");
        int v = r.num("version", 0), latest = i(c, "latest_version", 0), min = i(c, "min_version", 0);
        return o("latest_version", s(c, "latest_version"), "is_update", v < latest ? 1 : 0, "is_required", v < min ? 1 : 0,
                "app_desc", s(c, "app_desc"), "down_link", s(c, "down_link"));
    }

    // ------------------------------------------------------------------ files and face

    private static String first(Req r) {
        if (r.files.isEmpty()) throw new Fail(0, "missing field: file");
        return r.files.keySet().iterator().next();
    }

    /** Keeps an uploaded part in memory and returns its name; it is served at attach_server + "/" + name. */
    String store(Req r, String field) {
        byte[] data = r.files.get(field);
        if (data == null) throw new Fail(0, "missing field: " + field);
        String name = "up" + (++seq) + "_" + r.fileNames.getOrDefault(field, "file").replaceAll("[^A-Za-z0-9._-]", "_");
        String type = URLConnection.guessContentTypeFromName(name);
        srv.files.put(name, data);
        srv.fileTypes.put(name, type == null ? "application/octet-stream" : type);
        return name;
    }

    /** A held name (or comma list of names) as its link under attach_server; links and "" stay as they are. */
    String link(String names) {
        List<String> links = new ArrayList<>();
        for (String n : names.split(",", -1)) links.add(n.isEmpty() || n.startsWith("http") ? n : base + "/" + n);
        return String.join(",", links);
    }

    /** The attachment lists of held names, each answered as its link. */
    JsonObject attach(Iterable<String> names) {
        List<String> links = new ArrayList<>();
        for (String n : names) links.add(link(n));
        return StubServer.attach(links);
    }

    /** A held record_attach (its lists of names) answered as links. */
    JsonObject attach(JsonObject held) {
        List<String> names = new ArrayList<>();
        for (String k : new String[]{"img_list", "audio_list", "video_list"}) for (JsonElement u : list(held, k)) names.add(u.getAsString());
        return attach(names);
    }

    private JsonObject face() {
        if (!me.has("face")) me.add("face", o("id", "face-" + s(me, "uuid"), "face_img", "", "face_img_url", "",
                "cert_imgs", new JsonArray(), "status", -2, "status_zh", "未填写"));
        return me.getAsJsonObject("face");
    }

    private JsonElement faceInfo(Req r) {
        JsonObject f = face();
        int st = i(f, "status", -2);
        r.msg = st == 1 ? "人脸信息已审核通过" : st == 0 ? "人脸信息审核中" : st == -1 ? "人脸信息审核未通过，请重新提交" : "请录入人脸信息";
        return f;
    }

    private JsonElement faceSubmit(Req r) {
        String img = r.need("face_img");
        JsonArray certs = new JsonArray();
        for (String u : r.get("cert_imgs").split(",")) if (!u.isBlank()) certs.add(o("path", u, "url", link(u)));
        JsonObject f = face();
        f.addProperty("face_img", img);
        f.addProperty("face_img_url", link(img));
        f.add("cert_imgs", certs);
        f.addProperty("status", 1); // the stand-in approves at once
        f.addProperty("status_zh", "审核通过");
        r.msg = "提交成功";
        return null;
    }

    private JsonElement faceCheck(Req r) {
        String url = store(r, r.files.containsKey("file") ? "file" : first(r));
        boolean ok = i(face(), "status", -2) == 1;
        arr(db, "face_checks").add(o("user_uuid", s(me, "uuid"), "contract_uuid", r.get("contract_uuid"), "plan_uuid",
                r.get("plan_uuid"), "task_uuid", r.get("task_uuid"), "source", r.get("source"), "url", url,
                "check_result", ok ? 1 : 0, "time", now()));
        r.msg = ok ? "人脸验证通过" : "人脸验证未通过，请先录入人脸信息";
        return o("check_result", ok ? 1 : 0, "is_intercept", ok ? 0 : 1);
    }

    // ------------------------------------------------------------------ contracts, plans, facilities

    JsonObject contract(String uuid) {
        JsonObject c = find(arr(db, "contracts"), "contract_uuid", uuid);
        if (c == null) c = find(arr(db, "contracts"), "contract_sn", uuid); // some old screens send the sn
        if (c == null) throw new Fail(0, "no such contract_uuid: " + uuid);
        return c;
    }

    JsonObject plan(String uuid) {
        for (JsonElement c : arr(db, "contracts")) {
            JsonObject p = find(arr(c.getAsJsonObject(), "plans"), "plan_uuid", uuid);
            if (p != null) return p;
        }
        return null;
    }

    JsonObject planStatus(JsonObject plan) {
        if (!plan.has("facility_status")) plan.add("facility_status", new JsonObject());
        return plan.getAsJsonObject("facility_status");
    }

    JsonArray plans(JsonObject c) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(c, "plans")) {
            JsonObject p = e.getAsJsonObject();
            a.add(o("plan_uuid", s(p, "plan_uuid"), "plan_name", s(p, "plan_name"), "execute_status_str", s(p, "execute_status_str"),
                    "contract_uuid", s(c, "contract_uuid"), "contractType", s(c, "contract_type"), "plan_property", i(p, "plan_property", 1)));
        }
        return a;
    }

    private JsonElement contractList(boolean withPlans) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(db, "contracts")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject x = o("contract_uuid", s(c, "contract_uuid"), "contract_name", s(c, "contract_name"), "contract_type", s(c, "contract_type"));
            if (withPlans) x.add("plan_list", plans(c));
            a.add(x);
        }
        return o("contract_list", a, "pn", 1, "total_count", a.size());
    }

    JsonObject projectInfo(JsonObject c) {
        JsonArray ps = arr(c, "plans");
        JsonObject p = ps.size() > 0 ? ps.get(0).getAsJsonObject() : new JsonObject();
        return o("companion_uuid", s(c, "companion_uuid"), "contract_name", s(c, "contract_name"), "contract_sn", s(c, "contract_sn"),
                "contract_uuid", s(c, "contract_uuid"), "owner_uuid", s(c, "owner_uuid"), "partner_uuid", s(c, "partner_uuid"),
                "plan_uuid", s(p, "plan_uuid"), "plan_property", i(p, "plan_property", 1), "tv_id", i(c, "tv_id", 0));
    }

    private JsonElement projects() {
        JsonArray a = new JsonArray();
        for (JsonElement c : arr(db, "contracts")) a.add(projectInfo(c.getAsJsonObject()));
        return o("contract_list", a);
    }

    JsonObject facility(String uuid) {
        return find(arr(db, "facilities"), "facility_uuid", uuid);
    }

    JsonObject system(String fsUuid) {
        return find(arr(db, "systems"), "fs_uuid", fsUuid);
    }

    JsonObject type(String fsUuid, String typeUuid) {
        JsonObject sys = system(fsUuid);
        return sys == null ? null : find(arr(sys, "types"), "fs_type_uuid", typeUuid);
    }

    JsonObject testContent(String ftc) {
        return find(arr(db, "test_contents"), "ftc_uuid", ftc);
    }

    /** TestContent: {ftc_uuid, content, method, records}. */
    JsonArray testContents(JsonObject fac) {
        JsonArray a = new JsonArray();
        for (JsonElement ftc : arr(fac, "ftc")) {
            JsonObject tc = testContent(ftc.getAsString());
            if (tc != null) a.add(o("ftc_uuid", s(tc, "ftc_uuid"), "content", s(tc, "content"), "method", s(tc, "method"), "records", tc.get("records")));
        }
        return a;
    }

    /**
     * System -> type -> facility tree of a contract. planShape: PlanDetail keys (fsystem_*, ftest_content_list);
     * otherwise ProjectFacilities keys (fs_*, ftc_list). Systems and types without facilities are left out.
     */
    JsonArray systemTree(JsonObject c, Predicate<JsonObject> keep, boolean planShape) {
        return systemTree(c, keep, planShape, null);
    }

    JsonArray systemTree(JsonObject c, Predicate<JsonObject> keep, boolean planShape, JsonObject status) {
        JsonArray out = new JsonArray();
        for (JsonElement se : arr(db, "systems")) {
            JsonObject sys = se.getAsJsonObject();
            JsonArray types = new JsonArray();
            for (JsonElement te : arr(sys, "types")) {
                JsonObject ty = te.getAsJsonObject();
                JsonArray facs = new JsonArray();
                for (JsonElement fe : arr(db, "facilities")) {
                    JsonObject f = fe.getAsJsonObject();
                    if ((c != null && !s(f, "contract_uuid").equals(s(c, "contract_uuid"))) || !s(f, "fs_uuid").equals(s(sys, "fs_uuid"))
                            || !s(f, "fs_type_uuid").equals(s(ty, "fs_type_uuid")) || !keep.test(f)) continue;
                    JsonArray tcs = testContents(f);
                    if (planShape) for (JsonElement tc : tcs) { // extra keys read by the older plan screens
                        JsonObject x = tc.getAsJsonObject();
                        x.addProperty("ftest_content", s(x, "content"));
                        x.addProperty("ftest_content_uuid", s(x, "ftc_uuid"));
                        x.addProperty("execute_status", status == null ? -1 : i(status, s(f, "facility_uuid"), -1));
                        x.addProperty("location", "");
                        x.addProperty("test_date", "");
                    }
                    facs.add(o("facility_uuid", s(f, "facility_uuid"), "facility_name", s(f, "facility_name"),
                            "facility_number", i(f, "facility_number", 1), "status", 0,
                            planShape ? "ftest_content_list" : "ftc_list", tcs));
                    if (planShape) facs.get(facs.size() - 1).getAsJsonObject().addProperty("fsystem_name", s(f, "facility_name"));
                }
                if (facs.size() == 0) continue;
                JsonObject t = o("fs_type_uuid", s(ty, "fs_type_uuid"), "fs_type_name", s(ty, "fs_type_name"), "facility_list", facs);
                if (planShape) { t.addProperty("fs_uuid", s(sys, "fs_uuid")); t.addProperty("status", 0); }
                types.add(t);
            }
            if (types.size() == 0) continue;
            out.add(planShape
                    ? o("fsystem_uuid", s(sys, "fs_uuid"), "fsystem_name", s(sys, "fs_name"), "status", 0, "fs_type_list", types)
                    : o("fs_uuid", s(sys, "fs_uuid"), "fs_name", s(sys, "fs_name"), "fs_type_list", types));
        }
        return out;
    }

    /**
     * execute_status: -1 not started, -2 in a task not yet submitted, 1 done (per facility of the plan). A plan's
     * "added_detail" (systems by execute_status) is added to the answer as given.
     */
    private JsonElement planDetail(Req r) {
        JsonObject p = plan(r.need("plan_uuid"));
        if (p == null) throw new Fail(0, "no such plan_uuid: " + r.get("plan_uuid"));
        JsonObject c = null;
        for (JsonElement e : arr(db, "contracts")) if (arr(e.getAsJsonObject(), "plans").contains(p)) c = e.getAsJsonObject();
        int want = r.num("execute_status", -1);
        JsonObject st = planStatus(p);
        JsonArray detail = systemTree(c, f -> i(st, s(f, "facility_uuid"), -1) == want, true, st);
        detail.addAll(list(p.getAsJsonObject("added_detail"), "" + want));
        return o("plan_uuid", s(p, "plan_uuid"), "plan_name", s(p, "plan_name"), "contract_name", s(c, "contract_name"),
                "contract_uuid", s(c, "contract_uuid"), "is_shanxi", s(c, "is_shanxi"), "detail", detail);
    }

    JsonElement fireSystems(Req r) {
        JsonObject c = r.get("contract_uuid").isEmpty() ? null : contract(r.get("contract_uuid"));
        JsonArray out = new JsonArray();
        for (JsonElement se : systemTree(c, f -> true, false)) {
            JsonObject sys = se.getAsJsonObject();
            for (JsonElement te : arr(sys, "fs_type_list")) {
                JsonObject ty = te.getAsJsonObject();
                JsonArray facs = new JsonArray();
                for (JsonElement fe : arr(ty, "facility_list"))
                    facs.add(o("name", s(fe.getAsJsonObject(), "facility_name"), "uuid", s(fe.getAsJsonObject(), "facility_uuid")));
                out.add(o("fs_name", s(sys, "fs_name"), "fs_uuid", s(sys, "fs_uuid"), "fst_name", s(ty, "fs_type_name"),
                        "fst_uuid", s(ty, "fs_type_uuid"), "facility", facs));
            }
        }
        return out;
    }

    private JsonElement contentDetail(Req r) {
        JsonObject tc = testContent(r.need("ftc_uuid"));
        if (tc == null) throw new Fail(0, "no such ftc_uuid: " + r.get("ftc_uuid"));
        String facName = "";
        for (JsonElement f : arr(db, "facilities"))
            if (facName.isEmpty() && arr(f.getAsJsonObject(), "ftc").contains(tc.get("ftc_uuid"))) facName = s(f.getAsJsonObject(), "facility_name");
        return o("ftc_uuid", s(tc, "ftc_uuid"), "facility_name", facName, "content", s(tc, "content"), "method", s(tc, "method"),
                "record_attach", tc.has("record_attach") ? tc.get("record_attach") : attach(List.of()));
    }

    JsonElement template2(Req r) {
        JsonObject c = r.get("contract_uuid").isEmpty() ? null : contract(r.get("contract_uuid"));
        int latest = i(db.getAsJsonObject("config"), "template_version", 1);
        JsonArray content = new JsonArray();
        for (JsonElement fe : arr(db, "facilities")) {
            JsonObject f = fe.getAsJsonObject();
            if (c != null && !s(f, "contract_uuid").equals(s(c, "contract_uuid"))) continue;
            String ftest = "ft-" + s(f, "facility_uuid");
            JsonArray tests = new JsonArray();
            for (JsonElement te : testContents(f)) {
                JsonObject t = te.getAsJsonObject(), rec = t.getAsJsonObject("records").deepCopy();
                rec.addProperty("facility_uuid", s(f, "facility_uuid"));
                rec.addProperty("ftc_uuid", s(t, "ftc_uuid"));
                tests.add(o("ftc_uuid", s(t, "ftc_uuid"), "facility_uuid", s(f, "facility_uuid"), "ftest_uuid", ftest, "task_attr", 3,
                        "content", s(t, "content"), "method", s(t, "method"), "records", rec));
            }
            JsonObject ty = type(s(f, "fs_uuid"), s(f, "fs_type_uuid"));
            content.add(o("facility_name", s(f, "facility_name"), "facility_uuid", s(f, "facility_uuid"), "fs_type_name", s(ty, "fs_type_name"),
                    "fsystem_name", s(system(s(f, "fs_uuid")), "fs_name"), "ftest_uuid", ftest, "ftest_contents", tests));
        }
        return o("template_id", "tpl-" + (c == null ? "all" : s(c, "contract_uuid")), "contract_uuid", s(c, "contract_uuid"),
                "is_update", r.num("version", 0) < latest ? 1 : 0, "latest_version", latest, "content", content,
                "alarm_maker_uuid", "", "maker_name", "");
    }

    static JsonArray limit(JsonArray a, int n) {
        JsonArray out = new JsonArray();
        for (int k = 0; k < Math.min(n, a.size()); k++) out.add(a.get(k));
        return out;
    }

    // ------------------------------------------------------------------ tasks

    JsonObject task(String uuid) {
        JsonObject t = find(arr(db, "tasks"), "task_uuid", uuid);
        if (t == null || i(t, "deleted", 0) == 1) throw new Fail(0, "no such task_uuid: " + uuid);
        return t;
    }

    /** Fills every key TaskBaseInfo / TaskResponse / Task read, so seeds can stay short. */
    private void normalize(JsonObject t) {
        JsonObject c = find(arr(db, "contracts"), "contract_uuid", s(t, "contract_uuid"));
        String[][] dflt = {{"address", s(c, "address")}, {"contract_name", s(c, "contract_name")}, {"contract_sn", s(c, "contract_sn")},
                {"is_shanxi", c == null ? "0" : s(c, "is_shanxi")}, {"task_sn", "RW-" + s(t, "task_uuid")}, {"command_time", now()},
                {"command_user", ""}, {"commit_time", ""}, {"create_time", now()}, {"facility_uuid", ""}, {"mark", ""},
                {"task_name", ""}, {"task_time", now()}, {"update_time", now()}, {"contract_plan_uuid", ""}, {"submitter_photo", ""},
                {"owner_confirm_photo", ""}, {"alarm_maker_photo", ""}, {"alarm_maker_uuid", ""}, {"alarm_maker_name", ""}};
        for (String[] d : dflt) if (!t.has(d[0]) || t.get(d[0]).isJsonNull()) t.addProperty(d[0], d[1]);
        for (String k : new String[]{"complementary", "task_property", "task_attr"}) if (!t.has(k)) t.addProperty(k, 0);
        if (!t.has("tv_id")) t.addProperty("tv_id", i(c, "tv_id", 0));
        arr(t, "users");
        arr(t, "data_list");
    }

    /** The task as TaskResponse (also a superset of TaskBaseInfo and Task). */
    JsonObject detail(JsonObject t) {
        JsonObject d = t.deepCopy();
        for (String k : new String[]{"users", "ftc", "data_list", "deleted", "inspect_result"}) d.remove(k);
        for (String k : new String[]{"submitter_photo", "owner_confirm_photo", "alarm_maker_photo"}) d.addProperty(k, link(s(d, k)));
        JsonArray inspect = new JsonArray(); // older inspection screens: inspect_tfacility
        for (JsonElement e : list(t, "inspect_result")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            List<String> urls = new ArrayList<>();
            for (JsonElement u : arr(x, "record_attach")) urls.add(u.getAsString());
            x.add("record_attach", attach(urls));
            x.addProperty("facility_name", s(x, "facilityName"));
            x.addProperty("descirption", s(x, "description"));
            x.addProperty("tfacility_uuid", s(t, "task_uuid") + "_" + s(x, "facility_uuid"));
            inspect.add(x);
        }
        d.add("inspect_tfacility", inspect);
        JsonObject info = o("facility_name", "", "facility_uuid", "", "tfacility_uuid", "", "fsystem_name", "", "fsystem_uuid", "",
                "fs_type_name", "", "fs_type_uuid", "", "location", "", "description", "", "result", -1, "do_time", "",
                "environment", 0, "record_desc", "", "record_attach", attach(List.of()));
        if (t.has("tfacility_info")) for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("tfacility_info").entrySet()) info.add(e.getKey(), e.getValue());
        info.add("record_attach", attach(info.getAsJsonObject("record_attach"))); // the result's attachments, held as names
        JsonObject f = facility(s(info, "facility_uuid"));
        if (f != null) {
            if (s(info, "facility_name").isEmpty()) info.addProperty("facility_name", s(f, "facility_name"));
            info.addProperty("fsystem_uuid", s(f, "fs_uuid"));
            info.addProperty("fsystem_name", s(system(s(f, "fs_uuid")), "fs_name"));
            info.addProperty("fs_type_uuid", s(f, "fs_type_uuid"));
            info.addProperty("fs_type_name", s(type(s(f, "fs_uuid"), s(f, "fs_type_uuid")), "fs_type_name"));
        }
        d.add("tfacility_info", info);
        d.add("test_tfacility", testFacilities(t));
        return d;
    }

    /** test_tfacility: the submitted test_result if any, else the template items the task was created with. */
    private JsonArray testFacilities(JsonObject t) {
        JsonArray out = new JsonArray();
        if (t.has("test_result")) {
            for (JsonElement fe : t.getAsJsonArray("test_result")) {
                JsonObject fd = fe.getAsJsonObject();
                JsonArray contents = new JsonArray();
                for (JsonElement te : fd.has("ftest_contents") && fd.get("ftest_contents").isJsonArray() ? fd.getAsJsonArray("ftest_contents") : new JsonArray()) {
                    JsonObject ft = te.getAsJsonObject();
                    JsonArray recs = new JsonArray();
                    for (JsonElement re : arr(ft, "records")) {
                        JsonObject rec = re.getAsJsonObject().deepCopy();
                        List<String> urls = new ArrayList<>();
                        for (JsonElement u : arr(rec, "record_attach")) urls.add(u.getAsString());
                        for (String k : new String[]{"images", "voices", "videos", "complete", "photo_time"}) rec.remove(k);
                        rec.add("record_attach", attach(urls));
                        JsonObject seed = testContent(s(ft, "ftc_uuid"));
                        rec.addProperty("testr_uuid", s(t, "task_uuid") + "_" + s(fd, "facility_uuid") + "_" + s(ft, "ftc_uuid"));
                        rec.addProperty("content", s(ft, "content").isEmpty() ? s(seed, "content") : s(ft, "content"));
                        if (!rec.has("judge")) rec.addProperty("judge", s(seed == null ? null : seed.getAsJsonObject("records"), "judge"));
                        recs.add(rec);
                    }
                    JsonObject seed = testContent(s(ft, "ftc_uuid"));
                    contents.add(o("ftc_uuid", s(ft, "ftc_uuid"), "content", s(ft, "content").isEmpty() ? s(seed, "content") : s(ft, "content"),
                            "method", s(ft, "method").isEmpty() ? s(seed, "method") : s(ft, "method"), "test_record", recs));
                }
                out.add(facResp(s(t, "task_uuid"), s(fd, "facility_uuid"), fd, contents));
            }
        } else if (t.has("ftc")) {
            JsonArray ftc = t.getAsJsonArray("ftc");
            for (JsonElement fe : arr(db, "facilities")) {
                JsonObject f = fe.getAsJsonObject();
                if (!s(f, "contract_uuid").equals(s(t, "contract_uuid"))) continue;
                JsonArray contents = new JsonArray();
                for (JsonElement te : testContents(f)) {
                    JsonObject tc = te.getAsJsonObject(), rec = tc.getAsJsonObject("records");
                    if (!ftc.contains(tc.get("ftc_uuid"))) continue;
                    JsonArray items = new JsonArray();
                    for (JsonElement it : arr(rec, "item")) { JsonObject x = it.getAsJsonObject().deepCopy(); x.addProperty("item_value", ""); items.add(x); }
                    contents.add(o("ftc_uuid", s(tc, "ftc_uuid"), "content", s(tc, "content"), "method", s(tc, "method"), "test_record",
                            strsOf(o("ftcr_uuid", s(rec, "ftcr_uuid"), "judge", s(rec, "judge"), "attachment", s(rec, "attachment"), "item", items,
                                    "is_test", "", "reason", "", "result", "", "judge_value", "", "work_record", "", "start_time", "",
                                    "sub_time", "", "record_attach", attach(List.of())))));
                }
                if (contents.size() > 0) out.add(facResp(s(t, "task_uuid"), s(f, "facility_uuid"), f, contents));
            }
        }
        return out;
    }

    private static JsonArray strsOf(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** FacilityResponseData; names come from the given object (FacilityData) or the seed facility. */
    private JsonObject facResp(String taskUuid, String uuid, JsonObject given, JsonArray contents) {
        JsonObject f = facility(uuid);
        String fs = s(f, "fs_uuid"), ft = s(f, "fs_type_uuid");
        String name = s(given, "facility_name").isEmpty() ? s(f, "facility_name") : s(given, "facility_name");
        String sysName = s(given, "fsystem_name").isEmpty() ? s(system(fs), "fs_name") : s(given, "fsystem_name");
        String typeName = s(given, "fs_type_name").isEmpty() ? s(type(fs, ft), "fs_type_name") : s(given, "fs_type_name");
        return o("tfacility_uuid", taskUuid + "_" + uuid, "facility_name", name, "facility_uuid", uuid, "facility_number", i(given, "facility_number", i(f, "facility_number", 1)),
                "fs_type_name", typeName, "fs_type_uuid", ft, "fsystem_name", sysName, "fsystem_uuid", fs,
                "content_list", o("facility_name", name, "facility_uuid", uuid, "content_list", contents));
    }

    /** request_flag: 0/2 pending (status 2,3,4); 1, 7 and the query page's others submitted (5,6,-1); count: the most tasks returned. */
    private JsonElement taskList(Req r) {
        int flag = r.num("request_flag", 1);
        String from = r.get("start_time"), to = r.get("end_time");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(db, "tasks")) {
            JsonObject t = e.getAsJsonObject();
            int st = i(t, "task_status", 0);
            String day = s(t, "task_time").length() >= 10 ? s(t, "task_time").substring(0, 10) : s(t, "task_time");
            boolean byFlag = flag == 0 || flag == 2 ? st == 2 || st == 3 || st == 4 : st == 5 || st == 6 || st == -1;
            if (i(t, "deleted", 0) == 1 || !arr(t, "users").contains(me.get("uuid")) || !byFlag) continue;
            if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to.length() > 10 ? to.substring(0, 10) : to) > 0)) continue;
            out.add(detail(t));
        }
        return o("task_list", limit(out, r.num("count", Integer.MAX_VALUE)));
    }

    /** status_type: 2 receive (-> 3), 4 or 1 execute / modify (-> 4), 3 delete; others leave the status. Empty msg: success. */
    private JsonElement updateStatus(Req r) {
        JsonObject t = task(r.need("task_uuid"));
        int type = Integer.parseInt(r.need("status_type").trim());
        if (type == 2) t.addProperty("task_status", 3);
        if (type == 4 || type == 1) t.addProperty("task_status", 4);
        if (type == 3) {
            t.addProperty("deleted", 1);
            markPlan(t, -2, -1);
        }
        t.addProperty("update_time", now());
        r.msg = "";
        return null;
    }

    /** Moves the plan facilities covered by the task from one plan status to another (to=1 always applies). */
    private void markPlan(JsonObject t, int from, int to) {
        JsonObject plan = plan(s(t, "contract_plan_uuid"));
        if (plan == null) return;
        JsonObject st = planStatus(plan);
        List<String> facs = new ArrayList<>();
        if (t.has("test_result")) for (JsonElement f : t.getAsJsonArray("test_result")) facs.add(s(f.getAsJsonObject(), "facility_uuid"));
        else for (JsonElement fe : arr(db, "facilities"))
            for (JsonElement ftc : arr(fe.getAsJsonObject(), "ftc"))
                if (list(t, "ftc").contains(ftc) && s(fe.getAsJsonObject(), "contract_uuid").equals(s(t, "contract_uuid"))) facs.add(s(fe.getAsJsonObject(), "facility_uuid"));
        for (String f : facs) if (to == 1 || i(st, f, -1) == from) st.addProperty(f, to);
    }

    /** One route for create (no or unknown task_uuid) and for submitting results of an existing task. */
    JsonElement updateTask(Req r) {
        String id = r.get("task_uuid");
        JsonObject t = id.isEmpty() ? null : find(arr(db, "tasks"), "task_uuid", id);
        if (t == null) t = newTask(r, id);
        String[][] map = {{"name", "task_name"}, {"owner_confirm_photo", "owner_confirm_photo"}, {"submitter_photo", "submitter_photo"},
                {"alarm_maker_photo", "alarm_maker_photo"}, {"alarm_maker_uuid", "alarm_maker_uuid"}, {"latitude", "latitude"}, {"longitude", "longitude"}, {"address", "address"}};
        for (String[] m : map) if (r.p.containsKey(m[0])) t.addProperty(m[1], r.get(m[0]));
        String[][] ints = {{"type", "task_type"}, {"property", "task_property"}, {"task_attr", "task_attr"}, {"complementary", "complementary"}};
        for (String[] m : ints) if (!r.get(m[0]).isEmpty()) t.addProperty(m[1], r.num(m[0], 0));
        if (r.p.containsKey("alarm_maker_uuid")) t.addProperty("alarm_maker_name", s(find(arr(db, "alarm_makers"), "uuid", r.get("alarm_maker_uuid")), "maker_name"));
        boolean submitted = false;
        for (String k : new String[]{"recheck_result", "repair_result"}) {
            if (r.get(k).isEmpty()) continue;
            JsonObject res = GSON.fromJson(r.get(k), JsonObject.class), info = t.has("tfacility_info") ? t.getAsJsonObject("tfacility_info") : new JsonObject();
            List<String> urls = new ArrayList<>();
            for (JsonElement u : arr(res, "record_attach")) urls.add(u.getAsString());
            res.add("record_attach", StubServer.attach(urls)); // held as names
            if (res.has("faclity_name")) res.add("facility_name", res.remove("faclity_name"));
            for (Map.Entry<String, JsonElement> e : res.entrySet()) info.add(e.getKey(), e.getValue());
            t.add("tfacility_info", info);
            t.addProperty("facility_uuid", s(info, "facility_uuid"));
            submitted = true;
        }
        if (!r.get("inspect_result").isEmpty()) {
            t.add("inspect_result", GSON.fromJson(r.get("inspect_result"), JsonArray.class));
            submitted = true;
        }
        if (!r.get("test_result").isEmpty()) {
            markPlan(t, -2, -1); // facilities picked at creation but left out of the result go back to "not started"
            t.add("test_result", GSON.fromJson(r.get("test_result"), JsonArray.class));
            markPlan(t, 0, 1);
            submitted = true;
        }
        if (submitted) {
            t.addProperty("task_status", 5);
            t.addProperty("commit_time", now());
        }
        t.addProperty("update_time", now());
        r.msg = submitted ? "提交成功" : "ok";
        return detail(t);
    }

    private JsonObject newTask(Req r, String id) {
        JsonObject c = contract(r.need("contract_uuid"));
        r.need("name");
        r.need("type");
        JsonArray users = new JsonArray();
        users.add(s(me, "uuid"));
        if (r.get("user_list").startsWith("["))
            for (JsonElement u : GSON.fromJson(r.get("user_list"), JsonArray.class)) if (!users.contains(u)) users.add(u);
        JsonObject t = o("task_uuid", id.isEmpty() ? "t-" + UUID.randomUUID().toString().substring(0, 8) : id, "task_status", 4,
                "contract_uuid", s(c, "contract_uuid"), "contract_plan_uuid", r.get("plan_uuid"), "command_user", s(me, "real_name"),
                "task_property", 3, "users", users);
        if (r.get("ftest_content_uuid").startsWith("[")) t.add("ftc", GSON.fromJson(r.get("ftest_content_uuid"), JsonArray.class));
        normalize(t);
        arr(db, "tasks").add(t);
        markPlan(t, -1, -2);
        return t;
    }

    private JsonElement checkGps(Req r) {
        JsonObject f = contract(r.need("contract_uuid")).getAsJsonObject("fence");
        double lat = Double.parseDouble(r.need("latitude")), lng = Double.parseDouble(r.need("longitude"));
        double la = Double.parseDouble(s(f, "latitude_amap")), ln = Double.parseDouble(s(f, "longitude_amap"));
        double dLat = Math.toRadians(la - lat), dLng = Math.toRadians(ln - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(dLng / 2), 2);
        long meters = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        boolean inside = meters <= i(f, "radius", 200);
        r.msg = inside ? "位置正常" : "当前位置距项目约" + meters + "米，不在项目范围内，是否继续提交？";
        return new JsonPrimitive(inside ? 1 : -1);
    }

    /** When the contract is marked for spot checks, a remote-check message is queued for the list call. */
    private JsonElement spotCheck(Req r) {
        JsonObject c = contract(r.need("contract_uuid"));
        String sysName = "";
        JsonArray tree = systemTree(c, f -> true, false);
        if (tree.size() > 0) sysName = s(tree.get(0).getAsJsonObject(), "fs_name");
        int check = i(c, "spot_check", 0);
        if (check == 1) {
            int n = ++seq;
            arr(db, "remote_checks").add(o("id", "rc-" + n, "create_time", now(), "content", "远程抽查：" + s(c, "contract_name") + " " + sysName,
                    "is_end", -1, "room_no", "room-" + n, "remark", "task " + r.get("task_uuid"), "is_answer", 1, "is_submit", 0,
                    "record_attach", attach(List.of())));
        }
        return o("is_check", check, "fireagency_name", s(c, "fireagency_name"), "fsystem_name", sysName);
    }

    // ------------------------------------------------------------------ work log, fence

    JsonElement workLogs(Req r) {
        String from = r.get("start_time"), to = r.get("end_time"), type = r.get("type");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(db, "worklogs")) {
            JsonObject w = e.getAsJsonObject();
            String day = s(w, "log_time");
            if (!s(w, "user_uuid").equals(s(me, "uuid")) || (!type.isEmpty() && !type.equals(s(w, "type")))) continue;
            if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) continue;
            JsonArray cs = new JsonArray();
            for (JsonElement cu : arr(w, "contract_uuids")) {
                JsonObject c = find(arr(db, "contracts"), "contract_uuid", cu.getAsString());
                if (c != null) cs.add(projectInfo(c));
            }
            List<String> urls = new ArrayList<>();
            for (JsonElement u : arr(w, "attach")) urls.add(u.getAsString());
            out.add(o("worklog_uuid", s(w, "worklog_uuid"), "user_name", s(me, "real_name"), "log_time", day, "content", s(w, "content"),
                    "type", i(w, "type", 1), "update_time", s(w, "update_time").isEmpty() ? day : s(w, "update_time"),
                    "contract_list", cs, "attach_list", attach(urls)));
        }
        return o("worklog_list", limit(out, r.num("count", Integer.MAX_VALUE)));
    }

    JsonElement saveWorkLog(Req r) {
        String content = r.need("content"), day = r.need("log_time");
        JsonObject w = r.get("worklog_uuid").isEmpty() ? null : find(arr(db, "worklogs"), "worklog_uuid", r.get("worklog_uuid"));
        if (w == null) {
            w = o("worklog_uuid", "wl-" + (++seq), "user_uuid", s(me, "uuid"), "type", r.num("type", 1));
            arr(db, "worklogs").add(w);
        }
        w.addProperty("content", content);
        w.addProperty("log_time", day);
        w.addProperty("update_time", now());
        List<String> cs = new ArrayList<>();
        for (String c : r.get("contract_uuid").split(",")) if (!c.isBlank()) cs.add(c.trim());
        w.add("contract_uuids", strs(cs));
        String a = r.get("attach");
        w.add("attach", a.startsWith("[") ? GSON.fromJson(a, JsonArray.class) : strs(Arrays.asList(a.isEmpty() ? new String[0] : a.split(","))));
        return new JsonPrimitive(s(w, "worklog_uuid"));
    }

    private JsonElement fenceEvent(Req r) {
        JsonArray events = arr(db, "fence_events");
        if (!r.get("event_data").isEmpty()) {
            for (JsonElement e : GSON.fromJson(r.get("event_data"), JsonArray.class)) events.add(e);
        } else {
            events.add(o("uuid", s(me, "uuid"), "contract_uuid", r.need("contract_uuid"), "event", r.need("event"),
                    "event_time", r.get("event_time"), "monitored_person", r.get("monitored_person")));
        }
        return null;
    }
}
