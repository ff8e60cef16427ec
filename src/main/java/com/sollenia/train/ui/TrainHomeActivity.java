/*
 * Hosts a TrainHomeFragment inside the fl_content container of a toolbar screen. It has no
 * presenter, so newP returns null.
 */
package com.sollenia.train.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sollenia.train.R;

import oa.library.base.ui.ToolBarActivity;

public class TrainHomeActivity extends ToolBarActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
        TrainHomeFragment fragment = new TrainHomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fr.replace(R.id.fl_content, fragment);
        // replace swaps out any fragment already in fl_content. commitAllowingStateLoss lets the
        // commit go through even after the activity state has been saved, in which case the change
        // may be lost on restore.
        fr.commitAllowingStateLoss();
    }


    @Override
    public int getContentLayoutId() {

        return R.layout.act_train_home;
    }

    @Override
    public Object newP() {
        return null;
    }
}
