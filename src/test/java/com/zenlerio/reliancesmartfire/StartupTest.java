/*
 * Checks the start path and the login. SplashActivity opens either the login screen or the main
 * screen, depending on the stored token and uuid. An offered update is downloaded and handed to
 * the installer. LoginPresenter refuses an empty name or a wrong password and stores the user on
 * success, and a token the server rejects makes MainActivity open ReLoginDialogActivity.
 */
package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;

import com.zenlerio.reliancesmartfire.data.XmfDatabase;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.ReLoginDialogActivity;
import com.zenlerio.reliancesmartfire.ui.login.LoginActivity;
import com.zenlerio.reliancesmartfire.ui.login.LoginPresenter;
import com.zenlerio.reliancesmartfire.ui.splash.SplashActivity;
import com.zenlerio.reliancesmartfire.util.SpUtls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

/**
 * The start path: the launcher routes by the stored login, and logging in stores it.
 */
public class StartupTest extends ServerBackedTest {

    /** The screen that the splash routes to (a late reply of an earlier test may start others). */
    private static Intent startFromSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] started = new Intent[1];
        // Polls past intents for other screens until either the login screen or the main screen
        // appears.
        waitUntil(() -> (started[0] = nextStarted()) != null && (started[0].getComponent().getClassName().equals(LoginActivity.class.getName())
                || started[0].getComponent().getClassName().equals(MainActivity.class.getName())));
        return started[0];
    }

    @Test
    public void startWithoutLoginOpensLogin() {
        assertEquals(LoginActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void anOfferedUpdateIsDownloadedAndHandedToTheInstaller() throws IOException {
        // config is the server's live object, so changes to it reach the next request the splash
        // makes.
        JsonObject config = server.state().getAsJsonObject("config");
        try (ServerSocket host = new ServerSocket(0)) {
            // A one-shot local host serves a 3-byte body as the package file.
            answerOnce(host, "HTTP/1.1 200 OK\r\nContent-Length: 3\r\n\r\nAPK");
            synchronized (server) {
                // Offers version 320 with a download link pointing at the local host; the finally
                // block puts back 319 and an empty link so later tests see no offer.
                config.addProperty("latest_version", "320");
                config.addProperty("down_link", "http://127.0.0.1:" + host.getLocalPort() + "/new.apk");
            }
            Robolectric.buildActivity(SplashActivity.class).setup();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Accepting the offer starts the download; the test then waits for a view intent,
            // which is the one handed to the installer.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent[] install = new Intent[1];
            waitUntil(() -> (install[0] = nextStarted()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
            assertEquals("content", install[0].getData().getScheme()); // a file URI would throw on Android 7 and later
            assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The downloaded file, named by the URI's last segment, sits in the external files
            // directory and holds the served bytes.
            assertEquals("APK", new String(Files.readAllBytes(new File(app().getExternalFilesDir(null), install[0].getData().getLastPathSegment()).toPath())));
        } finally {
            synchronized (server) {
                config.addProperty("latest_version", "319");
                config.addProperty("down_link", "");
            }
        }
    }

    @Test
    public void startWithStoredLoginOpensMain() {
        // A non-empty token and uuid are enough for the splash to open the main screen.
        SpUtls.storeToken(app(), "t");
        SpUtls.storeUuid(app(), "u");
        assertEquals(MainActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    /** The presenter's view, told when the login is done. */
    private static class View implements LoginPresenter.LoginView {
        /**
         * loading follows the presenter's inLoading and outLoading calls, and done is set by
         * go2MainActivity.
         */
        boolean loading, done;

        @Override
        public void inLoading() {
            loading = true;
        }

        @Override
        public void outLoading() {
            loading = false;
        }

        @Override
        public void go2MainActivity() {
            done = true;
        }
    }

    @Test
    public void emptyNameIsRefusedWithoutRequest() {
        View view = new View();
        // An empty name is refused before any request is made, so the toast is already there
        // without any waiting.
        new LoginPresenter(view).doLogin("", PASSWORD, "device");
        assertEquals(app().getString(R.string.str_input_account), ShadowToast.getTextOfLatestToast());
        // The loading state was never entered, which shows that no request started.
        assertFalse(view.loading);
        assertFalse(loggedIn());
    }

    @Test
    public void loginStoresTheUser() {
        View view = new View();
        new LoginPresenter(view).doLogin(USER, PASSWORD, "device");
        waitUntil(() -> view.done);
        assertTrue(loggedIn());
        assertEquals("u-0001", SpUtls.getUuid(app()));
        assertNotNull(SpUtls.getUser(app()));
        // The user's Room row is polled for, not read just once, since it may be written after the
        // presenter reports done.
        waitUntil(() -> query(() -> XmfDatabase.Companion.instance().userDao().getUser()) != null);
    }

    @Test
    public void expiredTokenOpensRelogin() {
        View view = new View();
        new LoginPresenter(view).doLogin(USER, PASSWORD, "device");
        waitUntil(() -> view.done);
        // Replaces the stored token with one the server does not accept, so MainActivity's
        // requests get refused.
        SpUtls.storeToken(app(), "expired");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(ReLoginDialogActivity.class.getName());
        });
    }

    @Test
    public void wrongPasswordIsRefused() {
        View view = new View();
        new LoginPresenter(view).doLogin(USER, "wrong", "device");
        // The refusal is shown as a toast; done stays false and no token is stored.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(view.done);
        assertFalse(loggedIn());
    }
}
