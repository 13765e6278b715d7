/*
 * Test helper that clears leftover static state and opens screens through the intents the app
 * really sends. start builds MainActivity from the launcher intent, open clicks a button and
 * builds whichever screen that click queued, and started checks and returns that queued intent.
 * Call reset before each test, because static fields keep their values from one Robolectric test
 * to the next.
 */
package com.syvatra.app.android.aidesk;

import android.app.Activity;
import android.content.Intent;

import com.syvatra.app.android.aidesk.tools.DBManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens the app's screens as the app opens them; each test starts from a fresh state. */
public final class Screens {

    /** Robolectric keeps static state between tests: the database singleton and the alarm flag. */
    public static void reset() throws Exception {
        // Clearing this private static field through reflection means the next
        // DBManager.getDBManager call cannot hand back the instance built in an earlier test.
        Field instance = DBManager.class.getDeclaredField("mDBManagerInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        AlarmActivity.IsAlarmOpen = false;
    }

    /** The start, from the launcher intent. */
    public static ActivityController<MainActivity> start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Clicks the button and opens the screen that it started. */
    public static <T extends Activity> T open(Activity from, int buttonId, Class<T> screen) {
        from.findViewById(buttonId).performClick();
        // The click must come first, since started reads the intent that the click queued.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    public static Intent started(Activity from, Class<? extends Activity> screen) {
        // Takes the oldest queued intent off the shadow's queue; when nothing was started this is
        // null, and the next line fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
