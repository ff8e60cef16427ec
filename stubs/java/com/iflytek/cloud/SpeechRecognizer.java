/* Stand-in for iFlytek's SpeechRecognizer (not served): no voice service exists here, so each session ends at once with an error. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    /** Code reported when listening is asked for. */
    public static final int ERROR_NOT_AVAILABLE = 20006;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private boolean listening;

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    /** "params" with a null value clears all parameters. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /** Returns 0 (started); the listener then gets onError "voice input not available here". */
    public int startListening(final RecognizerListener listener) {
        listening = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!listening) {
                    return;
                }
                listening = false;
                listener.onError(new SpeechError(ERROR_NOT_AVAILABLE, "voice input not available here"));
            }
        });
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        return true;
    }
}
