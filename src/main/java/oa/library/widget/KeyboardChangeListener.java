package oa.library.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its listener when the soft keyboard opens or closes, and its height, by watching the
 * visible part of the activity's window. Call destroy() when the screen goes.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mShowing;

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        mKeyBoardListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mContentView.getRootView().getHeight();
        int keyboardHeight = screenHeight - r.bottom;
        // less than a quarter of the screen hidden means no keyboard (navigation bar etc.)
        boolean showing = keyboardHeight > screenHeight / 4;
        if (showing != mShowing) {
            mShowing = showing;
            if (mKeyBoardListener != null) {
                mKeyBoardListener.onKeyboardChange(showing, showing ? keyboardHeight : 0);
            }
        }
    }

    public void destroy() {
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mKeyBoardListener = null;
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
