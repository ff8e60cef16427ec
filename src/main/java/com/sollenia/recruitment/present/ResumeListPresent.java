/*
 * Page presenter that pairs with ResumeItemListFragment; its paging hook receives the load-more
 * flag, the page and the page size.
 */
package com.sollenia.recruitment.present;

import com.sollenia.recruitment.ui.resume.ResumeItemListFragment;

import oa.library.base.ui.present.PagePresent;

public class ResumeListPresent extends PagePresent<ResumeItemListFragment> {
    @Override
    public void loadData(boolean isLoadMore, int page, int size) {

    }
}
