package com.sollenia.notice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A flipping one-line notice bar; FlashViewAdapter inflates its items.
 */
public class FlashAdverView extends ViewFlipper {

    public FlashAdverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
