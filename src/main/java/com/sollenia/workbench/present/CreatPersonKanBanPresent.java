/*
 * Saves a personal week board covering a start and end time fixed in the constructor. saveWeek
 * copies two lists of work items into fresh WorkPlanModel objects, joins them into one detail
 * list, and posts the model as a JSON body. On success it hides loading, shows a toast, posts a
 * JournalEvent of type EDITOR_KANBAN on the event bus, and then closes the screen.
 */
package com.sollenia.workbench.present;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.workbench.model.LogDetailsWeekModel;
import com.sollenia.workbench.net.JournalEvent;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.kanban.CreatPersonKanBanActivity;

import java.util.ArrayList;

import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.kit.Convert;
import oa.library.model.WorkPlanModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreatPersonKanBanPresent extends BasePresent<CreatPersonKanBanActivity> {

    /**
     * Bounds of the board's period, copied onto the saved model unchanged.
     */
    String startTime, endTime;

    public CreatPersonKanBanPresent(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Plan items come first and keep their priority; week items follow and get only content, type
     * and id, so their priority is left unset. Two plan items and one week item give a detail list
     * of three, with only the first two carrying a priority.
     */
    public void saveWeek(ArrayList<WorkPlanModel> workPlanModels, ArrayList<WorkPlanModel> workWeekModels) {
        getV().showLoading();
        LogDetailsWeekModel kanbanDetailsModel = new LogDetailsWeekModel();
        kanbanDetailsModel.setStartTime(startTime);
        kanbanDetailsModel.setEndTime(endTime);
        ArrayList<WorkPlanModel> list = new ArrayList<>();
        for (int i = 0; i < workPlanModels.size(); i++) {
            WorkPlanModel workPlanModel = new WorkPlanModel();
            workPlanModel.setContent(workPlanModels.get(i).getContent());
            workPlanModel.setPriority(workPlanModels.get(i).getPriority());
            workPlanModel.setType(workPlanModels.get(i).getType());
            // A null or empty id is sent as an empty string, so every entry carries an id field.
            workPlanModel.setId(TextUtils.isEmpty(workPlanModels.get(i).getId()) ? "" : workPlanModels.get(i).getId());
            list.add(workPlanModel);
        }
        for (int a = 0; a < workWeekModels.size(); a++) {
            WorkPlanModel workPlanModel = new WorkPlanModel();
            workPlanModel.setContent(workWeekModels.get(a).getContent());
            workPlanModel.setType(workWeekModels.get(a).getType());
            workPlanModel.setId(TextUtils.isEmpty(workWeekModels.get(a).getId()) ? "" : workWeekModels.get(a).getId());
            list.add(workPlanModel);
        }
        kanbanDetailsModel.setDetailList(list);
        String datas = Convert.toJson(kanbanDetailsModel);
        Logger.d("datas-->" + datas);
        // The JSON string is logged before sending and then sent as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), datas);
        NetApi.getScheduleService().saveWeekBoard(body).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(DataResponse<String> remarkResponse) {
                        getV().hideLoading();
                        getV().showToast("创建成功");
                        // The event is posted before finish, so subscribers are notified while
                        // this screen is still open.
                        BusProvider.getEventBus3().post(new JournalEvent(JournalEvent.Event.EDITOR_KANBAN));
                        getV().finish();
                    }
                });
    }

}
