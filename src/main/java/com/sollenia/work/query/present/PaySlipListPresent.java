/*
 * Presenter for PaySlipListActivity that supplies the paged-loading hook the PagePresent base
 * declares.
 */
package com.sollenia.work.query.present;

import com.sollenia.work.query.ui.payslip.PaySlipListActivity;

import oa.library.base.ui.present.PagePresent;

public class PaySlipListPresent extends PagePresent<PaySlipListActivity> {
    @Override
    public void loadData(boolean isLoadMore, int pageIndex, int pageSize) {

    }
}
