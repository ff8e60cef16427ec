/*
 * Pages through the offline courses the user has signed up for. Each call sends the page and page
 * size, and the reply's data is the list itself, so the total count is read from the response
 * envelope rather than from a model object.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.MySingUpCourseInfoModel;
import com.sollenia.train.ui.task.MyCourseSingUpTaskListFragment;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class MyCourseSingUpTaskListPresent extends PagePresent<MyCourseSingUpTaskListFragment> {

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {

        NetApi.getTrainService().queryUserOfflineCourse(page,pageSize)
                .compose(XApi.<DataResponse<List<MySingUpCourseInfoModel>>>getScheduler())
                .compose(XApi.<List<MySingUpCourseInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<List<MySingUpCourseInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<MySingUpCourseInfoModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Network or API errors go to the view together with the isLoadMore flag.
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<MySingUpCourseInfoModel>> response) {
                        List<MySingUpCourseInfoModel> list = response.data;
                        int size = ListUtils.getSize(list);
                        // totalRow is the total across all pages, for example a page of 10 out of
                        // 23 rows, passed next to this page's size.
                        loadSuccess(isLoadMore, size, response.totalRow);
                        // isHasMore is read only after loadSuccess has been given this page's
                        // counts.
                        getV().resetList(isLoadMore, isHasMore(), list);
                    }
                });
    }

}
