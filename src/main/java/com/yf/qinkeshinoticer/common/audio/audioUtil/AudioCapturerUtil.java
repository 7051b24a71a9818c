/*
 * Records 16-bit mono PCM from the microphone at 8000 samples per second on its own thread and
 * hands each filled buffer to a listener. startCapture builds and starts the recorder and the
 * thread. stopCapture clears the shared volatile flag, waits for the thread, then releases the
 * recorder. Both calls return early when capture is already in the requested state.
 */
package com.yf.qinkeshinoticer.common.audio.audioUtil;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 录音(AudioRecord, 8kHz 单声道 16 位)，每采集到一帧交给监听者
 */
public class AudioCapturerUtil {

    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    public interface OnAudioFrameCapturedListener {
        void onAudioFrameCaptured(byte[] audioData);
    }

    private AudioRecord _audioRecord;
    private Thread _captureThread;
    /**
     * Volatile so that the capture thread sees stopCapture's write and leaves its loop.
     */
    private volatile boolean _isCaptureStarted = false;
    private OnAudioFrameCapturedListener _listener;

    public boolean isCaptureStarted() {
        return _isCaptureStarted;
    }

    public void setOnAudioFrameCapturedListener(OnAudioFrameCapturedListener listener) {
        _listener = listener;
    }

    public boolean startCapture() {
        if (_isCaptureStarted) {
            return true;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        // A zero or negative size is the platform's error result for unsupported parameters, so no
        // recorder is created.
        if (bufferSize <= 0) {
            return false;
        }
        _audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        if (_audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return false;
        }
        _audioRecord.startRecording();
        _isCaptureStarted = true;
        _captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The same array is handed over after every read and overwritten by the next one,
                // so a listener that keeps data must copy it; at 16000 bytes per second, a buffer
                // of N bytes covers N/16000 seconds.
                byte[] buffer = new byte[bufferSize];
                while (_isCaptureStarted) {
                    int read = _audioRecord.read(buffer, 0, bufferSize);
                    if (read > 0 && _listener != null) {
                        _listener.onAudioFrameCaptured(buffer);
                    }
                }
            }
        });
        _captureThread.start();
        return true;
    }

    public void stopCapture() {
        if (!_isCaptureStarted) {
            return;
        }
        _isCaptureStarted = false;
        try {
            // Waits at most one second for the loop to end before the recorder is stopped and
            // released.
            _captureThread.join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        _audioRecord.stop();
        _audioRecord.release();
        _audioRecord = null;
    }
}
