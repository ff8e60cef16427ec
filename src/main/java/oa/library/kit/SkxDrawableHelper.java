/*
 * Returns tinted copies of drawables through DrawableCompat, so a tint applied here does not carry
 * over to other users of the same drawable resource.
 */
package oa.library.kit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class SkxDrawableHelper {

    public static Drawable tintDrawable(Context content, @DrawableRes int res, @ColorInt int color) {
        return tintDrawable(ContextCompat.getDrawable(content, res), color);
    }

    @SuppressLint("RestrictedApi")
    public static Drawable tintDrawable(@NonNull Drawable drawable, @ColorInt int color) {

        Drawable wrap = getCanTintDrawable(drawable);
        DrawableCompat.setTint(wrap, color);
        return wrap;
    }

    public static Drawable tintListDrawable(@NonNull Drawable drawable, @ColorInt int color) {
        // A single color becomes a ColorStateList that holds that color for every state.
        return tintListDrawable(drawable, ColorStateList.valueOf(color));
    }

    @SuppressLint("RestrictedApi")
    public static Drawable tintListDrawable(@NonNull Drawable drawable, ColorStateList color) {
        Drawable wrap = getCanTintDrawable(drawable);
        DrawableCompat.setTintList(wrap, color);

        return wrap;
    }

    @NonNull
    private static Drawable getCanTintDrawable(@NonNull Drawable drawable) {
        // newDrawable gives an instance independent of the one passed in. Without a ConstantState
        // the original is wrapped instead, and mutate keeps the tint off shared state.
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable newDrawable = state != null ? state.newDrawable() : drawable;
        return DrawableCompat.wrap(newDrawable).mutate();
    }
}
