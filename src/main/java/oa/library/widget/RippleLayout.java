/*
 * Draws three filled circles that grow from the view's centre and fade out, driven by a repeating
 * linear ValueAnimator. startRippleAnimation builds the animator. Its listener stores the 0 to 1
 * progress in mFraction and invalidates, and onDraw paints the rings from that field. A non-null
 * animator counts as running; stopRippleAnimation cancels and drops it, and detaching from the
 * window calls it.
 */
package oa.library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Layout that draws circles spreading out from its centre and fading while the ripple animation
 * runs (used around the record button).
 */
public class RippleLayout extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public RippleLayout(Context context) {
        this(context, null);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, so without this the rings are never painted.
        setWillNotDraw(false);
        mPaint.setColor(Color.parseColor("#FF21BA9A"));
    }

    public void startRippleAnimation() {
        if (isRippleAnimationRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return mAnimator != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Each ring trails the previous one by a third of a cycle and wraps back to the centre
            // past 1: at mFraction 0.5 the rings sit at 0.5, 0.833 and 0.167 of the radius.
            float f = (mFraction + (float) i / RIPPLE_COUNT) % 1f;
            // Opacity falls from 120 at the centre to 0 at the edge, so a ring at 0.5 gets alpha
            // 60.
            mPaint.setAlpha((int) (120 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * f, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }
}
