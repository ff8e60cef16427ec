/*
 * A fragment that the resume screen's pager returns for every page other than the first. It
 * inflates frg_position_detail and loads no data or presenter.
 */
package com.sollenia.recruitment.ui.resume;

import android.os.Bundle;

import com.sollenia.recruitment.R;

import oa.library.base.ui.BaseFragment;

public class PositionDetailFragment extends BaseFragment {
    public static PositionDetailFragment newInstance(int position) {
        PositionDetailFragment fragment = new PositionDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_position_detail;
    }
}
