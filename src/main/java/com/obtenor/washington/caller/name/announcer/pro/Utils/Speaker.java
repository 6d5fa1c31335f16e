package com.obtenor.washington.caller.name.announcer.pro.Utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * The app's own voice: one TextToSpeech engine that plays announcements and pauses in the order
 * they are queued.
 */
public class Speaker implements TextToSpeech.OnInitListener {

    /**
     * Set by the receivers: true while a call is announced, false for a message.
     */
    public static boolean IsCall;
    private TextToSpeech tts;

    public Speaker(Context context) {
        // The engine starts up asynchronously and reports back through onInit below.
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The language is set only when the engine started, so after a failed start the
            // engine's default language is left as it was.
            tts.setLanguage(Locale.US);
        }
    }

    public void speak(String text) {
        // QUEUE_ADD plays each repeat after the one before it, where QUEUE_FLUSH would cut off
        // whatever is still playing.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }

    /**
     * Queues that many milliseconds of silence after what is already queued.
     */
    public void pause(int duration) {
        tts.playSilentUtterance(duration, TextToSpeech.QUEUE_ADD, null);
    }

    public void destroy() {
        // stop drops what is still queued. After shutdown this Speaker cannot speak again.
        tts.stop();
        tts.shutdown();
    }
}
