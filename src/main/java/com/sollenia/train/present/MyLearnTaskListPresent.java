/*
 * Pages through the user's learning tasks filtered by a status fixed at construction, and lets the
 * user delete one. loadData sends an empty first argument, the status, the page and the page size,
 * then feeds the page count and server total into the inherited paging before passing the list to
 * the view. deleteCourse uses the same delete endpoint as the course list and reloads through the
 * inherited refresh on success.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.LearnTaskInfo;
import com.sollenia.train.po.LearnTaskModel;
import com.sollenia.train.ui.task.MyLearnTaskListFragment;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class MyLearnTaskListPresent extends PagePresent<MyLearnTaskListFragment> {

    String status;
    public MyLearnTaskListPresent(String status) {
        this.status = status;
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {

        // The empty string fills the first argument; status goes in the second.
        NetApi.getTrainService().getLearnTaskList("",status, page, pageSize)
                .compose(XApi.<DataResponse<LearnTaskModel>>getScheduler())
                .compose(XApi.<LearnTaskModel>getApiTransformer())
                .compose(getV().<DataResponse<LearnTaskModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<LearnTaskModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<LearnTaskModel> response) {

                        List<LearnTaskInfo> list = response.data.getList();
                        int size = ListUtils.getSize(list);
                        // This page's size and the server total are passed separately, for example
                        // 10 of 42.
                        loadSuccess(isLoadMore, size, response.data.getTotalNum());
                        getV().resetList(isLoadMore, isHasMore(), list);
                    }
                });

    }

    /**
     * 功能描述：删除我的学习任务
     *
     * @param courseId
     */
    public void deleteCourse(String courseId, String courseType) {
        // Request fields are sent as given; ids are not checked here.
        NetApi.getTrainService().deleteCourse(courseId, courseType)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())

                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // A failed delete reports through showError, apart from the page error
                        // path.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        // On success the list is requested again through the inherited refresh
                        // rather than edited locally.
                        refresh();
                    }
                });
    }

    public String getStatus() {
        // Gives back the status the list was created with.
        return status;
    }
}
