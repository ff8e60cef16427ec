package oa.library.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that only lets through edits leaving a whole number between min and max, or one
 * that more digits typed after it can still bring between them (e.g. 1 on the way to 15 with a
 * min of 10).
 */
public class InputFilterMinMax implements InputFilter {

    private final int min;
    private final int max;

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) return null;
        try {
            int value = Integer.parseInt(result);
            if (canBecomeValid(value)) return null;
        } catch (NumberFormatException e) {
            // not a number: refuse
        }
        return "";
    }

    private boolean canBecomeValid(long value) {
        long span = 1;
        for (int k = 0; k < 10; k++) {
            long lo = value >= 0 ? value * span : value * span - (span - 1);
            long hi = value >= 0 ? value * span + (span - 1) : value * span;
            if (lo <= max && hi >= min) return true;
            span *= 10;
        }
        return false;
    }
}
