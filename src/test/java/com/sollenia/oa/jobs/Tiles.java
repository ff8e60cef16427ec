/*
 * Taps an app-centre tile with a real touch instead of a click call: it finds the tile by its text
 * under main_content, scrolls it into view, settles, then sends a down/up pair at its centre
 * through the root view. Routing through the root lets ordinary hit-testing deliver the touch to
 * whichever grid holds the tile. The search is confined to main_content because the same names
 * appear elsewhere on the main screen.
 */
package com.sollenia.oa.jobs;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenia.oa.R;

import oa.host.Host;

/** A finger on a tile of the app centre (its grids answer touches; tile names repeat elsewhere on the main screen). */
final class Tiles {

    private Tiles() {
    }

    /**
     * Always switches to the 应用 tab first, so callers may call it from any tab; if no tile matches
     * it fails with the screen dump.
     */
    static Host tap(Host host, String name) {
        host.click("应用");
        View tile = find(host.activity().findViewById(R.id.main_content), name);
        if (tile == null) {
            throw new AssertionError("no tile " + name + " on " + host.describe());
        }
        // Scrolls before the position is read, so the coordinates computed next fall on the
        // visible tile.
        tile.requestRectangleOnScreen(new Rect(0, 0, tile.getWidth(), tile.getHeight()), true);
        host.settle();
        int[] at = new int[2];
        tile.getLocationInWindow(at);
        // The centre in window coordinates, for example a 100×80 tile at (40, 300) is touched at
        // (90, 340).
        float x = at[0] + tile.getWidth() / 2f;
        float y = at[1] + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = tile.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down at the same point, so the pair reads as a
        // tap and not a move.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
        return host;
    }

    /**
     * Depth-first search in child order returning the first view whose whole text equals name;
     * partial matches don't count.
     */
    private static View find(View view, String name) {
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
