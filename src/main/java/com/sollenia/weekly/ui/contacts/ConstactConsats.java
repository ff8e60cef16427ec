/*
 * Holds the single/multiple selection-mode codes and the Bundle and Intent extra keys shared by
 * the org-structure activity and fragment.
 */
package com.sollenia.weekly.ui.contacts;

public class ConstactConsats {

    // 单选
    public static final int SINGLE_MODE = 1;
    // 多选
    public static final int MULTIPLE_MODE = 2;

    public static final String BUNDLE_MODE = "mode";
    public static final String BUNDLE_EMPLOYEE_ID = "employeeId";
    public static final String BUNDLE_ORG_ID = "orgId";
}
