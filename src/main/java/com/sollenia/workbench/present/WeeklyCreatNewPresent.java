/*
 * Builds a weekly log from the text and plan list the activity collects, serializes it to JSON and
 * posts it as the request body of saveWeek. The week's start and end times come from the
 * constructor, and the type is always "week". The loading indicator shown at the start is hidden
 * on both success and failure.
 */
package com.sollenia.workbench.present;

import com.orhanobut.logger.Logger;
import com.sollenia.workbench.model.LogDetailsWeekModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.weekly.WeeklyPlanFillInActivity;

import java.util.ArrayList;

import oa.library.base.ui.present.BasePresent;
import oa.library.kit.Convert;
import oa.library.model.WorkPlanModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WeeklyCreatNewPresent extends BasePresent<WeeklyPlanFillInActivity> {

    String startTime;
    String endTime;

    public WeeklyCreatNewPresent(String startTime,String endTime) {
        this.startTime=startTime;
        this.endTime=endTime;
    }

    /**
     * nextDetailList is not put into the posted model; it is only handed back to the view through
     * saveSuccess once the server accepts the save.
     */
    public void saveWeek(String memo,String targetInfo, ArrayList<WorkPlanModel> detailList,String taskUpdateInfo, ArrayList<WorkPlanModel> nextDetailList){
        getV().showLoading();
        LogDetailsWeekModel logDetailsModel=new LogDetailsWeekModel();
        logDetailsModel.setStartTime(startTime);
        logDetailsModel.setEndTime(endTime);
        logDetailsModel.setType("week");
        logDetailsModel.setMemo(memo);
        // Concatenating with an empty string turns a null targetInfo into the text "null" instead
        // of leaving the field null.
        logDetailsModel.setTargetInfo(targetInfo+"");
        logDetailsModel.setTaskUpdateInfo(taskUpdateInfo);
        logDetailsModel.setDetailList(detailList);
        String datas = Convert.toJson(logDetailsModel);
        Logger.d("datas-->" + datas);
        // The JSON string is sent with an explicit UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),datas);
        NetApi.getScheduleService()
                .saveWeek(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        getV().hideLoading();
                        getV().saveSuccess(nextDetailList);
                    }
                });
    }
}
