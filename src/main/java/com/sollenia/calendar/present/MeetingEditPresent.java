/*
 * Backs MeetingEditActivity, using the loaded ScheduleModel's member list as the working copy the
 * screen edits before saving. getScheduleById fills mModel. The member methods then add, replace
 * or reorder mModel's cooperating users in place, converting to and from the contacts PeopleDto
 * form. updateSchedule copies the resulting member ids into the bean just before sending it. The
 * creator is kept at the head of the member list and is left out when members are converted to
 * PeopleDto.
 */
package com.sollenia.calendar.present;

import android.text.TextUtils;

import com.sollenia.calendar.data.ScheduleBean;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.model.MeetingAttachModel;
import com.sollenia.calendar.model.MeetingUserModel;
import com.sollenia.calendar.model.ScheduleModel;
import com.sollenia.calendar.net.NetApi;
import com.sollenia.calendar.ui.MeetingEditActivity;
import com.sollenia.contacts.data.PeopleDto;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class MeetingEditPresent extends BasePresent<MeetingEditActivity> {
    private final String id; //日程id
    /**
     * Bean holding only the meeting id; it is replaced on each successful load.
     */
    private ScheduleBean 	mScheduleBean;
    /**
     * Set only by a successful getScheduleById; every member and creator method reads it.
     */
    private ScheduleModel mModel;

    public MeetingEditPresent(String id) {
        this.id = id;
    }



    /**
     * 获取日程详情
     */
    public void getScheduleById() {
        // Empty data becomes a NoDataError, so the view handles it like a failed request.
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
        // Member ids are taken from the current member list at send time, so edits made through
        // the add and replace methods are included, with the creator's id first.
        scheduleBean.setCooperateUserIds(getSelectUserIds());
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
        // Uses the id from construction, independent of the loaded details.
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


    public void showMeetingMemberView() {
        List<MeetingUserModel> memberList = getMeetingMemberList();

        // Counts members whose accept status equals AGREE, including a creator inserted by
        // getMeetingMemberList.
        int i = 0;
        if (!ListUtils.isEmpty(memberList)) {
            for (MeetingUserModel meetingUserModel : memberList) {
                if (meetingUserModel != null && ScheduleHelper.MeetingStatus.AGREE.getStatus().equals(meetingUserModel.getAcceptStatus()))
                    i++;
            }
        }

        getV().showPeopleListView(i, memberList);
    }

    public ArrayList<String> getSelectUserIds() {
        List<MeetingUserModel> meetingUsers = getMeetingMemberList();
        // Returns null rather than an empty list when there are no members.
        if (ListUtils.isEmpty(meetingUsers)) return null;
        ArrayList<String> cooperateUserIds = new ArrayList<>();
        for (int i = 0; i < meetingUsers.size(); i++) {
            cooperateUserIds.add(meetingUsers.get(i).getId());
        }
        return cooperateUserIds;
    }


    /**
     * Builds PeopleDto entries from the raw member list, skipping whoever has the creator's id.
     * The member name fills both name and userName.
     */
    public List<PeopleDto> transferToPeopleDto() {

        List<MeetingUserModel> meetingMemberList = mModel.getCooperateUsers();
        List<PeopleDto> peopleDtoList = new ArrayList<>();

        if (!ListUtils.isEmpty(meetingMemberList)) {

            for (MeetingUserModel meetingUserModel : meetingMemberList) {
                if (!StringUtils.isEquals(meetingUserModel.getId(), getCreatorId())) {
                    PeopleDto dto = new PeopleDto();
                    dto.setUserId(meetingUserModel.getId());
                    dto.setName(meetingUserModel.getName());
                    dto.setUserName(meetingUserModel.getName());
                    dto.setNickname(meetingUserModel.getNickname());
                    dto.setAvatar(meetingUserModel.getAvatar());
                    peopleDtoList.add(dto);
                }
            }
        }


        return peopleDtoList;
    }


    /**
     * Converts the picked people to member records, using userName when name is empty. They are
     * appended to the model's list, or installed as the list when it is null. Ids already present
     * are not filtered, so an existing member picked again is added twice. Accept status is left
     * unset.
     */
    public void addMeetingMemberList(List<PeopleDto> peopleDtoList) {
        List<MeetingUserModel> meetingUserList = new ArrayList<>();
        if (!ListUtils.isEmpty(peopleDtoList)) {
            for (int i = 0; i < peopleDtoList.size(); i++) {
                PeopleDto dto = peopleDtoList.get(i);
                MeetingUserModel userModel = new MeetingUserModel();
                userModel.setId(dto.getUserId());
                userModel.setName(TextUtils.isEmpty(dto.getName()) ? dto.getUserName() : dto.getName());
                userModel.setNickname(dto.getNickname());
                userModel.setAvatar(dto.getAvatar());
                meetingUserList.add(userModel);
            }
        }

        if (!ListUtils.isEmpty(meetingUserList)) {
            if (mModel.getCooperateUsers() == null) {
                mModel.setCooperateUsers(meetingUserList);
            } else {
                mModel.getCooperateUsers().addAll(meetingUserList);
            }

        }


    }

    /**
     * 获取会议参会人
     */
    public List<MeetingUserModel> getMeetingMemberList() {

        // Reads and reorders mModel's own list, so moving or inserting the creator persists; for
        // example [A, C, B] with creator C becomes [C, A, B].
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

        // No member matches the creator id, so a record is made from the creator details, marked
        // AGREE and inserted first.
        if (index == -1) {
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
     * 替换参会人
     */
    public void replaceMeetingMemberList(List<MeetingUserModel> memberUserList) {
        // A non-empty list replaces the model's list object; an empty or null one clears the
        // existing list in place.
        if(!ListUtils.isEmpty(memberUserList))
            mModel.setCooperateUsers(memberUserList);
        else
            mModel.getCooperateUsers().clear();
    }




    public MeetingUserModel getCooperateCreator() {
        return mModel.getCooperateCreator();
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
     * Copies only the meeting id; the model argument is not read.
     */
    private ScheduleBean createScheduleBean(ScheduleModel scheduleModel) {
        ScheduleBean scheduleEditBean = new ScheduleBean();
        scheduleEditBean.setId(getMeetingId());
        return scheduleEditBean;
    }

    public ScheduleBean getScheduleBean() {
        // Creates a bean if none was loaded and always sets the meeting id.
        if (mScheduleBean == null) mScheduleBean = new ScheduleBean();
        mScheduleBean.setId(getMeetingId());
        return mScheduleBean;
    }

    public List<MeetingAttachModel> getAttachs() {
        return null;
    }
}
