/*
 * Creates tasks through the app's self-built, temporary and supplementary screens under
 * Robolectric, then checks each result in the server's JSON state and in the device's task table.
 * Every test logs in, builds MainActivity, shows the first ViewPager page and clicks one entry
 * there. Each later screen is built by open from the Intent the previous screen started, so its
 * extras arrive as the app sent them. Forms are filled with tap and choose, and creation goes
 * through createdAndOpened, which delivers the location and may resubmit. Results are read with
 * atServer, a deep copy taken under the server's lock, and with stored, a query of the task DAO.
 */
package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlerio.reliancesmartfire.data.XmfDatabase;
import com.zenlerio.reliancesmartfire.model.Task;
import com.zenlerio.reliancesmartfire.model.TaskRoot;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.SelectMembersActivity;
import com.zenlerio.reliancesmartfire.ui.contract_plan.ContractPlanActivity;
import com.zenlerio.reliancesmartfire.ui.work.measuretask.MeasureTaskActivity;
import com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement.CreateSupplementMeasureTaskActivity;
import com.zenlerio.reliancesmartfire.ui.work.paichatask.PaiChaTaskActivity;
import com.zenlerio.reliancesmartfire.ui.work.temp_build.CreateTempSelfBuildTaskActivity;
import com.zenlerio.reliancesmartfire.ui.work.temp_build.SelectFacilityActivity;
import com.zenlerio.reliancesmartfire.widget.FaceVerificationActivity;
import com.zenlerio.reliancesmartfire.widget.RecordFaceInfoActivity;
import com.zenlerio.reliancesmartfire.widget.RingView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Creating tasks from the self-built page: a test task from a plan (face checks, the plan's
 * progress, facilities and members, the location fix), a temporary task and a supplementary test
 * task; each is created at the server, kept on the device and opened.
 */
public class CreateTaskTest extends ServerBackedTest {

    /**
     * Coordinates passed to deliverLocation on every creation try in createdAndOpened;
     * aPlanTestTaskIsCreated then checks only that the server received a non-empty latitude.
     */
    private static final double LAT = 39.9165, LNG = 116.3971; // at the seeded contracts

    /** Each test has its own database. */
    @Before
    public void freshDatabase() {
        XmfDatabase.Companion.nullDatabase();
        startLocationOnce();
    }

    /** Logs in and taps an entry of the work tab's self-built page. */
    private void selfBuilt(String user, String password, int entry) {
        logIn(user, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0);
        // setCurrentItem(0) shows the first page, and idle lets its fragment inflate before
        // findViewById(entry) looks for the entry view; a lookup before that could return null.
        idle();
        main.findViewById(entry).performClick();
    }

    private static void idle() {
        // Advances the main looper by one second of simulated time, running the posted and delayed
        // tasks due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent started(Class<? extends Activity> screen) {
        // The one-element array lets the lambda keep the Intent it took. Each evaluation of the
        // condition takes one more started Intent from nextStarted and drops it if it is for
        // another screen, so a screen started before the wanted one cannot be found by a later
        // call.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // The screen is built with the Intent the app started, so its extras reach onCreate;
        // setup() then takes it through create, start and resume until it is visible.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** Lays a list out phone-sized and taps a row (or the view with the given id in it). */
    private static void tap(RecyclerView list, int row, int id) {
        // Lays the list out by hand at 1080 by 4000 pixels: findViewByPosition returns only rows
        // the layout manager has laid out, and the tall height leaves room for the rows tapped
        // here, up to position 5.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View v = list.getLayoutManager().findViewByPosition(row);
        (id == 0 ? v : v.findViewById(id)).performClick();
    }

    /** A drop-down field: a ListView (type, property) or a project list, in its popup once filled. */
    private static void choose(View field, int row) {
        View[] content = new View[1];
        // The field is clicked again on every poll because its list fills after a load, and the
        // latest popup window is taken each time. A popup with R.id.listview is treated as a
        // ListView and any other as holding RecyclerView R.id.rv; the wait ends once it has more
        // than row items, so row 1 needs at least two entries.
        waitUntil(() -> {
            field.performClick();
            content[0] = shadowOf(app()).getLatestPopupWindow().getContentView();
            ListView items = content[0].findViewById(R.id.listview);
            return items != null ? items.getCount() > row : ((RecyclerView) content[0].findViewById(R.id.rv)).getAdapter().getItemCount() > row;
        });
        ListView items = content[0].findViewById(R.id.listview);
        // A ListView row is picked with performItemClick, passing the row as both position and id;
        // a RecyclerView row is picked by tapping its project-name view.
        if (items != null) items.performItemClick(null, row, row);
        else tap(content[0].findViewById(R.id.rv), row, R.id.tvProjectName);
    }

    private static JsonObject atServer(String id) {
        // Synchronized on the server because its request threads change the state. The matching
        // task is deep-copied inside the lock, so later reads see none of the changes made after
        // it. With no task of that task_uuid the scan ends and the test fails with an
        // AssertionError.
        synchronized (server) {
            for (JsonElement e : server.state().getAsJsonArray("tasks"))
                if (e.getAsJsonObject().get("task_uuid").getAsString().equals(id)) return e.getAsJsonObject().deepCopy();
        }
        throw new AssertionError("no task " + id);
    }

    private static Task stored(String id) {
        // Runs a fresh DAO query on each call, so it returns null until the app has kept the task
        // and reflects later writes, such as facility systems added after selection; callers wait
        // on it rather than asserting at once.
        return query(() -> XmfDatabase.Companion.instance().taskDao().one(id));
    }

    /** The device gets its location fix; the task is then created and opens in the given screen. */
    private static Intent createdAndOpened(Class<? extends Activity> screen) {
        // With no submit runnable the toast branch of the wait is off, so a try ends only when the
        // wanted screen starts.
        return createdAndOpened(screen, null);
    }

    /**
     * As above; when the location SDK answers without the fix (its network attempt, which finds
     * no cells or Wi-Fi here, can win the race), the user submits again as the toast asks.
     */
    private static Intent createdAndOpened(Class<? extends Activity> screen, Runnable submit) {
        Intent[] next = new Intent[1];
        // Up to three tries. Each try runs submit, clears toasts so that a failure toast of an
        // earlier try is not counted, delivers the location, and waits for the wanted screen or,
        // with a submit runnable, the failure toast. Example: if try one ends on the toast, tries
        // drops from 3 to 2 and submit runs again.
        for (int tries = 3; tries > 0; tries--) {
            if (submit != null) submit.run();
            ShadowToast.reset();
            deliverLocation(LAT, LNG);
            waitUntil(() -> ((next[0] = nextStarted()) != null && next[0].getComponent().getClassName().equals(screen.getName()))
                    || (submit != null && "获取当前位置失败，请检查手机位置权限设置，重新提交！".equals(ShadowToast.getTextOfLatestToast())));
            // The wait can also end on the toast, leaving next[0] null or for another screen, so
            // the screen is checked again before returning.
            if (next[0] != null && next[0].getComponent().getClassName().equals(screen.getName())) return next[0];
        }
        throw new AssertionError("no location fix in three tries");
    }

    private static String idOf(Intent screen) {
        // A creation's Intent carries the task either as a JSON "task" extra, whose task_uuid is
        // read with Gson, or as a plain "taskId" string; both give the id used by atServer and
        // stored.
        String task = screen.getStringExtra("task");
        return task == null ? screen.getStringExtra("taskId") : new Gson().fromJson(task, JsonObject.class).get("task_uuid").getAsString();
    }

    /** Facility selection of a new test task: all are chosen, and the test opens. */
    private static void allFacilities(Intent selection) {
        Activity select = Robolectric.buildActivity(SelectFacilityActivity.class, selection).setup().get();
        RecyclerView facilities = select.findViewById(R.id.unFinishRecyclerView);
        // The facility rows come from a load, so the buttons are clicked only once the list has
        // rows, with tvRight before tvCreateTask.
        waitUntil(() -> facilities.getAdapter().getItemCount() > 0);
        select.findViewById(R.id.tvRight).performClick();
        select.findViewById(R.id.tvCreateTask).performClick();
        // The measuring screen must receive the same task id that the selection screen got.
        assertEquals(idOf(selection), started(MeasureTaskActivity.class).getStringExtra("taskId"));
    }

    /** Runs the plan task: the contract asks for a face check, which the camera's photo passes. */
    private static void faceChecked(ContractPlanActivity plans) {
        // Clicking run starts the face check, which is answered by building
        // FaceVerificationActivity from that Intent.
        plans.findViewById(R.id.tvRun).performClick();
        Intent check = started(FaceVerificationActivity.class);
        FaceVerificationActivity face = Robolectric.buildActivity(FaceVerificationActivity.class, check).setup().get();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // A camera activity is registered for ACTION_IMAGE_CAPTURE and the app's external files
        // dir is marked mounted before the camera icon is clicked, so the capture request can be
        // made.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStorageState(app().getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        face.findViewById(R.id.ivCamera).performClick();
        // The capture Intent is taken at once, without waiting. A 16 by 16 JPEG is written at the
        // path of its EXTRA_OUTPUT Uri, as a camera app would, and RESULT_OK is then delivered to
        // the face screen.
        Intent shot = nextStarted();
        try (FileOutputStream out = new FileOutputStream(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(face).receiveResult(shot, Activity.RESULT_OK, null);
        idle();
        face.findViewById(R.id.btFaceVerify).performClick();
        // Once the face screen finishes, its result Intent is forwarded to the plan screen as the
        // answer to the check Intent.
        waitUntil(face::isFinishing);
        shadowOf(plans).receiveResult(check, Activity.RESULT_OK, shadowOf(face).getResultIntent());
    }

    // ------------------------------------------------------------------ jobs

    /**
     * A test task from a plan of contract c-0002, which asks for a face check: the plan's progress
     * and unfinished facilities show, one facility and a member are chosen, the face is checked,
     * the location fixed, and the task is created, kept and opened.
     */
    @Test
    public void aPlanTestTaskIsCreated() {
        selfBuilt(USER, PASSWORD, R.id.tvSelfBuild);
        ContractPlanActivity plans = open(ContractPlanActivity.class);
        RecyclerView rows = plans.findViewById(R.id.recyclerViewPlans);
        // The first listing has four rows; tapping row 3 opens that contract and gives six rows,
        // of which row 4 is then one of its plans.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        tap(rows, 3, 0);                          // 二号商场消防维保
        waitUntil(() -> rows.getAdapter().getItemCount() == 6);
        tap(rows, 4, 0);                          // 季度维保计划 (p-0003)
        idle();
        RecyclerView progress = plans.findViewById(R.id.planRecyclerView);
        waitUntil(() -> progress.getAdapter().getItemCount() > 0);
        // The chosen plan's progress ring shows 0.
        assertEquals(0, ((RingView) plans.findViewById(R.id.rvProgress)).getValue());
        ((ViewPager2) plans.findViewById(R.id.viewPager2)).setCurrentItem(1);
        idle();
        RecyclerView unfinished = plans.findViewById(R.id.unFinishRecyclerView);
        waitUntil(() -> unfinished.getAdapter().getItemCount() == 6);
        tap(unfinished, 5, R.id.tvSystemFacility); // 消防水泵 (f-0004)
        plans.findViewById(R.id.tvCreateTask).performClick();
        idle();

        // Member selection is answered by hand: row 1 is chosen and confirmed, and the members
        // screen's result is forwarded to the plan screen, which then shows the member's name.
        plans.findViewById(R.id.tvMember).performClick();
        Intent pick = started(SelectMembersActivity.class);
        SelectMembersActivity members = Robolectric.buildActivity(SelectMembersActivity.class, pick).setup().get();
        RecyclerView people = members.findViewById(R.id.projectList);
        waitUntil(() -> people.getAdapter().getItemCount() == 3);
        tap(people, 1, 0);                        // 李工
        members.findViewById(R.id.tvRight).performClick();
        shadowOf(plans).receiveResult(pick, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        assertEquals("李工", ((TextView) plans.findViewById(R.id.tvMember)).getText().toString());

        // faceChecked is passed as submit, so the face check and the run click repeat on every
        // try, including after a failed location.
        String id = idOf(createdAndOpened(MeasureTaskActivity.class, () -> faceChecked(plans)));
        waitUntil(() -> stored(id) != null);
        JsonObject t = atServer(id);
        // The server keeps the plan, a one-element ftc array for the chosen facility, the member's
        // uuid among users, and a latitude.
        assertEquals("p-0003", t.get("contract_plan_uuid").getAsString());
        assertEquals("[\"ftc-05\"]", t.get("ftc").toString());
        assertTrue(t.get("users").toString().contains("u-0002"));
        assertFalse(t.get("latitude").getAsString().isEmpty());
        assertEquals(TaskRoot.PLAN, stored(id).getTaskRoot());
        assertEquals("消防水泵", stored(id).getFacilitySystems().get(0).getList().get(0).getName());
    }

    /** Fills the temporary task form of c-0001 (plan property 年): 测试任务 or 排查任务, 计划内. */
    private Activity temporaryForm(int type) {
        // The form is filled in the order type, project, name and property, then run is clicked.
        // Callers therefore use createdAndOpened without submit.
        selfBuilt(USER, PASSWORD, R.id.tvTempBuild);
        Activity form = open(CreateTempSelfBuildTaskActivity.class);
        idle();
        // type is the row of the task-type list (0 or 1 in these tests); project row 0 and
        // property row 1 are fixed.
        choose(form.findViewById(R.id.tvTaskType), type);
        choose(form.findViewById(R.id.tvProjectName), 0);
        ((EditText) form.findViewById(R.id.tvTaskName)).setText("临时任务");
        choose(form.findViewById(R.id.tvTaskProperty), 1);
        form.findViewById(R.id.tvRun).performClick();
        return form;
    }

    @Test
    public void aTemporaryInspectionTaskOpensItsForm() {
        temporaryForm(1);
        String id = idOf(createdAndOpened(PaiChaTaskActivity.class));
        waitUntil(() -> stored(id) != null);
        JsonObject t = atServer(id);
        // Type row 1 is sent as task_type 1 and property row 1 as task_property 3, and the task is
        // kept as a temporary task.
        assertEquals(1, t.get("task_type").getAsInt());
        assertEquals(3, t.get("task_property").getAsInt());
        assertEquals(TaskRoot.TEMP, stored(id).getTaskRoot());
    }

    @Test
    public void aTemporaryTestTaskChoosesFacilitiesThenOpens() {
        Activity form = temporaryForm(0);
        // With type row 0 the form shows the test property 年 before submitting.
        assertEquals("年", ((TextView) form.findViewById(R.id.tvTestProperty)).getText().toString());
        // This task goes to facility selection before its measuring screen; the server records
        // task_type 5 for it.
        Intent selection = createdAndOpened(SelectFacilityActivity.class);
        String id = idOf(selection);
        assertEquals(5, atServer(id).get("task_type").getAsInt());
        allFacilities(selection);
        // The kept task is awaited after selection until it has three facility systems.
        waitUntil(() -> stored(id) != null && stored(id).getFacilitySystems().size() == 3);
    }

    @Test
    public void aSupplementaryTestTaskIsCreated() {
        selfBuilt(USER, PASSWORD, R.id.tvSupplement);
        Activity form = open(CreateSupplementMeasureTaskActivity.class);
        idle();
        // Project row 1 of the supplementary form gives contract c-0002 at the server, with
        // complementary set to 1.
        choose(form.findViewById(R.id.tvProjectName), 1);
        ((EditText) form.findViewById(R.id.tvTaskName)).setText("补测任务");
        form.findViewById(R.id.tvRun).performClick();
        Intent selection = createdAndOpened(SelectFacilityActivity.class);
        String id = idOf(selection);
        assertEquals(1, atServer(id).get("complementary").getAsInt());
        assertEquals("c-0002", atServer(id).get("contract_uuid").getAsString());
        allFacilities(selection);
        // Two facility systems are expected here, against three for the temporary task.
        waitUntil(() -> stored(id) != null && stored(id).getFacilitySystems().size() == 2);
        assertEquals(TaskRoot.SUPPLEMENT, stored(id).getTaskRoot());
    }

    // ------------------------------------------------------------------ rules

    /** Without a registered face the plans are not shown: the face registration opens instead. */
    @Test
    public void withoutARegisteredFaceTheFaceIsRegisteredFirst() {
        selfBuilt("inspector2", "pass5678", R.id.tvSelfBuild);
        // inspector2 has no registered face, so clicking the self-built entry starts the
        // registration screen.
        assertNotNull(started(RecordFaceInfoActivity.class));
    }

    /** Each required choice, while missing, stops the temporary task with its message. */
    @Test
    public void aCreationWithARequiredChoiceMissingIsRefused() {
        selfBuilt(USER, PASSWORD, R.id.tvTempBuild);
        Activity form = open(CreateTempSelfBuildTaskActivity.class);
        idle();
        // The messages are listed in the order the form checks its fields. The loop clicks run,
        // expects the message for the first field still missing, then supplies that field: after
        // the type is chosen the project message follows, and so on. The property is never
        // supplied, so the fourth click is refused as well and the last supply does nothing.
        String[] expected = {"任务类型不能为空！", "项目名称不能为空！", "任务名称不能为空！", "任务性质不能为空！"};
        Runnable[] supply = {
                () -> choose(form.findViewById(R.id.tvTaskType), 1),
                () -> choose(form.findViewById(R.id.tvProjectName), 0),
                () -> ((EditText) form.findViewById(R.id.tvTaskName)).setText("临时任务"),
                () -> { }};
        // The server's task count must be equal before and after, so no refused click created a
        // task; idle first runs any work still posted.
        int tasks;
        synchronized (server) {
            tasks = server.state().getAsJsonArray("tasks").size();
        }
        for (int i = 0; i < expected.length; i++) {
            form.findViewById(R.id.tvRun).performClick();
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            supply[i].run();
        }
        idle();
        synchronized (server) {
            assertEquals(tasks, server.state().getAsJsonArray("tasks").size());
        }
    }
}
