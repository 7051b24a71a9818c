/*
 * Starts and stops device vibration through the Vibrator system service of the application
 * instance.
 */
package com.yf.qinkeshinoticer.utils;

import android.app.Service;
import android.os.Vibrator;

import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;

public class VibratorUtils {

    public static void startVibrate(long[] pattern,boolean loop) {

       Vibrator vibrator = (Vibrator)QinKeShiNoticerApplication.application.getSystemService(Service.VIBRATOR_SERVICE);
        // Repeat index 0 loops the on/off pattern until stopVibrate, and -1 plays it once.
        vibrator.vibrate(pattern, loop?0:-1);
    }
    public static void stopVibrate()
    {

        Vibrator vibrator = (Vibrator)QinKeShiNoticerApplication.application.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.cancel();
    }
}
