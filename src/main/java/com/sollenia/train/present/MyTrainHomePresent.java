/*
 * Loads the data for MyTrainingFragment in two chained requests. refresh fetches the first page of
 * learning tasks and hands them to the view. It then passes the same list into queryExamTaskList,
 * so the view receives learning tasks and exam tasks together through onExamTaskSuccess. Every
 * request goes through the same scheduler, API transformer and lifecycle binding before it is
 * subscribed. A failure in either request shows the error on the view and ends the chain, so exam
 * tasks are only requested after the learning-task request has delivered a response.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.ExamTaskInfo;
import com.sollenia.train.po.LearnTaskInfo;
import com.sollenia.train.po.LearnTaskModel;
import com.sollenia.train.ui.MyTrainingFragment;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class MyTrainHomePresent extends BasePresent<MyTrainingFragment> {

    /**
     * Page size for the learning-task request; together with page 1 it asks for up to 100 tasks in
     * a single call.
     */
    private final int size = 100;

    public MyTrainHomePresent() {
    }

    public void refresh() {
        geLearnTaskList();
    }

    private void geLearnTaskList() {
        //获取学习任务
        NetApi.getTrainService().getLearnTaskList("home", NetApi.ProgressStatus.NORMAL.getStatus(), 1, size)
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
                        //获取考试信息
                        List<LearnTaskInfo> data;
                        // When the response has no payload, onLearnTaskSuccess is skipped but the
                        // exam request still runs, with an empty list in place of the learning
                        // tasks.
                        if (listDataResponse.data != null) {
                            data = listDataResponse.data.getList();
                            getV().onLearnTaskSuccess(data);
                        } else {
                            data = new ArrayList<>();
                        }
                        queryExamTaskList(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * The list given here is not read or changed; it is handed to onExamTaskSuccess unchanged
     * beside the exam payload, which is passed on without a null check.
     */
    public void queryExamTaskList(final List<LearnTaskInfo> data) {
        NetApi.getTrainService().queryExamTaskList("0")
                .compose(XApi.<DataResponse<List<ExamTaskInfo>>>getScheduler())
                .compose(XApi.<DataResponse<List<ExamTaskInfo>>>getApiTransformer())
                .compose(getV().<DataResponse<List<ExamTaskInfo>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ExamTaskInfo>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<ExamTaskInfo>> listDataResponse) {
                        getV().onExamTaskSuccess(data, listDataResponse.data);
                    }
                });
    }
}
