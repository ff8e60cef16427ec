package com.sollenia.recruitment.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Input with a clear button (the library's ClearEditText, under the name the screens use).
 */
public class ClearEditText extends oa.library.widget.ClearEditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
