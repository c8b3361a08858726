/*
 * Exercises the main screen's Function and Mine tabs and the screens they start under Robolectric,
 * with a server whose state is read and changed under its lock. Each test logs in through
 * logInUser, which waits until the user row is kept, then builds MainActivity and clicks a tab.
 * Screens the app starts are found by started, by class name or action, and built by open from
 * that Intent. Sub-screens such as the photo screen, the project picker and the camera are played
 * by the test: it builds or answers them, then hands their result back to the opener with
 * receiveResult. Outcomes are checked in server records, toasts and the device database.
 */
package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sdk.xmwebviewsdk.view.XMWebView;
import com.widget.library.tablayout.CommonTabLayout;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.api.exception.ApiException;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.data.XmfDatabase;
import com.zenlerio.reliancesmartfire.model.RemoteCheckMessage;
import com.zenlerio.reliancesmartfire.model.UserInfo;
import com.zenlerio.reliancesmartfire.model.WorkLog;
import com.zenlerio.reliancesmartfire.ui.LiveRoomActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.OnlineService;
import com.zenlerio.reliancesmartfire.ui.ReLoginDialogActivity;
import com.zenlerio.reliancesmartfire.ui.SelectVideoActivity;
import com.zenlerio.reliancesmartfire.ui.function.HelpActivity;
import com.zenlerio.reliancesmartfire.ui.function.WorkLogActivity;
import com.zenlerio.reliancesmartfire.ui.login.LoginActivity;
import com.zenlerio.reliancesmartfire.ui.main.FeedbackActivity;
import com.zenlerio.reliancesmartfire.ui.main.ModifyPwActivity;
import com.zenlerio.reliancesmartfire.ui.main.RemoteCheckActivity;
import com.zenlerio.reliancesmartfire.ui.work.SelectProjectActivity;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.widget.CameraImageActivity;
import com.zenlerio.reliancesmartfire.widget.RecordFaceInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The main screen's Function tab (work log, facility help) and Mine tab (profile, avatar, password,
 * feedback, face information, remote spot checks, customer service, logout) against the server stand-in.
 */
public class FunctionMineTest extends ServerBackedTest {

    /**
     * A second account, used by the tests that change its password, register its face or upload
     * its avatar; its Mine tab hides the face and remote-check entries.
     */
    private static final String USER2 = "inspector2", PASSWORD2 = "pass5678";

    /** A fresh start: the user's database is opened anew; the device has mounted storage and a camera app. */
    @Before
    public void freshStart() {
        XmfDatabase.Companion.nullDatabase();
        // Storage is marked mounted both in general and for the app's external files dir, and a
        // camera app with an ApplicationInfo is registered for ACTION_IMAGE_CAPTURE, so capture
        // requests resolve before any photo is taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(app().getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.name = "Camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.packageName = camera.activityInfo.applicationInfo.packageName = "com.example.camera";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Logs in and waits until the user is kept on the device. */
    private static void logInUser(String user, String password) {
        logIn(user, password);
        // Polls the user DAO through query until it returns a user, so MainActivity is built only
        // after the login has been kept.
        waitUntil(() -> query(() -> XmfDatabase.Companion.instance().userDao().getUser()) != null);
    }

    private static MainActivity mainScreen(String user, String password) {
        logInUser(user, password);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View tab(MainActivity main, int position) {
        // The tab strip's child at position is clicked, then the fragment at the same index is
        // taken; this assumes the fragment manager lists the tab fragments in tab order.
        // requireView throws if that fragment has no view.
        click(((CommonTabLayout) main.findViewById(R.id.tabLayout)).getChildAt(position));
        return main.getSupportFragmentManager().getFragments().get(position).requireView();
    }

    private static void click(View view) {
        // After the click, 100 ms of simulated main-looper time run, so posted work such as
        // fragment changes and dialogs happens before the next look.
        view.performClick();
        idle(100);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The last screen (class name) or action that the program started since the last look. */
    private static Intent started(String what) {
        // Every poll drains all Intents started so far and keeps the last one matching by action
        // or by component class name. The && binds first, so an Intent without a component is
        // matched by action alone. Non-matching Intents are dropped, and if two match, the later
        // one is returned.
        Intent[] found = {null};
        waitUntil(() -> {
            for (Intent next; (next = nextStarted()) != null; )
                if (what.equals(next.getAction()) || next.getComponent() != null && what.equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen.getName())).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling lets the RecyclerView bind the row in a later layout pass, so the view holder
        // is awaited before its itemView is used.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The position of the last row whose item matches, once it is listed. */
    private static <T> int indexOf(RecyclerView list, Class<T> type, Predicate<T> which) {
        // Each poll rereads the BaseQuickAdapter's data and casts every item to type, so a list of
        // other items fails with a ClassCastException. Example: rows a, b, a2, where a and a2
        // match, give 2. The wait ends once at least one item matches.
        int[] at = {-1};
        waitUntil(() -> {
            List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) if (which.test(type.cast(data.get(i)))) at[0] = i;
            return at[0] >= 0;
        });
        return at[0];
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Writes a small file (a picture or a video as far as the program can tell). */
    private static File file(File file) {
        try {
            // Parent directories are made first, so a path in a directory not yet made still
            // works. The nine bytes below are written, replacing any file of that name, and an
            // IOException fails the test.
            file.getParentFile().mkdirs();
            return Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9}).toFile();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The camera app: writes a picture where the screen asked for it and reports success. */
    private static void shoot(Activity screen) {
        // The capture Intent names the output file in EXTRA_OUTPUT. The picture is written at that
        // Uri's path and RESULT_OK comes back with an empty Intent, so the result carries no image
        // data; 600 ms of main-looper time then run.
        Intent capture = started(MediaStore.ACTION_IMAGE_CAPTURE);
        file(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle(600);
    }

    /** Takes one photo in the program's photo screen, confirms it and hands its result back. */
    private static void takePhoto(Activity opener) {
        // The photo screen is built from the request the opener started. Row 0 of its image list
        // starts the capture and tvRight confirms; the result code and Intent are then forwarded
        // to the opener as the answer to that request.
        Intent request = started(CameraImageActivity.class.getName());
        CameraImageActivity photos = Robolectric.buildActivity(CameraImageActivity.class, request).setup().get();
        row(photos.findViewById(R.id.rvImage), 0).performClick();
        shoot(photos);
        photos.findViewById(R.id.tvRight).performClick();
        shadowOf(opener).receiveResult(request, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
    }

    /** Picks the first project in the program's project picker and hands its result back. */
    private static String pickProject(Activity opener) {
        // Row 0's project-name view is clicked, tvRight confirms, and the picker's result goes
        // back to the opener; the picked name is returned so a later edit can be compared with it.
        Intent request = started(SelectProjectActivity.class.getName());
        SelectProjectActivity picker = Robolectric.buildActivity(SelectProjectActivity.class, request).setup().get();
        View first = row(picker.findViewById(R.id.projectList), 0).findViewById(R.id.tvProjectName);
        first.performClick();
        picker.findViewById(R.id.tvRight).performClick();
        shadowOf(opener).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return ((TextView) first).getText().toString();
    }

    /** Sets a date in the date field's picker dialog (month from 0). */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        // The field's click opens an AlertDialog whose view is a DatePicker; the date is set there
        // and the positive button applies it. Example: month 2 is March, so 2024, 2, 1 shows as
        // 2024-03-01.
        screen.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(year, month, day);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Reads or changes the server stand-in's state under its lock, as its request threads change it. */
    private static <T> T atServer(Supplier<T> read) {
        // The server object is the lock, so a read such as the size of the help array sees no
        // half-made change.
        synchronized (server) {
            return read.get();
        }
    }

    private static List<RemoteCheckMessage> drafts() {
        // These are the remote check messages kept on the device; a saved answer appears here, and
        // a submitted one is expected to leave.
        return query(() -> XmfDatabase.Companion.instance().remoteCheckMessageDao().getAll());
    }

    // ------------------------------------------------------------------ Function tab

    private static WorkLogActivity workLogs(MainActivity main) {
        // Tab 1 is the Function tab; its work-log entry starts WorkLogActivity, which is built
        // from that Intent.
        click(tab(main, 1).findViewById(R.id.tvWorkLog));
        return open(WorkLogActivity.class);
    }

    /** The list page, once it is shown (again). */
    private static RecyclerView logList(WorkLogActivity logs) {
        // The activity can replace its page, so queryList is looked up again after the wait
        // instead of being kept.
        waitUntil(() -> logs.findViewById(R.id.queryList) != null);
        return logs.findViewById(R.id.queryList);
    }

    /** The list shows the logs of the chosen days; a one-day range (end = start) is allowed. */
    @Test
    public void workLogsAreListedForTheChosenDays() {
        WorkLogActivity logs = workLogs(mainScreen(USER, PASSWORD));
        // Start and end are both 1 March 2024, a one-day range; the query must list wl-0001, and
        // every row listed must have that date.
        pickDate(logs, R.id.tvStarTime, 2024, 2, 1);
        pickDate(logs, R.id.tvEndTime, 2024, 2, 1);
        assertEquals("2024-03-01", text(logs, R.id.tvEndTime));
        click(logs.findViewById(R.id.btQuery));
        RecyclerView list = logList(logs);
        indexOf(list, WorkLog.class, w -> w.getId().equals("wl-0001"));
        assertTrue(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().allMatch(w -> ((WorkLog) w).getTime().equals("2024-03-01")));
    }

    /** A new log (project, text, photo) is uploaded and saved, then edited in place and viewed read-only. */
    @Test
    public void aWorkLogIsWrittenEditedAndViewed() {
        WorkLogActivity logs = workLogs(mainScreen(USER, PASSWORD));
        click(logs.findViewById(R.id.tvRight));
        logs.findViewById(R.id.tvProject).performClick();
        // The content carries System.nanoTime(), so the server record found by its content is the
        // one this run wrote.
        String project = pickProject(logs), content = "巡查记录 " + System.nanoTime();
        ((EditText) logs.findViewById(R.id.etLog)).setText(content);
        logs.findViewById(R.id.ivAddPic).performClick();
        takePhoto(logs);
        click(logs.findViewById(R.id.tvCommit));
        // The saved record must carry today's date as formatted by TimeUtils, one contract for the
        // picked project, and one attachment whose name has the up-number form the server gives
        // uploads.
        waitUntil(() -> record("worklogs", "content", content) != null);
        JsonObject saved = record("worklogs", "content", content);
        assertEquals(TimeUtils.getCurrentData(), saved.get("log_time").getAsString());
        assertEquals(1, saved.getAsJsonArray("contract_uuids").size());
        String photo = saved.getAsJsonArray("attach").get(0).getAsString(), id = saved.get("worklog_uuid").getAsString();
        assertTrue(photo, photo.matches("up\\d+_IMG_.*\\.jpg"));

        // After the list is awaited, half a second of real time passes before counting, so a
        // second reload that would list the new log twice has time to happen.
        RecyclerView list = logList(logs); // reloaded once: the new log is listed once; edit it
        int at = indexOf(list, WorkLog.class, w -> w.getId().equals(id));
        long found = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() > found + 500);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().filter(w -> ((WorkLog) w).getId().equals(id)).count());
        // Editing loads the log into the form; the changed text must keep the same worklog_uuid
        // and the photo attachment.
        click(row(list, at).findViewById(R.id.tvEdit));
        assertEquals(content, text(logs, R.id.etLog));
        assertEquals(project, text(logs, R.id.tvProject));
        ((EditText) logs.findViewById(R.id.etLog)).setText(content + " 已修改");
        click(logs.findViewById(R.id.tvCommit));
        waitUntil(() -> record("worklogs", "content", content + " 已修改") != null);
        assertEquals(id, record("worklogs", "content", content + " 已修改").get("worklog_uuid").getAsString());
        assertEquals(photo, record("worklogs", "worklog_uuid", id).getAsJsonArray("attach").get(0).getAsString());

        RecyclerView again = logList(logs); // view it: read-only, with its photo
        // Clicking the row itself, not its edit view, opens the log read-only: the text field is
        // disabled, commit is hidden and the photo is shown.
        click(row(again, indexOf(again, WorkLog.class, w -> w.getId().equals(id) && w.getContent().endsWith("已修改"))));
        assertEquals(content + " 已修改", text(logs, R.id.etLog));
        assertFalse(logs.findViewById(R.id.etLog).isEnabled());
        assertEquals(View.GONE, logs.findViewById(R.id.tvCommit).getVisibility());
        assertEquals(View.VISIBLE, logs.findViewById(R.id.ivImage).getVisibility());
    }

    /** The help page lists every entry of the server and filters them by facility name. */
    @Test
    public void facilityHelpListsItsEntries() {
        click(tab(mainScreen(USER, PASSWORD), 1).findViewById(R.id.tvHelp));
        HelpActivity help = open(HelpActivity.class);
        RecyclerView list = help.findViewById(R.id.helpList);
        // The expected count is read from the server's help array under its lock; after filtering
        // by 水泵, one entry is expected right after the 100 ms idle of click.
        int entries = atServer(() -> server.state().getAsJsonArray("help").size());
        waitUntil(() -> list.getAdapter().getItemCount() == entries);
        assertEquals("点型感烟探测器", text(row(list, 0), R.id.tvName));
        ((EditText) help.findViewById(R.id.etFacilityName)).setText("水泵");
        click(help.findViewById(R.id.tvQuery));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("消防水泵", text(row(list, 0), R.id.tvName));
    }

    // ------------------------------------------------------------------ Mine tab

    /** The page shows the stored user and the entries the server allows; a picked avatar is uploaded and kept. */
    @Test
    public void theMineTabShowsTheProfileAndKeepsANewAvatar() throws IOException {
        MainActivity main = mainScreen(USER2, PASSWORD2);
        View mine = tab(main, 2);
        // Name and unit come from USER2's stored profile; for this account the face and
        // remote-check entries are hidden.
        waitUntil(() -> text(mine, R.id.tvName).equals("李工"));
        assertEquals("示例维保公司", text(mine, R.id.tvUnit));
        waitUntil(() -> mine.findViewById(R.id.tvFace).getVisibility() == View.GONE);
        assertEquals(View.GONE, mine.findViewById(R.id.tvRemoteCheck).getVisibility());

        // The image picker is answered with a select_result list holding one file written in the
        // cache dir.
        mine.findViewById(R.id.ivHead).performClick(); // the picker returns an image file
        ArrayList<String> picked = new ArrayList<>(List.of(file(new File(app().getCacheDir(), "avatar.jpg")).getPath()));
        shadowOf(main).receiveResult(started(ImageSelectorActivity.class.getName()), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        waitUntil(() -> "更换头像成功".equals(getTextOfLatestToast()));
        // The server keeps the avatar under an up-number name, and the device's stored user must
        // get the same name. Attach host plus that name must then serve bytes over a URL.
        String avatar = record("users", "uuid", "u-0002").get("user_avatar").getAsString();
        assertTrue(avatar, avatar.matches("up\\d+_avatar\\.jpg")); // kept under attach_server
        waitUntil(() -> avatar.equals(query(() -> XmfDatabase.Companion.instance().userDao().getUser()).getAvatar()));
        UserInfo user = query(() -> XmfDatabase.Companion.instance().userDao().getUser()); // shown as attach_server/avatar
        assertTrue(new URL(user.getAttachHost() + "/" + user.getAvatar()).openStream().readAllBytes().length > 0);
    }

    private static void fillPasswords(Activity screen, String old, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.tvCPW)).setText(old);
        ((EditText) screen.findViewById(R.id.tvNCPW)).setText(fresh);
        ((EditText) screen.findViewById(R.id.tvSureCPW)).setText(again);
        // The three fields hold the old password, the new one and the repeated new one, and the
        // execute click follows.
        screen.findViewById(R.id.btExecute).performClick();
    }

    /** Mismatched or wrong passwords are refused; a change is accepted and the new password logs in. */
    @Test
    public void thePasswordIsChangedAndTheNewOneLogsIn() {
        click(tab(mainScreen(USER2, PASSWORD2), 2).findViewById(R.id.tvModifyPw));
        ModifyPwActivity screen = open(ModifyPwActivity.class);
        String fresh = "new" + System.nanoTime();
        // A mismatch is refused at once without a wait. A wrong old password is refused by the
        // server, so its toast is awaited and the screen must stay open.
        fillPasswords(screen, PASSWORD2, fresh, fresh + "x");
        assertEquals(app().getString(R.string.twice_password_null), getTextOfLatestToast());
        fillPasswords(screen, "wrong", fresh, fresh);
        waitUntil(() -> "原密码错误".equals(getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        try {
            // After a change the screen finishes, and USER2 logs in with the new password.
            fillPasswords(screen, PASSWORD2, fresh, fresh);
            waitUntil(screen::isFinishing);
            assertEquals(app().getString(R.string.update_success), getTextOfLatestToast());
            logInUser(USER2, fresh);
        } finally { // other tests of this class log in with it: set the password back
            try {
                // The API is called with the new password as old; if the change never happened
                // this call fails, and its RuntimeException is ignored.
                Api.getApiService().modificationPassWord(Map.of("old_password", fresh, "new_password", PASSWORD2)).toBlocking().first();
            } catch (RuntimeException unchanged) {
                // it was not changed
            }
        }
    }

    /** Each type picked shows its label; feedback of the chosen type is sent and the page closes. */
    @Test
    public void feedbackIsSent() {
        click(tab(mainScreen(USER, PASSWORD), 2).findViewById(R.id.tvFeedback));
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // Each type is picked from the latest popup, 其他 first and then 功能; the last pick is sent,
        // and the server stores it as type "2".
        feedback.findViewById(R.id.tvFeedbackType).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_other).performClick();
        assertEquals("反馈类型: 其他", text(feedback, R.id.tvFeedbackType));
        feedback.findViewById(R.id.tvFeedbackType).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_function).performClick();
        assertEquals("反馈类型: 功能", text(feedback, R.id.tvFeedbackType));
        String content = "建议 " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.etContent)).setText(content);
        feedback.findViewById(R.id.btExecute).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals(app().getString(R.string.feedback_success), getTextOfLatestToast());
        assertEquals("2", record("feedback", "content", content).get("type").getAsString());
    }

    /**
     * A user without face information is sent here by the work tab: certificate and face photos are
     * required, uploaded and submitted.
     */
    @Test
    public void faceInformationIsRegistered() {
        // The self-built entry of tab 0 sends this account to face registration; text1 is awaited
        // to be non-empty before the first commit.
        click(tab(mainScreen(USER2, PASSWORD2), 0).findViewById(R.id.tvSelfBuild));
        RecordFaceInfoActivity face = open(RecordFaceInfoActivity.class);
        View commit = face.findViewById(R.id.btCommitFace);
        waitUntil(() -> !text(face, R.id.text1).isEmpty());
        // Commit is refused first for a missing certificate, then for a missing own photo; row 0
        // of the certificate list and the camera icon each go through shoot.
        commit.performClick();
        assertEquals("上传证书不能为空！", getTextOfLatestToast());
        row(face.findViewById(R.id.recyclerCertificateImage), 0).performClick();
        shoot(face);
        commit.performClick();
        assertEquals("本人照片不能为空！", getTextOfLatestToast());
        face.findViewById(R.id.ivCamera).performClick();
        shoot(face);
        commit.performClick();
        waitUntil(face::isFinishing);
        // The server's user record then holds a face image with an up-number name and exactly one
        // certificate image.
        JsonObject info = record("users", "uuid", "u-0002").getAsJsonObject("face");
        assertTrue(info.get("face_img").getAsString().matches("up\\d+_IMG_.*\\.jpg"));
        assertEquals(1, info.getAsJsonArray("cert_imgs").size());
    }

    /** A call is answered (live room), given a photo and a video, kept as a draft, then returned to the server. */
    @Test
    public void aRemoteSpotCheckIsAnsweredAndReturned() {
        MainActivity main = mainScreen(USER, PASSWORD);
        // the supervisor's call that a new task's spot check (as task creation asks for it) queues
        String task = "t-fm-" + System.nanoTime();
        // systemCheck is called straight through the API, blocking for the first answer; the
        // queued call is found by its remark, which carries the unique task id.
        Api.getApiService().systemCheck("c-0001", task, "p-0001").toBlocking().first();
        JsonObject call = record("remote_checks", "remark", "task " + task);
        String id = call.get("id").getAsString(), room = call.get("room_no").getAsString();
        click(tab(main, 2).findViewById(R.id.tvRemoteCheck));
        ActivityController<RemoteCheckActivity> controller = Robolectric.buildActivity(RemoteCheckActivity.class, started(RemoteCheckActivity.class.getName())).setup();
        RemoteCheckActivity checks = controller.get();
        RecyclerView list = checks.findViewById(R.id.checkList);
        // The answer view of the call's row must be visible; clicking it starts LiveRoomActivity
        // with the call's room number and a non-empty token.
        View answer = row(list, indexOf(list, RemoteCheckMessage.class, m -> m.getId().equals(id))).findViewById(R.id.tvAnswer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        answer.performClick();
        Intent answered = started(LiveRoomActivity.class.getName());
        assertEquals(room, answered.getStringExtra("room_no"));
        assertFalse(answered.getStringExtra("token").isEmpty());
        controller.pause().resume(); // back from the call: the list is loaded again
        idle(100); // the list is emptied, and indexOf waits for the reload

        // After the reload the row is found again. Its remark view opens a dialog: the picture
        // entry leads to the photo screen, and the video entry to SelectVideoActivity, answered
        // with a "path" extra naming a file in the cache dir.
        int at = indexOf(list, RemoteCheckMessage.class, m -> m.getId().equals(id));
        click(row(list, at).findViewById(R.id.layoutRemark));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
        takePhoto(checks);
        click(row(list, at).findViewById(R.id.layoutRemark));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_video).performClick();
        File video = file(new File(app().getCacheDir(), "check.mp4"));
        shadowOf(checks).receiveResult(started(SelectVideoActivity.class.getName()), Activity.RESULT_OK, new Intent().putExtra("path", video.getPath()));
        idle(100);
        // The row counts one video; saving keeps a draft whose video list is exactly that path.
        assertEquals("1", text(row(list, at), R.id.tvVideoCount));
        row(list, at).findViewById(R.id.btnSave).performClick();
        waitUntil(() -> drafts().stream().anyMatch(m -> m.getId().equals(id) && List.of(video.getPath()).equals(m.getAttachment().getVideo_list())));
        // Submitting sets is_submit to 1 in the server record, with an up-number image name and
        // the video kept as up-number_check.mp4, and the draft leaves the device.
        row(list, at).findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> record("remote_checks", "id", id).get("is_submit").getAsInt() == 1);
        JsonObject returned = record("remote_checks", "id", id).getAsJsonObject("record_attach");
        assertTrue(returned.getAsJsonArray("img_list").get(0).getAsString().matches("up\\d+_IMG_.*\\.jpg"));
        assertTrue(returned.getAsJsonArray("video_list").get(0).getAsString().matches("up\\d+_check\\.mp4"));
        waitUntil(() -> drafts().stream().noneMatch(m -> m.getId().equals(id)));
    }

    /** Customer service opens its chat page. */
    @Test
    public void onlineServiceOpensItsChatPage() {
        click(tab(mainScreen(USER, PASSWORD), 2).findViewById(R.id.tvService));
        // The customer-service entry of tab 2 starts OnlineService, whose myXmWebView must be an
        // XMWebView.
        assertTrue(open(OnlineService.class).findViewById(R.id.myXmWebView) instanceof XMWebView);
    }

    /** The forms of both tabs refuse what is missing or out of order, without closing. */
    @Test
    public void formsRefuseMissingInput() {
        MainActivity main = mainScreen(USER, PASSWORD);
        WorkLogActivity logs = workLogs(main);
        // The end date is set first, then a start one day later; the start is refused with a toast
        // and its field stays empty.
        pickDate(logs, R.id.tvEndTime, 2024, 2, 1);
        pickDate(logs, R.id.tvStarTime, 2024, 2, 2);
        assertEquals("开始日期不能晚于结束日期", getTextOfLatestToast());
        assertEquals("", text(logs, R.id.tvStarTime));
        // The new-log form refuses a commit without a project, then one whose content is only
        // blanks, so blank content counts as empty.
        click(logs.findViewById(R.id.tvRight));
        click(logs.findViewById(R.id.tvCommit));
        assertEquals("项目名称不能为空", getTextOfLatestToast());
        logs.findViewById(R.id.tvProject).performClick();
        pickProject(logs);
        ((EditText) logs.findViewById(R.id.etLog)).setText("   ");
        click(logs.findViewById(R.id.tvCommit));
        assertEquals("日志内容不能为空", getTextOfLatestToast());

        View mine = tab(main, 2);
        click(mine.findViewById(R.id.tvFeedback));
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // Empty feedback is refused and the screen stays open; saving rc-0001's answer with no
        // photo or video is refused as well.
        feedback.findViewById(R.id.btExecute).performClick();
        assertEquals("内容不能为空", getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        click(mine.findViewById(R.id.tvRemoteCheck));
        RecyclerView checks = open(RemoteCheckActivity.class).findViewById(R.id.checkList);
        click(row(checks, indexOf(checks, RemoteCheckMessage.class, m -> m.getId().equals("rc-0001"))).findViewById(R.id.btnSave));
        assertEquals("请先进行拍照或录视频", getTextOfLatestToast());
    }

    /** Logging out tells the server, clears the stored login and user, and leaves only the login screen. */
    @Test
    public void loggingOutClearsTheLoginAndLeavesTheLoginScreen() {
        MainActivity main = mainScreen(USER, PASSWORD);
        // The token is kept before logout so it can be tried again afterwards.
        String token = SpUtls.getToken(app());
        tab(main, 2).findViewById(R.id.btLoginOut).performClick();
        // Logout starts LoginActivity and finishes the main screen; the login flag and the stored
        // user are then gone.
        started(LoginActivity.class.getName());
        assertTrue(main.isFinishing());
        assertFalse(loggedIn());
        assertNull(SpUtls.getUser(app()));
        SpUtls.storeUuid(app(), "u-0001"); // the user's own database
        // The database handle is reset after the uuid is stored, so the next read goes through
        // instance() again and must find no user.
        XmfDatabase.Companion.nullDatabase();
        assertNull(query(() -> XmfDatabase.Companion.instance().userDao().getUser()));
        // The old token is stored again and used for getUserInfo; the server must refuse it with
        // error code -100, and a success fails the test.
        SpUtls.storeToken(app(), token);
        try {
            Api.getApiService().getUserInfo().toBlocking().first();
            throw new AssertionError("the server still accepts the token");
        } catch (ApiException e) {
            assertEquals(-100, e.getErrorCode());
        }
    }

    /** A refused (expired) token opens the re-login prompt, whose yes logs out. */
    @Test
    public void anExpiredTokenLeadsToTheReloginPromptWhichLogsOut() {
        logInUser(USER, PASSWORD);
        // A token the server refuses is stored before MainActivity is built, so
        // ReLoginDialogActivity is awaited; its yes must finish the main screen and end the login.
        SpUtls.storeToken(app(), "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(ReLoginDialogActivity.class).findViewById(R.id.tvYes).performClick();
        waitUntil(main::isFinishing);
        assertFalse(loggedIn());
    }
}
