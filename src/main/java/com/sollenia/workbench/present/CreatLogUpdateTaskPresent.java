/*
 * Loads and updates the task entries of one daily log. The day is fixed in the constructor and
 * used by both requests. loadEmpDaily hands the server's task list and daily info to the view.
 * modifyDailyTask wraps the edited items in a day-type model, sends it as a JSON body, and on
 * success shows the same items that were sent back on the view.
 */
package com.sollenia.workbench.present;

import com.orhanobut.logger.Logger;
import com.sollenia.workbench.model.CreatLogUpdateTaskModel;
import com.sollenia.workbench.model.ModifyDailyUpdateTaskModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.journal.CreateLogUpdateTasksActivity;

import java.util.ArrayList;

import oa.library.base.ui.present.BasePresent;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreatLogUpdateTaskPresent extends BasePresent<CreateLogUpdateTasksActivity> {
    /**
     * Day the log belongs to; sent unchanged with both the load and the update requests.
     */
    String day;

    public CreatLogUpdateTaskPresent(String day) {
        this.day = day;
    }

    public void loadEmpDaily() {
        NetApi.getScheduleService().loadEmpDaily(day).compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CreatLogUpdateTaskModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<CreatLogUpdateTaskModel> response) {
                        // The task list and daily info are read straight from the response data.
                        CreatLogUpdateTaskModel taskModel = response.data;
                        getV().showTaskList(taskModel.getTaskList(), taskModel.getDailyInfo());
                    }
                });
    }

    /**
     * The model carries the fixed day, the type "day" and the edited items, and is serialised to
     * JSON before sending. On success the view is refreshed from the list passed in, not from the
     * response data.
     */
    public void modifyDailyTask(final ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> list) {
        getV().showLoading();
        ModifyDailyUpdateTaskModel taskModel = new ModifyDailyUpdateTaskModel();
        taskModel.setDay(day);
        taskModel.setType("day");
        taskModel.setDetailList(list);

        String datas = Convert.toJson(taskModel);
        Logger.d("datas-->" + datas);
        // The body is sent with an explicit UTF-8 JSON media type instead of being form-encoded.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), datas);
        NetApi.getScheduleService().modifyDailyTask(body).compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CreatLogUpdateTaskModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<CreatLogUpdateTaskModel> creatLogUpdateTaskModel) {
                        getV().hideLoading();
                        getV().showUpdateList(list);
                    }
                });
    }
}
