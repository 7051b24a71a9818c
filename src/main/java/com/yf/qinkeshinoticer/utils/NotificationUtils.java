/*
 * Alerts the user to an incoming call and posts the call message notification, choosing sound or
 * vibration from the phone's ringer mode. createVGCallNotification starts either a looping
 * vibration or a ringing MediaPlayerUtils kept in a field. clearNotification later stops and
 * releases that player and stops vibration. The call message notification sends broadcasts to
 * NotificationBroadcastReceiver when it is tapped or removed.
 */
package com.yf.qinkeshinoticer.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.receiver.NotificationBroadcastReceiver;

/**
 * Description: 系统通知 工具类
 */
public class NotificationUtils {
    /**
     * Id cancelled by clearNotification.
     */
    private static final int NOTIFICATION_ID = 0;
    /**
     * Id for the call message notification, also carried as the notification_id extra of both
     * broadcasts.
     */
    public static final int CALL_MSG_NOTIFICATION_ID = 1;

    private Context _context;
    /**
     * Player from the last normal-mode call alert; null when none was started or after
     * clearNotification.
     */
    private MediaPlayerUtils _mediaPlayer;

    public NotificationUtils(Context context) {
        _context = QinKeShiNoticerApplication.application;
    }

    /**
     * Adjusts a legacy Notification's defaults and flags for the ringer mode. Normal mode adds
     * vibration, sound and lights; vibrate mode clears the sound and adds default vibration;
     * silent mode clears both the sound and the vibration pattern.
     */
    private void setAlarmParams(Notification notification) {
        AudioManager audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
        case AudioManager.RINGER_MODE_NORMAL:
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            break;
        case AudioManager.RINGER_MODE_VIBRATE:
            notification.sound = null;

            // 默认情况下，即使设置振动模式，但是也没有振动。但是有了下行的代码之后就能起振动效果了
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            break;
        case AudioManager.RINGER_MODE_SILENT:
            // 静音时什么也不做
            notification.sound = null;
            notification.vibrate = null;
            break;
        }
    }

    public void createVGCallNotification() throws Exception {
        AudioManager audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
        case AudioManager.RINGER_MODE_VIBRATE:

            // Two values of 1000 ms each, repeated because true is passed.
            long[] pattern = { 1000, 1000 }; // 停止 开启
            VibratorUtils.startVibrate(pattern, true); // 循环震动

            break;
        case AudioManager.RINGER_MODE_NORMAL:
            // A new player for each call, kept so clearNotification can stop it.
            _mediaPlayer = new MediaPlayerUtils();
            _mediaPlayer.ring();

            break;
        case AudioManager.RINGER_MODE_SILENT:
            // 静音时什么也不做
            break;
        }
    }

    public void createScreenOffCallMsgNotification(String senderTitle,String msg) throws Exception {
        PendingIntent contentIntent = null;
        PendingIntent deleteIntent = null;

        Intent clickIntent = new Intent(_context, NotificationBroadcastReceiver.class);
        clickIntent.setAction("notification_clicked");
        clickIntent.putExtra("notification_id", CALL_MSG_NOTIFICATION_ID);
        // Both broadcasts use request code 0 but differ in action, so they are separate
        // PendingIntents. FLAG_CANCEL_CURRENT replaces an older one with the same action, so the
        // extras stay current.
        contentIntent = PendingIntent.getBroadcast(_context, 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent cancelIntent = new Intent(_context, NotificationBroadcastReceiver.class);
        cancelIntent.setAction("notification_cancelled");
        cancelIntent.putExtra("notification_id", CALL_MSG_NOTIFICATION_ID);
        deleteIntent = PendingIntent.getBroadcast(_context, 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager notificationManager = (NotificationManager) QinKeShiNoticerApplication.application
                .getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder mBuilder = new Notification.Builder(QinKeShiNoticerApplication.application);
        mBuilder.setContentText(msg);
        mBuilder.setContentTitle(senderTitle);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // 在状态栏提示
        mBuilder.setTicker(msg);
        // Auto-cancel removes the notification when the user taps it.
        mBuilder.setAutoCancel(true);
        mBuilder.setWhen(when);
        mBuilder.setSound(alarmSound);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setDeleteIntent(deleteIntent);
        notificationManager.notify(CALL_MSG_NOTIFICATION_ID, mBuilder.build());

    }

    /*
     * 清除状态栏 & 取消震动等
     */
    public void clearNotification() throws Exception {
        NotificationManager notificationManager = (NotificationManager) _context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
        // Stopping and then nulling the player means a second clear call skips it.
        if (_mediaPlayer != null) {
            _mediaPlayer.stop();
            _mediaPlayer = null;
        }
        VibratorUtils.stopVibrate();
    }
}
