package com.sollenia.calendar.view.calendar.lunarcalendar.utils;

/**
 * Text checks of the calendar widgets.
 */
public class TextUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
