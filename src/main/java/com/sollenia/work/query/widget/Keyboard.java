/*
 * Builds the pad entirely in code. setKeyboardKeys clears the old keys, makes one TextView per
 * string and starts a new horizontal row every third key. Each key's click hands its index and
 * text to the listener set by setOnClickKeyboardListener.
 */
package com.sollenia.work.query.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad: the keys are laid out three to a row; a tap reports the key's position and text.
 */
public class Keyboard extends LinearLayout {

    private OnClickKeyboardListener mOnClickKeyboardListener;

    public Keyboard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setKeyboardKeys(String[] keys) {
        // Clears the previous keys so that a second call replaces rows instead of adding more.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // Rows start at i = 0, 3, 6, 9, so ten keys give four rows and the last row holds a
            // single key.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Copied into finals so that each lambda keeps its own index and text.
            final int position = i;
            final String value = keys[i];
            TextView key = new TextView(getContext());
            key.setText(value);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(20);
            key.setPadding(0, 24, 0, 24);
            // The listener is read at tap time, so it may be set before or after the keys.
            key.setOnClickListener(v -> {
                if (mOnClickKeyboardListener != null) {
                    mOnClickKeyboardListener.onKeyClick(position, value);
                }
            });
            // Width 0 with weight 1 splits a row evenly, so a last row with one key spans the full
            // width.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        mOnClickKeyboardListener = listener;
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }
}
