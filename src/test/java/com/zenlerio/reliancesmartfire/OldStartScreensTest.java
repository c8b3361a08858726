/*
 * Checks the app's start path: the advertisement screen opening LoginActivity when nobody is
 * logged in, a login through the form that stores the user and reaches MainActivity, and
 * SplashActivity later going straight to MainActivity and starting GetAllTroubleService. It also
 * checks that the two geofence services start through intents the package manager resolves.
 */
package com.zenlerio.reliancesmartfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenlerio.reliancesmartfire.common.GetAllTroubleService;
import com.zenlerio.reliancesmartfire.common.geofence.GeoFenceEventService;
import com.zenlerio.reliancesmartfire.common.geofence.GeoFenceService;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.ui.AdvertisementActivity;
import com.zenlerio.reliancesmartfire.ui.LoginActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.SplashActivity;
import com.zenlerio.reliancesmartfire.util.SpUtls;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The older version's start screens: advertisement, login (Sugar user, template), splash.
 */
public class OldStartScreensTest extends ServerBackedTest {

    /**
     * Waits until any screen has been started and returns its intent without checking its class;
     * callers compare the class themselves.
     */
    private static Intent waitStarted() {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    @Test
    public void advertisementWithoutLoginOpensOldLogin() {
        AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());
        waitUntil(() -> ((ImageView) ad.findViewById(R.id.ivStartPager)).getDrawable() != null); // shown, then counted down
    }

    @Test
    public void oldLoginStoresUserAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(USER);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login).performClick();
        Intent next;
        // Screens started before MainActivity during login are passed over.
        do {
            next = waitStarted();
        } while (!MainActivity.class.getName().equals(next.getComponent().getClassName()));
        UserInfos user = App.getUserBaseInfo();
        assertNotNull(user);
        assertTrue(loggedIn());
        // The stored uuid in shared preferences must match the logged-in user.
        assertEquals(SpUtls.getUuid(app()), user.uuid);

        // Clears the services recorded during login, so the next started service read is the one
        // SplashActivity starts.
        shadowOf(app()).clearStartedServices();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertEquals(GetAllTroubleService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fenceServicesStartAsRegistered() {
        GeoFenceService.startAction(app());
        GeoFenceEventService.startAction(app(), null);
        // Each of the two started service intents must resolve to a service declared for the app;
        // resolveService returns null otherwise.
        for (int k = 0; k < 2; k++) assertNotNull(app().getPackageManager().resolveService(shadowOf(app()).getNextStartedService(), 0));
    }
}
