/*
 * Formats salary amounts as short display strings. Amounts of 1000 and up become thousands with a
 * K suffix, smaller ones become rounded whole numbers, and a range prints both ends joined by a
 * hyphen.
 */
package com.sollenia.referral.present;

import java.text.DecimalFormat;

import oa.library.utils.MathUtils;

public class NumberUtils {

    public static String formatSalaryRange(long min, long max) {
        // Equal bounds print once, so (5000, 5000) shows a single value instead of the same value
        // twice.
        return min == max ? formatSalary(min) : formatSalary(min) + "-" + formatSalary(max);
    }

    public static String formatSalary(long salary) {
        if (!Double.isInfinite(salary) && !Double.isNaN(salary)) {
            DecimalFormat decimalFormat = null;
            if (salary >= 10000) {
                // The pattern "#0.#" keeps at most one decimal and drops a zero decimal, so a
                // quotient of 12.5 prints as 12.5K and 15.0 as 15K.
                decimalFormat = new DecimalFormat("#0.#");
                double calc = MathUtils.div(salary, 1000, 3);
                return decimalFormat.format(calc) + "K";
            } else if (salary >= 1000) {
                decimalFormat = new DecimalFormat("#0.#");
                double calc = MathUtils.div(salary, 1000, 3);
                return decimalFormat.format(calc) + "K";
            } else {
                decimalFormat = new DecimalFormat("#0");
                return decimalFormat.format(MathUtils.roundDecimal(salary, 0));
            }
        } else {
            return null;
        }
    }
}
