/*
 * Reads text aloud through the platform text-to-speech engine behind a lazily created singleton.
 * Each speak call replaces the previous engine with a new one and speaks once initialisation
 * succeeds, interrupting any earlier speech. If Chinese is unavailable it shows a toast instead.
 * destroy stops the engine and clears the singleton.
 */
package com.lannoren.android.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.lannoren.android.widget.CustomToast;

import java.util.Locale;

/**
 * 说明：朗读工具类
 */
public class SpeakUtils {
    public static SpeakUtils speakUtils;
    private TextToSpeech textToSpeech = null;
    private Context context = null;

    protected SpeakUtils(){
    }

    public static SpeakUtils getInstance() {
        // Double-checked locking creates the instance once, even under concurrent first calls.
        if (speakUtils == null) {
            synchronized (SpeakUtils.class) {
                if (speakUtils == null) {
                    speakUtils = new SpeakUtils();
                }
            }
        }
        return speakUtils;
    }

    public void speak(Context context,final String msg){
        // Speaking happens asynchronously, only after the engine reports successful init. On any
        // other status nothing is spoken and no message is shown. An engine from an earlier call
        // is released first.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // 设置音调
                    textToSpeech.setPitch(1.0f);
                   // 设置语速
                    textToSpeech.setSpeechRate(1.0f);
                    // Locale.CHINA selects Mandarin; missing data or no support is reported by the
                    // return code, not an exception.
                    int result = textToSpeech.setLanguage(Locale.CHINA);
                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                            result == TextToSpeech.LANG_NOT_SUPPORTED) {
                         CustomToast.makeView(context,"不支持朗读功能").show();
                    } else {
                        // QUEUE_FLUSH ： 如果一个语句正在朗读 直接把前一个打断朗读这个
                        textToSpeech.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }
        });
    }

    public void destroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            // Clearing the singleton makes the next getInstance build a fresh object, but only
            // when an engine had been created.
            speakUtils = null;
        }
    }
}
