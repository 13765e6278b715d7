/*
 * Tracks today's sitting time. onCreate loads today's day_time record through DBManager, or adds
 * one. A Handler loop then adds one second per tick, writes the row back, refreshes the hh:mm:ss
 * label and opens AlarmActivity when isRemindDue says so. The record and the reminder's starting
 * point are public static fields, so any class may read or change them while the loop runs.
 * onCreate must fill mDayTimeObject before the first tick, which it posts last, and onDestroy
 * stops the loop.
 */
package com.syvatra.app.android.aidesk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.syvatra.app.android.aidesk.tools.DBManager;
import com.syvatra.app.android.aidesk.tools.DayTimeObject;
import com.syvatra.app.android.aidesk.tools.HealthSetEntity;
import com.syvatra.app.android.aidesk.tools.SharedPreferencesTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The start: counts today's sitting seconds in its day_time record and opens AlarmActivity when
 * the sedentary reminder is due.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /** The sitting seconds at the last reset; the reminder counts from here. */
    public static long sitSecondPrevious;
    /**
     * Set in onCreate and changed by every tick.
     */
    public static DayTimeObject mDayTimeObject;

    private DBManager dbManager;
    private TextView tv_sit_time;
    private final Handler handler = new Handler();
    /**
     * Runs on the main thread once a second and reposts itself at the end, so counting goes on
     * until onDestroy removes it. Each tick writes the whole row, so the stored sit_sec trails the
     * count by at most one tick.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            mDayTimeObject.setSit_sec(mDayTimeObject.getSit_sec() + 1);
            dbManager.UpdateDayTime(mDayTimeObject.get_id(), mDayTimeObject.getStand_sec(), mDayTimeObject.getSit_sec(), mDayTimeObject.getStatus());
            showSitTime();
            // Skipped while AlarmActivity.IsAlarmOpen is true, so a reminder that stays due does
            // not start another AlarmActivity every second.
            if (isRemindDue() && !AlarmActivity.IsAlarmOpen) {
                startActivity(new Intent(MainActivity.this, AlarmActivity.class));
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tv_sit_time = findViewById(R.id.tv_sit_time);
        findViewById(R.id.button_movement_reminder).setOnClickListener(this);
        findViewById(R.id.button_personal_information).setOnClickListener(this);

        dbManager = DBManager.getDBManager(getApplicationContext());
        // The day key is the local date as yyyy-MM-dd. It is computed only here, so the ticks keep
        // updating the same row past midnight until onCreate runs again.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        mDayTimeObject = dbManager.GetDayTimeByDay(today, "uniqueMAC");
        if (mDayTimeObject == null) {
            mDayTimeObject = dbManager.AddNewDayTime(today);
        }
        // Starting from the stored count means the reminder measures only the sitting done since
        // this screen opened, not earlier today.
        sitSecondPrevious = mDayTimeObject.getSit_sec();
        showSitTime();

        // AlarmActivity posts its notification on this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("mID", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDestroy() {
        // Without this the pending tick would keep the destroyed activity counting and writing.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_movement_reminder:
                startActivity(new Intent(this, MovementReminderActivity.class));
                break;
            case R.id.button_personal_information:
                startActivity(new Intent(this, PersonalInformationActivity.class));
                break;
        }
    }

    private void showSitTime() {
        long sec = mDayTimeObject.getSit_sec();
        // Example: 3725 seconds gives 3725 / 3600 = 1, 3725 / 60 % 60 = 2 and 3725 % 60 = 5, shown
        // as 01:02:05.
        tv_sit_time.setText(getString(R.string.sit_time, String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60)));
    }

    /**
     * True on a workday inside the morning or afternoon span once the sitting seconds since
     * sitSecondPrevious reach the reminder's minutes.
     */
    private boolean isRemindDue() {
        HealthSetEntity set = SharedPreferencesTools.getHealthSet(getApplication());
        // No stored setting, or a reminder value of zero or less, turns the reminder off.
        if (set == null || set.getSedentary_remind_hour() <= 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        boolean[] workdays = {set.isWorkday_sun(), set.isWorkday_mon(), set.isWorkday_tues(), set.isWorkday_wed(),
                set.isWorkday_thur(), set.isWorkday_fri(), set.isWorkday_sat()};
        // The array starts at Sunday because Calendar.SUNDAY is 1 and DAY_OF_WEEK runs 1 to 7;
        // Monday gives 2 - 1 = 1, which is isWorkday_mon.
        if (!workdays[now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]) {
            return false;
        }
        // Minutes since midnight, so 08:30 is 510. Each span includes its start and excludes its
        // end: with a morning of 08:30 to 11:30, minute 690 is already outside.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        boolean inMorning = minute >= set.getWorkday_am_start_hour() * 60 + set.getWorkday_am_start_minute()
                && minute < set.getWorkday_am_end_hour() * 60 + set.getWorkday_am_end_minute();
        boolean inAfternoon = minute >= set.getWorkday_pm_start_hour() * 60 + set.getWorkday_pm_start_minute()
                && minute < set.getWorkday_pm_end_hour() * 60 + set.getWorkday_pm_end_minute();
        // The setting is in minutes and sit_sec is in seconds, hence the * 60L. A value of 45
        // fires once 2700 seconds have passed since sitSecondPrevious.
        return (inMorning || inAfternoon)
                && mDayTimeObject.getSit_sec() - sitSecondPrevious >= set.getSedentary_remind_hour() * 60L;
    }
}
