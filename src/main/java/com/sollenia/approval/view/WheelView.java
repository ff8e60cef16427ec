package com.sollenia.approval.view;

import android.content.Context;
import android.util.AttributeSet;

import oa.library.view.WheelSelectShowView;

/**
 * The approval dialogs' wheel: the library wheel (setItems, setSeletion, getSeletedIndex).
 */
public class WheelView extends WheelSelectShowView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
