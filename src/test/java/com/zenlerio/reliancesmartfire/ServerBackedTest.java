package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zenlerio.reliancesmartfire.util.SpUtls;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    static {
        if (System.getProperty("smartfire.base_url") == null) {
            StubServer server = StubServer.start(0);
            System.setProperty("smartfire.base_url", "http://127.0.0.1:" + server.port());
        }
    }

    /**
     * The device's user allows every permission that the manifest asks for.
     */
    @Before
    public void grantPermissions() throws Exception {
        String[] asked = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app()).grantPermissions(asked);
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
