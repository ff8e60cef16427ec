/*
 * Screen for an offline learning task: it inflates frg_learn_task_offline, has no presenter and
 * binds no data in initData.
 */
package com.sollenia.train.ui.task;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sollenia.train.R;
import com.sollenia.train.po.LearnTaskInfo;

import oa.library.base.ui.BaseFragment;

/**
 * @describe 线下
 */

public class LearnTaskOffLineFragment extends BaseFragment {
    /**
     * Stores the task under "data", the same argument key that the other task fragments in this
     * package read back in onCreate.
     */
    public static LearnTaskOffLineFragment newInstance(LearnTaskInfo learnTaskInfo) {
        LearnTaskOffLineFragment fragment = new LearnTaskOffLineFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", learnTaskInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_learn_task_offline;
    }

    @Nullable
    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle saveInstanceState) {

    }
}
