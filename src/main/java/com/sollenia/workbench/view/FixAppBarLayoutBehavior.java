/*
 * AppBarLayout behavior that halts fling-driven nested scrolling once the app bar cannot move
 * further. After the default pre-scroll and scroll handling, it checks the bar's offset and stops
 * the non-touch scroll of the scrolling view when the scroll pushes toward an edge already
 * reached.
 */
package com.sollenia.workbench.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 盖子--阻止快速滑动
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        stopNestedScrollIfNeeded(dy, abl, target, type);
    }

    /**
     * Offset 0 is fully expanded and -getTotalScrollRange() fully collapsed: with range 200,
     * offset -200 and dy 12, the fling stops. Touch scrolls are never stopped.
     */
    private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int curOffset = getTopAndBottomOffset();
            if (dy < 0 && curOffset == 0 || dy > 0
                    && curOffset == -child.getTotalScrollRange()) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
