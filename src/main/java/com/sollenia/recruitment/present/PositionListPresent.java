/*
 * Page presenter for PositionListFragment that is built with a status value and keeps it for its
 * whole lifetime.
 */
package com.sollenia.recruitment.present;

import com.sollenia.recruitment.ui.position.PositionListFragment;

import oa.library.base.ui.present.PagePresent;

public class PositionListPresent extends PagePresent<PositionListFragment> {

    /**
     * Final and set only in the constructor, so one presenter instance serves exactly one status.
     */
    private final int mStatus;

    public PositionListPresent(int status) {
        mStatus = status;
    }

    @Override
    public void loadData(boolean isLoadMore, int page, int size) {

    }
}
