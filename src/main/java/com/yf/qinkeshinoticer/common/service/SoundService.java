/*
 * Starts or stops the alarm ring according to the boolean extra "playing" of each start command; a
 * command without it, or a null intent, stops the ring, and destroying the service stops it too.
 */
package com.yf.qinkeshinoticer.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yf.qinkeshinoticer.utils.MediaPlayerUtils;

/**
 * 报警铃声: playing 为 true 时循环播放，为 false 或服务停止时停止
 */
public class SoundService extends Service {

    private MediaPlayerUtils _mediaPlayerUtils;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("playing", false)) {
            play();
        } else {
            stop();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    private void play() {
        // A second play while ringing does nothing, so at most one player exists at a time.
        if (_mediaPlayerUtils != null) {
            return;
        }
        _mediaPlayerUtils = new MediaPlayerUtils();
        try {
            _mediaPlayerUtils.ring();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stop() {
        if (_mediaPlayerUtils == null) {
            return;
        }
        try {
            _mediaPlayerUtils.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        _mediaPlayerUtils = null;
    }
}
