/*
 * Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves: a plain stand-in for a speech
 * engine with a cloud sign-in. Written from how this app calls it.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * speak() logs the text it would say, reports the start, and reports the finish after a time that grows
 * with the text's length, on a thread of its own, as a speaker would.
 */
public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    /** Milliseconds of speech per character. */
    public static final long MILLIS_PER_CHAR = 200;

    private static SpeechSynthesizer instance;
    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private int utterance;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub; the Baidu SDK signs in with these keys.
     */
    public void setApiKey(String apiKey, String secretKey) {
    }

    public void setAppId(String appId) {
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo();
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    /**
     * Calls only onSpeechStart and onSpeechFinish, never the synthesis, progress or error
     * callbacks the Baidu SDK sends.
     */
    public synchronized int speak(final String text) {
        final String id = String.valueOf(utterance++);
        final SpeechSynthesizerListener l = listener;
        Log.i("SpeechSynthesizer", "speak: " + text);
        if (l == null) {
            return 0;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                l.onSpeechStart(id);
                try {
                    Thread.sleep(MILLIS_PER_CHAR * (text == null ? 0 : text.length()));
                } catch (InterruptedException e) {
                    return;
                }
                l.onSpeechFinish(id);
            }
        }, "tts-speak").start();
        return 0;
    }

    public synchronized int release() {
        listener = null;
        return 0;
    }
}
