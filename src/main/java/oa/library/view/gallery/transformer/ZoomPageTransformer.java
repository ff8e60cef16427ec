/*
 * Scales and fades ViewPager pages by their distance from the centered page. Pages one or more
 * widths away sit at 95% scale and at the configured minimum alpha. Between -1 and 1 both values
 * interpolate linearly toward full size and opacity at position 0.
 */
package oa.library.view.gallery.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.95f;
    /**
     * The default of 1.0 keeps every page fully opaque, so only scaling happens.
     */
    private float MIN_ALPHA = 1.0f;

    public ZoomPageTransformer() {
    }

    public ZoomPageTransformer(float minAlpha) {
        this.MIN_ALPHA = minAlpha;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setAlpha(MIN_ALPHA);
        } else if (position < 1) {
            // At position 0.5 this gives 0.95 + 0.05 × 0.5 = 0.975. With a minimum alpha of 0.5,
            // the alpha is 0.75.
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            if (position > 0) {
                // Shifts the page by the scale factor in pixels, leftward for pages to the right
                // and rightward for pages to the left. At exactly 0 the translation is left
                // unchanged.
                page.setTranslationX(-scaleFactor);
            } else if (position < 0) {
                page.setTranslationX(scaleFactor);
            }
            page.setScaleY(scaleFactor);
            page.setScaleX(scaleFactor);
            page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(position)));
        } else {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setAlpha(MIN_ALPHA);
        }

    }

}
