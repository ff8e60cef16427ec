/*
 * Shows the promotion request screen at route /promotion/apply by handing the toolbar base class
 * the activity_promotion layout, while newP supplies no presenter object.
 */
package com.sollenia.personnel.ui.promotion;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.personnel.R;

import oa.library.base.ui.ToolBarActivity;

/**
 * Function:晋升申请
 */
@Route(path = "/promotion/apply")
public class PromotionActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_promotion;
    }

    @Override
    public Object newP() {
        return null;
    }
}
