/*
 * Drives the task-assignment screen. The view stores the selected participants through
 * setPeopleDtos, and both task creation and the target lookup send those participants' ids as a
 * comma-separated string built at the moment of the call. The role-type request only saves the
 * server's answer on the application instance. After a successful creation the view shows a toast
 * and closes, and a TaskEvent of type ASSIGNMENT_TASK is posted on the event bus for its
 * subscribers.
 */
package com.sollenia.workbench.present;

import android.text.TextUtils;

import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.workbench.model.TaskProgressListModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.task.AssignmentTypeActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.event.TaskEvent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class AssignmentTypePesent extends BasePresent<AssignmentTypeActivity> {

    /**
     * Participants chosen on the screen; read each time a request is built, so it must be set
     * before submitFrom or getEmpTaskTargets to include them.
     */
    List<PeopleDto> mPeopleDtos;

    /**
     * Stores the returned role type on the application instance; a failure is ignored, leaving
     * whatever role type was stored before.
     */
    public void getUserRoleType() {
        NetApi.getScheduleService().getUserRoleType().compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {

                    }

                    @Override
                    public void onNext(DataResponse<String> listDataResponse) {
                        BaseApplication.getInstance().saveRoleType(listDataResponse.data);
                    }
                });

    }

    /**
     * Sends the task with the current user's name and the participant ids, which are null when
     * none are chosen. On success, loading is hidden before the toast, the screen closes, and the
     * event is posted last.
     */
    public void submitFrom(String name, String type, String targetId, String start, String end) {

        getV().showLoading();
        NetApi.getScheduleService().addTask(name, type, targetId, getContributorsJson(), BaseApplication.getInstance().getNowUseName(), start, end).compose(XApi.getApiTransformer()).compose(XApi.getScheduler()).compose(getV().bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
            @Override
            public void onFailure(NetError e) {
                getV().hideLoading();
                getV().showError(e);
            }

            @Override
            public void onNext(DataResponse<Boolean> remarkResponse) {
                getV().hideLoading();
                getV().showToast("创建成功");
                getV().finish();
                BusProvider.getEventBus3().post(new TaskEvent(TaskEvent.Event.ASSIGNMENT_TASK));
            }
        });

    }

    /**
     * Looks up targets for the chosen participants; it never shows loading itself but hides it on
     * both success and failure.
     */
    public void getEmpTaskTargets() {
        NetApi.getScheduleService().getEmpTaskTargets(getContributorsJson())
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<TaskProgressListModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<List<TaskProgressListModel>> listDataResponse) {
                        getV().hideLoading();
                        getV().showEmpTaskTargets(listDataResponse.data);
                    }
                });
    }

    public List<PeopleDto> getPeopleDtos() {
        return mPeopleDtos;
    }

    public void setPeopleDtos(List<PeopleDto> peopleDtos) {
        mPeopleDtos = peopleDtos;
    }

    /**
     * 参与人id，以逗号分隔；没有参与人时为null
     */
    private String getContributorsJson() {
        // Null or empty entries and entries without a user id are skipped, so a list holding u1,
        // null and u2 gives "u1,u2". If every entry is skipped, the result is still null rather
        // than an empty string.
        String param = null;
        if (ListUtils.isEmpty(mPeopleDtos)) {
            return param;
        }

        List<String> ids = new ArrayList<>();
        for (PeopleDto peopleDto : mPeopleDtos) {
            if (peopleDto == null || TextUtils.isEmpty(peopleDto.getUserId())) {
                continue;
            }

            ids.add(peopleDto.getUserId());
        }

        if (ids.size() > 0) {
            param = StringUtils.joinStr(ids, ",");
        }

        return param;
    }

}
