package com.sollenia.workbench.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 使快速滑动不失效
 */
public class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * Default constructor for instantiating Behaviors.
     */
    public FlingBehavior() {
        super();
    }

    /**
     * Default constructor for inflating Behaviors from layout. The Behavior will have
     * the opportunity to parse specially defined layout parameters. These parameters will
     * appear on the childView parameter passed to {@link #layoutDependsOn(CoordinatorLayout,
     * AppBarLayout, View)} and to the other event hooks in Behavior.
     *
     * @param context
     * @param attrs
     */
    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Tests the leftover dy after the bar and the target have both scrolled.
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        // Tests the raw dy before the nested children consume any of it.
        stopNestedScrollIfNeeded(dy, abl, target, type);
    }

    /**
     * Stops a non-touch fling when the bar reaches an end in the direction of travel. An offset of
     * 0 with dy < 0 means fully expanded. An offset equal to minus getTotalScrollRange() with dy >
     * 0 means fully collapsed. Touch scrolls are never stopped here.
     */
    private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int curOffset = getTopAndBottomOffset();
            // && binds tighter than ||, giving two separate end checks.
            if (dy < 0 && curOffset == 0 || dy > 0
                    && curOffset == -child.getTotalScrollRange()) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
