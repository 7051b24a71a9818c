package com.yf.qinkeshinoticer.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;

/**
 * Description: 用于医护管家客户端播放铃声的工具类--来电铃声。
 * 
 */
public class MediaPlayerUtils {
    private MediaPlayer _mediaPlayer = new MediaPlayer();

    /**
     * Reuses the one player, reset first whether or not it is playing, since setDataSource is only
     * valid on a reset or new player.
     */
    public MediaPlayer ring() throws Exception {
        _mediaPlayer.reset();

        final Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        _mediaPlayer.setDataSource(QinKeShiNoticerApplication.application, alert);

        AudioManager audioManager = (AudioManager) QinKeShiNoticerApplication.application
                .getSystemService(Context.AUDIO_SERVICE);

        // 通知音量不为0时才播放
        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            _mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            // Looping keeps ringing until stop() is called.
            _mediaPlayer.setLooping(true);
            _mediaPlayer.prepare();
            _mediaPlayer.start();
        }

        return _mediaPlayer;
    }

    /**
     * Releases the player, so this instance cannot ring again afterwards; a new MediaPlayerUtils
     * is needed.
     */
    public void stop() throws Exception {
        _mediaPlayer.stop();
        _mediaPlayer.release();
    }
}
