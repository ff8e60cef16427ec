/*
 * Keeps the typed digits in mContent and mirrors them into six boxes. add fills the box at
 * mContent.length() and appends; onKeyDelete removes the last digit and restores that box's
 * placeholder. The next free box is therefore always at mContent.length(). The view never moves
 * EditText input into the boxes itself; callers call add and onKeyDelete and can reach the field
 * through getEditText.
 */
package com.sollenia.work.query.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit code entry: one box per digit over a transparent input that opens the keyboard.
 * Reports completion at the sixth digit and every deletion.
 */
public class SecurityCodeView extends FrameLayout {

    /**
     * Sets both the box count and the length at which add stops and completion fires.
     */
    private static final int LENGTH = 6;
    private final StringBuilder mContent = new StringBuilder();
    private final TextView[] mBoxes = new TextView[LENGTH];
    private final EditText mEditText;
    private InputCompleteListener mInputCompleteListener;

    public SecurityCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            mBoxes[i] = new TextView(context);
            mBoxes[i].setGravity(Gravity.CENTER);
            mBoxes[i].setTextSize(20);
            mBoxes[i].setText("_");
            row.addView(mBoxes[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText = new EditText(context);
        // Fully transparent but sized to the whole view, so touches land on the input while the
        // boxes show through.
        mEditText.setAlpha(0f);
        mEditText.setCursorVisible(false);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Adds one digit; hide shows it as a dot.
     */
    public void add(String value, boolean hide) {
        // Digits past the sixth are dropped without any callback.
        if (mContent.length() >= LENGTH) {
            return;
        }
        // Indexed before the append, so the digit lands in the first empty box.
        mBoxes[mContent.length()].setText(hide ? "●" : value);
        mContent.append(value);
        // Fires on the call that reaches six; later calls return early above, so it does not fire
        // again.
        if (mContent.length() == LENGTH && mInputCompleteListener != null) {
            mInputCompleteListener.inputComplete();
        }
    }

    public void onKeyDelete() {
        // Deleting on empty changes nothing, yet the listener below is still notified.
        if (mContent.length() > 0) {
            mContent.deleteCharAt(mContent.length() - 1);
            // After the delete, the length equals the index of the box that just lost its digit.
            mBoxes[mContent.length()].setText("_");
        }
        if (mInputCompleteListener != null) {
            // Always passes true, even when nothing was removed.
            mInputCompleteListener.deleteContent(true);
        }
    }

    /**
     * Returns the real digits even when the boxes show dots.
     */
    public String getEditContent() {
        return mContent.toString();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mInputCompleteListener = listener;
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent(boolean isDelete);
    }
}
