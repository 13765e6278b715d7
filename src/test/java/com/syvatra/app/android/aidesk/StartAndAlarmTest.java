/*
 * Robolectric tests of the start screen's sitting-time counter and day record, of when and how the
 * alarm screen opens and closes, and of the password login. Time passes by idling the main looper
 * for a set Duration, so timed work runs without real waiting. Static state on MainActivity and
 * AlarmActivity links the screens, so each test resets it first and sets IsAlarmOpen and
 * sitSecondPrevious by hand where a step needs a known value.
 */
package com.syvatra.app.android.aidesk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TextView;

import com.syvatra.app.android.aidesk.tools.DBManager;
import com.syvatra.app.android.aidesk.tools.HealthSetEntity;
import com.syvatra.app.android.aidesk.tools.SharedPreferencesTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndAlarmTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void startMakesTodaysRecordAndCountsSittingSeconds() {
        // Same pattern as the day strings the database stores, so the record made at start
        // compares equal to it.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ActivityController<MainActivity> first = Screens.start();
        long id = MainActivity.mDayTimeObject.get_id();
        assertEquals(today, MainActivity.mDayTimeObject.getDay());

        // Advancing the looper clock by 3 seconds lets the counter run three times, so the stored
        // sit_sec is 3 and the label shows "00:00:03".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, DBManager.getDBManager(app).GetDayTimeById(id).getSit_sec());
        assertEquals(app.getString(R.string.sit_time, "00:00:03"),
                ((TextView) first.get().findViewById(R.id.tv_sit_time)).getText().toString());
        // The first screen is destroyed so that only the second one counts the next second.
        first.destroy();

        // A second start finds the same record and counts on from it.
        Screens.start();
        assertEquals(id, MainActivity.mDayTimeObject.get_id());
        // The second start loads the 3 stored seconds as its base, so one more second gives 4
        // rather than 1.
        assertEquals(3, MainActivity.sitSecondPrevious);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, DBManager.getDBManager(app).GetDayTimeById(id).getSit_sec());
    }

    /** A reminder after one minute, all day long on every day. */
    private static HealthSetEntity remindAfterAMinute() {
        HealthSetEntity set = new HealthSetEntity();
        set.setWorkday_sun(true);
        set.setWorkday_mon(true);
        set.setWorkday_tues(true);
        set.setWorkday_wed(true);
        set.setWorkday_thur(true);
        set.setWorkday_fri(true);
        set.setWorkday_sat(true);
        // Morning ends at 12 and afternoon runs from 12 to 24, so every hour of the day counts as
        // work time.
        set.setWorkday_am_end_hour(12);
        set.setWorkday_pm_start_hour(12);
        set.setWorkday_pm_end_hour(24);
        // With this value the alarm is still closed after 59 seconds but open after 65, as the
        // next test checks.
        set.setSedentary_remind_hour(1);
        return set;
    }

    private boolean alarmOpensAfter(HealthSetEntity set, int seconds) {
        // Saved before the start, so the start screen runs with these settings.
        SharedPreferencesTools.saveHealthSet(app, set);
        ActivityController<MainActivity> start = Screens.start();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Any started activity counts here, since the alarm is the only screen the start screen
        // opens by itself.
        boolean opened = shadowOf(start.get()).getNextStartedActivity() != null;
        // Destroyed so this screen does not keep running through the next call.
        start.destroy();
        return opened;
    }

    @Test
    public void alarmOpensOnlyWhenTheReminderIsDue() {
        assertFalse(alarmOpensAfter(remindAfterAMinute(), 59));

        HealthSetEntity dayOff = remindAfterAMinute();
        dayOff.setWorkday_sun(false);
        dayOff.setWorkday_mon(false);
        dayOff.setWorkday_tues(false);
        dayOff.setWorkday_wed(false);
        dayOff.setWorkday_thur(false);
        dayOff.setWorkday_fri(false);
        dayOff.setWorkday_sat(false);
        // No day is a workday, so even a due reminder opens nothing.
        assertFalse(alarmOpensAfter(dayOff, 65));

        HealthSetEntity noWorkHours = remindAfterAMinute();
        noWorkHours.setWorkday_am_end_hour(0);
        noWorkHours.setWorkday_pm_end_hour(12);
        // Morning ends at 0 and afternoon runs from 12 to 12, so no hour is work time.
        assertFalse(alarmOpensAfter(noWorkHours, 65));

        AlarmActivity.IsAlarmOpen = true;
        // While the flag says an alarm is already open, no second one is started.
        assertFalse(alarmOpensAfter(remindAfterAMinute(), 65));

        AlarmActivity.IsAlarmOpen = false;
        SharedPreferencesTools.saveHealthSet(app, remindAfterAMinute());
        ActivityController<MainActivity> start = Screens.start();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(65));
        // The positive case: with the flag cleared and 65 seconds passed, the queued intent must
        // name AlarmActivity.
        Screens.started(start.get(), AlarmActivity.class);
    }

    @Test
    public void alarmNotifiesVibratesAndClosesFromItsButtonOrItsNotification() throws Exception {
        HealthSetEntity set = remindAfterAMinute();
        set.setSedentary_remind_shock(true);
        set.setSedentary_remind_ring(true);
        set.setSedentary_remind_ring_url("/sounds/bell.ogg");
        SharedPreferencesTools.saveHealthSet(app, set);
        // Registers the ring path as playable media with a 1000 ms duration and no preparation
        // delay, so a player given this path can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sounds/bell.ogg"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Keeps every player in creation order; each alarm built below is expected to make one, so
        // index 0 is the first alarm's and index 2 the third's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Screens.start();
        // Five seconds give the day record a nonzero sit_sec, which the close checks below need;
        // at this point no alarm is due yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class).setup();
        AlarmActivity alarm = controller.get();
        assertTrue(AlarmActivity.IsAlarmOpen);
        // The alarm posts its notification under id 1, which both the title check and the later
        // tap use.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(app.getString(R.string.alarm_notification_title), shadowOf(notification).getContentTitle().toString());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isCancelled());
        // The alarm stores when it reminded, so this preference must be past its default of 0.
        assertTrue(app.getSharedPreferences("aidesk", Context.MODE_PRIVATE).getLong("last_remind_time", 0) > 0);

        // Zeroed first so the next assertions prove that closing copied the day's sitting seconds
        // into it.
        MainActivity.sitSecondPrevious = 0;
        alarm.findViewById(R.id.button_close).performClick();
        assertTrue(shadowOf(vibrator).isCancelled());
        assertEquals(MainActivity.mDayTimeObject.getSit_sec(), MainActivity.sitSecondPrevious);
        assertTrue(MainActivity.sitSecondPrevious > 0);
        assertFalse(AlarmActivity.IsAlarmOpen);
        assertTrue(alarm.isFinishing());
        controller.destroy();
        // Destroying the closed alarm must leave its ringtone player released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        MainActivity.sitSecondPrevious = 0;
        // Tapping the notification must close the alarm just as the button does; the idle lets the
        // sent intent be handled before the checks.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1).contentIntent.send();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.mDayTimeObject.getSit_sec(), MainActivity.sitSecondPrevious);
        assertTrue(alarm.isFinishing());

        // An alarm that is destroyed without being closed stops its ringtone too.
        Robolectric.buildActivity(AlarmActivity.class).setup().destroy();
        // Index 2 is the player of this third alarm.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());
    }

    @Test
    public void loginOpensTheStartOnlyWithTheSavedPassword() {
        // Saves "secret" as the password the login screen compares against.
        SharedPreferencesTools.setLogin(app, "secret");
        LoginOneActivity login = Robolectric.buildActivity(LoginOneActivity.class).setup().get();
        EditText password = login.findViewById(R.id.ed_password);

        password.setText("wrong");
        login.findViewById(R.id.button_login).performClick();
        assertEquals(app.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        // A wrong password shows the error toast and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText("secret");
        login.findViewById(R.id.button_login).performClick();
        Screens.started(login, MainActivity.class);
        // The right password starts MainActivity and closes the login screen, so it does not stay
        // behind the start screen.
        assertTrue(login.isFinishing());
    }
}
