package com.sollenia.workbench.ui.weekly;

import com.sollenia.workbench.present.AddWeeklyPresent;

import oa.library.base.ui.ToolBarActivity;

/**
 * View of AddWeeklyPresent, which has nothing of its own; nothing in the app opens it.
 */
public class AddWeeklyActivity extends ToolBarActivity<AddWeeklyPresent> {

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public AddWeeklyPresent newP() {
        return new AddWeeklyPresent();
    }
}
