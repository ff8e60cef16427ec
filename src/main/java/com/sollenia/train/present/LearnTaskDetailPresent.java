/*
 * Fetches one learning task for a detail screen and reports file study progress back to the
 * server. The task id is fixed at construction; getTaskDetail caches the loaded task so
 * getLearnTaskInfo can return it later, and that getter returns null until a load succeeds.
 * progressModify checks a file entry's own fields before sending, and only on success writes the
 * new progress into that entry and tells the view.
 */
package com.sollenia.train.present;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.LearnTaskInfo;
import com.sollenia.train.po.TaskFileInfo;
import com.sollenia.train.ui.task.LearnTaskDetailActivity;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class LearnTaskDetailPresent extends BasePresent<LearnTaskDetailActivity> {

    /* 任务ID */
    private String id;
    private LearnTaskInfo mLearnTaskInfo;

    public LearnTaskDetailPresent(String id) {
        this.id = id;
    }

    /**
     * 拉取指定ID任务
     */
    public void getTaskDetail() {
        NetApi.getTrainService().getLearnTaskDetail(id)
                .compose(XApi.<DataResponse<LearnTaskInfo>>getScheduler())
                .compose(XApi.<LearnTaskInfo>getApiTransformer())
                .compose(getV().<DataResponse<LearnTaskInfo>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<LearnTaskInfo>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showTaskDetailError(error);
                    }

                    @Override
                    public void onNext(DataResponse<LearnTaskInfo> response) {
                        // A reply with no data is still treated as a failure, so
                        // showTaskDetailSuccess only ever receives a non-null task.
                        if (response.data == null) {
                            getV().showTaskDetailError(new NetError("获取数据失败", NetError.NoDataError));
                        } else {
                            // Cached before the view is told, so the view can read the task back
                            // through getLearnTaskInfo.
                            mLearnTaskInfo = response.data;
                            getV().showTaskDetailSuccess(mLearnTaskInfo);

                        }

                    }
                });

    }

    /**
     * 修改进度(注:进度只能向上增长)
     */
    public void progressModify(final TaskFileInfo extraData, int updateProgress) {
        Logger.d("extraData: " + extraData + ", updateProgress: " + updateProgress);

        // This local id shadows the task id field; the emptiness check below is on the file
        // entry's id, while the request sends taskId and objectId.
        String id = extraData.getId();
        String taskId = extraData.getTaskId();
        String objectId = extraData.getObjectId();
        // The cast drops any fraction part, so a stored 49.9 compares as 49.
        int orgProgress = (int) extraData.getProgress();//原进度
        String mustStudy = extraData.getMustStudy();
        Logger.d("id:" + id + ", taskId:" + taskId + ", objectId:" + objectId + ", orgProgress:" + orgProgress + ", mustStudy:" + mustStudy);

        /**
         * mustStudy为"0"且进度有向上增长，才进入学习任务进度修改
         */
        if (!"0".equals(mustStudy) || orgProgress >= updateProgress) {
            // Nothing is sent unless mustStudy is exactly "0" and the new value is higher: from
            // 30, an update to 50 goes on, while 30 or 20 stops here.
            return;
        }

        if (TextUtils.isEmpty(id)) {
            return;
        }

        //进度最小为1
        if (updateProgress < 1) {
            // Values below 1 are raised to 1 before sending.
            updateProgress = 1;
        }

        // Final copy of the possibly raised value, needed inside the callback.
        final int localProgress = updateProgress;

        // This request is not bound to the view's lifecycle, and failures are ignored, leaving the
        // entry's local progress unchanged.
        NetApi.getTrainService().progressModify(taskId, objectId, "file", updateProgress)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onNext(DataResponse<String> response) {
                        //更新本地课程进度
                        extraData.setProgress(localProgress);
                        // The entry is changed in place before the view is notified, so the object
                        // it receives already carries the new progress.
                        getV().updateProgressFinish(extraData);
                    }

                    @Override
                    public void onFailure(NetError e) {
                    }
                });
    }

    public LearnTaskInfo getLearnTaskInfo() {
        return mLearnTaskInfo;
    }
}
