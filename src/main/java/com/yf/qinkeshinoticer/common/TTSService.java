/*
 * Wraps one shared Baidu SpeechSynthesizer for text-to-speech. copyAcousticModelFileToLocal has to
 * run before startTTs, because it sets the external-storage directory from which startTTs takes
 * its model file paths, and it copies six model files from the app assets into that directory.
 * startTTs then authenticates and initialises the engine in online mode, after which speakByTTS
 * and releaseTTS act on the stored instance.
 */
package com.yf.qinkeshinoticer.common;

import android.content.Context;
import android.os.Environment;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TTSService {
    private final static String SAMPLE_DIR_NAME = "baiduTTS";
    private final static String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private final static String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private final static String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private final static String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private final static String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
    private final static String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";

    private static String _sampleDirPath;

    public static void copyAcousticModelFileToLocal(Context context){
        // The directory is computed once and cached in a static; until this runs, _sampleDirPath
        // is null and startTTs would build paths such as null/bd_etts_text.dat.
        if (_sampleDirPath == null) {
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            _sampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
        }
        File file = new File(_sampleDirPath);
        if (!file.exists()){
            file.mkdirs();
        }

        // Each copy is skipped when the target file already exists, so repeated calls only fill in
        // missing files.
        copyFromAssetsToSdcard(context, SPEECH_FEMALE_MODEL_NAME, _sampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(context, SPEECH_MALE_MODEL_NAME, _sampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(context, TEXT_MODEL_NAME, _sampleDirPath + "/" + TEXT_MODEL_NAME);
        copyFromAssetsToSdcard(context, ENGLISH_SPEECH_FEMALE_MODEL_NAME, _sampleDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(context, ENGLISH_SPEECH_MALE_MODEL_NAME, _sampleDirPath + "/" + ENGLISH_SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(context, ENGLISH_TEXT_MODEL_NAME, _sampleDirPath + "/" + ENGLISH_TEXT_MODEL_NAME);
    }

    /**
     * Streams one asset to dest in 1 KB chunks until read returns -1; failures are printed and
     * swallowed, and both streams are closed in finally either way.
     */
    private static void copyFromAssetsToSdcard(Context context, String source, String dest) {
        File file = new File(dest);
        if (file.exists()) {
            return;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getResources().getAssets().open(source);
            fos = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int size = 0;
            while ((size = is.read(buffer, 0, 1024)) >= 0) {
                fos.write(buffer, 0, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void startTTs(Context applicationContext,SpeechSynthesizerListener listener) {
        // The instance is stored before authentication, so the null check in speakByTTS passes
        // once startTTs has run, whether or not initTts was reached.
        _speechSynthesizer= SpeechSynthesizer.getInstance();
        _speechSynthesizer.setContext(applicationContext);
        _speechSynthesizer.setSpeechSynthesizerListener(listener);
        _speechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        _speechSynthesizer.setAppId("YOUR_APP_ID");
        // Only the text model and the female speech model are used here; the male and English
        // files copied earlier are not referenced.
        _speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, _sampleDirPath + "/" + TEXT_MODEL_NAME);
        // 设置合成的语音的声音模型，开发者可以使用百度提供的离线合成模型文件，也可以使用开发者自己训练的声音模型
        _speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, _sampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        // initTts runs only when online authentication succeeds.
        AuthInfo authInfo = _speechSynthesizer.auth(TtsMode.ONLINE);
        if(authInfo.isSuccess()){
            _speechSynthesizer.initTts(TtsMode.ONLINE);
        }
    }

    private static SpeechSynthesizer _speechSynthesizer;
    public static void speakByTTS(String text){
        if(_speechSynthesizer!=null) {
            // 播放合成后的音频
            _speechSynthesizer.speak(text);
        }
    }

    /**
     * The field is not cleared after release, so later speakByTTS calls still reach the released
     * instance.
     */
    public static void releaseTTS(){
        if(_speechSynthesizer!=null) {
            _speechSynthesizer.release();
        }
    }
}
