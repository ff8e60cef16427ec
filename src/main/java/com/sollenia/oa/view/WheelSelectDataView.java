package com.sollenia.oa.view;

import android.content.Context;
import android.util.AttributeSet;

import oa.library.view.WheelSelectShowView;

/**
 * Wheel picking one of a list of labels (the library's wheel, under the name the dialogs use).
 */
public class WheelSelectDataView extends WheelSelectShowView {

    public WheelSelectDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
