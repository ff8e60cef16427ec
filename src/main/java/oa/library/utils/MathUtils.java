package oa.library.utils;

import java.math.BigDecimal;

/**
 * Decimal arithmetic without binary rounding errors.
 */
public class MathUtils {

    /** a / b rounded half-up to the given number of decimals. */
    public static double div(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** The value rounded half-up to the given number of decimals. */
    public static double roundDecimal(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
