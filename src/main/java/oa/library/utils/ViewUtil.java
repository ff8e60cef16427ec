package oa.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * Visibility helpers and small view tricks.
 */
public class ViewUtil {

    public static void setGone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** Shows the view with a wrap_content height. */
    public static void setWarpVisible(View view) {
        setHeightVisible(view, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the view with a match_parent height. */
    public static void setHeightMatchVisible(View view) {
        setHeightVisible(view, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static void setHeightVisible(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
        view.setVisibility(View.VISIBLE);
    }

    /** Focuses the field and opens the soft keyboard for it. */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Calls the (possibly hidden) method of that name on the object, e.g. ProgressBar's tileify; null if it fails. */
    public static Drawable getMethod(String methodName, Object object, Object[] args) {
        for (Class<?> cls = object.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    try {
                        method.setAccessible(true);
                        return (Drawable) method.invoke(object, args);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
