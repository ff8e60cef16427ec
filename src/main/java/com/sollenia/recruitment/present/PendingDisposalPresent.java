/*
 * Page presenter that PendingdisposalFragment creates through newP; its paging hook receives the
 * load-more flag, the page and the page size.
 */
package com.sollenia.recruitment.present;

import com.sollenia.recruitment.ui.interview.PendingdisposalFragment;

import oa.library.base.ui.present.PagePresent;

public class PendingDisposalPresent extends PagePresent<PendingdisposalFragment> {
    @Override
    public void loadData(boolean isLoadMore, int page, int size) {

    }
}
