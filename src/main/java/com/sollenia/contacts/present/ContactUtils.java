/*
 * Static helpers for contact screens: opening the right profile screen for a person, a confirm
 * dialog that returns picked people to the calling activity, and converters between PeopleDto,
 * SortUserModel, EmployeeEntity and DepartmentEntity shapes. The list converters each return a
 * new, possibly empty list and delegate per element to the single-item converters, so null or
 * empty input gives an empty list.
 */
package com.sollenia.contacts.present;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.contacts.data.SortOrgModel;
import com.sollenia.contacts.data.SortUserModel;
import com.sollenia.contacts.db.entity.DepartmentEntity;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.user.ui.profile.PersonCenterActivity;
import com.sollenia.user.ui.profile.PersonInfoActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.utils.StringUtils;

public class ContactUtils {

    //查看人员详情
    public static void startPersonInfoActivity(Activity activity, String accountId, String userId, String companyId, String orgId) {
        // The person counts as the current user when the userId equals the logged-in user's id, or
        // when both accountId and companyId match the logged-in account and company; that case
        // opens the personal center with bundle_back set, and any other person opens the info
        // screen without it.
        if (StringUtils.isEquals(userId, BaseApplication.getInstance().getNowUserId()) || (StringUtils.isEquals(accountId, BaseApplication.getInstance().getAccountId()) && StringUtils.isEquals(companyId, BaseApplication.getInstance().getNowUserCompanyId()))) {
            Intent gotoPersonCenter = new Intent(activity, PersonCenterActivity.class);
            gotoPersonCenter.putExtra("bundle_accountId", accountId);
            gotoPersonCenter.putExtra("bundle_userId", userId);
            gotoPersonCenter.putExtra("bundle_companyId", companyId);
            gotoPersonCenter.putExtra("bundle_orgId", orgId);
            gotoPersonCenter.putExtra("bundle_back", true);
            activity.startActivity(gotoPersonCenter);
        } else {
            Intent gotoPersonDetail = new Intent(activity, PersonInfoActivity.class);
            gotoPersonDetail.putExtra("bundle_accountId", accountId);
            gotoPersonDetail.putExtra("bundle_orgId", orgId);
            gotoPersonDetail.putExtra("bundle_companyId", companyId);
            gotoPersonDetail.putExtra("bundle_userId", userId);
            activity.startActivity(gotoPersonDetail);
        }
    }

    public static void showConfirmDialog(Activity activity, ArrayList<PeopleDto> peopleDtos, String title, String message, final int resResultCode, final int resultCode) {
        // Pressing OK closes the dialog, sets resResultCode as the activity result with the people
        // list under bundle_list_people_dto, and finishes the activity; Cancel only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(message);
        builder.setMessage(title);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("bundle_list_people_dto", peopleDtos);
                activity.setResult(resResultCode,intent);
                activity.finish();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public static ArrayList<SortUserModel> peopleDtoTransformSortUserModel(List<PeopleDto> peopleDtos) {
        ArrayList<SortUserModel> models = new ArrayList<>();
        // Elements must be non-null, since the single-item converter reads each one without a
        // check.
        if (peopleDtos != null && !peopleDtos.isEmpty()) {
            for (PeopleDto dto : peopleDtos) {
                models.add(peopleDtoTransformSortUserModel(dto));
            }
        }
        return models;
    }

    public static SortUserModel peopleDtoTransformSortUserModel(PeopleDto dto) {
        SortUserModel model = new SortUserModel();
        // The company id comes from the logged-in user, not from the dto, and the dto's userId is
        // stored as the model's employeeId.
        model.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
        model.setEmployeeId(dto.getUserId());
        model.setAccountId(dto.getAccountId());
        model.setName(dto.getName());
        model.setNickname(dto.getNickname());
        model.setAvatar(dto.getAvatar());
        return model;
    }

    public static ArrayList<PeopleDto> sortUserModelTransformPeopleDto(List<SortUserModel> models) {
        ArrayList<PeopleDto> dtos = new ArrayList<>();
        if (models != null && !models.isEmpty()) {
            for (SortUserModel model : models) {
                dtos.add(sortUserModelTransformPeopleDto(model));
            }
        }
        return dtos;
    }

    public static PeopleDto sortUserModelTransformPeopleDto(SortUserModel model) {
        PeopleDto dto = new PeopleDto();
        // Here the model's userId fills the dto's userId, and its name fills both name and
        // userName.
        dto.setUserId(model.getUserId());
        dto.setAccountId(model.getAccountId());
        dto.setName(model.getName());
        dto.setUserName(model.getName());
        dto.setNickname(model.getNickname());
        dto.setAvatar(model.getAvatar());
        return dto;
    }

    /**
     * Same null-and-empty handling as the other list converters; each entity maps through the
     * single-item overload below.
     */
    public static List<SortUserModel> contactEntityTransfromSortUserModel(List<EmployeeEntity> employeeList) {
        List<SortUserModel> listUser = new ArrayList<>();
        if (employeeList != null && !employeeList.isEmpty()) {
            for (EmployeeEntity s : employeeList) {
                listUser.add(contactEntityTransfromSortUserModel(s));
            }
        }
        return listUser;
    }

    public static SortUserModel contactEntityTransfromSortUserModel(EmployeeEntity s) {
        SortUserModel user = new SortUserModel();
        user.setCompanyId(s.getCompanyId());
        user.setCompanyName(s.getCompanyName());
        user.setEmployeeId(s.getEmployeeId());
        user.setAccountId(s.getAccountId());
        user.setName(s.getName());
        user.setNickname(s.getNickname());
        user.setAvatar(s.getAvatar());
        user.setOrgId(s.getOrgId());
        user.setOrgCode(s.getOrgCode());
        user.setParentOrgId(s.getParentOrgId());
        user.setPostId(s.getPostId());
        user.setPosition(s.getPosition());
        user.setPostName(s.getPostName());
        // The entity's letter becomes the model's sortLetters, so lists built here keep the index
        // letter stored with the employee.
        user.setSortLetters(s.getLetter());
        user.setStatus(s.getStatus());
        return user;
    }

    public static List<SortOrgModel> contactEntityTransfromSortOrgModel(List<DepartmentEntity> orgList) {
        List<SortOrgModel> listOrg = new ArrayList<>();
        if (orgList != null && !orgList.isEmpty()) {
            for (DepartmentEntity s : orgList) {
                SortOrgModel org = new SortOrgModel();
                org.setOrgId(s.getOrgId());
                org.setCompanyId(s.getCompanyId());
                org.setParentOrgId(s.getParentOrgId());
                org.setOrgName(s.getOrgName());
                org.setOrgCode(s.getOrgCode());
                org.setType(s.getType());
                org.setStatus(s.getStatus());
                org.setNameChinese(s.getNameChinese());
                org.setUpdatedTime(s.getUpdatedTime());
                org.setOrgSumCount(s.getOrgSumCount());
                // orgSumCount is written both as orgSumCount and as memberNum, so both fields
                // report the same head count.
                org.setMemberNum(s.getOrgSumCount());
                listOrg.add(org);
            }
        }
        return listOrg;
    }

}
