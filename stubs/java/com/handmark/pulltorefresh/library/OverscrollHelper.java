/* Stand-in for com.handmark.pulltorefresh's OverscrollHelper (not served): overscroll is not turned into a pull here, the scroll itself is the platform's. */
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    int scrollRange, boolean isTouchEvent) {
    }
}
