/* Stand-in for com.bm.library's PhotoView (not served): an ImageView that can be pinched to zoom once enable() is called. */
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Pinch zoom here only scales the whole view between 1x and 4x, without the library PhotoView's
 * double-tap zoom or panning.
 */
public class PhotoView extends ImageView {

    private boolean enabled;
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    /** Turns pinch zoom on. */
    public void enable() {
        enabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            detector.onTouchEvent(event);
        }
        return super.onTouchEvent(event) || enabled;
    }
}
