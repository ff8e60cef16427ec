/*
 * Scales and fades ViewPager pages by their distance from the centre. A centred page gets full
 * size and full opacity, and pages one or more widths away get MIN_SCALE and MIN_ALPHA. Between
 * those points both values change linearly. MIN_ALPHA defaults to 1.0, so there is no fading
 * unless the other constructor supplies a value.
 */
package com.sollenia.oa.view.gallery.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.95f;
    private float MIN_ALPHA = 1.0f;
    private static final float MAX_SCALE = 1.0f;


    public ZoomPageTransformer() {

    }

    public ZoomPageTransformer(float min_alpha) {
        MIN_ALPHA = min_alpha;
    }

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        } else if (position < 1) {
            // Example: position 0.5 gives 0.95 + 0.05 × 0.5 = 0.975.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            if (position > 0) {
                // Shifts the page by about one pixel, with opposite signs on each side of the
                // centre.
                view.setTranslationX(-scaleFactor);
            } else if (position < 0) {
                view.setTranslationX(scaleFactor);
            }
            view.setScaleY(scaleFactor);
            view.setScaleX(scaleFactor);
            // Example: with MIN_ALPHA 0.5, position 0.5 gives alpha 0.75.
            view.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(position)));
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }

}
