/*
 * Session-level wrapper around AudioCapturerUtil: it creates the utility lazily, registers itself
 * as the frame listener and starts or stops capture. Muting does not stop capture; it is a flag
 * checked on each captured frame, and a muted frame is zeroed in place.
 */
package com.yf.qinkeshinoticer.common.audio.audioManager;

import com.yf.qinkeshinoticer.common.audio.AudioBase;
import com.yf.qinkeshinoticer.common.audio.audioUtil.AudioCapturerUtil;

import java.util.Arrays;

public class AudioCapturer extends AudioBase
implements AudioCapturerUtil.OnAudioFrameCapturedListener{

    private AudioCapturerUtil _audioCapturer;
    public boolean isMicMute()
    {
        return isMicMute;
    }

    public void setMicMute(boolean isMicMute)
    {
        this.isMicMute = isMicMute;
    }

    private boolean isMicMute;

    private int _sessionId = 0;
    private int _timeoutCount = 0;

    public AudioCapturer() {
        this.isMicMute = false;
    }

    @Override
    public boolean startAudioCapturer(int sessionId) {
        _sessionId = sessionId;
        if(_audioCapturer==null) {
            _audioCapturer = new AudioCapturerUtil();
        }
        if(_audioCapturer.isCaptureStarted())
            return true;
        _audioCapturer.setOnAudioFrameCapturedListener(this);
        _audioCapturer.startCapture();
        return true;
    }

    @Override
    public boolean stopAudioCapturer() {
        // Stopping a capturer that was never created or is idle does nothing and still reports
        // true.
        if(_audioCapturer==null)
            return true;
        if(!_audioCapturer.isCaptureStarted())
            return true;
        _audioCapturer.stopCapture();
        return true;
    }

    @Override
    public void onAudioFrameCaptured(byte[] audioData) {
        // 静音时将采集到的音频数据清零
        if(isMicMute)
        {
            // Zeroes the caller's array in place, so anything reading the same buffer afterwards
            // gets silence.
            Arrays.fill(audioData, (byte)0);
        }
    }
}
