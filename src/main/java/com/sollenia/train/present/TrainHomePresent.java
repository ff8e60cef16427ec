/*
 * Drives the training home fragment. requestTrainTaskCount fires three independent requests: the
 * first three learning tasks, the first three course tasks, and a summary of counts, each
 * reporting to its own view callback. loadData fetches the home course tags as a JSON string and
 * turns them into a single page of tag groups. isRequesting keeps a second requestTrainTaskCount
 * from starting while the learning-task request is still running. deleteCourse reloads the same
 * three sections once the server confirms the deletion.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.AllInfoModel;
import com.sollenia.train.po.CourseListModel;
import com.sollenia.train.po.LearnTaskInfo;
import com.sollenia.train.po.LearnTaskModel;
import com.sollenia.train.po.TagModelListModel;
import com.sollenia.train.ui.TrainHomeFragment;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class TrainHomePresent extends PagePresent<TrainHomeFragment> {

    /**
     * Shared page size for the learning-task and course-task requests, so each section requests
     * page 1 with three items.
     */
    private final int size = 3;

    public TrainHomePresent() {
    }

    /**
     * 获取任务个数
     */
    public void requestTrainTaskCount() {

        // Repeated calls are dropped while the flag is set. The flag is only cleared in the
        // learning-task subscriber's onComplete, so the guard follows that one request and not the
        // course or summary requests.
        if (isRequesting) {
            return;
        }

        // The flag is raised before the three requests start; they are then started back to back
        // without waiting on one another, so their callbacks can reach the view in any order.
        isRequesting = true;

        //获取学习任务
        geLearnTaskList();
        //获取课程任务
        geCourseTaskList();
        //获取考试 问卷个数以及完成学习天数
        getAllInfo();
    }

    /**
     * Written only by requestTrainTaskCount and by the learning-task subscriber's onComplete.
     */
    private boolean isRequesting;

    /**
     * Asks for page 1 of size learning tasks with the normal progress status, passing an empty
     * first argument where MyTrainHomePresent passes "home".
     */
    private void geLearnTaskList() {
        //获取学习任务
        NetApi.getTrainService().getLearnTaskList("", NetApi.ProgressStatus.NORMAL.getStatus(), 1, size)
                .compose(XApi.<DataResponse<LearnTaskModel>>getScheduler())
                .compose(XApi.<DataResponse<LearnTaskModel>>getApiTransformer())
                .compose(getV().<DataResponse<LearnTaskModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<LearnTaskModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<LearnTaskModel> listDataResponse) {
                        // A response without payload leaves the view's learning-task section
                        // untouched rather than clearing it.
                        if (listDataResponse.data != null) {
                            List<LearnTaskInfo> data = listDataResponse.data.getList();
                            getV().onLearnTaskSuccess(data);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Cleared after super.onComplete, which lets the next
                        // requestTrainTaskCount through.
                        isRequesting = false;
                    }
                });
    }

    private void geCourseTaskList() {
        //获取课程任务
        NetApi.getTrainService().getCourseTaskList(NetApi.ProgressStatus.NORMAL.getStatus(), 1, size)
                .compose(XApi.<DataResponse<CourseListModel>>getScheduler())
                .compose(XApi.<DataResponse<CourseListModel>>getApiTransformer())
                .compose(getV().<DataResponse<CourseListModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CourseListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<CourseListModel> listDataResponse) {
                        // Same rule as for learning tasks: a missing payload skips the view
                        // update.
                        if (listDataResponse.data != null) {
                            getV().onCourseTaskSuccess(listDataResponse.data.getList());
                        }
                    }
                });
    }

    private void getAllInfo() {
        NetApi.getTrainService().getAllInfo()
                .compose(XApi.<DataResponse<AllInfoModel>>getScheduler())
                .compose(XApi.<DataResponse<AllInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<AllInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<AllInfoModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<AllInfoModel> listDataResponse) {
                        if (listDataResponse.data != null) {
                            getV().showTaskCount(listDataResponse.data);
                        }
                    }
                });
    }

    /**
     * On success it calls the three loaders directly, bypassing the isRequesting guard, so this
     * reload can run alongside one started by requestTrainTaskCount.
     */
    public void deleteCourse(String id, String type) {
        NetApi.getTrainService().deleteCourse(id, type)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> listDataResponse) {
                        geLearnTaskList();
                        geCourseTaskList();
                        getAllInfo();
                    }
                });
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {

        // The tag data arrives as a JSON string rather than a typed model and is parsed inside the
        // subscriber.
        NetApi.getTrainService().getCourseTagHome()
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<String> listDataResponse) {
                        try {
                            // Parsing happens inside the try, so malformed JSON, like any other
                            // exception in this block including one from the view update, becomes
                            // a NoDataError and goes through onFailure. The view then sees it as a
                            // failed refresh or load-more.
                            TagModelListModel listModel = Convert.fromJson(listDataResponse.data, TagModelListModel.class);
                            List<TagModelListModel> list;
                            // A null parse result becomes an empty list, so the view receives an
                            // empty page instead of null.
                            if (listModel == null) {
                                list = new ArrayList<>();
                            } else {
                                list = listModel.getTagModelList();
                            }
                            int size = ListUtils.getSize(list);
                            // The item count is passed as both the page count and the total, so
                            // the reported total equals what this one response holds; for example,
                            // 5 tag groups give loadSuccess(isLoadMore, 5, 5).
                            loadSuccess(isLoadMore, size, size);
                            getV().resetList(isLoadMore, isHasMore(), list);
                        } catch (Exception e) {
                            onFailure(new NetError(e, NetError.NoDataError));
                        }
                    }
                });
    }
}
