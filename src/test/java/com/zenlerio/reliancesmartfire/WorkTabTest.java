/*
 * Drives the app's work tab end to end against a test server. Each test plants tasks in the
 * server's shared state through assign, opens MainActivity on a tab page, waits for the page's
 * list to show the tasks, then clicks rows and buttons. It then checks the screens the program
 * starts, the server's copy of a task and the local database. Robolectric only records the screens
 * the program starts, so started picks the next recorded intent of a given class and open builds
 * that activity from it. Rows are found through ids, which reads the adapter's data, and row,
 * which lays the list out so the row's view exists.
 */
package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlerio.reliancesmartfire.data.XmfDatabase;
import com.zenlerio.reliancesmartfire.model.Task;
import com.zenlerio.reliancesmartfire.model.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.work.ReceiveOrExecuteTaskActivity;
import com.zenlerio.reliancesmartfire.ui.work.SelectProjectActivity;
import com.zenlerio.reliancesmartfire.ui.work.TaskInfoActivity;
import com.zenlerio.reliancesmartfire.ui.work.UnCommitTaskActivity;
import com.zenlerio.reliancesmartfire.ui.work.UnCommitTaskAdapter;
import com.zenlerio.reliancesmartfire.ui.work.paichatask.PaiChaTaskActivity;
import com.zenlerio.reliancesmartfire.ui.work.paichatask.RepairTaskActivity;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.widget.PhotoImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The work tab's pages: tasks assigned to the user are received and executed, history is queried
 * and filtered, and tasks kept on the device are reopened or deleted.
 */
public class WorkTabTest extends ServerBackedTest {

    /**
     * Built on the first call to page and reused for the rest of the test; JUnit makes a new test
     * instance for each test, so every test starts with it null.
     */
    private MainActivity main;

    @Before
    public void logIn() {
        XmfDatabase.Companion.nullDatabase(); // this test's own database
        logIn(USER, PASSWORD);
    }

    /** The dispatch centre gives the user a task at the server (a copy of a seeded one). */
    private static String assign(int type, int status, String contract, String commitTime) {
        // A random suffix gives each planted task its own id, so tasks planted by different tests
        // do not match one another's checks.
        String id = "wt-" + UUID.randomUUID().toString().substring(0, 8);
        // The shared server state is read and changed under this same lock in atServer and in the
        // photo test too.
        synchronized (server) {
            // The new task copies seeded task t-0001 so it carries every field the app reads; only
            // the fields set below differ from it.
            JsonObject t = null;
            for (JsonElement e : server.state().getAsJsonArray("tasks"))
                if (e.getAsJsonObject().get("task_uuid").getAsString().equals("t-0001")) t = e.getAsJsonObject().deepCopy();
            // A copy starts undeleted, so when deletingAKeptTaskDeletesItAtTheServerToo finds
            // deleted set to 1, the app's delete request set it.
            t.remove("deleted");
            t.addProperty("task_uuid", id);
            t.addProperty("task_type", type);
            t.addProperty("task_status", status);
            t.addProperty("contract_uuid", contract);
            t.addProperty("commit_time", commitTime);
            // With an empty commit time the copy keeps the seed's task_time; otherwise task time
            // and commit time agree.
            if (!commitTime.isEmpty()) t.addProperty("task_time", commitTime);
            server.state().getAsJsonArray("tasks").add(t);
        }
        return id;
    }

    /**
     * Returns a deep copy, so the caller reads the task as it stood at that moment and cannot
     * change the server's state through it.
     */
    private static JsonObject atServer(String id) {
        synchronized (server) {
            for (JsonElement e : server.state().getAsJsonArray("tasks"))
                if (e.getAsJsonObject().get("task_uuid").getAsString().equals(id)) return e.getAsJsonObject().deepCopy();
        }
        throw new AssertionError("no task " + id);
    }

    private static void idle() {
        // Runs the main looper's tasks that fall due within one second of its clock, letting
        // posted work such as list updates and dialog answers run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the main screen (once) on a page of its work tab and returns the page's list. */
    private RecyclerView page(int index, int list) {
        // Reusing one MainActivity means switching pages within a test keeps the filters and lists
        // set earlier.
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(index);
        // Lets the newly selected page load before its list is returned.
        idle();
        return main.findViewById(list);
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // The uncommitted-task list has its own adapter read through getList; the receive and
        // query lists are read as BaseQuickAdapter rows of TaskBaseInfo.
        if (list.getAdapter() instanceof UnCommitTaskAdapter)
            for (Task t : ((UnCommitTaskAdapter) list.getAdapter()).getList()) ids.add(t.getTaskId());
        else
            for (TaskBaseInfo t : ((BaseQuickAdapter<TaskBaseInfo, ?>) list.getAdapter()).getData()) ids.add(t.getTaskId());
        return ids;
    }

    /** The row showing the task, laid out on a phone-sized list. */
    private static View row(RecyclerView list, String id) {
        int at = ids(list).indexOf(id);
        list.scrollToPosition(at);
        // The list is measured and laid out by hand at a phone-sized 1080 by 1920 pixels so that,
        // after scrolling, the layout manager holds a view for the row's position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(at);
    }

    /** The next screen the program opens of the given kind. */
    private static Intent started(Class<? extends Activity> screen) {
        // A one-slot array lets the lambda store the intent it found, since a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        // Intents are polled until one names the requested screen's class.
        waitUntil(() -> (next[0] = nextStarted()) != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // The screen is built from the intent the program started and taken through its setup
        // lifecycle.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    private static String taskIdOf(Intent screen) {
        // The screens receive their task as a JSON string extra named task; its task_uuid tells
        // which task was opened.
        return new Gson().fromJson(screen.getStringExtra("task"), JsonObject.class).get("task_uuid").getAsString();
    }

    private static void press(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The app shows both framework and AppCompat alert dialogs, which share no button API, so
        // each kind is cast on its own.
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(button).performClick();
        else ((androidx.appcompat.app.AlertDialog) d).getButton(button).performClick();
        idle(); // a dialog's buttons answer through the main looper
    }

    private void pickDate(int field, int year, int month, int day) {
        // Clicking the date field shows the picker dialog, whose DatePicker is then found in the
        // dialog's view tree.
        main.findViewById(field).performClick();
        DatePicker picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // DatePicker months count from zero, so pickDate(field, 2024, 5, 1) sets 1 June 2024.
        picker.updateDate(year, month, day);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static DatePicker find(View v) {
        // Depth-first search of the view tree; gives the first DatePicker met, or null when the
        // tree holds none.
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker p = find(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        return null;
    }

    // ------------------------------------------------------------------ receive page

    @Test
    public void receivePageListsTheUsersPendingTasksOnly() {
        // Status 2 is waiting to be received and status 5, with a commit time, is submitted; the
        // page must list the first and not the second.
        String pending = assign(1, 2, "c-0001", ""), done = assign(1, 5, "c-0001", "2024-03-05 10:00:00");
        // A type 4 task at status 3 shows the page lists other types and statuses too.
        String another = assign(4, 3, "c-0001", "");
        RecyclerView list = page(1, R.id.receiveList);
        // Waiting for one planted task makes sure the list has loaded before the other checks run.
        waitUntil(() -> ids(list).contains(pending));
        assertTrue("every pending task is listed", ids(list).contains(another));
        assertEquals("the main screen has no back button", View.GONE, main.findViewById(R.id.ivBack).getVisibility());
        assertFalse("submitted", ids(list).contains(done));
        assertFalse("inspector2's", ids(list).contains("t-0003"));
    }

    @Test
    public void receivingATaskTellsTheServer() {
        String id = assign(1, 2, "c-0001", "");
        RecyclerView list = page(1, R.id.receiveList);
        waitUntil(() -> ids(list).contains(id));
        TextView handler = row(list, id).findViewById(R.id.tvHandler);
        // A status 2 row offers the receive action; after tvRun the server holds the task at
        // status 3.
        assertEquals("接收", handler.getText().toString());
        handler.performClick();
        ReceiveOrExecuteTaskActivity screen = open(ReceiveOrExecuteTaskActivity.class);
        screen.findViewById(R.id.tvRun).performClick();
        // The receive screen closes once its request is done, so the status is read only after
        // that.
        waitUntil(screen::isFinishing);
        assertEquals(3, atServer(id).get("task_status").getAsInt());
    }

    @Test
    public void executingAReceivedTaskOpensItsFormAndKeepsIt() {
        String id = assign(1, 3, "c-0001", "");
        RecyclerView list = page(1, R.id.receiveList);
        waitUntil(() -> ids(list).contains(id));
        row(list, id).findViewById(R.id.tvHandler).performClick();
        ReceiveOrExecuteTaskActivity screen = open(ReceiveOrExecuteTaskActivity.class);
        screen.findViewById(R.id.tvRun).performClick();
        // Executing a received type 1 task starts PaiChaTaskActivity for it and moves the task to
        // status 4 at the server.
        assertEquals(id, taskIdOf(started(PaiChaTaskActivity.class)));
        assertEquals(4, atServer(id).get("task_status").getAsInt());
        // The task is also stored in the local database, possibly after the form starts, hence the
        // wait.
        waitUntil(() -> query(() -> XmfDatabase.Companion.instance().taskDao().one(id)) != null);
    }

    @Test
    public void theTasksDocumentsAreShown() {
        String id = assign(4, 3, "c-0001", "");
        RecyclerView list = page(1, R.id.receiveList);
        waitUntil(() -> ids(list).contains(id));
        row(list, id).findViewById(R.id.tvHandler).performClick();
        open(ReceiveOrExecuteTaskActivity.class).findViewById(R.id.tvRight).performClick();
        TextView text = open(TaskInfoActivity.class).findViewById(R.id.tvTaskDes);
        // The expected text is the description copied from seed t-0001, which loads after the
        // screen opens.
        waitUntil(() -> text.getText().toString().equals("三层东侧报警按钮疑似损坏，请排查。"));
    }

    /** A task already under way (status 4) opens straight in its form, by its type. */
    @Test
    public void aTaskUnderWayOpensStraightInItsForm() {
        String id = assign(4, 4, "c-0001", "");
        RecyclerView list = page(1, R.id.receiveList);
        waitUntil(() -> ids(list).contains(id));
        row(list, id).findViewById(R.id.tvHandler).performClick();
        // Type 4 opens RepairTaskActivity, where type 1 opens PaiChaTaskActivity as in
        // aKeptTaskIsListedAndReopened.
        assertEquals(id, taskIdOf(started(RepairTaskActivity.class)));
    }

    // ------------------------------------------------------------------ query page

    /** The date range holds, also when the drawer's choices are applied after it. */
    @Test
    public void historyIsListedByDateRange() {
        // All three are submitted history at status 5 or 6: may on 10 May, june and juneRepair on
        // 20 and 21 June, the last of type 4.
        String may = assign(1, 5, "c-0001", "2024-05-10 09:00:00"), june = assign(1, 6, "c-0001", "2024-06-20 09:00:00"),
                juneRepair = assign(4, 6, "c-0001", "2024-06-21 09:00:00");
        RecyclerView list = page(2, R.id.queryList);
        waitUntil(() -> ids(list).containsAll(List.of(may, june, juneRepair)));
        pickDate(R.id.tvStarTime, 2024, 5, 1);
        pickDate(R.id.tvEndTime, 2024, 5, 30);
        // With zero-based months, the picks (2024, 5, 1) and (2024, 5, 30) show as 2024-06-01 and
        // 2024-06-30.
        assertEquals("2024-06-01 2024-06-30", ((TextView) main.findViewById(R.id.tvStarTime)).getText() + " "
                + ((TextView) main.findViewById(R.id.tvEndTime)).getText());
        main.findViewById(R.id.btQuery).performClick();
        assertTrue(ids(list).containsAll(List.of(june, juneRepair)));
        assertFalse(ids(list).contains(may));
        // tv_paicha keeps only type 1 tasks; after btOK the June range still applies, so
        // juneRepair drops out and may stays out.
        main.findViewById(R.id.tv_paicha).performClick();
        main.findViewById(R.id.btOK).performClick();
        assertTrue(ids(list).contains(june));
        assertFalse(ids(list).contains(may));
        assertFalse(ids(list).contains(juneRepair));
    }

    @Test
    public void historyIsFilteredByTypeStatusAndProject() {
        // A submitted type 1, a type 4 at status 6, a refused (status -1) type 1 under project
        // c-0002, and a type 1 at status 3 that is not yet submitted.
        String inspected = assign(1, 5, "c-0001", "2024-05-10 09:00:00"), repaired = assign(4, 6, "c-0001", "2024-05-11 09:00:00"),
                refused = assign(1, -1, "c-0002", "2024-05-12 09:00:00"), waiting = assign(1, 3, "c-0001", "2024-05-13 09:00:00");
        RecyclerView list = page(2, R.id.queryList);
        waitUntil(() -> ids(list).containsAll(List.of(inspected, repaired, refused)));
        assertFalse("not submitted yet", ids(list).contains(waiting));
        // Type 1 filter: inspected and refused remain, repaired goes.
        main.findViewById(R.id.tv_paicha).performClick();
        main.findViewById(R.id.btOK).performClick();
        assertTrue(ids(list).containsAll(List.of(inspected, refused)));
        assertFalse(ids(list).contains(repaired));

        // tvReviewNo narrows the list to refused tasks, so of the two only refused remains.
        main.findViewById(R.id.tvReviewNo).performClick();
        main.findViewById(R.id.btOK).performClick();
        assertTrue(ids(list).contains(refused));
        assertFalse(ids(list).contains(inspected));

        // After the reset the repaired type 4 task shows again, so the type and status choices are
        // cleared before the project is chosen.
        main.findViewById(R.id.btReset).performClick();
        main.findViewById(R.id.tv_project_name).performClick();
        Intent pick = started(SelectProjectActivity.class);
        SelectProjectActivity projects = Robolectric.buildActivity(SelectProjectActivity.class, pick).setup().get();
        RecyclerView rows = projects.findViewById(R.id.projectList);
        // The picker lists two projects and is laid out by hand so its first row has a view to
        // click.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.tvProjectName).performClick(); // 一号办公楼
        projects.findViewById(R.id.tvRight).performClick();
        // The picker was built by the test rather than by the main screen, so its result intent is
        // handed back through Robolectric as onActivityResult would deliver it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(projects).getResultIntent());
        main.findViewById(R.id.btOK).performClick();
        // The chosen project holds the c-0001 tasks, so refused, under c-0002, drops out.
        assertTrue(ids(list).containsAll(List.of(inspected, repaired)));
        assertFalse(ids(list).contains(refused));
    }

    @Test
    public void aHistoryTaskOpensReadOnly() {
        String id = assign(1, 5, "c-0001", "2024-05-10 09:00:00");
        RecyclerView list = page(2, R.id.queryList);
        waitUntil(() -> ids(list).contains(id));
        // Clicking the whole row, not tvModify, opens a submitted task.
        row(list, id).performClick();
        Intent screen = started(PaiChaTaskActivity.class);
        assertEquals(id, taskIdOf(screen));
        PaiChaTaskActivity form = Robolectric.buildActivity(PaiChaTaskActivity.class, screen).setup().get();
        assertEquals(View.GONE, form.findViewById(R.id.tvCommit).getVisibility());
    }

    @Test
    public void modifyingARefusedTaskKeepsItAndTellsTheServer() {
        String id = assign(4, -1, "c-0001", "2024-05-12 09:00:00");
        RecyclerView list = page(2, R.id.queryList);
        waitUntil(() -> ids(list).contains(id));
        // tvModify asks for confirmation first; its positive button opens the refused type 4 task
        // in RepairTaskActivity, back at status 4 and with its submit button shown.
        row(list, id).findViewById(R.id.tvModify).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        RepairTaskActivity form = open(RepairTaskActivity.class);
        assertEquals(id, form.getTask().getTaskId());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvCommit).getVisibility());
        assertEquals(4, atServer(id).get("task_status").getAsInt());
        waitUntil(() -> query(() -> XmfDatabase.Companion.instance().taskDao().one(id)) != null);
    }

    /** A refused inspection sent again keeps its photos: the server holds their names and shows them as links. */
    @Test
    public void aRefusedInspectionSentAgainKeepsItsPhotos() throws Exception {
        String id = assign(1, -1, "c-0001", "2024-05-12 09:00:00");
        // One small file is uploaded twice, giving two server names: one for the work photo and
        // one for the signature photo.
        File file = new File(app().getExternalFilesDir(null), "work.jpg");
        // These bytes are compared later with what the server serves for each name.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        Files.write(file.toPath(), bytes);
        String work = NetUploadHelper.upLoad(file.getPath()), sign = NetUploadHelper.upLoad(file.getPath());
        synchronized (server) { // its earlier result, as the server holds it
            for (JsonElement e : server.state().getAsJsonArray("tasks"))
                if (e.getAsJsonObject().get("task_uuid").getAsString().equals(id)) {
                    // The live server object is edited in place, not a copy, so the app later
                    // loads this earlier result.
                    JsonObject t = e.getAsJsonObject(), info = t.getAsJsonObject("tfacility_info");
                    info.addProperty("record_desc", "按钮已更换");
                    info.addProperty("result", 1);
                    info.add("record_attach", new Gson().fromJson("{img_list:['" + work + "'],audio_list:[],video_list:[]}", JsonObject.class));
                    t.addProperty("owner_confirm_photo", sign);
                }
        }
        RecyclerView list = page(2, R.id.queryList);
        waitUntil(() -> ids(list).contains(id));
        row(list, id).findViewById(R.id.tvModify).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        // The form is submitted as loaded, without touching its photos; status 5 at the server
        // marks the submission done.
        open(PaiChaTaskActivity.class).findViewById(R.id.tvCommit).performClick();
        waitUntil(() -> atServer(id).get("task_status").getAsInt() == 5);
        // The server still holds the bare names, unchanged by the round trip.
        assertEquals(work, atServer(id).getAsJsonObject("tfacility_info").getAsJsonObject("record_attach").getAsJsonArray("img_list").get(0).getAsString());
        assertEquals(sign, atServer(id).get("owner_confirm_photo").getAsString());

        row(list, id).performClick(); // opened again
        PaiChaTaskActivity again = open(PaiChaTaskActivity.class);
        int[] views = {R.id.photo, R.id.ibSignPhoto};
        String[] names = {work, sign};
        for (int i = 0; i < views.length; i++) {
            String shown = ((PhotoImageView) again.findViewById(views[i])).getPhotos().get(0).getPhoto();
            // Each photo view shows its name joined to the base URL from the smartfire.base_url
            // system property, and fetching that URL gives back the uploaded bytes.
            assertEquals(System.getProperty("smartfire.base_url") + "/" + names[i], shown);
            assertArrayEquals(bytes, new URL(shown).openStream().readAllBytes());
        }
    }

    // ------------------------------------------------------------------ tasks kept on the device

    private static void keep(String id, int type) {
        // A Task built from JSON as the app would keep one: status 4, receive root, empty photo
        // and system lists.
        Task t = new Gson().fromJson("{\"task_uuid\":\"" + id + "\",\"task_name\":\"草稿\",\"contract_uuid\":\"c-0001\",\"contract_name\":\"一号办公楼消防维保\","
                + "\"task_type\":" + type + ",\"taskTime\":\"2024-03-01 08:30:00\",\"task_property\":2,\"task_status\":4,\"complementary\":0,"
                + "\"task_attr\":0,\"taskRoot\":\"RECEIVE\",\"preview\":false,\"signPhotos\":[],\"committerSelfPhotos\":[],\"alarmPhotos\":[],"
                + "\"facilitySystems\":[],\"is_shanxi\":\"0\"}", Task.class);
        // The insert goes through query, whose lambda must return a value, hence the null.
        query(() -> {
            XmfDatabase.Companion.instance().taskDao().insert(t);
            return null;
        });
    }

    private RecyclerView openUncommitted() {
        // The uncommitted list is reached through tvUnCommit on page 0.
        page(0, R.id.receiveList);
        main.findViewById(R.id.tvUnCommit).performClick();
        RecyclerView list = open(UnCommitTaskActivity.class).findViewById(R.id.recyclerView);
        idle();
        return list;
    }

    @Test
    public void aKeptTaskIsListedAndReopened() {
        String id = assign(1, 4, "c-0001", "");
        // The task exists both at the server, under way, and in the local database.
        keep(id, 1);
        RecyclerView list = openUncommitted();
        waitUntil(() -> ids(list).contains(id));
        row(list, id).findViewById(R.id.tvEdit).performClick();
        // tvEdit reopens a kept type 1 task in PaiChaTaskActivity.
        assertEquals(id, taskIdOf(started(PaiChaTaskActivity.class)));
    }

    @Test
    public void deletingAKeptTaskDeletesItAtTheServerToo() {
        String id = assign(4, 4, "c-0001", ""), other = assign(1, 4, "c-0001", "");
        keep(id, 4);
        // A second kept task shows the delete removes only the chosen row.
        keep(other, 1);
        RecyclerView list = openUncommitted();
        waitUntil(() -> ids(list).contains(id));
        row(list, id).findViewById(R.id.tvDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> !ids(list).contains(id));
        assertTrue(ids(list).contains(other));
        // A 1 here was set by the app's delete request; the local row must be gone as well.
        assertEquals(1, atServer(id).get("deleted").getAsInt());
        assertNull(query(() -> XmfDatabase.Companion.instance().taskDao().one(id)));
    }
}
