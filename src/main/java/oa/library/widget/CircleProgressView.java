/*
 * Draws a ring in the top-left square sized by the smaller side: a full background circle, an arc
 * from twelve o'clock sweeping clockwise in proportion to the progress, and the percentage in the
 * centre; updateProgress sets the values and redraws.
 */
package oa.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a percentage: a background circle, an arc for the progress and the percent text in
 * the middle.
 */
public class CircleProgressView extends View {

    /**
     * One paint serves both arcs; onDraw switches its colour before each.
     */
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private int mProgressColor = Color.parseColor("#FF21BA9A");
    private int mBackgroundColor = Color.parseColor("#E8E9EB");

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Shows progress (0 to 100, clamped) in progressColor over a ring of backgroundColor.
     */
    public void updateProgress(int progress, @ColorInt int progressColor, @ColorInt int backgroundColor) {
        // Clamped, so 130 shows 100% and -5 shows 0%.
        mProgress = Math.max(0, Math.min(100, progress));
        mProgressColor = progressColor;
        mBackgroundColor = backgroundColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the stroke inside the view instead of
        // clipped at the edges.
        float half = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mOval.set(half, half, size - half, size - half);
        mRingPaint.setColor(mBackgroundColor);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        mRingPaint.setColor(mProgressColor);
        // -90 degrees starts at the top; 25 percent sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mRingPaint);
        mTextPaint.setColor(mProgressColor);
        // Shifts the baseline by half of ascent plus descent so the text's vertical middle sits on
        // the centre.
        canvas.drawText(mProgress + "%", size / 2, size / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
