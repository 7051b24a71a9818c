/*
 * Abstract contract for an audio endpoint that starts with a session id, stops, and takes a mute
 * flag.
 */
package com.yf.qinkeshinoticer.common.audio;

public abstract class AudioBase {
    public abstract boolean startAudioCapturer(int sessionId);
    public abstract boolean stopAudioCapturer();
    public abstract void setMicMute(boolean mute);

}
