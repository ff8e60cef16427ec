/*
 * Presents one meeting's details to MeetingDetailActivity and sends its update, delete and reply
 * requests. getScheduleById loads the ScheduleModel into mModel and then sets the onlyRead and
 * isOperate flags that the screen reads back, based on whether the current user is the meeting's
 * creator. The member, creator and bean accessors all read mModel, so they should only run after
 * that load has succeeded. Each network call passes through the same XApi transformer and
 * scheduler pair and reports back to the view through an ApiSubcriber.
 */
package com.sollenia.calendar.present;

import com.sollenia.calendar.data.ScheduleBean;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.model.MeetingAttachModel;
import com.sollenia.calendar.model.MeetingUserModel;
import com.sollenia.calendar.model.ScheduleModel;
import com.sollenia.calendar.net.NetApi;
import com.sollenia.calendar.ui.MeetingDetailActivity;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class MeetingDetailPresent extends BasePresent<MeetingDetailActivity> {
    private final String id; //日程id
    /**
     * Edit bean that holds only the meeting id; it is rebuilt on each successful load and created
     * lazily by getScheduleBean.
     */
    private ScheduleBean 	mScheduleBean;
    private ScheduleModel mModel;
    /**
     * Starts as the caller's value but is replaced once details load: false for the creator, true
     * for anyone else.
     */
    private boolean onlyRead; //查看详情
    /**
     * Cleared for the creator after loading; for other users the constructor value is kept.
     */
    private boolean isOperate;

    public MeetingDetailPresent(String id, boolean onlyRead, boolean isOperate) {
        this.id = id;
        this.onlyRead = onlyRead;
        this.isOperate = isOperate;
    }


    /**
     * 获取日程详情
     */
    public void getScheduleById() {
        // Requests the schedule by id. A response with no data is turned into a NoDataError, so
        // the view sees it through the same onDetailError path as a network failure.
        NetApi.getScheduleService().getScheduleById(id)
                .compose(XApi.<DataResponse<ScheduleModel>>getApiTransformer())
                .compose(XApi.<DataResponse<ScheduleModel>>getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<ScheduleModel>>() {
                    @Override
                    protected void onFailure(NetError error) {
                        getV().onDetailError(error);
                    }

                    @Override
                    public void onNext(DataResponse<ScheduleModel> scheduleModelDataResponse) {
                        ScheduleModel scheduleModel = scheduleModelDataResponse.data;
                        if (scheduleModel != null) {
                            mModel = scheduleModel;
                            // The creator gets full access and isOperate is switched off. For
                            // example, a non-creator opened with isOperate true keeps it true but
                            // becomes read-only.
                            if (isMeetingCreateUser()) {
                                onlyRead = false;
                                isOperate = false;
                            } else {
                                onlyRead = true;
                            }
                            // mModel is set before onDetailSuccess, so any accessor the view calls
                            // from that callback sees the new data.
                            mScheduleBean = createScheduleBean(mModel);

                            getV().onDetailSuccess(mModel);
                        } else {
                            getV().onDetailError(new NetError("获取数据失败", NetError.NoDataError));
                        }
                    }
                });
    }



    /**
     * 更新日程
     */
    public void updateSchedule(ScheduleBean scheduleBean) {
        // Updates go through the createSchedule endpoint with the caller's bean; the loading
        // indicator shown in onStart is hidden in onComplete.
        NetApi.getScheduleService().createSchedule(scheduleBean)
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    protected void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> stringDataResponse) {
                        getV().updateSuccess();
                    }
                });
    }

    /**
     * 删除日程
     */
    public void deleteSchedule() {
        // Deletes by the meeting id given at construction, so it does not depend on details having
        // loaded.
        NetApi.getScheduleService().deleteSchedule(getMeetingId())
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    protected void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Void> stringDataResponse) {
                        getV().deleteSuccess();
                    }
                });
    }


    /**
     * 通知回复
     */
    public void companyScheduleReply(int agreement) {
        // agreement is passed to the server unchanged as the reply value.
        NetApi.getScheduleService().companyScheduleReply(getMeetingId(), agreement)
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Avoids calling showLoading again while the indicator is already showing.
                        if (!getV().isShowingLoading()) {
                            getV().showLoading();
                        }

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    protected void onFailure(NetError error) {
                        // Loading is hidden here and in onNext rather than in onComplete, and each
                        // place first checks that a view is attached.
                        if (getV() != null) {
                            getV().hideLoading();
                            getV().showError(error);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Void> stringDataResponse) {
                        if (getV() != null) {
                            getV().hideLoading();
                            getV().replySuccess();
                        }
                    }
                });
    }


    public MeetingUserModel getCooperateCreator() {
        return mModel.getCooperateCreator();
    }


    /**
     * 是否只读（无权限操作）。
     */
    public boolean isOnlyRead() {
        return onlyRead;
    }

    public boolean isOperate() {
        return isOperate;
    }


    /**
     * Counts members whose accept status equals AGREE. With members [creator inserted as AGREE, A
     * agreed, B pending] the count is 2. Both the count and the reordered list go to the view.
     */
    public void showMeetingMemberView() {
        List<MeetingUserModel> memberList = getMeetingMemberList();

        int i = 0;
        if (!ListUtils.isEmpty(memberList)) {
            for (MeetingUserModel meetingUserModel : memberList) {
                if (meetingUserModel != null && ScheduleHelper.MeetingStatus.AGREE.getStatus().equals(meetingUserModel.getAcceptStatus()))
                    i++;
            }
        }

        getV().showPeopleListView(i, memberList);
    }

    /**
     * 获取会议参会人
     */
    public List<MeetingUserModel> getMeetingMemberList() {

        // Works on the model's own list, so the insert or move below changes mModel's members.
        // After the first call the creator sits at index 0, and later calls leave the list as it
        // is.
        List<MeetingUserModel> memberList = mModel.getCooperateUsers();
        int index = -1;
        if (!ListUtils.isEmpty(memberList)) {
            for (int i = 0; i < memberList.size(); i++) {
                MeetingUserModel memberModel = memberList.get(i);
                if (StringUtils.isEquals(memberModel.getId(), getCreatorId())) {
                    index = i;
                    break;
                }
            }
        }
        // The creator is not among the members, so a member record is built from the creator
        // details, marked AGREE and placed first.
        if (index == -1 && getCooperateCreator() != null) {
            MeetingUserModel createUser = new MeetingUserModel();
            createUser.setId(getCreatorId());
            createUser.setCompanyId(getCooperateCreator().getCompanyId());
            createUser.setName(getCooperateCreator().getName());
            createUser.setNickname(getCooperateCreator().getNickname());
            createUser.setAvatar(getCooperateCreator().getAvatar());
            createUser.setAcceptStatus(ScheduleHelper.MeetingStatus.AGREE.getStatus());
            memberList.add(0, createUser);
        } else if (index > 0) {
            memberList.add(0, memberList.remove(index));
        }

        return memberList;
    }


    /**
     * 会议id
     */
    public String getMeetingId() {
        return id;
    }


    public String getCreatorId() {
        return mModel.getCooperateCreatorId();
    }


    /**
     * 当前用户id
     */
    public String getNowUserId() {
        // The current user id comes from the application singleton.
        return BaseApplication.getInstance().getNowUserId();
    }

    /**
     * 当前用户是否是创建者
     */
    public boolean isMeetingCreateUser() {
        // Compares the creator id with the current user id through StringUtils.isEquals.
        return StringUtils.isEquals(getCreatorId(), getNowUserId());
    }


    /**
     * Only the meeting id is copied into the new bean; the model's other fields are not read.
     */
    private ScheduleBean createScheduleBean(ScheduleModel scheduleModel) {
        ScheduleBean scheduleEditBean = new ScheduleBean();
        scheduleEditBean.setId(getMeetingId());


        return scheduleEditBean;
    }

    public ScheduleBean getScheduleBean() {
        // Falls back to a new bean when details have not loaded, and always stamps the meeting id
        // so callers get a bean tied to this meeting.
        if (mScheduleBean == null) mScheduleBean = new ScheduleBean();
        mScheduleBean.setId(getMeetingId());
        return mScheduleBean;
    }

    public List<MeetingAttachModel> getAttachs() {
        return null;
    }
}
