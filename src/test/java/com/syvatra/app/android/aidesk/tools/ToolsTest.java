/*
 * Robolectric tests of the database manager's day and stand records and of the confirm dialog.
 * Each test clears the static DBManager instance before getting one, so it starts from an empty
 * database. The day tests check that add, find by day or id, update and delete all agree, and what
 * comes back for a day or id with no row.
 */
package com.syvatra.app.android.aidesk.tools;

import android.app.Activity;
import android.widget.TextView;

import com.syvatra.app.android.aidesk.LoginOneActivity;
import com.syvatra.app.android.aidesk.R;
import com.syvatra.app.android.aidesk.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // Taken after the reset, so this is a new instance for this test.
        db = DBManager.getDBManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dayRecordIsAddedFoundAndUpdated() {
        DayTimeObject added = db.AddNewDayTime(today);
        assertEquals(today, added.getDay());
        assertEquals(0, added.getSit_sec());
        // Finding by the day string returns the row just added.
        assertEquals(added.get_id(), db.GetDayTimeByDay(today, "uniqueMAC").get_id());

        // The assertions below show the arguments after the id map to stand seconds, sit seconds
        // and status, in that order.
        db.UpdateDayTime(added.get_id(), 5, 7, 1);
        DayTimeObject found = db.GetDayTimeById(added.get_id());
        assertEquals(5, found.getStand_sec());
        assertEquals(7, found.getSit_sec());
        assertEquals(1, found.getStatus());
        assertNotEquals(0, found.getLasttime());

        assertNull(db.GetDayTimeByDay("2000-01-01", "uniqueMAC"));
        // Only one record exists, so the next id finds nothing.
        assertNull(db.GetDayTimeById(added.get_id() + 1));
    }

    @Test
    public void standRowIsAddedOnceUpdatedAndDeleted() {
        StandTimeObject added = db.AddNewStand(today);
        assertEquals(today, added.getDay());
        assertEquals(0, added.getAm_9());
        assertEquals(0, added.getPm_6());

        // Updates the named hour column to 30 on today's row and leaves the other columns at 0.
        db.UpdateStand("am_9", 30);
        assertEquals(30, db.SelectStand(today).getAm_9());
        assertEquals(0, db.SelectStand(today).getAm_10());
        // The second insert for the day fails, and the row already there comes back.
        assertEquals(30, db.AddNewStand(today).getAm_9());
        assertNull(db.SelectStand("2000-01-01"));

        db.AddNewDayTime(today);
        // Deletes both the stand rows and the day records, as the two null checks below show.
        db.DelectAll();
        assertNull(db.SelectStand(today));
        assertNull(db.GetDayTimeByDay(today, "uniqueMAC"));
    }

    @Test
    public void confirmDialogShowsItsTextsAndCallsEachListener() {
        Activity activity = Robolectric.buildActivity(LoginOneActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        // Listeners and texts are set before show, so the shown dialog already has them.
        MyDialog dialog = new MyDialog(activity, 0);
        dialog.setMessage("Delete all records?");
        dialog.setYesOnclickListener("Yes", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                clicks.add("yes");
            }
        });
        dialog.setNoOnclickListener("No", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                clicks.add("no");
            }
        });
        dialog.show();

        assertEquals("Delete all records?", ((TextView) dialog.findViewById(R.id.tv_dialog)).getText().toString());
        TextView yes = dialog.findViewById(R.id.ok);
        TextView no = dialog.findViewById(R.id.cancel);
        assertEquals("Yes", yes.getText().toString());
        assertEquals("No", no.getText().toString());
        yes.performClick();
        no.performClick();
        // Each button calls its own listener once, in click order.
        assertEquals("[yes, no]", clicks.toString());
    }
}
