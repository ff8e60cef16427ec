/*
 * Runs a paged course search for a search screen. The view sets the search term with setKeyword,
 * then the inherited paging calls loadData with a page and page size. Each reply's list size and
 * server-side total feed loadSuccess, and the list then goes to the view together with the
 * has-more flag.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.CourseListModel;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.ui.course.CourseSearchActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class CourseSearchPresent extends PagePresent<CourseSearchActivity> {

    private String keyword;

    @Override
    public void refresh() {
        // Only delegates to the base refresh; the keyword set earlier stays in place for the
        // reload.
        super.refresh();
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {

        // The keyword and the fixed false flag are sent with the page asked for.
        NetApi.getTrainService().getCourseList(keyword, false, page, pageSize)
                .compose(XApi.<DataResponse<CourseListModel>>getScheduler())
                .compose(XApi.<CourseListModel>getApiTransformer())
                .compose(getV().<DataResponse<CourseListModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CourseListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // The isLoadMore flag travels with the error so the view receives the same
                        // context as the request.
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<CourseListModel> response) {

                        List<CourseTaskInfo> list = response.data.getList();
                        int size = ListUtils.getSize(list);
                        // The count of this page and the server total are passed separately: a
                        // page of 10 out of 25 matches gives 10 and 25.
                        loadSuccess(isLoadMore, size, response.data.getTotalNum());
                        getV().resetList(isLoadMore, isHasMore(), list);
                    }
                });

    }

    public void setKeyword(String keyword) {
        // Takes effect on the next loadData call; a request already in flight keeps the old
        // keyword.
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
