/*
 * Handles broadcasts from a call-message notification by cancelling the notification whose id came
 * as an extra and, for a click, bringing the panel activity forward.
 */
package com.yf.qinkeshinoticer.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yf.qinkeshinoticer.activity.CpPanelMainActivity;

/**
 * 通知栏呼叫消息的点击与删除: 点击时回到面板，两者都取消该通知
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 marks a missing extra, so an intent without an id cancels nothing.
        int notificationId = intent.getIntExtra("notification_id", -1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notificationId != -1) {
            manager.cancel(notificationId);
        }
        // The cancel above runs for every action; only "notification_clicked" also opens the
        // panel.
        if ("notification_clicked".equals(intent.getAction())) {
            Intent panel = new Intent(context, CpPanelMainActivity.class);
            // A receiver's context is not an activity, so NEW_TASK is needed to start one;
            // REORDER_TO_FRONT moves an existing panel forward instead of stacking another copy.
            panel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(panel);
        }
    }
}
