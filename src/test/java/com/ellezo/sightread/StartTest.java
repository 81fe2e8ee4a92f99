/*
 * Launches the app the way the device's home screen would and checks that it ends on the main
 * menu. The package manager's launch intent names the first activity, which is built by reflection
 * from that name; the activity it starts is read from the shadow and built in turn, and its four
 * cards are checked and drawn.
 */
package com.ellezo.sightread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ellezo.sightread.activity.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's MAIN/LAUNCHER activity as Android would, follows the
 * activity it starts and writes the screen that then shows to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherLandsOnHomeMenuWithFourCards() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The class is taken from the launch intent rather than named in the test, so whatever
        // activity the manifest marks as launcher is the one exercised.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The first activity has to finish itself as well as start the menu; a finishing activity
        // is not left on the back stack.
        assertTrue(splash.isFinishing());
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());

        // The menu is built from the very intent the first activity sent, so any extras it carries
        // reach the menu as they would on a device.
        Activity home = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        for (int id : new int[]{R.id.cardViewLesson, R.id.cardViewExercise, R.id.cardViewSettings, R.id.cardViewAbout}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        Screens.shot(home.getWindow().getDecorView(), "home");
    }
}
