/*
 * Declares an empty class with no fields or methods.
 */
package com.sollenia.calendar.view;

public class ObservableScrollView {}
