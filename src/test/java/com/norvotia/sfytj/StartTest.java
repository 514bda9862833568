/*
 * Launches the app as the launcher would and checks that, with no saved credentials, the screen
 * after the splash is LoginActivity, printing its visible texts. The first activity is taken from
 * the package's launch intent rather than named, so the test follows whatever the manifest marks
 * as the launcher.
 */
package com.norvotia.sfytj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.norvotia.sfytj.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the launcher runs it; the README's start command runs this test, which prints the
 * screen shown after the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherWithoutSavedCredentialsShowsSignIn() throws Exception {
        // The server is started before any activity, so the app finds its address.
        Stand.server();
        Intent launch = Stand.context().getPackageManager()
                .getLaunchIntentForPackage(Stand.context().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(type, launch).setup().get();
        // Advances the looper clock two seconds so the splash's delayed posts of up to that length
        // run.
        Stand.idleFor(2000);

        Activity shown = Stand.next(splash);
        System.out.println("Screen after the splash: " + shown.getClass().getSimpleName());
        for (String text : Stand.texts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        assertEquals(LoginActivity.class, shown.getClass());
    }
}
