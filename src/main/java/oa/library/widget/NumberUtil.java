package oa.library.widget;

import java.math.BigDecimal;

/**
 * Number formatting for scores and progress values.
 */
public class NumberUtil {

    /** The number without trailing zeros, e.g. 8.0 gives "8" and 8.50 gives "8.5". */
    public static String stripTrailingZeros(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    /** Same for text; text that is not a number is returned as it is ("" for null). */
    public static String stripTrailingZeros(String value) {
        if (value == null) return "";
        try {
            return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** Rounded half-up to one decimal, e.g. 7.25 gives "7.3" and 7 gives "7.0". */
    public static String roundingMode(float value) {
        return new BigDecimal(String.valueOf(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Rounded half-up to two decimals, trailing zeros dropped, e.g. 7.256 gives "7.26" and 7.0 gives "7". */
    public static String roundingMoreMode(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
