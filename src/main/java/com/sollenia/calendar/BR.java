/*
 * Declares one public constant, _all, with the value zero, and nothing else.
 */
package com.sollenia.calendar;

public class BR {

    public static final int _all = 0;
}
