/*
 * Wraps one TextToSpeech engine for the whole app. getInstance() creates the holder, init() starts
 * the engine once, onInit() sets Chinese and marks the engine ready, and startSpeaking() queues
 * text only after that. Text requested before onInit() succeeds is dropped, not saved.
 */
package com.vellalor.client.geomap;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech），全局一个实例，绑定应用Context
 */
public class TTSController implements TextToSpeech.OnInitListener {

    private static TTSController instance;

    private final Context context;
    private TextToSpeech tts;
    /**
     * Written in onInit() and read in startSpeaking(); volatile so a read on another thread sees
     * the update.
     */
    private volatile boolean ready = false;

    private TTSController(Context context) {
        this.context = context;
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 每个页面创建时都会调用，只有第一次创建引擎
     */
    public synchronized void init() {
        if (tts == null) {
            tts = new TextToSpeech(context, this);
        }
    }

    @Override
    public void onInit(int status) {
        // On failure, ready stays false, so every later startSpeaking() call returns without
        // speaking.
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.CHINA);
            ready = true;
        }
    }

    /**
     * 排队播报；引擎未就绪时不播
     */
    @SuppressWarnings("deprecation")
    public void startSpeaking(String text) {
        if (tts == null || !ready) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_ADD appends after any speech in progress; the utterance id comes from the
            // text's hash, so the same text always gets the same id.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        } else {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }
}
