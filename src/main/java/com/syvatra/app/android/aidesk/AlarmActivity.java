/*
 * Shows the sedentary-reminder alarm: on creation it posts a notification whose tap and close
 * action both broadcast the CLOSE action, registers a receiver for that action, and starts looping
 * alarm sound and/or repeating vibration according to the saved health settings. The on-screen
 * button and the notification broadcast both call closeAlarm, which stops the sound and vibration
 * and finishes the activity, and onDestroy repeats that cleanup. The static IsAlarmOpen flag is
 * raised in onCreate and lowered in closeAlarm and onDestroy, so other classes can see whether an
 * alarm is showing. Each launch also stores the current time as the last reminder time.
 */
package com.syvatra.app.android.aidesk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.syvatra.app.android.aidesk.tools.HealthSetEntity;
import com.syvatra.app.android.aidesk.tools.SharedPreferencesTools;
import com.syvatra.app.android.aidesk.tools.StringUtil;

public class AlarmActivity extends AppCompatActivity {

    /**
     * Action string used both for the notification's PendingIntent and for the receiver's filter,
     * so the two stay matched.
     */
    private final static String CLOSE = "closeAlarm";
    private Button button_close;

    //通知管理类
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private MediaPlayer mMediaPlayer;
    private Vibrator vibrator;

    /**
     * Static so other classes can read it without an instance of this activity.
     */
    public static boolean IsAlarmOpen = false;
    public static boolean IsActivityOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        IsAlarmOpen = true;

        mBuilder = new NotificationCompat.Builder(this, "mID")//这里注意新api必须传入channel参数
                .setSmallIcon(R.drawable.ic_launcher)//设置通知小ICON
                .setContentTitle(getString(R.string.alarm_notification_title))
                .setContentText(getString(R.string.alarm_notification_content))
                .setWhen(System.currentTimeMillis())
                .addAction(android.R.drawable.ic_delete//把小图标添加到 Actions 控件
                        , getString(R.string.button_close_alarm), mPendingIntent(CLOSE))
                .setContentIntent(mPendingIntent(CLOSE))
                .setAutoCancel(true);//点击后自动清除通知
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 1 names this notification; onDestroy removes it with cancelAll rather than by this
        // id.
        mNotificationManager.notify(1, mBuilder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The receiver registered here is unregistered in onDestroy; unregistering a receiver
            // that was never registered throws IllegalArgumentException, so the two calls must
            // stay paired.
            registerReceiver(broadcastReceiverForNotification, broadcastIntentFilter(), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiverForNotification, broadcastIntentFilter());
        }

        button_close = findViewById(R.id.button_close);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAlarm();
            }
        });

        boolean set_ring = false;
        boolean set_shake = false;
        HealthSetEntity healthSetEntity = SharedPreferencesTools.getHealthSet(getApplication());
        if (healthSetEntity != null) {
            set_ring = healthSetEntity.isSedentary_remind_ring();
            set_shake = healthSetEntity.isSedentary_remind_shock();
            healthSetEntity.getSedentary_remind_ring_pos();
        }

        // If healthSetEntity is null, set_ring stays false and the short-circuit keeps the URL
        // getter from being called on null.
        if (set_ring && !StringUtil.isBlank(healthSetEntity.getSedentary_remind_ring_url())) {
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(healthSetEntity.getSedentary_remind_ring_url());
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                //判断当前闹钟音量是否为静音
                if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (set_shake) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Entries alternate off and on times in ms: wait 1000, vibrate 400, pause 500, vibrate
            // 400, pause 2000, vibrate 1000, a 5300 ms cycle that repeat index 0 restarts until
            // cancel.
            long[] pattern = {1000, 400, 500, 400, 2000, 1000};  // 停止 开启 停止 开启
            vibrator.vibrate(pattern, 0);
        }

        SharedPreferencesTools.setLastRemindTime(getApplication(), System.currentTimeMillis());
    }

    protected void closeAlarm() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // Copies the current getSit_sec value into MainActivity's shared sitSecondPrevious when
        // the alarm is dismissed.
        MainActivity.sitSecondPrevious = MainActivity.mDayTimeObject.getSit_sec();

        IsAlarmOpen = false;
        finish();
    }

    //动态注册广播接收器，用来接收点击通知栏上按钮的响应
    private final BroadcastReceiver broadcastReceiverForNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CLOSE.equals(intent.getAction())) {
                closeAlarm();
            }
        }
    };

    private IntentFilter broadcastIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLOSE);
        return intentFilter;
    }

    /**
     * Both callers pass CLOSE with request code 0, so the action button and the content tap send
     * the same broadcast.
     */
    private PendingIntent mPendingIntent(String action) {
        Intent intent = new Intent(action);
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onDestroy() {
        IsAlarmOpen = false;
        super.onDestroy();
        if (vibrator != null) {
            vibrator.cancel();
        }
        // closeAlarm sets mMediaPlayer to null, so this block only runs when the activity is
        // destroyed without going through closeAlarm first.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        unregisterReceiver(broadcastReceiverForNotification);
        mNotificationManager.cancelAll();
    }
}
