/*
 * Loads, updates and deletes one task for one employee on a TaskDetailsNewActivity. Showing the
 * details takes two chained requests, first the task itself and then its update history, and the
 * view gets both together through showContent. The loading indicator is shown at the start and
 * hidden on the first failure or when the history arrives. After an update or a delete succeeds, a
 * TaskEvent is posted on BusProvider's event bus.
 */
package com.sollenia.workbench.present;

import com.sollenia.workbench.model.TaskDetailsListModel;
import com.sollenia.workbench.model.TaskListModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.weekly.TaskDetailsNewActivity;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.event.TaskEvent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class TaskDetailsPresent extends BasePresent<TaskDetailsNewActivity> {
    /**
     * Task id and employee id used by the requests; both are set in the constructor.
     */
    String id;
    String empId;

    public TaskDetailsPresent(String id, String empId) {
        this.id = id;
        this.empId = empId;
    }

    public void getTaskDetail() {
        getV().showLoading();
        NetApi.getScheduleService().getEmpTaskDetailByTaskId(id, empId)
                .compose(XApi.<DataResponse<TaskListModel.TaskItemModel>>getApiTransformer())
                .compose(XApi.<DataResponse<TaskListModel.TaskItemModel>>getScheduler())
                .compose(getV().<DataResponse<TaskListModel.TaskItemModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<TaskListModel.TaskItemModel>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<TaskListModel.TaskItemModel> response) {
                        // The loading indicator stays visible here; getTaskProgressDetail hides it
                        // when the history call ends, whether it succeeds or fails.
                        getTaskProgressDetail(response.data);
                    }
                });
    }

    /**
     * Takes the task fetched by getTaskDetail and passes it to showContent. If the history payload
     * is null, loading is hidden but no content is shown.
     */
    public void getTaskProgressDetail(final TaskListModel.TaskItemModel dataResponse) {
        // The employee id comes before the task id here, the reverse of the order in
        // getEmpTaskDetailByTaskId.
        NetApi.getScheduleService().getTaskUpdateHistory(empId, id)
                .compose(XApi.<DataResponse<List<TaskDetailsListModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<TaskDetailsListModel>>>getScheduler())
                .compose(getV().<DataResponse<List<TaskDetailsListModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<TaskDetailsListModel>>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<List<TaskDetailsListModel>> response) {
                        getV().hideLoading();
                        if (response.data != null) {
                            getV().showContent(dataResponse, response.data);
                        }
                    }
                });
    }

    /**
     * Sends the new progress with the task id, with fixed empty strings in the other positions.
     * isFinish must be non-null because its equals call picks the toast, and "Y" marks the task as
     * stopped.
     */
    public void modifyDailyDetail(String userProgress, String currentProgress, final String isFinish) {
        getV().showLoading();
        NetApi.getScheduleService().modifyDailyDetail("", id, "", userProgress, currentProgress, "", isFinish)
                .compose(XApi.<DataResponse<List<TaskDetailsListModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<TaskDetailsListModel>>>getScheduler())
                .compose(getV().<DataResponse<List<TaskDetailsListModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<TaskDetailsListModel>>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<List<TaskDetailsListModel>> response) {
                        getV().hideLoading();
                        if (isFinish.equals("Y")) {
                            getV().showToast("任务已终止");
                        } else {
                            getV().showToast("更新成功");
                        }
                        // After the view's empty state is cleared, getTaskDetail reloads both the
                        // task and its history and shows loading again, so the screen shows the
                        // saved progress.
                        getV().clearEmpty();
                        getTaskDetail();
                        // The event is posted right after the reload starts, not after it
                        // finishes.
                        BusProvider.getEventBus3().post(new TaskEvent(TaskEvent.Event.TASK_UPDATE));
                    }
                });
    }


    public void delTask() {
        getV().showLoading();
        NetApi.getScheduleService().delTask(id)
                .compose(XApi.<DataResponse<Object>>getApiTransformer())
                .compose(XApi.<DataResponse<Object>>getScheduler())
                .compose(getV().<DataResponse<Object>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Object>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Object> response) {
                        getV().hideLoading();
                        getV().showToast("删除成功");
                        // The screen is closed before TASK_DELECT is posted, so listeners receive
                        // the event after finish() has been called.
                        getV().finish();
                        BusProvider.getEventBus3().post(new TaskEvent(TaskEvent.Event.TASK_DELECT));
                    }
                });
    }

}
