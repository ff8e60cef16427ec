/*
 * Loads pages of evaluation task progress for the "other" belong type into OtherFragment, filtered
 * by a task status and a progress-cue-light condition. Both filter fields start as empty strings.
 * setState and setProgressCueLight each overwrite one field and then call refresh, and loadData
 * reads both fields whenever it builds a page request. Each response goes to the base class's
 * loadSuccess and then to the fragment's resetList, while failures go to the fragment's onError
 * together with the isLoadMore flag.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.OtherFragment;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class OtherPresent extends PagePresent<OtherFragment> {

    String taskStatus="";      //任务状态

    String progressCueLight="";//进度提醒灯条件

    /**
     * 状态切换
     * @param status
     */
    public void setState(String status) {
        this.taskStatus = status;
        // The field is assigned before refresh is called, because loadData reads it when it builds
        // the next request.
        refresh();
    }

    /**
     * 进度提醒灯条件切换
     * @param progressCueLight
     */
    public void setProgressCueLight(String progressCueLight){
        this.progressCueLight = progressCueLight;
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
    }


    @Override
    public void loadData(final boolean isLoadMore, int pageNum, int pageSize) {
        // The task id is left as an empty string, and the page size is passed before the page
        // number, which is the argument order getEvaluateTaskProgress takes here.
        NetApi.getAchievementsService()
                .getEvaluateTaskProgress("", "other", taskStatus, progressCueLight, pageSize, pageNum)
                .compose(XApi.<DataResponse<PageModel<TaskProgressListModel>>>getScheduler())
                .compose(XApi.<PageModel<TaskProgressListModel>>getApiTransformer())
                .compose(getV().<DataResponse<PageModel<TaskProgressListModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<TaskProgressListModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<TaskProgressListModel>> response) {
                        List<TaskProgressListModel> taskList = response.data.getList();
                        int resultSize = ListUtils.getSize(taskList);
                        loadSuccess(isLoadMore, resultSize, response.data.getTotalCount());
                        // loadSuccess is given this page's item count and the server's total count
                        // before isHasMore is read for the fragment.
                        getV().resetList(isLoadMore, isHasMore(), taskList);
                    }
                });
    }

}
