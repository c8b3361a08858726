package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

/**
 * Routes only the older Java screens call (methods missing from ApiService). Most older calls reuse
 * a route of Api whose reply is a superset of the older bean; these are the ones with their own
 * shape. "tfacility_uuid" is "taskUuid_facilityUuid" as handed out in task details.
 */
final class OldApi {
    static void register(Api a) {
        // TemplateData: the V2 template over all contracts when none is given, its items of type "5"
        // (choice and note, which the older template does not know) as the older choice "3"
        a.on("ftest/gettemplatedata", r -> {
            JsonObject t = a.template2(r).getAsJsonObject();
            for (JsonElement f : arr(t, "content")) for (JsonElement c : arr(f.getAsJsonObject(), "ftest_contents"))
                for (JsonElement it : arr(c.getAsJsonObject().getAsJsonObject("records"), "item"))
                    if ("5".equals(s(it.getAsJsonObject(), "item_type"))) it.getAsJsonObject().addProperty("item_type", "3");
            return t;
        });
        // AdvertiseInfo: data.json's advertise; its picture, a file beside data.json, served as an upload
        a.on("system/advertise", r -> {
            JsonObject ad = a.db().getAsJsonObject("advertise");
            try {
                r.files.put("pic", Files.readAllBytes(Paths.get(dataPath()).resolveSibling(s(ad, "pic"))));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            r.fileNames.put("pic", s(ad, "pic"));
            return o("pic_url", a.link(a.store(r, "pic")), "advertise_url", s(ad, "advertise_url"), "second", i(ad, "second", 3), "status", 1);
        });
        // List<TaskBaseInfo> for ids sent as a comma list or a JSON array
        a.on("task/gettasksbyuuid", r -> {
            JsonArray out = new JsonArray();
            for (String id : r.need("task_uuids").replaceAll("[\\[\\]\"]", "").split(","))
                if (!id.isBlank() && find(arr(a.db(), "tasks"), "task_uuid", id.trim()) != null) out.add(a.detail(a.task(id.trim())));
            return out;
        });
        // FacData: every facility (of a contract when given) with its check / inspect method
        a.on("facility/getfacilitylist", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement fe : arr(a.db(), "facilities")) {
                JsonObject f = fe.getAsJsonObject();
                if (!r.get("contract_uuid").isEmpty() && !r.get("contract_uuid").equals(s(f, "contract_uuid"))) continue;
                JsonArray tcs = a.testContents(f);
                JsonObject tc = tcs.size() > 0 ? tcs.get(0).getAsJsonObject() : new JsonObject();
                out.add(o("facility_uuid", s(f, "facility_uuid"), "facility_name", s(f, "facility_name"),
                        "check_method", s(tc, "method"), "inspect_method", s(tc, "content")));
            }
            return o("facility_list", out);
        });
        // FacilityResponds: check / patrol standards, one per facility
        a.on("facility/getstandardlist", r -> {
            JsonArray check = new JsonArray(), prowl = new JsonArray();
            for (JsonElement fe : Api.limit(arr(a.db(), "facilities"), r.num("count", Integer.MAX_VALUE))) {
                JsonObject f = fe.getAsJsonObject();
                JsonArray tcs = a.testContents(f);
                String remark = tcs.size() > 0 ? s(tcs.get(0).getAsJsonObject(), "method") : "";
                check.add(o("fcheck_uuid", "chk-" + s(f, "facility_uuid"), "facility_uuid", s(f, "facility_uuid"),
                        "facility_name", s(f, "facility_name"), "remark", remark, "update_time", "2024-01-01 00:00:00"));
                prowl.add(o("fprowl_uuid", "prw-" + s(f, "facility_uuid"), "facility_uuid", s(f, "facility_uuid"),
                        "facility_name", s(f, "facility_name"), "remark", remark, "update_time", "2024-01-01 00:00:00"));
            }
            return o("fcheck_list", check, "fprowl_list", prowl);
        });
        // PlanTaskInfo: the plan's whole system tree under one date row
        a.on("contract/plancontent", r -> {
            JsonObject p = a.plan(r.need("plan_uuid"));
            if (p == null) throw new Fail(0, "no such plan_uuid: " + r.get("plan_uuid"));
            JsonObject c = null;
            for (JsonElement e : arr(a.db(), "contracts")) if (arr(e.getAsJsonObject(), "plans").contains(p)) c = e.getAsJsonObject();
            JsonArray detail = new JsonArray();
            detail.add(o("test_date", now().substring(0, 10), "fsystem_list", a.systemTree(c, f -> true, true, a.planStatus(p))));
            return o("plan_uuid", s(p, "plan_uuid"), "plan_name", s(p, "plan_name"), "detail", detail);
        });
        // PreTemplate: the test contents of one task facility (or of a plain facility uuid)
        a.on("task/gettestcontent", r -> {
            String[] tf = split(r.need("tfacility_uuid"));
            JsonObject f = a.facility(tf[1]);
            JsonArray list = new JsonArray();
            for (JsonObject ft : tests(a, tf))
                list.add(o("ftc_uuid", s(ft, "ftc_uuid"), "content", s(ft, "content"), "method", s(ft, "method"), "tfacility_uuid", r.get("tfacility_uuid")));
            if (list.size() == 0 && f != null) for (JsonElement tc : a.testContents(f)) {
                JsonObject x = tc.getAsJsonObject();
                list.add(o("ftc_uuid", s(x, "ftc_uuid"), "content", s(x, "content"), "method", s(x, "method"), "tfacility_uuid", r.get("tfacility_uuid")));
            }
            return o("facility_name", s(f, "facility_name"), "facility_uuid", tf[1], "content_list", list);
        });
        // List<PreMeasureTaskRecorder>: the submitted records of one test content of a task facility
        a.on("task/gettestrecord", r -> {
            String[] tf = split(r.need("tfacility_uuid"));
            String ftc = r.need("ftc_uuid");
            JsonArray out = new JsonArray();
            for (JsonObject ft : tests(a, tf)) {
                if (!ftc.equals(s(ft, "ftc_uuid"))) continue;
                for (JsonElement re : arr(ft, "records")) {
                    JsonObject rec = re.getAsJsonObject();
                    List<String> urls = new ArrayList<>();
                    for (JsonElement u : arr(rec, "record_attach")) urls.add(u.getAsString());
                    out.add(o("testr_uuid", String.join("_", tf) + "_" + ftc, "is_test", s(rec, "is_test"), "reason", s(rec, "reason"),
                            "content", s(ft, "content"), "result", s(rec, "result"), "judge_value", s(rec, "judge_value"),
                            "work_record", s(rec, "work_record"), "sub_time", s(rec, "sub_time"), "record_attach", a.attach(urls),
                            "item", arr(rec, "item"), "judge", s(rec, "judge")));
                }
            }
            return out;
        });
    }

    /** "task_facility" -> {task, facility}; a bare facility uuid -> {"", facility}. */
    private static String[] split(String tf) {
        int k = tf.indexOf('_');
        return k < 0 ? new String[]{"", tf} : new String[]{tf.substring(0, k), tf.substring(k + 1)};
    }

    /** The submitted ftest_contents of a facility in a task's test_result. */
    private static List<JsonObject> tests(Api a, String[] tf) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject t = tf[0].isEmpty() ? null : find(arr(a.db(), "tasks"), "task_uuid", tf[0]);
        if (t != null) for (JsonElement fe : list(t, "test_result"))
            if (tf[1].equals(s(fe.getAsJsonObject(), "facility_uuid")))
                for (JsonElement te : arr(fe.getAsJsonObject(), "ftest_contents")) {
                    JsonObject ft = te.getAsJsonObject().deepCopy(), seed = a.testContent(s(ft, "ftc_uuid"));
                    for (String k : new String[]{"content", "method"}) if (s(ft, k).isEmpty()) ft.addProperty(k, s(seed, k));
                    for (JsonElement re : arr(ft, "records"))
                        if (s(re.getAsJsonObject(), "judge").isEmpty() && seed != null)
                            re.getAsJsonObject().addProperty("judge", s(seed.getAsJsonObject("records"), "judge"));
                    out.add(ft);
                }
        return out;
    }
}
