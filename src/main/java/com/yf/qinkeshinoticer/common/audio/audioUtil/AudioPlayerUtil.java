/*
 * Opens an 8000 Hz mono 16-bit streaming audio track on the music stream and starts it, or stops
 * and releases it; a non-null _audioTrack marks a started player, so repeated calls return early.
 */
package com.yf.qinkeshinoticer.common.audio.audioUtil;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 放音(AudioTrack, 8kHz 单声道 16 位)
 */
public class AudioPlayerUtil {

    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNEL = AudioFormat.CHANNEL_OUT_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioTrack _audioTrack;

    public boolean startPlayer() {
        if (_audioTrack != null) {
            return true;
        }
        int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        if (bufferSize <= 0) {
            return false;
        }
        _audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize,
                AudioTrack.MODE_STREAM);
        if (_audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            // Cleared after a failed initialisation so that the next startPlayer tries again
            // instead of reporting success.
            _audioTrack = null;
            return false;
        }
        _audioTrack.play();
        return true;
    }

    public void stopPlayer() {
        if (_audioTrack == null) {
            return;
        }
        // stop is called only while the track is playing; release and clearing happen in every
        // case.
        if (_audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            _audioTrack.stop();
        }
        _audioTrack.release();
        _audioTrack = null;
    }
}
