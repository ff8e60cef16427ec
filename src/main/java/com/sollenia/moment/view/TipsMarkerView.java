package com.sollenia.moment.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.sollenia.moment.R;

/**
 * The bubble over a tapped point of the statistics chart; subclasses put its text in mTextView.
 */
public class TipsMarkerView extends MarkerView {
    protected TextView mTextView;

    public TipsMarkerView(Context context) {
        super(context, R.layout.view_tips_marker);
        mTextView = (TextView) findViewById(R.id.tv_tips);
    }
}
