/*
 * Drives the measurement-task screens end to end under Robolectric against the test server. Each
 * test seeds a plan task through planTask, opens the activity on it, taps through rows that row()
 * lays out, and polls with waitUntil for the next fragment, the stored task or the server state.
 * Commits go through commitAt, which sets the device's last GPS fix before the tap and delivers
 * the same point after it. Results are checked three ways: by the latest toast, by the local copy
 * through stored (null once a commit succeeds) and by the server's copy through atServer. One test
 * binds the record item adapter directly to check row reuse, and another walks the supplement
 * activity, which gets its task as JSON in the intent.
 */
package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlerio.reliancesmartfire.common.delegates.TypeViewHolder;
import com.zenlerio.reliancesmartfire.common.update.CommitPositioningDialog;
import com.zenlerio.reliancesmartfire.data.XmfDatabase;
import com.zenlerio.reliancesmartfire.model.ItemData;
import com.zenlerio.reliancesmartfire.model.Task;
import com.zenlerio.reliancesmartfire.ui.work.measuretask.Level1Fragment;
import com.zenlerio.reliancesmartfire.ui.work.measuretask.Level2Fragment;
import com.zenlerio.reliancesmartfire.ui.work.measuretask.MeasureTaskActivity;
import com.zenlerio.reliancesmartfire.ui.work.measuretask.level3.Level3Fragment;
import com.zenlerio.reliancesmartfire.ui.work.measuretask.level3.RecordItemAdapter;
import com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement.NoPlanLevel1Fragment;
import com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement.SupplementLevel2Fragment;
import com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement.SupplementMeasureTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Carrying out a plan test (measurement) task: level 1 lists the facilities, level 2 the tests of
 * one, level 3 records a test and saves it; committing takes a GPS fix, asks the server whether
 * it lies at the project, uploads the photos and sends the result, then drops the local copy.
 */
public class MeasureTaskTest extends ServerBackedTest {

    /** A GPS (WGS84) fix that the location client turns into a point at the fence of contract c-0001. */
    private static final double LAT = 39.91513, LNG = 116.39089;

    /**
     * Runs before every test. The database handle is dropped first, so the inserts and lookups
     * that follow use a fresh instance; then location is started and the user logs in.
     */
    @Before
    public void logIn() {
        XmfDatabase.Companion.nullDatabase(); // this test's own database
        startLocationOnce();
        logIn(USER, PASSWORD);
    }

    /** A photo as the camera writes it. */
    private static String photo(String name) {
        // Each task id gives its own self and sign file names in the app's external files
        // directory, so tasks never share a photo path. A write failure fails the test at once
        // instead of leaving a path with no file.
        File f = new File(app().getExternalFilesDir(null), name);
        try {
            Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f.getAbsolutePath();
    }

    /**
     * A plan task as task creation stores it: one facility with one test of one record, whose
     * items are one of each kind (text, number, choice, drop-down, yes/no with a note).
     */
    private static Task planTask(String id, boolean selfie) {
        // Gson's String parsing is lenient, so unquoted names and single quotes are accepted.
        // selfie becomes the checked flag of the one submitter photo, while the sign photo is
        // always checked. The five items have item_type '1' to '5', and the drop-down's options
        // are separated by a newline. The fifth item and the record's complete flag start empty or
        // false, and the first test fills both in.
        String json = "{task_uuid:'" + id + "',task_name:'年度测试',contract_uuid:'c-0001',contract_name:'一号办公楼消防维保',"
                + "contract_plan_uuid:'p-0001',planName:'年度维保计划',task_type:5,taskTime:'2024-03-01 08:30:00',"
                + "committerSelfPhotos:[{photo:'" + photo(id + "-self.jpg") + "',checked:" + selfie + "}],"
                + "signPhotos:[{photo:'" + photo(id + "-sign.jpg") + "',checked:true}],alarmPhotos:[],"
                + "alarm_maker_uuid:'4ac30901-a43c-a9e4-d33a-fa4724006c75',alarm_maker_name:'无',"
                + "task_property:3,task_status:4,complementary:0,task_attr:3,preview:false,taskRoot:'PLAN',is_shanxi:'0',"
                + "facilitySystems:[{fsystem_uuid:'s-1',name:'火灾自动报警系统',type:'报警系统',fs_type_uuid:'st-1',list:[{"
                + "facility_name:'感烟探测器',facility_uuid:'f-0001',facility_number:3,fs_type_name:'报警系统',fsystem_name:'火灾自动报警系统',ftest_uuid:'',"
                + "ftest_contents:[{ftc_uuid:'ftc-01',content:'外观及安装检查',method:'目测检查',records:[{ftcr_uuid:'ftcr-01',judge:'',attachment:'',is_attached:0,"
                + "item:[{item_title:'说明',item_type:'1',left_option:'完好',right_option:'',item_value:''},"
                + "{item_title:'检查数量',item_type:'2',left_option:'',right_option:'',item_value:'3'},"
                + "{item_title:'外观完好',item_type:'3',left_option:'是',right_option:'否',item_value:'是'},"
                + "{item_title:'类型',item_type:'4',left_option:'点型\\n线型',right_option:'',item_value:'点型'},"
                + "{item_title:'有无遮挡',item_type:'5',left_option:'',right_option:'',item_value:''}],"
                + "is_test:'1',reason:'',result:'',judge_value:'',work_record:'',start_time:'',sub_time:'',photo_time:0,"
                + "images:[],voices:[],videos:[],record_attach:[],complete:false,is_shanxi:'0'}]}]}]}]}";
        Task task = new Gson().fromJson(json, Task.class);
        // The parsed task is returned after insertion, so a caller can change it and insert it
        // again, as commitAwayFromTheProjectAsksFirst does.
        query(() -> {
            XmfDatabase.Companion.instance().taskDao().insert(task);
            return null;
        });
        return task;
    }

    private static Task stored(String id) {
        // Gives null once the row is gone, which is how the commit tests see the local copy
        // dropped.
        return query(() -> XmfDatabase.Companion.instance().taskDao().one(id));
    }

    private static JsonObject atServer(String id) {
        // Reads under the server's lock and returns a deep copy, so later server work cannot
        // change what a test asserts on. Null means no task with that id reached the server.
        synchronized (server) {
            for (JsonElement e : server.state().getAsJsonArray("tasks"))
                if (e.getAsJsonObject().get("task_uuid").getAsString().equals(id)) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    private static Fragment current(FragmentActivity a) {
        // Every level is placed in fragMain, so the fragment found there tells which level is
        // showing.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragMain);
    }

    /** Lays the list out so that its rows exist, and gives the row at position. */
    private static View row(RecyclerView list, int position) {
        // Rows exist only after measure and layout, and findViewByPosition gives null for
        // positions that are not laid out. A fixed 1080 by 4000 box leaves room for all five item
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static MeasureTaskActivity open(String id) {
        Intent intent = new Intent(app(), MeasureTaskActivity.class).putExtra("taskId", id);
        // Returns only when Level 1 sits in the container with its view made, so callers may use
        // requireView straight away.
        MeasureTaskActivity a = Robolectric.buildActivity(MeasureTaskActivity.class, intent).setup().get();
        waitUntil(() -> current(a) instanceof Level1Fragment && ((Level1Fragment) current(a)).getView() != null);
        return a;
    }

    /** The commit button is tapped where the device's GPS has (and last had) a fix at the given point. */
    private static void commitAt(MeasureTaskActivity a, double lat, double lng) {
        // Accuracy of 5 metres and current wall and elapsed times make the fix fresh and precise.
        // The same point is both the last known GPS location and the update delivered after the
        // tap, so the commit gets this position from either source.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The current fragment must be a level showing tvCommit; every caller taps it on Level 1.
        current(a).requireView().findViewById(R.id.tvCommit).performClick();
        deliverLocation(lat, lng);
    }

    @Test
    public void levelsRecordATestAndCommitSendsTheResult() {
        planTask("mt-1", true);
        MeasureTaskActivity a = open("mt-1");
        View level1 = current(a).requireView();
        waitUntil(() -> ((TextView) level1.findViewById(R.id.tvTaskName)).getText().toString().equals("年度测试"));
        View system = row(level1.findViewById(R.id.facilityList), 0);
        assertEquals("火灾自动报警系统", ((TextView) system.findViewById(R.id.tvSystemName)).getText().toString());
        View facility = row(system.findViewById(R.id.recyclerViewFacility), 0);
        // A facility with no saved record shows the not-recorded status and the delete control.
        assertEquals("未记录", ((TextView) facility.findViewById(R.id.tvRecordStatus)).getText().toString());
        assertEquals(View.VISIBLE, facility.findViewById(R.id.tvRecordDelete).getVisibility());

        facility.findViewById(R.id.tvRecordDetail).performClick();
        waitUntil(() -> current(a) instanceof Level2Fragment && current(a).getView() != null);
        RecyclerView tests = current(a).requireView().findViewById(R.id.contentList);
        // The one test row opens Level 3 for that test's record.
        row(tests, 0).performClick();
        waitUntil(() -> current(a) instanceof Level3Fragment && current(a).getView() != null);
        View level3 = current(a).requireView();
        assertEquals("外观及安装检查", ((TextView) level3.findViewById(R.id.tvFacilityContent)).getText().toString());
        View record = row(level3.findViewById(R.id.recordList), 0);
        RecyclerView items = record.findViewById(R.id.recyclerView);
        // One row for each item kind that planTask stores.
        assertEquals(5, items.getAdapter().getItemCount());
        assertEquals(View.GONE, record.findViewById(R.id.groupBind).getVisibility()); // the record has no judgement
        // Position 4 is the fifth item, the yes/no with a note, which starts unanswered.
        row(items, 4).findViewById(R.id.rbLeft).performClick(); // 有无遮挡: 是

        // Submitting returns to Level 2 and marks the record complete. The fifth item's value is
        // saved as a JSON string, with check_value "1" for the left choice.
        level3.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> current(a) instanceof Level2Fragment);
        waitUntil(() -> stored("mt-1").getFacilitySystems().get(0).getList().get(0).getTests().get(0).getRecords().get(0).getComplete());
        String typeFive = stored("mt-1").getFacilitySystems().get(0).getList().get(0).getTests().get(0).getRecords().get(0).getItems().get(4).getValue();
        assertTrue(typeFive, typeFive.contains("\"check_value\":\"1\""));

        a.onBackPressed();
        waitUntil(() -> current(a) instanceof Level1Fragment && current(a).getView() != null);
        // The one facility system is listed once, however many facilities or tests it has.
        assertEquals(1, ((RecyclerView) current(a).requireView().findViewById(R.id.facilityList)).getAdapter().getItemCount()); // the system once
        // This point lies at the project, so no confirmation is asked and the commit goes straight
        // through.
        commitAt(a, LAT, LNG);
        waitUntil(() -> "任务提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> stored("mt-1") == null);

        JsonObject sent = atServer("mt-1");
        assertNotNull(sent);
        // The server holds status 5 while the stored task had 4. Both photo fields are non-empty
        // after upload, and the test result names the facility f-0001.
        assertEquals(5, sent.get("task_status").getAsInt());
        assertFalse(sent.get("submitter_photo").getAsString().isEmpty());
        assertFalse(sent.get("owner_confirm_photo").getAsString().isEmpty());
        assertTrue(sent.get("test_result").toString().contains("f-0001"));
    }

    @Test
    public void commitAwayFromTheProjectAsksFirst() {
        Task task = planTask("mt-2", true);
        // The record is marked complete and inserted again, so the commit can be tried without
        // recording through Level 3.
        task.getFacilitySystems().get(0).getList().get(0).getTests().get(0).getRecords().get(0).setComplete(true);
        query(() -> {
            XmfDatabase.Companion.instance().taskDao().insert(task);
            return null;
        });
        MeasureTaskActivity a = open("mt-2");
        // The dialog must show and the server must still have no copy, which shows that nothing is
        // sent before the user confirms.
        commitAt(a, 40.0, 116.5); // some kilometres away
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommitPositioningDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tvContent)).getText().toString().contains("不在项目范围内"));
        assertNull(atServer("mt-2"));

        // Confirming sends the task as usual: success toast, local copy dropped, status 5 on the
        // server.
        dialog.findViewById(R.id.tvOk).performClick();
        waitUntil(() -> "任务提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> stored("mt-2") == null);
        assertEquals(5, atServer("mt-2").get("task_status").getAsInt());
    }

    @Test
    public void commitWithoutTheSelfieIsRefused() {
        // The only submitter photo is unchecked. The refusal toast is checked with no waiting, the
        // local task stays and nothing reaches the server.
        planTask("mt-3", false);
        MeasureTaskActivity a = open("mt-3");
        current(a).requireView().findViewById(R.id.tvCommit).performClick();
        assertEquals("请上传提交人自拍照", ShadowToast.getTextOfLatestToast());
        assertNotNull(stored("mt-3"));
        assertNull(atServer("mt-3"));
    }

    /** A choice row scrolled onto another item leaves the earlier answer and shows the new item's own. */
    @Test
    public void aRecycledChoiceRowLeavesTheEarlierAnswer() {
        // Three choice items (type '3') with the same two options, differing in title and in the
        // answer that follows the options: the left one, the right one and none.
        ItemData first = new ItemData("外观完好", "3", "0", "是", "否", "是", false);
        ItemData second = new ItemData("标志清晰", "3", "0", "是", "否", "否", false);
        ItemData unanswered = new ItemData("指示灯正常", "3", "0", "是", "否", "", false);
        RecordItemAdapter adapter = new RecordItemAdapter(app(), Arrays.asList(first, second, unanswered));
        RecyclerView list = new RecyclerView(app());
        list.setLayoutManager(new LinearLayoutManager(app()));
        // A single holder bound to each position in turn acts as one row reused while scrolling.
        // Binding the second item must leave the first item's answer unchanged. Binding the
        // unanswered item must then clear rbRight, which showed the second item's right-hand
        // answer.
        TypeViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1); // the row is recycled for the second item
        assertEquals("是", first.getValue());
        adapter.bindViewHolder(holder, 2); // an item not answered yet shows no choice
        assertFalse(((RadioButton) holder.itemView.findViewById(R.id.rbRight)).isChecked());
    }

    /** The supplement task's own screen goes from a facility to its tests and on to a test's record. */
    @Test
    public void theSupplementScreenOpensATestsRecord() {
        Task task = planTask("mt-5", true);
        // The complementary flag is set after planTask has stored the task, so only the JSON copy
        // passed as the data extra carries it.
        task.setComplementary(1);
        Intent intent = new Intent(app(), SupplementMeasureTaskActivity.class).putExtra("data", new Gson().toJson(task));
        SupplementMeasureTaskActivity a = Robolectric.buildActivity(SupplementMeasureTaskActivity.class, intent).setup().get();
        waitUntil(() -> current(a) instanceof NoPlanLevel1Fragment && current(a).getView() != null);
        View system = row(current(a).requireView().findViewById(R.id.facilityList), 0);
        // The detail control on the one facility row leads to the supplement's own Level 2, while
        // Level 3 is the same fragment the plan task uses.
        row(system.findViewById(R.id.recyclerViewFacility), 0).findViewById(R.id.tvRecordDetail).performClick();
        waitUntil(() -> current(a) instanceof SupplementLevel2Fragment && current(a).getView() != null);
        row(current(a).requireView().findViewById(R.id.contentList), 0).performClick();
        waitUntil(() -> current(a) instanceof Level3Fragment && current(a).getView() != null);
        assertEquals("外观及安装检查", ((TextView) current(a).requireView().findViewById(R.id.tvFacilityContent)).getText().toString());
    }
}
