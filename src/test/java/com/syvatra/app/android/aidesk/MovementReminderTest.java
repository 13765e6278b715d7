/*
 * Drives the movement reminder screen under Robolectric and checks what the user sees and what
 * ends up in SharedPreferencesTools. Time fields are set through their wheel dialogs and the
 * positive button, and the main looper is idled so posted work finishes before the assertions. The
 * Sounds provider answers the ringtone lookup under the "sounds" authority. Defaults checked are
 * Monday to Friday, 08:30 to 11:30 and 01:00 to 05:30.
 */
package com.syvatra.app.android.aidesk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvatra.app.android.aidesk.tools.HealthSetEntity;
import com.syvatra.app.android.aidesk.tools.SharedPreferencesTools;
import com.syvatra.app.android.aidesk.views.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovementReminderTest {
    private MovementReminderActivity screen;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // Each test begins on a newly opened reminder screen, reached through the start screen's
        // button.
        screen = Screens.open(Screens.start().get(), R.id.button_movement_reminder, MovementReminderActivity.class);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the time dialog of the field, turns its wheels and confirms. */
    private void pickTime(int field, int hourIndex, int minute) {
        // The field's click must open a dialog with hour and minute wheels; the minute wheel's
        // index is the minute itself.
        screen.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_view_hour)).setCurrentItem(hourIndex);
        ((WheelView) dialog.findViewById(R.id.wheel_view_minute)).setCurrentItem(minute);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the confirm click posted before the field text is read.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheDefaultsWhenNothingIsStored() {
        int[] days = {R.id.toggleButtonSunday, R.id.toggleButtonMonday, R.id.toggleButtonTuesday, R.id.toggleButtonWednesday,
                R.id.toggleButtonThursday, R.id.toggleButtonFriday, R.id.toggleButtonSaturday};
        for (int i = 0; i < days.length; i++) {
            // Only indexes 1 to 5, Monday to Friday, start checked; the list runs from Sunday, as
            // in MainActivity's check.
            assertEquals(i > 0 && i < 6, ((ToggleButton) screen.findViewById(days[i])).isChecked());
        }
        assertEquals("08:30", text(R.id.editbox_am_start));
        assertEquals("11:30", text(R.id.editbox_am_end));
        assertEquals("01:00", text(R.id.editbox_pm_start));
        assertEquals("05:30", text(R.id.editbox_pm_end));
    }

    @Test
    public void wheelDialogsShowAPickedTimeAndRefuseOneOutOfOrder() {
        // The morning hour wheel's index is the hour, so 9 and 15 give 09:15.
        pickTime(R.id.editbox_am_start, 9, 15);
        assertEquals("09:15", text(R.id.editbox_am_start));
        // The afternoon wheels read one above their index, and this field shows no leading zero,
        // so 5 and 45 give 6:45.
        pickTime(R.id.editbox_pm_end, 5, 45);
        assertEquals("6:45", text(R.id.editbox_pm_end));

        // 11:45 as the morning start falls after the 11:30 morning end, so a toast refuses it and
        // 09:15 stays.
        pickTime(R.id.editbox_am_start, 11, 45);
        assertEquals(screen.getString(R.string.toast_time_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("09:15", text(R.id.editbox_am_start));
        // Index 7 means 8:00, after the 6:45 end set above, so 01:00 stays; index 11 means 12:00,
        // which is accepted.
        pickTime(R.id.editbox_pm_start, 7, 0);
        assertEquals("01:00", text(R.id.editbox_pm_start));
        pickTime(R.id.editbox_pm_start, 11, 0);
        assertEquals("12:00", text(R.id.editbox_pm_start));
    }

    @Test
    public void seekBarShowsTheSitAndStandShares() {
        ((SeekBar) screen.findViewById(R.id.seekbar)).setProgress(75);
        // 75 on the bar is the sitting share and the rest is standing. The default spans give 180
        // + 270 = 450 minutes, and 450 * 25 / 100 = 112.5 is shown as 113.
        assertEquals("75%", text(R.id.label_sit_value));
        assertEquals("25%", text(R.id.label_stand_value));
        // 450 work minutes by default, a quarter of them standing.
        assertEquals("113minute", text(R.id.label_stand_timeValue));
    }

    @Test
    public void confirmRefusesEmptyFieldsAndWrongSpansAndSavesAGoodSetting() {
        // With nothing filled in yet, confirm only shows the preferences_null toast.
        screen.findViewById(R.id.button_confirm).performClick();
        assertEquals(screen.getString(R.string.preferences_null), ShadowToast.getTextOfLatestToast());

        ((SeekBar) screen.findViewById(R.id.seekbar)).setProgress(75);
        ((EditText) screen.findViewById(R.id.ed_reminder_after)).setText("45");
        // Indexes 8 and 30 make the morning end 08:30, equal to the default start, so confirm
        // refuses it and the screen stays open; an end must come after its start.
        pickTime(R.id.editbox_am_end, 8, 30);
        screen.findViewById(R.id.button_confirm).performClick();
        assertEquals(screen.getString(R.string.morning_endtime_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        pickTime(R.id.editbox_am_end, 11, 0);
        screen.findViewById(R.id.button_confirm).performClick();
        assertTrue(screen.isFinishing());
        HealthSetEntity saved = SharedPreferencesTools.getHealthSet(screen.getApplication());
        // The reminder minutes are stored as entered in sedentary_remind_hour, the value
        // MainActivity multiplies by 60 to get seconds.
        assertEquals(45, saved.getSedentary_remind_hour());
        assertEquals(11, saved.getWorkday_am_end_hour());
        // The spans were changed after the slider: 420 work minutes, a quarter of them standing.
        assertEquals(420, saved.getSum());
        // The morning of 08:30 to 11:00 gives 150 minutes, plus the default afternoon's 270 makes
        // 420, and a quarter of that is 105.
        assertEquals(105, saved.getDaily());

        // A new screen built straight from Robolectric reads the saved setting back: the end
        // field, the minutes with their "minute" suffix, and the slider.
        screen = Robolectric.buildActivity(MovementReminderActivity.class).setup().get();
        assertEquals("11:00", text(R.id.editbox_am_end));
        assertEquals("45minute", text(R.id.ed_reminder_after));
        assertEquals("75%", text(R.id.label_sit_value));
        assertEquals(75, ((SeekBar) screen.findViewById(R.id.seekbar)).getProgress());
    }

    /** Answers the sound picker's query with one sound. */
    public static class Sounds extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any query gets the same single row whatever its Uri or projection; TITLE is the text
            // the screen shows, "Bell".
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE});
            cursor.addRow(new Object[]{"/sounds/bell.ogg", "Bell"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The write methods do nothing, since the tests only read.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void pickSound(Uri sound) {
        screen.findViewById(R.id.editbox_ringer).performClick();
        // The ringer field's click must start the system ringtone picker for a result, which the
        // next line answers as if a sound was picked.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
    }

    @Test
    public void soundPickerResultSetsTheSoundOrSilentOrShowsAnError() {
        Robolectric.setupContentProvider(Sounds.class, "sounds");
        pickSound(Uri.parse("content://sounds/1"));
        assertEquals("Bell", text(R.id.editbox_ringer));

        // A null picked Uri means silence, shown as the rintone_silent text.
        pickSound(null);
        assertEquals(screen.getString(R.string.rintone_silent), text(R.id.editbox_ringer));

        // No provider has the "nothing" authority, so reading the sound fails and the screen shows
        // msg_file_error.
        pickSound(Uri.parse("content://nothing/1"));
        assertEquals(screen.getString(R.string.msg_file_error), ShadowToast.getTextOfLatestToast());
    }
}
