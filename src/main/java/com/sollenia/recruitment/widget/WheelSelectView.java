package com.sollenia.recruitment.widget;

import android.content.Context;
import android.util.AttributeSet;

import oa.library.view.WheelSelectShowView;

/**
 * Wheel picking one of a list of labels (the library's wheel, under the name the dialogs use).
 */
public class WheelSelectView extends WheelSelectShowView {

    public WheelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
