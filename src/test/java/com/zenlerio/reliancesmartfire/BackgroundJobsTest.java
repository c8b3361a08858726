package com.zenlerio.reliancesmartfire;

import static com.zenlerio.reliancesmartfire.push.PushHelperKt.MIN_CLICK_DELAY_TIME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.fence.GeoFenceClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.api.exception.ApiException;
import com.zenlerio.reliancesmartfire.common.broadcastreceiver.UninstallReceiver;
import com.zenlerio.reliancesmartfire.common.geofence.GeoFenceClientInstance;
import com.zenlerio.reliancesmartfire.common.geofence.GetFenceInfoService;
import com.zenlerio.reliancesmartfire.data.XmfDatabase;
import com.zenlerio.reliancesmartfire.model.LocationFence;
import com.zenlerio.reliancesmartfire.model.LocationFenceEvent;
import com.zenlerio.reliancesmartfire.model.Task;
import com.zenlerio.reliancesmartfire.push.PushHelper;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.PushMessageDialogActivity;
import com.zenlerio.reliancesmartfire.ui.work.UnCommitTaskActivity;
import com.zenlerio.reliancesmartfire.ui.work.paichatask.PaiChaTaskActivity;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.widget.gloading_status.GlobalLoadingStatusView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The program's background jobs against the server stand-in: base data after login, push
 * messages, geofences and their events, the worker's track, and the uninstall logout.
 */
public class BackgroundJobsTest extends ServerBackedTest {

    private static final String FENCE_ACTION = "com.zenlerio.reliancesmartfire";

    private final List<Throwable> crashes = new ArrayList<>();
    private Thread.UncaughtExceptionHandler handlerBefore;

    /**
     * As on a device, an exception that no code of the program catches ends it: such exceptions
     * are recorded and fail the test. Each test is a fresh start: the user's database is opened
     * anew and no call prompt was shown yet.
     */
    @Before
    public void freshStart() throws Exception {
        handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
        XmfDatabase.Companion.nullDatabase();
        lastPromptAt(0L);
    }

    /** When the push helper showed the last call prompt (its memory of the process). */
    private static void lastPromptAt(long millis) throws Exception {
        Field last = PushHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, millis);
    }

    @After
    public void noCrash() {
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
        if (!crashes.isEmpty()) throw new AssertionError("the program crashed", crashes.get(0));
    }

    /**
     * Runs the services that the program started, as Android would: each intent in turn, then
     * again those that their work started, until none is started for a while.
     */
    private static List<String> runStartedServices() {
        List<String> ran = new ArrayList<>();
        long quiet = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < quiet) {
            Intent intent = shadowOf(app()).getNextStartedService();
            if (intent == null) {
                idle(100);
                sleep(20);
                continue;
            }
            try {
                Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
                Robolectric.buildIntentService(type, intent).create().handleIntent().destroy();
                ran.add(type.getSimpleName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            quiet = System.currentTimeMillis() + 1000;
        }
        return ran;
    }

    /** Lets the program's requests (on their own threads) and what they post back run out: about a second. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            idle(100);
            sleep(50);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Reads the server stand-in's state under its lock, as its request threads change it. */
    private static <T> T atServer(Supplier<T> read) {
        synchronized (server) {
            return read.get();
        }
    }

    /** The logged-in user's record at the server, as a string (or "" when absent). */
    private static String mine(String key) {
        return atServer(() -> {
            for (JsonElement u : server.state().getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (user.get("uuid").getAsString().equals("u-0001")) return user.has(key) && !user.get(key).isJsonNull() ? user.get(key).getAsString() : "";
            }
            throw new AssertionError("no user u-0001");
        });
    }

    private static JsonArray fenceEvents() {
        return atServer(() -> {
            JsonArray events = server.state().getAsJsonArray("fence_events");
            return events == null ? new JsonArray() : events.deepCopy();
        });
    }

    private static String text(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    // ------------------------------------------------------------------ base data

    /** The main screen's own wait (not its pages'): the status view over its content. */
    private static boolean waiting(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof GlobalLoadingStatusView)
                return child.getVisibility() == View.VISIBLE && child.findViewById(R.id.rootLoading).getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /** After login the main screen downloads the trouble texts and alarm makers into Room, then stops waiting. */
    @Test
    public void baseDataIsStoredAndEndsTheMainScreensWait() {
        logIn(USER, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("the main screen waits for the base data", waiting(main));
        assertEquals(List.of("GetBaseDataService", "GetBaseDataService"), runStartedServices());
        int troubles = atServer(() -> server.state().getAsJsonArray("troubles").size());
        int makers = atServer(() -> server.state().getAsJsonArray("alarm_makers").size());
        waitUntil(() -> query(() -> XmfDatabase.Companion.instance().troubleDao().getTroubles()).size() == troubles
                && query(() -> XmfDatabase.Companion.instance().alarmMakerDao().getAll()).size() == makers);
        assertEquals(List.of("探测器脱落", "指示灯不亮", "报警无响应"),
                query(() -> XmfDatabase.Companion.instance().troubleDao().getTrouble("f-0001")).getDesc());
        waitUntil(() -> !waiting(main));
    }

    /** A refused download still ends the wait (and stores nothing). */
    @Test
    public void theMainScreensWaitEndsWhenTheBaseDataCannotBeFetched() {
        logIn(USER, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SpUtls.storeToken(app(), "expired");
        runStartedServices();
        waitUntil(() -> !waiting(main));
        assertTrue(query(() -> XmfDatabase.Companion.instance().troubleDao().getTroubles()).isEmpty());
    }

    // ------------------------------------------------------------------ track

    /** The main screen starts the worker's AMap track, and gathering once the track service is up. */
    @Test
    public void theWorkersTrackStartsOnTheMainScreen() {
        logIn(USER, PASSWORD);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            idle(500);
        } finally {
            System.setOut(out);
        }
        String log = printed.toString();
        // What the screen's track listener prints: the track service is up, then gathering.
        assertTrue(log, log.contains("轨迹上报服务服务启动正常:,status = 2005"));
        assertTrue(log, log.contains("定位采集开启成功:,status = 2010"));
    }

    // ------------------------------------------------------------------ push

    /** A custom message as the push channel delivers it. */
    private static void deliver(String custom) throws Exception {
        JSONObject body = new JSONObject().put("custom", custom);
        JSONObject json = new JSONObject().put("msg_id", "m-" + System.nanoTime()).put("display_type", "custom").put("body", body);
        PushAgent.getInstance(app()).getMessageHandler().handleMessage(app(), new UMessage(json));
        idle(200);
    }

    /** The last screen of the given kind that the program started since the last look. */
    private static Intent started(Class<?> screen) {
        Intent next, found = null;
        while ((next = nextStarted()) != null)
            if (next.getComponent().getClassName().equals(screen.getName())) found = next;
        return found;
    }

    private static Intent startedPrompt() {
        return started(PushMessageDialogActivity.class);
    }

    private static final String CALL = "{\"type\":1,\"room_no\":\"C12\",\"sponsor_name\":\"监管中心\",\"str\":\"远程抽查\",\"uid\":7,\"token\":\"t\"}";

    /** Push set up as the application does it, with a logged-in user on the main screen. */
    private static void pushReadyOnTheMainScreen() {
        logIn(USER, PASSWORD);
        PushHelper.INSTANCE.init(app(), null);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
    }

    /** With a stored login, the push registration's device token goes to the server (renewtoken). */
    @Test
    public void pushTokenIsSentToTheServer() {
        logIn(USER, PASSWORD);
        PushHelper.INSTANCE.init(app(), null);
        waitUntil(() -> PushAgent.getInstance(app()).getRegistrationId() != null);
        String token = PushAgent.getInstance(app()).getRegistrationId();
        waitUntil(() -> token.equals(mine("app_token")));
        assertEquals("1", mine("device_type"));
    }

    /** A call message (room number) opens the incoming-call prompt with it; type 2 only marks the user online. */
    @Test
    public void aCallPushShowsThePromptAndTypeTwoOnlyMarksOnline() throws Exception {
        pushReadyOnTheMainScreen();
        deliver(CALL);
        Intent prompt = startedPrompt();
        assertNotNull("the incoming-call prompt opens", prompt);
        assertEquals(CALL, prompt.getStringExtra("data"));

        String online = mine("online_time");
        sleep(1000);
        deliver("{\"type\":2,\"room_no\":\"C12\"}");
        waitUntil(() -> !mine("online_time").equals(online));
        assertNull(startedPrompt());
    }

    /** The prompt's window: calls within three minutes of the last prompt are dropped. */
    @Test
    public void callPromptsAreShownAtMostOnceInThreeMinutes() throws Exception {
        pushReadyOnTheMainScreen();
        deliver(CALL);
        assertNotNull(startedPrompt());
        deliver(CALL);
        assertNull("a second call within three minutes", startedPrompt());
        lastPromptAt(System.currentTimeMillis() - MIN_CLICK_DELAY_TIME + 5000);
        deliver(CALL);
        assertNull("a call 5 s before the three minutes are over", startedPrompt());
        lastPromptAt(System.currentTimeMillis() - MIN_CLICK_DELAY_TIME - 1000);
        deliver(CALL);
        assertNotNull("a call after three minutes", startedPrompt());
    }

    /** No prompt in the background, nor for custom messages without a room number. */
    @Test
    public void customMessagesThatAreNoCallShowNothing() throws Exception {
        logIn(USER, PASSWORD);
        PushHelper.INSTANCE.init(app(), null);
        idle(100);
        deliver(CALL);
        assertNull("in the background", startedPrompt());
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        deliver("{\"type\":1,\"file_no\":\"F1\"}");
        deliver("");
        assertNull("no room number", startedPrompt());
        deliver(CALL);
        assertNotNull(startedPrompt());
    }

    // ------------------------------------------------------------------ geofences

    private static LocationFence storedFence(String contract) {
        return query(() -> XmfDatabase.Companion.instance().fenceDao().query(contract));
    }

    private static List<LocationFenceEvent> storedEvents() {
        return query(() -> XmfDatabase.Companion.instance().fenceEventDao().getAll());
    }

    /** The broadcast that AMap's GeoFenceClient sends through the PendingIntent of its action. */
    private static void fenceBroadcast(String contract, int status) {
        Intent intent = new Intent(FENCE_ACTION)
                .putExtra("fenceid", "fence-" + contract)
                .putExtra("event", status)
                .putExtra("location_errorcode", status == 4 ? 12 : 0);
        if (contract != null) intent.putExtra("customId", contract);
        app().sendBroadcast(intent);
        idle(100);
    }

    /** The fence events that the server received since the test began, as "contract event". */
    private List<String> reported() {
        List<String> out = new ArrayList<>();
        JsonArray all = fenceEvents();
        for (int i = eventsBefore; i < all.size(); i++) out.add(text(all.get(i), "contract_uuid") + " " + text(all.get(i), "event"));
        return out;
    }

    /** Waits until the server received these events (in any order, as requests may overtake each other) and no more. */
    private void waitForReported(String... events) {
        waitUntil(() -> reported().size() >= events.length);
        settle();
        List<String> expected = new ArrayList<>(List.of(events)), got = reported();
        expected.sort(null);
        got.sort(null);
        assertEquals(expected, got);
    }

    private int eventsBefore;

    @Before
    public void countFenceEvents() {
        eventsBefore = fenceEvents().size();
    }

    /** A contract's fence is fetched, stored in Room and handed to AMap's geofence client. */
    @Test
    public void aContractsFenceIsFetchedStoredAndWatched() throws Exception {
        logIn(USER, PASSWORD);
        GetFenceInfoService.Companion.startAction(app(), "c-0001");
        assertEquals(List.of("GetFenceInfoService", "CreateGeoFenceClientService"), runStartedServices());
        LocationFence fence = storedFence("c-0001");
        assertNotNull(fence);
        assertEquals("39.916527", fence.getLatitude());
        assertEquals("116.397128", fence.getLongitude());
        assertEquals(500, fence.getRadius());
        Field field = GeoFenceClientInstance.class.getDeclaredField("mGeoFenceClient");
        field.setAccessible(true);
        GeoFenceClient client = (GeoFenceClient) field.get(GeoFenceClientInstance.getInstance());
        waitUntil(() -> client.getAllGeoFence().stream().anyMatch(f -> "c-0001".equals(f.getCustomId()) && f.getRadius() == 500f));
    }

    /** A fence the server refuses is neither stored nor watched. */
    @Test
    public void aFenceTheServerRefusesIsNotStored() {
        logIn(USER, PASSWORD);
        GetFenceInfoService.Companion.startAction(app(), "c-none");
        assertEquals(List.of("GetFenceInfoService"), runStartedServices());
        assertNull(storedFence("c-none"));
    }

    /** AMap's fence broadcasts (enter, exit, stay) are reported with the worker's name and the time. */
    @Test
    public void enteringLeavingAndStayingAreReported() {
        logIn(USER, PASSWORD);
        fenceBroadcast("c-0001", 1);
        waitForReported("c-0001 enter");
        fenceBroadcast("c-0001", 2);
        fenceBroadcast("c-0001", 3);
        waitForReported("c-0001 enter", "c-0001 exit", "c-0001 stay");
        JsonObject first = fenceEvents().get(eventsBefore).getAsJsonObject();
        assertEquals("张工", text(first, "monitored_person"));
        assertTrue(text(first, "event_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /** A repeat of the last event, a location failure and a fence without a contract are not reported. */
    @Test
    public void repeatsFailuresAndUnknownFencesAreNotReported() {
        logIn(USER, PASSWORD);
        fenceBroadcast("c-0001", 1);
        fenceBroadcast("c-0001", 1);
        fenceBroadcast("c-0001", 4);
        fenceBroadcast(null, 2);
        fenceBroadcast("c-0002", 1);
        fenceBroadcast("c-0001", 2);
        waitForReported("c-0001 enter", "c-0002 enter", "c-0001 exit");
        assertTrue(storedEvents().isEmpty());
    }

    /** Without a logged-in user, fence broadcasts are ignored. */
    @Test
    public void noEventIsReportedWithoutALogin() {
        fenceBroadcast("c-0001", 1);
        settle();
        assertEquals(List.of(), reported());
        assertTrue(storedEvents().isEmpty());
    }

    /** Opens a stored unfinished task again from the list of unfinished tasks. */
    private static void reopenTask() {
        UnCommitTaskActivity list = Robolectric.buildActivity(UnCommitTaskActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.tvEdit).performClick();
        idle(100);
    }

    /** A refused report is kept in Room, kept while resending fails, and sent when an unfinished task is reopened. */
    @Test
    public void aFailedReportIsKeptAndSentWhenTheTaskIsReopened() {
        logIn(USER, PASSWORD);
        String token = SpUtls.getToken(app());
        SpUtls.storeToken(app(), "expired");
        fenceBroadcast("c-0001", 1);
        waitUntil(() -> storedEvents().size() == 1);
        assertEquals(List.of(), reported());

        Task task = new Gson().fromJson("{task_uuid:'t-fence',task_name:'排查任务',contract_uuid:'c-0001',contract_name:'一号办公楼消防维保',"
                + "task_type:1,taskTime:'2024-03-01 10:00:00',task_property:1,task_status:4,complementary:0,task_attr:1,is_shanxi:'',"
                + "facilitySystems:[],committerSelfPhotos:[],signPhotos:[],alarmPhotos:[],taskRoot:'PLAN'}", Task.class);
        query(() -> {
            XmfDatabase.Companion.instance().taskDao().insert(task);
            return null;
        });
        reopenTask();
        assertNotNull(started(PaiChaTaskActivity.class));
        settle();
        assertEquals("kept while the server refuses it", 1, storedEvents().size());

        SpUtls.storeToken(app(), token);
        reopenTask();
        waitForReported("c-0001 enter");
        assertEquals("u-0001", text(fenceEvents().get(eventsBefore), "uuid"));
        waitUntil(() -> storedEvents().isEmpty());
    }

    // ------------------------------------------------------------------ uninstall

    /** A package-removed broadcast reaches the manifest's receiver, which logs out at the server. */
    @Test
    public void anUninstallBroadcastEndsTheSessionAtTheServer() {
        logIn(USER, PASSWORD);
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other"));
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(removed, 0);
        assertEquals(1, receivers.size());
        assertEquals(UninstallReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Delivered as Android delivers to a receiver of the manifest (Robolectric's broadcasts
        // match manifest receivers by action only, so a broadcast with data would miss it).
        new UninstallReceiver().onReceive(app(), removed);
        waitUntil(() -> {
            try {
                Api.getApiService().getUserInfo().toBlocking().first();
                return false;
            } catch (ApiException e) {
                return e.getErrorCode() == -100;
            }
        });
    }
}
