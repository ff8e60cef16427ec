/* Stand-in for com.jzxiang.pickerview's Type (not served): which fields the time picker offers. */
package com.jzxiang.pickerview.data;

public enum Type {
    ALL, YEAR_MONTH_DAY, YEAR_MONTH, YEAR, HOURS_MINS
}
