/*
 * Edits the sit/stand movement-reminder settings held in one HealthSetEntity and saves them
 * through SharedPreferencesTools. onCreate loads the stored entity, or builds defaults when none
 * comes back, then fills the weekday toggles, the four work-time labels, the sit/stand seek bar
 * and the reminder and ringtone fields. The wheel dialogs opened from onClick write their picks
 * straight into health_set, and the seek bar callback recomputes the planned standing minutes from
 * the current work spans. Confirm checks both spans and the two text fields, copies the toggles,
 * recomputes through onProgressChanged, parses the "minute"-suffixed texts and saves; back leaves
 * without saving. Afternoon hours are stored in 24-hour form but shown and picked in 12-hour form.
 */
package com.syvatra.app.android.aidesk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.syvatra.app.android.aidesk.tools.HealthSetEntity;
import com.syvatra.app.android.aidesk.tools.SharedPreferencesTools;
import com.syvatra.app.android.aidesk.views.ArrayWheelAdapter;
import com.syvatra.app.android.aidesk.views.MyDialog;
import com.syvatra.app.android.aidesk.views.NumericWheelAdapter;
import com.syvatra.app.android.aidesk.views.WheelView;

public class MovementReminderActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The single settings object that every handler reads and writes. Changes made in the time
     * dialogs, the reminder checkbox and the ringtone picker stay only here until confirm saves
     * it.
     */
    private HealthSetEntity health_set;
    private ToggleButton btn_sun;
    private ToggleButton btn_mon;
    private ToggleButton btn_tues;
    private ToggleButton btn_wed;
    private ToggleButton btn_thur;
    private ToggleButton btn_fri;
    private ToggleButton btn_sat;
    private ImageButton mButtonBack;
    private Button mButtonSave;
    private TextView tv_worktime_am_start;
    private TextView tv_worktime_am_end;
    private TextView tv_worktime_pm_start;
    private TextView tv_worktime_pm_end;
    /**
     * Morning wheels are created again each time their dialog opens. The dialog's confirm listener
     * reads them when the button is pressed, so each field holds the wheel of the most recently
     * opened dialog.
     */
    private WheelView wv_am_start_hour, wv_am_start_minute, wv_am_end_hour, wv_am_end_minute;
    /**
     * Afternoon hour wheels list hours 1 to 12, so index i stands for hour i+1 and index 11 stands
     * for noon.
     */
    private WheelView wv_pm_start_hour, wv_pm_start_minute, wv_pm_end_hour, wv_pm_end_minute;
    private TextView tv_health_target;
    private String[] array_health_goal;
    private TextView tv_sit_value, tv_stand_value;
    /**
     * Holds the reminder interval as text such as "45minute". Confirm removes the "minute" suffix
     * and parses the rest as whole minutes.
     */
    private EditText ed_time_after;
    /**
     * Shows the planned standing minutes with a "minute" suffix. onProgressChanged writes it and
     * confirm parses it back into the entity's daily value.
     */
    private TextView label_stand_timeValue;
    /**
     * Total planned work minutes of both spans. Only onProgressChanged sets it, and confirm saves
     * it as the entity's sum.
     */
    private int sum;
    /**
     * Progress is the sitting percentage, and standing is 100 minus progress.
     */
    private SeekBar mySeekBar;
    private TextView tvRemind;
    /**
     * Labels for the reminder-interval wheel. The entry at index i maps to (i+1)*15 minutes when
     * it is chosen.
     */
    private String[] array_remind_plan;
    private TextView tv_ring_title;
    private ConstraintLayout layout_movement_reminder;
    private TextView tv_movement_reminder;
    private CheckBox CheckBox_ringer;
    private CheckBox CheckBox_vibration;
    /**
     * Drives the shock and ring flags together and decides whether the ringtone label is visible.
     */
    private CheckBox CheckBox_reminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movement_reminder);
        mButtonBack = findViewById(R.id.button_back);
        mButtonSave = findViewById(R.id.button_confirm);
        mButtonBack.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        mySeekBar = findViewById(R.id.seekbar);
        mySeekBar.setOnSeekBarChangeListener(this);
        tv_sit_value = findViewById(R.id.label_sit_value);
        tv_stand_value = findViewById(R.id.label_stand_value);
        label_stand_timeValue = findViewById(R.id.label_stand_timeValue);
        // Returning false lets the default editor-action handling go ahead unchanged.
        label_stand_timeValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        CheckBox_reminder = findViewById(R.id.cb_reminder);
        ed_time_after = findViewById(R.id.ed_reminder_after);
        // Gaining focus clears the field so a bare number can be typed. Losing focus puts the
        // "minute" suffix back, or restores the stored interval if the field was left empty. For
        // example, typing 30 and tapping elsewhere leaves "30minute".
        ed_time_after.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ed_time_after.setHint("Sedentary time (min)");
                    ed_time_after.setText("");
                    showSoftInputFromWindow(MovementReminderActivity.this, ed_time_after);
                } else {
                    if (ed_time_after.getText().toString().equals("")) {
                        // An empty field falls back to the interval already held in health_set, so
                        // confirm still finds a parsable value.
                        ed_time_after.setText(health_set.getSedentary_remind_hour() + "minute");
                    } else {
                        ed_time_after.setText(ed_time_after.getText().toString() + "minute");
                    }
                }
            }

        });


        // A null result means no settings were found, and defaults are built: Monday to Friday,
        // 8:30–11:30 and 13:00–17:30, a one-hour plan, and empty ring title and url. The ring
        // title must be a string because it is compared with equals further down.
        health_set = SharedPreferencesTools.getHealthSet(getApplication());
        if (health_set == null) {
            health_set = new HealthSetEntity();
            health_set.setWorkday_sun(false);
            health_set.setWorkday_mon(true);
            health_set.setWorkday_tues(true);
            health_set.setWorkday_wed(true);
            health_set.setWorkday_thur(true);
            health_set.setWorkday_fri(true);
            health_set.setWorkday_sat(false);
            health_set.setWorkday_am_start_hour(8);
            health_set.setWorkday_am_start_minute(30);
            health_set.setWorkday_am_end_hour(11);
            health_set.setWorkday_am_end_minute(30);
            health_set.setWorkday_pm_start_hour(13);
            health_set.setWorkday_pm_start_minute(0);
            health_set.setWorkday_pm_end_hour(17);
            health_set.setWorkday_pm_end_minute(30);
            health_set.setHealth_plan_hour(1f);//hour
            health_set.setSedentary_remind_ring_title("");
            health_set.setSedentary_remind_ring_url("");
        }
        btn_sun = findViewById(R.id.toggleButtonSunday);
        btn_mon = findViewById(R.id.toggleButtonMonday);
        btn_tues = findViewById(R.id.toggleButtonTuesday);
        btn_wed = findViewById(R.id.toggleButtonWednesday);
        btn_thur = findViewById(R.id.toggleButtonThursday);
        btn_fri = findViewById(R.id.toggleButtonFriday);
        btn_sat = findViewById(R.id.toggleButtonSaturday);
        btn_sun.setChecked(health_set.isWorkday_sun());
        btn_mon.setChecked(health_set.isWorkday_mon());
        btn_tues.setChecked(health_set.isWorkday_tues());
        btn_wed.setChecked(health_set.isWorkday_wed());
        btn_thur.setChecked(health_set.isWorkday_thur());
        btn_fri.setChecked(health_set.isWorkday_fri());
        btn_sat.setChecked(health_set.isWorkday_sat());

        // Daily holds the planned standing minutes. A value of zero leaves the label as the layout
        // defines it.
        if (health_set.getDaily() != 0) {
            label_stand_timeValue.setText(health_set.getDaily() + "minute");
        }

        // Skipped when sum is zero, which keeps the division from running. For example, daily 90
        // and sum 450 give 20% stand, 80% sit and a seek bar progress of 80.
        if (health_set.getSum() != 0) {
            tv_sit_value.setText((100 - Math.round(((double) health_set.getDaily() / health_set.getSum()) * 100)) + "%");
            tv_stand_value.setText(Math.round(((double) health_set.getDaily() / health_set.getSum()) * 100) + "%");
            // The seek bar listener is already attached, so a change of progress here also runs
            // onProgressChanged, which rewrites the labels from the current spans.
            mySeekBar.setProgress((int) (100 - Math.round(((double) health_set.getDaily() / health_set.getSum() * 100))));
        }


        tv_worktime_am_start = findViewById(R.id.editbox_am_start);
        tv_worktime_am_start.setOnClickListener(this);
        // Morning hours are stored as 0–11 and shown zero-padded as HH:mm, for example 08:30.
        tv_worktime_am_start.setText(
                String.format("%02d", health_set.getWorkday_am_start_hour())
                        + ":" +
                        String.format("%02d", health_set.getWorkday_am_start_minute())
        );
        tv_worktime_am_end = findViewById(R.id.editbox_am_end);
        tv_worktime_am_end.setOnClickListener(this);
        tv_worktime_am_end.setText(
                String.format("%02d", health_set.getWorkday_am_end_hour())
                        + ":" +
                        String.format("%02d", health_set.getWorkday_am_end_minute())
        );

        tv_worktime_pm_start = findViewById(R.id.editbox_pm_start);
        tv_worktime_pm_start.setOnClickListener(this);
        // Stored afternoon hours run from 12 to 23. Noon is shown as 12 and later hours lose 12,
        // so the default 13:00 is shown as 01:00.
        if (health_set.getWorkday_pm_start_hour() == 12) {
            tv_worktime_pm_start.setText(
                    "12:"
                            + String.format("%02d", health_set.getWorkday_pm_start_minute())
            );
        } else {
            tv_worktime_pm_start.setText(
                    String.format("%02d", health_set.getWorkday_pm_start_hour() - 12)
                            + ":" +
                            String.format("%02d", health_set.getWorkday_pm_start_minute())
            );
        }


        tv_worktime_pm_end = findViewById(R.id.editbox_pm_end);
        tv_worktime_pm_end.setOnClickListener(this);
        // The end label follows the same noon rule. The default 17:30 is shown as 05:30.
        if (health_set.getWorkday_pm_end_hour() == 12) {
            tv_worktime_pm_end.setText(
                    "12:"
                            + String.format("%02d", health_set.getWorkday_pm_end_minute())
            );
        } else {
            tv_worktime_pm_end.setText(
                    String.format("%02d", health_set.getWorkday_pm_end_hour() - 12)
                            + ":" +
                            String.format("%02d", health_set.getWorkday_pm_end_minute())
            );
        }

        array_health_goal = getResources().getStringArray(R.array.array_health_goal);
        tvRemind = findViewById(R.id.editbox_movement_reminder);
        tvRemind.setOnClickListener(this);
        // Labels for the interval wheel opened by the reminder label; index i matches (i+1)*15
        // minutes.
        array_remind_plan = getResources().getStringArray(R.array.array_remind_plan);
        // A positive stored interval marks the reminder as on in memory and shows the interval
        // with its suffix. With zero the field keeps its layout text.
        if (health_set.getSedentary_remind_hour() > 0) {
            health_set.setSedentary_remind(true);
            ed_time_after.setText(health_set.getSedentary_remind_hour() + "minute");

        }

        tv_ring_title = findViewById(R.id.editbox_ringer);
        tv_ring_title.setOnClickListener(this);
        // An empty stored title means no ringtone has been chosen yet, so a prompt is shown in its
        // place.
        if (health_set.getSedentary_remind_ring_title().equals("")) {
            tv_ring_title.setText("Please select");
        } else {
            tv_ring_title.setText(health_set.getSedentary_remind_ring_title());
        }
        // The ringtone label is shown only while the reminder flag is set. INVISIBLE keeps its
        // space in the layout, so nothing shifts when it toggles.
        if (health_set.isSedentary_remind_shock()) {
            tv_ring_title.setVisibility(View.VISIBLE);
        } else {
            tv_ring_title.setVisibility(View.INVISIBLE);
        }

        layout_movement_reminder = findViewById(R.id.layout_movement_reminder);
        tv_movement_reminder = findViewById(R.id.tv_movement_reminder);
        CheckBox_ringer = findViewById(R.id.CheckBox_ringer);
        CheckBox_ringer.setChecked(health_set.isSedentary_remind_ring());
        CheckBox_vibration = findViewById(R.id.CheckBox_vibration);


        // The checked state is set before the listener is attached, so loading the saved state
        // does not run the handler or rewrite health_set.
        CheckBox_reminder.setChecked(health_set.isSedentary_remind_shock());
        CheckBox_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or clearing the box sets the shock and ring flags to the same value. The
                // ring checkbox above is only set at load, so it does not change here.
                health_set.setSedentary_remind_shock(isChecked);
                if (isChecked) {
                    tv_ring_title.setVisibility(View.VISIBLE);
                } else {
                    tv_ring_title.setVisibility(View.INVISIBLE);
                }
                health_set.setSedentary_remind_ring(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shared locals for the cases below. The eight time values are used only by the confirm
        // case.
        LayoutInflater inflater;
        View view;
        MyDialog.Builder builder;
        int am_start_hour = 0;
        int am_start_minute = 0;
        int am_end_hour = 0;
        int am_end_minute = 0;
        int pm_start_hour = 0;
        int pm_start_minute = 0;
        int pm_end_hour = 0;
        int pm_end_minute = 0;

        switch (v.getId()) {
            case R.id.button_back:
                this.finish();
                break;
            case R.id.button_confirm:
                // These values come from health_set, which already holds any changes accepted in
                // the time dialogs.
                am_start_hour = health_set.getWorkday_am_start_hour();
                am_start_minute = health_set.getWorkday_am_start_minute();
                am_end_hour = health_set.getWorkday_am_end_hour();
                am_end_minute = health_set.getWorkday_am_end_minute();
                pm_start_hour = health_set.getWorkday_pm_start_hour();
                pm_start_minute = health_set.getWorkday_pm_start_minute();
                pm_end_hour = health_set.getWorkday_pm_end_hour();
                pm_end_minute = health_set.getWorkday_pm_end_minute();
                // The morning end must be strictly later than the start. For example, 11:30 to
                // 11:30 is rejected, and break leaves the screen open with nothing saved.
                if (am_end_hour < am_start_hour || (am_end_hour == am_start_hour && am_end_minute <= am_start_minute)) {
                    Toast.makeText(MovementReminderActivity.this, R.string.morning_endtime_wrong, Toast.LENGTH_LONG).show();
                    break;
                }
                // 12 o'clock is the earliest afternoon hour
                if (pm_start_hour == 12) {
                    pm_start_hour = 0;
                }
                if (pm_end_hour == 12) {
                    pm_end_hour = 0;
                }
                // After noon is mapped to 0, a start of 12:30 becomes 0:30 against an end of 17:30
                // and passes. A start of 13:00 against an end of 12:00 becomes 13 against 0 and is
                // rejected.
                if (pm_end_hour < pm_start_hour || (pm_end_hour == pm_start_hour && pm_end_minute <= pm_start_minute)) {
                    Toast.makeText(MovementReminderActivity.this, R.string.afternoon_endtime_wrong, Toast.LENGTH_LONG).show();
                    break;
                }


                // Both the standing minutes and the reminder interval must be present before
                // anything is written into health_set.
                if (label_stand_timeValue.getText().toString().equals("") || ed_time_after.getText().toString().equals("")) {
                    Toast.makeText(MovementReminderActivity.this, R.string.preferences_null, Toast.LENGTH_LONG).show();
                    break;
                }
                // The weekday toggles reach the entity only here, so back discards any toggle
                // changes.
                health_set.setWorkday_mon(btn_mon.isChecked());
                health_set.setWorkday_tues(btn_tues.isChecked());
                health_set.setWorkday_wed(btn_wed.isChecked());
                health_set.setWorkday_thur(btn_thur.isChecked());
                health_set.setWorkday_fri(btn_fri.isChecked());
                health_set.setWorkday_sat(btn_sat.isChecked());
                health_set.setWorkday_sun(btn_sun.isChecked());
                // Recomputes sum and the standing minutes from the spans as they are now.
                onProgressChanged(mySeekBar, mySeekBar.getProgress(), false);
                // Removes the suffix before parsing. For example, "90minute" stores 90 as the
                // daily standing minutes.
                health_set.setDaily(Integer.valueOf(label_stand_timeValue.getText().toString().replace("minute", "")));
                health_set.setSum(sum);
                // Saving from this screen always marks the health plan as on.
                health_set.setHealth_plan(true);


                // The reminder interval is parsed the same way, so "45minute" stores 45.
                health_set.setSedentary_remind_hour(Integer.valueOf(ed_time_after.getText().toString().replace("minute", "")));
                // Writes the whole entity, including ringtone and reminder changes made earlier on
                // this screen.
                SharedPreferencesTools.saveHealthSet(this.getApplication(), health_set);
                // Copies the current sit seconds from MainActivity's static day object into its
                // static previous-value field once the new settings are saved.
                MainActivity.sitSecondPrevious = MainActivity.mDayTimeObject.getSit_sec();
                this.finish();
                break;
            case R.id.editbox_am_start:
                // Each time case inflates a fresh two-wheel layout, one wheel for hours and one
                // for minutes, and shows it in a MyDialog.
                inflater = LayoutInflater.from(MovementReminderActivity.this);
                view = inflater.inflate(R.layout.wheel_view, null);
                wv_am_start_hour = view.findViewById(R.id.wheel_view_hour);
                wv_am_start_minute = view.findViewById(R.id.wheel_view_minute);
                // The morning hour wheel lists 0 to 11, so the index equals the hour and the
                // stored hour is used directly as the current item.
                wv_am_start_hour.setAdapter(new NumericWheelAdapter(0, 11, "%02d"));
                wv_am_start_hour.setLabel(getString(R.string.hours_lable));
                wv_am_start_hour.setCyclic(true);
                wv_am_start_hour.setCurrentItem(health_set.getWorkday_am_start_hour());
                wv_am_start_minute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
                wv_am_start_minute.setLabel(getString(R.string.minutes_lable));
                wv_am_start_minute.setCyclic(true);
                wv_am_start_minute.setCurrentItem(health_set.getWorkday_am_start_minute());
                // Only a positive button is set. A pick takes effect only when that button is
                // pressed.
                builder = new MyDialog.Builder(MovementReminderActivity.this)
                        .setView(view)
                        .setPositiveButton(R.string.button_confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Compares the picked start with the stored end in minutes
                                        // since midnight. Equal times pass here, because the test
                                        // is at least zero. For example, end 11:30 is 690 and
                                        // picking 9:00 is 540, so the difference of 150 is
                                        // accepted.
                                        if (((health_set.getWorkday_am_end_hour() * 60) + health_set.getWorkday_am_end_minute()) -
                                                ((wv_am_start_hour.getCurrentItem() * 60) + wv_am_start_minute.getCurrentItem()) >= 0) {
                                            health_set.setWorkday_am_start_hour(wv_am_start_hour.getCurrentItem());
                                            health_set.setWorkday_am_start_minute(wv_am_start_minute.getCurrentItem());
                                            tv_worktime_am_start.setText(
                                                    String.format("%02d", health_set.getWorkday_am_start_hour())
                                                            + ":" +
                                                            String.format("%02d", health_set.getWorkday_am_start_minute())
                                            );
                                        } else {
                                            Toast.makeText(MovementReminderActivity.this, R.string.toast_time_wrong, Toast.LENGTH_SHORT).show();
                                            // On rejection neither the entity nor the label
                                            // changes.
                                            return;
                                        }
                                    }
                                });
                builder.create().show();
                break;
            case R.id.editbox_am_end:
                inflater = LayoutInflater.from(MovementReminderActivity.this);
                view = inflater.inflate(R.layout.wheel_view, null);
                wv_am_end_hour = view.findViewById(R.id.wheel_view_hour);
                wv_am_end_minute = view.findViewById(R.id.wheel_view_minute);
                wv_am_end_hour.setAdapter(new NumericWheelAdapter(0, 11, "%02d"));
                wv_am_end_hour.setLabel(getString(R.string.hours_lable));
                wv_am_end_hour.setCyclic(true);
                wv_am_end_hour.setCurrentItem(health_set.getWorkday_am_end_hour());
                wv_am_end_minute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
                wv_am_end_minute.setLabel(getString(R.string.minutes_lable));
                wv_am_end_minute.setCyclic(true);
                wv_am_end_minute.setCurrentItem(health_set.getWorkday_am_end_minute());
                builder = new MyDialog.Builder(MovementReminderActivity.this)
                        .setView(view)
                        .setPositiveButton(R.string.button_confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The same check mirrored: the picked end against the
                                        // stored start. For example, start 8:30 is 510 and picking
                                        // 8:00 is 480, so the result is -30 and a toast is shown.
                                        if (((wv_am_end_hour.getCurrentItem() * 60) + wv_am_end_minute.getCurrentItem()) -
                                                ((health_set.getWorkday_am_start_hour() * 60) + health_set.getWorkday_am_start_minute()) >= 0) {
                                            health_set.setWorkday_am_end_hour(wv_am_end_hour.getCurrentItem());
                                            health_set.setWorkday_am_end_minute(wv_am_end_minute.getCurrentItem());
                                            tv_worktime_am_end.setText(
                                                    String.format("%02d", health_set.getWorkday_am_end_hour())
                                                            + ":" +
                                                            String.format("%02d", health_set.getWorkday_am_end_minute())
                                            );
                                        } else {
                                            Toast.makeText(MovementReminderActivity.this, R.string.toast_time_wrong, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                });
                builder.create().show();
                break;
            case R.id.editbox_pm_start:
                inflater = LayoutInflater.from(MovementReminderActivity.this);
                view = inflater.inflate(R.layout.wheel_view, null);
                wv_pm_start_hour = view.findViewById(R.id.wheel_view_hour);
                wv_pm_start_minute = view.findViewById(R.id.wheel_view_minute);
                // The afternoon hour wheel lists 1 to 12, so the selected index is one less than
                // the shown hour.
                wv_pm_start_hour.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
                wv_pm_start_hour.setLabel(getString(R.string.hours_lable));
                wv_pm_start_hour.setCyclic(true);
                // Stored 12 maps to index 11. Other stored hours map to hour minus 13, so 17 maps
                // to index 4, which shows 05.
                if (health_set.getWorkday_pm_start_hour() == 12) {
                    wv_pm_start_hour.setCurrentItem(12 - 1);
                } else {
                    wv_pm_start_hour.setCurrentItem((health_set.getWorkday_pm_start_hour()) - 12 - 1);
                }
                wv_pm_start_minute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
                wv_pm_start_minute.setLabel(getString(R.string.minutes_lable));
                wv_pm_start_minute.setCyclic(true);
                wv_pm_start_minute.setCurrentItem(health_set.getWorkday_pm_start_minute());
                builder = new MyDialog.Builder(MovementReminderActivity.this)
                        .setView(view)
                        .setPositiveButton(R.string.button_confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both sides are in minutes past twelve, so noon counts as
                                        // 0. For example, a stored end of 17:30 gives 330, picking
                                        // 13:00 gives 60, and 330 − 60 ≥ 0 accepts it.
                                        if (((health_set.getWorkday_pm_end_hour() - 12) * 60) + health_set.getWorkday_pm_end_minute() -
                                                ((wv_pm_start_hour.getCurrentItem() + 1) % 12 * 60 + wv_pm_start_minute.getCurrentItem()) >= 0) {

                                            // The minute is stored first. Index 11 then stores
                                            // hour 12 for noon, and any other index stores index
                                            // plus 13, so index 0 stores 13.
                                            health_set.setWorkday_pm_start_minute(wv_pm_start_minute.getCurrentItem());
                                            if (wv_pm_start_hour.getCurrentItem() == 11) {
                                                health_set.setWorkday_pm_start_hour(12);
                                                tv_worktime_pm_start.setText(
                                                        "12:"
                                                                + String.format("%02d", health_set.getWorkday_pm_start_minute())
                                                );
                                            } else {
                                                // The label is built from index+1 without zero
                                                // padding, so a pick of 1:00 shows as "1:00".
                                                health_set.setWorkday_pm_start_hour(wv_pm_start_hour.getCurrentItem() + 1 + 12);
                                                tv_worktime_pm_start.setText(
                                                        (wv_pm_start_hour.getCurrentItem() + 1)
                                                                + ":" +
                                                                String.format("%02d", health_set.getWorkday_pm_start_minute())
                                                );
                                            }
                                        } else {
                                            Toast.makeText(MovementReminderActivity.this, R.string.toast_time_wrong, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                });
                builder.create().show();
                break;
            case R.id.editbox_pm_end:
                inflater = LayoutInflater.from(MovementReminderActivity.this);
                view = inflater.inflate(R.layout.wheel_view, null);
                wv_pm_end_hour = view.findViewById(R.id.wheel_view_hour);
                wv_pm_end_minute = view.findViewById(R.id.wheel_view_minute);
                // The end wheel uses the same 1 to 12 listing and index mapping as the start
                // wheel.
                wv_pm_end_hour.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
                wv_pm_end_hour.setLabel(getString(R.string.hours_lable));
                wv_pm_end_hour.setCyclic(true);
                if (health_set.getWorkday_pm_end_hour() == 12) {
                    wv_pm_end_hour.setCurrentItem(12 - 1);
                } else {
                    wv_pm_end_hour.setCurrentItem((health_set.getWorkday_pm_end_hour()) - 12 - 1);
                }
                wv_pm_end_minute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
                wv_pm_end_minute.setLabel(getString(R.string.minutes_lable));
                wv_pm_end_minute.setCyclic(true);
                wv_pm_end_minute.setCurrentItem(health_set.getWorkday_pm_end_minute());
                builder = new MyDialog.Builder(MovementReminderActivity.this)
                        .setView(view)
                        .setPositiveButton(R.string.button_confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The picked end is turned into minutes past noon with
                                        // (index+1)%12, and the stored start loses 12 hours. For
                                        // example, a start of 13:00 gives 60 and picking 5:30
                                        // (index 4) gives 330, so the end is accepted.
                                        if (((wv_pm_end_hour.getCurrentItem() + 1) % 12 * 60 + wv_pm_end_minute.getCurrentItem()) -
                                                (((health_set.getWorkday_pm_start_hour() - 12) * 60) + health_set.getWorkday_pm_start_minute()) >= 0) {

                                            health_set.setWorkday_pm_end_minute(wv_pm_end_minute.getCurrentItem());
                                            // Index 11 stores noon as 12, and any other index
                                            // stores index plus 13, matching the start dialog.
                                            if (wv_pm_end_hour.getCurrentItem() == 11) {
                                                health_set.setWorkday_pm_end_hour(12);
                                                tv_worktime_pm_end.setText(
                                                        "12:"
                                                                + String.format("%02d", health_set.getWorkday_pm_end_minute())
                                                );
                                            } else {
                                                health_set.setWorkday_pm_end_hour(wv_pm_end_hour.getCurrentItem() + 1 + 12);
                                                tv_worktime_pm_end.setText(
                                                        (wv_pm_end_hour.getCurrentItem() + 1)
                                                                + ":" +
                                                                String.format("%02d", health_set.getWorkday_pm_end_minute())
                                                );
                                            }
                                        } else {
                                            Toast.makeText(MovementReminderActivity.this, R.string.toast_time_wrong, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                });
                builder.create().show();
                break;
            case R.id.editbox_movement_reminder:
                inflater = LayoutInflater.from(MovementReminderActivity.this);
                view = inflater.inflate(R.layout.wheel_view_single, null);
                // A single wheel lists the reminder-plan labels from array_remind_plan.
                WheelView wvperiod = view.findViewById(R.id.wheel_view);
                wvperiod.setAdapter(new ArrayWheelAdapter<String>(array_remind_plan));
                // The stored value is in minutes, counted in steps of 15 from index 0. A value of 15
                // gives index 0, and 60 gives index 3.
                wvperiod.setCurrentItem(health_set.getSedentary_remind_hour() / 15 - 1);
                wvperiod.setCyclic(true);
                builder = new MyDialog.Builder(MovementReminderActivity.this)
                        .setView(view)
                        .setPositiveButton(R.string.button_confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the chosen index matters. It sets both the shown
                                        // label and the minutes in ed_time_after.
                                        int index = wvperiod.getCurrentItem();
                                        CharSequence str = array_remind_plan[index];
                                        // Html.fromHtml renders any markup in the array entry. The
                                        // choice also fills the minutes that confirm stores.
                                        tvRemind.setText(Html.fromHtml(str.toString()));
                                        ed_time_after.setText((index + 1) * 15 + "minute");
                                    }
                                });
                builder.create().show();
                break;
            case R.id.editbox_ringer:
                // Opens the system ringtone picker for alarm sounds, without a default entry and
                // with a title from resources. The result comes back in onActivityResult.
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.txt_ring_select));
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
                // Request code 8009 must match the check in onActivityResult.
                startActivityForResult(intent, 8009);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Cursor cursor;
        String title;
        // Results with other request codes or a cancelled result only reach the superclass.
        if ((requestCode == 8009) && (resultCode == RESULT_OK)) {
            // A null uri means silent was picked. The label says so, but the entity keeps its
            // previous ringtone fields.
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                try {
                    // Queries the picked uri for the file path and title columns.
                    // getColumnIndexOrThrow throws when a column is absent, and that is handled by
                    // the catch below.
                    cursor = managedQuery(uri,
                            new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE},
                            null,
                            null,
                            null
                    );
                    int uri_ = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    int title_ = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                    // Reads the first row of the cursor.
                    cursor.moveToFirst();
                    String str_uri = cursor.getString(uri_);
                    title = cursor.getString(title_);

                    tv_ring_title.setText(title);

                    // Title, position 0 and file path are stored in health_set, and they are saved
                    // only when confirm is pressed.
                    health_set.setSedentary_remind_ring_title(title);
                    health_set.setSedentary_remind_ring_pos(0);
                    health_set.setSedentary_remind_ring_url(str_uri);

                } catch (Exception e) {
                    // Any failure from the query through reading the row shows a file-error toast.
                    // The ringtone fields keep whatever they held before.
                    e.printStackTrace();
                    Toast.makeText(this, R.string.msg_file_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                tv_ring_title.setText(getString(R.string.rintone_silent));
            }
        }
        // The superclass is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Total planned minutes of the morning and afternoon spans, from stored 24-hour hours.
        // With the defaults, 8:30–11:30 gives 180 and 13:00–17:30 gives 270, so the sum is 450.
        // Confirm calls this again before saving, so the saved sum follows the current spans.
        sum = (health_set.getWorkday_am_end_hour() * 60 + health_set.getWorkday_am_end_minute() -
                (health_set.getWorkday_am_start_hour() * 60 + health_set.getWorkday_am_start_minute()))
                + (health_set.getWorkday_pm_end_hour() * 60 + health_set.getWorkday_pm_end_minute() -
                (health_set.getWorkday_pm_start_hour() * 60 + health_set.getWorkday_pm_start_minute()));
        // Progress is the sitting share, so standing gets the remainder.
        tv_sit_value.setText(progress + "%");
        tv_stand_value.setText((100 - progress) + "%");
        // Standing minutes are sum × (100 − progress) / 100, rounded. For example, sum 450 and
        // progress 80 give 450 × 0.2 = 90, shown as "90minute".
        label_stand_timeValue.setText(Math.round(sum * ((double) (100 - progress) / 100)) + "minute");
    }

    /**
     * No work is done on touch start or stop; only progress changes update the labels.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * On each finger-down, if the focused view is an EditText and the touch lands outside it, the
     * keyboard is hidden and focus cleared. Clearing focus from ed_time_after runs its focus
     * listener, which puts the suffix back. The event is always passed on normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, event)) {
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch point lies outside its
     * bounds in window coordinates. Points exactly on an edge count as outside, and a null or
     * non-EditText view returns false.
     */
    private boolean isHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] p = {0, 0};
            v.getLocationInWindow(p);
            int left = p[0];
            int top = p[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A null token is skipped. HIDE_NOT_ALWAYS asks the input method to hide unless it was shown
     * explicitly.
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Makes the field focusable, requests focus, then asks the input method to show the keyboard
     * for it. The focus listener calls it when ed_time_after gains focus.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

}
