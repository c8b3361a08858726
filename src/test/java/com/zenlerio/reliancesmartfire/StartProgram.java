/*
 * Walks the app's start path as a launcher would. The first MAIN/LAUNCHER activity is built, then
 * each screen it starts, up to four screens, and PNG pictures are saved under target/screens in
 * numbered order. On the login screen the fields are filled from start.user and start.password,
 * defaulting to the test user, then the login button is clicked.
 */
package com.zenlerio.reliancesmartfire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The README's start command (mvn test -Pstart): starts the program from its MAIN/LAUNCHER
 * activity, as a launcher would, follows each screen it opens and saves a picture of each under
 * target/screens. On the login screen it logs in as start.user / start.password (a user of
 * stubs/server/data.json).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends ServerBackedTest {

    /**
     * Pictures taken so far; it gives each file a two-digit prefix, such as 03-MainActivity.png
     * for the third picture.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent intent = launcher.setClassName(app(), info.activityInfo.name);
        // Stops after four screens, or when a screen starts nothing within 30 seconds, since
        // next[0] then stays null.
        for (int screens = 0; intent != null && screens < 4; screens++) {
            Activity activity = open(intent);
            if (activity.getClass().getSimpleName().equals("LoginActivity")) {
                ((EditText) activity.findViewById(R.id.username)).setText(System.getProperty("start.user", USER));
                ((EditText) activity.findViewById(R.id.password)).setText(System.getProperty("start.password", PASSWORD));
                screenshot(activity);
                // A second picture of this screen is taken after the wait below, once the login
                // has run.
                activity.findViewById(R.id.login).performClick();
            }
            Intent[] next = new Intent[1];
            long end = System.currentTimeMillis() + 30000;
            while ((next[0] = nextStarted()) == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(20);
            }
            screenshot(activity);
            intent = next[0];
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException, IOException {
        // The class named in the intent must be an Activity subclass, or asSubclass throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Two idle seconds let the screen's posted work run before its first picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Opened " + type.getName());
        screenshot(activity);
        return activity;
    }

    private void screenshot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A view that has not been laid out has a width or height of 0, which createBitmap
        // rejects, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        // Creates target/screens if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + file);
    }
}
