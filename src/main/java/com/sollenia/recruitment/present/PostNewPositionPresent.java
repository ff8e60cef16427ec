/*
 * Holds the interviewer selection used when posting a position and converts it between
 * InterviewerListInfoModel and the contacts type PeopleDto. selectInterviewerPerso is the shared
 * working list. setSelectInterviewerPerso replaces it, transferToApprovalDto appends converted
 * people to it and returns it, and transferToPeopleDto reads it back, leaving out the logged-in
 * user. isOldApprovalCC checks a record against the separate interviewerList by employee id only.
 */
package com.sollenia.recruitment.present;

import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.recruitment.model.InterviewerListInfoModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class PostNewPositionPresent extends BasePresent {
    private String mPositionId;
    /**
     * Reference list for isOldApprovalCC; while it is empty, that check returns false for every
     * record.
     */
    private ArrayList<InterviewerListInfoModel> interviewerList = new ArrayList<>();
    /**
     * Working selection, reachable from the package and swappable through the setter;
     * transferToApprovalDto returns this very instance, not a copy.
     */
    ArrayList<InterviewerListInfoModel> selectInterviewerPerso = new ArrayList<>();

    public PostNewPositionPresent(String positionId) {
        mPositionId = positionId;
    }

    public boolean isOldApprovalCC(InterviewerListInfoModel approvalRecord) {
        if (!ListUtils.isEmpty(interviewerList)) {
            for (InterviewerListInfoModel approval : interviewerList) {
                // A null record on either side never matches; a record with employee id E1 matches
                // any entry with E1, whatever its name or avatar.
                if (approvalRecord != null && approval != null && StringUtils.isEquals(approvalRecord.getEmployeeId(), approval.getEmployeeId()))
                    return true;
            }
        }
        return false;
    }

    public void setSelectInterviewerPerso(ArrayList<InterviewerListInfoModel> selectInterviewerPerso) {
        // Stores the caller's list by reference, so later appends in transferToApprovalDto also
        // change the list the caller passed in.
        this.selectInterviewerPerso = selectInterviewerPerso;
    }

    /**
     * 审批人转换成people对象
     */
    public List<PeopleDto> transferToPeopleDto() {
        List<PeopleDto> peopleDtoList = new ArrayList<>();
        if (!ListUtils.isEmpty(selectInterviewerPerso)) {
            for (InterviewerListInfoModel approval : selectInterviewerPerso) {
                // Drops the current user, compared by employee id against getCreatorId, so the
                // creator never reaches the people list; both name fields take the interviewer's
                // name.
                if (!StringUtils.isEquals(approval.getEmployeeId(), getCreatorId())) {
                    PeopleDto people = new PeopleDto();
                    people.setUserId(approval.getEmployeeId());
                    people.setName(approval.getName());
                    people.setUserName(approval.getName());
                    people.setAvatar(approval.getAvatar());
                    peopleDtoList.add(people);
                }
            }
        }
        return peopleDtoList;
    }

    /**
     * people转换成审批人对象
     */
    public ArrayList<InterviewerListInfoModel> transferToApprovalDto(ArrayList<PeopleDto> data) {
        // This local list shadows the field of the same name; converted entries go into
        // selectInterviewerPerso, never into the field.
        ArrayList<InterviewerListInfoModel> interviewerList = new ArrayList<>();
        if (!ListUtils.isEmpty(data)) {
            for (PeopleDto people : data) {
                InterviewerListInfoModel approvalRecord = new InterviewerListInfoModel();
                approvalRecord.setAccountId(people.getAccountId());
                approvalRecord.setEmployeeId(people.getUserId());
                approvalRecord.setName(people.getName());
                approvalRecord.setAvatar(people.getAvatar());
                interviewerList.add(approvalRecord);
            }
        }

        // Appends rather than replaces, so passing the same two people twice leaves four entries;
        // null or empty input returns the current selection unchanged.
        if (!ListUtils.isEmpty(interviewerList))
            selectInterviewerPerso.addAll(interviewerList);
        return selectInterviewerPerso;
    }

    /**
     * Read from the application singleton on every call, so it follows a change of logged-in user.
     */
    public String getCreatorId() {
        return BaseApplication.getInstance().getNowUserId();
    }
}
