/*
 * Presenter for AddWeeklyActivity that adds nothing to BasePresent.
 */
package com.sollenia.workbench.present;

import com.sollenia.workbench.ui.weekly.AddWeeklyActivity;

import oa.library.base.ui.present.BasePresent;

public class AddWeeklyPresent extends BasePresent<AddWeeklyActivity> {
}
