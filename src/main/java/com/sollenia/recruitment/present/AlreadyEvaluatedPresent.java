/*
 * Page presenter that AlreadyEvaluatedFragment creates through newP; its paging hook receives the
 * load-more flag, the page and the page size.
 */
package com.sollenia.recruitment.present;

import com.sollenia.recruitment.ui.interview.AlreadyEvaluatedFragment;

import oa.library.base.ui.present.PagePresent;

public class AlreadyEvaluatedPresent extends PagePresent<AlreadyEvaluatedFragment> {
    @Override
    public void loadData(boolean isLoadMore, int page, int size) {

    }
}
