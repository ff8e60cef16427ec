/*
 * Shows the user's courses filtered by a status fixed at construction, page by page, and lets the
 * user delete one. loadData sends the status with the page and page size and feeds the page count
 * and the server total into the inherited paging before handing the list to the view. deleteCourse
 * calls the inherited refresh on success, so the list is requested again instead of being edited
 * locally.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.CourseListModel;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.ui.course.MyCourseListFragment;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class MyCourseListPresent extends PagePresent<MyCourseListFragment> {

    String status;

    public MyCourseListPresent(String status) {
        this.status = status;
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {
        // The status from the constructor is the filter for every page, first load and load-more
        // alike.
        NetApi.getTrainService().getCourseTaskList(status, page, pageSize)
                .compose(XApi.<DataResponse<CourseListModel>>getScheduler())
                .compose(XApi.<CourseListModel>getApiTransformer())
                .compose(getV().<DataResponse<CourseListModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CourseListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<CourseListModel> response) {
                        List<CourseTaskInfo> list = response.data.getList();
                        int size = ListUtils.getSize(list);
                        // Page count and server total are separate here, for example 10 items of
                        // 37 in total.
                        loadSuccess(isLoadMore, size, response.data.getTotalNum());
                        getV().resetList(isLoadMore, isHasMore(), list);
                    }
                });
    }

    /**
     * 功能描述：删除我的课程
     *
     * @param courseId
     */
    public void deleteCourse(String courseId, String courseType) {
        // The course id and type go straight to the delete request; no local check is made.
        NetApi.getTrainService().deleteCourse(courseId, courseType)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())

                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // A failed delete uses showError rather than onError, so it is not tied to
                        // a page load.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        // The list is requested again through the inherited refresh rather than
                        // edited locally.
                        refresh();
                    }
                });
    }
}
