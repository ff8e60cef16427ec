/*
 * Screen that shows the activity_attendace_rule layout inside the toolbar base activity. launch
 * opens it with a plain Intent; it uses no presenter and loads nothing beyond the base initData.
 */
package com.sollenia.daka.ui.attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sollenia.daka.R;

import oa.library.base.ui.ToolBarActivity;

public class AttendaceRuleActivity extends ToolBarActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AttendaceRuleActivity.class));
    }

    @Override
    public void initData(Bundle state) {
        super.initData(state);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_attendace_rule;
    }

    @Override
    public Object newP() {
        return null;
    }
}
