/*
 * Wraps a BroadcastReceiver for the screen-on and screen-off broadcasts and forwards each one to a
 * single listener. startListen registers the receiver on the Activity and stopListen unregisters
 * it; mListening makes both calls idempotent, so repeating either one does nothing.
 */
package com.sollenia.train.present;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen turns on or off, while listening.
 */
public class ScreenStatusController {

    public interface ScreenStatusListener {
        void onScreenOn();

        void onScreenOff();
    }

    private final Activity mActivity;
    private ScreenStatusListener mListener;
    private boolean mListening;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener may be set or cleared while the receiver is registered; with a null
            // listener the broadcast is dropped.
            if (mListener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mListener.onScreenOff();
            }
        }
    };

    public ScreenStatusController(Activity activity) {
        mActivity = activity;
    }

    public void setScreenStatusListener(ScreenStatusListener listener) {
        mListener = listener;
    }

    public void startListen() {
        if (!mListening) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Call stopListen before the Activity is destroyed, or Android reports the registered
            // receiver as leaked.
            mActivity.registerReceiver(mReceiver, filter);
            mListening = true;
        }
    }

    public void stopListen() {
        // Guarded because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (mListening) {
            mActivity.unregisterReceiver(mReceiver);
            mListening = false;
        }
    }
}
