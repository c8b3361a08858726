package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlerio.reliancesmartfire.ui.login.LoginPresenter;
import com.zenlerio.reliancesmartfire.util.SpUtls;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the program under Robolectric against the server stand-in (stubs/server), which starts once
 * per test JVM; the app's server setting (smartfire.base_url) points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerBackedTest {

    protected static final String USER = "inspector1";
    protected static final String PASSWORD = "pass1234";

    /** The server stand-in, for checks of its state(); null when the tests run against another server. */
    protected static StubServer server;

    static {
        if (System.getProperty("smartfire.base_url") == null) {
            server = StubServer.start(0);
            System.setProperty("smartfire.base_url", "http://127.0.0.1:" + server.port());
        }
    }

    /** A copy of the last record of the server's list whose key has the value, or null (read under the server's lock). */
    protected static JsonObject record(String list, String key, String value) {
        synchronized (server) {
            JsonObject found = null;
            for (JsonElement e : server.state().has(list) ? server.state().getAsJsonArray(list) : new JsonArray())
                if (e.getAsJsonObject().has(key) && value.equals(e.getAsJsonObject().get(key).getAsString())) found = e.getAsJsonObject().deepCopy();
            return found;
        }
    }

    /**
     * Each test class starts from the server's data file, whatever the classes before it sent.
     */
    @BeforeClass
    public static void resetServer() throws Exception {
        if (server != null) server.reset();
    }

    /**
     * The device's user allows every permission that the manifest asks for, and its GPS is on.
     */
    @Before
    public void grantPermissions() throws Exception {
        String[] asked = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app()).grantPermissions(asked);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The device's GPS gets a fix at the given point (WGS84) once the program's location client
     * has asked for GPS updates; the fix is fed until the client stops asking.
     */
    protected static void deliverLocation(double lat, double lng) {
        ShadowLocationManager gps = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        // The client works on its own threads in real time (slowly on its first use) but times its
        // wait for a fix by the device's clock, which moves only as the test idles: it stands still
        // for the first second, which a client that has run before needs, then moves slowly.
        long start = System.currentTimeMillis(), end = start + 15000;
        for (boolean asked = false; !asked || !gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); ) {
            if (!gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()) {
                asked = true;
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                gps.simulateLocation(fix);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - start < 1000 ? 0 : 10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) fail("the location client took no fix in time");
        }
    }

    private static boolean locationStarted;

    /**
     * The location client's first start in a test process can answer "network location failed"
     * (13) before it takes the GPS fix: a test class that locates starts one once beforehand.
     */
    protected static void startLocationOnce() {
        if (locationStarted) return;
        locationStarted = true;
        AMapLocationClient client = new AMapLocationClient(app());
        boolean[] answered = new boolean[1];
        client.setLocationListener(location -> {
            answered[0] = true;
            client.stopLocation();
        });
        client.startLocation();
        deliverLocation(0, 0);
        waitUntil(() -> answered[0]);
    }

    /** The login screen's part: told when the login is done (the presenter holds it weakly). */
    private static class LoginView implements LoginPresenter.LoginView {
        boolean done;

        public void inLoading() {}
        public void outLoading() {}
        public void go2MainActivity() {
            done = true;
        }
    }

    /** Logs in through the program's login presenter, as the login screen does. */
    protected static void logIn(String user, String password) {
        LoginView view = new LoginView();
        new LoginPresenter(view).doLogin(user, password, "device");
        waitUntil(() -> view.done);
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper (and the time it waits for) until the condition holds; requests run on
     * their own threads meanwhile.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) fail("condition not reached in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Answers the first request that reaches the socket with the given raw HTTP response, on a thread of its own.
     */
    protected static void answerOnce(ServerSocket host, String response) {
        new Thread(() -> {
            try (Socket s = host.accept()) {
                s.getInputStream().read(new byte[8192]);
                s.getOutputStream().write(response.getBytes());
            } catch (IOException ignored) {
            }
        }).start();
    }

    /**
     * The activity the program started last, as the intent it started it with.
     */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Runs a Room query off the main thread, as Room requires.
     */
    protected static <T> T query(Callable<T> query) {
        try {
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static boolean loggedIn() {
        return !SpUtls.getToken(app()).isEmpty();
    }
}
