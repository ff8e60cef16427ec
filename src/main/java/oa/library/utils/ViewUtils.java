/*
 * Static helpers that scale dp and sp values by the display metrics of the context's resources,
 * read the screen width, collect drawable ids from an array resource and switch a view between
 * visible and gone; none of them keeps state.
 */
package oa.library.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Unit conversion and screen measures.
 */
public class ViewUtils {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dip2pxInt(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 3dp at
        // density 1.5 is 4.5, then 5.0, then 5.
        return (int) (dip2px(context, dp) + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        // Dividing by scaledDensity rather than density takes the user's font scale into account.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /** The drawable ids listed in an array resource. */
    public static int[] getDrawableArrays(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // An entry that is not a resource reference comes back as the default 0.
            ids[i] = array.getResourceId(i, 0);
        }
        // Releases the TypedArray once every id has been copied out, so it must not be read after
        // this line.
        array.recycle();
        return ids;
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
