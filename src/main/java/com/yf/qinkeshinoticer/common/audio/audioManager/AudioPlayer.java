/*
 * Player counterpart of AudioCapturer built on AudioPlayerUtil: start creates the utility lazily,
 * starts playback and launches a thread on audioPlayRunnable, and stop sets a stop flag and halts
 * the player. Both methods return false on every path.
 */
package com.yf.qinkeshinoticer.common.audio.audioManager;

import com.yf.qinkeshinoticer.common.audio.AudioBase;
import com.yf.qinkeshinoticer.common.audio.audioUtil.AudioPlayerUtil;

public class AudioPlayer extends AudioBase {

    private AudioPlayerUtil _audioPlayer;
    private int _sessionId = 0;
    private int _timeoutCount = 0;
    /**
     * Static, so one flag is shared by every AudioPlayer instance: stop sets it and start clears
     * it.
     */
    private static boolean _isStopAudio = false;

    @Override
    public boolean startAudioCapturer(int sessionId) {
        _sessionId = sessionId;
        if(_audioPlayer==null) {
            _audioPlayer = new AudioPlayerUtil();
        }
        // There is no already-started check, so each call starts the player again and spawns
        // another thread.
        _audioPlayer.startPlayer();
        new Thread(audioPlayRunnable).start();
        _isStopAudio = false;
        return false;
    }

    @Override
    public boolean stopAudioCapturer() {
        if(_audioPlayer==null)
            return false;
        _isStopAudio = true;
        _audioPlayer.stopPlayer();
        return false;
    }


    @Override
    public void setMicMute(boolean mute) {

    }

    private  Runnable audioPlayRunnable=new Runnable(){
        @Override
        public void run() {
        }
    };
}
