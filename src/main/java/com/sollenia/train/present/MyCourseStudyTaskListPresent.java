/*
 * Pages through the user's course study tasks. loadData requests the course task list with the
 * page and page size and passes the page count and server total to the inherited paging. The
 * status handed to the constructor is kept and exposed through getStatus but is not sent with the
 * request.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.CourseListModel;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.ui.task.MyCourseStudyTaskListFragment;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class MyCourseStudyTaskListPresent extends PagePresent<MyCourseStudyTaskListFragment> {

    String status;
    public MyCourseStudyTaskListPresent(String status) {
        this.status = status;
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {

        // The first argument, which MyCourseListPresent fills with its status, is an empty string
        // here.
        NetApi.getTrainService().getCourseTaskList("", page, pageSize)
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
                        // getTotalNum supplies the server total, kept separate from this page's
                        // size.
                        loadSuccess(isLoadMore, size, response.data.getTotalNum());
                        getV().resetList(isLoadMore, isHasMore(), list);
                    }
                });

    }

    public String getStatus() {
        // Returns the constructor value as given.
        return status;
    }
}
