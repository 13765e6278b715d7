/*
 * Starts MainActivity from the launcher intent and prints every nonempty text on its screen,
 * walking the view tree depth first from the window's decor view. It checks nothing and is run on
 * its own to see what the start screen shows.
 */
package com.syvatra.app.android.aidesk;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.RuntimeEnvironment.getApplication;

/**
 * Starts the app under Robolectric, its host here, from the launcher intent as the home screen
 * would, and prints the texts that its screen shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launch = getApplication().getPackageManager()
                .getLaunchIntentForPackage(getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Buttons and edit fields are TextViews too, so their labels and contents print; an empty
        // TextView prints nothing, and since it is no ViewGroup the walk stops there.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
