/*
 * Drives the plan reminder, contract plan status, job diary, fire hazard, help, feedback, avatar,
 * notice and standard screens under Robolectric. Every test starts after logIn has gone through
 * LoginActivity and reached MainActivity. Screens are built with open, or hosted as fragments in a
 * bare activity. The intents they start are read back with waitStarted or nextStarted, then
 * checked or used to open the next screen. Answers that other screens would give, such as the
 * project picker, photo album and crop, are handed in with receiveResult. Outcomes are checked
 * against the server's data, fetched through the app's Api service with blocking calls or read
 * from its state with record.
 */
package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlerio.reliancesmartfire.adapter.ContractPlanAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.bean.ContractPlan;
import com.zenlerio.reliancesmartfire.bean.FSystemType;
import com.zenlerio.reliancesmartfire.bean.JobDiary;
import com.zenlerio.reliancesmartfire.bean.PlanStatusInfo;
import com.zenlerio.reliancesmartfire.bean.PlanTaskSystem;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.Message;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.ui.AppFragment;
import com.zenlerio.reliancesmartfire.ui.ContractPlanActivity;
import com.zenlerio.reliancesmartfire.ui.CreateTaskActivity;
import com.zenlerio.reliancesmartfire.ui.CreatedJobDiary;
import com.zenlerio.reliancesmartfire.ui.EditJobDiaryActivity;
import com.zenlerio.reliancesmartfire.ui.FcmUseHelpActivity;
import com.zenlerio.reliancesmartfire.ui.FeedbackActivity;
import com.zenlerio.reliancesmartfire.ui.FireHiddenListActivity;
import com.zenlerio.reliancesmartfire.ui.FireHiddenTroubleActivity;
import com.zenlerio.reliancesmartfire.ui.FuzzyQueryActivity;
import com.zenlerio.reliancesmartfire.ui.JobDiaryActivity;
import com.zenlerio.reliancesmartfire.ui.LoginActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.MineFragment;
import com.zenlerio.reliancesmartfire.ui.NoticeActivity;
import com.zenlerio.reliancesmartfire.ui.PlanRemindActivity;
import com.zenlerio.reliancesmartfire.ui.PlanUnFinishFragment;
import com.zenlerio.reliancesmartfire.ui.StandardActivity;
import com.zenlerio.reliancesmartfire.widget.RingView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The older version's plans, job diary, fire hazards, help, feedback, notices and standards,
 * logged in through the older login screen, against the server stand-in.
 */
public class OldPlansDiaryTest extends ServerBackedTest {

    /**
     * Submits the login form, then polls started intents until one targets MainActivity.
     */
    @Before
    public void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(USER);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login).performClick();
        // Each poll takes one started intent, so any screen started before MainActivity is passed
        // over. The loop after the wait takes whatever followed, so a test begins with no leftover
        // intents.
        waitUntil(() -> {
            Intent next = nextStarted();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        while (nextStarted() != null) ;
    }

    /**
     * Polls until some screen is started and asserts that it is the expected one. Unlike the login
     * wait, an unexpected first intent fails the test instead of being skipped. The one-element
     * array lets the lambda hand the intent out.
     */
    private static Intent waitStarted(Class<?> screen) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * setup runs create, start and resume, so the screen's views and first requests exist before
     * the caller touches it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hosts an older main-screen page in a bare activity. */
    private static AppCompatActivity host(Fragment page) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its getView is usable as soon as host
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    /** Hosts an older main-screen page, taps one of its rows and returns what it started. */
    private static Intent tapInPage(Fragment page, int row) {
        host(page);
        page.getView().findViewById(row).performClick();
        // Reads without waiting, so the row's click must start its screen synchronously; null
        // comes back if it started nothing.
        return nextStarted();
    }

    /** Writes a small picture to the file. */
    private static File picture(File file) throws IOException {
        // Creates missing parent folders, as with the crop output path in the avatar test.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap compressed as JPEG at quality 90 gives a small, decodable picture
            // file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static View row(RecyclerView list, int position, int view) {
        // After data arrives or a scroll, the position may have no bound holder yet; waiting for
        // one avoids a null holder on the next line.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** What the project picker sends back. */
    private static Intent picked() {
        // One project on contract c-0001, sent back under projects_result. The diary test later
        // checks that contract uuid, and the hazard test checks the contract name shown in the
        // list.
        ArrayList<ProjectInfos> projects = new ArrayList<>();
        projects.add(new ProjectInfos("HT-0001", "c-0001", "", "", "", "一号办公楼消防维保", true));
        return new Intent().putExtra("projects_result", projects);
    }

    private static List<JobDiary> diaries(String type) {
        Map<String, String> query = new HashMap<>();
        query.put("type", type);
        // Queries the server directly and blocks for the first reply. The tests pass "1", the same
        // type the edit screen is given through daily_type.
        return Api.getApiService().getJobDiaryList(query).toBlocking().first().data.worklog_list;
    }

    /** Opens the plan reminders, once their rows (the first contract expanded) are there. */
    private static RecyclerView planReminders() {
        PlanRemindActivity reminders = open(PlanRemindActivity.class, new Intent(app(), PlanRemindActivity.class));
        assertEquals(app().getString(R.string.plan_notice), text(reminders.findViewById(R.id.tv_toolbar_title)));
        RecyclerView list = reminders.findViewById(R.id.content);
        // Position 0 is the first contract and position 1 is its first plan, which exists only
        // because that contract starts expanded.
        row(list, 1, R.id.tvPlanName);
        return list;
    }

    /** Opens the plan reminders and taps the first plan row (the first contract starts expanded). */
    private static Intent openFirstPlan(int[] rows) {
        RecyclerView list = planReminders();
        String name = text(row(list, 1, R.id.tvPlanName));
        // Hands the adapter's item count back through the one-element array, so the caller gets it
        // alongside the returned intent.
        rows[0] = list.getAdapter().getItemCount();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent plan = waitStarted(ContractPlanActivity.class);
        // The row shows the plan name followed by a colon, so the name carried in TAG_PLAN plus
        // ":" must equal it.
        assertEquals(name, ((ContractPlan.PlanListBean) plan.getSerializableExtra("TAG_PLAN")).getPlan_name() + ":");
        return plan;
    }

    private static int facilities(String planUuid, int status) {
        int n = 0;
        for (PlanTaskSystem system : Api.getApiService().getPlanStatus(planUuid, status).toBlocking().first().data.getPlans())
            for (FSystemType type : system.getPlanTaskProject_list()) n += type.getFacilityBean_list().size();
        return n;
    }

    @Test
    public void planRemindersListContractsWithTheFirstOpen() {
        int[] rows = new int[1];
        openFirstPlan(rows);
        assertEquals(2 + 2, rows[0]); // two contracts, the first with its two plans
    }

    /** Contracts open and close from their arrows wherever opening or closing a row above has moved them. */
    @Test
    public void planReminderContractsOpenAndCloseWhereTheyAre() {
        RecyclerView list = planReminders();
        row(list, 3, R.id.iv_status).performClick(); // opens the other contract
        // Each contract is one header row plus one row per plan while open: both open with two
        // plans each gives 2 + 2 + 2.
        assertEquals(2 + 2 + 2, list.getAdapter().getItemCount());
        row(list, 0, R.id.iv_status).performClick(); // closes the first, which opened with the list
        // Only the second contract is open now: two headers plus its two plans.
        assertEquals(1 + 1 + 2, list.getAdapter().getItemCount());
        row(list, 1, R.id.iv_status).performClick(); // closes the other, moved up from row 3
        // Both contracts closed leaves only their two header rows.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void planStatusShowsProgressAndUnfinishedMakeATask() {
        Intent open = openFirstPlan(new int[1]);
        String plan = ((ContractPlan.PlanListBean) open.getSerializableExtra("TAG_PLAN")).getPlan_uuid();
        // The counts are fetched before the screen opens, so the ring and section visibility can
        // be compared with them.
        int done = facilities(plan, 1), todo = facilities(plan, -1), doing = facilities(plan, -2);
        ContractPlanActivity screen = open(ContractPlanActivity.class, open);
        waitUntil(() -> {
            View executing = screen.findViewById(R.id.ll_execute);
            RecyclerView rows = screen.findViewById(R.id.rv_execute);
            // With nothing executing, the executing section is hidden; otherwise the screen is
            // ready once its executing list has rows. Either way the status reply has been
            // applied.
            return executing != null && (doing == 0 ? executing.getVisibility() == View.GONE : rows.getAdapter().getItemCount() > 0);
        });
        RingView ring = screen.findViewById(R.id.rv_progress);
        assertEquals(100f * done / (done + todo + doing), ring.getValue(), 1f);
        assertEquals(done > 0, screen.findViewById(R.id.tc_finish).getVisibility() == View.VISIBLE);
        assertEquals(todo > 0, screen.findViewById(R.id.ll_unfinish).getVisibility() == View.VISIBLE);

        // The rest needs unfinished facilities; with none, the test is skipped rather than failed.
        assumeTrue(todo > 0);
        screen.findViewById(R.id.tv_planUnFinish).performClick();
        RecyclerView unfinished = screen.findViewById(R.id.plan_un_finish);
        waitUntil(() -> unfinished.getAdapter() != null);
        screen.findViewById(R.id.tv_data).performClick(); // select all
        screen.findViewById(R.id.createTask).performClick();
        PlanStatusInfo task = (PlanStatusInfo) waitStarted(CreateTaskActivity.class).getSerializableExtra(PlanUnFinishFragment.PLAN_TASK);
        int picked = 0;
        for (PlanTaskSystem system : task.getPlans())
            for (FSystemType type : system.getPlanTaskProject_list()) picked += type.getFacilityBean_list().size();
        assertEquals(todo, picked);
        // The status screen finishes once it has handed the task on.
        assertTrue(screen.isFinishing());
    }

    /**
     * Plan p-0004's unfinished part also holds a fire system without types and one whose type has no facilities:
     * the status page still shows the unfinished list under its header, and then the executing part.
     */
    @Test
    public void planStatusShowsUnfinishedSystemsWithoutTypesOrFacilities() {
        RecyclerView list = planReminders();
        row(list, list.getAdapter().getItemCount() - 1, R.id.iv_status).performClick(); // opens the other contract
        // Walks the adapter's mixed contract and plan rows to find the position of plan p-0004.
        List<?> rows = ((ContractPlanAdapter) list.getAdapter()).getData();
        int at = 0;
        while (!(rows.get(at) instanceof ContractPlan.PlanListBean && "p-0004".equals(((ContractPlan.PlanListBean) rows.get(at)).getPlan_uuid()))) at++;
        // Scrolls first so the row can get a view holder; row then waits for it to bind before the
        // click.
        list.scrollToPosition(at);
        row(list, at, R.id.tvPlanName);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        ContractPlanActivity screen = open(ContractPlanActivity.class, waitStarted(ContractPlanActivity.class));
        // The executing section turning hidden is the sign that the status reply has been handled.
        waitUntil(() -> screen.findViewById(R.id.ll_execute) != null && screen.findViewById(R.id.ll_execute).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_unfinish).getVisibility());
        assertTrue(((RecyclerView) screen.findViewById(R.id.rv_unfinish)).getAdapter().getItemCount() > 2);
        // The unfinished fragment's list must also get its adapter, showing that its page is built
        // despite the odd systems.
        waitUntil(() -> screen.findViewById(R.id.plan_un_finish) != null
                && ((RecyclerView) screen.findViewById(R.id.plan_un_finish)).getAdapter() != null);
    }

    /** A plan of a contract that has no facilities yet, on a phone set to Traditional Chinese: an empty ring, no error. */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void planStatusOfAPlanWithoutFacilitiesShowsAnEmptyRing() {
        // Gson parses this in its lenient form, with unquoted keys and single quotes. The contract
        // has one plan and nothing else under it.
        JsonObject contract = new Gson().fromJson("{contract_uuid:'c-0009',contract_name:'三号仓库消防维保',contract_type:'1',"
                + "plans:[{plan_uuid:'p-0009',plan_name:'新建计划',execute_status_str:'未开始'}]}", JsonObject.class);
        // The server's state is changed only under its lock, so the change can't interleave with a
        // reply being built.
        synchronized (server) {
            server.state().getAsJsonArray("contracts").add(contract);
        }
        try {
            // Opens the status screen directly with a hand-built plan, not through the reminder
            // list.
            ContractPlan.PlanListBean plan = new ContractPlan.PlanListBean();
            plan.setPlan_uuid("p-0009");
            plan.setPlan_name("新建计划");
            ContractPlanActivity screen = open(ContractPlanActivity.class, new Intent(app(), ContractPlanActivity.class).putExtra("TAG_PLAN", plan));
            waitUntil(() -> screen.findViewById(R.id.ll_execute) != null && screen.findViewById(R.id.ll_execute).getVisibility() == View.GONE);
            assertEquals(0, ((RingView) screen.findViewById(R.id.rv_progress)).getValue());
            // An error toast here would mean the empty reply broke the screen.
            assertNotEquals(app().getString(R.string.error), ShadowToast.getTextOfLatestToast());
        } finally {
            synchronized (server) {
                // Removing the contract in finally keeps other tests' contract lists as they were,
                // even when an assertion fails.
                server.state().getAsJsonArray("contracts").remove(contract);
            }
        }
    }

    /** The user leaves the plan screen while its first status request is still at the server: the reply no longer fills it. */
    @Test
    public void planStatusLeftBeforeItsReplyStaysUnfilled() {
        Intent open = openFirstPlan(new int[1]);
        ActivityController<ContractPlanActivity> screen;
        RecyclerView rows;
        synchronized (server) { // the server answers once the screen is gone
            screen = Robolectric.buildActivity(ContractPlanActivity.class, open).setup();
            rows = screen.get().findViewById(R.id.plan_status);
            // The screen is destroyed while the lock is still held, so it is gone before any reply
            // can reach it.
            screen.pause().stop().destroy();
        }
        long until = System.currentTimeMillis() + 2000;
        // A fixed two-second wait, because a reply that correctly changes nothing gives no event
        // to wait for.
        waitUntil(() -> System.currentTimeMillis() > until);
        // rows was taken before destroy; its adapter must still be empty.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** Opens the diary list from the apps page and queries March 2024. */
    private static RecyclerView marchDiaries() {
        // The apps page's job log row starts JobDiaryActivity, and that intent opens the screen.
        JobDiaryActivity screen = open(JobDiaryActivity.class, tapInPage(new AppFragment(), R.id.ll_joblog));
        ((TextView) screen.findViewById(R.id.tv_star_time)).setText("2024-03-01");
        ((TextView) screen.findViewById(R.id.tv_end_time)).setText("2024-03-31");
        // The date fields were set directly as text, skipping the date pickers; the query button
        // then sends this range.
        screen.findViewById(R.id.btn_query).performClick();
        RecyclerView list = screen.findViewById(R.id.lv_logcontent);
        // Waits for the first row to show a March 2024 date, so rows from the screen's initial
        // load aren't mistaken for the query's result.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && text(row(list, 0, R.id.tv_showtime)).startsWith("2024-03"));
        return list;
    }

    @Test
    public void jobDiaryListShowsTheChosenRangeAndOpensADayForEditing() {
        RecyclerView list = marchDiaries();
        // Every row, not just the first, must fall within March.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            assertTrue(text(row(list, i, R.id.tv_showtime)).startsWith("2024-03"));
        row(list, 0, R.id.iv_go).performClick();
        Intent edit = waitStarted(EditJobDiaryActivity.class);
        // The default of -1 makes a missing extra fail the check.
        assertEquals(1, edit.getIntExtra("daily_type", -1));
        assertNotNull(edit.getSerializableExtra("daily_record"));
    }

    @Test
    public void jobDiaryIsCreatedForAPickedProject() {
        JobDiaryActivity list = open(JobDiaryActivity.class, new Intent(app(), JobDiaryActivity.class));
        // tv_data on the list screen starts the create screen.
        list.findViewById(R.id.tv_data).performClick();
        CreatedJobDiary create = open(CreatedJobDiary.class, waitStarted(CreatedJobDiary.class));
        create.findViewById(R.id.rl_project).performClick();
        // The project picker is answered with picked(), without running FuzzyQueryActivity.
        shadowOf(create).receiveResult(waitStarted(FuzzyQueryActivity.class), Activity.RESULT_OK, picked());
        // nanoTime makes the content unique, so the saved diary can be found among those of
        // earlier runs.
        String content = "新建日志 " + System.nanoTime();
        ((EditText) create.findViewById(R.id.et_jobcontent)).setText(content);
        create.findViewById(R.id.btn_submit).performClick();
        // Saving returns to MainActivity; the server is then asked for the diary with this
        // content.
        waitStarted(MainActivity.class);
        JobDiary saved = null;
        for (JobDiary d : diaries("1")) if (content.equals(d.content)) saved = d;
        assertNotNull(saved);
        // The log date is expected to default to the current day as TimeUtils.getCurrentData
        // formats it.
        assertEquals(TimeUtils.getCurrentData(), saved.log_time);
        // The contract comes from the project picked above.
        assertEquals("c-0001", saved.contract_list.get(0).contract_uuid);
    }

    @Test
    public void jobDiaryWhosePhotoFailsToUploadIsNotPosted() throws IOException {
        CreatedJobDiary create = open(CreatedJobDiary.class, new Intent(app(), CreatedJobDiary.class));
        create.findViewById(R.id.rl_project).performClick();
        shadowOf(create).receiveResult(waitStarted(FuzzyQueryActivity.class), Activity.RESULT_OK, picked());
        String content = "带照片的日志 " + System.nanoTime();
        ((EditText) create.findViewById(R.id.et_jobcontent)).setText(content);
        // Adding images starts the album screen, which is answered below with one photo.
        create.findViewById(R.id.iv_addimages).performClick();
        File photo = picture(new File(app().getCacheDir(), "gone.jpg"));
        ArrayList<PhotoItem> photos = new ArrayList<>(List.of(new PhotoItem(true, photo.getPath())));
        shadowOf(create).receiveResult(waitStarted(PhotoAlbum.class), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectPhoto", photos));
        assertTrue(photo.delete()); // gone from the device before the diary is sent, so its upload fails
        create.findViewById(R.id.btn_submit).performClick();
        Intent[] next = new Intent[1];
        // Stops on either outcome: a started screen, meaning the diary was sent, or the error
        // toast, meaning the send was abandoned.
        waitUntil(() -> (next[0] = nextStarted()) != null || app().getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next[0]);
        // No work log with this content exists on the server, so the failed upload stopped the
        // post.
        assertNull(record("worklogs", "content", content));
    }

    /**
     * Looks up a type 1 diary on the server by uuid; returns null when none matches.
     */
    private static JobDiary diary(String uuid) {
        for (JobDiary d : diaries("1")) if (uuid.equals(d.worklog_uuid)) return d;
        return null;
    }

    /**
     * Opens the edit screen the way the list does, with the record and daily_type 1.
     */
    private static EditJobDiaryActivity editDiary(JobDiary diary) {
        return open(EditJobDiaryActivity.class, new Intent(app(), EditJobDiaryActivity.class)
                .putExtra("daily_record", diary).putExtra("daily_type", 1));
    }

    @Test
    public void jobDiaryIsEditedWithAPhotoAndSentAgain() throws IOException {
        RecyclerView list = marchDiaries();
        row(list, 0, R.id.iv_go).performClick();
        Intent intent = waitStarted(EditJobDiaryActivity.class);
        JobDiary diary = (JobDiary) intent.getSerializableExtra("daily_record");
        // Uses the list's own intent, so the edit screen gets exactly the record the list passed.
        EditJobDiaryActivity edit = open(EditJobDiaryActivity.class, intent);
        EditText content = edit.findViewById(R.id.et_jobcontent);
        assertEquals(diary.content, content.getText().toString());
        content.setText("修改后的日志 " + System.nanoTime());
        edit.findViewById(R.id.iv_addimages).performClick();
        // The picture is written to diary.jpg; the server's attachment name is later expected to
        // end with this file name.
        ArrayList<PhotoItem> photos = new ArrayList<>(List.of(new PhotoItem(true, picture(new File(app().getCacheDir(), "diary.jpg")).getPath())));
        shadowOf(edit).receiveResult(waitStarted(PhotoAlbum.class), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectPhoto", photos));
        edit.findViewById(R.id.btn_submit).performClick();
        waitStarted(MainActivity.class);
        // The server now holds the edited content for the same worklog uuid.
        assertEquals(content.getText().toString(), diary(diary.worklog_uuid).content);

        editDiary(diary(diary.worklog_uuid)).findViewById(R.id.btn_submit).performClick(); // sent again, its photo online
        waitStarted(MainActivity.class);
        String name = record("worklogs", "worklog_uuid", diary.worklog_uuid).getAsJsonArray("attach").get(0).getAsString();
        // The stored attachment name must match the upN_diary.jpg pattern: an "up" prefix with
        // digits, then the local file name.
        assertTrue(name, name.matches("up\\d+_diary\\.jpg"));
        String shown = ((PhotoImageView) editDiary(diary(diary.worklog_uuid)).findViewById(R.id.selectPhotos)).getPhotos().get(0).getUrl();
        // The edit screen shows the attachment as a link made of attach_server, a slash and the
        // stored name.
        assertEquals(App.getUserBaseInfo().attach_server + "/" + name, shown);
        // Opens a real connection to the shown link and expects a non-empty body.
        assertTrue(new URL(shown).openStream().readAllBytes().length > 0);
    }

    @Test
    public void emptyDiaryIsRefusedWithoutRequest() {
        CreatedJobDiary create = open(CreatedJobDiary.class, new Intent(app(), CreatedJobDiary.class));
        create.findViewById(R.id.rl_project).performClick();
        shadowOf(create).receiveResult(waitStarted(FuzzyQueryActivity.class), Activity.RESULT_OK, picked());
        // Submitted with a project but no content.
        create.findViewById(R.id.btn_submit).performClick();
        assertEquals(app().getString(R.string.diary_null), ShadowToast.getTextOfLatestToast());
        // The refusal is local: the diary_null toast appears and no screen is started.
        assertNull(nextStarted());
        Map<String, String> empty = new HashMap<>();
        empty.put("contract_uuid", "c-0001");
        int before = diaries("1").size();
        // Sends a diary holding only a contract straight through the Api service. onErrorReturn
        // turns a failed request into null, so assertNull passes when the server refuses it.
        assertNull(Api.getApiService().senJobDirary(empty).onErrorReturn(refused -> null).toBlocking().first());
        // An unchanged count shows the server stored nothing.
        assertEquals(before, diaries("1").size());
    }

    @Test
    public void fireHazardIsReportedAndListed() {
        // The apps page row with id video starts FireHiddenListActivity.
        FireHiddenListActivity list = open(FireHiddenListActivity.class, tapInPage(new AppFragment(), R.id.video));
        list.findViewById(R.id.tv_data).performClick();
        FireHiddenTroubleActivity report = open(FireHiddenTroubleActivity.class, waitStarted(FireHiddenTroubleActivity.class));
        report.findViewById(R.id.rl_project).performClick();
        shadowOf(report).receiveResult(waitStarted(FuzzyQueryActivity.class), Activity.RESULT_OK, picked());
        String content = "疏散通道堵塞 " + System.nanoTime();
        ((EditText) report.findViewById(R.id.et_hidden_trouble)).setText(content);
        report.findViewById(R.id.btn_submit).performClick();
        waitStarted(MainActivity.class);

        // A fresh list screen loads the hazards from the server again.
        FireHiddenListActivity again = open(FireHiddenListActivity.class, new Intent(app(), FireHiddenListActivity.class));
        RecyclerView rows = again.findViewById(R.id.lv_content);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // The new hazard is expected in the last row.
        int last = rows.getAdapter().getItemCount() - 1;
        assertEquals("一号办公楼消防维保", text(row(rows, last, R.id.tv_contract_name)));
        row(rows, last, R.id.ll_item).performClick();
        FireHiddenTroubleActivity shown = open(FireHiddenTroubleActivity.class, waitStarted(FireHiddenTroubleActivity.class));
        EditText text = shown.findViewById(R.id.et_hidden_trouble);
        assertEquals(content, text.getText().toString());
        // An existing hazard opens read-only, with its text field disabled.
        assertFalse(text.isEnabled());
    }

    @Test
    public void helpListPutsMatchingFacilitiesFirst() {
        Intent intent = tapInPage(new AppFragment(), R.id.ll_help);
        // The help row passes type "2" to the help screen.
        assertEquals("2", intent.getStringExtra("type"));
        FcmUseHelpActivity help = open(FcmUseHelpActivity.class, intent);
        RecyclerView list = help.findViewById(R.id.rl_content);
        // The list starts with two entries.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) help.findViewById(R.id.et_query_content)).setText("水泵");
        // No button is pressed: the text change alone must move the matching facility to the top.
        waitUntil(() -> "消防水泵".equals(text(row(list, 0, R.id.tv_name))));
    }

    @Test
    public void feedbackIsSentFromTheMinePage() {
        FeedbackActivity feedback = open(FeedbackActivity.class, tapInPage(new MineFragment(), R.id.ll_feedback));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.btn_submit).performClick();
        // A successful send returns to MainActivity; nothing else is checked.
        waitStarted(MainActivity.class);
    }

    @Test
    public void aNewAvatarIsKeptAsItsLinkOnTheMinePage() throws IOException {
        MineFragment page = new MineFragment();
        AppCompatActivity host = host(page);
        page.getView().findViewById(R.id.iv_people).performClick(); // picked from the gallery, then cropped
        // The gallery pick is answered with a content URI, after which the page starts the crop.
        shadowOf(host).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = nextStarted();
        // A real picture is written at the crop's EXTRA_OUTPUT path, the file the page uploads
        // once the crop returns.
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The update_success toast marks the upload and profile update as done.
        waitUntil(() -> app().getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
        UserInfos user = App.getUserBaseInfo();
        // The server's user record keeps only the uploaded file's name, which must match the
        // upN_file.jpg pattern.
        String name = record("users", "uuid", user.uuid).get("user_avatar").getAsString();
        assertTrue(name, name.matches("up\\d+_file\\.jpg"));
        String link = user.attach_server + "/" + name; // kept and shown as its link
        assertEquals(link, user.userAvatar);
        // The local database row holds the same full link as the in-memory user.
        assertEquals(link, Dbmanager.query(UserInfos.class, "uuid = ?", user.uuid).get(0).userAvatar);
    }

    /**
     * Saves a message row on the device for the given user, stamped with the current time.
     */
    private static void notice(String to, String sn) {
        Message m = new Message();
        m.toName = to;
        m.fromName = "管理员";
        m.taskSn = sn;
        m.operateType = "下达";
        m.time = System.currentTimeMillis();
        m.save();
    }

    @Test
    public void noticesOfTheUserShowNewestFirst() {
        notice(USER, "SN-1");
        // A notice for another user, which must not be listed.
        notice("inspector2", "SN-X");
        notice(USER, "SN-2");
        NoticeActivity notices = open(NoticeActivity.class, new Intent(app(), NoticeActivity.class));
        RecyclerView list = notices.findViewById(R.id.rl_content);
        // Only the two notices for USER are shown, SN-2 (saved last) first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("SN-2", text(row(list, 0, R.id.tv_num)));
        assertEquals("SN-1", text(row(list, 1, R.id.tv_num)));
    }

    @Test
    public void inspectionStandardsPutMatchingFacilitiesFirst() {
        StandardActivity standards = open(StandardActivity.class,
                new Intent(app(), StandardActivity.class).putExtra(Common.TASK_STANDARD_TYPE, "0"));
        assertEquals(app().getString(R.string.inspect_help), text(standards.findViewById(R.id.tv_toolbar_title)));
        RecyclerView list = standards.findViewById(R.id.rl_content);
        // Waits for more than one entry, so a reordering can be seen.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        ((EditText) standards.findViewById(R.id.et_query_content)).setText("水泵");
        waitUntil(() -> "消防水泵".equals(text(row(list, 0, R.id.tv_name))));
    }
}
