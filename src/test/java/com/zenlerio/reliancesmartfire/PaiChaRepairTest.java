/*
 * Drives the inspection and repair forms end to end under Robolectric against the test server.
 * assign adds a task to the server's state, and the form is opened either through the execute
 * screen (received) or straight from a task JSON. Helpers click the form's controls and write the
 * files the camera, recorder and video picker would produce, then feed them back through
 * receiveResult. Each move to another screen is found by started, which polls the started-activity
 * queue for the wanted class. After a commit, atServer reads a snapshot of the task under the
 * server's lock, and stored reads the app's Room copy, which the tests expect to vanish once a
 * commit succeeds.
 */
package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlerio.reliancesmartfire.data.XmfDatabase;
import com.zenlerio.reliancesmartfire.model.Task;
import com.zenlerio.reliancesmartfire.service.BaseDataType;
import com.zenlerio.reliancesmartfire.service.GetBaseDataService;
import com.zenlerio.reliancesmartfire.ui.AudiosPlayActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.SelectVideoActivity;
import com.zenlerio.reliancesmartfire.ui.work.ReceiveOrExecuteTaskActivity;
import com.zenlerio.reliancesmartfire.ui.work.paichatask.PaiChaTaskActivity;
import com.zenlerio.reliancesmartfire.ui.work.paichatask.RepairTaskActivity;
import com.zenlerio.reliancesmartfire.widget.CameraImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

/**
 * Carrying out inspection (排查) and repair (维修) tasks: the form is filled in, its photos, voice
 * notes and video are uploaded and the result reaches the server; a task left midway is kept.
 * The camera, microphone and video picker are devices: the test writes the files they would
 * produce and hands them back as their screens do.
 */
public class PaiChaRepairTest extends ServerBackedTest {

    @Before
    public void logIn() {
        XmfDatabase.Companion.nullDatabase(); // this test's own database
        // Returns only once the presenter reports the login done, so each test starts with a
        // stored login.
        logIn(USER, PASSWORD);
    }

    // ------------------------------------------------------------------ the server and the devices

    /** The dispatch centre gives the user a task at the server, about facility f-0003 (a copy of t-0002). */
    private static String assign(int type, int status) {
        // A fresh id on each call, made of pr- and the first 8 characters of a random UUID, so
        // tasks added by different tests never share an id on the shared server.
        String id = "pr-" + UUID.randomUUID().toString().substring(0, 8);
        // The lock is held for both the lookup and the append, as record does when it reads the
        // server's state.
        synchronized (server) {
            JsonObject t = null;
            // The template t-0002 is deep-copied so the template itself stays unchanged; if no
            // task has that id, t stays null and the next line throws.
            for (JsonElement e : server.state().getAsJsonArray("tasks"))
                if (e.getAsJsonObject().get("task_uuid").getAsString().equals("t-0002")) t = e.getAsJsonObject().deepCopy();
            t.remove("deleted");
            t.addProperty("task_uuid", id);
            t.addProperty("task_type", type);
            t.addProperty("task_status", status);
            // commit_time starts empty; aLostPhotoStopsTheCommit relies on it still being empty to
            // show that no commit arrived.
            t.addProperty("commit_time", "");
            JsonObject facility = new JsonObject();
            facility.addProperty("facility_uuid", "f-0003");
            facility.addProperty("tfacility_uuid", "tf-0002");
            facility.addProperty("location", "一层大厅");
            facility.addProperty("description", "水带缺失");
            t.add("tfacility_info", facility);
            // Appended to the live array returned by state(), so later reads by atServer see the
            // new task.
            server.state().getAsJsonArray("tasks").add(t);
        }
        return id;
    }

    /**
     * Returns a deep copy, so assertions work on a snapshot and cannot alter the server's state;
     * if no task has the id, the test fails with an AssertionError.
     */
    private static JsonObject atServer(String id) {
        synchronized (server) {
            for (JsonElement e : server.state().getAsJsonArray("tasks"))
                if (e.getAsJsonObject().get("task_uuid").getAsString().equals(id)) return e.getAsJsonObject().deepCopy();
        }
        throw new AssertionError("no task " + id);
    }

    /** The form of a received task, opened as the execute screen opens it. */
    private static <T extends Activity> T received(String id, Class<T> form) {
        // The execute screen receives the task, as the server holds it, in JSON form in the info
        // extra.
        Intent info = new Intent(app(), ReceiveOrExecuteTaskActivity.class).putExtra("info", atServer(id).toString());
        // Clicking tvRun makes the execute screen start the form; started then catches the form's
        // intent, and the form is built from that intent.
        Robolectric.buildActivity(ReceiveOrExecuteTaskActivity.class, info).setup().get().findViewById(R.id.tvRun).performClick();
        return Robolectric.buildActivity(form, started(form)).setup().get();
    }

    private static Intent started(Class<? extends Activity> screen) {
        // A one-element array lets the lambda hand the polled intent back out.
        Intent[] next = new Intent[1];
        try {
            // Each poll removes the next intent from the queue, so intents for other screens
            // started earlier are dropped on the way to the wanted one.
            waitUntil(() -> (next[0] = nextStarted()) != null && next[0].getComponent().getClassName().equals(screen.getName()));
        } catch (AssertionError e) {
            // On timeout the latest toast is added to the message, so the failure shows what the
            // program last told the user.
            throw new AssertionError(screen.getSimpleName() + " not opened; last message: " + ShadowToast.getTextOfLatestToast(), e);
        }
        return next[0];
    }

    private static void idle() {
        // Moves the main looper's clock on by one second and runs everything posted or delayed up
        // to then, such as dialogs shown after a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static File file(String name, byte[] bytes) {
        // Test files are written under the app's external files directory.
        return fill(new File(app().getExternalFilesDir(null), name), bytes);
    }

    private static File fill(File f, byte[] bytes) {
        try {
            // Files.write creates the file or truncates it; an IOException turns into a test
            // failure.
            Files.write(f.toPath(), bytes);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** A photo as the camera writes it. */
    private static File photo(String name) {
        File f = new File(app().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 16×16 JPEG at quality 90, so any code that decodes the photo gets valid image
            // data.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** The photo screen, opened from the form, returns the photo taken (as CameraImageActivity does). */
    private static void cameraReturns(Activity form, File photo) {
        // The form must have asked for the camera screen first; that request intent is passed back
        // so receiveResult can match it to the form's request code.
        Intent camera = started(CameraImageActivity.class);
        // The result has the shape CameraImageActivity returns: select_result holds a JSON array
        // of entries, each with a photo path and checked set to true.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("select_result", "[{\"photo\":\"" + photo + "\",\"checked\":true}]"));
    }

    /** One of the form's "add" choices: 文字, 语音, 图片 or 视频. */
    private static void add(Activity form, int choice) {
        // ivAdd opens a chooser dialog; choice is the id of one of its entries: tv_text, tv_voice,
        // tv_picture or tv_video.
        form.findViewById(R.id.ivAdd).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Idling lets the screen or dialog opened by the choice appear before the caller goes on.
        idle();
    }

    private static void write(Activity form, String text) {
        add(form, R.id.tv_text);
        // The text choice opens a dialog of its own, which is then the latest one; OK hands the
        // text in txt_content to the form.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.txt_content)).setText(text);
        d.findViewById(R.id.dialog_button_ok).performClick();
    }

    /** Records a voice note: the test is the microphone, filling the file the recorder was given. */
    private static File speak(AppCompatActivity form, List<String> voices) {
        add(form, R.id.tv_voice);
        // The recording fragment is found by its tag record, and its view must already exist,
        // which the idle inside add ensures.
        View button = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("record")).requireView().findViewById(R.id.recording);
        // A press at time 0 and a release at 500 ms on the recording button start and then stop
        // the recorder.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idling lets the form add the new note's path to voices before the file is written.
        idle();
        // Only the first path in voices is filled, so this matches the new note only when the form
        // had no earlier note; the few bytes written take the place of the recorder's output.
        return fill(new File(voices.get(0)), new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
    }

    /** The voice icon opens the player, which gives back the notes, less the first when it is deleted there. */
    private static void playVoices(Activity form, boolean deleteFirst) {
        // ivYuYin opens AudiosPlayActivity; the player is built from that very intent, so it
        // receives the form's notes.
        form.findViewById(R.id.ivYuYin).performClick();
        Intent play = started(AudiosPlayActivity.class);
        AudiosPlayActivity player = Robolectric.buildActivity(AudiosPlayActivity.class, play).setup().get();
        if (deleteFirst) {
            // A long click on the first row asks whether to delete it, and the positive button
            // confirms; idling lets the deletion finish.
            row(player.findViewById(R.id.audioRecyclerView), 0).performLongClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Back leads the player to set its result, which is then delivered to the form as the
        // answer to its own request.
        player.onBackPressed();
        shadowOf(form).receiveResult(play, Activity.RESULT_OK, shadowOf(player).getResultIntent());
    }

    private static void takeVideo(Activity form, File video) {
        add(form, R.id.tv_video);
        // The video picker's result carries the file's path in the path extra.
        shadowOf(form).receiveResult(started(SelectVideoActivity.class), Activity.RESULT_OK, new Intent().putExtra("path", video.toString()));
    }

    /** Picks a row of the drop-down list (system, facility) the field opens, once the list has come. */
    private static void choose(View field, int row) {
        // A one-element array carries the list found inside the lambda out to the pick that
        // follows.
        RecyclerView[] rows = new RecyclerView[1];
        waitUntil(() -> {
            // The field is clicked again on every poll because its list may still be empty until
            // its data arrives; each click shows a popup, read as the latest one.
            field.performClick();
            rows[0] = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv);
            // Stops once the list has more rows than the index, so choosing row 1 needs at least 2
            // items.
            return rows[0].getAdapter().getItemCount() > row;
        });
        pick(rows[0], row);
    }

    private static void pick(RecyclerView rows, int row) {
        row(rows, row).performClick();
    }

    private static View row(RecyclerView rows, int row) {
        // A RecyclerView creates row views only during layout, so it is measured and laid out at
        // 1080×1920 first; findViewByPosition returns null for a row outside that area.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.getLayoutManager().findViewByPosition(row);
    }

    private static String text(Activity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static String temporary(String id) {
        // A temporary inspection task in the JSON form the inspection form takes in its task
        // extra: type 1, status 4, root TEMP, with no photos and no facility systems. The id is
        // the one assign put on the server, so the commit updates that task.
        return "{\"task_uuid\":\"" + id + "\",\"task_name\":\"临时排查\",\"contract_uuid\":\"c-0001\",\"contract_name\":\"一号办公楼消防维保\","
                + "\"task_type\":1,\"taskTime\":\"2024-03-01 08:30:00\",\"task_property\":2,\"task_status\":4,\"complementary\":0,\"task_attr\":0,"
                + "\"taskRoot\":\"TEMP\",\"preview\":false,\"signPhotos\":[],\"committerSelfPhotos\":[],\"alarmPhotos\":[],\"facilitySystems\":[],\"is_shanxi\":\"0\"}";
    }

    private static Task stored(String id) {
        // Reads the kept task from Room through query, off the main thread; the result is null
        // once the task is no longer kept.
        return query(() -> XmfDatabase.Companion.instance().taskDao().one(id));
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void aTemporaryInspectionIsCarriedOutAndReachesTheServer() {
        // Loads the TROUBLE base data first and waits until the trouble list of facility f-0002 is
        // in the database, since the trouble choice below picks from it.
        Robolectric.buildIntentService(GetBaseDataService.class, new Intent().putExtra("type", BaseDataType.TROUBLE)).create().handleIntent();
        waitUntil(() -> query(() -> XmfDatabase.Companion.instance().troubleDao().getTrouble("f-0002")) != null);
        String id = assign(1, 4);
        // Opened directly with the temporary task JSON, without going through the execute screen.
        PaiChaTaskActivity form = Robolectric.buildActivity(PaiChaTaskActivity.class,
                new Intent(app(), PaiChaTaskActivity.class).putExtra("task", temporary(id))).setup().get();
        idle();
        // System row 1 is the one whose text contains 手动报警按钮; facility row 0 then turns out to be
        // f-0002, as the server's record shows.
        choose(form.findViewById(R.id.tvFireSystem), 1);
        assertTrue(text(form, R.id.tvFireSystem).contains("手动报警按钮"));
        choose(form.findViewById(R.id.tvFireFacility), 0);
        // The trouble dialog's rc_select list fills in later, hence the wait; row 1 gives 无法复位.
        form.findViewById(R.id.tvTrouble).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rc_select) != null);
        Dialog troubles = ShadowDialog.getLatestDialog();
        pick(troubles.findViewById(R.id.rc_select), 1);
        troubles.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("无法复位", text(form, R.id.tvTrouble));
        ((EditText) form.findViewById(R.id.tvFacilityLocation)).setText("三层东侧走廊");
        // rbResultNot shows up at the server as a result of 0.
        form.findViewById(R.id.rbResultNot).performClick();
        write(form, "按钮无法复位，已报修");
        // work and sign are valid JPEGs; the video file holds only a few bytes.
        File work = photo("work.jpg"), sign = photo("sign.jpg"), video = file("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        add(form, R.id.tv_picture);
        cameraReturns(form, work);
        // getVoices$reliancesmartfire is how Kotlin names the getter of an internal property,
        // which gives speak the path the recorder was given.
        File voice = speak(form, form.getVoices$reliancesmartfire());
        playVoices(form, false);
        // Passing through the player without deleting anything leaves exactly one note.
        assertEquals("1", text(form, R.id.tvYuYinCount));
        takeVideo(form, video);
        form.findViewById(R.id.ibSignPhoto).performClick();
        cameraReturns(form, sign);

        // The commit uploads the files and posts the result, after which the form starts
        // MainActivity, which started waits for.
        form.findViewById(R.id.tvCommit).performClick();
        started(MainActivity.class);
        assertTrue("the form closes", form.isFinishing());
        // Each uploaded file's stored name ends in an underscore followed by the local file name,
        // which the endsWith checks rely on.
        JsonObject t = atServer(id), result = t.getAsJsonObject("tfacility_info"), attach = result.getAsJsonObject("record_attach");
        // The status has gone from 4 to 5.
        assertEquals(5, t.get("task_status").getAsInt());
        assertEquals("f-0002", result.get("facility_uuid").getAsString());
        assertEquals("无法复位", result.get("description").getAsString());
        assertEquals("三层东侧走廊", result.get("location").getAsString());
        assertEquals(0, result.get("result").getAsInt());
        assertEquals("按钮无法复位，已报修", result.get("record_desc").getAsString());
        assertTrue(attach.get("img_list").getAsJsonArray().get(0).getAsString().endsWith("_work.jpg"));
        assertTrue(attach.get("audio_list").getAsJsonArray().get(0).getAsString().endsWith("_" + voice.getName()));
        assertTrue(attach.get("video_list").getAsJsonArray().get(0).getAsString().endsWith("_clip.mp4"));
        assertTrue(t.get("owner_confirm_photo").getAsString().endsWith("_sign.jpg"));
        // The local copy is removed after a successful commit; the wait allows for this happening
        // after MainActivity has started.
        waitUntil(() -> stored(id) == null);
    }

    @Test
    public void anInspectionLeftMidwayIsKeptAndReopens() {
        String id = assign(1, 3);
        // Opened through the execute screen, so the form starts from the server's task, whose
        // facility name is 室内消火栓箱.
        PaiChaTaskActivity form = received(id, PaiChaTaskActivity.class);
        assertEquals("室内消火栓箱", text(form, R.id.tvFireFacility));
        ((EditText) form.findViewById(R.id.tvFacilityLocation)).setText("一层大厅北侧");
        write(form, "水带已补齐");
        // Back on a changed form brings up a dialog, and its neutral button keeps the task
        // locally.
        form.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent main = started(MainActivity.class); // the one main screen, brought forward over the form
        // The launch mode is read from the manifest through the resolved activity info.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.resolveActivityInfo(app().getPackageManager(), 0).launchMode);
        Task kept = stored(id);
        // Reopening goes from the stored Task through startAction, and a fresh form is built from
        // the resulting intent, so the values checked come only from what was kept.
        PaiChaTaskActivity.Companion.startAction(form, kept); // as the list of kept tasks does
        PaiChaTaskActivity again = Robolectric.buildActivity(PaiChaTaskActivity.class, started(PaiChaTaskActivity.class)).setup().get();
        assertEquals("一层大厅北侧", text(again, R.id.tvFacilityLocation));
        assertEquals("水带已补齐", text(again, R.id.tvDes));
    }

    /** The repair form is kept midway, reopened and then submitted; the kept copy goes on success. */
    @Test
    public void aRepairIsSubmittedAsTheRepairResult() {
        // A task of type 4 leads the execute screen to open the repair form.
        String id = assign(4, 3);
        RepairTaskActivity form = received(id, RepairTaskActivity.class);
        write(form, "已更换水带");
        add(form, R.id.tv_picture);
        cameraReturns(form, photo("repair.jpg"));
        form.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The work done before this point is what gets kept; the later steps run on the reopened
        // form.
        started(MainActivity.class); // once kept

        RepairTaskActivity.Companion.startAction(form, stored(id));
        RepairTaskActivity again = Robolectric.buildActivity(RepairTaskActivity.class, started(RepairTaskActivity.class)).setup().get();
        takeVideo(again, file("fixed.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        // On the repair form voices is reached through a plain getter, unlike the inspection form.
        File voice = speak(again, again.getVoices());
        // Deleting the only note in the player empties the form's list and removes its file, as
        // the next two checks confirm.
        playVoices(again, true);
        assertTrue(again.getVoices().isEmpty());
        assertFalse(voice.exists());
        // rbResultYes shows up at the server as a result of 1.
        again.findViewById(R.id.rbResultYes).performClick();
        again.findViewById(R.id.ibSignPhoto).performClick();
        cameraReturns(again, photo("owner.jpg"));
        again.findViewById(R.id.tvCommit).performClick();
        started(MainActivity.class);
        assertTrue("the form closes", again.isFinishing());
        JsonObject t = atServer(id), result = t.getAsJsonObject("tfacility_info");
        assertEquals(5, t.get("task_status").getAsInt());
        assertEquals("已更换水带", result.get("record_desc").getAsString());
        assertEquals(1, result.get("result").getAsInt());
        assertTrue(result.getAsJsonObject("record_attach").get("img_list").getAsJsonArray().get(0).getAsString().endsWith("_repair.jpg"));
        assertTrue(result.getAsJsonObject("record_attach").get("video_list").getAsJsonArray().get(0).getAsString().endsWith("_fixed.mp4"));
        waitUntil(() -> stored(id) == null);
    }

    // ------------------------------------------------------------------ rules

    /** Each required part, while missing, stops the commit with its message; nothing reaches the server. */
    @Test
    public void aCommitWithARequiredPartMissingIsRefused() {
        String id = assign(1, 4);
        PaiChaTaskActivity form = Robolectric.buildActivity(PaiChaTaskActivity.class,
                new Intent(app(), PaiChaTaskActivity.class).putExtra("task", temporary(id))).setup().get();
        idle();
        // expected[i] is the toast for the i-th commit attempt, and supply[i] then fills in that
        // part, so each attempt fails on the next missing part in the order the form checks them.
        String[] expected = {"请先选择《消防系统》", "设施名称尚未选择", "任务文字记录不能为空", "任务文字记录不能为空", "过程图片记录不能为空",
                "现场签到照片不能为空", "排查结果不能为空"};
        Runnable[] supply = {
                () -> choose(form.findViewById(R.id.tvFireSystem), 0),
                () -> choose(form.findViewById(R.id.tvFireFacility), 0),
                () -> write(form, "   "), // spaces only count as none
                () -> write(form, "探测器脱落"),
                () -> { add(form, R.id.tv_picture); cameraReturns(form, photo("a.jpg")); },
                () -> { form.findViewById(R.id.ibSignPhoto).performClick(); cameraReturns(form, photo("b.jpg")); },
                () -> { }};
        // The toast is reset before each attempt, so the wait sees that attempt's own message.
        for (int i = 0; i < expected.length; i++) {
            ShadowToast.reset();
            form.findViewById(R.id.tvCommit).performClick();
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            supply[i].run();
        }
        // The task is still at status 4 at the server, so no attempt got through.
        assertEquals(4, atServer(id).get("task_status").getAsInt());
    }

    /** A photo whose file has gone from the device stops the commit with a dialog, before any upload. */
    @Test
    public void aLostPhotoStopsTheCommit() {
        String id = assign(4, 3);
        RepairTaskActivity form = received(id, RepairTaskActivity.class);
        write(form, "已更换水带");
        File work = photo("gone.jpg");
        add(form, R.id.tv_picture);
        cameraReturns(form, work);
        // The file is deleted after the form already has its path, so the check made at commit
        // time finds it missing.
        assertTrue(work.delete());
        form.findViewById(R.id.tvCommit).performClick();
        // The refusal comes as a showing AlertDialog rather than a toast.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, atServer(id).get("task_status").getAsInt()); // under way, not submitted
        // commit_time is still the empty value assign set.
        assertEquals("", atServer(id).get("commit_time").getAsString());
    }

    /** A voice note whose download breaks off is reported as not played and is not kept to be played later. */
    @Test
    public void aVoiceNoteWhoseDownloadBreaksOffIsNotKept() throws IOException {
        // Port 0 takes any free port; the answer promises 100000 bytes but sends three before the
        // socket closes, so the download ends early.
        try (ServerSocket host = new ServerSocket(0)) {
            answerOnce(host, "HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\nID3");
            String url = "http://127.0.0.1:" + host.getLocalPort() + "/voice/cut.mp3";
            // The player takes its notes as a JSON array of URLs in the audios extra.
            Intent play = new Intent(app(), AudiosPlayActivity.class).putExtra("audios", "[\"" + url + "\"]");
            AudiosPlayActivity player = Robolectric.buildActivity(AudiosPlayActivity.class, play).setup().get();
            // Clicking the row starts the download and playback.
            row(player.findViewById(R.id.audioRecyclerView), 0).performClick();
            waitUntil(() -> "播放失败".equals(ShadowToast.getTextOfLatestToast()));
            // No voicecut.mp3 may remain in the external cache directory after the failed
            // download.
            assertFalse(new File(player.getExternalCacheDir(), "voicecut.mp3").exists());
        }
    }
}
