/*
 * Round progress view. setProgress clamps the value and invalidates, and onDraw paints a full grey
 * ring and then a blue arc clockwise from the top for the progress.
 */
package com.sollenia.workbench.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress: a grey ring with the progress (0-100) drawn as a blue arc over it.
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Clamped to 0-100, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width but at least 2px. The oval is inset by half the
        // stroke so the ring is not clipped at the edges.
        float stroke = Math.max(2, getWidth() / 10f);
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#4A90E2"));
        // -90 degrees starts at the top. Progress 25 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
