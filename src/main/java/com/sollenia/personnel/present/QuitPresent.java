package com.sollenia.personnel.present;

import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.personnel.Constants;
import com.sollenia.personnel.model.ApprovalListInfoModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

/**
 * Holds the approvers and copy recipients chosen for this form as ApprovalListInfoModel lists.
 * transferToApprovalDto maps picked PeopleDto entries and appends them to the list named by type.
 * transferToPeopleDto maps a selected list back to PeopleDto and drops the current user.
 * isOldApproval and isOldCopy check an employee ID against approversList or ccList. Setters store
 * the caller's list itself, so later appends change that list too.
 */
public class QuitPresent extends BasePresent {
    /**
     * Read only by isOldCopy and isOldApproval within this class.
     */
    List<ApprovalListInfoModel> ccList = new ArrayList<>();
    List<ApprovalListInfoModel> approversList = new ArrayList<>();
    ArrayList<ApprovalListInfoModel> selectCopyPerso = new ArrayList<>();
    ArrayList<ApprovalListInfoModel> selectApprovalPerso = new ArrayList<>();

    public QuitPresent() {

    }

    /**
     * Keeps the reference, which must be non-null because transferToApprovalDto appends to it.
     */
    public void setSelectCopyPerso(ArrayList<ApprovalListInfoModel> selectCopyPerso) {
        this.selectCopyPerso = selectCopyPerso;
    }

    public void setSelectApprovalPerso(ArrayList<ApprovalListInfoModel> selectApprovalPerso) {
        this.selectApprovalPerso = selectApprovalPerso;
    }

    /**
     * 转化PeopleDto为ApprovalListInfoModel
     *
     * @param type Constants.CopyPerson：抄送人，其他：审批人
     */
    public ArrayList<ApprovalListInfoModel> transferToApprovalDto(ArrayList<PeopleDto> list
            , String type) {
        ArrayList<ApprovalListInfoModel> models = new ArrayList<>();
        if (!ListUtils.isEmpty(list)) {
            for (PeopleDto peopleDto : list) {
                ApprovalListInfoModel infoModel = new ApprovalListInfoModel();
                infoModel.setAccountId(peopleDto.getAccountId());
                infoModel.setEmployeeId(peopleDto.getUserId());
                infoModel.setName(peopleDto.getName());
                infoModel.setAvatar(peopleDto.getAvatar());
                models.add(infoModel);
            }
        }
        // type is dereferenced, so it must be non-null; anything but Constants.CopyPerson counts
        // as approvers.
        if (type.equals(Constants.CopyPerson)) {//抄送人
            if (!ListUtils.isEmpty(models)) {
                selectCopyPerso.addAll(models);
            }
            return selectCopyPerso;
        } else {
            // Appends without removing duplicates and returns the stored list, not a copy.
            if (!ListUtils.isEmpty(models)) {
                selectApprovalPerso.addAll(models);
            }
            return selectApprovalPerso;
        }
    }

    //判断是否是已有审批人
    public boolean isOldApproval(ApprovalListInfoModel infoModel) {
        // Compares employee IDs only; a null argument or null entry never matches.
        if (!ListUtils.isEmpty(approversList)) {
            for (ApprovalListInfoModel listInfoModel : approversList) {
                if (infoModel != null && listInfoModel != null)
                    if (StringUtils.isEquals(infoModel.getEmployeeId(), listInfoModel.getEmployeeId()))//相等
                        return true;
            }
        }
        return false;
    }

    public boolean isOldCopy(ApprovalListInfoModel infoModel) {
        if (!ListUtils.isEmpty(ccList)) {
            for (ApprovalListInfoModel listInfoModel : ccList) {
                if (infoModel != null && listInfoModel != null)
                    if (StringUtils.isEquals(infoModel.getEmployeeId(), listInfoModel.getEmployeeId()))//相等
                        return true;
            }
        }
        return false;
    }

    /**
     * 转化ApprovalListInfoModel为PeopleDto，跳过当前用户
     *
     * @param type Constants.ApprovalPerson：审批人 Constants.CopyPerson：抄送人
     */
    public List<PeopleDto> transferToPeopleDto(String type) {
        List<PeopleDto> list = new ArrayList<>();
        // If type is neither key, or the list is empty, the result is empty.
        if (type.equals(Constants.ApprovalPerson)) {
            if (!ListUtils.isEmpty(selectApprovalPerso)) {
                for (ApprovalListInfoModel infoModel : selectApprovalPerso) {
                    // The current user's own entry is left out, so the result can be shorter than
                    // the selection.
                    if (!StringUtils.isEquals(infoModel.getEmployeeId(), getCreatorId())) {
                        PeopleDto peopleDto = new PeopleDto();
                        peopleDto.setUserId(infoModel.getEmployeeId());
                        peopleDto.setName(infoModel.getName());
                        // The name goes to both name fields, and the account ID is dropped.
                        peopleDto.setUserName(infoModel.getName());
                        peopleDto.setAvatar(infoModel.getAvatar());
                        list.add(peopleDto);
                    }
                }
            }
        } else if (type.equals(Constants.CopyPerson)) {
            if (!ListUtils.isEmpty(selectCopyPerso)) {
                for (ApprovalListInfoModel infoModel : selectCopyPerso) {
                    if (!StringUtils.isEquals(infoModel.getEmployeeId(), getCreatorId())) {
                        PeopleDto peopleDto = new PeopleDto();
                        peopleDto.setUserId(infoModel.getEmployeeId());
                        peopleDto.setName(infoModel.getName());
                        peopleDto.setUserName(infoModel.getName());
                        peopleDto.setAvatar(infoModel.getAvatar());
                        list.add(peopleDto);
                    }
                }
            }
        }
        return list;
    }

    public String getCreatorId() {
        return BaseApplication.getInstance().getNowUserId();
    }
}
