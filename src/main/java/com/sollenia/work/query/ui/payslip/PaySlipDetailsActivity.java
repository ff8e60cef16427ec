/*
 * Payslip detail screen that shows its layout under a fixed title and has no presenter.
 */
package com.sollenia.work.query.ui.payslip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sollenia.work.query.R;

import oa.library.base.ui.ToolBarActivity;

public class PaySlipDetailsActivity extends ToolBarActivity {

    /**
     * Starts the screen with a plain Intent that carries no extras.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PaySlipDetailsActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setTitle("11月工资条详情");

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_pay_slip_details;
    }

    @Override
    public Object newP() {
        return null;
    }
}
